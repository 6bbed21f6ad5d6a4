/*
 * Builds the color scheme the Acid theme returns as its shadow color: a ColorUIResource based on
 * the wrapped theme's base color that also carries three multi-stop gradients in green tones plus
 * a dark shadow color, stored in fields inherited from BaseColorScheme. Each gradient pairs a
 * Color array with a fraction array index by index, fractions rising from 0 to 1.
 */
package com.incors.plaf.alloy.themes.acid;

import com.incors.plaf.BaseColorScheme;
import com.incors.plaf.GradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.alloy.AlloyUtilities;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

class AcidGradients extends BaseColorScheme
{

    private final AcidTheme theme;

    public AcidGradients(AcidTheme theme)
    {
        // The settings, palette and look accessors all return the same wrapped BaseTheme.
        super(AcidTheme.getSettings(theme).getBaseColor());
        int startRasterBank = AcidTheme.initFlag;
        this.theme = theme;
        ColorUIResource mainColor = AcidTheme.getPalette(theme).getBaseColor();
        Color stops[] = {
                new Color(224, 223, 215), new Color(187, 204, 170), new Color(145, 155, 115), new Color(150, 160, 95), new Color(215, 240, 143)
        };
        // First color sits at 0.0 and the last at 1.0, five stops in all.
        float fractions[] = {
                0.0F, 0.1F, 0.35F, 0.55F, 1.0F
        };
        MultiStopGradient bottomGradient = new MultiStopGradient(stops, fractions);
        bottomGradientColor = new GradientColor(mainColor, bottomGradient);
        // The two middle stops share one color, spanning 0.35 to 0.55.
        Color stops2[] = {
                new Color(188, 209, 133), new Color(154, 166, 95), new Color(154, 166, 95), new Color(190, 205, 135)
        };
        float fractions2[] = {
                0.0F, 0.35F, 0.55F, 1.0F
        };
        MultiStopGradient mainGradient = new MultiStopGradient(stops2, fractions2);
        mainGradientColor = new GradientColor(mainColor, mainGradient);
        Color stops3[] = {
                new Color(215, 240, 163), new Color(155, 165, 120), new Color(160, 170, 105), new Color(223, 248, 140)
        };
        // 0.45 appears twice, placing two different colors at the same position in the middle of
        // the top gradient.
        float fractions3[] = {
                0.0F, 0.45F, 0.45F, 1.0F
        };
        MultiStopGradient topGradient = new MultiStopGradient(stops3, fractions3);
        topGradientColor = new GradientColor(mainColor, topGradient);
        // Read from the wrapped theme, not AcidTheme.getDarkShadowColor, which during this
        // constructor still sees no cached scheme and would start building another one.
        darkShadowColor = AcidTheme.getLook(theme).getDarkShadowColor();
        if(startRasterBank != 0) AlloyUtilities.enabled = !AlloyUtilities.enabled;
    }
}
