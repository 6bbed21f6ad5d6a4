/*
 * Memoizes FontMetrics.stringWidth per metrics and text pair in a shared soft-value map with no
 * hard cache.
 */
package com.incors.plaf;

import java.awt.FontMetrics;

public class StringWidthCache
{
  private static SoftValueMap cache = new SoftValueMap(0);

  private static StringWidthKey lookupKey = new StringWidthKey(null, 
    null);

  public static synchronized int getStringWidth(FontMetrics metrics, String text)
  {
    if ((text == null) || (text.length() == 0)) {
      return 0;
    }
    lookupKey.set(metrics, text);
    Integer width = (Integer)cache.get(lookupKey);
    if (width == null) {
      width = new Integer(metrics.stringWidth(text));
      // A clone is stored because lookupKey is reused and overwritten on the next call.
      cache.put(lookupKey.clone(), width);
    }
    return width;
  }
}
