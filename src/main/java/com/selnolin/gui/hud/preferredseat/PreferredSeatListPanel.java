package com.selnolin.gui.hud.preferredseat;

import com.selnolin.gui.navigation.SubModule;
import com.selnolin.gui.parameter.PreferredSeatDetailsPanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.room.common.Room;

import java.awt.BorderLayout;

/**
 * The preferred seats of the site chosen in the module: its details panel, whose changes apply()
 * saves when the dialog saves.
 */
@SuppressWarnings("serial")
public class PreferredSeatListPanel extends SubModule<Room> implements GlobalVariables {

	private final PreferredSeatDetailsPanel detailsPanel;

	public PreferredSeatListPanel(PreferredSeatModule module) {
		super(module, 1);
		detailsPanel = new PreferredSeatDetailsPanel(this);
		add(detailsPanel, BorderLayout.CENTER);
	}

	/**
	 * @return the site of the module's node, whose id is the negated site id
	 */
	public Room getSite() {
		if (getFilterNode() == null) {
			return null;
		}
		for (Room site : SelnolinApplication.getRoomService().getSitesHTInMemory().values()) {
			if (site.getId() == -getFilterNode().getId()) {
				return site;
			}
		}
		return null;
	}

	@Override
	public void reloadData() {
		final Room site = getSite();
		if (site == null) {
			return;
		}
		detailsPanel.reload(site);
		// option 0 is the seat count asked by the caller, -1 for none
		final int nbSeats = getSelectedOption(0, -1);
		if (nbSeats >= 2 && nbSeats <= 10) {
			detailsPanel.selectNbSeats(nbSeats);
		}
	}

	/**
	 * Saves the preferred seats and the free seating of every modified site.
	 */
	public void apply() {
		for (Room site : SelnolinApplication.getRoomService().getSitesHTInMemory().values()) {
			if (site.isModified()) {
				for (Integer seats : site.getPreferredSeats().keySet()) {
					SelnolinApplication.getHudDisplayService().updatePreferredSeatPosition(site.getRoomType(), seats,
							site.getPreferredSeat(seats));
				}
				SelnolinApplication.getHudDisplayService().updateFreeSeating(site.getRoomType(), site.isFreeSeating());
				site.setModified(false);
			}
		}
	}

	public PreferredSeatDetailsPanel getDetailsPanel() {
		return detailsPanel;
	}
}
