/*
 * Shows a dialog owned by the main window that displays progress while a background thread scans
 * the user's backup selection, then hands off to the main window to start a backup. jbInit builds
 * the layout from captions looked up in model.cipherprop and then calls countFiles, which starts a
 * worker thread calling mainUI.BFS1.selectedBackupFiles with the dialog's six labels so that call
 * can fill them in. Aborting, closing the window or a dispatched action all set
 * mainUI.BFS1.stopThread and dispose the dialog. The worker reads that flag once
 * selectedBackupFiles returns and calls mainUI.newBackup only if it is still false.
 */
package com.tortetec.safelyaway2;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

public class FileCounter extends JDialog implements ActionListener
{
  Category log = Category.getInstance(FileCounter.class.getName());
  boolean stopThread = false;
  public JPanel jPanel1 = new JPanel();
  public JPanel jPanel2 = new JPanel();
  String product = "Ciphersync Client";
  String version = "1.0";
  String copyright = "Copyright (c) 2004";
  String comments = "";
  public GridBagLayout gridBagLayout1 = new GridBagLayout();
  public TitledBorder titledBorder1;
  public TitledBorder titledBorder2;
  public JButton jButton2 = new JButton();
  public JLabel headerLabel;

  public JLabel label3;
  public JLabel label4;
  public JLabel label5;

public JLabel jLabel1 = new JLabel();
  public JLabel jLabel2 = new JLabel();
  public JLabel jLabel3 = new JLabel();

  public SessionInfo sessInfo;
  File[] selected;
  /**
   * Source of the cipherprop lookups that supply the dialog's title, header, row captions and
   * button text.
   */
  ClientApplication model;
  MainUI mainUI;
  /**
   * Worker started by countFiles; it is never joined or interrupted here, so stopping goes only
   * through the shared BFS1.stopThread flag.
   */
  Thread countThread;

  JLabel headerLabel1 ;


  public FileCounter(MainUI mainUI) {
    super(mainUI);
    this.mainUI = mainUI;
    // Lets processWindowEvent receive window events with no listener registered, so the close box
    // is routed through cancel.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    try  {
      // Installs the Alloy glass theme as the application-wide look and feel before jbInit creates
      // the components, so the new widgets pick it up.
      setDefaultLookAndFeelDecorated(true);
      AlloyLookAndFeel.setProperty( "alloy.licenseCode", "ALLOY_LICENSE_CODE_PLACEHOLDER" );
      new com.incors.plaf.alloy.themes.FamilyFontTheme( new String[] {"Arial", "Verdana", "Helvetica"}, 12, 10 );
      GlassTheme alloyTheme = new GlassTheme();
      UIManager.setLookAndFeel(new AlloyLookAndFeel(alloyTheme));

      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    // jbInit has already started the counting thread by this point, so the main window's backup
    // button is enabled while counting runs.
    this.mainUI.backupButton.setEnabled(true);
  }

  //Component initialization
  public void jbInit() throws Exception
  {
    // Null layouts with absolute bounds pair each caption at x=18 with a value label at x=263 by
    // row: label3/jLabel2 at y=56, label4/jLabel3 at y=86, label5/jLabel1 at y=116.
    try  {
      mainUI.lookandfeel();


      jPanel2.invalidate();
      jPanel1.invalidate();
      titledBorder1 = new TitledBorder("");
      titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)),model.cipherprop.getProperty("fc.bar.title"));
      headerLabel1 = new JLabel("");

      this.setTitle(model.cipherprop.getProperty("window.title") );
      this.getContentPane().setLayout(gridBagLayout1);
      // Absolute positioning: every child of jPanel1 and jPanel2 relies on its setBounds call.
      jPanel1.setLayout(null);
      jPanel1.setBounds(new Rectangle(0, 0, 400, 300));
      jPanel2.setFont(new Font("Arial", 0, 11));
      jPanel2.setBorder(null);
      jPanel2.setBounds(new Rectangle(4, 4, 400, 300));
      jPanel2.setLayout(null);
      jPanel1.setBorder(null);

      jLabel1.setBounds(new Rectangle(263, 116, 91, 15));
      jLabel2.setBounds(new Rectangle(263, 56, 91, 15));
      jLabel3.setBounds(new Rectangle(263, 86, 91, 15));


      headerLabel1.setBounds(new Rectangle(12, 6, 362, 19));
      // The leading space keeps the header text off the left edge of the grey strip.
      headerLabel1.setText(" "+model.cipherprop.getProperty("fc.bar.title"));
      headerLabel1.setOpaque(true);
      headerLabel1.setForeground(Color.white);
      headerLabel1.setFont(new Font("Arial", 1, 11));
      headerLabel1.setBackground(Color.gray);


      // jPanel1 fills the dialog's single grid cell, with 390x290 internal padding to roughly
      // match the fixed 400x300 dialog size.
      this.getContentPane().add(jPanel1,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
              ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 390, 290));
      jPanel1.add(jPanel2, null);
      this.setResizable(true);
      jPanel2.setLayout(null);
      jPanel2.setPreferredSize(new Dimension(400, 300));

      jPanel2.setFont(new java.awt.Font("Dialog", 0, 12));
      jPanel1.add(jPanel2, null);




      label3 = new JLabel("");
      label3.setFont(new Font("Arial", 0, 11));
      label3.setText(model.cipherprop.getProperty("fc.lbl1"));
      label3.setBounds(new Rectangle(18, 56, 187, 20));
      label3.setVisible(true);


      label4 = new JLabel("");
      label4.setFont(new Font("Arial", 0, 11));
      label4.setText(model.cipherprop.getProperty("fc.lbl2"));
      label4.setBounds(new Rectangle(18, 86, 138, 20));
      label4.setVisible(true);

      label5 = new JLabel("");
      label5.setFont(new Font("Arial", 0, 11));
      label5.setText(model.cipherprop.getProperty("fc.lbl3"));
      label5.setBounds(new Rectangle(18, 116, 138, 20));
      label5.setVisible(true);


      jButton2.setBounds(new Rectangle(295, 235, 79, 23));
      jButton2.setFont(new Font("Arial", 0, 11));
      jButton2.setText(model.cipherprop.getProperty("fc.abortBtn"));
      jButton2.setEnabled(true);
      jButton2.setVisible(true);




      jPanel2.add(jLabel3, null);
      jPanel2.add(label4, null);
      jPanel2.add(jLabel1, null);
      jPanel2.add(label5, null);
      jPanel2.add(label3, null);
      jPanel2.add(jLabel2, null);
      jPanel2.add(jButton2, null);

      jPanel2.add(headerLabel1, null);

      // Fixes the dialog at 400x300 before validate lays it out.
      updateSize();
      this.validate();






      // Besides setting the stop flag and disposing, as cancel does, the abort button also logs
      // and re-enables the main window's backup button.
      jButton2.addActionListener(
              new java.awt.event.ActionListener()
              {
                public void actionPerformed(ActionEvent event)
                {
                  try {

                     log.info("abort pressed in filecounter");
                     mainUI.backupButton.setEnabled(true);

                     mainUI.BFS1.stopThread = true;

                    FileCounter.this.dispose();
                  }
                  catch (Exception ex) {
                    log.error("catch exception in FileCounter.");
                    ex.printStackTrace();
                  }
                }
              }
      );

          // Comes last so the worker starts only after every label exists; an exception earlier in
          // the try skips it and no count runs.
          countFiles(this);
    }
     catch (Exception e) {
            e.printStackTrace();

        }
 }



 /**
  * Returns at once; the scan and any follow-on backup run on countThread, not the event thread.
  */
 public void countFiles(FileCounter counter)
 {
  final FileCounter counter1 = counter;

	countThread = new Thread()
  {

      public void run()
      {
        // Passes the captions and then the value labels in row order, and stores the result in
        // mainUI.selection for newBackup to use.
        mainUI.selection=mainUI.BFS1.selectedBackupFiles(mainUI, label3, label4, label5,jLabel2,jLabel3,jLabel1);
        // The stop flag is read only after the whole scan returns, so an abort during the scan
        // still lets the scan finish but skips newBackup.
        if(! (mainUI.BFS1.stopThread))
        {
          System.gc();
          mainUI.newBackup();
        }
      }
  };

 countThread.start();
}



  public void updateSize(){
    setSize(400, 300);
  }

  //Overridden so file selection stops when the window is closed
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }

  //Close the dialog
  void cancel(){
mainUI.BFS1.stopThread = true;

    dispose();
  }

  //Close the dialog on a button event
  public void actionPerformed(ActionEvent e) {
    cancel();
  }
}
