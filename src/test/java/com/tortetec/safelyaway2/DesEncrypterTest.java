package com.tortetec.safelyaway2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DesEncrypterTest {

	/** The try-out main encrypts its text, prints the Base64 cipher text and decrypts it again. */
	@Test
	public void mainEncryptsAndDecryptsThroughBase64() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			DesEncrypter.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String printed = out.toString();
		assertTrue(printed, printed.contains("decryptedlicense key data encrypting"));
		assertTrue(printed, !printed.contains("encryptednull"));
	}

	/** An encrypter built with a key other than the static one decrypts its own text with that key. */
	@Test
	public void decryptsWithTheKeyItWasBuiltWith() throws Exception {
		DesEncrypter.main(new String[0]);
		javax.crypto.SecretKey other = javax.crypto.SecretKeyFactory.getInstance(DesEncrypter.algorithm)
				.generateSecret(new javax.crypto.spec.PBEKeySpec("another phrase".toCharArray()));
		DesEncrypter encrypter = new DesEncrypter(other);
		assertEquals("backup data", encrypter.decrypt(encrypter.encrypt("backup data")));
	}
}
