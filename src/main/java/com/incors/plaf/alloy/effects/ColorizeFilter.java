package com.incors.plaf.alloy.effects;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * Maps colors to shades of a single color, changing hue and saturation.
 * Alpha is not altered.
 */
public class ColorizeFilter
    extends RGBImageFilter {
  private final float hue;
  private final float saturation;
  private final float brightness;
  private final float ratio;
  /**
   * filterRGB overwrites this array for every pixel, so one instance holds shared per-call state.
   */
  private float[] hsb = new float[3];

  /**
   * Build the recolorization filter from the given color. The color is
   * converted to HSB and the resulting hue, saturation, and brightness
   * values are used as the base.
   *
   * @param color Color
   */
  public ColorizeFilter(Color color) {
    this(color.getRGB());
  }

  /**
   * Build the recolorization filter from the given RGB value.
   * The color is converted to HSB and the resulting hue, saturation, and
   * brightness values are used as the base.
   *
   * @param rgb int
   */
  public ColorizeFilter(int rgb) {
    hsb = ColorUtils.toHsb( (rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff,
                            hsb);
    hue = hsb[0];
    saturation = hsb[1];
    brightness = hsb[2];
    // Chosen so that a brightness of 0.5 maps to the base brightness. For example, base 0.8 gives
    // ratio 0.375; then 0.5 / (1 - 0.375) = 0.8.
    ratio = (brightness - 0.5f) / brightness;
  }

  /**
   * Build the recolorization filter with the given hue, saturation and
   * brightness.
   * @param hue float
   * @param saturation float
   * @param brightness float
   */
  public ColorizeFilter(float hue, float saturation, float brightness) {
    this.hue = hue;
    this.saturation = saturation;
    this.brightness = brightness;
    ratio = (brightness - 0.5f) / brightness;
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
   * Filter a single pixel. Fully transparent pixels become 0. Otherwise the
   * pixel's brightness is scaled so that a brightness of 0.5 maps to the base
   * brightness, clipped to the range 0 to 1, and combined with the base hue
   * and saturation. Alpha is kept.
   *
   * @param x int
   * @param y int
   * @param rgb int
   * @return int
   */
  public int filterRGB(int x, int y, int rgb) {
    // The alpha stays in its byte position and is ORed back into the result unchanged.
    int a = rgb & 0xff000000;

    // By-pass transparent pixels
    if (a == 0) {
      return 0;
    }

    hsb = ColorUtils.toHsb( (rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff,
                            hsb);

    // Dividing by (1 - ratio) is the same as multiplying by brightness / 0.5. With base 0.8, a
    // pixel brightness of 0.75 gives 1.2, which is clipped to 1.
    float brightness = hsb[2] / (1 - ratio);
    if (brightness > 1.0f) {
      brightness = 1.0f;
    }

    if (brightness < 0.0f) {
      brightness = 0.0f;
    }

    // Only the color bytes of the converted value are kept; the alpha comes from the source pixel.
    return a | (ColorUtils.hsbToRgb(hue, saturation, brightness) & 0x00ffffff);
  }
}
