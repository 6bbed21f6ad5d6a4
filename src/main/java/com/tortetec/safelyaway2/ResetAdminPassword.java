/*
 * Lets an administrator reset a password by choosing a private key file, with all window texts
 * taken from a properties file fetched over HTTP from the server at the given address. The
 * constructor stores the address and corporate id, loads the properties, installs the Alloy look
 * and feel and calls jbInit, which builds the absolutely positioned components, centres the window
 * and shows it. Submit first checks that the chosen file deserializes to a PrivateKey and then
 * runs resetPwd, a chain of KeyOperations calls that all receive ipAddress and corporateId. A
 * result of 1 shows a message and ends the program. Cancel and closing the window both end the
 * JVM.
 */
package com.tortetec.safelyaway2;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.security.PrivateKey;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

public class ResetAdminPassword extends JFrame {
  
  Properties cipherprop = new Properties();
	/**
	 * A single static log4j logger shared by all instances; resetPwd reports every failed step
	 * through it.
	 */
	static Category log = Category.getInstance(ResetAdminPassword.class.getName());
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
  /**
   * Server host passed to the constructor; it is used to build the properties and icon URLs and is
   * passed to every KeyOperations call.
   */
  String ipAddress="";
  String corporateId="";
  /**
   * Starting directory for the file chooser; while it is null, JFileChooser opens in the user's
   * default directory.
   */
  File myfile;
	public static ResourceBundle res = null;
  Login lg;
  JButton jButton2 = new JButton();
  
  
	//Construct the frame
	public ResetAdminPassword(String ipAddress,String corporateId) {
   // Both fields are assigned before anything else because the properties URL below and the icon
   // URL in jbInit are built from ipAddress.
   this.ipAddress=ipAddress;
   this.corporateId=corporateId;
    try
		{
      String url = "http://"+this.ipAddress+"/ciphersync/prop/ciphersync_en_US.properties";
      InputStream is = new URL(url).openStream();
      try {
 			cipherprop.load(is);
      } finally {
        is.close();
      }
      
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Construction continues with empty properties, so a prefixed text such as the
			// header's " "+getProperty(...) shows " null".
			log.error("Missing Resource bundle file");
			Dialog.message(5);
		}
    
    try {
      JFrame.setDefaultLookAndFeelDecorated(true);
		  AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE"); //licencse key
      Color baseColor=new Color(108,170,214);
      com.incors.plaf.alloy.themes.FamilyFontTheme f = new com.incors.plaf.alloy.themes.FamilyFontTheme(new String[]{"Arial","Verdana","Helvetica"},12,10);
      GlassTheme theme = new GlassTheme();
      
      
       Color gray=new Color(184,196,206);
       Color red = new Color(237,26,45);
       Color white = new Color (245,246,247);
       Color css = new Color(142,202,251);
       Color dump = new Color (237,26,45);
       
      AlloyLookAndFeel laf = new AlloyLookAndFeel(theme);
	 	  UIManager.setLookAndFeel(laf);
      // jbInit also makes the frame visible, so constructing this object is enough to display it;
      // if look-and-feel setup throws, nothing is shown.
      jbInit();
		}
		catch(Exception e){
     e.printStackTrace();
   }
	}
	
	//Component initialization
	void jbInit() throws Exception  {
     // Exceptions from the title and icon are swallowed so that a missing icon does not stop the
     // rest of the window from being built.
     try{
      this.setTitle(cipherprop.getProperty("window.title"));
      this.setIconImage(Toolkit.getDefaultToolkit().getImage(new URL("http://"+this.ipAddress+"/ciphersync/images/safe.png")));
      
    }catch(Exception e){}
    
		headerLabel1 = new JLabel("");
		
    border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(165, 163, 151));
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),cipherprop.getProperty("rap.border.title"));
		jPanel1.setBorder(null);
		jPanel1.setLayout(null);
		
    headerLabel1.setBackground(Color.gray);
		headerLabel1.setFont(new java.awt.Font("Arial", 1, 11));
		headerLabel1.setForeground(Color.white);
		headerLabel1.setOpaque(true);
		headerLabel1.setText(" "+cipherprop.getProperty("rap.bar.title"));
		headerLabel1.setBounds(new Rectangle(12, 6, 362, 19));
		
    getContentPane().setLayout(gridLayout1);
		
    submitButton.setFont(new java.awt.Font("Arial", 0, 11));
    submitButton.setBounds(new Rectangle(177, 228, 91, 23));
		submitButton.setText(cipherprop.getProperty("rap.submitBtn"));
		submitButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("Submit pressed");
				int result=0;
				String DATA = jTextField1.getText();
        // The file must deserialize to a PrivateKey. A missing file, including the empty path when
        // nothing was browsed, a file that is not a serialized object, or an object of another
        // type (ClassCastException) all reach the catch, which shows Dialog.message(88) and
        // returns before resetPwd runs.
        try{
          FileInputStream fis=new FileInputStream(new File(DATA));
          try {
            ObjectInputStream ois=new ObjectInputStream(fis);
					PrivateKey pk=(PrivateKey)ois.readObject();
          } finally {
            fis.close();
          }
        }catch(Exception ex){
           Dialog.message(88);
            return;
        }
        // Only a result of 1 shows Dialog.message(64) and exits. A result of 0 leaves the window
        // open, with the failure recorded only in the log.
        int rest = resetPwd();
        if(rest == 1){
          Dialog.message(64);
          System.exit(0);
        }
        
			}
		});
		
    submitButton.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode()==KeyEvent.VK_ENTER) {
					
				}
			}
		});
		jButton1.setFont(new java.awt.Font("Arial", 0, 11));
		jButton1.setBounds(new Rectangle(293, 56, 79, 23));
		jButton1.setText(cipherprop.getProperty("rap.browseBtn"));
		jButton1.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent evt){
        log.info(" --  Browse button pressed.");
        JFileChooser filechooser = new JFileChooser();
		    filechooser.setCurrentDirectory(myfile);
		    filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		    filechooser.showOpenDialog(jPanel2);
		    // When the chooser is cancelled, getSelectedFile returns null, so the previous path
		    // stays in the field.
		    if(filechooser.getSelectedFile()!=null)
		    	jTextField1.setText(filechooser.getSelectedFile().getAbsolutePath());
        
      }
    });
		jTextField1.setEditable(false);
		jTextField1.setText("");
    jTextField1.setFont(new java.awt.Font("Arial", 0, 11));
		jTextField1.setBounds(new Rectangle(18, 56, 263, 23));
		jPanel2.setLayout(null);
		jPanel2.setBorder(null);
		jPanel2.setBounds(new Rectangle(4, 0, 400, 300));
		jLabel9.setFont(new java.awt.Font("Arial", 0, 11));
    jLabel9.setText(cipherprop.getProperty("rap.lbl1"));
		jLabel9.setBounds(new Rectangle(18, 35, 250, 15));
    this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
    jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton2_actionPerformed(e);
			}
		});
    jButton2.setFont(new java.awt.Font("Arial", 0, 11));
    jButton2.setText(" "+cipherprop.getProperty("fb.cancelBtn"));
    jButton2.setBounds(new Rectangle(283, 228, 91, 23));
		jPanel2.add(jLabel9, null);
		jPanel2.add(jTextField1, null);
		jPanel2.add(jButton1, null);
    jPanel2.add(headerLabel1, null);
    jPanel2.add(jButton2, null);
		
    jPanel2.add(submitButton, null);
		getContentPane().add(jPanel1, null);
		jPanel1.add(jPanel2, null);
    Dimension sc = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension fc = getSize();
    Point p = getLocation();
    setResizable(false);
    setSize(400,300);
    // Centres the fixed 400x300 window; on a 1920x1080 screen the top-left corner lands at
    // ((1920-400)/2, (1080-300)/2) = (760, 390).
    setLocation((sc.width - 400)/2,(sc.height-300)/2);
    this.setVisible(true);
  }
  
  
  /**
   * Returns 1 only if every KeyOperations step in the chosen branch succeeds, otherwise 0. The
   * path in jTextField1 goes to getPwdEncPubKey first, and getOldpwd must then return a non-null,
   * non-empty value before any key work starts.
   */
  public int resetPwd(){
    KeyOperations kop = new KeyOperations();
    int result = 0;
    String old = "";
    System.out.println(" private key "+jTextField1.getText());
    if(kop.getPwdEncPubKey(ipAddress,corporateId,(jTextField1.getText()))){
      old = kop.getOldpwd(ipAddress,corporateId);
   		log.info("old pwd retrieved.");
			if(old==null || old.equals("")){
   			log.error(" problem getting old pwd.");
			}//end of if
      else {
    		// checkKeys picks the branch. "Y" runs getKeys, doit with the old password, and
    		// sendKeys before the public-key steps. "N" goes straight to getPubKey, sendPEPKey and
    		// changeDBPwd. Any other answer logs a failure and leaves the result at 0.
    		String key = kop.checkKeys(ipAddress,corporateId);
    		if(key.equals("Y")){
      		if(kop.getKeys(ipAddress,corporateId)){
        		if(kop.doit(old)){
          		if(kop.sendKeys(ipAddress,corporateId)){
            		if(kop.getPubKey(ipAddress,corporateId)){
              		if(kop.sendPEPKey(ipAddress,corporateId)){
                		// A false from changeDBPwd has no else branch, so the method returns 0
                		// without writing a log entry.
                		if(kop.changeDBPwd(ipAddress,corporateId)){
                  		result = 1;
                		}//end of if
              		}//end of if
              		else {
               			log.error("  Problem sending PEP keys to server.");
              		}//end of else
            		}//end of if
            		else {
              		log.error("  Problem getting pub key.");
            		}//end of else
          		}//end of if
          		else {
            		log.error("  Problem sending keys to server.");
          		}//end of else
        		}//end of if
        		else {
          		log.error("  Problem decrypting and encrypting keys.");
        		}//end of else
      		}//end of if
      		else {
        		log.error("  Problem getting keys.");
      		}//end of else
    		}//end of if
    		else if(key.equals("N")){
      		log.info("  No keys in server.");
      		if(kop.getPubKey(ipAddress,corporateId)){
        		if(kop.sendPEPKey(ipAddress,corporateId)){
          		if(kop.changeDBPwd(ipAddress,corporateId)){
            		result = 1;
          		}//end of if
        		}//end of if
        		else {
          		log.error("  Problem sending PEP keys to server.");
        		}//end of else
      		}//end of if
      		else {
        		log.error("  Problem getting pub key.");
      		}//end of else
    		}//end of else if
    		else {
      		log.error("  Problem checking no of keys in server.");
    		}//end of else
      }//end of else 
    }//end of if
    else {
     log.error("  Problem Receving PEP key.");
    }//end of else
    return result;
  }
	
	void submitButton_keyPressed(KeyEvent e) {
		
	}
	
	void submitButton_keyReleased(KeyEvent e) {
		
	}
	
	void submitButton_keyTyped(KeyEvent e) {
		
	}
	
	void submitButton_actionPerformed(ActionEvent e) {
		
	}

  /**
   * Closing the window ends the whole JVM, as the cancel button below does, rather than only
   * disposing of this frame.
   */
  void this_windowClosing(WindowEvent e) {
    System.exit(0);
  }

  void jButton2_actionPerformed(ActionEvent e) {
    System.exit(0);
  }
     
}
