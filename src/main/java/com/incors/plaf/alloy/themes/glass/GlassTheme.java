/*
 * Builds a fixed light-blue theme: eight RGB colors go to CustomColorTheme in its parameter order,
 * are wrapped in AlloyColorTheme, and are paired with DefaultFontTheme.
 */
package com.incors.plaf.alloy.themes.glass;

import java.awt.Color;

import com.incors.plaf.alloy.AlloyColorTheme;
import com.incors.plaf.alloy.AlloyTheme;
import com.incors.plaf.alloy.DefaultFontTheme;
import com.incors.plaf.alloy.themes.custom.CustomColorTheme;

/**
 * Light blue glass theme with the default fonts.
 */
public class GlassTheme extends AlloyTheme {

    public GlassTheme() {
        // The fourth, seventh and eighth colors are the same red, and the second and third are the
        // same near-white.
        super(new AlloyColorTheme(new CustomColorTheme(
                new Color(142, 202, 251),
                new Color(245, 246, 247),
                new Color(245, 246, 247),
                new Color(237, 26, 45),
                new Color(184, 196, 206),
                new Color(108, 170, 214),
                new Color(237, 26, 45),
                new Color(237, 26, 45))),
              new DefaultFontTheme());
    }
}
