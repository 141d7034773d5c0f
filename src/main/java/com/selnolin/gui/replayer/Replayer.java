/*
 * Plays back poker hands, one at a time, in a resizable window, taking the hands from a
 * ReplayerMonitor. The navigation methods only set currentHandToPlay. A 10 ms timer notices the
 * change, waits 200 ms for it to settle, then loads the hand on the event thread through initHand,
 * and rebuilds the HUD through reloadHUD when HUD monitoring is on. initHand flattens the hand's
 * streets into an action list, refreshes the title, the notes and logs, and the toolbar state,
 * then hands the hand to WebReplayer. Window bounds live in static fields that are read from
 * parameters once and saved again on each move or resize. Unsaved notes must be confirmed before a
 * hand change, a hide or a close.
 */
package com.selnolin.gui.replayer;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.ButtonWrapperPanel;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.JHandStrongCheckBox;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XCheckBoxMenuItem;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.XRadioButtonMenuItem;
import com.selnolin.gui.component.common.XTabbedPane;
import com.selnolin.gui.hand.edition.HandLogsDialog;
import com.selnolin.gui.hand.edition.HandNotesPanel;
import com.selnolin.gui.session.ExportChooser;
import com.selnolin.gui.statistic.view.ColoredImageIcon;
import com.selnolin.gui.utils.GraphicsUtils;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.utils.RoomUtils;
import com.selnolin.gui.utils.ScreenPositionable;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerAction;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.SimpleHandSummary;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.gui.hud.common.HudPlayerWindow;
import com.selnolin.x3.gui.hud.common.HudSeatsConfig;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.gui.monitoring.common.RoomWindow;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.ColorsConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The unqualified icons, colours and HandEventType constants used throughout come from the
 * implemented variable interfaces.
 */
public class Replayer extends JFrame implements ScreenPositionable, StatisticVariables, ReplayerVariables
{
	/**
	 * Formats the hand start date shown in the window title as day/month/year followed by
	 * hours:minutes.
	 */
	private static DateFormat dfDay 							= new SimpleDateFormat("dd/MM/yyyy HH:mm");

	public static DateFormat dfTime = new SimpleDateFormat("HH:mm");

	public static final boolean SOUND_ENABLE = false;

	/**
	 * Exposed through getDfFull.
	 */
	public static final SimpleDateFormat dfFull = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	/**
	 * Source of hands and of navigation, set by reload or setMonitor; every navigation method and
	 * initHand dereference it, so it must be set before any of them runs.
	 */
	private ReplayerMonitor monitor = null;

	/**
	 * Hand currently on screen; written only through setCurrentHand, which also rebuilds the
	 * action lists from it.
	 */
	private PokerHand currentHand 								= null;

	/**
	 * Playback flag; turning it off also stops the web view, see setPlaying.
	 */
	private boolean 		  playing 								= false;

	/**
	 * Position in actionsCurrentHand, where step markers count as actions; play rewinds it to 0
	 * when it sits on the last action.
	 */
	private int actionIndex 									= 0;

	/**
	 * Per-hand replay settings, reloaded from the current hand in initHand.
	 */
	final ReplayerConfig config;

	// barre d'outils
	private final JLabel replayTitleLabel = new JLabel();

	// barre d'outils
	private final JHandButton bookmarkButton = new JHandButton();
	/**
	 * Its popup menu is rebuilt from scratch on every click, so it always reflects the current
	 * hand's session type.
	 */
	private final XHandDropDownButton categoryDropDown = SelnolinApplication.getGuiService().createHandDropDownButton(I18NManager.getMessage("sessions.toolbar.categorize"));

	private final JHandButton exportButton = new JHandButton(exportIcon);
	private final JHandButton screenshotButton = new JHandButton(exportImageIcon);

	/**
	 * Shows or hides the notes/logs tabs; its icon switches to the "notes exist" variant whenever
	 * the loaded notes are non-blank.
	 */
	private final JHandCheckBox notesLogsToggle = new JHandCheckBox(I18NManager.getMessage("opponents.global_dialog.notes") + " / Logs  ", notesIcon);

	private final JHandButton opencardsButton = new JHandButton(I18NManager.getMessage("x2.selnolin_replayer"),opencardsIcon);

	private final JHandButton showHandsButton = new JHandButton(handsIcon);

	private final XHandDropDownButton optionsDropDown = SelnolinApplication.getGuiService().createHandDropDownButton(optionsIcon);

	private final JCheckBoxMenuItem continuousMenuItem = new XCheckBoxMenuItem(I18NManager.getMessage("replayer.options.continuous_play"));

	private final JRadioButtonMenuItem reviewRadio = new XRadioButtonMenuItem(I18NManager.getMessage("replayer.options.review"));

	private final JRadioButtonMenuItem summaryRadio = new XRadioButtonMenuItem(I18NManager.getMessage("replayer.options.summary"));

	private final JCheckBoxMenuItem showPseudosMenuItem = new XCheckBoxMenuItem(I18NManager.getMessage("replayer.export.global.pseudo"));

	private final JCheckBoxMenuItem showOpponentsCardsMenuItem= new XCheckBoxMenuItem(I18NManager.getMessage("replayer.options.show_opponents_cards"));

	private final JCheckBoxMenuItem soundsMenuItem = new XCheckBoxMenuItem(I18NManager.getMessage("replayer.options.sounds"));

	private final JLabel currentHandLabel = new JLabel("",SwingConstants.LEFT);

	private final XTabbedPane notesLogsTabs =  SelnolinApplication.getGuiService().createTabbedPane();

	/**
	 * Notes editor for the current hand, subclassed so that saving refreshes the toggle icon.
	 */
	private final HandNotesPanel notesPanel = new HandNotesPanel()
	{

		public void cancel()
		{

			super.cancel();
		}

		public void apply()
		{
			super.apply();
			// Trimming means notes made only of whitespace count as empty and keep the plain icon.
			notesLogsToggle.setIcon(notesPanel.getNotes().trim().length() > 0?IconsVariables.notesExistsIcon:IconsVariables.notesIcon);

		}

	};

	/**
	 * Built in the constructor after the notes tab, so Logs sits at tab index 1.
	 */
	ReplayerLogsPanel replayerLogsPanel = null;

	int playerId = -1;

	PokerVariables.Currency currency = PokerVariables.Currency.EURO;

	// zone de jeu
	private WebReplayer webReplayer = null;


	/**
	 * Description de l'état iconified
	 */
	private boolean iconified = false;

	// dernière position valide à l'écran
	private Rectangle lastGoodLocation = null;

	/**
	 * Tracked through the window listener below and read by componentMoved to skip checks while
	 * minimized.
	 */
	public boolean isIconified() {
		return iconified;
	}

	public void setIconified(boolean iconified) {
		this.iconified = iconified;
	}

	/**
	 * Reports the last saved maximized flag, shared by all instances, rather than querying the
	 * frame's extended state.
	 */
	public boolean isMaximized() {
		return WINDOW_MAXIMIZED;
	}

	/**
	 * Constructeur
	 */
	public Replayer()
	{
		super("Replay :");
		// Closing is left entirely to windowClosing below, which can refuse it when the user
		// cancels the notes prompt.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		setResizable(true);


		// Window listener: pause on minimize, confirm notes on close, repaint once opened.
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowDeiconified(WindowEvent evt)
			{
				super.windowDeiconified(evt);
				Replayer.this.setIconified(false);
			}
			@Override
			public void windowIconified(WindowEvent evt)
			{

				// Pausing first means a minimized window never keeps playing.
				pause();
				super.windowIconified(evt);
				Replayer.this.setIconified(true);
			}

			@Override
			public void windowClosing(WindowEvent evt)
			{
					// Playback stops first. Unsaved notes are then applied or discarded on the
					// user's answer. Cancel keeps the window open and skips closed().
					stopReplayer();
				if (notesPanel.getApplyButton().isEnabled())
				{
					int answer = JOptionPane.showConfirmDialog(Replayer.this, I18NManager.getMessage("opponents.global_dialog.notes_confirmation")
					, I18NManager.getMessage("opponents.global_dialog.notes") , JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
					switch (answer)
					{
						// Any other answer, including closing the dialog itself, falls to the
						// default branch and returns, leaving the window open and not disposed.
						case JOptionPane.YES_OPTION:
							notesPanel.apply();
							break;
						case JOptionPane.NO_OPTION:
							notesPanel.cancel();
							break;
						default:
							return;
					}
				}


				super.windowClosing(evt);
				// closed() is a protected hook, empty in this class, run before dispose.
				closed();
				dispose();
			}

			@Override
			public void windowOpened(WindowEvent evt)
			{
				Replayer.this.repaint();
			}



		});

		// Focus given to the frame is passed straight on to the web view so that it receives
		// keyboard input.
		addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e) {
				webReplayer.getView().requestFocus();
				webReplayer.getView().requestFocusInWindow();
			}
		});

		config = new ReplayerConfig();



		SelnolinApplication.getWindow().initIcon(this);

		JPanel centerPanel = new JPanel(new BorderLayout(0,0));

		centerPanel.add(createActionsToolbar(), BorderLayout.NORTH);

		// The toolbar listeners read webReplayer only when they fire, so it can be created after
		// the toolbar has been built.
		webReplayer = new WebReplayer();

		centerPanel.add(webReplayer,BorderLayout.CENTER);


		add(centerPanel,BorderLayout.CENTER);



		// The 300-pixel width matches the amount the frame grows or shrinks when the notes toggle
		// is used.
		notesLogsTabs.setPreferredSize(new Dimension(300,60));

		add(notesLogsTabs.getComponent(),BorderLayout.EAST);

		// zone de notes

		notesLogsTabs.addTab(I18NManager.getMessage("opponents.global_dialog.notes"),notesPanel);

		replayerLogsPanel = new ReplayerLogsPanel(this);

		notesLogsTabs.addTab("Logs",replayerLogsPanel);

		// The selected tab index is persisted on every change and restored in setVisible, which
		// defaults to index 1.
		notesLogsTabs.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent arg0)
			{
				SelnolinApplication.getParametersService().updateProperty("replayer.notes_logs.tab",notesLogsTabs.getSelectedIndex());
			}
		});


		// Hidden unless the "replayer.notes" property was saved as true.
		notesLogsTabs.setVisible(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.notes",false));


		setMinimumSize(new Dimension(650,480));

		replayTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		replayTitleLabel.setVerticalAlignment(SwingConstants.CENTER);
		replayTitleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		replayTitleLabel.setVerticalTextPosition(SwingConstants.BOTTOM);

		// Needed so the frame itself can take focus and pass it on to the web view.
		setFocusable(true);

		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();



		// Registered on the global keyboard focus manager, so it sees key events from every window
		// of the application. Only events arriving while this frame is the active window reach the
		// replay view. A key is sent once when pressed, and not again until it is released.
		// Returning false lets every event continue its normal dispatch.
		manager.addKeyEventDispatcher(new KeyEventDispatcher()
			{
					// -1 means no key is held; any KEY_RELEASED, even one meant for another
					// window, clears it. Holding one key sends it once, while pressing a different
					// key sends the new one at once.
					private int lastKeyCode = -1;
		        @Override
		        public boolean dispatchKeyEvent(KeyEvent e)
		        {

		            Window activeWindow = manager.getActiveWindow();
		            if(activeWindow == Replayer.this &&
		               e.getID() == KeyEvent.KEY_PRESSED &&
		               lastKeyCode != e.getKeyCode())
		            {
		            	lastKeyCode = e.getKeyCode();
		            	webReplayer.sendKey(e.getKeyCode());
		            }
		            else if (e.getID() == KeyEvent.KEY_RELEASED)
		            {
		        			lastKeyCode = -1;
		            }

		            return false;
		        }
	       }
	       );

		// on adapte les coordonnées si la résolution d'écran a changé depuis le lancement de SelnoLin
		GraphicsUtils.checkScreenModifications(this);

		// Applies the saved bounds before the frame is shown; the clamping rules are in
		// position().
		position();

		// Listeners attach only after a 700 ms wait, so resize and move events fired while the
		// frame first settles are neither checked nor saved.
		new Thread(getClass().getName())
		{
			@Override public void run()
			{
				// on attend que la fenêtre ai les coordonnées définitives - une première fois
				GuiUtils.doSleep(700);

				// on écoutera les changements de taille / déplacement
				addComponentListener(new ComponentAdapter()
				{
					@Override
					public void componentResized(ComponentEvent e)
					{
						// An off-screen frame is put back at its last on-screen bounds, or centred
						// if it has none yet; otherwise the current bounds become the new
						// fallback.
						if (!GraphicsUtils.isWindowInScreenBounds(Replayer.this))
						{
							if (lastGoodLocation != null)
								setBounds(lastGoodLocation);
							else
								setLocationRelativeTo(null);
						}
								else
						{
							lastGoodLocation = getBounds();
						}

							Rectangle bounds = Replayer.this.getBounds();

							// Saves the result; when maximized only the flag is written, so the
							// earlier normal bounds survive for the next restore.
							updateReplayerPosition(Replayer.this.getExtendedState() == Frame.MAXIMIZED_BOTH,
													bounds.width,
													bounds.height,
													bounds.x,
													bounds.y
													);





					}

					@Override
					public void componentMoved(ComponentEvent e)
					{
							// Moves reported while minimized are neither checked nor saved.
							if (!isIconified())
						{
							if (!GraphicsUtils.isWindowInScreenBounds(Replayer.this))
							{
								if (lastGoodLocation != null)
									setBounds(lastGoodLocation);
								else
									setLocationRelativeTo(null);
							}
									else
							{
								lastGoodLocation = getBounds();
							}

								Rectangle bounds = Replayer.this.getBounds();

								updateReplayerPosition(Replayer.this.getExtendedState() == Frame.MAXIMIZED_BOTH,
														bounds.width,
														bounds.height,
														bounds.x,
														bounds.y
														);




						}
					}
					});
			}
		}.start();




		// Named background timer that polls for a requested hand every 10 ms, starting after 10
		// ms.
		Timer timer = new Timer(getClass().getName());

		timer.schedule(new TimerTask()
		{
			// Last requested hand this task has seen, compared by reference with
			// currentHandToPlay.
			PokerHand lastHand = null;
			@Override
			public void run()
			{
				if (currentHandToPlay != lastHand)
				{
					lastHand = currentHandToPlay;

					// Debounce: if another navigation replaces the request within 200 ms, nothing
					// loads on this pass and the next tick treats the newer hand as a change.
					// Pressing next three times in quick succession therefore loads only the third
					// hand.
					GuiUtils.doSleep(200);

					if (currentHandToPlay == lastHand)
					{
						// The hand is loaded on the event thread, and the HUD reload below waits for it.
						try
						{
							SwingUtilities.invokeAndWait(new Runnable()
							{
								public void run()
								{
									// Passing confirmed=false makes initHand ask about unsaved
									// notes when the window is visible; if the user cancels,
									// lastHand already equals this hand, so the timer does not ask
									// again.
									initHand(lastHand, false,manual);
								}
							});
						}
						catch (Exception e)
						{
							throw new RuntimeException(e);
						}

						// on simule le fait que l'on est dans Eester
						if (SelnolinApplication.getHudDisplayService().isMonitoring())
							reloadHUD();
					}


				}
				else if (isVisible()
					&& !isIconified())
				{
					if (SelnolinApplication.getHudDisplayService().isMonitoring()
						&& (getHud() == null
						|| getHud().isForeverHidden()))
					{
						reloadHUD();
					}
				}
			}
		},10,10);



	}


	/**
	 * Persists the window state to parameters and mirrors it in the static fields read by position
	 * and setCurrentHand. Example: a move to (100,50) at 812x609 while not maximized stores all
	 * four values; maximizing afterwards stores only the flag.
	 */
	private void updateReplayerPosition(boolean maximized,
										int width,
										int height,
										int x,
										int y
									   )
	{
		// maximized
		SelnolinApplication.getParametersService().updateParamsProperties(prop_WINDOW_MAXIMIZED,""+maximized);
			WINDOW_MAXIMIZED = maximized;

		if (!maximized)
		{
			// width
			SelnolinApplication.getParametersService().updateParamsProperties(prop_WINDOW_WIDTH,""+width);
			// height
			SelnolinApplication.getParametersService().updateParamsProperties(prop_WINDOW_HEIGHT,""+height);
			// x
			SelnolinApplication.getParametersService().updateParamsProperties(prop_WINDOW_LOCATION_X,""+x);
			// y
			SelnolinApplication.getParametersService().updateParamsProperties(prop_WINDOW_LOCATION_Y,""+y);


			WINDOW_LOCATION_X = x;
			WINDOW_LOCATION_Y = y;
			WINDOW_WIDTH = width;
			WINDOW_HEIGHT = height;
		}
	}


	/**
	 * Hook called by windowClosing just before dispose; empty here.
	 */
	protected void closed()
	{

	}

	/**
	 * Maximizes the frame and switches the web view to its fullscreen layout to match.
	 */
	public void maximize()
	{
		setExtendedState(Frame.MAXIMIZED_BOTH);

		webReplayer.setFullscreen(true);
	}

	/**
	 * Restores the frame to normal size and leaves the web view's fullscreen layout.
	 */
	public void normal()
	{
		System.err.println("NORMAL");
		setExtendedState(Frame.NORMAL);

		webReplayer.setFullscreen(false);
	}


	/**
	 * @return dimension d'init
	 */
	public Dimension getInitDimension()
	{
		if (SelnolinApplication.getParametersService().getPropertyBoolean("replayer.notes", false))
			return new Dimension(1112, 609);
		else
			return new Dimension(812, 609);
	}

	public boolean isScaled()
	{
		return false;
	}

	/**
	 * Builds the black, non-floating toolbar from left to right: bookmark, category, hands list,
	 * options, export and screenshot, the publish button, then glue pushing the notes toggle to
	 * the right edge.
	 */
	private JComponent createActionsToolbar()
	{
		JToolBar actionsToolbar = new JToolBar();
		actionsToolbar.setOpaque(true);
		actionsToolbar.setBackground(Color.BLACK);

		actionsToolbar.setFloatable(false);

		// bookmark
		bookmarkButton.setToolTipText(I18NManager.getMessage("hands.toolbar.bookmark"));
		bookmarkButton.addActionListener(new ActionListener()
								{
									public void actionPerformed(ActionEvent e)
									{
										// The flag is flipped on the hand itself before the
										// summary is built, so the summary passed to the service
										// carries the new state.
										getCurrentHand().setBookmark(!getCurrentHand().isBookmark());

										SimpleHandSummary hand = new SimpleHandSummary(getCurrentHand());
										SelnolinApplication.getHandService().bookmarkHand(hand);
										// update dans la liste des mains-------------------------"
										@SuppressWarnings("rawtypes")
										PagingTable table = MainPanel.getMainPanel().getGlobalTab(3).getModule(hand.getSessionType()).getSubModule(1).getDataTable();

										@SuppressWarnings("unchecked")
										TotalList<SimpleHandSummary> hands = table.getData();

										// The table is repainted only when the hand appears in its
										// loaded data.
										int index = hands.indexOf(hand);
										if (index != -1)
											table.repaint();
										updateHandBookmarkStatus();

									}
								}
		);
		// fin bookmark

		// export
		exportButton.addActionListener(new ActionListener()
										{
											public void actionPerformed(ActionEvent evt)
											{
												try
												{
													// The dialog is given the replayer's own HUD instead
													// of its default one.
													HandLogsDialog dialog = new HandLogsDialog(Replayer.this)
													{
														public HUD getHud()
														{
															return Replayer.this.getHud();
														};
													};
													SelnolinWindow.getWindow().addDialog(dialog,Replayer.this);
													dialog.loadHand(getCurrentHand());
												}
												catch(Exception e)
												{
													SelnolinUtils.error("export", e);
												}
											}
										});

		exportButton.setToolTipText(I18NManager.getMessage("x2.export.2"));

		// screenshot
		screenshotButton.addActionListener(new ActionListener()
											{
												public void actionPerformed(ActionEvent evt)
												{
													try
													{
														// The web view component is the image source handed
														// to the export chooser before the save dialog
														// opens.
														ExportChooser chooser = SelnolinApplication.getWindow().getExportChooser(Replayer.this,ExportChooser.EXPORT_IMAGE);
														JComponent comp  = webReplayer;
														chooser.reload(comp);
														chooser.showSaveDialog(Replayer.this);
													}
													catch (Exception e)
													{
														SelnolinUtils.error("screenshot", e);
													}
												}
											});

		screenshotButton.setToolTipText(I18NManager.getMessage("x2.export.1"));


		// sessions
		showHandsButton.addActionListener(new ActionListener()
												{
													public void actionPerformed(ActionEvent arg0)
													{
														// Opens the hands list for the current hand's
														// session type using the monitor's filter
														// properties.
														MainPanel.getMainPanel().showModule(3, getCurrentHand().getSessionType(), 1,getMonitor().getFilterProperties());
													}
												});

		showHandsButton.setToolTipText(I18NManager.getMessage("results.menu.hands"));

		// categorisation

		categoryDropDown.addActionListener(new ActionListener()
		{

			// Playback stops, then the menu is cleared and refilled, so it follows the current
			// hand's session type and the current colour configuration.
			public void actionPerformed(ActionEvent e) {
				stopReplayer();
				categoryDropDown.getPopupMenu().removeAll();

				final ColorsConfiguration config = SelnolinApplication.getHandService().getCategorisationColorsConfig();

				// categories
				for (int category = -1; category < 10; category++)
				{
					final FilterNode node = MainPanel.getMainPanel().getGlobalTab(3).getModule(getCurrentHand().getSessionType()).getNodesCategories().get(category);

					Icon icon = new ColoredImageIcon(config.getLevelColor(category),15,15,5);

					final XMenuItem categoryMenuItem = new XMenuItem(config.getLevelName(category),icon);

					categoryMenuItem.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent evt)
						{

							// The category is saved for the hand, then applied to the in-memory
							// list, and only then reflected on the toolbar button.
							SelnolinApplication.getHandService().updateHandCategory(getCurrentHand().getId(), getCurrentHand().getSessionType(), node.getCategory());


							SelnolinApplication.getHandService().updateHandCategoryFromList(node.getCategory(), getCurrentHand());

							categoryDropDown.setIcon(new ColoredImageIcon(config.getLevelColor(node.getCategory()),15,15,10));
							categoryDropDown.setText(categoryMenuItem.getText());

							// mise à jour dans la tableau
							@SuppressWarnings("unchecked")
							PagingTable<SimpleHandSummary> table = MainPanel.getMainPanel().getGlobalTab(3).getModule(getCurrentHand().getSessionType()).getSubModule(1).getDataTable();

							@SuppressWarnings("unchecked")
							TotalList<SimpleHandSummary> hands = table.getData();

							// Finds the table row equal to a summary of the current hand; when
							// found, its category is changed in place and the table repainted.
							int index = hands.indexOf(new SimpleHandSummary(getCurrentHand()));

							if (index != -1)
							{
								hands.get(index).setCategory(node.getCategory());
								// on réactualise la vue
								table.repaint();
							}


						}});


					categoryDropDown.getPopupMenu().add(categoryMenuItem);
				}

				categoryDropDown.getPopupMenu().addSeparator();

				// options
				XMenuItem optionsButton = new XMenuItem(I18NManager.getMessage("tabs.3.options.1")+"...",IconsVariables.optionsIcon);
				optionsButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{


						 MainPanel.getMainPanel().actionPerformed(new ActionEvent(this,0,"categorisation_hands"));
					}});
				categoryDropDown.getPopupMenu().add(optionsButton);


				// Lets the HUD windows refresh after the menu contents change.
				notifyHUD();
			}});

		// Every show, hide or cancel of this popup triggers a delayed HUD refresh through
		// notifyHUD.
		categoryDropDown.getPopupMenu().addPopupMenuListener(new PopupMenuListener()
		{

			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				notifyHUD();
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
				notifyHUD();
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e)
			{
				notifyHUD();
			}
		});

		actionsToolbar.add(bookmarkButton);
		actionsToolbar.addSeparator();
		actionsToolbar.add(categoryDropDown.getComponent());

		actionsToolbar.addSeparator();


		actionsToolbar.add(showHandsButton);

		actionsToolbar.addSeparator();



		// options
		optionsDropDown.setToolTipText(I18NManager.getMessage("general.buttons.options"));
		optionsDropDown.setFocusPainted(false);
		// Opening the options stops playback and refreshes the HUD windows straight away.
		optionsDropDown.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e) {
				stopReplayer();

				if (getHud()!= null)
				{
					getHud().updateHudPlayerWindows();
					getHud().getHudMenuWindow().reloadFocus();
				}
			}
		});

		optionsDropDown.getPopupMenu().addPopupMenuListener(new PopupMenuListener()
		{

			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				notifyHUD();
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
				notifyHUD();
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e)
			{
				notifyHUD();
			}
		});


		// Both radios sit in one ButtonGroup, so exactly one mode is selected, seeded from the
		// saved review-mode parameter.
		optionsDropDown.getPopupMenu().add(reviewRadio);
		reviewRadio.setSelected(SelnolinApplication.getParametersService().isReplayerModeReview());
		reviewRadio.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent evt)
			{
				SelnolinApplication.getParametersService().setReplayerModeReview(true);
				// Choosing review saves the mode, then asks the web view to apply it.
				webReplayer.checkReviewMode(false);
			}

		});

		optionsDropDown.getPopupMenu().add(summaryRadio);
		summaryRadio.setSelected(!SelnolinApplication.getParametersService().isReplayerModeReview());
		summaryRadio.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent evt)
			{
				SelnolinApplication.getParametersService().setReplayerModeReview(false);
			}

		});

		ButtonGroup modeGroup = new ButtonGroup();
		modeGroup.add(reviewRadio);
		modeGroup.add(summaryRadio);

		optionsDropDown.getPopupMenu().addSeparator();

		optionsDropDown.getPopupMenu().add(continuousMenuItem);
		// Seeded from the saved parameter; each click writes the new state back.
		continuousMenuItem.setSelected(SelnolinApplication.getParametersService().isReplayerContinuousPlay());
		continuousMenuItem.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent evt)
			{
				SelnolinApplication.getParametersService().setReplayerContinuousPlay(continuousMenuItem.isSelected());
			}

		});


		// montrer les cartes adverses
		showOpponentsCardsMenuItem.setSelected(SelnolinApplication.getParametersService().isReplayerShowOpponentCards());
		showOpponentsCardsMenuItem.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent evt)
			{
				SelnolinApplication.getParametersService().setReplayerShowOpponentCards(showOpponentsCardsMenuItem.isSelected());

				 // Saves the setting first so the web view reads the new value as it redraws the
				 // cards.
				 webReplayer.setShowAllCards();
			}

		});

		optionsDropDown.getPopupMenu().add(showOpponentsCardsMenuItem);

		// montrer les pseudos
		showPseudosMenuItem.setSelected(SelnolinApplication.getParametersService().isReplayerShowPseudos());
		showPseudosMenuItem.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent evt)
			{
				SelnolinApplication.getParametersService().setReplayerShowPseudos(showPseudosMenuItem.isSelected());

				// Saves the setting first, then has the web view redraw the player names.
				webReplayer.setAnonymous();
			}

		});

		optionsDropDown.getPopupMenu().add(showPseudosMenuItem);



		actionsToolbar.add(optionsDropDown.getComponent());


		actionsToolbar.addSeparator();

		actionsToolbar.add(exportButton);
		actionsToolbar.add(screenshotButton);

		actionsToolbar.addSeparator();

		// Publishes the current hand together with the HUD through the social service; when
		// "opencards_confirm" is true, which is the default, only a Yes answer publishes. Failures
		// are reported, not thrown.
		opencardsButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if (SelnolinApplication.getParametersService().getPropertyBoolean("opencards_confirm",true))
				{
					int answer = JOptionPane.showConfirmDialog(Replayer.this, I18NManager.getMessage("window.menu.display.opencards_confirm_message")
															,I18NManager.getMessage("window.menu.display.opencards_confirm")
															,JOptionPane.YES_NO_OPTION,
															JOptionPane.QUESTION_MESSAGE
															);
					if (answer == JOptionPane.YES_OPTION)
					{
						try
						{

							PokerHand replayHand = getCurrentHand();


							SelnolinApplication.getSocialService().publish(replayHand, getHud());

						 }
						 catch (Exception e)
						 {
							 SelnolinUtils.error(e.getMessage(),e);
						 }
					}

				}
				else
				{
					try
					{

						PokerHand replayHand = getCurrentHand();


						SelnolinApplication.getSocialService().publish(replayHand, getHud());

					 }
					 catch (Exception e)
					 {
						 SelnolinUtils.error(e.getMessage(),e);
					 }

				}
			}
		});

		ButtonWrapperPanel wrapper = new ButtonWrapperPanel(opencardsButton);
		// The orange 2-pixel border sets this button apart from the rest of the toolbar.
		wrapper.setBorder(new LineBorder(orangeColor,2));


		JPanel panel = GuiUtils.createLeftAlignedPanel(wrapper);
		actionsToolbar.add(panel);
		actionsToolbar.add(Box.createHorizontalGlue());


		actionsToolbar.add(GuiUtils.createRightAlignedPanel(notesLogsToggle));

		// Flips the tabs' visibility. When not maximized it also saves the choice and widens or
		// narrows the frame by 300 pixels, so 812 wide becomes 1112 and back; when maximized
		// neither the property nor the size changes.
		notesLogsToggle.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				notesLogsTabs.setVisible(!notesLogsTabs.isVisible());

				if (Replayer.this.getExtendedState() != Frame.MAXIMIZED_BOTH)
				{

					SelnolinApplication.getParametersService().updateProperty("replayer.notes",notesLogsTabs.isVisible());
					if (notesLogsTabs.isVisible())
						setSize(new Dimension(Replayer.this.getWidth() + 300,Replayer.this.getHeight()));
					else
						setSize(new Dimension(Replayer.this.getWidth() - 300,Replayer.this.getHeight()));



				}

				// on réinitialise le HUD
				if (getHud() != null)
				{
					// The HUD reloads its notes content and refocuses its windows after the layout
					// change.
					getHud().reloadContent("notes");
					getHud().updateHudPlayerWindows();
					getHud().getHudMenuWindow().reloadFocus();
				}

			}
		});

		// Seeded from the same property that sets the tabs' initial visibility.
		notesLogsToggle.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.notes",false));



		// No toolbar control can take keyboard focus, so clicking one does not pull focus from the
		// frame.
		for (Component c : actionsToolbar.getComponents())
		{
			c.setFocusable(false);
		}

		return actionsToolbar;
	}


	/**
	 * Waits 200 ms on a background thread, giving the popup time to appear or disappear, then
	 * refreshes the HUD player windows and refocuses the HUD menu; nothing happens when there is
	 * no HUD.
	 */
	private void notifyHUD()
	{
		new Thread(getClass().getName())
		{
			@Override public void run()
			{
				GuiUtils.doSleep(200);
				if (getHud() != null)
				{
					getHud().updateHudPlayerWindows();
					getHud().getHudMenuWindow().reloadFocus();
				}
			};
		}.start();
	}
	/**
	 * Setter of the property <tt>title</tt>
	 *
	 * @param title
	 */
	public void setTitle(String title)
	{
		super.setTitle(title);
	}

	/**
	 * Hand most recently requested by navigation; the constructor's timer polls it and loads it
	 * once it stays unchanged for 200 ms.
	 */
	private PokerHand currentHandToPlay = null;

	/**
	 * Forwarded to initHand by the timer; nextHand takes it from its argument, while every other
	 * navigation method sets it to true.
	 */
	private boolean manual = true;

	public HUD hud;

	/**
	 * hand suivante
	 */
	public void nextHand(boolean manual)
	{
		// A null result means there is no next hand, and neither the request nor the manual flag
		// changes.
		PokerHand hand = getMonitor().nextHand();
		if (hand != null)
		{
			this.manual = manual;
			currentHandToPlay = hand;
		}
	}

	/**
	 * hand précédente
	 */
	public void previousHand()
	{
		// A null result leaves the current request untouched.
		PokerHand hand = getMonitor().previousHand();

			if (hand != null)
		{
			manual = true;
			currentHandToPlay = hand;

		}
	}

	public void tenLessHand()
	{
		// Jumps back ten hands through the monitor; a null result changes nothing.
		PokerHand hand = getMonitor().tenLessHand();

		if (hand != null)
		{
			manual = true;
			currentHandToPlay = hand;
		}
	}

	public void tenMoreHand()
	{
		// Jumps forward ten hands through the monitor; a null result changes nothing.
		PokerHand hand = getMonitor().tenMoreHand();
		if (hand != null)
		{
			manual = true;
			currentHandToPlay = hand;
		}
	}

	/**
	 * première hand
	 */
	public void firstHand()
	{
		// If the monitor returns the hand already requested, the timer sees no change and nothing
		// reloads.
		manual = true;
		currentHandToPlay = getMonitor().firstHand();
	}

	/**
	 * dernière hand
	 */
	public void lastHand()
	{
		// As with firstHand, returning the already requested hand triggers no reload.
		manual = true;
		currentHandToPlay = getMonitor().lastHand();
	}


	public HUD getHud() {
		return hud;
	}

	public void setHud(HUD hud) {
		this.hud = hud;
	}

	long lastHandNum = 0;

	/**
	 * Synchronized because both the timer thread and the visibility thread call it. It builds a
	 * fresh "REPLAYER" session from the current hand's attributes and its earlier hands, then
	 * creates a HUD on the replay window or feeds the existing one. When no replay window is
	 * available nothing is built, and the timer retries.
	 */
	public synchronized void reloadHUD()
	{
		if (getCurrentHand() != null)
		{
			try
			{
				long currentHandNum = getCurrentHand().getHandNum();








				System.err.println("reloadHUD, current hand="+getCurrentHand().getHandNum());
				// cas où juste la main change
				if (currentHandNum == lastHandNum
					&& getHud() != null
					&& !getHud().isForeverHidden())
				{
					setSessionHud(getHud().getMonitored().getSession(), getCurrentHand());
				}
				else
				{

					PokerSession sessionToReplay = new PokerSession("REPLAYER");

					PokerPlayer heroOfCurrentHand = getCurrentHand().getHero();

					// on le set
					sessionToReplay.setHero(heroOfCurrentHand);

					// informations complémentaires
					sessionToReplay.setSessionType(getCurrentHand().getSessionType());


						sessionToReplay.setGameSpecialty(getCurrentHand().getGameSpecialty());

					// The session keeps the hand's real seat count, while the HUD uses getNbSeats,
					// which initHand has raised to the highest occupied seat.
					sessionToReplay.setNbSeats(getCurrentHand().getRealNbSeats());


					sessionToReplay.setRoomType(getCurrentHand().getRoomType());
					sessionToReplay.setCurrency(getCurrentHand().getCurrency());


					sessionToReplay.setGameVariant(getCurrentHand().getGameVariant());

					// hud
					sessionToReplay.setNbSeatsForHud(getCurrentHand().getNbSeats());


					sessionToReplay.setId(getCurrentHand().getSessionId());

					// The game session id comes from the session service, keyed by the hand's
					// session id and type, and is copied onto the HUD's monitored session below.
					sessionToReplay.setGameSessionId(SelnolinApplication.getSessionService().getSessionGameId(getCurrentHand().getSessionId(),getCurrentHand().getSessionType()));


					if (getHud() == null
						|| getHud().isForeverHidden())
					{
						// Without a replay window no HUD can be attached; the method then does
						// nothing and the timer tries again on its next tick.
						INativeWindow  wnd = SelnolinApplication.getRoomsMonitoringService().getReplayWindow();

						if (wnd != null)
						{

							addSessionHands(sessionToReplay);

							RoomWindow replayerWindow = new RoomWindow(wnd, RoomsVariables.RoomType.REPLAYER);

							createHud(replayerWindow,sessionToReplay);

							getHud().getMonitored().getSession().setGameSessionId(sessionToReplay.getGameSessionId());

							// Focusability is switched off while the HUD windows are filled, then
							// restored and requested back, so the replayer ends up holding
							// keyboard focus.
							setFocusable(false);
							setSessionHud(sessionToReplay, getCurrentHand());
							setFocusable(true);
							requestFocus();
							requestFocusInWindow();
						}
					}
					else
					{
						addSessionHands(sessionToReplay);

						getHud().getMonitored().getSession().setGameSessionId(sessionToReplay.getGameSessionId());


						setSessionHud(sessionToReplay, getCurrentHand());
					}
				}
			}
			catch (Exception e)
			{
				SelnolinUtils.error(e.getMessage(),e);
			}
		}

	}

	private int lastSessionId = 0;

	private long lastSessionTid = 0;

	private List<PokerHand> lastHands = null;

	/**
	 * The session's hands, up to 1000000, are loaded only when the session id changes;
	 * lastSessionId is reset to 0 by setMonitor and on hide, which forces a reload. The tid
	 * recorded at load time is reapplied to each new session object.
	 */
	private synchronized void addSessionHands(PokerSession sessionToReplay)
	{
		if (getCurrentHand().getSessionId() != lastSessionId)
		{
			lastHands = SelnolinApplication.getSessionService().getSessionHands(1000000,sessionToReplay,getMonitor().getPlayerId(), true);
			lastSessionId = getCurrentHand().getSessionId();
			lastSessionTid = sessionToReplay.getTid();
		}

		sessionToReplay.setTid(lastSessionTid);

		// session valide
		// ajout des hands

		// on prend le sous-ensemble < hand courante + sa hand
		int index = 0;
		// Finds the current hand's position by hand number. For numbers [101, 102, 103] with
		// current 102 the index is 1, so 101 is added as history and 102 as the current hand; if
		// no number matches, all cached hands come before the current one.
		for (PokerHand hand : lastHands)
		{
			if (hand.getHandNum() == getCurrentHand().getHandNum())
				break;
			index++;
		}

		List<PokerHand> hands = lastHands.subList(0, index);


		for (PokerHand hand : hands)
		{
			sessionToReplay.addHandReplayer(hand, false);
		}

		// on n'oublie pas la hand actuelle
		sessionToReplay.addHandReplayer(getCurrentHand(), true);
	}

	/**
	 * Only creates a HUD when there is none or the existing one is permanently hidden.
	 */
	private synchronized void createHud(RoomWindow replayerWindow,PokerSession sessionToReplay)
	{
		if (getHud()==null
			|| getHud().isForeverHidden())
			setHud(replayerWindow.createHUDReplayer(sessionToReplay));
	}



	/**
	 * Rebuilds the HUD seat layout when its seat count differs from the current hand's, then gives
	 * the HUD the session and hand. Each player window is updated on its own thread and all are
	 * joined, so the method returns only after every window has been updated. A permanently hidden
	 * HUD instead has its session and hand cleared.
	 */
	public void setSessionHud(PokerSession session, final PokerHand currentHand)
	{
		if (getHud().getMonitored().getHudSeatsConfig().getSeats() != getCurrentHand().getNbSeats())
		{
			getHud().getMonitored().setHudSeatsConfig(new HudSeatsConfig(getHud().getMonitored(),RoomsVariables.RoomType.REPLAYER,getCurrentHand().getNbSeats(),getCurrentHand().getNbSeats()));
		}

		try
		{
			if (getHud() != null)
			{
				getHud().getMonitored().setSession(session);

				getHud().setHandOfReplayer(currentHand);

				try
				{

					if (!getHud().isForeverHidden())
					{


						List<Thread> threads = new ArrayList<Thread>();
						for (final HudPlayerWindow hudPlayerWindow : getHud().getHudPlayerWindowsCopy())
						{
							try
							{
								// on les met à jour
								 threads.add(new Thread()
								 {
									 public void run()
									 {
										 hudPlayerWindow.setLastWindowX(-1000);
										 hudPlayerWindow.updatePlayerReplayer(currentHand,"setSessionHud");
									 }
								 });
							}
							catch(Exception e)
							{
								SelnolinUtils.error(e.getMessage(),e);
							}
						}
						for (Thread t : threads)
							t.start();
						for (Thread t : threads)
							t.join();
					}
					else
					{
						getHud().getMonitored().setSession(null);
						getHud().setHandOfReplayer(null);
					}

				}
				catch (Exception e)
				{
					SelnolinUtils.error(e.getMessage(),e);
				}
			}
		}
		catch (Exception e)
		{
			SelnolinUtils.error(e.getMessage(),e);
		}
	}
	// ------------------------------------------------------------------------------------------------------------



	private final TotalList<PokerAction> actionsCurrentHand = new TotalList<PokerAction>();
	/**
	 * Antes and dead big blinds posted in any street, collected apart from the played actions.
	 */
	private final TotalList<PokerAction> initActionsCurrentHand = new TotalList<PokerAction>();


	/**
	 * construire les actions de la hand
	 */
	private void initActionsCurrentHand()
	{
		actionsCurrentHand.clear();
		initActionsCurrentHand.clear();
		if (getCurrentHand() != null)
		{
			// pour tous les steps
			for (PokerStep step : getCurrentHand().getSteps())
			{
				PokerAction action = new PokerAction(null, HandEventType.STEP, 0, step.getStep());
				action.setStep(step);

				if (actionsCurrentHand.size() > 0)
					action.setPotSize(actionsCurrentHand.get(actionsCurrentHand.size()-1).getPotSize());
				else if (initActionsCurrentHand.size() > 0)
					action.setPotSize(initActionsCurrentHand.get(initActionsCurrentHand.size()-1).getPotSize());

				actionsCurrentHand.add(action);


				for (PokerAction actionStep : step.getActions())
				{
					if (actionStep.getEventType() == HandEventType.POSTS_ANTE
						|| actionStep.getEventType() == HandEventType.POSTS_DEAD_BB)
					{
						initActionsCurrentHand.add(actionStep);
					}
					else
					{
						if (actionStep.getEventType() != HandEventType.AT_SHOWDOWN)
							actionsCurrentHand.add(actionStep);
					}

				}
			}


			// on a besoin ici de connaitre les cartes des opposants - on les va les chercher
			getCurrentHand().getAllInfosFromDB();
		}
	}

	/**
	 * The index counts step markers as well as player actions.
	 */
	public PokerAction getAction(int actionIndex)
	{
		return actionsCurrentHand.get(actionIndex);
	}



	public TotalList<PokerAction> getActionsCurrentHand()
	{
		return actionsCurrentHand;
	}

	/**
	 * Loads a hand into every part of the window. With confirmed=false and the window visible,
	 * unsaved notes are confirmed first and a cancel aborts the load. The order matters:
	 * setCurrentHand builds the action list and shows the frame before config, toolbar status and
	 * the web view read the hand.
	 */
	public void initHand(PokerHand replayHand,boolean confirmed,boolean manual)
	{
		if (isVisible()
			&& !confirmed
			&& !confirmNotes())
				return;


		// hand récente
		SelnolinApplication.getHandService().recentViewHand(replayHand.getId(),replayHand.getSessionType());

		setTitle("Replay : "+ replayHand.getSessionName() +" - "+I18NManager.getMessage("replayer.title.hand")+" "+I18NManager.getMessage("replayer.title.played")
				+" "+ dfDay.format(replayHand.getStartDate()) + " [ID : " + replayHand.getHandNum() + "]");
			try
			{
				setIconImage(RoomUtils.getIcon(SelnolinApplication.getRoomService().getRoom(replayHand.getRoomType())).getImage());
			}
			catch (Exception e)
			{
				SelnolinUtils.error(e.getMessage(),e);
			}


		// affichage nombre de joueurs

		int nbSeats = replayHand.getNbSeats();

		// on ajuste les nombre de sièges
		for (PokerPlayer player : replayHand.getPlayers())
		{
			if (nbSeats < player.getSeat())
					nbSeats = player.getSeat();
		}
		replayHand.setNbSeats(nbSeats);
		replayHand.setNbSeatsForReplayer(nbSeats);

			replayHand.setSteps(replayHand.getSteps());

			replayHand.setLog(replayHand.getLog());

		replayHand.setPotSizes(replayHand);


		replayHand.setSessionType(replayHand.getSessionType());
		replayHand.setCurrency(replayHand.getCurrency());

        // Also rebuilds the action lists and brings the window forward, before the notes thread
        // below reads the current hand.
        setCurrentHand(replayHand);
	    // Notes and logs load on a separate thread; when done, the toggle icon reflects whether
	    // the notes are blank.
	    new Thread(getClass().getName())
	    {
	    	public void run()
	    	{
			// notes de mains
			notesPanel.loadHand(getCurrentHand());

			replayerLogsPanel.loadHand();

			notesLogsToggle.setIcon(notesPanel.getNotes().trim().length() > 0?IconsVariables.notesExistsIcon:IconsVariables.notesIcon);

	    	}
	    }.start();


		//affichage du numéro de la main courante et du nombre de mains
		// ATTENTION, l'index commence à zéro dans la liste
		int index = getMonitor().getCurrentHandIndex();

			// The monitor index is zero-based, so index 0 of 25 hands fills [X] with 1 and [Y]
			// with 25.
			currentHandLabel.setText(I18NManager.getMessage("replayer.currentHand").replace("[X]",""+(index+1)).replace("[Y]", ""+getMonitor().getNbHands()));

		// réinitialisation dans le config - pas de déclenchement ici du réaffichage de la frame

		config.reloadConfig(getCurrentHand());


		updateHandBookmarkStatus();

			doLayout();

			// The web view gets the same one-based position and the total count, plus the manual
			// flag chosen by navigation.
			webReplayer.initHand(replayHand, getMonitor().getCurrentHandIndex() + 1, getMonitor().getNbHands(),manual);

			//force la fermeture du popup ouvert à la volée pour ne pas bloquer l'action
			categoryDropDown.getPopupMenu().setVisible(false);
			// Both popups are closed so that an open menu does not block the new hand.
			optionsDropDown.getPopupMenu().setVisible(false);
	}

	/**
	 * Syncs the bookmark icon and tooltip, and the category colour and name, with the current
	 * hand.
	 */
	private void updateHandBookmarkStatus()
	{

			if (getCurrentHand().isBookmark())
			{
				bookmarkButton.setIcon(bookmarkIcon);
				bookmarkButton.setToolTipText(I18NManager.getMessage("replayer.button.unbookmark"));
			}
			else
			{
				bookmarkButton.setIcon(noBookmarkIcon);
				bookmarkButton.setToolTipText(I18NManager.getMessage("replayer.button.bookmark"));
			}
			final ColorsConfiguration config = SelnolinApplication.getHandService().getCategorisationColorsConfig();
			categoryDropDown.setIcon(new ColoredImageIcon(config.getLevelColor(getCurrentHand().getCategory()),15,15,10));
			categoryDropDown.setText(config.getLevelName(getCurrentHand().getCategory()));
	}


	final JHandStrongCheckBox alwaysOnTopCheckBox = new JHandStrongCheckBox(I18NManager.getMessage("frames.always_on_top"));


	/**
	 * Only sets the playing flag. At the end of a hand it rewinds first: with 12 actions and the
	 * index at 11, playback restarts at 0.
	 */
	public void play()
	{
		int nbActions = actionsCurrentHand.size();

	    if (getActionIndex() == nbActions - 1)
	    {
	        // en fin de main --> on reprend au début
	        setActionIndex(0);
	    }

		setPlaying(true);
	}

	public void pause()
	{


		setPlaying(false);

	}

	/**
	 * Stops playback with any error reported instead of thrown; called before the menus open and
	 * when the window closes.
	 */
	public void stopReplayer()
	{
		try
		{
			setPlaying(false);
		}
		catch (Exception e)
		{
			SelnolinUtils.error(e.getMessage(),e);
		}
	}

	/**
	 * Description de la méthode isPlaying
	 *
	 * @return The playing value
	 */
	public boolean isPlaying()
	{
		return playing;
	}

	/**
	 * Sets the playing attribute of the Replayer object
	 *
	 * @param playing The new playing value
	 */
	public void setPlaying(boolean playing)
	{
		// Only a false value is passed on to the web view, as a stop.
		this.playing = playing;

		if (!playing)
		{
			webReplayer.stopReplayer();
		}

	}

	/**
	 * Description de la méthode getActionIndex
	 *
	 * @return The actionIndex value
	 */
	public int getActionIndex()
	{
		return actionIndex;
	}

	/**
	 * Sets the actionIndex attribute of the Replayer object
	 *
	 * @param actionIndex The new actionIndex value
	 */
	public void setActionIndex(int actionIndex)
	{
		this.actionIndex = actionIndex;
	}


	/**
	 * Getter of the property <tt>currentHand</tt>
	 *
	 * @return Returns the currentHand.
	 */
	public PokerHand getCurrentHand()
	{
		return currentHand;
	}

	/**
	 * Setter of the property <tt>currentHand</tt>
	 *
	 * @param currentHand The currentHand to set.
	 */
	public void setCurrentHand(PokerHand currentHand)
	{
		this.currentHand = currentHand;
		// on construit les actions si besoin
		initActionsCurrentHand();

		setVisible(true);
		toFront();

		if (isIconified())
		{
			if (WINDOW_MAXIMIZED)
				setExtendedState(JFrame.MAXIMIZED_BOTH);
			else
				setExtendedState(JFrame.NORMAL);
		}

		if (currentHand != null)
		{
			int maxStep = 0;
			 // on met à jour le max de steps
			for (PokerStep step : getCurrentHand().getSteps())
			{
				if (step.getId() >= PokerVariables.Step.PREFLOP.getId()
					&& step.getId() <= PokerVariables.Step.RIVER.getId())
					if (maxStep < step.getId())
						maxStep = step.getId();
			}
		}
	}

	public static SimpleDateFormat getDfFull()
	{
		return dfFull ;
	}

	// config
	public ReplayerConfig getConfig()
	{
		return config;
	}




	/**
	 * Fixed 10-seat replayer layout with no owning HUD.
	 */
	public HudSeatsConfig getConfigHUDSeats()
	{
		return new HudSeatsConfig(null, RoomsVariables.RoomType.REPLAYER, 10, 10);
	}




	public int getNbSeats()
	{
		return 10;
	}





	/**
	 * retourne la session vidée qui sert de base au HUD
	 *
	 */
	public PokerSession getSession()
	{
		// A new empty session is returned on every call.
		return new PokerSession("REPLAYER");
	}




	boolean wasPaused = false;





	/**
	 * Resetting lastSessionId forces the next addSessionHands call to reload the hand list for the
	 * new monitor.
	 */
	public void setMonitor(ReplayerMonitor monitor)
	{
		this.monitor = monitor;
		lastSessionId = 0;

	}



	/**
	 * Getter of the property <tt>monitor</tt>
	 *
	 * @return Returns the monitor.
	 */
	public ReplayerMonitor getMonitor()
	{
		return monitor;
	}

	/**
	 * Switches to a new monitor. A visible window asks about unsaved notes first, and a cancel
	 * keeps the old monitor; a hidden one is simply shown. The monitor's current hand is then
	 * loaded immediately with confirmed=true, because the prompt has already run.
	 */
	public void reload(ReplayerMonitor monitor)
	{
		if (isVisible())
		{
			if (!confirmNotes())
				return;
		}
		else
			setVisible(true);

		toFront();

		if (isIconified())
		{
			if (isMaximized())
				setExtendedState(JFrame.MAXIMIZED_BOTH);
			else
				setExtendedState(JFrame.NORMAL);
		}


		setMonitor(monitor);



		// on initialise la première hand
		initHand(monitor.getCurrentHand(),true,true);


		// voir si inutile
		currentHandToPlay = monitor.getCurrentHand();
	}


	/**
	 * True until the first time the window is shown; only that first showing restores the saved
	 * maximized state.
	 */
	boolean firstShow = true;

	// properties liées à la fenêtre
	private final static String prop_WINDOW_MAXIMIZED = "replayer_maximized";
	private final static String prop_WINDOW_WIDTH = "replayer_bounds_width";
	private final static String prop_WINDOW_HEIGHT = "replayer_bounds_height";
	private final static String prop_WINDOW_LOCATION_X = "replayer_location_x";
	private final static String prop_WINDOW_LOCATION_Y = "replayer_location_y";


	/**
	 * Description de la méthode setVisible
	 *
	 * @param visible true si show
	 */
	public void setVisible(boolean visible)
	{
		if (visible != isVisible())
		{

			if (visible)
			{
				try
				{
					// Defaults to tab 1; a failure here is ignored so that the show carries on.
					notesLogsTabs.setSelectedIndex(SelnolinApplication.getParametersService().getPropertyInt("replayer.notes_logs.tab", 1));
				}catch(Exception e){}

				if (firstShow)
				{

					boolean maximized = WINDOW_MAXIMIZED;

					if (maximized)
					{
						new Thread(getClass().getName())
						{
							public void run()
							{
								try
								{
									// Runs 100 ms later on a separate thread, once the show below
									// has begun; if the click fails, the fallback adds
									// MAXIMIZED_BOTH while keeping the other state bits.
									GuiUtils.doSleep(100);
									JComponent jcomp = (JComponent)getLayeredPane().getComponent(1);
									JButton button = (JButton)jcomp.getComponent(4);
									button.doClick();
								}
								catch(Exception e)
								{
									SelnolinUtils.error(e.getMessage(),e);
									setExtendedState(Frame.MAXIMIZED_BOTH | getExtendedState());
								}
							}
						}.start();

					}
					else if (isIconified())
						setExtendedState(JFrame.NORMAL);
				}


				super.setVisible(true);




				if (SelnolinApplication.getHudDisplayService().isMonitoring())
				{
					new Thread(getClass().getName())
					{
						public void run()
						{
							// Polls every 500 ms until the replay window exists, then builds the
							// HUD once.
							while (SelnolinApplication.getRoomsMonitoringService().getReplayWindow() ==  null)
							{
								GuiUtils.doSleep(500);
							}

							reloadHUD();
						}
					}.start();
				}

				firstShow = false;

				return;

			}
			lastSessionId = 0;

			// lastSessionId has already been reset, even when the user cancels here and the window
			// stays visible.
			if (!confirmNotes())
				return;

			super.setVisible(visible);
		}

		// An off-screen frame is shrunk to its minimum size and centred.
		if (visible && !GraphicsUtils.isWindowInScreenBounds(this))
		{
			setSize(getMinimumSize());
			setLocationRelativeTo(null);
		}


	}


	/**
	 * Static, so every Replayer instance shares one saved window state; a location of -1 means no
	 * position has been saved yet.
	 */
	private static boolean WINDOW_MAXIMIZED = false;

	private static int WINDOW_WIDTH = 0;

	private static int WINDOW_HEIGHT = 0;

	private static int WINDOW_LOCATION_X = -1;

	private static int WINDOW_LOCATION_Y = -1;

	/**
	 * Runs once when the class loads; the default size follows the saved notes visibility, either
	 * 1112x609 or 812x609.
	 */
	private static void initReplayerWindowProperties()
	{
		Dimension initDimension = null;
		if (SelnolinApplication.getParametersService().getPropertyBoolean("replayer.notes", false))
			initDimension = new Dimension(1112, 609);
		else
			initDimension = new Dimension(812, 609);


		// ouverture maximizé
		WINDOW_MAXIMIZED = SelnolinApplication.getParametersService().getParamsPropertiesBoolean(prop_WINDOW_MAXIMIZED, false);
		// coordonnées et taille
		// WINDOW COORDS
		WINDOW_LOCATION_X = SelnolinApplication.getParametersService().getParamsPropertiesInt(prop_WINDOW_LOCATION_X, -1);
		WINDOW_LOCATION_Y = SelnolinApplication.getParametersService().getParamsPropertiesInt(prop_WINDOW_LOCATION_Y, -1);

		WINDOW_WIDTH = SelnolinApplication.getParametersService().getParamsPropertiesInt(prop_WINDOW_WIDTH, initDimension.width);
		WINDOW_HEIGHT = SelnolinApplication.getParametersService().getParamsPropertiesInt(prop_WINDOW_HEIGHT, initDimension.height);

	}

	static{initReplayerWindowProperties();}//on initialise à la création de la classe

	/**
	 * With no saved x, the frame is centred and given the initial size. Otherwise the saved
	 * position is clamped into the virtual desktop: with bounds starting at 0 and 1920 wide,
	 * x=1500 and width 812 overflow to 2312, so x becomes 1108. The clamped position is then
	 * tested against the frame's current size, falling back to the initial size at 0,0 when it
	 * does not fit. Errors are reported rather than thrown.
	 */
	public void position()
	{
		try
		{
				Rectangle virtualBounds = GraphicsUtils.getVirtualBounds();

				int totalScreenWidth = virtualBounds.width;
				int totalScreenHeight = virtualBounds.height;



				int x = WINDOW_LOCATION_X;
				int y = WINDOW_LOCATION_Y;
				int width = WINDOW_WIDTH;
				int height = WINDOW_HEIGHT;

				// check si cela sort un peu de l'écran
				if (x == -1)
				{
					setLocationRelativeTo(null);
					setSize(getInitDimension());
				}
				else
				{
						if (x< virtualBounds.x )
							x = virtualBounds.x;
						if (y<virtualBounds.y )
							y = virtualBounds.y;
						if ( x + width > totalScreenWidth  + virtualBounds.x)
							x =  virtualBounds.width + virtualBounds.x - width;
						if ( y + height > totalScreenHeight + virtualBounds.y)
							y =  virtualBounds.height + virtualBounds.y -height;



					if (x > totalScreenWidth
						|| y > totalScreenHeight)
					{
						setSize(getInitDimension());
						setLocation(0, 0);
					}
					else if (x + this.getSize().getWidth() > totalScreenWidth
							|| y + this.getSize().getHeight() > totalScreenHeight)
					{
						setSize(getInitDimension());
						setLocation(0, 0);
					}
					else
					{
						setSize(new Dimension(width, height));
						setLocation(x, y);
					}
				}
			}
			catch(Exception e)
			{
				SelnolinUtils.error(e.getMessage(), e);
		}

	}

	/**
	 *
	 * @return confirmation si notes enregistrées
	 */
	private boolean confirming = false;

	/**
	 * Returns true unless the user cancels or closes the prompt. Yes saves and No discards the
	 * pending notes; the prompt runs only when the notes panel's apply button is enabled, and the
	 * note text replaces [NOTE] in the message.
	 */
	public boolean confirmNotes()
	{
		if (!confirming)
		{
			confirming = true;
			if (notesPanel.getApplyButton().isEnabled())
			{
				int answer = JOptionPane.showConfirmDialog(this, I18NManager.getMessage("opponents.global_dialog.notes_confirmation").replace("[NOTE]", notesPanel.getNotesArea().getText())
						, I18NManager.getMessage("opponents.global_dialog.notes") , JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

				confirming = false;

				switch (answer)
				{
					case JOptionPane.YES_OPTION:
						notesPanel.apply();
						break;
					case JOptionPane.NO_OPTION:
						notesPanel.cancel();
						break;
					default:
						System.err.println("confirmed");
						return false;
				}

			}
			else
				confirming = false;
		}
		return true;
	}

	/**
	 * toggle fullscreen
	 */
	public void toggleFullscreen()
	{
		// Only maximizes; normal() is the way back.
		maximize();
	}


	// raccourcis clavier
	/**
	 * Les propriétés du raccourci <tt>showOptions</tt>
	 */
	private boolean showOptions = false;

	/**
	 * Retourne la propriété showOptions
	 * @return Returns the showOptions.
	 */
	public boolean isShowOptions() {
		return showOptions;
	}
	/**
	 * Positionne la propriété showOptions
	 * @param showOptions The showOptions to set.
	 */
	public void setShowOptions(boolean showOptions) {
		// Every change refreshes the HUD windows and refocuses the HUD menu when a HUD exists.
		this.showOptions = showOptions;

		if (getHud()!= null)
		{
			getHud().updateHudPlayerWindows();
			getHud().getHudMenuWindow().reloadFocus();
		}

	}

	/**
	 * Les propriétés du raccourci <tt>showShortcuts</tt>
	 */
	private boolean showShortcuts = false;

	/**
	 * Retourne la propriété showShortcuts
	 * @return Returns the showShortcuts.
	 */
	public boolean isShowShortcuts() {
		return showShortcuts;
	}
	/**
	 * Positionne la propriété showShortcuts
	 * @param showShortcuts The showShortcuts to set.
	 */
	public void setShowShortcuts(boolean showShortcuts) {
		// As with setShowOptions, a change refreshes the HUD windows and menu focus when a HUD
		// exists.
		this.showShortcuts = showShortcuts;

		if (getHud()!= null)
		{
			getHud().updateHudPlayerWindows();
			getHud().getHudMenuWindow().reloadFocus();
		}
	}

	// quelqu'option est-elle ouverte
	public boolean isAnyOptionOpen()
	{
		// True when either shortcut flag is set or either toolbar popup is visible.
		return isShowShortcuts()
			|| isShowOptions()
			|| categoryDropDown.getPopupMenu().isVisible()
			|| optionsDropDown.getPopupMenu().isVisible();
	}

	public void shutdown()
	{
		try
		{
			// Failures while shutting down the web view are printed, not thrown, so shutdown
			// always completes.
			webReplayer.shutdown();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


}
