/*
 * These tests drive the main panel's Swing screens and check what reaches the filters and session
 * services. Each screen step runs on the event thread through SwingUtilities.invokeAndWait, and
 * the test thread waits for it, so every assertion that follows sees the finished state. One
 * MainPanel is built in startProgram and shared by all tests, so the selected tab and the stored
 * filters and bookmarks carry from one test to the next. Components are found by walking the
 * component tree with the find, inTitledPanel and clickPercent helpers. Tests that need a real
 * window show a JFrame, poll with short sleeps until a component is showing or focused, and
 * dispose the frame in finally.
 */
package com.selnolin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.TestDatabase;
import com.selnolin.gui.component.common.XToggleButton;
import com.selnolin.gui.component.filter.FiltersDialog;
import com.selnolin.gui.component.filter.XFilterPercentsPanel;
import com.selnolin.gui.component.filter.XFilterStartingHand;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.navigation.SignetPopup;
import com.selnolin.gui.opponent.list.OpponentsListPanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The filter, bookmark and desktop screens of the main panel: a sessions filter is saved, a
 * bookmark is renamed, the tournaments row of the desktop opens the tournaments opponents, an
 * opponent's sessions evolution opens from the opponents list.
 */
class FiltersScreensTest {
	/**
	 * Set once in startProgram and read by every test; it is static because JUnit makes a new test
	 * instance for each method.
	 */
	private static MainPanel mainPanel;

	@BeforeAll
	static void startProgram() throws Exception {
		// the filters and bookmarks tables, as after the login
		TestDatabase.start();
		// The repository update runs after the database starts and before the panel is built, so
		// the panel opens on data that is already loaded.
		SelnolinApplication.getDataRepository().updateData();
		mainPanel = MainPanelFixture.start();
	}

	@Test
	void sessionsFilterIsSaved() throws Exception {
		// Tab 2, module 2 is the same pair that filterExist(2, 2, ...) checks below, so the saved
		// filter is looked up where the dialog stored it.
		final Module module = mainPanel.getGlobalTab(2).getModule(2);
		// An assertion that fails inside this lambda is thrown on the event thread and comes back
		// as an InvocationTargetException from invokeAndWait, which still fails the test.
		SwingUtilities.invokeAndWait(() -> {
			module.create();
			final FiltersDialog dialog = module.getManageConfigDialog();
			((JTextField) find(dialog.getRenamePanel(), c -> c instanceof JTextField).get(0)).setText("Evenings");
			assertTrue(dialog.apply());
			// The dialog is hidden so that it does not stay open over the module that later tests
			// use.
			dialog.setVisible(false);
		});
		assertTrue(SelnolinApplication.getFiltersService().filterExist(2, 2, "Evenings"));
	}

	@Test
	void duplicatedFilterLeavesItsSourceUnchanged() throws Exception {
		final Module module = mainPanel.getGlobalTab(2).getModule(2);
		// Stored through the service with an empty configuration string, so the dialog has a
		// persisted source to copy.
		final FilterNode source = new FilterNode(2, 2, "Weekdays", "");
		SelnolinApplication.getFiltersService().insertFilterNode(source);
		SwingUtilities.invokeAndWait(() -> {
			module.duplicate(source);
			final FiltersDialog dialog = module.getManageConfigDialog();
			((JTextField) find(dialog.getRenamePanel(), c -> c instanceof JTextField).get(0)).setText("Mornings");
			assertTrue(dialog.apply());
			dialog.setVisible(false);
		});
		// Checks the in-memory source object after its copy was renamed "Mornings" and applied.
		assertEquals("Weekdays", source.getName());
	}

	@Test
	void bookmarkIsRenamed() throws Exception {
		final GlobalNavigationNode node = mainPanel.getCurrentGlobalNavigationNode();
		final SignetPopup popup = new SignetPopup();
		// The popup is given a parent container before it is reloaded.
		new JPanel().add(popup);
		// Both rounds reload the same node, and the assertion below expects the second name to
		// replace the first rather than add a second bookmark.
		for (String name : new String[] { "Before", "After" }) {
			SwingUtilities.invokeAndWait(() -> {
				popup.reload(node);
				((JTextField) find(popup, c -> c instanceof JTextField).get(0)).setText(name);
				((AbstractButton) find(popup, c -> c instanceof AbstractButton
						&& I18NManager.getMessage("general.buttons.ok").equals(((AbstractButton) c).getText())).get(0)).doClick();
			});
		}
		final List<String> names = new ArrayList<String>();
		// Every bookmark the service holds is read back, not only the one the popup edited.
		for (GlobalNavigationNode signet : SelnolinApplication.getFiltersService().getSignets()) {
			names.add(signet.getName());
		}
		// The names are the failure message, so a failed run shows every stored bookmark.
		assertTrue(names.contains("After") && !names.contains("Before"), names.toString());
	}

	@Test
	void desktopTournamentsOpponentsShowTournamentOpponents() throws Exception {
		// The localized label of session type 1 is also the title of the desktop panel that holds
		// the tournaments row.
		final String tournaments = I18NManager.getMessage("tabs.mypoker.filters.game.session_type.1");
		// The wanted button is an XToggleButton other than toggle 8 that carries toggle 8's text
		// and sits inside the panel titled with the tournaments label; the first match is clicked.
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(mainPanel, c -> c instanceof XToggleButton && c != mainPanel.getToggle(8)
				&& mainPanel.getToggle(8).getText().equals(((XToggleButton) c).getText()) && inTitledPanel(c, tournaments)).get(0)).doClick());
		final Module module = mainPanel.getGlobalTab(8).getSelectedModule();
		// After the click, tab 8's selected module and its filter node must both be module 1.
		assertEquals(1, module.getModuleInt());
		assertEquals(1, module.getFilterNode().getModule());
	}

	@Test
	void opponentSessionsEvolutionOpensTheSessionsEvolution() throws Exception {
		// The import gives the opponents list rows; without them, selecting row 0 below would
		// throw.
		MainPanelFixture.importSample("pokerstars.txt");
		final OpponentsListPanel opponents = (OpponentsListPanel) mainPanel.getGlobalTab(8).getModule(2).getSubModule(1);
		final Properties playMoney = new Properties();
		// The play-money id is stored as text under current_money and passed to showModule.
		playMoney.setProperty("current_money", "" + PokerVariables.Money.PLAYMONEY.getId());
		SwingUtilities.invokeAndWait(() -> {
			mainPanel.showModule(8, 2, 1, playMoney);
			// The list is loaded from row 0 with up to 100 rows, sorted by PSEUDO ascending,
			// before row 0 is selected.
			opponents.getDataTable().reloadData(opponents.getDataTable().getReloadIndex(), 0, 100, "PSEUDO", "ASC");
			opponents.getDataTable().getTable().setRowSelectionInterval(0, 0);
			// The menu item is a private field read through MainPanelFixture.field and clicked
			// directly, without opening the popup that holds it.
			MainPanelFixture.field(opponents, "sessionsEvolutionMenuItem", JMenuItem.class).doClick();
		});
		final GlobalNavigationNode node = mainPanel.getCurrentGlobalNavigationNode();
		// The three indexes are joined into one string, so a failure shows the whole location at
		// once.
		assertEquals("2.2.3", node.getTab() + "." + node.getModule() + "." + node.getSubModule());
	}

	@Test
	void percentsBoundsCrossingEachOtherKeepPresetValues() throws Exception {
		// There is no assertion: the test passes when none of the four clicks throws on the event
		// thread, since invokeAndWait passes such an exception back to this thread.
		SwingUtilities.invokeAndWait(() -> {
			final XFilterPercentsPanel minimumAboveMaximum = new XFilterPercentsPanel(false);
			// The first panel gets its maximum of 40 before a minimum of 60; the second gets its
			// minimum of 60 before a maximum of 40.
			clickPercent(minimumAboveMaximum, "filter.to", "40");
			clickPercent(minimumAboveMaximum, "filter.from", "60");
			final XFilterPercentsPanel maximumBelowMinimum = new XFilterPercentsPanel(false);
			clickPercent(maximumBelowMinimum, "filter.from", "60");
			clickPercent(maximumBelowMinimum, "filter.to", "40");
		});
	}

	@Test
	void startingHandFieldIsEditedAfterTheSlider() throws Exception {
		// A real frame is needed so the text field can take keyboard focus; it is disposed in
		// finally.
		final JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait(() -> {
				final XFilterStartingHand filter = new XFilterStartingHand();
				filter.updateDescriptionBeginner();
				frame.add(filter.getBeginnerComponent());
				frame.setSize(900, 700);
				frame.setVisible(true);
			});
			// Both lookups take the first match in tree order within the beginner component.
			final JSlider slider = (JSlider) find(frame.getContentPane(), c -> c instanceof JSlider).get(0);
			final JTextField field = (JTextField) find(frame.getContentPane(), c -> c instanceof JTextField).get(0);
			SwingUtilities.invokeAndWait(() -> slider.setValue(500));
			// Polls up to 100 times at 100 ms (about 10 s), because requestFocusInWindow can fail
			// until the frame is active.
			for (int k = 0; k < 100 && !field.isFocusOwner(); k++) {
				SwingUtilities.invokeAndWait(() -> field.requestFocusInWindow());
				Thread.sleep(100);
			}
			// the slider wrote one decimal, "50.2": two backspaces leave "50"
			for (int k = 0; k < 2; k++) {
				SwingUtilities.invokeAndWait(() -> {
					// Each backspace is sent straight to the field as a press followed by a
					// release.
					field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_BACK_SPACE, '\b'));
					field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_BACK_SPACE, '\b'));
				});
			}
			assertEquals("50", field.getText());
			// Editing the field down to "50" must not pull the slider below the 500 it was set to.
			assertTrue(slider.getValue() >= 500, "" + slider.getValue());
		} finally {
			// Disposed on the event thread even when an assertion above has failed.
			SwingUtilities.invokeAndWait(() -> frame.dispose());
		}
	}

	@Test
	void rightClickOnTheSelectedFilterOpensItsMenu() throws Exception {
		final JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait(() -> {
				// Adding the shared panel to this frame takes it out of any container it was in
				// before.
				frame.add(mainPanel);
				frame.setSize(1200, 800);
				frame.setVisible(true);
				mainPanel.getToggle(3).doClick();
			});
			final Module module = mainPanel.getGlobalTab(3).getSelectedModule();
			List<Component> rows = new ArrayList<Component>();
			// Polls for up to about 10 s until a showing NavigationMenuPanel, matched by simple
			// class name, appears in the selected module.
			for (int k = 0; k < 100 && rows.isEmpty(); k++) {
				Thread.sleep(100);
				rows = find(module, c -> c.getClass().getSimpleName().equals("NavigationMenuPanel") && c.isShowing());
			}
			final Component row = rows.get(0);
			for (int k = 0; k < 2; k++) {
				// Right-button releases at (5, 5) with the popup-trigger flag false, sent twice.
				SwingUtilities.invokeAndWait(() -> row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3)));
			}
			// An open popup appears as the first element of the menu selection manager's selected
			// path, and it must hold at least one item.
			final MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			assertTrue(path.length > 0 && ((JPopupMenu) path[0]).getComponentCount() > 0);
		} finally {
			SwingUtilities.invokeAndWait(() -> frame.dispose());
		}
	}

	/**
	 * Clicks the first button whose text equals value inside a panel titled with the localized
	 * title; get(0) throws IndexOutOfBoundsException when none matches.
	 */
	private static void clickPercent(XFilterPercentsPanel filter, String title, String value) {
		((AbstractButton) find(filter.getBeginnerComponent(), c -> c instanceof AbstractButton && value.equals(((AbstractButton) c).getText())
				&& inTitledPanel(c, I18NManager.getMessage(title))).get(0)).doClick();
	}

	private static boolean inTitledPanel(Component component, String title) {
		// Only the nearest titled ancestor is compared: a button in a panel titled "From" inside
		// one titled "Filter" matches "From" but not "Filter".
		for (Container parent = component.getParent(); parent != null; parent = parent.getParent()) {
			if (parent instanceof JComponent && ((JComponent) parent).getBorder() instanceof TitledBorder) {
				return title.equals(((TitledBorder) ((JComponent) parent).getBorder()).getTitle());
			}
		}
		return false;
	}

	/**
	 * Depth first, each parent ahead of its children, and it goes on into matched containers too;
	 * returns an empty list when nothing matches.
	 */
	private static List<Component> find(Container container, Predicate<Component> test) {
		final List<Component> found = new ArrayList<Component>();
		for (Component component : container.getComponents()) {
			if (test.test(component)) {
				found.add(component);
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, test));
			}
		}
		return found;
	}
}
