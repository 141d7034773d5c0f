/*
 * Represents one player row: site id, nickname, category, note text, aggregate counters and net
 * results, optionally tied to a filter node. Identity rests on a positive id or on pseudo plus
 * sid. hashCode returns a constant to stay consistent with that. init runs the TableContent
 * initialisation and then hands this object to the application's player service. The site icon
 * path is built from sid.
 */
package com.selnolin.x3.common.poker;

import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.filter.common.FilterNode;

import javax.swing.ImageIcon;

public class SimplePokerPlayer extends TableContent {
	
	public SimplePokerPlayer(int id) {
		this.id = id;
	}
	
	public SimplePokerPlayer(int id, FilterNode filterNode) {
		this.id = id;
		this.filterNode = filterNode;
	}
	
	/**
	 * perso and sid are stored as given; counters and results keep their zero or empty defaults.
	 */
	public SimplePokerPlayer(int id, String pseudo, boolean perso, int sid) {
		this.id = id;
		this.pseudo = pseudo;
		this.sid = sid;
		this.perso = perso;
	}
	
	
	private int id;
	/**
	 * Starts empty rather than null, because equals calls getPseudo().equals on the other player.
	 */
	private String pseudo = "";
	private boolean bookmark = false;
	private int sid;
	private int category;
	private boolean perso = false;
	private float netChips = 0.0F;
	private float amountNet = 0.0F;
	private float netChipsEV = 0.0F;
	private String notes = "";
	private boolean used = false;
	private int sessionType = 0;
	private int nbHands = 0;
	private int nbHandsPFR = 0;
	private int nbHandsPFC = 0;
	private int nbBetsRaise = 0;
	private int nbCalls = 0;
	private boolean onHuds = false;
	private float sortValue;
	private FilterNode filterNode;
	public int getNbHands() {
		return nbHands;
	}
	public void setNbHands(int nbHands) {
		this.nbHands = nbHands;
	}
	
	
	public int getSessionType() {
		return sessionType;
	}
	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}
	public String getNotes() {
		return notes;
	}
	/**
	 * True only for non-null, non-empty note text; a note made of spaces still counts.
	 */
	public boolean hasNotes() {
		if (this.getNotes() != null && this.getNotes().length() > 0)
			return true;
		else
			return false;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public boolean isUsed() {
		return used;
	}
	public void setUsed(boolean used) {
		this.used = used;
	}
	public void setNetChipsEV(float netChipsEV) {
		this.netChipsEV = netChipsEV;
	}
	public float getNetChipsEV() {
		return this.netChipsEV;
	}

	public boolean isPerso() {
		return perso;
	}
	public void setPerso(boolean perso) {
		this.perso = perso;
	}
	public float getNetChips() {
		return netChips;
	}
	public void setNetChips(float netChips) {
		this.netChips = netChips;
	}
	public float getAmountNet() {
		return amountNet;
	}
	public void setAmountNet(float amountNet) {
		this.amountNet = amountNet;
	}
	@Override
	public int getId() {
		return id;
	}
	@Override
	public void setId(int id) {
		this.id = id;
	}
	public String getPseudo() {
		return pseudo;
	}
	public void setPseudo(String pseudo) {
		this.pseudo = pseudo;
	}
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	

	public ImageIcon getIcon() {
		 // A negative sid gives no icon; otherwise the sid number names the png file under the
		 // sites icons folder.
		 if (this.getSid() >= 0) {
		  return XImageIcon.getIcon(new String("/com/selnolin/gui/images/sites/icons/"+this.getSid() +".png"));
		 } else {
		  return null;
		 }
		}
	
	

	@Override
	public boolean equals(Object o) {
		// Positive equal ids match. When the ids differ or are not positive, equal pseudo and sid
		// also match, so id 0 "abc" with sid 3 equals id 7 "abc" with sid 3. The other player's
		// pseudo must not be null.
		if (this != null && o != null && o instanceof SimplePokerPlayer) {
			SimplePokerPlayer player2 = (SimplePokerPlayer) o;
			if ((this.getId() > 0 && this.getId() == player2.getId()) ||
					(player2.getPseudo().equals(this.getPseudo()) && player2.getSid() == this.getSid())
					)
				return true;
			else
				return false;
		} else {
			return false;
		}
	}	
	
	/**
	 * Players can be equal through the id or through pseudo and sid, and these links chain
	 * across players, so only a shared value keeps the hash code consistent with equals.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public synchronized void init() {
		  // super.init runs first so the object is initialised before the player service receives
		  // it; synchronized covers both steps on this instance.
		  super.init();
		  SelnolinApplication.getPlayerService().setSimplePlayer(this);
		 }



	
	 public FilterNode getFilterNode() {
		return filterNode;
	}
	public void setFilterNode(FilterNode filterNode) {
		this.filterNode = filterNode;
		
	 }
	public float getSortValue() {
		return sortValue;
	}
	public void setSortValue(float sortValue) {
		this.sortValue = sortValue;
	}
	public boolean isOnHuds() {
		return onHuds;
	}
	public void setOnHuds(boolean onHuds) {
		this.onHuds = onHuds;
	}
	public int getNbHandsPFR() {
		return nbHandsPFR;
	}
	public void setNbHandsPFR(int nbHandsPFR) {
		this.nbHandsPFR = nbHandsPFR;
	}
	public int getNbHandsPFC() {
		return nbHandsPFC;
	}
	public void setNbHandsPFC(int nbHandsPFC) {
		this.nbHandsPFC = nbHandsPFC;
	}
	public int getNbBetsRaise() {
		return nbBetsRaise;
	}
	public void setNbBetsRaise(int nbBetsRaise) {
		this.nbBetsRaise = nbBetsRaise;
	}
	public int getNbCalls() {
		return nbCalls;
	}
	public void setNbCalls(int nbCalls) {
		this.nbCalls = nbCalls;
	}
	public boolean isBookmark() {
		return bookmark;
	}
	public void setBookmark(boolean bookmark) {
		this.bookmark = bookmark;
	}
	

}
