/*
 * Builds a lazily filled Swing tree of files stored on a server and handles the HTTP requests
 * behind it. Started as a thread, it shows a small progress frame, builds the tree and its scroll
 * pane, and fetches the file listing by posting a length-prefixed request. It hands the response
 * stream to TypesTreeXML, then builds top-level nodes from the vectors BTverV1 and BTv1. Later
 * expansions call addChildNodes, which finds children by matching stored paths against the
 * expanded node's name and uses the shared map HM1 so no path gets two nodes. Every server call
 * writes each argument as a 4-byte length followed by its bytes, and reads back one
 * length-prefixed ISO-8859-1 string.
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
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Category;

/**
 * Extends Thread so that load() can run the slow setup in run() on its own thread instead of the
 * caller's.
 */
public class TypesTree extends Thread
{
    /**
     * Names of directory nodes inserted by addChildNodes, each stored as both key and value;
     * afterDone() empties it.
     */
    Hashtable srchfilrfld = new Hashtable();
    /**
     * Names of leaf nodes inserted by addChildNodes, stored the same way as the directory names;
     * afterDone() empties it.
     */
    Hashtable srcfile = new Hashtable();
    JPopupMenu m_popup = new JPopupMenu();
    String renameResult = "";
    Action m_action;
    TreePath m_clickedPath;
    /**
     * Set by treeStart to true on Windows; it chooses how backslashes in path tokens are treated
     * in treeStart and addChildNodes.
     */
    boolean check;
    List dirlist = null;
    List blklist = null;
    List verlist = null;
    List blk = null;

    /**
     * Waiting dialog field; the expansion listener creates its own local WaitingDialog instead of
     * using this one.
     */
    WaitingDialog waiterDialog;
    TypesTreeXML rtx;
    String nodePath = "";
    private final Timer timer = new Timer();
    MainUI vs;
    public SessionInfo sessInfo;
    boolean threadjob = false;
    TypesPanelTree PT;
    /**
     * Category from the last updateTree call, with its prefix corrected; addChildNodes reads it to
     * rewrite remote paths.
     */
    String globalCategory = "";
    String expandCategory = "";
    Object willExpandOptions []={ "Cancel Expansion" , "Expand" }; 
    String willExpandText = "A branch node is about to be expanded.\nClick \"Cancel Expansion" + "\" to prevent it.";
    String willExpandTitle = "Tree Will Expand";
    /**
     * Builds the session-bound URL connections that every server request in this class goes
     * through.
     */
    GetConnection conn = new GetConnection();
    /**
     * Logger named after MainUI, so messages from this class appear under that logger's name.
     */
    Category log = Category.getInstance(MainUI.class.getName());
    /**
     * When true, the waiting dialogs stay hidden and addChildNodes inserts only direct children,
     * with no recursion; treeRestoreExpand resets it to false.
     */
    boolean firstLog = false;
    /**
     * Has the same effect as firstLog on how addChildNodes inserts nodes, but it lasts for one
     * insertion pass only, because addChildNodes sets it back to false.
     */
    boolean afterDone = false;
    /**
     * Both arguments are the initial capacity and the growth step; afterDone() clears this vector.
     */
    Vector finVec = new Vector(345678,345678);
    Vector dirfinVec = new Vector(345678,345678);
    
    DataInputStream dis;
    DataOutputStream dos;
    /**
     * The hidden root node, set by Tree(); RTN_1 refers to the same object, and treeStart inserts
     * top-level nodes under it.
     */
    RestoreTreeNode node2;
    RestoreTreeNode RTN_1;
    TypesTreeMotion RTM;
    JFrame fr;
    JPanel p1;
    JProgressBar pb;
    JCheckBox cb1;
    JCheckBox cb2;
    JCheckBox cb3;
    /**
     * Map from a path string to the node already made for it; both treeStart and addChildNodes
     * check it before creating a node. Nothing in this class clears it, so a key is never built
     * twice.
     */
    HashMap HM1;
    /**
     * Tokenizer and current token shared by treeStart and addChildNodes; addChildNodes recurses
     * only after its loops, so the inner calls do not disturb a value still in use.
     */
    StringTokenizer as1;
    String as;
    JScrollPane RTSp1;
    JTree RTTr1;
    /**
     * Remote entries cast to RemoteData; updateTree replaces this vector before each listing, and
     * treeStart and addChildNodes read path and metadata from it.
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
     * Version path strings, read through toString(); like BTv1, updateTree recreates it and the
     * tree builders read from it.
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
    
    /**
     * Counters that updateTree resets to zero before each listing is parsed.
     */
    public int inc=0;
    public int inc1=0;
    boolean infoTree;
    String phrase;
    String algorithm;
    int iterations;
    KeySpec ks;
    SecretKey key;
    /**
     * Initial capacity and growth step for the vectors that updateTree creates.
     */
    public int incr = 3276800;
    
    /**
     * Only stores the main window; no UI or network work happens until load() starts the thread.
     */
    public TypesTree(MainUI mainUI)
    {
        this.vs = mainUI;
       
    }
      
    /**
     * Thread.start() runs run() on a new thread; calling load() a second time throws
     * IllegalThreadStateException, because a thread can be started only once.
     */
    public void load()
    {
        start();
    }

    
    
    /**
     * Shows the progress frame, builds the tree, fetches the first listing, fills the restore
     * folders and expands the first row, then swaps the frame for the main window. Tree() must
     * come before updateTree, because treeStart uses RTTr1, RTN_1 and HM1, which Tree() creates.
     */
    public void run()
    {
        try
        {           
            fr = new JFrame();        
            p1 = new JPanel();
            fr.getContentPane().add(p1);
            fr.setResizable(false);
            fr.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            fr.setTitle(" Initializing");           
            // The taskbar icon is an image loaded from the server address held in the main
            // window's model.
            fr.setIconImage(Toolkit.getDefaultToolkit().getImage(new URL("http://" + vs.model.ipAddress + "/ciphersync/images/safer.png")));//for taskbar icon
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Uses 400 as the offset on both axes, so a 400x250 frame on a 1920x1080 screen is
            // placed at (760, 340).
            fr.setLocation((screenSize.width - 400) /2,(screenSize.height - 400) /2);
            // A null layout means each child is placed only by its setBounds call.
            p1.setLayout (null);
            p1.setFont(new Font("Dialog", Font.PLAIN, 12));
            fr.setSize(400, 250);
            
            JLabel label = new JLabel();
            label.setText("Initializing. Please wait......");            
            label.setOpaque(true);
            label.setHorizontalAlignment(SwingUtilities.LEFT);
            p1.add(label);
            label.setForeground(Color.black);
            label.setBounds(10, 5, 390, 20);
            
            // Only the first step starts ticked; all three boxes are disabled so the user cannot
            // toggle them.
            cb1 = new JCheckBox("Authentication", true);       
            cb2 = new JCheckBox("Loading backup information", false);
            cb3 = new JCheckBox("Intializing Restore and Delete", false);
            
            cb1.setBounds(10, 30, 200, 20);
            cb1.setEnabled(false);
            cb2.setBounds(10, 60, 200, 20);
            cb2.setEnabled(false);
            cb3.setBounds(10, 90, 200, 20);
            cb3.setEnabled(false);
               
            pb = new JProgressBar();
            // Indeterminate, because the number of steps that remain is not known.
            pb.setIndeterminate(true);
            p1.add(pb);
            pb.setBounds(18, 110, 350, 20);
            pb.setFont(new Font("DialogInput", Font.PLAIN, 12));
          
            fr.setVisible(true);
            Tree();
            // The "FirstTime" category leaves remote paths unchanged when addChildNodes checks the
            // category later.
            updateTree("", "FirstNode", "FirstTime");
            this.PT = vs.TPT;
            PT.RestoreFolders(vs.RestorePanel);          
            // The root is hidden, so row 0 is the first top-level node; expanding it goes through
            // the will-expand listener that Tree() installed.
            RTTr1.expandRow(0);
            
            fr.setVisible(false);
            vs.setVisible(true);

        }
        catch(Exception te)
        {
            // Any exception stops the remaining steps and is only printed, so the progress frame
            // may stay on screen.
            te.printStackTrace();           
        }
    }    
      
    /**
     * Clears the search maps and finVec, applies the look and feel, and shows a centred 300x110
     * waiter4TreeMotion dialog unless firstLog is set. Java keeps method and field names apart, so
     * this method does not clash with the afterDone flag.
     */
    public void afterDone()
    {             
        try
        {
            srchfilrfld.clear();
            srcfile.clear();
            finVec.clear();
            vs.lookandfeel();
            waiter4TreeMotion waiter = new waiter4TreeMotion(vs ,"TT");
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            waiter.setLocation((screenSize.width - 300) /2, (screenSize.height - 110) /2);
            waiter.setSize(300, 110);
            
            if (firstLog)
            {                        
                waiter.setVisible(false);             
            }
            else
            {                  
                waiter.setVisible(true);              
            }
        }       
        catch(Exception e)
        {
            e.printStackTrace();
            
        }
    }
   
      
    /**
     * Posts two strings to the child-retrieval endpoint and returns the decoded reply, or null if
     * sending or reading fails. For example, the option "ab" goes out as the big-endian int 2
     * followed by the two bytes, with the reconnect string after it in the same framing.
     */
    public String ServerXml(String examOption, String examReconnect)
    {       
        
        String receive = "";
        try
        {
            String option=examOption;
            String restartConn=examReconnect;
            
            URLConnection conn1 = conn.getURLConnection(vs.sessInfo, "http://" + vs.model.ipAddress + "/ciphersync/retrievechild.htm");                                            
            HttpURLConnection hConn = (HttpURLConnection) conn1;
            DataOutputStream dataFetch = new DataOutputStream(conn1.getOutputStream());
            // getBytes() uses the platform's default charset, while the reply is decoded as
            // ISO-8859-1.
            byte [] bytePara = option.getBytes();
            dataFetch.writeInt(bytePara.length);
            dataFetch.write(bytePara, 0, bytePara.length);             
            dataFetch.flush();
            
            byte [] byteParaReconnect = restartConn.getBytes();
            dataFetch.writeInt(byteParaReconnect.length);
            dataFetch.write(byteParaReconnect, 0, byteParaReconnect.length);             
            dataFetch.flush();
            dataFetch.close();
            
            try
            {
                // getResponseCode() is what actually sends the request; a 302 is logged as a
                // session timeout and a message is shown, and the body is still read afterwards.
                if (hConn.getResponseCode() == 302) 
                {                   
                    log.info("  Session timeout.");
                    Dialog.message(19);
                }
                 DataInputStream dataFetch_Next = new DataInputStream (conn1.getInputStream());
                 int byteLength = dataFetch_Next.readInt();
                 // Rejects a negative length and throws EOFException if the stream ends early;
                 // both are caught below and give null.
                 byte [] byteServer = readLengthPrefixed(dataFetch_Next, byteLength);
                 receive = new String (byteServer,"ISO8859-1");
                 dataFetch_Next.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                log.error("  Problem in checking pwds."+e);
                return null;
            }
        }
        catch(Exception ioe)
        {
            log.error("Problem connecting to server."+ioe);
            ioe.printStackTrace();  
            return null;
        }
        
        return receive;
    }
    
    /**
     * Same exchange as ServerXml with only the option string sent, and the same null on failure.
     */
    public String ServerXml1(String examOption)
    {       
        String receive = "";
        try
        {
            String option=examOption;
            
            URLConnection conn1 = conn.getURLConnection(vs.sessInfo, "http://" + vs.model.ipAddress + "/ciphersync/retrievechild.htm");                                            
            HttpURLConnection hConn = (HttpURLConnection) conn1;
            DataOutputStream dataFetch = new DataOutputStream(conn1.getOutputStream());
            byte [] bytePara = option.getBytes();
            dataFetch.writeInt(bytePara.length);
            dataFetch.write(bytePara, 0, bytePara.length);             
            dataFetch.flush();
            dataFetch.close();
            
            try
            {
                // A 302 is handled as a session timeout, as in ServerXml, before the reply is
                // read.
                if (hConn.getResponseCode() == 302) 
                {                   
                    log.info("  Session timeout.");
                    Dialog.message(19);
                }
                DataInputStream dataFetch_Next = new DataInputStream (conn1.getInputStream());
                int byteLength = dataFetch_Next.readInt();
                byte [] byteServer = readLengthPrefixed(dataFetch_Next, byteLength);
                receive = new String (byteServer,"ISO8859-1");
                dataFetch_Next.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                log.error("  Problem in checking pwds."+e);
                return null;
            }
        }
        catch(Exception ioe)
        {
            log.error("Problem connecting to server."+ioe);
            ioe.printStackTrace();  
            return null;
        }
        
        return receive;
    }
    
    /**
     * Builds the scroll pane and tree, installs the root, the mouse and selection handlers and the
     * lazy-expansion listener, and creates HM1 last. A watermark badge that fails to load only
     * prints the error; the tree is built anyway.
     */
    public void Tree()
    {                
        ScrollPaneWatermark scrollpanewatermark = new ScrollPaneWatermark();
        
        try
        {            
            scrollpanewatermark.setForegroundBadge(new URL("http://" + vs.model.ipAddress +  "/ciphersync/images/fg.png"));
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        
        RTSp1 = new JScrollPane();
        RTTr1 = new JTree();
        // The popup is not added to the tree in this method, so removing it here changes nothing
        // shown.
        RTTr1.remove(m_popup);
        RTSp1.setRequestFocusEnabled(false);
        RTSp1.setDoubleBuffered(true);
        RTSp1.setAutoscrolls(true);
        RTSp1.setOpaque(true);
        RTTr1.setBounds (0, 0, 435, 400);
        RTSp1.setBounds (1, 0, 445, 400);                
        // With the root hidden, showsRootHandles gives the top-level nodes their own expand
        // handles.
        RTTr1.setRootVisible(false);        
        RTTr1.setRowHeight(19);
        RTTr1.setShowsRootHandles(true);
        RTTr1.setDoubleBuffered(true);
        RTTr1.setToolTipText("Getting the tree view");
        RTTr1.setAutoscrolls(true);
        RTTr1.setBorder(null);
        scrollpanewatermark.setView(RTTr1);
        RTSp1.setBorder(null);

        // The watermark viewport becomes the scroll pane's viewport, and the tree is its view, so
        // the badge is drawn behind the rows.
        RTSp1.setViewport(scrollpanewatermark);
        RTSp1.getViewport().add(RTTr1);
        // The popup handler receives this object, so it can call the request methods defined here.
        RTTr1.addMouseListener(new typesPopup(this, RTTr1));
        RTTr1.setCellRenderer(new RestoreCellRender());       
        RTTr1.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        RTTr1.putClientProperty("JTree.lineStyle", "Angled");

        DefaultTreeModel defaultTreeModel = (DefaultTreeModel)RTTr1.getModel(); 
        // Placeholder root; treeStart attaches every top-level node under it.
        node2 = new RestoreTreeNode(new File("VIRTUAL_ROOT"), true, true);
        defaultTreeModel.setRoot(node2);
        RTN_1 = node2;

        // One TypesTreeMotion object receives the tree's mouse clicks, mouse motion and selection
        // changes.
        RTM = new TypesTreeMotion(RTTr1);
        RTTr1.addMouseListener(RTM);
        RTTr1.addMouseMotionListener(RTM);
        RTTr1.getSelectionModel().addTreeSelectionListener(RTM);

        RTTr1.addTreeWillExpandListener(new TreeWillExpandListener() 
        {
            // Called before a node opens; the children are built here, on first expansion only.
            public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException 
            {  
                System.gc();
                DefaultTreeModel defaultTreeModel = (DefaultTreeModel)RTTr1.getModel();
                RestoreTreeNode parentNode = (RestoreTreeNode)event.getPath().getLastPathComponent();           

                // A node that already has children was filled earlier, so it expands with no work;
                // this is why children are built only once.
                if (parentNode.getChildCount() > 0) 
                {
                    return;
                }

                // Nodes with selection state 1 and "Versions" nodes are expanded right here; every
                // other node's event goes to a WaitingDialog instead.
                if (parentNode.sel() == 1 || parentNode.getUserObject().toString().startsWith("Versions")) 
                {                    
                    expandCategory = "FirstTime";
                    treeRestoreExpand(event); 
                } 
                else 
                {
                    try 
                    {            
                        vs.lookandfeel();
                        WaitingDialog waiter = new WaitingDialog(vs, event, "tt");
                        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                        waiter.setLocation((screenSize.width - 300) /2, (screenSize.height - 110) /2);
                        waiter.setSize(300, 110);

                        // When firstLog is set the dialog is created but hidden.
                        if (firstLog)
                        {                        
                            waiter.setVisible(false);             
                        }
                        else
                        {                  
                            waiter.setVisible(true);              
                        }
                    }       
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // Empty, so collapsing is never vetoed.
            public void treeWillCollapse(TreeExpansionEvent e) 
            {
            }
        });                    
        // Created at the end of Tree(), so treeStart and addChildNodes can only run after Tree().
        HM1 = new HashMap();
    }
    
    
    /**
     * Sends a rename request and returns the server's reply, or "" if anything fails. Callers
     * therefore get "" on failure, unlike ServerXml, which returns null.
     */
    public String sendRenameReq(String oldFile, String newFile, String isFolder)
    {        
        String receive = "";
        try
        {            
            URLConnection conn1 = conn.getURLConnection(vs.model.sess1, vs.model.reName_URL);
            HttpURLConnection hConn = (HttpURLConnection) conn1;
            
            DataOutputStream dataSend = new DataOutputStream(conn1.getOutputStream());
            // Despite its name, this array carries isFolder; the order on the wire is isFolder,
            // then oldFile, then newFile.
            byte [] oldFileByte = isFolder.getBytes(); 
            dataSend.writeInt(oldFileByte.length);
            dataSend.write(oldFileByte, 0, oldFileByte.length);
            dataSend.flush();

            byte [] formatString = oldFile.getBytes(); 
            dataSend.writeInt(formatString.length);
            dataSend.write(formatString, 0, formatString.length);
            dataSend.flush();
            
            byte [] newFileName = newFile.getBytes(); 
            dataSend.writeInt(newFileName.length);
            dataSend.write(newFileName, 0, newFileName.length);
            dataSend.flush();
            dataSend.close();
            
            
            // Treated as a session timeout, as elsewhere, and the body is still read.
            if (hConn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP)
            {
                log.info(" Session timeout. ");
                Dialog.message(19);
            }
            
            DataInputStream dataReceive = new DataInputStream(conn1.getInputStream());
            int responseLength = dataReceive.readInt();
            // Reads exactly the announced number of bytes, or throws, which leads to the ""
            // result.
            byte [] response = readLengthPrefixed(dataReceive, responseLength);
            receive = new String(response,"ISO8859-1");
            dataReceive.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        
        return receive;
    }
    
    /**
     * Fetches a fresh listing for dataXml, stores the corrected category, and adds the top-level
     * nodes with treeStart. Any failure is only printed.
     */
    public void updateTree(String user, String dataXml, String category) 
    {               
        try 
        {
            String Category=category;
            globalCategory = Category;
            // A category that starts with the shorter prefix gets its full form back, so
            // addChildNodes rewrites paths with the corrected value.
            if (globalCategory.startsWith("afelyAwayPE"))
            {                
                globalCategory = globalCategory.replace("afelyAwayPE","SafelyAwayPE");
            }
            
            // Fresh vectors and block tables are made for each call, so entries from an earlier
            // listing do not carry into this one.
            BTv1 = new Vector(incr,incr);
            BTverV1 = new Vector(incr,incr);
            BTverV2= new Vector(incr,incr);
            BTverV3 = new Vector(incr,incr);            
            hashBlks = new Hashtable();           
            blkInfo=  new ArrayList();            
            inc=0;
            inc1=0;
        
            URLConnection conn1 = conn.getURLConnection(vs.model.sess1, "http://" + vs.model.ipAddress + "/ciphersync/retrievefilesext.htm");
                
            HttpURLConnection hConn = (HttpURLConnection) conn1;
                
            DataOutputStream dataOutput = new DataOutputStream(conn1.getOutputStream());
                      
            byte [] byteXML = dataXml.getBytes();
                      
            // The request body is dataXml as a 4-byte length followed by its bytes.
            dataOutput.writeInt(byteXML.length);
            dataOutput.write(byteXML, 0, byteXML.length);
            dataOutput.flush();
            dataOutput.close();
                      
            if (hConn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) 
            {
                log.info(" Session timeout. ");
                Dialog.message(19);
            }
                 
            // The second getResponseCode() returns the code already received; it does not repeat
            // the request.
            log.info("TypesTree updatetree RC    : "+hConn.getResponseCode());
            // The parser is given this object and the response stream; treeStart then reads
            // BTverV1 and BTv1.
            rtx = new TypesTreeXML(vs,this,conn1.getInputStream(),globalCategory);
            
           // The category as passed in is used here, while globalCategory holds the corrected one.
           treeStart(Category);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Makes one top-level node per distinct first path part of the version paths and the remote
     * entries, sorts them, and inserts them under the root. A path starting with "/" always maps
     * to the single node "/".
     */
    public void treeStart(String category) 
    {
       
        String category1 = category;
        String xx="";
        
        check=false;
        // check is true only on Windows and decides whether a first token containing a backslash
        // counts as a folder.
        if(System.getProperty("os.name").startsWith("Windows"))
             check=true;
        
        String xx1 ="";
        String xx2="";
        String xx3="";
        String xx4="";
        String xx5="";
        String xx6="";
        String xx7="";
        String xx8="";
        String xx9="";
        String xx10="";
        String xx11="";
        RemoteData entry1 = null;
        
        // Version paths add only folder nodes. On Windows, "C:\data\a.txt" splits on the backslash
        // separator into the first token "C:".
        for(int i=0; i < BTverV1.size(); i++)
        {
            xx1 = BTverV1.elementAt(i).toString().trim();
            if(xx1.startsWith("/"))
            {
                as = "/";
            
                if(!HM1.containsKey(as))
                {
                    RestoreTreeNode newNode = new RestoreTreeNode(new File(as), true, true);
                    HM1.put(as, newNode);
                    linkedlist1.add(newNode);
                }
            }
            else
            {
            
                // File.getPath() normalises separators for this platform before the path is split
                // on File.separator.
                as1 = new StringTokenizer(new File(xx1).getPath(), File.separator);
            
                if(as1.hasMoreTokens())
                {
                    as = as1.nextToken();
            
                    // On other systems, a path such as "C:\data" does not split on "/", so the
                    // first token "C:\data" has a backslash after index 0 and is skipped here.
                    if(!HM1.containsKey(as) && (check || as.indexOf("\\") <= 0)) 
                    {
                       RestoreTreeNode newNode = new RestoreTreeNode(new File(as), true, true);
                       HM1.put(as, newNode);
                       linkedlist1.add(newNode);
                       }
                }
            }
        }
        
        // Remote entries take the same first-token route, but they can also make file nodes.
        for(int i=0; i < this.BTv1.size(); i++)
        {
            entry1 = (RemoteData)(RemoteData)this.BTv1.elementAt(i);
            xx1 = entry1.path().trim();
            if(xx1.startsWith("/"))
            {
                as = "/";
            
                if(!HM1.containsKey(as))
                {
                    RestoreTreeNode newNode = new RestoreTreeNode(new File(as), true, true);
                    HM1.put(as, newNode);
                    linkedlist1.add(newNode);
                }
            }
            else
            {
                
                
                as1 = new StringTokenizer(new File(xx1).getPath(), File.separator);
            
                if(as1.hasMoreTokens())
                {
                    as = as1.nextToken();
            
                    if(!HM1.containsKey(as)) 
                    {
                        // On a non-Windows system, a first token with an inner backslash is a
                        // whole Windows path, so it becomes a file node carrying the entry's
                        // metadata instead of a folder.
                        if(!check && as.indexOf("\\") > 0)
                        {
                           
                            xx = entry1.path();
                           
                            xx2 = entry1.length();
                            xx3 = entry1.modify();
                            xx4 = entry1.version();
                            xx5 = entry1.id();
                            xx6=entry1.clength();
                            xx7=entry1.slength();
                            xx8= entry1._signature();
                            xx9= entry1._compress();
                            xx10=entry1._checksum();
                            xx11=entry1._numofBlks();
                            
                            ArrayList blockInfo = entry1.blkInfo();
                           
                            
                            // parseLongOrZero turns empty size and time fields into 0; a
                            // non-numeric one still throws NumberFormatException, which updateTree
                            // catches.
                            RestoreTreeNode newNode = new RestoreTreeNode(new File(as), false, parseLongOrZero(xx2),  parseLongOrZero(xx6), parseLongOrZero(xx7),parseLongOrZero(xx3), xx8,xx5,true,xx9,xx10,xx11,blockInfo,xx4);
                            HM1.put(as, newNode);
                            linkedlist1.add(newNode);
                        }
                        else
                        {
                            RestoreTreeNode newNode = new RestoreTreeNode(new File(as), true, true);
                            HM1.put(as, newNode);
                            linkedlist1.add(newNode);
                        }
                    }
                }
            }
            entry1 = null;
        }
        
        // linkedlist1 is a field and is not emptied here, so nodes from earlier calls are also in
        // this array.
        Object [] givenObjectArray = linkedlist1.toArray();
        // Arrays.sort uses RestoreTreeNode's natural order, so the nodes must be Comparable.
        Arrays.sort(givenObjectArray);

        for(int k1 = 0; k1 <givenObjectArray.length; k1++)
        {        
            RestoreTreeNode pn = (RestoreTreeNode)givenObjectArray[k1];

            ((DefaultTreeModel)RTTr1.getModel()).insertNodeInto(pn, RTN_1, k1);
        }
        
        ((DefaultTreeModel)RTTr1.getModel()).reload(RTN_1);
    }//treeStart end
    
    /**
     * Fills an expanding node. Nodes that already have children, the fixed volume-label node and
     * "Versions" nodes are filled at once; others show a waiting dialog first unless their
     * selection state is 1.
     */
    public void treeRestoreExpand(TreeExpansionEvent treeEvent) 
    {        
        int skipLevels = 0;
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel)RTTr1.getModel();
        TreePath treePath = treeEvent.getPath();
        RestoreTreeNode parentNode = (RestoreTreeNode)treePath.getLastPathComponent();      
        
        int selectionRow = RTTr1.getRowForPath(treePath);
        // Setting firstLog to false makes addChildNodes take its recursive branch, so the whole
        // subtree is built now.
        if(parentNode.getChildCount() > 0 || parentNode.getUserObject().toString().equals("SafelyAwayPE:") || parentNode.getUserObject().toString().startsWith("Versions"))
        {
            firstLog = false;
            addChildNodes(parentNode, treeEvent); 
        }
        else if(!parentNode.getUserObject().toString().startsWith("Versions"))
        {
            try
            {                
                String pathName = parentNode.getUserObject().toString();
                   
                if (pathName.startsWith("\\"))
                {
                    pathName = pathName.replace("\\","/");
                }
                if(!System.getProperty("os.name").startsWith("Windows"))
                {
                    if ( pathName.indexOf(":") > 0 ) 
                    {                        
                        pathName.replace("/","\\");
                    }
                }
                  
                // Nodes that are not selected get a waiting dialog before the subtree is built;
                // firstLog is cleared right after the dialog is shown or hidden.
                if(parentNode.sel() != 1)
                {
                    try 
                    {            
                        vs.lookandfeel();
                        waiter4TreeMotion waiter = new waiter4TreeMotion(vs, parentNode, "tt");
                        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                        waiter.setLocation((screenSize.width - 300) /2, (screenSize.height - 110) /2);
                        waiter.setSize(300, 110);

                        if (firstLog)
                        {                        
                            waiter.setVisible(false);             
                        }
                        else
                        {                  
                            waiter.setVisible(true);              
                        }
                        firstLog = false;
                    }       
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    
                    addChildNodes(parentNode, treeEvent);
                }
                else if(parentNode.sel() == 1)
                {                      
                    addChildNodes(parentNode, treeEvent);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
        /**
         * Returns a copy with every backslash turned into "/", for example "C:\a\b" into "C:/a/b";
         * an empty string gives "", and null throws NullPointerException.
         */
        public String formatStringSlashLinux(String givenString)
    {        
        StringBuffer stringBuffer = new StringBuffer();
        
        char []characterArray = givenString.toCharArray();
        
        for(int l=0; l<characterArray.length; l++)
        {
            char analyzeChar = characterArray[l];
            
            switch(analyzeChar)
            {
                case '\\':
                     stringBuffer.append("/");
                     break;
                default:
                     stringBuffer.append(analyzeChar);
                     break;
            }
        }
        return stringBuffer.toString();
    }
    
    /**
     * The reverse of formatStringSlashLinux: each "/" becomes a backslash, so "a/b" gives "a\b".
     */
    public String formatStringSlashLinux1(String givenString)
    {        
        StringBuffer stringBuffer = new StringBuffer();
        
        char []characterArray = givenString.toCharArray();
        
        for(int l=0; l<characterArray.length; l++)
        {
            char analyzeChar = characterArray[l];
            
            switch(analyzeChar)
            {
                case '/':
                     stringBuffer.append("\\");
                     break;
                default:
                     stringBuffer.append(analyzeChar);
                     break;
            }
        }
        return stringBuffer.toString();
    }
    /**
     * Drops every colon, so "C:\x" becomes "C\x"; appending "" is how each colon is skipped.
     */
    public String formatStringColon(String givenString)
    {        
        StringBuffer stringBuffer = new StringBuffer();
        
        char []characterArray = givenString.toCharArray();
        
        for(int l=0; l<characterArray.length; l++)
        {
            char analyzeChar = characterArray[l];
            
            switch(analyzeChar)
            {
                case ':':
                     stringBuffer.append("");
                     break;
                default:
                     stringBuffer.append(analyzeChar);
                     break;
            }
        }
        return stringBuffer.toString();
    }
    
    /**
     * Sends a folder-creation request holding one length-prefixed path and returns the reply, or
     * "" on failure.
     */
    public String sendCreateReq(String path) 
    {        
        String receive = "";
        try 
        {            
            URLConnection conn1 = conn.getURLConnection(vs.model.sess1, vs.model.createFolder_URL);
            HttpURLConnection hConn = (HttpURLConnection) conn1;
            DataOutputStream dataSend = new DataOutputStream(conn1.getOutputStream());

            byte [] arrayPath = path.getBytes();                 
            dataSend.writeInt(arrayPath.length);                 
            dataSend.write(arrayPath, 0, arrayPath.length);                 
            dataSend.flush();
                 
            // getResponseCode() sends the request even though the output stream is not closed
            // first.
            if (hConn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP)
            {
                log.info(" Session timeout. ");
                Dialog.message(19);
            }
            
            DataInputStream dataReceive = new DataInputStream(conn1.getInputStream()); 
            int responseLength = dataReceive.readInt();            
            byte [] response = readLengthPrefixed(dataReceive, responseLength);
            receive = new String(response,"ISO8859-1"); 
            dataReceive.close();
        } 
        
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
        
        return receive;
    }
   
  
    // Parses a numeric field, treating a missing or empty value as zero
    static long parseLongOrZero(String value)
    {
        // " 42 " gives 42 and a blank string gives 0; text that is not a number still throws
        // NumberFormatException.
        if (value == null || value.trim().length() == 0)
        {
            return 0L;
        }
        return Long.parseLong(value.trim());
    }
  
    // Reads exactly length bytes, growing the buffer only as data actually arrives
    private static byte [] readLengthPrefixed(DataInputStream in, int length) throws IOException
    {
        // A negative length from a corrupt or mismatched reply is rejected before any buffer is
        // made.
        if (length < 0)
        {
            throw new IOException("Invalid response length: " + length);
        }
        // Starting capacity is capped at 8192, so a large announced length does not allocate its
        // full size before any data has arrived.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte [] buffer = new byte [8192];
        int remaining = length;
        while (remaining > 0)
        {
            // read() may return fewer bytes than asked for. A length of 20000 takes at least three
            // reads (8192, 8192 and 3616), and a length of 0 skips the loop and returns an empty
            // array.
            int read = in.read(buffer, 0, Math.min(buffer.length, remaining));
            // A stream that ends before the announced length throws instead of returning a short
            // array.
            if (read < 0)
            {
                throw new EOFException();
            }
            out.write(buffer, 0, read);
            remaining -= read;
        }
        return out.toByteArray();
    }
  
    // Builds the child nodes of the given node from the version list and the remote entries
    private void addChildNodes(RestoreTreeNode restoreTreeNode, TreeExpansionEvent treeEvent) 
    {      
        String xx1="";
        String cat = "";
        // The expanded node's name is the prefix that stored paths must start with to count as its
        // descendants.
        String readChildNodes = restoreTreeNode.getUserObject().toString();        
        String Category = globalCategory;        
        List nodeList = new LinkedList();
        
        // On non-Windows systems, drive-style paths use forward slashes
        if(!System.getProperty("os.name").startsWith("Windows"))
        {
            // A colon after index 0 marks a drive-style name; on non-Windows systems its
            // backslashes become "/", to match the version paths changed the same way below.
            if ( readChildNodes.indexOf(":") > 0 ) 
            {                        
                readChildNodes=readChildNodes.replace("\\","/");
            }
        }
        boolean b = false;
        
        // On Windows, a name starting with a backslash is switched to "/" and split on "/" below,
        // to match paths stored in that form.
        if(check && readChildNodes.startsWith("\\"))
        {
            b = true;
        }
        
        String xx2 = "";
        // The metadata defaults start as "0" and are declared outside the entry loop, so in the
        // separator branch an empty field keeps the last value given to it.
        String xx3 = "0";
        String xx4 ="0";
        String xx5 = "0";
        String xx6="0";
        String xx7="0";
        String xx8="0";
        String xx9="0";
        String xx10="0";
        String xx11="0";
        String xx12="0";
        
        if(b)
        {
            readChildNodes = readChildNodes.replace('\\','/');
            
        }
        // Each version path under this node adds at most one folder node: the first path part
        // after the prefix. On Linux, parent "/home" and path "/home/u/x" leave "/u/x", which
        // yields the token "u" and the key "/home/u".
        for(int k=0; k < BTverV1.size(); k++)
        {            
            xx1 = BTverV1.get(k).toString();

            //if SL = Linux, then replace all of it by /
            if(!System.getProperty("os.name").startsWith("Windows"))
            {
                if ( xx1.indexOf(":") > 0 ) 
                {                        
                    xx1 = xx1.replace("\\","/");
                }
            } 
            if(xx1.startsWith(readChildNodes))
            {
                if(b)
                {
                    as1 = new StringTokenizer(xx1.substring(readChildNodes.length(), xx1.length()), "/");
                }
                else
                {
                    as1 = new StringTokenizer(xx1.substring(readChildNodes.length(), xx1.length()), File.separator);
                }
                // A remainder that starts with the separator joins with File.separator; any other
                // remainder joins with "/".
                if(xx1.substring(readChildNodes.length(), xx1.length()).startsWith(File.separator))
                {                    
                    if(as1.hasMoreTokens())
                    {
                        as = as1.nextToken();
                        
                        if(b & readChildNodes.length() ==1)
                        {
                            xx2 = readChildNodes.substring(1,readChildNodes.length());
                        }
                        else
                        {
                            xx2 = readChildNodes;
                        }                        
                        // The full child path is the key, so a folder shared by many stored paths
                        // is created only once.
                        if(!HM1.containsKey(xx2 + File.separator + as))
                        {
                            RestoreTreeNode newNode = new RestoreTreeNode(new File(xx2 + File.separator + as), true, true);
                            HM1.put(xx2 + File.separator + as, newNode);
                            nodeList.add(newNode);
                        }
                    }
                }
                else if(as1.hasMoreTokens())
                {                    
                    as = as1.nextToken();
                    
                    if(b & readChildNodes.length() ==1)
                    {
                        xx2 = readChildNodes.substring(1,readChildNodes.length());
                    }
                    else
                    {
                        xx2 = readChildNodes;
                    }
                    if(!HM1.containsKey(xx2+"/"+as))
                    {
                        RestoreTreeNode newNode = new RestoreTreeNode(new File(xx2+"/"+as), true, true);
                        HM1.put(xx2 + "/" + as, newNode);
                        nodeList.add(newNode);
                    }
                }
            }
        }
        
        // Remote entries work like version paths, except that the last path part becomes a file
        // node carrying the entry's metadata.
        if(BTv1.size() > 0)
        {
            for(int m=0; m<BTv1.size(); m++)
            {
                RemoteData entry1 = (RemoteData)(RemoteData)BTv1.elementAt(m);
                xx1 = entry1.path().trim();
                // For any category other than "FirstTime", the fixed volume prefix in each entry
                // path is rewritten. On Windows the category is inserted after the prefix;
                // elsewhere the prefix is replaced by the category followed by "/".
                if(!Category.equals("FirstTime"))
                {
                    if(System.getProperty("os.name").startsWith("Windows"))
                    {
                        xx1 = xx1.replace("SafelyAwayPE:\\","SafelyAwayPE:\\"+Category+"\\");
                    }
                    else
                    {
                        xx1 = xx1.replace("SafelyAwayPE:/",Category+"/");
                    }
                }                
                if(xx1.startsWith(readChildNodes))
                {                    
                    if(b)
                    {
                        as1 = new StringTokenizer(xx1.substring(readChildNodes.length(), xx1.length()), "/");
                    }
                    else
                    {
                        as1 = new StringTokenizer(xx1.substring(readChildNodes.length(), xx1.length()), File.separator);
                    }
                    
                    if(xx1.substring(readChildNodes.length(), xx1.length()).startsWith(File.separator))
                    {                        
                        if(as1.hasMoreTokens())
                        {
                            as = as1.nextToken();
                            
                            if(b & readChildNodes.length() ==1)
                            {
                                xx2 = readChildNodes.substring(1,readChildNodes.length());
                            }
                            else
                            {
                                xx2 = readChildNodes;
                            }                            
                            // More tokens after this one mean the token is an intermediate folder;
                            // otherwise it names the entry itself.
                            if(as1.hasMoreTokens())
                            {
                                if(!HM1.containsKey(xx2 + File.separator + as))
                                {                                       
                                    RestoreTreeNode newNode = new RestoreTreeNode(new File(xx2 + File.separator + as), true, true);                                        
                                    HM1.put(xx2 + File.separator + as, newNode);                                        
                                    nodeList.add(newNode);
                                }
                            }
                            else
                            {
                                if(!HM1.containsKey(xx2 + File.separator + as))
                                {                                       
                                    // Null or empty size and time fields are skipped, so the
                                    // previous value stays in place.
                                    if(entry1.length() != null && !entry1.length().equals(""))
                                    {
                                        xx3 = entry1.length() ;
                                    }                                       
                                    if(entry1.modify() != null && !entry1.modify().equals(""))
                                    {
                                        xx4 = entry1.modify();
                                    }                                       
                                    xx12 = entry1.version();
                                    xx5 = entry1.id();                                        
                                    if(entry1.clength() != null && !entry1.clength().equals(""))
                                    {                                            
                                        xx6 = entry1.clength();
                                    }                                        
                                    if (entry1.slength() != null && !entry1.slength().equals(""))
                                    {                                            
                                        xx7= entry1.slength();
                                    }                                       
                                    xx8= entry1._signature();
                                    xx9= entry1._compress();
                                    xx10=entry1._checksum();
                                    xx11=entry1._numofBlks();
                                    
                                    ArrayList blockInfo = entry1.blkInfo();
                                    
                                    // Long.parseLong is used here, so a stored value that is not
                                    // numeric throws and ends the expansion.
                                    RestoreTreeNode newNode = new RestoreTreeNode(new File(xx2 + File.separator + as), false, Long.parseLong(xx3),Long.parseLong(xx6),Long.parseLong(xx7),Long.parseLong(xx4), xx8,xx5,true,xx9,xx10,xx11,blockInfo,xx12);
                                    HM1.put(xx2 + File.separator+ as, newNode);
                                    
                                    nodeList.add(newNode);
                                }
                            }
                            
                        }//has more token ends
                    }
                    else if(as1.hasMoreTokens())
                    {
                        as = as1.nextToken();
                        if(b & readChildNodes.length() ==1)
                        {
                            xx2 = readChildNodes.substring(1,readChildNodes.length());
                        }
                        else
                        {
                            xx2 = readChildNodes;
                        }
                        if(as1.hasMoreTokens())
                        {
                            if(!HM1.containsKey(xx2+"/"+as))
                            {
                                RestoreTreeNode newNode = new RestoreTreeNode(new File(xx2+"/"+as), true, true);
                                HM1.put(xx2 + "/" + as, newNode);
                                nodeList.add(newNode);
                            }
                        }
                        else
                        {
                            // In this "/"-joined branch the fields are copied as they are, and
                            // parseLongOrZero below turns empty ones into 0.
                            if(!HM1.containsKey(xx2 + "/" + as))
                            {                                 
                                xx3 = entry1.length();
                                xx4 = entry1.modify();
                                xx12 = entry1.version();
                                xx5 = entry1.id();
                                
                                xx6= entry1.clength();
                                xx7 = entry1.slength();
                                xx8= entry1._signature();
                                xx9= entry1._compress();
                                xx10=entry1._checksum();
                                xx11=entry1._numofBlks();
                                ArrayList blockInfo = entry1.blkInfo();
                                               
                                {
                                    RestoreTreeNode newNode = new RestoreTreeNode(new File(xx2 +"/"+ as), false, parseLongOrZero(xx3),parseLongOrZero(xx6), parseLongOrZero(xx7),parseLongOrZero(xx4),xx8,xx5,true,xx9,xx10,xx11,blockInfo,xx12);
                                    HM1.put(xx2 + "/" + as, newNode);
                                    
                                    nodeList.add(newNode);
                                }
                            }
                        }
                    }
                }
                entry1 = null;
            }
        }
        
        
        Object [] givenObjectArray = nodeList.toArray();
        // Sorted by the nodes' natural order before insertion, so siblings appear in that order.
        Arrays.sort(givenObjectArray);
        RestoreTreeNode pn;
        int position = 0;
        // Taken from the event rather than from the argument, so in recursive calls the selection
        // state still comes from the node the user expanded.
        RestoreTreeNode parentNode = (RestoreTreeNode)treeEvent.getPath().getLastPathComponent();
        // In this mode only the direct children are inserted, at their sorted index, including
        // names with the prefix that the other branch skips; afterDone is then cleared.
        if(firstLog || afterDone)
        {
            for(int k1 = 0; k1 <givenObjectArray.length; k1++)
            {
                pn = (RestoreTreeNode)givenObjectArray[k1];                
                // A selected parent passes selection state 1 on to each new child.
                if (parentNode.sel() == 1) 
                {                    
                    pn.selection(1);
                }
                
                cat = pn.getUserObject().toString();
                
                if (pn.isDirectory) 
                {
                    srchfilrfld.put(cat,cat);
                }
                else if(pn.isLeaf)
                {
                    srcfile.put(cat,cat);
                }
                ((DefaultTreeModel)RTTr1.getModel()).insertNodeInto(pn, restoreTreeNode, k1);
            }
            // Clearing it here means a later expansion builds the full subtree unless firstLog is
            // set.
            afterDone = false;
        }
        else
        {
            // Each child's own subtree is built first by recursion, which stops where no stored
            // path goes past a child's name; the child is then attached under this node.
            for(int k1 = 0; k1 <givenObjectArray.length; k1++)
            {
                RestoreTreeNode fi=((RestoreTreeNode)givenObjectArray[k1]);
                
                // Recursion happens after the token loops, so the shared as and as1 fields are no
                // longer needed when they are overwritten.
                addChildNodes(fi,treeEvent);
                
                if(parentNode.sel() == 1)
                {
                    ((RestoreTreeNode)givenObjectArray[k1]).selection(1);
                }
                
                cat = ((RestoreTreeNode)givenObjectArray[k1]).getUserObject().toString();                
                
                if(((RestoreTreeNode)givenObjectArray[k1]).isDirectory)
                {
                    srchfilrfld.put(cat,cat);
                }
                else if(((RestoreTreeNode)givenObjectArray[k1]).isLeaf)
                {
                    srcfile.put(cat,cat);
                }               
                // A name with the prefix tested here is kept out of the model and only logged;
                // position counts inserted nodes only, so no index gaps are left.
                if(!(new File(((RestoreTreeNode)givenObjectArray[k1]).getUserObject().toString()).getName()).startsWith("sysogrus"))
                {                                     
                    ((DefaultTreeModel)RTTr1.getModel()).insertNodeInto(((RestoreTreeNode)givenObjectArray[k1]), restoreTreeNode, position);                                                  
                    position++;
                }//not sysogrus
                else if((new File(((RestoreTreeNode)givenObjectArray[k1]).getUserObject().toString()).getName()).startsWith("sysogrus"))
                {                      
                    log.debug(" sysogrus ");                                    
                }                
            }
        }
    }//addChildNodes end
}//class end
