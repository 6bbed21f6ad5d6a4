package ciphersync;

import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Stand-in for part of the backup server (see ReplacementServer).
 * User and corporate administration. Byte amounts travel as decimal strings.
 *
 * createuser.htm - J-OOS 10 Strings: user, first, last, email, quota bytes, 4 spare, country.
 *   305 user exists, 414 quota exceeds the corporation's unallocated space, 304 bad name/quota.
 *   The new user is active with password "backup" in the caller's corporation.
 * createcorpuser.htm - J-OOS 12 Strings: admin user, corpId, corporate name, email, quota bytes,
 *   addr1..3, postcode, country, expiry dd/MM/yyyy, Trial|Subscriber. 411 corpId exists, 304 bad
 *   input or user exists. Creates the corporation (subscription = quota, dirStatus "N") and its admin.
 * getusers.htm (RAW-INT 1) and usersbystatus.htm (LP-STR Active|Suspend) - RAW-INT n, n x LP-STR names
 *   of the caller's corporation (the caller included when it matches).
 * changeuserstatus.htm - J-OOS user, Active|Suspend; 304 unknown user/status, 305 the caller himself.
 * deleteuser.htm - J-OOS user; 412 for the caller himself or a user of another corporation.
 * userspacelist.htm - RAW-INT n, n x (LP-STR user, LP-STR allocated bytes).
 * storageinfo.htm - LP-STR corpId ("" = caller's); J-OOS Hashtable {subscribedspace, usedspace = sum of allocations}.
 * allocatespace.htm - J-OOS user, bytes; 304 unknown user/bad amount, 305 over the subscription.
 * adminreport.htm - LP-STR corpId; RAW-INT n, n x LP-STR (user, allocated, used = bytes stored, status).
 * getcorporates.htm - RAW-INT n, n x LP-STR all corporate ids.
 * getpepdelcorp.htm - J-OOS corpId; RAW-TAIL the caller's own PEP (the client checks it decrypts to
 *   the caller's password with the private key chosen). md5pwdDelCorp.htm - LP-STR corpId; LP-STR the caller's hash.
 * deletecorp.htm - J-OOS corpId; 412 for the caller's own or an unknown corporation; removes it with its users and data.
 *
 * Before login (KeyOperations, for ResetAdminPassword) getpepkey, checkpassword, checkkeys,
 * getchangekeys, sendchangedkeys, getpubkey, sendpubkey and resetpwd answer without a session as
 * to the corporation's admin (keyCaller): Cookie corpId=<id> names the corporation, and
 * md5pwd=<hash> must be the admin's password hash (which the client learns by decrypting the
 * admin's PEP with the corporation's private key) for all but getpepkey.htm.
 */
final class AdminEndpoints
{
	static void register(ReplacementServer s)
	{
		s.on("createuser.htm", true, AdminEndpoints::createUser);
		s.on("createcorpuser.htm", true, AdminEndpoints::createCorpUser);
		s.on("getusers.htm", true, c -> c.reply(names(c.store.usersOf(c.user.corp))));
		s.on("usersbystatus.htm", true, c -> {
			String status = Wire.lp(c.data());
			ArrayList<Store.User> l = new ArrayList<Store.User>();
			for (Store.User u : c.store.usersOf(c.user.corp))
				if (u.status.equals(status))
					l.add(u);
			c.reply(names(l));
		});
		s.on("changeuserstatus.htm", true, c -> {
			ObjectInputStream in = c.objects();
			Store.User u = c.member((String) in.readObject());
			String status = (String) in.readObject();
			if (u == null || !(status.equals("Active") || status.equals("Suspend")))
				c.reply(304);
			else if (u == c.user)
				c.reply(305);
			else {
				u.status = status;
				if (status.equals("Suspend"))
					c.store.endSessions(u.name);
			}
		});
		s.on("deleteuser.htm", true, c -> {
			Store.User u = c.member((String) c.objects().readObject());
			if (u == null || u == c.user)
				c.reply(412);
			else
				c.store.removeUser(u);
		});
		s.on("userspacelist.htm", true, c -> {
			ArrayList<Store.User> l = c.store.usersOf(c.user.corp);
			Wire.Out out = new Wire.Out().i(l.size());
			for (Store.User u : l)
				out.lp(u.name).lp(String.valueOf(u.allocated));
			c.reply(out.bytes());
		});
		s.on("storageinfo.htm", true, c -> {
			Store.Corp corp = corp(c, Wire.lp(c.data()));
			Hashtable<String, String> h = new Hashtable<String, String>();
			h.put("subscribedspace", String.valueOf(corp == null ? 0 : corp.subscribed));
			h.put("usedspace", String.valueOf(corp == null ? 0 : allocated(c.store, corp.id)));
			c.reply(Wire.joos(out -> out.writeObject(h)));
		});
		s.on("allocatespace.htm", true, c -> {
			ObjectInputStream in = c.objects();
			Store.User u = c.member((String) in.readObject());
			long bytes = amount((String) in.readObject());
			if (u == null || bytes < 0)
				c.reply(304);
			else if (allocated(c.store, u.corp) - u.allocated + bytes > c.corp().subscribed)
				c.reply(305);
			else
				u.allocated = bytes;
		});
		s.on("adminreport.htm", true, c -> {
			Store.Corp corp = corp(c, Wire.lp(c.data()));
			ArrayList<Store.User> l = corp == null ? new ArrayList<Store.User>() : c.store.usersOf(corp.id);
			Wire.Out out = new Wire.Out().i(l.size());
			for (Store.User u : l)
				out.lp(u.name).lp(String.valueOf(u.allocated)).lp(String.valueOf(c.store.occupied(u))).lp(u.status);
			c.reply(out.bytes());
		});
		s.on("getcorporates.htm", true, c -> {
			Wire.Out out = new Wire.Out().i(c.store.corps.size());
			for (String id : c.store.corps.keySet())
				out.lp(id);
			c.reply(out.bytes());
		});
		s.on("getpepdelcorp.htm", true, c -> c.reply(c.user.pep == null ? new byte[0] : c.user.pep));
		s.on("md5pwdDelCorp.htm", true, c -> c.reply(new Wire.Out().lp(c.user.hash).bytes()));
		s.on("deletecorp.htm", true, c -> {
			Store.Corp corp = c.store.corps.get((String) c.objects().readObject());
			if (corp == null || corp.id.equals(c.user.corp)) {
				c.reply(412);
				return;
			}
			for (Store.User u : c.store.usersOf(corp.id))
				c.store.removeUser(u);
			c.store.corps.remove(corp.id);
		});
	}

	private static final java.util.List<String> KEY_CALLS = java.util.Arrays.asList("checkpassword.htm", "checkkeys.htm",
			"getchangekeys.htm", "sendchangedkeys.htm", "getpubkey.htm", "sendpubkey.htm", "resetpwd.htm");

	/** The admin of the corpId cookie, for a key call without a session (see above); else null. */
	static Store.User keyCaller(Call c, String path)
	{
		String name = path.substring(path.lastIndexOf('/') + 1);
		String hash = ReplacementServer.cookie(c.ex, "md5pwd");
		for (Store.User u : c.store.usersOf(String.valueOf(ReplacementServer.cookie(c.ex, "corpId"))))
			if (u.role.equals("admin") && (name.equals("getpepkey.htm") || KEY_CALLS.contains(name) && u.hash.equals(hash)))
				return u;
		return null;
	}

	private static void createUser(Call c) throws Exception
	{
		String[] f = strings(c.objects(), 10);
		long quota = amount(f[4]);
		if (!validName(f[0]) || quota < 0)
			c.reply(304);
		else if (c.store.users.containsKey(f[0]))
			c.reply(305);
		else if (allocated(c.store, c.user.corp) + quota > c.corp().subscribed)
			c.reply(414);
		else {
			Store.User u = c.store.newUser(f[0], c.user.corp, quota);
			u.profile = new String[] { f[1], f[2], f[3], f[5], f[6], f[7], f[8], f[9] };
			c.store.users.put(u.name, u);
		}
	}

	private static void createCorpUser(Call c) throws Exception
	{
		String[] f = strings(c.objects(), 12);
		long quota = amount(f[4]);
		if (c.store.corps.containsKey(f[1]))
			c.reply(411);
		else if (!validName(f[0]) || !validName(f[1]) || quota < 0 || c.store.users.containsKey(f[0]))
			c.reply(304);
		else {
			Store.Corp corp = new Store.Corp();
			corp.id = f[1];
			corp.name = f[2];
			corp.subscribed = quota;
			corp.address = new String[] { f[5], f[6], f[7], f[8], f[9] };
			corp.expiry = f[10];
			corp.status = f[11];
			c.store.corps.put(corp.id, corp);
			Store.User u = c.store.newUser(f[0], corp.id, 0);
			u.role = "admin";
			u.profile = new String[] { "", "", f[3], f[5], f[6], f[7], f[8], f[9] };
			c.store.users.put(u.name, u);
		}
	}

	private static String[] strings(ObjectInputStream in, int n) throws Exception
	{
		String[] f = new String[n];
		for (int i = 0; i < n; i++)
			f[i] = ((String) in.readObject()).trim();
		return f;
	}

	private static byte[] names(ArrayList<Store.User> l) throws Exception
	{
		Wire.Out out = new Wire.Out().i(l.size());
		for (Store.User u : l)
			out.lp(u.name);
		return out.bytes();
	}

	/** The corporation named in a report request; "" or "fromAdmin" = the caller's. */
	private static Store.Corp corp(Call c, String id)
	{
		return c.store.corps.get(id.length() == 0 || id.equals("fromAdmin") ? c.user.corp : id);
	}

	static long allocated(Store store, String corp)
	{
		long n = 0;
		for (Store.User u : store.usersOf(corp))
			n += u.allocated;
		return n;
	}

	/** A decimal byte amount ("52428800" or "1572864.0"), or -1. */
	private static long amount(String s)
	{
		try {
			long v = new BigDecimal(s.trim()).toBigInteger().longValueExact();
			return v < 0 ? -1 : v;
		} catch (Exception e) {
			return -1;
		}
	}

	/** Names become cookie values and local folder names on the client. */
	static boolean validName(String s)
	{
		return s.length() > 0 && s.matches("[^\\s;,=/\\\\:*?\"<>|]+");
	}
}
