package jaltara.gui.tools;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuBar;
import javax.swing.UIManager;

import nanoxml.XMLElement;

/**
 * Create a JMenuBar from a XML file.
 *
 */
public class MyMenuBar extends JMenuBar {
  static {
    System.setProperty( "apple.laf.useScreenMenuBar", Boolean.TRUE.toString() );
  }

  /**
   * Create from an XML definition.
   *
   * @param xml XML menu definition.
   * @param actions Dictionnary of actions to execute for all the menu items.
   * @param resources Resources used for menu text, tooltips and also commands accelerators..
   */
  public MyMenuBar( XMLElement xml, Map actions, Resources resources ) {
    // used for radiobuttons
    Map      radiobuttonGroups = new HashMap();
    boolean  isMac             = ( System.getProperty("mrj.version") != null );
    boolean  isMacAqua         = ( isMac
                                    &&
                                     UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName())
                                 );
    Enumeration childs = xml.enumerateChildren();
    while ( childs.hasMoreElements() ) {
      XMLElement child = (XMLElement) childs.nextElement();
      if ( child.getName().equals("menu") )
        add( new MyMenu(child, actions, radiobuttonGroups, resources, isMacAqua) );
      else
        throw new IllegalArgumentException();
    }
  }
}
