/*
 * Checks that the running program's local HTTP server returns the replayer page with its script
 * functions and answers 404 to a path that climbs out of the served folder, and that cancelling
 * the unsaved-notes question keeps the replayer window open. The first test polls until the server
 * answers; the second drives Swing on the event thread and finds the modal question among the open
 * windows.
 */
package com.selnolin.x3.server.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.TestDatabase;
import com.selnolin.gui.MainPanelFixture;
import com.selnolin.gui.hand.edition.HandNotesPanel;
import com.selnolin.gui.replayer.Replayer;
import com.selnolin.x3.application.SelnolinApplication;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The program's local web server serves the replayer page at the address WebReplayer loads.
 */
class ReplayerPageTest {

	@BeforeAll
	static void installFolder() throws Exception {
		TestDatabase.installFolder();
	}

	@Test
	void replayerPageIsServedOnTheLocalPort() throws Exception {
		HttpURLConnection connection = null;
		// Up to 50 tries 100 ms apart, about five seconds, since the server may not listen yet; an
		// IOException means no answer so far.
		for (int i = 0; i < 50; i++) {
			try {
				connection = (HttpURLConnection) new URL("http://localhost:" + SelnolinApplication.getServerPort() + "/opencards/fr/s/?t=0.5").openConnection();
				connection.getResponseCode();
				break;
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
		assertEquals(200, connection.getResponseCode());
		assertTrue(connection.getContentType().startsWith("text/html"));
		String page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The function name is the assertion message, so a failure names the missing function.
		for (String function : new String[] { "setLng", "playHand", "stop", "showHandSummary", "setAnonymous", "setShowAllCards", "setFullscreen" })
			assertTrue(page.contains("function " + function + "("), function);

		HttpURLConnection outside = (HttpURLConnection) new URL("http://localhost:" + SelnolinApplication.getServerPort() + "/opencards/../pom.xml").openConnection();
		assertEquals(404, outside.getResponseCode());
	}

	/**
	 * Closing the replayer with unsaved notes asks what to do with them; Cancel keeps the window.
	 */
	@Test
	void cancelOnTheUnsavedNotesQuestionKeepsTheReplayerOpen() throws Exception {
		MainPanelFixture.start();
		// One-element array, so the lambda can hand the window out.
		final Replayer[] replayer = new Replayer[1];
		SwingUtilities.invokeAndWait(() -> {
			replayer[0] = new Replayer();
			replayer[0].setVisible(true);
			// Marks the notes as unsaved, so closing asks the question.
			MainPanelFixture.field(replayer[0], "notesPanel", HandNotesPanel.class).enableApply();
		});
		// invokeLater, not invokeAndWait: the closing handler shows a modal dialog that blocks
		// until answered.
		SwingUtilities.invokeLater(() -> replayer[0].dispatchEvent(new WindowEvent(replayer[0], WindowEvent.WINDOW_CLOSING)));
		JOptionPane question = null;
		for (int i = 0; i < 100 && question == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane)
					question = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
			}
		}
		final JOptionPane cancel = question;
		SwingUtilities.invokeAndWait(() -> cancel.setValue(JOptionPane.CANCEL_OPTION));
		// The empty task returns only after events queued before it have run.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(replayer[0].isDisplayable());
		SwingUtilities.invokeAndWait(() -> replayer[0].dispose());
	}
}
