/*
 * Keeps a dataset's calculated lookup and aggregate columns up to date. The static init scans
 * every column and collects a pick-list resolver for each calcLookup column and an aggregate
 * calculator for each aggregate column. Columns that a calculator accepts share that one instance.
 * init returns null when there are neither lookups nor aggregates. add, delete and update pass
 * each row change to every distinct calculator; when the dataset has a calc-agg listener they also
 * run it on a scratch row and the dataset's aggRow. getRowData and getVariant read computed values
 * back, either from a given row or from an internal row id.
 */
package com.borland.dx.dataset;

public class AggManager {
  /**
   * Scratch copy of the changed row, created only when the dataset has a calc-agg listener; every
   * use sits behind the same listener check.
   */
  private DataRow calcRow;
  private StorageDataSet dataSet;
  /**
   * Holds each distinct calculator once, in order of its first column. For example, varAggs [null,
   * A, B, A] gives aggs [A, B]. With lookups only it has length 0, so the loops over it do
   * nothing.
   */
  private AggregateCalculator[] aggs;
  /**
   * Indexed by column and null for non-aggregate columns; several slots may hold the same
   * calculator.
   */
  private AggregateCalculator[] varAggs;
  private PickListResolver[] colReaders;
  /**
   * Non-null whenever a manager exists, because init creates it as soon as it keeps a lookup or
   * aggregate column.
   */
  private boolean[] calcFlags;
  /**
   * The dataset's shared internal row; each long-row method repositions it, so after a call it
   * points at the last row read.
   */
  private InternalRow internalRow;
  private boolean loading;

  /**
   * While true, update handles a change as an add of the new row and ignores the old row.
   */
  public void setLoading(boolean loading) {
    this.loading = loading;
  }

  public boolean isCalc(int col) {
    return calcFlags[col];
  }

  /**
   * Writes each lookup result into the variant storage at the same column index, so var must have
   * the dataset's column layout.
   */
  final void applyColumnReaders(ReadRow inrow, ReadWriteRow var) {
    if (colReaders != null) {
      int i;
      for (i = 0; i < colReaders.length; i++) {
        if (colReaders[i] != null) {
          colReaders[i].lookupFromRow(inrow, var.getVariantStorage(i));
        }
      }
    }
  }

  /**
   * Aggregates are filled first, then lookups; loadCalcRow passes one row as both inrow and
   * outrow.
   */
  public void getRowData(ReadRow inrow, ReadWriteRow outrow) {
    int i;
    if (aggs != null) {
      for (i = 0; i < aggs.length; i++) {
        aggs[i].fillAggregates(inrow, outrow);
      }
    }

    if (colReaders != null) {
      applyColumnReaders(inrow, outrow);
    }
  }

  public void getRowData(long inrow, ReadWriteRow outrow) {
    // Moves the shared internal row to the given row id before anything reads from it.
    internalRow.setInternalRow(inrow);
    int i;
    if (aggs != null) {
      for (i = 0; i < aggs.length; i++) {
        aggs[i].fillAggregates(internalRow, outrow);
      }
    }

    if (colReaders != null) {
      applyColumnReaders(internalRow, outrow);
    }
  }

  /**
   * A lookup resolver takes precedence over an aggregate; col should be a column isCalc reports
   * true for, since only those have a resolver or calculator.
   */
  public void getVariant(long inrow, int col, Variant outvar) {
    internalRow.setInternalRow(inrow);
    if (colReaders != null && colReaders[col] != null) {
      colReaders[col].lookupFromRow(internalRow, outvar);
    } else {
      varAggs[col].updateColumn(internalRow, col, outvar);
    }
  }

  public void getVariant(ReadRow inrow, int col, Variant outvar) {
    if (colReaders != null && colReaders[col] != null) {
      colReaders[col].lookupFromRow(inrow, outvar);
    } else {
      varAggs[col].updateColumn(inrow, col, outvar);
    }
  }

  /**
   * Passes the row and the dataset's aggRow to accumulate on every calculator; callers run it
   * right after the listener has filled aggRow.
   */
  private final void deleteRowFromAggs(ReadRow row) {
    for (int k = 0; k < aggs.length; k++) {
      aggs[k].accumulate(row, this.dataSet.aggRow);
    }
  }

  private final void loadCalcRow(ReadRow row) {
    // aggRow is reset first so values from the previous listener call do not carry over.
    this.dataSet.aggRow.resetValues();
    row.copyTo(this.calcRow);
    getRowData(this.calcRow, this.calcRow);
  }

  public void update(ReadRow orow, ReadRow row, long xrow) {
    if (this.loading) {
      add(row, xrow);
    } else {
      int i;
      for (i = 0; i < aggs.length; i++) {
        aggs[i].replaceRow(orow, row, xrow);
      }

      if (this.dataSet.calcAggFieldsListener != null) {
        // The listener sees a delete of the old row and then an add of the new one, each with a
        // freshly reset aggRow that is accumulated immediately afterwards.
        loadCalcRow(orow);
        this.dataSet.calcAggFieldsListener.calcAggDelete(this.calcRow, this.dataSet.aggRow);
        deleteRowFromAggs(orow);
        loadCalcRow(row);
        this.dataSet.calcAggFieldsListener.calcAggAdd(this.calcRow, this.dataSet.aggRow);
        deleteRowFromAggs(row);
      }

    }
  }

  public void delete(ReadRow row, long xrow) {
    int i;
    for (i = 0; i < aggs.length; i++) {
      aggs[i].deleteRow(row, xrow);
    }

    if (this.dataSet.calcAggFieldsListener != null) {
      loadCalcRow(row);
      this.dataSet.calcAggFieldsListener.calcAggDelete(this.calcRow, this.dataSet.aggRow);
      deleteRowFromAggs(row);
    }
  }

  public void add(ReadRow row, long xrow) {

    int i;
    for (i = 0; i < aggs.length; i++) {
      aggs[i].addRow(row, xrow);
    }

    if (this.dataSet.calcAggFieldsListener != null) {
      loadCalcRow(row);
      this.dataSet.calcAggFieldsListener.calcAggAdd(this.calcRow, this.dataSet.aggRow);
      deleteRowFromAggs(row);
    }
  }

  public void close() {
    int i;
    for (i = 0; i < aggs.length; i++) {
      aggs[i].closeAggregates();
    }
  }

  public void reOpen() {
    int i;
    for (i = 0; i < aggs.length; i++) {
      aggs[i].openAggregates();
    }
  }


  /**
   * aggCount must equal the number of distinct calculators in varAggs, which init supplies as
   * distinctColCount, so every slot of aggs gets filled.
   */
  AggManager(StorageDataSet ds, boolean[] calcFlags, AggregateCalculator[] varAggs, int aggCount, PickListResolver[] colReaders) {
    this.calcFlags = calcFlags;
    this.aggs = new AggregateCalculator[aggCount];
    this.varAggs = varAggs;
    this.colReaders = colReaders;
    this.dataSet = ds;
    this.internalRow = ds.getInternalRow();
    // Pick-list lookups alone also reach the listener, so calcRow does not wait for aggregates.
    if (ds.calcAggFieldsListener != null) {
      this.calcRow = new DataRow(ds, null, false);
    }
    if (varAggs != null) {
      int acIndex = -1;
      int i;
      for (i = 0; i < varAggs.length; i++) {
        if (varAggs[i] != null) {
          // Identity check keeps a shared calculator from being added or prepared twice.
          if (!containsAgg(varAggs[i])) {
            this.aggs[++acIndex] = varAggs[i];
            this.aggs[acIndex].prepareAggregates();
          }
        }
      }
    }
  }

  private boolean containsAgg(AggregateCalculator agg) {
    for (int i = 0; i < aggs.length; i++) {
      if (aggs[i] == agg) {
        return true;
      }
    }
    return false;
  }

  /**
   * Reuses the first existing calculator whose needsAggDataSet2 accepts the column and registers
   * the column on it; otherwise it creates a new one. The slot colNum is still null at this point,
   * so it never matches itself. The result tells init whether to count a new distinct calculator.
   */
  private static boolean addAgg(AggregateCalculator[] varAggs, StorageDataSet tDataSet, Column column, int colNum) {
    boolean newInstance = true;

    for (int i = 0; i < varAggs.length; i++) {
      if (varAggs[i] != null) {
        if (varAggs[i].needsAggDataSet2(column)) {
          varAggs[i].initColumn(tDataSet, colNum);
          varAggs[colNum] = varAggs[i];
          newInstance = false;
          break;
        }
      }
    }

    if (newInstance) {
      varAggs[colNum] = new AggregateCalculator(tDataSet, colNum);
      varAggs[colNum].initColumn(tDataSet, colNum);
    }

    return newInstance;
  }

  /**
   * True only for calcType 2 columns that have an aggregate descriptor; every named group column
   * must exist, else unknownGroupColumn is raised.
   */
  private static boolean isAggCalcColumn(StorageDataSet tDataSet, Column column, int colNum) {
    boolean aggCalcColumn = false;
    if (column.getCalcType() == 2) {
      aggCalcColumn = true;
      AggDescriptor aggDesc = tDataSet.getColumn(colNum).getAgg();
      if (aggDesc == null) {
        aggCalcColumn = false;
      } else {
        String[] gdl = aggDesc.getGroupColumnNames();
        if (gdl != null) {
          for (int i = 0; i < gdl.length; i++) {
            if (tDataSet.hasColumn(gdl[i]) == null) {
              DataSetException.unknownGroupColumn();
            }
          }
        }
      }
    }
    return aggCalcColumn;
  }

  public static AggManager init(StorageDataSet ds) {
    Column[] columns = ((ReadRow) ds).columnList.columns;
    int cc = ((ReadRow) ds).columnList.columnCount;
    AggregateCalculator[] varAggs = null;
    PickListResolver[] colReaders = null;
    boolean[] calcFlags = null;
    int distinctColCount = 0;

    for (int i = 0; i < cc; i++) {
      Column column = columns[i];
      column.prepareCalc(ds);

      if (column.pickListResolver != null && column.pickListResolver.calcLookup) {
        if (calcFlags == null) {
          calcFlags = new boolean[cc];
        }
        calcFlags[i] = true;
        if (colReaders == null) {
          colReaders = new PickListResolver[cc];
        }
        colReaders[i] = column.pickListResolver;
      }

      if (isAggCalcColumn(ds, column, i)) {
        if (calcFlags == null) {
          calcFlags = new boolean[cc];
        }
        calcFlags[i] = true;

        if (varAggs == null) {
          varAggs = new AggregateCalculator[cc];
        }

        boolean newInstance = addAgg(varAggs, ds, columns[i], i);
        if (newInstance) {
          distinctColCount++;
        }
      }
    }

    // Nothing to calculate, so the dataset gets no manager.
    if (varAggs == null && colReaders == null) {
      return null;
    }

    return new AggManager(ds, calcFlags, varAggs, distinctColCount, colReaders);
  }
}
