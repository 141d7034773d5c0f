/*
 * Interface holding the replayer's shared constants: integer action codes and image icons for the
 * table and for each navigation button. Because interface fields are implicitly public static
 * final, every icon is loaded once, when the interface is first initialized, and is then shared by
 * every class that implements or references it. Button images come in state variants: normal, over
 * and pressed, plus disabled for most buttons, so a button can swap its image as the mouse or its
 * enabled state changes.
 */
package com.selnolin.gui.replayer;

import com.selnolin.gui.component.common.XImageIcon;

public interface ReplayerVariables {
    
    /**
     * Action codes are plain ints compared by value; the set jumps from 6 to 8, so code must not
     * assume the codes form a contiguous range.
     */
    int ACTION_HANDS = 3;
    int ACTION_RESULTS = 4;
    int ACTION_EVOLUTION = 5;
    int ACTION_REPLAY = 6;
    int ACTION_EDITION = 8;
    
    /**
     * The non-constant fields below are evaluated during interface initialization, so a resource
     * that cannot be loaded surfaces on the first access to any of them, not at the point of use.
     * Paths start with a slash and are therefore absolute classpath locations.
     */
    XImageIcon cardIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/replayer/0.png"));
    XImageIcon tableButtonIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/button.png"));
    XImageIcon replayerBackgroundIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/background-x2.png"));
    /**
     * Both logo icons are read from the login image folder rather than from the replayer one.
     */
    XImageIcon replayerLogoIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/login/logo.png"));
    XImageIcon replayerLogoBigIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/login/loading.png"));
    
    /**
     * Hand navigation buttons (first, previous, next, last) each get four images: normal,
     * mouse-over, pressed and disabled.
     */
    XImageIcon firstHandIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/first-hand.png"));
    XImageIcon firstHandOverIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/first-hand-over.png"));
    XImageIcon firstHandPressedIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/first-hand-pressed.png"));
    XImageIcon firstHandDisabledIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/first-hand-disabled.png"));
    XImageIcon previousHandIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/previous-hand.png"));
    XImageIcon previousHandOverIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/previous-hand-over.png"));
    XImageIcon previousHandPressedIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/previous-hand-pressed.png"));
    XImageIcon previousHandDisabledIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/previous-hand-disabled.png"));
    XImageIcon nextHandIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/next-hand.png"));
    XImageIcon nextHandOverIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/next-hand-over.png"));
    XImageIcon nextHandPressedIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/next-hand-pressed.png"));
    XImageIcon nextHandDisabledIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/next-hand-disabled.png"));
    XImageIcon lastHandIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/last-hand.png"));
    XImageIcon lastHandOverIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/last-hand-over.png"));
    XImageIcon lastHandPressedIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/last-hand-pressed.png"));
    XImageIcon lastHandDisabledIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/last-hand-disabled.png"));
    
    /**
     * Action stepping buttons use the same four-state pattern as the hand navigation buttons
     * above.
     */
    XImageIcon previousActionIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/previous.png"));
    XImageIcon previousActionOverIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/previous-over.png"));
    XImageIcon previousActionPressedIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/previous-pressed.png"));
    XImageIcon previousActionDisabledIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/previous-disabled.png"));
    XImageIcon nextActionIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/next.png"));
    XImageIcon nextActionOverIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/next-over.png"));
    XImageIcon nextActionPressedIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/next-pressed.png"));
    XImageIcon nextActionDisabledIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/next-disabled.png"));
    /**
     * The play button has normal, over and pressed images only, while stop below also has a
     * disabled image.
     */
    XImageIcon playIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/play.png"));
    XImageIcon playOverIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/play-over.png"));
    XImageIcon playPressedIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/play-pressed.png"));
    XImageIcon stopIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/stop.png"));
    XImageIcon stopOverIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/stop-over.png"));
    XImageIcon stopPressedIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/stop-pressed.png"));
    XImageIcon stopDisabledIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/stop-disabled.png"));
}
