package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.BaseColorScheme;
import com.incors.plaf.GradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.alloy.effects.ColorUtils;

/**
 * Designates the colors to be used for the focused state for a Alloy component.
 */
class AlloyFocusColors
        extends BaseColorScheme {

	private final AlloyColorTheme owner;

    /**
     * Creates a new instance.
     *
     * @param owner Currently active color theme.
     */
    public AlloyFocusColors(AlloyColorTheme owner) {
        // All derived colors come from the theme's primary background.
        super(owner.theme.getPrimaryBackgroundColor());

        this.owner = owner;
        // The local copy keeps the plain color after this.baseColor is replaced by the gradient.
        Color baseColor = this.baseColor;

        Color topColor = ColorUtils.adjust(baseColor, 0f, 0f, 0f, 0f, 0f, 0.15f);
        Color bottomColor = ColorUtils.adjust(baseColor, 0f, 0f, 0f, -.3f, 0f, -.05f);

        // Background gradient colors
        MultiStopGradient baseGradient = new MultiStopGradient(new Color[] { bottomColor, topColor, baseColor }, (new float[] { 0.0f, .7f, 1.0f } ));
		this.baseColor = new GradientColor(baseColor, baseGradient);
		// The shadow comes straight from the theme, not from the background.
		darkShadow = owner.theme.getDarkShadowColor();
	}

}
