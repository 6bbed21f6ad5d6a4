package com.incors.plaf.alloy;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * Button listener of AlloyButtonUI. It also follows the button into and out of tool bars, where
 * rollover has its own setting.
 */
class AlloyButtonListener extends BasicButtonListener implements HierarchyListener {

    AlloyButtonListener(AbstractButton b) {
        super(b);
        // the UI finds this listener under its own client property key
        b.putClientProperty(b.getUI(), this);
    }

    public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0 && e.getChanged() == e.getComponent()) {
            AbstractButton b = (AbstractButton) e.getComponent();
            AlloyButtonUI.setRolloverEnabled(b);
            b.repaint();
        }
    }
}
