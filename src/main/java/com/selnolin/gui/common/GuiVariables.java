/*
 * Holds the integer and string constants that GUI classes use to pick a tab, a module inside a tab
 * and a sub-module inside a module, plus sort direction words and column label keys. A class that
 * implements the interface uses these names unqualified, and every field is implicitly public,
 * static and final.
 */
package com.selnolin.gui.common;

public interface GuiVariables {

    String dir_ASC = "ASC";
    String dir_DESC = "DESC";

    String KEY_COLUMN_OPEN = "general.columns.open";
    String KEY_COLUMN_DETAILS_FOLDERS = "imports.details.columns.folder";

    String KEY_COLUMN_FEED = "news.columns.feed";
    String KEY_COLUMN_URL = "news.columns.url";
    String KEY_COLUMN_NEWS_TITLE = "news.columns.title";

    /**
     * Tab numbers are distinct from one another (2 to 10, then 20), but module and sub-module
     * numbers restart at 1 in each group, so such a value only has meaning next to the tab or
     * module it belongs to.
     */
    int TAB_SESSIONS = 2;

    int TAB_HANDS = 3;

    int TAB_STATS = 4;

    int MDL_TOURNAMENT_KEY = 1;
    int MDL_CASHGAME_KEY = 2;

    int SUBMDL_DATA_KEY = 1;
    int SUBMDL_RESULTS_KEY = 2;
    int SUBMDL_EVOLUTION_KEY = 3;

    int TAB_IMPORT = 5;

    int MDL_IMPORT_CONFIG_KEY = 1;

    int MDL_IMPORT_CONFIG_DATA_KEY = 1;

    int MDL_IMPORT_DASHBOARD_KEY = 2;

    int SUBMDL_IMPORT_DASHBOARD_DATA_KEY = 1;


    int MDL_IMPORT_ERRORS_KEY = 3;

    int SUBMDL_IMPORT_ERRORS_DATA_KEY = 1;

    int TAB_HUDS = 6;

    int TAB_NEWS = 7;

    int MDL_NEWS_NEWS_KEY = 1;
    int MDL_NEWS_CHANGELOGS_KEY = 2;
    int MDL_NEWS_SUMMARY_KEY = 3;

    int TAB_OPPONENTS = 8;

    int TAB_SEATS = 9;


    int MDL_HELPERS_SEATS_KEY = 3;

    int SUBMDL_HELPERS_SEATS_DATA_KEY = 1;

    int TAB_PROFILES = 10;

    int TAB_STATISTIC_HANDS = 20;

    /**
     * SUBMDL_NONE and SUBMDL_FAVORITES_MINE both equal 1, so an int alone can't tell them apart;
     * add new values only within their group's own numbering.
     */
    int SUBMDL_NONE = 1;
    int SUBMDL_FAVORITES_MINE = 1;
    int SUBMDL_FAVORITES_SELNOLIN = 2;
    int SUBMDL_FAVORITES_FRIENDS = 3;

    int SUBMDL_GAMES = 1;
    int SUBMDL_HANDS = 2;
    int SUBMDL_PROFILS = 3;
    int SUBMDL_OTHER = 4;

    int SUBMDL_CONTEXT = 5;
    int SUBMDL_REPARTITION_HANDS = 6;
    int SUBMDL_OPPONENTS = 7;

    int SUBMDL_HUD_CONFIG = 1;
    int SUBMDL_HUD_FILTERS = 2;
    int SUBMDL_HUD_LEVELS = 3;

    int SUBMDL_IMPORT_SITES = 1;
    int SUBMDL_IMPORT_SEATS = 2;
    int SUBMDL_IMPORT_LOGS = 3;

    int MIN_FOR_GROUPING = 1000;

}
