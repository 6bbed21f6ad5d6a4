/*
 * A Swing window for viewing and editing the server IP address and port stored as properties in
 * prop/Address.txt. The constructor first loads the file into the shared Properties object p11 and
 * the ipAddress1 and Port fields, then builds the window and copies those values into the two text
 * fields. Saving goes through WriteProxy, which writes the field texts back into p11 and stores
 * the whole set to the same file. Cancel disposes the window, and Proxy opens a ProxyFile window.
 * Error dialogs take their title from Login.cipherprop.
 */
package com.tortetec.safelyaway2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

//Change IP Address of the server
public class ChangeIP extends JFrame 
{
   String ipaddress= "";
   /**
    * Raw host and port read from the file; they stay "" and 0 when the file is absent, and jbInit
    * shows them in the text fields.
    */
   String ipAddress1 = "";
   int Port = 0;
   /**
    * Relative path, so it resolves against the process working directory.
    */
   String AddrFile = "prop/Address.txt";
   File addressfile;	
   FileOutputStream fos ;
   /**
    * Shared by loadIP and WriteProxy, so any other keys loaded from the file are written back
    * unchanged when the two edited keys are saved.
    */
   Properties p11=new Properties();
    
   //Component initialization
   JPanel jPanel1 = new JPanel();
   JLabel jLabel1 = new JLabel();
   JLabel jLabel2 = new JLabel();
   JLabel jLabel3 = new JLabel();
   JTextField jTextField1 = new JTextField();
   JTextField jTextField2 = new JTextField();
   JButton jButton1 = new JButton();
   JButton jButton2 = new JButton();
   JButton ProxyButton   =   new   JButton();



   //Construct the application
   public ChangeIP() {
      // loadIP must run before jbInit because jbInit copies ipAddress1 and Port into the text
      // fields.
      try {
          loadIP(AddrFile);
         jbInit();
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }
   
   public void loadIP(String propFile)
   {
	   File addressfile	= new File(propFile);
	   FileInputStream fis		= null;
	    try {
	       // A missing file returns quietly and leaves the defaults, so the form shows an empty
	       // address and port 0.
	       if(addressfile.exists()){
	        fis	= new FileInputStream(addressfile);
	       }else
	       {
	       	return;
	       	}
	    }
	    catch (Exception e1) {
	    	displayError("Exception occured while reading the config file.",Login.cipherprop.getProperty("window.title"));
	       }
	    if(fis!= null){
	    	try {
	    		p11.load(fis);
	    		fis.close();
	    		ipAddress1=  p11.getProperty("Ipaddress","");
	    		// A non-numeric Port value throws NumberFormatException, which this IOException
	    		// handler does not catch; it reaches the constructor's catch, so jbInit is skipped
	    		// and no window appears.
	    		Port= Integer.parseInt((String)p11.getProperty("Port","0"));
	    		ipaddress	= ipAddress1+":"+Port;
	    	}
	    	catch (IOException e2) {
	    		displayError("Exception occured while loading the data from Address file.",Login.cipherprop.getProperty("window.title"));
	    	}
	   }
   }
   /**
    * Modal error dialog with a null parent, so it is centred on the screen rather than over this
    * frame.
    */
   public static void displayError(String message,String title)
   {
	   JOptionPane.showMessageDialog( null, message, title, JOptionPane.ERROR_MESSAGE );
   }
   
   
   
   //Layout the components on JFrame
   private void jbInit() throws Exception 
   {

      Dimension  d=  Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the 400x300 window, e.g. a 1920x1080 screen gives the origin (760, 390).
      this.setLocation((d.width-400)/2,(d.height-300)/2);

      this.setIconImage(Toolkit.getDefaultToolkit().getImage("images/safe.png"));
      this.setTitle("SafelyAwayPE");
      this.setResizable(false);
      // A null layout means every component is placed only by the setBounds rectangles below.
      this.getContentPane().setLayout(null);

      jPanel1.setBounds(new Rectangle(0, 0, 10, 10));
      jPanel1.setLayout(null);
      
      jButton1.addActionListener(new ChangeIpListener(this));

      jLabel1.setFont(new java.awt.Font("Arial", 1, 11));

      // 3 is JFrame.EXIT_ON_CLOSE, so closing this window with the title-bar button ends the JVM,
      // unlike Cancel, which only disposes it.
      setDefaultCloseOperation(3);

      jLabel2.setFont(new java.awt.Font("Arial", 0, 11));

      jTextField1.setFont(new java.awt.Font("Arial", 0, 11));

      jLabel3.setFont(new java.awt.Font("Arial", 0, 11));

      jTextField2.setFont(new java.awt.Font("Arial", 0, 11));

      jButton1.setFont(new java.awt.Font("Arial", 0, 11));

      jButton2.setFont(new java.awt.Font("Arial", 0, 11));

      this.getContentPane().add(jPanel1);   
      
      jButton1.setText("Save");
      // Replaces the Arial font set on this button a few lines earlier.
      jButton1.setFont(new java.awt.Font("Dialog", 0, 11));
      jButton1.setBounds(new Rectangle(48, 204, 74, 23));
      jButton1.setEnabled(true);

      jButton2.setText("Cancel");
      jButton2.addActionListener(new java.awt.event.ActionListener() {

         public void actionPerformed(ActionEvent e) {
            jButton2_actionPerformed(e);
         }
      });
      jButton2.setBounds(new Rectangle(152, 204, 74, 23));
      jButton2.setFont(new java.awt.Font("Dialog", 0, 11));

      ProxyButton.setBounds(new Rectangle(257, 204, 74, 23));
      ProxyButton.setFont(new java.awt.Font("Dialog", 0, 11));
      ProxyButton.setText("Proxy");
      ProxyButton.addActionListener(new ChangeIPProxyButtonListener(this));

      jTextField2.setBounds(new Rectangle(185, 132, 163, 20));
      jTextField1.setBounds(new Rectangle(185, 84, 163, 20));
      jLabel3.setText("Port no:");
      jLabel3.setBounds(new Rectangle(48, 132, 85, 15));
      jLabel2.setToolTipText("");
      jLabel2.setText("IP Address :");
      jLabel2.setBounds(new Rectangle(48, 84, 94, 15));
      jTextField1.setText(ipAddress1);
      // Port 0 is shown as "0" when no file was loaded.
      jTextField2.setText(""+Port);

      getContentPane().add(jLabel1);
      getContentPane().add(jLabel3);
      getContentPane().add(jTextField1);
      getContentPane().add(jTextField2);
      getContentPane().add(jLabel2);
      getContentPane().add(jButton1);
      getContentPane().add(jButton2);
      getContentPane().add(ProxyButton);

      this.setDefaultCloseOperation(3);

      jLabel1.setBackground(Color.gray);
      jLabel1.setForeground(Color.white);
      jLabel1.setOpaque(true);
      jLabel1.setText(" Specify location of server");
      jLabel1.setBounds(new Rectangle(4, 12, 373, 19));
      
      this.setSize(400,300);
      this.setVisible(true);
      
   }
   
    /**
     * Writes the two field texts into p11 and stores p11 to WFilename, but only if that file
     * already exists; the port text is saved as typed, without checking that it is numeric.
     */
    public void WriteProxy(String WFilename) {
		
	  
	  addressfile= new File(WFilename);
  	   
      try{
	      // Opening a FileOutputStream truncates the existing file before store rewrites it.
	      if(addressfile.exists())
	   	   fos = new FileOutputStream(addressfile);
		else
		{
			// A missing file means nothing is saved and no message is shown.
			return;
    	   }
      
		   }catch(Exception e1)
		{
			JOptionPane.showMessageDialog(null,"Exception occured while reading the config file.",Login.cipherprop.getProperty("window.title"),JOptionPane.INFORMATION_MESSAGE);
			
		}
		if(fos!= null)
		{
	   	   try{
	   		  	
	   		p11.setProperty("Ipaddress",jTextField1.getText());
				p11.setProperty("Port",jTextField2.getText());
				// store writes a "#IPAddressDetails" comment line and a timestamp comment, then
				// every property held in p11.
				p11.store(fos,"IPAddressDetails");
				
	   	   fos.close();
	   	   JOptionPane.showMessageDialog(null,"IPAddress updated, please close and restart the application.",Login.cipherprop.getProperty("window.title"),JOptionPane.INFORMATION_MESSAGE);
			  
	   }catch(Exception e2){
              JOptionPane.showMessageDialog(null,"Exception occured while loading the data from config file.",Login.cipherprop.getProperty("window.title"),JOptionPane.INFORMATION_MESSAGE);
              // The header label text is replaced to show the failure inside the window as well.
              jLabel1.setText("Details not updated");
      }
	  }
	 }
   
   //Main method
   public static void main(String[] args) {
     new ChangeIP();
   }

   public void jButton2_actionPerformed(ActionEvent e) {
   	this.dispose();
   	}
   
   public void jButton1_actionPerformed(ActionEvent e) {
   	  // Saves to the same file that was loaded at construction.
   	  WriteProxy(AddrFile);
   	}

   public void ProxyButton_actionPerformed(ActionEvent e) {
   	
   	// Each click creates and shows a new ProxyFile window.
   	ProxyFile pf= new ProxyFile();
   	pf.setVisible(true);
   	
   	}
}
