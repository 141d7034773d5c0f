/*
 * Imports a sample session once and shows the play money cash game results in the hands tab. It
 * then exports all rows through the file chooser that the table opens, and checks the number of
 * lines and fields in the CSV. The test thread polls for the data, the chooser and the file,
 * because each one appears asynchronously.
 */
package com.selnolin.gui.hand.result;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.MainPanelFixture;
import com.selnolin.x3.common.poker.PokerVariables;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The hands results of the cash games tab (the sample session of the import tests) are exported
 * as CSV through the table's "export all" and its file chooser, one line per row after the header.
 */
class HandResultsExportTest {

	@BeforeAll
	static void importSession() throws Exception {
		MainPanelFixture.start();
		MainPanelFixture.importSample("pokerstars.txt");
	}

	@Test
	void resultsAreExportedAndReadBack(@TempDir Path folder) throws Exception {
		// A one-element array lets the lambda on the event thread hand the panel out.
		final HandResultsPanel[] panel = new HandResultsPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			// the play money cash games' results in the hands tab, shown as the program shows them
			MainPanel.getMainPanel().updateMoney(PokerVariables.Money.PLAYMONEY);
			MainPanel.getMainPanel().showModule(3, 2, 2, new Properties());
			panel[0] = (HandResultsPanel) MainPanel.getMainPanel().getHandsGlobalModule().getModule(2).getSubModule(2);
		});
		// Waits up to 10 seconds for the table to fill.
		for (int k = 0; k < 100 && panel[0].getDataTable().getData().isEmpty(); k++) {
			Thread.sleep(100);
		}
		final int rows = panel[0].getDataTable().getData().size();
		assertTrue(rows > 0);

		final File csv = folder.resolve("results.csv").toFile();
		// invokeLater, not invokeAndWait: if the export waits in a modal chooser, invokeAndWait
		// would block the test until the chooser closed, and only the test can close it.
		SwingUtilities.invokeLater(() -> panel[0].getDataTable().exportAll());
		JFileChooser chooser = null;
		for (int k = 0; k < 100 && chooser == null; k++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && chooser == null) {
					chooser = findChooser(window);
				}
			}
		}
		assertNotNull(chooser);
		final JFileChooser shown = chooser;
		SwingUtilities.invokeAndWait(() -> {
			shown.setSelectedFile(csv);
			// The same as picking the file and pressing Save.
			shown.approveSelection();
		});
		for (int k = 0; k < 100 && csv.length() == 0; k++) {
			Thread.sleep(100);
		}

		final List<String> lines = Files.readAllLines(csv.toPath(), Charset.defaultCharset());
		assertEquals(1 + rows, lines.size());
		// The header ends with a separator, so the -1 limit keeps the trailing empty field; "a;b;"
		// splits into 3 parts, and the first row must split into as many.
		assertTrue(lines.get(0).endsWith(";"));
		assertEquals(lines.get(0).split(";", -1).length, lines.get(1).split(";", -1).length);
	}

	/**
	 * Returns the first chooser found depth-first, or null.
	 */
	private static JFileChooser findChooser(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof JFileChooser) {
				return (JFileChooser) component;
			}
			if (component instanceof Container) {
				final JFileChooser chooser = findChooser((Container) component);
				if (chooser != null) {
					return chooser;
				}
			}
		}
		return null;
	}
}
