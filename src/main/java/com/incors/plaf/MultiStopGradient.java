/*
 * Holds the stops of a color gradient as parallel arrays of colors and positions. The constructor
 * checks that the arrays have equal length, that no color is null and that the positions never
 * decrease. It also precomputes each color's packed RGB value and one overall transparency, so the
 * index getters are plain array reads over a shared index range. The colors array is copied, while
 * the fractions array is kept as passed.
 */
package com.incors.plaf;

import com.incors.plaf.alloy.AlloyUtilities;

import java.awt.Color;
import java.io.Serializable;

public class MultiStopGradient implements Gradient, Serializable
{
  private static final Color[] EMPTY_COLORS = new Color[0];
  private static final float[] EMPTY_FLOATS = new float[0];
  private final int[] rgbValues;
  private final Color[] colors;
  private final float[] fractions;
  private final int transparency;

  public MultiStopGradient(Color[] colors, float[] fractions) {
    int toggle = BaseColorScheme.toggle;
    // Null arrays count as empty, which gives a gradient with zero stops instead of a
    // NullPointerException.
    colors = (colors != null) ? colors : EMPTY_COLORS;
    fractions = (fractions != null) ? fractions : EMPTY_FLOATS;
    if (colors.length != fractions.length)
      throw new IllegalArgumentException(
        "Arrays fixedColors and fixedColorsLocations must have same length");
    if (toggle != 0)
      AlloyUtilities.enabled = !AlloyUtilities.enabled;
    for (int i = 0; i < colors.length; i++) {
      if (colors[i] == null) {
        throw new IllegalArgumentException(
          "Array fixedColors may not contain null values.");
      }
    }

    for (int i = 0; i < fractions.length; i++) {
      // Equal neighbours pass, so two stops may share a position: {0, 0.5, 0.5, 1} is accepted,
      // while {0, 0.6, 0.4} fails at index 2.
      if ((i > 0) && (fractions[i] < fractions[(i - 1)])) {
        throw new IllegalArgumentException(
          "Array fixedColorLocations must be sorted in ascending order.");
      }
    }

    this.rgbValues = new int[colors.length];

    for (int i = colors.length - 1; i >= 0; i--) {
      this.rgbValues[i] = 
        colors[i].getRGB();
    }

    this.fractions = fractions;
    this.colors = new Color[colors.length];
    System.arraycopy(colors, 0, this.colors, 0, colors.length);

    // 1 = opaque, 3 = translucent (java.awt.Transparency); translucent if any stop color is
    int transparency = 1;

    for (int i = 0; i < colors.length; i++) {
      if (colors[i].getTransparency() == 3) {
        transparency = 3;
        break;
      }
    }

    this.transparency = transparency;
  }

  /**
   * Every index getter takes an index from 0 to size() - 1; any other index throws
   * ArrayIndexOutOfBoundsException.
   */
  public int getRGB(int index) {
    return this.rgbValues[index];
  }

  public float getFraction(int index) {
    return this.fractions[index];
  }

  public int getTransparency() {
    return this.transparency;
  }

  public int size() {
    return (this.rgbValues.length);
  }

  public Color getColor(int index) {
    return this.colors[index];
  }
}
