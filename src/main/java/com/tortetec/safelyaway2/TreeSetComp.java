/*
 * Orders File objects by their length in bytes, smallest first.
 */
package com.tortetec.safelyaway2;

import java.io.File;
import java.util.Comparator;

class TreeSetComp implements Comparator {
	public TreeSetComp() {
	}

	/**
	 * Two files of equal length compare as 0, so a sorted set using this comparator keeps only one
	 * of them. Any argument that is not a File throws ClassCastException.
	 */
	public int compare(Object o1, Object o2) {
		File f1 = (File) o1;
		File f2 = (File) o2;
		long f1len = f1.length();
		long f2len = f2.length();

		if (f1len == f2len)
			return 0;
		else if (f1len > f2len)
			return 1;
		else
			return -1;
	}// compare
}
