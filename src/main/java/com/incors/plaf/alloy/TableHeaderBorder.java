/*
 * Paints a table header cell's border: a highlight on the top and left edges, a shadow line one
 * pixel inside the right and bottom edges, and borderColor on the outermost right and bottom
 * edges. The shadow and borderColor lines each meet at a corner drawn by
 * AlloyUtilities.drawRoundCorner. Disabled headers get a plain rectangle in borderDisabledColor
 * instead.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class TableHeaderBorder extends AbstractBorder implements UIResource
{
	private static final Insets insets = new Insets(1,1,1,0);
	private Color shadow;
	private Color highlight;
	private Color borderColor;
	private Color borderDisabledColor;

	public TableHeaderBorder()
	{
		updateColors();
	}

	public void updateColors()
	{
		shadow = AlloyUtilities.getUIColor("TableHeader.shadow");
		highlight = AlloyUtilities.getUIColor("TableHeader.highlight");
		borderColor = AlloyUtilities.getUIColor("TableHeader.borderColor");
        borderDisabledColor = AlloyUtilities.getUIColor("TableHeader.borderDisabledColor");
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
 	{
		g.translate(x,y);

	 	if (c.isEnabled())
	 	{
		    // Example with w=100, h=20: the shadow column is x=98 over rows 0 to 17, the shadow
		    // row is y=18 over columns 0 to 97, and the outer border uses column 99 and row 19.
		    AlloyUtilities.fillColorRect(g, shadow, w-2,0,1,h-2);
		    AlloyUtilities.fillColorRect(g, shadow, 0,h-2,w-2,1);
			AlloyUtilities.drawRoundCorner(g, shadow, w-2, h-2, 64);

		    AlloyUtilities.fillColorRect(g, highlight, 0,0,w-1,1);
		    AlloyUtilities.fillColorRect(g, highlight, 0,0,1,h-1);

		    AlloyUtilities.fillColorRect(g, borderColor, w-1,0,1,h-1);
		    AlloyUtilities.fillColorRect(g, borderColor, 0,h-1,w-1,1);
			AlloyUtilities.drawRoundCorner(g, borderColor, w-1, h-1, 64);


			// Enabled headers stop here unless reverseOrder is set, in which case the disabled
			// rectangle is drawn over them.
			if (!AlloyColorTheme.reverseOrder)
			{
				g.translate(-x,-y);
				return;
			}
		}

	 	AlloyUtilities.fillColorRect(g, borderDisabledColor, 0, 0, w, 1);
	 	AlloyUtilities.fillColorRect(g, borderDisabledColor, 0, 0, 1, h-1);
	 	AlloyUtilities.fillColorRect(g, borderDisabledColor, w-1, 0, 1, h-1);
	 	AlloyUtilities.fillColorRect(g, borderDisabledColor, 0, h-1, w, 1); //disabled border

		g.translate(-x,-y);
	}

	/**
	 * Returns the static insets object itself, while the two-argument form copies the values into
	 * the caller's object.
	 */
	public Insets getBorderInsets(Component c)
	{
		return this.insets;
	}

	public Insets getBorderInsets(Component c, Insets newInsets)
	{
		newInsets.top = insets.top;
		newInsets.left = insets.left;
		newInsets.bottom = insets.bottom;
		newInsets.right = insets.right;
		return newInsets;
	}
}
