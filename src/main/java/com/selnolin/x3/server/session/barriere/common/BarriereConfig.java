package com.selnolin.x3.server.session.barriere.common;

/**
 * The Interface BarriereConfig.
 */
public interface BarriereConfig extends BarriereVariables {

    /**
     * Gets the seatprefix.
     *
     * @return the seatprefix
     */
    String getSEAT_PREFIX();

    /**
     * Gets the returnto text.
     *
     * @return the returnto text
     */
    String getRETURN_TO_TEXT();

    /**
     * Gets the tournamenttext firstline1.
     *
     * @return the tournamenttext firstline1
     */
    String getTOURNAMENT_TEXT_FIRSTLINE_1();

    /**
     * Gets the tournamenttext firstline2.
     *
     * @return the tournamenttext firstline2
     */
    String getTOURNAMENT_TEXT_FIRSTLINE_2();

    /**
     * Gets the sessionid tournamentprefix1.
     *
     * @return the sessionid tournamentprefix1
     */
    String getSESSION_ID_TOURNAMENT_PREFIX_1();

    /**
     * Gets the sessionid tournamentprefix2.
     *
     * @return the sessionid tournamentprefix2
     */
    String getSESSION_ID_TOURNAMENT_PREFIX_2();

    /**
     * Gets the lim it_ tournamen t_ prefix.
     *
     * @return the lim it_ tournamen t_ prefix
     */
    String getLIMIT_TOURNAMENT_PREFIX();

    /**
     * Gets the blind mt t_ prefix.
     *
     * @return the blind mt t_ prefix
     */
    String getBLIND_MTT_PREFIX();

    /**
     * Gets the num tabl e_ suffix.
     *
     * @return the num tabl e_ suffix
     */
    String getNUM_TABLE_SUFFIX();

    /**
     * Gets the num tabl e_ prefix.
     *
     * @return the num tabl e_ prefix
     */
    String getNUM_TABLE_PREFIX();
}
