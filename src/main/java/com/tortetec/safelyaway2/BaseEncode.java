/*
 * Copies len bytes from a ByteBuffer, starting at index off, and returns them as Base64 text,
 * leaving the buffer position at off + len.
 */
package com.tortetec.safelyaway2;

import java.nio.ByteBuffer;
import java.security.Key;

/**
 * Implements of Encoder that use a Base64 encoding
 * 
 */
public class BaseEncode extends Encoder{

	private static final long serialVersionUID2 = -5562408640311796738L;
	
	public String encode(ByteBuffer buffer, int off, int len, Key publicKey) {
		byte[] data = new byte[len]; 
		buffer.position(off);
		buffer.get(data);
		 
		return  Base64.encode(data);
	}

}
