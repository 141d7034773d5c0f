/*
 * Lists the supported rooms as an enum that carries each one's id, list position, uncalled-bet
 * flags and HUD flag. Alongside it sit folder status codes and two shared Room instances.
 */
package com.selnolin.x3.server.room.common;

import com.selnolin.x3.i18n.I18NManager;

public interface RoomsVariables {

	/**
	 * id and listIndex are separate numbers; for example, POKERSTARS has id 1 but listIndex 11.
	 * Entries built with four arguments get hud true, and only MANUAL_IMPORT, REPLAYER and GGPOKER
	 * pass false.
	 */
	enum RoomType {
		MANUAL_IMPORT(-1, -1, true, true, false),
		REPLAYER(0, 0, true, true, false),
		NETWORK_888(29, 1, false, true),
		BARRIERE(18, 2, true, true),
		FULLTILT(2, 3, true, true),
		EVEREST_BETCLIC_FR(3, 4, true, true),
		GGPOKER(50, 5, true, true, false),
		IGAMING(7, 6, false, true),
		ONGAME(13, 7, false, false),
		PARTOUCHE(19, 8, false, false),
		PARTYGAMING(4, 9, false, false),
		PEOPLES_NETWORK(31, 10, false, false),
		POKERSTARS(1, 11, true, true),
		CAKE_POKER(26, 12, false, false),
		WINAMAX(5, 13, false, false);

		private final int id;
		private final int listIndex;
		private final boolean hud;
		private final boolean uncalledBetManaged;
		private final boolean uncalledBetRemovedFromWin;

		RoomType(final int id, final int index, final boolean uncalledBetManaged, final boolean uncalledBetRemovedFromWin) {
			this(id, index, uncalledBetManaged, uncalledBetRemovedFromWin, true);
		}

		RoomType(final int id, final int index, final boolean uncalledBetManaged, final boolean uncalledBetRemovedFromWin, final boolean hud) {
			this.uncalledBetManaged = uncalledBetManaged;
			this.uncalledBetRemovedFromWin = uncalledBetRemovedFromWin;
			this.id = id;
			listIndex = index;
			this.hud = hud;
		}

		public boolean isUncalledBetManaged() {
			return uncalledBetManaged;
		}

		public boolean isUncalledBetRemovedFromWin() {
			return uncalledBetRemovedFromWin;
		}

		public int getId() {
			return id;
		}

		public boolean hasHud() {
			return hud;
		}

		public int getListIndex() {
			return listIndex;
		}

		/**
		 * Scans values() in order; an id that matches no entry gives null.
		 */
		public static RoomType get(final int id) {
			for (final RoomType roomType : values()) {
				if (roomType.getId() == id) {
					return roomType;
				}
			}
			return null;
		}

		/**
		 * isSet is false only for MANUAL_IMPORT (id -1); isReal also excludes REPLAYER (id 0).
		 */
		public boolean isSet() {
			return id >= 0;
		}

		public boolean isReal() {
			return id > 0;
		}

		/**
		 * Returns the id as text, for example "1" for POKERSTARS.
		 */
		@Override
		public String toString() {
			return "" + getId();
		}
	}

	int FOLDER_OK = 0;
	int INVALID_FOLDER = 1;
	int ALREADY_EXISTS_CONTAINS = 2;
	int ALREADY_EXISTS_CONTAINED = 3;

	/**
	 * Built when the interface is initialized, so its constructor reads the HUD size properties at
	 * that moment. It keeps REPLAYER's id 0 but shows a localized label.
	 */
	Room GLOBAL_SITE = new Room(RoomType.REPLAYER) {
		@Override
		public String getName() {
			return I18NManager.getMessage("opponents.toolbar.all_sites");
		}
	};

	Room REPLAYER_SITE = new Room(RoomType.REPLAYER) {
		@Override
		public String getName() {
			return "REPLAYER";
		}
	};

}
