/*
 * Exception raised when deleting, inserting or updating one row of a table fails. Each static
 * helper throws instead of returning, naming the table, appending the driver's message and keeping
 * the SQLException as the cause.
 */
package com.borland.dx.sql.dataset;

import java.sql.SQLException;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;

/**
 * Writing a change of a data set to a database table failed.
 */
public class ResolutionException extends DataSetException {
  private static final long serialVersionUID = 1L;

  public ResolutionException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Declared void but never returns normally, so code after a call to it is not reached.
   */
  static void resolveDeleteError(DataSet dataSet, String table, SQLException e) {
    throw new ResolutionException("Deleting a row from " + table + " failed: " + e.getMessage(), e);
  }

  static void resolveInsertError(DataSet dataSet, String table, SQLException e) {
    throw new ResolutionException("Inserting a row into " + table + " failed: " + e.getMessage(), e);
  }

  static void resolveUpdateError(DataSet dataSet, String table, SQLException e) {
    throw new ResolutionException("Updating a row of " + table + " failed: " + e.getMessage(), e);
  }
}
