package com.selnolin.x3.common.poker;

import com.google.api.client.repackaged.com.google.common.base.Joiner;
import com.selnolin.gui.replayer.model.PercentOfPlayer;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerVariables.Currency;
import com.selnolin.x3.common.poker.PokerVariables.GameFormat;
import com.selnolin.x3.common.poker.PokerVariables.GameType;
import com.selnolin.x3.common.poker.PokerVariables.GameVariant;
import com.selnolin.x3.common.poker.PokerVariables.Position;
import com.selnolin.x3.common.poker.PokerVariables.Step;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hand.common.EquityCalculator;
import com.selnolin.x3.server.room.common.RoomsVariables.RoomType;
import com.selnolin.x3.server.session.common.ImportVariables;
import com.selnolin.x3.server.statistic.common.PourcentageHoldem;
import com.selnolin.x3.server.statistic.common.PourcentageOmaha;
import com.selnolin.x3.server.statistic.common.StatisticUtils;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.pojava.datetime.DateTime;

/**
 * This is the statistic of a poker hand played. Contains the datas given by the first analyse of the hand.
 *
 */
public class PokerHand extends TableContent implements StatisticVariables, FilterVariables, ImportVariables,
        Comparable<PokerHand> {

    private int id = 0; // bdd id
    private long tid = 0; // tournament id
    private long handNum = 0; // poker hand number
    private long handNumMTT = 0; // MTT number for spin match
    private String tempHandNum = ""; // just a temporary String for hand number used only when importing
    private int table = 1; // table number
    private int level = 1; // mtt level number (optional param)
    private float smallBlind = 0; // sb amount
    private float bigBlind = 0; // bb amount
    private float ante = 0; // ante amount (0 is no ante)
    // list of the table players, even if there is 'empty'
    private final List<PokerPlayer> players = new CopyOnWriteArrayList<PokerPlayer>();
    private List<PokerCard> cards = new ArrayList<PokerCard>(); // 5 cards on board
    private PokerPlayer hero = null; // hero, for fast access
    private int heroId; // bdd hero id, for fast access
    private int buttonSeat = 0; // seat of the button !! it is the seat and not the table index
    private int SBSeat = 0;// seat number of SB
    private int BBSeat = 0;// seat number of BB
    // potSize at start, before preflop, before flop, turn
    private float potSizeInit = 0, potSizePreflop = 0, potSizeFlop = 0, potSizeTurn = 0;
    private float holdUpAmount = 0; // amount taken with a hold up if any
    private float potSize = 0; // pot size of the hand
    private float potSizeForAmount = 0; // pot size with no uncalled bet returned
    private Amount sizeLevelOnLastBet = Amount.AMOUNT0; // last size of the hand (allin, half...)
    private float rake = 0; // rake amount of the hand
    private Currency currency = Currency.UNKNOWN; // currency of the hand
    private int sessionId = 0; // bdd sessionId
    private String sessionName = ""; // session name (import)
    private int sessionType = 1;// 1 = mtt, 2 = cash game, 3 = spnmatch
    private GameSpecialty specialType = GameSpecialty.FREEZEOUT_TYPE; // type of cash game, tournament, fr, sng, satellite, p2p, p2p mtt, etc.
    private GameVariant gameVariant = GameVariant.NO_LIMIT_HOLD_EM; // the game variant, nolimit holdem, pot limit omaha, etc
    private RoomType roomType = RoomType.REPLAYER; // room type
    private int nbSeats = 0; // number of seats of the table if information available (globale)
    private int nbSeatsForReplayer = 0; // number of seats of the table there is always if information available (only replayer)
    private GameStructure gameStructure = GameStructure.NORMAL;// used for keeping what limit by adding _HORIZONTAL or _VERTICAL
    private PokerSession session; // PokerSession of hand
    private Timestamp startDate; // the starting date of the hand
    private List<PokerStep> steps = new ArrayList<PokerStep>(); // the steps of the hand, see Step
    /**
     * The init, showdown and summary steps are fixed objects created with the hand, and they are
     * not in steps unless added there. The parser starts at stepInit, and finaliseHand writes
     * collects into stepSummary.
     */
    PokerStep stepInit = new PokerStep(Step.INIT, this);
    PokerStep stepShowdown = new PokerStep(Step.SHOWDOWN, this);
    PokerStep stepSummary = new PokerStep(Step.SUMMARY, this);
    private boolean summaryIsLoading; // is the summary step loading

    /**
     * Filled lazily by getHandSeat, one entry per seat number.
     */
    private final List<HandSeat> handSeats = new ArrayList<HandSeat>(); // a list of the seats informations

    /**
     * Stays empty until finaliseHand builds the pots, and finaliseHand only does its work while
     * the list is empty.
     */
    private List<HandPot> handPots = new ArrayList<HandPot>();// list of the pots calculated after PokerHand imports

    private float lastBet = 0; // last bet at a given moment
    private float lastBetForSizing = 0; // last bet at a given moment of preflop for sizing alone
    /**
     * Paired with seatUncalledBet; setting it to 0 through setFinallyUnCalledBet also clears that
     * seat.
     */
    private float finallyUnCalledBet = 0; // th unCalledBet is release if this uncalledBet don't generate some raise
    // identify the seat of the uncalledBet player to release it
    private int seatUncalledBet = 0;
    /**
     * Header prefix of the log written by makeOptimLog and parsed by the constructor.
     */
    public static final String SELNOLIN_HAND_STR = "SelnolinHand"; // prefix of the optimized log
    /**
     * Every field of that log is split on this separator; the session name has it stripped before
     * writing.
     */
    public static final String separatorLog = ":_/#"; // separator of the optimized log fields

    private boolean bigblindEverPost = false;// boolean if bigblind post during the hand

    // hash for mtt (rebuys and gains)
    private final HashMap<String, Integer> rebuysByPseudo = new HashMap<String, Integer>();
    private final HashMap<String, Float> rawGainsByPseudo = new HashMap<String, Float>();
    private final HashMap<String, Float> bountiesByPseudo = new HashMap<String, Float>();
    private final HashMap<String, Integer> finishesByPseudo = new HashMap<String, Integer>();

    private boolean justImported = true; // boolean if mtt player data are just imported
    private boolean sbNotPost = false; // boolean if sb didn't post, for seat position fix after import
    /**
     * Makes setIfSBNotPost run once; it is never reset.
     */
    private boolean testSB = false; // boolean if we test sb post, for seat position fix for performance
    private boolean showdown = false; // boolean if showdowns
    private boolean everImported = false; // is a hand ever imported
    private boolean bookmark = false; // bookmark expression matching
    private int category = -1; // category

    private boolean walk = false; // walk in surface replayer ?
    private boolean cashout = false; // cashout mtt
    private boolean onlySummary = false; // only summary -> single line game
    /**
     * Set at the start of compilePercentsStreet.
     */
    private boolean compiled = false; // if the preflop, flop, turn was calculate for each seat

    /**
     * Built line by line by the parsing constructor, or replaced by makeOptimLog.
     */
    private String log = ""; // a log line
    public static final boolean LOG_ACTIONS = false; // do we log actions in surface

    /**
     * Instantiates a new poker hand.
     *
     * @param id
     *            the id
     * @param session
     *            the session
     */
    public PokerHand(final int id, PokerSession session) {
        // A null session is logged, and the hand is still built with it.
        this.id = id;
        this.session = session;
        try {
            setSessionName(session.getName());
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    /**
     * Leaves session null; methods that call getSession() need setSession first.
     */
    public PokerHand() {
    }

    public PokerHand(PokerSession session) {
        this.session = session;
        try {
            setSessionName(session.getName());
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    public PokerHand(String[] lines, PokerSession session, boolean statsForCompil) {
        // The session name is read before the session is stored. A null session is only logged,
        // and the hand is still parsed.
        try {
            setSessionName(session.getName());
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        }
        this.session = session;
        try {
            // Header fields by index: 1 hand number, 2 room type id, 3 session type, 5 seat count.
            // makeOptimLog writes the player count at index 4, which is not read back. A first
            // line without the prefix leaves these fields at their defaults.
            if (lines[0].startsWith(SELNOLIN_HAND_STR + separatorLog)) {
                String[] elements = lines[0].split(separatorLog);
                setHandNum(Long.parseLong(elements[1]));
                setRoomType(RoomType.get(Integer.parseInt(elements[2])));
                sessionType = Integer.parseInt(elements[3]);
                nbSeats = Integer.parseInt(elements[5]);
            }
            // Actions before any step line go to the hand's init step; each step line then starts
            // and appends a new step.
            PokerStep step = getStepInit();
            for (String line : lines) {
                log += line + "\n";
                if (line.startsWith(KEY_PLAYER)) {
                    // // 1 - Player Data
                    String[] elements = line.split(separatorLog);
                    int seat = Integer.parseInt(elements[1]);
                    String pseudo = elements[2];
                    float chips = Float.parseFloat(elements[3]);
                    PokerPlayer player = new PokerPlayer(pseudo, getRoomType(), chips, seat);
                    // // 2 - position
                    Position position = Position.get(Integer.parseInt(elements[4]));
                    player.setPosition(position);
                    // // 3 - cards
                    if (elements.length >= 7) {
                        // Card fields below 100 hold single cards. Larger values pack two cards as
                        // first × 100 + second, which is how four-card hands fit in two fields.
                        // Example: 1234 gives cards 12 and 34.
                        int cardNum1 = Integer.parseInt(elements[5]);
                        int cardNum2 = Integer.parseInt(elements[6]);
                        List<PokerCard> cards = new ArrayList<PokerCard>();
                        if (cardNum1 < 100) {
                            PokerCard card1 = new PokerCard(cardNum1);
                            PokerCard card2 = new PokerCard(cardNum2);
                            cards.add(card1);
                            cards.add(card2);

                        } else {
                            // omaha card
                            PokerCard card1 = new PokerCard(cardNum1 / 100);
                            PokerCard card2 = new PokerCard(cardNum1 % 100);
                            PokerCard card3 = new PokerCard(cardNum2 / 100);
                            PokerCard card4 = new PokerCard(cardNum2 % 100);
                            cards.add(card1);
                            cards.add(card2);
                            cards.add(card3);
                            cards.add(card4);
                        }
                        player.setCards(cards);
                    }
                    // // 4 - bounty
                    if (elements.length == 6) {
                        // A player line has 6 fields without cards and 8 with them, with the
                        // bounty always last; 7 fields means cards and no bounty.
                        float bounty = Float.parseFloat(elements[5]);
                        player.setBounty(bounty);
                    } else if (elements.length == 8) {
                        float bounty = Float.parseFloat(elements[7]);
                        player.setBounty(bounty);
                    }
                    setPlayer(seat, player);
                } else if (line.startsWith(KEY_HOLDUP)) {
                    // The hold-up amount is added to the pot and copied into every street snapshot
                    // from the current step on.
                    String amount = line.substring(line.indexOf(KEY_HOLDUP_SEP) + KEY_HOLDUP_SEP.length());
                    setHoldUpAmount(Float.parseFloat(amount));
                    setPotSize(getPotSize() + getHoldUpAmount(), step.getStep());

                } else if (line.startsWith(KEY_STEP_SEP)) {
                    String[] elements = line.split(separatorLog);
                    Step stepId = Step.get(Integer.parseInt(elements[1]));
                    step = new PokerStep(stepId, this);
                    addStepReplayer(step);
                } else if (line.startsWith(KEY_ACTION)) {
                    String[] elements = line.split(separatorLog);
                    HandEventType type = HandEventType.get(Integer.parseInt(elements[1]));
                    int seat = Integer.parseInt(elements[2]);
                    float amount = Float.parseFloat(elements[3]);
                    // get ante from line because can be 0 in max pay
                    if (type == HandEventType.POSTS_ANTE && ante == 0) {
                        // In the log written by makeOptimLog the blind line comes before the
                        // steps, so this only fills in an ante that line left at 0.
                        ante = amount;
                    }
                    PokerPlayer player = getPlayer(seat);
                    PokerAction action = new PokerAction(player, type, amount, step.getStep());
                    if (step.getStep() == Step.SHOWDOWN) {
                        step.addPokerActionShowdown(action);
                    } else if (step.getStep() == Step.SUMMARY) {
                        // Summary actions other than WON_HAND and COLLECT are dropped. A collect
                        // also credits the seat's collected total, which the rake and winners are
                        // later based on.
                        if (action.getEventType() == HandEventType.WON_HAND) {
                            step.addPokerActionSummary(action);
                        } else if (action.getEventType() == HandEventType.COLLECT) {
                            addSeatCollect(seat, action.getAmount());
                            step.addPokerActionSummary(action);
                        }
                    } else {
                        if (step.getStep() == Step.INIT) {
                            step.addPokerActionInit(action);
                        } else {
                            // Only street actions feed statistics and updateOdds; init posts are
                            // stored without either.
                            step.addPokerAction(action);
                            if (statsForCompil) {
                                step.makeStatOfPokerAction(action);
                            }
                            // update lastbet and compile amount for turn with proportions
                            updateOdds(action);
                        }
                    }
                } else if (line.startsWith(KEY_NAME)) {
                    // Name line fields: 1 (name) and 2 (buy-in) are written but not read; 3
                    // (currency id) and 4 (start date) are read.
                    String[] elements = line.split(separatorLog);
                    // not tid
                    // not name
                    // currency
                    currency = PokerVariables.Currency.get(Integer.parseInt(elements[3]));
                    // hand starting date
                    try {
                        // A date that cannot be parsed is logged and leaves startDate unset.
                        DateTime date = new DateTime(elements[4]);
                        this.startDate = new Timestamp(date.toMillis());
                    } catch (Exception e) {
                        SelnolinUtils.error(e.getMessage(), e);
                    }
                } else if (line.startsWith(KEY_BLIND)) {
                    String[] elements = line.split(separatorLog);
                    buttonSeat = Integer.parseInt(elements[1]);
                    smallBlind = Float.parseFloat(elements[2]);
                    bigBlind = Float.parseFloat(elements[3]);
                    ante = Float.parseFloat(elements[4]);
                } else if (line.startsWith(KEY_DEALER)) {
                    String[] elements = line.split(separatorLog);
                    String pseudoHero = elements[1];
                    int cardNum1 = Integer.parseInt(elements[2]);
                    int cardNum2 = Integer.parseInt(elements[3]);
                    List<PokerCard> cards = new ArrayList<PokerCard>();
                    if (cardNum1 < 100) {
                        PokerCard card1 = new PokerCard(cardNum1);
                        PokerCard card2 = new PokerCard(cardNum2);
                        cards.add(card1);
                        cards.add(card2);

                    } else {
                        // omaha card
                        PokerCard card1 = new PokerCard(cardNum1 / 100);
                        PokerCard card2 = new PokerCard(cardNum1 % 100);
                        PokerCard card3 = new PokerCard(cardNum2 / 100);
                        PokerCard card4 = new PokerCard(cardNum2 % 100);
                        cards.add(card1);
                        cards.add(card2);
                        cards.add(card3);
                        cards.add(card4);
                    }

                    // The hero is found by pseudo, so the player lines must come before this line;
                    // an unknown pseudo only logs an error.
                    PokerPlayer hero = getPlayer(pseudoHero);
                    if (hero != null) {
                        hero.setCards(cards);
                        setHero(hero);
                    } else {
                        SelnolinUtils.error("HERO NULL ON HAND " + id + '/' + getHandNum() + "[" + getRoomType() + "]");
                    }
                } else if (line.startsWith(KEY_BOARD)) {
                    String[] elements = line.split(separatorLog);
                    // The board key is written with no separator after it, so field 0 is the key
                    // and the cards start at 1.
                    for (int i = 1; i < elements.length; i++) {
                        int cardNum = Integer.parseInt(elements[i]);
                        PokerCard card = new PokerCard(cardNum);
                        getCards().add(card);
                    }
                } else if (line.startsWith(KEY_WINNER)) {
                    String[] elements = line.split(separatorLog);
                    // winner seats
                    String[] seats = elements[1].split("-");
                    for (String seat : seats) {
                        // An empty winner list is written as an empty field, whose split yields
                        // one empty string, which is skipped here.
                        if (!seat.isEmpty()) {
                            int winnerSeat = Integer.parseInt(seat);
                            addWinnerSeat(winnerSeat);
                        }
                    }
                    // pot size
                    setPotSize(Float.parseFloat(elements[2]));
                    // rake
                    setRake(Float.parseFloat(elements[3]));
                }
            }
        } catch (Exception e) {
            // Any parse error stops reading the remaining lines; the hand is still finalised with
            // what was read.
            SelnolinUtils.error("error on hand " + getHandNum() + " : " + e.getMessage(), e);
        }
        // Finalised as loaded from storage: collect actions are not rebuilt, no uncalled bet is
        // settled and no expected values are computed.
        finaliseHand(true, false);
    }

    /**
     * get finallyUnCalledBet
     *
     * @return the finallyUnCalledBet
     */
    public float getFinallyUnCalledBet() {
        return finallyUnCalledBet;
    }

    /**
     * set finallyUnCalledBet
     *
     * @param finallyUnCalledBet
     *            the finallyUnCalledBet to set
     * @param reason
     *            the String raison to define finallyUnCalledBet value
     */
    public void setFinallyUnCalledBet(float finallyUnCalledBet, String reason) {
        this.finallyUnCalledBet = finallyUnCalledBet;
        // Zero also clears the seat that holds the uncalled bet.
        if (finallyUnCalledBet == 0) {
            seatUncalledBet = 0;
        }
    }

    /**
     * Gets PokerStep for this hand, null if not found
     *
     * @param stepId
     *            id of the step
     * @return the step
     */
    private PokerStep getStep(Step stepId) {
        // Matches on the Step id and returns the first match, or null when absent.
        for (PokerStep currentStep : steps) {
            if (currentStep.getId() == stepId.getId()) {
                return currentStep;
            }
        }
        return null;
    }

    /**
     * Add the action to the seat actions statistiques.
     *
     * @param action
     *            the action
     * @param pokerStep
     *            the poker step
     */
    public void addSeatActions(PokerAction action, PokerStep pokerStep) {

        // step
        Step step = pokerStep.getStep();
        // preflop step
        PokerStep preflopStep = this.getStep(Step.PREFLOP);
        // Only a player's first two actions on each street are classified; later actions get no
        // statistic. Preflop values are stored on the player after the switch, and street values
        // inside it.
        Statistic preflopFirstAction = Statistic.empty;
        Statistic preflopSecondAction = Statistic.empty;

        // player
        PokerPlayer player = action.getPlayer();

        switch (step) {
            case PREFLOP:

                // preflop context
                StatisticVariables.PreflopContext context = StatisticVariables.PreflopContext.EMPTY;

                // nb raises
                int nbRaises = pokerStep.getNbRaises();

                // player just arrived
                if (player.getPreflopAction() == Statistic.empty) {

                    // empty
                    if ((nbRaises == 0) && !pokerStep.isLimpHappened() // no one has open
                            && player.getPosition().getId() > PokerVariables.Position.BIG_BLIND.getId() // skip blinds
                            && player.getPosition().getId() < PokerVariables.Position.CUTOFF.getId()) {
                        // Branch order matters: the first matching context wins, so each test
                        // assumes every test above it failed. An unopened pot is OPEN_EARLY for
                        // positions with ids strictly between BIG_BLIND and CUTOFF, and OPEN_LATE
                        // for every other position except the big blind.
                        context = StatisticVariables.PreflopContext.OPEN_EARLY;
                    } else if (nbRaises == 0 && !pokerStep.isLimpHappened() // no one has open
                            && player.getPosition() != PokerVariables.Position.BIG_BLIND) {
                        context = StatisticVariables.PreflopContext.OPEN_LATE;
                    } else if (nbRaises == 0 && pokerStep.isLimpSBHappened()) {
                        context = StatisticVariables.PreflopContext.SB_LIMP;
                    } else if (nbRaises == 0) {
                        context = StatisticVariables.PreflopContext.LIMP;
                    } else if (nbRaises == 1 && !pokerStep.isLimpHappened() && !pokerStep.isCallRaiseHappened()
                            && pokerStep.isAllInHappened()
                            && pokerStep.getAllInPosition() == StatisticVariables.VsPosition.vsEarly) {
                        context = StatisticVariables.PreflopContext.OPEN_SHOVED_EARLY;
                    } else if (nbRaises == 1 && !pokerStep.isLimpHappened() && !pokerStep.isCallRaiseHappened()
                            && pokerStep.isAllInHappened()
                            && pokerStep.getAllInPosition() == StatisticVariables.VsPosition.vsSteal) {
                        context = StatisticVariables.PreflopContext.OPEN_SHOVED_LATE;
                    } else if (nbRaises == 1 && pokerStep.isCallRaiseHappened()
                            && !pokerStep.isBlindsStealHappened()) {
                        // limpers and callers
                        player.setVsPosition(StatisticVariables.VsPosition.vsEarly);
                        context = StatisticVariables.PreflopContext.RAISE_EARLY_CALL;
                    } else if (nbRaises == 1 && pokerStep.isCallRaiseHappened() && pokerStep.isBlindsStealHappened()) {
                        player.setVsPosition(StatisticVariables.VsPosition.vsSteal);
                        context = StatisticVariables.PreflopContext.STEAL_CALL;
                    } else if (nbRaises == 1 && !pokerStep.isBlindsStealHappened()) {
                        context = StatisticVariables.PreflopContext.RAISE_EARLY;
                    } else if (nbRaises == 1 && pokerStep.isRaiseSBHappened()) {
                        // Reached only when a blinds steal happened, since the branch above takes
                        // every single raise without one.
                        context = StatisticVariables.PreflopContext.SB_RAISE;
                    } else if (nbRaises == 1 && !pokerStep.isCallRaiseHappened()) {
                        // player vs one other (not by blind only)
                        context = StatisticVariables.PreflopContext.STEAL;
                    } else if (nbRaises == 2) {
                        context = StatisticVariables.PreflopContext.RAISE_3BET;
                    } else {
                        context = StatisticVariables.PreflopContext.OTHER;
                    }

                    // empty before, add posting
                    preflopFirstAction = StatisticUtils.getPreflopFirstAction(action, context);
                    // add stat
                    action.setStatistic(preflopFirstAction);

                } else if (player.getPreflopSecondAction() == Statistic.empty) {
                    // post
                    preflopSecondAction = StatisticUtils.getPreflopSecondAction(action, nbRaises);
                    // add stat
                    action.setStatistic(preflopSecondAction);
                }
                break;

            case FLOP:
                if (player.getFlopFirstAction() == Statistic.empty) {
                    player.setFlopFirstAction(StatisticUtils.getFlopFirstAction(action, preflopStep));
                    action.setStatistic(player.getFlopFirstAction());
                } else if (player.getFlopSecondAction() == Statistic.empty) {
                    player.setFlopSecondAction(StatisticUtils.getFlopSecondAction(action, preflopStep));
                    action.setStatistic(player.getFlopSecondAction());
                }
                break;
            case TURN:
                if (player.getTurnFirstAction() == Statistic.empty) {
                    player.setTurnFirstAction(StatisticUtils.getTurnFirstAction(action, preflopStep));
                    action.setStatistic(player.getTurnFirstAction());
                } else if (player.getTurnSecondAction() == Statistic.empty) {
                    player.setTurnSecondAction(StatisticUtils.getTurnSecondAction(action, preflopStep));
                    action.setStatistic(player.getTurnSecondAction());
                }
                break;
            case RIVER:
                if (player.getRiverFirstAction() == Statistic.empty) {
                    player.setRiverFirstAction(StatisticUtils.getRiverFirstAction(action, preflopStep));
                    action.setStatistic(player.getRiverFirstAction());
                } else if (player.getRiverSecondAction() == Statistic.empty) {
                    player.setRiverSecondAction(StatisticUtils.getRiverSecondAction(action, preflopStep));
                    action.setStatistic(player.getRiverSecondAction());
                }
                break;
            default:
                // type step unknown or not needed for calcul of percent...
                break;
        }
        // PokerActionStatistic
        if (preflopFirstAction != Statistic.empty) {
            player.setPreflopFirstAction(preflopFirstAction);
        } else if (preflopSecondAction != Statistic.empty) {
            player.setPreflopSecondAction(preflopSecondAction);
        }

    }

    /**
     * Calculate the net chips won or loose by the player versus hero.
     *
     * @param player
     *            the player
     * @return the vs hero net
     */
    public float getVsHeroNet(PokerPlayer player) {
        // no hero
        if (getHero() == null) {
            return 0;
        }

        // A positive result means the player took chips from the hero, and a negative one the
        // reverse. Only pots the hero invested in count, and each share is divided by the number
        // of winners. Example: hero in for 10, pot won by the player and one other gives +5. Hero
        // wins alone and the player was in for 8 gives -8. A pot they share changes nothing.
        float vsHero = 0f;
        // the same player
        if (player.getSeat() == getHero().getSeat()) {
            return 0;
        }
        // for each pot
        for (HandPot handPot : handPots) {
            // hero have invested in this pot
            if (handPot.getSeatInvestment(hero.getSeat()) > 0) {
                // winners
                List<Integer> winners = handPot.getWinners();
                int nbWinners = winners.size();
                // if both winners don't add anything
                if (winners.contains(player.getSeat()) && winners.contains(hero.getSeat())) {
                    // nothing done...
                } else if (winners.contains(player.getSeat())) {
                    // add the portion invested of hero with number of winners as divider
                    vsHero += handPot.getSeatInvestment(hero.getSeat()) / nbWinners;
                } else if (winners.contains(hero.getSeat())) {
                    // remove the portion invested of player with number of winners as divider
                    vsHero -= handPot.getSeatInvestment(player.getSeat()) / nbWinners;
                }
            }
        }
        return vsHero;

    }

    /**
     * Checks if the hand was just imported (no mtt calculate was done)
     *
     * @return true, if is just imported
     */
    public boolean isJustImported() {
        return justImported;
    }

    /**
     * Sets the hand as just imported.
     *
     * @param justImported
     *            the new just imported
     */
    public void setJustImported(boolean justImported) {
        this.justImported = justImported;
    }

    /**
     * Checks if is e bigblind ever post.
     *
     * @return true, if is bigblind ever post
     */
    public boolean isBigblindEverPost() {
        return bigblindEverPost;
    }

    /**
     * Sets if is bigblind ever post.
     *
     * @param bigblindEverPost
     *            as boolean
     */
    public void setBigblindEverPost(boolean bigblindEverPost) {
        this.bigblindEverPost = bigblindEverPost;
    }

    /**
     * Gets the table.
     *
     * @return the table
     */
    public int getTable() {
        return table;
    }

    /**
     * Sets the table.
     *
     * @param table
     *            the new table
     */
    public void setTable(int table) {
        this.table = table;
    }

    /**
     * Gets the mtt level.
     *
     * @return the level
     */
    public int getLevel() {
        return level;
    }

    /**
     * Sets the mtt level.
     *
     * @param level
     *            the new level
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Gets the small blind of the hand.
     *
     * @return the small blind
     */
    public float getSmallBlind() {
        return smallBlind;
    }

    /**
     * Sets the small blind of the hand.
     *
     * @param smallBlind
     *            the new small blind
     */
    public void setSmallBlind(float smallBlind) {
        this.smallBlind = smallBlind;
    }

    /**
     * Gets the big blind.
     *
     * @return the big blind
     */
    public float getBigBlindOfHand() {
        return bigBlind;
    }

    /**
     * Gets the bb for stat calculation.
     *
     * @return the bb for stat
     */
    public float getBigBlindForStat() {
        // big blind can be 0 in some challenges... or if ante > bb
        if (bigBlind > ante) {
            // Returns the larger of big blind and ante; a tie returns the ante, which is the same
            // value. Example: big blind 0 and ante 50 give 50.
            return bigBlind;
        } else {
            return ante;
        }
    }

    /**
     * Sets the big blind of the hand.
     *
     * @param bigBlind
     *            the new big blind
     */
    public void setBigBlind(float bigBlind) {
        this.bigBlind = bigBlind;
    }

    /**
     * Gets the steps of the hand.
     *
     * @return the steps
     */
    public List<PokerStep> getSteps() {
        return steps;
    }

    /**
     * @return the handSeats
     */
    public List<HandSeat> getHandSeats() {
        return handSeats;
    }

    /**
     * Gets the hand seat.
     *
     * @param seat
     *            the seat
     * @return the hand seat
     */
    public HandSeat getHandSeat(int seat) {
        for (HandSeat handSeat : getHandSeats()) {
            if (handSeat.getSeat() == seat) {
                return handSeat;
            }
        }
        // if not created yet
        HandSeat handSeat = new HandSeat(seat);
        // An unknown seat gets a fresh HandSeat appended, so any lookup, even a read, can create
        // one. Going through this method keeps a single HandSeat per seat.
        getHandSeats().add(handSeat);

        return handSeat;
    }

    /**
     * Remove a handSeat
     *
     * @param seat
     *            the seat
     */
    public void removeHandSeat(int seat) {
        for (HandSeat handSeat : getHandSeats()) {
            // remove the handseat
            if (handSeat.getSeat() == seat) {
                // Returning right after the removal keeps the loop from going on over the changed
                // list.
                handSeats.remove(handSeat);
                return;
            }
        }
    }

    /**
     * Gets the seats with cards till showdown.
     *
     * @return the seats with cards
     */
    public List<Integer> getSeatsWithCards() {
        List<Integer> s = new ArrayList<Integer>();
        for (HandSeat seat : handSeats) {
            if (seat.hasCards()) {
                s.add(seat.getSeat());
            }
        }
        return s;
    }

    /**
     * Adds the amount collected by the seat
     *
     * @param seat
     *            the seat
     * @param collected
     *            the collected
     */
    public void addSeatCollect(int seat, float collected) {
        getHandSeat(seat).addCollected(collected);
    }

    /**
     * Marks the seat as winner if a player sits on it
     *
     * @param seat
     *            as int
     */
    public void addWinnerSeat(int seat) {
        // Seats with no player are ignored, so no HandSeat is created for them here.
        if (getPlayer(seat) != null) {
            getHandSeat(seat).setWinner(true);
        }
    }

    /**
     * Gets the winner seats.
     *
     * @return the winner seats
     */
    public List<Integer> getWinnerSeats() {
        List<Integer> s = new ArrayList<Integer>();
        for (HandSeat seat : handSeats) {
            if (seat.isWinner()) {
                s.add(seat.getSeat());
            }
        }
        return s;
    }

    /**
     * Reset has cards.
     */
    public void resetHasCards() {
        for (HandSeat seat : handSeats) {
            seat.setHasCards(false);
        }
    }

    /**
     * Adds the seats bet : cumuled !
     *
     * @param seat
     *            the seat
     * @param bet
     *            the bet
     */
    public void addSeatsBet(int seat, float bet) {
        getHandSeat(seat).addBets(bet);
    }

    /**
     * Sets the seats bet : set
     *
     * @param seat
     *            the seat
     * @param bet
     *            the bet
     */
    public void setSeatsBet(int seat, float bet) {
        getHandSeat(seat).setBets(bet);
    }

    /**
     * Sets the anteBet : for cashgame, the amount bet in ante if the type is post ante
     *
     * @param seat
     *            the seat
     * @param bet
     *            the bet
     */
    public void setAnteBet(int seat, float bet) {
        getHandSeat(seat).setAnte(bet);
    }

    /**
     * Gets the last step of the hand.
     *
     * @return the last step of the sequence of the hand
     */
    public PokerStep getLastStep() {
        if (steps.size() == 0) {
            // at the start of the hand, we have to init with preflop step
            // because low level import don't necessary a preflop action if no player play the game
            addStep(new PokerStep(Step.PREFLOP, this));
        }
        // Never null: an empty hand gets a PREFLOP step first, which changes getSteps().
        return steps.get(steps.size() - 1);
    }

    /**
     * Gets the step of Summary type
     *
     * @return the steps
     */
    public PokerStep getStepSummary() {
        return stepSummary;
    }

    /**
     * Gets the step of Init type
     *
     * @return the stepInit
     */
    public PokerStep getStepInit() {
        return stepInit;
    }

    /**
     * Gets the step of Showdown type
     *
     * @return the stepShowdown
     */
    public PokerStep getStepShowdown() {
        return stepShowdown;
    }

    /**
     * Checks if when the SUMMARY step love data, it's loading
     *
     * @return true, if is summary loading
     */
    public boolean isSummaryIsLoading() {
        return summaryIsLoading;
    }

    /**
     * Sets the true, when the SUMMARY step love data, else false
     *
     * @param summaryIsLoading
     *            the new summary is loading
     */
    public void setSummaryIsLoading(boolean summaryIsLoading) {
        this.summaryIsLoading = summaryIsLoading;
    }

    /**
     * get the poker step of the requested id, null if not found
     *
     * @param idOfStep
     *            the requested step
     * @return the poker step, null if not found
     */
    public PokerStep getStepId(Step idOfStep) {
        for (PokerStep step : steps) {
            if (step.getId() == idOfStep.getId()) {
                return step;
            }
        }
        return null;
    }

    /**
     * Sets the steps of the hands.
     *
     * @param steps
     *            the list of Step the new steps
     */
    public void setSteps(List<PokerStep> steps) {
        this.steps = steps;
    }

    /**
     * Add a new step to the sequence of the hand.
     *
     * @param step
     *            the new step
     */
    public void addStep(PokerStep step) {
        // Before appending, the last bettor or raiser of the closing street is flagged as the
        // initial raiser of the next street.
        if (steps.size() > 0) {
            PokerStep lastStep = getLastStep();
            PokerPlayer lastBetOrRaiserPlayer = lastStep.getLastBetOrRaisePlayer();
            if (lastBetOrRaiserPlayer != null) {
                // flop and no turn action
                if (lastStep.getStep() == Step.PREFLOP) {
                    lastBetOrRaiserPlayer.setRaiseurInitialFlopSituation(true);
                } else if (lastStep.getStep() == Step.FLOP) {
                    lastBetOrRaiserPlayer.setRaiseurInitialTurnSituation(true);
                } else if (lastStep.getStep() == Step.TURN) {
                    lastBetOrRaiserPlayer.setRaiseurInitialRiverSituation(true);
                }
            }
        }
        steps.add(step);
        // reset the player bet after preflop
        if (step.getId() > Step.PREFLOP.getId()) {
            resetPseudosBet();
            setLastBet(0);
        }
    }

    /**
     * Add a new step to the sequence of the hand.
     *
     * @param step
     *            the new step
     */
    public void addStepReplayer(PokerStep step) {
        // Sets the same raiser flags as addStep, but seat bets are cleared according to the step
        // being left: leaving INIT or PREFLOP keeps them.
        if (steps.size() > 0) {
            PokerStep lastStep = getLastStep();
            PokerPlayer lastBetOrRaiserPlayer = lastStep.getLastBetOrRaisePlayer();
            if (lastBetOrRaiserPlayer != null) {
                // flop and no turn action
                if (lastStep.getStep() == Step.PREFLOP) {
                    lastBetOrRaiserPlayer.setRaiseurInitialFlopSituation(true);
                } else if (lastStep.getStep() == Step.FLOP) {
                    lastBetOrRaiserPlayer.setRaiseurInitialTurnSituation(true);
                } else if (lastStep.getStep() == Step.TURN) {
                    lastBetOrRaiserPlayer.setRaiseurInitialRiverSituation(true);
                }
            }
            // reset the player bet for other than preflop
            if ((lastStep.getStep() != Step.INIT) && (lastStep.getStep() != Step.PREFLOP)) {
                resetPseudosBet();
            }
        }
        steps.add(step);
        // reset the last bet for other than preflop
        if (step.getStep() != Step.PREFLOP) {
            // lastBet is cleared for every new step except PREFLOP, so the posted blinds stay the
            // amount to call preflop.
            setLastBet(0);
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Gets the tournament id (if an mtt).
     *
     * @return the tid
     */
    public long getTid() {
        return tid;
    }

    /**
     * Sets the tournament id.
     *
     * @param tid
     *            the new tid
     */
    public void setTid(long tid) {
        this.tid = tid;
    }

    /**
     * Gets the list of players seated at the beginning of the hand .
     *
     * @return the players
     */
    public synchronized List<PokerPlayer> getPlayers() {
        /**
         * delete null players
         */
        for (int k = players.size() - 1; k >= 0; k--) {
            // Nulls are removed in place, walking backwards so a removal does not shift indexes
            // still to be visited. Callers get the live list, so adding to it adds to the hand.
            if (players.get(k) == null) {
                players.remove(k);
            }
        }

        return players;
    }

    /**
     * Gets a copy of the list of players seated at the beginning of the hand.
     *
     * @return the players
     */
    public List<PokerPlayer> getPlayersTemp() {

        // A new list holding the same player objects: reordering it leaves the hand's order alone,
        // but changes made to a player show in both.
        List<PokerPlayer> temp = new ArrayList<PokerPlayer>();

        for (PokerPlayer p : getPlayers()) {
            temp.add(p);
        }

        return temp;
    }

    /**
     * Gets the players from blinds to positions
     *
     * @return the players
     */
    public List<PokerPlayer> getPlayersByPosition() {
        // One player per position, from SMALL_BLIND to BUTTON by id. Empty positions are skipped,
        // and only the first player found for a position is kept.
        List<PokerPlayer> playersByPos = new ArrayList<PokerPlayer>();
        // add players by pos from SB to BUTTON
        for (int position = Position.SMALL_BLIND.getId(); position <= Position.BUTTON.getId(); position++) {
            for (PokerPlayer player : getPlayers()) {
                if (player.getPosition() == Position.get(position)) {
                    playersByPos.add(player);
                    break;
                }
            }
        }
        return playersByPos;
    }

    /**
     * Gets the player by position (first found)
     *
     * @param p
     *            the position
     * @return the player by position
     */
    public PokerPlayer getPlayerByPosition(Position p) {
        // Returns the first player in list order whose position is p, or null.
        for (int position = Position.SMALL_BLIND.getId(); position <= Position.BUTTON.getId(); position++) {
            for (PokerPlayer player : getPlayers()) {
                if (player.getPosition() == p) {
                    return player;
                }
            }
        }
        return null;
    }

    /**
     * Gets the players by net chips won
     *
     * @return the players
     */
    public List<PokerPlayer> getPlayersByNet() {
        // Distinct nets are sorted ascending and read backwards, so the result runs from the
        // biggest winner to the biggest loser, with tied players in list order. Example: nets 5,
        // -2, 5 give the first, third, then second player.
        List<PokerPlayer> playersByNet = new ArrayList<PokerPlayer>();
        List<Float> netsOfPlayers = new ArrayList<Float>();
        // add other's nets
        for (PokerPlayer player : getPlayers()) {
            if (!netsOfPlayers.contains(player.getNetChips())) {
                netsOfPlayers.add(player.getNetChips());
            }
        }
        // sort them
        Collections.sort(netsOfPlayers);
        for (int i = netsOfPlayers.size() - 1; i >= 0; i--) {
            // inverted sort
            float currentNet = netsOfPlayers.get(i);
            for (PokerPlayer player : getPlayers()) {
                if (player.getNetChips() == currentNet) {
                    playersByNet.add(player);
                }
            }
        }
        return playersByNet;
    }

    /**
     * Add a new player for this hand.
     *
     * @param seat
     *            the seat
     * @param player
     *            the player to add
     */
    public void setPlayer(int seat, PokerPlayer player) {
        if (player != null) {
            // The given seat overwrites the player's own. A player already on that seat is not
            // checked for, and the seat's starting chips are taken from this player.
            player.setSeat(seat);
            // add the player
            getPlayers().add(player);
            // add seat info
            // store the starting player chips for each handSeat
            getHandSeat(player.getSeat()).setStartingChips(player.getStartingChips());
        } else {
            // A null player is only reported with a stack trace and is not added.
            try {
                throw new Exception("setPlayer null for seat " + seat + ", hand id=" + getHandNum());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets the player by seat (null if not found)
     *
     * @param seat
     *            the seat number
     * @return the player
     */
    public PokerPlayer getPlayer(int seat) {
        for (PokerPlayer player : getPlayers()) {
            if (player.getSeat() == seat) {
                return player;
            }
        }
        return null;
    }

    /**
     * Gets the player
     *
     * @param player
     *            the player
     * @return the player
     */
    public PokerPlayer getPlayer(PokerPlayer player) {
        try {
            // Lookup goes through equals. A player not in the hand makes indexOf return -1, and
            // the resulting exception is turned into null.
            return getPlayers().get(getPlayers().indexOf(player));
        } catch (Exception e) {
            // for here, the player is null or not in the hand
            return null;
        }
    }

    /**
     * set sbNotPost if no small blind was posted in the init or preflop step
     */
    private void setIfSBNotPost() {
        // tested only once
        if (!testSB) {
            // Evaluated once per hand; later calls reuse sbNotPost even if steps are added
            // afterwards.
            testSB = true;
            boolean sbPost = false;
            // first step init
            for (PokerAction action : getStepInit().getActions()) {
                if (action.getEventType() == HandEventType.POSTS_SB) {
                    sbPost = true;
                    break;
                }
            }
            if ((!sbPost) && (steps.size() > 0)) {
                // An INIT step can sit in the step list as well as in stepInit, so both are
                // searched.
                PokerStep getStepInit = this.getStep(Step.INIT);
                if (getStepInit != null) {
                    for (PokerAction action : getStepInit.getActions()) {
                        if (action.getEventType() == HandEventType.POSTS_SB) {
                            sbPost = true;
                            break;
                        }
                    }
                }
                if (!sbPost) {
                    // no step init event and first step taken alone
                    PokerStep preflopStep = this.getStep(Step.PREFLOP);
                    // When neither init step holds a small-blind post, the preflop step is
                    // searched.
                    for (PokerAction action : preflopStep.getActions()) {
                        if (action.getEventType() == HandEventType.POSTS_SB) {
                            sbPost = true;
                            break;
                        }
                    }
                }
            }
            if (!sbPost) {
                sbNotPost = true;
            }
        }
    }

    /**
     * Calculate the position of this seat.
     *
     * @param seat
     *            the seat number
     * @return the player position
     */
    public Position getPlayerPosition(int seat) {
        try {
            // The position comes from the player's rank in betting order. Players are sorted by
            // seat and rotated so the first seat after the button is rank 1. Ranks 1 and 2 are the
            // blinds and the last rank is BUTTON, with CUTOFF and HIJACK counting back from it;
            // the rest run upward from UTG. Example: seats 1 to 6 with the button on seat 3 give
            // the order 4, 5, 6, 1, 2, 3, so seat 4 is SMALL_BLIND and seat 2 is CUTOFF.
            Position position = PokerVariables.Position.NONE;
            // get nb of the alive players in the hand for this moment/hand
            int nbPlayers = getNbPlayers();
            // Heads-up is decided by the small-blind flag alone, before any sbNotPost adjustment;
            // a seat with no player fails here and ends in the catch below.
            if (nbPlayers == 2) {
                // the sb post the blind
                if (getPlayer(seat).isSmallBlind()) {
                    return Position.SMALL_BLIND;
                } else {
                    return Position.BIG_BLIND;
                }
            }
            // list of the players of the hand
            List<PokerPlayer> alivePlayers = new ArrayList<PokerPlayer>();
            alivePlayers.addAll(getPlayers());
            // A button seat of 0 or -1 means no button is known, and every seat is then reported
            // as SMALL_BLIND.
            if ((buttonSeat == 0) || (buttonSeat == -1)) {
                // nobody is on the button
                return Position.SMALL_BLIND;
            }
            List<PokerPlayer> orderedPlayers = new ArrayList<PokerPlayer>();
            // sort the player by seat
            Collections.sort(alivePlayers, new Comparator<PokerPlayer>() {
                public int compare(PokerPlayer o1, PokerPlayer o2) {
                    return (new Integer(o1.getSeat())).compareTo(new Integer(o2.getSeat()));
                }
            });
            // first option :try button first
            boolean buttonFound = false;
            // The button only anchors the order when its player is not flagged as a blind.
            // Otherwise the order is rebuilt from the small blind, or failing that from the big
            // blind.
            for (PokerPlayer player : alivePlayers) {
                if ((player.getSeat() == buttonSeat) && (!player.isSmallBlind()) && (!player.isBigBlind())) {
                    // the players after the button start the orderedPlayers list
                    buttonFound = true;
                } else if (buttonFound) {
                    orderedPlayers.add(player);
                }
            }
            if (!buttonFound) {
                // Fallback order: the small blind and the seats after it, then the seats before
                // it, so the small blind is rank 1.
                orderedPlayers.clear();
                boolean smallblindFound = false;
                for (PokerPlayer player : alivePlayers) {
                    if (player.isSmallBlind()) {
                        smallblindFound = true;
                        // the small blind starts the orderedPlayers list
                        orderedPlayers.add(player);
                    } else if (smallblindFound) {
                        orderedPlayers.add(player);
                    }
                }
                if (!smallblindFound) {
                    // last option bigblind
                    orderedPlayers.clear();
                    boolean bigblindFound = false;
                    // Without a small blind the big blind starts the order at rank 1; when no
                    // small-blind post was found, the sbNotPost shift below moves it to rank 2.
                    for (PokerPlayer player : alivePlayers) {
                        if (player.isBigBlind()) {
                            bigblindFound = true;
                            orderedPlayers.add(player); // the big blind starts the orderedPlayers list
                        } else if (bigblindFound) {
                            orderedPlayers.add(player);
                        }
                    }
                    // The wrap ends by adding the big blind a second time. indexOf returns the
                    // first occurrence, so the big blind keeps its place at the front.
                    for (PokerPlayer player : alivePlayers) {
                        if (!player.isBigBlind()) {
                            orderedPlayers.add(player);
                        } else {
                            orderedPlayers.add(player);
                            break;
                        }
                    }
                } else {
                    for (PokerPlayer player : alivePlayers) {
                        if (!player.isSmallBlind()) {
                            orderedPlayers.add(player);
                        } else {
                            break;
                        }
                    }
                }
            } else {
                // Wraps around to the seats up to and including the button, which closes the
                // order.
                for (PokerPlayer player : alivePlayers) {
                    if (player.getSeat() != buttonSeat) {
                        orderedPlayers.add(player);
                    } else {
                        orderedPlayers.add(player);
                        break;
                    }

                }
            }
            // the player is...
            int playerNumber = orderedPlayers.indexOf(getPlayer(seat)) + 1;

            // When no small blind was posted, both the rank and the count move up by one, as if an
            // empty small-blind seat led the order. Example: five players and no small-blind post:
            // the first in order becomes rank 2 (BIG_BLIND), and the fifth becomes rank 6 of 6
            // (BUTTON).
            setIfSBNotPost();
            // fix here by adding 1 to playerNumber and nbPlayers
            if (sbNotPost) {
                playerNumber += 1;
                nbPlayers += 1;
            }

            // A seat missing from the order gives rank 0 and leaves NONE, or SMALL_BLIND after the
            // shift. Rank and count pairs this table does not list, such as 8 of 11, also leave
            // NONE. Example: with nine players, rank 5 is UTG_PLUS_2 and rank 7 is HIJACK.
            switch (playerNumber) {
                case 1:
                    position = Position.SMALL_BLIND;
                    break;
                case 2:
                    position = Position.BIG_BLIND;
                    break;
                case 3:
                    switch (nbPlayers) {
                        case 3:
                            position = Position.BUTTON;
                            break;
                        case 4:
                            position = Position.CUTOFF;
                            break;
                        case 5:
                            position = Position.HIJACK;
                            break;
                        default:
                            position = Position.UTG; // UTG
                            break;
                    }
                    break;
                case 4:
                    switch (nbPlayers) {
                        case 4:
                            position = Position.BUTTON;
                            break;
                        case 5:
                            position = Position.CUTOFF;
                            break;
                        case 6:
                            position = Position.HIJACK;
                            break;
                        default:
                            // for 7,8,9,10
                            position = Position.UTG_PLUS_1;
                            break;
                    }
                    break;
                case 5:
                    switch (nbPlayers) {
                        case 5:
                            position = Position.BUTTON;
                            break;
                        case 6:
                            position = Position.CUTOFF;
                            break;
                        case 7:
                            position = Position.HIJACK;
                            break;
                        default:
                        // The default label shares the case 8 branch, so any count other than 5, 6
                        // or 7 gives UTG_PLUS_2 for rank 5.
                        case 8:
                            // for 8,9,10
                            position = Position.UTG_PLUS_2;
                            break;
                    }
                    break;
                case 6:
                    switch (nbPlayers) {
                        case 6:
                            position = Position.BUTTON;
                            break;
                        case 7:
                            position = Position.CUTOFF;
                            break;
                        case 8:
                            position = Position.HIJACK;
                            break;
                        default:
                            // for 9 at least
                            position = Position.UTG_PLUS_3;
                            break;
                    }
                    break;
                case 7:
                    switch (nbPlayers) {
                        case 7:
                            position = Position.BUTTON;
                            break;
                        case 8:
                            position = Position.CUTOFF;
                            break;
                        case 9:
                            position = Position.HIJACK;
                            break;
                        default:
                            // for 10 at least
                            position = Position.UTG_PLUS_4;
                            break;
                    }
                    break;
                case 8:
                    switch (nbPlayers) {
                        case 8:
                            position = Position.BUTTON;
                            break;
                        case 9:
                            position = Position.CUTOFF;
                            break;
                        case 10:
                            position = Position.HIJACK;
                            break;
                        default:
                            break;
                    }
                    break;
                case 9:
                    switch (nbPlayers) {
                        case 9:
                            position = Position.BUTTON;
                            break;
                        case 10:
                            position = Position.CUTOFF;
                            break;
                        default:
                            break;
                    }
                    break;
                case 10:
                    position = Position.BUTTON;
                    break;
                default:
                    break;
            }
            return position;
        } catch (Exception e) {
            e.printStackTrace();
            SelnolinUtils.error(e.getMessage(), e);
            if (getSession().getFiles().size() > 0) {
                SelnolinUtils.error("PokerHand.getPlayerPosition()" + getSession().getFiles().get(0).getName());
            } else {
                SelnolinUtils.error("PokerHand.getPlayerPosition()" + seat);
            }
            // Any failure is logged, with the session's first file name when there is one, and
            // answers SMALL_BLIND.
            return Position.SMALL_BLIND;
        }
    }

    /**
     * Gets the player by pseudo
     *
     * @param pseudo
     *            the pseudo of the player
     * @return the player
     */
    public PokerPlayer getPlayer(String pseudo) {
        for (PokerPlayer player : getPlayers()) {
            if (player.getPseudo().equals(pseudo)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Gets the hand number.
     *
     * @return the handNum
     */
    public long getHandNum() {
        return handNum;
    }

    /**
     * Sets the hand number.
     *
     * @param handNum
     *            the handNum to set
     */
    public void setHandNum(long handNum) {
        this.handNum = handNum;
    }

    /**
     * Gets the temporary hand number (just a String before conversion)
     *
     * @return the tempHandNum
     */
    public String getTempHandNum() {
        return tempHandNum;
    }

    /**
     * Sets the temporary hand number (just a String before conversion)
     *
     * @param tempHandNum
     *            the tempHandNum to set
     */
    public void setTempHandNum(String tempHandNum) {
        this.tempHandNum = tempHandNum;
    }

    /**
     * Gets the number of players (at the beginning of the hand).
     *
     * @return the nb players
     */
    public int getNbPlayers() {
        return getPlayers().size();
    }

    /**
     * Gets the number of players (at the beginning of the hand) in stats (not sited)
     *
     * @return the nb players
     */
    public int getNbPlayersForStats() {
        // Only players with a preflop statistic count, so seated players who never acted are left
        // out.
        int nbPlayers = 0;
        for (PokerPlayer player : getPlayers()) {
            if (player.getPreflopAction() != Statistic.empty) {
                nbPlayers++;
            }
        }
        return nbPlayers;
    }

    /**
     * Gets the nb players who participate in the step
     *
     * @param step
     *            the of which we want to know the number of real players
     * @return the nb players
     */
    public int getNbPlayers(Step step) {

        // Counts distinct players with a BET, CALL, CHECK, RAISE or FOLD on that step; blind posts
        // do not count, and a missing step gives 0.
        List<PokerPlayer> pls = new ArrayList<PokerPlayer>();
        PokerStep river = getStep(step); // the requested step

        if (river != null) {
            List<PokerAction> actions = river.getActions();

            for (PokerAction action : actions) {
                if ((action.getEventType() == HandEventType.BET) || (action.getEventType() == HandEventType.CALL)
                        || (action.getEventType() == HandEventType.CHECK) || (action.getEventType() == HandEventType.RAISE)
                        || (action.getEventType() == HandEventType.FOLD)) {
                    // Finds the "pl" who was involved in this action...
                    PokerPlayer pl = action.getPlayer();
                    if (!pls.contains(pl)) {
                        pls.add(pl);
                    }
                }
            }
        }

        return pls.size();
    }

    /**
     * Gets the seat number of the button.
     *
     * @return the buttonSeat
     */
    public int getButtonSeat() {
        return buttonSeat;
    }

    /**
     * @return the sBSeat
     */
    public int getSBSeat() {
        return SBSeat;
    }

    /**
     * @return the bBSeat
     */
    public int getBBSeat() {
        return BBSeat;
    }

    /**
     * @param sBSeat
     *            the sBSeat to set
     */
    public void setSBSeat(int sBSeat) {
        SBSeat = sBSeat;
    }

    /**
     * @param bBSeat
     *            the bBSeat to set
     */
    public void setBBSeat(int bBSeat) {
        BBSeat = bBSeat;
    }

    /**
     * Sets the seat number of the button.
     *
     * @param buttonSeat
     *            the buttonSeat to set
     */
    public void setButtonSeat(int buttonSeat) {
        this.buttonSeat = buttonSeat;
    }

    /**
     * Gets the starting date of the hand.
     *
     * @return the startDate
     */
    public Timestamp getStartDate() {
        return startDate;
    }

    /**
     * Sets the starting date of the hand.
     *
     * @param startDate
     *            the startDate to set
     */
    public void setStartDate(Timestamp startDate) {
        this.startDate = startDate;
        // A session year of 1970 counts as unset, so the first hand with a date fills in the
        // session's year and its zero-based Calendar month.
        if ((session != null) && (session.getYear() == 1970)) {
            Calendar dateSession = Calendar.getInstance();
            dateSession.setTime(startDate);
            session.setYear(dateSession.get(Calendar.YEAR));
            session.setMonth(dateSession.get(Calendar.MONTH));
        }
    }

    /**
     * @return the ante
     */
    public float getAnte() {
        return ante;
    }

    /**
     * @param ante
     *            the ante to set
     */
    public void setAnte(float ante) {
        this.ante = ante;
    }

    /**
     * Gets the cards of the board (5).
     *
     * @return the cards
     */
    public List<PokerCard> getCards() {
        return cards;
    }

    /**
     * Gets the real cards of the board (NULL cards removed).
     *
     * @return the cards
     */
    public List<PokerCard> getRealCards() {
        List<PokerCard> real = new ArrayList<PokerCard>();
        for (PokerCard card : cards) {
            // Cards numbered 0 or below are placeholders and are left out.
            if (card.getNum() > 0) {
                real.add(card);
            }
        }
        return real;
    }

    /**
     * Sets the cards for the board.
     *
     * @param cards
     *            the cards to set
     */
    public void setCards(List<PokerCard> cards) {
        this.cards = cards;
    }

    /**
     * Get a special amount of cards for the board (flop, turn or river)
     *
     * @param step
     *            the last step wanted (flop, turn or river)
     * @return cards of the board
     */
    public List<PokerCard> getCards(Step step) {
        List<PokerCard> boardCards = new ArrayList<PokerCard>();
        switch (step) {
            case PREFLOP: // no board cards preflop
                break;
            case FLOP:
                // subList returns views of the board, not copies, and needs at least 3 cards for
                // the flop or 4 for the turn. RIVER and any other step return the board list
                // itself.
                boardCards = getCards().subList(0, 3);
                break;
            case TURN:
                boardCards = getCards().subList(0, 4);
                break;
            default:
                boardCards = getCards();
                break;
        }
        return boardCards;
    }

    /**
     * Get the card number wanted (first card = 1)
     *
     * @param index
     *            of the card wanted
     * @return card num of the card wanted (0 if not found)
     */
    public int getCardNum(int index) {
        // The index is 1-based, so 1 is the first flop card; an index past the board size gives 0.
        if (getCards().size() >= index) {
            return getCards().get(index - 1).getNum();
        } else {
            return 0;
        }
    }

    /**
     * Gets the session.
     *
     * @return the session
     */
    public PokerSession getSession() {
        return session;
    }

    /**
     * Sets the session.
     *
     * @param session
     *            the new session
     */
    public void setSession(PokerSession session) {
        this.session = session;
    }

    /**
     * get log.
     *
     * @return the log
     */
    public String getLog() {
        return log;
    }

    /**
     * set the log.
     *
     * @param log
     *            the log to set
     */
    public void setLog(String log) {
        this.log = log;
    }

    /**
     * set the log.
     *
     * @param log
     *            the log to set
     */
    public void setLog(StringBuffer log) {
        this.log = log.toString();
    }

    /**
     * get hero
     *
     * @return the hero
     */
    public PokerPlayer getHero() {
        return this.hero;
    }

    /**
     * set hero
     *
     * @param hero
     *            the hero to set
     */
    public void setHero(PokerPlayer hero) {
        this.hero = hero;
    }

    /**
     * Gets the chips of a player at the beginning of the hand
     *
     * @param player
     *            the player to get the number of chips is needed
     * @return the starting chips
     */
    public float getPlayerStartingChips(PokerPlayer player) {
        return getHandSeat(player.getSeat()).getStartingChips();
    }

    /**
     * get pot size
     *
     * @return the potSize
     */
    public float getPotSize() {
        return potSize;
    }

    /**
     * set pot size
     *
     * @param potSizeTotal
     *            the potSize to set
     */
    public void setPotSize(float potSizeTotal) {
        // Rounds to two decimals, half to even, from the float's exact binary value. Example:
        // 0.125 gives 0.12 and 0.375 gives 0.38.
        potSize = new BigDecimal(potSizeTotal).setScale(2, RoundingMode.HALF_EVEN).floatValue();
    }

    /**
     * set pot size of step
     *
     * @param potSizeTotal
     *            the potSize to set
     * @param step
     *            as Step
     */
    public void setPotSize(float potSizeTotal, Step step) {
        setPotSize(potSizeTotal);
        // Sets the snapshot of the given street and of every later one, so a hold-up at INIT shows
        // in all four. Any other step only changes the total.
        if (step == Step.INIT) {
            potSizeInit = getPotSize();
            potSizePreflop = getPotSize();
            potSizeFlop = getPotSize();
            potSizeTurn = getPotSize();
        } else if (step == Step.PREFLOP) {
            potSizePreflop = getPotSize();
            potSizeFlop = getPotSize();
            potSizeTurn = getPotSize();
        } else if (step == Step.FLOP) {
            potSizeFlop = getPotSize();
            potSizeTurn = getPotSize();
        } else if (step == Step.TURN) {
            potSizeTurn = getPotSize();
        }
    }

    /**
     * get hold up amount
     *
     * @return the holdUpAmount
     */
    public float getHoldUpAmount() {
        return holdUpAmount;
    }

    /**
     * set the hold up amount
     *
     * @param holdUpAmount
     *            the holdUpAmount to set
     */
    public void setHoldUpAmount(float holdUpAmount) {
        this.holdUpAmount = holdUpAmount;
    }

    /**
     * get size level of the last bet
     *
     * @return the sizeLevelOnLastBet
     */
    public Amount getSizeLevelOnLastBet() {
        return sizeLevelOnLastBet;
    }

    /**
     * set the size level of the last bet
     *
     * @param sizeLevelOnLastBet
     *            the sizeLevelOnLastBet to set
     */
    public void setSizeLevelOnLastBet(Amount sizeLevelOnLastBet) {
        this.sizeLevelOnLastBet = sizeLevelOnLastBet;
    }

    /**
     * get the rake
     *
     * @return rake
     */
    public float getRake() {
        return rake;
    }

    /**
     * set the rake
     *
     * @param rake
     *            to set
     */
    public void setRake(float rake) {
        // Same two-decimal half-even rounding as setPotSize.
        this.rake = new BigDecimal(rake).setScale(2, RoundingMode.HALF_EVEN).floatValue();
    }

    /**
     * get currency
     *
     * @return currency
     */
    public Currency getCurrency() {
        return currency;
    }

    /**
     * set currency
     *
     * @param currency
     *            to set
     */
    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    /**
     * get sessionId
     *
     * @return sessionId
     */
    public int getSessionId() {
        return sessionId;
    }

    /**
     * set the sessionId
     *
     * @param sessionId
     *            to set
     */
    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public boolean equals(Object o) {
        if ((o == null) || !(o instanceof PokerHand)) {
            return false;
        }
        // Equal when the hand numbers match and are positive, or when the ids match and are
        // positive; a hand with both at 0 is equal to nothing.
        if (((getHandNum() > 0) && (((PokerHand) o).getHandNum() == getHandNum()))
                || ((getId() > 0) && (((PokerHand) o).getId() == getId()))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get roomType
     *
     * @return roomType
     */
    public RoomType getRoomType() {
        return roomType;
    }

    /**
     * set roomType
     *
     * @param roomType
     *            requested
     */
    public void setRoomType(RoomType roomType) {
        this.roomType = roomType;
    }

    /**
     * get pot size before a step
     *
     * @param stepId
     *            of the step to get the pot size
     * @return pot size at the step asked
     */
    public float getPotSize(int stepId) {
        float pot = 0;

        // Sums the amountable actions of the listed steps that come before the first one whose id
        // reaches stepId, so it relies on steps being in id order. Example: the TURN id sums every
        // listed step before the turn.
        for (PokerStep step : getSteps()) {
            if (step.getId() >= stepId) {
                break;
            } else {
                for (PokerAction action : step.getActions()) {
                    if (action.isAmountable()) {
                        pot += action.getAmount();
                    }
                }
            }
        }
        return pot;
    }

    /**
     * get heroId
     *
     * @return the heroId
     */
    public int getHeroId() {
        return heroId;
    }

    /**
     * set heroId
     *
     * @param heroId
     *            the heroId to set
     */
    public void setHeroId(int heroId) {
        this.heroId = heroId;
    }

    /**
     * get gameVariant
     *
     * @return the gameVariant
     */
    public GameVariant getGameVariant() {
        return gameVariant;
    }

    /**
     * set gameVariant
     *
     * @param gameVariant
     *            the gameVariant to set
     */
    public void setGameVariant(GameVariant gameVariant) {
        this.gameVariant = gameVariant;
    }

    /**
     * get nbSeats : the replayer seats if known, else the real seats
     *
     * @return seated players of the hand
     */
    public int getNbSeats() {
        // The replayer seat count wins whenever it is positive.
        if (nbSeatsForReplayer > 0) {
            return nbSeatsForReplayer;
        } else {
            return nbSeats;
        }
    }

    /**
     * guess number of seats of the table : the highest seat occupied
     *
     * @return seated players of the hand
     */
    public int guessNbSeats() {
        // Example: seats 2, 5 and 9 occupied give 9; no players give 0.
        int nb = 0;
        for (int k = 0; k < getPlayers().size(); k++) {
            if (getPlayers().get(k) != null) {
                if (getPlayers().get(k).getSeat() > nb) {
                    nb = getPlayers().get(k).getSeat();
                }
            }
        }
        return nb;
    }

    /**
     * get the real nombre of seats if known
     *
     * @return number of seats of the table (0 if not known)
     */
    public int getRealNbSeats() {
        return nbSeats;
    }

    /**
     * set the number of seats of the table if known
     *
     * @param nbSeats
     */
    public void setNbSeats(int nbSeats) {
        this.nbSeats = nbSeats;
    }

    /**
     * get the number of seats in the replayer if known
     *
     * @return number of seats of the table (0 if not known)
     */
    public int getNbSeatsForReplayer() {
        return nbSeatsForReplayer;
    }

    /**
     * set the number of seats of the table for replayer
     *
     * @param nbSeatsForReplayer
     */
    public void setNbSeatsForReplayer(int nbSeatsForReplayer) {
        this.nbSeatsForReplayer = nbSeatsForReplayer;
    }

    /**
     * get the game format from the number of seats
     *
     * @return game format table
     */
    public GameFormat getGameFormat() {
        int seats = getNbSeats();
        // Any count up to 6 other than 2 is SHORT_HANDED, so an unknown seat count of 0 lands
        // there.
        if (seats == 2) {
            return GameFormat.HEADS_UP;
        } else if (seats <= 6) {
            return GameFormat.SHORT_HANDED;
        } else {
            return GameFormat.FULL_RING;
        }
    }

    /**
     * get the real game format from the number of players in the hand
     *
     * @return game format table
     */
    public GameFormat getRealGameFormat() {
        // Uses the players seated in this hand rather than the table's seats, with the same
        // thresholds.
        int seatsOccuped = getNbPlayers();
        if (seatsOccuped == 2) {
            return GameFormat.HEADS_UP;
        } else if (seatsOccuped <= 6) {
            return GameFormat.SHORT_HANDED;
        } else {
            return GameFormat.FULL_RING;
        }
    }

    /**
     * get Session Name
     *
     * @return session Name
     */
    public String getSessionName() {
        return sessionName;
    }

    /**
     * set session Name
     *
     * @param sessionName
     *            to set
     */
    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    /**
     * get session type
     *
     * @return session type
     */
    public int getSessionType() {
        return sessionType;
    }

    /**
     * set session type
     *
     * @param sessionType
     *            to set
     */
    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * get the rake of a specified seat
     *
     * @return the rake part of the seat
     */
    public Float getRakeOfSeat(int seat) {
        // A rake, pot or investment at 0 or below gives 0, and no division is attempted.
        if ((getRake() <= 0) || (getPotSize() <= 0) || (getHandSeat(seat).getInvested() <= 0)) {
            // unreal case or no information
            return 0f;
        } else {

            // calcul
            float partOfPot = getHandSeat(seat).getInvested() / (getPotSize() - getHoldUpAmount());
            // The hold-up is taken out of the pot because no seat invested it. Example: rake 1.5,
            // pot 30, no hold-up, seat in for 10: 1.5 × 10 / 30 = 0.5, then rounded to three
            // decimals.
            float rakeOfSeatBeforeRounding = getRake() * partOfPot;
            // round with 3 digits max
            return new BigDecimal(rakeOfSeatBeforeRounding).setScale(3, RoundingMode.HALF_EVEN).floatValue();
        }

    }

    /**
     * return true if nobody played one of the FLOP, TURN or RIVER streets
     *
     * @return true if a FLOP, TURN or RIVER street has no played action
     */
    public boolean isShowDownBeforeRiver() {
        // Only FOLD, RAISE, CALL and CHECK count as played. Streets absent from the step list are
        // not checked, so a hand without a flop step answers false.
        for (PokerStep step : getSteps()) {

            if ((step.getStep() == Step.FLOP) || (step.getStep() == Step.TURN) || (step.getStep() == Step.RIVER)) {
                boolean somebodyPlayTheStreet = false;
                for (PokerAction action : step.getActions()) {
                    if ((action.getEventType() == HandEventType.FOLD) || (action.getEventType() == HandEventType.RAISE)
                            || (action.getEventType() == HandEventType.CALL)
                            || (action.getEventType() == HandEventType.CHECK)) {
                        somebodyPlayTheStreet = true;
                    }
                }
                // if nobody play the street and showdown
                if (!somebodyPlayTheStreet) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * get the seats not folded which have cards
     *
     * @return list of the seats who have showed their cards
     */
    public List<Integer> getSeatsAtShowdown() {
        List<Integer> seatsAtShowdown = new ArrayList<Integer>();
        for (PokerPlayer player : getPlayers()) {
            // Not folded and holding at least two cards, in player list order.
            if (!player.isFolded() && (player.getCards().size() > 1)) {
                seatsAtShowdown.add(player.getSeat());
            }
        }
        return seatsAtShowdown;
    }

    /**
     * get the last street played before a street without played action (RIVER by default)
     *
     * @return the step of the showdown
     */
    public Step getStepIdOfShowdown() {
        // Returns the last street with a played action before the first street without one. It
        // returns INIT when preflop had none, and RIVER when every listed street was played.
        // Example: actions preflop and on the flop, then a turn step with none, gives FLOP.
        Step step = Step.INIT;
        for (PokerStep _step : getSteps()) {

            if ((_step.getStep() == Step.PREFLOP) || (_step.getStep() == Step.FLOP) || (_step.getStep() == Step.TURN)
                    || (_step.getStep() == Step.RIVER)) {
                boolean somebodyPlayTheStreet = false;
                for (PokerAction action : _step.getActions()) {
                    if ((action.getEventType() == HandEventType.FOLD) || (action.getEventType() == HandEventType.RAISE)
                            || (action.getEventType() == HandEventType.CALL)
                            || (action.getEventType() == HandEventType.CHECK)) {
                        step = _step.getStep();
                        somebodyPlayTheStreet = true;
                        break;
                    }
                }
                // if nobody play the street and showdown
                if (!somebodyPlayTheStreet) {
                    return step;
                }
            }
        }
        return Step.RIVER;
    }

    /**
     * get the last step with a played action before a street without played action
     *
     * @return the last step with a played action, null if none
     */
    public PokerStep stepAtShowDownBeforeRiver() {
        // Same walk as getStepIdOfShowdown, but returns the step object. It returns null when
        // preflop had no played action, and the last played step when no street was unplayed.
        PokerStep stepWithAction = null;
        for (PokerStep step : getSteps()) {

            if ((step.getStep() == Step.PREFLOP) || (step.getStep() == Step.FLOP) || (step.getStep() == Step.TURN)
                    || (step.getStep() == Step.RIVER)) {
                boolean somebodyPlayTheStreet = false;
                for (PokerAction action : step.getActions()) {
                    if ((action.getEventType() == HandEventType.FOLD) || (action.getEventType() == HandEventType.RAISE)
                            || (action.getEventType() == HandEventType.CALL)
                            || (action.getEventType() == HandEventType.CHECK)) {
                        stepWithAction = step;
                        somebodyPlayTheStreet = true;
                    }
                }
                // if nobody play the street and showdown
                if (!somebodyPlayTheStreet) {
                    return stepWithAction;
                }
            }
        }
        return stepWithAction;
    }

    /**
     * get compiled : previously compilePercentsStreet was done or not
     *
     * @return true if and only if this hand was compiled
     */
    public boolean isCompiled() {
        return compiled;
    }

    /**
     * set compiled : previously compilePercentsStreet was done or not
     */
    public void setCompiled(boolean compiled) {
        this.compiled = compiled;
    }

    /**
     * compilePercentsStreet for each seat
     */
    public void compilePercentsStreet() {
        try {
            if (!isCompiled()) {
                // Marked compiled before the work so getPourcentsPlayer does not start a second
                // run; a failure part-way still leaves the hand marked compiled.
                setCompiled(true);
                // get seats at showdown
                final List<Integer> seatsAtShowdown = getSeatsAtShowdown();

                // One thread per Step id from PREFLOP to RIVER. All are joined before returning,
                // so every street's results are stored when the method ends normally.
                List<Thread> threads = new ArrayList<Thread>();
                // for each step of the hand
                for (int i = Step.PREFLOP.getId(); i <= Step.RIVER.getId(); i++) {
                    final int currentStep = i;
                    Thread t = new Thread(this.getClass().getName()) {
                        @Override
                        public void run() {
                            // step
                            int nbCards = 0;
                            Step step = Step.get(currentStep);
                            // number of cards by step
                            switch (step) {
                                case PREFLOP:
                                    nbCards = 0;
                                    break;
                                case FLOP:
                                    nbCards = 3;
                                    break;
                                case TURN:
                                    nbCards = 4;
                                    break;
                                default:
                                    nbCards = 5;
                                    break;
                            }
                            // A street is skipped when the board has fewer real cards than it
                            // needs; a board of four real cards gets no river percentages.
                            if (nbCards <= getRealCards().size()) {
                                HashMap<Integer, List<PokerCard>> seatsCards = new HashMap<Integer, List<PokerCard>>();
                                for (int seat : seatsAtShowdown) {
                                    PokerPlayer potPlayer = getPlayer(seat);
                                    // Only seats holding every hole card for the variant are
                                    // evaluated.
                                    if (potPlayer.hasAllCards(getGameVariant())) {
                                        seatsCards.put(seat, potPlayer.getCards());
                                    }
                                }
                                // get percentages of the seats at showdown for this street
                                HashMap<Integer, Float> seatsPourcentsCurrentStreet = getPercentages(step, seatsCards);
                                for (int seat : seatsPourcentsCurrentStreet.keySet()) {
                                    getHandSeat(seat).getStreetPercentages().put(Step.get(currentStep),
                                            seatsPourcentsCurrentStreet.get(seat));
                                }
                            }
                        }
                    };
                    threads.add(t);
                    t.start();
                }
                // join all threads
                for (Thread thread : threads) {
                    thread.join();
                }
            } else {
                return;
            }
        } catch (Exception e) {
            SelnolinUtils.error("ERROR ON COMPILING PERCENTAGES, hand num=" + getHandNum(), e);
        }
    }

    /**
     * get percentages
     *
     * @param step
     *            into percentages
     * @param seatsCards
     *            are the cards of each seat to get percentages
     * @return percentages
     */
    private HashMap<Integer, Float> getPercentages(Step step, HashMap<Integer, List<PokerCard>> seatsCards) {
        // cards on the table on the step to get percentages value
        List<PokerCard> boardCards = getCards(step);
        // percentages table
        HashMap<Integer, Float> seatsPourcentsCurrentStreet = null;
        // Hold'em uses PourcentageHoldem preflop and EquityCalculator once board cards exist;
        // every other game type uses PourcentageOmaha.
        if (gameVariant.getGameType() == GameType.HOLDEM) {
            if (boardCards.size() == 0) {
                seatsPourcentsCurrentStreet = PourcentageHoldem.getPourcent(boardCards, seatsCards);
            } else {
                seatsPourcentsCurrentStreet = EquityCalculator.getPourcent(boardCards, seatsCards);
            }
        } else {
            seatsPourcentsCurrentStreet = PourcentageOmaha.getPourcent(boardCards, seatsCards);
        }
        return seatsPourcentsCurrentStreet;
    }

    /**
     * get percentages
     *
     * @param handPot
     *            the pot whose seats at showdown get percentages
     * @param seatsCards
     *            are the cards of each seat to get percentages
     * @return percentages
     */
    private HashMap<Integer, Float> getPercentages(HandPot handPot, HashMap<Integer, List<PokerCard>> seatsCards) {
        // Equities are computed once per distinct showdown step among the pot's seats, and each
        // seat keeps only the value from its own step. Example: one seat showing on the turn and
        // another on the river get turn and river equity respectively.
        List<Step> stepsToCalculate = new ArrayList<Step>();
        // for all players implied in the pot
        for (int seat : handPot.getSeatsAtShowdown()) {
            // if this the first player with this Step at showdown
            if (!stepsToCalculate.contains(getPlayer(seat).getAtShowDownStep())) {
                stepsToCalculate.add(getPlayer(seat).getAtShowDownStep());
            }
        }
        HashMap<Integer, Float> allSeatsPourcentsCurrentStreet = new HashMap<Integer, Float>();
        // for each step
        for (Step step : stepsToCalculate) {
            // cards on the table on the step to get percentages value
            List<PokerCard> boardCards = getCards(step);
            // percentages table
            HashMap<Integer, Float> seatsPourcentsCurrentStreet = null;
            if (gameVariant.getGameType() == GameType.HOLDEM) {
                if (boardCards.size() == 0) {
                    seatsPourcentsCurrentStreet = PourcentageHoldem.getPourcent(boardCards, seatsCards);
                } else {
                    seatsPourcentsCurrentStreet = EquityCalculator.getPourcent(boardCards, seatsCards);
                }
            } else {
                seatsPourcentsCurrentStreet = PourcentageOmaha.getPourcent(boardCards, seatsCards);
            }
            for (int seat : handPot.getSeatsAtShowdown()) {
                // if this pokerplayer show his cards a the good moment...
                if ((getPlayer(seat).getAtShowDownStep() == step) && (seatsPourcentsCurrentStreet.containsKey(seat))) {
                    allSeatsPourcentsCurrentStreet.put(seat, seatsPourcentsCurrentStreet.get(seat));
                }
            }
        }
        return allSeatsPourcentsCurrentStreet;
    }

    /**
     * get percentages by seat
     *
     * @param seat
     *            to get percentage value
     * @param step
     *            the street of the percentage
     * @return percentages value
     */
    public float getPourcentsPlayer(int seat, Step step) {
        // compile percentages if never done
        if (!isCompiled()) {
            compilePercentsStreet();
        }

        // get the last valuable step if need
        if (step == Step.SUMMARY) {
            // SUMMARY stands for the street where the showdown happened. The stored value is
            // unboxed, so the street must have a percentage for this seat.
            step = getStepIdOfShowdown();
        }
        // return
        return getHandSeat(seat).getStreetPercentages().get(step);
    }

    /**
     * get the expected value or the chips collected in functions of the floats values
     *
     * @param player
     *            the player
     * @param net
     *            the net returned if no expected value
     * @return the expected value or the net
     */
    public float getChipsWonWithExpectedValue(PokerPlayer player, float net) {
        // display the expected value or the chip collect in function of the value
        if (getHandSeat(player.getSeat()).getExpectedValue() != -1) {
            // -1 is the "no expected value" marker on a seat.
            return getHandSeat(player.getSeat()).getExpectedValue();
        } else {
            return net;
        }
    }

    /**
     * check if the hand has expected values
     *
     * @return true if the hand has expected values
     */
    public boolean hasExpectedValues() {
        // check if the hand has expected values
        for (HandSeat seat : handSeats) {
            // True as soon as any seat carries a value other than the -1 marker.
            if (seat.getExpectedValue() != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * get percentages by seat (the value at the showdown step, or -1 if the player is not at showdown)
     *
     * @param seat
     *            to get percentage value
     * @return percentages value
     */
    public float getPercentsPlayer(int seat) {
        // The street is chosen from the hand result by checking each street's LOOSE_SHOWDOWN id in
        // turn, so this relies on HandResult ids growing street by street. A result of -1 means
        // there is no player on the seat or no showdown.
        float percent = -1f;
        PokerPlayer playerOfHand = getPlayer(seat);
        if (playerOfHand != null) {
            // get value of showdown step if is showdown else -1f
            if ((playerOfHand.isAtShowDown())
                    && (playerOfHand.getHandResult().getId() <= HandResult.PREFLOP_LOOSE_SHOWDOWN.getId())) {
                percent = getPourcentsPlayer(playerOfHand.getSeat(), Step.PREFLOP);
            } else if ((playerOfHand.isAtShowDown())
                    && (playerOfHand.getHandResult().getId() <= HandResult.FLOP_LOOSE_SHOWDOWN.getId())) {
                percent = getPourcentsPlayer(playerOfHand.getSeat(), Step.FLOP);
            } else if ((playerOfHand.isAtShowDown())
                    && (playerOfHand.getHandResult().getId() <= HandResult.TURN_LOOSE_SHOWDOWN.getId())) {
                percent = getPourcentsPlayer(playerOfHand.getSeat(), Step.TURN);
            } else if ((playerOfHand.isAtShowDown())
                    && (playerOfHand.getHandResult().getId() <= HandResult.RIVER_LOOSE_SHOWDOWN.getId())) {
                percent = getPourcentsPlayer(playerOfHand.getSeat(), Step.RIVER);
            } else {
                percent = -1f;
            }
        }
        return percent;
    }

    /**
     * get handNumMTT
     *
     * @return the handNumMTT
     */
    public long getHandNumMTT() {
        return handNumMTT;
    }

    /**
     * set handNumMTT
     *
     * @param handNumMTT
     *            the handNumMTT to set
     */
    public void setHandNumMTT(long handNumMTT) {
        this.handNumMTT = handNumMTT;
    }

    /**
     * get GameSpecialty
     *
     * @return the specialType
     */
    public GameSpecialty getGameSpecialty() {
        return specialType;
    }

    /**
     * set specialType
     *
     * @param specialType
     *            the specialType to set
     */
    public void setGameSpecialty(GameSpecialty specialType) {
        this.specialType = specialType;
    }

    /**
     * get GameStructure
     *
     * @return the GameStructure
     */
    public GameStructure getGameStructure() {
        return gameStructure;
    }

    /**
     * set GameStructure
     *
     * @param gameStructure
     *            the gameStructure to set
     */
    public void setGameStructure(GameStructure gameStructure) {
        this.gameStructure = gameStructure;
    }

    /**
     * @return the text of the hand
     */
    @Override
    public String getText() {
        // Built on the session header, so the session must be set.
        String header = session.getHeader();
        header += "Hand " + getHandNum() + ", " + getTable() + ", " + getSmallBlind() + '/' + getBigBlindOfHand() + " "
                + getCurrency() + getStartDate();
        for (PokerStep stepCurrent : steps) {
            header += stepCurrent.getText();
        }
        return header;
    }

    /**
     * @return the onlySummary
     */
    public boolean isOnlySummary() {
        return onlySummary;
    }

    /**
     * @param onlySummary
     *            the onlySummary to set
     */
    public void setOnlySummary(boolean onlySummary) {
        this.onlySummary = onlySummary;
    }

    private boolean anotherGame = false;

    /**
     * @return the anotherGame who was played by a hero in cash game
     */
    public boolean isAnotherGame() {
        return anotherGame;
    }

    /**
     * @param anotherGame
     *            the anotherGame to set
     */
    public void setAnotherGame(boolean anotherGame) {
        this.anotherGame = anotherGame;
    }

    private boolean newHero = false;

    /**
     * @return the newHero
     */
    public boolean isNewHero() {
        return newHero;
    }

    /**
     * @param newHero
     *            the newHero to set
     */
    public void setNewHero(boolean newHero) {
        this.newHero = newHero;
    }

    /**
     * Epoch-millisecond bounds compared with getStartDate().getTime(). Each START/END pair is an
     * open window with both ends excluded, and NEXT starts an open-ended range.
     */
    private final long LAST_IPOKER_FORMAT_MAJ_START = 1496613600000l;
    private final long LAST_IPOKER_FORMAT_MAJ_END = 1510182000000l;
    private final long FIRST_IPOKER_FORMAT_MAJ_START = 1485817200000l;
    private final long FIRST_IPOKER_FORMAT_MAJ_END = 1487113200000l;
    private final long NEXT_IPOKER_FORMAT_MAJ_START = 1511737200000l;

    /**
     * check if a hand is played under one of the new iPoker formats
     *
     * @return true if this hand is new Ipoker format
     */
    public boolean isNewIpokerFormat() {
        try {
            if (getSession().getRoomType() == RoomType.IGAMING) {
                if (((getStartDate().getTime() > LAST_IPOKER_FORMAT_MAJ_START)
                        && (getStartDate().getTime() < LAST_IPOKER_FORMAT_MAJ_END))
                        || ((getStartDate().getTime() > FIRST_IPOKER_FORMAT_MAJ_START)
                        && (getStartDate().getTime() < FIRST_IPOKER_FORMAT_MAJ_END))
                        || (getStartDate().getTime() > NEXT_IPOKER_FORMAT_MAJ_START)) {

                    return true;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            // Any failure while testing, such as a missing start date, counts as the new format
            // for IGAMING sessions.
            if (getSession().getRoomType() == RoomType.IGAMING) {
                return true;
            }
            return false;
        }
    }

    /**
     * fix for folded removed from pokerPlayer : better accuracy for the replayer
     */
    private void setFoldedPlayers() {
        // The action's player and the hand's matching player can be different objects, so the fold
        // street is set on both. Folds in INIT, SHOWDOWN or SUMMARY are ignored.
        for (PokerStep step : getSteps()) {
            for (PokerAction actionStep : step.getActions()) {
                if ((actionStep.getEventType() == HandEventType.FOLD)
                        && ((step.getStep() == Step.PREFLOP)
                        || (step.getStep() == Step.FLOP)
                        || (step.getStep() == Step.TURN)
                        || (step.getStep() == Step.RIVER))) {
                    // for step
                    actionStep.getPlayer().setFolded(step.getStep());
                    // for player
                    getPlayer(actionStep.getPlayer()).setFolded(step.getStep());
                }
            }
        }
    }

    /**
     * check if bet bet was ever called by oppenent if imported in rake included
     */
    private void checkUncalledBet() {
        // Settles the uncalled bet recorded by the finalise methods; nothing happens when it is
        // zero or its seat has no player.
        if (getFinallyUnCalledBet() > 0) {
            final PokerPlayer player = getPlayer(seatUncalledBet);
            if (player == null) {
                return;
            }

            // round...
            finallyUnCalledBet = SelnolinUtils.get2Float(getFinallyUnCalledBet());

            // remove the uncalled bet from the collect when the room doesn't do it
            if (!getSession().getRoomType().isUncalledBetRemovedFromWin()) {
                // Rooms that leave the uncalled bet inside the win get it taken out of the seat's
                // collect. On PARTYGAMING it is added back when more than one player is at
                // showdown, netting zero.
                addSeatCollect(seatUncalledBet, -getFinallyUnCalledBet());

                // PartyPoker: given back if more than one player is at showdown
                if ((getSession().getRoomType() == RoomType.PARTYGAMING) && (getSeatsAtShowdown().size() > 1)) {
                    addSeatCollect(seatUncalledBet, getFinallyUnCalledBet());
                }

            } else if (isNewIpokerFormat()) {
                // if room has a feature to remove ony if more than one show the hand

            }
            // add action in the last step
            PokerAction action = new PokerAction(player, HandEventType.UNCALLED_BET, getFinallyUnCalledBet(), getLastStep()
                    .getStep());

            // add after the last played street
            PokerStep stepShowdown = this.stepAtShowDownBeforeRiver();
            // The UNCALLED_BET action goes on the last played street, or on the last step when
            // none was played; its step label is always the last step's.
            if (stepShowdown != null) {
                stepShowdown.addPokerAction(action);
            } else {
                getLastStep().addPokerAction(action);
            }
        }
    }

    /**
     * get seatUncalledBet
     *
     * @return seatUncalledBet
     */
    public int getSeatUncalledBet() {
        return seatUncalledBet;
    }

    /**
     * @param seatUncalledBet
     *            the seatUncalledBet to set
     */
    public void setSeatUncalledBet(int seatUncalledBet) {
        this.seatUncalledBet = seatUncalledBet;
    }

    /**
     * create pots, winners and expected values of the hand
     */
    public void finaliseHand(boolean fromBD, boolean calculateEV) {

        // set folded player for more precision of the replayer
        setFoldedPlayers();

        // Folds are applied first because the showdown seats, pot eligibility and winners below
        // all read isFolded. Pots are only built while handPots is empty, so finalising a second
        // time adds no pots, collect actions or expected values; only the fold marking runs again.
        if ((handPots.size() == 0)) {

            // The uncalled bet is settled only for hands parsed now (fromBD false) in rooms that
            // do not handle it themselves. This happens before the rake and pot adjustments below,
            // which read the collected totals.
            if (!fromBD && !getSession().getRoomType().isUncalledBetManaged()) {
                checkUncalledBet();
            }

            // the rake is computed from the pot size and the total returned to winners
            if (((getSession().getRoomType() == RoomType.PARTYGAMING) || (getSession().getRoomType() == RoomType.NETWORK_888))
                    && getSession().getSessionType() == 2) {
                // calculate the rake from the rest of the potSize and total returned to winners
                BigDecimal value = new BigDecimal(getPotSize() - getTotalCollect()).setScale(2, RoundingMode.HALF_EVEN);
                float rake = value.floatValue();
                setRake(rake);
            }

            // the rake is included in the value
            if ((getSession().getRoomType() != RoomType.WINAMAX)
                    && getSession().getSessionType() == 2) {
                // For cash games (session type 2) outside WINAMAX the stored pot includes the
                // rake, so the rake is taken out here, after any rake derivation above. Example: a
                // pot of 100 with 97 collected on a derived-rake room gives a rake of 3 and a pot
                // of 97.
                setPotSize(getPotSize() - getRake());
            }

            // invalid pot size: no rake
            if (getPotSize() <= 0) {
                // A pot at or below zero carries no rake, so the rake is zeroed and the hand is
                // reported to the importer when one is attached.
                setRake(0);
                if (getSession().getRoomImport() != null) {
                    getSession().getRoomImport().loggerErrorParsingHand("Invalid pot size for HAND " + getHandNum(),
                            31);
                } else {
                    System.err.println("Invalid pot size for HAND " + getHandNum());
                }
            }

            try {
                List<Integer> collectors = new ArrayList<Integer>();

                // compute and store on the hand_seat to replay the result
                if (!fromBD) {
                    try {
                        // This runs only for hands parsed now. Each occupied seat with a positive
                        // collect gets a COLLECT and a WON_HAND summary action and is flagged as
                        // winner. These seats are the collectors used to award the pots below.
                        // Hands loaded with fromBD true keep collectors empty.
                        for (HandSeat handSeat : handSeats) {
                            if (getPlayer(handSeat.getSeat()) != null) {
                                int seat = handSeat.getSeat();
                                float collected = handSeat.getCollected();

                                if (collected > 0) {
                                    collectors.add(seat);

                                    // add action
                                    PokerAction action = new PokerAction(getPlayer(seat), HandEventType.COLLECT, collected,
                                            Step.SUMMARY);
                                    stepSummary.addPokerActionSummary(action);

                                    // add stat action WON_HAND
                                    action = new PokerAction(getPlayer(seat), HandEventType.WON_HAND, 0, Step.SUMMARY);
                                    stepSummary.addPokerActionSummary(action);

                                    getPlayer(seat).setWinnerOfHand(true);

                                    addWinnerSeat(seat);
                                }
                            }

                        }
                    } catch (Exception e) {
                        SelnolinUtils.error(e.getMessage(), e);
                    }
                }

                // Must run before the loop below, which walks the pots it creates.
                createHandPot(calculateEV);

                /**
                 * all pot winners if not calculated by pots (all pot winners added to seat collect)
                 */
                int bestHandValueAllPot = 99999;
                List<Integer> winnersAllPot = new ArrayList<Integer>();
                List<Integer> wonActionPerformed = new ArrayList<Integer>();

                /**
                 * allpot size for partial rake
                 */
                float totalPotSize = 0;

                for (HandPot handPot : handPots) {

                    float pot = handPot.getPotSize();
                    totalPotSize += pot;
                    if (pot > 0) {
                        List<Integer> winnersCurrentPot = new ArrayList<Integer>();
                        // Hand strengths are compared only when more than one seat collected. With
                        // a single collector every pot goes to that seat; with none, the pots get
                        // no winners.
                        if (collectors.size() > 1) {
                            // Lower HandValue results are stronger; 99999 is the "no hand yet"
                            // start and must stay above any value addStartingHandPlus returns.
                            int bestHandValueCurrentPot = 99999;
                            List<PokerCard> boardCards = getCards(handPot.getStep());
                            // init HandValue for fast compute
                            HandValue boardValue = new HandValue(boardCards);
                            for (int seat : handPot.getSeats()) {
                                PokerPlayer potPlayer = getPlayer(seat);
                                // test showdown
                                if (!potPlayer.isFolded() && potPlayer.hasAllCards(getGameVariant())) {
                                    List<PokerCard> cards = potPlayer.getCards();

                                    // The board value is reset before each seat so one seat's hole
                                    // cards never carry into the next evaluation.
                                    boardValue.resetHandValue(boardCards);
                                    int currentValue = boardValue.addStartingHandPlus(cards);

                                    if (currentValue < bestHandValueCurrentPot) {
                                        bestHandValueCurrentPot = currentValue;
                                        winnersCurrentPot.clear();
                                        winnersCurrentPot.add(seat);
                                    } else if (currentValue == bestHandValueCurrentPot) {
                                        winnersCurrentPot.add(seat);
                                    }

                                    // winnersAllPot keeps the best hand across every pot, with
                                    // ties, and those seats are later marked winner on top of the
                                    // collectors.
                                    if (currentValue < bestHandValueAllPot) {
                                        bestHandValueAllPot = currentValue;
                                        winnersAllPot.clear();
                                        winnersAllPot.add(seat);
                                    } else if ((currentValue == bestHandValueAllPot) && (!winnersAllPot.contains(seat))) {
                                        winnersAllPot.add(seat);
                                    }
                                }
                            }
                            // WON_HAND is added only once per seat, even when the seat wins
                            // several pots.
                            for (Integer seat : winnersCurrentPot) {
                                if (!wonActionPerformed.contains(seat)) {
                                    // add action
                                    PokerAction action = new PokerAction(getPlayer(seat), HandEventType.WON_HAND, 0,
                                            Step.SUMMARY);
                                    stepSummary.addPokerActionSummary(action);
                                    wonActionPerformed.add(seat);
                                }
                            }

                            // A pot where no unfolded seat shows full cards goes to the first seat
                            // already marked winner. With none marked, get(0) throws and the outer
                            // catch ends the remaining finalisation.
                            if (winnersCurrentPot.size() == 0) {
                                winnersCurrentPot.add(getWinnerSeats().get(0));
                            }
                            handPot.setWinners(winnersCurrentPot);
                        } else if (collectors.size() == 1) {

                            handPot.setWinners(collectors);
                        }
                    }
                }
                for (Integer seat : winnersAllPot) {
                    addWinnerSeat(seat);
                    getPlayer(seat).setWinnerOfHand(true);
                }

                /**
                 * Calculate best potential result
                 */
                if (calculateEV) {
                    // Expected value per pot: the equity share of what the seat would win, net of
                    // its own stake and the pot's rake share, minus the losing share of its stake.
                    for (HandPot handPot : handPots) {
                        float rakePotPart = 0;
                        /**
                         * Partial rake for this pot
                         */
                        if (session.getSessionType() == 2 && getRake() > 0) {
                            // The rake is spread over the pots in proportion to their size.
                            // Example: a rake of 3 over pots of 30 and 70 charges 0.9 and 2.1.
                            rakePotPart = handPot.getPotSize() / totalPotSize;
                            rakePotPart = getRake() * rakePotPart;
                        }
                        // update value
                        for (int seat : handPot.getSeatsPercentages().keySet()) {

                            Float part = handPot.getSeatsPercentages().get(seat) / 100f;
                            // Example: pot 100, seat invested 50, equity 60%, no rake: 0.6 × (100
                            // − 50) − 0.4 × 50 = 10.
                            Float newExpectedValue = part
                                    * (handPot.getPotSize() - (rakePotPart + handPot.getSeatInvestment(seat)));
                            newExpectedValue = newExpectedValue - (1f - part) * handPot.getSeatInvestment(seat);
                            getHandSeat(seat).addExpectedValue(newExpectedValue);
                        }
                    }

                    // No seat invested the hold-up money, so each seat at showdown only adds its
                    // equity times the hold-up amount. Example: a hold-up of 20 and an equity of
                    // 25% add 5.
                    if (getHoldUpAmount() > 0) {
                        HashMap<Step, HandPot> holdupPots = getHoldUpPercentages();
                        for (HandPot handPot : holdupPots.values()) {

                            for (int seat : handPot.getSeatsPercentages().keySet()) {
                                Float part = handPot.getSeatsPercentages().get(seat) / 100f;
                                Float newExpectedValue = part * (getHoldUpAmount());
                                getHandSeat(seat).addExpectedValue(newExpectedValue);
                            }
                        }
                    }
                    /**
                     * store the percentage on the players
                     */
                    for (HandSeat seat : handSeats) {
                        // A seat without showdown gets -1: the equity filter and Results read a
                        // negative percentage as no equity.
                        if (getPlayer(seat.getSeat()) != null) {
                            getPlayer(seat.getSeat()).setPercentage(getPercentsPlayer(seat.getSeat()));
                        }
                    }
                }

            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            }
        }
    }

    /**
     * create the HandPot
     */
    private void createHandPot(boolean calculateEV) {

        /* get all players */
        List<PokerPlayer> tempPlayers = getPlayersTemp();
        /* sort the players by total bet amount */
        Collections.sort(tempPlayers, new Comparator<PokerPlayer>() {
            // Ascending order by total bet makes the smallest commitment set the first pot's
            // level.
            @Override
            public int compare(PokerPlayer o1, PokerPlayer o2) {
                return (new Float(o1.getTotalBet())).compareTo(new Float(o2.getTotalBet()));
            }
        });

        // Each player's investment is stored on its seat from the hand's own list before any pot
        // is built.
        for (PokerPlayer currentPlayer : players) {
            getHandSeat(currentPlayer.getSeat()).setInvested(currentPlayer.getTotalBet());
        }

        /* create the HandPot */
        createHandPot(tempPlayers, calculateEV);
    }

    /**
     * create and update handPot
     *
     * @param players
     */
    private void createHandPot(List<PokerPlayer> players, boolean calculateEV) {

        // Builds one pot per call and recurses for the next side pot. The first unfolded player in
        // the ascending list sets the level, and every later player pays that level into this pot.
        // What is left of their temp bet is kept for the next pot. Example: A 10, B 30, C 30,
        // nobody folded, gives a first pot of 30 (A, B, C) and a second pot of 40 (B, C).
        float potSize = 0;

        HandPot pot = new HandPot(handPots.size() + 1);

        int index = 0;
        for (PokerPlayer player : players) {

            // Folded players at the head of the list put their whole remaining temp bet into this
            // pot and are then skipped, so they fund it without being eligible to win it.
            potSize += player.getTotalBetTemp();

            // add the investment of the player in the calculated pot
            pot.addSeatInvestment(player.getSeat(), player.getTotalBetTemp());

            // if player is not folded
            if (!player.isFolded()) {
                pot.addSeat(player.getSeat());
                pot.addSeatsAtShowdown(player.getSeat());
                // the step when the player showdown
                pot.setStep(player.getAtShowDownStep());
            } else {
                index++;
                continue;
            }

            int subList = 0;
            for (int index2 = index + 1; index2 < players.size(); index2++) {
                PokerPlayer player2 = players.get(index2);

                // Each later player adds the level player's amount, not their own, so a deeper
                // stack pays in only up to this pot's level.
                potSize += player.getTotalBetTemp();
                pot.addSeat(player2.getSeat());

                // add the investment of the player in the calculated pot
                pot.addSeatInvestment(player2.getSeat(), player.getTotalBetTemp());

                if (!player2.isFolded()) {
                    pot.addSeatsAtShowdown(player2.getSeat());
                }

                // Players whose temp bet equals the level are used up by this pot; subList counts
                // them so the recursion starts after them.
                if (player2.getTotalBetTemp() == player.getTotalBetTemp()) {
                    subList++;
                }
                // Consumes the players' temp bets, so after this loop they hold only what is left
                // for deeper pots.
                player2.setTotalBetTemp(player2.getTotalBetTemp() - player.getTotalBetTemp());
            }

            pot.setPotSize(potSize);
            // unmanaged ppokers, totalPotSize == PotSize
            pot.setTotalPotSize(potSize);
            // get total size of le pot.size pour la rake
            if (handPots.size() > 0) {
                // The total pot size is cumulative: with pots of 30 and 40 the second one reports
                // 70.
                pot.addTotalPotSize(handPots.get(handPots.size() - 1).getTotalPotSize());
            }

            // calculate pot percentages
            if (calculateEV) {
                calculateHandPotPercentages(pot);
            }

            handPots.add(pot);

            // Recurses only when at least two players remain past this level, since a single
            // remaining player has nobody to contest a further pot with.
            if ((players.size() - (index + 1 + subList)) > 1) {
                createHandPot(players.subList(index + 1 + subList, players.size()), calculateEV);
            }
            // Only one level is handled per call; the loop only serves to skip folded players up
            // to the first unfolded one. If every player in the list folded, no pot is added.
            break;
        }
    }

    /**
     * calcul percentages
     *
     * @param handPot
     */
    private void calculateHandPotPercentages(HandPot handPot) {
        // seat cards at showdown based for this pot
        HashMap<Integer, List<PokerCard>> seatsCards = new HashMap<Integer, List<PokerCard>>();
        // fill percentages for each seats who have showdown on thiw pot
        for (int seat : handPot.getSeatsAtShowdown()) {
            PokerPlayer potPlayer = getPlayer(seat);
            if (potPlayer.hasAllCards(getGameVariant())) {
                seatsCards.put(seat, potPlayer.getCards());
            }
        }
        // getPercentage by cards value if not null
        HashMap<Integer, Float> percentages = getPercentages(handPot, seatsCards);

        // Seats without every hole card get no percentage, and so add no expected value.
        for (int seat : percentages.keySet()) {
            handPot.getSeatsPercentages().put(seat, percentages.get(seat));
        }
    }

    /**
     * retourne la liste des percentages si hold-up
     */
    private HashMap<Step, HandPot> getHoldUpPercentages() {

        // Builds one pot per showdown street among unfolded players, so each group's equity
        // matches the board it saw; players at step NONE are left out.
        HashMap<Step, HandPot> holdupPots = new HashMap<Step, HandPot>();

        for (PokerPlayer player : getPlayers()) {
            if (!player.isFolded()) {
                // the step when the player showdown
                Step step = player.getAtShowDownStep();
                if (step != Step.NONE) {
                    HandPot pot = holdupPots.get(step);
                    if (pot == null) {
                        pot = new HandPot(holdupPots.size() + 1);
                        // not need, only for information
                        pot.setStep(step);
                        // add to temp hashmap
                        holdupPots.put(step, pot);
                    }
                    pot.addSeat(player.getSeat());
                    // if player is not folded
                    pot.addSeatsAtShowdown(player.getSeat());
                    System.err.println(player + " : showdown at " + player.getAtShowDownStep().name());
                }
            }
        }

        // calculate result
        for (HandPot handPot : holdupPots.values()) {

            // seat cards at showdown based for this pot
            HashMap<Integer, List<PokerCard>> seatsCards = new HashMap<Integer, List<PokerCard>>();
            // fill percentages for each seats who have showdown on thiw pot
            for (int seat : handPot.getSeatsAtShowdown()) {
                PokerPlayer potPlayer = getPlayer(seat);
                if (potPlayer.hasAllCards(getGameVariant())) {
                    seatsCards.put(seat, potPlayer.getCards());
                }
            }
            // getPercentage by cards value if not null
            HashMap<Integer, Float> percentages = getPercentages(handPot, seatsCards);

            for (int seat : percentages.keySet()) {
                handPot.getSeatsPercentages().put(seat, percentages.get(seat));
            }
        }

        return holdupPots;

    }

    /**
     * register a bet during the hand parsing
     *
     * @param seat
     * @param amount
     */
    public void finaliseBet(int seat, float amount) {
        // A bet replaces the seat's street bet and becomes lastBet. The whole bet counts as
        // uncalled on this seat until a call matches it. Example: a bet of 10 gives 10 uncalled on
        // that seat.
        amount = SelnolinUtils.get2Float(amount);

        // the player have bet
        getHandSeat(seat).setBets(amount);

        // the last uncalled bet for this bet of the player in his bet
        setLastBet(amount);

        setFinallyUnCalledBet(amount, "finaliseBet");

        seatUncalledBet = seat;

    }

    /**
     * register a call during the hand parsing
     *
     * @param seat
     * @param amount
     */
    public void finaliseCall(int seat, float amount) {
        // Amounts are rounded to two decimals so the exact equality test with lastBet below is not
        // upset by float noise.
        amount = SelnolinUtils.get2Float(amount);
        // the player have called
        getHandSeat(seat).addBets(amount);

        // amountTotal is the seat's whole street bet, so the call is judged on everything the seat
        // has put in, not on the call alone. A call that takes the seat above lastBet changes
        // nothing.
        float amountTotal = SelnolinUtils.get2Float(getHandSeat(seat).getBets());
        // the player does not call entirely the lastBet --> new uncall
        if (amountTotal < getLastBet()) {
            // A short call leaves the rest of lastBet uncalled, and this is kept only when it is
            // smaller than the current figure. Example: a bet of 10 met by a call of 4 leaves 6
            // uncalled.
            float currentUncallebBet = getLastBet() - amountTotal;
            // is it the smallest ? if yes, it's the new uncalebet
            if (currentUncallebBet < getFinallyUnCalledBet()) {
                setFinallyUnCalledBet(currentUncallebBet, "finaliseCall1");
            }
        }
        // here, if call exactly the last raise, it's just possible the last caller of the last raise
        else if (getLastBet() == amountTotal) {
            // the previous uncalledBet was unside for a previous collect, remove it
            setFinallyUnCalledBet(0f, "finaliseCall2");
            seatUncalledBet = 0;
        }
    }

    /**
     * get the total amount collected (sum of the pots)
     *
     * @return
     */
    public float getTotalCollect() {
        // Sums every seat's collect; checkUncalledBet may already have lowered one before the rake
        // is derived from this total.
        float total = 0;
        for (HandSeat seat : handSeats) {
            total += seat.getCollected();
        }
        return total;
    }

    /**
     * register a blind during the hand parsing
     *
     * @param seat
     * @param amount
     */
    public void finaliseBlinds(int seat, float amount) {
        // Records a posted blind. A blind above lastBet raises lastBet and makes the difference
        // uncalled on this seat. Example: small blind 1 then big blind 2 gives lastBet 2, with 1
        // uncalled on the big blind.
        amount = SelnolinUtils.get2Float(amount);

        // if a call for this blind is previously post - not first for this player
        if (getHandSeat(seat).getBets() > getAnte()) {
            // A seat already holding more than the ante has posted before. The uncalled figure
            // only shrinks when it still equals lastBet minus that earlier bet.
            float amountEverBet = getAmountEverBet(seat);
            // the player have bet
            getHandSeat(seat).addBets(amount);
            // if to keep the right values of the remaining only bet
            if (getFinallyUnCalledBet() == (getLastBet() - amountEverBet)) {
                setFinallyUnCalledBet(getFinallyUnCalledBet() - amount, "finaliseBlinds");
            }
        }

        getHandSeat(seat).setBets(amount);
        float previousBet = getLastBet();
        // posting blind more than the last bet
        if (amount > getLastBet()) {
            setLastBet(amount);

            setFinallyUnCalledBet(getLastBet() - previousBet, "finaliseRaise");

            seatUncalledBet = seat;
            getHandSeat(seat).setBets(getLastBet());
        }

        // if bb post less than sb
        if (getPlayer(seat).isBigBlind()) {
            // A big blind that posted less than the small blind leaves the difference uncalled on
            // the small blind. Example: small blind 1, big blind posting only 0.5: 0.5 uncalled on
            // the small blind's seat.
            boolean lessFound = false;
            for (PokerPlayer p : getPlayers()) {
                if (p.isSmallBlind()) {
                    if (getHandSeat(p.getSeat()).getBets() > getHandSeat(seat).getBets()) {

                        System.err.println("bb posted less than sb with no other player involved");
                        this.setSeatUncalledBet(p.getSeat());
                        this.setFinallyUnCalledBet(
                                getHandSeat(p.getSeat()).getBets() - getHandSeat(seat).getBets(), "finaliseBlinds");
                        System.err.println("finally uncalled bet for " + p.getPseudo() + " of "
                                + (getHandSeat(p.getSeat()).getBets() - getHandSeat(seat).getBets()));

                        lessFound = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * register a raise during the hand parsing
     *
     * @param seat
     * @param amount
     * @return the extra amount bet by the player with this raise
     */
    public float finaliseRaise(int seat, float amount) {
        // The amount may be the raise total or an extra already computed. The value returned is
        // what the seat adds now, and the uncalled figure is the raise over the previous lastBet.
        // Example: lastBet 2, seat already in for 1, raise to 6: lastBet becomes 6, 4 is uncalled,
        // and 5 is returned.
        amount = SelnolinUtils.get2Float(amount);
        float previousBet = getLastBet();
        setLastBet(amount);
        // the arg. can be : the raise total or an extraz bet calculated before
        float amountEverBet = getAmountEverBet(seat);
        // this raise is a raise and not an extraz called bet
        if (amountEverBet > 0) {
            amount -= amountEverBet;
        }
        setFinallyUnCalledBet(getLastBet() - previousBet, "finaliseRaise");
        seatUncalledBet = seat;
        getHandSeat(seat).setBets(getLastBet());
        return amount;
    }

    /**
     * reset the player bets (after flop and so on)
     *
     */
    public void resetPseudosBet() {
        // Clears the street bet of every seat, occupied or not.
        for (HandSeat seat : handSeats) {
            seat.setBets(0);
        }
    }

    /**
     * get last bet
     *
     * @return last bet
     */
    public float getLastBet() {
        return lastBet;
    }

    /**
     * set last bet
     *
     * @param lastBet
     */
    public void setLastBet(float lastBet) {
        this.lastBet = lastBet;
    }

    /**
     * @return the lastBetForSizing
     */
    public float getLastBetForSizing() {
        return lastBetForSizing;
    }

    /**
     * @param lastBetForSizing
     *            the lastBetForSizing to set
     */
    public void setLastBetForSizing(float lastBetForSizing) {
        this.lastBetForSizing = lastBetForSizing;
    }

    /**
     * get amount ever bet by the seat at the moment
     *
     * @return all bet
     */
    public float getAmountEverBet(int seat) {
        return getHandSeat(seat).getBets();
    }

    /**
     * Each key is a one-letter line prefix tested with startsWith in the constructor, and its _SEP
     * form is the prefix written by makeOptimLog. Parsing depends on no two keys read there
     * sharing a letter.
     */
    private static final String KEY_STEP = "S";
    private static final String KEY_STEP_SEP = "S:_/#";

    private static final String KEY_NAME = "N";
    private static final String KEY_NAME_SEP = "N:_/#";

    private static final String KEY_PLAYER = "J";
    private static final String KEY_PLAYER_SEP = "J:_/#";

    private static final String KEY_BLIND = "B";
    private static final String KEY_BLIND_SEP = "B:_/#";
    private static final String KEY_WINNER = "W";
    private static final String KEY_WINNER_SEP = "W:_/#";

    private static final String KEY_DEALER = "D";
    private static final String KEY_DEALER_SEP = "D:_/#";

    private static final String KEY_ACTION = "A";

    private static final String KEY_HOLDUP = "H";
    private static final String KEY_HOLDUP_SEP = "H:_/#";

    private static final String KEY_BOUNTY = "B";

    private static String KEY_BOARD = "T";

    /**
     * Build the log optimized (as SELNOLIN_HAND) and store it as the log of the hand.
     */
    public void makeOptimLog() {
        // 1 - default info of the hand
        String logOptim = SELNOLIN_HAND_STR + separatorLog + getHandNum() + separatorLog + getSession().getRoomType()
                + separatorLog + getSession().getSessionType() + separatorLog + getNbPlayers() + separatorLog + nbSeats
                + separatorLog + "\n";
        // 2 - session general info
        logOptim += KEY_NAME_SEP + getSession().getRealName().replace(separatorLog, "") + separatorLog
                + getSession().getBuyInWithRake() + separatorLog + getSession().getCurrency() + separatorLog + startDate
                + "\n";

        // 3 - players standing
        for (PokerPlayer player : getPlayers()) {
            // Player line: seat, pseudo, starting chips and position. Two card fields follow only
            // when the player holds at least two cards, and the bounty is always last. The
            // constructor tells these layouts apart by field count.
            logOptim += KEY_PLAYER_SEP + player.getSeat() + separatorLog + player.getPseudo() + separatorLog
                    + player.getStartingChips() + separatorLog + getPlayerPosition(player.getSeat());
            // player has cards
            if (player.getCards().size() > 1) {
                // Omaha cards must be written as the two packed numbers that the constructor
                // splits by 100.
                if (gameVariant.getGameType() == GameType.HOLDEM) {
                    logOptim += separatorLog + player.getCards().get(0).getNum() + separatorLog
                            + player.getCards().get(1).getNum();
                } else {
                    logOptim += separatorLog + player.getCardOmahaNum(1) + separatorLog + player.getCardOmahaNum(2);
                }
            }

            // bounty
            logOptim += separatorLog + player.getBounty();

            // add line return
            logOptim += "\n";
        }

        // button seat and SB BB and hold up
        if (getSession().getSessionType() == 2) {
            // Cash games (session type 2) write the session's cash blinds and, when present, the
            // hold-up line. Other games write the hand's own blinds and never a hold-up line.
            logOptim += KEY_BLIND_SEP + buttonSeat + separatorLog + getSession().getSbCashGame() + separatorLog
                    + getSession().getBbCashGame() + separatorLog + ante + "\n";
            if (getHoldUpAmount() > 0) {
                logOptim += KEY_HOLDUP_SEP + getHoldUpAmount() + "\n";
            }
        } else {
            logOptim += KEY_BLIND_SEP + buttonSeat + separatorLog + smallBlind + separatorLog + bigBlind + separatorLog + ante
                    + "\n";
        }
        // hero
        if (hero != null) {
            // The hero must hold at least two cards here.
            if (gameVariant.getGameType() == GameType.HOLDEM) {
                logOptim += KEY_DEALER_SEP + hero.getPseudo() + separatorLog + hero.getCards().get(0).getNum() + separatorLog
                        + hero.getCards().get(1).getNum() + '\n';
            } else {
                logOptim += KEY_DEALER_SEP + hero.getPseudo() + separatorLog + hero.getCardOmahaNum(1) + separatorLog
                        + hero.getCardOmahaNum(2) + '\n';
            }
        }

        // init id steps
        Hashtable<Step, PokerStep> idSteps = new Hashtable<Step, PokerStep>();
        // Steps are indexed by kind, so a later step of the same kind replaces an earlier one; the
        // showdown step is held apart.
        int currentId = 0;

        PokerStep showdown = null;
        for (PokerStep step : getSteps()) {
            if (step.getStep() != Step.SHOWDOWN) {
                idSteps.put(step.getStep(), step);
            } else {
                showdown = step;
            }
            if ((currentId > step.getId()) && (currentId != Step.SUMMARY.getId())) {
            }
            currentId = step.getId();
        }

        // Init is written first, then the streets in Step id order. The showdown step comes right
        // after the street where the showdown happened.
        Step stepOfShowdown = getStepIdOfShowdown();
        if (idSteps.get(Step.INIT) != null) {
            logOptim += optimLogOfStep(idSteps.get(Step.INIT));
        }
        for (int i = Step.PREFLOP.getId(); i <= Step.SUMMARY.getId(); i++) {
            Step step = Step.get(i);
            if (idSteps.get(step) != null) {
                logOptim += optimLogOfStep(idSteps.get(step));
                // if showdown is this step ?
                if ((idSteps.get(step).getStep() == stepOfShowdown) && (showdown != null)) {
                    // add the showdown step
                    logOptim += optimLogOfStep(showdown);
                }
            }
        }
        // cards
        logOptim += KEY_BOARD;
        // The board line always follows the steps, even with no cards.
        for (PokerCard card : getCards()) {
            logOptim += separatorLog + card.getNum();
        }
        logOptim += '\n';

        // Winner seats are joined with "-" to match the constructor's split, followed by pot size
        // and rake.
        logOptim += KEY_WINNER_SEP + Joiner.on("-").join(getWinnerSeats()) + separatorLog + getPotSize() + separatorLog
                + getRake() + '\n';

        setLog(logOptim);
    }

    /**
     * Gets the log optimized (as SELNOLIN_HAND) of a step.
     *
     * @param step
     *            the step
     * @return the optim log of a step
     */
    private String optimLogOfStep(PokerStep step) {

        // One step line with the Step id, then one line per action: type, seat, amount and chat.
        // The constructor reads only type, seat and amount.
        String logOptim = KEY_STEP_SEP + step.getId() + '\n';
        for (PokerAction action : step.getActions()) {
            logOptim += KEY_ACTION + separatorLog + action.getEventType() + separatorLog + action.getPlayer().getSeat()
                    + separatorLog + action.getAmount() + separatorLog + action.getTchat() + '\n';
        }
        return logOptim;
    }

    /**
     * compute pot and amount needed to call eventually preflop
     *
     * @param action
     */
    private void updateOdds(PokerAction action) {

        // Keeps the street's seat bets and lastBet current for each parsed action. It then stores
        // on the action how much every other unfolded player would need to call. BET, RAISE and
        // blind posts replace the seat's bet; CALL adds to it.
        HandEventType type = action.getEventType();
        PokerPlayer player = action.getPlayer();
        float amount = action.getAmount();

        // update lastBet and sizePot
        if (type == HandEventType.BET) {
            getHandSeat(player.getSeat()).setBets(amount);
            setLastBet(amount);
        } else if (type == HandEventType.RAISE) {
            getHandSeat(player.getSeat()).setBets(amount);
            setLastBet(amount);
        } else if (type == HandEventType.CALL) {
            getHandSeat(player.getSeat()).addBets(amount);
        } else if ((type == HandEventType.POSTS_BB) || (type == HandEventType.POSTS_SB)) {
            getHandSeat(player.getSeat()).setBets(amount);
            setLastBet(amount);
        }

        /* if somebody place a bet */
        if (getLastBet() > 0) {
            // mostInvested is the largest amount any player, folded or not, has put in on this
            // street.
            float mostInvested = 0;

            /* search for the most invester from the previous efforts */
            for (PokerPlayer opponent : getPlayers()) {
                if (opponent != null) {
                    float invested = opponent.getInvested(action.getStep().getStep());
                    if (invested > mostInvested) {
                        mostInvested = invested;
                    }
                }
            }

            /* Now calculate the amount to call for the remainig opponents */
            for (PokerPlayer opponent : getPlayers()) {
                if (!opponent.isFolded() && !opponent.equals(player)) {

                    /* Initialize the amount to call for this opponent */
                    float amountToCall = mostInvested - opponent.getInvested(action.getStep().getStep());

                    /* if the call can't be fully cover, use what possible, counter-bets */
                    if (amountToCall > opponent.getChips()) {
                        // A player who cannot cover the call is capped at their chips, then scaled
                        // by the share of the pot they can still win. Example: pot 100, 50 to call
                        // but only 20 chips, one other player in for 50. Then 30 is out of reach,
                        // the ratio is 0.7, and the stored amount is 20 / 0.7 ≈ 28.57.
                        amountToCall = opponent.getChips();

                        /* number of more efficient opponents */
                        int nbMore = 0;

                        /* Amount to remove from the pot because not accessible */
                        float toBeRemovedFromPot = 0;

                        /* calculte the efficient stacks compared to the amountToCall insign the original pot */
                        for (PokerPlayer otherOpponent : getPlayers()) {
                            /* every other player */
                            if (!otherOpponent.equals(opponent)) {
                                float otherOpponentInvestment = otherOpponent.getInvested(action.getStep().getStep());
                                /* for the other opponents with higher stack */
                                if (otherOpponentInvestment > amountToCall) {
                                    nbMore++;
                                    /* calculate the remaining need for this player */
                                    toBeRemovedFromPot += (otherOpponentInvestment - amountToCall);
                                }
                            }
                        }

                        /* remove this removable amount from the original pot */
                        float accessiblePot = getPotSize() - toBeRemovedFromPot;

                        /* and change the amount to call */
                        float accessibleRatio = accessiblePot / getPotSize();

                        // The ratio is at most 1, so the stored amount for a short stack can
                        // exceed their chips.
                        amountToCall /= accessibleRatio;
                    }

                    action.putAmountsToCall(opponent.getSeat(), amountToCall);
                }
            }
        }
    }

    public void addRebuysForPseudo(String pseudo, int nbRebuys) {
        // Rebuys and bounties add up across calls, while raw gains and finishes replace the
        // previous value. Example: rebuys of 1 then 2 give 3.
        if (rebuysByPseudo.containsKey(pseudo)) {
            nbRebuys += rebuysByPseudo.get(pseudo);
        }
        rebuysByPseudo.put(pseudo, nbRebuys);
    }

    public HashMap<String, Integer> getRebuysByPseudo() {
        return rebuysByPseudo;
    }

    public void addRawGainForPseudo(String pseudo, float rawGain) {
        rawGainsByPseudo.put(pseudo, rawGain);
    }

    public void addBountyForPseudo(String pseudo, float bounty) {
        if (bountiesByPseudo.containsKey(pseudo)) {
            bounty += bountiesByPseudo.get(pseudo);
        }
        bountiesByPseudo.put(pseudo, bounty);
    }

    public HashMap<String, Float> getRawGainsByPseudo() {
        return rawGainsByPseudo;
    }

    public HashMap<String, Float> getBountiesByPseudo() {
        return bountiesByPseudo;
    }

    public void addFinishForPseudo(String pseudo, int place) {
        finishesByPseudo.put(pseudo, place);
    }

    public HashMap<String, Integer> getFinishesByPseudo() {
        return finishesByPseudo;
    }

    public void getAllInfosFromDB() {
        // Reloads the session by tournament id when one is known, otherwise by hand number. The
        // result replaces session and may be null, in which case sessionName is kept.
        if ((session != null) && (session.getTid() > 0)) {
            session = SelnolinApplication.getSessionService().getSessionByTid(session.getTid(), getRoomType(),
                    sessionType);
        } else {
            session = SelnolinApplication.getSessionService().getSessionByHand(getHandNum(), getRoomType(), sessionType);
        }
        if (session != null) {
            sessionName = session.getName();
        }

        // The player service takes a list, so this hand is wrapped in one.
        List<PokerHand> listThis = new ArrayList<PokerHand>();
        listThis.add(this);
        SelnolinApplication.getPlayerService().getPlayersOfHand(listThis);
    }

    /**
     * @return the showdown
     */
    public boolean isShowdown() {
        return showdown;
    }

    /**
     * @param showdown
     *            the showdown to set
     */
    public void setShowdown(boolean showdown) {
        this.showdown = showdown;
    }

    /**
     * get percentages (for all player for this particular hand
     *
     * @param street
     *            the street of the hand asked
     * @return hashmap with the pseudo and percantage for this pokerhand
     */
    public HashMap<String, PercentOfPlayer> getPercents(Step street) {
        // Players not at showdown get -1. SUMMARY reads the river value here, whereas
        // getPourcentsPlayer maps SUMMARY to the showdown street. SHOWDOWN reads the SHOWDOWN key,
        // and other steps give 0.
        HashMap<String, PercentOfPlayer> percents = new HashMap<String, PercentOfPlayer>();
        for (PokerPlayer player : getPlayers()) {
            String pseudo = player.getPseudo();
            if (player.isAtShowDown()) {
                float percentage = -1f;
                if (street == Step.PREFLOP) {
                    percentage = getPourcentsPlayer(player.getSeat(), street);
                } else if (street == Step.FLOP) {
                    percentage = getPourcentsPlayer(player.getSeat(), street);
                } else if (street == Step.TURN) {
                    percentage = getPourcentsPlayer(player.getSeat(), street);
                } else if (street == Step.RIVER) {
                    percentage = getPourcentsPlayer(player.getSeat(), street);
                } else if (street == Step.SUMMARY) {
                    percentage = getPourcentsPlayer(player.getSeat(), Step.RIVER);
                } else if (street == Step.SHOWDOWN) {
                    percentage = getPourcentsPlayer(player.getSeat(), this.getStepShowdown().getStep());
                } else {
                    percentage = 0f;
                }
                PercentOfPlayer percent = new PercentOfPlayer(pseudo, SelnolinUtils.get1Float(percentage));
                percents.put(player.getPseudo(), percent);
            } else {
                PercentOfPlayer percent = new PercentOfPlayer(pseudo, SelnolinUtils.get1Float(-1f));
                percents.put(player.getPseudo(), percent);
            }
        }
        return percents;
    }

    public boolean isSbNotPost() {
        return sbNotPost;
    }

    public void setPotSizes(PokerHand otherHand) {
        // Copies only the street snapshots; the total pot, rake and hold-up stay as they are.
        potSizeInit = otherHand.potSizeInit;
        potSizePreflop = otherHand.potSizePreflop;
        potSizeFlop = otherHand.potSizeFlop;
        potSizeTurn = otherHand.potSizeTurn;
    }

    /**
     * @return the everImported
     */
    public boolean isEverImported() {
        return everImported;
    }

    /**
     * @param everImported
     *            the everImported to set
     */
    public void setEverImported(boolean everImported) {
        this.everImported = everImported;
    }

    /**
     * @return the bookmark
     */
    public boolean isBookmark() {
        return bookmark;
    }

    /**
     * @param bookmark
     *            the bookmark to set
     */
    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    /**
     * get pots Size uncall bet 2 questions : pot size at the and of step or the size at the start ?
     *
     * @return the potSizeForAmount
     */
    public float getPotSizeForAmount() {
        return potSizeForAmount;
    }

    /**
     * pots Size uncall bet 2 questions : pot size at the and of step or the size at the start ?
     *
     * @param potSizeForAmount
     *            as float
     */
    public void setPotSizeForAmount(float potSizeForAmount) {
        this.potSizeForAmount = potSizeForAmount;
    }

    /**
     * get category of the hand
     *
     * @return category
     */
    public int getCategory() {
        return category;
    }

    /**
     * set category of the hand
     *
     * @param category
     */
    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * return the potSize and the table start step
     *
     * @return the potSizeInit
     */
    public float getPotSizeInit() {
        return potSizeInit;
    }

    /**
     * return the pot size and the preflop start step
     *
     * @return the potSizePreflop
     */
    public float getPotSizePreflop() {
        return potSizePreflop;
    }

    /**
     * return the potSize and the flop start step
     *
     * @return the potSizeFlop
     */
    public float getPotSizeFlop() {
        return potSizeFlop;
    }

    /**
     * return the potSize and the turn start step
     *
     * @return the potSizeTurn
     */
    public float getPotSizeTurn() {
        return potSizeTurn;
    }

    /**
     * @return the walk
     */
    public boolean isWalk() {
        return walk;
    }

    /**
     * @param walk
     *            the walk to set
     */
    public void setWalk(boolean walk) {
        this.walk = walk;
    }

    /**
     * @return the cashout
     */
    public boolean isCashout() {
        return cashout;
    }

    /**
     * @param cashout
     *            the cashout to set
     */
    public void setCashout(boolean cashout) {
        this.cashout = cashout;
    }

    @Override
    public int compareTo(PokerHand hand2) {
        // Orders by start date alone, so different hands started at the same instant compare as 0.
        if (getStartDate().after(hand2.getStartDate())) {
            return 1;
        } else if (hand2.getStartDate().after(getStartDate())) {
            return -1;
        } else {
            return 0;
        }
    }

    public static void main(String[] args) {
        float input = 0.1f;
        System.out.println("double : " + input);

        BigDecimal salary = new BigDecimal(input);

        System.out.println("BigDecimal: " + salary);

        BigDecimal salary2 = salary.setScale(2, RoundingMode.HALF_UP);

        System.out.println("BigDecimal: " + salary2);

        BigDecimal salary3 = new BigDecimal(input).setScale(2, RoundingMode.HALF_UP);

        System.out.println("BigDecimal: " + salary3);

        BigDecimal salary4 = new BigDecimal(input).setScale(3, RoundingMode.HALF_EVEN);

        System.out.println("BigDecimal: " + salary4);
        System.out.println("BigDecimal: " + salary4.floatValue());

        new BigDecimal(input);

        System.out.println("BigDecimal: " + salary4);
        System.out.println("BigDecimal: " + salary4.floatValue());
    }

}
