/*
 * Abstract strategy turning len bytes of a buffer from start into text under a key.
 */
package com.tortetec.safelyaway2;

import java.nio.ByteBuffer;
import java.security.Key;

public abstract class Encoder {
	private static final long serialVersionUID = -5562408640311796738L;
	public abstract String encode(ByteBuffer buf, int start, int len,Key key);
}
