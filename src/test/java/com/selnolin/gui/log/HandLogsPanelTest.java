/*
 * Imports a sample hand file into the running program, opens the hand-history dialog on one hand,
 * and checks that both the shown text and the text the export menu puts on the clipboard contain
 * "collects" exactly once. The panel is passed out of the event-thread lambda through a
 * one-element array. The clipboard is emptied first so the polling loop can tell when the copy has
 * arrived.
 */
package com.selnolin.gui.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnolin.gui.MainPanelFixture;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.hand.edition.HandLogsDialog;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.room.common.RoomsVariables.RoomType;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The text history of a hand, as the hands list's export opens it, and its plain-text copy.
 */
class HandLogsPanelTest {

	/** Hand 102 of the play-money sample: Quillon collects 330 without showdown. */
	@Test
	void textHistoryAndCopyPrintTheCollectOnce() throws Exception {
		MainPanelFixture.start();
		MainPanelFixture.importSample("stats-orion.txt");
		// The session is looked up first because the hand-id map below is keyed by hand number
		// within one session.
		final int sessionId = SelnolinApplication.getSessionRepository().getSessionByHand(230000000102L, RoomType.POKERSTARS, 2).getId();
		final HandLogsPanel[] panel = new HandLogsPanel[1];
		final int id = SelnolinApplication.getSessionRepository().getAllSessionHandsIdsByHandNums(sessionId, 2).get(230000000102L);
		// invokeAndWait makes sure the dialog is built and loaded before the label is read on the
		// test thread.
		SwingUtilities.invokeAndWait(() -> {
			final HandLogsDialog dialog = new HandLogsDialog(SelnolinApplication.getWindow());
			dialog.loadHand(SelnolinApplication.getSessionService().getSessionHand(id, 2, true));
			panel[0] = dialog.getHandsLogsPanel();
		});
		final String screen = MainPanelFixture.field(panel[0], "area", JLabel.class).getText();
		// Occurrences are pieces minus one: "X collects 330" splits into "X " and " 330", so one
		// match gives 2 pieces.
		assertEquals(1, screen.split("collects").length - 1, screen);

		// "export.mode.2": plain text to the clipboard, then its message box
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null);
		// The click is queued with invokeLater, not invokeAndWait, because the message box it
		// opens would block the test thread until closed.
		SwingUtilities.invokeLater(() -> ((JMenuItem) MainPanelFixture.field(panel[0], "exportModeDropDown", XHandDropDownButton.class).getPopupMenu().getComponent(1)).doClick());
		String copy = "";
		// Polls up to 100 times at 100 ms, about 10 seconds, until the clipboard holds non-empty
		// text.
		for (int k = 0; k < 100 && copy.isEmpty(); k++) {
			Thread.sleep(100);
			copy = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		}
		// Every showing dialog, such as the copy's message box, is disposed on the event thread so
		// no modal window stays open for later tests.
		for (Window window : Window.getWindows())
			if (window instanceof JDialog && window.isShowing())
				SwingUtilities.invokeLater(window::dispose);
		assertEquals(1, copy.split("collects").length - 1, copy);
	}
}
