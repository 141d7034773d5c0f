/*
 * Models one poker room on top of TableContent, with its identity fixed by a
 * RoomsVariables.RoomType and its HUD layout read lazily from the application's parameters
 * service. Per-seat HUD positions are held in two Hashtables of ten-slot arrays keyed
 * "seats_seatsForHud", where -1 marks a slot not yet loaded. Getters fill a slot from a chain of
 * property keys, and setters write the memory slot and, when asked, the matching "custom"
 * property. Hand-history folders live in a TotalList whose total is kept equal to its size on add;
 * the other fields are plain flags and counters with accessors.
 */
package com.selnolin.x3.server.room.common;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;

public class Room extends TableContent {

	private boolean activated = true;
	private final RoomsVariables.RoomType roomType;

	/**
	 * roomType must be assigned before the property reads because getId() delegates to it. HUD
	 * width and height come from "site_hud_<id>_width" and "site_hud_<id>_height", and any failure
	 * leaves both at 0. The field initializers for width and height run before this body even
	 * though they are declared lower, so they do not overwrite these values.
	 */
	public Room(RoomsVariables.RoomType roomType) {
		this.roomType = roomType;
		try {
			width = SelnolinApplication.getParametersService().getPropertyInt("site_hud_" + getId() + "_" + "width");
			height = SelnolinApplication.getParametersService().getPropertyInt("site_hud_" + getId() + "_" + "height");
		}
		catch (final Exception e) {

		}
	}

	/**
	 * Does nothing: the id always comes from roomType through getId().
	 */
	@Override
	public void setId(final int id) {

	}

	public String getName() {
		return I18NManager.getMessage("sites." + getId() + ".name");
	}

	/**
	 * Names longer than ten characters are cut to their first ten plus a dot, so a 13-character
	 * name comes back as 11 characters; shorter names pass through unchanged.
	 */
	public String getSmallName() {
		final String name = getName();
		if (name.length() > 10) {
			return name.substring(0, 10) + ".";
		}
		return name;
	}

	private boolean popupEverShown = false;
	private String executableFileName = "";
	private String lang = "";
	private final HashMap<Integer, Integer> preferredSeats = new HashMap<>();
	private boolean freeSeating = false;
	private TotalList<File> handHistoryFolders = new TotalList<>();
	private boolean loading = false;
	private boolean modified = false;

	/**
	 * Keyed by "seats_seatsForHud", for example "9_6". Each value holds ten slots indexed by seat
	 * - 1, and -1 means the slot is not loaded yet.
	 */
	private final Hashtable<String, Integer[]> positionsLeft = new Hashtable<>();
	private final Hashtable<String, Integer[]> positionsTop = new Hashtable<>();
	private int width = 0;
	private int height = 0;

	/**
	 * Keyed like the position tables, but with one offset per layout rather than one per seat.
	 */
	private final Hashtable<String, Integer> actionsLeft = new Hashtable<>();
	private final Hashtable<String, Integer> actionsTop = new Hashtable<>();

	private int nbHands = 0;
	private int nbSessions = 0;

	public boolean isPopupEverShown() {
		return popupEverShown;
	}

	public void setPopupEverShown(final boolean popupEverShown) {
		this.popupEverShown = popupEverShown;
	}

	/**
	 * seat is 1-based, and a filled slot is returned straight away. Otherwise the value comes from
	 * the first property found, in this order:
	 * "site_hud_<id>_<seats>_<seatsForHud>_<seat>_customLeft", then
	 * "site_hud_<id>_<seats>_<seat>_customLeft", then the default
	 * "site_hud_<id>_<seatsForHud>_<seat>_left". For id 1, seats 9, seatsForHud 6 and seat 3, the
	 * first key is "site_hud_1_9_6_3_customLeft". A stored value of -1 looks unloaded, so it is
	 * looked up again on every call.
	 */
	public int getPositionLeft(final int seats, final int seatsForHud, final int seat) {
		Integer[] positions = positionsLeft.get(seats + "_" + seatsForHud);
		if (positions == null) {
			positions = new Integer[10];
			for (int k = 0; k < 10; k++) {
				positions[k] = -1;
			}
			positionsLeft.put(seats + "_" + seatsForHud, positions);
		}

		if (positions.length < seat || positions[seat - 1] != -1) {
			return positions[seat - 1];
		}

		if (SelnolinApplication.getParametersService().propertyExists("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + seat + "_" + "customLeft")) {
			int left = SelnolinApplication.getParametersService().getPropertyInt("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + seat + "_" + "customLeft");
			// Values beyond ±10000 are reset to 0, both in memory and in the stored property.
			if (left > 10000 || left < -10000) {
				SelnolinApplication.getParametersService().setProperty("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + seat + "_" + "customLeft", 0);
				left = 0;
			}

			// value found, set it to the memory poker table
			setPositionsLeft(seats, seatsForHud, seat, left, true);
		}
		else if (SelnolinApplication.getParametersService().propertyExists("site_hud_" + getId() + "_" + seats + "_" + seat + "_" + "customLeft")) {
			int left = SelnolinApplication.getParametersService().getPropertyInt("site_hud_" + getId() + "_" + seats + "_" + seat + "_" + "customLeft");
			if (left > 10000 || left < -10000) {
				SelnolinApplication.getParametersService().setProperty("site_hud_" + getId() + "_" + seats + "_" + seat + "_" + "customLeft", 0);
				SelnolinApplication.getParametersService().setProperty("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + seat + "_" + "customLeft", 0);
				left = 0;
			}

			// value found, set it to the memory poker table
			setPositionsLeft(seats, seatsForHud, seat, left, true);
		}
		else {
			// The default key depends only on seatsForHud and seat, not on the table size. Every
			// branch calls setPositionsLeft with forceUpdate true, which writes the result under
			// the most specific customLeft key, so the next load takes the first branch.
			int left = SelnolinApplication.getParametersService().getPropertyInt(
					"site_hud_" + getId() + "_" + seatsForHud + "_" + seat + "_" + "left");
			if (left > 10000 || left < -10000) {
				SelnolinApplication.getParametersService().setProperty("site_hud_" + getId() + "_" + seatsForHud + "_" + seat + "_" + "left", 0);
				SelnolinApplication.getParametersService().setProperty("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + seat + "_" + "left", 0);
				left = 0;
			}

			// default value, set it to the memory poker table
			setPositionsLeft(seats, seatsForHud, seat, left, true);
		}
		// setPositionsLeft fetched the same array that was put in the table above, so the slot it
		// filled is read back here.
		return positions[seat - 1];
	}

	/**
	 * Uses the same lookup chain as getPositionLeft, with the customTop and top keys. The result
	 * goes straight into the array, so apart from out-of-range resets nothing is written back to
	 * the properties.
	 */
	public int getPositionTop(final int seats, final int seatsForHud, final int seat) {
		Integer[] positions = positionsTop.get(seats + "_" + seatsForHud);
		if (positions == null) {
			positions = new Integer[10];
			for (int k = 0; k < 10; k++) {
				positions[k] = -1;
			}
			positionsTop.put(seats + "_" + seatsForHud, positions);
		}

		if (positions[seat - 1] == -1) {
			if (SelnolinApplication.getParametersService().propertyExists("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + seat + "_" + "customTop")) {
				int top = SelnolinApplication.getParametersService().getPropertyInt("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + seat + "_" + "customTop");
				if (top > 10000 || top < -10000) {
					SelnolinApplication.getParametersService().setProperty("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + seat + "_" + "customTop", 0);
					top = 0;
				}

				// value found, set it to the memory poker table
				positions[seat - 1] = top;
			}
			else if (SelnolinApplication.getParametersService().propertyExists("site_hud_" + getId() + "_" + seats + "_" + seat + "_" + "customTop")) {
				int top = SelnolinApplication.getParametersService().getPropertyInt("site_hud_" + getId() + "_" + seats + "_" + seat + "_" + "customTop");
				if (top > 10000 || top < -10000) {
					SelnolinApplication.getParametersService().setProperty("site_hud_" + getId() + "_" + seats + "_" + seat + "_" + "customTop", 0);
					SelnolinApplication.getParametersService().setProperty("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + seat + "_" + "customTop", 0);
					top = 0;
				}

				// value found, set it to the memory poker table
				positions[seat - 1] = top;
			}
			else {
				// default value, set it to the memory poker table
				int top = SelnolinApplication.getParametersService().getPropertyInt("site_hud_" + getId() + "_" + seatsForHud + "_" + seat + "_" + "top");
				if (top > 10000 || top < -10000) {
					SelnolinApplication.getParametersService().setProperty("site_hud_" + getId() + "_" + seatsForHud + "_" + seat + "_" + "top", 0);
					SelnolinApplication.getParametersService().setProperty("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + seat + "_" + "top", 0);
					top = 0;
				}
				positions[seat - 1] = top;
			}
		}
		return positions[seat - 1];
	}

	/**
	 * The slot is updated when it is unloaded or holds a different value. Only in that case, and
	 * only when forceUpdate is true, is the customLeft property for this exact seats, seatsForHud
	 * and seat written. seat must be between 1 and 10.
	 */
	public void setPositionsLeft(final int seats, final int seatsForHud, final int seat, final int left, final boolean forceUpdate) {
		Integer[] positions = positionsLeft.get(seats + "_" + seatsForHud);
		if (positions == null) {
			positions = new Integer[10];
			for (int k = 0; k < 10; k++) {
				positions[k] = -1;
			}
			positionsLeft.put(seats + "_" + seatsForHud, positions);
		}
		if (positions[seat - 1] == -1 || positions[seat - 1] != left) {
			positions[seat - 1] = left;
			if (forceUpdate) {
				SelnolinApplication.getParametersService().updateProperty("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + seat + "_" + "customLeft", left);
			}
		}
	}

	/**
	 * Top counterpart of setPositionsLeft, using the customTop key.
	 */
	public void setPositionsTop(final int seats, final int seatsForHud, final int seat, final int top, final boolean forceUpdate) {
		Integer[] positions = positionsTop.get(seats + "_" + seatsForHud);
		if (positions == null) {
			positions = new Integer[10];
			for (int k = 0; k < 10; k++) {
				positions[k] = -1;
			}
			positionsTop.put(seats + "_" + seatsForHud, positions);
		}
		if (positions[seat - 1] == -1 || positions[seat - 1] != top) {
			positions[seat - 1] = top;
			if (forceUpdate) {
				SelnolinApplication.getParametersService().updateProperty("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + seat + "_" + "customTop", top);
			}
		}
	}

	/**
	 * Unlike setPositionsLeft, always overwrites the slot and writes the customLeft property, even
	 * when the value is unchanged.
	 */
	public void setPositionsLeftAndUpdate(final int seats, final int seatsForHud, final int seat, final int left) {
		Integer[] positions = positionsLeft.get(seats + "_" + seatsForHud);
		if (positions == null) {
			positions = new Integer[10];
			for (int k = 0; k < 10; k++) {
				positions[k] = -1;
			}
			positionsLeft.put(seats + "_" + seatsForHud, positions);
		}

		positions[seat - 1] = left;
		SelnolinApplication.getParametersService().updateProperty("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + seat + "_" + "customLeft", left);
	}

	/**
	 * Top counterpart of setPositionsLeftAndUpdate, with an unconditional customTop write.
	 */
	public void setPositionsTopAndUpdate(final int seats, final int seatsForHud, final int seat, final int top) {
		Integer[] positions = positionsTop.get(seats + "_" + seatsForHud);
		if (positions == null) {
			positions = new Integer[10];
			for (int k = 0; k < 10; k++) {
				positions[k] = -1;
			}
			positionsTop.put(seats + "_" + seatsForHud, positions);
		}

		positions[seat - 1] = top;
		SelnolinApplication.getParametersService().updateProperty("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + seat + "_" + "customTop", top);
	}

	/**
	 * Tries "site_hud_<id>_<seats>_<seatsForHud>_customActionLeft", then
	 * "site_hud_<id>_<seats>_customActionLeft", then the room-wide "site_hud_<id>_actionLeft" with
	 * default 0. Each branch goes through setActionLeft, which stores the value under the most
	 * specific custom key and in the table that the return reads.
	 */
	public int getActionLeft(final int seats, final int seatsForHud) {
		if (!actionsLeft.contains(seats + "_" + seatsForHud)) {
			if (SelnolinApplication.getParametersService().propertyExists("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + "customActionLeft")) {
				final int left = SelnolinApplication.getParametersService().getPropertyInt("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + "customActionLeft");
				setActionLeft(seats, seatsForHud, left);
			}
			else if (SelnolinApplication.getParametersService().propertyExists("site_hud_" + getId() + "_" + seats + "_" + "customActionLeft")) {
				final int left = SelnolinApplication.getParametersService().getPropertyInt("site_hud_" + getId() + "_" + seats + "_" + "customActionLeft");
				setActionLeft(seats, seatsForHud, left);
			}
			else {
				final int left = SelnolinApplication.getParametersService().getPropertyInt("site_hud_" + getId() + "_" + "actionLeft", 0);
				setActionLeft(seats, seatsForHud, left);
			}
		}
		return actionsLeft.get(seats + "_" + seatsForHud);
	}

	/**
	 * Persists first and then fills the table, so getActionLeft returns the value just stored.
	 */
	public void setActionLeft(final int seats, final int seatsForHud, final int actionLeft) {
		SelnolinApplication.getParametersService().updateProperty("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + "customActionLeft", actionLeft);
		actionsLeft.put(seats + "_" + seatsForHud, actionLeft);
	}

	/**
	 * Top counterpart of getActionLeft, using the customActionTop and actionTop keys.
	 */
	public int getActionTop(final int seats, final int seatsForHud) {
		if (!actionsTop.contains(seats + "_" + seatsForHud)) {
			if (SelnolinApplication.getParametersService().propertyExists("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + "customActionTop")) {
				final int top = SelnolinApplication.getParametersService().getPropertyInt("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + "customActionTop");
				setActionTop(seats, seatsForHud, top);
			}
			else if (SelnolinApplication.getParametersService().propertyExists("site_hud_" + getId() + "_" + seats + "_" + "customActionTop")) {
				final int top = SelnolinApplication.getParametersService().getPropertyInt("site_hud_" + getId() + "_" + seats + "_" + "customActionTop");
				setActionTop(seats, seatsForHud, top);
			}
			else {
				final int top = SelnolinApplication.getParametersService().getPropertyInt("site_hud_" + getId() + "_" + "actionTop", 0);
				setActionTop(seats, seatsForHud, top);
			}
		}
		return actionsTop.get(seats + "_" + seatsForHud);
	}

	public void setActionTop(final int seats, final int seatsForHud, final int actionTop) {
		SelnolinApplication.getParametersService().updateProperty("site_hud_" + getId() + "_" + seats + "_" + seatsForHud + "_" + "customActionTop", actionTop);
		actionsTop.put(seats + "_" + seatsForHud, actionTop);
	}

	@Override
	public int getId() {
		return roomType.getId();
	}

	public RoomsVariables.RoomType getRoomType() {
		return roomType;
	}

	public String getExecutableFileName() {
		return executableFileName;
	}

	public void setExecutableFileName(final String executableFileName) {
		this.executableFileName = executableFileName;
	}

	public TotalList<File> getHandHistoryFolders() {
		return handHistoryFolders;
	}

	public boolean folderExists(final File file) {
		try {
			final String folderPathWithCase = file.getCanonicalPath();

			File folder1 = new File(folderPathWithCase.replace("AppData\\Local", "Local Settings\\Application Data"));
			File folder2 = new File(folderPathWithCase.replace("Local Settings\\Application Data", "AppData\\Local"));

			if (!folder1.exists()) {
				folder1 = new File(folderPathWithCase);
			}

			if (!folder2.exists()) {
				folder2 = new File(folderPathWithCase);
			}

			return getHandHistoryFolders().contains(folder1) || getHandHistoryFolders().contains(folder2);
		}
		catch (final Exception e) {
			return getHandHistoryFolders().contains(file);
		}
	}

	/**
	 * Keeps the list's total equal to its size after each add.
	 */
	public void addHandHistoryFolder(final File folder) {
		handHistoryFolders.add(folder);
		handHistoryFolders.setTotal(handHistoryFolders.size());
	}

	/**
	 * Rooms are equal when their ids match, so GLOBAL_SITE and REPLAYER_SITE, both built on
	 * REPLAYER, are equal to each other.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o != null && o instanceof Room) {
			final Room site = (Room) o;
			if (site.getId() == getId()) {
				return true;
			}
			return false;
		}
		return false;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(final String lang) {
		this.lang = lang;
	}

	public void setHandHistoryFolders(final TotalList<File> handHistoryFolders) {
		this.handHistoryFolders = handHistoryFolders;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(final boolean loading) {
		this.loading = loading;
	}

	@Override
	public String getText() {
		return getName();
	}

	public HashMap<Integer, Integer> getPreferredSeats() {
		return preferredSeats;
	}

	public void setPreferredSeat(final int seats, final int preferred) {
		preferredSeats.put(seats, preferred);
	}

	/**
	 * Tables with fewer than two seats always give seat 1. A seat count with no entry makes get
	 * return null, and unboxing it throws NullPointerException, which is logged before 1 is
	 * returned.
	 */
	public int getPreferredSeat(final int seats) {
		if (seats < 2) {
			return 1;
		}
		try {
			return preferredSeats.get(seats);
		}
		catch (final Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			return 1;
		}
	}

	/**
	 * The room with id 0 (REPLAYER) never reports free seating, whatever the flag holds.
	 */
	public boolean isFreeSeating() {
		if (getId() == 0) {
			return false;
		}
		return freeSeating;
	}

	public void setFreeSeating(final boolean freeSeating) {
		this.freeSeating = freeSeating;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(final boolean modified) {
		this.modified = modified;
	}

	public boolean isActivated() {
		return activated;
	}

	public void setActivated(final boolean activated) {
		this.activated = activated;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(final int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(final int height) {
		this.height = height;
	}

	public String getDescription() {
		return I18NManager.getMessage("sites." + getId() + ".description");
	}

	public int getNbHands() {
		return nbHands;
	}

	public void setNbHands(int nbHands) {
		this.nbHands = nbHands;
	}

	public int getNbSessions() {
		return nbSessions;
	}

	public void setNbSessions(int nbSessions) {
		this.nbSessions = nbSessions;
	}
}
