package ciphersync;

import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

/**
 * Stand-in for part of the backup server (see ReplacementServer).
 * Login and session endpoints.
 *
 * login.htm (no session) - request J-OOS String user, String password (plain), String product.
 *   200 with one header "Set-cookie: userId=<user>,corpId=<corp>,sessionId=<token>,lastLoginStatus=<same|changed>"
 *   ("changed" when the last login came from another address). The JDK server writes the header
 *   name as "Set-cookie": find it case-insensitively (getHeaderField("Set-Cookie") or equalsIgnoreCase),
 *   split the value on "," and each part at the first "=". All later calls send the cookies back.
 *   A new login ends the user's older sessions. Failures answer the code only, no body:
 *   401 unknown user or wrong password, 412 user suspended, 417 corporate account expired.
 * corpname.htm - J-OOS Hashtable {channel, role ("admin"|"user"), username, dirStatus (Y|N), remoteaddr}.
 * keepalive.htm - 200, refreshes the session. killsession.htm - ends it; J-OOS writeBoolean(true).
 * updatestatus.htm - J-OOS String letter, stored as the user's activity status.
 * loginupdatestatus.htm (no session) - J-OOS "I", userId, letter; same for that user.
 * ActiveSessions (GET, no session) - plain text, the number of live sessions on its last line.
 * newclientfile.htm - J-OOS String decimal MD5 of the client's backup.lib; RAW-INT 0 when it is the
 *   same as the file of the setting ciphersync.clientLib (or none is set), else RAW-INT file length,
 *   LP-STR decimal MD5 of the file, RAW-TAIL the file.
 * Any call with a missing, unknown or idle (ciphersync.sessionMinutes) session gets a bare 302.
 */
final class SessionEndpoints
{
	static void register(ReplacementServer s)
	{
		s.on("login.htm", false, SessionEndpoints::login);
		s.on("corpname.htm", true, c -> {
			Hashtable<String, String> h = new Hashtable<String, String>();
			h.put("channel", c.corp().name);
			h.put("role", c.user.role);
			h.put("username", c.user.name);
			h.put("dirStatus", c.corp().dirStatus);
			h.put("remoteaddr", c.ex.getRemoteAddress().getAddress().getHostAddress());
			c.reply(Wire.joos(out -> out.writeObject(h)));
		});
		s.on("keepalive.htm", true, c -> c.reply(200));
		s.on("killsession.htm", true, c -> {
			c.store.sessions.remove(c.session.token);
			c.reply(Wire.joos(out -> out.writeBoolean(true)));
		});
		s.on("updatestatus.htm", true, c -> c.user.activity = (String) c.objects().readObject());
		s.on("loginupdatestatus.htm", false, c -> {
			ObjectInputStream in = c.objects();
			in.readObject();
			Store.User u = c.store.users.get((String) in.readObject());
			String letter = (String) in.readObject();
			if (u != null)
				u.activity = letter;
		});
		s.on("newclientfile.htm", true, c -> {
			String sign = (String) c.objects().readObject();
			File lib = new File(System.getProperty("ciphersync.clientLib", ""));
			byte[] b = lib.isFile() ? Files.readAllBytes(lib.toPath()) : new byte[0];
			Wire.Out out = new Wire.Out();
			if (b.length == 0 || Wire.md5(b).equals(sign))
				out.i(0);
			else {
				out.i(b.length).lp(Wire.md5(b));
				out.write(b);
			}
			c.reply(out.bytes());
		});
		s.on("ActiveSessions", false, c -> {
			c.store.expireSessions();
			c.reply((c.store.sessions.size() + "\n").getBytes("ISO8859-1"));
		});
	}

	private static void login(Call c) throws Exception
	{
		ObjectInputStream in = c.objects();
		Store.User u = c.store.users.get((String) in.readObject());
		String password = (String) in.readObject();
		if (u == null || !u.hash.equals(Wire.md5(password.getBytes()))) {
			c.reply(401);
			return;
		}
		if ("Suspend".equals(u.status)) {
			c.reply(412);
			return;
		}
		Store.Corp corp = c.store.corps.get(u.corp);
		if (corp == null || expired(corp.expiry)) {
			c.reply(417);
			return;
		}
		String addr = c.ex.getRemoteAddress().getAddress().getHostAddress();
		String last = u.lastAddr == null || u.lastAddr.equals(addr) ? "same" : "changed";
		u.lastAddr = addr;
		c.store.endSessions(u.name);
		Store.Session s = c.store.newSession(u);
		c.ex.getResponseHeaders().add("Set-Cookie", "userId=" + u.name + ",corpId=" + u.corp + ",sessionId=" + s.token
				+ ",lastLoginStatus=" + last);
		c.reply(200);
	}

	/** An expiry date dd/MM/yyyy that has passed; an empty or unreadable one never expires. */
	private static boolean expired(String expiry)
	{
		try {
			return new SimpleDateFormat("dd/MM/yyyy").parse(expiry).getTime() + 86400000L < System.currentTimeMillis();
		} catch (Exception e) {
			return false;
		}
	}
}
