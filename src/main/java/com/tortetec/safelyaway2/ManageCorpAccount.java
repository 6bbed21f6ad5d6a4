/*
 * Lets a user pick another corporate and request its admin report. At construction it fetches the
 * corporate ids from the server, then builds a fixed-layout dialog with a combo box holding them.
 * Submitting a non-empty choice stores it on the main window and calls its report method. The
 * cancel button and the window's close box both dispose the dialog. The id fetch reads the main
 * window's session info, so that window must be set before the fetch runs.
 */
package com.tortetec.safelyaway2;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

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
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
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
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

public class ManageCorpAccount extends JDialog implements ActionListener {
  Category log = Category.getInstance(ManageCorpAccount.class.getName());

  ClientApplication model;
  GetConnection conn = new GetConnection();

  JPanel jPanel1 = new JPanel();
  ImageIcon image1 = new ImageIcon();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  JLabel headerLabel;

  public SessionInfo sessInfo;
  File[] selected;

  MainUI vs;
  File myfile;
  private Vector fileVector;

  boolean deleteFileSelectedFlag = false;
  DecimalFormat dFormat;
  int totalSize = 0;
  Vector pathVector = new Vector(32768, 32768);
  HashMap hashMap = new HashMap();
  ArrayList filePaths = new ArrayList();
  ArrayList vecArr;
  long showlength = 0L;
  ArrayList arrList;
  ArrayList arrayList;
  Hashtable ht;
  BigDecimal storageOccupied = new BigDecimal(0);
  BigDecimal totalFileSizeDeleted = new BigDecimal(0);

  File fileInfoList;

  GetDatabaseInfo gdi;

  public String[] corpIds = null;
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
  JComboBox aUJcb1;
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
  JButton jButton1 = new JButton();

  ManageCorpAccount() {
    this(null);
  }

  /**
   * Sets the application-wide look and feel before building the components, and turns any failure
   * into a RuntimeException so the caller never gets a half-built dialog.
   */
  public ManageCorpAccount(MainUI vs) {
    super(vs);

    this.vs = vs;
    // The ids must be fetched before jbInit because the combo box is built from this array.
    corpIds = getCorpIds();
    // Without this mask, processWindowEvent would not receive the closing event that disposes the
    // dialog.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      JDialog.setDefaultLookAndFeelDecorated(true);
      AlloyLookAndFeel.setProperty("alloy.licenseCode", "ALLOY_LICENSE_CODE_PLACEHOLDER");
      GlassTheme theme = new GlassTheme();

      // Sets the look and feel for the whole application. jbInit is inside the same try, and a
      // failure here is rethrown, so the caller shows no dialog without components.
      UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
      jbInit();

    } catch (Exception e) {
      log.error("problem with alloy look n feel " + e);
      throw new RuntimeException(e);
    }

  }

  private void jbInit()
      throws Exception {
    // If the server reported at most one corporate, the array is a single empty string, which the
    // submit handler treats as no selection.
    aUJcb1 = new JComboBox(corpIds);

    titledBorder1 = new TitledBorder("");
    Border etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));

    titledBorder2 = new TitledBorder(etchedBorder, ClientApplication.cipherprop.getProperty("window.title"));
    border1 = BorderFactory.createEmptyBorder();
    titledBorder3 = new TitledBorder(border1, ClientApplication.cipherprop.getProperty("car.border.title"));
    headerLabel1 = new JLabel("");
    setTitle(ClientApplication.cipherprop.getProperty("window.title"));
    getContentPane().setLayout(gridBagLayout1);
    // Null layouts mean each component is placed only by its setBounds rectangle.
    jPanel1.setLayout(null);
    jPanel1.setBounds(new Rectangle(0, 0, 400, 300));
    jPanel1.setBorder(null);
    jLabel8.setFont(new java.awt.Font("Arial", 0, 11));
    jLabel8.setText(ClientApplication.cipherprop.getProperty("car.lbl1"));
    jLabel8.setBounds(new Rectangle(55, 70, 116, 15));
    aUJcb1.setBounds(new Rectangle(193, 277, 144, 19));
    aUJcb1.setFont(new java.awt.Font("Arial", 0, 11));
    // This call runs after the one above, so these bounds are the ones that take effect.
    aUJcb1.setBounds(new Rectangle(192, 63, 146, 26));
    jPanel2.setLayout(null);
    jPanel2.setBounds(new Rectangle(4, 0, 385, 385));
    aUB1.setBounds(new Rectangle(197, 250, 79, 23));
    aUB1.setFont(new java.awt.Font("Arial", 0, 11));
    aUB1.setText(ClientApplication.cipherprop.getProperty("car.submitBtn"));

    aUB1.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        aUB1_keyPressed(e);
      }
    });

    aUB1.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        int x = 0;
        String tempCorpId = (String) aUJcb1.getSelectedItem();

        log.info("CorpID selected . " + tempCorpId);
        // Both null and an empty string count as no selection; the empty string comes from the
        // single-entry array that getCorpIds builds.
        if (tempCorpId != null && !tempCorpId.equalsIgnoreCase("")) {
          // The selected id is stored on the main window before its report method is called.
          vs.corpIdParam = tempCorpId;
          vs.corpAdminReportCall();
        } else {
          log.info("Corporate not selected for delete operation");
          Dialog.message(71);
        }

      }

    });

    headerLabel1.setBounds(new Rectangle(12, 6, 362, 19));
    headerLabel1.setText(" " + ClientApplication.cipherprop.getProperty("car.lbl2"));
    headerLabel1.setOpaque(true);
    headerLabel1.setForeground(Color.white);
    headerLabel1.setFont(new java.awt.Font("Arial", 1, 11));
    headerLabel1.setBackground(Color.gray);
    jButton1.setBounds(new Rectangle(295, 250, 79, 23));
    jButton1.setFont(new java.awt.Font("Arial", 0, 11));
    jButton1.setText(" " + ClientApplication.cipherprop.getProperty("fb.cancelBtn"));
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    // The internal padding of 400 by 300 sets the outer panel's minimum size, and the weights of
    // 1.0 let it fill the dialog when resized.
    getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 400, 300));
    jPanel1.add(jPanel2, null);
    jPanel2.add(jLabel8, null);
    jPanel2.add(aUJcb1, null);
    jPanel2.add(headerLabel1, null);
    jPanel2.add(jButton1, null);
    jPanel2.add(aUB1, null);
    setResizable(true);
  }

  public void displayError(String message, String title) {
    JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * showMessageDialog blocks until the user dismisses it, so focus returns to the field only after
   * the message is closed.
   */
  public void displayErrorFocus(String message, String title, JTextField jtf) {
    JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    jtf.requestFocus();
  }

  /**
   * Sends the integer 1 as the request body, then reads an int count and, for each entry, an int
   * length followed by that many ISO-8859-1 bytes. Example: a count of 3 whose entries include the
   * user's own corporate yields a two-element array of the other two ids. The same array is also
   * stored in the corpIds field.
   */
  public String[] getCorpIds() {
    URLConnection uCon;
    ObjectOutputStream oos;

    try {
      ArrayList tempCorpIds = new ArrayList();
      uCon = conn.getURLConnection(vs.sessInfo, ClientApplication.GetCorporates_URL);
      HttpURLConnection hcon = (HttpURLConnection) uCon;
      // The request body must be written and the stream closed before getResponseCode, which sends
      // the request and waits for the reply.
      oos = new ObjectOutputStream(uCon.getOutputStream());

      oos.writeInt(1);
      oos.close();

      int respcode;

      try {
        respcode = hcon.getResponseCode();
        // A redirect is treated as an expired session: the user is told, and then the whole
        // application exits.
        if (respcode == 302) {
          log.info(ClientApplication.userId + "_" + ClientApplication.corpId + "  Session timeout.");
          Dialog.message(19);
          System.exit(0);
        }

        dis = new DataInputStream(uCon.getInputStream());
        int totalCount = dis.readInt();
        int j = 0;
        byte[] bb;

        if (totalCount > 1) {
          // the list received includes the user's own corporate, which is left out
          corpIds = new String[totalCount - 1];
          // Every entry is read, even the skipped one, so that each length prefix stays aligned
          // with its bytes in the stream.
          for (int i = 0; i < totalCount; i++) {
            bb = new byte[dis.readInt()];

            dis.readFully(bb, 0, bb.length);
            String tempStr = new String(bb, "ISO8859-1");
            if (!ClientApplication.corpId.equals(tempStr)) {
              corpIds[j] = tempStr;
              j++;
            }
          }
        } else {
          corpIds = new String[1];
          corpIds[0] = "";
        }

        log.info(ClientApplication.userId + "_" + ClientApplication.corpId
            + "  Getting userlist  successfully.");

      } catch (Exception e) {
        log.error(ClientApplication.userId + "_" + ClientApplication.corpId
            + "  Problem in getting response in userlist." + e);

      }
    } catch (Exception ex) {
      log.error("Problem connecting to server." + ex);
      Dialog.message(16);

      dispose();
    }

    return corpIds;

  }

  /**
   * Overridden so the dialog closes on System Close
   * @param e WindowEvent
   */
  protected void processWindowEvent(WindowEvent e) {
    // Disposes first, then still lets JDialog handle the event normally.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }

  /**
   * Close the dialog
   */
  void cancel() {
    dispose();

  }

  /**
   * Close the dialog on a button event
   * @param e ActionEvent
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

  /**
   * The cancel button closes the dialog without submitting anything.
   */
  void jButton1_actionPerformed(ActionEvent e) {
    dispose();
  }
}
