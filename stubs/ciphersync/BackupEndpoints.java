package ciphersync;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.zip.Adler32;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Stand-in for part of the backup server (see ReplacementServer).
 * Backup: storage figures, file keys and the upload of delta.xml.
 *
 * getstorage.htm (GET) - J-OOS Hashtable {subscribed = the user's allocation, occupied = bytes stored}.
 * updatestorage.htm - J-OOS String; 200 (occupied is counted from what is stored, the value is not used).
 * randomkey.htm - J-OOS remote path; J-OOS TreeMap {path -> key bytes of its current version} or null
 *   when the server holds no such file (the client then makes a full backup).
 * deltachecksum.htm - J-OOS String Adler32 (decimal) of the delta.xml that follows; kept for the session.
 * getversion.htm - J-OOS writeInt(1); J-OOS String number of versions kept per file.
 * setversion.htm - J-OOS String n >= 1; 200 and older versions beyond n are dropped now (304 bad n).
 * serverlistupdate.htm - RAW-TAIL the client's serverlist file, kept as is;
 * serverlisttmp.htm - RAW-TAIL what serverlistupdate.htm kept (empty if nothing);
 * serverlistsig.htm (GET) - J-OOS TreeMap<String,String> remote path -> <sig> of its current version.
 *
 * THE UPLOAD (FileUploadThread1, for each package), after deltachecksum.htm:
 *  1. key.htm - POST the raw bytes of <userDir>/SKEP.ser (SendToServer.sendKey(model.Key_URL, sess)).
 *     The server keeps it for the session and gives it to every full version stored in that session;
 *     send it before the first upload of each session (sending it before every upload is fine).
 *  2. bkFileCount.htm (optional) - J-OOS writeInt(files in the backup) (SendToServer.sendValue); kept for the session.
 *  3. backup.htm - POST body = the raw bytes of <userDir>/delta.xml, nothing else.
 *     Response 200, RAW-INT status: 1 stored; 2 failed (Adler32 differs from deltachecksum.htm,
 *     unreadable XML, a ref outside the previous version, a differential delta for a file the server
 *     does not hold, or a full version without key.htm in this session); 3 discard (the user's
 *     allocation would be exceeded). 302 = session gone. These are the 1/2/3 Upload.doit expects.
 *  Resuming after a dropped connection:
 *     backup2.htm - J-OOS writeInt(1); RAW-INT bytes of the cut-off upload the server holds (0 = none).
 *     backup1.htm - POST the rest of delta.xml from that offset; answered like backup.htm.
 *     responsecode.htm - J-OOS writeInt(1); RAW-INT status of the upload announced by the last
 *     deltachecksum.htm (0 = it has not finished).
 *
 * How delta.xml is stored: the root is <deltas> (several files) or one <delta>; per <delta path=
 * "URL-encoded remote path">: date, size, sig, compress, encrypt, blklen, CheckSum, then <delBlk
 * ref="-1">payload</delBlk> (literal) or <delBlk ref="K"/> (block K of the previous version).
 * The server resolves each ref against the newest stored version of that path, so every stored
 * version holds its complete list of block payloads (the trimmed text between the delBlk tags,
 * stored as bytes) and any kept version can be sent back whole by restore.htm. A delta with
 * encrypt "none" (Differencer) is differential: it keeps the key, compress and encrypt of the version
 * it was built on. Any other encrypt (CreateDelta: AES128) is a full version with the session's key.
 * The new version becomes the current one; versions beyond the user's count are dropped.
 */
final class BackupEndpoints
{
	static void register(ReplacementServer s)
	{
		s.on("getstorage.htm", true, c -> {
			Hashtable<String, String> h = new Hashtable<String, String>();
			h.put("subscribed", String.valueOf(c.user.allocated));
			h.put("occupied", String.valueOf(c.store.occupied(c.user)));
			c.reply(Wire.joos(out -> out.writeObject(h)));
		});
		s.on("updatestorage.htm", true, c -> c.objects().readObject());
		s.on("randomkey.htm", true, c -> {
			String path = (String) c.objects().readObject();
			Store.RFile f = c.user.files.get(TreeEndpoints.norm(path));
			byte[] key = f == null ? null : c.user.keys.get(f.versions.get(0).key);
			TreeMap<String, byte[]> m = new TreeMap<String, byte[]>();
			if (key != null)
				m.put(path, key);
			c.reply(Wire.joos(out -> out.writeObject(key == null ? null : m)));
		});
		s.on("deltachecksum.htm", true, c -> {
			c.session.checksum = (String) c.objects().readObject();
			c.session.lastStatus = 0;
		});
		s.on("getversion.htm", true, c -> c.reply(Wire.joos(out -> out.writeObject(String.valueOf(c.user.versions)))));
		s.on("setversion.htm", true, c -> {
			int n;
			try {
				n = Integer.parseInt(((String) c.objects().readObject()).trim());
			} catch (NumberFormatException e) {
				n = 0;
			}
			if (n < 1) {
				c.reply(304);
				return;
			}
			c.user.versions = n;
			for (Store.RFile f : c.user.files.values())
				while (f.versions.size() > n)
					c.store.deleteVersion(f, f.versions.get(n));
		});
		s.on("serverlistupdate.htm", true, c -> c.user.serverList = c.body);
		s.on("serverlisttmp.htm", true, c -> c.reply(c.user.serverList == null ? new byte[0] : c.user.serverList));
		s.on("serverlistsig.htm", true, c -> {
			TreeMap<String, String> m = new TreeMap<String, String>();
			for (Store.RFile f : c.user.files.values())
				m.put(f.path, f.versions.get(0).sig);
			c.reply(Wire.joos(out -> out.writeObject(m)));
		});
		s.on("bkFileCount.htm", true, c -> c.session.fileCount = c.objects().readInt());
		s.on("key.htm", true, c -> {
			if (c.body.length > 0)
				c.session.skep = c.body;
		});
		s.on("backup.htm", true, c -> upload(c, new byte[0]));
		s.on("backup1.htm", true, c -> upload(c, c.session.pending == null ? new byte[0] : c.session.pending.toByteArray()));
		s.on("backup2.htm", true, c -> c.reply(new Wire.Out().i(c.session.pending == null ? 0 : c.session.pending.size()).bytes()));
		s.on("responsecode.htm", true, c -> c.reply(new Wire.Out().i(c.session.lastStatus).bytes()));
	}

	/** Stores the upload once all of it has arrived; keeps a cut-off one for backup1.htm. */
	private static void upload(Call c, byte[] before) throws Exception
	{
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		all.write(before);
		all.write(c.body);
		if (!c.complete) {
			c.session.pending = all;
			return;
		}
		c.session.pending = null;
		c.session.lastStatus = store(c, all.toByteArray());
		c.reply(new Wire.Out().i(c.session.lastStatus).bytes());
	}

	/** One <delta> of delta.xml. */
	private static final class Delta
	{
		String path, date = "0", size = "0", sig = "", compress = "", encrypt = "", blklen = "0", checksum = "";
		ArrayList<Integer> refs = new ArrayList<Integer>();
		ArrayList<byte[]> payloads = new ArrayList<byte[]>();
	}

	private static ArrayList<Delta> parse(byte[] xml) throws Exception
	{
		final ArrayList<Delta> deltas = new ArrayList<Delta>();
		SAXParserFactory.newDefaultInstance().newSAXParser().parse(new ByteArrayInputStream(xml), new DefaultHandler() {
			StringBuilder text = new StringBuilder();
			Delta d;

			public void startElement(String uri, String local, String name, Attributes a)
			{
				text.setLength(0);
				if (name.equals("delta")) {
					d = new Delta();
					d.path = TreeEndpoints.norm(decode(a.getValue("path")));
					deltas.add(d);
				} else if (name.equals("delBlk"))
					d.refs.add(Integer.valueOf(a.getValue("ref").trim()));
			}

			public void characters(char[] ch, int start, int length)
			{
				text.append(ch, start, length);
			}

			public void endElement(String uri, String local, String name)
			{
				String t = text.toString().trim();
				if (name.equals("date"))
					d.date = t;
				else if (name.equals("size"))
					d.size = t;
				else if (name.equals("sig"))
					d.sig = t;
				else if (name.equals("compress"))
					d.compress = t;
				else if (name.equals("encrypt"))
					d.encrypt = t;
				else if (name.equals("blklen"))
					d.blklen = t;
				else if (name.equals("CheckSum"))
					d.checksum = t;
				else if (name.equals("delBlk"))
					d.payloads.add(t.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			}
		});
		return deltas;
	}

	private static String decode(String s)
	{
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Stores every delta of the upload, or none: 1 stored, 2 failed, 3 over the allocation. */
	private static int store(Call c, byte[] xml) throws Exception
	{
		Adler32 adler = new Adler32();
		adler.update(xml);
		if (c.session.checksum != null && !c.session.checksum.trim().equals(Long.toString(adler.getValue())))
			return 2;
		c.session.checksum = null;
		ArrayList<Delta> deltas;
		try {
			deltas = parse(xml);
		} catch (Exception e) {
			return 2;
		}
		Store.User u = c.user;
		ArrayList<Store.Ver> vers = new ArrayList<Store.Ver>();
		ArrayList<byte[]> datas = new ArrayList<byte[]>();
		long change = 0;
		for (Delta d : deltas) {
			Store.RFile f = u.files.get(d.path);
			Store.Ver prev = f == null || f.versions.isEmpty() ? null : f.versions.get(0);
			ArrayList<byte[]> base = null;
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			Store.Ver v = new Store.Ver();
			v.lengths = new long[d.refs.size()];
			for (int i = 0; i < d.refs.size(); i++) {
				int ref = d.refs.get(i).intValue();
				byte[] block;
				if (ref < 0)
					block = d.payloads.get(i);
				else {
					if (base == null && prev != null)
						base = blocks(c.store, prev);
					if (base == null || ref >= base.size())
						return 2;
					block = base.get(ref);
				}
				data.write(block);
				v.lengths[i] = block.length;
			}
			try {
				v.size = Long.parseLong(d.size);
				v.date = Long.parseLong(d.date);
				v.blklen = Long.parseLong(d.blklen);
			} catch (NumberFormatException e) {
				return 2;
			}
			v.sig = d.sig;
			v.checksum = d.checksum;
			if (d.encrypt.equalsIgnoreCase("none")) {
				if (prev == null)
					return 2;
				v.key = prev.key;
				v.compress = prev.compress;
				v.encrypt = prev.encrypt;
			} else {
				if (c.session.skep == null)
					return 2;
				v.compress = d.compress;
				v.encrypt = d.encrypt;
			}
			change += data.size();
			if (f != null)
				for (int i = u.versions - 1; i < f.versions.size(); i++)
					change -= c.store.dataFile(f.versions.get(i).id).length();
			vers.add(v);
			datas.add(data.toByteArray());
		}
		if (c.store.occupied(u) + change > u.allocated)
			return 3;
		for (int i = 0; i < deltas.size(); i++) {
			Store.Ver v = vers.get(i);
			v.id = c.store.nextId++;
			if (v.key == null)
				v.key = c.store.keyName(u, c.session.skep);
			Files.write(c.store.dataFile(v.id).toPath(), datas.get(i));
			Store.RFile f = u.files.get(deltas.get(i).path);
			if (f == null) {
				f = new Store.RFile();
				f.path = deltas.get(i).path;
				u.files.put(f.path, f);
			}
			f.versions.add(0, v);
			while (f.versions.size() > u.versions)
				c.store.deleteVersion(f, f.versions.get(u.versions));
		}
		return 1;
	}

	/** The block payloads of a stored version. */
	static ArrayList<byte[]> blocks(Store store, Store.Ver v) throws Exception
	{
		byte[] all = Files.readAllBytes(store.dataFile(v.id).toPath());
		ArrayList<byte[]> l = new ArrayList<byte[]>();
		int at = 0;
		for (long n : v.lengths) {
			l.add(java.util.Arrays.copyOfRange(all, at, at + (int) n));
			at += (int) n;
		}
		return l;
	}
}
