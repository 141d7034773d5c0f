package com.selnolin.x3.server.hand;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.SimpleHandEvolutionTooltip;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.FilterRepository;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hand.common.HandPokerResult;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

// Queries hand summaries from the database, builds per-period results,
// and fills in a simple hand evolution tooltip.
public class HandRepository implements StatisticVariables, MysqlVariables, ResultsVariables,FilterVariables {
	private Hashtable<Integer,String> tournamentNames=new Hashtable<Integer,String>();
    		
	/**
	 * Builds one HandPokerResult per period, plus a global total at the front of the list.
	 */
	private TotalList<HandPokerResult> getResultsByPeriod(Connection conn,PreparedStatement pstmt,FilterNode node,int repartitionType)
	{
		// && binds tighter than ||, so cash is true for module 2 with the cash-money option, or
		// module 1 with the MTT-chips option.
		boolean cash=node.getModule()==2 && SelnolinApplication.getParametersService().isHandCashMoney() || node.getModule()==1 && SelnolinApplication.getParametersService().isHandMttChips();
				
		HandPokerResult resultGlobal=new HandPokerResult(node.getModule(),0,"",repartitionType,null);
		
		Hashtable<Integer,HandPokerResult> resultsInMemory=new Hashtable<Integer,HandPokerResult>();
		TotalList<HandPokerResult> results=new TotalList<HandPokerResult>();				
		
		ResultSet res=null;
			
		try
		{
			String groupBySQL=" GROUP BY ACTION_PREFLOP_1,ACTION_PREFLOP_2, RESULT, SHOWDOWN, TOURNAMENT_ID ";
			
			// -3: by month, -2: by week, -1: by day, otherwise by year
			String groupByText=null;
			switch(repartitionType)
			{
				case -3:groupByText="month(START_DATE), year(START_DATE)";break;
				case -2:groupByText="week(START_DATE), year(START_DATE)";break;
				case -1:groupByText="day(START_DATE), month(START_DATE), year(START_DATE)";break;
				default:groupByText="year(START_DATE)";break;
			}
							
			String selectSQL=null;				
			
			// Only module 2 amounts are multiplied by CONVERSION. Module 1 chips are scaled by the
			// larger of big blind and ante. Non-cash totals stay in big blinds.
			if(cash && node.getModule()==2)
			{
				selectSQL="select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION), SHOWDOWN, RESULT, "+groupByText;	
			}
	        else if(cash)
	        {
				selectSQL="select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))), SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) ), SHOWDOWN, RESULT, "+groupByText;	    	
	        }
	        else
	        {
	        	selectSQL="select sql_no_cache COUNT(HAND_ID), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))) AS EVCHIPS, TOURNAMENT_ID, SUM(BB_WON), SUM(BB_WON_EV), SUM(RAKE), SUM(BB_WON_HERO), SHOWDOWN, RESULT, "+groupByText;	    	
	        }
			// The period columns are appended to the GROUP BY, so each row covers one period and
			// one combination of actions, result, showdown and tournament.
			pstmt=FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn,selectSQL, groupBySQL+","+groupByText, node,getCurrentSession(),"","",SelnolinApplication.getParametersService().getGlobalPlayerId(),cash,false);
			
			res=pstmt.executeQuery();
			
			while(res.next())
			{
				long tournamentId=res.getLong("TOURNAMENT_ID");
				int currentHands=res.getInt("COUNT(HAND_ID)");
				int currentHandsSD=0;
				
				float bb=0;
				float bbev=0;
				float bbvsHero=0;
				float bbrake=0;
				float evChips=0;
				
				if(cash && node.getModule()==2)	//pour currency
				{
					// These labels must match the aggregate text in selectSQL character for
					// character, because the columns are read by their expression label. Edit both
					// places together.
					bb=res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
					bbev=res.getFloat("SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
					bbvsHero=res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
					bbrake=res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) *CONVERSION)");
				}
				else if(cash)
				{
					bb=res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
					// In this branch the EV sum is rounded per hand, the same expression as
					// EVCHIPS, so bbev and evChips hold the same value.
					bbev=res.getFloat("SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE)))");
					bbvsHero=res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
					bbrake=res.getFloat("SUM(RAKE*if(BIGBLIND>ANTE,BIGBLIND,ANTE) )");
				}
				else
				{
					bb=res.getFloat("SUM(BB_WON)");
					bbev=res.getFloat("SUM(BB_WON_EV)");
					bbvsHero=res.getFloat("SUM(BB_WON_HERO)");
					bbrake=res.getFloat("SUM(RAKE)");
				}
				
				evChips=res.getFloat("EVCHIPS");
	        				        				
				int showdown=res.getInt("SHOWDOWN");
         		
				float bbsd=0;
				float bbwsd=0;
				
				// Rows are grouped by SHOWDOWN, so a row's whole amount goes either to showdown or
				// to non-showdown, never split.
				if(showdown>0)
				{
					bbsd=bb;
					currentHandsSD=currentHands;
				}
         				         		
				else
				{
					bbwsd=bb;         				
				}
         		
				int index=0;
				//get index
				switch(repartitionType)
				{
					// Each period gets an integer key that sorts in time order. For example, March
					// 2023 becomes 3 + 100*2023 = 202303. Weeks use the same layout as months.
					// Changing this formula changes the index stored in HandPokerResult.
					case -3:index=res.getInt("month(START_DATE)") + 100*res.getInt("year(START_DATE)");break;
					case -2:index=res.getInt("week(START_DATE)") + 100*res.getInt("year(START_DATE)");break;
					// Day keys add a third digit pair: 5 March 2023 becomes 5 + 100*3 + 10000*2023
					// = 20230305.
					case -1:index=res.getInt("day(START_DATE)")+100*res.getInt("month(START_DATE)") + 100*100*res.getInt("year(START_DATE)");break;
					default:index=res.getInt("year(START_DATE)");break;
				}
				          		
				boolean win=isWinningResult(HandResult.get(res.getInt("RESULT")));
				HandPokerResult currentResults=null;
				
				//recherche du HandPokerResult correspondant sinon création
				if(resultsInMemory.containsKey(index))
				{
					currentResults=(HandPokerResult)resultsInMemory.get(index);
				}
				else
				{
					currentResults=new HandPokerResult(node.getModule(),index,"",repartitionType,null);
					resultsInMemory.put(index,currentResults);
					results.add(currentResults);
				}
        						
				currentResults.addNbHands(currentHands);
				currentResults.addNbHandsSD(currentHandsSD);
				currentResults.addNbBB(bb);
				currentResults.addNbBBEv(bbev);         				
				currentResults.addNbBBSD(bbsd);
				currentResults.addNbBBWSD(bbwsd);
				currentResults.addNbBBVsHero(bbvsHero);
				currentResults.addNbBBRake(bbrake);
				currentResults.addEvChips(evChips);
						
				// A tournament can appear in several rows of one period, but it counts as one
				// session there. A tournament spanning two periods counts in each period, yet only
				// once in the global total.
				if(!currentResults.getTournamentIds().contains(tournamentId))
				{
					currentResults.getTournamentIds().add(tournamentId);
					currentResults.addSessions(1);
				}							
					
				if(win)
					currentResults.addNbWin(currentHands);
				else
					currentResults.addNbLoose(currentHands);	
							
				resultGlobal.addNbHands(currentHands);
				resultGlobal.addNbHandsSD(currentHandsSD);
				resultGlobal.addNbBB(bb);
				resultGlobal.addNbBBEv(bbev);         				
				resultGlobal.addNbBBSD(bbsd);
				resultGlobal.addNbBBWSD(bbwsd);
				resultGlobal.addNbBBVsHero(bbvsHero);
				resultGlobal.addNbBBRake(bbrake);
				resultGlobal.addEvChips(evChips);
						
				if(!resultGlobal.getTournamentIds().contains(tournamentId))
				{
					resultGlobal.getTournamentIds().add(tournamentId);
					resultGlobal.addSessions(1);
				}
						
				if(win)
					resultGlobal.addNbWin(currentHands);
				else
					resultGlobal.addNbLoose(currentHands);	
			}
			
		}
	    		
		catch(Exception e)
		{
			SelnolinUtils.error(e.getMessage(),e);
		}
		finally
	    {            	
		  	try {res.close();} catch(Exception e) {}
		   	try {pstmt.close();}catch(Exception e){}
			// The connection is closed here, so the caller gives up ownership and must not reuse
			// it. res or pstmt may still be null if an earlier step failed; those exceptions are
			// swallowed.
			try {conn.close();}catch(Exception e){}
		}		
		
		// Index 0 always holds the global total, even when the query fails or returns no rows. In
		// that case it is all zeros.
		results.add(0,resultGlobal);
		
		//the tournament ids are only needed to count sessions
		for(HandPokerResult result:results)
		{
			result.getTournamentIds().clear();
		}
		
		return results;	
	}
	    	
	/**
	 * Only showdown wins and uncontested collects count as wins. Every other result counts as a
	 * loss.
	 */
	private boolean isWinningResult(HandResult resultHand)
	{
		switch(resultHand)
		{
			case PREFLOP_WIN_SHOWDOWN:
			case FLOP_WIN_SHOWDOWN:
			case TURN_WIN_SHOWDOWN:
			case RIVER_WIN_SHOWDOWN:
			case PREFLOP_COLLECT:
			case FLOP_COLLECT:
			case TURN_COLLECT:
			case RIVER_COLLECT:
				return true;
			default:return false;					
		}
	}

	    	
	public void updateSimpleHandEvolutionTooltip(boolean hero,int sessionType,int handId,SimpleHandEvolutionTooltip summary)
	{
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet res=null;

		try
		{
			String tableName=null;
			String tableSessionName=null;
			
			// Any sessionType other than 1 uses the type-2 tables. Hero and opponent share the
			// same session table.
			if(sessionType==1)
			{
				if(!hero) 
				{
					tableName="hands_summaries_V2_O1";
					tableSessionName="tournaments_V2_H1";
				}
				else 
				{
					tableName="hands_summaries_V2_H1";
					tableSessionName="tournaments_V2_H1";
				}
			}
			else
			{
				if(!hero) 
				{
					tableName="hands_summaries_V2_O2";
					tableSessionName="tournaments_V2_H2";
				}
				else 
				{
					tableName="hands_summaries_V2_H2";
					tableSessionName="tournaments_V2_H2";
				}
			}
			
			String selectSQL="select sql_no_cache HAND_ID, TOURNAMENT_ID, RAKE, HOLECARD1, HOLECARD2, BB_START, BB_WON, BB_WON_EV,";
			selectSQL+="POSITION, START_DATE, BIGBLIND, SHOWDOWN FROM "+tableName+" WHERE ID=?";			
						
			conn=SelnolinApplication.getDataRepository().getConnection("getSimpleHandSummary");
			pstmt=conn.prepareStatement(selectSQL);
			
			int k=0;
			pstmt.setInt(++k,handId);
			
			res=pstmt.executeQuery();
			
			if(res.next())
			{
				summary.setId(res.getInt("HAND_ID"));
				
				int tournamentId=res.getInt("TOURNAMENT_ID");
				
				summary.setBb_start(res.getFloat("BB_START"));
				summary.setBb_won(res.getFloat("BB_WON"));
				summary.setBb_won_ev(res.getFloat("BB_WON_EV"));
				summary.setPlayerRake(res.getFloat("RAKE"));
				summary.setPlayerPosition(res.getInt("POSITION"));
				summary.setStartDate(res.getTimestamp("START_DATE"));
				summary.setBigBlind(res.getFloat("BIGBLIND"));
				summary.setPlayerAtShowDown(res.getBoolean("SHOWDOWN"));

                List<PokerCard> playerCards = new ArrayList<PokerCard>();
				
				int cardNum1=res.getInt("HOLECARD1");
				int cardNum2=res.getInt("HOLECARD2");
				
				// values of 100 and more hold two cards each
				if(cardNum1<100)
				{
					playerCards.add(new PokerCard(cardNum1));
					playerCards.add(new PokerCard(cardNum2));
				}
				else
				{
					// Only HOLECARD1 is tested. When it is 100 or more, HOLECARD2 is split the
					// same way, giving four cards; for example 1234 becomes cards 12 and 34.
					playerCards.add(new PokerCard((int)cardNum1/100));
					playerCards.add(new PokerCard((int)cardNum1%100));
					playerCards.add(new PokerCard((int)cardNum2/100));
					playerCards.add(new PokerCard((int)cardNum2%100));
				}
				
				summary.setPlayerCards(playerCards);
				summary.setPlayerRake(res.getFloat("RAKE"));
				
				// The name cache lives as long as this repository and is never evicted. A
				// tournament with no NAME row is not cached, so it is queried again each time.
				if(tournamentNames.containsKey(tournamentId))
				{
					summary.setSessionName(tournamentNames.get(tournamentId));
				}
				else
				{
					// The first statement is closed before the variables are reused, so the
					// finally block only has to close the second one.
					pstmt.close();
					res.close();
						
					pstmt=conn.prepareStatement("SELECT NAME FROM "+tableSessionName+" WHERE ID_T=?");
					pstmt.setInt(1,tournamentId);
						
					res=pstmt.executeQuery();
						
					if(res.next())
					{
						String name=res.getString("NAME");
						summary.setSessionName(name);
						tournamentNames.put(tournamentId,name);
					}
				}
			}		
			
		}
		catch(Exception e)
		{
			SelnolinUtils.error(e.getMessage(),e);
		}
		finally
		{            	
		  	try {res.close();}catch(Exception e){}
		   	try {pstmt.close();}catch(Exception e){}
		   	try {conn.close();}catch(Exception e){}
		}		
	}
	    	
	
	/**
	 * Returns 0 when the query fails or yields no row.
	 */
	public int getNbHands(FilterNode node,int playerId)
	{	
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet res=null;
		
		int nbHands=0;
		
		try
        {
			conn=SelnolinApplication.getDataRepository().getConnection("getNbHands");
			

			pstmt=FilterRepository.getFilterRepository().makePSTMTForHandsSummaries(conn,"select COUNT(HAND_ID)","", node,getCurrentSession(),"","",playerId,false,false);
			res=pstmt.executeQuery();

			
			if(res.next())
			{
				nbHands=res.getInt(1);
			}
		}
		catch(Exception e)
	    {
			SelnolinUtils.error(e.getMessage(),e);
        }
		finally
        {            	
		  	try {res.close();}catch(Exception e){}
		   	try {pstmt.close();}catch(Exception e){}
		   	try {conn.close();}catch(Exception e){}
        }
		return nbHands;	
	}
	


}
