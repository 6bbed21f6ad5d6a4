package com.tortetec.safelyaway2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The start, login and first-use jobs. Starts that read files of the working directory
 * (cipher.properties, prop/Address.txt, Proxy.txt) or end the program run in a child JVM whose
 * working directory is a temp folder: see main.
 */
public class LoginTest
{
	/** Job 1: ClientGUI reads cipher.properties, checks the internet and the server, and opens Login. */
	@Test(timeout = 120000)
	public void clientGuiFindsTheServerAndOpensLogin() throws Exception
	{
		String server = "127.0.0.1:" + ClientFixture.server().getPort();
		File dir = folder();
		write(new File(dir, "cipher.properties"), "Servers", "1", "IPADDRESS1", server, "InternetHosts", server);
		String out = child(dir, "" + ClientFixture.freePort(), "ClientGUI");
		assertTrue(out, out.contains("LOGIN SafelyAwayPE " + server + "\n"));
	}

	/** Job 2: the applet's init opens Login on the server of prop/Address.txt. */
	@Test(timeout = 120000)
	public void appletInitOpensLogin() throws Exception
	{
		File dir = folder();
		address(dir, ClientFixture.server().getPort());
		String out = child(dir, "" + ClientFixture.freePort(), "applet");
		assertTrue(out, out.contains("LOGIN SafelyAwayPE 127.0.0.1:" + ClientFixture.server().getPort()));
	}

	/**
	 * Job 3: the seeded user gets the main window with the keep-alive running; an empty field gets
	 * message 21 and a wrong password message 25, and the window stays.
	 */
	@Test(timeout = 120000)
	public void userLogsInAndWrongPasswordIsRefused() throws Exception
	{
		Login login = ClientFixture.openLogin();
		SwingUtilities.invokeLater(() -> login.loginButton.doClick());
		assertEquals("Message ID: 20: " + Message1.USER_NAME, ClientFixture.answerDialog(30));
		SwingUtilities.invokeLater(() -> {
			login.userNameField.setText(ClientFixture.USER);
			login.passwordField.setText("wrong-password");
			login.loginButton.doClick();
		});
		assertEquals("Message ID: 25: " + Message1.LOGIN_FAIL, ClientFixture.answerDialog(30));
		assertTrue(login.isShowing());

		SwingUtilities.invokeLater(() -> {
			login.passwordField.setText(ClientFixture.USER_PASSWORD);
			login.loginButton.doClick();
		});
		MainUI main = ClientFixture.mainWindow(60);
		assertEquals(ClientFixture.USER, ClientApplication.userId);
		assertTrue(main.isShowing());
		assertTrue(ClientApplication.alive.isAlive());
	}

	/** Job 4: the admin's first use (terms, key pair, new password), then the new password goes straight to the main window. */
	@Test(timeout = 240000)
	public void adminFirstUseThenMainWindow() throws Exception
	{
		ClientFixture.newServer();
		assertTrue(ClientFixture.loginAdmin().isShowing());
		assertTrue(new File(System.getProperty("user.home"), "democorp.pri").exists());
		assertTrue(ClientFixture.login(ClientFixture.ADMIN, ClientFixture.ADMIN_PASSWORD).isShowing());
	}

	/**
	 * Job 5: an unreachable server opens AddressSet; ChangeIP and ProxyFile save the settings the
	 * next start uses, and Options in the main window edits the proxy again. The next start checks
	 * the server (which this machine reaches without the proxy), not the proxy, and a server
	 * asking for a login gets no proxy credentials.
	 */
	@Test(timeout = 120000)
	public void addressSetChangesServerAndProxy() throws Exception
	{
		int port = ClientFixture.server().getPort();
		int proxyPort = ClientFixture.freePort();
		File dir = folder();
		address(dir, ClientFixture.freePort());
		String out = child(dir, "" + ClientFixture.freePort(), "address", "" + port, "" + proxyPort);
		assertTrue(out, out.contains("IPAddress updated, please close and restart the application."));
		assertTrue(out, out.contains("Message ID: 83: " + Message1.SETTING_SAVED));
		assertTrue(out, out.contains("LOGIN SafelyAwayPE 127.0.0.1:" + port + " proxy 127.0.0.1:" + proxyPort));
		assertTrue(out, out.contains("SERVER LOGIN null"));
		assertTrue(out, out.contains("OPTIONS 127.0.0.1"));
		assertEquals("" + port, read(new File(dir, "prop/Address.txt")).getProperty("Port"));
		assertEquals("NO", read(new File(dir, "Proxy.txt")).getProperty("ProxySelected"));
	}

	/** Job 6, single instance: a second copy of the program shows message 18 and ends. */
	@Test(timeout = 120000)
	public void secondInstanceStops() throws Exception
	{
		ClientFixture.openLogin().dispose();	// the first login window holds the single-instance port
		File dir = folder();
		address(dir, ClientFixture.server().getPort());
		String out = child(dir, System.getProperty("safelyaway.instancePort"), "applet");
		assertTrue(out, out.contains("Message ID: 18: " + Message1.ONE_INSTANCE));
		assertTrue(out, out.endsWith("EXIT 1"));
	}

	/** Job 6, auto login: Options > Auto Login makes the next start log in by itself. */
	@Test(timeout = 120000)
	public void autoLoginLogsInAtTheNextStart() throws Exception
	{
		MainUI main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		SwingUtilities.invokeLater(() -> main.AutoLoginMenuItem.doClick());
		assertEquals("Message ID: 83: " + Message1.SETTING_SAVED, ClientFixture.answerDialog(30));
		try {
			ClientFixture.endSession();
			new Login();
			assertTrue(ClientFixture.mainWindow(60) != main);
		} finally {
			new File(System.getProperty("user.home"), "SafelyAway_127.0.0.1/prop/logSetting").delete();
		}
	}

	/** Job 6, tray: on Windows an iconified main window hides behind the tray icon (the stand-in) until it is clicked. */
	@Test(timeout = 120000)
	public void minimiseToTrayAndBack() throws Exception
	{
		ClientFixture.server();	// networking reads os.name when it starts
		String os = System.getProperty("os.name");
		System.setProperty("os.name", "Windows 10");
		MainUI main;
		try {
			main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		} finally {
			System.setProperty("os.name", os);
		}
		SwingUtilities.invokeAndWait(() -> main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_ICONIFIED)));
		assertTrue(!main.isShowing());
		SwingUtilities.invokeAndWait(() -> main.getIcon(0).click());
		assertTrue(main.isShowing());
	}

	/** Job 6, auto reconnect: an upload cut off by a lost connection waits for the server, then sends the rest. */
	@Test(timeout = 240000)
	public void autoReconnectResumesTheUpload() throws Exception
	{
		Relay relay = new Relay(ClientFixture.server().getPort());
		ClientGUI.connIPAddress = "127.0.0.1:" + relay.port;
		try {
			MainUI main = BackupTest.login();
			File f = new File(BackupTest.folder("reconnect"), "r.bin");
			byte[] b = new byte[30000];
			new java.util.Random(3).nextBytes(b);
			Files.write(f.toPath(), b);
			BackupTest.check(main, f);
			BackupTest.backup(main);
			assertTrue(relay.cut && relay.resumed);
		} finally {
			ClientGUI.connIPAddress = "127.0.0.1:" + ClientFixture.server().getPort();
			relay.listen.close();
		}
	}

	/**
	 * A connection to the server that breaks: it passes everything on, but cuts the first
	 * backup.htm upload after 100 bytes of its body, with every other open connection, and then
	 * refuses connections for 3 seconds.
	 */
	static class Relay extends Thread
	{
		final int target;
		final int port;
		volatile ServerSocket listen;
		volatile boolean cut, resumed, reopened;
		final ArrayList<Socket> open = new ArrayList<Socket>();

		Relay(int target) throws Exception
		{
			this.target = target;
			listen = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			port = listen.getLocalPort();
			setDaemon(true);
			start();
		}

		public void run()
		{
			while (true) {
				try {
					Socket client = listen.accept();
					synchronized (open) {
						open.add(client);
					}
					new Thread(() -> pipe(client)).start();
				} catch (Exception e) {
					if (!cut || reopened)
						return;
					reopened = true;
					try {
						Thread.sleep(3000);
						listen = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
					} catch (Exception e2) {
						return;
					}
				}
			}
		}

		void pipe(Socket client)
		{
			try (Socket server = new Socket(InetAddress.getLoopbackAddress(), target)) {
				new Thread(() -> {
					try {
						server.getInputStream().transferTo(client.getOutputStream());
					} catch (Exception e) {
					}
				}).start();
				InputStream in = client.getInputStream();
				ByteArrayOutputStream seen = new ByteArrayOutputStream();
				int sent = 0;
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) != -1;) {
					seen.write(b, 0, n);
					String text = new String(seen.toByteArray(), "ISO8859-1");
					resumed |= text.contains("POST /ciphersync/backup1.htm ");
					int request = cut ? -1 : text.indexOf("POST /ciphersync/backup.htm ");
					int body = request < 0 ? -1 : text.indexOf("\r\n\r\n", request) + 4;
					int end = request < 0 ? text.length() : body < 4 || text.length() < body + 100 ? sent : body + 100;
					server.getOutputStream().write(seen.toByteArray(), sent, end - sent);
					sent = end;
					if (request >= 0 && end == body + 100) {
						cut = true;
						listen.close();
						synchronized (open) {
							for (Socket k : open)
								k.close();
						}
						return;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/** Job 6, exit: File > Exit and closing the main window end the server session and the program. */
	@Test(timeout = 120000)
	public void exitEndsTheServerSession() throws Exception
	{
		for (String how : new String[] { "exit", "close" }) {
			String out = child(folder(), "" + ClientFixture.freePort(), how, "" + ClientFixture.server().getPort());
			assertTrue(out, out.contains("SESSIONS "));
			int before = Integer.parseInt(out.substring(out.indexOf("SESSIONS ") + 9, out.indexOf("\n", out.indexOf("SESSIONS "))));
			assertEquals(before - 1, sessions());
			assertTrue(out, out.endsWith("EXIT 0"));
		}
	}

	/** The number of live sessions the server counts. */
	static int sessions() throws Exception
	{
		return sessions("" + ClientFixture.server().getPort());
	}

	static int sessions(String port) throws Exception
	{
		InputStream in = new URL("http://127.0.0.1:" + port + "/ciphersync/ActiveSessions").openStream();
		int n = Integer.parseInt(new String(in.readAllBytes()).trim());
		in.close();
		return n;
	}

	/** Child JVM: args[0] says which start to run; it prints what opens and the dialogs it answers. */
	public static void main(String[] args) throws Exception
	{
		ClientFixture.printDialogs();
		if (args[0].equals("exit") || args[0].equals("close")) {
			System.setProperty("fixture.serverPort", args[1]);
			MainUI main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
			System.out.println("SESSIONS " + sessions(args[1]));
			if (args[0].equals("exit"))
				SwingUtilities.invokeLater(() -> main.exitItem.doClick());
			else
				SwingUtilities.invokeLater(() -> main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSING)));
			Thread.sleep(60000);
		} else if (args[0].equals("ClientGUI")) {
			ClientGUI.main(new String[0]);
		} else if (args[0].equals("applet")) {
			new SafelyAwayApplet().init();
		} else if (args[0].equals("address")) {
			new Login();
			AddressSet set = ClientFixture.window(AddressSet.class, 30);
			ClientFixture.click(set, "IPAddress");
			ChangeIP changeIP = ClientFixture.window(ChangeIP.class, 30);
			SwingUtilities.invokeAndWait(() -> changeIP.jTextField2.setText(args[1]));
			ClientFixture.click(changeIP, "Save");
			Thread.sleep(2000);
			ClientFixture.click(set, "Proxy");
			ProxyFile proxy = ClientFixture.window(ProxyFile.class, 30);
			SwingUtilities.invokeAndWait(() -> {
				proxy.proxyCheckBox.setSelected(true);
				proxy.hostField.setText("127.0.0.1");
				proxy.portField.setText(args[2]);
			});
			ClientFixture.click(proxy, "Save");
			Thread.sleep(2000);
			// the next start: Login with the saved address and proxy, then Options in the main window
			Login login = new Login();
			System.out.println("LOGIN " + login.getTitle() + " " + Login.ipAddress + " proxy "
					+ System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort"));
			System.out.println("SERVER LOGIN " + java.net.Authenticator.requestPasswordAuthentication("127.0.0.1", null,
					Integer.parseInt(args[1]), "http", "SafelyAway", "basic", null, java.net.Authenticator.RequestorType.SERVER));
			SwingUtilities.invokeLater(() -> {
				login.userNameField.setText(ClientFixture.USER);
				login.passwordField.setText(ClientFixture.USER_PASSWORD);
				login.loginButton.doClick();
			});
			MainUI main = ClientFixture.mainWindow(60);
			SwingUtilities.invokeLater(() -> main.optionsItem.doClick());
			ProxyFile options = ClientFixture.window(ProxyFile.class, 30);
			System.out.println("OPTIONS " + options.hostField.getText());
			SwingUtilities.invokeAndWait(() -> options.proxyCheckBox.setSelected(false));
			ClientFixture.click(options, "Save");
			Thread.sleep(2000);
			System.exit(0);
		}
		Login login = ClientFixture.window(Login.class, 60);
		System.out.println("LOGIN " + login.getTitle() + " " + Login.ipAddress);
		System.exit(0);
	}

	/** Runs main in a child JVM in dir, with that single-instance port, this JVM's session ended; returns its output and "EXIT <code>". */
	static String child(File dir, String instancePort, String... args) throws Exception
	{
		ClientFixture.endSession();	// a login of the child ends the user's session here
		return ClientFixture.child(dir, LoginTest.class, Arrays.asList("-Duser.home=" + new File(dir, "home").getAbsolutePath(),
				"-Dsafelyaway.instancePort=" + instancePort), args);
	}

	static File folder() throws Exception
	{
		ClientFixture.server();
		File dir = Files.createTempDirectory(ClientFixture.temp.toPath(), "start").toFile();
		new File(dir, "home").mkdirs();
		return dir;
	}

	/** prop/Address.txt of a working directory, as ChangeIP keeps it. */
	static void address(File dir, int port) throws Exception
	{
		new File(dir, "prop").mkdirs();
		write(new File(dir, "prop/Address.txt"), "Ipaddress", "127.0.0.1", "Port", "" + port);
	}

	static void write(File f, String... keyValues) throws Exception
	{
		Properties p = new Properties();
		for (int i = 0; i < keyValues.length; i += 2)
			p.setProperty(keyValues[i], keyValues[i + 1]);
		FileOutputStream out = new FileOutputStream(f);
		p.store(out, null);
		out.close();
	}

	static Properties read(File f) throws Exception
	{
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(f);
		p.load(in);
		in.close();
		return p;
	}
}
