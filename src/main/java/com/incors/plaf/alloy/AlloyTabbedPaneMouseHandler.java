/*
 * Tracks which tab of an AlloyTabbedPaneUI the pointer is over and queues repaints only for the
 * tabs whose hover state changed. The hovered index lives in the UI, through getHitTab and
 * setHitTab. The handler keeps the previous index so it can tell when the hover moved. Unlike the
 * handler for AlloyTabbedPane2UI, it only adds dirty regions and leaves the painting to the
 * repaint manager's normal pass.
 */
package com.incors.plaf.alloy;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.RepaintManager;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class AlloyTabbedPaneMouseHandler
        extends BasicTabbedPaneUI.MouseHandler implements MouseMotionListener {
    /**
     * Index of the tab hovered before the latest event, or -1 for none.
     */
    int previousTab;
    private final AlloyTabbedPaneUI tabbedPaneUI;
    
    public AlloyTabbedPaneMouseHandler(AlloyTabbedPaneUI ui) {
        // MouseHandler is an inner class of BasicTabbedPaneUI, so the UI instance must supply the
        // enclosing instance.
        ui.super();
        tabbedPaneUI = ui;
        previousTab = -1;
    }
    
    public void mouseExited(MouseEvent e) {
        // The UI's hovered index is cleared to -1. A repaint is queued only if a tab was hovered
        // before, because -1 compared with -1 shows no change.
        previousTab = AlloyTabbedPaneUI.getHitTab(tabbedPaneUI);
        AlloyTabbedPaneUI.setHitTab(tabbedPaneUI,  -1);
        if (AlloyTabbedPaneUI.getHitTab(tabbedPaneUI) !=  previousTab) { // hovering mode changed
            try {
                // The tab's full rectangle is queued as dirty. An index outside the rect arrays
                // throws, and the catch drops the request.
                RepaintManager.currentManager(e.getComponent()).addDirtyRegion(
                        (JComponent)e.getComponent(),  AlloyTabbedPaneUI.getTabRectXs(tabbedPaneUI)[previousTab].x,  AlloyTabbedPaneUI.getTabRectYs(tabbedPaneUI)[
                        previousTab].y,  AlloyTabbedPaneUI.getTabRectWidths(tabbedPaneUI)[previousTab].width,  AlloyTabbedPaneUI.getTabRectHeights(tabbedPaneUI)[
                        previousTab].height);
            } catch (ArrayIndexOutOfBoundsException ex) { // just in case of invalid data... workaround!
            }
        }
    }
    
    public void mouseMoved(MouseEvent e) {
        previousTab = AlloyTabbedPaneUI.getHitTab(tabbedPaneUI);
        if (e.getSource() instanceof JTabbedPane) {
            AlloyTabbedPaneUI.setHitTab(tabbedPaneUI, 
                    AlloyTabbedPaneUI.findTabAt(tabbedPaneUI ,e.getX(), e.getY()));
            if (AlloyColorTheme.reverseOrder) {
                AlloyTabbedPaneUI.setHitTab(tabbedPaneUI, -1);
            }
        } else {
            AlloyTabbedPaneUI.setHitTab(tabbedPaneUI, -1);
        }
        // Nothing is queued when the pointer stays over the same tab or stays off all tabs.
        if (AlloyTabbedPaneUI.getHitTab(tabbedPaneUI) !=  previousTab) { // hovering mode changed
            try {
                if (AlloyTabbedPaneUI.getHitTab(tabbedPaneUI) != -1) { // mouse over a tab (hovering)
                    // The newly hovered tab is queued using its rollover rectangle.
                    RepaintManager.currentManager(e.getComponent()).addDirtyRegion(
                            (JComponent)e.getComponent(),  AlloyTabbedPaneUI.getRolloverRectXs(tabbedPaneUI)[
                            AlloyTabbedPaneUI.getHitTab(tabbedPaneUI)].x,  AlloyTabbedPaneUI.getRolloverRectYs(tabbedPaneUI)[
                            AlloyTabbedPaneUI.getHitTab(tabbedPaneUI)].y,  AlloyTabbedPaneUI.getRolloverRectWidths(tabbedPaneUI)[
                            AlloyTabbedPaneUI.getHitTab(tabbedPaneUI)].width,  AlloyTabbedPaneUI.getRolloverRectHeights(tabbedPaneUI)[
                            AlloyTabbedPaneUI.getHitTab(tabbedPaneUI)].height);
                }
            } catch (ArrayIndexOutOfBoundsException ex) { // just in case of invalid data... workaround!
            }
            // This second try is separate, so a bad index for the new tab does not stop the old
            // tab from being queued.
            try {
                if (previousTab != -1) {
                    // The tab that lost the hover is queued using its previous rectangle. Both
                    // regions are painted later by the repaint manager, not immediately.
                    RepaintManager.currentManager(e.getComponent()).addDirtyRegion(
                            (JComponent)e.getComponent(),  AlloyTabbedPaneUI.getPreviousRectXs(tabbedPaneUI)[
                            previousTab].x,  AlloyTabbedPaneUI.getPreviousRectYs(tabbedPaneUI)[previousTab].y,  AlloyTabbedPaneUI.getPreviousRectWidths(tabbedPaneUI)[
                            previousTab].width,  AlloyTabbedPaneUI.getPreviousRectHeights(tabbedPaneUI)[
                            previousTab].height);
                }
            } catch (ArrayIndexOutOfBoundsException ex) { // just in case of invalid data... workaround!
            }
        }
    }
    
    /**
     * Does nothing, so the hover state is not updated while a button is held.
     */
    public void mouseDragged(MouseEvent e) {
        
    }
    
    
}
