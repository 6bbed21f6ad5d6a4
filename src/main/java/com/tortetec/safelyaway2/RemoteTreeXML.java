/*
 * Reads an XML listing of the remote file tree through SAX and fills the lists of the given
 * RestoreTree while the constructor is still running. startElement opens a fresh text buffer,
 * characters fills it, and endElement copies the trimmed text of each leaf tag into the matching
 * field. The fields hold the latest file's details until a closing ver tag, or a folder marker,
 * turns them into a RemoteData entry. Plain paths go to BTverV1 and searchFileFields, and
 * RemoteData entries go to both BTv1 and finVec. endDocument adds a placeholder root when nothing
 * was found and then sets frstatus.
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

/**
 * SAX handler that reads the remote file tree and fills the lists of the restore tree.
 *
 */
public class RemoteTreeXML extends DefaultHandler {

    //===========================================================
    // Attributes
    //===========================================================

	RestoreTree restoreTree;

    CreateParser parser=null; //The wrapper class for the SAX Parser.
    StringBuffer content=null;
	

    int  inc1=0;
    /**
     * Per-file values that endElement overwrites tag by tag; each new RemoteData takes whatever
     * they hold when its ver closes, so a tag missing from a file keeps the previous file's value.
     */
    String  path="",id="",length="",clength="",modify="",version="0",data="",_signature;
    String _compress,_checksum;
    String  _numofBlks;
    /**
     * Fixed value placed in every RemoteData and in the data string; no tag in this handler
     * changes it.
     */
    String  slength="2332";
    int  inc=0; 
    ArrayList blkInfo=null;
    
    int blockCount =0,verCount=0;
    ClientApplication model;
    MoveTree moveTree;
    MainUI mainUI;
    JLabel updLabel=new JLabel();
    JLabel fnameLabel=new JLabel();;
    JPanel panel;
    JDialog frame;
    boolean frstatus=false;
    boolean containEmptyFolder = false;
    public waiter4TreeMotion waiterDialog;
    /**
     * Parsing happens inside the constructor, so all restoreTree lists are filled by the time it
     * returns.
     */
    public RemoteTreeXML(MainUI mainUI,RestoreTree restoreTree,InputStream sti)
    { //Constructor for this class.
	this.mainUI = mainUI;
	this.restoreTree=restoreTree;
    parser=new CreateParser(this); 
    parser.parse(sti);
    }

 
    public void startDocument() throws SAXException {
    	  
    }

    
    public void startElement(String namespaceURI, String localName, 
                  String qName, Attributes atts)
        throws SAXException {
    	 
        // Every opening tag replaces the buffer, so at a closing tag it holds only the text read
        // since the most recent opening tag.
        content=new StringBuffer();
    	 if (qName == "file" || qName.equals("file")) {
    		 // verCount starts at 1 for each file, so the first ver keeps the plain path and each
    		 // later ver gets a Versions prefix.
    		 verCount=1;
    	 }
    	 if (qName == "ver" || qName.equals("ver")) {
    		 blockCount = 0;
    		 // Each version gets its own list of block lengths; length tags are expected only
    		 // inside a ver, where this list exists.
    		 blkInfo = new ArrayList();
    	 }
    	
        
    }

    
    public void characters(char[] ch, int start, int length) 
        throws SAXException {
        String lecture = new String(ch, start, length);
        content.append(lecture);
    }

    
    public void endElement(String namespaceURI, String localName,
                String qName) 
        throws SAXException {
    	
    	boolean folderFlag = false;
		if (qName == "path" || qName.equals("path")){
			
			try {
				// Paths arrive URL-encoded; decoding turns "%20" into a space and "+" into a
				// space.
				path=URLDecoder.decode(content.toString().trim(),"UTF-8");
				restoreTree.mainUI.waiterLabel.setText("File : "+path);
				restoreTree.searchFileFields.put(path,path);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Inserts at position inc1, the count of paths this handler has added so far.
			restoreTree.BTverV1.add(inc1,path);
			inc1++;
		}
		if (qName == "fpath" || qName.equals("fpath")){
		
			try {
				path=URLDecoder.decode(content.toString().trim(),"UTF-8");
				// A path containing this marker stands for a folder; folderFlag sends it straight
				// into the RemoteData step below with id "0".
				if(path.contains("sysogrus")){
					folderFlag = true;
					containEmptyFolder = true;
				}
				int lInd;
				String name;
				// Picks the separator for the displayed name: backslash on Windows unless the path
				// starts with "/", otherwise "/". Example: "C:\a\b.txt" on Windows gives "b.txt".
				// With no separator lInd is -1 and the whole path is shown.
				if(System.getProperty("os.name").startsWith("Windows") && !path.startsWith("/"))
				{
					lInd=path.lastIndexOf("\\");
				}
				else if(System.getProperty("os.name").startsWith("Windows") && path.startsWith("/"))
				{
					lInd=path.lastIndexOf("/");
				}
				else
				{
					lInd=path.lastIndexOf("/");
				}
				name=path.substring(lInd+1,path.length());
				restoreTree.mainUI.waiterLabel.setText("File : "+name);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		if (qName == "fileid" || qName.equals("fileid")){
			 	
			id=content.toString().trim();
		}
		if (qName == "size" || qName.equals("size")){
			
			length = content.toString().trim();	   
		} 
		
		if (qName == "payloadlength" || qName.equals("payloadlength")){
			
			clength = content.toString().trim();	
		}
		if (qName == "date" || qName.equals("date")){
			
			modify = content.toString().trim();
		}
		if (qName == "sig" || qName.equals("sig")){
			
			_signature = content.toString().trim();
		}
		if (qName == "compress" || qName.equals("compress")){
			
			_compress = content.toString().trim();
		}
		if (qName == "checksum" || qName.equals("checksum")){
			
			_checksum = content.toString().trim();
		}
		if (qName == "numofblks" || qName.equals("numofblks")){
			
			_numofBlks = content.toString().trim();
		}
		if (qName == "length" || qName.equals("length")){
			
			blkInfo.add(content.toString().trim());
			blockCount++;
		}
		if (qName == "ver" || qName.equals("ver") || folderFlag){
			
			ArrayList randomInfoList = new ArrayList();
			// Element 0 is the block count and element 1 is the list of block lengths, so the two
			// stay together in blkInfo.
			randomInfoList.add(new Integer(blockCount));
			randomInfoList.add(blkInfo);
			if(folderFlag){
				id = "0";
			}
		    // Plain concatenation with no delimiter, e.g. id "7", size "10", payload "5" give
		    // "7105" followed by slength, date, version and path.
		    data=id+length+clength+slength+modify+version+path;
		    RemoteData objRemoteData =null;
		    String pathTemp = path;
		    // A colon past the first character, as in "C:\x" at index 1, marks a drive-style path.
		    int iDblAnother = pathTemp.indexOf(':');
		    String last = "";
		    // Later versions are stored under "Versions" + separator + "Version(verCount-1)", so
		    // the second ver of a file, with verCount 2, lands under Version1.
		    if((verCount != 1) && !folderFlag){
		    	String pathTemp1 = path;
		    	last = formatStringColon(path);
		    	// Four cases by OS and colon: on non-Windows systems backslashes become "/", on
		    	// Windows a path without a colon gets "\" separators, and a Windows path with a
		    	// colon is kept as is.
		    	if(!restoreTree.mainUI.os.startsWith("Windows") && iDblAnother > 0){
		    		String pathTemp2 = formatStringSlashLinux(pathTemp1);
		    		objRemoteData=new RemoteData("Versions"+File.separator+"Version"+(verCount-1)+File.separator+pathTemp2,length,modify,version,id,clength,slength,this.data,randomInfoList,_signature,_compress,_checksum,_numofBlks);
		    	} else if(restoreTree.mainUI.os.startsWith("Windows") && iDblAnother <=0){
		    		String pathTemp2 = formatStringSlashLinux1(last);
		    		objRemoteData=new RemoteData("Versions"+File.separator+"Version"+(verCount-1)+File.separator+pathTemp2,length,modify,version,id,clength,slength,this.data,randomInfoList,_signature,_compress,_checksum,_numofBlks);
		    	} else if(restoreTree.mainUI.os.startsWith("Windows") && iDblAnother > 0){
		    		objRemoteData=new RemoteData("Versions"+File.separator+"Version"+(verCount-1)+File.separator+pathTemp1,length,modify,version,id,clength,slength,this.data,randomInfoList,_signature,_compress,_checksum,_numofBlks);
		    	} else if(!restoreTree.mainUI.os.startsWith("Windows") && iDblAnother <= 0){
		    		String pathTemp2 = formatStringSlashLinux(pathTemp1);
		    		objRemoteData=new RemoteData("Versions"+File.separator+"Version"+(verCount-1)+File.separator+pathTemp2,length,modify,version,id,clength,slength,this.data,randomInfoList,_signature,_compress,_checksum,_numofBlks);
		    	}	
		    } else  {
		    	if(!restoreTree.mainUI.os.startsWith("Windows") && iDblAnother > 0){
		    		String pathTemp1=formatStringSlashLinux(pathTemp);
		    	 objRemoteData=new RemoteData(pathTemp1,length,modify,version,id,clength,slength,this.data,randomInfoList,_signature,_compress,_checksum,_numofBlks);
		    	  
		    	} else{
		    	 objRemoteData=new RemoteData(path,length,modify,version,id,clength,slength,this.data,randomInfoList,_signature,_compress,_checksum,_numofBlks);
		    	}
		    }
		    // The same object goes into both lists at index inc, so their positions stay in step.
		    restoreTree.BTv1.add(inc, objRemoteData);
		    restoreTree.finVec.add(inc,objRemoteData);
			inc++;
			// Counts versions within the current file; startElement resets it to 1 at the next
			// file.
			verCount++;
		}
		

    } 
    public void endDocument() throws SAXException {
    	// With no paths, no entries and no folder marker, a single root entry is added so the tree
    	// still has a node to show.
    	if(restoreTree.BTverV1.size() <= 0 && restoreTree.BTv1.size() <= 0 && !containEmptyFolder){
    		restoreTree.BTverV1.add(inc1,"SafelyAwayPE:\\");
			inc1++;
    	}
    	// Set only after the whole document has been read, so it marks a finished parse.
    	frstatus = true;
    }  
    /**
    * Replaces every backslash with a forward slash.
    * @param name the name
    * @return the string
    */
    public String formatStringSlashLinux(String name){
    
    StringBuffer StringBuffer=new StringBuffer();
    char cha[]=name.toCharArray();
    for(int i=0;i<cha.length;i++){
    	char ch=cha[i];
    	switch(ch){
    		case '\\':StringBuffer.append("/");
    			break;
    		default : StringBuffer.append(ch);
    			break;
    	}
    }
    return StringBuffer.toString();
    }
    
    /**
    * Replaces every forward slash with a backslash.
    * @param name the name
    * @return the string
    */
    public String formatStringSlashLinux1(String name){
    
    StringBuffer StringBuffer=new StringBuffer();
    char cha[]=name.toCharArray();
    for(int i=0;i<cha.length;i++){
    	char ch=cha[i];
    	switch(ch){
    		case '/':StringBuffer.append("\\");
    			break;
    		default : StringBuffer.append(ch);
    			break;
    	}
    }
    return StringBuffer.toString();
    }
    
    /**
    * Removes every colon.
    * @param name the name
    * @return the string
    */
    public String formatStringColon(String name){
    
    StringBuffer StringBuffer=new StringBuffer();
    char cha[]=name.toCharArray();
    for(int i=0;i<cha.length;i++){
    	char ch=cha[i];
    	switch(ch){
    		// Appending an empty string drops the colon, so "C:\x" becomes "C\x".
    		case ':':StringBuffer.append("");
    			break;
    		default : StringBuffer.append(ch);
    			break;
    	}
    }
    return StringBuffer.toString();
    }
}
