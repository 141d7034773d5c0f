/*
 * Part of a plain stand-in for JxBrowser (a commercial Chromium renderer that no registry serves).
 * Pages are fetched with the JDK HTTP client; no script is run (scripts are written to the log);
 * there is no licence or sign-in handling. Only the members the program calls.
 */
package com.teamdev.jxbrowser.js;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a Java class or member that page scripts may call. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR })
public @interface JsAccessible {
}
