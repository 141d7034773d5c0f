/*
 * Checked exception whose message MultipartUtility builds from the status and URL.
 */
package com.selnolin.x3.server.cloud.common;

/**
 * The backup server answered with a status other than 2xx.
 */
public class ServerErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServerErrorException(String message) {
		super(message);
	}
}
