/*
 * Builds three gradient fills for the grey variant of the custom theme: base, rollover and
 * pressed. Each one is a GradientColor that pairs a flat color with a MultiStopGradient. All three
 * start from one fixed grey rather than a theme color, even though the superclass is constructed
 * with the wrapped theme's secondary color. When AlloyUtilities.enabled is set, construction also
 * inverts the shared static CustomColorTheme.flipped flag, which CustomColorTheme's constructor
 * reads when choosing specialF and specialG.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.plaf.BaseColorScheme;
import com.incors.plaf.GradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.alloy.AlloyUtilities;
import com.incors.plaf.alloy.effects.ColorUtils;

import java.awt.Color;

/**
 * Grey gradient colors.
 */
class AltGradients extends BaseColorScheme {
	
	private final CustomThemeBase owner;

	/**
	 * Construct the gradients
	 */
	public AltGradients(CustomThemeBase owner) {
		super(CustomThemeBase.getRootTheme(owner).getSecondary());
		
		this.owner = owner;

		// Read before any gradient is built; the end of the constructor sets the flag to the
		// opposite of this saved value rather than toggling the live field.
		boolean wasFlipped = CustomColorTheme.flipped;

        // Grey base color
        Color color = new Color(132, 144, 150);

        Color darker = ColorUtils.deriveColor(color, 0f, 0f, 0.0f, 0.50f, 0.0f, -0.200f);
        Color lighter = ColorUtils.deriveColor(color, 0f, 0f, 0.0f, 2.00f, 0.0f, 0.8f);
        Color lighterTransparent = new Color(255,255,255, 210);
        Color darkerTransparent = new Color(255,255,255, 80);

        Color lighterTransparentReal = ColorUtils.blend(lighterTransparent, darker);
        Color darkerTransparentReal = ColorUtils.blend(darkerTransparent, color);

        // Stops 0.40 and 0.41 lie one hundredth apart, so the first 40% runs between the two
        // whitened colors, then shifts almost at once to the plain grey, which ramps to lighter at
        // the far end.
        MultiStopGradient mcg1 = new MultiStopGradient(
                new Color[]{lighterTransparentReal, darkerTransparentReal, color, lighter},
                new float[]{0,0.40f,0.41f,1f});
        baseColor = new GradientColor(color, mcg1);

        // Rollover repeats the base recipe but puts color2 in the second and third stops; darker2
        // and lighter2 use the same arguments as darker and lighter, so they match them.
        Color color2 = ColorUtils.deriveColor(color, 0f, 0f, 0.0f, 0.10f, 0.0f, 0.200f);
        Color darker2 = ColorUtils.deriveColor(color, 0f, 0f, 0.0f, 0.50f, 0.0f, -0.200f);
        Color lighter2 = ColorUtils.deriveColor(color, 0f, 0f, 0.0f, 2.00f, 0.0f, 0.8f);
        Color lighterTransparent2 = new Color(255,255,255, 210);
        Color darkerTransparent2 = new Color(255,255,255, 80);

        Color lighterTransparentReal2 = ColorUtils.blend(lighterTransparent2, darker2);
        Color darkerTransparentReal2 = ColorUtils.blend(darkerTransparent2, color2);

        MultiStopGradient mcg2 = new MultiStopGradient(
                new Color[]{lighterTransparentReal2, darkerTransparentReal2, color2, lighter2},
                new float[]{0,0.40f,0.41f,1f});
        rolloverColor = new GradientColor(color2, mcg2);

        Color col = ColorUtils.deriveColor(color, 0f, 0f, 0.0f, 0.00f, 0.0f, 0.200f);
        Color col2 = ColorUtils.deriveColor(color, 0f, 0f, 0.0f, 0.30f, 0.0f, -0.100f);
        Color col3 = ColorUtils.deriveColor(color, 0f, 0f, 0.0f, 0.50f, 0.0f, 0.7f);
        Color col4 = new Color(255,255,255, 120);
        Color col5 = new Color(255,255,255, 40);

        // The blended results are not used
        ColorUtils.blend(col4, col2);
        ColorUtils.blend(col5, col);

        // col3 sits at both ends with col at 0.40, so the two ends match and the middle stop is
        // off-centre.
        MultiStopGradient mcg3 = new MultiStopGradient(
                new Color[]{col3, col, col3},
                new float[]{0,0.40f,1f});
        pressedColor = new GradientColor(col, mcg3);

        // Only this branch touches the shared flag; with AlloyUtilities.enabled false the flag
        // keeps its value.
        if (AlloyUtilities.enabled) {
            CustomColorTheme.flipped = !wasFlipped;
        }
	}
	


}
