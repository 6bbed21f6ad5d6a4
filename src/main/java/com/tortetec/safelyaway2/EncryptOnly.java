/*
 * Encrypts len bytes of a buffer, starting at start, with AES in ECB mode with PKCS5 padding, and
 * returns the ciphertext as Base64 text.
 */
package com.tortetec.safelyaway2;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class EncryptOnly extends Encoder {
	private static final long serialVersionUID3 = -5562408640311796738L;
	/**
	 * Each of the caught cryptographic exceptions makes encode return null instead of throwing, so
	 * callers receive a null payload.
	 */
	public String encode(ByteBuffer buf, int start, int len,Key key){
		String strOut = null;
		try {
			Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aesCipher.init(Cipher.ENCRYPT_MODE,key);
			
		byte[] strBuf = new byte[len];
		// Moves the caller's buffer to start; after get it sits at start+len.
		buf.position(start);
		buf.get(strBuf);
		byte[] encrypt = aesCipher.doFinal(strBuf);
		strOut = Base64.encode(encrypt);
		} catch(BadPaddingException ex){
			return strOut;
		} catch (IllegalBlockSizeException e){
			return strOut;
		} catch (IllegalStateException e){
			return strOut;
		} catch (InvalidKeyException e){
			return strOut;
		} catch (NoSuchPaddingException e){
			return strOut;
		} catch (NoSuchAlgorithmException e){
			return strOut;
		}
		
		return strOut;
	}
	
}
