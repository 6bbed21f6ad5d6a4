package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.ReadWriteRow;
import com.borland.jb.util.FastStringBuffer;

import java.io.Serializable;

/**
 * A query descriptor holds a query string, its database, its parameters and how the query is loaded.
 *
 * Use setLoadOption() to specify the loading option.
 */
public class QueryDescriptor implements Serializable {

  private static final long serialVersionUID = 1L;
  /**
   * Only 1 means asynchronous. setLoadOption and the constructor accept any int, and
   * isAsynchronousExecution reports false for every other value, such as 2.
   */
  private int loadOption;
  private boolean executeOnOpen;
  private ReadWriteRow parameterRow;
  private String sanitizedQueryString;
  private String queryString;
  private Database database;

  
  public String toString() {
    // Null fields are printed as "null".
    return String.valueOf((new StringBuffer("QueryDescriptor: \"")).append(this.queryString).append("\" using database ").append(this.database).append(" and parameters ").append(this.parameterRow).append(", executeOnOpen = ").append(this.executeOnOpen).append(", loadOption = ").append(this.loadOption));
  }

  /**
   * Specifies whether this query loads data asynchronously (in the background) or synchronously.
   *
   * @param loadOption 0 for synchronous, or 1 to load the data in the background
   */
  public final void setLoadOption(int loadOption) {
    this.loadOption = loadOption;
  }

  /**
   * Gets the way this query option loads data: asynchronously (in the background) or synchronously.
   *
   * @return The loading option.
   */
  public final int getLoadOption() {
    return this.loadOption;
  }

  /**
   * Specifies whether this query loads data asynchronously (in the background) or synchronously.
   * The load option is set to 1 or 0 accordingly.
   *
   * @param asynchronous if true, the data load executes asynchronously. If false, the data load executes synchronously.
   */
  public final void setAsynchronousExecution(boolean asynchronous) {
    this.loadOption = asynchronous ? 1 : 0;
  }

  /**
   * Gets a value that indicates that the query loads data asynchronously (in the background).
   *
   * @return true if the data load executes asynchronously, otherwise false if synchronous.
   */
  public final boolean isAsynchronousExecution() {
    return this.loadOption == 1;
  }

  /**
   * Gets a query property that indicates whether the query is executed when the query dataset is opened.
   *
   * @return true if the query will be executed on open.
   */
  public boolean isExecuteOnOpen() {
    return this.executeOnOpen;
  }

  /**
   * Sets a query property that indicates whether the query is executed when the query dataset is opened.
   * @param executeOnOpen true if the query will be executed on open.
   */
  public void setExecuteOnOpen(boolean executeOnOpen) {
    this.executeOnOpen = executeOnOpen;
  }

  /**
   * Replaces carriage return and line feed characters in a query string with spaces.
   * A backslash followed by "r" or "n" is also replaced with a single space, and a trailing backslash is removed.
   *
   * @param query A query string, which is an SQL SELECT statement.
   * @return A query string that has no line breaks, or null if the given string is null.
   */
  static String sanitize(String query) {
    if (query == null) {
      return null;
    }
    else {
      // The buffer is edited in place during the scan, so its length can change inside the loop.
      // For example, "SELECT a\r\nFROM t" becomes "SELECT a  FROM t", one space per line break
      // character. The text a, backslash, n, b becomes "a b".
      FastStringBuffer buffer = new FastStringBuffer(query);

      for(int i = 0; i < buffer.length(); ++i) {
        char ch = buffer.charAt(i);
        // 13 is carriage return, 10 is line feed and 92 is the backslash.
        if (ch != 13 && ch != 10) {
          if (ch == 92) {
            // A backslash at the very end is dropped. The buffer shrinks, so the loop then ends.
            if (buffer.length() <= i + 1) {
              buffer.removeCharsAt(i,1);
            }
            else if (buffer.charAt(i + 1) == 'r' || buffer.charAt(i + 1) == 'n') {
              // Two characters become one space, shortening the buffer by one. The index then
              // moves past the space, so nothing after it is skipped.
              buffer.removeCharsAt(i,2);
              buffer.insert(i," ");
            }
          }
        }
        else {
          // Replaced one for one, so CR LF yields two spaces and the length is unchanged.
          buffer.setCharAt(i,' ');
        }
      }

      return buffer.toString();
    }
  }

  /**
   * Gets the parameters.
   *
   * @return The ReadWriteRow representing the parameters used on the query,
   * or null if there are no parameters.
   */
  public ReadWriteRow getParameterRow() {
    return this.parameterRow;
  }

  
  /**
   * Package-private. The query string and database have no setters and stay as given to the
   * constructor.
   */
  void setParameterRow(ReadWriteRow parameterRow) {
    this.parameterRow = parameterRow;
  }

  String getSanitizedQueryString() {
    return this.sanitizedQueryString;
  }

  /**
   * Gets the query string as it was given to this descriptor.
   * @return The query string.
   */
  public String getQueryString() {
    return this.queryString;
  }

  /**
   * Gets the database connection.
   *
   * @return The database connection.
   */
  public Database getDatabase() {
    return this.database;
  }

  /**
   * Creates a new query descriptor.
   *
   * @param database The database connection.
   * @param queryString The SQL SELECT statement for this query.
   * @param parameterRow A row containing the Column definitions and data values for the parameters that are used with the query.
   * @param executeOnOpen If true, the query is executed when it is opened.
   * @param loadOption The query loading option: 0 for synchronous, 1 for asynchronous.
   */
  public QueryDescriptor(Database database,String queryString,ReadWriteRow parameterRow,boolean executeOnOpen,int loadOption) {
    this.database = database;
    this.queryString = queryString;
    // Computed once here. queryString is never reassigned, so the sanitized copy always matches
    // it.
    this.sanitizedQueryString = sanitize(queryString);
    this.parameterRow = parameterRow;
    this.executeOnOpen = executeOnOpen;
    this.loadOption = loadOption;
  }

  /**
   * Creates a new query descriptor.
   *
   * @param database The database connection.
   * @param queryString The SQL SELECT statement for this query.
   * @param parameterRow A row containing the Column definitions and data values for the parameters that are used with the query.
   * @param executeOnOpen If true, the query is executed when it is opened.
   * @param asynchronous If true, executes asynchronously (in the background).
   */
  public QueryDescriptor(Database database,String queryString,ReadWriteRow parameterRow,boolean executeOnOpen,boolean asynchronous) {
    this(database,queryString,parameterRow,executeOnOpen,asynchronous ? 1 : 0);
  }

  /**
   * Creates a new synchronous query descriptor which executes when it is opened.
   *
   * @param database The database connection.
   * @param queryString The SQL SELECT statement for this query.
   * @param parameterRow A row containing the Column definitions and data values for the parameters that are used with the query.
   */
  public QueryDescriptor(Database database,String queryString,ReadWriteRow parameterRow) {
    // Defaults: executes on open and loads synchronously (0).
    this(database,queryString,parameterRow,true,0);
  }

  /**
   * Creates a new synchronous query descriptor.
   *
   * @param database The database connection.
   * @param queryString The SQL SELECT statement for this query.
   * @param parameterRow A row containing the Column definitions and data values for the parameters that are used with the query.
   * @param executeOnOpen If true, the query is executed when it is opened.
   */
  public QueryDescriptor(Database database,String queryString,ReadWriteRow parameterRow,boolean executeOnOpen) {
    this(database,queryString,parameterRow,executeOnOpen,0);
  }

  /**
   * Creates a new synchronous query descriptor.
   *
   * @param database The database connection.
   * @param queryString The SQL SELECT statement for this query.
   * @param executeOnOpen If true, the query is executed when it is opened.
   */
  public QueryDescriptor(Database database,String queryString,boolean executeOnOpen) {
    // Starts with no parameter row.
    this(database,queryString,(ReadWriteRow)null,executeOnOpen,0);
  }

  /**
   * Creates a new synchronous query descriptor which executes when it is opened.
   *
   * @param database The database connection.
   * @param queryString The SQL SELECT statement for this query.
   */
  public QueryDescriptor(Database database,String queryString) {
    this(database,queryString,true);
  }
}
