package com.selnolin.x3.server.data;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.HoleCards;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hand.common.HandsVariables;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.log.common.LogsVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.dbutils.DbUtils;

public class DataUpdater implements HandsVariables, HudsVariables, LogsVariables, StatisticVariables, MysqlVariables, FilterVariables, ResultsVariables {
	
	/**
	 * Sets the special type of known tournament formats for all sites
	 */
	private void updateTournamentsType() {
		// Runs once per database: the marker is recorded only after all twelve updates succeed, so
		// a failure makes the whole batch run again on the next start.
		if (!SelnolinApplication.getParametersService().updateExists("special_type_2.0.1.4")) {
			// The counter starts at 1 and each step shows its value before incrementing, so the
			// steps read 1/12 through 12/12. The first number appears twice, here and before the
			// first statement.
			int nbManaged = 1;
			int total=12;
			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
					.replace("[MANAGED]",""+nbManaged)
					.replace("[TOTAL]",""+total));
			Connection conn=null;
			PreparedStatement pstmt=null;
			try{
				conn=getConnection("checkSQL");
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				// Each rule is applied to both the H1 and the o1 tournament tables. Adding a rule
				// means adding two statements and raising total.
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_H1 SET SPECIAL_TYPE="+GameSpecialty.DON_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.POKERSTARS+" AND NAME LIKE '%Fifty50%'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_o1 SET SPECIAL_TYPE="+GameSpecialty.DON_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.POKERSTARS+" AND NAME LIKE '%Fifty50%'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				// 'Step %' matches only names that begin with "Step " followed by a space.
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_H1 SET SPECIAL_TYPE="+GameSpecialty.STEPS_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.POKERSTARS+" AND NAME LIKE 'Step %'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_o1 SET SPECIAL_TYPE="+GameSpecialty.STEPS_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.POKERSTARS+" AND NAME LIKE 'Step %'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_H1 SET SPECIAL_TYPE="+GameSpecialty.DON_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.WINAMAX+" AND NAME LIKE 'Double or Nothing%'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_o1 SET SPECIAL_TYPE="+GameSpecialty.DON_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.WINAMAX+" AND NAME LIKE 'Double or Nothing%'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_H1 SET SPECIAL_TYPE="+GameSpecialty.STEPS_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.WINAMAX+" AND NAME LIKE 'Révolution - %'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_o1 SET SPECIAL_TYPE="+GameSpecialty.STEPS_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.WINAMAX+" AND NAME LIKE 'Révolution - %'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_H1 SET SPECIAL_TYPE="+GameSpecialty.DON_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.PARTYGAMING+" AND NAME LIKE 'Quitte ou Double %'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_o1 SET SPECIAL_TYPE="+GameSpecialty.DON_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.PARTYGAMING+" AND NAME LIKE 'Quitte ou Double %'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_H1 SET SPECIAL_TYPE="+GameSpecialty.DON_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.IGAMING+" AND NAME LIKE 'Quitte ou Double %'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_o1 SET SPECIAL_TYPE="+GameSpecialty.DON_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.IGAMING+" AND NAME LIKE 'Quitte ou Double %'");
				pstmt.executeUpdate();
				pstmt.close();
				
				// Only reached when every statement above succeeded.
				SelnolinApplication.getParametersService().addUpdate("special_type_2.0.1.4", true);
			}catch(Exception e){
				SelnolinUtils.error(e.getMessage(), e);
			}finally{
				// If getConnection failed, pstmt and conn are still null. The empty catches absorb
				// the resulting NullPointerException.
				try{pstmt.close();}catch(Exception e){}
				try{conn.close();}catch(Exception e){}
			}
			
			
			// Runs whether or not the updates succeeded.
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
			
			SelnolinApplication.getParametersService().addUpdate("struct_ipoker_1.2.5", true);
		}
	}
	
	/**
	 * Creates a second id for the hole cards
	 */
	private void updateTableHoleCards() {
		Connection conn=null;
		PreparedStatement pstmt=null;
		try{
			conn=getConnection("addSitesCom");
			try{
				// If the ALTER fails, the error is logged and numbering still goes ahead.
				// initCards is then skipped here and only runs at the end.
				pstmt=conn.prepareStatement("ALTER TABLE HOLE_CARDS  ADD NEWID int NOT NULL DEFAULT '0'");
				pstmt.execute();
				pstmt.close();
				SelnolinApplication.getSessionService().initCards();
			}catch(Exception e){
				SelnolinUtils.error(e.getMessage(), e);
			}
			
			// Maps the value of each hole-cards entry to its 1-based position in allCards. That
			// position becomes NEWID.
			Hashtable<Integer, Integer> newValues=new Hashtable<Integer, Integer>();
			List<Integer> allCards=new ArrayList<Integer>();
			// The order of these groups fixes the numbering. For example, the first value in
			// cards_AA_KK gets NEWID 1. Reordering the groups changes every later id.
			for(int card:cards_AA_KK){
				allCards.add(card);
			}
			for(int card:cards_AK_QQ_JJ){
				allCards.add(card);
			}
			for(int card:cards_AQ_AJ_AT_KQ){
				allCards.add(card);
			}
			for(int card:cards_KJ_KT_QJ_QT_JT){
				allCards.add(card);
			}
			for(int card:cards_TT_99_88_77){
				allCards.add(card);
			}
			for(int card:cards_66_55_44_33_22){
				allCards.add(card);
			}
			for(int card:cards_A9_A2_S){
				allCards.add(card);
			}
			for(int card:cards_K9_K2_S){
				allCards.add(card);
			}
			for(int card:cards_Q9_Q8_J9_J8_T9_T8_98_S){
				allCards.add(card);
			}
			for(int card:cards_97_87_86_76_75_65_54_S){
				allCards.add(card);
			}
			for(int card:cards_A9_A2_O){
				allCards.add(card);
			}
			for(int card:cards_K9_K2_O){
				allCards.add(card);
			}
			for(int card:cards_Q9_Q8_J9_J8_T9_T8_98_O){
				allCards.add(card);
			}
			// Covers every (i, j) with 1 <= i < j <= 13, which is 78 combinations. contains skips
			// values already listed above, so each value keeps its first position.
			for(int i=13;i>=1;i--){
				for(int j=13;j>i;j--){
					HoleCards holes=new HoleCards(i, j);
					if(!allCards.contains(holes.getValue())){
						allCards.add(holes.getValue());
					}
				}
			}
			// Covers i from 26 to 14 against j from 13 to 1, which is 169 combinations, again
			// skipping values already present.
			for(int i=26;i>=14;i--){
				for(int j=13;j>=1;j--){
					HoleCards holes=new HoleCards(i, j);
					if(!allCards.contains(holes.getValue())){
						allCards.add(holes.getValue());
					}
				}
			}
			int index=0;
			for(Integer card:allCards) {
				HoleCards holes=SelnolinApplication.getSessionService().getHoleCards(card.intValue());
				Integer newValue=holes.getValue();
				// If two cards resolve to the same value, the later position overwrites the
				// earlier one.
				newValues.put(newValue, ++index);
			}
			
			try{
				pstmt=conn.prepareStatement("UPDATE HOLE_CARDS SET NEWID=? where ID=?");
				// Hashtable iteration order is unspecified. That is harmless because each row
				// update is independent.
				for(Iterator<Integer> it=newValues.keySet().iterator();it.hasNext();){
					int oldValue=it.next();
					int newValue=newValues.get(oldValue);
					pstmt.setInt(1, newValue);
					pstmt.setInt(2, oldValue);
					pstmt.addBatch();
				}
				
				pstmt.executeBatch();
			}catch(Exception e){
				SelnolinUtils.error(e.getMessage(), e);
			}
			
		}catch(Exception e){
			SelnolinUtils.error(e.getMessage(), e);
		}finally{
			try{pstmt.close();}catch(Exception e){}
			try{conn.close();}catch(Exception e){}
		}
		// Reloads cards after the finally block, so it runs even when the batch failed.
		SelnolinApplication.getSessionService().initCards();
	}
	
	/**
	 * Runs each migration in this fixed order. Later steps may rely on data written by earlier
	 * ones.
	 */
	private void checkNewTickets() {
		addZones();
		
		updateFinishGroups();
		
		checkPartyGamingHyperTurdoV2_220();
		
		checkWinamaxDeglingosHyperTurboV2_208();
		
		checkWinamaxReentryAndDeepstackV2_202();
		
		migrateSessionsWithWrongEntrees_v2_190();
		
		checkIGamingHyperTurboV2_266();
		
		checkIGamingSpecialFormatsEntreesV2_267();
				
		checkWrongLimitsV2_163();
		
		checkWinamaxKOSpecialtyV2_325();
		
		checkIGamingSpecialFormatsV2_155();
		
		checkIPokerSpecialtyV2_268();
		
		addNewZonesV2_480();
		
		checkReplayerButtonPositionsV2_503();
		
		addPeoplesNetworkV2_554();
		
		addKOsTableV2_591();
		
		updateAAvsAKPercentageV2_695();
		
		addGGPokerV2_670();
		
		updateHudT();
	}
	
	private void updateAAvsAKPercentageV2_695() {
		// The marker is recorded after this block even if the update failed, so the values are not
		// retried.
		if (!SelnolinApplication.getParametersService().updateExists("updateAAvsAKPercentageV2_695")) {
			Connection conn=null;
			PreparedStatement pstmtUpdate=null;
			try{
				conn=getConnection("updateAAvsAKPercentageV2_695");
				try {
					// One statement is reused: all four parameters are rebound before each
					// executeUpdate.
					pstmtUpdate=conn.prepareStatement("UPDATE PERCENTAGE_PREFLOP set VALUE=? where p1=? and p2=? and color=?");
					pstmtUpdate.setFloat(1, 12.14f);
					pstmtUpdate.setInt(2, 7);
					pstmtUpdate.setInt(3, 1);
					pstmtUpdate.setInt(4, 0);
					pstmtUpdate.executeUpdate();
					
					pstmtUpdate.setFloat(1, 7.43f);
					pstmtUpdate.setInt(2, 10);
					pstmtUpdate.setInt(3, 1);
					pstmtUpdate.setInt(4, 0);
					pstmtUpdate.executeUpdate();
					
					// Reloads percentages only after both rows were written.
					SelnolinApplication.getParametersService().initPercentages();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}finally{
					try{pstmtUpdate.close();}catch(Exception e){}
				}
			}catch(Exception e){
				SelnolinUtils.error(e.getMessage(), e);
			}finally{
				try{pstmtUpdate.close();}catch(Exception e){}
				try{conn.close();}catch(Exception e){}
			}
			SelnolinApplication.getParametersService().addUpdate("updateAAvsAKPercentageV2_695", true);
		}

		// A separate marker lets this third value reach databases that already recorded the first
		// marker.
		if (!SelnolinApplication.getParametersService().updateExists("updateAAvsAKPercentageV2_695_bis")) {
			Connection conn=null;
			PreparedStatement pstmtUpdate=null;
			try{
				conn=getConnection("updateAAvsAKPercentageV2_695_bis");
				try {
					pstmtUpdate=conn.prepareStatement("UPDATE PERCENTAGE_PREFLOP set VALUE=? where p1=? and p2=? and color=?");
					pstmtUpdate.setFloat(1, 6.53f);
					pstmtUpdate.setInt(2, 10);
					pstmtUpdate.setInt(3, 1);
					pstmtUpdate.setInt(4, 3);
					pstmtUpdate.executeUpdate();
					
					SelnolinApplication.getParametersService().initPercentages();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}finally{
					try{pstmtUpdate.close();}catch(Exception e){}
				}
			}catch(Exception e){
				SelnolinUtils.error(e.getMessage(), e);
			}finally{
				try{pstmtUpdate.close();}catch(Exception e){}
				try{conn.close();}catch(Exception e){}
			}
			SelnolinApplication.getParametersService().addUpdate("updateAAvsAKPercentageV2_695_bis", true);
		}
	}

	private void addGGPokerV2_670() {
		// Unlike the other steps, this runs only while the marker exists. Deleting the marker
		// afterwards stops it from running again.
		if (SelnolinApplication.getParametersService().updateExists("addGGPokerV2_670")) {
			Connection conn=null;
			PreparedStatement pstmt=null;
			try{
				conn=getConnection("addSitesCom");
				
				try{
					pstmt=conn.prepareStatement("DELETE FROM SITES WHERE ID="+RoomsVariables.RoomType.GGPOKER);
					pstmt.execute();
					pstmt.close();
				}catch(Exception e){
					SelnolinUtils.error(e.getMessage(), e);
				}
				// Reached even when the DELETE failed, because that failure is caught inside.
				SelnolinApplication.getParametersService().deleteUpdate("addGGPokerV2_670");
			}catch(Exception e){
				SelnolinUtils.error(e.getMessage(), e);
			}finally{
				// closeQuietly accepts null and suppresses close errors.
				DbUtils.closeQuietly(pstmt);
				DbUtils.closeQuietly(conn);
			}
		}
	}

}
