/*
 * Builds a Swing dialog, owned by the main window, that collects a new corporate user's details,
 * checks them locally and sends them to a server URL. Fields sit at fixed pixel positions inside
 * two null-layout panels, and every label and message text is looked up by key in
 * model.cipherprop. Pressing submit runs checkData, then userProcess, which writes twelve strings
 * over an HttpURLConnection and turns the response code into 1 or 0. Only a 1 leads to a
 * JcaKeyPair being built and the dialog closing. The cancel button reports status "I" through
 * UpdateStatus before closing. checkData has to run before userProcess, because userProcess turns
 * the space field into a number without checking it again.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;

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
 * Implements ActionListener so the dialog itself can serve as a listener; its own actionPerformed
 * only closes the dialog, while submit and cancel use the anonymous listeners added in
 * initComponents.
 */
public class CreateCorpAccount extends javax.swing.JDialog implements ActionListener {
    /**
     * One log category named after this class, shared by the constructor, both button listeners
     * and userProcess.
     */
    Category log = Category.getInstance(CreateCorpAccount.class.getName());
    ClientApplication model;
    /**
     * Builds the HttpURLConnection that userProcess uses, from the session info and the
     * create-user URL; one instance serves every submit attempt.
     */
    GetConnection         conn=new GetConnection();
    /**
     * Stays null until the cancel button is pressed, which creates a fresh UpdateStatus each time.
     */
    UpdateStatus          updateStatus;
    JPanel jPanel1 = new JPanel();
    ImageIcon image1 = new ImageIcon();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    JLabel headerLabel;
    MainUI mainUi;
    /**
     * Must stay declared above countryBox, because field initializers run in textual order and
     * countryBox reads this array when it is built; declared below, the combo would be built from
     * null.
     */
    public String[] country =countryNames();
    /**
     * This field and those down to coun hold trimmed copies of the form values. checkData rewrites
     * all of them on every call, before its first test, so they reflect the last attempt even when
     * it failed.
     */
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
    DataInputStream dis;
    DataOutputStream dos;
    JScrollPane           DLSp1, RTSp1, SFSp1;
    JLabel jLabel4 = new JLabel();
    JLabel jLabel8 = new JLabel();
    JLabel jLabel11 = new JLabel();
    JTextField postCodeField = new JTextField();
    JTextField address1Field = new JTextField();
    JLabel jLabel1 = new JLabel();
    JComboBox countryBox =new JComboBox(country);
    JLabel jLabel3 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JTextField lastNameField = new JTextField();
    JTextField address2Field = new JTextField();
    JPanel jPanel2 = new JPanel();
    JButton submitButton = new JButton();
    JLabel jLabel2 = new JLabel();
    JTextField firstNameField = new JTextField();
    JTextField emailField = new JTextField();
    JTextField address3Field = new JTextField();
    JLabel jLabel6 = new JLabel();
    JTextField userNameField = new JTextField();
    JTextField spaceField = new JTextField();
    JLabel jLabel10 = new JLabel();
    JLabel jLabel5 = new JLabel();
    Border border1;
    TitledBorder titledBorder3;
    JLabel headerLabel1;
    JLabel jLabel9 = new JLabel();
    /**
     * These combos are filled from fixed arrays during field initialization, which runs before the
     * constructor body.
     */
    JComboBox dayBox =new JComboBox(getDay());
    JComboBox monthBox =new JComboBox(getMonth());
    JComboBox yearBox =new JComboBox(getYear());
    JLabel jLabel12 = new JLabel();
    JLabel jLabel13 = new JLabel();
    JComboBox statusBox =new JComboBox(getStatus());
    /**
     * Cancel button. Its text comes from the fb.cancelBtn key, and its listener updates the user
     * status before the dialog closes.
     */
    JButton jButton2 = new JButton();

    /**
     * initComponents runs after the look-and-feel setup, in its own try. A look-and-feel failure is
     * only logged; a component setup failure is logged and rethrown, so no half-built dialog is returned.
     */
    public CreateCorpAccount(MainUI mainUi) {
        // Makes mainUi the dialog's owner and keeps it for the listeners, which read its session,
        // ids and restore button.
        super(mainUi);
        this.mainUi = mainUi;
        // Without this mask, processWindowEvent would not receive window events, because no
        // WindowListener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            // Decoration and look and feel are set globally through UIManager before
            // initComponents runs, so the components built there pick up the Alloy glass theme.
            JDialog.setDefaultLookAndFeelDecorated(true);
            com.incors.plaf.alloy.AlloyLookAndFeel.setProperty(
                    "alloy.licenseCode",
                    "ALLOY_LICENSE_CODE_PLACEHOLDER");
            // Font families are listed in order of preference.
            new com.incors.plaf.alloy.themes.FamilyFontTheme( new String[] {"Arial","Verdana","Helvetica"},12, 10);
            GlassTheme theme = new GlassTheme();
            UIManager.setLookAndFeel(new com.incors.plaf.alloy.AlloyLookAndFeel(theme));

        }
        catch (Exception e){
            // A look-and-feel failure does not stop construction; the dialog is still built with
            // whatever look and feel was already active.
            log.error("problem with alloy look n feel "+e);
        }//catch
        try {
            initComponents();
        }
        catch (Exception e){
            log.error("problem building create account dialog "+e);
            // The cause is wrapped so callers of the constructor get an unchecked exception
            // carrying the original error.
            throw new RuntimeException(e);
        }//catch
    }//constructor
    /**
     * Returns a new array of 234 names on each call. Their positions are what countryBox indices
     * refer to, so inserting a name shifts the default chosen in initComponents.
     */
    public String[] countryNames() {
            String[] str= new String[234];
            str[0]="Afghanistan";
            str[1]="Albania";
            str[2]="Algeria";
            str[3]="American Samoa";
            str[4]="Andorra";
            str[5]="Angola";
            str[6]="Anguilla";
            str[7]="Antarctica";
            str[8]="Antigua and Barbuda";
            str[9]="Argentina";
            str[10]="Armenia";
            str[11]="Aruba";
            str[12]="Australia";
            str[13]="Austria";
            str[14]="Azerbaijan";
            str[15]="Bahamas";
            str[16]="Bahrain";
            str[17]="Bangladesh";
            str[18]="Barbados";
            str[19]="Belarus";
            str[20]="Belgium";
            str[21]="Belize";
            str[22]="Benin";
            str[23]="Bermuda";
            str[24]="Bhutan";
            str[25]="Bolivia";
            str[26]="Bosnia and Herzegovina";
            str[27]="Botswana";
            str[28]="Bouvet Island";
            str[29]="Brazil";
            str[30]="British Indian Ocean Territory";
            str[31]="British Virgin Islands";
            str[32]="Brunei";
            str[33]="Bulgaria";
            str[34]="Burkina Faso";
            str[35]="Burundi";
            str[36]="Cambodia";
            str[37]="Cameroon";
            str[38]="Canada";
            str[39]="Cape Verde";
            str[40]="Cayman Islands";
            str[41]="Central African Republic";
            str[42]="Chad";
            str[43]="Chile";
            str[44]="China";
            str[45]="Christams Island";
            str[46]="Cocos Islands";
            str[47]="Colombia";
            str[48]="Comoros";
            str[49]="Congo";
            str[50]="Cook Islands";
            str[51]="Costa Rica";
            str[52]="Croatia";
            str[53]="Cuba";
            str[54]="Cyprus";
            str[55]="Czech Republic";
            str[56]="Denmark";
            str[57]="Djibouti";
            str[58]="Dominica";
            str[59]="Dominican Republic";
            str[60]="East Timor";
            str[61]="Ecuador";
            str[62]="Egypt";
            str[63]="El Salvador";
            str[64]="Equatorial Guinea";
            str[65]="Eritrea";
            str[66]="Estonia";
            str[67]="Ethiopia";
            str[68]="Falkland Islands";
            str[69]="Fiji";
            str[70]="Finland";
            str[71]="France";
            str[72]="French Guiana";
            str[73]="French Polynesia";
            str[74]="French Southern Territories";
            str[75]="Gabon";
            str[76]="Gambia";
            str[77]="Georgia";
            str[78]="Germany";
            str[79]="Ghana";
            str[80]="Gibraltar";
            str[81]="Greece";
            str[82]="Greenland";
            str[83]="Grenada";
            str[84]="Guadeloupe";
            str[85]="Guam";
            str[86]="Guatemala";
            str[87]="Guinea";
            str[88]="Guinea Bissau";
            str[89]="Guyana";
            str[90]="Haiti";
            str[91]="Heard and McDonald Islands";
            str[92]="Honduras";
            str[93]="Hong Kong";
            str[94]="Hungary";
            str[95]="Iceland";
            str[96]="India";
            str[97]="Indonesia";
            str[98]="Iran";
            str[99]="Iraq";
            str[100]="Ireland";
            str[101]="Israel";
            str[102]="Italy";
            str[103]="Ivory Coast";
            str[104]="Jamaica";
            str[105]="Japan";
            str[106]="Jordan";
            str[107]="Kazakhstan";
            str[108]="Kenya";
            str[109]="Kiribati";
            str[110]="Korea North";
            str[111]="Korea South";
            str[112]="Kuwait";
            str[113]="Kyrgyzstan";
            str[114]="Laos";
            str[115]="Latvia";
            str[116]="Lebanon";
            str[117]="Lesotho";
            str[118]="Liberia";
            str[119]="Libya";
            str[120]="Liechtenstein";
            str[121]="Lithuania";
            str[122]="Luxembourg";
            str[123]="Macau";
            str[124]="Macedonia Former YR";
            str[125]="Madagascar";
            str[126]="Malawi";
            str[127]="Malaysia";
            str[128]="Maldives";
            str[129]="Mali";
            str[130]="Malta";
            str[131]="Marshall Islands";
            str[132]="Martinique";
            str[133]="Mauritania";
            str[134]="Mauritius";
            str[135]="Mayotte";
            str[136]="Mexico";
            str[137]="Moldova";
            str[138]="Monaco";
            str[139]="Mongolia";
            str[140]="Montserrat";
            str[141]="Morocco";
            str[142]="Mozambique";
            str[143]="Myanmar";
            str[144]="Nambia";
            str[145]="Naura";
            str[146]="Nepal";
            str[147]="Netharlands";
            str[148]="Netharlands Antilles";
            str[149]="New Caledonia";
            str[150]="New Zealand";
            str[151]="Nicaragua";
            str[152]="Niger";
            str[153]="Nigeria";
            str[154]="Niue";
            str[155]="Norkfolk Island";
            str[156]="Norway";
            str[157]="Nothern Mariana Islands";
            str[158]="Oman";
            str[159]="Pakistan";
            str[160]="Palau";
            str[161]="Panama";
            str[162]="Papua New Guinea";
            str[163]="Paraguay";
            str[164]="Peru";
            str[165]="Philippines";
            str[166]="Pitcairn Island";
            str[167]="Poland";
            str[168]="Portugal";
            str[169]="Puerto Rico";
            str[170]="Qatar";
            str[171]="Reunion";
            str[172]="Romania";
            str[173]="Russia";
            str[174]="Rwanda";
            str[175]="Saint Kitts Nevis";
            str[176]="Saint Lucia";
            str[177]="Samoa";
            str[178]="San Marino";
            str[179]="Sao Tome and Principe";
            str[180]="Saudi Arabia";
            str[181]="Senegal";
            str[182]="Seychelles";
            str[183]="Sierra Leone";
            str[184]="Singapore";
            str[185]="Slovakia";
            str[186]="Slovenia";
            str[187]="Somalia";
            str[188]="South Africa";
            str[189]="Spain";
            str[190]="Sri Lanka";
            str[191]="St Helena";
            str[192]="St Pierre and Miquelon";
            str[193]="Sudan";
            str[194]="Suriname";
            str[195]="SV and The Grenadines";
            str[196]="Svalbard and JM Islands";
            str[197]="Swaziland";
            str[198]="Sweden";
            str[199]="Switzerland";
            str[200]="Syria";
            str[201]="Taiwan";
            str[202]="Tajikistan";
            str[203]="Tanzania";
            str[204]="Thailand";
            str[205]="Togo";
            str[206]="Tokelau";
            str[207]="Tonga";
            str[208]="Trinidad and Tobago";
            str[209]="Tunisia";
            str[210]="Turkey";
            str[211]="Turkmenistan";
            str[212]="Turks and Caicos Islands";
            str[213]="Tuvalu";
            str[214]="Uganda";
            str[215]="Ukraine";
            str[216]="United Arab Emirates";
            str[217]="United Kingdom";
            str[218]="United States of America";
            str[219]="Uruguay";
            str[220]="US Minor Outlying Islands";
            str[221]="Uzbekistan";
            str[222]="Vanuatu";
            str[223]="Vatican City";
            str[224]="Venezuela";
            str[225]="Vietnam";
            str[226]="Virgin Islands";
            str[227]="Wallis and Futuna Islands";
            str[228]="Western Sahara";
            str[229]="Yemen";
            str[230]="Yugoslavia";
            str[231]="Zaire";
            str[232]="Zambia";
            str[233]="Zimbabwe";
            return str;
    }
    /**
     * Passes a null owner, so mainUi is null in a dialog built this way.
     */
    CreateCorpAccount() {
        this(null);
    }
    //Component initialization
    private void initComponents() throws Exception  {

        // Property keys are looked up in model.cipherprop; Properties.getProperty returns null for
        // a key it does not have.
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder( BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)),model.cipherprop.getProperty("window.title"));
        border1 = BorderFactory.createEmptyBorder();
        titledBorder3 = new TitledBorder(border1,model.cipherprop.getProperty("window.title"));
        headerLabel1 = new JLabel("");
        this.setTitle(model.cipherprop.getProperty("window.title"));
        // GridBagLayout here only stretches jPanel1 over the content pane. Inside jPanel1 and
        // jPanel2 the layout is null, so each child is shown only where its setBounds puts it.
        this.getContentPane().setLayout(gridBagLayout1);
        jPanel1.setLayout(null);
        jPanel1.setBounds(new Rectangle(0, 0, 400, 400));
        jPanel1.setBorder(null);
        jLabel4.setFont(new java.awt.Font("Arial", 0, 11));
        jLabel4.setText(model.cipherprop.getProperty("addcorp.lbl4"));
        jLabel4.setBounds(new Rectangle(55, 131, 126, 15));
        jLabel8.setFont(new java.awt.Font("Arial", 0, 11));
        jLabel8.setText(model.cipherprop.getProperty("addcorp.lbl10"));
        jLabel8.setBounds(new Rectangle(55, 278, 126, 15));
        jLabel11.setBounds(new Rectangle(55, 202, 126, 15));
        jLabel11.setFont(new java.awt.Font("Arial", 0, 11));
        jLabel11.setText(model.cipherprop.getProperty("addcorp.lbl7"));
        postCodeField.setFont(new java.awt.Font("Arial", 0, 11));
        postCodeField.setBounds(new Rectangle(192, 250, 146, 20));
        address1Field.setBounds(new Rectangle(191, 178, 146, 20));
        address1Field.setFont(new java.awt.Font("Arial", 0, 11));
        address1Field.setText("");
        jLabel1.setBounds(new Rectangle(55, 51, 126, 15));
        jLabel1.setFont(new java.awt.Font("Arial", 0, 11));
        jLabel1.setText(model.cipherprop.getProperty("addcorp.lbl1"));
        // When setBounds is called twice, only the second call counts. The same holds for dayBox,
        // monthBox, yearBox and statusBox below.
        countryBox.setBounds(new Rectangle(193, 277, 144, 19));
        countryBox.setBounds(new Rectangle(192, 278, 146, 19));
        countryBox.setFont(new java.awt.Font("Arial", 0, 11));
        // Index 184 in countryNames is "Singapore", so that country is preselected. The combo
        // therefore always has a selection, which checkData relies on when it calls toString on
        // it.
        countryBox.setSelectedIndex(184);
        jLabel3.setFont(new java.awt.Font("Arial", 0, 11));
        jLabel3.setText(model.cipherprop.getProperty("addcorp.lbl3"));
        jLabel3.setBounds(new Rectangle(55, 103, 126, 15));
        jLabel7.setFont(new java.awt.Font("Arial", 0, 11));
        jLabel7.setText(model.cipherprop.getProperty("addcorp.lbl9"));
        jLabel7.setBounds(new Rectangle(55, 249, 126, 15));
        lastNameField.setBounds(new Rectangle(191, 103, 146, 20));
        lastNameField.setFont(new java.awt.Font("Arial", 0, 11));
        lastNameField.setText("");
        address2Field.setFont(new java.awt.Font("Arial", 0, 11));
        address2Field.setBounds(new Rectangle(192, 203, 146, 20));
        jPanel2.setLayout(null);
        jPanel2.setBounds(new Rectangle(4, 0, 385, 419));
        jLabel13.setFont(new java.awt.Font("Arial", 0, 11));
        jLabel13.setText(model.cipherprop.getProperty("addcorp.lbl40"));
        jLabel13.setBounds(new Rectangle(15, 373, 135, 26));
        submitButton.setBounds(new Rectangle(93, 373, 91, 23));
        submitButton.setFont(new java.awt.Font("Arial", 0, 11));
        submitButton.setText(model.cipherprop.getProperty("addcorp.submitBtn"));
        // Steps run in a fixed order. checkData fills the cached fields and rejects bad input
        // before any network call. userProcess shows its own error message for any result other
        // than 1, so this listener just returns and leaves the form open for correction. On an
        // exception, userProcess has already disposed the dialog.
        submitButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                log.info("Submit pressed");
                int status=0;
                if (!checkData()) return;
                status=userProcess();
                if(status !=1){
                    return;
                }
                else{

                    // Reached only after the server answered with a 2xx code. Built from the same
                    // trimmed first name and user name that were sent, plus the session info;
                    // keyPair is not read again here.
                    JcaKeyPair     keyPair=new JcaKeyPair(firstNameField.getText().trim(),userNameField.getText().trim(),mainUi.sessInfo);
                    log.info("user created successfully.");
                    // The success message is shown before the dialog is disposed.
                    Dialog.message(63);
                    CreateCorpAccount.this.dispose();
                }
            }
        });
        // Enter on the submit button only runs validation and logs when it passes; it never calls
        // userProcess, so nothing is sent until the button is clicked.
        submitButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == e.VK_ENTER) {
                    if (!checkData()) return;
                    else log.info("Valid info");
                }
            }
        });
        jLabel2.setBounds(new Rectangle(55, 77, 126, 15));
        jLabel2.setFont(new java.awt.Font("Arial", 0, 11));
        jLabel2.setForeground(Color.black);
        jLabel2.setText(model.cipherprop.getProperty("addcorp.lbl2"));
        firstNameField.setFont(new java.awt.Font("Arial", 0, 11));
        firstNameField.setText("");
        firstNameField.setBounds(new Rectangle(191, 77, 146, 20));
        emailField.setFont(new java.awt.Font("Arial", 0, 11));
        emailField.setText("");
        emailField.setBounds(new Rectangle(191, 129, 146, 20));
        address3Field.setFont(new java.awt.Font("Arial", 0, 11));
        address3Field.setBounds(new Rectangle(192, 227, 146, 20));
        jLabel6.setBounds(new Rectangle(55, 178, 126, 15));
        jLabel6.setFont(new java.awt.Font("Arial", 0, 11));
        jLabel6.setText(model.cipherprop.getProperty("addcorp.lbl6"));
        userNameField.setFont(new java.awt.Font("Arial", 0, 11));
        userNameField.setText("");
        userNameField.setBounds(new Rectangle(191, 51, 146, 20));
        spaceField.setFont(new java.awt.Font("Arial", 0, 11));
        spaceField.setText("");
        spaceField.setBounds(new Rectangle(191, 155, 146, 20));
        jLabel10.setFont(new java.awt.Font("Arial", 0, 11));
        jLabel10.setText(model.cipherprop.getProperty("addcorp.lbl8"));
        jLabel10.setBounds(new Rectangle(55, 227, 126, 15));
        jLabel5.setBounds(new Rectangle(55, 155, 126, 15));
        jLabel5.setFont(new java.awt.Font("Arial", 0, 11));
        jLabel5.setText(model.cipherprop.getProperty("addcorp.lbl5"));
        // Opaque grey bar across the top with white bold text; the leading space keeps the text
        // off the left edge.
        headerLabel1.setBounds(new Rectangle(12, 6, 368, 19));
        headerLabel1.setText(" " + model.cipherprop.getProperty("addcorp.bar.title"));
        headerLabel1.setOpaque(true);
        headerLabel1.setForeground(Color.white);
        headerLabel1.setFont(new java.awt.Font("Arial", 1, 11));
        headerLabel1.setBackground(Color.gray);
        jLabel9.setBounds(new Rectangle(55, 312, 126, 15));
        jLabel9.setFont(new java.awt.Font("Arial", 0, 11));
        jLabel9.setText(model.cipherprop.getProperty("addcorp.lbl11"));
        dayBox.setBounds(new Rectangle(192, 278, 146, 19));
        dayBox.setFont(new java.awt.Font("Arial", 0, 11));
        // The day, month and year combos end up side by side on one row at x 192, 235 and 284;
        // their order in the expiry date comes from userProcess, not from this layout.
        dayBox.setBounds(new Rectangle(192, 309, 36, 19));
        monthBox.setBounds(new Rectangle(192, 309, 49, 19));
        monthBox.setFont(new java.awt.Font("Arial", 0, 11));
        monthBox.setBounds(new Rectangle(235, 309, 40, 19));
        yearBox.setBounds(new Rectangle(192, 309, 49, 19));
        yearBox.setFont(new java.awt.Font("Arial", 0, 11));
        yearBox.setBounds(new Rectangle(284, 309, 49, 19));
        jLabel12.setFont(new java.awt.Font("Arial", 0, 11));
        jLabel12.setText(model.cipherprop.getProperty("addcorp.lbl12"));
        jLabel12.setBounds(new Rectangle(54, 346, 126, 15));
        statusBox.setBounds(new Rectangle(284, 309, 49, 19));
        statusBox.setFont(new java.awt.Font("Arial", 0, 11));
        // Sits on its own row below the date combos.
        statusBox.setBounds(new Rectangle(192, 338, 113, 19));
        jButton2.setBounds(new Rectangle(215, 373, 91, 23));
        jButton2.setEnabled(true);
        jButton2.setFont(new java.awt.Font("Arial", 0, 11));
        jButton2.setText(model.cipherprop.getProperty("fb.cancelBtn"));
        jButton2.setVisible(true);
        // This path re-enables mainUi.restoreButton and reports status "I" for the session, which
        // the window close box does not do. If setStatus returns false, the error is logged and
        // the dialog closes anyway.
        jButton2.addActionListener(new ActionListener(){
              public void actionPerformed(ActionEvent e){
                  log.info(mainUi.userId+"_"+mainUi.corpId+" --  Done button pressed");
                  mainUi.restoreButton.setEnabled(true);
                  updateStatus=new UpdateStatus();
                  if(!updateStatus.setStatus(mainUi.sessInfo,"I",mainUi)) {
                      log.error(mainUi.userId+"_"+mainUi.corpId+"  Could not update user status.");
                  }
                  CreateCorpAccount.this.dispose();
              }
        });
        // Weights of 1.0 with BOTH fill let jPanel1 take all extra space, and the 390 by 400
        // internal padding sets its minimum size.
        getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 390, 400));
        // Each component is added with a null constraint, which is accepted because jPanel1 and
        // jPanel2 have no layout manager.
        jPanel1.add(jPanel2, null);
        jPanel2.add(address1Field, null);
        jPanel2.add(jLabel1, null);
        jPanel2.add(jLabel3, null);
        jPanel2.add(lastNameField, null);
        jPanel2.add(jLabel2, null);
        jPanel2.add(firstNameField, null);
        jPanel2.add(jLabel6, null);
        jPanel2.add(userNameField, null);
        jPanel2.add(spaceField, null);
        jPanel2.add(emailField, null);
        jPanel2.add(jLabel5, null);
        jPanel2.add(jLabel8, null);
        jPanel2.add(countryBox, null);
        jPanel2.add(jLabel7, null);
        jPanel2.add(jLabel10, null);
        jPanel2.add(address2Field, null);
        jPanel2.add(postCodeField, null);
        jPanel2.add(address3Field, null);
        jPanel2.add(jLabel11, null);
        jPanel2.add(jLabel4, null);
        jPanel2.add(headerLabel1, null);
        jPanel2.add(jLabel9, null);
        jPanel2.add(dayBox, null);
        jPanel2.add(yearBox, null);
        jPanel2.add(monthBox, null);
        jPanel2.add(jLabel12, null);
        jPanel2.add(jLabel13, null);
        jPanel2.add(statusBox, null);
        jPanel2.add(jButton2, null);

        jPanel2.add(submitButton, null);
        this.setResizable(true);
    }
    /**
     * Returns zero-padded strings from "01" to "31", so the day part of the expiry date always has
     * two digits.
     */
    public String[] getDay(){
        String str[]=new String[31];
        str[0]="01";
        str[1]="02";
        str[2]="03";
        str[3]="04";
        str[4]="05";
        str[5]="06";
        str[6]="07";
        str[7]="08";
        str[8]="09";
        str[9]="10";
        str[10]="11";
        str[11]="12";
        str[12]="13";
        str[13]="14";
        str[14]="15";
        str[15]="16";
        str[16]="17";
        str[17]="18";
        str[18]="19";
        str[19]="20";
        str[20]="21";
        str[21]="22";
        str[22]="23";
        str[23]="24";
        str[24]="25";
        str[25]="26";
        str[26]="27";
        str[27]="28";
        str[28]="29";
        str[29]="30";
        str[30]="31";
        return str;
    }
    /**
     * Returns "01" to "12", zero-padded for the same reason as getDay.
     */
    public String[] getMonth(){
        String str[]=new String[12];
        str[0]="01";
        str[1]="02";
        str[2]="03";
        str[3]="04";
        str[4]="05";
        str[5]="06";
        str[6]="07";
        str[7]="08";
        str[8]="09";
        str[9]="10";
        str[10]="11";
        str[11]="12";
        return str;
    }
    /**
     * Offers exactly five years, 2004 to 2008. The first is preselected, because no other index is
     * set on yearBox.
     */
    public String[] getYear(){
        String str[]=new String[5];
        str[0]="2004";
        str[1]="2005";
        str[2]="2006";
        str[3]="2007";
        str[4]="2008";
        return str;
     }
     /**
      * Whichever string is selected is sent to the server as it stands, as the last of the twelve
      * values.
      */
     public String[] getStatus(){
        String status[]=new String[2];
        status[0]="Trial";
        status[1]="Subscriber";
        return status;
     }
     /**
      * Runs the checks in a fixed order and stops at the first failure. On failure it shows that
      * check's message, moves focus to the field concerned and returns false; it returns true only
      * when every check passes.
      */
     public boolean checkData(){
        un=userNameField.getText().trim();
        fn=firstNameField.getText().trim();
        ln=lastNameField.getText().trim();
        em=emailField.getText().trim();
        space=spaceField.getText().trim();
        addr1=address1Field.getText().trim();
        addr2=address2Field.getText().trim();
        addr3=address3Field.getText().trim();
        pc=postCodeField.getText().trim();
        // Cannot be null, because initComponents always selects an index.
        coun=countryBox.getSelectedItem().toString();
        // The user name is required and may have at most 30 characters; the empty and too-long
        // cases each have their own message.
        if(un.length()==0||un.length()>30){
            if(un.length()==0){
                displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl38"),"Add User",userNameField);
            }
            else{
                displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl39"),"Add User",userNameField);
            }
            return false;
        }
        if(fn.length()==0||fn.length()>30){
               if(fn.length()==0){
                    displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl13"),"Add User",firstNameField);
               }
               else{
                  displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl14"),"Add User",firstNameField);
               }
               return false;
        }
        // The last name allows up to 100 characters, more than the 30 allowed for the first name.
        if(ln.length()==0||ln.length()>100){
               if(ln.length()==0){
                   displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl15"),"Add User",lastNameField);
               }
               else{
                   displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl16"),"Add User",lastNameField);
               }
               return false;
        }


        // The email is required and may have at most 60 characters.
        if(em.length()==0||em.length()>60){
              if(em.length()==0){
                  displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl17"),"Add User",emailField);
              }
              else{
                  displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl18"),"Add User",emailField);
              }
              return false;
          }
        int firstPos=em.indexOf("@");
        int lastPos=em.lastIndexOf(".");
        if(firstPos>0 && lastPos>0 && lastPos>firstPos && (firstPos+1 !=lastPos)){}
        else{
            displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl19"),"Add User",emailField);
            return false;
        }
        if(em.length()<3){
            displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl20"),"Add User",emailField);
            return false;
        }
        // Single quotes and backslashes are rejected in the user name, both names, the email and
        // each address line. The space and post code fields are kept to digits by their own checks
        // instead.
        if(un.indexOf("\'")>=0 || un.indexOf("\\")>=0)
        {
            displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl21"),"Add User",userNameField);
            return false;
        }
        if(fn.indexOf("\'")>=0 || fn.indexOf("\\")>=0)
        {
            displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl22"),"Add User",firstNameField);
            return false;
        }
        if(ln.indexOf("\'")>=0 || ln.indexOf("\\")>=0)
        {
            displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl23"),"Add User",lastNameField);
            return false;
        }
        if(em.indexOf("\'")>=0 || em.indexOf("\\")>=0)
        {
            displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl24"),"Add User",emailField);
            return false;
        }
        // Address lines are optional; when filled, each may have at most 30 characters, with the
        // length message taking priority over the character message.
        if(addr1.length()>30 || addr1.indexOf("\'")>=0 || addr1.indexOf("\\")>=0)
        {
            if(addr1.length()>30){
                displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl25"),"Add User",address1Field);
            }
            else{
                displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl26"),"Add User",address1Field);
            }
            return false;
        }
      if(addr2.length()>30 || addr2.indexOf("\'")>=0 || addr2.indexOf("\\")>=0)
        {
            if(addr2.length()>30){
                displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl27"),"Add User",address2Field);
            }
            else{
               displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl28"),"Add User",address2Field);
            }
            return false;
        }
        if(addr3.length()>30 || addr3.indexOf("\'")>=0 || addr3.indexOf("\\")>=0)
        {
            if(addr3.length()>30){
                displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl29"),"Add User",address3Field);
            }
            else{
                displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl30"),"Add User",address3Field);
            }
            return false;
        }
        // The space field is required; an empty value is reported before the digit check.
        if(space.length()==0){
          displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl31"),"Add User",spaceField);
          return false;

        }
        // Any character that is not a digit fails, including a sign or a decimal point, so "1.5"
        // and "-20" are both rejected here.
        for(int i=0;i<space.length();i++){
            if(!(Character.isDigit(space.charAt(i)))){
                displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl32"),"Add User",spaceField);
                return false;
            }
        }
        // Only digits reach this point, and eleven of them stay far below Long.MAX_VALUE, so
        // Long.parseLong below cannot throw.
        if(space.length()>11){
            displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl33"),"Add User",spaceField);
            return false;

        }
        // The value must be at least 10. For example, "9" passes the digit and length checks but
        // is stopped here, while "10" passes.
        if(Long.parseLong(space)<10){
            displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl34"),"Add User",spaceField);
            return false;
        }
        // The post code is optional; an empty value skips this check and the length check below.
        if(pc.length()>0){
           for(int i=0;i<pc.length();i++){
              if(!(Character.isDigit(pc.charAt(i)))){
                  displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl35"),"Add User",postCodeField);
                  return false;
              }
           }
        }

        // A post code that is filled in must have 5 to 10 digits. For example, "1234" fails as too
        // short and "12345" passes.
        if(pc.length()>0 && (pc.length()>10  ||  pc.length()<5)){
            displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl36"),"Add User",postCodeField);
            return false;
        }
        // Spaces in the user name are checked last, so a name with both a space and a quote gets
        // the quote message first.
        if(un.indexOf(" ")>=0){
            displayErrorFocus(model.cipherprop.getProperty("addcorp.lbl37"),"Add User",userNameField);
            return false;
        }
        return true;
     }
     /**
      * Shows a blocking error box titled with window.title; the caption argument does not affect
      * the box.
      */
     public void displayError(String msg,String caption){
          JOptionPane.showMessageDialog(null, msg,model.cipherprop.getProperty("window.title"), JOptionPane.ERROR_MESSAGE);
      }
     /**
      * showMessageDialog blocks until the user dismisses it, so focus moves to the field only
      * afterwards and lands on the input to correct.
      */
     public void displayErrorFocus(String msg,String caption,JTextField field){
          JOptionPane.showMessageDialog(null, msg,model.cipherprop.getProperty("window.title"), JOptionPane.ERROR_MESSAGE);
          field.requestFocus();
      }
      /**
       * Sends the form and returns 1 only for a 2xx response, otherwise 0. It shows the matching
       * message itself, so callers only branch on the result. Every value is read and trimmed
       * again from the widgets, not taken from the fields cached by checkData.
       */
      public int userProcess(){
          int status=0;
          try{
             // Day, month and year joined with slashes. For example, selecting 07, 03 and 2006
             // gives "07/03/2006".
             String expDate=(String)dayBox.getSelectedItem()+"/"+(String)monthBox.getSelectedItem()+"/"+(String)yearBox.getSelectedItem();
              // Space is entered in megabytes and sent in bytes. For example, "500" becomes 500 ×
              // 1048576 = 524288000, sent as the string "524288000".
              BigDecimal MB=new BigDecimal(1024*1024);
              BigDecimal subscriberSpace =new BigDecimal(spaceField.getText().trim()).multiply(MB);
             HttpURLConnection connection = (HttpURLConnection) conn.getURLConnection(mainUi.sessInfo, model.CreateCorpUser_URL);
             // The receiving side gets twelve String objects in exactly this order, so adding,
             // removing or reordering a writeObject call changes what it finds at each position.
             ObjectOutputStream dos = new ObjectOutputStream( connection.getOutputStream());
             dos.writeObject(userNameField.getText().trim());
             dos.writeObject(firstNameField.getText().trim());
             dos.writeObject(lastNameField.getText().trim());
             dos.writeObject(emailField.getText().trim());
             dos.writeObject(subscriberSpace.toString());
             dos.writeObject(address1Field.getText().trim());
             dos.writeObject(address2Field.getText().trim());
             dos.writeObject(address3Field.getText().trim());
             dos.writeObject(postCodeField.getText().trim());
             dos.writeObject((String)countryBox.getSelectedItem());
             dos.writeObject(expDate);
             dos.writeObject((String)statusBox.getSelectedItem());
             dos.flush();
             // The request body is finished before getResponseCode, which completes the request
             // and reads the server's status line.
             dos.close();
             int code = connection.getResponseCode();
             log.info("server response code "+code);
             // 304, 414 and 411 are failures, each with its own message. Any other code outside
             // the 2xx range is also a failure; only 2xx codes return 1.
             if(code==304){
                 log.info("creating corporate user failed.");
                 Dialog.message(60);
                 return 0;
             }

             else if(code==414){
                 log.info("Subscribed space is not sufficient.");
                 Dialog.message(70);
                 return 0;
             }
             else if(code==411){
                log.info("CorporateID already exists.");
                Dialog.message(59);
                return 0;
             }
             else if(code<200 || code>=300){
                log.info("creating corporate user failed.");
                Dialog.message(60);
                return 0;
             }
             return 1;


          }
          catch(Exception e){
              Dialog.message(16);
              CreateCorpAccount.this.dispose();
              return 0;
          }
      }

    //Dispose the dialog when the window is closing
    protected void processWindowEvent(WindowEvent e) {
        // Closing through the window frame only disposes; unlike the cancel button, it does not
        // update the user status or re-enable mainUi.restoreButton.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            cancel();
        }
        // The superclass still handles the event, so listeners registered elsewhere also get it.
        super.processWindowEvent(e);
    }
    //Close the dialog
    void cancel() {
        // Shared close path for the window close box and the class's own actionPerformed.
        dispose();
    }
    //Close the dialog on a button event
    public void actionPerformed(ActionEvent e) {
        // Any event that reaches this listener just closes the dialog.
        cancel();
    }

    void submitButton_actionPerformed(ActionEvent e) {

    }

    void submitButton_keyPressed(KeyEvent e) {

    }

    void submitButton_keyReleased(KeyEvent e) {

    }

    void submitButton_keyTyped(KeyEvent e) {

    }

    void jButton2_actionPerformed(ActionEvent e) {
        // Disposes directly, without the status update done by the cancel listener that
        // initComponents registers.
        dispose();
    }
}
