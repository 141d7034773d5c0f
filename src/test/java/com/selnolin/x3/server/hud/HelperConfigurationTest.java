/*
 * Round-trips a HUD through its filter string. It builds a Helper with one tab holding a text
 * block and a statistic, stores the configuration string under "xml", and rebuilds a Helper from
 * the resulting filter string. Every setting must come back, and the rebuilt configuration must
 * derive the same preflop position and zone split. A second test saves a new HUD through
 * HUDService and checks that a fresh init loads it back into memory.
 */
package com.selnolin.x3.server.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.TestDatabase;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.DataTabConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import org.junit.jupiter.api.Test;

/**
 * A HUD is stored in the filters table as the "xml" entry of its filter string, written by
 * Helper.getConfigurationString and read back by the Helper constructor (HUDService.insertHelper
 * and getHelpers).
 */
class HelperConfigurationTest implements StatisticVariables {

	@Test
	void hudSectionsSurviveTheFilterString() {
		Helper helper = new Helper("My HUD");
		DataConfiguration hud = new DataConfiguration(helper, "hud");
		DataTabConfiguration tab = new DataTabConfiguration(hud, "G", 0);
		hud.addTab(0, tab);
		hud.setTabPlacement("West");
		hud.setTabFontSize(7);
		DataBlocConfiguration bloc = new DataBlocConfiguration(tab);
		bloc.setName("Preflop");
		bloc.setDescription("first line\nsecond line");
		bloc.setFontSize(9);
		tab.addTabElement(bloc);
		StatisticConfiguration stat = new StatisticConfiguration(Statistic.StealBlinds);
		// A level is set per index, so reading index 2 must give back 42.
		stat.setLevel(2, 42);
		stat.setMinimumHands(30);
		stat.setPosition(PokerVariables.Position.BUTTON);
		stat.setZoneMin(Zone.ZONE_10_11);
		tab.addTabElement(stat);
		helper.setDataConfiguration("hud", hud);
		// The configuration string is stored as a filter entry, so getFilterString carries it and
		// the constructor below can rebuild from it.
		helper.setFilter("xml", helper.getConfigurationString());

		// Built from the filter string alone, as a row read from the filters table would be, so
		// nothing is shared with the first helper.
		Helper stored = new Helper(12, 6, "My HUD", helper.getFilterString());

		DataConfiguration read = stored.getDataConfiguration("hud");
		assertEquals("West", read.getTabPlacement());
		assertEquals(7, read.getTabFontSize());
		assertEquals(1, read.getDataTabConfigurations().size());
		DataTabConfiguration readTab = read.getDataTabConfiguration(0);
		assertEquals("G", readTab.getName());
		assertEquals(2, readTab.getTabElements().size());
		DataBlocConfiguration readBloc = (DataBlocConfiguration) readTab.getTabElement(0);
		assertEquals("first line\nsecond line", readBloc.getDescription());
		assertEquals(9, readBloc.getFontSize());
		StatisticConfiguration readStat = (StatisticConfiguration) readTab.getTabElement(1);
		assertEquals(Statistic.StealBlinds, readStat.getStatistic());
		assertEquals(42, readStat.getLevel(2));
		assertEquals(30, readStat.getMinimumHands());
		assertEquals(Zone.ZONE_10_11, readStat.getZoneMin());
		// The excluded positions are derived by the statistic from its settings, so the rebuilt
		// one must derive the same set.
		assertEquals(stat.getExcludedPositions(), readStat.getExcludedPositions());

		// the split needed by the statistics query: by position and by zone, preflop only
		read.initFilters();
		assertTrue(read.isPositionAndZonePreflopFilter());
		assertFalse(read.isPositionPostflopFilter());
	}

	@Test
	void hudSavedByTheEditorIsLoadedAtTheNextStart() throws Exception {
		TestDatabase.start();
		// The schema is brought up to date before the HUD table is written.
		SelnolinApplication.getDataRepository().updateData();
		HUDService huds = SelnolinApplication.getHUDService();
		Helper hud = huds.createNewHelper();
		// the module FiltersDialog.apply gives a saved HUD
		hud.setModule(1);
		huds.insertHelper(hud, false);
		// init reloads the HUDs from the database, so finding the id in memory proves the stored
		// row was read back.
		huds.init();
		assertTrue(huds.getHudsInMemory().containsKey(hud.getId()));
	}
}
