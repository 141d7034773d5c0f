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

/**
 * Responsable de la mise a jour des donnees dans la base
 *
 */
public class DataUpdater implements HandsVariables, HudsVariables, LogsVariables, StatisticVariables, MysqlVariables, FilterVariables, ResultsVariables {
	
	
    
	
	/**
	 * Migrations qui recorrigent les donnees des mains : nb CALL, premiere action preflop, zones, seconde action turn
	 */
	private void updateActions() {
		// Each of the four blocks below follows the same scheme. A _start flag guards the marking
		// of the rows to redo (STATE=1). Passes of 500 rows then rebuild each hand, write one
		// summary row per player and clear the rows. The final flag is written only when the loop
		// ends without a skip, and a block whose final flag exists is never run again.
		if(!SelnolinApplication.getParametersService().updateExists("migration_V2_AF_finish")){
			boolean skiped = false;
			// The skip state is reset and the button shown at the start of each block, so a skip
			// pressed during an earlier block does not cancel this one.
			SelnolinApplication.getWindow().splash.setSkip(false);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip_use"));
			Connection conn = null;
			PreparedStatement pstmtCount = null;
			ResultSet resCount = null;
			PreparedStatement pstmtSelectHandLogs = null;
			ResultSet resLogs = null;
			PreparedStatement pstmtUpdateHands_h1 = null;
			PreparedStatement pstmtUpdateHands_h2 = null;
			PreparedStatement pstmtUpdateHands_o1 = null;
			PreparedStatement pstmtUpdateHands_o2 = null;
			int nbBatch_h1 = 0;
			int nbBatch_h2 = 0;
			int nbBatch_o1 = 0;
			int nbBatch_o2 = 0;
			try {
				conn = getConnection("checkSQL");
				
				// Marks every log row as pending, once. The _start flag stops this on later
				// starts, so after a skip or an error the migration resumes with the rows still at
				// 1 instead of starting over.
				if(!SelnolinApplication.getParametersService().updateExists("migration_V2_AF_start")){
					pstmtCount = conn.prepareStatement("UPDATE TOURNAMENTS_LOGS_V2 SET STATE=1");
					pstmtCount.executeUpdate();
					pstmtCount.close();
					SelnolinApplication.getParametersService().addUpdate("migration_V2_AF_start", true);
				}
				
				// Counted once before the loop; it only feeds the progress text.
				pstmtCount = conn.prepareStatement("SELECT COUNT(HAND_ID) FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1");
				resCount = pstmtCount.executeQuery();
				int total = 0;
				if(resCount.next()){
					total = resCount.getInt(1);
				}
				int nbManaged = 0;
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
				boolean hasMore = true;
				SelnolinUtils.error("NB HAND TO UPDATE updateActions : "+total);
				final int BY_BATCH = 500; 
				while(hasMore){
					// One session per pass; all hands of a pass are parsed into it.
					PokerSession session = new PokerSession("update");
					// Checked once per pass, so a skip takes effect only after the current 500
					// rows are written. The final flag is then not written and the block runs
					// again at the next start.
					if(SelnolinApplication.getWindow().splash.isSkip()){
						skiped = true;
						break;
					}
					
					hasMore = false;
					// Prepared anew on every pass and closed at its end, so each pass sends its
					// own batches.
					pstmtUpdateHands_h1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H1, PLAYERS SET nb_c=?,nb_c_f=?,nb_c_t=?,nb_c_r=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_h2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H2, PLAYERS SET nb_c=?,nb_c_f=?,nb_c_t=?,nb_c_r=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_o1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O1, PLAYERS SET nb_c=?,nb_c_f=?,nb_c_t=?,nb_c_r=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_o2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O2, PLAYERS SET nb_c=?,nb_c_f=?,nb_c_t=?,nb_c_r=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					nbBatch_h1 = 0;
					nbBatch_h2 = 0;
					nbBatch_o1 = 0;
					nbBatch_o2 = 0;
					
					// Always reads from offset 0. The rows handled in the previous pass were set
					// back to 0 at its end, so the first 500 pending rows by HAND_ID are always
					// the next unprocessed ones. With 1234 pending rows, the passes read 500, 500
					// and 234, then an empty pass ends the loop.
					pstmtSelectHandLogs = conn.prepareStatement("SELECT * FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1 ORDER BY HAND_ID LIMIT 0,"+BY_BATCH);
					resLogs = pstmtSelectHandLogs.executeQuery();
					while(resLogs.next()){
						hasMore = true;
						String logHand = resLogs.getString("LOGS");
						int handId = resLogs.getInt("HAND_ID");
						PokerHand hand = new PokerHand(logHand.split("\n"),session,true);
						
						for(PokerPlayer player:hand.getPlayers()){
							// Null entries in the player list are skipped.
							if(player==null){
								continue;
							}
							
							// Session type 1 writes to the *_1 tables and any other value to the
							// *_2 tables. The hero goes to the H tables and the other players to
							// the O tables, so each player lands in exactly one of the four.
							if(hand.getSessionType()==1){
								if(player.equals(hand.getHero())){
									int k=0;
									// Parameter order follows the placeholders: the four call
									// counts, then pseudo, then the room type id (compared with
									// players.site_id), then the hand id. A player without a
									// PLAYERS row for that pseudo and site updates nothing.
									pstmtUpdateHands_h1.setInt(++k,player.getNbCalls());
									pstmtUpdateHands_h1.setInt(++k,player.getNbCallsFlop());
									pstmtUpdateHands_h1.setInt(++k,player.getNbCallsTurn());
									pstmtUpdateHands_h1.setInt(++k,player.getNbCallsRiver());
									pstmtUpdateHands_h1.setString(++k,player.getPseudo());
									pstmtUpdateHands_h1.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_h1.setInt(++k,handId);
									pstmtUpdateHands_h1.addBatch();
									nbBatch_h1++;
								}else{
									int k=0;
									pstmtUpdateHands_o1.setInt(++k,player.getNbCalls());
									pstmtUpdateHands_o1.setInt(++k,player.getNbCallsFlop());
									pstmtUpdateHands_o1.setInt(++k,player.getNbCallsTurn());
									pstmtUpdateHands_o1.setInt(++k,player.getNbCallsRiver());
									pstmtUpdateHands_o1.setString(++k,player.getPseudo());
									pstmtUpdateHands_o1.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_o1.setInt(++k,handId);
									pstmtUpdateHands_o1.addBatch();
									nbBatch_o1++;
								}
							}else{
								if(player.equals(hand.getHero())){
									int k=0;
									pstmtUpdateHands_h2.setInt(++k,player.getNbCalls());
									pstmtUpdateHands_h2.setInt(++k,player.getNbCallsFlop());
									pstmtUpdateHands_h2.setInt(++k,player.getNbCallsTurn());
									pstmtUpdateHands_h2.setInt(++k,player.getNbCallsRiver());
									pstmtUpdateHands_h2.setString(++k,player.getPseudo());
									pstmtUpdateHands_h2.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_h2.setInt(++k,handId);
									pstmtUpdateHands_h2.addBatch();
									nbBatch_h2++;
								}else{
									int k=0;
									pstmtUpdateHands_o2.setInt(++k,player.getNbCalls());
									pstmtUpdateHands_o2.setInt(++k,player.getNbCallsFlop());
									pstmtUpdateHands_o2.setInt(++k,player.getNbCallsTurn());
									pstmtUpdateHands_o2.setInt(++k,player.getNbCallsRiver());
									pstmtUpdateHands_o2.setString(++k,player.getPseudo());
									pstmtUpdateHands_o2.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_o2.setInt(++k,handId);
									pstmtUpdateHands_o2.addBatch();
									nbBatch_o2++;
									
								}
							}
						}
						// Counts hands, not summary rows.
						nbManaged++;
						
					}
					resLogs.close();
					pstmtSelectHandLogs.close();
					// A statement with no queued entries is not executed; a hand whose players are
					// all null adds nothing.
					if(nbBatch_h1>0){
						pstmtUpdateHands_h1.executeBatch();
						pstmtUpdateHands_h1.clearBatch();
					}
					if(nbBatch_h2>0){
						pstmtUpdateHands_h2.executeBatch();
						pstmtUpdateHands_h2.clearBatch();
					}
					if(nbBatch_o1>0){
						pstmtUpdateHands_o1.executeBatch();
						pstmtUpdateHands_o1.clearBatch();
					}
					if(nbBatch_o2>0){
						pstmtUpdateHands_o2.executeBatch();
						pstmtUpdateHands_o2.clearBatch();
					}
					pstmtUpdateHands_h1.close();
					pstmtUpdateHands_h2.close();
					pstmtUpdateHands_o1.close();
					pstmtUpdateHands_o2.close();

					// Clears exactly the rows read at the top of this pass: same STATE=1 filter,
					// same ORDER BY HAND_ID and same limit of 500. It runs after the four batches,
					// so if parsing or a batch throws, these rows stay at 1 and are read again on
					// the next start. Changing the order or the limit in only one of the two
					// statements would clear rows that were never processed.
					pstmtCount = conn.prepareStatement("UPDATE TOURNAMENTS_LOGS_V2 SET STATE=0 WHERE STATE=1 ORDER BY HAND_ID LIMIT "+BY_BATCH);
					pstmtCount.executeUpdate();
					pstmtCount.close();
					
					
					SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
					
					
				}
				// Not reached after an exception, which jumps to the catch. The migration then
				// stays pending for the next start and the skip button stays visible.
				if(!skiped){
					SelnolinApplication.getParametersService().addUpdate("migration_V2_AF_finish", true);
					SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
				}
				
			} catch (Exception e) {
				// Errors are only logged; updateActions carries on with the next migration block.
				SelnolinUtils.error(e.getMessage(),e);
			}finally{
				// Each close has its own try. A null statement (the failure came before it was
				// prepared) or an already closed one then does not stop the remaining closes or
				// the connection close.
				try{pstmtUpdateHands_h1.close();}catch (Exception e) {};
				try{pstmtUpdateHands_h2.close();}catch (Exception e) {};
				try{pstmtUpdateHands_o1.close();}catch (Exception e) {};
				try{pstmtUpdateHands_o2.close();}catch (Exception e) {};
				try{resLogs.close();}catch (Exception e) {};
				try{pstmtSelectHandLogs.close();}catch (Exception e) {};
				try{resCount.close();}catch (Exception e) {};
				try{pstmtCount.close();}catch (Exception e) {};
				try{conn.close();}catch (Exception e) {};
				
			}
		}
	
		// STATE is the one pending marker for all four migrations. Rows still at 1 when this block
		// starts, for example rows left by a skipped earlier block, are processed here with this
		// block's update and then set to 0.
		if(!SelnolinApplication.getParametersService().updateExists("migration_V2_RFI_IN_SB_2.0.2")){
			boolean skiped = false;
			SelnolinApplication.getWindow().splash.setSkip(false);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip_use"));
			Connection conn = null;
			PreparedStatement pstmtCount = null;
			ResultSet resCount = null;
			PreparedStatement pstmtSelectHandLogs = null;
			ResultSet resLogs = null;
			PreparedStatement pstmtUpdateHands_h1 = null;
			PreparedStatement pstmtUpdateHands_h2 = null;
			PreparedStatement pstmtUpdateHands_o1 = null;
			PreparedStatement pstmtUpdateHands_o2 = null;
			int nbBatch_h1 = 0;
			int nbBatch_h2 = 0;
			int nbBatch_o1 = 0;
			int nbBatch_o2 = 0;
			try {
				conn = getConnection("checkSQL");
				
				int nbManaged = 0;
				int total = 0;
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands"));
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
				
				if(!SelnolinApplication.getParametersService().updateExists("migration_V2_RFI_IN_SB_2.0.2_start")){
					String[] tablesName = new String[]{"hands_summaries_V2_h1","hands_summaries_V2_h2","hands_summaries_V2_o1","hands_summaries_V2_o2"};
					for(String table:tablesName){
						// Marks only hands that have a summary row with ACTION_PREFLOP_1=3 and
						// position=1, in any of the four tables. The table name comes from the
						// fixed list above.
						pstmtCount = conn.prepareStatement("update TOURNAMENTS_LOGS_V2, "+table+" set TOURNAMENTS_LOGS_V2.STATE=1 where TOURNAMENTS_LOGS_V2.hand_id="+table+".hand_id and ACTION_PREFLOP_1=3 and position=1");
						pstmtCount.executeUpdate();
						pstmtCount.close();
					}
					SelnolinApplication.getParametersService().addUpdate("migration_V2_RFI_IN_SB_2.0.2_start", true);
				}
				
				pstmtCount = conn.prepareStatement("SELECT COUNT(HAND_ID) FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1");
				resCount = pstmtCount.executeQuery();
				
				if(resCount.next()){
					total = resCount.getInt(1);
				}
				
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
				boolean hasMore = true;
				SelnolinUtils.error("NB HAND TO UPDATE migration_V2_RFI_IN_SB_2.0.2 : "+total);
				final int BY_BATCH = 500; 
				while(hasMore){
					PokerSession session = new PokerSession("update");
					if(SelnolinApplication.getWindow().splash.isSkip()){
						skiped = true;
						break;
					}
					
					hasMore = false;
					pstmtUpdateHands_h1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H1, PLAYERS SET ACTION_PREFLOP_1=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_h2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H2, PLAYERS SET ACTION_PREFLOP_1=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_o1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O1, PLAYERS SET ACTION_PREFLOP_1=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_o2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O2, PLAYERS SET ACTION_PREFLOP_1=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					nbBatch_h1 = 0;
					nbBatch_h2 = 0;
					nbBatch_o1 = 0;
					nbBatch_o2 = 0;
					
					pstmtSelectHandLogs = conn.prepareStatement("SELECT * FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1 ORDER BY HAND_ID LIMIT 0,"+BY_BATCH);
					resLogs = pstmtSelectHandLogs.executeQuery();
					while(resLogs.next()){
						hasMore = true;
						String logHand = resLogs.getString("LOGS");
						int handId = resLogs.getInt("HAND_ID");
						PokerHand hand = new PokerHand(logHand.split("\n"),session,true);
						
						for(PokerPlayer player:hand.getPlayers()){
							if(player==null){
								continue;
							}
							
							if(hand.getSessionType()==1){
								if(player.equals(hand.getHero())){
									int k=0;
									// Only ACTION_PREFLOP_1 is rewritten; the other columns of the
									// row are left as they are.
									pstmtUpdateHands_h1.setInt(++k,player.getPreflopFirstAction().getId());
									pstmtUpdateHands_h1.setString(++k,player.getPseudo());
									pstmtUpdateHands_h1.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_h1.setInt(++k,handId);
									pstmtUpdateHands_h1.addBatch();
									nbBatch_h1++;
								}else{
									int k=0;
									pstmtUpdateHands_o1.setInt(++k,player.getPreflopFirstAction().getId());
									pstmtUpdateHands_o1.setString(++k,player.getPseudo());
									pstmtUpdateHands_o1.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_o1.setInt(++k,handId);
									pstmtUpdateHands_o1.addBatch();
									nbBatch_o1++;
								}
							}else{
								if(player.equals(hand.getHero())){
									int k=0;
									pstmtUpdateHands_h2.setInt(++k,player.getPreflopFirstAction().getId());
									pstmtUpdateHands_h2.setString(++k,player.getPseudo());
									pstmtUpdateHands_h2.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_h2.setInt(++k,handId);
									pstmtUpdateHands_h2.addBatch();
									nbBatch_h2++;
								}else{
									int k=0;
									pstmtUpdateHands_o2.setInt(++k,player.getPreflopFirstAction().getId());
									pstmtUpdateHands_o2.setString(++k,player.getPseudo());
									pstmtUpdateHands_o2.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_o2.setInt(++k,handId);
									pstmtUpdateHands_o2.addBatch();
									nbBatch_o2++;
									
								}
							}
						}
						nbManaged++;
						
					}
					resLogs.close();
					pstmtSelectHandLogs.close();
					if(nbBatch_h1>0){
						pstmtUpdateHands_h1.executeBatch();
						pstmtUpdateHands_h1.clearBatch();
					}
					if(nbBatch_h2>0){
						pstmtUpdateHands_h2.executeBatch();
						pstmtUpdateHands_h2.clearBatch();
					}
					if(nbBatch_o1>0){
						pstmtUpdateHands_o1.executeBatch();
						pstmtUpdateHands_o1.clearBatch();
					}
					if(nbBatch_o2>0){
						pstmtUpdateHands_o2.executeBatch();
						pstmtUpdateHands_o2.clearBatch();
					}
					pstmtUpdateHands_h1.close();
					pstmtUpdateHands_h2.close();
					pstmtUpdateHands_o1.close();
					pstmtUpdateHands_o2.close();
					pstmtCount = conn.prepareStatement("UPDATE TOURNAMENTS_LOGS_V2 SET STATE=0 WHERE STATE=1 ORDER BY HAND_ID LIMIT "+BY_BATCH);
					pstmtCount.executeUpdate();
					pstmtCount.close();
					
					SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
					
					
				}
				if(!skiped){
					SelnolinApplication.getParametersService().addUpdate("migration_V2_RFI_IN_SB_2.0.2", true);
					SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
				}
				
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(),e);
			}finally{
				try{pstmtUpdateHands_h1.close();}catch (Exception e) {};
				try{pstmtUpdateHands_h2.close();}catch (Exception e) {};
				try{pstmtUpdateHands_o1.close();}catch (Exception e) {};
				try{pstmtUpdateHands_o2.close();}catch (Exception e) {};
				try{resLogs.close();}catch (Exception e) {};
				try{pstmtSelectHandLogs.close();}catch (Exception e) {};
				try{resCount.close();}catch (Exception e) {};
				try{pstmtCount.close();}catch (Exception e) {};
				try{conn.close();}catch (Exception e) {};
				
			}
		}
		
		
		
		// Like the first block, this one marks every log row again, so it redoes all hands, not
		// only those left by earlier blocks.
		if(!SelnolinApplication.getParametersService().updateExists("migration_V2_ZONES_2.2.0")){
			boolean skiped = false;
			SelnolinApplication.getWindow().splash.setSkip(false);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip_use"));
			Connection conn = null;
			PreparedStatement pstmtCount = null;
			ResultSet resCount = null;
			PreparedStatement pstmtSelectHandLogs = null;
			ResultSet resLogs = null;
			PreparedStatement pstmtUpdateHands_h1 = null;
			PreparedStatement pstmtUpdateHands_h2 = null;
			PreparedStatement pstmtUpdateHands_o1 = null;
			PreparedStatement pstmtUpdateHands_o2 = null;
			int nbBatch_h1 = 0;
			int nbBatch_h2 = 0;
			int nbBatch_o1 = 0;
			int nbBatch_o2 = 0;
			try {
				conn = getConnection("checkSQL");
				
				int nbManaged = 0;
				int total = 0;
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands"));
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
				
				if(!SelnolinApplication.getParametersService().updateExists("migration_V2_ZONES_2.2.0_start")){
					pstmtCount = conn.prepareStatement("update TOURNAMENTS_LOGS_V2 set STATE=1");
					pstmtCount.executeUpdate();
					pstmtCount.close();
					SelnolinApplication.getParametersService().addUpdate("migration_V2_ZONES_2.2.0_start", true);
				}
				
				pstmtCount = conn.prepareStatement("SELECT COUNT(HAND_ID) FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1");
				resCount = pstmtCount.executeQuery();
				
				if(resCount.next()){
					total = resCount.getInt(1);
				}
				
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
				boolean hasMore = true;
				SelnolinUtils.error("NB HAND TO UPDATE migration_V2_ZONES_2.2.0 : "+total);
				final int BY_BATCH = 500; 
				// In this block the four statements are prepared once for the whole run and
				// flushed by size, not once per pass.
				pstmtUpdateHands_h1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H1, PLAYERS SET ZONE=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
				pstmtUpdateHands_h2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H2, PLAYERS SET ZONE=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
				pstmtUpdateHands_o1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O1, PLAYERS SET ZONE=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
				pstmtUpdateHands_o2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O2, PLAYERS SET ZONE=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
				nbBatch_h1 = 0;
				nbBatch_h2 = 0;
				nbBatch_o1 = 0;
				nbBatch_o2 = 0;
				while(hasMore){
					PokerSession session = new PokerSession("update");
					if(SelnolinApplication.getWindow().splash.isSkip()){
						skiped = true;
						break;
					}
					
					hasMore = false;
					
					pstmtSelectHandLogs = conn.prepareStatement("SELECT * FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1 ORDER BY HAND_ID LIMIT 0,"+BY_BATCH);
					resLogs = pstmtSelectHandLogs.executeQuery();
					while(resLogs.next()){
						hasMore = true;
						String logHand = resLogs.getString("LOGS");
						int handId = resLogs.getInt("HAND_ID");
						PokerHand hand = new PokerHand(logHand.split("\n"),session,false);
						
						for(PokerPlayer player:hand.getPlayers()){
							if(player==null){
								continue;
							}
							
							// Computes the zone from the hand when it is still null, before it is
							// read below.
							if(player.getZone()==null){
								player.setZone(hand);
							}
							
							if(hand.getSessionType()==1){
								if(player.equals(hand.getHero())){
									int k=0;
									pstmtUpdateHands_h1.setInt(++k,player.getZone().getId());
									pstmtUpdateHands_h1.setString(++k,player.getPseudo());
									pstmtUpdateHands_h1.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_h1.setInt(++k,handId);
									pstmtUpdateHands_h1.addBatch();
									nbBatch_h1++;
								}else{
									int k=0;
									pstmtUpdateHands_o1.setInt(++k,player.getZone().getId());
									pstmtUpdateHands_o1.setString(++k,player.getPseudo());
									pstmtUpdateHands_o1.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_o1.setInt(++k,handId);
									pstmtUpdateHands_o1.addBatch();
									nbBatch_o1++;
								}
							}else{
								if(player.equals(hand.getHero())){
									int k=0;
									pstmtUpdateHands_h2.setInt(++k,player.getZone().getId());
									pstmtUpdateHands_h2.setString(++k,player.getPseudo());
									pstmtUpdateHands_h2.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_h2.setInt(++k,handId);
									pstmtUpdateHands_h2.addBatch();
									nbBatch_h2++;
								}else{
									int k=0;
									pstmtUpdateHands_o2.setInt(++k,player.getZone().getId());
									pstmtUpdateHands_o2.setString(++k,player.getPseudo());
									pstmtUpdateHands_o2.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_o2.setInt(++k,handId);
									pstmtUpdateHands_o2.addBatch();
									nbBatch_o2++;
									
								}
							}
						}
						
						// A table is flushed once it has more than 100 queued entries, that is at
						// 101. The counter is reset because the statement stays open across
						// passes.
						if(nbBatch_h1>100){
							pstmtUpdateHands_h1.executeBatch();
							pstmtUpdateHands_h1.clearBatch();
							nbBatch_h1 = 0;
						}
						if(nbBatch_h2>100){
							pstmtUpdateHands_h2.executeBatch();
							pstmtUpdateHands_h2.clearBatch();
							nbBatch_h2 = 0;
						}
						if(nbBatch_o1>100){
							pstmtUpdateHands_o1.executeBatch();
							pstmtUpdateHands_o1.clearBatch();
							nbBatch_o1 = 0;
						}
						if(nbBatch_o2>100){
							pstmtUpdateHands_o2.executeBatch();
							pstmtUpdateHands_o2.clearBatch();
							nbBatch_o2 = 0;
						}
						nbManaged++;
						
					}
					resLogs.close();
					pstmtSelectHandLogs.close();
					
					// In this block, rows are cleared before all their updates are sent. Up to 100
					// entries per table can still sit in the open batches. They go out at the next
					// threshold or in the flush after the loop, which also runs after a skip.
					pstmtCount = conn.prepareStatement("UPDATE TOURNAMENTS_LOGS_V2 SET STATE=0 WHERE STATE=1 ORDER BY HAND_ID LIMIT "+BY_BATCH);
					pstmtCount.executeUpdate();
					pstmtCount.close();
					
					SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
					
					
				}
				// Sends what the last passes left queued. Reached both when the loop ends normally
				// and after a skip.
				if(nbBatch_h1>0){
					pstmtUpdateHands_h1.executeBatch();
					pstmtUpdateHands_h1.clearBatch();
				}
				if(nbBatch_h2>0){
					pstmtUpdateHands_h2.executeBatch();
					pstmtUpdateHands_h2.clearBatch();
				}
				if(nbBatch_o1>0){
					pstmtUpdateHands_o1.executeBatch();
					pstmtUpdateHands_o1.clearBatch();
				}
				if(nbBatch_o2>0){
					pstmtUpdateHands_o2.executeBatch();
					pstmtUpdateHands_o2.clearBatch();
				}
				pstmtUpdateHands_h1.close();
				pstmtUpdateHands_h2.close();
				pstmtUpdateHands_o1.close();
				pstmtUpdateHands_o2.close();
				
				
				if(!skiped){
					SelnolinApplication.getParametersService().addUpdate("migration_V2_ZONES_2.2.0", true);
					SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
				}
				
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(),e);
			}finally{
				try{pstmtUpdateHands_h1.close();}catch (Exception e) {};
				try{pstmtUpdateHands_h2.close();}catch (Exception e) {};
				try{pstmtUpdateHands_o1.close();}catch (Exception e) {};
				try{pstmtUpdateHands_o2.close();}catch (Exception e) {};
				try{resLogs.close();}catch (Exception e) {};
				try{pstmtSelectHandLogs.close();}catch (Exception e) {};
				try{resCount.close();}catch (Exception e) {};
				try{pstmtCount.close();}catch (Exception e) {};
				try{conn.close();}catch (Exception e) {};
				
			}
		}
		
		if(!SelnolinApplication.getParametersService().updateExists("migration_V2_LEADED_TURN_IN_2.3.3")){
			boolean skiped = false;
			SelnolinApplication.getWindow().splash.setSkip(false);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip_use"));
			Connection conn = null;
			PreparedStatement pstmtCount = null;
			ResultSet resCount = null;
			PreparedStatement pstmtSelectHandLogs = null;
			ResultSet resLogs = null;
			PreparedStatement pstmtUpdateHands_h1 = null;
			PreparedStatement pstmtUpdateHands_h2 = null;
			PreparedStatement pstmtUpdateHands_o1 = null;
			PreparedStatement pstmtUpdateHands_o2 = null;
			int nbBatch_h1 = 0;
			int nbBatch_h2 = 0;
			int nbBatch_o1 = 0;
			int nbBatch_o2 = 0;
			try {
				conn = getConnection("checkSQL");
				
				int nbManaged = 0;
				int total = 0;
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands"));
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
				
				if(!SelnolinApplication.getParametersService().updateExists("migration_V2_LEADED_TURN_IN_2.3.3_start")){
					String[] tablesName = new String[]{"hands_summaries_V2_h1","hands_summaries_V2_h2","hands_summaries_V2_o1","hands_summaries_V2_o2"};
					for(String table:tablesName){
						// Marks only hands that have a summary row whose ACTION_TURN_1 equals
						// Statistic.postflop_R_CBf_NOCBOOPt, in any of the four tables.
						pstmtCount = conn.prepareStatement("update TOURNAMENTS_LOGS_V2, "+table+" set TOURNAMENTS_LOGS_V2.STATE=1 where TOURNAMENTS_LOGS_V2.hand_id="+table+".hand_id and ACTION_TURN_1="+Statistic.postflop_R_CBf_NOCBOOPt);
						pstmtCount.executeUpdate();
						pstmtCount.close();
					}
					SelnolinApplication.getParametersService().addUpdate("migration_V2_LEADED_TURN_IN_2.3.3_start", true);
				}
				
				pstmtCount = conn.prepareStatement("SELECT COUNT(HAND_ID) FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1");
				resCount = pstmtCount.executeQuery();
				
				if(resCount.next()){
					total = resCount.getInt(1);
				}
				
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
				boolean hasMore = true;
				SelnolinUtils.error("NB HAND TO UPDATE migration_V2_LEADED_TURN_IN_2.3.3 : "+total);
				final int BY_BATCH = 500; 
				while(hasMore){
					PokerSession session = new PokerSession("update");
					if(SelnolinApplication.getWindow().splash.isSkip()){
						skiped = true;
						break;
					}
					
					hasMore = false;
					pstmtUpdateHands_h1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H1, PLAYERS SET ACTION_TURN_2=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_h2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H2, PLAYERS SET ACTION_TURN_2=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_o1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O1, PLAYERS SET ACTION_TURN_2=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_o2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O2, PLAYERS SET ACTION_TURN_2=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					nbBatch_h1 = 0;
					nbBatch_h2 = 0;
					nbBatch_o1 = 0;
					nbBatch_o2 = 0;
					
					pstmtSelectHandLogs = conn.prepareStatement("SELECT * FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1 ORDER BY HAND_ID LIMIT 0,"+BY_BATCH);
					resLogs = pstmtSelectHandLogs.executeQuery();
					while(resLogs.next()){
						hasMore = true;
						String logHand = resLogs.getString("LOGS");
						int handId = resLogs.getInt("HAND_ID");
						
						
						PokerHand hand = new PokerHand(logHand.split("\n"),session,true);
						
						for(PokerPlayer player:hand.getPlayers()){
							if(player==null){
								continue;
							}
							if(hand.getSessionType()==1){
								if(player.equals(hand.getHero())){
									int k=0;
									// Only ACTION_TURN_2 is rewritten, from the player's second
									// turn action.
									pstmtUpdateHands_h1.setInt(++k,player.getTurnSecondAction().getId());
									pstmtUpdateHands_h1.setString(++k,player.getPseudo());
									pstmtUpdateHands_h1.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_h1.setInt(++k,handId);
									pstmtUpdateHands_h1.addBatch();
									nbBatch_h1++;
								}else{
									int k=0;
									pstmtUpdateHands_o1.setInt(++k,player.getTurnSecondAction().getId());
									pstmtUpdateHands_o1.setString(++k,player.getPseudo());
									pstmtUpdateHands_o1.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_o1.setInt(++k,handId);
									pstmtUpdateHands_o1.addBatch();
									nbBatch_o1++;
								}
							}else{
								if(player.equals(hand.getHero())){
									int k=0;
									pstmtUpdateHands_h2.setInt(++k,player.getTurnSecondAction().getId());
									pstmtUpdateHands_h2.setString(++k,player.getPseudo());
									pstmtUpdateHands_h2.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_h2.setInt(++k,handId);
									pstmtUpdateHands_h2.addBatch();
									nbBatch_h2++;
								}else{
									int k=0;
									pstmtUpdateHands_o2.setInt(++k,player.getTurnSecondAction().getId());
									pstmtUpdateHands_o2.setString(++k,player.getPseudo());
									pstmtUpdateHands_o2.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_o2.setInt(++k,handId);
									pstmtUpdateHands_o2.addBatch();
									nbBatch_o2++;
									
								}
							}
						}
						nbManaged++;
						
					}
					resLogs.close();
					pstmtSelectHandLogs.close();
					if(nbBatch_h1>0){
						pstmtUpdateHands_h1.executeBatch();
						pstmtUpdateHands_h1.clearBatch();
					}
					if(nbBatch_h2>0){
						pstmtUpdateHands_h2.executeBatch();
						pstmtUpdateHands_h2.clearBatch();
					}
					if(nbBatch_o1>0){
						pstmtUpdateHands_o1.executeBatch();
						pstmtUpdateHands_o1.clearBatch();
					}
					if(nbBatch_o2>0){
						pstmtUpdateHands_o2.executeBatch();
						pstmtUpdateHands_o2.clearBatch();
					}
					pstmtUpdateHands_h1.close();
					pstmtUpdateHands_h2.close();
					pstmtUpdateHands_o1.close();
					pstmtUpdateHands_o2.close();
					pstmtCount = conn.prepareStatement("UPDATE TOURNAMENTS_LOGS_V2 SET STATE=0 WHERE STATE=1 ORDER BY HAND_ID LIMIT "+BY_BATCH);
					pstmtCount.executeUpdate();
					pstmtCount.close();
					
					SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
					
					
				}
				if(!skiped){
					SelnolinApplication.getParametersService().addUpdate("migration_V2_LEADED_TURN_IN_2.3.3", true);
					SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
				}
				
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(),e);
			}finally{
				try{pstmtUpdateHands_h1.close();}catch (Exception e) {};
				try{pstmtUpdateHands_h2.close();}catch (Exception e) {};
				try{pstmtUpdateHands_o1.close();}catch (Exception e) {};
				try{pstmtUpdateHands_o2.close();}catch (Exception e) {};
				try{resLogs.close();}catch (Exception e) {};
				try{pstmtSelectHandLogs.close();}catch (Exception e) {};
				try{resCount.close();}catch (Exception e) {};
				try{pstmtCount.close();}catch (Exception e) {};
				try{conn.close();}catch (Exception e) {};
				
			}
		}
	}
	
	
	

}
