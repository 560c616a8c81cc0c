package jaltara.gui.tools;

import java.awt.Component;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JToolBar;

import nanoxml.XMLElement;

/**
 * Create a ToolBar from a XML definition.
 *
 */
public class ToolBar extends JToolBar {
  /**
   * Create from an XML definition.
   *
   * @param title The ToolBar title.
   * @param xml Menu description as a XML element.
   * @param actions Dictionnary of actions to execute for all the menu items.
   * @param components Dictionnary of components for all the menu items.
   * @param resources Resources used for menu text, tooltips and also commands accelerators..
   */
  public ToolBar( String title, XMLElement xml, Map actions, Map components, Resources resources ) {
    super( title );

    Enumeration childs = xml.enumerateChildren();
    while ( childs.hasMoreElements() ) {
      XMLElement child = (XMLElement) childs.nextElement();
      String     name  = child.getName();
      if ( name.equals("menuitem") ) {
        add( createCommand(child, actions, components, resources) );
      }
      else
        if ( name.equals("separator") )
          addSeparator();
        else
          throw new IllegalArgumentException();
    }
    // always use the whole width
    add( Box.createHorizontalGlue() );
  }

  private Component createCommand( XMLElement xml, Map actions, Map components, Resources resources ) {
    String id = xml.getStringAttribute("name", "?").trim();
    Object a  = actions.get( id );
    Object c  = components.get( id );
    if ( a != null )
      return createToolbarButton( id, (Action) a, resources );
    else
      if ( c != null ) {
        return (Component) c;
      }
      else
        return createToolbarButton( id, null, resources );
  }

  private JButton createToolbarButton( String key, Action a, Resources resources ) {
    JButton b = new JButton() {
      public float getAlignmentY() {
        return CENTER_ALIGNMENT;
      }
    };
    b.setRequestFocusEnabled( false );
    b.setMargin( new Insets(1,1,1,1) );
    if ( a != null ) {
      b.setAction( a );
      if ( a.getValue( Action.SMALL_ICON ) != null ) {
        b.setText( "" ); //avoid setting the text from the action
      }
    }
    else
      b.setEnabled( false );

    try {
      b.setToolTipText( resources.getString(key + "-Tooltip") );
    }
    catch ( MissingResourceException e ) {
      //just don't set a tooltip
    }
    return b;
  }
}
