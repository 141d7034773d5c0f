/*
 * Runs the real start-up in an empty install folder: building SelnolinWindow starts the services
 * and the database, and the test waits for the login card. It then makes the calls that
 * LoginPanel.doLogin makes after a successful sign-in, follows the first-use path into the wizard
 * and skips it. Finally it checks which global tabs the main panel has and the type of each.
 */
package com.selnolin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.gui.hand.HandsGlobalTab;
import com.selnolin.gui.imports.ImportGlobalTab;
import com.selnolin.gui.login.LoginPanel;
import com.selnolin.gui.opponent.OpponentsGlobalTab;
import com.selnolin.gui.player.StatsGlobalTab;
import com.selnolin.gui.session.SessionsGlobalTab;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.wizard.WizardPanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.parameter.ParameterService;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The start job: the window built as Launcher builds it, the services and the database started by
 * SelnolinApplication.init() on the window's own thread, the login card shown; then the program's
 * own path after a successful login (LoginPanel.doLogin once logged) up to the main panel.
 */
class LauncherStartTest {

	@Test
	void startsToTheLoginCardThenBehindItToTheMainPanelWithItsTabs() throws Exception {
		// A folder of its own, separate from the one TestDatabase shares.
		File install = Files.createTempDirectory("selnolin-start").toFile();
		new File(install, "data").mkdirs();
		GuiUtils.setOSType("MacOS");
		SelnolinUtils.setInstallFolder(install.getAbsolutePath());
		SelnolinUtils.initOutputs();
		// The folder, the outputs and the OS type are set before this line, because building the
		// window starts the program.
		SwingUtilities.invokeAndWait(() -> SelnolinWindow.setWindow(new SelnolinWindow()));
		SelnolinWindow window = SelnolinWindow.getWindow();

		LoginPanel login = null;
		// Polls up to 600 times at 200 ms, two minutes in all, for a visible LoginPanel among the
		// direct children of the centre panel.
		for (int i = 0; i < 600 && login == null; i++) {
			Thread.sleep(200);
			for (Component component : window.getCenterPanel().getComponents()) {
				if (component instanceof LoginPanel && component.isVisible()) {
					login = (LoginPanel) component;
				}
			}
		}
		assertNotNull(login, "login card");
		assertTrue(SelnolinApplication.getDataRepository().isConnected());
		// Connected but not yet logged in; from here on, the test does what the login would do.
		assertTrue(!SelnolinApplication.getApplicationService().isLogged());

		// LoginPanel.doLogin, once the sign-in server has said yes
		ParameterService parameters = SelnolinApplication.getParametersService();
		parameters.updateProperty("login_pseudo", "tester");
		parameters.updateProperty("login_password", "secret");
		SelnolinApplication.getApplicationService().setPseudo("tester");
		parameters.init();
		SelnolinApplication.getDataRepository().updateData();
		boolean firstUse = parameters.getPropertyBoolean("firstUse_V2.1");
		parameters.setFirstUse(firstUse);
		SelnolinApplication.getDataRepository().checkUserModifications();
		// A new database has firstUse_V2.1 set, so the wizard comes next.
		assertTrue(firstUse, "a new database starts with the wizard");
		WizardPanel wizard = new WizardPanel();
		window.getCenterPanel().add(wizard, "WIZARD");
		// The wizard was just added as the last card, so last() shows it.
		window.getCardLayout().last(window.getCenterPanel());
		wizard.skip(false);
		// Waits up to two minutes for the main panel to exist and be visible.
		for (int i = 0; i < 600 && (window.getMainPanel() == null || !window.getMainPanel().isVisible()); i++) {
			Thread.sleep(200);
		}

		MainPanel main = window.getMainPanel();
		assertNotNull(main);
		// The keys must be exactly these, with no other tab; the type of tab 20 is not checked.
		assertEquals(Set.of(2, 3, 4, 5, 8, 20), main.getGlobalTabs().keySet());
		assertTrue(main.getGlobalTab(2) instanceof SessionsGlobalTab);
		assertTrue(main.getGlobalTab(3) instanceof HandsGlobalTab);
		assertTrue(main.getGlobalTab(4) instanceof StatsGlobalTab);
		assertTrue(main.getGlobalTab(8) instanceof OpponentsGlobalTab);
		assertTrue(main.getGlobalTab(5) instanceof ImportGlobalTab);
	}
}
