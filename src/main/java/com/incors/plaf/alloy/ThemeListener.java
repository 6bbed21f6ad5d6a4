package com.incors.plaf.alloy;

/**
 * Told when the theme of the look and feel changes.
 */
public interface ThemeListener {

    void themeChanged();
}
