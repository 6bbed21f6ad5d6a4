/*
 * Checks rows being added to or updated in the checker's dataset against the referenced dataset
 * before the change is stored. Each callback opens the referenced dataset first. A violation is
 * then reported unless the key is located, a key column of referencedRow is null, or (on insert
 * only) the new row points at itself when both datasets are the same storage.
 */
package com.borland.dx.dataset;

public class ReferencedForeignKey extends ForeignKeyChecker {

  public ReferencedForeignKey() {
  }

  /**
   * The order of the checks matters: the self-reference comparison runs only after the lookup
   * fails and no key column is null.
   */
  private final void checkForeignKeyOnInsert(ReadRow model) {
    if (!locateByRow(model)
        && !hasNullKey()
        && !referencedKeyMatches(model)) {
      reportViolation();
    }
  }

  private final void checkForeignKeyOnUpdate(ReadRow proposedRow, ReadRow existingRow) {
    // An update that leaves the key columns unchanged skips the lookup entirely.
    if (isReferencingModified(proposedRow, existingRow)) {
      boolean state = locateReferenced(proposedRow, existingRow);
      if ((!state && !hasNullKey())) {
        reportViolation();
      }
    }
  }

  public void added(DataSet dataSet) {
  }

  public void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception {
    openReferenced();
    checkForeignKeyOnInsert(newRow);
  }

  public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow storagelRow) throws Exception {
    openReferenced();
    checkForeignKeyOnUpdate(newRow, storagelRow);
  }

  final boolean hasNullKey() {
    String[] keyColumns = descriptor.referencedColumns;
    // Returns on the first null column, so an empty column list yields false.
    for (int i = 0; i < keyColumns.length; ++i) {
      if (referencedRow.isNull(keyColumns[i])) {
        return true;
      }
    }
    return false;
  }

  private final boolean referencedKeyMatches(ReadRow insertingRow) {
    boolean match = true;
    // Only compare when the referenced dataset is still paired with this checker's dataset.
    if (((DataSet) referencedDataSet).storageDataSet == dataSet) {
      // Compare the proposed row's referenced key with its own referencing key.
      for (int i = 0; i < descriptor.referencedColumns.length; ++i) {
        // For example, if a new row holds 5 in both its referenced and referencing column, the
        // pair matches, so the insert passes even when no stored row has 5 yet; the first
        // differing pair ends the loop with false.
        Variant referencedValue = insertingRow.getVariantStorage(descriptor.referencedColumns[i]);
        Variant referencingValue = insertingRow.getVariantStorage(descriptor.referencingColumns[i]);
        if (!referencedValue.equals(referencingValue)) {
          match = false;
          break;
        }
      }
    } else match = false;
    return match;
  }
}
