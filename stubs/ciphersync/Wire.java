package ciphersync;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Part of the stand-in for the backup server (see ReplacementServer).
 * The framings the client uses on the wire (see the top of each *Endpoints class):
 * J-OOS = java.io.Object(In|Out)putStream, RAW-INT = DataOutputStream.writeInt, LP-STR = an int
 * length and that many bytes, RAW-TAIL = raw bytes up to the end of the body.
 */
final class Wire
{
	/** Only what the client ever serializes to the server is read back. */
	private static final ObjectInputFilter FILTER = ObjectInputFilter.Config.createFilter(
			"java.lang.String;java.lang.Number;java.lang.Long;java.lang.Integer;java.util.ArrayList;java.util.TreeMap;java.util.Hashtable;java.lang.Object;maxdepth=5;!*");

	static ObjectInputStream objects(byte[] body) throws IOException
	{
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(body));
		in.setObjectInputFilter(FILTER);
		return in;
	}

	static DataInputStream data(byte[] body)
	{
		return new DataInputStream(new ByteArrayInputStream(body));
	}

	/** LP-STR of a request: the client wrote String.getBytes() in its default charset. */
	static String lp(DataInputStream in) throws IOException
	{
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, Charset.defaultCharset());
	}

	/** The rest of a body after what was already read. */
	static byte[] tail(DataInputStream in) throws IOException
	{
		return in.readAllBytes();
	}

	interface ObjectWriter
	{
		void write(ObjectOutputStream out) throws IOException;
	}

	/** A J-OOS response body. */
	static byte[] joos(ObjectWriter w) throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(b);
		w.write(out);
		out.close();
		return b.toByteArray();
	}

	/** Builds RAW-INT / LP-STR responses; the client decodes LP-STR with ISO-8859-1. */
	static final class Out extends DataOutputStream
	{
		Out()
		{
			super(new ByteArrayOutputStream());
		}

		Out lp(String s) throws IOException
		{
			byte[] b = s.getBytes("ISO8859-1");
			writeInt(b.length);
			write(b);
			return this;
		}

		Out i(int v) throws IOException
		{
			writeInt(v);
			return this;
		}

		byte[] bytes()
		{
			return ((ByteArrayOutputStream) out).toByteArray();
		}
	}

	static byte[] md5raw(byte[] b)
	{
		try {
			return MessageDigest.getInstance("MD5").digest(b);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The client's hash format: new BigInteger(MD5(bytes)).toString(), a signed decimal. */
	static String md5(byte[] b)
	{
		return new BigInteger(md5raw(b)).toString();
	}

	/** Reads a request body; a body cut off by a dropped connection comes back as far as it got, with complete[0] false. */
	static byte[] body(InputStream in, boolean[] complete)
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		complete[0] = true;
		try {
			for (int n; (n = in.read(buf)) != -1;)
				b.write(buf, 0, n);
		} catch (IOException e) {
			complete[0] = false;
		}
		return b.toByteArray();
	}
}
