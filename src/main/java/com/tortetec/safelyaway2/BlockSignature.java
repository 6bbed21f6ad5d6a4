package com.tortetec.safelyaway2;

import java.io.Serializable;

/**
 * Signature data for one block. cipherBlkRef stays -1 until it is set.
 */
public class BlockSignature implements Serializable {

	/**
	 * This name is not serialVersionUID, so serialization computes the stream id from the class
	 * shape.
	 */
	private static final long serialVersionUID2 = -5562408640311796738L;

	private int cipherBlkRef = -1;

	private int weakSignature = 0;
	
	private byte[] strongSignature = null;

	/**
	 * @param nCipherBlkRef the cipherBlkRef to set
	 */
	public void setCipherBlkRef(int nCipherBlkRef) {
		cipherBlkRef = nCipherBlkRef;
	}

	/**
	 * @return the cipherBlkRef
	 */
	public int getCipherBlkRef() {
		return cipherBlkRef;
	}

	/**
	 * @param nWeakSignature the weakSignature to set
	 */
	public void setWeakSignature(int nWeakSignature) {
		weakSignature = nWeakSignature;
	}

	/**
	 * @return the weakSignature
	 */
	public int getWeakSignature() {
		return weakSignature;
	}

	/**
	 * @param nStrongSignature the strongSignature to set
	 */
	public void setStrongSignature(byte[] nStrongSignature) {
		// The array is stored and returned by reference, not copied.
		strongSignature = nStrongSignature;
	}

	/**
	 * @return the strongSignature
	 */
	public byte[] getStrongSignature() {
		return strongSignature;
	}

}
