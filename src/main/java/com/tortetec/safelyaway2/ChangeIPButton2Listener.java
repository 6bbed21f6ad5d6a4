/*
 * Passes each action event to jButton2_actionPerformed of the ChangeIP held since construction;
 * this listener adds no logic of its own.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeIPButton2Listener implements ActionListener {
   private ChangeIP adaptee;
   ChangeIPButton2Listener(ChangeIP adaptee) {
      this.adaptee = adaptee;
   }

    public void actionPerformed(ActionEvent e) {
       adaptee.jButton2_actionPerformed(e);
   }
}
