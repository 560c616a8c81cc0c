/*
 * Maps the menu entries named "quit", "preferences" and "about" onto the MRJ application handlers
 * instead of building ordinary menu items for them. create registers one handler per recognised
 * name. When a handler fires, performAction looks that name up in the shared actions map and runs
 * the action later on the Swing event thread.
 */
package jaltara.gui.tools;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJPrefsHandler;
import com.apple.mrj.MRJQuitHandler;

import java.util.Map;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Methods for dealing with Macintosh specific menu items.
 *
 */
final class MacMenuItem {
  static boolean isMacSpecific( String name ) {
    return ( name.equals(QUIT) || name.equals(PREFERENCES) || name.equals(ABOUT) );
  }

  /**
   * A name other than the three constants registers nothing.
   */
  static void create( final String name, final Map actions ) {
    if ( name.equals(QUIT) )
      MRJApplicationUtils.registerQuitHandler( new MRJQuitHandler() {
        public void handleQuit() {
          performAction( name, actions );
          throw new IllegalStateException( "Give control back to the application" );
        }
      } );
    else
      if ( name.equals(PREFERENCES) )
        MRJApplicationUtils.registerPrefsHandler( new MRJPrefsHandler() {
          public void handlePrefs() {
            performAction( name, actions );
          }
        } );
      else
        if ( name.equals(ABOUT) )
          MRJApplicationUtils.registerAboutHandler( new MRJAboutHandler() {
            public void handleAbout() {
              performAction( name, actions );
            }
          } );
  }

  static void performAction( final String name, final Map actions ) {
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        // The map must hold an Action under this name. A null lookup fails here, on the event
        // thread, not at registration.
        Action a = (Action) actions.get(name);
        a.actionPerformed( null );
      }
    } );
  }

  private static final String QUIT        = "quit";
  private static final String PREFERENCES = "preferences";
  private static final String ABOUT       = "about";

  private MacMenuItem() { }
}
