package com.selnolin.x3.server.common;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.x3.common.GlobalVariables;

import java.awt.Color;

/**
 * <b>Interface regroupant les constantes statiques pour les résultats :</b>
 * 	<li>Les index des résultats de l'onglet main</li>
 * 	<li>Les index des résultats de l'onglet sessions</li>
 * 	<li>Les index des résultats de l'onglet profil</li>
 * 	<li>Les constantes pour les unités de calcul des graphiques</li>
 * 	<li>Les noms des colonnes des résultats</li>
 *
 */
public interface ResultsVariables extends GlobalVariables {

	// *****************************************
	// Index des resultats de l'onglet main 
	// *****************************************
	
	/**
	 * Index de l'indice permettant d'accéder aux gains par mains.
	 * <br>Défaut : 1 
	 */
	public static final int INDEX_RESULTS_HANDS_NET = 1;
	
	/**
	 * Index de l'indice permettant d'accéder aux gains E.V. par mains.
	 * <br>Défaut : 2
	 */
	public static final int INDEX_RESULTS_HANDS_NET_EV = 2;
	
	/**
	 * Index de l'indice permettant d'accéder aux gains at the showdown par mains.
	 * <br>Défaut : 3
	 */
	public static final int INDEX_RESULTS_HANDS_NET_SD = 3;
	
	/**
	 * Index de l'indice permettant d'accéder aux gains w/o showdown par mains.
	 * <br>Défaut : 4
	 */
	public static final int INDEX_RESULTS_HANDS_NET_WSD = 4;
	
	/**
	 * Index de l'indice permettant d'accéder aux gains vs Hero par mains.
	 * <br>Défaut : 5
	 */
	public static final int INDEX_RESULTS_HANDS_NET_VSHERO = 5;
	
	/**
	 * Index de l'indice permettant d'accéder aux rakes par mains.
	 * <br>Défaut : 6
	 */
	public static final int INDEX_RESULTS_HANDS_RAKE = 6;
	
	/**
	 * Index de l'indice permettant d'accéder aux gains monétaires par mains.
	 * <br>Défaut : 7
	 */
	public static final int INDEX_RESULTS_HANDS_NET_MONEY = 7;
	
	/**
	 * Index de l'indice permettant d'accéder aux E.V. monétaires par mains.
	 * <br>Défaut : 8
	 */
	public static final int INDEX_RESULTS_HANDS_NET_EV_MONEY = 8;
	
	/**
	 * Index de l'indice permettant d'accéder aux gains monétaires at the showdown par mains.
	 * <br>Défaut : 9
	 */
	public static final int INDEX_RESULTS_HANDS_NET_SD_MONEY = 9;
	
	/**
	 * Index de l'indice permettant d'accéder aux gains monétaires w/o showdown par mains.
	 * <br>Défaut : 10
	 */
	public static final int INDEX_RESULTS_HANDS_NET_WSD_MONEY = 10;
	
	/**
	 * Index de l'indice permettant d'accéder aux gains vs Hero monétaires par mains.
	 * <br>Défaut : 11
	 */
	public static final int INDEX_RESULTS_HANDS_NET_VSHERO_MONEY = 11;
	
	/**
	 * Index de l'indice permettant d'accéder aux rakes monétaires par mains.
	 * <br>Défaut : 12
	 */
	public static final int INDEX_RESULTS_HANDS_RAKE_MONEY = 12;
	
	// *****************************************
	// Index des resultats de l'onglet sessions 
	// *****************************************
	
	/**
	 * Index de l'indice de NET pour les cashgames (pour ordre colonne par défaut).
	 * <br>Défaut : 14
	 */
	public static final int INDEX_RESULTS_SESSIONS_NET_CASHGAME = 14;
	
	/**
	 * Index de l'indice de NET E.V. pour les cashgames (pour ordre colonne par défaut).
	 * <br>Défaut : 15
	 */
	public static final int INDEX_RESULTS_SESSIONS_NET_EV = 15;
	
	/**
	 * Index de l'indice de NET AT THE SHOWDOWN pour les cashgames (pour ordre colonne par défaut).
	 * <br>Défaut : 16
	 */
	public static final int INDEX_RESULTS_SESSIONS_NET_SD = 16;
	
	/**
	 * Index de l'indice de NET W/O SHOWDOWN pour les cashgames (pour ordre colonne par défaut).
	 * <br>Défaut : 17
	 */
	public static final int INDEX_RESULTS_SESSIONS_NET_WSD = 17;
	
	/**
	 * Index de l'indice de NET VS HERO pour les cashgames (pour ordre colonne par défaut).
	 * <br>Défaut : 18
	 */
	public static final int INDEX_RESULTS_SESSIONS_NET_VSHERO = 18;
	
	/**
	 * Index de l'indice de RAKE pour les cashgames (pour ordre colonne par défaut).
	 * <br>Défaut : 19
	 */
	public static final int INDEX_RESULTS_SESSIONS_RAKE_CG = 19;
	
	/**
	 * Index de l'indice de GAIN pour les tournois (pour ordre colonne par défaut).
	 * <br>Défaut : 20
	 */
	public static final int INDEX_RESULTS_SESSIONS_GAIN = 20;
	
	/**
	 * Index de l'indice de BUY-IN pour les tournois (pour ordre colonne par défaut).
	 * <br>Défaut : 21
	 */
	public static final int INDEX_RESULTS_SESSIONS_BUYIN = 21;
	
	/**
	 * Index de l'indice de NET pour les tournois (pour ordre colonne par défaut).
	 * <br>Défaut : 22
	 */
	public static final int INDEX_RESULTS_SESSIONS_NET_TOURNAMENT = 22;
	
	// *****************************************
	// Index des resultats de l'onglet profile
	// *****************************************
	
	/**
	 * Index de l'indice permettant d'accéder aux VPIP REAL tous les 10 joueurs rencontrés.
	 * <br>Défaut : 22
	 */
	public static final int INDEX_RESULTS_PROFILS_VPIP_1_TIMES = 22;
	
	/**
	 * Index de l'indice permettant d'accéder aux VPIP REAL tous les 100 joueurs rencontrés.
	 * <br>Défaut : 23
	 */
	public static final int INDEX_RESULTS_PROFILS_VPIP_10_TIMES = 23;
	
	/**
	 * Index de l'indice permettant d'accéder aux VPIP REAL tous les 1000 joueurs rencontrés.
	 * <br>Défaut : 24
	 */
	public static final int INDEX_RESULTS_PROFILS_VPIP_100_TIMES = 24;

	// *****************************************
	// Index des resultats de l'onglet main 
	// (en jetons)
	// *****************************************
	
	/**
	 * Index de l'indice permettant d'accéder aux gains en jetons par mains.
	 * <br>Défaut : 25 
	 */
	public static final int INDEX_RESULTS_HANDS_NET_CHIPS = 25;
	
	/**
	 * Index de l'indice permettant d'accéder aux E.V. en jetons par mains.
	 * <br>Défaut : 26
	 */
	public static final int INDEX_RESULTS_HANDS_NET_EV_CHIPS = 26;
	
	/**
	 * Index de l'indice permettant d'accéder aux gains at the showdown en jetons par mains.
	 * <br>Défaut : 27
	 */
	public static final int INDEX_RESULTS_HANDS_NET_SD_CHIPS = 27;
	
	/**
	 * Index de l'indice permettant d'accéder aux gains w/o showdown en jetons par mains.
	 * <br>Défaut : 28
	 */
	public static final int INDEX_RESULTS_HANDS_NET_WSD_CHIPS = 28;
	
	/**
	 * Index de l'indice permettant d'accéder aux gains vs Hero en jetons par mains.
	 * <br>Défaut : 29
	 */
	public static final int INDEX_RESULTS_HANDS_NET_VSHERO_CHIPS = 29;

	// *****************************************
	// Index des resultats de l'onglet sessions 
	// (rake spécifique mtt)
	// *****************************************
	
	/**
	 * Index de l'indice de RAKE pour les tournois spécifiques en multitable (pas en moyenne)
	 * <br>Défaut : 30 
	 */
	public static final int INDEX_RESULTS_SESSIONS_RAKE_MTT = 30;
	
	// *****************************************************
	// Constantes pour les unites de calcul des graphiques 
	// *****************************************************
	/** Unité de calcul des graphiques par mains */
	public static final int GRAPH_UNIT_PER_HAND			= 1;
	/** Unité de calcul des graphiques par minutes */
	public static final int GRAPH_UNIT_PER_MINUTE		= 2;
	/** Unité de calcul des graphiques par heures */
	public static final int GRAPH_UNIT_PER_HOUR			= 3;
	/** Unité de calcul des graphiques par jours */
	public static final int GRAPH_UNIT_PER_DAY			= 4;
	/** Unité de calcul des graphiques par semaines */
	public static final int GRAPH_UNIT_PER_WEEK			= 5;
	/** Unité de calcul des graphiques par mois */
	public static final int GRAPH_UNIT_PER_MONTH		= 6;
	/** Unité de calcul des graphiques par annees */
	public static final int GRAPH_UNIT_PER_YEAR			= 7;
	/** Unité de calcul des graphiques par sessions */
	public static final int GRAPH_UNIT_PER_SESSION		= 8;

	// **************************************************************
	// Noms des colonnes des résultats
	// **************************************************************
	/** La chaine identifiant le groupe d'unité de calcul */
	public final static String RESULTS_NAME_COLUMN_NAME					= "hands.results.column.name";
	/** Le nombre de sessions jouées */
	public final static String NBSESSIONS_COLUMN_NAME					= "hands.results.column.nbsessions";
	/** Le pourcentage pour les résultats par mains par rapport à la totalité des mains */
	public final static String PERCENTAGE_COLUMN_NAME					= "hands.results.column.percentage";
	/** Le nombre de mains jouées */
	public final static String NBHANDS_COLUMN_NAME						= "hands.results.column.nbhands";
	/** Le taux d'argent rendu */
	public final static String ITM_COLUMN_NAME							= "results.columns.itm";
	/** Le buyin moyen pour les résultats en tournois */
	public final static String AVERAGE_BUYIN_COLUMN_NAME				= "results.columns.average_buyin";
	/** Le temps moyen passe par sessions */
	public final static String AVERAGE_TIME_COLUMN_NAME					= "results.columns.average_time";
	/** Le gain moyen par sessions */
	public final static String AVERAGE_NET_COLUMN_NAME					= "results.columns.average_net";
	/** Le gain horaire */
	public final static String HOURLY_NET_COLUMN_NAME					= "results.columns.hourly_net";
	/** Le nombre de mains par heure */
	public final static String HOURLY_NBHANDS_COLUMN_NAME				= "results.columns.hourly_nbhands";
	/** Le tX de retour sur investissement */
	public final static String ROI_COLUMN_NAME							= "hands.results.column.roi";
	/** Le nombre d'argent applique en général en fonction de chaque statistique */
	public final static String AMOUNT_COLUMN_NAME						= "results.columns.amount_global";
	/** La colonne gain générée pour les nets en tournoi */
	public final static String GAIN_COLUMN_NAME							= "results.columns.gain";
	/** La colonne des gains */
	public final static String NET_COLUMN_NAME							= "hands.results.column.net";
	/** La colonne des gains E.V. */
	public final static String NETEV_COLUMN_NAME						= "hands.results.column.netev";
	/** La colonne des gains vs Hero */
	public final static String NETVSHERO_COLUMN_NAME					= "hands.results.column.netvshero";
	/** La colonne des rakes */
	public final static String RAKE_COLUMN_NAME							= "hands.results.column.rake";
	/** La colonne des gains standardisée */
	public final static String NET_100_COLUMN_NAME						= "hands.results.column.net100";
	/** La colonne du nombre de jetons E.V. */
	public final static String EVCHIPS_COLUMN_NAME						= "hands.results.column.evChips";
	
	/**
	 * La liste des statistiques pouvant créer des résultats
	 * 
	 */
	public static enum ResultsStat {
		
		/** Chiffre défini pour le gains par rapport au gain par défaut d'une mise */
		RESULTS_HANDS_NET(INDEX_RESULTS_HANDS_NET, ColorsVariables.stackColor, true,"BB_WON", "SUM(BB_WON)", false),
		/** Chiffre défini pour le gains de E.V. par rapport au gain par défaut d'une mise */
		RESULTS_HANDS_NET_EV(INDEX_RESULTS_HANDS_NET_EV, ColorsVariables.evColor, true, "BB_WON_EV", "SUM(BB_WON_EV)", false),
		/** Chiffre défini pour le gains dont les mains se sont déroulées jusqu'au showdown par rapport au gain par défaut d'une mise */
		RESULTS_HANDS_NET_SD(INDEX_RESULTS_HANDS_NET_SD, ColorsVariables.sdColor, false, "BB_WON * SHOWDOWN", "SUM(BB_WON * SHOWDOWN)", false),
		/** Chiffre défini pour le gains dont les mains ne se sont pas déroulées jusqu'au showdown par rapport au gain par défaut d'une mise */
		RESULTS_HANDS_NET_WSD(INDEX_RESULTS_HANDS_NET_WSD, ColorsVariables.wsdColor, false, "BB_WON - (BB_WON * SHOWDOWN)", "SUM(BB_WON - (BB_WON * SHOWDOWN))", false),
		/** Chiffre défini pour les gains par rapport à Hero */
		RESULTS_HANDS_NET_VSHERO(INDEX_RESULTS_HANDS_NET_VSHERO, Color.white, true, "BB_WON_HERO", "SUM(BB_WON_HERO)", false),
		/** Chiffre défini pour les rakes par rapport au rake sur le tapis */
		RESULTS_HANDS_RAKE(INDEX_RESULTS_HANDS_RAKE, new Color(102,204,102), false, "-RAKE", "SUM(-RAKE)", false),
		/** Chiffre défini pour le gains par rapport au gain par défaut d'une mise */
		RESULTS_HANDS_NET_MONEY(INDEX_RESULTS_HANDS_NET_MONEY, ColorsVariables.stackColor, true, "BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE)*CONVERSION", "SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE)*CONVERSION)",true),
		/** Chiffre défini pour le gains de E.V. par rapport au gain par défaut d'une mise */
		RESULTS_HANDS_NET_EV_MONEY(INDEX_RESULTS_HANDS_NET_EV_MONEY, ColorsVariables.evColor, true, "BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE)*CONVERSION", "SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE)*CONVERSION)",true),
		/** Chiffre défini pour le gains dont les mains se sont déroulées jusqu'au showdown par rapport au gain par défaut d'une mise */
		RESULTS_HANDS_NET_SD_MONEY(INDEX_RESULTS_HANDS_NET_SD_MONEY, ColorsVariables.sdColor, false, "BB_WON*SHOWDOWN*if(BIGBLIND>ANTE,BIGBLIND,ANTE)*CONVERSION", "SUM(BB_WON*SHOWDOWN*if(BIGBLIND>ANTE,BIGBLIND,ANTE)*CONVERSION)", true),
		/** Chiffre défini pour le gains dont les mains ne se sont pas déroulées jusqu'au showdown par rapport au gain par défaut d'une mise */
		RESULTS_HANDS_NET_WSD_MONEY(INDEX_RESULTS_HANDS_NET_WSD_MONEY, ColorsVariables.wsdColor, false, "(BB_WON-(BB_WON*SHOWDOWN))*if(BIGBLIND>ANTE,BIGBLIND,ANTE)*CONVERSION", "SUM((BB_WON-(BB_WON*SHOWDOWN))*if(BIGBLIND>ANTE,BIGBLIND,ANTE)*CONVERSION)", true),
		/** Chiffre défini pour les gains par rapport à Hero */
		RESULTS_HANDS_NET_VSHERO_MONEY(INDEX_RESULTS_HANDS_NET_VSHERO_MONEY, Color.white, true, "BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE)*CONVERSION", "SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE)*CONVERSION)", true),
		/** Chiffre défini pour les rakes par rapport au rake sur le tapis */
		RESULTS_HANDS_RAKE_MONEY(INDEX_RESULTS_HANDS_RAKE_MONEY, new Color(102,204,102), false, "-RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE)*CONVERSION", "SUM(-RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE)*CONVERSION)", true),
		/** Chiffre défini pour le gains par rapport au gain par défaut d'une mise (en jetons) */
		RESULTS_HANDS_NET_CHIPS(INDEX_RESULTS_HANDS_NET_CHIPS, ColorsVariables.stackColor, true, "BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE)", "SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE))", true),
		/** Chiffre défini pour le gains de E.V. par rapport au gain par défaut d'une mise (en jetons) */
		RESULTS_HANDS_NET_EV_CHIPS(INDEX_RESULTS_HANDS_NET_EV_CHIPS, ColorsVariables.evColor, true, "ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))", "SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE)))", true),
		/** Chiffre défini pour le gains dont les mains se sont déroulées jusqu'au showdown par rapport au gain par défaut d'une mise (en jetons) */
		RESULTS_HANDS_NET_SD_CHIPS(INDEX_RESULTS_HANDS_NET_SD_CHIPS, ColorsVariables.sdColor, false, "BB_WON*SHOWDOWN*if(BIGBLIND>ANTE,BIGBLIND,ANTE)", "SUM(BB_WON*SHOWDOWN*if(BIGBLIND>ANTE,BIGBLIND,ANTE))", true),
		/** Chiffre défini pour le gains dont les mains ne se sont pas déroulées jusqu'au showdown par rapport au gain par défaut d'une mise (en jetons) */
		RESULTS_HANDS_NET_WSD_CHIPS(INDEX_RESULTS_HANDS_NET_WSD_CHIPS, ColorsVariables.wsdColor, false, "(BB_WON-(BB_WON*SHOWDOWN))*if(BIGBLIND>ANTE,BIGBLIND,ANTE)", "SUM((BB_WON-(BB_WON*SHOWDOWN))*if(BIGBLIND>ANTE,BIGBLIND,ANTE))", true),
		/** Chiffre défini pour les gains par rapport à Hero (en jetons) */
		RESULTS_HANDS_NET_VSHERO_CHIPS(INDEX_RESULTS_HANDS_NET_VSHERO_CHIPS, Color.white, true, "BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE)", "SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE))", true),
		/** Chiffre défini pour les gains généré dans le cadre des cashgames (gain monétaire généré après les arrêts des tables) */
		RESULTS_SESSIONS_NET_CASHGAME(INDEX_RESULTS_SESSIONS_NET_CASHGAME, ColorsVariables.stackColor, true, "AMOUNT_NET*CONVERSION", "SUM(AMOUNT_NET*CONVERSION)", true),
		/** Chiffre défini pour les gains réalisés spécifiquement pour les tournois (gains obtenus - buyin)	 */
		RESULTS_SESSIONS_NET_TOURNAMENT(INDEX_RESULTS_SESSIONS_NET_TOURNAMENT, ColorsVariables.stackColor, true, "(AMOUNT_WON+BOUNTY-AMOUNT_GLOBAL)*CONVERSION", "SUM((AMOUNT_WON+BOUNTY-AMOUNT_GLOBAL)*CONVERSION)", true),
		/** Chiffre défini pour les gains monétaires générées en fonction des E.V. Session */
		RESULTS_SESSIONS_NET_EV(INDEX_RESULTS_SESSIONS_NET_EV, ColorsVariables.evColor, true, "AMOUNT_NET_EV*CONVERSION", "SUM(AMOUNT_NET_EV*CONVERSION)", true),
		/** Chiffre défini pour les résultats par rapport à Hero */
		RESULTS_SESSIONS_NET_VSHERO(INDEX_RESULTS_SESSIONS_NET_VSHERO, Color.white, true, "HERO_NET*CONVERSION", "SUM(HERO_NET*CONVERSION)", true),
		/** La somme des rake des cashgames */
		RESULTS_SESSIONS_RAKE_CG(INDEX_RESULTS_SESSIONS_RAKE_CG, new Color(102,204,102), false, "-SESSION_RAKE*CONVERSION", "SUM(-SESSION_RAKE*CONVERSION)", true),
		/** La somme des rake des tournois multitable, rebuys compris */
		RESULTS_SESSIONS_RAKE_MTT(INDEX_RESULTS_SESSIONS_RAKE_MTT, new Color(102,204,102), false, "-(SESSION_RAKE+(NBREBUYS*REBUY*SESSION_RAKE/BUYIN))*CONVERSION", "SUM(-(SESSION_RAKE+(NBREBUYS*REBUY*SESSION_RAKE/BUYIN))*CONVERSION)", true),
		/** Chiffre défini pour les gains générés dans le cadre des tournois */
		RESULTS_SESSIONS_GAIN(INDEX_RESULTS_SESSIONS_GAIN, ColorsVariables.blueColor, true, "(AMOUNT_WON+BOUNTY)*CONVERSION", "SUM((AMOUNT_WON+BOUNTY)*CONVERSION)", true),
		/** Chiffre défini pour les buyins générés dans le cadre des tournois */
		RESULTS_SESSIONS_BUYIN(INDEX_RESULTS_SESSIONS_BUYIN, ColorsVariables.redColor, false, "-AMOUNT_GLOBAL*CONVERSION", "SUM(-AMOUNT_GLOBAL*CONVERSION)", true);
		
		/** L'id du résultat */
		private final int id;
		/** La couleur du résultat */
		private final Color color;
		/** La couleur téme aérée du résultat */
		private final Color fillColor;
		/** Indique si par défaut la case est cochée */
		private final boolean defaultValue;
		/** Indique la requête à executer pour avoir la valeur à afficher */
		private final String selectSQL;
		/** Indique la requête à executer pour avoir la valeur sum à afficher */
		private final String selectSUMSQL;
		/** Indique si besoin de la currency */
		private final boolean needCurrency;
		
		/**
		 * Each constant passes its INDEX_RESULTS_* value as the id, and these ids are distinct
		 * within this enum. The interface also gives 22 to INDEX_RESULTS_PROFILS_VPIP_1_TIMES, so
		 * an id maps back to a stat only when searched among these constants.
		 */
		private ResultsStat(int id, Color color, boolean defaultValue, String selectSQL, String selectSUMSQL, boolean needCurrency) {
			this.id = id;
			this.color = color;
			// The fill colour is darker() (each channel times 0.7, truncated) at alpha 35 of 255.
			// For example, (102,204,102) gives (71,142,71,35), and Color.white gives
			// (178,178,178,35). A null colour would throw here, during enum initialisation, so the
			// whole enum would fail to load.
			this.fillColor = new Color(this.color.darker().getRed(),this.color.darker().getGreen(),this.color.darker().getBlue(),35);
			// This decides whether the stat's box starts checked; the showdown splits, rake and
			// buy-in start unchecked.
			this.defaultValue = defaultValue;
			// Every constant keeps selectSUMSQL exactly equal to SUM(selectSQL), so row values and
			// totals agree; a new constant should follow the same pattern. Per row, the tournament
			// net equals the gain stat plus the buy-in stat: AMOUNT_WON 50, BOUNTY 5 and
			// AMOUNT_GLOBAL 20 give 55 - 20 = 35, before CONVERSION.
			this.selectSQL = selectSQL;
			// Money and chip forms scale by the larger of BIGBLIND and ANTE: BB_WON 2.5, BIGBLIND
			// 0.5, ANTE 0.1 and CONVERSION 2 give 2.5 x 0.5 x 2 = 2.5. Only the EV chip form wraps
			// the product in ROUND. The without-showdown form is BB_WON - BB_WON x SHOWDOWN, so a
			// 3 BB hand counts 3 with SHOWDOWN at 0 and 0 with SHOWDOWN at 1. Costs are negated in
			// the SQL so they sum as negative amounts. The MTT rake adds rebuy rake pro rata:
			// SESSION_RAKE 1, BUYIN 10, REBUY 10 and NBREBUYS 2 give -(1 + 2x10x1/10) = -3.
			this.selectSUMSQL = selectSUMSQL;
			// This flag is false only for the six per-big-blind hand stats; the chip stats are
			// true even though their expressions have no CONVERSION factor.
			this.needCurrency = needCurrency;
		}

		/**
		 * @return Returns the color.
		 */
		public Color getColor() {
			return color;
		}

		/**
		 * @return Returns the fillColor.
		 */
		public Color getFillColor() {
			// Computed once in the constructor; every call returns the same instance.
			return fillColor;
		}
		
		/**
		 * @return Returns the fill end color (color with near-full transparency).
		 */
		public Color getFillEndColor() {
			// This is built fresh on every call from the undarkened colour at alpha 2, so its
			// shade differs from getFillColor: white gives (255,255,255,2) against a fill of
			// (178,178,178,35).
			return new Color(getColor().getRed(),getColor().getGreen(),getColor().getBlue(),2);
		}

		/**
		 * @return Returns the defaultValue.
		 */
		public boolean isDefaultValue() {
			return defaultValue;
		}

		/**
		 * @return Returns the selectSQL.
		 */
		public String getSelectSQL() {
			// A per-row expression over columns such as BB_WON or AMOUNT_NET, not a full query.
			return selectSQL;
		}

		/**
		 * @return Returns the selectSUMSQL.
		 */
		public String getSelectSUMSQL() {
			return selectSUMSQL;
		}

		/**
		 * @return Returns the id.
		 */
		public int getId() {
			// Returns the INDEX_RESULTS_* value, not the ordinal; declaration order does not
			// follow index order.
			return id;
		}

		/**
		 * @return Returns the needCurrency.
		 */
		public boolean isNeedCurrency() {
			return needCurrency;
		}
	}
}
