/*
 * Loads the mm.mysql JDBC driver, connects to a local MySQL database, selects every row of the
 * contact table and prints the first column of each. The constructor runs the query, so main only
 * has to create an instance. Failures are printed and not rethrown.
 */
package com.tortetec.safelyaway2;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class test {
    public test() {
	testDatabase();
    }
    public void testDatabase() {
	try {
	    Class.forName("org.gjt.mm.mysql.Driver");
	    try (Connection conn =
		DriverManager.getConnection("jdbc:mysql://localhost/CipherSync",
					    "root","");
					    Statement stmt = conn.createStatement();
					    ResultSet rs = stmt.executeQuery("SELECT * from contact")) {
					    System.out.println(" Display all Userids..");
					    while(rs.next()) {
						// getString(1) reads the first column of the row, whatever that column is
						// named.
						System.out.println(" User ID  "+rs.getString(1));
					    }
	    }
	}
	catch(SQLException e) {
	    e.printStackTrace();
	}
	catch(ClassNotFoundException e) {
	    e.printStackTrace();
	}
    }

    public static void main(String s[]) {
	new test();
    }

}
