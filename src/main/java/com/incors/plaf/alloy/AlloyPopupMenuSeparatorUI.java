/*
 * Draws popup-menu separators as an etched line: a shadow row with light-shadow end pixels, and a
 * highlight row beneath it. The colors are read from the Separator defaults each time the delegate
 * is installed.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSeparatorUI;

public class AlloyPopupMenuSeparatorUI extends BasicSeparatorUI {
    private Color lightShadowColor;
    private Color highlightColor;
    private Color shadowColor;

    public AlloyPopupMenuSeparatorUI() {
    }

    public static ComponentUI createUI(JComponent c) {
        return new AlloyPopupMenuSeparatorUI();
    }

    public void installDefaults(JSeparator s) {
        super.installDefaults(s);
        lightShadowColor = AlloyUtilities.getUIColor("Separator.lightShadow");
        highlightColor = AlloyUtilities.getUIColor("Separator.highlight");
        shadowColor = AlloyUtilities.getUIColor("Separator.shadow");
    }

    public void paint(Graphics g, JComponent c) {
        Dimension size = c.getSize();
        // Centers the line vertically. At the preferred height of 3, yPos is 1, so the shadow goes
        // on row 1 and the highlight on row 2.
        int yPos = (size.height - 1) / 2;
        g.setColor(shadowColor);
        g.fillRect(1, yPos, size.width - 2, 1);
        g.setColor(lightShadowColor);
        g.fillRect(0, yPos, 1, 1);
        g.fillRect(size.width - 1, yPos, 1, 1);
        g.setColor(highlightColor);
        // The highlight starts at x 1 and spans width minus 1, so it reaches the right edge, while
        // the shadow row stops one pixel short.
        g.fillRect(1, yPos + 1, size.width - 1, 1);
    }

    public Dimension getPreferredSize(JComponent c) {
        // Height 3 fits the two painted rows at the center row; the width is left to the
        // container's layout.
        return new Dimension(0, 3);
    }
}
