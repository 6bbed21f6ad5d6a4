/*
 * Runs one backup on its own thread. The selected files are sorted with FileLengthComparator and
 * grouped into packages whose summed lengths stay under the model's maximum transmit size. For
 * each package, every changed file gets a signature and delta; the deltas are merged into the main
 * delta file and uploaded. A file is treated as changed when its modification time differs from
 * the one in a saved properties file named after its hashCode. Fields carry state between methods:
 * hasChanged fills htSigInfo for prepare, combinePackageList gathers delta paths for combineFiles,
 * and backupFailed, noChange and openFile pick the final status. The constructor does not set
 * model, so it must be assigned before start.
 */
package com.tortetec.safelyaway2;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Category;

public class BackupThread extends Thread {
	
	private static final long serialVersionUID = -5562408640311796738L;

	MainUI mainUI;
	
	ClientApplication model;
	
	Category log = Category.getInstance( BackupThread.class.getName() );
	/**
	 * One Combine instance is reused by combineFiles for every package of the run.
	 */
	Combine combFiles = new Combine();
	CreateDelta deltaCreator;
	CreateSignature signatureCreator;
	/**
	 * Volatile because shutDown is called from another thread while the backup loops poll this
	 * flag between packages and files.
	 */
	volatile boolean stopThread = false;
	/**
	 * Starts true and is cleared by prepare once any changed file reaches signature or delta
	 * creation; it stays true only when every file was skipped as unchanged.
	 */
	boolean noChange = true;
	/**
	 * Set by createSignatureAndDelta when the signature creator returns 5, and reset before each
	 * single-file package so that it reflects only that file.
	 */
	boolean openFile = false;
	File deltaFolder;
	Upload sendToServer;
	BackupGUI backupGui;
	/**
	 * 1 means the last combine or transfer succeeded; combineFiles and transferDelta set it to 0
	 * on failure, and otherwise it holds the value returned by Upload.doit.
	 */
	int backupSuccessful = 1;

	/**
	 * The list in sigFileName is serialized to this file at the end of every prepare call.
	 */
	File sigList;
	boolean backupFailed = false;
	/**
	 * Signature names recorded in this run, either the file's hashCode or "0_" plus the hashCode
	 * when the signature came out empty.
	 */
	ArrayList sigFileName = new ArrayList();
	/**
	 * Absolute paths of files whose signature or delta failed; they are listed in the summary
	 * written to the log buffer.
	 */
	ArrayList failedBackup = new ArrayList();
	ArrayList sortedFileList = new ArrayList();
	/**
	 * Absolute paths of the deltas made for the current package; combineFiles merges exactly this
	 * list into the main delta.
	 */
	ArrayList combinePackageList = new ArrayList();
	/**
	 * Saved info of the file last checked by hasChanged, or null when no info file exists; prepare
	 * reads its "blkLen" entry right after that check.
	 */
	Hashtable htSigInfo = null;
	/**
	 * Result returned by the schedule-log upload, assigned from the upload thread started in run.
	 */
	int logInt = 0;

	/**
	 * Only the GUI references are set here; the main UI is taken from the backup GUI.
	 */
	public BackupThread(BackupGUI backupGui) {
		this.backupGui = backupGui;
		mainUI = backupGui.mainUI;
	}

	/**
	 * Repaints the panel, runs backup1 on this thread, and for a scheduled run writes the
	 * accumulated log to disk and uploads it before repainting again.
	 */
	public void run() {

		// garbage collect hint
		System.gc();

		
		backupGui.outerPanel.updateUI();
				// getBounds is in the parent's coordinates, while paintImmediately expects the
				// component's own, so the rectangle is moved to the origin.
				Rectangle ds = backupGui.outerPanel.getBounds();
				ds.x = 0;
				ds.y = 0;
	
				backupGui.outerPanel.paintImmediately(ds);
				backupGui.outerPanel.validate();

		backup1();

		// check from schedule complete for backup msg
		if (backupGui.mainUI.schd.autoBackupRun) {
			// A scheduled run has no user watching, so the window is closed and the manual and
			// auto flags are reset before the log is written.
			backupGui.dispose();
			backupGui.mainUI.manualbackup = false;
			backupGui.mainUI.schd.autoBackup1 = false;
			Calendar today = Calendar.getInstance();
			// A stopped run or any failure gives the incomplete line; only a run with neither gets
			// the success line.
			String scheduleStatus = (stopThread || backupFailed)
					? "*******Schedule Backup incomplete "
					: "*******Schedule Backup Successfully completed ";
			log.info(scheduleStatus
					+ today.getTime() + " **********");
			model.stringBuffer.append("\n\n" + scheduleStatus
					+ today.getTime() + " **********");
			// The buffer also holds the counts and failed file list that backup1 appended, so the
			// whole run summary goes into the file.
			byte[] logData = model.stringBuffer.toString().getBytes();
			boolean logWritten = false;
			try {

				FileOutputStream schedulog = new FileOutputStream(new File(
						model.userDir + File.separator + "schedulebackup"));
				try {
					// The finally block closes the stream even when the write throws, and
					// logWritten turns true only after both write and close succeed.
					schedulog.write(logData);
				} finally {
					schedulog.close();
				}
				logWritten = true;
			} catch (FileNotFoundException ex) {
				log.error("Could not write schedule log. " + ex);
			} catch (IOException io) {
				log.error("Could not write schedule log. " + io);
			}
			try {
			
				// The upload runs on a further thread, so run does not wait for it, and it starts
				// only when the log file was fully written.
				if (logWritten) new Thread() {
					public void run() {
						String logFile = model.userDir + File.separator
								+ "schedulebackup";
						sendScheduleLog schedulesend = new sendScheduleLog(
								backupGui.mainUI);
						logInt = schedulesend.UploadSendToServer(new File(
								logFile));
						log.info("logInt " + logInt);
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// The second repaint shows the labels and bars set during the backup.
		backupGui.outerPanel.updateUI();
		Rectangle ds1 = backupGui.outerPanel.getBounds();
		ds1.x = 0;
		ds1.y = 0;

		backupGui.outerPanel.paintImmediately(ds1);
		backupGui.outerPanel.validate();
	}

	

	/**
	 * Delete all the files in the sig temp and delta folders, delete main delta file.
	 * Then sort the selected files and split them into packages. Call prepare for
	 * each file, which creates the signature and/or delta of a changed file.
	 * After creating the deltas of a package, call combineFiles and send the
	 * main delta file to the server.
	 */
	public void backup1() {

		try {
			// Both folders are emptied first, so deltas and signature info from an earlier run
			// cannot be combined or saved again.
			DeleteAllFiles(model.sigDirTemp); // clear the sig/temp directory at the start
			DeleteAllFiles(model.deltaDir); // clear the backup folder at the start
			// Deleting any old main delta means a stale file is never renamed over or sent.
			model.mainDelta.delete();
			sigList = new File(model.homeDir + model.fileSeperator + model.corpId+"_"+model.userId+ model.fileSeperator + "sigList");

			File[] selected = backupGui.selected;
			// The selected count is kept for the summary line, e.g. "3 of 5" when three files were
			// sent out of five selected.
			int noOfFiles = selected.length;
			deltaFolder = new File(model.deltaDir);

			ArrayList fileNames = new ArrayList();

			File selectedArray[] = null;
			
			// Compared against the summed byte lengths of files in splitIntoPackages.
			int SendSize = model.maxTransmitPackageSize;

			// Counts the files sent: the number of combined deltas for a multi-file package and 1
			// for a single-file package.
			int y = 0;

			// splitIntoPackages calls next on the iterator without checking it, so the empty
			// selection has to be handled here.
			if (selected.length > 0) {

				sendToServer = new Upload();
				
				sortedFileList = sortedList(selected);

				
				// Each element is a list of absolute path strings, so each file below is rebuilt
				// from its path.
				ArrayList partitons = splitIntoPackages(sortedFileList, SendSize);

				// pb2 counts packages, pb1 counts files inside a package.
				backupGui.pb2.setVisible(true);
				backupGui.pb2.setMaximum(partitons.size());
				backupGui.pb2.setValue(0);
				log.info("number of delta files "+partitons.size());

				for (int i = 0; i < partitons.size(); i++) {
					
					// Stop is checked before each package; breaking out still runs the summary and
					// status code below.
					if (stopThread)
						break;

					System.gc();
					
					boolean changeExists = false;

					ArrayList fileList = (ArrayList)partitons.get(i);
					

					if (fileList.size() > 1) {
						
						// A fresh list per multi-file package keeps deltas of earlier packages out
						// of this combine.
						combinePackageList = new ArrayList();
	
						backupGui.label2.setText(model.cipherprop.getProperty("backup.BT.lbl8"));
						
						backupGui.pb1.setVisible(true);

						backupGui.pb1.setMaximum(fileList.size());
						backupGui.pb1.setValue(0);

						backupGui.label11.setVisible(true);
						backupGui.jLabel4.setVisible(true);

						for (int j = 0; j < fileList.size(); j++) {

							if (stopThread)
								break;

							File f = new File((String)fileList.get(j));

							
							
							// A true result from any file marks the package as having something to
							// send.
							if (prepare(f, fileList.size()))
								changeExists = true;

							backupGui.pb1.setValue(j + 1);
						}// end for all files
						
						// Combine and upload happen only when at least one file produced output
						// and the user has not stopped the run.
						if (!stopThread && changeExists) {
													
							backupGui.label11.setVisible(false);
							backupGui.jLabel4.setVisible(false);

							boolean endFile = false;
							// Only the last package passes endFile as true to Upload.doit; e.g.
							// with 3 packages that is i equal to 2.
							if ((i + 1) == partitons.size()) {
								endFile = true;
							}

							if (combineFiles()){
								if(!transferDelta(endFile)){
									backupFailed = true;
								}else{
									// On success y grows by the number of deltas merged, not by
									// the package size, so unchanged files in the package are not
									// counted.
									y=y+combinePackageList.size();	
								}
							}else{
								log.error(model.userId + "_" + model.corpId + "  Problem combining the files.");
							}
							
							// The delta folder is emptied after every package, whether the upload
							// succeeded or not.
							DeleteAllFiles(model.deltaDir);

							backupGui.pb2.setValue(i + 1);

						} else if (stopThread) {

							// A stop during the file loop closes the backup window without sending
							// the partial package.
							backupGui.dispose();

						}
					}// end if package has more than one file
					else if(fileList.size() ==1){
						
						// A single-file package needs no combine step; its delta is renamed to the
						// main delta instead.
						File f = new File((String) fileList.get(0));
						openFile = false;
						if (prepare(f, fileList.size())) {
							changeExists = true;
						}

						// An open file also makes prepare return true, so openFile is checked to
						// keep it from being uploaded.
						if (!stopThread && changeExists && !openFile) {

							// This is the deltaDir/hashCode.xml path under which prepare and
							// createSignatureAndDelta write the delta.
							File oldFileName = new File(model.deltaDir + "/"+ String.valueOf(f.hashCode()) + ".xml");

							// delete main delta
							model.mainDelta.delete();

							// The target is deleted first, because File.renameTo onto an existing
							// file behaves differently by platform.
							oldFileName.renameTo(model.mainDelta);

							backupGui.pb2.setVisible(true);
							
							boolean endFile = false;
							if ((i + 1) == partitons.size()) {
								endFile = true;
							}
							
							if(!transferDelta(endFile)){
								backupFailed = true;
							}else{
								y=y+1;
							}
							
						}

						// The package bar advances even when the file was unchanged.
						backupGui.pb2.setValue(i + 1);
					}
				}

			} else {

				// With no files selected nothing is sent, and the backup button is enabled again.
				backupGui.label2.setText(model.cipherprop.getProperty("backup.BT.lbl2"));

				mainUI.backupButton.setEnabled(true);

			}

			backupGui.pb2.setVisible(true);

			System.gc();
			
			log.info("Backup Summary  " + y + " of " + noOfFiles + " backup.");

		// These lines go to the shared log buffer that run writes to the schedule log.
		model.stringBuffer.append("\n\n Number of files Backed up Successfully  "	+ y);
			model.stringBuffer.append("\n\n Number of files failed to backup  "	+ failedBackup.size());
			model.stringBuffer.append("\n\n Total Number of Files Selected for Backup  "
					+ noOfFiles);
			if (failedBackup.size() > 0) {
				model.stringBuffer
						.append("**********************************************************");
				model.stringBuffer
						.append("\n\n FAILED TO BACKUP FOLLOWING FILES  ");
				for (int i = 0; i < failedBackup.size(); i++) {
					model.stringBuffer.append("\n " + (i + 1) + " - "
							+ failedBackup.get(i));
				}
			}
			// Status order: with stop and failure false and noChange true, the first two branches
			// miss and the third reports that the files have not changed.
			if (!stopThread && !backupFailed && !noChange) {
				log.info("backup done successfully.");

				// display message
				backupGui.label2.setText(model.cipherprop.getProperty("backup.BT.lbl5"));

			} else if (stopThread) {
				log.info("Backup incomplete. backup abort by user.");

				backupGui.label2.setText(model.cipherprop.getProperty("backup.BT.lbl6"));


				// On abort the folders are emptied so partial signatures and deltas are not picked
				// up later.
				DeleteAllFiles(model.sigDirTemp);
				DeleteAllFiles(model.deltaDir);

				backupGui.jButton2.setEnabled(true);
			} else if (!backupFailed && !openFile) {
				log.info("  Selected file(s) have not changed.");
				backupGui.label2.setText(model.cipherprop.getProperty("backup.BT.lbl1"));

				backupGui.jButton3.setEnabled(false);

				backupGui.jButton2.setEnabled(true);
			} else {
				log.info("  Backup incomplete.");
				backupGui.label2.setText(model.cipherprop.getProperty("backup.BT.lbl7"));

				backupGui.jButton2.setEnabled(true);
			}

			
			
			if (failedBackup.size() > 0) {
				log.info(" FAILED TO BACKUP FOLLOWING FILES. "
						+ failedBackup.size());
				for (int i = 0; i < failedBackup.size(); i++)
					log.info(failedBackup.get(i) + " backup failed.");
			}
			// These button states are applied after every branch above, whatever the outcome.
			backupGui.jButton3.setEnabled(false);

			backupGui.jButton2.setEnabled(true);

				
			

		} catch (Exception e) {
			// An exception here skips the summary and status label; it is only printed.
			e.printStackTrace();
		}
	}// end

	/**
	 * Deletes only the direct entries of the folder without recursing; File.delete fails on a
	 * non-empty subfolder, and failed deletes are ignored.
	 */
	public void DeleteAllFiles(String path) {

		File folderList = new File(path);

		File flst[] = folderList.listFiles();
		for (int i = 0; i < flst.length; i++) {
			if (flst[i].exists())
				flst[i].delete();
		}
	}// end

	/**
	 * Copies the array into a list and orders it with FileLengthComparator, whose order decides
	 * which files share a package.
	 */
	public ArrayList sortedList(File selected[]) {
		
		ArrayList sortedList = new ArrayList();
		for (int sl = 0; sl < selected.length; sl++) {
			sortedList.add(selected[sl]);
		}
		
		Collections.sort(sortedList, new FileLengthComparator());
		return sortedList;
	}// end

	/**
	 * Greedy grouping: e.g. with max 100 and lengths 40, 50, 30, the sum 90 stays under, 120 does
	 * not, so the packages are [40,50] and [30]. The check is strict, so a sum equal to the max
	 * also starts a new package, and a file larger than the max still forms its own package.
	 */
	private ArrayList splitIntoPackages(List files, int maxPartSize) {
		
		ArrayList retval = new ArrayList();
		ArrayList currentFiles = new ArrayList();
		
		Iterator i = files.iterator();
		File firstFile = (File) i.next();
		currentFiles.add(firstFile.getAbsolutePath());
		// Lengths are cast to int, and the first file always starts a package whatever its size.
		int currentPartSize = (int) firstFile.length();
		while (i.hasNext()) {
			
			File nextFile = (File) i.next();
			
			currentPartSize += (int) nextFile.length();
			if (currentPartSize < maxPartSize) {
				currentFiles.add(nextFile.getAbsolutePath());
			} else {
				// This is a full package
				retval.add(currentFiles);
				currentFiles = new ArrayList();
				currentFiles.add(nextFile.getAbsolutePath());
				currentPartSize = (int) nextFile.length();
			}
		}
		
		// last package
		retval.add(currentFiles);
		
		return retval;
	}// end
	
	/**
	 * Returns true when the file produced a delta, or was found open; fileSize is the number of
	 * files in the package, and 1 switches to single-file labels and modes. A local signature
	 * together with a key found on the server leads to a differential delta; otherwise a fresh
	 * signature and full delta are made.
	 */
	public boolean prepare(File f, int fileSize) {
		
		boolean changeFile = false;
		
		if (hasChanged(f)) {
			
			// file has changed
			
			if (hasSignature(f)) {

				SendToServer server=new SendToServer();
				
				// The display path is looked up by the trimmed absolute path of the local file.
				String remotePath=(String)backupGui.mainUI.displayPathHT.get(f.getAbsolutePath().trim());

				int isFile = 0;

				String finalStr = "";
				String pathname = "";
				String remoteDir = "";
				// Under the remote display value only the last segment is kept, e.g. value "R" and
				// "R\docs\a.txt" give "R:\a.txt". Otherwise the display path's parent is cut off
				// the local path, e.g. display "C:\data\a" and local "C:\data\a\b.txt" give
				// "SafelyAwayPE:\a\b.txt".
				if(remotePath.startsWith(backupGui.mainUI.remoteDisplayValue)){
					remoteDir = remotePath.substring(remotePath.lastIndexOf(File.separator)+1, remotePath.length());
					finalStr = backupGui.mainUI.remoteDisplayValue + ":\\"+ remoteDir;
				}else{
					String path = remotePath.substring(0,remotePath.lastIndexOf(File.separator));
					pathname = f.getAbsolutePath().trim();
					finalStr = "SafelyAwayPE:\\"+pathname.substring(path.length()+1,pathname.length()).replace("/","\\");
				}
				
				// A true result means the server has a key for this remote path, so only the
				// differences from the saved signature are sent.
				if (server.getKey(finalStr, model.Randomkey_URL, backupGui.sessInfo)) {
					
					// htSigInfo here is still the info that hasChanged loaded for this file,
					// because hasSignature does not touch it.
					log.info("Blockl length in differencer "+htSigInfo.get("blkLen"));
				
					// file had signature on the server, do differential delta
					File oldSig = new File(model.userDir+File.separator+"diffSecretKey.ser");
					// The differencer compares against diffSecretKey.ser in the user folder and
					// writes a new signature to the signature folder.
					try {
						noChange = false;
						File newSig = new File(model.sigDir + "/"
								+ String.valueOf(f.hashCode()) + ".sig");
						File delta1 = new File(model.deltaDir + "/"
								+ String.valueOf(f.hashCode()) + ".xml");
						
						log.info("Creating differential delta file.");

						backupGui.jLabel4.setText(f.getName());
						try {
							
							// The two branches differ only in the label set and in the single-file
							// flag passed to Differencer.
							if(fileSize==1){
								backupGui.label2.setText(model.cipherprop.getProperty("backup.BT.lbl9"));
								Differencer differenceCreator = new Differencer((Integer) htSigInfo.get("blkLen"), f, newSig, delta1, oldSig, true, backupGui.pb1, backupGui,finalStr);
								
									if (differenceCreator.doit()) {
										changeFile = true;
										combinePackageList.add(delta1.getAbsolutePath());
									} else {
										failedBackup.add(f.getAbsolutePath());
										backupFailed = true;
									}
								
							}else{
								Differencer differenceCreator = new Differencer((Integer)htSigInfo.get("blkLen"), f, newSig, delta1, oldSig, false, backupGui.pb1, backupGui,finalStr);
								
								if (differenceCreator.doit()) {
									changeFile = true;
									combinePackageList.add(delta1.getAbsolutePath());
								} else {
									failedBackup.add(f.getAbsolutePath());
									backupFailed = true;
								}
							}
						} catch (Exception ee) {
							failedBackup.add(f.getAbsolutePath());
							backupFailed = true;
							backupGui.mainUI.backupButton.setEnabled(true);
							log.info("Problem creating differential delta file."+ee);
						}
						// Recording the signature name and new modification date lets later checks
						// compare against this backup.
						if (changeFile) {
							sigFileName.add(String.valueOf(f.hashCode()));
							saveSigInfo(String.valueOf(f.hashCode()), String.valueOf(f.lastModified()), ((Integer)htSigInfo.get("blkLen")).intValue(), f.length());
						}
					} catch (Exception ex) {
						backupFailed = true;
						backupGui.mainUI.backupButton.setEnabled(true);
						log.error("Error encountered during differencing.\n"+ex);
						
					}
				}else{
					//file doesnot exists on server side.
					log.info("File doesnot exists on server side..create signature and delta.");
					noChange = false;
					if (createSignatureAndDelta(f, fileSize, model.blockLength,model.secretKeyFile))
						changeFile = true;						
					
				}

			} else {

				noChange = false;
				if (createSignatureAndDelta(f, fileSize, model.blockLength,model.secretKeyFile))
					changeFile = true;

			}
		}// end file has changed
		else {
			log.info("has not changed, skip file, nothing to do");
		}

		// The name list is saved after every call, even for unchanged files, so sigList always
		// holds the names recorded so far.
		ObjectSerializer.saveToDisk(sigFileName, sigList);
		return changeFile;
	}// end 
	
	/**
	 * True only when a .sig file named after the file's hashCode exists in the signature folder.
	 */
	private boolean hasSignature(File f) {

		Object thesig = null;
		String sigNameHashCode = String.valueOf(f.hashCode());
		File sigFile = new File(model.sigDir + "/" + sigNameHashCode+ ".sig");
		return (sigFile.exists());
	}// end

	private boolean isPreviouslyBackedUp(File f) {
		
		// True when the previous-backup map contains the absolute path; a null map gives false.
		String fileName = f.getAbsolutePath();
		boolean previouslyBackedUp = false;
		try {
			if (model.previousBackups != null		&& model.previousBackups.containsKey(fileName)) {
					
				previouslyBackedUp = true;
			
			}

		}catch (Exception e) {
			backupGui.mainUI.backupButton.setEnabled(true);
			log.info("catch exception "+e);
		}

		return previouslyBackedUp;
	}// end

	/*
	 * This method checks to see if a file has changed since the last backup.
	 * For modification check, get modify date of file and get the previous
	 * mod date from the sigInfo file; this will be zero (no sigInfo file) on
	 * a first time backup.
	 */

	private boolean hasChanged(File f) {

		// Edge case: File.lastModified returns 0 for a missing file, and with no saved info
		// prevModDate is also 0, so such a file counts as unchanged.
		long curModDate;
		long prevModDate = 0;// default, forces backup if file no backedup
		curModDate = f.lastModified();
		String sigName = String.valueOf(f.hashCode());
		// loadSigInfo also assigns the field itself, and returns null when neither info file
		// exists.
		htSigInfo = loadSigInfo(sigName);

		if (htSigInfo != null) {
			// A missing modDate entry is stored as an empty string and is treated like no saved
			// info.
			String savedModDate = (String) htSigInfo.get("modDate");
			if (savedModDate != null && savedModDate.length() > 0)
				prevModDate = (Long.parseLong(savedModDate))	;
		}

		// Example: saved modDate "1700" and current 1700 give false; any other current value, or
		// no saved info with a real file, gives true.
		if (prevModDate == curModDate) {

			return false;
		} else {
			// file has changed since last backup
			return true;
		}

	}// end

	/**
	 * Save the info to a file in the sig temp folder.
	 */

	private void saveSigInfo(String sigName, String modDate, int length,	long fileSize) {

		// Writes modDate, blkLen and size as Properties to the temp signature folder under sigName
		// plus "Info".
		String siglst = "";

		File sigFile = new File(model.sigDirTemp + "/" + sigName + "Info");

		// The existing file is deleted and recreated before the stream opens; the output stream
		// would truncate it anyway.
		if (sigFile.exists()) {
			sigFile.delete();
			try {
				sigFile.createNewFile();
			} catch (IOException ie) {
				ie.printStackTrace();
			}
		}
		FileOutputStream fos = null;
		try {
			// If the stream cannot be opened, the exception is dropped and nothing is written.
			fos = new FileOutputStream(sigFile);
		} catch (Exception e) {

		}

		if (fos != null) {
			Properties properties = new Properties();

			properties.setProperty("modDate", modDate);
			properties.setProperty("blkLen", "" + length);
			properties.setProperty("size", fileSize + "");

			try {
				// Properties.store writes the text as a comment line ahead of the entries.
				properties.store(fos, "CipherSync Login Details.");
			} catch (Exception fnf) {
				backupFailed = true;
				log.error("Problem saving signature info. " + fnf);
			} finally {
				try {
					fos.close();
				} catch (IOException ie) {
					log.error("Problem closing signature info. " + ie);
				}
			}

		}

	}// end

	/**
	 * Load the info from file in the sig directory. Use Hashtable to hold the info.
	 */
	private Hashtable loadSigInfo(String sigName) {

		// Looks for sigName plus "Info" in the signature folder, then falls back to the "0_" name
		// used for empty signatures; missing entries become "", 0 and 0L.
		htSigInfo = new Hashtable();
		String sigsrno = "";
		int sigNo = 0;
		// get saved siginfo file, either sigName_Info or 0_sigName_Info

		String fileName = sigName + "Info";

		File fileSearch = new File(model.sigDir + "/" + fileName);

		if (!fileSearch.exists()) // if siginfo file doesnot exist return file
									// with srno 0
		{
			fileSearch = new File(model.sigDir + "/" + "0_" + fileName);
		}
		FileInputStream fis = null;

		Properties properties = new Properties();

		try {
			if (!fileSearch.exists()) {
				return null;
			}
			fis = new FileInputStream(fileSearch);
		} catch (Exception e) {

		}

		// If the stream could not open, the freshly created empty table is returned, and
		// hasChanged then treats the file as never backed up.
		if (fis != null) {

			try {
				properties.load(fis);

				htSigInfo.put("modDate", properties.getProperty("modDate", ""));
				htSigInfo.put("blkLen", new Integer(properties.getProperty(
						"blkLen", "0")));
				htSigInfo.put("size", new Long(properties.getProperty("size",
						"0")));

			} catch (IOException io) {
				log.error("Problem reading signature info. " + io);
			} finally {
				try {
					fis.close();
				} catch (IOException ie) {
					log.error("Problem closing signature info. " + ie);
				}
			}

		}

		return htSigInfo;
	}// end
	
	/*
	 * This method creates the signature for the file and saves its info.
	 * Then creates the delta.
	 * 
	 * We come here only when file has changed - so just do full backup. If file
	 * is large then display message to user
	 */
	
	private boolean createSignatureAndDelta(File f, int fileSize, int length,File secretKeyFile) {
		int patternNo = 0;
		boolean deltaCreated;
		
		try {
			
			// first do signature using HashCode name
			
			File newSig = new File(model.sigDirTemp + "/"	+ String.valueOf(f.hashCode()) + ".sig");
			
			backupGui.jLabel4.setText(f.getName());

			if(fileSize==1){
			
			backupGui.label2.setText(model.cipherprop.getProperty("backup.BT.lbl10"));
			
			}
			
			// 2097152 bytes is 2 MiB; files above that, and every single-file package, show the
			// extra label.
			if(f.length() > 2097152 || fileSize==1){
				backupGui.label9.setVisible(true);
				backupGui.label9.setText(model.cipherprop.getProperty("backup.BT.lbl11"));
			}
			
			try {
				patternNo = 0;
				if(fileSize==1){
					signatureCreator = new CreateSignature(length, f, newSig,backupGui.pb1, true,backupGui.label8);
					patternNo = signatureCreator.doit();
				}else{
					signatureCreator = new CreateSignature(length, f, newSig,backupGui.pb1, false,backupGui.label8);
					patternNo = signatureCreator.doit();
				}
					
				// The code treats 5 as an open file: it is listed as failed but true is returned,
				// and backup1 then blocks its upload through openFile.
				if (patternNo == 5) {
					openFile=true;
					backupFailed = true;
					failedBackup.add(f.getAbsolutePath());
					patternNo = 0;
					backupGui.mainUI.backupButton.setEnabled(true);
					log.info(" Selected file(s) open.Pls close and try again. ");
					log.info(" Problem creating signature for open file."+ f.getAbsolutePath());
					return true;
				}
			} catch (Exception e) {
				log.error("Problem creating signature."
								+ f.getAbsolutePath());
				backupFailed = true;
				failedBackup.add(f.getAbsolutePath());
				patternNo = 0;
				backupGui.mainUI.backupButton.setEnabled(true);
				log.error("Problem creating signature."+ f.getAbsolutePath());
				return false;
			}

			// The signature creator may choose its own block length, and that value is saved in
			// the info file and passed to CreateDelta.
			length = signatureCreator.blockLength;
			// An empty or missing signature is saved under the "0_" prefix, which is the fallback
			// name loadSigInfo looks for.
			if (newSig.exists() && newSig.length() > 0) {
				// store name hash code in array
				sigFileName.add(String.valueOf(f.hashCode()));
				saveSigInfo(String.valueOf(f.hashCode()), String.valueOf(f.lastModified()), length, f.length());

			} else {
				//store name with 0 serial number
				sigFileName.add("0_"+String.valueOf(f.hashCode()));
				saveSigInfo("0_"+String.valueOf(f.hashCode()), String.valueOf(f.lastModified()), length, f.length());
			}

			File newDelta = new File(model.deltaDir + "/"	+ String.valueOf(f.hashCode()) + ".xml");
			
			if(fileSize==1){
				
				backupGui.label2.setText(model.cipherprop.getProperty("backup.BT.lbl12"));
				backupGui.pb1.setVisible(false);
			}
			if(f.length() > 2097152 || fileSize==1){
				backupGui.label9.setVisible(true);
				backupGui.label9.setText(model.cipherprop.getProperty("backup.BT.lbl11"));
			}

			try {
				// Example off Windows: display "/home/u/docs" and file "/home/u/docs/a/b.txt" cut
				// to "docs/a/b.txt" and give "SafelyAwayPE:\docs\a\b.txt".
				String dispPath=(String)backupGui.mainUI.displayPathHT.get(f.getAbsolutePath().trim());
				patternNo = 0;
				String remoteDir = "";
				String path = "";
				String pathname = "";
				String finalPath = "";
				if(fileSize==1){
				backupGui.pb1.setValue(0);
					
					// The separator searched for follows the OS name, and off Windows the remote
					// path is converted to backslashes.
					if(System.getProperty("os.name").startsWith("Windows")){
						if(dispPath.startsWith(backupGui.mainUI.remoteDisplayValue)){
							
							remoteDir = dispPath.substring(dispPath.lastIndexOf("\\")+1, dispPath.length());
							finalPath = backupGui.mainUI.remoteDisplayValue + ":\\"+ remoteDir;
							
						}else{
							
							path = dispPath.substring(0,dispPath.lastIndexOf("\\"));
							pathname = f.getAbsolutePath().trim();
							finalPath = "SafelyAwayPE:\\"+pathname.substring(path.length()+1,pathname.length());
						}	
					}else{
						
						
						System.out.println(dispPath+" gh1.vs.remoteDisplayValue"+backupGui.mainUI.remoteDisplayValue);
						if(dispPath.startsWith(backupGui.mainUI.remoteDisplayValue)){
							
							
							remoteDir = dispPath.substring(dispPath.lastIndexOf("/")+1, dispPath.length());
							finalPath = backupGui.mainUI.remoteDisplayValue + ":\\"+ remoteDir;
							finalPath = finalPath.replace("/","\\");
							System.out.println("Disp    "+finalPath);
						}else{
							
							path = dispPath.substring(0,dispPath.lastIndexOf("/"));
							pathname = f.getAbsolutePath().trim();
							finalPath = "SafelyAwayPE:\\"+pathname.substring(path.length()+1,pathname.length());
							System.out.println("finalPath  "+finalPath);
							finalPath = finalPath.replace("/","\\");
						}	
					}
				
					// The single-file branch differs from the multi-file one only in the flag
					// passed as true and the bar reset above.
					deltaCreator = new CreateDelta(f,newDelta, length, "pkzip", 	"AES128", secretKeyFile, backupGui.pb1, true,backupGui.label8,finalPath);
					
				}else{
					if(System.getProperty("os.name").startsWith("Windows")){
						
						if(dispPath.startsWith(backupGui.mainUI.remoteDisplayValue)){
							remoteDir = dispPath.substring(dispPath.lastIndexOf("\\")+1, dispPath.length());
							finalPath = backupGui.mainUI.remoteDisplayValue + ":\\"+ remoteDir;
						}else{
							path = dispPath.substring(0,dispPath.lastIndexOf("\\"));
							pathname = f.getAbsolutePath().trim();
							finalPath = "SafelyAwayPE:\\"+pathname.substring(path.length()+1,pathname.length());
						}
					}else{

						if(dispPath.startsWith(backupGui.mainUI.remoteDisplayValue)){
							remoteDir = dispPath.substring(dispPath.lastIndexOf("/")+1, dispPath.length());
							finalPath = backupGui.mainUI.remoteDisplayValue + ":\\"+ remoteDir;
							finalPath = finalPath.replace("/","\\");
						}else{
							
							path = dispPath.substring(0,dispPath.lastIndexOf("/"));
							pathname = f.getAbsolutePath().trim();
							finalPath = "SafelyAwayPE:\\"+pathname.substring(path.length()+1,pathname.length());
							System.out.println("finalPath111  "+finalPath);
							finalPath = finalPath.replace("/","\\");
						}
					}
					
					deltaCreator = new CreateDelta(f,newDelta, length, "pkzip","AES128", secretKeyFile, backupGui.pb1, false,backupGui.label8,finalPath);
				}

				
				// Zero-length files skip CreateDelta and still count as a created delta.
				deltaCreated = true;// true if empty file

				if (f.length() > 0) {
					deltaCreated = deltaCreator.doit();
				}

				if (!deltaCreated) {
					// delta creation failed
					failedBackup.add(f.getAbsolutePath());
					backupFailed = true;
				} else {
					// backed up properly, add the delta to the package
					combinePackageList.add(newDelta.getAbsolutePath());
				}

			} catch (Exception e) {
				backupFailed = true;
				log.error(" Exception "+ e );
				failedBackup.add(f.getAbsolutePath());
				deltaCreated = false;
				backupGui.mainUI.backupButton.setEnabled(true);
				log.error("Problem creating delta."	+ f.getAbsolutePath());
			}

			// The per-file labels and bar are hidden after every file, success or failure.
			backupGui.label8.setVisible(false);
			backupGui.label9.setVisible(false);
			backupGui.pb3.setVisible(false);
			return deltaCreated;

		} catch (Exception e) {
			
			backupFailed = true;
			backupGui.mainUI.backupButton.setEnabled(true);
			patternNo = 0;
			log.fatal("Failed to create delta for: "+ f.getAbsolutePath() + "\n"+ e);
			return false;
		}
	}// end

	/**
	 * Merges the deltas in combinePackageList into the main delta; on failure it empties the temp
	 * signature and delta folders and returns false.
	 */
	public boolean combineFiles() {
		
		boolean combineCompleted = false;
		
		backupGui.label2.setText(model.cipherprop.getProperty("backup.BT.lbl3"));
		try {

			combFiles.doit(combinePackageList, model.mainDelta, backupGui.pb1);
			combineCompleted = true;

		} catch (Exception e) {
			backupFailed = true;
			backupGui.mainUI.backupButton.setEnabled(true);
			log.error("Catch Exception in Combining files." + e);
			backupSuccessful =0;
			
			DeleteAllFiles(model.sigDirTemp);	
			DeleteAllFiles(model.deltaDir);
					
		}
		return combineCompleted;
	}// end	
	

	/**
	 * Returns true only when Upload.doit returns 1; endFile tells the upload that this is the last
	 * package of the run.
	 */
	public boolean transferDelta(boolean endFile) {

		boolean transfered = false;
		try {
			backupGui.label2.setText(model.cipherprop.getProperty("backup.BT.lbl4"));

			// When the main delta is empty nothing is sent, and the transfer counts as failed.
			if(model.mainDelta.length() > 0)
				backupSuccessful = sendToServer.doit(backupGui,endFile);
			else {
				backupSuccessful = 0;
				log.warn("Delta file not created properly.");
			}
			

		} catch (Exception e) {
			backupSuccessful = 0;
			log.error("Catch Exception "+ e);
		}
		
		if (backupSuccessful == 1) {
			transfered = true;
		} 
		return transfered;

	}// end
	
	
	/**
	 * Stops the run only at the next check in backup1, so the file being processed finishes first.
	 */
	public void shutDown() {
		stopThread = true;
	}// end

	/**
	 * Runs run on a new thread; as with any Thread, calling start a second time throws
	 * IllegalThreadStateException.
	 */
	public void backup() {
		start();

	}// end
	
}// end
