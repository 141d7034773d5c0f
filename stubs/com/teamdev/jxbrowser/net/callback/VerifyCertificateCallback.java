/*
 * Part of a plain stand-in for JxBrowser (a commercial Chromium renderer that no registry serves).
 * Pages are fetched with the JDK HTTP client; no script is run (scripts are written to the log);
 * there is no licence or sign-in handling. Only the members the program calls.
 */
package com.teamdev.jxbrowser.net.callback;

public interface VerifyCertificateCallback {

	Response on(Params params);

	/** The certificate being checked: its host. */
	interface Params {
		String host();
	}

	final class Response {
		private static final Response DEFAULT = new Response();

		private Response() {
		}

		/** Leaves the check to the engine. */
		public static Response defaultAction() {
			return DEFAULT;
		}
	}
}
