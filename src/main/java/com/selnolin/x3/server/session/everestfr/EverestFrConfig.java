/*
 * Mutable holder of a player count and a prize pool, both starting at zero and changed only
 * through the setters.
 */
package com.selnolin.x3.server.session.everestfr;

public class EverestFrConfig {

	private int nbPlayers = 0;
	private float prizePool = 0;
	
	
	public int getNbPlayers() {
		return nbPlayers;
	}
	public void setNbPlayers(int nbPlayers) {
		this.nbPlayers = nbPlayers;
	}
	public float getPrizePool() {
		return prizePool;
	}
	public void setPrizePool(float pricePool) {
		this.prizePool = pricePool;
	}
	
	
	
}
