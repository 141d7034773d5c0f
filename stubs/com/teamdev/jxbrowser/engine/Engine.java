/*
 * Part of a plain stand-in for JxBrowser (a commercial Chromium renderer that no registry serves).
 * Pages are fetched with the JDK HTTP client; no script is run (scripts are written to the log);
 * there is no licence or sign-in handling. Only the members the program calls.
 */
package com.teamdev.jxbrowser.engine;

import java.net.http.HttpClient;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.net.Network;

/** Holds the HTTP client that the browsers of this engine load their pages with. */
public final class Engine {

	private final EngineOptions options;
	private final Network network = new Network();
	private final List<Browser> browsers = new ArrayList<Browser>();
	private final HttpClient httpClient = HttpClient.newBuilder()
			.followRedirects(HttpClient.Redirect.NORMAL)
			.connectTimeout(Duration.ofSeconds(20))
			.build();

	private Engine(EngineOptions options) {
		this.options = options;
	}

	public static Engine newInstance(EngineOptions options) {
		return new Engine(options);
	}

	public EngineOptions options() {
		return options;
	}

	public Network network() {
		return network;
	}

	public synchronized Browser newBrowser() {
		Browser browser = new Browser(httpClient, this);
		browsers.add(browser);
		return browser;
	}

	/** Closes the browsers of this engine. */
	public synchronized void close() {
		// Only the browsers are closed, and the engine keeps no closed state, so newBrowser still
		// works afterwards; in JxBrowser, closing the engine ends the engine itself and it can't
		// be used again.
		for (Browser browser : browsers) {
			browser.close();
		}
	}
}
