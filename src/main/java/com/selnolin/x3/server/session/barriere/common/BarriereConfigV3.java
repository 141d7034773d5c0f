/*
 * Supplies the version-3 set of Barriere hand-history markers through the BarriereConfig getters.
 * Each getter returns a fixed private string constant, and the class holds no other state, so any
 * instance gives the same values. It differs from BarriereConfigV4 only in the seat prefix, the
 * limit prefix, the blind prefix and both table-number markers. The two tournament first-line
 * strings, the two session-id prefixes and RETURN_TO_TEXT are the same in both classes.
 */
package com.selnolin.x3.server.session.barriere.common;

/**
 * The Class BarriereConfigV3.
 */
public class BarriereConfigV3 implements BarriereConfig {

    /** The Constant SEAT_PREFIX. */
    private static final String SEAT_PREFIX = "Seat ";
    
    /** The Constant RETURN_TO_TEXT. */
    private static final String RETURN_TO_TEXT = " returned to ";
    
    /** The Constant TOURNAMENT_TEXT_FIRSTLINE_1. */
    private static final String TOURNAMENT_TEXT_FIRSTLINE_1 = " Tourney ID: #";
    
    /** The Constant TOURNAMENT_TEXT_FIRSTLINE_2. */
    private static final String TOURNAMENT_TEXT_FIRSTLINE_2 = " Tournament #";
    
    /** The Constant SESSION_ID_TOURNAMENT_PREFIX_1. */
    private static final String SESSION_ID_TOURNAMENT_PREFIX_1 = " Tourney ID: #";
    
    /** The Constant SESSION_ID_TOURNAMENT_PREFIX_2. */
    private static final String SESSION_ID_TOURNAMENT_PREFIX_2 = " Tournament #";
    
    /** The Constant LIMIT_TOURNAMENT_PREFIX. */
    private static final String LIMIT_TOURNAMENT_PREFIX = ", ";
    
    /** The Constant BLIND_MTT_PREFIX. */
    private static final String BLIND_MTT_PREFIX = " - ";
    
    /** The Constant NUM_TABLE_SUFFIX. */
    private static final String NUM_TABLE_SUFFIX = " - ";
    
    /** The Constant NUM_TABLE_PREFIX. */
    private static final String NUM_TABLE_PREFIX = " - Table ";

    /* (non-Javadoc)
     * @see com.selnolin.x3.server.session.barriere.common.BarriereConfig#getSEAT_PREFIX()
     */
    @Override
    public String getSEAT_PREFIX() {
        // Has no '#', unlike V4's "Seat #". Followed by SEAT_SUFFIX from BarriereVariables, this
        // gives text such as "Seat 3: ".
        return SEAT_PREFIX;
    }

    /* (non-Javadoc)
     * @see com.selnolin.x3.server.session.barriere.common.BarriereConfig#getRETURN_TO_TEXT()
     */
    @Override
    public String getRETURN_TO_TEXT() {
        return RETURN_TO_TEXT;
    }

    @Override
    public String getTOURNAMENT_TEXT_FIRSTLINE_1() {
        return TOURNAMENT_TEXT_FIRSTLINE_1;
    }

    @Override
    public String getTOURNAMENT_TEXT_FIRSTLINE_2() {
        return TOURNAMENT_TEXT_FIRSTLINE_2;
    }

    @Override
    public String getSESSION_ID_TOURNAMENT_PREFIX_1() {
        // Returns the same string as getTOURNAMENT_TEXT_FIRSTLINE_1. The same pairing holds for
        // the _2 variants.
        return SESSION_ID_TOURNAMENT_PREFIX_1;
    }

    @Override
    public String getSESSION_ID_TOURNAMENT_PREFIX_2() {
        return SESSION_ID_TOURNAMENT_PREFIX_2;
    }

    @Override
    public String getLIMIT_TOURNAMENT_PREFIX() {
        // V4 returns "Handed" here instead of ", ".
        return LIMIT_TOURNAMENT_PREFIX;
    }

    @Override
    public String getBLIND_MTT_PREFIX() {
        // Returns the same " - " as getNUM_TABLE_SUFFIX here, and as BLIND_MTT_PREFIX_2 in
        // BarriereVariables. V4 uses ": " instead.
        return BLIND_MTT_PREFIX;
    }

    @Override
    public String getNUM_TABLE_SUFFIX() {
        return NUM_TABLE_SUFFIX;
    }

    @Override
    public String getNUM_TABLE_PREFIX() {
        // Starts with " - ", which is also NUM_TABLE_SUFFIX, so both table markers share that
        // leading text. V4 drops the " - ".
        return NUM_TABLE_PREFIX;
    }

}
