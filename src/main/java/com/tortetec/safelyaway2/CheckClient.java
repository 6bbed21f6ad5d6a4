/*
 * A class loader that decrypts backup.lib with a password-based DES cipher, unpacks the resulting
 * zip into memory, and keeps each entry's bytes in classBytes under its entry name.
 * initializeClient defines every ".class" entry whose name does not start with "com", caching each
 * class in loadedClasses under a "a/b/C.class" key. It then constructs the Login class through its
 * public constructors that accept the password. Later loadClass calls look in loadedClasses first,
 * then define the class from classBytes, then fall back to the system loader. initializeClient
 * must run first, or classBytes is empty and only system classes can be found.
 */
package com.tortetec.safelyaway2;

import com.sun.crypto.provider.SunJCE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.security.Security;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.swing.JOptionPane;

//Class loader that defines the client classes from an encrypted zip archive

public class CheckClient extends ClassLoader 
{
	/**
	 * Keys are slash-separated names ending in ".class", e.g. "a/b/C.class", and values are the
	 * defined Class objects.
	 */
	private Hashtable loadedClasses = new Hashtable();
    /**
     * Keys are the zip entry names exactly as stored in the archive, and values are the raw bytes
     * of each entry.
     */
    private Hashtable classBytes = new Hashtable(); 
    
    public synchronized Class loadClass(String sClass, boolean resolve) 
    {
        byte[] classData;
        Class clsLoad;
        String fileName;

        // The classBytes key uses backslashes, so "a.b.C" looks up "a\\b\\C.class" and matches
        // only entries stored with backslash separators.
        fileName = (sClass).replace('.','\\')+".class";
        String class_name = sClass.replace('.','/');
        // Returns the cached Class so a name is never defined twice in this loader, which
        // defineClass would reject.
        clsLoad = (Class)loadedClasses.get(class_name+".class");
        if (clsLoad != null)
        {
            return clsLoad;
        }

        classData = (byte[])classBytes.get(fileName);
        if (classData != null)
        {
            try 
            {
            	if(!loadedClasses.containsKey(class_name+".class"))
            	{
	                // Bytes that are malformed or declare a different class name make defineClass
	                // throw; that is caught below and null is returned.
	                clsLoad = defineClass(class_name.replace('/','.'), classData,0,classData.length);
	                if(clsLoad == null)
	                	System.out.println("Could not load the class at top " + class_name);
	                if (resolve)
	                	resolveClass(clsLoad);
	                loadedClasses.put(class_name+".class", clsLoad);
	                return clsLoad;
            	}
            	else
            	{
            		System.out.println("The sizes are here ");
            		return null;
            	}
            }
            catch(Exception e)
            {
            	System.out.println("Error while loading the class at top  exception : " + e.getMessage());
            	return null;
            }
        }
        try
        {
        	// Names not found in the archive go to the system class loader, and a
        	// ClassNotFoundException there becomes a null return rather than an exception.
        	clsLoad = super.findSystemClass(sClass);
        }
        catch(Exception e)
        {
        	System.out.println("Exception occured while trying to load data " + e.getMessage());
        	return null;
        }
        return clsLoad;
    }
	
	
	/**
	 * Decrypts backupfile into backupencr. The input layout is an 8-byte salt followed by the
	 * ciphertext, decrypted with PBEWithMD5AndDES at 20 iterations using a key derived from the
	 * given string. Any failure shows a dialog and exits the JVM with status 0.
	 */
	public void getClientFile(String key, File backupfile, File backupencr)
	{
		try
		{
			// Adding a provider that is already installed returns -1 and changes nothing, so
			// repeated calls do no harm.
			Security.addProvider(new SunJCE());

			// Create a PBE key
			String method = "PBEwithMD5andDES";
			byte[] salt = new byte[8];
			// The number of iterations used to decrypt the message
			int iterations = 20;

			// create a key using the passed string
			PBEKeySpec pbeKeySpec;
			SecretKeyFactory keyFac;
			// Create the key
			char [] password = key.toCharArray();
			pbeKeySpec = new PBEKeySpec(password);
			keyFac = SecretKeyFactory.getInstance(method);
			SecretKey pbeKey = keyFac.generateSecret(pbeKeySpec);
			int opmode = Cipher.DECRYPT_MODE;

			Cipher pbeCipher = Cipher.getInstance(method);

			FileInputStream in = new FileInputStream(backupfile);
			// The whole file is read into an array sized from its length, so the file must fit in
			// an int-sized array.
			byte[] data = new byte[(int)backupfile.length()];
			in.read(data);
			in.close();

			int length = (int)backupfile.length();
			byte[] message = data;
			// A 1032-byte file gives 8 salt bytes and 1024 ciphertext bytes; a file shorter than 8
			// bytes gives a negative size, which throws and ends in the exit below.
			byte[] enc	= new byte[length-8];

			// the first 8 bytes hold the salt, the rest is the encrypted data
			for(int i=0;i<salt.length;i++)
			{
				salt[i] = message[i];
			}
			for(int i=0;i<enc.length;i++)
			{
				enc[i]=message[i+8];
			}
			// Initialize PBE Cipher with key and parameters
			pbeCipher.init(opmode, pbeKey,new PBEParameterSpec(salt, iterations));

			// decrypt the encrypted message
			byte[] ciphertext = pbeCipher.doFinal(enc);
			byte[] backupencrbytes = new byte[ciphertext.length];
			for(int i=0;i<ciphertext.length;i++)
			{
				backupencrbytes[i] = ciphertext[i];
			}
			FileOutputStream set = new FileOutputStream(backupencr);
			set.write(backupencrbytes,0,backupencrbytes.length);
			set.close();
		} 
	    catch (Exception e) 
	    {
	    	displayError("Exception while initializing the client file.\nPlease report this error to support@vendor.example","Login");
	        // A decryption failure stops the process instead of returning to the caller.
	        System.exit(0);
	    } 
	}

	/**
	 * Builds the client from backup.lib and starts it by passing password to Login's
	 * String-accepting constructors; exceptions other than errors are printed and the method
	 * returns.
	 */
	public void initializeClient(String password)
	{
	    try
	    {
    		File bfile = new File("backup.lib");
    		File backupfile = new File("backupencr.lib");
    		// The decrypted zip is written to backupencr.lib in the working directory, read back
    		// in full, and deleted right after reading.
    		getClientFile("CLIENT_ARCHIVE_KEY_PLACEHOLDER",bfile,backupfile);
    		FileInputStream fis = new FileInputStream(backupfile);
    		DataInputStream in = new DataInputStream(fis);
    		byte[] buffer	= new byte[(int)backupfile.length()];
    		in.readFully(buffer);
    		in.close();
    		fis.close();
    		backupfile.delete();
	        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
	        ZipInputStream zis = new ZipInputStream(bais);

    		int size = 0;
            ZipEntry entry;
    		// Now read the zipped stream
            while ((entry = zis.getNextEntry()) != null) 
            {
            	byte[] buf = new byte[8192];
                ByteArrayOutputStream bos = new ByteArrayOutputStream(3000);       
                String name = entry.getName();
                while (true) 
                {   
                    // read returns -1 at the end of the current entry, which ends this loop; the
                    // next getNextEntry call then moves on.
                    size = zis.read(buf);
                    if (size <= 0)
                        break;
                    bos.write(buf, 0, size);
                }
                // A duplicate entry name overwrites the earlier bytes.
                classBytes.put(entry.getName(),bos.toByteArray());
                bos.close();
            }
            zis.close();
            Enumeration enumeration = classBytes.keys();
            // Run the application
            String fileName;
    		Class clsLoad = null;
    		Class mainCls = null;
    		boolean resolve=false;
    		LinkedList keyList = new LinkedList();
    		int jj	= 0;
    		while (enumeration.hasMoreElements()) 
    		{
    			keyList.add(enumeration.nextElement());
    			jj++;
    		}
    		Object[] keyArray	= keyList.toArray();
    		// Sorting fixes the definition order as lexical by entry name.
    		Arrays.sort(keyArray);
    		LinkedList valueList	= new LinkedList();		
    		String str	= "";
    		for(int i=0;i<keyArray.length;i++)
    		{
    			str	= keyArray[i].toString();
    			// Entries whose names start with "com" are left undefined here and stay in
    			// classBytes for loadClass to define on demand.
    			if(!(str.startsWith("com")))
    			{
    				valueList.add(keyArray[i]);
    				
    			}
    		}
    		Object[] valueArray	= valueList.toArray();
    		Arrays.sort(valueArray);
    		System.out.println("number of backup files are : " + valueArray.length);
    		for(int i=0;i<valueArray.length;i++)
    		{
    			byte[] classData;
    			fileName	= "";
    			String fn 	= "";
    			fileName	= valueArray[i].toString();
    			
	    		// Only names containing ".class" are defined, so other entries stay in classBytes
	    		// as data.
	    		if(fileName.indexOf(".class")>=0)
	    		{
	                classData = (byte[])classBytes.get(fileName);
	                fn	= fileName;
	                // E.g. "pkg\\Login.class" becomes "pkg\\Login", then "pkg/Login", and is
	                // defined as "pkg.Login".
	                fn = fileName.substring(0,fileName.indexOf(".class"));

                    fn = fn.replace('\\','/');

	        		if (classData != null)
	                {
	        		    try 
	        		    {
	        		    	if(!loadedClasses.containsKey(fn+".class"))
	        		    	{
	        		    		
	        		        // Defining a class makes the JVM resolve its superclass and interfaces
	        		        // through this loader's loadClass, which may define them first; in
	        		        // that case the containsKey check above skips them later.
	        		        mainCls = defineClass(fn.replace('/','.'), classData,0,classData.length);
	        		        if(mainCls == null)
	        		        {
	        		        	System.out.println("this class cannot be loaded : " + fileName + "    " + i );
	        		        }
	        		        if (resolve)
	        		        {
	        		            resolveClass(mainCls);
	        		        }
	        		        loadedClasses.put(fn+".class", mainCls);
	        		        // Any entry whose name contains "Login.class" replaces the previous
	        		        // match, so the last such name in sorted order is the one constructed.
	        		        if(fileName.indexOf("Login.class")>=0)
	        		        	clsLoad=mainCls;
	        		    	}
	        		    }
	        		    catch(ClassFormatError e)
	        		    {
	        		    	System.out.println("Exception while loading the class : " + e.getMessage());
	        		    }
	                }

	    		}

    		}	        
    		// If no Login entry was defined, clsLoad is null and this throws a
    		// NullPointerException, which the catch below prints.
    		Constructor[] constructors = clsLoad.getConstructors();
			Object[] constArg	= new Object[1];
			constArg[0]	= password;
    		Class[] ptype=null;
    		// Instantiate Login through every public constructor accepting the password
    		for(int k=0;k<(constructors.length);k++)
    		{
    			int init = 0;
    			ptype	= constructors[k].getParameterTypes();
    			for (int i = 0; i < ptype.length && i <constArg.length; i++)
    			{
    		        if (!ptype[i].isInstance(constArg[i])) 
    		        {
    		            init = 0;
    		            break;
    		        }
    		        else
    		        {
    		        	init = 1;
    		        }
    		    }
    			if(init==1)
    			{
    				// Every constructor that passes the check is invoked, so two such constructors
    				// create two instances.
    				Object o = constructors[k].newInstance(constArg);
    			}
    			else
    			{
    				init	= 0;
    				continue;
    			}
    		}
	    	return;
	    }
	    catch (Exception e) 
	    {
	    	System.out.println("Exception while building the client : " + e.getMessage());
	    }
	        
		}
	

	
	public void displayError(String message,String title)
	{
		   JOptionPane.showMessageDialog( null, message, title, JOptionPane.ERROR_MESSAGE );
	}		
}
