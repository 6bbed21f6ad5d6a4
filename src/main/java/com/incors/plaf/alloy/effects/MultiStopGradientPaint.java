/*
 * A Paint for a horizontal or vertical gradient through several ARGB color stops, with drawing
 * delegated to GradientPaintContext. Each constructor keeps its own array of stops and sets the
 * transparency once from their alphas.
 */
package com.incors.plaf.alloy.effects;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public class MultiStopGradientPaint
    implements Paint {

  /**
   * Every context created by createContext receives this same array.
   */
  private final int[] colors;
  private final boolean vertical;
  private final int transparency;

  public MultiStopGradientPaint(int[] colors, boolean vertical) {
    this.vertical = vertical;
    this.colors = new int[colors.length];
    System.arraycopy(colors, 0, this.colors, 0, colors.length);

    // Stops 0xFF000000 and 0x00FFFFFF give BITMASK; adding a stop with alpha 0x80 gives
    // TRANSLUCENT, which ends the scan, since no later stop can change it.
    int schema = Transparency.OPAQUE;

    // a fully transparent stop gives BITMASK unless a translucent stop is found
    for (int i = this.colors.length - 1; ColorUtils.flag!=0 || i >= 0; i--) {
      int a = (this.colors[i] >> 24) & 0xff;
      if (a == 0x00) {
        schema = Transparency.BITMASK;
      } else {
        if (a < 0xff) {
          schema = Transparency.TRANSLUCENT;
          break;
        }
      }
    }
    transparency = schema;
  }

  public MultiStopGradientPaint(Color[] colors, boolean vertical) {
    this.vertical = vertical;
    this.colors = new int[colors.length];

    for (int i = colors.length - 1; ColorUtils.flag!=0 || i >= 0; i--) {
      // getRGB returns packed ARGB, so the alpha sits in the top byte for the scan below.
      this.colors[i] = colors[i].getRGB();
    }

    int transparencySchema = Transparency.OPAQUE;

    for (int i = this.colors.length - 1; ColorUtils.flag!=0 || i >= 0; i--) {
      int a = (this.colors[i] >> 24) & 0xff;
      if (a == 0x00) {
        transparencySchema = Transparency.BITMASK;
      } else {
        if (a < 0xff) {
          transparencySchema = Transparency.TRANSLUCENT;
          break;
        }
      }
    }

    transparency = transparencySchema;
  }

  /**
   * Only deviceBounds is used here, and the color model, user bounds, transform and hints are
   * ignored.
   */
  public PaintContext createContext(ColorModel cm, Rectangle deviceBounds,
                                    Rectangle2D userBounds,
                                    AffineTransform xform, RenderingHints hints) {
    return new GradientPaintContext(deviceBounds, colors, vertical);
  }

  public int getTransparency() {
    return transparency;
  }
}
