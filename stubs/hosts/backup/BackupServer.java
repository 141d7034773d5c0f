/*
 * Stand-in for the user backup server that CloudService talks to (the program's user backup server
 * setting, http://localhost:8080 by default). It is not that server: it keeps each login's backups
 * as <folder>/<login>/<host name>.zip and answers the same calls:
 *   POST /api/list                {login,password}           -> [{"name","date","size"}, ...]
 *   POST /api/presigned/backup    {login,password,hostName}  -> an https URL taking a PUT of the zip
 *   POST /api/presigned/download  {login,password,hostName}  -> a URL giving the zip
 * (multipart/form-data). The upload URL is served over HTTPS (the program opens it as such) with a
 * self-signed certificate for localhost, made with keytool on first start as
 * <folder>/backup-tls.p12 (password "changeit"); the program trusts it when started with
 *   -Djavax.net.ssl.trustStore=<folder>/backup-tls.p12 -Djavax.net.ssl.trustStorePassword=changeit
 *
 * Run: java -cp <classes and jars> hosts.backup.BackupServer <folder> [http port] [https port]
 * (defaults 8080 and 8443).
 */
package hosts.backup;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class BackupServer implements AutoCloseable {

	private static final char[] PASSWORD = "changeit".toCharArray();

	private final File folder;
	private final HttpServer api;
	private final HttpsServer files;
	private final SSLContext sslContext;
	private final Map<String, File> uploads = new ConcurrentHashMap<String, File>();
	private final Map<String, File> downloads = new ConcurrentHashMap<String, File>();
	private final ObjectMapper mapper = new ObjectMapper();

	public BackupServer(File folder, int httpPort, int httpsPort) throws Exception {
		this.folder = folder;
		folder.mkdirs();
		sslContext = createSslContext(new File(folder, "backup-tls.p12"));
		InetAddress loopback = InetAddress.getLoopbackAddress();
		api = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
		api.createContext("/api/", this::handleApi);
		api.createContext("/files/", this::handleFile);
		api.start();
		files = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
		files.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		files.createContext("/files/", this::handleFile);
		files.start();
	}

	public static void main(String[] args) throws Exception {
		new BackupServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080,
				args.length > 2 ? Integer.parseInt(args[2]) : 8443);
		Thread.currentThread().join();
	}

	/**
	 * The context that trusts this server's certificate (for a client in the same JVM).
	 */
	public SSLContext getSslContext() {
		return sslContext;
	}

	public String getUrl() {
		return "http://localhost:" + api.getAddress().getPort();
	}

	@Override
	public void close() {
		api.stop(0);
		files.stop(0);
	}

	private void handleApi(HttpExchange exchange) throws IOException {
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				send(exchange, 405, "");
				return;
			}
			Map<String, String> form = parseForm(exchange);
			String login = form.getOrDefault("login", "");
			if (login.isEmpty() || login.contains("/") || login.contains("\\") || login.startsWith(".")) {
				send(exchange, 403, "Unknown user");
				return;
			}
			File userFolder = new File(folder, login);
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/api/list")) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				File[] zips = userFolder.listFiles((dir, name) -> name.endsWith(".zip"));
				for (File zip : zips == null ? new File[0] : zips) {
					Map<String, Object> backup = new LinkedHashMap<String, Object>();
					backup.put("name", zip.getName());
					backup.put("date", zip.lastModified());
					backup.put("size", zip.length());
					list.add(backup);
				}
				send(exchange, 200, mapper.writeValueAsString(list));
				return;
			}
			String name = form.getOrDefault("hostName", "").trim();
			if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
				send(exchange, 400, "Bad host name");
				return;
			}
			if (!name.endsWith(".zip"))
				name += ".zip";
			File zip = new File(userFolder, name);
			String token = UUID.randomUUID().toString();
			if (path.equals("/api/presigned/backup")) {
				uploads.put(token, zip);
				send(exchange, 200, "https://localhost:" + files.getAddress().getPort() + "/files/" + token);
			} else if (path.equals("/api/presigned/download") && zip.isFile()) {
				downloads.put(token, zip);
				send(exchange, 200, getUrl() + "/files/" + token + "/" + zip.getName());
			} else {
				send(exchange, 404, "Not found");
			}
		} finally {
			exchange.close();
		}
	}

	private void handleFile(HttpExchange exchange) throws IOException {
		try {
			String[] parts = exchange.getRequestURI().getPath().split("/");
			String token = parts.length > 2 ? parts[2] : "";
			if ("PUT".equals(exchange.getRequestMethod()) && uploads.containsKey(token)) {
				File zip = uploads.remove(token);
				zip.getParentFile().mkdirs();
				File part = new File(zip.getPath() + ".part");
				try (InputStream in = exchange.getRequestBody()) {
					Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				Files.move(part.toPath(), zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
				send(exchange, 200, "");
			} else if ("GET".equals(exchange.getRequestMethod()) && downloads.containsKey(token)) {
				File zip = downloads.get(token);
				exchange.getResponseHeaders().set("Content-Type", "application/zip");
				exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + zip.getName() + "\"");
				exchange.sendResponseHeaders(200, zip.length());
				try (OutputStream out = exchange.getResponseBody(); InputStream in = new FileInputStream(zip)) {
					in.transferTo(out);
				}
			} else {
				send(exchange, 403, "");
			}
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	/**
	 * The text fields of a multipart/form-data body.
	 */
	private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("boundary="))
			return form;
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
		String body;
		try (InputStream in = exchange.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int headersEnd = part.indexOf("\r\n\r\n");
			int nameStart = part.indexOf("name=\"");
			if (headersEnd < 0 || nameStart < 0 || nameStart > headersEnd)
				continue;
			String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
			String value = part.substring(headersEnd + 4);
			if (value.endsWith("\r\n"))
				value = value.substring(0, value.length() - 2);
			form.put(name, value);
		}
		return form;
	}

	private static SSLContext createSslContext(File keyStoreFile) throws Exception {
		if (!keyStoreFile.isFile()) {
			String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
			Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "localhost", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost", "-ext",
					"SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(),
					"-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD)).inheritIO().start();
			if (process.waitFor() != 0)
				throw new IOException("keytool failed");
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStoreFile)) {
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, PASSWORD);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(keyStore);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		return context;
	}
}
