package com.borland.dx.dataset;

/**
 * A row of values over a column list that can be read by column name or by index.
 */
public abstract class ReadRow {
  ColumnList columnList;

  /**
   * The live holder of the value at index, not a copy.
   */
  public abstract Variant getVariantStorage(int index);

  public Variant getVariantStorage(String columnName) {
    return getVariantStorage(columnList.getColumnIndex(columnName));
  }

  /**
   * Copies src's srcNames columns into dst's dstNames columns, pair by pair.
   */
  public static void copyTo(String[] srcNames, ReadRow src, String[] dstNames, ReadWriteRow dst) {
    for (int i = 0; i < srcNames.length; i++)
      dst.setVariant(dstNames[i], src.getVariantStorage(srcNames[i]));
  }

  /**
   * Copies the columns of this row that dst has too.
   */
  public void copyTo(ReadWriteRow dst) {
    Column[] columns = dst.columnList.getViewOrAllColumns();
    for (int i = 0; i < columns.length; i++) {
      int index = columnList.findOrdinal(columns[i].getColumnName());
      if (index >= 0)
        dst.setVariant(i, getVariantStorage(index));
    }
  }

  public String format(int index) {
    return getVariantStorage(index).toString();
  }

  public Column getColumn(String columnName) {
    return columnList.getColumn(columnName);
  }

  public Column getColumn(int index) {
    if (index < 0 || index >= getColumnCount())
      DataSetException.badColumnIndex();
    return columnList.getViewOrAllColumns()[index];
  }

  public int getColumnCount() {
    return columnList.getViewOrAllColumns().length;
  }

  public Column[] getColumns() {
    return columnList.copyBaseColumns();
  }

  /**
   * The names of the first max columns.
   */
  public String[] getColumnNames(int max) {
    Column[] columns = columnList.getViewOrAllColumns();
    String[] names = new String[Math.min(max, columns.length)];
    for (int i = 0; i < names.length; i++)
      names[i] = columns[i].getColumnName();
    return names;
  }

  public Column hasColumn(String columnName) {
    return columnList.hasColumn(columnName);
  }

  public Object getObject(String columnName) {
    return getVariantStorage(columnName).getObject();
  }

  public String getString(String columnName) {
    return getVariantStorage(columnName).getString();
  }

  public void getVariant(String columnName, Variant v) {
    v.setAsVariant(getVariantStorage(columnName));
  }

  public void getVariant(int index, Variant v) {
    v.setAsVariant(getVariantStorage(index));
  }

  public boolean isNull(String columnName) {
    return getVariantStorage(columnName).isNull();
  }

  public boolean isModified(String columnName, ReadRow other, String otherName) {
    return !getVariantStorage(columnName).equals(other.getVariantStorage(otherName));
  }

  /**
   * True while every column of this row is still in row with the same name, type and ordinal.
   */
  public boolean isCompatibleList(ReadRow row) {
    Column[] columns = columnList.getViewOrAllColumns();
    for (int i = 0; i < columns.length; i++) {
      Column other = row.hasColumn(columns[i].getColumnName());
      if (other == null || other.getDataType() != columns[i].getDataType() || other.getOrdinal() != columns[i].getOrdinal())
        return false;
    }
    return true;
  }
}
