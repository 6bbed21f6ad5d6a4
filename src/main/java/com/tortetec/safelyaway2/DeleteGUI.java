/*
 * Runs the delete step for files selected in a restore tree or a types tree. The caller builds the
 * dialog with a category, then calls load to walk that tree and collect the selected entries and
 * their total size. The Start button asks for confirmation and hands the work to DeleteThread.
 * DeleteThread calls delete, which turns each stored path into a local path, posts the list to the
 * server and reads back the indexes of the removed entries. Delete then removes local signature
 * files for entries with no versions left and refreshes the used-storage display in the main
 * window. Done, Abort and closing the window each set the user status to "I" before disposing.
 */
package com.tortetec.safelyaway2;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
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
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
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
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

/**
 * Dialog with labels, a progress bar and three buttons at fixed pixel positions; it also listens
 * for its own actions, which cancel it.
 */
public class DeleteGUI extends JDialog implements ActionListener {
	
	Category log = Category.getInstance(DeleteGUI.class.getName());
	UpdateStatus updateStatus;
	/**
	 * Supplies the HTTP connection that delete posts the request on.
	 */
	GetConnection conn=new GetConnection();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	
	ImageIcon image1 = new ImageIcon();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	TitledBorder titledBorder1,titledBorder2;
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	JButton jButton3 = new JButton();
	JLabel headerLabel, label3,label5,label8;
	JProgressBar progressBar;
	public SessionInfo sessInfo;
	File selected[];
	MainUI mainUI;
	File myfile;
	/**
	 * Remote entries given to load; collectFromRemote scans all of them for each selected node.
	 */
	private Vector remoteItems;
	/**
	 * Set by load only when at least one entry was collected; while it is false, delete just shows
	 * a message and re-enables the buttons.
	 */
	boolean deleteFileSelectedFlag=false;
	DecimalFormat dFormat;
	
	
	/**
	 * Running byte total of collected entries, added to by both collectSelected and
	 * collectFromRemote; load shows it in jLabel1.
	 */
	BigDecimal totalSize=new BigDecimal(0);
	/**
	 * One ArrayList per selected entry holding path, length, id, signature and version count, in
	 * that order; initial capacity and growth step are both 32768 elements.
	 */
	Vector pathVector=new Vector(32*1024,32*1024);
	/**
	 * Maps each collected path to a node so an entry reached through overlapping selections is
	 * added once.
	 */
	HashMap hashMap=new HashMap();
	/**
	 * filePaths, filePathsSig, filePathVer and restoreFileList are filled in step by delete, so
	 * position n in each matches entry n of pathVector and the server's 1-based index n+1.
	 */
	ArrayList filePaths=new ArrayList();
	ArrayList filePathsSig=new ArrayList();
	ArrayList filePathVer=new ArrayList();
	ArrayList restoreFileList =new ArrayList();
	ArrayList vecArr;
	long showlength=0;
	ArrayList arrList;
	ArrayList arrayList;
	Hashtable ht;
	/**
	 * Bytes in use as reported under the key "occupied"; read by load and again at the end of
	 * delete.
	 */
	BigDecimal storageOccupied=new BigDecimal(0);
	BigDecimal totalFileSizeDeleted=new BigDecimal(0);
	File fileInfoList;
	GetDatabaseInfo gdi;
	BigDecimal bdMB = new BigDecimal(1024*1024); // used to get the refinement in MB
	BigDecimal bdKB = new BigDecimal(1024);
	/**
	 * Compared with "RestoreTree" and "TypesTree" to pick which tree load reads, how paths are
	 * converted and what Done refreshes; any other value collects nothing.
	 */
	String Catg="";
	DataInputStream dataInput;
	DataOutputStream dataOutput;
	RestoreTreeNode node;
	RestoreTreeMotion treeMotion;
	ClientApplication model;
	String token;
	JScrollPane dlScrollPane, scrollPane, sfScrollPane;
	JTree tree;
	private RestoreTreeNode rootNode;
	public int inc = 0,inc1 = 0;
	boolean infoTree;
	public int incr=32*1024;
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel5;
  
  /**
   * Stores the parent window and category, enables window events for processWindowEvent, sets the
   * look and feel and builds the layout. Because buildLayout sits in the same try, a failure while
   * setting the look and feel skips the layout, and a layout failure is logged under the look and
   * feel message.
   */
  public DeleteGUI(MainUI mui,String catg) {
    super(mui);
    mainUI=mui;
    	Catg=catg;
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      
        javax.swing.JDialog.setDefaultLookAndFeelDecorated(true); 

		AlloyLookAndFeel.setProperty("alloy.licenseCode", "LICENSE_CODE_PLACEHOLDER");
		GlassTheme theme = new GlassTheme();
        UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
      buildLayout();
    }
    catch(Exception e) {
      log.error("problem with alloy look n feel "+e);
    }
  }
  
  /**
   * Places every control at fixed bounds in jPanel2, which uses a null layout inside jPanel1;
   * jPanel1 fills the content pane through a GridBagLayout with 400 by 300 padding. All visible
   * text comes from model.cipherprop keys.
   */
  private void buildLayout() throws Exception
  {
  	titledBorder1 = new TitledBorder("");
  	Border border=BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
	titledBorder2 = new TitledBorder(border,model.cipherprop.getProperty("delete.border.text"));
final String FONT = "Arial";
	jLabel5 = new JLabel("");
    this.setTitle(model.cipherprop.getProperty("window.title"));

    getContentPane().setLayout(gridBagLayout1);
    jPanel1.setLayout(null);
		jPanel1.setBounds(new Rectangle(0, 0, 400, 300));
    jPanel2.setFont(new java.awt.Font(FONT, 0, 11));
		jPanel2.setBounds(new Rectangle(4, 4, 400, 300));
    jPanel2.setLayout(null);
				jPanel1.setBorder(null);
		
		
	jLabel1.setText("");
	// jLabel1 shows the total size and jLabel2 the entry count; load sets both, and they sit
	// beside label5 and label3.
	jLabel1.setBounds(new Rectangle(263, 210, 91, 15));
	jLabel2.setBounds(new Rectangle(263, 173, 91, 15));
	jLabel3.setBounds(new Rectangle(263, 180, 91, 15));
	
	jLabel5.setBackground(Color.gray);
	jLabel5.setFont(new java.awt.Font(FONT, 1, 11));
	jLabel5.setForeground(Color.white);
	jLabel5.setOpaque(true);
	jLabel5.setText(" "+model.cipherprop.getProperty("delete.bar.title"));
	// jLabel5 is the grey header strip whose text delete switches as the run moves from converting
	// to deleting to finished.
	jLabel5.setBounds(new Rectangle(13, 7, 362, 19));
	
	jLabel5.setDebugGraphicsOptions(0);
	
	getContentPane().add(jPanel1,  new GridBagConstraints
	                                             (0, 0, 1, 1, 1.0, 1.0
	                                              ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 400, 300));
	jPanel1.add(jPanel2, null);
	this.setResizable(true);
	
	jPanel2.setLayout(null);
	jPanel2.setPreferredSize(new Dimension(400, 300));
	jPanel2.setFont(new java.awt.Font("Dialog", 0, 12));
	jPanel1.add(jPanel2, null);
	
	// label8 names the file the server most recently reported as deleted.
	label8=new JLabel(" ");
	label8.setPreferredSize(new Dimension(280, 24));
	label8.setBounds(new Rectangle(13, 45, 350, 20));
	label8.setVisible(true);
	jPanel2.add(label8);
	
	 progressBar = new JProgressBar();
	 progressBar.setStringPainted(true);
	 progressBar.setPreferredSize(new Dimension(100, 20));
	 progressBar.setBounds(new Rectangle(13, 80, 360, 20));
	 progressBar.setFont(new java.awt.Font("DialogInput", 0, 12));
	 progressBar.setVisible(true);
	
	label3=new JLabel("");
    label3.setFont(new java.awt.Font(FONT, 0, 11));
	label3.setText(model.cipherprop.getProperty("delete.lbl1"));
	label3.setBounds(new Rectangle(18, 168, 187, 20));
	label3.setVisible(true);

	label5=new JLabel("");
	label5.setFont(new java.awt.Font(FONT, 0, 11));
	label5.setText(model.cipherprop.getProperty("delete.lbl3"));
	label5.setBounds(new Rectangle(18, 210, 138, 20));
	label5.setVisible(true);

	jPanel2.add(label5);
	
    // Abort starts hidden and disabled, and delete enables it when it finishes. Pressing it sets
    // the status to "I" and closes without refreshing the tree.
    jButton3.setBounds(new Rectangle(100, 250, 79, 23));
	jButton3.setFont(new java.awt.Font(FONT, 0, 11));
	jButton3.setText(model.cipherprop.getProperty("delete.abortBtn"));
	jButton3.setEnabled(false);
	jButton3.setVisible(false);
	jPanel2.add(jButton3);
	jButton3.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(ActionEvent e) {
			updateStatus = new UpdateStatus();
			if(!updateStatus.setStatus(mainUI.sessInfo,"I",mainUI)){
				log.error(mainUI.userId+"_"+mainUI.corpId+"  Could not update user status.");
			}
			dispose();
	    }
	});
    jButton1.setBounds(new Rectangle(200, 250, 79, 23));
	jButton1.setFont(new java.awt.Font(FONT, 0, 11));
	jButton1.setText(model.cipherprop.getProperty("delete.startBtn"));
	jButton1.setEnabled(true);
	jButton1.setVisible(true);
	jPanel2.add(jButton1);
	// Start asks for confirmation, then disables Start and Done for the run. It runs delete on a
	// DeleteThread rather than the event thread, so the dialog keeps repainting while waiting on
	// the server.
	jButton1.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(ActionEvent e) {
			try{
				int result=JOptionPane.showConfirmDialog(null,model.cipherprop.getProperty("delete.lbl11"),model.cipherprop.getProperty("window.title"),JOptionPane.YES_NO_OPTION);
				if(result==JOptionPane.YES_OPTION){
					jButton1.setEnabled(false);
					jButton2.setEnabled(false);
					DeleteThread thd=new DeleteThread(DeleteGUI.this);
					thd.start();
				}
			}
			catch(Exception ex){
				log.error("Catch exception in start button."+ex);
			}
	    }
	});
    jButton2.setBounds(new Rectangle(300, 250, 79, 23));
	jButton2.setFont(new java.awt.Font(FONT, 0, 11));
	jButton2.setText(model.cipherprop.getProperty("delete.doneBtn"));
	// Done stays disabled until delete finishes, or until delete finds nothing selected.
	jButton2.setEnabled(false);
	jButton2.setVisible(true);
	jPanel2.add(jButton2);

	jPanel2.add(jLabel1, null);
	jPanel2.add(jLabel2, null);
	jPanel2.add(jLabel3, null);
	jPanel2.add(progressBar);
	jPanel2.add(jLabel5, null);
	jPanel2.add(label3);
	
	// Done refreshes the tree the delete came from: TypesTree hands off to the types tree and
	// RestoreTree to afterDone here. Either way it then sets the status to "I" and closes.
	jButton2.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(ActionEvent e) {
			if(Catg.equals("TypesTree"))
			{
				mainUI.typesTree.afterDone();
			}
			else if(Catg.equals("RestoreTree"))
			{
				afterDone();
			}
			updateStatus = new UpdateStatus();
			if(!updateStatus.setStatus(mainUI.sessInfo,"I",mainUI)){
				log.error(mainUI.userId+"_"+mainUI.corpId+"  Could not update user status.");
			}
			dispose();
	    }	
	});
	jPanel2.setVisible(true);

  }
  /**
   * Resets the main window's look and feel and clears three collections held by mainUI.ld. It then
   * shows a 300 by 110 waiting window centred on screen; on a 1920 by 1080 screen that is (810,
   * 485). Any exception is only printed.
   */
  public void afterDone() //after delete 
  {
		try{
			mainUI.lookandfeel();
			mainUI.ld.searchFileFields.clear();
			mainUI.ld.srcfile.clear();
			mainUI.ld.finVec.clear();
			
			waiter4TreeMotion treeMotion = new waiter4TreeMotion(mainUI, "RT");
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			treeMotion.setLocation((dim.width - 300) / 2, (dim.height - 110) / 2);
			treeMotion.setSize(300, 110);
			treeMotion.setVisible(true);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
  }
   
  // Overridden so the dialog is cancelled when the window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Closing goes through cancel so the status update happens first; the default close handling
    // below still runs.
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }

  // Close the dialog
  void cancel() {
	// Sets the user status to "I" for the session, logging if that fails, then disposes; window
	// closing and this dialog's own actionPerformed both end here.
	updateStatus = new UpdateStatus();
	if(!updateStatus.setStatus(mainUI.sessInfo,"I",mainUI)){
		log.error(mainUI.userId+"_"+mainUI.corpId+"  Could not update user status.");
	}
    dispose();
  }
  
			/**
			 * Must run before Start. Stores the root, the remote entries and the session, reads
			 * current storage use, then collects the selected entries of the tree named by Catg
			 * into pathVector and hashMap. Inside, the Vector parameter named model shadows the
			 * ClientApplication field of the same name. This method does not clear pathVector,
			 * hashMap or totalSize, so a second call adds to the first selection.
			 */
			public void load(RestoreTreeNode rootNode, Vector model, SessionInfo sessInfo)
			{
				this.rootNode = rootNode;
				remoteItems = model;
				this.sessInfo = sessInfo;
				
							
				gdi=new GetDatabaseInfo(this.sessInfo);
				ht=gdi.getStorageSubscribed();
				if((ht!=null)&&(ht.size()>0)){
					storageOccupied=new BigDecimal((String)ht.get("occupied"));
				}
				else log.error(mainUI.userId+"_"+mainUI.corpId+"  --  Problem getting storage information.");
				
				dFormat=new DecimalFormat("#,###.##"); // to format the decimals in file size
				
				if(Catg.equals("RestoreTree"))
				{collectSelected((RestoreTreeNode)(mainUI.ld.tree.getModel().getRoot()),pathVector,hashMap);
				}
				else if(Catg.equals("TypesTree"))
				{collectSelected((RestoreTreeNode)(mainUI.typesTree.RTTr1.getModel().getRoot()),pathVector,hashMap);
				}
				jLabel2.setText(""+pathVector.size());
				// Size shows in KB below 1 MB and in MB otherwise, two decimals rounded half-down:
				// 524288 bytes gives 512.00 KB, 3145728 gives 3.00 MB.
				if(pathVector.size()>0)
				{
					BigDecimal kb=new BigDecimal(1024);
					BigDecimal mb=new BigDecimal(1024*1024);
					totalSize.setScale(2,2);
					if(totalSize.compareTo(mb)<0) jLabel1.setText(totalSize.divide(kb,2,BigDecimal.ROUND_HALF_DOWN)+" KB");
					else if(totalSize.compareTo(mb)>=0) jLabel1.setText(totalSize.divide(mb,2,BigDecimal.ROUND_HALF_DOWN)+" MB");
					deleteFileSelectedFlag=true;
				}

			}

	/**
	 * Runs on DeleteThread. Converts each collected path into the form the server and local files
	 * use, posts the list, then reads back removed entries and updates progress, signature files
	 * and the storage display. The OS name and the positions of the first '/' and ':' in each path
	 * choose the conversion.
	 */
	public void delete(String Category)
    {
		String catg=Category;
		String checkOS = System.getProperty("os.name");
		if(deleteFileSelectedFlag==true)
		{
			String formattedPath="";
			String formattedPath1="";
			String formattedPath2="";
	
			jLabel5.setText(" "+model.cipherprop.getProperty("delete.lbl6"));
			// The bar first counts entries converted, then is reset to count entries the server
			// reports.
			progressBar.setMaximum(pathVector.size());
			progressBar.setValue(0);
			
			for(int p=0;p<pathVector.size();p++)
			{
					vecArr=(ArrayList)pathVector.elementAt(p);
					String orgPathStr=(String)vecArr.get(0);
					// x and y are only tested for being above zero, so a '/' or ':' at position 0
					// counts the same as none.
					int x=orgPathStr.indexOf("/");
					int y=orgPathStr.indexOf(":");
					log.info("orgPathStr:  "+orgPathStr);
					
					String tempStr="Versions";
					// Paths under "Versions" have backslashes doubled first; the
					// backslash-splitting helpers are unaffected because runs of delimiters count
					// as one. Each of the six branches covers one combination of Windows or not
					// with x and y, so formattedPath is always set.
					if(orgPathStr.startsWith(tempStr)){
						orgPathStr=formatStringSlash((String)vecArr.get(0));
						if(checkOS.startsWith("Windows") && x>0)
						{
							// On Windows with a '/', the first two backslash tokens are dropped
							// and the rest rejoined with backslashes.
							formattedPath=getFormattedPath3(orgPathStr);
						}
						else if((!checkOS.startsWith("Windows") && x>0 && y<=0)){
							formattedPath1=getFormattedPath21(orgPathStr);
							formattedPath1=formatStringSlashLinux(formattedPath1);
							// Non-Windows with '/' but no ':' drops two '/' tokens and makes the
							// rest absolute: "Versions/v1/home/u/f.txt" becomes "/home/u/f.txt".
							formattedPath="/"+formattedPath1;
						}else if((!checkOS.startsWith("Windows") && x>0 && y>0)){
							// With both '/' and ':', two '/' tokens are dropped and the remaining
							// '/' become backslashes: "Versions/v1/C:/d/f.txt" gives "C:\d\f.txt".
							formattedPath1=getFormattedPath2(orgPathStr);
							formattedPath1=formatStringSlashLinux1(formattedPath1);
							formattedPath = formattedPath1 ;
						}
						else if((!checkOS.startsWith("Windows") && x<=0)){
							// Without '/', getFormattedPath1 drops one token and adds ':' after
							// the next: "Versions\C\d\f.txt" gives "C:\d\f.txt".
							formattedPath1=getFormattedPath1(orgPathStr);
							formattedPath=formattedPath1;
						}
						else if(checkOS.startsWith("Windows") && x<=0 && y<=0){
							// Windows without '/' or ':' drops two tokens, adds ':' after the
							// third and a leading '/': "Versions\v1\C\d\f.txt" gives
							// "/C:\d\f.txt".
							formattedPath1=getFormattedPath(orgPathStr);
							formattedPath="/"+formattedPath1;
						}
						else if(checkOS.startsWith("Windows") && x<=0 && y>0){
							// Windows with ':' but no '/' only drops two tokens:
							// "Versions\v1\C:\d\f.txt" gives "C:\d\f.txt".
							formattedPath1=getFormattedPath5(orgPathStr);
							formattedPath=formattedPath1;
						}
						log.info(" formatted path   "+formattedPath);
					}	
					else{
						// Other paths only have separators swapped. Windows paths without ':' get
						// '/' for each backslash and non-Windows paths with ':' get a backslash
						// for each '/'; the other two cases pass through unchanged.
						int z=orgPathStr.indexOf(":");
						if((checkOS.startsWith("Windows") && z<=0))
						{
							formattedPath=formatStringSlashLinux(orgPathStr);
						}else if((!checkOS.startsWith("Windows") && z<=0)){
							formattedPath=orgPathStr;
						}else if((!checkOS.startsWith("Windows") && z>0)){
							formattedPath = formatStringSlashLinux1(orgPathStr);
							log.info("formattedPath for Linux" + formattedPath);
						}else if((checkOS.startsWith("Windows") && z>0)){
							formattedPath = orgPathStr ;
						}

						log.info(" formatted path   "+formattedPath);
					}
				// Each list gets one element per entry in pathVector order; restoreFileList
				// entries read path|||id|||length, taking id from position 2 and length from
				// position 1.
				filePaths.add(formattedPath);
				filePathsSig.add((String)vecArr.get(3));
				filePathVer.add((String)vecArr.get(4));
				restoreFileList.add(""+formattedPath+"|||"+(String)vecArr.get(2)+"|||"+(String)vecArr.get(1));
				progressBar.setValue(p+1);
			}
			
			boolean err=false;
			String statusStr="";
			progressBar.setMaximum(pathVector.size());
			progressBar.setValue(0);
			try{
					// The request body is the serialized restoreFileList followed by a boolean.
					// The boolean is true when the list is as long as mainUI.ld.finVec, and in
					// that case mainUI.backupDone is also cleared.
					URLConnection connURL = conn.getURLConnection(sessInfo,model.Delete_URL);
					HttpURLConnection usc = (HttpURLConnection)connURL;
					ObjectOutputStream oos = new ObjectOutputStream(connURL.getOutputStream());
					oos.writeObject(restoreFileList);
					if(restoreFileList.size() == mainUI.ld.finVec.size())
					{
						log.info("all files selected.");
						mainUI.backupDone = false ;
						oos.writeBoolean(true);
					}
					else
					{
						log.info("selected few files only." );
						oos.writeBoolean(false);
					}
					oos.close();
					try {
						// A 302 reply shows message 19 and ends the program; a 300 reply shows
						// message 28 and reading continues.
						if (usc.getResponseCode() == usc.HTTP_MOVED_TEMP) {
							Dialog.message(19);
							System.exit(0); }
						if(usc.getResponseCode() == usc.HTTP_MULT_CHOICE){
							Dialog.message(28); }
								DataInputStream inData=new DataInputStream(connURL.getInputStream());
								int filesSelected=0;
								jLabel5.setText(" "+model.cipherprop.getProperty("delete.lbl7"));
								try{
									// The server sends 1-based entry indexes. The loop stops on a
									// value of zero or less, or without reading again once the
									// last value equalled the list size; with three entries, 1, 2,
									// 3 is read in full. An index past the end, a non-numeric
									// version count or end of stream ends the loop with err set.
									while((filesSelected != restoreFileList.size()) && (filesSelected=inData.readInt())>0)
									{
										String selectedFileName=(String)restoreFileList.get(filesSelected-1);
										StringTokenizer sTokenizer=new StringTokenizer(selectedFileName,"|||");
										sTokenizer.nextToken();
										sTokenizer.nextToken();
										String fileSigName=(String)filePathsSig.get(filesSelected-1);
										String fileVerName=(String)filePathVer.get(filesSelected-1);
										int fileVersNum=0;
										String strFname=(String)filePaths.get(filesSelected-1);
										File f=new File(strFname);
										String fileName=f.getName();//getting the filename from file path
										// no versions left: remove the local signature files
										if(Integer.parseInt(fileVerName)==0)
										{
											// Both files are named from the entry's signature
											// inside model.sigDir; the results of delete are not
											// checked, so a missing file is passed over.
											File tempInfoFile=new File(model.sigDir+model.fileSeperator+fileSigName+"Info");
											tempInfoFile.delete();
											File tempSigFile=new File(model.sigDir+model.fileSeperator+fileSigName+".sig");
											tempSigFile.delete();
										}
	        							label8.setText(model.cipherprop.getProperty("delete.lbl8")+" "+fileName);
	        							log.info(model.userId+"_"+model.corpId+"     File "+fileName+" deleted successfully.");
	        							// The bar shows the last index reported, so it reaches its
	        							// maximum once the last entry is reported.
	        							progressBar.setValue(filesSelected);
									}
								}catch(Exception ex){
									err=true;
									log.error("Problem reading response from server in delete."); }
							}
				catch(Exception ex){
					err=true;
					log.error("Delete operation failed."+ex); }
			}
			catch(Exception ex){
				// A failure opening the connection or writing the request shows message 16 and
				// disposes the dialog, but the code below still runs and refreshes the storage
				// display.
				err=true;
				log.error("Catch Exception "+ex);
				Dialog.message(16);
				dispose();
			}		

			if(err==false)
			{
				// These two tree buttons are disabled only when no error was recorded.
				mainUI.ld.panelTree.RTrFB4.setEnabled(false);
				mainUI.ld.panelTree.RTrFB3.setEnabled(false);
				jLabel5.setText(" "+model.cipherprop.getProperty("delete.lbl9"));
			}
			else
			{
				jLabel5.setText(" "+model.cipherprop.getProperty("delete.lbl10"));
			}			
			// Storage is read again after the run whether or not it failed.
			gdi=new GetDatabaseInfo(sessInfo);
			ht=gdi.getStorageSubscribed();
			if((ht!=null)&&(ht.size()>0)){
				storageOccupied=new BigDecimal((String)ht.get("occupied"));
			}
			else log.error("Problem getting storage information.");
			
			storageOccupied.setScale(2,2);
			// Used storage shows in whole KB below 1 MB and whole MB otherwise, rounded half-down:
			// 5242880 bytes gives "5 MB".
			if(storageOccupied.compareTo(bdMB)<0) mainUI.usedStorageLabel.setText(model.cipherprop.getProperty("mainui.used.lbl")+": "+storageOccupied.divide(bdKB,0,BigDecimal.ROUND_HALF_DOWN)+" KB");
			else mainUI.usedStorageLabel.setText(model.cipherprop.getProperty("mainui.used.lbl")+": "+storageOccupied.divide(bdMB,0,BigDecimal.ROUND_HALF_DOWN)+" MB");
			// The storage bar gets the byte count in KB, rounded up to two places and then
			// truncated, so 1536 bytes gives 1.
			mainUI.storageBar.setValue((int)(storageOccupied.divide(bdKB,2,BigDecimal.ROUND_CEILING)).intValue());
			// Abort and Done are enabled only once the run ends; with nothing selected the else
			// branch re-enables Start and Done instead.
			jButton3.setEnabled(true);
			jButton2.setEnabled(true);
		}
		else { Dialog.message(10); jButton1.setEnabled(true); jButton2.setEnabled(true);}
	}
	
	/**
	 * Doubles every backslash, so "a\b" becomes "a\\b"; other characters are copied unchanged.
	 */
	public String formatStringSlash(String orgPathStr){
		StringBuffer sb1=new StringBuffer();
		char[] chars=orgPathStr.toCharArray();
		for(int i=0;i<chars.length;i++){
			char ch=chars[i];
			switch(ch){
				case '\\':sb1.append("\\\\");
						  break;
				default:sb1.append(ch);
			}
		}
		return sb1.toString();	
	}
	
	/**
	 * Replaces each backslash with '/', so "C\d\f" becomes "C/d/f".
	 */
	public String formatStringSlashLinux(String orgPathStr){
		StringBuffer sb1=new StringBuffer();
		char[] chars=orgPathStr.toCharArray();
		for(int i=0;i<chars.length;i++){
			char ch=chars[i];
			switch(ch){
				case '\\':sb1.append("/");
						  break;
				default:sb1.append(ch);
			}
		}
		return sb1.toString();	
	}

	/**
	 * Splits on backslashes, skips two tokens, appends ':' to the third and joins the rest with
	 * backslashes: "Versions\v1\C\d\f" gives "C:\d\f". Fewer than three tokens give an empty
	 * result.
	 */
	public String getFormattedPath(String pathStr){
		String formattedPath3="";
		int i=0;
		StringTokenizer sTokenizer=new StringTokenizer(pathStr,"\\");
		while(sTokenizer.hasMoreTokens()){
			if(i>=2){
				if(i==2){
					formattedPath3=formattedPath3+sTokenizer.nextToken()+":";
				}else{
					formattedPath3=formattedPath3+"\\"+sTokenizer.nextToken();
				}
			}else{
				sTokenizer.nextToken();
			}
			i++;
		}
		return formattedPath3;
	}
	/**
	 * Replaces each '/' with a backslash, the reverse of formatStringSlashLinux.
	 */
	public String formatStringSlashLinux1(String orgPathStr){
		StringBuffer sb1=new StringBuffer();
		char[] chars=orgPathStr.toCharArray();
		for(int i=0;i<chars.length;i++){
			char ch=chars[i];
			switch(ch){
				case '/':sb1.append("\\");
						  break;
				default:sb1.append(ch);
			}
		}
		return sb1.toString();	
	}
	
	/**
	 * Like getFormattedPath but skips one token: "Versions\C\d\f" gives "C:\d\f".
	 */
	public String getFormattedPath1(String pathStr){
		String formattedPath3="";
		int i=0;
		StringTokenizer sTokenizer=new StringTokenizer(pathStr,"\\");
		while(sTokenizer.hasMoreTokens()){
			if(i>=1){
				if(i==1){
					formattedPath3=formattedPath3+sTokenizer.nextToken()+":";
				}else{
					formattedPath3=formattedPath3+"\\"+sTokenizer.nextToken();
				}
			}else{
				sTokenizer.nextToken();
			}
			i++;
		}
		return formattedPath3;
	}
	
	/**
	 * Splits on '/', skips two tokens and joins the rest with File.separator, adding no ':'. Where
	 * the separator is '/', "Versions/v1/home/u/f" gives "home/u/f".
	 */
	public String getFormattedPath21(String pathStr2){
		String formattedPath31="";
		int i=0;
		StringTokenizer sTokenizer=new StringTokenizer(pathStr2,"/");
		while(sTokenizer.hasMoreTokens()){
			if(i>=2){
				if(i==2){
					formattedPath31=formattedPath31+sTokenizer.nextToken()+"";
				}else{
					formattedPath31=formattedPath31+File.separator+sTokenizer.nextToken();
				}
			}else{
				sTokenizer.nextToken();
			}
			i++;
		}
		return formattedPath31;
	}
	
	/**
	 * Same steps as getFormattedPath3: backslash tokens after the second, rejoined with
	 * backslashes, with no ':' added.
	 */
	public String getFormattedPath5(String pathStr2){
		String formattedPath51="";
		int i=0;
		StringTokenizer sTokenizer=new StringTokenizer(pathStr2,"\\");
		while(sTokenizer.hasMoreTokens()){
			if(i>=2){
				if(i==2){
					formattedPath51=formattedPath51+sTokenizer.nextToken()+"";
				}else{
					formattedPath51=formattedPath51+"\\"+sTokenizer.nextToken();
				}
			}else{
				sTokenizer.nextToken();
			}
			i++;
		}
		return formattedPath51;
	}

	/**
	 * Same steps as getFormattedPath21: '/' tokens after the second, joined with File.separator.
	 */
	public String getFormattedPath2(String pathStr1){
		String formattedPath2="";
		int j=0;
		StringTokenizer sTokenizer1=new StringTokenizer(pathStr1,"/");
		while(sTokenizer1.hasMoreTokens()){
			if(j>=2){
				if(j==2){
					formattedPath2=formattedPath2+sTokenizer1.nextToken()+"";
				}else{
					formattedPath2=formattedPath2+File.separator+sTokenizer1.nextToken();
				}
			}else{
				sTokenizer1.nextToken();
			}
			j++;
		}
		return formattedPath2;
	}

	/**
	 * Splits on backslashes, drops two tokens and rejoins the rest with backslashes:
	 * "Versions\v1\C:\d\f" gives "C:\d\f".
	 */
	public String getFormattedPath3(String pathStr){
		String formattedPath3="";
		int i=0;
		StringTokenizer sTokenizer=new StringTokenizer(pathStr,"\\");
		while(sTokenizer.hasMoreTokens()){
			if(i>=2){
				if(i==2){
					formattedPath3=formattedPath3+sTokenizer.nextToken()+"";
				}else{
					formattedPath3=formattedPath3+"\\"+sTokenizer.nextToken();
				}
			}else{
				sTokenizer.nextToken();
			}
			i++;
		}
		return formattedPath3;
	}
	
	/**
	 * Walks the children of node. For a child whose leaf() is true, sel() equal to 1 sends it to
	 * collectFromRemote and any other value recurses into it. A child whose leaf() is false
	 * becomes one entry when sel() is 1 and is otherwise skipped. Entries and totalSize accumulate
	 * across the recursion through model and hashMap.
	 */
	private void collectSelected(RestoreTreeNode node,Vector model,HashMap hashMap){
		String converted="";
		if(Catg.equals("RestoreTree"))
		{
			for(Enumeration kids=node.children();kids.hasMoreElements();){
				RestoreTreeNode kid=(RestoreTreeNode)kids.nextElement();
				if(kid.leaf()){
					if(kid.sel()==1){
						this.collectFromRemote(kid,model,hashMap);
					}else{
						collectSelected(kid,model,hashMap);
					}
				}else{
					if(kid.sel()==1){
						arrList=new ArrayList();
						// Entry layout is path, length, id, signature and versions, the order
						// delete reads them in by position.
						converted=kid.path();
						arrList.add(converted);
						arrList.add(Long.toString(kid.length()));
						arrList.add(kid.id());
						arrList.add(kid._signature);
						arrList.add(kid._versions);
						totalSize=totalSize.add(new BigDecimal(Long.toString(kid.length())));
						model.addElement(arrList);
						String filePath = new String(kid.path());
						// Keyed by the raw node path so collectFromRemote skips it later.
						hashMap.put(filePath, kid);
					}
				}
			}
		}
		else
		{
 			for(Enumeration kids=node.children();kids.hasMoreElements();){
				
				RestoreTreeNode kid=(RestoreTreeNode)kids.nextElement();
				if(kid.leaf()){
					if(kid.sel()==1){
						this.collectFromRemote(kid,model,hashMap);
					}else{
						collectSelected(kid,model,hashMap);
					}
				}else{
					if(kid.sel()==1){
						arrList=new ArrayList();
						converted=kid.path();
						// Only the stored path is converted by getconvertCats; the hashMap key
						// stays the raw node path.
						converted=mainUI.getconvertCats(converted);
						arrList.add(converted);
						arrList.add(Long.toString(kid.length()));
						arrList.add(kid.id());
						arrList.add(kid._signature);
						arrList.add(kid._versions);
						totalSize=totalSize.add(new BigDecimal(Long.toString(kid.length())));
						model.addElement(arrList);
						String filePath = new String(kid.path());
						hashMap.put(filePath, kid);
					}
 				}
			}
		}
	}

	/**
	 * Matches remote items that are the search path itself or lie below it, not a sibling that
	 * shares its prefix. A search path that starts with a backslash has all its backslashes
	 * turned into '/' before matching.
	 */
	private void collectFromRemote(RestoreTreeNode node,Vector model,HashMap hashMap){
		String pathStr="",lengthStr="",idStr="",signature="",version="";
 		if(Catg.equals("RestoreTree"))
 		{
		String searchStr=node.path();
		// A search path beginning with a backslash is matched in '/' form.
		if(searchStr.startsWith("\\"))
		{
			char c='\\';
			char ch='/';
			searchStr = searchStr.replace(c,ch);
		} 
 		// Every remote entry is tested against the search path, so the work grows with remote
 		// entries times selected nodes.
 		for(int i=0;i<remoteItems.size();i++){
 			RemoteData remoteData=(RemoteData)remoteItems.elementAt(i);
 			pathStr=remoteData.path();
 			lengthStr=remoteData.length();
 			idStr=remoteData.id();
 			signature=remoteData._signature();
 			if(RestoreGUI.atOrBelow(pathStr,searchStr)){
 				// Skipping keys already present keeps overlapping selections from collecting an
 				// entry twice.
 				if(!hashMap.containsKey(pathStr)){
 					arrayList=new ArrayList();
 					arrayList.add(pathStr);
 					arrayList.add(lengthStr);
 					arrayList.add(idStr);
 					arrayList.add(signature);
 					arrayList.add(remoteData.version());
 					
 					// An empty length is stored as is but not added to totalSize.
 					if(!lengthStr.equals("")){
						totalSize=totalSize.add(new BigDecimal(lengthStr));
					}
 					model.addElement(arrayList);
 					// The value is a new node for the path; the checks here read only the key.
 					hashMap.put(pathStr,new RestoreTreeNode(new File(pathStr),true,true));
 				}
 			}
 		}
 		}
 		else if(Catg.equals("TypesTree"))
		{
			// For the types tree the node itself is not the search path; each child with sel()
			// equal to 1 is. Both that path and every remote path go through getconvertCats before
			// matching, so hashMap keys added here are converted paths.
			for(Enumeration kids=node.children();kids.hasMoreElements();){
				RestoreTreeNode kid=(RestoreTreeNode)kids.nextElement();
				if(kid.sel()==1){
					String searchStr=kid.path();
					searchStr=mainUI.getconvertCats(searchStr);
					if(searchStr.startsWith("\\"))
					{
						char c='\\';
						char ch='/';
						searchStr = searchStr.replace(c,ch);
					} 
			 		for(int i=0;i<remoteItems.size();i++){
			 			RemoteData remoteData=(RemoteData)remoteItems.elementAt(i);
			 			pathStr=remoteData.path();
			 			pathStr=mainUI.getconvertCats(pathStr);
			 			lengthStr=remoteData.length();
			 			idStr=remoteData.id();
			 			signature=remoteData._signature();
			 			if(RestoreGUI.atOrBelow(pathStr,searchStr)){
			 				if(!hashMap.containsKey(pathStr)){
			 					arrayList=new ArrayList();
			 					arrayList.add(pathStr);
			 					arrayList.add(lengthStr);
			 					arrayList.add(idStr);
			 					arrayList.add(signature);
			 					arrayList.add(remoteData.version());
			 					if(!lengthStr.equals("")){
									totalSize=totalSize.add(new BigDecimal(lengthStr));
								}
			 					model.addElement(arrayList);
			 					hashMap.put(pathStr,new RestoreTreeNode(new File(pathStr),true,true));
			 				}
			 			}
			 		}
				}
			}
		}
	}

		/**
		 * Cancels the dialog, the same as closing the window.
		 */
		public void actionPerformed(ActionEvent e)
		{
			cancel();
		}
		
		void jButton4_actionPerformed(ActionEvent e)
		{

		}
		
	/**
	 * Worker started by the Start button; it runs delete with the dialog's own category so the
	 * network wait stays off the event thread.
	 */
	static class DeleteThread extends Thread
	{
		private final DeleteGUI gui;
		DeleteThread(DeleteGUI gu)
		{
			gui=gu;
		}
		public void run()
		{
			gui.delete(gui.Catg);
		}
	}
}
