/*
 * Forwards color adjustment to ColorUtils.adjust with its arguments unchanged, so code in the util
 * package can call it from here.
 */
package com.incors.plaf.alloy.util;

import java.awt.Color;

import com.incors.plaf.alloy.effects.ColorUtils;

/**
 * Color derivation for the button gradients.
 */
public final class ColorUtil {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private ColorUtil() {
    }

    /** See ColorUtils.adjust. */
    public static Color adjust(Color c, float hue, float saturation, float brightness,
            float saturationFactor, float tint, float brightnessFactor) {
        return ColorUtils.adjust(c, hue, saturation, brightness, saturationFactor, tint, brightnessFactor);
    }
}
