/*
 * Shows a frame holding one label, waits three seconds, then calls the WindowsTrayIcon native
 * helper to keep that frame above other windows.
 */
package com.tortetec.safelyaway2;

import com.jeans.trayicon.WindowsTrayIcon;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class AlwaysOnTop extends JFrame {

	public AlwaysOnTop() {
		getContentPane().add(new JLabel("Test"));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		pack();
	}

	public static void main(String[] args) {
		WindowsTrayIcon.initTrayIcon("Test app");
		AlwaysOnTop app = new AlwaysOnTop();
		app.setVisible(true);
		try {
			// An interrupted pause is only printed; the native calls after it still run.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		WindowsTrayIcon.initJAWT();
		WindowsTrayIcon.setAlwaysOnTop(app, true);
	}
}
