/*
 * Shows a fixed-size, screen-centred settings window telling the user the server cannot be
 * reached. It offers buttons to edit the server address, edit proxy settings or close. The
 * constructor builds the frame and makes it visible through jbInit. Each button gets a listener
 * constructed with this frame, and the jButtonN_actionPerformed methods open a ChangeIP or
 * ProxyFile window or end the program.
 */
package com.tortetec.safelyaway2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AddressSet extends JFrame
{
	
  //Declaring the variables
  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JLabel jLabel3 = new JLabel();
  JButton jButton3 = new JButton();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel5 = new JLabel();
  /**
    * Constructor which inturn calls to create the frame controls
	*/
  public AddressSet()
  {
  super();
  // Any exception from jbInit is only printed, so the constructor still returns a frame, which may
  // be partly built.
  try {
		jbInit() ; } catch (Exception e) { e.printStackTrace(); }
  }

  private void jbInit() throws Exception {
    Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
    // Centres a 400 by 300 frame on the screen. For example, a 1280 by 1024 screen gives a
    // location of (440, 362).
    this.setLocation((screenSize.width-400)/2,(screenSize.height-300)/2);        
    this.setIconImage(Toolkit.getDefaultToolkit().getImage("images/safe.png"));    
    this.setTitle("SafelyAwayPE");    
    // Closing this frame ends the whole JVM, just like the Close button.
    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    this.setResizable(false);
    // With a null layout, each control's position and size come only from its setBounds rectangle.
    getContentPane().setLayout(null);     
    jLabel2.setFont(new java.awt.Font("Arial", 0, 11)); jLabel2.setText(" Edit Server IP Address" );
    jLabel2.setBounds(new Rectangle(14, 114, 217, 23));jButton1.setBounds(new Rectangle(250, 114, 127, 23));
    jButton1.setFont(new java.awt.Font("Arial", 0, 11));jButton1.setText("IPAddress");
    jButton1.addActionListener(new AddressSetButtonListener(this)); jButton2.setBounds(new Rectangle(250, 169, 127, 23));
    jButton2.setFont(new java.awt.Font("Arial", 0, 11));jButton2.setText("Proxy");
    jButton2.addActionListener(new AddressSetButton2Listener(this));
    jLabel1.setFont(new java.awt.Font("Arial", 0, 11));jLabel1.setBounds(new Rectangle(14, 169, 204, 23));
    jPanel1.setBounds(new Rectangle(0, 0, 400, 300));
    jLabel3.setBackground(Color.gray); jLabel3.setFont(new java.awt.Font("Arial", Font.BOLD, 11));
    jLabel3.setForeground(Color.white); jLabel3.setOpaque(true);jLabel3.setText(" Server Connection Settings ");
    jLabel3.setBounds(new Rectangle(10, 11, 373, 20));
    jButton3.setBounds(new Rectangle(147, 212, 127, 23));   jButton3.setFont(new java.awt.Font("Arial", 0, 11)); jButton3.setText("Close");
    jButton3.addActionListener(new AddressSetButton3Listener(this));

		jLabel4.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel4.setText("The Client application is Unable to connect the server.");
		jLabel4.setBounds(new Rectangle(11, 36, 372, 23));
		jLabel5.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel5.setText("Please check your internet connection before proceeding to edit the settings");
		jLabel5.setBounds(new Rectangle(12, 57, 376, 21));

    jPanel1.add(jLabel3);
    jPanel1.add(jButton3);
    
    jPanel1.add(jLabel2, null);
    
    jPanel1.add(jButton1, null);
    jPanel1.add(jButton2, null);
    jPanel1.add(jLabel1, null);
		jPanel1.add(jLabel4);
		jPanel1.add(jLabel5);

    
    getContentPane().add(jPanel1, null);
    jLabel1.setText(" Edit Proxy Settings");
    
    
    jPanel1.setLayout(null);
    
    //Setting the size of frame
    this.setSize(400,300);
    
    //Setting Visibility to true
    this.setVisible(true);    
  }
  
  /**
   * Entry point that opens the settings frame
   */
  public static void main(String[] args)
  {
  	// Constructing the frame is enough, because jbInit makes it visible; the reference is not
  	// kept.
  	new AddressSet();
  }
  
  /**
   * It intern creates an instance for class ChangeIP
   */
  public void jButton1_actionPerformed(ActionEvent e)
  {    
  	// Each call constructs a further ChangeIP and drops the reference, so this frame keeps no
  	// handle on it.
  	new ChangeIP();
  }
 
  /**
   * It intern creates an instance for class ProxyFile
   */
  public void jButton2_actionPerformed(ActionEvent e)
  {	
  	// Each call constructs a further ProxyFile and keeps no reference to it.
  	new ProxyFile();
  }
  
  /**
   * Exits the application
   */
  public void jButton3_actionPerformed(ActionEvent e)
  {		
    // Ends the JVM with status 0, which also closes any ChangeIP or ProxyFile windows opened from
    // here.
    System.exit(0);	
  }  
}
