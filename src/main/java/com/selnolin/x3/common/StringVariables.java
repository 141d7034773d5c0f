/*
 * Single-character and short string constants for building text, some made from code points
 * instead of literals.
 */
package com.selnolin.x3.common;

public interface StringVariables {
	public final static String EMPTY = "";
	public final static String  SPACE = " ";
	/**
	 * toChars returns one char for a code point below 0x10000, so index 0 is the whole character.
	 */
	public final static String  SPACE2 = "" + Character.toChars(160)[0];
	public final static String  TIRET = "-";
	public final static String  UNDERSCORE = "_";
	public final static String PARENTHESIS_LEFT = "(";
	public final static String PARENTHESIS_RIGHT = ")";
	public final static String HOOK_LEFT = "[";
	public final static String HOOK_RIGHT = "]";
	public final static String  SHARP = "#";
	public final static String  TWO_POINTS = ":";
	public final static String COMMA = ",";
	public final static String  POINT = ".";
	public final static String  QUOTE = "'";
	public final static String  SLASH = "/";
	public final static String  SPACE_TIRET_SPACE = " - ";
	public final static String  PLUS = "+";
	public final static String  SPACE_3_TIMES = "   ";
	public final static String RETURN_TEXT = "\n";
	/**
	 * Built from a code point and not a literal. The leading "" concatenation leaves the value
	 * unchanged.
	 */
	public final static String CHARACTER_STAR = "" + String.valueOf(Character.toChars(42));
	public final static String CHARACTER_SPACE = "" + String.valueOf(Character.toChars(32));
	/**
	 * Holds the same character as SPACE2, built through String.valueOf(char[]) instead of
	 * indexing.
	 */
	public final static String CHARACTER_SPACE2 = "" + String.valueOf(Character.toChars(160));

}
