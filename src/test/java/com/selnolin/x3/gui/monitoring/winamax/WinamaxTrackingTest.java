/*
 * Checks that table state pushed by the RPC server on port 8003 reaches the monitoring service's
 * client infos, and that later partial pushes merge into the same table object. The first test
 * waits for the program to connect and authenticate, then pushes a full snapshot and polls for it
 * through waitForTable. It then pushes a partial update and polls the table reference it already
 * holds. The second test parses a table with Jackson and checks that the table number comes from
 * the table's own number field when the window title gives none.
 */
package com.selnolin.x3.gui.monitoring.winamax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnolin.TestDatabase;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.gui.monitoring.RoomMonitoringUtils;
import com.selnolin.x3.server.room.common.RoomsVariables.RoomType;

import hosts.winamax.WinamaxRpcServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A table pushed by the Winamax client (its stand-in on the port the program reads) reaches the
 * program's table list.
 */
class WinamaxTrackingTest {

	@BeforeAll
	static void installFolder() throws Exception {
		TestDatabase.installFolder();
	}


	/**
	 * Full snapshot keyed by table index "0". The table's window field matches the entry in
	 * windows, and its bounds and second seat are what the first test checks.
	 */
	private static final String TABLE = "{\"userName\":\"hero\",\"windows\":[\"Playground 1\"],\"tables\":{\"0\":{\"name\":\"Lyon 05\",\"number\":\"#1\",\"window\":\"Playground 1\","
			+ "\"bounds\":{\"x\":0,\"y\":0,\"width\":800,\"height\":600},\"isVisible\":true,\"isFocused\":true,"
			+ "\"players\":[{\"seat\":0,\"name\":\"alice\",\"starting_stack\":2.5},{\"seat\":1,\"name\":\"bob\",\"starting_stack\":3}]}}}";

	@Test
	void pushedTableIsPickedUpAndUpdated() throws Exception {
		// Try-with-resources closes the server at the end of the test, even when an assertion
		// fails.
		try (WinamaxRpcServer client = new WinamaxRpcServer(8003)) {
			WinamaxMonitoringService service = SelnolinApplication.getWinamaxGoFastMonitoringService().getMonitoringService();
			// the program connects at start, or retries every 10 s
			for (int i = 0; i < 300 && client.getAuthenticatedCount() == 0; i++)
				Thread.sleep(100);
			// 300 waits of 100 ms give 30 s, which covers more than two 10 s retries. A failure
			// here means no session ever authenticated.
			assertEquals(1, client.getAuthenticatedCount());

			client.pushUpdate(TABLE);
			WinamaxTable table = waitForTable(service, "0");
			assertEquals("Lyon 05", table.getName());
			assertTrue(table.isReallyFocused());
			assertEquals(800, table.getBounds().getWidth());
			assertEquals("bob", table.getPlayers().get(1).getName());

			// a later push updates the seat in place and keeps what it does not send
			client.pushUpdate("{\"tables\":{\"0\":{\"bounds\":{\"x\":40},\"players\":[{\"seat\":0,\"name\":\"carol\",\"starting_stack\":4}]}}}");
			// Polls the table object held from the first push for up to 50 × 100 ms = 5 s. Passing
			// therefore shows that the update changes that object in place: a replaced map entry
			// would leave this reference stale.
			for (int i = 0; i < 50 && !"carol".equals(table.getPlayers().get(0).getName()); i++)
				Thread.sleep(100);
			assertEquals("carol", table.getPlayers().get(0).getName());
			// Size 2 shows the second seat, which the partial push did not send, survived.
			assertEquals(2, table.getPlayers().size());
			assertEquals(40, table.getBounds().getX());
			// Width 800 survived although the update sent only x.
			assertEquals(800, table.getBounds().getWidth());
		}
	}

	@Test
	void tableNumberSentByTheClientGivesTheTable() throws Exception {
		WinamaxTable table = new ObjectMapper().readValue("{\"name\":\"Lyon 10\",\"number\":\"#10\",\"window\":\"Playground 1\"}", WinamaxTable.class);
		// a table as the client sends it: the window title has no number, so the HUD takes the table's
		assertEquals(10, RoomMonitoringUtils.getTable("", "Playground 1", RoomType.WINAMAX, table, null));
	}

	/**
	 * Polls the client infos map up to 50 times at 100 ms (5 s) until the index appears, then
	 * fails with a message rather than returning null.
	 */
	private static WinamaxTable waitForTable(WinamaxMonitoringService service, String index) throws InterruptedException {
		for (int i = 0; i < 50 && !service.getClientInfos().getTables().containsKey(index); i++)
			Thread.sleep(100);
		assertTrue(service.getClientInfos().getTables().containsKey(index), "table not picked up");
		return service.getClientInfos().getTables().get(index);
	}
}
