/*
 * Exercises the cloud backup service against a local BackupServer whose storage sits in a per-test
 * temporary folder. Each test opens its own server and points the user backup server at its URL.
 * It then either logs in through login(), which also makes the server's SSL socket factory the
 * default for HttpsURLConnection, or clears login_pseudo to act as an unknown user. The restore
 * test builds a SelnolinWindow subclass without running its constructor. It drives the dialog's
 * private backup and restore methods by reflection through call().
 */
package com.selnolin.x3.server.cloud;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.TestDatabase;
import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.SplashScreen;
import com.selnolin.gui.database.DatabaseManagerConfigDialog;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.cloud.common.SelnolinBackup;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.utils.SelnolinUtils;

import hosts.backup.BackupServer;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import sun.reflect.ReflectionFactory;

/**
 * A backup is uploaded, listed and downloaded again through the backup server (its stand-in), and
 * restored from the backups dialog.
 */
class CloudBackupTest {

	@BeforeAll
	static void installFolder() throws Exception {
		TestDatabase.installFolder();
	}

	/**
	 * A fresh directory for each test, holding both the server's storage ("server") and the local
	 * zip files.
	 */
	@TempDir
	Path folder;

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void backupIsUploadedListedAndRestored() throws Exception {
		try (BackupServer server = new BackupServer(folder.resolve("server").toFile(), 0, 0)) {
			login(server);
			CloudService cloud = SelnolinApplication.getCloudService();

			File zip = folder.resolve("backup.zip").toFile();
			// The bytes only have to come back unchanged after the round trip.
			byte[] content = "PK backup content".getBytes("UTF-8");
			Files.write(zip.toPath(), content);
			cloud.uploadBackup(zip, new JProgressBar(), () -> false);

			TotalList<SelnolinBackup> backups = cloud.getBackups();
			assertEquals(1, backups.size());
			SelnolinBackup backup = backups.get(0);
			// The stored name comes from the trimmed host name, not from the local file name. A
			// host "box" gives "box.zip".
			assertEquals(SelnolinUtils.getHostName().trim() + ".zip", backup.getName());
			assertEquals(content.length, backup.getSize());
			assertTrue(backup.getDate() > 0);

			File restored = cloud.downloadBackup(folder.toString(), backup, new JLabel(), () -> false);
			assertNotNull(restored);
			try {
				assertArrayEquals(content, Files.readAllBytes(restored.toPath()));
			} finally {
				// Deleted in finally so the downloaded file is removed even when the comparison
				// fails.
				restored.delete();
			}
		}
	}

	/** An upload the server gives no place to is reported to the backup dialog, not taken for done. */
	@Test
	void aRefusedUploadIsReported() throws Exception {
		try (BackupServer server = new BackupServer(folder.resolve("server").toFile(), 0, 0)) {
			SelnolinApplication.getApplicationService().setUserBackupServer(server.getUrl());
			SelnolinApplication.getParametersService().setProperty("login_pseudo", "");
			File zip = folder.resolve("backup.zip").toFile();
			Files.write(zip.toPath(), "PK backup content".getBytes("UTF-8"));
			// Without a login pseudo the server gives the upload no place. Any exception type
			// passes.
			assertThrows(Exception.class, () -> SelnolinApplication.getCloudService().uploadBackup(zip, new JProgressBar(), () -> false));
		}
	}

	/** The window of the restore: its exit, which ends every "Launcher" process, only notes the restart asked. */
	static class NoExitWindow extends SelnolinWindow {
		/**
		 * Copied from restartSoftware when exit runs, and left false if exit is never called.
		 */
		boolean restartAsked;

		@Override
		public void exit(boolean bypass) {
			// Records the inherited restartSoftware flag instead of running the parent's exit, so
			// the test JVM keeps running.
			restartAsked = restartSoftware;
		}
	}

	@Test
	@Timeout(value = 180, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void restoreBringsBackTheBackedUpDatabase() throws Exception {
		// newConstructorForSerialization creates the instance running only Object's constructor.
		// SelnolinWindow's constructor and field initialisers are skipped, so fields the restore
		// needs, such as splash, are set by hand next.
		NoExitWindow window = (NoExitWindow) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(NoExitWindow.class, Object.class.getDeclaredConstructor()).newInstance();
		window.splash = new SplashScreen();
		// Registers this window as the global one, so code that looks up the window gets the
		// subclass whose exit only records.
		SelnolinWindow.setWindow(window);
		// Starts the database before the dialog backs it up.
		TestDatabase.start();
		try (BackupServer server = new BackupServer(folder.resolve("server").toFile(), 0, 0)) {
			login(server);
			DatabaseManagerConfigDialog dialog = new DatabaseManagerConfigDialog(null);
			call(dialog, "backupDatabase");
			// Written after the backup was taken, so it must be gone once the restored data is
			// read back.
			SelnolinApplication.getParametersService().updateProperty("after_backup", true);
			call(dialog, "restoreDatabase", SelnolinApplication.getCloudService().getBackups().get(0));

			// Reloads the properties from the restored database before checking them.
			SelnolinApplication.getParametersService().initProperties();
			assertFalse(SelnolinApplication.getParametersService().propertyExists("after_backup"));
			assertTrue(window.restartAsked);
		}
	}

	private static void login(BackupServer server) {
		HttpsURLConnection.setDefaultSSLSocketFactory(server.getSslContext().getSocketFactory());
		SelnolinApplication.getApplicationService().setUserBackupServer(server.getUrl());
		SelnolinApplication.getParametersService().updateProperty("login_pseudo", "tester");
		SelnolinApplication.getParametersService().updateProperty("login_password", "secret");
	}

	/** The dialog's backup and restore, as its buttons call them. */
	private static void call(Object target, String name, Object... args) throws Exception {
		// Only methods declared on the exact class are searched, not inherited ones. Every method
		// with that name is invoked with the same arguments, and nothing happens when none
		// matches.
		for (Method method : target.getClass().getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				// An exception thrown by the invoked method arrives wrapped in
				// InvocationTargetException.
				method.invoke(target, args);
			}
		}
	}

	@Test
	void unknownUserGetsNoBackups() throws Exception {
		try (BackupServer server = new BackupServer(folder.resolve("server").toFile(), 0, 0)) {
			SelnolinApplication.getApplicationService().setUserBackupServer(server.getUrl());
			SelnolinApplication.getParametersService().setProperty("login_pseudo", "");
			assertTrue(SelnolinApplication.getCloudService().getBackups().isEmpty());
			// For an unknown user the presigned URL is null.
			assertEquals(null, SelnolinApplication.getCloudService().getPresignedBackupUrl());
		}
	}
}
