package com.tortetec.safelyaway2;

// SKELETON: to be written (upload of the delta package)
public class FileUploadThread1
{
	public FileUploadThread1(BackupGUI gui)
	{
	}

	public int UploadSendToServer()
	{
		return 2;
	}
}
