/*
 * Shows a single scrollable editor pane in a dialog with absolute layout. The full constructor
 * sets dispose-on-close, adds the pane and packs the dialog, while the no-argument form uses a new
 * Frame as owner, a fixed title and non-modal mode.
 */
package com.tortetec.safelyaway2.menu;

import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class sendMail extends JDialog {
  JScrollPane jScrollPane1 = new JScrollPane();
  JEditorPane jEditorPane1 = new JEditorPane();

  public sendMail(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      initComponents();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public sendMail() {
    this( new Frame(), "sendMail", false );
  }

 private void initComponents() throws Exception {
    jEditorPane1.setText("jEditorPane1");
    getContentPane().setLayout(null);
    getContentPane().add(jScrollPane1, null);
    // With a null layout, these bounds alone decide where the scroll pane appears inside the
    // content pane.
    jScrollPane1.setBounds(new Rectangle(10, 10, 377, 175));
    jScrollPane1.getViewport().add(jEditorPane1);
 }
}
