/*
 * Jackson-mapped JSON-RPC 2.0 call, used in both directions. Unknown fields are dropped, and ts
 * and ns travel alongside the standard members.
 */
package com.selnolin.x3.gui.monitoring.winamax.rpc.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * A JSON-RPC 2.0 call, ours to the client or the client's Ping to us.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonRpcRequest {

	private String jsonrpc;
	private String method;
	/**
	 * Parameters are read as strings only, so every value arrives as text.
	 */
	private Map<String, String> params;
	/**
	 * Boxed so it can be null, which JSON-RPC uses for notifications that expect no reply.
	 */
	private Integer id;
	/**
	 * Primitive, so a message without ts reads as 0.
	 */
	private long ts;
	private String ns;

	public String getJsonrpc() {
		return jsonrpc;
	}

	public void setJsonrpc(String jsonrpc) {
		this.jsonrpc = jsonrpc;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public String getNs() {
		return ns;
	}

	public void setNs(String ns) {
		this.ns = ns;
	}
}
