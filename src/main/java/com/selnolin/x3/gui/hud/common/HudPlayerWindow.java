/*
 * Builds and drives one floating statistics overlay for a single seat of a monitored poker table
 * window. The overlay is a borderless dialog that never takes focus, holding a HudLabel with the
 * player's stats and a side panel that can show showdown cards, an equity percent and the net
 * result in big blinds. updatePlayer or updatePlayerReplayer finds the player for this window's
 * seat by mapping the window seat to a hand seat, through getRepositionedSeat or the go-fast seat
 * logic, and then loads statistics through initStats and raises the toReload flag. reload rebuilds
 * the label and places it through updateLocation and updateRealLocation. Most hiding goes through
 * the dialog's setVisible and setOpacity overrides, which drop opacity to zero and move the dialog
 * off-screen instead of closing it. Mouse handlers let the user drag the overlay and save its seat
 * position on release, and in rollover mode they dim it to 0.1 opacity when the cursor leaves.
 */
package com.selnolin.x3.gui.hud.common;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.utils.GraphicsUtils;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.utils.RoundedBorder;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.gui.monitoring.common.IMonitoredWindow;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Serves as both mouse listener and motion listener for its overlay. Constants used here without
 * qualification, such as blackColor and the COLOR_ values, are inherited from the implemented
 * interfaces. The player, statistics and placement methods are synchronized on this object; the
 * mouse handlers and the rollover timer thread are not.
 */
public class HudPlayerWindow extends MouseAdapter implements HudsVariables, StatisticVariables, FilterVariables, MouseMotionListener {

    /**
     * Face-down card image shared by every instance and loaded once; it fills any card slot whose
     * face is not known.
     */
    private final static Icon unknownCardIcon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/0.png"));
    // <editor-fold defaultstate="collapsed" desc="variables"> 
    private final IMonitoredWindow<? extends INativeWindow> monitored;
    /**
     * Fixed window seat, counted from 1 as the wrap-around arithmetic in getRepositionedSeat and
     * getGofastSeat requires; it is translated to a hand seat before any player lookup.
     */
    private int seat = 0;
    /**
     * The dialog that is actually on screen; all show, hide, opacity and placement changes go
     * through the overrides defined for it in the constructor.
     */
    private final HudDialog playerOverlay;
    private final HudLabel hudLabel;
    private final JPanel hudPanel;
    /**
     * Result panel placed EAST of the stats; it starts hidden and only showPlayerCards shows it,
     * when the net result is above 0.4 or below -0.4 big blinds.
     */
    private final JPanel cardsPanel = new JPanel(new FlowLayout());
    /**
     * Card slots in the result panel; hold'em hands hide the last two.
     */
    private final JLabel cardLabel1, cardLabel2, cardLabel3, cardLabel4;
    private final JPanel percentAndNetPanel;
    private final JLabel percentLabel;
    private final JLabel netLabel;
    private boolean preferredSeatInited = false;
    /**
     * Set on each press when the right button is held; while it is true, mouseDragged ignores
     * motion, so a context click cannot move the overlay.
     */
    private boolean popupTriggered = false;
    private Point lastMousePosition = null;
    private boolean dragging = false;
    /**
     * Offset of the cursor from the overlay's top-left corner at press time; mouseDragged
     * subtracts it so the overlay keeps the same grab point instead of jumping its corner to the
     * cursor.
     */
    private int gapX = 0,
            gapY = 0;
    private HudSeatsConfig hudSeatsConfig;
    private boolean isHero = false;
    /**
     * Set by updatePlayerReplayer and cleared only through setReplayer; while set,
     * getRepositionedSeat reads the preferred seat of the REPLAYER room type.
     */
    private boolean replayer = false;
    /**
     * While set through setLock, mouseDragged ignores every drag.
     */
    private boolean isLocked = false;
    private final double random = Math.random();
    /**
     * Rounds a random fraction to a value from 0 to 100, used only to tag the overlay title; two
     * windows can draw the same value.
     */
    private final long id = Math.round(Math.random() * 100);
    // </editor-fold> 
    // <editor-fold defaultstate="collapsed" desc="HudPlayerWindow"> 

    public HudPlayerWindow(final IMonitoredWindow<? extends INativeWindow> monitored, int seat) {
        super();

        setSeat(seat);
        this.monitored = monitored;
        // Taken from the table window once here; the label's getRatio reads it through
        // getHudSeatsConfig, and setHudSeatsConfig can replace it later.
        this.setHudSeatsConfig(monitored.getHudSeatsConfig());

        // The label reads hands, ratio, hero flag and data configuration from this window and its
        // table session on every call, so it follows the current player and session instead of
        // values fixed at construction.
        this.hudLabel = new HudLabel(this) {
            @Override
            public TotalList<PokerHand> getHands() {
                return HudPlayerWindow.this.getSession().getHands();
            }

            @Override
            public boolean isInFullProfile() {
                return false;
            }

            @Override
            public float getRatio() {
                return HudPlayerWindow.this.getHudSeatsConfig().getRatio();
            }

            @Override
            public boolean isHero() {
                return HudPlayerWindow.this.isHero;
            }

            @Override
            public boolean isGlobal() {
                return false;
            }

            @Override
            public DataConfiguration getDataConfiguration() {
                return HudPlayerWindow.this.getMonitoredWindow().getHud().getDataConfiguration();
            }

            @Override
            public void statDoubleClicked() {
                // The player's session type is copied from the table session before the click is
                // handled, so the statistics opened by the click match this table's session type.
                getPlayer().setSessionType(HudPlayerWindow.this.getSession().getSessionType());
                super.statDoubleClicked();
            }

            @Override
            public void statClicked() {
                getPlayer().setSessionType(HudPlayerWindow.this.getSession().getSessionType());
                super.statClicked();
            }

            @Override
            public boolean hideInfos() {
                // Forwards to the outer hideInfos, which returns false.
                if (HudPlayerWindow.this.hideInfos()) {
                    return true;
                }
                return false;

            }

            @Override
            public void setVisible(boolean visible) {
                // Calls the superclass only when the visibility really changes.
                if (visible != this.isVisible()) {
                    super.setVisible(visible);
                }
            }
        };
        getHudLabel().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        this.cardLabel1 = new JLabel("", JLabel.RIGHT);
        this.cardLabel2 = new JLabel("", JLabel.RIGHT);
        this.cardLabel3 = new JLabel("", JLabel.RIGHT);
        this.cardLabel4 = new JLabel("", JLabel.RIGHT);
        percentLabel = new JLabel("", SwingConstants.LEFT);
        // Percent and net labels use bold black text on the panel whose background showPlayerCards
        // colours by result.
        percentLabel.setForeground(blackColor);
        percentLabel.setFont(percentLabel.getFont().deriveFont(Font.BOLD));
        netLabel = new JLabel("", SwingConstants.LEFT);
        netLabel.setForeground(blackColor);
        netLabel.setFont(netLabel.getFont().deriveFont(Font.BOLD));

        this.cardsPanel.setOpaque(false);
        // The cards panel is not opaque, so this black background is not painted; the opaque
        // percentAndNetPanel inside it shows the colour set later by showPlayerCards.
        this.cardsPanel.setBorder(new LineBorder(Color.BLACK, 2));
        this.cardsPanel.setBackground(Color.BLACK);
        this.cardsPanel.add(cardLabel1);
        this.cardsPanel.add(cardLabel2);
        this.cardsPanel.add(cardLabel3);
        this.cardsPanel.add(cardLabel4);
        percentAndNetPanel = new JPanel();
        percentAndNetPanel.setOpaque(true);
        this.percentAndNetPanel.add(percentLabel, BorderLayout.CENTER);
        this.percentAndNetPanel.add(netLabel, BorderLayout.SOUTH);
        this.cardsPanel.add(percentAndNetPanel);
        this.cardsPanel.setVisible(false);

        // Owned by the table's reference dialog.
        this.playerOverlay = new HudDialog(monitored.getReferenceDialog()) {
            @Override
            public float getTransparency() { // real value (0.1 val is for transparent hud)
                return SelnolinApplication.getHudDisplayService().getWindowOpacity();
            }

            @Override
            public int getBorderWidth() {
                // A three-pixel border only when the roundedHud parameter, true by default, is on.
                return SelnolinApplication.getParametersService().getPropertyBoolean("roundedHud", true) ? 3 : 0;
            }

            @Override
            public void setVisible(boolean visible) {
                // Always-on-top is cleared at the start of every call.
                if (isAlwaysOnTop()) {
                    setAlwaysOnTop(false);
                }
                // The superclass is only ever asked to show the dialog. A request to hide falls
                // through to the opacity logic below and ends in setOpacity(0), which moves the
                // dialog off-screen while the native window stays shown.
                if (visible && !isVisible()) {
                    super.setVisible(visible);
                }
                // Without a player the overlay ends at opacity 0.
                if (getPlayer() != null) {
                    // Opacity is chosen only when showing, and in a replayer HUD only while no
                    // replayer option panel is open; every other case gets zero. A player counts
                    // as seated if the session knows them in fast-fold games, or if the last hand
                    // holds them otherwise. A seated player gets 0.1 in rollover mode while the
                    // cursor is outside and the label is visible, and 1 otherwise. A player who is
                    // not seated gets 0.
                    if (visible && (!HudPlayerWindow.this.getMonitoredWindow().getHud().isReplayer() || !MainPanel.getReplayer().isAnyOptionOpen())) {
                        if (HudPlayerWindow.this.getSession().getGameSpecialty() == GameSpecialty.FAST_FOLD_CG_TYPE) {
                            if (HudPlayerWindow.this.getSession().getPlayer(getPlayer()) != null) {
                                if (SelnolinApplication.getHudDisplayService().isHudOnRollover() && HudPlayerWindow.this.getHudLabel().isVisible()) {
                                    if (!HudPlayerWindow.this.entered) {
                                        setOpacity(0.1f);
                                    } else {
                                        setOpacity(1f);
                                    }
                                } else {
                                    setOpacity(1f);
                                }
                            } else {
                                setOpacity(0);
                            }
                        } else {
                            if (HudPlayerWindow.this.getSession().getLastHand().getPlayer(getPlayer()) != null) {
                                if (SelnolinApplication.getHudDisplayService().isHudOnRollover() && HudPlayerWindow.this.getHudLabel().isVisible()) {
                                    if (!HudPlayerWindow.this.entered) {
                                        setOpacity(0.1f);
                                    } else {
                                        setOpacity(1f);
                                    }
                                } else {
                                    setOpacity(1f);
                                }
                            } else {
                                setOpacity(0);
                            }
                        }
                    } else {
                        setOpacity(0);
                    }
                } else {
                    setOpacity(0);
                }
            }

            @Override
            public void setOpacity(float opacity) {
                // The old opacity is read first so the location is recomputed only on a real
                // change. Zero parks the dialog at -10000,-10000 every time, and a change to a
                // non-zero value calls updateLocation. Example: going from 0 to 0.1 calls
                // updateLocation, while going from 1 to 1 does nothing beyond the superclass call.
                float lastOpacity = getOpacity();
                super.setOpacity(opacity);
                if (opacity == 0) {
                    setLocation(-10000, -10000);
                } else if (lastOpacity != opacity) {
                    updateLocation();
                }
            }
            
            @Override
            protected boolean isRounded(){
                return SelnolinApplication.getParametersService().getPropertyBoolean("roundedHud", true);
            }
        };

        // Sets the overlay up as an undecorated, modeless popup that cannot be focused, so
        // clicking or dragging it never takes keyboard focus from the window that holds it.
        getPlayerOverlay().setTitle("SELNOLIN:PLAYER:" + id);
        getPlayerOverlay().setUndecorated(true);
        getPlayerOverlay().setType(Window.Type.POPUP);
        getPlayerOverlay().setModalityType(Dialog.ModalityType.MODELESS);
        getPlayerOverlay().setFocusableWindowState(false);
        getPlayerOverlay().setFocusable(false);
        getPlayerOverlay().setAutoRequestFocus(false);
        getPlayerOverlay().getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        getPlayerOverlay().setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
        ((JPanel) getPlayerOverlay().getContentPane()).setBorder(new EmptyBorder(3, 3, 3, 3));
        // The dialog is shown only while GraphicsUtils.initFrame runs and is hidden again before
        // the panels are added.
        getPlayerOverlay().setVisible(true);
        GraphicsUtils.initFrame(getPlayerOverlay());
        getPlayerOverlay().setVisible(false);

        // hudPanel wraps the label with the optional rounded border; cardsPanel sits EAST of it,
        // so showing cards widens the dialog at the next pack.
        this.hudPanel = createHudPanel(hudLabel);

        getPlayerOverlay().add(hudPanel, BorderLayout.CENTER);
        getPlayerOverlay().add(cardsPanel, BorderLayout.EAST);

        // Shown at opacity 0, which through the override parks it at -10000,-10000. It is then
        // moved through several positions and ends at -1000,-1000, before setVisible(true) reruns
        // the override's opacity rules and updateOpacity applies the rollover setting.
        getPlayerOverlay().setVisible(true);
        getPlayerOverlay().setOpacity(0f);
        getPlayerOverlay().setLocation(0, 0);
        getPlayerOverlay().setLocation(1000, 1000);
        getPlayerOverlay().setLocation(2000, 2000);
        getPlayerOverlay().setLocation(3000, 3000);
        getPlayerOverlay().setLocation(-1000, -1000);
        getPlayerOverlay().setVisible(true);

        updateOpacity();

    }
    // </editor-fold> 
    private final int arc = 10;
    private final JLabel testLabel = new JLabel();
    // <editor-fold defaultstate="collapsed" desc="createHudPanel"> 

    private JPanel createHudPanel(JPanel componentToCenter) {
        // Wraps the component in a transparent BorderLayout panel; updateRoundState repeats the
        // same border choice when the setting changes later.
        JPanel panel = new JPanel(new BorderLayout(0, 0));
        panel.setOpaque(false);
        // Center components
        panel.add(componentToCenter, BorderLayout.CENTER);

        if (SelnolinApplication.getParametersService().getPropertyBoolean("roundedHud", true)) {
            panel.setBorder(new RoundedBorder(arc));
        } else {
            panel.setBorder(new EmptyBorder(0, 0, 0, 0));
        }
        return panel;
    }

    // </editor-fold> 
    private boolean toReload = false,
            toReloadPosition = true,
            labelShowned = false;

    // <editor-fold defaultstate="collapsed" desc="mousePressed"> 
    @Override
    public void mousePressed(final MouseEvent evt) {
        // Both points are in screen coordinates, so the gap is the cursor's offset inside the
        // overlay. Example: a press at (520,310) with the overlay at (500,300) gives gapX 20 and
        // gapY 10.
        lastMousePosition = evt.getLocationOnScreen();
        Point overlayPosition = getPlayerOverlay().getLocationOnScreen();
        gapX = (int) (lastMousePosition.getX() - overlayPosition.getX());
        gapY = (int) (lastMousePosition.getY() - overlayPosition.getY());
        checkForTriggerEvent(evt);
        // Computed after the gap, so a right-button press still records the offset, but the flag
        // then makes mouseDragged ignore the motion that follows.
        popupTriggered = (evt.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK;
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="mouseReleased"> 
    @Override
    public void mouseReleased(MouseEvent evt) {

        // A release without a drag only copies the session type to the player on a multi-click.
        // After a drag the overlay is placed again and the table window asked to refresh, and
        // failures in that step are ignored.
        if (!getHudLabel().isDragged()) {
            if (evt.getClickCount() > 1) {
                getPlayer().setSessionType(getSession().getSessionType());
            } else if (SelnolinApplication.getGuiService().isPopupTrigger(evt)) {
            }
        } else {
            try {
                updateLocation();
                getMonitoredWindow().getWindow().updateWindow();
            } catch (Exception e) {
            }
        }
        // The drag flags are cleared before the position is saved, so reload and showLabels, which
        // do nothing while dragging, can run again from here on.
        dragging = false;
        getHudLabel().setDragged(false);
        try {
            // doReshape is set only by mouseDragged, so a click without motion never rewrites the
            // seat configuration. The saved point is the last table-relative position computed
            // during the drag. With synchronised HUDs outside the replayer, it is also passed to
            // updateAllHUDsPosition with this room type, seat and HUD. A failure logs and then
            // removes this overlay for good through hideForever.
            if (doReshape) {
                getHudSeatsConfig().refreshRatios();
                getHudSeatsConfig().updateSeatPosition(getSeat(), getLastPosition(), true);
                if (!getMonitoredWindow().getHud().isReplayer() && SelnolinApplication.getHudDisplayService().isHudSynchronized()) {
                    SelnolinApplication.getHudDisplayService().updateAllHUDsPosition(getMonitoredWindow().getRoomType(), getSeat(), getMonitoredWindow().getHud());
                }
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
            hideForever();
        }
        doReshape = false;
        checkForTriggerEvent(evt);
    }
    // </editor-fold> 

    public void setLock(boolean locked) {
        this.isLocked = locked;
    }

    // <editor-fold defaultstate="collapsed" desc="updateOpacity"> 
    public void updateOpacity() {
        // Rollover mode dims the overlay only while the stats label is visible, so the result
        // panel, which showPlayerCards shows in place of the label, stays fully opaque. Outside
        // rollover mode the overlay is fully opaque.
        if (SelnolinApplication.getHudDisplayService().isHudOnRollover() && getHudLabel().isVisible()) {
            if (!entered) {
                getPlayerOverlay().setOpacity(0.1f);
            } else {
                getPlayerOverlay().setOpacity(1f);
            }
        } else {
            getPlayerOverlay().setOpacity(1f);
        }
        getPlayerOverlay().repaint();
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="updateRoundState"> 
    public void updateRoundState() {
        // Applies the roundedHud parameter again at runtime to both the panel border and the
        // dialog, then packs so the size follows the new border.
        if (SelnolinApplication.getParametersService().getPropertyBoolean("roundedHud", true)) {
            hudPanel.setBorder(new RoundedBorder(arc));
        } else {
            hudPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        }
        playerOverlay.updateRoundState();
        playerOverlay.pack();
        playerOverlay.repaint();
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="checkNotes"> 
    public void checkNotes(final PokerPlayer player) {
        // Notes are forwarded only when the given player has the same id as this window's player;
        // the dialog is packed in every case, even when nothing changed.
        if (getPlayer() != null && player != null && getPlayer().getId() == player.getId()) {
            getHudLabel().checkNotes(player);
        }
        getPlayerOverlay().pack();
    }
    // </editor-fold> 
    boolean entered = false;
    /**
     * Raised on each mouse enter and reset to 0 when it reaches 1000; mouseExited compares it
     * after a delay to tell whether the cursor came back in the meantime.
     */
    int enteredNum = 0;

    // <editor-fold defaultstate="collapsed" desc="mouseEntered"> 
    @Override
    public void mouseEntered(MouseEvent evt) {
        // Marks the cursor as inside and raises the overlay to full opacity at once in rollover
        // mode; errors are only logged.
        entered = true;
        enteredNum++;
        if (enteredNum >= 1000) {
            enteredNum = 0;
        }
        try {
            if (SelnolinApplication.getHudDisplayService().isHudOnRollover() && getPlayerOverlay().getOpacity() != 1) {
                getPlayerOverlay().setOpacity(1f);
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        }
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="mouseExited"> 
    @Override
    public void mouseExited(MouseEvent evt) {
        // The counter is captured on the event thread; the timer thread dims the overlay only if
        // no mouseEntered has changed it since. Example: an exit with the counter at 7 and a new
        // enter 50 ms later make it 8, so after the 100 ms sleep the check fails and the overlay
        // stays opaque.
        final int lastEnteredNum = enteredNum;
        new Thread(this.getClass().getName()) {
            @Override
            public void run() {
                // The wait runs on a new thread for each exit, so the event thread is not held for
                // the 100 ms.
                GuiUtils.doSleep(100);
                if (lastEnteredNum == enteredNum) {
                    entered = false;
                    try {
                        // Dims only in rollover mode; comparing with 0.1f skips the call when the
                        // opacity already has that value.
                        if (SelnolinApplication.getHudDisplayService().isHudOnRollover() && getPlayerOverlay().getOpacity() != 0.1f) {
                            getPlayerOverlay().setOpacity(0.1f);
                        }
                    } catch (Exception e) {
                        SelnolinUtils.error(e.getMessage(), e);
                    }
                }
            }
        }.start();
    }
    // </editor-fold> 
    boolean customReshaped = false;
    /**
     * Set by mouseDragged, then read and cleared by mouseReleased; it marks that lastPosition
     * holds a new seat position to save.
     */
    boolean doReshape = false;
    Point lastPosition = null;
    /**
     * The player shown in this window, read through getPlayer and replaced through setPlayer,
     * which also renames the overlay.
     */
    PokerPlayer lastHandPlayer = null;

    // <editor-fold defaultstate="collapsed" desc="mouseDragged"> 
    @Override
    public void mouseDragged(MouseEvent evt) {
        // Ignored for right-button drags and for locked windows.
        if (!popupTriggered && !isLocked) {
            dragging = true;
            getHudLabel().setDragged(true);
            try {
                Point mousePosition = evt.getLocationOnScreen();
                lastMousePosition = new Point(mousePosition);
                Rectangle rect = monitored.getWindow().getBounds();
                // Turns the cursor into a position relative to the table window, minus the grab
                // gap and the fixed 4 and 28 offsets that updateRealLocation adds back. Example:
                // cursor at (500,300), table window at (100,50) and gap (10,5) give (386,217).
                final Point newPosition = new Point((int) mousePosition.getX() - rect.x - 4 - gapX, (int) mousePosition.getY() - rect.y - 28 - gapY);
                final int modifiedX = (int) newPosition.getX();
                final int modifiedY = (int) newPosition.getY();
                newPosition.setLocation(modifiedX, modifiedY);
                setLastPosition(newPosition);
                doReshape = true;
                // The point travels as a Dimension whose width carries x and height carries y, the
                // same form getSeatPosition returns.
                Dimension position = new Dimension((int) newPosition.getX(), (int) newPosition.getY());
                // customReshaped is false during reshapeDragged, so updateRealLocation moves the
                // overlay whenever the computed position changes. It is set true afterwards, so
                // the next placement outside the drag leaves the overlay where it is unless the
                // HUD bounds changed or a position reload is pending.
                customReshaped = false;
                reshapeDragged(getPlayer(), getSession(), (int) newPosition.getX(), (int) position.getHeight());
                customReshaped = true;
            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            }
        }
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="checkForTriggerEvent"> 
    private void checkForTriggerEvent(MouseEvent e) {
    }
    // </editor-fold> 

    public boolean isVisible() {
        // Reports the native dialog state. Because the overlay's setVisible override passes only
        // true to its superclass, hiding through it leaves this true; the hidden state is carried
        // by opacity, the off-screen position and isHidden.
        return getPlayerOverlay().isVisible();
    }

    // <editor-fold defaultstate="collapsed" desc="getRepositionedSeat"> 
    public int getRepositionedSeat() {
        // Maps this window's fixed seat to the hand seat of the player it should show. Free
        // seating rotates by the HUD menu's rotation index; otherwise the table is rotated so the
        // main player lands on the preferred seat. Window seats above the seat count are returned
        // unchanged, or as 0 in the NETWORK_888 branch, and these early returns skip the final
        // room-type conversion.
        PokerSession session = getSession();
        boolean freeSeating = SelnolinApplication.getHudDisplayService().isFreeSeating(session.getRoomType());
        int diff = 0,
                seats = 0,
                newSeat;
        if (freeSeating) {
            seats = getSession().getNbSeatsForHud();
            if (getSeat() > seats) {
                return getSeat();
            }
            // Example: six seats and a rotation index of 8 give a diff of 2; window seat 1 becomes
            // -1 and wraps to 5, and window seat 4 becomes 2.
            diff = monitored.getHud().getHudMenuWindow().getRotationIndex() % seats;
            newSeat = getSeat() - diff;
            if (newSeat > seats) {
                newSeat = newSeat - seats;
            } else if (newSeat <= 0) {
                newSeat = seats + newSeat;
            }
        } else {
            seats = getSession().getNbSeatsForHud();
            // The main player's seat is converted through getNewSeatIpoker or getNewSeat888 into
            // the numbering the preferred seat and window seats use here; the NETWORK_888 branch
            // also takes the seat count from the last hand rather than the session.
            int mainSeat = monitored.getHud().getMainPlayer().getSeat();
                    if (monitored.getRoomType() == RoomsVariables.RoomType.IGAMING) {
                        mainSeat = getNewSeatIpoker(getSession().getNbSeats(), mainSeat);
                    } else if (monitored.getRoomType() == RoomsVariables.RoomType.NETWORK_888) {
                        seats = getSession().getLastHand().getNbSeats();
                        mainSeat = getNewSeat888(seats, mainSeat);
                    }
            if (monitored.getRoomType() != RoomsVariables.RoomType.NETWORK_888) {
                if (getSeat() > seats) {
                    return getSeat();
                }
            } else {
                if (seat > seats) {
                    return 0;
                }
            }
            // Example: six seats, preferred seat 4, main seat 2 give diff = 2. Window seat 4 reads
            // seat 2, the main player's, window seat 1 reads 5, and window seat 3 reads 1.
            // With no preferred seat (0), the seats are not moved.
            int preferredSeat = SelnolinApplication.getHudDisplayService().getPreferredSeat(replayer ? RoomsVariables.RoomType.REPLAYER : session.getRoomType(), seats);
            diff = preferredSeat > 0 ? preferredSeat - mainSeat : 0;
            if (monitored.getRoomType() == RoomsVariables.RoomType.NETWORK_888) {
                newSeat = getSeat() - diff;
            } else {
                newSeat = getSeat() - diff;
            }
            if (newSeat > seats) {
                newSeat = newSeat - seats;
            } else if (newSeat <= 0) {
                newSeat = seats + newSeat;
            }
        }
        // The rotated seat is converted back to the hand's numbering. Example with
        // RoomType.IGAMING and six seats: the main player at hand seat 8 becomes 5, and a
        // preferred seat of 2 gives a diff of -3. Window seat 2 then becomes 5, which
        // getOldSeatIpoker turns back into 8, the main player's hand seat.
        if (monitored.getRoomType() == RoomsVariables.RoomType.IGAMING) {
            return getOldSeatIpoker(getSession().getNbSeats(), newSeat);
        } else if (monitored.getRoomType() == RoomsVariables.RoomType.NETWORK_888) {
            return getOldSeat888(seats, newSeat);
        }
        return newSeat;
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="getOldSeatIpoker"> 
    private int getOldSeatIpoker(int nbseats, int newSeat) {
        // Turns a seat counted 1..nbseats into the listed hand seat numbers for tables of 9, 6, 4,
        // 3 and 2 seats; unlisted values, including every seat at other table sizes, pass through.
        // getNewSeatIpoker reverses it: with six seats, 3 becomes 5 here and 5 becomes 3 there.
        if (nbseats == 9) {
            switch (newSeat) {
                case 7:
                    return 8;
                case 8:
                    return 9;
                case 9:
                    return 10;
            }
        } else if (nbseats == 6) {
            switch (newSeat) {
                case 2:
                    return 3;
                case 3:
                    return 5;
                case 4:
                    return 6;
                case 5:
                    return 8;
                case 6:
                    return 10;
            }
        } else if (nbseats == 4) {
            switch (newSeat) {
                case 1:
                    return 2;
                case 2:
                    return 4;
                case 3:
                    return 7;
                case 4:
                    return 9;
            }
        } else if (nbseats == 3) {
            switch (newSeat) {
                case 1:
                    return 3;
                case 2:
                    return 6;
                case 3:
                    return 10;
            }
        } else if (nbseats == 2) {
            switch (newSeat) {
                case 1:
                    return 3;
                case 2:
                    return 8;
            }
        }
        return newSeat;
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="getNewSeatIpoker"> 
    private int getNewSeatIpoker(int nbseats, int oldSeat) {
        // Reverse of getOldSeatIpoker. Unlisted seats pass through unchanged, so with nine seats,
        // seats 1 to 7 keep their number and 8, 9 and 10 move down by one.
        if (nbseats == 9) {
            switch (oldSeat) {
                case 8:
                    return 7;
                case 9:
                    return 8;
                case 10:
                    return 9;
            }
        } else if (nbseats == 6) {
            switch (oldSeat) {
                case 3:
                    return 2;
                case 5:
                    return 3;
                case 6:
                    return 4;
                case 8:
                    return 5;
                case 10:
                    return 6;
            }
        } else if (nbseats == 4) {
            switch (oldSeat) {
                case 2:
                    return 1;
                case 4:
                    return 2;
                case 7:
                    return 3;
                case 9:
                    return 4;
            }
        } else if (nbseats == 3) {
            switch (oldSeat) {
                case 3:
                    return 1;
                case 6:
                    return 2;
                case 10:
                    return 3;
            }
        } else if (nbseats == 2) {
            switch (oldSeat) {
                case 3:
                    return 1;
                case 8:
                    return 2;
            }
        }
        return oldSeat;
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="getOldSeat888"> 
    private int getOldSeat888(int nbseats, int newSeat) {
        // Same scheme for the NETWORK_888 room type with 9, 6 and 2 seats. With six seats, 3
        // becomes 4 and 6 becomes 9; with two seats, 1 and 2 become 4 and 9.
        if (nbseats == 9) {
            switch (newSeat) {
                case 8:
                    return 9;
                case 9:
                    return 10;
            }
        } else if (nbseats == 6) {
            switch (newSeat) {
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                    return 4;
                case 4:
                    return 6;
                case 5:
                    return 7;
                case 6:
                    return 9;
            }
        } else if (nbseats == 2) {
            switch (newSeat) {
                case 1:
                    return 4;
                case 2:
                    return 9;
            }
        }
        return newSeat;
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="getNewSeat888"> 
    private int getNewSeat888(int nbseats, int oldSeat) {
        // Reverse of getOldSeat888. For six and two seats any seat missing from its table returns
        // 0, while for nine seats only 9 and 10 move down. Example: with six seats, seat 7 gives 5
        // and seat 5 gives 0.
        if (nbseats == 9) {
            switch (oldSeat) {
                case 9:
                    return 8;
                case 10:
                    return 9;
                default:
                    return oldSeat;
            }
        } else if (nbseats == 6) {
            switch (oldSeat) {
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 4:
                    return 3;
                case 6:
                    return 4;
                case 7:
                    return 5;
                case 9:
                    return 6;
                default:
                    // positions not shown
                    return 0;
            }
        } else if (nbseats == 2) {
            switch (oldSeat) {
                case 4:
                    return 1;
                case 9:
                    return 2;
                default:
                    // positions not shown
                    return 0;
            }
        }
        return oldSeat;
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="getOldNbSeats888"> 
    private int getOldNbSeats888(int nbseats) {
        // Maps a table size to the larger size listed: 6 gives 9, 9 gives 10, and any other value
        // is returned as is.
        switch (nbseats) {
            case 6:
                return 9;
            case 9:
                return 10;
            default:
                return nbseats;
        }
    }
    // </editor-fold> 
    private String lastShowHideReason = "";

    /**
     * Hides the overlay and then deletes the label even if hiding threw, since a hide failure is
     * only printed.
     */
    public void hideForever() {
        try {
            hide("hideForever");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        getHudLabel().delete();

    }

    /**
     * Reason given to the last hide call; show neither clears it nor sets it on its own hidden
     * paths.
     */
    private String hiddenReason = "";

    public String getHiddenReason() {
        return hiddenReason;
    }

    /**
     * Whether the overlay is meant to be hidden, kept apart from the native dialog state, which
     * the override keeps shown.
     */
    private boolean hidden = false;

    // <editor-fold defaultstate="collapsed" desc="hide"> 
    public synchronized void hide(String reason) {
        // The flag and reason are set even when setVisible throws, and the lock is shared with
        // show and the update methods.
        this.hiddenReason = reason;
        try {
            getPlayerOverlay().setVisible(false);
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        }
        hidden = true;
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="show"> 
    public synchronized void show(String reason) {
        // Hides instead when there is no player, or when the player is the hero and hero HUDs are
        // switched off. Otherwise it shows only a seated player: one the session knows in
        // fast-fold games, or one in the last hand otherwise.
        if (getPlayer() == null || (isHero && SelnolinApplication.getHudDisplayService().isHudHideHero())) {
            hide("getPlayer()=null || hideHero");
        } else {
            try {
                if (getPlayer() != null) {
                    if (getSession().getGameSpecialty() == GameSpecialty.FAST_FOLD_CG_TYPE) {
                        if (getSession().getPlayer(getPlayer()) != null) {
                            hidden = false;
                            getPlayerOverlay().setVisible(true);
                        } else {
                            hidden = true;
                            getPlayerOverlay().setVisible(false);
                        }
                    } else {
                        if (getSession().getLastHand().getPlayer(getPlayer()) != null) {
                            hidden = false;
                            getPlayerOverlay().setVisible(true);
                        } else {
                            hidden = true;
                            getPlayerOverlay().setVisible(false);
                        }
                    }
                } else {
                    hidden = true;
                    getPlayerOverlay().setVisible(false);
                }
            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            }
        }
    }
    // </editor-fold> 

    public boolean isHidden() {
        return hidden;
    }

    // <editor-fold defaultstate="collapsed" desc="toReload"> 
    public boolean isToReload() {
        // Raised by updatePlayer, updateStats, updatePlayerReplayer and, when asked, initStats;
        // cleared at the start of reload.
        return toReload;
    }

    public void setToReload() {
        toReload = true;
    }

    public void unsetToReload() {
        toReload = false;
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="repaint"> 
    public void repaint(String reason) {
        try {
            getPlayerOverlay().repaint();
        } catch (Exception e) {
        }
    }
    // </editor-fold> 

    public boolean isLabelShowned() {
        // Gate for updateRealLocation: while it is false, placement calls neither show, hide nor
        // move the overlay.
        return this.labelShowned;
    }

    public void setLabelShowned(boolean labelShowned) {
        this.labelShowned = labelShowned;
    }

    // <editor-fold defaultstate="collapsed" desc="refreshPlayerCategory"> 
    public void refreshPlayerCategory() {
        getHudLabel().updateCategory();
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="getGofastSeat"> 
    private int getGofastSeat(PokerHand hand) {
        // For fast-fold hands, rotates window seats so the hero sits at a fixed window seat: seat
        // 1 in heads-up hands and seat 3 otherwise. Window seats above 2 in heads-up hands, or
        // above 6 otherwise, return -1. If no player matches the hero's pseudo the shift is 0; if
        // several match, the last one wins.
        if (hand.getNbSeats() == 2) {
            int seat = getSeat();
            if (seat > 2) {
                return -1;
            }

            int diff = 0;
            for (PokerPlayer player : hand.getPlayers()) {
                if (player.getPseudo().equals(hand.getHero().getPseudo())) {
                    diff = player.getSeat() - 1;
                }
            }

            // Example: the hero at hand seat 2 gives a diff of 1; window seat 1 reads seat 2, and
            // window seat 2 becomes 3, which wraps to 1.
            seat = seat + diff;
            if (seat < 1) {
                seat = 2 + seat;
            } else if (seat > 2) {
                seat = seat - 2;
            }

            return seat;
        } else {
            int seat = getSeat();
            if (seat > 6) {
                return -1;
            }

            int diff = 0;
            for (PokerPlayer player : hand.getPlayers()) {
                if (player.getPseudo().equals(hand.getHero().getPseudo())) {
                    diff = player.getSeat() - 3;
                }
            }

            // Example: the hero at hand seat 5 gives a diff of 2; window seat 3 reads seat 5,
            // window seat 5 becomes 7 and wraps to 1, and window seat 1 reads seat 3. The wrap
            // assumes six seats.
            seat = seat + diff;
            if (seat < 1) {
                seat = 6 + seat;
            } else if (seat > 6) {
                seat = seat - 6;
            }

            return seat;
        }

    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="updatePlayer"> 
    public synchronized boolean updatePlayer(boolean replayer, String reason) {
        // The player is cleared first, so with no last hand, or when nothing is resolved, the
        // window keeps none. Returns true only when the common tail below runs with a player.
        boolean updated = false;
        setPlayer(null);
        try {
            PokerHand lastHand = monitored.getLastHand();
            if (lastHand != null) {
                PokerSession session = getMonitoredWindow().getSession();

                PokerPlayer currentPlayer = null;
                // Only a fast-fold session of the one room type tested here, outside the replayer,
                // takes the go-fast path; every other case reads the last hand at the repositioned
                // seat.
                if (getMonitoredWindow().getHud().isReplayer() || monitored.getSession().getRoomType() != RoomsVariables.RoomType.WINAMAX || monitored.getSession().getGameSpecialty() != GameSpecialty.FAST_FOLD_CG_TYPE) {
                    currentPlayer = lastHand.getPlayer(getRepositionedSeat());
                } else {
                    // On this path, seats come from the latest go-fast hand for this table instead
                    // of the session's last hand.
                    PokerHand hand = SelnolinApplication.getWinamaxGoFastMonitoringService().getLastGoFastHand(session.getTidTemp(), "updatePlayer");
                    if (hand != null) {
                        if (hand.getNbSeats() == 2) {
                            if (getSeat() <= 2) {
                                int gofastSeat = getGofastSeat(hand);
                                currentPlayer = hand.getPlayer(gofastSeat);
                                if (gofastSeat != -1) {
                                    if (currentPlayer != null) {
                                        // A player the session already knows is used as that
                                        // session entry. An unknown player is looked up by pseudo
                                        // and room type: if found, its id is copied and the player
                                        // is added to the session; if not, the overlay is hidden
                                        // and the condition printed as a stack trace.
                                        if (session.getPlayer(currentPlayer) != null) {
                                            for (int seat = 1; seat < getSeat() - 1; seat++) {
                                                PokerPlayer p = monitored.getHud().getHudPlayerWindow(seat).getPlayer();
                                                if (p != null && p.getPseudo().equals(currentPlayer.getPseudo())) {
                                                    currentPlayer = null;
                                                    break;
                                                }
                                            }
                                            if (currentPlayer != null) {
                                                setPlayer(session.getPlayer(currentPlayer));
                                            } else {
                                                setPlayer(null);
                                            }
                                        } else {
                                            PokerPlayer databasePlayer = SelnolinApplication.getPlayerService().getPlayer(currentPlayer.getPseudo(), session.getRoomType());
                                            if (databasePlayer != null) {
                                                currentPlayer.setId(databasePlayer.getId());
                                                session.addPlayer(currentPlayer);
                                                setPlayer(currentPlayer);
                                            } else {
                                                hide("session player null for " + currentPlayer + ", pseudo exists ? " + session.getPlayersByPseudo().get(currentPlayer.getPseudo()));
                                                try {
                                                    throw new Exception("session player null for " + currentPlayer + ", pseudo exists ? " + session.getPlayersByPseudo().get(currentPlayer.getPseudo()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } else {
                                        setPlayer(null);
                                        hide("current player really null");
                                    }
                                } else {
                                    setPlayer(null);
                                    hide("current player null, gofastSeat=-1");
                                }
                            } else {
                                hide("current player null");
                            }
                        } else {
                            int gofastSeat = getGofastSeat(hand);
                            currentPlayer = hand.getPlayer(gofastSeat);
                            if (gofastSeat != -1) {
                                if (currentPlayer != null) {
                                    if (session.getPlayer(currentPlayer) != null) {
                                        setPlayer(session.getPlayer(currentPlayer));
                                    } else {
                                        PokerPlayer databasePlayer = SelnolinApplication.getPlayerService().getPlayer(currentPlayer.getPseudo(), session.getRoomType());
                                        if (databasePlayer != null) {
                                            currentPlayer.setId(databasePlayer.getId());
                                            session.addPlayer(currentPlayer);
                                            setPlayer(currentPlayer);
                                        } else {
                                            hide("session player null for " + currentPlayer + ", pseudo exists ? " + session.getPlayersByPseudo().get(currentPlayer.getPseudo()));
                                        }
                                    }
                                } else {
                                    setPlayer(null);
                                    hide("current player really null");
                                }
                            } else {
                                setPlayer(null);
                                hide("current player null, gofastSeat=-1");
                            }
                        }
                    }
                }

                // Whatever currentPlayer the branches above leave is installed here, replacing
                // their setPlayer calls. The hero flag is recomputed, the session's net chips and
                // id are copied onto the player, and statistics are loaded unless this is a
                // replayer call. Both reload flags are raised so the next reload rebuilds and
                // places the label again.
                if (currentPlayer != null) {
                    isHero = monitored.getSession().getHero().equals(currentPlayer);
                    setPlayer(currentPlayer);
                    PokerPlayer playerSession = monitored.getSession().getPlayer(getPlayer());
                    if (playerSession != null) {
                        getPlayer().setNetChipsSession(playerSession.getNetChipsSession());
                        getPlayer().setId(playerSession.getId());
                    }
                    if (isHero) {
                        getHudLabel().getStatisticsSummary().setDataConfiguration(getMonitoredWindow().getHud().getDataConfiguration());
                    } else {
                        getHudLabel().getStatisticsSummary().setDataConfiguration(getMonitoredWindow().getHud().getDataConfiguration());
                    }
                    if (!replayer) {
                        initStats(false);
                    }
                    setToReload();
                    setToReloadPosition(true);
                    updated = true;
                } else {
                    // With no player a reload is still requested, and reload then hides the
                    // overlay because the player is null.
                    isHero = false;
                    setToReload();
                }
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        }
        return updated;
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="updatePlayerReplayer"> 
    public synchronized void updatePlayerReplayer(PokerHand hand, String reason) {
        // Marks this as a replayer window until setReplayer clears it, which changes the
        // preferred-seat lookup in getRepositionedSeat.
        replayer = true;
        setPlayer(null);
        try {
            if (hand != null) {
                PokerSession session = getMonitoredWindow().getSession();

                PokerPlayer currentPlayer = hand.getPlayer(getRepositionedSeat());
                // A player is taken only if the window seat fits within the replayed hand's seat
                // count.
                if (currentPlayer != null && getSeat() <= hand.getNbSeats()) {
                    isHero = monitored.getSession().getHero().equals(currentPlayer);
                    setPlayer(currentPlayer);
                    PokerPlayer playerSession = monitored.getSession().getPlayer(getPlayer());
                    if (playerSession != null) {
                        getPlayer().setNetChipsSession(playerSession.getNetChipsSession());
                    }
                    getHudLabel().getStatisticsSummary().setDataConfiguration(getMonitoredWindow().getHud().getDataConfiguration());
                    // Filters go into the HUD's data configuration according to the statistics
                    // method. CURRENT_TABLE limits them to this hand's session id and table, and
                    // SESSION_HANDS to the session id only. For the hero, GLOBAL_OR_VSHERO drops
                    // the table filter and, at a two-seat session, sets the filter node's
                    // session_name to the opponent's pseudo in brackets. Any other method drops
                    // both filters.
                    if (isHero) {
                        if (getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().getMethodHero() == StatisticMethod.HUD_STATISTICS_METHOD_CURRENT_TABLE) {
                            getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().setFilter("session_name", "ID:" + hand.getSessionId());
                            getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().setFilter("table_id", hand.getTable());
                        } else if (getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().getMethodHero() == StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS) {
                            getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().setFilter("session_name", "ID:" + hand.getSessionId());
                            getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().removeFilter("table_id");
                        } else if (getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().getMethodHero() == StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL_OR_VSHERO) {
                            if (session.getNbSeats() == 2) {
                                for (PokerPlayer otherPlayer : session.getLastHand().getPlayers()) {
                                    if (!otherPlayer.equals(session.getHero())) {
                                        getHudLabel().getStatisticsSummary().getFilterNode().getFilters().setProperty("session_name", "[" + otherPlayer.getPseudo() + "]");
                                    }
                                }
                            }
                            getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().removeFilter("table_id");
                        } else {
                            getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().removeFilter("session_name");
                            getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().removeFilter("table_id");
                        }
                    } else {
                        if (getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().getMethodOpponents() == StatisticMethod.HUD_STATISTICS_METHOD_CURRENT_TABLE) {
                            getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().setFilter("session_name", "ID:" + hand.getSessionId());
                            getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().setFilter("table_id", hand.getTable());
                        } else if (getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().getMethodOpponents() == StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS) {
                            getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().setFilter("session_name", "ID:" + hand.getSessionId());
                            getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().removeFilter("table_id");
                        } else {
                            getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().removeFilter("session_name");
                            getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().removeFilter("table_id");
                        }
                    }

                    // end_date takes this replayed hand's start time, so it changes with every
                    // hand; it is set before initStats so the statistics load with it.
                    getHudLabel().getStatisticsSummary().getDataConfiguration().getHelper().setFilter("end_date", hand.getStartDate().getTime());

                    initStats(true);
                } else {
                    isHero = false;
                    setToReload();
                }
                // Runs whether or not a player was found, refreshing the summary's configuration
                // from the label and its hero and opponent methods from the HUD.
                getHudLabel().getStatisticsSummary().setDataConfiguration(getHudLabel().getDataConfiguration());
                getHudLabel().getStatisticsSummary().setMethodHero(getMonitoredWindow().getHud().getMethodHero());
                getHudLabel().getStatisticsSummary().setMethodOpponents(getMonitoredWindow().getHud().getMethodOpponents());
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        }
        // A PokerPlayer built from the current player, with the session id and stored notes, goes
        // to the label together with the last hand's statistics big blind and the sum of ante and
        // blinds. Example: ante 1, small blind 5 and big blind 10 give 16.
        if (getPlayer() != null) {
            PokerPlayer player = new PokerPlayer(getPlayer());
            PokerSession session = getMonitoredWindow().getSession();
            PokerPlayer sessionPlayer = getSession().getPlayer(player);
            if (sessionPlayer != null) {
                player.setId(sessionPlayer.getId());
                player.setNotes(SelnolinApplication.getPlayerService().getPlayerNotes(player));
                getHudLabel().update(player, session.getSessionType(), session.getLastHand().getBigBlindForStat(), session.getLastHand().getAnte() + session.getLastHand().getSmallBlind() + session.getLastHand().getBigBlindOfHand());
                setToReload();
            }
        }
    }
    // </editor-fold> 
    private int lastWindowX = -1,
            lastWindowY = -1;
    /**
     * Position and size from the last placement, cached by updateRealLocation. They start at -1,
     * so the first placement counts as a change unless it lands at -1, and initStats sets x to
     * -1000 to force a move.
     */
    private int lastWindowWidth = -1,
            lastWindowHeight = -1;

    /**
     * Reload font.
     */
    public void reloadFontSize() {
        this.getHudLabel().updateFontSize();
    }
    /**
     * HUD bounds seen at the last placement; a change lets updateRealLocation move a dragged
     * overlay again.
     */
    Rectangle lastMainWindowBounds = new Rectangle();

    // <editor-fold defaultstate="collapsed" desc="updateLocation"> 
    public synchronized void updateLocation() {
        // Does nothing without a player. The stored seat position comes back as a Dimension whose
        // width is the left offset and height the top offset. If it cannot be read, the pending
        // position reload is cancelled and the overlay hidden.
        if (getPlayer() != null) {
            try {
                Dimension position = this.getMonitoredWindow().getHudSeatsConfig().getSeatPosition(getSeat(), null, null);
                updateRealLocation((int) position.getWidth(), (int) position.getHeight());
            } catch (Exception e) {
                setToReloadPosition(false);
                hide("updateLocation[seat=" + getSeat() + "] error");
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="updateLocation"> 
    public void updateLocation(final int left, final int top) {
        // Used while dragging: it passes the dragged offsets to getSeatPosition instead of nulls,
        // and unlike updateLocation() it lets exceptions reach the caller.
        Dimension position = this.getMonitoredWindow().getHudSeatsConfig().getSeatPosition(getSeat(), left, top);
        updateRealLocation((int) position.getWidth(), (int) position.getHeight());
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="updateRealLocation"> 
    private synchronized void updateRealLocation(final int left, final int top) {
            // Nothing happens while labelShowned is false; a table window that is not really
            // visible hides the overlay instead of placing it.
            if (this.labelShowned) {
                if (!this.getMonitoredWindow().getWindow().isReallyVisible()) {
                    hide("!getMonitoredWindow().getWindow().isVisible()");
                } else {
                    // show runs on every placement, so a placement can also unhide the overlay
                    // when its player is seated.
                    show("updateRealLocation");
                    Rectangle virtualBounds = GraphicsUtils.getVirtualBounds();
                    Rectangle hudLastBounds = this.monitored.getHud().getLastBounds();
                    Rectangle playerOverlayBounds = getPlayerOverlay().getBounds();

                    // Example: offsets (386,217) with HUD bounds at (100,50) place the overlay at
                    // (490,295) on screen.
                    int playerWindowX = left + hudLastBounds.x + 4;
                    int playerWindowY = top + hudLastBounds.y + 28;


                    try {
                        // keep the overlay inside the virtual screen bounds
                        if (SelnolinApplication.getParametersService().isOutOfBoundsHudPositioningDisabled()) {
                            // A position with both coordinates below -10000 is left as is;
                            // otherwise each edge is pulled back into the virtual screen. Example:
                            // virtual bounds at 0,0 and 1920 by 1080 with an overlay 200 wide at x
                            // 1800 give x 1720.
                            if (playerWindowX < -10000 && playerWindowY < -10000) {
                            } else {

                                if (playerWindowX < virtualBounds.x) {
                                    playerWindowX = virtualBounds.x;
                                }

                                if (playerWindowY < virtualBounds.y) {
                                    playerWindowY = virtualBounds.y;
                                }

                                if (playerWindowX + playerOverlayBounds.getWidth() > virtualBounds.width + virtualBounds.x) {
                                    playerWindowX = (virtualBounds.width + virtualBounds.x) - ((int) playerOverlayBounds.getWidth());
                                }

                                if (playerWindowY + playerOverlayBounds.getHeight() > virtualBounds.height + virtualBounds.y) {
                                    playerWindowY = (virtualBounds.height + virtualBounds.y) - ((int) playerOverlayBounds.getHeight());
                                }

                            }
                        }
                    } catch (Exception e) {
                        SelnolinUtils.error(e.getMessage(), e);
                    }

                    int playerWindowWidth = (int) playerOverlayBounds.getWidth(),
                            playerWindowHeight = (int) playerOverlayBounds.getHeight();
                    // The dialog moves when a position reload is pending, or when the position or
                    // size differ from the last placement and either no drag has just set
                    // customReshaped or the HUD bounds changed. The cache below is updated even
                    // when no move happens.
                    if (isToReloadPosition() || (!customReshaped || (lastMainWindowBounds.x != hudLastBounds.x || lastMainWindowBounds.y != hudLastBounds.y || lastMainWindowBounds.getWidth() != hudLastBounds.getWidth() || lastMainWindowBounds.getHeight() != hudLastBounds.getHeight()))
                            && (playerWindowX != lastWindowX || playerWindowY != lastWindowY || playerWindowWidth != lastWindowWidth || playerWindowHeight != lastWindowHeight)) {
                        this.getPlayerOverlay().setLocation(playerWindowX, playerWindowY);


                        setToReloadPosition(false);
                    }
                    // customReshaped lasts for a single placement and is cleared here after each
                    // call.
                    customReshaped = false;
                    lastMainWindowBounds = hudLastBounds;
                    lastWindowX = playerWindowX;
                    lastWindowY = playerWindowY;
                    lastWindowWidth = playerWindowWidth;
                    lastWindowHeight = playerWindowHeight;
                    repaint("setnewPositionsAux");
                }
            }
    }
    boolean done = false;
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="reload"> 
    public synchronized void reload() {
        // Skipped entirely while dragging, which leaves the reload flag set for a later call.
        if (!isDragging()) {
            unsetToReload();
            if (getPlayer() == null || (isHero && SelnolinApplication.getHudDisplayService().isHudHideHero())) {
                hide("reload getPlayer()=" + getPlayer());
                return;
            }
            // The label is rebuilt before font and placement, and the dialog is packed only after
            // placement, so the clamping in updateRealLocation uses the size from before this
            // rebuild.
            getHudLabel().createPlayerLabel();
            done = true;


            reloadFontSize();

            updateLocation();
            getPlayerOverlay().pack();
            getPlayerOverlay().repaint();
        }
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="showLabels"> 
    public synchronized void showLabels() {
        // Does nothing while dragging, without a player, or for a hidden hero; otherwise it calls
        // show only when isVisible is false and the session knows the player.
        if(isDragging()){
            return;
        }
        if (getPlayer() == null || (isHero && SelnolinApplication.getHudDisplayService().isHudHideHero())) {
            return;
        }

        if (!this.isVisible() && getPlayer() != null && getSession().getPlayer(getPlayer()) != null) {
            this.show("showLabels");
        }
    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="resize"> 
    public synchronized void reshapeDragged(PokerPlayer player, PokerSession session, int left, int top) {
        // Font and pack come before placement, so the clamping in updateRealLocation uses the
        // dragged overlay's current size; the focusable state is set to false again after each
        // move.
        reloadFontSize();
        doPack("dragged");
        updateLocation(left, top);
        getPlayerOverlay().setFocusableWindowState(false);
        repaint("dragged");

    }
    // </editor-fold> 

    // <editor-fold defaultstate="collapsed" desc="initStats"> 
    public synchronized void initStats(boolean reload) {
        // Works on a new PokerPlayer built from the current player, so the id and notes set below
        // go onto that object. Without a session entry the player is looked up by pseudo and room
        // type, and with no match nothing changes.
        PokerPlayer originalPlayer = getPlayer();
        PokerPlayer player = new PokerPlayer(originalPlayer);
        PokerSession session = getMonitoredWindow().getSession();
        PokerPlayer sessionPlayer = getSession().getPlayer(player);
        if (sessionPlayer == null && player != null && !player.getPseudo().isEmpty()) {
            sessionPlayer = SelnolinApplication.getPlayerService().getPlayer(player.getPseudo(), this.getSession().getRoomType());
        }
        if (sessionPlayer != null) {
            player.setId(sessionPlayer.getId());
            player.setNotes(SelnolinApplication.getPlayerService().getPlayerNotes(player));
            // The hero is identified by pseudo, and that choice picks the hero method or the
            // opponents method.
            boolean hero = session.getHero().getPseudo().equals(player.getPseudo());

            StatisticMethod method = hero ? getHudLabel().getStatisticsSummary().getMethodHero() : getHudLabel().getStatisticsSummary().getMethodOpponents();
            if (method == StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL || method == StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL_OR_VSHERO) {
                // For GLOBAL_OR_VSHERO at a two-seat session, the filter node's session_name
                // becomes the opponent's pseudo in brackets before the statistics load.
                if (method == StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL_OR_VSHERO && session.getNbSeats() == 2) {
                    for (PokerPlayer otherPlayer : session.getLastHand().getPlayers()) {
                        if (!otherPlayer.equals(session.getHero())) {
                            getHudLabel().getStatisticsSummary().getFilterNode().getFilters().setProperty("session_name", "[" + otherPlayer.getPseudo() + "]");
                        }
                    }
                }
                SelnolinApplication.getStatisticService().initPlayerStatisticsGlobal(getHudLabel().getStatisticsSummary(), session, sessionPlayer.getId(), hero);
            } else {
                SelnolinApplication.getStatisticService().initPlayerStatisticsGlobal(getHudLabel().getStatisticsSummary(), session, sessionPlayer.getId(), hero);
            }

            // The next updateRealLocation then sees a changed position and moves the overlay even
            // without a pending position reload, unless the computed x is itself -1000.
            setLastWindowX(-1000);
            // Fast-fold sessions of this room type take blinds and ante from the latest go-fast
            // hand and leave the label unchanged when there is none; other sessions use the last
            // hand. The last argument is ante plus small blind plus big blind.
            if (session.getRoomType() == RoomsVariables.RoomType.WINAMAX
                    && session.getGameSpecialty() == GameSpecialty.FAST_FOLD_CG_TYPE) {
                PokerHand hand = SelnolinApplication.getWinamaxGoFastMonitoringService().getLastGoFastHand(monitored.getSession().getTidTemp(), "initStats");
                if (hand != null) {
                    getHudLabel().update(player, session.getSessionType(), hand.getBigBlindForStat(), hand.getAnte() + hand.getSmallBlind() + hand.getBigBlindOfHand());
                }
            } else {
                getHudLabel().update(player, session.getSessionType(), session.getLastHand().getBigBlindForStat(), session.getLastHand().getAnte() + session.getLastHand().getSmallBlind() + session.getLastHand().getBigBlindOfHand());
            }
            if (reload) {
                setToReload();
            }
        }

    }

    // </editor-fold> 
    // <editor-fold defaultstate="collapsed" desc="updateStats"> 
    public synchronized void updateStats() {
        // Refreshes statistics only for a player the session already knows; unlike initStats there
        // is no lookup through the player service. A missing go-fast hand is logged and leaves the
        // label as it was.
        if (getPlayer() != null) {
            PokerPlayer player = new PokerPlayer(getPlayer());
            PokerSession session = getMonitoredWindow().getSession();
            PokerPlayer sessionPlayer = getSession().getPlayer(player);

            if (sessionPlayer != null) {
                player.setId(sessionPlayer.getId());
                player.setNotes(SelnolinApplication.getPlayerService().getPlayerNotes(player));
                SelnolinApplication.getStatisticService().setPlayerStatistics(this.getHudLabel().getStatisticsSummary(), session, player);
                if (session.getRoomType() == RoomsVariables.RoomType.WINAMAX
                        && session.getGameSpecialty() == GameSpecialty.FAST_FOLD_CG_TYPE) {
                    PokerHand hand = SelnolinApplication.getWinamaxGoFastMonitoringService().getLastGoFastHand(monitored.getSession().getTidTemp(), "updateStats");
                    if (hand != null) {
                        getHudLabel().update(player, session.getSessionType(), hand.getBigBlindForStat(), hand.getAnte() + hand.getSmallBlind() + hand.getBigBlindOfHand());
                    } else {
                        SelnolinUtils.error("last gofast hand null");
                    }
                } else {
                    getHudLabel().update(player, session.getSessionType(), session.getLastHand().getBigBlindForStat(), session.getLastHand().getAnte() + session.getLastHand().getSmallBlind() + session.getLastHand().getBigBlindOfHand());
                }
                setToReload();
            }
        }
    // </editor-fold> 
    }

    // <editor-fold defaultstate="collapsed" desc="showPlayerCards"> 
    public void showPlayerCards(PokerHand hand, int handmuckType) {
        // The result panel is used only when the seat holds a player, and when handmuckType is 4
        // only when that player reached showdown; otherwise both the stats label and the panel are
        // hidden.
        PokerPlayer repositionedPlayer = hand.getPlayer(getRepositionedSeat());
        if (repositionedPlayer != null && (handmuckType != 4 || repositionedPlayer.isAtShowDown())) {
            try {
                // Hold'em uses two card slots and hides the last two, while other game types show
                // four. Faces appear only when the player holds all cards for the session's game
                // variant and is at showdown; otherwise each slot shows the face-down icon.
                if (hand.getGameVariant().getGameType() == PokerVariables.GameType.HOLDEM) {
                    this.cardLabel3.setVisible(false);
                    this.cardLabel4.setVisible(false);
                    if (repositionedPlayer.hasAllCards(getSession().getGameVariant()) && repositionedPlayer.isAtShowDown()) {
                        this.cardLabel1.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/" + repositionedPlayer.getCardNum(1) + ".png")));
                        this.cardLabel2.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/" + repositionedPlayer.getCardNum(2) + ".png")));
                    } else {
                        this.cardLabel1.setIcon(unknownCardIcon);
                        this.cardLabel2.setIcon(unknownCardIcon);
                    }
                } else {
                    this.cardLabel3.setVisible(true);
                    this.cardLabel4.setVisible(true);
                    if (repositionedPlayer.hasAllCards(getSession().getGameVariant()) && repositionedPlayer.isAtShowDown()) {
                        this.cardLabel1.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/" + repositionedPlayer.getCardNum(1) + ".png")));
                        this.cardLabel2.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/" + repositionedPlayer.getCardNum(2) + ".png")));
                        this.cardLabel3.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/" + repositionedPlayer.getCardNum(3) + ".png")));
                        this.cardLabel4.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/" + repositionedPlayer.getCardNum(4) + ".png")));
                    } else {
                        this.cardLabel1.setIcon(unknownCardIcon);
                        this.cardLabel2.setIcon(unknownCardIcon);
                        this.cardLabel3.setIcon(unknownCardIcon);
                        this.cardLabel4.setIcon(unknownCardIcon);
                    }
                }

                // The equity percent shows only when the hand gives a value above -1 for this seat
                // and the display setting is on.
                if (hand.getPercentsPlayer(getRepositionedSeat()) > -1 && SelnolinApplication.getHudDisplayService().isHandMuckPercent()) {
                    percentLabel.setText(SelnolinUtils.get0Float(hand.getPercentsPlayer(getRepositionedSeat())) + "%");
                    percentLabel.setVisible(true);
                } else {
                    percentLabel.setVisible(false);
                }

                // Net result in big blinds, passed through get1Float. Example: a net of 30 chips
                // with a statistics big blind of 10 gives 3.0, shown as +3 bb once .0 is removed;
                // -20 gives -2 bb. A result of 0.4, such as 4 chips against 10, is within the
                // threshold and hides both the label and the panel.
                float netInBB = SelnolinUtils.get1Float(repositionedPlayer.getNetChips() / hand.getBigBlindForStat());
                if (netInBB > 0.4) {
                    String text = "+" + (netInBB) + " bb";
                    this.netLabel.setText(text.replace(".0", ""));
                    this.cardsPanel.setBackground(COLOR_PASSIVITY_SELNOLIN_1);
                    this.percentAndNetPanel.setBackground(COLOR_PASSIVITY_SELNOLIN_1);
                    // In both result branches the stats label is hidden so the panel takes its
                    // place; hidePercent or hidePlayerCards brings the label back.
                    this.getHudLabel().setVisible(false);
                    this.cardsPanel.setVisible(true);
                } else if (netInBB < -0.4) {
                    String text = (netInBB) + " bb";
                    this.netLabel.setText(text.replace(".0", ""));
                    this.cardsPanel.setBackground(COLOR_AGRESSION_SELNOLIN_1);
                    this.percentAndNetPanel.setBackground(COLOR_AGRESSION_SELNOLIN_1);
                    this.getHudLabel().setVisible(false);
                    this.cardsPanel.setVisible(true);

                } else {
                    this.getHudLabel().setVisible(false);
                    this.cardsPanel.setVisible(false);
                }
            } catch (Exception e) {
                // On any failure the overlay falls back to the stats label.
                this.getHudLabel().setVisible(true);
                this.cardsPanel.setVisible(false);
                SelnolinUtils.error(e.getMessage(), e);
            }

            doPack("showPlayerCards");
        } else {
            this.getHudLabel().setVisible(false);
            this.cardsPanel.setVisible(false);
        }
        // When the stats label is hidden, rollover dimming does not apply, so updateOpacity leaves
        // the overlay fully opaque.
        updateOpacity();
    }

    // </editor-fold> 
    // <editor-fold defaultstate="collapsed" desc="hidePercent"> 
    public void hidePercent() {
        // Puts the stats label back in place of the result panel and packs only while the dialog
        // reports visible; pack errors are ignored.
        this.getHudLabel().setVisible(true);
        this.cardsPanel.setVisible(false);
        if (isVisible()) {
            try {
                doPack("hidePercent");
            } catch (Exception e) {
            }
        }
    }
    // </editor-fold> 
    // <editor-fold defaultstate="collapsed" desc="hidePlayerCards"> 

    public void hidePlayerCards() {
        // Same label restore as hidePercent, with its own pack reason.
        this.getHudLabel().setVisible(true);
        this.cardsPanel.setVisible(false);
        if (isVisible()) {
            try {
                doPack("hidePlayerCards");
            } catch (Exception e) {
            }
        }
    }
    // </editor-fold> 

    public IMonitoredWindow<? extends INativeWindow> getMonitoredWindow() {
        return monitored;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(final int seat) {
        this.seat = seat;
    }

    public PokerPlayer getPlayer() {
        return lastHandPlayer;
    }

    public void setPlayer(final PokerPlayer player) {
        this.lastHandPlayer = player;
        if (player != null) {
            // The title carries the id and the player's pseudo, or the id followed by empty when
            // the player is cleared.
            playerOverlay.setTitle("SELNOLIN:PLAYER:" + id + ":" + player.getPseudo());
        } else {
            playerOverlay.setTitle("SELNOLIN:PLAYER:" + id + "empty");
        }
    }

    public PokerSession getSession() {
        // Read on every call, so a session change in the table window is seen at once.
        return getMonitoredWindow().getSession();
    }

    public boolean isPreferedSeatInited() {
        return preferredSeatInited;
    }

    public void setPreferedSeatInited(final boolean preferedSeatInited) {
        this.preferredSeatInited = preferedSeatInited;
    }

    public HudLabel getHudLabel() {
        return hudLabel;
    }

    public HudDialog getPlayerOverlay() {
        return playerOverlay;
    }

    public boolean isDragging() {
        return this.dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public Point getLastMousePosition() {
        return lastMousePosition;
    }

    public void setLastMousePosition(Point lastMousePosition) {
        this.lastMousePosition = lastMousePosition;
    }

    public String getLastShowHideReason() {
        return lastShowHideReason;
    }

    public void setLastShowHideReason(String lastShowHideReason) {
        this.lastShowHideReason = lastShowHideReason;
    }

    public int getLastWindowX() {
        return this.lastWindowX;
    }

    public void setLastWindowX(int lastWindowX) {
        this.lastWindowX = lastWindowX;
    }

    public int getLastWindowY() {
        return this.lastWindowY;
    }

    public void setLastWindowY(int lastWindowY) {
        this.lastWindowY = lastWindowY;
    }

    public int getLastWindowWidth() {
        return lastWindowWidth;
    }

    public void setLastWindowWidth(int lastWindowWidth) {
        this.lastWindowWidth = lastWindowWidth;
    }

    public int getLastWindowHeight() {
        return lastWindowHeight;
    }

    public void setLastWindowHeight(int lastWindowHeight) {
        this.lastWindowHeight = lastWindowHeight;
    }

    public Point getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(Point lastPosition) {
        this.lastPosition = lastPosition;
    }

    public boolean isCustomReshaped() {
        return customReshaped;
    }

    public void setCustomReshaped(boolean customReshaped) {
        this.customReshaped = customReshaped;
    }

    public boolean isToReloadPosition() {
        return toReloadPosition;
    }

    public void setToReloadPosition(boolean toReloadPosition) {
        this.toReloadPosition = toReloadPosition;

        // Raising the flag repaints at once; clearing it does not.
        if (toReloadPosition) {
            repaint("setToReloadPosition");
        }
    }

    public HudSeatsConfig getHudSeatsConfig() {
        return hudSeatsConfig;
    }

    public void setHudSeatsConfig(HudSeatsConfig hudSeatsConfig) {
        this.hudSeatsConfig = hudSeatsConfig;
    }

    public boolean isReplayer() {
        return replayer;
    }

    public void setReplayer(boolean replayer) {
        this.replayer = replayer;
    }

    public StatisticMethod getMethod() {
        // Chooses the hero method by comparing pseudos with the session hero; a player must be
        // set, since its pseudo is read directly.
        if (getSession().getHero().getPseudo().equals(getPlayer().getPseudo())) {
            return this.getHudLabel().getStatisticsSummary().getMethodHero();
        }
        return this.getHudLabel().getStatisticsSummary().getMethodOpponents();
    }

    public void doPack(String reason) {
        // Resizes the dialog to its currently visible panels, which is why label and panel swaps
        // are followed by a pack.
        this.getPlayerOverlay().pack();
    }
    
    public boolean hideInfos(){
        return false;
    }
}
