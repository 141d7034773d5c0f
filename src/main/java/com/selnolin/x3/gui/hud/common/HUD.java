/*
 * Overlays per-seat statistics windows, a menu window and a board window on one monitored table
 * window, and keeps them placed, shown and refreshed as that table moves, changes focus or changes
 * seat count. Each instance binds itself to its IMonitoredWindow, joins the static activeHuds list
 * in init, and runs a timer that calls checkAll to reposition, hide or unhide the overlays and to
 * drop the monitored window once it is gone. A live-table constructor and a replayer constructor
 * differ in layout and in how player info is hidden, and several reload paths branch on the
 * replayer flag. showCards and handMuck fill the board with a hand's cards and pot; hideCards
 * clears it, either when called directly or after the configured muck time. hideForever stops the
 * timer and tears down every window.
 */
package com.selnolin.x3.gui.hud.common;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.replayer.model.ReplaySession;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.gui.monitoring.RoomMonitoringUtils;
import com.selnolin.x3.gui.monitoring.common.IMonitoredWindow;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.gui.monitoring.common.RoomWindow;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;

/**
 * handCursor, HUDFont and GameSpecialty are used unqualified but not declared here, so they come
 * from the implemented interfaces.
 */
public class HUD implements GlobalVariables, HudsVariables, FilterVariables {

	/**
	 * Holds every HUD that has run init and not yet run hideForever; checkAlive uses membership
	 * here to request removal of the monitored window only once.
	 */
	final public static List<HUD> activeHuds = new ArrayList<HUD>();
	
	/**
	 * Display toggles are read from the parameters service once, at construction; the setters
	 * below change only this instance.
	 */
	private boolean showPseudos = SelnolinApplication.getParametersService().getPropertyBoolean("hud_show_pseudos");
	private boolean showNbHands = SelnolinApplication.getParametersService().getPropertyBoolean("hud_show_nbhands");
	private boolean showCategories = SelnolinApplication.getParametersService().getPropertyBoolean("hud_show_categories");
	private boolean showZones = SelnolinApplication.getParametersService().getPropertyBoolean("hud_show_categories");
	/**
	 * showLabels and showMenu change only through setShowHUD; when both are false, the hide checks
	 * always hide the HUD.
	 */
	private boolean showLabels = true;
	private boolean showMenu = true;

	private final IMonitoredWindow<? extends INativeWindow> monitored;

	/**
	 * Mirrors session.getNbSeatsForHud(); checkNbPlayers compares the two to detect a change in
	 * table size.
	 */
	private int nbSeats = 0;
	/**
	 * Filled by the constructors with windows for seats 1 to 10, and emptied by hideForever.
	 */
	private final List<HudPlayerWindow> hudPlayerWindows = new ArrayList<HudPlayerWindow>();
	private HudMenuWindow hudMenuWindow = null;

	private final HudDialog boardWindow;

	private final JPanel globalCardsPanel = new JPanel(new BorderLayout(0,2));
	private final JPanel cardsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
	private final JLabel potLabel = new JLabel("", SwingConstants.CENTER), indexLabel = new JLabel("", SwingConstants.CENTER);

	private boolean monitoring = false;
	private boolean saveSynchronization = false;
	private Rectangle oldPosition = new Rectangle();
	private boolean removed = false;
	public static int FINISH_BY_DESACTIVATION = 1,
			FINISH_BECAUSE_WINDOW_NULL = 2,
			FINISH_BECAUSE_WINDOW_NOT_VISIBLE = 3,
			FINISH_BECAUSE_SESSION_NULL = 4,
			FINISH_BECAUSE_STOPPED_MONITORING = 5,
			FINISH_BECAUSE_SESSION_NOT_MATCHING = 6,
			FINISH_BECAUSE_HIDDEN_TOO_LONG = 7, FINISH_BECAUSE_HERO_FINISHED = 8,
			FINISH_BECAUSE_WINDOW_CHANGED = 9;

	/**
	 * Shared counter; each constructor pre-increments it, so the first HUD gets id 1, the second
	 * id 2.
	 */
	private static int hudIncrement = 0;
	private String reason;
	final private int id;

	private boolean useDefaultHud = true;

	private DataConfiguration dataConfiguration;
	private boolean firstUpdate = true;
	private boolean isLocked = SelnolinApplication.getParametersService().getPropertyBoolean("defaultLockedHud") ? true : false;
	/**
	 * Hand used to reload player windows in the replayer branch of setToReloadPlayersWithConfig;
	 * set through setHandOfReplayer.
	 */
	private PokerHand handOfReplayer;
	private RoomWindow roomWindow = null;


	/**
	 * Builds a HUD for a live table. reloadDefaultHuds runs while hudPlayerWindows is still empty,
	 * so its player reload finds no windows and starts no threads. The ten player windows are
	 * created later and pick up their data on their own reloads.
	 */
	public HUD(final IMonitoredWindow<? extends INativeWindow> monitored, String reason) {
		SelnolinUtils.error("new hud:"+monitored.getSession().getName());
		
		// hudMenuWindow is still null at this point, so setMonitoring skips its menu reload.
		setMonitoring(true);

		this.reason = reason;
		this.id = ++hudIncrement;

		this.monitored = monitored;
		this.getMonitored().setHud(this);

		reloadDefaultHuds("Constructor for real table (" + reason + ")");
		setNbSeats(getSession().getNbSeatsForHud());

		hudMenuWindow = new HudMenuWindow(this, false);

		cardsPanel.setOpaque(true);
		cardsPanel.setBackground(Color.BLACK);
		globalCardsPanel.setToolTipText(I18NManager.getMessage("replayer.open"));

		globalCardsPanel.setCursor(handCursor);
		// Clicking the board opens the replayer on the same hand the board is showing, across all
		// hands of the session.
		globalCardsPanel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {

				PokerSession session = getSession();

				int handIndex = 0;
				// Example with 10 hands: nbHandsBefore 0 gives 10, then 9 below, which is the last
				// hand; nbHandsBefore 3 gives 7, the same index showCards uses on its third call.
				// With no hands and nbHandsBefore 0 the index ends at -1.
				if (session.getHands().size() >= nbHandsBefore) {
					handIndex = session.getHands().size() - nbHandsBefore;
				}

				if (nbHandsBefore==0) {
					handIndex--;
				}
				
				// these rooms need the session seat count on every hand
				if (session.getRoomType()==RoomsVariables.RoomType.EVEREST_BETCLIC_FR ||
					session.getRoomType()==RoomsVariables.RoomType.PARTOUCHE) {
					for (PokerHand hand : session.getHands()) {
						hand.setNbSeats(session.getNbSeats());
					}
				}
				
				// getAllHandIds lists ids in session order, so handIndex indexes the same sequence
				// as session.getHands().
				ReplaySession monitor = new ReplaySession(getAllHandIds(), session.getSessionType());
				monitor.setCurrentHandIndex(handIndex);
				MainPanel.replay(monitor);
			}
		});
		
		globalCardsPanel.add(cardsPanel, BorderLayout.CENTER);
		
		potLabel.setOpaque(true);
		potLabel.setBackground(Color.BLACK);
		this.globalCardsPanel.add(potLabel, BorderLayout.NORTH);
		indexLabel.setOpaque(true);
		indexLabel.setBackground(Color.BLACK);
		this.globalCardsPanel.add(indexLabel, BorderLayout.SOUTH);
		boardWindow = new HudDialog(this.getMonitored().getReferenceDialog()) {

			@Override
			public float getTransparency() {
				return SelnolinApplication.getHudDisplayService().getWindowOpacity();
			}

			@Override
			public int getBorderWidth() {
				return 0;
			}

			// Only the first show reaches super.setVisible; after that, showing and hiding just
			// switch opacity between 1 and 0, so the dialog stays displayed and turns transparent.
			// hideCards checks getOpacity for this reason.
			public void setVisible(boolean b) {
				// Always-on-top is cleared on every call, so the board never stays above other
				// applications' windows.
				if (this.isAlwaysOnTop()) {
					this.setAlwaysOnTop(false);
				}
				if (b && !this.isVisible()) {
					super.setVisible(b);
				}
				if (b) {
					this.setOpacity(1f);
				} else {
					this.setOpacity(0f);
				}

			}

		};

		getBoardWindow().setTitle("SELNOLIN:boardWindow");
		// Popup type, no decoration and no focusability keep the board from taking focus from the
		// table; the modal exclusion keeps application-modal dialogs from blocking it.
		getBoardWindow().setType(Window.Type.POPUP);
		getBoardWindow().setUndecorated(true);
		getBoardWindow().setFocusable(false);
		getBoardWindow().setFocusableWindowState(false);
		getBoardWindow().setAutoRequestFocus(false);
		getBoardWindow().getRootPane().setWindowDecorationStyle(JRootPane.NONE);
	    getBoardWindow().setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		getBoardWindow().setContentPane(globalCardsPanel);

		// Fixed for this HUD's lifetime; on the two room types tested here, every player window's
		// hideInfos returns true.
		hide = getMonitored().getSession().getRoomType() == RoomsVariables.RoomType.POKERSTARS || getMonitored().getSession().getRoomType() == RoomsVariables.RoomType.FULLTILT;

		// Ten windows are always built, for seats 1 to 10, whatever nbSeats is.
		for (int k = 0; k < 10; k++) {
			HudPlayerWindow playerWnd = new HudPlayerWindow(monitored, k + 1) {

				@Override
				public boolean hideInfos() {
					return hide;
				}

			};
			getHudPlayerWindows().add(playerWnd);
		}

		// Seeds lastBounds with the current table bounds, so the first checkNewsPositions
		// repositions only on a real move or resize.
		setLastBounds(this.getMonitored().getWindow().getBounds());
		getHudMenuWindow().setToReload(true);
		reloadFontSize();
		hideCards();

		// The lock setting is read again and pushed by setLockHUD to the ten player windows and
		// the menu that now exist.
		isLocked = SelnolinApplication.getParametersService().getPropertyBoolean("defaultLockedHud") ? true
				: false;
		setLockHUD();

		// && binds tighter than ||, so labels start hidden for fast-fold sessions outside one room
		// type, or for any session when hide-at-startup is on.
		if (getSession().getGameSpecialty() == GameSpecialty.FAST_FOLD_CG_TYPE && getSession().getRoomType() != RoomsVariables.RoomType.WINAMAX || SelnolinApplication.getParametersService().isHideAtStartup()) {
			hudMenuWindow.hideHudLabels();
		}

		
		this.getBoardWindow().setVisible(true);
		
		// init runs last, so the timer and the activeHuds entry exist only after every window is
		// built.
		init();

	}

	/**
	 * Builds a HUD for the replayer. setReplayer(true) must come before reloadDefaultHuds so that
	 * the replayer branch sets the configuration without reloading player windows.
	 */
	public HUD(final IMonitoredWindow<? extends INativeWindow> monitored) {
		setMonitoring(true);
		setReplayer(true);

		this.reason = "REPLAYER";
		this.id = ++HUD.hudIncrement;

		this.monitored = monitored;
		this.getMonitored().setHud(this);

		reloadDefaultHuds("Constructor for replayer");

		// Unlike the live constructor, hideInfos here asks the display service for each player
		// instead of reading this flag.
		hide = false;

		setNbSeats(getSession().getNbSeatsForHud());

		hudMenuWindow = new HudMenuWindow(this, true);

		cardsPanel.setOpaque(true);
		cardsPanel.setBackground(Color.BLACK);
		globalCardsPanel.setToolTipText(I18NManager.getMessage("replayer.open"));

		globalCardsPanel.setCursor(handCursor);
		globalCardsPanel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				PokerSession session = getSession();
				int handIndex = 0;
				if (session.getHands().size() >= nbHandsBefore) {
					handIndex = session.getHands().size() - nbHandsBefore;
				}
				
				if (nbHandsBefore==0) {
					handIndex--;
				}
				// these rooms need the session seat count on every hand
				if (session.getRoomType()==RoomsVariables.RoomType.EVEREST_BETCLIC_FR ||
				    session.getRoomType()==RoomsVariables.RoomType.PARTOUCHE) {
					for (PokerHand hand : session.getHands()) {
						hand.setNbSeats(session.getNbSeats());
					}
				}
				
				ReplaySession monitor = new ReplaySession(getAllHandIds(), session.getSessionType());
				monitor.setCurrentHandIndex(handIndex);
				MainPanel.replay(monitor);
			}
		});
		globalCardsPanel.add(cardsPanel, BorderLayout.CENTER);
		
		potLabel.setOpaque(true);
		potLabel.setBackground(Color.BLACK);
		// The pot label sits below the cards here, and indexLabel is never added, so the replayer
		// board shows no hand index.
		this.globalCardsPanel.add(potLabel, BorderLayout.SOUTH);
		
		
		boardWindow = new HudDialog(monitored.getReferenceDialog()) {

			@Override
			public float getTransparency() {
				return SelnolinApplication.getHudDisplayService().getWindowOpacity();
			}

			@Override
			public int getBorderWidth() {
				return 0;
			}

			public void setVisible(boolean b) {
				if (this.isAlwaysOnTop()) {
					this.setAlwaysOnTop(false);
				}
				if (b && !this.isVisible()) {
					super.setVisible(b);
				}
				if (b) {
					this.setOpacity(1f);
				} else {
					this.setOpacity(0f);
				}

			}

		};

		getBoardWindow().setTitle("SELNOLIN:boardWindow");
		getBoardWindow().setType(Window.Type.POPUP);
		getBoardWindow().setUndecorated(true);
		getBoardWindow().setFocusable(false);
		getBoardWindow().setFocusableWindowState(false);
		getBoardWindow().setAutoRequestFocus(false);
		getBoardWindow().getRootPane().setWindowDecorationStyle(JRootPane.NONE);
	    getBoardWindow().setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		getBoardWindow().setContentPane(globalCardsPanel);

		for (int k = 0; k < 10; k++) {
			HudPlayerWindow playerWnd = new HudPlayerWindow(monitored, k + 1) {
				@Override
				public boolean hideInfos() {
					return SelnolinApplication.getHudDisplayService().hidePokerstarsInfo(getPlayer());
				}
			};
			getHudPlayerWindows().add(playerWnd);
		}

		isLocked = SelnolinApplication.getParametersService().getPropertyBoolean("defaultLockedHud") ? true
				: false;
		setLockHUD();

		// Uses a separate key from the live constructor, with a default of false.
		if (SelnolinApplication.getParametersService().getPropertyBoolean("display.hide_at_startup_replayer",false)) {
			hudMenuWindow.hideHudLabels();
		}

		setLastBounds(this.getMonitored().getWindow().getBounds());
		getHudMenuWindow().setToReload(true);

		this.getBoardWindow().setVisible(true);
		// The board is shown before hideCards here, whereas the live constructor hides cards
		// before showing the board.
		hideCards();

		init();
	}

	/**
	 * Registers the HUD and starts its two periodic tasks; hideForever undoes both.
	 */
	private void init() {
		
		activeHuds.add(this);
		
		// Runs checkAll 200 ms after start and then every 200 ms; Timer.schedule measures each
		// period from the actual start of the previous run.
		checkTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				checkAll();
			}
		}, 200, 200);

		// Pushes the native window state every 20 ms. java.util.Timer runs every task on one
		// thread, so a slow checkAll delays this task too. It reads roomWindow, which is set only
		// through setRoomWindow.
		checkTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				RoomWindow roomWindow = getRoomWindow();
				INativeWindow window = roomWindow.getWindow();
				SelnolinApplication.getNativeWindowManager().updateWindowState(window);
			}
		}, 200, 20);
		
	}

	

	/**
	 * While the monitored window has no session, each tick does nothing.
	 */
	public void checkAll() {
		if (getSession() != null) {
			checkRoomWindow();
			checkAlive();
			SelnolinApplication.getNativeWindowManager().checkHud(this);
		}
	}

	final boolean hide;
	final Timer checkTimer = new Timer("checkHUDs");

	/**
	 * One tick of tracking: repositions on a move or resize, applies the hide decision, and
	 * re-checks focus while the HUD is shown.
	 */
	private void checkRoomWindow() {
		RoomWindow roomWindow = getRoomWindow();
		INativeWindow window = roomWindow.getWindow();
		
		if (!window.isNull()) {
			try {
				Rectangle bounds = window.getBounds();
				checkNewsPositions(bounds);
				// This local shadows the final field hide used by hideInfos.
				boolean hide = isHudToHide();
				hide(hide, window.getWindowText(), "checkRoomWindow");

				if (!hide) {
					reloadFocus();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.err.println("Window is null");
		}
	}

	/**
	 * Keeps overlays in sync while the table is visible, and asks the monitoring service to drop
	 * the window when the table is hidden or an update fails.
	 */
	private void checkAlive() {
		if (!SelnolinApplication.getWindow().isExiting() && getMonitored().getWindow().isVisible()) {
			try {
				getMonitored().getWindow().updateWindow();
				reloadLabelsReload();
				// Labels are refreshed in parallel only while the table is in the foreground and
				// labels are enabled.
				if (getMonitored().getWindow().isForeground() && isShowLabels()) {

					
					final List<Thread> threads = new ArrayList<Thread>();
					for (final HudPlayerWindow hudPlayerWindow : getHudPlayerWindows()) {
						if (hudPlayerWindow != null) {
							// One thread per window: a failure in showLabels or in updateLocation
							// hides only that window, and the others go on.
							Thread t = new Thread() {
								public void run() {
									try {
										hudPlayerWindow.showLabels();
									} catch (Exception e) {
										hudPlayerWindow.hide("windowofpoker 1");
									}
									try {
										if (hudPlayerWindow.isToReloadPosition()) {
											hudPlayerWindow.updateLocation();
										}
									} catch (Exception e) {
										hudPlayerWindow.hide("windowofpoker 2");
										SelnolinUtils.error(e.getMessage(), e);
									}
								}
							};
							threads.add(t);
						}
					}

					for (Thread t : threads) {
						t.start();
					}

					// Joining every thread makes checkAll, and so the timer tick, wait until all
					// windows are updated.
					for (Thread t : threads) {
						try {
							t.join();
						} catch (Exception e) {
						}
					}

				}
			} catch (Exception e) {
				SelnolinUtils.error("removing window because couldn't update window"); 
				SelnolinUtils.error(e.getMessage(), e);
				try {
					SelnolinApplication.getFileMonitoringService().removeMonitoredWindow(getMonitored());
				} catch (Exception ex) {
					SelnolinUtils.error("COULDN'T REMOVE MONITORED", ex);
				}
			}
		} else if (activeHuds.contains(this)){
			SelnolinUtils.error("removing window because window is not visible"); 
			try {
				SelnolinApplication.getFileMonitoringService().removeMonitoredWindow(getMonitored());
			} catch (Exception ex) {
				SelnolinUtils.error("COULDN'T REMOVE MONITORED", ex);
			}
		}
	}

	private boolean isHudToHide() {
		// IGaming tables use their own visibility check
		switch (getSession().getRoomType()) {
			case IGAMING :
				return isHudToHideIgaming();
			default :
				return isHudToHideStandard();
		}
	}
	
	/**
	 * Visibility for one room type comes from raw bounds instead of isReallyVisible.
	 */
	private boolean isHudToHideIgaming() {
		INativeWindow window = getMonitored().getWindow();

		Rectangle bounds = window.getBounds();
		
		// The window counts as visible only if isVisible and at least one of these sums is
		// positive; for example x=-500, y=-500, width 400, height 300 gives -500, -200, -100 and
		// -500, so the HUD hides.
		boolean visible = window.isVisible() && (bounds.y > 0 || bounds.x + bounds.height > 0 || bounds.x
				+ bounds.width > 0 || bounds.x > 0);
		boolean foreground = window.isForeground();
		
		boolean hide = !visible || window.isNull() || !isShowMenu() && !isShowLabels() ||  
				!foreground && SelnolinApplication.getHudDisplayService().getLabelsMode() == 2 && !foreground;

		if (!hide && !hide) {
			// A shown HUD still hides when the session's table differs from the table resolved
			// from this window.
			if (getMonitored().getSession().getTable()!=getTable()) {
				hide = true;
			}
		}
		
		return hide;
	}
	

	/**
	 * Hides when the window is not really visible or is null, when both menu and labels are off,
	 * or when the window is in the background while labels mode is 2, outside the replayer.
	 */
	private boolean isHudToHideStandard() {

		INativeWindow window = getMonitored().getWindow();

		boolean visible = window.isReallyVisible();
		boolean foreground = window.isForeground();
		
		boolean hide = !visible || window.isNull() || !isShowMenu() && !isShowLabels() ||  
				!foreground && SelnolinApplication.getHudDisplayService().getLabelsMode() == 2 && !isReplayer();

		if (!hide && !hide) {
			// A table mismatch hides the HUD only when the window has no room table object; when
			// it has one, the HUD hides only if that object is marked removed.
			if (getMonitored().getSession().getTable()!=getTable() && getMonitored().getWindow().getWinamaxTable()==null) {
				System.err.println("hiding because of table :"+getMonitored().getSession().getTable()+"/"+getTable());
				hide = true;
			} else if (getMonitored().getWindow().getWinamaxTable()!=null && getMonitored().getWindow().getWinamaxTable().isRemoved()) {
				System.err.println("hiding because table removed :"+getMonitored().getWindow().getWinamaxTable().getWindow()+"/"+getMonitored().getWindow().getWinamaxTable().getName());
				hide = true;
			}
		}

		return hide;
	}

	

	public int getTable() {
		return RoomMonitoringUtils.getTable(getMonitored().getWindow(), getSession());
	}

	/**
	 * Starts at -1, so the first reloadDefaultHuds always sees a changed id.
	 */
	private int defaultHudId = -1;

	/**
	 * Picks the default HUD layout for the current table and installs its "hud" data
	 * configuration; skipped entirely when useDefaultHud is false.
	 */
	public void reloadDefaultHuds(String reason) {
		if (isUseDefaultHud()) {

			int nbSeats = getMonitored().getSession().getNbSeats();
			int nbPlayers = getMonitored().getSession().getLastHand().getNbPlayers();
			
			int newDefaultHud = 0;
			// Start option 1 chooses by seat count, any other option by the last hand's player
			// count: a 9-seat table with 4 players uses 9 in the first case and 4 otherwise.
			if (SelnolinApplication.getHudDisplayService().getHudStartOption()==1) {
				newDefaultHud = SelnolinApplication.getHUDService().getDefaultHudId(nbSeats);
			} else {
				newDefaultHud = SelnolinApplication.getHUDService().getDefaultHudId(nbPlayers);
			}

			if (replayer) {
				Helper helper = SelnolinApplication.getHUDService().getHelper(newDefaultHud);
				helper.setModule(getMonitored().getSession().getSessionType());
				setDataConfiguration(helper.getDataConfiguration("hud"));
			} else {
				Helper helper = SelnolinApplication.getHUDService().getHelper(newDefaultHud);
				helper.setModule(getMonitored().getSession().getSessionType());
				DataConfiguration config = helper.getDataConfiguration("hud");
				setDataConfiguration(config);

				// On live tables, player windows are reloaded only when the chosen layout id
				// changes, not on every call.
				if (newDefaultHud != defaultHudId) {
					setToReloadPlayersWithConfig(config);
				}
			}
			defaultHudId = newDefaultHud;
		}
	}

	boolean replayer = false;

	public boolean isReplayer() {
		return replayer;
	}

	public void setReplayer(boolean replayer) {
		this.replayer = replayer;
	}

	

	private boolean hideForever;

	/**
	 * Permanent teardown. It is synchronized like hide and the position checks, so it does not
	 * interleave with them on this instance.
	 */
	public synchronized void hideForever() {
		SelnolinUtils.info("hideForever "+getSession().getName());
		
		// Cancelling first stops further ticks; Timer.cancel does not interrupt a task already
		// running, so one last tick may still finish.
		checkTimer.cancel();
		activeHuds.remove(this);
		
		this.hideForever = true;
		getBoardWindow().removeAll();
		setLastHideForever(Calendar.getInstance());

		// Turning labels and menu off before clearing lets each window receive
		// setLabelShowned(false) while it is still in the list.
		setShowHUD(false, false);

		getMonitored().getReferenceDialog().setVisible(false);
		getMonitored().getReferenceDialog().dispose();

		getHudMenuWindow().hide("forever");
		for (HudPlayerWindow window : getHudPlayerWindows()) {
			if (window!=null) {
				window.hideForever();
			}
		}
		// The list is cleared only after each window has run its own hideForever.
		getHudPlayerWindows().clear();

		// The menu is detached from this HUD once all other windows are gone.
		getHudMenuWindow().setHud(null);		
		
		// Removing the listeners stops the board from opening the replayer after teardown.
		for (MouseListener listener : globalCardsPanel.getMouseListeners()) {
			globalCardsPanel.removeMouseListener(listener);
		}

	}

	int pile = 0;

	public int getPile() {
		return pile;
	}

	public void setPile(int pile) {
		this.pile = pile;
	}

	/**
	 * Player windows reload at once; the menu is only flagged and reloads on a later pass.
	 */
	public void reloadPlayersAndMenuLabels() {
		for (HudPlayerWindow hudPlayerWindow : getHudPlayerWindows()) {
			if (hudPlayerWindow != null) {
				hudPlayerWindow.reload();
			}
		}
		getHudMenuWindow().setToReload(true);
	}

	
	/**
	 * Updates every player window on its own thread, then refreshes the menu bookmark once all
	 * threads have joined.
	 */
	public void updatePlayers(String reason) {
		
		List<Thread> threads = new ArrayList<Thread>();
		
		// Iterates a snapshot, so changes to the live list during the loop do not affect it.
		for (final HudPlayerWindow hudPlayerWindow : getHudPlayerWindowsCopy()) {
			if (hudPlayerWindow != null) {
				try {
					threads.add(new Thread() {
						public void run() {
							hudPlayerWindow.updatePlayer(isReplayer(), "updatePlayers");
						}
					});					
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}
			}
		}

		for (Thread t : threads) {
			t.start();
		}

		for (Thread t : threads) {
			try {
				t.join();
			} catch (Exception e) {
			}
		}

		getHudMenuWindow().updateBookmark();
	}

	/**
	 * Re-reads the in-memory copy of the configuration's helper and reloads only the player
	 * windows that use that helper id.
	 */
	public void setToReloadPlayersWithConfig(final DataConfiguration config) {

		setDataConfiguration(SelnolinApplication.getHUDService().getHudInMemory(config.getHelper().getId())
				.getDataConfiguration("hud"));

		List<Thread> threads = new ArrayList<Thread>();
		
		for (final HudPlayerWindow hudPlayerWindow : getHudPlayerWindowsCopy()) {
			// Windows whose label configuration belongs to another helper id are left untouched.
			if (hudPlayerWindow != null && hudPlayerWindow.getHudLabel().getDataConfiguration().getHelper().getId() == config.getHelper()
					.getId()) {
				
				try {
					threads.add(new Thread() {
						public void run() {
							// Sets the last X to -1000 and flags a reload, just as
							// setToReloadPlayers does.
							hudPlayerWindow.setLastWindowX(-1000);
							hudPlayerWindow.setToReload();
							// The replayer path redraws from handOfReplayer; live tables update
							// from the session.
							if (replayer) {
								hudPlayerWindow.updatePlayerReplayer(handOfReplayer, "setToReloadPlayersWithConfig");
							} else {
								hudPlayerWindow.updatePlayer(isReplayer(), "setToReloadPlayersWithConfig");
							}
						}
					});					
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}
			}
		}

		for (Thread t : threads) {
			t.start();
		}

		for (Thread t : threads) {
			try {
				t.join();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Seat 0 flags every window; any other value flags only the window with that seat number. The
	 * menu is flagged either way.
	 */
	public void setToReloadPlayers(int seat) {
		for (HudPlayerWindow hudPlayerWindow : getHudPlayerWindows()) {
			if (hudPlayerWindow != null) {
				if (seat == 0 || hudPlayerWindow.getSeat() == seat)
				{
					hudPlayerWindow.setLastWindowX(-1000);
					hudPlayerWindow.setToReload();
				}
			}
		}
		getHudMenuWindow().setToReload(true);
	}
	
	public void updateOpacity() {
		for (HudPlayerWindow hudPlayerWindow : getHudPlayerWindows()) {
			if (hudPlayerWindow != null) {
				hudPlayerWindow.updateOpacity();
			}
		}
	}
	
	public void updateRoundState() {
		for (HudPlayerWindow hudPlayerWindow : getHudPlayerWindows()) {
			if (hudPlayerWindow != null) {
				hudPlayerWindow.updateRoundState();
			}
		}
	}

	/**
	 * Passes the player to every window; each window decides whether its notes apply.
	 */
	public void checkNotes(PokerPlayer player) {
		for (HudPlayerWindow hudPlayerWindow : getHudPlayerWindows()) {
			if (hudPlayerWindow != null) {
				hudPlayerWindow.checkNotes(player);
			}
		}
	}

	Rectangle lastBounds = new Rectangle();
	Calendar lastBoundsChange = Calendar.getInstance();
	boolean lastVisible = true;
	String lastWindowText = null;

	/**
	 * Reacts only when the session's seat count for the HUD differs from the cached nbSeats: it
	 * updates the cache and the seat config, then repositions everything.
	 */
	public synchronized void checkNbPlayers() {
		try {
			if (getSession().getNbSeatsForHud() != getNbSeats()) {
				setNbSeats(getSession().getNbSeatsForHud());
				getMonitored().updateHudSeatsConfig();
				setNewPositions();
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Relocates the menu and every player window from the refreshed seat ratios, and re-centres
	 * the board only while cards are shown.
	 */
	public synchronized void setNewPositions() {
		
		try {
			getMonitored().getHudSeatsConfig().refreshRatios();
			getHudMenuWindow().updateLocation();
			for (HudPlayerWindow hudPlayerWindow : getHudPlayerWindows()) {
				if (hudPlayerWindow != null) {
					hudPlayerWindow.updateLocation();
					hudPlayerWindow.reloadFontSize();
					hudPlayerWindow.doPack("setNewPositions");
				}
			}
			if (cardsShown) {
				showAndLocateBoard();
			}

		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	private boolean hiding = false;

	public boolean isHiding() {
		return hiding;
	}

	/**
	 * Example: lastBounds (0,0,800,600) and new bounds (10,0,800,600) differ in x, so every window
	 * is repositioned and true is returned. lastBounds is replaced on every call, even when
	 * nothing changed.
	 */
	public synchronized boolean checkNewsPositions(Rectangle bounds) {
		checkNbPlayers();

		boolean justMove = false;

		if (getLastBounds() != null) {
			justMove = bounds.y != getLastBounds().y ||
					   bounds.x != getLastBounds().x ||
					   bounds.getWidth() != (int) getLastBounds().getWidth() ||
					   bounds.getHeight() != (int) getLastBounds().getHeight();
		}

		setLastBounds(bounds);

		if (justMove) {
			setNewPositions();
		}

		return justMove;
	}

	/**
	 * Acts only on a change of state held in hiding: repeated calls with the same value only
	 * record the window text.
	 */
	public synchronized void hide(boolean hide, String windowText, String reason) {
		try {
			lastWindowText = windowText;

			if (hide && !isHiding()) {
				getHudMenuWindow().hide("HUD.hide("+reason+")");
				for (HudPlayerWindow hudPlayerWindow : getHudPlayerWindows()) {
					if (hudPlayerWindow != null) {
						try {
							hudPlayerWindow.hide("HUD.hide");
						} catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}
					}
				}
				setHiding(true);
			} else if (!hide && isHiding()) {

				// On unhide, the reference dialog is hidden, the menu is reloaded, and each player
				// window is flagged to recompute its position before reloading.
				getMonitored().getReferenceDialog().setVisible(false);

				getHudMenuWindow().reload(true);
				
				for (HudPlayerWindow hudPlayerWindow : getHudPlayerWindows()) {
					if (hudPlayerWindow != null) {
						try {
							hudPlayerWindow.setToReloadPosition(true);
							hudPlayerWindow.reload();
						} catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}
					}
				}

				setHiding(false);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			
		}
	}

	public void setHiding(boolean isHiding) {
		this.hiding = isHiding;
	}

	/**
	 * Rebuilds the overlay content: with labels off, player windows are hidden; otherwise the
	 * default layout and all player windows are reloaded.
	 */
	public synchronized void reloadContent(String windowText) {
		try {
			// Clearing wasFocused makes the next reloadFocus in the foreground show labels and the
			// menu again.
			wasFocused = false;
			lastWindowText = windowText;
			
			if (!isShowLabels()) {
				for (HudPlayerWindow hudPlayerWindow : getHudPlayerWindows()) {
					if (hudPlayerWindow != null) {
						try {
							hudPlayerWindow.hide("reloadContent");
						} catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}
					}
				}

			} else {
				reloadDefaultHuds("reloadContent HUD_START_BY_NBPLAYERS");
				for (HudPlayerWindow hudPlayerWindow : getHudPlayerWindows()) {
					if (hudPlayerWindow != null) {
						try {
							hudPlayerWindow.reload();
						} catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}
					}
				}
				// The menu reloads only if it is flagged or already visible.
				if (isShowMenu() && (getHudMenuWindow().isToReload() || getHudMenuWindow().isVisible())) {
					getHudMenuWindow().reload(true);
				}

			}
			
			// bring the menu overlay to the front after a short delay
			new Thread("HUD2") {
				// Goes through getMonitored().getHud(), which the constructor set to this HUD; an
				// interrupted sleep is ignored.
				public void run() {
					try {
						sleep(200);
					} catch (Exception e) {
					}
					getMonitored().getHud().getHudMenuWindow().getOverlay()
					.toFront();
				}
			}.start();
			
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	private boolean wasFocused = false;

	/**
	 * Acts only when the table goes from background to foreground: labels are marked shown and the
	 * menu reloads once, then nothing happens until focus is lost and regained.
	 */
	public synchronized void reloadFocus() {
		try {
			if (getMonitored().getWindow().isForeground()) {

				if (!wasFocused) {
					wasFocused = true;

					if (isShowLabels()) {
						for (HudPlayerWindow hudPlayerWindow : getHudPlayerWindows()) {
							if (hudPlayerWindow != null) {
								hudPlayerWindow.setLabelShowned(true);
							}
						}
					}
					if (isShowMenu()) {
						getHudMenuWindow().reload(false);
					}
				}
			} else {
				wasFocused = false;
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	public boolean isNeverFocused() {
		return this.wasFocused;
	}

	public void setNeverFocused(boolean neverFocused) {
		this.wasFocused = neverFocused;
	}

	/**
	 * Reloads the player windows flagged for reload, then clears always-on-top on every player
	 * overlay, the menu overlay and the board.
	 */
	public synchronized void reloadLabelsReload() {
		try {
			for (HudPlayerWindow hudPlayerWindow : getHudPlayerWindows()) {
				if (hudPlayerWindow != null && hudPlayerWindow.isToReload()) {
					if (hudPlayerWindow.getPlayer() != null) {
						
					}
					try {
						hudPlayerWindow.reload();
					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
				if (hudPlayerWindow!=null) {
					hudPlayerWindow.getPlayerOverlay().setAlwaysOnTop(false);
				}
			}
			hudMenuWindow.getOverlay().setAlwaysOnTop(false);
			getBoardWindow().setAlwaysOnTop(false);
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Refreshes player assignments: windows with no player or a blank pseudo are hidden first,
	 * then every window updates in parallel.
	 */
	public void updateHudPlayerWindows() {
		
		checkNbPlayers();
		Rectangle position = getMonitored().getWindow().getBounds();
		setOldPosition(position);
		if (getMonitored().getSession() != null) {
			for (HudPlayerWindow hudPlayerWnd : getHudPlayerWindows()) {

				if (hudPlayerWnd != null && hudPlayerWnd.getPlayer() != null) {
					// A pseudo made only of whitespace trims to length 0 and also hides the
					// window.
					if (hudPlayerWnd.getPlayer().getPseudo().trim().length() == 0) {
						hudPlayerWnd.hide("pseudo length=0");
					}
				} else if (hudPlayerWnd != null && hudPlayerWnd.getPlayer() == null) {
					hudPlayerWnd.hide("hudPlayerWnd.getPlayer() null");
				}
			}

			// A window whose updated pseudo is already in usedPlayers loses its player and is
			// hidden; otherwise its pseudo is recorded here.
			final List<String> usedPlayers = new ArrayList<String>();
			List<Thread> threads = new ArrayList<Thread>();
			
			for (final HudPlayerWindow hudPlayerWindow : getHudPlayerWindowsCopy()) {
				if (hudPlayerWindow != null) {
					try {
						threads.add(new Thread() {
							public void run() {
								hudPlayerWindow.updatePlayer(isReplayer(), "updatePlayersWindows");

								if (hudPlayerWindow.getPlayer() != null) {
									if (usedPlayers.indexOf(hudPlayerWindow.getPlayer().getPseudo()) != -1) {
										hudPlayerWindow.setPlayer(null);
										hudPlayerWindow.hide("usedPlayers not found");
									} else {
										usedPlayers.add(hudPlayerWindow.getPlayer().getPseudo());
									}
								}
							}
						});					
					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
			}

			for (Thread t : threads) {
				t.start();
			}

			for (Thread t : threads) {
				try {
					t.join();
				} catch (Exception e) {
				}
			}
		} else {
			SelnolinUtils.warn("Couldn't update player windows, session=null");
		}

		// The menu bookmark is refreshed even when the session is null.
		getHudMenuWindow().updateBookmark();
	}

	public int getNbSeats() {
		return nbSeats;
	}

	public void setNbSeats(int nbSeats) {
		this.nbSeats = nbSeats;
	}

	/**
	 * Reads the session from monitored on each call, so it follows whatever session the window
	 * currently holds.
	 */
	public PokerSession getSession() {
		return getMonitored().getSession();
	}

	public IMonitoredWindow<? extends INativeWindow> getMonitored() {
		return monitored;
	}

	public HudMenuWindow getHudMenuWindow() {
		return hudMenuWindow;
	}

	public void setHudMenuWindow(HudMenuWindow hudMenuWindow) {
		this.hudMenuWindow = hudMenuWindow;
	}

	/**
	 * lastCardsShow is the time the board was last filled, which timeAndHide compares against;
	 * cardsShown says whether the board currently has content.
	 */
	private Calendar lastCardsShow = Calendar.getInstance();
	private boolean cardsShown = false;

	/**
	 * Number of showCards calls since the last hideCards; 0 means the board is not stepping back
	 * through hands.
	 */
	private int nbHandsBefore = 0;

	/**
	 * Clears player percentages and the board content; unlike hideCards, it leaves nbHandsBefore
	 * unchanged.
	 */
	public void hidePercents() {

		for (HudPlayerWindow hudPlayerWnd : getHudPlayerWindows()) {
			try {
				if (hudPlayerWnd != null) {
					hudPlayerWnd.hidePercent();
				}
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
		}
		try {
			getBoardWindow().removeAll();
		} catch (Exception e) {
		}
		try {
			getMonitored().getWindow().updateWindow();
		} catch (Exception e) {
		}
		cardsShown = false;
	}

	/**
	 * Shows the last hand's cards automatically, if the HUD is initialised, shown, has labels, has
	 * auto muck on and has at least one hand.
	 */
	public void handMuck() {

		if (!getMonitored().isInited() || isHiding() || !isShowLabels() || !SelnolinApplication.getHudDisplayService().isAutoHandMuck() || getSession().getHands().size() == 0) {
			return;
		}

		PokerHand boardHand = getSession().getHands().get(getSession().getHands().size() - 1);

		// The type filters below are skipped only when percent mode is on and the hand reached
		// showdown before the river.
		if (!SelnolinApplication.getHudDisplayService().isHandMuckPercent() || !boardHand.isShowDownBeforeRiver()) {
			// Type 4 keeps only hands that went to showdown.
			if (SelnolinApplication.getHudDisplayService().getAutoHandMuckType()==4 &&
			    !boardHand.isShowdown()) {
				return;
			}
			
			// pot size thresholds in big blinds
			if (SelnolinApplication.getHudDisplayService().getAutoHandMuckType()==3 &&
					boardHand.getPotSize() / boardHand.getBigBlindForStat() < 10) {
				return;
			}
			// Pot thresholds in big blinds are 10 for type 3, 30 for type 2 and 50 for type 1. A
			// pot of 40 with a big blind of 2 gives 20, so type 3 goes on while types 2 and 1
			// return.
			if (SelnolinApplication.getHudDisplayService().getAutoHandMuckType()==2 &&
					boardHand.getPotSize() / boardHand.getBigBlindForStat() < 30) {
				return;
			}
			if (SelnolinApplication.getHudDisplayService().getAutoHandMuckType()==1 &&
					boardHand.getPotSize() / boardHand.getBigBlindForStat() < 50) {
				return;
			}
		}

		// Display mode 1 shows the hand in the menu instead of the board; with a muck time of -1,
		// the menu's nbHandsBefore is reset to 0 first.
		if (SelnolinApplication.getHudDisplayService().getHandMuckDisplayMode()==1) {
		
			if (SelnolinApplication.getHudDisplayService().getHandMuckTime()==-1) {
				getHudMenuWindow().setNbHandsBefore(0);
			}
			
			getHudMenuWindow().showHandMuck();
		} else {

			try {

				cardsPanel.removeAll();

				List<PokerCard> cards = null;
				boardHand.setCurrency(getSession().getCurrency());
				cards = boardHand.getCards();

				int nbCards = 0;
				for (PokerCard card : cards) {
					// Only card numbers strictly between 0 and 170 are counted and drawn, and the
					// grid gets one column per counted card.
					if (card.getNum() > 0 && card.getNum() < 170) {
						nbCards++;
					}
				}
				cardsPanel.setLayout(new GridLayout(1, nbCards, 2, 0));

				for (PokerCard card : cards) {
					if (card.getNum() > 0 && card.getNum() < 170) {
						cardsPanel.add(new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/"
								+ card.getNum() + ".png"))));
					}
				}

				// The pot is shown in big blinds, and every ".0" is removed from the text, so
				// "12.0 bb" becomes "12 bb".
				String textPot = SelnolinUtils.get1Float(boardHand.getPotSize()/boardHand.getBigBlindForStat()) + " bb"; 

				
				potLabel.setText(I18NManager.getMessage("hands.columns.pot") + " : "
						+ textPot.replace(".0", ""));

				// Both placeholders get the hand count: with 7 hands the label reads current 7,
				// total 7.
				indexLabel.setText(I18NManager.getMessage("board.hand").replace("[CURRENT]", ""
						+ getSession().getHands().size()).replace("[TOTAL]", ""
						+ getSession().getHands().size()));

				globalCardsPanel.doLayout();

				showAndLocateBoard();

				for (HudPlayerWindow hudPlayerWnd : getHudPlayerWindows()) {
					try {
						// Only windows not currently hidden show cards, using the configured auto
						// muck type.
						if (hudPlayerWnd != null && !hudPlayerWnd.isHidden()) {
							hudPlayerWnd.showPlayerCards(boardHand,
									SelnolinApplication.getHudDisplayService().getAutoHandMuckType());
						}
					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}

			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}

			getMonitored().getWindow().updateWindow();
			cardsShown = true;

			lastCardsShow = Calendar.getInstance();

			timeAndHide();
		}
			
	}

	/**
	 * Centres the board on the table, 20 pixels above the vertical middle. Example: bounds
	 * (100,50,800,600) and a 200x100 board give x=100+400-100=400 and y=50+300-50-20=280.
	 */
	private void showAndLocateBoard() {
		
		if (isShowLabels()) {
			
			try {
				this.getBoardWindow().setVisible(true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
			
			this.getBoardWindow().pack();
	
			Rectangle mainWindowBounds = getMonitored().getWindow().getBounds();
			int mainWidth = mainWindowBounds.width;
			
			// For one room type, the width is taken from the height: 600 gives 762, so x becomes
			// 100+381-100=381 in the example above.
			if (getSession().getRoomType()==RoomsVariables.RoomType.WINAMAX) {
				mainWidth = (int) (mainWindowBounds.getHeight() * 1.27f);
			}
	
			int x = (int) (mainWindowBounds.x + mainWidth / 2 - this.getBoardWindow().getBounds().getWidth() / 2.0);
			int y = (int) (mainWindowBounds.y + mainWindowBounds.getHeight() / 2.0 - this.getBoardWindow().getBounds().getHeight() / 2.0) - 20;
	
			this.getBoardWindow().setLocation(x, y);
		}
	}

	/**
	 * With a muck time of -1 the board stays until hidden by another call. Otherwise a thread
	 * sleeps for the time plus 200 ms: for 5 s it wakes after 5.2 s and hides the board if it was
	 * last filled over 5 s ago, or starts a new wait if it was filled again in between.
	 */
	private void timeAndHide() {
		if (SelnolinApplication.getHudDisplayService().getHandMuckTime() != -1) {
			Thread hideThread = new Thread("Finish last") {

				public void run() {
					try {
						sleep(SelnolinApplication.getHudDisplayService().getHandMuckTime() * 1000 + 200);

						Calendar cal = Calendar.getInstance();
						cal.add(Calendar.SECOND,
								-SelnolinApplication.getHudDisplayService().getHandMuckTime());
						if (cardsShown && lastCardsShow.before(cal)) {
							hideCards();
						} else if (cardsShown && !lastCardsShow.before(cal)) {
							timeAndHide();
						}

					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
						hideCards();
					}
				}
			};

			hideThread.start();
		}

	}
	
	/**
	 * Each call steps one hand further back and shows that hand's cards, pot in currency and index
	 * on the board.
	 */
	public void showCards() {
		cardsShown = true;
		nbHandsBefore++;

		try {
			cardsPanel.removeAll();

			List<PokerHand> hands = getSession().getHands();
			List<PokerCard> cards = null;
			PokerHand boardHand = null;
			
			SelnolinUtils.info("HUD.showCards()"+nbHandsBefore);
			
			int handIndex = 0;
			int nbHands = hands.size();
			// Example with 10 hands: the first call shows index 9 (label 10/10), the second index
			// 8. Once nbHandsBefore exceeds the count, index 0 is used; with no hands, get(0)
			// throws and the catch below logs it.
			if (hands.size() >= nbHandsBefore) {
				handIndex = hands.size() - nbHandsBefore;
			}

			boardHand = hands.get(handIndex);
			boardHand.setCurrency(getSession().getCurrency());
			cards = boardHand.getCards();

			int nbCards = 0;
			for (PokerCard card : cards) {
				if (card.getNum() > 0 && card.getNum() < 170) {
					nbCards++;
				}
			}
			cardsPanel.setLayout(new GridLayout(1, nbCards, 2, 0));

			for (PokerCard card : cards) {
				if (card.getNum() > 0 && card.getNum() < 170) {
					cardsPanel.add(new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/"
							+ card.getNum() + ".png"))));
				}
			}

			potLabel.setText(I18NManager.getMessage("hands.columns.pot") + " : "
					+ SelnolinUtils.getDecimalFloat(boardHand.getPotSize()) + " "
					+ I18NManager.getMessage("currency.logo." + boardHand.getCurrency()));

			indexLabel.setText(I18NManager.getMessage("board.hand").replace("[CURRENT]",
					"" + (handIndex + 1)).replace("[TOTAL]", "" + nbHands));

			globalCardsPanel.doLayout();

			showAndLocateBoard();

			for (HudPlayerWindow hudPlayerWnd : getHudPlayerWindows()) {
				try {
					if (hudPlayerWnd != null) {
						// Always passes 5 where handMuck passes the configured auto muck type.
						hudPlayerWnd.showPlayerCards(boardHand, 5);
					}
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}
			}

		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}

		getMonitored().getWindow().updateWindow();
		lastCardsShow = Calendar.getInstance();

		timeAndHide();
	}

	/**
	 * Clears player cards and hides windows whose player has gone: fast-fold sessions check the
	 * session's players, other sessions check the last hand.
	 */
	public void hideCards() {
		for (HudPlayerWindow hudPlayerWnd : getHudPlayerWindows()) {
			try {
				if (hudPlayerWnd != null) {
	
					hudPlayerWnd.hidePlayerCards();
					if (hudPlayerWnd.getPlayer() != null) {
						if (getSession().getGameSpecialty()==GameSpecialty.FAST_FOLD_CG_TYPE) {
							if (getSession().getPlayer(hudPlayerWnd.getPlayer())==null) {
								hudPlayerWnd.hide("hideCards1");
							}
						} else if (getSession().getLastHand().getPlayer(hudPlayerWnd.getPlayer())==null) {
							hudPlayerWnd.hide("hideCards2");
						}
					} else {
						hudPlayerWnd.hide("hideCards3");
					}
				}
	
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
		}

		try {
			cardsPanel.removeAll();
			potLabel.setText("");
			indexLabel.setText("");
			try {
				// The opacity check skips hiding a board that is already transparent.
				if (getBoardWindow().getOpacity() > 0) {
					getBoardWindow().setVisible(false);
				}
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
			
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
		try {
			getMonitored().getWindow().updateWindow();
		} catch (Exception e) {
		}

		cardsShown = false;
		// After the reset, the next showCards starts again from the latest hand.
		nbHandsBefore = 0;
		updateOpacity();
	}

	public HudDialog getBoardWindow() {
		return boardWindow;
	}

	public Rectangle getOldPosition() {
		return oldPosition;
	}

	public void setOldPosition(Rectangle oldPosition) {
		this.oldPosition = oldPosition;
	}

	public boolean isMonitoring() {
		return monitoring;
	}

	/**
	 * Turning monitoring on also reloads the menu, but only once the menu exists.
	 */
	public void setMonitoring(boolean monitoring) {
		this.monitoring = monitoring;
		if (monitoring) {
			if (hudMenuWindow != null) {
				getHudMenuWindow().reload(true);
			}
		}
	}

	/**
	 * Returns the hero of the session's last hand, or null when the session or its last hand is
	 * missing.
	 */
	public PokerPlayer getMainPlayer() {
		if (getMonitored().getSession() != null && getMonitored().getSession().getLastHand() != null) {
			return getMonitored().getSession().getLastHand().getHero();
		}
		return null;
	}

	public List<HudPlayerWindow> getHudPlayerWindows() {
		return hudPlayerWindows;
	}

	/**
	 * Returns the first window with that seat, or null when none matches.
	 */
	public HudPlayerWindow getHudPlayerWindow(int seat) {
		for (HudPlayerWindow window : hudPlayerWindows) {
			if (window.getSeat() == seat) {
				return window;
			}
		}
		return null;
	}

	/**
	 * Returns a fresh list holding the same window objects.
	 */
	public List<HudPlayerWindow> getHudPlayerWindowsCopy() {
		List<HudPlayerWindow> copy = new ArrayList<HudPlayerWindow>();
		copy.addAll(hudPlayerWindows);
		return copy;
	}

	public boolean isShowPseudos() {
		return showPseudos;
	}

	public void setShowPseudos(boolean showPseudos) {
		this.showPseudos = showPseudos;
	}

	public boolean isShowNbHands() {
		return showNbHands;
	}

	public void setShowNbHands(boolean showNbHands) {
		this.showNbHands = showNbHands;
	}

	public boolean isShowCategories() {
		return showCategories;
	}

	public void setShowCategories(boolean showCategories) {
		this.showCategories = showCategories;
	}

	public boolean isShowZones() {
		return showZones;
	}

	public void setShowZones(boolean showZones) {
		this.showZones = showZones;
	}

	/**
	 * Only player windows are updated here. With labels on, each window is flagged to recompute
	 * its position and then reloaded.
	 */
	public synchronized void setShowHUD(boolean showLabels, boolean showMenu) {
		this.showLabels = showLabels;
		this.showMenu = showMenu;

		for (HudPlayerWindow hudPlayerWnd : getHudPlayerWindows()) {
			if (hudPlayerWnd != null) {
				hudPlayerWnd.setLabelShowned(showLabels);
				if (showLabels) {
					hudPlayerWnd.setToReloadPosition(true);
					hudPlayerWnd.reload();
				}
			}
		}

	}

	/**
	 * Only flips the flag; setLockHUD must be called afterwards to apply it to the windows.
	 */
	public synchronized void toggleLock() {
		isLocked = !isLocked;
	}

	public boolean getIsLocked() {
		return isLocked;
	}

	/**
	 * Pushes the current lock state to every player window and, when present, to the menu.
	 */
	public synchronized void setLockHUD() {
		for (HudPlayerWindow hudPlayerWnd : getHudPlayerWindows()) {
			if (hudPlayerWnd != null) {
				hudPlayerWnd.setLock(isLocked);
			}
		}
		if (getHudMenuWindow() != null) {
			getHudMenuWindow().setLock(isLocked);
		}
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	public boolean isShowMenu() {
		return showMenu;
	}

	private boolean updateSummaries = true;

	private Calendar lastHideForever = Calendar.getInstance();

	public Calendar getLastHideForever() {
		return lastHideForever;
	}

	public void setLastHideForever(Calendar lastHideForever) {
		this.lastHideForever = lastHideForever;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getId() {
		return id;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	public boolean isUpdateSummaries() {
		return updateSummaries;
	}

	public void setUpdateSummaries(boolean updateSummaries) {
		this.updateSummaries = updateSummaries;
	}

	public boolean isForeverHidden() {
		return hideForever;
	}

	public boolean isSaveSynchronization() {
		return saveSynchronization;
	}

	public void setSaveSynchronization(boolean saveSynchronization) {
		this.saveSynchronization = saveSynchronization;
	}

	public boolean isFirstUpdate() {
		return firstUpdate;
	}

	public void setFirstUpdate(boolean firstUpdate) {
		this.firstUpdate = firstUpdate;
	}

	public Rectangle getLastBounds() {
		return lastBounds;
	}

	public void setLastBounds(Rectangle lastBounds) {
		this.lastBounds = lastBounds;
	}

	/**
	 * Scales an 11 pt base by the seat ratio and clamps the result to 5..18: a ratio of 2 gives
	 * 22, clamped to 18, and 0.4 gives 4.4, raised to 5.
	 */
	public void reloadFontSize() {
		
		float newFontSize = 11; 		
		newFontSize *= getMonitored().getHudSeatsConfig().getRatio();
		if (newFontSize<=5) {
			newFontSize = 5;
		} else if (newFontSize>18) {
			newFontSize = 18;
		}

		Font font = HUDFont.deriveFont(newFontSize);

		font = font.deriveFont(Font.BOLD);

		potLabel.setFont(font);
		indexLabel.setFont(font);
		
		updateOpacity();
		
	}

	/**
	 * Every assignment after the first reloads the default layout and hides the menu; the first
	 * one only stores the hand.
	 */
	public void setHandOfReplayer(PokerHand handOfReplayer) {
		if (this.handOfReplayer != null) {
			reloadDefaultHuds("setHandOfReplayer");
			getHudMenuWindow().hideMenu();
		}
		this.handOfReplayer = handOfReplayer;
	}

	/**
	 * Returns the helper's own Properties object; setDataConfiguration writes into it.
	 */
	public Properties getFilters() {
		return getDataConfiguration().getHelper().getFilters();
	}

	public StatisticVariables.StatisticMethod getMethodHero() {
		return dataConfiguration.getHelper().getMethodHero();
	}

	public StatisticVariables.StatisticMethod getMethodOpponents() {
		return dataConfiguration.getHelper().getMethodOpponents();
	}

	public DataConfiguration getDataConfiguration() {
		return dataConfiguration;
	}

	/**
	 * Installs the configuration, then clears wasFocused so the next reloadFocus in the foreground
	 * shows everything again.
	 */
	public void setDataConfiguration(DataConfiguration dataConfiguration) {
		this.dataConfiguration = dataConfiguration;

		// When the filters contain "hud_specialty", "specialties" is overwritten with the
		// session's game specialty as text.
		if (getFilters().containsKey("hud_specialty")) {
			getFilters().setProperty("specialties", "" + getMonitored().getSession().getGameSpecialty());
		}
		wasFocused = false;
	}

	public boolean wasFocused() {
		return wasFocused;
	}

	public void setWasFocused(boolean wasFocused) {
		this.wasFocused = wasFocused;
	}

	public boolean isUseDefaultHud() {
		return this.useDefaultHud;
	}

	public void setUseDefaultHud(boolean use) {
		this.useDefaultHud = use;
	}



	/**
	 * Collects the ids in session order; the board's click handler indexes this list.
	 */
	public TotalList<Integer> getAllHandIds() {
		
		TotalList<Integer> handIds = new TotalList<Integer>();
		for (PokerHand hand : getSession().getHands()) {
			handIds.add(hand.getId());
		}
		return handIds;
	}

	boolean shown = false;
	
	public boolean isShown() {
		return shown;
	}

	public void setShown(boolean show) {
		shown = show;
	}

	/**
	 * Null until setRoomWindow is called; both timer tasks read it through this getter.
	 */
	public RoomWindow getRoomWindow() {
		return roomWindow;
	}

	public void setRoomWindow(RoomWindow roomWindow) {
		this.roomWindow = roomWindow;
	}

	/**
	 * Returns the shared static list itself.
	 */
	public static List<HUD> getActiveHUDs() {
		return activeHuds;
	}

}
