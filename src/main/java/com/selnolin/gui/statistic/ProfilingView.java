/*
 * Holds five integers that tie a statistic id to a filter type and view type, scoped by the
 * session type and game format that ProfilingConfig also uses.
 */
package com.selnolin.gui.statistic;

/**
 * Represents the chosen view for the displayed statistical item
 * 
 */
public class ProfilingView {

	/**
	 * No equals or hashCode is defined, so list lookups such as contains compare by object
	 * identity.
	 */
	private int statId;
	private int filterType;
	private int viewType;
	private int sessionType;

	private int gameFormat;

	public int getStatId() {
		return statId;
	}

	public void setStatId(int statId) {
		this.statId = statId;
	}

	public int getFilterType() {
		return filterType;
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public int getSessionType() {
		return sessionType;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	public int getGameFormat() {
		return gameFormat;
	}

	public void setGameFormat(int gameFormat) {
		this.gameFormat = gameFormat;
	}
}
