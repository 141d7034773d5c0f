/*
 * A single query that reports whether an operation has been cancelled.
 */
package com.selnolin.x3.application.common;

public interface Cancelable {
	public boolean isCancelled();
}
