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
			// 128 bits, as the deltas say (AES128); cipherprop "keysize" is the size of the RSA keys
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(128);
			ObjectSerializer.saveToDisk(generator.generateKey(), keyFile);
		}
		catch (Exception e) {
			log.error("Could not make the key file " + keyFile + " " + e);
		}
	}
}
