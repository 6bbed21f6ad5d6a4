/*
 * Wraps one SAX parser, built without namespace awareness or validation and with external general
 * and parameter entities switched off, and feeds the handler given at construction from a file, a
 * path string or a stream.
 */
package com.tortetec.safelyaway2;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class CreateParser 
{
	private static final long serialVersionUID = -5562408640311796738L;

	private DefaultHandler handler;
	private SAXParser parser;

	public CreateParser(DefaultHandler dh) 
	{
		this.handler = dh;
		initParser();
	}

	/**
	 * If setup throws, the error is only printed and parser stays null, so later parse calls fail.
	 */
	private void initParser() 
	{
		try 
		{
			SAXParserFactory spf = SAXParserFactory.newDefaultInstance();
			spf.setNamespaceAware(false);
			spf.setValidating(false);
			/** do not resolve external entities **/
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser = spf.newSAXParser();
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
	}

	public void parse(File file) 
	{
		try 
		{
			// Only this overload surfaces parse errors to the caller, wrapped in a
			// RuntimeException; the String and InputStream overloads print and swallow them.
			parser.parse(file, handler);
		} 
		catch (Throwable t) 
		{
			throw new RuntimeException(t);
		}
	}

	public void parse(String fileName) 
	{
		try 
		{
			parser.parse(fileName, handler);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
	}

	public void parse(InputStream inStream) 
	{
		try 
		{
			parser.parse(inStream, handler);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
	}

}
