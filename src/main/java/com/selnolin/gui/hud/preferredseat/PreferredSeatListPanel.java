/*
 * Wraps a PreferredSeatDetailsPanel in a sub-module of PreferredSeatModule. The module's filter
 * node picks the site, option 0 of the sub-module picks the table size, and reloadData passes both
 * to the details panel. The table size drop-down writes option 0 to the navigation node before
 * reloading. apply writes every modified site to the HUD display service.
 */
package com.selnolin.gui.hud.preferredseat;

import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.navigation.SubModule;
import com.selnolin.gui.parameter.PreferredSeatDetailsPanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.room.common.Room;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The preferred seats of the site chosen in the module: its details panel, whose changes apply()
 * saves when the dialog saves.
 */
@SuppressWarnings("serial")
public class PreferredSeatListPanel extends SubModule<Room> implements GlobalVariables {

	private final PreferredSeatDetailsPanel detailsPanel;
	/**
	 * Shown by getOptionsPanel; its items set the table size, and its text shows the size the
	 * details panel has chosen.
	 */
	private final XHandDropDownButton nbSeatsDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();

	public PreferredSeatListPanel(PreferredSeatModule module) {
		super(module, 1);
		detailsPanel = new PreferredSeatDetailsPanel(this);
		add(detailsPanel, BorderLayout.CENTER);
		// the table size, kept as option 0
		for (int seats = 2; seats <= 10; seats++) {
			// Copied to a final local so each listener keeps its own count.
			final int nbSeats = seats;
			final XMenuItem item = new XMenuItem(I18NManager.getMessage("filter.navigation.seats.cbx." + nbSeats));
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					setSelectedOption(0, nbSeats);
					getModule().getGlobalNavigationNode().setOptions(getSelectedOptions());
					reloadData();
				}
			});
			nbSeatsDropDown.getPopupMenu().add(item);
		}
	}

	/**
	 * @return the site of the module's node, whose id is the negated site id
	 */
	public Room getSite() {
		if (getFilterNode() == null) {
			return null;
		}
		for (Room site : SelnolinApplication.getRoomService().getSitesHTInMemory().values()) {
			// For example, a node id of -12 matches the site with id 12.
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
		// option 0 is the seat count chosen here or asked by the caller, -1 for none
		final int nbSeats = getSelectedOption(0, -1);
		// Counts outside 2..10, including the -1 default, leave the details panel on its own
		// choice.
		if (nbSeats >= 2 && nbSeats <= 10) {
			detailsPanel.selectNbSeats(nbSeats);
		}
		// The text follows what the details panel holds, which may differ from option 0.
		nbSeatsDropDown.setText(I18NManager.getMessage("filter.navigation.seats.cbx." + detailsPanel.getSelectedNbSeats()));
	}

	@Override
	public JComponent getOptionsPanel() {
		final JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		optionsPanel.setOpaque(false);
		final JLabel nbSeatsLabel = new JLabel(I18NManager.getMessage("filter.navigation.seats"));
		nbSeatsLabel.setForeground(Color.WHITE);
		optionsPanel.add(nbSeatsLabel);
		optionsPanel.add(nbSeatsDropDown.getComponent());
		return optionsPanel;
	}

	/**
	 * Saves the preferred seats and the free seating of every modified site.
	 */
	public void apply() {
		for (Room site : SelnolinApplication.getRoomService().getSitesHTInMemory().values()) {
			// Only sites flagged as modified are written, and the flag is cleared afterwards, so a
			// second apply writes nothing.
			if (site.isModified()) {
				// One update for each table size that has a preferred seat.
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
