package com.tortetec.safelyaway2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Class RemoteData which contains the file details
 */
public class RemoteData  implements  Serializable 
{  
  protected  String length,modify,version,id,clength,slength,encdata,_signature,_compress,_checksum,_numofBlks;
  protected  ArrayList blkInfo;
  public String path;

/**
 * Initializes the members with the following attributes
 * @param path1 file path
 * @param length1 file length
 * @param modify1 last modified
 * @param version1 file version
 * @param fileid1 file id
 * @param clength1 compressed length
 * @param slength1 signature length
 * @param encdata1 encrypted data
 * @param blkInfo1  block info
 * @param sig signature
 * @param cmprs compression
 * @param cksum checksum
 * @param numofBlks number of blocks
 */
public RemoteData( String path1, String length1,  String modify1, String version1, String fileid1,
   String clength1, String slength1, String encdata1, ArrayList blkInfo1, String sig, String cmprs, String cksum, String numofBlks)
{
  path=path1;
  length=length1;
  modify=modify1;
  version=version1;
  id=fileid1;
  clength=clength1;
  slength=slength1;
  encdata=encdata1;
  blkInfo=blkInfo1;
  _signature=sig;
  _compress=cmprs;
  _checksum=cksum;
  _numofBlks=numofBlks;
}
public String path()
{
  return path; 
}
public String length()
{ 
   return length;
}
public String modify()
{ 
  return modify;
}
public String version()
{
  return version; 
}
public String id()
{ 
  return id;
}
public String clength()
{ 
  return clength;
}
public String slength()
{ 
  return slength;
}
public String encdata()
{ 
  return encdata;
}
public ArrayList   blkInfo()
{
  return blkInfo;
}
public String _signature()
{
  return _signature;
}
public String _compress()
{
  return _compress;
}
public String _checksum()
{
  return _checksum;
}
public String _numofBlks()
{
  return _numofBlks;
}
 
}
