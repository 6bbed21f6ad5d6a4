/*
 * Guards rows that other rows depend on. Before a row of the checker's dataset is deleted, or
 * updated with changed key columns, matching rows are looked up in referencedDataSet. For
 * deleteAction 1, 2 or 3, the old key is saved in keyRow and a store savepoint is set; any other
 * value reports a violation. After the change, deleted or updated applies the cascade to every
 * matching row, and a failure, or a deleteError or updateError callback, rolls the store back to
 * that savepoint.
 */
package com.borland.dx.dataset;

import com.borland.jb.util.ErrorResponse;

public class ReferencingForeignKey extends ForeignKeyChecker {
  /**
   * These fields carry state from the before-change callback to the after-change one; savepointSet
   * marks a pending cascade.
   */
  Object savepoint;
  boolean savepointSet;
  DataRow keyRow;

  public ReferencingForeignKey() {
  }

  private final void cascadeChange(ReadRow proposedRow, boolean isDelete) {
    boolean completed = false;
    try {
      switch (descriptor.deleteAction) {
        case 1: // cascade
          // Each pass deletes the located row or overwrites its key, so the loop ends once no row
          // still matches the old key held in keyRow.
          while (referencedDataSet.locate(keyRow, 160)) {
            if (isDelete) {
              referencedDataSet.deleteRow();
            } else {
              ReadRow.copyTo(descriptor.referencingColumns, proposedRow, descriptor.referencedColumns,
                    referencedDataSet);
              referencedDataSet.post();
            }
          }
          break;
        case 2: // set null
          while (referencedDataSet.locate(keyRow, 160)) {
            for (int i = 0; i < referencedOrdinals.length; ++i) {
              referencedDataSet.setAssignedNull(referencedOrdinals[i]);
            }
            referencedDataSet.post();
          }
          break;
        case 3: // set default
          while (referencedDataSet.locate(keyRow, 160)) {
            for (int i = 0; i < referencedOrdinals.length; ++i) {
              referencedDataSet.setDefault(referencedOrdinals[i]);
            }
            referencedDataSet.post();
          }
          break;
        default:
          break;
      }
      // Reached only if every delete and post succeeded; otherwise finally rolls back, and in both
      // cases the savepoint is cleared.
      completed = true;
    } finally {
      // Roll back to the savepoint if the cascade did not finish.
      if (!completed) {
        rollbackToSavepoint();
      }
      savepoint = null;
      savepointSet = false;
    }
  }


  public void deleted(DataSet dataSet) {
    // Runs only when startCascade set a savepoint for this delete.
    if (savepointSet) cascadeChange(dataSet, true);
  }

  public void updated(DataSet dataSet) {
    if (savepointSet) cascadeChange(dataSet, false);
  }

  private final void rollbackToSavepoint() {
    if (savepointSet) {
      try {
        store.getStoreInternals().rollback(savepoint);
      } finally {
        // Cleared in finally, so a rollback that throws still leaves no pending cascade.
        savepointSet = false;
        savepoint = null;
      }
    }
  }

  private final void captureKeyRow(ReadRow original) {
    if (!savepointSet) {
      // Reuse the key row while it still fits the referenced dataset.
      if (keyRow == null || !keyRow.isCompatibleList(referencedDataSet)) {
        keyRow = new DataRow(referencedDataSet, descriptor.referencedColumns);
      }
      // Copies the row's current key values into keyRow, the row that cascadeChange searches with.
      ReadRow.copyTo(descriptor.referencingColumns, original, descriptor.referencedColumns, keyRow);
    }
  }

  private final void createSavepoint() {
    if (!savepointSet) {
      savepoint = store.getStoreInternals().setSavepoint(descriptor.name);
      savepointSet = true;
    }
  }

  private void startCascade(ReadRow model) {
    // check before update or delete:
    switch (descriptor.deleteAction) {
      case 1:
      case 2:
      case 3:
        captureKeyRow(model);
        createSavepoint();
        break;
      default:
        reportViolation();
        break;
    }
  }

  public void deleting(DataSet dataSet) throws Exception {
    openReferenced();
    if (locateByRow(dataSet)) {
      startCascade(dataSet);
    }
  }

  public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws Exception {
    openReferenced();
    if (isReferencingModified(newRow, oldRow)
        && locateByRow(oldRow)) {
        startCascade(oldRow);
    }
  }

  public void deleteError(DataSet dataSet, DataSetException error, ErrorResponse oResponse) {
    rollbackToSavepoint();
  }

  public void updateError(DataSet dataSet, ReadWriteRow newRow, DataSetException error, ErrorResponse oResponse) {
    rollbackToSavepoint();
  }
}
