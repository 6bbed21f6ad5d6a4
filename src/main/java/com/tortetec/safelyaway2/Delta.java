/*
 * Writes a delta file as line-oriented XML through a FileChannel. The constructor opens the target
 * and emits the declaration, the delta element with its path attribute, and then the date, size,
 * sig, compress, encrypt, blklen and disppath elements. Callers then add blocks with
 * addDeltaBlock, may add a CheckSum, and must end with conclude, which closes the delta element
 * and the channel. Every line passes through writeText.
 */
package com.tortetec.safelyaway2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.log4j.Category;

public class Delta {
	
	Category log = Category.getInstance(Delta.class.getName());
	
	private static final long serialVersionUID = -5562408640311796738L;
	
	private FileWriter writer; 
	/**
	 * Every write goes through this channel and conclude closes it, so no write may follow
	 * conclude.
	 */
	FileChannel outCh = null;
	ByteBuffer buf = null;	
	
	private String quote = "\"";
	
	private String xmlHeader =new StringBuffer().append("<?xml version=")
						.append(quote).append("1.0").append(quote).append(" encoding=")
						.append(quote).append("UTF-8").append(quote).append("?>").toString();
	ClientApplication model;
	private final boolean compressEnabled = true;
	private final boolean encryptEnabled =false;
	String disPath = "";

	/**
	 * Opens the given delta file and writes the delta header for
	 * {@code file} into it.
	 * 
	 * @throws FileNotFoundException if {@code deltaFile} cannot be opened
	 * for writing.
	 */
	public Delta(File file, File deltaFile, String enableCompress, String enableEncrypt, int blkLength,String disppath) 
	throws FileNotFoundException,IOException {
	
		FileOutputStream outputStream = null;
		disPath=disppath;
		// FileOutputStream truncates an existing delta file, so each Delta starts from an empty
		// file.
		outputStream = new FileOutputStream(deltaFile);
		outCh = outputStream.getChannel();
		
		// The disppath argument becomes the path attribute, while the disppath element written
		// last holds the source file's absolute path.
		writeHeader(disPath);
		writeDate(String.valueOf(file.lastModified()));
		writeSize(String.valueOf(file.length()));
		// the signature name gets a "0_" prefix when no signature file exists yet
		if(!new File(new StringBuffer().append(model.sigDirTemp).append("/").append(String.valueOf(file.hashCode())).append(".sig").toString()).exists()){
			// This check runs only when model.sigDirTemp has no file named by the file's hashCode
			// plus .sig. A hit in model.sigDir also writes the bare hash, and only a miss in both
			// directories adds the prefix.
			if(!new File(new StringBuffer().append(model.sigDir).append("/").append(String.valueOf(file.hashCode())).append(".sig").toString()).exists()){
				writeSig(new StringBuffer().append("0_").append(file.hashCode()).toString());
			}else
				writeSig(String.valueOf(file.hashCode()));
		}else
			writeSig(String.valueOf(file.hashCode()));
		writeCompress(enableCompress);
		writeEncrypt(enableEncrypt);
		writeBlockLength(String.valueOf(blkLength));
		setDispPath((file.getAbsolutePath()));
	}

	private void writeHeader(String fileName) throws IOException
	{	
		
		writeText(xmlHeader,false);		
		
		writeText(new StringBuffer().append("<delta path=").append(quote)
				.append(URLEncoder.encode(fileName,"UTF-8")).append(quote).append(">").toString(),true);
	}
	
	private void writeDate(String date) throws IOException
	{
		writeText(new StringBuffer().append("<date>").append(date).append("</date>").toString(),true);
	}
	
	private void writeSize(String size) throws IOException
	{
		writeText(new StringBuffer().append("<size>")
				.append(size).append("</size>").toString(),true);
	}
	
	private void writeSig(String sigfileName) throws IOException
	{
		writeText(new StringBuffer().append("<sig>")
				.append(sigfileName).append("</sig>").toString(),true);
	}
	
	private void writeCompress(String compress) throws IOException
	{
		writeText(new StringBuffer().append("<compress>")
				.append(compress).append("</compress>").toString(),true);
	}
	
	private void writeEncrypt(String encrypt) throws IOException
	{
		writeText(new StringBuffer().append("<encrypt>")
				.append(encrypt).append("</encrypt>").toString(),true);
	}
	
	private void writeBlockLength(String length) throws IOException
	{
		writeText(new StringBuffer().append("<blklen>")
				.append(length).append("</blklen>").toString(),true);
	}
	
	public void setCheckSum(String checksum) throws IOException
	{
			writeText(new StringBuffer().append("<CheckSum>").append(checksum)
					.append("</CheckSum>").toString(),true);				
	}
	
	public void setDispPath(String path) throws IOException
	{
		
			// The path is trimmed and then URL-encoded, so " C:\a b.txt" becomes C%3A%5Ca+b.txt.
			writeText(new StringBuffer().append("<disppath>")
					.append(URLEncoder.encode(path.trim(), "UTF-8"))
					.append("</disppath>").toString(),true);		
	}
	
	public void addDeltaBlock(DeltaBlock block) 
	throws IOException
	{
		// The ref text goes into the attribute unescaped, so it must not contain a double quote.
		String initXml =new StringBuffer().append("<delBlk ref=").append(quote)
		.append(block.getCipherBlockRefText()).append(quote).toString();
		
		String openXml= new StringBuffer().append(initXml).append(">").toString();
		String closeXml= new StringBuffer().append(initXml).append("/>").toString();
		String content= block.getPayloadText();  
		// A null payload gives one line such as <delBlk ref="3"/>. Otherwise the open tag, the
		// payload as given and </delBlk> go on three separate lines.
		if(content==null)
			writeText(closeXml,true);
		else			
		{
			writeText(openXml,true);
			writeText(content,true);
			writeText("</delBlk>",true);
		}
	}
	
	private void writeText(String text, boolean newlineappend) throws IOException
	{
		byte[] bytes = text.getBytes();
		if(newlineappend)
		{
			// The extra byte lets the same buffer carry the newline. For a 14-byte line the buffer
			// holds 15 bytes: the first write sends 14, and the second, after clear and flip,
			// sends 1.
			buf = ByteBuffer.allocate(bytes.length + 1);
			buf.clear();
			buf.put(bytes);
			buf.flip();
			outCh.write(buf);
			buf.clear();
			buf.put("\n".getBytes());
			buf.flip();
			outCh.write(buf);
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
	
	public void conclude()
	{	
		// IOExceptions here are logged, not thrown, so callers get no sign that writing the
		// closing tag or closing the channel failed.
		try 
		{	writeText("</delta>",true);
			outCh.close();
		} 
		catch (IOException e) {
		
			log.error(new StringBuffer().append("Exception caught:\n"). append(e).toString());
		}
		
	}
}
