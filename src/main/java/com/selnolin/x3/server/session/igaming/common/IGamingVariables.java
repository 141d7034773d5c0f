/*
 * Shared labels for hand-history import: game, limit, game-kind, money-mode and currency texts, on
 * top of the inherited GlobalVariables and ImportVariables constants.
 */
package com.selnolin.x3.server.session.igaming.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.session.common.ImportVariables;

public interface IGamingVariables extends GlobalVariables, ImportVariables
{
    /**
     * OngameVariables has a same-named field, so a class inheriting both must qualify charset to
     * avoid an ambiguous reference.
     */
    public final static String charset 					= "UTF-8";
	/** Valeur en cas de partie avec argent r√©el */
	public static final String MODE_REAL_MONEY_TEXT 	= "real";
	public static final String HOLDEM_TEXT 			= "Holdem";
	public static final String NOLIMIT_TEXT 		= "NL";
	public static final String EURO_TEXT 			= "EUR";
	public static final String DOLLAR_TEXT			= "USD";
	public static final String CHF_TEXT				= "CHF";
	/**
	 * Also a substring of no-limit and pot-limit, so contains tests should try those first.
	 */
	public static final String LIMIT_TEXT 			= "limit";
	public static final String NO_LIMIT_TEXT 		= "no-limit";
	public static final String POT_LIMIT_TEXT 		= "pot-limit";
	public static final String OMAHA_TEXT 			= "omaha-hi";
	public static final String TOURNAMENT_TEXT 		= "tournament";
	public static final String CASHGAME_TEXT 		= "ring";

	public static final String EURO_TEXT1			= "€";
	public static final String EURO_TEXT2			= "â‚¬";
	public static final String DOLLAR1				= "$";
	public static final String LIVRE1				= "£";
}
