/*
 * Keeps the HUD display preferences, starts and stops table monitoring, sends display changes out
 * to every active HUD, manages the category colours, and converts V1 XML HUD configurations into
 * Helper objects. Each preference field starts with a default; init replaces it with the stored
 * value, and each setter writes both the field and the stored property. The broadcast methods walk
 * HUD.getActiveHUDs(), skip forever-hidden HUDs (except updateAllHUDPlayers) and log each HUD's
 * exception so the loop goes on. For V1 import, loadHelpersFromV1 reads PREFERENCES rows and
 * strips them to printable ASCII; createCustomerHelperFromV1 parses and stores each one;
 * getHelperFromV1 builds the tab, bloc and statistic tree, using getStatIdFromV1 to map old
 * statistic ids.
 */
package com.selnolin.x3.gui.hud;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.filter.XFilterCategoriesPanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.gui.hud.common.HudMenuWindow;
import com.selnolin.x3.gui.hud.common.HudPlayerWindow;
import com.selnolin.x3.gui.hud.common.HudsVariablesV1;
import com.selnolin.x3.gui.monitoring.common.RoomWindow;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.DataTabConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.ongame.OngameImportService;
import com.selnolin.x3.server.statistic.common.ColorsConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.XMLHelper;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.List;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HudDisplayService implements HudsVariables, HudsVariablesV1, StatisticVariables, MysqlVariables,
		FilterVariables {

	/**
	 * Only logs creation; the fields keep their declared defaults until init is called.
	 */
	public HudDisplayService() {

		SelnolinUtils.info(this.getClass().getName() + " created");
	}

	/**
	 * Holds the state last asked for through setMonitoring; unlike started, a direct call to
	 * stop() does not reset it.
	 */
	private boolean monitoring = false;
	/**
	 * Each preference field below has a default that stays in force only until init reads the
	 * stored property. Every setter further down updates both the field and the property, under
	 * the key that init reads.
	 */
	private int HUD_START_OPTION = 1;
	private boolean HUD_ON_ROLLOVER = false;
	private int HUD_TRANSPARENCY = 100;
	private boolean AUTO_HANDMUCK = true;
	private int AUTO_HANDMUCK_TYPE = 4;
	private boolean HANDMUCK_PERCENT = true;
	private int LABELS_MODE = 0;
	private int HANDMUCK_DISPLAYMODE = 0;
	private int HANDMUCK_TIME = 2;
	private boolean HUD_PROPORTIONAL = true;
	private boolean HUD_SYNCHRO = true;
	private boolean HUD_HIDE_HERO = false;

	/**
	 * Loads the category colours first, then every preference, and last, if auto-detect is on,
	 * asks the room service to check which rooms are installed.
	 */
	public void init() {

		/* On récupère les informations de préférences */
		initCategorisationColors();
		// A fallback is passed, so a missing key keeps the default of 1.
		HUD_START_OPTION = SelnolinApplication.getParametersService().getPropertyInt("hud_start_option", 1);
		HUD_ON_ROLLOVER = SelnolinApplication.getParametersService().getPropertyBoolean("hud_on_rollover",
				HUD_ON_ROLLOVER);

		HUD_TRANSPARENCY = SelnolinApplication.getParametersService().getPropertyInt("hud_transparency",
				HUD_TRANSPARENCY);
		// The one-argument form is used here, so the field's initial true is not passed as a
		// fallback and the stored value decides.
		AUTO_HANDMUCK = SelnolinApplication.getParametersService().getPropertyBoolean("show_handmuck");
		AUTO_HANDMUCK_TYPE = SelnolinApplication.getParametersService().getPropertyInt("handmuck_type",
				AUTO_HANDMUCK_TYPE);
		// A stored type of 0 is rewritten to 4 in the store. It is then read back, so the field
		// matches what was persisted.
		if (AUTO_HANDMUCK_TYPE == 0) {

			SelnolinApplication.getParametersService().updateProperty("handmuck_type", 4);
			AUTO_HANDMUCK_TYPE = SelnolinApplication.getParametersService().getPropertyInt("handmuck_type", 4);
			SelnolinUtils.info("AUTO_HANDMUCK_TYPE init:" + AUTO_HANDMUCK_TYPE);
		}
		HANDMUCK_DISPLAYMODE = SelnolinApplication.getParametersService().getPropertyInt("handmuck_display_mode",
				HANDMUCK_DISPLAYMODE);
		HANDMUCK_TIME = SelnolinApplication.getParametersService().getPropertyInt("handmuck_time", HANDMUCK_TIME);
		HANDMUCK_PERCENT = SelnolinApplication.getParametersService().getPropertyBoolean("handmuck_percent");
		LABELS_MODE = SelnolinApplication.getParametersService().getPropertyInt("labels_hud_mode", LABELS_MODE);

		// Proportional sizing and synchronisation both fall back to true when their keys are
		// absent.
		HUD_PROPORTIONAL = SelnolinApplication.getParametersService().getPropertyBoolean("hud_proportional", true);
		HUD_SYNCHRO = SelnolinApplication.getParametersService().getPropertyBoolean("hud_synchronize", true);
		HUD_HIDE_HERO = SelnolinApplication.getParametersService().getPropertyBoolean("hud_hide_hero");
		// Auto-detect falls back to false, so installed rooms are checked only when the property
		// is explicitly true.
		boolean detect = SelnolinApplication.getParametersService().getPropertyBoolean("import_autodetect", false);
		if (detect)
			SelnolinApplication.getRoomService().checkInstalledRooms();
	}


	public boolean isMonitoring() {

		return monitoring;
	}

	/**
	 * Set to true when setMonitoring(true) finishes and to false at the end of stop(), so it
	 * reports whether a start or a stop last completed.
	 */
	private boolean started = false;

	public boolean isStarted() {

		return started;
	}

	/**
	 * The "hud_autostart" property is written before anything else, so the requested state
	 * persists even if starting or stopping fails. Being synchronized keeps two toggles from
	 * overlapping. Turning on enables the go-fast monitoring service and marks the service
	 * started; turning off hands over to stop().
	 */
	public synchronized void setMonitoring(boolean monitor) {

		SelnolinApplication.getParametersService().updateProperty("hud_autostart", monitor);
		monitoring = (monitor);
		if (monitoring) {

			SelnolinUtils.info("starting step 1");
			SelnolinApplication.getWinamaxGoFastMonitoringService().setEnabled(true);
			SelnolinUtils.info("starting step 2");

			SelnolinUtils.info("starting step 3");
			SelnolinUtils.info("starting step 5 end");
			started = true;
		} else {

			stop();
		}
	}

	/**
	 * The order matters: stopHUDs goes through removeWindow, which still calls the file-monitoring
	 * service to drop each monitored window and reload summaries, so that service is cleared only
	 * afterwards. Progress is logged at error level.
	 */
	public void stop() {

		SelnolinUtils.error("stopping step 1");
		((OngameImportService) SelnolinApplication.getOngameImportService()).clearNbLinesReadFileCashGame();
		SelnolinUtils.error("stopping step 2");
		stopHUDs();
		SelnolinApplication.getFileMonitoringService().clear();

		SelnolinUtils.error("stopping step 3");
		SelnolinApplication.getWinamaxGoFastMonitoringService().setEnabled(false);
		SelnolinUtils.error("stopping step 4");

		SelnolinUtils.error("stopping step 5 end");
		started = false;
	}

	/**
	 * The room type decides only which summaries get reloaded at the end. It stays REPLAYER unless
	 * the session type is 1, in which case the session's own room type is used.
	 */
	public void removeWindow(HUD hud, RoomWindow roomWindow) {

		RoomsVariables.RoomType roomType = RoomsVariables.RoomType.REPLAYER;
		if (hud.getSession().getSessionType() == 1) {

			roomType = hud.getSession().getRoomType();
		}

		// The isRemoved guard lets a second call for the same HUD skip the teardown. The summary
		// reload at the end still runs every time.
		if (!hud.isRemoved()) {

			try {

				SelnolinUtils.error(
						">>>>HudStore.REMOVE(removing) for " + hud.getMonitored().getSession().getName() + "/"
								+ hud.getMonitored().getRoomType());
				// The HUD is hidden for good before it is detached from its session. The session
				// is then saved with the arguments (2, true). Any exception is logged and the
				// removal goes on.
				hud.hideForever();
				SelnolinUtils.error(">>>>HudStore.REMOVE(removed) for " + hud.getMonitored().getSession().getName()
						+ ", nb active huds =" + HUD.getActiveHUDs().size());
				hud.getSession().setHud(null);
				SelnolinUtils.error("removeWindow");

				hud.getSession().save(2, true);
			} catch (Exception e) {

				SelnolinUtils.error(e.getMessage(), e);
			}

			/* On supprime la fenetre de suivie */
			try {

				// This sits in its own try so that a failure here still lets the HUD be flagged as
				// removed below.
				SelnolinApplication.getFileMonitoringService().removeMonitoredWindow(hud.getMonitored());
			} catch (Exception e2) {

				SelnolinUtils.error("COULDN'T REMOVE MONITORED", e2);
			}

			hud.setRemoved(true);
		}

		SelnolinApplication.getFileMonitoringService().loadSummaries(roomType);
	}

	/**
	 * The replayer HUD is held by the main panel rather than only by a session. It is hidden and
	 * detached from both the session and the replayer before the active list is walked.
	 */
	public void stopHUDs() {

		SelnolinUtils.error("stopping HUD start");
		if (MainPanel.getReplayer().getHud() != null) {

			MainPanel.getReplayer().getHud().hideForever();
			MainPanel.getReplayer().getSession().setHud(null);
			MainPanel.getReplayer().setHud(null);
		}
		List<HUD> huds = HUD.getActiveHUDs();
		SelnolinUtils.error("stopping HUD, nb to stop=" + huds.size());
		// Walking from the last index down keeps the earlier indexes valid if hiding a HUD drops
		// it from this list. HUDs that are already forever hidden, such as the replayer HUD just
		// handled, are skipped.
		for (int k = huds.size() - 1; k >= 0; k--) {

			try {

				HUD hud = huds.get(k);
				if (hud != null && !hud.isForeverHidden())
					removeWindow(hud, hud.getRoomWindow());
			} catch (Exception e) {

				// A failing HUD only prints its stack trace, so the remaining HUDs are still
				// removed.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Persists first, under a key built from the room type and seat count; with 6 seats the key is
	 * "preferred_seat_" + roomType + "_6_pref". Then it updates the live Room. If the room lookup
	 * throws, the property is already stored, and the error is only logged.
	 */
	public synchronized void updatePreferredSeatPosition(RoomsVariables.RoomType roomType, int seats, int preferred) {

		try {

			SelnolinApplication.getParametersService().updateProperty(
					"preferred_seat_" + roomType + "_" + seats + "_pref", preferred);
			SelnolinApplication.getRoomService().getRoom(roomType).setPreferredSeat(seats, preferred);
		} catch (Exception e) {

			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Works in the opposite order to the preferred-seat update: the live Room is changed first, so
	 * if that throws, nothing is persisted. The key ends in "_free".
	 */
	public synchronized void updateFreeSeating(RoomsVariables.RoomType roomType, boolean isFreeSeating) {

		try {

			SelnolinApplication.getRoomService().getRoom(roomType).setFreeSeating(isFreeSeating);
			SelnolinApplication.getParametersService().updateProperty("preferred_seat_" + roomType + "_free",
					isFreeSeating);
		} catch (Exception e) {

			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Reads the live Room, not the stored property, and has no try block, so a failed room lookup
	 * reaches the caller.
	 */
	public boolean isFreeSeating(RoomsVariables.RoomType roomType) {

		return SelnolinApplication.getRoomService().getRoom(roomType).isFreeSeating();
	}

	public int getPreferredSeat(RoomsVariables.RoomType roomType, int seats) {

		Room site = SelnolinApplication.getRoomService().getRoom(roomType);
		return site.getPreferredSeat(seats);
	}

	/* Categorisation */
	private final ColorsConfiguration categorisationConfig = new ColorsConfiguration(20) {

		@Override
		public Color getLevelColor(int level) {

			if (level == 0)
				return new Color(0, 0, 0, 0);
			return super.getLevelColor(level);
		}
	};

	/**
	 * Writes default R, G and B strings and a localised name for levels 0 through 20 into one
	 * table, then saves them together through a single updateProperties call.
	 */
	public void resetCategories() {

		Hashtable<String, String> properties = new Hashtable<String, String>();

		properties.put("category_0_R", "0");
		properties.put("category_0_G", "0");
		properties.put("category_0_B", "0");
		properties.put("category_0_name", I18NManager.getMessage("categories.0"));

		properties.put("category_1_R", "17");
		properties.put("category_1_G", "51");
		properties.put("category_1_B", "79");
		properties.put("category_1_name", I18NManager.getMessage("categories.1"));

		properties.put("category_2_R", "26");
		properties.put("category_2_G", "76");
		properties.put("category_2_B", "118");
		properties.put("category_2_name", I18NManager.getMessage("categories.2"));

		properties.put("category_3_R", "53");
		properties.put("category_3_G", "147");
		properties.put("category_3_B", "149");
		properties.put("category_3_name", I18NManager.getMessage("categories.3"));

		properties.put("category_4_R", "78");
		properties.put("category_4_G", "7");
		properties.put("category_4_B", "13");
		properties.put("category_4_name", I18NManager.getMessage("categories.4"));

		properties.put("category_5_R", "172");
		properties.put("category_5_G", "41");
		properties.put("category_5_B", "10");
		properties.put("category_5_name", I18NManager.getMessage("categories.5"));

		properties.put("category_6_R", "246");
		properties.put("category_6_G", "146");
		properties.put("category_6_B", "16");
		properties.put("category_6_name", I18NManager.getMessage("categories.6"));

		// Crimson
		properties.put("category_7_R", "122");
		properties.put("category_7_G", "29");
		properties.put("category_7_B", "5");
		properties.put("category_7_name", I18NManager.getMessage("categories.7"));

		// dark Red
		properties.put("category_8_R", "153");
		properties.put("category_8_G", "16");
		properties.put("category_8_B", "25");
		properties.put("category_8_name", I18NManager.getMessage("categories.8"));

		// Bold Red
		properties.put("category_9_R", "248");
		properties.put("category_9_G", "19");
		properties.put("category_9_B", "32");
		properties.put("category_9_name", I18NManager.getMessage("categories.9"));

		// Darkolive Green
		properties.put("category_10_R", "49");
		properties.put("category_10_G", "69");
		properties.put("category_10_B", "16");
		properties.put("category_10_name", I18NManager.getMessage("categories.10"));

		// Darkslate Gray
		properties.put("category_11_R", "75");
		properties.put("category_11_G", "105");
		properties.put("category_11_B", "105");
		properties.put("category_11_name", I18NManager.getMessage("categories.11"));

		// Siena
		properties.put("category_12_R", "115");
		properties.put("category_12_G", "62");
		properties.put("category_12_B", "37");
		properties.put("category_12_name", I18NManager.getMessage("categories.12"));

		// Light Yellow Green
		properties.put("category_13_R", "151");
		properties.put("category_13_G", "213");
		properties.put("category_13_B", "48");
		properties.put("category_13_name", I18NManager.getMessage("categories.13"));

		// Thistle
		properties.put("category_14_R", "220");
		properties.put("category_14_G", "177");
		properties.put("category_14_B", "220");
		properties.put("category_14_name", I18NManager.getMessage("categories.14"));

		properties.put("category_15_R", "163");
		properties.put("category_15_G", "73");
		properties.put("category_15_B", "163");
		properties.put("category_15_name", I18NManager.getMessage("categories.15"));

		properties.put("category_16_R", "95");
		properties.put("category_16_G", "41");
		properties.put("category_16_B", "95");
		properties.put("category_16_name", I18NManager.getMessage("categories.16"));

		properties.put("category_17_R", "192");
		properties.put("category_17_G", "192");
		properties.put("category_17_B", "192");
		properties.put("category_17_name", I18NManager.getMessage("categories.17"));

		properties.put("category_18_R", "96");
		properties.put("category_18_G", "96");
		properties.put("category_18_B", "96");
		properties.put("category_18_name", I18NManager.getMessage("categories.18"));

		properties.put("category_19_R", "128");
		properties.put("category_19_G", "128");
		properties.put("category_19_B", "0");
		properties.put("category_19_name", I18NManager.getMessage("categories.19"));

		properties.put("category_20_R", "128");
		properties.put("category_20_G", "64");
		properties.put("category_20_B", "64");
		properties.put("category_20_name", I18NManager.getMessage("categories.20"));

		SelnolinApplication.getParametersService().updateProperties(properties);
	}

	/**
	 * Refills the level colour list with 20 black placeholders so that setLevelColor has a slot
	 * for each of levels 0 to 19. The stored colours are then read into those slots.
	 */
	public void initCategorisationColors() {

		categorisationConfig.getLevelColors().clear();
		for (int k = 1; k <= 20; k++) {

			categorisationConfig.getLevelColors().add(Color.BLACK);
			categorisationConfig.getNames().add("");
		}

		// Any failure during the read, such as a missing or non-numeric property or a component
		// outside 0 to 255 (which makes the Color constructor throw IllegalArgumentException),
		// logs the error, rewrites the defaults and reads all 20 levels again. The second pass has
		// no guard, so a failure there reaches init.
		try {

			/* On récupère les couleurs de la cattégorisation */
			for (int level = 0; level < 20; level++) {

				int levelColorR = SelnolinApplication.getParametersService()
						.getPropertyInt("category_" + level + "_R");
				int levelColorG = SelnolinApplication.getParametersService()
						.getPropertyInt("category_" + level + "_G");
				int levelColorB = SelnolinApplication.getParametersService()
						.getPropertyInt("category_" + level + "_B");
				String name = SelnolinApplication.getParametersService().getPropertyString("category_" + level + "_name");

				Color color = new Color(levelColorR, levelColorG, levelColorB);
				categorisationConfig.setLevelColor(level, color, name);
			}
		} catch (Exception e) {

			SelnolinUtils.error(e.getMessage(), e);

			this.resetCategories();

			/* On récupère les couleurs de la cattégorisation */
			for (int level = 0; level < 20; level++) {

				int levelColorR = SelnolinApplication.getParametersService()
						.getPropertyInt("category_" + level + "_R");
				int levelColorG = SelnolinApplication.getParametersService()
						.getPropertyInt("category_" + level + "_G");
				int levelColorB = SelnolinApplication.getParametersService()
						.getPropertyInt("category_" + level + "_B");
				String name = SelnolinApplication.getParametersService().getPropertyString("category_" + level + "_name");

				Color color = new Color(levelColorR, levelColorG, levelColorB);
				categorisationConfig.setLevelColor(level, color, name);
			}
		}
	}

	/**
	 * Goes through the override, so category 0 always gives a transparent colour.
	 */
	public Color getCategorisationColor(int category) {

		return categorisationConfig.getLevelColor(category);
	}

	public String getCategorisationName(int category) {

		return categorisationConfig.getLevelName(category);
	}

	/**
	 * Copies levels 0 to 19 from the given configuration into the live configuration and into one
	 * property table, then saves once. For example, passing getCategorisationColorsConfig() itself
	 * stores level 0 as R=G=B=0, because the override returns (0,0,0,0).
	 */
	public void updateCategorisationColorsConfiguration(ColorsConfiguration config) {

		try {

			Hashtable<String, String> properties = new Hashtable<String, String>();
			for (int level = 0; level <= 19; level++) {

				/* On sauve les couleurs de la cattégorisation */
				Color color = config.getLevelColor(level);
				String name = config.getLevelName(level);

				// Hashtable rejects null values, so a level with a null name throws here. That
				// lands in the outer catch: earlier levels are already changed in the live
				// configuration, but nothing has been saved.
				properties.put("category_" + level + "_R", "" + color.getRed());
				properties.put("category_" + level + "_G", "" + color.getGreen());
				properties.put("category_" + level + "_B", "" + color.getBlue());
				properties.put("category_" + level + "_name", name);

				/* On set la couleur */
				categorisationConfig.setLevelColor(level, color, name);
			}
			SelnolinApplication.getParametersService().updateProperties(properties);

			/* On met à jour le descriptif */
			for (XFilterCategoriesPanel panel : XFilterCategoriesPanel.getInstances()) {

				try {

					panel.updateDescription();
					panel.updateDescriptionBeginner();
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {

			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Only HUDs whose current helper has the same id as the given helper are marked. They reload
	 * their players with that helper's "hud" configuration.
	 */
	public void updateHUDsContents(Helper helper) {

		SelnolinUtils.error("RESHAPING " + helper.getName());
		for (HUD hud : HUD.getActiveHUDs()) {

			try {

				if (!hud.isForeverHidden() && hud.getDataConfiguration().getHelper().getId() == helper.getId())
					hud.setToReloadPlayersWithConfig(helper.getDataConfiguration("hud"));
			} catch (Exception e) {

				SelnolinUtils.error(e.getMessage(), e);
			}

		}
	}

	/**
	 * REPLAYER works as a wildcard that matches every non-hidden HUD; any other room type matches
	 * only HUDs on that room. The seat is passed to setToReloadPlayers unchanged.
	 */
	public void updateAllHUDsContents(RoomsVariables.RoomType roomType, int seat) {

		for (HUD hud : HUD.getActiveHUDs()) {

			try {

				if (!hud.isForeverHidden() && (roomType == RoomsVariables.RoomType.REPLAYER
						|| hud.getMonitored().getRoomType() == roomType)) {

					hud.setToReloadPlayers(seat);
					// This sits inside the loop, so with REPLAYER the replayer's configuration is
					// reloaded for the current hand once for every matching HUD, whenever the
					// replayer has a HUD.
					if (roomType == RoomsVariables.RoomType.REPLAYER && MainPanel.getReplayer().getHud() != null)
						MainPanel.getReplayer().getConfig().reloadConfig(MainPanel.getReplayer().getCurrentHand());
				}
			} catch (Exception e) {

				SelnolinUtils.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Sends the opacity refresh to each visible HUD; one HUD's exception is logged without
	 * stopping the rest.
	 */
	public void updateOpacity() {

		for (HUD hud : HUD.getActiveHUDs()) {

			try {

				if (!hud.isForeverHidden())
					hud.updateOpacity();
			} catch (Exception e) {

				SelnolinUtils.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Same pattern as updateOpacity, for the round-state refresh.
	 */
	public void updateRoundState() {

		for (HUD hud : HUD.getActiveHUDs()) {

			try {

				if (!hud.isForeverHidden())
					hud.updateRoundState();
			} catch (Exception e) {

				SelnolinUtils.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Lets each non-hidden HUD check the notes for the given player.
	 */
	public void checkNotes(PokerPlayer player) {

		for (HUD hud : HUD.getActiveHUDs()) {

			try {

				if (!hud.isForeverHidden())
					hud.checkNotes(player);
			} catch (Exception e) {

				SelnolinUtils.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Moves the other HUDs after one has been moved. The originating HUD, replayer HUDs and
	 * forever-hidden HUDs are skipped, and REPLAYER as the room type matches every room. Seat
	 * config is refreshed before positions are recomputed. A seat of 0 moves every player window,
	 * while seat 3, for example, moves only the windows whose getSeat() is 3.
	 */
	public void updateAllHUDsPosition(RoomsVariables.RoomType roomType, int seat, HUD origin) {

		for (HUD hud : HUD.getActiveHUDs()) {

			try {

				if (hud != origin && !hud.isReplayer() && !hud.isForeverHidden()
						&& (roomType == RoomsVariables.RoomType.REPLAYER
								|| hud.getMonitored().getRoomType() == roomType)) {

					hud.getMonitored().updateHudSeatsConfig();
					hud.setNewPositions();
					for (HudPlayerWindow hudPlayerWindow : hud.getHudPlayerWindows()) {

						if (hudPlayerWindow != null && (seat == 0 || hudPlayerWindow.getSeat() == seat)) {

							hudPlayerWindow.updateLocation();
						}
					}
				}
			} catch (Exception e) {

				SelnolinUtils.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Here the wildcard is the HUD's own room type: a replayer HUD always matches, whatever
	 * roomType is passed. Inside a matching HUD, only windows showing a player with the given id
	 * are refreshed.
	 */
	public void refreshPlayerCategory(RoomsVariables.RoomType roomType, int playerId) {

		for (HUD hud : HUD.getActiveHUDs()) {

			try {

				if (!hud.isForeverHidden()
						&& (hud.getMonitored().getRoomType() == RoomsVariables.RoomType.REPLAYER
								|| hud.getMonitored().getRoomType() == roomType)) {

					for (HudPlayerWindow hudPlayerWindow : hud.getHudPlayerWindows()) {

						if (hudPlayerWindow.getPlayer() != null && hudPlayerWindow.getPlayer().getId() == playerId)
							hudPlayerWindow.refreshPlayerCategory();
					}
				}
			} catch (Exception e) {

				SelnolinUtils.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Unlike the other broadcasts, this one does not test isForeverHidden and applies to every
	 * listed HUD.
	 */
	public void updateAllHUDPlayers(int sid) {

		for (HUD hud : HUD.getActiveHUDs()) {

			try {

				hud.updateHudPlayerWindows();
			} catch (Exception e) {

				SelnolinUtils.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Updates the menu of every other HUD whose menu is shown, whose overlay is visible and whose
	 * overlay opacity is above 0. The originating menu is excluded. Each one clears its stored
	 * last position, relocates, and reloads its content with true.
	 */
	public void updateAllHUDMenuWindows(HudMenuWindow originalMenuWindow) {

		for (HUD hud : HUD.getActiveHUDs()) {

			try {

				if (!hud.isForeverHidden() && hud.getHudMenuWindow() != originalMenuWindow
						&& hud.isShowMenu()
						&& hud.getHudMenuWindow().getOverlay().isVisible()
						&& hud.getHudMenuWindow().getOverlay().getOpacity() > 0f) {

					hud.getMonitored().updateHudSeatsConfig();
					hud.getHudMenuWindow().setLastPosition(null);
					hud.getHudMenuWindow().updateLocation();
					hud.getHudMenuWindow().reload(true);
				}
			} catch (Exception e) {

				SelnolinUtils.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Same selection as updateAllHUDMenuWindows, minus the opacity test. It only relocates and
	 * does not reload the menu content.
	 */
	public void updateAllHUDMenuPositions(HudMenuWindow originalMenuWindow) {

		for (HUD hud : HUD.getActiveHUDs()) {

			try {

				if (!hud.isForeverHidden() && hud.getHudMenuWindow() != originalMenuWindow
						&& hud.isShowMenu()
						&& hud.getHudMenuWindow().getOverlay().isVisible()) {

					hud.getMonitored().updateHudSeatsConfig();
					hud.getHudMenuWindow().setLastPosition(null);
					hud.getHudMenuWindow().updateLocation();
				}
			} catch (Exception e) {

				SelnolinUtils.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Returns the live object. Changes made through it show up at once but are stored only when
	 * passed to updateCategorisationColorsConfiguration.
	 */
	public ColorsConfiguration getCategorisationColorsConfig() {

		return categorisationConfig;
	}

	public boolean isHudHideHero() {

		return HUD_HIDE_HERO;
	}

	public void setHudHideHero(boolean always) {

		HUD_HIDE_HERO = always;
		SelnolinApplication.getParametersService().updateProperty("hud_hide_hero", always);
	}

	public boolean isHudProportional() {

		return HUD_PROPORTIONAL;
	}

	public void setHudProportional(boolean proportional) {

		HUD_PROPORTIONAL = proportional;
		SelnolinApplication.getParametersService().updateProperty("hud_proportional", proportional);
	}

	public boolean isHudSynchronized() {

		return HUD_SYNCHRO;
	}

	/**
	 * Acts only when the value actually changes: it stores it and has each non-hidden HUD's menu
	 * update its save-position button. The comparison is logged at error level.
	 */
	public void setHudSynchronized(boolean synchronize) {

		SelnolinUtils.error("setHudSynchronized(" + synchronize + ") vs " + HUD_SYNCHRO);
		if (HUD_SYNCHRO != synchronize) {

			SelnolinApplication.getParametersService().updateProperty("hud_synchronize", synchronize);
			HUD_SYNCHRO = synchronize;

			for (HUD hud : HUD.getActiveHUDs()) {

				if (!hud.isForeverHidden())
					hud.getHudMenuWindow().manageSavePositionButton();
			}
		}
	}

	public void setHudOnRollover(boolean rollover) {

		HUD_ON_ROLLOVER = rollover;
		SelnolinApplication.getParametersService().updateProperty("hud_on_rollover", HUD_ON_ROLLOVER);
	}

	public boolean isHudOnRollover() {

		return HUD_ON_ROLLOVER;
	}

	/**
	 * Stores the percentage as given, with no range check.
	 */
	public void setWindowOpacity(int opacity) {

		HUD_TRANSPARENCY = opacity;
		SelnolinApplication.getParametersService().updateProperty("hud_transparency", HUD_TRANSPARENCY);
	}

	public int getPercentageTransparency() {

		return HUD_TRANSPARENCY;
	}

	/**
	 * Turns the percentage into a 0 to 1 fraction, except that 100 gives 0.99f rather than 1. For
	 * example, 75 gives 0.75f and 100 gives 0.99f.
	 */
	public float getWindowOpacity() {

		if (HUD_TRANSPARENCY == 100)
			return 0.99f;
		return HUD_TRANSPARENCY / 100f;
	}

	public int getHandMuckTime() {

		return HANDMUCK_TIME;
	}

	public void setHandMuckTime(int handMuckTime) {

		HANDMUCK_TIME = handMuckTime;
		SelnolinApplication.getParametersService().updateProperty("handmuck_time", HANDMUCK_TIME);
	}

	public boolean isAutoHandMuck() {

		return AUTO_HANDMUCK;
	}

	public void setAutoHandMuck(boolean show) {

		AUTO_HANDMUCK = show;
		SelnolinApplication.getParametersService().updateProperty("show_handmuck", show);
	}

	public int getAutoHandMuckType() {

		return AUTO_HANDMUCK_TYPE;
	}

	public void setAutoHandMuckType(int autoHandMuckType) {

		AUTO_HANDMUCK_TYPE = autoHandMuckType;
		SelnolinApplication.getParametersService().updateProperty("handmuck_type", autoHandMuckType);
	}

	public boolean isHandMuckPercent() {

		return HANDMUCK_PERCENT;
	}

	public void setHandMuckPercent(boolean handMuckPercent) {

		HANDMUCK_PERCENT = handMuckPercent;
		SelnolinApplication.getParametersService().updateProperty("handmuck_percent", handMuckPercent);
	}

	public int getHandMuckDisplayMode() {

		return HANDMUCK_DISPLAYMODE;
	}

	public void setHandMuckDisplayMode(int handMuckDisplayMode) {

		HANDMUCK_DISPLAYMODE = handMuckDisplayMode;
		SelnolinApplication.getParametersService().updateProperty("handmuck_display_mode", HANDMUCK_DISPLAYMODE);
	}

	public void setHudStartOption(int startOption) {

		HUD_START_OPTION = startOption;
		SelnolinApplication.getParametersService().updateProperty("hud_start_option", HUD_START_OPTION);
	}

	public int getHudStartOption() {

		return HUD_START_OPTION;
	}

	public int getLabelsMode() {

		return LABELS_MODE;
	}

	public void setLabelsMode(int mode) {

		LABELS_MODE = mode;
		SelnolinApplication.getParametersService().updateProperty("labels_hud_mode", mode);
	}

	/**
	 * Returns false at once for any room type other than the two tested. Otherwise it returns true
	 * when a player with the same id sits in the session of any non-replayer active HUD.
	 * Forever-hidden HUDs are not excluded. Any exception gives false.
	 */
	public boolean hidePokerstarsInfo(PokerPlayer player) {

		try {

			if (player.getRoomType() != RoomsVariables.RoomType.POKERSTARS
					&& player.getRoomType() != RoomsVariables.RoomType.FULLTILT) {

				return false;
			}

			/* On recherche les joueurs déjà au clavier */
			List<HUD> huds = HUD.getActiveHUDs();
			for (HUD hud : huds) {

				if (!hud.isReplayer()) {

					PokerSession session = hud.getSession();
					for (PokerPlayer p : session.getPlayersCopy()) {

						if (p.getId() == player.getId()) {

							return true;
						}
					}
				}
			}

			return false;
		} catch (Exception e) {

			SelnolinUtils.error(e.getMessage(), e);
			return false;
		}
	}

	/* IMPORT V1 */
	public synchronized void loadHelpersFromV1() {

		// Imports every stored V1 HUD configuration as a helper. Rows are read in NAME order, and
		// rows whose name ends in "_inited" are excluded. Being synchronized stops two imports
		// from running at once.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {

			conn = SelnolinApplication.getDataRepository().getConnection("initDataConfigurations");
			/* On charge les configurations hud_configuration_xx */
			pstmt = conn.prepareStatement(
					"SELECT * FROM PREFERENCES WHERE NAME like 'hud_configuration_%' and NAME NOT LIKE '%_inited' ORDER BY NAME ASC");
			// hud_default is compared with a 1-based row counter, not with a name. With
			// hud_default=2, the second row in string order becomes the default; string order puts
			// hud_configuration_10 before hud_configuration_2.
			int hudDefaultIndex = SelnolinApplication.getParametersService().getPropertyInt("hud_default");

			SelnolinUtils.error("hud_default=" + hudDefaultIndex);
			res = pstmt.executeQuery();
			// The counter advances after every row, including rows whose import failed, so row
			// positions stay aligned with hud_default.
			int hudIndex = 1;
			while (res.next()) {

				try {

					String value = res.getString("VALUE");
					SelnolinUtils.error("value=" + value);

					String name = "";
					int index = value.indexOf("name=\"");
					name = value.substring(index + 6);
					name = name.split("\"")[0];

					// Removes every character outside printable ASCII (0x20 to 0x7E), including
					// tabs, line breaks and accented letters. Because only ASCII is left, getBytes
					// gives the same bytes whatever the platform charset.
					value = value.replaceAll("[^\\x20-\\x7e]", "");
					SelnolinUtils.error("--------------------");
					SelnolinUtils.error(value);
					SelnolinUtils.error("--------------------");
					InputStream configStream = new ByteArrayInputStream(value.getBytes());
					// The default row's new helper becomes the default HUD for every table size
					// from 2 to 10 seats, which is nine updates.
					if (hudIndex == hudDefaultIndex) {

						int helperId = this.createCustomerHelperFromV1(configStream);
						for (int nbSeats = 2; nbSeats <= 10; nbSeats++)
							SelnolinApplication.getHUDService().updateDefaultHudId(nbSeats, helperId);
					} else
						this.createCustomerHelperFromV1(configStream);
				} catch (Exception e) {

					// A bad row is logged and the loop moves on to the next one.
					SelnolinUtils.error(e.getMessage(), e);
				}
				hudIndex++;
			}
		} catch (Exception e) {

			SelnolinUtils.error(e.getMessage(), e);
		} finally {

			// Each close has its own try, so a null resource left by an early failure, or a
			// failing close, does not stop the others from closing.
			try {

				res.close();
			} catch (Exception e2) {
			}
			try {

				pstmt.close();
			} catch (Exception ex) {
			}
			try {

				conn.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Parses the stream and converts it with getHelperFromV1. It stores the result through
	 * insertHelper with false and returns the id that call gives back.
	 */
	private int createCustomerHelperFromV1(InputStream configStream) throws Exception {

		Document helperDoc = XMLHelper.getDocumentFromInputStream(configStream);
		return SelnolinApplication.getHUDService().insertHelper(this.getHelperFromV1(helperDoc), false);
	}

	/**
	 * Builds a helper named after the root's name attribute, with one "hud" configuration holding
	 * a single tab "G" at index 0. A non-empty hud_type selects the old single-zone layout;
	 * otherwise the three-zone layout is used. Profile, notes and categories configurations are
	 * then loaded from locale resources and attached.
	 */
	public Helper getHelperFromV1(Document helperDoc) throws Exception {

		Element root = helperDoc.getDocumentElement();

		String hudName = root.getAttribute("name");
		Helper helper = new Helper(hudName);

		DataConfiguration hudConfiguration = new DataConfiguration(helper, "hud");
		DataTabConfiguration dataTabConfiguration = new DataTabConfiguration(hudConfiguration, "G", 0);
		hudConfiguration.addTab(0, dataTabConfiguration);

		// DOM getAttribute returns an empty string for an absent attribute, so isEmpty() here and
		// below tests whether the attribute is present.
		if (!root.getAttribute("hud_type").isEmpty()) {

			SelnolinUtils.error("OLD HUD");

			/* Gestion de la zièmes */
			int heroMethod = Integer.parseInt(root.getAttribute("heroMethod"));
			if (heroMethod > 3)
				heroMethod = StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS.getId();
			helper.setMethodHero(StatisticMethod.get(heroMethod));
			int opponentsMethod = Integer.parseInt(root.getAttribute("opponentsMethod"));
			int opponentsMethodSample = Integer.parseInt(root.getAttribute("opponentsMethodSample"));
			helper.setMethodOpponents(StatisticMethod.get(opponentsMethod));
			// The opponent sample is used only with method 3: method 3 with sample 50 stores "50",
			// and any other method stores "100000".
			if (opponentsMethod == 3)
				helper.setFilter("max_hands", "" + opponentsMethodSample);
			else
				helper.setFilter("max_hands", "" + 100000);

			/* Gestion de la zone générale */
			DataBlocConfiguration hudBlocConfiguration = new DataBlocConfiguration(
					I18NManager.getMessage("frames.hud.bloc.name.hud"), dataTabConfiguration, false);
			dataTabConfiguration.addTabElement(hudBlocConfiguration);

			// Font size and boldness fall back to the new bloc's own values when their attributes
			// are absent, while showStatName falls back to false.
			int fontSize = hudBlocConfiguration.getFontSize();
			if (!root.getAttribute("font_size").isEmpty())
				fontSize = Integer.parseInt(root.getAttribute("font_size"));
			boolean textBold = hudBlocConfiguration.isTextBold();
			if (!root.getAttribute("textBold").isEmpty())
				textBold = Boolean.parseBoolean(root.getAttribute("textBold"));
			boolean showStatName = false;
			if (!root.getAttribute("showStatName").isEmpty())
				showStatName = Boolean.parseBoolean(root.getAttribute("showStatName"));

			hudBlocConfiguration.setFontSize(fontSize);
			hudBlocConfiguration.setTextBold(textBold);

			/* Le pseudo */
			int nbStats = 0;
			if (!root.getAttribute("showPseudo").isEmpty()) {

				// The short pseudo is chosen only when nb_caracters_pseudo is present and below 5:
				// "4" gives pseudo_short, while "5" or an absent attribute gives the full pseudo.
				boolean showPseudo = Boolean.parseBoolean(root.getAttribute("showPseudo"));
				if (showPseudo) {

					boolean shortPseudo = false;
					if (!root.getAttribute("nb_caracters_pseudo").isEmpty()) {

						String nbCaracters = root.getAttribute("nb_caracters_pseudo");
						if (Integer.parseInt(nbCaracters) < 5)
							shortPseudo = true;
					}
					/*
					 * La taille du pseudo : court si moins de 5 caracteres, normal sinon
					 */
					if (shortPseudo) {

						StatisticConfiguration statisticConfiguration = new StatisticConfiguration(
								Statistic.pseudo_short, 2, 10, true);
						dataTabConfiguration.addTabElement(statisticConfiguration);
						nbStats++;
					} else {

						StatisticConfiguration statisticConfiguration = new StatisticConfiguration(Statistic.pseudo,
								2, 10, true);
						dataTabConfiguration.addTabElement(statisticConfiguration);
						nbStats++;
					}
				}
			}

			/* Le nombre de mains */
			if (!root.getAttribute("showNbHands").isEmpty()) {

				boolean showNbhands = Boolean.parseBoolean(root.getAttribute("showNbHands"));
				if (showNbhands) {

					StatisticConfiguration statisticConfiguration = new StatisticConfiguration(Statistic.nbhands,
							2, 10, true);
					dataTabConfiguration.addTabElement(statisticConfiguration);
					nbStats++;
				}
			}

			// If the pseudo or the hand count was added, a fresh bloc with the same font and
			// boldness is opened, so the statistics that follow start in a bloc of their own.
			if (nbStats > 0) {

				nbStats = 0;
				hudBlocConfiguration = new DataBlocConfiguration(dataTabConfiguration);
				hudBlocConfiguration.setFontSize(fontSize);
				hudBlocConfiguration.setTextBold(textBold);
				dataTabConfiguration.addTabElement(hudBlocConfiguration);
			}

			/* Les stats */
			nbStats = 0;
			// "//stat" selects every stat element anywhere in the document, in document order.
			NodeList statsNodes = XPathAPI.selectNodeList(helperDoc.getDocumentElement(), "//stat");
			for (int k = 0; k < statsNodes.getLength(); k++) {

				try {

					Element statElement = (Element) statsNodes.item(k);
					int id = Integer.parseInt(statElement.getAttribute("id"));
					String code = statElement.getAttribute("code");

					if (code.equals(""))
						code = I18NManager.getMessage("statistics." + id).replace(" ", "");

					// Ids that map to Statistic.empty add nothing.
					Statistic newId = this.getStatIdFromV1(id);
					if (newId.isNotEmpty()) {

						StatisticConfiguration statisticConfiguration = new StatisticConfiguration(newId, 2, 10,
								true);
						statisticConfiguration.setShowStatName(showStatName);
						// The display name is the localised text for the mapped statistic,
						// whatever the element's code attribute says.
						statisticConfiguration
								.setName(I18NManager.getMessage("statistics." + statisticConfiguration.getStatistic()));
						dataTabConfiguration.addTabElement(statisticConfiguration);
						nbStats++;
					}

					/* Un id 0 démarre un nouveau bloc */
					if (id == 0) {

						nbStats = 0;
						hudBlocConfiguration = new DataBlocConfiguration(dataTabConfiguration);
						hudBlocConfiguration.setFontSize(fontSize);
						hudBlocConfiguration.setTextBold(textBold);
						dataTabConfiguration.addTabElement(hudBlocConfiguration);
					}
				} catch (Exception ex2) {

					// A stat element whose id cannot be parsed is skipped, and the rest are still
					// read.
					SelnolinUtils.error(ex2.getMessage(), ex2);
				}
			}

			// If the last bloc received statistics, a new bloc is opened, so the blind, M and
			// net-gain statistics below form a separate bloc.
			if (nbStats > 0) {

				nbStats = 0;
				hudBlocConfiguration = new DataBlocConfiguration(dataTabConfiguration);
				hudBlocConfiguration.setFontSize(fontSize);
				hudBlocConfiguration.setTextBold(textBold);
				dataTabConfiguration.addTabElement(hudBlocConfiguration);

			}

			/* La taille des blinds */
			if (!root.getAttribute("showBigBlind").isEmpty()) {

				// The big-blind count, M and session net gain are each added only when their
				// attribute is present and true.
				boolean showBB = Boolean.parseBoolean(root.getAttribute("showBigBlind"));
				if (showBB) {

					StatisticConfiguration statisticConfiguration = new StatisticConfiguration(Statistic.nbbb,
							2, 10, true);
					dataTabConfiguration.addTabElement(statisticConfiguration);
					nbStats++;
				}
			}

			if (!root.getAttribute("showBigBlindInM").isEmpty()) {

				boolean showM = Boolean.parseBoolean(root.getAttribute("showBigBlindInM"));
				if (showM) {

					StatisticConfiguration statisticConfiguration = new StatisticConfiguration(Statistic.M,
							2, 10, true);
					dataTabConfiguration.addTabElement(statisticConfiguration);
					nbStats++;
				}
			}

			/* Le net gain */
			if (!root.getAttribute("showNetGainInCashgame").isEmpty()) {

				boolean showNeT = Boolean.parseBoolean(root.getAttribute("showNetGainInCashgame"));
				if (showNeT) {

					StatisticConfiguration statisticConfiguration = new StatisticConfiguration(Statistic.net_session,
							2, 10, true);
					dataTabConfiguration.addTabElement(statisticConfiguration);
					nbStats++;
				}
			}
		} else {

			// The new layout has three zones, top, center and bottom, and each per-zone setting
			// below is held at index 0, 1 or 2 in that order.
			SelnolinUtils.error("NEW HUD");

			/* Gestion de la zièmes */
			int heroMethod = Integer.parseInt(root.getAttribute("heroMethod"));
			if (heroMethod > 3)
				heroMethod = StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS.getId();
			helper.setMethodHero(StatisticMethod.get(heroMethod));
			int opponentsMethod = Integer.parseInt(root.getAttribute("opponentsMethod"));
			int opponentsMethodSample = Integer.parseInt(root.getAttribute("opponentsMethodSample"));
			helper.setMethodOpponents(StatisticMethod.get(opponentsMethod));
			/* Le nombre de mains */
			if (opponentsMethod == 3)
				helper.setFilter("max_hands", "" + opponentsMethodSample);
			else
				helper.setFilter("max_hands", "" + 100000);

			/* Récupération de la configuration */
			boolean[] showSeparator = new boolean[3];
			// Java array defaults apply when an attribute is absent: false for the boolean
			// settings and 0 for the int ones.
			if (!root.getAttribute("showSeparator_top").isEmpty())
				showSeparator[0] = Boolean.parseBoolean(root.getAttribute("showSeparator_top"));
			if (!root.getAttribute("showSeparator_center").isEmpty())
				showSeparator[1] = Boolean.parseBoolean(root.getAttribute("showSeparator_center"));
			if (!root.getAttribute("showSeparator_bottom").isEmpty())
				showSeparator[2] = Boolean.parseBoolean(root.getAttribute("showSeparator_bottom"));

			boolean[] showStatName = new boolean[3];
			if (!root.getAttribute("showStatName_top").isEmpty())
				showStatName[0] = Boolean.parseBoolean(root.getAttribute("showStatName_top"));
			if (!root.getAttribute("showStatName_center").isEmpty())
				showStatName[1] = Boolean.parseBoolean(root.getAttribute("showStatName_center"));
			if (!root.getAttribute("showStatName_bottom").isEmpty())
				showStatName[2] = Boolean.parseBoolean(root.getAttribute("showStatName_bottom"));

			int[] alignments = new int[3];
			// V1 position codes are remapped: 1 becomes 2, 2 becomes 0, and any other value
			// becomes 4. An absent attribute leaves 0, the same result as code 2. For example, "3"
			// gives 4.
			if (!root.getAttribute("bloc_top_positions").isEmpty()) {

				int alignment = Integer.parseInt(root.getAttribute("bloc_top_positions"));
				if (alignment == 1) {

					alignments[0] = 2;
				} else if (alignment == 2) {

					alignments[0] = 0;
				} else {

					alignments[0] = 4;
				}
			}
			if (!root.getAttribute("bloc_center_positions").isEmpty()) {

				int alignment = Integer.parseInt(root.getAttribute("bloc_center_positions"));
				if (alignment == 1) {

					alignments[1] = 2;
				} else if (alignment == 2) {

					alignments[1] = 0;
				} else {

					alignments[1] = 4;
				}
			}
			if (!root.getAttribute("bloc_bottom_positions").isEmpty()) {

				int alignment = Integer.parseInt(root.getAttribute("bloc_bottom_positions"));
				if (alignment == 1) {

					alignments[2] = 2;
				} else if (alignment == 2) {

					alignments[2] = 0;
				} else {

					alignments[2] = 4;
				}
			}

			// Layout, font size and display type values are copied unchanged.
			int[] layouts = new int[3];
			if (!root.getAttribute("bloc_top_dispositions").isEmpty())
				layouts[0] = Integer.parseInt(root.getAttribute("bloc_top_dispositions"));
			if (!root.getAttribute("bloc_center_dispositions").isEmpty())
				layouts[1] = Integer.parseInt(root.getAttribute("bloc_center_dispositions"));
			if (!root.getAttribute("bloc_bottom_dispositions").isEmpty())
				layouts[2] = Integer.parseInt(root.getAttribute("bloc_bottom_dispositions"));

			int[] fontSize = new int[3];
			if (!root.getAttribute("font_size_top").isEmpty())
				fontSize[0] = Integer.parseInt(root.getAttribute("font_size_top"));
			if (!root.getAttribute("font_size_center").isEmpty())
				fontSize[1] = Integer.parseInt(root.getAttribute("font_size_center"));
			if (!root.getAttribute("font_size_bottom").isEmpty())
				fontSize[2] = Integer.parseInt(root.getAttribute("font_size_bottom"));

			boolean[] bold = new boolean[3];
			if (!root.getAttribute("textBold_top").isEmpty())
				bold[0] = Boolean.parseBoolean(root.getAttribute("textBold_top"));
			if (!root.getAttribute("textBold_center").isEmpty())
				bold[1] = Boolean.parseBoolean(root.getAttribute("textBold_center"));
			if (!root.getAttribute("textBold_bottom").isEmpty())
				bold[2] = Boolean.parseBoolean(root.getAttribute("textBold_bottom"));

			int[] displays = new int[3];
			if (!root.getAttribute("display_type_top").isEmpty())
				displays[0] = Integer.parseInt(root.getAttribute("display_type_top"));
			if (!root.getAttribute("display_type_center").isEmpty())
				displays[1] = Integer.parseInt(root.getAttribute("display_type_center"));
			if (!root.getAttribute("display_type_bottom").isEmpty())
				displays[2] = Integer.parseInt(root.getAttribute("display_type_bottom"));

			// Each zone opens a bloc with its own settings, then scans all stat elements again and
			// keeps those whose bloc attribute equals the zone. An element without a bloc
			// attribute counts as zone 1, the top.
			for (int bloc = 1; bloc <= 3; bloc++) {

				int nbStats = 0;

				DataBlocConfiguration hudBlocConfiguration = new DataBlocConfiguration(dataTabConfiguration);
				hudBlocConfiguration = new DataBlocConfiguration(dataTabConfiguration);
				hudBlocConfiguration.setFontSize(fontSize[bloc - 1]);
				hudBlocConfiguration.setLayoutType(layouts[bloc - 1]);
				hudBlocConfiguration.setAlignment(alignments[bloc - 1]);
				hudBlocConfiguration.setTextBold(bold[bloc - 1]);
				hudBlocConfiguration.setShowSeparator(showSeparator[bloc - 1]);
				hudBlocConfiguration.setDisplayType(displays[bloc - 1]);
				dataTabConfiguration.addTabElement(hudBlocConfiguration);

				/* Les stats */
				NodeList statsNodes = XPathAPI.selectNodeList(helperDoc.getDocumentElement(), "//stat");
				for (int k = 0; k < statsNodes.getLength(); k++) {

					try {

						Element statElement = (Element) statsNodes.item(k);
						int id = Integer.parseInt(statElement.getAttribute("id"));
						String code = statElement.getAttribute("code");

						int statBloc = 1;
						if (!statElement.getAttribute("bloc").isEmpty())
							statBloc = Integer.parseInt(statElement.getAttribute("bloc"));

						if (statBloc == bloc) {

							Statistic newId = this.getStatIdFromV1(id);
							if (newId.isNotEmpty()) {

								StatisticConfiguration statisticConfiguration = new StatisticConfiguration(newId, 2,
										10, true);
								statisticConfiguration.setShowStatName(showStatName[bloc - 1]);
								// In this layout the name is the code attribute exactly as given,
								// with no localised fallback.
								statisticConfiguration.setName(code);
								dataTabConfiguration.addTabElement(statisticConfiguration);
								nbStats++;
							}

							/* Un id 0 démarre un nouveau bloc */
							if (id == 0) {

								nbStats = 0;
								hudBlocConfiguration = new DataBlocConfiguration(dataTabConfiguration);
								hudBlocConfiguration.setFontSize(fontSize[bloc - 1]);
								hudBlocConfiguration.setLayoutType(layouts[bloc - 1]);
								hudBlocConfiguration.setAlignment(alignments[bloc - 1]);
								hudBlocConfiguration.setTextBold(bold[bloc - 1]);
								hudBlocConfiguration.setShowSeparator(showSeparator[bloc - 1]);
								hudBlocConfiguration.setDisplayType(displays[bloc - 1]);
								dataTabConfiguration.addTabElement(hudBlocConfiguration);
							}
						}
					} catch (Exception ex) {

						SelnolinUtils.error(ex.getMessage(), ex);
					}
				}

				// When the bloc opened last received no statistics, it is removed as the last tab
				// element. For example, a zone with no stats loses its only bloc, and a zone
				// ending in id 0 loses the trailing empty bloc.
				if (nbStats == 0)
					dataTabConfiguration.deleteLastTabElement();
			}
		}
		helper.setDataConfiguration("hud", hudConfiguration);
		
		/* La configuration du profil */
		Document profileDoc = XMLHelper.getDocumentFromInputStream(SelnolinApplication.getHUDService().getClass()
				.getResourceAsStream("/com/selnolin/i18n/content/" + I18NManager.getCurrentLocale().getLanguage() + "/"
						+ I18NManager.getCurrentLocale().getCountry() + "/default-helper.xml"));
		// Each resource path is built from the current locale's language and country: for fr_FR
		// the profile comes from /com/selnolin/i18n/content/fr/FR/default-helper.xml. The profile
		// configuration is built from the first profile element found there.
		DataConfiguration profileConfiguration = new DataConfiguration(helper, "profile",
				(Element) XPathAPI.selectSingleNode(profileDoc.getDocumentElement(), "//profile"));
		helper.setDataConfiguration("profile", profileConfiguration);
		
		/* La configuration des notes */
		Document badgesDoc = XMLHelper.getDocumentFromInputStream(SelnolinApplication.getHUDService().getClass()
				.getResourceAsStream("/com/selnolin/i18n/content/" + I18NManager.getCurrentLocale().getLanguage() + "/"
						+ I18NManager.getCurrentLocale().getCountry() + "/default-notes.xml"));
		// The notes configuration uses the whole root element of default-notes.xml.
		DataConfiguration notesConfiguration = new DataConfiguration(helper, "notes", badgesDoc.getDocumentElement());
		helper.setDataConfiguration("notes", notesConfiguration);
		
		/* La configuration des catégories */
		Document categoriesDoc = XMLHelper.getDocumentFromInputStream(SelnolinApplication.getHUDService().getClass()
				.getResourceAsStream("/com/selnolin/i18n/content/" + I18NManager.getCurrentLocale().getLanguage() + "/"
						+ I18NManager.getCurrentLocale().getCountry() + "/default-categories.xml"));
		// The categories configuration comes from default-categories.xml in the same locale
		// folder.
		DataConfiguration categoriesConfiguration = new DataConfiguration(helper, "categories",
				categoriesDoc.getDocumentElement());
		String category = "NEVER";
		// categoryPosition is required, since parseInt throws when it is absent. It sets where the
		// category tab is placed: 1 North, 2 South, 3 West, 4 East, and 5 or any other value
		// "NEVER". For example, 3 gives "West".
		switch (Integer.parseInt(root.getAttribute("categoryPosition"))) {
			case 1 :
				category = "North";
				break;
			case 2 :
				category = "South";
				break;
			case 3 :
				category = "West";
				break;
			case 4 :
				category = "East";
				break;
			case 5 :
				category = "NEVER";
				break;
		}
		categoriesConfiguration.setTabPlacement(category);
		categoriesConfiguration.setTabFontSize(1);
		helper.setDataConfiguration("categories", categoriesConfiguration);
		// Runs after all four configurations are attached: each statistic configuration of the
		// "hud" configuration is passed to the helper's updateSameStatisticConfigurations.
		for (StatisticConfiguration stat : hudConfiguration.getAllStatisticConfigurations())
			helper.updateSameStatisticConfigurations(stat);

		return helper;
	}

	/**
	 * Maps a V1 statistic id to a Statistic. Any id without a case, including 0, reaches the
	 * return after the switch and gives Statistic.empty, which callers skip through isNotEmpty.
	 */
	private Statistic getStatIdFromV1(int statId) {

		switch (statId) {
			case 1 : /* vpip */
				return Statistic.Vpip;
			case 2 : /* PF Call */
				return Statistic.PreflopCall;
			case 3 : /* PF Raise */
				return Statistic.PreflopRaise;
			case 4 : /* PF Fold */
				return Statistic.PreflopFold;
			case 5 : /* OPEN LIMP */
				return Statistic.OpenLimp;
			case 6 : /* oPEN RAISE */
				return Statistic.OpenRaise;
			case 7 : /* oVER LIMP */
				return Statistic.OverLimp;
			// Ids 7 and 8 both give OverLimp.
			case 8 : /* oVER LIMP */
				return Statistic.OverLimp;
			case 9 : /* CALL AT RAISE */
				return Statistic.CallAtRaise;
			case 10 : /* 3BETS */
				return Statistic.ThreeBetPreflop;
			case 11 : /* CAllED AT 3BET */
				return Statistic.CalledAt3Bet;
			case 12 : /* 4BETS */
				return Statistic.FourBetPreflop;
			case 13 : /* FOLDED AT 3BET */
				return Statistic.FoldedAt3Bet;
			case 14 : /* CALL AT STEAL */
				return Statistic.CallAtSteal;
			case 15 : /* 3BET AT STEAL */
				return Statistic.ThreeBetAtSteal;
			case 16 : /* FOLD AT STEAL */
				return Statistic.FoldAtSteal;
			case 17 : /* CheckAtSBLimp */
				return Statistic.CheckAtSBLimp;
			case 18 : /* RaiseAtSBLimp */
				return Statistic.RaiseAtSBLimp;
			case 19 : /* COLD CALL 3BET */
				return Statistic.ColdCalled3Bet;
			case 20 : /* COLD 4BET */
				return Statistic.cold4Bet;
			case 21 : /* PF_Check */
				return Statistic.PreflopCheck;
			case 22 : /* STEAL BLINDS */
				return Statistic.StealBlinds;
			case 23 : /* SQUEEZE BLINDS */
				return Statistic.SqueezePreflop;
			case 27 : /* CALL AT 4BET */
				return Statistic.CalledAt4Bet;
			case 28 : /* 5BETS */
				return Statistic.fiveBetPreflop;
			case 29 : /* FOLDED TO 4BET */
				return Statistic.FoldedTo4Bet;
			case 40 : /* Cbetf */
				return Statistic.continuationBetPostflop;
			case 41 : /* DKf */
				return Statistic.donkBetPostflop;
			case 42 : /* CCBf */
				return Statistic.calledContinuationBetPostflop;
			case 45 : /* CDKf */
				return Statistic.calledDonkBetPostflop;
			case 46 : /* RDKf */
				return Statistic.raisedDonkBetPostflop;
			case 47 : /* FDKf */
				return Statistic.foldedDonkBetPostflop;
			case 48 : /* COOP_CHCCBf */
				return Statistic.checkCalledPostflop;
			case 49 : /* COOP_CHRCBf */
				return Statistic.checkRaisedPostflop;
			case 50 : /* COOP_CHFCBf */
				return Statistic.checkFoldedPostflop;
			case 51 : /* Rf */
				return Statistic.calledWhenRaisedPostflop;
			case 52 : /* R3Bf */
				return Statistic.ThreeBetWhenRaisedPostflop;
			case 53 : /* FRf */
				return Statistic.foldedWhenRaisedPostflop;
			case 54 : /* IP_CCBf */
				return Statistic.calledInPositionPostflop;
			case 55 : /* IP_RCBf */
				return Statistic.raisedInPositionPostflop;
			case 56 : /* IP_FCBf */
				return Statistic.foldedInPositionPostflop;
			case 60 : /* INV */
				return Statistic.INV;
			case 63 : /* FOLD */
				return Statistic.FOLD;
			case 80 : /* Cbetf */
				return Statistic.postflop_CBf;
			case 81 : /* DKf */
				return Statistic.postflop_DKf;
			case 82 : /* CCBf */
				return Statistic.postflop_CCBf;
			case 83 : /* RCBf */
				return Statistic.postflop_RCBf;
			case 84 : /* FCBf */
				return Statistic.postflop_FCBf;
			case 85 : /* R_CDKf */
				return Statistic.postflop_R_CDKf;
			case 86 : /* R_RDKf */
				return Statistic.postflop_R_RDKf;
			case 87 : /* R_FDKf */
				return Statistic.postflop_R_FDKf;
			case 88 : /* COOP_CHCCBf */
				return Statistic.postflop_COOP_CHCCBf;
			case 89 : /* COOP_CHRCBf */
				return Statistic.postflop_COOP_CHRCBf;
			case 90 : /* COOP_CHFCBf */
				return Statistic.postflop_COOP_CHFCBf;
			case 91 : /* CBCf */
				return Statistic.postflop_CBCf;
			case 92 : /* CB3Bf */
				return Statistic.postflop_CB3Bf;
			case 93 : /* CBFf */
				return Statistic.postflop_CBFf;
			case 94 : /* IP_CCBf */
				return Statistic.postflop_CIP_CCBf;
			case 95 : /* IP_RCBf */
				return Statistic.postflop_CIP_RCBf;
			case 96 : /* IP_FCBf */
				return Statistic.postflop_CIP_FCBf;
			// The three FOLD statistics sit 40 ids apart: 103 for the flop, 143 for the turn and
			// 183 for the river.
			case 103 :
				return Statistic.FOLD_FLOP;

			case 120 : /* CBt */
				return Statistic.postflop_CBt;
			case 121 : /* DKt */
				return Statistic.postflop_DKt;
			case 122 : /* CCBt */
				return Statistic.postflop_CCBt;
			case 123 : /* RCBt */
				return Statistic.postflop_RCBt;
			case 124 : /* FCBt */
				return Statistic.postflop_FCBt;
			case 125 : /* R_CBf_CDKt */
				return Statistic.postflop_R_CBf_CDKt;
			case 126 : /* R_CBf_RDKt */
				return Statistic.postflop_R_CBf_RDKt;
			case 127 : /* R_CBf_FDKt */
				return Statistic.postflop_R_CBf_FDKt;
			case 128 : /* COOP_CHCCBf_CHCCBt */
				return Statistic.postflop_COOP_CHCCBf_CHCCBt;
			case 129 : /* COOP_CHCCBf_CHRCBt */
				return Statistic.postflop_COOP_CHCCBf_CHRCBt;
			case 130 : /* COOP_CHCCBf_CHFCBt */
				return Statistic.postflop_COOP_CHCCBf_CHFCBt;
			case 131 : /* CBCt */
				return Statistic.postflop_R_CBf_CBCt;
			case 132 : /* CB3Bt */
				return Statistic.postflop_R_CBf_CB3Bt;
			case 133 : /* CBFt */
				return Statistic.postflop_R_CBf_CBFt;
			case 134 : /* IP_CCBt */
				return Statistic.postflop_CIP_CCBf_CCBt;
			case 135 : /* IP_RCBt */
				return Statistic.postflop_CIP_CCBf_RCBt;
			case 136 : /* IP_FCBt */
				return Statistic.postflop_CIP_CCBf_FCBt;
			case 138 :
				return Statistic.postflop_NOLt;
			case 139 :
				return Statistic.postflop_Lt;
			case 143 :
				return Statistic.FOLD_TURN;

			case 160 : /* CBr */
				return Statistic.postflop_CBr;
			case 161 : /* DKr */
				return Statistic.postflop_DKr;
			case 162 : /* CCBr */
				return Statistic.postflop_CCBr;
			case 163 : /* RCBr */
				return Statistic.postflop_RCBr;
			case 164 : /* FCBr */
				return Statistic.postflop_FCBr;
			case 165 :
				return Statistic.postflop_R_CBf_CBt_CDKr;
			case 166 :
				return Statistic.postflop_R_CBf_CBt_RDKr;
			case 167 :
				return Statistic.postflop_R_CBf_CBt_FDKr;
			case 168 :
				return Statistic.postflop_COOP_CHCCBf_CHCCBt_CHCCBr;
			case 169 :
				return Statistic.postflop_COOP_CHCCBf_CHCCBt_CHRCBr;
			case 170 :
				return Statistic.postflop_COOP_CHCCBf_CHCCBt_CHFCBr;
			case 171 :
				return Statistic.postflop_R_CBf_CBt_CBCr;
			case 172 :
				return Statistic.postflop_R_CBf_CBt_CB3Br;
			case 173 :
				return Statistic.postflop_R_CBf_CBt_CBFr;
			case 174 :
				return Statistic.postflop_CIP_CCBf_CCBt_CCBr;
			case 175 :
				return Statistic.postflop_CIP_CCBf_CCBt_RCBr;
			case 176 :
				return Statistic.postflop_CIP_CCBf_CCBt_FCBr;
			case 183 :
				return Statistic.FOLD_RIVER;

			case 211 : /* INV Flop */
				return Statistic.INV_FLOP;
			case 212 : /* INV Turn */
				return Statistic.INV_TURN;
			case 213 : /* INV River */
				return Statistic.INV_RIVER;
			case 203 :
				return Statistic.WTSD;
			// Ids 204 and 207 both give WTSD_WIN.
			case 204 :
			case 207 :
				return Statistic.WTSD_WIN;
			case 262 :
				return Statistic.postflop_3B_CBf;

			case 220 :
				return Statistic.AF_Postflop;
			case 223 :
				return Statistic.AF_Flop;
			case 226 :
				return Statistic.AF_Turn;
			case 229 :
				return Statistic.AF_River;

			case 291 : /* pseudo */
				return Statistic.pseudo;
			case 292 : /* pseudo_short */
				return Statistic.pseudo_short;
			case 293 : /* nbhands */
				return Statistic.nbhands;
			case 294 : /* big blind */
				return Statistic.nbbb;
			case 295 : /* M nowin */
				return Statistic.M;
			case 296 : /* M eff nowin */
				return Statistic.M_eff;
			case 297 : /* net session */
				return Statistic.net_session;
			case 299 :
				return Statistic.text;

			// These ids give the same result as any id without a case.
			case 57 :
			case 58 :
			case 59 :
			case 61 :
			case 62 :
			case 97 :
			case 98 :
			case 99 :
			case 101 :
			case 102 :
			case 137 :
			case 141 :
			case 142 :
			case 177 :
			case 178 :
			case 179 :
			case 181 :
			case 182 :
				return Statistic.empty;

			case 208 :
			case 209 :
			case 210 :
			case 266 :
			case 267 :
			case 268 :
			case 269 :
			case 270 :
			case 271 :
			case 272 :
			case 273 :
			case 274 :
			case 275 :
			case 276 :
			case 277 :
			case 278 :
			case 279 :
			case 280 :
			case 281 :
			case 282 :
			case 283 :
			case 284 :
			case 285 :
				return Statistic.empty;

			// Ids above 1000 are mapped too; only these six have cases.
			case 1011 :
				return Statistic.checkedCbetSituationPostflop;
			case 1015 :
				return Statistic.raisedContinuationBetPostflop;
			case 1016 :
				return Statistic.foldedContinuationBetPostflop;

			case 1020 :
				return Statistic.postflop_NOCBf;
			case 1029 :
				return Statistic.postflop_NODKt;
			case 1036 :
				return Statistic.postflop_NODKr;

		}
		return Statistic.empty;
	}
}
