/*
 * Lays out a JRootPane by stacking, from the top, a title pane, the menu bar and the content pane,
 * while the glass and layered panes cover the whole area inside the root's insets. The title pane
 * counts only when the decoration style isn't NONE and the root's UI is an AlloyRootPaneUI, which
 * supplies it. The three size methods share one rule: width is the widest part and height the sum
 * of the parts, plus insets. Minimum and preferred sizes are capped at the screen size, the
 * maximum at Integer.MAX_VALUE.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JRootPane;

/**
 * A LayoutManager2 implementation for <code>JRootPane</code>.  It
 * positions the menu bar, content pane, glass pane, layered pane, title pane.
 */
final class RootPaneLayout
        implements LayoutManager2 {

    /**
     * Filled by getInsets on each call, so no new Insets object is made per layout or size query.
     */
    private final Insets insetsCache;

    /**
     * Used only by layoutContainer, to ask whether the window is undecorated.
     */
    private final AlloyRootPaneUI rootPaneUI;

    RootPaneLayout(AlloyRootPaneUI rootPaneUI) {
        this.rootPaneUI = rootPaneUI;
        this.insetsCache = new Insets(0, 0, 0, 0);
    }

    /**
     * Nothing to record here: each layout pass looks the parts up on the root itself.
     */
    public void addLayoutComponent(String name, Component c) {}

    public void removeLayoutComponent(Component c) {}

    public void addLayoutComponent(Component comp, Object constraints) {}

    public Dimension maximumLayoutSize(Container target) {
        Dimension cpd, mbd, tpd;
        // Sums are kept in longs so a part already at Integer.MAX_VALUE plus a menu or title
        // height can't wrap negative before the cap below; e.g. MAX_VALUE plus a 20-pixel menu bar
        // is 2147483667, later cut to 2147483647.
        long maxWidth = Integer.MAX_VALUE;
        long maxHeight = Integer.MAX_VALUE;
        JRootPane root = (JRootPane) target;

        cpd = null;

        // The root's current size caps the maximum only when there is no content pane. Otherwise
        // the content pane's maximum size is the start.
        if (root.getContentPane() == null) {
            cpd = root.getSize();
        } else {
            cpd = root.getContentPane().getMaximumSize();
        }

        if (cpd != null) {
            maxWidth = cpd.width;
            maxHeight = cpd.height;
        }

        if (root.getJMenuBar() != null) {
            mbd = root.getJMenuBar().getMaximumSize();

            if (mbd != null) {
                // Width takes the widest part while heights add up.
                if (mbd.width > maxWidth) {
                    maxWidth = mbd.width;
                }

                maxHeight += (long) mbd.height;
            }
        }

        if (root.getWindowDecorationStyle() != JRootPane.NONE &&
                (root.getUI() instanceof AlloyRootPaneUI)) {
            JComponent titlePane = ((AlloyRootPaneUI) root.getUI()).
                                   getTitlePane();

            if (titlePane != null) {
                tpd = titlePane.getMaximumSize();

                if (tpd != null) {
                    if (tpd.width > maxWidth) {
                        maxWidth = tpd.width;
                    }

                    maxHeight += (long) tpd.height;
                }
            }
        }

        Insets i = root.getInsets(insetsCache);

        if (i != null) {
            maxWidth += (long) (i.left + i.right);
            maxHeight += (long) (i.top + i.bottom);
        }

        maxWidth = Math.min(maxWidth, Integer.MAX_VALUE);
        maxHeight = Math.min(maxHeight, Integer.MAX_VALUE);

        return new Dimension((int) maxWidth, (int) maxHeight);
    }

    /**
     * Same stacking rule with minimum sizes; e.g. a 200x100 content pane, a 150x20 menu bar, a
     * 180x24 title pane and 4-pixel insets on each side give 208 by 152, unless the screen is
     * smaller.
     */
    public Dimension minimumLayoutSize(Container parent) {
        Dimension cpd, mbd, tpd;
        int cpW = 0;
        int cpH = 0;
        int mbW = 0;
        int mbH = 0;
        int tpW = 0;
        int tpH = 0;
        Insets i = null;
        int extraWidth = 0;
        int extraHeight = 0;
        JRootPane root = (JRootPane) parent;

        cpd = null;

        if (root.getContentPane() == null) {
            // A missing content pane counts as 10 by 10.
            cpd = new Dimension(10, 10);

            if (AlloyColorTheme.reverseOrder) {
                cpd = root.getContentPane().getMinimumSize();
            }
        } else {
            cpd = root.getContentPane().getMinimumSize();
        }

        if (cpd != null) {
            cpW = cpd.width;
            cpH = cpd.height;
        }

        if (root.getJMenuBar() != null) {
            mbd = root.getJMenuBar().getMinimumSize();

            if (mbd != null) {
                mbW = mbd.width;
                mbH = mbd.height;
            }
        }

        if (root.getWindowDecorationStyle() != JRootPane.NONE &&
                (root.getUI() instanceof AlloyRootPaneUI)) {
            JComponent titlePane = ((AlloyRootPaneUI) root.getUI()).
                                   getTitlePane();

            if (titlePane != null) {
                tpd = titlePane.getMinimumSize();

                if (tpd != null) {
                    tpW = tpd.width;
                    tpH = tpd.height;
                }
            }
        }

        i = root.getInsets(insetsCache);

        if (i != null) {
            extraWidth = i.left + i.right;
            extraHeight = i.top + i.bottom;
        }

        int maxWidth = Math.max(Math.max(cpW, tpW), mbW);
        int maxHeight = cpH + mbH + tpH;

        maxWidth += extraWidth;
        maxHeight += extraHeight;

        // Capping at the screen size keeps the minimum from asking for more room than the display
        // has.
        Dimension screensize = root.getToolkit().getScreenSize();

        if (maxWidth > screensize.width) {
            maxWidth = screensize.width;
        }

        if (maxHeight > screensize.height) {
            maxHeight = screensize.height;
        }

        return new Dimension(maxWidth, maxHeight);
    }

    /**
     * Mirrors minimumLayoutSize with preferred sizes; a missing content pane counts as 0 by 0.
     */
    public Dimension preferredLayoutSize(Container parent) {
        Dimension cpd, mbd, tpd;
        int cpW = 0;
        int cpH = 0;
        int mbW = 0;
        int mbH = 0;
        int tpW = 0;
        int tpH = 0;
        Insets i = null;
        int extraWidth = 0;
        int extraHeight = 0;
        JRootPane root = (JRootPane) parent;

        cpd = null;

        if (root.getContentPane() == null) {
            cpd = new Dimension(0, 0);

            if (AlloyColorTheme.reverseOrder) {
                cpd = root.getContentPane().getPreferredSize();
            }
        } else {
            cpd = root.getContentPane().getPreferredSize();
        }

        if (cpd != null) {
            cpW = cpd.width;
            cpH = cpd.height;
        }

        if (root.getJMenuBar() != null) {
            mbd = root.getJMenuBar().getPreferredSize();

            if (mbd != null) {
                mbW = mbd.width;
                mbH = mbd.height;
            }
        }

        if (root.getWindowDecorationStyle() != JRootPane.NONE &&
                (root.getUI() instanceof AlloyRootPaneUI)) {
            JComponent titlePane = ((AlloyRootPaneUI) root.getUI()).
                                   getTitlePane();

            if (titlePane != null) {
                tpd = titlePane.getPreferredSize();

                if (tpd != null) {
                    tpW = tpd.width;
                    tpH = tpd.height;
                }
            }
        }

        i = root.getInsets(insetsCache);

        if (i != null) {
            extraWidth = i.left + i.right;
            extraHeight = i.top + i.bottom;
        }

        int maxWidth = Math.max(Math.max(cpW, tpW), mbW);
        int maxHeight = cpH + mbH + tpH;

        maxWidth += extraWidth;
        maxHeight += extraHeight;

        Dimension screensize = root.getToolkit().getScreenSize();

        if (maxWidth > screensize.width) {
            maxWidth = screensize.width;
        }

        if (maxHeight > screensize.height) {
            maxHeight = screensize.height;
        }

        return new Dimension(maxWidth, maxHeight);
    }

    public float getLayoutAlignmentX(Container target) {
        // Zero on both axes means the root aligns to the left and top.
        return 0.0f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.0f;
    }

    /**
     * When rootPaneUI reports the window undecorated and the toolkit isn't doing live layout, the
     * current bounds are left untouched.
     */
    public void layoutContainer(Container parent) {
        if (rootPaneUI.isUndecorated() &&
                !Toolkit.getDefaultToolkit().isDynamicLayoutActive()) {
            return;
        }

        JRootPane root = (JRootPane) parent;
        Insets i = root.getInsets(insetsCache);
        // w and h are the area inside the insets, shared by every part.
        int w = root.getWidth() - (i.left + i.right);
        int h = root.getHeight() - (i.top + i.bottom);
        int nextY = 0;

        if (root.getGlassPane() != null) {
            // Glass and layered panes are placed in root coordinates, hence the inset offsets.
            root.getGlassPane().setBounds(i.left, i.top, w, h);
        }

        if (root.getLayeredPane() != null) {
            root.getLayeredPane().setBounds(i.left, i.top, w, h);
        }

        if (root.getWindowDecorationStyle() != JRootPane.NONE &&
                (root.getUI() instanceof AlloyRootPaneUI)) {
            JComponent titlePane = ((AlloyRootPaneUI) root.getUI()).
                                   getTitlePane();

            if (titlePane != null) {
                Dimension tpd = titlePane.getPreferredSize();
                int tpHeight = tpd.height;
                // The title pane, menu bar and content pane start at x 0 with no inset offset;
                // JRootPane keeps the menu bar and content pane inside the layered pane, which
                // already starts at the insets.
                titlePane.setBounds(0, 0, w, tpHeight);
                nextY += tpHeight;
            }
        }

        if (root.getJMenuBar() != null) {
            Dimension mbd = root.getJMenuBar().getPreferredSize();
            root.getJMenuBar().setBounds(0, nextY, w, mbd.height);
            nextY += mbd.height;
        }

        if (root.getContentPane() != null) {
            // The content pane takes what is left below the title pane and menu bar, clamped at 0;
            // e.g. an inner height of 300 with a 24-pixel title pane and a 20-pixel menu bar gives
            // a 256-pixel content pane at y 44.
            h = h - nextY;

            if (h < 0) {
                h = 0;
            }

            root.getContentPane().setBounds(0, nextY, w, h);
        }
    }

    /**
     * Nothing is cached between passes, so there is nothing to invalidate.
     */
    public void invalidateLayout(Container c) {}
}
