/*
 * Paints the frame of a toggle button and reports the space that frame takes. The constructor
 * loads its colors from UI defaults through reloadColors, which must be called again after those
 * defaults change so that painting uses the new values. paintBorder first handles a button whose
 * parent is a JToolBar with a flat sunken or outlined frame; while Flags.reverseOrder is false
 * that path ends the painting. Other buttons get a beveled frame whose light and dark edges follow
 * the pressed, selected, rollover and enabled state. getBorderInsets adds the button margin to
 * fixed 2-pixel insets, while getFixedInsets and getBorderInsetsFast return only the fixed part.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.incors.plaf.alloy.effects.ColorUtils;

public class ToggleButtonBorder extends AbstractBorder implements UIResource, AlloyBorder {

	/**
	 * Scratch Insets handed to PaintUtils.getBorderInsets2 whenever the background is cleaned, so
	 * one instance is reused for every paint.
	 */
	private final Insets contentInsets = new Insets(0,0,0,0);

	private Color darkShadow;
	private Color shadow;
	private Color highlight;
	private Color borderColor;
	private Color borderDisabledColor;
	private Color rolloverColor;

	/**
	 * Fixed 2-pixel insets; they are copied into the result, so this shared instance is never
	 * returned to callers.
	 */
	private static final Insets defaultInsets = new Insets(2, 2, 2, 2);


	public ToggleButtonBorder() {
		super();
		reloadColors();
	}

	public void reloadColors() {
		darkShadow = PaintUtils.getUIColor("ToggleButton.darkShadow");
		shadow = PaintUtils.getUIColor("ToggleButton.shadow");
		highlight = PaintUtils.getUIColor("ToggleButton.highlight");
		borderColor = PaintUtils.getUIColor("ToggleButton.borderColor");
		borderDisabledColor = PaintUtils.getUIColor("ToggleButton.borderDisabledColor");
		rolloverColor = ColorUtils.mix(UIManager.getColor("ToggleButton.rolloverIndicator"), 200);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		boolean reverse = Flags.reverseOrder;

		if (c instanceof AbstractButton) {

			AbstractButton button = (AbstractButton) c;

			ButtonModel model = button.getModel();

			// Shifts the origin so all drawing below uses border-relative coordinates; every break
			// leaves the loop and reaches the matching translate back after it.
			g.translate(x, y);

			do {

				if (button.getParent() instanceof JToolBar) {

					JToolBar tb = (JToolBar) button.getParent();

					if (!c.isEnabled()) {

						// A disabled toolbar button gets no frame at all.
						break;  // nothing to do

					} else {

						if (model.isPressed() || model.isSelected()) { // pressed or selected?

							PaintUtils.drawTopLeftFrame(g, darkShadow, 1, 1, w - 2, h - 2);

							PaintUtils.drawBottomRightFrame(g, highlight, 1, 1, w - 2, h - 2);

							if (!reverse) {
								break;
							}

						}

						// The rollover outline is drawn only when the toolbar's
						// isRolloverBorderEffect client property is Boolean.TRUE.
						if (!model.isRollover() || tb.getClientProperty("isRolloverBorderEffect") != Boolean.TRUE) { // rollover?

							break;

						}

						PaintUtils.drawFrame(g, darkShadow, 1, 1, w - 2, h - 2);

						if (!reverse) {
							break;
						}

					}

				}

				// The area between frame and content is cleaned only when the button paints its
				// own background.
				boolean paintedBackground = button.isOpaque() && button.isContentAreaFilled(); // Flag if painted background

				if (paintedBackground) { // Paint background of frame?

					Insets margin = PaintUtils.getBorderInsets2(button, contentInsets);

					// Clean background

					g.setColor(button.getBackground());
					// Fills four strips around the content: full-width top and bottom bands plus
					// 2-pixel left and right columns. For w=40, h=20 and margins of 3, the side
					// columns span y=3 with height 14, the right one starting at x=37.
					g.fillRect(0, 0, w, margin.top);
					g.fillRect(0, margin.top, 2, h - margin.top - margin.bottom);
					g.fillRect(w - margin.right, margin.top, 2, h - margin.top - margin.bottom);
					g.fillRect(0, h - margin.bottom, w, margin.bottom);

				}

				if (button.isEnabled()) {

					boolean isActivated = model.isPressed();
					boolean isSelected = model.isSelected();

					Color colorD;
					Color colorL;

					if (paintedBackground) { // Mix colors with given background

						Color bg = button.getBackground();

						// Blending with the background keeps the bevel in tone with a custom
						// button color.
						colorD = ColorUtils.mix(shadow, bg);
						colorL = ColorUtils.mix(highlight, bg);

						if (reverse) {

							colorD = shadow;
							colorL = highlight;

						}

					} else { // Use colors as default

						colorD = shadow;
						colorL = highlight;

					}

					// Paint L-frame

					PaintUtils.drawBottomRightFrame(g, colorL, 1, 1, w - 1, h - 1);

					// Paint left shadow

					if (isActivated || isSelected) { // activated or button selected?
						// Pressed or selected buttons get a dark inner left column so they read as
						// sunken; raised ones get a light one.
						PaintUtils.fillColorRect(g, shadow, 2, 2, 1, h - 4);
						if (reverse) {
							PaintUtils.fillColorRect(g, highlight, 2, 2, 1, h - 4);
						}
					} else {
						PaintUtils.fillColorRect(g, highlight, 2, 2, 1, h - 4);
					}

					// Paint frame dark shadow

					PaintUtils.drawTopLeftFrame(g, colorD, 0, 0, w - 1, h - 1);

					// Paint right shadow

					if (!(isActivated || isSelected)) {     // !(activated or button selected)
						// Only a raised button gets the dark inner right column that completes its
						// bevel.
						PaintUtils.fillColorRect(g, shadow, w - 3, 2, 1, h - 4);
					}

					// Paint border

					PaintUtils.drawFrame(g, borderColor, 1, 1, w - 2, h - 2);

					// Rollover effect

					if (model.isRollover()) {

						// The rollover ring sits 2 pixels inside the outer edge, within the border
						// line drawn just before.
						PaintUtils.drawRoundFrame(g, rolloverColor, 2, 2, w - 4, h - 4);

						if (reverse) {
							PaintUtils.drawFrame(g, borderDisabledColor, 1, 1, w - 2, h - 2);
						}

					}

				} else {  // !enabled

					// A disabled button gets only a flat frame, no bevel.
					PaintUtils.drawFrame(g, borderDisabledColor, 1, 1, w - 2, h - 2);

				}

			} while(false);

			g.translate(-x, -y);

		}

	}

	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, null);
	}
	public Insets getBorderInsets(Component c, Insets insets) {

		if (insets == null) {
			insets = new Insets(0, 0, 0, 0);
		}

		PaintUtils.copyInsets(insets, defaultInsets);

		if (c instanceof AbstractButton) {
			// For a margin of (2,14,2,14) the result is (4,16,4,16); a null margin leaves the
			// fixed 2-pixel insets.
			Insets margin = ((AbstractButton) c).getMargin();
			if (margin != null) {
				PaintUtils.addInsets(insets, margin);
			}
		}

		return insets;
	}
	public Insets getFixedInsets(Component c) {
		return getFixedInsets(c, null);
	}
	/**
	 * Ignores the button margin and allocates a new Insets only when none is passed in.
	 */
	public Insets getFixedInsets(Component c, Insets insets) {

		if (insets == null) {
			insets = new Insets(0, 0, 0, 0);
		}

		PaintUtils.copyInsets(insets, defaultInsets);

		return insets;

	}

	public Insets getBorderInsetsFast(JComponent c, Insets insets) {
		return getFixedInsets(c, insets);
	}
}
