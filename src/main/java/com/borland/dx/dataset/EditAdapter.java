/*
 * Gives each EditListener callback an empty body, so a subclass overrides only the events it
 * needs. Since adding, updating and deleting throw nothing here, an adapter whose methods are left
 * as they are never stops an add, update or delete.
 */
package com.borland.dx.dataset;

import com.borland.jb.util.ErrorResponse;

/**
 * An edit listener that does nothing; subclasses override what they need.
 */
public class EditAdapter implements EditListener {
  public EditAdapter() {
  }

  public void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception {
  }

  public void added(DataSet dataSet) {
  }

  public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws Exception {
  }

  public void updated(DataSet dataSet) {
  }

  public void deleting(DataSet dataSet) throws Exception {
  }

  public void deleted(DataSet dataSet) {
  }

  public void updateError(DataSet dataSet, ReadWriteRow row, DataSetException error, ErrorResponse response) {
  }

  public void deleteError(DataSet dataSet, DataSetException error, ErrorResponse response) {
  }
}
