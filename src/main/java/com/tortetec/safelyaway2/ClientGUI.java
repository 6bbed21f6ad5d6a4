/*
 * Startup window that checks for a working internet link, picks the least-loaded server listed in
 * a properties file, then downloads and starts the client from that server. main builds the frame
 * through the no-argument constructor, loads cipher.properties into the static config, then
 * creates a second instance whose constructor runs jarURL on the same thread. jarURL and
 * checkConnection test the link with checkInternet, then call Connections, which asks each
 * configured server for its session count through Connections1 and stores the winner in
 * connIPAddress. The widgets, config, connIPAddress and internetFlag are static, so both instances
 * drive the same frame and share the chosen address. Once a server is chosen, the jar at that
 * address is loaded with a URLClassLoader and its Login class is instantiated.
 */
package com.tortetec.safelyaway2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class ClientGUI {
    
    /**
     * Widgets are static so the instance built in main for layout and the instance that runs the
     * connection checks update the same frame.
     */
    public static JPanel jPanel1 = new JPanel();
    public static JFrame jFrame1 = new JFrame();
    public static JCheckBox jCheckBox1 = new JCheckBox();
    public static JCheckBox jCheckBox2 = new JCheckBox();
    public static JCheckBox jCheckBox3= new JCheckBox();
    public static JLabel jLabel1 = new JLabel();
    public static String ipd = null;
    TitledBorder titledBorder1;
	
    TitledBorder titledBorder2;
    JPanel jPanel2 = new JPanel();
    /**
     * Set by Connections from the Servers property; server i is read from IPADDRESSi for i from 1
     * up to this value.
     */
    public int  serverlist = 0;
    /**
     * Null until readClientProperty runs; after that it is non-null even when the file is missing,
     * just empty.
     */
    public static Properties config = null;
    /**
     * Address of the server chosen by Connections, used as the host part of the jar URL.
     */
    public static String connIPAddress = "";
    public boolean ConnectionFailed = false;
    /**
     * Set once checkInternet succeeds so checkConnection can skip its internet wait; the shown
     * code never sets it back to false.
     */
    public static boolean internetFlag = false;

    public ClientGUI()
    {
	
    	try
	{
	  jbInit();
	}
	catch(Exception e)
	{
	    
	    System.out.println(e);
	}
    }
    
    public ClientGUI(boolean connect)
    {
    	
	try 
	{
		jarURL();
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	
    }
    
    /**
     * Replaces config with a fresh Properties before reading, so a missing or unreadable file
     * leaves config empty instead of keeping old values; each failure is reported by a dialog and
     * never thrown.
     */
    public static void  readClientProperty(String FName)
    {
	File f = new File(FName);
	FileInputStream fi = null;
	config = new Properties();
	String usname = "";
	try
        {
            if(f.exists())
            fi = new FileInputStream(f);
            else
            JOptionPane.showMessageDialog(null," Exception Occured While Reading ConfigFile");
	}
	catch(Exception e)
	{
	    JOptionPane.showMessageDialog(null," Exception Occured While Reading ConfigFile");
	}	    
	
	if(fi != null)
	{   
	    try
	    {
		config.load(fi);
		fi.close();
	    }
	    catch(IOException ie)
	    {
		JOptionPane.showMessageDialog(null," Exception Occured While Reading ConfigFile");
	    }  
	}
    }
    
    /**
     * Blocking retry loop: waits for internet unless internetFlag is already set, then waits for a
     * server, then loads the client jar. Each wait counts 10 down to 1 with a one-second sleep, so
     * about ten seconds pass between attempts.
     */
    public void checkConnection()
    {
	if(!internetFlag)
	{
	    jLabel1.setText("");
	    jLabel1.setText("Please wait while checking your Internet Connection");
	    while(!checkInternet())
	    {
		try
		{
		    int count = 10;
		    boolean run = true;
		    while(run)
		    {
			jLabel1.setText(" Couln't connect to Internet, will try in "+count+" seconds");
			Thread.sleep(1000);
			count-- ;
			if(count == 0)
			run = false;
		    }
		}
		catch(InterruptedException ie)
		{
		    System.out.println("Thread exception while waiting for 60 seconds "+ie.getMessage());
		}
	    }
	    
	    
	}
        // Connections returns false only when it throws, for example when Servers is missing or
        // not a number; when no server answers it waits and calls checkConnection itself before
        // returning true.
        if(!Connections())
        {
            jLabel1.setText("");
            jLabel1.setText("Please wait while checking your CipherSync Server Connection");
            while(!Connections()) 
            {
                try
                {
                    int count = 10;
                    boolean run = true;
                    while(run)
	            {
		        jLabel1.setText(" Couln't connect to CipherSync, will try in "+count+" seconds");
		        Thread.sleep(1000);
		        count-- ;
		        if(count == 0)
			run = false;
                    }
		}
		catch(InterruptedException ie)
		{
		    System.out.println("Thread exception while waiting for 60 seconds "+ie.getMessage());
		}
            }
            // Connections runs again here, so the servers are polled once more and connIPAddress
            // may change before the jar is fetched.
            if(Connections())
            {
            jLabel1.setText("CipherSync Server  OK!.");
            // doClick toggles the box, so box 2 is clicked only when unticked, which leaves it
            // ticked.
            if (!jCheckBox2.isSelected())
                    jCheckBox2.doClick();
            try
            {
                jCheckBox3.doClick();
		// The frame is hidden before the download; the catch shows it again with the error text if
		// the jar or the Login class cannot be loaded.
		jFrame1.setVisible(false);
		URL u = new URL("http://"+connIPAddress+"/ciphersync/CipherSync1.jar");
		URLClassLoader  cl = new URLClassLoader(new URL[] {u});
		Class c = cl.loadClass("com.tortetec.safelyaway2.Login");
		// newInstance runs Login's no-argument constructor; the created object is not kept.
		Object o = c.newInstance();
		
            }
            catch(Exception ex)
	    {
                ex.printStackTrace();
                jLabel1.setText("Could not load CipherSync: "+ex.getMessage());
                jFrame1.setVisible(true);
	    }
            }
        }
    }
    
    /**
     * @return boolean
     */
    public static boolean checkInternet()
    {
	// Returns true when any host returns content over HTTP. Every host is tried even after one has
	// answered, and f becomes 1 as soon as obj2 is non-null.
	int f = 0;
	String[] hostname = { "www.google.com",
                    "www.yahoo.com",
                    "www.hotmail.com",
                    "www.microsoft.com",
                    "www.backup-vendor.example"};
	// a comma-separated list of host[:port] in cipher.properties replaces the outside hosts
	if(config != null && config.getProperty("InternetHosts") != null)
	    hostname = config.getProperty("InternetHosts").split(",");
	Object ctn = null;
	Object obj2 = null;
	Object obj3 = null;
	// obj2 is not reset between hosts, so once one host answers it stays non-null for the rest of
	// the loop; a host that fails is skipped by the empty catch.
	for (int count = 0; count < hostname.length;count++)
	{
	    try
	    {
		URL url = new URL("http://" + hostname[count] + "/");
		URLConnection uc = url.openConnection();
		uc.connect();
		obj2 = uc.getContent();
	    }   
	    catch(Exception ex)
	    {
		
	 	
	    }
	    if(obj2 != null)
                f = 1;   
	    
    	}
	if( f ==1) //Internet connection is establised
	{
	    // The flag stays true afterwards, so later checkConnection calls skip the internet wait.
	    internetFlag = true;
	    return true;
	}
	else
	{
	    jLabel1.setText("");
	    jLabel1.setText(" Internet connection not established");
	    return false; //Internet connection not present   
	}
    }
    
    /**
     * @return boolean
     */
    public boolean Connections()
    {
	// Returns true whenever nothing throws, including after the wait-and-retry branch below; a
	// null config or a non-numeric Servers value throws here and makes the method return false.
	try
	{
	    serverlist = Integer.parseInt((String)config.getProperty("Servers"));
	    Hashtable hContaint = new Hashtable();
            Vector vContaint = new Vector();
	    String sAddress = null;
	    String  sUrl = null;
	    int c = 1;
	    if(serverlist  > 0)
            {
                for (int i =1;i<=serverlist;i++)
	        {
		    String ip = config.getProperty("IPADDRESS"+i);
                    // Connections1 gives the server's last non-empty ActiveSessions line, or null
                    // when the server cannot be reached; only servers with a non-empty answer are
                    // kept.
                    String sConnectionsCount = Connections1(ip);
                    
		    if(sConnectionsCount != null && (!sConnectionsCount.equals("")) )
		    {
                        // Every kept server goes into the single table hContaint under its
                        // position c, and that same table is added to vContaint once per kept
                        // server, so get(j) with keys numbered j+1 reads the (j+1)-th responding
                        // server.
                        hContaint.put("IPADDRESS"+c, ip);
			hContaint.put("IPADDRESSCONN"+c, sConnectionsCount);
			vContaint.add(hContaint);
			c++;
		    }
                }
	    }
	    if(vContaint.size()>0)
            {
                
		int vSize = vContaint.size();
		int j = 0;
		int tempValue = 0;
                
		int lastValue = 0;
		String tempConnIp = "";
		String lastConnIp = "";
		Hashtable tempConn = new Hashtable();
		//Get First Value and check with next values
                Hashtable vConn = (Hashtable)vContaint.get(j);
		try
		{
		    // A non-numeric first count is only printed and leaves tempValue at 0. Later counts
		    // are parsed without a guard, so a non-numeric one there ends the method with false.
		    tempValue = Integer.parseInt( (String)vConn.get("IPADDRESSCONN"+(j+1)));
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		}
                lastConnIp = (String)vConn.get("IPADDRESS"+(j+1));
		connIPAddress = lastConnIp;
		j = j+1;
		// vAvl counts the servers still to compare, so the loop below runs vSize-1 times.
		int vAvl = vSize - 1;
		if(vContaint.size() > 1)
		{
		    do
		    {
			vConn = (Hashtable)vContaint.get(j);
			lastValue =  Integer.parseInt( (String)vConn.get("IPADDRESSCONN"+(j+1)) );
			tempConnIp = (String)vConn.get("IPADDRESS"+(j+1));
			vAvl = vAvl -1;
			j = j+1;
			// Example: counts 5, 3, 7 for servers A, B, C. B replaces A because 5 < 3 is false,
			// then 3 < 7 keeps B, so connIPAddress ends as B.
			if (tempValue < lastValue)
			    connIPAddress = lastConnIp;
			else
			{
			    connIPAddress = tempConnIp;
			    tempValue = lastValue;
			    lastConnIp = tempConnIp;
			}
		    }while(vAvl != 0);
		}
            }
            else
	    {
		// No server answered: after a ten-second countdown this calls checkConnection, which calls
		// Connections again, so the nested calls continue until a server responds.
		jLabel1.setText("");
		jLabel1.setText("Please wait while checking your CipherSync Server Connection");
                ConnectionFailed = true;
		int count = 10;
		boolean run = true;
		try
		{
		    while(run)
		    {
			jLabel1.setText(" Couln't connect to CipherSync, will try in "+count+" seconds");
			Thread.sleep(1000);
			count-- ;
			if(count == 0)
			    run = false;
		    }
		}
	        catch(InterruptedException ie)
		{
		    System.out.println("Thread exception while waiting for 60 seconds "+ie.getMessage());
		}
		checkConnection();
	    }
	}
	catch(Exception e)
	{
            e.printStackTrace();
            return false;
	}
       
	return true;
    }
	
    
    public void reConnectServer()
    {
	checkConnection();
    }
    
    public String Connections1(String ipaddress)
    {
	URLConnection hCo = null;
	URL sUrl = null;
	String s = ipaddress;
	String sSessions = null;
	String sFinalVal = null;
	try
	{
	    
	    sUrl = new URL("http://"+s+"/ciphersync/ActiveSessions");
	    hCo = sUrl.openConnection();
	    BufferedReader d = new BufferedReader(new InputStreamReader(hCo.getInputStream()));
	    while ((sSessions = d.readLine()) != null)
	    {
            
		if(!sSessions.equals(""))
                {
                    sFinalVal = sSessions;
                
                }
	    }
            d.close();
            return sFinalVal;
	}
	catch(Exception ce)
	{
	    return null;
	}
    }
    
    //Component initialization
    /**
     * @throws java.lang.Exception
     */
    
    void jbInit() throws Exception 
    {
      // Every component is placed with absolute bounds, because both the content pane and jPanel1
      // use a null layout; the sizes fit the 420 by 300 frame set in main.
      titledBorder1 = new TitledBorder("");
      titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)),"CipherSync");
      

      jFrame1.setDefaultLookAndFeelDecorated(true);
      jPanel1.setBackground(SystemColor.control);
      jPanel1.setBorder(titledBorder2);
      jPanel1.setPreferredSize(new Dimension(200, 150));
      jPanel1.setRequestFocusEnabled(true);
      jPanel1.setBounds(new Rectangle(9, 41, 380, 224));
      jFrame1.getContentPane().setLayout(null);
      jPanel1.setLayout(null);
      jCheckBox1.setFont(new java.awt.Font("Arial", 0, 11));
      jCheckBox1.setOpaque(true);
      jCheckBox1.setText("Internet Connection");
      jCheckBox1.setBounds(new Rectangle(110, 85, 158, 23));
      jCheckBox2.setFont(new java.awt.Font("Arial", 0, 11));
      jCheckBox2.setOpaque(true);
      jCheckBox2.setText("Load Balancing Server");
      jCheckBox2.setBounds(new Rectangle(110, 117, 158, 23));
      jCheckBox3.setFont(new java.awt.Font("Arial", 0, 11));
  
      jCheckBox3.setText("Connected to Server");
      jCheckBox3.setBounds(new Rectangle(110, 150, 158, 23));
      jFrame1.addWindowListener(new ClientWindowListener(this));
      jLabel1.setFont(new java.awt.Font("Arial", 0, 11));
      jLabel1.setText("Checking Internet Connection .....");
      jLabel1.setBounds(new Rectangle(44, 50, 301, 23));
      jFrame1.getContentPane().setBackground(SystemColor.control);
      jFrame1.setFont(new java.awt.Font("Arial", 0, 11));
      jPanel2.setBorder(BorderFactory.createRaisedBevelBorder());
      jPanel2.setBounds(new Rectangle(4, 2, 405, 39));
      jPanel1.add(jCheckBox3, null);
      jPanel1.add(jCheckBox2, null);
      jPanel1.add(jCheckBox1, null);
      jPanel1.add(jLabel1, null);
     
      jFrame1.getContentPane().add(jPanel2, null);
      jFrame1.getContentPane().add(jPanel1, null);
      
      
    }
    
    /**
     * First-run path called from the connecting constructor. It ticks each box as its step
     * succeeds and loads the client from connIPAddress. When either the internet check or the
     * server check fails, it falls back to the blocking checkConnection loop.
     */
    public void jarURL()
    {
	
	if (checkInternet())
	{
		
		jLabel1.setText("");
		jLabel1.setText("Internet Connection Established");
		// No box is selected when jbInit builds the frame, so this click ticks box 1.
		jCheckBox1.doClick();
		if(Connections())
		{
		    try
		    {
			jLabel1.setText("");
			jLabel1.setText("Connecting to Cipher Server ");
                	jCheckBox2.doClick();
			System.out.println("connIPAddress"+connIPAddress);
            	    }
		    catch(Exception e)
		    {
			System.out.println("property file is missing");	
		    }
	    	    try
	     	    {   
                       jLabel1.setText("");
		       jLabel1.setText("Connected to "+connIPAddress);
                       jCheckBox3.doClick();
		       jFrame1.setVisible(false);
		       URL u = new URL("http://"+connIPAddress+"/ciphersync/CipherSync1.jar");
		       URLClassLoader  cl = new URLClassLoader(new URL[] {u});
		       Class c = cl.loadClass("com.tortetec.safelyaway2.Login");
		       Object o = c.newInstance();
		
            	    }
            	    catch(Exception ex)
	    	    {
                       ex.printStackTrace();
                       jLabel1.setText("Could not load CipherSync: "+ex.getMessage());
                       jFrame1.setVisible(true);
	    	    }
		}
		else
		{
			jLabel1.setText("");
			jLabel1.setText("CipherSync Server is not Communicating");
			checkConnection();
		}
            
	}
	else
	{
	    	jLabel1.setText("");
	    	jLabel1.setText("Internet Connection is down");
	    	checkConnection();	
	}

	
    }
     
    //Main method
    /**
     * @param args[]
     */
    public static void main(String args[])
    {	  
   	// The first try builds and shows the frame; the second reads cipher.properties and runs the
   	// connection flow on the main thread. Both ignore every exception.
   	try
   	{
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	    	ClientGUI cs = new ClientGUI();
	    
	    	//Centralize the frame
	    	Toolkit toolkit  = Toolkit.getDefaultToolkit();
	    	Dimension d = toolkit.getScreenSize();
	    	int screenHeight = d.height;
	    	int screenWidth = d.width;
	    	// Centres the 420 by 300 frame: on a 1920 by 1080 screen it is placed at (750, 390).
	    	jFrame1.setLocation((screenWidth-420)/2,(screenHeight-300)/2);
	     	jFrame1.setSize(new Dimension(420, 300));
	    	jFrame1.setVisible(true);
	}
	catch(Exception e){}
	try
        {
            readClientProperty("cipher.properties");//read from the working directory
            // Any boolean selects the constructor that runs jarURL; the value itself is never
            // read.
            ClientGUI cs = new ClientGUI(false);
	}
	catch(Exception e){}
    }

    /**
     * @param e
     */
    void this_windowClosing(WindowEvent e)
    {
	// Exits the JVM with status 0 when the window is closing.
	System.exit(0);
    }	
}
