package com.incors.plaf.painter;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Paints an arrow pointing in a SwingConstants direction (NORTH, EAST, SOUTH, WEST) into a box.
 */
public interface ArrowPainter {

    /**
     * @param fill arrow color
     * @param highlight second color, may be null
     * @param shadow optional shadow color, may be null
     */
    void paint(Graphics g, int x, int y, int width, int height, int direction, Color fill, Color highlight, Color shadow);

    default void paintArrow(Graphics g, int x, int y, int width, int height, int direction, Color fill, Color highlight, Color shadow) {
        paint(g, x, y, width, height, direction, fill, highlight, shadow);
    }
}
