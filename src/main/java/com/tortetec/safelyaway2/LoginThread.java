package com.tortetec.safelyaway2;

import java.io.File;

/**
 * Keeps touching the "WSX" marker file every second while the flag is set.
 */
public class LoginThread extends Thread {
    boolean flag;

    //Constructor
    public LoginThread()
    {
        this.flag = false;
    }

    //Setting the flag to false for stopping to touch the marker file
    public void stopflag() {
        this.flag = false;
    }

    //Running this thread to update the modification time of a pre-defined file if it exists.
    public void run() {
        File  file =null;
        try {
            file = new File("WSX");
            if ( file.exists() ) {
                this.flag = true;
            }
        }
        catch (Exception e) {
            System.out.println("the exception is : " + e.getMessage());
        }

        while ( this.flag ) {
            try {
                sleep(1000);
                file.setLastModified( System.currentTimeMillis() );
            }
            catch (Exception e) {
                this.flag = false;
                file.delete();
            }
        }
    }

}
