package com.selnolin.x3.gui.monitoring.winamax.rpc.exception;

/**
 * Thrown type for a JSON-RPC request that timed out; callers catching JsonRpcException also catch
 * it.
 */
public class JsonRpcRequestTimeoutException extends JsonRpcException {

	public JsonRpcRequestTimeoutException(String error) {
		super(error);
	}
}
