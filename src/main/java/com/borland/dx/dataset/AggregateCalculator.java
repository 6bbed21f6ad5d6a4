/*
 * Maintains per-group aggregate values for columns of a StorageDataSet. The constructor sizes the
 * per-column operator table and the group-name array. initColumn is then called once per
 * aggregated column: it clones or creates that column's operator and, when the first initialized
 * operator needs one, builds a separate aggregate data set keyed by the group columns.
 * prepareAggregates must run after all initColumn calls, because it sorts and opens that data set,
 * builds the shared aggRow and packs the non-null operators into activeOperators. addRow,
 * deleteRow, replaceRow and accumulate then find or create the group row, let the operators update
 * it and post it, while fillAggregates and updateColumn read results back.
 */
package com.borland.dx.dataset;

class AggregateCalculator {

  /**
   * Counts the initColumn calls so far; prepareAggregates sizes activeOperators from it, and
   * initColumn builds the aggregate data set only while it is 1.
   */
  private int operatorCount = 0;

  /**
   * Set by prepareAggregates when at least one column has an operator; the update methods do
   * nothing while it is false.
   */
  private boolean hasActiveOperators;

  /**
   * Indexed by column ordinal in the source data set, with null where a column has no aggregate.
   */
  private AggOperator[] columnOperators;
  /**
   * Holds the non-null entries of columnOperators packed in ordinal order, and is filled only by
   * prepareAggregates.
   */
  private AggOperator[] activeOperators;
  private String[] groupColumns;

  /**
   * Stays null unless the first initialized operator needs a separate data set; each update method
   * returns early while it is null.
   */
  private StorageDataSet aggDataSet;
  /**
   * Shared search row over the group columns, reused for every locate and for inserting new group
   * rows.
   */
  private DataRow aggRow;

  /**
   * Locates the agg row for the group of the given row.
   *
   * @param row ReadRow
   */

  private boolean locateGroup(ReadRow row) {
    if (aggDataSet == null) {
      // Without an aggregate data set, the first active operator does the locating itself, so
      // prepareAggregates must already have run.
      return activeOperators[0].locate(row);
    }
    else {
      // Copying into aggRow keeps only the group columns, so the locate matches on the group key
      // alone.
      row.copyTo(aggRow);
      return aggDataSet.locate(aggRow, 32);
    }
  }

  /**
   * Adds the currently located agg value to the specified row.
   * This row locate does not update the state of any agg. It just
   * locates the group.
   *
   * @param row   ReadRow
   * @param result ReadWriteRow
   */
  void fillAggregates(ReadRow row, ReadWriteRow result) {

    // The found flag is not checked here.
    locateGroup(row);
    Column[] resultColumns = result.columnList.getViewOrAllColumns();

    for (int i = 0; i < resultColumns.length; i++) {
      Column column = resultColumns[i];
      // columnOperators is indexed by the column's r value, while the storage is taken by position
      // i in the result row.
      if (columnOperators[column.r] != null) {
        columnOperators[column.r].a(result.getVariantStorage(i));
      }
    }
  }

  /**
   * The aggregate value of the column with the given ordinal is stored in result.
   *
   * @param column int
   */
  void updateColumn(ReadRow row, int column, Variant result) {
    if (columnOperators[column] != null) {
      locateGroup(row);
      columnOperators[column].a(result);
    }
  }

  /**
   * Updates the agg row of the given row's group to include the values of update.
   *
   * @param row ReadRow
   * @param update ReadWriteRow
   */
  void accumulate(ReadRow row, ReadWriteRow update) {

    if (hasActiveOperators && aggDataSet != null) {
      // Creates the group row if its key is new and leaves aggDataSet positioned on it before the
      // operators write.
      addGroupRow(row);
      int columnCount = aggDataSet.getColumnCount();
      for (int i = 0; i < columnOperators.length; i++) {
        Column sourceColumn = row.getColumn(i);
        if (columnOperators[i] != null) {
          // Columns left unassigned in update are skipped, so they do not change the aggregate.
          if (update.isUnassignedNull(sourceColumn.getColumnName())) {
            continue;
          }
          columnOperators[i].b(update.getVariantStorage(sourceColumn.getColumnName()));
        }
      }
      aggDataSet.post();
    }
  }

  void replaceRow(ReadRow oldRow, ReadRow newRow, long type) {

    if (hasActiveOperators && aggDataSet != null) {
      // Removing the old row's contribution before adding the new one keeps totals right when an
      // edit moves a row to another group.
      deleteRow(oldRow, type);
      addRow(newRow, type);
    }
  }

  void deleteRow(ReadRow row, long type) {

    if (hasActiveOperators && aggDataSet != null) {
      locateGroup(row);
      for (int i = 0; i < activeOperators.length; i++) {
        if (activeOperators[i] != null) {
          activeOperators[i].delete(row, type);
        }
      }
      aggDataSet.post();
    }
  }

  /**
   * The aggregate row is updated
   *
   * @param row ReadRow
   */
  void addRow(ReadRow row, long type) {

    if (hasActiveOperators && aggDataSet != null) {
      // added tells each operator whether the group row was just created.
      boolean added = addGroupRow(row);
      for (int i = 0; i < activeOperators.length; i++) {
        if (activeOperators[i] != null) {
          activeOperators[i].add(row, type, added);
        }
      }
      aggDataSet.post();
    }
  }

  /**
   * Returns true only when a new group row was inserted; the second locate repositions aggDataSet
   * on that new row.
   */
  private boolean addGroupRow(ReadRow row) {
    if (!locateGroup(row)) {
      row.copyTo(aggRow);
      aggDataSet.addRow(aggRow);
      locateGroup(row);
      return true;
    }
    return false;
  }


  /**
   * Must be called for every aggregated column before prepareAggregates.
   */
  void initColumn(StorageDataSet dataSet, int columnOrdinal) {

    operatorCount++;
    Column column = dataSet.getColumn(columnOrdinal);
    AggDescriptor aggDescriptor = column.getAgg();
    columnOperators[columnOrdinal] = aggDescriptor.getAggOperator();
    // With no operator in the descriptor a CustomAggOperator is used; otherwise the descriptor's
    // operator is cloned, giving this calculator its own instance.
    if (columnOperators[columnOrdinal] == null) {
      columnOperators[columnOrdinal] = new CustomAggOperator();
    }
    else {
      columnOperators[columnOrdinal] = (AggOperator) columnOperators[columnOrdinal].clone();
    }
    String[] agGroupColumns = dataSet.getColumn(columnOrdinal).getAgg().getGroupColumnNames();
    if (agGroupColumns != null) {
      // Copies as many names as groupColumns holds, and the constructor sized that array from the
      // column the calculator was created for.
      System.arraycopy(agGroupColumns, 0, groupColumns, 0, groupColumns.length);
    }

    // The aggregate data set is built only while the first column is processed; later columns just
    // add their result columns to it.
    if (operatorCount == 1 &&
        columnOperators[columnOrdinal].needsAggDataSet()) {
      aggDataSet = dataSet.b(groupColumns);
      for (int i = 0; i < groupColumns.length; i++) {
        Column groupColumn = dataSet.getColumn(groupColumns[i]);
        // Group columns come first, each with its source column's name and type, so aggRow and the
        // sort can use the same names.
        aggDataSet.addColumn(groupColumn.getColumnName(), groupColumn.getDataType());
      }
    }
    Column aggColumn = null;
    if (aggDataSet != null) {
      // The result column copies the source column's name, caption and type.
      aggColumn = new Column(column.getColumnName(), column.getCaption(),
                             column.getDataType());
      aggDataSet.addColumn(aggColumn);
    }
    Column aggSourceColumn;
    // A custom operator without an aggregate column name aggregates its own column; otherwise the
    // named column is the source.
    if (aggDescriptor.getAggColumnName() == null &&
        columnOperators[columnOrdinal] instanceof CustomAggOperator) {
      aggSourceColumn = column;
    }
    else {
      aggSourceColumn = dataSet.getColumn(aggDescriptor.getAggColumnName());
    }
    columnOperators[columnOrdinal].init(dataSet,
                                        groupColumns, aggDataSet,
                                        aggColumn, aggSourceColumn);
  }

  final boolean needsAggDataSet2(Column paramColumn) {
    AggDescriptor descriptor = paramColumn.getAgg();
    AggOperator operator = descriptor.getAggOperator();
    // Further checks happen only when descriptor.a accepts groupColumns. The result is false if
    // the column's own operator exists and needs no data set. Otherwise it is the answer of the
    // first non-null entry of columnOperators, or false if there is none.
    if (descriptor.a(groupColumns)) {
      if (operator != null &&
          !operator.needsAggDataSet()) {
        return false;
      }
      for (int i = 0; i < columnOperators.length; i++) {
        if (columnOperators[i] != null) {
          return columnOperators[i].needsAggDataSet();
        }
      }
    }
    return false;
  }

  final void closeAggregates() {
    if (aggDataSet != null) {
      aggDataSet.close();
    }
  }

  final void openAggregates() {
    if (aggDataSet != null) {
      aggDataSet.open();
    }
  }

  void prepareAggregates() {

    // Has one slot per initColumn call.
    activeOperators = new AggOperator[operatorCount];

    // The aggDataSet is only open if it is being used
    if (aggDataSet != null) {
      // Sorting by the group columns is skipped when there are none.
      if (groupColumns != null && groupColumns.length > 0) {
        SortDescriptor sortDescriptor = new SortDescriptor(groupColumns,
            false, false);
        aggDataSet.setSort(sortDescriptor);
      }
      aggDataSet.open();

      aggRow = new DataRow(aggDataSet, groupColumns);
    }
    // Starts at -1 because it is pre-incremented before each store.
    int activeCount = -1;
    hasActiveOperators = false;
    for (int i = 0; i < columnOperators.length; i++) {
      if (columnOperators[i] != null) {
        activeOperators[++activeCount] = columnOperators[i];
        // Each operator is opened with the aggregate data set, which may be null.
        activeOperators[activeCount].open(aggDataSet);
        hasActiveOperators = true;
      }
    }
  }

  AggregateCalculator(StorageDataSet dataSet, int columnOrdinal) {
    columnOperators = new AggOperator[dataSet.getColumnCount()];
    String[] agGroupColumns = dataSet.getColumn(columnOrdinal).getAgg().getGroupColumnNames();
    groupColumns = new String[agGroupColumns == null ? 0 : agGroupColumns.length];
  }
}
