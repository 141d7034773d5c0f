/*
 * Builds the navigation of the preferred seats dialog from the sites in order, keeping only those
 * whose room type has a HUD. initHardCodedNodes registers their nodes, loadNavigation turns them
 * into menu entries, and initSubModules adds the single PreferredSeatListPanel that shows the
 * chosen site. Choosing a node stores its id in the parameters and reloads.
 */
package com.selnolin.gui.hud.preferredseat;

import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.utils.RoomUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.room.common.Room;

import java.awt.GridLayout;

/**
 * The sites of the preferred seats dialog (tab 9, module 3): one navigation node per site that has
 * a HUD, whose id is the negated site id.
 */
@SuppressWarnings("serial")
public class PreferredSeatModule extends Module implements GlobalVariables {

	private PreferredSeatDialog dialog;

	public PreferredSeatModule(PreferredSeatDialog dialog) {
		super(9, 3);
		this.dialog = dialog;
	}

	public PreferredSeatDialog getDialog() {
		return dialog;
	}

	@Override
	protected void initCategories() {
		// The first site with a HUD, in site order, is passed to setNodeAll, and the loop stops
		// there.
		for (Room site : SelnolinApplication.getRoomService().getSitesInOrder()) {
			if (site.getRoomType().hasHud()) {
				setNodeAll(getSiteNode(site));
				break;
			}
		}
	}

	@Override
	protected void initHardCodedNodes() {
		for (Room site : SelnolinApplication.getRoomService().getSitesInOrder()) {
			if (site.getRoomType().hasHud()) {
				final FilterNode node = getSiteNode(site);
				// Keyed by node id, so loadNavigation finds a site's node under the negated site
				// id.
				hardCodedNodes.put(node.getId(), node);
			}
		}
	}

	private static FilterNode getSiteNode(Room site) {
		return new FilterNode(-site.getId(), 9, 3, site.getName(), "").setIcon(RoomUtils.getIcon(site));
	}

	@Override
	protected void initSubModules() {
		addSubModule(new PreferredSeatListPanel(this), null);
	}

	@Override
	protected boolean hasActionsPanel() {
		return false;
	}

	@Override
	protected void loadNavigation() {
		labels.clear();
		for (Room site : SelnolinApplication.getRoomService().getSitesInOrder()) {
			// Sites without a HUD have no node and get no entry; the entries keep site order.
			final FilterNode node = hardCodedNodes.get(-site.getId());
			if (node != null) {
				createNavigationMenuItem(node.getName(), node.getIcon(), node);
			}
		}
		filtersPanel.removeAll();
		// After removeAll the count is 0, so the GridLayout gets one column and as many rows as
		// labels added.
		filtersPanel.setLayout(new GridLayout(filtersPanel.getComponentCount(), 1, 0, 0));
		for (NavigationMenuPanel label : labels) {
			filtersPanel.add(label);
		}
		filtersPanel.doLayout();
	}

	/**
	 * This tab is not one of the main window's, so a chosen site is kept and shown here.
	 */
	@Override
	public void setCurrentFilterNode(FilterNode filterNode) {
		// The node id goes under "globaltab.<tab>.<module>.filter" before the node is set and the
		// data reloaded.
		SelnolinApplication.getParametersService().updateProperty("globaltab." + getTab() + "." + getModuleInt() + ".filter",
				filterNode.getId());
		setFilterNode(filterNode, false);
		reloadData();
	}
}
