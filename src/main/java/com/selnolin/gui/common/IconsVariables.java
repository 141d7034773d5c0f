/*
 * Loads the shared icons and cursors once, as constants of an interface that also extends
 * PokerVariables, so an implementing class sees both sets by simple name. Every icon except the
 * transparent empty one comes from a classpath-style resource path passed to XImageIcon.getIcon,
 * and the three cursors come from AWT's predefined set. None of these fields is a compile-time
 * constant, so the first read of any one of them initializes the whole interface and runs every
 * load in declaration order, while merely implementing the interface doesn't trigger that. The
 * arrays store file number n at zero-based index n-1.
 */
package com.selnolin.gui.common;

import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.statistic.view.ColoredImageIcon;
import com.selnolin.x3.common.poker.PokerVariables;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.ImageIcon;

public interface IconsVariables extends PokerVariables {

    /**
     * Typed as XImageIcon, which getIcon returns (the XImageIcon[] initializers below accept its
     * result directly), so callers can use XImageIcon members on these four and the X3_ icons
     * without a cast; fields declared as ImageIcon expose only ImageIcon members.
     */
    XImageIcon GENERAL_OK_ICON = XImageIcon.getIcon("/com/selnolin/gui/images/ok-12x12.png");
    XImageIcon GENERAL_WARNING_ICON = XImageIcon.getIcon("/com/selnolin/gui/images/warning-12x12.png");
    XImageIcon GENERAL_NOK_ICON = XImageIcon.getIcon("/com/selnolin/gui/images/nok-12x12.png");
    XImageIcon GENERAL_DISABLED_ICON = XImageIcon.getIcon("/com/selnolin/gui/images/disabled-12x12.png");
    /**
     * Built from a colour with alpha 0, so it paints nothing, at 12 by 12, the size in the four
     * GENERAL file names above, so it takes the same space as they do while showing nothing.
     */
    ImageIcon GENERAL_EMPTY_ICON = new ColoredImageIcon(new Color(0, 0, 0, 0), 12, 12);

    /**
     * new String makes a fresh String object holding the literal's text, so getIcon receives
     * exactly the same path as if the literal were passed directly.
     */
    ImageIcon logoIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/icone-16x16.png"));
    ImageIcon opencardsIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/opencards-16x16.png"));

    ImageIcon startHudIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/hud/play.png"));
    ImageIcon stopHudIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/hud/stop.png"));
    /**
     * globalIcon and replayerIcon read the same file, sites/icons/0.png, so a change to one path
     * leaves the other pointing at the old image.
     */
    ImageIcon globalIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/sites/icons/0.png"));
    
    ImageIcon saveIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/save-16x16.png"));
    ImageIcon homeIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/home/home-16x16.png"));
    ImageIcon roomsIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/import/import-16x16.png"));
    ImageIcon hudIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/hud/hud-16x16.png"));
    ImageIcon sessionsIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/sessions-16x16.png"));
    ImageIcon handsIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/hands/hands-16x16.png"));
    ImageIcon omahaHandsIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/hands/hands-omaha-16x16.png"));
    ImageIcon playersIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/players/players-16x16.png"));
    ImageIcon replayerIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/sites/icons/0.png"));

    /**
     * 32x32 counterparts of the sessions, hands and players 16x16 icons; the size exists only in
     * the file name, and nothing here scales the images.
     */
    ImageIcon sessionsBigIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/sessions-32x32.png"));
    ImageIcon handsBigIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/hands/hands-32x32.png"));
    ImageIcon playersBigIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/players/players-32x32.png"));

    ImageIcon singleSelectionIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/single-selection-16x16.png"));
    ImageIcon filteredIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/checked-16x16.png"));
    ImageIcon notFilteredIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/not-checked-16x16.png"));
    ImageIcon notFilteredSquareIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/not-checked-square-16x16.png"));

    /**
     * Bookmark, signet and notes icons come in pairs for the two states: bookmarkIcon with
     * noBookmarkIcon, signetIcon with noSignetIcon, notesIcon with notesExistsIcon.
     */
    ImageIcon bookmarkIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/bookmark-16x16.png"));
    ImageIcon noBookmarkIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/no-bookmark-16x16.png"));
    ImageIcon signetsListIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/bookmark-list-16x16.png"));
    ImageIcon signetIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/signet-16x16.png"));
    ImageIcon noSignetIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/no-signet-16x16.png"));
    ImageIcon notesIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/notes-16x16.png"));
    ImageIcon notesExistsIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/notes-exist-16x16.png"));
    ImageIcon logsIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/info-16x16.png"));
    ImageIcon info24Icon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/info-24x24.png"));
    ImageIcon dataIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/data-16x16.png"));
    ImageIcon resultsIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/hands/results-16x16.png"));
    ImageIcon evolutionIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/hands/evolution-16x16.png"));
    ImageIcon realTimeIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/real-time-16x16.png"));
    ImageIcon showdownIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/hands/showdown-16x16.png"));
    ImageIcon replayIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/play-16x16.png"));
    ImageIcon statisticsIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/profiles/statistics-16x16.png"));
    ImageIcon contextsIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/profiles/contexts-16x16.png"));
    ImageIcon ideaIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/idea-16x16.png"));

    /**
     * fileIcon and rootIcon name the same buttons/root-16x16.png file; editing one path does not
     * update its twin.
     */
    ImageIcon fileIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/root-16x16.png"));
    ImageIcon folderIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/import/folder-16x16.png"));

    ImageIcon recentIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/recent-16x16.png"));
    ImageIcon refreshIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/refresh-16x16.png"));
    ImageIcon refreshSmallIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/refresh-12x12.png"));

    ImageIcon helpIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/help-16x16.png"));
    ImageIcon helpBigIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/help-32x32.png"));
    ImageIcon forumIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/forum/forum-16x16.png"));
    ImageIcon rootIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/root-16x16.png"));
    ImageIcon loaderIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/loader.gif"));

    ImageIcon openIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/open-16x16.png"));
    ImageIcon actionsIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/actions-16x16.png"));
    ImageIcon categorizeIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/categorize-16x16.png"));
    ImageIcon searchIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/search-16x16.png"));
    ImageIcon createIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/add-16x16.png"));
    ImageIcon quickEditIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/quick-edit-16x16.png"));
    ImageIcon editIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/edit-16x16.png"));
    ImageIcon copyIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/copy-16x16.png"));
    ImageIcon selectAllIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/select-all-16x16.png"));
    ImageIcon deleteIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/delete-16x16.png"));

    /**
     * From here some paths are passed as plain literals without new String; the resulting path
     * text is the same either way.
     */
    ImageIcon feedSourceIcon = XImageIcon.getIcon("/com/selnolin/gui/images/news/feed-16x16.png");
    ImageIcon linkIcon = XImageIcon.getIcon("/com/selnolin/gui/images/buttons/web-16x16.png");

    ImageIcon importIcon = XImageIcon.getIcon("/com/selnolin/gui/images/buttons/import-16x16.png");
    ImageIcon exportIcon = XImageIcon.getIcon("/com/selnolin/gui/images/buttons/export-16x16.png");
    ImageIcon exportImageIcon = XImageIcon.getIcon("/com/selnolin/gui/images/buttons/export-image-16x16.png");

    /**
     * optionsIcon and parametersIcon below both load parameters/parameters-16x16.png.
     */
    ImageIcon optionsIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/parameters/parameters-16x16.png"));

    ImageIcon facebookIcon = XImageIcon.getIcon("/com/selnolin/gui/images/buttons/fb-16x16.png");
    ImageIcon closeIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/close-16x16.png"));

    ImageIcon topIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/top-16x16.png"));
    ImageIcon leftIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/left-16x16.png"));
    ImageIcon bottomIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/bottom-16x16.png"));
    ImageIcon rightIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/right-16x16.png"));

    ImageIcon parametersIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/parameters/parameters-16x16.png"));
    ImageIcon lockClosedIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/parameters/lockClosed-16x16.png"));
    ImageIcon lockOpeneddIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/parameters/lockOpened-16x16.png"));
    ImageIcon parametersIconBig = XImageIcon.getIcon(new String("/com/selnolin/gui/images/parameters/parameters-64x64.png"));
    ImageIcon seatsIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/hud/hud-seats-16x16.png"));

    ImageIcon maximizeFrameIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/maximize-16x16.png"));
    ImageIcon normalFrameIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/normal-16x16.png"));
    ImageIcon minimizeFrameIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/minimize-16x16.png"));

    /**
     * Tournaments and cash game each have three files in the types folder, named 1 and 2: a 32x32
     * image, a selected 32x32 image and an unsized one.
     */
    ImageIcon tournamentsIconBig = XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/types/1-32x32.png"));
    ImageIcon tournamentsIconBigSelected = XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/types/1-selected-32x32.png"));
    ImageIcon tournamentsIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/types/1.png"));
    ImageIcon cashgameIconBig = XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/types/2-32x32.png"));
    ImageIcon cashgameIconBigSelected = XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/types/2-selected-32x32.png"));
    ImageIcon cashgameIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/types/2.png"));

    /**
     * Each file name is the string form of a GameFormat constant joined between the folder and
     * ".png", so changing how that constant prints moves the path; these three read from the same
     * format folder that iconsFormat loads as 1.png to 3.png.
     */
    ImageIcon headsUpIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/format/" + GameFormat.HEADS_UP + ".png"));
    ImageIcon shortHandedIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/format/" + GameFormat.SHORT_HANDED + ".png"));
    ImageIcon fullRingIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/format/" + GameFormat.FULL_RING + ".png"));
    /**
     * Index i holds file i+1, so iconsFormat[0] is 1.png and iconsFormat[2] is 3.png. The array
     * object is an XImageIcon[] even though the field type is ImageIcon[], so storing a plain
     * ImageIcon into it throws ArrayStoreException.
     */
    ImageIcon[] iconsFormat = new XImageIcon[]{XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/format/1.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/format/2.png")),
        XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/format/3.png"))};

    /**
     * final fixes only the array reference: any class can reassign an element, and every user of
     * the shared array then sees the change. iconsMoney and iconsMoneySelected pair by index, 0 to
     * 2 for files 1 to 3.
     */
    ImageIcon[] iconsMoney = new XImageIcon[]{XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/money/1-32x32.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/money/2-32x32.png")),
        XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/money/3-32x32.png"))};

    ImageIcon[] iconsMoneySelected = new XImageIcon[]{XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/money/1-selected-32x32.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/money/2-selected-32x32.png")),
        XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/money/3-selected-32x32.png"))};

    /**
     * Five entries, where indexes 3 and 4 both load variant/4.png, while the two 32x32 arrays
     * below load 4 and 5 at those indexes. Otherwise the three variant arrays line up by index:
     * index 1 gives 2.png, 2-32x32.png and 2-selected-32x32.png.
     */
    ImageIcon[] iconsVariant = new XImageIcon[]{XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/1.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/2.png")),
        XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/3.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/4.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/4.png"))};
    ImageIcon[] iconsVariantBig = new XImageIcon[]{XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/1-32x32.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/2-32x32.png")),
        XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/3-32x32.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/4-32x32.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/5-32x32.png"))};
    ImageIcon[] iconsVariantSelectedBig = new XImageIcon[]{XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/1-selected-32x32.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/2-selected-32x32.png")),
        XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/3-selected-32x32.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/4-selected-32x32.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/5-selected-32x32.png"))};

    /**
     * Fifteen entries, index i loading file i+1, so iconsSpecialties[14] is 15.png, and reading
     * index 15 throws ArrayIndexOutOfBoundsException.
     */
    ImageIcon[] iconsSpecialties = new XImageIcon[]{XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/1.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/2.png")),
        XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/3.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/4.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/5.png")),
        XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/6.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/7.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/8.png")),
        XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/9.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/10.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/11.png")),
        XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/12.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/13.png")), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/14.png")),
        XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/15.png"))};

    /**
     * Predefined AWT cursors need no image file, unlike everything else here; SE_RESIZE_CURSOR is
     * the pointer for resizing from the bottom-right corner.
     */
    Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    Cursor gripCursor = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
    Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    /**
     * Unlike the rest, these load GIF files from the x3/gui/icons folder rather than from
     * gui/images.
     */
    XImageIcon X3_DIALOG_ICONIFY = XImageIcon.getIcon("/com/selnolin/x3/gui/icons/dialog-iconify.gif");
    XImageIcon X3_DIALOG_MAXIMIZE = XImageIcon.getIcon("/com/selnolin/x3/gui/icons/dialog-maximize.gif");
    XImageIcon X3_DIALOG_CLOSE = XImageIcon.getIcon("/com/selnolin/x3/gui/icons/dialog-close.gif");

}
