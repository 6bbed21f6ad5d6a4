/*
 * Computes MD5 digests with the standard MessageDigest class. One method hashes a whole file's
 * bytes, and the other turns a string's MD5 digest into a decimal string.
 */
package com.tortetec.safelyaway2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Title:        MD5Signature.java
 * Description:  Generating the MD5 signature using MD5 algorithm  through java Digest class
*/
public class MD5Signature{
    private static final long serialVersionUID = -5562408640311796738L;

    public byte[] getMD5Sig(String fileName)  throws Exception{
       File file = new File(fileName);
       byte[] buffer = null;
       MessageDigest messageDigest=null;
       InputStream fis = new FileInputStream(fileName);
       // The buffer is sized from the file length cast to int, and the whole buffer is passed to
       // the digest.
       buffer = new byte[(int)file.length()];
       messageDigest = MessageDigest.getInstance("MD5");
       fis.read(buffer);
       messageDigest.update(buffer);
       fis.close();
       return messageDigest.digest();
    }


    public String getMD5Pwd(String pwd){
        String DigestMsg="";
        try{
            MessageDigest messageDigest=null;
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(pwd.getBytes());
            byte[] msgDigest=messageDigest.digest();
            // The 16 digest bytes are read as a signed two's-complement number, so the decimal
            // string starts with a minus sign whenever the first byte's top bit is set.
            BigInteger  md5_number = new BigInteger(msgDigest);
            DigestMsg = md5_number.toString();
        }
        catch(Exception e){
            // On any failure the method returns the empty string it started with.
            e.printStackTrace();
        }
        return DigestMsg;
    }

}
