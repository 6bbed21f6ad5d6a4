/*
 * Builds the color scheme the Bedouin theme returns as its shadow color: a ColorUIResource based
 * on the wrapped theme's base color, carrying three five-stop gray-blue gradients and a dark
 * shadow color in fields inherited from BaseColorScheme. All three gradients place their stops at
 * 0, 0.2, 0.5, 0.8 and 1.
 */
package com.incors.plaf.alloy.themes.bedouin;

import com.incors.plaf.BaseColorScheme;
import com.incors.plaf.GradientColor;
import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.alloy.AlloyUtilities;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

class BedouinGradients extends BaseColorScheme
{

    private final BedouinTheme theme;

    public BedouinGradients(BedouinTheme theme)
    {
        // The settings, palette and look accessors all return the same wrapped BaseTheme.
        super(BedouinTheme.getSettings(theme).getBaseColor());
        boolean startRasterBank = BedouinTheme.initFlag;
        this.theme = theme;
        ColorUIResource mainColor = BedouinTheme.getPalette(theme).getBaseColor();
        // Bottom gradient runs from the lighter 187,197,204 at 0.0 to the darker 161,165,161 at
        // 1.0.
        Color stops[] = {
                new Color(187, 197, 204), new Color(190, 200, 204), new Color(180, 188, 190), new Color(171, 177, 176), new Color(161, 165, 161)
        };
        float fractions[] = {
                0.0F, 0.2F, 0.5F, 0.8F, 1.0F
        };
        MultiStopGradient bottomGradient = new MultiStopGradient(stops, fractions);
        bottomGradientColor = new GradientColor(mainColor, bottomGradient);
        // The main gradient runs the other way, from the darker 175,180,179 at 0.0 to the lighter
        // 197,206,211 at 1.0.
        Color stops2[] = {
                new Color(175, 180, 179), new Color(181, 188, 189), new Color(186, 193, 195), new Color(191, 199, 202), new Color(197, 206, 211)
        };
        float fractions2[] = {
                0.0F, 0.2F, 0.5F, 0.8F, 1.0F
        };
        MultiStopGradient mainGradient = new MultiStopGradient(stops2, fractions2);
        mainGradientColor = new GradientColor(mainColor, mainGradient);
        Color stops3[] = {
                new Color(195, 205, 212), new Color(198, 207, 213), new Color(185, 192, 194), new Color(174, 179, 178), new Color(165, 168, 163)
        };
        float fractions3[] = {
                0.0F, 0.2F, 0.5F, 0.8F, 1.0F
        };
        MultiStopGradient topGradient = new MultiStopGradient(stops3, fractions3);
        topGradientColor = new GradientColor(mainColor, topGradient);
        // Read from the wrapped theme; BedouinTheme.getDarkShadowColor has no cached scheme yet
        // during this constructor and would build a new one, recursing.
        darkShadowColor = BedouinTheme.getLook(theme).getDarkShadowColor();
        if(startRasterBank) AlloyUtilities.enabled = !AlloyUtilities.enabled;
    }
}
