/*
 * Sends two requests to the server through a connection obtained from GetConnection: one fetches
 * the corporate-name table as a serialized Hashtable, the other asks the server to create a
 * corporate directory for a user. Both write their request body as a Java object stream and check
 * the HTTP status. A 302 is treated as an expired session and a failure to connect ends the
 * program after a dialog message. Other errors are logged and the method returns its default
 * result.
 */
package com.tortetec.safelyaway2;

import java.awt.GridBagLayout;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

public class CreateServerList
{
	private static final long serialVersionUID = -5562408640311796738L;
	
	ClientApplication model;
	
	GetConnection conn = new GetConnection();
	
	CheckSum cs = new CheckSum();
	
	TreeMap tm = null;
	TreeMap tm1 = null;
	
	static Category log = Category.getInstance(CreateServerList.class.getName());
	
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	ImageIcon image1 = new ImageIcon();
	GridBagLayout gridBagLayout1 = new GridBagLayout();	
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	JLabel headerLabel;
	JLabel label8;
	JProgressBar pb;
	MainUI vs;
	JFrame progressframe;	
	
	/**
	 * Returns an empty Hashtable when the response cannot be read or decoded; the caller cannot
	 * tell that apart from a server with no entries.
	 */
	public Hashtable getCorporateName(SessionInfo si)
	{
		Hashtable ServerlistHashtable = new Hashtable();
		String st = "";
		try
    	{	  
    		URLConnection connection = conn.getURLConnection(si, model.corpName_URL);
    		HttpURLConnection httpConn = (HttpURLConnection)connection;
    		ObjectOutputStream oos = new ObjectOutputStream (connection.getOutputStream());
    		// The body holds only the object-stream header and the single byte 1.
    		oos.write(1);    	    	    	   
    		oos.close();		    
    		try 
    		{    			
    			// A redirect status means the session has timed out; dialog 19 is shown and the
    			// JVM exits, so nothing after this runs for that case.
    			if(httpConn.getResponseCode() == 302)
    			{
    				log.info(model.userId+"_"+model.corpId+"  Session timeout.");
    				Dialog.message(19);
    				System.exit(0);
    			} 			    		    	  			
    			ObjectInputStream ois = new ObjectInputStream(connection.getInputStream());
    			try
    			{
    				ServerlistHashtable = (Hashtable)ois.readObject();
    			}
    			finally
    			{
    				ois.close();
    			}
    		} 
    		catch (Exception exp) 
    		{
    			log.error(model.userId+"_"+model.corpId+"  Problem in getting CorporateName."+exp);
    		}				
    	}
		catch (Exception exp)
		{
			// Reached when opening the connection or writing the request fails; dialog 16 is shown
			// and the program exits.
			log.error("Problem connecting to server."+exp);
			Dialog.message(16);
			System.exit(0);
		}		
	return ServerlistHashtable;
	}

	/**
	 * Returns true only on HTTP 200; any other status, or an error while reading the status,
	 * leaves false.
	 */
	public boolean createCorporateDirectories(SessionInfo si, String dirName, String userID)
	{
		boolean created = false;
		try
    	{	  
    		URLConnection connection = conn.getURLConnection(si, model.createCorpDir_URL);
    		HttpURLConnection httpConn = (HttpURLConnection)connection;
    		ObjectOutputStream oos = new ObjectOutputStream (connection.getOutputStream());
    		// Two objects are written in order, directory name then user ID, and the server must
    		// read them in that same order.
    		oos.writeObject(dirName);
    		oos.flush();
    		oos.writeObject(userID);
    		oos.flush();
    		oos.close();		    
    		try 
    		{    			
    			if(httpConn.getResponseCode() == 302)
    			{
    				log.info(model.userId+"_"+model.corpId+"  Session timeout.");
    				Dialog.message(19);
    				System.exit(0);
    			} 			    		    	  			
    			// The status is read a second time here; HttpURLConnection keeps the first
    			// response, so no new request is made.
    			if(httpConn.getResponseCode() == 200)
    			{
    				created = true;
    			}
    			
    		} 
    		catch (Exception exp) 
    		{
    			log.error(model.userId+"_"+model.corpId+"  Problem in getting CorporateName."+exp);
    		}				
    	}
		catch (Exception exp)
		{
			log.error("Problem connecting to server."+exp);
			Dialog.message(16);
			System.exit(0);
		}		
	return created;
	}

}
