package com.incors.plaf.alloy;

import java.awt.Color;

/**
 * Key of the dot image caches: the ARGB value of a color.
 */
class ColorKey {

    private int rgb;

    ColorKey(Color color) {
        rgb = color.getRGB();
    }

    void setRgb(int rgb) {
        this.rgb = rgb;
    }

    public boolean equals(Object obj) {
        return obj instanceof ColorKey && ((ColorKey) obj).rgb == rgb;
    }

    public int hashCode() {
        return rgb;
    }
}
