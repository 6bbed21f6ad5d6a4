/*
 * SAX handler that parses a file-listing XML stream and fills two lists on moveTree. BTverV1 gets
 * each decoded path element, and BTv1 gets a RemoteData built at the end of each ver element.
 * endElement stores the gathered text in the field that matches the tag. Those fields carry over
 * to the next ver, so a value that later versions do not repeat keeps its earlier value. The first
 * ver after a file element is stored under its own path and later ones under a Versions/VersionN
 * prefix. endDocument adds a placeholder when both lists are empty.
 */
package com.tortetec.safelyaway2;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MoveTreeXML extends DefaultHandler
{
	MoveTree moveTree;
	CreateParser parser = null;
	StringBuffer content = null;
	/**
	 * Next insert index into moveTree.BTverV1.
	 */
	int inc1=0;
	String path="";
	String id="";
	String length="";
	String clength="";
	String modify="";
	/**
	 * Stays "0" here, and is passed into data and into every RemoteData.
	 */
	String version="0";
	String data="";
	String _signature;
	String _compress;
	String _checksum;
	String _numofBlks;
	String slength="2332";
	/**
	 * Next insert index into moveTree.BTv1.
	 */
	int inc=0;
	ArrayList blkInfo=null;
	int blockCount=0;
	/**
	 * 1 for the first ver under the current file and incremented after each ver. Values above 1
	 * select the Version(verCount-1) folder.
	 */
	int verCount=0;
	
	ClientApplication model;
    MoveTree moveTreeRef;
    MainUI mainUi;  
    JLabel updLabel = new JLabel();
    JLabel fnameLabel=new JLabel();
    JPanel panel;
    JDialog dialog;


	boolean frstatus = false;
	public waiter4TreeMotion waiterDialog;

	public MoveTreeXML(MainUI amainUi,MoveTree aMoveTree,InputStream fileStream)
	{	
		mainUi=amainUi;
		// moveTree is assigned before parse is called, since the callbacks write into it.
		moveTree = aMoveTree;
		parser = new CreateParser(this);
		parser.parse(fileStream);
	}

	public void startDocument() throws SAXException
	{

	}

	public void startElement(String nsURI, String strippedName, String tagName, Attributes attributes) throws SAXException
	{
		// Reset at every start tag, so when the matching end tag arrives, content holds only the
		// text since the last start tag.
		content = new StringBuffer();

		if(tagName=="file" || tagName.equals("file"))
		{
			verCount=1;
		}

		if(tagName=="ver" || tagName.equals("ver"))
		{
			blockCount=0;
			// Each version gets a new list, which collects that version's block lengths from its
			// length elements.
			blkInfo=new ArrayList();
		}

	}

	public void characters( char[] ch, int start, int length) throws SAXException 
	{
		// Get the values
		String values = new String(ch, start, length);
		content.append(values);
	}

	public void endElement(String nsURI, String strippedName, String tagName) throws SAXException 
	{
		String fileName="";
		// Local to each call. It is true only on the end tag of an fpath whose decoded path
		// contains sysogrus, and that same call then builds a RemoteData below.
		boolean sysrestore=false;


		if(tagName=="path" || tagName.equals("path"))
		{
			try
			{			
				// URL-decoded as UTF-8, so %2F becomes / and + becomes a space.
				path=URLDecoder.decode(content.toString().trim(),"UTF-8");
				moveTree.vs.waiterLabel.setText("File : " +path);
			}
			catch(java.io.UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		
			// Each path end tag appends the decoded path at index inc1, keeping the list in
			// document order.
			moveTree.BTverV1.add(inc1,path);
			inc1++;
		}

		if(tagName=="fpath" || tagName.equals("fpath"))
		{		try
				{			
					path=URLDecoder.decode(content.toString().trim(),"UTF-8");
					if(path.contains("sysogrus"))
					{
						sysrestore=true;
					}
					// This local inc shadows the field inc, so the BTv1 index is not touched here.
					int inc=0;
					String filepath="";
										
					// The file name is the part after the last separator: a backslash for Windows
					// paths not starting with /, otherwise a slash. For C:\dir\a.txt, lastIndexOf
					// gives 6, so a.txt is shown. With no separator, -1+1 keeps the whole path.
					if (System.getProperty("os.name").startsWith("Windows") && (!path.startsWith("/")))
					{
						inc = path.lastIndexOf("\\");
					}
					else if (System.getProperty("os.name").startsWith("Windows") && path.startsWith("/"))
					{
						inc = path.lastIndexOf("/");
					}
					else
					{
						inc = path.lastIndexOf("/"); 
					}
					fileName=path.substring(inc+1,path.length());
					moveTree.vs.waiterLabel.setText("File : " +fileName);

				}
				catch(java.io.UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}

		}
		if(tagName=="fileid" || tagName.equals("fileid"))
		{
			id=content.toString().trim();
		}

		if(tagName=="size" || tagName.equals("size"))
		{	
			length=content.toString().trim();
		}
		if(tagName=="payloadlength" || tagName.equals("payloadlength"))
		{
			clength=content.toString().trim();
		}

		if(tagName=="date" || tagName.equals("date"))
		{	
			modify=content.toString().trim();
		}

		if(tagName=="sig" || tagName.equals("sig"))
		{
			_signature=content.toString().trim();
        }
        
        if(tagName=="compress" || tagName.equals("compress"))
		{	
			_compress=content.toString().trim();
        }
        
        if(tagName=="checksum" || tagName.equals("checksum"))
		{	
			_checksum=content.toString().trim();
        }
        
        if(tagName=="numofblks" || tagName.equals("numofblks"))
		{	
			_numofBlks=content.toString().trim();
        }
		

		if(tagName=="length" || tagName.equals("length"))
		{	

			// Needs an earlier ver start tag, since only that creates blkInfo.
			blkInfo.add(content.toString().trim());
			blockCount++;
		}
		

		if(tagName == "ver" || tagName.equals("ver") || sysrestore==true)
		{
			ArrayList arrlst=new ArrayList();
			// arrlst holds the block count, followed by the list of block lengths for this
			// version.
			arrlst.add(new Integer(blockCount));
			arrlst.add(blkInfo);

			if(sysrestore==true)
			{
				// A system-restore entry has its file id forced to 0.
				id="0";
			}
			
			// data joins the fields with no separators: id 7, size 100 and payloadlength 60 give
			// 710060, followed by slength, modify, version and path.
			data=id+length+clength+slength+modify+version+path;
			RemoteData rd=null;
			String  cipherdata=path;
			// subv > 0 means the path has a colon after its first character, as in a drive letter
			// such as C:\x.
			int subv=cipherdata.indexOf(":");
			String revisedpath="";
			
				// The first version of a file, or any system-restore entry, keeps its own path.
				if(verCount==1 || sysrestore==true)
				{
					// On a non-Windows OS, a path with such a colon has its backslashes turned
					// into slashes.
					if(!moveTree.vs.os.startsWith("Windows") && subv > 0)
					{
				
						String str =  formatStringSlashLinux(path);
						rd=new RemoteData(str,length,modify,version,id,clength,slength,data,arrlst, _signature, _compress, _checksum, _numofBlks);
					}
					else
					{
										
						rd=new RemoteData(path,length,modify,version,id,clength,slength,data,arrlst, _signature, _compress, _checksum, _numofBlks);
					}
				}
				else
				{
					
						// Later versions go under Versions/Version(verCount-1), so the third ver
						// of a file (verCount 3) uses Version2. The four branches cover every
						// combination of OS and subv.
						if(!moveTree.vs.os.startsWith("Windows") && subv > 0)
						{
							String str=formatStringSlashLinux(path);
							rd=new RemoteData("Versions"+File.separator+"Version"+(verCount-1)+File.separator+str,length,modify,version,id,clength,slength,data,arrlst, _signature, _compress, _checksum, _numofBlks);
						}
						else if(moveTree.vs.os.startsWith("Windows") && subv <=0)
						{
							// On Windows, a path with no colon past its first character loses all
							// colons and then has its slashes turned into backslashes.
							String newpath=formatStringColon(path);
							String str=formatStringSlashLinux1(newpath);
							rd=new RemoteData("Versions"+File.separator+"Version"+(verCount-1)+File.separator+str,length,modify,version,id,clength,slength,data,arrlst, _signature, _compress, _checksum, _numofBlks);
						}
						else if(moveTree.vs.os.startsWith("Windows") && subv > 0)
						{
							rd=new RemoteData("Versions"+File.separator+"Version"+(verCount-1)+File.separator+path,length,modify,version,id,clength,slength,data,arrlst, _signature, _compress, _checksum, _numofBlks);
						}
						else if(!moveTree.vs.os.startsWith("Windows") && subv <=0)
						{
							String str=formatStringSlashLinux(path);
							rd=new RemoteData("Versions"+File.separator+"Version"+(verCount-1)+File.separator+str,length,modify,version,id,clength,slength,data,arrlst, _signature, _compress, _checksum, _numofBlks);
						}
					}
				moveTree.BTv1.add(inc,rd);
				inc++;
				// Each file start tag resets verCount to 1.
				verCount++;
			
		}	
	}

	public void endDocument() throws SAXException
	{
		//No files are available.
		if((moveTree.BTverV1.size() <= 0) && (moveTree.BTv1.size() <= 0))
		{
			moveTree.BTverV1.add(inc1,"SafelyAwayPE");
			inc1++;
		}
		// Set once the whole document has been handled.
		frstatus = true;
	}//endDocument()



	/**
	 * Returns aData with each backslash replaced by a slash, so C:\a\b becomes C:/a/b.
	 */
	public String formatStringSlashLinux(String aData)
	{
		StringBuffer sb1 = new StringBuffer();

		char[] b1 = aData.toCharArray();

		for(int x=0;x < b1.length ; x++)
		{

			switch(b1[x])
			{
				case '\\':
				sb1.append("/");
				break;

				default:
				sb1.append(b1[x]);

			}
		}

		return sb1.toString();
	}

	/**
	 * The reverse of formatStringSlashLinux: each slash becomes a backslash.
	 */
	public String formatStringSlashLinux1(String aData)
	{
		StringBuffer sb1 = new StringBuffer();

		char[] b1 = aData.toCharArray();

		for(int x=0;x < b1.length ; x++)
		{

			switch(b1[x])
			{
				case '/':
				sb1.append("\\");
				break;

				default:
				sb1.append(b1[x]);

			}
		}

		return sb1.toString();
	}

		/**
		 * Drops every colon, so C:/dir becomes C/dir.
		 */
		public String formatStringColon(String aData)
		{


			StringBuffer sb1 = new StringBuffer();

			char[] b1 = aData.toCharArray();

			for(int x=0;x < b1.length ; x++)
			{

				switch(b1[x])
				{
					case ':':
					sb1.append("");
					break;

					default:
					sb1.append(b1[x]);

				}
			}
	

			return sb1.toString();
		}
}
