/*
 * Forwards each action event to createFolds_actionPerformed on the typesPopup given to the
 * constructor, keeping no other state.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TypesPopupCreateFoldsListener implements ActionListener {
  typesPopup adaptee;

  TypesPopupCreateFoldsListener(typesPopup adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.createFolds_actionPerformed(e);
  }
}
