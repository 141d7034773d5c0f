/*
 * Sorts statistics by the natural order of their StatisticType and breaks ties by ascending id, so
 * one type's statistics stay together.
 */
package com.selnolin.x3.server.statistic;

import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.util.Comparator;

/**
 * Orders statistics by street group (their StatisticType, preflop first), then by id.
 */
public class StatisticComparator implements Comparator<StatisticVariables.Statistic> {

	@Override
	public int compare(StatisticVariables.Statistic s1, StatisticVariables.Statistic s2) {
		int byType = s1.getStatisticType().compareTo(s2.getStatisticType());
		// Integer.compare avoids subtraction overflow.
		return byType != 0 ? byType : Integer.compare(s1.getId(), s2.getId());
	}
}
