/*
 * Paints a slider thumb by delegating to one of two SliderThumbIcon instances chosen by the
 * component's orientation. A left-to-right component gets the inverted variant, and any other
 * component gets the non-inverted one. Both variants are horizontal, so both report 17 by 13, and
 * the size getters can read the primary icon alone.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

import com.incors.plaf.AlloyEnvironment;

class OrientedSliderIcon implements Icon, Serializable, UIResource {

    private final Icon primaryIcon   = new SliderThumbIcon(true, true);
    private final Icon secondaryIcon = new SliderThumbIcon(true, false);

    OrientedSliderIcon() {}

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (AlloyEnvironment.isLeftToRight(c)) {
            primaryIcon.paintIcon(c, g, x, y);
            if (AlloyColorTheme.reverseOrder) {
                //continue on
            } else {
                return;
            }
        }
        secondaryIcon.paintIcon(c, g, x, y);
    }

    public int getIconWidth() { return primaryIcon.getIconWidth(); }

    public int getIconHeight() { return primaryIcon.getIconHeight(); }
}
