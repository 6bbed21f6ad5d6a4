package com.tortetec.safelyaway2;

// SKELETON: to be written (feedback mail)
public class msgsendsample
{
	public msgsendsample()
	{
	}

	public void sendMail(String to, String from, String smtpHost)
	{
	}
}
