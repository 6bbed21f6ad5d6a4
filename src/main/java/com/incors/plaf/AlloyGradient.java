package com.incors.plaf;

import java.awt.Graphics;

/**
 * A color that paints itself as a gradient. paintHorizontal changes the colors along x and
 * paintVertical along y; the other fills name the use and pick one of the two.
 */
public interface AlloyGradient {

    /** Colors change along x. */
    void paintHorizontal(Graphics g, int x, int y, int width, int height);

    /** Colors change along y. */
    void paintVertical(Graphics g, int x, int y, int width, int height);

    default void fill(Graphics g, int x, int y, int width, int height) {
        paintVertical(g, x, y, width, height);
    }

    /** The fill turned a quarter, for arrows of a vertical bar. */
    default void fillRotated(Graphics g, int x, int y, int width, int height) {
        paintHorizontal(g, x, y, width, height);
    }

    default void paint(Graphics g, int x, int y, int width, int height) {
        paintVertical(g, x, y, width, height);
    }

    default void paintRect(Graphics g, int x, int y, int width, int height) {
        paintVertical(g, x, y, width, height);
    }

    default void paintGradient(Graphics g, int x, int y, int width, int height) {
        paintVertical(g, x, y, width, height);
    }

    default void paintGradientBase(Graphics g, int x, int y, int width, int height) {
        paintVertical(g, x, y, width, height);
    }

    /** Background of a horizontal tool bar. */
    default void paintVerticalGradient(Graphics g, int x, int y, int width, int height) {
        paintVertical(g, x, y, width, height);
    }

    /** Background of a vertical tool bar. */
    default void paintHorizontalGradient(Graphics g, int x, int y, int width, int height) {
        paintHorizontal(g, x, y, width, height);
    }

    /** Thumb and track of a horizontal scroll bar: colors change across the bar. */
    default void fillHorizontal(Graphics g, int x, int y, int width, int height) {
        paintVertical(g, x, y, width, height);
    }

    /** Thumb and track of a vertical scroll bar. */
    default void fillVertical(Graphics g, int x, int y, int width, int height) {
        paintHorizontal(g, x, y, width, height);
    }
}
