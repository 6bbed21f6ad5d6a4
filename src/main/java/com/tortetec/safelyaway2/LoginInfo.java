/*
 * Collects the userId and corpId cookie values from a session's cookie list into a table under
 * those same two keys.
 */
package com.tortetec.safelyaway2;

import java.util.ArrayList;
import java.util.Hashtable;

/** Reads userId and corpId from the cookies of the session.
 */
public class LoginInfo {

  public Hashtable getDetails(SessionInfo sessInfo){
    Hashtable loginInfoTable = new Hashtable();
    ArrayList arrList  = sessInfo.getArrList();
    CookiesInfo cookiesInfo = new CookiesInfo();
    StringBuffer cc_str = new StringBuffer();
    for( int i=0;i< arrList.size();i++ ){
      cookiesInfo = (CookiesInfo)(arrList.get(i));
      // Later cookies with the same name overwrite earlier ones in the table, and a name that
      // never appears leaves its key absent.
      if(cookiesInfo.getCookieName().equals("userId")){
         loginInfoTable.put("userId",cookiesInfo.getCookieValue());
      }
      if(cookiesInfo.getCookieName().equals("corpId")){
         loginInfoTable.put("corpId",cookiesInfo.getCookieValue());
      }
    }
    return loginInfoTable;
  }
}
