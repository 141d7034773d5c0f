/*
 * Groups profiling views under a session type and game format pair. Two configs are equal when
 * both numbers match, whatever their view lists contain.
 */
package com.selnolin.gui.statistic;

import java.util.ArrayList;
import java.util.List;

public class ProfilingConfig {

	private int sessionType;
	
	private int gameFormat;

	/**
	 * Final, and returned directly by its getter, so callers change this same list in place.
	 */
	private final List<ProfilingView> profilingViews = new ArrayList<ProfilingView>();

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
	
	/**
	 * Equality and hashCode both ignore the view list. Example: session type 2 with format 3
	 * hashes to 31*2+3 = 65.
	 */
	@Override
	public boolean equals(Object o) {
		if(o==null || !(o instanceof ProfilingConfig)) {
			return false;
		}
		ProfilingConfig config=(ProfilingConfig)o;
		if (config.getSessionType()==getSessionType() && config.getGameFormat()==getGameFormat()) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return 31 * getSessionType() + getGameFormat();
	}
	
	public List<ProfilingView> getProfilingViews() {
		return profilingViews;
	}
}
