/*
 * Holds the per-rank data behind one pie chart and turns each rank into a display color and value
 * text. Callers fill the tables through their getters or setRepartitions. setTypeValue then runs
 * initColors, which reads the currency text and derives color thresholds from values, so it must
 * follow the data load and come before getColor and getValueText. The filter type and filter text
 * choose how getColor maps a rank: fixed color tables or switches for some types, otherwise a
 * six-step scale around zero based on the rank's value.
 */
package com.selnolin.gui.statistic;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Color;
import java.util.Hashtable;

public class PieChartInfos implements StatisticVariables, FilterVariables, HudsVariables{

	private int filterType;
	private String filterText;
	private final String legend;
	/**
	 * Order of this array sets the order of categories, highlights and legend items built in
	 * PieChartPanel; the getter returns the array itself, not a copy.
	 */
	private final int[] ranks;

	/**
	 * Per-rank float shown by getValueText and, for filter types without a fixed table, placed on
	 * the threshold scale in getColor; a rank missing here gets COLOR_NOT_ENOUGH_HAND.
	 */
	Hashtable<Integer, Float> values = new Hashtable<Integer, Float>();
	Hashtable<Integer, Integer> possibles = new Hashtable<Integer, Integer>();
	Hashtable<Integer, Integer> times = new Hashtable<Integer, Integer>();
	Hashtable<Integer, Integer> intValues = new Hashtable<Integer, Integer>();
	/**
	 * Per-rank counts that PieChartPanel uses as slice sizes; a rank with no entry or a count of
	 * zero gets no slice and no legend item.
	 */
	Hashtable<Integer, Integer> repartitions = new Hashtable<Integer, Integer>();

	public PieChartInfos(final int filterType, final String filterText,
			final String legend, final int[] ranks) {
		this.filterType = filterType;
		this.filterText = filterText;
		this.legend = legend;
		this.ranks = ranks;
	}

	public int getFilterType() {
		return filterType;
	}

	public void setFilterType(final int filterType) {
		this.filterType = filterType;
	}

	public String getFilterText() {
		return filterText;
	}

	public void setFilterText(final String filterText) {
		this.filterText = filterText;
	}

	public String getLegend() {
		return legend;
	}

	public int[] getRanks() {
		return ranks;
	}

	public Hashtable<Integer, Float> getValues() {
		return values;
	}

	public Hashtable<Integer, Integer> getPossibles() {
		return possibles;
	}

	public Hashtable<Integer, Integer> getTimes() {
		return times;
	}

	public String getValueText(final int rank) {
		if ((filterType == 4)
				|| (filterType == 7)
				|| (filterType == 6)
				|| (filterType == 16)) {
			// Filter types 4, 7, 6 and 16 show the value with get0Float and a percent sign; all
			// others use getDecimalFloat followed by the currency text, which is only set once
			// initColors has run.
			return SelnolinUtils.get0Float(values.get(rank)) + "%";
		} 

		return SelnolinUtils.getDecimalFloat(values.get(rank)) + currency;
	}

	public Hashtable<Integer, Integer> getIntValues() {
		return intValues;
	}

	public Hashtable<Integer, Integer> getRepartitions() {
		return repartitions;
	}

	public void setRepartitions(Hashtable<Integer, Integer> repartitions) {
		this.repartitions = repartitions;
	}

	/**
	 * Maps the action type of a statistic to a color and logs each call; any type other than the
	 * three listed gets COLOR_SELECTION_SELNOLIN_3.
	 */
	public static Color getColorOfStat(final Statistic stat) {
		SelnolinUtils.info("pie ~~> getColorOfstat");
		switch (stat.getStatisticActionType()) {
		case AGRESSION:
			return COLOR_AGRESSION_SELNOLIN_2;
		case PASSIVITY:
			return COLOR_PASSIVITY_SELNOLIN_2;
			case RESISTANCE :
				return Color.gray;
		default:
			return COLOR_SELECTION_SELNOLIN_3;
		}
	}

	/**
	 * Table lookups here use rank - 1, so rank 1 reads index 0 and a rank must not exceed the
	 * table length.
	 */
	public Color getColor(final int rank) {
		if (filterType == 6) {
			return getColorOfStat(Statistic.get(rank));
		}
		if (filterType == 4) {
			if (getFilterText().equals("filter.startinghand.family.") || getFilterText().equals("filter.startinghand.plo.family."))
				return FAMILY_STARTHAND_COLORS[rank - 1];
			if (rank > 0){
				if (getFilterText().equals("filter.startinghand.plo."))
					return STARTHAND_PLO_COLORS[rank - 1];
				else
					return STARTHAND_COLORS[rank - 1];
			}
			else
				return COLOR_UNKWOWN_FOLD;
		}
		if (filterType == 7) {
			if (getFilterText().equals("filter.finalhand.family."))
				return FAMILY_FINALHAND_COLORS[rank - 1];
			if (getFilterText().equals("filter.finalhand.plo.")) {
				// A rank not listed in this switch, or above 7 in the family switch below, leaves
				// the type 7 branch without a return and falls through to the value scale at the
				// end.
				switch (rank) {
				case -1:
					return COLOR_UNKWOWN_FOLD;
				case 1:
					return COLOR_UNKWOWN_COLLECT;
				case 2:
					return COLOR_AA_KK;
				case 3:
					return COLOR_AK_QQ_JJ;
				case 4:
					return COLOR_AQ_AJ_AT_KQ;
				case 5:
					return COLOR_KJ_KT_QJ_QT_JT;
				case 6:
					return COLOR_A9_A2_S;
				case 7:
					return COLOR_K9_K2_S;
				case 8:
					return COLOR_97_87_86_76_75_65_54_S;
				case 9:
					return COLOR_TT_99_88_77;
				case 10:
					return COLOR_66_55_44_33_22;
				case 11:
					return COLOR_A9_A2_O;
				case 12:
					return COLOR_K9_K2_O;
				case 13:
					return COLOR_Q9_Q8_J9_J8_T9_T8_98_O;
				case 14:
					return COLOR_97_87_86_76_75_65_54_O;
				case 15:
					return COLOR_BADS.darker();
				case 16:
					return COLOR_BADS;
				}

			} else {
				if (rank > 0){
					if (getFilterText().equals("filter.finalhand.plo.family.")) {
						switch (rank) {
						case 1:
							return COLOR_AA_KK;
						case 2:
							return COLOR_AQ_AJ_AT_KQ;
						case 3:
							return COLOR_A9_A2_S;
						case 4:
							return COLOR_TT_99_88_77;
						case 5:
							return COLOR_A9_A2_O;
						case 6:
							return COLOR_BADS.darker();
						case 7:
							return COLOR_UNKWOWN;
	
						}
					} else
						return FINALHAND_COLORS[rank - 1];
				}
				else
					return COLOR_UNKWOWN_FOLD;
			}
		}
		else if (filterType == 16){
			return AMOUNTS_COLORS[rank-1];
		}
		// Thresholds from initColors satisfy min2 <= min1 <= 0 <= max1 <= max2. Example: with
		// values -9, 3 and 12, min1 = -3, min2 = -6, max1 = 4 and max2 = 8, so -7 gets
		// COLOR_AGRESSION_SELNOLIN_3 and 5 gets COLOR_PASSIVITY_SELNOLIN_2.
		if (values.containsKey(rank)) {
			final Float value = values.get(rank);
			if (value < min2) {
				return COLOR_AGRESSION_SELNOLIN_3;
			} else if (value < min1) {
				return COLOR_AGRESSION_SELNOLIN_2;
			} else if (value < 0) {
				return COLOR_AGRESSION_SELNOLIN_1;
			} else if (value < max1) {
				return COLOR_PASSIVITY_SELNOLIN_1;
			} else if (value < max2) {
				return COLOR_PASSIVITY_SELNOLIN_2;
			} else {
				// When every value is zero, max1 and max2 are zero too, so a value of 0 passes no
				// test above and lands here.
				return COLOR_PASSIVITY_SELNOLIN_3;
			}
		}
		return COLOR_NOT_ENOUGH_HAND;
	}

	private int typeValue;
	private String currency;

	public int getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(final int typeValue) {
		this.typeValue = typeValue;
		// Recomputes thresholds and currency from the current values, so the tables must already
		// be filled.
		initColors();
	}

	float min1 = 0, min2 = 0, min3 = 0;
	float max1 = 0, max2 = 0, max3 = 0;

	public void initColors() {
		currency = SelnolinApplication.getParametersService().getCurrencyText();
		switch (getTypeValue()) {
		default:
			min3 = 0;
			max3 = 0;
			// The switch has only a default branch, so every type value takes this path. Both
			// extremes start at 0, so min3 never exceeds 0 and max3 never drops below it; ranks
			// without a value are skipped.
			for (final int rank : getRanks()) {
				if (values.containsKey(rank)) {
					final float value = values.get(rank);
					if (min3 > value) {
						min3 = value;
					} else if (max3 < value) {
						max3 = value;
					}
				}
			}

			// split the negative and positive ranges into thirds for the color scale
			min1 = min3 / 3;
			max1 = max3 / 3;

			min2 = min1 * 2;
			max2 = max1 * 2;

		}

	}

}
