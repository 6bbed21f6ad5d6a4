/*
 * Streams a deltas XML document to a file through a FileChannel, one element per line. The
 * constructor writes the XML declaration and the opening deltas tag. Callers then write each delta
 * from setOpenDelta through its fields and blocks to setCloseDelta. conclude writes the closing
 * tag and closes the channel, so it must be called last. Every value is placed inside its tag
 * exactly as given.
 */
package com.tortetec.safelyaway2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.log4j.Category;

public class CombineDelta 
{
	private static final long serialVersionUID = -5562408640311796738L;
	Category log = Category.getInstance(CombineDelta.class.getName());
	
	private FileWriter fw;
	FileChannel outCh = null;
	ByteBuffer buf = null;
	private String quote = "\"";   
	private String xmlHeader = "<?xml version="+quote+"1.0"+quote+" encoding="+quote+"UTF-8"+quote+"?>";
	/**
	 * Passed to writeChunk: flagOn adds a newline after the chunk and flagOff does not.
	 */
	private final boolean flagOn= true;
	private final boolean flagOff= false;
    
    
    public CombineDelta(File filePath1)throws FileNotFoundException,IOException 
    {
    	outCh = new FileOutputStream(filePath1).getChannel();
    	writeHeader();
    }
	
	private void writeHeader() throws IOException
	{
		// The declaration gets no newline, so the file starts with the declaration and <deltas> on
		// one line.
		writeChunk(xmlHeader, flagOff);
		writeChunk("<deltas>", flagOn);
	}
	 public void setOpenDelta(String path) throws IOException 
	 {
	   String del;
	   del = "<delta path="+quote+path+quote+">";
	   writeChunk(del, flagOn);
	 }
    
    
	 public void setDate(String date) throws IOException 
	 {
	 	writeChunk("<date>"+date+"</date>", flagOn);
	 }
    
	 public void setSize(String size) throws IOException 
	 {
	 	writeChunk("<size>"+size+"</size>", flagOn);
	 }
   
	 public void setSignature(String signature) throws IOException 
	 {
	 	writeChunk("<sig>"+signature+"</sig>", flagOn);
	 }
	 
	 public void setCompress(String str) throws IOException
	 {
	 	writeChunk("<compress>"+ str +"</compress>", flagOn);
	 }
	 
	 public void setEncrypt(String str) throws IOException
	 {
		writeChunk("<encrypt>"+ str +"</encrypt>", flagOn);
	 }
	 
	 public void setBlockLength(String str) throws IOException
	 {
		 writeChunk("<blklen>"+ str +"</blklen>", flagOn);
	 }
	 
	 public void setCheckSum(String checkSum) throws IOException
	 {
		 writeChunk("<CheckSum>"+ checkSum +"</CheckSum>", flagOn);
	 }
	 
	 public void addDeltaBlock(DeltaBlock delBlk) throws IOException{
         
		 String delBlkText = null;
		 String delBlkRefText = null;
		 // Example: for ref text R with no payload this writes <delBlk ref="R"/>; with payload P
		 // it writes <delBlk ref="R">, then P, then </delBlk>, each on its own line.
		 delBlkRefText = "<delBlk ref="+quote 
		 + delBlk.getCipherBlockRefText() + quote;
		 delBlkText = delBlkRefText+">"; 
		 delBlkRefText = delBlkRefText+"/>";
		 String payload = delBlk.getPayloadText();
         
         
		 // The null test comes first, so equals is never called on a null payload.
		 if((payload==null) || (payload.equals("")) || payload.length() == 0)
         {
			 writeChunk(delBlkRefText, flagOn);
         }
		 else
         {
			 writeChunk(delBlkText, flagOn);
			 writeChunk(payload, flagOn);
			 writeChunk("</delBlk>", flagOn);
         }
	 }
	    
	 public void setCloseDelta() throws IOException 
	 {
	 	writeChunk("</delta>", flagOn);
	 }
    
	 /**
	  * Allocates a buffer exactly as large as the chunk's bytes in the platform default charset.
	  * The newline reuses that buffer after clear, which works because every chunk passed here is
	  * at least one byte long.
	  */
	 private void writeChunk(String chunk, boolean nlFlag) throws IOException
	 {
		 // size the buffer by encoded bytes, not characters
		 byte[] bytes = chunk.getBytes();
		 if (nlFlag) 
         {
			 buf = ByteBuffer.allocate(bytes.length);
			 buf.clear();
			 buf.put(bytes);
			 buf.flip();
			 outCh.write(buf);
          
			 buf.clear();
			 // The closing </deltas> gets no newline, so the file ends without a trailing newline.
			 if(!chunk.equals("</deltas>")) 
             {
				 buf.put("\n".getBytes());
				 buf.flip();
				 outCh.write(buf);
             }
         } 
		 else 
         {
          	buf = ByteBuffer.allocate(bytes.length);
         	buf.clear();
         	buf.put(bytes);
          	buf.flip();
          	outCh.write(buf);
         }
     }
 
	 /**
	  * A failed write or close is only logged and is not passed back to the caller.
	  */
	 public void conclude() 
	 {
		 try
		 {
			 writeChunk("</deltas>", flagOn);
			 outCh.close();
		 }
		 catch (IOException caught) 
		 {
			 log.error("Exception caught:\n" + caught);
		 } 
	}
}
