package com.tortetec.safelyaway2;

import java.io.File;
import java.util.ArrayList;

/**
 * Node of the remote trees (restore, file types and move): a folder, or a backed-up file with
 * the data of one of its versions as the server listed it (RemoteData). The check state and the
 * hover flag work as in BackupTreeNode.
 */
public class RestoreTreeNode extends RestoreTreeNode1 implements Comparable
{
	boolean isDirectory;
	boolean isLeaf;
	boolean treeRep;
	int selection;
	boolean highlight;
	long length;
	long clength;
	long slength;
	long modify;
	String _signature;
	String _id;
	String _compress;
	String _checksum;
	String _numofBlks;
	ArrayList _blkInfo;
	String _versions;

	public RestoreTreeNode(File f, boolean isDirectory, boolean treeRep)
	{
		this(f, isDirectory, 0, 0, 0, 0, null, null, treeRep, null, null, null, null, null);
	}

	public RestoreTreeNode(File f, boolean isDirectory, long length, long clength, long slength, long modify,
			String signature, String id, boolean treeRep, String compress, String checksum, String numofBlks,
			ArrayList blkInfo, String version)
	{
		super(f);
		this.isDirectory = isDirectory;
		this.isLeaf = !isDirectory;
		this.length = length;
		this.clength = clength;
		this.slength = slength;
		this.modify = modify;
		this._signature = signature;
		this._id = id;
		this.treeRep = treeRep;
		this._compress = compress;
		this._checksum = checksum;
		this._numofBlks = numofBlks;
		this._blkInfo = blkInfo;
		this._versions = version;
	}

	/**
	 * Directories sort before files; nodes of the same kind order by their paths.
	 */
	public int compareTo(Object obj)
	{
		RestoreTreeNode ref = (RestoreTreeNode) obj;
		if (this.equals(ref)) {
			return 0;
		}
		if (isDirectory && !ref.isDirectory) {
			return -1;
		}
		if (!isDirectory && ref.isDirectory) {
			return 1;
		}
		return ((File) getUserObject()).compareTo((File) ref.getUserObject());
	}

	public boolean isLeaf()
	{
		return !isDirectory;
	}

	public String toString()
	{
		File obj = (File) getUserObject();
		if (treeRep) {
			return (obj.getName().equals("")) ? obj.getPath() : obj.getName();
		}
		return obj.getPath();
	}

	public String path()
	{
		return ((File) getUserObject()).getPath();
	}

	public int sel()
	{
		return selection;
	}

	public void selection(int i)
	{
		selection = i;
	}

	/**
	 * Returns the directory flag itself, as BackupTreeNode does.
	 */
	public boolean leaf()
	{
		return isDirectory;
	}

	public boolean leaf1()
	{
		return highlight;
	}

	public void setLeaf1(boolean status)
	{
		highlight = status;
	}

	public long length()
	{
		return length;
	}

	public long slength()
	{
		return slength;
	}

	public long modify()
	{
		return modify;
	}

	public String id()
	{
		return _id;
	}

	public String signature()
	{
		return _signature;
	}
}
