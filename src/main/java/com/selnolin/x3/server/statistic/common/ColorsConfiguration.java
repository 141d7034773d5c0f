/*
 * Holds one color and one display name per level index in two parallel lists, which the
 * constructor fills with black and blank placeholders. Index -1 is a special level with a fully
 * transparent color and a localized name, and getHTMLLevelColor writes any level's color as six
 * hex digits.
 */
package com.selnolin.x3.server.statistic.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ColorsConfiguration implements GlobalVariables {
	private List<Color> levelColors = new ArrayList<Color>();
	private List<String> names = new ArrayList<String>();

	/**
	 * List.set never grows a list, so these placeholder entries are what make indexes 0 to
	 * nbLevels-1 settable. Any other index, apart from -1 in the getters, throws
	 * IndexOutOfBoundsException.
	 */
	public ColorsConfiguration(int nbLevels) {
		for (int i = 0; i < nbLevels; i++) {
			getLevelColors().add(Color.BLACK);
			getNames().add("");
		}
	}

	public List<Color> getLevelColors() {
		return levelColors;
	}

	public void setLevelColors(List<Color> _levelColors) {
		levelColors = _levelColors;
	}

	public void setLevelColor(int index, Color color) {
		getLevelColors().set(index, color);
	}

	public void setLevelColor(int index, Color color, String currentName) {
		getLevelColors().set(index, color);
		getNames().set(index, currentName);
	}

	public Color getLevelColor(int index) {
		if (index == -1) {
			return new Color(0, 0, 0, 0);
		}
		return getLevelColors().get(index);
	}

	public String getHTMLLevelColor(int index) {
		// The mask drops the alpha byte. The value is zero-padded to six digits, so pure blue
		// gives "0000ff".
		return String.format("%06x", getLevelColor(index).getRGB() & 0x00ffffff);
	}

	public List<String> getNames() {
		return names;
	}

	public String getLevelName(int index) {
		if (index == -1) {
			return I18NManager.getMessage("categories.-1");
		}
		return getNames().get(index);
	}

	public void setNames(List<String> _names) {
		names = _names;
	}
}
