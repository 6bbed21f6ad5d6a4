package com.tortetec.safelyaway2;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Checksums of one block of a buffer: a weak rolling checksum (rsync style) and a strong MD5
 * digest. Each getWeak() returns the checksum of the current window and then rolls the window
 * one byte forward. The buffer is read with absolute indexes up to its limit.
 */
public class Signature
{
	ByteBuffer buf;
	int blockSize;
	int offset;
	int a;
	int b;

	public Signature(ByteBuffer buf, int blockSize)
	{
		this.buf = buf;
		this.blockSize = blockSize;
	}

	int at(int index)
	{
		return (index < buf.limit()) ? (buf.get(index) & 0xff) : 0;
	}

	public void initWeak(int offset)
	{
		this.offset = offset;
		a = 0;
		b = 0;
		for (int i = 0; i < blockSize; i++) {
			int x = at(offset + i);
			a += x;
			b += (blockSize - i) * x;
		}
		a &= 0xffff;
		b &= 0xffff;
	}

	public int getWeak()
	{
		int weak = (b << 16) | a;
		int out = at(offset);
		a = (a - out + at(offset + blockSize)) & 0xffff;
		b = (b - blockSize * out + a) & 0xffff;
		offset++;
		return weak;
	}

	public byte[] getStrong(int offset)
	{
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			int end = Math.min(offset + blockSize, buf.limit());
			for (int i = offset; i < end; i++) {
				md.update(buf.get(i));
			}
			return md.digest();
		}
		catch (Exception e) {
			return null;
		}
	}
}
