/*
 * Holds one backed-up file's metadata as a plain, mutable, serializable record. Path, date, size,
 * signature, compress and encrypt flags and the file id are kept as strings. The payload length,
 * block length, checksum, restore details and version list hold their Java defaults (0 or null)
 * until their setters run. Getters return the stored references themselves, so changes to a
 * returned list show up in this record.
 */
package com.tortetec.safelyaway2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public class FileInfo implements Serializable
{

	public String path;
	public String date;
	public String size;
	public String sig;
	public String compress;
	public String encrypt;
	public String fileId;
	public long payloadLength;
	public ArrayList restoreDet;
	public int blockLength;
	public String checkSum;
        public LinkedList versionsList;

	/**
	 * Leaves every field at its default, null or 0, for callers that fill the record through
	 * setters.
	 */
	public FileInfo()
	{

	}

	/**
	 * Fills only the seven string fields; payloadLength, blockLength, checkSum, restoreDet and
	 * versionsList stay unset.
	 */
	public FileInfo(String path,String date,String size,String sig,String compress,String encrypt, String fileId)
	{
		this.path = path;
		this.date = date;
		this.size = size;
		this.sig = sig;
		this.compress = compress;
		this.encrypt = encrypt;
		this.fileId	= fileId;
	}

	public String getPath()
	{
		return path;
	}

	public String getDate()
	{
		return date;
	}

	public String getSize()
	{
		return size;
	}

	public String getSig()
	{
		return sig;
	}

	public String getCompress()
	{
		return compress;
	}

	public String getEncrypt()
	{
		return encrypt;
	}

	public String getFileId()
	{
		return fileId;
	}

	public long getPayloadLength()
	{
		return payloadLength;
	}

	/**
	 * Returns the list object held by this record, not a copy.
	 */
	public ArrayList getRestoreDet()
	{
		return restoreDet;
	}

	public int getBlockLength()
	{
		return blockLength;
	}

	public String getCheckSum()
	{
		return checkSum;
	}

        public LinkedList getVersions()
        {
                return versionsList;
        }
	public void setPath(String path)
	{
		this.path = path;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public void setSize(String size)
	{
		this.size = size;
	}

	public void setSig(String sig)
	{
		this.sig = sig;
	}

	public void setCompress(String compress)
	{
		this.compress = compress;
	}

	public void setEncrypt(String encrypt)
	{
		this.encrypt = encrypt;
	}

	public void setFileId(String fileId)
	{
		this.fileId = fileId;
	}

	public void setPayloadLength(long payloadLength)
	{
		this.payloadLength = payloadLength;
	}

	public void setRestoreDet(ArrayList restoreDet)
	{
		this.restoreDet = restoreDet;
	}

	public void setBlockLength(int blockLength)
	{
		this.blockLength = blockLength;
	}

	public void setCheckSum(String checkSum)
	{
		this.checkSum = checkSum;
	}

        public void setVersions(LinkedList versionsList)
        {
                this.versionsList = versionsList;
        }
}
