package com.tortetec.safelyaway2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import org.apache.log4j.Category;

/**
 * Uploads a client log report to the server (logRetrive.htm) with the session cookies: the file
 * name as a length-prefixed string, then the file's bytes. The server answers an int, 0 when it
 * has stored the log.
 */
public class ManualLogEmail
{
	Category log = Category.getInstance(ManualLogEmail.class.getName());
	MainUI mainUI;
	String logUrl = ClientApplication.logRetrive_URL;

	public ManualLogEmail(MainUI mainUI)
	{
		this.mainUI = mainUI;
	}

	/**
	 * Returns 0 when the server stored the log, anything else when it did not.
	 */
	public int UploadSendToServer(File logFile)
	{
		int result = 1;
		try
		{
			GetConnection conn = new GetConnection();
			URLConnection connection = conn.getURLConnection(mainUI.sessInfo, logUrl);
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			DataOutputStream os = new DataOutputStream(connection.getOutputStream());
			byte name[] = logFile.getName().getBytes();
			os.writeInt(name.length);
			os.write(name, 0, name.length);
			FileInputStream fis = new FileInputStream(logFile);
			try
			{
				byte buffer[] = new byte[8192];
				int len;
				while ((len = fis.read(buffer)) != -1)
				{
					os.write(buffer, 0, len);
				}
			}
			finally
			{
				fis.close();
			}
			os.flush();
			if (httpConnection.getResponseCode() == 302)
			{
				log.info(mainUI.userId + "_" + mainUI.corpId + "  Session timeout.");
				Dialog.message(19);
				System.exit(0);
			}
			DataInputStream ds = new DataInputStream(connection.getInputStream());
			result = ds.readInt();
			log.info(mainUI.userId + "_" + mainUI.corpId + "  Log " + logFile.getName() + " sent, reply " + result);
		}
		catch (Exception e)
		{
			log.error(mainUI.userId + "_" + mainUI.corpId + "  Problem sending the log " + logFile + ": " + e);
		}
		return result;
	}
}
