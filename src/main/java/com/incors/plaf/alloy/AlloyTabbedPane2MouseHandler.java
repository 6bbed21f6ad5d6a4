/*
 * Tracks which tab of an AlloyTabbedPane2UI the pointer is over and repaints only the tabs whose
 * hover state changed. The hovered index lives in the UI, through getLastHitTab and setLastHitTab.
 * The handler keeps the previous index so it can tell when the hover moved. When it changes, the
 * affected rectangles from the UI's rect arrays are marked dirty and painted at once with
 * paintDirtyRegions.
 */
package com.incors.plaf.alloy;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.RepaintManager;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Extends the basic tabbed pane mouse handler, so the base class's own mouse behavior stays in
 * place.
 */
public class AlloyTabbedPane2MouseHandler extends BasicTabbedPaneUI.MouseHandler implements MouseMotionListener{
    /**
     * Index of the tab hovered before the latest event, or -1 for none.
     */
    int previousTab;
    private final AlloyTabbedPane2UI tabbedPaneUI;
    
    public AlloyTabbedPane2MouseHandler(AlloyTabbedPane2UI ui) {
        // MouseHandler is an inner class of BasicTabbedPaneUI, so the UI instance must supply the
        // enclosing instance.
        ui.super();
        tabbedPaneUI = ui;
        previousTab = -1;
    }
    
    public void mouseExited(MouseEvent e) {
        // The UI's hovered index is cleared to -1. A repaint follows only if a tab was hovered
        // before, because -1 compared with -1 shows no change.
        previousTab = AlloyTabbedPane2UI.getLastHitTab(tabbedPaneUI);
        AlloyTabbedPane2UI.setLastHitTab(tabbedPaneUI, -1);
        if ( AlloyTabbedPane2UI.getLastHitTab(tabbedPaneUI) !=  previousTab) { // hovering mode changed
            try {
                // The previously hovered tab's rectangle is marked dirty and painted right away.
                // An index outside the rect arrays throws, and the catch drops the repaint.
                RepaintManager.currentManager(e.getComponent()).addDirtyRegion((JComponent)e.getComponent(), AlloyTabbedPane2UI.getTabRectXs(tabbedPaneUI)[previousTab].x, AlloyTabbedPane2UI.getTabRectYs(tabbedPaneUI)[previousTab].y, AlloyTabbedPane2UI.getTabRectWidths(tabbedPaneUI)[previousTab].width, AlloyTabbedPane2UI.getTabRectHeights(tabbedPaneUI)[previousTab].height);
                RepaintManager.currentManager(e.getComponent()).paintDirtyRegions();
            } catch (ArrayIndexOutOfBoundsException ex) { // just in case of invalid data... workaround!
            }
        }
    }
    
    public void mouseMoved(MouseEvent e) {
        previousTab = AlloyTabbedPane2UI.getLastHitTab(tabbedPaneUI);
        if (e.getSource() instanceof JTabbedPane) {
            // findTabAt maps the window-relative point to a tab index. Events from any other
            // source clear the hover.
            AlloyTabbedPane2UI.setLastHitTab(tabbedPaneUI, AlloyTabbedPane2UI.findTabAt(tabbedPaneUI,e. getX(), e.getY()));
            if (AlloyColorTheme.reverseOrder) {
                AlloyTabbedPane2UI.setLastHitTab(tabbedPaneUI, -1);
            }
        } else {
            AlloyTabbedPane2UI.setLastHitTab(tabbedPaneUI, -1);
        }
        // Nothing is repainted when the pointer stays over the same tab or stays off all tabs.
        if ( AlloyTabbedPane2UI.getLastHitTab(tabbedPaneUI) !=  previousTab) { // hovering mode changed
            try {
                if (AlloyTabbedPane2UI.getLastHitTab(tabbedPaneUI) != -1) { // mouse over a tab (hovering)
                    // The newly hovered tab is marked dirty using its rollover rectangle.
                    RepaintManager.currentManager(e.getComponent()).addDirtyRegion((JComponent)e.getComponent(), AlloyTabbedPane2UI.getRolloverRectXs(tabbedPaneUI)[ AlloyTabbedPane2UI.getLastHitTab(tabbedPaneUI)].x, AlloyTabbedPane2UI.getRolloverRectYs(tabbedPaneUI)[ AlloyTabbedPane2UI.getLastHitTab(tabbedPaneUI)].y, AlloyTabbedPane2UI.getRolloverRectWidths(tabbedPaneUI)[ AlloyTabbedPane2UI.getLastHitTab(tabbedPaneUI)].width, AlloyTabbedPane2UI.getRolloverRectHeights(tabbedPaneUI)[ AlloyTabbedPane2UI.getLastHitTab(tabbedPaneUI)].height);
                }
            } catch (ArrayIndexOutOfBoundsException ex) { // just in case of invalid data... workaround!
            }
            // This second try is separate, so a bad index for the new tab does not stop the old
            // tab from being repainted.
            try {
                if (previousTab != -1) {
                    // The tab that lost the hover is marked dirty using its previous rectangle.
                    RepaintManager.currentManager(e.getComponent()).addDirtyRegion((JComponent)e.getComponent(), AlloyTabbedPane2UI.getPreviousRectXs(tabbedPaneUI)[previousTab].x, AlloyTabbedPane2UI.getPreviousRectYs(tabbedPaneUI)[previousTab].y, AlloyTabbedPane2UI.getPreviousRectWidths(tabbedPaneUI)[previousTab].width, AlloyTabbedPane2UI.getPreviousRectHeights(tabbedPaneUI)[previousTab].height);
                }
            } catch (ArrayIndexOutOfBoundsException ex) { // just in case of invalid data... workaround!
            }
            // Both queued regions are painted at once instead of waiting for the repaint manager's
            // next pass.
            RepaintManager.currentManager(e.getComponent()).paintDirtyRegions();
        }
    }
    
    /**
     * Does nothing, so the hover state is not updated while a button is held.
     */
    public void mouseDragged(MouseEvent e){
        
    }
    
}
