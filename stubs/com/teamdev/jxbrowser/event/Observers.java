/*
 * Part of a plain stand-in for JxBrowser (a commercial Chromium renderer that no registry serves).
 * Pages are fetched with the JDK HTTP client; no script is run (scripts are written to the log);
 * there is no licence or sign-in handling. Only the members the program calls.
 */
package com.teamdev.jxbrowser.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The observers registered on one source, each with the event type it wants. */
public final class Observers {

	private final List<Object[]> entries = new CopyOnWriteArrayList<Object[]>();

	public <E> void add(Class<E> type, Observer<E> observer) {
		entries.add(new Object[] { type, observer });
	}

	@SuppressWarnings("unchecked")
	public void fire(Object event) {
		for (Object[] e : entries) {
			if (((Class<?>) e[0]).isInstance(event)) {
				((Observer<Object>) e[1]).on(event);
			}
		}
	}
}
