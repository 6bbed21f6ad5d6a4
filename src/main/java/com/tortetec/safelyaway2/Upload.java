/*
 * Finishes a backup in three steps: it sends the checksum of delta.xml to the server, runs the
 * file upload, and then acts on the upload's result code. Code 1 refreshes the used-storage label
 * and bar from the database figures, then moves this run's signature files from the temporary to
 * the permanent signature directory. Code 2 deletes the temporary signatures named in the saved
 * sigList file. Code 3 empties the temporary signature and delta directories. model must be set
 * before doit is called.
 */
package com.tortetec.safelyaway2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.log4j.Category;

public class Upload {
	//property of main application
	public ClientApplication model; 
	//property of log
	Category log = Category.getInstance(Upload.class.getName());
	//FileUploadThread
	FileUploadThread1 fut=null;
	
	ArrayList tempSigList=new ArrayList();//Sig files names. 
	int uploadSuccessFlag=0;//0 if upload was not success 1 if upload was success 2 or 3 if backup was not done
	String clientDeltaCheckSum="";
	
	/**
	 * Returns uploadSuccessFlag. On a new instance it stays 0 if the upload returns a code other
	 * than 1, 2 or 3, or if an exception escapes before a branch sets it.
	 */
	public int doit(BackupGUI bgui,boolean onScreen)
	{
		try
		{
			bgui.label2.setText("Generating checksum...");			
			CheckSum cs = new CheckSum();
			clientDeltaCheckSum=cs.getCheckSum(model.userDir+"/"+"delta.xml");
			//send the delta checksum to the server
			GetConnection gc=new GetConnection();
			InputStream in=null;
			OutputStream out=null;
			try
			{
				URLConnection uc=gc.getURLConnection(bgui.mainUI.sessInfo, model.deltaCheckSum_URL);
				HttpURLConnection huc=(HttpURLConnection)uc;
				out=uc.getOutputStream();  
				ObjectOutputStream oos = new ObjectOutputStream(out);
				oos.writeObject(clientDeltaCheckSum);
				oos.flush();
				oos.close();
				// Calling getResponseCode after the stream is closed completes the request. A
				// temporary redirect is treated as an expired session: message 19 is shown and the
				// JVM exits.
				if(huc.getResponseCode()==HttpURLConnection.HTTP_MOVED_TEMP)
				{
					log.info(model.userId+"_"+model.corpId+"  Session timeout.");
					Dialog.message(19);			
					System.exit(0);
				}
			}
			catch(IOException e)
			{
				// A failure while sending the checksum is only printed, so the upload below still
				// runs.
				e.printStackTrace();
			}
			fut = new FileUploadThread1(bgui);
			int absn=0;
			Hashtable uploadFileSign = new Hashtable();
			absn=fut.UploadSendToServer();
			if(absn==1){
				System.gc();
				ManageServerList msl = new ManageServerList();
				int numServers = 0;
				GetDatabaseInfo gdi = new GetDatabaseInfo(bgui.mainUI.sessInfo);				
				BigDecimal subscribed = new BigDecimal(0);
				BigDecimal occupied = new BigDecimal(0);
				
				Hashtable storageSubscribed = gdi.getStorageSubscribed();
				// If no storage figures come back, subscribed and occupied stay zero, so the label
				// shows 0 KB.
				if(storageSubscribed != null && storageSubscribed.size() > 0)
				{									
					subscribed = new BigDecimal((String)storageSubscribed.get("subscribed"));
					occupied = new BigDecimal((String)storageSubscribed.get("occupied"));
				}
				else
				{
					log.info("Problem getting storage information.");
				}
				occupied.setScale(2,BigDecimal.ROUND_CEILING);
				BigDecimal byteConversion = new BigDecimal(1024);
				BigDecimal MBConversion = new BigDecimal(1024*1024);
				// Below 1 MB (1048576 bytes) the figure is shown in KB, otherwise in MB, rounded
				// half down to whole units. For example, 512000 bytes shows 500 KB and 5242880
				// bytes shows 5 MB.
				if(occupied.compareTo(MBConversion) <0)
				{
					bgui.mainUI.usedStorageLabel.setText(model.cipherprop.getProperty("mainui.used.lbl") +": "+occupied.divide(byteConversion,0, BigDecimal.ROUND_HALF_DOWN) + " KB");
				}
				else
				{
					bgui.mainUI.usedStorageLabel.setText(model.cipherprop.getProperty("mainui.used.lbl") +": "+occupied.divide(MBConversion,0, BigDecimal.ROUND_HALF_DOWN) + " MB");							
				}
				// The bar value is in KB, rounded up to two decimals and then truncated by
				// intValue. For example, 1536000 bytes gives 1500.00, so the bar is set to 1500.
				bgui.mainUI.storageBar.setValue(occupied.divide(byteConversion,2,BigDecimal.ROUND_CEILING).intValue());
				
				// The backup thread's list replaces tempSigList only when it is non-empty;
				// otherwise the current contents are used.
				if(bgui.backupThread.sigFileName.size()>0)
				{
					tempSigList=bgui.backupThread.sigFileName;
				}
				
				for(int i=0;i<tempSigList.size();i++)
				{
					// Each name moves name.sig and nameInfo from sigDirTemp to sigDir. renameTo
					// returns false on failure and leaves that file in the temporary directory.
					File tempSig=new File(model.sigDirTemp+"/"+tempSigList.get(i)+".sig");
					boolean moveSigSuccess=tempSig.renameTo(new File(model.sigDir+"/"+tempSigList.get(i)+".sig")); 
					File sigInfoTemp=new File(model.sigDirTemp+"/"+tempSigList.get(i)+"Info");
					boolean moveSigInfoSuccess=sigInfoTemp.renameTo(new File(model.sigDir+"/"+tempSigList.get(i)+"Info"));
					
				}
				uploadSuccessFlag=1;
			}    
			else if (absn==2){
				log.info("backup not successfully.");
				//Hence for the sigList we delete the temp sig files
				log.info("delete temp signature files.");
				
				// The list lives at homeDir/corpId_userId/sigList as a serialized ArrayList. If
				// that file is absent, the current tempSigList is used instead.
				File toDelete=new File(model.homeDir+model.fileSeperator+model.corpId+"_"+model.userId+model.fileSeperator+"sigList");
				
				if(toDelete.exists())
				{
					tempSigList=(ArrayList)ObjectSerializer.readFromDisk(toDelete);
				}
				for(int i=0;i<tempSigList.size();i++)
				{
					/* delete the temp sig Info file as well */
					File tempsigInfoToDelete=new File(model.sigDirTemp+"/"+tempSigList.get(i)+"Info");
				    tempsigInfoToDelete.delete();
					
					File tempSigToDelete=new File(model.sigDirTemp+"/"+tempSigList.get(i)+".sig");
					tempSigToDelete.delete();
				}
				// The sigList file is removed after the files it names are deleted.
				toDelete.delete();
				uploadSuccessFlag=2;				
			}
			else if(absn==3){
				//Hence we will delete all delta files.
				DeleteAllFiles(model.sigDirTemp);
				DeleteAllFiles(model.deltaDir);
				uploadSuccessFlag=3;				
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return uploadSuccessFlag;
	}
	
	/**
	 * Deletes only the direct entries of dirPath; a non-empty subdirectory stays, because a
	 * directory must be empty for delete to work. The directory must exist for listFiles to return
	 * an array.
	 */
	public void DeleteAllFiles(String dirPath){
		File dir=new File(dirPath);
		File[] f = dir.listFiles();
		File toDelete;
		for(int i=0;i<f.length;i++){
			toDelete=f[i];
			if(toDelete.exists())
				toDelete.delete();
		}
	}
	
}
