package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the rollover look of a one-touch arrow once it was clicked; the divider itself moves the
 * split.
 */
class ButtonActionListener implements ActionListener {

    private final ArrowButton button;

    ButtonActionListener(ArrowButton button) {
        this.button = button;
    }

    public void actionPerformed(ActionEvent e) {
        button.getModel().setRollover(false);
        button.repaint();
    }
}
