package com.selnolin.x3.gui.monitoring.macos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.TestDatabase;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.server.utils.SelnolinUtils;

import hosts.windowlist.WindowListHelper;

import java.awt.Rectangle;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A table window on this display, reported by the window-list helper (its stand-in), is tracked by
 * the program's window manager with its title and bounds, and as the foreground window.
 */
class TableWindowTrackingTest {

	@BeforeAll
	static void installFolder() throws Exception {
		TestDatabase.installFolder();
	}

	@Test
	void reportedTableWindowIsTracked() throws Exception {
		JFrame table = new JFrame("Lyon 05 - No Limit Hold'em");
		table.setBounds(60, 70, 640, 480);
		table.setVisible(true);
		try {
			Thread helper = new Thread(() -> {
				try {
					WindowListHelper.main(new String[] { "127.0.0.1", "6619", "200" });
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			helper.setDaemon(true);
			helper.start();

			INativeWindow found = null;
			for (int i = 0; i < 100 && found == null; i++) {
				Thread.sleep(100);
				for (INativeWindow window : SelnolinApplication.getNativeWindowManager().getAllWindows())
					if (window.getWindowText().equals(table.getTitle()))
						found = window;
			}
			assertNotNull(found, "table window not tracked");
			assertEquals(new Rectangle(60, 70, 640, 480), found.getBounds());
			assertEquals(table.getTitle(), SelnolinApplication.getNativeWindowManager().getForegroundWindow().getWindowText());
		} finally {
			table.dispose();
		}
	}

	/**
	 * Exit's last step ends the program's own process and no other one whose command line holds
	 * "Launcher": both run in a PID namespace of their own.
	 */
	@Test
	void killCurrentProcessEndsOnlyThisProcess() throws Exception {
		ProcessBuilder builder = new ProcessBuilder("unshare", "--pid", "--fork", "--mount-proc", "--kill-child", "sh", "-c",
				"sh -c 'sleep 60; :' \"$NAME\" & \"$JAVA\" -Djava.awt.headless=true -cp \"$CP\" \"$MAIN\" \"$DIR\"; s=$?; kill -0 $! && exit $s");
		builder.environment().put("NAME", "Launcher");
		builder.environment().put("MAIN", Exit.class.getName());
		builder.environment().put("DIR", TestDatabase.installFolder().getAbsolutePath());
		builder.environment().put("JAVA", System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		builder.environment().put("CP", System.getProperty("java.class.path"));
		Process process = builder.inheritIO().start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		// 128 + 9: the program killed, the other process still there
		assertEquals(137, process.exitValue());
	}

	/** The program's exit, from its last step. */
	public static class Exit {
		public static void main(String[] args) {
			SelnolinUtils.setInstallFolder(args[0]);
			SelnolinUtils.initOutputs();
			GuiUtils.setOSType("MacOS");
			SelnolinApplication.getNativeWindowManager().killCurrentProcess();
			System.exit(0);
		}
	}
}
