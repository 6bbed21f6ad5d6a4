/*
 * Follows property changes of a tool bar on behalf of AlloyToolBarUI. A look and feel change
 * reinstalls the bar's delegate, an orientation change turns every separator and lays the bar out
 * again, and a rollover effect change resets rollover on each button before repainting. The event
 * source is cast to JToolBar, so this listener may only be registered on tool bars.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Property listener of AlloyToolBarUI: follows look and feel, orientation and rollover changes
 * of the tool bar.
 */
class AlloyToolBarPropertyListener implements PropertyChangeListener {

    private final AlloyToolBarUI ui;

    AlloyToolBarPropertyListener(AlloyToolBarUI ui) {
        this.ui = ui;
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        JToolBar toolBar = (JToolBar) e.getSource();
        if ("lookAndFeel".equals(name)) {
            toolBar.updateUI();
        } else if ("orientation".equals(name)) {
            Component[] children = toolBar.getComponents();
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof JToolBar.Separator)
                    ui.updateSeparatorOrientation((JToolBar.Separator) children[i]);
            }
            // Revalidate after all separators are turned, so the bar is laid out once for its new
            // orientation.
            toolBar.revalidate();
        } else if ("isRolloverBorderEffect".equals(name) || "isRolloverIconEffect".equals(name)) {
            Component[] children = toolBar.getComponents();
            for (int i = 0; i < children.length; i++) {
                // JToggleButton is tested first because it is also an AbstractButton; swapping the
                // tests would give toggle buttons the plain button rollover setting.
                if (children[i] instanceof JToggleButton)
                    AlloyToggleButtonUI.setRolloverEnabled((AbstractButton) children[i]);
                else if (children[i] instanceof AbstractButton)
                    AlloyButtonUI.setRolloverEnabled((AbstractButton) children[i]);
            }
            toolBar.repaint();
        }
    }
}
