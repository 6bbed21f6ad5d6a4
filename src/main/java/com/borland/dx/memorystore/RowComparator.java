package com.borland.dx.memorystore;

import com.borland.dx.dataset.SortDescriptor;

/** Compares rows for sorting. */
final class RowComparator
{
	/** Compare the primary and secondary columns ignoring case. */
	boolean caseInsensitive;
  /** Result of the last comparison. */
  int result;
  /** Row currently selected from {@link #rows} by {@link #selectRow(int)}. */
  int row;
	
  /** An array of columns which are sorted, in the order they are sorted. */
  private ColumnCompare[] columns;
  /** The primary sort column. */
  private ColumnCompare firstColumn;
  /** Indicates whether the primary column sorts in descending order. */
  private boolean descending;
  /**
   * Per-column descending flags, indexed like columns. Kept only when getDescending() is non-empty
   * and isDescending() is false; otherwise null.
   */
  private boolean[] descendingFlags;
  /** Number of columns in {@link RowComparator#columns}. */
  private int columnCount;

  /** This array has one member for each record, and is retained here as a reference. */
  private int[] rows;
  /** Index into rows of the selected row.
   */
  int rowIndex;

  /** Index into rows, used while scanning.
   */
  int position;
  /**
   * Lower limit left by narrowRange(), as position holds the upper one.
   */
  int lowIndex;
  
  /** Nested comparator; not used here. */
  private RowComparator nestedComparator;
  /**
   * Changed only by clearRecording() and updateRecording(); the constructor enables it only for
   * case-sensitive sorts.
   */
  private boolean recordingEnabled;
  
  /** Disables duplicate recording.
   */
  final void clearRecording()
  {
    this.recordingEnabled = false;
  }

  /** Enables duplicate recording when the primary column asks for it.
   */
  final void updateRecording()
  {
  	if ( this.firstColumn.trackDuplicates )
  	  this.recordingEnabled = true;
    else
      this.recordingEnabled = false;
  }//updateRecording()

  /** scanDownward()
   * Selects the row at position and scans backward from position + stepSize
   * while the scanned rows still sort after the selected row.
   * @return the index following the last scanned position.
   */
  final int scanDownward(int position, int stepSize, boolean uniqueInAllColumns) {
    this.selectRow(position);
    // skipBackward() pre-decrements, so the first row compared is position + stepSize - 1; for
    // position 3 and stepSize 2 that is index 4.
    this.position = position + stepSize;
    while (true)
    {
      skipBackward();
      // At index -1 the result may be left from an earlier row, so the index check keeps rows[-1]
      // from being read.
      if ((this.result >= 0) && (this.position >= 0))
      {
        this.compareColumns(this.columnCount, this.rows[this.position], this.row, uniqueInAllColumns);
        // A primary-column tie keeps scanning only while the remaining columns still place the
        // scanned row after the selected one.
        if (this.result > 0)
          continue;
      }
      return this.position + 1;
    }
  }//scanDownward()

  void skipBackward()
  {
  	if (this.descending)
    {
      if (this.caseInsensitive) {
        while ((--this.position > -1) &&
               ((this.result = this.firstColumn.compareIgnoreCase(this.rows[this.position], this.row)) < 0)) {}
      }
      else {
        while ((--this.position > -1) &&
               ((this.result = this.firstColumn.compare(this.rows[this.position], this.row)) < 0)) {}
    	}
      // Negated so callers test one sign for both sort directions.
      this.result = -this.result;
    }
    else
    {	//ascending
      if (this.caseInsensitive)
      {
        while ((--this.position > -1) &&
               ((this.result = this.firstColumn.compareIgnoreCase(this.rows[this.position], this.row)) > 0)) {}
      }
      else {
        while ((--this.position > -1) &&
               ((this.result = this.firstColumn.compare(this.rows[this.position], this.row)) > 0)) {}
      }
    }
  }

  /** Narrow the range of the rows array around the selected row, stepping both limits
   *  with the primary column and comparing the remaining columns on ties.
   *  @param lowerLimit start of the first scan, kept in {@link #lowIndex}.
   *  @param upperLimit start of the second scan, kept in {@link #position}.
   */
  final void narrowRange(int lowerLimit, int upperLimit)
	{
    /* Step the lower limit */
    this.lowIndex = lowerLimit;
    this.position = upperLimit;
    do
    {
       // The returned limit is used even when the loop then breaks, so lowIndex always holds the
       // last stepped position.
       this.lowIndex = this.firstColumn.stepLow(this.lowIndex, this.caseInsensitive, this.descending);
       if (this.descending)
         this.result = -this.firstColumn.lastResult;
       else
         this.result = this.firstColumn.lastResult;
       if (this.result > 0)
    		 break;	//nothing more to find

       // Passing true breaks full ties by row number, so the loop cannot stop on an exact tie.
       this.compareColumns(this.columnCount, this.rows[this.lowIndex], this.row, true);
    }//do while (
    while (this.result < 0);

    /* Step the upper limit */
    do
    {
      this.position = this.firstColumn.stepHigh(this.position, this.caseInsensitive, this.descending);
      if (this.descending)
        this.result = -this.firstColumn.lastResult;
      else
        this.result = this.firstColumn.lastResult;
      if (this.result < 0)
    		return;	//nothing more to find

      this.compareColumns(this.columnCount, this.rows[this.position], this.row, true);
    }
    while (this.result > 0);
	}//narrowRange()

  /** Selects the row at index as the row to compare against. */
  final void selectRow(int index)
  {
    //Let the primary column prepare for comparisons against this row.
    this.rowIndex = index;
    this.row = this.rows[index];
    // row must be set before this call, which receives it.
    this.firstColumn.prepare(rows, this.row);
  }

  /** Evaluates the secondary columns, so full equality can be determined.
   *  Equal rows are recorded as duplicates when recording is enabled.
   */
  private final void compareColumns(int columnCount, int row1, int row2, boolean sortMapping)
  {
    if (columnCount > 1)
    {
      // Starts at 1 because the caller has already compared column 0. Stops at the first column
      // that differs.
      for (int scope = 1; (this.result == 0) && (scope < columnCount); scope++)
      {
        if (this.caseInsensitive)
          this.result = this.columns[scope].compareIgnoreCase(row1, row2);
        else
        	this.result = this.columns[scope].compare(row1, row2);
        // Columns past the end of the flags array sort ascending.
        if(this.descendingFlags != null && scope < this.descendingFlags.length && this.descendingFlags[scope])
        	this.result = -this.result;
      }
    }
    if (this.result == 0)
    {
      if( this.recordingEnabled )
      {
      	// The larger row number is always passed first.
      	if (row1 > row2)
          this.firstColumn.recordDuplicate(row1, row2);
        else
      		this.firstColumn.recordDuplicate(row2, row1);
      }

      // Breaks ties by row number so distinct rows never compare equal; rows 7 and 4 give 3.
      if( sortMapping )
        this.result = row1 - row2;
    }//if
  }//compareColumns()


  /** Compare the primary or subsequent columns of two records.
   * @return the comparison result.
   */
  final int compareRows(int columnCount, int row1, int row2)
  {
    if (this.caseInsensitive)
      this.result = this.firstColumn.compareIgnoreCase(row1, row2);
    else {
      this.result = this.firstColumn.compare(row1, row2);
    }
    // The descending negation applies only to the primary result. Secondary columns use their own
    // flags.
    if( this.result == 0 )
    	this.compareColumns(columnCount, row1, row2, false);
    else
    if( this.descending )
      this.result = -this.result;

    return this.result;
  }

  /**
   * Unlike compareRows(), this always uses every column and never returns 0 for two distinct rows.
   */
  final int compareValues(int row1, int row2)
  {
    if (this.caseInsensitive)
      this.result = this.firstColumn.compareIgnoreCase(row1, row2);
    else
      this.result = this.firstColumn.compare(row1, row2);

    if( this.result == 0 )
    	this.compareColumns(this.columnCount, row1, row2, true);
    else
    if( this.descending )
      this.result = -this.result;

    return this.result;
  }

private final void reserved(){}

  /** Replaces the row index array.
   */
  final void setRows(int[] rows)
  {
  	this.rows = rows;
  }

  RowComparator(int[] rowsValues, ColumnCompare[] mappedColumns, SortDescriptor sortDescriptor)
  {
  	this.columns = mappedColumns;
    this.rows = rowsValues;
    // mappedColumns must have at least one entry; index 0 is the primary column.
    this.firstColumn = mappedColumns[0];
    this.columnCount = mappedColumns.length;
    this.caseInsensitive = sortDescriptor.isCaseInsensitive();
    this.descendingFlags = sortDescriptor.getDescending();
    if(sortDescriptor.isDescending() || (this.descendingFlags != null && this.descendingFlags.length < 1))
      this.descendingFlags = null;

    if(this.descendingFlags != null)
      this.descending = this.descendingFlags[0];


    //Duplicate recording applies only to case-sensitive sorts.
    if(!this.caseInsensitive)
    this.updateRecording();
  }//constructor()
}
