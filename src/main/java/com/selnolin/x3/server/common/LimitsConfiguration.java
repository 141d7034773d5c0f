/*
 * Keeps twelve ascending upper bounds for limit buckets in slots 1 to 12, with slot 0 fixed at 0.
 * getLevel adds a virtual level 13 far above any real bound. getLimitDetails maps a value to
 * bucket 1 to 13, and getLevelName labels each bucket from its neighbouring bounds.
 */
package com.selnolin.x3.server.common;

import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.util.ArrayList;
import java.util.List;

public class LimitsConfiguration implements FilterVariables {

	private List<Float> levels = new ArrayList<Float>();

	/**
	 * Copies bounds 1 to 12 through getLevel, giving a separate list of the same size.
	 */
	public LimitsConfiguration(LimitsConfiguration original) {
		getLevels().add(0F);
		for (int level = 1; level < 13; level++) {
			getLevels().add(new Float(original.getLevel(level)));
		}
	}

	public LimitsConfiguration() {
		getLevels().add(0F);
		for (int level = 1; level < 13; level++) {
			getLevels().add(0F);
		}
	}

	public void update(LimitsConfiguration original) {
		getLevels().add(0F);
		// Overwrites slots 1 to 12 in place with the original's bounds.
		for (int level = 1; level < 13; level++) {
			getLevels().set(level, new Float(original.getLevel(level)));
		}
	}

	public List<Float> getLevels() {
		return levels;
	}

	public void setLevels(List<Float> level) {
		this.levels = level;
	}

	public void setLevel(int level, Float value) {
		levels.set(level, value);
	}

	/**
	 * Levels 0 and 13 are answered without touching the list, so 13 works even though the list
	 * ends at 12.
	 */
	public Float getLevel(int level) {
		if (level == 0) {
			return 0F;
		} else if (level == 13) {
			return 10000000000F;
		}
		return levels.get(level);
	}

	public String getLevelName(int level) {
		if (level == 1) {
			float lastLevel = getLevel(1);
			return "<=" + SelnolinUtils.getDecimalFloat(lastLevel);
		} else if (level == 13) {
			float lastLevel = getLevel(12);
			return ">" + SelnolinUtils.getDecimalFloat(lastLevel);
		} else {
			// A middle bucket spans from the previous bound to its own: level 2 with bounds 2 and
			// 5 is labelled from getLevel(1) and getLevel(2).
			return SelnolinUtils.getDecimalFloat(getLevel(level - 1)) + "-" + SelnolinUtils.getDecimalFloat(getLevel(level));
		}
	}

	/**
	 * Returns the first level whose bound is at least the value. With bounds 2 and 5, a value of 3
	 * gives 2, and a value above bound 12 gives 13.
	 */
	public int getLimitDetails(float value) {
		for (int level = 1; level < 13; level++) {
			if (value <= getLevel(level))
				return level;
		}
		return 13;
	}

}
