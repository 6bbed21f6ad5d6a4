/*
 * Builds the pressed-state color scheme from the theme's primary background color. It derives
 * lighter and darker variants with ColorUtils.adjust and combines them into base, side, highlight,
 * border and shadow gradients. Each gradient is stored as a GradientColor. All of them are paired
 * with the plain primary background color except the shadow, which is paired with the theme's dark
 * shadow color.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.BaseColorScheme;
import com.incors.plaf.GradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.alloy.effects.ColorUtils;

/**
 * Designates the colors to be used for the pressed state for a Alloy component.
 */
class AlloyPressedColors
        extends BaseColorScheme {

    private final AlloyColorTheme owner;

    /**
     * Creates a new instance.
     *
     * @param owner Currently active color theme.
     */
    public AlloyPressedColors(AlloyColorTheme owner) {
        // The superclass constructor stores the primary background in baseColor, and the local
        // copy below is read from that field.
        super(owner.theme.getPrimaryBackgroundColor());
		boolean reverse = AlloyColorTheme.reverseOrder;

        this.owner = owner;
        // The field is replaced by a GradientColor further down, so every derived color and
        // gradient uses this local plain color instead of the field.
        Color baseColor = this.baseColor;

        Color topColor = ColorUtils.adjust(baseColor, 0f, 0f, 00f, -.40f, -.10f, 0);
        Color uc1Color = ColorUtils.adjust(baseColor, 0f, 0f, 0f, 0f, .06f, 0);
        Color uc2Color = ColorUtils.adjust(baseColor, 0f, 0f, 0f, 0f, .12f, 0);
        Color lcbColor1 = ColorUtils.adjust(baseColor, 0f, 0f, 0f, 0f, .08f, 0);
        Color lcbColor2 = ColorUtils.adjust(baseColor, 0f, 0f, 0f, 0f, .14f, 0);
        
        // light shadow
        Color lsColor = ColorUtils.adjust(baseColor, 0f, 0f, 0f, -.50f, -.12f, 0);
        
        // Border color
        Color borderTopColor = ColorUtils.adjust(baseColor, 0f, 0f, 0f, -.40f, 0, -.15f);
        // The border gradient runs from this darker bottom color at stop 0 to borderTopColor at
        // stop 1.
        Color borderBottomColor = ColorUtils.adjust(baseColor, 0f, 0f, 0f,-.70f, 0, -.30f);

        // Background gradient
        MultiStopGradient baseGradient = new MultiStopGradient(new Color[] { uc2Color, uc1Color, baseColor, topColor }, (new float[] { 0.0f, 0.25f, .6f, 1.0f } ));
        // Overwrites the plain color that the superclass stored. The local baseColor keeps the
        // plain value for the gradients that follow.
        this.baseColor = new GradientColor(baseColor, baseGradient);
        // Side gradient
        MultiStopGradient sideGradient = new MultiStopGradient(new Color[] { lcbColor2, lcbColor1, baseColor, lsColor }, (new float[] { 0.0f, 0.25f, .6f, 1.0f } ));
        this.sideGradient = new GradientColor(baseColor, sideGradient);
        // Highlight gradient
        MultiStopGradient highlightGradient = new MultiStopGradient(new Color[] { topColor, baseColor, uc1Color }, (new float[] { 0.0f, .7f, 1.0f } ));
        this.highlightGradient = new GradientColor(baseColor, highlightGradient);

        // Border gradient
        MultiStopGradient borderGradient = new MultiStopGradient(new Color[] { borderBottomColor, borderTopColor }, (new float[] { 0.0f, 1.0f } ));
        // The border gradient is paired with the plain base color, not with one of its own border
        // colors.
        this.borderGradient = new GradientColor(baseColor, borderGradient);

		// darkShadow must be assigned before dsColor1 is derived from it on the next line.
		darkShadow = owner.theme.getDarkShadowColor();
        Color dsColor1 = ColorUtils.adjust(darkShadow, 0f, 0f, 0f, -.3f, 0f, -.1f);
        MultiStopGradient shadowGradient = new MultiStopGradient(new Color[] { dsColor1, (darkShadow) }, (new float[] { 0.0f, .7f } ));
        // The shadow gradient is paired with the theme's dark shadow color rather than with the
        // base color.
        this.shadowGradient = new GradientColor(darkShadow, shadowGradient);
		if (reverse) {
			AlloyUtilities.enabled = !AlloyUtilities.enabled;
		}
	}

}
