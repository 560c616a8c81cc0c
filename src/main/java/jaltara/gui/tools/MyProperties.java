package jaltara.gui.tools;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Extends the java.lang.Properties class to enforce default properties. The difference between the properties then
 * redirected to a file and preferences is hidden. Listeners can be notified of changes in the properties.
 *
 */
public class MyProperties extends Properties {
  /**
   * Replace the default Properties. Properties are read from (saved in) the given properties file.
   *
   * @param defaultFile Resource name of the default properties.
   * @param file Properties file in the sense of the java.util.Properties class.
   */
  public MyProperties( String defaultFile, String file ) {
    this( defaultProperties(defaultFile), file );
  }

  /**
   * Replace the default Properties. Properties red from (saved in) a Preferences store.
   *
   * @param defaultProperties Java properties used to get the default value of properties.
   * @param prefs Store for the preferences.
   */
  public MyProperties( Properties defaultProperties, Preferences prefs ) {
    super( defaultProperties );
    prefs_ = prefs;
    try {
      // load properties from the preferences store
      String[] keys = prefs.keys();
      for ( int i = 0 ; i < keys.length ; ++i ) {
        String key = keys[ i ];
        setProperty( key, prefs.get(key, defaultProperties.getProperty(key)) );
      }
    }
    catch ( BackingStoreException e ) {
      // something went wrong reading the preferences store!
    }
  }

  /**
   * Replace the default Properties. Properties are red from a properties file.
   *
   * @param defaultProperties Java properties used to get the default value of properties.
   * @param file Properties file in the sense of the java.util.Properties class.
   */
  public MyProperties( Properties defaultProperties, String file ) {
    super( defaultProperties );
    // to write back to the file, even if it does not exist yet
    propertiesFilename_ = file;
    try {
      FileInputStream in = new FileInputStream( file );
      try {
        load( in );
      }
      finally {
        in.close();
      }
    }
    catch ( IOException ioe ) {
      // ignore - the properties file may not be present
    }
  }

  /**
   * Save the properties into the preferences store or the properties file.
   *
   * @param header For properties file only - Description to be written in the properties file.
   * @exception IOException
   *   Exception thrown when saving dont go as expected.
   */
  public void store( String header ) throws IOException {
    if ( prefs_ != null ) {
      // save properties into the preferences store
      for ( Enumeration e = propertyNames() ; e.hasMoreElements() ; ) {
        String key = (String) e.nextElement();
        prefs_.put( key, getProperty(key) );
      }
    }
    else {
      // write the new values into the properties file
      FileOutputStream out = new FileOutputStream( propertiesFilename_ );
      try {
        store( out, header );
      }
      finally {
        out.close();
      }
    }
  }

  /**
   * Replace the existing property <code>key</code> by <code>value</code>
   * (which now must be actually a String).
   *
   * @param key the hashtable key.
   * @param value a new value.
   * @return the previous value of the specified key in this property
   *         list, or <code>null</code> if it did not have one.
   */
  public Object setProperty( String key, String value ) {
    Object o = super.setProperty( key, value );
    if ( ! value.equals(o) )
      firePropertyChanged( key );
    return o;
  }

  /**
   * Replace the existing property <code>key</code> by <code>value</code>
   * (stored as a String).
   *
   * @param key the hashtable key.
   * @param value a new value.
   * @return the previous value of the specified key in this property
   *         list, or <code>null</code> if it did not have one.
   */
  public Object setProperty( String key, int value ) {
    return setProperty( key, Integer.toString(value) );
  }

  /**
   * Replace the existing property <code>key</code> by <code>value</code>
   * (stored as a String).
   *
   * @param key the hashtable key.
   * @param value a new value.
   * @return the previous value of the specified key in this property
   *         list, or <code>null</code> if it did not have one.
   */
  public Object setProperty( String key, boolean value ) {
    return setProperty( key, value ? Boolean.TRUE.toString() :  Boolean.FALSE.toString() );
  }

  /**
   * Return the value of the property <code>key</code> as an integer.
   *
   * @param key the hashtable key.
   * @return an int value associated with the hashtable key.
   */
  public int getIntProperty( String key ) {
    return Integer.valueOf( getProperty(key) ).intValue();
  }

  /**
   * Return the value of the property <code>key</code> as a boolean.
   *
   * @param key the hashtable key.
   * @return a boolean value associated with the hashtable key.
   */
  public boolean getBooleanProperty( String key ) {
    return Boolean.valueOf( getProperty(key) ).booleanValue();
  }

  /**
   * Open a stream to the default properties filename. Some exception can cause the abnormal program termination!
   *
   * @param fileName Resource filename containing a description of available properties.
   */
  private static Properties defaultProperties( String fileName ) {
    Properties  p = null;
    try {
      InputStream is = MyProperties.class.getResourceAsStream( fileName );
      if ( is == null )
        throw new IOException( fileName );
      p = new Properties();
      p.load( is );
      is.close();
    }
    catch ( IOException ioe ) {
      System.err.println( "Unable to load default properties file : " + fileName );
      System.exit( 0 );
    }
    return p;
  }

  /**
   * Private constructor.
   *
   */
  private MyProperties() { }

  /**
   * Add <code>listener</code> to the list of listeners.
   * Requires a <code>MyPropertiesListener</code> object that will be called
   * whenever a property change occurs.
   *
   * @param listener listener to register.
   */
  public void addPropertyListener( MyPropertiesListener listener ) {
    addPropertyListener( listener, "" );
  }

  /**
   * Add <code>listener</code> to the list of listeners.
   * Requires a <code>MyPropertiesListener</code> object that will be called
   * whenever a property change occurs.
   *
   * @param listener listener to register.
   * @param filter property name (full name or start of the name) to match for firing the listener.
   */
  public void addPropertyListener( MyPropertiesListener listener, String filter ) {
    listeners_.add( new Listener(listener, filter) );
  }

  /**
   * Notify all listeners (previously added throught addPropertyListener()
   * that a property has changed.
   *
   * @param property changed value.
   */
  private void firePropertyChanged( String property ) {
    for ( Iterator it = listeners_.iterator() ; it.hasNext() ; ) {
      Listener l = (Listener) it.next();
      if ( property.startsWith(l.filter()) )
        l.listener().propertyChanged( property );
    }
  }

  static final long   serialVersionUID = 7244126232575705771L;
  private String      propertiesFilename_ = null;
  private Preferences prefs_ = null;
  private List        listeners_ = new LinkedList();

  /**
   * A registered listener with its property name filter.
   */
  private static class Listener {
    Listener( MyPropertiesListener listener, String filter ) {
      listener_ = listener;
      filter_   = filter;
    }

    MyPropertiesListener listener() { return listener_; }

    String filter() { return filter_; }

    private MyPropertiesListener listener_;
    private String               filter_;
  }
}
