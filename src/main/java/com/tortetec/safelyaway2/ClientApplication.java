/*
 * Starts the desktop client for a logged-in session. It reads the server address from a local
 * file, pulls its settings from that server, builds the per-user working folders and endpoint
 * URLs, and points log4j at the user's Reports folder. Almost all of this lands in public static
 * fields that other classes read as shared settings, so the constructor must run before anything
 * that uses them. When the session password is the literal "backup", it leads the user through
 * terms and conditions and a forced password change; otherwise it opens the main window. The
 * password change runs FirstTimePassword, validateForm, validateField, changeProcess and finally
 * DecryptAndEncrypt.
 */
package com.tortetec.safelyaway2;

import com.jeans.trayicon.WindowsTrayIcon;
import com.sun.crypto.provider.SunJCE;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;
import org.apache.log4j.PropertyConfigurator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The client Application code of the application.
 * 
 * 
 */
public class ClientApplication {

	/**
	 * Used by remoteXml and changeProcess to open session-bound connections. FirstTimePassword
	 * creates its own local instance instead.
	 */
	GetConnection conn = new GetConnection();

	/**
	 * Filled over HTTP by loadCipherProperties. It holds the numeric tuning values, window titles
	 * and UI label texts read throughout this class. Properties.load merges into the existing
	 * table, so the second load in initSession overwrites the same keys rather than clearing the
	 * table.
	 */
	public static Properties cipherprop = new Properties();

	private static final long serialVersionUID = -5562408640311796738L;

	public static String fileVersion = "";

	public static MainUI frame;

	/**
	 * Both point at the selection files that initSession creates, and they are assigned only after
	 * createFileIfMissing has succeeded for them.
	 */
	public static File localBackups;

	public static File DVlocalBackups;

	// File class object to point the scheduler backup selection file.
	public static File scheduleBackups;

	// String to store the scheduler backup selection file location.
	public static String scheduleFiles = "";

	// Previous backups read from the serverlist file.
	public static TreeMap previousBackups;

	public static String fileSeperator = "/";

	public static String rootDir = "";

	public static String homeDir = "";

	public static String userId = "";

	public static String corpId = "";

	public static String userDir = "";

	public static String userDirTest = "";

	public static String sigDir = "";

	public static String sigDirTemp = "";

	public static String keysDir = "";

	public static String deltaDir = "";

	public static String ReportDir = "";

	public static String selectedFiles = "";

	public static String DVselectedFiles = "";

	public static String corporateName = "";

	public static String userRole = "";

	public static String userName = "";

	public static String dirStatus = "";

	public static File mainDelta = null;

	public static File fileIndex = null;

	public static File history = null;

	public static File serverList = null;

	public static File serverListTmp = null;
	
	public static File reports = null;

	public static String Remote_URL = "";

	public static String Upload_URL = "";

	public static String logRetrive_URL = "";

	public static String commentmsgSend_URL = "";

	public static String scheduleLog_URL = "";

	public static String Delete_URL = "";

	public static String deltaCheckSum_URL = "";

	public static boolean signatureshadow = false;

	public static String Restore_URL = "";

	public static String Kill_Session_URL = "";

	public static String Serverlist_URL = "";

	public static String ServerlistSig_URL = "";

	public static String ServerlistTmp_URL = "";

	public static String FullCheckBox_URL = "";

	public static String GetVersionNum_URL = "";

	public static String SetVersionNum_URL = "";

	public static String PartialCheckBox_URL = "";

	public static String EmptyCheckBox_URL = "";

	public static String upgif_URL = "";

	public static String downgif_URL = "";

	public static String DocumentGif_URL = "";

	public static String Update_Status = "";

	public static String ChangePWD_URL = "";

	public static String CheckPWD_URL = "";

	public static String KeepAlive_URL = "";

	public static String BK_FILE_COUNT_URL = "";
	
	public static String GetCorporates_URL = "";
	
	public static String GetUsersData_URL ="";
	
	public static String DeleteCorp_URL;

	public static String Key_URL = "";

	public static String Randomkey_URL = "";

	public static String CreateUser_URL = "";

	public static String RestoreKey_URL = "";

	public static String ChangeKey_URL = "";

	public static String CheckKey_URL = "";

	public static String SendChangedKey_URL = "";

	public static String corpName_URL = "";

	public static String CreateCorpUser_URL = "";

	public static String PubKey_URL = "";

	public static String SendPubKey_URL = "";

	public static String GetPubKey_URL = "";

	public static String GetUsers_URL = "";

	public static String GetPEPKey_URL = "";

	public static String PwdEncPub_URL = "";

	public static String ResetPwd_URL = "";

	public static String DeleteUser_URL = "";

	public static String reName_URL = "";

	public static String Move_URL = "";
	
	public static String createFolder_URL ="";
	
	public static String GetUsersByStatus_URL ="";

	public static String ChangeUserStatus_URL ="";
	
	public static String StorageInfo_URL = "";	
	
	public static String AllocateSpace_URL = "";
	
	public static String GetUserStorageList_URL = "";
	
	public static String GetStorage_URL = "";
	
	public static String UpdateStorage_URL = "";
	
	public static String EditProfile_URL = "";
	
	public static String UserProfile_URL = "";
	
	public static String GetMd5Pwd_URL = "";
	
	public static String GetMd5PwdDelCorp_URL = "";
	
	public static String GetPEPKeyDelCorp_URL = "";
	
	public static String createCorpDir_URL = "";
	
	public static String BKReconnect_URL = "";
	
	public static String reconnectfilelength_URL = "";
	
	public static String responsecode_URL = "";
	
	/**
	 * loadIP stores host and port here as "host:port". Every URL in initSession, and the image and
	 * terms URLs, is built from this value. It must therefore be set before loadCipherProperties
	 * runs.
	 */
	public static String ipAddress = "";

	/**
	 * The host part alone. It is also used to name the per-server home folder.
	 */
	public static String ipAddress1 = "";

	public static String BookMarkDir = "";

	public static StringBuffer stringBuffer = new StringBuffer();

	HtmlViewerFrame dlg;
	
	CreateServerList csl;

	static int Port = 0;

	/**
	 * Read once at class load. The address file and the log4j configuration are looked up under
	 * this directory.
	 */
	static String userHome = System.getProperty("user.home");

	static Login login;
	/**
	 * Built at class initialisation. The constructor assembles the same path again in a local
	 * variable and passes that one to loadIP.
	 */
	static String AddrFile = userHome + File.separator + "SafelyAway_"+login.ipAddress1+File.separator+"prop"+File.separator+"Address.txt";

	/**
	 * These values are parsed from cipherprop in initSession. A missing or non-numeric key leaves
	 * them at their previous value (zero on the first run) after an error dialog.
	 */
	public static int blockLength;

	public static int maxBlkLen;
	public static int minBlkLen;

	public static int maxpower;

	public static String messageDigest;

	public static String keysize;

	public static String algorithm;

	/**
	 * Each object gets its own provider instance. This class never registers it with Security,
	 * unlike the SunJCE provider added in createSecretFile.
	 */
	public Provider provider = new BouncyCastleProvider();

	public static int maxTransmitPackageSize;
	
	public static int maxFilesInPackage;

	public File[] selection;

	DecryptAndEncryptPwd dae = null;

	AESkey key = new AESkey();

	FileInputStream fis = null;
	
	FileOutputStream fos = null;

	public static Properties setProp = new Properties();
	
	/**
	 * The constructor sets this to true when the deployment text is "Application" and never resets
	 * it. Once any instance sees that value, it stays true for the life of the JVM.
	 */
	public static boolean DeployD=false;
	
	//reading the secretkeyfile
	public static File secretKeyFile;
	
	String xmlResult = "";
	
	public static File indexStyle;

	/**
	 * Used only to stamp the log file name, with patterns HH.mm.ss and dd_MM_yy joined as
	 * _LogDD_MM_YY-HH.MM.SS.txt.
	 */
	private SimpleDateFormat timeFormat; 
	private SimpleDateFormat dateFormat;

	public static ResourceBundle res = null;
	public static ResourceBundle res1 = null;
	public static ResourceBundle res2 = null;

	private boolean packFrame = false;

	/**
	 * Named results compared against initSession's boolean in the constructor.
	 */
	static final boolean pass = true;

	static final boolean fail = false;
	
	/**
	 * Started after a successful session setup. Other classes can reach the running thread through
	 * this static.
	 */
	public static KeepAlive alive;

	// Log4j Category class object for logging purpose
	static Category log = Category.getInstance(ClientApplication.class.getName());
	
	/**
	 * Written by getEnvProperties from the SystemDrive variable. It stays null unless os.name is
	 * exactly "Windows XP" and the deployment is "Application".
	 */
	static String systemrootd = null;
	
  /**
   * waitingbar lays this out. jPanel1 is also reused by showProgressFrame, which resets its bounds
   * and layout.
   */
  JWindow jWindow = new JWindow();

  JPanel jPanel1 = new JPanel();

  Border border1;

  TitledBorder titledBorder1;

  JLabel jLabel1 = new JLabel();

  JFrame jFrame;

  /**
   * FirstTimePassword creates these three fields. validateForm, validateField, changeProcess and
   * DecryptAndEncrypt read them, so all four depend on that dialog having been built first.
   */
  JPasswordField newpassword ; 

  JPasswordField confirmpassword ; 
  
  JPasswordField oldpassword ;

  SessionInfo sess1;
  
  /**
   * Starts empty, so the pruning check in the constructor sees zero files when the Reports folder
   * cannot be listed.
   */
  String[] reports1=new String[0];
  /**
   * Static, but every constructor call writes it, so it holds the value from the most recently
   * created instance.
   */
  public static String deploydec = "";

  /**
   * The constructor sets this from os.name before showMainWindow can run. showMainWindow uses it
   * to choose the tray-icon path.
   */
  String os = "";

	/**
	 * Loads the server address and properties, sets up the session directories and logging,
	 * then shows the terms and conditions, the password change or the main window.
	 */
  public ClientApplication(SessionInfo sess1,String deploydec) {
	  // The same path as the static AddrFile: user home, a per-server folder named from the host,
	  // then prop/Address.txt.
	  String Address=userHome + File.separator + "SafelyAway_"+login.ipAddress1+File.separator+"prop"+File.separator+"Address.txt";
	
	    log.info("Starting the client application.");

		this.sess1 = sess1;
		this.deploydec=deploydec;
		// Must come before loadCipherProperties, whose URL is built from the ipAddress set here.
		// If the address file is missing, ipAddress stays empty and every later URL lacks a host.
		loadIP(Address);
		// The result only controls the console message. initSession loads the same properties
		// again and returns false if that load fails.
		if( loadCipherProperties())
		{
			System.out.println("Initial resource setup done... ");
		}
		if(deploydec.equals("Application")){
			DeployD=true;
		}
		// An exact match on the os.name text. Other Windows versions skip the environment lookup,
		// and systemrootd stays null.
		if(System.getProperty("os.name").equals("Windows XP")){
			if(DeployD){
				try {
					systemrootd = getEnvProperties();
					log.info("SystemDrive   "+systemrootd);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The literal value "user.home" selects the JVM home directory, with an underscore between
		// the folder prefix and the host. Any other value is used as a base directory, and the
		// folder name there has no underscore before the host.
		String rd = cipherprop.getProperty("UserHome");
		if(rd.equals("user.home")){
			homeDir = System.getProperty("user.home") + File.separator +"SafelyAway_"+login.ipAddress1;
		}
		else{
			homeDir = rd + File.separator +"SafelyAway"+login.ipAddress1;
		}	
		
		log.info("UserHome Directory   " + homeDir );

		log.debug("Before initial setup."+sess1.getArrList().size());

		// Fills the user paths, endpoint URLs and numeric settings, and creates the working
		// folders. It also sets reports, which the pruning below needs.
		boolean status = initSession(sess1);

		log.debug("After initial setup.");
		  timeFormat = new SimpleDateFormat("HH.mm.ss");
		  dateFormat= new SimpleDateFormat("dd_MM_yy");
		  Date dt = new Date();
	    Properties prop = null;
	    // log4j settings are read from the prop folder of the per-server home. Any failure is only
	    // printed, and the still-empty Properties object is used, so only the three appender keys
	    // set below apply.
	    try {
	        prop = new Properties();
			File propertyFile = new File(System.getProperty("user.home")+File.separator+"SafelyAway_"+ipAddress1 + File.separator + "prop" + File.separator + "log4j.properties");
	        FileInputStream propIn = new FileInputStream(propertyFile);
	        try {
	        	prop.load(propIn);
	        } finally {
	        	propIn.close();
	        }
	    } catch (FileNotFoundException fnfe) {
	        fnfe.printStackTrace();
	    } catch (IOException ie) {
	        ie.printStackTrace();
	    }catch (Exception e) {
			e.printStackTrace();
		}
				
		int i = 0;
		try {
			// If initSession failed early, reports is still null and this call throws. The catch
			// leaves reports1 at zero entries, so no pruning happens.
			if(reports.exists()){
				File[] files=reports.listFiles();
				reports1=new String[files.length];
				for (int j = 0; j < files.length; j++) {
					reports1[j]=files[j].getName();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Keeps the ten newest log files before a new one starts. Example: 13 files give j = 3;
		// after sorting, the three oldest are deleted and ten remain, and the new log makes
		// eleven. With exactly ten files, j is 0 and nothing is deleted.
		if(reports1.length>=10){
			int j=reports1.length-10;
			if(reports.exists()){
				File[] files=reports.listFiles();
				// Sorting by modification time ascending puts the oldest files first. That order
				// is what lets the loop below delete from index 0 up to j.
				Arrays.sort(files, Comparator.comparingLong(File::lastModified));
				reports1=new String[files.length];
				for (int ij = 0; ij < j; ij++) {
					reports1[ij]=files[ij].getName();
					File file = new File(reports+File.separator+reports1[ij]);
					file.delete();
				}
			}
			
		}

	    // Sends the appender named logfile into the Reports folder. The file name combines the
	    // logName property with the date and time of this start, so each launch writes a new file.
	    // The two lines after it set that appender's size and backup limits.
	    prop.setProperty("log4j.appender.logfile.File", reports+File.separator+cipherprop.getProperty("logName")+"_Log"+dateFormat.format(dt)+"-"+timeFormat.format(dt)+".txt");
	    prop.setProperty("log4j.appender.logfile.MaxFileSize", "1024KB");  
	    prop.setProperty("log4j.appender.logfile.MaxBackupIndex", "5");  

	    
	    // Logging before this point used whatever configuration was already active. From here on,
	    // output follows the merged properties.
	    PropertyConfigurator.configure(prop);
	 		
		log.debug(
				userId + "_" + corpId + "-- " + "Displaying MainGUI");
		
		log.info("----------------------------------------------------------------------------- ");
		log.info("                           System Information                                 ");
		log.info("----------------------------------------------------------------------------- ");
		
		log.info("Deployment                 : "+deploydec);
		log.info("Operating System           : "+System.getProperty("os.name"));
		log.info("Architecture               : "+System.getProperty("os.arch"));
		log.info("Version                    : "+System.getProperty("os.version"));
		log.info("System User Name           : "+System.getProperty("user.name"));
		log.info("User Home Directory        : "+System.getProperty("user.home"));
		log.info("JRE                        : "+System.getProperty("java.runtime.version") + "  "+System.getProperty("java.class.version")+"(Class)");
		log.info("Vendor                     : "+System.getProperty("java.vm.vendor"));
		// Byte counts are integer-divided by 1024*1024, so 268435456 bytes prints as 256 MB and
		// any remainder is dropped. Used memory is total minus free.
		log.info("Memory                     : "+(Runtime.getRuntime().totalMemory()/(1024*1024))+" MB (T), "+((Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/(1024*1024))+" MB (U), "+(Runtime.getRuntime().freeMemory()/(1024*1024))+" MB (F), "+(Runtime.getRuntime().maxMemory()/(1024*1024))+" MB (M) ");
		os=System.getProperty("os.name");
		log.info("Operating System           : "+System.getProperty("os.name"));
		log.info("----------------------------------------------------------------------------- ");

		// status is the boolean from initSession. On failure no window opens and the server
		// session is ended.
		if (status == pass) {
			csl=new CreateServerList();
			// The table's channel, role, username and dirStatus entries become the static fields
			// that the branches below test.
			Hashtable corpDetailsAndUsers = csl.getCorporateName(sess1);
			corporateName = (String) corpDetailsAndUsers.get("channel");
			userRole = (String) corpDetailsAndUsers.get("role");
			userName = (String) corpDetailsAndUsers.get("username");
			dirStatus = (String)corpDetailsAndUsers.get("dirStatus");
			String hostAddr = (String) corpDetailsAndUsers.get("remoteaddr");
			log.info("Host Address               : "+hostAddr);
			log.info("Username                   : "+userName);
			log.info("Channel                    : "+corporateName);
			log.info("Role                       : "+userRole);
			
			// The keep-alive thread starts before any window opens, so the session stays active
			// while the user reads the terms or changes the password.
			alive = new KeepAlive(sess1);
			alive.start();	

			// A session password equal to "backup" leads to the first-login flows. Any other
			// password goes straight to the main window.
			if (((String) sess1.getPassword()).equals("backup")) {

				// Admin with dirStatus "N": the terms are shown, and accepting also creates the
				// corporate directories and a key pair before the password change. Admin with "Y"
				// skips the terms; a non-admin with "Y" sees the terms without directory setup.
				// Any other combination opens no window here.
				if ((dirStatus != null && dirStatus.equals("N"))
						&& userRole.equals("admin")) {
					
					// tcFrame is a field so the accept listener can dispose it after opening the
					// password dialog.
					tcFrame = new JFrame();

					URL imageurl = null;
					try {
						imageurl = new URL("http://" + ipAddress
								+ "/ciphersync/images/safe.png");
						tcFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(imageurl));
						JFrame.setDefaultLookAndFeelDecorated(true);
						tcFrame.setResizable(false);

						Dimension dim = Toolkit.getDefaultToolkit()
								.getScreenSize();
						// Centering example: on a 1920x1080 screen, x = (1920-500)/2 = 710 and y =
						// (1080-275)/2 = 402 by integer division.
						int width = 500;
						int height = 275;
						int x = (dim.width - width) / 2;
						int y = (dim.height - height) / 2;
						tcFrame.setLocation(x, y);
						tcFrame.setTitle("Terms and Conditions");
						tcFrame.setSize(new Dimension(500, 275));
						// Closing the terms window ends the JVM, the same as declining.
						tcFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
						URL url = new URL("http://" + ipAddress
								+ "/ciphersync/TandC.html");
						// setPage fetches the HTML from the server. An IOException there shows an
						// error and exits. Malformed-URL and headless exceptions are ignored, and
						// the frame is still built.
						jEditorPane1.setPage(url);
						jEditorPane1.setEditable(false);
						jEditorPane1.setFont(new Font("Dialog", Font.BOLD, 12));
					} catch (MalformedURLException ex) {
						
					} catch (IOException e) {
						log.error("Unable to load the terms and conditions." + e);
						displayError("Unable to load the terms and conditions.", cipherprop.getProperty("window.title"));
						System.exit(0);
					} catch (HeadlessException excpt) {
						
					}
					helpButton.setText("I Accept");
					helpButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							log.info("Terms and Conidtions Accepted");
							// The key pair is generated only when directory creation reports
							// success. The password dialog opens either way.
							boolean dirStatusTest= csl.createCorporateDirectories(sess1, corpId, userId);
							if(dirStatusTest){
							JcaKeyPair keyPair = new JcaKeyPair(corpId,userId,sess1);
							}
							else{
								log.info("Unable to create directories.");
							}
							// The password dialog opens before the terms frame is disposed, so
							// there is never a moment with no window on screen.
							FirstTimePassword(sess1);
							tcFrame.dispose();

						};
					});
					exitButton.setText("I Decline");
					exitButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							System.exit(0);
						}
					});
					// The scroll pane, buttons and panel are instance fields, and listeners are
					// attached each time this runs. This layout is therefore built once per
					// ClientApplication.
					editorPaneScrollPane.getViewport().add(jEditorPane1, null);
					editorPaneScrollPane.setMinimumSize(new Dimension(200, 100));
					tcFrame.getContentPane().add(jPanel11, BorderLayout.SOUTH);
					jPanel11.add(helpButton, null);
					jPanel11.add(exitButton, null);
					tcFrame.getContentPane().add(editorPaneScrollPane,
							BorderLayout.CENTER);
					tcFrame.setVisible(true);
				} else if ("Y".equals(dirStatus) && userRole.equals("admin")) {
					// Admins whose directories already exist go straight to the forced password
					// change.
					FirstTimePassword(sess1);
				} else if ("Y".equals(dirStatus) && (!userRole.equals("admin"))) {
					
					// Same terms window as above, but accepting only opens the password dialog,
					// without creating directories or keys.
					tcFrame = new JFrame();
					URL imageurl = null;
					try {
						imageurl = new URL("http://" + ipAddress
								+ "/ciphersync/images/safe.png");
						tcFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(imageurl));
						JFrame.setDefaultLookAndFeelDecorated(true);
						tcFrame.setResizable(false);

						Dimension dim = Toolkit.getDefaultToolkit()
								.getScreenSize();
						int width = 500;
						int height = 275;
						int x = (dim.width - width) / 2;
						int y = (dim.height - height) / 2;
						tcFrame.setLocation(x, y);
						tcFrame.setTitle("Terms and Conditions");
						tcFrame.setSize(new Dimension(500, 275));
						tcFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
						URL url = new URL("http://" + ipAddress
								+ "/ciphersync/TandC.html");
						jEditorPane1.setPage(url);
						jEditorPane1.setEditable(false);
						jEditorPane1.setFont(new Font("Dialog", Font.BOLD, 12));
					} catch (MalformedURLException ex) {
						
					} catch (IOException e) {
						log.error("Unable to load the terms and conditions." + e);
						displayError("Unable to load the terms and conditions.", cipherprop.getProperty("window.title"));
						System.exit(0);
					} catch (HeadlessException excpt) {
						
					}
					helpButton.setText("I Accept");
					helpButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							log.info("Terms and Conidtions Accepted");
							FirstTimePassword(sess1);
							tcFrame.dispose();

						};
					});
					exitButton.setText("I Decline");
					exitButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							System.exit(0);
						}
					});
					editorPaneScrollPane.getViewport().add(jEditorPane1, null);
					editorPaneScrollPane.setMinimumSize(new Dimension(200, 100));
					tcFrame.getContentPane().add(jPanel11, BorderLayout.SOUTH);
					jPanel11.add(helpButton, null);
					jPanel11.add(exitButton, null);
					tcFrame.getContentPane().add(editorPaneScrollPane,
							BorderLayout.CENTER);
					tcFrame.setVisible(true);
				}
			} else {
				// Not a first login, so the main window, or the tray instance check, follows
				// directly.
				showMainWindow(sess1);
			}
		} else {
			// Session setup failed: dialog 26 is shown and the server session is terminated,
			// without opening any window.
			Dialog.message(26);
			new KillServerSession().killSession(sess1);
		}
	}

  /**
   * A modal error box with no parent window. It centres on the screen and blocks the caller until
   * dismissed.
   */
  public static void displayError(String message, String title) {
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
	}
  
  /**
   * Getting the IP address and PORT# from the config file.
   * @param Addrfile
   */
  public static void loadIP(String Addrfile) {
		// Reads Ipaddress and Port from a properties file. If the file is missing, the method
		// returns silently and leaves ipAddress and Port unchanged.
		File file = new File(Addrfile);

		FileInputStream fis = null;

		Properties prop = new Properties();
		
		try {
			if (file.exists()) {
				fis = new FileInputStream(file);
			} else {
				System.out.println("file doesnot existss ");
				return;
			}
		} catch (Exception e) {
			System.out.println(" fis errr  " + e.getMessage());

			displayError("Exception occured while reading the config file.",
					cipherprop.getProperty("window.title"));

		}
		try {
			if (fis != null) {
				
				
				prop.load(fis);
				fis.close();
				ipAddress1 = prop.getProperty("Ipaddress", "");
				// Port defaults to 0 when absent, so a file holding only Ipaddress=srv yields
				// ipAddress "srv:0".
				Port = Integer.parseInt(prop.getProperty("Port", "0"));
				ipAddress = ipAddress1 +":" +Port;
			}
		}catch(IOException e){
			displayError(
					"Exception occured while loading the data from Address file.",
					cipherprop.getProperty("window.title"));
		}
	}
  
  /**
   * Loading the client properties from the server.
   * @return true if the properties were loaded
   */
  
  private static boolean loadCipherProperties(){
	 	
	    try {
	    	// The properties file is served from a fixed path on the host in ipAddress. Any
	    	// failure, including an empty ipAddress, is printed and reported as false.
	    	InputStream is = new URL("http://" + ipAddress
					+ "/ciphersync/prop/ciphersync_en_US.properties").openStream();

	    	try {
	    		// The stream is closed in the finally block, so a load error still releases the
	    		// connection before the outer catch returns false.
	    		cipherprop.load(is);
	    	} finally {
	    		is.close();
	    	}
	    	
	    	return true;
	    	
	    	} catch (Exception e) 
	    	{	
	    		e.printStackTrace();	
	    		return false;
	    }

	}
  
 //Getting Environment variable
  public String getEnvProperties() throws Exception {
      String line;

      // The properties var is going to hold our environment variables
      Properties properties = new Properties();
      // Run the set command and dump its output into temp.env
      Process setProcess = Runtime.getRuntime().exec("cmd /c set>temp.env");
      // This is important, this waits for the command to finish it's work,
      // otherwise you may get problems Reading an empty file
      setProcess.waitFor();

      // temp.env is resolved against the JVM's working directory and is left in place after
      // reading.
      FileInputStream fileInputStream = new FileInputStream("temp.env");
      BufferedReader bufferedReader = new BufferedReader(
              new InputStreamReader(fileInputStream));

      String key = null;
      String value = null;

      // Each line is split at its first '=', so "PATH=a=b" stores key PATH with value "a=b". Lines
      // without '=' become keys with an empty value.
      while ((line = bufferedReader.readLine()) != null) {
          int equalIdx = -1;
          if ((equalIdx = line.indexOf("=")) > -1) {
              properties.setProperty(line.substring(0, equalIdx).trim(),
                      line.substring(equalIdx + 1).trim());
          } else {
              properties.setProperty(line, "");
          }
      }

      fileInputStream.close();
      // Besides returning SystemDrive (for example "C:"), this also writes it into the static
      // systemrootd.
      systemrootd = properties.getProperty("SystemDrive");
      return systemrootd;
  }

	
  
  /**
   * Lays out a small undecorated loading window with a bevel-titled panel and absolute
   * positioning. It only sizes and places the window; it does not show it.
   */
  public void waitingbar() throws Exception {
    border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white,
        Color.white, new Color(109, 109, 110), new Color(156, 156, 158));
    titledBorder1 = new TitledBorder(border1,
        "Loading");
    jWindow.getContentPane().setLayout(null);
    jPanel1.setBorder(titledBorder1);
    jPanel1.setBounds(new Rectangle(0, 0, 381, 54));
    jPanel1.setLayout(null);
    jLabel1.setText("                                    Please wait for a Moment");
    jLabel1.setBounds(new Rectangle(13, 20, 354, 23));
    jWindow.getContentPane().add(jPanel1, null);
    jPanel1.add(jLabel1, null);
    jWindow.setSize(385, 60);
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // The extra 10 pixels lift the window slightly. With a 1080-pixel screen and a 60-pixel
    // window, y = (1080-60-10)/2 = 505.
    jWindow.setLocation((d.width - jWindow.getSize().width) / 2,
        (d.height - jWindow.getSize().height - 10) / 2);
  }

  /**
   * This remote method is to send request to server and get the 
   * result of the file into a string format.
   * @param url
   * @param xmlRequestText
   */

	public String remoteXml(String url, String xmlRequestText) {
		
		
		// Starts empty and is returned unchanged only when the response body has zero length.
		// Failures return null instead.
		String xmlResponseString = "";

		DataOutputStream dataOutStream;

		URLConnection urlc;
		
		try {
			String xml = xmlRequestText;
			// The request always goes to retrievechild.htm. The url parameter is sent as data in
			// the body, not used as the connection target.
			urlc = (URLConnection) conn.getURLConnection(sess1,
					"http://" + ipAddress + "/ciphersync/retrievechild.htm");
			HttpURLConnection httpCon = (HttpURLConnection) urlc;
			dataOutStream = new DataOutputStream(urlc.getOutputStream());
			// Each part goes out as a 4-byte big-endian length followed by its bytes, first url
			// and then the XML. For example, "abc" is sent as 00 00 00 03 61 62 63. getBytes uses
			// the platform default charset, while the reply is decoded as ISO-8859-1.
			byte[] bytesURL = url.getBytes();
			dataOutStream.writeInt(bytesURL.length);
			dataOutStream.write(bytesURL, 0, bytesURL.length);
			dataOutStream.flush();
			byte[] bytesXML = xml.getBytes();

			dataOutStream.writeInt(bytesXML.length);
			dataOutStream.write(bytesXML, 0, bytesXML.length);
			dataOutStream.flush();
			dataOutStream.close();

			// read the results back from the servlet

			try {
				// A 302 status is treated as session expiry and shows dialog 19, but the method
				// still goes on to read the body.
				if(httpCon.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP){
				log.info("  Session timeout.");
				Dialog.message(19);
				}
				DataInputStream serverResponse = new DataInputStream(urlc
						.getInputStream());
				try {
					// The reply mirrors the request: a 4-byte length, then exactly that many
					// bytes. readFully throws if the stream ends early, which leads to the null
					// return.
					byte[] bytesServerResponse = new byte[serverResponse.readInt()];
					serverResponse.readFully(bytesServerResponse, 0,
							bytesServerResponse.length);
					xmlResponseString = new String(bytesServerResponse,"ISO8859-1");
				} finally {
					serverResponse.close();
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
				log.error("  Problem in checking pwds." + ex);
				return null;
			}
		} catch (Exception ex) {
			log.error("Problem connecting to server." + ex);
			ex.printStackTrace();
			return null;
		}

		return xmlResponseString;

	}

	private void showMainWindow(SessionInfo sess1) {
		
		// The tray path is used only on Windows outside applet mode. Elsewhere the main frame is
		// simply created and centred.
		if (os.startsWith("Windows") && (!login.Applets_)) {
			try {
				// A failure here is only printed, and startup continues.
				TR.load("images" + File.separator + "menu.eng");
			} catch (IOException e) {
				e.printStackTrace();
			}
			String WINDOW_TITLE = "CipherSyncTray";
			// Any result other than -1 is treated as another instance already running under this
			// window title. The method then logs and returns without building a frame.
			long res = WindowsTrayIcon.sendWindowsMessage(WINDOW_TITLE, 1234);
			if (res != -1) {
				log
						.error("[Already running other instance of "
								+ WINDOW_TITLE + " (returns: " + res + ")].");
				return;
			}
			WindowsTrayIcon.initTrayIcon(WINDOW_TITLE);
			// frame is static, so other classes reach the main window through
			// ClientApplication.frame. This instance is passed in as its owner.
			frame = new MainUI(this, sess1);
			MainUI.centerDialog(frame);
			// packFrame is false, so the frame keeps the size MainUI gave it and only validate
			// runs.
			if (packFrame) {
				frame.pack();
			} else {
				frame.validate();
			}

		} else {
			frame = new MainUI(this, sess1);
			MainUI.centerDialog(frame);
		}

	}

	/**
	 * Creates the directory together with any missing parents. If the deltas, signaturesTemp or
	 * keys directory already exists, it is emptied instead, so those three start each session
	 * empty. If creation fails, dialog 6 is shown and the method returns false.
	 */
	private boolean ensureDirectory(String dirName) {

		File dir = new File(dirName);

		if (!dir.exists()) {

			if (dir.mkdirs()) {

				log.debug("Created directory: " + dir.getAbsolutePath());

			} else {

				log.error("Problem creating directory: "
						+ dir.getAbsolutePath());

				Dialog.message(6);

				return false;
			}
		} else if ((dirName.equals(deltaDir)) || (dirName.equals(sigDirTemp))
				|| (dirName.equals(keysDir))) {
			deleteAllFiles(dirName);
		}

		return true;
	}

	/**
	 * createNewFile returns false when the file already exists, so both outcomes count as success.
	 * Only an IOException, such as from a missing parent directory, shows dialog 7 and returns
	 * false.
	 */
	private boolean createFileIfMissing(String fileName) {

		File file = new File(fileName);

		try {
			if (file.createNewFile()) {

				log.debug("File created successfully: " + fileName);

			} else {

				log.debug("File already exists: " + fileName);
			}
			return true;

		} catch (IOException e) {

			log.error("Unable to create file: " + fileName + "\n" + e);

			Dialog.message(7);

			return false;
		}
	}

	/**
	 * Runs after homeDir is set. It fills every per-user path and endpoint static, loads the
	 * tuning values, then creates the folders and selection files. It returns false when the
	 * properties cannot be loaded, the user id is missing, or a folder or file cannot be created.
	 */
	private boolean initSession(SessionInfo sess1) {

		log.debug("Before reading properties file.");

		// The properties are fetched again here, so session setup fails if the server cannot
		// supply them now, even when the constructor's earlier load succeeded.
		if (loadCipherProperties()) {
		} else
			return false;

		log.debug("After reading properties file.");

		LoginInfo logInfo = new LoginInfo();
		Hashtable userDetails = logInfo.getDetails(sess1);

		userId = ((String) userDetails.get("userId"));
		corpId = ((String) userDetails.get("corpId"));

		log.info("Before reading cookies info.");
		log.info(" corpId = "+corpId);

		// The id comes from the session details. Both a real null and the text "null" mean there
		// is no usable user.
		if (userId == null || userId.equals("null"))
			return false;

		// Example: with homeDir H, corpId 7 and userId 42, userDir is H/7_42, sigDir is
		// H/7_42/signatures and fileIndex is H/7_42/index.xml. Mixing "/" with File.separator
		// works because java.io.File accepts both on Windows.
		userDir = homeDir + File.separator + corpId + "_" +userId;
		
		userDirTest = homeDir + File.separator + corpId + "_" +userId;

		sigDir  =   userDir + "/" + "signatures";

		sigDirTemp  =   userDir + "/" + "signaturesTemp";

		keysDir     =   userDir + "/" + "keys";

		deltaDir    =   userDir + "/" + "deltas";
		
		ReportDir	=	userDir + "/" + "Reports";
		
		BookMarkDir	=   userDir + File.separator + "bookmark";

		history     =   new File(userDir + "/" + "backupHistory");
		
		selectedFiles = userDir + File.separator +"localBackupSelection";
		
		DVselectedFiles = userDir + File.separator +"DVlocalBackupSelection";

		scheduleFiles = userDir + "/" + "scheduleSelection";

		fileIndex =   new File(userDir + "/" + "index.xml");

		mainDelta   =   new File(userDir + "/" + "delta.xml");
		
		serverList  =   new File(userDir + "/" + "serverlist");
		serverListTmp = new File(userDir + "/" + "serverlistTmp");
		reports = new File(userDir+ "/" + "Reports");
		secretKeyFile = new File(homeDir + File.separator + corpId + "_" +userId + File.separator + "SecretKey.ser");

		indexStyle  =   new File(userDir + File.separator + "index.xsl");

		try {

			// Integer.parseInt(null) throws NumberFormatException, so a missing key lands in the
			// catch. Dialog 5 is shown, but setup continues and still returns true, and the keys
			// after the failing one stay unparsed.
			blockLength = Integer.parseInt(cipherprop.getProperty("blockLength"));
			maxBlkLen = Integer.parseInt(cipherprop.getProperty("maxblklength"));
			minBlkLen = Integer.parseInt(cipherprop.getProperty("minblklength"));
			maxpower = Integer.parseInt(cipherprop.getProperty("maxpower"));

			messageDigest = cipherprop.getProperty("messageDigest");

			keysize = cipherprop.getProperty("keysize");
			algorithm = cipherprop.getProperty("algorithm");
			maxTransmitPackageSize = Integer
			.parseInt(cipherprop.getProperty("maxTransmitPackageSize"));
			maxFilesInPackage=Integer.parseInt(cipherprop.getProperty("maxFilesInPackage"));

		} catch (Exception re) {
			log.error(userId + "_" + corpId + "  "+"Missing Resource bundle file");
			
			Dialog.message(5);
		}

		log.debug("Remote services.");

		// Every endpoint is the same host:port plus a fixed path. These statics are valid only
		// after this method runs.
		Remote_URL = "http://" + ipAddress + "/ciphersync/RemoteService";
		Upload_URL = "http://" + ipAddress + "/ciphersync/backup.htm";
		logRetrive_URL = "http://" + ipAddress + "/ciphersync/logRetrive.htm";
		commentmsgSend_URL = "http://" + ipAddress + "/ciphersync/comments.htm";
		scheduleLog_URL = "http://" + ipAddress
				+ "/ciphersync/scheduleLog.htm";
		Delete_URL = "http://" + ipAddress + "/ciphersync/delete.htm";
		Restore_URL = "http://" + ipAddress + "/ciphersync/restore.htm";
		Kill_Session_URL = "http://" + ipAddress + "/ciphersync/killsession.htm";
		Serverlist_URL = "http://" + ipAddress
				+ "/ciphersync/serverlistupdate.htm";
		ServerlistSig_URL = "http://" + ipAddress
				+ "/ciphersync/serverlistsig.htm";
		ServerlistTmp_URL = "http://" + ipAddress
				+ "/ciphersync/serverlisttmp.htm";
		FullCheckBox_URL = "http://" + ipAddress
				+ "/ciphersync/images/fullCheckBox.png";
		PartialCheckBox_URL = "http://" + ipAddress
				+ "/ciphersync/images/partialCheckBox.png";
		EmptyCheckBox_URL = "http://" + ipAddress
				+ "/ciphersync/images/emptyCheckBox.png";
		DocumentGif_URL = "http://" + ipAddress
				+ "/ciphersync/images/document.gif";

		upgif_URL = "http://" + ipAddress + "/ciphersync/images/up.gif";
		downgif_URL = "http://" + ipAddress + "/ciphersync/images/down.gif";

		Update_Status = "http://" + ipAddress
				+ "/ciphersync/updatestatus.htm";
		ChangePWD_URL = "http://" + ipAddress
				+ "/ciphersync/changepassword.htm";
		CheckPWD_URL = "http://" + ipAddress
				+ "/ciphersync/checkpassword.htm";
		KeepAlive_URL = "http://" + ipAddress + "/ciphersync/keepalive.htm";
		BK_FILE_COUNT_URL = "http://" + ipAddress
				+ "/ciphersync/bkFileCount.htm";

		Key_URL = "http://" + ipAddress + "/ciphersync/key.htm";
		Randomkey_URL = "http://" + ipAddress + "/ciphersync/randomkey.htm";
		CreateUser_URL = "http://" + ipAddress + "/ciphersync/createuser.htm";
		RestoreKey_URL = "http://" + ipAddress + "/ciphersync/restorekey.htm";
		ChangeKey_URL = "http://" + ipAddress
				+ "/ciphersync/getchangekeys.htm";
		CheckKey_URL = "http://" + ipAddress + "/ciphersync/checkkeys.htm";
		SendChangedKey_URL = "http://" + ipAddress
				+ "/ciphersync/sendchangedkeys.htm";
		deltaCheckSum_URL="http://" + ipAddress
		+ "/ciphersync/deltachecksum.htm";

		corpName_URL = "http://" + ipAddress + "/ciphersync/corpname.htm";
		createCorpDir_URL = "http://" + ipAddress + "/ciphersync/createcorpdir.htm";
		CreateCorpUser_URL="http://" + ipAddress + "/ciphersync/createcorpuser.htm";
		PubKey_URL = "http://" + ipAddress + "/ciphersync/pubkey.htm";
		SendPubKey_URL = "http://" + ipAddress + "/ciphersync/sendpubkey.htm";
		GetPubKey_URL = "http://" + ipAddress + "/ciphersync/getpubkey.htm";
		GetUsers_URL = "http://" + ipAddress + "/ciphersync/getusers.htm";
		GetPEPKey_URL = "http://" + ipAddress + "/ciphersync/getpepkey.htm";

		PwdEncPub_URL = "http://" + ipAddress
				+ "/ciphersync/sendpwdencpubkey.htm";
		ResetPwd_URL = "http://" + ipAddress + "/ciphersync/resetpwd.htm";
		DeleteUser_URL = "http://" + ipAddress
				+ "/ciphersync/deleteuser.htm";	
		reName_URL = "http://" + ipAddress
				+ "/ciphersync/renamefile.htm";
		Move_URL = "http://" + ipAddress
				+ "/ciphersync/movefile.htm";
		
		createFolder_URL = "http://" + ipAddress
				+ "/ciphersync/createfolder.htm";
		
		GetUsersByStatus_URL="http://" + ipAddress +
				"/ciphersync/usersbystatus.htm";
		
		ChangeUserStatus_URL ="http://" + ipAddress +
				"/ciphersync/changeuserstatus.htm";
		StorageInfo_URL ="http://" + ipAddress +
			"/ciphersync/storageinfo.htm";
		
		AllocateSpace_URL ="http://" + ipAddress +
		"/ciphersync/allocatespace.htm";
		
		GetUserStorageList_URL ="http://" + ipAddress +
		"/ciphersync/userspacelist.htm";
		GetStorage_URL = "http://" + ipAddress +"/ciphersync/getstorage.htm";
		UpdateStorage_URL ="http://" + ipAddress + "/ciphersync/updatestorage.htm" ;
		GetCorporates_URL ="http://" + ipAddress +
		"/ciphersync/getcorporates.htm";
		DeleteCorp_URL ="http://" + ipAddress +
		"/ciphersync/deletecorp.htm";
		GetVersionNum_URL = "http://" + ipAddress +"/ciphersync/getversion.htm";
		SetVersionNum_URL = "http://" + ipAddress +"/ciphersync/setversion.htm";
		GetUsersData_URL ="http://" + ipAddress +
		"/ciphersync/adminreport.htm";
		
		EditProfile_URL ="http://" + ipAddress +"/ciphersync/editprofile.htm";
		UserProfile_URL ="http://" + ipAddress +"/ciphersync/userprofile.htm";
		GetMd5Pwd_URL = "http://" + ipAddress +"/ciphersync/md5pwd.htm";
		GetMd5PwdDelCorp_URL = "http://" + ipAddress +"/ciphersync/md5pwdDelCorp.htm";
		GetPEPKeyDelCorp_URL = "http://" + ipAddress +"/ciphersync/getpepdelcorp.htm";
		
		BKReconnect_URL ="http://" + ipAddress +"/ciphersync/backup1.htm";
		reconnectfilelength_URL ="http://" + ipAddress +"/ciphersync/backup2.htm";
		responsecode_URL ="http://" + ipAddress +"/ciphersync/responsecode.htm";
		
		File Home=new File(homeDir);
		// The home folder is created separately, with its own dialog 8 on failure. The user
		// folders are handled next.
		if(!Home.exists()){
			if(!ensureDirectory(homeDir) ) {	
				log.error(userId + "_" + corpId + "  "+"Failed to create home directory.");
				
				Dialog.message(8);
				return false;
			}
		}	
		// The && chain stops at the first failure, so the folders after it are not created.
		// Existing deltas, signaturesTemp and keys folders are emptied by ensureDirectory during
		// this chain.
		if( ensureDirectory(userDir)  && ensureDirectory(sigDir) &&
				ensureDirectory(sigDirTemp) && ensureDirectory(deltaDir) && ensureDirectory(keysDir)&& ensureDirectory(ReportDir)&& ensureDirectory(BookMarkDir) ) {						
		}
		else {
			log.error(userId + "_" + corpId + "  "+"Failed to create directory.");
			
			return false;
		}
		// Both selection files must exist before localBackups and DVlocalBackups point at them. A
		// file that already exists is kept as it is.
		if( createFileIfMissing(selectedFiles) ) {			
		}
		else{
			return false;
		}
		if( createFileIfMissing(DVselectedFiles) ) {			
		}
		else{
			return false;
		}
		
		System.out.println("Last login PC       : " +login.lastLoginStatus);
		// When the login status is "changed", every file in the signatures folder is also deleted
		// before the session continues.
		if(login.lastLoginStatus.equals("changed")){
			System.out.println("deleting signatures..");
			deleteAllFiles(sigDir);
		}
		localBackups = new File(selectedFiles);
		
		DVlocalBackups = new File (DVselectedFiles);
		
		log.info("local Backup Selection  "+localBackups.getAbsolutePath());
		
		scheduleBackups = new File(scheduleFiles);	
		
		// The fresh TreeMap is replaced at once by whatever ObjectSerializer reads from the
		// serverlist file, cast to TreeMap.
		previousBackups = new TreeMap();
		
		previousBackups = (TreeMap)ObjectSerializer.readFromDisk(serverList);
			
		return true;
	}
	
	/**
	 * Deletes the entries directly inside dirName while a progress bar is set up. File.delete
	 * removes a subdirectory only if it is empty, so nested contents survive. An empty directory
	 * skips the progress frame entirely.
	 */
	public void deleteAllFiles(String dirName){
    	  File dir = new File(dirName);
    	  File[] files = dir.listFiles();
    	  if(files.length >0){ 
    		  try {
				showProgressFrame();
			} catch (Exception e) {
				e.printStackTrace();
			}
    		  // The bar is set to the index before each step. With 5 files it shows 0 to 4 of 5
    		  // and never reaches the maximum before the frame is disposed.
    		  pb.setMaximum(files.length);
              pb.setValue(0);
    		  for(int i=0;i<files.length;i++){
    			  if(files[i].exists()){
    			  files[i].delete();
    			  }
    			  pb.setValue(i);
    		  }
    		  progressframe.dispose();
    	  }
	}
	/**
	 * Clears local backup state. An existing history file is replaced by an empty one, and the
	 * deltas, signaturesTemp and keys folders are emptied. The KeyObj and keysobjects files in the
	 * user folder are removed. A history file that does not exist is not created.
	 */
	public void reset() {
		if (history.exists()) {
			history.delete();
			try {
				history.createNewFile();
			} catch (IOException e) {
				log.error(userId + "_" + corpId + "  "+"Unable to create history file." + "\n" + e);
			}
		}

		deleteAllFiles(deltaDir);
		deleteAllFiles(sigDirTemp);
		deleteAllFiles(keysDir);
		// File.delete on a missing file just returns false, so these lines have no effect when the
		// files are absent.
		File f = new File(userDir + File.separator + "KeyObj");
		f.delete();
		File key = new File(userDir + File.separator + "keysobjects");
		key.delete();
		
	}
	/**
	 * Builds a new progress frame and bar for deleteAllFiles, which relies on pb and progressframe
	 * being replaced on each call. It reuses the shared jPanel1 and jPanel2 fields, overwriting
	 * any layout waitingbar left on jPanel1.
	 */
	private void showProgressFrame() throws Exception 
	{		
		  progressframe = new JFrame();
		  titledBorder1 = new TitledBorder("");
		  titledBorder2 = new TitledBorder
		      (BorderFactory.createEtchedBorder(Color.white,
		   new Color(156, 156, 158)),
		   cipherprop.getProperty("window.title"));
		  // A local label that hides the jLabel1 field. The field itself is not touched here.
		  JLabel jLabel1 = new JLabel("");
		  progressframe.setTitle(cipherprop.getProperty("window.title"));
	 
		  progressframe.getContentPane().setLayout(gridBagLayout1);
		  jPanel1.setLayout(null);
	      jPanel1.setBounds(new Rectangle(0, 0, 390, 270));
		  jPanel2.setFont(new Font("Arial", Font.PLAIN, 11));
		  jPanel2.setBorder(titledBorder2);
		  jPanel2.setBounds(new Rectangle(4, 4, 380, 260));
		  jPanel2.setLayout(null);
		  jPanel1.setBorder(null);	  
		  
		  jLabel1.setBackground(Color.gray);
		  jLabel1.setFont(new java.awt.Font("Arial", Font.BOLD, 11));
		  jLabel1.setForeground(Color.white);
		  jLabel1.setOpaque(true);
		  jLabel1.setText(ClientApplication.cipherprop.getProperty("mainui.lbl1"));
		  jLabel1.setBounds(new Rectangle(12, 16, 362, 19));
		  jLabel1.setDebugGraphicsOptions(0);			  
					
		  // The ipadx and ipady values of 400 and 300 pad the panel's minimum size to fill the
		  // frame, because jPanel1 itself uses absolute layout.
		  progressframe.getContentPane().add(jPanel1,
				                          new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				                                                 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 400, 300));		  
		  jPanel1.add(jPanel2, null);		  
		  progressframe.setResizable(true);		  
		  jPanel2.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		  
		  // Adding a component that already has this parent removes and re-adds it. The second add
		  // only changes its place in the child order.
		  jPanel1.add(jPanel2, null);		  
		  
		  label8 = new JLabel(" ");
		  label8.setPreferredSize(new java.awt.Dimension(280, 24));
		  label8.setBounds(new Rectangle(16, 45, 350, 20));
		  label8.setVisible(true);
		  
		  pb = new JProgressBar();
		  pb.setStringPainted(true);
		  pb.setPreferredSize(new Dimension(100, 20));
		  pb.setBounds(new Rectangle(13, 80, 360, 20));
		  pb.setFont(new Font("DialogInput", Font.PLAIN, 12));
		  pb.setVisible(true);
		 
		  jPanel2.add(pb);
		  jPanel2.add(label8);
		  jPanel2.add(jLabel1, null);			  
		  jPanel2.setVisible(true);
		  progressframe.setSize(400, 300);
		  Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		  progressframe.setLocation((d.width - progressframe.getSize().width) / 2,
				  (d.height - progressframe.getSize().height) / 2);
		  // Closing this window exits the whole application, not just the delete operation.
		  progressframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}

	/**
	 * Builds the forced password change window. The old password field is filled from the session
	 * and then hidden, so the user types only the new password twice. Enter in either visible
	 * field, or the change button, runs the same checks: validateForm, validateField, then the
	 * server check in changeProcess. Only when that returns 1 does DecryptAndEncrypt run. Cancel
	 * or closing the window exits the application.
	 */
	public void FirstTimePassword(SessionInfo s) {

		jFrame = new JFrame();
		JPanel jPanel = new JPanel();
		JPanel jPanel2 = new JPanel();
		ImageIcon icon = new ImageIcon();
		GridBagLayout jPanel2FlowLayout = new GridBagLayout();
		JLabel oldpasswordlabel = new JLabel();
		JLabel newpasswordlabel = new JLabel();
		JLabel confirmlabel = new JLabel();
		oldpassword = new JPasswordField();
		newpassword = new JPasswordField();
		confirmpassword = new JPasswordField();
		JButton OK = new JButton();
		JButton Cancel = new JButton();
		// A local connection that hides the conn field. It is not used below.
		GetConnection conn = new GetConnection();
		String passwordString = s.getPassword();
		TitledBorder titledBorder1 = new TitledBorder("");
		TitledBorder titledBorder2 = new TitledBorder
		  (BorderFactory.createEtchedBorder(Color.white,
		   new Color(156, 156, 158)),
		   cipherprop.getProperty("window.title"));
		Border border1 = BorderFactory.createEtchedBorder(Color.white,
				new Color(156, 156, 158));
		TitledBorder titledBorder3 = new TitledBorder(border1, cipherprop
				.getProperty("window.title"));

		JLabel label = new JLabel("");
		jPanel.setLayout(null);

		jFrame.setResizable(false);

		jFrame.setTitle(cipherprop.getProperty("window.title"));

		URL imageurl = null;
		try {
			imageurl = new URL("http://" + ipAddress
					+ "/ciphersync/images/safe.png");
			jFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(imageurl));
		} catch (MalformedURLException e) {

		}

		jFrame.getContentPane().setLayout(jPanel2FlowLayout);

		jFrame.setSize(410, 300);

		jPanel.setBounds(new Rectangle(0,0,410,300));
		
		  jPanel2.setLayout(null);
	      jPanel2.setBounds(new Rectangle(3, 3, 385, 260));
		
	      oldpasswordlabel.setText(cipherprop.getProperty("ftcp.oldPwd.lbl"));

		oldpasswordlabel.setBounds(new Rectangle(34, 56, 88, 22));

		confirmlabel.setBounds(new Rectangle(15, 130, 135, 22));

		confirmlabel.setText(cipherprop.getProperty("ftcp.conPwd.lbl"));

		newpasswordlabel.setBounds(new Rectangle(15, 88, 88, 21));

		newpasswordlabel.setText(cipherprop.getProperty("ftcp.newPwd.lbl"));

		// This field is hidden later, but validateForm and changeProcess still read it. The old
		// password sent to the server is therefore the current session password.
		oldpassword.setText(passwordString);
		
		oldpassword.setBounds(new Rectangle(164, 56, 182, 20));

		confirmpassword.setText("");
		
		confirmpassword.setBounds(new Rectangle(170, 130, 182, 20));

		newpassword.setText("");
		
		newpassword.setBounds(new Rectangle(170, 88, 182, 20));

		OK.setBounds(new Rectangle(200, 230, 79, 23));

		OK.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));

		OK.setText(cipherprop.getProperty("ftcp.changeBtn"));

		newpassword.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {

				MainUI frame = null;
				JFrame mime = null;
				// A mismatch between the new and confirm fields shows dialog 45. When validateForm
				// returns false, it has already shown its own dialog.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if(validateForm())
						{
						if(!validateField())
							{
								Dialog.message(45);
							}
						else
						 	{
								int check = changeProcess();
								if(check==1){
									DecryptAndEncrypt();
								}
						 	}
						}
				}
			}
		});
		newpassword.addFocusListener(new FocusAdapter() {
			// Selecting all on focus makes retyped text replace the field's contents instead of
			// appending to them.
			public void focusGained(FocusEvent e) {
				JPasswordField textFld = (JPasswordField) e.getComponent();
				textFld.selectAll();
			}
		});
		confirmpassword.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {

				MainUI frame = null;
				JFrame mime = null;
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if(validateForm())
						{
						if(!validateField())
							{
								Dialog.message(45);
							}
						else
							{
								int check = changeProcess();
								if(check==1){
									DecryptAndEncrypt();
								}
							}
						}
				}
			}
		});
		confirmpassword.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				JPasswordField textFld = (JPasswordField) e.getComponent();
				textFld.selectAll();
			}
		});
		OK.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						if(validateForm())
							{
							if(!validateField())
								{
									Dialog.message(45);
								}
							else
								{
									int check = changeProcess();		
									if(check==1){
										DecryptAndEncrypt();
									}
								}
							}
					};
				});

		Cancel.setBounds(new Rectangle(300, 230, 79, 23));
		Cancel.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
		Cancel.setText(cipherprop.getProperty("ftcp.cancelBtn"));
		Cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Declining ends the application. There is no way into the main window from here
				// without a new password.
				System.exit(0);

			}
		});
		label.setDebugGraphicsOptions(0);
		label.setBounds(new Rectangle(8, 16, 371, 19));
		label.setText(cipherprop.getProperty("ftcp.bar.title"));
		label.setOpaque(true);
	    label.setForeground(Color.white);
	    label.setFont(new java.awt.Font("Arial", Font.BOLD, 11));
	    label.setBackground(Color.gray);
		jFrame.getContentPane().add(jPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 390, 290));

		jPanel.add(jPanel2, null);

		jPanel2.add(oldpasswordlabel, null);
		
		jPanel2.add(oldpassword, null);
		
		jPanel2.add(OK, null);
		
		jPanel2.add(Cancel, null);

		jPanel2.add(newpasswordlabel, null);
		
		jPanel2.add(newpassword, null);
		
		jPanel2.add(confirmlabel, null);
		
		jPanel2.add(confirmpassword, null);
		
		jPanel2.add(label, null);

		jPanel2.setPreferredSize(new java.awt.Dimension(410, 300));

		jPanel2.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));

		jPanel.add(jPanel2, null);

		jPanel.setVisible(true);

		// Both are added to the panel so the fixed layout stays intact, then hidden.
		oldpasswordlabel.setVisible(false);

		oldpassword.setVisible(false);

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		// The earlier 410x300 size is replaced before centring. On a 1920x1080 screen the window
		// lands at x = 760, y = 390.
		jFrame.setSize(400, 300);

		jFrame.setLocation(((d.width - jFrame.getSize().width) / 2),
				((d.height - jFrame.getSize().height) / 2));

		// The window is shown, validated and shown again. The default close operation is set last,
		// after the window is already visible.
		jFrame.setVisible(true);

		jFrame.validate();
		jFrame.setVisible(true);

		jFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}
	
	/**
	 * Hashes the password bytes (platform default charset) with MD5 and turns the 16-byte digest
	 * into a signed decimal string through BigInteger, not hex. A digest whose first byte is 0x80
	 * or above reads as negative two's complement, so the text starts with '-'. Leading zero bytes
	 * vanish from the number. Any exception returns the empty string.
	 */
	public String getMD5Pwd(String pwd) {
		  String md5Pwd="";
		  String block = null;
		  try {
				
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				md5.reset();
				md5.update(pwd.getBytes());
				byte[] res = md5.digest();
				BigInteger bVal = new BigInteger(res);
				block = bVal.toString();
				md5Pwd= block;
			}
			catch (Exception e) {
				log.error(" Problem getting MD5 password 1111.");
			}
		return md5Pwd;
	}
	/**
	 * Completes the password change after the server has accepted the old password. It re-encrypts
	 * the public key under the new password and sends it, handles stored keys according to
	 * checkKeys, and finally updates the password hash. Each step runs only if the one before it
	 * succeeded. On success it writes the secret key files, shows a confirmation, closes the
	 * dialog and opens the main window.
	 */
	public String DecryptAndEncrypt()
		  {
		    String sessionId="";
		    String status ="";
		    String md5Pwd="";
		    // Kept so the session password can be restored when the change does not complete.
		    String sessPwd=sess1.getPassword();
		    boolean changed=false;
		    try
		  	{
			    String oldpwd=new String(oldpassword.getPassword());
			    String newpwd=new String(newpassword.getPassword());
				sess1.setPassword(newpwd);
				String oldMd5Pwd = "";
				String newMd5Pwd = "";
				// Both hashes use the same signed-decimal MD5 form that changeProcess sends.
				oldMd5Pwd=getMD5Pwd(new String(oldpassword.getPassword()));
				newMd5Pwd = getMD5Pwd(new String(newpassword.getPassword()));
				dae = new DecryptAndEncryptPwd(oldpwd, newpwd,sess1);
			    
				if(dae.getPubKey())
				{	
					if(dae.encryptPubKeyWithNewPwd())
					{	
						 if(dae.sendPubKey())
						 {
							  // On "Y", the keys are fetched, processed with doit("R") and sent
							  // back before changePwd runs. "N" (logged as no keys) goes straight
							  // to changePwd. Any other value fails.
							  status=dae.checkKeys("");
							  if(status.equals("Y"))
								{
									if(dae.getKeys("", null))
									{
										if(dae.doit("R",null))
										{
											if(dae.sendKeys("", null))
											{
												if((dae.changePwd(oldMd5Pwd, newMd5Pwd)))
												{
													sess1.setPassword(newpwd);
													changed=true;
													// Runs after the session password holds the new
													// value, so the secret key file is encrypted with
													// the new password.
													createSecretFile();
													JOptionPane.showMessageDialog(null,cipherprop.getProperty("mainui.lbl2"),cipherprop.getProperty("window.title"),JOptionPane.INFORMATION_MESSAGE);
													jFrame.dispose();
													showMainWindow(sess1);
												}
												else
												{
													// The failures nested inside the "Y" branch only
													// log, so the returned string stays empty on those
													// paths. The other failure branches return "Change
													// password failed.".
													log.error(userId + "_" + corpId + "  "+ "Problem updating new password in database.");
												}
											}
											else
											{
												log.error(userId + "_" + corpId + "  "+ "Problem sending keys to server.");
											}
										}
										else
										{								
											log.error(userId + "_" + corpId + "  "+ "Problem decrypting and encrypting keys.");
										}
										
									}
									else
									{
										log.error(userId + "_" + corpId + "  "+ "Problem getting keys.");
									}
								}
								else if(status.equals("N"))
								{
									log.error(userId + "_" + corpId + "  "+ "No Keys.");
									
									if((dae.changePwd(oldMd5Pwd, newMd5Pwd)))
									{
										sess1.setPassword(newpwd);
										changed=true;
										createSecretFile();
										md5Pwd="";
										JOptionPane.showMessageDialog(null,cipherprop.getProperty("mainui.lbl2"),cipherprop.getProperty("window.title"),JOptionPane.INFORMATION_MESSAGE);
										jFrame.dispose();
										showMainWindow(sess1);
									}
									else
									{
										log.error(userId + "_" + corpId + "  "+ "Problem updating new password in database.");
										md5Pwd="Change password failed.";
									}	
								}
								else
								{
									log.error(userId + "_" + corpId + "  "+ "Problem in check no of keys.");
									md5Pwd="Change password failed.";
								}
						 }
						 else
						 {
							 log.error(userId + "_" + corpId + "  "+ "Problem sending PEP key.");
							 md5Pwd="Change password failed.";
						 }
					}
					else
					{
						log.error(userId + "_" + corpId + "  "+ "Problem in decrypting and encrypting.");
						md5Pwd="Change password failed.";
					}
				}
				else
				{
					  log.error(userId + "_" + corpId + "  "+ "Problem getting pubKey.");
					  md5Pwd="Change password failed.";
				}
		     }
		    catch(Exception e)
		    {
		      // An exception shows an error box. The password dialog stays open, so the user can
		      // try again.
		      e.printStackTrace();
		      md5Pwd="Change password failed.";
		      displayError("Change password failed.", cipherprop.getProperty("window.title"));
		    }
		    // the PEP is made from the session password, so the new one is set first; a failed change puts the old one back
		    if(!changed)
		    	sess1.setPassword(sessPwd);
			return md5Pwd;
		  }
	
	/**
	 * Password-based decryption with PBEWithMD5AndDES. It uses the same salt and iteration count
	 * of 20 as encrypt, so data encrypted there decrypts here with the same password. Any failure
	 * prints the message and returns null.
	 */
	protected byte[] decrypt(byte[] encBuff,char[] pwd){

		byte[] salt = new byte[] {(byte) 0x00, (byte) 0x00,(byte) 0x00, (byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00, (byte) 0x00};
		int iterationCount = 20;
		byte[] oRet=null;
		
		Cipher cipher = null;
		PBEKeySpec keySpec = null;
		PBEParameterSpec paramSpec = null;
		SecretKeyFactory keyFac =  null;
		SecretKey key =null;

		try
		{

			paramSpec = new PBEParameterSpec(salt, iterationCount);
			keySpec = new PBEKeySpec(pwd);
			keyFac =  SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			key = keyFac.generateSecret(keySpec);
			cipher = Cipher.getInstance("PBEWithMD5AndDES");
			cipher.init(Cipher.DECRYPT_MODE, key,paramSpec);
			oRet=cipher.doFinal(encBuff);

		}
		catch(Exception ex)
		{
			System.out.println("Error " + ex.getMessage());
			return null;
		}
		return oRet;
	}
	  
	/**
	 * Mirror of decrypt with the same parameters. The pre-sized array is replaced by doFinal's
	 * output, which is padded up to the next multiple of 8 bytes; for example, a 16-byte input
	 * yields 24 bytes. Any failure exits the JVM.
	 */
	protected byte[] encrypt(byte[] decBuff,char[] pwd){
			
		byte[] salt = new byte[] {(byte) 0x00, (byte) 0x00,(byte) 0x00, (byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00, (byte) 0x00};
		int iterationCount = 20;
		byte[] oRet=new byte[decBuff.length];
		Cipher cipher = null;
		PBEKeySpec keySpec = null;
		PBEParameterSpec paramSpec = null;
		SecretKeyFactory keyFac =  null;
		SecretKey key =null;
		
		try
		{
			paramSpec = new PBEParameterSpec(salt, iterationCount);
			keySpec = new PBEKeySpec(pwd);
			keyFac =  SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			key = keyFac.generateSecret(keySpec);
			cipher = Cipher.getInstance("PBEWithMD5AndDES");
			cipher.init(Cipher.ENCRYPT_MODE, key,paramSpec);
			oRet=cipher.doFinal(decBuff);
			
		}
		catch(Exception ex)
		{
			System.out.println("Error " + ex.getMessage());
			System.exit(0);
		}
		return oRet;
	}
	 /**
	  * Has AESkey.makeRandom fill SecretKey.ser in the user folder. It then reads that file whole
	  * and writes it to SKEP.ser, encrypted with the current session password.
	  */
	 public void createSecretFile()
	  {
	   File skfile = new File(userDir + File.separator + "SecretKey.ser");
	   File skepfile = new File(userDir + File.separator + "SKEP.ser");
	   key.makeRandom(skfile);	       
	   // Security.addProvider adds nothing and returns -1 when a provider with the same name is
	   // already installed, so repeated calls do not pile up providers.
	   Security.addProvider(new SunJCE());
	   char[] password = sess1.getPassword().toCharArray();
	   try
	   {
	    byte[] buff = null;
	    fis=new FileInputStream(skfile);
	    buff = new byte[(int)(skfile.length())];
	    fis.read(buff);
	    fis.close();
	    fos = new FileOutputStream(skepfile);
	    byte[] encryptedSegment = encrypt(buff,password);    
	    // Decoding and re-encoding with ISO-8859-1 maps each byte to one character and back, so
	    // the bytes written equal the ciphertext.
	    String filecontents = new String(encryptedSegment,"ISO8859-1");
	    buff =  filecontents.getBytes("ISO8859-1");
	    fos.write(buff);
	    fos.close();
	   }
	   catch(Exception e)
	   {
	    log.error("Exception occured while getting the data " + e);
	    try {
	     // fis and fos are instance fields and are closed here on failure. On success they were
	     // already closed inside the try block.
	     if (fis != null) fis.close();
	     if (fos != null) fos.close();
	    } catch (IOException ioe) {
	     log.error("Unable to close the secret key files " + ioe);
	    }
	    displayError("Unable to create the secret key file.", cipherprop.getProperty("window.title"));
	   }      
	  }     
	

	/**
	 * Sends the MD5 form of the hidden, session-filled old password to CheckPWD_URL as a
	 * serialized String. Status 200 returns 1. Any other status shows a dialog (19 for 302, 46 for
	 * 407, 47 for 409, 16 otherwise) and returns 0. An exception shows dialog 16 and exits the
	 * application.
	 */
	public int changeProcess()
	{
		log.debug("In change process.");
		int check=0;
		String md5Pwd="";
		try{
		md5Pwd=getMD5Pwd(new String(oldpassword.getPassword()));
		URLConnection urlc  = null;			
		urlc = conn.getURLConnection(sess1,CheckPWD_URL);
		HttpURLConnection httpCon = (HttpURLConnection) urlc;	
		
		ObjectOutputStream objectOut1 = new ObjectOutputStream(urlc.getOutputStream());			
		objectOut1.writeObject(md5Pwd);			
		objectOut1.flush();
		objectOut1.close();
		log.debug("Sending request to server.");
		// The request is completed here and its status read, after the serialized body has been
		// written and the stream closed.
		int responseCode = httpCon.getResponseCode();
		log.debug("Response status code " + responseCode);
		if(responseCode == HttpURLConnection.HTTP_MOVED_TEMP){
			Dialog.message(19);
		}else if(responseCode == HttpURLConnection.HTTP_PROXY_AUTH){
			Dialog.message(46);
		}else if(responseCode == HttpURLConnection.HTTP_CONFLICT){
			Dialog.message(47);
		}else if(responseCode == HttpURLConnection.HTTP_OK){
			check = 1;
		}else{
			Dialog.message(16);
		}
		
		}catch(Exception e){
			e.printStackTrace();
			Dialog.message(16);
			
			System.exit(0);
		}
		return check;
}
	
	/**
	 * True only when the confirm and new fields hold identical text. Length and character rules
	 * are left to validateForm.
	 */
	public boolean validateField()
	{
		boolean check=false;
		if((new String(confirmpassword.getPassword())).equals(new String(newpassword.getPassword())))
		{
			check=true;
		}
		return check; 
	}

	/**
	 * Checks in a fixed order and stops at the first problem, showing its dialog and focusing the
	 * field. Old password: 1 to 30 characters, with no quote or backslash. New password: 1 to 30
	 * characters, at least 8, same forbidden characters. Confirm: 1 to 30 characters, same
	 * forbidden characters. Finally, old and new must differ. Example: new "abc12" passes the
	 * 1-to-30 check, fails the 8-character rule and shows dialog 79.
	 */
	public boolean validateForm()
	{
		String oldpwd=new String(oldpassword.getPassword());
		String newpwd=new String(newpassword.getPassword());
		String confirmpwd=new String(confirmpassword.getPassword());
		
		if(oldpwd.length()==0||oldpwd.length()>30){
			if(oldpwd.length()==0){
				log.debug("Old password field is empty.");
				Dialog.message(49);
				oldpassword.requestFocus();
				return false;
			}
			else{
				log.debug("Old password exceeds maximum size.");
				Dialog.message(50);
				oldpassword.requestFocus();
				return false;
			}
		}
		else if((oldpwd.indexOf("'")<0&&oldpwd.indexOf("\\")<0)){
			
		}
		else{
			log.debug("Old Password contains special characters.");
			Dialog.message(51);
			oldpassword.requestFocus();
			return false;
		}
		if(newpwd.length()==0||newpwd.length()>30){
			if(newpwd.length()==0){
				log.debug("New password field is empty.");
				Dialog.message(52);
				newpassword.requestFocus();
				return false;
			}
			else{
				log.debug("New password exceeds maximum size.");
				Dialog.message(53);
				newpassword.requestFocus();
				return false;
			}
		}
		if(newpwd.length() < 8){
			log.info("New password must contain 8 characters.");
			Dialog.message(79);
			newpassword.requestFocus();
			return false;
		}
		if((newpwd.indexOf("'")<0&&newpwd.indexOf("\\")<0)){
			
		}
		else{
			log.info("New Password contains special characters.");
			Dialog.message(54);
			newpassword.requestFocus();
			return false;
		}
		// Confirm has no 8-character rule here, but validateField later requires it to equal the
		// new password, which has already passed that rule.
		if(confirmpwd.length()==0||confirmpwd.length()>30){
			if(confirmpwd.length()==0){
				log.info("Confirm New password field is empty.");
				Dialog.message(55);
				confirmpassword.requestFocus();
				return false;
			}
			else{
				log.info("Confirm New password exceeds maximum size.");
				Dialog.message(56);
				confirmpassword.requestFocus();
				return false;
			}
		}
		else if((confirmpwd.indexOf("'")<0&&confirmpwd.indexOf("\\")<0)){
			
		}
		else{
			log.info("Confirm New Password contains special characters.");
			Dialog.message(57);
			confirmpassword.requestFocus();
			return false;
		}
		
		 if(oldpwd.equals(newpwd)) {
			 log.info("Old and New password are same.");
			 Dialog.message(80);
			 newpassword.requestFocus();
			 return false;
		 }
		
		return true;
	}

	/**
	 * Rebuilt by showProgressFrame on each call and disposed by deleteAllFiles.
	 */
	JFrame progressframe;

	JPanel jPanel2 = new JPanel();

	ImageIcon image1 = new ImageIcon();
	
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	TitledBorder titledBorder2;

	JLabel headerLabel;
	
	JLabel label8;
	
	/**
	 * Replaced on each showProgressFrame call. deleteAllFiles sets its maximum and value.
	 */
	JProgressBar pb;

	/**
	 * These components make up the terms window built in the constructor. helpButton carries the
	 * accept action and exitButton the decline action.
	 */
	JPanel jPanel11 = new JPanel();

	JEditorPane jEditorPane1 = new JEditorPane();

	JButton helpButton = new JButton();

	JButton exitButton = new JButton();

	JScrollPane editorPaneScrollPane = new JScrollPane();


	ClientApplication model;
	
	/**
	 * Kept as a field so the accept listeners can dispose the terms window.
	 */
	JFrame tcFrame;

	boolean HtmlViewer = false;

}
