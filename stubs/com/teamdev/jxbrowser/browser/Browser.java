/*
 * Part of a plain stand-in for JxBrowser (a commercial Chromium renderer that no registry serves).
 * Pages are fetched with the JDK HTTP client; no script is run (scripts are written to the log);
 * there is no licence or sign-in handling. Only the members the program calls.
 */
package com.teamdev.jxbrowser.browser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.download.DownloadTarget;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;

/**
 * One page at a time: a URL is fetched with the JDK HTTP client. An HTML response becomes the
 * frame's document as it is; any other text is shown the way a browser shows plain text, escaped
 * inside a pre element. A response that is an attachment, or not text, goes to the download
 * callback when one is set.
 */
public final class Browser {

	private static final String TEXT_START = "<html><head></head><body><pre style=\"word-wrap: break-word; white-space: pre-wrap;\">";
	private static final String TEXT_END = "</pre></body></html>";

	private final HttpClient client;
	private final Engine engine;
	private final Navigation navigation = new Navigation(this);
	private final Frame frame = new Frame();
	private final Map<Class<?>, Object> callbacks = new HashMap<Class<?>, Object>();
	private volatile boolean closed;

	/**
	 * This stub is built directly from an HTTP client and an engine. In JxBrowser, a Browser comes
	 * from the engine's newBrowser method instead.
	 */
	public Browser(HttpClient client, Engine engine) {
		this.client = client;
		this.engine = engine;
	}

	public Engine engine() {
		return engine;
	}

	public Navigation navigation() {
		return navigation;
	}

	public Optional<Frame> mainFrame() {
		return closed ? Optional.empty() : Optional.of(frame);
	}

	public String url() {
		return frame.url();
	}

	public synchronized <C> void set(Class<C> type, C callback) {
		callbacks.put(type, callback);
	}

	/**
	 * Closing only sets the flag, so mainFrame gives empty afterwards. Nothing is released and no
	 * event is fired. In JxBrowser, closing a Browser also frees the resources it holds in
	 * Chromium.
	 */
	public void close() {
		closed = true;
	}

	public boolean isClosed() {
		return closed;
	}

	/** Fetches the URL into the main frame (or a download); throws when it can't be fetched. */
	public void load(String url) {
		HttpResponse<InputStream> response;
		try {
			HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(60)).GET().build();
			response = client.send(request, HttpResponse.BodyHandlers.ofInputStream());
		} catch (IOException | IllegalArgumentException e) {
			throw new IllegalStateException("failed to load " + url + ": " + e, e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException("loading " + url + " was interrupted", e);
		}
		String type = response.headers().firstValue("Content-Type").orElse("").toLowerCase();
		String disposition = response.headers().firstValue("Content-Disposition").orElse("");
		StartDownloadCallback downloads;
		synchronized (this) {
			downloads = (StartDownloadCallback) callbacks.get(StartDownloadCallback.class);
		}
		boolean text = type.isEmpty() || type.startsWith("text/") || type.contains("json") || type.contains("xml")
				|| type.contains("javascript");
		if (downloads != null && (disposition.toLowerCase().startsWith("attachment") || !text)) {
			Download download = new Download(new DownloadTarget(fileName(url, disposition)));
			long length = response.headers().firstValueAsLong("Content-Length").orElse(-1);
			boolean[] taken = new boolean[1];
			downloads.on(() -> download, path -> {
				taken[0] = true;
				download.save(response.body(), length, path);
			});
			if (!taken[0]) {
				try {
					response.body().close();
				} catch (IOException e) {
					// nothing was wanted from it
				}
			}
			return;
		}
		String body;
		try (InputStream in = response.body()) {
			body = new String(in.readAllBytes(), charset(type));
		} catch (IOException e) {
			throw new IllegalStateException("failed to read " + url + ": " + e, e);
		}
		if (type.contains("html")) {
			frame.load(url, body);
		} else {
			frame.load(url, TEXT_START + escape(body) + TEXT_END);
		}
		navigation.fire(new FrameLoadFinished(frame, url));
	}

	private static Charset charset(String type) {
		Matcher m = Pattern.compile("charset=\"?([^;\"]+)").matcher(type);
		try {
			return m.find() ? Charset.forName(m.group(1).trim()) : StandardCharsets.UTF_8;
		} catch (RuntimeException e) {
			return StandardCharsets.UTF_8;
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String fileName(String url, String disposition) {
		Matcher m = Pattern.compile("filename=\"?([^;\"]+)").matcher(disposition);
		if (m.find()) {
			return m.group(1).trim();
		}
		String path = URI.create(url).getPath();
		String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
		return name.isEmpty() ? "download" : name;
	}
}
