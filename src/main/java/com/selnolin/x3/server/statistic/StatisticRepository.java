/*
 * Loads the statistic catalogue and default level thresholds into MySQL tables, and turns
 * hand-summary rows into per-player statistic summaries. Each public method gets its own
 * connection from the application's data repository, runs prepared statements and closes
 * everything in a finally block; errors are logged or dropped, never thrown. setPlayerStatistics
 * either reuses a summary cached in globalSummaries or calls setPlayerStatisticsSummary, which
 * builds its WHERE text with getWherePlayerId and feeds preflop, postflop and performance
 * aggregates into the StatisticSummary. The level methods average LEVELS rows for a
 * configuration's zone, position and player ranges, and getModels builds preset filter nodes from
 * the data present.
 */
package com.selnolin.x3.server.statistic;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hud.common.DataTabConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.apache.commons.dbutils.DbUtils;

/**
 * The only instance state is the globalSummaries cache, so two instances share database data but
 * not cached summaries.
 */
public class StatisticRepository implements StatisticVariables, HudsVariables, MysqlVariables, FilterVariables{

	/**
	 * Does nothing beyond logging; connections are taken per call, not at construction.
	 */
	public StatisticRepository() {
		SelnolinUtils.info(getClass().getName() + " created");
	}
	
	/**
	 * Rebuilds the statistics lookup table from the given list: it ensures the table and its
	 * full-text index exist, empties the table, then inserts one row per statistic with a
	 * localized code and name. Any failure in the truncate or insert part is dropped without
	 * logging, so the caller can't tell if the table was filled.
	 */
	public void initStatisticTable(List<Statistic> statistics) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("initNamesStats");			
			// CREATE TABLE runs on every call; when it fails, for example because the table
			// already exists, the exception is dropped so the index and reload steps still run.
			try {
				pstmt = conn.prepareStatement("CREATE TABLE `statistics` ("+
						"  `id`    int NOT NULL,"+
						"  `code`  varchar(20) NOT NULL,"+
						"  `name`  varchar(256) NOT NULL"+
				") ENGINE = MyISAM;");
				pstmt.execute();pstmt.close();
			} catch (Exception e) {}finally{
				try{pstmt.close();}catch(Exception e){}
			}
			// MySQL's MATCH (CODE,NAME) in searchStatisticsByName needs a FULLTEXT index over
			// exactly these columns; a failure here, such as the index already existing, is
			// ignored like the table creation.
			try {
				pstmt = conn.prepareStatement("CREATE FULLTEXT INDEX `statistics_index` ON `statistics` (`code`, `name`)");
				pstmt.execute();
			} catch (Exception e) {}finally{
				try{pstmt.close();}catch(Exception e){}
			}
			
			// The table has no primary key, so without this truncate each call would add a second
			// copy of every id.
			pstmt = conn.prepareStatement("TRUNCATE TABLE statistics");
			pstmt.execute();pstmt.close();
			
			pstmt = conn.prepareStatement("INSERT INTO statistics (id,code,name) values (?,?,?)");
			for (Statistic statistic : statistics) {
				// Both message keys are built from the statistic's string form, e.g. "statistics."
				// + statistic for the code and "statistics.name." + statistic for the name.
				String code = I18NManager.getMessage("statistics."+statistic);
				String name = I18NManager.getMessage("statistics.name."+statistic);
				// Parameter positions are counted with a pre-increment, so the three setters fill
				// positions 1, 2 and 3 in the order of the INSERT column list.
				int index = 0;
				pstmt.setInt(++index, statistic.getId()); 
				pstmt.setString(++index, code);
				pstmt.setString(++index, name);
				pstmt.addBatch();
			}
			// The whole list goes in one batch; an empty list leaves the table empty after the
			// truncate.
			pstmt.executeBatch();
		} catch (Exception e) {
		} finally {
			// pstmt or conn may still be null if getConnection failed; the NullPointerException
			// from close is caught and dropped.
			try {pstmt.close();} catch (Exception e) {}
			try {conn.close();} catch (Exception e) {}
		}
	}


	/**
	 * Returns statistics whose code or name loosely matches the text, ordered by full-text
	 * relevance. A null text throws before the try block, since trim runs first.
	 */
	public List<Statistic> searchStatisticsByName(String text) {
		text = text.trim();
		// Spaces become wildcards: "fold  to cbet" turns into "fold to cbet" and then
		// "%fold%to%cbet%", so the words must appear in this order with anything between them.
		// Three spaces leave "%%", which LIKE treats the same as "%".
		String textSearch = "%" + text.replace("  "," ").replace(" ", "%") + "%";
		List<Statistic> statistics = new ArrayList<Statistic>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {			
			conn = SelnolinApplication.getDataRepository().getConnection("getStatIdsWithName");
			// A row matches if either column fits the LIKE pattern or the full-text score is
			// positive. The plain trimmed text, not the pattern, goes to MATCH, and rows found
			// only by LIKE score 0 and so come last.
			pstmt = conn.prepareStatement("SELECT ID FROM statistics WHERE CODE LIKE ? OR NAME LIKE ? or MATCH (CODE,NAME) AGAINST (?)>0 ORDER BY MATCH (CODE,NAME) AGAINST (?) DESC");
			pstmt.setString(1, textSearch);
			pstmt.setString(2, textSearch);
			pstmt.setString(3, text);
			pstmt.setString(4, text);
			res = pstmt.executeQuery();
			while(res.next()){  
				// Each id read back is mapped to a Statistic through Statistic.get, in the order
				// the query returned it.
				Statistic statistic = Statistic.get(res.getInt(1));
				statistics.add(statistic);
			}
		} catch(Exception e) {
			// On a database error the list collected so far is still returned, possibly empty.
			SelnolinUtils.error(e.getMessage(),e);
		}finally { 
			try {res.close();} catch (Exception e) {}
			try {pstmt.close();} catch (Exception e) {}
			try {conn.close();} catch (Exception e) {} 
		}

		return statistics;
	}


	/**
	 * Replaces the LEVELS table with the defaults stored in the defaults_levels.txt resource. Each
	 * line holds seven comma-separated integers in the order of the INSERT column list below.
	 */
	public void resetLevels() {
		// The truncate uses its own connection and logs its own errors, so the inserts still run
		// if it fails.
		truncateLevels();
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("reinitLevels");
			String sql = I18NManager.getResource("defaults_levels.txt");
			// Lines are split on "\n" only; the last field is trimmed below so a trailing "\r" or
			// space doesn't break parseInt. A blank or malformed line throws here, ending the
			// load, and batches already executed stay in the table.
			String[] lines = sql.split("\n");
			pstmt = conn.prepareStatement("INSERT INTO LEVELS (STAT_ID,NB_PLAYERS,POSITION,ZONE,LEVEL1,LEVEL2,LEVEL3) VALUES (?,?,?,?,?,?,?)");
			int nbBatch = 0;
			for (String line : lines) {
				int index = 0;
				String[] datas = line.split(",");
				//STAT_ID
				pstmt.setInt(++index, Integer.parseInt(datas[0]));
				//NB_PLAYERS
				pstmt.setInt(++index, Integer.parseInt(datas[1]));
				//POSITION 
				pstmt.setInt(++index, Integer.parseInt(datas[2]));
				//ZONE
				pstmt.setInt(++index, Integer.parseInt(datas[3]));
				//LEVEL1
				pstmt.setInt(++index, Integer.parseInt(datas[4]));
				//LEVEL2
				pstmt.setInt(++index, Integer.parseInt(datas[5]));
				//LEVEL3
				pstmt.setInt(++index, Integer.parseInt(datas[6].trim()));
				pstmt.addBatch();
				nbBatch++;
				// Rows are flushed every 100 to bound the batch size: with 250 lines, batches run
				// after rows 100 and 200, and the last 50 go out at the final check.
				if (nbBatch>=100){
					nbBatch=0;
					pstmt.executeBatch();
					pstmt.clearBatch();
				}
			}
			// Sends the remaining partial batch; when the line count is an exact multiple of 100
			// nbBatch is 0 and nothing more is sent.
			if (nbBatch>0){
				pstmt.executeBatch();
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
		} finally { 
			try {pstmt.close();} catch (Exception e) {}
			try {conn.close();} catch (Exception e) {} 
		}
	}

	/**
	 * Empties LEVELS so that resetLevels leaves only the default rows; errors are logged and not
	 * passed back.
	 */
	private void truncateLevels(){
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("insertFilterNode");
			pstmt = conn.prepareStatement("TRUNCATE TABLE LEVELS");
			pstmt.execute();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
		} finally { 
			try {pstmt.close();} catch (Exception e) {}
			try {conn.close();} catch (Exception e) {} 
		}
	}

	/**
	 * Sets a configuration's three levels to the integer average of the LEVEL1..LEVEL3 columns
	 * over matching LEVELS rows. Rows are narrowed by the configuration's zone range, its
	 * non-excluded positions and the given player-count range, and only when those differ from the
	 * full range.
	 */
	public void updateStatisticLevels(StatisticConfiguration config, int nbPlayersMin, int nbPlayersMax){
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("getNavigationNodeChildren");
			// The statistic is joined into the SQL text through its string form, not bound as a
			// parameter.
			String sql = "SELECT SUM(LEVEL1),SUM(LEVEL2),SUM(LEVEL3),COUNT(STAT_ID) FROM LEVELS WHERE STAT_ID=" + config.getStatistic();
			// The zone filter is left out when the range is the full ZONE_3 to ZONE_150_PLUS span;
			// otherwise every zone id from min to max, inclusive, is listed.
			if (config.getZoneMin()!=Zone.ZONE_3 || config.getZoneMax()!=Zone.ZONE_150_PLUS){
				sql += " AND ZONE IN (";
				for (int zone=config.getZoneMin().getId();zone<=config.getZoneMax().getId();zone++){
					sql +=zone+",";
				}
				// Each listed value ends in a comma and the list is closed with "\n)", so
				// replacing ",\n" removes only the last comma: zones 2..4 give " AND ZONE IN
				// (2,3,4,\n)", which becomes " AND ZONE IN (2,3,4)".
				sql +="\n)";
			}
			if (config.getExcludedPositions().size()>0){	
				sql += " AND POSITION IN (";
				// The position list holds every position not in the excluded set. If all positions
				// were excluded no value is written, the replace finds no ",\n", and the empty IN
				// list makes the query fail; the error is logged and the levels keep their old
				// values.
				for (PokerVariables.Position pos:PokerVariables.Position.getPositions()){
					if (!config.getExcludedPositions().contains(pos)){
						sql +=pos+",";
					}
				}
				sql +="\n)";
			}
			// A 2..10 range counts as no filter; any narrower range lists each player count from
			// min to max.
			if (nbPlayersMin>2 || nbPlayersMax<10){	
				sql += " AND NB_PLAYERS IN (";
				for (int nbPlayer=nbPlayersMin;nbPlayer<=nbPlayersMax;nbPlayer++){
					sql +=nbPlayer+",";
				}
				sql +="\n)";
			}

			pstmt = conn.prepareStatement(sql.replace(",\n", ""));
			res = pstmt.executeQuery();
			int nbCases=0;
			// An aggregate without GROUP BY always returns one row; when nothing matches, COUNT is
			// 0 and the SUMs are NULL, which getInt reads as 0.
			if (res.next()){
				nbCases = res.getInt("COUNT(STAT_ID)");
				int level1 = res.getInt("SUM(LEVEL1)");
				int level2 = res.getInt("SUM(LEVEL2)");
				int level3 = res.getInt("SUM(LEVEL3)");
				if (nbCases>0){
					// Integer division truncates: sums of 25, 70 and 130 over 3 rows give levels
					// 8, 23 and 43.
					config.setLevel(1, (level1/nbCases));
					config.setLevel(2,(level2/nbCases));
					config.setLevel(3,(level3/nbCases));

				}else{
					// With no matching rows the levels fall back to 10, 30 and 50.
					config.setLevel(1, 10);
					config.setLevel(2,30);
					config.setLevel(3,50);
				}
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
		}finally { 
			try {res.close();} catch (Exception e) {}
			try {pstmt.close();} catch (Exception e) {}
			try {conn.close();} catch (Exception e) {} 
		}
	}
	
	/**
	 * Runs the same level averaging as updateStatisticLevels for every StatisticConfiguration in
	 * the helper's "hud" and then "profile" data configurations. The player-count range comes from
	 * the helper itself, and a single connection serves all queries. The first exception stops
	 * every remaining configuration.
	 */
	public void updateHelperLevels(Helper helper){
		
		int nbPlayersMin= helper.getNbPlayersMin();
		int nbPlayersMax= helper.getNbPlayersMax();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("getNavigationNodeChildren");
			// The outer for has no braces; its body is the inner loop over each tab's elements,
			// and only elements that are StatisticConfiguration instances are queried.
			for (DataTabConfiguration tab:helper.getDataConfiguration("hud").getDataTabConfigurations())
			for (TableContent element:tab.getTabElements()){
			if (element instanceof StatisticConfiguration){
			StatisticConfiguration config = (StatisticConfiguration) element;
			// The SQL below is built exactly as in updateStatisticLevels, so the trailing-comma
			// removal, the full-range shortcuts and the fallback levels behave the same.
			String sql = "SELECT SUM(LEVEL1),SUM(LEVEL2),SUM(LEVEL3),COUNT(STAT_ID) FROM LEVELS WHERE STAT_ID=" + config.getStatistic();
			if (config.getZoneMin()!=Zone.ZONE_3 || config.getZoneMax()!=Zone.ZONE_150_PLUS){
				sql += " AND ZONE IN (";
				for (int zone=config.getZoneMin().getId();zone<=config.getZoneMax().getId();zone++){
					sql +=zone+",";
				}
				sql +="\n)";
			}
			if (config.getExcludedPositions().size()>0){	
				sql += " AND POSITION IN (";
				for (PokerVariables.Position pos:PokerVariables.Position.getPositions()){
					if (!config.getExcludedPositions().contains(pos)){
						sql +=pos+",";
					}
				}
				sql +="\n)";
			}
			if (nbPlayersMin>2 || nbPlayersMax<10){	
				sql += " AND NB_PLAYERS IN (";
				for (int nbPlayer=nbPlayersMin;nbPlayer<=nbPlayersMax;nbPlayer++){
					sql +=nbPlayer+",";
				}
				sql +="\n)";
			}

			pstmt = conn.prepareStatement(sql.replace(",\n", ""));
			res = pstmt.executeQuery();
			int nbCases=0;
			if (res.next()){
				nbCases = res.getInt("COUNT(STAT_ID)");
				int level1 = res.getInt("SUM(LEVEL1)");
				int level2 = res.getInt("SUM(LEVEL2)");
				int level3 = res.getInt("SUM(LEVEL3)");
				if (nbCases>0){
					config.setLevel(1, (level1/nbCases));
					config.setLevel(2,(level2/nbCases));
					config.setLevel(3,(level3/nbCases));
					
				}else{
					config.setLevel(1, 10);
					config.setLevel(2,30);
					config.setLevel(3,50);
				}
			}
		}
	}
			// The second pass covers the helper's "profile" tabs with the same query and the same
			// level assignment.
			for (DataTabConfiguration tab:helper.getDataConfiguration("profile").getDataTabConfigurations())
			for (TableContent element:tab.getTabElements()){
			if (element instanceof StatisticConfiguration){
			StatisticConfiguration config = (StatisticConfiguration) element;
			String sql = "SELECT SUM(LEVEL1),SUM(LEVEL2),SUM(LEVEL3),COUNT(STAT_ID) FROM LEVELS WHERE STAT_ID=" + config.getStatistic();
			if (config.getZoneMin()!=Zone.ZONE_3 || config.getZoneMax()!=Zone.ZONE_150_PLUS){
				sql += " AND ZONE IN (";
				for (int zone=config.getZoneMin().getId();zone<=config.getZoneMax().getId();zone++){
					sql +=zone+",";
				}
				sql +="\n)";
			}
			if (config.getExcludedPositions().size()>0){	
				sql += " AND POSITION IN (";
				for (PokerVariables.Position pos:PokerVariables.Position.getPositions()){
					if (!config.getExcludedPositions().contains(pos)){
						sql +=pos+",";
					}
				}
				sql +="\n)";
			}
			if (nbPlayersMin>2 || nbPlayersMax<10){	
				sql += " AND NB_PLAYERS IN (";
				for (int nbPlayer=nbPlayersMin;nbPlayer<=nbPlayersMax;nbPlayer++){
					sql +=nbPlayer+",";
				}
				sql +="\n)";
			}
			pstmt = conn.prepareStatement(sql.replace(",\n", ""));
			res = pstmt.executeQuery();
			int nbCases=0;
			if (res.next()){
				nbCases = res.getInt("COUNT(STAT_ID)");
				int level1 = res.getInt("SUM(LEVEL1)");
				int level2 = res.getInt("SUM(LEVEL2)");
				int level3 = res.getInt("SUM(LEVEL3)");
				if (nbCases>0){
					config.setLevel(1, (level1/nbCases));
					config.setLevel(2,(level2/nbCases));
					config.setLevel(3,(level3/nbCases));
					
				}else{
					config.setLevel(1, 10);
					config.setLevel(2,30);
					config.setLevel(3,50);
				}
			}
		}
	}
		
		} catch (Exception e) {
			// One logged exception covers both passes; configurations not reached keep their old
			// levels.
			SelnolinUtils.error(e.getMessage(),e);
		}finally { 
			try {res.close();} catch (Exception e) {}
			try {pstmt.close();} catch (Exception e) {}
			try {conn.close();} catch (Exception e) {} 
		}
	}	
	
	
	/**
	 * Builds the list of preset filter nodes for one module. moduleInt 1 reads
	 * hands_summaries_v2_h1; any other value reads hands_summaries_v2_h2 and uses module id 2 in
	 * the node constructors and keys. The list always has the same layout: three period nodes, a
	 * separator, four limit nodes, a separator and four table-size nodes, each with state 1 or 0.
	 */
	public List<FilterNode> getModels(int moduleInt) {
		List<FilterNode> models = new ArrayList<FilterNode>();
		if (moduleInt==1){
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
			// Grouping returns one row per distinct player count, weekday and limit, so the loop
			// sees every band that has data without reading each hand. Only rows with currency > 0
			// count, and the weekday column is never read.
			pstmt = conn.prepareStatement("SELECT NBPLAYERS, dayofweek(start_date), LIMIT_DETAILS from hands_summaries_v2_h1 where currency > 0 GROUP BY NBPLAYERS, dayofweek(start_date), LIMIT_DETAILS");
			res = pstmt.executeQuery();
			while(res.next()){  
				int nbPlayers = res.getInt("NBPLAYERS");
				// Player counts map to bands as follows: 2 sets HU; 3 sets both 3H and SH, because
				// the SH node below spans 3 to 6; any other value up to 6 sets SH; above 6 sets
				// FR, so a 9-player row sets FR.
				if (nbPlayers==2){
					HU = true;
				}else if (nbPlayers==3){
					_3H = true;
					SH = true;
				}else if (nbPlayers<=6){
					SH = true;
				}else{
					FR = true;
				}
				
				// Limit bands match the bounds in the limit nodes: up to 3 is micro, 4-5 low, 6-8
				// medium and 9 or more high; for example 7 sets medium.
				int limit_details = res.getInt("LIMIT_DETAILS");
				if (limit_details<=3){
					micro = true;
				}else if (limit_details<=5){
					low = true;
				}else if (limit_details<=8){
					medium = true;
				}else{
					high = true;
				}
			}
			
			// The period nodes don't depend on the data flags. Each has state 1 unless its
			// "filter_auto.hands.<module>.<name>" key already exists in the parameters service.
			FilterNode last24 = new FilterNode(1,4,1, I18NManager.getMessage("i18n_node.last_24"), "period=3\n");
			last24.setKeyModel("filter_auto.hands."+moduleInt+".24");
			models.add(last24);
			if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands."+moduleInt+".24")){
				last24.setModelState(1);
			}else{
				last24.setModelState(0);
			}
			FilterNode thisMonth = new FilterNode(2,4,1, I18NManager.getMessage("i18n_node.this_month"), "period=11\n");
			thisMonth.setKeyModel("filter_auto.hands."+moduleInt+".month");
			models.add(thisMonth);
			if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands."+moduleInt+".month")){
				thisMonth.setModelState(1);
			}else{
				thisMonth.setModelState(0);
			}
			
			FilterNode thisYear = new FilterNode(3,4,1, I18NManager.getMessage("i18n_node.this_year"), "period=23\n");
			thisYear.setKeyModel("filter_auto.hands."+moduleInt+".year");
			models.add(thisYear);
			if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands."+moduleInt+".year")){
				thisYear.setModelState(1);
			}else{
				thisYear.setModelState(0);
			}
			
			// A FilterNode built with no arguments marks the boundary between groups in the
			// returned order.
			models.add(new FilterNode());
			
			FilterNode limitNode = new FilterNode(10,4,1, I18NManager.getMessage("filtername.hands.tournament.micro"), "limit_max=3\n");
			limitNode.setKeyModel("filter_auto.hands."+moduleInt+".micro");
			models.add(limitNode);
			// The limit and table-size nodes need both conditions for state 1: their band appeared
			// in the data, and their parameter key does not exist yet.
			if (micro && !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands."+moduleInt+".micro")){
				limitNode.setModelState(1);
			}else{
				limitNode.setModelState(0);
			}
			FilterNode limitNode1 = new FilterNode(11,4,1, I18NManager.getMessage("filtername.hands.tournament.low"), "limit_min=4\nlimit_max=5\n");
			limitNode1.setKeyModel("filter_auto.hands."+moduleInt+".low");
			models.add(limitNode1);
			if (low && !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands."+moduleInt+".low")){
				limitNode1.setModelState(1);
			}else{
				limitNode1.setModelState(0);
			}
			FilterNode limitNode2 = new FilterNode(12,4,1, I18NManager.getMessage("filtername.hands.tournament.medium"), "limit_min=6\nlimit_max=8\n");
			limitNode2.setKeyModel("filter_auto.hands."+moduleInt+".medium");
			models.add(limitNode2);
			if (medium && !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands."+moduleInt+".medium")){
				limitNode2.setModelState(1);
			}else{
				limitNode2.setModelState(0);
			}
			FilterNode limitNode3 = new FilterNode(13,4,1, I18NManager.getMessage("filtername.hands.tournament.high"), "limit_min=9\n");
			limitNode3.setKeyModel("filter_auto.hands."+moduleInt+".high");
			models.add(limitNode3);
			if (high && !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands."+moduleInt+".high")){
				limitNode3.setModelState(1);
			}else{
				limitNode3.setModelState(0);
			}
			
			models.add(new FilterNode());
			
			// In this group the node ids are 2 to 5, the same ids used by the period nodes above;
			// they are told apart only by their position in the list and by their keys.
			FilterNode huNode = new FilterNode(2,4,1, I18NManager.getMessage("filtername.hands.tournament.HU"), "nbplayers_min=2\nnbplayers_max=2\n");
			huNode.setKeyModel("filter_auto.hands."+moduleInt+".HU");
			models.add(huNode);
			if (HU && !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands."+moduleInt+".HU")){
				huNode.setModelState(1);
			}else{
				huNode.setModelState(0);
			}
			FilterNode _3HNode = new FilterNode(3,4,1, I18NManager.getMessage("filtername.hands.tournament.3H"), "nbplayers_min=3\nnbplayers_max=3\n");
			_3HNode.setKeyModel("filter_auto.hands."+moduleInt+".3H");
			models.add(_3HNode);
			if (_3H && !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands."+moduleInt+".3H")){
				_3HNode.setModelState(1);
			}else{
				_3HNode.setModelState(0);
			}
			FilterNode shNode = new FilterNode(4,4,1, I18NManager.getMessage("filtername.hands.tournament.SH"), "nbplayers_min=3\nnbplayers_max=6\n");
			shNode.setKeyModel("filter_auto.hands."+moduleInt+".SH");
			models.add(shNode);
			if (SH && !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands."+moduleInt+".SH")){
				shNode.setModelState(1);
			}else{
				shNode.setModelState(0);
			}
			FilterNode frNode = new FilterNode(5,4,1, I18NManager.getMessage("filtername.hands.tournament.FR"), "nbplayers_min=7\n");
			frNode.setKeyModel("filter_auto.hands."+moduleInt+".FR");
			models.add(frNode);
			if (FR && !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands."+moduleInt+".FR")){
				frNode.setModelState(1);
			}else{
				frNode.setModelState(0);
			}
				
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
		}finally { 
			try {res.close();} catch (Exception e) {}
			try {pstmt.close();} catch (Exception e) {}
			try {conn.close();} catch (Exception e) {} 
		}
		}else{
			// Same scan and node layout as the module-1 branch, but it reads the h2 table, uses
			// "cashgame" message keys and fixes the module part of every key to 2.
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
				// Same grouped scan as for module 1, so the band flags are computed the same way.
				pstmt = conn.prepareStatement("SELECT NBPLAYERS, dayofweek(start_date), LIMIT_DETAILS from hands_summaries_v2_h2 where currency > 0 GROUP BY NBPLAYERS, dayofweek(start_date), LIMIT_DETAILS");
				res = pstmt.executeQuery();
				while(res.next()){  
					int nbPlayers = res.getInt("NBPLAYERS");
					if (nbPlayers==2){
						HU = true;
					}else if (nbPlayers==3){
						_3H = true;
						SH = true;
					}else if (nbPlayers<=6){
						SH = true;
					}else{
						FR = true;
					}
					
					int limit_details = res.getInt("LIMIT_DETAILS");
					if (limit_details<=3){
						micro = true;
					}else if (limit_details<=5){
						low = true;
					}else if (limit_details<=8){
						medium = true;
					}else{
						high = true;
					}
				}
				
				// Keys here are written as "filter_auto.hands.2..." rather than from moduleInt, so
				// every non-1 module shares the module-2 keys.
				FilterNode last24 = new FilterNode(1,4,2, I18NManager.getMessage("i18n_node.last_24"), "period=3\n");
				last24.setKeyModel("filter_auto.hands.2.24");
				models.add(last24);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.24")){
					last24.setModelState(1);
				}else{
					last24.setModelState(0);
				}
				FilterNode thisMonth = new FilterNode(2,4,2, I18NManager.getMessage("i18n_node.this_month"), "period=11\n");
				thisMonth.setKeyModel("filter_auto.hands.2.month");
				models.add(thisMonth);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.month")){
					thisMonth.setModelState(1);
				}else{
					thisMonth.setModelState(0);
				}
				
				FilterNode thisYear = new FilterNode(3,4,2, I18NManager.getMessage("i18n_node.this_year"), "period=23\n");
				thisYear.setKeyModel("filter_auto.hands.2.year");
				models.add(thisYear);
				if (!SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.year")){
					thisYear.setModelState(1);
				}else{
					thisYear.setModelState(0);
				}
				
				models.add(new FilterNode());
				
				FilterNode limitNode = new FilterNode(10,4,2, I18NManager.getMessage("filtername.hands.cashgame.micro"), "limit_max=3\n");
				limitNode.setKeyModel("filter_auto.hands.2.micro");
				models.add(limitNode);
				if (micro && !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.micro")){
					limitNode.setModelState(1);
				}else{
					limitNode.setModelState(0);
				}
				FilterNode limitNode1 = new FilterNode(11,4,2, I18NManager.getMessage("filtername.hands.cashgame.low"), "limit_min=4\nlimit_max=5\n");
				limitNode1.setKeyModel("filter_auto.hands.2.low");
				models.add(limitNode1);
				if (low && !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.low")){
					limitNode1.setModelState(1);
				}else{
					limitNode1.setModelState(0);
				}
				FilterNode limitNode2 = new FilterNode(12,4,2, I18NManager.getMessage("filtername.hands.cashgame.medium"), "limit_min=6\nlimit_max=8\n");
				limitNode2.setKeyModel("filter_auto.hands.2.medium");
				models.add(limitNode2);
				if (medium && !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.medium")){
					limitNode2.setModelState(1);
				}else{
					limitNode2.setModelState(0);
				}
				FilterNode limitNode3 = new FilterNode(13,4,2, I18NManager.getMessage("filtername.hands.cashgame.high"), "limit_min=9\n");
				limitNode3.setKeyModel("filter_auto.hands.2.high");
				models.add(limitNode3);
				if (high && !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.high")){
					limitNode3.setModelState(1);
				}else{
					limitNode3.setModelState(0);
				}
				
				models.add(new FilterNode());
				
				FilterNode huNode = new FilterNode(2,4,2, I18NManager.getMessage("filtername.hands.cashgame.HU"), "nbplayers_min=2\nnbplayers_max=2\n");
				huNode.setKeyModel("filter_auto.hands.2.HU");
				models.add(huNode);
				if (HU && !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.HU")){
					huNode.setModelState(1);
				}else{
					huNode.setModelState(0);
				}
				FilterNode _3HNode = new FilterNode(3,4,2, I18NManager.getMessage("filtername.hands.cashgame.3H"), "nbplayers_min=3\nnbplayers_max=3\n");
				_3HNode.setKeyModel("filter_auto.hands.2.3H");
				models.add(_3HNode);
				if (_3H && !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.3H")){
					_3HNode.setModelState(1);
				}else{
					_3HNode.setModelState(0);
				}
				FilterNode shNode = new FilterNode(4,4,2, I18NManager.getMessage("filtername.hands.cashgame.SH"), "nbplayers_min=3\nnbplayers_max=6\n");
				shNode.setKeyModel("filter_auto.hands.2.SH");
				models.add(shNode);
				if (SH && !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.SH")){
					shNode.setModelState(1);
				}else{
					shNode.setModelState(0);
				}
				FilterNode frNode = new FilterNode(5,4,2, I18NManager.getMessage("filtername.hands.cashgame.FR"), "nbplayers_min=7\n");
				frNode.setKeyModel("filter_auto.hands.2.FR");
				models.add(frNode);
				if (FR && !SelnolinApplication.getParametersService().propertyExists("filter_auto.hands.2.FR")){
					frNode.setModelState(1);
				}else{
					frNode.setModelState(0);
				}
					
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(),e);
			}finally { 
				try {res.close();} catch (Exception e) {}
				try {pstmt.close();} catch (Exception e) {}
				try {conn.close();} catch (Exception e) {} 
			}
		}
		
		// The list is returned even after a database error and never holds nodes from both tables.
		return models;
	}


	/**
	 * Cache of computed global summaries, keyed "helperId_playerId_sessionType_variant" (for
	 * example "3_57_1_" followed by the variant's string form). Hashtable locks each call, but a
	 * lookup followed by a store is not atomic as a pair.
	 */
	private Hashtable<String, StatisticSummary> globalSummaries = new Hashtable<String, StatisticSummary>();

	
	/**
	 * After this, the next global request for any player recomputes its summary from the database.
	 */
	public void deleteGlobalSummaries() {
		globalSummaries.clear();
	}

	
	/**
	 * Fills a summary from the hand-summary tables. In order: reset the counts, resolve the date
	 * window, build the WHERE text, optionally move the start date so only the newest nbHandsMax
	 * hands remain, then run the preflop, postflop and, if configured, performance aggregates. The
	 * method is synchronized on the repository, so only one summary is computed at a time per
	 * instance.
	 */
	public synchronized void setPlayerStatisticsSummary(StatisticSummary statisticsSummary, PokerSession session, boolean hero) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		// Every figure below is added through add... calls, so the reset keeps a reused summary
		// from counting the same hands twice.
		statisticsSummary.resetStatisticProfiles();
		FilterNode node = statisticsSummary.getFilterNode();
		Properties filters = node.getFilters();
		// The period is applied to the node's filter Properties before start_date and end_date are
		// read from that same object.
		if (filters.containsKey("period")){
			SelnolinApplication.getFiltersService().setPeriod(filters, Integer.parseInt(filters.getProperty("period")));
		}
		// A date of 0 means no bound: getWherePlayerId then writes no placeholder for it, and no
		// timestamp is bound below.
		long startDate = 0;
		long endDate = 0;
		if (filters.containsKey("start_date")){
			startDate =  Long.parseLong(filters.getProperty("start_date"));
		}
		if (filters.containsKey("end_date")){
			endDate =  Long.parseLong(filters.getProperty("end_date"));
		}
		int nbHandsMax = statisticsSummary.getNbHandsMax();
		StatisticMethod method = hero ? statisticsSummary.getMethodHero() : statisticsSummary.getMethodOpponents();
		// The WHERE text holds at most two placeholders, "START_DATE < ?" then "START_DATE > ?",
		// so every statement below binds the end date first and the start date second.
		String where = getWherePlayerId(statisticsSummary, session, hero, startDate, endDate);
		if ((method==StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS && nbHandsMax==0)||method==StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS ||method==StatisticMethod.HUD_STATISTICS_METHOD_CURRENT_TABLE){
		}
		
		// Hands of one of your own pseudos, or of playerId 0 (all own pseudos), are read from the
		// "_h" table, other players' hands from the "_o" table. For example, an opponent in
		// session type 2 reads hands_summaries_V2_o2.
		String nameTableHands;
		int playerId = statisticsSummary.getPlayerId();
		if (playerId!=0){
			if (SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId)){
				nameTableHands = "hands_summaries_V2_h"+statisticsSummary.getSessionType();
			}else{
				nameTableHands = "hands_summaries_V2_o"+statisticsSummary.getSessionType();
			}
		}else{
			nameTableHands = "hands_summaries_V2_h"+statisticsSummary.getSessionType();
		}
		
		// The tournaments table is joined only when the WHERE text will refer to its columns
		// (ID_T, PLAYER_ID_T, NAME or the tt alias). Its name is built from the hands table's
		// suffix, so hands_summaries_V2_o2 pairs with tournaments_V2_o2.
		boolean needTournament = node.isCurrentSession() || filters.containsKey("specialties") || filters.containsKey("structures") || node.isSessionNameFilter() || node.isNbSeatsFilter();
		
		int totalHandsSummary = 0;
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("setPlayerStatisticsSummary");
			int index;

			//Search for max start date with number of hands wanted
			if (statisticsSummary.getNbHandsMax()>0){
				index=0;
				// This form does not alias the hands table, so start_date is qualified with the
				// full table name.
				if (node.isCurrentSession()){
					pstmt = conn.prepareStatement("select sql_no_cache "+nameTableHands+".start_date from "+ nameTableHands+", tournaments_V2"+nameTableHands.substring(nameTableHands.lastIndexOf("_"))+" as tt " + where + " order by "+nameTableHands+".start_date DESC limit "+statisticsSummary.getNbHandsMax()+", 1");
				}else	if (needTournament){
					pstmt = conn.prepareStatement("select sql_no_cache start_date from "+  nameTableHands + " as hh, tournaments_V2"+nameTableHands.substring(nameTableHands.lastIndexOf("_"))+" as tt " + where + " order by start_date DESC limit "+statisticsSummary.getNbHandsMax()+", 1");
				}else{
					pstmt = conn.prepareStatement("select sql_no_cache start_date from "+  nameTableHands + " as hh " + where + " order by start_date DESC limit "+statisticsSummary.getNbHandsMax()+", 1");
				}
				if (endDate>0){
					pstmt.setTimestamp(++index, new Timestamp(endDate));
				}
				if (startDate>0){
					pstmt.setTimestamp(++index, new Timestamp(startDate));
				}
				res = pstmt.executeQuery();
				// No row comes back when there are nbHandsMax hands or fewer; the start date then
				// stays as it was and every matching hand is used.
				if (res.next()) {
					long newStartDate = res.getTimestamp(1).getTime();
					// The window only ever moves later. If there was no start date, the WHERE text
					// had no start placeholder, so it is rebuilt to include one; otherwise only
					// the value bound below changes.
					if (startDate<newStartDate){
						if (startDate==0){
							where = getWherePlayerId(statisticsSummary, session, hero, newStartDate, endDate);
						}
						startDate = newStartDate;
					}					
				} 
				pstmt.close();res.close();
			}
			
			// initFilters runs before the six flags are read, and those flags decide which extra
			// columns the preflop and postflop queries group by.
			statisticsSummary.getDataConfiguration().initFilters();
			boolean positionPreflop = statisticsSummary.getDataConfiguration().isPositionPreflopFilter();
			boolean zonePreflop = statisticsSummary.getDataConfiguration().isZonePreflopFilter();
			boolean positionAndZonePreflop = statisticsSummary.getDataConfiguration().isPositionAndZonePreflopFilter();
			boolean positionPostflop = statisticsSummary.getDataConfiguration().isPositionPostflopFilter();
			boolean zonePostflop = statisticsSummary.getDataConfiguration().isZonePostflopFilter();
			boolean positionAndZonePostflop = statisticsSummary.getDataConfiguration().isPositionAndZonePostflopFilter();
			
			
			//BASICS PREFLOP
			String select = "select sql_no_cache max(ID) as max_id, PF, ACTION_PREFLOP_1, ACTION_PREFLOP_2, VS_POS, COUNT(HAND_ID)";
			String groupBy = " GROUP BY ACTION_PREFLOP_1, ACTION_PREFLOP_2, VS_POS";
			// POSITION and ZONE are added to both the select and the GROUP BY, so they can be read
			// per row. The combined position-and-zone branch below reads both columns, which exist
			// only when these flags added them.
			if (positionPreflop){
				select = select + ", POSITION";
				groupBy = groupBy + ", POSITION";
			}
			if (zonePreflop){
				select = select + ", ZONE";
				groupBy = groupBy + ", ZONE";
			}
			String sql;
			if (needTournament){
				sql = select +" from "+ nameTableHands + " as hh, tournaments_V2"+nameTableHands.substring(nameTableHands.lastIndexOf("_"))+" as tt " + where + groupBy;
			}else{
				sql = select +" from "+ nameTableHands + " as hh " + where + groupBy;
			}
			pstmt = conn.prepareStatement(sql);
			index = 0;
			if (endDate>0){
				pstmt.setTimestamp(++index, new Timestamp(endDate));
			}
			if (startDate>0){
				pstmt.setTimestamp(++index, new Timestamp(startDate));
			}
			res = pstmt.executeQuery();
			while(res.next()){  
				// The highest row id seen in any group is kept as the summary's maxId; the getLong
				// label "MAX_ID" finds the "max_id" alias because JDBC matches column labels
				// without regard to case.
				long maxId = res.getLong("MAX_ID");
				if (statisticsSummary.getMaxId()==0 || statisticsSummary.getMaxId()<maxId){
					statisticsSummary.setMaxId(maxId);
				}
				int nbcases = res.getInt("COUNT(HAND_ID)");
				// Every hand falls in exactly one preflop group, so the sum of the group counts is
				// the hand total: groups of 40, 35 and 25 give 100.
				totalHandsSummary += nbcases;
				PreflopAction PF = PreflopAction.get(res.getInt("PF"));
				Statistic actionPreflop1 = Statistic.get(res.getInt("ACTION_PREFLOP_1"));
				Statistic actionPreflop2 = Statistic.get(res.getInt("ACTION_PREFLOP_2"));
				VsPosition vsPosition = VsPosition.get(res.getInt("VS_POS"));

				// The PF column feeds exactly one of the raise, call or fold counts; any other
				// value adds to none of them.
				if (PF==PreflopAction.PF_PFR){
					statisticsSummary.addTimesGlobal(Statistic.PreflopRaise, nbcases);
				}else if (PF==PreflopAction.PF_PFC){
					statisticsSummary.addTimesGlobal(Statistic.PreflopCall, nbcases);
				}else if (PF==PreflopAction.PF_PFF){
					statisticsSummary.addTimesGlobal(Statistic.PreflopFold, nbcases);
				}

				// The first preflop action is counted under its own statistic. Against an early or
				// steal position it is also counted as a fold, call or 3-bet profile:
				// FoldAtSqueeze feeds fold, OverCalled feeds call and SqueezePreflop feeds 3-bet.
				if (actionPreflop1.isNotEmpty()){
					statisticsSummary.addTimesGlobal(actionPreflop1, nbcases);
					if (vsPosition == VsPosition.vsEarly){
						if (actionPreflop1==Statistic.FoldAtSqueeze) {
							statisticsSummary.addTimesGlobal(Statistic.profilFoldVsEarly, nbcases);
						}else if (actionPreflop1==Statistic.OverCalled) {
							statisticsSummary.addTimesGlobal(Statistic.profilCallVsEarly, nbcases);
						}else if (actionPreflop1==Statistic.SqueezePreflop) {
							statisticsSummary.addTimesGlobal(Statistic.profil3BetVsEarly, nbcases);
						} 
					}else if (vsPosition == VsPosition.vsSteal){
						if (actionPreflop1==Statistic.FoldAtSqueeze) {
							statisticsSummary.addTimesGlobal(Statistic.profilFoldVsSteal, nbcases);
						}else if (actionPreflop1==Statistic.OverCalled) {
							statisticsSummary.addTimesGlobal(Statistic.profilCallVsSteal, nbcases);
						}else if (actionPreflop1==Statistic.SqueezePreflop) {
							statisticsSummary.addTimesGlobal(Statistic.profil3BetVsSteal, nbcases);
						} 
					} 
				}

				if (actionPreflop2.isNotEmpty()){
					statisticsSummary.addTimesGlobal(actionPreflop2, nbcases);
				}

				// The same counting is repeated into the per-position breakdown, keyed by the
				// row's POSITION column.
				if (positionPreflop){
					PokerVariables.Position position = PokerVariables.Position.get(res.getInt("POSITION"));
					if (PF==PreflopAction.PF_PFR){
						statisticsSummary.addPosition(position, Statistic.PreflopRaise, nbcases);
					}else if (PF==PreflopAction.PF_PFC){
						statisticsSummary.addPosition(position, Statistic.PreflopCall, nbcases);
					}else if (PF==PreflopAction.PF_PFF){
						statisticsSummary.addPosition(position, Statistic.PreflopFold, nbcases);
					}

					if (actionPreflop1.isNotEmpty()){
						statisticsSummary.addPosition(position, actionPreflop1, nbcases);
						if (vsPosition == VsPosition.vsEarly){
							if (actionPreflop1==Statistic.FoldAtSqueeze) {
								statisticsSummary.addPosition(position, Statistic.profilFoldVsEarly, nbcases);
							}else if (actionPreflop1==Statistic.OverCalled) {
								statisticsSummary.addPosition(position, Statistic.profilCallVsEarly, nbcases);
							}else if (actionPreflop1==Statistic.SqueezePreflop) {
								statisticsSummary.addPosition(position, Statistic.profil3BetVsEarly, nbcases);
							} 
						}else if (vsPosition == VsPosition.vsSteal){
							if (actionPreflop1==Statistic.FoldAtSqueeze) {
								statisticsSummary.addPosition(position, Statistic.profilFoldVsSteal, nbcases);
							}else if (actionPreflop1==Statistic.OverCalled) {
								statisticsSummary.addPosition(position, Statistic.profilCallVsSteal, nbcases);
							}else if (actionPreflop1==Statistic.SqueezePreflop) {
								statisticsSummary.addPosition(position, Statistic.profil3BetVsSteal, nbcases);
							} 
						} 

					}

					if (actionPreflop2.isNotEmpty()){
						statisticsSummary.addPosition(position, actionPreflop2, nbcases);
					}
				}

				// The same counting is repeated into the per-zone breakdown, keyed by the row's
				// ZONE column.
				if (zonePreflop){
					Zone zone = Zone.get(res.getInt("ZONE"));
					if (PF==PreflopAction.PF_PFR){
						statisticsSummary.addZone(zone, Statistic.PreflopRaise, nbcases);
					}else if (PF==PreflopAction.PF_PFC){
						statisticsSummary.addZone(zone, Statistic.PreflopCall, nbcases);
					}else if (PF==PreflopAction.PF_PFF){
						statisticsSummary.addZone(zone, Statistic.PreflopFold, nbcases);
					}
					
					if (actionPreflop1.isNotEmpty()){
						statisticsSummary.addZone(zone, actionPreflop1, nbcases);
						if (vsPosition == VsPosition.vsEarly){
							if (actionPreflop1==Statistic.FoldAtSqueeze) {
								statisticsSummary.addZone(zone, Statistic.profilFoldVsEarly, nbcases);
							}else if (actionPreflop1==Statistic.OverCalled) {
								statisticsSummary.addZone(zone, Statistic.profilCallVsEarly, nbcases);
							}else if (actionPreflop1==Statistic.SqueezePreflop) {
								statisticsSummary.addZone(zone, Statistic.profil3BetVsEarly, nbcases);
							} 
						}else if (vsPosition == VsPosition.vsSteal){
							if (actionPreflop1==Statistic.FoldAtSqueeze) {
								statisticsSummary.addZone(zone, Statistic.profilFoldVsSteal, nbcases);
							}else if (actionPreflop1==Statistic.OverCalled) {
								statisticsSummary.addZone(zone, Statistic.profilCallVsSteal, nbcases);
							}else if (actionPreflop1==Statistic.SqueezePreflop) {
								statisticsSummary.addZone(zone, Statistic.profil3BetVsSteal, nbcases);
							} 
						} 

					}

					if (actionPreflop2.isNotEmpty()){
						statisticsSummary.addZone(zone, actionPreflop2, nbcases);
					}

				}

				// The same counting is repeated into the combined zone-and-position breakdown.
				if (positionAndZonePreflop){
					PokerVariables.Position position = PokerVariables.Position.get(res.getInt("POSITION"));
					Zone zone = Zone.get(res.getInt("ZONE"));
					if (PF==PreflopAction.PF_PFR){
						statisticsSummary.addZonePosition(zone, position, Statistic.PreflopRaise, nbcases);
					}else if (PF==PreflopAction.PF_PFC){
						statisticsSummary.addZonePosition(zone, position, Statistic.PreflopCall, nbcases);
					}else if (PF==PreflopAction.PF_PFF){
						statisticsSummary.addZonePosition(zone, position, Statistic.PreflopFold, nbcases);
					}
					if (actionPreflop1.isNotEmpty()){
						statisticsSummary.addZonePosition(zone, position,actionPreflop1, nbcases);
						if (vsPosition == VsPosition.vsEarly){
							if (actionPreflop1==Statistic.FoldAtSqueeze) {
								statisticsSummary.addZonePosition(zone, position, Statistic.profilFoldVsEarly, nbcases);
							}else if (actionPreflop1==Statistic.OverCalled) {
								statisticsSummary.addZonePosition(zone, position, Statistic.profilCallVsEarly, nbcases);
							}else if (actionPreflop1==Statistic.SqueezePreflop) {
								statisticsSummary.addZonePosition(zone, position, Statistic.profil3BetVsEarly, nbcases);
							} 
						}else if (vsPosition == VsPosition.vsSteal){
							if (actionPreflop1==Statistic.FoldAtSqueeze) {
								statisticsSummary.addZonePosition(zone, position, Statistic.profilFoldVsSteal, nbcases);
							}else if (actionPreflop1==Statistic.OverCalled) {
								statisticsSummary.addZonePosition(zone, position, Statistic.profilCallVsSteal, nbcases);
							}else if (actionPreflop1==Statistic.SqueezePreflop) {
								statisticsSummary.addZonePosition(zone, position, Statistic.profil3BetVsSteal, nbcases);
							} 
						} 

					}

					if (actionPreflop2.isNotEmpty()){
						statisticsSummary.addZonePosition(zone, position,actionPreflop2, nbcases);
					}

				}

			}

			// The statement and result set are closed before pstmt and res are reused for the
			// postflop query.
			res.close();pstmt.close();
			//BASICS POSTFLOP		
			select = "select sql_no_cache COUNT(HAND_ID), SUM(NB_BR), SUM(NB_CCHF), SUM(NB_C), SUM(NB_BR_F), SUM(NB_CCHF_F), SUM(NB_C_F), SUM(NB_BR_T), SUM(NB_CCHF_T), SUM(NB_C_T), SUM(NB_BR_R), SUM(NB_CCHF_R), SUM(NB_C_R), CONTEXT_POSTFLOP, RESULT, ACTION_FLOP_1, ACTION_FLOP_2, ACTION_TURN_1, ACTION_TURN_2,ACTION_RIVER_1, ACTION_RIVER_2 ";
			groupBy = " GROUP BY CONTEXT_POSTFLOP, RESULT, ACTION_FLOP_1, ACTION_FLOP_2, ACTION_TURN_1, ACTION_TURN_2,ACTION_RIVER_1, ACTION_RIVER_2";	
			if (positionPostflop){
				select = select + ", POSITION";
				groupBy = groupBy + ", POSITION";
			}
			if (zonePostflop){
				select = select + ", ZONE";
				groupBy = groupBy + ", ZONE";
			}

			if (needTournament){
				sql = select +" from "+ nameTableHands + " as hh, tournaments_V2"+nameTableHands.substring(nameTableHands.lastIndexOf("_"))+" as tt " + where + groupBy;
			} else{
				sql = select +" from "+ nameTableHands + " " + where + groupBy;
			}

			pstmt = conn.prepareStatement(sql);
			index = 0;
			if (endDate>0){
				pstmt.setTimestamp(++index, new Timestamp(endDate));
			}
			if (startDate>0){
				pstmt.setTimestamp(++index, new Timestamp(startDate));
			}
			res = pstmt.executeQuery();


			while(res.next()){  
				int nbcases = res.getInt("COUNT(HAND_ID)");
				Statistic actionFlop1  = Statistic.get(res.getInt("ACTION_FLOP_1"));
				HandResult result = HandResult.get(res.getInt("RESULT"));
				// The hand result is counted for every group, including hands that ended before
				// the flop.
				statisticsSummary.addTimesResult(result, nbcases);
				if (positionPostflop){
					PokerVariables.Position position = PokerVariables.Position.get(res.getInt("POSITION"));
					statisticsSummary.addTimesResultPosition(position, result, nbcases);
				}
				if (zonePostflop){
					Zone zone = Zone.get(res.getInt("ZONE"));
					statisticsSummary.addTimesResultZone(zone, result, nbcases);
				}
				if (positionAndZonePostflop){
					PokerVariables.Position position = PokerVariables.Position.get(res.getInt("POSITION"));
					Zone zone = Zone.get(res.getInt("ZONE"));
					statisticsSummary.addTimesResultZonePosition(zone, position, result, nbcases);
				}
				
				// Only groups with a flop action feed postflop figures. Turn handling sits inside
				// this block and river handling inside the turn block, so a river action counts
				// only when flop and turn actions exist.
				if (actionFlop1.isNotEmpty()){
					Statistic actionFlop2  = Statistic.get(res.getInt("ACTION_FLOP_2"));				
					// A street counts as invested if either of its two actions is an invest type.
					// investPostFlop starts from the flop and is ORed with the turn and river
					// below.
					boolean investFlop = actionFlop1.isInvestType() || actionFlop2.isInvestType();
					boolean investPostFlop = investFlop;
					StreetContext context = StreetContext.get(res.getInt("CONTEXT_POSTFLOP"));

					statisticsSummary.addTimesPostflop(result,context, nbcases);
					int nbBetsRaise = res.getInt("SUM(NB_BR)");
					int nbCallsChecksFolds = res.getInt("SUM(NB_CCHF)");
					int nbCalls = res.getInt("SUM(NB_C)");

					int nbBetsRaiseFlop = res.getInt("SUM(NB_BR_F)");
					int nbCallsChecksFoldsFlop = res.getInt("SUM(NB_CCHF_F)");
					int nbCallsFlop = res.getInt("SUM(NB_C_F)");

					int nbBetsRaiseTurn = res.getInt("SUM(NB_BR_T)");
					int nbCallsChecksFoldsTurn = res.getInt("SUM(NB_CCHF_T)");
					int nbCallsTurn = res.getInt("SUM(NB_C_T)");

					int nbBetsRaiseRiver = res.getInt("SUM(NB_BR_R)");
					int nbCallsChecksFoldsRiver = res.getInt("SUM(NB_CCHF_R)");
					int nbCallsRiver = res.getInt("SUM(NB_C_R)");

					// Aggression takes bets/raises against calls, checks and folds; the aggression
					// factor takes bets/raises against calls only. Each is recorded for the whole
					// postflop and for the flop, split by context.
					statisticsSummary.addTimesAgressionPostflop(nbBetsRaise, nbCallsChecksFolds, context);
					statisticsSummary.addTimesAgressionFlop(nbBetsRaiseFlop, nbCallsChecksFoldsFlop, context);
					statisticsSummary.addTimesAgressionFactorPostflop(nbBetsRaise, nbCalls, context);
					statisticsSummary.addTimesAgressionFactorFlop(nbBetsRaiseFlop, nbCallsFlop, context);
					
					statisticsSummary.addTimesGlobal(actionFlop1, nbcases);
					statisticsSummary.addTimesGlobal(investFlop?Statistic.INV_FLOP:Statistic.NOT_INV_FLOP, nbcases);
					if (actionFlop2.isNotEmpty()){
						statisticsSummary.addTimesGlobal(actionFlop2, nbcases);
					}
					
					if (positionPostflop){
						PokerVariables.Position position = PokerVariables.Position.get(res.getInt("POSITION"));
						statisticsSummary.addTimesPostflopPosition(position, result, context, nbcases);
						statisticsSummary.addTimesAgressionPostflopPosition(position, nbBetsRaise, nbCallsChecksFolds, context);
						statisticsSummary.addTimesAgressionFlopPosition(position, nbBetsRaiseFlop, nbCallsChecksFoldsFlop, context);
						statisticsSummary.addTimesAgressionFactorPostflopPosition(position, nbBetsRaise, nbCalls, context);
						statisticsSummary.addTimesAgressionFactorFlopPosition(position, nbBetsRaiseFlop, nbCallsFlop, context);
						statisticsSummary.addPosition(position,actionFlop1, nbcases);
						statisticsSummary.addPosition(position,investFlop?Statistic.INV_FLOP:Statistic.NOT_INV_FLOP, nbcases);
						if (actionFlop2.isNotEmpty()){
							statisticsSummary.addPosition(position, actionFlop2, nbcases);
						}
					}

					if (zonePostflop){
						Zone zone = Zone.get(res.getInt("ZONE"));
						statisticsSummary.addTimesPostflopZone(zone, result, context, nbcases);
						statisticsSummary.addTimesAgressionPostflopZone(zone, nbBetsRaise, nbCallsChecksFolds, context);
						statisticsSummary.addTimesAgressionFlopZone(zone, nbBetsRaiseFlop, nbCallsChecksFoldsFlop, context);
						statisticsSummary.addTimesAgressionFactorPostflopZone(zone, nbBetsRaise, nbCalls, context);
						statisticsSummary.addTimesAgressionFactorFlopZone(zone, nbBetsRaiseFlop, nbCallsFlop, context);
						statisticsSummary.addZone(zone,actionFlop1, nbcases);
						statisticsSummary.addZone(zone,investFlop?Statistic.INV_FLOP:Statistic.NOT_INV_FLOP, nbcases);
						if (actionFlop2.isNotEmpty()){
							statisticsSummary.addZone(zone, actionFlop2, nbcases);
						}

					}

					if (positionAndZonePostflop){
						PokerVariables.Position position = PokerVariables.Position.get(res.getInt("POSITION"));
						Zone zone = Zone.get(res.getInt("ZONE"));
						statisticsSummary.addTimesPostflopZonePosition(zone, position, result, context, nbcases);
						statisticsSummary.addTimesAgressionPostflopZonePosition(zone, position, nbBetsRaise, nbCallsChecksFolds, context);
						statisticsSummary.addTimesAgressionFlopZonePosition(zone, position, nbBetsRaiseFlop, nbCallsChecksFoldsFlop, context);
						statisticsSummary.addTimesAgressionFactorPostflopZonePosition(zone, position, nbBetsRaise, nbCalls, context);
						statisticsSummary.addTimesAgressionFactorFlopZonePosition(zone, position, nbBetsRaiseFlop, nbCallsFlop, context);
						statisticsSummary.addZonePosition(zone, position, actionFlop1, nbcases);
						statisticsSummary.addZonePosition(zone, position, investFlop?Statistic.INV_FLOP:Statistic.NOT_INV_FLOP, nbcases);
						if (actionFlop2.isNotEmpty()){
							statisticsSummary.addZonePosition(zone, position, actionFlop2, nbcases);
						}
					}

					// Turn figures, like the river ones below, come from this row's turn columns
					// and are recorded only when the turn has a first action.
					Statistic actionTurn1  = Statistic.get(res.getInt("ACTION_TURN_1"));
					if (actionTurn1.isNotEmpty()){
						Statistic actionTurn2  = Statistic.get(res.getInt("ACTION_TURN_2"));
						boolean investTurn = actionTurn1.isInvestType() || actionTurn2.isInvestType();
						investPostFlop |= investTurn;
						statisticsSummary.addTimesGlobal(investTurn?Statistic.INV_TURN:Statistic.NOT_INV_TURN, nbcases);
						statisticsSummary.addTimesGlobal(actionTurn1, nbcases);
						if (actionTurn2.isNotEmpty()){
							statisticsSummary.addTimesGlobal(actionTurn2, nbcases);
						}
						statisticsSummary.addTimesAgressionTurn(nbBetsRaiseTurn,nbCallsChecksFoldsTurn, context);
						statisticsSummary.addTimesAgressionFactorTurn(nbBetsRaiseTurn, nbCallsTurn, context);

						if (positionPostflop){
							PokerVariables.Position position = PokerVariables.Position.get(res.getInt("POSITION"));
							statisticsSummary.addPosition(position, actionTurn1, nbcases);
							statisticsSummary.addPosition(position, investTurn?Statistic.INV_TURN:Statistic.NOT_INV_TURN, nbcases);
							if (actionTurn2.isNotEmpty()){
								statisticsSummary.addPosition(position, actionTurn2, nbcases);
							}
							statisticsSummary.addTimesAgressionTurnPosition(position, nbBetsRaiseTurn,nbCallsChecksFoldsTurn, context);
							statisticsSummary.addTimesAgressionFactorTurnPosition(position, nbBetsRaiseTurn, nbCallsTurn, context);
						}

						if (zonePostflop){
							Zone zone = Zone.get(res.getInt("ZONE"));
							statisticsSummary.addZone(zone, actionTurn1, nbcases);
							statisticsSummary.addZone(zone, investTurn?Statistic.INV_TURN:Statistic.NOT_INV_TURN, nbcases);
							if (actionTurn2.isNotEmpty()){
								statisticsSummary.addZone(zone, actionTurn2, nbcases);
							}
							statisticsSummary.addTimesAgressionTurnZone(zone, nbBetsRaiseTurn, nbCallsChecksFoldsTurn, context);
							statisticsSummary.addTimesAgressionFactorTurnZone(zone, nbBetsRaiseTurn, nbCallsTurn, context);
						}

						if (positionAndZonePostflop){
							PokerVariables.Position position = PokerVariables.Position.get(res.getInt("POSITION"));
							Zone zone = Zone.get(res.getInt("ZONE"));
							statisticsSummary.addZonePosition(zone, position, actionTurn1, nbcases);
							statisticsSummary.addZonePosition(zone, position, investTurn?Statistic.INV_TURN:Statistic.NOT_INV_TURN, nbcases);
							if (actionTurn2.isNotEmpty()){
								statisticsSummary.addZonePosition(zone, position, actionTurn2, nbcases);
							}
							statisticsSummary.addTimesAgressionTurnZonePosition(zone, position, nbBetsRaiseTurn, nbCallsChecksFoldsTurn, context);
							statisticsSummary.addTimesAgressionFactorTurnZonePosition(zone, position, nbBetsRaiseTurn, nbCallsTurn, context);
						}
						Statistic actionRiver1  = Statistic.get(res.getInt("ACTION_RIVER_1"));
						if (actionRiver1.isNotEmpty()){
							Statistic actionRiver2  = Statistic.get(res.getInt("ACTION_RIVER_2"));
							boolean investRiver = actionRiver1.isInvestType() || actionRiver2.isInvestType();
							investPostFlop |= investRiver;
							statisticsSummary.addTimesGlobal(investRiver?Statistic.INV_RIVER:Statistic.NOT_INV_RIVER, nbcases);
							statisticsSummary.addTimesGlobal(actionRiver1, nbcases);
							if (actionRiver2.isNotEmpty()){
								statisticsSummary.addTimesGlobal(actionRiver2, nbcases);
							}
							statisticsSummary.addTimesAgressionRiver(nbBetsRaiseRiver, nbCallsChecksFoldsRiver, context);
							statisticsSummary.addTimesAgressionFactorRiver(nbBetsRaiseRiver, nbCallsRiver, context);

							if (positionPostflop){
								PokerVariables.Position position = PokerVariables.Position.get(res.getInt("POSITION"));
								statisticsSummary.addPosition(position, actionRiver1, nbcases);
								statisticsSummary.addPosition(position, investRiver?Statistic.INV_RIVER:Statistic.NOT_INV_RIVER, nbcases);
								if (actionRiver2.isNotEmpty()){
									statisticsSummary.addPosition(position, actionRiver2, nbcases);
								}
								statisticsSummary.addTimesAgressionRiverPosition(position, nbBetsRaiseRiver, nbCallsChecksFoldsRiver, context);
								statisticsSummary.addTimesAgressionFactorRiverPosition(position, nbBetsRaiseRiver, nbCallsRiver, context);
							}

							if (zonePostflop){
								Zone zone = Zone.get(res.getInt("ZONE"));
								statisticsSummary.addZone(zone, actionRiver1, nbcases);
								statisticsSummary.addZone(zone, investRiver?Statistic.INV_RIVER:Statistic.NOT_INV_RIVER, nbcases);
								if (actionRiver2.isNotEmpty()){
									statisticsSummary.addZone(zone, actionRiver2, nbcases);
								}
								statisticsSummary.addTimesAgressionRiverZone(zone, nbBetsRaiseRiver, nbCallsChecksFoldsRiver, context);
								statisticsSummary.addTimesAgressionFactorRiverZone(zone, nbBetsRaiseRiver, nbCallsRiver, context);
							}

							if (positionAndZonePostflop){
								Zone zone = Zone.get(res.getInt("ZONE"));
								PokerVariables.Position position = PokerVariables.Position.get(res.getInt("POSITION"));
								statisticsSummary.addZonePosition(zone, position, actionRiver1, nbcases);
								statisticsSummary.addZonePosition(zone, position, investRiver?Statistic.INV_RIVER:Statistic.NOT_INV_RIVER, nbcases);
								if (actionRiver2.isNotEmpty()){
									statisticsSummary.addZonePosition(zone, position, actionRiver2, nbcases);
								}
								statisticsSummary.addTimesAgressionRiverZonePosition(zone, position, nbBetsRaiseRiver, nbCallsChecksFoldsRiver, context);
								statisticsSummary.addTimesAgressionFactorRiverZonePosition(zone, position, nbBetsRaiseRiver, nbCallsRiver, context);
							}
						}
					}


					// The overall invest flag covers every street seen: a flop with no invest
					// action followed by a turn bet counts as INV for the hand group.
					statisticsSummary.addTimesGlobal(investPostFlop?Statistic.INV:Statistic.NOT_INV, nbcases);
					if (positionPostflop){
						PokerVariables.Position position = PokerVariables.Position.get(res.getInt("POSITION"));
						statisticsSummary.addPosition(position,investPostFlop?Statistic.INV:Statistic.NOT_INV, nbcases);
					}

					if (zonePostflop){
						Zone zone = Zone.get(res.getInt("ZONE"));
						statisticsSummary.addZone(zone,investPostFlop?Statistic.INV:Statistic.NOT_INV, nbcases);
					}

					if (positionAndZonePostflop){
						Zone zone = Zone.get(res.getInt("ZONE"));
						PokerVariables.Position position = PokerVariables.Position.get(res.getInt("POSITION"));
						statisticsSummary.addZonePosition(zone, position, investPostFlop?Statistic.INV:Statistic.NOT_INV, nbcases);
					}


				}

			}

			// The hand total comes from the preflop groups; the postflop query does not change it.
			statisticsSummary.setNbHands(totalHandsSummary);
			// The performance aggregates run only when the data configuration asks for performance
			// info.
			if (statisticsSummary.getDataConfiguration().hasPerformanceInfo()){

				// Big-blind results are turned into chips by multiplying by the larger of big
				// blind and ante: BB_WON 2.5 with BIGBLIND 200 and ANTE 50 gives 500.
				select = "select sql_no_cache COUNT(HAND_ID), COUNT(DISTINCT(TOURNAMENT_ID)), SUM(BB_WON), SUM(BB_WON_EV), SUM(BB_WON_HERO), SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE)), SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE)), SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE)), SHOWDOWN, CURRENCY ";
				if (needTournament){
					sql = select + " from "+ nameTableHands + " as hh, tournaments_V2"+nameTableHands.substring(nameTableHands.lastIndexOf("_"))+" as tt " + where + " GROUP BY SHOWDOWN, CURRENCY";
				}else{
					// Grouping by SHOWDOWN and CURRENCY lets each group's chip sums be converted
					// from its own currency and sorted into showdown or non-showdown totals.
					sql = select + " from "+ nameTableHands + " " + where + " GROUP BY SHOWDOWN, CURRENCY";
				}
				pstmt = conn.prepareStatement(sql);
				index = 0;
				if (endDate>0){
					pstmt.setTimestamp(++index, new Timestamp(endDate));
				}
				if (startDate>0){
					pstmt.setTimestamp(++index, new Timestamp(startDate));
				}
				res = pstmt.executeQuery();
				float netChips = 0;
				float netBB = 0;
				float evBB = 0;
				float netEv = 0;

				float wsdChips = 0;
				float wsdBB = 0;

				float sdChips = 0;
				float sdBB = 0;

				float heroChips = 0;
				float heroBB = 0;
				
				int nbHandsSD = 0;
				
				while(res.next()){  

					PokerVariables.Currency currency = PokerVariables.Currency.get(res.getInt("CURRENCY"));
					float currentnet = res.getFloat("SUM(BB_WON*if(BIGBLIND>ANTE,BIGBLIND,ANTE))");
					float currentnetEv = res.getFloat("SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE))");
					float currentnetHero = res.getFloat("SUM(BB_WON_HERO*if(BIGBLIND>ANTE,BIGBLIND,ANTE))");
					// Only chip amounts are converted to the session currency; big-blind totals
					// are unit-free and are summed as read.
					if (currency!=session.getCurrency()){
						float conversion = SelnolinApplication.getParametersService().getConversion(currency, session.getCurrency());
						currentnet = currentnet*conversion;
						currentnetEv = currentnetEv*conversion;
						currentnetHero = currentnetHero*conversion;
					}

					netEv += currentnetEv;
					netChips += currentnet;
					heroChips += currentnetHero;

					float currentbb = res.getFloat("SUM(BB_WON)");
					netBB += currentbb;
					evBB += res.getFloat("SUM(BB_WON_EV)");

					heroBB += res.getFloat("SUM(BB_WON_HERO)");
					// Groups with SHOWDOWN > 0 add to the showdown totals and the showdown hand
					// count; all others add to the won-without-showdown totals.
					if (res.getInt("SHOWDOWN")>0){
						sdChips += currentnet;
						sdBB += currentbb;
						nbHandsSD += res.getInt("COUNT(HAND_ID)");
					}else{
						wsdChips += currentnet;
						wsdBB += currentbb;
					}

				}
				statisticsSummary.setNbHandsSD(nbHandsSD);
				statisticsSummary.setNetChips(netChips);
				statisticsSummary.setNetBB(netBB);
				statisticsSummary.setNetEv(netEv);
				statisticsSummary.setEvBB(evBB);
				statisticsSummary.setWsdChips(wsdChips);
				statisticsSummary.setWsdBB(wsdBB);
				statisticsSummary.setSdChips(sdChips);
				statisticsSummary.setSdBB(sdBB);
				statisticsSummary.setHeroChips(heroChips);
				statisticsSummary.setHeroBB(heroBB);

				res.close();pstmt.close();
				// For session type 1 an ungrouped query adds the number of distinct tournaments
				// and the rounded EV chip total, with no currency conversion. Being an aggregate,
				// it always returns one row.
				if (statisticsSummary.getSessionType()==1){
					select = "select sql_no_cache COUNT(DISTINCT(TOURNAMENT_ID)), SUM(ROUND(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE)))";
					if (needTournament){
						sql = select + " from "+ nameTableHands + " as hh, tournaments_V2"+nameTableHands.substring(nameTableHands.lastIndexOf("_"))+" as tt " + where;
					}else{
						sql = select + " from "+ nameTableHands + " " + where;
					}
					int nbSessions = 0;
					float evChips = 0;
					pstmt = conn.prepareStatement(sql);
					index = 0;
					if (endDate>0){
						pstmt.setTimestamp(++index, new Timestamp(endDate));
					}
					if (startDate>0){
						pstmt.setTimestamp(++index, new Timestamp(startDate));
					}
					res = pstmt.executeQuery();
					if (res.next()){  
						nbSessions = res.getInt(1);
						evChips = res.getFloat(2);
					}
					statisticsSummary.setNbSessions(nbSessions);
					statisticsSummary.setEvChips(evChips);
				}
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			// closeQuietly accepts null, so a failure before any statement was prepared is still
			// handled here.
			DbUtils.closeQuietly(res);
			DbUtils.closeQuietly(pstmt);
			DbUtils.closeQuietly(conn);
		}

	}

	
	/**
	 * Copies the session's type, variant and money into the summary and its helper's filters, then
	 * chooses how to compute the player's figures. Global methods may reuse a cached summary;
	 * every other method recomputes through setPlayerStatisticsSummary.
	 */
	public List<String> setPlayerStatistics(StatisticSummary statisticsSummary, PokerSession session, PokerPlayer player) {

		List<String> keysWhenGlobalCompiling=new ArrayList<String>();


		statisticsSummary.setSessionType(session.getSessionType());
		statisticsSummary.setGameVariant(session.getGameVariant());
		statisticsSummary.setMoney(session.getMoney());
		statisticsSummary.getDataConfiguration().getHelper().setFilter("current_variant", session.getGameVariant().getId());
		statisticsSummary.getDataConfiguration().getHelper().setFilter("current_money", session.getMoney().getId());


		statisticsSummary.setPlayerId(player.getId());
		// A player counts as the hero when their pseudo equals the session hero's pseudo, and this
		// picks the hero or the opponents method.
		boolean hero = session.getHero().getPseudo().equals(player.getPseudo());
		StatisticMethod method = hero ? statisticsSummary.getMethodHero() : statisticsSummary.getMethodOpponents();
		int nbHandsMax = statisticsSummary.getNbHandsMax();

		if (player!=null){
			if (method==StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL || method==StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL_OR_VSHERO){

				// At a two-seat table with the global-or-versus-hero method, the session_name
				// filter is set to "[pseudo]" of the player in the last hand who is not the hero.
				// getWherePlayerId turns it into a NAME LIKE condition, and the filter stays on
				// the node for later calls.
				if (method==StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL_OR_VSHERO && session.getNbSeats()==2){
					for (PokerPlayer otherPlayer:session.getLastHand().getPlayers()){
						if (!otherPlayer.equals(session.getHero())){
							statisticsSummary.getFilterNode().getFilters().setProperty("session_name",	"["+otherPlayer.getPseudo()+"]");
						}
					}
				}
				// The cache is used only once the summary already holds at least nbHandsMax hands:
				// with a limit of 100 and 120 hands it looks up the key, and on a miss it computes
				// and stores. The key leaves out filters and money.
				if (nbHandsMax>0 && statisticsSummary.getNbHands()>=nbHandsMax){

					StatisticSummary summaryEverDone = getProfilGlobal(statisticsSummary.getDataConfiguration().getHelper().getId(), player.getId(), session.getSessionType(), session.getGameVariant());
					if (summaryEverDone!=null){
						statisticsSummary.setStatisticProfiles(summaryEverDone);
					}else{
						setPlayerStatisticsSummary(statisticsSummary, session, hero);
						// The summary object itself is stored, so later changes to it are seen
						// through the cache.
						setProfilGlobal(statisticsSummary.getDataConfiguration().getHelper().getId(), player.getId(), session.getSessionType(), session.getGameVariant(), statisticsSummary);
					}
				}else{
					setPlayerStatisticsSummary(statisticsSummary, session, hero);
				}


			}else if (method==StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS && nbHandsMax==0){
				setPlayerStatisticsSummary(statisticsSummary, session, hero);

			}else if (method==StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS){
				setPlayerStatisticsSummary(statisticsSummary, session, hero);

			}else{
				setPlayerStatisticsSummary(statisticsSummary, session, hero);
			}
		}
		return keysWhenGlobalCompiling;

	}

	
	/**
	 * Prepares a summary for a global request. It replaces the helper's period and start_date
	 * filters with the hero or opponents variants, removing them when no variant is set, then
	 * computes. A playerId of -1 only resets the summary, with no query.
	 */
	public void initPlayerStatisticsGlobal(StatisticSummary statisticsSummary, PokerSession session,int playerId, boolean hero){
		statisticsSummary.setSessionType(session.getSessionType());
		statisticsSummary.setGameVariant(session.getGameVariant());
		statisticsSummary.setMoney(session.getMoney());
		statisticsSummary.getDataConfiguration().getHelper().setFilter("current_variant", session.getGameVariant().getId());
		statisticsSummary.getDataConfiguration().getHelper().setFilter("current_money", session.getMoney().getId());

		statisticsSummary.setPlayerId(playerId);

		Properties filters = statisticsSummary.getDataConfiguration().getHelper().getFilters();
		if (hero){
			if (filters.containsKey("period_hero")){
				// The stored "period_hero" text is parsed as a long and written back as the
				// general period filter, so the later summary computation reads the hero-specific
				// window.
				statisticsSummary.getDataConfiguration().getHelper().setFilter("period", Long.parseLong(filters.getProperty("period_hero")));
			}else{
				filters.remove("period");
			}
			if (filters.containsKey("start_date_hero")){
				statisticsSummary.getDataConfiguration().getHelper().setFilter("start_date", Long.parseLong(filters.getProperty("start_date_hero")));
			}else{
				filters.remove("start_date");
			}
		}else	{
			if (filters.containsKey("period_opponents")){
				statisticsSummary.getDataConfiguration().getHelper().setFilter("period", Long.parseLong(filters.getProperty("period_opponents")));
			}else{
				filters.remove("period");
			}
			if (filters.containsKey("start_date_opponents")){
				statisticsSummary.getDataConfiguration().getHelper().setFilter("start_date", Long.parseLong(filters.getProperty("start_date_opponents")));
			}else{
				filters.remove("start_date");
			}

		}


		// -1 is the only value that skips the query; 0 is passed through, and getWherePlayerId
		// treats it as all of your own pseudos.
		if (playerId!=-1){
			setPlayerStatisticsSummary(statisticsSummary, session, hero);
		}else{
			statisticsSummary.resetStatisticProfiles();
		}

	}

	
	/**
	 * Returns the cached summary for this helper, player, session type and variant, or null when
	 * none has been stored.
	 */
	private StatisticSummary getProfilGlobal(int helperId, int playerId, int sessionType, PokerVariables.GameVariant variant) {
		String key = helperId + "_" + playerId+ "_" + sessionType+ "_" + variant;
		if (globalSummaries.containsKey(key)){
			return globalSummaries.get(key);
		}
		return null;
	}

	
	/**
	 * Overwrites any earlier summary under the same key.
	 */
	private void setProfilGlobal(int helperId, int playerId, int sessionType, PokerVariables.GameVariant variant,  StatisticSummary summary) {
		String key = helperId + "_" + playerId+ "_" + sessionType+ "_" + variant;
		globalSummaries.put(key, summary);
	}
	
	/**
	 * Builds the WHERE text from the player, the session and the node's filters. Every condition
	 * is appended with a trailing " AND " and the tail is trimmed at the end. Only the two dates
	 * become "?" placeholders; every other value is written into the text.
	 */
	private String getWherePlayerId(StatisticSummary statisticsSummary, PokerSession session, boolean hero, long startDate, long endDate){
		FilterNode node = statisticsSummary.getFilterNode();
		int playerId = statisticsSummary.getPlayerId();
		String where = "";
		// A nonzero playerId selects that player. 0 selects every own pseudo in use: ids 12 and 15
		// give "12,15," and then "PLAYER_ID IN (12,15)". With no pseudos, no player condition is
		// added at all.
		if (playerId!=0){
			where = " WHERE PLAYER_ID="+playerId+" AND ";
		}else{
			String playerStr = "";
			for (int player:SelnolinApplication.getParametersService().getAllMyPseudosUsed()){
				playerStr+=player+",";
			}
			if (!playerStr.isEmpty()){
				playerStr = playerStr.substring(0,playerStr.length()-1);
				where = " WHERE PLAYER_ID IN (";
				where += playerStr+") AND ";
			}else{
				where = " WHERE ";
			}
		}
		
		//session
		Properties filters = node.getFilters();	
		// The current-session filter joins hands to their tournament row. It matches the session's
		// tid when gameSessionId is 0, and HUD_T otherwise.
		if (node.isCurrentSession() ){
			if (session.getGameSessionId()==0){
				where += "TOURNAMENT_ID=ID_T AND PLAYER_ID_T=PLAYER_ID AND ID_T="+session.getTid()+" AND ";
			}else{
				where += "TOURNAMENT_ID=ID_T AND PLAYER_ID_T=PLAYER_ID AND HUD_T="+session.getGameSessionId()+" AND ";
			}
		}
		
		// End comes before start here, which is the order the callers bind the two timestamps in.
		if (endDate>0){
			where = where + "START_DATE < ? AND ";
		}
		if (startDate>0){
			where = where + "START_DATE > ? AND ";
		}
		
		StatisticMethod method = hero ? statisticsSummary.getMethodHero() : statisticsSummary.getMethodOpponents();

		if (filters.containsKey("table_id")){
			where += "TABLE_ID ="+filters.getProperty("table_id")+" AND ";
		}
		
		// Session-hands and current-table methods limit rows to this session's TOURNAMENT_ID; the
		// current table also requires the table of the last hand.
		if (method==StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS){
			where += "TOURNAMENT_ID ="+session.getId()+" AND ";
		}else if (method==StatisticMethod.HUD_STATISTICS_METHOD_CURRENT_TABLE){
			//Table (current)
			where += "TOURNAMENT_ID ="+session.getId()+" AND ";
			where += "TABLE_ID ="+session.getLastHand().getTable()+" AND ";
		}
		
		//Variant
		String variants = null;
		if (filters.containsKey("current_variant")){
			variants =  filters.getProperty("current_variant");
			where += "VARIANT IN ("+variants+") AND ";
		}
		//Blinds
		if (filters.containsKey("blinds_min")){
			where += "BIGBLIND >="+filters.getProperty("blinds_min")+" AND ";
		}
		if (filters.containsKey("blinds_max")){
			where += "BIGBLIND <="+filters.getProperty("blinds_max")+" AND ";
		}

		if (filters.containsKey("nbseats")){
			String nbSeats = filters.getProperty("nbseats");
			where += "NBSEATS IN ("+nbSeats+") AND ";
		}
		//Players
		if (filters.containsKey("nbplayers_min")){
			where += "NBPLAYERS >="+filters.getProperty("nbplayers_min")+" AND ";
		}
		if (filters.containsKey("nbplayers_max")){
			where += "NBPLAYERS <="+filters.getProperty("nbplayers_max")+" AND ";
		}
		
		//Stacks
		if (filters.containsKey("stacks_min")){
			where += "ZONE >="+filters.getProperty("stacks_min")+" AND ";
		}
		if (filters.containsKey("stacks_max")){
			where += "ZONE <="+filters.getProperty("stacks_max")+" AND ";
		}
		
		
		
		//Filter on tournaments
		if (filters.containsKey("specialties") || filters.containsKey("structures") ){
			// The tournament conditions use the tt alias and the ID_T join, which exist only when
			// the caller's needTournament test saw these same keys.
			if (filters.containsKey("specialties")){
				where += "tt.SPECIAL_TYPE IN (" + filters.getProperty("specialties") + ") AND ";
			}
			if (filters.containsKey("structures")){
				where += "tt.STRUCTURE IN (" + filters.getProperty("structures") + ") AND ";
			}
			where += "TOURNAMENT_ID=ID_T AND PLAYER_ID_T=PLAYER_ID AND ";
		}
		//Limit details
		if (filters.containsKey("limit_min")){
			where += "LIMIT_DETAILS >="+filters.getProperty("limit_min")+" AND ";
		}
		PokerVariables.Money money;
		// Without a current_money filter the global money setting decides the currency condition.
		if (filters.containsKey("current_money")){
			money = PokerVariables.Money.get(Integer.parseInt(filters.getProperty("current_money")));
		}else{
			money = SelnolinApplication.getParametersService().getGlobalMoney();
		}
		// Play money and FPP match one currency exactly; any other money takes every currency from
		// EURO up and also applies the limit range.
		if (money == PokerVariables.Money.PLAYMONEY){
			where += "CURRENCY="+PokerVariables.Currency.PLAYMONEY +" AND ";
		}else if (money == PokerVariables.Money.FPP){
			where += "CURRENCY="+PokerVariables.Currency.FPP +" AND ";
		}else{
			where += "CURRENCY>="+PokerVariables.Currency.EURO +" AND ";

			// Equal limit_min and limit_max give an equality test; otherwise limit_min is an
			// exclusive lower bound and limit_max an inclusive upper bound.
			if (filters.containsKey("limit_min") && filters.containsKey("limit_max") ){
				if (filters.getProperty("limit_min").equals(filters.getProperty("limit_max"))){
					where += "LIMIT_DETAILS ="+filters.getProperty("limit_min")+" AND ";
				}else{
					where += "LIMIT_DETAILS >"+filters.getProperty("limit_min")+" AND ";	
					where += "LIMIT_DETAILS <="+filters.getProperty("limit_max")+" AND ";
				}
			}else{
				if (filters.containsKey("limit_min")){
					where += "LIMIT_DETAILS >"+filters.getProperty("limit_min")+" AND ";
				}
				if (filters.containsKey("limit_max")){
					where += "LIMIT_DETAILS <="+filters.getProperty("limit_max")+" AND ";
				}
			}
		}

		//category
		if (node.getCategory()>-2){
			where += "CATEGORY="+node.getCategory()+" AND ";
		}else	if (filters.containsKey("categories")){
			String categories = filters.getProperty("categories");
			where += "CATEGORY IN ( "+categories+") AND ";
		}

		if (filters.containsKey("session_name")){
			String sessionName = filters.getProperty("session_name");
			// Single quotes become "%" inside the quoted LIKE text, so "it's" searches as "it%s".
			// An "ID:" prefix instead selects one tournament id: "ID:1234" gives TOURNAMENT_ID
			// =1234. If the id can't be parsed, the error is logged and no condition is added.
			sessionName = sessionName.trim().replace("'", "%");

			if (sessionName.startsWith("ID:")){
				try{
					long tid = Long.parseLong(sessionName.replace("ID:", ""));
					where += "TOURNAMENT_ID ="+tid+" AND ";
				}catch(Exception e){
					SelnolinUtils.error(e.getMessage(), e);
				}
			}else{
				where += "NAME LIKE '%"+sessionName+"%' AND TOURNAMENT_ID=ID_T AND PLAYER_ID_T=PLAYER_ID AND ";
			}
		}else	if (filters.containsKey("session_name_stats")){
			String sessionName = filters.getProperty("session_name_stats");
			sessionName = sessionName.trim().replace("'", "%");
			if (sessionName.startsWith("ID:")){
				try{
					long tid = Long.parseLong(sessionName.replace("ID:", ""));
					where += "TOURNAMENT_ID ="+tid+" AND ";
				}catch(Exception e){
					SelnolinUtils.error(e.getMessage(), e);
				}
			}else{
				where += "NAME LIKE '%"+sessionName+"%' AND TOURNAMENT_ID=ID_T AND PLAYER_ID_T=PLAYER_ID AND ";
			}

		}

		// Nothing added means no WHERE at all. Otherwise the last "AND " is cut but its leading
		// space kept, so " WHERE PLAYER_ID=7 AND " becomes " WHERE PLAYER_ID=7 ", and GROUP BY or
		// ORDER BY text can follow it directly.
		if (where.equals(" WHERE ")){
			where = "";
		}else if (where.endsWith(" AND ")){
			where = where.substring(0, where.length()-4);
		}
		return where;


	}
	
}
