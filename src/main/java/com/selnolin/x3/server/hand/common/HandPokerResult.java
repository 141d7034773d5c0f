/*
 * Accumulates poker results for one statistic and filter selection: hand and showdown counts,
 * big-blind totals (actual, expected value, showdown, non-showdown, versus hero, rake), win and
 * loss counts, chip EV and session counts. Callers feed it through the add methods, which sum into
 * the fields, or overwrite fields with the setters. The getters derive per-100-hand rates,
 * returning 0 when the denominator is zero, and the Details methods put those rates into localized
 * message templates for display.
 */
package com.selnolin.x3.server.hand.common;

import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.util.ArrayList;
import java.util.List;

public class HandPokerResult extends TableContent  implements FilterVariables {
    private int statId;
    private int nbHands;
    private int nbHandsSD;
    private float nbBBRake;
    private float nbBB;
    private float nbBBev;
    private float nbBBsd;
    private float nbBBwsd;
    private float nbBBvsHero;
    private float evChips;
    private int sessions;
    private int nbWin;
    private int nbLoose;

    private float value;
    private boolean showChart;
    private String groupByText;
    private int[] filtersValue;
    int filterType;    
    private List<Long> tournamentIds = new ArrayList<Long>();
    
    /**
     * Sets module, a field inherited from TableContent, and leaves every counter at zero.
     */
    public HandPokerResult(int module, int statId, String groupByText, int filterType, int[] filtersValue){
        this.module = module;
        this.statId = statId;
        this.filtersValue = filtersValue;
        this.groupByText= groupByText;
        this.filterType = filterType;
    }

    public HandPokerResult()
	{
	}

	public int getStatId() {
        return statId;
    }

    public void setStatId(int statId) {
        this.statId = statId;
    }

    public int getNbHands() {
        return nbHands;
    }

    public void setNbHands(int nbHands) {
        this.nbHands = nbHands;
    }

    public float getNbBB() {
        return nbBB;
    }

    public void setNbBB(float nbBB) {
        this.nbBB = nbBB;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public boolean isShowChart() {
        return showChart;
    }

    public void setShowChart(boolean showChart) {
        this.showChart = showChart;
    }

    /**
     * Big blinds won per 100 hands: for example, 12.5 BB over 250 hands gives 5.0. Zero hands
     * gives 0 rather than a division by zero.
     */
    public float getBb100(){
    	if (nbHands>0){
            return nbBB*100/(float)nbHands;
    	}else{
    		return 0;
    	}
    }

    public float getBb100ev(){
    	if (nbHands>0){
            return nbBBev*100/(float)nbHands;
    	}else{
    		return 0;
    	}
    }
    /**
     * Uses only showdown hands as the denominator, so nbBBsd has to be summed over the same hands
     * that are counted in nbHandsSD.
     */
    public float getBb100sd(){
    	if (nbHandsSD>0){
            return nbBBsd*100/(float)nbHandsSD;
    	}else{
    		return 0;
    	}
    }
    
    /**
     * The denominator is the number of hands that did not reach showdown, nbHands minus nbHandsSD.
     * For example, 100 hands with 30 at showdown divides nbBBwsd by 70. Returns 0 when every
     * counted hand went to showdown or no hands were counted.
     */
    public float getBb100wsd(){
    	if (nbHands-nbHandsSD>0){
            return nbBBwsd*100/(float)(nbHands-nbHandsSD);
    	}else{
    		return 0;
    	}
    }

    public float getEvChips() {
		return evChips;
	}

	public void addEvChips(float chips) {
		evChips += chips;
	}

	public int getSessions() {
		return sessions;
	}

	public void addSessions(int sessions) {
		this.sessions += sessions;
	}

	public float getBb100vsHero(){
    	if (nbHands>0){
            return nbBBvsHero*100/(float)nbHands;
    	}else{
    		return 0;
    	}
    }
    
	public float getNbBBvsHero() {
		return nbBBvsHero;
	}

	public float getNbBBev() {
		return nbBBev;
	}

	public void setNbBBev(float nbBBev) {
		this.nbBBev = nbBBev;
	}

	public float getNbBBsd() {
		return nbBBsd;
	}

	public void setNbBBsd(float nbBBsd) {
		this.nbBBsd = nbBBsd;
	}

	public float getNbBBwsd() {
		return nbBBwsd;
	}

	public void setNbBBwsd(float nbBBwsd) {
		this.nbBBwsd = nbBBwsd;
	}

    

	public void setNbBBRake(float rake) {
		nbBBRake = rake;
	}

	public float getNbBBRake() {
		return nbBBRake;
	}

	/**
	 * Rake in big blinds per 100 hands, on the same nbHands basis as getBb100.
	 */
	public float getBbRake(){
    	if (nbHands>0){
            return nbBBRake*100/(float)nbHands;
    	}else{
    		return 0;
    	}
    }
    
	public String getGroupByText() {
		return groupByText;
	}

	public void setGroupByText(String groupByText) {
		this.groupByText = groupByText;
	}

	public int[] getFiltersValue() {
		return filtersValue;
	}

	public void setFiltersValue(int[] filtersValue) {
		this.filtersValue = filtersValue;
	}
	
	public int getFilterType() {
		return filterType;
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	/**
	 * The add methods accumulate into the running totals, while the matching setters replace those
	 * totals outright.
	 */
	public void addNbHands(int nbHands) {
		this.nbHands += nbHands;
	}

	public void addNbHandsSD(int nbHandsSD) {
		this.nbHandsSD += nbHandsSD;
	}
	
	public void addNbBBRake(float rake) {
		nbBBRake += rake;
	}

	public void addNbBB(float nbBB) {
		this.nbBB += nbBB;
	}

	public void addNbBBEv(float nbBBev) {
		this.nbBBev += nbBBev;
	}

	public void addNbBBSD(float nbBBsd) {
		this.nbBBsd += nbBBsd;
	}

	public void addNbBBWSD(float nbBBwsd) {
		this.nbBBwsd += nbBBwsd;
	}

	public void addNbBBVsHero(float nbBBvsHero) {
		this.nbBBvsHero += nbBBvsHero;
	}

	public void addNbWin(int nbWin) {
		this.nbWin += nbWin;
	}

	public int getNbHandsSD() {
		return nbHandsSD;
	}

	public void setNbHandsSD(int nbHandsSD) {
		this.nbHandsSD = nbHandsSD;
	}

	public int getNbWin() {
		return nbWin;
	}

	public void setNbWin(int nbWin) {
		this.nbWin = nbWin;
	}

	public int getNbLoose() {
		return nbLoose;
	}

	public void setNbLoose(int nbLoose) {
		this.nbLoose = nbLoose;
	}

	public void setNbBBvsHero(float nbBBvsHero) {
		this.nbBBvsHero = nbBBvsHero;
	}

	public void setEvChips(float evChips) {
		this.evChips = evChips;
	}

	public void setSessions(int sessions) {
		this.sessions = sessions;
	}

	public void addNbLoose(int nbLoose) {
		this.nbLoose += nbLoose;
	}
	
	/**
	 * Win percentage from nbWin and nbLoose, computed in int arithmetic before it is passed to
	 * get0Float, so 2 wins and 1 loss gives 200/3 = 66. Returns -1 when no wins or losses were
	 * recorded, which keeps that case apart from a real 0%.
	 */
	public int getWin()
	{
		if (nbWin + nbLoose > 0)
		{
			return SelnolinUtils.get0Float(nbWin*100/(nbWin + nbLoose));
		}
		else
		{
			return -1;
		}
		
	}

    /**
     * Builds an HTML label from the localized filter name and statistic name, followed by the hand
     * count. The two names are looked up by appending filterType and statId to message key
     * prefixes.
     */
    public String getGlobalFilterText()
    {
        String text = "<html><body padding=0><table border=0><tr><td>&nbsp;<font size=5>" +
              I18NManager.getMessage("x2.hands.results.filter." + filterType) + " - " + I18NManager.getMessage("x2.hands.results.tooltip." + statId)
                     + " : " + nbHands
                     + " " + I18NManager.getMessage("x2.hands.results.nbhands")+ "</font>&nbsp;</td></tr></table></body></html>";
       return text;
    }
 
	/**
	 * Fills the [STAT], [BB] and [HANDS] placeholders of the localized template with the rate and
	 * total rounded to one decimal and the raw hand count.
	 */
	public String getBB100Details() 
	{
		return I18NManager.getMessage("summary.bb100")
		       .replace("[STAT]", "" + SelnolinUtils.getDecimalFloat(getBb100(), 1))
		       .replace("[BB]", "" + SelnolinUtils.getDecimalFloat(nbBB, 1))
		       .replace("[HANDS]", "" + nbHands);
	}

	public String getBBEV100Details() 
	{
		return I18NManager.getMessage("summary.bb100EV")
		       .replace("[STAT]", "" + SelnolinUtils.getDecimalFloat(getBb100ev(), 1))
		       .replace("[BB]", "" + SelnolinUtils.getDecimalFloat(nbBBev, 1))
		       .replace("[HANDS]", "" + nbHands);
	}

	/**
	 * Reports nbHandsSD as the hand count, matching the showdown-only denominator of getBb100sd.
	 */
	public String getBBSD100Details() 
	{
		return I18NManager.getMessage("summary.bb100SD")
	       .replace("[STAT]", "" + SelnolinUtils.getDecimalFloat(getBb100sd(), 1))
	       .replace("[BB]", "" + SelnolinUtils.getDecimalFloat(nbBBsd, 1))
	       .replace("[HANDS]", "" + nbHandsSD);
	}

	/**
	 * The hand count shown is nbHands minus nbHandsSD, the same non-showdown basis used by
	 * getBb100wsd.
	 */
	public String getBBWSD100Details() 
	{
		return I18NManager.getMessage("summary.bb100WSD")
	       .replace("[STAT]", "" + SelnolinUtils.getDecimalFloat(getBb100wsd(), 1))
	       .replace("[BB]", "" + SelnolinUtils.getDecimalFloat(nbBBwsd, 1))
	       .replace("[HANDS]", "" + (nbHands - nbHandsSD));
	}

	/**
	 * Averages chip EV per session rather than per hand. With zero sessions the average is shown
	 * as 0 instead of dividing by zero.
	 */
	public String getEvChipsDetails()
	{
		
		return I18NManager.getMessage("summary.evChips")
	       .replace("[STAT]", "" + SelnolinUtils.getDecimalFloat(sessions > 0 ? evChips / sessions : 0, 1))
	       .replace("[NB]", "" + SelnolinUtils.getDecimalFloat(evChips, 1))
	       .replace("[GAMES]", "" + sessions);
	}


	
    public String getBBRakeDetails() 
	{
		return I18NManager.getMessage("summary.bbRake")
		       .replace("[STAT]", "" + SelnolinUtils.getDecimalFloat(getBbRake(), 1))
		       .replace("[BB]", "" + SelnolinUtils.getDecimalFloat(nbBBRake, 1))
		       .replace("[HANDS]", "" + nbHands);
	}

	public List<Long> getTournamentIds() 
	{
		return tournamentIds;
	}

	public void setTournamentIds(List<Long> tournamentIds) 
	{
		this.tournamentIds = tournamentIds;
	}

	/**
	 * Two results are equal whenever their stat ids match, whatever their totals, filters or group
	 * text. The instanceof check also rejects null.
	 */
	@Override
	public boolean equals(Object o) 
	{
		if ((this != null) && (o != null) && (o instanceof HandPokerResult))
		{
			HandPokerResult result2 = (HandPokerResult) o;
			if (result2.getStatId() == this.getStatId())
				return true;
			else 
				return false;
		}
		else
			return false;
	}
	
	
	
}
