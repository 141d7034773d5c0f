package com.selnolin.x3.server.data;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hand.common.HandsVariables;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.log.common.LogsVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.commons.dbutils.DbUtils;

/**
 * One-off data migrations run at startup. Each is guarded by a named marker from the parameters
 * service, so it runs only until that marker is recorded. Progress is shown on the splash window.
 */
public class DataUpdater implements HandsVariables, HudsVariables, LogsVariables, StatisticVariables, MysqlVariables, FilterVariables, ResultsVariables {
	
	private void updateSessionsNameHU() {
		
		if (!SelnolinApplication.getParametersService().updateExists("update_sessions_name_HU_2.6")) {
			
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.sessionName.HU"));
			
			Connection conn = null;
			PreparedStatement pstmtSelectId = null;
			ResultSet res = null;
			PreparedStatement pstmtUpdateSession = null;
			
			try {
				
				conn = getConnection("checkSQL");
				
				//On récupère les noms à modifier
				Hashtable<String, String> namesHUTodo1 = new Hashtable<>();
				// Names already starting with '[' are excluded, so a name that already carries a
				// bracketed prefix is never prefixed again.
				pstmtSelectId = conn.prepareStatement("SELECT SITE_ID_T, TID, NAME, PSEUDO, COUNT(PLAYER_ID_T) FROM TOURNAMENTS_V2_O1, PLAYERS WHERE PLAYERS.ID = PLAYER_ID_T AND SEATS=2 AND NAME NOT LIKE '[%' GROUP BY TID");
				res = pstmtSelectId.executeQuery();
				while (res.next()) {
					
					// Only tournaments grouped to exactly one player row are renamed, and that
					// single row supplies the opponent PSEUDO.
					if (res.getInt("COUNT(PLAYER_ID_T)") == 1) {
						
						String opponent = res.getString("PSEUDO");
						String name = res.getString("NAME");
						// The "HUD:" marker is kept at the front. For opponent "Bob", "Final"
						// becomes "[Bob] Final" and "HUD:Final" becomes "HUD:[Bob] Final".
						if (!name.startsWith("HUD:"))
							name = "[" + opponent + "] " + name;
						else
							name = "HUD:[" + opponent + "] " + name.substring(4);
						// The key is "siteId_tid", e.g. "3_12345". The map keeps one name per
						// tournament, and the key is split back on "_" when the update is built.
						String id = res.getInt("SITE_ID_T") + "_" + res.getLong("TID");
						namesHUTodo1.put(id, name);
					}
				}
				res.close();
				pstmtSelectId.close();
				
				Hashtable<String, String> namesHUTodo2 = new Hashtable<>();
				pstmtSelectId = conn.prepareStatement("SELECT SITE_ID_T, TID, NAME, PSEUDO, COUNT(PLAYER_ID_T) FROM TOURNAMENTS_V2_O1, PLAYERS WHERE PLAYERS.ID = PLAYER_ID_T AND SEATS=2 AND NAME NOT LIKE '[%' GROUP BY TID");
				res = pstmtSelectId.executeQuery();
				while (res.next()) {
					if (res.getInt("COUNT(PLAYER_ID_T)") == 1) {
						
						String opponent = res.getString("PSEUDO");
						String name = res.getString("NAME");
						if (!name.startsWith("HUD:"))
							name = "[" + opponent + "] " + name;
						else
							name = "HUD:[" + opponent + "] " + name.substring(4);
						String id = res.getInt("SITE_ID_T") + "_" + res.getLong("TID");
						namesHUTodo2.put(id, name);
					}
				}
				res.close();
				pstmtSelectId.close();		
				
				//On update les noms de sessions
				int nbSessionToUpdate = namesHUTodo1.size() + namesHUTodo2.size();
				int nbManaged = 0 ;
				
				int nbBatch = 0;
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.sessionName.HU.running").replace("[MANAGED]", "" + nbManaged).replace("[TOTAL]", "" + nbSessionToUpdate));
				
				Iterator<String> it = namesHUTodo1.keySet().iterator();
				
				pstmtUpdateSession = conn.prepareStatement("UPDATE TOURNAMENTS_V2_H1 SET NAME=? where TID=? AND SITE_ID_T=?");
				
				while (it.hasNext()) {
					
					String id = it.next();
					
					int siteId = Integer.parseInt(id.split("_")[0]);
					long tid = Long.parseLong(id.split("_")[1]);
					String name = namesHUTodo1.get(id);
					
					pstmtUpdateSession.setString(1, name);
					pstmtUpdateSession.setLong(2, tid);
					pstmtUpdateSession.setInt(3, siteId);
					pstmtUpdateSession.addBatch();
					
					// Flush periodically so the pending batch does not grow with the whole map.
					if (++nbBatch > 100) {
						nbBatch = 0;
						pstmtUpdateSession.executeBatch();
						
						nbManaged += 100;
						SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.sessionName.HU.running").replace("[MANAGED]", "" + nbManaged).replace("[TOTAL]", "" + nbSessionToUpdate));
					}
				}
				
				// Flush whatever is left after the last full batch.
				if (nbBatch>0) {
					nbManaged += nbBatch;
					SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.sessionName.HU.running").replace("[MANAGED]", "" + nbManaged).replace("[TOTAL]", "" + nbSessionToUpdate));
					nbBatch = 0;
					pstmtUpdateSession.executeBatch();
				}
				
				// nbBatch is already zero here, so batching for the second table starts fresh
				// while nbManaged keeps counting.
				it = namesHUTodo2.keySet().iterator();
				pstmtUpdateSession.close();
				pstmtUpdateSession = conn.prepareStatement("UPDATE TOURNAMENTS_V2_H2 SET NAME=? where TID=? AND SITE_ID_T=?");
				
				while (it.hasNext()) {
					
					String id = it.next();
					
					int siteId = Integer.parseInt(id.split("_")[0]);
					long tid = Long.parseLong(id.split("_")[1]);
					String name = namesHUTodo2.get(id);
					
					pstmtUpdateSession.setString(1, name);
					pstmtUpdateSession.setLong(2, tid);
					pstmtUpdateSession.setInt(3, siteId);
					pstmtUpdateSession.addBatch();
					
					if (++nbBatch > 100) {
						nbBatch = 0;
						pstmtUpdateSession.executeBatch();
						
						nbManaged += 100;
						SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.sessionName.HU.running").replace("[MANAGED]", "" + nbManaged).replace("[TOTAL]", "" + nbSessionToUpdate));
					}
				}
				if (nbBatch>0) {
					nbManaged += nbBatch;
					SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.sessionName.HU.running").replace("[MANAGED]", "" + nbManaged).replace("[TOTAL]", "" + nbSessionToUpdate));
					nbBatch = 0;
					pstmtUpdateSession.executeBatch();
				}
				
				SelnolinApplication.getWindow().splash.setProgressText("");
				SelnolinApplication.getWindow().splash.setTaskProgressText("");
				// The marker is written only after both tables are updated. After an exception it
				// stays unset and the step runs again at the next start.
				SelnolinApplication.getParametersService().addUpdate("update_sessions_name_HU_2.6", true);
				
			}catch(Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}finally {
				
				// Each close is attempted on its own, so a null or already closed resource does
				// not stop the remaining closes.
				try {res.close();} catch(Exception e) {}
				try {pstmtSelectId.close();} catch(Exception e) {}
				try {pstmtUpdateSession.close();} catch(Exception e) {}
				try {conn.close();} catch(Exception e) {}
			}
		}
	}
	
	private void updateFinalHandsOnHandsSummaries(String update) {
		
		// This works in two phases. First, logs of hands with a final rank above 1 are flagged
		// STATE=1. Then they are replayed in passes until none are left.
		if (!SelnolinApplication.getParametersService().updateExists(update)) {
			
			boolean skiped=false;
			SelnolinApplication.getWindow().splash.setSkip(false);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip_use"));
			
			Connection conn = null;
			PreparedStatement pstmtCount=null;
			ResultSet resCount = null;
			PreparedStatement pstmtSelectHandLogs=null;
			ResultSet resLogs = null;
			PreparedStatement pstmtUpdateHands_h1 = null;
			PreparedStatement pstmtUpdateHands_h2 = null;
			PreparedStatement pstmtUpdateHands_o1 = null;
			PreparedStatement pstmtUpdateHands_o2 = null;
			
			try {
				
				conn = getConnection("checkSQL");
				
				int nbManaged = 0;
				int total = 0;
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands"));
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", "" + nbManaged).replace("[TOTAL]", "?"));
				
				// The ".start" marker records that flagging is done. A run resumed after a skip or
				// a failure then continues with the logs still at STATE=1 instead of flagging
				// processed ones again.
				if (!SelnolinApplication.getParametersService().updateExists(update+".start")) {

					String[] tablesName = {"hands_summaries_V2_h1","hands_summaries_V2_h2","hands_summaries_V2_o1","hands_summaries_V2_o2"};
					
					for(String table : tablesName) {
						
						//passe à 1 les logs à traiter...
						pstmtCount = conn.prepareStatement("update TOURNAMENTS_LOGS_V2, "+table+" set TOURNAMENTS_LOGS_V2.STATE=1 where TOURNAMENTS_LOGS_V2.hand_id="+table+".hand_id and hand_rank_final > 1");
						pstmtCount.executeUpdate();
						pstmtCount.close();
						
						SelnolinUtils.info("updateFinalHandsOnHandsSummaries()"+table);
					}

					SelnolinApplication.getParametersService().addUpdate(update+".start", true);
				}
				
				pstmtCount = conn.prepareStatement("SELECT COUNT(HAND_ID) FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1");
				resCount = pstmtCount.executeQuery();
				if (resCount.next()) {
					total = resCount.getInt(1);
				}
				
		        SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", "" + nbManaged).replace("[TOTAL]", "" + total));
		        SelnolinUtils.error("NB HAND TO UPDATE : "+total);
		        
		        // Number of flagged logs replayed per pass.
		        final int BY_BATCH=500;
		        
		        boolean hasMore = true;
		        
		        while (hasMore) {
		        	
		        	//On Créé une session de travail
		        	PokerSession session = new PokerSession("update");
		        	
		        	// A skip stops before the next pass, so the logs not yet reset keep STATE=1
		        	// for the next start.
		        	if (SelnolinApplication.getWindow().splash.isSkip()){
		        		skiped=true;
		        		break;
		        	}

					// This is set back to true only if the select returns a row, so an empty pass
					// ends the loop.
					hasMore=false;
					
					pstmtUpdateHands_h1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H1, PLAYERS SET hand_rank_final=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_h2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H2, PLAYERS SET hand_rank_final=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_o1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O1, PLAYERS SET hand_rank_final=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_o2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O2, PLAYERS SET hand_rank_final=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					int nbBatch_h1=0;
					int nbBatch_h2=0;
					int nbBatch_o1=0;
					int nbBatch_o2=0;
					
					// This select and the STATE reset below use the same filter, order and limit,
					// so the reset clears exactly the logs replayed in this pass.
					pstmtSelectHandLogs = conn.prepareStatement("SELECT * FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1 ORDER BY HAND_ID LIMIT 0,"+BY_BATCH);
					resLogs = pstmtSelectHandLogs.executeQuery();
					
					while (resLogs.next()) {
						
						hasMore=true;
						
						String logHand = resLogs.getString("LOGS");
						int handId = resLogs.getInt("HAND_ID");
						
						PokerHand hand = new PokerHand(logHand.split("\n"), session, true);
						SelnolinApplication.getSessionService().setFinalsHands(hand);

						//Save...
						for (PokerPlayer player:hand.getPlayers()) {
							
							if (player != null) {
								
								if (hand.getSessionType() == 1) {
									
									if (player.equals(hand.getHero())) {
										int k=0;
										// Parameters follow the placeholders: final rank, pseudo,
										// site id taken from the room type, hand id.
										pstmtUpdateHands_h1.setInt(++k, player.getHandRankFinal());
										pstmtUpdateHands_h1.setString(++k, player.getPseudo());
										pstmtUpdateHands_h1.setInt(++k, hand.getRoomType().getId());
										pstmtUpdateHands_h1.setInt(++k, handId);
										pstmtUpdateHands_h1.addBatch();
										nbBatch_h1++;
									}else {
										int k=0;
										pstmtUpdateHands_o1.setInt(++k, player.getHandRankFinal());
										pstmtUpdateHands_o1.setString(++k, player.getPseudo());
										pstmtUpdateHands_o1.setInt(++k, hand.getRoomType().getId());
										pstmtUpdateHands_o1.setInt(++k, handId);
										pstmtUpdateHands_o1.addBatch();
										nbBatch_o1++;
									}
									
								}else {
									
									if (player.equals(hand.getHero())) {
										int k=0;
										pstmtUpdateHands_h2.setInt(++k, player.getHandRankFinal());
										pstmtUpdateHands_h2.setString(++k, player.getPseudo());
										pstmtUpdateHands_h2.setInt(++k, hand.getRoomType().getId());
										pstmtUpdateHands_h2.setInt(++k, handId);
										pstmtUpdateHands_h2.addBatch();
										nbBatch_h2++;
									}else {
										int k=0;
										pstmtUpdateHands_o2.setInt(++k, player.getHandRankFinal());
										pstmtUpdateHands_o2.setString(++k, player.getPseudo());
										pstmtUpdateHands_o2.setInt(++k, hand.getRoomType().getId());
										pstmtUpdateHands_o2.setInt(++k, handId);
										pstmtUpdateHands_o2.addBatch();
										nbBatch_o2++;
									}
								}
							}
							
						}
						
						nbManaged++;
					}
					
					resLogs.close();
					pstmtSelectHandLogs.close();
					
					// Only statements with queued rows are executed.
					if (nbBatch_h1>0) {
						pstmtUpdateHands_h1.executeBatch();
						pstmtUpdateHands_h1.clearBatch();
					}
					if (nbBatch_h2>0) {
						pstmtUpdateHands_h2.executeBatch();
						pstmtUpdateHands_h2.clearBatch();
					}
					if (nbBatch_o1>0) {
						pstmtUpdateHands_o1.executeBatch();
						pstmtUpdateHands_o1.clearBatch();
					}
					if (nbBatch_o2>0) {
						pstmtUpdateHands_o2.executeBatch();
						pstmtUpdateHands_o2.clearBatch();
					}
					
					pstmtUpdateHands_h1.close();
					pstmtUpdateHands_h2.close();
					pstmtUpdateHands_o1.close();
					pstmtUpdateHands_o2.close();
					// STATE is cleared only after the batches have run. If a pass fails earlier,
					// its logs stay flagged and are replayed at the next start.
					pstmtCount = conn.prepareStatement("UPDATE TOURNAMENTS_LOGS_V2 SET STATE=0 WHERE STATE=1 ORDER BY HAND_ID LIMIT "+BY_BATCH);
					pstmtCount.executeUpdate();
					pstmtCount.close();
					
					SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", "" + nbManaged).replace("[TOTAL]", "" + total));
					
				}
				
				// After a skip, the marker stays unset and the skip button stays visible, so the
				// step resumes later.
				if (!skiped) {
					SelnolinApplication.getParametersService().addUpdate(update, true);
					SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
				}
				
			}catch(Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}finally {
				
				try {pstmtUpdateHands_h1.close();} catch(Exception e) {}
				try {pstmtUpdateHands_h2.close();} catch(Exception e) {}
				try {pstmtUpdateHands_o1.close();} catch(Exception e) {}
				try {pstmtUpdateHands_o2.close();} catch(Exception e) {}
				try {resLogs.close();} catch(Exception e) {}
				try {pstmtSelectHandLogs.close();} catch(Exception e) {}
				try {resCount.close();} catch(Exception e) {}
				try {pstmtCount.close();} catch(Exception e) {}
				try {conn.close();} catch(Exception e) {}
			}
		}
	}
	
	/**
	 * Removes the STATE column and its related indexes once they are no longer needed.
	 */
	private void updateTournamentLogs() {

		//supprime la colonne state dans tournaments_logs_v2
		if (!SelnolinApplication.getParametersService().updateExists("updateTournamentLogs")) {
			
			//après la migration complète...
			if (SelnolinApplication.getParametersService().updateExists("migration_2.3.6.0")) {
				
				//après correction des mains mal classées
				if (SelnolinApplication.getParametersService().updateExists("update_final_hands_2.6.2")) {

					SelnolinUtils.error("updateTournamentLogs");

					Connection conn = null;
					PreparedStatement pstmt =null;

					try {
						conn = getConnection("updateTournamentLogs");

						SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands"));

						// Each ALTER has its own try, so a failing one, for example when the index
						// is already gone, does not prevent the others.
						try {
							pstmt = conn.prepareStatement("ALTER TABLE `tournaments_logs_v2`   DROP INDEX logs_index_state");
							pstmt.execute();
						}catch(Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}finally {
							DbUtils.closeQuietly(pstmt);
						}
						
						try {
							pstmt = conn.prepareStatement("ALTER TABLE `tournaments_logs_v2` DROP `state`");
							pstmt.execute();
						}catch(Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}finally {
							DbUtils.closeQuietly(pstmt);
						}

						try {
							pstmt = conn.prepareStatement("ALTER TABLE `tournaments_logs_v2`   DROP INDEX tournaments_logs_v2_hand_id");
							pstmt.execute();
						}catch(Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}finally {
							DbUtils.closeQuietly(pstmt);
						}
						
						// The marker is recorded even if some ALTERs failed, so they are not
						// attempted again.
						SelnolinApplication.getParametersService().addUpdate("updateTournamentLogs", true);

					}catch(Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}finally {
						DbUtils.closeQuietly(pstmt);
						DbUtils.closeQuietly(conn);
					}
				}
			}
		}		
	}
}
