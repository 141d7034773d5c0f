/*
 * Part of a plain stand-in for JxBrowser (a commercial Chromium renderer that no registry serves).
 * Pages are fetched with the JDK HTTP client; no script is run (scripts are written to the log);
 * there is no licence or sign-in handling. Only the members the program calls.
 */
package com.teamdev.jxbrowser.navigation.event;

import com.teamdev.jxbrowser.frame.Frame;

/** Fired when a frame has loaded its document. */
public final class FrameLoadFinished {

	private final Frame frame;
	private final String url;

	public FrameLoadFinished(Frame frame, String url) {
		this.frame = frame;
		this.url = url;
	}

	public Frame frame() {
		return frame;
	}

	public String url() {
		return url;
	}
}
