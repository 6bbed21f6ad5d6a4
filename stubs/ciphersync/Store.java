package ciphersync;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in for the state of the backup server (its database and file store): corporations,
 * users with their password hashes, PEP and file keys, the backed-up files with their versions,
 * and the sessions. The whole state is kept in memory and written to <dataDir>/state.ser after
 * every request; the payload of each stored version lives in <dataDir>/files/<fileid>.dat.
 * Key material is opaque here: the client encrypts it, the server only stores it.
 */
final class Store implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** A corporation; its id is the corpId cookie and the name of its key files. */
	static final class Corp implements Serializable
	{
		private static final long serialVersionUID = 1L;
		String id, name, dirStatus = "N", status = "Subscriber", expiry = "";
		byte[] pubKey;
		long subscribed;
		String[] address = { "", "", "", "", "" };	// addr1, addr2, addr3, postcode, country
	}

	/** A user; the name is the login name and the userId cookie, unique over all corporations. */
	static final class User implements Serializable
	{
		private static final long serialVersionUID = 1L;
		String name, corp, role = "user", hash, status = "Active", activity = "I", lastAddr;
		byte[] pep;
		long allocated;
		int versions;
		String[] profile = { "", "", "", "", "", "", "", "" };	// first, last, email, addr1..3, postcode, country
		TreeMap<String, byte[]> keys = new TreeMap<String, byte[]>();	// "<n>.ser" -> PBE-encrypted SecretKey
		TreeMap<String, RFile> files = new TreeMap<String, RFile>();	// remote path -> file
		TreeSet<String> markers = new TreeSet<String>();	// empty-folder markers (...\sysogrus*)
		byte[] serverList;
	}

	/** A backed-up file; versions newest first. */
	static final class RFile implements Serializable
	{
		private static final long serialVersionUID = 1L;
		String path;
		ArrayList<Ver> versions = new ArrayList<Ver>();
	}

	/** One stored version: what the delta said about it, its key name and its block lengths. */
	static final class Ver implements Serializable
	{
		private static final long serialVersionUID = 1L;
		long id, size, date, blklen;
		String sig, compress, encrypt, checksum, key;
		long[] lengths;

		long payload()
		{
			long n = 0;
			for (int i = 0; i < lengths.length; i++)
				n += lengths[i];
			return n;
		}
	}

	static final class Session implements Serializable
	{
		private static final long serialVersionUID = 1L;
		String token, user;
		long lastSeen;
		String checksum;	// Adler32 announced by deltachecksum.htm
		byte[] skep;	// SKEP.ser sent by key.htm
		int fileCount, lastStatus;
		transient ByteArrayOutputStream pending;	// upload received so far (backup.htm/backup1.htm)
	}

	TreeMap<String, Corp> corps = new TreeMap<String, Corp>();
	TreeMap<String, User> users = new TreeMap<String, User>();
	HashMap<String, Session> sessions = new HashMap<String, Session>();
	long nextId = 1;
	int defaultVersions = 3;
	transient File dir;
	transient long sessionTimeout;

	/** Loads the state of dataDir, or seeds a new one from the classpath file ciphersync/seed.properties. */
	static Store open(File dataDir, long sessionTimeoutMillis) throws Exception
	{
		Store s;
		File state = new File(dataDir, "state.ser");
		if (state.exists()) {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(state));
			try {
				s = (Store) in.readObject();
			} finally {
				in.close();
			}
		} else {
			s = new Store();
			Properties seed = new Properties();
			InputStream in = Store.class.getResourceAsStream("seed.properties");
			if (in != null) {
				seed.load(in);
				in.close();
			}
			s.seed(seed);
		}
		s.dir = dataDir;
		s.sessionTimeout = sessionTimeoutMillis;
		new File(dataDir, "files").mkdirs();
		s.save();
		return s;
	}

	private void seed(Properties p)
	{
		defaultVersions = Integer.parseInt(p.getProperty("versions", "3"));
		for (String id : list(p.getProperty("corps", ""))) {
			Corp c = new Corp();
			c.id = id;
			c.name = p.getProperty("corp." + id + ".name", id);
			c.subscribed = Long.parseLong(p.getProperty("corp." + id + ".subscribed", "0"));
			c.status = p.getProperty("corp." + id + ".status", "Subscriber");
			c.expiry = p.getProperty("corp." + id + ".expiry", "");
			corps.put(id, c);
		}
		for (String name : list(p.getProperty("users", ""))) {
			String k = "user." + name + ".";
			User u = newUser(name, p.getProperty(k + "corp"), Long.parseLong(p.getProperty(k + "allocated", "0")));
			u.role = p.getProperty(k + "role", "user");
			u.hash = Wire.md5(p.getProperty(k + "password", "backup").getBytes());
			u.profile[0] = p.getProperty(k + "first", "");
			u.profile[1] = p.getProperty(k + "last", "");
			u.profile[2] = p.getProperty(k + "email", "");
			u.profile[7] = p.getProperty(k + "country", "");
			users.put(name, u);
		}
	}

	private static String[] list(String s)
	{
		return s.trim().length() == 0 ? new String[0] : s.trim().split("\\s*,\\s*");
	}

	/** A new account: initial password "backup", active, the default number of versions. */
	User newUser(String name, String corp, long allocated)
	{
		User u = new User();
		u.name = name;
		u.corp = corp;
		u.allocated = allocated;
		u.hash = Wire.md5("backup".getBytes());
		u.versions = defaultVersions;
		return u;
	}

	synchronized void save() throws IOException
	{
		File tmp = new File(dir, "state.tmp");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
		try {
			out.writeObject(this);
		} finally {
			out.close();
		}
		Files.move(tmp.toPath(), new File(dir, "state.ser").toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	File dataFile(long id)
	{
		return new File(new File(dir, "files"), id + ".dat");
	}

	/** Bytes actually stored for the user: the payload files of all kept versions. */
	long occupied(User u)
	{
		long n = 0;
		for (RFile f : u.files.values())
			for (Ver v : f.versions)
				n += dataFile(v.id).length();
		return n;
	}

	Session newSession(User u)
	{
		byte[] b = new byte[16];
		new SecureRandom().nextBytes(b);
		Session s = new Session();
		s.token = new java.math.BigInteger(1, b).toString(16);
		s.user = u.name;
		s.lastSeen = System.currentTimeMillis();
		sessions.put(s.token, s);
		return s;
	}

	/** The live session of the token, refreshed; null if unknown or idle too long. */
	Session session(String token)
	{
		expireSessions();
		Session s = token == null ? null : sessions.get(token);
		if (s == null || !users.containsKey(s.user))
			return null;
		s.lastSeen = System.currentTimeMillis();
		return s;
	}

	void expireSessions()
	{
		long now = System.currentTimeMillis();
		for (Iterator<Session> i = sessions.values().iterator(); i.hasNext();)
			if (now - i.next().lastSeen > sessionTimeout)
				i.remove();
	}

	void endSessions(String user)
	{
		for (Iterator<Session> i = sessions.values().iterator(); i.hasNext();)
			if (i.next().user.equals(user))
				i.remove();
	}

	/** Finds a stored version by its file id. Returns {file, version} or null. */
	Object[] version(User u, long id)
	{
		for (RFile f : u.files.values())
			for (Ver v : f.versions)
				if (v.id == id)
					return new Object[] { f, v };
		return null;
	}

	void deleteVersion(RFile f, Ver v)
	{
		f.versions.remove(v);
		dataFile(v.id).delete();
	}

	void removeUser(User u)
	{
		for (RFile f : u.files.values())
			for (Ver v : f.versions)
				dataFile(v.id).delete();
		users.remove(u.name);
		endSessions(u.name);
	}

	/** The name under which a key is stored: an existing entry with the same bytes, or a new "<n>.ser". */
	String keyName(User u, byte[] key)
	{
		for (String name : u.keys.keySet())
			if (java.util.Arrays.equals(u.keys.get(name), key))
				return name;
		String name = (nextId++) + ".ser";
		u.keys.put(name, key);
		return name;
	}

	ArrayList<User> usersOf(String corp)
	{
		ArrayList<User> l = new ArrayList<User>();
		for (User u : users.values())
			if (u.corp.equals(corp))
				l.add(u);
		return l;
	}
}
