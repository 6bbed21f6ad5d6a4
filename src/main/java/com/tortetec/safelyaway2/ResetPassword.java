/*
 * Runs a modal dialog that resets a chosen user's password. The admin browses to a serialized
 * private key file, picks a user from a list fetched from the server, and submits; the dialog then
 * closes and a background thread calls the owner window's resetProgressMonitor. resetPwd chains
 * server round-trips that share files in model.userDir. getPEP downloads PEP.ser, Decrypt writes
 * the plaintext to oldpwd, getOldpwd reads it and checkPwds compares its MD5 with the server's. On
 * success, DecryptAndEncryptPwd may re-key stored keys, then getPubKey, sendPwdEncWithPubKey and
 * changeDBPwd finish the reset. The priKey field and the combo box's selected user are state read
 * across these steps, so their values must be set before resetPwd runs.
 */
package com.tortetec.safelyaway2;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Serves as its own ActionListener, though the Submit and Cancel buttons use anonymous listeners.
 * Each network method treats a failure to open the connection as fatal and calls System.exit(0).
 */
public class ResetPassword extends JDialog implements ActionListener {
  Category log = Category.getInstance(ResetPassword.class.getName());
  ClientApplication model;
  /**
   * Opens every server connection here, always with a session and a URL taken from vs.sessInfo or
   * model.
   */
  GetConnection conn = new GetConnection();
  
  /**
   * Hashes the recovered password in checkPwds and signs PEP.ser in sendPwdEncWithPubKey.
   */
  MD5Signature md5 = new MD5Signature();
  JPanel jPanel1 = new JPanel();
  ImageIcon image1 = new ImageIcon();
  String product = "Ciphersync Client";
  String version = "1.0";
  String copyright = "Copyright (c) 2004";

  String comments = "";
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  JLabel headerLabel;
  File[] selected;
  MainUI vs;
  File myfile;
  private Vector pendingVector;
  boolean deleteFileSelectedFlag = false;
  DecimalFormat dFormat;
  int totalSize = 0;
  Vector pathVector = new Vector(32768, 32768);
  HashMap hashMap = new HashMap();
  ArrayList filePaths = new ArrayList();
  ArrayList vecArr;
  long showlength = 0;
  ArrayList arrList;
  ArrayList arrayList;
  Hashtable ht;
  BigDecimal storageOccupied = new BigDecimal(0);
  BigDecimal totalFileSizeDeleted = new BigDecimal(0);
  File fileInfoList;
  GetDatabaseInfo gdi;
  /**
   * Filled by getUsers in the constructor and used as the combo box items. When no other user is
   * returned it holds one empty string, so the combo is never built from null.
   */
  public String[] users = null;
  public String un,
      fn,
      ln,
      em,
      space,
      addr1,
      addr2,
      addr3,
      pc,
      coun;
  JTextField jTextField1 = new JTextField();
  JButton jButton1 = new JButton();
  /**
   * Set by the Submit handler from the chosen key file and read by Decrypt; it stays null until
   * Submit loads a key.
   */
  PrivateKey priKey = null;
  DataInputStream dis;
  DataOutputStream dos;
  JScrollPane DLSp1;
  JScrollPane RTSp1;
  JScrollPane SFSp1;
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JPanel jPanel2 = new JPanel();
  JButton aUB1 = new JButton();
  Border border1;
  TitledBorder titledBorder3;
  JLabel headerLabel1;
  JComboBox aUJcb1;
  JButton aUB2 = new JButton();

  /**
   * Registers the Bouncy Castle provider and loads the user list before buildUI, because buildUI
   * builds the combo box from users. Security.addProvider does nothing when the provider is
   * already installed, so repeated dialogs do not add duplicates.
   */
  public ResetPassword(MainUI vs) {
    super(vs);
    this.vs = vs;

    Security.addProvider(new BouncyCastleProvider());
    users = getUsers();
    // main window and the window listener
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    try {

      // The look and feel is installed before buildUI creates components, so the new widgets pick
      // it up. Any exception here or in buildUI is only printed, which can leave the dialog
      // without its controls.
      JDialog.setDefaultLookAndFeelDecorated(true);

      AlloyLookAndFeel.setProperty("alloy.licenseCode",
                                   "ALLOY_LICENSE_CODE_PLACEHOLDER");

      Color a = new Color(142, 202, 251);
      Color b = new Color(245, 246, 247);
      Color c = new Color(245, 246, 247);
      Color e = new Color(237, 26, 45);
      Color f = new Color(184, 196, 206);
      Color g = new Color(108, 170, 214);

      Color h = new Color(237, 26, 45);
      Color i = new Color(237, 26, 45);

      String[] families = {
          "Arial", "Verdana", "Helvetica"};

      com.incors.plaf.alloy.themes.FamilyFontTheme family = new com.incors.plaf.alloy.themes.FamilyFontTheme(families, 12, 10);

      GlassTheme s = new GlassTheme();

      AlloyLookAndFeel looknfeel = new AlloyLookAndFeel(s);

      // UIManager.setLookAndFeel changes the look and feel for the whole application, not only for
      // this dialog.
      UIManager.setLookAndFeel(looknfeel);
      buildUI();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Passes a null owner. getUsers still reads vs.sessInfo, so this path depends on how that null
   * reference behaves.
   */
  ResetPassword() {
    this(null);
  }

  /**
   * Uses absolute positioning: jPanel1 and jPanel2 have null layouts, so each control is placed
   * only by its setBounds rectangle. Labels and button texts come from model.cipherprop keys, and
   * a missing key gives null text.
   */
  private void buildUI() throws Exception {
    aUJcb1 = new JComboBox(users);
		
    titledBorder1 = new TitledBorder("");
    Border b1 = BorderFactory.createEtchedBorder(Color.white,
                                                 new Color(156, 156, 158));
		
    titledBorder2 = new TitledBorder(b1, model.cipherprop.getProperty("rp.border.title"));
		
    border1 = BorderFactory.createEmptyBorder();
    titledBorder3 = new TitledBorder(border1, "Reset Password");
		
    headerLabel1 = new JLabel("");
    setTitle(model.cipherprop.getProperty("window.title"));

    getContentPane().setLayout(gridBagLayout1);
    jPanel1.setLayout(null);
    jPanel1.setBounds(new Rectangle(0, 0, 400, 300));
    jPanel1.setBorder(null);

    jLabel9.setFont(new java.awt.Font("Arial", 0, 11));
    jLabel9.setText(model.cipherprop.getProperty("rp.lbl1"));
    jLabel9.setBounds(new Rectangle(18, 35, 250, 15));
		
    jTextField1.setFont(new java.awt.Font("Arial", 0, 11));
    jTextField1.setEditable(false);
    jTextField1.setText("");
    jTextField1.setBounds(new Rectangle(18, 56, 272, 23));
		
    jButton1.setBounds(new Rectangle(300, 56, 79, 23));
    jButton1.setFont(new java.awt.Font("Arial", 0, 11));
    jButton1.setText(model.cipherprop.getProperty("rp.browseBtn"));
    jButton1.addActionListener(new java.awt.event.ActionListener() {

      // When myfile is null, JFileChooser opens in its default directory. Only the selected file's
      // absolute path is copied into the read-only text field, and the dialog's return value is
      // not checked.
      public void actionPerformed(ActionEvent ae) {
        log.info(vs.userId + "_" + vs.corpId +
                 " -- "
                 + " Browse button pressed.");
        JFileChooser chooser = new javax.swing.JFileChooser();
        chooser.setCurrentDirectory(myfile);
				
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = chooser.showOpenDialog(jPanel2);
				
        if (chooser.getSelectedFile() != null) {
          jTextField1.setText(chooser.getSelectedFile().getAbsolutePath());
        }
      }
    });

    jLabel8.setFont(new java.awt.Font("Arial", 0, 11));
    jLabel8.setText(model.cipherprop.getProperty("rp.lbl2"));
    jLabel8.setBounds(new Rectangle(87, 97, 121, 26));
		
    aUJcb1.setBounds(new Rectangle(121, 277, 144, 19));
    aUJcb1.setFont(new java.awt.Font("Arial", 0, 11));
    aUJcb1.setBounds(new Rectangle(233, 97, 146, 26));
		
    jPanel2.setLayout(null);
    jPanel2.setBounds(new Rectangle(4, 0, 385, 385));

    aUB1.setBounds(new Rectangle(200, 250, 79, 23));
    aUB1.setFont(new java.awt.Font("Arial", 0, 11));
    aUB1.setText(model.cipherprop.getProperty("rp.submitBtn"));
    aUB1.addActionListener(new java.awt.event.ActionListener() {
      // Checks in a fixed order: an empty path shows message 72. The file must then deserialize as
      // a PrivateKey; any failure, including a ClassCastException, shows message 88. Only then is
      // a missing user checked, which shows message 71. priKey is set before the user check, so it
      // can hold a key even when the user check fails.
      public void actionPerformed(ActionEvent ae) {
        System.out.println("Submit pressed");
        int result = 0;
      
        String prpath = jTextField1.getText();
        log.info("PRIKEY " + prpath);
        if (prpath == null || prpath.equalsIgnoreCase("") ){
         log.info("Click Browse and select filename.");
         Dialog.message(72);
         return;
         }
         
         String nom = (String) aUJcb1.getSelectedItem();
         
         try {

                              ObjectInputStream li = new ObjectInputStream(new FileInputStream(new File(jTextField1.getText())));

                              priKey = (PrivateKey) li.readObject();
                              li.close();

                           } catch (Exception exc) {
                              Dialog.message(88);
                              return;
                           }

                           if (nom == null || nom.equalsIgnoreCase("")) {

                              log.info("UserName not selected");

                              Dialog.message(71);

                              return;

                           }
                           // The dialog is disposed before the thread starts, so the reset runs
                           // with this window hidden. The thread still reads this instance's
                           // priKey and combo selection.
                           dispose();
                           new ResetProgressThread(ResetPassword.this).start();
      }
				
    });

    aUB1.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode() == ke.VK_ENTER) {						}
      }
    });
		
    headerLabel1.setBounds(new Rectangle(12, 6, 367, 19));
    headerLabel1.setText(" " + model.cipherprop.getProperty("rp.bar.title"));
    headerLabel1.setOpaque(true);
    headerLabel1.setForeground(Color.white);
    headerLabel1.setFont(new java.awt.Font("Arial", Font.BOLD, 11));
    headerLabel1.setBackground(Color.gray);
		
    // Any key pressed while the Cancel button has focus closes the dialog, not only Enter or
    // Space.
    aUB2.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent ke) {
        dispose();
      }
    });
		
    aUB2.setBounds(new Rectangle(300, 250, 79, 23));
    aUB2.setFont(new java.awt.Font("Arial", 0, 11));
    aUB2.setText(" " + model.cipherprop.getProperty("fb.cancelBtn"));
    aUB2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        aUB2_actionPerformed(ae);
      }
    });
		
    // Fills the only grid cell in both directions. The internal padding of 400 by 300 makes the
    // panel's preferred size at least that large, which matters because the null-layout panel
    // reports no size of its own.
    getContentPane().add(jPanel1,
                         new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                                , GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets(0, 0, 0, 0), 400, 300));

    jPanel1.add(jPanel2, null);
    jPanel2.add(jLabel9, null);
    jPanel2.add(jTextField1, null);
    jPanel2.add(jButton1, null);
    jPanel2.add(headerLabel1, null);
    jPanel2.add(aUB1, null);
    jPanel2.add(aUJcb1, null);
    jPanel2.add(aUB2, null);
    jPanel2.add(jLabel8, null);
    setResizable(true);
		
  }

  public void displayError(String message, String title) {
    JOptionPane.showMessageDialog(null, message, title,
                                  JOptionPane.ERROR_MESSAGE);
  }

  /**
   * showMessageDialog blocks until it is dismissed, so the focus request runs only after the user
   * closes the error.
   */
  public void displayErrorFocus(String message, String title,
                                JTextField field) {
    JOptionPane.showMessageDialog(null, message, title,
                                  JOptionPane.ERROR_MESSAGE);
    field.requestFocus();
  }

  /**
   * Returns 1 only when every step in the chain succeeds, and otherwise 0 after logging the first
   * failing step. When checkKeys answers "Y", the chain is getKeys, doit("R"), sendKeys,
   * getPubKey, sendPwdEncWithPubKey, changeDBPwd. When it answers "N", the first three are
   * skipped. Any other answer logs an error and returns 0. For example, if getPEP succeeds,
   * checkKeys gives "N" and changeDBPwd gets a 200, the result is 1.
   */
  public int resetPwd(JProgressBar progressBar) {

    int isDone = 0;
    String res = "";

      if (getPEP()) {

        // getOldpwd yields "" when the file is missing or the MD5 check fails, so an empty string
        // here means the recovered password was not verified.
        String ppd = getOldpwd();	//decrypted oldpwd
        log.info("old pwd = ***");
        if (ppd == null || ppd.equals("")) {
          log.error(model.userId + "_" +
                    model.corpId +
                    " problem getting old pwd.");
          return isDone;
        }

        log.info(model.userId + "_" + model.corpId +
                 "  selected user name " + (String) aUJcb1.getSelectedItem());

        // The recovered password and the fixed string "backup" are passed as constructor
        // arguments. The progress bar is forwarded so the key steps can report progress.
        DecryptAndEncryptPwd daep = new DecryptAndEncryptPwd(ppd, "backup", vs.sessInfo);
        String rs = daep.checkKeys((String) aUJcb1.getSelectedItem());



        if (rs.equals("Y")) {		//if  keys in Server
          if (daep.getKeys((String) aUJcb1.getSelectedItem(), progressBar)) {
            if (daep.doit("R", progressBar)) {
              if (daep.sendKeys((String) aUJcb1.getSelectedItem(), progressBar)) {
                if (getPubKey(vs.sessInfo)) {
                  if (sendPwdEncWithPubKey(model.PwdEncPub_URL, vs.sessInfo)) {
                    if (changeDBPwd(model.ResetPwd_URL)) {
                      isDone = 1;
                    }
                  }
                  else {
                    log.error(model.userId + "_" +
                              model.corpId +
                              "  Problem sending PEP keys to server.");
                  }
                }
                else {
                  log.error(model.userId + "_" +
                            model.corpId +
                            "  Problem getting pub key.");
                }
              }
              else {
                log.error(model.userId + "_" +
                          model.corpId +
                          "  Problem sending keys to server.");
              }
            }
            else {
              log.error(model.userId + "_" +
                        model.corpId +
                        "  Problem decrypting and encrypting keys.");
            }
          }
          else {
            log.error(model.userId + "_" +
                      model.corpId +
                      "  Problem getting keys.");
          }


        }

        else if (rs.equals("N")) {		//if no keys in server
          log.info(model.userId + "_" + model.corpId + "  No keys in server.");
          if (getPubKey(vs.sessInfo)) {
            if (sendPwdEncWithPubKey(model.PwdEncPub_URL, vs.sessInfo)) {
              if (changeDBPwd(model.ResetPwd_URL)) {
                isDone = 1;
              }
            }
            else {
              log.error(model.userId + "_" +
                        model.corpId +
                        "  Problem sending PEP keys to server.");
            }
          }
          else {
            log.error(model.userId + "_" +
                      model.corpId +
                      "  Problem getting pub key.");
          }


        }

        else {
          log.error(model.userId + "_" +
                    model.corpId +
                    "  Problem checking no of keys in server.");
        }

      }
      else {
        log.error(model.userId + "_" +
                  model.corpId +
                  "  Problem Receving PEP key.");

      }
      return isDone;
      }
  /**
   * Writes the selected user name as a serialized String. The whole response is streamed in
   * 1024-byte chunks into PEP.ser under userDir, replacing any earlier file. It returns true only
   * if that file is non-empty and Decrypt succeeds. A 302 only logs and shows message 19; reading
   * still continues and any resulting error is caught and logged, so the result stays false.
   */
  public boolean getPEP() {
    boolean getDone = false;
    String bRet = "";
    try {
      TreeMap snapshot = new TreeMap();
      URLConnection urlConn = conn.getURLConnection(vs.sessInfo,
          model.GetPEPKey_URL);
      HttpURLConnection con = (HttpURLConnection) urlConn;
			
      ObjectOutputStream dos = new ObjectOutputStream(urlConn.getOutputStream());
      dos.writeObject((String) aUJcb1.getSelectedItem());
			
      dos.close();
			
			
      try {
        //getResponseCode api returns error code of the response. 302 specifies session time out .
        if (con.getResponseCode() == 302) {
          log.info(model.userId + "_" +
                   model.corpId + "  Session timeout.");
          Dialog.message(19);
        }
        DataInputStream dis = new DataInputStream(urlConn.getInputStream());
				
        try {

          byte buffer[] = new byte[1024];
          int sendCount = 0;
          int mysize = 0;

          FileOutputStream fos = new FileOutputStream(model.userDir + File.separator + "PEP.ser");
          while ( (sendCount = dis.read(buffer, 0, buffer.length)) != -1) {
            fos.write(buffer, 0, sendCount);
					}

          fos.close();
          File file = new File(model.userDir + File.separator + "PEP.ser");

          if (file.exists() && file.length() > 0) {
            log.info(model.userId + "_" +
                     model.corpId + "  Received PEP key successfully.");
            if (Decrypt(model.userDir + File.separator + "PEP.ser")) {
              log.info(model.userId + "_" +
                       model.corpId + "  PEP key decrypted successfully.");
              getDone = true;
            }

            else {
              log.info(model.userId + "_" +
                       model.corpId + "  Problem decrypting PEP key.");
              getDone = false;
            }

          }
          else {
            log.info(model.userId + "_" +
                     model.corpId + "  Problem Receiving PEP key.");
            getDone = false;
          }
        }
        catch (java.lang.SecurityException se) {}
				
        catch (java.io.IOException ex) {
          log.error(model.userId + "_" +
                    model.corpId + "  problem reading PEP key." + ex);
        }
      }

      catch (Exception e) {
        log.error(model.userId + "_" +
                  model.corpId + "  Problem in getting response." + e);
      }

    }
    catch (Exception e) {
      log.error("Problem connecting to server." + e);
      Dialog.message(16);
      System.exit(0);
    }
    return getDone;
  }
	
  /**
   * Reads the whole file into an array sized from File.length with a single read call. It decrypts
   * with priKey under model.algorithm and writes the plaintext to userDir/oldpwd. It returns true
   * only when oldpwd ends up non-empty. Cipher errors show message 88 and are logged. I/O errors
   * are only logged, and any other exception is printed, so the caller sees false in all three
   * cases.
   */
  public boolean Decrypt(String provp) {

    boolean res = false;

    try {

      System.out.println("filePath" + provp);
      FileInputStream f = new FileInputStream(new File(provp));
      byte[] input = new byte[(int) new File(provp).length()];
      f.read(input);
      f.close();
			
			
      Cipher cipher = Cipher.getInstance(model.algorithm);
      cipher.init(Cipher.DECRYPT_MODE, priKey);
      byte[] decrypted = cipher.doFinal(input);
			
			
      File proFile = new File(model.userDir + File.separator + "oldpwd");
      FileOutputStream fos = new FileOutputStream(proFile);
      fos.write(decrypted);
      fos.flush();
      fos.close();
			
      if (proFile.exists() && proFile.length() > 0) {
        res = true;

      }
      else {
        log.error(model.userId + "_" +
                  model.corpId + "  old pwd file not created.");
      }

    }
    catch (NoSuchAlgorithmException ne) {
      Dialog.message(88);
      log.error(model.userId + "_" +
                model.corpId + "  Catch No Such Algorithm Exception.");
    }
    catch (NoSuchPaddingException ne) {
      Dialog.message(88);
      log.error(model.userId + "_" +
                model.corpId + "  Catch No Such Padding Exception.");
    }
    catch (InvalidKeyException ne) {
      Dialog.message(88);
      log.error(model.userId + "_" +
                model.corpId + "  Catch No Invalid Key Exception.");
    }
    catch (IllegalBlockSizeException ne) {
      Dialog.message(88);
      log.error(model.userId + "_" +
                model.corpId + "  Catch IllegalBlockSizeException.");
    }
    catch (BadPaddingException ne) {
      Dialog.message(88);
      log.error(model.userId + "_" +
                model.corpId + "  Catch BadPaddingException.");
    }
    catch (java.io.IOException exp) {
      log.error(model.userId + "_" +
                model.corpId + "  Catch IO Exception.");
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
		
    return res;
  }


  /**
   * The oldpwd file is deleted as soon as it is read, before checkPwds runs, so it is gone whether
   * the check passes or fails. The bytes become a String in the platform default charset. The
   * result is the password only when checkPwds accepts it. It is "" on mismatch, on an I/O error,
   * or when the file is missing or empty; only the missing or empty case shows message 88.
   */
  public String getOldpwd() {
    String oldpwd = "";
    try {
      File pwdFile = new File(model.userDir + File.separator + "oldpwd");
      if (pwdFile.exists() && pwdFile.length() > 0) {
        DataInputStream dis = new DataInputStream(new FileInputStream(
            pwdFile));
        byte[] buffer = new byte[(int) pwdFile.length()];
        dis.read(buffer);
        dis.close();
        pwdFile.delete();
				
        oldpwd = new String(buffer);
        log.info("Old password ***");
        if (checkPwds(oldpwd)) {
          return oldpwd;
        }
        else {
          oldpwd = "";
        }

      }
      else {
        Dialog.message(88);
      }

    }
		
    catch (java.io.IOException ie) {
      log.error(model.userId + "_" +
                model.corpId + "  Problem reading oldpwd file ." + ie);
    }

    catch (Exception e) {
      log.error(model.userId + "_" +
                model.corpId + "  Catch Exception." + e);
    }
    return oldpwd;
  }
  /**
   * Sends the selected user name as a length-prefixed byte block: an int count, then the name
   * bytes in the default charset. It reads back a length-prefixed value decoded as ISO-8859-1 and
   * compares it exactly with the local MD5 string. A mismatch shows message 88 and returns false.
   * A response error returns false, and a connection failure exits the application.
   */
  public boolean checkPwds(String opwd) {
    String retstr = "";
    try {
      log.info("old pwd  ***");
      String odwd = md5.getMD5Pwd(opwd);
			
      URLConnection urlConn;
      urlConn = conn.getURLConnection(vs.sessInfo, model.GetMd5Pwd_URL);
			
      HttpURLConnection con = (HttpURLConnection) urlConn;
			
      DataOutputStream pwdOut = new DataOutputStream(urlConn.
          getOutputStream());
      byte[] senderbytes = ( (String) aUJcb1.getSelectedItem()).
          getBytes();
      pwdOut.writeInt(senderbytes.length);
      pwdOut.write(senderbytes, 0, senderbytes.length);
			
			
      pwdOut.flush();
      pwdOut.close();
			
      try {
        if (con.getResponseCode() == 302) {
          log.info("  Session timeout.");
          Dialog.message(19);
        }
        DataInputStream is = new DataInputStream(urlConn.getInputStream());
				
				
        // The server's int prefix sets the array size, and readFully blocks until exactly that
        // many bytes arrive or the stream ends.
        byte[] inpMess = new byte[is.readInt()];
        is.readFully(inpMess, 0, inpMess.length);
        String ampwd = new String(inpMess, "ISO8859-1");
        log.info(" md5 old pwd ***");
        log.info(" db md5 pwd ***");
				
        if (ampwd.equals(odwd))
				{
          return true;
        }
        else
		{
         Dialog.message(88);
         return false;
        }	
				
      }
      catch (Exception e) {
        e.printStackTrace();
        log.error("  Problem in checking pwds." + e);
        return false;
      }
		
			
    }
    catch (Exception e) {
      log.error("Problem connecting to server." + e);
      Dialog.message(16);
      System.exit(0);
    }
	
	return true;
  }

  /**
   * Sends a single int 1 through an ObjectOutputStream as the request body. It saves the response
   * to userDir/<corpId>.pub, for example 42.pub when corpId is 42. It returns true only if that
   * file is non-empty; sendPwdEncWithPubKey then reads and deletes it.
   */
  public boolean getPubKey(SessionInfo sinfo) {
    boolean getpk = false;
    try {
      TreeMap snapshot = new TreeMap();
			
      URLConnection urlConn = conn.getURLConnection(sinfo,
          model.GetPubKey_URL);
      HttpURLConnection con = (HttpURLConnection) urlConn;
			
			
      ObjectOutputStream os = new ObjectOutputStream(urlConn.getOutputStream());
			
      os.writeInt(1);
      os.close();
			
      try {
        if (con.getResponseCode() == 302) {
          log.info(model.userId + "_" +
                   model.corpId + "  Session timeout.");
          Dialog.message(19);
        }
        DataInputStream dis = new DataInputStream(urlConn.getInputStream());
				
        try {
          byte buffer[] = new byte[1024];
          int sendCount = 0;
          int mysize = 0;
					
          File tFile = new File(model.userDir + File.separator + model.corpId + ".pub");
				
          FileOutputStream fos = new FileOutputStream(tFile);
				
          while ( (sendCount = dis.read(buffer, 0, buffer.length)) != -1) {
            fos.write(buffer, 0, sendCount);
          }
          fos.close();
          if (tFile.exists() && tFile.length() > 0) {
            log.info(model.userId + "_" +
                     model.corpId + "  Received pub key successfully.");
            getpk = true;
          }
					
        }
				
        catch (java.io.IOException ex) {
          log.error(model.userId + "_" +
                    model.corpId + "  Catch IOException receiving pub key." + ex);
        }
        catch (Exception ex) {
          log.error(model.userId + "_" +
                    model.corpId + "  Problem receiving pub key." + ex);
        }
      }
			
      catch (Exception exp) {
        log.error(model.userId + "_" +
                  model.corpId + "  Problem getting response." + exp);
      }
		
    }
		
    catch (Exception e) {
			e.printStackTrace();
      log.error("Problem connecting to server." + e);
      Dialog.message(16);
      System.exit(0);
    }
		
		
    return getpk;
  }
	
  /**
   * Encrypts the fixed string "backup" with the public key saved by getPubKey. The ciphertext
   * overwrites PEP.ser, which is then posted with its MD5 signature. proFile stays null if a
   * cipher exception is caught, and the method returns false before anything is sent. A missing or
   * unreadable .pub file is not among the inner catches, so it reaches the outer catch and exits
   * the application.
   */
  public boolean sendPwdEncWithPubKey(String url, SessionInfo sinfo) {
    boolean sendDone = false;
    try {
      TreeMap snapshot = new TreeMap();
			
      URLConnection urlConn = conn.getURLConnection(sinfo, url);
			
      HttpURLConnection con = (HttpURLConnection) urlConn;
      TreeMap snapshot1 = new TreeMap();
			
      File proFile = null;
      File file = new File(model.userDir + File.separator + model.corpId + ".pub");
			
      try {
		Security.addProvider(new BouncyCastleProvider());
        ObjectInputStream pis = new ObjectInputStream(new
            FileInputStream(new File(model.userDir + File.separator + model.corpId + ".pub")));
        // The file must hold a serialized PublicKey; any other object type throws a
        // ClassCastException, which falls through to the outer catch.
        PublicKey pblkey = (PublicKey) pis.readObject();
        pis.close();
			String nlpwd = "backup";
			byte[] plain = nlpwd.getBytes();
			
			Cipher cipher = Cipher.getInstance(model.algorithm);
			
			
			cipher.init(Cipher.ENCRYPT_MODE, pblkey);
			byte[] encrypted = cipher.doFinal(plain);
			proFile = new File(model.userDir + File.separator + "PEP.ser");
			FileOutputStream fos = new FileOutputStream(proFile);
			fos.write(encrypted);
			fos.flush();
			fos.close();
		}
		
      catch (NoSuchAlgorithmException ne) {
        log.error(model.userId + "_" +
                  model.corpId + "  Catch No Such Algorithm Exception.");
      }
      catch (NoSuchPaddingException ne) {
        log.error(model.userId + "_" +
                  model.corpId + "  Catch No Such Padding Exception.");
      }
      catch (InvalidKeyException ne) {
        log.error(model.userId + "_" +
                  model.corpId + "  Catch No Invalid Key Exception.");
      }
      catch (IllegalBlockSizeException ne) {
        log.error(model.userId + "_" +
                  model.corpId + "  Catch IllegalBlockSizeException.");
      }
      catch (BadPaddingException ne) {
        log.error(model.userId + "_" +
                  model.corpId + "  Catch BadPaddingException.");
      }
			
			
			
      if (proFile == null) {
        return sendDone;
      }
      if (proFile.exists() && proFile.length() > 0) {
        byte[] sign = md5.getMD5Sig(proFile.getAbsolutePath());
				
        // The signature bytes are read as a signed two's-complement number. A digest whose first
        // byte has its high bit set therefore yields a negative decimal string.
        BigInteger md5Sig = new BigInteger(sign);
				
        String sigStr = md5Sig.toString();
        
				log.info(model.userId + "_" +
                 model.corpId + " -- "
                 + "sending md5 signature " + md5Sig.toString());
				
				
        FileInputStream inFileStream = new FileInputStream(proFile);
        byte[] dataContent = new byte[(int) proFile.length()];
        inFileStream.read(dataContent);
        inFileStream.close();
        snapshot1.put("PEP.ser", dataContent);
				
        ObjectOutputStream dos = new ObjectOutputStream(urlConn.getOutputStream());
				
        // The server reads four objects in this order: the signature string, an empty string, the
        // user name, and a TreeMap holding the key "PEP.ser" with the encrypted bytes.
        dos.writeObject(sigStr);
        dos.writeObject("");
        dos.writeObject((String) aUJcb1.getSelectedItem());
				
        dos.writeObject(snapshot1);
				
        dos.flush();
        dos.close();
				
        // Removes the downloaded public key once its payload has been written.
        file.delete();
      }
			
      // Only 200 sets success; 302 shows message 19 and 415 shows message 82. HttpURLConnection
      // caches the status, so calling getResponseCode repeatedly does not send the request again.
      try {
        if (con.getResponseCode() == 302) {
          log.info(model.userId + "_" +
                   model.corpId + "  Session timeout.");
          Dialog.message(19);
        }
        else if (con.getResponseCode() == 415) {
          log.info(model.userId + "_" +
                   model.corpId + "  Sending PEP key failed.");
          Dialog.message(82);
        }
        else if (con.getResponseCode() == 200) {
          log.info(model.userId + "_" +
                   model.corpId + "  Getting restore keys object  successfully.");
          sendDone = true;
        }
      }
      catch (Exception exp) {
        log.error(model.userId + "_" +
                  model.corpId + "  Problem in getting response in keyManagement." + exp);
      }
		
    }
		
    catch (Exception e) {
      log.error("Problem connecting to server." + e);
      Dialog.message(16);
      System.exit(0);
    }
		
		
    return sendDone;
  }


  /**
   * Posts only the selected user name. A 200 response is the only case treated as success; 302
   * shows message 19, and other codes return false silently.
   */
  public boolean changeDBPwd(String url) {
    boolean changeDone = false;
		
    try {
      URLConnection urlConn = conn.getURLConnection(vs.sessInfo, url);
      HttpURLConnection con = (HttpURLConnection) urlConn;
			
			
      ObjectOutputStream os = new ObjectOutputStream(urlConn.getOutputStream());
      os.writeObject((String) aUJcb1.getSelectedItem());
      os.flush();
      os.close();
			
      try {
        if (con.getResponseCode() == 302) {
          log.info(model.userId + "_" +
                   model.corpId + "  Session timeout.");
          Dialog.message(19);
        }
        else if (con.getResponseCode() == 200) {
          log.info(model.userId + "_" +
                   model.corpId + "  Password reset successfully.");
          changeDone = true;
        }
      }
      catch (Exception e) {
        log.error(model.userId + "_" +
                  model.corpId + "  Problem reseting password." + e);
      }
    }
		
    catch (Exception e) {
      log.error("Problem connecting to server." + e);
      Dialog.message(16);
      System.exit(0);
    }
		
    return changeDone;
  }

  /**
   * Repeats the encryption step of sendPwdEncWithPubKey, but with a fixed "RSA" cipher instead of
   * model.algorithm. It does not send or delete anything. Failures are only printed, and the void
   * return gives callers no sign that PEP.ser was not rewritten.
   */
  public void encryptPubKeyWithNewPwd() {
    try {
		Security.addProvider(new BouncyCastleProvider());

      PublicKey pubKey = (PublicKey) new ObjectInputStream(new
          FileInputStream(new File(model.userDir + File.separator + model.corpId + ".pub"))).
          readObject();
						
	  Cipher cipher = Cipher.getInstance("RSA");
      cipher.init(Cipher.ENCRYPT_MODE, pubKey);
      byte[] encrypted = cipher.doFinal("backup".getBytes());
      FileOutputStream fos = new FileOutputStream(model.userDir + File.separator + "PEP.ser");
      fos.write(encrypted);
      fos.flush();
      fos.close();
	  }
    catch (Exception ex) {
		ex.printStackTrace();
    }
  }

  /**
   * Disposes on close before passing the event on, so the default close handling still runs
   * afterwards.
   */
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }

  void cancel() {
    dispose();
  }

  /**
   * Sends an int 1 and reads a count, then that many length-prefixed ISO-8859-1 names, skipping
   * the one equal to model.userId. For example, a count of 3 with the current user second leaves
   * an array of the other two names. A count of 0 or 1 yields a one-element array holding "". A
   * response error keeps any array already built, or else uses the same one-element fallback.
   */
  public String[] getUsers() {

    try {

      ArrayList users1 = new ArrayList();
      URLConnection urlConn = conn.getURLConnection(vs.sessInfo,
          model.GetUsers_URL);
      HttpURLConnection con = (HttpURLConnection) urlConn;
			
			
      DataOutputStream out = null;
      DataInputStream dis = null;
			
      try {
        out = new DataOutputStream(urlConn.getOutputStream());
        out.writeInt(1);
        out.flush();
				
        // On 302 the dialog is disposed, but reading still proceeds and a failure there falls to
        // the inner catch.
        if (con.getResponseCode() == 302) {
          log.info(vs.userId + "_" +
                   vs.corpId + "  Session timeout.");
          Dialog.message(19);
          dispose();
        }
				
        dis = new DataInputStream(urlConn.getInputStream());
        int cnt = dis.readInt();
				
        System.out.println(" no of user " + cnt);
				
        int count = 0;
        if (cnt > 1) {
          // the logged-in user is left out of the list
          users = new String[cnt - 1];
          for (int i = 0; i < cnt; i++) {
            byte[] inpMess = new byte[dis.readInt()];
            dis.readFully(inpMess, 0, inpMess.length);
            String user = new String(inpMess, "ISO8859-1");
						
            System.out.println("User  " + user );
            if ( !model.userId.equals(user)) {
              users[count] = user;
              count++;
            }
          }
        }
        else {
          users = new String[1];
          users[0] = "";
					
        }
				
        log.info(model.userId + "_" +
                 model.corpId + "  Getting userlist  successfully.");
				
      }
			
      catch (Exception e) {
        log.error(model.userId + "_" +
                  model.corpId + "  Problem in getting response in userlist." + e);
        if (users == null) {
          users = new String[1];
          users[0] = "";
        }
      }
    }
    catch (Exception ex2) {
		ex2.printStackTrace();
      log.error("Problem connecting to server." + ex2);
      Dialog.message(16);
      System.exit(0);
    }
    return users;
  }

  /**
   * Closes the dialog on any action delivered to this listener.
   */
  public void actionPerformed(ActionEvent e) {
    cancel();
  }

  void aUB1_actionPerformed(ActionEvent e) {}

  void aUB1_keyPressed(KeyEvent e) {}

  void aUB1_keyReleased(KeyEvent e) {}

  void aUB1_keyTyped(KeyEvent e) {}

  void aUB2_keyPressed(KeyEvent e) {}

  void aUB2_keyReleased(KeyEvent e) {}

  void aUB2_keyTyped(KeyEvent e) {}

  /**
   * Cancel only disposes the dialog; no reset step has started at that point.
   */
  void aUB2_actionPerformed(ActionEvent e) {
    dispose();
  }
  
 /**
  * Static, so it holds the dialog only through owner. It reaches the owner window through the
  * dialog's vs field.
  */
 static class ResetProgressThread extends Thread {
   private final ResetPassword owner;

   ResetProgressThread(ResetPassword o) {
     owner = o;
   }

   /**
    * Runs on its own thread rather than the Swing event thread, so the work inside
    * resetProgressMonitor does not block the interface.
    */
   public void run() {
     owner.vs.resetProgressMonitor();
   }
 }
}
