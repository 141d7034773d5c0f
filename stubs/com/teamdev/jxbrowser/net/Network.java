/*
 * Part of a plain stand-in for JxBrowser (a commercial Chromium renderer that no registry serves).
 * Pages are fetched with the JDK HTTP client; no script is run (scripts are written to the log);
 * there is no licence or sign-in handling. Only the members the program calls.
 */
package com.teamdev.jxbrowser.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the network callbacks. The JDK HTTP client makes its own certificate checks, which is what
 * the program's callback (the default action) asks for.
 */
public final class Network {

	private final Map<Class<?>, Object> callbacks = new HashMap<Class<?>, Object>();

	public <C> void set(Class<C> type, C callback) {
		// The callback is only stored and never called here; JxBrowser calls it for each
		// certificate check.
		callbacks.put(type, callback);
	}
}
