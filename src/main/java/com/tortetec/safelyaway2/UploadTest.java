package com.tortetec.safelyaway2;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.Socket;
import java.net.URL;


/**
 * Builds HTTP requests by hand over a raw socket with Base64 bodies. sock and br must be set
 * before any send or receive.
 */
public class UploadTest {
	
	
	StringBuffer sb = new StringBuffer();
	Socket sock = null;
	DataOutputStream dataout = null;
	DataInputStream datain = null;
	
	BufferedReader br = null;
	/**
	 * The properties resource must be on the classpath, otherwise getResource returns null and
	 * getFile fails.
	 */
	public UploadTest(){
	
		URL aURL = this.getClass().getClassLoader().getResource("prop.ciphersync_en_US.properties");
		File tt = new File(aURL.getFile());
		System.out.println(" tt file exists....." + tt.exists());
		BigDecimal zz = new BigDecimal("56.00");
		System.out.println(" dsfasf a" + zz.toString() );
	}
	
	public void doit(){
		
	}

/**
Builds a random string of 11 digits and lower case letters.
*/
private StringBuffer generateRandomString(){
	StringBuffer randomString = new StringBuffer(11);
	StringBuffer chars = new StringBuffer();
	chars.append("1234567890abcdefghijklmnopqrstuvwxyz");
	for(int i=0;i<11;i++){
		randomString.append(chars.charAt((int)(Math.random()*(chars.length()-1))));
	}
	return randomString;
}

/**
 * Copies in 1024-byte chunks. The output stream is neither flushed nor closed, so the caller keeps
 * ownership of it.
 */
private void copyFileToStream(final File source, final DataOutputStream ostream) throws FileNotFoundException, IOException{

	FileInputStream fis = null;
	int readbuffersize = 1024;
	
	try{
	 	int bytesRead = 0;
	 	byte[] bfile = new byte[readbuffersize];		
		fis = new FileInputStream(source);
		
		while ( -1 != (bytesRead = fis.read(bfile)) ) {
	 		ostream.write(bfile,0,bytesRead);  
		}		
	}
	finally{
		// If the file could not be opened, fis is still null here, and the resulting exception is
		// swallowed by the empty catch.
		try{
			fis.close();	
		}
		catch(Exception e){}
		fis = null;
	}
}

///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
//    Utility routines
///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
/**
Appends an optional text entry to the form.
*/
private void appendText(String value){
	if((0 < sb.length()) || (!value.equals(""))){
		sb.append(value);
	}
}

/**
Prepare the bodypart header
@param sourcefile the file being attached
@return StringBuffer constructed header for the sourcefile
@param boundary the String used to separate the various elements of the form
*/
private StringBuffer buildPartHeader(File sourcefile, StringBuffer boundary){
	// With attachmentNum fixed at 0, the form field is always named "File0". The boundary passed
	// in must already carry its leading dashes.
	int attachmentNum = 0;
	StringBuffer partHeader = new StringBuffer();
	partHeader.append(boundary.toString()); 
	partHeader.append(
		"\r\nContent-Disposition: form-data; name=\"File");
	partHeader.append(attachmentNum);
	partHeader.append("\"; filename=\"");
	partHeader.append(sourcefile.toString());	
	partHeader.append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");	
	return partHeader;
}

/**
Prepare the bodypart trailer
@param boundary the String used to separate the various elements of the form
@return StringBuffer trailer
*/
private StringBuffer buildPartTrailer(StringBuffer boundary){
	StringBuffer partTrailer = new StringBuffer();
	// Closing delimiter: CRLF, the boundary, then "--".
	partTrailer.append("\r\n" + boundary.toString() + "--\r\n");	
	return partTrailer;	
}

/* readInt and readLong only receive data from the server,
 * through receiveHttpInt and receiveHttpLong.
*/

public int readInt() throws Exception{
	return receiveHttpInt();
}

public long readLong() throws Exception{
	return receiveHttpLong();
}

/**
 * Sends a Receive request of data type 1, using the word "integer" as the body, and parses the
 * decoded reply as an int.
 */
public int receiveHttpInt() throws Exception{
	//build the request header with getHttpString(), then send it 
	//together with the data type as body
	String dataType = "integer";
	try{
		String token = getHttpString(2, 1, dataType);
		String result = sendHttpData( token, dataType);
		return Integer.parseInt(result);
	}catch(Exception ex){
		throw ex;
	}
}

public long receiveHttpLong() throws Exception{
	String dataType = "long";
	try{
		String token = getHttpString(2, 3, dataType);
		String result = sendHttpData( token, dataType);
		return Long.parseLong(result);
	}catch(Exception ex){
		throw ex;
	}
}

/**
 * Skips header lines until Content-Length, which must be the last header because the very next
 * line has to be blank. The body is then Base64-decoded and returned as an ISO-8859-1 string.
 * Returns "" for a zero length or when no blank line follows.
 */
public String getHttpResponse() throws Exception{
	int count = 0;
	boolean definedLength = false;
	String ciphertext = "";
	String line = "";
	int responseLength = 0;
	boolean moreToRead =true;
	while(moreToRead){
		line = br.readLine();
		if (line == null){
			throw new IOException("stream ended before the reply was complete");
		}
		if (line.startsWith("Content-Length")){// Content-Length: 
			// Drops the 15 characters of "Content-Length:" and keeps the number.
			String strLen = line.substring(15, line.length()).trim();
			responseLength = Integer.parseInt(strLen);
			definedLength=true;
		}

		if (definedLength ){
			// the header is followed by a blank line
			String blank = br.readLine();
			if ( blank != null && blank.length()==0){
				if ( responseLength >0 ){
					String data = getData(responseLength);
					java.util.Base64.Decoder base64decoder = java.util.Base64.getMimeDecoder();
					ciphertext = new String(base64decoder.decode(data),"ISO8859-1");
					moreToRead=false;
				}else{
					moreToRead=false;
					System.out.println("the length is wrong " + responseLength) ;
				}
			}else{
				moreToRead=false;
				System.out.println("the length not defined ");
			}
		}

	}
	return ciphertext;

}

/**
 * Reads exactly totalLength chars in chunks of up to 100. For example, 250 is read as 100, 100,
 * 50, or in more pieces if read returns fewer.
 */
public String getData(int totalLength) throws Exception{
	String dataStr="";
	char[] data = new char[100];
	int off=totalLength, total = totalLength;
	int chunkSize = data.length;
	int len = off;

	if(off> 0){ 
		do{
			len = off>chunkSize? chunkSize:off;
			len=br.read(data,0,len);
			dataStr = dataStr + new String( data, 0, len);
			off=off-len;
		} while ( off > 0);
	}
	return dataStr;
	
}

/**
 * Header and body go out back to back. The Content-Length in head was computed from the same
 * string Base64-encoded the same way, so the two agree.
 */
public String sendHttpData(String head, String body)throws Exception{
	datain = new DataInputStream(sock.getInputStream());
	dataout = new DataOutputStream(sock.getOutputStream());
	new BufferedReader(new InputStreamReader(sock.getInputStream()));
	byte[] tkn = head.getBytes("ISO8859-1");
	java.util.Base64.Encoder encoder = java.util.Base64.getMimeEncoder();
	byte[] content = encoder.encodeToString(body.getBytes("ISO8859-1")).getBytes("ISO8859-1");
	dataout.write(tkn, 0, tkn.length);
	dataout.write(content, 0, content.length);
	String response = getHttpResponse();
	return response;

}


/**
 * Lines end in "\n" only. actionType 1 means Send and 2 means Receive; dataType 1 is Int, 2 Byte,
 * 3 Long; any other value leaves that header out. Content-Length is the Base64 length of value:
 * "integer" is 7 bytes and gives 12 chars.
 */
public String getHttpString(int actionType, int dataType, String value) throws Exception{

	//this method will return the token type and data type like http token.
	//it only builds the header, the data will be sent in 
	//the method sendHttpData();
	String token = "";
	String get  = "POST ";
	String file = "/";
	String httpversion = " HTTP/1.0\n";
	String accept = "Accept: */*\n";//Accept: */*
	String encoding = "accept-encoding:  gzip, deflate\n";//accept-encoding: deflate
	String connection = "Connection: Keep-alive\n";//Connection: Keep-alive
	String contentType = "Content-type: text/html\n";//Content-type: text/html
	String requestStart = "RequestStart: Ciphersync\n";
	
	token = get + file + httpversion + accept + encoding + connection
			+ contentType + requestStart;
	
	switch (actionType){	
		case 1: token = token + "Type: Send\n";
				break;
		case 2: token = token + "Type: Receive\n";
				break;
		default: 
	}
	
	switch (dataType){
		case 1: token = token + "DataType: Int\n";
				break;
		case 2: token = token + "DataType: Byte\n";
				break;
		case 3: token = token + "DataType: Long\n";
				break;
		default: 
	}

	token+="RequestEnd: ciphersync\n";
	java.util.Base64.Encoder encoder = java.util.Base64.getMimeEncoder();
	String content = encoder.encodeToString(value.getBytes("ISO8859-1"));
	int contentLen = content.length();
	token += "Content-Length: "+contentLen+"\n\n";
	return token ;
}

public static void main(String args[]){
	UploadTest obj = new UploadTest();
}

}
