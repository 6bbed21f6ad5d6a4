/*
 * Paints a flat one-pixel rounded outline around buttons, with a thin highlight column at the left
 * and a shadow column at the right. Default and rollover buttons get translucent frames.
 * updateDefaults caches the colors from UIManager, while the alpha variants are built anew on each
 * paint. The insets are a fixed one pixel on each side.
 */
package com.incors.plaf.alloy;

import com.incors.plaf.AbstractCommonBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

import com.incors.plaf.alloy.effects.ColorUtils;

//one-px border with a highlight on the left and a shadow on the right edge
class SimpleButtonBorder extends AbstractCommonBorder
{
	private Color shadowColor;
	private Color highlightColor;
	private Color defaultIndicatorColor;
	private Color borderColor;
	private Color borderDisabledColor;
	private Color rolloverIndicatorColor;
	private static final Insets insets = new Insets(1,1,1,1);

	public SimpleButtonBorder()
    {
    	updateDefaults();
	}

    public void updateDefaults()
    {
        shadowColor = UIManager.getColor("Button.shadow");
        highlightColor = UIManager.getColor("Button.highlight");
        defaultIndicatorColor = UIManager.getColor("Button.defaultIndicatorColor");
        borderColor = UIManager.getColor("Button.borderColor");
        borderDisabledColor = UIManager.getColor("Button.borderDisabledColor");
        rolloverIndicatorColor = UIManager.getColor("Button.rolloverIndicator");
    }

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
 	{
	 	g.translate(x,y);

	 	// Opaque components get their top and bottom rows filled with their own background color.
	 	if (c.isOpaque())
	 	{
		 	g.setColor(c.getBackground());

		 	g.fillRect(0,0,w,1);
		 	g.fillRect(0,h-1,w,1);
	 	}

	 	if (c.isEnabled())
	 	{
	 		if (c instanceof JButton || c instanceof JToggleButton)
	 		{
		 		// A pressed button shows no highlight or shadow column. Example with w=60, h=20:
		 		// the highlight is at x=1 and the shadow at x=58, each from y=1 for 17 pixels.
		 		if (!((AbstractButton)c).getModel().isPressed())
		 		{
			 		g.setColor(highlightColor);
			 		g.fillRect(1,1,1,h-3);

			 		g.setColor(shadowColor);
			 		g.fillRect(w-2,1,1,h-3);
		 		}

		 		// Only a JButton can carry the default frame; a JToggleButton can get the side
		 		// columns and the rollover frame only.
		 		if (c instanceof JButton && ((JButton)c).isDefaultButton())
		 		{
		 			AlloyUtilities.drawRoundFrame(g, ColorUtils.withAlpha(defaultIndicatorColor, 120), 1,1,w-2,h-2);
		 		}

		 		if(((AbstractButton)c).getModel().isRollover())
		 		{
		 			AlloyUtilities.drawRoundFrame(g, ColorUtils.withAlpha(rolloverIndicatorColor, 200), 1,1,w-2,h-2);
		 		}
	 		}

	 		AlloyUtilities.drawRoundFrame(g, borderColor, 0,0,w,h);

		 	if (!AlloyColorTheme.reverseOrder)
		 	{
				g.translate(-x,-y);
				return;
		 	}
		}

	 	// Reached for disabled components, or after the enabled outline when reverseOrder is set;
	 	// skipped when the theme defines no borderDisabledColor.
	 	if (borderDisabledColor != null)
	 		AlloyUtilities.drawRoundFrame(g, borderDisabledColor, 0,0,w,h); //disabled border

		g.translate(-x,-y);

	}

	public Insets getBorderInsets(Component c)
	{
		return insets;
	}

	/**
	 * With null this returns the class's static insets object itself; otherwise it copies the
	 * one-pixel values into the given object.
	 */
	public Insets getBorderInsets(Component c, Insets insets)
	{
		if (insets == null)
			return getBorderInsets(c);

		insets.top = SimpleButtonBorder.insets.top;
		insets.left = SimpleButtonBorder.insets.left;
		insets.bottom = SimpleButtonBorder.insets.bottom;
		insets.right = SimpleButtonBorder.insets.right;

		return insets;
	}
}
