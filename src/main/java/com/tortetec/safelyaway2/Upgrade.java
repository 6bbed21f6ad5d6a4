/*
 * Runs on its own thread to open the main client window from the stored session, and reports any
 * failure in an error dialog. It also offers a recursive directory removal helper. It can build a
 * fixed-size progress window centred on the screen, with a header label, a wait message and a
 * progress bar. The constructor only keeps the login and the session, which run later passes to
 * the main application window.
 */
package com.tortetec.safelyaway2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

/**
 * Extends Thread, so calling start() runs run() on a new thread. The fields hold state shared
 * between the constructor, run and the progress window builder.
 */
public class Upgrade extends Thread implements Runnable {
	 String ip ;
	 GetClientFile gcf;
	 String port;
	 boolean check =false;
	 //property of login class
	 Login lg;
	 //property of session info
	 SessionInfo sess;
	 File backup;
	 GetConnection conn = new GetConnection();
	 String images_sign = "" ;
	 String backup_sign = "";
	 String lookfeel_sign = "";
	 String addr_sign = "";
	 String main_sign = "";

	 static Category log = Category.getInstance(Upgrade.class.getName());
	 String backup_sign1;
	 String address_sign1;
	 File address_sign;
	 String tooladr ;
	 String messadr ;
	 String logstr;
	 String comjar;


	 File javaHome;
	 File messfile;
	 File logf;
	 File toolfile;
	 public static boolean internetFlag = false;
	  JPanel jPanel1 = new JPanel();
	  JPanel jPanel2 = new JPanel();
	  ImageIcon image1 = new ImageIcon();
	  String product = "Ciphersync Client";
	  String version = "1.0";
	  String copyright = "Copyright (c) 2004";
	  String comments = "";
	  GridBagLayout gridBagLayout1 = new GridBagLayout();
	  TitledBorder titledBorder1;
	  TitledBorder titledBorder2;
		JLabel headerLabel;
		JLabel label8;
		JProgressBar pb;
		public SessionInfo sessInfo;
		File fileInfoList;
		GetDatabaseInfo gdi;
		JFrame progressframe;
		public boolean bring = false;
		boolean bring1 = false;
		boolean bring2 = false;
		boolean bring3 = false;
		ClientApplication model;

	 /**
	  * Resets check to false; nothing else is prepared here, so run depends only on sess.
	  */
	 public Upgrade(Login lg,SessionInfo sess) {//keep the login and the session
	  this.lg= lg;
	  check = false;
	  this.sess=sess;
	 }

		 /**
		  * Builds the main application window from the session given to the constructor. If
		  * construction throws, the message goes to a modal error dialog and the stack trace to
		  * standard error; nothing is retried.
		  */
		 public void run(){
		  File topath = null;
		  boolean bflag =true;
		  File  frompath  = null;
		  boolean topathflag = false;
		  boolean frompathflag = false;
		 		 try{
		 							
		 new  ClientApplication(sess , "Application");
		 		 }    catch (Exception ex){
		 			displayError("Exception while going to MainUI"+ex.getMessage(),
		 			"Upgrade");
		 			ex.printStackTrace();
		 		 }

		 }



	/**
	 * Removes a directory tree depth first: files are deleted, subdirectories recurse, and then
	 * the directory itself is removed only if its listing is empty. A missing path returns with no
	 * change, and so does a path that cannot be listed. Failed deletes are ignored, so one file
	 * that cannot be deleted keeps every parent directory above it. Example: for dir/a.txt and
	 * dir/sub/b.txt, a.txt is deleted, the recursion removes b.txt and then sub, and dir, now
	 * empty, is deleted.
	 */
	public void deleteDir(String dir) {
		File f = new File(dir);

		if (!f.exists()) {
			return;
		}
		// listFiles() gives null if the directory cannot be listed

		File[] includesubdir = f.listFiles();

		if (includesubdir==null)
		{
			return;
		}

		for (int i = 0; i < includesubdir.length; i++) {
			if (includesubdir[i].isFile()) {
				includesubdir[i].delete();
			} else if (includesubdir[i].isDirectory()) {
				deleteDir(includesubdir[i].getPath());
			}
		}
		// delete the directory only if no files are left in it

		if (f.listFiles().length == 0)
			f.delete();
	}

	/**
	 * The dialog has no parent, so it is centred on the screen, and it blocks the calling thread
	 * until the user dismisses it.
	 */
	public void displayError(String msg, String title) {
		JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);

	}
	/**
	 * Lays out the window with absolute positions: jPanel1 holds jPanel2, which holds the header
	 * label, label8 and the progress bar. The title comes from the window.title key of model's
	 * properties, so model must be set before this runs.
	 */
	private void createProgressFrame() throws Exception{
		progressframe = new JFrame();
	   progressframe.setIconImage(Toolkit.getDefaultToolkit().getImage("/image/safe.png"));
	    titledBorder1 = new TitledBorder("");
	    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white
	                                                      , new Color(156, 156, 158))
	                                     , "Upgrade");
	    JLabel appLabel = new JLabel("");
	    progressframe.setTitle(model.cipherprop.getProperty("window.title"));
		progressframe.getContentPane().setLayout(gridBagLayout1);
		jPanel1.setLayout(null);
		jPanel1.setBounds(new Rectangle(0, 0, 390, 270));
		jPanel2.setFont(new java.awt.Font("Arial", 0, 11));
		jPanel2.setBounds(new Rectangle(4, 4, 380, 260));
		jPanel2.setLayout(null);
		jPanel1.setBorder( null);

			appLabel.setBackground(Color.gray);
			appLabel.setFont(new java.awt.Font("Arial", Font.BOLD,11));
			appLabel.setForeground(Color.white);
			appLabel.setOpaque(true);
			appLabel.setText(" Software Upgrading");
			appLabel.setBounds(new Rectangle(12, 16, 362, 19));
			appLabel.setDebugGraphicsOptions(0);


		// The internal padding of 400 by 300 makes jPanel1 ask for at least the full window size,
		// and BOTH lets it fill the cell.
		progressframe.getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
	            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 400, 300));
		jPanel1.add(jPanel2, null);
		progressframe.setResizable(false);

		jPanel2.setLayout(null);
	    jPanel2.setFont(new java.awt.Font("Dialog", 0, 12));
		label8 = new JLabel("Please Wait while your software is being updated \n with the latest version");
		label8.setPreferredSize(new Dimension(280, 24));
		label8.setBounds(new Rectangle(16, 45, 350, 20));
		label8.setVisible(true);


		JLabel label9 = new JLabel ("Please Wait while your software is being updated \n with the latest version");
		 label9.setBounds(new Rectangle(13,55,360,20));
	    pb = new JProgressBar();
		// Paints the percentage text inside the bar.
		pb.setStringPainted(true);
		pb.setPreferredSize(new Dimension(100, 20));
		pb.setBounds(new Rectangle(13,80,360,20));
		pb.setFont(new java.awt.Font("DialogInput", 0, 12));
		 pb.setVisible(true);
		jPanel2.add(pb );
	    jPanel2.add(label8 );

		jPanel2.add(appLabel, null);
		jPanel2.setVisible(true);
		progressframe.setSize(400,300);
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 400 by 300 window: on a 1920 by 1080 screen it is placed at (760, 390).
		progressframe.setLocation((dim.width - 400)/2, (dim.height - 300)/2);
		progressframe.setVisible(true);



	}


}
