package com.incors.plaf.alloy;

import java.awt.Insets;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * Button listener of AlloyToggleButtonUI. When the button moves into a tool bar it takes the
 * tool bar rollover setting and margin.
 */
class AlloyButtonListener2 extends BasicButtonListener implements HierarchyListener, AncestorListener {

    AlloyButtonListener2(AbstractButton b) {
        super(b);
        // the UI finds this listener under its own client property key
        b.putClientProperty(b.getUI(), this);
    }

    private static void parentChanged(AbstractButton b) {
        AlloyToggleButtonUI.setRolloverEnabled(b);
        if (b.getParent() instanceof JToolBar && (b.getMargin() == null || b.getMargin() instanceof UIResource)) {
            Insets m = UIManager.getInsets("ToggleButton.toolBarMargin");
            if (m != null)
                b.setMargin(m);
        }
        b.repaint();
    }

    public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0 && e.getChanged() == e.getComponent()) {
            parentChanged((AbstractButton) e.getComponent());
        }
    }

    public void ancestorAdded(AncestorEvent e) {
        parentChanged((AbstractButton) e.getComponent());
    }

    public void ancestorRemoved(AncestorEvent e) {
    }

    public void ancestorMoved(AncestorEvent e) {
    }
}
