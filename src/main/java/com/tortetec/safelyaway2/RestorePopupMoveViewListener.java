/*
 * Forwards each action event to moveview_actionPerformed on the RestorePopup given to the
 * constructor, keeping no other state.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestorePopupMoveViewListener implements ActionListener {
  RestorePopup adaptee;

  RestorePopupMoveViewListener(RestorePopup adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.moveview_actionPerformed(e);
  }
}
