package com.borland.dx.dataset;

import java.util.EventListener;

import com.borland.jb.util.ErrorResponse;

/**
 * Told before and after a data set adds, updates or deletes a row; throwing from adding, updating
 * or deleting stops the edit.
 */
public interface EditListener extends EventListener {
  void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception;

  void added(DataSet dataSet);

  void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws Exception;

  void updated(DataSet dataSet);

  void deleting(DataSet dataSet) throws Exception;

  void deleted(DataSet dataSet);

  void updateError(DataSet dataSet, ReadWriteRow row, DataSetException error, ErrorResponse response);

  void deleteError(DataSet dataSet, DataSetException error, ErrorResponse response);
}
