/*
 * Forwards each action event to ProxyButton_actionPerformed on the ChangeIP instance given to the
 * constructor, keeping no other state.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class ChangeIPProxyButtonListener
      implements ActionListener {
    private ChangeIP adaptee;

    ChangeIPProxyButtonListener(ChangeIP adaptee) {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
      adaptee.ProxyButton_actionPerformed(e);
    }

}
