/*
 * Supplies rasters for a multi-stop gradient from a shared cache of RasterScroller objects. Each
 * getRaster call goes to obtainRaster, which looks up a scroller by colors and direction, builds
 * one on a miss, and asks it for the tile offset by the bounds origin.
 */
package com.incors.plaf.alloy.effects;

import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class GradientPaintContext
    implements PaintContext {

  /**
   * Values are soft references, so the collector may drop a scroller, and a cleared reference
   * counts as a miss.
   */
  private static final HashMap cache = new HashMap();
  private static final RasterCacheKey cacheKey = new RasterCacheKey(null, true);

  /**
   * Set once when the class loads: the toolkit's model if it is translucent, otherwise the default
   * RGB model.
   */
  private static ColorModel colorModel = null;
  static {
    ColorModel model;
    try {
      model = Toolkit.getDefaultToolkit().getColorModel();
    } catch (Exception e) {
      model = ColorModel.getRGBdefault();
    }
    if(model.getTransparency() == Transparency.TRANSLUCENT) {
      colorModel = model;
      if (ColorUtils.flag != 0)
      colorModel = ColorModel.getRGBdefault();
    } else {
      colorModel = ColorModel.getRGBdefault();
    }
  }

  private boolean vertical;
  private Rectangle bounds;
  private int[] colors;

  public GradientPaintContext(Rectangle deviceBounds, int[] colors,
                              boolean vertical) {
    bounds = deviceBounds;
    this.colors = colors;
    this.vertical = vertical;
  }

  public ColorModel getColorModel() {
    return colorModel;
  }

  public void dispose() {
  }

  public Raster getRaster(int x, int y, int w, int h) {
    return obtainRaster(colors, colorModel, vertical, bounds, x, y, w, h);
  }

  /**
   * It is synchronized because the map and the lookup key are static and shared.
   */
  private static synchronized Raster obtainRaster(int[] colors,
                                                  ColorModel colorModel,
                                                  boolean vertical,
                                                  Rectangle bounds,
                                                  int x, int y, int w, int h) {
    RasterScroller scroller = null;

    cacheKey.set(colors, vertical);

    SoftReference ref = (SoftReference) cache.get(cacheKey);
    if (ref != null) {
      scroller = (RasterScroller) ref.get();
    }

    if (scroller == null) {
      // A horizontal gradient gets the bounds width and height in swapped order.
      scroller = new RasterScroller(colors, colorModel,
                                    vertical ? bounds.width : bounds.height,
                                    vertical ? bounds.height : bounds.width,
                                    vertical);
      // cacheKey is reused for every lookup, so the map stores a clone of it.
      cache.put(cacheKey.clone(), new SoftReference(scroller));
    }

    return scroller.getOffsetRaster(bounds.x, bounds.y, x, y, w, h);
  }

}
