package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

/**
 * Writes the changes of one data set's rows back to the database.
 */
abstract class ResolverBase {

  abstract void resolveDeletes(DataSet dataSet);

  abstract void resolveInserts(DataSet dataSet);

  abstract void resolveUpdates(DataSet dataSet, ReadWriteRow row);

  abstract void closeStatements();

  /**
   * Releases the statements kept for the next changes.
   */
  void close() {
    closeStatements();
  }
}
