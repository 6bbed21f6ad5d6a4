package com.tortetec.safelyaway2;

import java.util.Properties;

import javax.swing.JFrame;

// SKELETON: to be written (login window)
public class Login extends JFrame
{
	static String ipAddress;
	static String ipAddress1;
	static Properties cipherprop;
	static boolean Applets_;
	static String lastLoginStatus;

	public Login()
	{
	}

	public Login(String password)
	{
	}

	static void displayError(String message, String title)
	{
	}
}
