package com.borland.dx.dataset;

import java.io.Serializable;

/**
 * Makes a column an aggregate of another column, per group of rows with equal group columns.
 */
public class AggDescriptor implements Serializable {
  private static final long serialVersionUID = 1L;

  private String[] groupColumnNames;
  private String aggColumnName;
  private AggOperator aggOperator;

  /**
   * @param groupColumnNames the columns that form a group, or null for one group of all rows
   * @param aggColumnName the column aggregated, or null for a custom aggregate of the column itself
   * @param aggOperator the operator, or null for a custom aggregate computed by the data set's
   * CalcAggFieldsListener
   */
  public AggDescriptor(String[] groupColumnNames, String aggColumnName, AggOperator aggOperator) {
    this.groupColumnNames = groupColumnNames;
    this.aggColumnName = aggColumnName;
    this.aggOperator = aggOperator;
  }

  public String[] getGroupColumnNames() {
    return groupColumnNames;
  }

  public String getAggColumnName() {
    return aggColumnName;
  }

  public AggOperator getAggOperator() {
    return aggOperator;
  }

  /**
   * True if this descriptor groups by the given columns.
   */
  boolean a(String[] groupColumns) {
    int count = groupColumnNames == null ? 0 : groupColumnNames.length;
    if (count != groupColumns.length)
      return false;
    for (int i = 0; i < count; i++) {
      if (!groupColumnNames[i].equalsIgnoreCase(groupColumns[i]))
        return false;
    }
    return true;
  }
}
