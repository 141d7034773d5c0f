/*
 * Serves a small text page from the JDK's HttpServer on a loopback port the system picks and
 * checks that downloadDocument returns the body unchanged. A second test checks that a port with
 * no listener ends in a RuntimeException. The install folder is prepared once before both tests.
 */
package com.selnolin.x3.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.selnolin.TestDatabase;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * ApplicationService.downloadDocument reads a page's text through the program's headless browser,
 * as it does for servers.txt, state.txt and the login answers.
 */
class MacOSBrowserInstanceTest {

	@BeforeAll
	static void installFolder() throws Exception {
		TestDatabase.installFolder();
	}

	@Test
	void downloadDocumentReturnsThePlainTextOfALocalPage() throws Exception {
		// The body holds '<', '>' and '&' so any HTML escaping or markup wrapped around the text
		// would break the equality.
		String text = "main=http://localhost/check\nuser_backup=<none> & more";
		// Port 0 lets the system choose a free port; the URL below reads it back from the server.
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
			// Stopped with no delay in finally so the port is released even when the assertion
			// fails.
			server.stop(0);
		}
	}

	@Test
	void downloadDocumentHandsBackTheFailureWhenNothingAnswers() throws Exception {
		int port;
		// Opening and closing a socket on port 0 gives a port that was free a moment ago and now
		// has nothing listening.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		assertThrows(RuntimeException.class,
				() -> SelnolinApplication.getApplicationService().downloadDocument("http://localhost:" + port + "/state.txt"));
	}
}
