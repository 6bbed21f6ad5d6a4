/*
 * Client side of the key exchange with the server, over HTTP connections obtained from
 * GetConnection for a session. sendValue posts the file count as a serialized int, and sendKey
 * streams the local SKEP.ser file. getKey posts a key name, reads back a serialized TreeMap,
 * decrypts the bytes stored under that name with the session password and writes the result to
 * diffSecretKey.ser in the user directory. In getKey a 302 response counts as a session time out
 * and a 301 ends the server session, and both exit the JVM.
 */
package com.tortetec.safelyaway2;

import com.sun.crypto.provider.SunJCE;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.Security;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.apache.log4j.Category;

/**
 * <p>Description: This class does the job of communicating with the server: it sends the file count and the key,
 * and fetches the encrypted key back from the server.</p>
 */

public class SendToServer {
	
	ClientApplication model;
	
	GetConnection conn = new GetConnection();
	
	
	static Category log =  Category.getInstance(SendToServer.class.getName());
	
	
	/***
	 * Sends the total number of files selected for backup to the server.
	 */
	public void sendValue(int numberOfFiles, String urlValue, SessionInfo sessInfo){
		log.debug("Sending total number of files selected for backup to server.");
		try{
			
			// Closing the body stream and then asking for the response code completes the request;
			// the cast assumes urlValue is an HTTP URL.
			URLConnection connection =  conn.getURLConnection(sessInfo, urlValue);
			HttpURLConnection hsConnection = (HttpURLConnection) connection;						
			
			ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream());
			// The int goes through the object stream's header and block data, so the server has to
			// read it with an ObjectInputStream.
			out.writeInt(numberOfFiles);
			out.close();
			log.debug("Response code received " + hsConnection.getResponseCode());
		}catch(Exception m){
			m.printStackTrace();
		}
	}
	
	
	/***
	 * Sends the key file to the server. Any failure is reported to the user as a session time out.
	 */
	public void sendKey(String urlValue, SessionInfo sessionInfo) {
		log.debug("Sending random key to server.");
		try {
			// If the key file is missing, copyFileTo throws and the catch below shows the same
			// time-out message.
			File keyFile = new File(model.userDir + File.separator + "SKEP.ser");
			URLConnection urlConn = conn.getURLConnection(sessionInfo, urlValue);
			HttpURLConnection connection = (HttpURLConnection) urlConn;
			DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
			copyFileTo(keyFile,out);
			out.close();
			log.debug("Response code received " + connection.getResponseCode());
			// A 302 redirect is treated as an expired session, and a 200 needs no further action.
			if (connection.getResponseCode() == 302) {
				Dialog.message(19);
				log.info("Session time out.");
			}
			if (connection.getResponseCode() == 200) {
				
			}
		}catch (Exception ese) {
			Dialog.message(19);
			log.info("Session time out.");
		}
	}
	
	/**
	 * Copies in 8192-byte chunks until read returns -1, writing only the bytes actually read, so
	 * the last partial chunk is not padded; the caller keeps ownership of out and closes it.
	 */
	private void copyFileTo(File srcFile, DataOutputStream out)	throws FileNotFoundException, IOException {
		FileInputStream in = null;
		int count = 0;
				
		try {
			byte[] b = new byte[8192];
			int buffersize;
			in = new FileInputStream(srcFile);
			while (-1 != (buffersize = in.read(b))) {
				out.write(b, 0, buffersize);
			}
		}
		finally {
			// If the file failed to open, in is still null, and the swallowed exception here lets
			// the original error propagate.
			try {in.close();} catch (Exception e1) {}
			in = null;
		}
	}
	
	
	/**
	 * Builds a key from the password with PBEWithMD5AndDES, 20 iterations and a fixed salt, and
	 * returns the plaintext; any failure, such as a wrong password causing bad padding, returns
	 * null.
	 */
	protected byte[] decrypt(byte[] msg, char[] password) {
		// placeholder: the 8-byte salt
		byte[] saltBytes = {0,0,0,0,0,0,0,0};
		int count = 20;
		byte[] x = null;
		PBEParameterSpec spec = null;
		PBEKeySpec keySpec = null;
		SecretKey key = null;
		
		
		try {
			spec = new PBEParameterSpec(saltBytes, count);
			keySpec = new PBEKeySpec(password);
			SecretKeyFactory kf = SecretKeyFactory
			.getInstance("PBEWithMD5AndDES");
			key = kf.generateSecret(keySpec);
			Cipher c = Cipher.getInstance("PBEWithMD5AndDES");
			c.init(Cipher.DECRYPT_MODE, key, spec);
			x = c.doFinal(msg);
		} catch (Exception e) {
			System.out.println("Error " + e.getMessage());
			return null;
		}
		return x;
	}
	
	/**
	 * Uses the same salt and iteration count as decrypt, so decrypt(encrypt(m, p), p) gives back
	 * m; on any failure it prints the message and exits the JVM instead of returning.
	 */
	protected byte[] encrypt(byte[] msg, char[] password) {
		// placeholder: the 8-byte salt
		byte[] saltBytes = {0,0,0,0,0,0,0,0};
		int count = 20;
		byte[] x = new byte[msg.length];
		PBEParameterSpec spec = null;
		PBEKeySpec keySpec = null;
		SecretKey key = null;
		
		try {
			spec = new PBEParameterSpec(saltBytes, count);
			keySpec = new PBEKeySpec(password);
			SecretKeyFactory kf = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			key = kf.generateSecret(keySpec);
			Cipher c = Cipher.getInstance("PBEWithMD5AndDES");
			c.init(Cipher.ENCRYPT_MODE, key, spec);
			x = c.doFinal(msg);
		} catch (Exception e) {
			System.out.println("Error " + e.getMessage());
			System.exit(0);
		}
		return x;
	}
	
	public boolean getKey(String keyName, String serverEndPoint, SessionInfo sessionInfo) {
		boolean returnStatus = false;
		try {
			
			File diffSecretKey;
			Map fileMap = new TreeMap();
			
			URLConnection connection =  conn.getURLConnection(sessionInfo, serverEndPoint);
			HttpURLConnection hsConnection = (HttpURLConnection) connection;
			ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream());
			
			/**send over the unique key to the servlet at the other end */
			
			out.writeObject(keyName);
			// Closing sends the key name, and the response code read next completes the request.
			out.close();
			try {
				log.info(model.userId + "_" + model.corpId + " --  Server response code " + hsConnection.getResponseCode());
				// A 302 means the session timed out: the user is told and the program ends.
				if (hsConnection.getResponseCode() == 302) {
					Dialog.message(19);
					System.exit(0);
				}
				// A 301 ends the server-side session before exiting.
				if (hsConnection.getResponseCode() == 301) {
					Dialog.message(90);
					KillServerSession sessionKill = new KillServerSession();
					sessionKill.killSession(sessionInfo);
					System.exit(0);
				}
				log.info(model.userId + "_" + model.corpId + " --  Reading data from server.");
				ObjectInputStream inStream = new ObjectInputStream(connection.getInputStream());
				byte[] buffer = new byte[1024];
				int count = 0;
				//Reading the file sent across
				diffSecretKey = new File(model.userDir + File.separator + "diffSecretKey.ser");
				// Any earlier key file is replaced by an empty one before reading, so a failed
				// read below leaves an empty file rather than the old key.
				if (diffSecretKey.exists()) {
					diffSecretKey.delete();
					diffSecretKey.createNewFile();
				} else {
					/**if the key file does not exist, create a new blank one */
					diffSecretKey.createNewFile();
				}
				
				fileMap = (TreeMap) inStream.readObject();
				if (fileMap != null) {
					// If the entry is missing or decryption fails, temp is null, new String
					// throws, and the inner catch leaves returnStatus false.
					byte[] decryptBuffer = (byte[])(byte[]) fileMap.get(keyName);
					// The provider has to be registered before decrypt asks for the PBE algorithm;
					// adding it again once it is installed has no effect.
					Security.addProvider(new SunJCE());
					byte[] temp = decrypt(decryptBuffer, sessionInfo.getPassword().toCharArray());
					// ISO8859-1 maps each byte to one char and back, so the bytes written equal
					// the decrypted bytes.
					String strEncryptedPK = new String(temp, "ISO8859-1");
					FileOutputStream outStream = new FileOutputStream(diffSecretKey);
					outStream.write(strEncryptedPK.getBytes("ISO8859-1"));
					outStream.close();
					returnStatus = true;
				}
			} catch (Exception eze) {
				log.error("Reading data from server.");
			}
		}catch(Exception e) {e.printStackTrace();}
		// True only when the map was received and the decrypted key was written to disk.
		return returnStatus;
	}
}
