package com.borland.dx.dataset;

import java.io.Serializable;

/**
 * Describes one column of a data set: its name, type and how it is calculated, read and resolved.
 */
public class Column implements Cloneable, Serializable {
  private static final long serialVersionUID = 1L;

  /** index in the owning column list */
  int listIndex;
  /** name length in the upper 16 bits and a case-insensitive hash of the name in the lower */
  int nameInfo;
  /** ordinal in the storage data set */
  int r;
  CoerceFromListener coerceFromListener;
  CoerceToListener coerceToListener;
  transient PickListResolver pickListResolver;

  private String columnName;
  private String caption;
  private int dataType;
  private int calcType;
  private AggDescriptor agg;
  private PickListDescriptor pickList;
  private String serverColumnName;
  private String tableName;
  private String schemaName;
  private int sqlType;
  private int precision = -1;
  private int scale = -1;
  private int alignment;
  private boolean searchable = true;
  private boolean rowId;
  private Object defaultValue;
  private boolean listFlag;
  private transient StorageDataSet dataSet;

  public Column() {
  }

  public Column(String columnName, String caption, int dataType) {
    setColumnName(columnName);
    this.caption = caption;
    this.dataType = dataType;
  }

  static int computeNameInfo(String name) {
    return (name.length() << 16) | (name.toUpperCase().hashCode() & 0xffff);
  }

  public Object clone() {
    try {
      Column c = (Column) super.clone();
      c.pickListResolver = null;
      return c;
    }
    catch (CloneNotSupportedException e) {
      throw new InternalError(e.toString());
    }
  }

  void bindDataSet(StorageDataSet ds) {
    dataSet = ds;
  }

  /**
   * A memory column has nothing to open.
   */
  void openColumn() {
  }

  /**
   * Drops the lookup state, which prepareCalc builds again on the next open.
   */
  void closeColumn() {
    pickListResolver = null;
  }

  void setListFlag(boolean flag) {
    listFlag = flag;
  }

  /**
   * Builds the pick list resolver of a column that has a pick list.
   */
  void prepareCalc(StorageDataSet ds) {
    if (pickList != null && pickListResolver == null)
      pickListResolver = new PickListResolver(ds, this, pickList);
  }

  public String getColumnName() {
    return columnName;
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
    nameInfo = columnName == null ? 0 : computeNameInfo(columnName);
  }

  /**
   * The caption defaults to the column name.
   */
  public String getCaption() {
    return caption == null ? columnName : caption;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public int getDataType() {
    return dataType;
  }

  public void setDataType(int dataType) {
    this.dataType = dataType;
  }

  /**
   * 0 for a stored column, 1 calculated, 2 aggregate, 3 lookup.
   */
  public int getCalcType() {
    return calcType;
  }

  public void setCalcType(int calcType) {
    this.calcType = calcType;
  }

  public AggDescriptor getAgg() {
    return agg;
  }

  public void setAgg(AggDescriptor agg) {
    this.agg = agg;
  }

  public void setPickList(PickListDescriptor pickList) {
    this.pickList = pickList;
    pickListResolver = null;
  }

  public void setCoerceFromListener(CoerceFromListener l) {
    coerceFromListener = l;
  }

  public void setCoerceToListener(CoerceToListener l) {
    coerceToListener = l;
  }

  public int getOrdinal() {
    return r;
  }

  public boolean isTextual() {
    return dataType == Variant.STRING;
  }

  public boolean isRowId() {
    return rowId;
  }

  public void setRowId(boolean rowId) {
    this.rowId = rowId;
  }

  /**
   * Calculated columns are never resolved.
   */
  public boolean isResolvable() {
    return calcType == 0;
  }

  public boolean isSearchable() {
    return searchable;
  }

  public void setSearchable(boolean searchable) {
    this.searchable = searchable;
  }

  /**
   * The name of the column on the server; the column name unless set.
   */
  public String getServerColumnName() {
    return serverColumnName == null ? columnName : serverColumnName;
  }

  public void setServerColumnName(String name) {
    serverColumnName = name;
  }

  public String getTableName() {
    return tableName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public String getSchemaName() {
    return schemaName;
  }

  public void setSchemaName(String schemaName) {
    this.schemaName = schemaName;
  }

  public StorageDataSet getDataSet() {
    return dataSet;
  }

  public int getSqlType() {
    return sqlType;
  }

  public void setSqlType(int sqlType) {
    this.sqlType = sqlType;
  }

  public int getPrecision() {
    return precision;
  }

  public void setPrecision(int precision) {
    this.precision = precision;
  }

  public void setScale(int scale) {
    this.scale = scale;
  }

  public void setAlignment(int alignment) {
    this.alignment = alignment;
  }

  public void setDefaultValue(Object value) {
    defaultValue = value;
  }

  /**
   * Writes the default value into v, or an unassigned null when there is none.
   */
  public void getDefault(Variant v) {
    if (defaultValue == null)
      v.setUnassignedNull();
    else
      v.setAsObject(defaultValue, dataType);
  }
}
