/*
 * Exercises SqlParser on statement text, and ParamStatement running a query whose named parameters
 * are bound from a one-row TableDataSet against an in-memory H2 database. The parser both splits
 * the text at its parameters and builds a chain of nodes, which the tests walk with getNext and
 * filter by kind.
 */
package com.borland.dx.sql.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;

/**
 * SQL text split at its parameters, parsed into its select list and tables, and run with its
 * parameters bound from a parameter row.
 */
public class SqlParserTest {

  @Test(timeout = 10000)
  public void splitsAndParsesStatements() {
    String sql = "select e.ID, NAME as N, ID*2 from APP.EMP e where ID = :ID and NOTE = ':no' and NAME like :NAME";
    SqlParser parser = new SqlParser(sql, '"');
    // ':no' sits inside a string literal, so only :ID and :NAME count.
    assertEquals(2, parser.getParamCount());
    // Each named parameter becomes "? ", so ":ID and" turns into "?  and" with two spaces.
    assertEquals("select e.ID, NAME as N, ID*2 from APP.EMP e where ID = ?  and NOTE = ':no' and NAME like ? ",
        parser.toSql(parser.getRootNode(), true));

    SqlNode node = new SqlParser(sql, '"').getParsedRoot();
    StringBuffer kinds = new StringBuffer();
    for (; node != null; node = node.getNext()) {
      if (node.isColumn() || node.isColumnRef() || node.isParameter())
        kinds.append(node.format('"', false, false)).append(';');
    }
    // The alias is written without as, and neither ID*2 nor the quoted ':no' adds an entry.
    assertEquals("e.ID;NAME N;APP.EMP e;ID;NAME;", kinds.toString());
    assertFalse(new SqlParser(sql, '"').isAggregated());
    assertTrue(new SqlParser("select distinct NAME from EMP", '"').isAggregated());
    assertTrue(new SqlParser("select count(*) from EMP group by NAME", '"').isAggregated());
    // A statement without a from clause yields no parsed root.
    assertEquals(null, new SqlParser("select NAME where ID = 1", '"').getParsedRoot());
  }

  @Test(timeout = 10000)
  public void bindsNamedParametersFromTheParameterRow() throws Exception {
    Database db = new Database(new ConnectionDescriptor("jdbc:h2:mem:params;DB_CLOSE_DELAY=-1", "sa", "", false, "org.h2.Driver"));
    Statement s = db.getJdbcConnection().createStatement();
    s.execute("create table EMP (ID int primary key, NAME varchar(20))");
    s.execute("insert into EMP values (1, 'ann'), (2, 'bob'), (3, 'cy')");

    TableDataSet params = new TableDataSet();
    params.addColumn("LOW", Variant.INT);
    params.addColumn("NAME", Variant.STRING);
    params.open();
    params.insertRow(false);
    Variant low = new Variant();
    low.setInt(1);
    params.setVariant("LOW", low);
    params.setString("NAME", "c%");
    params.post();

    // Parameter names match the row's columns regardless of case, and :LOW is used twice: ID > 1
    // and (NAME like 'c%' or ID = 1) leaves only cy.
    QueryDescriptor query = new QueryDescriptor(db, "select NAME from EMP\r\nwhere ID > :LOW and (NAME like :name or ID = :low)", params);
    // The carriage return and the line feed each become one space, so the text keeps its length.
    assertEquals("select NAME from EMP  where ID > :LOW and (NAME like :name or ID = :low)", query.getSanitizedQueryString());
    ParamStatement statement = new ParamStatement();
    statement.resetForRow(db, query.getSanitizedQueryString(), null, query.getParameterRow());
    ResultSet rs = statement.executeQuery();
    assertTrue(rs.next());
    assertEquals("cy", rs.getString(1));
    assertFalse(rs.next());
    statement.closeResultSet(rs);

    // Neither reset fails; the mix of named and ? parameters is refused only once the query runs.
    statement.reset(db, "select NAME from EMP where ID = :LOW or ID = ?", null, new ReadWriteRow[] {params});
    try {
      statement.executeQuery();
      fail("named and unnamed parameters mixed");
    }
    catch (DataSetException expected) {
    }
    // The parameter row has no HIGH column.
    statement.reset(db, "select NAME from EMP where ID = :HIGH", null, new ReadWriteRow[] {params});
    try {
      statement.executeQuery();
      fail("unknown parameter bound");
    }
    catch (DataSetException expected) {
    }
    db.closeConnection();
  }

  @Test(timeout = 10000)
  public void parsesClausesAndCallsAroundParameters() {
    assertTrue(new SqlParser("select NAME from EMP where ID = ? order by NAME", '"').isAggregated());
    assertTrue(new SqlParser("select coalesce(NAME, ?) from EMP", '"').getParsedRoot() != null);
    // The :: cast is not taken as a parameter, and the first column reference found is still the
    // table EMP.
    SqlNode node = new SqlParser("select NAME from EMP where ID::varchar = '1'", '"').getParsedRoot();
    while (node != null && !node.isColumnRef())
      node = node.getNext();
    assertEquals("EMP", node == null ? null : node.format('"', false, false));
  }
}
