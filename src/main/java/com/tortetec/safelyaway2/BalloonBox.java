/*
 * Builds a small window for showing a balloon tip on one of the four tray icons that the parent
 * MainUI hands out through getIcon(0) to getIcon(3). The constructor lays out the controls, fills
 * in default values and wires two listeners: one that hides the window when it is closed and one
 * for the Show Balloon button. The button listener reads every control at click time, turns the
 * choices into an icon index, a message type and a time value, and passes them to
 * WindowsTrayIcon.showBalloon. updateButtons must be called from outside to keep the icon choices
 * in step with which parent icons are visible.
 */
package com.tortetec.safelyaway2;

import com.jeans.trayicon.TrayIconException;
import com.jeans.trayicon.WindowsTrayIcon;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

class BalloonBox extends JFrame {

	MainUI m_Parent;

	JRadioButton m_Duke;

	JRadioButton m_Printer;

	JRadioButton m_MSDOS;

	JRadioButton m_France;

	JRadioButton m_Info;

	JRadioButton m_Warning;

	JRadioButton m_Error;

	JRadioButton m_None;

	JTextField m_Title;

	JTextField m_Message;

	JTextField m_Time;

	JCheckBox m_Sound;

	JCheckBox m_Unicode;

	/**
	 * Constructs and initializes a new balloon frame.
	 */
	public BalloonBox(MainUI parent) {
		super("TrayIcon Balloon");
		m_Parent = parent;

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(3, 3));

		// Group 1
		JPanel group1 = new JPanel();
		group1.setLayout(new BorderLayout(3, 3));

		// Group 1.1
		JPanel group11 = new JPanel();
		ButtonGroup gr11 = new ButtonGroup();
		group11.setLayout(new GridLayout(0, 1));
		group11.add(m_Duke = new JRadioButton("Duke"));
		group11.add(m_Printer = new JRadioButton("Printer"));
		group11.add(m_MSDOS = new JRadioButton("MS-DOS"));
		group11.add(m_France = new JRadioButton("France"));
		m_Duke.setSelected(true);
		gr11.add(m_Duke);
		gr11.add(m_Printer);
		gr11.add(m_MSDOS);
		gr11.add(m_France);
		group1.add(group11, BorderLayout.WEST);

		// Group 1.2
		JPanel group12 = new JPanel();
		ButtonGroup gr12 = new ButtonGroup();
		group12.setLayout(new GridLayout(0, 1));
		group12.add(m_Info = new JRadioButton("Info"));
		group12.add(m_Warning = new JRadioButton("Warning"));
		group12.add(m_Error = new JRadioButton("Error"));
		group12.add(m_None = new JRadioButton("None"));
		m_Info.setSelected(true);
		gr12.add(m_Info);
		gr12.add(m_Warning);
		gr12.add(m_Error);
		gr12.add(m_None);
		group1.add(group12, BorderLayout.EAST);

		// Group 1.3
		group1.add(m_Sound = new JCheckBox("Sound"), BorderLayout.NORTH);
		// Group 1.4
		group1.add(m_Unicode = new JCheckBox("Unicode Conversion"), BorderLayout.SOUTH);
		// The checked state and the enabled state both come from
		// WindowsTrayIcon.hasUnicodeConversion, queried with different arguments.
		m_Unicode.setSelected(WindowsTrayIcon.hasUnicodeConversion(2));
		m_Unicode.setEnabled(WindowsTrayIcon.hasUnicodeConversion(1));
		m_Sound.setSelected(true);

		// Group 2.1
		JPanel group21 = new JPanel();
		group21.setLayout(new GridLayout(0, 1));
		group21.add(new JLabel("Title:"));
		group21.add(new JLabel("Message:"));
		group21.add(new JLabel("Time:"));

		// Group 2.2
		JPanel group22 = new JPanel();
		group22.setLayout(new GridLayout(0, 1));
		group22.add(m_Title = new JTextField(25));
		group22.add(m_Message = new JTextField(25));
		group22.add(m_Time = new JTextField(25));
		m_Title.setText("WindowsTrayIcon");
		m_Message.setText("Hello World!");
		// The listener parses this text as an int; text that is not a whole number falls back to
		// 10000.
		m_Time.setText("10000");

		// Group 2
		JPanel group2 = new JPanel();
		group2.setLayout(new BorderLayout(3, 3));
		group2.add(group21, BorderLayout.WEST);
		group2.add(group22, BorderLayout.EAST);
		panel.add(group2, BorderLayout.NORTH);

		// show balloon button
		JPanel group4 = new JPanel();
		group4.setLayout(new BorderLayout(3, 3));
		group4.add(group1, BorderLayout.NORTH);
		JPanel innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout());
		JButton btnShow = new JButton("Show Balloon", new ImageIcon(MainUI.loadImage("Balloon.gif")));
		innerPanel.add(btnShow, BorderLayout.CENTER);
		group4.add(innerPanel, BorderLayout.SOUTH);

		panel.add(group4, BorderLayout.SOUTH);

		btnShow.addActionListener(new ShowBalloonListener());
		// Closing only hides the frame, so the same instance keeps its field values when it is
		// shown again.
		this.addWindowListener(new WindowCloseHandler(this));
		panel.setBorder(new EmptyBorder(4, 4, 4, 4));
		setContentPane(panel);
		pack();
	}

	/**
	 * The radio button order here (0 Duke, 1 Printer, 2 MS-DOS, 3 France) matches the index the
	 * listener passes to getIcon.
	 */
	public void updateButtons() {
		m_Duke.setEnabled(m_Parent.getIcon(0).isVisible());
		m_Printer.setEnabled(m_Parent.getIcon(1).isVisible());
		m_MSDOS.setEnabled(m_Parent.getIcon(2).isVisible());
		m_France.setEnabled(m_Parent.getIcon(3).isVisible());
	}

	private static class WindowCloseHandler extends WindowAdapter {

		private final BalloonBox balloonBox;

		private WindowCloseHandler(BalloonBox balloonBox) {
			this.balloonBox = balloonBox;
		}

		public void windowClosing(WindowEvent e) {
			balloonBox.setVisible(false);
		}
	}

	/**
	 * ActionListener used for the button [Show Balloon] in window [TrayIcon Balloon]
	 * 
	 */
	private class ShowBalloonListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// The index starts at 0 so the Duke button needs no test; the button group lets at
			// most one of the later tests succeed.
			int index = 0;
			int msgType = 0;
			int seconds = 10000;
			boolean hasUniCode = false;
			if (m_Printer.isSelected()) {
				index = 1;
			}
			if (m_MSDOS.isSelected()) {
				index = 2;
			}
			if (m_France.isSelected()) {
				index = 3;
			}
			// Info gives 1, Warning 2 and Error 3, while None leaves msgType at 0.
			if (m_Info.isSelected()) {
				msgType = 1;
			}
			if (m_Warning.isSelected()) {
				msgType = 2;
			}
			if (m_Error.isSelected()) {
				msgType = 3;
			}
			// An unchecked Sound box adds bit 0x10 to the type; for example, Warning without sound
			// gives 2 | 0x10 = 0x12, which is 18.
			if (!m_Sound.isSelected()) {
				msgType |= 0x10;
			}
			if (m_Unicode.isSelected()) {
				hasUniCode = true;
			}
			// Blank or non-numeric text leaves the default of 10000, which is passed unchanged as
			// the time argument of showBalloon.
			try {
				seconds = Integer.parseInt(m_Time.getText());
			}
			catch (NumberFormatException ex) {
			}

			String title = m_Title.getText();
			String message = m_Message.getText();
			WindowsTrayIcon icon = m_Parent.getIcon(index);
			try {
				// The Unicode setting is applied through a static call just before each balloon,
				// so the current checkbox state holds for this call.
				WindowsTrayIcon.enableUnicodeConversion(2, hasUniCode);
				icon.showBalloon(message, title, seconds, msgType);
			}
			catch (TrayIconException ex) {
				System.out.println("Error showing balloon message");
			}
		}

	}
}
