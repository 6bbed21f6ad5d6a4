/*
 * Relays every action event, unchanged, to bookMark_actionPerformed of the BookMarkOper passed to
 * the constructor.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookMarkListener implements ActionListener {
   BookMarkOper adaptee;
   BookMarkListener(BookMarkOper adaptee) {
      this.adaptee = adaptee;
   }
    public void actionPerformed(ActionEvent e) {
       adaptee.bookMark_actionPerformed(e);
   }
}
