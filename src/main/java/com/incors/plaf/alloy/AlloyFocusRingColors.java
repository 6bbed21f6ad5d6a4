package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.BaseColorScheme;
import com.incors.plaf.GradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.alloy.effects.ColorUtils;

/**
 * Designates the colors of the focus ring and rollover indicator of a Alloy component.
 */
class AlloyFocusRingColors
        extends BaseColorScheme {

	private final AlloyColorTheme owner;

    /**
     * Creates a new instance.
     *
     * @param owner Currently active color theme.
     */
    public AlloyFocusRingColors(AlloyColorTheme owner) {
        // A stronger tone of the theme's primary background.
        super(ColorUtils.adjust(owner.theme.getPrimaryBackgroundColor(), 0f, 0f, 0f, .3f, 0f, -.15f));

        this.owner = owner;
        Color baseColor = this.baseColor;

        Color lightColor = ColorUtils.adjust(baseColor, 0f, 0f, 0f, 0f, .3f, 0f);

        MultiStopGradient baseGradient = new MultiStopGradient(new Color[] { lightColor, baseColor, lightColor }, (new float[] { 0.0f, .5f, 1.0f } ));
		this.baseColor = new GradientColor(baseColor, baseGradient);
		darkShadow = owner.theme.getDarkShadowColor();
	}
}
