/*
 * Splits a SQL string into integer token codes, one per nextToken call, for a parser that extends
 * this class. nextToken skips whitespace and comments and classifies the next character. For
 * numbers, quoted text and words it records tokenStart, so getTokenText can return the lexeme, and
 * words are then checked against a keyword list chosen by length. Each call also saves its
 * starting position in scanStart. markStart copies that position into textStart, so getText
 * returns the raw source from the mark up to where the latest token's scan began.
 */
package com.borland.dx.sql.dataset;

class SqlLexer {
  /**
   * end is the last valid index, not the length, so bounds checks use pos <= end.
   */
  private char[] buffer;
  private int pos;
  private int end;
  private boolean doubleQuotedIdentifiers;
  /**
   * Set only for numbers, quoted text and words; punctuation tokens leave the previous value, so
   * getTokenText means something only right after those tokens.
   */
  private int tokenStart;
  private int textStart;
  private int scanStart;

  /**
   * The caller must make sure the current word has the keyword's length; keywordToken's switch on
   * length provides this. Example: "from" masks 'f' (0x66) to 0x46, which is 'F', so it matches
   * FROM in any letter case.
   */
  private boolean matchesKeyword(String s) {
    char[] achar = s.toCharArray();
    for (int i1=0; i1 < achar.length; i1++) {
      // masking bit 0x20 upper-cases ASCII letters
      if (achar[i1] != (buffer[i1+tokenStart] & 0xFFDF)) {
        return false;
      }
    }
    return true;
  }

  static final String MAX = "MAX";
  static final String MIN = "MIN";
  static final String SUM = "SUM";
  static final String AVG = "AVG";
  static final String COUNT = "COUNT";
  static final String FROM = "FROM";
  static final String ALL = "ALL";
  static final String AS = "AS";
  static final String WHERE = "WHERE";
  static final String GROUP = "GROUP";
  static final String ORDER = "ORDER";
  static final String HAVING = "HAVING";
  static final String SELECT = "SELECT";
  static final String DISTINCT = "DISTINCT";
  static final String DATE = "DATE";
  static final String TIME = "TIME";
  static final String TIMESTAMP = "TIMESTAMP";
  static final String CURRENT_DATE = "CURRENT_DATE";
  static final String CURRENT_TIME = "CURRENT_TIME";
  static final String CURRENT_TIMESTAMP = "CURRENT_TIMESTAMP";

  /**
   * nextToken returns these codes. scanQuoted returns -1 for unterminated text, which equals
   * TOKEN_ERROR.
   */
  static final int TOKEN_AGGREGATE = 28;
  static final int TOKEN_CURRENT_TIMESTAMP = 27;
  static final int TOKEN_CURRENT_TIME = 26;
  static final int TOKEN_CURRENT_DATE = 25;
  static final int TOKEN_TIMESTAMP = 24;
  static final int TOKEN_TIME = 23;
  static final int TOKEN_DATE = 22;
  static final int TOKEN_STRING = 21;
  static final int TOKEN_IDENTIFIER = 20;
  static final int TOKEN_AS = 19;
  static final int TOKEN_ALL = 18;
  static final int TOKEN_FROM = 17;
  static final int TOKEN_ORDER = 16;
  static final int TOKEN_GROUP = 15;
  static final int TOKEN_WHERE = 14;
  static final int TOKEN_HAVING = 13;
  static final int TOKEN_SELECT = 12;
  static final int TOKEN_DISTINCT = 11;
  static final int TOKEN_UNARY_OPERATOR = 10;
  static final int TOKEN_OPERATOR = 9;
  static final int TOKEN_STAR = 8;
  static final int TOKEN_NUMBER = 7;
  static final int TOKEN_RPAREN = 6;
  static final int TOKEN_LPAREN = 5;
  static final int TOKEN_COMMA = 4;
  static final int TOKEN_DOT = 3;
  static final int TOKEN_COLON = 2;
  static final int TOKEN_PARAM = 1;
  static final int TOKEN_EOF = 0;
  static final int TOKEN_ERROR = -1;

  // Returns the keyword token for the current word, or TOKEN_IDENTIFIER.
  private int keywordToken(){

    // Only lengths 2, 3, 4, 5, 6, 8, 9, 12 and 17 can be keywords; any other length falls through
    // to TOKEN_IDENTIFIER. Example: "count" has length 5, fails WHERE, GROUP and ORDER, and
    // matches COUNT, giving TOKEN_AGGREGATE.
    switch (pos - tokenStart) { // switch on length
      case 2:
        if (matchesKeyword(AS))
          return TOKEN_AS;
        break;
      case 3:
        if (matchesKeyword(ALL))
          return TOKEN_ALL;
        else if (matchesKeyword(AVG))
          return TOKEN_AGGREGATE;
        else if (matchesKeyword(SUM))
          return TOKEN_AGGREGATE;
        else if (matchesKeyword(MAX))
          return TOKEN_AGGREGATE;
        else if (matchesKeyword(MIN))
          return TOKEN_AGGREGATE;
        break;
      case 4:
        if (matchesKeyword(FROM))
          return TOKEN_FROM;
        else if (matchesKeyword(TIME))
          return TOKEN_TIME;
        else if (matchesKeyword(DATE))
          return TOKEN_DATE;
        break;
      case 5:
        if (matchesKeyword(WHERE))
          return TOKEN_WHERE;
        else if (matchesKeyword(GROUP))
          return TOKEN_GROUP;
        else if (matchesKeyword(ORDER))
          return TOKEN_ORDER;
        else if (matchesKeyword(COUNT))
          return TOKEN_AGGREGATE;
        break;
      case 6:
        if (matchesKeyword(SELECT))
          return TOKEN_SELECT;
        else if (matchesKeyword(HAVING))
          return TOKEN_HAVING;
        break;
      case 8:
        if (matchesKeyword(DISTINCT))
          return TOKEN_DISTINCT;
        break;
      case 9:
        if  (matchesKeyword(TIMESTAMP))
          return TOKEN_TIMESTAMP;
        break;
      case 12:
        if  (matchesKeyword(CURRENT_DATE))
          return TOKEN_CURRENT_DATE;
        else if (matchesKeyword(CURRENT_TIME))
          return TOKEN_CURRENT_TIME;
        break;
      case 17:
        if  (matchesKeyword(CURRENT_TIMESTAMP))
          return TOKEN_CURRENT_TIMESTAMP;
        break;
    }
    return TOKEN_IDENTIFIER;
  }

  /**
   * Entered with tokenStart on the first letter and pos just past it. Letters, digits, '_' and '$'
   * are consumed.
   */
  private int scanIdentifier() {
    if (pos <= end) {
      while (pos <= end) {
        char c1 = buffer[pos++];
        if (!((c1 >= 'a' && c1 <= 'z') || (c1 >= 'A' && c1 <= 'Z') || (c1 >= '0' && c1 <= '9')
            || (c1 == '_') || (c1 == '$') || Character.isLetter(c1))) {
          // Steps back so the character that ended the word is read again by the next nextToken
          // call.
          --pos;
          break;
        }
      }
    }
    return keywordToken();
  }

  private void skipBlockComment() {
    for (int i1 = end - 1; pos <= i1 && (buffer[pos] != '*' || buffer[pos + 1] != '/'); pos++) ;
    pos += 2;
  }

  /**
   * Consumes digits, an optional '.', more digits, an optional 'e' or 'E', an optional sign and
   * more digits, without checking that the parts make sense together. Example: "3.14" takes "3",
   * then ".", then "14".
   */
  private void scanNumber() {
    while ((pos <= end) && (buffer[pos] >= '0' && buffer[pos] <= '9')) pos++;
    if ((pos <= end) && (buffer[pos] == '.')) pos++;
    while ((pos <= end) && (buffer[pos] >= '0' && buffer[pos] <= '9')) pos++;
    if ((pos <= end) && ((buffer[pos] == 'e') || (buffer[pos] == 'E'))) pos++;
    if ((pos <= end) && ((buffer[pos] == '+') || (buffer[pos] == '-'))) pos++;
    while ((pos <= end) && (buffer[pos] >= '0' && buffer[pos] <= '9')) pos++;
  }

  /**
   * Entered with pos on the opening quote c1. Example: for 'it''s' the first loop stops at the
   * quote after "it". Because the next character is also a quote, the second loop moves onto it
   * and then skips to the quote after "s".
   */
  private int scanQuoted(char c1) {
    while (pos < end && buffer[++pos] != c1); // skip to the closing quote
    while (pos < end && buffer[pos + 1] == c1) // a doubled quote continues the string
      if (++pos == end)
        return -1; // EOF
      else while (pos < end && buffer[++pos] != c1); // skip to the next closing quote
    // The scan ran to the last character without finding a closing quote.
    if ((pos >= end) && (buffer[pos] != c1))
      return -1;
    // Moves past the closing quote so getTokenText includes both quotes.
    pos++;
    // Double-quoted text names an identifier only when the constructor was given '"'; otherwise
    // both quote kinds give a string.
    return (doubleQuotedIdentifiers && c1 == '"') ? TOKEN_IDENTIFIER : TOKEN_STRING;
  }

  /**
   * Spans from the last markStart to the start of the latest token's scan, so it includes any
   * whitespace in front of that token.
   */
  String getText() {
    return new String(buffer, textStart, scanStart - textStart);
  }

  String getTokenText() {
    return new String(buffer, tokenStart, pos - tokenStart);
  }

  /**
   * Uses scanStart rather than pos, so text gathered afterwards begins with the token just read.
   */
  void markStart() {
    textStart = scanStart;
  }

  int nextToken() {
    // Recorded before whitespace is skipped, so getText boundaries sit in front of any leading
    // whitespace.
    scanStart = pos;
    while (pos <= end) {
      switch (buffer[pos++]) {
        case '\t':
        case '\n':
        case '\f':
        case '\r':
        case ' ':
          continue;
        case '+':
          return TOKEN_UNARY_OPERATOR;
        case '-':
          // A second '-' starts a line comment. The break leaves the switch, and the while loop
          // keeps scanning after the newline.
          if (pos <= end && buffer[pos] == '-') {
            while (pos < end && buffer[++pos] != '\n'); // strip -- comment
            pos++; // get past the newline
            break;
          }
          return TOKEN_UNARY_OPERATOR;
        case '&':
          return TOKEN_OPERATOR;
        case '~':
          return TOKEN_UNARY_OPERATOR;
        case '^':
          return TOKEN_OPERATOR;
        case '|':
          // A single '|' and a '||' pair are both operators; the second bar is consumed so it does
          // not count twice.
          if ((pos <= end) && (buffer[pos] == '|')) {
            pos++;
            return TOKEN_OPERATOR;
          }
          return TOKEN_OPERATOR;
        case '/':
          if ((pos <= end) && (buffer[pos] == '*')) {
            pos++;
            skipBlockComment();
            break;
          }
          return TOKEN_OPERATOR;
        case '%':
          return TOKEN_OPERATOR;
        case '(':
          return TOKEN_LPAREN;
        case ')':
          return TOKEN_RPAREN;
        case ',':
          return TOKEN_COMMA;
        case '.':
          // A '.' followed by a digit starts a number such as ".5". Stepping back puts tokenStart
          // on the dot.
          if (pos <= end && buffer[pos] >= '0' && buffer[pos] <= '9') {
            tokenStart = --pos;
            scanNumber();
            return TOKEN_NUMBER;
          }
          return TOKEN_DOT;
        case '*':
          return TOKEN_STAR;
        case ':':
          return TOKEN_COLON;
        // A ';' ends the statement as if the text had run out, and anything after it is ignored.
        case ';':
          return TOKEN_EOF;
        case '?':
          return TOKEN_PARAM;
        case '\'':
        case '"':
          // Stepping back puts pos and tokenStart on the quote, which scanQuoted expects.
          tokenStart = --pos;
          return scanQuoted(buffer[pos]);
        default:
          // The character just consumed by the switch.
          char c1 = buffer[pos - 1];
          if (c1 >= '0' && c1 <= '9') {
            tokenStart = --pos;
            scanNumber();
            return TOKEN_NUMBER;
          } else if ( (c1 >= 'a' && c1 <= 'z') || (c1 >= 'A' && c1 <= 'Z') || Character.isLetter(c1)) {
            tokenStart = pos - 1;
            return scanIdentifier();
          }
          // Any other character, such as '=' or '<', is returned as an error with pos already past
          // it, so scanning can go on.
          return TOKEN_ERROR;
      }
    }
    return TOKEN_EOF;
  }

  /**
   * Rewinds to the start of the buffer so the same text can be scanned again.
   */
  void reset() {
    scanStart = textStart = pos = 0;
  }

  /**
   * c1 is the identifier quote character. An empty string gives end = -1, so nextToken returns
   * TOKEN_EOF at once.
   */
  SqlLexer(String s, char c1) {
    buffer = s.toCharArray();
    pos = 0;
    end = buffer.length - 1;
    doubleQuotedIdentifiers = (c1 == '"');
  }
}
