package jaltara.gui.tools;

import java.util.Enumeration;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.JMenu;

import nanoxml.XMLElement;

/**
 * Create a menu from a XML definition.
 *
 */
public class MyMenu extends JMenu {
  /**
   * Prefix used for the resource bundle lookup of the menu captions.
   */
  private static final String MENUS_PREFIX = "menus.";


  /**
   * Create from a XML definition.
   *
   * @param xml Menu description as a XML element.
   * @param actions Dictionnary of actions to execute for all menu items.
   * @param radiobuttonGroups Used for radiobuttons.
   * @param resources Resources used for menu text, tooltips and also commands accelerators..
   * @param isMacAqua Is it a Mac Aqua look and feel?
   */
  MyMenu( XMLElement xml, Map actions, Map radiobuttonGroups, Resources resources, boolean isMacAqua ) {
    String     id  = xml.getStringAttribute("name", "?").trim();
    NameAndMnemonic nam = null;
    try {
      nam = new NameAndMnemonic( resources.getString(MENUS_PREFIX + id) );
    }
    catch ( MissingResourceException e ) {
      nam = new NameAndMnemonic( id );
    }
    setText( nam.name() );
    if ( nam.hasMnemonic() )
      setMnemonic( nam.mnemonic() );

    boolean     isSeparatorRequired = false;
    boolean     isMenuEmpty         = true;
    Enumeration childs = xml.enumerateChildren();
    while ( childs.hasMoreElements() ) {
      XMLElement child = (XMLElement) childs.nextElement();
      String     name  = child.getName();
      if ( name.equals("menu") ) {
        if ( isSeparatorRequired ) {
          addSeparator();
          isSeparatorRequired = false;
        }
        add( new MyMenu(child, actions, radiobuttonGroups, resources, isMacAqua) );
        isMenuEmpty = false;
      }
      else
        if ( name.equals("separator") ) {
          // only add a separator if it is needed
          if ( ! isMenuEmpty )
            isSeparatorRequired = true;
        }
        else
          if ( name.equals("menuitem") ) {
            id = child.getStringAttribute("name", "?").trim();
            if ( isMacAqua  &&  MacMenuItem.isMacSpecific(id) )
              MacMenuItem.create( id, actions );
            else {
              if ( isSeparatorRequired ) {
                addSeparator();
                isSeparatorRequired = false;
              }
              add( MyMenuItem.create(child, actions, radiobuttonGroups, resources) );
              isMenuEmpty = false;
            }
          }
          else
            throw new IllegalArgumentException();
    }
  }
}
