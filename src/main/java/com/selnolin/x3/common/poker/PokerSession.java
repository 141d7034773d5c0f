/*
 * Holds one imported poker session: its identifiers, dates, buy-in and prize data, seat counts, a
 * roster of session-owned player copies and an ordered list of hands. addHand is the main path: it
 * stamps each hand with the session's settings and widens the start and end window. It then
 * registers copies of the hand's players, compares the hand with the previous one to detect
 * rebuys, and folds rebuys, finishes and raw gains into per-player totals before appending and
 * indexing the hand by number. The specialty is derived rather than stored as read:
 * getGameSpecialty combines specialType with the sat flag, sessionType and variant, and
 * updateTypeWithName sets structure, specialty, seats and prize pool from the session name.
 * Sessions of type 2 take the big-blind and NORMAL_CG_TYPE paths, while type 1 takes the finish
 * and seat-guessing paths. The application's session service is consulted while adding hands and
 * when saving.
 */
package com.selnolin.x3.common.poker;

import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.log.common.Log;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.common.ImportVariables;
import com.selnolin.x3.server.session.common.RoomImport;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;

public class PokerSession extends TableContent implements GlobalVariables,
        ImportVariables, FilterVariables {

    private int id = 0;
    private int tempId = 0;
    private long tid = 0;
    private RoomsVariables.RoomType roomType = RoomsVariables.RoomType.MANUAL_IMPORT;
    /**
     * Second identifier used by equals when non-empty; setTidTemp trims it, and a null argument
     * there throws because trim is called on it.
     */
    private String tidTemp = "";
    private Timestamp startDate = null;
    private Timestamp endDate = null;
    private int nbPlayers = 0;
    private float prizepool = 0;
    private int prizepoolType = 0;
    private int nbSeats = 0;
    /**
     * Zero means the HUD seat count has not been set, and getNbSeatsForHud then falls back to
     * nbSeats.
     */
    private int nbSeatsForHUD = 0;
    private float buyInWithRake = 0;
    private float rake = 0;
    private float rebuy = 0;
    /**
     * Null until setCurrency is called; getMoney dereferences it, so the currency must be set
     * before the money kind is asked for.
     */
    private PokerVariables.Currency currency = null;
    /**
     * Assigned only once, because setHero ignores every call after a hero is in place.
     */
    private PokerPlayer hero;
    /**
     * Insertion order unless reorderHands sorts it; getFirstHand, getLastHand and the
     * previous-hand comparison in addHand all read by position.
     */
    private TotalList<PokerHand> hands = new TotalList<PokerHand>();
    private PokerVariables.GameVariant variant = PokerVariables.GameVariant.NO_LIMIT_HOLD_EM;
    /**
     * Value 2 switches on the big-blind, showdown and NORMAL_CG_TYPE paths, and value 1 on the
     * finish checks and HUD seat guessing.
     */
    private int sessionType = 1;
    /**
     * Raw stored value; read it through getGameSpecialty, which can report a SAT_ or
     * NORMAL_CG_TYPE variant instead.
     */
    private GameSpecialty specialType = GameSpecialty.FREEZEOUT_TYPE;
    private String name = "";
    private float sbCashGame = 0;
    private float bbCashGame = 0;
    private final Float initialChips = 0f;
    /**
     * Set by name matching in updateTypeWithName and by setGameSpecialty for SAT_ values, and
     * combined with specialType when the specialty is read.
     */
    private boolean sat = false;
    private boolean doublon = false;
    private int nbHands = 0;
    /**
     * Holds copies built by addPlayer or addPlayerReplayer, never the hand's own player objects,
     * so session totals accumulate apart from per-hand figures.
     */
    private final TotalList<PokerPlayer> players = new TotalList<PokerPlayer>();
    /**
     * Kept in step with players by putPlayer; every lookup by pseudo goes through this map, and a
     * later copy with the same pseudo replaces the entry.
     */
    private final Hashtable<String, PokerPlayer> playersByPseudo = new Hashtable<String, PokerPlayer>();
    /**
     * setFiles replaces this list and points currentFile at its first element.
     */
    private List<File> files = new CopyOnWriteArrayList<File>();
    private File currentFile = null;
    private int linesRead = 0;
    private String pseudoHero = "";
    private boolean resume = false;
    private String fileName = "";
    private boolean error = false;
    /**
     * Starts at 100 as a ceiling; setErrorType accepts only lower codes, so the lowest code
     * reported is the one kept.
     */
    private int errorType = 100;
    private boolean newGameEmpty = false;
    private float amountKO = 0;
    private boolean sessionCGcutted = false;
    private Calendar modified = Calendar.getInstance();
    private boolean finished = false;
    private HUD hud = null;
    private boolean saved = false;
    private int month = 1;
    private int year = 1970;
    private boolean oldHandsAdded = false;
    private boolean FreeLicense = true;
    private boolean OnlyFullLicense = false;
    private boolean noneHandsFromLoadHUD = false;
    private int nbSessions = 0;
    private boolean sitandgo = false;
    private boolean bookmark = false;
    private boolean notes = false;
    private int category = -1;
    private GameStructure gameStructure = GameStructure.NORMAL;
    private int newHandsInBD = 0;
    private List<Log> logs = new CopyOnWriteArrayList<Log>();
    private RoomImport roomImport;
    /**
     * Final list, so callers add to or clear the returned instance rather than replacing it.
     */
    private final List<PokerSession> otherSessions = new ArrayList<PokerSession>();
    private long gameSessionId=0;

    /**
     * Leaves every field at its declared default; the argument is not read.
     */
    public PokerSession(String from) {
    }

    /**
     * The hands list, the hero and the player objects are shared with the source, not copied, and
     * handsNumsTable starts empty. setSessionType runs before setGameSpecialty, so the specialty
     * copied from the source replaces any NORMAL_CG_TYPE default. Because getGameSpecialty returns
     * the derived value, a SAT_ specialty copied here also sets sat.
     */
    public PokerSession(PokerSession s) {
        setId(s.getId());
        // The room is copied before the seat counts below, because setNbSeats and setNbSeatsForHud
        // apply a room-specific 8-to-10 mapping.
        setRoomType(s.getRoomType());
        setTempId(s.getTempId());
        setTid(s.getTid());
        setTidTemp(s.getTidTemp());
        // Takes effect because a new object has no hero yet.
        setHero(s.getHero());
        setPseudoHero(s.getPseudoHero());
        setHands(s.getHands());
        // Source players are added directly to the list and map, so they are the same objects
        // rather than fresh copies made by addPlayer.
        getPlayers().addAll(s.getPlayers());
        getPlayersByPseudo().putAll(s.getPlayersByPseudo());
        setGameVariant(s.getGameVariant());
        setGameStructure(s.getGameStructure());
        setSessionType(s.getSessionType());
        // The derived value is stored, so a source of type 2 with NO_LIMIT_HOLD_EM and a stored
        // FREEZEOUT_TYPE arrives here stored as NORMAL_CG_TYPE.
        setGameSpecialty(s.getGameSpecialty());
        setName(s.getName());
        setTable(s.getTable());
        // setNbSeats may push a HUD count of 10 for one room type, and the next call then
        // overwrites it with the source's HUD count.
        setNbSeats(s.getNbSeats());
        setNbSeatsForHud(s.getNbSeatsForHud());
        setCurrency(s.getCurrency());
    }

    /**
     * Computes every player's result for one hand and spreads it onto three kinds of object: the
     * hand's own player (per-hand figures), the session hero, and the session's copy found by
     * pseudo (running totals). For example, a seat that started at 1500 and ended at 1800 with a
     * 100 big blind gives chipsWon 300 and 3 big blinds added.
     */
    public void makeCalculsForMyGames(PokerHand hand) {

        for (PokerPlayer player : hand.getPlayers()) {
            // Net is end-of-hand chips minus the seat's starting chips, so a loss comes out
            // negative.
            float chipsWon = player.getChips() - hand.getHandSeat(player.getSeat()).getStartingChips();
            player.setNetChips(chipsWon);
            // The hand's hero and the session hero are separate objects, so each gets the figure.
            if (player.equals(hand.getHero())) {
                hand.getHero().setNetChips(chipsWon);
            }
            if (player.equals(hero)) {
                hero.addNetChipsSession(chipsWon);
            }
            // The session copy is looked up by pseudo, and players it does not know are skipped.
            if (getPlayer(player) != null) {
                getPlayer(player).addNetChipsSession(chipsWon);
            }
            float evOfHand = chipsWon;

            // Expected value replaces the real result only when the hand reached showdown before
            // the river and this player's seat is among the showdown seats; otherwise EV equals
            // the real net.
            if (hand.isShowDownBeforeRiver() && hand.getSeatsAtShowdown() != null
                    && hand.getSeatsAtShowdown().contains(player.getSeat())) {
                evOfHand = hand.getChipsWonWithExpectedValue(player, chipsWon);
            }
            player.setNetChipsEV(evOfHand);
            if (player.equals(hero)) {
                hero.addNetChipsEV(evOfHand);
            }
            // Float division, so a zero big blind yields infinity or NaN here instead of throwing.
            float nbBBOffTheHand = chipsWon / hand.getBigBlindForStat();
            player.addNbBb(nbBBOffTheHand);
            if (player.equals(hero)) {
                hero.addNbBb(nbBBOffTheHand);
            }
            // Showdown winnings are only tracked for the hero in type 2 sessions.
            if (getSessionType() == 2 && player.isAtShowDown() && player.equals(hero)) {
                hero.addNetChipsWithShowdown(player.getChipsWon());
            }
        }
    }

    /**
     * Scans the hands list by hand number rather than handsNumsTable, so the answer follows the
     * list even when the two have been replaced separately.
     */
    public boolean isHandEverIn(long num) {
        for (PokerHand hand : hands) {
            if (hand.getHandNum() == num) {
                return true;
            }
        }
        return false;
    }

    public int getNbPlayers() {
        return nbPlayers;
    }

    public void setNbPlayers(int nbPlayers) {
        this.nbPlayers = nbPlayers;
    }

    public float getPrizepool() {
        return prizepool;
    }

    public void setPrizepool(float prizepool) {
        this.prizepool = prizepool;
    }

    public int getPrizepoolType() {
        return prizepoolType;
    }

    public void setPrizepoolType(int prizepoolType) {
        this.prizepoolType = prizepoolType;
    }

    public float getBuyInWithRake() {
        return buyInWithRake;
    }

    public void setBuyInWithRake(float costs) {
        this.buyInWithRake = costs;
    }

    public float getRake() {
        return rake;
    }

    public void setRake(float rake) {
        this.rake = rake;
    }

    public PokerVariables.Currency getCurrency() {
        return currency;
    }

    /**
     * Real-money currencies are checked first, then FPP; any other currency counts as play money.
     */
    public PokerVariables.Money getMoney() {
        if (currency.isRealMoney()) {
            return PokerVariables.Money.CASH;
        }
        if (currency == PokerVariables.Currency.FPP) {
            return PokerVariables.Money.FPP;
        }
        return PokerVariables.Money.PLAYMONEY;
    }

    public void setCurrency(PokerVariables.Currency currency) {
        this.currency = currency;
    }

    /**
     * @return the id
     */
    @Override
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }
    /**
     * Table of the latest hand added through addHand; getCurrentHandTable reads the hand list
     * instead.
     */
    private int table = 1;

    /**
     * Adds a hand for replay without the dates, rebuys, finishes or database lookups that addHand
     * performs. When fromSummary is true the contains check is bypassed, so a hand already present
     * is appended again and its index entry replaced.
     */
    public void addHandReplayer(PokerHand hand, boolean fromSummary) {

        if (hand != null && (!hands.contains(hand) || fromSummary)) {
            // An unset seat count becomes the highest seat number among non-null players; seats 1,
            // 4 and 6 give 6.
            if (hand.getNbSeats() == 0) {
                int nbSeats = 0;
                for (PokerPlayer player : hand.getPlayers()) {
                    if (player != null && nbSeats < player.getSeat()) {
                        nbSeats = player.getSeat();
                    }
                }
                hand.setNbSeats(nbSeats);
            }
            for (PokerPlayer replayerPlayerTemp : hand.getPlayers()) {
                if (replayerPlayerTemp != null) {
                    addPlayerReplayer(replayerPlayerTemp, fromSummary);
                }
            }
            hands.add(hand);
            handsNumsTable.put(hand.getHandNum(), hand);
        }
    }

    public void addPlayerReplayer(PokerPlayer p, boolean fromSummary) {

        // With fromSummary a fresh copy is always made, so the list can hold two copies of one
        // pseudo while the map keeps only the newest.
        if (!players.contains(p) || fromSummary) {
            // The copy carries identity fields and the used flag only, not chips or statistics.
            PokerPlayer pc = new PokerPlayer(p.getId(), p.getPseudo(),
                    p.isPerso(), p.getRoomType());
            pc.setUsed(p.isUsed());

            players.add(pc);
            putPlayer(pc.getPseudo(), pc);
        }
    }

    public void addHand(PokerHand hand, boolean updateHUD, boolean forGraph) {
        addHand(hand, updateHUD, forGraph, false);
    }

    /**
     * Duplicate hands, by PokerHand equality, are ignored silently; a null hand is logged at the
     * end. fromBD marks a hand replayed from storage, which keeps the storage lookup below from
     * running again for it.
     */
    public void addHand(PokerHand hand, boolean updateHUD, boolean forGraph, boolean fromBD) {
        if (hand != null && !hands.contains(hand)) {

            // The session's type, room and variant are stamped onto the hand before makeOptimLog
            // runs.
            hand.setSessionType(sessionType);
            // An unset seat count becomes the highest seat number seen in the hand.
            if (hand.getNbSeats() == 0) {
                int nbSeats = 0;
                for (PokerPlayer player : hand.getPlayers()) {

                    if (nbSeats < player.getSeat()) {
                        nbSeats = player.getSeat();
                    }
                }
                hand.setNbSeats(nbSeats);
            }
            hand.setRoomType(roomType);
            hand.setGameVariant(getGameVariant());
            hand.makeOptimLog();

            // The start date only moves earlier, so hands may arrive in any order.
            setStartDate(hand.getStartDate(), false);
            // Each hand is taken to last one minute: hands at 20:00 and 20:05 give a session
            // window from 20:00 to 20:06.
            Timestamp endTime = new Timestamp(hand.getStartDate().getTime() + 60000);

            setEndDate(endTime, false);
            // The table number follows the most recently added hand, not the latest by time.
            setTable(hand.getTable());

            for (PokerPlayer player : hand.getPlayers()) {
                // addPlayer makes a copy only for a new pseudo; the copy's chips, zone and times
                // are then refreshed from this hand each time.
                addPlayer(player);
                // put current (need to iterate because could be changed)
                getPlayer(player.getPseudo()).setChips(player.getChips());
                getPlayer(player.getPseudo()).setZone(hand);
                getPlayer(player.getPseudo()).setTimes(hand.getStartDate());
            }

            // getLastHand is null only before the first hand is appended, so the session big blind
            // comes from the first hand.
            if (getSessionType() == 2 && getLastHand() == null) {
                setBbCashGame(hand.getBigBlindOfHand());
            }

            // compare with the previous hand, loading the stored earlier hands of this session first if needed
            if (hands.size() > 0 || fromBD) {
                // The previous hand is the last list element, which is the last one added unless
                // the list was sorted.
                if (hands.size() > 0) {
                    handAdded(hand, hands.get(hands.size() - 1));
                } else {
                    handAdded(hand, null);
                }
            } else {
                // First in-memory hand of a live import: if the service reports the session as
                // stored (result 1), its stored hands are loaded and those started before this one
                // are re-added recursively with fromBD true. That flag sends each recursive call
                // down the branch above instead of back here.
                PokerHand oldHand = null;
                int sessionExists = SelnolinApplication.getSessionService().sessionExists(this, false);
                if (sessionExists == 1) {
                    // we add the stored hands played before this one
                    List<PokerHand> oldHands = SelnolinApplication.getSessionService().getSessionHands(this, true);
                    // The loop stops at the first stored hand with the same number, so stored
                    // hands after that point are not replayed; oldHand ends as the last earlier
                    // stored hand.
                    for (PokerHand oldHandTemp : oldHands) {
                        if (oldHandTemp.getHandNum() != hand.getHandNum()) {
                            if (oldHandTemp.getStartDate().before(hand.getStartDate())) {
                                oldHand = oldHandTemp;
                                this.addHand(oldHand, updateHUD, forGraph, true);
                            }
                        } else {
                            break;
                        }
                    }
                    oldHands.clear();
                    if (oldHand != null && oldHand.getStartDate().after(hand.getStartDate())) {
                        oldHand = null;
                    }
                }
                // The last earlier stored hand, if any, becomes the previous hand for rebuy
                // detection.
                handAdded(hand, oldHand);
            }

            // Rebuys counted on the hand, including those found by handAdded just above, are added
            // to each known player's session copy.
            Iterator<String> itNbRebuys = hand.getRebuysByPseudo().keySet().iterator();
            while (itNbRebuys.hasNext()) {
                String pseudo = itNbRebuys.next();
                int nbRebuys = hand.getRebuysByPseudo().get(pseudo);
                if (getPlayer(pseudo) != null) {
                    getPlayer(pseudo).addRebuys(nbRebuys);
                }
            }

            // A finish position also raises nbPlayers: finishes of 7 and 9 make it at least 9.
            Iterator<String> itFinishs = hand.getFinishesByPseudo().keySet().iterator();
            while (itFinishs.hasNext()) {
                String pseudo = itFinishs.next();
                int finish = hand.getFinishesByPseudo().get(pseudo);
                if (getPlayer(pseudo) != null) {
                    getPlayer(pseudo).setFinish(finish);
                }
                if (nbPlayers < finish) {
                    nbPlayers = finish;
                }
            }

            // Raw gains go to the player's session copy, and separately to the hero when the
            // pseudo matches pseudoHero, so the hero must be set before such hands arrive.
            Iterator<String> itRawGains = hand.getRawGainsByPseudo().keySet().iterator();
            while (itRawGains.hasNext()) {
                String pseudo = itRawGains.next();
                float gain = hand.getRawGainsByPseudo().get(pseudo);
                if (getPlayer(pseudo) != null) {
                    getPlayer(pseudo).addRawGain(gain);
                }
                if (pseudoHero.equals(pseudo)) {
                    getHero().addRawGain(gain);
                }
            }

            // si des KO, alors c'est une session knockout
            int kos = SelnolinApplication.getSessionRepository().getSessionKOCount(this);
            // Any positive count replaces the specialty with KNOCKOUT_TYPE, even one set from the
            // name; the sat flag is kept, so a satellite then reads as SAT_KNOCKOUT_TYPE.
            if (kos > 0) {
                setGameSpecialty(GameSpecialty.KNOCKOUT_TYPE);
            }

            // Appended only after the previous-hand comparison, which needs the prior last hand.
            hands.add(hand);

            // The per-hand and running net figures are computed only when the caller asks for
            // graph data.
            if (forGraph) {
                this.makeCalculsForMyGames(hand);
            }
            // Keyed by hand number, so a later hand with the same number replaces the earlier
            // entry here.
            handsNumsTable.put(hand.getHandNum(), hand);

            // HUD seat counts are only adjusted for type 1 sessions.
            if (getSessionType() == 1) {
                // For this room type the HUD count is fixed once, on the first hand where it is
                // unset: name rules first, then nbSeats, then the hand's guess if larger; the
                // early return skips the general rule below.
                if (getRoomType() == RoomsVariables.RoomType.IGAMING) {
                    if (nbSeatsForHUD == 0) {
                        finalizeSeats();
                        updateTypeWithName();
                        // Still zero means neither finalizeSeats nor the name rules set a count.
                        if (nbSeatsForHUD == 0) {
                            setNbSeatsForHud(getNbSeats());
                            // on error, try to guess the real nb seats of session
                            if (hand.guessNbSeats() >= getNbSeatsForHud()) {
                                setNbSeatsForHud(hand.guessNbSeats());
                            }
                        }
                    }
                    return;
                }
                // The HUD count only grows: guesses of 6 and then 9 leave 9, and a later guess of
                // 6 changes nothing.
                if (hand.guessNbSeats() >= getNbSeatsForHud()) {
                    setNbSeatsForHud(hand.guessNbSeats());
                }
            }
        } else if (hand == null) {
            // A hand already present is not logged, only a null one.
            SelnolinUtils.error("HAND NULL !!!");
        }
    }

    /**
     * Counts a rebuy when a player ended the previous hand with 0 chips and starts this hand with
     * chips, for three room types in type 1 sessions only; 0 then 1500 adds one rebuy. Exceptions
     * are logged and swallowed so that addHand carries on.
     */
    private void handAdded(PokerHand hand, PokerHand oldHand) {
        try {
            if (oldHand != null) {
                if (getRoomType() == RoomsVariables.RoomType.POKERSTARS
                        || getRoomType() == RoomsVariables.RoomType.GGPOKER
                        || getRoomType() == RoomsVariables.RoomType.PARTYGAMING) {
                    if (getSessionType() == 1) {
                        for (PokerPlayer oldPlayer : oldHand.getPlayers()) {
                            if (oldPlayer != null) {
                                String pseudoTemp = oldPlayer.getPseudo();
                                PokerPlayer newPlayer = hand.getPlayer(pseudoTemp);
                                if (newPlayer != null) {
                                    float oldStack = oldPlayer.getChips();
                                    float newStack = newPlayer.getStartingChips();
                                    // Only the transition from zero to a positive stack counts; a
                                    // short stack topped up is not seen as a rebuy.
                                    if (oldStack == 0 && newStack > 0) {
                                        hand.addRebuysForPseudo(pseudoTemp, 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    /**
     * Uses PokerHand's natural ordering; handsNumsTable is keyed by number and is unaffected.
     */
    public void reorderHands() {
        Collections.sort(hands);
    }

    /**
     * @return the hands
     */
    public TotalList<PokerHand> getHands() {
        return hands;
    }
    /**
     * Package-private index from hand number to hand, filled by addHand and addHandReplayer.
     */
    Hashtable<Long, PokerHand> handsNumsTable = new Hashtable<Long, PokerHand>();

    /**
     * Returns a snapshot of the numbers, so callers can iterate while hands are added; Hashtable
     * gives no defined order.
     */
    public List<Long> getHandsNums() {
        return new CopyOnWriteArrayList<Long>(handsNumsTable.keySet());
    }

    /**
     * @return the last hand
     */
    public PokerHand getLastHand() {
        // The last element, which is the most recently added hand unless reorderHands has run.
        if (hands.size() > 0) {
            return hands.get(hands.size() - 1);
        }
        return null;
    }

    public PokerHand getFirstHand() {
        if (hands.size() > 0) {
            return hands.get(0);
        }
        return null;
    }

    /**
     * @param hands the hands to set
     */
    public void setHands(TotalList<PokerHand> hands) {
        this.hands = hands;
    }

    /**
     * @return the tid (tournament id)
     */
    public long getTid() {
        return tid;
    }

    /**
     * @param tid the tid to set
     */
    public void setTid(long tid) {
        this.tid = tid;
    }
    private boolean tidError = false;

    /**
     * @return the tidError
     */
    public boolean isTidError() {
        return tidError;
    }

    /**
     * @param tidError the tidError to set
     */
    public void setTidError(boolean tidError) {
        this.tidError = tidError;
    }

    /**
     * @return the rebuy
     */
    public float getRebuy() {
        // Falls back to the buy-in when no positive rebuy amount was set: rebuy 0 with a buy-in of
        // 10 returns 10.
        if (rebuy > 0) {
            return rebuy;
        }
        return buyInWithRake;
    }

    /**
     * @param rebuy the rebuy to set
     */
    public void setRebuy(float rebuy) {
        this.rebuy = rebuy;
    }

    /**
     * @return the startDate
     */
    public Timestamp getStartDate() {
        // Never returns null: an unset start gives the epoch, while getEndDate can return null.
        if (startDate != null) {
            return startDate;
        }
        return new Timestamp(0);
    }

    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(Timestamp startDate, boolean first) {

        // The first value is always taken; after that, first forces an overwrite, otherwise only
        // an earlier time replaces it.
        if (this.startDate == null) {
            this.startDate = startDate;
        } else if (first || this.startDate.after(startDate)) {
            this.startDate = startDate;
        }
    }

    /**
     * @return the date
     */
    public Timestamp getEndDate() {
        return endDate;
    }

    /**
     * @param date the date to set
     */
    public void setEndDate(Timestamp date, boolean last) {

        // last forces an overwrite, and a null date also overwrites, which is how resetSession
        // clears the end date.
        if (endDate == null) {
            endDate = date;
        } else if (last || endDate == null || date == null || endDate.before(date)) {
            endDate = date;
        }
    }

    /**
     * @return the hero
     */
    public PokerPlayer getHero() {
        return hero;
    }

    /**
     * @param hero the hero to set
     */
    public void setHero(PokerPlayer hero) {
        // Even a null argument is stored while the hero is unset; once set, later calls are
        // ignored.
        if (this.hero == null) {
            this.hero = hero;
        }
    }

    /**
     * Presence is decided by players.contains, so PokerPlayer equality decides duplicates. The
     * caller's object is given this session's room type before the copy is taken.
     */
    public void addPlayer(PokerPlayer player) {
        if (!players.contains(player)) {
            player.setRoomType(roomType);
            // clone needed !!!
            PokerPlayer pc = new PokerPlayer(
                    player.getId(), player.getPseudo(), player.isPerso(),player.getRoomType());
            pc.setUsed(player.isUsed());
            players.add(pc);
            putPlayer(pc.getPseudo(), pc);
        }
    }

    private void putPlayer(String pseudo, PokerPlayer pc) {
        getPlayersByPseudo().put(pseudo, pc);
    }

    /**
     * @return the players
     */
    public TotalList<PokerPlayer> getPlayers() {
        return players;
    }

    /**
     * A new list holding the same player objects, so changes to the list do not reach the session
     * but changes to the players do.
     */
    public TotalList<PokerPlayer> getPlayersCopy() {
        TotalList<PokerPlayer> pl = new TotalList<PokerPlayer>();
        pl.addAll(players);
        return pl;
    }

    /**
     * Returns null for an unknown pseudo; Hashtable throws on a null key.
     */
    public PokerPlayer getPlayer(String pseudo) {
        return getPlayersByPseudo().get(pseudo);
    }

    public PokerPlayer getPlayer(PokerPlayer player) {
        if (player != null) {
            // Looks up by pseudo, so it returns the session's copy rather than the argument.
            return getPlayersByPseudo().get(player.getPseudo());
        }
        return null;
    }

    /**
     * Milliseconds from start to end, 360000 for a window from 20:00 to 20:06; a null end date
     * throws inside and yields 0, and an unset start counts from the epoch.
     */
    public long getLength() {

        try {
            return getEndDate().getTime() - getStartDate().getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * @return the playersByPseudo
     */
    public Hashtable<String, PokerPlayer> getPlayersByPseudo() {
        return playersByPseudo;
    }

    /**
     * @return the variant
     */
    public PokerVariables.GameVariant getGameVariant() {
        return variant;
    }

    /**
     * @param variant the variant to set
     */
    public void setGameVariant(PokerVariables.GameVariant variant) {
        this.variant = variant;
    }

    /**
     * @return the sessionType
     */
    public int getSessionType() {
        return sessionType;
    }

    /**
     * @param sessionType the sessionType to set
     */
    public PokerSession setSessionType(int sessionType) {
        // Returns this for chaining. Switching to type 2 turns a derived UNKNOWN specialty into
        // NORMAL_CG_TYPE.
        this.sessionType = sessionType;
        if(sessionType==2 && getGameSpecialty()==GameSpecialty.UNKNOWN){
            setGameSpecialty(GameSpecialty.NORMAL_CG_TYPE);
        }
        return this;
    }

    /**
     * @return the number of seats
     */
    public int getNbSeats() {
        return nbSeats;
    }

    /**
     * @param nbSeats the number of seats to set
     */
    public void setNbSeats(int nbSeats) {
        // For one room type, an 8-seat session also gets a HUD count of 10.
        this.nbSeats = nbSeats;
        if (nbSeats == 8 && getRoomType() == RoomsVariables.RoomType.IGAMING) {
            setNbSeatsForHud(10);
        }
    }

    public void setNbSeatsForHud(int nbSeats) {

        // The same mapping covers every caller, so for this room an 8 is always stored as 10,
        // including the explicit 8 in finalizeSeats.
        if (getRoomType() == RoomsVariables.RoomType.IGAMING && nbSeats == 8) {
            nbSeats = 10;
        }
        nbSeatsForHUD = nbSeats;
    }

    public int getNbSeatsForHud() {
        // Zero means unset, and the table seat count is used instead.
        if (nbSeatsForHUD == 0) {
            return getNbSeats();
        }
        return nbSeatsForHUD;
    }

    /**
     * Sets seat counts, and sometimes the prize pool, from substring matches on the name without
     * its HUD: prefix. The first block applies to every room; the list block applies to one room
     * type only, and only the first matching list entry takes effect.
     */
    public void finalizeSeats() {

        String name = getName();
        // Autres
        if (name.contains("€ - Octogone") || name.contains("Freeroll Aquarium")
                || name.contains("Sat BPT")) {
            setNbSeats(8);
            setNbSeatsForHud(10);
        } else if (name.equals("500€ - MonsterStack")) {
            setNbSeats(8);
            setNbSeatsForHud(8);
        }

        // The list is rebuilt on every call; entries are substrings, so an entry that matches also
        // covers longer names that contain it.
        if (getRoomType() == RoomsVariables.RoomType.IGAMING) {


            // 8 seats games (max seats)
            boolean find = false;
            List<String> names8SitNGo = new ArrayList<String>();
            names8SitNGo.add("Daily Freeroll");
            names8SitNGo.add("Sunday");
            names8SitNGo.add("€100 GTD Bounty Hunter");
            names8SitNGo.add("€400 GTD Bounty Hunter");
            names8SitNGo.add("€750 GTD Bounty Hunter");
            names8SitNGo.add("€500 GTD Bounty Hunter");
            names8SitNGo.add("€250 GTD Bounty Hunter");
            names8SitNGo.add("€200 GTD Bounty Hunter");
            names8SitNGo.add("€20 GTD Bounty Hunter");
            names8SitNGo.add("€1000");
            names8SitNGo.add("€1500 GTD Bounty Hunter");
            names8SitNGo.add("€1000 GTD Bounty Hunter");
            names8SitNGo.add("Mini");
            names8SitNGo.add("€300 GTD Turbo");
            names8SitNGo.add("€300 GTD Rebuy");
            names8SitNGo.add("Freezeout");
            names8SitNGo.add("$100 Gtd Daily");
            Iterator<String> it = names8SitNGo.iterator();
            // The find flag stops at the first entry contained in the name, so list order decides
            // the match.
            while (it.hasNext() && !find) {
                String sngName = it.next();
                if (name.contains(sngName)) {
                    setNbSeats(8);
                    setNbSeatsForHud(8);
                    // A guarantee figure is parsed only when the name contains GTD as a separate
                    // word.
                    if (name.contains(" GTD ") || name.endsWith(" GTD")) {
                        try {
                            if (name.contains("-")) {
                                // With a dash, the first word after it is parsed after dropping
                                // its first character and commas: a name ending in - €1,500 GTD
                                // gives 1500.
                                float prizePool = Float.parseFloat(name.split("-")[1].trim().split(" ")[0].substring(1).replace(",", ""));
                                setPrizepool(prizePool);
                            } else {
                                // Without a dash, the first word of the name is parsed the same
                                // way: €1000 GTD Bounty Hunter gives 1000.
                                float prizePool = Float.parseFloat(name.split(" ")[0].substring(1).replace(",", ""));
                                setPrizepool(prizePool);
                            }
                        } catch (Exception e) {
                            // A name that does not parse leaves the prize pool unchanged.
                            e.printStackTrace();
                        }

                    }
                    find = true;
                }
            }
        }
    }

    /**
     * Two seats are heads-up; any count up to 6, including an unset 0, is short-handed; more is
     * full ring.
     */
    public PokerVariables.GameFormat getGameFormat() {
        int nbSeats = getNbSeats();
        if (nbSeats == 2) {
            return PokerVariables.GameFormat.HEADS_UP;
        }
        if (nbSeats <= 6) {
            return PokerVariables.GameFormat.SHORT_HANDED;
        }
        return PokerVariables.GameFormat.FULL_RING;
    }

    /**
     * Type 2 sessions are graded by the big blind, all others by the buy-in including rake, each
     * against its own limits configuration.
     */
    public int getGameLimitDetails() {
        if (getSessionType() == 2) {
            return SelnolinApplication.getSessionService().getLimitsconfiguration(2).getLimitDetails(getBbCashGame());
        }
        return SelnolinApplication.getSessionService().getLimitsconfiguration(1).getLimitDetails(getBuyInWithRake());
    }

    public int getLinesRead() {
        return linesRead;
    }

    public void setLinesRead(int linesRead) {
        this.linesRead = linesRead;
    }

    public void addLineRead() {
        this.linesRead++;
    }

    public void addLinesRead(int lines) {
        this.linesRead += lines;
    }

    /**
     * Drops all players and hands so the session can restart; the hero's copy is re-added as the
     * only player, handsNumsTable is left as is, and the session is marked as cut.
     */
    public void resetSession() {
        getPlayersByPseudo().clear();
        players.clear();
        hands.clear();
        // addPlayer dereferences the hero, so a hero must be set before a reset.
        addPlayer(hero);
        startDate = null;
        // Passing null clears the end date, because setEndDate overwrites with a null date.
        setEndDate(null, false);
        sessionCGcutted = true;
    }

    /**
     * @return the files
     */
    public List<File> getFiles() {
        return files;
    }

    /**
     * @param files the files to set
     */
    public void setFiles(List<File> files) {
        // An empty list leaves currentFile unchanged.
        this.files = files;
        if (files.size() > 0) {
            currentFile = files.get(0);
        }
    }

    /**
     * Reads the last hand in the list, not the table field, and gives 1 when there are no hands.
     */
    public int getCurrentHandTable() {
        int table = 1;
        List<PokerHand> hands = getHands();
        if (hands.size() > 0) {
            table = hands.get(hands.size() - 1).getTable();
        }
        return table;
    }

    /**
     * @return the tidTemp
     */
    public String getTidTemp() {
        return tidTemp;
    }

    /**
     * @param tidTemp the tidTemp to set
     */
    public void setTidTemp(String tidTemp) {
        this.tidTemp = tidTemp.trim();
    }

    /**
     * @return the name
     */
    public String getName() {
        // Strips the four-character HUD: prefix for display; getRealName keeps it.
        if (name.startsWith("HUD:")) {
            return name.substring(4);
        }
        return name;
    }

    /**
     * @return the real name
     */
    public String getRealName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        // Once the stored name carries the HUD: prefix it is locked, and later calls are ignored.
        if (!this.name.startsWith("HUD:")) {
            this.name = name.trim();
        }
    }

    /**
     * Infers structure, specialty, satellite status, seat counts and sometimes prize pool from the
     * stored name, one branch per room type, then tags heads-up names with the opponent. It reads
     * the name field directly, prefix included, so matches anchored at the start fail on a HUD:
     * name. Structure rules are first-match chains, and specialty rules can overwrite one another
     * in order.
     */
    public void updateTypeWithName() {

        // guess session specialty with name
        if (roomType == RoomsVariables.RoomType.POKERSTARS) {
            // In this branch a heads-up session whose hero started the first hand with 500 chips
            // is taken as SUPERTURBO when no keyword matched.
            if (name.contains("Spin and Go") || name.contains("Spin & Go")) {
                setGameStructure(GameStructure.SUPERTURBO);
                setGameSpecialty(GameSpecialty.JACKPOT_TYPE);
            } else if (name.contains("Hyper")) {
                setGameStructure(GameStructure.SUPERTURBO);
            } else if (name.contains("Turbo")) {
                setGameStructure(GameStructure.TURBO);
            } else if (nbSeats == 2 //  type heads up
                    && getFirstHand() != null
                    && getFirstHand().getHero().getStartingChips() == 500) {
                setGameStructure(GameStructure.SUPERTURBO);
            } else {
                setGameStructure(GameStructure.NORMAL);
            }
            // Setting sat directly leaves specialType alone; getGameSpecialty then reports the
            // satellite form.
            if (name.contains(" Sat ")) {
                sat = true;
            } else if (name.contains(" Sat:")) {
                sat = true;
            } else if (name.contains("Satellite")) {
                sat = true;
            } else if (name.contains("Fifty50")) {
                setGameSpecialty(GameSpecialty.DON_TYPE);
            } else if (name.startsWith("Step ")) {
                setGameSpecialty(GameSpecialty.STEPS_TYPE);
            }
        } else if (roomType == RoomsVariables.RoomType.WINAMAX) {
            // Only the first matching keyword in this chain applies, so a later specialty keyword
            // is skipped once a satellite keyword matches.
            if (name.contains("Qualif.")) {
                sat = true;
            } else if (name.contains("Super Sat")) {
                sat = true;
            } else if (name.contains("Super Sat")) {
                sat = true;
            } else if (name.endsWith(" SAT")) {
                sat = true;
            } else if (name.contains("MEGASAT")) {
                sat = true;
            } else if (name.contains("Révolution - ")) {
                setGameSpecialty(GameSpecialty.STEPS_TYPE);
            } else if (name.equals("Expresso")) {
                setGameStructure(GameStructure.SUPERTURBO);
                setGameSpecialty(GameSpecialty.JACKPOT_TYPE);
                // When rake equals the full buy-in it is reset to a third: buy-in 3 and rake 3
                // give rake 1.
                if (buyInWithRake == rake) {
                    rake = buyInWithRake / 3;
                }
            } else if (name.startsWith("Double or Nothing")) {
                setGameSpecialty(GameSpecialty.DON_TYPE);
            } else if (name.contains("Deepstack")) {
                setGameStructure(GameStructure.DEEP);
            }
            // This structure chain runs after the first one and can overwrite what it set.
            if (name.contains("Déglingos") || name.contains("Deglingos")) {
                setGameStructure(GameStructure.SUPERTURBO);
            } else if (name.contains("NIGHT FINISHER")) {
                setGameStructure(GameStructure.TURBO);
            } else if (name.contains("Kill The Fish")) {
                setGameStructure(GameStructure.SEMITURBO);
            }
            // These names are forced to KNOCKOUT_TYPE whatever the chains above chose.
            if (name.contains("Kill The Fish") || name.contains("PAYBACK")) {
                setGameSpecialty(GameSpecialty.KNOCKOUT_TYPE);
            }
        } else if (roomType == RoomsVariables.RoomType.PARTYGAMING) {
            // The structure chain ends with NORMAL, so every call in this branch resets the
            // structure.
            if (name.contains("SIT'N GO JAQKPOT") || name.contains("SNG JAQKPOT") || name.contains("SPINS")) {
                setGameSpecialty(GameSpecialty.JACKPOT_TYPE);
                setGameStructure(GameStructure.SUPERTURBO);
            } else if (name.contains("Hyper Turbo")) {
                setGameStructure(GameStructure.SUPERTURBO);
            } else if (name.contains("Turbo")) {
                setGameStructure(GameStructure.TURBO);
            } else if (name.contains("Deepstack")) {
                setGameStructure(GameStructure.DEEP);
            } else {
                setGameStructure(GameStructure.NORMAL);
            }
            // The re-entry mark is applied independently of the structure chain.
            if (name.contains("(Re-Entry)")) {
                setGameSpecialty(GameSpecialty.REENTRY_TYPE);
            }

            if (name.contains(" Qualif ")) {
                sat = true;
            } else if (name.contains("Qualifier")) {
                sat = true;
            } else if (name.contains("Satellite")) {
                sat = true;
            } else if (name.contains(" Sat ")) {
                sat = true;
            } else if (name.contains("de qualification")) {
                sat = true;
            } else if (name.contains("de qualification")) {
                sat = true;
            }
        } else if (roomType == RoomsVariables.RoomType.IGAMING) {

            // For this name the player count becomes the current roster size and the prize pool is
            // count times buy-in: 6 players at 2 each give 12.
            if (name.toLowerCase().startsWith("quitte ou double ")) {
                setGameSpecialty(GameSpecialty.DON_TYPE);
                setNbPlayers(getPlayers().size());
                setPrizepool(getNbPlayers() * getBuyInWithRake());
            } else if (name.contains("Qualif.")) {
                sat = true;
            } else if (name.contains(" Tickets ")) {
                sat = true;
            } else if (name.contains("Twister")) {
                setGameStructure(GameStructure.SUPERTURBO);
                setGameSpecialty(GameSpecialty.JACKPOT_TYPE);
                setNbSeatsForHud(3);
            }

            // Lower-casing makes these matches case-insensitive, unlike the checks above.
            String nameLowerCase = name.toLowerCase();
            if (nameLowerCase.contains("aquarium") || nameLowerCase.contains("aqua'deau")
                    || nameLowerCase.contains("instasat")) {
                setGameStructure(GameStructure.SUPERTURBO);
            } else if (name.contains("Unibet 0.20€") || name.contains("Unibet 0.40€")) {
                setGameStructure(GameStructure.SUPERTURBO);
            }

            // These names set the specialty directly to a SAT_ value, which also sets sat through
            // setGameSpecialty.
            if (nameLowerCase.contains("instasat") || nameLowerCase.contains("freeroll aquarium")
                    || nameLowerCase.contains("freeroll aqua'deau")
                    || nameLowerCase.contains("aquarium sit&go")
                    || nameLowerCase.contains("freeroll pokerstrategy")) {
                setGameSpecialty(GameSpecialty.SAT_FREEZEOUT_TYPE);
            } else if (nameLowerCase.contains("aquarium - juaniitoooo show")
                    || nameLowerCase.contains("aquarium - frag the streamers")) {
                setGameSpecialty(GameSpecialty.REENTRY_TYPE);
            }
            // Fixed seat counts for these names; for this room an 8 given to setNbSeatsForHud
            // would become 10.
            if (name.contains("Aquarium Sit&Go")) {
                setNbPlayers(6);
                setNbSeats(6);
                setNbSeatsForHud(6);
            } else if (name.contains("Freeroll Aqua'deau")) {
                setNbSeats(6);
                setNbSeatsForHud(6);
            }

            if (name.contains("InstaSat")) {
                setNbSeats(3);
                setNbSeatsForHud(3);
            }

            if (name.contains("Unibet 0.20€") || name.contains("Unibet 0.40€")) {
                setNbSeats(6);
                setNbSeatsForHud(10);
                setNbPlayers(6);
            }

            if (name.contains("Freeroll Silver 1 ticket")) {
                setNbSeats(9);
                setNbSeatsForHud(10);
                setNbPlayers(9);
            }

            // Only type 1 sessions take these seat rules.
            if (getSessionType() == 1 && name.startsWith("Heads-Up")) {
                int headsUp = 2;
                setNbSeats(headsUp);
                setNbSeatsForHud(headsUp);
                setNbPlayers(headsUp);
            } else if (getSessionType() == 1 && name.contains("Classic")) {
                // Reads the first hand, so this rule needs at least one hand in the list.
                int nbSeats = getHands().get(0).getNbSeats();
                System.err.println("tournoi, seats=" + nbSeats);
                setNbSeats(nbSeats);
                setNbSeatsForHud(nbSeats);
                setNbPlayers(nbSeats);
            }

        } else if (roomType == RoomsVariables.RoomType.FULLTILT) {
            if (name.contains(" Sat to")) {
                sat = true;
            } else if (name.contains("Satellite to")) {
                sat = true;
            } else if (name.contains("Round ")) {
                sat = true;
            }
        }
        // The bracket checks keep a name that is already tagged from being tagged twice on repeat
        // calls.
        if (nbSeats == 2 && !name.startsWith("[") && !name.startsWith("HUD:[")) {
            String pseudoAdv = "";
            // Any player other than the hero is taken as the opponent; with several, the last one
            // iterated wins.
            Iterator<PokerPlayer> playersIt = players.iterator();
            while (playersIt.hasNext()) {
                PokerPlayer oldPlayer = playersIt.next();
                if (!oldPlayer.equals(hero)) {
                    pseudoAdv = oldPlayer.getPseudo();
                }
            }
            // The tag is inserted after the HUD: prefix when present, so HUD:Foo becomes
            // HUD:[opponent] Foo; writing the field bypasses the lock in setName.
            if (!pseudoAdv.equals("")) {
                if (!name.startsWith("HUD:")) {
                    name = "[" + pseudoAdv + "] " + name;
                } else {
                    name = "HUD:[" + pseudoAdv + "] " + name.substring(4);
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two sessions are equal when any one key matches: the same positive id, the same positive
        // tid in the same room, or the same non-empty tidTemp in the same room. Two unsaved
        // sessions with id 0 in one room and tid 123 are equal.
        if (obj != null && this != null && obj instanceof PokerSession) {
            final PokerSession other = (PokerSession) obj;
            // The id test checks only that the other id is positive, since equal ids then make
            // this one positive too.
            if ((other.getId() > 0 && other.getId() == getId())
                    || (getTid() > 0 && other.getRoomType() == getRoomType() && other.getTid() == getTid())
                    || (!getTidTemp().isEmpty() && other.getRoomType() == getRoomType() && other.getTidTemp().equals(getTidTemp()))) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * @return the sb
     */
    public float getSbCashGame() {
        return sbCashGame;
    }

    /**
     * @param blind the sb to set
     */
    public void setSbCashGame(float blind) {
        this.sbCashGame = blind;
    }

    /**
     * @return the bb
     */
    public float getBbCashGame() {
        return bbCashGame;
    }

    /**
     * @param amount the bb to set
     */
    public void setBbCashGame(float amount) {
        this.bbCashGame = amount;
    }

    /**
     * @return the site
     */
    public RoomsVariables.RoomType getRoomType() {
        return roomType;
    }

    /**
     * @param ROOM the site to set
     */
    public PokerSession setRoomType(RoomsVariables.RoomType ROOM) {
        this.roomType = ROOM;
        return this;
    }

    /**
     * @return the nbHands
     */
    public int getNbHands() {
        return nbHands;
    }

    /**
     * @param nbHands the nbHands to set
     */
    public void setNbHands(int nbHands) {
        this.nbHands = nbHands;
    }

    /**
     * @return the doublon
     */
    public boolean isDuplicate() {
        return doublon;
    }

    /**
     * @param doublon the doublon to set
     */
    public void setDuplicate(boolean doublon) {
        this.doublon = doublon;
    }

    /**
     * @return the specialType
     */
    public GameSpecialty getGameSpecialty() {
        // Type 2 NO_LIMIT_HOLD_EM sessions stored as FREEZEOUT_TYPE read as NORMAL_CG_TYPE, and
        // this takes precedence over the sat flag.
        if(getSessionType()==2 && variant==PokerVariables.GameVariant.NO_LIMIT_HOLD_EM
                && specialType == GameSpecialty.FREEZEOUT_TYPE){
            return GameSpecialty.NORMAL_CG_TYPE;
        }
        // With sat set, the four base types map to their SAT_ forms; every other specialty is
        // returned unchanged.
        if (sat) {
            // add sat_ to session type
            switch (specialType) {
                case FREEZEOUT_TYPE:
                    return GameSpecialty.SAT_FREEZEOUT_TYPE;
                case REBUY_TYPE:
                    return GameSpecialty.SAT_REBUY_TYPE;
                case SHOOTOUT_TYPE:
                    return GameSpecialty.SAT_SHOOTOUT_TYPE;
                case KNOCKOUT_TYPE:
                    return GameSpecialty.SAT_KNOCKOUT_TYPE;
            }
        }
        return specialType;
    }

    /**
     * @param specialType the specialType to set
     */
    public void setGameSpecialty(GameSpecialty specialType) {
        // Stores the raw value; switching on a null specialty throws.
        this.specialType = specialType;
        // SAT_ values set sat, and nothing here clears it, so SAT_FREEZEOUT_TYPE followed by
        // KNOCKOUT_TYPE reads back as SAT_KNOCKOUT_TYPE.
        switch (specialType) {
            case SAT_FREEZEOUT_TYPE:
            case SAT_REBUY_TYPE:
            case SAT_SHOOTOUT_TYPE:
            case SAT_KNOCKOUT_TYPE:
                sat = true;
        }
    }

    /**
     * @return the initialChips
     */
    public float getInitialChips() {
        return initialChips;
    }

    /**
     * @return the structureType
     */
    public GameStructure getGameStructure() {
        return gameStructure;
    }

    /**
     * @param structureType the structureType to set
     */
    public void setGameStructure(GameStructure structureType) {
        this.gameStructure = structureType;
    }

    public boolean hasNetProblem() {
        // Flags a missing hero, a negative raw gain or buy-in, or a type 1 session where the hero
        // has no positive finish position.
        return getHero() == null || getHero().getRawGain() < 0
                || getBuyInWithRake() < 0
                || (getSessionType() == 1 && getHero().getFinish()<=0);
    }

    public boolean hasDataProblem(PokerPlayer player) {
        // Same checks as hasNetProblem, applied to any given player.
        return player == null || player.getRawGain() < 0
                || getBuyInWithRake() < 0
                || (getSessionType() == 1 && player.getFinish()<=0);
    }

    /**
     * The image path is built from the enum's text form, so every room type needs a matching icon
     * resource.
     */
    public ImageIcon getIcon() {
        return XImageIcon.getIcon(new String("/com/selnolin/gui/images/sites/icons/" + getRoomType() + ".png"));
    }

    public ImageIcon getGameFormatIcon() {
        return XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/format/" + getGameFormat() + ".png"));
    }

    public ImageIcon getGameVariantIcon() {
        return XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/" + getGameVariant() + ".png"));
    }

    public ImageIcon getStructureIcon() {
        return XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/structure/" + getGameStructure() + ".png"));
    }

    public ImageIcon getSpecialTypeIcon() {
        return XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/" + getGameSpecialty() + ".png"));
    }

    public String getHeader() {
        // The room's display name comes from the message key sites.<room>.name.
        String header = "Selnolin report of "
                + I18NManager.getMessage("sites." + getRoomType() + ".name");

        header += " Number : " + getId();
        header += " : " + getName();
        return header;
    }

    /**
     * @return the hero's pseudo
     */
    public String getPseudoHero() {
        return pseudoHero;
    }

    /**
     * @param pseudoHero the hero's pseudo to set
     */
    public void setPseudoHero(String pseudoHero) {
        this.pseudoHero = pseudoHero;
    }

    /**
     * @return the resume
     */
    public boolean isSummary() {
        return resume;
    }

    /**
     * @param resume the resume to set
     */
    public void setSummary(boolean resume) {
        this.resume = resume;
    }

    /**
     * @return the table
     */
    public int getTable() {
        return table;
    }

    /**
     * @param table the table to set
     */
    public void setTable(int table) {
        this.table = table;
    }

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @return the tempId
     */
    public int getTempId() {
        return tempId;
    }

    /**
     * @param tempId the tempId to set
     */
    public void setTempId(int tempId) {
        this.tempId = tempId;
    }

    /**
     * Get the total HUD net so far
     *
     * @return the net
     */
    public float getHudHeroNet() {
        // Sums the hero's end minus starting chips over every hand in the list, so the hero must
        // appear in each hand; the seat is taken from the session hero for all of them.
        PokerPlayer hero = getHero();
        float net = 0;
        for (PokerHand hand : getHands()) {
            net += hand.getPlayer(hero).getChips()-hand.getHandSeat(hero.getSeat()).getStartingChips();
        }
        return net;
    }

    /**
     * @return the modified
     */
    public Calendar getModified() {
        return modified;
    }

    /**
     * @param modified the modified to set
     */
    public void setModified(Calendar modified) {
        this.modified = modified;
    }

    /**
     * @return the finished
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * @param finished the finished to set
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * @return the handsNumsTable
     */
    public Hashtable<Long, PokerHand> getHandsNumsTable() {
        return handsNumsTable;
    }

    /**
     * @param handsNumsTable the handsNumsTable to set
     */
    public void setHandsNumsTable(Hashtable<Long, PokerHand> handsNumsTable) {
        this.handsNumsTable = handsNumsTable;
    }

    /**
     * @return the HUD
     */
    public HUD getHud() {
        return hud;
    }

    /**
     * @param hud the HUD to set
     */
    public void setHud(HUD hud) {
        this.hud = hud;
    }

    /**
     * @return the currentFile
     */
    public File getCurrentFile() {
        return currentFile;
    }

    /**
     * @param currentFile the currentFile to set
     */
    public void setCurrentFile(File currentFile) {
        this.currentFile = currentFile;
    }

    /**
     * @return the nbSessions
     */
    public int getNbSessions() {
        return nbSessions;
    }

    /**
     * @param nbSessions the nbSessions to set
     */
    public void setNbSessions(int nbSessions) {
        this.nbSessions = nbSessions;
    }

    public void addNbSessions(int nbSessions) {
        this.nbSessions += nbSessions;
    }

    public boolean hasNotes() {
        return notes;
    }

    public void setNotes(boolean notes) {
        this.notes = notes;
    }

    public boolean isSitandgo() {
        return sitandgo;
    }

    public void setSitandgo(boolean sitandgo) {
        this.sitandgo = sitandgo;
    }

    /**
     * @return the noneHandsFromLoadHUD
     */
    public boolean isNoneHandsFromLoadHUD() {
        return noneHandsFromLoadHUD;
    }

    /**
     * @param noneHandsFromLoadHUD the noneHandsFromLoadHUD to set
     */
    public void setNoneHandsFromLoadHUD(boolean noneHandsFromLoadHUD) {
        this.noneHandsFromLoadHUD = noneHandsFromLoadHUD;
    }

    /**
     * @return the OnlyFullLicense
     */
    public boolean isOnlyFullLicense() {
        return OnlyFullLicense;
    }

    /**
     * @param OnlyFullLicense the OnlyFullLicense to set
     */
    public void setOnlyFullLicense(boolean OnlyFullLicense) {
        this.OnlyFullLicense = OnlyFullLicense;
    }

    /**
     * @return the FreeLicense
     */
    public boolean isFreeLicense() {
        return FreeLicense;
    }

    /**
     * @param FreeLicense the FreeLicense to set
     */
    public void setFreeLicense(boolean FreeLicense) {
        this.FreeLicense = FreeLicense;
    }

    public boolean isOldHandsAdded() {
        return oldHandsAdded;
    }

    public void setOldHandsAdded(boolean oldHandsAdded) {
        this.oldHandsAdded = oldHandsAdded;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isSessionCGcutted() {
        return sessionCGcutted;
    }

    public void setSessionCGcutted(boolean sessionCGcutted) {
        this.sessionCGcutted = sessionCGcutted;
    }

    /**
     * @return the amountKO
     */
    public float getAmountKO() {
        return amountKO;
    }

    /**
     * @param amountKO the amountKO to set
     */
    public void setAmountKO(float amountKO) {
        this.amountKO = amountKO;
    }

    public void addAmountKO(float ko) {
        this.amountKO += ko;
    }

    public boolean isNewGameEmpty() {
        return newGameEmpty;
    }

    public void setNewGameEmpty(boolean newGameEmpty) {
        this.newGameEmpty = newGameEmpty;
    }

    /**
     * @return the error
     */
    public boolean isError() {
        return error;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        // Lower codes win: from 100, a 50 sets the error flag and later values of 50 or above are
        // ignored, and a first code of 100 or more never flags an error.
        if (errorType < this.errorType) {
            this.errorType = errorType;
            error = true;
        }
    }

    /**
     * @return the bookmark
     */
    public boolean isBookmark() {
        return bookmark;
    }

    /**
     * @param bookmark the bookmark to set
     */
    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    /**
     * @return the category
     */
    public int getCategory() {
        return category;
    }

    /**
     * @param category the category to set
     */
    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isSat() {
        return sat;
    }

    public void setSat(boolean sat) {
        this.sat = sat;
    }

    public int getNewHandsInBD() {
        return newHandsInBD;
    }

    public void setNewHandsInBD(int newHandsInBD) {
        this.newHandsInBD = newHandsInBD;
    }

    public void addNewHandsInBD(int hands) {
        this.newHandsInBD += hands;
    }

    /**
     * @return the logs
     */
    public List<Log> getLogs() {
        return logs;
    }

    /**
     * @param logs the logs to set
     */
    public void setLogs(List<Log> logs) {
        this.logs = logs;
    }

    /**
     * @return the roomImport
     */
    public RoomImport getRoomImport() {
        return roomImport;
    }

    /**
     * @param roomImport the roomImport to set
     */
    public void setRoomImport(RoomImport roomImport) {
        this.roomImport = roomImport;
    }

    /**
     * @return the otherSessions
     */
    public List<PokerSession> getOtherSessions() {
        return otherSessions;
    }

    public synchronized void save(int origin, boolean checkLimit) {
        // Seat counts are captured before the service saves and restored afterwards, so any change
        // the service makes to them does not stick.
        int seats=getNbSeats();
        int seatsForHud=getNbSeatsForHud();
        // Synchronized on this session, so two saves of the same object do not interleave.
        SelnolinApplication.getSessionService().save(this, origin, checkLimit);
        // Restoring goes through the setters, so the room-specific 8-to-10 HUD mapping applies
        // again, and the second call then overwrites the HUD count.
        setNbSeats(seats);
        setNbSeatsForHud(seatsForHud);
    }

    /**
     * @return the gameSessionId
     */
    public long getGameSessionId() {
        return gameSessionId;
    }

    /**
     * @param currentGameSessionId the gameSessionId to set
     */
    public void setGameSessionId(long currentGameSessionId) {
        this.gameSessionId = currentGameSessionId;
    }
}
