/*
 * Holds the inputs for uploading one file: the file, its target URL, the session, a progress bar
 * and the backup window, with the file's length read once when the object is built.
 */
package com.tortetec.safelyaway2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.Socket;

import javax.swing.JProgressBar;

import org.apache.log4j.Category;

public class PostXml {
	Category log = Category.getInstance(Combine.class.getName());
	private File file;
	private String uploadUrl;
	public ClientApplication model;
	GetConnection conn = new GetConnection();
	public Dialog dl;
	private long fileLength;
	public SessionInfo sess1;
	public Socket sock = null;
	public DataOutputStream dataout = null;
	public DataInputStream datain = null;
	public JProgressBar progress;
	BackupGUI backupGui;
	
	public PostXml(File f, String url, SessionInfo s,JProgressBar p,BackupGUI ui){
		file=f;
		uploadUrl=url;
		sess1 = s;
		progress=p;
		log.debug("in FileUploadThread file : "+file+"  upload url :"+uploadUrl);
		fileLength=0;
		// File.length() gives 0 for a file that does not exist, so fileLength stays 0 in that
		// case.
		fileLength=file.length();
		backupGui = ui;
	}
}
