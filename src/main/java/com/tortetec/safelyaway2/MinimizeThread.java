/*
 * Keeps a heartbeat marker file fresh while the application is minimized, and on request brings
 * the main window back after checking the local objects file. run creates the marker files, then
 * loops once per second refreshing the backup marker's modification time. The loop ends when flag
 * is cleared by stopflag, by enable, or by a failure, which exits the process. enable stops that
 * loop, removes both markers, builds a wait window and starts an InitializeBackupThread that is
 * given this instance. startThread and enable use racMarkerFile, so run must have started first.
 */
package com.tortetec.safelyaway2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MinimizeThread extends Thread
{
	MainUI mainUI;
	MinimizeThread self;
	JFrame frame;
	JPanel panel;
	JLabel elapsedLabel;
	File backupMarkerFile = null;
	File racMarkerFile = null;
	/**
	 * Loop guard for run. It is set true only once the marker files are ready, and cleared by
	 * stopflag, by enable or by a loop failure.
	 */
	boolean flag = false;
	boolean flag1 = false;
	boolean cflag =false;
	boolean initialize = false;
	
	public MinimizeThread(MainUI aMainUI)
	{
		self = this;
		mainUI = aMainUI;
	}
	
	// stops the thread.
	public void stopflag()
	{
		flag = false;
	}

	public void run() 
	{
		// Create a special file to store the updated lastmodified time
		try	
		{
			backupMarkerFile = new File("BGMN");
			
			if (!backupMarkerFile.exists())
				backupMarkerFile.createNewFile();
			// Scheduled for deletion at normal JVM exit. enable and the loop's failure path also
			// delete it directly.
			backupMarkerFile.deleteOnExit(); // <delete file on exit
			racMarkerFile = new File("RAC");
			// Any RAC left from an earlier session is removed, so the loop starts with flag1 set.
			if(racMarkerFile.exists())
				racMarkerFile.delete();
			
			racMarkerFile.deleteOnExit(); // <delete file on exit
			// Only reached when file setup succeeded. If setup threw, flag stays false and the
			// loop below never runs.
			flag=true;	
			flag1=true;
		} 
		catch (Exception e) 
		{
		     System.out.println("the exception is : "+e.getMessage());
		}
		
		int x = 0;
		
		while (flag)
		{
			try
			{
				if(racMarkerFile.exists())
					if(flag1)
						flag1=false;
				
				self.sleep(1000);  // sleep for 1 second.
				// Refreshes the marker's timestamp on each pass, so its last-modified time stays
				// within about a second of now while the loop runs.
				backupMarkerFile.setLastModified(System.currentTimeMillis());
				
			}
			catch(Exception e)
			{
				// Any failure in sleep or in the touch ends the whole process after the marker is
				// removed.
				flag=false;
				backupMarkerFile.delete();
				System.exit(0);
			}				
		}
	}
	
	public void startThread()
	{
		flag1=true;
		// racMarkerFile is still null here if run has not yet created it.
		if(racMarkerFile.exists())
			racMarkerFile.delete();
	}
	
	public void enable() 
	{
		// signal the thread to stop
		flag=false;
		// Cleanup the resources created.
		backupMarkerFile.delete();
		racMarkerFile.delete();
		// initializeBackup resets both flags to false once LocalObjects opens.
		cflag=true;
		initialize=true;
		buildInfo();
		// Thread to initialize the backup process
		InitializeBackupThread iBT = new InitializeBackupThread(self);
		iBT.start();
	}
	
	// Reads the local objects file and shows the main window again.
	public void initializeBackup()
	{
		long x = System.currentTimeMillis();
		
		FileInputStream fI = null;
		BufferedInputStream bfI = null;
		ObjectInputStream oI = null;
		
		try
		{					
			StringBuffer userPath = new StringBuffer();
	    	// The path is userDir, a separator, then LocalObjects. The ObjectInputStream
	    	// constructor reads the serialization header, so a missing or non-serialized file
	    	// throws and takes the catch path.
	    	fI = new FileInputStream(userPath.append(mainUI.model.userDir).append(File.separator).append("LocalObjects").toString());
			bfI = new BufferedInputStream(fI);
			oI = new ObjectInputStream(bfI);
			fI = null;
			bfI = null;
			// Nothing is read from the stream; it is closed at once, so this block works only as
			// an open-and-header check.
			oI.close();
			oI=null;
			self.cflag = false;
			self.initialize=false;
			
			long y = System.currentTimeMillis();
		
			// Shows the main window and restores it from the iconified state.
			mainUI.mui.setVisible(true);
			mainUI.mui.setState(Frame.NORMAL);
			
		}
		catch (Exception e)
		{
			mainUI.lg.displayError("Exception while initializing the backup "+e.getMessage() ,"Minimize");
			// After the error is shown, the process exits.
			System.exit(0);
		}
	}
	
	public void buildInfo()
	{
		try
		{
			frame = new JFrame();
			panel = new JPanel();

			frame.setSize(365,250);
			frame.getContentPane().add(panel);
			frame.setResizable(false);
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.setTitle(mainUI.model.cipherprop.getProperty("window.title"));

			//get the screen width and height and set the location of frame at the center of the screen
			Toolkit toolkit =  Toolkit.getDefaultToolkit ();
			Dimension d = toolkit.getScreenSize();
			frame.setLocation((d.width - 430)/2,(d.height - 250)/2);

			// With a null layout each label is placed by its setBounds rectangle, stacked at y 60
			// and y 80.
			panel.setLayout(null);
			panel.setPreferredSize(new Dimension(365,250));
			panel.setFont(new Font("Dialog", 0, 12));

			JLabel statusLabel = new JLabel();
			statusLabel.setFont(new Font("DailogInput", 0, 11));
			statusLabel.setText("Please wait while safelyaway initializes your backup information  ");
			statusLabel.setOpaque( true );
			statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
			panel.add(statusLabel);
			statusLabel.setForeground(Color.black);
			statusLabel.setBounds(15,60,350,20);

			elapsedLabel = new JLabel();
			elapsedLabel.setFont(new Font("DailogInput", 0, 11));
			elapsedLabel.setText("Time elapsed : ");
			elapsedLabel.setOpaque( true );
			elapsedLabel.setHorizontalAlignment(SwingConstants.LEFT);
			panel.add(elapsedLabel);
			elapsedLabel.setForeground(Color.black);
			elapsedLabel.setBounds(15,80,350,20);
		}
		catch ( Exception ex )
		{
			mainUI.lg.displayError("Exception while initializing the backup "+ex.getMessage() ,"minimize thread");
		}

	}

}
