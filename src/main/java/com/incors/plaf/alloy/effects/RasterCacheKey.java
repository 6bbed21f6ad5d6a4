/*
 * Keys the gradient raster cache by color values and direction, comparing and hashing the array by
 * content, not identity. set points the key at the caller's array without copying it.
 */
package com.incors.plaf.alloy.effects;

import java.util.Arrays;

/**
 * Key of the gradient raster cache: the colors and the direction of a gradient.
 */
class RasterCacheKey implements Cloneable {

    private int[] colors;
    private boolean vertical;

    RasterCacheKey(int[] colors, boolean vertical) {
        set(colors, vertical);
    }

    void set(int[] colors, boolean vertical) {
        this.colors = colors;
        this.vertical = vertical;
    }

    public Object clone() {
        // The clone gets its own copy of the colors, so later changes to this key's array leave
        // the clone's equality and hash unchanged.
        return new RasterCacheKey(colors == null ? null : (int[]) colors.clone(), vertical);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof RasterCacheKey)) {
            return false;
        }
        RasterCacheKey key = (RasterCacheKey) obj;
        return key.vertical == vertical && Arrays.equals(key.colors, colors);
    }

    public int hashCode() {
        // The low bit keeps the two directions apart: the same colors hash to h*2 when horizontal
        // and h*2+1 when vertical.
        return Arrays.hashCode(colors) * 2 + (vertical ? 1 : 0);
    }
}
