/*
 * Orders SimplePokerPlayer rows by a column key and a direction given at construction. The keys
 * PSEUDO, SITE_ID, NOTES, BOOKMARK_P and CATEGORY_MANUAL each pick a field, and any other key
 * falls back to the player's sort value. Only the exact string "ASC" sorts ascending; every other
 * direction, including an empty one, reverses the result.
 */
package com.selnolin.x3.server.player.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.SimplePokerPlayer;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.util.Comparator;

public class OpponentsComparator implements Comparator<SimplePokerPlayer>, MysqlVariables, GlobalVariables {

	String order = "";
	String direction = "";

	public static final String titleColumn = "hands.results.column.name";

	public OpponentsComparator(String order, String direction) {
		this.order = order;
		this.direction = direction;
		SelnolinUtils.info("Direction ~~> " + this.direction);
	}

	@Override
	public int compare(SimplePokerPlayer result1, SimplePokerPlayer result2) {
		if (order.equals("PSEUDO")) {
			// Pseudos are lowercased first, so "Bob" and "bob" compare equal.
			String value1 = result1.getPseudo().toLowerCase();
			String value2 = result2.getPseudo().toLowerCase();
			if (direction.equals("ASC")) {
				return value1.compareTo(value2);
			} else {
				return value2.compareTo(value1);
			}
		} else if (order.equals("SITE_ID")) {
			// Example: sids 3 and 5 give -1 with ASC and 1 with any other direction.
			int value1 = result1.getSid();
			int value2 = result2.getSid();
			int result;
			if (value1 > value2) {
				result = 1;
			} else if (value1 < value2) {
				result = -1;
			} else {
				result = 0;
			}
			if (direction.equals("ASC")) {
				return result;
			} else {
				return -result;
			}
		} else if (order.equals("NOTES")) {
			// Notes are compared exactly as stored, so unlike pseudos the comparison is
			// case-sensitive.
			String value1 = result1.getNotes();
			String value2 = result2.getNotes();
			if (direction.equals("ASC")) {
				return value1.compareTo(value2);
			} else {
				return value2.compareTo(value1);
			}
		} else if (order.equals("BOOKMARK_P")) {
			// Boxed so that Boolean.compareTo can be used, which puts false before true in
			// ascending order.
			Boolean value1 = result1.isBookmark();
			Boolean value2 = result2.isBookmark();
			if (direction.equals("ASC")) {
				return value1.compareTo(value2);
			} else {
				return value2.compareTo(value1);
			}
		} else if (order.equals("CATEGORY_MANUAL")) {
			int value1 = result1.getCategory();
			int value2 = result2.getCategory();
			int result;
			if (value1 > value2) {
				result = 1;
			} else if (value1 < value2) {
				result = -1;
			} else {
				result = 0;
			}
			if (direction.equals("ASC")) {
				return result;
			} else {
				return -result;
			}
		} else {
			// sort value
			float value1 = result1.getSortValue();
			float value2 = result2.getSortValue();
			int result;
			// If either value is NaN, both tests fail and the pair counts as equal.
			if (value1 > value2) {
				result = 1;
			} else if (value1 < value2) {
				result = -1;
			} else {
				result = 0;
			}
			if (direction.equals("ASC")) {
				return result;
			} else {
				return -result;
			}
		}
	}
}
