/*
 * Builds an encrypted delta for one source file by cutting it into fixed-size blocks and passing
 * each block through the compress-and-encrypt encoder into a Delta. doit first tries to open the
 * source directly. When that throws on Windows XP, it runs helper scripts to take a volume shadow
 * copy of the file into a temp directory (unhiding a hidden file first) and reads that copy
 * instead. It then derives the block length from the file size and runs the read loop, drives the
 * optional progress widgets, re-hides the file and deletes the temp copy. If the whole pass fails,
 * the same steps run once more through the shadow copy; a second failure empties the signature and
 * delta temp directories and doit returns false.
 */
package com.tortetec.safelyaway2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.Key;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.apache.log4j.Category;

public class CreateDelta
{
	private static final long serialVersionUID = -5562408640311796738L;

	/**
	 * Supplies the deploy and shadow flags, block-length limits, script root and cleanup
	 * directories; doit reads model.DeployD before its try block, so model must be set before doit
	 * is called.
	 */
	ClientApplication model;	
	
	Category log = Category.getInstance(CreateDelta.class.getName());	
	private File sourceFile;	
	private File targetFile;	
	/**
	 * The constructor value is overwritten in doit by the length derived from the file size, so
	 * the caller's value never reaches Delta.
	 */
	private int blockLength;	
		
	/**
	 * Loaded once in the constructor; a null key is only logged, and encoding then receives null.
	 */
	private Key key;	
	private String deltaName, signatureName;	
	private int progressCounter;
	JProgressBar jpb;
	JLabel label3;	
	/**
	 * When true, doit sizes and advances jpb and writes byte counts to label3; when false, only
	 * sources over 2097152 bytes get label text.
	 */
	boolean showPB = false;
	EncoderFactory encoderFactory = new EncoderFactory();
	/**
	 * A single compress-and-encrypt encoder, reused for every block this instance encodes.
	 */
	Encoder encoder = encoderFactory.getScheme(ValidSchemes.COMPRESS_AND_ENCRYPT);
	private long blockOffset;
	TreeMap tm = new TreeMap();
	/**
	 * True once the data comes from the shadow copy in the temp directory, which decides which
	 * path the checksum is taken from.
	 */
	boolean Snapshot = false;
	/**
	 * The temp directory, set only when model.DeployD is true; its path is passed to the copy
	 * script as the destination.
	 */
	File url4;
	/**
	 * Set when the source was unhidden before copying, so hideSourceAgain knows to restore the
	 * attribute.
	 */
	boolean fileHidden = false;
	
	/** pure for display purpose **/
	String displayPath = "";	
	
	/**
	 * Only stores the arguments and loads the key from keyDir; no file is opened until doit.
	 */
	public CreateDelta(File sourceFile, File targetFile, int blockLength,String dName, String sName, File keyDir, JProgressBar jpb, boolean showPB, JLabel label3, String displayPath)
	{
		this.sourceFile = sourceFile;
		this.targetFile = targetFile;
		this.blockLength = blockLength;
		
		this.deltaName = dName;
		this.signatureName = sName;		
		
		key = AESkey.getKey(keyDir);
		
		this.displayPath = displayPath;
		if(key == null)
		{
			log.error("Could not get Key.");
		}		
		
		this.jpb = jpb;		
		this.showPB = showPB;
		this.label3 = label3;	
		
	}
	
	/**
	 * Returns true unless both the direct pass and the shadow-copy retry throw. Every copy opened
	 * here is expected at tempFilePath followed by a backslash and the source file's name.
	 */
	public boolean doit()
	{
		boolean DeltaCreated = true;
		String tempFilePath = "";
		int value = 0;
		// tempFilePath stays empty unless model.DeployD is true, in which case the temp directory
		// is created if it is missing.
		if(model.DeployD)
		{
			url4 = new File("TempFile");
			if (!url4.exists()) 
			{
				url4.mkdir();
			}
			tempFilePath = url4.getAbsolutePath();
		}
		File destFile = new File("VSHADOW");
		String destFilePath = destFile.getAbsolutePath();
		FileInputStream fis = null;
		FileChannel fcSource = null;
	    try
	    {
	    	/** allocate memory for input & output objects **/
	    	
	    	long Imageofsourcefile = 0;
	    	// First attempt: open the source in place and take its size from the channel.
	    	try
	    	{
	    		 fis = new FileInputStream(sourceFile);
		    	 fcSource = fis.getChannel();
		    	 Imageofsourcefile = fcSource.size();
		    	 Snapshot = false;
	    	}
	    	catch (Exception ex)
	    	{
	    		/** source file is locked: read it from a volume shadow copy instead **/
	    		log.info("Starting snapshot for Detla" + ex);
	    		// The shadow-copy route is taken only when os.name is exactly "Windows XP"; on any
	    		// other system nothing is opened, fcSource stays null, and the later read loop
	    		// throws into the outer catch.
	    		if(System.getProperty("os.name").equals("Windows XP"))
	    		{
	    			// When model.signatureshadow is true, no script runs and the copy already
	    			// expected in the temp directory is opened as it is.
	    			if(model.signatureshadow == false)
	    			{	
						try 
						{
							String codesPath = sourceFile.getAbsolutePath();
							String QUO = "\"";
							log.info("Codes path     "+QUO+codesPath+QUO);
							Process proc = null;
							Runtime rt = Runtime.getRuntime();	
							// A hidden source is first made visible by a script, and fileHidden
							// records that hideSourceAgain must hide it again afterwards.
							if(sourceFile.isHidden())
							{
								fileHidden = true;
								proc = rt.exec(model.systemrootd+"\\VSHADOW\\bin\\release-xp\\"+"attributeunhidden.cmd"+" "+QUO + sourceFile.getAbsolutePath()+QUO);
								InputStream stdin = proc.getInputStream();
								InputStreamReader isr = new InputStreamReader(stdin);
								BufferedReader br = new BufferedReader(isr);
								String line = null;
								// Standard output is read to its end before waitFor, so the script
								// cannot stall on a full output pipe.
								while ((line = br.readLine()) != null)
									System.out.println(line);	
								int ExitVa = 0;
								try
								{
									ExitVa = proc.waitFor();
								} 
								catch (InterruptedException e2) 
								{
									e2.printStackTrace();
								}
								log.info("ExitValue for Attributes: "+ExitVa);
							}
							
							
							// The script gets the source path and the temp directory, both quoted
							// so paths with spaces stay single arguments.
							proc = rt.exec(model.systemrootd+"\\VSHADOW\\bin\\release-xp\\"+"CopyWithVss.cmd"+" "+QUO + sourceFile.getAbsolutePath()+QUO+" "+QUO + url4.getAbsolutePath()+QUO);
							CreateSignature.drain(proc.getErrorStream());
							InputStream stdin = proc.getInputStream();
							InputStreamReader isr = new InputStreamReader(stdin);
							BufferedReader br = new BufferedReader(isr);
							String line = null;
			
							while ((line = br.readLine()) != null)
								System.out.println(line);	
							br.close();
							proc.getOutputStream().close();
								int ExitVa = 0;
							try
							{
								ExitVa = proc.waitFor();
								} catch (Exception e1) {
								}
							System.out.println("ExitValue: " + ExitVa);
							log.info("File after shadow  "+tempFilePath +'\\' +sourceFile.getName());					
							// The exit value is only printed; success is judged by whether the
							// expected copy can be opened here.
							fis = new FileInputStream(tempFilePath +'\\' +sourceFile.getName());
							fcSource = fis.getChannel();
							Imageofsourcefile = fcSource.size();
							Snapshot = true;
						} catch (Exception ve) {
							ve.printStackTrace();
						}
					}
	    			else
	    			{
	    				fis = new FileInputStream(tempFilePath +'\\' +sourceFile.getName());
	    				fcSource = fis.getChannel();
			    		Imageofsourcefile = fcSource.size();
	    				Snapshot = true;
	    			}
	    		}
	    	}
	    	
	       	long BlockSize1;
	    	
	    	// The progress bar's maximum is the source length in bytes, matching the byte offsets
	    	// written later.
	    	if (showPB)
	    	{
	    		label3.setVisible(true);
	    		label3.setText("");
	     		jpb.setVisible(true);
		    	jpb.setMaximum((int)sourceFile.length());
		    	jpb.setValue(0);
	    	}
	    	else if(sourceFile.length() > 2097152L)
	    	{
	    		label3.setVisible(true);
	    		label3.setText("");
	    	}    	
	    	
	    	/** Variable Block length starts here. **/
	    		BlockSize1 = Imageofsourcefile;
	    		int code = 0 ;
	    		if (BlockSize1 > 1048576000L)
	    		{
	    			code = model.maxBlkLen;
	    		}
	    		else
	    		{
	    			long k = BlockSize1/100;
	    			if(k == 0)
	    			{
	    				code = model.minBlkLen;
	    			}
	    			else
	    			{
	    				if(k > model.minBlkLen)
	    				{
	        	    		VariableBlockLength vbl = new VariableBlockLength();
	        	    		code = vbl.getBlockLength((int)k);
	    				}	 
	    				else
	    				{
	    	    			code = model.minBlkLen;
	    	    		}
	    			}
	    		}
	    	blockLength = code;
	    	/** Variable Block length ends here. **/ 		
			    
	    	/** allocate memory for I/O buffers **/
    		ByteBuffer inBuffer = ByteBuffer.allocate(blockLength);    		    
    		// The buffer and the Delta both take the derived blockLength, so each block read fills
    		// at most one buffer.
    		Delta delta = new Delta(sourceFile, targetFile, deltaName, signatureName, blockLength, displayPath);
    		
    		CheckSum cs = new CheckSum();
    		// The checksum is taken from the same file the blocks are read from: the copy when
    		// Snapshot is set, else the original.
    		if(Snapshot)
    		{
    			delta.setCheckSum(cs.getCheckSum(tempFilePath +'\\' +sourceFile.getName()));
    		}
    		else
    		{
    			delta.setCheckSum(cs.getCheckSum(sourceFile.getAbsolutePath()));
    		}
    		
    		String buffer = null;
    		DeltaBlock db = null;    	
    		db = new DeltaBlock();
    		boolean isSTART = true;
    		   	
    		int i = 0;
		    			    
		    while (isSTART)
		    {							    		    				    		    	
		    		 // Offsets are computed in long arithmetic; with blockLength 4096, pass i = 2
		    		 // reads from byte 8192.
		    		 blockOffset = (long) i * blockLength;
		    		  
					 fcSource.position(blockOffset);
					 inBuffer.clear();
		
					 // The channel returns -1 at end of file, which ends the loop without adding a
					 // block.
					 long byteCount = fcSource.read(inBuffer);
					
					 if (byteCount > 0)
					 {
						inBuffer.limit((int)byteCount);
						// The limit confines encoding to the bytes actually read, so a short last
						// block carries no stale data from the previous pass.
						db.setPayloadText(encoder.encode(inBuffer, 0, (int)byteCount, key));
						db.setCipherBlockRefText(String.valueOf(-1));
								
						delta.addDeltaBlock(db);
					} 
					else 
					{
						isSTART = false;
					}
					
					// The shown count is the end of the block just read and can pass the file
					// size: with a 10000-byte file and 4096-byte blocks the third block shows
					// 12288.
					if(blockOffset < ((int)Imageofsourcefile -1))
					{
						
						if (showPB)
						{
							label3.setText((blockOffset + blockLength) + "");
							jpb.setValue((int)blockOffset + blockLength);
						}
						else if(sourceFile.length() > 2097152L)
						{
							label3.setText((blockOffset + blockLength) + "");
						}
					}
										   									
					i = i +1;						
		    } 
		    
		   // conclude runs before the channel and stream are closed, after the last block has been
		   // added.
		   delta.conclude();
		   fcSource.close();
		    fis.close();	
		    
		    DeltaCreated = true;
		    blockOffset = Imageofsourcefile -1;
		    // The attribute is restored before the temp copy is deleted; hideSourceAgain does
		    // nothing unless the unhide step ran.
		    hideSourceAgain();
		    // Removes the shadow copy so the next run does not pick up a stale file.
		    File f = new File(tempFilePath +'\\' +sourceFile.getName());
		    if(f.exists())
		    {
		    	f = new File(tempFilePath +'\\' +sourceFile.getName());
		    	boolean success = f.delete();			    	
		    }
		    
		    
	    }
	    catch (Exception e) 
	    {
	    	// Retry: any exception in the first pass, including a null channel when no copy was
	    	// made, lands here and restarts the whole read through a fresh shadow copy.
	    	try
		    {
		    	/** allocate memory for input & output objects **/
		    	
		    	if (fis != null)
		    	{
		    		try { fis.close(); } catch (Exception ce) { }
		    	}
		    	fis = null;
		    	fcSource = null;
		    	long Imageofsourcefile = 0;
		    	log.info("Exception "+e);
	    		log.info("Starting snapshot for Detla");
	    		if(System.getProperty("os.name").equals("Windows XP"))
	    		{
	    			if(model.signatureshadow == false)
	    			{	
							try 
							{
								String codesPath = sourceFile.getAbsolutePath();
								String QUO = "\"";
								log.info("Codes path     "+QUO+codesPath+QUO);
								Process proc = null;
								Runtime rt = Runtime.getRuntime();	
									// Unlike the first attempt, no unhide step runs before copying
									// here.
									proc = rt.exec(model.systemrootd+"\\VSHADOW\\bin\\release-xp\\"+"CopyWithVss.cmd"+" "+QUO + sourceFile.getAbsolutePath()+QUO+" "+QUO + url4.getAbsolutePath()+QUO);
									CreateSignature.drain(proc.getErrorStream());
									InputStream stdin = proc.getInputStream();
									InputStreamReader isr = new InputStreamReader(stdin);
									BufferedReader br = new BufferedReader(isr);
									String line = null;
					
									while ((line = br.readLine()) != null)
										System.out.println(line);	
									br.close();
									proc.getOutputStream().close();
										int ExitVa = 0;
									try
									{
										ExitVa = proc.waitFor();
										} catch (Exception e1) {
										}
									System.out.println("ExitValue: " + ExitVa);
									log.info("File after shadow  "+tempFilePath +'\\' +sourceFile.getName());
									fis = new FileInputStream(tempFilePath +'\\' +sourceFile.getName());
									fcSource = fis.getChannel();
									Imageofsourcefile = fcSource.size();
									Snapshot = true;
							} catch (Exception ve) {
								ve.printStackTrace();
							}
					}
	    			else
	    			{
	    				fis = new FileInputStream(tempFilePath +'\\' +sourceFile.getName());
	    				fcSource = fis.getChannel();
	    				Imageofsourcefile = fcSource.size();
	    				Snapshot = true;
	    			}
	    		}
		       	
		       	long BlockSize1;
		    	
		    	if (showPB)
		    	{
		    		label3.setVisible(true);
		    		label3.setText("");
		     		jpb.setVisible(true);
			    	jpb.setMaximum((int)sourceFile.length());
			    	jpb.setValue(0);
		    	}
		    	else if(sourceFile.length() > 2097152L)
		    	{
		    		label3.setVisible(true);
		    		label3.setText("");
		    	}    	
		    	
		    	/** Variable Block length starts here. **/
		    		BlockSize1 = Imageofsourcefile;
		    		int code = 0 ;
		    		if (BlockSize1 > 1048576000L)
		    		{
		    			code = model.maxBlkLen;
		    		}
		    		else
		    		{
		    			long k = BlockSize1/100;
		    			if(k == 0)
		    			{
		    				code = model.minBlkLen;
		    			}
		    			else
		    			{
		    				if(k > model.minBlkLen)
		    				{
		        	    		VariableBlockLength vbl = new VariableBlockLength();
		        	    		code = vbl.getBlockLength((int)k);
		    				}	 
		    				else
		    				{
		    	    			code = model.minBlkLen;
		    	    		}
		    			}
		    		}
		    	blockLength = code;
		    	/** Variable Block length ends here. **/
				    	
		    	/** allocate memory for I/O buffers **/
	    		ByteBuffer inBuffer = ByteBuffer.allocate(blockLength);    		    
	    		Delta delta = new Delta(sourceFile, targetFile, deltaName, signatureName, blockLength, displayPath);
	    		// Here the checksum is taken from the temp copy path whichever way the file was
	    		// opened.
	    		delta.setCheckSum(new CheckSum().getCheckSum(tempFilePath +'\\' +sourceFile.getName()));
	    		
	    		String buffer = null;
	    		DeltaBlock db = null;    	
	    		db = new DeltaBlock();
	    		boolean isSTART = true;
	    		   	
	    		int i = 0;
			    			    
			    while (isSTART)
			    {							    		    				    		    	
			    		 blockOffset = (long) i * blockLength;
			    		  
						 fcSource.position(blockOffset);
						 inBuffer.clear();
			
						 long byteCount = fcSource.read(inBuffer);
						
						 if (byteCount > 0)
						 {
							inBuffer.limit((int)byteCount);
							db.setPayloadText(encoder.encode(inBuffer, 0, (int)byteCount, key));
							db.setCipherBlockRefText(String.valueOf(-1));
									
							delta.addDeltaBlock(db);
						} 
						else 
						{
							isSTART = false;
						}
						
						if(blockOffset < ((int)Imageofsourcefile -1))
						{
							if (showPB)
							{
								label3.setText((blockOffset + blockLength) + "");
								jpb.setValue((int)blockOffset + blockLength);
							}
							else if(sourceFile.length() > 2097152L)
							{
								label3.setText((blockOffset + blockLength) + "");
							}
						}
											   									
						i = i +1;						
			    } 
			    
			   delta.conclude();
			   fcSource.close();
			    fis.close();
			    DeltaCreated = true;
			    blockOffset = Imageofsourcefile -1;
			    File f = new File(tempFilePath +'\\' +sourceFile.getName());
			    if(f.exists())
			    {
			    	f = new File(tempFilePath +'\\' +sourceFile.getName());
			    	boolean success = f.delete();			    	
			    }
			    log.info("File Hiding  "+sourceFile.getAbsolutePath());
				// Here the file is re-hidden only after the temp copy is deleted.
				hideSourceAgain();
	    	}
	    	catch(Exception e1)
	    	{
	    		// The second failure empties the signature and delta temp directories so no
	    		// partial output is left; the method then reports false.
	    		DeleteAllFiles(model.sigDirTemp);
				DeleteAllFiles(model.deltaDir);
				DeltaCreated = false;
	    	}
	    }
	    
	    return DeltaCreated;
	} 
	
	/**
	 * Hides the source file again when doit unhid it for the shadow copy.
	 */
	private void hideSourceAgain() throws IOException
	{
		// fileHidden is cleared before the script runs, so a second call does not run the hide
		// script again.
		if(fileHidden == true)
		{
			String codesPath = sourceFile.getAbsolutePath();
			String QUO = "\"";
			log.info("Codes path     "+QUO+codesPath+QUO);
			Process proc = null;
			Runtime rt = Runtime.getRuntime();	
			fileHidden = false;
			proc = rt.exec(model.systemrootd+"\\VSHADOW\\bin\\release-xp\\"+"attributehidden.cmd"+" "+QUO + sourceFile.getAbsolutePath()+QUO);
			InputStream stdin = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(stdin);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null)
				System.out.println(line);	
			int ExitVa = 0;
			try
			{
				ExitVa = proc.waitFor();
			} 
			catch (InterruptedException e2) 
			{
				e2.printStackTrace();
			}
			log.info("ExitValue for Attributes to hide: "+ExitVa);
		}
	}
	
	/**
	 * deletePath must name an existing directory: listFiles returns null otherwise and the loop
	 * throws. Only direct entries are deleted; File.delete fails on a non-empty subdirectory and
	 * its result is ignored.
	 */
	public void DeleteAllFiles(String deletePath)
	{
		File del = new File(deletePath);
		File[] deletedFiles = del.listFiles();
		for(int i = 0; i < deletedFiles.length; i++)
		{
			if(deletedFiles[i].exists())
			{
				deletedFiles[i].delete();
			}
		}
	}
}
