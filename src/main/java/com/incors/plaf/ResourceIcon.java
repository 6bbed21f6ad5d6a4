/*
 * Icon that loads its image from a URL on the first paint or size query and keeps it in a
 * transient field, so a deserialized icon loads it again.
 */
package com.incors.plaf;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.UIResource;

/**
 * Icon loaded from a resource on its first use. A missing resource gives an empty icon.
 */
public class ResourceIcon implements Icon, UIResource, Serializable {

    private final URL url;
    private transient ImageIcon icon;

    public ResourceIcon(URL url) {
        this.url = url;
    }

    private ImageIcon getIcon() {
        // With a null url the icon stays null, so nothing is drawn and both sizes are 0.
        if (icon == null && url != null) {
            icon = new ImageIcon(url);
        }
        return icon;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // getIcon runs first, so icon is already set when it is read directly.
        if (getIcon() != null) {
            icon.paintIcon(c, g, x, y);
        }
    }

    public int getIconWidth() {
        return getIcon() == null ? 0 : icon.getIconWidth();
    }

    public int getIconHeight() {
        return getIcon() == null ? 0 : icon.getIconHeight();
    }
}
