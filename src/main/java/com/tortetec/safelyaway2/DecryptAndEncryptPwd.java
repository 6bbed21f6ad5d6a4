/*
 * Re-encrypts a user's locally stored key files when the password changes and moves keys, a public
 * key and a password-change request between this client and a server over HTTP connections built
 * from the session. checkKeys asks the server whether there are changed keys, and getKeys
 * downloads a signed, serialized map of key files and writes each entry into the keys directory.
 * doit and changeSecretKey run Decrypt, which uses the old password and leaves the clear bytes in
 * a ".tmp" sibling, and then Encrypt, which reads that ".tmp" and rewrites the original under the
 * new password, so the two must be called in that order on the same path. sendKeys uploads the key
 * directory and then empties it. getPubKey, encryptPubKeyWithNewPwd and sendPubKey form a chain
 * that passes through the files "<corpId>.pub" and "PEP.ser" in the user directory. The passwords
 * and session are fixed at construction, while the tm field is replaced by several methods.
 */
package com.tortetec.safelyaway2;

import com.sun.crypto.provider.SunJCE;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.swing.JProgressBar;

import org.apache.log4j.Category;

public class DecryptAndEncryptPwd
{
    private static final long serialVersionUID = -5562408640311796738L;
    /** A received key map holds file names and key bytes, nothing else. */
    static final ObjectInputFilter KEY_MAP_FILTER = ObjectInputFilter.Config.createFilter("java.util.TreeMap;java.lang.String;!*");

    static Category log = Category.getInstance(DecryptAndEncryptPwd.class.getName());

    /**
     * Only Decrypt reads oldPwd and only Encrypt reads newPwd, so one instance re-keys files in
     * one direction.
     */
    String oldPwd = "";
    String newPwd = "";
    MainUI vs;
    ClientApplication model;
    GetConnection conn = new GetConnection();
    /**
     * checkKeys, getKeys, sendKeys, getPubKey and sendPubKey each replace this with a new map on
     * entry, and only getKeys fills it with downloaded data, so its contents reflect the last call
     * made.
     */
    TreeMap tm = null;
    
    SessionInfo sessInfo;
    PasswordChange pchange; 
    
    /**
     * Used to sign files just before upload and to recheck downloaded data, with signatures
     * compared as BigInteger decimal strings.
     */
    MD5Signature md5 = new MD5Signature();
	

	/**
	 * The session passed here is handed to every connection this object opens.
	 */
	public DecryptAndEncryptPwd(String old_pwd, String new_pwd,SessionInfo sess) 
	{
		super();
		
		oldPwd = old_pwd;
		newPwd = new_pwd;
		sessInfo = sess;
		
	}

	
	/**
	 * Returns "Y" when the first int in the server's reply is positive, "N" when it is zero or
	 * negative, and "E" when opening, writing or reading fails. The request is the checkType
	 * string written as a serialized object, and the reply is read through an ObjectInputStream,
	 * so the server must answer with an object-stream header before the int.
	 */
	public String checkKeys(String checkType)
	{
		String keysChanged = "N";
		try
		{
			    tm = new TreeMap();
	  		    TreeMap sets = new TreeMap();
	  		    URLConnection urlConn =  conn.getURLConnection(sessInfo,model.CheckKey_URL);
		   	    HttpURLConnection response = (HttpURLConnection)urlConn;
				ObjectOutputStream outToClient = new ObjectOutputStream(urlConn.getOutputStream());
				outToClient.writeObject(checkType);
				// The request body is closed before the response code is asked for, so the request
				// is complete when the response is read.
				outToClient.close();
			try
			{
				// A 302 only shows a dialog; the method does not return here and still tries to
				// read the body below.
				if(response.getResponseCode() == 302)
				{
					log.info(model.userId+"_"+model.corpId +"  Session timeout.");
					Dialog.message(19);
				}
				
				ObjectInputStream reader = new ObjectInputStream(urlConn.getInputStream());
				int fileLen = reader.readInt();
				
				log.info("file Length "+fileLen);
				
				if(fileLen > 0)
				{
					keysChanged = "Y";
				}
	        }
			catch(Exception e)
			{
					log.error(model.userId+"_"+model.corpId +"  Problem in check keys." + e);
					keysChanged = "E";
			}
	    }
		catch(Exception e)
		{
			 // The outer catch covers failures to open the connection or write the request, and
			 // unlike a read failure it also shows a dialog.
			 keysChanged = "E";
			 log.error("Problem connecting to server." + e);
			 Dialog.message(16);
		}
		return keysChanged;
	}
	/**
	 * The reply is read in this order: an int that only gates the work and sets the progress
	 * maximum, an int length, that many signature bytes, and then the rest of the stream, which is
	 * a serialized TreeMap of file name to key bytes. The map is staged in the user directory as
	 * "KeyObj", its signature is recomputed and compared, and only then is it deserialized and
	 * each entry written to the keys directory. It returns true when the keys are written and also
	 * when the first int is zero or negative and nothing is read; any failure gives false.
	 */
	public boolean getKeys(String fileName,JProgressBar pbar)
	{
        try
        {
            tm = new TreeMap();
            TreeMap sets = new TreeMap();
		    URLConnection urlConn =  conn.getURLConnection(sessInfo,model.ChangeKey_URL);
	   	    HttpURLConnection response = (HttpURLConnection)urlConn;
		    //Send Request
			ObjectOutputStream outToClient = new ObjectOutputStream(urlConn.getOutputStream());
			outToClient.writeObject(fileName);
			outToClient.close();
						
			try
			{
				if(response.getResponseCode() == 302)
				{
					log.info(model.userId+"_"+model.corpId +"  Session timeout.");
					Dialog.message(19);
					
				}
				
				// A DataInputStream is used here, unlike checkKeys, so the server's ints are read
				// as raw big-endian values with no object-stream header.
				DataInputStream reader = new DataInputStream(urlConn.getInputStream());
				byte []theKey = null;
				int fileLen = reader.readInt();
				
				if(fileLen > 0)
				{
				  int totalBytesRead = 0;
				  String fileWithPath ="";
				  if(pbar != null)
				  {
					  pbar.setMaximum(fileLen);
					  pbar.setValue(0);
				  }
				  try
				  {
				    	int byteLen = reader.readInt();
				    	
				    	theKey = new byte[byteLen];
				    	reader.readFully(theKey,0,theKey.length);
				    	//read md5 signature			    	
				    	String receivedMD5Sig = new BigInteger(theKey).toString();
				    	log.info(model.userId+"_"+model.corpId +"  Received signature "+receivedMD5Sig);
				    	byte gBytes[] = new byte[1024];
				        int n=0;
				        int	totalBytes=0;
				        // Everything after the signature up to the end of the stream is copied
				        // into KeyObj, so the server must close the stream after the map.
				        FileOutputStream fos = new FileOutputStream(model.userDir+ File.separator + "KeyObj");

						while ((n = reader.read(gBytes, 0, gBytes.length)) != -1)
                         {
                         	 fos.write(gBytes, 0, n);
                         	 // totalBytes counts reads of up to 1024 bytes, not bytes, and that
                         	 // count is what the bar shows.
                         	 totalBytes++;
                         	 if(pbar != null)
                             {
                                 pbar.setValue(totalBytes);
                             }
                         }
						fos.close();
						byte keyByte[] = md5.getMD5Sig(model.userDir+ File.separator + "KeyObj");
						
						String cuMD5Sig = new BigInteger(keyByte).toString();
						
						log.info(model.userId+"_"+model.corpId +"  Calculated signature "+cuMD5Sig);
						
						// A mismatch returns false before anything is deserialized, so no key file
						// is written from data that fails the check.
						if(!receivedMD5Sig.equals(cuMD5Sig))
						{
							log.error(model.userId+"_"+model.corpId +"  MD5 signatures does not match.");
							return false;
						}						
						
				    	ObjectInputStream keyIn = new ObjectInputStream(new FileInputStream(new File(model.userDir+ File.separator + "KeyObj")));
				    	// The filter is installed before readObject so it applies to the whole
				    	// object graph, and a class it rejects makes readObject throw, which the
				    	// catches below turn into false.
				    	keyIn.setObjectInputFilter(KEY_MAP_FILTER);
				    	tm = (TreeMap)keyIn.readObject();

				    }
				    catch(IOException ioe)
				    {
				    	 log.error(model.userId+"_"+model.corpId +"  Problem in reading bytes in getKeys."+ioe);
				    	 return false;
				    }
				    catch(Exception e)
				    {
				    	 log.error(model.userId+"_"+model.corpId +"  Problem in reading bytes in getKeys." + e);
				    	 return false;
				    }
				    
				    // KeyObj is removed only once the map has been read; the failure paths above
				    // return before reaching this.
				    if(new File(model.userDir+ File.separator + "KeyObj").exists())
				        new File(model.userDir+ File.separator + "KeyObj").delete();
				    
				    // tm is null here only if the stream held a serialized null.
				    if(tm != null)
                    {
				        Set set = tm.entrySet();
                        Map.Entry me = null;
                        Iterator it = set.iterator();
                        
                        FileOutputStream fos = null;
                        while (it.hasNext())
                        {
                            me = (Map.Entry) it.next();
                            // getName keeps only the last part of each map key, so every entry
                            // lands directly in keysDir, for example "a/b/k1.ser" becomes
                            // keysDir/k1.ser. Keys that share a last part overwrite each other,
                            // and the one latest in the map's sorted order wins.
                            fos = new FileOutputStream(new File(model.keysDir, new File((String)me.getKey()).getName()));
	                        fos.write((byte[])me.getValue());
	                        fos.close();
	                    }
                    
                       log.info(model.userId+"_"+model.corpId +"  Received keys.");
                    }
                    else
                    {
                       log.info(model.userId+"_"+model.corpId +"  No keys.");
                    }
				}
			}
			catch(Exception e)
			{
					log.error(model.userId+"_"+model.corpId +"  Problem in getting keys."+ e);
					return false;
			}
		    
        }
		catch(Exception e)
		{
			log.error("Problem connecting to server." + e);
			Dialog.message(16);
			return false;
		}        
        return true;
        
	}
	
	/**
	 * Re-keys every file in keysDir, then, unless type is "R", the SKEP.ser file in the user
	 * directory. It stops at the first failure and returns false, so files later in the listing
	 * keep the old password while earlier ones already have the new one. The progress bar counts
	 * files, so with 3 key files its maximum is 3 and it advances by one per file.
	 */
	public boolean doit(String type,JProgressBar pbar)
	{

		int progressIndex = 0;
		
		int incValue = 0;
		// listFiles gives null when keysDir does not exist, in which case the loop is skipped and
		// the bar's maximum is 0.
		File []keys = new File(model.keysDir).listFiles();
		if(pbar != null)
		{	
		   pbar.setMaximum(keys == null ? 0 : keys.length);
		   pbar.setValue(0);
		}
			
		if(keys != null)
		{
		   for(int i=0;i<keys.length;i++)
		   {
		      if(!Decrypt(model.keysDir+"/"+keys[i].getName()))
		    	  return false;
		      else if(!Encrypt(model.keysDir+"/"+keys[i].getName()))
		    	  return false; 
		      if(pbar != null)
			   {	
			      pbar.setValue(i+1);
			   }
		    }			
		}
			
		
		// type must not be null; every value other than "R" also re-keys SKEP.ser.
		if(!type.equals("R")) 
		{
			File secretKey = new File(model.userDir+ File.separator + "SKEP.ser");

		    log.info("Secret key exists "+secretKey.exists());
		    if(secretKey.exists())
		    {
		    	if(!Decrypt(model.userDir+ File.separator + "SKEP.ser"))
		    	   return false;
		    	else if(!Encrypt(model.userDir+ File.separator + "SKEP.ser"))
		    	  return false;
		    	
		    }
	    }
		
		return true;
	}
	
	/**
	 * Re-keys only SKEP.ser; a missing file counts as success and returns true.
	 */
	public boolean changeSecretKey()
	{
		File secretKey = new File(model.userDir+ File.separator + "SKEP.ser");

	    log.info("Secret key exists "+secretKey.exists());
	    if(secretKey.exists())
	    {
	    	if(!Decrypt(model.userDir+ File.separator + "SKEP.ser"))
	    	   return false;
	    	else if(!Encrypt(model.userDir+ File.separator + "SKEP.ser"))
	    	  return false;
	    	
	    }
		
		return true;
	}
	
	/**
	 * The key is derived from the password with PBEWithMD5AndDES using a salt and an iteration
	 * count of 20 that must match those in encrypt, or data written by one cannot be read by the
	 * other. Any exception, such as a padding error from a wrong password, prints the message and
	 * returns null.
	 */
	protected byte[] decrypt(byte[] msg, char[] pwd) 
   {

		  // 8-byte Salt
		  byte[] salt = { 
				(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
				(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
	    };  
	
		// Iteration count
		int iterationCount = 20;
		byte[] ciphertext = null;
	
		Cipher cipher = null;
		SecretKeyFactory keyFactory = null;
		SecretKey key = null;
		
		try
		{
			// Create PBE parameters
			PBEParameterSpec pbeParameterSpec =	new PBEParameterSpec(salt, iterationCount);
			
	
			// Create PBE SecretKey object
			PBEKeySpec pbeKeySpec = new PBEKeySpec(pwd);
			keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			key = keyFactory.generateSecret(pbeKeySpec);
	
			// Create Cipher object
			cipher = Cipher.getInstance("PBEWithMD5AndDES");
	
			// Initialize Cipher
			cipher.init(Cipher.DECRYPT_MODE, key, pbeParameterSpec);
	
	        ciphertext = 	cipher.doFinal(msg);
	    }
	    catch(Exception e)
	    {
	    	System.out.println("Error "+e.getMessage());
	    	return null;
	    }
		
		return ciphertext;
   }

   /**
    * Uses the same algorithm, salt and iteration count as decrypt so the output can be read back
    * with the same password. On any exception it prints the message and ends the JVM with status
    * 0, so callers never see a failure return from it.
    */
   protected byte[] encrypt(byte[] msg, char[] pwd) 
   {
		
		
		// 8-byte Salt
		byte[] salt = { 
				(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
				(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
	    };  
	
		// Iteration count
		int iterationCount = 20;
		byte[] ciphertext = new byte[msg.length];
	
		SecretKeyFactory keyFactory = null;
		SecretKey key = null;
		Cipher cipher = null;
		try
		{
		   // Create PBE parameters
	        PBEParameterSpec pbeParameterSpec =	new PBEParameterSpec(salt, iterationCount);
	
			// Create PBE SecretKey object
			PBEKeySpec pbeKeySpec = new PBEKeySpec(pwd);
			keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			key = keyFactory.generateSecret(pbeKeySpec);
	
			// Create Cipher object
			cipher = Cipher.getInstance("PBEWithMD5AndDES");
	
			// Initialize Cipher for ENCRYPT_MODE
			cipher.init(Cipher.ENCRYPT_MODE, key, pbeParameterSpec);
	
			// Encrypt the cleartext
			ciphertext = cipher.doFinal(msg);
		
		}
		catch(Exception e)
		{
			System.out.println("Error "+e.getMessage());
	    	System.exit(0);
		}
		return ciphertext;
	}

	/**
	 * Decrypts one file with oldPwd and writes the result to the same path plus ".tmp", deleting
	 * the original only after the temp file has been written. It returns true only when that
	 * succeeds; an unreadable file returns false without logging anything.
	 */
	public boolean Decrypt(String fileToDecrypt)
	{
		File file = new File(fileToDecrypt);

        boolean status = false;
        FileInputStream fin = null;
        if(file.canRead())
        {
         try
         {
           	fin = new FileInputStream(file);
           	// The buffer is sized from the file length cast to int and filled by a single read
           	// call.
           	byte fileContent[] = new byte[(int)file.length()];
            System.out.println(" File Length "+file.length()+"    Byte "+fileContent);
           	fin.read(fileContent);
           	fin.close();

           	log.info("old password = ****");

           	// Convert the text to a char array
           	FileInputStream	fisReader = null;
           	// Security.addProvider does nothing when a provider with the same name is already
           	// installed, so calling this on every file is harmless.
           	Security.addProvider(new SunJCE());	

           	char[] pwd = oldPwd.toCharArray();		

           	String plaintext = null;
           	
           	byte plaintextBytes[] = null;
           	try
           	{
	           	plaintextBytes = decrypt(fileContent, pwd);		
	           	// ISO-8859-1 maps each byte value 0 to 255 to one char and back, so converting to
	           	// a String and back later keeps the bytes unchanged.
	           	plaintext = new String(plaintextBytes,"ISO8859-1");
			}
           	catch(Exception e)
           	{
           		e.printStackTrace();
           	}

            	// When decrypt returned null, plaintext is still null here and this line throws;
            	// the outer catch logs it, false is returned and the original file is kept.
            	System.out.println(" Data   "+"data byes"+plaintext.getBytes("ISO8859-1"));
            	
           	File tempFile = new File(file.getAbsolutePath()+".tmp");

           	if(!tempFile.exists())
           	{
           		tempFile.createNewFile();
			}
           	
           	FileOutputStream	fisWriter = null;

           	fisWriter = new FileOutputStream(tempFile);

            fisWriter.write(plaintext.getBytes("ISO8859-1"));
                         
            fisWriter.close();

           	status = true;
           	if(file.exists())
           	{
          	       // From here until Encrypt runs, the file's content exists only in the ".tmp"
          	       // sibling.
          	       file.delete();
           	}
         }
         catch(IOException io)
         {
        	log.error(model.userId+"_"+model.corpId +"  Catch IOException in decrypting key files " + io);
         }
         catch(Exception e)
         {
            log.error(model.userId+"_"+model.corpId +"  Problem in decrypting key file " + e);
         }
        }
        return status;
	}

	/**
	 * Reads the ".tmp" file that Decrypt wrote, encrypts it with newPwd and writes the result to
	 * the original path, then deletes the ".tmp". The target is recreated empty before the temp
	 * file is read, so if the ".tmp" is missing or unreadable the method returns false and the
	 * target stays empty while the ".tmp", if any, is kept.
	 */
	public boolean Encrypt(String fileToEncrypt)
    {

		boolean status = false;
		try
		{

		    File tempFile = new File(fileToEncrypt + ".tmp");
			File file = new File(fileToEncrypt);
		    if(file.exists())
			{
				file.delete(); 
				file.createNewFile();
			}
			else
				file.createNewFile();	                

			try
			{
			    FileInputStream	fis = null;
				fis = new FileInputStream(tempFile);
				byte fileContent[] = new byte[(int)tempFile.length()];
				fis.read(fileContent);
				fis.close();

				// Convert the text to a char array
				Security.addProvider(new SunJCE());	

				char[] pwd = newPwd.toCharArray();

				FileOutputStream fos = new FileOutputStream(file);

				byte []cipherText = encrypt(fileContent, pwd);

			     // The ISO-8859-1 round trip writes exactly the bytes in cipherText.
			     fos.write(new String(cipherText,"ISO8859-1").getBytes("ISO8859-1"));

				fos.close();       

			}
			catch(Exception e)
			{
			    log.error(model.userId+"_"+model.corpId +"  Problem in encrypting key file " + e);
			    return status;
			}
					
			status = true;
				
			// The temp file is removed only after the encrypted file has been written and closed.
			if(tempFile.exists())
			{
				tempFile.delete();
			}

			
        }
	    catch(Exception e)
	    {
             log.error(model.userId+"_"+model.corpId +"  Problem in reading key file " + e);
		}
		return status;        
	
    }
	
	/**
	 * Collects every file in keysDir whose name ends in "ser" into a name-to-bytes map and
	 * serializes [map, mode] to "keysobjects" in the user directory. It then sends an int length,
	 * the signature bytes and the serialized bytes in chunks of up to 1024, and deletes both that
	 * file and every file in keysDir. It returns true for a response code other than 302 or 417,
	 * and also when keysDir has no files at all, in which case the server is not contacted.
	 */
	public boolean sendKeys(String mode,JProgressBar pbar)
	{
		boolean status = false;
		try
		{
	        tm = new TreeMap();
	        TreeMap sets = new TreeMap();
				
			int totalBytesRead = 0;
	
			TreeMap fileMap = null;
			File[] files = (new File(model.keysDir).listFiles());
			// A null listing, from a missing directory, throws here and ends in the outer catch
			// with a dialog and false. A directory holding files of which none end in "ser" still
			// sends an empty map.
			if (files.length > 0)
			{
				fileMap = new TreeMap();
	
				for (int i = 0; i < files.length; i++)
				{
					// The test is a plain suffix check, so "k1.ser" and "laser" both match.
					if (files[i].getName().endsWith("ser"))
					{
						File myFile = new File(model.keysDir + "/"+ files[i].getName());
	
						FileInputStream fis = new FileInputStream(myFile);
	
						byte gBytes[] = new byte[(int) myFile.length()];
	
						fis.read(gBytes);
						fis.close();
	
						fileMap.put(files[i].getName(), gBytes);
	
					}
	
				}
			}
			
			
			FileInputStream fis;
			URLConnection urlConn = null;
			HttpURLConnection response = null;
			try
			{
				if (fileMap != null)
				{
					
					
					//Send Request
					try
					{
						urlConn =  conn.getURLConnection(sessInfo,model.SendChangedKey_URL);
						response = (HttpURLConnection)urlConn;
					}
					catch(Exception e)
				    {
				    	log.error(model.userId+"_"+model.corpId +"  Problem getting URLConnection "+e);
				    	return status;
				    }
	
					ArrayList KeyArrayList = new ArrayList();
					KeyArrayList.add(fileMap);
					KeyArrayList.add(mode);
					
					ObjectOutputStream oos1 = new ObjectOutputStream(new FileOutputStream(new File(model.userDir + File.separator+"keysobjects")));
					oos1.writeObject(KeyArrayList);
					oos1.flush();
					oos1.close();
					
					DataOutputStream outData = new DataOutputStream(urlConn.getOutputStream());
					File keyobj = new File(model.userDir + File.separator + "keysobjects");
					
					byte []bts = md5.getMD5Sig(keyobj.getAbsolutePath());

					BigInteger bi2Send = new BigInteger(bts);
					
					log.info(model.userId+"_"+model.corpId +" -- sending md5 signature "+bi2Send.toString());
					
				
					// The server reads an int length, that many signature bytes and then the
					// serialized list until the end of the stream.
					outData.writeInt(bts.length);     // send the size of the byte array
					
					outData.write(bts, 0, bts.length);
					outData.flush();

	   
					InputStream in = new BufferedInputStream(new FileInputStream(keyobj));
					int result;
					byte[] header = new byte[1024];
					int headerIndex = 0;
					
					 if(pbar != null)
                     {
					
						 pbar.setMaximum((int)keyobj.length());
						 pbar.setValue(0);
                     }

					while ((result = in.read(header, 0, header.length)) != -1)
					{
						outData.write(header, 0, result);
						totalBytesRead = totalBytesRead + result;
						
						 if(pbar != null)
	                     {
							
							 pbar.setValue(totalBytesRead);
	                     }

					}
					outData.close();

					boolean deleteStatus = false;
					deleteStatus = new File(model.userDir + File.separator + "keysobjects").delete();
					// Local key files are deleted before the response code is read, so a 417 or a
					// read error still leaves keysDir empty.
					deleteAllFiles(model.keysDir);
					
					try
					{
						// Any code other than 302 and 417, whether 200 or another value, counts as
						// success.
						if(response.getResponseCode() == 302)
						{
							log.info(model.userId+"_"+model.corpId +"  Session timeout.");
							Dialog.message(19);
						}
						else if(response.getResponseCode() == 417)
						{
							log.info(model.userId+"_"+model.corpId +"  Sending keys failed.");
							Dialog.message(81);
						}
						else
							status = true;
						log.info(model.userId+"_"+model.corpId +"  keys sent successfully.");
						
                    }
					catch(Exception e)
					{
						log.error(model.userId+"_"+model.corpId +"  Problem in reading response " + e);
					}
				}
				else
					status = true;

			}
			catch (Exception e)
			{
				log.error(model.userId+"_"+model.corpId +"  Problem in send keys. " + e);
			}
	    }
		catch(Exception e)
	    {
	        log.error(model.userId+"_"+model.corpId +"  Catch Exception in send Keys."+ e);
	        Dialog.message(16);
	    } 
		return status;
	 }
	
	/**
	 * Deletes only the direct children of dir, and File.delete fails without notice on a non-empty
	 * subdirectory. A missing dir makes listFiles return null and the loop throw, which the caller
	 * must catch.
	 */
	public void deleteAllFiles(String dir)
	{
		File[] files = (new File(dir).listFiles());
		for(int i = 0; i < files.length; i++)
		{
			if(files[i].exists())
			{
				files[i].delete();
			}
		}
	}

	 /**
	  * Sends an int 1 in an object stream and saves the whole response body as "<corpId>.pub" in
	  * the user directory. It returns true only when that file exists and is non-empty afterwards.
	  * A 302 shows a dialog and then ends the JVM.
	  */
	 public boolean getPubKey()
	 {
		  boolean status = false;
	      try
	      {
	          tm = new TreeMap();
	          TreeMap sets = new TreeMap();
			  URLConnection urlConn =  conn.getURLConnection(sessInfo,model.GetPubKey_URL);
		   	  HttpURLConnection response = (HttpURLConnection)urlConn;
			  //Send Request
			  ObjectOutputStream outToClient = new ObjectOutputStream(urlConn.getOutputStream());
			  outToClient.writeInt(1);
			  outToClient.close();
			  try
			  {
			      if(response.getResponseCode() == 302)
				  {
					  log.info(model.userId+"_"+model.corpId +"  Session timeout.");
					  Dialog.message(19);
					  System.exit(0);
				  }
			      DataInputStream is = new DataInputStream(urlConn.getInputStream());

						try
						{
							Byte array_byte;
							FileOutputStream fos = null;
							byte fileByte[] = new byte[1024];
							int byteLen = 0;
							FileOutputStream outs = new FileOutputStream(model.userDir+"/"+model.corpId+".pub");
							int n = 0;
							while ((n = is.read(fileByte, 0, fileByte.length)) != -1)
							{

								outs.write(fileByte,0,n);
							}
							outs.close();
							
						   File pub = new File(model.userDir+"/"+model.corpId+".pub");
						   if(pub.exists() && pub.length() > 0)
						   {
							   status = true;
						   }
						   
							
						}
						catch (SecurityException e){}
						catch (IOException e)
						{
						   log.error(model.userId+"_"+model.corpId +"  problem reading pub key."+e);
						}
						log.info(model.userId+"_"+model.corpId +"  received pub key successfully.");
			   }
			   catch(Exception e)
			   {
					log.error(model.userId+"_"+model.corpId +"  Problem in getting public key."+ e);
			   }
	     }
		 catch(Exception e)
		 {
			log.error("Problem connecting to server in getPubKey." + e);
			Dialog.message(16);
		 }
		 return status;
	    
	  }

	 /**
	  * Reads "<corpId>.pub" as a Java-serialized PublicKey, so the server must send a serialized
	  * key object rather than raw key bytes. It encrypts the session's password with that key and
	  * model.algorithm and writes the result to PEP.ser. It returns false when the .pub file is
	  * missing or empty, when any crypto or I/O step throws, or when PEP.ser ends up empty.
	  */
	 public boolean encryptPubKeyWithNewPwd()
	 {
		
		
		  java.security.PublicKey rsa_pubKey = null;
		  boolean status = false;
		  byte plaintext[] = null;
		  try
		  {
			  File pubFile = new File(model.userDir+"/"+model.corpId+".pub");
			  if(pubFile.exists() && pubFile.length() > 0)
			  {
				  java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
				  rsa_pubKey = (PublicKey) new ObjectInputStream(new FileInputStream(pubFile)).readObject();
				  // getBytes with no charset uses the platform default encoding, so the bytes
				  // encrypted depend on the JVM's locale settings.
				  plaintext = (sessInfo.getPassword().getBytes());
				  Cipher cipher = Cipher.getInstance(model.algorithm);
				  cipher.init(Cipher.ENCRYPT_MODE, rsa_pubKey);
				  byte[] ciphertext = cipher.doFinal(plaintext);
				  File PEPFile = new File(model.userDir+ File.separator + "PEP.ser");

				  FileOutputStream secPasskeyOS = new FileOutputStream(PEPFile);
				  secPasskeyOS.write(ciphertext);
				  secPasskeyOS.flush();
				  secPasskeyOS.close();   
				  if(PEPFile.exists() && PEPFile.length() > 0)
				  {
					  status = true;
				  }
			  }
		  }
		  catch(NoSuchAlgorithmException e)
		  {
			  log.error(model.userId+"_"+model.corpId +"  Catch No Such Algorithm Exception.");
			  status = false;
		  }
		  catch (NoSuchPaddingException e)
		  {
			  log.error(model.userId+"_"+model.corpId +"  Catch No Such Padding Exception.");
			  status = false;
		  }
		  catch (InvalidKeyException e)
		  {
			  log.error(model.userId+"_"+model.corpId +"  Catch No Invalid Key Exception.");
			  status = false;
		  }
		  catch (IllegalBlockSizeException e)
		  {
			  log.error(model.userId+"_"+model.corpId +"  Catch IllegalBlockSizeException.");
			  status = false;
		  }
		  catch (BadPaddingException e)
		  {
			  log.error(model.userId+"_"+model.corpId +"  Catch BadPaddingException.");
			  status = false;
		  }
		  catch (IOException e)
		  {
			  log.error(model.userId+"_"+model.corpId +"  Catch IO Exception.");
			  status = false;
		  }
		  catch(Exception e)
		  {
			  log.error(model.userId+"_"+model.corpId +"  Problem in preparing PEP file."+e);
		  }
		  return status;
	 }
		 
	 /**
	  * Sends the signature of PEP.ser as a decimal string followed by a map {"PEP.ser": file
	  * bytes}, both in one object stream, and deletes PEP.ser before the response is checked. It
	  * returns true only on a 200 response. When PEP.ser is missing or empty, the connection is
	  * obtained but nothing is written and false is returned.
	  */
	 public boolean sendPubKey()
	 {
		 boolean status = false;
		 try
		 {
			 
			 tm = new TreeMap();
	  		    TreeMap sets = new TreeMap();
	  		    URLConnection urlConn =  conn.getURLConnection(sessInfo,model.SendPubKey_URL);
		   	    HttpURLConnection response = (HttpURLConnection)urlConn;
				TreeMap tmpFileMap = new TreeMap();
				File PEPFile = new File(model.userDir+ File.separator + "PEP.ser");

			   if(PEPFile.exists() && PEPFile.length() > 0)
			   {
			       byte []bts = md5.getMD5Sig(PEPFile.getAbsolutePath());
	    		   BigInteger bi2Send = new BigInteger(bts);
	    		   String md5Sigval = bi2Send.toString();
	    		   
	    		   log.info(model.userId+"_"+model.corpId +" -- sending md5 signature "+bi2Send.toString());
	    		   
				   FileInputStream PEPFIS = new FileInputStream(PEPFile);
				   byte []PEPByte = new byte[(int) PEPFile.length()];
				   PEPFIS.read(PEPByte);
			  	   PEPFIS.close();
				   tmpFileMap.put("PEP.ser",PEPByte);
	   
				   ObjectOutputStream outToServer = new ObjectOutputStream(urlConn.getOutputStream());
				   outToServer.writeObject(md5Sigval);
				   outToServer.writeObject(tmpFileMap);

				   outToServer.flush();
				   outToServer.close();
				   if(PEPFile.exists())
				   {
					   PEPFile.delete();
				   }
				   
				   try
					{
					   	// A 415 shows a failure dialog; codes other than 302, 415 and 200 leave
					   	// status false without any dialog.
					   	if(response.getResponseCode() == 302)
						{
							log.info(model.userId+"_"+model.corpId +"  Session timeout.");
							Dialog.message(19);
						}
						else if(response.getResponseCode() == 415)
						{
							log.info(model.userId+"_"+model.corpId +"  Sending PEP key failed.");
							Dialog.message(82);
						}
						else if(response.getResponseCode() == 200)
						{
							status = true;
							log.info(model.userId+"_"+model.corpId +"  PEP key sent successfully.");
						}
						
	                }
					catch(Exception e)
					{
						log.error(model.userId+"_"+model.corpId +"  Problem in sending PEP key" + e);
					}
				   
			   }			   				
            }		 	   
	 	    catch(IOException e)
		    {
	 		   log.error(model.userId+"_"+model.corpId +"  Catch IOException Problem sending PEP Key."+e);
	 		  
		    }
	 	    catch (Exception e)
		    {
	 	    	
	 	     	log.error(model.userId+"_"+model.corpId +"  Problem connecting to server send PEP Key."+e);
	 	     	Dialog.message(16);
		    }    	
		 return status;
	 }

	/**
	 * Writes the two strings as serialized objects and turns the response code into the result.
	 * 302, 407 and 409 each show their own dialog and return false, and any other code returns
	 * true. An exception shows the connection dialog and returns false.
	 */
	public boolean changePwd(String key_valsNE, String old_keyval)
     {
        boolean status = false;
        
        log.info("In change process.");
    	int resCode = 0;
    	FileInputStream fi = null;
    	
    	try
	    {    
	    	URLConnection urlConn =  conn.getURLConnection(sessInfo,model.ChangePWD_URL);
	    	HttpURLConnection response = (HttpURLConnection)urlConn;
	        ObjectOutputStream outToClient = new ObjectOutputStream(urlConn.getOutputStream());
	        
	        outToClient.writeObject(key_valsNE);
		    outToClient.writeObject(old_keyval);
		    resCode = response.getResponseCode();				    
			if(resCode == 302)
			{
			    Dialog.message(19);
			}
			else if(resCode == 407)
			{
			    Dialog.message(46);
			}
			else if(resCode == 409)
			{
			    Dialog.message(47);
			}
			else
				status = true;
 
	    }
	    catch(Exception e)
	    {
	    	Dialog.message(16);
	    }
	    return status;
	} 
	
}
