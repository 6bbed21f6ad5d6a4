package com.incors.plaf.alloy;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the rollover look of a combo box arrow while the mouse is over the box.
 */
class ComboBoxMouseHandler extends MouseAdapter {

    private final AlloyComboBoxUI ui;

    ComboBoxMouseHandler(AlloyComboBoxUI ui, Object unused) {
        this.ui = ui;
    }

    public void mouseEntered(MouseEvent e) {
        ui.setRollover(true);
    }

    public void mouseExited(MouseEvent e) {
        ui.setRollover(false);
    }
}
