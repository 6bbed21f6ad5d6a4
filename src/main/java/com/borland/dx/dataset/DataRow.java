package com.borland.dx.dataset;

/**
 * A stand-alone row over some or all columns of a data set, holding its own values.
 */
public class DataRow extends ReadWriteRow {
  private Variant[] values;

  public DataRow(DataSet dataSet, String columnName) {
    this(dataSet, new String[] {columnName}, true);
  }

  public DataRow(DataSet dataSet, String[] columnNames) {
    this(dataSet, columnNames, true);
  }

  /**
   * With namesRequired false, null names mean every column of the data set.
   */
  DataRow(DataSet dataSet, String[] columnNames, boolean namesRequired) {
    if (columnNames == null && namesRequired)
      DataSetException.missingColumnNames();
    columnList = new ColumnList();
    if (columnNames == null) {
      Column[] columns = dataSet.columnList.getViewOrAllColumns();
      for (int i = 0; i < columns.length; i++)
        columnList.addColumn(null, (Column) columns[i].clone(), true, false);
    }
    else {
      for (int i = 0; i < columnNames.length; i++)
        columnList.addColumn(null, (Column) dataSet.getColumn(columnNames[i]).clone(), true, false);
    }
    columnList.reindexColumns();
    values = new Variant[columnList.columnCount];
    for (int i = 0; i < values.length; i++)
      values[i] = new Variant();
  }

  public Variant getVariantStorage(int index) {
    return values[index];
  }

  /**
   * Puts each column's default value, or an unassigned null, back into the row.
   */
  public void resetValues() {
    columnList.applyDefaults(values);
  }
}
