package com.tortetec.safelyaway2;

/**
 * Maps a ValidSchemes number to an Encoder: 0 base, 1 compress, 2 encrypt, 3 both; any other
 * number yields null.
 */
public class EncoderFactory {
	private static final long serialVersionUID = -5562408640311796738L;
	public Encoder getScheme(ValidSchemes s){
		if(s.getScheme() == 1){
			return new CompressOnly();
		}
		else if(s.getScheme() ==2){
			return new EncryptOnly();
		}
		else if(s.getScheme() ==3){
			return new CompressAndEncrypt();
		}
		else if(s.getScheme() ==0){
			return new BaseEncode();
		}
		else {
			return null;
		}
	}
}
