/*
 * Builds a block signature file for one source file: doit picks a block length from the file size,
 * reads each whole block through a FileChannel, computes a weak and a strong value per block with
 * Signature, sorts the BlockSignature list with Comp and writes it to the target file through
 * ObjectSerializer. Progress goes to the JProgressBar and label when showPB is set, or to the
 * label alone for sources over 2 MiB. If the direct read throws on Windows XP, external scripts
 * copy the source into the TempFile directory, first unhiding it if it is hidden and hiding it
 * again afterwards, and the same signing runs on the copy.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.apache.log4j.Category;

public class CreateSignature {
    
    private static final long serialVersionUID = -5562408640311796738L;
    ClientApplication model;
    Category log = Category.getInstance(CreateSignature.class.getName());    
    private File sourceFile;
    private File targetFile;    
    /**
     * Replaced by the size-based length on each doit call, so the value given to the constructor
     * is not the one used for reading.
     */
    int blockLength;
    /**
     * Must be set when showPB is true; label3 is also written when showPB is false and the source
     * is over 2 MiB.
     */
    JProgressBar jpb;
    boolean showPB = false;
	JLabel label3; 	
	File tempDir;
    
    /**
     * Byte offset of the block being signed; this value plus blockLength gives the bytes covered
     * so far, which is what the progress shows.
     */
    private int blockOffset;    
    InputStream is = null; 
	BackupGUI backupGui;
	
	/**
	 * Records that the source was unhidden for the copy, so the finally block knows to hide it
	 * again.
	 */
	boolean fileHidden = false;
	
	
	/**
	 * Only stores its arguments; nothing is read until doit.
	 */
	public CreateSignature(int iBlockLength,         
            File sourceFile, File targetFile, 
            JProgressBar jpb1, boolean showPB1, JLabel label3a)throws Exception {            
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
        blockLength = iBlockLength;        
        jpb = jpb1;
        showPB = showPB1;
		label3 = label3a;					
    }
    
    /**
     * Returns 0 when the signature file was written or the file has no whole block, and 5 when the
     * direct read fails and the Windows XP fallback either does not apply or fails too.
     */
    public int doit() {        
        Date startTime1 = new Date();       
        List signatureList = new ArrayList();
        long offset = 0;
        long fileoffset = 0;
        Signature generator = null;
        String copyFile = "";
        long freespace = 0;
        int blkLen = 0;
        // With DeployD set, makes sure a TempFile directory exists under the working directory;
        // its absolute path is where the fallback copy is read from.
        if(ClientApplication.DeployD){
        	tempDir = new File("TempFile");
			if(!tempDir.isDirectory()){
				tempDir.mkdir();
			}
			copyFile = tempDir.getAbsolutePath();
        }
        String path = new File("VSHADOW").getAbsolutePath();     
                    	            
        try {        	
        	FileInputStream fis = new FileInputStream(sourceFile);
         	FileChannel fc = fis.getChannel();
         	long fileSize = fc.size();
    		// Block length rule: a file over 1000 MiB takes maxBlkLen; otherwise a hundredth of
    		// the size, for example 500 for a 50,000-byte file, goes to VariableBlockLength when
    		// it exceeds minBlkLen, and minBlkLen is used in every other case.
    		int length = (int)fileSize / 100;
    		if(fileSize>1000*1024*1024){
    			blkLen = ClientApplication.maxBlkLen;
    		}else if (length==0){
    			blkLen = ClientApplication.minBlkLen;
    		}else if (length > ClientApplication.minBlkLen){
    			VariableBlockLength vbl = new VariableBlockLength();
    			blkLen = vbl.getBlockLength(length);
    		} else{
    			blkLen = ClientApplication.minBlkLen;
    		}
    		blockLength = blkLen;
         	// One direct buffer of a single block, reused for each read after clear().
         	ByteBuffer byteBuffer = ByteBuffer.allocateDirect(blockLength);
                    	
         	// Only whole blocks are signed: 10,000 bytes with 4,096-byte blocks gives numBlock 2,
         	// covering 8,192 bytes, and the last 1,808 bytes get no signature.
         	long numBlock = fileSize / blockLength;
         	// Bytes covered by whole blocks; the last block starts one block below this, so the
         	// progress test in the loop holds for every block.
         	int intnumBlock = (int)numBlock * blockLength;
         	             
         	// A file shorter than one block writes no signature file and still leads to a return
         	// of 0.
         	if (numBlock > 0) {      
            	if(showPB){  
					label3.setVisible(true);
					label3.setText("");
					jpb.setVisible(true);                                                              	
                	// The bar counts bytes, so its maximum is the file size.
                	jpb.setMaximum((int)fileSize);
                	jpb.setValue(0);
              	}else if (sourceFile.length() > 1024*1024*2) {
					label3.setVisible(true);
				 	label3.setText("");
				} 	
                    
               	for (int i = 0; i < (int)numBlock; i++) {    
                	blockOffset = i * blockLength;                
                	fc.position((long) i * blockLength);
					byteBuffer.clear();
                	fc.read(byteBuffer);
                	// The signature is built from the buffer just filled, and initWeak(0) is
                	// called before the weak value is read; the block index is stored as the
                	// cipher block reference so each entry can be traced back to its position
                	// after sorting.
                	generator = new Signature(byteBuffer, blockLength);                                                                                                        
                	generator.initWeak(0);
                	BlockSignature signature = new BlockSignature();
                	signature.setCipherBlkRef(i);
                	signature.setWeakSignature(generator.getWeak());
                	signature.setStrongSignature(generator.getStrong(0));    
                	
                	// Adding at index i appends, because the list holds exactly i entries at this
                	// point.
                	signatureList.add(i, signature);
                
                	if(blockOffset < intnumBlock && showPB) { 						                   		
						jpb.setValue(blockOffset + blockLength);                       		                        	
               		}
                	if(showPB){                            
						label3.setText((blockOffset + blockLength) + "");
					} else if (sourceFile.length() > 1024*1024*2) {
						label3.setText((blockOffset + blockLength) + "");
					} 
					// Sets the shared static signatureshadow flag once any block has been signed.
					ClientApplication.signatureshadow=true;
            	}                	                  	
                	
				Date endTime1 = new Date();                    	
				
				// Final progress update after the loop, showing the bytes covered by whole blocks.
				if(showPB){
					label3.setText((blockOffset + blockLength) + "");		
					jpb.setValue(blockOffset + blockLength);
				}else if (sourceFile.length() > 1024*1024*2) {
						label3.setText((blockOffset + blockLength) + "");
				}
				// Sorted with Comp before writing, so the file order follows Comp rather than
				// block order.
				Collections.sort(signatureList, new Comp());

             	ObjectSerializer.saveToDisk(signatureList, targetFile);
             	fc.close();
            	fis.close();
         	}
    	} catch (Exception ex) {
			ex.printStackTrace();
			log.info("Snapshot Signature Started");								
    		// The fallback runs only when os.name is exactly Windows XP; on any other system the
    		// method returns 5 at once.
    		if (System.getProperty("os.name").equals("Windows XP")){
    			String inverted = "\"";
    			try{
    				
    				
    				log.info("Codes path     " + inverted + sourceFile.getAbsolutePath() + inverted);
					Process proc = null;
					Runtime rt = Runtime.getRuntime(); 															
					// A hidden source is made visible by the attributeunhidden script first; its
					// output is read to the end before waitFor, so the process cannot stall on a
					// full pipe.
					if(sourceFile.isHidden()){
						fileHidden = true;						
						proc = rt.exec(ClientApplication.systemrootd + "\\VSHADOW\\bin\\release-xp\\attributeunhidden.cmd" + " " + inverted + sourceFile.getAbsolutePath() + inverted);						

						InputStream i = proc.getInputStream();
				        InputStreamReader in = new InputStreamReader(i);
				        String line;
				        BufferedReader br = new BufferedReader(in); 				            				            
					        while((line = br.readLine()) != null){
					        System.out.println(line);
					        }
					        int exitValue = 0;
							try{
								exitValue = proc.waitFor();
							}catch(InterruptedException e){
							e.printStackTrace();
							}
							log.info("ExitValue for Attributes: " + exitValue);
    	
					}
    				
    					
					
					// Source and TempFile paths are each wrapped in double quotes so paths with
					// spaces stay one argument; stderr is drained on its own thread while stdout
					// is read here, and the output stream is closed because the script gets no
					// input.
					proc = rt.exec(ClientApplication.systemrootd + "\\VSHADOW\\bin\\release-xp\\CopyWithVss.cmd" + " " + inverted + sourceFile.getAbsolutePath() + inverted + " " + inverted + tempDir.getAbsolutePath() + inverted);
					CreateSignature.drain(proc.getErrorStream());
					InputStream i = proc.getInputStream();
			        InputStreamReader in = new InputStreamReader(i);
			        String line = null;
			        BufferedReader br = new BufferedReader(in);
			        
			            
				        while((line = br.readLine()) != null){
				        System.out.println(line);
				        }
				        br.close();
				        proc.getOutputStream().close();
				        int exitValue = 0;
						try{
							exitValue = proc.waitFor();
						}catch(InterruptedException e){
						e.printStackTrace();
						}
						log.info("ExitValue: " + exitValue);
						

					log.info("File after shadow  " + copyFile + "\\" + sourceFile.getName());
					// The copy is looked up by the source's name inside copyFile; the exit value
					// above is only logged, so a failed copy shows up as an exception here, which
					// leads to a return of 5.
					FileInputStream fis = new FileInputStream(copyFile + "\\" + sourceFile.getName());
	         		FileChannel fc = fis.getChannel();
	         		long fileSize = fc.size();
	         		// Same block-length rule and signing loop as the direct path, applied to the
	         		// copy; the 2 MiB progress test still uses the source's length.
	         		int length = (int)fileSize / 100;
		    		if(fileSize>1000*1024*1024){
		    			blkLen = ClientApplication.maxBlkLen;
		    		}else if (length==0){
		    			blkLen = ClientApplication.minBlkLen;
		    		}else if (length > ClientApplication.minBlkLen){
		    			VariableBlockLength vbl = new VariableBlockLength();
		    			blkLen = vbl.getBlockLength(length);
		    		} else{
		    			blkLen = ClientApplication.minBlkLen;
		    		}
		    		blockLength = blkLen;
	         		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(blockLength);
	                    	
	         		long numBlock = fileSize / blockLength;
	         		int intnumBlock = (int)numBlock * blockLength;
	         	             
	         		if (numBlock > 0) {      
	            		if(showPB){  
							label3.setVisible(true);
							label3.setText("");
							jpb.setVisible(true);                                                              	
	                	jpb.setMaximum((int)fileSize);
	                	jpb.setValue(0);
	              		}else if (sourceFile.length() > 1024*1024*2) {
							label3.setVisible(true);
						 	label3.setText("");
						} 	
	                    
	               		for (int i1 = 0; i1 < (int)numBlock; i1++) {    
	                		blockOffset = i1 * blockLength;                
	                		fc.position((long) i1 * blockLength);
							byteBuffer.clear();
	                		fc.read(byteBuffer);
	                		generator = new Signature(byteBuffer, blockLength);                                                                                                        
					  		generator.initWeak(0);
	                 		BlockSignature signature = new BlockSignature();
	                 		signature.setCipherBlkRef(i1);
	                 		signature.setWeakSignature(generator.getWeak());
	                 		signature.setStrongSignature(generator.getStrong(0));    
                	
	                 		signatureList.add(i1, signature);
	                
	                 		if(blockOffset < intnumBlock && showPB) { 						                   		
								jpb.setValue(blockOffset + blockLength);                       		                        	
	                		}
	                 		if(showPB){                            
								label3.setText((blockOffset + blockLength) + "");
							} else if (sourceFile.length() > 1024*1024*2) {
								label3.setText((blockOffset + blockLength) + "");
							} 
							ClientApplication.signatureshadow=true;
	                 	}                	                  	
	                	
	 					Date endTime1 = new Date();                    	
	 					
	 					if(showPB){
	 						label3.setText((blockOffset + blockLength) + "");		
	 						jpb.setValue(blockOffset + blockLength);
	 					}else if (sourceFile.length() > 1024*1024*2) {
	 							label3.setText((blockOffset + blockLength) + "");
	 					}
	 					Collections.sort(signatureList, new Comp());
						
	             		ObjectSerializer.saveToDisk(signatureList, targetFile);
	             		fc.close();
	            		fis.close();
	         		}
    			}catch (Exception e){
    				log.info("SnapShot cannot take " + e);
    				e.printStackTrace();
    				// The finally block still runs before this return, so a source unhidden above
    				// is hidden again.
    				return 5;
            	}finally{
            		// the source was unhidden for the copy: hide it again whether or not the copy was read
            		try{
	            		log.info("File Hiding  " + sourceFile.getAbsolutePath());
	    				if(fileHidden){
							log.info("Codes path     " + inverted + sourceFile.getAbsolutePath() + inverted);
							Process proc1 = null;
							Runtime rt1 = Runtime.getRuntime(); 															
							// Cleared before the script runs, so a later doit on this object
							// starts with the flag false.
							fileHidden=false;
							proc1 = rt1.exec(ClientApplication.systemrootd + "\\VSHADOW\\bin\\release-xp\\attributehidden.cmd" + " " + inverted + sourceFile.getAbsolutePath() + inverted);						
	
							InputStream i1 = proc1.getInputStream();
				        	InputStreamReader in1 = new InputStreamReader(i1);
				        	String line2;
				        	BufferedReader br1 = new BufferedReader(in1); 				            				            
					        while((line2 = br1.readLine()) != null){
					        	System.out.println(line2);
					        }
					        
					        int exitValue2 = 0;
							try{
								exitValue2 = proc1.waitFor();
							}catch(InterruptedException e){
							e.printStackTrace();
							}
							log.info("ExitValue for Attributes to hide: " + exitValue2);
	    				}
            		}catch(IOException e){
            			e.printStackTrace();
            		}
            	}
        	} else {
        		// no shadow copy here: the file could not be read, as when it is open
        		return 5;
        	}
        }
        // Reached after a direct or copy-based signature, or when the file read had no whole
        // block.
        return 0;
    }
    
    /**
     * Deletes each entry listed directly in the directory without recursing; File.delete removes a
     * subdirectory only when it is empty, and failed deletes are ignored.
     */
    public void DeleteAllFiles(String tempDir){
    	File dir = new File(tempDir);
		File[] FileArray = dir.listFiles();
		for (int i=0; i<FileArray.length; i++){
			if (FileArray[i].exists()){
			FileArray[i].delete();
			}
		}
    }      

	/**
	 * Reads a process's stream to its end on a thread of its own, so the process can't block on it.
	 */
	static void drain(final InputStream in) {
		new Thread() {
			public void run() {
				try {
					// Bytes are discarded; a read error simply ends the thread.
					while (in.read() != -1) {
					}
					in.close();
				} catch (IOException e) {
				}
			}
		}.start();
	}
}
