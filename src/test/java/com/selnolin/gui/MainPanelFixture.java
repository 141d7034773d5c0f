/*
 * Builds the main panel once per JVM on TestDatabase's database, and offers two helpers for screen
 * tests: one imports a sample hand history and one reads a private field. start() sets up the
 * folder, the GUI service and the window before the database starts. It then initialises the hand,
 * room and player services and creates the panel on the event thread.
 */
package com.selnolin.gui;

import com.selnolin.TestDatabase;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.gui.MacOSGuiService;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import sun.reflect.ReflectionFactory;

/**
 * The main panel as the program builds it after login, on the test database, for the tests of
 * the screens. Its window is a frame that is never shown: only its splash is set, as the
 * SelnolinWindow constructor would start the whole program.
 */
public final class MainPanelFixture {

	private MainPanelFixture() {
	}

	/**
	 * Starts the database and builds the main panel once.
	 */
	public static synchronized MainPanel start() throws Exception {
		TestDatabase.installFolder();
		// the program's own GUI service, whatever an earlier test put in its place
		if (!(SelnolinApplication.getGuiService() instanceof MacOSGuiService)) {
			SelnolinApplication.setGuiService(new MacOSGuiService());
		}
		// A window with no root pane, like the one built on Object that TestDatabase sets, is
		// replaced.
		if (SelnolinWindow.getWindow() == null || SelnolinWindow.getWindow().getRootPane() == null) {
			// a real frame underneath, so that the window can own the screens' dialogs
			SwingUtilities.invokeAndWait(() -> {
				try {
					// JFrame's no-argument constructor runs, which gives a real frame, but
					// SelnolinWindow's own constructor does not.
					final SelnolinWindow window = (SelnolinWindow) ReflectionFactory.getReflectionFactory()
							.newConstructorForSerialization(SelnolinWindow.class, JFrame.class.getDeclaredConstructor()).newInstance();
					window.splash = new SplashScreen();
					SelnolinWindow.setWindow(window);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			});
		}
		// Runs after the window is set, so TestDatabase.installWindow keeps this window.
		TestDatabase.start();
		SelnolinApplication.getHandService().init();
		SelnolinApplication.getRoomService().init();
		SelnolinApplication.getPlayerService().reloadAllMyPseudos();
		if (MainPanel.getMainPanel() == null) {
			// The instance the constructor makes is then read back through
			// MainPanel.getMainPanel().
			SwingUtilities.invokeAndWait(() -> new MainPanel());
			// a second after it is built, the main panel shows its first screen
			for (int k = 0; k < 100 && MainPanel.getMainPanel().getGlobalNavigationNodes().isEmpty(); k++) {
				Thread.sleep(100);
			}
		}
		return MainPanel.getMainPanel();
	}

	/**
	 * Imports a copy of a sample hand history through the manual import, as the Import menu does.
	 */
	public static void importSample(String resource) throws Exception {
		final File file = new File(Files.createTempDirectory("hh").toFile(), resource);
		try (InputStream in = MainPanelFixture.class.getResourceAsStream("/imports/" + resource)) {
			Files.copy(in, file.toPath());
		}
		SelnolinApplication.getSessionService().startImport(new File[] { file }, true);
		// Waits at most two minutes, and the test carries on even if the import is still running.
		SelnolinApplication.getSessionService().getLoadingThread().join(120000);
		// the hero found by the import is one of the user's pseudos from now on
		SelnolinApplication.getPlayerService().reloadAllMyPseudos();
	}

	/** The value of a private field of a screen, as the tests read it. */
	public static <T> T field(Object owner, String name, Class<T> type) {
		try {
			// Only fields declared by the owner's runtime class are found, not inherited ones. A
			// missing field is rethrown as IllegalStateException, and a field of the wrong type
			// fails in cast.
			final Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return type.cast(field.get(owner));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
