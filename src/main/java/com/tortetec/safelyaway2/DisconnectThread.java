package com.tortetec.safelyaway2;

import java.net.HttpURLConnection;
import java.net.URLConnection;

// Thread for disconnect.

class DisconnectThread extends Thread{
	
	private final URLConnection conn ;
	private final RestoreGUI rs ; 
	
	DisconnectThread(RestoreGUI rs, URLConnection conn){
		this.rs = rs;
		this.conn = conn;
	}
	
	public void run(){	
				
		// Waits count * 2000 = 10000 ms in 2 s sleeps; an interrupt does not end the wait early.
		int count = 5;
		long startTime = System.currentTimeMillis();
		while( System.currentTimeMillis() < startTime + count*2000 ){
			try{
				Thread.sleep(2000);
			}catch( InterruptedException ex ){
				ex.printStackTrace();
			}
		}	// end of while loop
		// disconnect httpconnection
		if ( conn instanceof HttpURLConnection) {
			final HttpURLConnection connec = ( HttpURLConnection )conn;
			connec.disconnect() ;
			System.out.println("Disconnect attempted.");
		}// end of if
		else{
			System.out.println("Disconnect not attempted.");
		}
	}// end of run 
}// end of class DisconnectThread.
