/*
 * Carries one display row of a replayed data bloc. The name constructor makes a bloc heading, and
 * the configuration constructor makes a statistic row whose flag, name, value and colour are set
 * afterwards. The configuration is left out of JSON, so a serialised row holds only those four
 * properties.
 */
package com.selnolin.gui.replayer.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.utils.common.X3Color;

/**
 * One row of a replayed data bloc: a bloc's name, or a statistic with the name, value and colour
 * its label shows.
 */
public class ReplayStatisticConfiguration {

	@JsonIgnore
	private StatisticConfiguration config;
	/**
	 * Stays false until setStat(true) is called, even on a row built from a configuration.
	 */
	private boolean stat = false;
	private String name = "";
	private String value = "";
	private X3Color color;

	/**
	 * The row of a bloc's name.
	 */
	public ReplayStatisticConfiguration(String name) {
		super();
		this.name = name;
	}

	/**
	 * The row of a statistic, filled by ReplayDataBloc.compile().
	 */
	public ReplayStatisticConfiguration(StatisticConfiguration config) {
		super();
		this.config = config;
	}

	@JsonIgnore
	public StatisticConfiguration getConfig() {
		return config;
	}

	public boolean isStat() {
		return stat;
	}

	public void setStat(boolean stat) {
		this.stat = stat;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public X3Color getColor() {
		return color;
	}

	public void setColor(X3Color color) {
		this.color = color;
	}
}
