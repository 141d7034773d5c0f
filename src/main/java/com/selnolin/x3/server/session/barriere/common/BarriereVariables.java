package com.selnolin.x3.server.session.barriere.common;

import com.selnolin.x3.common.GlobalVariables;

/**
 * The Interface BarriereVariables.
 */
public interface BarriereVariables extends GlobalVariables {

    /** The Constant charset. */
    public final static String charset = "UTF-8";

    /** The Constant BLIND_MTT_SEPARATOR. */
    public final static String BLIND_MTT_SEPARATOR = "/";

    /** The Constant NO_LIMIT_HOLDEM_TEXT. */
    public final static String NO_LIMIT_HOLDEM_TEXT = "No Limit Hold'em";

    /** The Constant POT_LIMIT_HOLDEM_TEXT. */
    public final static String POT_LIMIT_HOLDEM_TEXT = "Pot Limit Hold'em";

    /** The Constant LIMIT_HOLDEM_TEXT. */
    public final static String LIMIT_HOLDEM_TEXT = "Limit Hold'em";

    /** The Constant POT_LIMIT_OMAHA_TEXT. */
    public final static String POT_LIMIT_OMAHA_TEXT = "Pot Limit Omaha";

    /** The Constant LIMIT_OMAHA_TEXT. */
    public final static String LIMIT_OMAHA_TEXT = "Limit Omaha";

    /** The Constant WIN_TOURNAMENT_TICKET_1. */
    public final static String WIN_TOURNAMENT_TICKET_1 = "won a ticket of ";

    /** The Constant WIN_TOURNAMENT_TICKET_2. */
    public final static String WIN_TOURNAMENT_TICKET_2 = "won a seat of ";

    /** The Constant SEPARATOR_RAKE_BUYIN. */
    public final static String SEPARATOR_RAKE_BUYIN = "+";

    /** The Constant FILTER_ENTETE_FICHIER_EN. */
    public final static String FILTER_ENTETE_FICHIER_EN = "BarrierePoker.fr Game";

    /** The Constant TYPE_SNG. */
    public final static String TYPE_SNG = " STT";

    /** The Constant TYPE_MTT. */
    public final static String TYPE_MTT = " MTT";

    /** The Constant LIMIT_CASHGAME_PREFIX. */
    public final static String LIMIT_CASHGAME_PREFIX = " - ";

    /** The Constant LIMIT_CASHGAME_SUFFIX. */
    public final static String LIMIT_CASHGAME_SUFFIX = " - ";

    /** The Constant LIMIT_TOURNAMENT_SUFFIX. */
    public final static String LIMIT_TOURNAMENT_SUFFIX = " - ";

    /** The Constant SESSION_ID_TOURNAMENT_SUFFIX_2. */
    public final static String SESSION_ID_TOURNAMENT_SUFFIX_2 = " - ";

    /** The Constant SESSION_ID_TOURNAMENT_SUFFIX_1. */
    public final static String SESSION_ID_TOURNAMENT_SUFFIX_1 = ", ";

    /** The Constant SESSION_ID_CASHGAME_PREFIX. */
    public final static String SESSION_ID_CASHGAME_PREFIX = "#";

    /** The Constant SESSION_ID_CASHGAME_SUFFIX. */
    public final static String SESSION_ID_CASHGAME_SUFFIX = ":";

    /** The Constant CASHGAME_SEPARATOR_BLINDS. */
    public final static String CASHGAME_SEPARATOR_BLINDS = "/";

    /** The Constant BUYIN_TOURNAMENT_PREFIX1. */
    public final static String BUYIN_TOURNAMENT_PREFIX1 = " - ";

    /** The Constant BUYIN_TOURNAMENT_SUFFIX. */
    public final static String BUYIN_TOURNAMENT_SUFFIX = " - ";

    /** The Constant TOURNAMENT_NAME_PREFIX. */
    public final static String TOURNAMENT_NAME_PREFIX = "Tournament #";

    /** The Constant TOURNAMENT_NAME_SUFFIX. */
    public final static String TOURNAMENT_NAME_SUFFIX = ", ";

    /** The Constant CASHGAME_NAME_PREFIX_SECONDLINE. */
    public final static String CASHGAME_NAME_PREFIX_SECONDLINE = "Table '";

    /** The Constant CASHGAME_NAME_SUFFIX. */
    public final static String CASHGAME_NAME_SUFFIX = "'";

    /** The Constant HOLDEM_TEXT. */
    public final static String HOLDEM_TEXT = "Hold'em";

    /** The Constant OMAHA_TEXT. */
    public final static String OMAHA_TEXT = "Omaha";

    /** The Constant MIXED_HOLDEM_OMAHA_TEXT. */
    public final static String MIXED_HOLDEM_OMAHA_TEXT = "Mixed PLH/PLO";

    /** The Constant STUD_TEXT. */
    public final static String STUD_TEXT = "7 Card Stud";

    /** The Constant FIVE_CARDS_TEXT. */
    public final static String FIVE_CARDS_TEXT = "5 Card Draw";

    /** The Constant OMAHA_HIGH_LOW_TEXT. */
    public final static String OMAHA_HIGH_LOW_TEXT = "Omaha H/L";

    /** The Constant RAZZ_TEXT. */
    public final static String RAZZ_TEXT = "Razz";

    /** The Constant STUD_HIGH_LOW_TEXT. */
    public final static String STUD_HIGH_LOW_TEXT = "Stud H/L";

    /** The Constant NO_LIMIT_TEXT. */
    public final static String NO_LIMIT_TEXT = "No Limit";

    /** The Constant POT_LIMIT_TEXT. */
    public final static String POT_LIMIT_TEXT = "Pot Limit";

    /** The Constant LIMIT_TEXT. */
    public final static String LIMIT_TEXT = "Limit";

    /** The Constant FREEROLL_TEXT. */
    public final static String FREEROLL_TEXT = "Gratuit";

    /** The Constant EURO_CARACT. */
    public final static char EURO_CARACT = '\u20ac';

    /** The Constant EURO_TEXT1. */
    public final static String EURO_TEXT1 = "\u20ac";

    /** The Constant EURO_TEXT2. */
    public final static String EURO_TEXT2 = "EUR";

    /** The Constant DOLLAR_TEXT1. */
    public final static String DOLLAR_TEXT1 = "$";

    /** The Constant DOLLAR_TEXT2. */
    public final static String DOLLAR_TEXT2 = "USD";

    /** The Constant POINTS_TEXT1. */
    public final static String POINTS_TEXT1 = "FPP";

    /** The Constant POINTS_TEXT2. */
    public final static String POINTS_TEXT2 = "FPPs";

    /** The Constant HAND_ID_PREFIX. */
    public final static String HAND_ID_PREFIX = "#";

    /** The Constant HAND_ID_SUFFIX. */
    public final static String HAND_ID_SUFFIX = ":";

    /** The Constant DATE_END_PREFIX. */
    public final static String DATE_END_PREFIX = " - ";

    /** The Constant LEVEL_PREFIX. */
    public final static String LEVEL_PREFIX = "Level ";

    /** The Constant LEVEL_SUFFIX. */
    public final static String LEVEL_SUFFIX = " ";

    /** The Constant BLIND_MTT_ANTE. */
    public final static String BLIND_MTT_ANTE = " Antes ";

    /** The Constant BLIND_MTT_PREFIX_2. */
    public final static String BLIND_MTT_PREFIX_2 = " - ";

    /** The Constant BLIND_MTT_NB_TIME_PREFIX_BIS. */
    public final static int BLIND_MTT_NB_TIME_PREFIX_BIS = 0;

    /** The Constant SEAT_SUFFIX. */
    public final static String SEAT_SUFFIX = ": ";

    /** The Constant PSEUDO_PREFIX. */
    public final static String PSEUDO_PREFIX = ": ";

    /** The Constant PSEUDO_SUFFIX. */
    public final static String PSEUDO_SUFFIX = " (";

    /** The Constant CHIPS_PREFIX. */
    public final static String CHIPS_PREFIX = " (";

    /** The Constant CHIPS_SUFFIX. */
    public final static String CHIPS_SUFFIX = ")";

    /**
     * A single space: the player name is taken up to the next space, so a name holding a space
     * would be cut there.
     */
    public final static String END_PSEUDO1 = " ";
    /** The Constant OUT_OF_HAND. */
    public final static String OUT_OF_HAND = ") out of hand ";

    /** The Constant BUTTON_PREFIX1. */
    public final static String BUTTON_PREFIX1 = "The button is in seat #";

    /** The Constant CARDS_COMMUNITY_PREFIX. */
    public final static String CARDS_COMMUNITY_PREFIX = "[";

    /** The Constant CARDS_COMMUNITY_SUFFIX. */
    public final static String CARDS_COMMUNITY_SUFFIX = "]";

    /** The Constant CARDS_PREFIX. */
    public final static String CARDS_PREFIX = "[";

    /** The Constant CARDS_SUFFIX. */
    public final static String CARDS_SUFFIX = "]";

    /** The Constant SHOW_PREFIX1. */
    public final static String SHOW_PREFIX1 = "shows ";

    /** The Constant DEALT_TO_TEXT. */
    public final static String DEALT_TO_TEXT = "Dealt to ";

    /** The Constant DEALT_TO_END_PSEUDO. */
    public final static String DEALT_TO_END_PSEUDO = " [";

    /** The Constant MUCK_TEXT. */
    public final static String MUCK_TEXT = "mucks ";

    /** The Constant REALLY_MUCK_TEXT1. */
    public final static String REALLY_MUCK_TEXT1 = "mucks hand";

    /** The Constant REALLY_MUCK_TEXT2. */
    public final static String REALLY_MUCK_TEXT2 = "doesn't show";

    /** The Constant WITH_TEXT. */
    public final static String WITH_TEXT = " with ";

    /** The Constant STEP_PREFIX1. */
    public final static String STEP_PREFIX1 = "***";

    /** The Constant PREFLOP_TEXT. */
    public final static String PREFLOP_TEXT = "*** HOLE CARDS ***";

    /** The Constant FLOP_TEXT. */
    public final static String FLOP_TEXT = "*** FLOP *** ";

    /** The Constant TURN_TEXT. */
    public final static String TURN_TEXT = "*** TURN *** ";

    /** The Constant RIVER_TEXT. */
    public final static String RIVER_TEXT = "*** RIVER *** ";

    /** The Constant SHOWDOWN_TEXT. */
    public final static String SHOWDOWN_TEXT = "*** SHOWDOWN ***";

    /** The Constant SUMMARY_TEXT. */
    public final static String SUMMARY_TEXT = "*** SUMMARY ***";

    /** The Constant ALLIN_SHOWDOWN_TEXT. */
    public final static String ALLIN_SHOWDOWN_TEXT = "***ALL-IN SHOWDOWN ***";

    /** The Constant CHECK_TEXT. */
    public final static String CHECK_TEXT = "checks";

    /** The Constant FOLD_TEXT. */
    public final static String FOLD_TEXT = "folds";

    /** The Constant RAISE_TEXT. */
    public final static String RAISE_TEXT = "raises ";

    /** The Constant TO_RAISE_TEXT. */
    public final static String TO_RAISE_TEXT = " to ";

    /** The Constant CALL_TEXT. */
    public final static String CALL_TEXT = "calls ";

    /** The Constant BET_TEXT. */
    public final static String BET_TEXT = "bets ";

    /** The Constant POST_ANTE_TEXT. */
    public final static String POST_ANTE_TEXT = "posts the ante of ";

    /** The Constant POST_SB_TEXT. */
    public final static String POST_SB_TEXT = "posts the small blind of ";

    /** The Constant POST_BB_TEXT. */
    public final static String POST_BB_TEXT = "posts the big blind of ";

    /**
     * Unlike POST_SB_TEXT and POST_BB_TEXT, this text does not end in "of ", so no amount follows
     * it directly.
     */
    public final static String POST_SB_BB_TEXT = "posts small & big blinds";

    /**
     * There is no trailing space after "of", unlike the other posting texts, so an amount taken
     * after this text starts with the space.
     */
    public final static String POST_DEAD_BB_TEXT = "posts the dead blind of";

    /** The Constant AND_ALLIN_TEXT. */
    public final static String AND_ALLIN_TEXT = " and is all-in";

    /** The Constant TIMING_SUFFIX. */
    public final static String TIMING_SUFFIX = "')";

    /** The Constant COLLECTED_TEXT_1. */
    public final static String COLLECTED_TEXT_1 = "collects ";

    /** The Constant UNCALLED_BET_TEXT. */
    public final static String UNCALLED_BET_TEXT = "Uncalled bet of ";

    /** The Constant TOTAL_POT_PREFIX. */
    public final static String TOTAL_POT_PREFIX = "Total pots ";

    /** The Constant SIDE_POT_SUFFIX. */
    public final static String SIDE_POT_SUFFIX = ".";

    /** The Constant WIN_PREFIX. */
    public final static String WIN_PREFIX = "collected ";

    /** The Constant WIN_SUFFIX. */
    public final static String WIN_SUFFIX = " ";

    /** The Constant WIN_SUMMARY_PREFIX. */
    public final static String WIN_SUMMARY_PREFIX = " collected (";

    /** The Constant RAKE_PREFIX_CG. */
    public final static String RAKE_PREFIX_CG = " | Rake ";

    /**
     * The Java escape makes the prefix end in a double quote, and the message runs up to the
     * closing CHAT_SUFFIX quote.
     */
    public final static String CHAT_PREFIX = "said, \"";
    public final static String CHAT_SUFFIX = "\"";
    /**
     * Leading spaces are part of the match. Texts 1, 2, 3 and 5 need a space before them, while 4,
     * 6 and 7 do not.
     */
    public final static String USELESS_CONTAINS1 = " leaves the table";
    public final static String USELESS_CONTAINS2 = " will be allowed to play after the button";
    public final static String USELESS_CONTAINS3 = " has returned";
    public final static String USELESS_CONTAINS4 = "has timed out";
    public final static String USELESS_CONTAINS5 = " is sitting out";
    public final static String USELESS_CONTAINS6 = "joins the table at seat #";
    public final static String USELESS_CONTAINS7 = "was removed from the table";
    public final static String BET_CAPPED = "Betting is capped";
    /**
     * " is connected" is not contained in " is disconnected", because the letters after " is "
     * differ, so the two never match the same line.
     */
    public final static String CONNECT_TEXT = " is connected";
    public final static String DECONNECT_TEXT = " is disconnected";
    public final static String TANK_TEXT = "seconds left to act";
    /**
     * Both texts differ from USELESS_CONTAINS5 " is sitting out", so a line with "is sitting out"
     * matches neither of them.
     */
    public final static String SIT_IN_TEXT = "sits down";
    public final static String SIT_OUT_TEXT = "sits out";
    /**
     * Any line containing REBUY_TEXT_1 also contains REBUY_TEXT_2. Where lines are matched by
     * containment, the longer text has to be tested first to tell the two apart.
     */
    public final static String REBUY_TEXT_1 = " re-buys and receives ";
    public final static String REBUY_TEXT_2 = " re-buys ";
    public final static String ADDON_TEXT_1 = "takes the add-on of ";
    /**
     * The rebuy amount sits before " for ", and the text after it is a separate value.
     */
    public final static String REBUY_AMOUNT_SUFFIX = " for ";
    public final static String PREFERED_SEAT_TEXT = "Prefered seat is #";
    /**
     * The bounty sits between "wins the " and " bounty for eliminating", and the eliminated
     * player's name follows.
     */
    public final static String WIN_BOUNTY_PREFIX = "wins the ";
    public final static String WIN_BOUNTY_SUFFIX = " bounty for eliminating";
    /**
     * A cash table name lies between ": Table " and the next " - ".
     */
    public final static String PREFIX_NAME_TABLE_SESSION_CASH = ": Table ";
    public final static String SUFFIX_NAME_TABLE_SESSION_CASH = " - ";
    /**
     * Spaces on both sides mean it only matches "Handed" as a whole word, unlike the bare "Handed"
     * in BarriereConfigV4.
     */
    public final static String TEXT_VERSION_4 = " Handed ";
    public final static String FINISH_TOURNAMENT = "finished the tournament in ";
    /**
     * This is the same text as WIN_TOURNAMENT_TICKET_1.
     */
    public final static String WIN_TOURNAMENT_TICKET = "won a ticket of ";
    /**
     * Spaces on both sides keep " and won " from matching inside a longer word.
     */
    public final static String WIN_MONEY = " and won ";
}
