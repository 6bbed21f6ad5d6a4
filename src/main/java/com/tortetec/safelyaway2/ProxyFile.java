/*
 * Loads the saved proxy properties into one shared Properties object, builds a fixed-layout window
 * whose fields start from those values, and on Save copies the fields back into the same object
 * and writes it out whole. Keys that were loaded but have no field on the form are written back
 * unchanged. Loading has to happen before the window is built, because the fields read their
 * starting text from the loaded properties. Cancel only closes the window, so the file stays as it
 * was.
 */
package com.tortetec.safelyaway2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Proxy settings of the client: edits Proxy.txt in the working directory, the file TestProxy
 * reads at the next start (ProxyHost, ProxyPort, ProxyUser, ProxyPassword, and ProxySelected,
 * "YES" to connect through the proxy). The constructor shows the window.
 */
public class ProxyFile extends JFrame
{
	String proxyFile = "Proxy.txt";
	/**
	 * Filled by loadProxy, read by jbInit for the field defaults, and updated and stored by the
	 * Save handler.
	 */
	Properties p11 = new Properties();

	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JTextField hostField = new JTextField();
	JTextField portField = new JTextField();
	JTextField userField = new JTextField();
	JPasswordField passwordField = new JPasswordField();
	JCheckBox proxyCheckBox = new JCheckBox();
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();

	public ProxyFile()
	{
		try {
			// Must run before jbInit, which reads p11 when it sets each field's text.
			loadProxy(proxyFile);
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadProxy(String fileName)
	{
		File file = new File(fileName);
		// With no file, p11 stays empty: every field starts as "" and the checkbox starts clear.
		if (!file.exists())
			return;
		try {
			FileInputStream fis = new FileInputStream(file);
			p11.load(fis);
			fis.close();
		}
		catch (Exception e) {
			// The error is only reported; the constructor goes on and opens the window with
			// whatever p11 holds.
			ChangeIP.displayError("Exception occured while loading the data from the proxy file.", "SafelyAwayPE");
		}
	}

	private void jbInit() throws Exception
	{
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 400x300 window set at the end of this method; on a 1920x1080 screen the
		// corner lands at (760, 390).
		this.setLocation((d.width - 400) / 2, (d.height - 300) / 2);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage("images/safe.png"));
		this.setTitle("SafelyAwayPE");
		this.setResizable(false);
		// With no layout manager, each component appears only where its setBounds call puts it.
		this.getContentPane().setLayout(null);

		jLabel1.setBackground(Color.gray);
		jLabel1.setForeground(Color.white);
		jLabel1.setOpaque(true);
		jLabel1.setFont(new java.awt.Font("Arial", 1, 11));
		jLabel1.setText(" Proxy Settings");
		jLabel1.setBounds(new Rectangle(4, 12, 373, 19));

		proxyCheckBox.setFont(new java.awt.Font("Arial", 0, 11));
		proxyCheckBox.setText("Connect through a proxy server");
		// Only the exact value "YES" checks the box; "yes", "NO" or a missing key leave it clear.
		proxyCheckBox.setSelected(p11.getProperty("ProxySelected", "").equals("YES"));
		proxyCheckBox.setBounds(new Rectangle(44, 44, 250, 20));

		jLabel2.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel2.setText("Proxy Host :");
		jLabel2.setBounds(new Rectangle(48, 76, 120, 15));
		hostField.setFont(new java.awt.Font("Arial", 0, 11));
		hostField.setText(p11.getProperty("ProxyHost", ""));
		hostField.setBounds(new Rectangle(185, 76, 163, 20));

		jLabel3.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel3.setText("Proxy Port :");
		jLabel3.setBounds(new Rectangle(48, 106, 120, 15));
		portField.setFont(new java.awt.Font("Arial", 0, 11));
		portField.setText(p11.getProperty("ProxyPort", ""));
		portField.setBounds(new Rectangle(185, 106, 163, 20));

		jLabel4.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel4.setText("User Name :");
		jLabel4.setBounds(new Rectangle(48, 136, 120, 15));
		userField.setFont(new java.awt.Font("Arial", 0, 11));
		userField.setText(p11.getProperty("ProxyUser", ""));
		userField.setBounds(new Rectangle(185, 136, 163, 20));

		jLabel5.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel5.setText("Password :");
		jLabel5.setBounds(new Rectangle(48, 166, 120, 15));
		passwordField.setFont(new java.awt.Font("Arial", 0, 11));
		passwordField.setText(p11.getProperty("ProxyPassword", ""));
		passwordField.setBounds(new Rectangle(185, 166, 163, 20));

		jButton1.setText("Save");
		jButton1.setFont(new java.awt.Font("Dialog", 0, 11));
		jButton1.setBounds(new Rectangle(100, 220, 74, 23));
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jButton2.setText("Cancel");
		jButton2.setFont(new java.awt.Font("Dialog", 0, 11));
		jButton2.setBounds(new Rectangle(210, 220, 74, 23));
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton2_actionPerformed(e);
			}
		});

		getContentPane().add(jLabel1);
		getContentPane().add(proxyCheckBox);
		getContentPane().add(jLabel2);
		getContentPane().add(hostField);
		getContentPane().add(jLabel3);
		getContentPane().add(portField);
		getContentPane().add(jLabel4);
		getContentPane().add(userField);
		getContentPane().add(jLabel5);
		getContentPane().add(passwordField);
		getContentPane().add(jButton1);
		getContentPane().add(jButton2);

		this.setSize(400, 300);
		this.setVisible(true);
	}

	/**
	 * Saves the settings; they take effect at the next start.
	 */
	public void jButton1_actionPerformed(ActionEvent e)
	{
		try {
			p11.setProperty("ProxyHost", hostField.getText());
			// An empty port is saved as "0"; any other text is saved as typed, with no check that
			// it is a number.
			p11.setProperty("ProxyPort", portField.getText().length() == 0 ? "0" : portField.getText());
			p11.setProperty("ProxyUser", userField.getText());
			p11.setProperty("ProxyPassword", new String(passwordField.getPassword()));
			// Writes the same "YES" that the checkbox test in jbInit looks for, so the choice
			// survives a reload.
			p11.setProperty("ProxySelected", proxyCheckBox.isSelected() ? "YES" : "NO");
			// Replaces the whole file with every key in p11, including loaded keys that the form
			// does not show.
			FileOutputStream fos = new FileOutputStream(proxyFile);
			p11.store(fos, "ProxyDetails");
			fos.close();
			// The window closes only after the file has been written; if writing fails, message 84
			// is shown and the window stays open so the user can try again.
			Dialog.message(83);
			this.dispose();
		}
		catch (Exception ex) {
			Dialog.message(84);
		}
	}

	public void jButton2_actionPerformed(ActionEvent e)
	{
		// Edits are dropped: p11 and the file are not touched.
		this.dispose();
	}
}
