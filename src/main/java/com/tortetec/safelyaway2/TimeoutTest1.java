/*
 * Starts a watchdog thread on construction; it waits about ten seconds, then disconnects the given
 * connection if it is an HTTP connection and prints whether it tried.
 */
package com.tortetec.safelyaway2;

import java.net.HttpURLConnection;
import java.net.URLConnection;

public class TimeoutTest1 implements Runnable
{
	URLConnection ucon;
	public TimeoutTest1(URLConnection connection)
	{
		ucon = connection;
		// The watchdog starts as soon as the object is built.
		new Thread(this).start();
	}
	
	public void run()
	{
		long endTime = System.currentTimeMillis() + 10000;
		
		// Sleeps in one-second steps until the deadline; interrupts are ignored, so the full wait
		// always elapses.
		while (System.currentTimeMillis() < endTime) 
		{
			try 
			{
	 	 	     Thread.sleep(1000);
			} 
			catch (InterruptedException ie) 
			{
		    }
			
	    }
	
		if (ucon instanceof HttpURLConnection)
		{
			HttpURLConnection httpConnection = (HttpURLConnection)ucon;
			httpConnection.disconnect();
			System.out.println("Disconnect attempted.");
		}
		else 
		{	  
			 System.out.println("Disconnect not attempted.");
		}
	}
}
