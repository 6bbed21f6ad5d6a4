package com.incors.plaf.painter;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.SwingConstants;

/**
 * Paints a solid triangle centred in the box: its base spans the box across the direction, and it
 * is at most half as long as its base. A shadow is drawn first, one pixel down and right; the
 * second color is not used.
 */
public class DefaultArrowPainter implements ArrowPainter, SwingConstants {

    public DefaultArrowPainter() {
    }

    public void paint(Graphics g, int x, int y, int width, int height, int direction, Color fill, Color highlight, Color shadow) {
        if (fill == null || width <= 0 || height <= 0) {
            return;
        }
        if (shadow != null) {
            g.setColor(shadow);
            paintTriangle(g, x + 1, y + 1, width, height, direction);
        }
        g.setColor(fill);
        paintTriangle(g, x, y, width, height, direction);
    }

    private static void paintTriangle(Graphics g, int x, int y, int width, int height, int direction) {
        boolean vertical = direction == NORTH || direction == SOUTH;
        int base = vertical ? width : height;
        int length = Math.min(vertical ? height : width, (base + 1) / 2);
        int start = ((vertical ? height : width) - length) / 2;
        for (int i = 0; i < length; i++) {
            // distance of this line from the tip
            int fromTip = (direction == NORTH || direction == WEST) ? i : length - 1 - i;
            int size = base - 2 * (length - 1 - fromTip);
            if (size <= 0) {
                continue;
            }
            int offset = (base - size) / 2;
            if (vertical) {
                g.fillRect(x + offset, y + start + i, size, 1);
            } else {
                g.fillRect(x + start + i, y + offset, 1, size);
            }
        }
    }
}
