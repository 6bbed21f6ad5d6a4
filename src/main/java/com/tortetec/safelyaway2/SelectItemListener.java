/*
 * Routes each action event to selectItem_actionPerformed on the MainUI instance given at
 * construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectItemListener implements ActionListener {
    MainUI adaptee;
    SelectItemListener(MainUI adaptee) {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
      adaptee.selectItem_actionPerformed(e);
    }
}
