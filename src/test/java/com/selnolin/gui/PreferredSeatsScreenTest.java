/*
 * Opens the preferred seats dialog through the main panel's action command, picks the six-seat
 * table and a seat, and applies. It then reopens the dialog to check that the choice was stored.
 * open() and seats() locate the dialog and the seat buttons, and find() walks the component tree
 * for a given type.
 */
package com.selnolin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.TestDatabase;
import com.selnolin.gui.hud.preferredseat.PreferredSeatDialog;
import com.selnolin.gui.hud.preferredseat.PreferredSeatListPanel;
import com.selnolin.gui.parameter.PreferredSeatChoosingPanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.gui.component.common.MacOSHandDropDownButton;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * HUD → Preferred seats..., opened from the menu.
 */
class PreferredSeatsScreenTest {

	@Test
	void seatSavedForASixSeatTableShowsOnReopening() throws Exception {
		// behind the login, which brings the database up to date
		TestDatabase.start();
		SelnolinApplication.getDataRepository().updateData();
		final MainPanel mainPanel = MainPanelFixture.start();
		final PreferredSeatDialog dialog = open(mainPanel);
		SwingUtilities.invokeAndWait(() -> {
			// In every drop-down of the dialog the six-seat item is clicked; each component of the
			// popup is taken to be a JMenuItem.
			for (MacOSHandDropDownButton dropDown : find(dialog, MacOSHandDropDownButton.class)) {
				for (Component item : dropDown.getPopupMenu().getComponents()) {
					if (I18NManager.getMessage("filter.navigation.seats.cbx.6").equals(((JMenuItem) item).getText())) {
						((JMenuItem) item).doClick();
					}
				}
			}
			// The fourth seat button of the six-seat table.
			seats(dialog, 6).get(3).doClick();
			dialog.apply();
		});
		final PreferredSeatDialog reopened = open(mainPanel);
		// The reopened dialog must start on six seats, with that same fourth seat selected.
		assertEquals(6, ((PreferredSeatListPanel) reopened.getModule().getSubModule(1)).getDetailsPanel().getSelectedNbSeats());
		assertTrue(seats(reopened, 6).get(3).isSelected());
		SwingUtilities.invokeAndWait(() -> reopened.dispose());
	}

	/** The dialog as the menu opens it, once shown. */
	private static PreferredSeatDialog open(MainPanel mainPanel) throws Exception {
		// Sends the same action command the menu sends; the dialog field is read directly because
		// the test is in MainPanel's package.
		SwingUtilities.invokeAndWait(() -> mainPanel.actionPerformed(new ActionEvent(mainPanel, 0, "preferred_seats")));
		// Waits up to 100 times at 100 ms for the dialog to show.
		for (int k = 0; k < 100 && !mainPanel.preferredSeatsDialog.isShowing(); k++) {
			Thread.sleep(100);
		}
		return mainPanel.preferredSeatsDialog;
	}

	/** The seat buttons of the table of this size. */
	private static List<JRadioButton> seats(Container dialog, int nbSeats) {
		for (PreferredSeatChoosingPanel table : find(dialog, PreferredSeatChoosingPanel.class)) {
			if (table.getSeats() == nbSeats) {
				return find(table, JRadioButton.class);
			}
		}
		// Returns null when no table has that size.
		return null;
	}

	/**
	 * Depth-first search in component order, so the seats come back in the order of their
	 * components.
	 */
	private static <T> List<T> find(Container container, Class<T> type) {
		final List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}
}
