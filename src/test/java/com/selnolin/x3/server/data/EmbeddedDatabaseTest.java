/*
 * Starts the database through TestDatabase.start() and checks that three tables can be queried. It
 * then runs the data update while collecting errors logged with a throwable, and writes a
 * preference and reads it back. Finally it stops the server and starts a new repository on the
 * same folder to check that the data persisted. The steps depend on their order, since the second
 * start reuses what the first left in the folder.
 */
package com.selnolin.x3.server.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.TestDatabase;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.parameter.ParameterService;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

/**
 * The database job: MariaDB started through MacOSDataRepository on a fresh data folder, the schema
 * created, DataUpdater run through, a preference written and read back, and the data found again
 * by a second start on the same folder.
 */
class EmbeddedDatabaseTest {

	@Test
	void freshDatabaseIsCreatedUpdatedAndReused() throws Exception {
		IDataRepository repository = TestDatabase.start();

		// table names are case-insensitive, as the code spells them in several cases
		try (Connection conn = repository.getConnection("test");
				ResultSet res = conn.createStatement().executeQuery("SELECT count(*) FROM HANDS_SUMMARIES_V2_H1, tournaments_V2_h2, SITES")) {
			assertTrue(res.next());
		}

		List<String> errors = new ArrayList<>();
		// Collects the messages of log records that carry a throwable. Records without one are
		// ignored, whatever their level.
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				if (record.getThrown() != null) {
					errors.add(record.getMessage());
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		// Only records logged to SelnolinUtils's logger reach this handler.
		Logger logger = Logger.getLogger(SelnolinUtils.class.getName());
		logger.addHandler(handler);
		try {
			repository.updateData();
		} finally {
			// Removed in finally so the handler stops collecting even when updateData throws.
			logger.removeHandler(handler);
		}
		// Comparing with an empty list shows the collected messages when the check fails.
		assertEquals(List.of(), errors);

		ParameterService parameters = SelnolinApplication.getParametersService();
		assertTrue(parameters.updateExists("migration_V2"));
		// seeded by the schema for the HUD and profile editors, kept by the first start's steps
		assertEquals(1, parameters.getPropertyInt("globaltab.session_type"));
		parameters.updateProperty("test_preference", "written");
		// Reading after init() checks that the value outlived the reload of the parameters.
		parameters.init();
		assertEquals("written", parameters.getPropertyString("test_preference"));

		// a second start, as after a restart of the program: same data folder, new server
		repository.stop();
		IDataRepository restarted = new MacOSDataRepository();
		restarted.startDatabase();
		// Read through the application's parameter service after the new repository started.
		assertEquals("written", SelnolinApplication.getParametersService().getPropertyString("test_preference"));
		try (Connection conn = restarted.getConnection("test");
				ResultSet res = conn.createStatement().executeQuery("SELECT count(*) FROM sites WHERE ID=1")) {
			assertTrue(res.next());
			// Site 1 is still present after the restart.
			assertEquals(1, res.getInt(1));
		}
	}
}
