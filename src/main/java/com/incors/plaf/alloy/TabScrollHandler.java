/*
 * Scrolls the tab strip of an AlloyTabbedPane2UI while an arrow button is held down. A left press
 * on an enabled button starts a timer that fires after 300 ms and then every 60 ms. Each tick
 * moves the scroll index one tab forward or back through the UI's static accessors, then
 * revalidates and repaints the tabbed pane so the layout uses the new index. Releasing the button
 * stops the timer.
 */
package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

class TabScrollHandler extends MouseAdapter implements ActionListener {
    private final Timer repeatTimer;
    private final boolean forward;
    private final AlloyTabbedPane2UI tabbedPaneUI;

    public TabScrollHandler(final AlloyTabbedPane2UI tabbedPaneUI, 
            final boolean forward) {
        this.tabbedPaneUI = tabbedPaneUI;
        this.forward = forward;
        this.repeatTimer = new Timer(60, this);
        repeatTimer.setInitialDelay(300);
    }

    public void actionPerformed(ActionEvent ae) {
        // Forward scrolling stops at tabCount - 1. For example, with 5 tabs the index can reach 4
        // but no further, and with no tabs the check 0 >= -1 blocks any advance.
        if (forward) {
            if (AlloyTabbedPane2UI.getScrollIndex(tabbedPaneUI) >= 
                    AlloyTabbedPane2UI.getTabbedPane(tabbedPaneUI)
                            .getTabCount() - 1) {
                return;
            }
            AlloyTabbedPane2UI.incrementScrollIndex(tabbedPaneUI);
            AlloyTabbedPane2UI.getTabbedPane(tabbedPaneUI).revalidate();
            AlloyTabbedPane2UI.getTabbedPane(tabbedPaneUI).repaint();
            if (AlloyColorTheme.reverseOrder) {
                //continue on
            } else {
                return;
            }
        }
        // Backward scrolling stops at index 0, so the index never goes negative.
        if (AlloyTabbedPane2UI.getScrollIndex(tabbedPaneUI) > 0) {
            AlloyTabbedPane2UI.decrementScrollIndex(tabbedPaneUI);
            AlloyTabbedPane2UI.getTabbedPane(tabbedPaneUI).revalidate();
            AlloyTabbedPane2UI.getTabbedPane(tabbedPaneUI).repaint();
        }
    }

    /**
     * Only left presses on an enabled component start repeating; no scroll happens until the 300
     * ms initial delay has passed.
     */
    public void mousePressed(MouseEvent me) {
        if (SwingUtilities.isLeftMouseButton(me) 
                && me.getComponent().isEnabled()) {
            repeatTimer.start();
        }
    }

    public void mouseReleased(MouseEvent me) {
        repeatTimer.stop();
    }

    private void reset() {}
}
