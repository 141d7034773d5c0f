package com.selnolin.x3.server.cloud;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.TestDatabase;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.cloud.common.SelnolinBackup;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.utils.SelnolinUtils;

import hosts.backup.BackupServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * A backup is uploaded, listed and downloaded again through the backup server (its stand-in).
 */
class CloudBackupTest {

	@BeforeAll
	static void installFolder() throws Exception {
		TestDatabase.installFolder();
	}

	@TempDir
	Path folder;

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void backupIsUploadedListedAndRestored() throws Exception {
		try (BackupServer server = new BackupServer(folder.resolve("server").toFile(), 0, 0)) {
			HttpsURLConnection.setDefaultSSLSocketFactory(server.getSslContext().getSocketFactory());
			SelnolinApplication.getApplicationService().setUserBackupServer(server.getUrl());
			SelnolinApplication.getParametersService().setProperty("login_pseudo", "tester");
			SelnolinApplication.getParametersService().setProperty("login_password", "secret");
			CloudService cloud = SelnolinApplication.getCloudService();

			File zip = folder.resolve("backup.zip").toFile();
			byte[] content = "PK backup content".getBytes("UTF-8");
			Files.write(zip.toPath(), content);
			cloud.uploadBackup(zip, new JProgressBar(), () -> false);

			TotalList<SelnolinBackup> backups = cloud.getBackups();
			assertEquals(1, backups.size());
			SelnolinBackup backup = backups.get(0);
			assertEquals(SelnolinUtils.getHostName().trim() + ".zip", backup.getName());
			assertEquals(content.length, backup.getSize());
			assertTrue(backup.getDate() > 0);

			File restored = cloud.downloadBackup(folder.toString(), backup, new JLabel(), () -> false);
			assertNotNull(restored);
			try {
				assertArrayEquals(content, Files.readAllBytes(restored.toPath()));
			} finally {
				restored.delete();
			}
		}
	}

	@Test
	void unknownUserGetsNoBackups() throws Exception {
		try (BackupServer server = new BackupServer(folder.resolve("server").toFile(), 0, 0)) {
			SelnolinApplication.getApplicationService().setUserBackupServer(server.getUrl());
			SelnolinApplication.getParametersService().setProperty("login_pseudo", "");
			assertTrue(SelnolinApplication.getCloudService().getBackups().isEmpty());
			assertEquals(null, SelnolinApplication.getCloudService().getPresignedBackupUrl());
		}
	}
}
