/*
 * Part of a plain stand-in for JxBrowser (a commercial Chromium renderer that no registry serves).
 * Pages are fetched with the JDK HTTP client; no script is run (scripts are written to the log);
 * there is no licence or sign-in handling. Only the members the program calls.
 */
package com.teamdev.jxbrowser.engine;

public final class EngineOptions {

	private final RenderingMode renderingMode;
	private final int remoteDebuggingPort;

	private EngineOptions(Builder b) {
		renderingMode = b.renderingMode;
		remoteDebuggingPort = b.remoteDebuggingPort;
	}

	public static Builder newBuilder(RenderingMode mode) {
		return new Builder(mode);
	}

	public RenderingMode renderingMode() {
		return renderingMode;
	}

	/** Kept only: this stand-in has no debugging server. */
	public int remoteDebuggingPort() {
		return remoteDebuggingPort;
	}

	public static final class Builder {
		private final RenderingMode renderingMode;
		private int remoteDebuggingPort;

		private Builder(RenderingMode mode) {
			renderingMode = mode;
		}

		public Builder remoteDebuggingPort(int port) {
			remoteDebuggingPort = port;
			return this;
		}

		public EngineOptions build() {
			return new EngineOptions(this);
		}
	}
}
