/*
 * Builds a fixed-layout Swing window with a header bar, a label, a read-only path field, a browse
 * button and a submit button, all titled from a properties file fetched over HTTP from the host in
 * Login.ipAddress. The constructor loads those properties first, then installs the Alloy look and
 * feel and calls jbInit, which reads the properties to set every visible text. The order matters
 * because jbInit reads cipherprop, and a failed load leaves it empty. The constructor does not
 * size or show the frame, so main does both after construction.
 */
package com.tortetec.safelyaway2;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ResetAdminFrame extends JFrame {
  
  /**
   * Holds the UI strings read in jbInit under keys such as rap.submitBtn; if the load in the
   * constructor fails, every getProperty call returns null.
   */
  Properties cipherprop = new Properties();
	
	JLabel headerLabel1;
	JPanel jPanel1 = new JPanel();
	JButton submitButton = new JButton();
	JButton jButton1 = new JButton();
	JTextField jTextField1 = new JTextField();
	JPanel jPanel2 = new JPanel();
	JLabel jLabel9 = new JLabel();
	GridLayout gridLayout1 = new GridLayout();
	Border border1;
	TitledBorder titledBorder1;
	public static  ResourceBundle res = null;
  
  
	//Construct the frame
	public ResetAdminFrame() {
    
    // On any failure, whether a bad host, no connection or an unreadable stream, the stack trace
    // is printed and Dialog.message(5) is shown, but construction carries on with an empty
    // property set.
    try
		{ 
      String url = "http://"+Login.ipAddress+"/ciphersync/prop/ciphersync_en_US.properties";
      InputStream is = new URL(url).openStream();
      try {
 			cipherprop.load(is);
      } finally {
        // Closed in finally so the stream is released even when load throws.
        is.close();
      }
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Dialog.message(5);
		}
		
    // If any step here throws, jbInit is skipped and the frame stays without components.
    try {
      
      // This only affects frames created after the call, so this frame, whose JFrame constructor
      // has already run, keeps its native decorations.
      JFrame.setDefaultLookAndFeelDecorated(true);
		  AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE"); //licencse key
      com.incors.plaf.alloy.themes.FamilyFontTheme f = new com.incors.plaf.alloy.themes.FamilyFontTheme(new String[]{"Arial","Verdana","Helvetica"},12,10);
      GlassTheme theme = new GlassTheme();
      
      AlloyLookAndFeel laf = new AlloyLookAndFeel(theme);
	 	  UIManager.setLookAndFeel(laf);
      jbInit();
		}
		catch(Exception e){
     e.printStackTrace();
   }
	}
	
	//Component initialization
	void jbInit() throws Exception  {
		headerLabel1 = new JLabel("");
		
    border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(165, 163, 151));
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),cipherprop.getProperty("rap.border.title"));
		jPanel1.setBorder(null);
		// With a null layout, each child is placed only by the absolute Rectangle bounds set
		// below, which are sized for the 400x300 window that main creates.
		jPanel1.setLayout(null);
		
    headerLabel1.setBackground(Color.gray);
		headerLabel1.setFont(new java.awt.Font("Arial", 1, 11));
		headerLabel1.setForeground(Color.white);
		headerLabel1.setOpaque(true);
		headerLabel1.setText(cipherprop.getProperty("rap.bar.title"));
		headerLabel1.setBounds(new Rectangle(11, 9, 362, 19));
		
    // A GridLayout with default arguments has one row, so the single child jPanel1 fills the whole
    // content area.
    getContentPane().setLayout(gridLayout1);
		submitButton.setBounds(new Rectangle(143, 131, 91, 23));
		submitButton.setText(cipherprop.getProperty("rap.submitBtn"));
		submitButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("Submit pressed");
				int result=0;
				String DATA = jTextField1.getText();
				
				
			}
		});
		submitButton.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode()==KeyEvent.VK_ENTER) {
					
				}
			}
		});
		jButton1.setBounds(new Rectangle(293, 56, 79, 23));
		jButton1.setText(cipherprop.getProperty("rap.browseBtn"));
		// Not editable, so the field's text can only be changed by code; it starts empty.
		jTextField1.setEditable(false);
		jTextField1.setText("");
		jTextField1.setBounds(new Rectangle(18, 56, 263, 23));
		jPanel2.setLayout(null);
		jPanel2.setBorder(null);
		jPanel2.setBounds(new Rectangle(4, 0, 400, 300));
		
    jLabel9.setText(cipherprop.getProperty("rap.lbl1"));
		jLabel9.setBounds(new Rectangle(18, 35, 250, 15));
		jPanel2.add(jLabel9, null);
		jPanel2.add(jTextField1, null);
		jPanel2.add(jButton1, null);
		jPanel2.add(submitButton, null);
		jPanel2.add(headerLabel1, null);
		getContentPane().add(jPanel1, null);
		jPanel1.add(jPanel2, null);
	
	}
  
  /**
   * Sizing and showing happen here because the constructor does neither.
   */
  public static void main(String [] argv){
    ResetAdminFrame raf = new ResetAdminFrame();
    raf.setSize(400,300);
    raf.setVisible(true);
  }
	
	void submitButton_keyPressed(KeyEvent e) {
		
	}
	
	void submitButton_keyReleased(KeyEvent e) {
		
	}
	
	void submitButton_keyTyped(KeyEvent e) {
		
	}
	
	void submitButton_actionPerformed(ActionEvent e) {
		
	}
     
}
