package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Frame of popup menus. A popup that AlloyPopupMenuUI left transparent for the shadow effect
 * gets a soft shadow in extra insets at its right and bottom.
 */
class PopupMenuBorder extends ComboBoxPopupBorder
{
    private static final int SHADOW = 4;

    public PopupMenuBorder()
    {
        super("PopupMenu");
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        if (c.isOpaque())
        {
            super.paintBorder(c, g, x, y, w, h);
            return;
        }
        super.paintBorder(c, g, x, y, w - SHADOW, h - SHADOW);
        for (int i = 0; i < SHADOW; i++)
        {
            g.setColor(new Color(0, 0, 0, 60 - 15 * i));
            g.fillRect(x + w - SHADOW + i, y + SHADOW, 1, h - SHADOW - i);
            g.fillRect(x + SHADOW, y + h - SHADOW + i, w - 2 * SHADOW + i, 1);
        }
    }

    public Insets getBorderInsets(Component c, Insets insets)
    {
        insets = super.getBorderInsets(c, insets);

        if (!c.isOpaque())
        {
            insets.right += SHADOW;
            insets.bottom += SHADOW;
        }

        return insets;
    }
}
