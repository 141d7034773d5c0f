/*
 * Base for rows shown in tables. It carries ids, a sort id and a module, and defines identity
 * through its text, which is the sort id padded to six digits, so equals and hashCode agree. init
 * sets an inited flag once, and getSimpleHand asks the hand service for a summary keyed by id,
 * module and heroData.
 */
package com.selnolin.x3.common.poker;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;

public class TableContent implements GlobalVariables
{
	protected int id = 0;
	protected int uniqueId = 0;
	protected int sortId = 0;
	protected boolean inited=false;
	protected int module = 0;
	protected boolean heroData=false;
	protected boolean newList = false;
	
	/**
	 * Slot where callers attach any object; Jackson leaves it out of JSON, as it does the text and
	 * hand-summary members.
	 */
	@JsonIgnore
	protected Object userObject;
	
	
	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	public TableContent () {
		
	}
	
	public TableContent(int id) {
		this.setId(id);
	}

	/**
	 * Synchronized so concurrent callers see a single change to inited; SimplePokerSession.init
	 * calls this before its own step.
	 */
	public synchronized void init() {
		if (!isInited()) {
			setInited(true);
		}
	}

	public boolean isInited()
	{
		return inited;
	}

	public void setInited(boolean inited)
	{
		this.inited = inited;
	}
	

	public int getSortId()
	{
		return sortId;
	}

	public void setSortId(int sortId)
	{
		this.sortId = sortId;
	}
	
	@JsonIgnore
	public String getText() {
		return toString();
	}
	// Absolute sort id, left-padded with zeros to six digits
	@Override
	@JsonIgnore
	public String toString() {
		// Math.abs drops the sign, so sort ids 5 and -5 both give "000005" and count as equal
		// rows; ids of seven or more digits get no padding, e.g. 1234567 stays "1234567".
		String str =""+Math.abs(getSortId());
		for (int nbMissing=6-str.length(), k=0;k<nbMissing;k++) {
			str="0"+str;
		}
		return str;
	}
	
	@Override
	@JsonIgnore
	public boolean equals(Object obj) {
		// Compares text only, so rows with different ids but the same sort id are equal.
		if (obj!=null && obj instanceof TableContent) {
			if (((TableContent)obj).getText().equals(this.getText())) {
				return true;
			}
			return false;
		}
		
		return false;
	}

	@Override
	public int hashCode() {
		// Built from the same text as equals, so equal rows hash alike.
		return getText().hashCode();
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getUniqueId()
	{
		return uniqueId;
	}

	public void setUniqueId(int uniqueId)
	{
		this.uniqueId = uniqueId;
	}
	
	public int getModule()
	{
		return module;
	}

	public void setModule(int module)
	{
		this.module = module;
	}

	public boolean isHeroData()
	{
		return heroData;
	}

	public void setHeroData(boolean heroData)
	{
		this.heroData = heroData;
	}

	@JsonIgnore
	public SimpleHandSummary getSimpleHand() {
		// A non-negative id fetches from the hand service on every call, with no caching; a
		// negative id gets a new empty summary.
		if (getId()>=0) {
			return SelnolinApplication.getHandService().getSimpleHandSummary(id, module, heroData);
		}
		return new SimpleHandSummary();
	}

	public boolean isNewList() {
		return newList;
	}

	public void setNewList(boolean newList) {
		this.newList = newList;
	}

	
	
}
