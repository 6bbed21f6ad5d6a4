/*
 * Sends each action event to jButton1_actionPerformed of the connLost instance given at
 * construction; this listener adds no logic of its own.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnLostButton1Listener implements ActionListener {
   private connLost adaptee;
   ConnLostButton1Listener(connLost adaptee) {
      this.adaptee = adaptee;
   }

    public void actionPerformed(ActionEvent e) {
       adaptee.jButton1_actionPerformed(e);
   }
}
