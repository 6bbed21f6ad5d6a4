package com.tortetec.safelyaway2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.apache.log4j.Category;

/**
 * Uploads the main delta file of one backup package. The key file SKEP.ser goes to Key_URL first
 * (the server keeps it for the full versions of the session) and the number of selected files to
 * BK_FILE_COUNT_URL; then delta.xml is posted to Upload_URL, which answers the status Upload
 * expects: 1 stored, 2 failed, 3 not stored for lack of storage. If the connection is lost during
 * the upload and Auto Reconnect is on, it waits for the server (connLost); then
 * reconnectfilelength_URL tells how much of the upload the server holds and the rest goes to
 * BKReconnect_URL, or, when it holds none, responsecode_URL gives the status of the upload.
 */
public class FileUploadThread1
{
	Category log = Category.getInstance(FileUploadThread1.class.getName());
	ClientApplication model;
	GetConnection conn = new GetConnection();
	BackupGUI gui;

	public FileUploadThread1(BackupGUI gui)
	{
		this.gui = gui;
	}

	public int UploadSendToServer()
	{
		SendToServer server = new SendToServer();
		if (new File(model.userDir + File.separator + "SKEP.ser").exists())
			server.sendKey(model.Key_URL, gui.sessInfo);
		server.sendValue(gui.selected.length, model.BK_FILE_COUNT_URL, gui.sessInfo);
		int status = 2;
		try {
			status = send(model.Upload_URL, 0);
		}
		catch (IOException e) {
			log.info(model.userId + "_" + model.corpId + "  Connection lost during upload. " + e);
			if (!gui.mainUI.autoReconnect)
				return 2;
			connLost wait = new connLost();
			wait.reconnect();
			wait.dispose();
			try {
				int received = ask(model.reconnectfilelength_URL);
				if (received > 0)
					status = send(model.BKReconnect_URL, received);
				else
					status = ask(model.responsecode_URL);
			}
			catch (IOException ex) {
				log.error(model.userId + "_" + model.corpId + "  Could not resume the upload. " + ex);
			}
		}
		log.info(model.userId + "_" + model.corpId + "  Upload status " + status);
		return (status == 1 || status == 3) ? status : 2;
	}

	/** Posts delta.xml from offset on; the reply is the status. */
	private int send(String url, long offset) throws IOException
	{
		File delta = model.mainDelta;
		HttpURLConnection huc = (HttpURLConnection) conn.getURLConnection(gui.sessInfo, url);
		huc.setFixedLengthStreamingMode(delta.length() - offset);
		gui.pb1.setVisible(true);
		gui.pb1.setMaximum((int) delta.length());
		gui.pb1.setValue((int) offset);
		FileInputStream in = new FileInputStream(delta);
		try {
			in.skip(offset);
			OutputStream out = huc.getOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) != -1;) {
				out.write(b, 0, n);
				offset += n;
				gui.pb1.setValue((int) offset);
			}
			out.close();
		}
		finally {
			in.close();
		}
		return status(huc);
	}

	/** Asks for a number: how much of the upload the server holds, or the upload's status. */
	private int ask(String url) throws IOException
	{
		HttpURLConnection huc = (HttpURLConnection) conn.getURLConnection(gui.sessInfo, url);
		ObjectOutputStream oos = new ObjectOutputStream(huc.getOutputStream());
		oos.writeInt(1);
		oos.close();
		return status(huc);
	}

	private int status(HttpURLConnection huc) throws IOException
	{
		if (huc.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
			log.info(model.userId + "_" + model.corpId + "  Session timeout.");
			Dialog.message(19);
			System.exit(0);
		}
		DataInputStream in = new DataInputStream(huc.getInputStream());
		int n = in.readInt();
		in.close();
		return n;
	}
}
