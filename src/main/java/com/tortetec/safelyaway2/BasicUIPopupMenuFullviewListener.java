/*
 * Delegates each action event to Fullview_actionPerformed on the BasicUIPopupMenu it holds, so
 * that popup menu does all the handling itself.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasicUIPopupMenuFullviewListener
  implements ActionListener{

  BasicUIPopupMenu basicUIPopupMenu;

  BasicUIPopupMenuFullviewListener(BasicUIPopupMenu basicUIPopupMenu){
    this.basicUIPopupMenu=basicUIPopupMenu;
  }

  public void actionPerformed(ActionEvent e) {
    basicUIPopupMenu.Fullview_actionPerformed(e);
  }
}
