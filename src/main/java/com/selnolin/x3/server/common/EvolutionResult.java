/*
 * Holds one evolution result for the chosen grouping: keys, Float value arrays, counts, ids and
 * hero ids, plus the current stats. The five lists start empty, and getters return the live lists,
 * so callers can fill them in place. Setters replace the list references outright.
 */
package com.selnolin.x3.server.common;

import java.util.ArrayList;
import java.util.List;

public class EvolutionResult implements ResultsVariables {

	private int selectedGroupBy;

	/**
	 * Stays null until setCurrentResultsStats is called, unlike the other lists.
	 */
	private List<ResultsStat> currentResultsStats;

	/**
	 * Each entry is a whole Float array rather than a single value.
	 */
	private List<Float[]> values = new ArrayList<Float[]>();

	private List<String> keys = new ArrayList<String>();

	private List<Integer> nbList = new ArrayList<Integer>();

	private List<Integer> ids = new ArrayList<Integer>();

	private List<Integer> heroIds = new ArrayList<Integer>();

	public EvolutionResult(int selectedGroupBy) {
		this.setSelectedGroupBy(selectedGroupBy);
	}

	public int getSelectedGroupBy() {
		return selectedGroupBy;
	}

	public void setSelectedGroupBy(int selectedGroupBy) {
		this.selectedGroupBy = selectedGroupBy;
	}

	public List<ResultsStat> getCurrentResultsStats() {
		return currentResultsStats;
	}

	public void setCurrentResultsStats(List<ResultsStat> currentResultsStats) {
		this.currentResultsStats = currentResultsStats;
	}

	public List<Float[]> getValues() {
		return values;
	}

	public void setValues(List<Float[]> values) {
		this.values = values;
	}

	public List<String> getKeys() {
		return keys;
	}

	public void setKeys(List<String> keys) {
		this.keys = keys;
	}

	public List<Integer> getNbList() {
		return nbList;
	}

	public void setNbList(List<Integer> nbList) {
		this.nbList = nbList;
	}

	public List<Integer> getIds() {
		return ids;
	}

	public void setIds(List<Integer> ids) {
		this.ids = ids;
	}

	public List<Integer> getHeroIds() {
		return heroIds;
	}

	public void setHeroIds(List<Integer> heroesIds) {
		this.heroIds = heroesIds;
	}

}
