/*
 * Part of a plain stand-in for JxBrowser (a commercial Chromium renderer that no registry serves).
 * Pages are fetched with the JDK HTTP client; no script is run (scripts are written to the log);
 * there is no licence or sign-in handling. Only the members the program calls.
 */
package com.teamdev.jxbrowser.download.event;

import java.util.Optional;

/** Fired as a download's bytes arrive; the progress is known when the size is. */
public final class DownloadUpdated {

	private final Progress progress;

	public DownloadUpdated(Progress progress) {
		this.progress = progress;
	}

	public Optional<Progress> progress() {
		return Optional.ofNullable(progress);
	}

	/** Percent done, 0 to 100. */
	public static final class Progress {
		private final int value;

		public Progress(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}
	}
}
