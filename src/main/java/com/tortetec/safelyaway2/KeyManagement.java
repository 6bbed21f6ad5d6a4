/*
 * Fetches the restore-key map from the server for a request list. getKeys posts the list, reads an
 * int length and, when it is positive, a length-prefixed MD5 signature, then streams the rest into
 * a KeyObj file under userDir while driving the progress bar. The file's MD5 is compared with the
 * received one; on a match the file is deserialized through a class filter into a TreeMap and
 * deleted. Failures while reading the keys give back the empty map, while connection or response
 * failures give null.
 */
package com.tortetec.safelyaway2;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.JProgressBar;

import org.apache.log4j.Category;

public class KeyManagement {

	private static final long serialVersionUID = -5562408640311796738L;
	ClientApplication model;
	GetConnection conn = new GetConnection();
	MD5Signature md5 = new MD5Signature();
	/**
	 * Replaced by a fresh empty map at the start of each getKeys call and returned on most paths,
	 * so a caller gets an empty map for no keys, a signature mismatch or a read failure.
	 */
	TreeMap tm  = null;

	static Category log = Category.getInstance(KeyManagement.class.getName());

		
		public TreeMap getKeys(SessionInfo si ,ArrayList ar, JProgressBar jpbCopy){
			
			URLConnection urlc;
			ObjectOutputStream writestream;

			TreeMap keys;
			HttpURLConnection httpcon = null;
			DataInputStream destream = null;

			try {

			tm = new TreeMap();				
			keys = new TreeMap();			
			
			urlc = conn.getURLConnection(si, model.RestoreKey_URL);
			httpcon = (HttpURLConnection)urlc;
			writestream = new ObjectOutputStream(urlc.getOutputStream());
			writestream.writeObject(ar);
			writestream.close();

			try{
				//Checking response code for session timeout at servlet side
				if (httpcon.getResponseCode()==HttpURLConnection.HTTP_MOVED_TEMP)			
				{
					log.info(model.userId + "_" + model.corpId +"  Session timeout.");
			    	Dialog.message(19);		
			    	System.exit(0);
				}

			
			destream = new DataInputStream(urlc.getInputStream());
			int fileLength = destream.readInt();

			// A length of zero or less skips the download and the method returns the empty map;
			// otherwise the value serves only as the progress maximum, since the copy loop below
			// reads to end of stream.
			if(fileLength > 0){
			
				int noOfBytes=0;
				String md5RecSign = "";
				System.out.println("file length = " + fileLength);
				jpbCopy.setMaximum(fileLength);
				int width = 0;
				int height = 0;
				jpbCopy.setValue(0);
				// getBounds is in parent coordinates while paintImmediately takes the bar's own,
				// so x and y are zeroed to repaint the whole bar at once from this thread.
				Rectangle rv = jpbCopy.getBounds();  
		        rv.x = width;
				rv.y = height;
				jpbCopy.paintImmediately(rv);
				
				try{
										
					int sigLen = destream.readInt();
					byte[] encKeyByte = new byte[sigLen];
					destream.readFully(encKeyByte,0,encKeyByte.length);
					// Both signatures become decimal strings through BigInteger's signed reading
					// of the bytes, so they compare equal when the bytes match; a sigLen of 0
					// makes BigInteger throw, landing in the catch below.
					BigInteger bigInt = new BigInteger(encKeyByte);
					md5RecSign = bigInt.toString();
					log.info(model.userId + "_" + model.corpId +"  Received md5 signature " + md5RecSign);	

					byte[] buffer = new byte[1024];
					FileOutputStream fos = new FileOutputStream(model.userDir + File.separator  + "KeyObj");							
					
					try {
					int read = 0;
					// Bounded by end of stream, not by fileLength; noOfBytes only feeds the bar.
					while ((read = destream.read(buffer, 0, buffer.length)) != -1) 
					{
						fos.write(buffer, 0, read);
	                    noOfBytes = noOfBytes + read;
	                    
	                    jpbCopy.setValue(noOfBytes);
						rv = jpbCopy.getBounds();  
				        rv.x = width;
						rv.y = height;
						jpbCopy.paintImmediately(rv);
					
					}

					} finally {
						//close the stream
						fos.close();
					}
					
					//calculate md5 sign of the received key object file.
					String md5RecCalSign = "";
					byte[] md5sig = md5.getMD5Sig(model.userDir + File.separator  + "KeyObj"); 
					BigInteger bigIntCalInt = new BigInteger(md5sig);
					md5RecCalSign = bigIntCalInt.toString();
					log.info(model.userId + "_" + model.corpId +"  Calculated md5 signature " + md5RecCalSign);
					
					//compare both signatures.
					if( !md5RecSign.equals(md5RecCalSign)){
						log.error(model.userId + "_" + model.corpId +"  MD5 signatures does not match.");
						return tm;
					}

					
					//retrieve all keys from restored TreeMap keyobject.
					ObjectInputStream inputStream;						
					File objFile = new File(model.userDir + File.separator  + "KeyObj");
					inputStream = new ObjectInputStream(new FileInputStream(objFile));
					// The filter has to be set before the first read and limits which classes
					// readObject may build from the file.
					inputStream.setObjectInputFilter(DecryptAndEncryptPwd.KEY_MAP_FILTER);
					try {
						tm = (TreeMap)inputStream.readObject();
					} finally {
						inputStream.close();
					}
						
				}catch(IOException io){
					log.error(model.userId + "_" + model.corpId +"  Problem in reading bytes in getKeys."+io);		
					// Still the empty map here unless readObject already replaced it.
					return tm;
				}catch(Exception ioe){
					log.error(model.userId + "_" + model.corpId +"  Problem in reading bytes in getKeys."+ioe);
					return tm;
				}
				//delete restored KeyObj file.
				File fl;
				fl = new File(model.userDir + File.separator +  "KeyObj");
			    if (fl.exists()) {
			    	new File(model.userDir + File.separator +  "KeyObj").delete();
			    }
			
			}//End of if condition if keyObject size is 0 means no keys are available
			log.info(model.userId + "_" + model.corpId +"  Getting restore keys object  successfully.");
		}catch(Exception e){
			log.error(model.userId + "_" + model.corpId +"  Problem in getting keys."+e);
			return null;
		}

	
		}catch(Exception e1){
			log.error(model.userId + "_" + model.corpId +"  Problem in getting response in keyManagement."+e1);
			return null;
		}finally{
			// Runs on every exit, including the early returns above, so the stream and connection
			// are released.
			if (destream != null) {
				try { destream.close(); } catch (IOException e2) { }
			}
			if (httpcon != null) {
				httpcon.disconnect();
			}
		}	
		return tm;
	
	}

}
