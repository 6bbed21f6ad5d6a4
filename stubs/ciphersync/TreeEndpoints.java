package ciphersync;

import java.io.DataInputStream;
import java.io.ObjectInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in for part of the backup server (see ReplacementServer).
 * The remote tree: listing, delete, move, rename, create folder. Remote paths are the client's
 * "SafelyAwayPE:\dir\file" strings; incoming "/" are turned into "\".
 *
 * retrievechild.htm - 1 or 2 LP-STR (ignored; the client filters); raw XML of everything the user stored:
 *   <tree>
 *    <path>URL-encoded folder</path>...                 one per folder that holds something
 *    <file><fpath>URL-encoded path</fpath>
 *     <ver><fileid/><size/><payloadlength/><date/><sig/><compress/><checksum/><numofblks/><length/>...</ver>...
 *    </file>...                                          versions newest (current) first
 *    <file><fileid>0</fileid>...<fpath>...\sysogrus.txt</fpath></file>   empty-folder markers, values first
 *   </tree>
 *   size = plain bytes, date = lastModified ms, payloadlength = sum of the <length>s = bytes that
 *   restore.htm sends, one <length> per block, compress = that of the full version the blocks came from.
 * retrievefilesext.htm - 1 LP-STR: "FirstNode" gives one <ftype>SafelyAwayPE:\Category</ftype> (plain
 *   text) per category; a category path gives the <file> entries of that category with their real paths.
 * delete.htm - J-OOS ArrayList "path|||fileid|||size", boolean all; fileid 0 = marker. The current
 *   version's id removes the file with all its versions, an older version's id only that version.
 *   Answer RAW-INT 1-based index of each deleted entry, then 0; status 300 if any entry was not found.
 * renamefile.htm - 3 LP-STR "D"|"F", old path, new path; LP-STR rename_done | rename_exists | rename_failed.
 * movefile.htm - 5 LP-STR "D"|"F", source, destination folder, extension (unused), overwrite Y|N;
 *   LP-STR move_done | move_exists (N and a name is taken) | move_failed.
 * createfolder.htm - LP-STR <folder>\sysogrus<ext>; LP-STR create_done | create_exists | create_failed.
 *   From the types view (ext other than .txt) a leading category folder is dropped, as the client
 *   does for moves (MoveTreeDialog.dtctCategory).
 */
final class TreeEndpoints
{
	static final String[] CATEGORIES = { "Word Documents", "Presentations", "SpreadSheets", "Photos", "Others",
			"Videos", "Audios", "Web", "Binaries", "Zipped" };
	private static final String[][] EXTENSIONS = { { "doc", "docx", "rtf", "txt", "odt", "pdf", "wri" },
			{ "ppt", "pptx", "pps", "odp" }, { "xls", "xlsx", "csv", "ods" },
			{ "jpg", "jpeg", "png", "gif", "bmp", "tif", "tiff" }, {}, { "avi", "mpg", "mpeg", "mp4", "mov", "wmv", "mkv" },
			{ "mp3", "wav", "wma", "ogg", "flac", "aac", "mid" }, { "htm", "html", "css", "js", "xml", "jsp", "php" },
			{ "exe", "dll", "bin", "class", "jar", "so" }, { "zip", "rar", "gz", "tar", "7z", "tgz", "bz2" } };

	static void register(ReplacementServer s)
	{
		s.on("retrievechild.htm", true, c -> c.reply(xml(c.user, null, true)));
		s.on("retrievefilesext.htm", true, c -> {
			String node = norm(Wire.lp(c.data()));
			if (node.equals("FirstNode")) {
				StringBuilder b = new StringBuilder(head());
				for (String cat : CATEGORIES)
					b.append("<ftype>").append(esc("SafelyAwayPE:\\" + cat)).append("</ftype>\n");
				c.reply(b.append("</tree>\n").toString().getBytes("UTF-8"));
			} else {
				String cat = node.startsWith("SafelyAwayPE:\\") ? node.substring(14) : "";
				c.reply(xml(c.user, cat.indexOf('\\') < 0 ? cat : cat.substring(0, cat.indexOf('\\')), false));
			}
		});
		s.on("delete.htm", true, TreeEndpoints::delete);
		s.on("renamefile.htm", true, c -> {
			DataInputStream in = c.data();
			boolean dir = Wire.lp(in).equals("D");
			String from = norm(Wire.lp(in));
			String to = norm(Wire.lp(in));
			c.reply(new Wire.Out().lp(relocate(c, from, to, dir, false, "rename")).bytes());
		});
		s.on("movefile.htm", true, c -> {
			DataInputStream in = c.data();
			boolean dir = Wire.lp(in).equals("D");
			String from = norm(Wire.lp(in));
			String dest = norm(Wire.lp(in));
			Wire.lp(in);
			boolean overwrite = Wire.lp(in).equals("Y");
			c.reply(new Wire.Out().lp(relocate(c, from, dest + "\\" + name(from), dir, overwrite, "move")).bytes());
		});
		s.on("createfolder.htm", true, c -> c.reply(new Wire.Out().lp(createFolder(c.user, norm(Wire.lp(c.data())))).bytes()));
	}

	static String norm(String p)
	{
		p = p.trim().replace('/', '\\');
		while (p.endsWith("\\"))
			p = p.substring(0, p.length() - 1);
		return p;
	}

	static String name(String path)
	{
		return path.substring(path.lastIndexOf('\\') + 1);
	}

	static String category(String path)
	{
		String n = name(path);
		String ext = n.lastIndexOf('.') < 0 ? "" : n.substring(n.lastIndexOf('.') + 1).toLowerCase();
		for (int i = 0; i < CATEGORIES.length; i++)
			for (String e : EXTENSIONS[i])
				if (e.equals(ext))
					return CATEGORIES[i];
		return "Others";
	}

	private static String head()
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tree>\n";
	}

	/** The tree XML of the user's files: all of them (cat null) or those of one category. */
	static byte[] xml(Store.User u, String cat, boolean folders) throws Exception
	{
		StringBuilder b = new StringBuilder(head());
		if (folders) {
			TreeSet<String> dirs = new TreeSet<String>();
			ArrayList<String> all = new ArrayList<String>(u.files.keySet());
			all.addAll(u.markers);
			for (String p : all)
				for (int i = p.indexOf('\\', p.indexOf(":\\") + 2); i > 0; i = p.indexOf('\\', i + 1))
					dirs.add(p.substring(0, i));
			for (String d : dirs)
				b.append("<path>").append(enc(d)).append("</path>\n");
		}
		for (Store.RFile f : u.files.values()) {
			if (cat != null && !category(f.path).equals(cat))
				continue;
			b.append("<file>\n<fpath>").append(enc(f.path)).append("</fpath>\n");
			for (Store.Ver v : f.versions) {
				b.append("<ver><fileid>").append(v.id).append("</fileid><size>").append(v.size)
						.append("</size><payloadlength>").append(v.payload()).append("</payloadlength><date>").append(v.date)
						.append("</date><sig>").append(esc(v.sig)).append("</sig><compress>").append(esc(v.compress))
						.append("</compress><checksum>").append(esc(v.checksum)).append("</checksum><numofblks>")
						.append(v.lengths.length).append("</numofblks>");
				for (long l : v.lengths)
					b.append("<length>").append(l).append("</length>");
				b.append("</ver>\n");
			}
			b.append("</file>\n");
		}
		for (String m : u.markers) {
			if (cat != null && (name(m).equals("sysogrus.txt") || !category(m).equals(cat)))
				continue;
			b.append("<file><fileid>0</fileid><size>0</size><payloadlength>0</payloadlength><date>0</date><sig>0</sig>"
					+ "<compress>none</compress><checksum>0</checksum><numofblks>0</numofblks><fpath>").append(enc(m))
					.append("</fpath></file>\n");
		}
		return b.append("</tree>\n").toString().getBytes("UTF-8");
	}

	private static String enc(String s) throws Exception
	{
		return URLEncoder.encode(s, "UTF-8");
	}

	private static String esc(String s)
	{
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@SuppressWarnings("unchecked")
	private static void delete(Call c) throws Exception
	{
		ObjectInputStream in = c.objects();
		ArrayList<String> entries = (ArrayList<String>) in.readObject();
		Wire.Out out = new Wire.Out();
		boolean failed = false;
		for (int i = 0; i < entries.size(); i++) {
			String[] e = entries.get(i).split("\\|\\|\\|");
			String path = norm(e[0]);
			long id = e.length > 1 ? Long.parseLong(e[1].trim()) : -1;
			boolean done = false;
			if (id == 0)
				done = c.user.markers.remove(path);
			else {
				Object[] fv = c.store.version(c.user, id);
				if (fv != null) {
					Store.RFile f = (Store.RFile) fv[0];
					if (f.versions.indexOf(fv[1]) == 0)
						while (!f.versions.isEmpty())
							c.store.deleteVersion(f, f.versions.get(0));
					else
						c.store.deleteVersion(f, (Store.Ver) fv[1]);
					if (f.versions.isEmpty())
						c.user.files.remove(f.path);
					done = true;
				}
			}
			if (done)
				out.i(i + 1);
			else
				failed = true;
		}
		c.reply(failed ? 300 : 200, out.i(0).bytes());
	}

	/** Moves a file or marker, or everything under a folder, to a new path. */
	private static String relocate(Call c, String from, String to, boolean dir, boolean overwrite, String op)
	{
		Store.User u = c.user;
		TreeMap<String, String> moves = new TreeMap<String, String>();
		if (dir) {
			if ((to + "\\").startsWith(from + "\\"))
				return op + "_failed";
			ArrayList<String> all = new ArrayList<String>(u.files.keySet());
			all.addAll(u.markers);
			for (String p : all)
				if (p.startsWith(from + "\\"))
					moves.put(p, to + p.substring(from.length()));
		} else if (u.files.containsKey(from) || u.markers.contains(from))
			moves.put(from, to);
		if (moves.isEmpty() || from.equals(to))
			return op + "_failed";
		for (String t : moves.values())
			if ((u.files.containsKey(t) || u.markers.contains(t)) && !moves.containsKey(t) && !overwrite)
				return op + "_exists";
		for (String t : moves.values())
			if (!moves.containsKey(t)) {
				Store.RFile old = u.files.remove(t);
				if (old != null)
					while (!old.versions.isEmpty())
						c.store.deleteVersion(old, old.versions.get(0));
				u.markers.remove(t);
			}
		TreeMap<String, Store.RFile> taken = new TreeMap<String, Store.RFile>();
		TreeSet<String> markers = new TreeSet<String>();
		for (String p : moves.keySet()) {
			Store.RFile f = u.files.remove(p);
			if (f != null)
				taken.put(p, f);
			if (u.markers.remove(p))
				markers.add(p);
		}
		for (Map.Entry<String, String> m : moves.entrySet()) {
			Store.RFile f = taken.get(m.getKey());
			if (f != null) {
				f.path = m.getValue();
				u.files.put(f.path, f);
			}
			if (markers.contains(m.getKey()))
				u.markers.add(m.getValue());
		}
		return op + "_done";
	}

	private static String createFolder(Store.User u, String marker)
	{
		if (!name(marker).startsWith("sysogrus") || marker.lastIndexOf('\\') < 0)
			return "create_failed";
		if (!name(marker).equals("sysogrus.txt"))
			for (String cat : CATEGORIES)
				if (marker.startsWith("SafelyAwayPE:\\" + cat + "\\")) {
					marker = "SafelyAwayPE:" + marker.substring(14 + cat.length());
					break;
				}
		String folder = marker.substring(0, marker.lastIndexOf('\\') + 1);
		ArrayList<String> all = new ArrayList<String>(u.files.keySet());
		all.addAll(u.markers);
		for (String p : all)
			if (p.startsWith(folder))
				return "create_exists";
		u.markers.add(marker);
		return "create_done";
	}
}
