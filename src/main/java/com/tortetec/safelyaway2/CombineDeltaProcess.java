/*
 * Reads a delta description as SAX events and passes each value to the CombineDelta given to the
 * constructor. A delta element opens the delta using its first attribute as the path and closes it
 * when it ends. Leaf elements such as date, size, sig, compress, encrypt, blklen and CheckSum hand
 * their trimmed text to matching setters. Each delBlk becomes a DeltaBlock that is filled and then
 * added. Signature texts are also collected and written to a per-user sigList file at document
 * end. A failing setter is logged, and parsing goes on.
 */
package com.tortetec.safelyaway2;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CombineDeltaProcess extends DefaultHandler {

    private static final long serialVersionUID = -5562408640311796738L;

    private static final Category log = Category.getInstance(CombineDeltaProcess.class.getName()) ;

	private StringBuffer textBuffer = new StringBuffer();

	ClientApplication model;

    CombineDelta combineDelta;

    DeltaBlock deltablock;

    TreeMap sortedBlocks=new TreeMap();

    File sigList;

    ArrayList sigFileName = new ArrayList();

    String path="";

	public CombineDeltaProcess(CombineDelta combineDelta ) {

		this.combineDelta = combineDelta;
	}

	public void startDocument() throws SAXException {

		// Builds the output path from the home directory, then a folder named corpId_userId, then
		// the file sigList; with "/" as separator, corp "c1" and user "u1" this gives
		// home/c1_u1/sigList. endDocument writes here, so startDocument must run first.
		sigList = new File(ClientApplication.homeDir+ClientApplication.fileSeperator+ClientApplication.corpId+"_"+ClientApplication.userId+ClientApplication.fileSeperator+"sigList");

	}

	public void startElement(String namespaceURI, String localName,
			String rawName, Attributes atts) throws SAXException {
		// Reset at every start tag, so endElement sees only the text read since the most recent
		// start tag; an element that contains child elements loses the text that came before its
		// last child.
		textBuffer = new StringBuffer("");

		if (rawName == "delta") {

			// The attribute is read by index, so the path must be the first attribute of the delta
			// element.
			path = atts.getValue(0);
			try {
				combineDelta.setOpenDelta(path);
			} catch (Exception e) {
				log.error("Catch exception in setOpenDelta" + e);
			}
		}
		String CBID="";
		if (rawName == "delBlk") {
		    // A fresh block is created for each delBlk and completed in endElement, so delBlk
		    // elements cannot nest without the outer block being replaced.
		    deltablock = new DeltaBlock();
			CBID=atts.getValue(0);
			try {
			    deltablock.setCipherBlockRefText(CBID);
	        } catch (Exception e) {
	            log.error("Catch exception in setCipherBlockRefText" + e);
	        }


		}
	}

	public void characters(char[] buf, int offset, int len) throws SAXException {
		String s = new String(buf, offset, len);

		textBuffer.append(s);

	}

	public void endElement(String namespaceURI, String localName, String rawName)
			throws SAXException {
		if (rawName == "date") {
			try {
				combineDelta.setDate(textBuffer.toString().trim());
			} catch (Exception e) {
				e.printStackTrace();
				log.error("Catch exception in set Date" + e);
			}
		}
		if (rawName == "size") {
			try {
				combineDelta.setSize(textBuffer.toString().trim());
			} catch (Exception e) {
				e.printStackTrace();
				log.error("Catch exception in set Size" + e);
			}
		}
		if (rawName == "sig") {
			try {
				combineDelta.setSignature(textBuffer.toString().trim());
				// Every sig text is kept in order, with duplicates, for the list saved at document
				// end.
				sigFileName.add(textBuffer.toString().trim());
			} catch (Exception e) {
				e.printStackTrace();
				log.error("Catch exception in set Signature " + e);
			}
		}

		if (rawName == "compress") {
		    try {
		        combineDelta.setCompress(textBuffer.toString().trim());
		    } catch (Exception e) {
			    e.printStackTrace();
			    log.error("Catch exception in setDate"+e);
		    }
		}  

		if (rawName == "encrypt") {
		    try {
		        combineDelta.setEncrypt(textBuffer.toString().trim());
		    } catch (Exception e) {
			    e.printStackTrace();
			    log.error("Catch exception in setDate"+e);
		    }
		}

		if (rawName == "blklen") {
		    try {
		        combineDelta.setBlockLength(textBuffer.toString().trim());
		    } catch (Exception e) {
			    e.printStackTrace();
			    log.error("Catch exception in setDate"+e);
		    }
		}

		if (rawName == "CheckSum") {
		    try {
		        combineDelta.setCheckSum(textBuffer.toString().trim());
		    } catch (Exception e) {
			    e.printStackTrace();
			    log.error("Catch exception in setDate"+e);
		    }
		}

		if (rawName == "delBlk") {
		    // The payload must be set before the block is handed to addDeltaBlock.
		    deltablock.setPayloadText(textBuffer.toString().trim());
		    try {
					combineDelta.addDeltaBlock(deltablock);
					} catch (Exception e) {
						e.printStackTrace();
						log.error("Catch exception in setDate"+e);
					}
		}

		if (rawName == "delta") {
		    try {
			    combineDelta.setCloseDelta();
		    } catch (Exception e) {
			    e.printStackTrace();
			    log.error("Catch exception in setDate"+e);
		    }
		}

	}
	public void endDocument() throws SAXException {
	    // Writes the signatures gathered during this parse to the file chosen in startDocument.
	    ObjectSerializer.saveToDisk(sigFileName, sigList);
	}
}
