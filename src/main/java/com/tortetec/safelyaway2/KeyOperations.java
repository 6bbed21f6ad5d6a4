package com.tortetec.safelyaway2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

import org.apache.log4j.Category;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The key steps of ResetAdminPassword: the administrator of a corporation who has forgotten the
 * password sets it back to "backup" with the corporation's private key, before any login. These
 * are the steps ResetPassword and DecryptAndEncryptPwd take for a logged-in admin, with the URLs
 * built from the server address. No session exists yet, so the requests carry the cookie corpId
 * and, once the old password is known, md5pwd (its hash): by these the server answers as to the
 * corporation's administrator. The old password comes from the administrator's PEP, decrypted
 * with the private key; the file keys are encrypted again under "backup", the PEP is made new
 * for "backup", and last the password itself is reset.
 */
public class KeyOperations
{
	static Category log = Category.getInstance(KeyOperations.class.getName());
	GetConnection conn = new GetConnection();
	MD5Signature md5 = new MD5Signature();
	SessionInfo sessInfo = new SessionInfo(new ArrayList(), "");
	String oldPwd = "";
	TreeMap keys = new TreeMap();
	PublicKey pubKey;

	/**
	 * Fetches the administrator's PEP and decrypts it with the private key of the file.
	 */
	public boolean getPwdEncPubKey(String ip, String corpId, String privateKeyFilePath)
	{
		try {
			Security.addProvider(new BouncyCastleProvider());
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(new File(privateKeyFilePath)));
			PrivateKey priKey = (PrivateKey) ois.readObject();
			ois.close();
			sessInfo.getArrList().add(new CookiesInfo("corpId", corpId));
			HttpURLConnection con = post(ip, "getpepkey.htm");
			ObjectOutputStream oos = new ObjectOutputStream(con.getOutputStream());
			oos.writeObject("");
			oos.close();
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				log.error(corpId + "  Problem receiving PEP key, response " + con.getResponseCode());
				return false;
			}
			byte[] pep = readAll(con.getInputStream());
			if (pep.length == 0) {
				log.error(corpId + "  No PEP key in server.");
				return false;
			}
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.DECRYPT_MODE, priKey);
			oldPwd = new String(cipher.doFinal(pep));
			log.info(corpId + "  PEP key decrypted successfully.");
			return true;
		}
		catch (java.io.IOException e) {
			log.error(corpId + "  Problem receiving PEP key. " + e);
			Dialog.message(16);
		}
		catch (Exception e) {
			log.error(corpId + "  Problem decrypting PEP key. " + e);
			Dialog.message(88);
		}
		return false;
	}

	/**
	 * The password decrypted from the PEP, once the server has found it to be the
	 * administrator's; "" if not.
	 */
	public String getOldpwd(String ip, String corpId)
	{
		try {
			String md5Pwd = md5.getMD5Pwd(oldPwd);
			sessInfo.getArrList().add(new CookiesInfo("md5pwd", md5Pwd));
			HttpURLConnection con = post(ip, "checkpassword.htm");
			ObjectOutputStream oos = new ObjectOutputStream(con.getOutputStream());
			oos.writeObject(md5Pwd);
			oos.close();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
				return oldPwd;
			Dialog.message(88);
		}
		catch (Exception e) {
			log.error(corpId + "  Problem checking old pwd. " + e);
			Dialog.message(16);
		}
		return "";
	}

	/**
	 * "Y" when the server keeps file keys of the administrator, "N" when not, "E" on a failure.
	 */
	public String checkKeys(String ip, String corpId)
	{
		try {
			HttpURLConnection con = post(ip, "checkkeys.htm");
			ObjectOutputStream oos = new ObjectOutputStream(con.getOutputStream());
			oos.writeObject("");
			oos.close();
			ObjectInputStream reader = new ObjectInputStream(con.getInputStream());
			return reader.readInt() > 0 ? "Y" : "N";
		}
		catch (Exception e) {
			log.error(corpId + "  Problem in check keys. " + e);
		}
		return "E";
	}

	/**
	 * Receives the file keys: the progress total, the MD5 digest of the rest, and the serialized
	 * map of key name to key, which must match the digest.
	 */
	public boolean getKeys(String ip, String corpId)
	{
		try {
			HttpURLConnection con = post(ip, "getchangekeys.htm");
			ObjectOutputStream oos = new ObjectOutputStream(con.getOutputStream());
			oos.writeObject("");
			oos.close();
			DataInputStream reader = new DataInputStream(con.getInputStream());
			if (reader.readInt() > 0) {
				byte[] sig = new byte[reader.readInt()];
				reader.readFully(sig);
				byte[] keyObj = readAll(reader);
				if (!new BigInteger(sig).equals(new BigInteger(MessageDigest.getInstance("MD5").digest(keyObj)))) {
					log.error(corpId + "  MD5 signatures does not match.");
					return false;
				}
				ObjectInputStream keyIn = new ObjectInputStream(new ByteArrayInputStream(keyObj));
				keyIn.setObjectInputFilter(DecryptAndEncryptPwd.KEY_MAP_FILTER);
				keys = (TreeMap) keyIn.readObject();
			}
			log.info(corpId + "  Received " + keys.size() + " keys.");
			return true;
		}
		catch (Exception e) {
			log.error(corpId + "  Problem in getting keys. " + e);
		}
		return false;
	}

	/**
	 * Decrypts each file key with the old password and encrypts it with "backup"; false when a key
	 * does not decrypt.
	 */
	public boolean doit(String oldPwd)
	{
		DecryptAndEncryptPwd pbe = new DecryptAndEncryptPwd(oldPwd, "backup", sessInfo);
		for (Iterator it = keys.entrySet().iterator(); it.hasNext();) {
			Map.Entry me = (Map.Entry) it.next();
			byte[] key = pbe.decrypt((byte[]) me.getValue(), oldPwd.toCharArray());
			if (key == null)
				return false;
			me.setValue(pbe.encrypt(key, "backup".toCharArray()));
		}
		return true;
	}

	/**
	 * Sends the keys encrypted again: the MD5 digest, then the serialized list of the key map and
	 * "" (the caller's own keys).
	 */
	public boolean sendKeys(String ip, String corpId)
	{
		if (keys.isEmpty())
			return true;
		try {
			ArrayList keyArrayList = new ArrayList();
			keyArrayList.add(keys);
			keyArrayList.add("");
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(keyArrayList);
			oos.close();
			byte[] bts = MessageDigest.getInstance("MD5").digest(bos.toByteArray());
			HttpURLConnection con = post(ip, "sendchangedkeys.htm");
			DataOutputStream outData = new DataOutputStream(con.getOutputStream());
			outData.writeInt(bts.length);
			outData.write(bts);
			outData.write(bos.toByteArray());
			outData.close();
			if (con.getResponseCode() == 417) {
				Dialog.message(81);
				return false;
			}
			return con.getResponseCode() == HttpURLConnection.HTTP_OK;
		}
		catch (Exception e) {
			log.error(corpId + "  Problem in send keys. " + e);
		}
		return false;
	}

	/**
	 * Receives the corporation's public key.
	 */
	public boolean getPubKey(String ip, String corpId)
	{
		try {
			HttpURLConnection con = post(ip, "getpubkey.htm");
			ObjectOutputStream oos = new ObjectOutputStream(con.getOutputStream());
			oos.writeInt(1);
			oos.close();
			byte[] pub = readAll(con.getInputStream());
			if (pub.length > 0) {
				pubKey = (PublicKey) new ObjectInputStream(new ByteArrayInputStream(pub)).readObject();
				return true;
			}
		}
		catch (Exception e) {
			log.error(corpId + "  Problem getting pub key. " + e);
		}
		return false;
	}

	/**
	 * Sends the PEP of "backup", encrypted with the public key, with its MD5 signature.
	 */
	public boolean sendPEPKey(String ip, String corpId)
	{
		try {
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);
			byte[] pep = cipher.doFinal("backup".getBytes());
			TreeMap map = new TreeMap();
			map.put("PEP.ser", pep);
			HttpURLConnection con = post(ip, "sendpubkey.htm");
			ObjectOutputStream oos = new ObjectOutputStream(con.getOutputStream());
			oos.writeObject(new BigInteger(MessageDigest.getInstance("MD5").digest(pep)).toString());
			oos.writeObject(map);
			oos.close();
			if (con.getResponseCode() == 415)
				Dialog.message(82);
			return con.getResponseCode() == HttpURLConnection.HTTP_OK;
		}
		catch (Exception e) {
			log.error(corpId + "  Problem sending PEP key. " + e);
		}
		return false;
	}

	/**
	 * Resets the administrator's password to "backup".
	 */
	public boolean changeDBPwd(String ip, String corpId)
	{
		try {
			HttpURLConnection con = post(ip, "resetpwd.htm");
			ObjectOutputStream oos = new ObjectOutputStream(con.getOutputStream());
			oos.writeObject("");
			oos.close();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				log.info(corpId + "  Password reset successfully.");
				return true;
			}
		}
		catch (Exception e) {
			log.error(corpId + "  Problem reseting password. " + e);
		}
		return false;
	}

	HttpURLConnection post(String ip, String name)
	{
		return (HttpURLConnection) conn.getURLConnection(sessInfo, "http://" + ip + "/ciphersync/" + name);
	}

	static byte[] readAll(InputStream in) throws Exception
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer, 0, buffer.length)) != -1)
			bos.write(buffer, 0, n);
		in.close();
		return bos.toByteArray();
	}
}
