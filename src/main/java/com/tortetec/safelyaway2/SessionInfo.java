package com.tortetec.safelyaway2;

import java.util.ArrayList;

/**
 * The login session: the cookies the server set at login (CookiesInfo, in the order received)
 * and the password the user logged in with.
 */
public class SessionInfo
{
	ArrayList arrList;
	String password;

	public SessionInfo(ArrayList arrList, String password)
	{
		this.arrList = arrList;
		this.password = password;
	}

	public ArrayList getArrList()
	{
		return arrList;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}
}
