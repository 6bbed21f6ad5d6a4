package com.borland.dx.dataset;

public class CustomAggOperator extends AggOperator {

	private static final long serialVersionUID = 1L;

	  /**
	   * Always false. add and delete below ignore every row.
	   */
	  final public boolean isUpdatable(){
	    return false;
	  }

		/**
		 * Called for an added row; does nothing here.
		 */
		public void add(ReadRow dataRow, long currentRow, boolean match) {
			;
		}

	  /**
	   * Called for a deleted row; does nothing here.
	   */
	  public void delete(ReadRow dataRow, long currentRow) {
	    ;
	  }

}
