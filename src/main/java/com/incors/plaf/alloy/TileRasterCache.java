/*
 * Holds a raster filled with a repeating 6x6 tile of base, shadow and highlight pixels and hands
 * out views of it shifted so the tile lines up with a given origin. getSubRaster grows the raster
 * on demand through ensureSize, which refills it with fillPattern and clears the cached shifted
 * views, so no view of an earlier, smaller raster is handed out again.
 */
package com.incors.plaf.alloy;

import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * A cache of a 6x6 diagonal pattern raster for fill textures.
 * Child rasters for each offset within the 6x6 tile are cached as well.
 */

class TileRasterCache
{
    private final Object baseElement;
    private final Object shadowElement;
    private final Object highlightElement;

    private WritableRaster raster;
    private Raster childRasters[][];


    public TileRasterCache(int baseColor, int shadowColor, int highlightColor, ColorModel cm, int w, int h)
    {
        // The packed colors are converted once into the color model's pixel form, so filling
        // writes them without further conversion.
        baseElement = cm.getDataElements(baseColor, null);
        shadowElement = cm.getDataElements(shadowColor, null);
        highlightElement = cm.getDataElements(highlightColor, null);
        raster = cm.createCompatibleWritableRaster(w, h);
        fillPattern();
    }


    public Raster getSubRaster(int bx, int by, int x, int y, int w, int h)
    {
        // The raster is kept 6 pixels larger than the request in each direction, so a view shifted
        // by up to 5 pixels still covers w by h.
        if (w + 6 > raster.getWidth() || h + 6 > raster.getHeight()) ensureSize(w + 6, h + 6);
        try {
            // A request aligned with the origin gets the full raster itself, with no child view.
            if (x - bx == 0 && y - by == 0) return raster;
    
            if (childRasters == null) childRasters = new Raster[6][6];
    
            // The double modulo keeps the offset in 0..5 for negative differences too: x - bx = -1
            // gives (-1 % 6 + 6) % 6 = 5.
            int tx = ((x - bx) % 6 + 6) % 6;
            int ty = ((y - by) % 6 + 6) % 6;
    
            // Each of the 36 offsets is created once and reused until ensureSize clears the cache.
            if (childRasters[tx][ty] == null) {
                childRasters[tx][ty] =
                    raster.createChild(tx, ty, raster.getWidth() - tx, raster.getHeight() - ty, 0, 0, null);
            }
            return childRasters[tx][ty];
        } catch (Exception e) {
            // On any failure the request is printed to standard output and null is returned to the
            // caller.
            System.out.println("Exception");
            System.out.println("contextX="+bx+", contextY="+by);
            System.out.println("x="+x+", y="+y+", w="+w+", h="+h);
            return null;
        }
    }
    
    /**
     * Grows the raster to at least the given size and refills the pattern.
     * Cached child rasters are dropped.
     */
    private void ensureSize(int w, int h){
    	// Never shrinks: each dimension keeps the larger of the old and the requested size.
    	if (w > raster.getWidth() || h > raster.getHeight()) {
	    	// Child views refer to the old raster, so they are dropped before it is replaced.
	    	childRasters = null;
            int maxw = Math.max(w, raster.getWidth());
            int maxh = Math.max(h, raster.getHeight());
            raster = raster.createCompatibleWritableRaster(maxw, maxh);
            fillPattern();
	    }
    }


    private void fillPattern()
    {
        boolean reverse = AlloyColorTheme.reverseOrder;
        // with reverseOrder set, the first pass of each loop skips the bound check
        // and each row case falls through into the next one
        for (int y = raster.getHeight()-1, reverseY = reverse ? 1 : 0; reverseY != 0 || y >= 0; y--, reverseY = 0)
        for (int x = raster.getWidth()-1, reverseX = reverse ? 1 : 0; reverseX != 0 || x >= 0; x--, reverseX = 0) {
            // Without reverse, each pixel gets one element and continue skips the rest: rows 0 to
            // 2 put shadow at columns 0-1 and 0 and highlight at columns 2 and 1-2, and rows 3 to
            // 5 repeat this three columns to the right, giving a diagonal stripe every 6 pixels.
            switch (y % 6) {
            case 0:
                if (x % 6 == 0 || x % 6 == 1) {
                    raster.setDataElements(x, y, shadowElement);
                    if (!reverse) continue;
                }
                raster.setDataElements(x, y, baseElement);
                if (!reverse) continue;
                
            case 1:
                if (x % 6 == 0) {
                    raster.setDataElements(x, y, shadowElement);
                    if (!reverse) continue;
                }
                if (x % 6 == 2) {
                    raster.setDataElements(x, y, highlightElement);
                    if (!reverse) continue;
                }
                raster.setDataElements(x, y, baseElement);
                if (!reverse) continue;
                
            case 2:
                if (x % 6 == 1 || x % 6 == 2) {
                    raster.setDataElements(x, y, highlightElement);
                    if (!reverse) continue;
                }
                raster.setDataElements(x, y, baseElement);
                if (!reverse) continue;
                
            case 3:
                if (x % 6 == 3 || x % 6 == 4) {
                    raster.setDataElements(x, y, shadowElement);
                    if (!reverse) continue;
                }
                raster.setDataElements(x, y, baseElement);
                if (!reverse) continue;
                
            case 4:
                if (x % 6 == 3) {
                    raster.setDataElements(x, y, shadowElement);
                    if (!reverse) continue;
                }
                if (x % 6 == 5) {
                    raster.setDataElements(x, y, highlightElement);
                    if (!reverse) continue;
                }
                raster.setDataElements(x, y, baseElement);
                if (!reverse) continue;
                
            // With reverse set, every row case falls through to here, and the last write in this
            // case is always the base element, so each pixel ends as base.
            case 5:
                if (x % 6 == 4 || x % 6 == 5) {
                    raster.setDataElements(x, y, highlightElement);
                    if (reverse) raster.setDataElements(x, y, baseElement);
                    continue;
                }
                raster.setDataElements(x, y, baseElement);
                continue;
            }
        }
    }
}
