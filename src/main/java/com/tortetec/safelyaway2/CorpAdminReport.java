/*
 * A modal-style dialog, owned by MainUI, that lets the user pick another corporate id from a list
 * fetched from the server and hand it back to MainUI for a report. The constructor first loads the
 * id list through getCorpIds, then installs the Alloy look and feel and builds the widgets in
 * initComponents from that list. Submit stores the chosen id in mainUI.corpIdParam and calls
 * mainUI.corpAdminReportCall; Cancel or closing the window disposes the dialog. doProcess
 * separately posts the selected id to the DeleteCorp_URL endpoint and reports the outcome as a
 * status code. UI text comes from model.cipherprop keys.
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
import java.awt.event.KeyAdapter;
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

public class CorpAdminReport extends JDialog implements ActionListener{

     /**
      * Logger shared by the constructor and both server calls; getCorpIds and doProcess prefix
      * their session messages with model.userId and model.corpId.
      */
     Category log = Category.getInstance(CorpAdminReport.class.getName());
    ClientApplication model;

    /**
     * Opens the HTTP connections for getCorpIds and doProcess, each time with the session held by
     * mainUI.
     */
    GetConnection conn = new GetConnection();


    JPanel jPanel1 = new JPanel();


    ImageIcon image1 = new ImageIcon();

    GridBagLayout gridBagLayout1 = new GridBagLayout();

    TitledBorder titledBorder1;
    TitledBorder titledBorder2;

    JLabel headerLabel ;
    public SessionInfo sessInfo;

    File selected[];
    MainUI mainUI;

    File myfile;

     private Vector entries;

    boolean deleteFileSelectedFlag = false;

    DecimalFormat dFormat;

    int  totalSize = 0;

    Vector pathVector = new Vector(32768,32768);

    HashMap hashMap= new HashMap();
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
     * Filled by getCorpIds during construction and read by initComponents as the combo box items.
     */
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

    JComboBox corpComboBox;
    DataInputStream dis ;
    DataOutputStream dos;

    JScrollPane downloadScrollPane ;
    JScrollPane listScrollPane ;
    JScrollPane fileScrollPane ;

    JLabel jLabel8 = new JLabel();

    JPanel jPanel2 = new JPanel();
    JButton submitButton = new JButton();

    Border border1;
    TitledBorder titledBorder3;
    JLabel headerLabel1;
    JButton jButton1 = new JButton();
    /**
     * Called From Main Ui to initialize the UI.
     * Instantiates the object and gives it a Parent
     * Also sets the Look and Feel
     * @param mainUI
     */



    public CorpAdminReport(MainUI mainUI) {
        super(mainUI);
        // Assigned before getCorpIds runs because that method reads mainUI.sessInfo to open its
        // connection.
        this.mainUI = mainUI;


        // Must run before initComponents, which builds corpComboBox from this array.
        corpIds = getCorpIds();
        //SEtting the look and feel of the Application .
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // The look and feel is installed before initComponents so the components are created under
        // Alloy. Any failure in this block, including one inside initComponents, is logged,
        // reported to the user and rethrown, so the caller does not show a dialog without its components.
        try {
            JDialog.setDefaultLookAndFeelDecorated(true);
            AlloyLookAndFeel.setProperty("alloy.licenseCode", "LICENSE-CODE-PLACEHOLDER");

            new com.incors.plaf.alloy.themes.FamilyFontTheme(new String[] {  "Arial", "Verdana", "Helvetica"  }, 12, 10);
            GlassTheme theme = new GlassTheme();
            // UIManager changes the look and feel for components created from now on, so the
            // widgets made in initComponents below pick up the Alloy glass theme.
            UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
            initComponents();
        }
        catch (Exception e) {
            log.error("problem with alloy look n feel " + e );
            Dialog.message(16);
            throw new RuntimeException(e);

        }


    }

    CorpAdminReport() {
        // Delegates with no owner window, so mainUI stays null.
        this(null);
    }

    /**
     * Method containing code to Create User Interface.
     * @throws Exception
     */

    private void initComponents() throws Exception {
        // The combo box takes its items from the array as it stands now, so changes to corpIds
        // made later are not shown.
        this.corpComboBox = new JComboBox(corpIds);

                    titledBorder1 = new TitledBorder("");
        Border windowBorder = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
        titledBorder2 = new TitledBorder(windowBorder, model.cipherprop.getProperty("window.title"));
        this.border1 = BorderFactory.createEmptyBorder();
        titledBorder3 = new TitledBorder(border1, model.cipherprop.getProperty("car.border.title"));
        this.headerLabel1 = new JLabel("");

        this.setTitle(model.cipherprop.getProperty("window.title"));
        getContentPane().setLayout(gridBagLayout1);
        // Both panels use a null layout, so every child is placed only by its setBounds rectangle
        // and has zero size without one.
        jPanel1.setLayout(null);
        jPanel1.setBounds(new Rectangle(0, 0, 400, 300));
        jPanel1.setBorder(null);

         jLabel8.setFont(new java.awt.Font("Arial", 0, 11));
        jLabel8.setText(model.cipherprop.getProperty("car.lbl1"));
        jLabel8.setBounds(new Rectangle(55, 70, 116, 15));

        // This rectangle is replaced by the setBounds call two lines below, so only the second
        // position and size take effect.
        corpComboBox.setBounds(new Rectangle(193, 277, 144,19));
        corpComboBox.setFont(new java.awt.Font("Arial", 0, 11));
        corpComboBox.setBounds(new Rectangle(192, 63, 146, 26));


        jPanel2.setLayout(null);
        jPanel2.setBounds(new Rectangle(4, 0, 385, 385));

        submitButton.setBounds(new Rectangle(197, 250, 79, 23));
        submitButton.setFont(new java.awt.Font("Arial", 0, 11));
        submitButton.setText(model.cipherprop.getProperty("car.submitBtn"));
             submitButton.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
              int count  = 0;
                      // A null selection and the empty placeholder from getCorpIds are treated the
                      // same. When the server returned one id or none, the only item is "", so
                      // submitting shows message 71 instead of calling MainUI.
                      String txt = (String)corpComboBox.getSelectedItem();
                                    log.info("CorpID selected . " +txt);
                      if(txt == null || txt.equalsIgnoreCase(""))  {
                          log.info("Corporate not selected for delete operation");
                          Dialog.message(71);
                      }else{
                          // Handing the id over by field means corpAdminReportCall reads
                          // mainUI.corpIdParam rather than a parameter, so the assignment has to
                          // come first.
                          mainUI.corpIdParam = txt;
                          mainUI.corpAdminReportCall();
                      }
          }
        });

        submitButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if(e.getKeyCode() == KeyEvent.VK_ENTER) {
                }
            }
        });
        this.headerLabel1.setBounds(new Rectangle(12,6, 362, 19));
        this.headerLabel1.setText(" " + model.cipherprop.getProperty("car.lbl2"));
        this.headerLabel1.setOpaque(true);
        this.headerLabel1.setForeground(Color.white);
        this.headerLabel1.setFont(new java.awt.Font("Arial", 1, 11));
        this.headerLabel1.setBackground(Color.gray);
        jButton1.setBounds(new Rectangle(295, 250, 79, 23));
        jButton1.setFont(new java.awt.Font("Arial", 0, 11));
        jButton1.setText(" " + model.cipherprop.getProperty("fb.cancelBtn"));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
                       public void actionPerformed(ActionEvent e) {
                           jButton1_actionPerformed(e);
                       }
                   });
        // jPanel1 fills the single GridBag cell in both directions, with internal padding of 400
        // by 300 that sets its minimum size. Inside it the children use absolute positions.
        getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 400, 300));
        jPanel1.add(jPanel2, null);

        jPanel2.add(jLabel8, null);
        jPanel2.add(corpComboBox, null);
        jPanel2.add(headerLabel1, null);
        jPanel2.add(jButton1, null);
        jPanel2.add(submitButton, null);
            setResizable(true);
    }
    /**
     * Helper method to display error message
     * @param message
     * @param title
     */

    public void displayError(String message, String title) {
        // A null parent makes JOptionPane use a default frame, so the error box is not tied to
        // this dialog.
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    }


    /**
     * Helper method to display error and set the focus to the control
     * @param message String
     * @param title String
     * @param field JTextField
     */

    public void displayErrorFocus(String message, String title, JTextField field) {
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
        // Focus is requested only after the user closes the blocking message box, so the caret
        // returns to the field that failed.
        field.requestFocus();
    }

    /**
     * Returns 1 when the server answers with any response code other than 412 or 302. It returns 0
     * when the server answers 412 or when any exception occurs; in both cases the dialog is
     * disposed. For example, a 200 reply gives 1 and a refused connection gives 0.
     */
    public int doProcess() {

        int status = 0;
        try {
            URLConnection url = null;
            HttpURLConnection urlConn = null;

            url = conn.getURLConnection(mainUI.sessInfo, model.DeleteCorp_URL);
            urlConn = (HttpURLConnection) url;

            // The request body is one Java-serialized String, the selected combo item, so the
            // server side must read it with an ObjectInputStream.
            ObjectOutputStream out  =  new ObjectOutputStream(url.getOutputStream()  );

            String txt = (String)this.corpComboBox.getSelectedItem();

            out.writeObject(txt);

            out.flush();
            out.close();

            // Calling getResponseCode sends the request and waits for the reply. A 302 is taken as
            // an expired session and ends the whole application through System.exit.
            int responseCode = urlConn.getResponseCode();
            if(responseCode == 412){
                   Dialog.message(66);
                   this.dispose();
            }else if(responseCode == 302){
                log.info(model.userId + "_" + model.corpId + "  Session timeout.");
                Dialog.message(19);
                System.exit(0);
            }else{
                status = 1;


            }

        }
        catch (Exception e) {
            Dialog.message(16);
            this.dispose();
        }
        return status;
    }
    /**
     * Fetches the corporate ids from the server,
     * leaving out the current corporate id.
     */
    public String[] getCorpIds() {
        try {
            ArrayList usrlist = new ArrayList();

            URLConnection url = null;
            HttpURLConnection urlConn = null;
            url = conn.getURLConnection(mainUI.sessInfo, model.GetCorporates_URL);
            urlConn = (HttpURLConnection) url;
            ObjectOutputStream out  = new ObjectOutputStream(url.getOutputStream() );
                            // The request body for the list is a single serialized int of 1.
                            out.writeInt(1);
                            out.close();

            try {
                int login_response = -1;
                login_response = urlConn.getResponseCode();
                if (login_response == 302) {
                    log.info(model.userId + "_" + model.corpId + "  Session timeout.");
                    Dialog.message(19);
                    System.exit(0);
                }
                dis = new DataInputStream(url.getInputStream());
                // The reply is a count followed by that many entries, each an int byte length and
                // then that many bytes decoded as ISO-8859-1.
                int usrCount = dis.readInt();
                int len = 0;
                String user = null;
                byte[] serarray = null;
                if(usrCount > 1){
                    // Sized one smaller than the count because the current corporate id is
                    // expected among the entries and is skipped. For example, a count of 3 with
                    // entries A, B and C, where B is model.corpId, yields the array [A, C].
                    corpIds = new String[usrCount-1];
                    int index = 0;
                    for ( int i = 0 ; i<usrCount ; i ++) {
                        len = 0;
                        user = null;
                        serarray = null;
                        len = dis.readInt();
                        serarray = new byte[len];
                        dis.readFully(serarray, 0, serarray.length);
                        user = new String(serarray, "ISO8859-1");

                        /* Skip the current corporate id. */
                        if(!model.corpId.equals(user)){
                            corpIds[index] =  user;
                            index ++;
                        }

                    }
                }else{
                     // With one entry or none, the list holds only an empty string, which the
                     // Submit handler treats as no selection.
                     corpIds = new String[1];
                     corpIds[0] =  "";
                }
                log.info(model.userId + "_" + model.corpId + "  Getting userlist  successfully.");

            }
            catch (Exception ex) {
                // Read failures are only logged, so corpIds keeps whatever value it had, and the
                // dialog still builds.
                log.error(model.userId + "_" +  model.corpId + "  Problem in getting response in userlist." + ex);
            }
            finally {
                try {
                    if (dis != null) dis.close();
                } catch (Exception e) {
                    log.error("Problem closing userlist response." + e);
                }
                // Runs whether or not the read succeeded, after the input stream is closed.
                urlConn.disconnect();
            }
        }
        catch (Exception ex) {
            log.error("Problem connecting to server." + ex);
            Dialog.message(16);
            this.dispose();
        }

         // Returns the field itself. If a failure happens before any array is assigned, this is
         // the field's initial null.
         return corpIds;
    }
  /**
   * Deals with power switch in titlebar by invoking user defined cancel method
   * @param e WindowEvent
   */
    protected void processWindowEvent(WindowEvent e) {
        // enableEvents in the constructor turns on window events for this dialog, so the title-bar
        // close reaches this method. The dialog is disposed before the default window handling
        // runs.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            cancel();
        }
        super.processWindowEvent(e);
    }
  /**
   * Disposes the window
   */
    void cancel() {
        // Shared by the window-close path and actionPerformed; it only releases the dialog and
        // sends nothing to the server.
        dispose();
    }

    /**
     * Represents actionevent when Cancel or power button clicked
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // Any action event delivered to the dialog itself as a listener closes it.
        cancel();
    }

    void submitButton_actionPerformed(ActionEvent e)
    {
    }

   /**
    * Representing key events
    * @param e KeyEvent
    */

    void submitButton_keyPressed(KeyEvent e) {

    }

    void submitButton_keyReleased(KeyEvent e) {

    }

    void submitButton_keyTyped(KeyEvent e) {
     }
    void jButton1_actionPerformed(ActionEvent e) {

         // Cancel closes the dialog without setting mainUI.corpIdParam or contacting the server.
         dispose();
    }
}
