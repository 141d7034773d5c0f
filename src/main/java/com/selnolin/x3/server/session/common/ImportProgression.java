/*
 * Adds one mutable duration to the inherited TotalList of Room. It starts at 0 and changes only
 * through setDuration; the class holds no other state or logic.
 */
package com.selnolin.x3.server.session.common;

import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.room.common.Room;

/**
 * State of an import run, one Room per room, with the time spent importing so far in ms.
 */
public class ImportProgression extends TotalList<Room> {

	private long duration = 0;

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

}
