package com.tortetec.safelyaway2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.log4j.Category;

public class ObjectSerializer
{
	static Category log = Category.getInstance(ObjectSerializer.class.getName());
	
	//Identifier for object serialization.
	private static final long serialVersionUID = -5562408640311796738L;
	
	/** Save an object to disk specified by file. */
	public static void saveToDisk(Object obj, File file)
	{
		log.debug("Saving object to " + file.getAbsolutePath());
		try
		{
			FileOutputStream foos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(foos);
			
			// Now save the object to disk
			oos.writeObject(obj);
			
			// flush and close.
			oos.flush();
			oos.close();
			foos.close();
		}
		catch (Exception e)
		{
			log.error("Exception when saving object.\n" + e);
		}
	}
	
	/** Read an object from the disk file specified by file. */
	public static Object readFromDisk(File file)
	{
		Object obj = null;
		boolean close = false;
		FileInputStream foos = null;
		ObjectInputStream ois = null;
		try
		{
			foos = new FileInputStream(file);
			log.debug("Reading object from: " + file.getAbsolutePath());
			ois = new ObjectInputStream(foos);
			
			// Now read the object from disk
			obj = (Object)ois.readObject();
			
			// close.
			ois.close();
			foos.close();
		}
		catch (Exception e)
		{
			close = true;
			log.error("Exception when reading object from disk \n" + e);
		}
		finally
		{
			try
			{
				if(close)
				{
					if(ois != null)
						ois.close();
					if(foos != null)
						foos.close();
				}
			}
			catch(Exception e)
			{
				log.error("Error returning obj.");
			}
		}
		
		return obj;
	}
}
