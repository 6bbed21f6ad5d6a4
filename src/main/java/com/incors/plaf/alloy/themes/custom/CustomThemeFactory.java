package com.incors.plaf.alloy.themes.custom;

import java.awt.Color;

import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.AlloyTheme;

/**
 * Makes themes from eight colors and a font theme.
 */
public final class CustomThemeFactory {

    private CustomThemeFactory() {
    }

    /**
     * The colors are those of CustomColorTheme, in its order.
     */
    public static AlloyTheme createTheme(Color main, Color secondary, Color tertiary, Color accent,
            Color aSp, Color bSp, Color cSp, Color dSp, AlloyFontTheme fontTheme) {
        return new AlloyTheme(new CustomThemeBase(new CustomColorTheme(main, secondary, tertiary, accent, aSp, bSp, cSp, dSp)), fontTheme);
    }
}
