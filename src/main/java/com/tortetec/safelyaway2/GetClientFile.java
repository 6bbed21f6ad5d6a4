/*
 * Keeps the local backup.lib in step with the server's copy. checkClientFile hashes backup.lib
 * with MD5. If the file exists, getClientFile posts that hash and reads the server's reply. A
 * positive count brings a signature and a new file body, which streams into backupTmp.lib under a
 * progress frame. The temp file replaces backup.lib only when its own MD5 string equals the
 * server's signature. getClientFile returns 1 for replaced, 2 for a non-positive count and 0 for
 * any failure, and checkClientFile turns that code into the bring flag.
 */
package com.tortetec.safelyaway2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

public class GetClientFile
{
  	File backup;
  	GetConnection conn = new GetConnection();
  	String images_sign = "";
  	String backup_sign = "";
  	String lookfeel_sign = "";
  	String addr_sign = "";
  	String main_sign = "";
	static Category log = Category.getInstance(GetClientFile.class.getName());
  	String backup_sign1;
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
  	JProgressBar progressBar;
  	public SessionInfo sessInfo;
  	File[] selected;
  	MainUI mainUI;
  	File myfile;
        private Vector pendingFiles;

  	boolean deleteFileSelectedFlag = false;
  	DecimalFormat dFormat;
  	int totalSize =0;
  	Vector pathVector = new Vector(32768,32768);
  	HashMap hashMap = new HashMap();
  	ArrayList filePaths = new ArrayList();
  	ArrayList vecArr;
  	long showlength = 0;
  	ArrayList arrList;
  	ArrayList arrayList;
  	Hashtable ht;
  	BigDecimal storageOccupied = new BigDecimal(0);
  	BigDecimal totalFileSizeDeleted = new BigDecimal(0);
  	File fileInfoList;
  	GetDatabaseInfo gdi;
  	JFrame progressframe;
	/**
	 * Set by checkClientFile: true only for result 2, false for 1 or 0, and left unchanged when
	 * backup.lib does not exist.
	 */
	public boolean bring;


  	public void checkClientFile(SessionInfo sess)
  	{
  		// Runs before the try, so a null sess throws out of this method.
  		System.out.println(" sess = "+sess.getArrList().size());
  		try
  		{
    		backup = new File("backup.lib");
    		MessageDigest messageDigest = null;


    		try
    		{
      			// If MD5 is unavailable, an error dialog is shown and the JVM exits.
      			messageDigest = MessageDigest.getInstance("MD5");
    		}
    		catch (Exception e)
    		{
      			displayError("Exception occured at the message digest instance for Upgrade,  \n"+e.getMessage()+",\n Please report this error to support@backup-vendor.example.", "Upgrade");
      			System.exit(0);
    		}
			System.out.println("getclient file step1");
    		try
    		{


      			if (backup.exists())
      			{
        			FileInputStream backup_FIS = new FileInputStream(backup);
        			messageDigest.reset();
        			// Reads the whole file into an array sized from its length and hashes it. new
        			// BigInteger(digest) treats the digest as signed, so a first byte of 0x80 or
        			// more gives a negative decimal string with a leading '-'.
        			byte[] intArr = new byte[(int)backup.length()];
        			backup_FIS.read(intArr);
        			messageDigest.update(intArr);
        			byte[] digest = messageDigest.digest();
        			BigInteger bi = new BigInteger(digest);
            		// backup_sign stays empty if the file is missing or the read throws, and that
            		// empty string is what gets sent.
            		backup_sign =  bi.toString();
           			backup_FIS.close();
      			}


      			System.out.println("getclient file step2");


    		}
    		catch (Exception e)
    		{
      			e.printStackTrace();
			}

			// The server is contacted only when backup.lib already exists locally.
			if (backup.exists())
			{
				System.out.println("getclient file step3");
				int clientFileCount = getClientFile(sess,backup_sign);
				System.out.println("getclient file step4");
				if (clientFileCount == 1)
				{	bring = false;
					log.info("Client File updated successfully.");
				}
				else if (clientFileCount == 2)
				{
				    bring = true;
					log.info("Client and server files are same.");
				}
				else
				{
					bring = false;
					log.error("  Problem updating ClientFile.");
    			}
    		}
			else
			{
				log.info("Client file Doesn't Exists");
    		}
  		}
  		catch (Exception e)
  		{
    		log.error("  Problem in check server list"+e);
  		}
    }


    /**
     * Returns 1 after replacing backup.lib, 2 when the server's count is not positive, and 0 on
     * timeout, signature mismatch, failed delete or any exception.
     */
    public int getClientFile(SessionInfo sessInfo,String backup_sign)
    {
	    int clientFile = 0;
	    URLConnection urlConnection = null;
	    HttpURLConnection hconn = null;
	    try
	    {
	    	urlConnection = conn.getURLConnection(sessInfo,"http://203.0.113.10/ciphersync/newclientfile.htm");
	    	hconn = (HttpURLConnection)urlConnection;
            System.out.println("getclient file step5");

         }
         catch (Exception e)
         {
         	// Failure is only logged; the next try then uses a null connection, the generic catch
         	// logs the error and 0 is returned.
         	log.error(" Problem getting connection."+e);
         }
         try
	 	 {
		 	System.out.println("getclient file step9");
            // The request body is the local hash as a Java-serialized String; the stream is closed
            // before the response code is read.
            ObjectOutputStream oos = new ObjectOutputStream(urlConnection.getOutputStream());
			System.out.println("getclient file step6");
            oos.writeObject(backup_sign);
			System.out.println("getclient file step7");
            oos.close();
           // A 302 response is treated as an expired session: the user gets Dialog.message(19) and
           // the method returns 0.
           if (hconn.getResponseCode()==302)
           {
	       		log.error("  Session timeout.");
		   	 	Dialog.message(19);
                return clientFile;
           }


            DataInputStream  inStream = new DataInputStream (urlConnection.getInputStream());
  			//getting response from server
	  		int backupListCount = inStream.readInt();
      		if(backupListCount > 0)
      		{
	        	int bodyLen = inStream.readInt();
	        	byte[] bodyStr = new byte[bodyLen];
	        	inStream.readFully(bodyStr,0,bodyStr.length);
	        	String sign = new String(bodyStr,"ISO8859-1");

	        	File tempLib = new File("backupTmp.lib");
	        	if (tempLib.exists())
	        	{	tempLib.delete();
	        		tempLib.createNewFile();
	        	}
            // The copy buffer and the progress maximum are both sized to backupListCount. With a
            // count of 4096, each read takes at most 4096 bytes and the bar advances by the
            // running byte total.
            showProgressFrame();
            int count = 0;
	        int total=0;
			progressBar.setMaximum(backupListCount);
			progressBar.setValue(0);
        	byte buffer[] = new byte[backupListCount];
        	FileOutputStream fOS = new FileOutputStream(tempLib);

        	while ( (count = inStream.read(buffer,0,buffer.length)) != -1)
        	{
          		fOS.write(buffer,0,count);
          		total += count;
          		progressBar.setValue(total);
			}
        	fOS.close();
        	progressframe.dispose();

	        try
		    {
		      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		      if (tempLib.exists())
		      {

				FileInputStream backup_FIS = new FileInputStream(tempLib);
				messageDigest.reset();
				byte[] intArr = new byte[(int)tempLib.length()];
				backup_FIS.read(intArr);
				messageDigest.update(intArr);
				byte[] digest = messageDigest.digest();
              	// Uses the same signed-decimal MD5 form as the local file, so the string can be
              	// compared directly with the server's signature.
              	BigInteger tempVar =  new BigInteger(digest);
              	backup_sign1 = tempVar.toString();
				backup_FIS.close();
			  }
			}
            catch (Exception e)
            {
		      e.printStackTrace();
		    }

           if (backup_sign1.equals(sign))
	       	{
	       		File tempLib1 = new File("backupTmp.lib");
	       		File backupLib = new File("backup.lib");

	       		// Creates backup.lib if it is missing, because File.delete returns false for a
	       		// missing file and would send the code to the error branch.
	       		if (!backupLib.exists())
	       			backupLib.createNewFile();

            	if (backupLib.delete())
            	{
          			// The verified temp file takes the name backup.lib and the result becomes 1.
          			tempLib1.renameTo(backupLib);
          			clientFile = 1;
          		}
        		else
          		{
          			displayError("Could not update the old file."+ backupLib + "\nPlease restart application " +
                  	"again.\nAny problems contact Technical staff..","Upgrade");
          		}

           }
           else
           {
	       		log.error("  ServerList file not received properly.");
	       		clientFile = 0;
	       	}

          }
          else
          {
	       	log.info("  No ServerList in server.");
           	// No signature or body is read in this case.
           	clientFile = 2;
          }

        }catch (IOException e)
	 	 {
	       log.error("  Catch IOException."+e);
	     }
	     catch (Exception e)
	     {
	      log.error("  Problem getting response."+e);
	     }
		    return clientFile;
		}

/**
 * Builds a new frame on each call but reuses the instance's jPanel1, jPanel2 and gridBagLayout1.
 * It also sets the progressBar field that getClientFile updates during the copy.
 */
private void showProgressFrame() throws Exception
 {
	  progressframe = new JFrame();

	  titledBorder1 = new TitledBorder("");
      titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)),"Loading BackupList");
      JLabel headerLabel = new JLabel("");
      progressframe.setTitle( "SafelyAwayPE" );
      progressframe.getContentPane().setLayout(gridBagLayout1);
      jPanel1.setLayout(null);
      jPanel1.setBounds(new Rectangle(0, 0, 400, 400));
      jPanel2.setFont(new java.awt.Font("Arial", 0, 11));
      jPanel2.setBorder(titledBorder2);
      jPanel2.setBounds(new Rectangle(4, 4, 385, 280));
      jPanel2.setLayout(null);
      jPanel1.setBorder(null);
      headerLabel.setBackground(Color.gray);
      headerLabel.setFont(new java.awt.Font("Arial", 1, 11));
      headerLabel.setForeground(Color.white);
      headerLabel.setOpaque(true);
      headerLabel.setText(" Loading ");
      headerLabel.setBounds(new Rectangle(12, 16, 362, 19));
      headerLabel.setDebugGraphicsOptions(0);

      progressframe.getContentPane().add(jPanel1,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
              ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 390, 290));
      jPanel1.add(jPanel2, null);
      progressframe.setResizable(true);
      jPanel2.setLayout(null);
      jPanel2.setPreferredSize(new Dimension(400, 400));
      jPanel2.setFont(new java.awt.Font("Dialog", 0, 12));
      jPanel1.add(jPanel2, null);

	  label8 = new JLabel(" " );
	  label8.setPreferredSize(new java.awt.Dimension(280, 24));
      label8.setBounds(new Rectangle(16, 45, 350, 20));
      label8.setVisible(true);

      progressBar = new JProgressBar();
      // Paints the percentage text on the bar.
      progressBar.setStringPainted(true);
      progressBar.setPreferredSize(new Dimension(100, 20));
      progressBar.setBounds(new Rectangle(13, 80, 360, 20));
      progressBar.setFont(new java.awt.Font("DialogInput", 0, 12));

      progressBar.setVisible(true);
      jPanel2.add(progressBar);
      jPanel2.add(label8, null);
      jPanel2.add(headerLabel, null);
      jPanel2.setVisible(true);
      progressframe.setSize(400,400);
      progressframe.setVisible(true);

 }

  /**
   * Shows a modal error box with no parent window; str is used as the box's title.
   */
  public void displayError(String message1, String str) {
      JOptionPane.showMessageDialog(null, message1,str,JOptionPane.ERROR_MESSAGE);
  }
}
