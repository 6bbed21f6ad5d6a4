/*
 * Wraps a BaseTheme as a serializable Alloy color theme whose shadow and dark shadow colors are
 * the same BedouinGradients scheme, created on the first call and cached in gradient. The
 * package-level static accessors let BedouinGradients read the wrapped theme from the inherited
 * theme field.
 */
package com.incors.plaf.alloy.themes.bedouin;

import com.incors.plaf.alloy.AlloyColorTheme;
import com.incors.plaf.alloy.BaseTheme;

import java.io.Serializable;

import javax.swing.plaf.ColorUIResource;

public class BedouinTheme
        extends AlloyColorTheme
        implements Serializable
{

    /**
     * Null until getShadowColor first runs; after that every shadow request returns this one
     * object.
     */
    private ColorUIResource gradient;
    public static boolean initFlag;

    public BedouinTheme(BaseTheme theme)
    {
        super(theme);
    }

    public ColorUIResource getShadowColor()
    {
        if(gradient == null)
            gradient = new BedouinGradients(this);
        return gradient;
    }

    public ColorUIResource getDarkShadowColor()
    {
        return getShadowColor();
    }

    static BaseTheme getSettings(BedouinTheme theme)
    {
        return theme.theme;
    }

    static BaseTheme getPalette(BedouinTheme theme)
    {
        return theme.theme;
    }

    static BaseTheme getLook(BedouinTheme theme)
    {
        return theme.theme;
    }
}
