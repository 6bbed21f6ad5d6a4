/*
 * Builds a sales table whose Total column is filled per Dept group through a
 * CalcAggFieldsListener, then edits rows and reads one group's total at a time by locating a row
 * of that group.
 */
package com.borland.dx.dataset;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * An aggregate column, summed per group by a custom aggregate, follows inserts, updates and
 * deletes.
 */
public class AggregateTest {

  private static void add(TableDataSet ds, String dept, int amount) {
    ds.insertRow(false);
    ds.setString("Dept", dept);
    setAmount(ds, amount);
    ds.post();
  }

  private static void setAmount(TableDataSet ds, int amount) {
    Variant v = new Variant();
    v.setInt(amount);
    ds.setVariant("Amount", v);
  }

  private static int total(TableDataSet ds, String dept) {
    DataRow key = new DataRow(ds, "Dept");
    key.setString("Dept", dept);
    ds.locate(key, 0x20);
    return ds.getVariantStorage("Total").getInt();
  }

  private static TableDataSet sales(String[] groupColumns) {
    TableDataSet ds = new TableDataSet();
    ds.addColumn("Dept", Variant.STRING);
    ds.addColumn("Amount", Variant.INT);
    Column total = ds.addColumn("Total", Variant.INT);
    total.setCalcType(2);
    total.setAgg(new AggDescriptor(groupColumns, null, null));
    // On add the listener hands over the row's amount and on delete its negation; the totals
    // asserted below show these contributions add up, e.g. A = 10 + 7 = 17.
    ds.setCalcAggFieldsListener(new CalcAggFieldsListener() {
      public void calcAggAdd(ReadRow row, ReadWriteRow aggRow) {
        aggRow.setVariant("Total", row.getVariantStorage("Amount"));
      }

      public void calcAggDelete(ReadRow row, ReadWriteRow aggRow) {
        Variant v = new Variant();
        v.setInt(-row.getVariantStorage("Amount").getInt());
        aggRow.setVariant("Total", v);
      }
    });
    ds.open();
    add(ds, "A", 10);
    add(ds, "B", 5);
    add(ds, "A", 7);
    return ds;
  }

  @Test(timeout = 10000)
  public void groupTotalsFollowEdits() {
    TableDataSet ds = sales(new String[] {"Dept"});
    assertEquals(17, total(ds, "A"));
    assertEquals(5, total(ds, "B"));

    // The current row is the B row that total(ds, "B") just located, so B's total becomes 8.
    setAmount(ds, 8);
    ds.post();
    assertEquals(8, total(ds, "B"));

    // Locates the A row holding 10 before deleting it, leaving A with the 7 of its other row.
    total(ds, "A");
    ds.deleteRow();
    assertEquals(7, total(ds, "A"));
  }

  @Test(timeout = 10000)
  public void withoutGroupColumnsAllRowsFormOneGroup() {
    TableDataSet ds = sales(null);
    // With no group columns all three rows share one total, 10 + 5 + 7 = 22, read here from the B
    // row.
    assertEquals(22, total(ds, "B"));
  }
}
