/*
 * Requests a server list over HTTP with the session's cookies and copies the response body into a
 * temporary file. A 302 reply is treated as an expired session: message 19 is shown and the
 * program ends. A separate helper deletes the entries directly inside a directory.
 */
package com.tortetec.safelyaway2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.TreeMap;

import org.apache.log4j.Category;

public class BackupList {
	static Category log = Category.getInstance(BackupList.class.getName());

	private static final long serialVersionUID = -5562408640311796738L;

	MainUI mainUI;

	ClientApplication model;

	TreeMap treeMap = null;

	SessionInfo sessInfo;

	public BackupList(SessionInfo sessInfo) {
		this.sessInfo = sessInfo;

	}

	/**
	 * Any failure before the response code is checked is logged and shown as message 16; a failure
	 * while reading the code is only logged.
	 */
	public void getBackupList(String userId) {
		try {

			treeMap = new TreeMap();
			TreeMap localKeyHashMap = new TreeMap();
			URL request = null;

			request = new URL(model.ServerlistSig_URL);

			URLConnection httpConnection = request.openConnection();
			httpConnection.setDoOutput(true);
			httpConnection.setDoInput(true);
			httpConnection.setUseCaches(false);
			httpConnection.setRequestProperty("Connection", "Keep-Alive");

			httpConnection.setRequestProperty("Content-Type", "application/octet-stream");

			ArrayList<CookiesInfo> arrList = (ArrayList<CookiesInfo>) sessInfo.getArrList();
			CookiesInfo CookiesInfo1 = new CookiesInfo();
			StringBuffer tempCookie = new StringBuffer();
			String user = "", corp = "";
			// Each cookie is appended as name=value;, for example userId=u1;corpId=c1;. The userId
			// and corpId values are kept for log lines and stay empty if absent.
			for (int i = 0; i < arrList.size(); i++) {
				CookiesInfo1 = arrList.get(i);
				if (CookiesInfo1.getCookieName().equals("userId")) {
					user = CookiesInfo1.getCookieValue();

				}
				if (CookiesInfo1.getCookieName().equals("corpId")) {
					corp = CookiesInfo1.getCookieValue();

				}
				tempCookie.append(CookiesInfo1.getCookieName());
				tempCookie.append("=");
				tempCookie.append(CookiesInfo1.getCookieValue() + ";");
			}
			log.info(user + "_" + corp + "  Getting restore key information.");
			httpConnection.setRequestProperty("Cookie", tempCookie.toString());
			HttpURLConnection conn = (HttpURLConnection) httpConnection;
			// Redirects are not followed, so a 302 reaches getResponseCode below instead of being
			// followed.
			conn.setInstanceFollowRedirects(false);
			DataInputStream in = new DataInputStream(httpConnection.getInputStream());
			FileOutputStream filestream = null;
			try {

			StringBuffer tmpFile = new StringBuffer();
			File tmp1 = File.createTempFile(tmpFile.append(model.userDir).append("ServerList").toString(), ".tmp");
			filestream = new FileOutputStream(tmp1);

			int read = 0;
			byte[] b1 = new byte[1024];
			// copy the server response into the temporary file
			while ((read = in.read(b1)) != -1) {
				filestream.write(b1, 0, read);
			}
			} finally {
				try {
					in.close();
				} finally {
					if (filestream != null)
						filestream.close();
				}
			}

			try {
				int servletReturnCode = conn.getResponseCode();
				if (servletReturnCode == 302) {
					log.info(user + "_" + corp + "  Session timeout.");
					Dialog.message(19);
					System.exit(0);
				}
				log.info(user + "_" + corp + "  Getting restore keys object  successfully.");
			} catch (Exception e) {
				log.error(user + "_" + corp + "  Problem in getting response in keyManagement." + e);
			}

		}

		catch (Exception ex) {
			log.error("Problem connecting to server." + ex);
			Dialog.message(16);
		}
	}

	/**
	 * Only direct entries are deleted and the result of each delete is ignored, so a non-empty
	 * subdirectory remains. listFiles returns null when the path is not a readable directory,
	 * which ends the method with nothing deleted.
	 */
	public void deleteAllFiles(String userdir) {
		File dir =new File(userdir);
		File[] files=dir.listFiles();
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++) {
			if (files[i].exists())
			files[i].delete();
		}
	}

}
