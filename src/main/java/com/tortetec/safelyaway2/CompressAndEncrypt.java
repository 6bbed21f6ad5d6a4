package com.tortetec.safelyaway2;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Specialised encoder that compresses data and encrypts it using AES.
 */
public class CompressAndEncrypt extends Encoder {

    private static final long serialVersionUID = -5562408640311796738L;

    /**
     * Default Constructor for CompressAndEncrypt
     */
    public CompressAndEncrypt() {
        super();
    }

    /**
     * Method to compress and encrypt the data given in the inputbuffer.
     *
     * @param readBuf The ByteBuffer containing the data to be compressed and
     *            encrypted.
     * @param offset The starting position of valid data in the ByteBuffer.
     * @param length The size of valid data in the ByteBuffer.
     * @param key The key to be used to encrypt the data.
     * @return The Base64 encoded string representation of the encrypted data,
     *         or null if encryption fails.
     */
    public String encode(ByteBuffer readBuf, int offset, int length,
            Key key) {
        String encodeData = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plainText = new byte[length];
            readBuf.position(offset);
            readBuf.get(plainText);
            byte[] zipBuff = Zipper.compress(plainText);
            encodeData = Base64.encode(cipher.doFinal(zipBuff));
        } catch (IllegalBlockSizeException ibe) {
        } catch (BadPaddingException bpe) {
        } catch (NoSuchAlgorithmException nsae) {
        } catch (NoSuchPaddingException nspe) {
        } catch (InvalidKeyException ivke) {
        } catch (IllegalStateException ile) {
        }

        return encodeData;
    }

}
