package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.border.Border;

/**
  * Acts as arrow buttons within each JSplitPane.
  *
 */
class ArrowButton extends JButton {

	private final boolean forward;

	/**
	 * The normal arrow image is keyed only on state. The pressed and rollover arrows are drawn
	 * directly on every paint.
	 */
	private BufferedImage cachedImage;
	private int cachedState;
	private final AlloySplitPaneDivider owner;



	public ArrowButton(AlloySplitPaneDivider owner, boolean forward) {
		this.owner = owner;
		this.forward = forward;
		addActionListener(new ButtonActionListener(this));
		setLayout(null);
	}


	/**
	 * Ignores every border, so none can be installed on this button.
	 */
	public void setBorder(Border border) {}

	public void paint(Graphics g) {

		boolean reverse = Flags.reverseOrder;

		int x, y, w, h, state;

		ButtonModel model = getModel();

		// Nothing is painted until the divider has a split pane.
		if (AlloySplitPaneDivider.splitPaneOf(owner) == null) {
			return;
		}

		do {

			if (AlloySplitPaneDivider.orientationOf(owner) == JSplitPane.VERTICAL_SPLIT) {

				// Vertical split arrows are 10x4 at (0,1); the other orientation uses 4x10 at
				// (1,0). The state value is passed through to drawRenderedBorder.
				state = forward ? (!reverse ? 1 : 5) : 5;
				x = 0;
				y = 1;
				w = 10;
				h = 4;

				if (!reverse) {
					break;
				}

			}

			state = forward ? (!reverse ? 7 : 3) : 3;
			x = 1;
			y = 0;
			w = 4;
			h = 10;

		} while(false);

		do {

			if (model.isPressed()) {
				PaintUtils.drawRenderedBorder(g, x, y, w, h, state,
					AlloySplitPaneDivider.arrowPressedColorOf(owner), null, null);
				if (!reverse) {
					break;
				}
			}

			if (model.isRollover()) {
				PaintUtils.drawRenderedBorder(g, x, y, w, h, state,
					AlloySplitPaneDivider.arrowRolloverColorOf(owner), null, null);
				if (!reverse) {
					break;
				}
			}

			if (cachedImage == null || cachedState != state) {

				cachedState = state;

				// Prepare arrow

				Color textColor = AlloySplitPaneDivider.arrowColorOf(owner);

				// A translucent arrow colour needs a translucent image. Otherwise a bitmask image
				// is used, whose pixels are either fully opaque or fully clear.
				if (textColor.getTransparency() == Transparency.TRANSLUCENT) {
					cachedImage = getGraphicsConfiguration().createCompatibleImage(w, h, Transparency.TRANSLUCENT);
					if (reverse) {
						cachedImage = getGraphicsConfiguration().createCompatibleImage(w, h, Transparency.BITMASK);
					}
				} else {
					cachedImage = getGraphicsConfiguration().createCompatibleImage(w, h, Transparency.BITMASK);
				}

				PaintUtils.drawRenderedBorder(cachedImage.getGraphics(), 0, 0, w, h, state,
					AlloySplitPaneDivider.arrowColorOf(owner), null, null);

			}

			g.drawImage(cachedImage, x, y, null);

		} while(false);

	}

	/**
		* Is the button opaque?
		* @return false, the button is never opaque.
		*/
	public boolean isOpaque() {
		return false;
	}

	/**
		* Does the button have a content area filled?
		* @return false, the content area is never filled.
		*/
	public boolean isContentAreaFilled() {
		return false;
	}

	/**
		* Is the button focus traversable?
		* @return false, the button never can gain focus.
		*/
	public boolean isFocusTraversable() {
		return false;
	}

	/**
		* Is the focus painted?
		* @return false, the focus is never painted.
		*/
	public boolean isFocusPainted() {
		return false;
	}

	/**
		* Is a border painted around the button?
		* @return false, no border is painted.
		*/
	public boolean isBorderPainted() {
		return false;
	}

}
