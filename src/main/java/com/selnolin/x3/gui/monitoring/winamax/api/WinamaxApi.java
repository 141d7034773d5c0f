package com.selnolin.x3.gui.monitoring.winamax.api;

/**
 * Winamax Client API
 *
 * Provides methods to use available API calls to the Winamax Server.
 */
public interface WinamaxApi {

	/**
	 * Call the <code>Authenticate</code> service with the provided key in the configuration.
	 *
	 * @return Did the authentication succeed without a connexion or authentication error ?
	 */
	public boolean login();

	/**
	 * Call the <code>Disconnect</code> service on the winamax server, then close all communications.
	 */
	public void disconnect();
}
