/*
 * Built for either a root pane or an internal frame UI; each constructor sets one field and leaves
 * the other null, and actionPerformed picks its path by which field is set.
 */
package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JRootPane;

/**
 * Opens the system menu of a decorated window or of an internal frame.
 */
class ShowSystemMenuAction extends AbstractAction {

    private final JRootPane rootPane;
    private final AlloyInternalFrameUI frameUI;

    ShowSystemMenuAction(JRootPane rootPane) {
        this.rootPane = rootPane;
        this.frameUI = null;
    }

    ShowSystemMenuAction(AlloyInternalFrameUI frameUI) {
        this.rootPane = null;
        this.frameUI = frameUI;
    }

    public void actionPerformed(ActionEvent e) {
        // The instanceof checks make the action do nothing when the root pane has another UI or
        // the frame's north pane is not a BaseTitlePane.
        if (rootPane != null && rootPane.getUI() instanceof AlloyRootPaneUI) {
            ((AlloyRootPaneUI) rootPane.getUI()).showSystemMenu();
        } else if (frameUI != null && frameUI.getNorthPane() instanceof BaseTitlePane) {
            ((BaseTitlePane) frameUI.getNorthPane()).showSystemMenu();
        }
    }
}
