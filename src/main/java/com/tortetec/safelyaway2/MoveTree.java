/*
 * Builds a Swing JTree of remote backup paths for choosing a move destination, and sends
 * length-prefixed move, rename, create-folder and child-listing requests to the server. load
 * starts the thread, and run builds an initializing frame and calls updateTree2. Every rebuild
 * goes through Tree, which makes a fresh tree, hidden root and HM1 node map, and then treeStart,
 * which turns BTverV1 path strings and BTv1 RemoteData records into sorted top-level nodes.
 * Expanding a childless node runs treeWillExpand, then either treeRestoreExpand or a waiting
 * dialog, and expandNode creates children on demand by prefix-matching the same two vectors
 * against the node's path. HM1 keys nodes by path string, so no path gets two nodes. Categs and
 * vs.mtglobal_Cat choose between RestoreTree and TypesTree handling, and firstLog and afterDone
 * decide whether expandNode also descends into each child.
 */
package com.tortetec.safelyaway2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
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
import java.util.Set;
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
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Category;

/**
 * Runs as a Thread so that run, started through load, builds the first tree level away from the
 * caller's thread; the tree listeners run on the Swing event thread, and the other methods run on
 * whichever thread calls them.
 */
public class MoveTree extends Thread {

	// initialize the variables
	String globalCategory = "";

	/**
	 * Tree removes this from RTTr1 each time it builds a tree.
	 */
	JPopupMenu m_popup = new JPopupMenu();

	String renameResult = "";

	Action m_action;

	TreePath m_clickedPath;

	boolean check;

	List dirlist = null;

	List blklist = null;

	List verlist = null;

	List blk = null;

	WaitingDialog waiterDialog;

	MoveTreeXML rtx1;

	String nodePath = "";

	private final java.util.Timer timer = new java.util.Timer();

	public SessionInfo sessInfo;

	boolean threadjob = false;

	MovePanelTree PT;

	RestoreTreeNode RTNM = null;

	TypesTreeXML rtx;

	Object[] willExpandOptions = { "Cancel Expansion", "Expand" };

	String willExpandText = "A branch node is about to be expanded.\n"
			+ "Click \"Cancel Expansion\" to prevent it.";

	String willExpandTitle = "Tree Will Expand";

	/**
	 * Supplies the URLConnection for every server request here; each request method opens a new
	 * connection per call.
	 */
	GetConnection conn = new GetConnection();

	/**
	 * Logs under the MainUI class name, so messages from this class appear in that category.
	 */
	Category log = Category.getInstance(MainUI.class.getName());

	/**
	 * When true, waiting dialogs are still created but left hidden, and expandNode inserts
	 * children without first building their own children; treeRestoreExpand sets it back to false.
	 */
	boolean firstLog = false;

	/**
	 * Second switch for the direct insertion path in expandNode, which resets it to false once
	 * that path has run. It shares its name with the afterDone method, which Java allows because
	 * fields and methods have separate namespaces.
	 */
	boolean afterDone = false;

	MoveTreeDialog MT1;

	/**
	 * Copy of vs.mtglobal_Cat, taken when a node expands; the values RestoreTree and TypesTree
	 * choose which waiting dialog is shown and which vectors updateTree2 uses.
	 */
	String Categs = "";

	/**
	 * Full path given to the three-argument updateTree1; in TypesTree mode expandNode passes it to
	 * dtctCategory to filter children. It stays empty until that overload runs.
	 */
	String sourcePath = "";

	MainUI vs;

	DataInputStream dis;

	DataOutputStream dos;

	/**
	 * Hidden root created by Tree; RTN_1 refers to the same node, and treeStart inserts every
	 * top-level node under it.
	 */
	RestoreTreeNode node2;

	RestoreTreeNode RTN_1;

	RestoreTreeMotion RTM;

	JFrame fr;

	JPanel p1;

	JProgressBar pb;

	JCheckBox cb1;

	JCheckBox cb2;

	JCheckBox cb3;

	/**
	 * Maps a path string to the node built for it, so repeated entries for one path yield a single
	 * node. Tree replaces it with an empty map, so nodes from an earlier tree are never reused
	 * after a rebuild.
	 */
	HashMap HM1;

	/**
	 * Tokenizer and current token shared by treeStart and expandNode. Recursive expandNode calls
	 * overwrite them, so each value is read only right after it is set.
	 */
	StringTokenizer as1;

	String as;

	JScrollPane RTSp1;

	JTree RTTr1;

	/**
	 * Holds RemoteData file records; treeStart and expandNode cast each element to RemoteData and
	 * read its path and metadata.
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
	 * Holds entries whose toString value is a path; these only ever produce folder nodes.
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

	/**
	 * Top-level nodes gathered by treeStart, which inserts every node held here under the root;
	 * RefreshMT clears it before a rebuild.
	 */
	LinkedList linkedlist1 = new LinkedList();

	/**
	 * Reset to zero by each rebuild that contacts the server.
	 */
	public int inc = 0;

	public int inc1 = 0;

	boolean infoTree;

	String phrase;

	String algorithm;

	int iterations;

	KeySpec ks;

	SecretKey key;

	/**
	 * 8 * 25 * 16384 = 3,276,800, used as both the initial capacity and the growth step of each
	 * Vector built here.
	 */
	public int incr = 8 * 25 * 16384;// Initial Capacity for vectors to be used

	/**
	 * Leaves vs unset, and most methods dereference vs. initialize has an empty body, so this
	 * constructor only creates the object with its field defaults.
	 */
	public MoveTree() {

		try {
			initialize();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Stores the MainUI reference that run, the request methods and the listeners read through vs,
	 * along with the owning dialog.
	 */
	public MoveTree(MainUI mainUi, MoveTreeDialog moveTreeDialog) {
		this.vs = mainUi;
		this.MT1 = moveTreeDialog;

	}

	/**
	 * Starts the thread so that run executes on it; Thread.start throws
	 * IllegalThreadStateException if this instance was already started.
	 */
	public void load() {
		this.start();
	}

	// Shows the initializing frame and loads the base level of the move tree
	public void run() {

		// Any exception, such as a malformed icon URL, skips the remaining setup steps, including
		// updateTree2 and the PT assignment, and is only printed.
		try {

			fr = new JFrame();
			p1 = new JPanel();
			fr.getContentPane().add(p1);
			fr.setResizable(false);
			fr.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			fr.setTitle(" Initializing");
			// Loads the frame icon from the server host in vs.model.ipAddress; Toolkit.getImage
			// loads lazily, so an unreachable host does not throw here.
			fr.setIconImage(Toolkit.getDefaultToolkit()
					.getImage(
							new URL("http://" + vs.model.ipAddress
									+ "/ciphersync/images/safer.png")));

			// Centering the Frame
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// The offsets use 400 for both axes; on a 1920 by 1080 screen the frame's corner lands
			// at (760, 340).
			fr.setLocation(((screenSize.width - 400) / 2),
					((screenSize.height - 400) / 2));
			// Null layout: every child is placed by its own setBounds call.
			p1.setLayout(null);
			p1.setFont(new java.awt.Font("Dialog", 0, 12));
			fr.setSize(400, 250);
			JLabel progLabel = new JLabel();
			progLabel.setText("Initializing. Please wait......");
			progLabel.setOpaque(true);
			progLabel.setHorizontalAlignment(JLabel.LEFT);
			p1.add(progLabel);
			progLabel.setForeground(Color.black);
			progLabel.setBounds(10, 5, 390, 20);

			// Only the first step starts checked; all three boxes are disabled so the user cannot
			// toggle them.
			cb1 = new JCheckBox("Authentication", true);
			cb2 = new JCheckBox("Loading backup information", false);
			cb3 = new JCheckBox(
					"Intializing Restore and Delete", false);
			cb1.setBounds(10, 30, 200, 20);
			cb1.setEnabled(false);
			cb2.setBounds(10, 60, 200, 20);
			cb2.setEnabled(false);

			cb3.setBounds(10, 90, 200, 20);
			cb3.setEnabled(false);

			pb = new JProgressBar();
			// Indeterminate mode animates without a known total, because the build reports no
			// progress count.
			pb.setIndeterminate(true);
			p1.add(pb);
			pb.setBounds(18, 110, 350, 20);
			pb.setFont(new java.awt.Font("DialogInput", 0, 12));
			// Builds the top level from vectors already held by vs; because Categs is still empty
			// and sr is baselevel, updateTree2 takes its fallback branch and reads vs.ld.
			updateTree2("baselevel", "remoteTree11");

			PT = vs.MPT;

		}

		catch (Exception ex) {
			ex.printStackTrace();

		}

	}

	/**
	 * Sends five length-prefixed fields in the order session id, old path, new path, destination
	 * path, new name. Returns the server's length-prefixed reply decoded as ISO-8859-1, or an
	 * empty string if any step throws.
	 */
	public String sendMoveReq(String oldpath, String newPath, String sessid,
			String desPath, String newName) {

		DataOutputStream dataOutput;

		DataInputStream dataInput;

		String requ = "";
		try {

			URLConnection URLConnection = conn.getURLConnection(vs.model.sess1,
					vs.model.Move_URL);

			HttpURLConnection ConnectionrM = (HttpURLConnection) URLConnection;
			dataOutput = new DataOutputStream(URLConnection.getOutputStream());

			// Each field is a 4-byte big-endian length followed by the bytes in the platform
			// default charset, so the length counts bytes, not characters.
			byte[] s_id = sessid.getBytes();
			dataOutput.writeInt(s_id.length);
			dataOutput.write(s_id, 0, s_id.length);
			dataOutput.flush();
			byte[] o_path = oldpath.getBytes();
			dataOutput.writeInt(o_path.length);
			dataOutput.write(o_path, 0, o_path.length);
			dataOutput.flush();
			byte[] n_path = newPath.getBytes();
			dataOutput.writeInt(n_path.length);
			dataOutput.write(n_path, 0, n_path.length);
			dataOutput.flush();
			byte[] d_path = desPath.getBytes();
			dataOutput.writeInt(d_path.length);
			dataOutput.write(d_path, 0, d_path.length);
			dataOutput.flush();
			byte[] n_name = newName.getBytes();
			dataOutput.writeInt(n_name.length);
			dataOutput.write(n_name, 0, n_name.length);
			dataOutput.flush();

			// Closing the output ends the request body; getResponseCode then sends the request and
			// waits for the status.
			dataOutput.close();
			int rM = ConnectionrM.getResponseCode();
			// A 302 status is logged and reported through Dialog.message, but the method still
			// goes on to read the body.
			if (rM == 302) {
				log
						.info(" Session timeout. ");

				Dialog.message(19);

			}

			// The finally block closes the input and disconnects even when reading fails; the
			// exception then reaches the outer catch and the empty string is returned.
			dataInput = null;
			try {
				dataInput = new DataInputStream(URLConnection.getInputStream());
				// The reply is one 4-byte length followed by that many bytes; a negative length
				// makes the array allocation throw, and a short body makes readFully throw
				// EOFException.
				int ver_sze = dataInput.readInt();
				byte[] b_ver = new byte[ver_sze];
				dataInput.readFully(b_ver, 0, b_ver.length);
				requ = new String(b_ver, "ISO8859-1");
			} finally {
				if (dataInput != null)
					dataInput.close();
				ConnectionrM.disconnect();
			}

		}

		catch (Exception ex) {
			ex.printStackTrace();

		}

		return requ;

	}

	/**
	 * Shows a 300 by 110 waiter4TreeMotion dialog centred on screen, at (810, 485) on a 1920 by
	 * 1080 screen; when firstLog is true the dialog is created but kept hidden. Exceptions are
	 * only printed.
	 */
	public void afterDone() {

		try {

			vs.lookandfeel();

			waiter4TreeMotion moveTreeRequest = new waiter4TreeMotion(vs, "MT");
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			moveTreeRequest.setLocation((screenSize.width - 300) / 2,
					(screenSize.height - 110) / 2);
			moveTreeRequest.setSize(300, 110);
			if (!firstLog)
				moveTreeRequest.setVisible(true);
			else
				moveTreeRequest.setVisible(false);

		} catch (Exception ex) {
			ex.printStackTrace();

		}
	}

	/*
	 * Refreshes the Move Tree.
	 */
	public void RefreshMT() {

		// Works on vs.mt rather than on this instance. linkedlist1 is cleared first because
		// treeStart inserts every node it holds under the new root, so old top-level nodes would
		// otherwise reappear.
		vs.mt.linkedlist1.clear();
		if (vs.mt.RTTr1 != null) {
			vs.mt.RTTr1.removeAll();
		}
		// Rebuilds from a fresh server listing; updateTree1 calls Tree, which replaces RTTr1 and
		// HM1.
		vs.mt.updateTree1("RestoreTree", "remoteTree123");

	}

	/**
	 * Posts fileName and then sessid as length-prefixed fields and returns the decoded reply, or
	 * null on any failure, so callers can tell a failure apart from an empty reply.
	 */
	public String ServerXml(String fileName, String sessid) {
		DataOutputStream dataOutput;
		DataInputStream dataInput;
		String str = "";
		try {

			String s = fileName;

			URLConnection URLConnection = conn.getURLConnection(vs.sessInfo,
					"http://" + vs.model.ipAddress
							+ "/ciphersync/retrievechild.htm");

			HttpURLConnection Connection = (HttpURLConnection) URLConnection;
			dataOutput = new DataOutputStream(URLConnection.getOutputStream());

			byte[] filstr1 = s.getBytes();
			dataOutput.writeInt(filstr1.length);
			dataOutput.write(filstr1, 0, filstr1.length);
			dataOutput.flush();
			byte[] filstr2 = sessid.getBytes();
			dataOutput.writeInt(filstr2.length);
			dataOutput.write(filstr2, 0, filstr2.length);
			dataOutput.flush();

			dataOutput.close();

			try {

				int response = Connection.getResponseCode();

				// On a 302 the timeout is logged and shown, and reading still proceeds; any read
				// failure returns null.
				if (response == 302) {

					log.info("  Session timeout.");
					Dialog.message(19);
				}

				dataInput = new DataInputStream(URLConnection.getInputStream());

				int incomingfilesize = dataInput.readInt();
				byte b_pwd[] = new byte[incomingfilesize];
				dataInput.readFully(b_pwd, 0, b_pwd.length);
				str = new String(b_pwd, "ISO8859-1");
				dataInput.close();

			} catch (Exception e1) {
				e1.printStackTrace();
				log
						.error("  Problem in checking pwds."
								+ e1);

				return null;
			}

		} catch (Exception e) {

			log.error(("Problem connecting to server." + e));
			e.printStackTrace();
			return null;
		}
		return str;
	}

	/**
	 * Same exchange as ServerXml, but only fileName is sent, with no session id field; returns
	 * null on any failure.
	 */
	public String ServerXml1(String fileName) {
		DataOutputStream dataOutput;
		DataInputStream dataInput;
		String str = "";
		try {

			String s = fileName;

			URLConnection URLConnection = conn.getURLConnection(vs.sessInfo,
					"http://" + vs.model.ipAddress
							+ "/ciphersync/retrievechild.htm");

			HttpURLConnection Connection = (HttpURLConnection) URLConnection;
			dataOutput = new DataOutputStream(URLConnection.getOutputStream());

			byte[] filstr1 = s.getBytes();
			dataOutput.writeInt(filstr1.length);
			dataOutput.write(filstr1, 0, filstr1.length);
			dataOutput.flush();

			dataOutput.close();

			try {

				int response = Connection.getResponseCode();

				if (response == 302) {

					log.info("  Session timeout.");
					Dialog.message(19);
				}

				dataInput = new DataInputStream(URLConnection.getInputStream());

				int incomingfilesize = dataInput.readInt();
				byte b_pwd[] = new byte[incomingfilesize];
				dataInput.readFully(b_pwd, 0, b_pwd.length);
				str = new String(b_pwd, "ISO8859-1");
				dataInput.close();

			} catch (Exception e1) {
				e1.printStackTrace();
				log
						.error("  Problem in checking pwds."
								+ e1);

				return null;
			}

		} catch (Exception e) {

			log.error(("Problem connecting to server." + e));
			e.printStackTrace();
			return null;
		}
		return str;
	}

	/**
	 * Each call discards the previous tree: it creates a new scroll pane, JTree and hidden root,
	 * attaches the listeners and resets HM1, so it must run before treeStart fills the tree.
	 */
	public void Tree() {

		RTSp1 = new JScrollPane();
		RTTr1 = new JTree();
		RTTr1.remove(m_popup);
		RTSp1.setRequestFocusEnabled(false);
		RTSp1.setDoubleBuffered(true);
		RTSp1.setAutoscrolls(true);
		RTSp1.setOpaque(true);
		RTSp1.setBounds(0, 0, 390, 340);
		RTTr1.setRootVisible(false);
		RTTr1.setRowHeight(19);
		RTTr1.setShowsRootHandles(true);
		RTTr1.setDoubleBuffered(true);
		RTTr1.setToolTipText("Getting the tree view");
		RTTr1.setAutoscrolls(true);
		RTTr1.setBorder(null);
		RTSp1.setBorder(null);
		RTSp1.getViewport().add(RTTr1);
		RTTr1.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		// This client property makes the Metal look and feel draw angled lines between nodes.
		RTTr1.putClientProperty("JTree.lineStyle", "Angled");
		DefaultTreeModel model = (DefaultTreeModel) RTTr1.getModel();
		// The root's user object is a File named VIRTUAL_ROOT; it never appears because the root
		// is hidden.
		node2 = new RestoreTreeNode(new File("VIRTUAL_ROOT"), true, true);
		model.setRoot(node2);
		RTN_1 = node2;

		// Copies the selected node's user object into vs.moveTree.pathText and enables the move
		// button.
		RTTr1.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent event) {

				TreePath tp = event.getPath();

				// RTNM keeps the most recent selection for use outside this listener.
				RTNM = (RestoreTreeNode) tp.getLastPathComponent();

				vs.moveTree.pathText.setText("" + RTNM.getUserObject().toString());

				vs.moveTree.moveButton.setEnabled(true);

			}
		});

		// Move Tree expansion is handled here
		RTTr1.addTreeWillExpandListener(new TreeWillExpandListener() {

			// Runs before each expansion shows children; returning without throwing
			// ExpandVetoException lets the expansion go ahead.
			public void treeWillExpand(TreeExpansionEvent event)
					throws ExpandVetoException {

				// Get the tree model associated with the tree
				DefaultTreeModel model = (DefaultTreeModel) RTTr1
						.getModel();
				RestoreTreeNode checkNode = (RestoreTreeNode) event.getPath()
						.getLastPathComponent();
				String checkName = checkNode.getUserObject().toString();
				// A node that already has children was built earlier, so nothing is rebuilt.
				if (checkNode.getChildCount() > 0) {
					return;

				}
				// Marked nodes (sel() == 1), Versions nodes and the literal root name go to
				// treeRestoreExpand. Any other childless node opens a WaitingDialog that receives
				// the event, with a mode string chosen by category. Any category other than
				// RestoreTree or TypesTree does nothing here.
				if (checkNode.sel() == 1
						|| checkNode.getUserObject().toString().startsWith(
								"Versions")
						|| checkName.equals("SafelyAwayPE:")) {

					treeRestoreExpand(event);

				} else {

					Categs = vs.mtglobal_Cat;

					if (Categs.equals("RestoreTree")) {

						try {
							vs.lookandfeel();

							WaitingDialog moveTreeRequest = new WaitingDialog(vs,
									event, "mt");
							Dimension screenSize = Toolkit.getDefaultToolkit()
									.getScreenSize();
							moveTreeRequest.setLocation((screenSize.width - 300) / 2,
									(screenSize.height - 110) / 2);
							moveTreeRequest.setSize(300, 110);
							if (!firstLog)
								moveTreeRequest.setVisible(true);
							else
								moveTreeRequest.setVisible(false);

						} catch (Exception ex) {
							ex.printStackTrace();

						}
					} else if (Categs.equals("TypesTree")) {

						try {

							vs.lookandfeel();

							WaitingDialog moveTreeRequest = new WaitingDialog(vs,
									event, "mt4types");
							Dimension screenSize = Toolkit.getDefaultToolkit()
									.getScreenSize();
							moveTreeRequest.setLocation((screenSize.width - 300) / 2,
									(screenSize.height - 110) / 2);
							moveTreeRequest.setSize(300, 110);
							if (!firstLog)
								moveTreeRequest.setVisible(true);
							else
								moveTreeRequest.setVisible(false);

						} catch (Exception ex) {
							ex.printStackTrace();

						}
					}
				}

			}

			// Collapsing needs no work; built children stay in place and are reused on the next
			// expansion.
			public void treeWillCollapse(TreeExpansionEvent event) {
			}

		});

		HM1 = new HashMap();

	}

	/**
	 * Sends three length-prefixed fields in the order rename name, old path, session id, which
	 * differs from the order in sendMoveReq. Returns the decoded reply, or an empty string on
	 * failure.
	 */
	public String sendRenameReq(String oldpath, String sessid, String renameName) {
		DataOutputStream dataOutput;
		DataInputStream dataInput;
		String requ = "";
		try {

			URLConnection URLConnection = conn.getURLConnection(vs.model.sess1,
					vs.model.reName_URL);

			HttpURLConnection ConnectionrM = (HttpURLConnection) URLConnection;
			dataOutput = new DataOutputStream(URLConnection.getOutputStream());

			byte[] r_name = renameName.getBytes();
			dataOutput.writeInt(r_name.length);
			dataOutput.write(r_name, 0, r_name.length);
			dataOutput.flush();
			byte[] o_path = oldpath.getBytes();
			dataOutput.writeInt(o_path.length);
			dataOutput.write(o_path, 0, o_path.length);
			dataOutput.flush();
			byte[] s_id = sessid.getBytes();
			dataOutput.writeInt(s_id.length);
			dataOutput.write(s_id, 0, s_id.length);
			dataOutput.flush();

			dataOutput.close();
			int rM = ConnectionrM.getResponseCode();

			if (rM == 302) {
				log
						.info(" Session timeout. ");
				Dialog.message(19);

			}

			dataInput = new DataInputStream(URLConnection.getInputStream());

			int ver_sze = dataInput.readInt();
			byte[] b_ver = new byte[ver_sze];
			dataInput.readFully(b_ver, 0, b_ver.length);
			requ = new String(b_ver, "ISO8859-1");
			dataInput.close();

		}

		catch (Exception ex) {
			ex.printStackTrace();

		}

		return requ;

	}

	/**
	 * Rebuilds without a server call, using vectors already on vs. If Categs or sr is RestoreTree
	 * it uses vs.ld's vectors; if either is TypesTree it uses vs.typesTree's file and folder
	 * vectors; anything else falls back to vs.ld. BTv1 and BTverV1 then refer to those same Vector
	 * objects.
	 */
	public void updateTree2(String sr, String sr1) {

		try {
			if (Categs.equals("RestoreTree") || sr.equals("RestoreTree")) {
				BTv1 = vs.ld.finVec;
				BTverV1 = vs.ld.BTverV1;
			} else if (Categs.equals("TypesTree") || sr.equals("TypesTree")) {
				BTv1 = vs.typesTree.finVec;
				BTverV1 = vs.typesTree.dirfinVec;
			} else {
				BTv1 = vs.ld.finVec;
				BTverV1 = vs.ld.BTverV1;

			}

			// Only the secondary vectors and the block tables are new here; Tree then resets HM1
			// and RTTr1 before treeStart reads the shared vectors.
			BTverV2 = new Vector(incr, incr);
			BTverV3 = new Vector(incr, incr);

			hashBlks = new Hashtable();
			blkInfo = new ArrayList();

			Tree();
			treeStart("");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches a listing from the server: every vector starts empty, sr and sr1 go out as two
	 * length-prefixed fields, and the response stream is handed with this instance to MoveTreeXML
	 * before treeStart reads BTv1 and BTverV1.
	 */
	public void updateTree1(String sr, String sr1) {

		try {

			long start = System.currentTimeMillis();
			BTv1 = new Vector(incr, incr);
			BTverV1 = new Vector(incr, incr);
			BTverV2 = new Vector(incr, incr);
			BTverV3 = new Vector(incr, incr);

			hashBlks = new Hashtable();
			blkInfo = new ArrayList();

			Tree();
			inc = 0;
			inc1 = 0;

			URLConnection URLConnection = conn.getURLConnection(vs.model.sess1,
					"http://" + vs.model.ipAddress + "/ciphersync/retrievechild.htm");

			HttpURLConnection Connection = (HttpURLConnection) URLConnection;
			DataOutputStream dataOutput = new DataOutputStream(URLConnection.getOutputStream());

			byte[] filstr1 = sr.getBytes();
			dataOutput.writeInt(filstr1.length);
			dataOutput.write(filstr1, 0, filstr1.length);
			dataOutput.flush();
			byte[] filstr2 = sr1.getBytes();
			dataOutput.writeInt(filstr2.length);
			dataOutput.write(filstr2, 0, filstr2.length);
			dataOutput.flush();
			dataOutput.close();
			int response = Connection.getResponseCode();

			if (response == 302) {

				log.info(" Session timeout. ");

				Dialog.message(19);
			}

			// HttpURLConnection caches the status, so the second getResponseCode call does not
			// resend the request.
			log.info("MoveTree updatetree1 RC    : "
					+ Connection.getResponseCode());

			// The open input stream is passed straight to the MoveTreeXML constructor, and
			// treeStart runs only after that constructor returns.
			rtx1 = new MoveTreeXML(vs, this, URLConnection
					.getInputStream());

			treeStart("");

		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Performs the same request and rebuild as the two-argument updateTree1.
	 */
	public void updateTree(String sr, String sr1) {

		try {
			// sr = base level
			// sr1= name of the tree to be retrieved

			long start = System.currentTimeMillis();
			BTv1 = new Vector(incr, incr);
			BTverV1 = new Vector(incr, incr);
			BTverV2 = new Vector(incr, incr);
			BTverV3 = new Vector(incr, incr);

			hashBlks = new Hashtable();
			blkInfo = new ArrayList();
			List versionList = new ArrayList();
			Set names = hashBlks.keySet();
			Tree();
			inc = 0;
			inc1 = 0;

			URLConnection URLConnection = conn.getURLConnection(vs.model.sess1,
					"http://" + vs.model.ipAddress + "/ciphersync/retrievechild.htm");

			HttpURLConnection Connection = (HttpURLConnection) URLConnection;
			DataOutputStream dataOutput = new DataOutputStream(URLConnection.getOutputStream());

			byte[] filstr1 = sr.getBytes();
			dataOutput.writeInt(filstr1.length);
			dataOutput.write(filstr1, 0, filstr1.length);
			dataOutput.flush();
			byte[] filstr2 = sr1.getBytes();
			dataOutput.writeInt(filstr2.length);
			dataOutput.write(filstr2, 0, filstr2.length);
			dataOutput.flush();
			dataOutput.close();
			int response = Connection.getResponseCode();

			if (response == 302) {

				log.info(" Session timeout. ");
				Dialog.message(19);
			}

			rtx1 = new MoveTreeXML(vs, this, URLConnection
					.getInputStream());

			treeStart("");

		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches a category listing from a different endpoint. Only sr1 is sent, and sr is not used.
	 * toGetTree is kept in globalCategory for TypesTreeXML and for the path rewrite in expandNode.
	 * BTverV1 stays empty, so the top-level nodes come from BTv1 alone.
	 */
	public void updateTree(String sr, String sr1, String toGetTree) {

		try {

			globalCategory = toGetTree;
			// sr = base level
			// sr1= name of the tree to be retrieved

			BTv1 = new Vector(incr, incr);
			BTverV1 = new Vector(incr, incr);
			BTverV2 = new Vector(incr, incr);
			BTverV3 = new Vector(incr, incr);

			hashBlks = new Hashtable();
			blkInfo = new ArrayList();

			Tree();
			inc = 0;
			inc1 = 0;

			URLConnection URLConnection = conn.getURLConnection(vs.model.sess1,
					"http://" + vs.model.ipAddress + "/ciphersync/retrievefilesext.htm");

			HttpURLConnection Connection = (HttpURLConnection) URLConnection;
			DataOutputStream dataOutput = new DataOutputStream(URLConnection.getOutputStream());

			byte[] filstr2 = sr1.getBytes();
			dataOutput.writeInt(filstr2.length);
			dataOutput.write(filstr2, 0, filstr2.length);
			dataOutput.flush();
			dataOutput.close();
			int response = Connection.getResponseCode();
			if (response == 302) {

				log.info(" Session timeout. ");
				Dialog.message(19);
			}
			System.out.println(" response code  " + Connection.getResponseCode());

			// vs.typesTree.BTv1 is replaced before the TypesTreeXML constructor runs and is then
			// adopted as this instance's BTv1, so treeStart reads whatever that vector holds
			// afterwards.
			vs.typesTree.BTv1 = new Vector(incr, incr);

			this.rtx = new TypesTreeXML(vs, vs.typesTree, URLConnection
					.getInputStream(), globalCategory);
			BTv1 = vs.typesTree.BTv1;

			treeStart(toGetTree);

		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Works like the three-argument updateTree, but it records path in sourcePath for the
	 * TypesTree child filter and takes BTverV1 from vs.typesTree; BTv1 is not replaced by
	 * vs.typesTree.BTv1 here.
	 */
	public void updateTree1(String path, String sr, String toGetTree) {

		try {
			this.sourcePath = path;
			globalCategory = toGetTree;

			BTv1 = new Vector(incr, incr);

			BTverV1 = vs.typesTree.BTverV1;
			BTverV2 = new Vector(incr, incr); // Vector that stores the
			// versions
			BTverV3 = new Vector(incr, incr); // Vector that stores the
			// versions
			hashBlks = new Hashtable();
			blkInfo = new ArrayList();

			Tree();
			inc = 0;
			inc1 = 0;

			URLConnection URLConnection = conn.getURLConnection(vs.model.sess1,
					"http://" + vs.model.ipAddress + "/ciphersync/retrievefilesext.htm");

			HttpURLConnection Connection = (HttpURLConnection) URLConnection;
			DataOutputStream dataOutput = new DataOutputStream(URLConnection.getOutputStream());

			byte[] filstr2 = sr.getBytes();
			dataOutput.writeInt(filstr2.length);
			dataOutput.write(filstr2, 0, filstr2.length);
			dataOutput.flush();

			dataOutput.close();
			int response = Connection.getResponseCode();
			if (response == 302) {

				log.info(" Session timeout. ");
				Dialog.message(19);
			}
			System.out.println(" response code  " + Connection.getResponseCode());

			this.rtx = new TypesTreeXML(vs, vs.typesTree, URLConnection
					.getInputStream(), globalCategory);

			treeStart(toGetTree);

		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Builds the top-level nodes of the tree from the version and backup vectors
	public void treeStart(String categ) {

		// check is true only on a Windows host; elsewhere, a first path segment holding a
		// backslash after its first character is treated as a file rather than as a folder.
		check = false;

		if ((System.getProperty("os.name")).startsWith("Windows")) {

			check = true;

		}

		// Version entries only make folder nodes. A path starting with / collapses into a single /
		// node; otherwise the first segment split on File.separator names the node, so on Windows
		// C:\Docs\a.txt gives C:.
		if ((BTverV1.size()) > 0) {
			for (int m = 0; m < BTverV1.size(); m++) {

				String versions = BTverV1.elementAt(m).toString()
						.trim();

				if (versions.startsWith("/")) {
					as = "/";
					if (!HM1.containsKey(as)) {
						RestoreTreeNode node = new RestoreTreeNode(new File(
								as), true, true);
						HM1.put(as, node);

						linkedlist1.add(node);

					}
				} else {
					as1 = new StringTokenizer(new File(versions).getPath(),
							File.separator);
					if (as1.hasMoreTokens()) {
						as = as1.nextToken();
						// indexOf returns -1 when there is no backslash, so on non-Windows hosts a
						// segment passes if it has no backslash or has one only at index 0; on
						// Linux C:\Docs stays one segment with a backslash at index 2 and is
						// skipped.
						if (!HM1.containsKey(as)
								&& (check || ((as.indexOf("\\")) <= 0))) {
							RestoreTreeNode node = new RestoreTreeNode(new File(
									as), true, true);
							HM1.put(as, node);
							linkedlist1.add(node);
						}
					}
				}

			}

		}

		// File records follow the same rule, except that on non-Windows hosts a segment such as
		// C:\Docs\a.txt becomes a leaf carrying the record's metadata instead of being skipped.
		if ((BTv1.size()) > 0) {

			for (int m = 0; m < BTv1.size(); m++) {
				RemoteData remoteData = (RemoteData) BTv1.elementAt(m);
				String path11 = remoteData.path().trim();

				if (path11.startsWith("/")) {
					as = "/";
					if (!HM1.containsKey(as)) {
						RestoreTreeNode node = new RestoreTreeNode(new File(
								as), true, true);
						HM1.put(as, node);
						linkedlist1.add(node);

					}
				} else {
					as1 = new StringTokenizer(new File(path11).getPath(),
							File.separator);
					if (as1.hasMoreTokens()) {
						as = as1.nextToken();
						if (!HM1.containsKey(as)) {
							if (check || ((as.indexOf("\\")) <= 0)) {
								RestoreTreeNode node = new RestoreTreeNode(
										new File(as), true, true);
								HM1.put(as, node);
								linkedlist1.add(node);

							} else if (!(check)
									&& ((as.indexOf("\\")) > 0)) {

								String blocks = remoteData.path();

								String vrsn_length = remoteData.length();
								String vm = remoteData.modify();
								String vid = remoteData.version();
								String tst = remoteData.id();
								String vuser = remoteData.clength();
								String vhuser = remoteData.slength();

								String vsign = remoteData._signature();
								String vcompress = remoteData._compress();
								String vchecksum = remoteData._checksum();
								String vc = remoteData._numofBlks();

								ArrayList blockItems = remoteData.blkInfo();

								// Leaf node: the false flag and the metadata arguments set it
								// apart from the folder nodes built with (file, true, true).
								RestoreTreeNode node = new RestoreTreeNode(new File(

								as), false,

										TypesTree.parseLongOrZero(vrsn_length),
										TypesTree.parseLongOrZero(vuser),
										TypesTree.parseLongOrZero(vhuser),
										TypesTree.parseLongOrZero(vm), vsign, tst,
										true, vcompress, vchecksum, vc,
										blockItems, vid // version
								);

								HM1.put(as, node);
								linkedlist1.add(node);
							}

						}
					}
				}

			}

		}

		// The nodes are sorted with Arrays.sort, which needs RestoreTreeNode to be Comparable, and
		// inserted under the root at their sorted index; reload then refreshes everything under
		// the root.
		final Object[] files1 = linkedlist1.toArray();

		Arrays.sort(files1);
		for (int j = 0; j < files1.length; j++) {

			RestoreTreeNode aFile = (RestoreTreeNode) files1[j];
			String fName = aFile.getUserObject().toString();

			((DefaultTreeModel) RTTr1.getModel()).insertNodeInto(aFile,
					RTN_1, j);

		}
		((DefaultTreeModel) RTTr1.getModel()).reload(RTN_1);

	}

	/**
	 * Decides how a node expands. A node that already has children, or the literal root, is
	 * expanded at once with firstLog cleared. A Versions node gets nothing. Any other node is
	 * built by expandNode, after a waiting dialog if the node is unmarked.
	 */
	public void treeRestoreExpand(TreeExpansionEvent node) {

		int rows = 0;

		DefaultTreeModel model = (DefaultTreeModel) RTTr1.getModel();

		TreePath treePath = node.getPath();

		RestoreTreeNode openNode = (RestoreTreeNode) treePath
				.getLastPathComponent();

		int pathCount = RTTr1.getRowForPath(treePath);

		if ((openNode.getChildCount() > 0)
				|| (openNode.getUserObject().toString()
						.equals("SafelyAwayPE:"))) {

			firstLog = false;
			expandNode(openNode, node);

		} else if (!openNode.getUserObject().toString().startsWith("Versions")) {

			try {
				String o_path = openNode.getUserObject().toString();
				if (o_path.startsWith("\\"))
					o_path = o_path.replace("\\", "/");

				if (!(System.getProperty("os.name")).startsWith("Windows")
						&& ((o_path.indexOf(":")) > 0)) {
					o_path.replace("/", "\\");

				}

				// An unmarked node first shows a waiter4TreeMotion dialog for the current category
				// and then builds its children; a marked node builds its children directly.
				if (openNode.sel() != 1) {

					// Select the panel type...
					Categs = vs.mtglobal_Cat;
					if (Categs.equals("RestoreTree")) {

						try {

							vs.lookandfeel();

							waiter4TreeMotion moveTreeRequest = new waiter4TreeMotion(
									vs, openNode, "mt");
							Dimension screenSize = Toolkit.getDefaultToolkit()
									.getScreenSize();
							moveTreeRequest.setLocation((screenSize.width - 300) / 2,
									(screenSize.height - 110) / 2);
							moveTreeRequest.setSize(300, 110);
							if (!firstLog)
								moveTreeRequest.setVisible(true);
							else
								moveTreeRequest.setVisible(false);
							firstLog = false;

						} catch (Exception ex) {
							ex.printStackTrace();

						}
					}

					else if (Categs.equals("TypesTree")) {

						try {

							vs.lookandfeel();

							waiter4TreeMotion moveTreeRequest = new waiter4TreeMotion(
									vs, openNode, "mt4types");
							Dimension screenSize = Toolkit.getDefaultToolkit()
									.getScreenSize();
							moveTreeRequest.setLocation((screenSize.width - 300) / 2,
									(screenSize.height - 110) / 2);
							moveTreeRequest.setSize(300, 110);
							if (!firstLog)
								moveTreeRequest.setVisible(true);
							else
								moveTreeRequest.setVisible(false);
							firstLog = false;

						} catch (Exception ex) {
							ex.printStackTrace();

						}
					}

					expandNode(openNode, node);
				}
				else if ((openNode.sel() == 1))

				{

					expandNode(openNode, node);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Replaces every backslash with a forward slash, so C:\a\b becomes C:/a/b; an empty input
	 * returns an empty string.
	 */
	public String formatStringSlashLinux(String stringForConversion) {

		StringBuffer processed = new StringBuffer();

		for (char c : stringForConversion.toCharArray()) {

			switch (c) {

			case '\\':
				processed.append("/");

				break;

			default:
				processed.append(c);

				break;
			}
		}
		return processed.toString();

	}

	public String formatStringSlashLinux1(String stringForConversion) {

		StringBuffer processed = new StringBuffer();

		for (char c : stringForConversion.toCharArray()) {

			switch (c) {

			case '/':
				processed.append("\\");

				break;

			default:
				processed.append(c);

				break;
			}
		}
		return processed.toString();

	}

	/**
	 * Drops every colon and keeps all other characters, so C:\a becomes C\a.
	 */
	public String formatStringColon(String stringForConversion) {

		StringBuffer processed = new StringBuffer();

		for (char c : stringForConversion.toCharArray()) {

			switch (c) {

			case ':':

				processed.append("");

				break;

			default:
				processed.append(c);
			}
		}
		return processed.toString();

	}

	/**
	 * Sends the folder path as one length-prefixed field and returns the decoded reply, or an
	 * empty string on failure; getResponseCode sends the flushed body and waits for the status.
	 */
	public String sendCreateReq(String oldpath) {

		DataOutputStream dataOutput;
		DataInputStream dataInput;

		String requ = "";
		try {

			URLConnection URLConnection = conn.getURLConnection(vs.model.sess1,
					vs.model.createFolder_URL);

			HttpURLConnection ConnectionrM = (HttpURLConnection) URLConnection;
			dataOutput = new DataOutputStream(URLConnection.getOutputStream());

			byte[] o_path = oldpath.getBytes();
			dataOutput.writeInt(o_path.length);
			dataOutput.write(o_path, 0, o_path.length);
			dataOutput.flush();

			int rM = ConnectionrM.getResponseCode();
			if (rM == 302) {
				log
						.info(" Session timeout. ");
				Dialog.message(19);

			}

			dataInput = new DataInputStream(URLConnection.getInputStream());

			int ver_sze = dataInput.readInt();
			byte[] b_ver = new byte[ver_sze];
			dataInput.readFully(b_ver, 0, b_ver.length);
			requ = new String(b_ver, "ISO8859-1");
			dataInput.close();

		}

		catch (Exception ex) {
			ex.printStackTrace();

		}

		return requ;

	}

	// Builds and inserts the child nodes of the expanding node
	private void expandNode(RestoreTreeNode openNode, TreeExpansionEvent node) {

		String parentName = "";

		String currentNodeName = openNode.getUserObject().toString();
		// On non-Windows hosts, a name with a colon after its first character, such as C:\Docs, is
		// switched to forward slashes so it matches entries rewritten the same way in the loops
		// below.
		if (!(System.getProperty("os.name")).startsWith("Windows")
				&& ((currentNodeName.indexOf(":")) > 0)) {

			currentNodeName = currentNodeName.replace("\\", "/");

		}

		LinkedList nodes = new LinkedList();

		boolean windows = false;

		// windows is set only on a Windows host, and only for names beginning with a backslash;
		// such names are switched to forward slashes, and their remainders are split on /.
		if (check) {
			if (currentNodeName.startsWith("\\")) {
				windows = true;

			}

		}

		// These keep the last non-empty values across entries
		String vrsn_length = "0";
		String vm = "0";
		String vuser = "0";
		String vhuser = "0";

		if (windows) {
			currentNodeName = currentNodeName.replace('\\', '/');
		}

		// Each version entry whose text starts with the node name gives one child folder, named by
		// the first segment of the remainder. On Linux, node /home and entry /home/u/f.txt give
		// remainder /u/f.txt, segment u and key /home/u.
		for (int i = 0; i < BTverV1.size(); i++) {
			parentName = "";
			String versions = BTverV1.get(i).toString();
			if (!(System.getProperty("os.name")).startsWith("Windows")
					&& ((versions.indexOf(":")) > 0)) {

				versions = versions.replace("\\", "/");

			}
			if (versions.startsWith(currentNodeName)) {

				if (windows) {
					as1 = new StringTokenizer(versions.substring(
							currentNodeName.length(), versions.length()), "/");
				} else {
					as1 = new StringTokenizer(versions.substring(
							currentNodeName.length(), versions.length()),
							File.separator);
				}

				// A remainder that starts with File.separator builds its key with File.separator;
				// otherwise the key joins parent and segment with /.
				if ((versions.substring(currentNodeName.length(),
						versions.length())).startsWith(File.separator)) {
					if (as1.hasMoreTokens()) {
						as = as1.nextToken();
						// For a windows name of length one, that is the single slash, the parent
						// prefix becomes empty, so the key is the separator plus the segment
						// rather than / plus the separator.
						if ((windows & (currentNodeName.length() == 1))) {

							parentName = currentNodeName.substring(1,
									currentNodeName.length());
						} else {
							parentName = currentNodeName;
						}

						if (!HM1.containsKey(parentName + File.separator
								+ as)) {

							RestoreTreeNode node1 = new RestoreTreeNode(
									new File(parentName + File.separator
											+ as), true, true);
							HM1.put(parentName + File.separator
									+ as, node1);
							nodes.add(node1);
						}
					}
				} else {
					if (as1.hasMoreTokens()) {
						as = as1.nextToken();
						if ((windows & (currentNodeName.length() == 1))) {
							parentName = currentNodeName.substring(1,
									currentNodeName.length());
						} else {
							parentName = currentNodeName;
						}

						if (!HM1.containsKey(parentName + "/"
								+ as)) {
							RestoreTreeNode node1 = new RestoreTreeNode(
									new File(parentName + "/" + as),
									true, true);
							HM1.put(parentName + "/" + as, node1);
							nodes.add(node1);

						}

					}

				}
			}

		}
		parentName = "";

		if ((BTv1.size()) > 0) {

			for (int m = 0; m < BTv1.size(); m++) {
				RemoteData remoteData = (RemoteData) BTv1.elementAt(m);
				String path11 = remoteData.path().trim();

				// In TypesTree mode, globalCategory and a backslash are inserted after the root
				// literal and its backslash, so a record directly under the root at a.jpg, with
				// globalCategory Photos, is matched as if it sat at Photos\a.jpg.
				if ((vs.mtglobal_Cat).equals("TypesTree")) {

					path11 = path11.replace("SafelyAwayPE:\\", "SafelyAwayPE:\\" + globalCategory
							+ "\\");

				}

				// File records use the same prefix match, but a segment becomes a folder only when
				// more segments follow. The last segment becomes a leaf holding the record's size,
				// time, signature, compression, checksum, block count, block list and version, so
				// node /home and record /home/f.txt give leaf /home/f.txt.
				if (path11.startsWith(currentNodeName)) {

					if (windows) {
						as1 = new StringTokenizer(path11.substring(
								currentNodeName.length(), path11.length()), "/");
					} else {
						as1 = new StringTokenizer(path11.substring(
								currentNodeName.length(), path11.length()),
								File.separator);
					}

					if ((path11.substring(currentNodeName.length(),
							path11.length())).startsWith(File.separator)) {
						if (as1.hasMoreTokens()) {
							as = as1.nextToken();
							if ((windows & (currentNodeName.length() == 1))) {
								parentName = currentNodeName.substring(1,
										currentNodeName.length());
							} else {
								parentName = currentNodeName;
							}

							if (as1.hasMoreTokens()) {
								if (!HM1.containsKey(parentName
										+ File.separator + as)) {

									RestoreTreeNode node1 = new RestoreTreeNode(
											new File(parentName + File.separator
													+ as), true, true);
									HM1
											.put(parentName + File.separator
													+ as, node1);
									nodes.add(node1);
								}
							} else {
								if (!HM1.containsKey(parentName + File.separator + as)) {
									// These values go to Long.parseLong below, which throws
									// NumberFormatException for non-numeric text.
									if (remoteData.length() != null
											&& !remoteData.length().equals(""))
										vrsn_length = remoteData.length();
									if (remoteData.modify() != null
											&& !remoteData.modify().equals(""))
										vm = remoteData.modify();
									String vid = remoteData.version();
									String vfileid = remoteData.id();
									if (remoteData.clength() != null
											&& !remoteData.clength().equals(""))
										vuser = remoteData.clength();
									if (remoteData.slength() != null
											&& !remoteData.slength().equals(""))
										vhuser = remoteData.slength();
									String vsign = remoteData._signature();
									String vcompress = remoteData._compress();
									String vc = remoteData._checksum();
									String vnumberofBlocks = remoteData._numofBlks();
									ArrayList blockItems = remoteData.blkInfo();

									RestoreTreeNode node1 = new RestoreTreeNode(
											new File(parentName + File.separator
													+ as), false,

											Long.parseLong(vrsn_length),
											Long.parseLong(vuser),
											Long.parseLong(vhuser),
											Long.parseLong(vm), vsign, vfileid,
											true, vcompress, vc,
											vnumberofBlocks, blockItems, vid // version
											);
									HM1.put(parentName + File.separator
											+ as, node1);
									nodes.add(node1);

								}
							}
						}
					} else {
						if (as1.hasMoreTokens()) {
							as = as1.nextToken();
							if ((windows & (currentNodeName.length() == 1))) {
								parentName = currentNodeName.substring(1,
										currentNodeName.length());
							} else {
								parentName = currentNodeName;
							}

							if (as1.hasMoreTokens()) {
								if (!HM1.containsKey(parentName + "/"
										+ as)) {
									RestoreTreeNode node1 = new RestoreTreeNode(
											new File(parentName + "/"
													+ as), true, true);
									HM1.put(parentName + "/" + as,
											node1);
									nodes.add(node1);

								}
							} else {
								if (!HM1.containsKey(parentName + "/" + as)) {
									if (remoteData.length() != null
											&& !remoteData.length().equals(""))
										vrsn_length = remoteData.length();
									if (remoteData.modify() != null
											&& !remoteData.modify().equals(""))
										vm = remoteData.modify();
									String vid = remoteData.version();
									String vfileid = remoteData.id();
									if (remoteData.clength() != null
											&& !remoteData.clength().equals(""))
										vuser = remoteData.clength();
									if (remoteData.slength() != null
											&& !remoteData.slength().equals(""))
										vhuser = remoteData.slength();
									String vsign = remoteData._signature();
									String vcompress = remoteData._compress();
									String vc = remoteData._checksum();
									String vnumberofBlocks = remoteData._numofBlks();
									ArrayList blockItems = remoteData.blkInfo();
									RestoreTreeNode node1 = new RestoreTreeNode(
											new File(parentName + "/"
													+ as), false,

											Long.parseLong(vrsn_length),
											Long.parseLong(vuser),
											Long.parseLong(vhuser),
											Long.parseLong(vm), vsign, vfileid,
											true, vcompress, vc,
											vnumberofBlocks, blockItems, vid // version
											);
									HM1.put(parentName + "/" + as,
											node1);
									nodes.add(node1);

								}
							}
						}

					}
				}

			}

		}

		// treeNode is the node named by the event and stays the same through the recursive calls,
		// while openNode is the node whose children were just built.
		RestoreTreeNode treeNode = (RestoreTreeNode) node.getPath()
				.getLastPathComponent();
		final Object[] files = nodes.toArray();
		java.util.Arrays.sort(files);
		// With firstLog or afterDone set, children are inserted directly without building their
		// own children, and a marked expanding node marks each child. The method returns at the
		// first non-directory child, so only the directories sorted ahead of it are inserted.
		if (firstLog || afterDone) {
			for (int j = 0; j < files.length; j++) {

				RestoreTreeNode aFile = (RestoreTreeNode) files[j];

				if (treeNode.sel() == 1)
					aFile.selection(1);

				if (!aFile.isDirectory)
					return;
				((DefaultTreeModel) RTTr1.getModel()).insertNodeInto(
						aFile, openNode, j); // openNode is the expanding node

			}
			afterDone = false;
		} else {
			// RestoreTree mode first builds each child's own children by recursing with the same
			// event, so one expansion fills the whole subtree below the node, and HM1 keeps any
			// path from being built twice. icountrr keeps the insert indexes contiguous.
			if ((vs.mtglobal_Cat).equals("RestoreTree")) {
				int icountrr = 0;
				for (int j = 0; j < files.length; j++) {

					RestoreTreeNode aFile = (RestoreTreeNode) files[j];
					expandNode(aFile, node);

					if (treeNode.sel() == 1)
						aFile.selection(1);

					if (!aFile.isDirectory)
						return;
					((DefaultTreeModel) RTTr1.getModel()).insertNodeInto(
							aFile, openNode, icountrr); // openNode is the expanding node

					++icountrr;
				}

			}

			else if ((vs.mtglobal_Cat).equals("TypesTree")) {

				// TypesTree mode recurses the same way but inserts only children whose name starts
				// with the category prefix that dtctCategory finds in sourcePath. ic1 counts only
				// the inserted children, so their indexes stay contiguous. When sourcePath is
				// empty the prefix is empty, and every child passes.
				int ic1 = 0;

				for (int j = 0; j < files.length; j++) {

					RestoreTreeNode aFile = (RestoreTreeNode) files[j];
					expandNode(aFile, node);
					if (treeNode.sel() == 1)
						aFile.selection(1);

					String typestree = aFile.getUserObject().toString();

					String activeCat = dtctCategory(sourcePath);

					if (!typestree.startsWith(activeCat))
						continue;

					if (aFile.getUserObject().toString().startsWith(activeCat)) {
						if (!aFile.isDirectory)
							return;
						((DefaultTreeModel) RTTr1.getModel())
								.insertNodeInto(aFile, openNode, ic1); // openNode is the expanding node
						++ic1;
						System.out.println("cnt  " + ic1);
					}

				}

			}

		}

	}

	/**
	 * Cuts a path down to its category prefix when it starts with one of ten fixed category paths
	 * under the root literal; a path under Photos\2010 yields the prefix ending in Photos. Any
	 * other path, including an empty one, is returned unchanged. None of the ten prefixes extends
	 * another, so the order of the checks does not change the result.
	 */
	public String dtctCategory(String sPath) {
		String activeCat = sPath;

		if (activeCat.startsWith("SafelyAwayPE:\\Word Documents")) {

			activeCat = "SafelyAwayPE:\\Word Documents";

		} else if (activeCat.startsWith("SafelyAwayPE:\\Presentations")) {

			activeCat = "SafelyAwayPE:\\Presentations";

		} else if (activeCat.startsWith("SafelyAwayPE:\\SpreadSheets")) {

			activeCat = "SafelyAwayPE:\\SpreadSheets";

		} else if (activeCat.startsWith("SafelyAwayPE:\\Photos")) {

			activeCat = "SafelyAwayPE:\\Photos";

		} else if (activeCat.startsWith("SafelyAwayPE:\\Others")) {

			activeCat = "SafelyAwayPE:\\Others";

		} else if (activeCat.startsWith("SafelyAwayPE:\\Videos")) {

			activeCat = "SafelyAwayPE:\\Videos";

		} else if (activeCat.startsWith("SafelyAwayPE:\\Audios")) {

			activeCat = "SafelyAwayPE:\\Audios";

		} else if (activeCat.startsWith("SafelyAwayPE:\\Web")) {

			activeCat = "SafelyAwayPE:\\Web";

		} else if (activeCat.startsWith("SafelyAwayPE:\\Binaries")) {

			activeCat = "SafelyAwayPE:\\Binaries";

		} else if (activeCat.startsWith("SafelyAwayPE:\\Zipped")) {

			activeCat = "SafelyAwayPE:\\Zipped";

		}

		return activeCat;
	}

	/**
	 * Sets visibility on every selected node except the model root. A selection is required,
	 * because JTree.getSelectionPaths returns null when nothing is selected. A single path fires
	 * nodeChanged on that node; several paths reload the whole model.
	 */
	public void setNodeVisible(JTree tree, boolean visible) {
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		TreePath[] paths = tree.getSelectionPaths();

		RestoreTreeNode node = null;
		for (int i = 0; i < paths.length; i++) {
			node = (RestoreTreeNode) paths[i].getLastPathComponent();
			if (node != model.getRoot()) {
				node.setVisible(visible);
			} else {
				System.out.println("refused: root node");
			}
		}
		if (paths.length == 1) {
			model.nodeChanged(node);
		} else {
			model.reload();
		}
	}

	/**
	 * Has an empty body; the no-argument constructor calls it inside a try.
	 */
	@SuppressWarnings( { "unused", "cast" })
	private void initialize() throws Exception {

	}
}
