package com.borland.jb.util;

import java.util.Locale;

/**
 * Turns a locale name in Locale.toString() form ("en", "en_US", "de_CH_variant") back into a Locale.
 */
public class LocaleUtil {

  public static Locale getLocale(String name) {
    if (name == null || name.length() == 0)
      return null;
    String[] parts = name.split("_", 3);
    switch (parts.length) {
      case 1:
        return new Locale(parts[0]);
      case 2:
        return new Locale(parts[0], parts[1]);
      default:
        return new Locale(parts[0], parts[1], parts[2]);
    }
  }
}
