package ciphersync;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the backup server the client talks to under http://host:port/ciphersync/...,
 * which is not part of the tree. A small working replacement: it keeps its own state (Store) in a
 * data folder and answers every endpoint from it, with the framings the client reads.
 * Endpoints are registered by one class per area (SessionEndpoints, KeyEndpoints, AdminEndpoints,
 * ProfileEndpoints, TreeEndpoints, BackupEndpoints, RestoreEndpoints); everything else is served
 * from the classpath folder ciphersync/www/ (properties, terms and conditions, images, help pages).
 *
 * Settings (system property, else argument, else default):
 *   ciphersync.port       (args[0]) port on the loopback address, default 8080
 *   ciphersync.data       (args[1]) data folder, default ./server-data
 *   ciphersync.clientJar  (args[2]) jar served as /ciphersync/CipherSync1.jar, default target/safelyaway-client.jar
 *   ciphersync.sessionMinutes       idle minutes before a session ends, default 30
 *   ciphersync.clientLib            newer backup.lib offered by newclientfile.htm, default none
 * A new data folder is seeded from ciphersync/seed.properties.
 */
public class ReplacementServer
{
	interface Endpoint
	{
		void handle(Call c) throws Exception;
	}

	private static final class Route
	{
		final boolean session;
		final Endpoint endpoint;

		Route(boolean session, Endpoint endpoint)
		{
			this.session = session;
			this.endpoint = endpoint;
		}
	}

	private final HashMap<String, Route> routes = new HashMap<String, Route>();
	private HttpServer http;
	private ExecutorService pool;
	final Store store;
	final File clientJar;

	private ReplacementServer(Store store, File clientJar)
	{
		this.store = store;
		this.clientJar = clientJar;
	}

	public static void main(String[] args) throws Exception
	{
		int port = Integer.parseInt(setting("ciphersync.port", args, 0, "8080"));
		File data = new File(setting("ciphersync.data", args, 1, "server-data"));
		System.setProperty("ciphersync.clientJar", setting("ciphersync.clientJar", args, 2, "target/safelyaway-client.jar"));
		ReplacementServer s = start(port, data);
		System.out.println("Replacement server on http://127.0.0.1:" + s.getPort() + "/ciphersync/ , data in " + data.getAbsolutePath());
	}

	private static String setting(String name, String[] args, int i, String def)
	{
		String v = System.getProperty(name);
		if (v == null && args != null && args.length > i)
			v = args[i];
		return v == null ? def : v;
	}

	/** Starts a server on the loopback address; port 0 takes a free port. */
	public static ReplacementServer start(int port, File dataDir)
	{
		try {
			dataDir.mkdirs();
			long timeout = Long.parseLong(System.getProperty("ciphersync.sessionMinutes", "30")) * 60000L;
			ReplacementServer s = new ReplacementServer(Store.open(dataDir, timeout),
					new File(System.getProperty("ciphersync.clientJar", "target/safelyaway-client.jar")));
			SessionEndpoints.register(s);
			KeyEndpoints.register(s);
			AdminEndpoints.register(s);
			ProfileEndpoints.register(s);
			TreeEndpoints.register(s);
			BackupEndpoints.register(s);
			RestoreEndpoints.register(s);
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
			s.pool = Executors.newCachedThreadPool();
			s.http.setExecutor(s.pool);
			s.http.createContext("/", s::handle);
			s.http.start();
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("Replacement server did not start: " + e, e);
		}
	}

	public int getPort()
	{
		return http.getAddress().getPort();
	}

	public void stop()
	{
		http.stop(0);
		pool.shutdownNow();
	}

	/**
	 * Registers /ciphersync/<name>; with session=true a call without a live session gets a bare 302
	 * (save the key calls of a corporation's admin before login, AdminEndpoints.keyCaller).
	 */
	void on(String name, boolean session, Endpoint e)
	{
		routes.put("/ciphersync/" + name, new Route(session, e));
	}

	private void handle(HttpExchange ex) throws IOException
	{
		try {
			String path = ex.getRequestURI().getPath();
			Route r = routes.get(path);
			if (r == null) {
				serveStatic(ex, path);
				return;
			}
			boolean[] complete = new boolean[1];
			byte[] body = Wire.body(ex.getRequestBody(), complete);
			synchronized (store) {
				Call c = new Call(ex, store, body, complete[0]);
				if (r.session) {
					c.session = store.session(cookie(ex, "sessionId"));
					if (c.session == null && (c.user = AdminEndpoints.keyCaller(c, path)) == null) {
						c.reply(302);
						return;
					}
					if (c.session != null)
						c.user = store.users.get(c.session.user);
				}
				try {
					r.endpoint.handle(c);
				} finally {
					store.save();
				}
				if (!c.replied && complete[0])
					c.reply(200);
			}
		} catch (Exception e) {
			System.err.println("ciphersync: " + ex.getRequestURI() + ": " + e);
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	/** The value of one cookie of the request's Cookie header ("a=1;b=2;"). */
	static String cookie(HttpExchange ex, String name)
	{
		String h = ex.getRequestHeaders().getFirst("Cookie");
		if (h != null)
			for (String part : h.split(";")) {
				int i = part.indexOf('=');
				if (i > 0 && part.substring(0, i).trim().equals(name))
					return part.substring(i + 1).trim();
			}
		return null;
	}

	/** GET of a file under the classpath folder ciphersync/www/, at the same path. */
	private void serveStatic(HttpExchange ex, String path) throws IOException
	{
		Wire.body(ex.getRequestBody(), new boolean[1]);
		byte[] b = null;
		if (path.equals("/"))
			b = "CipherSync replacement server\n".getBytes("ISO8859-1");
		else if (path.equals("/ciphersync/CipherSync1.jar") && clientJar.isFile())
			b = Files.readAllBytes(clientJar.toPath());
		else if (!path.contains("..")) {
			InputStream in = ReplacementServer.class.getResourceAsStream("www" + path);
			if (in != null) {
				b = in.readAllBytes();
				in.close();
			}
		}
		if (b == null) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type(path));
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
	}

	private static String type(String path)
	{
		if (path.endsWith(".htm") || path.endsWith(".html"))
			return "text/html";
		if (path.endsWith(".png"))
			return "image/png";
		if (path.endsWith(".gif"))
			return "image/gif";
		if (path.endsWith(".jar"))
			return "application/java-archive";
		return "text/plain";
	}
}
