/*
 * Runs detail queries over EMP, linked to a master query over DEPT, in an in-memory H2 database. A
 * detail either runs again for each master row, binding the master's ID to its parameter, or loads
 * once and shows just the rows whose DEPT_ID matches. The tests walk both kinds and check saves
 * and inserts in the detail. query() builds an unopened data set, so each test can set the master
 * link and resolver before opening it.
 */
package com.borland.dx.sql.dataset;

import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.borland.dx.dataset.MasterLinkDescriptor;

/**
 * Queries run into data sets: a detail query follows the current row of its master, and the
 * detail's changes go through its resolver.
 */
public class QueryDataSetTest {
  private Database db;
  private Statement sql;
  private QueryDataSet depts;

  @Before
  public void setUp() throws Exception {
    db = new Database(new ConnectionDescriptor("jdbc:h2:mem:query;DB_CLOSE_DELAY=-1", "sa", "", false, "org.h2.Driver"));
    sql = db.getJdbcConnection().createStatement();
    sql.execute("create table DEPT (ID int primary key, NAME varchar(20))");
    sql.execute("create table EMP (ID int primary key, DEPT_ID int, NAME varchar(20))");
    sql.execute("insert into DEPT values (1, 'sales'), (2, 'lab')");
    sql.execute("insert into EMP values (10, 1, 'ann'), (11, 1, 'bob'), (12, 2, 'cy')");
    depts = query("select * from DEPT");
  }

  @After
  public void tearDown() throws Exception {
    sql.execute("drop table EMP");
    sql.execute("drop table DEPT");
    db.closeConnection();
  }

  /**
   * Left unopened, so callers can set a master link and a resolver before open.
   */
  private QueryDataSet query(String text) {
    QueryDataSet ds = new QueryDataSet();
    ds.setQuery(new QueryDescriptor(db, text));
    return ds;
  }

  private static String names(QueryDataSet ds) {
    StringBuffer names = new StringBuffer();
    for (boolean more = ds.first(); more; more = ds.next())
      names.append(ds.getString("NAME")).append(';');
    return names.toString();
  }

  @Test(timeout = 20000)
  public void detailQueryFetchesTheMastersRowsAndSavesThroughItsResolver() throws Exception {
    // The :ID parameter takes the current dept's ID: dept 1 gives ann and bob.
    QueryDataSet emps = query("select * from EMP where DEPT_ID = :ID");
    emps.setMasterLink(new MasterLinkDescriptor(depts, new String[] {"ID"}, new String[] {"DEPT_ID"}, true));
    emps.setResolver(new QueryResolver(db));
    emps.open();
    assertEquals("ann;bob;", names(emps));
    depts.next();
    // Moving the master to dept 2 runs the detail again, leaving only cy.
    assertEquals("cy;", names(emps));

    // cy is the only detail row, so the cursor that names() left is on it.
    emps.setString("NAME", "cyd");
    emps.saveChanges(emps);
    ResultSet rs = sql.executeQuery("select NAME from EMP where ID = 12");
    rs.next();
    assertEquals("cyd", rs.getString(1));
  }

  @Test(timeout = 20000)
  public void detailRowsLoadedOnceAreFilteredByTheMaster() throws Exception {
    QueryDataSet emps = query("select * from EMP");
    emps.setMasterLink(new MasterLinkDescriptor(depts, new String[] {"ID"}, new String[] {"DEPT_ID"}, false));
    emps.open();
    assertEquals("ann;bob;", names(emps));
    depts.next();
    assertEquals("cy;", names(emps));

    sql.execute("insert into EMP values (13, 2, 'dee')");
    // Running again picks up dee, added straight through JDBC, and the master filter still
    // applies.
    emps.executeQuery();
    assertEquals("cy;dee;", names(emps));

    emps.insertRow(false);
    emps.setVariant("ID", emps.getVariantStorage("DEPT_ID"));
    emps.setString("NAME", "eli");
    emps.post();
    // The test never sets DEPT_ID, yet it reads 2 after post: the inserted row takes the current
    // dept's ID.
    assertEquals(2, emps.getVariantStorage("DEPT_ID").getInt());
    assertEquals("cy;dee;eli;", names(emps));
  }

  @Test(timeout = 20000)
  public void detailQueryBindsUnnamedParametersFromTheMaster() throws Exception {
    // The unnamed ? is bound from the master's ID just as :ID is.
    QueryDataSet emps = query("select * from EMP where DEPT_ID = ?");
    emps.setMasterLink(new MasterLinkDescriptor(depts, new String[] {"ID"}, new String[] {"DEPT_ID"}, true));
    emps.open();
    assertEquals("ann;bob;", names(emps));
    depts.next();
    assertEquals("cy;", names(emps));
  }
}
