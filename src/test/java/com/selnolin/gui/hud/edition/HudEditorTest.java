/*
 * Exercises the HUD and profile editor dialogs that the main panel opens. It checks a created
 * HUD's name and statistics, a tab added to a new or to the default profile, and the categories
 * page with a stored condition and a reset. All tests share one main panel and one database,
 * started in @BeforeAll. Each dialog is created and used on the event thread, and disposed in a
 * finally block.
 */
package com.selnolin.gui.hud.edition;

import static com.selnolin.gui.MainPanelFixture.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.TestDatabase;
import com.selnolin.gui.MainPanel;
import com.selnolin.gui.MainPanelFixture;
import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables.Statistic;

import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The HUD editor on a HUD created from the HUD list's create menu.
 */
class HudEditorTest {

	@BeforeAll
	static void startProgram() throws Exception {
		// behind the login, which brings the database up to date
		TestDatabase.start();
		SelnolinApplication.getDataRepository().updateData();
		MainPanelFixture.start();
		// as once a tab shortcut was used
		SelnolinApplication.getParametersService().updateProperty("globaltab.session_type", 2);
	}

	@Test
	void newHudOpensInTheEditor() throws Exception {
		final Helper created = SelnolinApplication.getHUDService().createNewHelper();
		final HelperFiltersDialog[] editor = new HelperFiltersDialog[1];
		SwingUtilities.invokeAndWait(() -> editor[0] = MainPanel.getMainPanel().getManageHudHelpersConfigDialog(SelnolinWindow.getWindow()).create(created));
		try {
			assertTrue(editor[0].isVisible());
			// the name of the HUD HUDs > Create > Basic opens
			assertEquals(I18NManager.getMessage("default.helper"), editor[0].getCurrentNode().getName());
			// The editor's HUD page must hold as many statistics as the helper's "hud"
			// configuration.
			assertEquals(created.getDataConfiguration("hud").getAllStatisticConfigurations().size(),
					editor[0].getHudConfigurationPanel().getDataConfiguration().getAllStatisticConfigurations().size());
		} finally {
			SwingUtilities.invokeAndWait(() -> editor[0].dispose());
		}
	}

	@Test
	void tabAddedToANewProfileStartsWithABloc() throws Exception {
		final Helper profile = SelnolinApplication.getHUDService().createNewHelper();
		// Tab value 10 is set on the helper before the editor opens on it.
		profile.setTab(10);
		final HelperFiltersDialog[] editor = new HelperFiltersDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			editor[0] = MainPanel.getMainPanel().getManageProfileHelpersConfigDialog(SelnolinWindow.getWindow()).create(profile);
			editor[0].getProfileConfigurationPanel().addNewTab("Mine");
		});
		try {
			// the row whose popup offers "add a statistic"
			final DataConfigurationPanel panel = editor[0].getProfileConfigurationPanel();
			// The first element of the newly selected tab must be a bloc, not a statistic.
			assertTrue(panel.getTabsPanels().get(panel.getSelectedTabIndex()).getDataTabConfiguration().getTabElement(0) instanceof DataBlocConfiguration);
		} finally {
			SwingUtilities.invokeAndWait(() -> editor[0].dispose());
		}
	}

	@Test
	void applyAfterATabAddedBetweenTwoShowsEveryTab() throws Exception {
		// the default profile, whose first tab is selected, has two
		final Helper profile = SelnolinApplication.getHUDService().getHelper(SelnolinApplication.getHUDService().getDefaultProfileId());
		final HelperFiltersDialog[] editor = new HelperFiltersDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			// edit() opens the stored default profile, so what apply() keeps stays there for later
			// tests in the same JVM.
			editor[0] = MainPanel.getMainPanel().getManageProfileHelpersConfigDialog(SelnolinWindow.getWindow()).edit(profile);
			editor[0].getProfileConfigurationPanel().addNewTab("Mine");
			editor[0].apply();
		});
		try {
			final DataConfigurationPanel panel = editor[0].getProfileConfigurationPanel();
			// Every tab in the configuration needs a panel, the old tabs and the added one alike.
			assertEquals(panel.getDataConfiguration().getDataTabConfigurations().size(), panel.getTabsPanels().size());
		} finally {
			SwingUtilities.invokeAndWait(() -> editor[0].dispose());
		}
	}

	@Test
	void newHudCategoriesPageListsTheCategoriesAndStoresACondition() throws Exception {
		final Helper created = SelnolinApplication.getHUDService().createNewHelper();
		final HelperFiltersDialog[] editor = new HelperFiltersDialog[1];
		SwingUtilities.invokeAndWait(() -> editor[0] = MainPanel.getMainPanel().getManageHudHelpersConfigDialog(SelnolinWindow.getWindow()).create(created));
		try {
			final DataConfigurationPanel page = editor[0].getCategoriesConfigurationPanel();
			final DataTabConfigurationPanel tab = page.getTabsPanels().get(0);
			// one bloc for each category that the preferences name
			for (int category = 1; category <= 9; category++) {
				// Category n sits at index n - 1; for example category 5 is at index 4.
				final DataBlocConfiguration bloc = (DataBlocConfiguration) tab.getDataTabConfiguration().getTabElement(category - 1);
				assertEquals(category, bloc.getCategoryAuto());
				assertEquals(SelnolinApplication.getParametersService().getPropertyString("category_" + category + "_name"), bloc.getName());
			}
			assertEquals(9, tab.getDataTabConfiguration().getTabElements().size());
			// The size drop-down starts on the label for size 2.
			assertEquals(I18NManager.getMessage("frames.hud.category.size.2"), field(page, "categorySizeDropDown", XHandDropDownButton.class).getText());
			// category 5 for a VPIP of 60 or more, then Apply
			SwingUtilities.invokeAndWait(() -> {
				// Selecting row 4, the category 5 bloc, makes the new statistic go right after it,
				// at index 5.
				tab.getDataTable().getTable().getSelectionModel().setSelectionInterval(4, 4);
				field(tab, "addStatMenuItem", JMenuItem.class).doClick();
				final StatisticConfigurationPanel settings = field(tab, "statisticConfigurationPanel", StatisticConfigurationPanel.class);
				settings.getStatisticFilterPanel().setStatId(Statistic.Vpip, null, false);
				field(settings, "spinners", JSpinner[].class)[1].setValue(100);
				field(settings, "spinners", JSpinner[].class)[0].setValue(60);
				editor[0].apply();
			});
			// Read back from the filters service by the node's id, so the check covers what
			// apply() stored rather than the dialog's state.
			final List<TableContent> stored = new Helper(SelnolinApplication.getFiltersService().getFilterNode(editor[0].getCurrentNode().getId()))
					.getDataConfiguration("categories").getDataTabConfiguration(0).getTabElements();
			// The stored elements show the mapping: index 4 is still the category 5 bloc, index 5
			// is the VPIP statistic, and spinners[0] and spinners[1] became levels 1 and 2, with
			// 60 and 100.
			assertEquals(5, ((DataBlocConfiguration) stored.get(4)).getCategoryAuto());
			assertEquals(Statistic.Vpip, ((StatisticConfiguration) stored.get(5)).getStatistic());
			assertEquals(60, ((StatisticConfiguration) stored.get(5)).getLevel(1));
			assertEquals(100, ((StatisticConfiguration) stored.get(5)).getLevel(2));
			// Reset loads the empty HUD, as Create > Empty does: the page still reads a size and lists the nine categories
			SwingUtilities.invokeAndWait(() -> editor[0].reset());
			// After the reset the size label is unchanged and the nine blocs are back in order,
			// whatever the earlier apply stored.
			assertEquals(I18NManager.getMessage("frames.hud.category.size.2"), field(page, "categorySizeDropDown", XHandDropDownButton.class).getText());
			final List<TableContent> blocs = page.getTabsPanels().get(0).getDataTabConfiguration().getTabElements();
			assertEquals(9, blocs.size());
			for (int category = 1; category <= 9; category++)
				assertEquals(category, ((DataBlocConfiguration) blocs.get(category - 1)).getCategoryAuto());
		} finally {
			SwingUtilities.invokeAndWait(() -> editor[0].dispose());
		}
	}
}
