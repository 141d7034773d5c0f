/*
 * Part of a plain stand-in for JxBrowser (a commercial Chromium renderer that no registry serves).
 * Pages are fetched with the JDK HTTP client; no script is run (scripts are written to the log);
 * there is no licence or sign-in handling. Only the members the program calls.
 */
package com.teamdev.jxbrowser.navigation;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Observers;
import com.teamdev.jxbrowser.js.JsFunction;

public final class Navigation {

	private final Browser browser;
	private final Observers observers = new Observers();

	public Navigation(Browser browser) {
		this.browser = browser;
	}

	/** Loads in the background; a failure is written to the log. */
	public void loadUrl(String url) {
		Thread t = new Thread(() -> {
			try {
				browser.load(url);
			} catch (RuntimeException e) {
				JsFunction.log(e.getMessage());
			}
		}, "browser-load");
		t.setDaemon(true);
		t.start();
	}

	/** Loads and returns when the page is there; a failure is thrown to the caller. */
	public void loadUrlAndWait(String url) {
		browser.load(url);
	}

	public <E> void on(Class<E> type, Observer<E> observer) {
		observers.add(type, observer);
	}

	public void fire(Object event) {
		observers.fire(event);
	}
}
