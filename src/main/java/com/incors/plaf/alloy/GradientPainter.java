package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

/**
 * Paints the bumped grip pattern of split pane dividers and tool bars: a 6x6 tile of dark and
 * light dots on the background, or on nothing when the background is null. Swing graphics are
 * Graphics2D; other graphics get no grip.
 */
final class GradientPainter {

    private GradientPainter() {
    }

    /**
     * @param raised the dots lie on the surface (the only form painted)
     */
    static void paintGradient(Graphics g, Color background, Color dark, Color light, Rectangle r, boolean raised) {
        if (r.isEmpty() || dark == null || light == null) {
            return;
        }
        if (g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D) g;
            Paint oldPaint = g2.getPaint();
            g2.setPaint(new AlloyGradientPaint(background, dark, light));
            g2.fill(r);
            g2.setPaint(oldPaint);
        }
    }

    /** The grip of a floatable tool bar. */
    static void paintGrip(Graphics g, Color background, Color dark, Color light, Rectangle r, boolean raised) {
        paintGradient(g, background, dark, light, r, raised);
    }
}
