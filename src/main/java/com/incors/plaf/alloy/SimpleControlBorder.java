/*
 * Draws a rectangular frame at the component's bounds, in Control.darkShadow when enabled and
 * Control.shadow when disabled, and reports two-pixel insets. updateColors caches both colors, and
 * the constructor calls it.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

//plain frame border: dark shadow when enabled, shadow when disabled
public class SimpleControlBorder extends AbstractBorder implements UIResource
{
    private Insets insets = new Insets(2,2,2,2);
    private Color darkShadow;
    private Color shadow;

    public SimpleControlBorder()
    {
        updateColors();
    }

    public void updateColors()
    {
        darkShadow = AlloyUtilities.getUIColor("Control.darkShadow");
        shadow = AlloyUtilities.getUIColor("Control.shadow");
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        // It draws at x,y directly instead of translating the Graphics. With reverseOrder an
        // enabled component also gets the shadow frame over the dark one.
        if (c.isEnabled())
        {
            AlloyUtilities.drawFrame(g, darkShadow, x,y,w,h);

            if (!AlloyColorTheme.reverseOrder)
                return;
        }

        AlloyUtilities.drawFrame(g, shadow, x,y,w,h);
    }

    public Insets getBorderInsets(Component c)
    {
        return getBorderInsets(c, null);
    }

    public Insets getBorderInsets(Component c, Insets insets)
    {
        if (insets == null)
            insets = new Insets(0,0,0,0);

        AlloyUtilities.copyInsets(insets, this.insets);

        return insets;
    }
}
