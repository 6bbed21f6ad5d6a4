package com.tortetec.safelyaway2;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.swing.JOptionPane;

import org.apache.log4j.Category;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class JcaKeyPair {

	private static final long   serialVersionUID = -5562408640311796738L;
	static Category log = Category.getInstance(SendToServer.class.getName());

	ClientApplication model;

	GetConnection conn = new GetConnection();

	MD5Signature md5 = new MD5Signature();
	
	SessionInfo sessInfo;

	String newCorpId, newUserId;
	URLConnection c = null;
	HttpURLConnection huc = null;
	
	public JcaKeyPair(String corpId, String userId, SessionInfo sessInfo)
	{
		try {
			newCorpId = corpId;
			newUserId = userId;
			Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
			// key size and algorithm come from the application settings
			int keysize = Integer.parseInt(model.keysize);
			String algorithm = model.algorithm;
			this.sessInfo = sessInfo;
			try {			
				if(generateAndSendKeys(keysize, corpId, algorithm))
					log.info(model.userId+"_"+model.corpId+"   Public and PEP keys sent successfully.");
				else	
					log.info(model.userId+"_"+model.corpId+"   Problem sending keys.");	
			} catch (Exception e) {
				System.out.println("Exception: "+e);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("Catch Exception "+e);
		}
	}

	/**
	 * This method takes keysize and algorithm, then generates keys and writes them to files.
	 * The private key stays in the user's home, the public key is sent to the server.
	 * And this method also calls the methods to send the actual data.
	 * @param keysize
	 * @param corpId
	 * @param algorithm
	 */
	private boolean generateAndSendKeys(int keysize, String corpId,String algorithm){
		
		PrivateKey privKey = null;  
		PublicKey pubKey = null;
		ObjectOutputStream out;
		boolean returnVal = false;
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
			generator.initialize(keysize);
			KeyPair pair = generator.generateKeyPair();
			//Further we need access to the private and public keys separately, so we get them like this.

			privKey = pair.getPrivate();
			pubKey = pair.getPublic();
			try {
				// write the private key to the user's home; if file "(corpId+".pri")" exists it is replaced with the new private key
				File f = new File(System.getProperty("user.home")+File.separator+corpId+".pri");
				if(f.exists()){
					f.delete();
					f.createNewFile();
				}
				out = new ObjectOutputStream(new FileOutputStream(f));
				out.writeObject(privKey);
				out.flush();
				out.close();
			} catch (Exception e) {
				log.error(model.userId+"_"+model.corpId+"   Problem writing private key to file."+e);
				return false;
			}
			try {
				// write the public key to the user directory; if file "(corpId+".pub")" exists it is replaced with the new one
				File f = new File(model.userDir+File.separator+corpId+".pub");
				if(f.exists()){
					f.delete();
					f.createNewFile();
				}
				out = new ObjectOutputStream(new FileOutputStream(f));
				out.writeObject(pubKey);
				out.flush();
				out.close();
			} catch (Exception e) {
				log.error(model.userId+"_"+model.corpId+"   Problem writing public key to file."+e);
				return false;
			}
			
			log.info(model.userId+"_"+model.corpId+"   Public and Private keys generated successfully.");
			JOptionPane.showMessageDialog(null,"Private Key is Generated @ --> "+System.getProperty("user.home")+File.separator+corpId+".pri");
			
			//We send the public key file to the server
			if(sendKey(model.PubKey_URL, this.sessInfo,model.userDir+File.separator+corpId+".pub")){
				// After sending pub key, then send PEP serialized object to server 
				if(!sendPwdEncWithPubKey(model.PwdEncPub_URL, this.sessInfo)){
					log.info(model.userId+"_"+model.corpId+"   Sending PEP file failed.");
				}else{
					returnVal = true;
				}
			}else{
				log.info(model.userId+"_"+model.corpId+"   Sending public key failed.");	
			}
		} catch (Exception e) {
			log.info(model.userId+"_"+model.corpId+"   Problem generating Key pair."+e);
		}
		return returnVal;
	}
	
	
	public boolean sendKey(String url, SessionInfo sessionInfo, String filePath){
		boolean returnCode = false;
		log.info(model.userId+"_"+model.corpId+"   Sending public key in server.");
		 
		try {
			c = conn.getURLConnection(sessionInfo, url);
			huc = (HttpURLConnection) c;
		} catch (Exception e) {
			log.error(model.userId+"_"+model.corpId+"   Problem getting connection.");
			return returnCode;
		}

		
		try{
			DataOutputStream out = new DataOutputStream(c.getOutputStream());

			byte[] corpB = new byte[newCorpId.length()];
			corpB = (newCorpId.getBytes("ISO8859-1"));
			out.writeInt(corpB.length);
			out.write(corpB, 0, corpB.length);
			out.flush();

			byte[] userB = new byte[newUserId.length()];
			userB = (newUserId.getBytes("ISO8859-1"));
			out.writeInt(userB.length);
			out.write(userB, 0, userB.length);
			out.flush();

			//reading the file
			File f = new File(filePath);
			int len;
			InputStream in = new BufferedInputStream(new FileInputStream(f));

			byte[] bytes = new byte[1024];
			// Read in the bytes
			int offset = 0;

			// Read until we reach the end of the file
			while ((len = in.read(bytes, 0, bytes.length)) != -1) {
				// Read in as many bytes as possible
				// Write out those bytes
				out.write(bytes, 0, len);
			}

			out.close();
			returnCode = true;

			log.info(model.userId+"_"+model.corpId+"    Response code received "+huc.getResponseCode());
			if (huc.getResponseCode() == 302) {
				log.error(model.userId+"_"+model.corpId+"   Session time out.");
				Dialog.message(19);
			}

		}catch(Exception e){
			log.error(model.userId+"_"+model.corpId+"   Problem sending file to server.");
			Dialog.message(19);
		}
		
		return returnCode;	
	}


	/**
	 * Encrypts a fixed password string with the user's public key, serializes it to the PEP.ser file in the user directory
	 * and sends it to the server.
	 */
	public boolean sendPwdEncWithPubKey(String url,SessionInfo sessionInfo){
		ObjectOutputStream objOut;
		boolean returnCode = false;
		String user_password = "backup";
		
		 
		try {
			SessionInfo sessInfo = sessionInfo;
			c = conn.getURLConnection(sessInfo, url);
			huc = (HttpURLConnection) c;
		} catch (Exception e) {
			log.error(model.userId+"_"+model.corpId+"   Problem getting connection.");
			return returnCode;
		}

		try {
			TreeMap chunks = new TreeMap();
			TreeMap serPubKey = new TreeMap();
			File uploadedFile = new File(model.userDir+File.separator+newCorpId+".pub"); 
			 
			byte[] encBytes = null, password = null;
			File pepFile = null;
			try {
				Security.addProvider(new BouncyCastleProvider());
			} catch (Exception e1) {
				log.error(model.userId+"_"+model.corpId+"   Problem with security provider"+e1);
				return returnCode;
			}

			/*Do Encrypt... */ 
			try {
		
				PublicKey pubKey = (PublicKey) new ObjectInputStream(new FileInputStream(new File(model.userDir+File.separator+newCorpId+".pub"))).readObject();
				// get the plain text in bytes to be encrypted
				password = user_password.getBytes();
				// get a cipher object for the configured algorithm
				Cipher cipher = Cipher.getInstance(model.algorithm);
				cipher.init(Cipher.ENCRYPT_MODE, pubKey);

				encBytes = cipher.doFinal(password);
				// write the encrypted bytes to a file for retrieval
				pepFile = new File(model.userDir+File.separator+"PEP.ser");
				FileOutputStream out = new FileOutputStream(pepFile);
				out.write(encBytes);
				out.flush();
				out.close();

			} catch (NoSuchAlgorithmException e) {
				log.error("Catch No Such Algorithm Exception.");
			} catch (NoSuchPaddingException e) {
				log.error("Catch No Such Padding Exception.");
			} catch (InvalidKeyException e) {
				log.error("Catch No Invalid Key Exception.");
			} catch (IllegalBlockSizeException e) {
				log.error("Catch IllegalBlockSizeException.");
			} catch (BadPaddingException e) {
				log.error("Catch BadPaddingException.");
			} catch (IOException e) {
				log.error(model.userId+"_"+model.corpId+"    Problem creating PEP file."+e);
				return returnCode;
			}
			try{
				System.out.println("file "+pepFile.getAbsolutePath()+" length "+pepFile.length());
				byte[] md5Sig = md5.getMD5Sig(pepFile.getAbsolutePath());
				BigInteger bi = new BigInteger(md5Sig);
				String sign = bi.toString();
				log.info(model.userId+"_"+model.corpId+" -- sending md5 signature "+bi.toString());

				InputStream in = new FileInputStream(pepFile);
				byte[] encryPEPBytes = new byte[(int)pepFile.length()];
				in.read(encryPEPBytes);
				in.close(); 
				
				chunks.put("PEP.ser", encryPEPBytes);

				objOut = new ObjectOutputStream(c.getOutputStream());
				objOut.writeObject(sign);
				objOut.writeObject(newCorpId);
				objOut.writeObject(newUserId);
				objOut.writeObject(chunks);
				objOut.flush();
				objOut.close();
				
				if(uploadedFile.exists())
					uploadedFile.delete();
				
				
			} catch (IOException e) {
				log.error(model.userId+"_"+model.corpId+"    Problem reading PEP file."+e);
				return returnCode;
			} catch (Exception e) {
				log.error(model.userId+"_"+model.corpId+"    Catch Exception sending PEP file."+e);
				return returnCode;
			}

			try{
				if (huc.getResponseCode() == 302 ) {
					log.error(model.userId+"_"+model.corpId+"  Session timeout.");
					Dialog.message(19);
				}
				log.info(model.userId+"_"+model.corpId+"  PEP file sent successfully.");
				returnCode = true;
			
			}
			catch(Exception e){
				log.error(model.userId+"_"+model.corpId+"  Problem in getting response."+e);
			}
			
		} catch (Exception e) {
			log.error("Problem connecting to server."+e);
			Dialog.message(16);
			System.exit(0);
		}

		return returnCode;
	}
}
