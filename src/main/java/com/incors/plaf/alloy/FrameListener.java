/*
 * Sorts property changes of an internal frame into three kinds for its title pane: title, icon and
 * selection changes only repaint, the palette flag switches the pane's palette form, and changes
 * to the frame's state or its buttons go through updateState. Any other property is ignored.
 */
package com.incors.plaf.alloy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps an internal frame title pane in step with the properties of its frame.
 */
class FrameListener implements PropertyChangeListener {

    private final InternalFrameTitlePane titlePane;

    FrameListener(InternalFrameTitlePane titlePane) {
        this.titlePane = titlePane;
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if ("title".equals(name) || "frameIcon".equals(name) || "selected".equals(name)) {
            titlePane.repaint();
        } else if ("JInternalFrame.isPalette".equals(name)) {
            // A null or non-Boolean new value counts as false.
            titlePane.setPalette(Boolean.TRUE.equals(e.getNewValue()));
        } else if ("icon".equals(name) || "maximum".equals(name) || "closable".equals(name)
                || "iconable".equals(name) || "maximizable".equals(name)
                || "resizable".equals(name) || "componentOrientation".equals(name)) {
            titlePane.updateState();
        }
    }
}
