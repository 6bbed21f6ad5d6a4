/*
 * Passes each action event unchanged to jButton3_actionPerformed on the AddressSet held since
 * construction, so the handling stays in AddressSet.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddressSetButton3Listener implements ActionListener {
   private AddressSet adaptee;
   AddressSetButton3Listener(AddressSet adaptee) {
      this.adaptee = adaptee;
   }

    public void actionPerformed(ActionEvent e) {
       adaptee.jButton3_actionPerformed(e);
   }
}
