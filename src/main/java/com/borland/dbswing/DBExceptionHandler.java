package com.borland.dbswing;

import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Reports an error of a data-aware control: prints it, and shows its message in a dialog that
 * does not block the caller.
 */
public class DBExceptionHandler {

  public static void handleException(final Throwable t) {
    t.printStackTrace();
    if (GraphicsEnvironment.isHeadless())
      return;
    Runnable show = new Runnable() {
      public void run() {
        String message = t.getMessage() == null ? t.toString() : t.getMessage();
        JDialog dialog = new JOptionPane(message, JOptionPane.ERROR_MESSAGE).createDialog(null, "Error");
        dialog.setModal(false);
        dialog.setVisible(true);
      }
    };
    if (SwingUtilities.isEventDispatchThread())
      show.run();
    else
      SwingUtilities.invokeLater(show);
  }
}
