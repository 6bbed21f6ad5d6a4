package com.tortetec.safelyaway2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;

/*
 * Gets the environment variables in a properties object.
 */

public class GetEnv
{
	/**
	 * Runs the shell "set" command into temp.env in the working directory and waits for the
	 * process to end. Each line is split at its first "=": "PATH=C:\a=b"
	 * gives key PATH and value "C:\a=b". A line with no "=" becomes a key with an empty value.
	 */
	public Properties getEnvProperties() throws Exception
	{
		Properties sysProps = new Properties();
		Runtime r = Runtime.getRuntime();
		Process p = r.exec("cmd /c set>temp.env");
		String line = "";
		p.waitFor();
		FileInputStream fInput = new FileInputStream("temp.env");
		BufferedReader reader = new BufferedReader(new InputStreamReader(fInput));
		while((line = reader.readLine()) != null)
		{
			int ix = -1;
			if((ix = line.indexOf("=")) > -1)
				sysProps.setProperty(line.substring(0, ix).trim(), line.substring(ix + 1).trim());
			else
				sysProps.setProperty(line, "");
		}
		fInput.close();
		File f = new File("temp.env");
		f.delete();
		return sysProps;
	}

	public static void main(String[] args) throws Exception
	{
		GetEnv getEnv = new GetEnv();
		Properties sysProps = getEnv.getEnvProperties();
		Enumeration ex = sysProps.propertyNames();
		while(ex.hasMoreElements())
		{
			String key = (String) (ex.nextElement());
			System.out.println(key + " = " + sysProps.getProperty(key));
		}
	}
}
