/*
 * Turns a filter node's properties into SQL conditions for the hands and session tables, and
 * stores filters and navigation signets in their own tables. getWhereHands and
 * getWhereTournamentsPlayerId collect conditions in a list joined with AND. Checked numbers go
 * straight into the text, while dates, texts and some numbers become placeholders whose values are
 * collected, in order, in a params list. makePSTMTForHandsSummaries wraps the hands conditions in
 * a full statement and binds them, and both builders first let setPeriod rewrite the node's start
 * and end dates. The repartition methods count a statistic per value of one hands column, using
 * SQL counters derived from the statistic profiles. Every database method opens and closes its own
 * connection and logs errors instead of throwing.
 */
package com.selnolin.x3.server.filter;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticDefinitionVariables;
import com.selnolin.x3.server.statistic.common.StatisticPercentage;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

/**
 * Filters and navigation tables, and the WHERE clauses built from a filter for the hand and
 * session tables.
 */
public class FilterRepository implements FilterVariables {

	/**
	 * Single shared instance, made on first use under the class lock by getFilterRepository.
	 */
	private static FilterRepository filterRepository;

	public static synchronized FilterRepository getFilterRepository() {
		if (filterRepository == null)
			filterRepository = new FilterRepository();
		return filterRepository;
	}

	private FilterRepository() {
		SelnolinUtils.info(getClass().getName() + " created");
	}

	/**
	 * Player 0 is always treated as the hero; any other id counts as the hero only when it is one
	 * of the user's pseudos.
	 */
	private static boolean isHero(int playerId) {
		return playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId);
	}

	/**
	 * Picks the table family: h for the hero or o for others, then 1 for module 1 and 2 for any
	 * other module. A hero with module 3 gives h2, so the hands table is hands_summaries_v2_h2.
	 */
	private static String getSuffix(FilterNode node, int playerId) {
		return (isHero(playerId) ? "h" : "o") + (node.getModule() == 1 ? 1 : 2);
	}

	/**
	 * Uses the globally selected player id, not a per-call one, so it names the table of whichever
	 * player is selected globally.
	 */
	public String getNameTableTournaments(FilterNode node) {
		return "tournaments_v2_" + getSuffix(node, SelnolinApplication.getParametersService().getGlobalPlayerId());
	}

	// ------------------------------------------------------------------------------------------
	// WHERE clauses
	// ------------------------------------------------------------------------------------------

	/**
	 * Keeps only a comma separated list of numbers, so that it can stand in an IN clause.
	 */
	private static String numbers(String list) {
		// For example " 3, x,,5" gives "3,5": blanks and entries that Double.parseDouble rejects
		// are dropped, and a list left empty becomes -999999, so the SQL never holds an empty IN
		// ().
		StringBuilder out = new StringBuilder();
		for (String value : list.split(",")) {
			value = value.trim();
			if (value.isEmpty())
				continue;
			try {
				Double.parseDouble(value);
			} catch (NumberFormatException e) {
				continue;
			}
			if (out.length() > 0)
				out.append(",");
			out.append(value);
		}
		return out.length() == 0 ? "-999999" : out.toString();
	}

	/**
	 * Runs a single value through the same filtering as a list, so a value that is not numeric
	 * also becomes -999999.
	 */
	private static String number(String value) {
		return numbers(value);
	}

	/**
	 * A given player gives column=id. Player 0 gives an IN list of the pseudos in use, or null
	 * when there are none, and each caller decides what to write in that case.
	 */
	private static String getPlayerCondition(String column, int playerId) {
		if (playerId != 0)
			return column + "=" + playerId;
		StringBuilder players = new StringBuilder();
		for (int player : SelnolinApplication.getParametersService().getAllMyPseudosUsed()) {
			if (players.length() > 0)
				players.append(",");
			players.append(player);
		}
		if (players.length() == 0)
			return null;
		return column + " IN (" + players + ")";
	}

	/**
	 * A current_money entry in the filters overrides the globally chosen money type.
	 */
	private static PokerVariables.Money getMoney(Properties filters) {
		if (filters.containsKey("current_money"))
			return PokerVariables.Money.get(Integer.parseInt(filters.getProperty("current_money")));
		return SelnolinApplication.getParametersService().getGlobalMoney();
	}

	/**
	 * Conditions on the hands table (and on the session table "tt" when the filter needs it).
	 * Dates and texts are placeholders, listed in params in the order of the clause.
	 */
	private String getWhereHands(FilterNode node, PokerSession session, int playerId, List<Object> params, boolean[] needTournaments) {
		// needTournaments is a one-element out flag. It is set whenever a condition reads the
		// session table, it tells makePSTMTForHandsSummaries to add that table as tt, and the join
		// condition is appended at the end.
		List<String> where = new ArrayList<String>();
		Properties filters = node.getFilters();

		String player = getPlayerCondition("PLAYER_ID", playerId);
		if (player != null)
			where.add(player);

		// setPeriod rewrites start_date and end_date in these filters, so it has to run before the
		// dates are read a few lines down.
		if (filters.containsKey("period"))
			setPeriod(filters, Integer.parseInt(filters.getProperty("period")));

		// A session without a game session id is matched by its tournament id, otherwise by its
		// game session id. Both columns belong to the session table, which is why the join flag is
		// set.
		if (node.isCurrentSession() && session != null) {
			needTournaments[0] = true;
			if (session.getGameSessionId() == 0)
				where.add("ID_T=" + session.getTid());
			else
				where.add("HUD_T=" + session.getGameSessionId());
		}
		long endDate = node.getFilterLong("end_date", 0);
		long startDate = node.getFilterLong("start_date", 0);
		// The end date is pushed before the start date because the order of params must follow the
		// order of the placeholders in the joined clause; a zero date adds no bound.
		if (endDate > 0) {
			where.add("START_DATE < ?");
			params.add(new Timestamp(endDate));
		}
		if (startDate > 0) {
			where.add("START_DATE > ?");
			params.add(new Timestamp(startDate));
		}
		if (filters.containsKey("table_id"))
			where.add("TABLE_ID=" + number(filters.getProperty("table_id")));
		if (filters.containsKey("current_variant"))
			where.add("VARIANT IN (" + numbers(filters.getProperty("current_variant")) + ")");
		if (filters.containsKey("blinds_min"))
			where.add("BIGBLIND>=" + number(filters.getProperty("blinds_min")));
		if (filters.containsKey("blinds_max"))
			where.add("BIGBLIND<=" + number(filters.getProperty("blinds_max")));
		if (filters.containsKey("nbseats"))
			where.add("NBSEATS IN (" + numbers(filters.getProperty("nbseats")) + ")");
		if (filters.containsKey("nbplayers_min"))
			where.add("NBPLAYERS>=" + number(filters.getProperty("nbplayers_min")));
		if (filters.containsKey("nbplayers_max"))
			where.add("NBPLAYERS<=" + number(filters.getProperty("nbplayers_max")));
		if (filters.containsKey("stacks_min"))
			where.add("ZONE>=" + number(filters.getProperty("stacks_min")));
		if (filters.containsKey("stacks_max"))
			where.add("ZONE<=" + number(filters.getProperty("stacks_max")));
		if (filters.containsKey("positions"))
			where.add("POSITION IN (" + numbers(filters.getProperty("positions")) + ")");
		if (filters.containsKey("preflop_cards_single"))
			where.add("HOLECARDS_VALUE IN (" + numbers(filters.getProperty("preflop_cards_single")) + ")");
		if (filters.containsKey("preflop_cards_group"))
			where.add("GROUP_HOLECARDS IN (" + numbers(filters.getProperty("preflop_cards_group")) + ")");
		// hand ranks and starting hands as the pies count them; the "_o" keys are for the games other than Hold'em
		String holdem = PokerVariables.GameVariant.NO_LIMIT_HOLD_EM + "," + PokerVariables.GameVariant.POT_LIMIT_HOLD_EM + "," + PokerVariables.GameVariant.LIMIT_HOLD_EM;
		// The NOT branch lets every non-Hold'em hand through, so the plain keys only restrict
		// Hold'em hands, and the _o keys only restrict the others. flop_combinations=2,5 gives
		// (NOT VARIANT IN (...) OR HAND_RANK_F IN (?,?)), with the Hold'em variant values and then
		// 2.0 and 5.0 added to params.
		for (String key : new String[] { "flop_combinations", "turn_combinations", "final_combinations" }) {
			String rank = key.startsWith("flop") ? "HAND_RANK_F" : key.startsWith("turn") ? "HAND_RANK_T" : "HAND_RANK_FINAL";
			if (filters.containsKey(key))
				where.add("(NOT " + in("VARIANT", holdem, params) + " OR " + in(rank, filters.getProperty(key), params) + ")");
			if (filters.containsKey(key + "_o"))
				where.add("(" + in("VARIANT", holdem, params) + " OR " + in(rank, filters.getProperty(key + "_o"), params) + ")");
		}
		// The _o single hands filter the hole card group column, unlike preflop_cards_single
		// above, which uses HOLECARDS_VALUE.
		if (filters.containsKey("preflop_cards_single_o"))
			where.add("(" + in("VARIANT", holdem, params) + " OR " + in("GROUP_HOLECARDS", filters.getProperty("preflop_cards_single_o"), params) + ")");
		// The bet size bounds apply only when the chosen statistic's own or opponent amount split
		// is an amount type; addAmounts returns at once otherwise.
		StatisticVariables.Statistic statistic = StatisticVariables.Statistic.get(node.getFilterInt("statistic"));
		addAmounts(where, params, filters, "amounts_", statistic.getAmountDetailType());
		addAmounts(where, params, filters, "amounts_opponents_", statistic.getOpponentAmountDetailType());
		if (filters.containsKey("result_group"))
			where.add("RESULT IN (" + numbers(filters.getProperty("result_group")) + ")");
		// Days and hours go through placeholders, so each listed number is bound as a Double.
		if (filters.containsKey("day_of_week"))
			where.add(in("DAYOFWEEK(START_DATE)", filters.getProperty("day_of_week"), params));
		if (filters.containsKey("schedules"))
			where.add(in("HOUR(START_DATE)", filters.getProperty("schedules"), params));
		if (filters.containsKey("invest_group"))
			where.add(in("INVEST_CATEGORY", filters.getProperty("invest_group"), params));
		if (filters.containsKey("percent_min") || filters.containsKey("percent_max") || filters.containsKey("percent_hide_normal")) {
			// the bands of the equity results: from min included to max excluded, and without
			// equity (below 0) unless hidden
			String percent = "PERCENTAGE>=?";
			params.add(Integer.parseInt(filters.getProperty("percent_min", "0")));
			if (filters.containsKey("percent_max")) {
				percent += " AND PERCENTAGE<?";
				params.add(Integer.parseInt(filters.getProperty("percent_max")));
			}
			where.add(filters.containsKey("percent_hide_normal") ? percent : "(" + percent + " OR PERCENTAGE<0)");
		}
		// Keeps only the hands where at least one of the statistic's counted events happened,
		// using the same SQL counters as the repartitions.
		if (node.getFilterInt("statistic") > 0)
			where.add(count(StatisticDefinitionVariables.StatisticDefinition.getTimeStatistics(StatisticVariables.Statistic.get(node.getFilterInt("statistic")))) + ">0");
		if (node.isBookmark())
			where.add("BOOKMARK=1");
		if (filters.containsKey("noted"))
			where.add("NOTES=1");
		// The text is bound with % on both sides, so it matches anywhere in the note.
		if (filters.containsKey("notes_text")) {
			where.add("HAND_ID IN (SELECT HAND_ID FROM hands_notes WHERE NOTES LIKE ?)");
			params.add("%" + filters.getProperty("notes_text") + "%");
		}
		if (filters.containsKey("specialties") || filters.containsKey("structures")) {
			needTournaments[0] = true;
			if (filters.containsKey("specialties"))
				where.add("tt.SPECIAL_TYPE IN (" + numbers(filters.getProperty("specialties")) + ")");
			if (filters.containsKey("structures"))
				where.add("tt.STRUCTURE IN (" + numbers(filters.getProperty("structures")) + ")");
		}

		// Play money and FPP each match one currency exactly. Any other money type keeps every
		// currency from EURO up, and it is the only case where the limit bounds apply.
		PokerVariables.Money money = getMoney(filters);
		if (money == PokerVariables.Money.PLAYMONEY) {
			where.add("CURRENCY=" + PokerVariables.Currency.PLAYMONEY);
		} else if (money == PokerVariables.Money.FPP) {
			where.add("CURRENCY=" + PokerVariables.Currency.FPP);
		} else {
			where.add("CURRENCY>=" + PokerVariables.Currency.EURO);
			addLimits(where, filters, "LIMIT_DETAILS");
		}

		// A node category above -2 takes precedence over the categories list in the filters.
		if (node.getCategory() > -2)
			where.add("CATEGORY=" + node.getCategory());
		else if (filters.containsKey("categories"))
			where.add("CATEGORY IN (" + numbers(filters.getProperty("categories")) + ")");

		// session_name_stats is read only when session_name is absent. A value such as ID:123
		// gives TOURNAMENT_ID=123 on the hands table; any other text is matched against the
		// session table's NAME, which needs the join.
		String sessionName = filters.getProperty("session_name", filters.getProperty("session_name_stats"));
		if (sessionName != null) {
			sessionName = sessionName.trim();
			if (sessionName.startsWith("ID:")) {
				where.add("TOURNAMENT_ID=" + number(sessionName.replace("ID:", "")));
			} else {
				needTournaments[0] = true;
				where.add("NAME LIKE ?");
				params.add("%" + sessionName + "%");
			}
		}
		// Ties each hand to its own session row for the same player; without it, every hand would
		// be paired with every row of tt.
		if (needTournaments[0])
			where.add("TOURNAMENT_ID=ID_T AND PLAYER_ID_T=PLAYER_ID");
		// The money condition is always added, so the result is never empty.
		return String.join(" AND ", where);
	}

	/**
	 * column IN (?,...) for a comma separated list of numbers, its values added to params.
	 */
	private static String in(String column, String list, List<Object> params) {
		// For example in("HOUR(START_DATE)", "20,21", params) returns HOUR(START_DATE) IN (?,?)
		// and adds 20.0 and 21.0.
		return column + " IN (" + parameters(list, params) + ")";
	}

	/**
	 * The bet sizes from prefix + "min" to prefix + "max", in the column the statistic's amount
	 * pie counts by.
	 */
	private static void addAmounts(List<String> where, List<Object> params, Properties filters, String prefix, StatisticVariables.StatisticDetailType type) {
		// Types without _AMOUNT_ in their name have no bet size column, so nothing is added for
		// them.
		if (!type.name().contains("_AMOUNT_"))
			return;
		// Both bounds are inclusive and bound as Double placeholders.
		if (filters.containsKey(prefix + "min")) {
			where.add(getRepartitionColumn(type) + ">=?");
			params.add(Double.valueOf(number(filters.getProperty(prefix + "min"))));
		}
		if (filters.containsKey(prefix + "max")) {
			where.add(getRepartitionColumn(type) + "<=?");
			params.add(Double.valueOf(number(filters.getProperty(prefix + "max"))));
		}
	}

	private static void addLimits(List<String> where, Properties filters, String column) {
		String min = filters.getProperty("limit_min");
		String max = filters.getProperty("limit_max");
		// Equal bounds become one equality; otherwise the minimum is exclusive and the maximum
		// inclusive. limit_min=2 and limit_max=5 give LIMIT_DETAILS>2 and LIMIT_DETAILS<=5 as two
		// conditions.
		if (min != null && max != null && min.equals(max)) {
			where.add(column + "=" + number(min));
		} else {
			if (min != null)
				where.add(column + ">" + number(min));
			if (max != null)
				where.add(column + "<=" + number(max));
		}
	}

	/**
	 * Query on the hands table of the node's module, for the hero's pseudos or for playerId. The
	 * start and end dates of the filter are bound here; the caller only executes it.
	 */
	public PreparedStatement makePSTMTForHandsSummaries(Connection conn, String select, String groupBy, FilterNode node, PokerSession session, String sort, String order, int playerId, boolean needCurrency, boolean live) {
		// Returns null when building or binding fails, after logging; callers receive no
		// exception.
		PreparedStatement pstmt = null;
		try {
			String tableHands = "hands_summaries_v2_" + getSuffix(node, playerId);
			String tableTournaments = "tournaments_v2_" + getSuffix(node, playerId);
			List<Object> params = new ArrayList<Object>();
			boolean[] needTournaments = { false };
			String where = getWhereHands(node, session, playerId, params, needTournaments);

			StringBuilder sql = new StringBuilder(select);
			sql.append(" from ").append(tableHands);
			if (needTournaments[0])
				sql.append(", ").append(tableTournaments).append(" as tt");
			// Joins the conversion rows from the hand's currency to the reference currency. This
			// condition goes first in the clause and holds no placeholder, so the order of params
			// is unchanged.
			if (needCurrency) {
				sql.append(", CURRENCY_CONVERSION");
				where = "CURRENCY1=CURRENCY AND CURRENCY2=" + SelnolinApplication.getParametersService().getReferenceCurrency()
						+ (where.isEmpty() ? "" : " AND " + where);
			}
			// At this point sql holds only the select and the FROM list, so cutting the select off
			// leaves the FROM list the subquery reuses; this must happen before WHERE is appended.
			if (node.getNbHandsMax() > 0) {
				// the latest hands of the same filter, as the statistics keep them: after the
				// start date of the one that follows the wanted number
				where += " AND IFNULL(START_DATE > (SELECT START_DATE" + sql.substring(select.length()) + " WHERE " + where
						+ " ORDER BY START_DATE DESC LIMIT ?, 1), TRUE)";
				// The subquery repeats the whole clause, so its values are bound a second time,
				// then the offset. With nbHandsMax=100 the subquery gives the date of the 101st
				// latest hand, and only later hands stay; with 100 or fewer hands it gives NULL,
				// and IFNULL keeps them all.
				params.addAll(new ArrayList<Object>(params));
				params.add(node.getNbHandsMax());
			}
			if (!where.isEmpty())
				sql.append(" WHERE ").append(where);
			if (groupBy != null && !groupBy.isEmpty())
				sql.append(" ").append(groupBy);
			// Only DESC or ASC is written for the direction; anything but DESC, in any letter
			// case, sorts ascending. The sort column itself is appended as given.
			if (sort != null && !sort.isEmpty())
				sql.append(" ORDER BY ").append(sort).append(" ").append("DESC".equalsIgnoreCase(order) ? "DESC" : "ASC");
			SelnolinUtils.info("makePSTMTForHandsSummaries sql=" + sql);
			pstmt = conn.prepareStatement(sql.toString());
			// Placeholders are numbered from 1 in the order their values were added.
			for (int i = 0; i < params.size(); i++)
				pstmt.setObject(i + 1, params.get(i));
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
		return pstmt;
	}

	/**
	 * One placeholder for each number of a comma separated list, its value added to params.
	 */
	private static String parameters(String list, List<Object> params) {
		// Because numbers never returns an empty text, there is always at least one placeholder:
		// "3,x,5" gives ?,? with 3.0 and 5.0, and a list with no valid number gives one ? bound to
		// -999999.0.
		String[] values = numbers(list).split(",");
		for (String value : values)
			params.add(Double.valueOf(value));
		return String.join(",", Collections.nCopies(values.length, "?"));
	}

	/**
	 * Conditions on the session table, without WHERE. The caller binds the end date then the
	 * start date of the node, when they are set, then the values added to params.
	 */
	public StringBuffer getWhereTournamentsPlayerId(FilterNode node, int playerId, boolean live, List<Object> params) {
		// Unlike the hands version, a missing player condition becomes PLAYER_ID_T>0, so the
		// clause always has a first term.
		List<String> where = new ArrayList<String>();
		Properties filters = node.getFilters();
		String player = getPlayerCondition("PLAYER_ID_T", playerId);
		where.add(player != null ? player : "PLAYER_ID_T>0");

		if (filters.containsKey("period"))
			setPeriod(filters, Integer.parseInt(filters.getProperty("period")));
		// The current session comes from the session repository here, not from a PokerSession
		// argument.
		if (node.isCurrentSession())
			where.add("HUD_T=" + SelnolinApplication.getSessionRepository().getCurrentGameSessionId());
		// These two date placeholders come before every placeholder added through params, which is
		// why the caller binds the dates first.
		if (node.getFilterLong("end_date", 0) > 0)
			where.add("START_DATE_T < ?");
		if (node.getFilterLong("start_date", 0) > 0)
			where.add("START_DATE_T > ?");
		if (filters.containsKey("current_variant"))
			where.add("GAME_VARIANT IN (" + numbers(filters.getProperty("current_variant")) + ")");
		if (filters.containsKey("nbseats"))
			where.add("SEATS IN (" + numbers(filters.getProperty("nbseats")) + ")");
		if (filters.containsKey("specialties"))
			where.add("SPECIAL_TYPE IN (" + numbers(filters.getProperty("specialties")) + ")");
		if (filters.containsKey("structures"))
			where.add("STRUCTURE IN (" + numbers(filters.getProperty("structures")) + ")");
		if (filters.containsKey("min_hands"))
			where.add("NBHANDS>=" + number(filters.getProperty("min_hands")));
		if (node.isBookmark())
			where.add("BOOKMARK_T=1");
		PokerVariables.Money money = getMoney(filters);
		// FPP takes a range of currencies here, above PLAYMONEY and up to FPP, whereas the hands
		// clause asks for FPP exactly.
		if (money == PokerVariables.Money.PLAYMONEY) {
			where.add("CURRENCY_T=" + PokerVariables.Currency.PLAYMONEY);
		} else if (money == PokerVariables.Money.FPP) {
			where.add("CURRENCY_T<=" + PokerVariables.Currency.FPP + " AND CURRENCY_T>" + PokerVariables.Currency.PLAYMONEY);
		} else {
			where.add("CURRENCY_T>=" + PokerVariables.Currency.EURO);
			addLimits(where, filters, "LIMIT_DETAILS_T");
		}
		if (node.getCategory() > -2)
			where.add("CATEGORY_T=" + node.getCategory());
		else if (filters.containsKey("categories"))
			where.add("CATEGORY_T IN (" + numbers(filters.getProperty("categories")) + ")");
		String sessionName = filters.getProperty("session_name");
		if (sessionName != null) {
			sessionName = sessionName.trim();
			// ID:45 gives ID_T=45. Any other text is written into the SQL as a LIKE pattern, with
			// every quote and backslash turned into %, so O'Neil matches O%Neil.
			if (sessionName.startsWith("ID:"))
				where.add("ID_T=" + number(sessionName.replace("ID:", "")));
			else
				where.add("NAME LIKE '%" + sessionName.replace("'", "%").replace("\\", "%") + "%'");
		}
		// the expressions the sessions Results group by
		String[][] keys = { { "day_of_week", "dayofweek(START_DATE_T) IN" }, { "schedules", "hour(START_DATE_T) IN" }, { "node_finish", "FINISH_GROUP IN" },
				{ "node_players", "PLAYERS_GROUP IN" }, { "max_hands", "NBHANDS<=" }, { "prizepool_min", "PRIZEPOOL>=" }, { "prizepool_max", "PRIZEPOOL<=" } };
		// Each entry adds its expression followed by a parenthesised placeholder list. For
		// example, prizepool_min=50 gives PRIZEPOOL>= (?) with 50.0 in params; the comparison
		// entries expect one number.
		for (String[] key : keys)
			if (filters.containsKey(key[0]))
				where.add(key[1] + " (" + parameters(filters.getProperty(key[0]), params) + ")");
		if (filters.containsKey("inthemoney"))
			where.add("PROBLEM = 0 AND AMOUNT_WON > 0");
		// parseBoolean is false for a missing entry, so nofpp has to hold true, in any letter
		// case, to exclude zero buy-ins.
		if (Boolean.parseBoolean(filters.getProperty("nofpp")))
			where.add("BUYIN<>0");
		return new StringBuffer(String.join(" AND ", where));
	}

	/**
	 * Turns a period code into start_date / end_date (milliseconds) in the filters. Custom dates
	 * (-1) keep the stored start date.
	 */
	public void setPeriod(Properties filters, int periodInt) {
		if (periodInt == CUSTOM_DATES)
			return;
		// Codes 1, 2, 3 and 26 to 29 are mapped to other codes before the branches below, so they
		// are handled by the branch their mapped code reaches; 27, for example, is handled as 53.
		if (periodInt == 1)
			periodInt = 56;
		else if (periodInt == 2)
			periodInt = 62;
		else if (periodInt == 3)
			periodInt = 74;
		else if (periodInt >= 26 && periodInt <= 29)
			periodInt = periodInt + 26;
		Calendar start = Calendar.getInstance();
		Calendar end = null;
		// Codes above LAST_HOURS go back by their distance from it, so LAST_HOURS+5 starts five
		// hours ago. This test comes first, so such codes never reach the other branches.
		if (periodInt > LAST_HOURS) {
			start.add(Calendar.HOUR_OF_DAY, -(periodInt - LAST_HOURS));
		} else if (periodInt == LAST_30MN) {
			start.add(Calendar.MINUTE, -30);
		} else if (periodInt == LAST_HOUR) {
			start.add(Calendar.HOUR_OF_DAY, -1);
		} else if (periodInt == LAST_48HOURS) {
			start.add(Calendar.DAY_OF_YEAR, -2);
		} else if (periodInt == TODAY || periodInt == YESTERDAY) {
			if (periodInt == YESTERDAY)
				start.add(Calendar.DAY_OF_YEAR, -1);
			startOfDay(start);
			end = (Calendar) start.clone();
			end.add(Calendar.DAY_OF_YEAR, 1);
		} else if (periodInt == THIS_WEEK) {
			// Calendar numbers the days from Sunday 1 to Saturday 7, so (day+5)%7 is 0 on Monday
			// and 6 on Sunday, which makes the week start on Monday.
			start.add(Calendar.DAY_OF_YEAR, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
			startOfDay(start);
		} else if (periodInt == LAST_7DAYS || periodInt == LAST_15DAYS || periodInt == LAST_30DAYS) {
			// The start is 6, 14 or 30 days back at midnight, so the seven-day period covers today
			// and the six days before.
			start.add(Calendar.DAY_OF_YEAR, periodInt == LAST_7DAYS ? -6 : periodInt == LAST_15DAYS ? -14 : -30);
			startOfDay(start);
		} else if (periodInt >= THIS_MONTH && periodInt <= TWELVE_MONTHS_AGO) {
			start.add(Calendar.MONTH, -(periodInt - THIS_MONTH));
			start.set(Calendar.DAY_OF_MONTH, 1);
			startOfDay(start);
		} else if (periodInt == THIS_YEAR) {
			start.set(Calendar.DAY_OF_YEAR, 1);
			startOfDay(start);
		} else {
			// all data, current session, recent views: no date, 0 as getFilterLong reads it
			filters.setProperty("start_date", "0");
			filters.setProperty("end_date", "0");
			return;
		}
		// The dates are replaced in place, never removed: the list and summary threads read the
		// same filters while the screen copies them (getFilterString).
		filters.setProperty("start_date", "" + start.getTimeInMillis());
		filters.setProperty("end_date", "" + (end != null ? end.getTimeInMillis() : 0));
	}

	/**
	 * Keeps the date and sets the time to midnight in the calendar's time zone.
	 */
	private static void startOfDay(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	// ------------------------------------------------------------------------------------------
	// filters table
	// ------------------------------------------------------------------------------------------

	private static void close(ResultSet res, PreparedStatement pstmt, Connection conn) {
		// Closes in the reverse order of opening, skipping nulls and ignoring any error, so one
		// failure does not leave the others open.
		try { if (res != null) res.close(); } catch (Exception e) { }
		try { if (pstmt != null) pstmt.close(); } catch (Exception e) { }
		try { if (conn != null) conn.close(); } catch (Exception e) { }
	}

	/**
	 * The reason text is passed to the data repository with the request.
	 */
	private static Connection getConnection(String reason) throws Exception {
		return SelnolinApplication.getDataRepository().getConnection(reason);
	}

	/**
	 * True when a filter of that tab and module already has the name; a query error also returns
	 * false.
	 */
	public boolean filterExist(int type, int filterId, String name) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("filterExist");
			pstmt = conn.prepareStatement("SELECT ID FROM filters WHERE TAB=? AND MODULE=? AND NAME=?");
			pstmt.setInt(1, type);
			pstmt.setInt(2, filterId);
			pstmt.setString(3, name);
			res = pstmt.executeQuery();
			return res.next();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			return false;
		} finally {
			close(res, pstmt, conn);
		}
	}

	/**
	 * Rows are added in ID order; the list is empty when nothing matches or the query fails.
	 */
	public TotalList<FilterNode> getFilterNodesInDB(int type, int filterId) {
		TotalList<FilterNode> nodes = new TotalList<FilterNode>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getFilterNodesInDB");
			pstmt = conn.prepareStatement("SELECT ID, TAB, MODULE, NAME, FILTERS FROM filters WHERE TAB=? AND MODULE=? ORDER BY ID");
			pstmt.setInt(1, type);
			pstmt.setInt(2, filterId);
			res = pstmt.executeQuery();
			while (res.next())
				nodes.add(new FilterNode(res.getInt("ID"), res.getInt("TAB"), res.getInt("MODULE"), res.getString("NAME"), res.getString("FILTERS")));
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return nodes;
	}

	/**
	 * Returns null when no row has the id or the query fails.
	 */
	public FilterNode getFilterNode(int id) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getFilterNode");
			pstmt = conn.prepareStatement("SELECT ID, TAB, MODULE, NAME, FILTERS FROM filters WHERE ID=?");
			pstmt.setInt(1, id);
			res = pstmt.executeQuery();
			if (res.next())
				return new FilterNode(res.getInt("ID"), res.getInt("TAB"), res.getInt("MODULE"), res.getString("NAME"), res.getString("FILTERS"));
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return null;
	}

	/**
	 * A default filter is inserted only when no filter of that tab and module has its name.
	 */
	public void insertDefaultFilterNode(FilterNode filter) {
		// Because filterExist returns false on error, a failed lookup also leads to an insert
		// attempt.
		if (!filterExist(filter.getTab(), filter.getModule(), filter.getNameToBD()))
			insertFilterNode(filter);
	}

	public void insertFilterNode(FilterNode filter) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("insertFilterNode");
			// The generated ID is copied back into the node, and the node is marked as stored even
			// when no key comes back.
			pstmt = conn.prepareStatement("INSERT INTO filters (TAB, MODULE, NAME, FILTERS) VALUES (?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
			pstmt.setInt(1, filter.getTab());
			pstmt.setInt(2, filter.getModule());
			pstmt.setString(3, filter.getNameToBD());
			pstmt.setString(4, filter.getFilterString());
			pstmt.executeUpdate();
			res = pstmt.getGeneratedKeys();
			if (res.next())
				filter.setId(res.getInt(1));
			filter.setNewFilter(false);
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
	}

	/**
	 * Rewrites every stored column of the row that has the node's ID.
	 */
	public void updateFilterNode(FilterNode filterNode) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection("updateFilterNode");
			pstmt = conn.prepareStatement("UPDATE filters SET TAB=?, MODULE=?, NAME=?, FILTERS=? WHERE ID=?");
			pstmt.setInt(1, filterNode.getTab());
			pstmt.setInt(2, filterNode.getModule());
			pstmt.setString(3, filterNode.getNameToBD());
			pstmt.setString(4, filterNode.getFilterString());
			pstmt.setInt(5, filterNode.getId());
			pstmt.executeUpdate();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(null, pstmt, conn);
		}
	}

	/**
	 * Removes the row with the node's ID from the filters table, not from navigation.
	 */
	public void deleteNavigationNode(FilterNode filter) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection("deleteNavigationNode");
			pstmt = conn.prepareStatement("DELETE FROM filters WHERE ID=?");
			pstmt.setInt(1, filter.getId());
			pstmt.executeUpdate();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(null, pstmt, conn);
		}
	}

	/**
	 * Filters whose stored name is an i18n key, with that key, so that they can be shown in the
	 * current language.
	 */
	public HashMap<FilterNode, String> getI18NNodesToTranslate() {
		// A row is kept only when I18NManager.getKey returns a key other than the stored name
		// itself; rows with a null key are left out.
		HashMap<FilterNode, String> keys = new HashMap<FilterNode, String>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getI18NNodesToTranslate");
			pstmt = conn.prepareStatement("SELECT ID, TAB, MODULE, NAME, FILTERS FROM filters");
			res = pstmt.executeQuery();
			while (res.next()) {
				FilterNode node = new FilterNode(res.getInt("ID"), res.getInt("TAB"), res.getInt("MODULE"), res.getString("NAME"), res.getString("FILTERS"));
				String key = I18NManager.getKey(res.getString("NAME"));
				if (key != null && !key.equals(res.getString("NAME")))
					keys.put(node, key);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return keys;
	}

	// ------------------------------------------------------------------------------------------
	// navigation table (signets)
	// ------------------------------------------------------------------------------------------

	private List<GlobalNavigationNode> readSignets(boolean withFilters) {
		// SELECT * is used, and MONEY is read in its own try, so a table without that column still
		// loads its rows with the money left unset.
		List<GlobalNavigationNode> signets = new ArrayList<GlobalNavigationNode>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getSignets");
			pstmt = conn.prepareStatement("SELECT * FROM navigation ORDER BY ID");
			res = pstmt.executeQuery();
			while (res.next()) {
				GlobalNavigationNode node = new GlobalNavigationNode();
				node.setId(res.getInt("ID"));
				node.setName(res.getString("NAME"));
				node.setTab(res.getInt("TAB"));
				node.setModule(res.getInt("MODULE"));
				node.setSubModule(res.getInt("SUBMODULE"));
				node.setSortName(res.getString("SORT"));
				node.setSortDirection(res.getString("DIRECTION"));
				node.setGroupBy(res.getInt("GROUPBY"));
				node.setOptions(res.getString("OPTIONS"));
				try {
					node.setMoney(res.getInt("MONEY"));
				} catch (Exception e) {
					// column added by a later update
				}
				// With filters, the signet gets a filter node built from its FILTER_ID, its own
				// stored FILTERS text and its name.
				if (withFilters)
					node.setFilterNode(new FilterNode(res.getInt("FILTER_ID"), res.getInt("TAB"), res.getInt("MODULE"), res.getString("NAME"), res.getString("FILTERS")));
				signets.add(node);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return signets;
	}

	/**
	 * Signets with their filter nodes attached; getSimpleSignets reads the same rows without
	 * attaching any filter node.
	 */
	public List<GlobalNavigationNode> getSignets() {
		return readSignets(true);
	}

	public List<GlobalNavigationNode> getSimpleSignets() {
		return readSignets(false);
	}

	/**
	 * Stores a new signet; a signet without a name takes the one given.
	 */
	public void insertGlobalNavigationNode(String oldName, GlobalNavigationNode newSignet) {
		// A null name is replaced before the insert.
		if (newSignet.getName() == null)
			newSignet.setName(oldName);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("insertGlobalNavigationNode");
			// TEXT is written as an empty literal, so MONEY is placeholder 11 and the numbering of
			// setSignet fits.
			pstmt = conn.prepareStatement("INSERT INTO navigation (NAME, TAB, MODULE, SUBMODULE, FILTER_ID, FILTERS, SORT, DIRECTION, GROUPBY, OPTIONS, TEXT, MONEY) VALUES (?,?,?,?,?,?,?,?,?,?,'',?)", Statement.RETURN_GENERATED_KEYS);
			setSignet(pstmt, newSignet);
			pstmt.executeUpdate();
			res = pstmt.getGeneratedKeys();
			if (res.next())
				newSignet.setId(res.getInt(1));
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
	}

	/**
	 * Binds placeholders 1 to 11 in the column order that the insert and the update share; a
	 * signet without a filter stores filter id 0 and empty filters.
	 */
	private static void setSignet(PreparedStatement pstmt, GlobalNavigationNode signet) throws Exception {
		FilterNode filter = signet.getFilterNode();
		pstmt.setString(1, signet.getName());
		pstmt.setInt(2, signet.getTab());
		pstmt.setInt(3, signet.getModule());
		pstmt.setInt(4, signet.getSubModule());
		pstmt.setInt(5, filter == null ? 0 : filter.getId());
		pstmt.setString(6, filter == null ? "" : filter.getFilterString());
		pstmt.setString(7, signet.getSortName());
		pstmt.setString(8, signet.getSortDirection());
		pstmt.setInt(9, signet.getGroupBy());
		pstmt.setString(10, signet.getOptions());
		pstmt.setInt(11, signet.getMoney());
	}

	/**
	 * Rewrites the signet stored under oldName.
	 */
	public void updateGlobalNavigationNode(String oldName, GlobalNavigationNode newSignet) {
		// Matches by name, so every row stored under oldName is rewritten; the name is placeholder
		// 12, after the eleven bound by setSignet.
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection("updateGlobalNavigationNode");
			pstmt = conn.prepareStatement("UPDATE navigation SET NAME=?, TAB=?, MODULE=?, SUBMODULE=?, FILTER_ID=?, FILTERS=?, SORT=?, DIRECTION=?, GROUPBY=?, OPTIONS=?, MONEY=? WHERE NAME=?");
			setSignet(pstmt, newSignet);
			pstmt.setString(12, oldName);
			pstmt.executeUpdate();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(null, pstmt, conn);
		}
	}

	/**
	 * Renames every row stored under oldName and touches no other column.
	 */
	public void updateGlobalNavigationNodeName(String oldName, GlobalNavigationNode newSignet) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection("updateGlobalNavigationNodeName");
			pstmt = conn.prepareStatement("UPDATE navigation SET NAME=? WHERE NAME=?");
			pstmt.setString(1, newSignet.getName());
			pstmt.setString(2, oldName);
			pstmt.executeUpdate();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(null, pstmt, conn);
		}
	}

	public void deleteGlobalNavigationNode(GlobalNavigationNode signet) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection("deleteGlobalNavigationNode");
			// Deletes by ID, and also any row with ID 0 that bears the signet's name.
			pstmt = conn.prepareStatement("DELETE FROM navigation WHERE ID=? OR (ID=0 AND NAME=?)");
			pstmt.setInt(1, signet.getId());
			pstmt.setString(2, signet.getName());
			pstmt.executeUpdate();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(null, pstmt, conn);
		}
	}

	/**
	 * One line per signet: name, tab, module, submodule and its filters on one line.
	 */
	public void exportSignets(StringBuffer strOutput) {
		// Lines look like Name;1;2;0;a=1|b=2, where newlines inside the filters text become | so
		// each signet stays on one line. getSignets is used so that the filter node is present.
		for (GlobalNavigationNode signet : getSignets()) {
			strOutput.append(signet.getName()).append(";").append(signet.getTab()).append(";").append(signet.getModule()).append(";")
					.append(signet.getSubModule()).append(";").append(signet.getFilterNode().getFilterString().replace("\n", "|")).append("\n");
		}
	}

	/**
	 * Same one-line layout as exportSignets, with name, tab, module and then the filters, read
	 * straight from the filters table.
	 */
	public void exportFilters(StringBuffer filterBuffer) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("exportFilters");
			pstmt = conn.prepareStatement("SELECT TAB, MODULE, NAME, FILTERS FROM filters ORDER BY ID");
			res = pstmt.executeQuery();
			while (res.next())
				filterBuffer.append(res.getString("NAME")).append(";").append(res.getInt("TAB")).append(";").append(res.getInt("MODULE")).append(";")
						.append(res.getString("FILTERS").replace("\n", "|")).append("\n");
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
	}

	// ------------------------------------------------------------------------------------------
	// repartitions
	// ------------------------------------------------------------------------------------------

	private static final String[] ACTION_COLUMNS = { "ACTION_PREFLOP_1", "ACTION_PREFLOP_2", "ACTION_FLOP_1", "ACTION_FLOP_2", "ACTION_TURN_1",
			"ACTION_TURN_2", "ACTION_RIVER_1", "ACTION_RIVER_2" };

	/** Stored in column PF, not in the action columns: 1 raise, 2 call, 3 fold. */
	private static final List<StatisticVariables.Statistic> PF_STATISTICS = Arrays.asList(StatisticVariables.Statistic.PreflopRaise,
			StatisticVariables.Statistic.PreflopCall, StatisticVariables.Statistic.PreflopFold);

	/**
	 * The hands column a detail type splits by: starting hand group, hand rank, context, stack
	 * zone, position, number of players, or the size of the bet of that street and action.
	 */
	static String getRepartitionColumn(StatisticVariables.StatisticDetailType type) {
		// A type named with _AMOUNT_FLOP_3 gives AMOUNT_FLOP_2, and one with _AMOUNT_TURN_1 gives
		// AMOUNT_TURN_1: the street is kept and the action index is capped at 2. Only the two
		// parts right after _AMOUNT_ are read.
		String name = type.name();
		if (name.contains("_AMOUNT_")) {
			String[] parts = name.substring(name.indexOf("_AMOUNT_") + 8).split("_");
			return "AMOUNT_" + parts[0] + "_" + Math.min(2, Integer.parseInt(parts[1]));
		}
		switch (type) {
		case STATS_BY_FLOP_HAND:
			return "HAND_RANK_F";
		case STATS_BY_TURN_HAND:
			return "HAND_RANK_T";
		case STATS_BY_FINAL_HAND:
			return "HAND_RANK_FINAL";
		case STATS_BY_CONTEXT:
			return "CONTEXT_POSTFLOP";
		case STATS_BY_ZONE:
			return "ZONE";
		case STATS_BY_POSITION:
			return "POSITION";
		case STATS_BY_NBPLAYERS:
			return "NBPLAYERS";
		// Any type not listed above splits by hole card group.
		default:
			return "GROUP_HOLECARDS";
		}
	}

	/** The actions that put chips in the pot. */
	private static final String INVEST_IDS = Arrays.stream(StatisticVariables.Statistic.values()).filter(StatisticVariables.Statistic::isInvestType)
			.map(String::valueOf).collect(Collectors.joining(","));

	/**
	 * SQL count, in one hand, of the counters of the statistic profiles that a percentage sums
	 * (StatisticDefinitionVariables): each counter is read from the columns
	 * StatisticRepository.setPlayerStatisticsSummary counts it from.
	 */
	private static String count(List<StatisticVariables.Statistic> statistics) {
		// Each counter is a condition worth 1 or 0 for a hand, or such a condition times a count
		// column, so the sum is a count for one hand; an empty list gives (0).
		StringBuilder sum = new StringBuilder("(0");
		for (StatisticVariables.Statistic statistic : statistics)
			sum.append("+").append(counter(statistic));
		return sum.append(")").toString();
	}

	private static String counter(StatisticVariables.Statistic statistic) {
		String name = statistic.name();
		// The list order gives the PF code: PreflopRaise is index 0, so it becomes (PF=1), and
		// PreflopCall becomes (PF=2).
		if (PF_STATISTICS.contains(statistic))
			return "(PF=" + (PF_STATISTICS.indexOf(statistic) + 1) + ")";
		// aggression: the bets and raises of the street (all postflop streets without one), or the
		// calls, checks and folds (the calls for the factor) when not done, in the context of the
		// statistic; the contexts below the raise (empty, global) count as raise
		if (name.startsWith("AF_")) {
			// A statistic that is not _NotDone and whose name holds _Turn becomes
			// (CONTEXT_POSTFLOP=context)*NB_BR_T, with <= in place of = when its context is
			// CONTEXT_RAISE. The _NotDone form reads its context from the statistic named without
			// that suffix.
			String street = name.contains("_Flop") ? "_F" : name.contains("_Turn") ? "_T" : name.contains("_River") ? "_R" : "";
			String column = !name.endsWith("_NotDone") ? "NB_BR" : name.startsWith("AF_factor_") ? "NB_C" : "NB_CCHF";
			StatisticVariables.StreetContext context = StatisticVariables.Statistic.valueOf(name.replace("_NotDone", "")).getStreetContext();
			return "(CONTEXT_POSTFLOP" + (context == StatisticVariables.StreetContext.CONTEXT_RAISE ? "<=" : "=") + context + ")*" + column + street;
		}
		// invested or not: an action of the street (of the flop, turn or river without one) puts
		// chips in the pot, among the hands where the player acts on that street (the flop)
		if (name.matches("(NOT_)?INV(_.*)?")) {
			// A name such as NOT_INV_TURN gives street _TURN and (ACTION_TURN_1<>0 AND NOT (0 OR
			// ACTION_TURN_1 IN (ids) OR ACTION_TURN_2 IN (ids))). INV and NOT_INV end in INV, so
			// the street is empty, every postflop column is tested and the first flop action must
			// be set. The leading 0 keeps the OR chain valid.
			String street = name.endsWith("INV") ? "" : name.substring(name.lastIndexOf('_'));
			StringBuilder invested = new StringBuilder("0");
			for (String column : ACTION_COLUMNS)
				if (!column.contains("PREFLOP") && column.contains(street))
					invested.append(" OR ").append(column).append(" IN (").append(INVEST_IDS).append(")");
			return "(ACTION" + (street.isEmpty() ? "_FLOP" : street) + "_1<>0 AND " + (name.startsWith("NOT_") ? "NOT " : "") + "(" + invested + "))";
		}
		// results: the results and contexts for which the statistic profiles count it, among the
		// hands where the player acts on the flop
		StringBuilder pairs = new StringBuilder();
		// Each pair of result and context is fed once into a fresh StatisticSummary; the pair is
		// kept when the profile for Position.NONE then counts the statistic, so the SQL matches
		// exactly the pairs the profiles would count.
		for (StatisticVariables.HandResult result : StatisticVariables.HandResult.values())
			for (StatisticVariables.StreetContext context : StatisticVariables.StreetContext.values()) {
				StatisticSummary summary = new StatisticSummary("FilterRepository");
				summary.addTimesPostflop(result, context, 1);
				if (summary.getStatisticProfiles().get(PokerVariables.Position.NONE).getStatsNbTimes().containsKey(statistic))
					pairs.append(pairs.length() > 0 ? ",(" : "(").append(result).append(",").append(context).append(")");
			}
		if (pairs.length() > 0)
			return "(ACTION_FLOP_1<>0 AND (RESULT,CONTEXT_POSTFLOP) IN (" + pairs + "))";
		// When no pair is found, the statistic counts whenever its id appears in any of the eight
		// action columns.
		return "(" + statistic.getId() + " IN (" + String.join(",", ACTION_COLUMNS) + "))";
	}

	/**
	 * For each value of the split column: {times the statistic was done, times it could be}, as
	 * the statistic profiles count them.
	 */
	private Hashtable<Integer, int[]> getCounts(FilterNode filterNode, PokerSession session, int playerId, StatisticVariables.StatisticDetailType statisticType,
			StatisticConfiguration configuration) {
		// Both sums come from one grouped query over the filtered hands. Entries are keyed by the
		// value of the split column, and the map is empty when the query fails.
		Hashtable<Integer, int[]> counts = new Hashtable<Integer, int[]>();
		StatisticVariables.Statistic statistic = configuration.getStatistic();
		String column = getRepartitionColumn(statisticType);
		String times = count(StatisticDefinitionVariables.StatisticDefinition.getTimeStatistics(statistic));
		String possible = count(StatisticDefinitionVariables.StatisticDefinition.getPossibleStatistics(statistic));
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = getConnection("getRepartition");
			// No sort is passed and the currency join is off, so only the filter's own
			// placeholders are bound.
			pstmt = makePSTMTForHandsSummaries(conn, "select sql_no_cache " + column + " AS GRP, SUM(" + times + ") AS NB_T, SUM(" + possible + ") AS NB_P", " GROUP BY "
					+ column, filterNode, session, "", "", playerId, false, false);
			res = pstmt.executeQuery();
			while (res.next())
				counts.put(res.getInt("GRP"), new int[] { res.getInt("NB_T"), res.getInt("NB_P") });
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			close(res, pstmt, conn);
		}
		return counts;
	}

	/**
	 * Number of times the statistic was done, by value of the split column.
	 */
	public Hashtable<Integer, Integer> getRepartition(FilterNode filterNode, PokerSession session, int player_id, StatisticVariables.StatisticDetailType statisticType, StatisticConfiguration configuration) {
		Hashtable<Integer, Integer> repartition = new Hashtable<Integer, Integer>();
		Hashtable<Integer, int[]> counts = getCounts(filterNode, session, player_id, statisticType, configuration);
		// Values where the statistic was never done are left out, even when it could have been
		// done.
		for (Integer value : counts.keySet())
			if (counts.get(value)[0] > 0)
				repartition.put(value, counts.get(value)[0]);
		return repartition;
	}

	/**
	 * Percentage of the statistic (done / could be done) by value of the split column.
	 */
	public Hashtable<Integer, StatisticPercentage> getPercentages(FilterNode filterNode, PokerSession session, int player_id, StatisticVariables.StatisticDetailType statisticType, StatisticConfiguration configuration) {
		Hashtable<Integer, StatisticPercentage> percentages = new Hashtable<Integer, StatisticPercentage>();
		Hashtable<Integer, int[]> counts = getCounts(filterNode, session, player_id, statisticType, configuration);
		// Every group is kept, zero counts included; StatisticPercentage takes the possible count
		// first, then the done count.
		for (Integer value : counts.keySet())
			percentages.put(value, new StatisticPercentage(counts.get(value)[1], counts.get(value)[0]));
		return percentages;
	}
}
