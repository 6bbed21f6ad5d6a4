/*
 * Each test fills a TableDataSet with the fourteen people of NAMES, applies a SortDescriptor or a
 * savepoint, and checks the row order by walking the rows with first() and next(), or checks what
 * locate finds.
 */
package com.borland.dx.memorystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.SortDescriptor;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.ValidationException;
import com.borland.dx.dataset.Variant;

/**
 * Rows of a table data set sorted, located and kept in order in memory.
 */
public class SortedMemoryIndexTest {
  private static final String[] NAMES = {"kim", "Bob", "eve", "Al", "joe", "Dan", "liz", "Cy", "amy", "Hal", "guy", "Fay", "ian", "bea"};

  private static TableDataSet people() {
    TableDataSet ds = new TableDataSet();
    ds.addColumn("Name", Variant.STRING);
    ds.addColumn("Age", Variant.INT);
    ds.open();
    for (int i = 0; i < NAMES.length; i++)
      add(ds, NAMES[i], i == 4 ? null : Integer.valueOf(20 + (i * 7) % 5));
    return ds;
  }

  private static void add(TableDataSet ds, String name, Integer age) {
    ds.insertRow(false);
    ds.setString("Name", name);
    Variant v = new Variant();
    v.setAsObject(age, Variant.INT);
    ds.setVariant("Age", v);
    ds.post();
  }

  private static List<String> rows(TableDataSet ds) {
    List<String> rows = new ArrayList<String>();
    for (boolean more = ds.first(); more; more = ds.next())
      rows.add(ds.getVariantStorage("Age") + ":" + ds.getString("Name"));
    return rows;
  }

  @Test(timeout = 10000)
  public void sortsByKeysAndLocates() {
    TableDataSet ds = people();
    ds.setSort(new SortDescriptor(new String[] {"Age", "Name"}));
    List<String> sorted = rows(ds);
    // The ageless row sorts first, and among the age 20 rows Dan precedes guy.
    assertEquals(":joe", sorted.get(0));
    assertEquals("20:Dan", sorted.get(1));
    assertEquals("20:guy", sorted.get(2));
    assertEquals("24:ian", sorted.get(sorted.size() - 1));
    // Starts at index 2 so the ageless row is not compared; two-digit ages compare correctly as
    // strings.
    for (int i = 2; i < sorted.size(); i++) {
      String[] a = sorted.get(i - 1).split(":"), b = sorted.get(i).split(":");
      assertTrue(sorted.toString(), a[0].compareTo(b[0]) < 0 || a[0].equals(b[0]) && a[1].compareTo(b[1]) < 0);
    }

    DataRow key = new DataRow(ds, "Age");
    Variant v = new Variant();
    v.setInt(22);
    key.setVariant("Age", v);
    // Bob, Fay and liz are 22; the second locate must land on a name after the first one found.
    assertTrue(ds.locate(key, 0x20));
    String first = ds.getString("Name");
    assertTrue(ds.locate(key, 0x02));
    assertTrue(first.compareTo(ds.getString("Name")) < 0);
    v.setInt(99);
    key.setVariant("Age", v);
    assertFalse(ds.locate(key, 0x20));
  }

  @Test(timeout = 10000)
  public void descendingCaseInsensitiveSortKeepsEditedRowsInOrder() {
    TableDataSet ds = people();
    ds.setSort(new SortDescriptor(new String[] {"Name"}, true, true));
    List<String> sorted = rows(ds);
    // Ignoring case, descending order puts liz first and Al last.
    assertEquals("22:liz", sorted.get(0));
    assertEquals("21:Al", sorted.get(sorted.size() - 1));

    DataRow key = new DataRow(ds, "Name");
    key.setString("Name", "AMY");
    assertTrue(ds.locate(key, 0x20 | 0x08));
    ds.setString("Name", "Zoe");
    ds.post();
    add(ds, "Max", null);
    sorted = rows(ds);
    // Renaming amy to Zoe and adding Max put both ahead of liz, in descending order Zoe, Max, liz.
    assertEquals("21:Zoe", sorted.get(0));
    assertEquals(":Max", sorted.get(1));
    assertEquals("22:liz", sorted.get(2));
  }

  @Test(timeout = 10000)
  public void uniqueSortRefusesDuplicateKey() {
    TableDataSet ds = people();
    ds.setSort(new SortDescriptor("byName", new String[] {"Name"}, null, false, true, null));
    try {
      add(ds, "eve", Integer.valueOf(1));
      fail("duplicate key accepted");
    }
    catch (ValidationException expected) {
    }
    // Cancel drops the refused insert, so the count stays at the fourteen names.
    ds.cancel();
    assertEquals(NAMES.length, ds.getRowCount());
  }

  @Test(timeout = 10000)
  public void rollbackDropsRowsInsertedAfterTheSavepoint() {
    TableDataSet ds = people();
    Object savepoint = ds.getStore().getStoreInternals().setSavepoint("sp");
    add(ds, "Zoe", Integer.valueOf(30));
    // Rolling back to the savepoint removes Zoe, added after it.
    ds.getStore().getStoreInternals().rollback(savepoint);
    assertEquals(NAMES.length, ds.getRowCount());
  }

  @Test(timeout = 10000)
  public void caseInsensitiveLocateFindsRowsOfALocaleSort() {
    TableDataSet ds = people();
    ds.setSort(new SortDescriptor(new String[] {"Name"}, false, false, "en_US"));
    DataRow key = new DataRow(ds, "Name");
    key.setString("Name", "AMY");
    // Upper-case AMY finds the row named "amy" under the en_US sort.
    assertTrue(ds.locate(key, 0x20 | 0x08));
    assertEquals("amy", ds.getString("Name"));
  }
}
