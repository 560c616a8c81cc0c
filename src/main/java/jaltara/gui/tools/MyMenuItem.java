package jaltara.gui.tools;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

import nanoxml.XMLElement;

/**
 * Helper for creating menu items.
 *
 */
public final class MyMenuItem {
  /**
   * Create a menu item from an XML definition.
   *
   * @param xml Menu item description as a XML element.
   * @param actions Dictionnary of actions to execute for all the menu items.
   * @param radiobuttonGroups Used for radiobuttons.
   * @param resources Resources used for menu text, tooltips and also commands accelerators..
   * @return A JMenuItem built from the given XML description.
   */
  static JMenuItem create( XMLElement xml, Map actions, Map radiobuttonGroups, Resources resources ) {
    JMenuItem           menuItem = null;
    PropertyChangeListener   pcl = null;
    String     type  = xml.getStringAttribute("type", "?").trim();
    if ( type.equals("checkbox") ) {
      // add a check box
      menuItem = new JCheckBoxMenuItem();
      // checkboxes need property listening
      pcl = new MyPropertyChangeListener( menuItem );
    }
    else
      if ( type.equals("radiobutton") ) {
        String      group = xml.getStringAttribute("group", "?").trim();
        ButtonGroup bg    = (ButtonGroup) radiobuttonGroups.get( group );
        if ( bg == null ) {
          bg = new ButtonGroup();
          radiobuttonGroups.put( group, bg );
        }

        // add a radio button
        menuItem = new JRadioButtonMenuItem();
        bg.add( menuItem );
        // radio buttons need an additionnal property listening
        pcl = new MyRadioPropertyChangeListener( menuItem, bg );
      }
      else
        // simple menu item
        menuItem = new JMenuItem();

    // put the menu item in error (always disabled) in case there is no corresponding action
    String id     = xml.getStringAttribute("name", "?").trim();
    Action action = (Action) actions.get( id );
    if ( action == null )
      menuItem.setEnabled( false );
    else
      // bind the menu item to its action
      tie( menuItem, action, pcl );

    // text, mnemonic and accelerator for the menu item
    try {
      StringTokenizer t   = new StringTokenizer( resources.getString(MENUS_PREFIX + id).trim(), "," );
      // text and mnemonic
      NameAndMnemonic nam = new NameAndMnemonic( t.nextToken() );
      menuItem.setText( nam.name() );
      if ( nam.hasMnemonic() )
        menuItem.setMnemonic( nam.mnemonic() );
      // accelerator / shortcut (set the default key modifier if needed)
      if ( t.hasMoreTokens() ) {
        String acc = t.nextToken().trim();
        if ( acc.length() > DEFAULT_MODIFIER.length()  &&  acc.substring(0, DEFAULT_MODIFIER.length()).equals(DEFAULT_MODIFIER) )
          acc = DEFAULT_KEY_MODIFIER + acc.substring( DEFAULT_MODIFIER.length() );
        menuItem.setAccelerator( KeyStroke.getKeyStroke(acc) );
      }
    }
    catch ( MissingResourceException e ) {
      menuItem.setText( id );
    }

    return menuItem;
  }

  /**
   * Bind a menu item to an action. In the case of a checkbox or radiobutton, add also a
   *   listener to synchronize the menu item selection with the action property "selected".
   *
   * @param menuItem Menu item to "tie".
   * @param action Action that must execute by the given menu item.
   * @param pcl Property listener used (only) for checkbox and radiobutton menuitems.
   *   For simple menu items, pcl must be "null".
   */
  private static void tie( JMenuItem menuItem, Action action, PropertyChangeListener pcl ) {
    menuItem.setAction( action );
    if ( pcl != null ) {
      // checkboxes and radiobuttons ... need a property change listener
      action.addPropertyChangeListener( pcl );
      // start with the correct state
      menuItem.setSelected( (Boolean) action.getValue(SELECTED_PROPERTY_NAME) );
    }
  }

  /**
   * Keeps a menu item's selection in sync with the "selected" property of its action.
   */
  private static class MyPropertyChangeListener implements PropertyChangeListener {
    /**
     * Construct a PropertyChangeListener from an associated menu item.
     */
    MyPropertyChangeListener( JMenuItem menuItem ) {
      menuItem_ = menuItem;
    }

    /**
     * Synchronize the associated menu item's "selected" property to the event property. Other properties are ignored.
     */
    public void propertyChange( PropertyChangeEvent evt ) {
      // synchronize menuitem selection with action
      if ( evt.getPropertyName().equals(SELECTED_PROPERTY_NAME) )
        menuItem_.setSelected( (Boolean) evt.getNewValue() );
    }

    protected JMenuItem menuItem_;
  }

  /**
   * Ensure only one radiobutton will be selected at a time.
   */
  private static class MyRadioPropertyChangeListener extends MyPropertyChangeListener {
    /**
     * Construct a PropertyChangeListener from an associated menu item and a button group.
     *
     * @param menuItem Menu item associated with this property listener.
     * @param group Button group in which it is a member.
     */
    MyRadioPropertyChangeListener( JMenuItem menuItem, ButtonGroup group ) {
      super( menuItem );
      group_ = group;
    }

    /**
     * Synchronize the associated menu item's "selected" property to the event property.
     * <br>If the event property is "selected", set all the other radiobuttons property to false.
     * Other properties are ignored.
     */
    public void propertyChange( PropertyChangeEvent evt ) {
      super.propertyChange( evt );
      if ( evt.getPropertyName().equals(SELECTED_PROPERTY_NAME)  &&  ((Boolean) evt.getNewValue()).booleanValue() ) {
        for( Enumeration buttons = group_.getElements() ; buttons.hasMoreElements() ; ) {
          JRadioButtonMenuItem rb = (JRadioButtonMenuItem) buttons.nextElement();
          if ( rb != menuItem_ )
            rb.getAction().putValue( SELECTED_PROPERTY_NAME, Boolean.FALSE );
        }
      }
    }

    private ButtonGroup group_;
  }

  /**
   * Not instantiable.
   */
  private MyMenuItem() { }

  /**
   * Prefix used for the resource bundle lookup of the menu captions.
   */
  private static final String MENUS_PREFIX      = "menus.";

  /**
   * Menu item "selected" property name.
   */
  private static final String SELECTED_PROPERTY_NAME = "selected";

  /**
   * Accelerator default key modifier.
   */
  private static final String DEFAULT_MODIFIER  = "DfltMod";

  /**
   * Default key modifier used in menu items accelerator.
   */
  private static final String DEFAULT_KEY_MODIFIER = ( Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() == KeyEvent.CTRL_MASK ?
                                                         "control" :
                                                         "meta"
                                                     );
}
