/*
 * Hash key pairing a FontMetrics object with a string. Its hash is computed on construction and on
 * each set, so one instance can be refilled for lookups and cloned for storage.
 */
package com.incors.plaf;

import java.awt.FontMetrics;

class StringWidthKey
{
  private FontMetrics metrics;

  private String text;

  private int hash;

  public StringWidthKey(FontMetrics metrics, String text) {
    this.metrics = metrics;
    this.text = text;
    computeHash();
  }

  public void set(FontMetrics metrics, String text) {
    this.metrics = metrics;
    this.text = text;
    computeHash();
  }

  private void computeHash() {
    if ((this.metrics != 

 null) && 
      (this.text != 

 null)) {
      // Halving each hash keeps the sum in int range: hashes 10 and 7 give 5 + 3 = 8.
      this.hash = (this.metrics.hashCode() / 2 + this.text.hashCode() / 2);
      if (BaseColorScheme.toggle == 0)
        return;
    }
    this.hash = 0;
  }

  public int hashCode()
  {
    return this.hash;
  }

  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if ((other instanceof StringWidthKey)) {
      StringWidthKey key = (StringWidthKey)other;
      // Metrics match by identity and text by value.
      return (key.metrics == this.metrics) && 
        (key.text.equals(this.text));
    }
    return false;
  }

  public Object clone() {
    return new StringWidthKey(this.metrics, this.text);
  }
}
