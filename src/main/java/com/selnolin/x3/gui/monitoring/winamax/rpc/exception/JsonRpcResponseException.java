package com.selnolin.x3.gui.monitoring.winamax.rpc.exception;

import com.selnolin.x3.gui.monitoring.winamax.rpc.message.JsonRpcResponseError;

public class JsonRpcResponseException extends JsonRpcException {

	private JsonRpcResponseError responseError;

	/**
	 * The error must not be null, because its message is read here to build the exception message.
	 */
	public JsonRpcResponseException(JsonRpcResponseError error) {
		super(error.getMessage());
		this.responseError = error;
	}

	public JsonRpcResponseError getResponseError() {
		return this.responseError;
	}

	/**
	 * Replacing the error later leaves the exception message unchanged.
	 */
	public void setResponseError(JsonRpcResponseError responseError) {
		this.responseError = responseError;
	}
}
