package com.incors.plaf.alloy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Changes the border and title pane of an internal frame when it becomes a palette or an option
 * pane dialog.
 */
class AlloyInternalFramePropertyHandler implements PropertyChangeListener {

    private final AlloyInternalFrameUI ui;

    AlloyInternalFramePropertyHandler(AlloyInternalFrameUI ui, Object unused) {
        this.ui = ui;
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if ("JInternalFrame.isPalette".equals(name)) {
            ui.installBorder();
            if (ui.getNorthPane() instanceof BaseTitlePane) {
                ((BaseTitlePane) ui.getNorthPane()).setPalette(Boolean.TRUE.equals(e.getNewValue()));
            }
        } else if ("JInternalFrame.messageType".equals(name)) {
            ui.installBorder();
        }
    }
}
