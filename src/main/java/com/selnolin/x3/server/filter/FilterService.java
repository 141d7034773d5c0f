/*
 * Exposes the filter tree, signet and statistic-distribution operations to the rest of the server
 * by forwarding each call to FilterRepository. It holds no fields: every method fetches the
 * repository through FilterRepository.getFilterRepository() at call time, so it talks to whatever
 * instance that accessor returns. Only the global-node translation lookup adds logic of its own,
 * filtering the simple signets through I18NManager.
 */
package com.selnolin.x3.server.filter;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticPercentage;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * Filter Service
 * Delegates filter tree and bookmark operations to the FilterRepository
 */
public class FilterService implements GlobalVariables {

	/**
	 * Only logs its creation; with no state, any number of instances behave the same.
	 */
	public FilterService() {
		SelnolinUtils.info(getClass().getName() + " created");	
	}

	public HashMap<FilterNode, String> getI18NNodesToTranslate() {
		return FilterRepository.getFilterRepository().getI18NNodesToTranslate();
	}

	public HashMap<GlobalNavigationNode, String> getI18NGlobalNodesToTranslate() {
		// Builds a node-to-key map from the simple signets only, not the full list from
		// getSignets. A node is kept when the key I18NManager.getKey returns for its name differs
		// from the name itself; a name whose lookup returns the same text is left out, so an empty
		// map means no simple signet had a distinct key.
		HashMap<GlobalNavigationNode, String> keys = new HashMap<GlobalNavigationNode, String>();
		
		for (GlobalNavigationNode node : getSimpleSignets()) {
			String key = I18NManager.getKey(node.getName());
			// key.equals dereferences the lookup result, so a null key would throw
			// NullPointerException here.
			if (!key.equals(node.getName())) {
				// Every kept node is also logged at error level with its key and name, giving one
				// log line per node in the result.
				SelnolinUtils.error("key="+key+"/"+node.getName());
				keys.put(node, key);
			}
		}
		
		return keys;
	}
	
	public boolean filterExist(int type, int filterId, String name) {
		return FilterRepository.getFilterRepository().filterExist(type, filterId, name);
	}

	public TotalList<FilterNode> getFilterNodesInDB(int type, int filterId) {
		return FilterRepository.getFilterRepository().getFilterNodesInDB(type, filterId);
	}

	/**
	 * Hands the caller's own Properties object to the repository, so any change made to it is seen
	 * by the caller.
	 */
	public void setPeriod(Properties filters, int periodInt) {
		FilterRepository.getFilterRepository().setPeriod(filters, periodInt);
	}

	public Hashtable<Integer, Integer> getRepartition(FilterNode filterNode, PokerSession session, int player_id, StatisticVariables.StatisticDetailType statisticType, StatisticConfiguration configuration) {
		return FilterRepository.getFilterRepository().getRepartition(filterNode, session, player_id, statisticType, configuration);
	}

	/**
	 * Takes the same arguments as getRepartition but maps each key to a StatisticPercentage
	 * instead of an Integer.
	 */
	public Hashtable<Integer, StatisticPercentage> getPercentages(FilterNode filterNode, PokerSession session, int player_id, StatisticVariables.StatisticDetailType statisticType, StatisticConfiguration configuration) {
		return FilterRepository.getFilterRepository().getPercentages(filterNode, session, player_id, statisticType, configuration);
	}
	
	public FilterNode getFilterNode(int id) {
		return FilterRepository.getFilterRepository().getFilterNode(id);
	}
	
	public void insertDefaultFilterNode(FilterNode filter) {
		FilterRepository.getFilterRepository().insertDefaultFilterNode(filter);
	}
	
	public void deleteNavigationNode(FilterNode filter) {
		FilterRepository.getFilterRepository().deleteNavigationNode(filter);
	}
	
	public void insertFilterNode(FilterNode filter) {
		FilterRepository.getFilterRepository().insertFilterNode(filter);
	}

	public void updateFilterNode(FilterNode filterNode) {
		FilterRepository.getFilterRepository().updateFilterNode(filterNode);
	}

	/**
	 * This and the next two global-node writers identify the existing node by oldName and pass the
	 * new node separately.
	 */
	public void updateGlobalNavigationNode(String oldName, GlobalNavigationNode newSignet) {
		FilterRepository.getFilterRepository().updateGlobalNavigationNode(oldName, newSignet);
	}

	public void updateGlobalNavigationNodeName(String oldName, GlobalNavigationNode newSignet) {
		FilterRepository.getFilterRepository().updateGlobalNavigationNodeName(oldName, newSignet);
	}

	public void insertGlobalNavigationNode(String oldName, GlobalNavigationNode newSignet) {
		FilterRepository.getFilterRepository().insertGlobalNavigationNode(oldName, newSignet);
	}
	
	public void deleteGlobalNavigationNode(GlobalNavigationNode signet) {
		FilterRepository.getFilterRepository().deleteGlobalNavigationNode(signet);
	}
	
	public List<GlobalNavigationNode> getSignets() {
		return FilterRepository.getFilterRepository().getSignets();
	}

	public List<GlobalNavigationNode> getSimpleSignets() {
		return FilterRepository.getFilterRepository().getSimpleSignets();
	}

	/**
	 * Returns nothing; the output goes into the StringBuffer the caller supplies.
	 */
	public void exportSignets(StringBuffer strOutput) {
		FilterRepository.getFilterRepository().exportSignets(strOutput);
	}

	public void exportFilters(StringBuffer filterBuffer) {
		FilterRepository.getFilterRepository().exportFilters(filterBuffer);		
	}
		
}
