/*
 * Changes the user's password: DecryptAndEncrypt runs DecryptAndEncryptPwd step by step, fetching
 * the public key, re-encrypting it with the new password and sending it. If checkKeys then answers
 * Y, it also fetches, processes and sends the keys before calling changePwd; an N answer goes
 * straight to changePwd. getMD5Pwd makes the old and new hashes handed to changePwd. On success
 * the secret file is rebuilt and the main window is disposed and built again. The caller must set
 * oldpassword, newpassword, sessInfo and main before use.
 */
package com.tortetec.safelyaway2;

import java.math.BigInteger;
import java.security.MessageDigest;

import javax.swing.JPasswordField;
import javax.swing.JProgressBar;

import org.apache.log4j.Category;

public class DecryptEncryptMainUI{			

	JPasswordField oldpassword;	
	JPasswordField newpassword;
	public SessionInfo sessInfo;

	DecryptAndEncryptPwd decryptEncryptPwd;	
	ClientApplication model;
	MainUI main;
	static Category log = Category.getInstance(ClientApplication.class.getName());
	
	/**
	 * Hashes the platform-default bytes of the text with MD5 and returns the 16-byte digest, read
	 * as a signed two's-complement BigInteger, in decimal. The result is negative whenever the
	 * first digest byte has its top bit set, and it has no leading zeros. It returns an empty
	 * string if the digest fails.
	 */
	public String getMD5Pwd(String newPassword){
 		MessageDigest md;
 		String pwd = "";
 		try{
 			md = MessageDigest.getInstance("MD5");
 			md.reset();
 			md.update(newPassword.getBytes());
 			byte[] digest = md.digest();
 			BigInteger bi = new BigInteger(digest);
			pwd = bi.toString();
 		}catch(Exception i){
 			log.error(" Problem getting MD5 password 1111.");
		}
 		return pwd;
 	}
	
	/**
	 * Returns the success message, "Change password failed." for most failures, or an empty string
	 * when a step inside the Y branch fails or an exception is thrown; in every non-success case
	 * the session password is set back.
	 */
	public String DecryptAndEncrypt(JProgressBar jpb1){
		String status = "";
		String sessPwd = sessInfo.getPassword();
		try{
			String oldPwd = new String(oldpassword.getPassword());
			String newPwd = new String(newpassword.getPassword());
			sessInfo.setPassword(newPwd);
			String oldMD = getMD5Pwd(new String(oldpassword.getPassword()));
			String newMD = getMD5Pwd(new String(newpassword.getPassword()));
			
			String keyRef = "";
			
			decryptEncryptPwd=new DecryptAndEncryptPwd(oldPwd, newPwd, sessInfo);
			if(decryptEncryptPwd.getPubKey()){
				if(decryptEncryptPwd.encryptPubKeyWithNewPwd()){
					if(decryptEncryptPwd.sendPubKey()){
						String no = decryptEncryptPwd.checkKeys(keyRef);				
						if(no.equals("Y")){
							if(decryptEncryptPwd.getKeys(keyRef, jpb1)){
								// Each step runs only if the one before returned true; changePwd
								// comes last in this branch, after the keys were fetched,
								// processed with mode R and sent back.
								if(decryptEncryptPwd.doit("R", jpb1)){
									if(decryptEncryptPwd.sendKeys(keyRef, jpb1)){
										if(decryptEncryptPwd.changePwd(oldMD, newMD)){
											sessInfo.setPassword(newPwd);
											main.createSecretFile();
											status = "Password Changed Successfully.";
											Dialog.message(48);
											// The frame is rebuilt by jbInit and mainuiDimensions
											// only after the secret file has been recreated under
											// the new session password.
											main.jFrame.dispose();
											main.jbInit();
											main.mainuiDimensions();
										}else{	
											log.error(ClientApplication.userId + "_" + ClientApplication.corpId + "  Problem updating new password in database.");
										}
									}else{
										log.error(ClientApplication.userId + "_" + ClientApplication.corpId + "  Problem sending keys to server.");
									}
								}else{
									log.error(ClientApplication.userId + "_" + ClientApplication.corpId + "  Problem decrypting and encrypting keys.");
								}
							}else{
								log.error(ClientApplication.userId + "_" + ClientApplication.corpId + "  Problem getting keys.");
							}
						}else if(no.equals("N")){
							log.error(ClientApplication.userId + "_" + ClientApplication.corpId + "  No Keys.");
							if(decryptEncryptPwd.changePwd(oldMD, newMD)){
								sessInfo.setPassword(newPwd);
								main.createSecretFile();
								status = "Password Changed Successfully.";
								main.jFrame.dispose();
								main.jbInit();
								main.mainuiDimensions();
							}else{
								log.error(ClientApplication.userId + "_" + ClientApplication.corpId + "  Problem updating new password in database.");
								status = "Change password failed.";
							}
						}else{
							log.error(ClientApplication.userId + "_" + ClientApplication.corpId + "  Problem in check no of keys.");
							status = "Change password failed.";
						}
					}else{
						log.error(ClientApplication.userId + "_" + ClientApplication.corpId + "  Problem sending PEP key.");
						status = "Change password failed.";
					}
				}else{
					log.error(ClientApplication.userId + "_" + ClientApplication.corpId + "  Problem in decrypting and encrypting.");
					status = "Change password failed.";
				}
			}else{
				log.error(ClientApplication.userId + "_" + ClientApplication.corpId + "  Problem getting pubKey.");
				status = "Change password failed.";
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// the PEP is made from the session password, so the new one is set first; a failed change puts the old one back
		if(!status.equals("Password Changed Successfully."))
			sessInfo.setPassword(sessPwd);
		return status;
	}	      
}
