/*
 * Builds a dialog that lists the entries of the client's report directory in a combo box, names in
 * reverse sorted order, and shows the chosen file's text in a text area. View Report reads the
 * selected file line by line into the area. Send Mail builds the same path and passes it to
 * sendfile with fixed addresses and an SMTP host taken from the "safelyaway.smtp" system property
 * or a default. Closing the window, or any ActionEvent sent to the dialog itself, disposes it.
 * Every widget is placed at fixed pixel positions on layout-less panels.
 */
package com.tortetec.safelyaway2;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

/**
 * <P>This class is used to view the client reports and to send a selected report by mail.</p>
 *
 */
public class Reports extends JDialog implements ActionListener{
	Category log = Category.getInstance(Reports.class.getName());
	int tot = 0;
	
ClientApplication model;
  JPanel jPanel1 = new JPanel();

  ImageIcon image1 = new ImageIcon();

  String product = "Ciphersync Client";
  String version = "1.0";
  String copyright = "Copyright (c) 2004";
  String comments = "";

  GridBagLayout gridBagLayout1 = new GridBagLayout();
  
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  JLabel headerLabel ;
  public SessionInfo sessInfo;
  File[]	selected ;
  MainUI mainUI;
  	  
  File 		myfile;
  private Vector   pendingItems;
	boolean	deleteFileSelectedFlag=false;
  DecimalFormat dFormat;
  
int totalSize=0;
  
  /**
   * Starts with room for 32768 elements and grows by 32768 at a time.
   */
  Vector pathVector = new Vector(32768,32768);
  HashMap hashMap = new HashMap();

  ArrayList filePaths = new ArrayList();

  ArrayList vecArr;

  long showlength=0;
  ArrayList arrList,arrayList;
  Hashtable ht;
  BigDecimal storageOccupied=new BigDecimal(0);
  BigDecimal totalFileSizeDeleted=new BigDecimal(0);
	
	File	fileInfoList ;
	GetDatabaseInfo databaseInfo ;
	public File currentFile ;
	public File reportDir ;
	String[] reports=new String[0];
	DataOutputStream output = null ;
  BufferedReader input = null ;
  public String un,fn,ln,em,space,addr1,addr2,addr3,pc,coun;
 public sendfile sendFile;
  File readFile;
  DataInputStream dis;
  DataOutputStream dos;
  JScrollPane dailyScrollPane;
  JScrollPane reportScrollPane;
  JScrollPane sendFileScrollPane;
  JLabel jLabel8 = new JLabel();
 JComboBox reportCombo ;
  JPanel jPanel2 = new JPanel();
  JButton viewReportButton = new JButton();
  
  Border border1;
  TitledBorder titledBorder3;
  JLabel headerLabel1;
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();
  JButton sendMailButton = new JButton();
/**
 * <P>Initializes the necessary user interface elements </p>
 */
public Reports(MainUI mainFrame)
  {
    super(mainFrame);
    mainUI=mainFrame;
    // Turns on window events so processWindowEvent below sees WINDOW_CLOSING even with no listener
    // added.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try
    {
      // Any exception while building is printed and the constructor still returns, so the dialog
      // may be shown only partly built.
      buildUi();
      
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Passes null as both the dialog owner and mainUI.
   */
  Reports()
{
    this(null);
  }

  private void buildUi() throws Exception
  {

      titledBorder1 = new TitledBorder("");
   
      titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(
		Color.white,new Color( 156, 156, 158)) , "Reports" ) ;
      border1 = BorderFactory.createEmptyBorder();
      titledBorder3 = new TitledBorder(border1, "Daily Report");
         
      headerLabel1 = new JLabel("");
     	ClientApplication model=this.model ;
    // The title text comes from the window.title key of cipherprop.
    this.setTitle(model.cipherprop.getProperty("window.title"));

    getContentPane().setLayout(gridBagLayout1);
 
    // With a null layout each child keeps the bounds set by setBounds, in absolute pixels.
    jPanel1.setLayout(null);
    jPanel1.setBounds(new Rectangle(0, 0, 400, 400));
    jPanel1.setBorder(null);
   	
    jLabel8.setText("Select the Report : ");
    jLabel8.setBounds(new Rectangle(122, 62, 115, 15));
   
    jPanel2.setLayout(null);
    jPanel2.setBorder(null);
    jPanel2.setBounds(new Rectangle(4, 0, 608, 515));
        
    viewReportButton.setBounds(new Rectangle(328, 96, 101, 23));
    viewReportButton.setText("View Report");
    viewReportButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        
        											// Clears any earlier report so only the new
        											// selection is shown.
        											jTextArea1.setText("");
       	try{
       		String line=null;																	
          // The selected name is joined to the reports directory; choosing the "No Records" entry
          // finds no file, the exception is swallowed and the area stays empty.
          readFile = new File(model.reports+File.separator+reportCombo.getSelectedItem());
				  FileInputStream fis = new FileInputStream(readFile);
          BufferedInputStream bis = new BufferedInputStream(fis);
          dis = new DataInputStream(bis);
          try {
           // readLine returns null at end of file; an IOException stops reading silently and keeps
           // the lines read so far.
           while((line = dis.readLine())!=null)
            {
             jTextArea1.append(line+"\n");
            } 
           }catch(IOException ioe)											{}
       	  // The report's own file name is added after its contents, with no newline before it.
       	  jTextArea1.append(""+reportCombo.getSelectedItem());
       }catch(FileNotFoundException fnfe)
	{}
      }
});
    viewReportButton.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
      if(e.getKeyCode() == KeyEvent.VK_ENTER)
{
}
}
});
    headerLabel1.setBounds(new Rectangle( 5, 6, 590, 19));
    headerLabel1.setText(" Select the Report and click View Report");
    headerLabel1.setOpaque(true);
    headerLabel1.setForeground(Color.white);
    headerLabel1.setFont(new java.awt.Font("Arial", 1, 11));
    headerLabel1.setBackground(Color.gray);
    jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
    jScrollPane1.setBounds(new Rectangle(5, 133, 589, 373));
    jTextArea1.setFont(new java.awt.Font("Arial", 0, 11));
    jTextArea1.setText("");
    jTextArea1.setColumns(0);
    jTextArea1.setRows(0);
   
    sendMailButton.addKeyListener(new java.awt.event.KeyAdapter() {
    public void keyPressed(KeyEvent e) {
      if(e.getKeyCode() == KeyEvent.VK_ENTER){
      }
}
});
    sendMailButton.setBounds(new Rectangle(209, 96, 101, 23));
    sendMailButton.setText(" Send Mail");
    sendMailButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        sendMailButton_actionPerformed(e);
      }
    });
    // An internal padding of 608 by 515 pixels gives jPanel1 room for jPanel2's fixed bounds
    // inside the grid bag.
    getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 608, 515));
    jPanel1.add(jPanel2, null);
    jPanel2.add(headerLabel1, null);
    jPanel2.add(jScrollPane1, null);
    jPanel2.add(jLabel8, null);
    jPanel2.add(viewReportButton, null);
    jPanel2.add(sendMailButton, null);
    jScrollPane1.getViewport().add(jTextArea1, null);
    setResizable(true);
    

  ClientApplication model1 = mainUI.model ;
  	if(model1.reports.exists())
  	{
  		// Takes every entry name in the directory, subdirectories included.
  		File[] files =  model1.reports.listFiles();
  		reports = new String[files.length];
  	for(int i=0;i<files.length;i++)
	 	{    
	 		
	 		reports[i] = files[i].getName();
	 	}
	 		// Reverse natural order, so names "r1", "r3", "r2" are listed as "r3", "r2", "r1".
	 		Arrays.sort(reports,Collections.reverseOrder());
	 	}
	 	
	 	if(reports.length>0)
	 	{
	 		reportCombo = new JComboBox(reports);
	 		reportCombo.setBounds(new Rectangle(240, 60, 260, 22));
    	jPanel2.add(reportCombo,null);
	 	}
	 	else
	 	{
	 	// An empty or missing directory yields a one-item combo with "No Records", placed slightly
	 	// differently from the normal combo.
	 	reports = new String[1];
	 	reports[0] = "No Records" ;
	 	reportCombo = new JComboBox(reports);
	 	reportCombo.setBounds(new Rectangle(275, 62, 220, 19));
	 	jPanel2.add(reportCombo,null);
	 	}
 		  }
  public void displayError(String message,String title)
	{
		JOptionPane.showMessageDialog(null, message,title,JOptionPane.ERROR_MESSAGE);
	}
  public void displayErrorFocus(String message,String title, JTextField field)
	{
		JOptionPane.showMessageDialog(null, message,title,JOptionPane.ERROR_MESSAGE);
		// showMessageDialog is modal, so focus moves to the field only after the user closes the
		// message.
		field.requestFocus();
	}
  
  protected void processWindowEvent(WindowEvent e)
  {
    // cancel disposes the dialog before the event goes on to the default handling.
    if(e.getID()==WindowEvent.WINDOW_CLOSING)
      cancel();
    super.processWindowEvent(e);
  }

  void cancel()
  {
    dispose();

  }
  /**
   * The dialog acts as a listener, and any event it receives closes it.
   */
  public void actionPerformed(ActionEvent e)
  {
    cancel();
  }

  /**
   * Empty handlers; the buttons use the anonymous listeners set up in buildUi.
   */
  void viewReportButton_actionPerformed(ActionEvent e)
  {
  }
  void viewReportButton_keyPressed(KeyEvent e)
  {
  }
  void viewReportButton_keyReleased(KeyEvent e)
  {
  }
  void viewReportButton_keyTyped(KeyEvent e)
  {
  }
 
  void sendMailButton_keyPressed(KeyEvent e)
  {
  }
  void sendMailButton_keyReleased(KeyEvent e)
  {
  }
  void sendMailButton_keyTyped(KeyEvent e)
  {
  }
  /**
* Sends the selected report file by mail.
* @param e 
*/
  void sendMailButton_actionPerformed(ActionEvent e)
  {
  	log.info("Sending the Client Report");
    String	logPath ="";
    try{
    // Built the same way as the View Report path, so the mailed file is the one shown in the
    // combo.
    logPath = (model.reports+File.separator+reportCombo.getSelectedItem());
      log.info("path of the Log Directory     "+logPath);
      	sendFile = new sendfile();
      	// The SMTP host comes from the "safelyaway.smtp" system property, falling back to the
      	// built-in default when it is unset.
      	sendFile.sendfile("logreportmail@reports.example","administrator@backup.example",System.getProperty("safelyaway.smtp","203.0.113.40"),logPath);
      	// Reached only when sendfile returns without throwing.
      	JOptionPane.showMessageDialog(null, "Mail has been sent Successfully "," Report", JOptionPane.INFORMATION_MESSAGE);
  	}catch(Exception exce)
  	{			
  		// A failure is only logged with the exception's message, and the user sees no dialog.
  		log.info("Problem while sending client Report"+exce.getMessage());
  	}
  }
  
  
}
