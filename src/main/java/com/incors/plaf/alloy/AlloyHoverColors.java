/*
 * Builds the hover color scheme from the theme's control surface color. Its base, highlight and
 * side gradients mix that surface with blends toward the theme's control border and selection
 * colors. Each gradient is stored as a GradientColor paired with the plain surface color.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.BaseColorScheme;
import com.incors.plaf.GradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.alloy.effects.ColorUtils;

/**
 * Object to manage colors used in hover-type actions for buttons, etc.
 */
class AlloyHoverColors extends BaseColorScheme {
	private final AlloyColorTheme owner;
	
	public AlloyHoverColors(AlloyColorTheme owner) {
		super(owner.theme.getControlSurfaceColor());
		this.owner = owner;
		
		Color base = this.baseColor;
		// r1Color and r2Color are reused by the base, highlight and side gradients, so changing
		// either one changes all three together.
		Color r1Color = ColorUtils.blend(owner.theme.getControlBorderColor(), base, 48);
		Color r2Color = ColorUtils.blend(owner.theme.getSelectionColor(), base, 32);
		Color radialHighlightColor = ColorUtils.blend(owner.theme.getControlBorderColor(), base, 80);
		MultiStopGradient baseGradient = new MultiStopGradient(new Color[] {
		base, r1Color, r2Color },
		(new float[] {0.0f, 0.20f, 1.0f}));
		
		this.baseColor = new GradientColor(base, baseGradient);

        // Uses the same three colors as the base gradient in reverse order, with the border blend
        // moved to the 0.8 stop.
        MultiStopGradient highlightGradient = new MultiStopGradient(new Color[] {r2Color, r1Color, base },
                (new float[] {0f, .8f, 1.0f}));
        this.highlightGradient = new GradientColor(base, highlightGradient);

        darkShadow = owner.theme.getDarkShadowColor();

        // Same stops as the base gradient, but the stronger border blend takes the place of
        // r1Color at the 0.20 stop.
        MultiStopGradient sideGradient = new MultiStopGradient(new Color[] {
                base, radialHighlightColor, r2Color },
                (new float[] {0.0f, 0.20f, 1.0f}));

        this.sideGradient = new GradientColor(base, sideGradient);
    }
}
