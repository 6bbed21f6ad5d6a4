/*
 * Builds departments with depts(count) and an employees table whose DeptName column (calc type 3)
 * is filled from a pick list by matching DeptId against the departments' Id and taking Name.
 */
package com.borland.dx.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A lookup column shows the pick list value that its destination column names.
 */
public class PickListTest {

  private static Variant value(int i) {
    Variant v = new Variant();
    v.setInt(i);
    return v;
  }

  /** Departments 1 to count, named "dept" and their id. */
  private static TableDataSet depts(int count) {
    TableDataSet depts = new TableDataSet();
    depts.addColumn("Id", Variant.INT);
    depts.addColumn("Name", Variant.STRING);
    depts.open();
    for (int i = 1; i <= count; i++) {
      depts.insertRow(false);
      depts.setVariant("Id", value(i));
      depts.setString("Name", "dept" + i);
      depts.post();
    }
    return depts;
  }

  @Test(timeout = 10000)
  public void lookupColumnFollowsItsKey() {
    TableDataSet depts = depts(3);

    TableDataSet emps = new TableDataSet();
    emps.addColumn("Name", Variant.STRING);
    emps.addColumn("DeptId", Variant.INT);
    Column deptName = emps.addColumn("DeptName", Variant.STRING);
    deptName.setCalcType(3);
    // Maps emps.DeptId to depts.Id and shows depts.Name; the lookup is filled as soon as DeptId is
    // set, before the post, and keeps its value after it.
    deptName.setPickList(new PickListDescriptor(depts, new String[] {"Id"}, new String[] {"Name"},
        new String[] {"DeptId"}, "Name", false));
    emps.open();
    emps.insertRow(false);
    emps.setString("Name", "ann");
    emps.setVariant("DeptId", value(2));
    assertEquals("dept2", emps.getString("DeptName"));
    emps.post();
    assertEquals("dept2", emps.getString("DeptName"));

    // After posting DeptId 3 the lookup reads "dept3".
    emps.setVariant("DeptId", value(3));
    emps.post();
    assertEquals("dept3", emps.getString("DeptName"));
    // No department has Id 9, so the lookup gives a null DeptName.
    emps.setVariant("DeptId", value(9));
    assertTrue(emps.isNull("DeptName"));
  }

  /** With lookups and no aggregates, the aggregate listener still sees each added row's lookup. */
  @Test(timeout = 10000)
  public void aggregateListenerSeesTheLookupOfAnAddedRow() {
    // This table has a lookup column but no aggregate column; the listener is still called when a
    // row is posted.
    TableDataSet depts = depts(1);
    TableDataSet emps = new TableDataSet();
    emps.addColumn("DeptId", Variant.INT);
    Column deptName = emps.addColumn("DeptName", Variant.STRING);
    deptName.setCalcType(3);
    deptName.setPickList(new PickListDescriptor(depts, new String[] {"Id"}, new String[] {"Name"},
        new String[] {"DeptId"}, "Name", false));
    final StringBuilder added = new StringBuilder();
    emps.setCalcAggFieldsListener(new CalcAggFieldsListener() {
      public void calcAggAdd(ReadRow row, ReadWriteRow aggRow) {
        // Records the lookup value the added row carries when the listener sees it; with depts(1)
        // the only name is "dept1".
        added.append(row.getString("DeptName"));
      }

      public void calcAggDelete(ReadRow row, ReadWriteRow aggRow) {
      }
    });
    emps.open();
    emps.insertRow(false);
    emps.setVariant("DeptId", value(1));
    emps.post();
    assertEquals("dept1", added.toString());
  }
}
