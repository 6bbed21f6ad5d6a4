package com.incors.plaf;

import java.awt.Component;

/**
 * What the running Java offers the painters. All flags describe a current runtime, so they stay
 * false.
 */
public final class AlloyEnvironment {

    /** Gradients are filled plainly on an accelerated screen. */
    public static boolean accelerated = false;

    /** Swing before 1.4 named its heavy popup windows otherwise. */
    public static boolean legacySwing = false;

    /** Runtime before 1.4: no icon-text gap of its own, no extended frame state. */
    public static boolean isPreJava14 = false;

    /** Runtime without the 1.4 progress bar: indeterminate bars are painted as determinate. */
    public static boolean customPainting = false;

    /** Toggle buttons lay out icon and text with the UI's default gap instead of their own. */
    public static boolean defaultIconTextGapEnabled = false;

    private AlloyEnvironment() {
    }

    public static boolean isLeftToRight(Component c) {
        return c == null || c.getComponentOrientation().isLeftToRight();
    }

    /**
     * True when a horizontal bar fills from the left edge, which is the case for a left-to-right
     * component.
     */
    public static boolean isInverted(Component c) {
        return isLeftToRight(c);
    }
}
