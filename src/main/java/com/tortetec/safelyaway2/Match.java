package com.tortetec.safelyaway2;

/**
 * Where a block of the new data matched a block of the old signature list: the offset in the
 * buffer and the index in the list. A bufferIndex of -1 means no match was found.
 */
public class Match
{
	int bufferIndex = -1;
	int listIndex = -1;

	public int getBufferIndex()
	{
		return bufferIndex;
	}

	public void setBufferIndex(int bufferIndex)
	{
		this.bufferIndex = bufferIndex;
	}

	public int getListIndex()
	{
		return listIndex;
	}

	public void setListIndex(int listIndex)
	{
		this.listIndex = listIndex;
	}
}
