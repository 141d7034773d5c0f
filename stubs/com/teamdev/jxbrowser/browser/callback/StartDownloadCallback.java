/*
 * Part of a plain stand-in for JxBrowser (a commercial Chromium renderer that no registry serves).
 * Pages are fetched with the JDK HTTP client; no script is run (scripts are written to the log);
 * there is no licence or sign-in handling. Only the members the program calls.
 */
package com.teamdev.jxbrowser.browser.callback;

import java.nio.file.Path;

import com.teamdev.jxbrowser.download.Download;

/** Asked when a response is to be saved rather than shown; tell.download(path) saves it there. */
public interface StartDownloadCallback {

	void on(Params params, Action tell);

	interface Params {
		Download download();
	}

	interface Action {
		void download(Path target);
	}
}
