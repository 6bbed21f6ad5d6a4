/*
 * Logs in to a login page on a configurable server when constructed, and collects the cookies that
 * the reply sets. getURLConnection prepares a connection for writing a binary body. readCookies
 * writes three serialized strings (user name, password, product) as that body and reads the
 * response code. It then parses every Set-Cookie header into theCookies as name to value.
 */
package com.tortetec.safelyaway2;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class MyCookieHandler {

	  /**
	   * Maps cookie name to value and is filled by readCookies. A repeated name keeps the last
	   * value.
	   */
	  Hashtable theCookies = new Hashtable();
	  ArrayList  _cookiesArrLst = new ArrayList();
	  String aCookie;
	
	  public MyCookieHandler() 
	  {
	    readCookies();
	  }
	  
	  /**
	   * Returns null if the URL is malformed or the connection cannot be opened; the error is only
	   * printed.
	   */
	  public URLConnection getURLConnection(String urlString) 
	  {
			URL url = null;
			URLConnection connection = null;
			try 
			{
				url = new URL(urlString);
				connection = url.openConnection();
				connection.setDoOutput(true);
				connection.setDoInput(true);
			    connection.setUseCaches(false);
			    connection.setRequestProperty( "Connection", "Keep-Alive" );
			    connection.setRequestProperty( "Content-Type", "application/octet-stream" );
			} 
			catch (Exception e) 
			{
				System.out.println("Problem in getting urlconnection.");
			}
			return connection;
	   }
	
	  public void readCookies() 
	  {
	    URLConnection huc = null;
	    HttpURLConnection httpUrlConn = null;
	    try 
	    {
	      // The host comes from the safelyaway.server system property, and a default is used when
	      // that property is unset.
	      String urlName = "http://"+System.getProperty("safelyaway.server","203.0.113.102")+"/ciphersync/login.htm";
	      huc = getURLConnection(urlName);
	      httpUrlConn = (HttpURLConnection) huc;
	    } 
	    catch (Exception ex) 
	    {
	      ex.printStackTrace();
	    }
	    int count = 0;
	    String userName = "admin";
	    String password = "PASSWORD_PLACEHOLDER";
	    String product  = "ExampleProduct";
	    try 
	    {
			// getOutputStream opens the request. Asking for the response code then sends the
			// written body and waits for the reply.
			ObjectOutputStream objout = new ObjectOutputStream(huc.getOutputStream());
			objout.writeObject(userName);
			objout.writeObject(password);
			objout.writeObject(product);
	      System.out.println("huc.getResponseCode()  " + httpUrlConn.getResponseCode());
	    } 
	    catch (IOException ioex) 
	    {
	      ioex.printStackTrace();
	    }
	    String headKey;
	    // Header keys are read from index 1 until the first null key. Index 0 is the status line,
	    // which has no key.
	    for (int i = 1; (headKey = huc.getHeaderFieldKey(i)) != null; i++) 
	    {
	      if (headKey.equals("Set-Cookie")) 
	      {
	        String cookVal = huc.getHeaderField(i);
	        // Splits the value on commas, so one header can carry several cookies. For
	        // a=1;Path=/,b=2 the cookies stored are a mapped to 1 and b mapped to 2.
	        StringTokenizer st = new StringTokenizer(cookVal, ",");
	  
	        while (st.hasMoreTokens()) 
	        {
	          String localCook = st.nextToken();
	          if (localCook.indexOf(";") > 0) 
	          {
	            // Cookie has path spec
	            aCookie = localCook.substring(0, localCook.indexOf(";"));
	            System.out.println("aCookie   " + aCookie);
	          } 
	          else 
	          {
	            aCookie = localCook;
	          }
	          // Tokens without an equals sign are skipped.
	          int index = aCookie.indexOf("=");
	          if (index != -1) 
	          {
	            theCookies.put(aCookie.substring(0, index), aCookie.substring(index + 1));
	            System.out.println("Reading Key: "+aCookie.substring(0, index));
				System.out.println("        Val: "+aCookie.substring(index + 1));
				System.out.println("Domain     :  "+huc.getURL().getHost());
	            }
	        }
	      }
	    } 
	  }
	  
	public static void main(String[] args)
	{
		
		new MyCookieHandler();
		
	}
  
  
	}
