package com.incors.plaf.alloy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.ComponentUI;

/**
 * Sandbox mode: when a combo box gets a model that AlloyComboBoxUI.createUI leaves to the basic
 * UI, the box changes to that UI.
 */
class ComboBoxPropertyHandler implements PropertyChangeListener {

    public void propertyChange(PropertyChangeEvent e) {
        if ("model".equals(e.getPropertyName())) {
            JComboBox comboBox = (JComboBox) e.getSource();
            ComponentUI ui = AlloyComboBoxUI.createUI(comboBox);
            if (!(ui instanceof AlloyComboBoxUI))
                comboBox.setUI((ComboBoxUI) ui);
        }
    }
}
