/*
 * These tests call ApplicationService's downloadDocument and downloadFile on local URLs, some
 * served by the JDK's HttpServer on the loopback address. The install folder is set up once before
 * any test. Each server binds port 0, reads back the free port it was given and is stopped in
 * finally. The cases are a plain-text page, a port where nothing listens, and a page served where
 * a file is expected.
 */
package com.selnolin.x3.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.selnolin.TestDatabase;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * ApplicationService.downloadDocument reads a page's text through the program's headless browser,
 * as it does for servers.txt, state.txt and the login answers; downloadFile fetches a backup.
 */
class MacOSBrowserInstanceTest {

	@BeforeAll
	static void installFolder() throws Exception {
		// Sets up the install folder once, before the application service is used.
		TestDatabase.installFolder();
	}

	@Test
	void downloadDocumentReturnsThePlainTextOfALocalPage() throws Exception {
		// The '<' and '&' characters check that the text comes back exactly as served, with no
		// HTML escaping.
		String text = "main=http://localhost/check\nuser_backup=<none> & more";
		// Port 0 takes any free port, which getAddress reports back; a backlog of 0 leaves the
		// queue length to the system.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/servers.txt", exchange -> {
			byte[] body = text.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/servers.txt";
			assertEquals(text, SelnolinApplication.getApplicationService().downloadDocument(url));
		} finally {
			server.stop(0);
		}
	}

	@Test
	void downloadDocumentHandsBackTheFailureWhenNothingAnswers() throws Exception {
		int port;
		// The socket is closed before the request, so nothing listens on that port and the call
		// must fail with a RuntimeException.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		assertThrows(RuntimeException.class,
				() -> SelnolinApplication.getApplicationService().downloadDocument("http://localhost:" + port + "/state.txt"));
	}

	/** A download that never starts, as the URL serves a page or nothing answers, ends the wait. */
	@Test
	void downloadFileEndsWhenNoDownloadStarts() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/backup.zip", exchange -> {
			// An HTML page is served where a file is expected, so no download starts.
			byte[] body = "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		int port = server.getAddress().getPort();
		try {
			// The preemptive timeout runs the call on another thread and fails the test if it
			// takes longer than 60 s.
			assertNull(assertTimeoutPreemptively(Duration.ofSeconds(60),
					() -> SelnolinApplication.getApplicationService().downloadFile("http://localhost:" + port + "/backup.zip", new JLabel())));
		} finally {
			server.stop(0);
		}
		// After the server has stopped, the same URL must throw a RuntimeException, also within 60
		// s.
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> assertThrows(RuntimeException.class,
				() -> SelnolinApplication.getApplicationService().downloadFile("http://localhost:" + port + "/backup.zip", new JLabel())));
	}
}
