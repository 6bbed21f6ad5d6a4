/*
 * Shows a dialog for choosing one of the locally stored report files, viewing it, and uploading it
 * to the server together with a comment. The constructor builds the controls first and then calls
 * getData, which fetches three length-prefixed profile strings over the session connection; the
 * third of these, replyEmail, is later quoted in the thank-you message. initComponents fills the
 * report combo box from the file names in the reports directory, in reverse name order. Send runs
 * the upload, the comment post and the confirmation on a separate thread, which shares logInt and
 * replyEmail with the dialog. Cancel and closing the window both dispose the dialog.
 */
package com.tortetec.safelyaway2.menu;

import com.tortetec.safelyaway2.ClientApplication;
import com.tortetec.safelyaway2.GetConnection;
import com.tortetec.safelyaway2.MainUI;
import com.tortetec.safelyaway2.ManualLogEmail;
import com.tortetec.safelyaway2.SessionInfo;
import com.tortetec.safelyaway2.sendfile;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

//------------------------------------------------------------------------------

 // This program is Reports Class and it help to User for Send the Report to Server CipherSync Server
public class Reports extends JDialog implements ActionListener {
	Category log =  Category.getInstance(Reports.class.getName());
	
	ClientApplication model;
 
    JPanel jPanel1 = new JPanel();
	String product = "Ciphersync Client";
	String version = "1.0";
	String copyright = "Copyright (c) 2004";
	String comments = "";
	MainUI vs;


	 	public File reportDir;

		GridBagLayout gridBagLayout1 = new GridBagLayout();
		/**
		 * Starting from an empty array means the length check in initComponents falls back to the
		 * No Records entry when the reports directory does not exist.
		 */
		String [] reports={};
		JComboBox reportSelector;
		DataOutputStream output = null;
		BufferedReader input = null;
		public sendfile sendFile;
		File readFile;

		DataInputStream dis;
		DataOutputStream dos;
		JScrollPane textScrollPane;
		JScrollPane fileScrollPane;
		JLabel jLabel8 = new JLabel();
		JPanel jPanel2 = new JPanel();
		JButton viewButton = new JButton();
		Border border1;
		TitledBorder titledBorder3;
		JScrollPane jScrollPane1 = new JScrollPane();
		JTextArea jTextArea1 = new JTextArea();
		JButton sendButton = new JButton();

        JEditorPane jEditorPane1 = new JEditorPane();
		JLabel jLabel6;

		JLabel jLabel1 = new JLabel();

        JPanel jPanel3 = new JPanel();
        JScrollPane jScrollPane2 = new JScrollPane();
        
    JButton jButton1 = new JButton();
        
    String profileField2="";
    String profileField3="";
    String replyEmail = "";
    
 //-------------------------------------------------------------------------  


	//Construct the dialog
	public Reports(MainUI vs) {
		super(vs);
		this.vs = vs;
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		// initComponents must run before getData, and because both share one try, getData is
		// skipped if building the controls throws.
		try {
			initComponents();
			getData();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	//Construct the dialog
	Reports() {
		this(null);
	}
    

	//Component initialization

	
        
	private void initComponents() throws Exception  {

		jLabel6 = new JLabel("");
		border1 = BorderFactory.createEmptyBorder();
		titledBorder3 = new TitledBorder(border1,"Daily Report");
		setTitle(model.cipherprop.getProperty("window.title"));
		jPanel1.setLayout(null);
		jPanel1.setBounds(new Rectangle(0, 0, 400, 400));
		jPanel1.setBorder(null);
		jLabel8.setText("Report : ");
		jLabel8.setBounds(new Rectangle(25, 8, 51, 22));
		jPanel2.setLayout(null);
		jPanel2.setBorder(null);
		// jPanel1, jPanel2 and jPanel3 all use null layouts, so every rectangle is an absolute
		// position. jPanel2, which holds the report viewer and buttons, starts at y 170, below the
		// comment panel.
		jPanel2.setBounds(new Rectangle(5, 170, 470, 423));
		viewButton.setBounds(new Rectangle(375, 8, 59, 22));
		viewButton.setText("View");
		viewButton.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(ActionEvent e) {
				jTextArea1.setText("");
				try {
					// The selected name is joined to the reports directory. With the No Records
					// entry no such file exists, so the FileNotFoundException below is caught
					// silently and the text area stays empty.
					readFile = new File(model.reports+ File.separator + reportSelector.getSelectedItem());
					FileInputStream fi = new FileInputStream(readFile);
					BufferedReader reader = null; 
					try { 
						// The file is decoded as UTF-8 and appended line by line, with a newline
						// after each line.
						reader = new BufferedReader(new InputStreamReader(new FileInputStream(readFile), "UTF-8"));
					} catch (FileNotFoundException ex) {
					} catch (UnsupportedEncodingException ex) {
					}			
					String line = null;
					try {
						while(true) {
							line = reader.readLine();
							if(line == null) {break;}
								jTextArea1.append(line + "\n");
							}
							} catch (IOException ex) {
							}
				// After the content, the selected file name is appended as a final line with no
				// trailing newline.
				jTextArea1.append(""+reportSelector.getSelectedItem());
				
				} catch(FileNotFoundException f) {
			
					}
		    }
		});
		viewButton.addKeyListener(new KeyAdapter() {
		    public void keyPressed(KeyEvent e) {
			if(e.getKeyCode() == KeyEvent.VK_ENTER) {
			}
		    }
		});
		jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
		jScrollPane1.setBounds(new Rectangle(5, 55, 460, 275));
		jTextArea1.setFont(new java.awt.Font("Dialog", 0, 11));
		jTextArea1.setText("");
		jTextArea1.setColumns(0);
		jTextArea1.setRows(0);
		 sendButton.addKeyListener(new KeyAdapter() {
		    public void keyPressed(KeyEvent e) {
			if(e.getKeyCode() == KeyEvent.VK_ENTER) {}
		    }
		});
		sendButton.setBounds(new Rectangle(300, 335, 71, 23));
		sendButton.setText(" Send");
		sendButton.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			aUB2_actionPerformed(e);
		    }
		});

		// This exact placeholder string is compared in aUB2_actionPerformed to detect that the
		// user typed nothing. The two strings must stay identical.
		jEditorPane1.setText(" Type your message here !");
	    jEditorPane1.setFont(new java.awt.Font("Dialog", 0, 11));


		jLabel6.setDebugGraphicsOptions(0);
		jLabel6.setBounds(new Rectangle(-1, 0, 450, 19));
		jLabel6.setText(" " + model.cipherprop.getProperty("fb.comment.lbl"));
		jLabel6.setOpaque(true);
		jLabel6.setForeground(Color.white);
		jLabel6.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
		jLabel6.setBackground(Color.gray);

        jLabel1.setText(model.cipherprop.getProperty("fb.message.lbl"));
        jLabel1.setBounds(new Rectangle(32, 46, 129, 22));

		jPanel3.setFont(new java.awt.Font("Dialog", 0, 12));
		jPanel3.setBounds(new Rectangle(5, 10, 470, 254));
		jPanel3.setBorder(null);
		jPanel3.setLayout(null);
		jScrollPane2.setBounds(new Rectangle(5, 30, 460, 120));
		getContentPane().setLayout(gridBagLayout1);
		jButton1.setBounds(new Rectangle(380, 335, 71, 23));
		jButton1.setText("Cancel");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			jButton1_actionPerformed(e);
		    }
		});
		
		// Selecting all text on focus lets the first keystroke replace the placeholder.
		jEditorPane1.addFocusListener(new java.awt.event.FocusAdapter() {
		    public void focusGained(FocusEvent e) {
			JEditorPane textArea = (JEditorPane)e.getComponent ();
			textArea.selectAll ();
		    }
    	});
        
		// The 470 by 530 internal padding keeps the content pane at least large enough for the
		// absolutely positioned panels.
		getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0,
		      1.0
		      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0,
		      0, 0), 470, 530));
		jPanel1.add(jPanel2, null);
		jPanel2.add(jScrollPane1, null);
		jPanel2.add(sendButton, null);
		jPanel2.add(jButton1, null);
		jPanel2.add(viewButton, null);
		jPanel2.add(jLabel8, null);
		jPanel1.add(jPanel3, null);
		jPanel3.add(jScrollPane2, null);
		jScrollPane2.getViewport().add(jEditorPane1, null);
        jPanel3.add(jLabel1, null);
        jPanel3.add(jLabel6, null);
		
		
		jScrollPane1.getViewport().add(jTextArea1, null);
		this.setResizable(true);
		// Only the file names are kept. They are sorted in reverse natural order, so for example
		// a.log, c.log and b.log are listed as c.log, b.log, a.log.
		if (vs.model.reports.exists()) {
			File[] temp=vs.model.reports.listFiles();
			reports=new String[temp.length];
			for(int i=0;i<temp.length;i++) {
				reports[i]=temp[i].getName();
			}
			Arrays.sort(reports, Collections.reverseOrder());
		}
		
		// With at least one file, the combo box sits beside the Report label. Otherwise a single
		// No Records entry is shown at a different position, and Send would then build a path
		// ending in that text.
		if (reports.length>0) {
			reportSelector = new JComboBox(reports);
			reportSelector.setBounds(new Rectangle(100, 9, 260, 22));
			jPanel2.add(reportSelector,null);
		} else {
			reports = new String[1];
			reports[0] = "No Records";
			reportSelector = new JComboBox(reports);
			reportSelector.setBounds(new Rectangle(60, 62, 220, 19));
			jPanel2.add(reportSelector,null);
		}	
	
	}
		
	public void getData() {
		try {
			GetConnection conn = new GetConnection();
			// The request body is the single int 1. A 302 response is taken as an expired session
			// and ends the whole JVM through System.exit.
			URLConnection connection=conn.getURLConnection(vs.sessInfo,model.UserProfile_URL);			
			HttpURLConnection httpConnection = (HttpURLConnection) connection; 					
			DataOutputStream os=new DataOutputStream(connection.getOutputStream());
			os.writeInt(1);
			os.flush();
			if (httpConnection.getResponseCode() == 302) {
				log.info(vs.userId+"_"+vs.corpId+"  Session timeout." );
				System.exit(0);
			} 								
			DataInputStream ds=new DataInputStream(connection.getInputStream());
			// The response holds three fields in order. Each is a 4-byte big-endian length read by
			// readInt, followed by that many bytes decoded as ISO-8859-1; for example, the int 5
			// followed by five bytes yields a five-character string.
			int len=ds.readInt();
			byte buffer1[]=readBytes(ds,len);
			profileField2 = new String(buffer1,"ISO8859-1");				
			
 	    	int len1=ds.readInt();
 	    	byte buffer2[]=readBytes(ds,len1);
			profileField3 = new String(buffer2,"ISO8859-1");															
			
			//reply mail id
			int len2=ds.readInt();
			byte buffer3[]=readBytes(ds,len2);
			replyEmail = new String(buffer3,"ISO8859-1");							
									
			
		
		} catch(Exception e) {
			// Failures are only logged. Fields read before the failure keep their new values and
			// the rest stay empty, so replyEmail may still be "" when the thank-you message is
			// built.
			log.error(vs.userId+"_"+vs.corpId+"  Problem getting user profile."+e);
		}
	}
   
	/**
	 * Reads exactly len bytes, looping because read may return fewer bytes than requested. A
	 * negative length throws IOException, and end of stream before len bytes throws EOFException.
	 * For example, len 20000 is requested in pieces of at most 8192, 8192 and 3616 bytes, while
	 * len 0 returns an empty array without reading.
	 */
	private static byte[] readBytes(DataInputStream in, int len) throws IOException {
		if (len < 0) {
			throw new IOException("Invalid field length: " + len);
		}
		byte[] chunk = new byte[8192];
		// The initial capacity is capped at the 8192-byte chunk size, so a large declared length
		// does not reserve its full size up front.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, chunk.length));
		int remaining = len;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	public void displayError(String errMsg, String title) {
			// A null parent makes JOptionPane center the message on the screen rather than over
			// this dialog.
			JOptionPane.showMessageDialog(null,errMsg,title,JOptionPane.ERROR_MESSAGE);
	}
    public void displayErrorFocus(String errMsg, String title, JTextField textField) {
			JOptionPane.showMessageDialog(null,errMsg,title,JOptionPane.ERROR_MESSAGE);
			// Focus returns to the given field after the message is dismissed, so the user can
			// correct that input directly.
			textField.requestFocus();
    }
	//Overridden so the dialog is disposed when the window is closed
  	protected void processWindowEvent(WindowEvent e) {
	    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
	  	// Closing the window disposes it through cancel, the same path the dialog's own
	  	// actionPerformed takes.
	  	cancel();
	    }
	    super.processWindowEvent(e);
	}

	//Close the dialog
  	void cancel() {
		dispose();
	}


	//Close the dialog on a button event
  	public void actionPerformed(ActionEvent e) {
		cancel();
	}
   
	public void commentMsgSend(String comment) {		
       	try {		       	  	  
			GetConnection conn = new GetConnection();
			URLConnection connection= conn.getURLConnection(vs.sessInfo,model.commentmsgSend_URL);			     					
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			DataOutputStream os=new DataOutputStream(connection.getOutputStream());
			//send Comments to server.
			byte buffer[]=comment.getBytes();
			os.writeInt(buffer.length);
			os.write(buffer,0,buffer.length);
			os.flush();
			if (httpConnection.getResponseCode() == 302) {
				log.info(vs.userId+"_"+vs.corpId+"  Session timeout." );
				System.exit(0);
			}					
		} catch (   IOException r) { 		
				r.printStackTrace();
		}  			
	}

	/**
	 * Written by the send thread with the result of the upload; the thank-you message is shown
	 * only when it is 0.
	 */
	int logInt=0;

	void aUB2_actionPerformed(ActionEvent e) {
		  	log.info("Sending the Client Report");
   			try {
    		    
			// Network work runs on a new thread so the dialog stays responsive. The surrounding
			// try only covers creating and starting the thread, not failures inside run.
			Thread logThread = new Thread() {
    	 		public void run() {
					String filename = vs.model.reports+ File.separator + reportSelector.getSelectedItem();
					ManualLogEmail ml = new ManualLogEmail(vs);
					String upComment ="";
						// If the editor still holds the exact placeholder, a default comment made
						// of the user id, corp id and Log Report is sent instead.
						if(!jEditorPane1.getText().equals(" Type your message here !")) {
							upComment =  jEditorPane1.getText();
						} else  {
							upComment = vs.userId +" "+vs.corpId+" Log Report";	
						}	
				 
							// The upload comes before the comment post, and the comment is sent
							// whatever value the upload returns.
							logInt = ml.UploadSendToServer(new File(filename));
							log.info("logInt "+logInt);
							commentMsgSend(upComment);												
							// thanks only once the upload has answered, and only for a stored log
							if (logInt==0){
							   String message = "Thank you for your feedback. we shall reply to you at"+"  \n"+replyEmail;
							   JOptionPane.showMessageDialog(null, message, model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
							}
				}};
				logThread.start();
			} catch(Exception r) {
				r.printStackTrace();
			}
		}


		void jButton1_actionPerformed(ActionEvent e) {
			// Disposes without sending. A send thread that was already started keeps running.
			dispose();
		}
		
}
