package com.tortetec.safelyaway2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The texts of the tray menu, loaded from a menu file such as images/menu.eng.
 */
public class TR
{
	static Properties texts = new Properties();

	public static void load(String file) throws IOException
	{
		FileInputStream in = new FileInputStream(new File(file));
		try {
			texts.load(in);
		}
		finally {
			in.close();
		}
	}
}
