/*
 * Turns a PokerHand into a replayer timeline. Hand metadata is copied into fields, each street's
 * events become a flat, pruned list of ReplayAction entries, and HUD labels may be captured as
 * per-player ReplayData keyed by pseudo. Both full constructors copy the same values, read the
 * background and table settings, then call compileActions. The three-argument one may then call
 * compileStatistics and rename every pseudo to "hero" or "player <seat>". compileStatistics must
 * run while the hero field still holds the real pseudo, since the renaming pass overwrites it.
 */
package com.selnolin.gui.replayer.model;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerAction;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.gui.hud.common.HudLabel;
import com.selnolin.x3.gui.hud.common.HudPlayerWindow;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReplayHand implements StatisticVariables, FilterVariables, HudsVariables {
	
	private RoomsVariables.RoomType roomType = RoomsVariables.RoomType.REPLAYER;
	private String           sessionName = "";
	private int              sessionType = 1;
	private GameSpecialty    gameSpecialty = GameSpecialty.FREEZEOUT_TYPE;
	private GameStructure    gameStructure = GameStructure.NORMAL;
	private PokerVariables.GameVariant gameVariant = PokerVariables.GameVariant.NO_LIMIT_HOLD_EM;
	private long             handNum = 0;
	private Timestamp        startDate;
	private float            smallBlind = 0.0f;
	private float            bigBlind = 0.0f;
	private float            ante = 0.0f;
	private float            potSize = 0.0f;
	private float            holdUpAmount = 0.0f;
	private PokerVariables.Currency currency = null;
	private int              nbSeats = 0;
	private int              nbSeatsForReplayer = 0;
	private int              buttonSeat = 0;
	private int              mainSeat = 0;
	private String           hero = "";
	private boolean          anonymous = false;
	private boolean          showAllCards = false;
	private int              visibility = 1;
	/**
	 * Kept when reading replayer.background throws; the lookup itself falls back to Dark2.
	 */
	private String           background = "Dark1";
	private int              table = 1;
	/**
	 * Ordered replay timeline built by compileActions, with a PREFLOP step entry placed first.
	 */
	private final List<ReplayAction>        actions = new ArrayList<>();
	/**
	 * HUD data keyed by player pseudo, or by "hero" / "player <seat>" once the three-argument
	 * constructor has renamed players.
	 */
	private final HashMap<String, ReplayData> statistics = new HashMap<>();

	
	public ReplayHand() {
		super();
	}


	/**
	 * Builds the replay with real pseudos and no HUD statistics.
	 */
	public ReplayHand(PokerHand hand) {

		setHandNum(hand.getHandNum());
		setSmallBlind(hand.getSmallBlind());
		setBigBlind(hand.getBigBlindOfHand());
		setAnte(hand.getAnte());
		setPotSize(hand.getPotSize());
		setHoldUpAmount(hand.getHoldUpAmount());
		setCurrency(hand.getCurrency());
		setSessionName(hand.getSessionName());
		setSessionType(hand.getSessionType());
		setGameSpecialty(hand.getGameSpecialty());
		setGameStructure(hand.getGameStructure());
		setGameVariant(hand.getGameVariant());
		setRoomType(hand.getRoomType());
		setNbSeats(hand.getNbSeats());
		setNbSeatsForReplayer(hand.getNbSeatsForReplayer());
		setButtonSeat(hand.getButtonSeat());
		setStartDate(hand.getStartDate());
		// Stored before compileActions, which compares showdown players with this pseudo.
		setHero(hand.getHero().getPseudo());
		// A failing lookup is only logged, and the field keeps its default Dark1.
		try {
			setBackground(SelnolinApplication.getParametersService().getPropertyString("replayer.background", "Dark2"));
		} catch (Exception e) {
			SelnolinUtils.error("Wrong replayer background");
		}
		
		// A failing lookup is only logged, and the table stays at its default 1.
		try {
			setTable(SelnolinApplication.getParametersService().getPropertyInt("replayer.table", 1));
		} catch (Exception e) {
			SelnolinUtils.error("Wrong replayer table");
		}
		
		compileActions(hand);
		
	}

	
	/**
	 * Same setup as the one-argument constructor, then optional HUD statistics and renaming.
	 * Collected statistics force renaming even when showPseudos is true.
	 */
	public ReplayHand(PokerHand hand, HUD hud, boolean showPseudos) {

		setHandNum(hand.getHandNum());
		setSmallBlind(hand.getSmallBlind());
		setBigBlind(hand.getBigBlindOfHand());
		setAnte(hand.getAnte());
		setPotSize(hand.getPotSize());
		setHoldUpAmount(hand.getHoldUpAmount());
		setCurrency(hand.getCurrency());
		setSessionName(hand.getSessionName());
		setSessionType(hand.getSessionType());
		setGameSpecialty(hand.getGameSpecialty());
		setGameStructure(hand.getGameStructure());
		setGameVariant(hand.getGameVariant());
		setRoomType(hand.getRoomType());
		setNbSeats(hand.getNbSeats());
		setNbSeatsForReplayer(hand.getNbSeatsForReplayer());
		setButtonSeat(hand.getButtonSeat());
		setStartDate(hand.getStartDate());
		setHero(hand.getHero().getPseudo());
		try {
			setBackground(SelnolinApplication.getParametersService().getPropertyString("replayer.background", "Dark2"));
		} catch (Exception e) {
			SelnolinUtils.error("Wrong replayer background");
		}
		
		try {
			setTable(SelnolinApplication.getParametersService().getPropertyInt("replayer.table", 1));
		} catch (Exception e) {
			SelnolinUtils.error("Wrong replayer table");
		}
		
		compileActions(hand);

		// compileStatistics compares pseudos with the hero field, so it must run before
		// setHero("hero") below.
		boolean hasStats = false;
		if (hud != null && hud.isShowLabels() && !hud.isForeverHidden()) {
			compileStatistics(hand, hud);
			hasStats = true;
		}

		if (!showPseudos || hasStats) {

			// The real hero pseudo is kept in a local that shadows the field, because the field is
			// overwritten next and every later match needs the original name.
			String hero = getHero();

			setHero("hero");

			for (ReplayAction action : actions) {

				String pseudo = action.getPseudo();

				// For non-step actions the actor's seat is found among the action's own players,
				// and the last match wins. If none matches, seat stays 0 and the label becomes
				// "player 0".
				if (action.getEventType() != HandEventType.STEP) { 

					if (!pseudo.isEmpty()) {

						int seat = 0;
						// Each player is compared with the actor before being renamed, so the seat
						// lookup still sees the original pseudo.
						for (ReplayPlayer player : action.getPlayers()) {
							if (player.getPseudo().equals(pseudo)) {
								seat = player.getSeat();
							}
							if (player.getPseudo().equals(hero)) {
								player.setPseudo("hero"); 
							} else {
								if (!player.getPseudo().isEmpty()) {
									player.setPseudo("player "+player.getSeat());
								}
							}

						}

						if (pseudo.equals(hero)) {
							action.setPseudo("hero");
						} else {
							if (!pseudo.isEmpty()) {
								action.setPseudo("player "+seat);
							}
						}
					}

				} else {
					// Step entries resolve seats through hand.getPlayer on the original pseudo, so
					// a name is replaced only after its lookup. hero.equals tolerates a null step
					// pseudo, matching the explicit null check below.
					if (hero.equals(pseudo)) {
						action.setPseudo("hero");
					} else if (pseudo != null && !pseudo.isEmpty()) {
						action.setPseudo("player "+hand.getPlayer(pseudo).getSeat());
					}
					for (ReplayPlayer player : action.getPlayers()) {
						if (!player.getPseudo().isEmpty()) {
							if (player.getPseudo().equals(hero)) {
								player.setPseudo("hero");
							} else {
								if (!player.getPseudo().isEmpty()) {
									player.setPseudo("player "+hand.getPlayer(player.getPseudo()).getSeat());
								}
							}	
						}
					}
				}

			}
			
			// Rekeys into a new map because keys cannot be changed in place while iterating
			// keySet. An empty pseudo is dropped, and if two pseudos map to the same label only
			// one entry survives.
			HashMap<String,ReplayData> finalStatistics = new HashMap<>();
			for (String pseudo : statistics.keySet()) {
				ReplayData replayData = statistics.get(pseudo);
				if (pseudo.equals(hero)) {
					finalStatistics.put("hero", replayData);
				} else if (!pseudo.isEmpty()) {
					finalStatistics.put("player "+hand.getPlayer(pseudo).getSeat(), replayData);
				}
			}
			
			statistics.clear();
			statistics.putAll(finalStatistics);
			
		}

	}
	

	/**
	 * Flattens the hand's steps into actions, each ReplayAction built with the previous entry. It
	 * then prunes the list in a backward pass and moves the latest INIT-step entry to the front as
	 * the PREFLOP step.
	 */
	private void compileActions(PokerHand hand) {

		hand.compilePercentsStreet();
		
		List<PokerAction> endActions = new ArrayList<>();

		for (PokerStep step : hand.getSteps()) { 

			// Synthetic STEP entry marking the start of each street; it takes the pot size of the
			// last entry so far.
			PokerAction stepAction = new PokerAction(null, HandEventType.STEP, 0, step.getStep());

			stepAction.setStep(step);
			// Only a non-PREFLOP step can start the list with a null previous entry. The PREFLOP
			// branch reads the last entry unconditionally, so some step must precede PREFLOP in
			// hand.getSteps().
			if (step.getStep() != PokerVariables.Step.PREFLOP) { 
				if (actions.size() == 0) {
					actions.add(new ReplayAction(stepAction, step.getStep(), null, hand)); 
				} else {
					stepAction.setPotSize(actions.get(actions.size()-1).getPotSize());
					actions.add(new ReplayAction(stepAction, step.getStep(), actions.get(actions.size()-1), hand)); 
				}
			} else {
				stepAction.setPotSize(actions.get(actions.size()-1).getPotSize());
				actions.add(new ReplayAction(stepAction, step.getStep(), actions.get(actions.size()-1), hand));
			}

			for (PokerAction action : step.getActions()) {
				switch(action.getEventType()) {
				// FINISH events are dropped; WIN_BOUNTY events are held back and appended after
				// every step.
				case FINISH:	
					break;
				case WIN_BOUNTY:
					endActions.add(action);									
					break;
				default:
					// A zero pot size is treated as unset and inherits the previous entry's pot;
					// after an entry with pot 12.5, a check with pot 0 shows 12.5.
					if (action.getPotSize() == 0) {
						action.setPotSize(actions.get(actions.size()-1).getPotSize());
					}
					actions.add(new ReplayAction(action, step.getStep(), actions.get(actions.size()-1), hand));
					break;
				}
			}
        }
		
		for (PokerAction action : endActions) {
			if (action.getPotSize() == 0) {
				action.setPotSize(actions.get(actions.size()-1).getPotSize());
			}
			// Deferred bounty entries are tagged with the hand's last step.
			actions.add(new ReplayAction(action, hand.getLastStep().getStep(), actions.get(actions.size()-1), hand));
		}
		
		ReplayAction lastInitAction = null, lastShowAction= null;

		// Walks backwards so that remove(k) never shifts the indexes still to be visited.
		for (int k= actions.size()-1; k >= 0; k--) { 

			ReplayAction action = actions.get(k);

			// Only the latest SHOW or MUCK entry survives; after the loop it becomes the showdown
			// step.
			if ((action.getEventType() == HandEventType.SHOW || action.getEventType() == HandEventType.MUCK) && lastShowAction == null) { 
				lastShowAction = action;
			} else if ((action.getEventType() == HandEventType.SHOW || action.getEventType() == HandEventType.MUCK) && lastShowAction != null) {
				actions.remove(k);
			} else if (action.getStep() == PokerVariables.Step.INIT) { 
				if (lastInitAction == null) {
					lastInitAction = actions.get(k);
				}
				actions.remove(k);
			} else if (action.getEventType() == HandEventType.AT_SHOWDOWN || action.getEventType() == HandEventType.WON_HAND || action.getEventType() == HandEventType.MUCK || action.getEventType() == HandEventType.REALLYMUCK || action.getEventType() == HandEventType.POSTS_ANTE || (action.getEventType() == HandEventType.STEP && (action.getStep() == PokerVariables.Step.SHOWDOWN || action.getStep() == PokerVariables.Step.SUMMARY))) { 
				actions.remove(k);
			} else {
				if (action.isSkip()) {
					actions.remove(k);
				}
			}

			// Also runs for an entry just removed. It copies cards from the nearest earlier entry
			// that holds more cards, so an entry with 0 cards whose predecessor has 3 takes those
			// 3.
			for (int j= k-1; j >= 0; j--) { 
				if (actions.get(j).getNbCards() > action.getNbCards()) {
					action.setCards(actions.get(j).getCards());
					break;
				}
			}
		}

		// The kept show entry becomes the SHOWDOWN step and highlights each player who showed
		// cards. The hero check comes second, so the hero is never highlighted there.
		if (lastShowAction != null) {
			lastShowAction.setEventType(HandEventType.STEP);
			lastShowAction.setStep(PokerVariables.Step.SHOWDOWN);
			for (ReplayPlayer player : lastShowAction.getPlayers()) {
				if (player.isShowedCards()) {
					player.setCurrent(true);
					player.setEventType(HandEventType.SHOW);
				}
				if (player.getPseudo().equals(getHero())) {
					player.setCurrent(false);
					player.setEventType(HandEventType.NONE);
				}
			}
		}

		// Drops the first remaining entry; the stored INIT entry then takes its place as the
		// PREFLOP step.
		actions.remove(0);
		// lastInitAction is set only if the hand had at least one INIT-step entry, which this step
		// requires.
		lastInitAction.setPseudo("");
		lastInitAction.setEventType(HandEventType.STEP);
		lastInitAction.setStep(PokerVariables.Step.PREFLOP);
		
		ReplayAction firstAction = actions.get(0);
		
		// Each player's percentage is copied from the matching player of the new first entry, so
		// the opening frame agrees with it.
		for (ReplayPlayer player : lastInitAction.getPlayers()) {
			player.setCurrent(false);
			player.setEventType(HandEventType.NONE);
			player.setPercentage(firstAction.getPlayer(player).getPercentage());
		}
		actions.add(0, lastInitAction);
	}

	
	/**
	 * Creates one ReplayData per HUD window that has a player; the hero's label is skipped only
	 * when the hide-hero setting is on.
	 */
	private void compileStatistics(PokerHand hand, HUD hud) {
		
		for (HudPlayerWindow window : hud.getHudPlayerWindows()) {
			if (window.getPlayer() != null) {
				HudLabel hudLabel = window.getHudLabel();
				if (!hudLabel.getPlayer().getPseudo().equals(hero) || !SelnolinApplication.getHudDisplayService().isHudHideHero()) {
					createPlayerLabel(hudLabel);
				}
			}
		}
		
	}
	
	
	/**
	 * Synchronized against concurrent callers; a second label for the same pseudo replaces the
	 * first.
	 */
	public synchronized void createPlayerLabel(HudLabel hudLabel) {

		ReplayData replayData = new ReplayData(hudLabel);
		statistics.put(hudLabel.getPlayer().getPseudo(), replayData);

	}

	
	public RoomsVariables.RoomType getRoomType() {
		return roomType;
	}

	
	public void setRoomType(RoomsVariables.RoomType roomType) {
		this.roomType = roomType;
	}

	
	public String getSessionName() {
		return sessionName;
	}

	
	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}
	
	
	public int getSessionType() {
		return sessionType;
	}


	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}


	public GameSpecialty getGameSpecialty() {
		return gameSpecialty;
	}


	public void setGameSpecialty(GameSpecialty gameSpecialty) {
		this.gameSpecialty = gameSpecialty;
	}


	public GameStructure getGameStructure() {
		return gameStructure;
	}


	public void setGameStructure(GameStructure gameStructure) {
		this.gameStructure = gameStructure;
	}


	public PokerVariables.GameVariant getGameVariant() {
		return gameVariant;
	}


	public void setGameVariant(PokerVariables.GameVariant gameVariant) {
		this.gameVariant = gameVariant;
	}


	public long getHandNum() {
		return handNum;
	}

	
	public void setHandNum(long handNum) {
		this.handNum = handNum;
	}

	
	public float getSmallBlind() {
		return smallBlind;
	}

	
	public void setSmallBlind(float smallBlind) {
		this.smallBlind = smallBlind;
	}

	
	public float getBigBlind() {
		return bigBlind;
	}

	
	public void setBigBlind(float bigBlind) {
		this.bigBlind = bigBlind;
	}

	
	public float getAnte() {
		return ante;
	}

	
	public void setAnte(float ante) {
		this.ante = ante;
	}

	
	public float getPotSize() {
		return potSize;
	}

	
	public void setPotSize(float potSize) {
		this.potSize = potSize;
	}

	
	public float getHoldupAmount() {
		return holdUpAmount;
	}

	
	public void setHoldUpAmount(float holdUpAmount) {
		this.holdUpAmount = holdUpAmount;
	}


	public PokerVariables.Currency getCurrency() {
		return currency;
	}


	public void setCurrency(PokerVariables.Currency currency) {
		this.currency = currency;
	}


	public int getNbSeats() {
		return nbSeats;
	}


	public void setNbSeats(int nbSeats) {
		this.nbSeats = nbSeats;
	}
	
	
	public int getNbSeatsForReplayer() {
		return nbSeatsForReplayer;
	}


	public void setNbSeatsForReplayer(int nbSeatsForReplayer) {
		this.nbSeatsForReplayer = nbSeatsForReplayer;
	}


	public int getButtonSeat() {
		return buttonSeat;
	}


	public void setButtonSeat(int buttonSeat) {
		this.buttonSeat = buttonSeat;
	}


	public int getMainSeat() {
		return mainSeat;
	}


	public void setMainSeat(int mainSeat) {
		this.mainSeat = mainSeat;
	}


	public Timestamp getStartDate() {
		return startDate;
	}


	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}

	
	/**
	 * Returns the live list, so changes made by callers alter the replay.
	 */
	public List<ReplayAction> getActions() {
		return actions;
	}


	public String getHero() {
		return hero;
	}


	public void setHero(String hero) {
		this.hero = hero;
	}


	public boolean isAnonymous() {
		return anonymous;
	}


	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}
	
	
	public boolean isShowAllCards() {
		return showAllCards;
	}

	public void setShowAllCards(boolean showAllCards) {
		this.showAllCards = showAllCards;
	}


	public String getBackground() {
		return background;
	}


	public void setBackground(String background) {
		this.background = background;
	}


	public int getTable() {
		return table;
	}


	public void setTable(int table) {
		this.table = table;
	}


	public int getVisibility() {
		return visibility;
	}


	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}


	/**
	 * Returns the live map, which the three-argument constructor may already have rekeyed by
	 * label.
	 */
	public HashMap<String, ReplayData> getStatistics() {
		return statistics;
	}

}
