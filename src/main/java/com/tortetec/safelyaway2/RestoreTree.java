/*
 * Builds a Swing JTree of backed-up paths fetched from the server and fills it in as nodes are
 * expanded, showing a small "Initializing" window while the first level loads. run(), started by
 * load(), must call Tree() first, because Tree() creates the tree, its hidden root and nodeMap.
 * updateTree() then posts two length-prefixed strings to retrievechild.htm, hands the reply stream
 * to RemoteTreeXML and calls treeStart() to add top-level nodes from the BTverV1 path list and the
 * BTv1 RemoteData list. Expanding a childless node goes either straight to treeRestoreExpand() and
 * expandNode(), which scan the same two lists for entries under the node's path, or to a
 * WaitingDialog that is given the event. nodeMap, keyed by path string, is shared by all these
 * steps so each path gets a single node, and the other request methods use the same
 * int-length-plus-bytes framing that readPrefixed() reads back.
 */
package com.tortetec.safelyaway2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.Vector;

import javax.crypto.SecretKey;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Category;

public class RestoreTree extends Thread {

	JPopupMenu m_popup = new JPopupMenu ();

	/**
	 * Cleared by afterDone() together with searchFileFields and srcfile; the two constructor
	 * numbers are its initial capacity and its growth step.
	 */
	Vector finVec= new Vector(35678,35678);
	/**
	 * Directory node names collected by expandNode, each stored with the same string as key and
	 * value; emptied by afterDone().
	 */
	Hashtable searchFileFields = new Hashtable();
	/**
	 * Leaf node names collected by expandNode in the same way as searchFileFields; emptied by
	 * afterDone().
	 */
	Hashtable srcfile = new Hashtable();
	String renameResult="";
	Action m_action;
	TreePath m_clickedPath;
	boolean check;
	List dirlist=null;							
	List blklist=null;
	List verlist=null;						
	List blockList=null;		
	WaitingDialog waiterDialog;
	RemoteTreeXML remoteXml;
	String nodePath="";
	private final Timer timer = new Timer();	
	public SessionInfo sessInfo;
	boolean threadjob=false;
	PanelTree panelTree;
	TreeCellRenderer render;
	Object[] willExpandOptions = { "Cancel Expansion", "Expand" };
	String willExpandText = "A branch node is about to be expanded.\n"
			+ "Click \"Cancel Expansion\" to prevent it.";
	String willExpandTitle = "Tree Will Expand";
	GetConnection conn = new GetConnection();

	Category log = Category.getInstance(MainUI.class.getName());
	/**
	 * When true, the waiting dialogs are created but left hidden, and expandNode adds only one
	 * level of children instead of recursing through the whole subtree; treeRestoreExpand resets
	 * it to false.
	 */
	boolean firstLog=false;
	/**
	 * Like firstLog, makes expandNode add a single level; expandNode clears it after that insert,
	 * so it affects only the next expansion.
	 */
	boolean afterDone=false;
    MainUI mainUI;
	DataInputStream inputStream;
	DataOutputStream outputStream;
	RestoreTreeNode node2;
	/**
	 * The hidden VIRTUAL_ROOT node created in Tree(); treeStart inserts the top-level entries
	 * under it.
	 */
	RestoreTreeNode treeRoot;
	RestoreTreeMotion treeMotion;
	JFrame frame;
	JPanel panel;
	JProgressBar progressBar;

	JCheckBox authCheckBox;
	JCheckBox backupCheckBox;
	JCheckBox restoreCheckBox;
	/**
	 * Maps a path string to its RestoreTreeNode, so a path seen in both vectors, or seen again on
	 * a later expansion, yields one node. It is created at the end of Tree(), so treeStart and
	 * expandNode throw NullPointerException if Tree() has not run.
	 */
	HashMap nodeMap;
	/**
	 * Scratch tokenizer and token shared by treeStart and expandNode; each use reads its token
	 * before any recursive call reassigns them.
	 */
	StringTokenizer tokenizer;
	String token;
	JScrollPane scrollPane;
	JTree tree;
	/**
	 * BTv1 holds RemoteData records (path, sizes, time, signature, block info) that become folder
	 * and file nodes; updateTree replaces it with a new vector.
	 */
	public Vector BTv1;
	public Vector BTv2;
	public Vector BTv3;
	public Vector BTv4;
	public Vector BTv5;
	public Vector BTv6;
	public Vector BTv7;
	public Vector BTv8;
	/**
	 * BTverV1 holds entries read through toString() as paths; treeStart and expandNode derive
	 * folder nodes from it before scanning BTv1.
	 */
	public Vector BTverV1;
	public Vector BTverV2;
	public Vector BTverV3;
	public Vector Bacv1;
	public Vector Bacv2;
	public Vector Bacv3;
	public Vector Bacv4;
	public List blkInfo;
	public Hashtable hashBlks;
	LinkedList linkedlist1 = new LinkedList();

	public int inc=0;
	public int inc1=0;

	boolean infoTree;
	String phrase;
	String algorithm;
	int iterations;
	KeySpec keySpec;
	SecretKey key;

	/**
	 * Used as both the initial capacity and the growth step of the four vectors built in
	 * updateTree, so each starts with room for 3,276,800 elements.
	 */
	public int incr = 3276800;

	public RestoreTree(MainUI mainUI) {
		this.mainUI = mainUI;
	}

	/**
	 * Starts this thread, so the whole initialization in run() happens off the caller's thread.
	 */
	public void load() {
		start(); // run()
	}

	/**
	 * Shows the progress window, builds the tree, loads the top level from the server and then
	 * hands over to the main window. An exception is only printed and skips the hide step, so the
	 * progress window stays visible.
	 */
	public void run() {
		try {
			frame = new JFrame();
			panel = new JPanel();
			frame.getContentPane().add(panel);
			frame.setResizable(false);
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.setTitle(" Initializing");
			frame.setIconImage(Toolkit.getDefaultToolkit().getImage(
					new URL("http://" + mainUI.model.ipAddress
							+ "/ciphersync/images/safer.png")));
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres on a 400-pixel box; on a 1920 by 1080 screen this gives (1920-400)/2 = 760
			// and (1080-400)/2 = 340.
			frame
					.setLocation((screenSize.width - 400) / 2,
							(screenSize.height - 400) / 2);

			// With a null layout every child below must be placed with setBounds.
			panel.setLayout(null);
			panel.setFont(new java.awt.Font("Dialog", 0, 12));
			frame.setSize(400, 250);
			frame.setVisible(true);

			JLabel label = new JLabel();
			label.setText("Initializing. Please wait......");
			label.setOpaque(true);
			label.setHorizontalAlignment(SwingConstants.LEFT);
			panel.add(label);
			label.setForeground(Color.black);
			label.setBounds(10, 5, 390, 20);

			// Authentication starts ticked; updateTree ticks the backup box when it begins
			// loading.
			authCheckBox = new JCheckBox("Authentication", true);
			backupCheckBox = new JCheckBox("Loading backup information", false);
			restoreCheckBox = new JCheckBox("Intializing Restore and Delete",
					false);

			authCheckBox.setBounds(10, 30, 200, 20);
			authCheckBox.setEnabled(false);

			backupCheckBox.setBounds(10, 60, 200, 20);
			backupCheckBox.setEnabled(false);

			restoreCheckBox.setBounds(10, 90, 200, 20);
			restoreCheckBox.setEnabled(false);

			progressBar = new JProgressBar();
			progressBar.setIndeterminate(true);
			panel.add(progressBar);
			progressBar.setBounds(18, 110, 350, 20);
			progressBar.setFont(new java.awt.Font("DialogInput", 0, 12));

			// Tree() must come first: it creates tree, treeRoot and nodeMap, which updateTree and
			// treeStart use.
			Tree();
			updateTree("baselevel", "remoteTree11");

			panelTree = new PanelTree( mainUI);

			panelTree.RestoreFolders(mainUI.RestorePanel);

			// The root is hidden, so row 0 is the first top-level node; expanding it fires the
			// will-expand listener set up in Tree().
			tree.expandRow(0);

			mainUI.mt.load();

			frame.setVisible(false);
			mainUI.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the three search collections and shows a waiter4TreeMotion dialog centred for its 300
	 * by 110 size, hidden when firstLog is true. It does not touch the afterDone field of the same
	 * name.
	 */
	public void afterDone() {
		try {
			mainUI.lookandfeel();

			searchFileFields.clear();
			srcfile.clear();
			finVec.clear();

			waiter4TreeMotion treeWaiter = new waiter4TreeMotion( mainUI, "RT");
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			treeWaiter.setLocation((screenSize.width - 300) / 2,
					(screenSize.height - 110) / 2);
			treeWaiter.setSize(300, 110);
			if (!firstLog)
				treeWaiter.setVisible(true);
			else
				treeWaiter.setVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts str then str1 to retrievechild.htm with the session in mainUI.sessInfo and returns the
	 * length-prefixed reply. Any I/O or framing error gives null instead of an exception.
	 */
	public String ServerXml(String str, String str1) {
		String retVal = "";
		try {
			String strnew = str1;
			final URLConnection conn1 = conn.getURLConnection( mainUI.sessInfo,
					"http://" + mainUI.model.ipAddress
							+ "/ciphersync/retrievechild.htm");
			HttpURLConnection huc = (HttpURLConnection) conn1;
			// Send a request
			DataOutputStream outputStream = new DataOutputStream(conn1
					.getOutputStream());

			// Each string goes out as a 4-byte big-endian length followed by its bytes in the
			// platform default charset, e.g. "abc" is sent as 00 00 00 03 and then its three
			// bytes.
			byte[] b = str.getBytes();
			outputStream.writeInt(b.length);
			outputStream.write(b, 0, b.length);
			outputStream.flush();

			byte[] b1 = strnew.getBytes();
			outputStream.writeInt(b1.length);
			outputStream.write(b1, 0, b1.length);
			outputStream.flush();
			outputStream.close();
			try {
				// A 302 is treated as a session timeout: the user gets message 19, but the method
				// still goes on to read the body.
				if (huc.getResponseCode() == 302) {
					log.info( "  Session timeout.");
					Dialog.message( 19);
				}
				DataInputStream in = new DataInputStream(conn1
						.getInputStream());
				byte[] msg2 = readPrefixed(in);
				// ISO-8859-1 maps each byte to exactly one char, so no reply byte is lost in the
				// conversion.
				retVal = new String(msg2, "ISO8859-1");
				in.close();

			} catch (Exception e) {
				e.printStackTrace();
				log.error("  Problem in checking pwds." + e);
				return null;
			}
		} catch (Exception e) {
			log.error("Problem connecting to server." + e);
			e.printStackTrace();
			return null;
		}
		return retVal;
	}

	/**
	 * Same exchange as ServerXml with a single string; also returns null on failure.
	 */
	public String ServerXml1(String str) {
		String retVal = "";
		try {
			String strnew = str;
			final URLConnection conn1 = conn.getURLConnection( mainUI.sessInfo,
					"http://" + mainUI.model.ipAddress
							+ "/ciphersync/retrievechild.htm");
			HttpURLConnection huc = (HttpURLConnection) conn1;
			// Send a request
			DataOutputStream outputStream = new DataOutputStream(conn1
					.getOutputStream());

			byte[] b = strnew.getBytes();
			outputStream.writeInt(b.length);
			outputStream.write(b, 0, b.length);
			outputStream.flush();
			outputStream.close();
			try {
				if (huc.getResponseCode() == 302) {
					log.info( "  Session timeout.");
					Dialog.message( 19);
				}
				DataInputStream in = new DataInputStream(conn1
						.getInputStream());
				byte[] msg2 = readPrefixed(in);
				retVal = new String(msg2, "ISO8859-1");
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				log.error("  Problem in checking pwds." + e);
				return null;
			}
		} catch (Exception e) {
			log.error("Problem connecting to server." + e);
			e.printStackTrace();
			return null;
		}
		return retVal;
	}

	/**
	 * Builds the JTree inside a watermark scroll pane, attaches the popup, renderer, motion and
	 * will-expand listeners and sets a hidden VIRTUAL_ROOT root. It must run before updateTree,
	 * since it creates nodeMap.
	 */
	public void Tree() {
		ScrollPaneWatermark scrollPane1 = new ScrollPaneWatermark();
		// A failed badge URL is ignored; the tree is still built without it.
		try {
			scrollPane1.setForegroundBadge(new URL("http://"
					+ mainUI.model.ipAddress + "/ciphersync/images/fg.png"));
		} catch (IOException e) {
		}
		scrollPane = new JScrollPane();
		tree = new JTree();
		tree.remove(m_popup);
		scrollPane.setRequestFocusEnabled(false);

		scrollPane.setDoubleBuffered(true);
		scrollPane.setAutoscrolls(false);
		scrollPane.setOpaque(true);
		tree.setBounds(0, 0, 435, 390);
		scrollPane.setBounds(1, 0, 445, 398);

		tree.setRootVisible(false);

		tree.setRowHeight(19);
		tree.setShowsRootHandles(true);
		tree.setDoubleBuffered(true);
		tree.setToolTipText("Getting the tree view");
		tree.setAutoscrolls(true);
		tree.setBorder(null);
		scrollPane1.setView(tree);
		scrollPane.setBorder(null);

		// The watermark pane becomes the viewport and the tree is its view.
		scrollPane.setViewport(scrollPane1);

		scrollPane.getViewport().add(tree);

		tree.addMouseListener(new RestorePopup(this, tree));
		render = new RestoreCellRender();
		tree.setCellRenderer(render);

		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.putClientProperty("JTree.lineStyle", "Angled");

		DefaultTreeModel restoreTree = (DefaultTreeModel) tree.getModel();

		// The root's name never shows because the root is hidden; top-level entries become its
		// children.
		node2 = new RestoreTreeNode(new File("VIRTUAL_ROOT"), true, true);
		restoreTree.setRoot(node2);
		treeRoot = node2;

		treeMotion = new RestoreTreeMotion(tree);

		tree.addMouseListener(treeMotion);
		tree.addMouseMotionListener(treeMotion);
		tree.getSelectionModel().addTreeSelectionListener(treeMotion);

		// Children are fetched only on first expansion: a node that already has children expands
		// with no rescan.
		tree.addTreeWillExpandListener(new TreeWillExpandListener() {

			public void treeWillExpand(TreeExpansionEvent e)
					throws ExpandVetoException {
				tree.setCellRenderer(render);

				DefaultTreeModel restoreTree = (DefaultTreeModel) tree
						.getModel();

				RestoreTreeNode node = (RestoreTreeNode) e.getPath()
						.getLastPathComponent();

				if (node.getChildCount() > 0) {
					return;
				}
				// Nodes whose sel() is 1 and "Versions..." nodes are expanded on this thread; any
				// other node is passed with the event to a WaitingDialog.
				if ((node.sel()==1) || (node.getUserObject().toString().startsWith("Versions"))) {
					treeRestoreExpand(e);
				}
				else{
					try {
						mainUI.lookandfeel();
						waiterDialog = new WaitingDialog( mainUI, e, "rt");
						Dimension screenSize = Toolkit.getDefaultToolkit()
								.getScreenSize();
						waiterDialog.setLocation((screenSize.width - 300) / 2,
								(screenSize.height - 110) / 2);
						waiterDialog.setSize(300, 110);
						// With firstLog set the dialog is still created but never shown.
						if (!firstLog)
							waiterDialog.setVisible(true);
						else
							waiterDialog.setVisible(false);

					} catch (Exception el) {
						el.printStackTrace();

					}

				}
			}

			public void treeWillCollapse(TreeExpansionEvent e) {

			}
		});

		nodeMap = new HashMap();

	}

	/**
	 * Sends newname, oldpath and oldname, in that order, to the rename URL using model.sess1 and
	 * returns the decoded reply. On any error it prints the trace and returns the initial empty
	 * string.
	 */
	public String sendRenameReq( String oldpath, String oldname,
			String newname) {
		String ret = "";

		try {

			URLConnection conn1 = conn.getURLConnection( mainUI.model.sess1,
					mainUI.model.reName_URL);
			HttpURLConnection huc4 = (HttpURLConnection) conn1;

			DataOutputStream outputStream = new DataOutputStream(conn1
					.getOutputStream());

			byte[] byte1 = newname.getBytes();
			outputStream.writeInt(byte1.length);
			outputStream.write(byte1, 0, byte1.length);
			outputStream.flush();

			byte[] byte2 = oldpath.getBytes();
			outputStream.writeInt(byte2.length);
			outputStream.write(byte2, 0, byte2.length);
			outputStream.flush();

			byte[] byte3 = oldname.getBytes();
			outputStream.writeInt(byte3.length);
			outputStream.write(byte3, 0, byte3.length);
			outputStream.flush();
			outputStream.close();

			if (huc4.getResponseCode() == 302) {
				log.info( " Session timeout. ");
				Dialog.message( 19);
			}
			DataInputStream inputStream = new DataInputStream(conn1
					.getInputStream());
			byte[] byte6 = readPrefixed(inputStream);

			ret = new String(byte6, "ISO8859-1");

			inputStream.close();

		} catch (Exception el) {
			el.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reads one reply frame: a 4-byte big-endian length from readInt, then exactly that many
	 * bytes; a length of 0 gives an empty array.
	 */
	private static byte[] readPrefixed(DataInputStream in) throws IOException {
		int len = in.readInt();
		// A negative length is rejected with IOException before any buffer is sized.
		if (len < 0) {
			throw new IOException("Invalid length: " + len);
		}
		// Capacity is capped at 8192 so a large announced length does not allocate its full size
		// before the bytes arrive; the stream grows as data comes in.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
		byte[] buf = new byte[8192];
		int remaining = len;
		while (remaining > 0) {
			// read may return fewer bytes than asked, so the loop runs until the announced length
			// is met; e.g. a length of 20000 takes at least three reads, at most 8192, 8192 and
			// 3616 bytes.
			int n = in.read(buf, 0, Math.min(buf.length, remaining));
			// A stream that ends early throws EOFException instead of returning a short array.
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Loads the top level: resets the backup vectors, posts xmlval and xmlURL to
	 * retrievechild.htm, lets RemoteTreeXML read the reply and then builds top-level nodes with
	 * treeStart. Errors are only printed.
	 */
	public void updateTree(String xmlval, String xmlURL) {
		try {
			// backup information
			long init_backup_time = System.currentTimeMillis();
			BTv1 = new Vector(incr, incr);
			BTverV1 = new Vector(incr, incr);
			BTverV2 = new Vector(incr, incr);
			BTverV3 = new Vector(incr, incr);
			hashBlks = new Hashtable();
			blkInfo = new ArrayList();
			
			// Needs run() to have created the check boxes; otherwise it throws
			// NullPointerException, which the catch below only prints.
			backupCheckBox.setSelected(true);

			inc = 0;
			inc1 = 0;
			
			URLConnection conn1 = conn.getURLConnection( mainUI.model.sess1,
					"http://" + mainUI.model.ipAddress
							+ "/ciphersync/retrievechild.htm");
			HttpURLConnection huc4 = (HttpURLConnection) conn1;

			DataOutputStream outputStream = new DataOutputStream(conn1
					.getOutputStream());

			byte[] byte1 = xmlval.getBytes();
			outputStream.writeInt(byte1.length);
			outputStream.write(byte1, 0, byte1.length);
			outputStream.flush();

			byte[] byte2 = xmlURL.getBytes();
			outputStream.writeInt(byte2.length);
			outputStream.write(byte2, 0, byte2.length);
			outputStream.flush();
			outputStream.close();

			if (huc4.getResponseCode() == 302) {
				log.info( " Session timeout. ");
				Dialog.message( 19);
			}
			log.info("Restore updatetree RC      : " + huc4.getResponseCode());

			// The reply stream is passed on unread; treeStart runs right after RemoteTreeXML's
			// constructor returns and reads BTverV1 and BTv1.
			remoteXml = new RemoteTreeXML( mainUI, this, conn1
					.getInputStream());
			treeStart();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * Adds one node per distinct first path component, from BTverV1 and then BTv1, sorts them and
	 * inserts them under treeRoot; every path starting with "/" shares one "/" node. Example of a
	 * BTverV1 entry on Linux: "C:\data\x" becomes "C:/data/x" and yields a "C:" node.
	 */
	public void treeStart() {
	    check = false;
		// check records whether the client runs Windows; expandNode also reads it, so treeStart
		// must run before any expansion.
		if(System.getProperty("os.name").startsWith("Windows")) {
		  check = true;	
		}
		
		Object obj = null;
		for (int p=0; p < BTverV1.size(); p++) {
			String path = BTverV1.elementAt(p).toString().trim();
			String conPath = path;
			// On non-Windows clients a drive-style path, with a colon after its first character,
			// has its backslashes turned into slashes so it splits on "/".
			if(!System.getProperty("os.name").startsWith("Windows")){
				if(path.indexOf(":") > 0){
					conPath = path.replace("\\", "/"); 
				}
			}
			// sending directory and filenames to createTree.
			if (conPath.startsWith("/")) {
				token = "/";
				if (!nodeMap.containsKey(token)) {
					RestoreTreeNode restoreNode = new RestoreTreeNode(
							new File(token), true, true);
					nodeMap.put(token, restoreNode);
					linkedlist1.add(restoreNode);
				}
			}
			else {
				// new File(...).getPath() normalises the path for this platform before it is split
				// on File.separator; only the first component is used here.
				tokenizer = new StringTokenizer(
						new File(conPath).getPath(),
						File.separator);
		   
				if (tokenizer.hasMoreTokens()) {

					token = tokenizer.nextToken();

					if ((!nodeMap.containsKey(token))){
						// On non-Windows clients a first token with a backslash after its first
						// character is skipped here; a BTv1 entry of that form becomes a file node
						// instead.
						if(check || (token.indexOf("\\") <= 0)){	
						final RestoreTreeNode restoreNode = new RestoreTreeNode(new File(token)	,
								true, true);
						nodeMap.put(token, restoreNode);
						linkedlist1.add(restoreNode);
						}
				}
				}
			}
		}

		// Unlike the BTverV1 loop, BTv1 paths are not converted, so on Linux "C:\data\x" stays a
		// single token and takes the file branch below.
		for (int p=0; p < BTv1.size(); p++) {
			RemoteData data = ((RemoteData) BTv1.elementAt(p));
			final String path = data.path().trim();
			String conPath = path;
			if (path.startsWith("/")) {
				token = "/";
				if (!nodeMap.containsKey(token)) {
					RestoreTreeNode restoreNode = new RestoreTreeNode(
							new File(token), true, true);
					nodeMap.put(token, restoreNode);
					linkedlist1.add(restoreNode);
				}
			}
			else {
				tokenizer = new StringTokenizer(
						new File(conPath).getPath(),
						File.separator);
		   
				if (tokenizer.hasMoreTokens()) {

					token = tokenizer.nextToken();
					if (!nodeMap.containsKey(token)){
						// a backslash path on a non-Windows client is shown as a file
						if(!check && (token.indexOf("\\") > 0)){	
							data.path();
							final String len = data.length();
					        final String mtime = data.modify();
					        final String ver = data.version();
					        final String id = data.id();
							final String clen = data.clength();
							final String slen = data.slength();
					        final String sig = data._signature();
					        final String Compress = data._compress();
							final String Checksum = data._checksum();
				    	    final String numofBlks = data._numofBlks();
				    	    final ArrayList list = data.blkInfo();
				    	    
							// The whole backslash path becomes the node's File name, with the
							// record's sizes, time, signature, id, compression, checksum and block
							// list attached.
							final RestoreTreeNode restoreNode = new RestoreTreeNode(
									new File(token),
                                    	false,TypesTree.parseLongOrZero(len),TypesTree.parseLongOrZero(clen), TypesTree.parseLongOrZero(slen),TypesTree.parseLongOrZero(mtime),sig,id,
									true,Compress,Checksum,numofBlks,list,ver);
							nodeMap.put(token, restoreNode);
							linkedlist1.add(restoreNode);
						}
						else {
							final RestoreTreeNode restoreNode = new RestoreTreeNode(
									new File(token), true, true);
							nodeMap.put(token, restoreNode);
							linkedlist1.add(restoreNode);
						}
					}
				}
			}
			obj = null;
			}
			
			// Arrays.sort on an Object[] uses natural ordering, so the nodes must be Comparable or
			// it throws ClassCastException.
			Object[] nodes = linkedlist1.toArray();
			Arrays.sort(nodes);
			// Inserting at index i after sorting keeps the children in sorted order; reload then
			// refreshes everything below the root.
			for (int i = 0; i < nodes.length; i++) {
				RestoreTreeNode restoreNode = (RestoreTreeNode) nodes[i];
						((DefaultTreeModel) tree
								.getModel()).insertNodeInto(
								restoreNode, treeRoot,
								i);
							}
						((DefaultTreeModel) tree.getModel())
								   .reload(treeRoot);
	}
   
	/**
	 * The will-expand listener calls this directly for sel()==1 and "Versions" nodes. Every branch
	 * ends in expandNode; they differ only in whether a waiter4TreeMotion dialog is shown first.
	 */
	public void treeRestoreExpand(TreeExpansionEvent evt) {
		int sel = 0;
		
		DefaultTreeModel restoreTree = (DefaultTreeModel) tree.getModel();
		TreePath treePath = evt.getPath();
		RestoreTreeNode restoreNode = (RestoreTreeNode) treePath
				.getLastPathComponent();
		sel = tree.getRowForPath(treePath);
	
		// Nodes that already have children, the "SafelyAwayPE:" node and "Versions" nodes skip the
		// dialog; firstLog is cleared so expandNode recurses unless afterDone is set.
		if ((restoreNode.getChildCount() > 0) || (restoreNode.getUserObject().toString().equals("SafelyAwayPE:")) || restoreNode.getUserObject().toString().startsWith("Versions")) {
			firstLog = false;
			expandNode(restoreNode, evt);
		}
		else if (!restoreNode.getUserObject().toString().startsWith("Versions")) {
			try {
				String parentPath = restoreNode.getUserObject().toString();
				if(parentPath.startsWith("\\")){
					parentPath = parentPath.replace("\\","/");
				}
				if(!System.getProperty("os.name").startsWith("Windows")){
					if(parentPath.indexOf(":") > 0){
						parentPath.replace("/","\\"); 
					}
				}

				// For a node without the sel() mark the wait dialog is shown unless firstLog is
				// set, and firstLog is then cleared so the scan below recurses unless afterDone is
				// set.
				if (restoreNode.sel()!=1) {
				try {
					mainUI.lookandfeel();
					waiter4TreeMotion treeWaiter = new waiter4TreeMotion(
							 mainUI, restoreNode, "rt");
					Dimension screenSize = Toolkit.getDefaultToolkit()
							.getScreenSize();
					treeWaiter.setLocation((screenSize.width - 300) / 2,
							(screenSize.height - 110) / 2);
					treeWaiter.setSize(300, 110);
					if (!firstLog) {
						treeWaiter.setVisible(true);
					}
					else {
						treeWaiter.setVisible(false);
						
					}
					firstLog = false;
				} catch (Exception el) {
					el.printStackTrace();

				}
				expandNode(restoreNode, evt);				
			}
			  else{
				 if(restoreNode.sel()== 1){
			    expandNode(restoreNode, evt);}
			  }
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return;
	}

	/**
	 * Replaces every backslash with a slash, e.g. "C:\a\b" becomes "C:/a/b"; other characters are
	 * copied unchanged.
	 */
	public String formatStringSlashLinux(String convertString) {
		StringBuffer result = new StringBuffer();
		char ch[] = convertString.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			switch (ch[i]) {
			case '\\':
				result.append("/");
				break;
			default:
				result.append(ch[i]);
				break;

			}
		}
		return result.toString();
	}

	/**
	 * Turns every slash into a backslash, e.g. "/a/b" becomes "\a\b".
	 */
	public String formatStringSlashLinux1(String convertString) {
		StringBuffer result = new StringBuffer();
		char ch[] = convertString.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			switch (ch[i]) {
			case '/':
				result.append("\\");
				break;
			default:
				result.append(ch[i]);
				break;

			}
		}
		return result.toString();
	}

	/**
	 * Drops every colon, e.g. "C:/data" becomes "C/data"; a string without colons comes back
	 * equal.
	 */
	public String formatStringColon(String convertString) {
		StringBuffer result = new StringBuffer();
		char ch[] = convertString.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			switch (ch[i]) {
			case ':':
				result.append("");
				break;
			default:
				result.append(ch[i]);
				break;

			}
		}
		return result.toString();
	}

	/**
	 * Sends nodeName as one length-prefixed string to the create-folder URL and returns the
	 * decoded reply; the input stream is closed even when the read fails, and any error leaves the
	 * empty string as the result.
	 */
	public String sendCreateReq(String nodeName) {
		String ret = "";
		try {

			URLConnection conn1 = conn.getURLConnection( mainUI.model.sess1,
					mainUI.model.createFolder_URL);
			HttpURLConnection huc = (HttpURLConnection) conn1;

			DataOutputStream outputStream = new DataOutputStream(conn1
					.getOutputStream());

			byte[] dataFromString = nodeName.getBytes();
			outputStream.writeInt(dataFromString.length);
			outputStream.write(dataFromString, 0, dataFromString.length);
			outputStream.flush();
			outputStream.close();

			if (huc.getResponseCode() == 302) {
				log.info(" Session timeout. ");
				Dialog.message( 19);
			}
			DataInputStream inputStream = new DataInputStream(conn1
					.getInputStream());
			byte[] msg;
			try {
				msg = readPrefixed(inputStream);
			} finally {
				inputStream.close();
			}

			ret = new String(msg, "ISO8859-1");

		} catch (Exception el) {
			el.printStackTrace();
		}
		return ret;
	}

	/**
	 * Finds the direct children of restoreNode by scanning each BTverV1 path and BTv1 record that
	 * starts with the node's path and creating a node for each child path not yet in nodeMap. A
	 * BTv1 record whose remainder is a single component becomes a file node; everything else
	 * becomes a folder. The children are sorted and inserted, and unless firstLog or afterDone is
	 * set each child is expanded first by a recursive call, so the whole subtree is built at once.
	 */
	private void expandNode(RestoreTreeNode restoreNode, TreeExpansionEvent event) {

		String nodePath = restoreNode.getUserObject().toString();
		if(!System.getProperty("os.name").startsWith("Windows")){
		if(nodePath.indexOf(":") > 0){
			nodePath = nodePath.replace("\\", "/"); 
		}
	}
		
		LinkedList linkedlist = new LinkedList();
		boolean db = false;
		// db marks a Windows client showing a node whose path starts with a backslash; that path
		// is then matched and split using slashes.
		if(check && nodePath.startsWith("\\"))
			 db = true;		
		// file values keep the last non-empty value read
		String len = "0";
		String mtime = "0";
		String clen = "0";
		String slen = "0";
		Object obj1=null; 
		
		if(db)
	    nodePath = nodePath.replace('\\', '/');
		
		// Only the first component of the remainder after nodePath names the child. Example on
		// Linux: node "/home" and path "/home/user/docs" give remainder "/user/docs", token "user"
		// and a folder keyed "/home/user".
		for (int p=0; p < BTverV1.size(); p++) {
			String path = BTverV1.get(p).toString();
			String conPath = path;
			if(!System.getProperty("os.name").startsWith("Windows")){
				if(path.indexOf(":") > 0){
					conPath = path.replace("\\", "/"); 
				}
			}
			
			if(conPath.startsWith(nodePath)){
		
			if(db)
				tokenizer = new StringTokenizer(conPath.substring(
						nodePath.length(), conPath.length()), "/");
			else
				tokenizer = new StringTokenizer(conPath.substring(
					nodePath.length(), conPath.length()),
				File.separator);
			
		// If the remainder starts with File.separator, the child key joins parent and token with
		// File.separator; in the else branch it joins them with "/".
		if(conPath.substring(nodePath.length(), conPath.length()).startsWith(File.separator)){
			if (tokenizer.hasMoreTokens()) {
				token = tokenizer.nextToken();
				String parent;
					// a lone root slash is dropped from the parent path
					if(db && (nodePath.length()==1))
						parent = nodePath.substring(1, nodePath.length());
					else
						parent = nodePath;
				if (!nodeMap
						.containsKey(parent + File.separator + token)) {

					final RestoreTreeNode restoreNode1 = new RestoreTreeNode(
							new File(
									parent + File.separator + token), true,
							true);
					nodeMap.put(parent + File.separator + token, restoreNode1);
					linkedlist.add(restoreNode1);
				}
			}
		}else{
			if (tokenizer.hasMoreTokens()) {
				token = tokenizer.nextToken();
				String parent;
				if(db && (nodePath.length()==1))
					parent = nodePath.substring(1, nodePath.length());
				else
				parent = nodePath;
				
					if (!nodeMap
						.containsKey(parent + "/" + token)) {
					final RestoreTreeNode restoreNode1 = new RestoreTreeNode(
							new File(
									parent + "/" + token), true,
							true);
					nodeMap.put(parent + "/" + token, restoreNode1);
					linkedlist.add(restoreNode1);
				}
				}
			}
			}
		}
		// BTv1 records give both folders (more components follow the token) and files (the token
		// is the last component).
		if(BTv1.size() > 0){
		for (int p=0; p < BTv1.size(); p++) {
			RemoteData data = ((RemoteData) BTv1.elementAt(p));
			String path = data.path().trim();
		
			String conPath = path;
			
			if (conPath.startsWith(nodePath)) {
				
				if(db)
					tokenizer = new StringTokenizer(conPath.substring(
							nodePath.length(), conPath.length()), "/");
				else
					tokenizer = new StringTokenizer(conPath.substring(
					nodePath.length(), conPath.length()),
					File.separator);
				
			if(conPath.substring(nodePath.length(), conPath.length()).startsWith(File.separator)){
				
				if (tokenizer.hasMoreTokens()) {

					token = tokenizer.nextToken();
					String parent;
						if(db && (nodePath.length()==1))
							parent = nodePath.substring(1, nodePath.length());
						else
						parent = nodePath;
					// Another token after the first means the record lies deeper, so the first
					// component is a folder; otherwise the record itself is a direct child file.
					if (tokenizer.hasMoreTokens()) {
						if (!nodeMap
								.containsKey(parent + File.separator + token)) {
							
							final RestoreTreeNode restoreNode1 = new RestoreTreeNode(
									new File(
											parent + File.separator + token),
									true, true);
							nodeMap.put(parent + File.separator + token,
									restoreNode1);
							linkedlist.add(restoreNode1);
						}
					}
					else if (!nodeMap.containsKey(parent + File.separator + token)){
						
							// Long.parseLong below throws NumberFormatException for non-numeric
							// text, which ends this expandNode call before any child is inserted.
							if((data.length()!=null) && (!data.length().equals("")))
								len = data.length();
						
							if((data.modify()!=null) && (!data.modify().equals("")))
								mtime = data.modify();
						final String ver = data.version();
				        final String id = data.id();
						if((data.clength()!=null) && (!data.clength().equals("")))
							clen = data.clength();
						if((data.slength()!=null) && (!data.slength().equals("")))
							slen = data.slength();
						final String sig = data._signature();
						final String Compress = data._compress();
						final String Checksum = data._checksum();
			    	    final String numofBlks = data._numofBlks();
			    	    final ArrayList list = data.blkInfo();
				         final RestoreTreeNode restoreNode1 = new RestoreTreeNode(
								  new File(parent + File.separator + token),
								false, Long.parseLong(len),Long.parseLong(clen), Long.parseLong(slen),Long.parseLong(mtime),sig,id,
								true,Compress,Checksum,numofBlks,list,ver);
						 nodeMap.put(parent + File.separator + token, restoreNode1);
						linkedlist.add(restoreNode1);
					
					}
					}

			}else{
				if (tokenizer.hasMoreTokens()) {
					token = tokenizer.nextToken();
					String parent;
					if(db && (nodePath.length()==1))
						parent = nodePath.substring(1, nodePath.length());
					else
					parent = nodePath;
						
						if (tokenizer.hasMoreTokens()) {

							if (!nodeMap.containsKey(parent + "/" + token))  {
							
							final RestoreTreeNode restoreNode1 = new RestoreTreeNode(
									new File(parent + "/" + token), true,
									true);
							nodeMap.put(parent + "/" + token, restoreNode1);
							linkedlist.add(restoreNode1);
						}
					}
					else if (!nodeMap.containsKey(parent + "/" + token)){
						
					if((data.length()!=null) && (!data.length().equals("")))
						len = data.length();
			        if((data.modify()!=null) && (!data.modify().equals("")))
			        	mtime = data.modify();
			        final String ver = data.version();
			        final String id = data.id();
					if((data.clength()!=null) && (!data.clength().equals("")))
						clen = data.clength();
					if((data.slength()!=null) && (!data.slength().equals("")))
						slen = data.slength();
			        final String sig = data._signature();
			        final String Compress = data._compress();
					final String Checksum = data._checksum();
		    	    final String numofBlks = data._numofBlks();
		    	    final ArrayList list = data.blkInfo();
		    	    
			         final RestoreTreeNode restoreNode1 = new RestoreTreeNode(
							  new File(parent + "/" + token),
							false, Long.parseLong(len),Long.parseLong(clen),Long.parseLong(slen), Long.parseLong(mtime),sig,id,
							true,Compress,Checksum,numofBlks,list,ver);
					 
					
					  nodeMap.put(parent + "/" + token, restoreNode1);
					linkedlist.add(restoreNode1);
					
					}
				}
			}
			}
		}
		}
	
		// Taken from the event, not from restoreNode: in recursive calls the event still points at
		// the node the user expanded, so its sel() mark is what gets copied to every descendant.
		RestoreTreeNode restoreNode1 = (RestoreTreeNode) event.getPath()
				.getLastPathComponent();
		Object obj2[] = linkedlist.toArray();
		Arrays.sort(obj2);

		// Single-level insert: children go straight under restoreNode at their sorted index, with
		// no recursion and no "sysogrus" filter, and afterDone is reset.
		if (firstLog || afterDone) {
			for (int k = 0; k < obj2.length; k++) {
				RestoreTreeNode node = (RestoreTreeNode) obj2[k];
				if (restoreNode1.sel()==1){
				 node.selection(1);}
				String nodename = node.getUserObject().toString();
				if (node.isDirectory) {
					searchFileFields.put(nodename, nodename);
				}
				else if (node.isLeaf) {
					srcfile.put(nodename, nodename);

				}

				((DefaultTreeModel) tree
						.getModel()).insertNodeInto(
						node, restoreNode, k);

			}
			afterDone = false;
		}
		else {
			obj1 = null;
			int i = 0;
			for (int k = 0; k < obj2.length; k++) {
				RestoreTreeNode node = (RestoreTreeNode) obj2[k];
				
				// The child's own subtree is filled before the child is inserted, so one expansion
				// loads every level below it.
				expandNode(node, event);
				if (restoreNode1.sel()==1)
			      {node.selection(1);
					}
				String nodename = node.getUserObject().toString();
				if (node.isDirectory) {
					searchFileFields.put( nodename, nodename);
				}
				else if (node.isLeaf()) {
					srcfile.put( nodename, nodename);

				}
				// entries named "sysogrus..." are kept out of the tree
				if (!new File(node.getUserObject().toString()).getName().startsWith("sysogrus")) {
					((DefaultTreeModel) tree
							.getModel()).insertNodeInto(
							node, restoreNode, i);
				
				       // i counts only inserted nodes, so skipped entries leave no gap; e.g.
				       // sorted children a, sysogrus1, b go in at indexes 0 and 1.
				       i++;
				}
				else if (new File(node.getUserObject().toString()).getName().startsWith("sysogrus")) {
					System.out.println(" srugosyss ");
				}
			}
		
			
		} 
	}
	
}
