/*
 * Turns a SQL query into a linked list of SqlNode objects that toSql writes back out as SQL text.
 * getRootNode and getParamCount run parseQuery, a light pass that copies the text verbatim and
 * only splits out parameter markers. isAggregated and getParsedRoot run parseStatement, a full
 * SELECT parse into select, column, table and clause nodes that also sets the aggregated flag.
 * Both passes append to the shared firstNode/lastNode list and paramCount, and parseStatement
 * clears them first. Node kinds reuse the lexer's token codes; toSql shows what each one stands
 * for.
 */
package com.borland.dx.sql.dataset;

class SqlParser extends SqlLexer implements ParsedStatement {
  /**
   * Sticky: once a full parse fails, parseStatement returns with an empty list on every later
   * call.
   */
  private boolean failed;
  private boolean parsed;
  private char quoteChar;
  private String catalogName;
  private String tableName;
  private String schemaName;
  private String columnName;
  /**
   * Set by aggregate functions, DISTINCT, GROUP BY, HAVING and ORDER BY.
   */
  private boolean aggregated;
  private SqlNode firstNode, lastNode;
  private int currentToken;
  /**
   * True once the current select item has produced a text node, so later pieces are appended
   * instead of starting a new column.
   */
  private boolean sawSelectItem;
  /**
   * True when the current select item is anything other than a plain, possibly qualified column
   * name; such an item is copied as text.
   */
  private boolean expression;
  private int tableCount;
  private int paramCount;

  /**
   * Example: "select * from t where a = :id" yields a copy node "select * from t where a =", a
   * parameter node "id", and a final copy node for the rest (empty here).
   */
  private void parseQuery() {
    try {
      markStart();
      currentToken = nextToken();
      while (currentToken != TOKEN_EOF) {
        if ((currentToken == TOKEN_PARAM) || (currentToken == TOKEN_COLON)) {

          String s1 = getText();

          SqlNode _node = parseParameter();

          // When the marker is not a valid parameter, nothing is added and textStart stays put, so
          // the marker remains in the copied text. parseParameter has already read the next token.
          if (_node != null) {
            appendNode(new SqlNode(TOKEN_SELECT,s1));
            appendNode(_node);
            currentToken = nextToken();
            markStart();
          }
        } else currentToken = nextToken();
      }
      appendNode(new SqlNode(TOKEN_SELECT,getText()));
    } catch (Exception _ex) {
      _ex.printStackTrace();
      resetState();
    }
  }

  /**
   * A '?' gives an unnamed node, which toSql prints as '?'. A ':' needs an identifier, optionally
   * after a number. Example: ":2x" lexes as number "2" and identifier "x" and gives the name "2x".
   */
  private SqlNode parseParameter() {

    paramCount++;

    if (currentToken == TOKEN_PARAM)
      return new SqlNode(TOKEN_UNARY_OPERATOR);

    String text = null;

    currentToken = nextToken();

    if (currentToken == TOKEN_NUMBER) {

      text = getTokenText();

      currentToken = nextToken();
    }

    if (currentToken != TOKEN_IDENTIFIER) {

      // Undoes the count; currentToken is left on the token that broke the pattern.
      paramCount--;
      return null;
    }

    text = text == null ? getTokenText() : text + getTokenText();

    return new SqlNode(TOKEN_UNARY_OPERATOR, text);
  }

  private void appendNode(SqlNode node) {
    if (lastNode == null) {
      firstNode = lastNode = node;
    } else {
      lastNode.setNext(node);
      lastNode = node;
    }
  }

  private void addTokenNode(int kind) {
    appendNode(new SqlNode(kind, getText(), null));
  }

  /**
   * The first piece of an expression item is a TOKEN_RPAREN node, which toSql prints as a new
   * column with a comma. Pieces after a parameter are TOKEN_SELECT nodes and are joined with only
   * a space.
   */
  private void addSelectItem() {
    addTokenNode(sawSelectItem ? TOKEN_SELECT : TOKEN_RPAREN);
    sawSelectItem = true;
  }

  /**
   * Each dot shifts the parts one place toward catalogName. Example: "s.t.c" ends with schemaName
   * "s", tableName "t" and columnName "c". A fourth dot once catalogName is set throws, and '*' is
   * accepted only after an identifier, as in "t.*".
   */
  private void parseTableName() {
    columnName = tableName = schemaName = catalogName = null;
    int _token = currentToken;
    if (!expression)
      columnName = getTokenText();
    currentToken = nextToken();
    while (currentToken == TOKEN_DOT) {
      currentToken = nextToken();
      if ((currentToken != TOKEN_IDENTIFIER) && (currentToken != TOKEN_STAR)) throw new RuntimeException();
      if ((currentToken == TOKEN_STAR) && (_token != TOKEN_IDENTIFIER)) throw new RuntimeException();
      if (catalogName != null) throw new RuntimeException();
      if (!expression) {
        catalogName = schemaName;
        schemaName = tableName;
        tableName = columnName;
        columnName = (currentToken != TOKEN_STAR ? getTokenText() : "*");
      }
      _token = currentToken;
      currentToken = nextToken();
    }
    // A name followed by '(' is a function call, so the item becomes an expression and its
    // arguments are skipped.
    if (currentToken == TOKEN_LPAREN) {
      expression = true;
      skipParenthesized();
    }
  }

  /**
   * Gathers clause text up to the end or the next HAVING, GROUP or ORDER. After the first
   * parameter, childKind switches to TOKEN_SELECT so the remaining text prints as a continuation.
   */
  private void parseClauseTail(int childKind) {
    while (currentToken != TOKEN_EOF) {
      switch (currentToken) {
        case TOKEN_PARAM: // positional parameter
        case TOKEN_COLON: // named parameter
          String _text = getText();
          SqlNode _node = parseParameter();
          if (_node != null) {
            appendNode(new SqlNode(childKind, _text, null));
            appendNode(_node);
            childKind = TOKEN_SELECT;
            currentToken = nextToken();
            markStart();
          }
          continue;
        case TOKEN_HAVING: // HAVING, GROUP BY and ORDER BY end the clause
        case TOKEN_GROUP:
        case TOKEN_ORDER:
          addTokenNode(childKind);
          return;
      }
      currentToken = nextToken();
    }
    addTokenNode(childKind);
  }

  /**
   * Entered with currentToken on '('. On return, currentToken is the token after the matching ')'.
   * Parameters inside the parentheses split the current select item.
   */
  private void skipParenthesized() {
    int _parenCount = 1;
    currentToken = nextToken();
    while ((currentToken != TOKEN_EOF) && (_parenCount > 0)) {
      switch (currentToken) {
        case TOKEN_PARAM: // positional parameter
        case TOKEN_COLON: // named parameter
          addSelectItem();
          appendNode(parseParameter());
          currentToken = nextToken();
          markStart();
          continue;
        case TOKEN_LPAREN: // nested parenthesis
          _parenCount++;
          break;
        case TOKEN_RPAREN: // found match
          _parenCount--;
          break;
      }
      currentToken = nextToken();
    }
    if (currentToken == TOKEN_EOF) // unbalanced parentheses
      throw new RuntimeException();
  }

  private void parseExpressionItem() {
    // Anything other than a bare identifier makes the item an expression. Tokens not listed below
    // are left for the caller.
    if (currentToken != TOKEN_IDENTIFIER) expression = true;
    switch (currentToken) {
      case TOKEN_PARAM: // positional parameter
      case TOKEN_COLON: // named parameter
        addSelectItem();
        appendNode(parseParameter());
        currentToken = nextToken();
        markStart();
        break;
      case TOKEN_LPAREN: // skip parenthesized expression
        skipParenthesized();
        break;
      case TOKEN_IDENTIFIER: // possibly qualified name
        parseTableName();
        break;
      case TOKEN_STRING: // quoted string
        currentToken = nextToken();
        break;
      case TOKEN_DATE: // DATE - expect string
      case TOKEN_TIME: // TIME - expect string
      case TOKEN_TIMESTAMP: // TIMESTAMP - expect string
        currentToken = nextToken();
        if (currentToken != TOKEN_STRING) throw new RuntimeException();
        currentToken = nextToken();
        break;
      case TOKEN_CURRENT_DATE: // CURRENT_DATE, CURRENT_TIME, CURRENT_TIMESTAMP
      case TOKEN_CURRENT_TIME:
      case TOKEN_CURRENT_TIMESTAMP:
        currentToken = nextToken();
        break;
      case TOKEN_AGGREGATE: // aggregate functions AVG |  COUNT | MAX | MIN | SUM
        aggregated = true;
        currentToken = nextToken();
        if (currentToken != TOKEN_LPAREN) throw new RuntimeException();
        skipParenthesized();
        break;
      case TOKEN_NUMBER: // ignore numbers
        currentToken = nextToken();
        break;
    }
  }

  private void parseOperand() {
    if (currentToken == TOKEN_UNARY_OPERATOR) { // unary operator
      expression = true;
      currentToken = nextToken();
    }
    parseExpressionItem();
  }

  private void parseOperandChain() {
    parseOperand();
    // TOKEN_STAR counts as a binary operator here, so "a * b" is read as an expression.
    while ((currentToken == TOKEN_UNARY_OPERATOR) || (currentToken == TOKEN_STAR) || (currentToken == TOKEN_OPERATOR)) {
      expression = true;
      currentToken = nextToken();
      parseOperand();
    }
  }

  /**
   * Allows up to three dotted parts; the last part is passed as the node's first name. Example:
   * "s.t" gives columnName "t" and tableName "s". An alias may follow, with or without AS.
   */
  private void parseTableRef() {
    tableName = schemaName = null;
    columnName = getTokenText();
    String aliasName = null;
    currentToken = nextToken();
    while (currentToken == TOKEN_DOT) {
      currentToken = nextToken();
      if ((currentToken != TOKEN_IDENTIFIER) || (schemaName != null))
        throw new RuntimeException();
      schemaName = tableName;
      tableName = columnName;
      columnName = getTokenText();
      currentToken = nextToken();
    }
    if (currentToken == TOKEN_AS) {
      currentToken = nextToken();
      if (currentToken != TOKEN_IDENTIFIER) throw new RuntimeException();
    }
    if (currentToken == TOKEN_IDENTIFIER) {
      aliasName = getTokenText();
      currentToken = nextToken();
    }
    appendNode(
        new SqlNode(TOKEN_STAR, columnName, tableName, schemaName, null, aliasName));
    tableCount++;
  }

  /**
   * Marks first so text nodes for this item begin at the item itself. Their text runs up to the
   * comma or FROM and so includes any alias.
   */
  private void parseSelectItem() {
    markStart();
    expression = sawSelectItem = false;
    columnName = tableName = schemaName = catalogName = null;
    String aliasName = null;
    parseOperandChain();
    if (currentToken == TOKEN_AS) {
      currentToken = nextToken();
      if (currentToken != TOKEN_IDENTIFIER) throw new RuntimeException();
    }
    if (currentToken == TOKEN_IDENTIFIER) {
      aliasName = getTokenText();
      currentToken = nextToken();
    }
    if (!expression) {
      appendNode(new SqlNode(TOKEN_COLON, columnName, tableName, schemaName, catalogName, aliasName));
    } else
      addSelectItem();
  }

  private void parseSelect() {

    currentToken = nextToken();

    if (currentToken != TOKEN_SELECT) throw new RuntimeException();

    // Node order: the SELECT marker, an optional DISTINCT copy, the columns, the FROM marker, the
    // tables, then clause text. ALL is dropped.
    appendNode(new SqlNode(TOKEN_PARAM));

    currentToken = nextToken();
    if ((currentToken == TOKEN_DISTINCT) || (currentToken == TOKEN_ALL)) {
      if (currentToken == TOKEN_DISTINCT) {
        appendNode(new SqlNode(TOKEN_SELECT, getTokenText()));
        aggregated = true;
      }
      currentToken = nextToken();
    }
    if (currentToken == TOKEN_STAR) { // Select *
      appendNode(new SqlNode(TOKEN_COLON, "*"));
      currentToken = nextToken();
    } else {
      parseSelectItem();
      while (currentToken == TOKEN_COMMA) {
        currentToken = nextToken();
        parseSelectItem();
      }
    }
    if (currentToken != TOKEN_FROM) throw new RuntimeException();
    appendNode(new SqlNode(TOKEN_NUMBER));
    currentToken = nextToken();
    parseTableRef();
    while (currentToken == TOKEN_COMMA) {
      currentToken = nextToken();
      parseTableRef();
    }
    switch (currentToken) {
      case TOKEN_EOF: // EOF
      case TOKEN_WHERE:
      case TOKEN_HAVING:
      case TOKEN_GROUP:
      case TOKEN_ORDER:
        break;
      default:
        throw new RuntimeException();
    }
    if (currentToken == TOKEN_WHERE) {
      // Marking before the keyword is consumed makes each clause node's text start with its own
      // keyword.
      markStart();
      currentToken = nextToken();
      parseClauseTail(TOKEN_OPERATOR);
    }
    if (currentToken == TOKEN_GROUP) {
      markStart();
      aggregated = true;
      currentToken = nextToken();
      parseClauseTail(TOKEN_HAVING);
    }
    if (currentToken == TOKEN_HAVING) {
      markStart();
      aggregated = true;
      currentToken = nextToken();
      parseClauseTail(TOKEN_WHERE);
    }
    if (currentToken == TOKEN_ORDER) {
      markStart();
      aggregated = true;
      currentToken = nextToken();
      parseClauseTail(TOKEN_GROUP);
    }
  }

  /**
   * On failure, the state is cleared and the lexer rewound, so getParsedRoot returns null and
   * isAggregated returns false.
   */
  private void parseStatement() {
    reset();
    resetState();
    if (failed)
      return;
    try {
      parseSelect();
      parsed = true;
    } catch (Exception _ex) {
      failed = true;
      resetState();
      reset();
    }
  }

  /**
   * Leaves failed alone, so a failed full parse stays failed.
   */
  private void resetState() {
    firstNode = lastNode = null;
    tableCount = paramCount = 0;
    parsed = aggregated = false;
  }

  /**
   * _firstColumn is reset at FROM so the first table gets a space instead of a comma. With
   * paramsAsQuestions, every parameter prints as '?'; otherwise named ones print as ':name'.
   */
  String toSql(SqlNode node, boolean paramsAsQuestions) {
    StringBuffer sb = new StringBuffer(100);
    boolean _firstColumn = true;
    for (; node != null; node = node.getNext()) {
      switch (node.getKind()) {
        case TOKEN_SELECT: // Copy text
          if (sb.length() > 0) sb.append(' ');
          sb.append(node.getName());
          break;
        case TOKEN_RPAREN: // Additional select item
          if (_firstColumn)
            sb.append(' ');
          else sb.append(", ");
          _firstColumn = false;
          sb.append(node.getName());
          break;
        case TOKEN_OPERATOR: // WHERE clause
          sb.append(' ');
          sb.append(node.getName());
          break;
        case TOKEN_WHERE: // HAVING clause
          sb.append(' ');
          sb.append(node.getName());
          break;
        case TOKEN_GROUP: // ORDER BY clause
          sb.append(' ');
          sb.append(node.getName());
          break;
        case TOKEN_HAVING: // GROUP BY clause
          sb.append(' ');
          sb.append(node.getName());
          break;
        case TOKEN_UNARY_OPERATOR: // replace parameter marker
          sb.append(' ');
          if (paramsAsQuestions || (node.getName() == null))
            sb.append('?');
          else {
            sb.append(':');
            sb.append(node.getName());
          }
          break;
        case TOKEN_NUMBER: // FROM
          sb.append(' ');
          sb.append(FROM);
          _firstColumn = true;
          break;
        case TOKEN_PARAM: // SELECT
          if (sb.length() > 0) sb.append(' ');
          sb.append(SELECT);
          break;
        case TOKEN_STAR: // table name
        case TOKEN_COLON: // selected column
          if (_firstColumn)
            sb.append(' ');
          else sb.append(", ");
          _firstColumn = false;
          sb.append(node.format(quoteChar, false, false));
          break;
      }
    }
    return sb.toString();
  }

  boolean isAggregated() {
    if ((!parsed))
      parseStatement();
    return aggregated;
  }

  /**
   * If a full parse has already built nodes, no light pass runs and the count comes from that
   * parse.
   */
  int getParamCount() {
    if (firstNode == null)
      parseQuery();
    return paramCount;
  }

  SqlNode getParsedRoot() {
    if (!parsed)
      parseStatement();
    return firstNode;
  }

  SqlNode getRootNode() {
    if (firstNode == null)
      parseQuery();
    return firstNode;
  }

  /**
   * c serves both as the lexer's identifier quote flag and as the quote passed to format in toSql.
   */
  SqlParser(String s, char c) {
    super(s, c);
    quoteChar = c;
  }
}
