/*
 * Decides whether the selected files fit in the member's storage quota. backupSelectedFiles totals
 * the bytes to send: the full length of files with no signature file in model.sigDir, the length
 * minus the recorded size for signed files whose modification time has changed, and nothing for
 * unchanged ones. It then fetches subscribed and occupied storage through GetDatabaseInfo and
 * returns true when occupied plus that total does not exceed subscribed. hasFileChanged leaves the
 * recorded size in the shared fileSize field, which the loop reads immediately afterwards, so the
 * two calls must stay in that order.
 */
package com.tortetec.safelyaway2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Category;

public class CheckStorage {
	Category log = Category.getInstance(
				CheckStorage.class.getName());
	/**
	 * Must be assigned before backupSelectedFiles runs; it supplies fileVersion, sigDir, userId
	 * and corpId.
	 */
	ClientApplication model;
	/**
	 * These keep the last fetched values, so a failed fetch reuses the previous ones, which start
	 * at 0.
	 */
	BigDecimal storageSubscribed = new BigDecimal(0);
	BigDecimal storageOccupied = new BigDecimal(0);
	Versions ver = new Versions();
	
	
	public boolean backupSelectedFiles(File[] backupfiles,
			SessionInfo sessionInfo) {

		
		int ret = 0;
		// fileVersion must be numeric, or a NumberFormatException ends the call.
		int fileversion = Integer.parseInt(model.fileVersion);

		BigDecimal backupSize = new BigDecimal(0);
		BigDecimal oldSize = new BigDecimal(0);
		for (int i = 0; i < backupfiles.length; i++) {
	
			File file = new File(backupfiles[i].getAbsolutePath());
			if (!hasSigFile(file)) {
				backupSize = backupSize.add(new BigDecimal(file.length()));
				continue; 
			}
			else if (!hasFileChanged(file))continue;
			
			
			{
				System.out.println("file size " + fileSize );
				BigDecimal sigsize = new BigDecimal(fileSize);
				//the actual file size subtracted with the file size
				backupSize = backupSize.add(new BigDecimal(file.length())).subtract(sigsize);
				
			}
				
			}
		
		
		 // Check with storage 
		 // first lets get the storage subscribed and occupied
		 GetDatabaseInfo gmemb = new GetDatabaseInfo(sessionInfo);
		 Hashtable memberStorage = 
		          gmemb.getStorageSubscribed();
			
		 if(memberStorage != null && memberStorage.size() > 0)
		 {
			 // Both values must be present as numeric strings; a missing key passes null and
			 // throws.
			 storageSubscribed = new BigDecimal((String)memberStorage.get("subscribed"));
			 storageOccupied = new BigDecimal((String)memberStorage.get("occupied")); 
		 }
		 else
		 {
			 // The check still runs after this log entry, using the previous quota values.
			 log.error(
					 model.userId+"_"+model.corpId
					 + "  Problem in getting storage information.");
		 }
		
		BigDecimal kbBackup = backupSize; 
		kbBackup.setScale(2,BigDecimal.ROUND_HALF_DOWN);
		BigDecimal kb = new BigDecimal(1024 * 1024);

		//	 if subscribed storage is more than backup size										
		//	 then we can back up

		BigDecimal availableStorage = storageSubscribed; 
		availableStorage.setScale(2,BigDecimal.ROUND_HALF_DOWN);
		BigDecimal occupiedStorage = storageOccupied;
		occupiedStorage.setScale(2,
		BigDecimal.ROUND_HALF_DOWN);
		kb.setScale(2,BigDecimal.ROUND_CEILING);
		
		// Example: subscribed 1000000, occupied 900000 and a total of 50000 give 950000, which is
		// within the quota, so the method returns true; an exact match also returns true.
		if((occupiedStorage.add(backupSize)).compareTo(availableStorage)<= 0  )
		{
		 return true;
		}
		return false;
		}

	 private Hashtable sigInfo;
	 /**
	  * Written by hasFileChanged and read by backupSelectedFiles right after each call.
	  */
	 String fileSize = "";
	    private boolean hasSigFile (File file){
	        String fileId = "";
	        // File.hashCode is derived from the path, so a moved or renamed file gets a different
	        // id and a different signature file.
	        fileId = String.valueOf(file.hashCode());
	        File sigFile = new File(model.sigDir + "/" + fileId
	                + ".sig");
	        if(sigFile.exists())
	        {
	        return true;
	        }
	        else
	        {
	        	return false;
	        }
	    }
	    
	    /**
	     * With no info file, modTime stays 0 and differs from any real modification time, so the
	     * file counts as changed. An info file with an empty modDate makes parseLong throw.
	     */
	    private boolean hasFileChanged(File file) {
	        String fileId = "";
	        fileId = String.valueOf(file.hashCode());
	        sigInfo = loadSigInfo(fileId);
	        long modTime = 0;
	        fileSize = "";
	        long lastModTime = file.lastModified();
	        if(sigInfo != null){
	            modTime = Long.parseLong((String)sigInfo.get("modDate"));
	             fileSize = (String)sigInfo.get("size");
	        }
	        if (modTime == lastModTime)
	            return false;
	        else
	            return true;
	    }	    
	    
	    /**
	     * Reads "<id>Info" from sigDir as properties into sigInfo, with blkLen stored as an
	     * Integer. It returns null only when the file is missing; read errors are swallowed and
	     * leave an empty or partly filled table.
	     */
	    private Hashtable loadSigInfo(String hashFile) {
	        sigInfo = new Hashtable();
	        int userVersion = 0;
	        String blkSize = "";
	        File sigInfoFile = new File(model.sigDir + "/" + hashFile
	                + "Info");
	        FileInputStream fis = null;
	        Properties props = new Properties();
	        try {
	            if(sigInfoFile.exists())
	            fis = new FileInputStream(sigInfoFile);
	            else
	            {
	            	return null;
	            	}
	        } catch (Exception e) {
	        }
	        if (fis != null) {
	            try {
	                props.load(fis);
	                fis.close();
	                sigInfo.put("modDate", props.getProperty("modDate", ""));
	                sigInfo.put("blkLen", new Integer(props.getProperty(
	                        "blkLen", "0")));
	                sigInfo.put("size",
	                            props.getProperty("size", "0"));
	            } catch (IOException e) {
	            }
	        }
	
	        return sigInfo;
	    }
}
