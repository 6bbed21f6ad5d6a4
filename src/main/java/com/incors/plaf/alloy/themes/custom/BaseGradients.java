/*
 * Builds base, pressed and rollover gradient fills from the wrapped theme's primary color, plus a
 * flat neutral color taken from the same theme. Each gradient runs between the starting color and
 * shades derived from it, so the fills follow whatever primary the theme supplies.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.plaf.BaseColorScheme;
import com.incors.plaf.GradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.alloy.effects.ColorUtils;

import java.awt.Color;

/**
 * Gradient colors derived from a theme's primary color.
 */
class BaseGradients extends BaseColorScheme {
	
	private final CustomThemeBase owner;

	/**
	 * Construct the gradients
	 */
	public BaseGradients(CustomThemeBase owner) {

		super(CustomThemeBase.getTheme(owner).getPrimary());
		this.owner = owner;

        // Reads baseColor as the superclass constructor left it; this must come before baseColor
        // is replaced below, or the gradient would be built from itself.
        Color color = baseColor;

        Color darkener = ColorUtils.deriveColor(color, 0f, 0f, 0.0f, 0f, 0.0f, 0.150f);
        Color darkest = ColorUtils.deriveColor(color, 0f, 0f, 0.0f, -0.100f, 0.0f, -0.150f);
        Color lightest = ColorUtils.deriveColor(color, 0f, 0f, 0.0f, 0f, 0.0f, 0.200f);

        MultiStopGradient mcg1 = new MultiStopGradient(
                new Color[]{color, darkener, darkest},
                new float[]{0,0.2f,1f});
        baseColor = new GradientColor(color, mcg1);

        // Mirror of the base gradient: the same three colors in reverse order, with the middle
        // stop at 1 - 0.2 = 0.80, so the pressed fill is the base fill flipped end to end.
        MultiStopGradient mcg2 = new MultiStopGradient(
                new Color[]{darkest, darkener, color},
                new float[]{0f, 0.80f, 1f});
        pressedColor = new GradientColor(color, mcg2);

        neutralColor = CustomThemeBase.getBaseTheme(owner).getNeutral();

        // Same stops as the base gradient, but lightest takes darkener's place at 0.2.
        MultiStopGradient mcg3 = new MultiStopGradient(
                new Color[]{color, lightest, darkest},
                new float[]{0f, 0.2f, 1f});
        rolloverColor = new GradientColor(color, mcg3);
	}
}
