package com.tortetec.safelyaway2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.Key;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The block engine of a backup: a full delta (CreateSignature + CreateDelta) and then a
 * differential one (Differencer against the saved signature) rebuild both versions exactly,
 * and the differential one carries only the changed blocks.
 */
public class DifferencerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final Pattern BLOCK = Pattern.compile("<delBlk ref=\"(-?\\d+)\"(?:/>|>\\s*([^<]*?)\\s*</delBlk>)");

	@Test(timeout = 60000)
	public void deltaAgainstTheOldSignatureRebuildsTheNewFile() throws Exception
	{
		ClientApplication.minBlkLen = 512;
		ClientApplication.maxBlkLen = 65536;
		ClientApplication.maxpower = 16;
		File keyFile = new File(tmp.getRoot(), "SecretKey.ser");
		new AESkey().makeRandom(keyFile);
		Key key = AESkey.getKey(keyFile);

		byte[] v1 = new byte[120000];
		new Random(7).nextBytes(v1);
		File f = tmp.newFile("a.bin");
		Files.write(f.toPath(), v1);
		File sig = new File(tmp.getRoot(), "a.sig");
		File delta1 = new File(tmp.getRoot(), "d1.xml");
		new CreateSignature(0, f, sig, new JProgressBar(), false, new JLabel()).doit();
		assertTrue(new CreateDelta(f, delta1, 0, "pkzip", "AES128", keyFile, new JProgressBar(), false, new JLabel(), "SafelyAwayPE:\\a.bin").doit());
		ArrayList<String> blocks1 = resolve(delta1, null);
		assertArrayEquals(v1, decode(blocks1, key));

		// 120000 bytes make 1024-byte blocks: insert 100 bytes into block 29 and change one byte of block 90
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(v1, 0, 30500);
		b.write(new byte[100]);
		b.write(v1, 30500, v1.length - 30500);
		byte[] v2 = b.toByteArray();
		v2[90 * 1024 + 100 + 7] ^= 1;
		Files.write(f.toPath(), v2);
		File delta2 = new File(tmp.getRoot(), "d2.xml");
		assertTrue(new Differencer(1024, f, sig, delta2, keyFile, false, new JProgressBar(), null, "SafelyAwayPE:\\a.bin").doit());
		ArrayList<String> blocks2 = resolve(delta2, blocks1);
		assertArrayEquals(v2, decode(blocks2, key));
		// every old block is sent as a reference but the changed 29 and 90, block 30, which the
		// insert moved beyond the search window, and the short last block 116
		String refs = " " + refs(delta2) + " ";
		for (int i = 0; i < 116; i++)
			assertTrue("block " + i + " in" + refs, refs.contains(" " + i + " ") == (i != 29 && i != 30 && i != 90));

		// a third version built on the signature the Differencer saved
		v2[5] ^= 1;
		Files.write(f.toPath(), v2);
		File delta3 = new File(tmp.getRoot(), "d3.xml");
		assertTrue(new Differencer(1024, f, sig, delta3, keyFile, false, new JProgressBar(), null, "SafelyAwayPE:\\a.bin").doit());
		assertArrayEquals(v2, decode(resolve(delta3, blocks2), key));
	}

	/** A delta cut short fails the combine of the backup instead of passing on the part that was read. */
	@Test(timeout = 60000)
	public void truncatedDeltaFailsTheCombine() throws Exception
	{
		ClientApplication.minBlkLen = 512;
		ClientApplication.maxBlkLen = 65536;
		ClientApplication.maxpower = 16;
		File keyFile = new File(tmp.getRoot(), "SecretKey.ser");
		new AESkey().makeRandom(keyFile);
		File f = tmp.newFile("a.bin");
		Files.write(f.toPath(), new byte[5000]);
		File delta = new File(tmp.getRoot(), "d1.xml");
		assertTrue(new CreateDelta(f, delta, 0, "pkzip", "AES128", keyFile, new JProgressBar(), false, new JLabel(), "SafelyAwayPE:\\a.bin").doit());
		byte[] d = Files.readAllBytes(delta.toPath());
		Files.write(delta.toPath(), Arrays.copyOf(d, d.length / 2));
		ArrayList<String> files = new ArrayList<String>();
		files.add(delta.getPath());
		try {
			new Combine().doit(files, new File(tmp.getRoot(), "delta.xml"), new JProgressBar());
			fail("the combine went on after the truncated delta");
		} catch (RuntimeException expected) {
		}
	}

	/** The payloads of a version, each ref taken from the version before, as the server keeps them. */
	static ArrayList<String> resolve(File delta, ArrayList<String> previous) throws Exception
	{
		ArrayList<String> blocks = new ArrayList<String>();
		Matcher m = BLOCK.matcher(new String(Files.readAllBytes(delta.toPath())));
		while (m.find()) {
			int ref = Integer.parseInt(m.group(1));
			blocks.add(ref < 0 ? m.group(2) : previous.get(ref));
		}
		return blocks;
	}

	static String refs(File delta) throws Exception
	{
		StringBuilder b = new StringBuilder();
		Matcher m = BLOCK.matcher(new String(Files.readAllBytes(delta.toPath())));
		while (m.find())
			b.append(' ').append(m.group(1));
		return b.toString().trim();
	}

	/** Base64, AES and deflate undone, as a restore does. */
	static byte[] decode(ArrayList<String> blocks, Key key) throws Exception
	{
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String s : blocks)
			out.write(Zipper.decompress(c.doFinal(java.util.Base64.getDecoder().decode(s))));
		return out.toByteArray();
	}

	/** A file that cannot be read gets no signature and the result of an open file, not success. */
	@Test(timeout = 60000)
	public void unreadableFileIsReportedOpen() throws Exception
	{
		File gone = new File(tmp.getRoot(), "gone.txt");
		File sig = new File(tmp.getRoot(), "gone.sig");
		assertEquals(5, new CreateSignature(0, gone, sig, new JProgressBar(), false, new JLabel()).doit());
		assertTrue(!sig.exists());
	}
}
