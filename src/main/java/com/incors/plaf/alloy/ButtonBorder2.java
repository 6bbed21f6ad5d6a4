/*
 * Paints an embossed frame around Swing buttons, with translucent frames for the default button
 * and for rollover, and reports a two-pixel inset plus the button margin. updateColors, which the
 * constructor calls, caches every color from the UI defaults, so paintBorder only reads fields.
 * paintBorder first decides whether a button in a JToolBar gets the full frame. It then fills the
 * ring with the background, draws the bevel and indicators, and ends with the outline.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.incors.plaf.alloy.effects.ColorUtils;

//embossed button border with default and rollover indicators
//toolbar buttons only get a border while pressed or rolled over
public class   ButtonBorder2 extends AbstractBorder implements UIResource, AlloyBorder
{
	/**
	 * Reused by every paint to receive the AlloyUtilities.getBorderInsets2 result without
	 * allocating a new Insets.
	 */
	private final Insets scratchInsets = new Insets(0, 0, 0, 0);

	private Color darkShadow;
	private Color shadow;
	private Color highlight;
	private Color defaultIndicatorLight;
	private Color defaultIndicator;
	private Color borderColor;
	private Color borderDisabledColor;
	private Color rolloverIndicator;
	private static final Insets insets = new Insets(2,2,2,2);

	public ButtonBorder2()
	{
		updateColors();
	}

	/**
	 * Run this again after the UI defaults change, since paintBorder never rereads them; the
	 * default indicator color is kept at two alpha levels, 64 for the outer frame and 120 for the
	 * rounded inner one.
	 */
	public void updateColors()
	{
		darkShadow = AlloyUtilities.getUIColor("Button.darkShadow");
		shadow = AlloyUtilities.getUIColor("Button.shadow");
		highlight = AlloyUtilities.getUIColor("Button.highlight");

		Color defaultIndicatorColor = AlloyUtilities.getUIColor("Button.defaultIndicatorColor");
		defaultIndicatorLight = ColorUtils.withAlpha(defaultIndicatorColor, 64);
		defaultIndicator = ColorUtils.withAlpha(defaultIndicatorColor, 120);

		borderColor = AlloyUtilities.getUIColor("Button.borderColor");
		borderDisabledColor = AlloyUtilities.getUIColor("Button.borderDisabledColor");

		rolloverIndicator = ColorUtils.withAlpha(UIManager.getColor("Button.rolloverIndicator"), 200);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
 		boolean reverseOrder = AlloyColorTheme.reverseOrder;
 		
		if (c instanceof AbstractButton)
		{
			AbstractButton ab = (AbstractButton)c;
			ButtonModel bModel = ab.getModel();

			g.translate(x,y);

			boolean drawDialog = true;

			// Without reverseOrder a toolbar button never reaches the full frame below. A disabled
			// one draws nothing and a pressed one gets only a sunken frame. A rolled-over one gets
			// a dark outline, and only when the toolbar's isRolloverBorderEffect client property
			// is Boolean.TRUE.
			if (ab.getParent() instanceof JToolBar)
			{
				if (!ab.isEnabled())
					drawDialog = false;
				else
				{
					if (bModel.isPressed())
					{
						AlloyUtilities.drawTopLeftFrame(g, darkShadow, 1,1,w-2,h-2);
						AlloyUtilities.drawBottomRightFrame(g, highlight, 1,1,w-2,h-2);

						if (!reverseOrder) drawDialog = false;
					}

					if (drawDialog)
					{
						if (bModel.isRollover() && ((JToolBar)ab.getParent()).getClientProperty("isRolloverBorderEffect") == Boolean.TRUE) {
							AlloyUtilities.drawFrame(g, darkShadow, 1,1,w-2,h-2);
							if (!reverseOrder) drawDialog = false;
						}
						else
							drawDialog = false;
					}
				}
			}

			if (drawDialog)
			{
				// The border ring is filled with the background only when the button paints its
				// own content area.
				boolean paintEmbossedBackground = ab.isOpaque() && ab.isContentAreaFilled();
				if (paintEmbossedBackground)
				{
					Insets iBorder = AlloyUtilities.getBorderInsets2(ab, scratchInsets);
					g.setColor(ab.getBackground());
					g.fillRect(0,0,w,iBorder.top);
					g.fillRect(0,iBorder.top,2,h-iBorder.top-iBorder.bottom);
					g.fillRect(w-iBorder.right,iBorder.top,2,h-iBorder.top-iBorder.bottom);
					g.fillRect(0,h-iBorder.bottom,w,iBorder.bottom);
				}

				if (ab.isEnabled())
				{
					Color topLeftColor, bottomRightColor;

					// Over a filled background the bevel colors are blended with the button's own
					// background, unless reverseOrder selects the raw shadow and highlight.
					if (paintEmbossedBackground)
					{
						Color backgroundColor = ab.getBackground();
						topLeftColor = ColorUtils.blend(shadow, backgroundColor);
						bottomRightColor = ColorUtils.blend(highlight, backgroundColor);

						if (reverseOrder)
						{
							topLeftColor = shadow;
							bottomRightColor = highlight;
						}
					}
					else
					{
						topLeftColor = shadow;
						bottomRightColor = highlight;
					}

					// Example with w=80, h=24: both bevel frames have size 79x23, one from (1,1)
					// and one from (0,0). The extra highlight column is x=2 and the extra shadow
					// column is x=77, each from y=2 for 21 pixels.
					AlloyUtilities.drawBottomRightFrame(g, bottomRightColor, 1,1,w-1,h-1);
					AlloyUtilities.fillColorRect(g, highlight, 2,2,1,h-3);

					AlloyUtilities.drawTopLeftFrame(g, topLeftColor, 0,0,w-1,h-1);
					AlloyUtilities.fillColorRect(g, shadow, w-3,2,1,h-3);

					if (ab instanceof JButton && ((JButton)ab).isDefaultButton())
					{
						AlloyUtilities.drawFrame(g, defaultIndicatorLight, 0, 0, w-0, h-0);
						AlloyUtilities.drawRoundFrame(g, defaultIndicator, 2, 2, w-4, h-4);
					}

					if(ab.getModel().isRollover())
						AlloyUtilities.drawRoundFrame(g, rolloverIndicator, 2,2,w-4,h-4);

					AlloyUtilities.drawFrame(g, borderColor, 1,1,w-2,h-2);
				}

				// Disabled buttons get only this outline, and with reverseOrder it is drawn over
				// the enabled one as well; nothing is drawn when the theme defines no
				// borderDisabledColor.
				if (!ab.isEnabled() || reverseOrder)
				{
					if (borderDisabledColor != null)
						AlloyUtilities.drawFrame(g, borderDisabledColor, 1,1,w-2,h-2);
				}
			}

			g.translate(-x,-y);
		}
	}

	public Insets getBorderInsets(Component c)
	{
		return getBorderInsets(c,null);
	}

	public Insets getBorderInsets(Component c, Insets insets)
	{
		if (insets == null)
			insets = new Insets(0,0,0,0);

		AlloyUtilities.copyInsets(insets,ButtonBorder2.insets);

		if (c instanceof AbstractButton)
		{
		        Insets m = ((AbstractButton)c).getMargin();

		        if (m != null)
			        AlloyUtilities.addInsets(insets,m);
		}

		return insets;
	}

   public Insets getInsets(Component c)
   {
       return getInsets(c, null);
   }

   public Insets getInsets(Component c, Insets insets)
   {
       if (insets == null)
           insets = new Insets(0,0,0,0);

       AlloyUtilities.copyInsets(insets, ButtonBorder2.insets);

       return insets;
   }

   /**
    * Returns only the two-pixel base, without the margin that getBorderInsets adds.
    */
   public Insets getBorderInsetsFast(JComponent c, Insets insets) {
       return getInsets(c, insets);
   }
}
