/*
 * Maps a room's setup state to the icon, color, legend text and help URL used to show it, and
 * builds resource paths for room icons from the room id. getState is the single source of the
 * state code. The other state methods switch on that code and fall back to the OK icon and blue
 * color for INSTALLATION_COMPLETED.
 */
package com.selnolin.gui.utils;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;

import java.awt.Color;

public class RoomUtils implements IconsVariables, RoomsVariables, ColorsVariables
{
	public static final int INSTALLATION_COMPLETED = 1;
	public static final int POTENTIAL_PROBLEMS = 2;
	public static final int INSTALLATION_INCOMPLETE = 3;
	public static final int DESACTIVATED = 4;

	/**
	 * Icons are looked up by room id under the sites icons folder; the big variants differ only by
	 * the 32x32 subfolder.
	 */
	public static XImageIcon getIcon(Room room)
	{
		return XImageIcon.getIcon(new String("/com/selnolin/gui/images/sites/icons/" + room.getId() + ".png"));
	}

	public static XImageIcon getIcon(RoomType room)
	{
		return XImageIcon.getIcon(new String("/com/selnolin/gui/images/sites/icons/" + room.getId() + ".png"));
	}

	public static XImageIcon getBigIcon(Room room)
	{
		return XImageIcon.getIcon(new String("/com/selnolin/gui/images/sites/icons/32x32/" + room.getId() + ".png"));
	}

	public static XImageIcon getBigIcon(RoomType room)
	{
		return XImageIcon.getIcon(new String("/com/selnolin/gui/images/sites/icons/32x32/" + room.getId() + ".png"));
	}

	/**
	 * Deactivation is checked first, so a deactivated room with no hand history folders still
	 * reports DESACTIVATED; an active room with an empty folder list reports
	 * INSTALLATION_INCOMPLETE.
	 */
	public static int getState(Room room)
	{
		int state = INSTALLATION_COMPLETED;

		if (!room.isActivated())
		{
			state = DESACTIVATED;
		}
		else if (room.getHandHistoryFolders().size() <= 0)
		{
			state = INSTALLATION_INCOMPLETE;
		}
		return state;
	}

	public static XImageIcon getStateIcon(Room room)
	{
		XImageIcon stateIcon = GENERAL_OK_ICON;

		int state = getState(room);

		switch (state)
		{
		case POTENTIAL_PROBLEMS:
			stateIcon = GENERAL_WARNING_ICON;
			break;
		case INSTALLATION_INCOMPLETE:
			stateIcon = GENERAL_NOK_ICON;
			break;
		case DESACTIVATED:
			stateIcon = GENERAL_DISABLED_ICON;
			break;
		}

		return stateIcon;
	}

	public static Color getStateColor(Room room)
	{
		int state = getState(room);

		Color color = blueColor;

		switch (state)
		{
		case POTENTIAL_PROBLEMS:
			color = orangeColor;
			break;
		case INSTALLATION_INCOMPLETE:
			color = redColor;
			break;
		case DESACTIVATED:
			color = greyColor;
			break;
		}

		return color;
	}

	public static String getStateTitle(Room room)
	{
		int state = getState(room);

		// The numeric state becomes part of the message key, e.g. state 3 looks up
		// tabs.5.1.legend.3, so renumbering the constants changes which text is shown.
		return I18NManager.getMessage("tabs.5.1.legend." + state);
	}

  public static String getStateHelpUrl(Room room)
  {
    int state = getState(room);
        
		String url = I18NManager.getMessage("tabs.5.states.urls." + state);
        
		switch (state)
		{
			case (INSTALLATION_INCOMPLETE):
			{
				break;
			}
		}
    return url;
  }
}
