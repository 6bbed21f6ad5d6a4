package com.tortetec.safelyaway2;

import java.util.Comparator;

/**
 * Orders block signatures by their weak checksum only, so a probe that carries just the weak
 * value finds its block with a binary search.
 */
public class Comp implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		int w1 = ((BlockSignature) o1).getWeakSignature();
		int w2 = ((BlockSignature) o2).getWeakSignature();
		return (w1 < w2) ? -1 : ((w1 == w2) ? 0 : 1);
	}
}
