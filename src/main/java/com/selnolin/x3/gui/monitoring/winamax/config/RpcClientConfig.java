/*
 * Connection settings for the local tracker API. Only the port varies between instances; host, key
 * and namespace are fixed at their defaults, and no setters exist.
 */
package com.selnolin.x3.gui.monitoring.winamax.config;

/**
 * Where and how to reach the tracker API of the Winamax client, which listens on this machine.
 */
public class RpcClientConfig {

	/**
	 * The loopback address, so only a client on this machine is reached.
	 */
	private String host = "127.0.0.1";
	private int port;
	private String connexionKey = "selnolin";
	private String namespace = "tracker";

	public RpcClientConfig(int port) {
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getConnexionKey() {
		return connexionKey;
	}

	public String getNamespace() {
		return namespace;
	}
}
