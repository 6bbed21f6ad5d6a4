/*
 * Routes each action event to scheduleButton_actionPerformed on the MainUI instance given at
 * construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScheduleButtonListener2 implements ActionListener {
  MainUI adaptee;

  ScheduleButtonListener2(MainUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.scheduleButton_actionPerformed(e);
  }
}
