package com.tortetec.safelyaway2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Prints the title and url elements of an XML document.
 */
public class HowToListerSAX
{
	public void list() throws Exception
	{
		// The parser is loaded by class name. If that class is not on the class path, this throws
		// SAXException before any parsing starts.
		XMLReader r = XMLReaderFactory.createXMLReader("org.apache.crimson.parser.XMLReaderImpl");

		// Do not resolve external entities where the parser allows turning them off
		try
		{
			// Unknown or unsupported features throw subclasses of SAXException. Both are caught,
			// so parsing goes on with the parser's defaults.
			r.setFeature("http://xml.org/sax/features/external-general-entities", false);
			r.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch(SAXException ex)
		{
			// parser does not support these features
		}

		// Assign the handler as the ContentHandler
		r.setContentHandler(new TitleUrlHandler(this));

		// Parse the file
		r.parse("http://"+System.getProperty("safelyaway.server","192.168.1.8")+"/userxml/test.xml");
	}

	public static void main(String[] args) throws Exception
	{
		HowToListerSAX howToList = new HowToListerSAX();
		howToList.list();
	}

	static class TitleUrlHandler extends DefaultHandler
	{
		private final HowToListerSAX owner;

		// Constructor
		TitleUrlHandler(HowToListerSAX owner)
		{
			this.owner = owner;
			titleOpen = false;
			urlOpen = false;
		}

		// Overidden functions from the DefaultHandler class
		public void startElement(String uri, String name, String qName, Attributes attr) throws SAXException
		{
			// Tag names match regardless of case. A flag is cleared after the first characters
			// callback, so only the first text chunk after the tag is printed.
			if(qName.equalsIgnoreCase("title"))
				titleOpen = true;
			if(qName.equalsIgnoreCase("url"))
				urlOpen = true;
		}
		public void characters(char[] ch, int start, int length)
		{
			// If both flags are set, the title is printed first. The url flag then waits for the
			// next text chunk.
			if(titleOpen)
			{
				System.out.println("Title: " + (new String(ch, start, length)));
				titleOpen = false;
			}
			else
			if(urlOpen)
			{
				System.out.println("Url: " + (new String(ch, start, length)));
				urlOpen = false;
			}
		}

		// Parser state
		boolean titleOpen;
		boolean urlOpen;
	}
}
