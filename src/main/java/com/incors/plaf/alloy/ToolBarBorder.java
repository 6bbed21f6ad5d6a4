/*
 * Paints the one-pixel frame of a JToolBar and, when it is floatable, a grip, and reports insets
 * that leave room for both. Colors come from UI defaults in the constructor and again through
 * reloadColors. With Flags.reverseOrder false, paintBorder and getFixedInsets agree on where the
 * grip goes: left of a left-to-right horizontal bar, right of any other horizontal bar, and at the
 * top of a vertical one; the 14-pixel inset covers the 8-pixel grip plus its offset from the edge.
 * Both cast the component to JToolBar, so this border works only on toolbars.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.incors.plaf.AlloyEnvironment;

/**
  * Border of JToolBar objects; paints the grip of floatable toolbars.
**/


public class ToolBarBorder extends AbstractBorder implements UIResource, AlloyBorder, SwingConstants {

	/**
	 * Reused rectangle that holds the grip position for each paint.
	 */
	private final Rectangle gripBounds = new Rectangle(0, 0, 0, 0);

	private Color darkShadow;
	private Color highlight;
	private Color borderColor;
	private Color borderDisabledColor;

	public ToolBarBorder() {
		reloadColors();
	}

	public void reloadColors() {
		darkShadow = PaintUtils.getUIColor("ToolBar.darkShadow");
		highlight = PaintUtils.getUIColor("ToolBar.highlight");
		borderColor = PaintUtils.getUIColor("ToolBar.borderColor");
		borderDisabledColor = PaintUtils.getUIColor("ToolBar.borderDisabledColor");
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

		boolean reverse = Flags.reverseOrder;

		// The origin shift is undone before each return, either in the horizontal early exit or at
		// the end.
		g.translate(x, y);

		int orientation = ((JToolBar) c).getOrientation();

		do {

			if (((JToolBar) c).isFloatable()) {

				if (orientation == JToolBar.HORIZONTAL) {

					if (AlloyEnvironment.isLeftToRight(c)) {

						// Left grip: for a 30-pixel-high bar it spans y=3 to y=28, and x=4 to
						// x=12, inside the 14-pixel left inset.
						gripBounds.setBounds(4, 3, 8, c.getSize().height - 5);
						if (!reverse) {
							// Paint grip
							GradientPainter.paintGrip(g, null, darkShadow, highlight, gripBounds, true);
							break;
						}

					}

					// Right grip: on a 200-pixel-wide bar it starts at x=189 and ends at x=197,
					// inside the 14-pixel right inset.
					gripBounds.setBounds(c.getBounds().width - 11, 3, 8, c.getSize().height - 5);
					if (reverse) {
						gripBounds.setBounds(3, 4, c.getSize().width - 5, 8);
					}

				} else {

					// A vertical bar's grip runs across its top, inside the 14-pixel top inset.
					gripBounds.setBounds(3, 4, c.getSize().width - 5, 8);

				}

				// Paint grip
				GradientPainter.paintGrip(g, null, darkShadow, highlight, gripBounds, true);
            }

		} while(false);

		// A horizontal bar has only top and bottom lines: highlight above, borderColor below, both
		// borderDisabledColor when disabled.
		if (orientation == JToolBar.HORIZONTAL) {

			if (c.isEnabled()) {

				// [] top frame

				PaintUtils.fillColorRect(g, highlight, 0, 0, width, 1);

				if (reverse) {
					PaintUtils.fillColorRect(g, borderDisabledColor, 0, 0, width, 1);
				}

			} else {

				PaintUtils.fillColorRect(g, borderDisabledColor, 0, 0, width, 1);

			}


			// [] bottom frame

			do {

				if (c.isEnabled()) {

					PaintUtils.fillColorRect(g, borderColor, 0, height - 1, width, 1);

					if (!reverse) {
						break;
					}  // nothing more to do

				}

				PaintUtils.fillColorRect(g, borderDisabledColor, 0, height - 1, width, 1);

			} while(false);

			if (!reverse) {

				// Restores the origin before leaving, so the side lines below are drawn only for
				// vertical bars.
				g.translate(-x, -y);

				return;

			}

		}

		// [] left frame

		if (c.isEnabled()) {
			// A vertical bar has a highlight left edge and a borderColor right edge, both
			// disabled-colored when disabled.
			PaintUtils.fillColorRect(g, highlight, 0, 0, 1, height);

			if (reverse) {
				PaintUtils.fillColorRect(g, borderDisabledColor, 0, 0, 1, height);
			}

		} else {

			PaintUtils.fillColorRect(g, borderDisabledColor, 0, 0, 1, height);

		}

		// [] right frame

		do {

			if (c.isEnabled()) {

				PaintUtils.fillColorRect(g, borderColor, width - 1, 0, 1, height);

				if (reverse) {
					PaintUtils.fillColorRect(g, borderDisabledColor, width - 1, 0, 1, height);
				}

				break;

			}

			PaintUtils.fillColorRect(g, borderDisabledColor, width - 1, 0, 1, height);

		} while(false);

		g.translate(-x, -y);

	}

	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, null);
	}
	public Insets getBorderInsets(Component c, Insets insets) {

		JToolBar tb = (JToolBar) c;

		// The toolbar margin is added on top of the fixed frame and grip space.
		insets = getFixedInsets(c, insets);

		// Add margin

		Insets margin = tb.getMargin();

		if (margin != null) {
			PaintUtils.addInsets(insets, margin);
		}

		return insets;
	}
	public Insets getFixedInsets(Component c) {
		return getFixedInsets(c, null);
	}
	public Insets getFixedInsets(Component c, Insets insets) {

		boolean reverse = Flags.reverseOrder;

		JToolBar toolBar = (JToolBar) c;

		if (insets == null) {
			insets = new Insets(0, 0, 0, 0);
		}

		do {

			if (toolBar.getOrientation() == JToolBar.HORIZONTAL) {

				// Horizontal bars reserve 2 pixels above and below and 3 at the sides; vertical
				// bars swap these to 3 and 2.
				insets.bottom = insets.top = 2;
				insets.right = insets.left = 3;

				if (!reverse) {
					break;
				}

			}

			insets.bottom = insets.top = 3;
			insets.right = insets.left = 2;

		} while(false);

		// Without a grip the base insets are final.
		if (!toolBar.isFloatable()) {
			return insets;
		}

		// Consider space for grip

		if (((JToolBar) c).getOrientation() == JToolBar.HORIZONTAL) {

			if (AlloyEnvironment.isLeftToRight(c)) {

				// The grip side's inset is replaced, not added to; a floatable left-to-right
				// horizontal bar gets (2,14,2,3).
				insets.left = 14;

				if (!reverse) {
					return insets;
				}

			}

			insets.right = 14;

			if (!reverse) {
				return insets;
			}

		}

		insets.top = 14;

		return insets;

	}

	/**
	 * Leaves out the toolbar margin, unlike getBorderInsets.
	 */
	public Insets getBorderInsetsFast(JComponent c, Insets insets) {
		return getFixedInsets(c, insets);
	}
}
