/*
 * Ends the server session and wipes local working files. killSession posts a single byte to the
 * kill-session URL, treats a 302 as a session already ended (dialog 19, then process exit), and
 * reads a boolean reply. The same temp directories and key files under userDir are deleted when
 * the reply is true, when reading the reply fails, and when the connection itself fails, which
 * also shows dialog 16; a false reply leaves them in place. The result is the server's boolean, or
 * false after any failure.
 */
package com.tortetec.safelyaway2;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import org.apache.log4j.Category;

public class KillServerSession{
	
	GetConnection conn = new GetConnection();
	static ClientApplication model;
	static Category log = Category.getInstance(KillServerSession.class.getName());

public boolean killSession(SessionInfo sessInfo){
		
	log.info("In Kill Server Session.");
	
	URLConnection urlc;
	ObjectOutputStream writestream;
	ObjectInputStream destream;
	boolean success = false;
	
	HttpURLConnection httpcon = null;		
	
	try{
		
		urlc = conn.getURLConnection(sessInfo, model.Kill_Session_URL);

		httpcon = (HttpURLConnection)urlc;
		
		writestream = new ObjectOutputStream(urlc.getOutputStream());
		// write(1) puts one byte on the stream, unlike the int that KeepAlive sends.
		writestream.write(1);
		writestream.close();
		
		
		try{
			if (httpcon.getResponseCode()==HttpURLConnection.HTTP_MOVED_TEMP)			
			{
				log.info("Session kill already.");
				Dialog.message(19);		
				System.exit(0);
			}

		
			destream = new ObjectInputStream(urlc.getInputStream());
			success = destream.readBoolean();


			if(success){

				//delete all temp delta files
				deleteDir(new File(model.deltaDir));


				//delete all temp files
				deleteDir(new File(model.sigDirTemp));

				// deleteDir results are ignored, so a partly failed wipe still returns the
				// server's true.
				deleteDir(new File(model.keysDir));
				
				new File(model.userDir + File.separator +  "KeyObj").delete();
				new File(model.userDir + File.separator+"keysobjects").delete();
				
				new File(model.userDir + File.separator+"diffSecretKey.ser").delete();
				
				new File(model.userDir + File.separator+"SecretKey.ser").delete();
				new File(model.userDir + File.separator + "SKEP.ser").delete();
				new File(model.userDir + File.separator + "PEP.ser").delete();
				
				// The public key file name is built from corpId, so which file is removed depends
				// on that value.
				new File(model.userDir + File.separator + model.corpId+".pub").delete();
				
				new File(model.userDir + File.separator + "key.tmp").delete();
			}
				
		}catch(Exception e){
			//delete all temp delta files
			deleteDir(new File(model.deltaDir));


			//delete all temp files
			deleteDir(new File(model.sigDirTemp));

			deleteDir(new File(model.keysDir));
			
			new File(model.userDir + File.separator +  "KeyObj").delete();
			new File(model.userDir + File.separator+"keysobjects").delete();
			new File(model.userDir + File.separator+"diffSecretKey.ser").delete();
			new File(model.userDir + File.separator+"SecretKey.ser").delete();
			new File(model.userDir + File.separator + "SKEP.ser").delete();
			new File(model.userDir + File.separator + "PEP.ser").delete();
			new File(model.userDir + File.separator + model.corpId+".pub").delete();
			new File(model.userDir + File.separator + "key.tmp").delete();
				
			// This path only logs; the user sees no message, unlike the connection failure below.
			log.info("Problem in getting response in killsession."+e);
		}
	}catch (Exception e) {
		//delete all temp delta files
		deleteDir(new File(model.deltaDir));
		//delete all temp files
		deleteDir(new File(model.sigDirTemp));
		deleteDir(new File(model.keysDir));
		
		new File(model.userDir + File.separator +  "KeyObj").delete();
		new File(model.userDir + File.separator+"keysobjects").delete();
		
		new File(model.userDir + File.separator+"diffSecretKey.ser").delete();
		
		new File(model.userDir + File.separator+"SecretKey.ser").delete();
		new File(model.userDir + File.separator + "SKEP.ser").delete();
		new File(model.userDir + File.separator + "PEP.ser").delete();
		
		new File(model.userDir + File.separator + model.corpId+".pub").delete();
		new File(model.userDir + File.separator + "key.tmp").delete();
		
		log.info("Connection problem.");
		Dialog.message(16);
	}
	return success;
}



	
	//deletes a file or a directory with all its contents.
	public boolean deleteDir(File dir){
		
		// A plain file skips the loop and is deleted directly; a directory has its children
		// removed depth-first so it is empty before its own delete.
		if (dir.isDirectory()){
			String[] children = dir.list();
	        for (int i=0; i<children.length; i++) {
	            boolean success = deleteDir(new File(dir, children[i]));
	            // The first entry that cannot be deleted stops the walk, leaving the remaining
	            // entries and the directory itself in place.
	            if (!success) {
	                return false;
	            }
	        }
		}
		// The directory is now empty so delete it
	    return dir.delete();
	}

	
}
