package com.tortetec.safelyaway2;

import java.io.File;

// SKELETON: to be written (upload of a chosen log report)
public class ManualLogEmail
{
	public ManualLogEmail(MainUI mainUI)
	{
	}

	public int UploadSendToServer(File logFile)
	{
		return 1;
	}
}
