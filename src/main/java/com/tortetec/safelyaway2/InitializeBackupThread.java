/*
 * Runs MinimizeThread.initializeBackup on a separate thread once start is called, so the caller
 * does not wait for it.
 */
package com.tortetec.safelyaway2;

class InitializeBackupThread extends Thread {

  MinimizeThread minimizeThread;


  public InitializeBackupThread(MinimizeThread minimizeThread) {
    this.minimizeThread = minimizeThread;
  }

  public void run() {
      minimizeThread.initializeBackup();
    }
  }
