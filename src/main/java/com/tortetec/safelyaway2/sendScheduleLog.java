package com.tortetec.safelyaway2;

/**
 * Uploads the log of a scheduled backup (userDir/schedulebackup) the way ManualLogEmail uploads a
 * report, to scheduleLog.htm.
 */
public class sendScheduleLog extends ManualLogEmail
{
	public sendScheduleLog(MainUI mainUI)
	{
		super(mainUI);
		logUrl = ClientApplication.scheduleLog_URL;
	}
}
