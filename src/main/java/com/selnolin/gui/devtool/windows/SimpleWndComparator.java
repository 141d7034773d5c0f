/*
 * Orders SimpleWnd rows for the window list by one column, picked by matching the order string
 * against WindowsCellRenderer's column names, and reverses the result unless the direction is
 * exactly "ASC". Text columns sort by String.compareTo, HUD by Boolean (false before true) and
 * Table by integer value.
 */
package com.selnolin.gui.devtool.windows;

import com.selnolin.x3.common.GlobalVariables;

import java.util.Comparator;

public class SimpleWndComparator implements Comparator<SimpleWnd>, GlobalVariables {

	String order = "";

	String direction = "";

	public SimpleWndComparator(String order, String direction) {
		this.order = order;
		this.direction = direction;
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(SimpleWnd result1, SimpleWnd result2) {
		// An order that matches none of the branches, such as the window position column, leaves
		// 0, so every pair counts as equal.
		int result = 0;
		if (order.equals(WindowsCellRenderer.COLUMN_WINDOW_TITLE)) {
			String value1 = result1.getWindowText();
			String value2 = result2.getWindowText();
			result = value1.compareTo(value2);
		} else if (order.equals(WindowsCellRenderer.COLUMN_WINDOW_CLASSNAME)) {
			String value1 = result1.getWindowClassName();
			String value2 = result2.getWindowClassName();
			result = value1.compareTo(value2);
		} else if (order.equals(WindowsCellRenderer.COLUMN_WINDOW_HUD)) {
			Boolean value1 = result1.isHud();
			Boolean value2 = result2.isHud();
			result = value1.compareTo(value2);
		} else if (order.equals(WindowsCellRenderer.COLUMN_WINDOW_SESSION)) {
			String value1 = result1.getSessionName();
			String value2 = result2.getSessionName();
			result = value1.compareTo(value2);
		} else if (order.equals(WindowsCellRenderer.COLUMN_WINDOW_SESSION_TABLE)) {
			Integer value1 = result1.getTable();
			Integer value2 = result2.getTable();
			result = value1.compareTo(value2);
		}
		// Any direction other than "ASC", including an empty string, negates the result and gives
		// descending order.
		if (direction.equals("ASC")) {
			return result;
		} else {
			return -result;
		}
	}

}
