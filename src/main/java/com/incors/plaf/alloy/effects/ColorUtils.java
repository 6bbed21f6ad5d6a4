package com.incors.plaf.alloy.effects;

import java.awt.Color;

/**
 * Color arithmetic of the look and feel. A null color in gives a null color out, and alpha is
 * kept unless a method sets it.
 */
public final class ColorUtils {

    /** Must stay 0: the filter and gradient loops read it. */
    public static int flag = 0;

    /** Must stay 0: the raster scroller reads it. */
    public static int controlFlag = 0;

    private ColorUtils() {
    }

    /**
     * Derives a color in HSB: hue, saturation and brightness are first shifted by the first three
     * values; the saturation is then scaled by 1 + saturationFactor, the color is mixed toward
     * white (tint above 0) or black (tint below 0) by the tint's size, and the brightness is
     * scaled by 1 + brightnessFactor. Results are clamped to 0..1.
     */
    public static Color adjust(Color c, float hue, float saturation, float brightness,
            float saturationFactor, float tint, float brightnessFactor) {
        if (c == null) {
            return null;
        }
        float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
        float h = hsb[0] + hue;
        float s = clamp((hsb[1] + saturation) * (1 + saturationFactor));
        float b = clamp(hsb[2] + brightness);
        int rgb = Color.HSBtoRGB(h - (float) Math.floor(h), s, b);
        if (tint != 0) {
            rgb = blend(((int) (Math.min(Math.abs(tint), 1) * 255) << 24) | (tint > 0 ? 0xFFFFFF : 0), rgb);
            hsb = Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, hsb);
            h = hsb[0];
            s = hsb[1];
            b = hsb[2];
        }
        rgb = Color.HSBtoRGB(h - (float) Math.floor(h), s, clamp(b * (1 + brightnessFactor)));
        return new Color((c.getAlpha() << 24) | (rgb & 0xFFFFFF), true);
    }

    /** Same as adjust. */
    public static Color deriveColor(Color c, float hue, float saturation, float brightness,
            float saturationFactor, float tint, float brightnessFactor) {
        return adjust(c, hue, saturation, brightness, saturationFactor, tint, brightnessFactor);
    }

    /** The color with the given alpha, 0..255. */
    public static Color withAlpha(Color c, int alpha) {
        if (c == null) {
            return null;
        }
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), Math.max(0, Math.min(255, alpha)));
    }

    /** Same as withAlpha. */
    public static Color deriveColor(Color c, int alpha) {
        return withAlpha(c, alpha);
    }

    /** Same as withAlpha. */
    public static Color mix(Color c, int alpha) {
        return withAlpha(c, alpha);
    }

    /** The color with the given alpha, weakened by the color's own alpha. */
    public static Color adjustShade(Color c, int alpha) {
        if (c == null) {
            return null;
        }
        return withAlpha(c, alpha * c.getAlpha() / 255);
    }

    /** over, with its alpha, laid on under. A null color leaves the other one. */
    public static Color blend(Color over, Color under) {
        if (over == null) {
            return under;
        }
        if (under == null) {
            return over;
        }
        return new Color(blend(over.getRGB(), under.getRGB()), true);
    }

    /** Same as blend. */
    public static Color mix(Color over, Color under) {
        return blend(over, under);
    }

    /** a mixed into b by weight/255, ignoring the alpha of a. */
    public static Color blend(Color a, Color b, int weight) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return new Color(blend((Math.max(0, Math.min(255, weight)) << 24) | (a.getRGB() & 0xFFFFFF), b.getRGB()), true);
    }

    /** ARGB over laid on ARGB under; the alpha of the result covers both. */
    public static int blend(int over, int under) {
        int a = over >>> 24;
        int underAlpha = under >>> 24;
        int r = (((over >> 16) & 0xFF) * a + ((under >> 16) & 0xFF) * (255 - a)) / 255;
        int g = (((over >> 8) & 0xFF) * a + ((under >> 8) & 0xFF) * (255 - a)) / 255;
        int b = ((over & 0xFF) * a + (under & 0xFF) * (255 - a)) / 255;
        int alpha = underAlpha + a * (255 - underAlpha) / 255;
        return (alpha << 24) | (r << 16) | (g << 8) | b;
    }

    public static float[] rgbToHsb(int rgb, float[] hsb) {
        return Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, hsb);
    }

    public static float[] toHsb(int r, int g, int b, float[] hsb) {
        return Color.RGBtoHSB(r, g, b, hsb);
    }

    public static int hsbToRgb(float hue, float saturation, float brightness) {
        return Color.HSBtoRGB(hue, saturation, brightness);
    }

    /** The alpha of argb scaled by factor. */
    public static int scaledAlpha(int argb, float factor) {
        return Math.round(((argb >>> 24) & 0xFF) * factor);
    }

    /** argb with the alpha bits given in place (already shifted to the top byte). */
    public static int setAlpha(int argb, int alphaBits) {
        return (argb & 0x00FFFFFF) | (alphaBits & 0xFF000000);
    }

    private static float clamp(float f) {
        return f < 0 ? 0 : (f > 1 ? 1 : f);
    }
}
