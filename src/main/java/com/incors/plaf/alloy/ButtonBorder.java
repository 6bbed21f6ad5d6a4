package com.incors.plaf.alloy;

import com.incors.plaf.AbstractCommonBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.UIManager;

/**
 * Border for buttons. Draws a frame whose look depends on the enabled,
 * pressed and rollover state of the button.
 */

class ButtonBorder extends AbstractCommonBorder {

	private Color shadowColor;

	private Color darkShadowColor;

	private Color borderColor;

	private Color highlightColor;

	private static final Insets buttonInsets = new Insets(2, 2, 2, 2);

	/**
	 * Constructor.
	 */
	public ButtonBorder() {
		updateDefaults();
	}

	/**
	 * Update the color settings from UIManager.
	 */
	public void updateDefaults() {
		shadowColor = UIManager.getColor("Button.shadow");
		darkShadowColor = UIManager.getColor("Button.darkShadow");
		borderColor = UIManager.getColor("Button.borderColor");
		highlightColor = UIManager.getColor("Button.highlight");
	}

	public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
	    boolean reverseOrder = AlloyColorTheme.reverseOrder;
	    
		g.translate(x, y);

		if (component instanceof AbstractButton) {
			ButtonModel bm = (((AbstractButton) component).getModel());

			if (component.isEnabled()) {

				if (bm.isPressed()) {
					AlloyUtilities.drawFrame(g, borderColor, 1, 1, w - 2, h - 2);

					AlloyUtilities.drawRoundBottomRightFrame(g, highlightColor, 2, 2, w - 4, h - 4);
					AlloyUtilities.drawRoundTopLeftFrame(g, shadowColor, 2, 2, w - 4, h - 4);
                    if (!reverseOrder) {
                        g.translate(-x, -y);
                        return;
                    }
				}
				if (bm.isRollover()) {
					AlloyUtilities.drawFrame(g, borderColor, 1, 1, w - 2, h - 2);
				    if (!reverseOrder) {
				        g.translate(-x, -y);
				        return;
				    }
				}
				AlloyUtilities.drawFrame(g, darkShadowColor, 1, 1, w - 2, h - 2);
				if (reverseOrder) AlloyUtilities.drawFrame(g, shadowColor, 1, 1, w - 2, h - 2);

			} else {
				AlloyUtilities.drawFrame(g, shadowColor, 1, 1, w - 2, h - 2);
			}
		}

		g.translate(-x, -y);
	}

	/**
	 * Returns the insets of the border
	 * 
	 * @param c
	 *            the component for which this border insets value applies
	 */
	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, null);
	}

	/**
	 * Fills the given insets with this border's insets, allocating new insets
	 * if <code>null</code> is given.
	 * 
	 * @param c
	 *            the component for which this border insets value applies
	 * @param newInsets
	 *            the Insets object to be reinitialized, or <code>null</code> to create a new instance
	 * @return the <code>insets</code> object
	 */
	public Insets getBorderInsets(Component c, Insets newInsets) {
	    if(newInsets==null) newInsets = new Insets(0,0,0,0);
		newInsets.top = buttonInsets.top;
		newInsets.left = buttonInsets.left;
		newInsets.bottom = buttonInsets.bottom;
		newInsets.right = buttonInsets.right;
		return newInsets;
	}
}
