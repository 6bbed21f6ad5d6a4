/*
 * Shows a small fixed-size window reporting a lost connection and polls the server until it
 * answers. The constructor builds and displays the frame at once. reconnect then calls
 * checkInternet repeatedly with the address and port held as statics on ClientApplication,
 * counting down ten seconds in the label between attempts. The Close button and the window-closed
 * event both dispose the frame through separate listener classes.
 */
package com.tortetec.safelyaway2;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class connLost
    extends JFrame {

      ClientApplication model;
  JPanel jPanel1 = new JPanel();
  JButton jButton1 = new JButton();
  JLabel jLabel1 = new JLabel();

  //Construct the frame
  public connLost() {
    try {
      initializeComponents();  //Call the common component initalization method
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  //Component initialization
  private void initializeComponents() throws Exception {
    //Set the frame icon image
    this.setIconImage(Toolkit.getDefaultToolkit().getImage(
        "images"+File.separator+"safe.png"));
    //Set the content pane layout to null for positioning the components
    this.getContentPane().setLayout(null);

    // The content pane and this panel use null layouts, so every component needs explicit bounds
    // or it will not appear.
    jPanel1.setBounds(new Rectangle(10, 10, 382, 133));
    jPanel1.setLayout(null);

    jButton1.setBounds(new Rectangle(144, 71, 71, 23));
    jButton1.setFont(new Font("Arial", 0, 11));
    jButton1.setText("Close");
    jButton1.addActionListener(new ConnLostButton1Listener(this));
    jLabel1.setFont(new Font("Arial", 0, 11));
    jLabel1.setText("jLabel1");
    jLabel1.setBounds(new Rectangle(3, 0, 371, 26));



    this.addWindowListener(new ConnLostWindowListener(this));

    this.setResizable(false);
    this.setState(JFrame.ICONIFIED);
    this.setTitle("Waiting for Connection");
    this.getContentPane().add(jPanel1);
      jPanel1.add(jButton1);
      jPanel1.add(jLabel1);
      this.setDefaultCloseOperation(3);
// Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres a 400 by 200 frame: on a 1920 by 1080 screen it lands at (760, 440).
    this.setLocation( (screenSize.width - 400) / 2,
    				  (screenSize.height - 200) / 2);
      this.setSize(400, 200);
      this.setVisible(true);
  }

     public void jButton1_actionPerformed(ActionEvent e) {
      dispose();
    }

    public void this_windowClosed (WindowEvent e) {
     dispose();
   }



    // Retries every 10 seconds until the server answers
    public void reconnect() {

    // Has no attempt limit, so the calling thread stays here for as long as the server is
    // unreachable.
    while(true){
        if (checkInternet(ClientApplication.ipAddress1,ClientApplication.Port)==true){
            break;
        }

        else{

            try {
                // Counts down from 10 in one-second sleeps, showing 10, 9 and so on down to 1
                // before the outer loop checks again.
                int seconds = 10;
                boolean flag = true;
                while (flag) {
                    System.out.println(" Could't connect to Internet, will try in " + seconds +" seconds");
                    jLabel1.setText(" Could't connect to Internet, will try in " + seconds +" seconds");
                    Thread.sleep(1000); // (1000) it's 1 second.
                    if (--seconds == 0) flag = false;
                }

            } catch (InterruptedException e) {
                // An interrupt cuts the current countdown short, and the outer loop then checks
                // again at once instead of leaving.
                System.out.println("Thread exception while waiting for 60 seconds " + e.getMessage());
            }
    }
    }
}

    /**
     * Returns true only when an HTTP request to the host and port yields non-null content; any
     * exception while building, connecting or reading counts as failure.
     */
    public boolean checkInternet(String ipAddress1, int port) {

    String[] Proxies = new String[1];
    URL url;
    URLConnection con;
    Object objData = null;

    Proxies[0] = ipAddress1;

    boolean isConnected = false; // Determines if you where able to connect

    for (int proxyCount=0; proxyCount<Proxies.length; proxyCount++) {
      try {
        url = new URL("http",Proxies[proxyCount],port,"");


        con=url.openConnection();
        con.connect();
        objData=con.getContent();

      } catch (Exception e) {
      }
      // objData stays null if any step threw, so success requires getContent to have returned
      // something.
      if(objData!=null){
        isConnected=true;
      }

    }

    return isConnected;


  }





}
