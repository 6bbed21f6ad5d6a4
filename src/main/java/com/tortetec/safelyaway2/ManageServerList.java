/*
 * Merges pending backup entries from the temporary server-list file into the shared
 * previousBackups map, keyed by each FileInfo's path. If the main list file is missing, it is
 * created and the merge starts from an empty map. The temporary file is then deleted. Exceptions
 * are only printed.
 */
package com.tortetec.safelyaway2;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Category;

public class ManageServerList {

  private static final long serialVersionUID = -5562408640311796738L;

  static Category log = Category.getInstance(ManageServerList.class.getName());

  ClientApplication model;

  FileInfo fileInfo = null;
  String path = "";

  TreeMap tm = new TreeMap();
  TreeMap tm1 = new TreeMap();

  public void manage() {

    try {

      if (ClientApplication.serverList.exists()) {
        tm = ClientApplication.previousBackups;

      } else {
        ClientApplication.serverList.createNewFile();

      }

      if (ClientApplication.serverListTmp.exists()) {
        tm1 = (TreeMap) ObjectSerializer.readFromDisk(ClientApplication.serverListTmp);
      }

      if (tm1 != null) {
        Set entrySetTmp = tm1.entrySet();
        Iterator i = entrySetTmp.iterator();

        while (i.hasNext()) {
          Map.Entry me = (Map.Entry) i.next();

          fileInfo = (FileInfo) me.getValue();
          path = fileInfo.getPath();

          // Removing before putting makes an entry from the temporary file replace any existing
          // entry for the same path.
          tm.remove(path);
          tm.put(path, fileInfo);
        }

        ClientApplication.previousBackups = tm;
        tm1.clear();
      }

      if (ClientApplication.serverListTmp.exists()) {
        ClientApplication.serverListTmp.delete();
      }

      log.info("Serverlist modified successfully.");

    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
