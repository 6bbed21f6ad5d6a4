package com.incors.plaf.alloy;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Ends the rollover look of a combo box arrow when its popup opens or closes.
 */
class ComboBoxPopupHandler implements PopupMenuListener {

    private final AlloyComboBoxUI ui;

    ComboBoxPopupHandler(AlloyComboBoxUI ui, Object unused) {
        this.ui = ui;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        ui.setRollover(false);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        ui.setRollover(false);
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        ui.setRollover(false);
    }
}
