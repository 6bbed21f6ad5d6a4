/*
 * Opens a URLConnection set up for an uncached, keep-alive exchange that can both send and receive
 * a binary body. One overload also sends the session's cookies as a single Cookie header. Both
 * overloads catch any exception, log it and return whatever connection had been created before the
 * failure, or null if opening never succeeded.
 */
package com.tortetec.safelyaway2;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.log4j.Category;

/**
 * Opens URL connections to the server, optionally carrying the session cookies.
 */

public class GetConnection
{
	Category log = Category.getInstance(GetConnection.class.getName());

	public URLConnection getURLConnection(SessionInfo sessionInfo, String urlName)
	{	
		URLConnection urlConnection = null;
		try
		{
			URL url = new URL(urlName);
			urlConnection = url.openConnection();
			// Output must be enabled here so callers can later write a request body through
			// getOutputStream.
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("Connection","Keep-Alive");
			urlConnection.setRequestProperty("Content-Type","application/octet-stream");

			ArrayList arrList = sessionInfo.getArrList();
			CookiesInfo cookiesInfo = new CookiesInfo();
			StringBuffer tempBuf = new StringBuffer();
			String userId = "";
			String corpId = "";

			// Each cookie is appended as name=value followed by ";", so cookies userId=7 and
			// corpId=3 give "userId=7;corpId=3;". An empty list sends an empty Cookie value.
			for(int i = 0; i < arrList.size(); i++)
			{
				cookiesInfo = (CookiesInfo) arrList.get(i);
				if(cookiesInfo.getCookieName().equals("userId"))
					userId = cookiesInfo.getCookieValue();
				if(cookiesInfo.getCookieName().equals("corpId"))
					corpId = cookiesInfo.getCookieValue();
				tempBuf.append(cookiesInfo.getCookieName());
				tempBuf.append("="); 
				tempBuf.append(cookiesInfo.getCookieValue()+ ";");
			}
			// Request properties only take effect if set before the connection connects, so this
			// must stay ahead of any read or write by the caller.
			urlConnection.setRequestProperty("Cookie", tempBuf.toString());
		}
		catch(Exception ex)
		{
			log.error("Problem in getting urlconnection.");
		}
		return urlConnection;
	}

	public URLConnection getURLConnection(String urlName)
	{	
		URLConnection urlConnection = null;
		try
		{
			URL url = new URL(urlName);
			urlConnection = url.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("Connection","Keep-Alive");
			urlConnection.setRequestProperty("Content-Type","application/octet-stream");
		}
		catch(Exception ex)
		{
			log.error("Problem in getting urlconnection.");
		}
		return urlConnection;
	}
}
