/*
 * Compares a file against the block signatures saved from its previous version and writes a delta
 * in which each block either refers to an earlier block or carries encoded literal bytes. doit
 * reads the file in windows, asks findMatch for a block whose weak and then strong signature
 * appears in the stored list, and passes matched or literal ranges to addMatchedBlock and
 * addLiteralBlock. Those two append to the Delta and build a new signature list indexed by output
 * block number. The new list is sorted and written back over the signature file, so the next run
 * compares against this version. If the first pass throws on Windows XP, the pass is repeated on a
 * shadow copy in a temp folder.
 */
package com.tortetec.safelyaway2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.Key;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JProgressBar;

import org.apache.log4j.Category;

public class Differencer implements Serializable {

	private static final long serialVersionUID = -5562408640311796738L;
	ClientApplication model;
	Category log = Category.getInstance(Differencer.class.getName());
	/**
	 * Size in bytes of each compared block; the read window is twice this plus one byte.
	 */
	private int blockSize;
	/**
	 * Start offset of the current read window, advanced by doit's loop and left at the last byte
	 * index when a pass ends.
	 */
	private long filePosition;
	Key key;
	File inFile;
	File signatureFile;
	File deltaFile;
	
	String compressionType;
	String encryptionType;
	JProgressBar jpb;
	EncoderFactory encoderFactory = new EncoderFactory();
	/**
	 * Fixed at COMPRESS_AND_ENCRYPT; addLiteralBlock uses it for every literal payload, while
	 * compressionType and encryptionType are only passed on to Delta.
	 */
	Encoder encoder = encoderFactory.getScheme(ValidSchemes.COMPRESS_AND_ENCRYPT);
	boolean showPB = false;
	BackupGUI gh;
	/**
	 * Shared window buffer, reallocated on each pass and filled by readChunk before findMatch and
	 * addLiteralBlock read it.
	 */
	ByteBuffer bBuf;
	/**
	 * Temp folder for the shadow copy, set only when ClientApplication.DeployD is true.
	 */
	File url4;
	
	TreeMap tm = new TreeMap();
	String DispPath = "";

	/**
	 * Loads the key at construction; compression and encryption names start as "none" and must be
	 * changed through the setters before doit, because doit hands them to Delta.
	 */
	public Differencer(int blockSize, File inFile, File signatureFile,
			File deltaFile, File keyFile, boolean showPB,JProgressBar pbar,
			 BackupGUI g, String disp) throws Exception {
		
		this.blockSize = blockSize;
		this.signatureFile = signatureFile;
		this.deltaFile = deltaFile;
		this.inFile = inFile;
		this.key = AESkey.getKey(keyFile);
		this.compressionType="none";
		this.encryptionType="none";
		this.jpb = pbar;
		this.showPB = showPB;
		gh = g;
		DispPath = disp;
	}
	/**
	 * Returns true only when a full pass completes, either on the file itself or on its shadow
	 * copy.
	 */
	public boolean doit()
	{
		String url4S="";
		// The TempFile folder is created under the working directory so the shadow-copy fallback
		// has a destination.
		if(ClientApplication.DeployD)
		{
			url4 = new File("TempFile");
			if (!url4.exists()) {
				url4.mkdir();
			}
			
			url4S = url4.getAbsolutePath();
		}
		
		new File("VSHADOW").getAbsolutePath();
		
		boolean ret = false;
		FileInputStream fileInputStream = null;
		try {
			
			Date t1 = new Date();
			
			fileInputStream = new FileInputStream(inFile);
			FileChannel fc = fileInputStream.getChannel();
			long fileSize = fc.size();
			// A block may start at any offset 0..blockSize, so the last candidate ends at index
			// 2*blockSize; with blockSize 4 the window is 9 bytes and the last block tested spans
			// bytes 4..8.
			int bufSize = 2 * blockSize;
			bBuf = ByteBuffer.allocateDirect(bufSize + 1);
			long bytesRead = 0;
			int lastSent = 0;
			int matchCount = 0;
			Match match = new Match();
			List newSignatures = new ArrayList();
			
			Delta delta = new Delta(inFile, deltaFile,
					compressionType, encryptionType, blockSize, DispPath);
			CheckSum cs = new CheckSum();
			// The whole-file checksum is stored in the delta alongside the blocks.
			delta.setCheckSum(cs.getCheckSum(inFile.getAbsolutePath()));

			// findWeakIndex binary-searches this list with Comp, so it must already be sorted by
			// Comp; each pass saves it sorted for this reason.
			List signatures = (ArrayList) ObjectSerializer
					.readFromDisk(signatureFile);
			
			//Configure the progress bar               
            if(showPB)
            {
	          jpb.setVisible(true);
	          jpb.setMaximum((int)(fileSize - 1));
	          jpb.setValue(0);
	          gh.label8.setVisible(true);
	          gh.label9.setVisible(true);
	          gh.label9.setText("");
            }
            else
            {
            	// Without a progress bar the labels are still shown for inputs longer than 2097152
            	// bytes.
            	if (this.inFile.length() > 2097152) {
            		gh.label9.setVisible(true);
          		    gh.label9.setText("");
          		    gh.label8.setVisible(true);
				}
            	
            }
			filePosition = 0;
			while (filePosition < fileSize) {
				fc.position(filePosition);
				bytesRead = readChunk(fc, filePosition, bBuf);
				// Only a full window is searched; a shorter read means the tail of the file has
				// been reached.
				if (bytesRead == (bufSize + 1)) {
					match = findMatch(bBuf, blockSize, signatures);
					int bufferIndex = match.getBufferIndex();
					if (bufferIndex >= 0) { // found match
						matchCount++;
						if (bufferIndex == 0) { // at start of buffer,
															// no diffs
							addMatchedBlock(match.getListIndex(), signatures,
									newSignatures, lastSent, delta);
							lastSent++;
							filePosition += blockSize;
						} else { // match inside the buffer
							addLiteralBlock(bBuf, 0,
									bufferIndex - 1, lastSent,
									delta, newSignatures);
							lastSent++;
							addMatchedBlock(match.getListIndex(), signatures,
									newSignatures, lastSent, delta);
							lastSent++;
							filePosition = filePosition + bufferIndex
									+ blockSize;
	
						}
					} else { // No match, add processed
								// data & continue
						addLiteralBlock(bBuf, 0, blockSize - 1, lastSent, delta,
								newSignatures);
						lastSent++;
						addLiteralBlock(bBuf, blockSize, bufSize - 1, lastSent,
								delta, newSignatures);
						lastSent++;
						filePosition += bufSize;
					}
				} else {
					// Tail handling: fewer than blockSize bytes give one short literal; otherwise
					// one full block and then the remainder, e.g. blockSize 4 and 7 bytes read
					// give 0..3 and 4..6.
					if (bytesRead < blockSize) {
						addLiteralBlock(bBuf, 0, (int) bytesRead - 1, lastSent,
								delta, newSignatures);
					} else {
						addLiteralBlock(bBuf, 0, blockSize - 1, lastSent, delta,
								newSignatures);
						lastSent++;
						addLiteralBlock(bBuf, blockSize, (int) bytesRead - 1,
								lastSent, delta, newSignatures);
					}
					filePosition = fileSize;
				}
				// progress
				if (filePosition < (int) (fileSize - 1)) {
					jpb.setValue((int) filePosition + blockSize);
				}
			}

			// The delta is finished before the signature list is sorted and saved, so the list
			// still reflects output block order when each entry is created.
			delta.conclude();
			Collections.sort(newSignatures, new Comp());
			ObjectSerializer.saveToDisk(newSignatures, signatureFile);
			fc.close();
			fileInputStream.close();
            
			filePosition = (int) (fileSize - 1);
			
			Date d1 = new Date();
			log.info("Time taken in msecs = "+(d1.getTime()-t1.getTime()));
			ret = true;
		}

		catch (Exception e) {
			// Any failure in the first pass, such as a file that cannot be read, leads here.
			log.info(" Catch Exception "+e);
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException ioe) {
				}
			}
			FileInputStream fileInputStream1 = null;
			
			try{
				String q = "\"";
				log.info("Codes path     "+q+inFile.getAbsolutePath()+q);
				
				// The fallback runs only when os.name is exactly "Windows XP"; otherwise ret stays
				// false.
				if(System.getProperty("os.name").equals( "Windows XP" ))
				{
					log.info("Snapshot differencer delta Started");
					Runtime rt = Runtime.getRuntime();
					// Copy the locked file through a volume shadow copy
					Process pr = rt.exec(ClientApplication.systemrootd+"\\VSHADOW\\bin\\release-xp\\CopyWithVss.cmd "+q + inFile.getAbsolutePath() + q+" "+q+url4.getAbsolutePath()+q);
					// Standard output is read to its end before waitFor, so the script's output is
					// consumed while it runs.
					CreateSignature.drain(pr.getErrorStream());
					InputStream in = pr.getInputStream();
					InputStreamReader insr = new InputStreamReader(in);
					BufferedReader br = new BufferedReader(insr);
					String line1 = null;
					while ((line1 = br.readLine()) != null) {

						System.out.println(line1);
					}
					br.close();
					pr.getOutputStream().close();
					
					int exitValue=0;
					try{
						// An interrupt is ignored and leaves exitValue at 0; the exit value is
						// only printed, never checked.
						exitValue = pr.waitFor();
					}catch(InterruptedException ie){}
					System.out.println("ExitValue: "+exitValue);
					
					//Get the file after snapshot
					log.info("File after shadow  "+url4S + "\\" + inFile.getName());
					Date t1 = new Date();
					fileInputStream1 = new FileInputStream(url4S + "\\" + inFile.getName());
					FileChannel fc = fileInputStream1.getChannel();
					long fileSize = fc.size();
					int bufSize = 2 * blockSize;
					bBuf = ByteBuffer.allocateDirect(bufSize + 1);
					long bytesRead = 0;
					int lastSent = 0;
					int matchCount = 0;
					Match match = new Match();
					List newSignatures = new ArrayList();

					// The delta keeps the original file as its source while the checksum and block
					// data come from the copy.
					Delta delta = new Delta(inFile, deltaFile,
							compressionType, encryptionType, blockSize, DispPath);
					CheckSum cs = new CheckSum();
					delta.setCheckSum(cs.getCheckSum(url4S + "\\" + inFile.getName()));

					List signatures = (ArrayList) ObjectSerializer
							.readFromDisk(signatureFile);
					
					//Configure the progress bar               
					if(showPB)
					{
						jpb.setVisible(true);
						jpb.setMaximum((int)(fileSize - 1));
						jpb.setValue(0);
						gh.label8.setVisible(true);
						gh.label9.setVisible(true);
						gh.label9.setText("");
					}
					else
					{
						if (this.inFile.length() > 2097152) {
							gh.label9.setVisible(true);
							gh.label9.setText("");
							gh.label8.setVisible(true);
						}
						
					}
					filePosition = 0;
					while (filePosition < fileSize) {
						fc.position(filePosition);
						bytesRead = readChunk(fc, filePosition, bBuf);
						if (bytesRead == (bufSize + 1)) {
							match = findMatch(bBuf, blockSize, signatures);
							int bufferIndex = match.getBufferIndex();
							if (bufferIndex >= 0) { // found match
								matchCount++;
								if (bufferIndex == 0) { // at start of buffer,
																	// no diffs
									addMatchedBlock(match.getListIndex(), signatures,
											newSignatures, lastSent, delta);
									lastSent++;
									filePosition += blockSize;
								} else { // match inside the buffer
									addLiteralBlock(bBuf, 0,
											bufferIndex - 1, lastSent,
											delta, newSignatures);
									lastSent++;
									addMatchedBlock(match.getListIndex(), signatures,
											newSignatures, lastSent, delta);
									lastSent++;
									filePosition = filePosition + bufferIndex
											+ blockSize;

								}
							} else { // No match, add processed
										// data & continue
								addLiteralBlock(bBuf, 0, blockSize - 1, lastSent, delta,
										newSignatures);
								lastSent++;
								addLiteralBlock(bBuf, blockSize, bufSize - 1, lastSent,
										delta, newSignatures);
								lastSent++;
								filePosition += bufSize;
							}
						} else {
							if (bytesRead < blockSize) {
								addLiteralBlock(bBuf, 0, (int) bytesRead - 1, lastSent,
										delta, newSignatures);
							} else {
								addLiteralBlock(bBuf, 0, blockSize - 1, lastSent, delta,
										newSignatures);
								lastSent++;
								addLiteralBlock(bBuf, blockSize, (int) bytesRead - 1,
										lastSent, delta, newSignatures);
							}
							filePosition = fileSize;
						}
						// progress
						if (filePosition < (int) (fileSize - 1)) {
							jpb.setValue((int) filePosition + blockSize);
						}
					}

					delta.conclude();
					Collections.sort(newSignatures, new Comp());
					ObjectSerializer.saveToDisk(newSignatures, signatureFile);
					fc.close();
					fileInputStream1.close();
					
					// The copy is removed after success; the finally block also deletes it
					// whenever the copy was opened.
					if (new File(url4S + "\\" + inFile.getName()).exists()) {
						new File(url4S + "\\" + inFile.getName()).delete();
					}
					filePosition = (int) (fileSize - 1);
					
					Date t2 = new Date();
					log.info("Time taken in msecs = "+(t2.getTime()-t1.getTime()));
					ret = true;
				}
			}catch (Exception ee)
			{
				// A failed fallback is only printed, so doit returns false.
				ee.printStackTrace();
			} finally {
				if (fileInputStream1 != null) {
					try {
						fileInputStream1.close();
					} catch (IOException ioe) {
					}
					new File(url4S + "\\" + inFile.getName()).delete();
				}
			}
		}
		
		return ret;
	}

	public void setCompression(String cType) {
		this.compressionType = cType;
	}

	/**
	 * The key is reloaded from keyFile, replacing the one loaded by the constructor.
	 */
	public void setEncryption(String eType, File keyFile) {
		this.encryptionType = eType;
		this.key = AESkey.getKey(keyFile);
	}

	/**
	 * Prints the first 16 bytes on one line; the array must hold at least 16 bytes.
	 */
	private void dumpBytes(byte[] strongSig) {
		for (int i = 0; i < 16; i++) {
			System.out.print(strongSig[i]);
		}
		System.out.println();
	}

	/**
	 * Tests block starts at offsets 0..blockSize in the window and returns the first offset and
	 * list index whose weak and strong signatures both match; doit treats a negative buffer index
	 * as no match.
	 */
	@SuppressWarnings("unchecked")
	private Match findMatch(ByteBuffer bBuf, int blockSize, List signatures)
			throws IOException {

		
		BlockSignature blockSig = new BlockSignature();
		Match match = new Match();
		int weak = 0;
		int key = 0;
		int index = 0;
		int result = 0;
		int listIndex = 0;
		boolean isFound = false;

		Signature sig = new Signature(bBuf, blockSize);
		sig.initWeak(0);

		// Handle contents at an arbitrary offset.
		for (int i = 0; (i <= this.blockSize) && (isFound == false) ; i++) {
			weak = sig.getWeak();
			result = findWeakIndex(signatures, weak);
			index = result;
			if (result >= 0) {
				// The strong signature is computed only after a weak hit, because it is costlier
				// than the weak lookup.
				byte[] strongSig = sig.getStrong(i);
				boolean endOfList = false;
				listIndex = index;
				int lastRes = weak;
				// Walks forward from the first entry with this weak value while the previously
				// examined entry still had that value, stopping at the end of the list.
				while ((weak == lastRes) && (isFound == false)
						&& !endOfList) {
					blockSig = (BlockSignature) signatures.get(listIndex);
					byte[] refTableStrong = blockSig.getStrongSignature();
					int refTableWeak = blockSig.getWeakSignature();
					lastRes = refTableWeak;
					// Entries without a strong signature, created for short literal blocks, can
					// never match.
					if (refTableStrong != null) {
						if (MessageDigest.isEqual(strongSig, refTableStrong)) {
							match.setListIndex(listIndex);
							match.setBufferIndex(i);
							isFound = true;
						}
					}
					if (listIndex + 1 >= signatures.size()) {
						endOfList = true;
					}
					listIndex++;
				}
			}
		}
		return match;
	}

	/**
	 * Writes a reference to the old block's cipher block number with no payload, and records the
	 * old signatures under the new output position.
	 */
	private void addMatchedBlock(int refTableIndex, List signatures,
			List newSignatures, int lastSent, Delta delta) throws IOException {

		BlockSignature oldBs = (BlockSignature) signatures.get(refTableIndex);

		DeltaBlock dBlock = new DeltaBlock();
		dBlock.setCipherBlockRefText(String.valueOf(oldBs
				.getCipherBlkRef()));
		dBlock.setPayloadText(null);
		delta.addDeltaBlock(dBlock);

		BlockSignature bs = new BlockSignature();
		bs.setCipherBlkRef(lastSent);
		bs.setWeakSignature(oldBs.getWeakSignature());
		bs.setStrongSignature(oldBs.getStrongSignature());
		// lastSent always equals newSignatures.size() at each call, so this insert appends.
		newSignatures.add(lastSent, bs);

	}

	/**
	 * start and end are inclusive buffer indices; a reference of -1 marks the delta block as
	 * literal.
	 */
	private void addLiteralBlock(ByteBuffer buf, int start, int end,
			int lastSent, Delta delta, List signatures) throws IOException {

		// Update the delta file
		DeltaBlock dBlock = new DeltaBlock();
		dBlock.setCipherBlockRefText(String.valueOf(-1));
		dBlock.setPayloadText(encoder.encode(buf, start, end - start + 1, this.key));
		delta.addDeltaBlock(dBlock);

		// Update the signature file
		BlockSignature bs = new BlockSignature();
		Signature sig;
		bs.setCipherBlkRef(lastSent);
		// Only full blocks get signatures, e.g. blockSize 4 with start 4 and end 7; shorter
		// literals keep empty signatures.
		if ((end - start) == (blockSize - 1)) { // full-size blocks get signatures
			sig = new Signature(buf, this.blockSize);
			sig.initWeak(start);
			bs.setWeakSignature(sig.getWeak());
			bs.setStrongSignature(sig.getStrong(start));
		}
		signatures.add(lastSent, bs);
	}

	/**
	 * Returns the first index whose weak signature equals weak, or -1.
	 */
	private int findWeakIndex(List signatures, int weak) {

		BlockSignature testSig = new BlockSignature();
		testSig.setWeakSignature(weak);
		int result = Collections.binarySearch(signatures, testSig, new Comp());
		int index = result;
		// Check the list for the earliest available reference block
		if (result < 0) { // no weak match
			index = -1; // no match
		} else {
			// binarySearch may land on any of several equal entries, so the search steps back to
			// the first, e.g. weaks [5,9,9,9,12] searching 9 may hit index 2 and end at index 1.
			boolean foundBegin = false;
			do {
				if (index > 0) {
					BlockSignature currSig = (BlockSignature) signatures
							.get(index - 1);
					if (currSig.getWeakSignature() == weak) {
						index--;
					} else {
						foundBegin = true;
					}
				} else {
					foundBegin = true;
				}
			} while (!foundBegin);
		}
		return index;
	}

	/**
	 * Clears the buffer and performs one read from filePosition; the count returned is compared
	 * against the window size, and FileChannel gives -1 at end of stream.
	 */
	private long readChunk(FileChannel fc, long filePosition, ByteBuffer buf)
			throws IOException {

		fc.position(filePosition);
		buf.clear();
		long byteCount = fc.read(buf);
		return byteCount;
	}

	public void showSigList(List signatures) {
		BlockSignature bs = new BlockSignature();
		byte[] strongTable = new byte[16];
		int i = 0;
		for (Iterator li = signatures.iterator(); li.hasNext();) {
			bs = (BlockSignature) li.next();
			strongTable = bs.getStrongSignature();
			int weak = bs.getWeakSignature();
			if (weak != 0) {
				for (int y = 0; y < 16; y++) {
				}

			}
			i++;
		}
	}
	
}
