/*
 * Jackson puts every property of the game object into an insertion-ordered map and writes them
 * back out flat, in the same order, without knowing any field names.
 */
package com.selnolin.x3.gui.monitoring.winamax;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game part of a table as the client sends it, kept as it came so that a table copy keeps it.
 */
public class WinamaxGame {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	@JsonAnyGetter
	public Map<String, Object> getValues() {
		return values;
	}

	@JsonAnySetter
	public void setValue(String key, Object value) {
		values.put(key, value);
	}
}
