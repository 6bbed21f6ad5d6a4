package com.borland.dx.dataset;

import java.io.Serializable;

/**
 * A foreign key from the referencing columns of one data set to the referenced columns of
 * another. deleteAction says what deleting or rekeying a referenced row does to the rows that
 * refer to it: 1 cascades, 2 sets their key to null, 3 to its default, anything else refuses.
 */
public class ForeignKeyDescriptor implements Serializable {
  private static final long serialVersionUID = 1L;

  String name;
  String[] referencingColumns;
  String[] referencedColumns;
  int deleteAction;
  private transient StorageDataSet referencedDataSet;

  public ForeignKeyDescriptor(String name, StorageDataSet referencedDataSet, String[] referencingColumns,
                              String[] referencedColumns, int deleteAction) {
    this.name = name;
    this.referencedDataSet = referencedDataSet;
    this.referencingColumns = referencingColumns;
    this.referencedColumns = referencedColumns;
    this.deleteAction = deleteAction;
  }

  /**
   * Opens the referenced data set, which must have the given columns, and returns it.
   */
  DataSet a(StorageDataSet dataSet, Store store, String[] columns) {
    referencedDataSet.open();
    for (int i = 0; i < columns.length; i++)
      referencedDataSet.getColumn(columns[i]);
    return referencedDataSet;
  }

  /**
   * The same key seen from the referenced data set, which the given data set refers to.
   */
  ForeignKeyDescriptor reverse(StorageDataSet referencing) {
    return new ForeignKeyDescriptor(name, referencing, referencedColumns, referencingColumns, deleteAction);
  }

  StorageDataSet getReferencedDataSet() {
    return referencedDataSet;
  }
}
