package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.BaseColorScheme;
import com.incors.plaf.GradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.alloy.effects.ColorUtils;

/**
 * Designates the colors to be used for the disabled state for a Alloy component.
 */
class AlloyDisabledColors
        extends BaseColorScheme {

	private final AlloyColorTheme owner;

    /**
     * Creates a new instance.
     *
     * @param owner Currently active color theme.
     */
    public AlloyDisabledColors(AlloyColorTheme owner) {
        // Based on the control surface color rather than the primary background used by the other
        // states.
        super(owner.theme.getControlSurfaceColor());

        this.owner = owner;
        // The local copy keeps the plain color after this.baseColor is replaced by the gradient.
        Color disabledBackgroundColor = this.baseColor;
		Color bottomColor = ColorUtils.adjust(disabledBackgroundColor, 0f, 0f, 0f, -.20f, 0f, -.17f);
		Color topColor = ColorUtils.adjust(disabledBackgroundColor, 0f, 0f, 0f, 0f, 0f, .03f);

        // Background gradient colors
        MultiStopGradient baseGradient = new MultiStopGradient(new Color[] { disabledBackgroundColor, topColor, bottomColor }, (new float[] { 0.0f, .3f, 1.0f } ));
		this.baseColor = new GradientColor(disabledBackgroundColor, baseGradient);
		// The shadow comes straight from the theme, not from the background.
		darkShadow = owner.theme.getDarkShadowColor();
	}
}
