package com.tortetec.safelyaway2;

import java.io.File;
import java.security.Key;

import javax.crypto.KeyGenerator;

import org.apache.log4j.Category;

/**
 * The AES key that encrypts the backed-up blocks, kept serialized in a key file
 * (SecretKey.ser, or its decrypted copy diffSecretKey.ser).
 */
public class AESkey
{
	static Category log = Category.getInstance(AESkey.class.getName());

	public static Key getKey(File keyFile)
	{
		Object key = ObjectSerializer.readFromDisk(keyFile);
		return (key instanceof Key) ? (Key) key : null;
	}

	public void makeRandom(File keyFile)
	{
		try {
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			String size = ClientApplication.keysize;
			generator.init((size == null || size.trim().length() == 0) ? 128 : Integer.parseInt(size.trim()));
			ObjectSerializer.saveToDisk(generator.generateKey(), keyFile);
		}
		catch (Exception e) {
			log.error("Could not make the key file " + keyFile + " " + e);
		}
	}
}
