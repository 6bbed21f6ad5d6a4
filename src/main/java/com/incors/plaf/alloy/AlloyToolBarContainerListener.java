/*
 * Adjusts each component as it is added to a tool bar. Separators get their orientation from the
 * owning AlloyToolBarUI; toggle buttons and other buttons get rollover set by their own delegate
 * class and a margin from the defaults. Removal does nothing, so these settings stay on a
 * component taken off the bar.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * Fits components added to a tool bar: separators lie across it, buttons take its rollover
 * setting and margin.
 */
class AlloyToolBarContainerListener implements ContainerListener {

    private final AlloyToolBarUI ui;

    AlloyToolBarContainerListener(AlloyToolBarUI ui, Object unused) {
        this.ui = ui;
    }

    public void componentAdded(ContainerEvent e) {
        Component c = e.getChild();
        if (c instanceof JToolBar.Separator) {
            ui.updateSeparatorOrientation((JToolBar.Separator) c);
        } else if (c instanceof AbstractButton) {
            AbstractButton b = (AbstractButton) c;
            String prefix = b instanceof JToggleButton ? "ToggleButton" : "Button";
            if (b instanceof JToggleButton)
                AlloyToggleButtonUI.setRolloverEnabled(b);
            else
                AlloyButtonUI.setRolloverEnabled(b);
            // Only a null margin or one supplied by the look and feel is replaced, so a margin set
            // by application code survives; without a toolBarMargin entry the button keeps its
            // margin.
            if (b.getMargin() == null || b.getMargin() instanceof UIResource) {
                Insets m = UIManager.getInsets(prefix + ".toolBarMargin");
                if (m != null)
                    b.setMargin(m);
            }
        }
    }

    public void componentRemoved(ContainerEvent e) {
    }
}
