package com.tortetec.safelyaway2;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import ciphersync.ReplacementServer;

/**
 * Shared test fixture: the client started against the replacement server and logged in through
 * the program's own Login window, as a user does it. One server and one client home per test JVM.
 *
 *   server()               the ReplacementServer, started on first use on a free loopback port with
 *                          a fresh data folder seeded from stubs/ciphersync/seed.properties. The
 *                          first call also points user.home at a temp folder (ClientApplication
 *                          keeps ~/SafelyAway_127.0.0.1/...) and the single-instance port
 *                          (safelyaway.instancePort) at a free port.
 *   data                   the data folder of the server now running.
 *   newServer()            ends the session, stops the server and starts a fresh one (seed state).
 *   openLogin()            ends the session, opens the Login window on that server, as ClientGUI
 *                          does once it has chosen the server, and returns it.
 *   login(user, password)  fills in the Login window, presses its button and returns the MainUI
 *                          once it shows.
 *   loginAdmin()           the seeded admin logged in; the first call of a server runs the admin's
 *                          first use (terms, key pair, new password ADMIN_PASSWORD).
 *   answerDialog(seconds)  waits for a JOptionPane dialog, presses its first button (OK) and
 *                          returns "title: message". Start what opens a modal dialog with
 *                          SwingUtilities.invokeLater, then answer it from the test thread.
 *   window(type, seconds)  the newest showing window of that type, or null.
 *   frame(title, seconds)  the showing JFrame with that title (fails after the wait).
 *   click(container, text) presses the button with that text inside the container.
 *   find(container, type)  the first component of that type inside the container, or null.
 *   mainWindow(seconds)    the MainUI of the login under way, once it shows.
 *   firstTimePassword(pw)  fills in and confirms ClientApplication's first-time password window.
 *   endSession()           ends the last session as the program's exit does (without System.exit),
 *                          once the work of its threads is over, and closes the windows left.
 * Seeded accounts: USER/USER_PASSWORD (a normal user of democorp, main window at once) and
 * ADMIN (democorp's admin, initial password "backup"). A login ends the user's older sessions.
 */
public class ClientFixture
{
	public static final String USER = "alice";
	public static final String USER_PASSWORD = "alice2024";
	public static final String ADMIN = "admin";
	public static final String ADMIN_PASSWORD = "admin2024";

	static ReplacementServer server;
	static File temp;
	static File data;
	static boolean adminReady;

	public static synchronized ReplacementServer server() throws Exception
	{
		if (server == null) {
			if (temp == null) {
				temp = Files.createTempDirectory("safelyaway-test").toFile();
				Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(temp)));
				new File(temp, "home").mkdirs();
				System.setProperty("user.home", new File(temp, "home").getAbsolutePath());
				ClientApplication.userHome = System.getProperty("user.home");
				System.setProperty("safelyaway.instancePort", "" + freePort());
			}
			// a child JVM of LoginTest logs in to the server of its parent
			if (System.getProperty("fixture.serverPort") != null) {
				ClientGUI.connIPAddress = "127.0.0.1:" + System.getProperty("fixture.serverPort");
				return null;
			}
			data = Files.createTempDirectory(temp.toPath(), "server").toFile();
			server = ReplacementServer.start(0, data);
			adminReady = false;
			ClientGUI.connIPAddress = "127.0.0.1:" + server.getPort();
		}
		return server;
	}

	public static synchronized ReplacementServer newServer() throws Exception
	{
		endSession();
		if (server != null)
			server.stop();
		server = null;
		return server();
	}

	public static Login openLogin() throws Exception
	{
		server();
		endSession();
		Login login = new Login();
		if (!login.isShowing())
			fail("the login window did not open");
		return login;
	}

	public static MainUI login(String user, String password) throws Exception
	{
		Login login = openLogin();
		SwingUtilities.invokeLater(() -> {
			login.userNameField.setText(user);
			login.passwordField.setText(password);
			login.loginButton.doClick();
		});
		return mainWindow(60);
	}

	public static synchronized MainUI loginAdmin() throws Exception
	{
		if (adminReady)
			return login(ADMIN, ADMIN_PASSWORD);
		Login login = openLogin();
		SwingUtilities.invokeLater(() -> {
			login.userNameField.setText(ADMIN);
			login.passwordField.setText("backup");
			login.loginButton.doClick();
		});
		click(frame("Terms and Conditions", 60), "I Accept");
		answerDialog(60);	// where the private key was saved
		firstTimePassword(ADMIN_PASSWORD);
		answerDialog(60);	// password changed
		adminReady = true;
		return mainWindow(60);
	}

	/** Fills in ClientApplication's first-time password window and presses its change button. */
	static void firstTimePassword(String password) throws Exception
	{
		for (int i = 0; i < 600; i++) {
			for (Window w : Window.getWindows()) {
				ArrayList<JPasswordField> fields = all((Container) w, JPasswordField.class);
				if (w.isShowing() && fields.size() == 3 && !fields.get(0).isVisible()) {
					SwingUtilities.invokeAndWait(() -> {
						fields.get(1).setText(password);
						fields.get(2).setText(password);
					});
					click((Container) w, ClientApplication.cipherprop.getProperty("ftcp.changeBtn"));
					return;
				}
			}
			Thread.sleep(100);
		}
		fail("the first-time password window did not open");
	}

	/**
	 * Ends the last session as closing its main window does, but leaves the JVM running: stops
	 * its keep-alive, disarms its schedule, waits up to 60 s for the work its threads still do
	 * (closing the message dialogs they wait on), sets the status, ends the server session
	 * (which deletes the session's key files) and disposes every window left. Nothing of an old
	 * session may reach the server after the next login or newServer(): the program answers a
	 * 302 with message 19 and System.exit.
	 */
	static void endSession() throws Exception
	{
		KeepAlive alive = ClientApplication.alive;
		if (alive != null) {
			alive.stopAlive();
			alive.interrupt();
			alive.join(30000);
		}
		MainUI frame = ClientApplication.frame;
		ClientApplication.frame = null;
		if (frame != null)
			frame.schd.autoBackup = frame.schd.autoBackup1 = false;
		for (int i = 0; i < 600 && busy() != null; i++) {
			close(true);
			Thread.sleep(100);
		}
		if (frame != null) {
			new UpdateStatus().setStatus(frame.sessInfo, "I", frame);
			new KillServerSession().killSession(frame.sessInfo);
		}
		close(false);
		if (busy() != null)
			fail("the last session still works: " + busy());
	}

	/** Disposes the showing JOptionPane dialogs, or all showing windows. */
	static void close(boolean messages) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && (!messages || find(w, JOptionPane.class) != null))
					w.dispose();
		});
	}

	/** The first thread (not a daemon, not the event thread) that runs the program's code, but for the schedule's sleep; null if none. */
	static String busy()
	{
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() == Thread.currentThread() || t.getKey().isDaemon() || t.getKey().getName().startsWith("AWT-EventQueue"))
				continue;
			for (StackTraceElement e : t.getValue()) {
				String c = e.getClassName();
				if (c.startsWith("com.tortetec.") && !c.matches(".*(Test|ClientFixture)(\\$.*)?")) {
					if (!(c.equals(Schedule.class.getName()) && t.getKey().getState() == Thread.State.TIMED_WAITING))
						return t.getKey().getName() + " " + e;
					break;
				}
			}
		}
		return null;
	}

	static MainUI mainWindow(int seconds) throws Exception
	{
		for (int i = 0; i < seconds * 10; i++) {
			MainUI frame = ClientApplication.frame;
			if (frame != null && frame.isShowing())
				return frame;
			Thread.sleep(100);
		}
		fail("the main window did not open");
		return null;
	}

	public static String answerDialog(int seconds) throws Exception
	{
		for (int i = 0; i < seconds * 10; i++) {
			String text = dialog();
			if (text != null)
				return text;
			Thread.sleep(100);
		}
		fail("no dialog opened");
		return null;
	}

	/** In a child JVM: prints "DIALOG <title: message>" for each message dialog it answers (daemon thread). */
	static void printDialogs()
	{
		Thread dialogs = new Thread(() -> {
			try {
				while (true) {
					String text = dialog();
					if (text != null)
						System.out.println("DIALOG " + text);
					Thread.sleep(100);
				}
			} catch (Exception e) {
			}
		});
		dialogs.setDaemon(true);
		dialogs.start();
	}

	/** Runs main of that class in a child JVM in dir, with these JVM options; returns its output and "EXIT <code>". */
	static String child(File dir, Class<?> main, List<String> options, String... args) throws Exception
	{
		ArrayList<String> cmd = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--add-exports", "java.base/com.sun.crypto.provider=ALL-UNNAMED",
				"-cp", System.getProperty("java.class.path")));
		cmd.addAll(options);
		cmd.add(main.getName());
		cmd.addAll(Arrays.asList(args));
		File log = File.createTempFile("child", ".txt", dir);
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
		if (!p.waitFor(90, TimeUnit.SECONDS))
			p.destroyForcibly().waitFor();
		return new String(Files.readAllBytes(log.toPath())).trim() + "\nEXIT " + p.exitValue();
	}

	/** Answers a showing JOptionPane dialog with its first button; "title: message", or null if none shows. */
	static String dialog() throws Exception
	{
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				JOptionPane pane = find(w, JOptionPane.class);
				if (pane != null) {
					Object[] options = pane.getOptions();
					SwingUtilities.invokeAndWait(() -> pane.setValue(options == null ? Integer.valueOf(JOptionPane.OK_OPTION) : options[0]));
					return ((JDialog) w).getTitle() + ": " + pane.getMessage();
				}
			}
		}
		return null;
	}

	public static <T extends Window> T window(Class<T> type, int seconds) throws Exception
	{
		for (int i = 0; i <= seconds * 10; i++) {
			Window[] all = Window.getWindows();
			for (int j = all.length - 1; j >= 0; j--)
				if (type.isInstance(all[j]) && all[j].isShowing())
					return type.cast(all[j]);
			if (i < seconds * 10)
				Thread.sleep(100);
		}
		return null;
	}

	public static JFrame frame(String title, int seconds) throws Exception
	{
		for (int i = 0; i <= seconds * 10; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JFrame && w.isShowing() && title.equals(((JFrame) w).getTitle()))
					return (JFrame) w;
			if (i < seconds * 10)
				Thread.sleep(100);
		}
		fail("no window " + title);
		return null;
	}

	public static void click(Container c, String text) throws Exception
	{
		for (javax.swing.AbstractButton b : all(c, javax.swing.AbstractButton.class))
			if (text.equals(b.getText())) {
				SwingUtilities.invokeLater(() -> b.doClick());
				return;
			}
		fail("no button " + text);
	}

	static <T> T find(Container c, Class<T> type)
	{
		ArrayList<T> l = all(c, type);
		return l.isEmpty() ? null : l.get(0);
	}

	static <T> ArrayList<T> all(Container c, Class<T> type)
	{
		ArrayList<T> l = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				l.add(type.cast(k));
			if (k instanceof Container)
				l.addAll(all((Container) k, type));
		}
		return l;
	}

	static int freePort() throws Exception
	{
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	static void delete(File f)
	{
		File[] files = f.listFiles();
		if (files != null)
			for (File k : files)
				delete(k);
		f.delete();
	}
}
