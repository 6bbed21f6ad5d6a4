package com.incors.plaf.alloy.themes;

/**
 * Font theme of one font family, under the name the application uses.
 */
public class a extends FamilyFontTheme {

    public a(String[] fontNames, int baseSize, int subSize) {
        super(fontNames, baseSize, subSize);
    }
}
