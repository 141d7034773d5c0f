/*
 * Part of a plain stand-in for JxBrowser (a commercial Chromium renderer that no registry serves).
 * Pages are fetched with the JDK HTTP client; no script is run (scripts are written to the log);
 * there is no licence or sign-in handling. Only the members the program calls.
 */
package com.teamdev.jxbrowser.js;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/** A page object: here only a holder of the properties the program puts on it. */
public class JsObject {

	private final Map<String, Object> properties = new ConcurrentHashMap<String, Object>();

	public void putProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Optional<Object> property(String name) {
		return Optional.ofNullable(properties.get(name));
	}
}
