package com.incors.plaf.alloy;

/**
 * The painting helpers of the look and feel, under the name the painters and themes use.
 */
public class AlloyUtilities extends PaintUtils {

    /** Must stay false: when set, every raster key update counts in the shared state. */
    public static boolean active = false;
}
