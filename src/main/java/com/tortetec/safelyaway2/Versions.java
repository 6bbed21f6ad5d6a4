/*
 * Reads and writes a version number on the server through Java object streams over a URL
 * connection obtained from GetConnection for the given session. getVersionNumber sends the int 1
 * and reads back a single String; setVersionNumber sends the version String and checks the HTTP
 * status. On success, both store the value in the shared static ClientApplication.fileVersion.
 * Connection failures show Dialog.message(16), and a 302 redirect shows Dialog.message(19).
 */
package com.tortetec.safelyaway2;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.TreeMap;

import org.apache.log4j.Category;

public class Versions {
	static Category log = Category.getInstance(Versions.class.getName());
	GetConnection conn = new GetConnection();
    ClientApplication model;
    TreeMap tm = new TreeMap();
/**
 * Returns the String read from the server, or null when connecting, writing or reading fails;
 * ClientApplication.fileVersion is changed only when the read succeeds.
 */
public String getVersionNumber(SessionInfo si) {
    	
    	String data = null;
        
    	
        try 
        {
            ArrayList al = new ArrayList();
            GetConnection getConnection = conn;
            ClientApplication clientApplication = model;
            // The cast assumes GetConnection returns an HTTP connection; a ClassCastException or
            // any failure while opening or writing lands in the outer catch, which shows message
            // 16 and leaves data null.
            URLConnection urlConnection = getConnection.getURLConnection(si,ClientApplication.GetVersionNum_URL);
            HttpURLConnection httpConnection = (HttpURLConnection)urlConnection;

            // Closing the object stream flushes its header and the int into the request body
            // before the status is read.
            ObjectOutputStream toServletStream = new ObjectOutputStream(urlConnection.getOutputStream());
            toServletStream.writeInt(1);
            toServletStream.close();
            try {
              
                // A 302 is logged and reported, but the method does not return here; reading still
                // goes ahead, and if it throws, the inner catch logs it and null is returned.
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    		log.info("Session timeout... ");
                    		Dialog.message(19);
                		}
                // resolveClass accepts only a class descriptor named java.lang.String, and
                // resolveProxyClass refuses every proxy, so any other object in the reply throws
                // InvalidClassException into the inner catch.
                ObjectInputStream fromServletOIS = new ObjectInputStream(urlConnection.getInputStream()) {
                    protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!String.class.getName().equals(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "Unexpected class in version response");
                        }
                        return super.resolveClass(desc);
                    }
                    protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                        throw new InvalidClassException("Unexpected proxy class in version response");
                    }
                };
                data = (String)fromServletOIS.readObject();
                ClientApplication.fileVersion = data;
                log.info("Current version number     : "+ClientApplication.fileVersion);
            }
            catch (Exception e) {
                log.error("Problem in getting response in versions... "+e);
            }
        }	
        catch (Exception e) {
           log .error("Problem connecting to server."+e);
           Dialog.message(16);
        }
        return data ;
    	
    	
    }
    
    /**
     * Sends versionNum to the server and returns true on every path, so callers learn of success
     * only through ClientApplication.fileVersion.
     */
    public boolean setVersionNumber(String versionNum,SessionInfo si,String file) {
        
    	try {
            // When serverList.exists() is true, the field tm is pointed at the shared
            // ClientApplication.previousBackups map.
            if(ClientApplication.serverList.exists())
            {
            	tm = ClientApplication.previousBackups;
            }
            ArrayList al = new ArrayList();
            GetConnection getConnection = conn;
            ClientApplication clientApplication = model;
            URLConnection urlConnection = getConnection.getURLConnection(si,ClientApplication.SetVersionNum_URL);
            HttpURLConnection httpConnection = (HttpURLConnection)urlConnection;

            ObjectOutputStream toServletStream = new ObjectOutputStream(urlConnection.getOutputStream());
            toServletStream.writeObject(versionNum);
            toServletStream.close();
            try {
                // HttpURLConnection caches the status, so the repeated getResponseCode calls below
                // all see the same code.
                log.info("SetVersion response code   : "+httpConnection.getResponseCode());
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    		log.info("Session timeout...");
                    		Dialog.message(19);
                    		return true;
                		}
                // Only a 200 updates fileVersion; for example, a 500 skips both branches and
                // reaches the final return true with the old version still set.
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                  log.info("Version number set successfully.");
                  ClientApplication.fileVersion = versionNum ;
                  return true;
      			}
            }
            catch (Exception e) {
                log.error("Problem in getting response in versions."+e);
            }
        }	
        catch (Exception e) {
            log .error("Problem connecting to server."+e);
            Dialog.message(16);
            return true;
        }
        return true;
     }
}
