/*
 * These tests drive the session dialogs and check what the session service or the database then
 * holds. Each dialog is built and edited on the event thread, its private fields are reached
 * through MainPanelFixture.field or setField, and apply or save stores the session, which is then
 * read back through the services or with SQL. Some steps run on background threads that are found
 * and joined by name ("cat app", "move file", "delete session", "SessionEdition").
 * storedTournament seeds tournament summaries the way an import stores them, each under its own
 * tid so the tests do not touch each other's rows. The main panel is started once and shared by
 * all tests.
 */
package com.selnolin.gui.session.edition;

import static com.selnolin.gui.MainPanelFixture.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.gui.MainPanelFixture;
import com.selnolin.gui.component.common.XDateComboBox;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.log.HandLogsPanel;
import com.selnolin.gui.session.list.SessionListPanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.SimplePokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.room.common.RoomsVariables;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The session screens' jobs that end in the session service: the categories of the sessions
 * saved by their dialog, a stored cash session and tournaments edited in their dialogs, a manual
 * session made in its dialog, and a hand of a session copied in its room's format.
 */
class SessionEditionTest {

	@BeforeAll
	static void startProgram() throws Exception {
		// Starts the application once, and with it the services and database that every test uses.
		MainPanelFixture.start();
	}

	@Test
	void sessionCategoriesAreSaved() throws Exception {
		// A one-element array lets the lambda on the event thread hand the dialog back to this
		// thread, which disposes it at the end.
		final SessionsCategorisationDialog[] dialog = new SessionsCategorisationDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new SessionsCategorisationDialog(SelnolinApplication.getWindow());
			// one name field per level, in level order
			textFields(dialog[0]).get(3).setText("Tilted");
			// The name set at index 3 is what getLevelName(3) must read back below.
			dialog[0].apply();
		});
		// the dialog saves on its own thread
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Each join waits at most 30 s; if the thread has already ended, nothing is found and
			// the check goes straight on.
			if ("cat app".equals(thread.getName())) {
				thread.join(30000);
			}
		}
		// Properties are reloaded before the colors are rebuilt from them, so the check reads the
		// stored values and not those cached before the save.
		SelnolinApplication.getParametersService().initProperties();
		SelnolinApplication.getSessionService().initCategorisationColors();
		assertEquals("Tilted", SelnolinApplication.getSessionService().getCategorisationColorsConfig().getLevelName(3));
		SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
	}

	@Test
	void cashSessionIsRenamed() throws Exception {
		// the sample session of the import tests: importing it again keeps one session
		MainPanelFixture.importSample("pokerstars.txt");
		// Tab 2, module 2, with a configuration that keeps play-money sessions; the id of the
		// first listed session is used.
		final FilterNode cashNode = new FilterNode(2, 2, "test", "current_money=" + PokerVariables.Money.PLAYMONEY.getId() + "\n");
		final int sessionId = SelnolinApplication.getSessionService().getSessionsList(cashNode, 0, "", "").get(0).getId();
		final PokerSession session = SelnolinApplication.getSessionService().getSession(sessionId, 0, 2);
		// One calendar day after the stored start with the same time of day: a start at 21:30 on
		// the 5th becomes 21:30 on the 6th.
		final Calendar nextDay = Calendar.getInstance();
		nextDay.setTime(session.getStartDate());
		nextDay.add(Calendar.DATE, 1);

		SwingUtilities.invokeAndWait(() -> {
			final SessionCashEditionDialog edition = new SessionCashEditionDialog(session, SelnolinApplication.getWindow());
			field(edition, "nameTextField", JTextField.class).setText("Evening at 10/20");
			field(edition, "startDateCombo", XDateComboBox.class).setDate(nextDay.getTime());
			// No accessor is used for the currency, so it is written by reflection; setField finds
			// only fields declared on the dialog's own class.
			setField(edition, "selectedCurrency", PokerVariables.Currency.EURO);
			edition.apply();
		});
		// Read back from the service, not from the edited object, so the check covers what was
		// stored.
		final PokerSession stored = SelnolinApplication.getSessionService().getSession(sessionId, 0, 2);
		assertEquals("Evening at 10/20", stored.getName());
		assertEquals(PokerVariables.Currency.EURO, stored.getCurrency());
		// Compared in milliseconds, so the stored time of day must match exactly.
		assertEquals(nextDay.getTimeInMillis(), stored.getStartDate().getTime());
		// the hands are moved with the session and keep its currency
		try (Connection conn = SelnolinApplication.getDataRepository().getConnection("test");
				PreparedStatement pstmt = conn.prepareStatement("SELECT MIN(START_DATE), MIN(CURRENCY) FROM hands_summaries_v2_h2 WHERE TOURNAMENT_ID=?")) {
			// Hands are keyed by the session id in TOURNAMENT_ID; MIN gives the earliest hand
			// start and the lowest currency id among them.
			pstmt.setInt(1, sessionId);
			final ResultSet res = pstmt.executeQuery();
			res.next();
			assertEquals(stored.getStartDate(), res.getTimestamp(1));
			assertEquals(PokerVariables.Currency.EURO.getId(), res.getInt(2));
		}
	}

	@Test
	void handIsCopiedInItsRoomFormat() throws Exception {
		MainPanelFixture.importSample("pokerstars.txt");
		// The sample's hand 200000000001 is looked up under the PokerStars room type.
		final PokerSession session = SelnolinApplication.getSessionRepository().getSessionByHand(200000000001L, RoomsVariables.RoomType.POKERSTARS, 2);
		assertTrue(roomFormatCopy(session).contains("Hand #200000000001"));
	}

	@Test
	void handIsCopiedFromItsProcessedFileOnceTheImportedOneIsGone() throws Exception {
		MainPanelFixture.importSample("pokerstars.txt");
		// Waits for the import's "move file" thread, so the imported file has been moved before
		// the paths are read.
		join("move file");
		final PokerSession session = SelnolinApplication.getSessionRepository().getSessionByHand(200000000001L, RoomsVariables.RoomType.POKERSTARS, 2);
		// Holds only the session's tid; setSessionFilePaths fills in its list of files.
		final SimplePokerSession paths = new SimplePokerSession();
		paths.setTid(session.getTid());
		SelnolinApplication.getSessionService().setSessionFilePaths(2, paths);
		// Every listed file whose path does not start with the processed folder is deleted, which
		// leaves only the processed copy to read from.
		final String processed = SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder");
		for (File file : paths.getFiles()) {
			if (!file.getPath().startsWith(processed))
				file.delete();
		}
		assertTrue(roomFormatCopy(session).contains("Hand #200000000001"));
	}

	/** The "Room format" item of the hand history view's copy menu, on the session's first hand. */
	private static String roomFormatCopy(PokerSession session) throws Exception {
		// Built with null and false, with no window around it.
		final HandLogsPanel panel = new HandLogsPanel(null, false);
		panel.setHand(SelnolinApplication.getSessionService().getSessionHands(session, true).get(0));
		// getRoomHandLogs is private, so it is reached by reflection; an exception it throws comes
		// back wrapped in an InvocationTargetException.
		final Method roomFormat = HandLogsPanel.class.getDeclaredMethod("getRoomHandLogs");
		roomFormat.setAccessible(true);
		return (String) roomFormat.invoke(panel);
	}

	@Test
	void manualSessionIsDeletedFromItsList() throws Exception {
		final NewSessionEditionDialog[] dialog = new NewSessionEditionDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new NewSessionEditionDialog(1);
			field(dialog[0], "nameTextField", JTextField.class).setText("Gone");
			dialog[0].save();
		});
		// Tab 2, module 1, selecting just the saved session by its id.
		final FilterNode node = new FilterNode(2, 1, "test", "session_name=ID:" + field(dialog[0], "session", PokerSession.class).getId() + "\n");
		final SessionListPanel list = SessionListPanel.getMttSessionListPanel();
		// the row as the list shows it
		final SimplePokerSession row = SelnolinApplication.getSessionService().getSessionsList(node, 0, "", "").get(0);
		// Initialised before selection, as the list would hold it.
		row.init();
		list.getDataTable().setSelectedData(row);
		// invokeLater rather than invokeAndWait: delete opens a modal confirmation, so waiting for
		// it would block this thread, which must answer it.
		SwingUtilities.invokeLater(list::delete);
		// the confirmation is answered Yes
		JOptionPane pane = null;
		// Polls for up to about 5 s for a showing dialog whose content pane holds a JOptionPane
		// first; if none appears, pane stays null and the step below fails.
		for (int k = 0; k < 50 && pane == null; k++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window instanceof JDialog && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane)
					pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
			}
		}
		// Copied to a final local so the lambda can use it.
		final JOptionPane yes = pane;
		// Setting the value closes the confirmation with Yes.
		SwingUtilities.invokeAndWait(() -> yes.setValue(JOptionPane.YES_OPTION));
		// the delete thread starts once the confirmation has closed
		for (int k = 0; k < 100 && !SelnolinApplication.getSessionService().getSessionsList(node, 0, "", "").isEmpty(); k++) {
			Thread.sleep(100);
			join("delete session");
		}
		assertTrue(SelnolinApplication.getSessionService().getSessionsList(node, 0, "", "").isEmpty());
	}

	@Test
	void cancelledDialogStopsCheckingItsForm() throws Exception {
		final NewSessionEditionDialog[] dialog = new NewSessionEditionDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new NewSessionEditionDialog(1));
		// Shown with invokeLater because setVisible on a modal dialog blocks until the dialog
		// closes.
		SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
		for (int k = 0; k < 50 && !dialog[0].isShowing(); k++)
			Thread.sleep(100);
		// what Cancel does
		SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
		// the form check wakes every 100 ms
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("SessionEdition".equals(thread.getName())) {
				thread.join(3000);
				// The thread must have ended within 3 s of the dispose.
				assertFalse(thread.isAlive());
			}
		}
	}

	/**
	 * Waits up to 30 s for each thread with this name; returns at once when none is running.
	 */
	private static void join(String threadName) throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (threadName.equals(thread.getName())) {
				thread.join(30000);
			}
		}
	}

	@Test
	void amountsAreNormalisedOnTheEventThread() throws Exception {
		final NewSessionEditionDialog[] dialog = new NewSessionEditionDialog[1];
		// The listener ORs its result in, so a single change off the event thread keeps the flag
		// set.
		final boolean[] offEventThread = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new NewSessionEditionDialog(1);
			// Registered before the dialog shows, so every later text change of the field is seen.
			field(dialog[0], "buyInTextField", JTextField.class).getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) { offEventThread[0] |= !SwingUtilities.isEventDispatchThread(); }
				public void removeUpdate(DocumentEvent e) { offEventThread[0] |= !SwingUtilities.isEventDispatchThread(); }
				// changedUpdate reports attribute changes, not text, so it is ignored.
				public void changedUpdate(DocumentEvent e) { }
			});
		});
		SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
		for (int k = 0; k < 50 && !dialog[0].isShowing(); k++)
			Thread.sleep(100);
		// typed with a decimal comma, which the form check turns into a point
		SwingUtilities.invokeAndWait(() -> field(dialog[0], "buyInTextField", JTextField.class).setText("1,5"));
		// Half a second leaves room for several rounds of the form check to rewrite the text.
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
		assertEquals("1.5", field(dialog[0], "buyInTextField", JTextField.class).getText());
		assertFalse(offEventThread[0]);
	}

	@Test
	void heroPickedInTheDropdownIsShownAndSaved() throws Exception {
		// Two tournaments with the heroes "Alpha" and "Hero" put both pseudos into the hero menu.
		storedTournament(4545, "Alpha");
		final int globalId = storedTournament(4646, "Hero").getHero().getId();
		// Read before the dialog exists; its index 1 is the expected hero at the end.
		final List<PokerPlayer> pseudos = SelnolinApplication.getPlayerService().getClientPlayers(1);
		// The global player is set to Hero's id and reset to 0 in finally, even when the dialog
		// steps fail, so later tests do not inherit it.
		SelnolinApplication.getParametersService().updateGlobalPlayerId(globalId);
		final NewSessionEditionDialog[] dialog = new NewSessionEditionDialog[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				dialog[0] = new NewSessionEditionDialog(1);
				// The dropdown is opened before each pick.
				final XHandDropDownButton dropDown = field(dialog[0], "playerDropDown", XHandDropDownButton.class);
				dropDown.doClick();
				heroItem(dialog[0], "Alpha").doClick();
				assertEquals("Alpha", dropDown.getText());
				// the global player picked back
				dropDown.doClick();
				heroItem(dialog[0], "Hero").doClick();
				// Picking Hero must set the dialog's private hero field to that pseudo.
				assertEquals("Hero", field(dialog[0], "hero", PokerPlayer.class).getPseudo());
				// "All my pseudos", which is no player, gives the first pseudo listed
				dropDown.doClick();
				((JMenuItem) dropDown.getPopupMenu().getComponent(0)).doClick();
				// Saved with the first item of the dropdown's popup picked.
				dialog[0].save();
			});
		} finally {
			SelnolinApplication.getParametersService().updateGlobalPlayerId(0);
		}
		// Index 1 of getClientPlayers(1), the same entry manualSessionIsStored expects.
		assertEquals(pseudos.get(1).getPseudo(), field(dialog[0], "session", PokerSession.class).getHero().getPseudo());
	}

	/**
	 * Searches only the popup of oneHeroMenu, by exact text, and throws IllegalStateException
	 * naming the pseudo when it is missing.
	 */
	private static JMenuItem heroItem(NewSessionEditionDialog dialog, String pseudo) {
		for (Component item : field(dialog, "oneHeroMenu", JMenu.class).getPopupMenu().getComponents()) {
			if (item instanceof JMenuItem && pseudo.equals(((JMenuItem) item).getText()))
				return (JMenuItem) item;
		}
		throw new IllegalStateException(pseudo);
	}

	/**
	 * Uses "Hero" as the pseudo; each caller passes its own tid so the summaries stay separate.
	 */
	private static PokerSession storedTournament(long tid) {
		return storedTournament(tid, "Hero");
	}

	/** A tournament summary of 10 with buy-in, stored as an import stores it. */
	private static PokerSession storedTournament(long tid, String hero) {
		final PokerSession summary = new PokerSession("test");
		// Session type 1 matches the type-1 reads elsewhere: getSession(..., 1) and the module-1
		// filter nodes.
		summary.setSessionType(1);
		summary.setRoomType(RoomsVariables.RoomType.POKERSTARS);
		summary.setTid(tid);
		summary.setName("Sunday");
		// Timestamp.valueOf reads the text in the JVM's default time zone.
		summary.setStartDate(Timestamp.valueOf("2020-01-05 20:00:00"), true);
		summary.setCurrency(PokerVariables.Currency.EURO);
		// The buy-in of 10 is what tournamentResultsAreEdited subtracts to get the net result.
		summary.setBuyInWithRake(10);
		summary.addPlayer(new PokerPlayer(hero));
		// The hero is the player object the summary holds, fetched back by the name just added.
		summary.setHero(summary.getPlayer(hero));
		summary.setSummary(true);
		// Stores the summary and gives it the id the callers read with getId.
		summary.save(1, false);
		return summary;
	}

	@Test
	void tournamentsAreEditedTogether() throws Exception {
		final PokerSession summary = storedTournament(4343);
		// Filtering by id gives a one-session list, which the multi-session dialog edits.
		final List<SimplePokerSession> sessions = SelnolinApplication.getSessionService()
				.getSessionsList(new FilterNode(2, 1, "test", "session_name=ID:" + summary.getId() + "\n"), 0, "", "");
		SwingUtilities.invokeAndWait(() -> {
			final MultiSessionTournamentEditionDialog edition = new MultiSessionTournamentEditionDialog(sessions, false);
			field(edition, "pricePoolTextField", JTextField.class).setText("1000");
			field(edition, "amountWonTextField", JTextField.class).setText("30");
			// Apply stores a prize pool of 1000 and a gain of 30 for the listed session.
			edition.apply();
		});
		final PokerSession stored = SelnolinApplication.getSessionService().getSession(summary.getId(), 0, 1);
		assertEquals(1000f, stored.getPrizepool());
		assertEquals(30f, stored.getHero().getRawGain());
	}

	@Test
	void manualSessionIsStored() throws Exception {
		// with "All my pseudos", a new install's global player, the hero is the first pseudo listed
		storedTournament(4141);
		// Index 1 of the client pseudos, read after storedTournament has made sure one exists.
		final String firstPseudo = SelnolinApplication.getPlayerService().getClientPlayers(1).get(1).getPseudo();
		final NewSessionEditionDialog[] dialog = new NewSessionEditionDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new NewSessionEditionDialog(1);
			field(dialog[0], "nameTextField", JTextField.class).setText("Home game");
			field(dialog[0], "amountWonTextField", JTextField.class).setText("40");
			dialog[0].save();
		});
		// The dialog's private session field holds what save stored.
		final PokerSession stored = field(dialog[0], "session", PokerSession.class);
		assertEquals("Home game", stored.getName());
		assertEquals(firstPseudo, stored.getHero().getPseudo());
		assertEquals(40f, stored.getHero().getRawGain());
		// With no currency chosen, the session takes the reference currency from the parameters.
		assertEquals(SelnolinApplication.getParametersService().getReferenceCurrency(), stored.getCurrency());
	}

	@Test
	void tournamentResultsAreEdited() throws Exception {
		final PokerSession summary = storedTournament(4242);
		// Re-read from the service so the dialog edits the stored form of the session.
		final PokerSession session = SelnolinApplication.getSessionService().getSession(summary.getId(), 0, 1);

		SwingUtilities.invokeAndWait(() -> {
			final SessionMttEditionDialog edition = new SessionMttEditionDialog(session, SelnolinApplication.getWindow());
			field(edition, "nameTextField", JTextField.class).setText("Sunday Million");
			field(edition, "amountWonTextField", JTextField.class).setText("55");
			field(edition, "bountyTextField", JTextField.class).setText("5");
			// Both spinners are given Integer values.
			field(edition, "playersSpinner", JSpinner.class).setValue(100);
			field(edition, "finishPlaceSpinner", JSpinner.class).setValue(3);
			edition.apply();
		});
		final PokerSession stored = SelnolinApplication.getSessionService().getSession(summary.getId(), 0, 1);
		assertEquals("Sunday Million", stored.getName());
		assertEquals(100, stored.getNbPlayers());
		assertEquals(3, stored.getHero().getFinish());
		assertEquals(55f, stored.getHero().getRawGain());
		// The bounty is kept apart from the raw gain of 55.
		assertEquals(5f, stored.getHero().getTotalBounty());
		// won 55 + 5 bounty for a 10 buy-in
		assertEquals(50f, stored.getHero().getNetChipsSession());
	}

	@Test
	void tournamentStartedOnThe31stIsMovedToAShorterMonth() throws Exception {
		// The start is moved to the 31st of a month at 20:00 before the dialog opens.
		final PokerSession session = SelnolinApplication.getSessionService().getSession(storedTournament(4444).getId(), 0, 1);
		session.setStartDate(Timestamp.valueOf("2020-03-31 20:00:00"), true);

		SwingUtilities.invokeAndWait(() -> {
			final SessionMttEditionDialog edition = new SessionMttEditionDialog(session, SelnolinApplication.getWindow());
			// The combo is set to midnight on the 15th of the next, 30-day month.
			field(edition, "startDateCombo", XDateComboBox.class).setDate(Timestamp.valueOf("2020-04-15 00:00:00"));
			edition.apply();
		});
		final PokerSession stored = SelnolinApplication.getSessionService().getSession(session.getId(), 0, 1);
		// The expected value keeps the combo's day and the old 20:00 time; a day of 31 carried
		// into a 30-day month would instead roll over into the month after.
		assertEquals(Timestamp.valueOf("2020-04-15 20:00:00").getTime(), stored.getStartDate().getTime());
	}

	/**
	 * Unlike find, it does not look inside a JTextField; fields are returned depth first in
	 * getComponents order.
	 */
	private static List<JTextField> textFields(Container container) {
		final List<JTextField> fields = new ArrayList<JTextField>();
		for (Component component : container.getComponents()) {
			if (component instanceof JTextField) {
				fields.add((JTextField) component);
			} else if (component instanceof Container) {
				fields.addAll(textFields((Container) component));
			}
		}
		return fields;
	}

	/**
	 * Only fields declared on the owner's runtime class are found, not inherited ones; reflection
	 * failures come back as IllegalStateException.
	 */
	private static void setField(Object owner, String name, Object value) {
		try {
			final Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
