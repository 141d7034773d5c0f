/*
 * Shared constants for the HUD code: stored-setting keys, option codes for hand-muck display, HUD
 * start mode, label mode, block position, drawing type and block disposition, a default font with
 * size bounds, and section names. Helper implements it and compares section data types against
 * DATA_BADGES.
 */
package com.selnolin.x3.server.hud.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Font;

public interface HudsVariables extends GlobalVariables
{
    public static final String PROPERTY_HUD_START_OPTION = "hud_start_option";
    public static final String PROPERTY_HUD_TRANSPARENCY = "hud_transparency";
    public static final String PROPERTY_HUD_ON_ROLLOVER = "hud_on_rollover";
    public static final String PROPERTY_AUTO_HANDMUCK = "show_handmuck";
    public static final String PROPERTY_HANDMUCK_PERCENT = "handmuck_percent";
    public static final String PROPERTY_AUTO_HANDMUCK_TYPE = "handmuck_type";
    public static final String PROPERTY_HANDMUCK_DISPLAY_MODE = "handmuck_display_mode";
    public static final String PROPERTY_HANDMUCK_TIME = "handmuck_time";
    public static final String PROPERTY_LABELS_MODE = "labels_hud_mode";
    public static final String PROPERTY_HUD_PROPORTIONAL = "hud_proportional";
    public static final String PROPERTY_HUD_SYNCHRO = "hud_synchronize";
    public static final String PROPERTY_HUD_HIDE_HERO = "hud_hide_hero";

    /**
     * Codes are not unique across this list: HANDMUCK_RESUME and HANDMUCK_POT_50 are both 1, so a
     * stored value is read only by knowing which setting it belongs to.
     */
    public static final int HANDMUCK_LABELS = 0;
    public static final int HANDMUCK_RESUME = 1;
    public static final int HANDMUCK_POT_50 = 1;
    public static final int HANDMUCK_POT_30 = 2;
    public static final int HANDMUCK_POT_10 = 3;
    public static final int HANDMUCK_SHOWDOWN = 4;
    public static final int HANDMUCK_ALWAYS = 5;
    public static final int HUD_START_BY_TABLE_FORMAT = 1;
    public static final int HUD_START_BY_NBPLAYERS = 2;

    public static final int LABELS_MODE_NORMAL = 0;
    public static final int LABELS_ALWAYS_ON_TOP = 1;
    public static final int LABELS_ONLY_ACTIVE = 2;

    public static final int BLOC_HUD_TOP = 1;
    public static final int BLOC_HUD_CENTER = 2;
    public static final int BLOC_HUD_BOTTOM = 3;

    /**
     * Verdana bold at size 8, the same size as updateDisplay's font-size default; AWT substitutes
     * a fallback family where Verdana is not installed.
     */
    public static final Font HUDFont = new Font("Verdana", Font.BOLD, 8);
    /**
     * Font size bounds, 5 to 18, held as floats.
     */
    public static final float MINIMUM_FONT_SIZE = 5;
    public static final float MAXIMUM_FONT_SIZE = 18;

    /**
     * DATA_HUD, DATA_PROFILE, DATA_BADGES and DATA_CATEGORIES equal the section keys the Helper
     * XML constructor uses, and DATA_BADGES names the notes section.
     */
    public static final String DATA_FILTERS = "filters";
    public static final String DATA_HUD = "hud";
    public static final String DATA_PROFILE = "profile";
    public static final String DATA_BADGES = "notes";
    public static final String DATA_CATEGORIES = "categories";

    public static final int HUD_TYPE_BORDERED = 1;
    public static final int HUD_TYPE_BACKGROUND = 2;
    public static final int HUD_TYPE_FONT = 3;
    /**
     * Value 4 is the displayType default updateDisplay applies to hud and profile blocks.
     */
    public static final int HUD_TYPE_BORDERED_AND_FONT = 4;

    public static final int DISPOSITION_HUD_BLOC_GRID = 1;
    public static final int DISPOSITION_HUD_BLOC_FLOW = 2;



}
