/*
 * Draws a one-pixel rectangle around a popup, looking its color up again on every paint so a
 * changed default shows without a new border. The fixed insets of 1 on each side keep the content
 * off that line.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * One-pixel frame of a popup in the prefix's ".borderColor", else "Control.borderColor".
 */
class ComboBoxPopupBorder extends AbstractBorder implements UIResource
{
    private final String prefix;

    public ComboBoxPopupBorder(String prefix)
    {
        this.prefix = prefix;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        Color color = UIManager.getColor(prefix + ".borderColor");
        // If neither key is set, nothing is drawn, but the insets still reserve the pixel.
        if (color == null)
            color = UIManager.getColor("Control.borderColor");
        if (color != null)
        {
            g.setColor(color);
            // drawRect covers one pixel more than its size, so a 20x10 border gets drawRect(x, y,
            // 19, 9) and stays inside its bounds.
            g.drawRect(x, y, w - 1, h - 1);
        }
    }

    public Insets getBorderInsets(Component c, Insets insets)
    {
        if (insets == null)
            insets = new Insets(0, 0, 0, 0);

        insets.top = insets.left = insets.bottom = insets.right = 1;

        return insets;
    }
}
