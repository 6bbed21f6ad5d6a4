package com.borland.dx.dataset;

/**
 * <p>
 * Title: Defines a column list using name matching and name caching
 * </p>
 */

public class ColumnList {

  int columnCount;
  Column[] columns;
  private Column[] viewColumns;

  // ring buffer of the most recently matched column names and their indexes
  private int cacheNext;
  private String cachedName0;
  private String cachedName1;
  private String cachedName2;
  private String cachedName3;
  private String cachedName4;
  private String cachedName5;
  private String cachedName6;
  private String cachedName7;
  private String cachedName8;
  private String cachedName9;
  private String cachedName10;
  private String cachedName11;
  private String cachedName12;
  private String cachedName13;
  private String cachedName14;
  private String cachedName15;
  private String cachedName16;
  private String cachedName17;
  private String cachedName18;
  private String cachedName19;
  private int cachedIndex0;
  private int cachedIndex1;
  private int cachedIndex2;
  private int cachedIndex3;
  private int cachedIndex4;
  private int cachedIndex5;
  private int cachedIndex6;
  private int cachedIndex7;
  private int cachedIndex8;
  private int cachedIndex9;
  private int cachedIndex10;
  private int cachedIndex11;
  private int cachedIndex12;
  private int cachedIndex13;
  private int cachedIndex14;
  private int cachedIndex15;
  private int cachedIndex16;
  private int cachedIndex17;
  private int cachedIndex18;
  private int cachedIndex19;

  private static final boolean defaultFlag = false;

  /**
   * returns a shared (i.e. not a copy/clone) column array, trimmed to the column count.
   */
  public final Column[] getColumnsArray() {
    // Once trimmed, the stored array is exactly columnCount long, so the next addColumn grows it.
    // Callers share this array, and edits to it change the list.
    if (columnCount != columns.length) {
      columns = copyColumnArray();
    }
    return columns;
  }

  /**
   * returns the column data type by index in the list allowing for a view list filter;
   * 0 if a view exists and does not contain the column
   */
  int dataTypeAt(int index) {
    // Linear scan of the view for each call.
    if(viewColumns != null){
      for(int i=0; i<viewColumns.length; i++){
        if(viewColumns[i].listIndex == index)
          return columns[index].getDataType();
      }
      return 0;
    }
    return columns[index].getDataType();
  }


  /**
   * Returns the names of the calculated and/or aggregate columns, or null if there are none
   */
  final String[] getCalcColumnNames(boolean calc, boolean agg) {
    // The count uses the same switch as the fill below, so names is filled exactly. Type 2 is
    // aggregate and 1 is calculated. Names follow list order.
    int ct = countCalcColumns(calc, agg);
    if (ct == 0) return null;
    String[] names = new String[ct];
    int k = -1;
    for (int i = 0; i < columnCount; i++) {
      switch (columns[i].getCalcType()) {
        case 2:
        if(agg)
          names[++k] = columns[i].getColumnName();
        break;

        case 1:
        if(calc)
          names[++k] = columns[i].getColumnName();
        break;
      }
    }
    return names;
  }

  /**
   * Returns the count of aggregate columns that have no operator or a custom operator
   * @return int
   */
  final int countCustomAggs() {
    // Aggregate columns without an AggDescriptor are not counted.
    int countCustom = 0;
    for (int i = 0; i < columnCount; i++) {
      if (columns[i].getCalcType() == 2) {
        AggDescriptor ad = columns[i].getAgg();
        if (ad != null) {
          AggOperator ao = ad.getAggOperator();
          if (ao == null || ao instanceof CustomAggOperator) {
            countCustom++;
          }
        }
      }
    }
    return countCustom;
  }


  /**
   * Counts the calculated and/or aggregate columns
   * @return int
   */
  final int countCalcColumns(boolean calc, boolean agg) {
    int count = 0;
    for (int i = 0; i < columnCount; i++) {
      switch (columns[i].getCalcType()) {
        case 2:
        if(agg) count++;
        break;

        case 1:
        if(calc) count++;
        break;
      }
    }
    return count;
  }

  /**
   * Lists the columns names in ordinal order. Columns whose ordinal is outside 0..mxc-1 are not listed.
   *
   * @param mxc int
   * @return String[]
   */
  final String[] getColumnNamesByOrdinal(int mxc) {
    // Ordinals with no matching column leave a null entry. Cost is mxc times the columns searched.
    Column[] view = getViewOrBaseColumns();

    String[] names = new String[mxc];
    for (int i = 0; i < mxc; i++) {
      for (int k = 0; k < (view == columns ? columnCount : view.length); k++) {
        if (view[k].getOrdinal() == i) {
          names[i] = (view[k].getColumnName());
          break;
        }
      }
    }

    return names;
  }

  /**
   * @return true if a view column array was applied to this list
   */
  final boolean hasViewColumns(){
    return viewColumns != null;
  }

  /**
   * distinct from getColumnsArray in that it returns a view if it exists
   * @return view column array for the DataSet or the original columns array/list
   */
  final Column[] getViewOrAllColumns() {
    return viewColumns == null ? getColumnsArray() : viewColumns;
  }

  /**
   * returns the view if it exists, else the untrimmed base column array
   * @return view column array for the DataSet or the original columns array/list
   */
  final Column[] getViewOrBaseColumns() {
    return viewColumns == null ? columns : viewColumns;
  }

  /**
   * @return copy of the base column array, trimmed to the column count
   */
  final Column[] copyBaseColumns() {
    Column[] copy = new Column[columnCount];
    System.arraycopy(columns, 0, copy, 0, columnCount);
    return copy;
  }

  /**
   * Clones (as opposed to just copying references to) the Column definitions
   * @return Column[]
   */
  public final Column[] cloneColumns() {
    Column[] clones = new Column[columnCount];
    for (int i = 0; i < columnCount; i++) {
      clones[i] = (Column) (columns[i].clone());
    }
    return clones;
  }

  private final Column[] copyColumnArray() {
    Column[] copy = new Column[columnCount];
    System.arraycopy(columns, 0, copy, 0, columnCount);
    return copy;
  }

  /**
   * Opens every column in the list
   */
  final void openColumns() {
    for (int i = 0; i < columnCount; i++) {
      columns[i].openColumn();
    }
  }

  /**
   * Closes every column in the list
   */
  final void closeColumns() {
    for (int i = 0; i < columnCount; i++) {
      columns[i].closeColumn();
    }
  }

  /**
   * Passes the flag to every column in the list
   * @param _insert boolean
   */
  final void setColumnsFlag(boolean _insert) {
    for (int i = 0; i < columnCount; i++) {
      columns[i].setListFlag(_insert);
    }
  }

  /**
   * looks for the ROWID internal column
   * @return boolean
   */
  final boolean hasRowIdColumn() {
    for (int i = 0; i < columnCount; i++) {
      if (columns[i].isRowId()) {
        return true;
      }
    }
    return false;
  }

  /**
   * looks for a column by name
   *
   * @param columnName String
   * @return the column, or null if not found
   */
  public final Column hasColumn(String columnName) {
    // A null name returns null rather than failing.
    if (columnName == null)
      return null;
    int index = findCachedColumnIndex(columnName);
    if (index < 0) return null;
    return columns[index];
  }

  /**
   * Removes the column with the same name from the internal array and unbinds it from its DataSet.
   *
   * @param col Column
   * @return Column -> the column removed
   */
  final Column removeColumn(Column col) {
    // Only the base list can change. A view raises a not-modifiable error.
    checkNotView();

    // lookup the column to be removed
    Column currentColumn = getColumn(col.getColumnName());
    currentColumn.bindDataSet((StorageDataSet) null);

    // shift left by one
    if (currentColumn.listIndex + 1 < columnCount) {
      System.arraycopy(columns, currentColumn.listIndex + 1, columns, currentColumn.listIndex,
                       columnCount - (currentColumn.listIndex + 1));
    }

    columnCount--;
    // Indexes after the removed one have shifted, so the name cache must be cleared too.
    reindexColumns();
    return currentColumn;
  }

  /**
   * Returns the name of the column at pointIndex if it is textual, else the name of the first textual column.
   *
   * @return column name, or null if there is no textual column
   */
  final synchronized String getTextualColumnName(int pointIndex) {
    // An out-of-range pointIndex is ignored and the search falls back to the first textual column.
    if (pointIndex > -1 && pointIndex < columnCount && columns[pointIndex].isTextual())
      return columns[pointIndex].getColumnName();
    for (int i = 0; i < columnCount; i++)
      if (columns[i].isTextual())
        return columns[i].getColumnName();
    return null;
  }

  /**
   * The <CODE>getColumn</CODE> method returns
   * <CODE>Column</CODE> by name, failing with an unknown column name error if not found.
   * @param columnName String
   * @return Column
   */
  public final Column getColumn(String columnName) {
    return columns[getColumnIndex(columnName)];
  }

  /**
   * Returns the index of the requested column, checking the 20 most recently matched names first; -1 if
   * not found
   *
   * @param columnName String
   * @return int index
   */
  final int findCachedColumnIndex(String columnName) {
    // Names are compared by identity, so only the same String instance hits the cache. An equal
    // but different instance falls through to the search, which caches it again. cachedNameN pairs
    // with cachedIndex(19 - N). The lookups and cacheColumnName use this same mirrored pairing and
    // must stay in step.
    if (columnName == cachedName0)         return cachedIndex19;
    else if (columnName == cachedName1)    return cachedIndex18;
    else if (columnName == cachedName2)    return cachedIndex17;
    else if (columnName == cachedName3)    return cachedIndex16;
    else if (columnName == cachedName4)    return cachedIndex15;
    else if (columnName == cachedName5)    return cachedIndex14;
    else if (columnName == cachedName6)    return cachedIndex13;
    else if (columnName == cachedName7)    return cachedIndex12;
    else if (columnName == cachedName8)    return cachedIndex11;
    else if (columnName == cachedName9)    return cachedIndex10;
    else if (columnName == cachedName10)   return cachedIndex9;
    else if (columnName == cachedName11)   return cachedIndex8;
    else if (columnName == cachedName12)   return cachedIndex7;
    else if (columnName == cachedName13)   return cachedIndex6;
    else if (columnName == cachedName14)   return cachedIndex5;
    else if (columnName == cachedName15)   return cachedIndex4;
    else if (columnName == cachedName16)   return cachedIndex3;
    else if (columnName == cachedName17)   return cachedIndex2;
    else if (columnName == cachedName18)   return cachedIndex1;
    else if (columnName == cachedName19)   return cachedIndex0;
    else {
      int nameInfo = Column.computeNameInfo(columnName);
      int index = searchColumnIndex(columnName, nameInfo);
      return index;
    }
  }

  /**
   * Returns the index of the requested column, checking the 20 most recently matched names first;
   * fails with an unknown column name error if not found.
   *
   * @param columnName String
   * @return int
   */
  final int getColumnIndex(String columnName) {
    if (columnName == cachedName0)         return cachedIndex19;
    else if (columnName == cachedName1)    return cachedIndex18;
    else if (columnName == cachedName2)    return cachedIndex17;
    else if (columnName == cachedName3)    return cachedIndex16;
    else if (columnName == cachedName4)    return cachedIndex15;
    else if (columnName == cachedName5)    return cachedIndex14;
    else if (columnName == cachedName6)    return cachedIndex13;
    else if (columnName == cachedName7)    return cachedIndex12;
    else if (columnName == cachedName8)    return cachedIndex11;
    else if (columnName == cachedName9)    return cachedIndex10;
    else if (columnName == cachedName10)   return cachedIndex9;
    else if (columnName == cachedName11)   return cachedIndex8;
    else if (columnName == cachedName12)   return cachedIndex7;
    else if (columnName == cachedName13)   return cachedIndex6;
    else if (columnName == cachedName14)   return cachedIndex5;
    else if (columnName == cachedName15)   return cachedIndex4;
    else if (columnName == cachedName16)   return cachedIndex3;
    else if (columnName == cachedName17)   return cachedIndex2;
    else if (columnName == cachedName18)   return cachedIndex1;
    else if (columnName == cachedName19)   return cachedIndex0;
    else {
      int nameInfo = Column.computeNameInfo(columnName);
      int index = searchColumnIndex(columnName, nameInfo);
      // The only difference from findCachedColumnIndex is this error on a miss.
      if (index < 0)
        DataSetException.unknownColumnName(columnName);
      return index;
    }
  }


  /**
   * Clears the cached column names
   */
  final void resetNameCache() {
    cachedName0 = "";
    cachedName1 = "";
    cachedName2 = "";
    cachedName3 = "";
    cachedName4 = "";
    cachedName5 = "";
    cachedName6 = "";
    cachedName7 = "";
    cachedName8 = "";
    cachedName9 = "";
    cachedName10 = "";
    cachedName11 = "";
    cachedName12 = "";
    cachedName13 = "";
    cachedName14 = "";
    cachedName15 = "";
    cachedName16 = "";
    cachedName17 = "";
    cachedName18 = "";
    cachedName19 = "";
    // Starting at 19 makes the next cached name go to slot 0.
    cacheNext = 19;
  }

  private final void cacheColumnName(String columnName, int index) {
    // Slots are reused round-robin, so the 21st distinct name overwrites the first.
    cacheNext++;
    if (cacheNext > 19) cacheNext = 0;
    switch (cacheNext) {
      case 0:
        cachedName0 = columnName;
        cachedIndex19 = index;
        break;

      case 1:
        cachedName1 = columnName;
        cachedIndex18 = index;
        break;

      case 2:
        cachedName2 = columnName;
        cachedIndex17 = index;
        break;
      case 3:
        cachedName3 = columnName;
        cachedIndex16 = index;
        break;

      case 4:
        cachedName4 = columnName;
        cachedIndex15 = index;
        break;
      case 5:
        cachedName5 = columnName;
        cachedIndex14 = index;
        break;

      case 6:
        cachedName6 = columnName;
        cachedIndex13 = index;
        break;
      case 7:
        cachedName7 = columnName;
        cachedIndex12 = index;
        break;

      case 8:
        cachedName8 = columnName;
        cachedIndex11 = index;
        break;
      case 9:
        cachedName9= columnName;
        cachedIndex10 = index;
        break;

      case 10:
        cachedName10 = columnName;
        cachedIndex9 = index;
        break;
      case 11:
        cachedName11 = columnName;
        cachedIndex8 = index;
        break;

      case 12:
        cachedName12 = columnName;
        cachedIndex7 = index;
        break;
      case 13:
        cachedName13 = columnName;
        cachedIndex6 = index;
        break;

      case 14:
        cachedName14 = columnName;
        cachedIndex5 = index;
        break;
      case 15:
        cachedName15 = columnName;
        cachedIndex4 = index;
        break;

      case 16:
        cachedName16 = columnName;
        cachedIndex3 = index;
        break;
      case 17:
        cachedName17 = columnName;
        cachedIndex2 = index;
        break;

      case 18:
        cachedName18 = columnName;
        cachedIndex1 = index;
        break;
      case 19:
        cachedName19 = columnName;
        cachedIndex0 = index;
        break;
    }
  }

  /**
   * Searches the columns (or the view) for a name and caches the match
   *
   * @param columnName String
   * @return the column index, or -1 if not found
   */
  final int searchColumnIndex(String columnName, int nameInfo) {
    int cc = viewColumns == null ? columnCount : viewColumns.length;
    Column[] refColumns = viewColumns == null ? columns : viewColumns;
    for (int i = 0; i < cc; i++) {
      Column column = refColumns[i];
      // the upper 16 bits of nameInfo hold the name length
      if (column.nameInfo == nameInfo && column.getColumnName().regionMatches(true, 0, columnName, 0, nameInfo >> 16)) {
        // In a view, the index returned and cached is the base list index, not the position in the
        // view.
        if(viewColumns != null) // use the base list index of the view column
          i = refColumns[i].listIndex;
        cacheColumnName(columnName, i);
        return i;
      }
    }
    return -1;
  }

  /**
   * Matches a column name using its name info and returns its index in the column list.
   * fails with ordinal == -1
   * @param variableName
   * @return the column list entry index
   * @see Column#computeNameInfo
   */
  public final int findOrdinal(String variableName) {
    // Returns -1 rather than failing when the name is not found.
    return searchColumnIndex(variableName, Column.computeNameInfo(variableName));
  }

  final void applyDefaults(Variant[] item) {
    // item must not be longer than the columns array. Each variant receives its column's default.
    for (int i = 0; i < item.length; i++) {
      columns[i].getDefault(item[i]);
    }
  }

  /**
   * Moves the column at columnIdx to newIndex, shifting the columns in between, and reindexes the columns.
   *
   * @param columnIdx int
   * @param newIndex int
   */

  final void moveColumn(int columnIdx, int newIndex) {
    // Example with A B C D: moving 3 to 1 gives A D B C, and moving 0 to 2 gives B C A D.
    checkNotView();
    checkIndex(columnIdx);
    checkIndex(newIndex);
    Column currentCol = columns[columnIdx];
    int i = columnIdx;
    if (newIndex < columnIdx) {
      while (i > newIndex) {
        columns[i] = columns[i - 1];
        i--;
      }
    }
    else {
      while (newIndex > i) {
        columns[i] = columns[i + 1];
        i++;
      }
    }
    columns[i] = currentCol;
    // Every column between the two positions changes index, so all list indexes and the name cache
    // are rebuilt.
    reindexColumns();
  }

  private final void checkIndex(int index) {
    if (index < 0 || index >= columnCount)
      DataSetException.badColumnIndex();
  }

  private void checkNotView() {
    if (viewColumns != null) {
      DataSetException.viewNotModifiable();
    }
  }

  final void reindexColumns() {
    resetNameCache();

    // go thru the columns and reset their index
    for (int i = 0; i < columnCount; i++) {
      columns[i].listIndex = i;
    }
    checkNotView();
  }

  private final void checkColumnPairs() {
    for (int i = 0; i < columnCount; i++) {
      for (int k = 0; k < columnCount; k++) {
      }
    }
  }

  /**
   * Adds a column to the list, optionally checking its name and reindexing the columns.
   *
   * @param dataSet
   * @param skipChecks
   * @return index of the added column
   */
  public final int addColumn(StorageDataSet dataSet, Column column, boolean skipChecks, boolean reindex) {
    // verify it has a name
    if (!skipChecks) {
      if (column.getColumnName() == null)
        DataSetException.missingColumnName();
      // verify no duplicates names
      if (searchColumnIndex(column.getColumnName(), column.nameInfo) != -1)
        DataSetException.duplicateColumnName();
    }
    column.bindDataSet(dataSet);
    checkNotView();
    // increase column array if needed
    Column[] newColumns;
    // Grows by 8 slots when full. For example, a full array of 8 becomes 16.
    if (columns == null || columns.length == columnCount) {
      newColumns = new Column[columns == null ? 8 : columns.length + 8];
      System.arraycopy(columns, 0, newColumns, 0, columnCount);
      columns = newColumns;
    }
    // add the column
    columns[columnCount] = column;
    columnCount++;

    // Without reindex, the new column's listIndex is not set and the name cache is kept. The
    // caller must reindex later.
    if (reindex)
      reindexColumns();
    return columnCount - 1;
  }

  /**
   * replaces the column at the given index and reindexes the columns
   * @param column Column
   * @param index int
   */
  final void replaceColumn(StorageDataSet to, int index, Column column) {
    // The name cache is cleared because the cached index for the old column's name would now point
    // at the replacement.
    column.bindDataSet(to);
    columns[index] = column;
    reindexColumns();
  }

  /**
   * For internal use. checks for column naming conflicts.
   * @param index int
   * @param column Column
   */
  final void checkDuplicateName(int index, Column column) {
    // Skips index, so a column can be checked against the list while it replaces its own slot.
    // nameInfo is compared first as a cheap filter before the string compare.
    int nameInfo = column.nameInfo;
    if (column.getColumnName() == null)
      DataSetException.missingColumnName();
    // verify no duplicates names
    Column c;
    for (int i = 0; i < columnCount; i++) {
      if (i != index) {
        c = columns[i];
        if (c.nameInfo == nameInfo &&
            c.getColumnName().equalsIgnoreCase(column.getColumnName())) {
          DataSetException.duplicateColumnName();
        }
      }
    }
  }

  /**
   * Adds a column with name checks and reindexes the columns.
   */

  public final int addColumn(Column column) {
    return addColumn(null, column, defaultFlag, true);
  }

  /**
   * Fills the column list with the given columns without name checks, then reindexes the columns.
   * @param dataSet StorageDataSet
   */
  private final void initColumns(StorageDataSet dataSet, Column[] newColumns) {
    // The sizing matches exactly, so addColumn never grows the array here.
    columns = new Column[newColumns.length];
    try {
      for (int i = 0; i < newColumns.length; i++) {
        addColumn(dataSet, newColumns[i], true, false);
      }
    }
    finally {
      // Runs even if binding fails partway, so the columns already added get consistent indexes
      // and a cleared cache.
      reindexColumns();
    }
  }

  /**
   * Builds the list from clones of the DataSet's columns.
   * @param ds StorageDataSet
   */
  public ColumnList(StorageDataSet ds) {
    // The clones are not bound to any data set.
    initColumns(null, ds.cloneColumns());
  }

  /**
   * Builds the list from the columns of another list, bound to the given DataSet.
   */
  ColumnList(StorageDataSet storage, ColumnList ref) {
    initColumns(storage, ref.copyColumnArray());
 }

  ColumnList(ColumnList ref) {
    this(null, ref);
  }


  /**
   * @param initSize : initial size of the column array
   */
  public ColumnList(int initSize) {
    columns = new Column[initSize];
  }

  /** Default constructor for the eight columns */
  public ColumnList() {
    columns = new Column[8];
  }

  /**
   * <p>
   * Title: Creates a partial view of columns
   * </p>
   * <p>
   * Description: based on available column name lists and the reference column list
   * </p>
   */
  ColumnList createNamedView(ColumnList colList, String[] colNames, Column[] columns2){
    if(colNames == null){
      DataSetException.missingColumnNames();
    }
    // Initial capacity only. columns2 replaces the array below.
    ColumnList view = new ColumnList(colNames.length);

    Column[] names = new Column[colNames.length];
    view.columns = columns2;
    // The view shares columns2 and the count of colList. Only viewColumns limits what it exposes.
    view.columnCount = colList.columnCount;
    for(int i=0; i<colNames.length; i++){
      // Each name is resolved in colList, and its ordinal selects the entry in columns2. An
      // unknown name raises an unknown column name error.
      names[i] = columns2[colList.getColumn(colNames[i]).getOrdinal()];
    }

    view.viewColumns = names;
    return view;
  }

  /**
   * <p>
   * Title: Creates a list over the given column array with this list's column count
   * </p>
   */
  ColumnList createView(ColumnList colList, Column[] columns2){
    // colList only sizes the initial array, which columns2 replaces. The column count comes from
    // this list.
    ColumnList view = new ColumnList(colList.columnCount);
    view.columns = columns2;
    view.columnCount = columnCount;
    return view;
  }

}
