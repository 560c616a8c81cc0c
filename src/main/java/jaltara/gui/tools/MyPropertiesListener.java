package jaltara.gui.tools;

/**
 * Simple interface to be implemented to add properties listening to MyProperties.
 *
 */
public interface MyPropertiesListener {
  /**
   * Notify an application it has to assimilate the new value.
   *
   * @param property name of the changed property.
   */
  void propertyChanged( String property );
}
