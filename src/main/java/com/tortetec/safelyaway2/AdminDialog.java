/*
 * Collects a new user's name, first and last names, email, space quota in MB and country,
 * validates them, and creates the user on the server over the session of the owning MainUI. Submit
 * runs checkData, then userProcess, which writes the values as serialized strings and maps the
 * HTTP status to messages. After a successful create, getPubKey downloads a public key into a file
 * and sendPwdEncWithPubKey encrypts a fixed word with it into PEP.ser. PEP.ser is uploaded with
 * its MD5 signature, and the key file is then deleted. Texts, URLs, paths and the algorithm all
 * come through model, and session data comes through vs.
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
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Security;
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
 * Owned by the MainUI passed in. Its own actionPerformed only closes the dialog, while Submit and
 * Cancel get anonymous listeners in initLayout.
 */
public class AdminDialog extends JDialog  implements ActionListener
{
	Category log = Category.getInstance(AdminDialog.class.getName());
	/**
	 * Every label text, error message, server URL, file path, corporate id and cipher algorithm
	 * used below is read through this field.
	 */
	ClientApplication model;

	/**
	 * Opens the connections for user creation, key download and key upload, each bound to
	 * vs.sessInfo.
	 */
	GetConnection conn = new GetConnection();
	/**
	 * Computes the digest of PEP.ser that is sent ahead of the file in sendPwdEncWithPubKey.
	 */
	MD5Signature md5 = new MD5Signature();
	JPanel jPanel1 = new JPanel();
	ImageIcon image1 = new ImageIcon();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	JLabel headerLabel;
	public SessionInfo sessInfo;
	/**
	 * Owner window, which supplies the session info, the proxySet call made before each key
	 * request and the ids written into log lines.
	 */
	MainUI vs;
	/**
	 * Must stay declared above countryComboBox: fields initialize in textual order, so the combo
	 * box is built from this already filled array.
	 */
	public String country[] = countryNames();
		/**
		 * These five strings and coun are set by checkData from the trimmed inputs. userProcess
		 * and sendPwdEncWithPubKey read the text fields again rather than these copies.
		 */
		public String un;
	public String fn;
	public String ln;
	public String em;
	public String space;
	public String coun;
	DataInputStream dis;
	DataOutputStream dos;
	JScrollPane dlScrollPane;
	JScrollPane rtScrollPane;
	JScrollPane sfScrollPane;
	JLabel jLabel4 = new JLabel();
	JLabel jLabel8 = new JLabel();
	JLabel jLabel1 = new JLabel();
	JComboBox countryComboBox = new JComboBox(country);
	JLabel jLabel3 = new JLabel();
	JTextField lastNameField = new JTextField();
	JPanel jPanel2 = new JPanel();
	JButton submitButton = new JButton();
	JLabel jLabel2 = new JLabel();
	JTextField firstNameField = new JTextField();
	JTextField emailField = new JTextField();
	JTextField userNameField = new JTextField();
	JTextField spaceField = new JTextField();
	JLabel jLabel5 = new JLabel();
	Border border1;
	TitledBorder titledBorder3;
	JLabel headerLabel1;
	JButton jButton2 = new JButton();
	JLabel jLabel9 = new JLabel();
	JLabel jLabel12 = new JLabel();
	
	/**
	 * Owner vs becomes the dialog's parent. Installing the look and feel and building the layout
	 * share one try block.
	 */
	public AdminDialog(MainUI vs)
	{		
		super (vs);
		this.vs = vs;
		// Without this mask processWindowEvent would not receive the closing event that disposes
		// the dialog.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			// This is a static JDialog setting read when a dialog is constructed, so it affects
			// dialogs created after this call, not this one.
			this.setDefaultLookAndFeelDecorated(true);
                        AlloyLookAndFeel.setProperty( "alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE" );

			Color PAGE_ACCENT_COLOR        = new Color(142, 202, 251);
			Color FRAME_ACCENT_COLOR	   = new Color(245, 246, 247);
			Color PAGE_BACKGROUND_COLOR    = new Color(245, 246, 247);
			Color CONTROL_BACKGROUND_COLOR = new Color(237, 26, 45);
			Color PRIMARY_CONTROL_COLOR    = new Color(184,196,206);
			Color PRIMARY_CONTROL_INK      = new Color(108,170,214);
			Color SECONDARY_CONTROL_COLOR  = new Color(237, 26, 45);
			Color STATIC_BACKGROUND_COLOR  = new Color(237, 26, 45);
				
			final com.incors.plaf.alloy.themes.FamilyFontTheme fftheme = new com.incors.plaf.alloy.themes.FamilyFontTheme(new String[] { "Arial", "Verdana", "Helvetica" },12,10);

			final GlassTheme glassTheme = new GlassTheme();
			// UIManager holds the look and feel for the whole application, so this changes every
			// component created afterwards, not only this dialog.
			UIManager.setLookAndFeel(new AlloyLookAndFeel( glassTheme ));
			// Because initLayout runs inside this try, an exception while laying out the controls
			// is also caught below and logged with the look and feel message, and the constructor
			// still returns.
			initLayout();		
		}
		catch(Exception e)
		{
			log.info(" problem with alloy look and feel.." + e);
		}
	}

	/**
	 * Builds a new array of 234 names on each call. Position matters, because initLayout picks the
	 * default by index, so inserting a name before index 184 changes the preselected country.
	 */
	public String[] countryNames()
	{
		String country[] = new String[234];
		country[0] = "Afghanistan";
		country[1] = "Albania";
		country[2] = "Algeria";
		country[3] = "American Samoa";
		country[4] = "Andorra";
		country[5] = "Angola";
		country[6] ="Anguilla";
		country[7] ="Antarctica";
		country[8] ="Antigua and Barbuda";
		country[9] ="Argentina";
		country[10] ="Armenia";
		country[11] ="Aruba";
		country[12] ="Australia";
		country[13] ="Austria";
		country[14] ="Azerbaijan";
		country[15] ="Bahamas";
		country[16] ="Bahrain";
		country[17] ="Bangladesh";
		country[18] ="Barbados";
		country[19] ="Belarus";
		country[20] ="Belgium";
		country[21] ="Belize";
		country[22] ="Benin";
		country[23] ="Bermuda";
		country[24] ="Bhutan";
		country[25] ="Bolivia";
		country[26] ="Bosnia and Herzegovina";
		country[27] ="Botswana";
		country[28] ="Bouvet Island";
		country[29] ="Brazil";
		country[30] ="British Indian Ocean Territory";
		country[31] ="British Virgin Islands";
		country[32] ="Brunei";
		country[33] ="Bulgaria";
		country[34] ="Burkina Faso";
		country[35] ="Burundi";
		country[36] ="Cambodia";
		country[37] ="Cameroon";
		country[38] ="Canada";
		country[39] ="Cape Verde";
		country[40] ="Cayman Islands";
		country[41] ="Central African Republic";
		country[42] ="Chad";
		country[43] ="Chile";
		country[44] ="China";
		country[45] ="Christams Island";
		country[46] ="Cocos Islands";
		country[47] ="Colombia";
		country[48] ="Comoros";
		country[49] ="Congo";
		country[50] ="Cook Islands";
		country[51] ="Costa Rica";
		country[52] ="Croatia";
		country[53] ="Cuba";
		country[54] ="Cyprus";
		country[55] ="Czech Republic";
		country[56] ="Denmark";
		country[57] ="Djibouti";
		country[58] ="Dominica";
		country[59] ="Dominican Republic";
		country[60] ="East Timor";
		country[61] ="Ecuador";
		country[62] ="Egypt";
		country[63] ="El Salvador";
		country[64] ="Equatorial Guinea";
		country[65] ="Eritrea";
		country[66] ="Estonia";
		country[67] ="Ethiopia";
		country[68] ="Falkland Islands";
		country[69] ="Fiji";
		country[70] ="Finland";
		country[71] ="France";
		country[72] ="French Guiana";
		country[73] ="French Polynesia";
		country[74] ="French Southern Territories";
		country[75] ="Gabon";
		country[76] ="Gambia";
		country[77] ="Georgia";
		country[78] ="Germany";
		country[79] ="Ghana";
		country[80] ="Gibraltar";
		country[81] ="Greece";
		country[82] ="Greenland";
		country[83] ="Grenada";
		country[84] ="Guadeloupe";
		country[85] ="Guam";
		country[86] ="Guatemala";
		country[87] ="Guinea";
		country[88] ="Guinea Bissau";
		country[89] ="Guyana";
		country[90] ="Haiti";
		country[91] ="Heard and McDonald Islands";
		country[92] ="Honduras";
		country[93] ="Hong Kong";
		country[94] ="Hungary";
		country[95] ="Iceland";
		country[96] ="India";
		country[97] ="Indonesia";
		country[98] ="Iran";
		country[99] ="Iraq";
		country[100] = "Ireland";
		country[101] = "Israel";
		country[102] = "Italy";
		country[103] = "Ivory Coast";
		country[104] = "Jamaica";
		country[105] = "Japan";
		country[106] = "Jordan";
		country[107] = "Kazakhstan";
		country[108] = "Kenya";
		country[109] = "Kiribati";
		country[110] = "Korea North";
		country[111] = "Korea South";
		country[112] = "Kuwait";
		country[113] = "Kyrgyzstan";
		country[114] = "Laos";
		country[115] = "Latvia";
		country[116] = "Lebanon";
		country[117] = "Lesotho";
		country[118] = "Liberia";
		country[119] = "Libya";
		country[120] = "Liechtenstein";
		country[121] = "Lithuania";
		country[122] = "Luxembourg";
		country[123] = "Macau";
		country[124] = "Macedonia Former YR";
		country[125] = "Madagascar";
		country[126] = "Malawi";
		country[127] = "Malaysia";
		country[128] = "Maldives";
		country[129] = "Mali";
		country[130] = "Malta";
		country[131] = "Marshall Islands";
		country[132] = "Martinique";
		country[133] = "Mauritania";
		country[134] = "Mauritius";
		country[135] = "Mayotte";
		country[136] = "Mexico";
		country[137] = "Moldova";
		country[138] = "Monaco";
		country[139] = "Mongolia";
		country[140] = "Montserrat";
		country[141] = "Morocco";
		country[142] = "Mozambique";
		country[143] = "Myanmar";
		country[144] = "Nambia";
		country[145] = "Naura";
		country[146] = "Nepal";
		country[147] = "Netharlands";
		country[148] = "Netharlands Antilles";
		country[149] = "New Caledonia";
		country[150] = "New Zealand";
		country[151] = "Nicaragua";
		country[152] = "Niger";
		country[153] = "Nigeria";
		country[154] = "Niue";
		country[155] = "Norkfolk Island";
		country[156] = "Norway";
		country[157] = "Nothern Mariana Islands";
		country[158] = "Oman";
		country[159] = "Pakistan";
		country[160] = "Palau";
		country[161] = "Panama";
		country[162] = "Papua New Guinea";
		country[163] = "Paraguay";
		country[164] = "Peru";
		country[165] = "Philippines";
		country[166] = "Pitcairn Island";
		country[167] = "Poland";
		country[168] = "Portugal";
		country[169] = "Puerto Rico";
		country[170] = "Qatar";
		country[171] = "Reunion";
		country[172] = "Romania";
		country[173] = "Russia";
		country[174] = "Rwanda";
		country[175] = "Saint Kitts Nevis";
		country[176] = "Saint Lucia";
		country[177] = "Samoa";
		country[178] = "San Marino";
		country[179] = "Sao Tome and Principe";
		country[180] = "Saudi Arabia";
		country[181] = "Senegal";
		country[182] = "Seychelles";
		country[183] = "Sierra Leone";
		country[184] = "Singapore";
		country[185] = "Slovakia";
		country[186] = "Slovenia";
		country[187] = "Somalia";
		country[188] = "South Africa";
		country[189] = "Spain";
		country[190] = "Sri Lanka";
		country[191] = "St Helena";
		country[192] = "St Pierre and Miquelon";
		country[193] = "Sudan";
		country[194] = "Suriname";
		country[195] = "SV and The Grenadines";
		country[196] = "Svalbard and JM Islands";
		country[197] = "Swaziland";
		country[198] = "Sweden";
		country[199] = "Switzerland";
		country[200] = "Syria";
		country[201] = "Taiwan";
		country[202] = "Tajikistan";
		country[203] = "Tanzania";
		country[204] = "Thailand";
		country[205] = "Togo";
		country[206] = "Tokelau";
		country[207] = "Tonga";
		country[208] = "Trinidad and Tobago";
		country[209] = "Tunisia";
		country[210] = "Turkey";
		country[211] = "Turkmenistan";
		country[212] = "Turks and Caicos Islands";
		country[213] = "Tuvalu";
		country[214] = "Uganda";
		country[215] = "Ukraine";
		country[216] = "United Arab Emirates";
		country[217] = "United Kingdom";
		country[218] = "United States of America";
		country[219] = "Uruguay";
		country[220] = "US Minor Outlying Islands";
		country[221] = "Uzbekistan";
		country[222] = "Vanuatu";
		country[223] = "Vatican City";
		country[224] = "Venezuela";
		country[225] = "Vietnam";
		country[226] = "Virgin Islands";
		country[227] = "Wallis and Futuna Islands";
		country[228] = "Western Sahara";
		country[229] = "Yemen";
		country[230] = "Yugoslavia";
		country[231] = "Zaire";
		country[232] = "Zambia";
		country[233] = "Zimbabwe";
		return country;
	}
	/**
	 * Passes a null owner, so vs stays null and the dialog has no parent window.
	 */
	AdminDialog()
	{
		this(null);
	}
	/**
	 * Places every control with fixed pixel bounds inside two null-layout panels and fills the
	 * texts from property keys. Any exception propagates to the constructor's catch.
	 */
	private void initLayout()throws Exception
	{
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158))
		,"");
		border1 = BorderFactory.createEmptyBorder();
		titledBorder3 = new TitledBorder(border1,model.cipherprop.getProperty("adduser.border.title"));
		
		headerLabel1 = new JLabel("");
		this.setTitle(model.cipherprop.getProperty("window.title"));
		this.getContentPane().setLayout(gridBagLayout1);
		// With a null layout no sizes are computed, so each child's setBounds alone decides where
		// it appears.
		jPanel1.setLayout(null);
				jPanel1.setBounds(new Rectangle(0, 0, 400, 400));
		jPanel1.setBorder(null);
		jLabel4.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel4.setText(model.cipherprop.getProperty("adduser.lbl4"));
		jLabel4.setBounds(new Rectangle(55, 131, 72, 15));
		jLabel8.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel8.setText(model.cipherprop.getProperty("adduser.lbl10"));
		jLabel8.setBounds(new Rectangle(55, 178, 72, 15));
		jLabel1.setBounds(new Rectangle(55, 51, 111, 15));
		jLabel1.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel1.setText(model.cipherprop.getProperty("adduser.lbl1"));
		countryComboBox.setBounds(new Rectangle(192, 178, 146, 19));
		countryComboBox.setFont(new java.awt.Font("Arial", 0, 11));

		// Index 184 of the array from countryNames is "Singapore", which becomes the preselected
		// country.
		countryComboBox.setSelectedIndex(184);
		jLabel3.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel3.setText(model.cipherprop.getProperty("adduser.lbl3"));
		jLabel3.setBounds(new Rectangle(55, 103, 72, 15));
		lastNameField.setBounds(new Rectangle(191, 103, 146, 20));
		lastNameField.setFont(new java.awt.Font("Arial", 0, 11));
		lastNameField.setText("");
		jPanel2.setLayout(null);
		jPanel2.setFont(new java.awt.Font("Arial", 0, 11));
		jPanel2.setBorder(null);
		jPanel2.setBounds(new Rectangle(7, 0, 385, 385));
		submitButton.setBounds(new Rectangle(196, 249, 79, 23));
		submitButton.setFont(new java.awt.Font("Arial", 0, 11));
		submitButton.setText(model.cipherprop.getProperty("adduser.submitBtn"));
		// The dialog closes only after validation passes and userProcess returns 1. On other
		// failures it stays open for correction, except where userProcess disposes it itself.
		submitButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				log.info("Submit pressed");
				int userStatus = 0;
				if(checkData())
				{
					if(userProcess() == 1)
					{
						// getPubKey catches its own errors and returns nothing, so the success
						// message and dispose below run even if the key exchange failed.
						getPubKey();
						log.info("user created successfully.");
						Dialog.message(62);
						dispose();
					}
				}
			}
		});
		// Enter on the focused Submit button only validates and logs, and sends nothing to the
		// server.
		submitButton.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if(e.getKeyCode()==KeyEvent.VK_ENTER)
				{
					if(checkData())
					{
						log.info("Valid info");
					}
				}
			}
		});
		jLabel2.setBounds(new Rectangle(55, 77, 72, 15));
		jLabel2.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel2.setForeground(Color.black);
		jLabel2.setText(model.cipherprop.getProperty("adduser.lbl2"));
		firstNameField.setFont(new java.awt.Font("Arial", 0, 11));
		firstNameField.setText("");
		firstNameField.setBounds(new Rectangle(191, 77, 146, 20));
		emailField.setFont(new java.awt.Font("Arial", 0, 11));
		emailField.setText("");
		emailField.setBounds(new Rectangle(191, 129, 146, 20));
		userNameField.setFont(new java.awt.Font("Arial", 0, 11));
		userNameField.setText("");
		userNameField.setBounds(new Rectangle(191, 51, 146, 20));
		spaceField.setFont(new java.awt.Font("Arial", 0, 11));
		spaceField.setText("");
		spaceField.setBounds(new Rectangle(191, 155, 146, 20));
		jLabel5.setBounds(new Rectangle(55, 155, 127, 15));
		jLabel5.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel5.setText(model.cipherprop.getProperty("adduser.lbl5"));
		headerLabel1.setBounds(new Rectangle(4, 6, 370, 19));
		headerLabel1.setText( " "+model.cipherprop.getProperty("adduser.bar.title"));
		headerLabel1.setOpaque(true);
		headerLabel1.setForeground(Color.white);
		headerLabel1.setFont(new java.awt.Font("Arial", Font.BOLD, 11));
		headerLabel1.setBackground(Color.gray);
		jButton2.setBounds(new Rectangle(295, 249, 79, 23));
		jButton2.setFont(new java.awt.Font("Arial", 0, 11));
		jButton2.setText(model.cipherprop.getProperty("fb.cancelBtn"));
		jButton2.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButton2_actionPerformed(e);
			}
		});
		jLabel9.setText( "*** Required Fields");
		jLabel9.setBounds( new Rectangle( 28, 260, 136, 20));
		jLabel12.setFont( new java.awt.Font( "Arial", 0, 11));
		jLabel12.setText( model.cipherprop.getProperty("adduser.lbl38"));
		jLabel12.setBounds( new Rectangle( 22, 260, 135, 26));

		// The internal padding of 390 by 300 is added to jPanel1's size request, giving the
		// absolutely placed controls room in the single grid cell that fills the content pane.
		getContentPane().add(jPanel1,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 390, 300));
		jPanel1.add(jPanel2, null);
		jPanel2.add(jLabel1, null);
		jPanel2.add(jLabel3, null);
		jPanel2.add(lastNameField, null);
		jPanel2.add(jLabel2, null);
		jPanel2.add(firstNameField, null);
		jPanel2.add(userNameField, null);
		jPanel2.add(spaceField, null);
		jPanel2.add(emailField, null);
		jPanel2.add(jLabel5, null);
		jPanel2.add(jLabel8, null);
		jPanel2.add(countryComboBox, null);
		jPanel2.add(jLabel4, null);
		jPanel2.add(headerLabel1, null);
		jPanel2.add(jButton2, null);
		jPanel2.add(submitButton, null);
		jPanel2.add( jLabel12, null);
		setResizable(true);
	}
	/**
	 * Checks run in a fixed order and stop at the first failure, which shows a message and focuses
	 * the offending field. The order is user name, first name, last name and email lengths, then
	 * email shape, then quotes or backslashes, then the space value, then blanks in the user name.
	 * Only a full pass returns true.
	 */
	public boolean checkData()
	{

		un = userNameField.getText().trim();
		fn= firstNameField.getText().trim();
		ln  = lastNameField.getText().trim();
		em = emailField.getText().trim();
		space = spaceField.getText().trim();
		coun = countryComboBox.getSelectedItem().toString();
		// Each name must be 1 to 30 characters after trimming and the email 1 to 60. The else
		// branches at the end pick the empty or too-long message.
		if((un.length() != 0) && (un.length() <= 30))
		{
			if((fn.length() != 0) && (fn.length() <= 30))
			{
				if((ln.length() != 0) && (ln.length() <= 30))
				{
					if((em.length() != 0) && (em.length() <= 60))
					{
						int point = em.indexOf("@");
						int point1 = em.lastIndexOf(".");
						if((point > 0) && (point1 > 0) && (point1 > point) && (point+1 != point1))
						{
							if(em.length() < 3)
							{
								displayErrorFocus( model.cipherprop.getProperty("adduser.lbl20"),"Add User", emailField);
								return false;
							}
							else if( un.indexOf( "'") >= 0 || un.indexOf( "\\") >= 0)
							{
								displayErrorFocus(model.cipherprop.getProperty("adduser.lbl21"),"Add User",userNameField);
								return false;
							}
							else if( fn.indexOf( "'") >= 0 || fn.indexOf( "\\") >= 0)
							{
								displayErrorFocus(model.cipherprop.getProperty("adduser.lbl22"),"Add User",firstNameField);
								return false;
							}
							else if( ln.indexOf( "'") >= 0 || ln.indexOf( "\\") >= 0)
							{
								displayErrorFocus(model.cipherprop.getProperty("adduser.lbl23"),"Add User",lastNameField);
								return false;
							}
							else if( em.indexOf( "'") >= 0 || em.indexOf( "\\") >= 0)
							{
								displayErrorFocus(model.cipherprop.getProperty("adduser.lbl24"),"Add User",emailField);
								return false;
							}
							else
							{
								if(space.length()==0)
								{
									displayErrorFocus(model.cipherprop.getProperty("adduser.lbl31"),"Add User",spaceField);
									return false;
								}
								// Only ASCII and other Unicode digits pass Character.isDigit, so
								// "1.5" or "-20" is rejected here, while "0010" passes and is
								// later parsed as 10.
								for(int i=0; i<space.length(); i++)
								{
									if(Character.isDigit(space.charAt(i))==false)
									{
										displayErrorFocus(model.cipherprop.getProperty("adduser.lbl32"),"Add User",spaceField);
										return false;
									}
								}
								// The digit check runs first, so parseLong below never sees a sign
								// or letter. Eleven digits at most keeps the value, at most
								// 99999999999, inside a long.
								if((space.length() > 11))
								{
									displayErrorFocus(model.cipherprop.getProperty("adduser.lbl33"),"Add User",spaceField);
									return false;
								}
								else if(Long.parseLong(space) < 10)
								{
									displayErrorFocus(model.cipherprop.getProperty("adduser.lbl34"),"Add User",spaceField);
									return false;
								}
								else if(  un.indexOf( " ") >= 0 )
								{
									displayErrorFocus( model.cipherprop.getProperty("adduser.lbl37"), "Add User", userNameField);
									return false;
								}								
								return true;
							}
						}
						else
						{
							displayErrorFocus(model.cipherprop.getProperty("adduser.lbl19"),"Add User",emailField);
							return false;
						}
					}
					else
					{
						if(em.length() == 0)
						{
							displayErrorFocus(model.cipherprop.getProperty("adduser.lbl17"),"Add User",emailField);
						}
						else
						{
							displayErrorFocus(model.cipherprop.getProperty("adduser.lbl18"),"Add User",emailField);
						}
						return false;
					}
				}
				else
				{
					if(ln.length()==0)
					{
						displayErrorFocus(model.cipherprop.getProperty("adduser.lbl15"),"Add User",lastNameField);
					}
					else
					{
						displayErrorFocus(model.cipherprop.getProperty("adduser.lbl16"),"Add User",lastNameField);
					}
					return false;
				}
			}
			else
			{
				if(fn.length()==0)
				{
					displayErrorFocus(model.cipherprop.getProperty("adduser.lbl13"),"Add User",firstNameField);
				}
				else
				{
					displayErrorFocus(model.cipherprop.getProperty("adduser.lbl14"),"Add User",firstNameField);
				}
				return false;
			}
		}
		else
		{
			if(un.length()==0)
			{
				displayErrorFocus(model.cipherprop.getProperty("adduser.lbl11"),"Add User",userNameField);
			}
			else
			{
				displayErrorFocus(model.cipherprop.getProperty("adduser.lbl12"),"Add User",userNameField);
			}
			return false;
		}
	}
	/**
	 * Shows a modal error box with no parent window, titled with the window.title property.
	 */
	public void displayError(String msg,String tle)
	{
		JOptionPane.showMessageDialog(null, msg,  model.cipherprop.getProperty("window.title"), JOptionPane.ERROR_MESSAGE);
	}
	/**
	 * After the modal box closes, focus returns to the field that failed so the user can correct
	 * it.
	 */
	public void displayErrorFocus(String msg,String tle, JTextField tf)
	{
		JOptionPane.showMessageDialog(null, msg, model.cipherprop.getProperty("window.title"), JOptionPane.ERROR_MESSAGE);
		tf.requestFocus();
	}
	/**
	 * Returns 1 only when the server answers with a status below 400 that is not 302, 304 or 305.
	 * Every failure shows a message and returns 0, and a failure to open the connection returns
	 * before anything is sent.
	 */
	public int userProcess()
	{
		int status = 0;
		URLConnection urlc1 = null;
		HttpURLConnection huc1 = null;
		ObjectOutputStream oos = null;
		try
		{
			urlc1 = conn.getURLConnection( vs.sessInfo, model.CreateUser_URL );
			huc1 = (HttpURLConnection)urlc1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Dialog.message( 16);
			return status;
		}
		int freeSpace1=0;
		try
		{
			// the space is entered in MB and sent in bytes
			BigDecimal form1 = new BigDecimal(1048576);
			// Example: "25" becomes 25 × 1048576 = 26214400, sent as the decimal string
			// "26214400".
			BigDecimal upFreeSpacebd1 = new BigDecimal( spaceField.getText().trim());
			upFreeSpacebd1 = upFreeSpacebd1.multiply(form1);
			// Ten String objects are written in a fixed order that the receiving side must read
			// back the same way: user name, first name, last name, email, bytes, four empty
			// strings, country.
			oos = new ObjectOutputStream( urlc1.getOutputStream());
			oos.writeObject(userNameField.getText().trim());
			oos.writeObject(firstNameField.getText().trim());
			oos.writeObject(lastNameField.getText().trim());
			oos.writeObject(emailField.getText().trim());
			oos.writeObject(upFreeSpacebd1.toString());
			// The four empty strings occupy the sixth to ninth positions, keeping the country in
			// tenth place.
			oos.writeObject( "");
			oos.writeObject( "");
			oos.writeObject( "");
			oos.writeObject( "");
			oos.writeObject((String)countryComboBox.getSelectedItem());
			oos.flush();
			oos.close();
		}
		catch(IOException ioe)
		{
			// A write failure is only printed. The method still goes on to ask for the response
			// code, whose failure is then handled below.
			ioe.printStackTrace();
		}
		finally
		{
			if( oos != null ) try { oos.close(); } catch( IOException e ) {}
		}
		log.info("Response from server received.");
		try
		{
			// getResponseCode completes the request and blocks until the server answers.
			int response1 = huc1.getResponseCode();
			// 414 must stay above the general 400-and-above branch, or the insufficient-space
			// message would never be shown.
			if(response1 == 304)
			{
				log.info("Creating user failed.");
				Dialog.message(61);
				dispose();
			}
			else if(response1 == 305)
			{
				log.info("User already exists.");
				Dialog.message( 36);
			}
			else if(response1  == 302)
			{
				//Session timeout...
				log.info("Session timed out.");
				Dialog.message(19);
				// A timed out session ends the whole application, not just this dialog.
				System.exit( 0 );
			}
			else if( response1 == 414)
			{
				log.info("Subscribed space is not sufficient.");
				Dialog.message( 70);
			}
			else if( response1 >= 400)
			{
				log.info("Creating user failed.");
				Dialog.message(61);
			}
			else
			{
				// 200 and any other status under 400 except the three handled above counts as
				// created.
				status = 1;
			}
		}
		catch(Exception e)
		{
			Dialog.message( 16);
			dispose();
		}
		return status;
	}
	/**
	 * Builds a connection for a binary two-way exchange with caching off. It returns null if
	 * opening fails, and a partly configured connection if a later setter fails.
	 */
	public static URLConnection getURLConnection(String URLString) {
		  URLConnection urlc2 = null;
		  try {
		    urlc2=new URL(URLString).openConnection();
		    urlc2.setDoOutput(true);
		    urlc2.setDoInput(true);
		    urlc2.setUseCaches(false);
		    urlc2.setRequestProperty(
		      "Connection", "Keep-Alive");
		    urlc2.setRequestProperty(
			  "Content-Type", "application/octet-stream");
		    return urlc2;
		  }
		  catch (Exception e) {
		    System.out.println("Problem in getting urlconnection. "
		    +e.getMessage());
		  }
		  return urlc2;
		}
	/**
	 * The key file path built here is the same one sendPwdEncWithPubKey reads and later deletes,
	 * so both must change together.
	 */
	public void getPubKey()
	{
		try
		{
			vs.proxySet();
			TreeMap result = new TreeMap();
			TreeMap downloadStatus = new TreeMap();
			DataInputStream dis2 = null;
			URLConnection urlc3 = conn.getURLConnection( vs.sessInfo, model.GetPubKey_URL );
			HttpURLConnection huc3 = (HttpURLConnection)urlc3;
			ObjectOutputStream oos2 = new ObjectOutputStream(urlc3.getOutputStream());
			// The request body is a single serialized int with value 1, written and closed before
			// the response is read.
			oos2.writeInt(1);
			oos2.close();
			try
			{
				// A 302 ends the application before any response body is read or file written.
				if( huc3.getResponseCode() == 302 )
				{
					log.info(vs.userId+"_"+vs.corpId+"  Session timeout.");
					Dialog.message(19);
					System.exit( 0 );
				}
				dis2 = new DataInputStream(urlc3.getInputStream());
				FileOutputStream fileOutputStream = null;
				try
				{
					byte[] buffer = new byte[1024];
					int len;
					String file = null;
					long total = 0;
					fileOutputStream = new FileOutputStream(model.userDir + "/" + model.corpId + ".pub");
					// The whole response body is copied unchanged into the .pub file in chunks of
					// up to 1024 bytes until read returns -1.
					while( ( len = dis2.read( buffer, 0, buffer.length ) ) != -1)
					{
						fileOutputStream.write(buffer, 0, len);
					}
					fileOutputStream.close();
				}
				catch( SecurityException se )
				{
					log.error(vs.userId+"_"+vs.corpId+"  Problem in saving public key."+se);
					Dialog.message(16);
					return;
				}
				catch( IOException ioe )
				{
					log.error(vs.userId+"_"+vs.corpId+"  Problem in downloading public key."+ioe);
					Dialog.message(16);
					return;
				}
				finally
				{
					if( fileOutputStream != null ) try { fileOutputStream.close(); } catch( IOException e ) {}
					try { dis2.close(); } catch( IOException e ) {}
				}
				// Runs only after the key file was written without error, and its boolean result
				// is not checked here.
				sendPwdEncWithPubKey( model.PwdEncPub_URL, vs.sessInfo);
				log.info(vs.userId+"_"+vs.corpId+"  Getting restore keys object  successfully.");
			}
			catch(Exception se)
			{
				log.error(vs.userId+"_"+vs.corpId+"  Problem in getting response in keyManagement."+se);
			}
		}
		catch(Exception se)
		{
			log.error("Problem connecting to server."+se);
			Dialog.message(16);
		}
	}
	/**
	 * Returns true only when the server answers 200 after the upload. Crypto errors and any other
	 * status give false, and other exceptions exit the application.
	 */
	public boolean sendPwdEncWithPubKey(String KEY_URL,  SessionInfo sessInfo )
	{
		boolean result = false;

		try
		{
			vs.proxySet();
			TreeMap backupKey = new TreeMap();
			URLConnection urlc = conn.getURLConnection( sessInfo, KEY_URL);
			HttpURLConnection huc = (HttpURLConnection)urlc;
			TreeMap map = new TreeMap();
			File f = null;
			File delfile = new File( model.userDir + "/" + model.corpId + ".pub");
			try
			{
				// Security.addProvider returns -1 without adding anything when a provider of that
				// name is already installed, so repeated calls keep a single registration.
				Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
				final String fileName = model.userDir + "/" + model.corpId + ".pub";
				// The downloaded file must hold a Java-serialized PublicKey. A read or class
				// failure here skips the crypto catches and reaches the outer catch, which exits.
				ObjectInputStream logstream = new ObjectInputStream( new FileInputStream( new File( fileName ) ) );
				PublicKey key;
				try
				{
					key = (PublicKey) logstream.readObject();
				}
				finally
				{
					logstream.close();
				}

				// The plaintext is always the bytes of the word "backup", encrypted with the
				// server's public key using the transformation named by model.algorithm.
				byte[] input = "backup".getBytes();
				Cipher cipher = Cipher.getInstance( model.algorithm);
				cipher.init(Cipher.ENCRYPT_MODE, key);
				byte[] cipherText = cipher.doFinal(input);
				f = new File( model.userDir + File.separator + "PEP.ser");
				FileOutputStream fos = new FileOutputStream(f);
				fos.write(cipherText);
				fos.flush();
				fos.close();
			}
			catch(NoSuchAlgorithmException noa)
			{
				log.error( model.userId+"_"+model.corpId+"  Catch No Such Algorithm Exception.");
			}
			catch(NoSuchPaddingException noa)
			{
				log.error( model.userId+"_"+model.corpId+"  Catch No Such Padding Exception.");
			}
			catch(InvalidKeyException noa)
			{
				log.error( model.userId+"_"+model.corpId+"  Catch No Invalid Key Exception.");
			}
			catch(IllegalBlockSizeException noa)
			{
				log.error( model.userId+"_"+model.corpId+"  Catch IllegalBlockSizeException.");
			}
			catch(BadPaddingException noa)
			{
				log.error( model.userId+"_"+model.corpId+"  Catch BadPaddingException.");
			}
			if( f == null ) return result;
			if(( f.exists() ) && (f.length() > 0 ))
			{
				byte[] md5Digest = md5.getMD5Sig( f.getAbsolutePath() );
				// BigInteger reads the digest as signed two's complement, so a digest whose first
				// byte is 0x80 or higher gives a negative decimal string.
				BigInteger num = new BigInteger( md5Digest );
				String sigMD5 = num.toString();
				log.info( model.userId+"_"+model.corpId+" -- sending md5 signature "+num.toString() );

				FileInputStream filereader = new FileInputStream( f );
				byte[] b = new byte[ (int)f.length()];
				filereader.read(b);
				filereader.close();
				// The map carries one entry, the file name "PEP.ser" mapped to the file's bytes.
				map.put( "PEP.ser", b);

				// Written order is signature, corporate id, new user name, then the map.
				ObjectOutputStream oos2 = new ObjectOutputStream(urlc.getOutputStream());
				oos2.writeObject(sigMD5);
				oos2.writeObject(model.corpId);
				oos2.writeObject( userNameField.getText().trim());
				oos2.writeObject(map);
				oos2.flush();
				oos2.close();
				// Only the downloaded key file is removed after the upload. PEP.ser stays in the
				// user directory.
				delfile.delete();
				
			}
			
			// Statuses other than 302, 415 and 200 leave result false without a message.
			try
			{
				if( huc.getResponseCode() == 302 )
				{
					log.info( model.userId+"_"+model.corpId+"  Session timeout.");
					Dialog.message( 19);
				}
				else if( huc.getResponseCode() == 415 )
				{
					log.info( model.userId+"_"+model.corpId+"  Sending PEP key failed.");
					Dialog.message( 82);
				}
				else if( huc.getResponseCode() == 200 )
				{
					log.info( model.userId+"_"+model.corpId+"  Getting restore keys object  successfully.");
					result = true;
				}
			}
			catch(Exception se)
			{
				log.error( model.userId+"_"+model.corpId+"  Problem in getting response in keyManagement."+se );
			}
			
		}
		catch(Exception se)
		{
			log.error("Problem connecting to server."+se );
			Dialog.message( 16);
			System.exit( 0 );
		}
		return result;
	}
	/**
	 * Reached because the constructor enabled window events. Disposing on close is done before the
	 * default close handling.
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			cancel();
		}
		super.processWindowEvent(e);
	}
	void cancel()
	{
		dispose();
	}
	/**
	 * Closes the dialog for any action event delivered to this listener.
	 */
	public void actionPerformed(ActionEvent e)
	{
		cancel();
	}
	void aUB1_actionPerformed(ActionEvent e)
	{
	}
	void aUB1_keyPressed(KeyEvent e)
	{
	}
	void aUB1_keyReleased(KeyEvent e)
	{
	}
	void aUB1_keyTyped(KeyEvent e)
	{
	}

	/**
	 * Cancel closes the dialog without validating or contacting the server.
	 */
	void jButton2_actionPerformed(ActionEvent e)
	{
		dispose();

	}
}
