package ciphersync;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.util.Date;

/**
 * Stand-in for part of the backup server (see ReplacementServer).
 * Profile, comments and log uploads.
 *
 * userprofile.htm - RAW-INT 1; 8 LP-STR: first, last, email, addr1, addr2, addr3, postcode, country.
 * editprofile.htm - J-OOS 8 Strings in the same order; an empty spare field (4-7) keeps its old value.
 * comments.htm - LP-STR comment; appended to <data>/comments/<corp>_<user>.txt.
 * logRetrive.htm (manual log report, ManualLogEmail) and scheduleLog.htm (scheduled backup log,
 *   sendScheduleLog): request LP-STR file name (the client's File.getName()), then RAW-TAIL the
 *   file's bytes; stored as <data>/logs/<corp>_<user>/<name>; response RAW-INT 0 = stored
 *   (menu.Reports takes 0 as sent), 1 = no file name.
 */
final class ProfileEndpoints
{
	static void register(ReplacementServer s)
	{
		s.on("userprofile.htm", true, c -> {
			Wire.Out out = new Wire.Out();
			for (String v : c.user.profile)
				out.lp(v);
			c.reply(out.bytes());
		});
		s.on("editprofile.htm", true, c -> {
			ObjectInputStream in = c.objects();
			String[] p = c.user.profile.clone();
			for (int i = 0; i < 8; i++) {
				String v = ((String) in.readObject()).trim();
				if (!(i >= 3 && i <= 6 && v.length() == 0))
					p[i] = v;
			}
			c.user.profile = p;
		});
		s.on("comments.htm", true, c -> {
			String comment = Wire.lp(c.data());
			append(new File(new File(c.store.dir, "comments"), folder(c) + ".txt"),
					(new Date() + "\n" + comment + "\n\n").getBytes("UTF-8"));
		});
		s.on("logRetrive.htm", true, ProfileEndpoints::log);
		s.on("scheduleLog.htm", true, ProfileEndpoints::log);
	}

	private static void log(Call c) throws Exception
	{
		DataInputStream in = c.data();
		String name = new File(Wire.lp(in)).getName();
		if (name.length() == 0 || name.startsWith(".")) {
			c.reply(new Wire.Out().i(1).bytes());
			return;
		}
		File f = new File(new File(new File(c.store.dir, "logs"), folder(c)), name);
		f.delete();
		append(f, Wire.tail(in));
		c.reply(new Wire.Out().i(0).bytes());
	}

	private static String folder(Call c)
	{
		return c.user.corp + "_" + c.user.name;
	}

	private static void append(File f, byte[] b) throws Exception
	{
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f, true);
		try {
			out.write(b);
		} finally {
			out.close();
		}
	}
}
