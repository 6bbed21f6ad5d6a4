package com.tortetec.safelyaway2;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Category;

/**
 * The main window. Tab 0 holds the local tree of the files to back up (User Home or All Drives
 * view), tab 1 the backed-up data on the server, which PanelTree and TypesPanelTree draw into
 * RestorePanel. The toolbar and the menus start every job; the storage bar shows the space used.
 * The constructor starts the remote tree, and RestoreTree.run shows this window once it is loaded.
 */
public class MainUI extends JFrame
{
	static Category log = Category.getInstance(MainUI.class.getName());

	/** The categories of the file types view, as the types tree shows them under SafelyAwayPE:\. */
	static final String[] categories = { "Word Documents", "Presentations", "SpreadSheets", "Photos", "Others",
			"Videos", "Audios", "Web", "Binaries", "Zipped" };

	/** For each category, the extension a new folder's marker file gets (getExtension). */
	static final String[] categoryExtensions = { ".doc", ".ppt", ".xls", ".jpg", "", ".avi", ".mp3", ".htm",
			".exe", ".zip" };

	public ClientApplication model;
	public SessionInfo sessInfo;
	public String userId;
	public String corpId;
	String corpIdParam;
	String os = System.getProperty("os.name");
	String mtglobal_Cat;
	Login lg;
	JFrame mui;
	JFrame jFrame;
	RestoreTree ld;
	TypesTree typesTree;
	MoveTree mt;
	MoveTreeDialog moveTree;
	TypesPanelTree TPT;
	MovePanelTree MPT;
	BackupFileSelection BFS1;
	BasicUIPopupMenu basicUI;
	BookMarkOper bm;
	Schedule schd;
	PasswordChange pc;
	ResetPassword rp;
	DecryptEncryptMainUI decreyptencrypt;
	TreeMotion treeMotion;
	FileCounter fileCounter;
	TrayIconButton[] trayButtons;
	BalloonBox balloonBox;
	Vector BTv1 = new Vector(32 * 1024, 32 * 1024);
	Vector DisplayPath = new Vector(39876, 39876);
	Hashtable displayPathHT = new Hashtable();
	/** Loose files are backed up under this name, e.g. SafelyAwayPE:\a.txt (BackupThread). */
	String remoteDisplayValue = "SafelyAwayPE";
	File[] selection;
	boolean backupDone;
	boolean manualbackup;
	boolean fvitem = true;
	boolean typeitem;
	/** Options > Auto reconnect: resume an upload after the connection is lost. */
	boolean autoReconnect = true;
	BigDecimal storageOccupied = new BigDecimal(0);

	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();
	JToolBar jToolBar = new JToolBar();
	JButton backupButton = new JButton();
	JButton restoreButton = new JButton();
	JButton deleteButton = new JButton();
	JButton scheduleButton = new JButton();
	JButton refreshButton = new JButton();
	JButton searchButton = new JButton();
	JButton shareButton = new JButton();
	JButton bookmarkButton = new JButton();
	JTabbedPane tabbedPanel = new JTabbedPane();
	JPanel jPanel2 = new JPanel();
	JScrollPane localScrollPane = new JScrollPane();
	JTree localTree = new JTree();
	JPanel jPanel3 = new JPanel();
	JPanel RestorePanel = new JPanel();
	JPanel storagePanel = new JPanel();
	JProgressBar storageBar = new JProgressBar();
	JLabel totalStorageLabel = new JLabel();
	JLabel usedStorageLabel = new JLabel();
	JLabel waiterLabel = new JLabel();

	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu fileMenu = new JMenu();
	JMenuItem newItem = new JMenuItem();
	JMenuItem scheduleItem = new JMenuItem();
	JMenuItem selectItem = new JMenuItem();
	JMenuItem removeItem = new JMenuItem();
	JMenuItem resetItem = new JMenuItem();
	JMenuItem exitItem = new JMenuItem();
	JMenu viewMenu = new JMenu();
	JMenuItem defaultviewItem = new JMenuItem();
	JMenuItem fullviewItem = new JMenuItem();
	JMenuItem dvItem = new JMenuItem();
	JMenuItem typesviewItem = new JMenuItem();
	JMenu bookMark = new JMenu();
	JMenu optionsMenu = new JMenu();
	JMenuItem optionsItem = new JMenuItem();
	JCheckBoxMenuItem AutoLoginMenuItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem AutoReconMenuItem = new JCheckBoxMenuItem();
	JMenu versionsMenu = new JMenu();
	ButtonGroup versionsGroup = new ButtonGroup();
	JRadioButtonMenuItem Version1MenuItem = new JRadioButtonMenuItem();
	JRadioButtonMenuItem Version2MenuItem = new JRadioButtonMenuItem();
	JRadioButtonMenuItem Version3MenuItem = new JRadioButtonMenuItem();
	JRadioButtonMenuItem Version4MenuItem = new JRadioButtonMenuItem();
	JRadioButtonMenuItem Version5MenuItem = new JRadioButtonMenuItem();
	JMenuItem ChangePasswordMenuItem = new JMenuItem();
	JMenuItem EditProfileMenu = new JMenuItem();
	JMenuItem jMenuItem10 = new JMenuItem();
	JMenu adminMenu = new JMenu();
	JMenuItem addUser = new JMenuItem();
	JMenuItem jMenuItem1 = new JMenuItem();
	JMenuItem jMenuItem2 = new JMenuItem();
	JMenuItem jMenuItem3 = new JMenuItem();
	JMenuItem jMenuItem5 = new JMenuItem();
	JMenuItem changePassword = new JMenuItem();
	JMenuItem adminreport = new JMenuItem();
	JMenu corporateMenu = new JMenu();
	JMenuItem jMenuItem7 = new JMenuItem();
	JMenuItem jMenuItem9 = new JMenuItem();
	JMenuItem corpAdminReport = new JMenuItem();
	JMenuItem DeleteCorp = new JMenuItem();
	JMenu reportsMenu = new JMenu();
	JMenuItem reportsItem = new JMenuItem();
	JMenuItem sendReportItem = new JMenuItem();
	JMenuItem logMailItem = new JMenuItem();
	JMenu helpMenu = new JMenu();
	JMenuItem UserGuide = new JMenuItem();
	JMenuItem FeedBack = new JMenuItem();
	JMenuItem balloonItem = new JMenuItem();
	JMenuItem aboutItem = new JMenuItem();

	/**
	 * Builds the window for the logged-in session and starts the remote tree loader and the
	 * schedule thread. The window is shown by RestoreTree.run.
	 */
	public MainUI(ClientApplication model, SessionInfo sess)
	{
		this.model = model;
		this.sessInfo = sess;
		userId = ClientApplication.userId;
		corpId = ClientApplication.corpId;
		mui = this;

		BFS1 = new BackupFileSelection();
		BFS1.BK1 = this;
		basicUI = new BasicUIPopupMenu(this);
		bm = new BookMarkOper();
		ld = new RestoreTree(this);
		typesTree = new TypesTree(this);
		mt = new MoveTree(this, moveTree);
		// the panels the tree rebuilds and the move dialog draw with are the ones the trees hold
		TPT = new TypesPanelTree(this);
		typesTree.PT = TPT;
		MPT = new MovePanelTree(this);
		mt.PT = MPT;
		schd = new Schedule(this);
		// the first-time password change of ClientApplication: its fields and its frame (jFrame)
		decreyptencrypt = new DecryptEncryptMainUI();
		decreyptencrypt.main = this;
		decreyptencrypt.model = model;
		decreyptencrypt.sessInfo = sess;
		decreyptencrypt.oldpassword = model.oldpassword;
		decreyptencrypt.newpassword = model.newpassword;
		jFrame = model.jFrame;
		try {
			lookandfeel();
			jbInit();
		}
		catch (Exception e) {
			log.error(userId + "_" + corpId + "  Problem building the main window. " + e);
			e.printStackTrace();
		}
		if (os.startsWith("Windows") && (!Login.Applets_)) {
			trayIcon();
		}
		// the key of the files backed up in this session (logging out deletes it)
		if (!ClientApplication.secretKeyFile.exists())
			createSecretFile();
		storageInfo();
		versionInfo();
		ld.load();
		schd.start();
	}

	/**
	 * Places a window in the middle of the screen.
	 */
	static void centerDialog(Window f)
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = f.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		f.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	}

	/**
	 * Loads an image of the images folder of the working directory (tray and balloon icons).
	 */
	static Image loadImage(String name)
	{
		return Toolkit.getDefaultToolkit().getImage("images" + File.separator + name);
	}

	/**
	 * Component initialization: the toolbar, the two tabs, the storage bar and the menus, each
	 * control with its listener.
	 */
	void jbInit() throws Exception
	{
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout1);
		this.setTitle(model.cipherprop.getProperty("window.title"));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(new URL("http://" + model.ipAddress + "/ciphersync/images/safe.png")));
		this.setSize(new Dimension(600, 620));
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new MainWindowClosingListener(this));
		this.setJMenuBar(jMenuBar1);

		backupButton.setText("Backup");
		backupButton.setToolTipText("Back up the checked files and folders");
		backupButton.setEnabled(false);
		backupButton.addActionListener(new BackupButtonListener(this));
		restoreButton.setText(model.cipherprop.getProperty("mainui.restoreBtn"));
		restoreButton.setToolTipText("Restore the checked files of the SafelyAway tab");
		restoreButton.addActionListener(new RestoreButtonListener(this));
		deleteButton.setText(model.cipherprop.getProperty("mainui.deleteBtn"));
		deleteButton.setToolTipText("Delete the checked files of the SafelyAway tab from the server");
		deleteButton.addActionListener(new DeleteButtonListener(this));
		scheduleButton.setText("Schedule");
		scheduleButton.setToolTipText("Back up the checked files at set times");
		scheduleButton.setEnabled(false);
		scheduleButton.addActionListener(new ScheduleButtonListener(this));
		refreshButton.setText("Refresh");
		refreshButton.setToolTipText("Load the SafelyAway tab again from the server");
		refreshButton.addActionListener(new RefreshButtonListener(this));
		searchButton.setText("Search");
		searchButton.setToolTipText("Find a backed-up file by name");
		searchButton.addActionListener(new SearchButtonListener(this));
		shareButton.setText("Share");
		shareButton.setToolTipText("About sharing files");
		shareButton.addActionListener(new ShareButtonListener(this));
		bookmarkButton.setText("Bookmark");
		bookmarkButton.setToolTipText("Save the checked files and folders as a bookmark");
		bookmarkButton.addActionListener(new BookmarkButtonListener(this));
		jToolBar.setFloatable(false);
		jToolBar.add(backupButton);
		jToolBar.add(restoreButton);
		jToolBar.add(deleteButton);
		jToolBar.add(scheduleButton);
		jToolBar.add(refreshButton);
		jToolBar.add(searchButton);
		jToolBar.add(shareButton);
		jToolBar.add(bookmarkButton);

		localTree.setCellRenderer(new TreeCellRender());
		localTree.setRowHeight(19);
		localTree.setShowsRootHandles(true);
		localTree.putClientProperty("JTree.lineStyle", "Angled");
		localTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		treeMotion = new TreeMotion(this, localTree, BFS1);
		localTree.addMouseListener(treeMotion);
		localTree.addMouseMotionListener(treeMotion);
		localTree.getSelectionModel().addTreeSelectionListener(treeMotion);
		localTree.addTreeWillExpandListener(new TreeExpand(this));
		localTree.addMouseListener(basicUI);
		jPanel2.setLayout(new BorderLayout());
		jPanel2.addMouseListener(new TabPanelMouseListener(new TabEvent(this)));
		localScrollPane.getViewport().add(localTree, null);
		jPanel2.add(localScrollPane, BorderLayout.CENTER);
		jPanel3.setLayout(new BorderLayout());
		jPanel3.addMouseListener(new TabEventMouseListener(new TabEvent(this)));
		RestorePanel.setPreferredSize(new Dimension(450, 435));
		jPanel3.add(RestorePanel, BorderLayout.CENTER);
		tabbedPanel.add(jPanel2, model.cipherprop.getProperty("mainui.tab1.0"));
		tabbedPanel.add(jPanel3, "SafelyAway (Folders)");

		storagePanel.setLayout(new BorderLayout(5, 0));
		storageBar.setMinimum(0);
		usedStorageLabel.setText(model.cipherprop.getProperty("mainui.used.lbl") + ": ");
		totalStorageLabel.setText(model.cipherprop.getProperty("mainui.total.lbl") + ": ");
		storagePanel.add(usedStorageLabel, BorderLayout.WEST);
		storagePanel.add(storageBar, BorderLayout.CENTER);
		storagePanel.add(totalStorageLabel, BorderLayout.EAST);

		contentPane.add(jToolBar, BorderLayout.NORTH);
		contentPane.add(tabbedPanel, BorderLayout.CENTER);
		contentPane.add(storagePanel, BorderLayout.SOUTH);

		fileMenu.setText("File");
		newItem.setText("Backup");
		newItem.setEnabled(false);
		newItem.addActionListener(new BackupButtonListener(this));
		scheduleItem.setText("Schedule");
		scheduleItem.addActionListener(new ScheduleButtonListener2(this));
		selectItem.setText("Select All");
		selectItem.addActionListener(new SelectItemListener(this));
		removeItem.setText("Remove All");
		removeItem.addActionListener(new RemoveItemListener(this));
		// empties the local leftovers of backups and restores (deltas, temporary signatures, keys)
		resetItem.setText("Reset");
		resetItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUI.this.model.reset();
			}
		});
		exitItem.setText("Exit");
		exitItem.addActionListener(new ExitItemListener(this));
		fileMenu.add(newItem);
		fileMenu.add(scheduleItem);
		fileMenu.addSeparator();
		fileMenu.add(selectItem);
		fileMenu.add(removeItem);
		fileMenu.add(resetItem);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);

		viewMenu.setText("View");
		defaultviewItem.setText("User Home");
		defaultviewItem.setEnabled(false);
		defaultviewItem.addActionListener(new MainUI_defaultviewItem_actionAdapter(this));
		fullviewItem.setText("All Drives");
		fullviewItem.addActionListener(new MainUI_fullviewItem_actionAdapter(this));
		dvItem.setText("Folders");
		dvItem.setEnabled(false);
		dvItem.addActionListener(new MainUI_dvItem_actionAdapter(this));
		typesviewItem.setText("File Types");
		typesviewItem.addActionListener(new MainUI_tyhpesviewItem_actionAdapter(this));
		bookMark.setText("Bookmarks");
		bookMark.setEnabled(false);
		viewMenu.add(defaultviewItem);
		viewMenu.add(fullviewItem);
		viewMenu.addSeparator();
		viewMenu.add(dvItem);
		viewMenu.add(typesviewItem);
		viewMenu.addSeparator();
		viewMenu.add(bookMark);

		optionsMenu.setText("Options");
		optionsItem.setText("Proxy Settings");
		optionsItem.addActionListener(new OptionsListener(this));
		AutoLoginMenuItem.setText("Auto Login");
		AutoLoginMenuItem.addActionListener(new AutoLoginMenuItemListener(this));
		MySwingMenuListener menuListener = new MySwingMenuListener();
		menuListener.mainUI = this;
		AutoLoginMenuItem.addItemListener(menuListener);
		AutoLoginMenuItem.setSelected(autoLogin());
		AutoReconMenuItem.setText("Auto Reconnect");
		AutoReconMenuItem.setSelected(autoReconnect);
		AutoReconMenuItem.addActionListener(new AutoReconMenuItemListener(this));
		versionsMenu.setText("Versions");
		Version1MenuItem.setText("1");
		Version1MenuItem.addActionListener(new Version1MenuListener(this));
		Version2MenuItem.setText("2");
		Version2MenuItem.addActionListener(new Version2MenuItemListener(this));
		Version3MenuItem.setText("3");
		Version3MenuItem.addActionListener(new Version3MenuListener(this));
		Version4MenuItem.setText("4");
		Version4MenuItem.addActionListener(new Version4MenuListener(this));
		Version5MenuItem.setText("5");
		Version5MenuItem.addActionListener(new Version5MenuListener(this));
		versionsGroup.add(Version1MenuItem);
		versionsGroup.add(Version2MenuItem);
		versionsGroup.add(Version3MenuItem);
		versionsGroup.add(Version4MenuItem);
		versionsGroup.add(Version5MenuItem);
		versionsMenu.add(Version1MenuItem);
		versionsMenu.add(Version2MenuItem);
		versionsMenu.add(Version3MenuItem);
		versionsMenu.add(Version4MenuItem);
		versionsMenu.add(Version5MenuItem);
		ChangePasswordMenuItem.setText("Change Password");
		ChangePasswordMenuItem.addActionListener(new ChangePasswordMenuItemListener(this));
		EditProfileMenu.setText("Edit Profile");
		EditProfileMenu.addActionListener(new EditProfileMenuListener(this));
		jMenuItem10.setText("Look and Feel");
		jMenuItem10.addActionListener(new LookAndFeelMenuListener(this));
		optionsMenu.add(optionsItem);
		optionsMenu.add(AutoLoginMenuItem);
		optionsMenu.add(AutoReconMenuItem);
		optionsMenu.add(versionsMenu);
		optionsMenu.addSeparator();
		optionsMenu.add(ChangePasswordMenuItem);
		optionsMenu.add(EditProfileMenu);
		optionsMenu.addSeparator();
		optionsMenu.add(jMenuItem10);

		adminMenu.setText("Admin");
		addUser.setText("Add User");
		addUser.addActionListener(new AddUserListener(this));
		jMenuItem1.setText("Delete User");
		jMenuItem1.addActionListener(new JMenuItem1Listener(this));
		jMenuItem2.setText("Suspend / Activate Users");
		jMenuItem2.addActionListener(new MenuItem2Listener(this));
		jMenuItem3.setText("Reset User Password");
		jMenuItem3.addActionListener(new JMenuItem3Listener(this));
		jMenuItem5.setText("Allocate Storage");
		jMenuItem5.addActionListener(new MenuItem5Listener(this));
		changePassword.setText("Change Password");
		changePassword.addActionListener(new ChangePasswordListener(this));
		adminreport.setText("Storage Report");
		adminreport.addActionListener(new AdminReportListener(this));
		adminMenu.add(addUser);
		adminMenu.add(jMenuItem1);
		adminMenu.add(jMenuItem2);
		adminMenu.add(jMenuItem3);
		adminMenu.add(jMenuItem5);
		adminMenu.add(changePassword);
		adminMenu.addSeparator();
		adminMenu.add(adminreport);

		corporateMenu.setText("Corporate");
		jMenuItem7.setText("Create Corporate Account");
		jMenuItem7.addActionListener(new JMenuItem7Listener(this));
		jMenuItem9.setText("Manage Corporate Account");
		jMenuItem9.addActionListener(new Menu9Listener(this));
		corpAdminReport.setText("Corporate Report");
		corpAdminReport.addActionListener(new CorpAdminReportListener(this));
		DeleteCorp.setText("Delete Corporate Account");
		DeleteCorp.addActionListener(new DeleteCorpListener(this));
		corporateMenu.add(jMenuItem7);
		corporateMenu.add(jMenuItem9);
		corporateMenu.add(corpAdminReport);
		corporateMenu.add(DeleteCorp);

		reportsMenu.setText("Reports");
		reportsItem.setText("View / Mail Log Reports");
		reportsItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reportsItem_actionPerformed(e);
			}
		});
		sendReportItem.setText("Send Log Report to Support");
		sendReportItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sendReportItem_actionPerformed(e);
			}
		});
		logMailItem.setText("Log Mail");
		logMailItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logMailItem_actionPerformed(e);
			}
		});
		reportsMenu.add(reportsItem);
		reportsMenu.add(sendReportItem);
		reportsMenu.add(logMailItem);

		helpMenu.setText("Help");
		UserGuide.setText("User Guide");
		UserGuide.addActionListener(new UserGuideListener(this));
		FeedBack.setText("Feedback");
		FeedBack.addActionListener(new FeedBackListener(this));
		balloonItem.setText("Tray Balloon");
		balloonItem.setEnabled(false);
		balloonItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				balloonItem_actionPerformed(e);
			}
		});
		aboutItem.setText("About");
		aboutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				aboutItem_actionPerformed(e);
			}
		});
		helpMenu.add(UserGuide);
		helpMenu.add(FeedBack);
		helpMenu.add(balloonItem);
		helpMenu.addSeparator();
		helpMenu.add(aboutItem);

		jMenuBar1.add(fileMenu);
		jMenuBar1.add(viewMenu);
		jMenuBar1.add(optionsMenu);
		jMenuBar1.add(adminMenu);
		jMenuBar1.add(corporateMenu);
		jMenuBar1.add(reportsMenu);
		jMenuBar1.add(helpMenu);

		// the window opens in the User Home view with the saved selection
		fillLocalTree4Basic(localTree, model.DVlocalBackups);
		localTree.expandRow(1);
		basicUI.BasicUI.setEnabled(false);
	}

	/**
	 * Sets the size of the window, centres it and shows it.
	 */
	void mainuiDimensions()
	{
		this.setSize(new Dimension(600, 620));
		centerDialog(this);
		this.setVisible(true);
	}

	/**
	 * Installs the Alloy look and feel with the glass theme, as every dialog does before it opens.
	 */
	void lookandfeel()
	{
		try {
			AlloyLookAndFeel.setProperty("alloy.licenseCode", "ALLOY_LICENSE_CODE_PLACEHOLDER");
			new com.incors.plaf.alloy.themes.FamilyFontTheme(new String[] { "Arial", "Verdana", "Helvetica" }, 12, 10);
			GlassTheme theme = new GlassTheme();
			UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
		}
		catch (Exception e) {
			log.info(" problem with alloy look and feel.." + e);
		}
	}

	/**
	 * Opens a dialog of this window: packed when it has no size of its own, centred and modal.
	 */
	void showDialog(JDialog dialog)
	{
		if (dialog.getWidth() == 0) {
			dialog.pack();
		}
		centerDialog(dialog);
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	/**
	 * Reads the subscribed and occupied storage from the server into the storage bar and labels.
	 */
	void storageInfo()
	{
		Hashtable ht = new GetDatabaseInfo(sessInfo).getStorageSubscribed();
		if ((ht == null) || (ht.size() == 0)) {
			log.error(userId + "_" + corpId + "  Problem getting storage information.");
			return;
		}
		BigDecimal bdKB = new BigDecimal(1024);
		BigDecimal bdMB = new BigDecimal(1024 * 1024);
		BigDecimal storageSubscribed = new BigDecimal((String) ht.get("subscribed"));
		storageOccupied = new BigDecimal((String) ht.get("occupied"));
		totalStorageLabel.setText(model.cipherprop.getProperty("mainui.total.lbl") + ": "
				+ storageSubscribed.divide(bdMB, 0, BigDecimal.ROUND_HALF_DOWN) + " MB");
		if (storageOccupied.compareTo(bdMB) < 0)
			usedStorageLabel.setText(model.cipherprop.getProperty("mainui.used.lbl") + ": "
					+ storageOccupied.divide(bdKB, 0, BigDecimal.ROUND_HALF_DOWN) + " KB");
		else
			usedStorageLabel.setText(model.cipherprop.getProperty("mainui.used.lbl") + ": "
					+ storageOccupied.divide(bdMB, 0, BigDecimal.ROUND_HALF_DOWN) + " MB");
		storageBar.setMaximum(storageSubscribed.divide(bdKB, 2, BigDecimal.ROUND_HALF_DOWN).intValue());
		storageBar.setValue(storageOccupied.divide(bdKB, 2, BigDecimal.ROUND_CEILING).intValue());
	}

	/**
	 * Marks in the Versions menu how many versions the server keeps.
	 */
	void versionInfo()
	{
		String number = new Versions().getVersionNumber(sessInfo);
		JRadioButtonMenuItem[] items = { Version1MenuItem, Version2MenuItem, Version3MenuItem, Version4MenuItem,
				Version5MenuItem };
		for (int i = 0; i < items.length; i++) {
			if (items[i].getText().equals(number)) {
				items[i].setSelected(true);
			}
		}
	}

	/**
	 * True when the logSetting file of RememberSettings logs in by itself.
	 */
	boolean autoLogin()
	{
		Properties logSetting = new Properties();
		try {
			FileInputStream fis = new FileInputStream(System.getProperty("user.home") + File.separator + "SafelyAway_"
					+ ClientApplication.ipAddress1 + File.separator + "prop" + File.separator + "logSetting");
			logSetting.load(fis);
			fis.close();
		}
		catch (Exception e) {
			return false;
		}
		return logSetting.getProperty("Login", "").equals("true");
	}

	/**
	 * On Windows the tray icons of the tray library; the first one is shown and brings the window
	 * back after it was minimised to the tray.
	 */
	void trayIcon()
	{
		String[] names = { "Duke", "Printer", "MS-DOS", "France" };
		trayButtons = new TrayIconButton[names.length];
		try {
			for (int i = 0; i < names.length; i++) {
				trayButtons[i] = new TrayIconButton(names[i], loadImage("safe.png"), 16, 16, this);
			}
			trayButtons[0].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					mui.setVisible(true);
					mui.setState(Frame.NORMAL);
				}
			});
			trayButtons[0].addMouseListener(new TestMouseListener());
			trayButtons[0].selectIcon(true);
			this.addWindowListener(new WindowAdapter() {
				public void windowIconified(WindowEvent e) {
					mui.setVisible(false);
				}
			});
			balloonBox = new BalloonBox(this);
			balloonItem.setEnabled(true);
		}
		catch (Exception e) {
			log.error(userId + "_" + corpId + "  Problem creating the tray icons. " + e);
			trayButtons = null;
		}
	}

	com.jeans.trayicon.WindowsTrayIcon getIcon(int i)
	{
		return trayButtons[i].getIcon();
	}

	void updateBalloonButtons()
	{
		if ((balloonBox != null) && balloonBox.isVisible()) {
			balloonBox.updateButtons();
		}
	}

	/**
	 * Fills the local tree in the All Drives view: the roots of the file system under
	 * "Local Files", checked as the selection file says.
	 */
	void fillLocalTree(JTree tree, File selectionFile)
	{
		loadSelection(selectionFile);
		BackupTreeNode root = new BackupTreeNode(new File("Local Files"), true, true);
		File[] roots = File.listRoots();
		for (int i = 0; i < roots.length; i++) {
			root.add(localNode(roots[i]));
		}
		tree.setModel(new DefaultTreeModel(root));
	}

	/**
	 * Fills the local tree in the User Home view: the user's home folder under "Local Files".
	 */
	void fillLocalTree4Basic(JTree tree, File selectionFile)
	{
		loadSelection(selectionFile);
		BackupTreeNode root = new BackupTreeNode(new File("Local Files"), true, true);
		root.add(localNode(new File(System.getProperty("user.home"))));
		tree.setModel(new DefaultTreeModel(root));
	}

	/**
	 * Replaces the selection with the one saved in the file; Backup and Schedule are enabled when
	 * something is checked.
	 */
	void loadSelection(File selectionFile)
	{
		BackupFileSelection.BFSv1.removeAllElements();
		BFS1.readLocalBackupSelection(selectionFile);
		boolean selected = BackupFileSelection.BFSv1.size() > 0;
		backupButton.setEnabled(selected);
		scheduleButton.setEnabled(selected);
		newItem.setEnabled(selected);
	}

	BackupTreeNode localNode(File file)
	{
		BackupTreeNode node = new BackupTreeNode(file, file.isDirectory(), file.length(), file.lastModified(), true);
		node.selection(BFS1.selectionStatus(file));
		return node;
	}

	/**
	 * Loads the folders and files of a local folder when it is first expanded.
	 */
	void treeBackup(TreeExpansionEvent e)
	{
		BackupTreeNode node = (BackupTreeNode) e.getPath().getLastPathComponent();
		if (node.getChildCount() > 0) {
			return;
		}
		File[] files = ((File) node.getUserObject()).listFiles();
		if (files == null) {
			return;
		}
		BackupTreeNode[] children = new BackupTreeNode[files.length];
		for (int i = 0; i < files.length; i++) {
			children[i] = localNode(files[i]);
		}
		Arrays.sort(children);
		int[] indices = new int[children.length];
		for (int i = 0; i < children.length; i++) {
			node.add(children[i]);
			indices[i] = i;
		}
		((DefaultTreeModel) localTree.getModel()).nodesWereInserted(node, indices);
	}

	/**
	 * The file the selection of the current local view is kept in.
	 */
	File selectionFile()
	{
		return defaultviewItem.isEnabled() ? model.localBackups : model.DVlocalBackups;
	}

	/**
	 * Saves the selection and fills the local tree of the current view again.
	 */
	void Refresh()
	{
		File file = selectionFile();
		BFS1.writeLocalBackupSelection(file);
		if (defaultviewItem.isEnabled()) {
			fillLocalTree(localTree, file);
			localTree.expandRow(2);
		}
		else {
			fillLocalTree4Basic(localTree, file);
			localTree.expandRow(1);
		}
	}

	/**
	 * Lists the bookmarks of BookMarkDir in the Bookmarks menu.
	 */
	void bookmarkMenu()
	{
		bookMark.removeAll();
		File[] marks = new File(ClientApplication.BookMarkDir).listFiles();
		if (marks == null) {
			return;
		}
		Arrays.sort(marks);
		for (int i = 0; i < marks.length; i++) {
			if (marks[i].isFile()) {
				JMenuItem item = new JMenuItem(marks[i].getName());
				item.addActionListener(new BookMarkListener(bm));
				bookMark.add(item);
			}
		}
	}

	void createSecretFile()
	{
		model.createSecretFile();
	}

	/**
	 * Applies the proxy settings of Proxy.txt before a connection (TestProxy reads them and sets
	 * the proxy of this program when ProxySelected is YES).
	 */
	void proxySet()
	{
		new TestProxy();
	}

	void doUpdateMenu(boolean enabled, boolean passwordItems)
	{
		// while Auto Login keeps the password in logSetting, a new password would not reach it
		if (passwordItems) {
			ChangePasswordMenuItem.setEnabled(enabled);
			changePassword.setEnabled(enabled);
		}
	}

	/**
	 * The category of a path of the file types tree: SafelyAwayPE:\Photos\a.jpg (or
	 * SafelyAwayPE:/Photos/a.jpg, as the tree holds it off Windows) gives Photos, other paths "".
	 */
	String getCategory(String path)
	{
		for (int i = 0; i < categories.length; i++) {
			if (path.startsWith("SafelyAwayPE:\\" + categories[i]) || path.startsWith("SafelyAwayPE:/" + categories[i])) {
				return categories[i];
			}
		}
		return "";
	}

	/**
	 * The real remote path of a path of the file types tree: SafelyAwayPE:\Photos\a.jpg gives
	 * SafelyAwayPE:\a.jpg.
	 */
	String getconvertCats(String path)
	{
		String category = getCategory(path);
		if (category.equals("")) {
			return path;
		}
		return "SafelyAwayPE:" + path.substring(("SafelyAwayPE:/" + category).length());
	}

	/**
	 * The extension that keeps a file in the category of a types tree path (".txt" outside the
	 * categories, as moves of the folders tree send).
	 */
	String getExtension(String path)
	{
		String category = getCategory(path);
		for (int i = 0; i < categories.length; i++) {
			if (categories[i].equals(category)) {
				return categoryExtensions[i];
			}
		}
		return ".txt";
	}

	/**
	 * Move from the Move button of the folders tree: picks the destination.
	 */
	void moveTree(String treeName)
	{
		mtglobal_Cat = treeName;
		moveTree = new MoveTreeDialog(this, ld);
		centerDialog(moveTree);
		moveTree.setVisible(true);
	}

	/**
	 * Move from the Move button of the file types tree: picks the destination for one category.
	 */
	void moveTree(String treeName, String category)
	{
		mtglobal_Cat = treeName;
		moveTree = new MoveTreeDialog(this, typesTree, category);
		centerDialog(moveTree);
		moveTree.setVisible(true);
	}

	/**
	 * Move of one file or folder from the popup menu of a remote tree.
	 */
	void moveTree(String sourcePath, String fileIdentity, String fileExtension, String treeName)
	{
		mtglobal_Cat = treeName;
		if (treeName.equals("TypesTree"))
			moveTree = new MoveTreeDialog(this, typesTree, sourcePath, fileIdentity, fileExtension);
		else
			moveTree = new MoveTreeDialog(this, ld, sourcePath, fileIdentity, fileExtension);
		centerDialog(moveTree);
		moveTree.setVisible(true);
	}

	/**
	 * Restores the checked files of the folders tree ("RestoreTree") or of the file types tree
	 * ("TypesTree").
	 */
	void netConn1(String category)
	{
		lookandfeel();
		RestoreGUI restoreGUI = new RestoreGUI(this, category);
		if (category.equals("RestoreTree"))
			restoreGUI.load(ld.treeRoot, ld.finVec, sessInfo);
		else if (category.equals("TypesTree"))
			restoreGUI.load(typesTree.RTN_1, typesTree.finVec, sessInfo);
		showDialog(restoreGUI);
	}

	/**
	 * The remote tree the toolbar acts on: the one of the view shown in the SafelyAway tab.
	 */
	String remoteCategory()
	{
		return typeitem ? "TypesTree" : "RestoreTree";
	}

	/**
	 * Counts the checked files (FileCounter), which then calls newBackup. Both run on the event
	 * thread, so the counter is shown before newBackup closes it.
	 */
	void countFiles()
	{
		BFS1.stopThread = false;
		fileCounter = new FileCounter(this);
		fileCounter.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				if (BFS1.stopThread)
					manualbackup = false;
			}
		});
		centerDialog(fileCounter);
		fileCounter.setVisible(true);
	}

	/**
	 * The backup of the Schedule thread; the selection is saved by Schedule.
	 */
	void BackupData()
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				countFiles();
			}
		});
	}

	/**
	 * Opens the backup dialog for the files FileCounter put into selection; the dialog starts
	 * the backup.
	 */
	void newBackup()
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (fileCounter != null)
					fileCounter.dispose();
				// nothing to back up, or more than the storage left
				if ((selection.length == 0) || !new CheckStorage().backupSelectedFiles(selection, sessInfo)) {
					manualbackup = false;
					backupButton.setEnabled(true);
					Dialog.message((selection.length == 0) ? 41 : 43);
					return;
				}
				BackupGUI backupGUI = new BackupGUI(MainUI.this);
				backupGUI.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						manualbackup = false;
					}
				});
				if (backupGUI.getWidth() == 0)
					backupGUI.pack();
				centerDialog(backupGUI);
				backupGUI.setVisible(true);
			}
		});
	}

	void progressMonitor()
	{
		ProgressMonitor monitor = new ProgressMonitor(this);
		// the constructor changes the password; it disposes itself when that fails
		if (monitor.jButton2.isEnabled())
			showDialog(monitor);
	}

	void resetProgressMonitor()
	{
		ResetProgressMonitor monitor = new ResetProgressMonitor(this);
		if (monitor.jButton2.isEnabled())
			showDialog(monitor);
	}

	void corpAdminReportCall()
	{
		showDialog(new ConsumerReport(this, corpIdParam));
	}

	/**
	 * Ends the server session and the program.
	 */
	void this_windowClosing(WindowEvent e)
	{
		log.info(userId + "_" + corpId + "  Closing the main window.");
		if (ClientApplication.alive != null)
			ClientApplication.alive.stopAlive();
		new UpdateStatus().setStatus(sessInfo, "I", this);
		new KillServerSession().killSession(sessInfo);
		System.exit(0);
	}

	void exitItem_actionPerformed(ActionEvent e)
	{
		this_windowClosing(null);
	}

	void backupButton_actionPerformed(ActionEvent e)
	{
		backupButton.setEnabled(false);
		manualbackup = true;
		schd.autoBackupRun = false;
		BFS1.writeLocalBackupSelection(selectionFile());
		countFiles();
	}

	void restoreButton_actionPerformed(ActionEvent e)
	{
		netConn1(remoteCategory());
	}

	void deleteButton_actionPerformed(ActionEvent e)
	{
		new Deleteui(this, remoteCategory()).start();
	}

	void scheduleButton_actionPerformed(ActionEvent e)
	{
		showDialog(new Schedule1(this));
	}

	void refreshButton_actionPerformed(ActionEvent e)
	{
		if (typeitem)
			typesTree.afterDone();
		else
			ld.afterDone();
	}

	/**
	 * Saves the checked files and folders under a name in BookMarkDir (Bookmarks menu of the
	 * All Drives view).
	 */
	void bookmarkButton_actionPerformed(ActionEvent e)
	{
		String name = JOptionPane.showInputDialog(this, "Bookmark name", model.cipherprop.getProperty("window.title"),
				JOptionPane.QUESTION_MESSAGE);
		if ((name == null) || name.trim().equals("")) {
			return;
		}
		BFS1.writeLocalBackupSelection(new File(ClientApplication.BookMarkDir, name.trim()));
		// the display paths go beside the bookmark, where BookMarkOper reads them
		BFS1.writeDisplayPathSelection(new File(ClientApplication.BookMarkDir + name.trim()));
		bookmarkMenu();
	}

	/**
	 * Finds the backed-up files and folders whose name holds the text, among those the remote tree
	 * of the SafelyAway tab has loaded, and selects the one picked in the tree.
	 */
	void searchButton_actionPerformed(ActionEvent e)
	{
		String title = model.cipherprop.getProperty("window.title");
		String text = JOptionPane.showInputDialog(this, "File name", title, JOptionPane.QUESTION_MESSAGE);
		if ((text == null) || text.trim().equals("")) {
			return;
		}
		text = text.trim().toLowerCase();
		Vector found = new Vector();
		searchFiles(typeitem ? typesTree.srchfilrfld : ld.searchFileFields, text, found);
		searchFiles(typeitem ? typesTree.srcfile : ld.srcfile, text, found);
		if (found.size() == 0) {
			JOptionPane.showMessageDialog(this, "No backed-up file matches " + text, title, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		Collections.sort(found);
		JList list = new JList(found);
		list.setSelectedIndex(0);
		JScrollPane pane = new JScrollPane(list);
		pane.setPreferredSize(new Dimension(400, 200));
		if (JOptionPane.showConfirmDialog(this, pane, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION && list.getSelectedValue() != null) {
			JTree tree = typeitem ? typesTree.RTTr1 : ld.tree;
			Enumeration nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
			while (nodes.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
				if (node.getUserObject().toString().equals(list.getSelectedValue())) {
					TreePath path = new TreePath(node.getPath());
					tabbedPanel.setSelectedIndex(1);
					tree.scrollPathToVisible(path);
					tree.setSelectionPath(path);
					break;
				}
			}
		}
	}

	void searchFiles(Hashtable paths, String text, Vector found)
	{
		for (Enumeration keys = paths.keys(); keys.hasMoreElements();) {
			String path = keys.nextElement().toString();
			String name = path.substring(Math.max(path.lastIndexOf('\\'), path.lastIndexOf('/')) + 1);
			if (name.toLowerCase().indexOf(text) >= 0 && !found.contains(path)) {
				found.addElement(path);
			}
		}
	}

	/**
	 * Nothing in the program shares files; the FAQ of the help dialog tells about sharing.
	 */
	void shareButton_actionPerformed(ActionEvent e)
	{
		UserGuide_actionPerformed(e);
	}

	/**
	 * Checks every top folder of the local tree.
	 */
	void selectItem_actionPerformed(ActionEvent e)
	{
		BackupTreeNode root = (BackupTreeNode) localTree.getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			BFS1.selectionChange((File) ((BackupTreeNode) root.getChildAt(i)).getUserObject(), true);
		}
		Refresh();
	}

	/**
	 * Clears the checks of the local tree.
	 */
	void removeItem_actionPerformed(ActionEvent e)
	{
		treeMotion.clearSelection();
		Refresh();
	}

	void addUser_actionPerformed(ActionEvent e)
	{
		showDialog(new AdminDialog(this));
	}

	void adminreport_actionPerformed(ActionEvent e)
	{
		showDialog(new ConsumerReport(this, "fromAdmin"));
	}

	void corpAdminReport_actionPerformed(ActionEvent e)
	{
		showDialog(new CorpAdminReport(this));
	}

	void DeleteCorp_actionPerformed(ActionEvent e)
	{
		showDialog(new DeleteCorpAccount(this));
	}

	void EditProfileMenu_actionPerformed(ActionEvent e)
	{
		showDialog(new EditProfile(this));
	}

	void FeedBack_actionPerformed(ActionEvent e)
	{
		showDialog(new FeedBack(this));
	}

	void changePassword_actionPerformed(ActionEvent e)
	{
		pc = new PasswordChange(this);
		showDialog(pc);
	}

	void ChangePasswordMenuItem_actionPerformed(ActionEvent e)
	{
		changePassword_actionPerformed(e);
	}

	/**
	 * Keeps the user name and password in logSetting, so that the next start logs in by itself.
	 */
	void AutoLoginMenuItem_actionPerformed(ActionEvent e)
	{
		if (AutoLoginMenuItem.isSelected())
			RememberSettings.doit(userId, sessInfo.getPassword(), "true");
		else
			RememberSettings.doit(userId, "", "false");
		Dialog.message(83);
	}

	void AutoReconMenuItem_actionPerformed(ActionEvent e)
	{
		autoReconnect = AutoReconMenuItem.isSelected();
		log.info(userId + "_" + corpId + "  Auto reconnect " + autoReconnect);
	}

	void UserGuide_actionPerformed(ActionEvent e)
	{
		HtmlViewerHelpDialog help = new HtmlViewerHelpDialog(this);
		centerDialog(help);
		help.setVisible(true);
	}

	/**
	 * The proxy the program connects through (Proxy.txt).
	 */
	void Options_actionPerformed(ActionEvent e)
	{
		new ProxyFile();
	}

	void jMenuItem10_actionPerformed(ActionEvent e)
	{
		SwingUtilities.updateComponentTreeUI(this);
	}

	void jMenuItem1_actionPerformed(ActionEvent e)
	{
		showDialog(new DeleteUser(this));
	}

	void jMenuItem2_actionPerformed(ActionEvent e)
	{
		showDialog(new ActiveUser(this));
	}

	void jMenuItem3_actionPerformed(ActionEvent e)
	{
		rp = new ResetPassword(this);
		showDialog(rp);
	}

	void jMenuItem5_actionPerformed(ActionEvent e)
	{
		showDialog(new AllocateStorage(this));
	}

	void jMenuItem7_actionPerformed(ActionEvent e)
	{
		showDialog(new CreateCorpAccount(this));
	}

	void jMenuItem9_actionPerformed(ActionEvent e)
	{
		showDialog(new ManageCorpAccount(this));
	}

	void reportsItem_actionPerformed(ActionEvent e)
	{
		showDialog(new Reports(this));
	}

	void sendReportItem_actionPerformed(ActionEvent e)
	{
		showDialog(new com.tortetec.safelyaway2.menu.Reports(this));
	}

	void logMailItem_actionPerformed(ActionEvent e)
	{
		showDialog(new LogMail(this));
	}

	void aboutItem_actionPerformed(ActionEvent e)
	{
		showDialog(new AboutBox(this));
	}

	void balloonItem_actionPerformed(ActionEvent e)
	{
		balloonBox.updateButtons();
		centerDialog(balloonBox);
		balloonBox.setVisible(true);
	}

	void setVersions(String number)
	{
		new Versions().setVersionNumber(number, sessInfo, String.valueOf(ClientApplication.serverList));
	}

	void Version1MenuItem_actionPerformed(ActionEvent e)
	{
		setVersions("1");
	}

	void Version2MenuItem_actionPerformed(ActionEvent e)
	{
		setVersions("2");
	}

	void Version3MenuItem_actionPerformed(ActionEvent e)
	{
		setVersions("3");
	}

	void Version4MenuItem_actionPerformed(ActionEvent e)
	{
		setVersions("4");
	}

	void Version5MenuItem_actionPerformed(ActionEvent e)
	{
		setVersions("5");
	}
}
