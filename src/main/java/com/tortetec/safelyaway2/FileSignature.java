/*
 * Describes a file by its size, last-modified date and an ordered list of BlockSignature objects,
 * filled one index at a time.
 */
package com.tortetec.safelyaway2;

import java.io.Serializable;
import java.util.ArrayList;

public class FileSignature implements Serializable
{
	private int fileSize;
	private String lastModDate;
	private ArrayList blockSignatures = new ArrayList();

	public FileSignature()
	{
		fileSize = 0;
		lastModDate = null;
		blockSignatures = null;
	}

	public void putFileSize(int fileSize)
	{
		this.fileSize = fileSize;
	}

	public void putLastModDate(String lastModDate)
	{
		this.lastModDate = lastModDate;
	}

	/**
	 * Inserts at index count and shifts later entries right; count must be between 0 and the
	 * current list size.
	 */
	public void putBlockSignature(int count,BlockSignature blockSig)
	{
		blockSignatures.add(count,blockSig);
	}

	public int getFileSize()
	{
		return fileSize;
	}

	public String getLastModDate()
	{
		return lastModDate;
	}

	public BlockSignature getBlockSignature(int pos)
	{
		return (BlockSignature)blockSignatures.get(pos);
	}

	public ArrayList getSigList()
	{
		return blockSignatures;
	}
}
