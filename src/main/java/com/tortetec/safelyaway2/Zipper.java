package com.tortetec.safelyaway2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.log4j.Category;

/**
 * Provides byte array compression and decompression via Deflater and Inflater.
 * 
 */
public class Zipper
{
  static Category log = Category.getInstance(Zipper.class.getName());
	/**
	 * Compresses the provided bytes via Deflater.
	 * @param	in The byte array to compress.
	 * @return	The compressed byte array.
	 */
 public static byte[] compress(byte[] in) {
    // A new Deflater per call keeps compress free of shared state between calls.
    Deflater deflater = new Deflater();
    deflater.setLevel(Deflater.BEST_COMPRESSION);
    deflater.setInput(in);
    // finish() marks the end of input. Without it finished() never turns true and the loop below
    // would not end.
    deflater.finish();
    
    // Input length is only the starting capacity; the stream grows if the output is larger.
    ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
    byte[] buff = new byte[1024];
    
    while (!deflater.finished()) {
      int n = deflater.deflate(buff);
      out.write(buff, 0, n);
    }
    
    try {
      out.close();
    } 
    catch (IOException e) {
      log.error("Unable to write compressed data to ByteArrayOutputStream.");
    }
    
    return out.toByteArray();
  }
	

	/**
	 * Decompresses the provided compressed byte array.
	 * @param	in The byte array to decompress.
	 * @return	The decompressed byte array.
	 */
 public static byte[] decompress(byte[] in) {
    Inflater inflater = new Inflater();
    inflater.setInput(in);
    
    // Starting capacity is the compressed size; the stream grows as inflated data arrives.
    ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
    byte[] buff = new byte[1024];
    
    try {
      while (!inflater.finished()) {
        int n = inflater.inflate(buff);
        out.write(buff, 0, n);
      }
      out.close();
    } 
    catch (IOException e) {
      log.error("Unable to write decompressed data to ByteArrayOutputStream.");
    }
    catch (DataFormatException df) {
      log.error("Data format exception during decompression.");
    }
    return out.toByteArray();
  }
}
