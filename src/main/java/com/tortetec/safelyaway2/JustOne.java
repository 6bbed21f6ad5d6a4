/*
 * Probes a local port to detect another running instance: a successful connection exits with
 * status 1, while a failed one starts SimpleDummyServer and returns 100.
 */
package com.tortetec.safelyaway2;

import java.net.Socket;

/**
 * To force the application to only run once.
 */
public class JustOne {

  public SimpleDummyServer sds = null;

  public int doit() {

    try {
      // The port is 5234 unless the safelyaway.instancePort system property sets another.
      new Socket("localhost", Integer.getInteger("safelyaway.instancePort", 5234).intValue());
      Dialog.message(18);
      System.out.println("*** Already running!");
      System.exit(1);
    }
    catch(Exception e) {
      sds = new SimpleDummyServer();
      sds.start();
      return 100;
    }
    while(true)  {
      try {
        System.out.print(".");
        Thread.sleep(300);
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }
  }
}
