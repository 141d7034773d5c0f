/*
 * Part of a plain stand-in for JxBrowser (a commercial Chromium renderer that no registry serves).
 * Pages are fetched with the JDK HTTP client; no script is run (scripts are written to the log);
 * there is no licence or sign-in handling. Only the members the program calls.
 */
package com.teamdev.jxbrowser.frame;

import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

/** A frame: its URL, its document, and its window object. */
public final class Frame {

	private volatile String url = "about:blank";
	private volatile String html = "<html><head></head><body></body></html>";
	private volatile JsObject window = new JsObject();

	/** Shows a new document; the window object starts again empty, as on any navigation. */
	public void load(String url, String html) {
		this.url = url;
		this.html = html;
		this.window = new JsObject();
	}

	public String url() {
		return url;
	}

	public String html() {
		return html;
	}

	/**
	 * Scripts are not run: the script is written to the log. "window" gives the window object and
	 * "window.name" the property put there under that name, else a function that logs its calls.
	 */
	@SuppressWarnings("unchecked")
	public <T> T executeJavaScript(String script) {
		String s = script.trim();
		if (s.equals("window")) {
			return (T) window;
		}
		if (s.matches("window\\.[A-Za-z_$][A-Za-z0-9_$]*")) {
			String name = s.substring(7);
			return (T) window.property(name).orElseGet(() -> new JsFunction(name));
		}
		JsFunction.log("script not run in " + url + ": " + script);
		return null;
	}
}
