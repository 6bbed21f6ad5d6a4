/*
 * Supplies the pixels for a three-colour gradient paint and shares rendered tiles between
 * contexts. Each context stores a centre colour, start and end colours (blended with the centre
 * when one is given) and a colour model. getRaster looks up a TileRasterCache by those three RGB
 * values in a soft-valued map and asks it for the requested area. A disposed context is parked in
 * a static slot so the paint can take it and reset it instead of allocating a new one; taking it
 * clears the slot.
 */
package com.incors.plaf.alloy;

import com.incors.plaf.SoftValueMap;
import com.incors.plaf.alloy.effects.ColorUtils;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.util.Map;

public class AlloyGradientContext implements PaintContext {
    /**
     * Holds at most one disposed context: dispose fills it and takeCachedContext empties it.
     */
    private static AlloyGradientContext cachedContext;
    private static final Map rasterCache = new SoftValueMap(0);
    /**
     * One lookup key that is overwritten on every lookup; it is used only inside the synchronized
     * getCachedRaster.
     */
    private static final GradientKey cacheKey = new GradientKey(0, 0, 0);
    private static final ColorModel opaqueColorModel;
    private static ColorModel translucentColorModel;

    static {
        ColorModel dfltColorModel = null;
        // Prefers the toolkit's colour model and falls back to the default RGB model if asking the
        // toolkit throws.
        try {
            dfltColorModel = Toolkit.getDefaultToolkit().getColorModel();
        } catch (Exception e) {
            dfltColorModel = ColorModel.getRGBdefault();
        }
        opaqueColorModel = dfltColorModel;
        // Translucent paints need a model with alpha, so the screen model is reused for them only
        // when it is already translucent.
        if (opaqueColorModel.getTransparency() == java.awt.Transparency.TRANSLUCENT) {
            translucentColorModel = opaqueColorModel;
        } else {
            translucentColorModel = ColorModel.getRGBdefault();
        }
    }

    private Rectangle bounds;
    private int centerRgb;
    private int startRgb;
    private int endRgb;
    private ColorModel colorModel;


    public AlloyGradientContext(Rectangle bounds, Color firstColor, Color secondColor, Color thirdColor, int transparency) {
        reset(bounds, firstColor, secondColor, thirdColor, transparency);
    }

    public void reset(Rectangle bounds, Color firstColor, Color secondColor, Color thirdColor, int transparency) {
        if (transparency == java.awt.Transparency.TRANSLUCENT) {
            colorModel = translucentColorModel;
        } else {
            colorModel = opaqueColorModel;
        }

        this.bounds = bounds;
        // With no centre colour, the centre stays 0 and the start and end colours are used as
        // given, without blending.
        if (firstColor != null) {
            centerRgb = firstColor.getRGB();
            startRgb = ColorUtils.blend(secondColor.getRGB(), centerRgb);
            endRgb = ColorUtils.blend(thirdColor.getRGB(), centerRgb);
        } else {
            centerRgb = 0;
            startRgb = secondColor.getRGB();
            endRgb = thirdColor.getRGB();
        }
    }

    public void dispose() {
        cachedContext = this;
    }

    public static AlloyGradientContext takeCachedContext() {
        AlloyGradientContext ctx = cachedContext;
        cachedContext = null;
        return ctx;
    }

    public ColorModel getColorModel() {
        return colorModel;
    }

    public Raster getRaster(int x, int y, int w, int h) {
        return getCachedRaster(centerRgb, startRgb, endRgb, colorModel, bounds, x, y, w, h);
    }

    private synchronized static Raster getCachedRaster(int centerRgb, int startRgb, int endRgb, ColorModel cm, Rectangle bounds, int x, int y, int w, int h) {
        cacheKey.set(centerRgb, startRgb, endRgb);
        TileRasterCache tileRaster = (TileRasterCache) rasterCache.get(cacheKey);
        if (tileRaster == null) {
            tileRaster = new TileRasterCache(centerRgb, startRgb, endRgb, cm, bounds.width, bounds.height);
            // The shared key is cloned because the next lookup overwrites it; storing it directly
            // would silently change the key of the stored entry.
            rasterCache.put(cacheKey.clone(), tileRaster);
        }
        return tileRaster.getSubRaster(bounds.x, bounds.y, x, y, w, h);
    }
}
