package ciphersync;

import java.io.DataInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Stand-in for part of the backup server (see ReplacementServer).
 * Corporate key pair, PEP and password endpoints. All key material is opaque bytes here.
 *
 * createcorpdir.htm - J-OOS corpId, userId; 200 and the corporation's dirStatus becomes "Y" (304: no such corporation).
 * pubkey.htm - LP-STR corpId, LP-STR userId, RAW-TAIL serialized public key: stored for that corporation.
 * sendpwdencpubkey.htm - J-OOS sign, corpId ("" = caller's), userName, TreeMap{"PEP.ser" -> bytes};
 *   200 stored as that user's PEP, 415 when the user is unknown or sign is not the decimal MD5 of the bytes.
 * sendpubkey.htm - J-OOS sign, TreeMap{"PEP.ser"}; the caller's PEP; 200 / 415.
 * getpubkey.htm - RAW-TAIL the caller's corporation public key (empty if none yet).
 * checkpassword.htm - J-OOS md5; 200 if it is the caller's hash, else 407.
 * changepassword.htm - J-OOS md5Old, md5New; 407 wrong old hash, 409 empty new hash, else 200.
 * checkkeys.htm - J-OOS user ("" = caller); J-OOS writeInt(number of stored file keys).
 * getchangekeys.htm - J-OOS user; RAW-INT 0, or RAW-INT progress total, RAW-INT 16, MD5 digest of
 *   the rest, RAW-TAIL serialized TreeMap<String,byte[]> key name ("<n>.ser") -> PBE-encrypted key.
 * sendchangedkeys.htm - RAW-INT 16, MD5, serialized ArrayList[TreeMap keys, String user ("" = caller)];
 *   the named keys are replaced; 417 on a bad digest or unknown user.
 * getpepkey.htm - J-OOS user; RAW-TAIL that user's PEP.  md5pwd.htm - LP-STR user; LP-STR that user's hash.
 * resetpwd.htm - J-OOS user; that user's password becomes "backup".
 * Users named by an admin must belong to the caller's corporation.
 */
final class KeyEndpoints
{
	static void register(ReplacementServer s)
	{
		s.on("createcorpdir.htm", true, c -> {
			Store.Corp corp = c.store.corps.get((String) c.objects().readObject());
			if (corp == null) {
				c.reply(304);
				return;
			}
			corp.dirStatus = "Y";
		});
		s.on("pubkey.htm", true, c -> {
			DataInputStream in = c.data();
			Store.Corp corp = c.store.corps.get(Wire.lp(in));
			Wire.lp(in);
			if (corp != null)
				corp.pubKey = Wire.tail(in);
		});
		s.on("sendpwdencpubkey.htm", true, c -> {
			ObjectInputStream in = c.objects();
			String sign = (String) in.readObject();
			String corpId = (String) in.readObject();
			Store.User u = c.store.users.get((String) in.readObject());
			byte[] pep = pep(sign, in.readObject());
			if (u == null || pep == null || !u.corp.equals(corpId.length() == 0 ? c.user.corp : corpId)) {
				c.reply(415);
				return;
			}
			u.pep = pep;
		});
		s.on("sendpubkey.htm", true, c -> {
			ObjectInputStream in = c.objects();
			byte[] pep = pep((String) in.readObject(), in.readObject());
			if (pep == null) {
				c.reply(415);
				return;
			}
			c.user.pep = pep;
		});
		s.on("getpubkey.htm", true, c -> c.reply(c.corp().pubKey == null ? new byte[0] : c.corp().pubKey));
		s.on("checkpassword.htm", true, c -> {
			if (!c.user.hash.equals(c.objects().readObject()))
				c.reply(407);
		});
		s.on("changepassword.htm", true, c -> {
			ObjectInputStream in = c.objects();
			String old = (String) in.readObject();
			String neu = (String) in.readObject();
			if (!c.user.hash.equals(old))
				c.reply(407);
			else if (neu == null || neu.length() == 0)
				c.reply(409);
			else
				c.user.hash = neu;
		});
		s.on("checkkeys.htm", true, c -> {
			Store.User u = c.member((String) c.objects().readObject());
			c.reply(Wire.joos(out -> out.writeInt(u == null ? 0 : u.keys.size())));
		});
		s.on("getchangekeys.htm", true, c -> {
			Store.User u = c.member((String) c.objects().readObject());
			c.reply(keyReply(u == null ? new TreeMap<String, byte[]>() : u.keys, false));
		});
		s.on("sendchangedkeys.htm", true, KeyEndpoints::sendChangedKeys);
		s.on("getpepkey.htm", true, c -> {
			Store.User u = c.member((String) c.objects().readObject());
			c.reply(u == null || u.pep == null ? new byte[0] : u.pep);
		});
		s.on("md5pwd.htm", true, c -> {
			Store.User u = c.member(Wire.lp(c.data()));
			c.reply(new Wire.Out().lp(u == null ? "" : u.hash).bytes());
		});
		s.on("resetpwd.htm", true, c -> {
			Store.User u = c.member((String) c.objects().readObject());
			if (u != null)
				u.hash = Wire.md5("backup".getBytes());
		});
	}

	/** The PEP bytes of a {"PEP.ser" -> bytes} map whose decimal MD5 is sign, else null. */
	private static byte[] pep(String sign, Object map)
	{
		byte[] b = map instanceof TreeMap ? (byte[]) ((TreeMap<?, ?>) map).get("PEP.ser") : null;
		return b != null && Wire.md5(b).equals(sign) ? b : null;
	}

	/**
	 * The framing of getchangekeys.htm and restorekey.htm for a map of keys. The total is what the
	 * caller's progress bar counts: 1024-byte reads for getchangekeys, bytes for restorekey.
	 */
	static byte[] keyReply(TreeMap<String, byte[]> keys, boolean inBytes) throws Exception
	{
		Wire.Out out = new Wire.Out();
		if (keys.isEmpty())
			return out.i(0).bytes();
		byte[] map = Wire.joos(o -> o.writeObject(keys));
		out.i(inBytes ? map.length : map.length / 1024 + 1).i(16).write(Wire.md5raw(map));
		out.write(map);
		return out.bytes();
	}

	@SuppressWarnings("unchecked")
	private static void sendChangedKeys(Call c) throws Exception
	{
		DataInputStream in = c.data();
		byte[] digest = new byte[in.readInt()];
		in.readFully(digest);
		byte[] rest = Wire.tail(in);
		if (!java.util.Arrays.equals(digest, Wire.md5raw(rest))) {
			c.reply(417);
			return;
		}
		ArrayList<Object> l = (ArrayList<Object>) Wire.objects(rest).readObject();
		Store.User u = c.member((String) l.get(1));
		if (u == null) {
			c.reply(417);
			return;
		}
		for (java.util.Map.Entry<String, byte[]> e : ((TreeMap<String, byte[]>) l.get(0)).entrySet())
			if (u.keys.containsKey(e.getKey()))
				u.keys.put(e.getKey(), e.getValue());
	}
}
