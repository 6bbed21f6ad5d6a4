/*
 * A Swing dialog that lets the user pick an account and set its storage quota in whole megabytes.
 * The constructor first fetches the account list with each account's current allocation
 * (getUsers), then the subscription totals (getStorageInfo). Only after that does it build the
 * form, because initLayout reads users, storage and hashtable. On submit the entry is validated
 * and checked against free space plus the selected account's current allocation, then posted by
 * allocateStorage. On success the cached byte totals, the labels and, for the logged-in account,
 * the main window's storage bar are updated. All sizes are kept in bytes as BigDecimal and shown
 * as MB rounded to whole numbers.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;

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

/**
 * Dialog holding server-reported storage figures in bytes; as its own ActionListener it simply
 * closes itself.
 */
public class AllocateStorage extends JDialog implements  ActionListener
{
   Category log = Category.getInstance(AllocateStorage.class.getName());
   ClientApplication model;
   GetConnection conn = new GetConnection();
   JPanel jPanel1 = new JPanel();
   ImageIcon image1 = new ImageIcon();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  JLabel headerLabel;

  /**
   * Owner window; its sessInfo is passed on every server request, and its total label and storage
   * bar are refreshed when the logged-in account's quota changes.
   */
  MainUI mainUI;  
  /**
   * users and storage are parallel arrays: storage[i] is the allocation of users[i] in bytes as a
   * decimal string, and the combo box index is used directly as the index into storage.
   */
  public String[] users = null;
  public String[] storage = null; 
  public String un;
  public String fn;
  public String ln;
  public String em;
  public String space;
  public String addr1;
  public String addr2;
  public String addr3;
  public String pc;
  public String coun;
  /**
   * Holds "subscribedspace" and "usedspace" as decimal strings of bytes, read once by initLayout.
   */
  public Hashtable hashtable = null;
  
  BigDecimal subSpace = null;
  BigDecimal usedSpace = null;
  /**
   * Always subSpace minus usedSpace, recomputed after each successful allocation.
   */
  BigDecimal remainingSpace = null;
  BigDecimal bdMB = new BigDecimal(1048576); // bytes for 1 MB
  BigDecimal bdKB = new BigDecimal(1024); // bytes for 1 KB
  /**
   * Allocation in bytes of the account currently selected in the combo box, reloaded from storage
   * whenever the selection changes.
   */
  BigDecimal preAllocatedSpace = null;
  /**
   * The display values are whole megabytes, rounded half-down from the byte values.
   */
  BigDecimal displayPreAllocatedSpace = null;
  BigDecimal displaySubSpace = null;
  BigDecimal displayUsedSpace = null;
  BigDecimal displayRemainingSpace = null;
  
  DataInputStream dataIn;
  DataOutputStream dataOut;
  JScrollPane downloadScrollPane;
  JScrollPane receiptScrollPane;
  JScrollPane storageScrollPane;
  JLabel jLabel8 = new JLabel();
  JComboBox userComboBox;
  JPanel jPanel2 = new JPanel();
  JButton submitButton = new JButton();
  Border border1;
  TitledBorder titledBorder3;
  JLabel headerLabel1;
  JLabel jLabel9 = new JLabel();
  JTextField jTextField1 = new JTextField();
  JPanel jPanel3 = new JPanel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JButton cancelButton = new JButton();

  /**
   * mainUI must be assigned before getUsers and getStorageInfo, which read its session info, and
   * both must finish before initLayout builds the form from their results.
   */
  public AllocateStorage(MainUI mainUI) {
	 super(mainUI);
     this.mainUI = mainUI;
    getUsers();
    hashtable = getStorageInfo();
    // Needed so processWindowEvent receives window events even though no WindowListener is
    // registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    try  
    { 
		// Once the PLAF is set, any Swing component that is created will look like Alloy
	    JDialog.setDefaultLookAndFeelDecorated(true);
        AlloyLookAndFeel.setProperty("alloy.licenseCode", "LICENSE_CODE_PLACEHOLDER");
        Color lightColor = new Color(142, 202, 251);
        Color primaryColor = new Color(245, 246, 247);
        Color secondaryColor = new Color(245, 246, 247);
        Color mainTabColor = new Color(237, 26, 45);
        Color tabUnSelectedf = new Color(184, 196, 206);
        Color mainbg = new Color(108, 170, 214);
        Color lightfg = new Color(237, 26, 45); 
        Color controlTextf = new Color(237, 26, 45);
        com.incors.plaf.alloy.themes.FamilyFontTheme ftheme = new com.incors.plaf.alloy.themes.FamilyFontTheme(new String[] { "Arial", "Verdana", "Helvetica" }, 12, 10);
        GlassTheme theme = new GlassTheme();
        // UIManager.setLookAndFeel is global, so it affects Swing components created after this
        // point anywhere in the application.
        UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
       
        initLayout();
   }
   catch (Exception ex)
    {
       log.info(" " + "problem with alloy look and feel.." + ex);
       // Wrapping in RuntimeException lets the checked exceptions from initLayout leave a
       // constructor that declares none.
       throw new RuntimeException(ex);
    }
 }

  AllocateStorage() {
	   this(null);
  }

  /**
   * Builds every component with absolute bounds inside null-layout panels, so each setBounds value
   * is the final position; it requires users, storage and hashtable to be filled already.
   */
  private void initLayout() throws Exception {
	userComboBox = new JComboBox(users);
	Border border = BorderFactory.createEtchedBorder(Color.white,
            new Color(156, 156, 158));
    titledBorder1 = new TitledBorder(border,ClientApplication.cipherprop.getProperty("allocate.border.title2"));
	Border border5 = BorderFactory.createEtchedBorder(Color.white,
            new Color(156, 156, 158));
    titledBorder2 = new TitledBorder(border5,ClientApplication.cipherprop.getProperty("allocate.border.title"));
	border1 = BorderFactory.createEmptyBorder();
    titledBorder3 = new TitledBorder(border1,ClientApplication.cipherprop.getProperty("allocate.border.title"));
    headerLabel1 = new JLabel("");

    this.setFont(new Font("Arial", 0, 11));
    setTitle(ClientApplication.cipherprop.getProperty("window.title"));
    getContentPane().setLayout(gridBagLayout1);
    jPanel1.setLayout(null);
    jPanel1.setBounds(new Rectangle(0, 0, 400, 400));
    jPanel1.setBorder(null);
    jLabel8.setFont(new Font("Arial", 0, 11));
    jLabel8.setText(ClientApplication.cipherprop.getProperty("allocate.lbl1"));
    jLabel8.setBounds(new Rectangle(55, 64, 131, 25));
    userComboBox.setBounds(new Rectangle(193, 277, 144, 19));
    userComboBox.setFont(new Font("Arial", 0, 11));
    // This setBounds replaces the one two lines above, so only these bounds apply.
    userComboBox.setBounds(new Rectangle(192, 64, 146, 25));
    // getUsers supplies a single blank entry when the server lists no accounts; the guard still
    // avoids selecting into an empty list.
    if (users.length > 0) {
		userComboBox.setSelectedIndex(0);
    }
    jPanel2.setLayout(null);
    jPanel2.setBorder(null);
    jPanel2.setBounds(new Rectangle(7, 0, 385, 385));
    submitButton.setBounds(new Rectangle(196, 314, 79, 23));
	submitButton.setFont(new Font("Arial", 0, 11));
    submitButton.setText(ClientApplication.cipherprop.getProperty("allocate.submitBtn"));
    // Validates in order (digits only, non-empty, account chosen, enough space), and each failed
    // check shows its message and returns before any request is sent.
    submitButton.addActionListener(new java.awt.event.ActionListener() {
       public void actionPerformed(ActionEvent e) {
          String userNameStr = (String)userComboBox.getSelectedItem();
		  String text = jTextField1.getText();
		  // only whole numbers of MB are accepted
		  if (text.length() > 0)
          for (int i=0; i<text.length(); i++) {   
              if (!Character.isDigit(text.charAt(i))) {
				  displayErrorFocus(ClientApplication.cipherprop.getProperty("allocate.lbl7"), "Allocate Storage",jTextField1);
	           	  return;
              }
          }
		// The digit loop runs only for non-empty text, so the empty case is caught here with its
		// own message.
		if (text.length() <= 0) {
				displayErrorFocus(ClientApplication.cipherprop.getProperty("allocate.lbl8"), "Allocate Storage",jTextField1);
	          	return;
		 }	
         // Catches the blank placeholder account that getUsers adds when the server lists none.
         if ((userNameStr == null) || (userNameStr.equalsIgnoreCase(""))) {
          	 log.info("UserName not selected");	
	         Dialog.message(71);
	         return;
         }
         if ((jTextField1.getText() == null) || (jTextField1.getText().equalsIgnoreCase(""))) {
	         log.info("Enter Storage Space to allocate for user.");
	         Dialog.message(73);
	         return;
         }
         // Total Storage Space - Current Used Space + Previously Allocated Space
	      if (remainingSpace.add(preAllocatedSpace).compareTo(new BigDecimal(jTextField1.getText()).multiply(bdMB)) < 0) {
             log.info("Not enough storage to allocate.");
             Dialog.message(75);
             return;
	      }
          // Returns 1 only when the server answered with an accepted status; 0 covers refusals and
          // exceptions, and then no cached value changes.
          int status = allocateStorage();
          if (status == 1) {
		     log.info("User " + (String)userComboBox.getSelectedItem() + " allocated space successfully.");
	          Dialog.message(74);
	          BigDecimal bdNewAllocatedSpace = new BigDecimal(jTextField1.getText());
	          // Swaps the old allocation for the new one in bytes. Example: used 800 MB, old 300
	          // MB, new 500 MB gives 1000 MB used.
	          usedSpace = ((usedSpace).subtract(preAllocatedSpace)).add(bdNewAllocatedSpace.multiply(bdMB));
	          // Keeps the cached allocation in sync, so reselecting this account later shows the
	          // new value.
	          storage[userComboBox.getSelectedIndex()] = (bdNewAllocatedSpace.multiply(bdMB)).toString();
	          // Updated so a second submit without changing the selection is checked against the
	          // allocation just set.
	          preAllocatedSpace = bdNewAllocatedSpace.multiply(bdMB);
	          remainingSpace = subSpace.subtract(usedSpace);
	          displayUsedSpace = usedSpace.divide(bdMB, 0, BigDecimal.ROUND_HALF_DOWN);
	          displayRemainingSpace = remainingSpace.divide(bdMB, 0, BigDecimal.ROUND_HALF_DOWN);
	          jLabel5.setText(displayUsedSpace + " MB");
	          jLabel7.setText(displayRemainingSpace + " MB");
	            // Only the logged-in account's change is mirrored in the main window.
	            if (((String)userComboBox.getSelectedItem()).equals(ClientApplication.userId)) {
	                mainUI.totalStorageLabel.setText(ClientApplication.cipherprop.getProperty("mainui.total.lbl") + ":" + (preAllocatedSpace.divide(bdMB, 0, BigDecimal.ROUND_HALF_DOWN)) + " MB");
	                // The bar counts in KB and intValue drops the fraction. Example: 500 MB is
	                // 524288000 / 1024 = 512000.
	                mainUI.storageBar.setMaximum((preAllocatedSpace.divide(bdKB, 2, BigDecimal.ROUND_HALF_DOWN)).intValue());
	                mainUI.storageBar.setValue((mainUI.storageOccupied.divide(bdKB, 2, BigDecimal.ROUND_HALF_DOWN)).intValue());
	                // The bar's bounds are moved to its own coordinates (x and y zero) so
	                // paintImmediately redraws its whole area at once instead of waiting for a
	                // queued repaint.
	                Rectangle r = mainUI.storageBar.getBounds();
                    r.x = 0;
                    r.y = 0;
	                mainUI.storageBar.paintImmediately(r);
	          	}
	      }
       }
	});
    submitButton.addKeyListener(new KeyAdapter() {
       public void keyPressed(KeyEvent k) {
         if (k.getKeyCode() == KeyEvent.VK_ENTER) {
		 }
      }
    });
    headerLabel1.setBounds(new Rectangle(12, 6, 362, 19));
    headerLabel1.setText(" " + ClientApplication.cipherprop.getProperty("allocate.bar.title"));
    headerLabel1.setOpaque(true);
    headerLabel1.setForeground(Color.white);
    headerLabel1.setFont(new java.awt.Font("Arial", Font.BOLD, 11));
    headerLabel1.setBackground(Color.gray);
    jLabel9.setBounds(new Rectangle(56, 98, 119, 23));
    jLabel9.setFont(new Font("Arial", 0, 11));
    jLabel9.setText("Storage (MB) :");
    // Pre-fills the field with the first account's allocation in MB, matching the combo box's
    // initial index 0.
    if (users.length > 0) {
		preAllocatedSpace = new BigDecimal(storage[0]);
		displayPreAllocatedSpace = preAllocatedSpace.divide(bdMB, 0, BigDecimal.ROUND_HALF_DOWN);
		jTextField1.setText(displayPreAllocatedSpace.toString());
	}
    jTextField1.setFont(new Font("Arial", 0, 11));
    jTextField1.setBounds(new Rectangle(192, 98, 145, 23));
    jPanel3.setFont(new Font("Arial", 0, 11));
    jPanel3.setBorder(titledBorder1);
    jPanel3.setMaximumSize(new Dimension(32767, 32767));
    jPanel3.setBounds(new Rectangle(34, 150, 322, 141));
    jPanel3.setLayout(null);
    jLabel3.setFont(new Font("Arial", 0, 11));
    jLabel3.setText(ClientApplication.cipherprop.getProperty("allocate.lbl4"));
    jLabel3.setBounds(new Rectangle(38, 38, 135, 15));
    jLabel2.setFont(new Font("Arial", 0, 11));
    jLabel2.setText(ClientApplication.cipherprop.getProperty("allocate.lbl5"));
    jLabel2.setBounds(new Rectangle(38, 68, 135, 15));
    // new BigDecimal throws if either key is missing or not numeric. The exception reaches the
    // constructor's catch, and the unbuilt form is not shown.
    subSpace = new BigDecimal((String)hashtable.get("subscribedspace"));
    usedSpace = new BigDecimal((String)hashtable.get("usedspace"));
    // Half-down rounding to whole MB: 1572864 bytes is exactly 1.5 MB and shows as 1, while 1.6 MB
    // shows as 2.
    remainingSpace = subSpace.subtract(usedSpace);
    displaySubSpace = subSpace.divide(bdMB, 0, BigDecimal.ROUND_HALF_DOWN);
    displayUsedSpace = usedSpace.divide(bdMB, 0, BigDecimal.ROUND_HALF_DOWN);
    displayRemainingSpace = remainingSpace.divide(bdMB, 0, BigDecimal.ROUND_HALF_DOWN);
    
    jLabel4.setFont(new Font("Arial", 0, 11));
    jLabel4.setText(displaySubSpace + " MB");
    jLabel4.setBounds(new Rectangle(200, 38, 97, 15));
    jLabel5.setFont(new Font("Arial", 0, 11));
    jLabel5.setText(displayUsedSpace + " MB");
    jLabel5.setBounds(new Rectangle(200, 68, 97, 15));
    jLabel6.setBounds(new Rectangle(38, 95, 135, 15));
    jLabel6.setFont(new Font("Arial", 0, 11));
    jLabel6.setText(ClientApplication.cipherprop.getProperty("allocate.lbl6"));
    jLabel7.setBounds(new Rectangle(200, 92, 97, 15));
    jLabel7.setFont(new Font("Arial", 0, 11));
    jLabel7.setText(displayRemainingSpace + " MB");
    // Any key pressed while this button has focus closes the dialog, not only Enter or Space.
    cancelButton.addKeyListener(new KeyAdapter() {
       public void keyPressed(KeyEvent k) {
			dispose();
      }
    });
    cancelButton.setBounds(new Rectangle(294, 314, 79, 23));
	cancelButton.setFont(new Font("Arial", 0, 11));
    cancelButton.setText(" " + ClientApplication.cipherprop.getProperty("fb.cancelBtn"));
    // A click goes through aUB2_actionPerformed, which disposes the dialog.
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
       public void actionPerformed(ActionEvent e) {
          aUB2_actionPerformed(e);
       }
	});
    // The 400 by 400 internal padding sets jPanel1's size in the content pane, because a
    // null-layout panel reports no useful preferred size of its own.
    getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 400, 400));
    jPanel1.add(jPanel2, null);
    jPanel2.add(jLabel8, null);
    jPanel2.add(userComboBox, null);
	jPanel2.add(headerLabel1, null);
    jPanel2.add(jTextField1, null);
    jPanel2.add(jLabel9, null);
    jPanel3.add(jLabel4, null);
    jPanel3.add(jLabel3, null);
    jPanel3.add(jLabel5, null);
    jPanel3.add(jLabel2, null);
    jPanel3.add(jLabel6, null);
    jPanel3.add(jLabel7, null);
    jPanel2.add(cancelButton, null);
    jPanel2.add(submitButton, null);
    jPanel2.add(jPanel3, null);
    setResizable(true);
    // Keeps preAllocatedSpace and the text field tied to the selected index; the submit space
    // check relies on this value belonging to the selected account.
    userComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                preAllocatedSpace = new BigDecimal(storage[userComboBox.getSelectedIndex()]);
				displayPreAllocatedSpace = preAllocatedSpace.divide(bdMB, 0, BigDecimal.ROUND_HALF_DOWN);
				jTextField1.setText(displayPreAllocatedSpace.toString());
            }
    });
  }

    
/**
  * Process a display message and the tittle bar details
  *
  * @param aMessage  this is the message passed in for display
  * @param aCaption  this is the title for the messages box
  * @return no return value
  */
    public void displayError(String aMessage,String aCaption) {
      JOptionPane.showMessageDialog(null, aMessage, aCaption, JOptionPane.ERROR_MESSAGE);
	}
    
/**
  * Process a display message with the window title. It also request focus on the field passed in.
  *
  * @param aMessage  this is the message passed in for display
  * @param aCaption  not used; the window title is shown instead
  * @return no return value
  */
    public void displayErrorFocus(String aMessage,String aCaption, JTextField jTextField1) {
      JOptionPane.showMessageDialog(null, aMessage, ClientApplication.cipherprop.getProperty("window.title"), JOptionPane.ERROR_MESSAGE);
      // showMessageDialog blocks until dismissed, so focus moves back to the given field only
      // after the user closes the error. The parameter hides the field of the same name.
      jTextField1.requestFocus();
	}    

/**
  * Fetches the user list and each user's allocated storage from the server.
  *
  * @return no return value
  */
 public void getUsers() {   
     // Request and response use DataStreams. The request is the int 1; the response is a count,
     // then for each account a length-prefixed ISO-8859-1 name and a length-prefixed allocation
     // string in bytes.
     try {
		ArrayList alDownloadFile = new ArrayList();
		String capty = "";
		String desc = "";
		DataOutputStream dataOut;
		DataInputStream dataIn;
		URLConnection urlconn =conn.getURLConnection(mainUI.sessInfo,ClientApplication.GetUserStorageList_URL);

        HttpURLConnection httpconn = (HttpURLConnection) urlconn;
			try {
               dataOut = new DataOutputStream(urlconn.getOutputStream());
               
				  	dataOut.writeInt(1);
				  	dataOut.flush();
				  	dataOut.close();
				  					  			
			    // A 302 reply is treated as an expired session: the message is shown and the whole
			    // application exits.
			    if (httpconn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
	                    log.info(mainUI.userId + "_" + mainUI.corpId + "  Session timeout.");	
	                    Dialog.message(19);
	                    System.exit(0);
	            }
				dataIn = new DataInputStream(urlconn.getInputStream());
				// Despite its name this is the number of account entries, not a byte count.
				int nbytes = dataIn.readInt();
				if (nbytes > 0) {
				    users = new String[nbytes];
                    storage = new String[nbytes];
					for (int ru = 0; ru < nbytes; ru++) {
						// user name
	                       	int capLen = dataIn.readInt();
	                      	byte[] capArray = new byte[capLen];
	                       	// readFully blocks until every byte of the entry has arrived and
	                       	// throws EOFException if the stream ends first, which the catch below
	                       	// logs.
	                       	dataIn.readFully(capArray, 0, capArray.length);
	                      	capty = new String(capArray,"ISO8859-1");
	                      	users[ru] = capty;
	                      	
	                      	// allocated storage in bytes
       	                   	int descLen = dataIn.readInt();
		                  	byte[] descArray = new byte[descLen];
		                   	dataIn.readFully(descArray, 0, descArray.length);
		                  	desc = new String(descArray,"ISO8859-1");
		                  	storage[ru] = desc;
	                 	}
				} else {
                    // A single blank account with storage "0" keeps both arrays non-empty, so the
                    // form can still be built and submit stops at the blank-name check.
                    users = new String[1];
                    storage = new String[1];
                    users[0] = "";
                    storage[0] = "0";
				}
				dataIn.close();
                log.info(mainUI.userId + "_" + mainUI.corpId + "  Getting userlist  successfully.");
			} catch (Exception e) {
              // Read failures are only logged; initLayout then works with whatever users and
              // storage hold at this point.
              log.error(mainUI.userId + "_" + mainUI.corpId + "  Problem in getting response in userlist." + e);
			}
		} catch (Exception e) {
		  log.error("Problem connecting to server." + e);
          // Connection failures, unlike read failures, also show message 16 to the user.
          Dialog.message(16);
		}
	}
    
   /**
    * Sends userId as a byte length followed by its bytes and reads back one serialized Hashtable;
    * the method never returns null, and on any failure the returned table is empty.
    */
   public Hashtable getStorageInfo() {   
	 Hashtable hashtable = new Hashtable();
     String userId = "";
     try {
 		DataOutputStream dataOut;
 		URLConnection urlconn =conn.getURLConnection(mainUI.sessInfo,ClientApplication.StorageInfo_URL);

        HttpURLConnection httpconn = (HttpURLConnection) urlconn;
		byte sendbuf[] = null;
		dataOut = new DataOutputStream(urlconn.getOutputStream());
		// getBytes uses the platform default charset.
		sendbuf = userId.getBytes();
		dataOut.writeInt(sendbuf.length);      
		dataOut.write(sendbuf,0,sendbuf.length);
		dataOut.flush(); 
		dataOut.close(); 
 			try {
 			    if (httpconn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
 	                    log.info(mainUI.userId + "_" + mainUI.corpId + "  Session timeout.");	
 	                    Dialog.message(19);
 	                    System.exit(0);
 	            }
                // resolveClass admits only Hashtable and String, so a stream holding any other
                // class (including other value types inside the table) throws
                // InvalidClassException, and the empty table is returned.
                ObjectInputStream ois = new ObjectInputStream(urlconn.getInputStream()) {
                    protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        if (!name.equals(Hashtable.class.getName()) && !name.equals(String.class.getName())) {
                            throw new InvalidClassException(name, "Unexpected class in storage info");
                        }
                        return super.resolveClass(desc);
                    }
                };
                try {
                    Object obj = ois.readObject(); 
			        // If the top-level object is a String rather than a Hashtable, this cast
			        // throws and the catch below leaves the empty table in place.
			        hashtable = (Hashtable)obj;
                } finally {
                    // Runs whether or not the read succeeds.
                    ois.close();
                }
			} catch (Exception e) {
              log.error(mainUI.userId + "_" + mainUI.corpId + "  Problem in getting CorporateName." + e);
			}
		} catch (Exception e) {
		  log.error("Problem connecting to server." + e);
          Dialog.message(16);
		}
		return hashtable;
	}
       
     /**
      * Posts the selected account name and the new allocation in bytes as two serialized Strings;
      * the outcome depends only on the HTTP status, not on a response body.
      */
     public int allocateStorage() {
        int msgToDisplay = 0;

           try {   	  
           	 // The submit handler has already checked the text is digits only. Example: "500"
           	 // becomes 500 × 1048576 = 524288000 bytes.
           	 BigDecimal bdNewAllocatedSpace = new BigDecimal(jTextField1.getText());
	         bdNewAllocatedSpace = bdNewAllocatedSpace.multiply(bdMB);
			 URLConnection urlconn =conn.getURLConnection(mainUI.sessInfo,ClientApplication.AllocateSpace_URL);
	         HttpURLConnection httpconn = (HttpURLConnection) urlconn;
	          ObjectOutputStream oos = new ObjectOutputStream(urlconn.getOutputStream());  
	          
	          oos.writeObject((String)userComboBox.getSelectedItem());    
	          oos.writeObject(bdNewAllocatedSpace.toString());
	          oos.flush();  
	          oos.close();  
	          // Reading the status after the output stream is closed completes the request;
	          // disconnect then releases the connection.
	          int respCode = httpconn.getResponseCode();
	          httpconn.disconnect();
	          // 304 and 305 are treated as refusal, as are error codes of 400 and above. Every
	          // other code counts as success.
	          if (respCode == HttpURLConnection.HTTP_NOT_MODIFIED || respCode == HttpURLConnection.HTTP_USE_PROXY
	                  || respCode >= HttpURLConnection.HTTP_BAD_REQUEST)
	          	msgToDisplay = 0;
	          else
	        	msgToDisplay = 1;
	           
           } catch (Exception ex) {
		      // Any failure, including building the request, shows message 16 and returns 0.
		      Dialog.message(16);
           }
           return msgToDisplay;
    }

/**
  * Closes the dialog when the window is closing.
  *
  * @return no return value
  */
    protected void processWindowEvent(WindowEvent e) { 
      if (e.getID() == WindowEvent.WINDOW_CLOSING) {
        // The dialog is disposed first, and the event still goes to the superclass so the default
        // close handling runs.
        cancel();
      }
      super.processWindowEvent(e);
    } 
    
    /**
      * Close the dialog.
      *
      * @return	no return value
      */
    void cancel() {
      dispose();
    }    
    
    /**
      * Closes the dialog when an action is performed.
	  * 
      * @param e the action event
      * @return no return value
      */
	public void actionPerformed(ActionEvent e) {
       // Any action event delivered to the dialog itself closes it through cancel.
       cancel();
    }

    /**
      * Closes the dialog when the cancel button is pressed.
	  * 
      * @param e the action event
      * @return no return value
      */
	void aUB2_actionPerformed(ActionEvent e) {
	  // Same effect as cancel, calling dispose directly.
	  dispose();  
    }
}
