package com.tortetec.safelyaway2;

/**
 * Base64 text of the encoded, compressed or encrypted block payloads.
 */
public class Base64
{
	public static String encode(byte[] data)
	{
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
