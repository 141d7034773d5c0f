/*
 * Represents one row of the statistics table. A row is either a plain statistic backed by a
 * StatisticConfiguration or a bloc heading backed only by a DataBlocConfiguration. Callers attach
 * a StatisticSummary through setStatisticsSummary, and getStatPercentage reads the row's counts
 * from it to build the two texts used in the situations column. getFilterType and getPreviewType
 * pick the detail views from the street of the statistic type, and equals compares blocs by name
 * and statistics by identity.
 */
package com.selnolin.gui.statistic.view;

import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticPercentage;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

public class StatisticView extends TableContent implements StatisticVariables {

	private StatisticConfiguration statisticConfiguration;

	private DataBlocConfiguration dataBlocConfiguration;
	

	/**
	 * True only for rows made by the one-argument constructor; the cell renderer switches to
	 * heading drawing on this flag.
	 */
	private boolean bloc = false;

	public StatisticView(DataBlocConfiguration dataBlocConfiguration, StatisticConfiguration statisticConfiguration) {
		setStatisticConfiguration(statisticConfiguration);
		setDataBlocConfiguration(dataBlocConfiguration);
	}
	
	/**
	 * Leaves statisticConfiguration null, so getStatistic, getId and both type methods throw
	 * NullPointerException on a bloc row.
	 */
	public StatisticView(DataBlocConfiguration dataBlocConfiguration) {
		this.bloc = true;
		setDataBlocConfiguration(dataBlocConfiguration);
	}

	
	// Contient les infos sp√©ciales pour le chart et les tooltips.
	private StatisticSummary statisticsSummary = null;
	
	/**
	 * Maps both variants of a street to that street's hand view; any type outside the four streets
	 * falls through to the final-hand view, the same as the river.
	 */
	public StatisticVariables.StatisticDetailType getFilterType() {

		StatisticType type = getStatistic().getStatisticType();

		if (type == StatisticType.PREFLOP_1 || type == StatisticType.PREFLOP_2)
			return StatisticDetailType.STATS_BY_HAND;
		else if (type == StatisticType.FLOP_1 || type == StatisticType.FLOP_2)
			return StatisticDetailType.STATS_BY_FLOP_HAND;
		else if (type == StatisticType.TURN_1 || type == StatisticType.TURN_2)
			return StatisticDetailType.STATS_BY_TURN_HAND;
		else if (type == StatisticType.RIVER_1 || type == StatisticType.RIVER_2)
			// on ne sait pas ici si ce sont les chances ou les vraie percentages
			return StatisticDetailType.STATS_BY_FINAL_HAND;
		else
			return StatisticDetailType.STATS_BY_FINAL_HAND;
	}
	
	
	/**
	 * Only preflop statistics preview by zone; every other type previews by context.
	 */
	public StatisticVariables.StatisticDetailType getPreviewType() {

		StatisticType type = getStatistic().getStatisticType();

		if (type == StatisticType.PREFLOP_1 || type == StatisticType.PREFLOP_2)
			return StatisticDetailType.STATS_BY_ZONE;
		else
			return StatisticDetailType.STATS_BY_CONTEXT;
	}
	
	public StatisticVariables.Statistic getStatistic() {
		return getStatisticConfiguration().getStatistic();
	}

	public int getId() {
		return getStatistic().getId();
	}

	public StatisticConfiguration getStatisticConfiguration() {
		return statisticConfiguration;
	}

	public void setStatisticConfiguration(StatisticConfiguration statisticConfiguration) {
		this.statisticConfiguration = statisticConfiguration;
	}

	public DataBlocConfiguration getDataBlocConfiguration() {
		return dataBlocConfiguration;
	}

	public void setDataBlocConfiguration(DataBlocConfiguration dataBlocConfiguration) {
		this.dataBlocConfiguration = dataBlocConfiguration;
	}

	
	@Override
	public boolean equals(Object obj) {
		
		if (obj == null)
			return false;
		
		if (obj instanceof StatisticView == false)
			return false;
		
		StatisticView stat = (StatisticView) obj;
		
		// A bloc matches only another bloc with the same name, so a statistic row never equals a
		// bloc row.
		if (stat.isBloc()) {
			return isBloc() && this.getBlocName().equals(stat.getBlocName()); 
		}
		
		// If this row is a bloc, its null configuration throws here and the catch turns that into
		// false; statistics are compared by reference.
		try {
			return stat.getStatistic() == this.getStatistic();
		} catch (Exception e) {
			return false;
		}
	}

	public StatisticSummary getStatisticsSummary() {
		return statisticsSummary;
	}
	
	/**
	 * Requires setStatisticsSummary to have been called first; with a null summary this throws
	 * NullPointerException.
	 */
	public StatisticPercentage getStatPercentage() {
		return statisticsSummary.getPercentage(this.statisticConfiguration);
	}
	
	/**
	 * Shows "-" when the context had no possible occurrence, otherwise taken over possible with
	 * both numbers shortened by the shared utility.
	 */
	public String getNbPossibleTimeOfContext() {
		
		if (getStatPercentage().getNbPossibleTimes() == 0)
			return "-";
		else {
			return SelnolinUtils.getNumberWithShortcuts(getStatPercentage().getNbTimes()) + " / " +  SelnolinUtils.getNumberWithShortcuts(getStatPercentage().getNbPossibleTimes());
		}
	}
	
	/**
	 * Same rule as the cell text but with the exact counts, e.g. 12 taken out of 40 possible gives
	 * "12 / 40", and 0 possible gives "-".
	 */
	public String getNbPossibleTimeOfContextToolTip() {
		
		if (getStatPercentage().getNbPossibleTimes() == 0)
			return "-";
		else {
			return getStatPercentage().getNbTimes() + " / " +  getStatPercentage().getNbPossibleTimes();
		}
	}

	
	public void setStatisticsSummary(StatisticSummary statisticsSummary) {
		this.statisticsSummary = statisticsSummary;
	}

	public boolean isBloc() {
		return bloc;
	}

	public void setBloc(boolean bloc) {
		this.bloc = bloc;
	}
	
	public String getBlocName() {
		return getDataBlocConfiguration().getName();
	}
	
}
