/*
 * Holds one monitored table's HUD layout: the seat counts, each seat's and the action menu's
 * position in the room's reference coordinates, and the scale ratios between the live window and
 * the room's configured size. Positions are stored divided by the ratios and returned multiplied
 * by them, so they follow the window as it is resized. The constructor loads the action position
 * from the Room and calls refreshRatios, which recomputes the ratios only when the window bounds
 * have changed. Seat numbers are 1-based and index the position arrays as seat - 1.
 */
package com.selnolin.x3.gui.hud.common;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.gui.monitoring.common.IMonitoredWindow;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLabel;

public class HudSeatsConfig implements GlobalVariables {

	/**
	 * Default JLabel font size read once at class load; getFontSize scales it by ratioX.
	 */
	public static final int initialFontSize = new JLabel().getFont().getSize();

	private int seats;
	
	private int seatsForHud;
	
	/**
	 * Last window size seen by refreshRatios; starting at 0 makes the first call recompute unless
	 * the window is 0x0.
	 */
	private int width = 0;
	private int height = 0;
	
	/**
	 * Action menu position in reference coordinates, before scaling.
	 */
	private Integer actionX = null;
	private Integer actionY = null;
	/**
	 * Package-private and 1 by default, so positions come back unscaled until refreshRatios sets
	 * them.
	 */
	float ratioX = 1f;
	float ratioY = 1f;
	/**
	 * Per-seat cache sized by seatsForHud; a null entry means that seat has not yet been read from
	 * the Room.
	 */
	private Integer[] positionsX = null;
	private Integer[] positionsY = null;
	private IMonitoredWindow<? extends INativeWindow> monitored;
	
	/**
	 * Used as a lower bound: if either ratio falls to 0.1 or below, both are set to 0.1.
	 */
	private static final float MAX_RESIZE_RATIO = 0.1f;
	
	private Room room;
	
	/**
	 * Leaves every reference field null and both ratios at 1.
	 */
	public HudSeatsConfig() {
	}
	
	public HudSeatsConfig(
			IMonitoredWindow<? extends INativeWindow> monitored, 
			RoomsVariables.RoomType roomType, int seats, int nbSeatsForHud) {
		this.monitored = monitored;
		this.seats = seats;
		this.seatsForHud = nbSeatsForHud;
		positionsX = new Integer[nbSeatsForHud];
		positionsY = new Integer[nbSeatsForHud];
		
		// The Room is fetched once here; refreshRatios fetches it again by the monitored window's
		// room type to get the configured size.
		room = SelnolinApplication.getRoomService().getRoom(roomType);
		actionX = room.getActionLeft(getSeats(), getSeatsForHud());
		actionY = room.getActionTop(getSeats(), getSeatsForHud());
		
		refreshRatios();
	}

	public Room getRoom() {
		return room;
	}

	public int getSeats() {
		return seats;
	}

	public int getSeatsForHud() {
		return seatsForHud;
	}
	
	public float getRatioX() {
		return ratioX;
	}

	public void setRatioX(float ratioX) {
		this.ratioX = ratioX;
	}

	public float getRatioY() {
		return ratioY;
	}

	public void setRatioY(float ratioY) {
		this.ratioY = ratioY;
	}
	
	/**
	 * Example: a 12-point default with ratioX 1.5 gives 18.
	 */
	public float getFontSize() {
		try {
			return initialFontSize * getRatioX();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			return initialFontSize;
		}
	}

	/**
	 * Example: ratioX 0.75 gives 1.5 when proportional display is on; otherwise the HUD keeps
	 * scale 1.
	 */
	public float getRatio() {
		if (SelnolinApplication.getHudDisplayService().isHudProportional()) {
			return getRatioX() * 2;
		} else {
			return 1f;
		}
	}

	public void refreshRatios() {
		try {
			Rectangle rect = monitored.getWindow().getBounds();
			int rectWidth = rect.width;
			int rectHeight = rect.height;
			
			// The raw bounds are stored before any width is trimmed, so an unchanged window skips
			// the whole recomputation.
			if (width != rectWidth || height != rectHeight) {
				width = rectWidth;
				height = rectHeight;
				
				int configWidth = SelnolinApplication.getRoomService().getRoom(monitored.getRoomType()).getWidth();
				int configHeight = SelnolinApplication.getRoomService().getRoom(monitored.getRoomType()).getHeight();
				
				RoomsVariables.RoomType roomType = room.getRoomType();
				// For these room types a window wider than the given aspect ratio has that many
				// pixels removed before scaling. Example: a 1200x800 Winamax window (1.5 > 1.4)
				// with getWinamaxTable() null is scaled as 960 wide.
				if (roomType == RoomsVariables.RoomType.WINAMAX) {
					float ratio = (float) rectWidth / (float) rectHeight;
					if (ratio > 1.4 && monitored.getWindow().getWinamaxTable() == null) {
						// wide window: compute ratio without the extra width
						rectWidth -= 240;
					}
				} else if (roomType == RoomsVariables.RoomType.ONGAME) {
					float ratio = (float) rectWidth / (float) rectHeight;
					if (ratio > 1.4 ) {
						// wide window: compute ratio without the extra width
						rectWidth -= 250;
					}
				} else if (roomType == RoomsVariables.RoomType.BARRIERE) {
					float ratio = (float) rectWidth / (float) rectHeight;
					if (ratio > 1.4 ) {
						// wide window: compute ratio without the extra width
						rectWidth -= 257;
					}
				} else if (roomType == RoomsVariables.RoomType.PARTOUCHE) {
					float ratio = (float) rectWidth / (float) rectHeight;
					if (ratio > 1.6 ) {
						// wide window: compute ratio without the extra width
						rectWidth -= 232;
					}
				} else if (roomType == RoomsVariables.RoomType.REPLAYER) {
					// The replayer trims 300 pixels only when the replayer.notes parameter is
					// true; it defaults to false.
					if (SelnolinApplication.getParametersService().getPropertyBoolean("replayer.notes", false)) {
						rectWidth -= 300;
					}
				}
				// Example: trimmed width 960 against a configured 800 gives ratioX 1.2; height is
				// never trimmed.
				setRatioX((float)rectWidth / (float)configWidth);
				setRatioY((float)rectHeight / (float)configHeight);
				
				if (getRatioX() <= MAX_RESIZE_RATIO || getRatioY() <= MAX_RESIZE_RATIO) {
					setRatioX(MAX_RESIZE_RATIO);
					setRatioY(MAX_RESIZE_RATIO);
				}
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Non-null forcedLeft returns forcedLeft/forcedTop as given, without scaling. Otherwise a
	 * synchronized, saving HUD at a fixed-seat room reads positions straight from the Room, and
	 * every other case uses the cache.
	 */
	public Dimension getSeatPosition(
			int seat, 
			Integer forcedLeft, Integer forcedTop) {
		float ratioWidth = getRatioX();
		float ratioHeight = getRatioY();
		if (forcedLeft == null) {
			if (!isFreeSeating()) {
				if (SelnolinApplication.getHudDisplayService().isHudSynchronized() && getMonitored().getHud().isSaveSynchronization())
					return new Dimension(
							(int) (room.getPositionLeft(getSeats(), getSeatsForHud(), seat) * ratioWidth),
							(int) (room.getPositionTop(getSeats(), getSeatsForHud(), seat) * ratioHeight)
							);
			}

			Integer x = positionsX[seat - 1];
			Integer y = positionsY[seat - 1];
			// Both entries of a seat are always written together, so both or neither are null.
			if (x == null && y == null) {
				x = room.getPositionLeft(getSeats(), getSeatsForHud(), seat);
				y = room.getPositionTop(getSeats(), getSeatsForHud(), seat);
				positionsX[seat - 1] = x;
				positionsY[seat - 1] = y;
			}
			return new Dimension(
					(int) (x * ratioWidth),
					(int) (y * ratioHeight)
					);
			
		} else {
			return new Dimension(forcedLeft, forcedTop);
		}
	}
	
	/**
	 * Get Action Menu position return the last known position or the default position
	 */
	public Dimension getActionPosition(Point lastPosition) {
		try {
			// Free seating, or a HUD not both synchronized and saving, uses this object's own
			// action position; otherwise the Room's current one.
			if (isFreeSeating() || !SelnolinApplication.getHudDisplayService().isHudSynchronized() || !getMonitored().getHud().isSaveSynchronization()) {
				return new Dimension(
						(int) (actionX * getRatioX()),
						(int) (actionY * getRatioY())
						);
			} else {
				return new Dimension(
						(int) (room.getActionLeft(getSeats(), getSeatsForHud()) * getRatioX()),
						(int) (room.getActionTop(getSeats(), getSeatsForHud()) * getRatioY())
						);
			}
		} catch (Exception e) {
			// Returns null on any failure, so callers must handle a missing position; lastPosition
			// only appears in the log.
			SelnolinUtils.info("HUDSeatsConfig.getActionPosition()" + lastPosition);
			SelnolinUtils.error(e.getMessage(), e);
			return null;
		}
	}

	public boolean isFreeSeating() {
		return room.isFreeSeating();
	}

	public void saveSeatsAndMenuPosition() {
		room.setActionLeft(getSeats(), getSeatsForHud(), room.getActionLeft(getSeats(), getSeatsForHud()));
		room.setActionTop(getSeats(), getSeatsForHud(), room.getActionTop(getSeats(), getSeatsForHud()));
		
		// Only visible windows that have a last position are saved; each failure is logged and the
		// loop goes on with the other seats.
		for (HudPlayerWindow window : getMonitored().getHud().getHudPlayerWindows()) {
			if (window != null && window.isVisible()) {
				if (window.getLastPosition() != null) {
					try {
						SelnolinUtils.info("saving position");
						saveSeatPosition(window.getSeat(), window.getLastPosition());
						SelnolinApplication.getHudDisplayService().updateAllHUDsPosition(
								getMonitored().getRoomType(), 
								window.getSeat(),
								getMonitored().getHud());
					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
			}
		}
	}
	
	/**
	 * Converts the screen location back to reference coordinates. Example: x 300 at ratioX 1.5 is
	 * stored as 200.
	 */
	public synchronized void saveSeatPosition(int seat, Point location) throws Exception {
		positionsX[seat - 1] = (int) ((int) location.getX() / getRatioX());
		positionsY[seat - 1] = (int) ((int) location.getY() / getRatioY());
		
		room.setPositionsLeftAndUpdate(getSeats(), getSeatsForHud(), seat, 
				(int) (location.getX() / getRatioX()));
		room.setPositionsTopAndUpdate(getSeats(), getSeatsForHud(), seat, 
				(int) (location.getY() / getRatioY()));
	}
	
	/**
	 * Same conversion as saveSeatPosition, but writes the Room through setPositionsLeft/Top with
	 * true instead of the AndUpdate variants.
	 */
	public synchronized void updateSeatPosition(int seat, Point location, boolean forceUpdate) throws Exception {
		positionsX[seat - 1] = (int) ((int) location.getX() / getRatioX());
		positionsY[seat - 1] = (int) ((int) location.getY() / getRatioY());
		
		room.setPositionsLeft(getSeats(), getSeatsForHud(), seat, 
				(int) (location.getX() / getRatioX()), true);
		room.setPositionsTop(getSeats(), getSeatsForHud(), seat, 
				(int) (location.getY() / getRatioY()), true);
	}
	
	
	/**
	 * Save Action Menu position
	 */
	public synchronized void saveActionPosition(Point lastPosition) {
		// Same division as the seat positions, so getActionPosition's multiplication restores the
		// screen location.
		actionX = (int) ((int) lastPosition.getX() / getRatioX());
		actionY = (int) ((int) lastPosition.getY() / getRatioY());
		
		room.setActionLeft(getSeats(), getSeatsForHud(), actionX);
		room.setActionTop(getSeats(), getSeatsForHud(), actionY);
	}

	public IMonitoredWindow<? extends INativeWindow> getMonitored() {
		return monitored;
	}

	public static int getInitialFontSize() {
		return initialFontSize;
	}
}
