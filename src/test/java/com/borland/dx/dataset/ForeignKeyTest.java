/*
 * Each test shares one MemoryStore between a departments table (Id 1 and 2) and an employees
 * table, links them through the EmpDept foreign key with a given delete action, then checks row
 * counts and located values after inserts, deletes and key changes.
 */
package com.borland.dx.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

import com.borland.dx.memorystore.MemoryStore;

/**
 * A foreign key from employees to departments: inserts must name a department, and deleting or
 * rekeying a department cascades to its employees or is refused.
 */
public class ForeignKeyTest {
  private MemoryStore store;
  private TableDataSet depts;
  private TableDataSet emps;

  private static TableDataSet table(MemoryStore store, String... columns) {
    TableDataSet ds = new TableDataSet();
    ds.setStore(store);
    for (int i = 0; i < columns.length; i++)
      ds.addColumn(columns[i], Variant.INT);
    return ds;
  }

  /**
   * Sets the values by column position; a null entry goes to setAsObject unchanged, which gives an
   * employee with no department.
   */
  private static void add(TableDataSet ds, Integer... values) {
    ds.insertRow(false);
    for (int i = 0; i < values.length; i++)
      ds.setVariant(i, value(values[i]));
    ds.post();
  }

  private static Variant value(Integer i) {
    Variant v = new Variant();
    v.setAsObject(i, Variant.INT);
    return v;
  }

  private static boolean locate(TableDataSet ds, String column, int value) {
    DataRow key = new DataRow(ds, column);
    key.setVariant(column, value(value));
    return ds.locate(key, 0x20);
  }

  @Before
  public void setUp() {
    store = new MemoryStore();
    depts = table(store, "Id");
    emps = table(store, "Id", "DeptId");
    depts.open();
    emps.open();
    add(depts, 1);
    add(depts, 2);
  }

  private void link(int deleteAction) {
    // Employees 10 and 11 reference department 1 and employee 12 department 2; the tests expect
    // action 1 to cascade and action 0 to refuse.
    emps.addForeignKey(new ForeignKeyDescriptor("EmpDept", depts, new String[] {"DeptId"}, new String[] {"Id"}, deleteAction));
    add(emps, 10, 1);
    add(emps, 11, 1);
    add(emps, 12, 2);
  }

  @Test(timeout = 10000)
  public void insertMustNameAnExistingDepartment() {
    link(1);
    // An empty DeptId passes the key check, while department 9, which does not exist, is refused.
    add(emps, 13, null);
    try {
      add(emps, 14, 9);
      fail("missing department accepted");
    }
    catch (ValidationException expected) {
    }
  }

  @Test(timeout = 10000)
  public void cascadeDeletesAndRekeysEmployees() {
    link(1);
    locate(depts, "Id", 1);
    depts.deleteRow();
    // Deleting department 1 also removes employees 10 and 11, leaving only 12.
    assertEquals(1, emps.getRowCount());

    locate(depts, "Id", 2);
    // Changing department 2's Id to 20 is carried into employee 12's DeptId.
    depts.setVariant("Id", value(20));
    depts.post();
    assertTrue(locate(emps, "Id", 12));
    assertEquals(20, emps.getVariantStorage("DeptId").getInt());
  }

  @Test(timeout = 10000)
  public void restrictRefusesDeletingAReferencedDepartment() {
    link(0);
    locate(depts, "Id", 1);
    try {
      depts.deleteRow();
      fail("referenced department deleted");
    }
    catch (ValidationException expected) {
    }
    assertEquals(2, depts.getRowCount());
    assertEquals(3, emps.getRowCount());
  }

  @Test(timeout = 10000)
  public void failedCascadeRollsBackToTheSavepoint() {
    link(1);
    TableDataSet tasks = table(store, "EmpId");
    tasks.open();
    // Tasks reference employees with action 0, so employee 11 cannot go while a task names it; the
    // cascade from department 1 would have to delete it, so the whole delete fails.
    tasks.addForeignKey(new ForeignKeyDescriptor("TaskEmp", emps, new String[] {"EmpId"}, new String[] {"Id"}, 0));
    add(tasks, 11);
    locate(depts, "Id", 1);
    try {
      depts.deleteRow();
      fail("cascade past a restricted employee");
    }
    catch (ValidationException expected) {
    }
    // Nothing of the failed delete remains: both departments and all three employees, including
    // 10, are still there.
    assertEquals(2, depts.getRowCount());
    assertEquals(3, emps.getRowCount());
    assertTrue(locate(emps, "Id", 10));
  }
}
