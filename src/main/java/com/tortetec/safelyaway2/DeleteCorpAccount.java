/*
 * Shows a dialog for deleting a corporate account other than the user's current one, after the
 * user proves they hold a private key. The constructor fetches the selectable corporate IDs from
 * the server before the combo box is built from them. Submit loads a serialized PrivateKey from
 * the chosen file into priKey, asks for confirmation, then runs doProcess. doProcess calls getPEP,
 * which saves the server's reply to PEP.ser and has Decrypt write the plaintext to the oldpwd
 * file, and then getOldpwd, which reads and deletes that file. Both requests carry the same
 * selected ID, and a 302 reply from any request ends the application.
 */
package com.tortetec.safelyaway2;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class DeleteCorpAccount extends JDialog implements ActionListener {
	Category log = Category.getInstance(DeleteCorpAccount.class.getName());
	ClientApplication model;	
	GetConnection conn = new GetConnection();
	MD5Signature md5 = new MD5Signature();
	JPanel jPanel1 = new JPanel();
	ImageIcon image1 = new ImageIcon();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	JLabel headerLabel;
	MainUI vs;
	File myfile;
	/**
	 * Stays null until the submit handler reads a key file, and Decrypt uses whatever it holds at
	 * that moment.
	 */
	PrivateKey priKey = null;
	/**
	 * Filled by getCorpIds in the constructor before initComponents builds the combo box from it;
	 * it holds a single empty string when no other corporate exists.
	 */
	public String[] corpIds = null;
	public String un, fn, ln, em, space, addr1, addr2, addr3, pc, coun;
	JComboBox corpSelector;
	/**
	 * Used only by getCorpIds; getPEP declares its own local stream of the same name.
	 */
	DataInputStream dis;
	DataOutputStream dos;
	JScrollPane deleteScrollPane;
	JScrollPane rtScrollPane;
	JScrollPane sfScrollPane;
	JLabel jLabel8 = new JLabel();
	JPanel jPanel2 = new JPanel();
	JButton submitButton = new JButton();
	Border border1;
	TitledBorder titledBorder3;
	JLabel headerLabel1;
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	JTextField jTextField1 = new JTextField();
	JLabel jLabel9 = new JLabel();

	public DeleteCorpAccount(MainUI vs) {
		super(vs);
		this.vs = vs;
		// This must run before initComponents, because the combo box is created from this array.
		// Being a network call, a session timeout or connection failure here exits the application
		// before the dialog is shown.
		corpIds = getCorpIds();
		// Needed so processWindowEvent receives WINDOW_CLOSING and can dispose the dialog.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			// Registering the provider makes its algorithms available to the Cipher lookup in
			// Decrypt.
			Security.addProvider(new BouncyCastleProvider());
			JDialog.setDefaultLookAndFeelDecorated(true);
			AlloyLookAndFeel.setProperty("alloy.licenseCode",
					"YOUR_ALLOY_LICENSE_CODE");
			new com.incors.plaf.alloy.themes.FamilyFontTheme(new String[] {
					"Arial", "Verdana", "Helvetica" }, 12, 10);
			GlassTheme theme = new GlassTheme();

			// The look and feel is global and must be set before initComponents so the new
			// components pick it up. If any step here throws, the failure is rethrown and the
			// caller shows no empty dialog.
			UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
			initComponents();
		} catch (Exception e) {
			log.error("problem with alloy look n feel " + e);
			throw new RuntimeException(e);
		}

	}

	DeleteCorpAccount() {
		this(null);

	}

	// Component initialization
	private void initComponents() throws Exception {
		
		// When no other corporate exists, the combo shows one empty entry, which the submit
		// handler treats as "not selected".
		corpSelector = new JComboBox(corpIds);
		titledBorder1 = new TitledBorder("");
		border1 = BorderFactory.createEtchedBorder(Color.white, new Color(156,
				156, 158));
		titledBorder2 = new TitledBorder(border1,
				model.cipherprop.getProperty("window.title"));
		border1 = BorderFactory.createEmptyBorder();
		titledBorder3 = new TitledBorder(border1,
				model.cipherprop.getProperty("window.title"));
		headerLabel1 = new JLabel("");
		this.setTitle(model.cipherprop.getProperty("window.title"));
		this.getContentPane().setLayout(gridBagLayout1);
		// With a null layout each child is placed only by its setBounds rectangle, so every
		// position below is an absolute pixel offset.
		jPanel1.setLayout(null);
		
		jPanel1.setBounds(new Rectangle(0, 0, 400, 300));
		jPanel1.setBorder(null);
		jLabel8.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel8.setText(model.cipherprop.getProperty("delcorp.lbl1"));
		jLabel8.setBounds(new Rectangle(85, 105, 122, 24));
		corpSelector.setBounds(new Rectangle(193, 277, 144, 19));
		corpSelector.setFont(new java.awt.Font("Arial", 0, 11));
		// This later call replaces the bounds set just above, so these are the ones in effect.
		corpSelector.setBounds(new Rectangle(230, 105, 146, 24));
		jPanel2.setLayout(null);
		jPanel2.setBorder(null);
		jPanel2.setBounds(new Rectangle(4, 0, 400, 300));
		submitButton.setBounds(new Rectangle(200, 250, 79, 23));
		submitButton.setFont(new java.awt.Font("Arial", 0, 11));
		submitButton.setText(model.cipherprop.getProperty("delcorp.submitBtn"));
		submitButton.addActionListener(new ActionListener()

		{
			public void actionPerformed(ActionEvent e) {
				int ownerSelected = 0;
				// The path can only come from the Browse button, since the field is not editable;
				// an empty path shows message 72 and stops.
				String oldKey = jTextField1.getText();
				if (oldKey != null && !oldKey.equalsIgnoreCase("")) {
				
					try {
						// The file must contain one serialized PrivateKey object. Any failure to
						// open, deserialize or cast shows message 88 and returns before any
						// network request.
						ObjectInputStream priIn = new ObjectInputStream(
								new FileInputStream(new File(jTextField1.getText() )));
						priKey = (PrivateKey) priIn.readObject();
						priIn.close();

					} catch (Exception ex) {
						Dialog.message(88);
						return;

					}
					// The empty placeholder entry from getCorpIds fails this check and shows
					// message 71.
					String corpIdName = (String) corpSelector.getSelectedItem();
					if (corpIdName != null && !corpIdName.equalsIgnoreCase("")) {
						
						String msgStr = model.cipherprop.getProperty("delcorp.dialog") + " "
								+ corpIdName + ".";
						// showConfirmDialog returns 0 only for Yes; No or closing the prompt skips
						// the delete.
						if ((JOptionPane.showConfirmDialog(null, msgStr,
								model.cipherprop.getProperty("window.title"),
								JOptionPane.YES_NO_OPTION)) == 0) {
							// The dialog is disposed only on success. On failure it stays open for
							// another try, and any message has already been shown inside doProcess
							// or its helpers.
							if (doProcess() == 1) {
								log.info("Corporate "
										+ (String) corpSelector.getSelectedItem()
										+ " deleted successfully.");
								Dialog.message(87);
								dispose();
							}

						}
					} else {
						log.info("Corporate not selected for delete operation");
						Dialog.message(71);
					}
				} else {
					Dialog.message(72);
				}
			}
		});
		submitButton.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == 10) {
					
				}
			}
		});

		headerLabel1.setBounds(new Rectangle(7, 6, 369, 19));
		headerLabel1
				.setText(" " + model.cipherprop.getProperty("delcorp.lbl2"));
		headerLabel1.setOpaque(true);
		headerLabel1.setForeground(Color.white);
		headerLabel1.setFont(new java.awt.Font("Arial", 1, 11));
		headerLabel1.setBackground(Color.gray);
		jButton1.setBounds(new Rectangle(297, 250, 79, 23));
		jButton1.setFont(new java.awt.Font("Arial", 0, 11));
		jButton1.setText(" " + model.cipherprop.getProperty("fb.cancelBtn"));
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jButton2.setText(model.cipherprop.getProperty("rap.browseBtn"));
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				fc.setCurrentDirectory(myfile);
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fc.showOpenDialog(jPanel2);
				// Only a non-null selection replaces the path, so cancelling the chooser keeps the
				// previous one.
				if (fc.getSelectedFile() != null)
					jTextField1.setText(fc.getSelectedFile().getAbsolutePath());

			}
		});
		jTextField1.setBounds(new Rectangle(15, 56, 263, 23));
		jTextField1.setText("");
		jTextField1.setFont(new java.awt.Font("Arial", 0, 11));
		// Read-only, so the key path is always a file picked through the chooser.
		jTextField1.setEditable(false);
		jButton2.setBounds(new Rectangle(297, 56, 79, 23));
		jButton2.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel9.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel9.setText(model.cipherprop.getProperty("rp.lbl1"));
		jLabel9.setBounds(new Rectangle(16, 31, 250, 15));
		// jPanel1 uses a null layout, so it gets no size from its children; the internal padding
		// of 390 by 290 gives it room for the absolutely placed components.
		this.getContentPane().add(
				jPanel1,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 390, 290));
		// jPanel2 holds every visible control and sits 4 pixels right of jPanel1's origin.
		jPanel1.add(jPanel2, null);
		jPanel2.add(jButton1, null);
		jPanel2.add(submitButton, null);
		jPanel2.add(corpSelector, null);
		

		jPanel2.add(headerLabel1, null);
		jPanel2.add(jButton2, null);
		jPanel2.add(jTextField1, null);
		jPanel2.add(jLabel9, null);
		jPanel2.add(jLabel8, null);
		this.setResizable(true);

	}

	public void displayError(String message, String strTitle) {
		JOptionPane.showMessageDialog(null, message, strTitle,
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The message dialog is modal, so focus moves to the field only after the user closes it.
	 */
	public void displayErrorFocus(String message, String strTitle,
			JTextField txtField) {
		JOptionPane.showMessageDialog(null, message, strTitle,
				JOptionPane.ERROR_MESSAGE);
		txtField.requestFocus();
	}

	/**
	 * Deletes only after three gates pass in order. getPEP fetches the server's blob and decrypts
	 * it with priKey. getOldpwd then checks the decrypted text against the session password. Only
	 * then is the delete request sent. Returns 1 when the request went out and was answered with
	 * a status below 400 other than 302, otherwise 0.
	 */
	public int doProcess() {
		boolean postGHH = false;
		int success = 0;
		postGHH = getPEP();
		if (postGHH) {
			// getOldpwd returns an empty string whenever the decrypted text is missing or differs
			// from the session password. Such a mismatch is reported below as an invalid private
			// key.
			String oldpwd = getOldpwd();
			log.info("old pwd read.");
			if (oldpwd != null && !oldpwd.equals("")) {
				
				try {
					URLConnection urlCon = conn.getURLConnection(
							vs.sessInfo,
							model.DeleteCorp_URL);
					HttpURLConnection conx = (HttpURLConnection) urlCon;
					ObjectOutputStream objOstream = new ObjectOutputStream(
							urlCon.getOutputStream());
					// The request body is only the serialized corporate ID, the same value getPEP
					// sent, so both requests refer to the same corporate.
					objOstream.writeObject((String) corpSelector
							.getSelectedItem());
					objOstream.flush();
					objOstream.close();
					// 412 and 302 are handled here; any other status below 400 counts as
					// success, and error codes count as failure.
					int code = conx.getResponseCode();
					if (code == 412) {
						// The dialog is disposed here, but success stays 0, so the submit handler
						// shows no success message.
						Dialog.message(66);
						dispose();
					} else if (code == 302) {
						log
								.info(model.userId + "_" + model.corpId
										+ "  " + "Session timeout.");
						Dialog.message(19);
						System.exit(0);
					} else if (code < HttpURLConnection.HTTP_BAD_REQUEST) {
						success = 1;

					} else {
						log.error(model.userId + "_" + model.corpId
								+ "  " + "Delete request failed with status " + code);
						Dialog.message(16);
					}
				} catch (Exception ex) {
					// Any exception while sending or reading the status, such as a refused
					// connection, exits the whole application.
					Dialog.message(16);
					System.exit(0);
				}
			} else {
				log.info("Invalid private key.");
				displayError("Invalid private key.",model.cipherprop
						.getProperty("window.title"));
			}
		}
		return success;
	}

	/**
	 * Sends the selected corporate ID, writes the response body to PEP.ser in userDir (overwriting
	 * any earlier copy) and decrypts it. Returns true only when the saved file is non-empty and
	 * Decrypt succeeds. For an error status, getInputStream throws, and the catch around the
	 * response logs it and returns false.
	 */
	public boolean getPEP() {
		boolean success = false;
		String sessStatus = "";
		try {
			TreeMap actPair = new TreeMap();
			URLConnection elgConn = conn.getURLConnection(
					vs.sessInfo,
					model.GetPEPKeyDelCorp_URL);
			HttpURLConnection connection = (HttpURLConnection) elgConn;

			ObjectOutputStream objOstream = new ObjectOutputStream(elgConn
					.getOutputStream());
			objOstream.writeObject((String) corpSelector.getSelectedItem());
			objOstream.close();

			try {
				int code = connection.getResponseCode();

				if (code == 302) {
					log.info(model.userId + "_" + model.corpId
							+ "  " + "Session timeout.");
					Dialog.message(19);
					System.exit(0);
				}
				DataInputStream dis = new DataInputStream(elgConn.getInputStream());
				try {
					// Copies in 1024-byte chunks until read returns -1, so a reply of any length
					// is saved whole.
					byte[] bytes = new byte[1024];
					int read = 0;
					int totalRead = 0;
					FileOutputStream fos = null;
					fos = new FileOutputStream(model.userDir
							+ File.separator + "PEP.ser");
					try {
						while ((read = dis.read(bytes, 0, bytes.length)) != -1) {
							fos.write(bytes, 0, read);
						}
					} finally {
						// The file is closed even if the copy fails midway, so it can be reopened
						// for the length check and decryption.
						fos.close();
					}
					File file = new File(model.userDir
							+ File.separator + "PEP.ser");
					// An empty reply leaves a zero-length file and returns false without calling
					// Decrypt.
					if (file.exists() && file.length() > 0) {
						log.info(model.userId + "_" + model.corpId
								+ "  " + "Received PEP key successfully.");
						if (!Decrypt(model.userDir
								+ File.separator + "PEP.ser")) {
							log.info(model.userId + "_" + model.corpId
									+ "  " + "Problem decrypting PEP key.");
							success = false;
						} else {
							log
									.info(model.userId + "_"
											+ model.corpId + "  "
											+ "PEP key decrypted successfully.");
							success = true;
						}
					} else {
						log.info(model.userId + "_" + model.corpId
								+ "  " + "Problem Receiving PEP key.");
						success = false;
					}
				} catch (SecurityException se) {
				} catch (IOException ne) {
					log.error(model.userId + "_" + model.corpId
							+ "  " + "problem reading PEP key." + ne);
				} finally {
					dis.close();
				}
			} catch (Exception ex) {
				log.error(model.userId + "_" + model.corpId
						+ "  " + "Problem in getting response." + ex);
			}
		} catch (Exception ex) {
			log.error("Problem connecting to server." + ex);
			Dialog.message(16);
			System.exit(0);
		}
		return success;
	}

	/**
	 * Reads the whole file into an array sized by its length, RSA-decrypts it in a single doFinal
	 * call with priKey, and writes the plaintext to userDir/oldpwd. Returns true only if that file
	 * ends up non-empty. A single doFinal means the blob must fit one RSA block for the key size;
	 * a larger input raises IllegalBlockSizeException.
	 */
	public boolean Decrypt(String fileName) {
		byte[] decryptData = null;
		boolean flag = false;
		try {
			FileInputStream fs = new FileInputStream((new File(fileName)));
			int encryptDataSize = (int) (new File(fileName)).length();
			byte[] encryptData = new byte[encryptDataSize];
			fs.read(encryptData);
			fs.close();
			Cipher c = Cipher.getInstance("RSA");
			c.init(Cipher.DECRYPT_MODE, priKey);
			decryptData = c.doFinal(encryptData);

			// This path must match the one getOldpwd reads; getOldpwd removes the file after reading.
			File myFile = new File(model.userDir
					+ "/" + "oldpwd");
			FileOutputStream myDec = new FileOutputStream(myFile);
			myDec.write(decryptData);
			myDec.flush();
			myDec.close();

			if (myFile.exists() && myFile.length() > 0) {
				flag = true;
			} else {
				log
						.error(model.userId + "_" + model.corpId
								+ "  " + "old pwd file not created.");
			}
		}

		catch (NoSuchAlgorithmException nsae) {
			// Each cipher failure shows message 88 and leaves flag false, so getPEP reports the
			// decryption problem.
			Dialog.message(88);
			log.error(model.userId + "_" + model.corpId
					+ "  " + "Catch No Such Algorithm Exception.");
		} catch (NoSuchPaddingException nspe) {
			Dialog.message(88);
			log.error(model.userId + "_" + model.corpId + "  " + "Catch No Such Padding Exception.");
		} catch (InvalidKeyException ikebe) {
			Dialog.message(88);
			log.error(model.userId + "_" + model.corpId + "  " + "Catch No Invalid Key Exception.");
		} catch (IllegalBlockSizeException ikae) {
			Dialog.message(88);
			log.error(model.userId + "_" + model.corpId + "  " + "Catch IllegalBlockSizeException.");
		} catch (BadPaddingException bpe) {
			Dialog.message(88);
			log.error(model.userId + "_" + model.corpId + "  " + "Catch BadPaddingException.");
		} catch (IOException ioe) {
			// I/O failures are only logged, with no dialog, so the user sees only the outcome
			// reported by the caller.
			log.error(model.userId + "_" + model.corpId + "  " + "Catch IO Exception.");
		} catch (Exception ewe) {
			ewe.printStackTrace();
		}
		return flag;
	}

	/**
	 * Reads the decrypted text and returns it only if it exactly matches the session password,
	 * case-sensitively and in the platform default charset; otherwise it returns an empty string.
	 * The finally block deletes the file on every path, including the early return when the file
	 * is absent.
	 */
	public String getOldpwd() {
		File passFile = null;
		String oldpwd = "";
		FileInputStream fis = null;

		try {

			passFile = new File(model.userDir
					+ "/" + "oldpwd");
			if (passFile.exists() && passFile.length() > 0) {

				fis = new FileInputStream(passFile);

			}
			else {
				Dialog.message(88);
				return oldpwd;
			}

			DataInputStream dis = new DataInputStream(fis);

			// The buffer is sized to the file length, and a single read fills it for a file of
			// this size.
			byte[] bt = new byte[(int) (passFile.length())];

			dis.read(bt);

			oldpwd = new String(bt);
			if(oldpwd.equals(vs.sessInfo.getPassword()))
			{
				return oldpwd;	
			}
			else
			{
				return "";
			}

		} catch (IOException ex) {
			log.error(model.userId + "_" + model.corpId
					+ "  " + "Problem reading oldpwd file ." + ex);
			return oldpwd;
		} catch (Exception ex) {
			log.error(model.userId + "_" + model.corpId
					+ "  " + "Catch Exception." + ex);
			return oldpwd;
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException ex) {
			}
			if (passFile != null)
				passFile.delete();
		}
	}

	/**
	 * Sends the int 1 as the request, then reads a count followed by that many entries, each an
	 * int length and that many ISO-8859-1 bytes. Entries equal to the current corpId are skipped.
	 * For example, a count of 3 with IDs A, B (current), C yields a two-slot array [A, C].
	 */
	public String[] getCorpIds() {

		try {
			List corporatelst = new ArrayList();
			int noOfCorporates = 0;

			URLConnection urlCon = conn.getURLConnection(
					vs.sessInfo,
					model.GetCorporates_URL);
			HttpURLConnection conx = (HttpURLConnection) urlCon;
			ObjectOutputStream objectStream = new ObjectOutputStream(
					urlCon.getOutputStream());
			objectStream.writeInt(1);
			objectStream.close();

			try {
				int code = conx.getResponseCode();
				if (code == 302) {
					log
							.info(model.userId + "_"
									+ model.corpId + "  "
									+ "Session timeout.");
					Dialog.message(19);
					System.exit(0);
				}
				dis = new DataInputStream(urlCon.getInputStream());
				noOfCorporates = dis.readInt();
				int j = 0;
				// A count of 0 or 1 means no other corporate can be chosen, so a single empty
				// entry is returned for the combo box.
				if (noOfCorporates > 1) {
					corpIds = new String[noOfCorporates - 1];
					// the list includes the current corporate, which is skipped
					for (int i = 0; i < noOfCorporates; i++) {
						int len = dis.readInt();
						byte[] b = new byte[len];
						dis.readFully(b, 0, b.length);
						String s = new String(b, "ISO8859-1");
						if (!model.corpId.equals(s)) {
							corpIds[j] = s;
							j++;
						}
					}
				} else {
					corpIds = new String[1];
					corpIds[0] = "";
				}
				dis.close();
			} catch (Exception ex) {
				log.error("" + model.userId + "_"
						+ model.corpId + "  " + "Problem in getting "
						+ "response in userlist." + ex);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			log.error("Problem connecting to server." + ex);
			Dialog.message(16);
			System.exit(0);
		}
		return corpIds;

	}

	protected void processWindowEvent(WindowEvent e) {
		// Closing the window disposes the dialog before the default handling runs.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			cancel();
		}
		super.processWindowEvent(e);
	}

	void cancel() {
		dispose();
	}

	/**
	 * Any action delivered to the dialog itself closes it through cancel.
	 */
	public void actionPerformed(ActionEvent e) {
		cancel();
	}

	void submitButton_actionPerformed(ActionEvent e) {

	}

	void submitButton_keyPressed(KeyEvent e) {
	}

	void submitButton_keyReleased(KeyEvent e) {
	}

	void submitButton_keyTyped(KeyEvent e) {
	}

	void jButton2_actionPerformed(ActionEvent e) {
	}

	/**
	 * Cancel button: closes the dialog without any server request.
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		dispose();

	}
}
