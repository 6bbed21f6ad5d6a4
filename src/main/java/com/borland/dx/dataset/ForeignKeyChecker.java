/*
 * Checks foreign-key references by looking up a row's referencing column values in a referenced
 * data set. A caller first supplies the descriptor, data set and store through the setters.
 * openReferenced then obtains the referenced data set, builds the shared referencedRow over the
 * referenced columns and caches their ordinals, and closeReferenced releases the data set again.
 * Lookups copy key values from a source row into referencedRow and locate that row, and
 * reportViolation passes the descriptor name to ValidationException.foreignKeyViolated.
 */
package com.borland.dx.dataset;

class ForeignKeyChecker extends EditAdapter {
  ForeignKeyDescriptor descriptor;
  DataSet referencedDataSet;
  StorageDataSet dataSet;
  DataRow referencedRow;
  int[] referencedOrdinals;
  Store store;
  /**
   * Makes openReferenced and closeReferenced act only once each per open/close cycle.
   */
  private boolean open;

  void closeReferenced() {
    if (open) {
      referencedDataSet.close();
      open = false;
    }
  }

  final void openReferenced() {
    if (!open) {
      // The descriptor must be set before this, and dataSet and store are passed through to it.
      referencedDataSet = descriptor.a(dataSet, store, descriptor.referencedColumns);
      initReferencedRow();
      // Each ordinal lines up by index with descriptor.referencedColumns.
      referencedOrdinals = new int[descriptor.referencedColumns.length];
      for (int i = 0; i < referencedOrdinals.length; i++) {
        referencedOrdinals[i] =
            referencedDataSet.getColumn(descriptor.referencedColumns[i]).getOrdinal();
      }
      open = true;
    }
  }

  private final void initReferencedRow() {
    referencedRow = new DataRow(referencedDataSet, descriptor.referencedColumns);
  }

  final boolean isReferencingModified(ReadRow dsRow, ReadRow modifiedRow) {
    String[] rc = descriptor.referencingColumns;
    for (int i = 0; i < rc.length; i++) {
      // Columns absent from dsRow are skipped. The first referencing column that differs from
      // modifiedRow makes the result true, and an empty list gives false.
      if (dsRow.hasColumn(rc[i])!=null && dsRow.isModified(rc[i], modifiedRow, rc[i])) {
        return true;
      }
    }
    return false;
  }

  final void reportViolation() {
    ValidationException.foreignKeyViolated(descriptor.name);
  }

  final boolean locateReferenced(ReadRow srcRow, ReadRow lookupRow) {
    // buildKeyRow first fills referencedRow from lookupRow, marking columns missing there as
    // unassigned null. Values present in srcRow then overwrite those slots, so srcRow wins.
    buildKeyRow(lookupRow);
    for (int i = 0; i < descriptor.referencingColumns.length; i++) {
      if (srcRow.hasColumn(descriptor.referencingColumns[i])!=null) {
        referencedRow.setVariant(descriptor.referencedColumns[i],
                                 srcRow.getVariantStorage(descriptor.referencingColumns[i]));
      }
    }
    return referencedDataSet.locate(referencedRow, 32);
  }

  final boolean locateByRow(ReadRow row) {
    return referencedDataSet.locate(buildKeyRow(row), 32);
  }

  final ReadRow buildKeyRow(ReadRow source) {
    // Rebuilds referencedRow when the referenced data set's column list no longer matches it.
    if (!referencedRow.isCompatibleList(referencedDataSet)) {
      initReferencedRow();
    }
    copyKeyColumns(descriptor.referencingColumns, source,
                   descriptor.referencedColumns, referencedRow);
    return referencedRow;
  }

  private final void copyKeyColumns(String[] sourceColumns, ReadRow sourceRow,
                                    String[] destColumns, ReadWriteRow destRow) {
    for (int i = 0; i < sourceColumns.length; i++) {
      // referencingColumns and referencedColumns are walked as parallel arrays; a source column
      // that is missing yields an unassigned null rather than an error.
      if (sourceRow.columnList.findOrdinal(sourceColumns[i]) < 0) {
        destRow.setUnassignedNull(destColumns[i]);
      }
      else {
        destRow.setVariant(destColumns[i], sourceRow.getVariantStorage(sourceColumns[i]));
      }
    }
  }

  void onDataSetAttached(StorageDataSet dataSet) {
  }

  public void setStore(Store store){
    this.store = store;
  }

  void setDataSet(StorageDataSet dataSet) {
    this.dataSet = dataSet;
  }

  void setDescriptor(ForeignKeyDescriptor descriptor) {
    this.descriptor = descriptor;
  }
}
