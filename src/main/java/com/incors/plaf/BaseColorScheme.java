/*
 * Theme color that is itself a ColorUIResource and answers each AlloyColor state from protected
 * fields set by subclasses. getNormalColor returns the first of background, baseColor or
 * mainGradientColor that is an AlloyGradient, else this flat color; the other getters route to it,
 * to the pressed chain or to the rollover chain.
 */
package com.incors.plaf;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.plaf.ColorUIResource;

/**
 * A theme color that carries the gradients of its states. Subclasses fill the fields they use;
 * the state getters take the first one that is set, so each scheme answers with its own
 * gradients. Disabled states are the flat color.
 */
public abstract class BaseColorScheme extends ColorUIResource implements AlloyColor, AlloyGradient {

    /** Must stay 0: the caches read it. */
    public static int toggle = 0;

    protected Color baseColor;
    protected Color sideGradient;
    protected Color highlightGradient;
    protected Color borderGradient;
    protected Color shadowGradient;
    protected Color darkShadow;

    /**
     * The pressed color reads pressed, pressedColor, highlightGradient and topGradientColor in
     * that order; the rollover color reads rollover, rolloverColor, sideGradient and
     * bottomGradientColor.
     */
    protected Color background;
    protected Color pressed;
    protected Color border;
    protected Color rollover;

    protected Color bottomGradientColor;
    protected Color mainGradientColor;
    protected Color topGradientColor;
    protected Color darkShadowColor;

    protected Color rolloverColor;
    protected Color pressedColor;
    protected Color neutralColor;

    /**
     * Both fields start as the plain base, so the normal color stays flat until a subclass puts a
     * gradient in one of them.
     */
    protected BaseColorScheme(Color base) {
        super(base);
        baseColor = base;
        background = base;
    }

    /** The first of the colors that paints a gradient, else the flat color. */
    private Color firstGradient(Color a, Color b, Color c) {
        // Tests for a gradient rather than for null, so a plain color in a field is passed over;
        // returning this marks the flat case.
        if (a instanceof AlloyGradient) return a;
        if (b instanceof AlloyGradient) return b;
        if (c instanceof AlloyGradient) return c;
        return this;
    }

    /**
     * Any non-null color wins here, gradient or not; with all four null the state falls back to
     * the normal color.
     */
    private static Color first(Color a, Color b, Color c, Color d, Color otherwise) {
        if (a != null) return a;
        if (b != null) return b;
        if (c != null) return c;
        if (d != null) return d;
        return otherwise;
    }

    public Color getNormalColor() {
        return firstGradient(background, baseColor, mainGradientColor);
    }

    public Color getEnabledColor() {
        return getNormalColor();
    }

    public Color getPressedColor() {
        return first(pressed, pressedColor, highlightGradient, topGradientColor, getNormalColor());
    }

    public Color getRolloverColor() {
        return first(rollover, rolloverColor, sideGradient, bottomGradientColor, getNormalColor());
    }

    public Color getDisabledColor() {
        // Copies this color's ARGB, alpha included, into a plain Color, so disabled states never
        // paint a gradient.
        return new Color(getRGB(), true);
    }

    public Color getDimmedColor() {
        return getDisabledColor();
    }

    public Color getSelectedColor() {
        return getPressedColor();
    }

    public Color getDisabledSelectedColor() {
        return getDisabledColor();
    }

    public Color getNormalVariant() {
        return getNormalColor();
    }

    public Color getRolloverVariant() {
        return getRolloverColor();
    }

    public Color getSelectedVariant() {
        return getPressedColor();
    }

    public Color getTabBackground() {
        return getNormalColor();
    }

    public Color getRolloverBackground() {
        return getRolloverColor();
    }

    public Color getSelectedBackground() {
        return getPressedColor();
    }

    public void paintHorizontal(Graphics g, int x, int y, int width, int height) {
        Color normal = getNormalColor();
        // Any result other than this is an AlloyGradient, because firstGradient returns only such
        // fields or this; a width or height below 1 paints nothing.
        if (normal != this) {
            ((AlloyGradient)normal).paintHorizontal(g, x, y, width, height);
        } else if (width > 0 && height > 0) {
            g.setColor(this);
            g.fillRect(x, y, width, height);
        }
    }

    public void paintVertical(Graphics g, int x, int y, int width, int height) {
        Color normal = getNormalColor();
        if (normal != this) {
            ((AlloyGradient)normal).paintVertical(g, x, y, width, height);
        } else if (width > 0 && height > 0) {
            g.setColor(this);
            g.fillRect(x, y, width, height);
        }
    }
}
