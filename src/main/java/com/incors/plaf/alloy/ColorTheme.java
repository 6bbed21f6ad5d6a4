/*
 * Declares the nineteen colors a theme supplies, grouped as control, primary, status (error,
 * warning, disabled), menu and selection colors. Each is a ColorUIResource, so Swing treats it as
 * set by the look and feel: it is replaced when UI defaults are installed again, while colors an
 * application set itself are kept.
 */
package com.incors.plaf.alloy;

import javax.swing.plaf.ColorUIResource;

/**
 * The colors of the look and feel. Most are BaseColorSchemes that also paint their gradients.
 */
public interface ColorTheme {

    ColorUIResource getControlColor();

    ColorUIResource getControlBackgroundColor();

    ColorUIResource getControlSurfaceColor();

    ColorUIResource getControlBorderColor();

    ColorUIResource getFocusColor();

    ColorUIResource getShadowColor();

    ColorUIResource getHighlightColor();

    ColorUIResource getDarkShadowColor();

    ColorUIResource getInactiveColor();

    ColorUIResource getPrimaryColor();

    ColorUIResource getPrimaryBackgroundColor();

    ColorUIResource getPrimaryBorderColor();

    ColorUIResource getErrorColor();

    ColorUIResource getWarningColor();

    ColorUIResource getDisabledColor();

    ColorUIResource getMenuColor();

    ColorUIResource getMenuBackgroundColor();

    ColorUIResource getMenuSelectionColor();

    ColorUIResource getSelectionColor();
}
