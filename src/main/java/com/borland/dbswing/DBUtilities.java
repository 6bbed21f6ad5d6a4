package com.borland.dbswing;

/**
 * Helpers for texts that mark their mnemonic with '&', as in "E&xit".
 */
public class DBUtilities {

  private static int mnemonicIndex(String text) {
    if (text == null)
      return -1;
    int index = text.indexOf('&');
    return index >= 0 && index + 1 < text.length() ? index : -1;
  }

  public static boolean containsMnemonic(String text) {
    return mnemonicIndex(text) >= 0;
  }

  /**
   * The text without its '&' marker.
   */
  public static String excludeMnemonicSymbol(String text) {
    int index = mnemonicIndex(text);
    return index < 0 ? text : text.substring(0, index) + text.substring(index + 1);
  }

  /**
   * The character after the '&' marker, or 0.
   */
  public static char extractMnemonicChar(String text) {
    int index = mnemonicIndex(text);
    return index < 0 ? 0 : text.charAt(index + 1);
  }
}
