/*
 * Holds the preferred-seat editor for one room at a time, with one card for each table size from 2
 * to 10 seats, each a PreferredSeatChoosingPanel, plus an info message card. The constructor
 * builds a position config for id 0 and for every room the room service holds in memory, keyed by
 * room id, which the choosing panels read when placing markers. reload sets the room, refreshes
 * every choosing panel and then applies the room's free-seating flag. selectNbSeats flips the
 * visible size card and needs a room already loaded.
 */
package com.selnolin.gui.parameter;

import com.selnolin.gui.component.common.DetailsPanel;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.hud.preferredseat.PreferredSeatListPanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PreferredSeatDetailsPanel extends DetailsPanel implements GlobalVariables
{
	/**
	 * Keyed by room id, including id 0; getConfig returns null for any id not added in the
	 * constructor.
	 */
	private final HashMap<Integer, PreferredSeatsConfig> configs = new HashMap<Integer, PreferredSeatsConfig>();

	private final List<PreferredSeatChoosingPanel> choosingPanels = new ArrayList<PreferredSeatChoosingPanel>();

	/**
	 * Null until reload or setSite; updateFreeSeatingState and selectNbSeats read from it
	 * directly.
	 */
	private Room site;

	private final CardLayout tabsCardLayout = new CardLayout();

	/**
	 * Cards are named by seat count as text, e.g. "6", matching the names selectNbSeats shows.
	 */
	private final JPanel tabs = new JPanel(tabsCardLayout);

	private final PreferredSeatListPanel preferredSeatPanel;

	private final CardLayout contentLayout = new CardLayout();

	/**
	 * Cards "DATA" (the size tabs) and "MESSAGE"; first() shows DATA because it is added first.
	 */
	private final JPanel contentPanel = new JPanel(contentLayout);

	public PreferredSeatDetailsPanel(final PreferredSeatListPanel preferredSeatPanel)
	{
		super(I18NManager.getMessage("hud.preferred_seat.details.default_title"), I18NManager.getMessage("hud.preferred_seat.details.nodata_text"));
		configs.put(0, new PreferredSeatsConfig(0));
		for(Iterator<RoomsVariables.RoomType> it = SelnolinApplication.getRoomService().getSitesHTInMemory().keySet().iterator(); it.hasNext();)
		{
			final RoomsVariables.RoomType roomType = it.next();
			Room currentSite = SelnolinApplication.getRoomService().getSitesHTInMemory().get(roomType);
			PreferredSeatsConfig config = new PreferredSeatsConfig(currentSite.getId());
			configs.put(currentSite.getId(), config);
		}
		setTitle(I18NManager.getMessage("hud.preferred_seat.details.default_title"));
		setMinimumSize(new Dimension(500, 310));
		this.preferredSeatPanel = preferredSeatPanel;
		// Nine seat counts, 2 through 10; each gets its own choosing panel and card.
		int[] seatsArray = new int[] { 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		for(int seats : seatsArray)
		{
			final PreferredSeatChoosingPanel choosingPanel = new PreferredSeatChoosingPanel(this, seats);
			choosingPanels.add(choosingPanel);
			tabs.add(choosingPanel, "" + seats);
		}
		JPanel center = new JPanel(new BorderLayout(0, 0));
		this.contentPanel.add(tabs, "DATA");
		this.contentPanel.add(createMessagePanel(), "MESSAGE");

		center.add(contentPanel, BorderLayout.CENTER);
		getGlobalTitlePanel().setVisible(false);
		add(center, BorderLayout.CENTER);
	}

	private JPanel createMessagePanel()
	{
		final JPanel panel = new JPanel(new GridBagLayout());
		final GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridx = 0;
		c.gridy = 0;
		final JLabel infoLabel = new JLabel(I18NManager.getMessage("hud.preferred_seat.choosing_panel.disabled_choosing_message"), XImageIcon
				.getIcon(new String("/com/selnolin/gui/images/buttons/info-64x64.png")), SwingConstants.LEFT);
		panel.add(infoLabel, c);
		return panel;
	}

	/**
	 * Stores the flag on the room, then switches every choosing panel and this panel's own card;
	 * free seating shows the message here too.
	 */
	public void updateFreeSeatingState(boolean isFreeSeating)
	{
		getSite().setFreeSeating(isFreeSeating);
		for(final PreferredSeatChoosingPanel choosingPanel : choosingPanels)
		{
			choosingPanel.updateFreeSeatingState(isFreeSeating);
		}
		if(!isFreeSeating)
		{
			contentLayout.first(contentPanel);
		}
		else
		{
			contentLayout.last(contentPanel);
		}
	}

	/**
	 * The room must be set before updateTableSeats runs, because each choosing panel reads it
	 * through getSite.
	 */
	public void reload(Room site)
	{
		setSite(site);
		for(final PreferredSeatChoosingPanel choosingPanel : choosingPanels)
		{
			choosingPanel.updateTableSeats();
		}
		updateFreeSeatingState(site.isFreeSeating());
		setLoaded(true);
	}

	/**
	 * Starts at 2, the first card added, which CardLayout shows by default.
	 */
	private int selectedNbSeats = 2;

	/**
	 * A count outside 2 to 10 matches no card, so show leaves the view unchanged, but the field is
	 * still updated.
	 */
	public void selectNbSeats(int nbSeats)
	{
		getTabsCardLayout().show(getTabs(), "" + nbSeats);
		selectedNbSeats = nbSeats;
		updateFreeSeatingState(site.isFreeSeating());
	}

	public int getSelectedNbSeats()
	{
		return selectedNbSeats;
	}

	/**
	 * Changes only the stored value; the visible card stays as it is.
	 */
	public void setSelectedNbSeats(int selectedNbSeats)
	{
		this.selectedNbSeats = selectedNbSeats;
	}

	public Room getSite()
	{
		return site;
	}

	public void setSite(Room site)
	{
		this.site = site;
	}

	private JPanel getTabs()
	{
		return tabs;
	}

	public CardLayout getTabsCardLayout()
	{
		return tabsCardLayout;
	}

	public PreferredSeatsConfig getConfig(int sid)
	{
		return configs.get(sid);
	}

	public PreferredSeatListPanel getPreferredSeatPanel()
	{
		return preferredSeatPanel;
	}
}
