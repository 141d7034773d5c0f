package com.selnolin.x3.gui.monitoring.winamax.rpc.exception;

/**
 * Base checked exception for JSON-RPC failures; the text is the exception message.
 */
public class JsonRpcException extends Exception {

	public JsonRpcException(String error) {
		super(error);
	}
}
