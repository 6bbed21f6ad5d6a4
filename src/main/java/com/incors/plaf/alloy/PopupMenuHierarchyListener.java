package com.incors.plaf.alloy;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Sets the opacity of a popup menu again when it moves to another window.
 */
class PopupMenuHierarchyListener implements HierarchyListener {

    private final AlloyPopupMenuUI ui;

    PopupMenuHierarchyListener(AlloyPopupMenuUI ui) {
        this.ui = ui;
    }

    public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & (HierarchyEvent.PARENT_CHANGED | HierarchyEvent.SHOWING_CHANGED)) != 0)
            ui.updateOpacity();
    }
}
