/*
 * Checks against an in-memory H2 database that edits made in a QueryDataSet over EMP reach the
 * table only through saveChanges, and that one row changed on the server makes the whole save
 * fail. setUp creates and fills EMP and opens the query over it. Each test moves the cursor with
 * locate, edits, saves, and compares the table as table() renders it. tearDown drops EMP because
 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after the connection closes.
 */
package com.borland.dx.sql.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

/**
 * The inserts, updates and deletes of a query's rows are written back to its table.
 */
public class ChangeResolverTest {
  private Database db;
  private Statement sql;
  private QueryDataSet emps;

  @Before
  public void setUp() throws Exception {
    db = new Database(new ConnectionDescriptor("jdbc:h2:mem:resolve;DB_CLOSE_DELAY=-1", "sa", "", false, "org.h2.Driver"));
    sql = db.getJdbcConnection().createStatement();
    sql.execute("create table EMP (ID int primary key, NAME varchar(20), NOTE varchar(20))");
    sql.execute("insert into EMP values (1, 'ann', null), (2, 'bob', 'x'), (3, 'cy', 'y')");
    emps = new QueryDataSet();
    emps.setQuery(new QueryDescriptor(db, "select * from EMP"));
    emps.open();
  }

  @After
  public void tearDown() throws Exception {
    sql.execute("drop table EMP");
    db.closeConnection();
  }

  /**
   * Reads EMP back over plain JDBC in ID order, giving ID, name and note for each row; a null note
   * appends as "null", so (1, 'ann', null) gives "1annnull;".
   */
  private String table() throws Exception {
    StringBuffer rows = new StringBuffer();
    ResultSet rs = sql.executeQuery("select * from EMP order by ID");
    while (rs.next())
      rows.append(rs.getInt(1)).append(rs.getString(2)).append(rs.getString(3)).append(';');
    return rows.toString();
  }

  private boolean locate(int id) {
    // The key row holds only the ID column; locate moves the cursor to a row matching it, and the
    // caller's edits then apply to that row.
    DataRow key = new DataRow(emps, "ID");
    Variant v = new Variant();
    v.setInt(id);
    key.setVariant("ID", v);
    return emps.locate(key, 0x20);
  }

  @Test(timeout = 20000)
  public void savesInsertsUpdatesAndDeletes() throws Exception {
    assertEquals("EMP", emps.getTableName());
    assertTrue(emps.getColumn("ID").isRowId());
    locate(1);
    emps.setString("NOTE", "new");
    locate(2);
    emps.deleteRow();
    emps.insertRow(false);
    Variant v = new Variant();
    v.setInt(4);
    emps.setVariant("ID", v);
    emps.setString("NAME", "dee");
    emps.post();
    emps.saveChanges(emps);
    // Row 2 is gone, row 1 has the new note, and the inserted row 4 keeps a null note because it
    // was never set.
    assertEquals("1annnew;3cyy;4deenull;", table());

    locate(4);
    emps.setString("NAME", "dan");
    emps.saveChanges(emps);
    assertEquals("1annnew;3cyy;4dannull;", table());
  }

  @Test(timeout = 20000)
  public void rowChangedOnTheServerFailsTheWholeSave() throws Exception {
    // The server now holds note 'other' for row 3, unlike the 'y' the data set read.
    sql.execute("update EMP set NOTE = 'other' where ID = 3");
    locate(1);
    emps.deleteRow();
    locate(3);
    emps.setString("NAME", "cyd");
    try {
      emps.saveChanges(emps);
      fail("update of a changed row saved");
    }
    catch (DataSetException expected) {
      assertTrue(expected.getMessage(), expected.getMessage().indexOf("No rows affected") >= 0);
    }
    // The delete of row 1, made in the same save, did not stay either.
    assertEquals("1annnull;2bobx;3cyother;", table());

    DataRow row = new DataRow(emps, new String[] {"ID", "NAME", "NOTE"});
    Variant v = new Variant();
    v.setInt(3);
    row.setVariant("ID", v);
    emps.refetchRow(row);
    assertEquals("other", row.getString("NOTE"));
  }
}
