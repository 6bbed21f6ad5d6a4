package com.tortetec.safelyaway2;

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
}
