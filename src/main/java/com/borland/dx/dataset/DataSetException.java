/*
 * Reports data set failures as an unchecked exception, so callers need not declare it. Each static
 * helper throws a DataSetException with a fixed or formatted message and never returns normally.
 * The helpers are declared void, so Java's flow analysis treats a call as falling through, and the
 * code after it must still compile even though it does not run.
 */
package com.borland.dx.dataset;

import java.io.IOException;
import java.sql.SQLException;

/**
 * The error of a data set operation. The static helpers each throw the error they name.
 */
public class DataSetException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public DataSetException(String message) {
    super(message);
  }

  public DataSetException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * The helpers from badColumnIndex on all throw through here, so none of them carries a cause.
   */
  private static void fail(String message) {
    throw new DataSetException(message);
  }

  /**
   * Wraps e as the cause and reuses its message, which may be null; SQLException does the same.
   */
  public static void IOException(IOException e) {
    throw new DataSetException(e.getMessage(), e);
  }

  public static void SQLException(SQLException e) {
    throw new DataSetException(e.getMessage(), e);
  }

  /**
   * Fails with the message of t; code tells which operation failed.
   */
  public static void throwException(int code, Throwable t) {
    // Code 5 with a cause whose message is "timeout" gives "Error 5: timeout"; a cause without a
    // message gives "Error 5: null".
    throw new DataSetException("Error " + code + ": " + t.getMessage(), t);
  }

  public static void badColumnIndex() {
    fail("Column index out of range");
  }

  public static void badQueryProperties() {
    fail("The query properties are not set");
  }

  public static void dataSetHasNoTable() {
    fail("No table to resolve the data set to");
  }

  public static void dataSetNotOpen() {
    fail("The data set is not open");
  }

  public static void dataSetOpen() {
    fail("The data set is open");
  }

  public static void noCurrentRow() {
    fail("The data set has no current row");
  }

  public static void duplicateColumnName() {
    fail("Duplicate column name");
  }

  public static void insufficientRowId() {
    fail("The row id columns match more than one row");
  }

  public static void nonExistentRowId() {
    fail("The row no longer exists");
  }

  public static void mismatchedParameterFormat() {
    fail("Named and unnamed parameters cannot be mixed");
  }

  public static void missingColumnName() {
    fail("A column has no name");
  }

  public static void missingColumnNames() {
    fail("No column names given");
  }

  /**
   * sql is appended as given, so the message repeats the whole statement text.
   */
  public static void multipleRowsAffected(String sql) {
    fail("More than one row affected by " + sql);
  }

  /**
   * message is appended after "No rows affected: ", so a null reads "No rows affected: null".
   */
  public static void noRowsAffected(String message) {
    fail("No rows affected: " + message);
  }

  public static void needQueryProvider() {
    fail("The provider must be a QueryProvider");
  }

  public static void noUpdatableColumns() {
    fail("No column identifies the row to resolve");
  }

  /**
   * column must not be null, since its name is read to build the message.
   */
  public static void onePassInputStream(Column column) {
    fail("The stream of column " + column.getColumnName() + " was already read");
  }

  public static void parameterCountMismatch(int index, int available, int expected) {
    fail("The statement has more parameters than the " + available + " values given");
  }

  public static void sortAsInsertedDescending() {
    fail("A sort as inserted cannot end with a descending key");
  }

  public static void unknownColumnName(String name) {
    fail("Unknown column name: " + name);
  }

  public static void unknownGroupColumn() {
    fail("Unknown group column");
  }

  public static void unknownParamName(String name) {
    fail("Unknown parameter name: " + name);
  }

  public static void unrecognizedDataType() {
    fail("Unrecognized data type");
  }

  public static void viewNotModifiable() {
    fail("A view of columns cannot be changed");
  }
}
