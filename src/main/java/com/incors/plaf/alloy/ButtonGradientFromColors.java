/*
 * Builds a button color scheme from colors passed in by the caller. The background is a two-stop
 * gradient from baseColor to an adjusted variant of it, and the pressed state is a matching
 * gradient built from pressedColor. The border comes from the palette, and no rollover value is
 * assigned here.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.alloy.util.ColorUtil;

class ButtonGradientFromColors extends com.incors.plaf.BaseColorScheme {
    private final AlloyColorTheme theme;

    public ButtonGradientFromColors(AlloyColorTheme theme, Color pressedColor, Color baseColor) {        
        super(baseColor);
        this.theme = theme;

        // Read before background is reassigned, so both the gradient and backgroundDark start from
        // the plain base color.
        Color background = this.background;
        Color backgroundDark = ColorUtil.adjust(background, 0.0F, 0.0F, 0.0F, -0.1F, 0.0F, -0.15F);

        Color edgeColor2 = pressedColor;
        Color edgeColor2Dark  = ColorUtil.adjust(edgeColor2, 0.0F, 0.0F, 0.0F, -0.2F, 0.0F, -0.25F);
        
        MultiStopGradient gradient = new MultiStopGradient(
            new Color[]{background, backgroundDark}, 
            new float []{0.0F, 0.9F}
        );
        // Unlike the other button schemes, the first GradientColor argument here is the gradient's
        // end color, backgroundDark, not the base color.
        this.background = new com.incors.plaf.GradientColor(backgroundDark, gradient);

        MultiStopGradient gradient2 = new MultiStopGradient(
            new Color[]{edgeColor2, edgeColor2Dark},
            new float []{0.0F, 0.9F}
        );
        this.pressed = new com.incors.plaf.GradientColor (edgeColor2Dark, gradient2);

        this.border = theme.palette.getButtonBorderColor();
    }
}
