/*
 * Integer codes shared by the logging code, grouped as origins, import result types, import detail
 * types and sub-types. As interface fields all are implicitly public static final, whether or not
 * they say so. Values repeat across groups, and several sub-types equal 1, so a code only has
 * meaning within its group.
 */
package com.selnolin.x3.server.log.common;

import com.selnolin.x3.common.GlobalVariables;

public interface LogsVariables extends GlobalVariables
{
    //origines des erreurs
    public int LOG_SITES = 1;
    public int LOG_SITES_REP = 2;
    public int LOG_HUD = 3;
    public int LOG_IMPORT = 4;


    /**
     * Result types step by 1000; LogService sets OK or DOUBLON on the entries it builds itself.
     */
    public static final int LOG_IMPORT_TYPE_OK = 1000;
    public static final int LOG_IMPORT_TYPE_DOUBLON = 2000;
    public static final int LOG_IMPORT_TYPE_ERROR = 3000;
    public static final int LOG_IMPORT_TYPE_UNKNOWN = 4000;

    public int LOG_IMPORT_GLOBAL = 11;
    public int LOG_IMPORT_ENTETE = 12;
    public int LOG_IMPORT_HAND = 13;
    public int LOG_IMPORT_TS = 14;
    public int LOG_IMPORT_UNKWOWN = 15;

    public int LOG_DEBUG_CALCUL = 21;

    public static final int LOG_SUB_TYPE_DETECTION_SITE_REP = 1;
    public static final int LOG_SUB_TYPE_DETECTION_SITE_WND = 2;

    public static final int LOG_SUB_TYPE_FOLDER_ADD_MANUAL = 3;
    public static final int LOG_SUB_TYPE_FOLDER_REMOVE_MANUAL = 4;
    public static final int LOG_SUB_TYPE_FOLDER_ADD_AUTO = 5;
    public static final int LOG_SUB_TYPE_FOLDER_REMOVE_AUTO = 6;

    public static final int LOG_SUB_TYPE_CALCUL_NB_BB = 11;

    public static final int LOG_SUB_TYPE_START_HUD = 1;

    public static final int LOG_SUB_TYPE_REPLAYER_LOAD_HAND = 1;
    public static final int LOG_SUB_TYPE_REPLAYER_INIT_HUD = 2;
    public static final int LOG_SUB_TYPE_REPLAYER_REPLAYER_INFO = 3;
    public static final int LOG_SUB_TYPE_REPLAYER_OPEN_SESSION = 4;

}
