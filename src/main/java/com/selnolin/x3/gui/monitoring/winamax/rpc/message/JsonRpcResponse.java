/*
 * Reply object sent back for a client call, such as the answer to a Ping.
 */
package com.selnolin.x3.gui.monitoring.winamax.rpc.message;

import java.util.Map;

/**
 * Our JSON-RPC 2.0 reply to a call of the client.
 */
public class JsonRpcResponse {

	private String jsonrpc;
	/**
	 * Should carry the id of the call being answered so the client can match the reply.
	 */
	private Integer id;
	private Map<String, Object> result;

	public String getJsonrpc() {
		return jsonrpc;
	}

	public void setJsonrpc(String jsonrpc) {
		this.jsonrpc = jsonrpc;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Map<String, Object> getResult() {
		return result;
	}

	public void setResult(Map<String, Object> result) {
		this.result = result;
	}
}
