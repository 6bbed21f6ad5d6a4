/*
 * Lets a user suspend other active accounts or reactivate suspended ones, through two panels that
 * each hold a combo box and a button. The constructor first asks the server for the active and
 * suspended user lists, because jbInit builds both combo boxes from those arrays. It then installs
 * the Alloy look and feel and lays out the controls. Each button reads the selection in its combo
 * box and posts it, together with a status word, to the change-status URL, disposing the dialog on
 * success. All the network calls share one GetConnection and the session data held by the parent
 * MainUI.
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
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

public class ActiveUser extends JDialog implements ActionListener {
    /**
     * Log entries from the network methods are prefixed with the parent window's userId and
     * corpId.
     */
    org.apache.log4j.Category log = org.apache.log4j.Category.getInstance(ActiveUser.class.getName());
    ClientApplication model;
    JPanel jPanel1 = new JPanel();
    ImageIcon image1 = new ImageIcon();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    /**
     * Owning main window. Its sessInfo goes with every request, and its userId and corpId tag the
     * log lines.
     */
    MainUI vs;
    /**
     * Fills the suspend combo box. It is set by getActiveUsers in the constructor before jbInit
     * reads it.
     */
    public String[] activeUsers = null;
    /**
     * Fills the activate combo box. It is set by getSuspendUsers in the constructor before jbInit
     * reads it.
     */
    public String[] suspendUsers = null;
    
    public String un, fn, ln, em, space, addr1, addr2, addr3, pc, coun;
    JComboBox aUJcb1;
    JComboBox aUJcb2;
    /**
     * One connection helper is shared by the two list requests and the two status-change requests.
     */
    GetConnection conn = new GetConnection();
    DataInputStream dis;
    DataOutputStream dos;

    JScrollPane DLSp1;
    JScrollPane RTSp1;
    JScrollPane SFSp1;
    JLabel jLabel8 = new JLabel();
    JPanel jPanel2 = new JPanel();
    JButton aUB1 = new JButton();

    Border border1;
    TitledBorder titledBorder3;

    JLabel headerLabel1;
    JPanel jPanel3 = new JPanel();
   
    JLabel headerLabel2;
   
    JButton aUB3 = new JButton();
   
    JLabel headerLabel3;
    
    JLabel jLabel1 = new JLabel();
    JComboBox jComboBox1 = new JComboBox();
    JButton jButton1 = new JButton();
    
    public ActiveUser(MainUI maiUI) {
        super(maiUI);
        vs = maiUI;              
        // Both lists must be fetched before jbInit, which passes these arrays straight to the
        // JComboBox constructors.
        activeUsers = getActiveUsers("Active");
        suspendUsers = getSuspendUsers("Suspend");
        // Ensures WINDOW_CLOSING reaches processWindowEvent below, which disposes the dialog.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            // Decoration and the UIManager look and feel are process-wide settings, so every
            // dialog created afterwards uses them, not only this one.
            JDialog.setDefaultLookAndFeelDecorated(true);            
            AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
            new com.incors.plaf.alloy.themes.FamilyFontTheme(new String[]{"Arial", "Verdana", "Helvetica"}, 12, 10);
            GlassTheme alloytheme = new GlassTheme();
            UIManager.setLookAndFeel(new AlloyLookAndFeel(alloytheme));     

            jbInit();
        } catch (Exception e) {
            log.error(" problem with alloy look and feel or building the dialog.." + e);
            // the user lists could not be fetched: say so, and the caller shows no half-built dialog
            Dialog.message(16);
            // Wrapping keeps the original exception as the cause, so construction fails with the
            // underlying error still attached.
            throw new RuntimeException(e);
        }
    }

    ActiveUser() {
        this(null);
    }

    

    /**
     * Lays out both panels with absolute positioning. jPanel1 has a null layout and holds jPanel2
     * (suspend) above jPanel3 (activate); each of these also has a null layout, with pixel bounds.
     * Label, button and title texts are read from model.cipherprop by key.
     */
    private void jbInit() throws Exception {
    	   	
    	// Active users fill the suspend box, aUJcb1, and suspended users fill the activate box,
    	// jComboBox1. This new jComboBox1 replaces the one created when the field was initialised.
    	aUJcb1 = new JComboBox(activeUsers);
        jComboBox1 = new JComboBox(suspendUsers);
        
        // titledBorder1 frames the suspend panel and titledBorder2 frames the activate panel,
        // matching their captions.
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), "Suspend User");
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), "Activate User");
        
        border1 = BorderFactory.createEmptyBorder();
        titledBorder3 = new TitledBorder(border1, "User Functions");
       
        headerLabel1 = new JLabel("");
        
        headerLabel2 = new JLabel("");
        
        headerLabel3 = new JLabel("");

        setTitle(model.cipherprop.getProperty("window.title"));

        this.getContentPane().setLayout(gridBagLayout1);
        jPanel1.setLayout(null);
        jPanel1.setBounds(new Rectangle(0, 0, 400, 400));
        jPanel1.setBorder(null);

        //Adding Active user functionality.

        jLabel8.setText(model.cipherprop.getProperty("active.lbl1"));
        jLabel8.setBounds(new Rectangle(55, 70, 124, 25));

        aUJcb1.setBounds(new Rectangle(193, 277, 144, 19));
        aUJcb1.setBounds(new Rectangle(227, 70, 146, 25));
        jPanel2.setLayout(null);
        jPanel2.setBorder(titledBorder1);
        jPanel2.setBounds(new Rectangle(7, 10, 385, 170));

        aUB1.setBounds(new Rectangle(282, 123, 94, 23));
        aUB1.setText(model.cipherprop.getProperty("active.suspendBtn"));

        aUB1.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {		
		   String str = (String)aUJcb1.getSelectedItem();
		   int flag=0;	
		   
		   // A null or empty selection shows message 71 instead of sending a request. This
		   // includes the single blank entry the list methods supply when the server has no users.
		   // If suspendUser returns 0, nothing is shown and the dialog stays open.
		   if(str!=null && !str.equalsIgnoreCase("")){		   
		   if(suspendUser() == 1) {
                // log successful suspending
                   log.info("User " + 
                            (String)aUJcb1.getSelectedItem() + 
                            " suspended successfully.");
                   Dialog.message(68);
		           ActiveUser.this.dispose();
               }
		   }else{
                    log.info("UserName not selected");
                Dialog.message(71);
                }   	   
                }
            });

        aUB1.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if(e.getKeyCode() == e.VK_ENTER) {
                    }
                }
            });

        headerLabel1.setBounds(new Rectangle(11, 17, 362, 19));
        headerLabel1.setText(" " + model.cipherprop.getProperty("active.lbl2"));
        // Opaque must be set for the gray background to paint, because a JLabel is transparent by
        // default.
        headerLabel1.setOpaque(true);
        headerLabel1.setForeground(Color.white);
        headerLabel1.setFont(new java.awt.Font("Arial", Font.BOLD, 11));
        headerLabel1.setBackground(Color.gray);
        jPanel3.setBounds(new Rectangle(7, 181, 385, 170));
        jPanel3.setBorder(titledBorder2);       
        jPanel3.setLayout(null);

       
        headerLabel3.setBackground(Color.gray);
        headerLabel3.setFont(new java.awt.Font("Arial", Font.BOLD, 11));
        headerLabel3.setForeground(Color.white);
        headerLabel3.setOpaque(true);
        headerLabel3.setText(" " + model.cipherprop.getProperty("active.lbl3"));
        headerLabel3.setBounds(new Rectangle(12, 17, 362, 19));
        jLabel1.setText(" " + model.cipherprop.getProperty("active.lbl4"));
        jLabel1.setBounds(new Rectangle(50, 83, 95, 23));
        jComboBox1.setBounds(new Rectangle(230, 83, 143, 23));
        jButton1.setBounds(new Rectangle(284, 140, 94, 23));
        jButton1.setText(model.cipherprop.getProperty("active.activeBtn"));

        jButton1.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {		
		   String str = (String)jComboBox1.getSelectedItem();
		   int flag=0;	
		   
		   // Mirrors the suspend handler for the activate box. A blank selection gives message 71.
		   // Success logs, shows message 67 and disposes the dialog. A result of 0 leaves the
		   // dialog open.
		   if(str!=null && !str.equalsIgnoreCase("")){		   
		   if(activeUser() == 1) {
                // log successful Activation
                   log.info("User " + 
                            (String)jComboBox1.getSelectedItem() + 
                            " Activated successfully.");
                   Dialog.message(67);
		           ActiveUser.this.dispose();
               }
		   }else{
                    log.info("UserName not selected");
                Dialog.message(71);
                }   	   
                }
            });

        jButton1.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if(e.getKeyCode() == e.VK_ENTER) {
                    }
                }
            });

        // Internal padding of 390 by 400 pixels enlarges the null-layout panel's requested size so
        // the sub-panels fit. jPanel3 ends at x 7+385=392 and y 181+170=351.
        this.getContentPane().add(jPanel1, 
                                  new GridBagConstraints(0, 0, 1, 1, 1.0, 
                                                         1.0, 
                                                         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 390, 
                                                         400));
        
               // With null layouts, position comes only from the setBounds rectangles set above,
               // so the order of adding only affects stacking.
               jPanel1.add(jPanel2, null);
             
       
        
        jPanel2.add(jLabel8, null);
        jPanel2.add(aUJcb1, null);
        jPanel2.add(headerLabel1, null);
        jPanel2.add(aUB1, null);
     
        
               
        jPanel1.add(jPanel3, null);
        jPanel3.add(jComboBox1, null);
        jPanel3.add(jLabel1, null);
        jPanel3.add(jButton1, null);
        jPanel3.add(headerLabel3, null);

        this.setResizable(true);
    }

    /**
     * A null parent centres the modal error box on the screen instead of over this dialog. The
     * call blocks until the box is dismissed.
     */
    public void displayError(String msg, String str) {
        JOptionPane.showMessageDialog(null, msg, str, JOptionPane.ERROR_MESSAGE);
    }

    // Shows an error message and then focuses the given field

    public void displayErrorFocus(String msg, String str, JTextField jt) {
        // showMessageDialog blocks until the box is closed, so focus moves to the field only after
        // the user dismisses the error.
        JOptionPane.showMessageDialog(null, msg, str, JOptionPane.ERROR_MESSAGE);
        jt.requestFocus();
    }

    /**
     * Posts two serialized strings to ChangeUserStatus_URL: the selected user name first, then
     * "Suspend". Returns 1 for any response code other than 304, 305 or 400 and above.
     * Returns 0 for 304, 305, 400 and above, or any exception.
     */
    public int suspendUser() {
        int i = 0;
        boolean flag = false;
        try {           
            URLConnection uc = 
                conn.getURLConnection(vs.sessInfo, ClientApplication.ChangeUserStatus_URL);              
            HttpURLConnection httpConn = (HttpURLConnection)uc;
            // The request body is two Java-serialized String objects, the user name followed by
            // the status word. They are decoded in that order.
            ObjectOutputStream oos = new ObjectOutputStream(uc.getOutputStream());            
            String tmp = (String)aUJcb1.getSelectedItem();
            oos.writeObject(tmp);
            tmp = "Suspend";
            oos.writeObject(tmp);           
            // Closing the stream ends the request body. getResponseCode then completes the
            // exchange and returns the HTTP status.
            oos.close();
            int rsCode = httpConn.getResponseCode();
            if(rsCode == 304 || rsCode == 305 || rsCode >= 400) {                
                    flag = false;               
            } else {
                flag = true;
                i = 1;
            }
        } catch(Exception ie) {
            flag = false;
            i = 0;
        }
        return i;
    }

    /**
     * Performs the same exchange as suspendUser, but sends the selection from the suspended-user
     * box followed by "Active". For example, status 200 or 302 gives 1, while 304, 305 or 404
     * gives 0. Any exception while connecting, writing or reading the status also gives 0.
     */
    public int activeUser() {
        int i = 0;
        boolean flag = false;
        try {
            URLConnection uc = 
                conn.getURLConnection(vs.sessInfo, 
                                                                                                                                                                 ClientApplication.ChangeUserStatus_URL);
            HttpURLConnection httpConn = (HttpURLConnection)uc;
            ObjectOutputStream oos = new ObjectOutputStream(uc.getOutputStream());            
            String tmp = (String)jComboBox1.getSelectedItem();
            oos.writeObject(tmp);
            tmp = "Active";
            oos.writeObject(tmp);           
            oos.flush();
            oos.close();
            int rsCode = httpConn.getResponseCode();
            if(rsCode == 304 || rsCode == 305 || rsCode >= 400) {
                flag = false;
            } else {
                flag = true;
                i = 1;
            }
        } catch(Exception ie) {
            flag = false;
            i = 0;
        }
        return i;
    }

    /**
     * Requests the user names that have the given status and returns them without the logged-in
     * user, for the suspend combo box. The request is an int byte length followed by the status in
     * ISO-8859-1.
     */
    public String[] getActiveUsers(String status) {
        String[] userArr = null;
        try {
            List al = new ArrayList();
            URLConnection uc = 
                conn.getURLConnection(vs.sessInfo, ClientApplication.GetUsersByStatus_URL);
            HttpURLConnection httpConn = (HttpURLConnection)uc;
            DataInputStream sis = null;
            DataOutputStream sos = null;
            try {
                String tmp1 = status;
                sos = new DataOutputStream(uc.getOutputStream());             
                byte[] buff1 = new byte[tmp1.length()];
                buff1 = tmp1.getBytes("ISO8859-1");
                // The prefix counts encoded bytes, one per character in ISO-8859-1, so "Active" is
                // sent as 6 followed by six bytes.
                sos.writeInt(buff1.length);
                sos.write(buff1, 0, buff1.length);
                sos.flush();
                int responseCode;
                responseCode = httpConn.getResponseCode();
                // A 302 response is treated as an expired session: message 19 is shown and the
                // whole JVM exits, so no list is returned.
                if(responseCode == 302) {
                    log.info(vs.userId + "_" + vs.corpId + 
                             "  Session timeout.");
                    Dialog.message(19);
                    System.exit(0);
                }
                sis = new DataInputStream(uc.getInputStream());
                // The response is an int count, followed by that many entries, each an int byte
                // length plus that many ISO-8859-1 bytes.
                int count = sis.readInt();

                int i = 0;
                // Example: count 3 with names u1, the current user and u2 gives a two-slot array
                // holding u1 and u2. The index i only advances for names that are kept.
                if(count > 1) {
                    // the list includes the current user, who is left out
                    userArr = new String[count - 1];
                    for(int i1 = 0; i1 < count; i1++) {                      
                        int len = sis.readInt();
                        byte[] str1 = new byte[len]; 	      
                        sis.readFully(str1, 0, str1.length);                     
                        String tmpUserid = new String(str1, "ISO8859-1");
                        if(!ClientApplication.userId.equals(tmpUserid)) {
                            userArr[i] = tmpUserid;
                            i++;
                        }
                    }
                } else {
                    // A count of 0 or 1 yields one blank entry. The combo box is then not empty,
                    // and its button handler sees an empty string and shows message 71.
                    userArr = new String[1];
                    userArr[0] = "";
                }
                log.info(vs.userId + "_" + vs.corpId + 
                         "  Getting userlist  successfully.");
            } catch(Exception e1) {
                log.error(vs.userId + "_" + vs.corpId + 
                          "  Problem in getting response in userlist." + e1);               
            } finally {
                // Runs whether or not the exchange failed, closing both data streams.
                closeStreams(sis, sos);
            }
        } catch(Exception ee) {
            log.error("Problem connecting to server." + ee);
            Dialog.message(16);
            ActiveUser.this.dispose();
        }
        return userArr;
    }

	/**
	 * Uses the same request and response format as getActiveUsers but keeps every returned name,
	 * including the current user, in server order. For example, count 2 gives a two-slot array. A
	 * count of 0 or less gives one blank entry.
	 */
	public String[] getSuspendUsers(String status) {
        String[] userArr = null;
        try {
            List al = new ArrayList();
            URLConnection uc = 
                conn.getURLConnection(vs.sessInfo,ClientApplication.GetUsersByStatus_URL);
            HttpURLConnection httpConn = (HttpURLConnection)uc;
            DataInputStream sis = null;
            DataOutputStream sos = null;
            try {
                String tmp1 = status;
                sos = new DataOutputStream(uc.getOutputStream());             
                byte[] buff1 = new byte[tmp1.length()];
                buff1 = tmp1.getBytes("ISO8859-1");
                sos.writeInt(buff1.length);
                sos.write(buff1, 0, buff1.length);
                sos.flush();
                int responseCode;
                responseCode = httpConn.getResponseCode();
                if(responseCode == 302) {
                    log.info(vs.userId + "_" + vs.corpId + 
                             "  Session timeout.");
                    Dialog.message(19);
                    System.exit(0);
                }
                sis = new DataInputStream(uc.getInputStream());
                int count = sis.readInt();

                int i = 0;
                if (count>0 )
                {
	                userArr = new String[count];
	                for(int i1 = 0; i1 < count; i1++) {                      
	                    int len = sis.readInt();
	                    byte[] str1 = new byte[len]; 	      
	                    sis.readFully(str1, 0, str1.length);                     
	                    String tmpUserid = new String(str1, "ISO8859-1");
	                    userArr[i1] = tmpUserid;
	                }
                } else {
                    userArr = new String[1];
                    userArr[0] = "";
                }
                log.info(vs.userId + "_" + vs.corpId + 
                         "  Getting userlist  successfully.");
            } catch(Exception e1) {
                log.error(vs.userId + "_" + vs.corpId + 
                          "  Problem in getting response in userlist." + e1);               
            } finally {
                closeStreams(sis, sos);
            }
        } catch(Exception ee) {
            log.error("Problem connecting to server." + ee);
            Dialog.message(16);
            ActiveUser.this.dispose();
        }
        return userArr;
    }
    
    /**
     * Closing the window disposes the dialog before the default handling runs, and changes no
     * user's status.
     */
    protected void processWindowEvent(WindowEvent e) {
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {           
            cancel();
        }
        super.processWindowEvent(e);
    }

    /**
     * Closes the output stream first, then the input. Each close has its own try, so a failure on
     * one still lets the other close, and both failures are ignored.
     */
    private void closeStreams(DataInputStream in, DataOutputStream out) {
        try {
            if(out != null) out.close();
        } catch(Exception e) {
        }
        try {
            if(in != null) in.close();
        } catch(Exception e) {
        }
    }

    void cancel() {
        dispose();
    }

    /**
     * Any action event delivered to the dialog as a listener disposes it; the event itself is not
     * examined.
     */
    public void actionPerformed(ActionEvent e) {      
        cancel();     
    }
   
    void aUB1_actionPerformed(ActionEvent e) {
    }

    void aUB1_keyPressed(KeyEvent e) {
    }

    void aUB1_keyReleased(KeyEvent e) {
    }

    void aUB1_keyTyped(KeyEvent e) {
    }

    void aUB2_keyPressed(KeyEvent e) {
    }

    void aUB2_keyReleased(KeyEvent e) {
    }

    void aUB2_keyTyped(KeyEvent e) {
    }

    void aUB3_keyPressed(KeyEvent e) {
    }

    void aUB3_keyReleased(KeyEvent e) {
    }

    void aUB3_keyTyped(KeyEvent e) {
    }
}
