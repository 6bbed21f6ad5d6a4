package ciphersync;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;

import com.sun.net.httpserver.HttpExchange;

/**
 * Part of the stand-in for the backup server (see ReplacementServer).
 * One request to an endpoint: its body, the caller's session and user, and the reply.
 * An endpoint that does not reply gets an empty 200.
 */
final class Call
{
	final HttpExchange ex;
	final Store store;
	final byte[] body;
	final boolean complete;	// false when the connection dropped before the whole body arrived
	Store.Session session;
	Store.User user;
	boolean replied;

	Call(HttpExchange ex, Store store, byte[] body, boolean complete)
	{
		this.ex = ex;
		this.store = store;
		this.body = body;
		this.complete = complete;
	}

	Store.Corp corp()
	{
		return store.corps.get(user.corp);
	}

	ObjectInputStream objects() throws IOException
	{
		return Wire.objects(body);
	}

	DataInputStream data()
	{
		return Wire.data(body);
	}

	/** A user of the caller's corporation by name ("" = the caller), or null. */
	Store.User member(String name)
	{
		if (name == null || name.length() == 0)
			return user;
		Store.User u = store.users.get(name);
		return u != null && u.corp.equals(user.corp) ? u : null;
	}

	void reply(int code) throws IOException
	{
		reply(code, new byte[0]);
	}

	void reply(byte[] b) throws IOException
	{
		reply(200, b);
	}

	/** Never sets a Location header: a bare 302 is how the client learns its session is gone. */
	void reply(int code, byte[] b) throws IOException
	{
		replied = true;
		if (b.length == 0) {
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}
}
