/*
 * Runs a Swing dialog that collects the old, new and confirmation passwords, checks them locally,
 * then asks the server to verify the old password before handing control back to the main window.
 * changeAction drives this: validateForm checks each field's content, validateField compares the
 * new and confirmation values, and changeProcess posts an MD5 form of the old password to the
 * server and maps the HTTP status to a result. Only a 2xx reply closes the dialog and calls
 * mainWindow.progressMonitor(). DecryptAndEncrypt re-encrypts the user's keys under the new
 * password through DecryptAndEncryptPwd, and it temporarily replaces the session password while
 * doing so. getMD5Pwd builds the digest strings used by both paths.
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
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.MessageDigest;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

public class PasswordChange extends JDialog implements ActionListener
{
	
	/**
	 * Shared log4j category for every instance; it records validation failures, HTTP status codes
	 * and key re-encryption errors.
	 */
	static Category log=Category.getInstance(PasswordChange.class.getName());

    JPanel panel1 = new JPanel();
    JPanel jPanel1 = new JPanel();
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    ImageIcon image1 = new ImageIcon();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel oldPwdLabel  = new JLabel();
    JLabel newPwdLabel  = new JLabel();
    JLabel confirmPwdLabel  = new JLabel();
    JPasswordField oldpassword  = new JPasswordField();
    JPasswordField newpassword  = new JPasswordField();
    JPasswordField confirmpassword  = new JPasswordField();
    JButton changeButton = new JButton();
    JButton cancelButton = new JButton();
    /**
     * Owning window; supplies sessInfo for server calls and the password swap, and is disposed on
     * a 302 reply or told to start progress monitoring after a successful check.
     */
    MainUI mainWindow;
    ProgressMonitor progressMonitor;
    /**
     * Created anew on each DecryptAndEncrypt call from the old and new passwords and the owner's
     * session info.
     */
    DecryptAndEncryptPwd decryptor;
    ClientApplication model;
    /**
     * Builds the URLConnection that changeProcess uses, from the session info and the target URL.
     */
    GetConnection conn=new GetConnection();
        Border border1;
        TitledBorder titledBorder3;
        Border border2;
        TitledBorder titledBorder4;
        /**
         * Done button on the hidden progress panel; it starts disabled and has no listener in this
         * class.
         */
        JButton jButton2 = new JButton();
        JProgressBar progressBar;
        JLabel label8;
        /**
         * Progress panel with the same 400x300 bounds as the form panel, so showing one in place
         * of the other swaps the dialog's content.
         */
        JPanel jPanel2;
        JLabel jLabel5;
        JLabel jLabel6;


    /**
     * Installs the Alloy look and feel through UIManager, which affects every component created
     * after it, and then builds the layout. Any exception, from the look and feel or from jbInit,
     * is printed and swallowed, so construction still returns.
     */
    public PasswordChange(MainUI mainWindow)
    {
        super(mainWindow);
        this.mainWindow=mainWindow;

        jPanel2 = new JPanel();
        // Window events must be enabled for processWindowEvent to receive them when no
        // WindowListener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
         try {
            // This static switch only affects JDialogs created after it runs.
            JDialog.setDefaultLookAndFeelDecorated(true);
            AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
            new com.incors.plaf.alloy.themes.FamilyFontTheme(new String[] {"Arial", "Verdana", "Helvetica"}, 12, 10);
            GlassTheme mt = new GlassTheme();
            UIManager.setLookAndFeel(new AlloyLookAndFeel(mt));
            jbInit();
 		  }
        catch(Exception e) {
        	  e.printStackTrace();
		  }

    }


    /**
     * Delegates with a null owner, so mainWindow stays null.
     */
    public PasswordChange() {
        this(null);
    }

    /**
     * Builds the dialog with absolute positioning inside panel1. jPanel1 holds the three labelled
     * password fields and the Change and Cancel buttons. jPanel2 holds the progress bar, status
     * label, title strip and Done button, and starts hidden. Visible text comes from keys in
     * model.cipherprop such as pc.lbl1 and pc.submitBtn.
     */
    private void jbInit() throws Exception
    {
    	

		titledBorder1 = new TitledBorder("");
        Border etchedBorder=BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
        titledBorder2 = new TitledBorder(etchedBorder,model.cipherprop.getProperty("pc.bar.title"));

        border1 = BorderFactory.createEmptyBorder();
        Border emptyBorder=BorderFactory.createEmptyBorder();
        titledBorder3 = new TitledBorder(emptyBorder,model.cipherprop.getProperty("pc.bar.title"));

        border2 = javax.swing.BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
        titledBorder4 = new TitledBorder(border2,model.cipherprop.getProperty("pc.bar.title"));
        progressBar = new JProgressBar();

        label8= new JLabel(" ");
        jLabel5 = new JLabel("");
        jLabel6 = new JLabel("");

        // A null layout means each child is placed only by its setBounds rectangle, so moving a
        // control means editing its coordinates.
        panel1.setLayout(null);
        setResizable(true);
        setTitle(model.cipherprop.getProperty("window.title"));
        getContentPane().setLayout(gridBagLayout1);
	    panel1.setBounds(new Rectangle(0, 0, 400, 300));
        jPanel1.setLayout(null);

        jPanel1.setBorder(titledBorder2);
        jPanel1.setBorder(null);
		
	    jPanel1.setBounds(new Rectangle(2, 2, 400, 300));

        oldPwdLabel.setFont(new java.awt.Font("Arial", 0, 11));
	    oldPwdLabel.setText(model.cipherprop.getProperty("pc.lbl1"));
        oldPwdLabel.setBounds(new Rectangle(34, 56, 88, 22));
        confirmPwdLabel.setBounds(new Rectangle(34, 142, 164, 22));
        confirmPwdLabel.setFont(new java.awt.Font("Arial", 0, 11));
        confirmPwdLabel.setText(model.cipherprop.getProperty("pc.lbl3"));
        newPwdLabel.setBounds(new Rectangle(34, 100, 88, 21));
        newPwdLabel.setFont(new java.awt.Font("Arial", 0, 11));
	    newPwdLabel.setText(model.cipherprop.getProperty("pc.lbl2"));
        oldpassword.setFont(new java.awt.Font("Arial", 0, 11));
	    oldpassword.setText("");
        oldpassword.setBounds(new Rectangle(189, 56, 182, 20));
        confirmpassword.setFont(new java.awt.Font("Arial", 0, 11));
	    confirmpassword.setText("");
        confirmpassword.setBounds(new Rectangle(189, 142, 182, 20));
        newpassword.setFont(new java.awt.Font("Arial", 0, 11));
	    newpassword.setText("");
        newpassword.setBounds(new Rectangle(189, 100, 182, 20));
        changeButton.setBounds(new Rectangle(200, 250, 79, 23));
        changeButton.setFont(new java.awt.Font("Arial", 0, 11));
        changeButton.setText(model.cipherprop.getProperty("pc.submitBtn"));
        // Pressing Enter in any of the three fields runs the same changeAction as the Change
        // button, so partial entry still goes through full validation.
        oldpassword.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    JPasswordField source = null;
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        changeAction();
                    }
                }
            });
        // Selecting all text when a field gains focus lets retyping replace its old value instead
        // of appending to it.
        oldpassword.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    JPasswordField source= (JPasswordField) e.getComponent();
                     source.selectAll();

            	}
             });
        newpassword.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    JPasswordField source = null;
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        changeAction();
                    }
                }
            });
        newpassword.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    JPasswordField source= (JPasswordField) e.getComponent();
                     source.selectAll();

            	}
             });
        confirmpassword.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    JPasswordField source = null;
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        changeAction();
                    }
                }
            });
        confirmpassword.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    JPasswordField source= (JPasswordField) e.getComponent();
                     source.selectAll();

            	}
             });
        changeButton.addActionListener(new java.awt.event.ActionListener()
	    {
                public void actionPerformed(ActionEvent e)
		{
                    changeAction();
                }
         });

        cancelButton.setBounds(new Rectangle(295, 250, 79, 23));
        cancelButton.setFont(new java.awt.Font("Arial", 0, 11));
        cancelButton.setText(model.cipherprop.getProperty("pc.cancelBtn"));
        // Cancel only disposes the dialog; nothing is sent to the server.
        cancelButton.addActionListener(new java.awt.event.ActionListener()
	     {
                public void actionPerformed(ActionEvent e)
		{
				dispose();
			}
         });
        jButton2.setBounds(new Rectangle(297, 251, 79, 23));
        jButton2.setFont(new java.awt.Font("Arial", 0, 11));
        jButton2.setText(model.cipherprop.getProperty("pc.doneBtn"));
        jButton2.setEnabled(false);
        jButton2.setVisible(true);
        progressBar.setStringPainted(true);
        progressBar.setPreferredSize(new Dimension(100, 20));
        progressBar.setBounds(new Rectangle(13, 80, 360, 20));
        progressBar.setFont(new java.awt.Font("DialogInput", 0, 12));
        progressBar.setVisible(true);
        label8.setPreferredSize(new Dimension(280,24));
        label8.setBounds(new Rectangle(16, 45, 350, 20));
        label8.setVisible(true);
        jPanel2.setFont(new java.awt.Font("Arial", 0, 11));
        jPanel2.setBorder(titledBorder2);
        jPanel2.setBounds(new Rectangle(0, 0, 400, 300));
        jPanel2.setLayout(null);
        jPanel2.setPreferredSize(new Dimension(400, 300));
        jPanel2.setFont(new java.awt.Font("Dialog", 0, 12));
        // Starts hidden so that only the form panel shows when the dialog opens.
        jPanel2.setVisible(false);
        jLabel5.setBackground(Color.gray);
        jLabel5.setFont(new java.awt.Font("Arial", 1, 11));
        jLabel5.setForeground(Color.white);
        jLabel5.setOpaque(true);
        jLabel5.setText(model.cipherprop.getProperty("pc.bar.title"));
        jLabel5.setBounds(new Rectangle(12, 16, 362, 19));
        jLabel5.setDebugGraphicsOptions(0);
        jLabel6.setDebugGraphicsOptions(0);
        jLabel6.setBounds(new Rectangle(12, 6, 362, 19));
        jLabel6.setText(" "+model.cipherprop.getProperty("pc.bar.title"));
        jLabel6.setOpaque(true);
        jLabel6.setForeground(Color.white);
        jLabel6.setFont(new java.awt.Font("Arial", 1, 11));
        jLabel6.setBackground(Color.gray);
        // The weights of 1.0 with BOTH fill, plus internal padding of 390x290, make panel1 take
        // the whole content pane.
        getContentPane().add(panel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 390, 290));


		panel1.add(jPanel1, null);

        jPanel1.add(newPwdLabel, null);
        jPanel1.add(oldPwdLabel, null);
        jPanel1.add(confirmPwdLabel, null);
        jPanel1.add(changeButton, null);
        jPanel1.add(cancelButton, null);
        jPanel1.add(jLabel6,null);
        jPanel1.add(oldpassword, null);
        jPanel1.add(confirmpassword, null);
        jPanel1.add(newpassword, null);
        panel1.add(jPanel2, null);
        jPanel2.add(progressBar);
        jPanel2.add(label8);
        jPanel2.add(jButton2);
        jPanel2.add(jLabel5, null);
        jPanel1.setPreferredSize(new Dimension(400, 400));
        jPanel1.setFont(new java.awt.Font("Dialog", 0, 12));
        // Adding jPanel1 again moves it to the end of panel1's child list, so jPanel2 ends up
        // first in z-order and paints over the form when it is made visible.
        panel1.add(jPanel1, null);
        panel1.setVisible(true);
        // Sets the size to a fixed 400x300 to match the absolute bounds used above.
        this.updateSize();
        this.validate();
    }
/**
 * Field content is checked before the match test. validateForm shows its own message for each
 * failure, so a false result here needs no further dialog. Only a return of 1 from changeProcess
 * closes the dialog and calls mainWindow.progressMonitor(); any other result leaves the dialog
 * open for another try.
 */
public void changeAction(){
    if(validateForm()){
        if(validateField()){
            log.info("input valid");
            int resStatus=changeProcess();
            if(resStatus==1){
                dispose();
                mainWindow.progressMonitor();
            }

        }
        else
        {
            Dialog.message(45);
        }

    }

}
public void updateSize(){
  this.setSize(400, 300 );

}
/**
 * Compares the new and confirmation values exactly and case-sensitively. Two empty fields would
 * match, but validateForm rejects empty fields before this runs.
 */
public boolean validateField(){
    boolean flag=false;
    String confirmPwd=new String(confirmpassword.getPassword());
    String newPwd= new String (newpassword.getPassword());
    if(confirmPwd.equals(newPwd))
    {
        flag=true;
    }
return flag;
}

/**
 * Checks the old, new and confirmation fields in that order and stops at the first failure,
 * showing that field's message, focusing it and returning false. Each field must have 1 to 30
 * characters and no apostrophe or backslash. The old and new fields must also have at least 8
 * characters, and the old and new values must differ. The new field is checked for characters
 * before length, so "ab'" reports special characters rather than a short password. The
 * confirmation field has no minimum length here, because validateField later requires it to equal
 * the new value, which is already at least 8 characters long.
 */
public boolean validateForm(){

    String oldPwd= new String(oldpassword.getPassword());
    String newPwd= new String (newpassword.getPassword());
    String confirmPwd= new String(confirmpassword.getPassword());
    int maxlen=30;
 //-----old password--------------
    if(oldPwd.length()==0 || oldPwd.length()>maxlen)
    {
      if(oldPwd.length()==0)
      {
        log.info ("Old password field is empty.");
		Dialog.message(49);
        oldpassword.requestFocus();
        return false;
      }
      else{
        log.info ("Old password exceeds maximum size.");
		Dialog.message(50);
        oldpassword.requestFocus();
        return false;
      }
    }
    // Example: an old password of "secret1" is 7 characters long and stops here with message 78.
    if(oldPwd.length()<8)
    {
        log.info ("Old password must contain 8 characters.");
        Dialog.message(78);
        oldpassword.requestFocus();
        return false;
    }
    if(oldPwd.indexOf("'")>=0 || oldPwd.indexOf("\\")>= 0)
    {
        log.info ("Old Password contains special characters.");
        Dialog.message(51);
        oldpassword.requestFocus();
        return false;
    }

 //-------------------new password entry----------------------
    if(newPwd.length()==0 || newPwd.length()> maxlen)
    {
      if(newPwd.length()==0)
      {
        log.info ("New password field is empty.");
		Dialog.message(52);
        newpassword.requestFocus();
        return false;
		}
		else{
        log.info ("New password exceeds maximum size.");
		Dialog.message(53);
        newpassword.requestFocus();
        return false;
      }
    }
    if(newPwd.indexOf("'")>=0 || newPwd.indexOf("\\")>= 0)
    {
        log.info ("New Password contains special characters.");
        Dialog.message(54);
        newpassword.requestFocus();
        return false;
    }
if(newPwd.length()<8)
    {
        log.info ("New password must contain 8 characters.");
        Dialog.message(79);
        newpassword.requestFocus();
        return false;
    }

//-------checking for confirm password---------------------

    if(confirmPwd.length()==0 || confirmPwd.length()> maxlen)
    {
      if(confirmPwd.length()==0)
      {
        log.info ("Confirm New password field is empty.");
		Dialog.message(55);
        confirmpassword.requestFocus();
        return false;
		}
		else{
        log.info ("Confirm New password exceeds maximum size.");
		Dialog.message(56);
        confirmpassword.requestFocus();
        return false;
      }
    }
    if(confirmPwd.indexOf("'")>=0 || confirmPwd.indexOf("\\")>= 0)
    {
        log.info ("Confirm New Password contains special characters.");
        Dialog.message(57);
        confirmpassword.requestFocus();
        return false;
    }
    // Runs only after all three fields pass on their own, so reusing the old password is reported
    // last.
    if(oldPwd.equals(newPwd))
    {
        log.info ("Old and New password are same.");
        Dialog.message(80);
        newpassword.requestFocus();
        return false;
    }
return true;

}
/**
 * Sends the MD5 form of the old password to model.CheckPWD_URL as a serialized Java String and
 * returns 1 only for a 2xx status. A 302 shows message 19 and disposes the main window, while 407
 * and 409 each have their own message. Any other status logs the code and shows message 16. Any
 * exception shows message 16 and ends the JVM through System.exit(0).
 */
public int changeProcess(){
  log.info ("In change process.");
  int success=0;
  try{

  String oldPwd=new String (oldpassword.getPassword());
  String MD5Pwd=getMD5Pwd(oldPwd);

      URLConnection connection = conn.getURLConnection(mainWindow.sessInfo,model.CheckPWD_URL);
      HttpURLConnection httpConnection = (HttpURLConnection) connection;
      // The object stream must be written and closed before getResponseCode, which completes the
      // request and waits for the server's status.
      ObjectOutputStream oos= new ObjectOutputStream (connection.getOutputStream());
      oos.writeObject(MD5Pwd);
      oos.flush();
      oos.close();
      log.info( "Sending request to server.");
      int serverstatus=httpConnection.getResponseCode();
      log.info("Response status code "+ serverstatus);
      // Example: a status of 302 reaches this branch; 200 or 204 fall through to the 2xx test and
      // return 1.
      if(serverstatus==HttpURLConnection.HTTP_MOVED_TEMP) //302
      {
        Dialog.message(19);
        mainWindow.dispose();
      }
      else if(serverstatus==HttpURLConnection.HTTP_PROXY_AUTH)//407 
      {
        Dialog.message(46);
      }
      else if(serverstatus==HttpURLConnection.HTTP_CONFLICT)	//409
      {
       Dialog.message(47);
      }
      else if(serverstatus>=200 && serverstatus<300){
		  	  success=1;
      		}
      else{
        log.error("Old password check failed with status "+ serverstatus);
        Dialog.message(16);
      }

  }

  catch(Exception e)
  {
    Dialog.message(16);
    System.exit(0);
  }
  return success;
}
/**
 * The closing branch does nothing, so the superclass applies the dialog's default close operation.
 */
protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
    }
    super.processWindowEvent(e);
}


    /**
     * Required by the ActionListener interface; the buttons use their own anonymous listeners, so
     * this method does nothing.
     */
    public void actionPerformed(ActionEvent e)
    {
    }

    /**
     * Re-encrypts the user's keys under the new password and returns a status text. The chain is
     * getPubKey, encryptPubKeyWithNewPwd, sendPubKey and then checkKeys. On "Y" it continues with
     * getKeys, doit("C"), sendKeys and changePwd, reporting to progressBar. On "N" it continues
     * with changeSecretKey and changePwd. Each failed step logs userId_corpId with the step name
     * and sets the failure text.
     */
    public String DecryptAndEncrypt(JProgressBar progressBar)
    {
        String message = "";

       //getting passwords
       String oldPwd=new String (oldpassword.getPassword());
       String newPwd = new String(newpassword.getPassword());
       // the PEP (encryptPubKeyWithNewPwd) is made from the session password: the new one
       mainWindow.sessInfo.setPassword(newPwd);

       //getting MD5 passwords
       String MD5oldPwd=getMD5Pwd(new String(oldpassword.getPassword()));
            String MD5newPwd=getMD5Pwd(new String(newpassword.getPassword()));
            String respMsg = "";

            // Built after the session password is replaced, so the decryptor sees the new password
            // in sessInfo.
            decryptor = new DecryptAndEncryptPwd(oldPwd, newPwd, mainWindow.sessInfo);

            // Get priv key and sec key locally, decrypt and then encrypt with new passwd
            // and store in DB.
            boolean getPubkey = decryptor.getPubKey();
            if(getPubkey)
            {
                boolean encryptPubKey = decryptor.encryptPubKeyWithNewPwd();
                if(encryptPubKey)
                {
                    boolean sendPubKey = decryptor.sendPubKey();
                    if(sendPubKey)
                    {
                        // Any answer other than "Y" or "N" matches neither branch, leaving respMsg
                        // empty; the session password is then restored and "" is returned.
                        String runKeys = decryptor.checkKeys(message);
                        if(runKeys.equals("Y"))
                        {
                            boolean getKeys = decryptor.getKeys("", progressBar);
                            if(getKeys)
                            {
                                boolean doit = decryptor.doit("C", progressBar);
                                if(doit)
                                {
                                    boolean sendKeys = decryptor.sendKeys("", progressBar);
                                    if(sendKeys)
                                    {
                                        // The server-side password is updated only after every key
                                        // has been re-encrypted and sent, so a failure earlier in
                                        // the chain leaves the stored password unchanged.
                                        boolean updatePwdInDB = decryptor.changePwd(MD5oldPwd, MD5newPwd);
                                        if(updatePwdInDB)
                                            respMsg = "Password Changed Successfully.";
                                        else
                                        {
                                            log.error(model.userId+"_"+model.corpId+"  Problem updating new password in database.");
                                            respMsg = "Change password failed.";
                                        }
                                    }
                                    else
                                    {
                                        log.error(model.userId+"_"+model.corpId+"  Problem sending keys to server.");
                                        respMsg = "Change password failed.";
                                    }
                                }
                                else
                                {
                                    log.error(model.userId+"_"+model.corpId+"  Problem decrypting and encrypting keys.");
                                    respMsg = "Change password failed.";
                                }
                            }
                            else
                            {
                                log.error(model.userId+"_"+model.corpId+"  Problem getting keys.");
                                respMsg = "Change password failed.";
                            }
                        }
                        else
                        if(runKeys.equals("N"))
                        {
                            log.error(model.userId+"_"+model.corpId+"  No Keys.");
                                        boolean changeSecretKeys = decryptor.changeSecretKey();
                                        if(changeSecretKeys)
                                        {
                                            boolean updatePwd = decryptor.changePwd(MD5oldPwd, MD5newPwd);
                                            if(updatePwd)
                                                respMsg = "Password Changed Successfully.";
                                            else
                                            {
                                                log.error(model.userId+"_"+model.corpId+"  Problem updating new password in database.");
                                                respMsg = "Change password failed.";
                                            }
                                        }
                                        else
                                        {
                                            log.error(model.userId+"_"+model.corpId+"  Problem decrypting and encrypting secret keys.");
                                            respMsg = "Change password failed.";
                                        }
                         }
                        }
                        else
                        {
                            log.error(model.userId+"_"+model.corpId+"  Problem sending PEP key.");
                            respMsg = "Change password failed.";
                        }
                }
                else
                {
                    log.error(model.userId+"_"+model.corpId+"  Problem in decrypting and encrypting.");
                    respMsg = "Change password failed.";
                }
            }
            else
            {
                log.error(model.userId+"_"+model.corpId+"  Problem getting pubKey.");
                respMsg = "Change password failed.";
            }
       // Success is detected by the exact text, so any other result, including "", puts the old
       // password back into the session.
       if(!respMsg.equals("Password Changed Successfully."))
           mainWindow.sessInfo.setPassword(oldPwd);
       return respMsg;
    }
    /**
     * Hashes the platform-default byte encoding of the password with MD5 and returns the digest as
     * a BigInteger in decimal. BigInteger(byte[]) reads the bytes as signed two's complement, so a
     * digest whose first byte is 0x80 or above gives a negative number with a leading '-'. Leading
     * zero bytes are dropped, so the string length varies. On any exception, including a null
     * argument, it logs and returns "".
     */
    public String getMD5Pwd(String normalPwd)
    {
        String MD5Pwd="";
        try{
            MessageDigest m= MessageDigest.getInstance("MD5");
            m.reset();
            m.update(normalPwd.getBytes());
            byte[] Pwdbytes=m.digest();
            BigInteger bi=new BigInteger(Pwdbytes);
            MD5Pwd=bi.toString();
        }catch(Exception e){
            log.error(" Problem getting MD5 password 1111.");
        }
        return MD5Pwd;
    }
}
