package com.incors.plaf.alloy;

import java.io.Serializable;

/**
 * A color theme and a font theme, installed together by AlloyLookAndFeel.
 */
public class AlloyTheme implements Serializable {

    private final ColorTheme colorTheme;
    private final AlloyFontTheme fontTheme;

    public AlloyTheme(ColorTheme colorTheme, AlloyFontTheme fontTheme) {
        this.colorTheme = colorTheme;
        this.fontTheme = fontTheme;
    }

    public ColorTheme getColorTheme() {
        return colorTheme;
    }

    public AlloyFontTheme getFontTheme() {
        return fontTheme;
    }
}
