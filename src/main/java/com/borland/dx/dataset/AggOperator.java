package com.borland.dx.dataset;

import java.io.Serializable;

/**
 * Keeps the aggregate of one column per group, in a column of the aggregate data set whose
 * current row is the group being worked on.
 */
public abstract class AggOperator implements Serializable, Cloneable {
  private static final long serialVersionUID = 1L;

  transient StorageDataSet aggDataSet;
  Column aggColumn;
  Column sourceColumn;

  public Object clone() {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new InternalError(e.toString());
    }
  }

  public boolean needsAggDataSet() {
    return true;
  }

  /**
   * Locates the group of row when there is no aggregate data set; there is always one here.
   */
  public boolean locate(ReadRow row) {
    return false;
  }

  public void init(StorageDataSet dataSet, String[] groupColumns, StorageDataSet aggDataSet, Column aggColumn, Column sourceColumn) {
    this.aggDataSet = aggDataSet;
    this.aggColumn = aggColumn;
    this.sourceColumn = sourceColumn;
  }

  public void open(StorageDataSet aggDataSet) {
    this.aggDataSet = aggDataSet;
  }

  public abstract void add(ReadRow row, long internalRow, boolean first);

  public abstract void delete(ReadRow row, long internalRow);

  /**
   * Reads the aggregate of the current group.
   */
  void a(Variant result) {
    aggDataSet.getVariant(aggColumn.getColumnName(), result);
  }

  /**
   * Adds value to the aggregate of the current group; a null adds nothing.
   */
  void b(Variant value) {
    if (value.isNull())
      return;
    Variant sum = aggDataSet.getVariantStorage(aggColumn.getColumnName());
    Variant result = new Variant();
    if (sum.isNull())
      result.setAsObject(value.getObject(), value.getType());
    else if (value.getType() == Variant.BIGDECIMAL)
      result.setAsObject(sum.getBigDecimal().add(value.getBigDecimal()), Variant.BIGDECIMAL);
    else if (value.getType() == Variant.DOUBLE || value.getType() == Variant.FLOAT)
      result.setAsObject(Double.valueOf(sum.getDouble() + value.getDouble()), Variant.DOUBLE);
    else if (value.getType() == Variant.LONG)
      result.setAsObject(Long.valueOf(sum.getLong() + value.getLong()), Variant.LONG);
    else
      result.setAsObject(Integer.valueOf(sum.getInt() + value.getInt()), Variant.INT);
    aggDataSet.setVariant(aggColumn.getColumnName(), result);
  }
}
