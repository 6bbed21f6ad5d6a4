package com.tortetec.safelyaway2;

/**
 * One cookie of the session: the name and value of a Set-Cookie header.
 */
public class CookiesInfo
{
	String cookieName;
	String cookieValue;

	public CookiesInfo()
	{
	}

	public CookiesInfo(String cookieName, String cookieValue)
	{
		this.cookieName = cookieName;
		this.cookieValue = cookieValue;
	}

	public String getCookieName()
	{
		return cookieName;
	}

	public String getCookieValue()
	{
		return cookieValue;
	}
}
