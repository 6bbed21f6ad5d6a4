package com.borland.dx.sql.dataset;

/**
 * Marks the result of parsing an SQL statement.
 */
interface ParsedStatement {
}
