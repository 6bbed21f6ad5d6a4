/*
 * Paints a frame of a fixed thickness whose colors are looked up on each paint, preferring keys
 * under the given prefix and else the InternalFrame keys. The band color follows whether the frame
 * or window is active, and the insets equal the thickness, so the whole band lies inside the
 * component's edge.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * Frame of internal frames and decorated windows: an outer line in ".borderColor" around a band
 * in ".activeBorderColor" or ".inactiveBorderColor" of the prefix, falling back to the
 * InternalFrame keys. The band is wide enough to grab for resizing.
 */
class InternalFrameBorder extends AbstractBorder implements UIResource
{
    private final String prefix;
    private final int thickness;

    public InternalFrameBorder(String prefix)
    {
        this(prefix, 4);
    }

    /**
     * The thickness is both the inset on each side and the outer line plus the band; PaletteBorder
     * passes 2, which leaves a band one pixel wide.
     */
    protected InternalFrameBorder(String prefix, int thickness)
    {
        this.prefix = prefix;
        this.thickness = thickness;
    }

    /**
     * The key is appended to the prefix, so it must begin with the dot, e.g. ".borderColor".
     */
    private Color getColor(String key)
    {
        Color c = UIManager.getColor(prefix + key);
        return c != null ? c : UIManager.getColor("InternalFrame" + key);
    }

    /**
     * Internal frames count as active while selected; any other component uses its window, and one
     * with no window counts as inactive.
     */
    private static boolean isActive(Component c)
    {
        if (c instanceof JInternalFrame)
            return ((JInternalFrame)c).isSelected();
        Window w = SwingUtilities.getWindowAncestor(c);
        return w != null && w.isActive();
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        Color band = getColor(isActive(c) ? ".activeBorderColor" : ".inactiveBorderColor");
        if (band != null)
        {
            // The outer line takes one pixel, so the band is thickness - 1 wide. With thickness 4
            // and a 100x50 border the top band fills 98x3 from (1, 1), the bottom one starts at
            // row 46, and the sides fill 3x42 from row 4 at columns 1 and 96, so no pixel is
            // painted twice.
            int t = thickness - 1;
            g.setColor(band);
            g.fillRect(x + 1, y + 1, w - 2, t);
            g.fillRect(x + 1, y + h - 1 - t, w - 2, t);
            g.fillRect(x + 1, y + 1 + t, t, h - 2 - 2 * t);
            g.fillRect(x + w - 1 - t, y + 1 + t, t, h - 2 - 2 * t);
        }
        // The outer frame is drawn after the band, with the full bounds, even when no band color
        // is set.
        AlloyUtilities.drawFrame(g, getColor(".borderColor"), x, y, w, h);
    }

    public Insets getBorderInsets(Component c, Insets insets)
    {
        if (insets == null)
            insets = new Insets(0, 0, 0, 0);

        insets.top = insets.left = insets.bottom = insets.right = thickness;

        return insets;
    }
}
