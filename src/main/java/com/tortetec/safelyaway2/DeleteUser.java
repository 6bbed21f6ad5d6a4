/*
 * Lets the signed-in user delete another account from a server-supplied list, after proving they
 * hold a private key. The constructor fetches the names through getUsers and buildLayout places
 * the controls. The submit handler then loads a serialized PrivateKey from the chosen file, asks
 * for confirmation and runs userProcess. That runs three server round trips in a fixed order:
 * getPEP downloads an encrypted blob and Decrypt turns it into a password file, getOldpwd checks
 * that password against the server's MD5 through checkPwds, and only then is the delete request
 * sent. The steps share priKey, the combo's selected name and the files PEP.ser and oldpwd under
 * model.userDir.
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
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Security;
import java.util.ArrayList;
import java.util.TreeMap;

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
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Modal-style dialog owned by MainUI; its own actionPerformed and the window-closing path both
 * just dispose it.
 */
public class DeleteUser extends JDialog implements ActionListener {
    Category log = Category.getInstance(DeleteUser.class.getName());
    ClientApplication model;
    /**
     * Opens every server request in this dialog, bound to mainUi.sessInfo so the server sees the
     * current session.
     */
    GetConnection conn = new GetConnection();
    /**
     * Hashes the decrypted password in checkPwds so it can be compared with the hash the server
     * returns.
     */
    MD5Signature md5 = new MD5Signature();
    JPanel jPanel1 = new JPanel();
    ImageIcon image1 = new ImageIcon();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    JLabel headerLabel;
    MainUI mainUi;
    ObjectOutputStream objectOutput = null;
    /**
     * Set by getUsers and used to fill the combo box; getUsers both stores and returns it.
     */
    public String[] users = null;
    public String un, fn, ln, em, space, addr1, addr2, addr3, pc, coun;
    /**
     * The selected name in this combo is the user name sent in every request: PEP key, MD5 lookup
     * and delete.
     */
    JComboBox aUJcb1;
    /**
     * Starting folder for the key file chooser.
     */
    File myfile;
    /**
     * Loaded by the submit handler before userProcess runs; Decrypt uses it to open the downloaded
     * PEP blob.
     */
    PrivateKey priKey = null;
    DataInputStream dis;
    DataOutputStream dos;
    JScrollPane DLSp1, RTSp1, SFSp1;
    JLabel jLabel8 = new JLabel();
    JPanel jPanel2 = new JPanel();
    JButton aUB1 = new JButton();
    Border border1;
    TitledBorder titledBorder3;
    JLabel headerLabel1;
    JButton jButton2 = new JButton();
    JButton jButton1 = new JButton();
    JTextField jTextField1 = new JTextField();
    JLabel jLabel9 = new JLabel();

    /**
     * Builds the dialog for the given owner, fetching the user list before any controls exist so
     * the combo can be filled from it.
     */
    public DeleteUser(MainUI mainUI) {
        super(mainUI);
        mainUi = mainUI;
        // addProvider returns without effect when a provider of the same name is already
        // installed, so opening the dialog repeatedly does not stack providers.
        Security.addProvider(new BouncyCastleProvider());
        // When the list is non-null, getUsers runs a second time and repeats the server request;
        // the second result is the one kept.
        if (getUsers() == null) {
            dispose();
        } else
            users = getUsers();
        // Needed so processWindowEvent receives the window-closing event and can route it through
        // cancel.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
            AlloyLookAndFeel.setProperty("alloy.licenseCode",
                    "YOUR_ALLOY_LICENSE_CODE");
            new com.incors.plaf.alloy.themes.FamilyFontTheme(
                    new String[]{"Arial", "Verdana", "Helvetica"}, 12, 10);
            GlassTheme theme = new GlassTheme();

            UIManager.setLookAndFeel(new AlloyLookAndFeel(
                    theme));
            // Any failure while setting the look and feel or building the layout is logged and
            // rethrown unchecked, so the constructor does not return a dialog in that case.
            buildLayout();
        } catch (Exception e) {
            log.error("problem with alloy look n feel " + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Passes a null owner to the main constructor.
     */
    DeleteUser() {
        this(null);
    }

    /**
     * Places every control with absolute bounds inside null-layout panels, with label and button
     * texts read from model.cipherprop, and wires the submit, browse and cancel buttons.
     */
    private void buildLayout() throws Exception {
        aUJcb1 = new JComboBox(users);
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(156, 156, 158)), "");
        border1 = BorderFactory.createEmptyBorder();
        titledBorder3 = new TitledBorder(border1,
                model.cipherprop.getProperty("deluser.border.title"));
        headerLabel1 = new JLabel("");
        setTitle(model.cipherprop.getProperty("window.title"));
        getContentPane().setLayout(gridBagLayout1);
        jPanel1.setLayout(null);
        jPanel1.setBounds(new Rectangle(0, 0, 400, 400));
        jPanel1.setBorder(null);
        jLabel8.setText(model.cipherprop.getProperty("deluser.lbl1"));
        jLabel8.setBounds(new Rectangle(80, 127, 72, 15));
        aUJcb1.setBounds(new Rectangle(193, 277, 144, 19));
        // The later setBounds call wins, so the combo sits at 217,121 with size 146 by 25.
        aUJcb1.setBounds(new Rectangle(217, 121, 146, 25));

        jPanel2.setLayout(null);
        jPanel2.setBorder(null);
        jPanel2.setBounds(new Rectangle(7, 0, 385, 385));
        aUB1.setBounds(new Rectangle(200, 250, 79, 23));
        aUB1.setText(model.cipherprop.getProperty("deluser.submitBtn"));
        // Submit flow: require a key file, load the key, require a selected user, confirm, then
        // run userProcess and report the result.
        aUB1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String priKeyName = "";
                priKeyName = jTextField1.getText();
                log.info("PRIKEY " + priKeyName);
                // The path field is read-only, so it is empty until Browse has returned a file.
                if (priKeyName == null || priKeyName.equalsIgnoreCase("")) {
                    log.info("Click Browse and select filename.");
                    Dialog.message(72);
                } else {
                    String str = (String) aUJcb1.getSelectedItem();
                    try {
                        // The file must hold a Java-serialized PrivateKey object; any exception
                        // (missing file, bad stream, or an object of another class failing the
                        // cast) shows message 88 and stops here.
                        ObjectInputStream ois = new ObjectInputStream(new FileInputStream(new File(jTextField1.getText())));
                        try {
                            priKey = (PrivateKey) ois.readObject();
                        } finally {
                            ois.close();
                        }

                    } catch (Exception ex) {
                        Dialog.message(88);
                        return;
                    }
                    // Checked after the key is loaded, so a bad key file is reported before a
                    // missing selection; when the list holds only the single empty entry, this
                    // branch shows message 71.
                    if (str == null || str.equalsIgnoreCase("")) {
                        log.info("User not selected for delete operation");
                        Dialog.message(71);
                    } else {
                        if (JOptionPane.showConfirmDialog(null,
                                model.cipherprop.getProperty("deluser.dialog") +
                                        " " + str + ".",
                                "Delete Confirmation",
                                JOptionPane.YES_NO_OPTION) == JOptionPane.
                                YES_OPTION) {
                            // userProcess returns 1 only when the delete request got HTTP 200;
                            // every other outcome is reported with message 88 and the dialog
                            // closes.
                            int status = userProcess();
                            if (status == 1) {
                                log.info("User " +
                                        (String) aUJcb1.getSelectedItem() +
                                        " deleted successfully.");
                                Dialog.message(65);
                                dispose();
                            } else {
                                log.info("User " +
                                        (String) aUJcb1.getSelectedItem() +
                                        " cannot deleted. Invalid Private Key.");
                                Dialog.message(88);
                                dispose();
                            }

                        }
                    }
                }
            }
        });
        aUB1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if ((evt.getKeyCode() == KeyEvent.VK_ENTER)) {
                    aUB1_actionPerformed(null);
                }
            }
        });

        headerLabel1.setBounds(new Rectangle(5, 6, 369, 19));
        headerLabel1.setText(" " +
                model.cipherprop.getProperty("deluser.bar.title"));
        headerLabel1.setOpaque(true);
        headerLabel1.setForeground(Color.white);
        headerLabel1.setFont(new java.awt.Font("Arial", Font.BOLD, 11));
        headerLabel1.setBackground(Color.gray);

        // Cancel closes the dialog without any server call.
        jButton2.setBounds(new Rectangle(295, 250, 79, 23));
        jButton2.setText(model.cipherprop.getProperty("fb.cancelBtn"));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        jButton1.setBounds(new Rectangle(297, 72, 79, 23));

        jButton1.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
        jButton1.setText(model.cipherprop.getProperty("rp.browseBtn"));
        jButton1.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
        // Browse opens a file chooser and copies the chosen file's absolute path into the
        // read-only field.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                log.info(mainUi.userId + "_" + mainUi.corpId +
                        " --  Browse button pressed.");
                JFileChooser fc = new JFileChooser();
                fc.setCurrentDirectory(myfile);
                fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fc.showOpenDialog(jPanel2);
                // The path field is only overwritten when the chooser reports a selected file.
                if (fc.getSelectedFile() != null) {
                    jTextField1.setText(fc.getSelectedFile().getAbsolutePath());
                }
            }
        });
        jTextField1.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
        // Not editable, so the key path can only come from the file chooser.
        jTextField1.setEditable(false);
        jTextField1.setText("");
        jTextField1.setBounds(new Rectangle(15, 71, 272, 23));
        jLabel9.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
        jLabel9.setText(model.cipherprop.getProperty("rp.lbl1"));
        jLabel9.setBounds(new Rectangle(17, 46, 250, 15));
        // jPanel1 fills the single grid cell; the internal padding of 390 by 290 pixels is added
        // to the cell's size.
        getContentPane().add(jPanel1,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 390, 290));
        jPanel1.add(jPanel2, null);
        jPanel2.add(headerLabel1, null);
        jPanel2.add(jButton2, null);
        jPanel2.add(aUB1, null);
        jPanel2.add(aUJcb1, null);
        jPanel2.add(jLabel8, null);
        jPanel2.add(jTextField1, null);
        jPanel2.add(jLabel9, null);
        jPanel2.add(jButton1, null);
        this.setResizable(true);
    }

    /**
     * Shows a modal error box with no parent component.
     */
    public void displayError(String errMsg, String errTitle) {
        JOptionPane.showMessageDialog(null, errMsg, errTitle,
                JOptionPane.ERROR_MESSAGE);
    }

    public void displayErrorFocus(String errMsg, String errTitle,
                                  JTextField f) {
        // The call blocks until the box is dismissed, so focus moves to the field only after the
        // user closes the message.
        JOptionPane.showMessageDialog(null, errMsg, errTitle,
                JOptionPane.ERROR_MESSAGE);
        f.requestFocus();
    }

    /**
     * Returns 1 when the user was deleted and 0 otherwise; each stage must succeed before the next
     * runs: PEP key download and decryption, old password check, then the delete request.
     */
    public int userProcess() {
        int i = 0;
        if (getPEP()) {
            // getOldpwd returns an empty string on every failure, including an MD5 mismatch, so
            // the empty check covers all of them.
            String repwd = getOldpwd();
            log.info("old pwd received.");
            if (repwd == null || repwd.equals("")) {
                log.error(model.userId + "_" + model.corpId + " problem getting old pwd.");
                return i;
            } else {
                HttpURLConnection urlConnection = null;
                java.net.URLConnection connection = null;

                try {
                    // The delete request body is only the serialized user name; the outcome is
                    // decided by the HTTP response code.
                    connection = conn.getURLConnection(mainUi.sessInfo, model.DeleteUser_URL);
                    urlConnection = (HttpURLConnection) connection;
                    objectOutput = new ObjectOutputStream(connection.getOutputStream());
                    objectOutput.writeObject((String) aUJcb1.getSelectedItem());
                    objectOutput.flush();
                    objectOutput.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return i;
                }
                int r = 0;
                try {
                    r = urlConnection.getResponseCode();
                    // On 412 this shows message 66 and disposes, but i stays 0, so the caller also
                    // reports message 88.
                    if (r == 412) {
                        Dialog.message(66);
                        dispose();
                    } else if (r == 302) {
                        log.info(model.userId + "_" + model.corpId + "  Session timeout.");
                        Dialog.message(19);
                        System.exit(0);
                    } else if (r == HttpURLConnection.HTTP_OK) {
                        i = 1;
                    }

                } catch (Exception e) {
                    // Any failure reading the response code also ends the application.
                    Dialog.message(16);
                    System.exit(0);
                }
                return i;
            }

        } else {
            log.error(model.userId + "_" + model.corpId + "  Problem Receving PEP key.");
            return i;
        }
    }

    /**
     * Sends the selected user name as a serialized String, writes the raw reply to PEP.ser in
     * model.userDir, then decrypts it; returns true only when Decrypt succeeds.
     */
    public boolean getPEP() {
        try {
            String message = "";
            TreeMap usrRoles = new TreeMap();
            HttpURLConnection urlConnection = null;
            java.net.URLConnection connection = null;
            connection = conn.getURLConnection(mainUi.sessInfo, model.GetPEPKey_URL);
            urlConnection = (HttpURLConnection) connection;
            ObjectOutputStream obj = new ObjectOutputStream(connection.getOutputStream());
            obj.writeObject((String) aUJcb1.getSelectedItem());
            obj.close();
            try {
                int r = urlConnection.getResponseCode();
                // Here a 302 shows the session message and returns false instead of exiting.
                if (r == 302) {
                    log.info(model.userId + "_" + model.corpId + "  Session timeout.");
                    Dialog.message(19);
                    return false;
                }
                DataInputStream di = new DataInputStream(connection.getInputStream());
                try {
                    int totalBytesRead = 0;
                    int currentBytesRead = 0;
                    byte b[] = new byte[1024];
                    // Opening the file this way replaces any PEP.ser left by an earlier attempt.
                    FileOutputStream fos = new FileOutputStream(model.userDir + File.separator + "PEP.ser");
                    try {
                        // read may return fewer bytes than the 1024-byte buffer, so only the count
                        // it reports is written; -1 marks the end of the reply.
                        do {
                            currentBytesRead = di.read(b, 0, b.length);
                            if (currentBytesRead == -1)
                                break;
                            totalBytesRead += currentBytesRead;
                            fos.write(b, 0, currentBytesRead);
                        } while (true);
                    } finally {
                        fos.close();
                    }
                    File ff = new File(model.userDir + File.separator + "PEP.ser");
                    // A missing or empty file counts as a failed download.
                    if (ff.exists() && ff.length() > 0) {

                        log.info(model.userId + "_" + model.corpId + "  Received PEP key successfully.");

                        if (Decrypt(model.userDir + File.separator + "PEP.ser") == false) {
                            log.info(model.userId + "_" + model.corpId + "  Problem decrypting PEP key.");
                            return false;
                        } else {

                            log.info(model.userId + "_" + model.corpId + "  PEP key decrypted successfully.");

                            return true;
                        }
                    } else {
                        log.info(model.userId + "_" + model.corpId + "  Problem Receiving PEP key.");

                        return false;
                    }

                } catch (SecurityException e) {
                } catch (IOException ex) {
                    log.error(model.userId + "_" + model.corpId + "  problem reading PEP key." + ex);
                } finally {
                    di.close();
                }
            } catch (Exception ex) {
                log.error(model.userId + "_" + model.corpId + "  Problem in getting response." + ex);
            }
        } catch (Exception e) {
            log.error("Problem connecting to server." + e);
            Dialog.message(16);
            System.exit(0);
        }
        return false;

    }

    /**
     * Reads the whole file into memory, deletes it, decrypts it in one doFinal call with priKey,
     * and writes the plaintext to oldpwd for getOldpwd to read.
     */
    public boolean Decrypt(String fileName) {
        try {
            FileInputStream fis = new FileInputStream(new File(fileName));
            // The array is sized from the file length cast to int, and one read call is used to
            // fill it.
            byte[] encryptedData = new byte[(int) new File(fileName).length()];
            fis.read(encryptedData);
            fis.close();
            // The deletion is attempted before decryption, so it happens whether or not decryption
            // succeeds.
            new File(fileName).delete();
            // The cipher transformation comes from model.algorithm; it may name a Bouncy Castle
            // cipher because the constructor registered that provider.
            Cipher cipher = Cipher.getInstance(model.algorithm);
            cipher.init(Cipher.DECRYPT_MODE, priKey);
            byte[] decrypted = cipher.doFinal(encryptedData);
            File f = new File(model.userDir + File.separator + "oldpwd");
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(decrypted);
            fos.flush();
            fos.close();
            // An empty decrypted result is treated as a failure, just like a missing file.
            if (f.exists() && f.length() > 0)
                return true;
            else {
                log.error(model.userId + "_" + model.corpId + "  old pwd file not created.");
                return false;
            }
        } catch (NoSuchAlgorithmException nsae) {
            Dialog.message(88);
            log.error(model.userId + "_" + model.corpId + "  Catch No Such Algorithm Exception.");
            return false;
        } catch (NoSuchPaddingException nspe) {
            Dialog.message(88);
            log.error(model.userId + "_" + model.corpId + "  Catch No Such Padding Exception.");
            return false;
        } catch (InvalidKeyException ike) {
            Dialog.message(88);
            log.error(model.userId + "_" + model.corpId + "  Catch No Invalid Key Exception.");
            return false;
        } catch (IllegalBlockSizeException ibse) {
            Dialog.message(88);
            log.error(model.userId + "_" + model.corpId + "  Catch IllegalBlockSizeException.");
            return false;
        } catch (BadPaddingException bpe) {
            Dialog.message(88);
            log.error(model.userId + "_" + model.corpId + "  Catch BadPaddingException.");
            return false;
        } catch (IOException ioe) {
            log.error(model.userId + "_" + model.corpId + "  Catch IO Exception.");
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the decrypted password from oldpwd, deletes that file, and returns the password only
     * when checkPwds confirms it; every failure path returns an empty string.
     */
    public String getOldpwd() {
        String savedPEP = "";
        try {
            File pep = new File(model.userDir + File.separator + "oldpwd");
            if (pep.exists() && pep.length() > 0) {
                DataInputStream di = new DataInputStream(new FileInputStream(pep));
                byte[] b = new byte[(int) pep.length()];

                try {
                    di.read(b);
                } finally {
                    di.close();
                    pep.delete();
                }
                // Bytes are turned into a String with the platform default charset.
                savedPEP = new String(b);
                log.info("Old password read.");
                if (checkPwds(savedPEP)) {
                    return savedPEP;
                } else
                    return "";
            } else {
                // No usable oldpwd file shows message 88 and returns the empty string.
                Dialog.message(88);
                return savedPEP;
            }
        } catch (IOException e) {
            log.error(model.userId + "_" + model.corpId + "  Problem reading oldpwd file ." + e);
            return savedPEP;
        } catch (Exception ex) {
            log.error(model.userId + "_" + model.corpId + "  Catch Exception." + ex);
            return savedPEP;
        }
    }

    /**
     * Hashes the candidate password, sends the selected user name as a length-prefixed byte array,
     * reads back a length-prefixed ISO-8859-1 string and requires an exact match; for user "bob"
     * the request is the int 3 followed by three bytes.
     */
    public boolean checkPwds(String repwd) {
        String message = "";
        try {
            log.info("Checking old pwd.");
            String md5pwd = md5.getMD5Pwd(repwd);
            HttpURLConnection urlConnection = null;
            java.net.URLConnection connection = null;
            connection = conn.getURLConnection(mainUi.sessInfo, model.GetMd5Pwd_URL);
            urlConnection = (HttpURLConnection) connection;

            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            byte[] b = ((String) aUJcb1.getSelectedItem()).getBytes();

            // The name is sent as a 4-byte length followed by its bytes in the platform default
            // charset.
            dos.writeInt(b.length);
            dos.write(b, 0, b.length);
            dos.flush();
            dos.close();

            try {
                int r = urlConnection.getResponseCode();
                // A 302 shows the session message, but the method still goes on to read the reply.
                if (r == 302) {
                    log.info("  Session timeout.");
                    Dialog.message(19);
                }
                DataInputStream dis = new DataInputStream(connection.getInputStream());
                int i = dis.readInt();
                // The reply length sizes the buffer, and readFully blocks until that many bytes
                // arrive or throws at end of stream.
                byte[] b1 = new byte[i];
                dis.readFully(b1, 0, b1.length);
                String ps = new String(b1, "ISO8859-1");
                log.info(" md5 old pwd computed.");
                log.info(" db md5 pwd received.");
                if (ps.equals(md5pwd)) {

                    return true;
                } else {
                    Dialog.message(88);
                    return false;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                log.error("  Problem in checking pwds." + ex);
                return false;
            }
        } catch (Exception e) {
            log.error("Problem connecting to server." + e);
            Dialog.message(16);
            System.exit(0);
        }
        return true;

    }

    /**
     * Sends the int 1, then reads a count followed by that many length-prefixed ISO-8859-1 names,
     * keeping all but model.userId; the result is stored in users and returned.
     */
    public String[] getUsers() {
        try {
            ArrayList str = new ArrayList();
            HttpURLConnection urlConnection = null;
            java.net.URLConnection connection = null;
            connection = conn.getURLConnection(mainUi.sessInfo, model.GetUsers_URL);
            urlConnection = (HttpURLConnection) connection;
            ObjectOutputStream obj = null;
            DataInputStream obj1 = null;
            try {
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                dos.writeInt(1);
                dos.flush();
                int r = urlConnection.getResponseCode();
                // A 302 reply ends the application after the session message.
                if (r == 302) {
                    log.info(mainUi.userId + "_" + mainUi.corpId + "  Session timeout.");
                    Dialog.message(19);
                    System.exit(0);
                }
                DataInputStream dis = new DataInputStream(connection.getInputStream());
                int count = dis.readInt();
                int l = 0;
                if (count > 1) {
                    // the current user is left out of the list
                    users = new String[count - 1];
                    // For count 3 with names a, me, b, where me is model.userId, the loop yields
                    // {a, b} in the two slots.
                    for (int i = 0; i < count; i++) {
                        int i1 = dis.readInt();
                        byte[] b1 = new byte[i1];
                        dis.readFully(b1, 0, b1.length);
                        String ps = new String(b1, "ISO8859-1");
                        if (!model.userId.equals(ps)) {
                            users[l] = ps;
                            l++;
                        }
                    }
                } else {
                    // A count of 0 or 1 gives a single empty entry, so the combo shows a blank
                    // choice and submit reports message 71.
                    users = new String[1];
                    users[0] = "";
                }

            } catch (Exception e) {

                log.error(model.userId + "_" + model.corpId + "  Problem in getting response in userlist." + e);
            }

        } catch (Exception e) {

            log.error("Problem connecting to server." + e);
            Dialog.message(16);
        }
        return users;
    }

    /**
     * Closing the window disposes the dialog through cancel before the default window handling
     * runs.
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
     * Any action event delivered to the dialog itself just closes it.
     */
    public void actionPerformed(ActionEvent e) {
        cancel();
    }

    void aUB1_actionPerformed(ActionEvent e) {

    }

    void aUB1_keyPressed(KeyEvent evt) {
    }

    void aUB1_keyReleased(KeyEvent evt) {
    }

    void aUB1_keyTyped(KeyEvent evt) {
    }

    /**
     * Handler for the Cancel button: closes the dialog and sends nothing to the server.
     */
    void jButton2_actionPerformed(ActionEvent e) {
        dispose();
    }


}
