/*
 * Single Jackson target for every message that comes in from the Winamax client, whether it is a
 * reply or a call. Readers tell the two apart by whether method is set, and match replies to
 * requests by id. Fields the type does not declare are dropped because of ignoreUnknown.
 */
package com.selnolin.x3.gui.monitoring.winamax;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selnolin.x3.gui.monitoring.winamax.rpc.message.JsonRpcResponseError;

import java.util.Map;

/**
 * Any message read from the Winamax client: a reply to one of our requests (no method, the id of
 * the request, maybe an error) or a call of the client such as UpdateDatas or Ping. The id stays 0
 * when the message has none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WinamaxChangeEvent {

	private String jsonrpc;
	private String method;
	/**
	 * A primitive int, so a message with no id and a message with id 0 look the same.
	 */
	private int id;
	private long ts;
	private String ns;
	private WinamaxParams params;
	/**
	 * The reply's result object as loosely typed JSON values; it is null for calls and for error
	 * replies.
	 */
	private Map<String, Object> result;
	private JsonRpcResponseError error;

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

	public int getId() {
		return id;
	}

	public void setId(int id) {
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

	public WinamaxParams getParams() {
		return params;
	}

	public void setParams(WinamaxParams params) {
		this.params = params;
	}

	public Map<String, Object> getResult() {
		return result;
	}

	public void setResult(Map<String, Object> result) {
		this.result = result;
	}

	public JsonRpcResponseError getError() {
		return error;
	}

	public void setError(JsonRpcResponseError error) {
		this.error = error;
	}
}
