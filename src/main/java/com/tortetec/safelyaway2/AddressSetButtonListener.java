/*
 * Relays every action event to jButton1_actionPerformed on the AddressSet passed in, holding no
 * other state.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class AddressSetButtonListener implements ActionListener {
    private AddressSet adaptee;

    AddressSetButtonListener(AddressSet adaptee) {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
      adaptee.jButton1_actionPerformed(e);
    }
  }
