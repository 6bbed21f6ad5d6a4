/*
 * Works out identifier case rules from the Database settings and parses one SQL text lazily, then
 * extracts parameter names, column elements and column references from the parsed node list.
 * Parsing happens on the first extraction call (or an explicit parse), and each parse re-reads the
 * case rules first. Column and reference elements get this resolver attached, so they can use
 * normalizeId and foldCase later.
 */
package com.borland.dx.sql.dataset;

import java.util.Vector;

class IdentifierResolver {

  private boolean found;
  SqlParser parser;
  Database database;
  char quoteChar;
  boolean caseFolding;
  private boolean caseFold;
  private boolean upperFold;
  private boolean quotedFold;
  private boolean upperQuoted;
  private String sqlText;
  String userName;

  /**
   * Unquoted and quoted identifiers each get their own fold flag and direction. caseFolding ends
   * up reflecting the quoted rule whenever the database reports a quote character. The user name
   * is normalized with the same rules; any failure reading metadata leaves it null.
   */
  void initCaseRules() {

    // fold mixed case identifiers of any kind ?
    caseFold = !database.isUseCaseSensitiveId();

    // if yes, fold up or down ?
    upperFold = caseFold ? !database.storesLowerCaseIdentifiers(): false;

    // by default we'll force case of mixed case identifiers in same way as
    // we force case of quoted identifiers
    caseFolding = caseFold;

    // in effect default quoteChar will cause us to treat no identifiers as quoted
    quoteChar = database.getIdentifierQuoteChar();

    if ( quoteChar != '\0') {
      // quoted identifiers may have their own case treatment

      quotedFold = !database.isUseCaseSensitiveQuotedId();
      upperQuoted = quotedFold ? !database.storesLowerCaseQuotedIdentifiers(): false;
      caseFolding = quotedFold;
    }

    // The user name must be normalized after the fold flags above are set, because normalizeId
    // reads them.
    try {
      userName = database.getMetaData().getUserName();
      userName = normalizeId( userName );
    }
    catch ( Exception exc ) {
      userName = null;
    }
  }

  boolean isFound() {
    return found;
  }

  boolean parse(  ) {

    initCaseRules();
    parser = new SqlParser( sqlText, quoteChar );

      found = parser.getParsedRoot() != null;
      return found;
  }

  /**
   * An empty or null id yields null. An id starting with the quote character has its first and
   * last characters stripped and follows the quoted rule. For example, with quote char '"' and an
   * upper-case quoted rule, "\"abc\"" becomes ABC. Other ids are changed only when caseFold is
   * set.
   */
  String normalizeId( String id ) {

    if ( id == null || id.length() == 0 )
      return null;

    if ( id.charAt(0) != quoteChar ) {
      if ( caseFold ) {
        if ( upperFold )
          id = id.toUpperCase();
        else
          id = id.toLowerCase();
      }
    } else {
      id = id.substring( 1, id.length()-1 );
      if ( quotedFold ) {
        if ( upperQuoted )
          id = id.toUpperCase();
        else
          id = id.toLowerCase();
      }
    }
    return id;
  }

  /**
   * Unlike normalizeId, this always folds, choosing the quoted direction whenever a quote
   * character exists and the unquoted direction otherwise.
   */
  String foldCase( String targetId ) {

    if ( quoteChar != '\0' ) {
      if ( upperQuoted )
        return targetId.toUpperCase();
      return targetId.toLowerCase();
    }
    if ( upperFold )
      return targetId.toUpperCase();
    return targetId.toLowerCase();
  }


  /**
   * Walks the whole node list and collects the normalized name of every parameter node, in SQL
   * order.
   */
  Vector getParameterNames() {

    SqlNode node;
    if ( parser == null )
      parse();
    node = parser.getParsedRoot();

    Vector names = new Vector( 10 );
    while ( node != null ) {
      if ( node.isParameter() )
        names.addElement( normalizeId( node.getName() ) );
       node = node.getNext();
    }
    return names;
  }

  /**
   * Stops at the first end node. Each placeholder adds a null entry, so the vector keeps the
   * position of every column or placeholder item in the select list.
   */
  Vector getColumnElements() {

    SqlNode node;
    SQLElement elem;
    if ( parser == null )
      parse();
    node = parser.getParsedRoot();

    Vector columns = new Vector( 10 );
    while ( node != null && !node.isEnd() ) {
      if ( node.isColumn() ) {
        elem = new SQLElement( node );
        elem.setResolver( this );
        columns.addElement( elem );
      } else if ( node.isPlaceholder() ) {
        columns.addElement( null );
      }
      node = node.getNext();
    }
    return columns;
  }

  /**
   * Unlike getColumnElements, this scans past end nodes to the end of the list and collects every
   * column-reference node.
   */
  Vector getReferenceElements() {
    SqlNode node;
    SQLElement elem;
    if ( parser == null )
      parse();
    node = parser.getParsedRoot();

    Vector references = new Vector(1);
    while ( node != null ) {
      if ( node.isColumnRef() ) {
          elem = new SQLElement( node );
          elem.setResolver( this );
          references.addElement( elem );
      }
      node = node.getNext();
    }
    return references;
  }


  IdentifierResolver( Database db, String sqlText ) {

    this.database = db;
    this.sqlText = sqlText;
  }
}
