/*
 * Holds a lightweight summary of one poker session for table display: identity, stakes, dates,
 * results and hero statistics, plus icons loaded from resource paths built from its enums and
 * counts. It extends TableContent but keeps its own id and heroData fields, and overrides their
 * accessors, so its getters and equals work on these and not on the base copies. Derived values
 * such as net gain, amount spent, limit details and the data-problem flag branch on sessionType,
 * where 1 and 2 pick different formulas. init registers the object with the application's session
 * service after the base marks it inited. getSimpleHand fetches the last hand summary from the
 * hand service once and caches it.
 */
package com.selnolin.x3.common.poker;

import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class SimplePokerSession extends TableContent implements FilterVariables
{
	/**
	 * Shadows TableContent.id; getId and setId are overridden to use this field, so the inherited
	 * field keeps its default.
	 */
	private int id;
	/**
	 * Not copied by the copy constructor, so a copy starts with 0 here.
	 */
	private long tid;
	private RoomsVariables.RoomType roomType;
	/**
	 * Copies only id and sessionType from the full session; every other field keeps its declared
	 * default, such as gain -1, an empty name and a null room type.
	 */
	public SimplePokerSession(PokerSession session) {
		this.id=session.getId();
		this.sessionType=session.getSessionType();
		
	}
	
	public SimplePokerSession() {}
	
	/**
	 * Field-by-field copy; files takes the same list object that getFiles returns, so a file added
	 * through one copy shows in the other. tid and lastHandSummary are not copied, so the copy
	 * loads its hand summary again on first use.
	 */
	public SimplePokerSession(SimplePokerSession session) {
		this.id=session.id;
		this.roomType=session.roomType;
		this.startDate=session.getStartDate();
		this.endDate=session.getEndDate();
		this.nbPlayers=session.nbPlayers;
		this.prizepool=session.prizepool;
		this.nbSeats=session.nbSeats;
		this.buyInWithRake=session.buyInWithRake;
		this.rake=session.rake;
		this.rebuy=session.rebuy;
		this.currency=session.currency;
		this.gameVariant=session.gameVariant;
		this.sessionType=session.sessionType;
		this.gameSpecialty=session.gameSpecialty;
		this.name=session.name;
		this.bbCashGame=session.bbCashGame;
		this.nbHands=session.nbHands;
		this.pseudoHero=session.pseudoHero;
		this.heroData=session.isHeroData();
		this.structureType=session.getStructureType();
		this.category=session.getCategory();
		this.finish=session.getFinish();
		this.gain=session.getGain();
		this.totalBounty=session.getTotalBounty();
		this.bookmark=session.isBookmark();
		this.notes=session.isNotes();
		this.heroId=session.getHeroId();
		this.netChips=session.getNetChips();
		this.netChipsEV=session.getNetChipsEV();
		this.netChipsVsHero=session.getNetChipsVsHero();
		this.nbRebuys=session.getNbRebuys();
		this.files=session.getFiles();
		this.lastHandId=session.getLastHandId();
		
	}
	private List<File> files = new ArrayList<File>();
	private PokerVariables.Currency currency;
	/**
	 * Shadows TableContent.heroData; the accessors are overridden, and getSimpleHand passes this
	 * field to the hand service.
	 */
	private boolean heroData=false;
	private PokerVariables.GameVariant gameVariant = PokerVariables.GameVariant.NO_LIMIT_HOLD_EM;
	/**
	 * Drives the branches below: 1 selects the buy-in formulas and the finish check, 2 the
	 * net-chips and big-blind paths, and other values fall to each method's remaining branch.
	 */
	private int sessionType = 0;
	private FilterVariables.GameSpecialty gameSpecialty =FilterVariables.GameSpecialty.FREEZEOUT_TYPE;
	private String name="";
	private float bbCashGame;
	private int structureType = -1;
	private float buyInWithRake;
	private int nbSeats;
	private Timestamp startDate = null;
	private Timestamp endDate = null;
	private int nbPlayers;
	private int nbHands;
	private float rake;
	private float rebuy;
	private float prizepool;
	private String pseudoHero = "";
	/**
	 * -1 marks an unset value here and in finish, gain, totalBounty and heroId; because
	 * hasDataProblem treats negative gain as a problem, a fresh session is flagged until gain is
	 * set.
	 */
	private int category = -1;
	private int finish = -1;
	private float gain = -1;
	private float totalBounty = -1;
	private boolean bookmark = false;
	private boolean notes = false;
	private int heroId =-1;
	private float netChips = 0;
	private float netChipsEV = 0;
	private float netChipsVsHero = 0;
	private int nbRebuys = 0;
	/**
	 * The default 0 is non-negative, so getSimpleHand fetches hand 0 and does not build an empty
	 * summary unless this is set below zero.
	 */
	private int lastHandId = 0;
	
	
	public int getLastHandId() {
		return lastHandId;
	}

	public void setLastHandId(int lastHandId) {
		this.lastHandId = lastHandId;
	}

	public boolean isHeroData()
	{
		return heroData;
	}

	public void setHeroData(boolean heroData)
	{
		this.heroData = heroData;
	}

	public boolean isBookmark()
	{
		return bookmark;
	}

	public void setBookmark(boolean bookmark)
	{
		this.bookmark = bookmark;
	}

	public boolean hasNotes()
	{
		return notes;
	}

	public void setNotes(boolean notes)
	{
		this.notes = notes;
	}

	public int getCategory()
	{
		return category;
	}

	public void setCategory(int category)
	{
		this.category = category;
	}

	public float getRebuy()
	{
		return rebuy;
	}

	public void setRebuy(float rebuy)
	{
		this.rebuy = rebuy;
	}

	public String getPseudoHero()
	{
		return pseudoHero;
	}

	public void setPseudoHero(String pseudoHero)
	{
		this.pseudoHero = pseudoHero;
	}

	public float getRake()
	{
		return rake;
	}

	public void setRake(float rake)
	{
		this.rake = rake;
	}

	public float getPrizepool()
	{
		return prizepool;
	}

	public void setPrizepool(float prizepool)
	{
		this.prizepool = prizepool;
	}

	public int getNbHands()
	{
		return nbHands;
	}

	public void setNbHands(int nbHands)
	{
		this.nbHands = nbHands;
	}

	public Timestamp getStartDate()
	{
		return startDate;
	}

	// Keeps the earliest start date unless newDate forces a replacement
	public void setStartDate(Timestamp startDate, boolean newDate)
	{
		// With newDate false the earlier timestamp wins: stored 10:00 and given 09:00 replaces it,
		// while given 11:00 keeps 10:00. Once a date is stored, newDate true always takes the
		// given value.
		if (this.startDate==null) {
			this.startDate=startDate;
		}
		else if (newDate || this.startDate.after(startDate)) {
			this.startDate = startDate;
		}
		
	}

	public Timestamp getEndDate()
	{
		return endDate;
	}

	public void setEndDate(Timestamp endDate)
	{
		this.endDate = endDate;
	}

	public int getNbPlayers()
	{
		return nbPlayers;
	}

	public void setNbPlayers(int nbPlayers)
	{
		this.nbPlayers = nbPlayers;
	}

	
	public boolean hasDataProblem() {
		// Flags a negative gain or buy-in, or a type 1 session whose finish is 0 or below; with
		// the defaults gain -1 and finish -1, an untouched session returns true.
		return (getGain()<0 || getBuyInWithRake()<0 || (getSessionType()==1 && getFinish()<=0));
	}

	public ImageIcon getIcon()
	{
		// The path uses the room type's string form, so a null room type gives a path ending in
		// "null.png"; getBigIcon guards against that case and returns null instead.
		ImageIcon icon = XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/sites/icons/" + getRoomType()+".png"));
		return icon;
	}
	
	public ImageIcon getBigIcon() {
		// Loads the 32x32 image only when the room type is non-null and reports isSet.
		if (getRoomType() != null && getRoomType().isSet()) {
		ImageIcon icon = XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/sites/icons/32x32/" + getRoomType()+".png"));
		return icon;
		}
		return null;
		
	}

	public PokerVariables.GameFormat getGameFormat()
	{
		// Seat counts map as 2 to heads-up, any other count up to 6 (including the default 0) to
		// short-handed, and 7 or more to full ring; for example 9 seats gives FULL_RING.
		int seats = getNbSeats();
		if (seats == 2) {
			return PokerVariables.GameFormat.HEADS_UP;
		}
		else if (seats <= 6) {
			return PokerVariables.GameFormat.SHORT_HANDED;
		}
		else {
			return PokerVariables.GameFormat.FULL_RING;
		}
	}

	public ImageIcon getGameFormatIcon()
	{
		// The image name is the game format's string form, so each format needs a matching file
		// under sessions/format.
		ImageIcon icon = XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/sessions/format/"
						+ getGameFormat() + ".png"));
		return icon;
	}

	public ImageIcon getGameVariantIcon()
	{
		ImageIcon icon = XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/sessions/variant/"
						+ getGameVariant() + ".png"));
		return icon;
	}

	public ImageIcon getStructureIcon()
	{
		// structureType is an int, so the unset default -1 looks for a file named "-1.png".
		ImageIcon icon = XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/sessions/structure/"
						+ getStructureType() + ".png"));
		return icon;
	}

	public ImageIcon getSpecialTypeIcon()
	{
		ImageIcon icon = XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/sessions/specialty/"
						+ getGameSpecialty() + ".png"));
		return icon;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}
	
	

	public PokerVariables.Currency getCurrency()
	{
		return currency;
	}

	public void setCurrency(PokerVariables.Currency currency)
	{
		this.currency = currency;
	}

	public PokerVariables.GameVariant getGameVariant()
	{
		return gameVariant;
	}

	public void setGameVariant(PokerVariables.GameVariant gameVariant)
	{
		this.gameVariant = gameVariant;
	}

	public int getSessionType()
	{
		return sessionType;
	}

	public void setSessionType(int sessionType)
	{
		this.sessionType = sessionType;
	}

	public FilterVariables.GameSpecialty getGameSpecialty()
	{
		return gameSpecialty;
	}

	public void setGameSpecialty(FilterVariables.GameSpecialty gameSpecialty)
	{
		this.gameSpecialty = gameSpecialty;
	}

	// Names stored with a "HUD:" prefix are returned without it
	public String getName()
	{
		return !name.startsWith("HUD:")?name:name.substring(4);
	}
	
	public String getHTMLName() {
		if (!name.startsWith("HUD:")) {
			// Brackets get bold tags around their content: "[T1] Main" becomes "[<b>T1</b>] Main".
			// replace acts on every bracket in the name. Names with the HUD prefix skip this
			// markup and come back stripped, as in getName.
			if (name.startsWith("[") && name.contains("]")) {
				return name.replace("[", "[<b>").replace("]", "</b>]");
			}
			return name;
		}
		return name.substring(4);
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public float getBbCashGame()
	{
		return bbCashGame;
	}

	public void setBbCashGame(float bbCashGame)
	{
		this.bbCashGame = bbCashGame;
	}

	public RoomsVariables.RoomType getRoomType()
	{
		return roomType;
	}

	public void setRoomType(RoomsVariables.RoomType roomType)
	{
		this.roomType = roomType;
	}

	public int getStructureType()
	{
		return structureType;
	}

	public void setStructureType(int structureType)
	{
		this.structureType = structureType;
	}

	public float getBuyInWithRake()
	{
		return buyInWithRake;
	}

	public void setBuyInWithRake(float buyInWithRake)
	{
		this.buyInWithRake = buyInWithRake;
	}

	public int getNbSeats()
	{
		return nbSeats;
	}

	public void setNbSeats(int nbSeats)
	{
		this.nbSeats = nbSeats;
	}

	public int getFinish()
	{
		return finish;
	}

	public void setFinish(int finish)
	{
		this.finish = finish;
	}

	public float getGain()
	{
		return gain;
	}

	public void setGain(float gain)
	{
		this.gain = gain;
	}

	@Override
	public void init()
	{
		// The base sets the inited flag first; the object is then handed to the session service on
		// every call, even when it was already inited.
		super.init();
		SelnolinApplication.getSessionService().setSimpleSession(this);
	}

	public boolean equals(Object session) {
		// Equality is by id alone, against either another summary or a full PokerSession, and
		// holds only when this id is positive; a session with id 0 or below equals nothing, not
		// even itself.
		if (session != null && this != null && session instanceof SimplePokerSession) {
			SimplePokerSession newSession = (SimplePokerSession)session;
			return (getId()>0 && newSession.getId() == getId());
		}
		else if (session != null && this != null && session instanceof PokerSession) {
			PokerSession newSession = (PokerSession)session;
			return (getId()>0 && newSession.getId() == getId());
		}
		return false;
	}

	public int getHeroId() {
		return heroId;
	}

	public void setHeroId(int heroId) {
		this.heroId = heroId;
	}

	public float getTotalBounty()
	{
		return totalBounty;
	}

	public void setTotalBounty(float totalBounty)
	{
		this.totalBounty = totalBounty;
	}

	public float getNetChips() {
		return netChips;
	}

	public void setNetChips(float netChips) {
		this.netChips = netChips;
	}

	public float getNetChipsEV() {
	
		return netChipsEV;
	}

	public void setNetChipsEV(float netChipsEV) {
	
		this.netChipsEV = netChipsEV;
	}

	public float getNetChipsVsHero() {
	
		return netChipsVsHero;
	}

	public void setNetChipsVsHero(float netChipsVsHero) {
	
		this.netChipsVsHero = netChipsVsHero;
	}

	
	public int getNbRebuys() {
		return nbRebuys;
	}

	public void setNbRebuys(int nbRebuys) {
		this.nbRebuys = nbRebuys;
	}

	
	public float getNetGain() {
		// Type 2 returns net chips directly. Otherwise the cost is the buy-in plus each rebuy,
		// priced at rebuy when that is positive and at the buy-in when not. Example: buy-in 10,
		// rebuy 0, 2 rebuys and gain 50 give 50 - (10 + 2*10) = 20. A negative buy-in gives 0.
		if (getSessionType()==2) return getNetChips();
		if (getBuyInWithRake()>=0) {
			float amount = getBuyInWithRake();
			if (getRebuy()>0) {
				amount +=getNbRebuys()*getRebuy();
			}
			else {
				amount +=getNbRebuys()*getBuyInWithRake();
			}
			return getGain()-amount;
		}
		return 0;
	}

	/**
	 * Returns the same value as hasNotes; the copy constructor reads notes through this one.
	 */
	public boolean isNotes() {
		return notes;
	}
		
	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	
	public int getGameLimitDetails() {
		// Type 2 looks up limits in configuration 2 by big blind; any other type uses
		// configuration 1 by buy-in with rake.
		if (getSessionType()==2) {
			return SelnolinApplication.getSessionService().getLimitsconfiguration(2).getLimitDetails(getBbCashGame());
		}
		else {
			return SelnolinApplication.getSessionService().getLimitsconfiguration(1).getLimitDetails(getBuyInWithRake());
		}
	
	}

	
	public float getAmountSpent() {
		// Counts spending only for type 1 sessions, using the same cost as getNetGain: buy-in 5.5,
		// rebuy 5 and 3 rebuys give 5.5 + 15 = 20.5. Other types or a negative buy-in give 0.
		if (getSessionType()==1) {
			if (getBuyInWithRake()>=0) {
				float amount = getBuyInWithRake();
				if (getRebuy()>0) {
					amount +=getNbRebuys()*getRebuy();
				}
				else {
					amount +=getNbRebuys()*getBuyInWithRake();
				}
				return amount;
			}
			else {
				return 0;
			}
		}
		return 0;
	}

	
	public List<File> getFiles()
	{
		return files;
	}

	public void setFiles(List<File> files)
	{
		this.files = files;
	}
	
	/**
	 * Cache for getSimpleHand; nothing in this class resets it, so a later change to lastHandId is
	 * not seen once a summary is cached.
	 */
	SimpleHandSummary lastHandSummary=null;
	
	@Override
	public SimpleHandSummary getSimpleHand() {
		// A null cache triggers a fetch that passes the session type as the module and this
		// class's heroData; if the service returns null, the next call fetches again. A negative
		// lastHandId caches an empty summary with an empty card list, so callers can read cards
		// without a null check.
		if (lastHandSummary==null ) {
			if (getLastHandId()>=0) {
				lastHandSummary=SelnolinApplication.getHandService().getSimpleHandSummary(getLastHandId(), getSessionType(),heroData);
			}
			else {
				lastHandSummary = new SimpleHandSummary();
				lastHandSummary.setPlayerCards(new ArrayList<>());
				return lastHandSummary;
			}
		}
		return lastHandSummary;
	}

}
