/*
 * Reads a server address and port from one properties file and proxy settings from a second, then
 * checks whether an HTTP request to that server returns any content. The constructor does these
 * steps in order: loadIP, then loadProxy, then checkInternet, and stores the outcome in textproxy.
 * The address fields are static and shared by every instance, while the proxy fields belong to
 * each instance. When ProxySelected is "YES", checkInternet sets the JVM-wide HTTP proxy system
 * properties and installs a default Authenticator that supplies this instance's proxy credentials.
 * I/O errors while reading either file show a Swing error dialog instead of throwing.
 */
package com.tortetec.safelyaway2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.swing.JOptionPane;

public class TestProxy 
{
    public final static String CRLF = "\r\n";
		Object obj = "";
		/**
		 * True when the server returned non-null content through the request made in the
		 * constructor.
		 */
		boolean textproxy;
		static String ipAddress1="";
		static String ipAddress="";
		static int Port=0;
		/**
		 * Relative path, so it is resolved against the process working directory.
		 */
		static String AddrFile="prop/Address.txt";
		
		/**
		 * Set to true only by loadProxy when ProxySelected is exactly "YES", and never set back to
		 * false.
		 */
		boolean proxy=false;
		String proxyFile="Proxy.txt";
		String proxyhost = "";
		int proxyport=0;
		String proxyuser="";
		String proxypassword="";
		String proxyselected="";
		public TestProxy()
		{
			try
			{
				loadIP(AddrFile);
				loadProxy(proxyFile);
				// Both branches make the same call; whether the proxy is used is decided inside
				// checkInternet from the proxy field.
				if(proxy)
				{
					// the server itself, reached through the proxy that checkInternet sets
					textproxy = checkInternet(ipAddress1,Port);
				}
				else
				{
					textproxy = checkInternet(ipAddress1,Port);
				}
			}
			catch(Exception  e)
			{
				e.printStackTrace();
			}
				
		}
		public static void loadIP(String fileName)
		{
			File file = new File(fileName);
			FileInputStream in=null;
			Properties prop = new Properties();
			try
			{
			
				if(!file.exists()) return;
				in = new FileInputStream(file);
			}
			catch(Exception e)
			{
			
				displayError("Exception occured while reading the config file.","SafelyAwayPE");
			}
			
			// in is still null when opening the file failed, so loading is skipped after the
			// dialog.
			if(in!=null)
			{
			
				try
				{
					prop.load(in);
					in.close();
					ipAddress1 = prop.getProperty("Ipaddress","");
					Port=Integer.parseInt(prop.getProperty("Port","0"));
					ipAddress=ipAddress1+":"+Port;
				}
				catch(java.io.IOException ex)
				{
					displayError("Exception occured while loading the data from Address file.","SafelyAwayPE");
				}
			}
		}
		/**
		 * The system properties and default Authenticator set here are process-wide and stay in
		 * place after return, so they affect every later URL connection in the JVM. Any exception
		 * from connecting is printed and leads to false.
		 */
		public boolean checkInternet(String host,int port)
		{	
			if(proxy)
			{
				Properties systemProperties = System.getProperties();
                systemProperties.put("proxySet","true");
                systemProperties.put("http.proxyHost",proxyhost);
                systemProperties.put("http.proxyPort",Integer.toString(proxyport));
                Authenticator authenticator = new ProxyAuthenticator(this);
                Authenticator.setDefault(authenticator);
			}
			// Holds only the one host, so the loop below runs once.
			String[] fetchFrom={host};
			Object obj=null;
			int ok=0;
			for(int i=0;i<fetchFrom.length;i++)
			{
				
				try
				{	URL url=new URL("http",fetchFrom[i],port,"");
					System.out.println(" URL "+url);
					URLConnection uConnection = url.openConnection();
					
					
					uConnection.connect();
		        	obj = uConnection.getContent();		          
				}
				catch(Exception e)
				{
						 e.printStackTrace();
				}
				
				// obj stays null when the connection or the content fetch threw.
				if(obj!=null) 
				{
					ok = 1;	
					
				}
			}
			if(ok!=0)
			{	
				return true;
			}
			else
			{
				return false;
			}
		}	
		/**
		 * Missing keys fall back to empty strings, port 0, or "0" for the password. A missing file
		 * leaves proxy false.
		 */
		public void loadProxy(String fileName)
		{
			File file = new File(fileName);
			FileInputStream in=null;
			Properties prop = new Properties();
			try
			{
			
				if(!file.exists()) return;
				in = new FileInputStream(file);
			}
			catch(Exception e)
			{
			
				displayError("Exception occured while reading the config file.","SafelyAwayPE");
			}
			if(in!=null)
			{
			
				try
				{
					prop.load(in);
					in.close();
					proxyhost = prop.getProperty("ProxyHost","");
					proxyport=Integer.parseInt(prop.getProperty("ProxyPort","0"));
					proxyuser=prop.getProperty("ProxyUser","");
					proxypassword=prop.getProperty("ProxyPassword","0");
					proxyselected = prop.getProperty("ProxySelected","");
					
					// The comparison is case-sensitive, so "yes" leaves the proxy off.
					if(proxyselected.equals("YES"))
					{
					  proxy=true;
					}
				}
				catch(java.io.IOException ex)
				{
					displayError("Exception occured while loading the data from config file.","SafelyAwayPE");
				}
			}
		}
		public static void displayError(String message,String title)
		{
			JOptionPane.showMessageDialog(null,message,title,JOptionPane.ERROR_MESSAGE);
			
		}
		public static void displaySuccess(String message,String title)
		{
			JOptionPane.showMessageDialog(null,message,title,JOptionPane.INFORMATION_MESSAGE);
			
		}
		/**
		 * Static nested class, so it keeps an explicit reference to the TestProxy whose fields it
		 * reads.
		 */
		static class ProxyAuthenticator extends Authenticator 
	    {
	        private final TestProxy owner;
	
	        ProxyAuthenticator(TestProxy _owner) 
	        {
	            owner = _owner;
	        }
	
	    
	        /**
	         * Reads the owner's fields at each request, so credentials loaded later are picked up.
	         * Only the proxy gets them.
	         */
	        protected PasswordAuthentication getPasswordAuthentication() 
	        {
	             if(getRequestorType() != RequestorType.PROXY)
	                 return null;
	             return  new PasswordAuthentication(owner.proxyuser,owner.proxypassword.toCharArray());
	             
	        }
	
    }
	
	
}
