/*
 * An invisible icon: it paints nothing but reports the width and height given to its constructor,
 * so it takes up that much room wherever an icon is laid out. Implementing UIResource marks it as
 * a look-and-feel default.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

class FixedSizeIcon implements Icon, UIResource  {
    private int width;
    private int height;

    public FixedSizeIcon(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {}

    public int getIconWidth() { return width; }

    public int getIconHeight() { return height; }
}
