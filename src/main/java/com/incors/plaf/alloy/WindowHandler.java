package com.incors.plaf.alloy;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Keeps a window title pane in step with the activation and state of its window.
 */
class WindowHandler extends WindowAdapter {

    private final WindowTitlePane titlePane;

    WindowHandler(WindowTitlePane titlePane, Object unused) {
        this.titlePane = titlePane;
    }

    public void windowActivated(WindowEvent e) {
        titlePane.repaint();
    }

    public void windowDeactivated(WindowEvent e) {
        titlePane.repaint();
    }

    public void windowStateChanged(WindowEvent e) {
        titlePane.updateState();
    }
}
