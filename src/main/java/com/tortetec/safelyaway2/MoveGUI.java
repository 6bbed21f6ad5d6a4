/*
 * Moves the items selected in one of the main window's trees to a destination path, with a
 * progress dialog. The category string passed to the constructor picks the tree: "RestoreTree" or
 * "TypesTree". load walks that tree from its root and fills movingHsh (path to "Directory" or
 * "File") and pathVector (file details). The start button asks for confirmation and an overwrite
 * choice, then runs selectedMove on a MoveThread. That method opens one MoveTreeDialog per
 * collected path and then deletes each file's signature files. Done, abort and window close each
 * set the user status to "I" through UpdateStatus and dispose the dialog.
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
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

public class MoveGUI extends JDialog implements ActionListener {
	Category log = Category.getInstance(MoveGUI.class.getName());

	UpdateStatus updateStatus;

	GetConnection conn = new GetConnection();

	JPanel jPanel2 = new JPanel();

	ImageIcon image1 = new ImageIcon();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	TitledBorder titledBorder1;

	TitledBorder titledBorder2;

	JButton jButton1 = new JButton();

	JButton jButton2 = new JButton();

	JButton jButton3 = new JButton();

	JLabel headerLabel;

	JLabel label3;

	JLabel label5;

	JTextArea label8;

	JProgressBar progressBar;

	public SessionInfo sessInfo;

	File[] selected;

	MainUI mainUI = null;

	File myfile;

	DecimalFormat dFormat = null;

	BigDecimal totalSize = new BigDecimal(0);

	/**
	 * Initial capacity and growth step are both 32768. Each element is an ArrayList holding path,
	 * length as a string, id, signature and versions, in that order; selectedMove reads index 3 as
	 * the signature file name.
	 */
	Vector pathVector = new Vector(32768, 32768);

	/**
	 * Maps a path to its tree node. collectRemoteFiles checks it so a file already collected is
	 * not added to pathVector a second time.
	 */
	HashMap hashMap = new HashMap();

	ArrayList filePaths = new ArrayList();

	ArrayList filePathsSig = new ArrayList();

	ArrayList filePathVer = new ArrayList();

	ArrayList restoreFileList = new ArrayList();

	ArrayList vecArr = null;

	long showlength = 0;

	ArrayList arrList = null;

	ArrayList arrayList = null;

	Hashtable ht = null;

	BigDecimal storageOccupied = new BigDecimal(0);

	BigDecimal totalFileSizeDeleted = new BigDecimal(0);

	File fileInfoList;

	GetDatabaseInfo gdi;

	/**
	 * 1024 * 1024 = 1048576 bytes; bdKB below is 1024.
	 */
	BigDecimal bdMB = new BigDecimal(1024 * 1024);

	BigDecimal bdKB = new BigDecimal(1024);

	/**
	 * Compared against "RestoreTree" and "TypesTree" in load, collectSelected, collectRemoteFiles,
	 * selectedMove and the Done handler. load collects nothing for any other value, and
	 * selectedMove then opens no MoveTreeDialog.
	 */
	String Catg = "";

	String Dest = "";

	/**
	 * Key is a node path and value is "Directory" or "File". A path selected twice keeps a single
	 * entry, so the progress bar maximum counts distinct paths. Hashtable iteration does not
	 * follow insertion order.
	 */
	Hashtable movingHsh = new Hashtable();

	/**
	 * Set to "Y" or "N" by the start button before MoveThread starts, and passed unchanged to
	 * every MoveTreeDialog.
	 */
	String fileOverWrite = "";

	RestoreTreeNode node2;

	RestoreTreeMotion treeMotion;

	ClientApplication model;

	String as;

	JScrollPane DLSp1;

	JScrollPane RTSp1;

	JScrollPane SFSp1;

	JTree RTTr1;

	/**
	 * enableEvents is needed so that processWindowEvent receives WINDOW_CLOSING. The look-and-feel
	 * calls and jbInit share one try block. If any of those calls throws, the error is logged and
	 * jbInit does not run, so the dialog shows no components.
	 */
	public MoveGUI(MainUI mainmd, String ca, String dest) {
		super(mainmd);
		this.mainUI = mainmd;
		Catg = ca;
		Dest = dest;
		System.out.println("Dest    " + Dest);

		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		try {
			JDialog.setDefaultLookAndFeelDecorated(true);
			AlloyLookAndFeel.setProperty("alloy.licenseCode",
					"ALLOY_LICENSE_CODE_PLACEHOLDER");
			GlassTheme gTheme = new GlassTheme();
			UIManager.setLookAndFeel(new AlloyLookAndFeel(gTheme));

			jbInit();
		} catch (Exception ex) {
			log.error("problem with alloy look n feel " + ex);
		}

	}

	JLabel jLabel1 = new JLabel();

	JLabel jLabel2 = new JLabel();

	JLabel jLabel3 = new JLabel();

	JPanel jPanel1 = new JPanel();

	JLabel jLabel5;

	int dirCount = 0;

	/**
	 * Lays out controls by absolute bounds inside jPanel2, which uses a null layout. jPanel1 sits
	 * in the content pane's GridBagLayout with 400x300 internal padding. Button captions and the
	 * window title come from ClientApplication.cipherprop keys.
	 */
	private void jbInit() throws Exception {

		titledBorder1 = new TitledBorder("");
		Border border = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));

		titledBorder2 = new TitledBorder(border, ClientApplication.cipherprop
				.getProperty("delete.border.text"));
		jLabel5 = new JLabel("");

		this.setTitle(ClientApplication.cipherprop.getProperty("window.title"));
		this.getContentPane().setLayout(gridBagLayout1);
		jPanel1.setLayout(null);

		jPanel1.setBounds(new Rectangle(0, 0, 400, 300));

		jPanel2.setFont(new Font("Arial", 0, 11));
		jPanel2.setBounds(new Rectangle(4, 4, 400, 300));

		jPanel2.setLayout(null);
		jPanel1.setBorder(null);
		jLabel1.setText("");
		jLabel1.setBounds(new Rectangle(263, 190, 91, 15));
		jLabel2.setBounds(new Rectangle(263, 173, 91, 15));
		jLabel3.setBounds(new Rectangle(263, 180, 91, 15));
		jLabel5.setBackground(Color.gray);
		jLabel5.setFont(new java.awt.Font("Arial", Font.BOLD, 11));
		jLabel5.setForeground(Color.white);
		jLabel5.setOpaque(true);
		jLabel5.setText(" File moving process");
		jLabel5.setBounds(new Rectangle(13, 7, 362, 19));
		jLabel5.setDebugGraphicsOptions(0);

		getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 400,
				300));
		jPanel1.add(jPanel2, null);

		this.setResizable(true);

		jPanel2.setLayout(null);
		jPanel2.setPreferredSize(new Dimension(400, 300));
		jPanel2.setFont(new Font("Dialog", 0, 12));
		jPanel1.add(jPanel2, null);

		label8 = new JTextArea();
		label8.setBounds(new Rectangle(13, 33, 350, 43));
		label8.setFont(new Font("Arial", 0, 11));
		label8.setEditable(false);
		label8.setVisible(true);
		jPanel2.add(label8);

		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		progressBar.setPreferredSize(new Dimension(100, 20));
		progressBar.setBounds(new Rectangle(13, 100, 360, 20));
		progressBar.setFont(new java.awt.Font("DialogInput", Font.PLAIN, 12));
		progressBar.setVisible(true);

		label3 = new JLabel("");
		label3.setFont(new java.awt.Font("Arial", 0, 11));

		label3.setText("Number of Files to Move:");
		label3.setBounds(new Rectangle(18, 168, 187, 20));

		label3.setVisible(true);

		label5 = new JLabel("");
		label5.setFont(new java.awt.Font("Arial", 0, 11));

		label5.setText("Number of Folders to Move:");

		label5.setBounds(new Rectangle(18, 190, 138, 20));

		label5.setVisible(true);
		jPanel2.add(label5);

		jButton3.setBounds(new Rectangle(100, 250, 79, 23));
		jButton3.setFont(new java.awt.Font("Arial", 0, 11));

		jButton3.setText(ClientApplication.cipherprop.getProperty("delete.abortBtn"));

		// The abort button is created disabled and hidden. Its handler only resets the status and
		// disposes.
		jButton3.setEnabled(false);
		jButton3.setVisible(false);
		jPanel2.add(jButton3);

		jButton3.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {

				updateStatus = new UpdateStatus();

				if (!updateStatus.setStatus(mainUI.sessInfo, "I", mainUI)) {
					log.error(mainUI.userId + "_" + mainUI.corpId
							+ "  Could not update user status.");
				}

				dispose();
			}
		});

		jButton1.setBounds(new Rectangle(200, 250, 79, 23));
		jButton1.setFont(new java.awt.Font("Arial", 0, 11));

		jButton1.setText(ClientApplication.cipherprop.getProperty("delete.startBtn"));

		jButton1.setEnabled(true);
		jButton1.setVisible(true);

		jPanel2.add(jButton1);

		jButton1.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {

				try {
					int ochoice, rchoice = 0;

					// showConfirmDialog returns 0 for YES_OPTION. Any other answer, including
					// closing the prompt, leaves the dialog unchanged.
					ochoice = JOptionPane
							.showConfirmDialog(
									null,
									"Click yes to confirm Move ,No to Cancel",
									ClientApplication.cipherprop.getProperty("window.title"),
									JOptionPane.YES_NO_OPTION);

					if (ochoice == 0) {

						// overwrite all existing file.

						rchoice = JOptionPane.showConfirmDialog(null,
								"Overwrite all existing files.",
								ClientApplication.cipherprop.getProperty("window.title"),
								JOptionPane.YES_NO_OPTION);
						if (rchoice == 0) {
							fileOverWrite = "Y";
						} else {
							fileOverWrite = "N";
						}

						// Disabling Start and Done keeps a second MoveThread from starting while
						// one runs. selectedMove re-enables only Done when it finishes.
						jButton1.setEnabled(false);
						jButton2.setEnabled(false);

						new MoveThread(MoveGUI.this).start();

					}
				} catch (Exception selectedMovex) {
					log.error("Catch exception in start button." + selectedMovex);

				}

			}
		});

		jButton2.setBounds(new Rectangle(300, 250, 79, 23));
		jButton2.setFont(new java.awt.Font("Arial", 0, 11));

		jButton2.setText(ClientApplication.cipherprop.getProperty("delete.doneBtn"));

		jButton2.setEnabled(true);
		jButton2.setVisible(true);

		jPanel2.add(jButton2);

		jPanel2.add(jLabel1, null);
		jPanel2.add(jLabel2, null);
		jPanel2.add(jLabel3, null);
		jPanel2.add(progressBar);
		jPanel2.add(jLabel5, null);
		jPanel2.add(label3);

		jButton2.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {

				// Refreshes the views that match the category before the status reset. RestoreTree
				// refreshes both mainUI.mt and mainUI.ld.
				if (Catg.equals("TypesTree")) {

					mainUI.typesTree.afterDone();

				} else if (Catg.equals("RestoreTree")) {

					mainUI.mt.afterDone();
					mainUI.ld.afterDone();

				}

				updateStatus = new UpdateStatus();

				if (!updateStatus.setStatus(mainUI.sessInfo, "I", mainUI)) {
					log.error(mainUI.userId + "_" + mainUI.corpId
							+ "  Could not update user status.");
				}

				dispose();
			}
		});

		this.jPanel2.setVisible(true);

	}

	public void close() {

		this.dispose();
	}

	/**
	 * Shows a 300x110 waiter4TreeMotion window centred on the screen. On a 1920x1080 screen, x =
	 * (1920-300)/2 = 810 and y = (1080-110)/2 = 485. Any exception is printed and nothing is
	 * shown.
	 */
	public void afterDone() {
		try {

			mainUI.lookandfeel();
			waiter4TreeMotion motion = new waiter4TreeMotion(mainUI, "RT");

			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Dimension screensize = toolkit.getScreenSize();
			int x = (screensize.width - 300) / 2;
			int y = (screensize.height - 110) / 2;
			motion.setLocation(x, y);
			motion.setSize(300, 110);
			motion.setVisible(true);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * cancel runs before the superclass handling, so the status update happens whenever the user
	 * closes the window.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			cancel();
		}
		super.processWindowEvent(e);
	}

	/**
	 * Common exit path for the close box and for actionPerformed. Sets status "I" and logs on
	 * failure, but disposes either way.
	 */
	void cancel() {

		updateStatus = new UpdateStatus();

		if (!updateStatus.setStatus(mainUI.sessInfo, "I", mainUI)) {
			log.error(mainUI.userId + "_" + mainUI.corpId + "  Could not update user status.");
		}

		dispose();
	}

	private Vector remoteDataList;

	private RestoreTreeNode rootNode;

	public int inc = 0;

	public int inc1 = 0;

	boolean deleteFileSelectedFlag = false;

	public int incr = (32 * 1024);

	DataOutputStream dos;

	DataInputStream dis;

	boolean infoTree;

	/**
	 * Stores the root, remote list and session without collecting anything. pathVector and
	 * movingHsh stay empty until load runs.
	 */
	public void load1(RestoreTreeNode rtnParam, Vector vs1, SessionInfo sessnInfo) {

		rootNode = rtnParam;

		remoteDataList = vs1;
		this.sessInfo = sessnInfo;

	}

	/**
	 * Must run before the start button is used, because selectedMove works only from what
	 * collectSelected gathers here. The walk starts from the root of the tree that belongs to the
	 * category, not from rtnParam. jLabel2 receives the number of file entries in pathVector;
	 * folders are not counted there.
	 */
	public void load(RestoreTreeNode rtnParam, Vector vs1, SessionInfo sessnInfo) {

		rootNode = rtnParam;

		remoteDataList = vs1;
		this.sessInfo = sessnInfo;

		if (Catg.equals("RestoreTree")) { // move from Restore Tree

			collectSelected((RestoreTreeNode) (mainUI.ld.tree.getModel().getRoot()),
					pathVector, hashMap);

		} else if (Catg.equals("TypesTree")) { // move from TypeTree

			collectSelected((RestoreTreeNode) (mainUI.typesTree.RTTr1.getModel().getRoot()),
					pathVector, hashMap);
		}

		jLabel2.setText("" + (pathVector.size()));

		deleteFileSelectedFlag = true;

	}

	/**
	 * Doubles every backslash, so a\b becomes a\\b. All other characters are copied unchanged.
	 */
	public String formatStringSlash(String name) {
		StringBuffer sbuf = new StringBuffer();
		char[] ch;
		ch = name.toCharArray();
		int len = ch.length;
		for (int i = 0; i < len; i++) {
			switch (ch[i]) {
			case '\\':
				sbuf.append("\\\\");
				break;
			default:
				sbuf.append(ch[i]);
				break;
			}
		}
		return sbuf.toString();
	}

	/**
	 * Replaces each backslash with a forward slash, so \a\b becomes /a/b.
	 */
	public String formatStringSlashLinux(String name) {
		StringBuffer sbuf = new StringBuffer();
		char[] ch;
		ch = name.toCharArray();
		int len = ch.length;
		for (int i = 0; i < len; i++) {
			switch (ch[i]) {
			case '\\':
				sbuf.append("/");
				break;
			default:
				sbuf.append(ch[i]);
				break;
			}
		}
		return sbuf.toString();
	}

	/**
	 * StringTokenizer skips empty tokens, so leading or doubled backslashes do not count. The
	 * first two tokens are dropped, the third gets ':' appended, and the rest are joined with
	 * backslashes. For \x\y\C\dir\f.txt the tokens are x, y, C, dir, f.txt, giving C:\dir\f.txt.
	 * Fewer than three tokens gives "".
	 */
	public String getFormattedPath(String path) {
		String fmtdPath = "";
		int count = 0;
		StringTokenizer st = new StringTokenizer(path, "\\");
		while (st.hasMoreTokens()) {

			if (count >= 2) {
				if (count == 2) {
					fmtdPath = fmtdPath + st.nextToken() + ":";
				} else {
					fmtdPath = fmtdPath + "\\" + st.nextToken();
				}
			} else {
				st.nextToken();
			}
			count = count + 1;

		}
		return fmtdPath;
	}

	/**
	 * The reverse of formatStringSlashLinux: each forward slash becomes a backslash.
	 */
	public String formatStringSlashLinux1(String name) {
		StringBuffer sbuf = new StringBuffer();
		char[] ch;
		ch = name.toCharArray();
		int len = ch.length;
		for (int i = 0; i < len; i++) {
			switch (ch[i]) {
			case '/':
				sbuf.append("\\");
				break;
			default:
				sbuf.append(ch[i]);
				break;
			}
		}
		return sbuf.toString();
	}

	/**
	 * Like getFormattedPath but drops only one token. \x\C\dir becomes C:\dir.
	 */
	public String getFormattedPath1(String path) {
		String fmtdPath = "";
		int count = 0;
		StringTokenizer st = new StringTokenizer(path, "\\");

		while (st.hasMoreTokens()) {

			if (count >= 1) {
				if (count == 1) {
					fmtdPath = fmtdPath + st.nextToken() + ":";
				} else {
					fmtdPath = fmtdPath + "\\" + st.nextToken();
				}
			} else {
				st.nextToken();
			}
			count = count + 1;

		}
		return fmtdPath;
	}

	/**
	 * Splits on '/' and drops the first two tokens. The rest are joined with the platform
	 * File.separator, with no drive colon. On Windows, /a/b/c/d becomes c\d.
	 */
	public String getFormattedPath21(String path21) {
		String fmtdPath21 = "";
		int count21 = 0;
		StringTokenizer st = new StringTokenizer(path21, "/");

		while (st.hasMoreTokens()) {

			if (count21 >= 2) {
				if (count21 == 2) {
					fmtdPath21 = fmtdPath21 + st.nextToken() + "";
				} else {
					fmtdPath21 = fmtdPath21 + File.separator + st.nextToken();
				}
			} else {
				st.nextToken();
			}
			count21 = count21 + 1;

		}
		return fmtdPath21;
	}

	/**
	 * Splits on backslashes, drops the first two tokens and rejoins the rest with backslashes,
	 * with no colon. \x\y\dir\f becomes dir\f.
	 */
	public String getFormattedPath5(String path5) {
		String fmtdPath5 = "";
		int count5 = 0;
		StringTokenizer st = new StringTokenizer(path5, "\\");

		while (st.hasMoreTokens()) {

			if (count5 >= 2) {
				if (count5 == 2) {
					fmtdPath5 = fmtdPath5 + st.nextToken() + "";
				} else {
					fmtdPath5 = fmtdPath5 + "\\" + st.nextToken();
				}
			} else {
				st.nextToken();
			}
			count5 = count5 + 1;

		}
		return fmtdPath5;
	}

	/**
	 * Same steps as getFormattedPath21: drop the first two '/'-separated tokens and join the rest
	 * with File.separator.
	 */
	public String getFormattedPath2(String path2) {
		String fmtdPath2 = "";
		int count2 = 0;
		StringTokenizer st = new StringTokenizer(path2, "/");

		while (st.hasMoreTokens()) {

			if (count2 >= 2) {
				if (count2 == 2) {
					fmtdPath2 = fmtdPath2 + st.nextToken() + "";
				} else {
					fmtdPath2 = fmtdPath2 + File.separator + st.nextToken();
				}
			} else {
				st.nextToken();
			}
			count2 = count2 + 1;

		}
		return fmtdPath2;
	}

	/**
	 * Same steps as getFormattedPath5. \a\b\c becomes c, and a path with two or fewer tokens
	 * becomes "".
	 */
	public String getFormattedPath3(String path) {
		String fmtdPath = "";
		int count = 0;
		StringTokenizer st = new StringTokenizer(path, "\\");
		while (st.hasMoreTokens()) {

			if (count >= 2) {
				if (count == 2) {
					fmtdPath = fmtdPath + st.nextToken() + "";
				} else {
					fmtdPath = fmtdPath + "\\" + st.nextToken();
				}
			} else {
				st.nextToken();
			}
			count = count + 1;

		}
		return fmtdPath;
	}

	/**
	 * Runs on MoveThread, not on the button's thread. The progress bar counts movingHsh entries;
	 * with three entries the maximum is 3 and the value goes 1, 2, 3. An entry whose value is
	 * neither "Directory" nor "File" opens no dialog but still advances the bar.
	 */
	public void selectedMove() {
		int s = 0;

		if (!movingHsh.isEmpty()) {

			progressBar.setValue(0);
			progressBar.setMaximum(movingHsh.size());

			for (Iterator it = movingHsh.keySet().iterator(); it.hasNext();) {
				Object obj = it.next();
				Object val = movingHsh.get(obj);
				String filetoDel = obj.toString();
				String dirext = mainUI.getExtension(filetoDel);
				String direct = val.toString();
				// For the restore tree, paths are passed raw with ".txt" as the extension
				// argument. For the types tree, both source and destination go through
				// getconvertCats, and the file's own extension is passed.
				if (Catg.equals("RestoreTree")) { // move from Restore Tree

					if (direct.equals("Directory")) { // if folder
						new MoveTreeDialog(mainUI, mainUI.ld, filetoDel, "D", ".txt", Dest,
								fileOverWrite);

					} else if (direct.equals("File")) { // if file

						new MoveTreeDialog(mainUI, mainUI.ld, filetoDel, "F", ".txt", Dest,
								fileOverWrite);

					}
				} else if (Catg.equals("TypesTree")) { // move from TypeTree

					if (direct.equals("Directory")) { // if folder

						new MoveTreeDialog(mainUI, mainUI.typesTree, mainUI.getconvertCats(filetoDel), "D",
								dirext, mainUI.getconvertCats(Dest), fileOverWrite);

					} else if (direct.equals("File")) { // if file

						new MoveTreeDialog(mainUI, mainUI.typesTree, mainUI.getconvertCats(filetoDel), "F",
								dirext, mainUI.getconvertCats(Dest), fileOverWrite);

					}
				}

				// Updated after the MoveTreeDialog for that entry has been constructed, so it
				// names the item just handled.
				label8.setText("Original Location: " + filetoDel + "\nDestination: "
						+ mainUI.getconvertCats(Dest) + "\nFile name: "+ new File(filetoDel).getName());

				s++;

				progressBar.setValue(s);

			}

		}

		mainUI.moveTree.movegui = false;

		// Only files in pathVector lose their signature files. In the restore-tree case, folders
		// go only into movingHsh, so files inside a moved folder are not covered by this loop. In
		// the types-tree case, collectRemoteFiles adds those files to pathVector.
		for (int i2 = 0; i2 < pathVector.size(); i2++) {
			vecArr = (ArrayList) pathVector.elementAt(i2);

			// remove the signature files of each moved file
			new File(mainUI.model.sigDir + File.separator + vecArr.get(3) + "Info").delete();
			new File(mainUI.model.sigDir + File.separator + vecArr.get(3) + ".sig").delete();

		}

		jButton2.setEnabled(true);

	}

	/**
	 * Holds the dialog and calls selectedMove once. It is started from the Start handler after
	 * fileOverWrite has been set.
	 */
	static class MoveThread extends Thread {
		private final MoveGUI moveGui;

		MoveThread(MoveGUI mg) {
			moveGui = mg;
		}

		public void run() {
			moveGui.selectedMove();
		}
	}

	/**
	 * Recurses through the children. A child whose leaf() is true is treated as a folder; any
	 * other child is treated as a file. A selected folder (sel() == 1) is recorded as "Directory"
	 * and not descended into. An unselected folder is searched recursively. An unselected file is
	 * skipped.
	 */
	private void collectSelected(RestoreTreeNode node, Vector pathVector, HashMap hashMap) {

		if (Catg.equals("RestoreTree")) { // Move From Restore Tree

			for (Enumeration e = node.children(); e.hasMoreElements();) {
				RestoreTreeNode rtn2 = (RestoreTreeNode) e.nextElement();

				if (rtn2.leaf()) {

					if (rtn2.sel() == 1) { // if Folder is selected

						movingHsh.put(rtn2.path(), "Directory");
						dirCount++;
					} else {
						collectSelected(rtn2, pathVector, hashMap);
					}

				} else {

					if (rtn2.sel() == 1) { // if file is selected

						arrList = new ArrayList();
						arrList.add(rtn2.path());
						arrList.add(Long.toString(rtn2.length()));
						arrList.add(rtn2.id());
						arrList.add(rtn2._signature);
						arrList.add(rtn2._versions);
						totalSize = totalSize.add(new BigDecimal(Long.toString(rtn2.length())));
						pathVector.addElement(arrList);
						hashMap.put(rtn2.path(), rtn2);

						movingHsh.put(rtn2.path(), "File");
					}
				}

			}

			// Runs at the end of every recursion level. The outermost call writes last, so the
			// label ends with the full folder count.
			jLabel1.setText("" + dirCount);

			jButton2.setEnabled(true);
		} else { // Move from TypeTree

			// The types-tree branch also expands each selected folder through collectRemoteFiles.
			// File entries store the getconvertCats path in pathVector but use the raw tree path
			// as the key in hashMap and movingHsh.
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				RestoreTreeNode rtn2 = (RestoreTreeNode) e.nextElement();

				if (rtn2.leaf()) {
					if (rtn2.sel() == 1) { // if folder selected
						System.out.println("rtn2  " + rtn2.path());

						movingHsh.put(rtn2.path(), "Directory");
						collectRemoteFiles(rtn2, pathVector, hashMap);
						dirCount++;
					} else {
						collectSelected(rtn2, pathVector, hashMap);
					}
				} else {
					if (rtn2.sel() == 1) { // if file is selected
						System.out.println("rtn2  " + rtn2.path());

						arrList = new ArrayList();
						String aa1 = rtn2.path();
						String aa2 = mainUI.getconvertCats(aa1);

						arrList.add(aa2);
						arrList.add(Long.toString(rtn2.length()));
						arrList.add(rtn2.id());
						arrList.add(rtn2._signature);
						arrList.add(rtn2._versions);
						totalSize = totalSize.add(new BigDecimal(Long.toString(rtn2.length())));
						pathVector.addElement(arrList);
						hashMap.put(rtn2.path(), rtn2);

						System.out.println("vs.getconvertCats(rtn2.path())"
								+ mainUI.getconvertCats(rtn2.path()));
						movingHsh.put(rtn2.path(), "File");

					}
				}

			}

		}

	}

	/**
	 * Adds each remote entry whose path starts with the folder's path, compared as a plain string
	 * prefix, and not already present in hashMap. An empty size string adds nothing to totalSize.
	 * Any other size string that BigDecimal cannot parse throws NumberFormatException.
	 */
	private void collectRemoteFiles(RestoreTreeNode rtn2, Vector pathVector, HashMap hashMap) {
		String fileName, fileSize, id, signature = "";
		if (Catg.equals("RestoreTree")) {

			String path = rtn2.path();
			// A path beginning with a backslash is switched to forward slashes so it can be
			// compared with the remote data paths.
			if (path.startsWith("\\")) {
				path = path.replace('\\', '/');
			}

			for (int i = 0; i < remoteDataList.size(); i++) {
				RemoteData rd = (RemoteData) remoteDataList.elementAt(i);
				fileName = rd.path();
				fileSize = rd.length();
				id = rd.id();
				signature = rd._signature();
				if (fileName.startsWith(path) && (!hashMap.containsKey(fileName))) {
					arrayList = new ArrayList();

					arrayList.add(fileName);
					arrayList.add(fileSize);
					arrayList.add(id);
					arrayList.add(signature);
					arrayList.add(rd.version());
					if (!fileSize.equals(""))
						totalSize = totalSize.add(new BigDecimal(fileSize));
					pathVector.addElement(arrayList);
					hashMap.put(fileName, new RestoreTreeNode(new File(fileName), true, true));
				}
			}

		} else if (Catg.equals("TypesTree")) {

			// Only the selected children of the folder are matched. Each one rescans the whole
			// remote list, so the cost is the number of selected children times the remote list
			// size.
			for (Enumeration e = rtn2.children(); e.hasMoreElements();) {
				RestoreTreeNode rtn1 = (RestoreTreeNode) e.nextElement();
				if (rtn1.sel() == 1) {
					String path1 = rtn1.path();
					String path = (mainUI.getconvertCats(path1));
					if (path.startsWith("\\")) {
						path = path.replace('\\', '/');
					}
					for (int i = 0; i < remoteDataList.size(); i++) {
						RemoteData rd = (RemoteData) remoteDataList.elementAt(i);

						String fileName1 = rd.path();
						fileName = (mainUI.getconvertCats(fileName1));

						fileSize = rd.length();
						id = rd.id();
						signature = rd._signature();
						if (fileName.startsWith(path) && (!hashMap.containsKey(fileName))) {

							arrayList = new ArrayList();

							arrayList.add(fileName);
							arrayList.add(fileSize);
							arrayList.add(id);
							arrayList.add(signature);
							arrayList.add(rd.version());
							if (!fileSize.equals(""))
								totalSize = totalSize.add(new BigDecimal(fileSize));
							pathVector.addElement(arrayList);
							hashMap.put(fileName, new RestoreTreeNode(new File(fileName), true, true));
						}
					}
				}
			}
		}

	}

	/**
	 * Any action event delivered through this dialog's own listener cancels: it resets the status
	 * and closes the dialog.
	 */
	public void actionPerformed(ActionEvent event) {
		cancel();
	}

	/**
	 * Empty body: calling it has no effect.
	 */
	void jButton4_actionPerformed(ActionEvent e) {

	}
}
