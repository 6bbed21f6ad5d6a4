/*
 * Builds the same background and rollover gradients as the default button scheme, from the
 * palette's button color. The stops sit at 0.0, 0.3 and 1.0 for the background and at 0.1, 0.4 and
 * 1.0 for rollover. The pressed color is fetched again from the palette instead of being reused
 * from the local base color.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import com.incors.plaf.MultiStopGradient;
import com.incors.plaf.alloy.util.ColorUtil;

class ButtonGradientVariant extends com.incors.plaf.BaseColorScheme{

    private final AlloyColorTheme theme;

    public ButtonGradientVariant(AlloyColorTheme theme) {
        super(theme.palette.getButtonColor());
        this.theme = theme;
        
        Color background = this.background;
        Color backgroundLight = ColorUtil.adjust(background, 0.0F, 0.0F, 0.0F, 0F, 0.02F, 0.1F);
        Color backgroundDark  = ColorUtil.adjust(background, 0.0F, 0.0F, 0.0F, -0.6F, 0.0F, -0.15F);
        
        MultiStopGradient gradient = new MultiStopGradient(
            new Color[]{backgroundLight, background, backgroundDark}, 
            new float []{0.0F, 0.3F, 1.0F}
        );
        this.background = new com.incors.plaf.GradientColor(background, gradient);
        // Takes a fresh palette lookup, not the local background variable, so pressed follows
        // whatever getButtonColor returns at this point.
        this.pressed = theme.palette.getButtonColor();
        this.border = theme.palette.getButtonBorderColor();
        
        MultiStopGradient gradient2 = new MultiStopGradient(
            new Color[]{backgroundLight, background, backgroundDark}, 
            new float []{0.1F, 0.4F, 1.0F}
        );
        this.rollover = new com.incors.plaf.GradientColor(background, gradient2);
    }

}
