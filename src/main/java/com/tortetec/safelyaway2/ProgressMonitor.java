/*
 * Shows a dialog that runs a password change and reports the outcome. The constructor first builds
 * the components, then hands the dialog's progress bar to DecryptAndEncrypt on the main UI's pc
 * object and blocks until it returns. The returned text decides whether the dialog stays open with
 * Done enabled. Done sets the user's status to "I" through UpdateStatus before closing, while
 * closing the window or the dialog's own action handler just logs and disposes.
 */
package com.tortetec.safelyaway2;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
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
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

public class ProgressMonitor extends JDialog implements ActionListener{
	Category log = Category.getInstance(ProgressMonitor.class.getName());
    UpdateStatus updateStatus ;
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
    JButton jButton2 = new JButton();
    JLabel headerLabel;
    JLabel label8;
    JProgressBar progressBar;
    public SessionInfo sessInfo;
    File[] selected;
    MainUI mainUi;
    File myfile;
    private Vector entries; 
    boolean deleteFileSelectedFlag = false;
    DecimalFormat dFormat;
    int totalSize = 0;
    Vector pathVector = new Vector(32768,32768);
    HashMap hashMap = new HashMap();
    ArrayList filePaths = new ArrayList();
    ArrayList vecArr ;
    long showlength = 0 ;
    ArrayList arrList,arrayList;
    Hashtable hashtable;
    BigDecimal storageOccupied = new BigDecimal(0);
    BigDecimal totalFileSizeDeleted = new BigDecimal(0);
    File fileInfoList;
    GetDatabaseInfo databaseInfo;
    DataInputStream dataIn;
    DataOutputStream dataOut;
    RestoreTreeNode node2;
    RestoreTreeMotion restoreTreeMotion;
    ClientApplication model;
    String aString;
    JScrollPane downloadScrollPane,restoreScrollPane,shareScrollPane;
    JTree downloadTree,restoreTree,shareTree;
    JTextArea textArea;
    private RestoreTreeNode treeNode;
    
    public int inc=0;
    public int inc1=0;
    boolean infoTree;
    String phrase;
    String algorithm;
    byte[] salt;
    int iterations;
    public int incr = 32768;
    JLabel jLabel5;
    
	    /**
	     * main becomes the dialog's owner frame and also supplies the pc, userId, corpId and
	     * sessInfo values used later.
	     */
	    public ProgressMonitor(MainUI main) {
	        super(main);
	        this.mainUi=main;
	       	// Enabling window events makes processWindowEvent receive WINDOW_CLOSING even though
	       	// no WindowListener is registered.
	       	enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	        try {       	
	            // The components must exist before the password change starts, because the
	            // progress bar built there is passed into it and label8 and jButton2 are updated
	            // afterwards.
	            initComponents();
	           // The change runs synchronously inside the constructor, and only this exact message
	           // counts as success. Any other result disposes the dialog; an exception is printed
	           // and also disposes it.
	           if(mainUi.pc.DecryptAndEncrypt(progressBar).equals("Password Changed Successfully.")){
		            // The pc window is closed only after a successful change, which leaves this
		            // dialog up as the place to confirm with Done.
		            mainUi.pc.dispose();
		            label8.setText("Password Changed Successfully.");
		            jButton2.setEnabled(true);
		        }
	        	else
	            	dispose();
	        } 
	        catch (Exception e) {
	           e.printStackTrace();
	           dispose();
	        }
	    }

	    /**
	     * Package-private no-argument form that delegates with a null main UI, so the dialog has
	     * no owner frame.
	     */
	    ProgressMonitor() {
	        this(null);
	    }
	
	    /**Component initialization*/
	    private void initComponents() throws Exception {
	        titledBorder1 = new TitledBorder("");
	        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)),"Changing Password");
	        
	        jLabel5 = new JLabel("");
		    setTitle(model.cipherprop.getProperty("window.title"));// Title of the ProgressMonitor dailog box.
		 	getContentPane().setLayout(gridBagLayout1);
		 	// jPanel1 and jPanel2 use null layouts, so every child is placed by setBounds: the
		 	// header at y 16, the status label at 45, the progress bar at 80 and Done at 251, all
		 	// inside the 385 by 280 inner panel.
		 	jPanel1.setLayout(null);
		 	jPanel1.setBounds(new Rectangle(0, 0, 400, 400));
	    	jPanel2.setFont(new java.awt.Font("Arial", 0, 11));
	    	jPanel2.setBounds(new Rectangle(4, 4, 385, 280));
	    	jPanel2.setLayout(null);
	    	jPanel1.setBorder(null);
		 	jLabel5.setBackground(Color.gray);
	    	jLabel5.setFont(new java.awt.Font("Arial", 1, 11));
	    	jLabel5.setForeground(Color.white);
	    	jLabel5.setOpaque(true);
		jLabel5.setText(" Change Password");
		jLabel5.setBounds(new Rectangle(12, 16, 362, 19));
	    	jLabel5.setDebugGraphicsOptions(0);
		    // The 390 by 290 internal padding is added to jPanel1's size when the grid bag sizes
		    // it, and both weights of 1.0 let it fill the content pane.
		    getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 390, 290));
		   	jPanel1.add(jPanel2, null);
		    	setResizable(true);
		    	jPanel2.setLayout(null);
		    	jPanel2.setPreferredSize(new Dimension(400, 400));
		    	jPanel2.setFont(new java.awt.Font("Dialog", 0, 12));
		    	jPanel1.add(jPanel2, null);
			label8 = new JLabel(" ");
			label8.setPreferredSize(new Dimension(280, 24));
			label8.setBounds(new Rectangle(16, 45, 350, 20));
			label8.setVisible(true);   
			progressBar = new JProgressBar();
	        	progressBar.setStringPainted(true);
	        	progressBar.setPreferredSize(new Dimension(100, 20));
			progressBar.setBounds(new Rectangle(13, 80, 360, 20));
	    		progressBar.setFont(new java.awt.Font("DialogInput", 0, 12));
		    	progressBar.setVisible(true);
			jButton2.setBounds(new Rectangle(297, 251, 79, 23));
		    	jButton2.setFont(new java.awt.Font("Arial", 0, 11));
		    	jButton2.setText("Done");
		    	// Done starts disabled; the constructor enables it after a successful change.
		    	jButton2.setEnabled(false);
		    	jButton2.setVisible(true);
		 	jPanel2.add(progressBar);
			jPanel2.add(label8);
    		jPanel2.add(jButton2);
    		jPanel2.add(jLabel5, null);
	    	jButton2.addActionListener(new ActionListener(){
	    		public void actionPerformed(ActionEvent ae){
	    			log.info(mainUi.userId+"_"+mainUi.corpId+"  -- Done button pressed.");
	    			updateStatus=new UpdateStatus();
	    			// A false result from setStatus is only logged, and the dialog is disposed
	    			// either way.
	    			if(!updateStatus.setStatus(mainUi.sessInfo,"I",mainUi))
	    			log.error(mainUi.userId+"_"+mainUi.corpId+"  Could not update user status.");
    				dispose();
    			}
	    	});	
		    	jPanel2.setVisible(true);
    	}
	
    /**Overridden so the dialog is disposed when the window is closing*/
    protected void processWindowEvent(WindowEvent e) {
        // cancel runs before the superclass handling, so the close is logged and the dialog
        // disposed before the default close operation is applied.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
           cancel();
        }
        super.processWindowEvent(e);
    }

    /**Close the dialog*/
    void cancel() {
         // Logs userId and corpId before disposing; Done logs a different message, so the two ways
         // out can be told apart in the log.
         log.info(mainUi.userId+"_"+mainUi.corpId+"  -- Window closed.");       
         dispose();
    }

    /**Close the dialog on a button event*/
    public void actionPerformed(ActionEvent e) {
        // Any action event delivered here is treated as a request to close.
        cancel();
    }
	

	


	
}
