/*
 * Draws a single one-pixel line along the bottom edge of a menu bar, in borderColor when enabled
 * and borderDisabledColor when disabled. It reports one pixel of inset top and bottom and three at
 * the sides. getBorderInsets adds the JMenuBar margin, while getInsets and getBorderInsetsFast
 * return only the fixed values.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

//only bottom line (single-px), themed
public class MenuBarBorder extends AbstractBorder implements UIResource, AlloyBorder
{
	private static final Insets insets = new Insets(1,3,1,3);
	private Color borderColor;
	private Color borderDisabledColor;

	public MenuBarBorder()
	{
		updateColors();
	}

	public void updateColors()
	{
		borderColor = AlloyUtilities.getUIColor("MenuBar.borderColor");
		borderDisabledColor = AlloyUtilities.getUIColor("MenuBar.borderDisabledColor");
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
	 	if (c.isEnabled())
	 	{
		 	// The line is the component's last row, y+h-1, across the full width w.
		 	AlloyUtilities.fillColorRect(g, borderColor, x, y+h-1,w,1); //enabled border

		 	// Enabled bars stop here unless reverseOrder is set, in which case the
		 	// disabled-colored line is drawn over the same row.
		 	if (!AlloyColorTheme.reverseOrder)
				return;
		}

		 	AlloyUtilities.fillColorRect(g, borderDisabledColor, x, y+h-1,w,1); //disabled border
	}

	public Insets getBorderInsets(Component c)
	{
		return getBorderInsets(c,null);
	}

	public Insets getBorderInsets(Component c, Insets insets)
	{
		Insets newInsets = getInsets(c, insets);

		if (c instanceof JMenuBar)
		{
			Insets m = ((JMenuBar)c).getMargin();

			if (m != null)
				AlloyUtilities.addInsets(newInsets,m);
		}

		return newInsets;
	}

    public Insets getInsets(Component c)
    {
        return getInsets(c, null);
    }

    public Insets getInsets(Component c, Insets insets)
    {
        if (insets == null)
            insets = new Insets(0,0,0,0);

        AlloyUtilities.copyInsets(insets,MenuBarBorder.insets);

        return insets;
    }

    public Insets getBorderInsetsFast(JComponent c, Insets insets) {
        return getInsets(c, insets);
    }
}
