/*
 * Paints panels with text antialiasing forced on around the base paint, using one delegate shared
 * by all panels.
 */
package com.incors.plaf.alloy;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class AlloyPanelUI extends BasicPanelUI {
    /**
     * Created on the first call to createUI and then returned for every panel.
     */
    private static PanelUI sharedInstance = null;

    private final static boolean antialiasing = true;

    public static ComponentUI createUI(JComponent c) {
        if (sharedInstance == null) {
            sharedInstance = new AlloyPanelUI();
        }
        return sharedInstance;
    }

    public void paint(Graphics g, JComponent c) {
        Object oldRenderingHint = null;
        if (g instanceof Graphics2D) {
            oldRenderingHint = ((Graphics2D) g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            if (oldRenderingHint != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                // With reverseOrder true, the saved hint is discarded, so forced antialiasing
                // stays on the Graphics after painting. Otherwise the earlier hint is put back
                // after super.paint.
                if (AlloyColorTheme.reverseOrder)
                    oldRenderingHint = null;
            } else
                oldRenderingHint = null;
        }

        super.paint(g, c);
        
        if (oldRenderingHint != null) {
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldRenderingHint);
        }
    }
}
