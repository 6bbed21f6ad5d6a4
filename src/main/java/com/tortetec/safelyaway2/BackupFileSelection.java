/*
 * Keeps the user's backup selection as an ordered list of include and exclude entries for files
 * and directories, held in the static BFSv1, and turns it into the list of files to back up. Tree
 * clicks go through selectionChange, which adds entries, toggles them off or prunes them.
 * selectionStatus reports 0, 1 or 2 for how a path relates to the entries. selectedBackupFiles
 * walks every included entry, recursing through directories with findFile, and keeps a file only
 * when checkFile, which replays the entries in list order, says it is included. Selections and
 * BK1.DisplayPath are saved to and loaded from Properties files by the read and write methods, and
 * BK1 must be assigned before selectionChange or any of them runs.
 */
package com.tortetec.safelyaway2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JLabel;

import org.apache.log4j.Category;

public class BackupFileSelection
{
	/**
	 * Files gathered by the last selectedBackupFiles or selectedBackupFiles1 call; it stays null
	 * until one of them runs.
	 */
	private Vector selectedFiles;
	/**
	 * Every method here reads and edits this one static vector. Entry order matters, because
	 * checkFile and selectionStatus let later entries override earlier ones.
	 */
	public static Vector BFSv1;
	/**
	 * BK1 supplies DisplayPath, displayPathHT and remoteDisplayValue. Both collectors assign it
	 * from their ui argument, but selectionChange and the read and write methods use it without
	 * setting it.
	 */
	public MainUI BK1;
	/**
	 * Number of files collected in the current run.
	 */
	public int BFSi1;
	/**
	 * Number of subdirectories entered by findFile in the current run.
	 */
	public int BFSi2;
	private boolean included;
	private boolean directory;
	/**
	 * path is the directory itself for a directory entry and the parent directory for a file
	 * entry, and fullPath is path for directories and path plus name for files; most comparisons
	 * use fullPath.
	 */
	private String path ;
	private String name;
	private String fullPath;
	/**
	 * Running byte total of the collected files.
	 */
	public long BFSl1;
	/**
	 * Created at the start of each collection run; findFile formats with it, so it must already be
	 * set when findFile runs.
	 */
	public static DecimalFormat BFSd1;
	public String BFSs4;
	/**
	 * The first character and the three-letter tag of each stored line; parsing compares them
	 * ignoring case.
	 */
	private static final String includeMarker = new String("+");
	private static final String excludeMarker = new String("-");
	private static final String dirTag = new String("DIR");
	private static final String fileTag = new String("FIL");
	private static final long serialVersionUID = -5562408640311796738L;
	static Category      log          = Category.getInstance(BackupFileSelection.class.getName());
	/**
	 * The collection loops and findFile check this flag between entries, and setting it true ends
	 * collection with partial results. Nothing here resets it, so later runs also stop at once
	 * until it is cleared.
	 */
	public boolean stopThread =false;

	/**
	* Constructor for BackupFileSelection object
	*/
	public BackupFileSelection()
	{
		// Each no-argument instance replaces the shared static list with an empty one, so creating
		// one discards the selections held by earlier instances.
		BFSv1 = new Vector(32, 4);
		selectedFiles = null;
		included = false;
		directory = false;
		path = null;
		name = null;
		fullPath = null;
	}

	/**
	 * Parses one stored line such as -FIL,/C:\docs,/a.txt: the first character is the marker, the
	 * next three are the tag, and splitSelection yields the path and the name. On Windows this
	 * example gives included false, path C:\docs and fullPath C:\docs\a.txt, with a separator
	 * added because the path lacks one. The line must have at least four characters.
	 */
	public BackupFileSelection(String fileLine)
	{
		included = false;
		directory = false;
		path = null;
		name = null;
		fullPath = null;
		String tempIncluded = null;
		String tempDirectory = null;

		tempIncluded = fileLine.substring(0,1);
		tempDirectory = fileLine.substring(1, 4);
		String[] sep = splitSelection(fileLine, ",/");

		if (tempIncluded.equalsIgnoreCase(includeMarker))
			included = true;

		if (tempDirectory.equalsIgnoreCase(dirTag))
			directory = true;

		path = sep[1];
		name = sep[2];
		if (directory)
			fullPath = path;
		else if (path.endsWith(File.separator))
			fullPath = path + name ;
		else
			fullPath = path + File.separator + name ;
	}

	/**
	 * Cuts at the first and the last occurrence of the separator, giving the text before the
	 * first, between the two, and after the last. With ",/" the line +FIL,/C:\docs,/a.txt gives
	 * +FIL, C:\docs and a.txt. writeLocalBackupSelection puts one separator before the path and
	 * one before the name.
	 */
	private String[] splitSelection(String stringToSplit, String separator)
	{
		if (stringToSplit == null)
			return null;

		String parts[] = new String[3];
		String part1 = null;
		String part2 = null;

		int firstPos = 0, lastPos = 0;
		firstPos = stringToSplit.indexOf(separator);
		// The test firstPos > 0 treats a separator at index 0 the same as a missing one, and both
		// give three empty parts.
		if (firstPos > 0)
		{
			part1 = stringToSplit.substring(0, firstPos);
			parts[0] = part1;
			lastPos = stringToSplit.lastIndexOf(separator);
			if (lastPos > 0)
			{
				part1 = stringToSplit.substring(firstPos + separator.length(), lastPos);
				parts[1] = part1;
				part2 = stringToSplit.substring(lastPos + separator.length(), stringToSplit.length());
				parts[2] = part2;
	}
			else
			{
				part1 = "";
				part2 = "";
				parts[1] = part1;
				parts[2] = part2;
			}

		}
		// separator not found
		else
		{
			part1 = "";
			parts[0]= part1;
			part1 = "";
			parts[1]= part1;
			part1 = "";
			parts[2]= part1;
	}

		return parts;
	}


	/**
	* Constructor for BackupFileSelection object
	*/
	public BackupFileSelection(String thePath, String theName,
			boolean isIncluded, boolean isDirectory)
	{
		included = false;
		directory = false;
		path = null;
		name = null;
		fullPath = null;

		// A directory gets the name "*" and a fullPath equal to its path. A file joins path and
		// name with exactly one separator, so C:\docs and a.txt give C:\docs\a.txt whether or not
		// the path already ends with a separator.
		path = thePath;

		if (isDirectory)
		{
			name = "*";
			fullPath = path;
		}
		else
		{
			name = theName;

			if (path.endsWith(new String(File.separator)))
				fullPath = path + name;
			else
				fullPath = path + File.separator + name;
	}

		included = isIncluded;
		directory = isDirectory;
	}

	public void selectionChange(File clickedFile, boolean isIncluded)
	{
		// A null or missing path leaves the selection unchanged.
		if (clickedFile == null)
			return;

		if (!clickedFile.exists())
			return;

		// Asking again for a state the path already has does nothing, so this method never stores
		// the same entry twice.
		if (isSelected(clickedFile, isIncluded) == true)
			return;

		String displayText = "";
		// An exclude removes the path's display entry. Directories appear by absolute path; files
		// appear behind remoteDisplayValue, joined with ":" when the path starts with "/" and with
		// "\" otherwise, the same form used when including.
		if (!isIncluded)
		{
			displayText = clickedFile.getAbsolutePath();
			if (clickedFile.isDirectory())    // directory selection
			{
				BK1.DisplayPath.removeElement(displayText);
			}else
			{
				String temp = "";
				if(displayText.startsWith("/")==true)
				{
					temp =  BK1.remoteDisplayValue + ":";
				}else
				{
					temp =  BK1.remoteDisplayValue + "\\";
				}
				BK1.DisplayPath.removeElement(temp+displayText);
			}
		}
		if (clickedFile.isDirectory() == true)
		{
			boolean parentNofound = false;
			// The loop runs over an array snapshot, so the removals that changeDirectorySelection
			// makes in BFSv1 do not disturb it.
			BackupFileSelection[] selectionArray1 = (BackupFileSelection[]) BFSv1.toArray(new BackupFileSelection[BFSv1.size()]);
			for (int i = 0; i < selectionArray1.length; i++)
			{
				if (!clickedFile.getAbsolutePath().equals(selectionArray1[i].fullPath))
				{
					String loopConCat = "";
					// if a subdirectory is already selected, drop the selections below this directory
					if (loopConCat.equals(""))
					{
						// A separator is appended before the prefix test so that C:\doc does not
						// match C:\docs.
						if (clickedFile.getAbsolutePath().charAt(clickedFile.getAbsolutePath().length() - 1) != File.separatorChar)
						{
							loopConCat = clickedFile.getAbsolutePath() + File.separatorChar;
						}
						else
						{
							loopConCat = clickedFile.getAbsolutePath();
						}
					}

					if (selectionArray1[i].fullPath.startsWith(loopConCat))
					{
						// When an entry lies below the clicked directory, every entry at or below
						// that directory is removed before the new state is recorded.
						changeDirectorySelection(clickedFile);
					}
					// check whether a parent of this directory is already included or excluded
					String parentNoFoundConCat = "";
					if (parentNoFoundConCat.equals(""))
					{
						if (selectionArray1[i].fullPath.charAt(selectionArray1[i].fullPath.length() - 1) != File.separatorChar)
						{
							parentNoFoundConCat = selectionArray1[i].fullPath + File.separatorChar;
						}
						else
						{
							parentNoFoundConCat = selectionArray1[i].fullPath;
						}
					}
					if (clickedFile.getAbsolutePath().startsWith(parentNoFoundConCat))
					{
						// parentNofound is set true here when some entry encloses the clicked
						// directory.
						parentNofound = true;
					}

				}
			}
			if(isSelected(clickedFile,!isIncluded))
			{
				// A directory that already has the opposite state is toggled off: it and
				// everything recorded below it are removed, and no new entry is added.
				changeDirectorySelection(clickedFile);
			  return;
			}
			else
			{
				// An exclude on a directory that no entry encloses is dropped. The entries below
				// it were already removed, so nothing would include its contents.
				if (isIncluded == false && parentNofound == false)
					return;
		}
		}
		else if(isSelected(clickedFile,!isIncluded))
		{
			// A file that already has the opposite state is removed rather than flipped.
			changeDirectorySelection(clickedFile);
			return;
		}
		String selectedPath = null;
		// a file selection is stored under its parent directory
		if (clickedFile.isFile())
			selectedPath = clickedFile.getParent();
		else
			selectedPath = clickedFile.getPath();
		String  existingPath = clickedFile.getAbsolutePath();
		// Including adds the display entry only when it is absent, so this path adds no duplicates
		// to DisplayPath.
		if (isIncluded)
		{
			if (clickedFile.isDirectory())
			{
				if (!BK1.DisplayPath.contains(existingPath) )
				{
					BK1.DisplayPath.addElement(existingPath);
				}
			}
			else
			{
				String temp = "";
				if(existingPath.startsWith("/"))
				{
					temp = BK1.remoteDisplayValue + ":";
				}else
				{
					temp = BK1.remoteDisplayValue + "\\";
				}
				if( !BK1.DisplayPath.contains(temp+existingPath))
				{
					BK1.DisplayPath.addElement(temp+existingPath);
				}
			}
		}
		// The new entry is appended last, after all existing ones, which is the order checkFile
		// replays.
		BFSv1.addElement(new BackupFileSelection(selectedPath,clickedFile.getName(),
				isIncluded, clickedFile.isDirectory()));
	}


	/**
	 * Returns 1 for included, 0 for excluded or unselected, and 2 for a directory with some entry
	 * below it. For a directory, the closest enclosing entry sets 1 or 0, an entry below sets 2,
	 * and an exact entry sets its own state. Each rule overwrites state, so the last matching
	 * entry in list order decides. A file returns its exact entry at once, or else the state of
	 * the closest enclosing directory entry.
	 */
	public int selectionStatus(File clickedFile)
	{
		byte state = 0;
		BackupFileSelection[] selectionArray = (BackupFileSelection[]) BFSv1
				.toArray(new BackupFileSelection[BackupFileSelection.BFSv1
						.size()]);
		// A null parent means a filesystem root, which is handled like a directory.
		if (clickedFile.getParent() == null || clickedFile.isDirectory())
		{
			String isIncludedPath = null;
			int incl = 0;
			int exc = 0;
			for (int i = 0; i < selectionArray.length; i++)
			{
				if (!selectionArray[i].fullPath.equals(clickedFile
						.getAbsolutePath()))
				{
					String LoopConCat = "";
					if (LoopConCat.equals(""))
					{
						if (selectionArray[i].fullPath
								.charAt(selectionArray[i].fullPath.length() - 1) != File.separatorChar)
						{
							LoopConCat = selectionArray[i].fullPath
									+ File.separatorChar;
						}
						else
						{
							LoopConCat = selectionArray[i].fullPath;
				}
					}
					if (clickedFile.getAbsolutePath().startsWith(LoopConCat))
					{
						// The <= test keeps the longer enclosing path, so the nearest ancestor
						// decides. With +DIR C:\a and -DIR C:\a\b in either order, C:\a\b\c gets
						// 0.
						if (isIncludedPath == null
								|| isIncludedPath.length() <= selectionArray[i].fullPath
										.length())
						{
							isIncludedPath = selectionArray[i].fullPath;
							if (selectionArray[i].included)
							{
								state = 1;
							}
							else
							{
								state = 0;
							}
						}
						else
						{
							// a closer parent was already found
							continue;
						}
					}
				}
				// if a child directory is already selected then parent should also highlight.
				if (!selectionArray[i].fullPath.equals(clickedFile
						.getAbsolutePath()))
				{
					String exChildConCat = "";
					if (exChildConCat.equals(""))
					{
						if (clickedFile.getAbsolutePath().charAt(
								clickedFile.getAbsolutePath().length() - 1) != File.separatorChar)
						{
							exChildConCat = clickedFile.getAbsolutePath()
									+ File.separatorChar;
						}
						else
						{
							exChildConCat = clickedFile.getAbsolutePath();
						}
					}
					// Any entry beneath the clicked directory yields 2, whether it is included or
					// excluded.
					if (selectionArray[i].fullPath.startsWith(exChildConCat)
							|| selectionArray[i].fullPath.equals(clickedFile
									.getAbsolutePath()))
					{
						state = 2;
	}
				}
				if (selectionArray[i].fullPath.equals(clickedFile
						.getAbsolutePath()))
				{
					// An exact entry sets its own state, but a later entry for a descendant can
					// still set 2 over it.
					state = (byte) (selectionArray[i].included ? 1 : 0);
				}
			}
		}
		else
		{
			String isIncludedPath = null;
			for (int i = 0; i < selectionArray.length; i++)
			{
				if (clickedFile.getAbsolutePath().equals(selectionArray[i].fullPath))
				{
					// An exact file entry wins immediately, before any enclosing directory entry
					// is considered.
					return selectionArray[i].included ? 1 : 0;
				}
				if (selectionArray[i].directory)
				{
					// in case of a file check its parent; if no parent is found no highlighting is needed.
					// if selection is null that means parent is not included or excluded.
					String parentConCat = "";
					if (parentConCat.equals(""))
					{
						if (selectionArray[i].fullPath
								.charAt(selectionArray[i].fullPath.length() - 1) != File.separatorChar)
			{
							parentConCat = selectionArray[i].fullPath
									+ File.separatorChar;
					}
					else
					{
							parentConCat = selectionArray[i].fullPath;
					}
	}
					if (clickedFile.getAbsolutePath()
							.startsWith(parentConCat))
					{
						if (isIncludedPath == null
								|| isIncludedPath.length() <= selectionArray[i].fullPath
										.length())
						{
							isIncludedPath = selectionArray[i].fullPath;
							if (selectionArray[i].included)
	{
								state = 1;
							}
							else
							{
								state = 0;
							}
						}
					}
				}
			}
		}
		return state;
	}



	/**
	 * Looks for an entry with the given state. A directory matches only directory entries,
	 * compared by path, while a file matches any entry by fullPath. File.compareTo compares
	 * pathnames as strings and does not resolve them, so relative and absolute forms of one path
	 * differ.
	 */
	private boolean isSelected(File clickedFile, boolean isIncluded)
	{
		boolean returnValue = false;

		boolean isDir = clickedFile.isDirectory();
		for (int i = 0; i < BFSv1.size(); ++i)
		{
			BackupFileSelection oneChoice = (BackupFileSelection) BFSv1
					.elementAt(i);
			if (isDir)
			{
				if (clickedFile.compareTo(new File(oneChoice.path)) == 0
						&& oneChoice.directory
						&& oneChoice.included == isIncluded)
					return true;
			}
			else
			{
				if (clickedFile.compareTo(new File(oneChoice.fullPath)) == 0
						&& oneChoice.included == isIncluded)
					return true;
}
			}

		return returnValue;
		}

	/**
	 * True when descendant equals ancestor or one of its parents. For ancestor C:\a and descendant
	 * C:\a\b\f.txt, it tries C:\a\b\f.txt, then C:\a\b, then C:\a and returns true. Only pathnames
	 * are compared, and the disk is never touched.
	 */
	private boolean isUnder(File ancestor, File descendant)
	{
		File temp = descendant;
		while (temp != null)
		{
			if (temp.compareTo(ancestor) == 0)
				return true;
			temp = temp.getParentFile();
}
		return false;
		}

	/**
	 * True when a directory entry in list has the opposite state to outer and lies at or below
	 * outer and at or above inner. The trailing separators stop sibling names that share a prefix
	 * from matching. outer itself never qualifies, because its state equals its own.
	 */
	private boolean hasOppositeBetween(LinkedList list, BackupFileSelection outer, BackupFileSelection inner)
	{
		String outerPath = outer.path + File.separator;
		String innerPath = inner.path + File.separator;
		for (int k = 0; k < list.size(); k++)
		{
			BackupFileSelection mid = (BackupFileSelection) list.get(k);
			String midPath = mid.path + File.separator;
			if (mid.directory && mid.included != outer.included
					&& midPath.startsWith(outerPath) && innerPath.startsWith(midPath))
				return true;
		}
		return false;
	}

	/**
	 * For a directory, removes every entry whose path is that directory or lies under it. File
	 * entries are tested by their parent path, so files directly inside it are removed too. For a
	 * file, removes the entries whose fullPath equals it.
	 */
	public void changeDirectorySelection(File clickedFile)
	{
		if (clickedFile == null)
			return;

		boolean directoryClicked = clickedFile.isDirectory();
		for (int i = 0; i < BFSv1.size(); ++i)
		{
			BackupFileSelection oneChoice = (BackupFileSelection) BFSv1
					.elementAt(i);
			String oneChoicePath;
			if (directoryClicked)
			{
				oneChoicePath = oneChoice.path;
				if (isUnder(clickedFile, new File(oneChoicePath)))
				{
					BFSv1.remove(i);
					// Stepping i back after a removal keeps the element that shifted into slot i
					// from being skipped.
					--i;
				}
			}
			else
			{
				oneChoicePath = oneChoice.fullPath;
				File oneChoiceFile = new File(oneChoicePath);
				if (oneChoiceFile.compareTo(clickedFile) == 0)
				{
					BFSv1.remove(i);
					--i;
				}
			}
		}
	}

	/**
	 * Replays the entries in order. An include at or above the file sets the flag, and an exclude
	 * at or above it clears the flag only when it is already set. With +DIR C:\a followed by -DIR
	 * C:\a\b, the file C:\a\b\f gives false. With the exclude first, it is passed over while the
	 * flag is false, and the later include leaves true.
	 */
	public boolean checkFile(File checkedFile)
	{
		boolean includeFile = false;
		for (int i = 0; i < BFSv1.size(); ++i)
		{
			BackupFileSelection oneChoice = (BackupFileSelection) BFSv1
					.elementAt(i);
			String oneChoicePath = oneChoice.fullPath;
			File oneChoiceFile = new File(oneChoicePath);
			if (oneChoice.included)
			{
				if (isUnder(oneChoiceFile, checkedFile))
					includeFile = true;
			}
			else
			{
				if (includeFile)
				{
					if (isUnder(oneChoiceFile, checkedFile))
					{
						includeFile = false;
	}
				}
			}
		}
		return includeFile;
	}


	/**
	 * A linear compareTo scan, so each duplicate check costs more as more files are collected.
	 */
	private boolean containsFile(File aFile, Vector vectorFiles)
	{
		boolean returnValue = false;

		for (int i = 0; i < vectorFiles.size(); i++)
		{
			File temp = (File) vectorFiles.elementAt(i);
			if (temp.compareTo(aFile) == 0)
				return true;
	}

		return returnValue;
	}


	/**
	 * Resets the counters, formatter and result vector, then collects files: included directories
	 * go through findFile and included file entries are checked directly. Exclude entries add
	 * nothing here and act only through checkFile. Any exception is printed and the files gathered
	 * so far are still returned.
	 */
	public File[] selectedBackupFiles(MainUI ui,JLabel lable1,JLabel lable2,JLabel lable3,
			JLabel lable4,JLabel lable1Count,JLabel lable2Count)
	{
		System.gc();
		this.BK1 = ui;
		BFSl1 = 0;
		BFSd1 = new DecimalFormat("#,###.##");
		selectedFiles = new Vector(1024, 256);

		BFSi1 = 0;
		BFSi2 = 0;

		int i = 0;
		try
		{
			while (i < BFSv1.size() && stopThread==false)
			{
				BackupFileSelection oneChoice = (BackupFileSelection) BFSv1
						.elementAt(i);
	if (oneChoice.included)
	{
					if (oneChoice.directory)
	{
						findFile(oneChoice.path, selectedFiles,lable1, lable2, lable3,
								 lable4, lable1Count, lable2Count);
						
					}
					else
	{
						File aFile = new File(oneChoice.fullPath);
						if (aFile.exists() && checkFile(aFile) &&
								!containsFile(aFile, selectedFiles))
						{
							// right here what i am going to do is to go and search all the local and remote drives in DisplayPath vector
							// and go and compare absolute path of selected file with all paths in DisplayPath and add key value
							// pair for that file and key value
							String value = "";
							// Records in displayPathHT the first DisplayPath entry that covers the
							// file. An entry covers it when the entry is a prefix of the file's
							// absolute path, or when the entry starts with remoteDisplayValue and
							// the rest, after one joiner character, is a prefix. With
							// remoteDisplayValue srv, the entry srv\C:\docs reduces to C:\docs.
							for(int k=0; k<BK1.DisplayPath.size();k++)
							{
								boolean partFound = false;
								String parts = (String)BK1.DisplayPath.get(k);
								
								if(aFile.getAbsolutePath().startsWith(parts))
								{
									BK1.displayPathHT.put(aFile.getAbsolutePath(), parts);
									partFound = true;
								}
								
								String tempYError = BK1.remoteDisplayValue;
								String File1 = null;
								if(parts.startsWith(tempYError))
								{
									File1 =parts.substring(tempYError.length()+1,parts.length());
								}
								if(File1 != null)
								if(aFile.getAbsolutePath().startsWith(File1))
								{
									BK1.displayPathHT.put(aFile.getAbsolutePath(),parts);
									partFound = true;
								}
								
								if(partFound)
									break;
							}
							
							BFSi1++;
							BFSl1 = BFSl1 + aFile.length();
							// Below 1,048,576 bytes the total is shown in KB, below 1,048,576,000
							// in MB, and otherwise in GB, divided by that same 1,048,576,000. So
							// 1,572,864 bytes gives 1.5 MB and 2,097,152,000 gives 2 GB, and
							// #,###.## keeps at most two decimals.
							if (BFSl1 < (1024*1024))
		{
								BFSs4 = BFSd1.format(BFSl1 / 1024.0) + " KB";
							}
				else if (BFSl1 >= (1024*1024) && BFSl1 < (1000*1024*1024))
		{
					 	BFSs4 = BFSd1.format(BFSl1 / (1024.0*1024)) + " MB";
							}
				else if (BFSl1 >= (1000*1024*1024))
				{
					 	BFSs4 = BFSd1.format(BFSl1 / (1000.0*1024*1024))+ " GB";
				}
							// lable4 gets the file count, lable1Count the folder count and
							// lable2Count the size text, while the other three labels get
							// captions.
							lable1.setText("Number of Files Selected: ");
							lable2.setText("Number of Folders: ");
							lable3.setText("Total Size: ");
							lable4.setText( ""+ Integer.toString(BFSi1) );
							lable1Count.setText( ""+ Integer.toString(BFSi2));
							lable2Count.setText( ""+ BFSs4);
							selectedFiles.addElement(aFile);
		}
	}
}
				i++;
}
		}
		catch (Exception e)
		{
			e.printStackTrace();
}

		// An empty result gives a zero-length array, not null.
		if(this.selectedFiles.size() > 0)
{
			File[] backupFiles = new File[selectedFiles.size()];
			try
{
				for (int i1 = 0; i1 < selectedFiles.size(); ++i1)
				{
					backupFiles[i1] = (File) selectedFiles.elementAt(i1);
			}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
		}
			return backupFiles;
	}


		return new File[0];
	}


	/**
	 * Walks rootString recursively, adding each file that exists, passes checkFile and is not
	 * already in vectorToAppend. It updates the same counters, displayPathHT links and labels as
	 * selectedBackupFiles, and it relies on BK1 and BFSd1, which the collectors assign first. Each
	 * subdirectory met increments BFSi2 before the recursion, so the selected root itself is not
	 * counted.
	 */
	public void findFile(String rootString, Vector vectorToAppend,JLabel lable1,JLabel lable2,JLabel lable3,
			JLabel lable4,JLabel lable1Count,JLabel lable2Count)
	{
		File root = new File(rootString);

		if (!root.exists() || !root.exists())
			return;

		File[] filesList = root.listFiles();
		
		// listFiles gives null for a path that is not a directory or cannot be read, and such a
		// root adds nothing.
		if (filesList == null)
			return;

		// The stop flag is checked at every level, so setting it ends the whole recursion.
		for (int i = 0; i < filesList.length && this.stopThread==false; i++)
		{
			if (filesList[i].isFile())
			{
				if (filesList[i].exists() && checkFile(filesList[i]) &&
						!containsFile(filesList[i], vectorToAppend))
				{
					// right here what i am going to do is to go and search all the local and remote drives in DisplayPath vector
					// and go and compare absolute path of selected file with all paths in DisplayPath and add key value
					// pair for that file and key value
					String value="";
					for(int k=0; k<BK1.DisplayPath.size();k++)
					{
						boolean partFound =false;
						String parts = (String)BK1.DisplayPath.get(k);
						
						if(filesList[i].getAbsolutePath().startsWith(parts))
						{
							BK1.displayPathHT.put(filesList[i].getAbsolutePath().trim(),parts);
							partFound = true;
						}
						String tempYError = BK1.remoteDisplayValue;
						String File1 = null;
						if(parts.startsWith(tempYError))
						{
							File1 =parts.substring(tempYError.length()+1,parts.length());
						}
						if(File1 != null)
						if(filesList[i].getAbsolutePath().startsWith(File1))
						{
							BK1.displayPathHT.put(filesList[i].getAbsolutePath(),parts);
							partFound = true;
						}
						
						
						if(partFound)
							break;
					}
					vectorToAppend.addElement(filesList[i]);
					BFSi1++;
					BFSl1 = BFSl1 + filesList[i].length();
					if (BFSl1 < (1024*1024))
	{
									BFSs4 = BFSd1.format(BFSl1 / 1024.0) + " KB";
								}
					else if (BFSl1 >= (1024*1024) && BFSl1 < (1000*1024*1024))
	{
								BFSs4 = BFSd1.format(BFSl1 / (1024.0*1024)) + " MB";
								}
					else if (BFSl1 >= (1000*1024*1024))
	{
								BFSs4 = BFSd1.format(BFSl1 / (1000.0*1024*1024)) + " GB";
								}
					lable1.setText("Number of Files Selected: ");
					lable2.setText("Number of Folders: ");
					lable3.setText("Total Size: ");
					lable4.setText( ""+ Integer.toString(BFSi1) );
					lable1Count.setText( ""+ Integer.toString(BFSi2));
					lable2Count.setText( ""+ BFSs4);
	}
			}
			else
			{
				if (filesList[i].isDirectory())
		{
					++BFSi2;
					findFile(filesList[i].getPath(), vectorToAppend,lable1,lable2,lable3,lable4,lable1Count,lable2Count);
	}
}
}
}


	
	/**
	 * Collects like selectedBackupFiles, but directly selected files get no displayPathHT link or
	 * label update; findFile still does both for directory contents. There is no try block, so
	 * exceptions reach the caller.
	 */
	public File[] selectedBackupFiles1(MainUI ui,JLabel lable1,JLabel lable2,JLabel lable3,
			JLabel lable4,JLabel lable1Count,JLabel lable2Count)
	{
		System.gc();
		this.BK1 = ui;
		BFSl1 = 0;
		BFSd1 = new DecimalFormat("#,###.##");
		selectedFiles = new Vector(1024, 256);

		BFSi1 = 0;
		BFSi2 = 0;

		int i = 0;
		
			while (i < BFSv1.size() && this.stopThread==false)
			{
				BackupFileSelection oneChoice = (BackupFileSelection) BFSv1
						.elementAt(i);
	if (oneChoice.included)
	{
					if (oneChoice.directory)
	{
						findFile(oneChoice.path, selectedFiles,lable1, lable2, lable3,
								 lable4, lable1Count, lable2Count);
						
					}
					else
	{
						File aFile = new File(oneChoice.fullPath);
						if (aFile.exists() && checkFile(aFile) &&
								!containsFile(aFile, selectedFiles))
						{
							BFSi1++;
							BFSl1 = BFSl1 + aFile.length();
							if (BFSl1 < (1024*1024))
		{
								BFSs4 = BFSd1.format(BFSl1 / 1024.0) + " KB";
							}
				else if (BFSl1 >= (1024*1024) && BFSl1 < (1000*1024*1024))
		{
					 	BFSs4 = BFSd1.format(BFSl1 / (1024.0*1024)) + " MB";
							}
				else if (BFSl1 >= (1000*1024*1024))
				{
					 	BFSs4 = BFSd1.format(BFSl1 / (1000.0*1024*1024))+ " GB";
				}
							
							selectedFiles.addElement(aFile);
		}
	}
}
				i++;
}
		

		if(this.selectedFiles.size() > 0)
{
			File[] backupFiles = new File[selectedFiles.size()];
			
				for (int i1 = 0; i1 < selectedFiles.size(); ++i1)
				{
					backupFiles[i1] = (File) selectedFiles.elementAt(i1);
			}
				return backupFiles;
			
		}


		return new File[0];
	}
	
	
	
	
	/**
	 * Loads a saved selection into BFSv1 without clearing what it holds, restores the display
	 * paths, then prunes the list. BK1.DisplayPath is replaced with an empty vector before the
	 * file is checked, so a missing or unreadable file still empties it.
	 */
	public void readLocalBackupSelection(File defaultFile)
	{
		FileInputStream backupIS = null;
		Properties prop = new Properties();
		prop.clear();
		BK1.DisplayPath = new Vector(39876,39876);
		Vector  tempv=null;
		if (defaultFile.exists())
		{
			// check that the file is also readable
			if (defaultFile.canRead() == false)
		{
				// file is not readable, nothing to load
		}
			else
			{
				try
				{
					backupIS = new FileInputStream(defaultFile);
				}
				catch (FileNotFoundException e1)
				{
					backupIS = null;
				}
				if (backupIS != null)
				{
					try
					{
						prop.load(backupIS);
					}
					catch (IOException e)
			{
						prop = null;
					}
				if (prop != null)
				{
					String selectionStr = null;
					int selectionCount = 0;
					// A non-numeric count makes parseInt throw NumberFormatException, which is not
					// caught here. Entries are read under the keys "1" up to the count.
					selectionCount = Integer.parseInt(prop.getProperty("SelectionCount", "0"));
				    if(selectionCount > 0)
			{
						BackupFileSelection tempFileSelection =null;
						selectionStr = null;
						for (int i = 0; i < selectionCount; i++)
				{
							Integer tempI = new Integer(i + 1);
							selectionStr = prop.getProperty(tempI.toString());
							tempFileSelection = new BackupFileSelection(selectionStr);
							BFSv1.addElement(tempFileSelection);
					}
						}
							int count = Integer.parseInt(prop.getProperty("displayPathContent","0"));
							if(count>0)
							{
								for(int i =0;i<count;i++)
								{
									// Concatenation builds "dp", then the index, then "1", so
									// index 0 gives dp01 and index 10 gives dp101. The writers
									// build keys the same way, so saved keys are found again.
									String tempKey = "dp"+i+1;
									String value = prop.getProperty(tempKey);
									BK1.DisplayPath.add(value);
								}
							}
				 }
				
					// array is a fixed snapshot to iterate over while tempList is edited. This
					// class does not override equals, so removing by object removes that exact
					// instance.
					ArrayList  array    = new ArrayList(BFSv1);
					LinkedList tempList = new LinkedList(BFSv1);
					BackupFileSelection tempObject = null;
					BackupFileSelection tempObject1 = null;
					log.debug("array size"+array.size());
				for(int i=0; i<array.size();i++)
				{
				
						tempObject = (BackupFileSelection)array.get(i);
				// drop selections whose files or directories no longer exist, and directory
				// selections already covered by an enclosing directory with the same state
				if(tempObject.directory == true)
				{
					// Directory selections that no longer exist on disk are dropped.
					File existFile = new File(tempObject.fullPath);
					if(existFile.exists() == false)
					{
						tempList.remove(tempObject);
					}
					for(int j=0; j<tempList.size();j++)
					{

						tempObject1 = (BackupFileSelection)tempList.get(j);
							if(tempObject.equals(tempObject1) == false)
					{
								String temp1 = tempObject1.path+File.separator;
								String temp2 = tempObject.path+File.separator;
								// Drops entries at or below this directory with the same state,
								// unless a directory entry of the opposite state lies between,
								// since the enclosing entry already covers them. Under "+DIR
								// C:\docs", a "+FIL" entry in C:\docs\sub is dropped but a "-FIL"
								// entry is kept.
								if(temp1.startsWith(temp2))
							{
									if(tempObject.included == tempObject1.included
											&& !hasOppositeBetween(tempList, tempObject, tempObject1))
								{
										tempList.remove(j);
										j--;
									}
								}
					}
				}
				}else
				{
					File existFile = new File(tempObject.fullPath);
					if(existFile.exists() == false)
				{
							tempList.remove(tempObject);
					}
				}
				}
					// BFSv1 now refers to a new vector holding only the pruned entries.
					BFSv1  = new Vector(tempList);
					
				try
				{
					// Pruning and this close also run when loading failed, because both lie
					// outside the prop check.
					backupIS.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				}
				
			}
		}
	}

	public void writeLocalBackupSelection(File defaultFile)
	{
		FileOutputStream backupOS = null;
		Properties tempProp = new Properties();
		try
		{
			backupOS = new FileOutputStream(defaultFile);
		}
		catch (Exception e0)
		{
			backupOS = null;
		}

		if (backupOS != null)
		{
			if (BFSv1.size() > 0)
		{
			tempProp.setProperty("SelectionCount", Integer.toString(BFSv1.size()));
		for (int i = 0; i < BFSv1.size(); i++)
		{
			String tempStr = null;
				BackupFileSelection tempFileSelection = (BackupFileSelection) BFSv1.elementAt(i);

				String tempPrefix = null;
				// first we need to dump the included fields.
				if (tempFileSelection.included)
			{
						tempPrefix = new String(includeMarker);
					}
					else
					{
						tempPrefix = new String(excludeMarker);
					}

					if (tempFileSelection.directory)
				{
						tempStr = tempPrefix + new String(dirTag + ",");
					}
					else
					{
						tempStr = tempPrefix + new String(fileTag + ",");
					}
					tempStr = tempStr + "/" + tempFileSelection.path + ",";
					tempStr = tempStr + "/" + tempFileSelection.name;
					tempProp.setProperty(Integer.toString(i + 1), tempStr);
					// display paths are not saved here for bookmarks, they are saved by another method.
					String fileName = (defaultFile.getAbsolutePath()).trim();
					// Display paths are written only when the target path does not contain
					// ClientApplication.BookMarkDir, and only when there is at least one entry,
					// because this block sits inside the entry loop.
					if(fileName.contains(ClientApplication.BookMarkDir) == false)
					{
						tempProp.setProperty("displayPathContent",Integer.toString(BK1.DisplayPath.size()));
					for(int j=0; j<BK1.DisplayPath.size(); j++)
					{
						String key = "dp"+j+1;
						String value = (String)BK1.DisplayPath.get(j);
						tempProp.setProperty(key,value);
					}
					}
				}
				}
				else
				{
					// An empty selection stores a count of 0 and no display paths.
					tempProp.setProperty("SelectionCount", "0");
				}

			try
				{
				tempProp.store(backupOS, "Local Backup Selection.");
				}
				catch (Exception e)
				{
					// A store failure returns early, but the finally block still closes the
					// stream.
					return;
			}
				finally
				{
					try
					{
						backupOS.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
	}
	}
	
	/**
	 * Appends the stored display paths to BK1.DisplayPath without clearing it, unlike
	 * readLocalBackupSelection, so reading the same file twice doubles the entries. A missing file
	 * gives a null stream, and nothing is loaded.
	 */
	public void readDisplayPathSelection(File defaultFile)
	{
		
		
		FileInputStream backupIS = null;
		
		try
		{
			backupIS = new FileInputStream(defaultFile);
		}
		catch (FileNotFoundException e1)
		{
			backupIS = null;
		}
		
			Properties prop = new Properties();
			if (defaultFile.exists())
		{
				// check that the file is also readable
				if (defaultFile.canRead() == false)
		{
					// file is not readable, nothing to load
			}
				else
		{
					if (backupIS != null)
			{
						try
				{
							prop.load(backupIS);
				}
						catch (IOException e)
				{
							prop = null;
					}
						finally
						{
							try
							{
								// The stream is closed right after loading, whether or not the
								// load succeeded.
								backupIS.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
				}

					if (prop != null)
			{
						
						String selectionStr = null;
						int selectionCount = 0;
			
							// only read entries when the stored count is greater than 0
							int count = Integer.parseInt(prop.getProperty("displayPathContent","0"));
							if(count>0)
				{
									for(int i =0;i<count;i++)
					{
										String tempKey = "dp"+i+1;
										String value = prop.getProperty(tempKey);
										BK1.DisplayPath.add(value);
					}
								}
				
			}
		}
	}

	}
	
	/**
	 * Overwrites defaultFile with only the display paths, using the same displayPathContent count
	 * and dp keys the readers expect. If the file cannot be opened, the error is printed and
	 * nothing is written.
	 */
	public void writeDisplayPathSelection(File defaultFile)
	{
		FileOutputStream backupOS = null;
		Properties tempProp = new Properties();
		try
		{
			backupOS = new FileOutputStream(defaultFile);
		}
		catch (Exception e0)
		{
			e0.printStackTrace();
			backupOS = null;
		}
		
		if (backupOS != null)
		{
			    tempProp.setProperty("displayPathContent",Integer.toString(BK1.DisplayPath.size()));
				for(int j=0; j<BK1.DisplayPath.size(); j++)
				{
					String key = "dp"+j+1;
					String value = (String)BK1.DisplayPath.get(j);
					tempProp.setProperty(key,value);
				}
				try
				{
					tempProp.store(backupOS, "Display path Selection.");
			}
			catch (Exception e)
	{
				return;
	}
			finally
			{
				try
				{
					backupOS.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
}
}
}
