/*
 * Forwards property changes of a window to its title pane: resizability and orientation changes go
 * through updateState, while title and icon image changes only repaint. Any other property is
 * ignored.
 */
package com.incors.plaf.alloy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps a window title pane in step with the properties of its window.
 */
class PropertyHandler implements PropertyChangeListener {

    private final WindowTitlePane titlePane;

    PropertyHandler(WindowTitlePane titlePane, Object unused) {
        this.titlePane = titlePane;
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if ("resizable".equals(name) || "componentOrientation".equals(name)) {
            titlePane.updateState();
        } else if ("title".equals(name) || "iconImage".equals(name)) {
            titlePane.repaint();
        }
    }
}
