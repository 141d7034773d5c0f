/*
 * Jackson-mapped error of a reply; code is 0 when it is missing.
 */
package com.selnolin.x3.gui.monitoring.winamax.rpc.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The error member of a JSON-RPC 2.0 reply.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonRpcResponseError {

	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
