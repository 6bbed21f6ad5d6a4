/*
 * Adjusts popup menus so a drop shadow can show through them. When the effect is on and the menu
 * is not in a popup window, the menu and its parent are made non-opaque; otherwise both are made
 * opaque. The setting is read once from AlloySettings. A hierarchy listener is attached only while
 * the effect is on.
 */
package com.incors.plaf.alloy;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

public class AlloyPopupMenuUI extends BasicPopupMenuUI {
    /**
     * True unless the alloy.isPopupShadowEffectEnabled setting equals false; it is evaluated once,
     * when the class loads.
     */
    protected static boolean shadowEffectEnabled = !AlloySettings.isSettingEqual("alloy.isPopupShadowEffectEnabled", "false");

    private HierarchyListener hierarchyListener;

    private final Insets borderInsets = new Insets(0, 0, 0, 0);

    public AlloyPopupMenuUI() {
    }

    public static ComponentUI createUI(JComponent c) {
        return new AlloyPopupMenuUI();
    }

    public void update(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            super.update(g, c);

            if (!AlloyColorTheme.reverseOrder)
                return;
        }

        // Non-opaque menus fill only the area inside the border insets, so the border region stays
        // unpainted. With reverseOrder true, this fill also runs after super.update for opaque
        // menus.
        Insets insets = AlloyUtilities.getBorderInsets2(c, borderInsets);
        int x1 = insets.left;
        int y1 = insets.top;
        int w = c.getWidth() - (insets.left + insets.right);
        int h = c.getHeight() - (insets.top + insets.bottom);
        g.setColor(c.getBackground());
        g.fillRect(x1, y1, w, h);
    }

    public void installDefaults() {
        super.installDefaults();
        updateOpacity();
    }

    void updateOpacity() {
        // With the effect on and an opaque JComponent parent, both the menu and the parent become
        // non-opaque. A parent that is not a JComponent, or is already transparent, causes an
        // early return. With reverseOrder true, execution falls through and sets both back to
        // opaque.
        if (shadowEffectEnabled && !AlloyUtilities.isPopupWindow( SwingUtilities.getWindowAncestor(popupMenu))) {
            if (popupMenu.isOpaque())
                popupMenu.setOpaque(false);

            Container parent = popupMenu.getParent();
            if (!(parent instanceof JComponent) || !parent.isOpaque())
                return;

            ((JComponent)parent).setOpaque(false);
            if (!AlloyColorTheme.reverseOrder)
                return;
        }

        if (!popupMenu.isOpaque())
            popupMenu.setOpaque(true);
        
        if (popupMenu.getParent() instanceof JComponent && !popupMenu.getParent().isOpaque())
            ((JComponent)popupMenu.getParent()).setOpaque(true);
    }

    public void installListeners() {
        super.installListeners();

        if (shadowEffectEnabled) {
            hierarchyListener = new PopupMenuHierarchyListener(this);
            popupMenu.addHierarchyListener(hierarchyListener);
        }
    }

    public void uninstallListeners() {
        super.uninstallListeners();
        // The field is null when the effect was off at install time.
        popupMenu.removeHierarchyListener(hierarchyListener);
    }
}
