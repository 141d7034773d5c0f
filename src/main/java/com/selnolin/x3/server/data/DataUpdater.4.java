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

public class DataUpdater implements HandsVariables,HudsVariables,LogsVariables,StatisticVariables,MysqlVariables,FilterVariables,ResultsVariables {

	/*
	 * STATISTICS 
	 */
	
	
	private void updateTableStats(){
		//UPDATE TABLE STAT
		if (!SelnolinApplication.getParametersService().propertyExists("levels_table_v2_0")){
			PreparedStatement pstmt = null;
			Connection conn = null;
			ResultSet res = null;
			try{
				conn = getConnection("X2");
				// The DROP only replaces this statement when LEVELS exists. Otherwise the execute
				// below re-runs this SHOW query, which changes nothing.
				pstmt = conn.prepareStatement("SHOW TABLES LIKE 'LEVELS'");
				res = pstmt.executeQuery();
				if (res.next()){
					pstmt.close();
					pstmt = conn.prepareStatement("DROP TABLE LEVELS");
				}
				pstmt.execute(); pstmt.close();
				
				String navigationTableCreate = "CREATE TABLE LEVELS (  ";
				navigationTableCreate+="STAT_ID \t\t\t\tint NOT NULL,";
				navigationTableCreate+="NB_PLAYERS \t\t\tint NOT NULL,";
				navigationTableCreate+="POSITION \t\t\t\tint NOT NULL,";
				navigationTableCreate+="ZONE\t\t \t\t\tint NOT NULL,";
				navigationTableCreate+="LEVEL1\t\t \t\tint NOT NULL,";
				navigationTableCreate+="LEVEL2\t\t \t\tint NOT NULL,";
				navigationTableCreate+="LEVEL3\t\t \t\tint NOT NULL,";
				// One row per statistic, player count, position and zone. Inserting the same four
				// values twice fails on this key.
				navigationTableCreate+="PRIMARY KEY (STAT_ID, NB_PLAYERS, POSITION, ZONE)";
				navigationTableCreate+=") ENGINE = MyISAM;";
				pstmt = conn.prepareStatement(navigationTableCreate);
				pstmt.execute(); pstmt.close();
			}catch(Exception e){
				SelnolinUtils.error(e.getMessage()	,e);
			}finally{
				try{res.close();}catch(Exception e){}
				try{pstmt.close();}catch(Exception e){}
				try{conn.close();}catch(Exception e){}
			}
			// Runs even if the rebuild above threw, because that exception is only logged. Setting
			// the property afterwards stops the rebuild from being retried on a later start.
			SelnolinApplication.getStatisticService().resetLevels();
			SelnolinApplication.getParametersService().updateProperty("levels_table_v2_0", true); 
		}
		
		//update list of categories
		if (!SelnolinApplication.getParametersService().propertyExists("categories_v2_inited")){
			// Seeds 21 categories, numbered 0 to 20. Each has R, G and B components in 0..255,
			// stored as strings, and a name taken from the message key "categories.N".
			SelnolinApplication.getParametersService().updateProperty("category_0_R","0");
			SelnolinApplication.getParametersService().updateProperty("category_0_G","0");
			SelnolinApplication.getParametersService().updateProperty("category_0_B","0");
			SelnolinApplication.getParametersService().updateProperty("category_0_name",I18NManager.getMessage("categories.0"));
			
			
			SelnolinApplication.getParametersService().updateProperty("category_1_R","17");
			SelnolinApplication.getParametersService().updateProperty("category_1_G","51");
			SelnolinApplication.getParametersService().updateProperty("category_1_B","79");
			SelnolinApplication.getParametersService().updateProperty("category_1_name",I18NManager.getMessage("categories.1"));

			SelnolinApplication.getParametersService().updateProperty("category_2_R","26");
			SelnolinApplication.getParametersService().updateProperty("category_2_G","76");
			SelnolinApplication.getParametersService().updateProperty("category_2_B","118");
			SelnolinApplication.getParametersService().updateProperty("category_2_name",I18NManager.getMessage("categories.2"));

			SelnolinApplication.getParametersService().updateProperty("category_3_R","53");
			SelnolinApplication.getParametersService().updateProperty("category_3_G","147");
			SelnolinApplication.getParametersService().updateProperty("category_3_B","149");
			SelnolinApplication.getParametersService().updateProperty("category_3_name",I18NManager.getMessage("categories.3"));

			SelnolinApplication.getParametersService().updateProperty("category_4_R","78");
			SelnolinApplication.getParametersService().updateProperty("category_4_G","7");
			SelnolinApplication.getParametersService().updateProperty("category_4_B","13");
			SelnolinApplication.getParametersService().updateProperty("category_4_name",I18NManager.getMessage("categories.4"));
			
			SelnolinApplication.getParametersService().updateProperty("category_5_R","172");
			SelnolinApplication.getParametersService().updateProperty("category_5_G","41");
			SelnolinApplication.getParametersService().updateProperty("category_5_B","10");
			SelnolinApplication.getParametersService().updateProperty("category_5_name",I18NManager.getMessage("categories.5"));
			
			SelnolinApplication.getParametersService().updateProperty("category_6_R","246");
			SelnolinApplication.getParametersService().updateProperty("category_6_G","146");
			SelnolinApplication.getParametersService().updateProperty("category_6_B","16");
			SelnolinApplication.getParametersService().updateProperty("category_6_name",I18NManager.getMessage("categories.6"));
			
			SelnolinApplication.getParametersService().updateProperty("category_7_R","122");
			SelnolinApplication.getParametersService().updateProperty("category_7_G","29");
			SelnolinApplication.getParametersService().updateProperty("category_7_B","5");
			SelnolinApplication.getParametersService().updateProperty("category_7_name",I18NManager.getMessage("categories.7"));
			
			SelnolinApplication.getParametersService().updateProperty("category_8_R","153");
			SelnolinApplication.getParametersService().updateProperty("category_8_G","16");
			SelnolinApplication.getParametersService().updateProperty("category_8_B","25");
			SelnolinApplication.getParametersService().updateProperty("category_8_name",I18NManager.getMessage("categories.8"));
			
			SelnolinApplication.getParametersService().updateProperty("category_9_R","248");
			SelnolinApplication.getParametersService().updateProperty("category_9_G","19");
			SelnolinApplication.getParametersService().updateProperty("category_9_B","32");
			SelnolinApplication.getParametersService().updateProperty("category_9_name",I18NManager.getMessage("categories.9"));
			
			SelnolinApplication.getParametersService().updateProperty("category_10_R","49");
			SelnolinApplication.getParametersService().updateProperty("category_10_G","69");
			SelnolinApplication.getParametersService().updateProperty("category_10_B","16");
			SelnolinApplication.getParametersService().updateProperty("category_10_name",I18NManager.getMessage("categories.10"));
			
			SelnolinApplication.getParametersService().updateProperty("category_11_R","75");
			SelnolinApplication.getParametersService().updateProperty("category_11_G","105");
			SelnolinApplication.getParametersService().updateProperty("category_11_B","105");
			SelnolinApplication.getParametersService().updateProperty("category_11_name",I18NManager.getMessage("categories.11"));
			
			SelnolinApplication.getParametersService().updateProperty("category_12_R","115");
			SelnolinApplication.getParametersService().updateProperty("category_12_G","62");
			SelnolinApplication.getParametersService().updateProperty("category_12_B","37");
			SelnolinApplication.getParametersService().updateProperty("category_12_name",I18NManager.getMessage("categories.12"));
			
			SelnolinApplication.getParametersService().updateProperty("category_13_R","151");
			SelnolinApplication.getParametersService().updateProperty("category_13_G","213");
			SelnolinApplication.getParametersService().updateProperty("category_13_B","48");
			SelnolinApplication.getParametersService().updateProperty("category_13_name",I18NManager.getMessage("categories.13"));
			
			SelnolinApplication.getParametersService().updateProperty("category_14_R","220");
			SelnolinApplication.getParametersService().updateProperty("category_14_G","177");
			SelnolinApplication.getParametersService().updateProperty("category_14_B","220");
			SelnolinApplication.getParametersService().updateProperty("category_14_name",I18NManager.getMessage("categories.14"));
			
			SelnolinApplication.getParametersService().updateProperty("category_15_R","163");
			SelnolinApplication.getParametersService().updateProperty("category_15_G","73");
			SelnolinApplication.getParametersService().updateProperty("category_15_B","163");
			SelnolinApplication.getParametersService().updateProperty("category_15_name",I18NManager.getMessage("categories.15"));
			
			SelnolinApplication.getParametersService().updateProperty("category_16_R","95");
			SelnolinApplication.getParametersService().updateProperty("category_16_G","41");
			SelnolinApplication.getParametersService().updateProperty("category_16_B","95");
			SelnolinApplication.getParametersService().updateProperty("category_16_name",I18NManager.getMessage("categories.16"));

			SelnolinApplication.getParametersService().updateProperty("category_17_R","192");
			SelnolinApplication.getParametersService().updateProperty("category_17_G","192");
			SelnolinApplication.getParametersService().updateProperty("category_17_B","192");
			SelnolinApplication.getParametersService().updateProperty("category_17_name",I18NManager.getMessage("categories.17"));
			
			SelnolinApplication.getParametersService().updateProperty("category_18_R","96");
			SelnolinApplication.getParametersService().updateProperty("category_18_G","96");
			SelnolinApplication.getParametersService().updateProperty("category_18_B","96");
			SelnolinApplication.getParametersService().updateProperty("category_18_name",I18NManager.getMessage("categories.18"));
		
			SelnolinApplication.getParametersService().updateProperty("category_19_R","128");
			SelnolinApplication.getParametersService().updateProperty("category_19_G","128");
			SelnolinApplication.getParametersService().updateProperty("category_19_B","0");
			SelnolinApplication.getParametersService().updateProperty("category_19_name",I18NManager.getMessage("categories.19"));
			
			SelnolinApplication.getParametersService().updateProperty("category_20_R","128");
			SelnolinApplication.getParametersService().updateProperty("category_20_G","64");
			SelnolinApplication.getParametersService().updateProperty("category_20_B","64");
			SelnolinApplication.getParametersService().updateProperty("category_20_name",I18NManager.getMessage("categories.20"));
			
			// Written last, so a run interrupted part-way rewrites every category on the next
			// start.
			SelnolinApplication.getParametersService().updateProperty("categories_v2_inited",true);
		}
	}
	
	/**
	 * Recomputes the result of every player in each logged hand and writes it to the four summary
	 * tables. It is resumable: STATE=1 in TOURNAMENTS_LOGS_V2 marks hands still to do. The
	 * "update" key is recorded only once that queue has been fully drained without a skip.
	 */
	private void updateResultsOnHandsSummaries(String update){
		//UPDATE RESULTS (LOSE - WIN ...) ON HANDS_SUMMARIES FOR ALL HANDS
		//CAN BE SKIP 
		
		if (!SelnolinApplication.getParametersService().updateExists(update)){
			boolean skiped = false;
			
			// Clears any earlier skip request so this run does not stop before its first batch.
			SelnolinApplication.getWindow().splash.setSkip(false);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip_use"));
			
			Connection conn = null;
			
			PreparedStatement pstmtCount = null;
			ResultSet resCount = null;
			
			PreparedStatement pstmtSelectHandLogs = null;
			ResultSet resLogs = null;
			
			PreparedStatement pstmtUpdateHands_h1=null;
			PreparedStatement pstmtUpdateHands_h2=null;
			PreparedStatement pstmtUpdateHands_o1=null;
			PreparedStatement pstmtUpdateHands_o2=null;
			try{
				conn = getConnection("checkSQL");
				
				int nbManaged = 0;
				int total = 0;
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands"));
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]",""+nbManaged).replace("[TOTAL]","?"));
				
				// Marking happens once. The ".start" key is stored right after, so a skipped,
				// failed or interrupted run resumes on the remaining STATE=1 rows instead of
				// marking every hand again.
				if (!SelnolinApplication.getParametersService().updateExists(update+".start")){
					String [] tablesName = {"hands_summaries_V2_h1","hands_summaries_V2_h2","hands_summaries_V2_o1","hands_summaries_V2_o2"};
					
					//un update sur la table des logs
					for (String table : tablesName){
						// Only logs whose hand has a showdown=1 row in this summary table are
						// queued. A hand present in several tables is simply set to 1 again.
						pstmtCount = conn.prepareStatement("update TOURNAMENTS_LOGS_V2, "+table+" set TOURNAMENTS_LOGS_V2.STATE=1 where TOURNAMENTS_LOGS_V2.hand_id="+table+".hand_id and showdown=1");
						pstmtCount.executeUpdate();
						pstmtCount.close();
					}
					// maintenant on commence a avoir une gestion des updates par état...
					SelnolinApplication.getParametersService().addUpdate(update+".start", true);
				}
			
				//on compte toutes les mains à récupérer dans la base
				pstmtCount = conn.prepareStatement("SELECT COUNT(HAND_ID) FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1");
				resCount = pstmtCount.executeQuery();
				if (resCount.next()){
					total = resCount.getInt(1);
				}
				
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]",""+nbManaged).replace("[TOTAL]",""+total));
				
				SelnolinUtils.error("NB HAND TO UPDATE : "+total);
				
				final int BY_BATCH = 500;
				boolean hasMore = true;
				// Each pass handles at most BY_BATCH hands. For example, 1200 queued hands give
				// passes of 500, 500 and 200. A fourth pass reads no rows, leaves hasMore false
				// and ends the loop.
				while (hasMore){
					// A new session is created for each pass, so parsed hands only share a session
					// within one batch.
					PokerSession session = new PokerSession("update");
					// The skip request is checked only between batches, so a batch that has
					// started always finishes.
					if (!SelnolinApplication.getWindow().splash.isSkip()){
						hasMore = false;
						pstmtUpdateHands_h1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H1, PLAYERS SET result=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
						pstmtUpdateHands_h2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H2, PLAYERS SET result=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
						pstmtUpdateHands_o1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O1, PLAYERS SET result=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
						pstmtUpdateHands_o2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O2, PLAYERS SET result=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");

						int nbBatch_h1 = 0;
						int nbBatch_h2 = 0;
						int nbBatch_o1 = 0;
						int nbBatch_o2 = 0;
						
						pstmtSelectHandLogs = conn.prepareStatement("SELECT * FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1 ORDER BY HAND_ID LIMIT 0,"+BY_BATCH);
						resLogs = pstmtSelectHandLogs.executeQuery();
						// Any row read keeps the loop going. An empty result is the only normal
						// way out.
						while (resLogs.next()){
							hasMore = true;
							String logHand = resLogs.getString("LOGS");
							int handId = resLogs.getInt("HAND_ID");
							// The hand is rebuilt from the stored log text, one element per line.
							PokerHand hand = new PokerHand(logHand.split("\n"), session, true);
							hand.finaliseHand(true, false);
										
							for(PokerPlayer player : hand.getPlayers()){
								if (player!=null){
									// Session type 1 writes to the H1/O1 tables and any other
									// value to H2/O2. The hero goes to the H table and everyone
									// else to the O table.
									if (hand.getSessionType()==1){
										if (player.equals(hand.getHero())){ //sql_hero_h1
											int k=0;
											// The order must match the placeholders: result id,
											// pseudo, room type id (matched against site_id), then
											// hand id.
											pstmtUpdateHands_h1.setInt(++k, player.getHandResult().getId());
											pstmtUpdateHands_h1.setString(++k, player.getPseudo());
											pstmtUpdateHands_h1.setInt(++k, hand.getRoomType().getId());
											
											pstmtUpdateHands_h1.setInt(++k, handId);
											pstmtUpdateHands_h1.addBatch(); nbBatch_h1++;
										}else{ //sql_opponent_o1
											int k=0;
											pstmtUpdateHands_o1.setInt(++k, player.getHandResult().getId());
											pstmtUpdateHands_o1.setString(++k, player.getPseudo());
											pstmtUpdateHands_o1.setInt(++k, hand.getRoomType().getId());
											pstmtUpdateHands_o1.setInt(++k, handId);
											pstmtUpdateHands_o1.addBatch(); nbBatch_o1++;
										}
									}else{
										if (player.equals(hand.getHero())){ //sql_hero_h2
											int k=0;
											pstmtUpdateHands_h2.setInt(++k, player.getHandResult().getId());
											pstmtUpdateHands_h2.setString(++k, player.getPseudo());
											pstmtUpdateHands_h2.setInt(++k, hand.getRoomType().getId());
											pstmtUpdateHands_h2.setInt(++k, handId);
											pstmtUpdateHands_h2.addBatch(); nbBatch_h2++;
										}else{ //sql_opponent_o2
											int k=0;
											pstmtUpdateHands_o2.setInt(++k, player.getHandResult().getId());
											pstmtUpdateHands_o2.setString(++k, player.getPseudo());
											pstmtUpdateHands_o2.setInt(++k, hand.getRoomType().getId());
											pstmtUpdateHands_o2.setInt(++k, handId);
											pstmtUpdateHands_o2.addBatch(); nbBatch_o2++;
										}
									}	
								}
							}
							nbManaged++;
						}
						resLogs.close();
						pstmtSelectHandLogs.close();
						
						// A batch is executed only if this pass added rows for that table.
						if (nbBatch_h1>0){ pstmtUpdateHands_h1.executeBatch(); pstmtUpdateHands_h1.clearBatch();	}
						if (nbBatch_h2>0){ pstmtUpdateHands_h2.executeBatch(); pstmtUpdateHands_h2.clearBatch();	}
						if (nbBatch_o1>0){ pstmtUpdateHands_o1.executeBatch(); pstmtUpdateHands_o1.clearBatch();	}
						if (nbBatch_o2>0){ pstmtUpdateHands_o2.executeBatch(); pstmtUpdateHands_o2.clearBatch();	}
						pstmtUpdateHands_h1.close(); pstmtUpdateHands_h2.close(); pstmtUpdateHands_o1.close(); pstmtUpdateHands_o2.close();
						
						
						//ON REMET LE STATE A 0 POUR LES MAINS DE CE LOT
						pstmtCount = conn.prepareStatement("UPDATE TOURNAMENTS_LOGS_V2 SET STATE=0 WHERE STATE=1 ORDER BY HAND_ID LIMIT "+BY_BATCH);
						pstmtCount.executeUpdate();pstmtCount.close();
						
						SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]",""+nbManaged).replace("[TOTAL]",""+total));
					}else{
						// A skip leaves the queue and the ".start" key in place and does not
						// record the update. The remaining hands are handled on the next start,
						// and the skip button stays visible.
						skiped=true;
						break;
					}
				}
				// Reached also when the queue was empty from the start, in which case the update
				// is recorded straight away.
				if (!skiped){
					SelnolinApplication.getParametersService().addUpdate(update, true);
					SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
				}
			}catch(Exception e){
				// An exception ends the run without recording the update. Hands still marked
				// STATE=1 are picked up on the next start.
				SelnolinUtils.error(e.getMessage()	,e);
			}finally{
				try{pstmtUpdateHands_h1.close();}catch(Exception e){}
				try{pstmtUpdateHands_h2.close();}catch(Exception e){}
				try{pstmtUpdateHands_o1.close();}catch(Exception e){}
				try{pstmtUpdateHands_o2.close();}catch(Exception e){}
				try{resLogs.close();}catch(Exception e){}
				try{pstmtSelectHandLogs.close();}catch(Exception e){}
				try{resCount.close();}catch(Exception e){}
				try{pstmtCount.close();}catch(Exception e){}
				try{conn.close();}catch(Exception e){}
			}
		}
	}
	
	
	
	
}
