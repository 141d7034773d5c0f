/*
 * Gives tests one shared install folder and one started database per JVM, in two synchronized lazy
 * steps. installFolder() prepares the folder, the outputs and the OS type, and registers the
 * cleanup hook. start() calls it first, then sets up the window placeholder, starts the database
 * and initialises the services. The static fields are the only state, so any test may call either
 * method in any order.
 */
package com.selnolin;

import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.SplashScreen;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.data.IDataRepository;
import com.selnolin.x3.server.data.MacOSDataRepository;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import sun.reflect.ReflectionFactory;

/**
 * Shared test fixture: one MariaDB server per test JVM, started the way SelnolinApplication.init()
 * starts it (MacOSDataRepository.startDatabase(), then the statistic, storage and session
 * services) on a fresh install folder in a temp dir, whose data folder is <install>/data. The log
 * goes to <install>/selnolin.log and the console. When the JVM exits, the server stops and the
 * install folder is deleted.
 */
public final class TestDatabase {
	private static File installFolder;
	/**
	 * Set only after all four start steps succeed, so if a start fails, the next call runs every
	 * step again.
	 */
	private static boolean started;

	private TestDatabase() {
	}

	/** The install folder of the test run, created on the first call. */
	public static synchronized File installFolder() throws Exception {
		if (installFolder == null) {
			installFolder = Files.createTempDirectory("selnolin-test").toFile();
			new File(installFolder, "data").mkdirs();
			SelnolinUtils.setInstallFolder(installFolder.getAbsolutePath());
			// The install folder is set first because the outputs, including the log, are placed
			// under it.
			SelnolinUtils.initOutputs();
			GuiUtils.setOSType("MacOS");
			Runtime.getRuntime().addShutdownHook(new Thread(TestDatabase::stopAndDelete));
		}
		return installFolder;
	}

	/**
	 * The started data repository, with the schema created and the parameters, statistic, storage
	 * and session services initialised.
	 */
	public static synchronized IDataRepository start() throws Exception {
		installFolder();
		IDataRepository repository = SelnolinApplication.getDataRepository();
		if (repository == null) {
			// An already registered repository is reused; otherwise a new one is made here.
			repository = new MacOSDataRepository();
		}
		if (!started) {
			// The window has to exist before the database starts, because start-up progress is
			// reported on its splash.
			installWindow();
			repository.startDatabase();
			SelnolinApplication.getStatisticService().init();
			SelnolinApplication.getStorageRepository().init();
			SelnolinApplication.getSessionService().init();
			started = true;
		}
		return repository;
	}

	private static void stopAndDelete() {
		if (started) {
			SelnolinApplication.getDataRepository().stop();
		}
		try (Stream<Path> paths = Files.walk(installFolder.toPath())) {
			// Reverse order deletes children before their folders, for example install/data/x,
			// then install/data, then install.
			paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The storage service and DataUpdater report their progress on the splash of the main window,
	 * which a test doesn't open: this sets a window that is never built or shown, holding only a
	 * splash panel.
	 */
	private static void installWindow() throws Exception {
		if (SelnolinWindow.getWindow() == null) {
			// The serialization constructor runs only Object's constructor, so no constructor of
			// SelnolinWindow or of its superclasses runs and every field keeps its default value.
			SelnolinWindow window = (SelnolinWindow) ReflectionFactory.getReflectionFactory()
					.newConstructorForSerialization(SelnolinWindow.class, Object.class.getDeclaredConstructor()).newInstance();
			window.splash = new SplashScreen();
			SelnolinWindow.setWindow(window);
		}
	}
}
