package com.selnolin.x3.server.hand;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.FilterRepository;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

public class HandRepository implements StatisticVariables, MysqlVariables, ResultsVariables, FilterVariables {

	public HandRepository() {
		SelnolinUtils.info(getClass().getName()+" created");
	}

	// Deletes hand summaries whose tournament no longer exists
	public void checkLostHands() {

		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			conn = SelnolinApplication.getDataRepository().getConnection("checkLostHands");

			String[] ohs = {"o","h"};

			for(String oh : ohs) {
				for(int i = 1; i <= 2; i++) {
					// Builds four table pairs from the suffixes o1, o2, h1 and h2, and each
					// summary table is checked only against the tournament table with the same
					// suffix. A new suffix therefore needs both tables to exist.
					pstmt = conn.prepareStatement("delete from `hands_summaries_v2_"+oh+i+"` where tournament_id not in (select id_t from `tournaments_v2_"+oh+i+"`)");
					pstmt.execute();
					// Each statement is closed inside the loop because the finally block only sees
					// the last one assigned.
					pstmt.close();
				}
			}
		}
		catch(Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
		}
		finally {
			// These closes sit in their own try blocks because pstmt or conn may still be null
			// when getConnection or the first prepare failed.
			try {pstmt.close();} catch(Exception e) {}
			try {conn.close();} catch(Exception e) {}
		}
	}

	private Hashtable<Integer, String> tournamentNames = new Hashtable<Integer, String>();

	/**
	 * On any error this logs and returns whatever rows were read so far, possibly none; it never
	 * throws.
	 */
	public TotalList<TableContent> getHandList(FilterNode currentNode, PokerSession currentSession, String sortBy, String sortOrder) {

		TotalList<TableContent> hands = new TotalList<TableContent>();

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;

		try {
			conn = SelnolinApplication.getDataRepository().getConnection("hands.getHandsList");

			String selectSQL = "select sql_no_cache ID, HAND_ID";

			int playerId = SelnolinApplication.getParametersService().getGlobalPlayerId();
			// A playerId of 0 counts as hero data, as does any id among the user's own pseudos.
			boolean isHero = playerId == 0 || (SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId));

			pstmt = FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn, selectSQL, "", currentNode, currentSession, sortBy, sortOrder, playerId, false, false);

			res = pstmt.executeQuery();

			while(res.next()) {

				TableContent summary = new TableContent();
				summary.setId(res.getInt("ID"));
				summary.setModule(currentNode.getModule());
				summary.setHeroData(isHero);
				hands.add(summary);
			}
		}
		catch(Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
		}
		finally {
			try {res.close();} catch(Exception e) {}
			try {pstmt.close();} catch(Exception e) {}
			try {conn.close();} catch(Exception e) {}
		}

		return hands;
	}

	/**
	 * Same as getHandList, but for an explicit player rather than the global one.
	 */
	public TotalList<TableContent> getHandListForStatistics(int playerId, FilterNode currentNode, PokerSession currentSession, String sortBy, String sortOrder) {

		TotalList<TableContent> hands = new TotalList<TableContent>();

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;

		try {
			conn = SelnolinApplication.getDataRepository().getConnection("hands.reloadResultsTable2");

			String selectSQL = "select sql_no_cache ID";

			boolean isHero = playerId == 0 || (SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId));

			pstmt = FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn, selectSQL, "", currentNode, currentSession, sortBy, sortOrder, playerId, false, false);

			res = pstmt.executeQuery();

			while(res.next()) {

				TableContent summary = new TableContent();
				summary.setId(res.getInt("ID"));
				summary.setModule(currentNode.getModule());
				summary.setHeroData(isHero);
				hands.add(summary);
			}
		}
		catch(Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
		}
		finally {
			try {res.close();} catch(Exception e) {}
			try {pstmt.close();} catch(Exception e) {}
			try {conn.close();} catch(Exception e) {}
		}

		return hands;
	}

	public TotalList<Integer> getAllResultsHandIds(FilterNode currentNode, PokerSession currentSession, int playerId, String sortBy, String sortOrder) {

		TotalList<Integer> handsIds = new TotalList<Integer>();

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;

		try {
			String selectSQL = "select sql_no_cache HAND_ID";

			conn = SelnolinApplication.getDataRepository().getConnection("getAllResultsHandsIds");

			pstmt = FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn, selectSQL, "", currentNode, currentSession, sortBy, sortOrder, playerId, false, false);

			res = pstmt.executeQuery();

			while(res.next()) {

				int id = res.getInt("HAND_ID");
				handsIds.add(id);
			}

			// Closing here and again in finally is harmless, since JDBC close on a closed object
			// does nothing.
			res.close();
			pstmt.close();
		}
		catch (Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
		}
		finally {
			try {res.close();} catch(Exception e) {}
			try {pstmt.close();} catch(Exception e) {}
			try {conn.close();} catch(Exception e) {}
		}

		return handsIds;
	}

	private PokerSession currentSession = new PokerSession("current");

	/**
	 * These are MySQL DATE_FORMAT patterns: %k is an unpadded 0-23 hour, and %v is the ISO week
	 * number, with weeks starting on Monday.
	 */
	private static final String DATE_MINUTE_FORMAT_HANDS = "DATE_FORMAT(start_date,'%d/%m-%H:%i')";
	private static final String DATE_HOUR_FORMAT_HANDS = "DATE_FORMAT(start_date,'%d/%m-%kh')";
	private static final String DATE_DAY_FORMAT_HANDS = "DATE_FORMAT(start_date,'%d/%m/%y')";
	private static final String DATE_WEEK_FORMAT_HANDS = "DATE_FORMAT(start_date,'S%v-%y')";
	private static final String DATE_MONTH_FORMAT_HANDS = "DATE_FORMAT(start_date,'%m/%y')";
	private static final String DATE_YEAR_FORMAT_HANDS = "DATE_FORMAT(start_date,'%Y')";

	public PokerSession getCurrentSession() {

		// The same PokerSession instance is refreshed and returned on every call, so every caller
		// holds one shared, mutable object.
		this.currentSession.setCurrency(SelnolinApplication.getParametersService().getReferenceCurrency());

		this.currentSession.setGameSessionId(SelnolinApplication.getSessionRepository().getCurrentGameSessionId());

		return this.currentSession;
	}
}
