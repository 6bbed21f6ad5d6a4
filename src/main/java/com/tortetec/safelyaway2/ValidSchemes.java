/*
 * Names the four message schemes as int codes 0 to 3 (none, compress, encrypt, both) and as shared
 * instances that wrap those codes. getScheme returns the code, and the public constructor accepts
 * any int without checking it.
 */
package com.tortetec.safelyaway2;

public class ValidSchemes {

	public static final int NO_SCHEME = 0;

	public static final int COMPRESS_SCHEME = 1;

	public static final int ENCRYPT_SCHEME = 2;

	public static final int COMPRESSENCRYPT_SCHEME = 3;

	private int scheme;

	public static final ValidSchemes NONE = new ValidSchemes(
		ValidSchemes.NO_SCHEME);

	public static final ValidSchemes COMPRESS = new ValidSchemes(
		ValidSchemes.COMPRESS_SCHEME);

	public static final ValidSchemes ENCRYPT = new ValidSchemes(
		ValidSchemes.ENCRYPT_SCHEME);

	public static final ValidSchemes COMPRESS_AND_ENCRYPT = new ValidSchemes(
		ValidSchemes.COMPRESSENCRYPT_SCHEME);

	/**
	 
	@param msgScheme message scheme for compressing and
	 encrypting.
	*/
	public ValidSchemes(int msgScheme) {
		scheme = msgScheme;
	}
	
	
	public int getScheme() {
		return scheme;
	}
	
	
	
}
