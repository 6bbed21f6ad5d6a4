/*
 * Shows a dialog owned by the main window, with a read-only HTML pane that loads the page named by
 * the safelyaway.logmail system property, or a built-in default when the property is unset.
 * Clicking a link in that pane loads the linked page into the same pane, and a failed load is
 * reported in an error dialog. Closing the window goes through cancel, which logs the user and
 * corp ids held by the main window and then disposes the dialog. Any action event sent to this
 * dialog as a listener also goes through cancel.
 */
package com.tortetec.safelyaway2;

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
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Category;

public class LogMail extends JDialog implements HyperlinkListener, ActionListener {

	/**
	 * Log category named after this class; cancel writes its close message here.
	 */
	Category log = Category.getInstance(com.tortetec.safelyaway2.LogMail.class.getName());
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    ImageIcon image1 = new ImageIcon();
    String product = "Ciphersync Client";
    String version = "1.0";
    String copyright = "Copyright (c) 2004";
    String comments = "";
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    JLabel headerLabel;


    public  SessionInfo sessInfo;

    File[] selected;
    MainUI mainUI;
    java.io.File myfile;
    private Vector pendingItems;
    boolean deleteFileSelectedFlag  = false;
    DecimalFormat dFormat;
    int totalSize  = 0;

    Vector pathVector = new Vector(32*1024,32*1024);            //Vector use to store display path for jlabel
    HashMap hashMap =new HashMap();
    ArrayList filePaths = new ArrayList();
    ArrayList vecArr ;
    long showlength = 0;

    ArrayList arrList;
    ArrayList arrayList;
    Hashtable ht  ;

    BigDecimal storageOccupied = new BigDecimal(0);
    BigDecimal totalFileSizeDeleted = new BigDecimal(0);

    File fileInfoList;
    GetDatabaseInfo gdi ;

    DataInputStream dis;
    DataOutputStream dos;
    RestoreTreeNode node2;
    RestoreTreeMotion  RTM;
    ClientApplication model;
    String as;
    JScrollPane DLSp1;
    JScrollPane RTSp1;
    JScrollPane SFSp1;
    JTree DLTr1;
    JTree RTTr1;
    JTree SFTr1;
    JTextArea txa;
    private RestoreTreeNode rootNode;
    public int inc=0;
    public int inc1=0;
    boolean infoTree;
    String phrase;
    String algorithm;
    byte[] salt;
    int iterations;
    public int incr=32*1024;
    JLabel jLabel5;
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Only component whose content changes after construction; hyperlinkUpdate replaces its page
     * each time a link is followed.
     */
    JEditorPane jEditorPane1 = new JEditorPane();

    //Constructor
    public LogMail(MainUI mainUI) {

        super(mainUI);
        this.mainUI = mainUI;
        // Turns on window-event delivery so processWindowEvent below receives the closing event.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        try  {
            // Any failure while building is only printed, so the constructor still returns a
            // dialog that may be partly built.
            buildUi();
        }
        catch(Exception ex)   {                  //Catch the IO and other exceptions
        	ex.printStackTrace();
        }
    }

       /**
        * Creates the dialog with no owner window.
        */
       LogMail() {                    //The no argument constructor
       this(null);
    }

    private void buildUi() throws Exception {

      titledBorder1 = new TitledBorder("");             //The definition and initialization of the
      titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)),"Log Mail");  //borders used in JPanels

      jLabel5 = new JLabel("");
      // The window title comes from the shared client properties under the key window.title.
      setTitle(ClientApplication.cipherprop.getProperty("window.title"));
      getContentPane().setLayout(gridBagLayout1);
      // Both panels use no layout manager, so each child is placed by setBounds, and all numbers
      // below are pixels.
      jPanel1.setLayout(null);

      jPanel1.setBounds(new Rectangle(0, 0, 400, 400));
      jPanel2.setFont(new Font("Arial", 0, 11));
      jPanel2.setBorder(titledBorder2);
      jPanel2.setBounds(new Rectangle(4, 4, 385, 280));
      jPanel2.setLayout(null);

      jPanel1.setBorder(null);
      jLabel5.setBackground(Color.gray);
      jLabel5.setFont(new Font("Arial", 1, 11));
      jLabel5.setForeground(Color.white);
      jLabel5.setOpaque(true);
      jLabel5.setText(" Log Mail");
      jLabel5.setBounds(new Rectangle(12, 16, 362, 19));
      jLabel5.setDebugGraphicsOptions(0);

      jScrollPane1.setBounds(new Rectangle(6, 40, 372, 232));

      jEditorPane1.addHyperlinkListener(this);
      jEditorPane1.setEditable(false);
      // The page is loaded before any panel is added to the content pane. If setPage throws,
      // buildUi stops at this point and the constructor's catch leaves the dialog without its
      // panels.
      jEditorPane1.setPage(new URL(System.getProperty("safelyaway.logmail","http://www.logmail.example/smail")));

      // The internal padding of 390 by 290 gives jPanel1 its space in the grid, because its
      // children are placed by absolute bounds and not by a layout.
      getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),390, 290));
              jPanel1.add(jPanel2, null);
          setResizable(true);

          jPanel2.setLayout(null);
            jPanel2.setPreferredSize(new Dimension(400, 400));
            jPanel2.setFont(new Font("Dialog", 0, 12));
          jPanel1.add(jPanel2, null);

          jPanel2.add(jLabel5, null);
          jPanel2.add(jScrollPane1, null);
          jScrollPane1.getViewport().add(jEditorPane1, null);
          jPanel2.setVisible(true);

    }

    public void hyperlinkUpdate(HyperlinkEvent e)
     {
    	// Only a click (ACTIVATED) navigates; ENTERED and EXITED events for mouse-over are
    	// ignored.
    	if(e.getEventType()==HyperlinkEvent.EventType.ACTIVATED)
      {
    		   try
         {
               jEditorPane1.setPage(e.getURL());
         }
         catch(IOException ioe)       //IOException will be catch when exception occurs during setting page
         {
               // The message joins the link's external form and the exception text, so the user
               // sees which target failed and why.
               showError("Can't follow link to "+e.getURL().toExternalForm() +": "+ioe);
         }
      }
    }

   private void showError(String errorMessage) {
       JOptionPane.showMessageDialog(this,
            errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
   }

   /**
    * cancel runs before the superclass handles the event, so the close is logged before the
    * default close handling.
    */
   protected void processWindowEvent(WindowEvent e) {
		  // Listen for "window closing" event; then cancel()
		 if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			cancel();
		 }
		 super.processWindowEvent(e);
	 }
	  void cancel() {
		 // Writes the user id and corp id joined by an underscore, e.g. userId u1 and corpId c9
		 // give "u1_c9  -- Window closed.".
		 log.info(mainUI.userId +"_"+mainUI.corpId+ "  -- Window closed.");
		 dispose();
	  }
	  public void actionPerformed(ActionEvent ae) {
	    cancel();
	 }

    }
