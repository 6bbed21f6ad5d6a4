/*
 * Sends a status command to the server as serialized Java objects and reports whether the reply
 * code was 200. The session form writes only the command to a configured endpoint, and the login
 * form writes "I", the user id and the command without a session. Both forms show message 19 and
 * end the process on a 302, and return false on any exception. updateReconnect relies on vs, which
 * only the session form sets.
 */
package com.tortetec.safelyaway2;

import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import org.apache.log4j.Category;

public class UpdateStatus {

	 Category log = Category.getInstance(UpdateStatus.class.getName());
	ClientApplication model;
	RestoreGUI rgui;
	GetConnection conn = new GetConnection();
	MainUI vs;
	public boolean setStatus(SessionInfo sessInfo, String command, MainUI mainUi) {
		this.vs = mainUi;
		int res = 0;
		boolean status = false;
		try {
			URLConnection uc = conn.getURLConnection(sessInfo,ClientApplication.Update_Status);

			HttpURLConnection hc = (HttpURLConnection) uc;
			ObjectOutputStream oos = new ObjectOutputStream(uc.getOutputStream());

			oos.writeObject(command);

			// Reading the response code sends the request body written above.
			res = hc.getResponseCode();
			res = hc.getResponseCode();
			if (res==302) {
				log.error(ClientApplication.userId+"_"+ClientApplication.corpId+"  Session timeout.");
				Dialog.message(19);
				System.exit(0);
			}
			else if (res==200){
				status = true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}
	public boolean setStatus(String ipAddress, String userId, String command) {
		int res = 0;
		boolean status = false;
		Object inObject = null;
		try {
			URLConnection uc = conn.getURLConnection("http://"+ipAddress+"/ciphersync/loginupdatestatus.htm");
			HttpURLConnection hc = (HttpURLConnection) uc;
			ObjectOutputStream oos = new ObjectOutputStream(uc.getOutputStream());
			oos.writeObject("I");
			oos.writeObject(userId);
			oos.writeObject(command);

			res = hc.getResponseCode();
			res = hc.getResponseCode();
			if (res==302) {
				Dialog.message(19);
				System.exit(0);
			}
			else if (res==200){
				status = true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	public void updateReconnect(){
		this.vs.netConn1("RestoreTree");
	}

}
