/*
 * Shows a dialog that loads the signed-in user's profile from a server, lets the user edit the
 * first name, last name, email and country, and posts the changes back. The constructor installs a
 * global look and feel and then calls initComponents, which first runs getData to fill the form
 * and then lays out the controls at fixed pixel positions. The submit button runs checkData and
 * then userProcess, and the dialog closes only when userProcess returns 1. getData and userProcess
 * each open a connection through conn with vs.sessInfo, and both must keep the server's field
 * order: first, last, email, four other values, then country. The cancel button and the window's
 * close box both just dispose the dialog.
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
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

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

public class EditProfile extends JDialog implements ActionListener {

	
	/**
	 * log4j logger for this class; the error and timeout lines are prefixed with the user id and
	 * corp id taken from vs.
	 */
	Category log =Category.getInstance(EditProfile.class.getName());
	ClientApplication model;
	/**
	 * Supplies the URL connection for both the profile load in getData and the save in
	 * userProcess, each built from the session info in vs.
	 */
	GetConnection conn = new GetConnection();
	MD5Signature md5 = new MD5Signature();
	

	JPanel jPanel1 = new JPanel();
	ImageIcon image1 = new ImageIcon();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	JLabel headerLabel;
	MainUI vs;
		
	/**
	 * Java runs field initializers in declaration order, so this field must stay above countryBox,
	 * whose initializer uses the array.
	 */
	public String []country=countryNames();
	
	/**
	 * fn, ln, em and coun receive the trimmed form values each time checkData runs.
	 */
	public String un,fn,ln,em,space,addr1,addr2,addr3,pc,coun;
	DataInputStream dis;
	DataOutputStream dos ;
	
	JScrollPane DLSp1;
	JScrollPane RTSp1;
	JScrollPane SFSp1;
	
	JLabel jLabel4 = new JLabel();
	JLabel jLabel8 = new JLabel();
	/**
	 * A JComboBox built from an array is not editable by default, so only entries of country can
	 * be selected, and index 0 is selected at start.
	 */
	JComboBox countryBox = new JComboBox(country);
	JLabel jLabel3 = new JLabel();
	JTextField lastNameField = new JTextField();
	JPanel jPanel2 = new JPanel();
	JButton submitButton = new JButton();
	JLabel jLabel2 = new JLabel();
	JTextField userIdField = new JTextField();
	JTextField firstNameField = new JTextField();
	JTextField emailField = new JTextField();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel10 = new JLabel();
	Border border1;
	TitledBorder titledBorder3;
	JLabel headerLabel1;
	JButton jButton2 = new JButton();
	
	public EditProfile(MainUI psv) {
		super(psv);
		vs = psv;
		// Enabling window events lets processWindowEvent receive WINDOW_CLOSING even though no
		// WindowListener is added here.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try 
		{
			// These calls change global Swing state (the static decoration flag and the UIManager
			// look and feel), so they also affect windows created later elsewhere in the program.
			javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
			com.incors.plaf.alloy.AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
			new com.incors.plaf.alloy.themes.FamilyFontTheme(new String[]{"Arial", "Verdana", "Helvetica"}, 12, 10);
			com.incors.plaf.alloy.themes.glass.GlassTheme glassTheme = new com.incors.plaf.alloy.themes.glass.GlassTheme();
			
			UIManager.setLookAndFeel(new com.incors.plaf.alloy.AlloyLookAndFeel(glassTheme));
			
			// Any exception from the look-and-feel setup or from initComponents is only printed,
			// and the dialog object is still handed back to the caller.
			initComponents();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	 /**
	  * Builds a new 234-entry array on each call, with every index from 0 to 233 set; getData
	  * selects a country by equality with one of these strings, so a server value must match an
	  * entry exactly to be shown.
	  */
	 public String[] countryNames()
	 {   
		 String []country_name=new String[234];
		 country_name[0]="Afghanistan";
		 country_name[1]="Albania";
		 country_name[2]="Algeria";
		 country_name[3]="American Samoa";
		 country_name[4]="Andorra";
		 country_name[5]="Angola";
		 country_name[6]="Anguilla";
		 country_name[7]="Antarctica";
		 country_name[8]="Antigua and Barbuda";
		 country_name[9]="Argentina";
		 country_name[10]="Armenia";
		 country_name[11]="Aruba";
		 country_name[12]="Australia";
		 country_name[13]="Austria";
		 country_name[14]="Azerbaijan";
		 country_name[15]="Bahamas";
		 country_name[16]="Bahrain";
		 country_name[17]="Bangladesh";
		 country_name[18]="Barbados";
		 country_name[19]="Belarus";
		 country_name[20]="Belgium";
		 country_name[21]="Belize";
		 country_name[22]="Benin";
		 country_name[23]="Bermuda";
		 country_name[24]="Bhutan";
		 country_name[25]="Bolivia";
		 country_name[26]="Bosnia and Herzegovina";
		 country_name[27]="Botswana";
		 country_name[28]="Bouvet Island";
		 country_name[29]="Brazil";
		 country_name[30]="British Indian Ocean Territory";
		 country_name[31]="British Virgin Islands";
		 country_name[32]="Brunei";
		 country_name[33]="Bulgaria";
		 country_name[34]="Burkina Faso";
		 country_name[35]="Burundi";
		 country_name[36]="Cambodia";
		 country_name[37]="Cameroon";
		 country_name[38]="Canada";
		 country_name[39]="Cape Verde";
		 country_name[40]="Cayman Islands";
		 country_name[41]="Central African Republic";
		 country_name[42]="Chad";
		 country_name[43]="Chile";
		 country_name[44]="China";
		 country_name[45]="Christams Island";
		 country_name[46]="Cocos Islands";
		 country_name[47]="Colombia";
		 country_name[48]="Comoros";
		 country_name[49]="Congo";
		 country_name[50]="Cook Islands";
		 country_name[51]="Costa Rica";
		 country_name[52]="Croatia";
		 country_name[53]="Cuba";
		 country_name[54]="Cyprus";
		 country_name[55]="Czech Republic";
		 country_name[56]="Denmark";
		 country_name[57]="Djibouti";
		 country_name[58]="Dominica";
		 country_name[59]="Dominican Republic";
		 country_name[60]="East Timor";
		 country_name[61]="Ecuador";
		 country_name[62]="Egypt";
		 country_name[63]="El Salvador";
		 country_name[64]="Equatorial Guinea";
		 country_name[65]="Eritrea";
		 country_name[66]="Estonia";
		 country_name[67]="Ethiopia";
		 country_name[68]="Falkland Islands";
		 country_name[69]="Fiji";
		 country_name[70]="Finland";
		 country_name[71]="France";
		 country_name[72]="French Guiana";
		 country_name[73]="French Polynesia";
		 country_name[74]="French Southern Territories";
		 country_name[75]="Gabon";
		 country_name[76]="Gambia";
		 country_name[77]="Georgia";
		 country_name[78]="Germany";
		 country_name[79]="Ghana";
		 country_name[80]="Gibraltar";
		 country_name[81]="Greece";
		 country_name[82]="Greenland";
		 country_name[83]="Grenada";
		 country_name[84]="Guadeloupe";
		 country_name[85]="Guam";
		 country_name[86]="Guatemala";
		 country_name[87]="Guinea";
		 country_name[88]="Guinea Bissau";
		 country_name[89]="Guyana";
		 country_name[90]="Haiti";
		 country_name[91]="Heard and McDonald Islands";
		 country_name[92]="Honduras";
		 country_name[93]="Hong Kong";
		 country_name[94]="Hungary";
		 country_name[95]="Iceland";
		 country_name[96]="India";
		 country_name[97]="Indonesia";
		 country_name[98]="Iran";
		 country_name[99]="Iraq";
		 country_name[100]="Ireland";
		 country_name[101]="Israel";
		 country_name[102]="Italy";
		 country_name[103]="Ivory Coast";
		 country_name[104]="Jamaica";
		 country_name[105]="Japan";
		 country_name[106]="Jordan";
		 country_name[107]="Kazakhstan";
		 country_name[108]="Kenya";
		 country_name[109]="Kiribati";
		 country_name[110]="Korea North";
		 country_name[111]="Korea South";
		 country_name[112]="Kuwait";
		 country_name[113]="Kyrgyzstan";
		 country_name[114]="Laos";
		 country_name[115]="Latvia";
		 country_name[116]="Lebanon";
		 country_name[117]="Lesotho";
		 country_name[118]="Liberia";
		 country_name[119]="Libya";
		 country_name[120]="Liechtenstein";
		 country_name[121]="Lithuania";
		 country_name[122]="Luxembourg";
		 country_name[123]="Macau";
		 country_name[124]="Macedonia Former YR";
		 country_name[125]="Madagascar";
		 country_name[126]="Malawi";
		 country_name[127]="Malaysia";
		 country_name[128]="Maldives";
		 country_name[129]="Mali";
		 country_name[130]="Malta";
		 country_name[131]="Marshall Islands";
		 country_name[132]="Martinique";
		 country_name[133]="Mauritania";
		 country_name[134]="Mauritius";
		 country_name[135]="Mayotte";
		 country_name[136]="Mexico";
		 country_name[137]="Moldova";
		 country_name[138]="Monaco";
		 country_name[139]="Mongolia";
		 country_name[140]="Montserrat";
		 country_name[141]="Morocco";
		 country_name[142]="Mozambique";
		 country_name[143]="Myanmar";
		 country_name[144]="Nambia";
		 country_name[145]="Naura";
		 country_name[146]="Nepal";
		 country_name[147]="Netharlands";
		 country_name[148]="Netharlands Antilles";
		 country_name[149]="New Caledonia";
		 country_name[150]="New Zealand";
		 country_name[151]="Nicaragua";
	 	country_name[152]="Niger";
		 country_name[153]="Nigeria";
		 country_name[154]="Niue";
		 country_name[155]="Norkfolk Island";
		 country_name[156]="Norway";
		 country_name[157]="Nothern Mariana Islands";
		 country_name[158]="Oman";
		 country_name[159]="Pakistan";
		 country_name[160]="Palau";
		 country_name[161]="Panama";
		 country_name[162]="Papua New Guinea";
		 country_name[163]="Paraguay";
		 country_name[164]="Peru";
		 country_name[165]="Philippines";
		 country_name[166]="Pitcairn Island";
		 country_name[167]="Poland";
		 country_name[168]="Portugal";
		 country_name[169]="Puerto Rico";
		 country_name[170]="Qatar";
		 country_name[171]="Reunion";
		 country_name[172]="Romania";
		 country_name[173]="Russia";
		 country_name[174]="Rwanda";
		 country_name[175]="Saint Kitts Nevis";
		 country_name[176]="Saint Lucia";
		 country_name[177]="Samoa";
		 country_name[178]="San Marino";
		 country_name[179]="Sao Tome and Principe";
		 country_name[180]="Saudi Arabia";
		 country_name[181]="Senegal";
		 country_name[182]="Seychelles";
		 country_name[183]="Sierra Leone";
		 country_name[184]="Singapore";
		 country_name[185]="Slovakia";
		 country_name[186]="Slovenia";
		 country_name[187]="Somalia";
		 country_name[188]="South Africa";
		 country_name[189]="Spain";
		 country_name[190]="Sri Lanka";
		 country_name[191]="St Helena";
		 country_name[192]="St Pierre and Miquelon";
		 country_name[193]="Sudan";
		 country_name[194]="Suriname";
		 country_name[195]="SV and The Grenadines";
		 country_name[196]="Svalbard and JM Islands";
		 country_name[197]="Swaziland";
		 country_name[198]="Sweden";
		 country_name[199]="Switzerland";
		 country_name[200]="Syria";
		 country_name[201]="Taiwan";
		 country_name[202]="Tajikistan";
	 	country_name[203]="Tanzania";
		 country_name[204]="Thailand";
		 country_name[205]="Togo";
		 country_name[206]="Tokelau";
		 country_name[207]="Tonga";
		 country_name[208]="Trinidad and Tobago";
		 country_name[209]="Tunisia";
		 country_name[210]="Turkey";
		 country_name[211]="Turkmenistan";
		 country_name[212]="Turks and Caicos Islands";
		 country_name[213]="Tuvalu";
		 country_name[214]="Uganda";
		 country_name[215]="Ukraine";
		 country_name[216]="United Arab Emirates";
		 country_name[217]="United Kingdom";
		 country_name[218]="United States of America";
		 country_name[219]="Uruguay";
		 country_name[220]="US Minor Outlying Islands";
		 country_name[221]="Uzbekistan";
		 country_name[222]="Vanuatu";
		 country_name[223]="Vatican City";
		 country_name[224]="Venezuela";
		 country_name[225]="Vietnam";
		 country_name[226]="Virgin Islands";
		 country_name[227]="Wallis and Futuna Islands";
		 country_name[228]="Western Sahara";
		 country_name[229]="Yemen";
		 country_name[230]="Yugoslavia";
		 country_name[231]="Zaire";
		 country_name[232]="Zambia";
		 country_name[233]="Zimbabwe";	
		

		 
		 return country_name ;
	 }   
	
	/**
	 * Passes a null owner, which also leaves vs null.
	 */
	EditProfile() {
		this(null);
	}
	
	/**
	 * Fills the fields from the server first, then places every control by absolute bounds inside
	 * two null-layout panels; all visible label and button text comes from keys looked up in
	 * model.cipherprop.
	 */
	private void initComponents() throws Exception {
		
		// If loading fails the window is disposed here, but the method still goes on to build the
		// controls.
		if(!this.getData())
		{
			this.dispose();
		}

		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)),"");
		border1 = BorderFactory.createEmptyBorder();
		titledBorder3 = new TitledBorder(border1, model.cipherprop.getProperty("ep.border.title"));
		headerLabel1 = new JLabel("");
		setTitle(model.cipherprop.getProperty("window.title"));
		getContentPane().setLayout( gridBagLayout1 );
		
		// With a null layout, each child shows only at the size given by its own setBounds call; a
		// child left without bounds has zero size.
		jPanel1.setLayout( null );
		jPanel1.setBounds( new Rectangle( 0, 0, 400, 400 ) );
		jPanel1.setBorder(null);
		
		jLabel5.setBounds(new Rectangle(55, 55, 72, 15));
		jLabel5.setForeground(Color.black);
		jLabel5.setText(model.cipherprop.getProperty("ep.lbl9"));
		
		userIdField.setBounds(new Rectangle(191, 55, 146, 20));
		userIdField.setText(model.userId);
		userIdField.setEditable(false);
		jLabel2.setBounds(new Rectangle(55, 77, 72, 15));
		jLabel2.setForeground(Color.black);
		jLabel2.setText(model.cipherprop.getProperty("ep.lbl1"));
		
		
		firstNameField.setBounds(new Rectangle(191, 77, 146, 20));
		jLabel3.setText(model.cipherprop.getProperty("ep.lbl2"));
		jLabel3.setBounds(new Rectangle(55, 103, 72, 15));
		lastNameField.setBounds(new Rectangle(191, 103, 146, 20));
		jLabel4.setText(model.cipherprop.getProperty("ep.lbl3"));
		jLabel4.setBounds(new Rectangle(55, 131, 72, 15));
		
		emailField.setBounds(new Rectangle(191, 129, 146, 20));
		jLabel8.setText(model.cipherprop.getProperty("ep.lbl8"));
		jLabel8.setBounds(new Rectangle(55, 155, 72, 15));
		countryBox.setBounds(new Rectangle(193, 155, 144, 19));
		jPanel2.setLayout( null );
		jPanel2.setBorder(null);
		jPanel2.setBounds( new Rectangle( 7, 0, 385, 385 ) );
		
		submitButton.setFont(new java.awt.Font("Arial", 0, 11));
		jButton2.setFont(new java.awt.Font("Arial", 0, 11));
		submitButton.setBounds( new Rectangle( 189, 226, 79, 23 ) );
		submitButton.setText(model.cipherprop.getProperty("ep.submitBtn"));
		// The dialog closes only after valid input and a return of 1 from userProcess; on a
		// validation or server failure it stays open with the user's edits in place.
		submitButton.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				log.info("Submit pressed");
				
				int flag=0;
				if( checkData() )
					{
					
					if( userProcess()==1 )
					{
					log.info("user profile modified successfully.");
					Dialog.message(85);
					dispose();
							
					}
					
					
					
					}
			
			}
		} );
		// Pressing Enter while the submit button has focus runs only the validation and a log
		// line; userProcess is not called, so nothing is sent.
		submitButton.addKeyListener( new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_ENTER)
				{
					 if( checkData() )
							{
						 
				       log.info("Valid info");
							}
				}
				
				
				
			}
		} );
		
		headerLabel1.setBounds(new Rectangle(6, 6, 368, 19));
		headerLabel1.setText(" "+ model.cipherprop.getProperty("ep.bar.title"));
		headerLabel1.setOpaque(true);
		headerLabel1.setForeground(Color.white);
		headerLabel1.setFont(new java.awt.Font("Arial", 1, 11));
		headerLabel1.setBackground(Color.gray);
		
		jButton2.setBounds(new Rectangle(295, 226, 79, 23));
		jButton2.setText(model.cipherprop.getProperty("fb.cancelBtn"));
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton2_actionPerformed(e);
			}
		});
		// jPanel1 fills the content pane's single grid cell in both directions, and the internal
		// padding adds 400 by 300 pixels to the size it requests.
		getContentPane().add( jPanel1, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0	,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets( 0, 0, 0, 0 ), 400, 300 ) );
		jPanel1.add(jPanel2, null);
		jPanel2.add(jLabel3, null);
		jPanel2.add(lastNameField, null);
		
		jPanel2.add(jLabel2, null);
		jPanel2.add(firstNameField, null);
		jPanel2.add(userIdField, null);
		jPanel2.add(emailField, null);
		jPanel2.add(jLabel8, null);
		jPanel2.add(countryBox, null);
		jPanel2.add(jLabel5, null);
		jPanel2.add(jLabel10, null);
		jPanel2.add(jLabel4, null);
		jPanel2.add(headerLabel1, null);
		jPanel2.add(submitButton, null);
		jPanel2.add(jButton2, null);
		setResizable( true );	
	}
		
	/**
	 * Checks in a fixed order (first name, last name and email lengths, then email shape, then
	 * apostrophes and backslashes) and stops at the first failure, showing its message and
	 * focusing that field. For example, an empty first name together with a bad email shows only
	 * the first-name message.
	 */
	public boolean checkData() 
	{
		fn = firstNameField.getText().trim();
		ln = lastNameField.getText().trim();
		em = emailField.getText().trim();
		coun =countryBox.getSelectedItem().toString();
	
		// Lengths are counted after trimming, so "  Ann  " counts as 3 characters and a field
		// holding only spaces counts as empty.
		if(fn.length() == 0 || fn.length()>30)
		{
		if(fn.length() == 0)
		{
			displayErrorFocus("Please enter your First Name.", "Add User", firstNameField);
			return false;
		}
		else
			{
			displayErrorFocus("Maximum characters for First Name is 30.", "Add User", firstNameField);
			return false;
			}
		}
		else if(ln.length() == 0 || ln.length()>30)
		{
		if(ln.length() == 0)
		{
			displayErrorFocus("Please enter your Last Name", "Add User", lastNameField);
			return false;
		}
		else
			{
			displayErrorFocus("Maximum characters for Last Name is 30", "Add User", lastNameField);
			return false;
			}
		}
		else if(em.length() == 0 || em.length()>60)
		{
		if(em.length() == 0)
		{
			displayErrorFocus("Please enter your Email Address.", "Add User", emailField);
			return false;
		}
		else
			{
			displayErrorFocus("Maximum characters for Email Address is 60.", "Add User", emailField);
			return false;
			}
		}
		
	  else{
			int i=em.indexOf("@");
			int j=em.lastIndexOf(".");
			if( i<=0 || j<=0 || j<=i || i+1==j)
			{
				displayErrorFocus("Please enter a valid Email Address.", "Add User", emailField);
				return false;
			}

			if(em.length() < 3 )
			{
				displayErrorFocus("Please enter a valid Email.", "Add User", emailField);
				return false;
			}
			
			// Only the three text fields are checked for ' and \; the country always comes from
			// the fixed list.
			if(fn.indexOf("'") >= 0 || fn.indexOf("\\") >= 0)
			{
				displayErrorFocus("Please don't use spaecial characters in First Name.", "Add User", firstNameField);
				return false;
			}
			if(ln.indexOf("'") >= 0 || ln.indexOf("\\") >= 0)
			{
				displayErrorFocus("Please don't use spaecial characters in Last Name.", "Add User", lastNameField);
				return false;
			}
			if(em.indexOf("'") >= 0 || em.indexOf("\\") >= 0)
			{
				displayErrorFocus("Please don't use spaecial characters in Email.", "Add User", emailField);
				return false;
			}
			
			return true;
		}
	
	}
	
	/**
	 * A null parent makes JOptionPane use a default frame, so the message is not tied to this
	 * dialog's position.
	 */
	public void displayError(String msg,String title)
	{
		JOptionPane.showMessageDialog(null,msg,title, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * The message dialog is modal, so focus moves to the field only after the user dismisses the
	 * message.
	 */
	public void displayErrorFocus(String msg,String title,JTextField jtf)
	{
		JOptionPane.showMessageDialog(null,msg,title, JOptionPane.ERROR_MESSAGE);
		jtf.requestFocus();
	}
	
	/**
	 * Sends a request body made of the single int 1, then reads the profile back into the form.
	 * Returns true on success; on any exception it shows a message and returns false, which makes
	 * initComponents dispose the dialog.
	 */
	public boolean getData()
	{
		try
		{
		URLConnection urlConn=conn.getURLConnection(vs.sessInfo,model.UserProfile_URL);
		HttpURLConnection con=(HttpURLConnection)urlConn;

		DataOutputStream dos=new DataOutputStream(urlConn.getOutputStream());
		dos.writeInt(1);
		dos.flush();
		dos.close();
		
		// A 302 response is treated as a session timeout and ends the whole application through
		// System.exit, not just this dialog.
		if(con.getResponseCode()==302)
		{
									log.info(vs.userId+"_"+vs.corpId+"  Session timeout.");
									Dialog.message(19);
									System.exit(0);
		}
		
		// The reply holds eight values in a fixed order: first name, last name, email, four values
		// that are read and dropped, and the country; the reads must stay in step with the server.
		DataInputStream disin=new DataInputStream(urlConn.getInputStream());
		try
		{

		// Each value is a 4-byte big-endian length followed by that many bytes, decoded as
		// ISO-8859-1 so that each byte becomes one char. A negative length or a stream that ends
		// early throws, and the outer catch then makes the method return false.
		byte[] byteStr=new byte[disin.readInt()];
		disin.readFully(byteStr, 0, byteStr.length);
		String	headLine =new String(byteStr,"ISO8859-1");
		
		firstNameField.setText(headLine);

		byteStr=new byte[disin.readInt()];
		disin.readFully(byteStr, 0, byteStr.length);
		headLine =new String(byteStr,"ISO8859-1");
		
		lastNameField.setText(headLine);
		
		byteStr=new byte[disin.readInt()];
		disin.readFully(byteStr, 0, byteStr.length);
		headLine =new String(byteStr,"ISO8859-1");
		
		emailField.setText(headLine);
		
		// the next four values are read from the stream but not shown
		byteStr=new byte[disin.readInt()];
		disin.readFully(byteStr, 0, byteStr.length);
		headLine =new String(byteStr,"ISO8859-1");
		
		byteStr=new byte[disin.readInt()];
		disin.readFully(byteStr, 0, byteStr.length);
		headLine =new String(byteStr,"ISO8859-1");

		byteStr=new byte[disin.readInt()];
		disin.readFully(byteStr, 0, byteStr.length);
		headLine =new String(byteStr,"ISO8859-1");
		
		byteStr=new byte[disin.readInt()];
		disin.readFully(byteStr, 0, byteStr.length);
		headLine =new String(byteStr,"ISO8859-1");
		
		byteStr=new byte[disin.readInt()];
		disin.readFully(byteStr, 0, byteStr.length);
		headLine =new String(byteStr,"ISO8859-1");
		
		// If the received name equals no entry, the uneditable combo box keeps its current
		// selection, which is index 0 unless something changed it earlier.
		countryBox.setSelectedItem(headLine);
		}
		finally
		{
			// The stream is closed even when a read throws, and the exception still reaches the
			// outer catch.
			disin.close();
		}
		
		

		return true;
		
		}

		catch (Exception e) 
		{
			log.error(vs.userId+"_"+vs.corpId+"  Problem getting user profile."+e);
			Dialog.message(16);
			
		}
	
	return false;
	}
	
		
	
	/**
	 * Sends the edited profile to the server. Returns 1 if it was accepted and 0 on an error status
	 * (400 and above) or on any exception. The user ID field is not sent.
	 */
	public int userProcess( )
		{
			
		int userStatus =0;
		try
		{
			
	
			URLConnection urlConn=conn.getURLConnection(vs.sessInfo,model.EditProfile_URL);
			HttpURLConnection con=(HttpURLConnection)urlConn;
			// Uses Java object serialization, unlike the raw length-prefixed format read in
			// getData, so the receiving side must read eight String objects in this same order.
			ObjectOutputStream objOutStrm=new ObjectOutputStream(urlConn.getOutputStream());

			objOutStrm.writeObject(firstNameField.getText().trim());
			objOutStrm.writeObject(lastNameField.getText().trim());
			objOutStrm.writeObject(emailField.getText().trim());
			// The four empty strings fill positions 4 to 7 so that the country stays eighth,
			// matching the four values that getData reads and drops.
			objOutStrm.writeObject("");
			objOutStrm.writeObject("");
			objOutStrm.writeObject("");
			objOutStrm.writeObject("");
			objOutStrm.writeObject((String)countryBox.getSelectedItem());
			objOutStrm.flush();
			objOutStrm.close();

			  // An error status (400 and above, 501 among them) counts as a failure here. Any other
			  // status code, including a redirect, makes this method return 1.
			  if(con.getResponseCode()>=400)
			  {
				  log.info("Editing profile failed.");
				  Dialog.message(86);
			  }
			  else
			  {
				  userStatus =1;
			  }
			
			
		}catch( Exception e )
		{
			// After an exception userStatus stays 0, so the submit handler keeps the dialog open.
			Dialog.message(16);
		 
		}
			
			
		 
			return userStatus;
		}	
		
	/**
	 * On WINDOW_CLOSING the dialog is disposed through cancel before the default JDialog handling
	 * runs.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if(e.getID() == WindowEvent.WINDOW_CLOSING) {
			cancel();
		}
		super.processWindowEvent(e);
	}

	void cancel() {
		dispose();
	}
	
	/**
	 * When this dialog is used as an ActionListener, any action it receives closes the dialog, the
	 * same way the close box does.
	 */
	public void actionPerformed(ActionEvent e) {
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

	/**
	 * Cancel closes the dialog without sending anything, so edits made since the load are
	 * discarded.
	 */
	void jButton2_actionPerformed(ActionEvent e) {
		dispose();
	}

}
