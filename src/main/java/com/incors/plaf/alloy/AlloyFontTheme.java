/*
 * The six fonts a theme supplies, each a FontUIResource, which the look and feel may later
 * replace.
 */
package com.incors.plaf.alloy;

import javax.swing.plaf.FontUIResource;

/**
 * The fonts of the look and feel.
 */
public interface AlloyFontTheme {

    FontUIResource getControlTextFont();

    FontUIResource getSystemTextFont();

    FontUIResource getMenuTextFont();

    FontUIResource getUserTextFont();

    FontUIResource getWindowTitleFont();

    FontUIResource getSubTextFont();
}
