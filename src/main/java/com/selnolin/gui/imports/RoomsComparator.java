/*
 * Orders rooms for the imports table by the column key in order: list index for the site column,
 * or session count, hand count, folder count or RoomUtils state. Direction "ASC" keeps natural
 * order and any other value reverses it.
 */
package com.selnolin.gui.imports;

import com.selnolin.gui.utils.RoomUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.room.common.Room;

import java.util.Comparator;

/**
 * This class implements the data comparator for sites
 */

public class RoomsComparator implements Comparator<Room>, GlobalVariables {

    /**
     * Both start empty and are overwritten by the constructor; neither may be null, since compare
     * calls equals on each.
     */
    String order = "";
    String direction = "";

    /**
     * The class constructor.
     * @param order The results order
     * @param direction The results direction
     */
    public RoomsComparator(String order, String direction) {
        this.order = order;
        this.direction = direction;
    }

    /**
     * (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Room result1, Room result2) {
        int result;

        /* Site comparator */
        if (order.equals("imports.columns.site")) {
            // The site column compares the room type's list index and returns at once, applying
            // direction itself instead of reaching the shared step at the end.
            Integer value1 = result1.getRoomType().getListIndex();
            Integer value2 = result2.getRoomType().getListIndex();
            if (direction.equals("ASC")) {
                return (value1.compareTo(value2));
            } else {
                return (value2.compareTo(value1));
            }
        }

        /* Active sessions comparator */
        else if (order.equals("imports.columns.sessions")) {
            // Counts are widened to float and compared in three branches; for example 10 sessions
            // against 4 gives 1, and with "DESC" the final step returns -1.
            float value1 = result1.getNbSessions();
            float value2 = result2.getNbSessions();
            if (value1 > value2) {
                result = 1;
            } else if (value1 < value2) {
                result = -1;
            } else {
                result = 0;
            }
        }

        /* Hands comparator */
        else if (order.equals("imports.columns.hands")) {
            float value1 = result1.getNbHands();
            float value2 = result2.getNbHands();
            if (value1 > value2) {
                result = 1;
            } else if (value1 < value2) {
                result = -1;
            } else {
                result = 0;
            }
        }

        /* Folder comparator */
        else if (order.equals("imports.columns.folders")) {
            // Compares how many hand history folders each room has.
            float value1 = result1.getHandHistoryFolders().size();
            float value2 = result2.getHandHistoryFolders().size();
            if (value1 > value2) {
                result = 1;
            } else if (value1 < value2) {
                result = -1;
            } else {
                result = 0;
            }
        }

        /* State comparator */
        else if (order.equals("imports.columns.state")) {
            float value1 = RoomUtils.getState(result1);
            float value2 = RoomUtils.getState(result2);
            if (value1 > value2) {
                result = 1;
            } else if (value1 < value2) {
                result = -1;
            } else {
                result = 0;
            }
        }

        /* Any other comparator */
        else {
            // An unknown column key makes every pair tie.
            result = 0;
        }

        /* Returns the result */
        if (direction.equals("ASC")) {
            // Only the exact string "ASC" keeps the sign; every other direction negates it.
            return result;
        } else {
            return -result;
        }
    }

}
