package com.incors.plaf.alloy.effects;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * Adjusts the hue, saturation and brightness of all pixels in the image.
 */
public class HsbAdjustFilter
    extends RGBImageFilter {
  private float hueOffset;
  private float saturationOffset;
  private float brightnessOffset;

  private float hueScale;
  private float saturationScale;
  private float brightnessScale;

  private float[] hsb = new float[3];

  /**
   * Construct a hue/saturation/brightness adjustment filter.
   * @param hueOffset float
   * @param hueScale float
   * @param saturationOffset float
   * @param saturationScale float
   * @param brightnessOffset float
   * @param brightnessScale float
   */
  public HsbAdjustFilter(float hueOffset, float hueScale,
                         float saturationOffset, float saturationScale,
                         float brightnessOffset, float brightnessScale) {
    super();

    // This lets RGBImageFilter filter palette entries instead of each pixel. That is allowed
    // because filterRGB never uses x or y.
    canFilterIndexColorModel = true;

    // Offsets must lie from 0 to 1. Scales only need to be non-negative and have no upper bound,
    // although the message names 0 to 1.
    if (hueOffset < 0.0 || hueOffset > 1.0 || hueScale < 0.0) {
      throw new IllegalArgumentException("Parameter value must be between 0.0 and 1.0");
    }
    if (saturationOffset < 0.0 || saturationOffset > 1.0 || saturationScale < 0.0) {
      throw new IllegalArgumentException("Parameter value must be between 0.0 and 1.0");
    }
    if (brightnessOffset < 0.0 || brightnessOffset > 1.0 || brightnessScale < 0.0) {
      throw new IllegalArgumentException("Parameter value must be between 0.0 and 1.0");
    }

    this.hueScale = hueScale;
    this.saturationScale = saturationScale;
    this.brightnessScale = brightnessScale;

    this.hueOffset = hueOffset;
    this.saturationOffset = saturationOffset;
    this.brightnessOffset = brightnessOffset;
  }

  /**
   * Filters the image and returns a new image.
   * @param image Image
   * @return Image
   */
  public Image filterImage(Image image) {
    FilteredImageSource fis = new FilteredImageSource(image.getSource(), this);
    return Toolkit.getDefaultToolkit().createImage(fis);
  }

  /**
   * Filter a single pixel. The original RGB values are converted to HSB,
   * the appropriate offset/scale is applied, and the pixel is converted back
   * to an RGB value.
   * @param x int
   * @param y int
   * @param rgb int
   * @return int
   */
  public int filterRGB(int x, int y, int rgb) {
    // By pass transparent pixels
    int a = rgb & 0xff000000;
    if (a == 0) {
      return 0;
    }
    // Convert to hsb, scale, and restore as rgb
    hsb = Color.RGBtoHSB( (rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff,
                         hsb);
    // Hue is clamped, not wrapped. For example, hue 0.6 with scale 1 and offset 0.5 gives 1.1,
    // which is clamped to 1.
    hsb[0] = (hsb[0] * hueScale) + hueOffset;
    hsb[1] = (hsb[1] * saturationScale) + saturationOffset;
    hsb[2] = (hsb[2] * brightnessScale) + brightnessOffset;
    if (hsb[0] > 1) {
      hsb[0] = 1;
    }
    if (hsb[0] < 0) {
      hsb[0] = 0;
    }
    if (hsb[1] > 1) {
      hsb[1] = 1;
    }
    if (hsb[1] < 0) {
      hsb[1] = 0;
    }
    if (hsb[2] > 1) {
      hsb[2] = 1;
    }
    if (hsb[2] < 0) {
      hsb[2] = 0;
    }
    // Color.HSBtoRGB sets alpha to 0xff, so it is masked off and the source alpha is used instead.
    return a | (Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]) & 0x00ffffff);
  }
}
