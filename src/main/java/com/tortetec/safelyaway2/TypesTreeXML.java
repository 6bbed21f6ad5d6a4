/*
 * A SAX handler that parses a server listing of types and files into the TypesTree passed in,
 * starting as soon as it is constructed. characters collects each element's text, and endElement
 * copies each leaf value into a field. At each ver end, it builds a RemoteData from the fields
 * gathered so far. ftype names fill BTverV1 and dirfinVec, RemoteData entries fill BTv1 and
 * finVec, and endDocument adds a placeholder entry when both lists are empty. The fields are never
 * reset between entries, so a value missing from a ver keeps the previous one.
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

public class TypesTreeXML extends DefaultHandler{

	TypesTree rt;
	CreateParser cp = null;
    StringBuffer content = null;
    /**
     * Insertion index for ftype entries, equal to the number this handler has added.
     */
    int inc1=0;
    String path="";
    String id="";
	String length="";
	String clength="";
	String modify="";
	String version="0";
	String data="";
	String _signature; String _compress; String _checksum; String _numofBlks;
	/**
	 * Fixed value placed in every RemoteData and in data.
	 */
	String slength="2332";
	int inc=0;
    /**
     * Block lengths of the current ver, with blks counting them; both are reset at each ver start.
     */
    ArrayList blkInfo=null; int blks=0;
	/**
	 * Set to 1 at each file start and raised after each RemoteData, so the first ver of a file
	 * gets its plain path and the second is nested under Version1.
	 */
	int verCount=0;
	ClientApplication model;
	MoveTree MT;
	MainUI vs1;
	JLabel updLabel = new JLabel();
	JLabel fnameLabel = new JLabel();
	JPanel p1;
	JDialog fr;
	/**
	 * Becomes true once endDocument has run.
	 */
	boolean frstatus=false;
	String categ="";
	public waiter4TreeMotion waiterDialog;


	public TypesTreeXML(MainUI vs1,TypesTree rt, InputStream is,String categ) {
		this.vs1=vs1;
		// rt must be set before the parser is created, because parsing begins in this constructor
		// and the callbacks write into rt.
		this.rt=rt;
		this.categ=categ;
		cp = new CreateParser(this);
		cp.parse(is);
	}
	public void startDocument() throws SAXException {
	}
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Each element starts a fresh buffer, so only leaf elements yield usable text.
		content = new StringBuffer();
		if((qName == "file")||qName.equals("file"))
		{
			verCount=1;
		}
		if((qName == "ver")||qName.equals("ver"))
		{
			blks=0;
			blkInfo = new ArrayList();
		}
	}
	public void characters(char[] ch, int start, int len)throws SAXException {
		String data = new String(ch, start, len);
		// SAX may split text into several chunks, so they are appended rather than assigned.
		content.append(data);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		int flag=0;
		if((qName == "ftype")||qName.equals("ftype"))
		{
			try{
				path = content.toString().trim();

				// On non-Windows clients, backslashes become forward slashes.
				if(!System.getProperty("os.name").startsWith("Windows"))
				{
					path=path.replace("\\","/");
				}

				rt.vs.waiterLabel.setText("File : "+path);



			}
			catch(Exception e) { e.printStackTrace(); }
			rt.BTverV1.add(inc1,path);
			rt.dirfinVec.add(inc1,path);
			inc1++;
		}
		if((qName == "fpath")||qName.equals("fpath"))
		{
			try{
				// URL-decoded as UTF-8. The label shows only the last segment: on Windows,
				// "C:\docs\a.txt" splits at the last backslash and gives "a.txt".
				path = URLDecoder.decode(content.toString().trim(), "UTF-8");
				if(!System.getProperty("os.name").startsWith("Windows"))
				{
					path=path.replace("\\","/");
				}

				// flag is local to this call, so a flagged fpath also builds a RemoteData in this
				// same call, with id forced to "0".
				if(path.contains("sysogrus")) flag=1;

				int index = 0;

				if(System.getProperty("os.name").startsWith("Windows") && !path.startsWith("/"))
				{
					index = path.lastIndexOf("\\");
				}
				else if(System.getProperty("os.name").startsWith("Windows") && path.startsWith("/"))
				{
					index = path.lastIndexOf("/");
				}
				else
				{
					index = path.lastIndexOf("/");
				}
				String name = path.substring(index+1, path.length());

				rt.vs.waiterLabel.setText("File : "+name);
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			catch(Exception e) {	e.printStackTrace();}
		}
		if((qName == "fileid")||qName.equals("fileid"))
		{
			id = content.toString().trim();
		}
		if((qName == "size")||qName.equals("size"))
		{
			length = content.toString().trim();
		}
		if((qName == "payloadlength")||qName.equals("payloadlength"))
		{
			clength = content.toString().trim();
		}
		if((qName == "date")||qName.equals("date"))
		{
			modify = content.toString().trim();
		}
		if((qName == "sig")||qName.equals("sig"))
		{
			_signature = content.toString().trim();
		}
		if((qName == "compress")||qName.equals("compress"))
		{
			_compress = content.toString().trim();
		}
		if((qName == "checksum")||qName.equals("checksum"))
		{
			_checksum = content.toString().trim();
		}
		if((qName == "numofblks")||qName.equals("numofblks"))
		{
			_numofBlks = content.toString().trim();
		}
		if((qName=="length")||qName.equals("length"))
		{
			blkInfo.add(content.toString().trim()); blks++;
		}
		if((qName == "ver")||qName.equals("ver") || flag==1)
		{
			ArrayList bList = new ArrayList();
			bList.add(new Integer(blks));
			bList.add(blkInfo);

			if(flag==1) id="0";

			// The fields are joined with no separator.
			data=id+length+clength+slength+modify+version+path;
			RemoteData rd=null;
			String pathLinux=path;
			String pathWin=path;
			// Positive when a colon follows the first character, as in a drive path: "C:\a" gives
			// 1.
			int status = pathWin.indexOf(":");
			String slashforwardPath="";

			// Later versions go under Versions/VersionN, using File.separator. On a non-Windows
			// client, verCount 2 and "C:\a\b" give "Versions/Version1/C:/a/b".
			if(verCount!=1 && flag==0)
			{
				pathWin = path;
				pathLinux = formatStringColon(path);
				if((!rt.vs.os.startsWith("Windows"))&&(status>0))
				{
					slashforwardPath = formatStringSlashLinux(pathWin);
					rd = new RemoteData("Versions"+File.separator+"Version"+(verCount-1)+File.separator+slashforwardPath, length, modify, version, id, clength, slength, data, bList, _signature, _compress, _checksum,_numofBlks);
				}
				else if((rt.vs.os.startsWith("Windows"))&&(status<=0))
				{
					slashforwardPath = formatStringSlashLinux1(pathLinux);
					rd = new RemoteData("Versions"+File.separator+"Version"+(verCount-1)+File.separator+slashforwardPath, length, modify, version, id, clength, slength, data, bList, _signature, _compress, _checksum,_numofBlks);
				}
				else if((rt.vs.os.startsWith("Windows"))&&(status>0))
				{
					rd = new RemoteData("Versions"+File.separator+"Version"+(verCount-1)+File.separator+pathWin, length, modify, version, id, clength, slength, data, bList, _signature, _compress, _checksum,_numofBlks);

				}
				else if(!(rt.vs.os.startsWith("Windows"))&&(status<=0))
				{
					slashforwardPath = formatStringSlashLinux(pathWin);
					rd = new RemoteData("Versions"+File.separator+"Version"+(verCount-1)+File.separator+slashforwardPath, length, modify, version, id, clength, slength, data, bList, _signature, _compress, _checksum,_numofBlks);
				}

			}
			else if((!rt.vs.os.startsWith("Windows"))&&(status>0))
			{
				slashforwardPath = formatStringSlashLinux(path);
				rd = new RemoteData(slashforwardPath, length, modify, version, id, clength, slength, data, bList, _signature, _compress, _checksum,_numofBlks);
			}
			else
			{
				rd = new RemoteData(path, length, modify, version, id, clength, slength, data, bList, _signature, _compress, _checksum,_numofBlks);
			}

			// The same RemoteData goes into both lists at index inc.
			rt.BTv1.add(inc,rd);
			rt.finVec.add(inc,rd);
			inc++;
			verCount++;
		}
	}
	public void endDocument() throws SAXException {
				if(rt.BTverV1.size() <= 0 && rt.BTv1.size() <= 0)
				{
					rt.BTverV1.add(inc1,"SafelyAwayPE:\\");
					inc1++;
				}
				frstatus=true;
	}
	/**
	 * Turns each backslash into a forward slash: "a\b" becomes "a/b".
	 */
	public String formatStringSlashLinux(String text)
	{
		StringBuffer sb = new StringBuffer();

		for (char ch : text.toCharArray()) {

			switch (ch) {
				case '\\' : sb.append("/"); break;
				default   : sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Turns each forward slash into a backslash: "a/b" becomes "a\b".
	 */
	public String formatStringSlashLinux1(String text)
	{
		StringBuffer sb = new StringBuffer();

		for (char ch : text.toCharArray()) {

			switch (ch) {
				case '/' : sb.append("\\"); break;
				default   : sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Drops every colon: "C:\x" becomes "C\x".
	 */
	public String formatStringColon(String text) {
		StringBuffer sb = new StringBuffer();

		for (char ch : text.toCharArray()) {

			switch (ch) {
				case ':' : sb.append(""); break;
				default   : sb.append(ch);
			}
		}
		return sb.toString();
	}

}
