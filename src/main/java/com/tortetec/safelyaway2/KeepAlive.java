/*
 * Runs as a background thread that, while connect is true, posts a serialized int 1 to the
 * session's keep-alive URL and then sleeps. A 302 reply shows dialog 19 and ends the process, and
 * any exception ends the loop. stopAlive and setConnect clear the flag, which is read only at the
 * top of each pass.
 */
package com.tortetec.safelyaway2;

import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import org.apache.log4j.Category;

public class KeepAlive extends Thread{

	Category log = Category.getInstance(KeepAlive.class.getName());
	ClientApplication model;
	GetConnection conn = new GetConnection();
	boolean connect = true;
	SessionInfo sessInfo;
	
	public KeepAlive(SessionInfo si){
		sessInfo = si;
	}

	
	@Override
	public void run(){

		ObjectOutputStream writestream;
		HttpURLConnection httpcon = null;
		
		while(connect){
		try{
		
			URLConnection urlc = conn.getURLConnection(sessInfo, model.KeepAlive_URL);
			httpcon = (HttpURLConnection)urlc;
			writestream = new ObjectOutputStream(urlc.getOutputStream());			
				
			writestream.writeInt(1);
			writestream.close();
			
			if (httpcon.getResponseCode()==HttpURLConnection.HTTP_MOVED_TEMP)			
			{
				Dialog.message(19);
				System.exit(0);
			}
			// 1000*60*15 = 900,000 ms, so one ping every fifteen minutes; an interrupt during the
			// sleep throws and so also stops the loop.
			sleep(1000*60*15);
			
		}catch(Exception e){
			e.printStackTrace();
			connect = false;
		}
		}
	}

	
	public void stopAlive(){
		connect = false;
	}
	
	public void setConnect(boolean connect) {
		this.connect = connect;
	}
	
}
