/*
 * Computes the Adler-32 checksum of a file's contents by reading it through a CheckedInputStream,
 * and returns the value as a decimal string.
 */
package com.tortetec.safelyaway2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

public class CheckSum 
{
	File checksumFile ;

	public  String getCheckSum(String str) 
	{
		long checksum = 0;
		try {

			checksumFile = new File(str);
			CheckedInputStream cis = null;
			// Compute Adler32 checksum       
			cis = new CheckedInputStream(new FileInputStream(checksumFile), new Adler32());

			byte[] tempBuf = new byte[128];       
			while (cis.read(tempBuf) >= 0) 
			{
			}
			checksum = cis.getChecksum().getValue();
			cis.close();
		} 
		catch (IOException e) 
		{
		   e.printStackTrace();
		}
		// An IOException, such as a missing file, prints the stack trace and returns "0", while an
		// empty file returns "1", the Adler-32 starting value.
		return Long.toString(checksum);       
	}

};
