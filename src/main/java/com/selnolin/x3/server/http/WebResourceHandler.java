/*
 * Maps HTTP request paths onto class path resources and streams them back. handle strips the
 * prefix and rejects any path containing "..". find resolves a file, or falls back through the
 * parent folders to a welcome file. isFolder tells a folder URL from a file URL, for both plain
 * directories and jar entries, and contentType picks the header from the extension. Every exchange
 * is closed, whatever the outcome.
 */
package com.selnolin.x3.server.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.jar.JarEntry;

/**
 * Serves files from the class path: a request for urlPrefix + path gets classpathRoot + path.
 * A folder, or a path that names no file (a route of the page's own), gets the welcome file of the
 * nearest folder above it that has one.
 */
public class WebResourceHandler implements HttpHandler {

	private final String urlPrefix;
	private final String classpathRoot;
	private final String welcomeFile;

	public WebResourceHandler(String urlPrefix, String classpathRoot, String welcomeFile) {
		this.urlPrefix = urlPrefix;
		this.classpathRoot = classpathRoot;
		this.welcomeFile = welcomeFile;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			// A path outside the prefix becomes the empty relative path, which serves the root
			// welcome file if there is one.
			String relative = path.startsWith(urlPrefix) ? path.substring(urlPrefix.length()) : "";
			URL resource = null;
			if (!relative.contains("..")) {
				resource = find(relative);
			}
			if (resource == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] content;
			// The whole resource is buffered first because sendResponseHeaders needs the exact
			// body length before any byte is written.
			try (InputStream in = resource.openStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				content = out.toByteArray();
			}
			exchange.getResponseHeaders().set("Content-Type", contentType(resource.getPath()));
			boolean head = "HEAD".equals(exchange.getRequestMethod());
			// A length of -1 tells the HTTP server there is no body, as HEAD requires; the
			// Content-Type header still describes the file.
			exchange.sendResponseHeaders(200, head ? -1 : content.length);
			if (!head) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(content);
				}
			}
		} finally {
			exchange.close();
		}
	}

	private URL find(String relative) {
		if (!relative.isEmpty() && !relative.endsWith("/")) {
			URL file = getClass().getResource(classpathRoot + relative);
			if (file != null && !isFolder(file))
				return file;
		}
		String folder = relative.endsWith("/") || relative.isEmpty() ? relative : relative + "/";
		while (true) {
			URL welcome = getClass().getResource(classpathRoot + folder + welcomeFile);
			if (welcome != null)
				return welcome;
			if (folder.isEmpty())
				return null;
			// Steps to the parent folder: "a/b/" searches for '/' from index 2, finds index 1 and
			// becomes "a/", then "a/" becomes "", which is the last folder tried.
			int slash = folder.lastIndexOf('/', folder.length() - 2);
			folder = slash < 0 ? "" : folder.substring(0, slash + 1);
		}
	}

	private static boolean isFolder(URL url) {
		try {
			if ("file".equals(url.getProtocol()))
				return new File(url.toURI()).isDirectory();
			URLConnection connection = url.openConnection();
			if (connection instanceof JarURLConnection) {
				JarEntry entry = ((JarURLConnection) connection).getJarEntry();
				return entry == null || entry.isDirectory();
			}
			return false;
		} catch (Exception e) {
			// Any failure counts as a folder, so find goes on to the welcome-file search instead
			// of serving that URL.
			return true;
		}
	}

	private static String contentType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".html") || lower.endsWith(".htm"))
			return "text/html; charset=UTF-8";
		if (lower.endsWith(".js"))
			return "application/javascript; charset=UTF-8";
		if (lower.endsWith(".css"))
			return "text/css; charset=UTF-8";
		if (lower.endsWith(".json"))
			return "application/json; charset=UTF-8";
		if (lower.endsWith(".svg"))
			return "image/svg+xml";
		if (lower.endsWith(".png"))
			return "image/png";
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg"))
			return "image/jpeg";
		if (lower.endsWith(".gif"))
			return "image/gif";
		return "application/octet-stream";
	}
}
