package jaltara.gui.tools;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * Helper class to deal with menu and button mnemonics
 * specified in strings.
 * <br>The mnemonic is specified by putting an ampersand before the mnemonic character
 * (e.g. "&Clear").
 *
 */
public class NameAndMnemonic {
  public NameAndMnemonic( String input ) {
    extractNameAndMnemonic( input );
  }

  public String name() {
    return name_;
  }

  public boolean hasMnemonic() {
    return ( useMnemonics_  &&  hasMnemonic_ );
  }

  public char mnemonic() {
    return mnemonic_;
  }

  public static void setTextAndMnemonic( AbstractButton button, String text ) {
    NameAndMnemonic nam = new NameAndMnemonic( text );
    button.setText( nam.name() );
    if ( nam.hasMnemonic() )
      button.setMnemonic( nam.mnemonic() );
  }

  public static void setTextAndMnemonic( Action action, String text ) {
    NameAndMnemonic nam = new NameAndMnemonic( text );
    action.putValue( Action.NAME, nam.name() );
    if ( nam.hasMnemonic() )
      action.putValue( Action.MNEMONIC_KEY, new Integer(nam.mnemonic()) );
  }

  private void extractNameAndMnemonic( String input ) {
    hasMnemonic_ = false;
    if ( input != null ) {
      name_ = input.trim();
      // extract the mnemonic
      int index= name_.indexOf( MNEMONIC_INDICATOR );
      while ( index != -1 ) {
        // a trailing indicator is left as is
        if ( index != name_.length() - 1 ) {
          if ( ( name_.charAt(index + 1) != MNEMONIC_INDICATOR )  &&  ! hasMnemonic_ ) {
            hasMnemonic_ = true;
            // set the first mnemonic (by definition other are ignored)
            mnemonic_ = Character.toUpperCase( name_.charAt(index + 1) );
          }
          // remove the mnemonic indicator
          name_ = name_.substring( 0, index ) + name_.substring( index + 1 );
        }
        index = name_.indexOf( MNEMONIC_INDICATOR, index + 1 );
      }
    }
    else {
      name_ = null;
    }
  }

  private String  name_;
  private boolean hasMnemonic_;

  private char    mnemonic_;

  private static final char MNEMONIC_INDICATOR= '&';

  /**
   * Disable the use of mnemonics on some platform like Mac Os X.
   */
  private static boolean useMnemonics_ = ( System.getProperty("mrj.version") == null );
}
