/*
 * Exchanges serialized Java objects with the server over HTTP, using session-cookie connections
 * from GetConnection. A 302 reply is treated as a session timeout: the read call shows message 19
 * and ends the process, while the update call shows it and returns false. Replies are read through
 * a stream that resolves only java.lang, java.util and java.math classes and primitive arrays.
 */
package com.tortetec.safelyaway2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Hashtable;

import org.apache.log4j.Category;

/**
 * GetDatabaseInfo.java This class communicates with the server
 */

public class GetDatabaseInfo
{
	Category log = Category.getInstance(ResetProgressMonitor.class.getName());

	ClientApplication model;
	GetConnection conn = new GetConnection();
	SessionInfo sessInfo;

	String userId = null;
	String corpId = null;

	public GetDatabaseInfo(SessionInfo sessInfo)
	{
		this.sessInfo = sessInfo;
	}

	/*
	 * This method returns the storage occupied and subscribed
	 */
	public Hashtable getStorageSubscribed()
	{
		URLConnection urlConnection = null;
		HttpURLConnection httpUrlConnection = null;
		Hashtable hashtable = null;
		try
		{
			// GetConnection swallows its own failures, so a null may come back here. The call on
			// it in the next block then throws, is logged, and this method returns null.
			urlConnection = conn.getURLConnection(sessInfo, model.GetStorage_URL);
			httpUrlConnection = (HttpURLConnection) urlConnection;
		}
		catch(Exception ex)
		{
			log.error(model.userId + "_" + model.corpId + "  Problem getting connection." + ex);
			return null;
		}
		try
		{
			// Asking for the response code sends the request. The 302 check must come before
			// reading the body, because the timeout path ends the process.
			if(httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP)
			{
				log.error(model.userId + "_" + model.corpId + "  Session timeout.");
				Dialog.message(19);
				System.exit(0);
			}
			// Get the response
			ObjectInputStream ois = openResponseStream(urlConnection.getInputStream());
			hashtable = (Hashtable) ois.readObject();
		}
		catch(Exception ex)
		{
			log.error(model.userId + "_" + model.corpId + "  Problem getting response." + ex);
			return null;
		}
		return hashtable;
	}

	/*
	 * Reads responses made of standard library collections and values only
	 */
	private ObjectInputStream openResponseStream(InputStream in) throws IOException
	{
		return new ObjectInputStream(in)
		{
			// Array prefixes are stripped before the check. "[[I" reduces to "I", length 1, so
			// primitive arrays pass. "[Ljava.lang.String;" reduces to "java.lang.String" and
			// passes. "com.x.Y" fails the prefix test and is rejected before its class is loaded.
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				String name = desc.getName();
				String element = name;
				while(element.startsWith("["))
					element = element.substring(1);
				if(name.startsWith("[") && element.length() == 1)
					return super.resolveClass(desc);
				if(element.startsWith("L") && element.endsWith(";"))
					element = element.substring(1, element.length() - 1);
				if(!(element.startsWith("java.lang.") || element.startsWith("java.util.") || element.startsWith("java.math.")))
					throw new InvalidClassException(name, "Unexpected class in response");
				return super.resolveClass(desc);
			}

			// Proxy classes are refused whatever interfaces they name.
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
			{
				throw new InvalidClassException("Unexpected proxy class in response");
			}
		};
	}

	public boolean updateStorageOccupied(String s)
	{
		URLConnection urlConnection = null;
		HttpURLConnection httpUrlConnection = null;
		try
		{
			urlConnection = conn.getURLConnection(sessInfo, model.UpdateStorage_URL);
			httpUrlConnection = (HttpURLConnection) urlConnection;
		}
		catch(Exception ex)
		{
			// Execution continues after a failed connection. The next block's use of the null then
			// throws, and the method returns false.
			log.error(model.userId + "_" + model.corpId + "  Problem getting connection." + ex);
		}
		try
		{
			// The body must be fully written and the stream closed before getResponseCode, because
			// reading the status commits the request.
			ObjectOutputStream oos = new ObjectOutputStream(urlConnection.getOutputStream());
			oos.writeObject(s);
			oos.flush();
			oos.close();
			if(httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP)
			{
				log.error(model.userId + "_" + model.corpId + "  Session timeout.");
				Dialog.message(19);
				return false;
			}
			// Any status other than 200 or 302 falls through to the final false.
			if(httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
				return true;
		}
		catch(Exception ex)
		{
			log.error(model.userId + "_" + model.corpId + "  Problem getting response." + ex);
			return false;
		}
		return false;
	}
}
