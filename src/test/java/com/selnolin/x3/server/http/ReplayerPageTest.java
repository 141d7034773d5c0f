/*
 * Checks that the program's local HTTP server answers on its port with the replayer page, and that
 * the page defines the functions the replayer calls. It also checks that a path climbing out of
 * the served folder with ".." is refused with 404.
 */
package com.selnolin.x3.server.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.TestDatabase;
import com.selnolin.x3.application.SelnolinApplication;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The program's local web server serves the replayer page at the address WebReplayer loads.
 */
class ReplayerPageTest {

	@BeforeAll
	static void installFolder() throws Exception {
		// Only the install folder is set up, since the served page comes from there.
		TestDatabase.installFolder();
	}

	@Test
	void replayerPageIsServedOnTheLocalPort() throws Exception {
		HttpURLConnection connection = null;
		// The server may still be starting, so a refused connection is retried every 100 ms, fifty
		// times, up to about five seconds.
		for (int i = 0; i < 50; i++) {
			try {
				connection = (HttpURLConnection) new URL("http://localhost:" + SelnolinApplication.getServerPort() + "/opencards/fr/s/?t=0.5").openConnection();
				connection.getResponseCode();
				break;
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
		assertEquals(200, connection.getResponseCode());
		assertTrue(connection.getContentType().startsWith("text/html"));
		String page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Each name is passed as the assert message, so a failure shows which function the page
		// lacks.
		for (String function : new String[] { "setLng", "playHand", "stop", "showHandSummary", "setAnonymous", "setShowAllCards", "setFullscreen" })
			assertTrue(page.contains("function " + function + "("), function);

		// The server must not resolve ".." out of its folder: a file lying outside it is not
		// served.
		HttpURLConnection outside = (HttpURLConnection) new URL("http://localhost:" + SelnolinApplication.getServerPort() + "/opencards/../pom.xml").openConnection();
		assertEquals(404, outside.getResponseCode());
	}
}
