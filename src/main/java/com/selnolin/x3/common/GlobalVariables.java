/*
 * Merges Swing, string, poker, GUI, icon, colour, room and parameter constants into one interface.
 * Implementers such as UserDataInfo then use names like RoomType unqualified.
 */
package com.selnolin.x3.common;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.GuiVariables;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.parameter.common.ParameterVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;

import javax.swing.SwingConstants;

public interface GlobalVariables extends SwingConstants, StringVariables, PokerVariables, GuiVariables, IconsVariables, ColorsVariables, RoomsVariables, ParameterVariables {
}
