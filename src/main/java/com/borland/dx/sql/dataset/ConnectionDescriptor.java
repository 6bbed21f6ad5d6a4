package com.borland.dx.sql.dataset;

import java.io.Serializable;
import java.util.Properties;

/**
 * A Connection descriptor for use with the {@link Database Database} component. It holds the
 * {@link #getConnectionURL}, {@link #getUserName}, and {@link #getPassword} values.
 * The {@link #getProperties} value is a set of extended option settings, which are set in the Java
 * {@link java.util.Properties Properties} format.
 * The {@link #getDriver}, {@link #isPromptPassword}, and {@link #isComplete} values are also kept.
 *
 * @see Database
 */
public class ConnectionDescriptor implements Serializable, Cloneable
{
    /**
     * A fixed value keeps serialized descriptors readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;
  private String connectionURL;
  private String userName;
  private String password;
  private String driver;
  private boolean promptPassword;
  /**
   * Package-visible. setProperties() and the copy constructor store the reference as given,
   * without cloning.
   */
  Properties properties;
  
  /**
   * Return a string representation of the connection descriptor
   * @return the line contents as a string
   */
  public String toString()
  {
    // The password itself is never written out, only "null" or "*". Other null fields become "".
    String pass = (password == null) ? "null" : "*";
    return new String(Res.bundle.format (0, new String [] {(connectionURL != null) ? connectionURL : "",
                      (userName != null ) ? userName : "",
                      pass,
                      String.valueOf (promptPassword),
                      (driver != null) ? driver : "",
                      (properties != null) ? properties.toString() : "" }));
  }

  /**
   * convert a two-dimensional array of strings to a Properties object.
   * Subarrays should be length 2 with the first as the propName, second as the propValue.
   */
  public static Properties arrayToProperties(String[][] strArray) {
    Properties p = new Properties();
    String propName, propVal;
    // Each subarray needs at least two elements. Otherwise an ArrayIndexOutOfBoundsException is
    // thrown.
    for (int i=0; i<strArray.length; i++) {
      propName = strArray[i][0];
      propVal = strArray[i][1];
      // Null or empty names are skipped. A repeated name keeps the last value.
      if (propName != null && propName.length() > 0) {
        // Properties, a Hashtable, rejects null values, so a missing value is stored as "".
        p.put(propName, propVal == null? "" : propVal);
      }
    }
    return p;
  }

  /**
   * Do the two connection descriptors specify the same database connection?
   * @param other the other ConnectionDescriptor
   * @return <code>true</code> if the 2 specify the same database
   */
  boolean sameConnection(ConnectionDescriptor other) {
    // A null field on this side never matches, so descriptors with null passwords are never the
    // same connection. promptPassword and properties are ignored.
    return (other != null &&
      connectionURL != null &&
      connectionURL.equals(other.connectionURL) &&
      userName != null &&
      userName.equals(other.userName) &&
      password != null &&
      password.equals(other.password) &&
      driver != null &&
      driver.equals(other.driver));
  }

  /**
   * Determine if the connection descriptor is valid.
   * @return <code>true</code> if URL, username, and password are all filled in.
   */
  public synchronized boolean isComplete()
  {
    // The driver is not required. Empty strings count as missing, as null does.
    return (connectionURL != null && connectionURL.length() > 0) &&
            (userName != null && userName.length() > 0) &&
            (password != null && password.length() > 0);
  }

  /**
   * Set the connection option properties.
   */
  public synchronized void setProperties(Properties properties)
  {
    this.properties = properties;
  }

  /**
   * Get a copy of the connection option properties.
   */
  public synchronized Properties getProperties()
  {
  	// A clone, so changes by the caller do not reach the stored options. Null stays null.
  	return (Properties)(this.properties == null ? null : properties.clone());
  }

  /**
   * Set the driver name for this connection.
   * @param driver SQL driver name.
   */
  public synchronized void setDriver(String driver)
  {
    this.driver = driver;
  }

  /**
   * Get the name of the driver for this connection.
   * @return the driver.
   */
  public synchronized String getDriver()
  {
    return driver;
  }

  /**
   * Set the flag for prompting for the password at time of connection.
   */
  public synchronized void setPromptPassword(boolean prompt)
  {
    promptPassword = prompt;
  }

  /**
   * Get the flag for prompting for the password at time of connection.
   */
  public synchronized boolean isPromptPassword()
  {
    return promptPassword;
  }

  /**
   * Set the password for the user.
   */
  public synchronized void setPassword(String password)
  {
    this.password = password;
  }

  /**
   * Get the password for the user.
   */
  public synchronized String getPassword()
  {
    return password;
  }

  /**
   * Set the user name
   */
  public synchronized void setUserName(String userName)
  {
    this.userName = userName;
  }

  /**
   * Get the user name
   */
  public synchronized String getUserName()
  {
    return userName;
  }

  /**
   * Set the url for the connection.
   */
  public synchronized void setConnectionURL(String url)
  {
    connectionURL = url;
  }

  /**
   * Get the url for the connection.
   */
  public synchronized String getConnectionURL()
  {
    return connectionURL;
  }
	
  /**
   * Construct a <code>Connection Descriptor</code> object
   * @param connectionURL  the url for the connection.
   * @param userName  the user name.
   * @param password  the password for the user.
   * @param promptPassword <code>true</code> if password should be prompted
   * @param driver the driver for the connection.
   * @param properties A set of extended option settings; a copy is kept.
   */
  public ConnectionDescriptor(String connectionURL, String userName, String password, 
                              boolean promptPassword, String driver, Properties properties)
  {
    this.connectionURL = connectionURL;
    this.userName = userName;
    this.password = password;
    this.promptPassword = promptPassword;
    this.driver = driver;
    // Cloned so later edits to the caller's Properties do not change this descriptor.
    this.properties = properties == null ? null : (Properties)properties.clone();
  }

  /**
   * Construct a <code>Connection Descriptor</code> object
   * @param connectionURL  the url for the connection.
   * @param userName  the user name.
   * @param password  the password for the user.
   * @param promptPassword <code>true</code> if password should be prompted
   * @param driver the driver for the connection.
   */
  public ConnectionDescriptor(String connectionURL, String userName, String password, 
                              boolean promptPassword, String driver)
  {
    this.connectionURL = connectionURL;
    this.userName = userName;
    this.password = password;
    this.promptPassword = promptPassword;
    this.driver = driver;
  }

  /**
   * Construct a <code>Connection Descriptor</code> object
   * @param connectionURL  the url for the connection.
   * @param userName  the user name.
   * @param password  the password for the user.
   * @param promptPassword <code>true</code> if password should be prompted
   */
  public ConnectionDescriptor(String connectionURL, String userName, String password, boolean promptPassword)
  {
    this.connectionURL = connectionURL;
    this.userName = userName;
    this.password = password;
    this.promptPassword = promptPassword;
  }

  /**
   * Construct a <code>Connection Descriptor</code> object that prompts for the password
   * when none is given.
   * @param connectionURL  the url for the connection.
   * @param userName  the user name.
   * @param password  the password for the user.
   */
  public ConnectionDescriptor(String connectionURL, String userName, String password)
  {
    // Prompting is on exactly when password is null; an empty password does not prompt.
    this(connectionURL, userName, password, password == null);
  }

  /**
   * Construct a <code>Connection Descriptor</code> object
   * @param connectionURL  the url for the connection.
   * @param userName  the user name.
   */
  public ConnectionDescriptor(String connectionURL, String userName)
  {
    // The password is null, so this descriptor prompts for it.
    this(connectionURL, userName, null);
  }

  /**
   * Construct a <code>Connection Descriptor</code> object, copy constructor
   * @param other  another ConnectionDescriptor
   */
  public ConnectionDescriptor(ConnectionDescriptor other)
  {
    connectionURL = other.connectionURL;
    userName = other.userName;
    password = other.password;
    promptPassword = other.promptPassword;
    driver = other.driver;
    // The same Properties object is shared with other, so edits to its entries show in both.
    properties = other.properties;
  }

  /**
   * Construct a <code>Connection Descriptor</code> object with no user name or password
   * @param connectionURL  the url for the connection.
   */
  public ConnectionDescriptor(String connectionURL)
  {
    // With no password given, promptPassword is true.
    this(connectionURL, null, null);
  }
}
