/*
 * Wraps a BaseTheme as an Alloy color theme whose shadow and dark shadow colors are both one
 * AcidGradients scheme, built on first request and then reused. The package-level static accessors
 * hand AcidGradients the wrapped theme held in the inherited theme field.
 */
package com.incors.plaf.alloy.themes.acid;

import com.incors.plaf.alloy.AlloyColorTheme;
import com.incors.plaf.alloy.BaseTheme;

import javax.swing.plaf.ColorUIResource;

public class AcidTheme
        extends AlloyColorTheme
{

    /**
     * Null until getShadowColor first runs, after which the same object is returned on every call.
     */
    private ColorUIResource gradient;
    public static int initFlag=0;

    public AcidTheme(BaseTheme theme)
    {
        super(theme);
    }

    public ColorUIResource getShadowColor()
    {
        if(gradient == null)
            gradient = new AcidGradients(this);
        return gradient;
    }

    public ColorUIResource getDarkShadowColor()
    {
        return getShadowColor();
    }

    static BaseTheme getSettings(AcidTheme theme)
    {
        return theme.theme;
    }

    static BaseTheme getPalette(AcidTheme theme)
    {
        return theme.theme;
    }

    static BaseTheme getLook(AcidTheme theme)
    {
        return theme.theme;
    }
}
