package com.incors.plaf;

import java.awt.Color;

/**
 * Color stops of a gradient. The painters read the stops through colorAt, fractionAt and
 * transparency, which answer from the stop accessors.
 */
public interface Gradient {

    int size();

    int getRGB(int index);

    float getFraction(int index);

    int getTransparency();

    Color getColor(int index);

    /** ARGB value of stop index. */
    default int colorAt(int index) {
        return getRGB(index);
    }

    /** Position of stop index, from 0 to 1. */
    default float fractionAt(int index) {
        return getFraction(index);
    }

    /** java.awt.Transparency value of the whole gradient. */
    default int transparency() {
        return getTransparency();
    }
}
