/*
 * Part of a plain stand-in for JxBrowser (a commercial Chromium renderer that no registry serves).
 * Pages are fetched with the JDK HTTP client; no script is run (scripts are written to the log);
 * there is no licence or sign-in handling. Only the members the program calls.
 */
package com.teamdev.jxbrowser.download;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import com.teamdev.jxbrowser.download.event.DownloadCanceled;
import com.teamdev.jxbrowser.download.event.DownloadFinished;
import com.teamdev.jxbrowser.download.event.DownloadUpdated;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Observers;
import com.teamdev.jxbrowser.js.JsFunction;

/** A response that is saved to a file instead of being shown. */
public final class Download {

	private final DownloadTarget target;
	private final Observers observers = new Observers();

	public Download(DownloadTarget target) {
		this.target = target;
	}

	public DownloadTarget target() {
		return target;
	}

	public <E> void on(Class<E> type, Observer<E> observer) {
		observers.add(type, observer);
	}

	/** Copies the body to the file, firing DownloadUpdated as it goes, then DownloadFinished. */
	public void save(InputStream body, long length, Path file) {
		try (InputStream in = body; OutputStream out = Files.newOutputStream(file)) {
			byte[] buf = new byte[65536];
			long done = 0;
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				observers.fire(new DownloadUpdated(length > 0 ? new DownloadUpdated.Progress((int) (done * 100 / length)) : null));
			}
		} catch (IOException e) {
			JsFunction.log("download of " + target.suggestedFileName() + " failed: " + e);
			observers.fire(new DownloadCanceled());
			return;
		}
		observers.fire(new DownloadFinished());
	}
}
