/*
 * Paints a rounded two-pixel embossed border for generic controls and reports fixed two-pixel
 * insets. updateDefaults caches the raw colors from UIManager plus darkShadow and lightHighlight,
 * which are shadow and highlight blended with Control.background. Opaque components get the
 * blended pair and others the raw pair. An enabled component gets a bevel and a borderColor
 * outline, while a disabled one gets only the borderDisabledColor outline.
 */
package com.incors.plaf.alloy;

import com.incors.plaf.AbstractCommonBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;

import com.incors.plaf.alloy.effects.ColorUtils;

//rounded two-px control border with embossed edges, blended with the background for opaque components
class ControlBorder extends AbstractCommonBorder
{
    protected Color background;
    protected Color shadow;
    protected Color highlight;
    protected Color darkShadow;
    protected Color lightHighlight;
    protected Color borderColor;
    protected Color borderDisabledColor;

    private static final Insets insets = new Insets(2,2,2,2);

    public ControlBorder()
    {
        updateDefaults();
    }

    public void updateDefaults()
    {
        background = UIManager.getColor("Control.background");
        shadow = UIManager.getColor("Control.shadow");
        darkShadow = ColorUtils.blend(shadow, background);
        highlight = UIManager.getColor("Control.highlight");
        lightHighlight = ColorUtils.blend(highlight, background);
        borderColor = UIManager.getColor("Control.borderColor");
        borderDisabledColor = UIManager.getColor("Control.borderDisabledColor");
    }

 	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
 	{
 		boolean reverseOrder = AlloyColorTheme.reverseOrder;

		g.translate(x,y);

		// Only the four 2x2 corner squares are filled with the control background; the edges
		// between them are left to the frames drawn next.
		if (c.isOpaque())
		{
		 	g.setColor(background);
		 	g.fillRect(0,0,2,2);
		 	g.fillRect(0,h-2,2,2);
		 	g.fillRect(w-2,0,2,2);
		 	g.fillRect(w-2,h-2,2,2);
		}

		if (c.isEnabled())
		{
			if (c.isOpaque())
			{
				AlloyUtilities.drawRoundBottomRightFrame(g, lightHighlight, 1,1,w-1,h-1);
				AlloyUtilities.drawRoundTopLeftFrame(g, darkShadow, 0,0,w-1,h-1);

				// With reverseOrder the raw shadow and highlight are painted over the blended
				// ones.
				if (reverseOrder)
				{
					AlloyUtilities.drawRoundBottomRightFrame(g, highlight, 1,1,w-1,h-1);
					AlloyUtilities.drawRoundTopLeftFrame(g, shadow, 0,0,w-1,h-1);
				}
			}
			else
			{
				AlloyUtilities.drawRoundBottomRightFrame(g, highlight, 1,1,w-1,h-1);
				AlloyUtilities.drawRoundTopLeftFrame(g, shadow, 0,0,w-1,h-1); //non-opaque
			}

			AlloyUtilities.drawRoundFrame(g, borderColor, 1,1,w-2,h-2);

			if (reverseOrder)
				AlloyUtilities.drawRoundFrame(g, borderDisabledColor, 1,1,w-2,h-2);
		}
		else
		{
			AlloyUtilities.drawRoundFrame(g, borderDisabledColor, 1,1,w-2,h-2);
		}

		g.translate(-x,-y);
	}

	public Insets getBorderInsets(Component c)
	{
		return getBorderInsets(c,null);
	}

	/**
	 * Copies the static two-pixel values field by field into the given object, or into a new one
	 * when null is passed.
	 */
	public Insets getBorderInsets(Component c, Insets insets)
	{
		if (insets == null)
			insets = new Insets(0,0,0,0);

		insets.top = this.insets.top;
		insets.left = this.insets.left;
		insets.bottom = this.insets.bottom;
		insets.right = this.insets.right;

		return insets;
	}
}
