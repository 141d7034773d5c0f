/*
 * Shows a table image with one radio-button seat marker for each seat at a fixed seat count, so
 * the user can pick the preferred seat for the current room at that count. A CardLayout swaps
 * between the table view and an info message, chosen by the room's free-seating flag. The details
 * panel owns the current room and the per-room position configs. updateTableSeats reads the stored
 * preferred seat from the HUD display service, selects the matching marker and places each marker
 * using bounds from the room's config. All markers share one ButtonGroup, so at most one is
 * selected, and only a user click writes the choice back to the room.
 */
package com.selnolin.gui.parameter;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.StretchedLabel;
import com.selnolin.gui.component.common.StretchedPanel;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.SelnolinBackgroundPanel;
import com.selnolin.gui.hud.preferredseat.PreferredSeatModule;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.room.common.Room;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PreferredSeatChoosingPanel extends JPanel implements GlobalVariables
{
	public static final long serialVersionUID = 472145678451245L;

	/**
	 * Parent panel that supplies the current room, the per-room position configs and the route to
	 * the dialog whose apply button a click enables.
	 */
	private final PreferredSeatDetailsPanel preferredSeatsDetailsPanel;

	/**
	 * Holds two cards, "DATA" (the table) and "MESSAGE" (the info text); first() and last() pick
	 * them by the order they are added in the constructor.
	 */
	private final CardLayout contentLayout = new CardLayout();

	private final JPanel contentPanel = new JPanel(contentLayout);

	/**
	 * Seat count for this table, fixed per instance; markers are numbered 1 to this value.
	 */
	private final int seats;

	private final StretchedLabel tableLabel = new StretchedLabel("/com/selnolin/gui/images/replayer/preferred/table.png");

	/**
	 * JLayeredPane has no layout manager, so the table label and every marker need explicit bounds
	 * to appear.
	 */
	private final JLayeredPane tableZone = new JLayeredPane();

	/**
	 * Shared by all markers of this table, so selecting one deselects the rest; clearSelection
	 * leaves none selected.
	 */
	private final ButtonGroup seatsGroup = new ButtonGroup();

	/**
	 * Kept in seat order, so index seat - 1 holds the marker for that seat, which updateTableSeats
	 * relies on.
	 */
	private final List<SeatPanel> seatPanels = new ArrayList<SeatPanel>();

	public PreferredSeatChoosingPanel(final PreferredSeatDetailsPanel preferredSeatsDetailsPanel, int seats)
	{
		super(new BorderLayout());
		this.preferredSeatsDetailsPanel = preferredSeatsDetailsPanel;
		this.seats = seats;

		// DATA is added first, so first() shows the table and last() shows the message.
		this.contentPanel.add(createTableZone(), "DATA");
		this.contentPanel.add(createMessagePanel(), "MESSAGE");

		add(contentPanel, BorderLayout.CENTER);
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

	private JComponent createTableZone()
	{
		// Fixed at 404x220 as minimum, maximum and preferred size so the centering panel cannot
		// resize it; config bounds are in this coordinate space.
		final Dimension preferredSize = new Dimension(404, 220);

		this.tableZone.setSize(preferredSize);
		this.tableZone.setPreferredSize(preferredSize);
		this.tableZone.setMinimumSize(preferredSize);
		this.tableZone.setMaximumSize(preferredSize);
		// Table image at x 56, y 25, size 300x154, which leaves 48 px on the right and 41 px below
		// inside the 404x220 zone.
		this.tableLabel.setBounds(new Rectangle(56, 25, 300, 154));
		this.tableLabel.setFont(tableLabel.getFont().deriveFont(14f));
		this.tableLabel.setForeground(greyColor);
		// Layer 0 keeps the table image beneath every seat marker.
		tableZone.add(tableLabel, new Integer(0));

		// Seat k goes on layer k, above the table; with 6 seats the layers are 1 to 6. Markers get
		// no bounds here, only later in updateTableSeats.
		for(int k = 1; k <= seats; k++)
		{
			final SeatPanel seatPanel = new SeatPanel(seatsGroup, k, seats);
			tableZone.add(seatPanel, new Integer(k));
			seatPanels.add(seatPanel);
		}

		final SelnolinBackgroundPanel panel = new SelnolinBackgroundPanel(new BorderLayout(0, 0));

		panel.add(GuiUtils.createCenteredPanel(tableZone));
		return panel;
	}

	public int getSeats()
	{
		return seats;
	}

	/**
	 * Needs the details panel's room to be set first, which reload does. Refreshes the table
	 * caption, the selected marker, the visible card and every marker's position for that room.
	 */
	public void updateTableSeats()
	{
		final Room site = getPreferredSeatsDetailsPanel().getSite();
		final int sid = site.getId();
		// Expects 0 to seats: a value of 3 selects seatPanels index 2, the marker labelled "3".
		final int prefSeat = SelnolinApplication.getHudDisplayService().getPreferredSeat(site.getRoomType(), seats);
		tableLabel.setText(site.getSmallName());
		// Seat 0 means no preferred seat. setSelected fires the change listener, which updates the
		// text and image, but not the action listener, so this does not write back to the room.
		if(prefSeat > 0)
		{
			seatPanels.get(prefSeat - 1).getButton().setSelected(true);
		}
		else
		{
			seatsGroup.clearSelection();
		}

		// Free-seating rooms show the disabled-choosing message instead of the table.
		if(!site.isFreeSeating())
		{
			contentLayout.first(contentPanel);
		}
		else
		{
			contentLayout.last(contentPanel);
		}
		for(final SeatPanel seatPanel : seatPanels)
		{
			// Config comes from the current room's id; positions are keyed by room, seat count and
			// seat number.
			final PreferredSeatsConfig config = getPreferredSeatsDetailsPanel().getConfig(sid);
			final Rectangle bounds = config.getPosition(seatPanel.getSeat(), seats);
			seatPanel.setBounds(bounds);
		}
	}

	/**
	 * Switches only this panel's card; the details panel's method of the same name also writes the
	 * flag to the room.
	 */
	public void updateFreeSeatingState(boolean isFreeSeating)
	{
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
	 * Seat image with a centered radio button; the image swaps to the selected version while its
	 * button is selected.
	 */
	private class SeatPanel extends StretchedPanel
	{
		private final JRadioButton button = new JRadioButton();

		/**
		 * One-based seat number, shown as the button text while the seat is not selected.
		 */
		final int seat;

		public JRadioButton getButton()
		{
			return button;
		}

		public SeatPanel(ButtonGroup group, final int seat, final int seats)
		{
			super("/com/selnolin/gui/images/replayer/preferred/seat.png");
			this.seat = seat;
			setLayout(new BorderLayout());
			button.setFocusPainted(false);
			button.setCursor(new Cursor(Cursor.HAND_CURSOR));

			button.getFont().deriveFont(12f);
			button.setForeground(ColorsVariables.blueColor);
			button.setSelected(false);
			button.setText(seat + "");
			button.setToolTipText(I18NManager.getMessage("hud.preferred_seat.choosing_panel.seat_here_tooltip"));
			setImagePath("/com/selnolin/gui/images/replayer/preferred/seat.png");
			// Fires on both user and programmatic selection changes, so text, tooltip and image
			// always follow the selection state.
			button.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent evt)
				{
					if(button.isSelected())
					{
						button.setText(I18NManager.getMessage("hud.preferred_seat.choosing_panel.seat_here"));
						button.setToolTipText(null);
						setImagePath("/com/selnolin/gui/images/replayer/preferred/seat-selected.png");
					}
					else
					{
						button.setText(seat + "");
						button.setToolTipText(I18NManager.getMessage("hud.preferred_seat.choosing_panel.seat_here_tooltip"));
						setImagePath("/com/selnolin/gui/images/replayer/preferred/seat.png");
					}
				}
			});

			// Runs only on a user click. It stores the seat for this seat count on the room, marks
			// the room modified and enables the dialog's save button.
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					final Room site = getPreferredSeatsDetailsPanel().getSite();
					site.setPreferredSeat(seats, seat);
					getPreferredSeatsDetailsPanel().getSite().setModified(true);
					((PreferredSeatModule) getPreferredSeatsDetailsPanel().getPreferredSeatPanel().getModule()).getDialog().enableApply();
				}
			});
			// Hover previews the "seat here" text; on exit the number returns only if the seat is
			// not selected, so the selected marker keeps its label.
			button.addMouseListener(new MouseAdapter()
			{
				public void mouseEntered(MouseEvent evt)
				{
					button.setText(I18NManager.getMessage("hud.preferred_seat.choosing_panel.seat_here"));
				}

				public void mouseExited(MouseEvent evt)
				{
					if(!button.isSelected())
					{
						button.setText(seat + "");
					}
				}
			});
			// Joining the group means selecting this button deselects the previous one, whose
			// change listener then restores its number and image.
			group.add(button);

			add(button, BorderLayout.CENTER);
		}

		public int getSeat()
		{
			return seat;
		}
	}

	public PreferredSeatDetailsPanel getPreferredSeatsDetailsPanel()
	{
		return preferredSeatsDetailsPanel;
	}
}
