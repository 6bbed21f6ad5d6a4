package com.borland.dx.dataset;

/**
 * A row whose values can be written.
 */
public abstract class ReadWriteRow extends ReadRow {

  /**
   * The holder to write the value at index into; a data set starts editing its current row here.
   */
  Variant getWritableStorage(int index) {
    return getVariantStorage(index);
  }

  public void setVariant(int index, Variant v) {
    getWritableStorage(index).setAsVariant(v);
  }

  public void setVariant(String columnName, Variant v) {
    setVariant(columnList.getColumnIndex(columnName), v);
  }

  public void setString(String columnName, String value) {
    getWritableStorage(columnList.getColumnIndex(columnName)).setAsObject(value, Variant.STRING);
  }

  public void setUnassignedNull(String columnName) {
    getWritableStorage(columnList.getColumnIndex(columnName)).setUnassignedNull();
  }

  public boolean isUnassignedNull(String columnName) {
    return getVariantStorage(columnName).isUnassignedNull();
  }

  public void setAssignedNull(int index) {
    getWritableStorage(index).setAssignedNull();
  }

  /**
   * Writes the column's default value.
   */
  public void setDefault(int index) {
    getColumn(index).getDefault(getWritableStorage(index));
  }
}
