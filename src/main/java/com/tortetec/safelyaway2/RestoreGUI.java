package com.tortetec.safelyaway2;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.Key;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.apache.log4j.Category;

/**
 * Dialog that gathers the files and versions checked in the restore tree or the types tree
 * (chosen by Catg) and, on a background thread, fetches their keys and payloads from the server,
 * decrypts, uncompresses and joins the blocks of each into the folder the user picks.
 */
public class RestoreGUI extends JDialog implements ActionListener {

	Category log = Category.getInstance(RestoreGUI.class.getName());
	UpdateStatus updateStatus;
	GetConnection conn=new GetConnection();
	KeyManagement keyManagement=new KeyManagement();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	JButton jButton3 = new JButton();
	JLabel label3,label5,label8;
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel5;
	JProgressBar progressBar;
	public SessionInfo sessInfo;
	MainUI mainUI;
	ClientApplication model;
	String Catg="";
	private Vector remoteItems;
	/** One FileInfo per file or version to restore. */
	Vector pathVector=new Vector(32*1024,32*1024);
	/** Keys are the collected paths, so a file reached twice is restored once. */
	HashMap hashMap=new HashMap();
	BigDecimal totalSize=new BigDecimal(0);
	boolean restoreFileSelectedFlag=false;
	File restoreDir;
	boolean abort=false;
	URLConnection connURL;
	RestoreThread restoreThread;

  public RestoreGUI(MainUI mui,String catg) {
    super(mui);
    mainUI=mui;
    Catg=catg;
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch(Exception e) {
      log.error("problem building the restore dialog "+e);
    }
  }

  private void jbInit() throws Exception
  {
	final String FONT = "Arial";
	jLabel5 = new JLabel("");
	this.setTitle(model.cipherprop.getProperty("window.title"));
	this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	getContentPane().setLayout(gridBagLayout1);
	jPanel1.setLayout(null);
	jPanel1.setBorder(null);
	jPanel2.setLayout(null);
	jPanel2.setBounds(new Rectangle(4, 4, 400, 300));
	jPanel2.setPreferredSize(new Dimension(400, 300));
	jPanel2.setFont(new java.awt.Font("Dialog", 0, 12));

	jLabel5.setBackground(Color.gray);
	jLabel5.setFont(new java.awt.Font(FONT, 1, 11));
	jLabel5.setForeground(Color.white);
	jLabel5.setOpaque(true);
	jLabel5.setText(" File restoring process");
	jLabel5.setBounds(new Rectangle(13, 7, 362, 19));

	label8=new JLabel(" ");
	label8.setFont(new java.awt.Font(FONT, 0, 11));
	label8.setBounds(new Rectangle(13, 45, 350, 20));

	progressBar = new JProgressBar();
	progressBar.setStringPainted(true);
	progressBar.setBounds(new Rectangle(13, 80, 360, 20));
	progressBar.setFont(new java.awt.Font("DialogInput", 0, 12));

	label3=new JLabel("Number of Files to Restore:");
	label3.setFont(new java.awt.Font(FONT, 0, 11));
	label3.setBounds(new Rectangle(18, 168, 187, 20));
	jLabel2.setBounds(new Rectangle(263, 173, 91, 15));

	label5=new JLabel("Total Size:");
	label5.setFont(new java.awt.Font(FONT, 0, 11));
	label5.setBounds(new Rectangle(18, 210, 138, 20));
	jLabel1.setBounds(new Rectangle(263, 210, 91, 15));

	// Abort drops the connection in use and ends the restore after the current file.
	jButton3.setBounds(new Rectangle(100, 250, 79, 23));
	jButton3.setFont(new java.awt.Font(FONT, 0, 11));
	jButton3.setText(model.cipherprop.getProperty("delete.abortBtn"));
	jButton3.setEnabled(false);
	jButton3.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(ActionEvent e) {
			abort();
	    }
	});
	jButton1.setBounds(new Rectangle(200, 250, 79, 23));
	jButton1.setFont(new java.awt.Font(FONT, 0, 11));
	jButton1.setText(model.cipherprop.getProperty("delete.startBtn"));
	jButton1.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(ActionEvent e) {
			if(!restoreFileSelectedFlag){
				Dialog.message(12);
				return;
			}
			JFileChooser chooser=new JFileChooser();
			chooser.setDialogTitle("Restore to");
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if(chooser.showDialog(RestoreGUI.this,"Restore")!=JFileChooser.APPROVE_OPTION)
				return;
			restoreDir=chooser.getSelectedFile();
			// Start and Done stay off while the thread runs, so a second restore cannot start.
			jButton1.setEnabled(false);
			jButton2.setEnabled(false);
			jButton3.setEnabled(true);
			restoreThread=new RestoreThread(RestoreGUI.this);
			restoreThread.start();
	    }
	});
	jButton2.setBounds(new Rectangle(300, 250, 79, 23));
	jButton2.setFont(new java.awt.Font(FONT, 0, 11));
	jButton2.setText(model.cipherprop.getProperty("delete.doneBtn"));
	jButton2.addActionListener(this);

	getContentPane().add(jPanel1,  new GridBagConstraints
	                                             (0, 0, 1, 1, 1.0, 1.0
	                                              ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 400, 300));
	jPanel1.add(jPanel2, null);
	jPanel2.add(jLabel5, null);
	jPanel2.add(label8);
	jPanel2.add(progressBar);
	jPanel2.add(label3);
	jPanel2.add(jLabel2, null);
	jPanel2.add(label5);
	jPanel2.add(jLabel1, null);
	jPanel2.add(jButton3);
	jPanel2.add(jButton1);
	jPanel2.add(jButton2);
  }

  protected void processWindowEvent(WindowEvent e) {
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }

  // Close the dialog; a running restore is stopped only if the user confirms (message 39).
  void cancel() {
	if(restoreThread!=null && restoreThread.isAlive()){
		if(Dialog.confirm(39)!=0)
			return;
		abort();
	}
	updateStatus = new UpdateStatus();
	if(!updateStatus.setStatus(mainUI.sessInfo,"I",mainUI)){
		log.error(mainUI.userId+"_"+mainUI.corpId+"  Could not update user status.");
	}
    dispose();
  }

  public void actionPerformed(ActionEvent e)
  {
	cancel();
  }

  void abort()
  {
	abort=true;
	if(connURL!=null)
		new DisconnectThread(this,connURL).start();
  }

			/**
			 * Must be called before Start: it collects the checked files of the tree named by
			 * Catg.
			 */
			public void load(RestoreTreeNode rootNode, Vector model, SessionInfo sessInfo)
			{
				remoteItems = model;
				this.sessInfo = sessInfo;
				collectSelected(rootNode);
				jLabel2.setText(""+pathVector.size());
				if(pathVector.size()>0)
				{
					BigDecimal kb=new BigDecimal(1024);
					BigDecimal mb=new BigDecimal(1024*1024);
					if(totalSize.compareTo(mb)<0) jLabel1.setText(totalSize.divide(kb,2,BigDecimal.ROUND_HALF_DOWN)+" KB");
					else jLabel1.setText(totalSize.divide(mb,2,BigDecimal.ROUND_HALF_DOWN)+" MB");
					restoreFileSelectedFlag=true;
				}
			}

	public void restore()
	{
		int failed=0;
		ArrayList fileIds=new ArrayList();
		for(int p=0;p<pathVector.size();p++)
		{
			FileInfo fileInfo=(FileInfo)pathVector.elementAt(p);
			if(!fileInfo.getFileId().equals("0"))
				fileIds.add(fileInfo.getFileId());
		}
		jLabel5.setText(" Getting the keys of the files");
		TreeMap keys=new TreeMap();
		if(fileIds.size()>0)
			keys=keyManagement.getKeys(sessInfo,fileIds,progressBar);
		if(keys==null)
		{
			jLabel5.setText(" Restore incomplete.");
			Dialog.message(29);
			jButton2.setEnabled(true);
			return;
		}
		jLabel5.setText(" Restoring files");
		progressBar.setMaximum(pathVector.size());
		progressBar.setValue(0);
		for(int p=0;(p<pathVector.size()) && !abort;p++)
		{
			FileInfo fileInfo=(FileInfo)pathVector.elementAt(p);
			File target=new File(restoreDir,fileInfo.getPath().replace(":","").replace('\\','/'));
			label8.setText("Restoring: "+target.getName());
			// a marker file stands for an empty folder: only the folder is made
			if(fileInfo.getFileId().equals("0"))
				target.getParentFile().mkdirs();
			else if(restoreFile(fileInfo,(byte[])keys.get(fileInfo.getFileId()),target))
				log.info(mainUI.userId+"_"+mainUI.corpId+"     File "+target+" restored successfully.");
			else
				failed++;
			progressBar.setValue(p+1);
		}
		jButton3.setEnabled(false);
		jButton2.setEnabled(true);
		if(failed==0 && !abort)
		{
			jLabel5.setText(" Restore completed.");
			Dialog.message(14);
		}
		else
		{
			jLabel5.setText(" Restore incomplete.");
			Dialog.message(13);
		}
	}

	/**
	 * Fetches the payload of one version (restore.htm), cuts it into its blocks by the block
	 * lengths of the tree, and writes each block Base64-decoded, decrypted with the file's key and
	 * uncompressed to target. The result must have the checksum the server listed.
	 */
	boolean restoreFile(FileInfo fileInfo,byte[] encKey,File target)
	{
		if(encKey==null)
		{
			log.error(mainUI.userId+"_"+mainUI.corpId+"  No key for "+fileInfo.getPath());
			return false;
		}
		try{
			// the key is the SecretKey.ser of the backup, encrypted with the password
			File keyFile=new File(model.userDir+File.separator+"restoreSecretKey.ser");
			FileOutputStream keyOut=new FileOutputStream(keyFile);
			keyOut.write(mainUI.model.decrypt(encKey,sessInfo.getPassword().toCharArray()));
			keyOut.close();
			Key key=AESkey.getKey(keyFile);
			keyFile.delete();
			Cipher cipher=Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,key);

			connURL=conn.getURLConnection(sessInfo,model.Restore_URL);
			HttpURLConnection usc=(HttpURLConnection)connURL;
			ObjectOutputStream oos=new ObjectOutputStream(connURL.getOutputStream());
			oos.writeObject(fileInfo.getFileId());
			oos.close();
			if(usc.getResponseCode()==HttpURLConnection.HTTP_MOVED_TEMP){
				Dialog.message(19);
				System.exit(0);
			}
			DataInputStream in=new DataInputStream(connURL.getInputStream());
			FileOutputStream out=null;
			try{
				target.getParentFile().mkdirs();
				out=new FileOutputStream(target);
				ArrayList blocks=(ArrayList)fileInfo.getRestoreDet().get(1);
				for(int b=0;(b<blocks.size()) && !abort;b++)
				{
					byte[] payload=new byte[Integer.parseInt((String)blocks.get(b))];
					in.readFully(payload);
					byte[] block=cipher.doFinal(java.util.Base64.getMimeDecoder().decode(payload));
					if(!"none".equals(fileInfo.getCompress()))
						block=Zipper.decompress(block);
					out.write(block);
				}
			}finally{
				if(out!=null)
					out.close();
				in.close();
			}
			target.setLastModified(Long.parseLong(fileInfo.getDate()));
			if(new CheckSum().getCheckSum(target.getPath()).equals(fileInfo.getCheckSum()))
				return true;
			log.error(mainUI.userId+"_"+mainUI.corpId+"  Checksum of "+target+" does not match.");
		}catch(Exception ex){
			log.error(mainUI.userId+"_"+mainUI.corpId+"  Restore of "+fileInfo.getPath()+" failed. "+ex);
		}
		return false;
	}

	/**
	 * Walks the tree from node as DeleteGUI does: a checked folder gathers every remote item
	 * under its path, an unchecked one is searched; a checked file is taken with its own data.
	 */
	private void collectSelected(RestoreTreeNode node)
	{
		for(Enumeration kids=node.children();kids.hasMoreElements();){
			RestoreTreeNode kid=(RestoreTreeNode)kids.nextElement();
			if(kid.leaf()){
				if(kid.sel()==1)
					collectFromRemote(kid);
				else
					collectSelected(kid);
			}
			else if(kid.sel()==1){
				FileInfo fileInfo=new FileInfo(remotePath(kid.path()),Long.toString(kid.modify()),Long.toString(kid.length()),kid._signature,kid._compress,null,kid.id());
				fileInfo.setPayloadLength(kid.clength);
				fileInfo.setRestoreDet(kid._blkInfo);
				fileInfo.setCheckSum(kid._checksum);
				add(fileInfo);
			}
		}
	}

	private void collectFromRemote(RestoreTreeNode node)
	{
		String searchStr=remotePath(node.path());
		if(searchStr.startsWith("\\"))
			searchStr=searchStr.replace('\\','/');
		for(int i=0;i<remoteItems.size();i++){
			RemoteData remoteData=(RemoteData)remoteItems.elementAt(i);
			String pathStr=remotePath(remoteData.path());
			if(atOrBelow(pathStr,searchStr)){
				FileInfo fileInfo=new FileInfo(pathStr,remoteData.modify(),remoteData.length(),remoteData._signature(),remoteData._compress(),null,remoteData.id());
				fileInfo.setPayloadLength(Long.parseLong(remoteData.clength()));
				fileInfo.setRestoreDet(remoteData.blkInfo());
				fileInfo.setCheckSum(remoteData._checksum());
				add(fileInfo);
			}
		}
	}

	/** The folder itself or something below it, not a sibling that shares the prefix. */
	static boolean atOrBelow(String pathStr,String searchStr)
	{
		return pathStr.startsWith(searchStr) && (pathStr.length()==searchStr.length()
				|| "/\\".indexOf(pathStr.charAt(searchStr.length()))>=0 || searchStr.endsWith(File.separator));
	}

	private void add(FileInfo fileInfo)
	{
		if(hashMap.containsKey(fileInfo.getPath()))
			return;
		hashMap.put(fileInfo.getPath(),fileInfo);
		pathVector.addElement(fileInfo);
		totalSize=totalSize.add(new BigDecimal(fileInfo.getSize()));
	}

	/** Paths of the types tree carry their category folder; the server path has none. */
	private String remotePath(String path)
	{
		if(Catg.equals("TypesTree"))
			return mainUI.getconvertCats(path);
		return path;
	}

	/**
	 * Runs restore off the event thread so waiting on the server does not block the dialog.
	 */
	static class RestoreThread extends Thread
	{
		private final RestoreGUI gui;
		RestoreThread(RestoreGUI gu)
		{
			gui=gu;
		}
		public void run()
		{
			gui.restore();
		}
	}
}
