/*
 * Models the Winamax client as a user name, a list of window names and tables keyed by string
 * index. Jackson serializes it and omits empty values. The service receives instances in events
 * and keeps one as its running state. A JSON round trip gives a deep copy, and the queries group
 * tables by the window name they share.
 */
package com.selnolin.x3.gui.monitoring.winamax;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WinamaxParams {
	
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	private String userName = "";
	
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	private List<String> windows = new ArrayList<String>();
	
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	private HashMap<String, WinamaxTable> tables = new HashMap<String, WinamaxTable>();
	
	/**
	 * Copies by writing params to JSON and reading it back, so every nested table must survive
	 * Jackson both ways. On any failure it prints the error and returns an empty instance, which
	 * callers cannot tell apart from an empty copy.
	 */
	public static WinamaxParams getWinamaxParams(WinamaxParams params){
		ObjectMapper mapper = new ObjectMapper();        
        String str;
		try {
			str = mapper.writeValueAsString(params);
			return mapper.readValue(str,WinamaxParams.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new WinamaxParams();
	}

	@JsonIgnore
	public boolean isPileMode(WinamaxTable table) {
		boolean pile = true;
		int nbTables = 0;
		for (WinamaxTable t : this.getTables().values()) {
			if (t.getWindow().equals(table.getWindow())) {
				nbTables++;
				if (t != table && (t.getBounds().getHeight() != table.getBounds().getHeight() || t.getBounds().getWidth() != table.getBounds().getWidth() || t.getBounds().getX() != table.getBounds().getX() || t.getBounds().getY() != table.getBounds().getY()))
					pile = false;
			}
		}

		if (nbTables == 1)
			pile = false;
		if (pile)
			return table.isVisible();
		return true;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public HashMap<String, WinamaxTable> getTables() {
		return tables;
	}

	public void setTables(HashMap<String, WinamaxTable> tables) {
		this.tables = tables;
	}

	public List<String> getWindows() {
		return windows;
	}

	public void setWindows(List<String> windows) {
		this.windows = windows;
	}

	/**
	 * True when any table in the same window is really focused, including the given table itself
	 * if it is in the map.
	 */
	public boolean isWindowOfTableFocused(WinamaxTable table) {
		for (WinamaxTable t : this.tables.values()) {
			if ((t.getWindow().equals(table.getWindow())) && ((t.isReallyFocused()))){
				return true;
			}
		}
		return false;
	}

	@JsonIgnore
	public List<WinamaxTable> getTablesForWindow(String window) {
		List<WinamaxTable> _tables = new ArrayList<WinamaxTable>();
		for (WinamaxTable table : this.tables.values()) {
			if (table.getWindow().equals(window))
				_tables.add(table);
		}
		return _tables;
	}
}
