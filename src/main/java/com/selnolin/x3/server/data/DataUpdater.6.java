package com.selnolin.x3.server.data;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;
import com.selnolin.x3.server.hand.common.HandsVariables;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.log.common.LogsVariables;
import com.selnolin.x3.server.parameter.common.ParameterVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Runs one-time schema and data migrations at startup. It implements the *Variables interfaces to
 * read their constants without a prefix.
 */
public class DataUpdater implements 
HandsVariables,
HudsVariables, 
LogsVariables, 
StatisticVariables, 
MysqlVariables, 
FilterVariables, 
ResultsVariables 
{
	/**
	 * Merges origin into dest recursively. A file that already exists in dest is deleted from
	 * origin, so the dest copy wins. Once one rename fails, ok stays false and the `&&` skips
	 * later renames and subfolder recursion, leaving those files in origin. listFiles returns null
	 * when origin is not a readable directory, which throws here.
	 */
	private boolean renameFolder(File origin, File dest)
	{
		boolean ok = true;
		for (File file : origin.listFiles())
		{
			if (file.isDirectory())
			{
				File destRepChild = new File(dest,file.getName());
				// The mkdir result is ignored, so an existing subfolder in dest is reused and
				// merged into.
				destRepChild.mkdir();
				ok = ok && renameFolder(file, destRepChild);
			}
			else
			{
				File destFileChild = new File(dest,file.getName());
				if (!destFileChild.exists())
				{
					// renameTo can fail, for example across file systems. The file then stays in
					// origin and ok turns false.
					ok = ok && file.renameTo(destFileChild);
				}
				else
				{
					// File already exists, delete from origin
					file.delete();
				}
			}
		}
		if (ok)
		{
			// Runs only when every move succeeded. The result is ignored, and the delete fails if
			// origin still holds entries.
			origin.delete();
		}
		return ok;
	}
	
	/**
	 * Each block runs once, guarded by its own flag. The flag is set after the try/finally whether
	 * or not the SQL succeeded, so a failed step is not retried on the next start. Block order
	 * matters: tables are created before columns are added and before default rows are inserted.
	 */
	private void createNavigationTables() 
	{	
		//--------------------------------------------------------------------
		// NAVIGATION TABLE CREATION
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("table_global_navigation_sequences_1"))
		{
			SelnolinApplication.getWindow().splash.setProgressText("CREATING NAVIGATION TABLES");
			// Global Tab management
			PreparedStatement pstmt = null;
			Connection conn = null;
			try
			{
				conn = getConnection("X2");
				// Clear navigation preferences
				try
				{
					// Saved globaltab.* preferences are cleared before the navigation table is
					// rebuilt. Errors here and in the DROP are ignored, for example when the table
					// does not exist yet on a first install.
					pstmt = conn.prepareStatement( "delete from preferences where name like 'globaltab.%'" );
					
					pstmt.execute();
					pstmt.close();
				}
				catch (Exception e)
				{
				}
				// Drop table NAVIGATION
				try
				{
					pstmt = conn.prepareStatement( "DROP TABLE NAVIGATION" );
					
					pstmt.execute();
					pstmt.close();
				}
				catch (Exception e)
				{
				}
				String navigationTableCreate =
					"CREATE TABLE navigation (  ";
				navigationTableCreate += "ID         int AUTO_INCREMENT NOT NULL,";
				navigationTableCreate += "NAME       varchar(255) NOT NULL,";
				navigationTableCreate += "TAB        int,";
				navigationTableCreate += "MODULE     int,";
				navigationTableCreate += "SUBMODULE  int NOT NULL,";
				navigationTableCreate += "FILTER_ID  int NOT NULL,";
				navigationTableCreate += "FILTERS    mediumtext NOT NULL,";
				navigationTableCreate += "ICON       int NOT NULL DEFAULT '0',";
				navigationTableCreate += "SORT       varchar(255),";
				navigationTableCreate += "DIRECTION  varchar(255),";
				navigationTableCreate += "GROUPBY    tinyint(2),";
				navigationTableCreate += "DASHBOARD  boolean,";
				navigationTableCreate += "OPTIONS    varchar(500) DEFAULT '',";
				navigationTableCreate += "TITLE      varchar(500) DEFAULT '',";
				navigationTableCreate += "TEXT       mediumtext NOT NULL,";
				// The primary key column is declared as ID and referenced as id. MySQL column
				// names are case-insensitive.
				navigationTableCreate += "PRIMARY KEY (id)) ENGINE = MyISAM;";
				pstmt = conn.prepareStatement( navigationTableCreate );
				
				pstmt.execute();
			}
			catch (Exception e)
			{
				SelnolinUtils.error( e.getMessage() , e );
			}
			finally
			{
				// pstmt or conn may still be null if getConnection or prepareStatement threw. The
				// resulting exception is swallowed.
				try { pstmt.close();} catch (Exception e) { }
				try { conn.close();} catch (Exception e) { }
			}
			SelnolinApplication.getParametersService().updateProperty("table_global_navigation_sequences_1", true );
			
		}
		
		//--------------------------------------------------------------------
		// ADD MONEY COLUMN
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("table_global_navigation_signets_2.0.2"))
		{
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;
			try
			{
				conn = getConnection("checkSQL");
				try
				{
					// New and existing rows get PokerVariables.Money.CASH as their money value.
					pstmtUpdate = conn.prepareStatement( "ALTER TABLE navigation ADD money tinyint(1) NOT NULL DEFAULT "+PokerVariables.Money.CASH );
					
					pstmtUpdate.execute();
					pstmtUpdate.close();
				}
				catch (Exception e)
				{
					// A "Duplicate" message means the column already exists, so it is only logged
					// and the flag is still set. If getMessage() returns null, the
					// NullPointerException goes to the outer catch.
					if ( e.getMessage().startsWith("Duplicate") )
					{
						SelnolinUtils.error("column money already created");
					}
					else
					{
						SelnolinUtils.error( e.getMessage() , e );
					}
				}
				
			}
			catch (Exception e)
			{
				SelnolinUtils.error( e.getMessage() , e );
			}
			finally
			{
				try { pstmtUpdate.close();} catch (Exception e) { }
				try { conn.close();} catch (Exception e) { }
			}
			SelnolinApplication.getParametersService().updateProperty("table_global_navigation_signets_2.0.2", true );
		}
	
		//--------------------------------------------------------------------
		// DEFAULT SIGNETS INSERTION
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("table_global_navigation_default_signets_1.9.7"))
		{
			// SESSIONS - Current tournament list
			GlobalNavigationNode node = new GlobalNavigationNode();
			// Tab 2, 3 and 8 are the sessions, hands and opponents areas, matching the TAB values
			// reset in the filters blocks below.
			node.setTab(2);
			node.setModule(1);
			node.setSubModule(1);
			node.setFilterNode(ParameterVariables.nodeGamesCurrentSessionTournament);
			node.setSortName("START_DATE_T");
			node.setSortDirection("DESC");
			node.setGroupBy(0);
			node.setOptions("");
			SelnolinApplication.getFiltersService().insertGlobalNavigationNode(I18NManager.getMessage("signets.default.sessions.tournament.currentList"),node);
			// SESSIONS - All tournament results
			GlobalNavigationNode node5 = new GlobalNavigationNode();
			node5.setTab(2);
			node5.setModule(1);
			node5.setSubModule(2);
			node5.setFilterNode(ParameterVariables.nodeGamesAllTournament);
			node5.setSortName("hands.results.column.name");
			node5.setSortDirection("DESC");
			node5.setGroupBy(-3);
			node5.setOptions("");
			SelnolinApplication.getFiltersService().insertGlobalNavigationNode(I18NManager.getMessage("signets.default.sessions.tournament.results"),node5);
			// HANDS - Results for the current tournament
			GlobalNavigationNode node10 = new GlobalNavigationNode();
			node10.setTab(3);
			node10.setModule(1);
			node10.setSubModule(2);
			node10.setFilterNode(ParameterVariables.nodeGamesCurrentSessionTournament);
			node10.setSortName("hands.results.column.name");
			node10.setSortDirection("DESC");
			node10.setGroupBy(19);
			node10.setOptions("");
			SelnolinApplication.getFiltersService().insertGlobalNavigationNode(I18NManager.getMessage("signets.default.hands.tournament.results"),node10);
			// OPPONENTS - Opponents of the current tournament
			GlobalNavigationNode node15 = new GlobalNavigationNode();
			node15.setTab(8);
			node15.setModule(1);
			node15.setSubModule(1);
			node15.setFilterNode(ParameterVariables.nodeOpponentsCurrentSessionTournament);
			node15.setSortName("PSEUDO");
			node15.setSortDirection("ASC");
			node15.setGroupBy(0);
			node15.setOptions("");
			SelnolinApplication.getFiltersService().insertGlobalNavigationNode(I18NManager.getMessage("signets.default.opponents.tournament"),node15);
			// CASHGAME - Cash game sessions results
			GlobalNavigationNode node20 = new GlobalNavigationNode();
			node20.setTab(2);
			node20.setModule(2);
			node20.setSubModule(2);
			node20.setFilterNode(ParameterVariables.nodeGamesAllCashgame);
			node20.setSortName("hands.results.column.name");
			node20.setSortDirection("DESC");
			node20.setGroupBy(20);
			node20.setOptions("");
			SelnolinApplication.getFiltersService().insertGlobalNavigationNode(I18NManager.getMessage("signets.default.sessions.cashgame.results"),node20);
			// CASHGAME - Hands evolution for the current cash game session
			GlobalNavigationNode node25 = new GlobalNavigationNode();
			node25.setTab(3);
			node25.setModule(2);
			node25.setSubModule(3);
			node25.setFilterNode(ParameterVariables.nodeGamesCurrentSessionCashgame);
			node25.setSortName("");
			node25.setSortDirection("ASC");
			node25.setGroupBy(1);
			node25.setOptions("12=false\n10=false\n9=false");
			SelnolinApplication.getFiltersService().insertGlobalNavigationNode(I18NManager.getMessage("signets.default.hands.cashgame.evolution"),node25);
			// CASHGAME - Opponents of the current cash game session
			GlobalNavigationNode node30 = new GlobalNavigationNode();
			node30.setTab(8);
			node30.setModule(2);
			node30.setSubModule(1);
			node30.setFilterNode(ParameterVariables.nodeOpponentsCurrentSessionCashgame);
			node30.setSortName("PSEUDO");
			node30.setSortDirection("ASC");
			node30.setGroupBy(0);
			node30.setOptions("");
			SelnolinApplication.getFiltersService().insertGlobalNavigationNode(I18NManager.getMessage("signets.default.opponents.cashgame"),node30);
			// Set only after all six inserts are attempted. An insert that throws skips this line,
			// so the whole set is inserted again on the next start.
			SelnolinApplication.getParametersService().updateProperty("table_global_navigation_default_signets_1.9.7", true );
			
		}
		//--------------------------------------------------------------------
		// CREATE FILTERS TABLE
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("table_filters_v2"))
		{
			// Filters management
			PreparedStatement pstmt = null;
			Connection conn = null;
			ResultSet res = null;
			try
			{
				conn = getConnection("X2");
				// Look whether table filters exists or not
				pstmt = conn.prepareStatement( "SHOW TABLES LIKE 'filters'" );
				res = pstmt.executeQuery();
				// When SHOW TABLES returns a row, the statement is swapped for the DROP before the
				// execute below.
				if (res.next())
				{
					// Table exists, so we drop it
					pstmt.close();
					pstmt = conn.prepareStatement( "DROP TABLE filters" );
				}
				pstmt.execute();
				pstmt.close();
				String navigationTableCreate =
					"CREATE TABLE filters (  ";
				navigationTableCreate += "ID \t\t\t\tint AUTO_INCREMENT NOT NULL,";
				navigationTableCreate += "TAB \t\t\t\tint NOT NULL,";
				navigationTableCreate += "MODULE \t\t\tint NOT NULL,";
				navigationTableCreate += "NAME \t\t        varchar(255) NOT NULL DEFAULT '',";
				navigationTableCreate += "FILTERS  \t\t\tmediumtext NOT NULL,";
				navigationTableCreate += "PRIMARY KEY (id)) ENGINE = MyISAM;";
				pstmt = conn.prepareStatement( navigationTableCreate );
				
				pstmt.execute();
				pstmt.close();
			}
			catch (Exception e)
			{
				SelnolinUtils.error( e.getMessage() , e );
			}
			finally
			{
				try { res.close();} catch (Exception e) { }
				try { pstmt.close();} catch (Exception e) { }
				try { conn.close();} catch (Exception e) { }
			}
			SelnolinApplication.getParametersService().updateProperty("table_filters_v2", true );
			
		}
		//--------------------------------------------------------------------
		// CREATE USER_EDIT FIELD TO FILTERS TABLE
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().updateExists("table_filters_user_edit_v2"))
		{
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;
			try
			{
				conn = getConnection("checkSQL");
				pstmtUpdate = conn.prepareStatement( "ALTER TABLE `filters` ADD `user_edit` int NOT NULL DEFAULT '1'" );
				
				pstmtUpdate.executeUpdate();
			}
			catch (Exception e)
			{
				SelnolinUtils.error( e.getMessage() , e );
			}
			finally
			{
				try { pstmtUpdate.close();} catch (Exception e) { }
				try { conn.close();} catch (Exception e) { }
			}
			SelnolinApplication.getParametersService().addUpdate("table_filters_user_edit_v2", true );
		}
		
		//--------------------------------------------------------------------
		// DEFAULT SESSIONS FILTERS INSERTION
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("new_filters_v2_sessions"))
		{
			// Filters management
			PreparedStatement pstmt = null;
			Connection conn = null;
			try
			{
				// Default session filters for TAB 2 are wiped before the two defaults below are
				// inserted, so user rows for that tab are lost too.
				String navigationTableReset = "DELETE FROM filters WHERE TAB =2";
				conn = getConnection("X2");
				pstmt = conn.prepareStatement( navigationTableReset );
				pstmt.execute();
			}
			catch (Exception e)
			{
				SelnolinUtils.error( e.getMessage() , e );
			}
			finally
			{
				try { pstmt.close();} catch (Exception e) { }
				try { conn.close();} catch (Exception e) { }
			}
			// Module 1 and 2 match the tournament and cash game modules used by the signets above.
			SelnolinApplication.getFiltersService().insertDefaultFilterNode(new FilterNode(2, 1,I18NManager.getMessage("i18n_node.last_24"),"period=3\n"));
			SelnolinApplication.getFiltersService().insertDefaultFilterNode(new FilterNode(2, 2,I18NManager.getMessage("i18n_node.last_24"),"period=3\n"));
				
			SelnolinApplication.getParametersService().updateProperty("new_filters_v2_sessions", true );
			
		}
		//--------------------------------------------------------------------
		// DEFAULT HANDS FILTERS INSERTION
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("new_filters_v2_hands"))
		{
			// Filters management
			PreparedStatement pstmt = null;
			Connection conn = null;
			try
			{
				String navigationTableReset = "DELETE FROM filters WHERE TAB =3";
				conn = getConnection("X2");
				pstmt = conn.prepareStatement( navigationTableReset );
				pstmt.execute();
			}
			catch (Exception e)
			{
				SelnolinUtils.error( e.getMessage() , e );
			}
			finally
			{
				try { pstmt.close();} catch (Exception e) { }
				try { conn.close();} catch (Exception e) { }
			}
			SelnolinApplication.getFiltersService().insertDefaultFilterNode(new FilterNode(3, 1,I18NManager.getMessage("i18n_node.last_24"),"period=3\n"));
			SelnolinApplication.getFiltersService().insertDefaultFilterNode(new FilterNode(3, 2,I18NManager.getMessage("i18n_node.last_24"),"period=3\n"));
			
			SelnolinApplication.getParametersService().updateProperty("new_filters_v2_hands", true );
			
		}
		//--------------------------------------------------------------------
		// NEW HANDS FILTERS
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("new_filters_v2_hands_2"))
		{
			// Nothing is deleted first, so these rows are added next to the existing hands
			// filters.
			SelnolinApplication.getFiltersService().insertDefaultFilterNode(new FilterNode(3, 1,I18NManager.getMessage("i18n_node.showdowns"),"result_group=3,4,7,8,11,12,15,16\n"));
			SelnolinApplication.getFiltersService().insertDefaultFilterNode(new FilterNode(3, 2,I18NManager.getMessage("i18n_node.showdowns"),"result_group=3,4,7,8,11,12,15,16\n"));
			
			SelnolinApplication.getParametersService().updateProperty("new_filters_v2_hands_2", true );
			
		}
		//--------------------------------------------------------------------
		// DEFAULT OPPONENTS FILTERS INSERTION
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("new_filters_v2_opponents"))
		{
			// Filters management
			PreparedStatement pstmt = null;
			Connection conn = null;
			try
			{
				String navigationTableReset = "DELETE FROM filters WHERE TAB =8";
				conn = getConnection("X2");
				pstmt = conn.prepareStatement( navigationTableReset );
				pstmt.execute();
			}
			catch (Exception e)
			{
				SelnolinUtils.error( e.getMessage() , e );
			}
			finally
			{
				try { pstmt.close();} catch (Exception e) { }
				try { conn.close();} catch (Exception e) { }
			}
			SelnolinApplication.getFiltersService().insertDefaultFilterNode(new FilterNode(8, 1,I18NManager.getMessage("i18n_node.last_24"),"period=3\n"));
			SelnolinApplication.getFiltersService().insertDefaultFilterNode(new FilterNode(8, 2,I18NManager.getMessage("i18n_node.last_24"),"period=3\n"));
			
			SelnolinApplication.getParametersService().updateProperty("new_filters_v2_opponents", true );
		}
		//--------------------------------------------------------------------
		// CORRECT HANDS_SUMMARIES GROUP HOLECARDS
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("hands_group_correction_v2_0_2"))
		{
			int totalStep = 4;
			int currentStep = 0;
			PreparedStatement pstmt = null;
			Connection conn = null;
			try
			{
				conn = getConnection("X2");
				// One failing UPDATE aborts the remaining tables, because the loop sits inside the
				// single try. The flag is still set afterwards.
				String[] tablesName = {"hands_summaries_V2_h1","hands_summaries_V2_h2","hands_summaries_V2_o1","hands_summaries_V2_o2"};
				for (String tableName : tablesName)
				{
					currentStep++;
					// The text ends with the step counter, for example "... - 2/4" while the
					// second table is processed.
					SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands")+" - "+currentStep+"/"+totalStep);
					// Every row whose GROUP_HOLECARDS is -1 gets HOLECARDS_VALUE -1. Running it
					// again changes nothing further.
					String navigationTableReset = "UPDATE "+tableName+" SET HOLECARDS_VALUE=-1 WHERE GROUP_HOLECARDS=-1";
					pstmt = conn.prepareStatement( navigationTableReset );
					pstmt.execute();
					pstmt.close();
				}
			}
			catch (Exception e)
			{
				SelnolinUtils.error( e.getMessage() , e );
			}
			finally
			{
				try { pstmt.close();} catch (Exception e) { }
				try { conn.close();} catch (Exception e) { }
			}
			SelnolinApplication.getParametersService().updateProperty("hands_group_correction_v2_0_2", true );
		}
	}
	
}
