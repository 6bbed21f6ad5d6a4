/*
 * Encrypts and decrypts strings with PBEwithMD5andDES and gives MIME Base64 text. Settings live in
 * static fields that main fills in before construction. The constructor then replaces the salt
 * with the first 8 bytes of the phrase's MD5 digest and initialises the encrypt cipher with it.
 * decrypt builds a fresh cipher on each call from the constructor's key and the same static salt
 * and iteration count, so both directions agree. An exception inside encrypt or decrypt yields
 * null instead of propagating.
 */
package com.tortetec.safelyaway2;

import com.sun.crypto.provider.SunJCE;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;


public class DesEncrypter {

	Cipher ecipher;
	Cipher dcipher;
	 
	

	private static final long serialVersionUID = -5562408640311796738L;

	static String phrase;

	//PBE algorithm name
	static String algorithm;    
	//8-byte salt
	static byte[] salt;    
	static int iterations;
	static KeySpec keySpec; 
	static SecretKey key;
	Cipher cipherDec;
	Cipher cipherEnc;
	int opmode_dec;
	int opmode_enc;
	
	// PBE parameter spec used for decrypting
	AlgorithmParameterSpec pbeParamSpec;
	
	//Last decrypted text
	String decrypted;

	// key given to the constructor, used for decrypting
	private SecretKey decKey;

	
	
	DesEncrypter(SecretKey key) {
		decKey = key;
		
	 try {
	     ecipher = Cipher.getInstance("PBEwithMD5andDES");
	     opmode_enc =Cipher.ENCRYPT_MODE;    
	     //The salt is taken from the MD5 digest of the phrase
	     MessageDigest messageDigest = MessageDigest.getInstance("MD5");
	     
		messageDigest.update(phrase.getBytes());
		byte[] output = messageDigest.digest();
		// phrase must be set, and salt allocated with at least 8 bytes, before any instance is
		// built; main does both.
		System.arraycopy(output, 0, salt, 0, 8);

	     try
	     {   
	         //parameter spec was created using salt and count
	         PBEParameterSpec spec = new PBEParameterSpec(salt, iterations);
	         // The encrypt cipher is initialised once and reused. Each doFinal resets it to this
	         // initialised state, so encrypt can be called repeatedly.
	         ecipher.init(opmode_enc, key, spec);
	     }
	     catch(InvalidAlgorithmParameterException err)
	     {
	     // Key or parameter problems surface as IllegalArgumentException, while a missing
	     // algorithm or padding becomes IllegalStateException.
	     throw new IllegalArgumentException(err);
	     }catch(InvalidKeyException err){
	     throw new IllegalArgumentException(err);
	     }
	  }catch(NoSuchPaddingException err)
	    { 
	     throw new IllegalStateException(err);
	    
	    }catch(NoSuchAlgorithmException err)
	    { 
	       throw new IllegalStateException(err);
	    
	    }
		   
	} 

	public String encrypt(String str) {
	        try {
	        	byte[] utf8 = null;
	        	 try {
					utf8 = str.getBytes("UTF8");
				} catch (UnsupportedEncodingException e2) {
					// ignored
				}
				
				byte[] enc = null;
				try {
					enc = ecipher.doFinal(utf8);	
				} catch (BadPaddingException e1) {
					// ignored
				} catch (IllegalBlockSizeException e1) {
					// ignored
				} catch (IllegalStateException e1) {
					// ignored
				}
				// a failed encryption leaves enc null and ends in the null result below
				return java.util.Base64.getMimeEncoder().encodeToString(enc);
				
	        } catch (Exception e) {
	        	return null;
	        } 
	    }

	    public String decrypt(String str) 
	    {
	    	try{
	    		
	    		// A fresh cipher is obtained on each call. If this fails, only a message is
	    		// printed, and the init below uses whatever dcipher held before.
	    		opmode_dec = Cipher.DECRYPT_MODE;
	    		dcipher=Cipher.getInstance("PBEwithMD5andDES");
	    		}catch(Exception ex)
	    		{
	    		System.out.println("Exception while initializing the decrypt");
	    		}
	    		
	    		// The MIME decoder skips the line breaks that the MIME encoder inserts every 76
	    		// characters, so encrypt's output decodes as is.
	    		try {
	    			//Base64 Decoding the cipherText
	    			byte[] dec = java.util.Base64.getMimeDecoder().decode(str);
	    			
	    				try {
						// The result is cleared first so that a padding or block-size error, which
						// is swallowed below, returns null instead of the previous call's text.
						decrypted = null;
						// Salt and iteration count are read from the static fields at call time,
						// so they must be unchanged since encryption for decryption to succeed.
						pbeParamSpec = new PBEParameterSpec(salt, iterations);
						dcipher.init(opmode_dec, decKey, pbeParamSpec);
					        byte[] utf8 = dcipher.doFinal(dec);
					        byte[] utf = new byte[utf8.length];
					        for (int i=0; i<utf8.length;i++)
					        {
					            utf[i] = utf8[i];
					        }
					        decrypted = new String(utf, "UTF8");
		
					    } catch (BadPaddingException e) {
									// ignored
							} catch (IllegalBlockSizeException e) {
									// ignored
							} catch (IllegalStateException e) {
									// ignored
							}
					
					// after a padding or block error null is returned
					return decrypted;
					} 
	    		catch (Exception e) {
					return null;
				} 
				}

	    		/**
	    		 * Sets the static phrase, the algorithm, an 8-byte salt that the constructor
	    		 * fills, and 20 iterations. It then derives the key with SecretKeyFactory and
	    		 * round-trips one sample string, printing each step; exceptions are swallowed.
	    		 */
	    		public static void main(String args[]){
	    			try {
	    			phrase="encrypting key";
	    			Security.addProvider(new SunJCE());

	    			algorithm = "PBEwithMD5andDES";
	    			 salt = new byte[8];
	    			iterations = 20;
	    			

	    			//Generate a secret key based on password
	    				keySpec = new PBEKeySpec(phrase.toCharArray());
	    				key = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);
	    				System.out.println(new StringBuffer().append("key").append(key).toString());


	
	    		    DesEncrypter encrypter = new DesEncrypter(key);
	    		    String input ="license key data encrypting";

	    		    String encryp=encrypter.encrypt(input);

	    		    System.out.println(new StringBuffer().append("encrypted").append(encryp).toString());

	    		    String decryp = encrypter.decrypt(encryp);
	    		    		    		    System.out.println(new StringBuffer().append("decrypted").append(decryp).toString());
	    		    		    		    
				
	    			}catch(Exception ex) {
					
				}

	    			
	    		} 	

	
}
