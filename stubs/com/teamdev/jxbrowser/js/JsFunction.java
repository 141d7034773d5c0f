/*
 * Part of a plain stand-in for JxBrowser (a commercial Chromium renderer that no registry serves).
 * Pages are fetched with the JDK HTTP client; no script is run (scripts are written to the log);
 * there is no licence or sign-in handling. Only the members the program calls.
 */
package com.teamdev.jxbrowser.js;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/** A page function: invoking it writes the call to the program's log; it is not run. */
public class JsFunction {

	private final String name;

	public JsFunction(String name) {
		this.name = name;
	}

	public Object invoke(JsObject thisObject, Object... args) {
		log("script call not run: " + name + Arrays.deepToString(args));
		return null;
	}

	/** The program's log (its logger is set up by com.selnolin.x3.server.utils.SelnolinUtils). */
	public static void log(String message) {
		Logger.getLogger("com.selnolin.x3.server.utils.SelnolinUtils").log(Level.INFO, "[browser] " + message);
	}
}
