package jaltara.gui.tools;

import java.util.ResourceBundle;

/**
 * The localized texts of the application, read from a resource bundle for the default locale.
 */
public class Resources {
  /**
   * The bundle holding the texts.
   */
  private final ResourceBundle bundle;


  /**
   * Load the bundle for the default locale, which the caller sets first.
   *
   * @param baseName Base name of the bundle, e.g. "net.WelmeRo.resources.WelmeRo".
   */
  public Resources( String baseName ) {
    bundle = ResourceBundle.getBundle( baseName );
  }


  /**
   * @param key Key of the text.
   * @return The text.
   * @throws java.util.MissingResourceException When the key is unknown.
   */
  public String getString( String key ) {
    return bundle.getString( key );
  }


  /**
   * @return The bundle itself, for the form builders.
   */
  public ResourceBundle bundle() {
    return bundle;
  }
}
