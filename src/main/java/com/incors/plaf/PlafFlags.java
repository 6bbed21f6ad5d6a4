package com.incors.plaf;

/**
 * State shared by the raster caches and the gradient painter. It must stay 0.
 */
final class PlafFlags {

    static int state = 0;

    private PlafFlags() {
    }
}
