/*
 * A Color with the solid RGB of the given color that can also paint its Gradient: each paint
 * method trims the area to the clip along one axis and hands it to GradientPainter. Each method
 * reuses its own Rectangle for the clip bounds and is synchronized, so concurrent calls on one
 * instance don't overwrite it.
 */
package com.incors.plaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/** Color that also paints a gradient.
 */
public class GradientColor extends Color implements AlloyGradient {
    protected final Gradient m_gradient;

    /** Its reusable rectangle.
     */
    private Rectangle rectangle1 = new Rectangle();

    /** Its reusable rectangle.
     */
    private Rectangle rectangle2 = new Rectangle();

    /** Constructor.
     */
    public GradientColor(Color color, Gradient gradient) {
        super(color.getRGB());
        m_gradient = gradient;
    }

    /** Paints gradient horizontaly.
     */
    synchronized public void paintHorizontal(Graphics g, int x, int y, int width, int height) {
        if (!g.hitClip(x, y, width, height))
            return;

        rectangle1 = g.getClipBounds(rectangle1);

        int cleanY = (y > rectangle1.y) ? y : rectangle1.y;
        // Example: y=10, height=50 and a clip at y=20 with height 20 give cleanY=20 and
        // cleanH=40-20=20; x and width pass through untrimmed.
        int cleanH = (y + height < rectangle1.y + rectangle1.height) ? (y + height - cleanY) : (rectangle1.y + rectangle1.height - cleanY);

        if (cleanH > 0)
            GradientPainter.fillHorizontal(m_gradient, g, x, cleanY, width, cleanH);
    }

    /** Paints gradient verticaly.
     */
    synchronized public void paintVertical(Graphics g, int x, int y, int width, int height) {
        if (!g.hitClip(x, y, width, height))
            return;

        rectangle2 = g.getClipBounds(rectangle2);

        int cleanX = (x > rectangle2.x) ? x : rectangle2.x;
        int cleanW = (x + width < rectangle2.x + rectangle2.width) ? (x + width - cleanX) : (rectangle2.x + rectangle2.width - cleanX);

        if (cleanW > 0)
            GradientPainter.fillVertical(m_gradient, g, cleanX, y, cleanW, height);
    }
}
