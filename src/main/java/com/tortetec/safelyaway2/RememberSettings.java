package com.tortetec.safelyaway2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Stores the login settings of the user in the logSetting properties file.
 *
 */

public class RememberSettings 
{
	ClientApplication model ;



	/**Creates the LogSetting Properties which stores the login details (user name, password and login flag)
	 * so that they can be read again at a later login.
	 * @param usr user name
	 * @param pswd password
	 * @param remember login flag, stored under the key "Login"
	 */
	public static void doit(String usr,String pswd,String remember){
		try {
			boolean isRemember = true;
		    File f =new File(System.getProperty("user.home")+File.separator+"SafelyAway_"+ClientApplication.ipAddress1+File.separator+"prop"+File.separator+"logSetting");
		    FileOutputStream fo=new FileOutputStream(f);
		    java.util.Properties p1=new java.util.Properties();
		    p1.setProperty("UserName",usr);
		    p1.setProperty("Password",pswd);
		    if(isRemember){
		    	p1.setProperty("Login",remember);
		    }else{
		    	p1.setProperty("Login",remember);
		    }
		    p1.store(fo,"CipherSync Login Details.");
		    fo.close();
		    
		  } catch (Exception ex) {
		    ex.printStackTrace();
		  }

	}
}
