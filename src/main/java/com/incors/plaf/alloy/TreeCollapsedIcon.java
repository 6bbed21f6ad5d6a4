/*
 * Paints a tree's collapsed-node handle as an 18 by 18 image, choosing a left-to-right or a
 * right-to-left PNG by the component's orientation. Both images are loaded through
 * AlloyIconFactory.loadUIIcon on the first paint whose area touches the clip, then reused on later
 * paints.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

import com.incors.plaf.AlloyEnvironment;

class TreeCollapsedIcon implements Icon, Serializable, UIResource {

    private Icon collapsedIcon;
    private Icon collapsedIconR2L;
    private final int iconWidth = 18;
    private final int iconHeight = 18;
    /**
     * Set by paintIcon once loadIcons returns; loadIcons checks it first, so a later call loads
     * nothing.
     */
    private boolean loaded = false;

    TreeCollapsedIcon() {}

    private synchronized void loadIcons() {
        if (loaded)
            return;

        collapsedIcon = AlloyIconFactory.loadUIIcon("icons/TreeCollapsed.png");
        collapsedIconR2L = AlloyIconFactory.loadUIIcon("icons/TreeCollapsedR2L.png");
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // The clip test uses the fixed 18 by 18 size rather than the images' own dimensions, and
        // it runs before loading so a node that is never visible loads no images.
        if (!g.hitClip(x, y, iconWidth, iconHeight))
            return;

        if (!loaded) {
            loadIcons();
            loaded = true;
        }
        
        // Left-to-right components draw the plain collapsed image; any other orientation draws the
        // R2L image.
        if (AlloyEnvironment.isLeftToRight(c)) {
            collapsedIcon.paintIcon(c, g, x, y);
            if (AlloyColorTheme.reverseOrder) {
                //continue on
            } else {
                return;
            }
        }
        collapsedIconR2L.paintIcon(c, g, x, y);
    }

    public int getIconWidth() { return iconWidth; }

    public int getIconHeight() { return iconHeight; }
}
