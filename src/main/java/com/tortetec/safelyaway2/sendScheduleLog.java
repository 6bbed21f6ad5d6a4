package com.tortetec.safelyaway2;

import java.io.File;

// SKELETON: to be written (upload of the schedule log)
public class sendScheduleLog
{
	public sendScheduleLog(MainUI mainUI)
	{
	}

	public int UploadSendToServer(File logFile)
	{
		return 1;
	}
}
