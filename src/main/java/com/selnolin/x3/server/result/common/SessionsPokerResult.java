/*
 * Accumulates poker results for one group, keyed by a numeric index and a label, and derives
 * per-session, per-hour and percentage figures from the totals. The totals are session, hand and
 * minute counts plus gain, EV, rake, buy-in and in-the-money amounts. Callers build an instance
 * with an index and filter data, then feed it through the add* methods, which sum, or the set*
 * methods, which overwrite, before reading the derived getters. The *Details methods put those
 * figures into localized tooltip templates by replacing bracketed placeholders. Two results are
 * equal when their indexes match as floats.
 */
package com.selnolin.x3.server.result.common;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

public class SessionsPokerResult extends TableContent implements GlobalVariables {

	/**
	 * Package-private; getGlobalFilterText uses it as the suffix of the localized filter message
	 * key.
	 */
	int								filterType;
	private int						filterValue;

	private int						nbSessions, nbHands, nbMinutes;

	/**
	 * Running totals that the add* methods sum into, so a new instance starts every total at 0.
	 * addBuyIn ignores amounts that are not positive, so the add* path can only grow totalBuyins.
	 */
	private float					netGain, netEvGain, netVsHero, rake, evChips, hero, heroEv, totalBuyins;
	/**
	 * Both constructors widen their int or float index to a double. getIndexFloat and getIndexInt
	 * narrow it back, so an index of 3.7 reads as 3 through getIndexInt.
	 */
	private Double index;
	private float					value;
	private boolean					showChart;
	private String					groupByText;
	/**
	 * Empty by default, but both constructors replace it with the array the caller passes, stored
	 * as given.
	 */
	private int[]					filtersValue	= new int[0];
	private int nbInTheMoney;

	@Override
	public boolean equals(final Object o) {

		// Only the index is compared, narrowed to float. Results with different totals, labels or
		// filters are therefore equal when their indexes match, and doubles that differ only
		// beyond float precision also compare equal.
		if (this != null && o != null && o instanceof SessionsPokerResult) {
			final SessionsPokerResult result2 = (SessionsPokerResult) o;

			if (result2.getIndexFloat() == this.getIndexFloat()) {
				return true;
			}
			return false;
		}
		return false;

	}

	/**
	 * Sets only the index, label, filter type and filter values; every total starts at zero.
	 */
	public SessionsPokerResult(final float index, final String groupByText, final int filterType, final int[] filtersValue) {
		super();

		this.index = new Double(index);

		this.setFiltersValue(filtersValue);

		this.groupByText = (groupByText);

		this.filterType = filterType;

	}

	/**
	 * Int counterpart of the float constructor; an index of 5 is stored as 5.0.
	 */
	public SessionsPokerResult(final int index, final String groupByText, final int filterType, final int[] filtersValue) {
		super();

		this.index = new Double(index);

		this.setFiltersValue(filtersValue);

		this.groupByText = (groupByText);

		this.filterType = filterType;

	}

	public float getIndexFloat() {
		return this.index.floatValue();
	}

	public double getIndex() {
		return this.index;
	}

	public int getIndexInt() {
		return this.index.intValue();
	}

	public void setIndex(final Double index) {
		this.index = index;
	}

	public int getNbHands() {
		return this.nbHands;
	}

	public void setNbHands(final int nbHands) {
		this.nbHands = nbHands;
	}

	public int getNbMinutes() {
		return this.nbMinutes;
	}

	public void setNbMinutes(final int nbMinutes) {
		this.nbMinutes = nbMinutes;
	}

	public float getValue() {
		return this.value;
	}

	public void setValue(final float value) {
		this.value = value;
	}

	public boolean isShowChart() {
		return this.showChart;
	}

	public void setShowChart(final boolean showChart) {
		this.showChart = showChart;
	}

	public float getRake() {
		return this.rake;
	}

	/**
	 * Net gain per 100 hands: 12.5 net over 250 hands gives 1250 / 250 = 5.
	 */
	public float getNet100() {
		return ((this.netGain * 100) / this.nbHands);
	}

	public void setRake(final float rake) {
		this.rake = rake;
	}

	public String getGroupByText() {
		return this.groupByText;
	}

	public void setGroupByText(final String groupByText) {

		this.groupByText = groupByText;
	}

	public int[] getFiltersValue() {
		return this.filtersValue;
	}

	public void setFiltersValue(final int[] filtersValue) {
		this.filtersValue = filtersValue;
	}

	public void addNbHands(final int nbHands) {
		this.nbHands += nbHands;
	}

	public void addNbMinutes(final int nbMinutes) {
		this.nbMinutes += nbMinutes;
	}

	public void addNbSessions(final int nbSessions) {
		this.nbSessions += nbSessions;
	}

	public void addRake(final float rake) {
		this.rake += rake;
	}

	public float getEvChips() {
		return this.evChips;
	}

	/**
	 * Average EV chips per session, for example 300 chips over 4 sessions gives 75. It returns 0
	 * instead of dividing when no sessions were added.
	 */
	public float getEvChipsPerGame() {
		if (this.nbSessions > 0) {
			return this.evChips / this.nbSessions;
		}
		return 0;
	}

	public void setEvChips(final float evChips) {
		this.evChips = evChips;
	}

	public void addEvChips(final float evChips) {
		this.evChips += evChips;
	}

	public void addNet(final float netGain) {
		this.netGain += netGain;
	}

	public void addNetEv(final float netEvGain) {
		this.netEvGain += netEvGain;
	}

	/**
	 * A buy-in of 0 or a negative one leaves totalBuyins unchanged, and so does not move the ROI
	 * figures.
	 */
	public void addBuyIn(final float buyIn) {
		if (buyIn > 0) {
			this.totalBuyins += buyIn;
		}
	}

	public int getNbSessions() {
		return this.nbSessions;
	}

	public void setNbSessions(final int nbSessions) {
		this.nbSessions = nbSessions;
	}

	public float getNetGain() {
		return this.netGain;
	}

	public void setNetGain(final float netGain) {
		this.netGain = netGain;
	}

	public float getNetEvGain() {
		return this.netEvGain;
	}

	public void setNetEvGain(final float netEvGain) {
		this.netEvGain = netEvGain;
	}

	public float getNetVsHero() {
		return this.netVsHero;
	}

	public void setNetVsHero(final float netVsHero) {
		this.netVsHero = netVsHero;
	}

	public float getHero() {
		return this.hero;
	}

	public void setHero(final float hero) {
		this.hero = hero;
	}

	public float getHeroEv() {
		return this.heroEv;
	}

	public void setHeroEv(final float heroEv) {
		this.heroEv = heroEv;
	}

	public int getFilterType() {
		return this.filterType;
	}

	public void setFilterType(final int filterType) {
		this.filterType = filterType;
	}

	public String getGlobalFilterText() {
		// Joins two localized messages with the hand count inside an HTML snippet. One message is
		// keyed by filterType and the other by the index truncated to int, so filterType 2 with
		// index 4.0 looks up keys ending in .filter.2 and .tooltip.4.
		return "<html><body padding=0><table border=0><tr><td>&nbsp;<font size=5>" + I18NManager.getMessage("x2.hands.results.filter." + this.filterType) + " - "
		+ I18NManager.getMessage("x2.hands.results.tooltip." + this.getIndexInt()) + " : " + this.nbHands
		+ " " + I18NManager.getMessage("x2.hands.results.nbhands") + "</font>&nbsp;</td></tr></table></body></html>";
	}

	public float getTotalBuyins() {
		return this.totalBuyins;
	}

	public void setTotalBuyins(final float totalBuyins) {
		this.totalBuyins = totalBuyins;
	}

	/**
	 * Integer ROI for display. A netGain of 50 on 200 of buy-ins is 25 before
	 * SelnolinUtils.get0Float turns it into an int.
	 */
	public int getROI() {
		if (this.totalBuyins > 0) {
			return SelnolinUtils.get0Float((this.netGain * 100) / this.totalBuyins);
		}
		return 0;

	}

	/**
	 * Text form of the ITM share: 3 in-the-money of 8 sessions passes 37.5 to the formatter with
	 * precision argument 1, then appends " %". With no sessions it returns a dash.
	 */
	public String getPourcentITM() {
		if (this.nbSessions > 0) {
			return SelnolinUtils.getDecimalFloat((this.nbInTheMoney * 100.0F) / this.nbSessions, 1) + " %";
		}
		return "-";
	}

	/**
	 * Numeric ITM percentage. The -1 result for zero sessions lets callers tell "no data" apart
	 * from a real 0 %.
	 */
	public float getITM() {
		if (this.nbSessions > 0) {
			return (this.nbInTheMoney * 100.0F) / this.nbSessions;
		}
		return -1;
	}

	/**
	 * Unrounded ROI in percent, so 50 net on 200 of buy-ins gives 25.0. Unlike getROI it tests
	 * only for a nonzero total, not a positive one.
	 */
	public float getRoi() {
		if (this.getTotalBuyins() != 0) {
			return (this.getNetGain() * 100) / this.getTotalBuyins();
		}
		return 0;

	}

	public int getFilterValue() {
		return this.filterValue;
	}

	public void setFilterValue(final int filterValue) {
		this.filterValue = filterValue;
	}

	/**
	 * Net gain plus buy-ins, so a net of -20 on 100 invested gives 80.
	 */
	public float getRawGain() {
		return this.netGain + this.totalBuyins;
	}

	public float getAverageBuyIn() {
		return this.totalBuyins / this.nbSessions;
	}

	public float getAverageNet() {
		if (this.nbSessions > 0) {
			return this.netGain / this.nbSessions;
		}
		return 0;
	}

	/**
	 * Integer division truncates: 125 minutes over 2 sessions gives 62.
	 */
	public int getAverageTime() {
		if (this.nbSessions > 0) {
			return this.nbMinutes / this.nbSessions;
		}
		return 0;
	}

	public String getAverageTimeStr() {
		// The per-session average is shown as h:mm with the minutes zero-padded, so 125 minutes
		// over 2 sessions gives 62, shown as 1:02.
		final int average = this.nbSessions > 0 ? this.nbMinutes / this.nbSessions : 0;
		final int hours = average / 60;
		final int minutes = average % 60;
		if (minutes < 10) {
			return hours + ":0" + minutes;
		}
		return hours + ":" + minutes;
	}

	/**
	 * Net gain per hour: 30 net over 90 minutes gives 30 * 60 / 90 = 20. Returns 0 when no minutes
	 * were recorded.
	 */
	public float getNetHourly() {
		if (this.nbMinutes > 0) {
			return (this.netGain * 60) / this.nbMinutes;
		}
		return 0;
	}

	/**
	 * Integer arithmetic: 500 hands in 90 minutes gives 30000 / 90 = 333.
	 */
	public int getNbHandsHourly() {
		if (this.nbMinutes > 0) {
			return (this.nbHands * 60) / this.nbMinutes;
		}
		return 0;
	}

	public String getROIDetails() {
		// The [CUR] placeholder takes the currency text from the parameters service, and [ROI]
		// takes the truncated integer from getROI.
		return I18NManager.getMessage("summary.roi.tooltip").replace("[ROI]", "" + this.getROI()).replace(
		"[NET]", "" + SelnolinUtils.getDecimalFloat(this.netGain)).replace("[INVEST]",
		"" + SelnolinUtils.getDecimalFloat(this.totalBuyins)).replace("[CUR]",
		SelnolinApplication.getParametersService().getCurrencyText());
	}

	public String getPourcentITMDetails() {
		return I18NManager.getMessage("summary.itm.tooltip").replace("[%ITM]", this.getPourcentITM()).replace(
		"[MTTS]", "" + SelnolinUtils.getDecimalFloat(this.nbSessions)).replace("[ITMS]",
		"" + SelnolinUtils.getDecimalFloat(this.nbInTheMoney));
	}

	public String getAverageBuyInDetails() {
		return I18NManager.getMessage("summary.avgBI.tooltip").replace("[AVG]",
		"" + SelnolinUtils.getDecimalFloat(this.getAverageBuyIn())).replace("[INVEST]",
		"" + SelnolinUtils.getDecimalFloat(this.totalBuyins)).replace("[MTTS]", "" + this.nbSessions).replace(
				"[CUR]", SelnolinApplication.getParametersService().getCurrencyText());
	}

	public String getHourlyNetDetails() {
		// Total time is written as hours and zero-padded minutes, so 125 minutes becomes 2h 05m.
		// It is shown beside the hourly rate and the net gain.
		final int hours = this.nbMinutes / 60;
		final int minutes = this.nbMinutes % 60;
		String timeStr = "";
		if (minutes < 10) {
			timeStr = hours + "h 0" + minutes + "m";
		} else {
			timeStr = hours + "h " + minutes + "m";
		}
		return I18NManager.getMessage("summary.NetHourly.tooltip").replace("[AVG]",
		"" + SelnolinUtils.getDecimalFloat(this.getNetHourly())).replace("[NET]",
		"" + SelnolinUtils.getDecimalFloat(this.netGain)).replace("[TIME]", timeStr).replace("[CUR]",
		SelnolinApplication.getParametersService().getCurrencyText());
	}

	public String getAverageTimeDetails() {
		final int hours = this.nbMinutes / 60;
		final int minutes = this.nbMinutes % 60;
		String timeStr = "";
		if (minutes < 10) {
			timeStr = hours + "h 0" + minutes + "m";
		} else {
			timeStr = hours + "h " + minutes + "m";
		}
		// Combines the per-session average from getAverageTimeStr with the total time, which is
		// formatted the same way as in getHourlyNetDetails.
		return I18NManager.getMessage("summary.AvgTime.tooltip").replace("[AVG]", this.getAverageTimeStr()).replace(
		"[TIME]", timeStr).replace("[MTTS]", "" + this.nbSessions);
	}

	public String getAverageNetDetails() {
		return I18NManager.getMessage("summary.avgNet.tooltip").replace("[AVG]",
		"" + SelnolinUtils.getDecimalFloat(this.getAverageNet())).replace("[NET]",
		"" + SelnolinUtils.getDecimalFloat(this.netGain)).replace("[MTTS]", "" + this.nbSessions).replace("[CUR]",
				SelnolinApplication.getParametersService().getCurrencyText());
	}

	public String getEvChipsDetails() {
		// The per-session and total EV chips go through the formatter with precision argument 1,
		// while [GAMES] receives the raw session count.
		return I18NManager.getMessage("summary.evChips").replace("[STAT]",
				"" + SelnolinUtils.getDecimalFloat(this.getEvChipsPerGame(), 1)).replace("[NB]",
				"" + SelnolinUtils.getDecimalFloat(this.evChips, 1)).replace("[GAMES]", "" + this.nbSessions);
	}

	public void addNetVsHero(final float vsHero) {
		this.netVsHero += vsHero;
	}

	public void addNbInTheMoney(final int nbInTheMoney) {
		this.nbInTheMoney += nbInTheMoney;
	}

}
