package com.selnolin.x3.server.hand;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the filter-model building for hands; the implemented interfaces are only used for their
 * shared constants.
 */
public class HandRepository implements StatisticVariables, MysqlVariables, ResultsVariables, FilterVariables {

	// Builds the automatic filter model nodes for hands of the tournament (1) or cash game module.
	// A node is switched on when its key is not stored yet and, for some nodes, when matching hands exist.
	public List<FilterNode> getModels(int moduleInt) {

		// Nodes are appended in a fixed order, with empty FilterNode entries as group separators,
		// and the list keeps that order.
		List<FilterNode> models = new ArrayList<FilterNode>();

		// Module 1 is the tournament branch; any other value, including 0 or negatives, takes the
		// cash game branch below.
		if (moduleInt == 1) {

			boolean HU = false;
			boolean _3H = false;
			boolean SH = false;
			boolean FR = false;
			boolean sunday = false;
			boolean notSunday = false;
			boolean micro = false;
			boolean low = false;
			boolean medium = false;
			boolean high = false;

			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet res = null;

			// If anything here throws, the nodes added so far are still returned, so the list may
			// be partial or empty.
			try {

				conn = SelnolinApplication.getDataRepository().getConnection("getModels");

				// GROUP BY gives one row per distinct players/day/limit combination, so the loop
				// only learns which values occur at all. Only rows with currency above 0 count.
				pstmt = conn.prepareStatement("SELECT NBPLAYERS, dayofweek(start_date), LIMIT_DETAILS from hands_summaries_v2_h1 where currency > 0 GROUP BY NBPLAYERS, dayofweek(start_date), LIMIT_DETAILS");

				res = pstmt.executeQuery();

				// With no rows, every data flag stays false and only the nodes that ignore the
				// flags can be switched on.
				while (res.next()) {

					int nbPlayers = res.getInt("NBPLAYERS");
					// Player counts map to the same ranges as the nbplayers filters built further
					// down: 2 is HU, 3 to 6 is SH, anything above 6 is FR.
					if (nbPlayers == 2) {
						HU = true;
					} else if (nbPlayers == 3) {
						// Three players sets both flags, because the SH filter range
						// nbplayers_min=3 to nbplayers_max=6 also covers three-handed hands.
						_3H = true;
						SH = true;
					} else if (nbPlayers <= 6) {
						SH = true;
					} else {
						FR = true;
					}

					// The column is read by the expression text used in the SELECT, so the two
					// strings must stay identical. MySQL DAYOFWEEK numbers days from 1 for Sunday.
					int day = res.getInt("dayofweek(start_date)");
					if (day == 1) { // is sunday
						sunday = true;
					} else {
						notSunday = true;
					}

					// Buckets match the limit filters below: up to 3 is micro, 4-5 low, 6-8
					// medium, 9 and up high. For example, 5 sets low, matching limit_min=4 and
					// limit_max=5.
					int limit_details = res.getInt("LIMIT_DETAILS");
					if (limit_details <= 3) {
						micro = true;
					} else if (limit_details <= 5) {
						low = true;
					} else if (limit_details <= 8) {
						medium = true;
					} else {
						high = true;
					}

				}

				// Period nodes do not depend on the data, so they are switched on whenever their
				// key is not stored yet.
				FilterNode last24 = new FilterNode(1, 3, 1, I18NManager.getMessage("i18n_node.last_24"),
						"period=3\n");
				last24.setKeyModel("filter_auto.hands.1.24");
				models.add(last24);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.24")) {

					last24.setModelState(1);
				} else {
					last24.setModelState(0);
				}

				FilterNode thisMonth = new FilterNode(2, 3, 1, I18NManager.getMessage("i18n_node.this_month"),
						"period=11\n");
				thisMonth.setKeyModel("filter_auto.hands.1.month");
				models.add(thisMonth);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.month")) {
					thisMonth.setModelState(1);
				} else {
					thisMonth.setModelState(0);
				}

				FilterNode thisYear = new FilterNode(3, 3, 1, I18NManager.getMessage("i18n_node.this_year"),
						"period=23\n");
				thisYear.setKeyModel("filter_auto.hands.1.year");
				models.add(thisYear);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.year")) {
					thisYear.setModelState(1);
				} else {
					thisYear.setModelState(0);
				}

				FilterNode sundayNode = new FilterNode(6, 3, 1,
						I18NManager.getMessage("filtername.sessions.tournament.sunday"), "day_of_week=1\n");
				sundayNode.setKeyModel("filter_auto.hands.1.sunday");
				models.add(sundayNode);
				// The Sunday node needs both Sunday and non-Sunday hands, so it is only switched
				// on when the filter would actually split the data.
				if (sunday
						&& notSunday
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.sunday")) {
					sundayNode.setModelState(1);
				} else {
					sundayNode.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				// Each limit node is switched on only if a hand in its bucket exists and its key
				// is not stored yet.
				FilterNode limitNode = new FilterNode(10, 3, 1,
						I18NManager.getMessage("filtername.hands.tournament.micro"), "limit_max=3\n");
				limitNode.setKeyModel("filter_auto.hands.1.micro");
				models.add(limitNode);
				if (micro
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.micro")) {
					limitNode.setModelState(1);
				} else {
					limitNode.setModelState(0);
				}

				FilterNode limitNode1 = new FilterNode(11, 3, 1,
						I18NManager.getMessage("filtername.hands.tournament.low"), "limit_min=4\nlimit_max=5\n");
				limitNode1.setKeyModel("filter_auto.hands.1.low");
				models.add(limitNode1);
				if (low
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.low")) {
					limitNode1.setModelState(1);
				} else {
					limitNode1.setModelState(0);
				}

				FilterNode limitNode2 = new FilterNode(12, 3, 1,
						I18NManager.getMessage("filtername.hands.tournament.medium"), "limit_min=6\nlimit_max=8\n");
				limitNode2.setKeyModel("filter_auto.hands.1.medium");
				models.add(limitNode2);
				if (medium
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.medium")) {
					limitNode2.setModelState(1);
				} else {
					limitNode2.setModelState(0);
				}

				FilterNode limitNode3 = new FilterNode(13, 3, 1,
						I18NManager.getMessage("filtername.hands.tournament.high"), "limit_min=9\n");
				limitNode3.setKeyModel("filter_auto.hands.1.high");
				models.add(limitNode3);
				if (high
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.high")) {
					limitNode3.setModelState(1);
				} else {
					limitNode3.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				// Table-size nodes follow the same rule as the limit nodes, using the flags from
				// the player-count mapping.
				FilterNode huNode = new FilterNode(2, 3, 1, I18NManager
						.getMessage("filtername.hands.tournament.HU"), "nbplayers_min=2\nnbplayers_max=2\n");
				huNode.setKeyModel("filter_auto.hands.1.HU");
				models.add(huNode);
				if (HU
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.HU")) {
					huNode.setModelState(1);
				} else {
					huNode.setModelState(0);
				}

				FilterNode _3HNode = new FilterNode(3, 3, 1, I18NManager
						.getMessage("filtername.hands.tournament.3H"), "nbplayers_min=3\nnbplayers_max=3\n");
				_3HNode.setKeyModel("filter_auto.hands.1.3H");
				models.add(_3HNode);
				if (_3H
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.3H")) {
					_3HNode.setModelState(1);
				} else {
					_3HNode.setModelState(0);
				}

				FilterNode shNode = new FilterNode(4, 3, 1, I18NManager
						.getMessage("filtername.hands.tournament.SH"), "nbplayers_min=3\nnbplayers_max=6\n");
				shNode.setKeyModel("filter_auto.hands.1.SH");
				models.add(shNode);
				if (SH
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.SH")) {
					shNode.setModelState(1);
				} else {
					shNode.setModelState(0);
				}

				FilterNode frNode = new FilterNode(5, 3, 1, I18NManager
						.getMessage("filtername.hands.tournament.FR"), "nbplayers_min=7\n");
				frNode.setKeyModel("filter_auto.hands.1.FR");
				models.add(frNode);
				if (FR
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.FR")) {
					frNode.setModelState(1);
				} else {
					frNode.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				// Stack zone nodes are not checked against the data and depend only on whether
				// their key is stored.
				FilterNode shortNode = new FilterNode(10, 3, 1, I18NManager
						.getMessage("filtername.hands.tournament.zone.short"), "stacks_max=3\n");
				shortNode.setKeyModel("filter_auto.hands.1.short");
				models.add(shortNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.short")) {

					shortNode.setModelState(1);
				} else {
					shortNode.setModelState(0);
				}

				FilterNode mediumNode = new FilterNode(11, 3, 1,
						I18NManager.getMessage("filtername.hands.tournament.zone.medium"),
						"stacks_min=4\nstacks_max=5\n");
				mediumNode.setKeyModel("filter_auto.hands.1.medium");
				models.add(mediumNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.medium")) {

					mediumNode.setModelState(1);
				} else {
					mediumNode.setModelState(0);
				}

				FilterNode deepNode = new FilterNode(12, 3, 1, I18NManager
						.getMessage("filtername.hands.tournament.zone.deep"), "stacks_min=6\n");
				deepNode.setKeyModel("filter_auto.hands.1.deep");
				models.add(deepNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.deep")) {

					deepNode.setModelState(1);
				} else {
					deepNode.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				FilterNode investSmall = new FilterNode(13, 3, 1,
						I18NManager.getMessage("filtername.hands.tournament.invest.small"), "invest_group=1,2,3,4\n");
				investSmall.setKeyModel("filter_auto.hands.1.invest.small");
				models.add(investSmall);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.invest.small")) {

					investSmall.setModelState(1);
				} else {
					investSmall.setModelState(0);
				}

				FilterNode investMedium = new FilterNode(14, 3, 1,
						I18NManager.getMessage("filtername.hands.tournament.invest.medium"), "invest_group=5,6,7\n");
				investMedium.setKeyModel("filter_auto.hands.1.invest.medium");
				models.add(investMedium);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.invest.medium")) {

					investMedium.setModelState(1);
				} else {
					investMedium.setModelState(0);
				}

				FilterNode investBig = new FilterNode(15, 3, 1,
						I18NManager.getMessage("filtername.hands.tournament.invest.big"),
						"invest_group=8,9,10,11,12,13\n");
				investBig.setKeyModel("filter_auto.hands.1.invest.big");
				models.add(investBig);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.invest.big")) {

					investBig.setModelState(1);
				} else {
					investBig.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				// The statistic value is concatenated into the filter text, so the filter line
				// holds its string form.
				FilterNode PFRNode = new FilterNode(16, 3, 1, I18NManager
						.getMessage("filtername.hands.tournament.PFR"), "statistic="
						+ Statistic.PreflopRaise + "\n");
				PFRNode.setKeyModel("filter_auto.hands.1.pfr");
				models.add(PFRNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.pfr")) {

					PFRNode.setModelState(1);
				} else {
					PFRNode.setModelState(0);
				}

				FilterNode PFCNode = new FilterNode(17, 3, 1, I18NManager
						.getMessage("filtername.hands.tournament.PFC"), "statistic="
						+ Statistic.PreflopCall + "\n");
				PFCNode.setKeyModel("filter_auto.hands.1.pfc");
				models.add(PFCNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.1.pfc")) {

					PFCNode.setModelState(1);
				} else {
					PFCNode.setModelState(0);
				}

			} catch (Exception e) {

				// The error is logged and swallowed, so callers never see the exception and get
				// whatever nodes were added before it.
				SelnolinUtils.error(e.getMessage(), e);

			} finally {

				// Each close has its own try so that one failure does not skip the others. If the
				// connection or query failed early, the null reference throws here and is ignored.
				try {
					res.close();
				} catch (Exception e) {
				}
				try {
					pstmt.close();
				} catch (Exception e) {
				}
				try {
					conn.close();
				} catch (Exception e) {
				}

			}

		} else {

			// The cash game branch tracks no day-of-week flags and builds no Sunday node, though
			// its query still groups by day.
			boolean HU = false;
			boolean _3H = false;
			boolean SH = false;
			boolean FR = false;
			boolean micro = false;
			boolean low = false;
			boolean medium = false;
			boolean high = false;

			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet res = null;

			try {

				conn = SelnolinApplication.getDataRepository().getConnection("getModels");

				// Same query shape as the tournament branch, but it reads the h2 table. Only rows
				// with currency above 0 count.
				pstmt = conn.prepareStatement("SELECT NBPLAYERS, dayofweek(start_date), LIMIT_DETAILS from hands_summaries_v2_h2 where currency > 0 GROUP BY NBPLAYERS, dayofweek(start_date), LIMIT_DETAILS");

				res = pstmt.executeQuery();

				// Only existence matters: a flag never goes back to false once a row sets it.
				while (res.next()) {

					int nbPlayers = res.getInt("NBPLAYERS");
					if (nbPlayers == 2) {
						HU = true;
					} else if (nbPlayers == 3) {
						_3H = true;
						SH = true;
					} else if (nbPlayers <= 6) {
						SH = true;
					} else {
						FR = true;
					}

					// Same limit buckets as the tournament branch: up to 3 micro, 4-5 low, 6-8
					// medium, 9 and up high.
					int limit_details = res.getInt("LIMIT_DETAILS");
					if (limit_details <= 3) {
						micro = true;
					} else if (limit_details <= 5) {
						low = true;
					} else if (limit_details <= 8) {
						medium = true;
					} else {
						high = true;
					}

				}

				FilterNode last24 = new FilterNode(1, 3, 2, I18NManager.getMessage("i18n_node.last_24"),
						"period=3\n");
				last24.setKeyModel("filter_auto.hands.2.24");
				models.add(last24);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.24")) {

					last24.setModelState(1);
				} else {
					last24.setModelState(0);
				}

				FilterNode thisMonth = new FilterNode(2, 3, 2, I18NManager.getMessage("i18n_node.this_month"),
						"period=11\n");
				thisMonth.setKeyModel("filter_auto.hands.2.month");
				models.add(thisMonth);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.month")) {
					thisMonth.setModelState(1);
				} else {
					thisMonth.setModelState(0);
				}

				FilterNode thisYear = new FilterNode(3, 3, 2, I18NManager.getMessage("i18n_node.this_year"),
						"period=23\n");
				thisYear.setKeyModel("filter_auto.hands.2.year");
				models.add(thisYear);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.year")) {
					thisYear.setModelState(1);
				} else {
					thisYear.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				FilterNode limitNode = new FilterNode(10, 3, 2, I18NManager
						.getMessage("filtername.hands.cashgame.micro"), "limit_max=3\n");
				limitNode.setKeyModel("filter_auto.hands.2.micro");
				models.add(limitNode);
				if (micro
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.micro")) {
					limitNode.setModelState(1);
				} else {
					limitNode.setModelState(0);
				}

				FilterNode limitNode1 = new FilterNode(11, 3, 2, I18NManager
						.getMessage("filtername.hands.cashgame.low"), "limit_min=4\nlimit_max=5\n");
				limitNode1.setKeyModel("filter_auto.hands.2.low");
				models.add(limitNode1);
				if (low
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.low")) {
					limitNode1.setModelState(1);
				} else {
					limitNode1.setModelState(0);
				}

				FilterNode limitNode2 = new FilterNode(12, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.medium"), "limit_min=6\nlimit_max=8\n");
				limitNode2.setKeyModel("filter_auto.hands.2.medium");
				models.add(limitNode2);
				if (medium
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.medium")) {
					limitNode2.setModelState(1);
				} else {
					limitNode2.setModelState(0);
				}

				FilterNode limitNode3 = new FilterNode(13, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.high"), "limit_min=9\n");
				limitNode3.setKeyModel("filter_auto.hands.2.high");
				models.add(limitNode3);
				if (high
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.high")) {
					limitNode3.setModelState(1);
				} else {
					limitNode3.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				FilterNode huNode = new FilterNode(2, 3, 2, I18NManager
						.getMessage("filtername.hands.cashgame.HU"), "nbplayers_min=2\nnbplayers_max=2\n");
				huNode.setKeyModel("filter_auto.hands.2.HU");
				models.add(huNode);
				if (HU
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.HU")) {
					huNode.setModelState(1);
				} else {
					huNode.setModelState(0);
				}

				FilterNode _3HNode = new FilterNode(3, 3, 2, I18NManager
						.getMessage("filtername.hands.cashgame.3H"), "nbplayers_min=3\nnbplayers_max=3\n");
				_3HNode.setKeyModel("filter_auto.hands.2.3H");
				models.add(_3HNode);
				if (_3H
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.3H")) {
					_3HNode.setModelState(1);
				} else {
					_3HNode.setModelState(0);
				}

				FilterNode shNode = new FilterNode(4, 3, 2, I18NManager
						.getMessage("filtername.hands.cashgame.SH"), "nbplayers_min=3\nnbplayers_max=6\n");
				shNode.setKeyModel("filter_auto.hands.2.SH");
				models.add(shNode);
				if (SH
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.SH")) {
					shNode.setModelState(1);
				} else {
					shNode.setModelState(0);
				}

				FilterNode frNode = new FilterNode(5, 3, 2, I18NManager
						.getMessage("filtername.hands.cashgame.FR"), "nbplayers_min=7\n");
				frNode.setKeyModel("filter_auto.hands.2.FR");
				models.add(frNode);
				if (FR
						&& !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.FR")) {
					frNode.setModelState(1);
				} else {
					frNode.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				// Position nodes exist only for cash games and ignore the data, so only a stored
				// key switches them off.
				FilterNode bbNode = new FilterNode(6, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.position.bb"), "positions=1,2\n");
				bbNode.setKeyModel("filter_auto.hands.2.position.bb");
				models.add(bbNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.position.bb")) {

					bbNode.setModelState(1);
				} else {
					bbNode.setModelState(0);
				}

				FilterNode earlyNode = new FilterNode(7, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.position.early"), "positions=3,4,5\n");
				earlyNode.setKeyModel("filter_auto.hands.2.position.early");
				models.add(earlyNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.position.early")) {

					earlyNode.setModelState(1);
				} else {
					earlyNode.setModelState(0);
				}

				FilterNode middleNode = new FilterNode(8, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.position.middle"), "positions=6,7,8\n");
				middleNode.setKeyModel("filter_auto.hands.2.position.middle");
				models.add(middleNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.position.middle")) {

					middleNode.setModelState(1);
				} else {
					middleNode.setModelState(0);
				}

				FilterNode lateNode = new FilterNode(9, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.position.late"), "positions=9,10\n");
				lateNode.setKeyModel("filter_auto.hands.2.position.late");
				models.add(lateNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.position.late")) {

					lateNode.setModelState(1);
				} else {
					lateNode.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				FilterNode investSmall = new FilterNode(13, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.invest.small"), "invest_group=1,2,3,4\n");
				investSmall.setKeyModel("filter_auto.hands.2.invest.small");
				models.add(investSmall);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.invest.small")) {

					investSmall.setModelState(1);
				} else {
					investSmall.setModelState(0);
				}

				FilterNode investMedium = new FilterNode(14, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.invest.medium"), "invest_group=5,6,7\n");
				investMedium.setKeyModel("filter_auto.hands.2.invest.medium");
				models.add(investMedium);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.invest.medium")) {

					investMedium.setModelState(1);
				} else {
					investMedium.setModelState(0);
				}

				FilterNode investBig = new FilterNode(15, 3, 2,
						I18NManager.getMessage("filtername.hands.cashgame.invest.big"),
						"invest_group=8,9,10,11,12,13\n");
				investBig.setKeyModel("filter_auto.hands.2.invest.big");
				models.add(investBig);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.invest.big")) {

					investBig.setModelState(1);
				} else {
					investBig.setModelState(0);
				}

				// SEPARATOR
				models.add(new FilterNode());

				FilterNode PFRNode = new FilterNode(16, 3, 2, I18NManager
						.getMessage("filtername.hands.cashgame.PFR"), "statistic="
						+ Statistic.PreflopRaise + "\n");
				PFRNode.setKeyModel("filter_auto.hands.2.pfr");
				models.add(PFRNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.pfr")) {

					PFRNode.setModelState(1);
				} else {
					PFRNode.setModelState(0);
				}

				FilterNode PFCNode = new FilterNode(17, 3, 2, I18NManager
						.getMessage("filtername.hands.cashgame.PFC"), "statistic="
						+ Statistic.PreflopCall + "\n");
				PFCNode.setKeyModel("filter_auto.hands.2.pfc");
				models.add(PFCNode);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.pfc")) {

					PFCNode.setModelState(1);
				} else {
					PFCNode.setModelState(0);
				}

			} catch (Exception e) {

				SelnolinUtils.error(e.getMessage(), e);

			} finally {

				try {
					res.close();
				} catch (Exception e) {
				}
				try {
					pstmt.close();
				} catch (Exception e) {
				}
				try {
					conn.close();
				} catch (Exception e) {
				}

			}
		}

		// This is reached on both success and failure, so the result is never null.
		return models;

	}

}
