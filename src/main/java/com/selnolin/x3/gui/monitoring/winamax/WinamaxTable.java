/*
 * Holds one table's state as received in JSON and merges partial snapshots into it. updateData
 * takes a partly filled WinamaxTable and copies over only the fields that are set: strings that
 * are not null, bounds other than -1, and a non-empty player list. It flags this table removed or
 * exited when the name or window changes, or when the snapshot is null or the merge throws.
 * Visibility and focus are stored as text and turned into booleans when read, and getTable turns
 * the number text into an int. copy() makes a detached copy through a Jackson write-then-read
 * round trip, so only serialized fields survive it.
 */
package com.selnolin.x3.gui.monitoring.winamax;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.util.ArrayList;
import java.util.List;

public class WinamaxTable {

	@JsonInclude(Include.NON_NULL)
	private String name;
	
	@JsonInclude(Include.NON_NULL)
	private String number;
	
	@JsonInclude(Include.NON_NULL)
	private String window;
	
	@JsonInclude(Include.NON_NULL)
	private WinamaxTableBounds bounds = null;
	
	/**
	 * Kept as text rather than a boolean because incoming booleans arrive quoted; see isVisible()
	 * for how it is read.
	 */
	@JsonInclude(Include.NON_DEFAULT)
	private String isVisible = null;
	
	@JsonInclude(Include.NON_DEFAULT)
	private String isFocused = null;
	
	@JsonInclude(Include.NON_EMPTY)
	private List<WinamaxPlayer> players = new ArrayList<>();
	
	/**
	 * Set by updateData. Because Jackson ignores it, copy() always produces a table with this back
	 * at false.
	 */
	@JsonIgnore
	private boolean removed = false;
	
	/**
	 * Set only when the snapshot is null or the merge throws; like removed, copy() resets it to
	 * false.
	 */
	@JsonIgnore
	private boolean exited = false;
	
	@JsonInclude(Include.NON_DEFAULT)
	private WinamaxGame game = null;
	
	@JsonIgnore
	private ObjectMapper mapper = new ObjectMapper();
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	@JsonIgnore
	public int getTable() {
		if (this.getNumber() != null) {
			try {
				// Rule: a null number gives 1, and text that is empty after removing "#" and the
				// leading "0"s gives 0. A parse failure is logged and also gives 0.
				String str = this.getNumber().replace("#", "").replaceFirst("^0+", "");
				if (str.isEmpty())
					return 0;
				// For example "#007" loses its # and leading zeros and parses to 7, while "#12a"
				// fails to parse and goes through the catch.
				return Integer.parseInt(str);
			} catch (Exception e) {
				SelnolinUtils.error("Error parsing winamax table number " + this.getNumber(), e);
				return 0;
			}
		} else
			return 1;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getWindow() {
		return window;
	}

	public void setWindow(String window) {
		this.window = window;
	}

	public String getIsVisible() {
		return isVisible;
	}
	
	@JsonIgnore
	public boolean isReallyVisible() {
		// Comes from the monitoring service's client infos through isPileMode, not from the
		// isVisible text held here.
		return SelnolinApplication.getWinamaxGoFastMonitoringService().getMonitoringService().getClientInfos().isPileMode(this);
	}

	public void setIsVisible(String isVisible) {
		this.isVisible = isVisible;
	}
	
	@JsonIgnore
	public boolean isVisible() {
		// parseBoolean is true only for the text true in any letter case, so null or any other
		// text counts as not visible.
		return Boolean.parseBoolean(isVisible);
	}

	public String getIsFocused() {
		return isFocused;
	}

	public void setIsFocused(String isFocused) {
		this.isFocused = isFocused;
	}
	
	@JsonIgnore
	public boolean isReallyFocused() {
		return Boolean.parseBoolean(isFocused);
	}

	public WinamaxTableBounds getBounds() {
		return bounds;
	}

	public void setBounds(WinamaxTableBounds bounds) {
		this.bounds = bounds;
	}

	public List<WinamaxPlayer> getPlayers() {
		// Never returns null, so updateData and getPlayer can call methods on the result without a
		// check.
		return players == null ? new ArrayList<WinamaxPlayer>() : players;
	}

	public void setPlayers(List<WinamaxPlayer> players) {
		this.players = players;
	}
	
	@JsonIgnore
	private WinamaxPlayer getPlayer(WinamaxPlayer player) {
		// Matches through WinamaxPlayer.equals and returns the stored instance, not the argument,
		// so updates land on this table's own player object.
		int index = this.getPlayers().indexOf(player);
		if (index != -1) {
			return this.getPlayers().get(index);
		}
		return null;
	}

	// NO JSON TO KEEP THIS MEMBER!!!!!
	WinamaxTable table = null;
	
	private final String id = "" + Math.round(Math.random() * 10000000);

	public boolean updateData(WinamaxTable table, WinamaxChangeEvent event, boolean log) {
		// Keeps the latest snapshot reference even when it is null.
		this.table = table;
		boolean playersChanged = false;
		if (table != null) {
			try {
				if (table.getBounds() != null) {
					// -1 means "leave unchanged"; incoming bounds (-1, 40, -1, -1) only move Y to
					// 40.
					if (table.getBounds().getX() != -1)
						this.getBounds().setX(table.getBounds().getX());
					if (table.getBounds().getY() != -1)
						this.getBounds().setY(table.getBounds().getY());
					if (table.getBounds().getWidth() != -1)
						this.getBounds().setWidth(table.getBounds().getWidth());
					if (table.getBounds().getHeight() != -1)
						this.getBounds().setHeight(table.getBounds().getHeight());
				}
				if (table.getName() != null) {
					String lastName = this.getName();
					this.setName(table.getName());
					// The first name seen, or the same name again, clears removed; going from T1
					// to T2 sets it.
					if (lastName != null && !lastName.equals(table.getName())) {
						this.setRemoved(true);
					} else {
						this.setRemoved(false);
					}
				}
				if (table.getIsVisible() != null) {
					this.setIsVisible(table.getIsVisible());
				}
				if (table.getIsFocused() != null) {
					this.setIsFocused(table.getIsFocused());
				}
				if (table.getNumber() != null) {
					this.setNumber(table.getNumber());
				}
				if (!table.getPlayers().isEmpty()) {
					// The index in the incoming list becomes the seat. Known players are updated
					// in place and unknown ones appended; a seat that throws is printed and the
					// loop goes on to the next.
					for (int seat = 0; seat < table.getPlayers().size(); seat++) {
						try {
							WinamaxPlayer player = table.getPlayers().get(seat);
							if (player == null) {
								SelnolinUtils.error("GOFAST coulnd't update table " + table.getName() + " for seat "
										+ seat);
								// A null entry stands in as an empty player so that seat is still
								// recorded.
								player = new WinamaxPlayer();
								player.setSeat(seat);
							}
							player.setSeat(seat);
							if (this.getPlayer(player) == null) {
								this.getPlayers().add(player);
							} else {
								this.getPlayer(player).updatePlayer(player);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// True whenever the snapshot carried any players, even if none of them
					// differed.
					playersChanged = true;
				}
				// Checked after the name, so a new window marks the table removed even when the
				// name step has just cleared the flag.
				if (table.getWindow() != null && !table.getWindow().equals(this.getWindow())) {
					this.setWindow(table.getWindow());
					this.setRemoved(true);
				}
			} catch (Exception e) {
				// Fields merged before the failure keep their new values; the table is also
				// flagged both removed and exited.
				this.setRemoved(true);
				this.setExited(true);
				e.printStackTrace();
			}
		} else {
			this.setRemoved(true);
			this.setExited(true);
		}
		return playersChanged;
	}

	public WinamaxGame getGame() {
		return game;
	}

	public void setGame(WinamaxGame game) {
		this.game = game;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}
	
	public boolean isExited() {
		return exited;
	}

	public void setExited(boolean exited) {
		this.exited = exited;
	}

	public WinamaxTable copy() {
		try {
			// Only JSON-visible fields carry over; the ignored flags and mapper start fresh, and
			// null is returned if either step throws.
			return mapper.readValue(mapper.writeValueAsString(this), WinamaxTable.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	

}
