package ciphersync;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Stand-in for part of the backup server (see ReplacementServer).
 * Restore (written for RestoreGUI and KeyManagement; RestoreGUI is not in the tree).
 *
 * restore.htm - request J-OOS writeObject(String fileid) of one version (the <fileid> of the tree XML,
 *   current or older). Response 200, RAW-TAIL the version's block payloads one after another, exactly
 *   <payloadlength> bytes; cut them with the version's <length> list (RemoteData.blkInfo). Each
 *   payload is the text the client wrote into <delBlk>, i.e. Base64(AES/ECB/PKCS5(zip(block))) with
 *   the key below; the decoded blocks in order give the file, <checksum> is its Adler32.
 *   409 (no body) when no such version is stored; 302 session gone.
 * restorekey.htm - request J-OOS writeObject(ArrayList<String>) of fileids (or remote paths, meaning
 *   the current version). Response as getchangekeys.htm: RAW-INT 0 when none is known, else RAW-INT
 *   byte length of the map, RAW-INT 16, MD5 digest of the rest, RAW-TAIL serialized TreeMap<String,byte[]>
 *   {each requested entry -> that version's key}. The key is the SKEP.ser bytes of key.htm, i.e.
 *   PBE(user's current password, SecretKey.ser bytes), re-encrypted by the client on every password change.
 */
final class RestoreEndpoints
{
	static void register(ReplacementServer s)
	{
		s.on("restore.htm", true, c -> {
			Object[] fv;
			try {
				fv = c.store.version(c.user, Long.parseLong(((String) c.objects().readObject()).trim()));
			} catch (NumberFormatException e) {
				fv = null;
			}
			if (fv == null)
				c.reply(409);
			else
				c.reply(Files.readAllBytes(c.store.dataFile(((Store.Ver) fv[1]).id).toPath()));
		});
		s.on("restorekey.htm", true, RestoreEndpoints::restoreKey);
	}

	@SuppressWarnings("unchecked")
	private static void restoreKey(Call c) throws Exception
	{
		TreeMap<String, byte[]> keys = new TreeMap<String, byte[]>();
		for (Object o : (ArrayList<Object>) c.objects().readObject()) {
			String item = String.valueOf(o).trim();
			Store.Ver v = null;
			Store.RFile f = c.user.files.get(TreeEndpoints.norm(item));
			if (f != null)
				v = f.versions.get(0);
			else if (item.matches("\\d+")) {
				Object[] fv = c.store.version(c.user, Long.parseLong(item));
				v = fv == null ? null : (Store.Ver) fv[1];
			}
			if (v != null && c.user.keys.containsKey(v.key))
				keys.put(String.valueOf(o), c.user.keys.get(v.key));
		}
		c.reply(KeyEndpoints.keyReply(keys, true));
	}
}
