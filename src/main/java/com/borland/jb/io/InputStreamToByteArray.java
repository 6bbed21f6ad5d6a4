package com.borland.jb.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads what is left of a stream into a byte array.
 */
public class InputStreamToByteArray {

  public static byte[] getBytes(InputStream in) throws IOException {
    return in.readAllBytes();
  }
}
