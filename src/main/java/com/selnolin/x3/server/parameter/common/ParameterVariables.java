/*
 * Central set of constants: setting key strings and FilterNode instances that other code refers to
 * by name. As interface fields each one is implicitly public, static and final. Each FilterNode is
 * built once, by its own new FilterNode() call, when the interface is first initialized, then
 * shared by every class that reads it. final only fixes which node a name refers to, so whatever
 * state a node carries is shared by all its users. The nodes form parallel groups for import,
 * games, hands, opponents, seats and stats, most of them split into a tournament set and a cash
 * game set.
 */
package com.selnolin.x3.server.parameter.common;

import com.selnolin.x3.server.filter.common.FilterNode;

public interface ParameterVariables
{
    //PROPERTIES*****************************************************************

    public static final String PROPERTIE_SITE_IDS = "siteIds";

    /**
     * The string value, not the constant name, is the key. LogService passes its own key the same
     * way, as a raw string to updateProperty. Renaming a constant changes nothing stored, but
     * editing a string makes the code use a different key.
     */
    public static final String PROPERTY_REFRESH_WHEN_RUNNING_SESSION = "refreshWhenRunningSession";
    /**
     * These four keys share the "replayer_" prefix in their text, while the other keys here use
     * camelCase.
     */
    public static final String PROPERTY_CONTINUOUS_PLAY = "replayer_continuous_play";
    public static final String PROPERTY_MODE_REVIEW = "replayer_review";
    public static final String PROPERTY_SHOW_OPPONENTS_CARDS = "replayer_show_opponents_cards";
    public static final String PROPERTY_SHOW_PSEUDOS = "replayer_show_pseudos";
    /**
     * The suffix after the underscore is part of the key text, so a key with another suffix is a
     * separate key.
     */
    public static final String PROPERTY_FIRSTUSE = "firstUse_V2.1";


    //FILTER NODES***************************************************************

    public static final FilterNode nodeChangeLogsV2 = new FilterNode();

    /**
     * Five import-state nodes: one "All" plus four narrower ones. Each new FilterNode() yields a
     * separate object, so == comparison tells any two constants apart even when their names are
     * parallel.
     */
    public static final FilterNode nodeImportAll = new FilterNode();
    public static final FilterNode nodeImportCompleted = new FilterNode();
    public static final FilterNode nodeImportIncomplete = new FilterNode();
    public static final FilterNode nodeImportNotConfigured = new FilterNode();
    public static final FilterNode nodeImportDeactivated = new FilterNode();

    /**
     * Six dashboard nodes, All plus slots numbered 1 to 5. Nothing here ties a slot number to any
     * other value.
     */
    public static final FilterNode nodeImportDashboardAll = new FilterNode();
    public static final FilterNode nodeImportDashboard1 = new FilterNode();
    public static final FilterNode nodeImportDashboard2 = new FilterNode();
    public static final FilterNode nodeImportDashboard3 = new FilterNode();
    public static final FilterNode nodeImportDashboard4 = new FilterNode();
    public static final FilterNode nodeImportDashboard5 = new FilterNode();

    /**
     * These names parallel the LogsVariables result types OK, DOUBLON, ERROR and UNKNOWN, but
     * nothing in this interface links a node to those integer codes.
     */
    public static final FilterNode nodeImportTypeAll = new FilterNode();
    public static final FilterNode nodeImport_TYPE_OK = new FilterNode();
    public static final FilterNode nodeImport_TYPE_DOUBLON = new FilterNode();
    public static final FilterNode nodeImport_TYPE_ERROR = new FilterNode();
    public static final FilterNode nodeImport_TYPE_UNRECOGNIZED = new FilterNode();
    /**
     * The next twenty-four constants are the nodeImport_ERROR_ nodes, one per named import error.
     */
    public static final FilterNode nodeImport_ERROR_OTHERGAMES = new FilterNode();
    public static final FilterNode nodeImport_ERROR_SESSION_NOT_ACCEPTED = new FilterNode();
    public static final FilterNode nodeImport_ERROR_SESSION_WITH_OTHER_HERO = new FilterNode();
    public static final FilterNode nodeImport_ERROR_NO_HANDS = new FilterNode();
    public static final FilterNode nodeImport_ERROR_TS_WITHOUT_HH = new FilterNode();
    public static final FilterNode nodeImport_ERROR_TS_NOT_FINISH = new FilterNode();
    public static final FilterNode nodeImport_ERROR_BUYIN_NOT_FOUND = new FilterNode();
    public static final FilterNode nodeImport_ERROR_TOURNAMENTSUMMARY = new FilterNode();
    public static final FilterNode nodeImport_ERROR_HAND_MISSED = new FilterNode();
    public static final FilterNode nodeImport_ERROR_NUM_TABLE = new FilterNode();
    public static final FilterNode nodeImport_ERROR_PLAYERS_UNRECOGNIZED = new FilterNode();
    public static final FilterNode nodeImport_ERROR_CHIPS = new FilterNode();
    public static final FilterNode nodeImport_ERROR_DATE = new FilterNode();
    public static final FilterNode nodeImport_ERROR_HERO = new FilterNode();
    public static final FilterNode nodeImport_ERROR_ENTETE = new FilterNode();
    public static final FilterNode nodeImport_ERROR_WINNER = new FilterNode();
    public static final FilterNode nodeImport_ERROR_STREET = new FilterNode();
    public static final FilterNode nodeImport_ERROR_TCHAT = new FilterNode();
    public static final FilterNode nodeImport_ERROR_BUTTON = new FilterNode();
    public static final FilterNode nodeImport_ERROR_BLINDS = new FilterNode();
    public static final FilterNode nodeImport_ERROR_CARDS = new FilterNode();
    public static final FilterNode nodeImport_ERROR_ACTION = new FilterNode();
    public static final FilterNode nodeImport_ERROR_LOADSUMMARY = new FilterNode();
    public static final FilterNode nodeImport_ERROR_UNKWON = new FilterNode();
    /**
     * nodeImport_DOUBLON below is a different object from nodeImport_TYPE_DOUBLON above, so the
     * two are never equal by reference despite the shared word.
     */
    public static final FilterNode nodeImport_UNRECOGNIZED_FILE = new FilterNode();
    public static final FilterNode nodeImport_DOUBLON = new FilterNode();

    /**
     * Games, tournament side: a "No" category, categories 0 to 9, then bookmarks, recent views,
     * search and current session, making fifteen nodes, with the All node declared after them. The
     * cash game block repeats the same layout.
     */
    public static final FilterNode nodeGamesCategoryNoTournament = new FilterNode();
    public static final FilterNode nodeGamesCategory0Tournament = new FilterNode();
    public static final FilterNode nodeGamesCategory1Tournament = new FilterNode();
    public static final FilterNode nodeGamesCategory2Tournament = new FilterNode();
    public static final FilterNode nodeGamesCategory3Tournament = new FilterNode();
    public static final FilterNode nodeGamesCategory4Tournament = new FilterNode();
    public static final FilterNode nodeGamesCategory5Tournament = new FilterNode();
    public static final FilterNode nodeGamesCategory6Tournament = new FilterNode();
    public static final FilterNode nodeGamesCategory7Tournament = new FilterNode();
    public static final FilterNode nodeGamesCategory8Tournament = new FilterNode();
    public static final FilterNode nodeGamesCategory9Tournament = new FilterNode();
    public static final FilterNode nodeGamesBookmarksTournament = new FilterNode();
    public static final FilterNode nodeGamesRecentViewsTournament = new FilterNode();
    public static final FilterNode nodeGamesSearchTournament = new FilterNode();
    public static final FilterNode nodeGamesCurrentSessionTournament = new FilterNode();

    /**
     * Declared apart from its group. The order of declaration has no effect here, because every
     * initializer creates its own node without reading another constant.
     */
    public static final FilterNode nodeGamesAllTournament = new FilterNode();
    public static final FilterNode nodeGamesCategoryNoCashgame = new FilterNode();
    public static final FilterNode nodeGamesCategory0Cashgame = new FilterNode();
    public static final FilterNode nodeGamesCategory1Cashgame = new FilterNode();
    public static final FilterNode nodeGamesCategory2Cashgame = new FilterNode();
    public static final FilterNode nodeGamesCategory3Cashgame = new FilterNode();
    public static final FilterNode nodeGamesCategory4Cashgame = new FilterNode();
    public static final FilterNode nodeGamesCategory5Cashgame = new FilterNode();
    public static final FilterNode nodeGamesCategory6Cashgame = new FilterNode();
    public static final FilterNode nodeGamesCategory7Cashgame = new FilterNode();
    public static final FilterNode nodeGamesCategory8Cashgame = new FilterNode();
    public static final FilterNode nodeGamesCategory9Cashgame = new FilterNode();
    public static final FilterNode nodeGamesBookmarksCashgame = new FilterNode();
    public static final FilterNode nodeGamesRecentViewsCashgame = new FilterNode();
    public static final FilterNode nodeGamesSearchCashgame = new FilterNode();
    public static final FilterNode nodeGamesCurrentSessionCashgame = new FilterNode();

    public static final FilterNode nodeGamesAllCashgame = new FilterNode();

    /**
     * Hands mirror the games layout node for node. The one difference is that on the tournament
     * side recent views is declared before bookmarks; with independent initializers, that order
     * changes nothing.
     */
    public static final FilterNode nodeHandsCategoryNoTournament = new FilterNode();
    public static final FilterNode nodeHandsCategory0Tournament = new FilterNode();
    public static final FilterNode nodeHandsCategory1Tournament = new FilterNode();
    public static final FilterNode nodeHandsCategory2Tournament = new FilterNode();
    public static final FilterNode nodeHandsCategory3Tournament = new FilterNode();
    public static final FilterNode nodeHandsCategory4Tournament = new FilterNode();
    public static final FilterNode nodeHandsCategory5Tournament = new FilterNode();
    public static final FilterNode nodeHandsCategory6Tournament = new FilterNode();
    public static final FilterNode nodeHandsCategory7Tournament = new FilterNode();
    public static final FilterNode nodeHandsCategory8Tournament = new FilterNode();
    public static final FilterNode nodeHandsCategory9Tournament = new FilterNode();
    public static final FilterNode nodeHandsRecentViewsTournament = new FilterNode();
    public static final FilterNode nodeHandsBookmarksTournament = new FilterNode();
    public static final FilterNode nodeHandsSearchTournament = new FilterNode();
    public static final FilterNode nodeHandsCurrentSessionTournament = new FilterNode();

    public static final FilterNode nodeHandsAllTournament = new FilterNode();
    public static final FilterNode nodeHandsCategoryNoCashgame = new FilterNode();
    public static final FilterNode nodeHandsCategory0Cashgame = new FilterNode();
    public static final FilterNode nodeHandsCategory1Cashgame = new FilterNode();
    public static final FilterNode nodeHandsCategory2Cashgame = new FilterNode();
    public static final FilterNode nodeHandsCategory3Cashgame = new FilterNode();
    public static final FilterNode nodeHandsCategory4Cashgame = new FilterNode();
    public static final FilterNode nodeHandsCategory5Cashgame = new FilterNode();
    public static final FilterNode nodeHandsCategory6Cashgame = new FilterNode();
    public static final FilterNode nodeHandsCategory7Cashgame = new FilterNode();
    public static final FilterNode nodeHandsCategory8Cashgame = new FilterNode();
    public static final FilterNode nodeHandsCategory9Cashgame = new FilterNode();
    public static final FilterNode nodeHandsBookmarksCashgame = new FilterNode();
    public static final FilterNode nodeHandsRecentViewsCashgame = new FilterNode();
    public static final FilterNode nodeHandsSearchCashgame = new FilterNode();
    public static final FilterNode nodeHandsCurrentSessionCashgame = new FilterNode();

    public static final FilterNode nodeHandsAllCashgame = new FilterNode();

    /**
     * Opponents have no category nodes: five per game type, namely bookmarks, recent views,
     * search, current session and All.
     */
    public static final FilterNode nodeOpponentsBookmarksTournament = new FilterNode();
    public static final FilterNode nodeOpponentsRecentViewsTournament = new FilterNode();
    public static final FilterNode nodeOpponentsSearchTournament = new FilterNode();
    public static final FilterNode nodeOpponentsCurrentSessionTournament = new FilterNode();
    public static final FilterNode nodeOpponentsAllTournament = new FilterNode();
    public static final FilterNode nodeOpponentsBookmarksCashgame = new FilterNode();
    public static final FilterNode nodeOpponentsRecentViewsCashgame = new FilterNode();
    public static final FilterNode nodeOpponentsSearchCashgame = new FilterNode();
    public static final FilterNode nodeOpponentsCurrentSessionCashgame = new FilterNode();
    public static final FilterNode nodeOpponentsAllCashgame = new FilterNode();

    /**
     * The only node here without a tournament or cash game twin.
     */
    public static final FilterNode nodeSeatsReplayer = new FilterNode();

    /**
     * Stats keep three nodes per game type: search, current session and All.
     */
    public static final FilterNode nodeStatsSearchTournament = new FilterNode();
    public static final FilterNode nodeStatsCurrentSessionTournament = new FilterNode();
    public static final FilterNode nodeStatsAllTournament = new FilterNode();
    public static final FilterNode nodeStatsSearchCashgame = new FilterNode();
    public static final FilterNode nodeStatsCurrentSessionCashgame = new FilterNode();
    public static final FilterNode nodeStatsAllCashgame = new FilterNode();
}
