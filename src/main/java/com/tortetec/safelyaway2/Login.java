package com.tortetec.safelyaway2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Category;

/**
 * The login window. The server is the one ClientGUI chose (ClientGUI.connIPAddress), else the one
 * saved in prop/Address.txt of the working directory (ChangeIP), checked by TestProxy with the
 * Proxy.txt settings; when it cannot be reached AddressSet opens instead. The window loads
 * cipherprop from the server, writes the ~/SafelyAway_<host>/prop files that ClientApplication
 * reads, and posts the user name and password to login.htm. The cookies the server sets make the
 * SessionInfo handed over with new Upgrade(this, sess).start().
 * The logSetting file that RememberSettings writes (Options > Auto login) logs in at once with the
 * stored name and password when its key Login is "true".
 */
public class Login extends JFrame
{
	static Category log = Category.getInstance(Login.class.getName());

	static String ipAddress = "";

	static String ipAddress1 = "";

	static Properties cipherprop = new Properties();

	static boolean Applets_;

	static String lastLoginStatus = "";

	// the single-instance guard, taken by the first login window of the program
	static JustOne justOne;

	String Port = "80";

	String propDir = "";

	GetConnection conn = new GetConnection();

	LoginThread loginThread = new LoginThread();

	JPanel jPanel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JTextField userNameField = new JTextField();
	JPasswordField passwordField = new JPasswordField();
	JButton loginButton = new JButton();
	JButton cancelButton = new JButton();
	JButton resetButton = new JButton();

	public Login()
	{
		this("");
	}

	/**
	 * Opens the login window with the password field filled in.
	 */
	public Login(String password)
	{
		if (justOne == null) {
			justOne = new JustOne();
			justOne.doit();
		}
		loginThread.start();
		try {
			if (connect()) {
				jbInit();
				passwordField.setText(password);
				autoLogin();
			}
			else {
				loginThread.stopflag();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the server, loads cipherprop from it and writes the prop files of the user's home.
	 * Returns false, with AddressSet open, when the server cannot be reached.
	 */
	boolean connect()
	{
		if (ClientGUI.connIPAddress != null && ClientGUI.connIPAddress.length() > 0) {
			ipAddress = ClientGUI.connIPAddress;
		}
		else {
			TestProxy testProxy = new TestProxy();
			if (!testProxy.textproxy) {
				log.error("Unable to connect the server " + TestProxy.ipAddress);
				new AddressSet();
				return false;
			}
			ipAddress = TestProxy.ipAddress;
		}
		ipAddress1 = ipAddress;
		if (ipAddress.indexOf(":") > 0) {
			ipAddress1 = ipAddress.substring(0, ipAddress.indexOf(":"));
			Port = ipAddress.substring(ipAddress.indexOf(":") + 1);
		}
		try {
			InputStream is = new URL("http://" + ipAddress
					+ "/ciphersync/prop/ciphersync_en_US.properties").openStream();
			try {
				cipherprop.load(is);
			}
			finally {
				is.close();
			}
		}
		catch (Exception e) {
			log.error("Problem loading the properties from the server." + e);
			new AddressSet();
			return false;
		}
		return createPropFiles();
	}

	/**
	 * Writes Address.txt and, the first time, log4j.properties into ~/SafelyAway_<host>/prop.
	 */
	boolean createPropFiles()
	{
		propDir = System.getProperty("user.home") + File.separator + "SafelyAway_" + ipAddress1
				+ File.separator + "prop";
		try {
			new File(propDir).mkdirs();
			Properties address = new Properties();
			address.setProperty("Ipaddress", ipAddress1);
			address.setProperty("Port", Port);
			FileOutputStream fos = new FileOutputStream(propDir + File.separator + "Address.txt");
			try {
				address.store(fos, "IPAddressDetails");
			}
			finally {
				fos.close();
			}
			File log4jFile = new File(propDir + File.separator + "log4j.properties");
			if (!log4jFile.exists()) {
				Properties log4j = new Properties();
				log4j.setProperty("log4j.rootCategory", "INFO, logfile");
				log4j.setProperty("log4j.appender.logfile", "org.apache.log4j.RollingFileAppender");
				log4j.setProperty("log4j.appender.logfile.layout", "org.apache.log4j.PatternLayout");
				log4j.setProperty("log4j.appender.logfile.layout.ConversionPattern", "%d %-5p %c{1} - %m%n");
				fos = new FileOutputStream(log4jFile);
				log4j.store(fos, "CipherSync client log");
				fos.close();
			}
		}
		catch (Exception e) {
			log.error("Problem creating the settings files in " + propDir + " " + e);
			Dialog.message(8);
			return false;
		}
		return true;
	}

	private void jbInit() throws Exception
	{
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation((d.width - 400) / 2, (d.height - 300) / 2);
		try {
			this.setIconImage(Toolkit.getDefaultToolkit().getImage(
					new URL("http://" + ipAddress + "/ciphersync/images/safe.png")));
		}
		catch (Exception e) {
		}
		this.setTitle(cipherprop.getProperty("window.title"));
		this.setResizable(false);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.getContentPane().setLayout(null);
		jPanel1.setLayout(null);
		jPanel1.setBounds(new Rectangle(0, 0, 400, 300));

		jLabel1.setBackground(Color.gray);
		jLabel1.setFont(new java.awt.Font("Arial", Font.BOLD, 11));
		jLabel1.setForeground(Color.white);
		jLabel1.setOpaque(true);
		jLabel1.setText(" " + cipherprop.getProperty("login.bar.title"));
		jLabel1.setBounds(new Rectangle(10, 11, 373, 20));

		jLabel2.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel2.setText(cipherprop.getProperty("login.lbl1"));
		jLabel2.setBounds(new Rectangle(48, 84, 120, 15));
		userNameField.setFont(new java.awt.Font("Arial", 0, 11));
		userNameField.setBounds(new Rectangle(185, 84, 163, 20));

		jLabel3.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel3.setText(cipherprop.getProperty("login.lbl2"));
		jLabel3.setBounds(new Rectangle(48, 132, 120, 15));
		passwordField.setFont(new java.awt.Font("Arial", 0, 11));
		passwordField.setBounds(new Rectangle(185, 132, 163, 20));
		passwordField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					loginButton_actionPerformed(null);
				}
			}
		});

		loginButton.setFont(new java.awt.Font("Arial", 0, 11));
		loginButton.setText(cipherprop.getProperty("login.submitBtn"));
		loginButton.setBounds(new Rectangle(110, 204, 80, 23));
		loginButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loginButton_actionPerformed(e);
			}
		});
		cancelButton.setFont(new java.awt.Font("Arial", 0, 11));
		cancelButton.setText(cipherprop.getProperty("login.cancelBtn"));
		cancelButton.setBounds(new Rectangle(210, 204, 80, 23));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});

		jPanel1.add(jLabel1, null);
		jPanel1.add(jLabel2, null);
		jPanel1.add(userNameField, null);
		jPanel1.add(jLabel3, null);
		jPanel1.add(passwordField, null);
		jPanel1.add(loginButton, null);
		jPanel1.add(cancelButton, null);
		resetButton.setFont(new java.awt.Font("Arial", 0, 11));
		resetButton.setText(cipherprop.getProperty("rap.bar.title"));
		resetButton.setBounds(new Rectangle(110, 240, 180, 23));
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetButton_actionPerformed(e);
			}
		});
		jPanel1.add(resetButton, null);
		this.getContentPane().add(jPanel1, null);
		this.setSize(400, 300);
		this.setVisible(true);
	}

	/**
	 * Logs in with the name and password of the logSetting file when its Login key is "true".
	 */
	void autoLogin()
	{
		Properties logSetting = new Properties();
		try {
			FileInputStream fis = new FileInputStream(propDir + File.separator + "logSetting");
			logSetting.load(fis);
			fis.close();
		}
		catch (Exception e) {
			return;
		}
		if (logSetting.getProperty("Login", "").equals("true")) {
			userNameField.setText(logSetting.getProperty("UserName", ""));
			passwordField.setText(logSetting.getProperty("Password", ""));
			loginButton_actionPerformed(null);
		}
	}

	public void loginButton_actionPerformed(ActionEvent e)
	{
		String userName = userNameField.getText();
		String password = new String(passwordField.getPassword());
		if (validateForm(userName, password)) {
			doLogin(userName, password);
		}
	}

	/**
	 * Both fields are needed, with at most 30 characters and without ' or \.
	 */
	boolean validateForm(String userName, String password)
	{
		if (userName.length() == 0 || userName.length() > 30) {
			Dialog.message(userName.length() == 0 ? 21 : 30);
			userNameField.requestFocus();
			return false;
		}
		if (userName.indexOf("'") >= 0 || userName.indexOf("\\") >= 0) {
			Dialog.message(31);
			userNameField.requestFocus();
			return false;
		}
		if (password.length() == 0 || password.length() > 30) {
			Dialog.message(password.length() == 0 ? 22 : 32);
			passwordField.requestFocus();
			return false;
		}
		if (password.indexOf("'") >= 0 || password.indexOf("\\") >= 0) {
			Dialog.message(33);
			passwordField.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Posts the user name, password and product to login.htm; a 200 answer sets the session
	 * cookies, anything else leaves the window open with the matching message.
	 */
	void doLogin(String userName, String password)
	{
		ArrayList cookies = new ArrayList();
		int responseCode = 0;
		try {
			URLConnection urlc = conn.getURLConnection("http://" + ipAddress + "/ciphersync/login.htm");
			HttpURLConnection httpCon = (HttpURLConnection) urlc;
			ObjectOutputStream objout = new ObjectOutputStream(urlc.getOutputStream());
			objout.writeObject(userName);
			objout.writeObject(password);
			objout.writeObject(cipherprop.getProperty("window.title"));
			objout.close();
			responseCode = httpCon.getResponseCode();
			String headKey;
			for (int i = 1; (headKey = urlc.getHeaderFieldKey(i)) != null; i++) {
				if (headKey.equalsIgnoreCase("Set-Cookie")) {
					StringTokenizer st = new StringTokenizer(urlc.getHeaderField(i), ",");
					while (st.hasMoreTokens()) {
						String aCookie = st.nextToken();
						if (aCookie.indexOf(";") > 0) {
							aCookie = aCookie.substring(0, aCookie.indexOf(";"));
						}
						int index = aCookie.indexOf("=");
						if (index != -1) {
							cookies.add(new CookiesInfo(aCookie.substring(0, index), aCookie.substring(index + 1)));
							if (aCookie.substring(0, index).equals("lastLoginStatus")) {
								lastLoginStatus = aCookie.substring(index + 1);
							}
						}
					}
				}
			}
		}
		catch (Exception ex) {
			log.error("Problem connecting to server." + ex);
			Dialog.message(16);
			return;
		}
		if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
			log.info("Login failed for " + userName);
			Dialog.message(25);
			passwordField.setText("");
			passwordField.requestFocus();
			return;
		}
		else if (responseCode == HttpURLConnection.HTTP_PRECON_FAILED) {
			Dialog.message(69);
			return;
		}
		else if (responseCode == 417) {
			Dialog.message(93);
			return;
		}
		else if (responseCode != HttpURLConnection.HTTP_OK) {
			Dialog.message(20);
			return;
		}
		SessionInfo sess = new SessionInfo(cookies, password);
		new UpdateStatus().setStatus(ipAddress, userName, "I");
		loginThread.stopflag();
		this.dispose();
		new Upgrade(this, sess).start();
	}

	/**
	 * An administrator who has forgotten the password gives the corporate id; ResetAdminPassword
	 * takes the place of this window and sets the password back to "backup" with the corporation's
	 * private key.
	 */
	void resetButton_actionPerformed(ActionEvent e)
	{
		String corpId = JOptionPane.showInputDialog(this, cipherprop.getProperty("addcorp.lbl2"),
				cipherprop.getProperty("rap.bar.title"), JOptionPane.QUESTION_MESSAGE);
		if (corpId == null || corpId.trim().length() == 0) {
			return;
		}
		if (corpId.trim().length() > 30) {
			Dialog.message(34);
			return;
		}
		if (corpId.indexOf("'") >= 0 || corpId.indexOf("\\") >= 0) {
			Dialog.message(35);
			return;
		}
		loginThread.stopflag();
		this.dispose();
		new ResetAdminPassword(ipAddress, corpId.trim());
	}

	static void displayError(String message, String title)
	{
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
	}
}
