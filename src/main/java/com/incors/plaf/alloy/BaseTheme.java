package com.incors.plaf.alloy;

import java.io.Serializable;

import javax.swing.plaf.ColorUIResource;

/**
 * A palette of theme colors. Subclasses give the palette; the source colors the color schemes
 * are built from are taken from it here, and are all opaque.
 */
public abstract class BaseTheme implements Serializable {

    /** Light color, e.g. text on a dark background. */
    public static final ColorUIResource LIGHT = new ColorUIResource(255, 255, 255);

    /** Dark color, e.g. text on a light background and borders. */
    public static final ColorUIResource DARK = new ColorUIResource(51, 51, 51);

    public abstract ColorUIResource getPrimary();

    public abstract ColorUIResource getSecondary();

    public abstract ColorUIResource getTertiary();

    public abstract ColorUIResource getQuaternary();

    public abstract ColorUIResource getShadow();

    public abstract ColorUIResource getSecondaryShadow();

    public abstract ColorUIResource getBorder();

    public abstract ColorUIResource getAltBorder();

    public abstract ColorUIResource getFocus();

    public abstract ColorUIResource getNeutral();

    public abstract ColorUIResource getDisabled();

    public abstract ColorUIResource getDisabledText();

    public abstract ColorUIResource getLight(boolean selected);

    public abstract ColorUIResource getDark(boolean selected);

    public abstract ColorUIResource getDarkest(boolean selected);

    public abstract ColorUIResource getBackground(boolean selected);

    public abstract ColorUIResource getHighlight(boolean selected);

    public abstract ColorUIResource getStrongHighlight(boolean selected);

    public abstract ColorUIResource getAccent(boolean selected);

    public abstract ColorUIResource getAccentDark(boolean selected);

    public abstract ColorUIResource getAccentDarker(boolean selected);

    public abstract ColorUIResource getSpecialA();

    public abstract ColorUIResource getSpecialB();

    public abstract ColorUIResource getSpecialC();

    public abstract ColorUIResource getSpecialD();

    public abstract ColorUIResource getSpecialE();

    public abstract ColorUIResource getSpecialF();

    public abstract ColorUIResource getSpecialG();

    public abstract ColorUIResource getSpecialH();

    public abstract ColorUIResource getSpecialI();

    public abstract ColorUIResource getSpecialJ();

    /** Base of the pressed, focus and rollover schemes. */
    public ColorUIResource getPrimaryBackgroundColor() {
        return getPrimary();
    }

    /** Base of the hover and disabled schemes. */
    public ColorUIResource getControlSurfaceColor() {
        return getSecondary();
    }

    public ColorUIResource getDarkShadowColor() {
        return getShadow();
    }

    public ColorUIResource getControlBorderColor() {
        return getBorder();
    }

    public ColorUIResource getSelectionColor() {
        return getTertiary();
    }

    /** Pressed end of the primary gradient. */
    public ColorUIResource getPrimaryStartColor() {
        return getDark(true);
    }

    /** Normal end of the primary gradient. */
    public ColorUIResource getPrimaryEndColor() {
        return getLight(true);
    }

    public ColorUIResource getBaseColor() {
        return getPrimary();
    }

    public ColorUIResource getButtonColor() {
        return getSecondary();
    }

    public ColorUIResource getButtonBorderColor() {
        return getBorder();
    }
}
