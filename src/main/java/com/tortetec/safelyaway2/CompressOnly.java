package com.tortetec.safelyaway2;

import java.nio.ByteBuffer;
import java.security.Key;

/**
 * Specialised encoder that only compresses data.
 */
public class CompressOnly extends Encoder {

    private static final long serialVersionUID = -5562408640311796738L;

    /**
     * Default Constructor for CompressOnly
     */
    public CompressOnly() {
        super();
    }

    /**
     * Method to compress the data given in the inputbuffer.
     *
     * @param readBuf The ByteBuffer containing the data to be compressed.
     * @param offset The starting position of valid data in the ByteBuffer.
     * @param length The size of valid data in the ByteBuffer.
     * @param key Not used.
     * @return The Base64 encoded string representation of the compressed data.
     */
    public String encode(ByteBuffer readBuf, int offset, int length,
            Key key) {
        String encodeData = null;
        byte[] plainText = new byte[length];
        readBuf.position(offset);
        readBuf.get(plainText);
        byte[] zipBuff = Zipper.compress(plainText);
        encodeData = Base64.encode(zipBuff);
        return encodeData;
    }
}
