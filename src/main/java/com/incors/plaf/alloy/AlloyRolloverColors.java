package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.BaseColorScheme;
import com.incors.plaf.GradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.alloy.effects.ColorUtils;

/**
 * Designates the colors to be used for the component rollover state.
 */
class AlloyRolloverColors
        extends BaseColorScheme {

	private final AlloyColorTheme owner;

    /**
     * Creates a new instance.
     *
     * @param owner Currently active color theme.
     */
    public AlloyRolloverColors(AlloyColorTheme owner) {
		// All derived colors come from the theme's primary background.
		super(owner.theme.getPrimaryBackgroundColor());

        this.owner = owner;

		// The local copy keeps the plain color after this.baseColor is replaced by the gradient.
		Color baseColor = this.baseColor;

		Color bottomColor = ColorUtils.adjust(baseColor, 0f, 0f, 0f, -.10f, 0f, -.05f);
		Color topColor = ColorUtils.adjust(baseColor, 0f, 0f, 0f, 0f, 0f, 0.07f);

        // Background gradient colors
        MultiStopGradient baseGradient = new MultiStopGradient(new Color[] { topColor, bottomColor }, (new float[] { 0.0f, 1.0f } ));
		this.baseColor = new GradientColor(baseColor, baseGradient);
		// The shadow comes straight from the theme, not from the background.
		darkShadow = owner.theme.getDarkShadowColor();
	}
}
