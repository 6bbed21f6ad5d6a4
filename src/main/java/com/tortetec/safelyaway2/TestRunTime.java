/*
 * Runs a fixed shadow-copy batch script on a fixed file in its own thread. A second thread echoes
 * the script's standard error while this thread echoes its standard output. When the output ends,
 * it prints the exit code and the source and destination paths. Draining both pipes at the same
 * time keeps the child process from blocking when one pipe buffer fills.
 */
package com.tortetec.safelyaway2;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TestRunTime extends Thread implements  Runnable
{
	/**
	 * Used only for the printed paths; the command string below repeats the same paths as
	 * literals.
	 */
	File inFile = new File("C:\\VietnamAPB\\outlook.pst");
	// Copies the file through the shadow copy script and echoes the script's output
	public void run()
	{
		Process p=null;
		try 
        {	
			p = Runtime.getRuntime().exec("C:\\DevSafelyAwayClient\\VSHADOW\\bin\\release-xp\\CopyWithVss.cmd C:\\VietnamAPB\\outlook.pst C:\\VSNAP\\");
			final InputStream stderr = p.getErrorStream();
			new Thread() {
				public void run() {
					BufferedReader er = new BufferedReader(new InputStreamReader(stderr));
					try {
						String errLine;
						while ((errLine = er.readLine()) != null)
							System.err.println(errLine);
					} catch (IOException e) {
					} finally {
						closeQuietly(er);
					}
				}
			}.start();
	        InputStream stdin = p.getInputStream();
			InputStreamReader isr = new InputStreamReader(stdin);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ( (line = br.readLine()) != null)
			  System.out.println(line);
			
			// Stays 0 if waitFor is interrupted, so the printed value then does not come from the
			// script.
			int exitValue = 0;
			try {
										exitValue = p.waitFor();
			    			} 
			    		catch (InterruptedException e) 
			    			{
			    			}
			System.out.println("ExitValue: " + exitValue);
				 
			System.out.println("File for Signature  "+inFile.getAbsolutePath());
		    System.out.println("File after shadow  C:\\VSNAP\\"+inFile.getName());
		} 
        catch (IOException e) 
        {
			e.printStackTrace();
        }
		finally
		{
			// The error stream is closed by the reader thread, so only the other two streams are
			// closed here.
			if (p != null)
			{
				closeQuietly(p.getInputStream());
				closeQuietly(p.getOutputStream());
			}
		}
	}

	/**
	 * Close failures are swallowed; c must not be null.
	 */
	private static void closeQuietly(Closeable c)
	{
		try {
			c.close();
		} catch (IOException e) {
		}
	}
	
	public static void main(String[] args)
	{
		new TestRunTime().start();
	}

}
