package com.tortetec.safelyaway2;

// SKELETON: to be written (key steps of ResetAdminPassword)
public class KeyOperations
{
	public boolean getPwdEncPubKey(String ip, String corpId, String privateKeyFilePath) { return false; }
	public String getOldpwd(String ip, String corpId) { return null; }
	public String checkKeys(String ip, String corpId) { return null; }
	public boolean getKeys(String ip, String corpId) { return false; }
	public boolean doit(String oldPwd) { return false; }
	public boolean sendKeys(String ip, String corpId) { return false; }
	public boolean getPubKey(String ip, String corpId) { return false; }
	public boolean sendPEPKey(String ip, String corpId) { return false; }
	public boolean changeDBPwd(String ip, String corpId) { return false; }
}
