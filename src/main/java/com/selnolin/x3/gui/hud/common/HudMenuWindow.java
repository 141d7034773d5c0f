package com.selnolin.x3.gui.hud.common;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandRadioButton;
import com.selnolin.gui.component.common.JHandToggleButton;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XSwitchButton;
import com.selnolin.gui.replayer.model.ReplaySession;
import com.selnolin.gui.statistic.view.ColoredImageIcon;
import com.selnolin.gui.utils.GraphicsUtils;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.utils.RoundedBorder;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.SimpleHandSummary;
import com.selnolin.x3.gui.monitoring.common.IMonitoredWindow;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.ColorsConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.VerticalLayout;

/**
 * Window that represents the menu displayed inside a HUD.  This menu allows the user to control the HUD settings and
 * it also provides a minimal hand muck display.  It is displayed using a dialog over the monitored poker client.
 */
public class HudMenuWindow  extends MouseAdapter implements HudsVariables,StatisticVariables,MouseMotionListener
{
    /**
     * When true, replayer menus also get the replayer, bookmark and last-hand buttons and
     * double-click handling, as on live tables.
     */
    private static boolean TEST_MENU=false;

	/** HUD. */
	private HUD hud;

	/** Overlay positioned on top of the monitored poker client. */
	private final HudDialog actionOverlay;
	
	/**
	 * Top line of the HUD type menu. reload and reloadFocus fill it with the seat or player count
	 * for the current start option.
	 */
	private final JLabel synchroLabel = new JLabel("",JLabel.CENTER);
	
	/** Panel containing the menu buttons. */
	private final JPanel buttonsPanel = new JPanel(new FlowLayout())
	{ 
        @Override
        public void paintComponent(Graphics g)
        {
        	// Fills the whole panel black without calling super, so the look-and-feel background
        	// is never painted.
        	Graphics2D g2d = (Graphics2D) g;
        	int w = getWidth();
        	int h = getHeight();
			g2d.setPaint(Color.BLACK);

        	g2d.fillRect(0, 0, w, h);
        }
	};
	
	/**
	 * GridLayout ignores the constraints passed in add; adding order decides the columns: HUD
	 * types left, categorisation right.
	 */
	private final JPanel optionsPanel = new JPanel(new GridLayout(1,2));

	/** Label that allows hiding the hud type menu or categorisation menu. */
	private final JLabel closeMenuItem = new JLabel(I18NManager.getMessage("hud.player_window.action_popup.close") + "  ", HudMenuWindow.closeIcon, JLabel.CENTER);

	/** Button that allows switching HUD type (to default HUD, or to a particular HUD setup). */
	private final JHandButton hudTypeButton = new JHandButton(HudMenuWindow.parametersIcon);

	/** Panel containing a list of all possible HUD types that can be used. */
	private final JPanel hudTypeMenu = new JPanel(new VerticalLayout(0));

	/** Panel containing a list of possible session categorisation (from -1 to 9). */
	private final JPanel categorisationMenu = new JPanel(new VerticalLayout());
	
	/**  Panel containing the "hand muck" besides the buttons panel. */
	private final JPanel handMuckPanel = new JPanel(new VerticalLayout());
	
	/** Button allowing to configure the HUD type. */
	private final JHandButton configHudsButton = new JHandButton(HudMenuWindow.parametersIcon, 2);
	
	/** Button allowing to edit the HUD type. */
	private final JHandButton editHudButton = new JHandButton(HudMenuWindow.editIcon, 2);
	
	/** Button allowing to configure the preferred seats. */
	private final JHandButton seatButton = new JHandButton(HudMenuWindow.seatsIcon, 2);
	
	/** Switch button to hide or show hud labels. */
    private final XSwitchButton showHUDSwitchButton = new XSwitchButton();

    /** Button to (un)lock the Hud for this poker room client window.*/
    private final JHandButton lockHudSwitchButton = new JHandButton();

	/** Button to replay the monitored session. */
	private final JHandButton replayerButton = new JHandButton(HudMenuWindow.replayIcon);
	
	/** Button to publish the last hand of the monitored session. */
	private final JHandButton publishButton = new JHandButton(HudMenuWindow.opencardsIcon);
	
	/** Button to bookmark the last hand of the monitored session. */
	private final JHandButton bookmarkButton = new JHandButton(HudMenuWindow.noBookmarkIcon);
	
	/** Button to save the seats and menu position. */
	private final JHandButton savePositionsButton = new JHandButton(HudMenuWindow.saveIcon);
	
	/**
	 * Content area is filled only while selected. The foreground is black when selected and white
	 * otherwise.
	 */
	private final JHandToggleButton synchronizePositionsButton = new JHandToggleButton(XImageIcon.getIcon(new String("/com/selnolin/gui/images/hud/synchronize-16x16.png")))
	{

                @Override
                public void stateChanged(ChangeEvent evt)
                {
                   
                            setOpaque(false);
                            setContentAreaFilled(this.isSelected());
                            if (this.isSelected()) {
                    
			this.putClientProperty("Synthetica.background", blackColor);
			this.putClientProperty("Synthetica.background.alpha", 1f);
                                setForeground(Color.BLACK);
                            } else {
                        
			this.putClientProperty("Synthetica.background", blackColor);
			this.putClientProperty("Synthetica.background.alpha", 1f);   
                            setForeground(Color.WHITE);
                            }
                            repaint();
                            doLayout();                            
                        
                }
            };
	
	/**
	 * Only consulted by mouseDragged; the HUD's own lock is read through getIsLocked.
	 */
	public void setLock(boolean locked) {
		isLocked = locked;
	}

	/** Button displaying the last hands of the monitored session. */
	private final JHandButton lastHandButton = new JHandButton(XImageIcon.getIcon(new String("/com/selnolin/gui/images/replayer/last-16x16.png")));
	
	/** Button to rotate seats to the left. */
	private final JHandButton leftRotateButton = new JHandButton();
	
	/** Button to rotate seats to the right. */
	private final JHandButton rightRotateButton = new JHandButton();
	
	/** Current seats rotation. */
	private int rotationIndex = 0;
	
	/** Last point of the mouse pointer for drag & drop of the menu window. */
	private Point lastMousePosition = null;
	
	/** Determine whenever the user is currently dragging this menu window. */
	private boolean dragging = false;
	
	/** Gap on X axis between mouse cursor and menu window. */
	private int gapX = 0;
	
	/** Gap on Y axis between mouse cursor and menu window. */
	private int gapY = 0;

	/** Standard size of the buttons panel. */
	private static final Dimension buttonsPanelDimension = new Dimension(20,24);
	
	/** Determine whenever this menu window needs to be automatically reloaded upon next data tracker request. */
	boolean toReload = false;
	
	/** Determine whenever this HUD menu position has changed and needs to be updated. */
	boolean positionChange = true;

	/** Determine whenever this menu belongs to the replayer. */
	boolean replayer;

	/////////////////////////////////////////////////////////////////////
	///////////////////HAND MUCK MANAGEMENT////////////////////////////////
	/////////////////////////////////////////////////////////////////////
	
	/** Timestamp of the last cards display action. */
	private Calendar lastCardsShow = Calendar.getInstance();
	
	/** Determine whenever hand muck is actually shown. */
	private boolean cardsShown = false;
	
	/** Current number of replayed hands. */
	private int nbHandsBefore = 0;
	
	/** Label with summary information about the current hand. */
	private final JLabel summaryLabel = new JLabel("",JLabel.CENTER);
	
	/** Panel of the label with pot information about the current hand. */
	private final JLabel potLabel = new JLabel("",JLabel.CENTER);
	
	/** Panel with the board cards information about the current hand. */
	private final JPanel boardCardsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,1,0));
	
	/** Panel with players cards of the current hand. */
	private final JPanel playersCardsPanel = new JPanel(new HorizontalLayout(1));
	
	/** Button to hide the summary panel. */
	private final JHandButton hideSummary = new JHandButton(closeIcon);

	/** Determine whenever dragging the menu window is disabled. */
	private boolean isLocked = false;

	/**
	 * Creates a new menu window for the given HUD.
	 * @param hud HUD
	 * @param replayer Determine whenever this menu belongs to the replayer
	 */
	public HudMenuWindow(HUD hud,boolean replayer)
	{
		this.replayer=replayer;
		this.hud=hud;
		hudTypeButton.setHorizontalAlignment(SwingConstants.CENTER);
		hudTypeButton.setHorizontalTextPosition(SwingConstants.LEFT);
		hudTypeButton.addMouseListener(this);
		hudTypeButton.addMouseListener(new MouseAdapter()
        {
			public void mouseEntered(MouseEvent evt)
			{
				hudTypeButton.setToolTipText(getHud().getDataConfiguration().getHelper().getName() + " - " + I18NManager.getMessage("window.menu.config.change_hud_type"));
			}
        });
		hudTypeButton.addMouseMotionListener(this);
		getCategorisationMenu().setVisible(false);
		getHudTypeMenu().setVisible(false);
		getHudTypeMenu().setBorder(new EmptyBorder(3, 3, 3, 3));
		leftRotateButton.addMouseListener(this);
		leftRotateButton.addMouseMotionListener(this);
		leftRotateButton.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/hud/left-16x16.png")));
		leftRotateButton.setToolTipText(I18NManager.getMessage("hud.player_window.action_popup.move_seats_anti_clockwise"));
		rightRotateButton.addMouseListener(this);
		rightRotateButton.addMouseMotionListener(this);
		rightRotateButton.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/hud/right-16x16.png")));
		rightRotateButton.setToolTipText(I18NManager.getMessage("hud.player_window.action_popup.move_seats_clockwise"));
		configHudsButton.setText(I18NManager.getMessage("huds.config.huds"));
		configHudsButton.addMouseListener(this);
		configHudsButton.addMouseMotionListener(this);
		
		seatButton.setToolTipText(I18NManager.getMessage("window.menu.config.preferred_seats"));
		seatButton.setText(I18NManager.getMessage("window.menu.config.preferred_seats"));
		seatButton.addMouseListener(this);
		seatButton.addMouseMotionListener(this);
		editHudButton.setText(I18NManager.getMessage("window.menu.config.edit_hud"));
		editHudButton.addMouseListener(this);
		editHudButton.addMouseMotionListener(this);
		showHUDSwitchButton.addMouseListener(this);
		showHUDSwitchButton.addMouseMotionListener(this);
		showHUDSwitchButton.setSelected(true);
		showHUDSwitchButton.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(4,4,4,4), new RoundedBorder(4)));
		showHUDSwitchButton.setToolTipText(I18NManager.getMessage("window.menu.config.show_hud"));
		showHUDSwitchButton.setBackground(Color.BLACK);
		showHUDSwitchButton.putClientProperty("Synthetica.background", Color.BLACK);
		showHUDSwitchButton.putClientProperty("Synthetica.background.alpha", 1f);
	
		lockHudSwitchButton.setHorizontalAlignment(SwingConstants.CENTER);
		lockHudSwitchButton.setHorizontalTextPosition(SwingConstants.LEFT);
		lockHudSwitchButton.addMouseListener(this);
        lockHudSwitchButton.addMouseMotionListener(this);
		lockHudSwitchButton.setSelected(true);
		lockHudSwitchButton.setToolTipText(I18NManager.getMessage("window.menu.config.lock_hud"));
		
		// setLockHUD runs before getIsLocked is read, so the icon below matches the applied lock
		// state.
		this.getMonitoredWindow().getHud().setLockHUD();
		
        if(!getMonitoredWindow().getHud().getIsLocked()) {
            lockHudSwitchButton.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/parameters/lockOpened-16x16.png")));
        }
        else {
            lockHudSwitchButton.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/parameters/lockClosed-16x16.png")));            
        }		
        
        // The replayer button gets listeners only outside the replayer, unless TEST_MENU is set.
        if ((!replayer || HudMenuWindow.TEST_MENU))
        {
        
    		replayerButton.setToolTipText("Replayer" + " - " + I18NManager.getMessage("window.menu.config.replayer"));
    		replayerButton.addMouseListener(this);
    		replayerButton.addMouseMotionListener(this);
        }
        
		// Fills [SITE] with the room name and [SEATS] with the HUD seat count, for example "6".
		savePositionsButton.setToolTipText(I18NManager.getMessage("window.menu.config.save_positions").replace("[SITE]",SelnolinApplication.getRoomService().getRoom(getMonitoredWindow().getRoomType()).getName()).replace("[SEATS]", "" + getHud().getSession().getNbSeatsForHud()));
		savePositionsButton.addMouseListener(this);
		savePositionsButton.addMouseMotionListener(this);
		// Exactly one of the save and synchronise buttons is visible, depending on
		// synchronisation.
		savePositionsButton.setVisible(!SelnolinApplication.getHudDisplayService().isHudSynchronized());		
		
		synchronizePositionsButton.setToolTipText(I18NManager.getMessage("window.menu.config.hud_desynchronize"));
		synchronizePositionsButton.addMouseListener(this);
		synchronizePositionsButton.addMouseMotionListener(this);
		synchronizePositionsButton.setVisible(SelnolinApplication.getHudDisplayService().isHudSynchronized());
		synchronizePositionsButton.setSelected(true);
		
		if(!replayer  || HudMenuWindow.TEST_MENU)
		{
			lastHandButton.setToolTipText(I18NManager.getMessage("window.menu.config.last_hand"));
			lastHandButton.addMouseListener(this);
			lastHandButton.addMouseMotionListener(this);
		}
		// Replaces the field's default FlowLayout: left aligned with no gaps, so the 20x24 buttons
		// sit edge to edge.
		buttonsPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		buttonsPanel.setBackground(Color.BLACK);
		buttonsPanel.setBorder(new LineBorder(Color.BLACK,1));
		buttonsPanel.addMouseListener(this);
		buttonsPanel.addMouseMotionListener(this);
        lockHudSwitchButton.setPreferredSize(buttonsPanelDimension);
		// A 2-pixel top border with noColor keeps every button as tall as the publish button with
		// its orange top border.
		lockHudSwitchButton.setBorder(new MatteBorder(2, 0, 0, 0, noColor));
		buttonsPanel.add(lockHudSwitchButton);
		buttonsPanel.add(leftRotateButton);
		hudTypeButton.setPreferredSize(buttonsPanelDimension);
		hudTypeButton.setBorder(new MatteBorder(2, 0, 0, 0, noColor));
		buttonsPanel.add(hudTypeButton);

        if ((!replayer || HudMenuWindow.TEST_MENU))
        {
    		replayerButton.setPreferredSize(buttonsPanelDimension);
    		replayerButton.setBorder(new MatteBorder(2, 0, 0, 0, noColor));
    		buttonsPanel.add(replayerButton);
            bookmarkButton.setPreferredSize(buttonsPanelDimension);
    		bookmarkButton.setBorder(new MatteBorder(2, 0, 0, 0, noColor));
    		buttonsPanel.add(bookmarkButton);
    		bookmarkButton.addMouseListener(this);
    		bookmarkButton.addMouseMotionListener(this);             
        }      
        
        
		// The publish tooltip follows the HUD's replayer flag, while button layout follows the
		// constructor flag.
		if(getHud().isReplayer())
		{
			publishButton.setToolTipText(I18NManager.getMessage("x2.selnolin_replayer"));
		}
		else
		{
			publishButton.setToolTipText(I18NManager.getMessage("x2.publish_last_hand"));
		}
		publishButton.setPreferredSize(buttonsPanelDimension);
		publishButton.setBorder(new MatteBorder(2, 0, 0, 0, orangeColor));
		publishButton.addMouseListener(this);
		publishButton.addMouseMotionListener(this);
		buttonsPanel.add(publishButton);
		// Shown unless "opencards_show" is false; reloadFocus refreshes this.
		publishButton.setVisible(SelnolinApplication.getParametersService().getPropertyBoolean("opencards_show",true));
		savePositionsButton.setPreferredSize(buttonsPanelDimension);
		savePositionsButton.setBorder(new MatteBorder(2, 0, 0, 0, noColor));
		buttonsPanel.add(savePositionsButton);

		synchronizePositionsButton.setPreferredSize(buttonsPanelDimension);
		synchronizePositionsButton.setBorder(new MatteBorder(2, 0, 0, 0, noColor));

        if ((!replayer || HudMenuWindow.TEST_MENU))
        {
    		lastHandButton.setPreferredSize(buttonsPanelDimension);
    		lastHandButton.setBorder(new MatteBorder(2, 0, 0, 0, noColor));
    		buttonsPanel.add(lastHandButton);

            
        }        
		
        
		buttonsPanel.add(showHUDSwitchButton);
		buttonsPanel.add(rightRotateButton);
		hideSummary.setPreferredSize(buttonsPanelDimension);
		hideSummary.setBorder(new MatteBorder(2, 0, 0, 0, noColor));
		hideSummary.setVisible(false);
		buttonsPanel.add(hideSummary);

		/** Overlay positioned on top of the poker client. */
		actionOverlay = new HudDialog(hud.getMonitored().getReferenceDialog())
		{
            public float getTransparency()
            {
                return SelnolinApplication.getHudDisplayService().getWindowOpacity();
            }
            
            
        	/**
        	 * Border width for the menu window.
        	 * @return Border width for the menu window
        	 */
        	public int getBorderWidth()
        	{
        		return 0;
        	}
            
            
            
			/** 
			 * Set the opacity of the menu window to 0% or 100% depending on the "visible" parameter.
			 * The menu window is never kept always on top.
			 */
			public void setVisible(final boolean visible)
			{
				// Cleared on every call, whatever the argument, so showing or hiding the menu
				// always drops any always-on-top state.
				if (isAlwaysOnTop())
                {
                      setAlwaysOnTop(false);
                }
				// Only a show while the dialog is not natively visible calls the superclass; every
				// later show or hide just switches opacity between 0 and 1.
				if(visible && !isVisible())
				{
				  super.setVisible(visible);				  
					// Half a second after the native show, a background thread revalidates and
					// repaints the dialog.
					new Thread(getClass().getName())
					{
						public void run()
						{
							GuiUtils.doSleep(500);
							revalidate();
							repaint();
						}
					}.start();
					
				}
				if(visible)
				{
					setOpacity(1f);
				}
				else
				{
					setOpacity(0f);
				}
			}
		};
		actionOverlay.setTitle("SELNOLIN:actionOverlay");
		getOverlay().setUndecorated(true);		
		// Popup type and a non-focusable window state keep clicks on the menu from taking focus
		// away from the poker client.
		getOverlay().setType(Window.Type.POPUP);
		getOverlay().setModalityType(Dialog.ModalityType.MODELESS);
		getOverlay().setFocusableWindowState(false);
		getOverlay().setFocusable(false);
		getOverlay().setAutoRequestFocus(false);
		getOverlay().getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        getOverlay().setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        getOverlay().add(buttonsPanel, BorderLayout.NORTH);

		createHandMuckPanel();
		getOverlay().add(getHandMuckPanel(), BorderLayout.CENTER);
		
		// Label allowing to close the menu (hud type menu or categorisation menu) without choosing an option
		closeMenuItem.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		closeMenuItem.setCursor(SelnolinUtils.handCursor);
		closeMenuItem.setBackground(Color.BLACK);
		closeMenuItem.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				hideFullMenu();
			}
		});
		closeMenuItem.setVisible(false);
		
			    JPanel leftPanel = new JPanel(new BorderLayout(0,0));
			    leftPanel.setOpaque(true);
			    leftPanel.add(getHudTypeMenu(),BorderLayout.NORTH);
			    leftPanel.add(new JPanel(),BorderLayout.CENTER);
			    
			    optionsPanel.add(leftPanel,BorderLayout.CENTER);
			    optionsPanel.add(getCategorisationMenu(),BorderLayout.EAST);
				// Zero opacity before the first native show, so the show and the moves below are
				// not seen by the user.
				getOverlay().setOpacity(0.0f);		
			    
		
		// Show the transparent overlay once at several locations before hiding it
		getOverlay().setVisible(true);
		getOverlay().setLocation(0, 0);
		getOverlay().setLocation(1000, 1000);
		getOverlay().setLocation(2000, 2000);
		getOverlay().setLocation(3000, 3000);
		getOverlay().setLocation(-1000, -1000);
		// Through the setVisible override this only sets opacity to 0; the native window remains
		// shown.
		getOverlay().setVisible(false);
		// Full opacity again, at (-1000, -1000), until hide("start") at the end of the constructor
		// zeroes it.
		getOverlay().setOpacity(1.0f);		

		positionChange = true;

		// Refresh the seats rotation buttons
		boolean freeSeating = getHud().getMonitored().getHudSeatsConfig().isFreeSeating();
		leftRotateButton.setVisible(freeSeating);
		rightRotateButton.setVisible(freeSeating);
		// The overlay's setVisible(false) only zeroes its opacity, so the dialog stays realised on
		// screen. Opacity was set back to 1 just above, so isVisible() is true here and this call
		// zeroes it again. The menu ends up present but invisible until show().
		hide("start");
	}
	
	
	/**
	 * Open a new tab in the main panel with the current session replayer.
	 */
	private void openSession()
	{
		PokerSession session = getHud().getSession();
    	TotalList<Integer> handIds = getHud().getAllHandIds();
    	// With no hands the start index is -1.
    	ReplaySession monitor = new ReplaySession(handIds,session.getSessionType());
		// Start the replay session at the last hand
		monitor.setCurrentHandIndex(handIds.size() - 1);
		MainPanel.replay(monitor);
	}
	
	/** 
	 * Hide this menu window.
	 */
	public void destroy()
	{
		// Only hides the overlay through hide(); nothing is disposed here.
		try
        {
			hide("destroy");
		}
		catch (Exception e)
        {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}
	
	/** Hide this menu window, without checking parameter or HUDs configuration. */
	public synchronized void hide(String reason)
	{
		try
        {
			if (isVisible())
            {
				getOverlay().setVisible(false);
				
			}
		}
		catch (Exception e)
        {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}
	
	/** Show this menu window. */
	public synchronized void show()
	{
		try
        {
			getOverlay().setVisible(true);		
		}
		catch (Exception e)
        {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}	
	
	/** Reload focus information in this menu window. */
	public synchronized void reloadFocus() throws IllegalComponentStateException 
	{
		// Shown only while monitoring, not forever hidden, the menu option not hidden, and, in the
		// replayer, no replayer option open; otherwise it is hidden.
		if(SelnolinApplication.getHudDisplayService().isMonitoring()
				&& !getHud().isForeverHidden()
				&& SelnolinApplication.getParametersService().isHUDMenuHidden() == false
				&& (!getMonitoredWindow().getHud().isReplayer() || !MainPanel.getReplayer().isAnyOptionOpen()))
		{
			int nbSeats = getMonitoredWindow().getSession().getNbSeatsForHud();
			int nbPlayers = getMonitoredWindow().getSession().getLastHand().getNbPlayers();

			// Update the display if the synchronization mode has changed
			if(SelnolinApplication.getHudDisplayService().getHudStartOption() == 1)
			{
				synchroLabel.setText(I18NManager.getMessage("window.menu.config.hud.start_option.use_table_format.dynamic").replace("[NB]", "" + nbSeats));
			}
			else
			{
				synchroLabel.setText(I18NManager.getMessage("window.menu.config.hud.start_option.use_nb_players.dynamic").replace("[NB]", "" + nbPlayers));
			}
			
			// The pending reload flag is cleared because this pass does the reload.
			toReload = false;

			// Refresh the seats rotation buttons
			boolean freeSeating = getHud().getMonitored().getHudSeatsConfig().isFreeSeating();
			leftRotateButton.setVisible(freeSeating);
			rightRotateButton.setVisible(freeSeating);
			publishButton.setVisible(SelnolinApplication.getParametersService().getPropertyBoolean("opencards_show",true));
			show();
			if(positionChange)
			{
				// reloadFocus consumes positionChange, while reload leaves it true and so
				// repositions on every call.
				positionChange = false;
				updateLocation();
			}
			getOverlay().pack();
			getOverlay().repaint();
			PokerSession session = getHud().getSession();
			session.setCategory(SelnolinApplication.getSessionService().getSessionCategory(session));
			// The 2-pixel border colour shows the session's categorisation.
			buttonsPanel.setBorder(BorderFactory.createLineBorder(SelnolinApplication.getSessionService().getCategorisationColor(session.getCategory()), 2));
		}
		else
		{
			hide("reload focus");
		}
		// Runs whether the menu was shown or hidden, so a hidden menu still follows the window.
		updateLocation();		
	}
	
	/** 
	 * Reload information in this menu window.
	 * @param updateWindows Unused
	 */
	public synchronized void reload(boolean updateWindows) throws IllegalComponentStateException 
	{
		// Unlike reloadFocus, tolerates a null HUD by hiding.
		if(getHud() != null && SelnolinApplication.getHudDisplayService().isMonitoring()
				&& !getHud().isForeverHidden()
				&& SelnolinApplication.getParametersService().isHUDMenuHidden() == false 
				&& (!getMonitoredWindow().getHud().isReplayer() || !MainPanel.getReplayer().isAnyOptionOpen()) )
		{
			PokerSession session = getHud().getSession();
			session.setCategory(SelnolinApplication.getSessionService().getSessionCategory(session));
			buttonsPanel.setBorder(BorderFactory.createLineBorder(SelnolinApplication.getSessionService().getCategorisationColor(session.getCategory()), 2));
			// Top Label show the current synchronization mode
			int nbSeats = getMonitoredWindow().getSession().getNbSeatsForHud();
			int nbPlayers = getMonitoredWindow().getSession().getLastHand().getNbPlayers();

			// Update the display if the synchronization mode has changed
			if(SelnolinApplication.getHudDisplayService().getHudStartOption() == 1)
			{
				synchroLabel.setText(I18NManager.getMessage("window.menu.config.hud.start_option.use_table_format.dynamic").replace("[NB]", "" + nbSeats));
			}
			else
			{
				synchroLabel.setText(I18NManager.getMessage("window.menu.config.hud.start_option.use_nb_players.dynamic").replace("[NB]", "" + nbPlayers));
			}

			toReload = false;

			// Refresh the seats rotation buttons
			boolean freeSeating = getHud().getMonitored().getHudSeatsConfig().isFreeSeating();
			leftRotateButton.setVisible(freeSeating);
			rightRotateButton.setVisible(freeSeating);
			show();
			if(positionChange)
			{
				positionChange = true;
				updateLocation();
			}
			if (getOverlay().isAlwaysOnTop() ) {
                System.err.println("WARNING, menu was on top!");
                getOverlay().setAlwaysOnTop(false);
			}
			getOverlay().pack();
			getOverlay().repaint();
		}
		else
		{
			hide("reload");
		}
	}

	/** Rotate seats one position to the left. */
	public void rotateLeft()
	{
		// The index is not wrapped here; it can go below zero or past the seat count.
		setRotationIndex(rotationIndex - 1);
		getMonitoredWindow().getHud().updateHudPlayerWindows();
	}
	
	/** Rotate seats one position to the right. */
	public void rotateRight()
	{
		setRotationIndex(rotationIndex + 1);
		getMonitoredWindow().getHud().updateHudPlayerWindows();
	}
	
	/** Determine whenever this menu has already been inited. */
	boolean inited = false;
	
	/** Hide hud type menu and categorisation menu. */
	public void hideFullMenu()
	{
		// Also reloads, which may show the overlay again if the display conditions hold.
		if (optionsDialog!=null)
		{
          optionsDialog.setVisible(false);
		}
		reload(false);
	}
	
	/** Show hud type menu. */
	public void showFullMenu()
	{
		// Categorisation menu part
		getCategorisationMenu().setVisible(false);
		getCategorisationMenu().removeAll();
		// 13 rows: 1 title, 11 categories from -1 to 9, and 1 options button.
		getCategorisationMenu().setLayout(new GridLayout(13, 1));
		PokerSession session = getHud().getSession();
		JLabel topLabel = new JLabel(I18NManager.getMessage("sessions.toolbar.categorize"), categorizeIcon, JLabel.CENTER);
		topLabel.setOpaque(true);
		topLabel.setFont(topLabel.getFont().deriveFont(Font.BOLD));
		getCategorisationMenu().add(topLabel);
		ColorsConfiguration config = SelnolinApplication.getSessionService().getCategorisationColorsConfig();
		final ButtonGroup categorisationGroup = new ButtonGroup();
		// Categories run from -1 to 9 inclusive, 11 entries in all.
		for (int category = -1; category < 10; category++)
		{
			JPanel radioPanel = new JPanel(new BorderLayout(0, 0));
			getCategorisationMenu().add(radioPanel);
			final int finalCategory = category;
			final JHandRadioButton categoryRadio = new JHandRadioButton();
			// Exactly one radio starts selected when the session category lies in -1..9; otherwise
			// none does.
			categoryRadio.setSelected(session.getCategory() == category);
			categoryRadio.addActionListener(new ActionListener()
            {
				public void actionPerformed(ActionEvent evt)
                {
					PokerSession session = getHud().getSession();
					// Uses the HUD's current session, whereas a click on the label uses the
					// session of the muck's displayed hand.
					SelnolinApplication.getSessionService().updateSessionCategory(session, finalCategory);
					hideFullMenu();
				}
			});
			categorisationGroup.add(categoryRadio);
			radioPanel.add(categoryRadio, BorderLayout.WEST);
			Icon icon = new ColoredImageIcon(config.getLevelColor(category), 25, 25, 5);
			JLabel radioLabel = new JLabel(" " + config.getLevelName(category), icon, JLabel.LEFT);
			radioLabel.setCursor(handCursor);
			radioLabel.addMouseListener(new MouseAdapter()
            {	
				public void mouseClicked(MouseEvent e)
				{
					categoryRadio.setSelected(true);
					// The label click acts on the hand currently shown in the hand muck. Example:
					// 10 hands and nbHandsBefore 0 gives index 9, the last hand. The radio's own
					// action uses the HUD session instead.
					int index = getHud().getSession().getHands().size() - nbHandsBefore - 1;
					PokerHand hand = getHud().getSession().getHands().get(index);
					PokerSession session = hand.getSession();
					
					SelnolinApplication.getSessionService().updateSessionCategory(session, finalCategory);
					hideFullMenu();
				}
			});
			radioPanel.add(radioLabel, BorderLayout.CENTER);
		}
		JHandButton optionsButton = new JHandButton(I18NManager.getMessage("tabs.2.options.1") + "...", optionsIcon);
		optionsButton.addActionListener(new ActionListener()
        {
			public void actionPerformed(ActionEvent evt)
			{
				hideFullMenu();
					if(!getHud().isReplayer())
					{
						SelnolinApplication.getGuiService().menuActioned();
					}
					MainPanel.getMainPanel().openSessionCategorisationDialog(getMonitoredWindow().getReferenceDialog(), getOverlay());
			}
		});
		categorisationGroup.add(optionsButton);
		getCategorisationMenu().add(optionsButton);
		getCategorisationMenu().setBorder(new EmptyBorder(3, 3, 3, 3));
		getCategorisationMenu().setVisible(true);
		
		// HUD Layout part
		getHudTypeMenu().setVisible(false);
		getHudTypeMenu().removeAll();
		synchroLabel.setBorder(new EmptyBorder(11, 0, 11, 0));
		synchroLabel.setOpaque(true);
		getHudTypeMenu().add(synchroLabel);
		JPanel hudsPanels = new JPanel(new BorderLayout(0, 0));
		hudsPanels.setOpaque(true);
		hudsPanels.setBorder(new EmptyBorder(0, 10, 0, 10));
		getHudTypeMenu().add(hudsPanels);
		JPanel defaultsPanel = new JPanel(new VerticalLayout(0));
		defaultsPanel.setOpaque(false);
		hudsPanels.add(defaultsPanel);
        

		ButtonGroup group = new ButtonGroup();

		List<Helper> huds = SelnolinApplication.getHUDService().getHudsListInMemory();
        
		// get the default Hud according to the synchronization mode
		int nbSeats = getMonitoredWindow().getSession().getNbSeatsForHud();
		int nbPlayers = getMonitoredWindow().getSession().getLastHand().getNbPlayers();
		// The default HUD id depends on the start option: 1 keys it by table seats, anything else
		// by the last hand's player count.
		int defaultHud = 0;
		if(SelnolinApplication.getHudDisplayService().getHudStartOption() == 1)
		{
			defaultHud = SelnolinApplication.getHUDService().getDefaultHudId(nbSeats);
		}
		else
		{
			defaultHud = SelnolinApplication.getHUDService().getDefaultHudId(nbPlayers);
		}
		// Only the first HUD matching the default id gets a "default" entry followed by a
		// separator.
		for (final Helper helper: huds)
		{
			if (helper.getId()==defaultHud)
			{
				final JHandRadioButton item = new JHandRadioButton(I18NManager.getMessage("hud.player_window.action_popup.default_hud").replace("[NAME]", helper.getName()));
				item.addActionListener(new ActionListener()
                {
					public void actionPerformed(ActionEvent e)
                    {
						// The default entry sets useDefaultHud true; the plain entries below set
						// it false. Otherwise both apply the same configuration.
						getHud().setUseDefaultHud(true);
						getHud().setWasFocused(false);
						getHud().setDataConfiguration(helper.getDataConfiguration("hud"));
						getHud().setToReloadPlayersWithConfig(helper.getDataConfiguration("hud"));
						getHud().reloadContent("");
						hideFullMenu();
					}
				});		
				item.setSelected(getHud().getDataConfiguration().getHelper().getId() == helper.getId());
				group.add(item);
				defaultsPanel.add(item);
				JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
	            defaultsPanel.add(separator);			
	            break;
			}
		}
		
		
		// Lists every HUD again, including the default one.
		for (final Helper helper: huds)
		{	
			JHandRadioButton item = new JHandRadioButton(helper.getName() + "  ");
			item.addActionListener(new ActionListener()
            {
				public void actionPerformed(ActionEvent e)
                {
					getHud().setUseDefaultHud(false);
					getHud().setWasFocused(false);
					getHud().setDataConfiguration(helper.getDataConfiguration("hud"));
					getHud().setToReloadPlayersWithConfig(helper.getDataConfiguration("hud"));
					getHud().reloadContent("");
					hideFullMenu();
				}
			});		
			// When the current HUD is the default, both its entries test as selected here.
			// ButtonGroup.add deselects a selected button when the group already holds a
			// selection, so the default entry keeps it.
			item.setSelected(getHud().getDataConfiguration().getHelper().getId() == helper.getId());
			group.add(item);
			defaultsPanel.add(item);
		}
			

		JPanel configPanel = new JPanel(new GridLayout(getMonitoredWindow().getHud().isReplayer()?2:3, 1, 0, 0));
		getHudTypeMenu().add(configPanel);
		configPanel.add(configHudsButton);
		if(!getMonitoredWindow().getHud().isReplayer())
		{
			configPanel.add(seatButton);
		}
		closeMenuItem.setVisible(true);
		getHudTypeMenu().setVisible(true);

        if ((!replayer || HudMenuWindow.TEST_MENU))
        {
            getShowHUDSwitchButton().setVisible(true);
        }
        
		// Reloads before building the dialog, so the synchronisation label text is up to date.
		reload(false);
		
		// A fresh dialog is built on every call; the previous one is only hidden.
		if (optionsDialog!=null)
		{
          optionsDialog.setVisible(false);
		}
		
        optionsDialog = new XDialog(getOverlay());

    	optionsDialog.setTitle("SELNOLIN:" + getHud().getDataConfiguration().getHelper().getName()+" - "+I18NManager.getMessage("window.menu.config.change_hud_type"));
	    // A component has a single parent, so adding optionsPanel here removes it from the
	    // previous dialog.
	    optionsDialog.getContentPane().add(optionsPanel,BorderLayout.CENTER);	   
	    optionsDialog.setType(Window.Type.POPUP);
	    optionsDialog.setFocusableWindowState(false);
	    optionsDialog.setFocusable(false);
	    optionsDialog.setAutoRequestFocus(false);
        optionsDialog.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

	    optionsDialog.setVisible(true);
	    
        
        optionsDialog.pack();
       

        optionsDialog.setLocationRelativeTo(getOverlay());
        
        // Raises the dialog 10 ms later on a separate thread.
        new Thread(getClass().getName())
		{
			public void run()
			{

				GuiUtils.doSleep(10);
				optionsDialog.toFront();
			}
		}.start();	            
	}

	/** Reference to window containing this menu window. */
	JDialog optionsDialog = null; 
	
	/** 
	 * Gets the monitored window associated with this menu.
	 * @return Monitored window associated with this menu
	 */
	public IMonitoredWindow<? extends INativeWindow> getMonitoredWindow()
	{
		return getHud().getMonitored();
	}
	
	/**
	 * Gets the transparent dialog over the poker client, which is used to display menu buttons.
	 * @return Overlay opened by the menu
	 */
	public HudDialog getOverlay()
	{
		return actionOverlay;
	}

	/**
	 * Gets the current seats rotation index (compared to default seats placement in the preferred seat configuration).
	 * @return Current seats rotation index
	 */
	public int getRotationIndex()
	{
		return rotationIndex;
	}

	/**
	 * Sets the current seats rotation index
	 * @param rotationIndex Current seats rotation index
	 */
	public void setRotationIndex(int rotationIndex)
	{
		this.rotationIndex = rotationIndex;
	}
	
	/**
	 * Determine whenever this menu window has been inited.
	 * @return <b>true</b> if this menu window has been inited
	 */
	public boolean isInited()
	{
		return inited;
	}

	/**
	 * Sets the flag indicating if this menu window has been inited.
	 * @param inited Flag indicating if this menu window has been inited
	 */
	public void setInited(boolean inited)
	{
		this.inited = inited;
	}
	
	public JHandButton getLeftRotateButton() {
		return leftRotateButton;
	}

	public JHandButton getRightRotateButton() {
		return rightRotateButton;
	}

	/**
	 * When a menu button is released, executes associated actions; after a drag, saves the menu position.
	 * @param evt Mouse event
	 */	
	public void mouseReleased(MouseEvent evt)
    {
		
		// A release ending a drag, or a popup-trigger release, stores the dragged position instead
		// of running a button action.
		if(dragging || SelnolinApplication.getGuiService().isPopupTrigger(evt))
		{
			getHud().getMonitored().getHudSeatsConfig().saveActionPosition(lastPosition);
			// if synchronized, the config must be saved.
			if(dragging && SelnolinApplication.getHudDisplayService().isHudSynchronized())
			{
				SelnolinApplication.getHudDisplayService().updateAllHUDMenuPositions(this);
			}
			try
            {
				updateLocation();
				getMonitoredWindow().getWindow().updateWindow();
			}
			catch (Exception e1)
            {
			}			
		}
		else
        
		{
			if(evt.getSource() == hudTypeButton)
			{
				try
				{
					// A single click toggles the options dialog. A double click only closes it,
					// and only outside the replayer unless TEST_MENU is set.
					if(evt.getClickCount() == 1)
					{						
						if (optionsDialog!=null && optionsDialog.isVisible())
						{
							hideFullMenu();
						}
						else
						{
							showFullMenu();
						}						
					}
					else if(evt.getClickCount() == 2 && (!replayer  || HudMenuWindow.TEST_MENU))
					{							
						hideFullMenu();
					}
				}
				catch (Exception e)
				{
					SelnolinUtils.error(e.getMessage(), e);
				}
			}
			else if(evt.getSource() == replayerButton)
			{
				hideFullMenu();
				// hideFullMenu runs first. The replay tab opens 150 ms later on a separate thread.
				Thread t = new Thread("HudMenu")
				{
					public void run()
					{
						try
						{
							this.sleep(150);
							openSession();
						}
						catch (Exception e)
						{
							SelnolinUtils.error(e.getMessage(), e);
						}
					}
				};
				t.start();
			}
			else if(evt.getSource() == publishButton)
			{
				hideFullMenu();
				// The confirmation dialog and publish run off the event thread. With
				// "opencards_confirm" false (default true), the last hand is published without
				// asking.
				Thread t = new Thread("HudMenu")
				{
					public void run()
					{
						if(SelnolinApplication.getParametersService().getPropertyBoolean("opencards_confirm",true))
						{
							int answer = JOptionPane.showConfirmDialog(actionOverlay, 
									I18NManager.getMessage("window.menu.display.opencards_confirm_message"), 
									I18NManager.getMessage("window.menu.display.opencards_confirm"), 
									JOptionPane.YES_NO_OPTION, 
									JOptionPane.QUESTION_MESSAGE);
							if (answer==JOptionPane.YES_OPTION)
							{
								try
								{
									PokerHand replayHand = getHud().getMonitored().getLastHand();
									SelnolinApplication.getSocialService().publish(replayHand, getHud());
								} catch (Exception e)
								{
									SelnolinUtils.error(e.getMessage(), e);
								}
							}
						}
						else
						{
							try
							{
								PokerHand replayHand = getHud().getMonitored().getLastHand();
								SelnolinApplication.getSocialService().publish(replayHand, getHud());
							} catch (Exception e)
							{
								SelnolinUtils.error(e.getMessage(), e);
							}
						}
					}
				};
				t.start();					
			}
			else if(evt.getSource() == bookmarkButton)
			{
				// bookmark the last hand
				hideFullMenu();
				// Marks both the in-memory last hand and a summary copy, then shows the bookmarked
				// icon.
				getHud().getSession().getLastHand().setBookmark(true);
				SimpleHandSummary hand = new SimpleHandSummary(getHud().getSession().getLastHand());
				hand.setBookmark(true);
				SelnolinApplication.getHandService().bookmarkHand(hand);
				updateBookmark(true);
			}
			else if(evt.getSource() == savePositionsButton)
			{
				// save seats and menu position
				hideFullMenu();
				getMonitoredWindow().getHudSeatsConfig().saveSeatsAndMenuPosition();
				manageSavePositionButton();
			}
			else if(evt.getSource() == leftRotateButton)
			{
				hideFullMenu();
				rotateLeft();
			}
			else if(evt.getSource() == rightRotateButton)
			{
				hideFullMenu();
				rotateRight();
			}
			else if(evt.getSource() == synchronizePositionsButton)
			{
				hideFullMenu();
				// Works only on the hand-held toggle state. When synchronising, every non-null
				// player window loses its custom reshape.
				getHud().setSaveSynchronization(synchronizePositionsButton.isSelected());
				manageSavePositionButton();
				if(synchronizePositionsButton.isSelected())
				{
					synchronizePositionsButton.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/hud/synchronize-16x16.png")));
					synchronizePositionsButton.setToolTipText(I18NManager.getMessage("window.menu.config.hud_desynchronize"));
					for(HudPlayerWindow window: hud.getHudPlayerWindows())
					{
						if(window != null)
						{
							window.setCustomReshaped(false);
						}
					}
				}
				else
				{
					synchronizePositionsButton.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/hud/desynchronize-16x16.png")));
					synchronizePositionsButton.setToolTipText(I18NManager.getMessage("window.menu.config.hud_synchronize"));
				}
			}
			else if(evt.getSource() == lastHandButton)
			{
				hideFullMenu();
				if(SelnolinApplication.getHudDisplayService().getHandMuckDisplayMode() == 1)
				{
					showHandMuck();
				}
				else
				{
					getHud().showCards();
				}
			}
			else if(evt.getSource() == editHudButton)
			{
				hideFullMenu();
				try
				{
					MainPanel.getMainPanel().getManageHudHelpersConfigDialog(getMonitoredWindow().getReferenceDialog()).edit(getHud().getDataConfiguration().getHelper());
				}
				catch (Exception e)
                
				{
					SelnolinUtils.error(e.getMessage(), e);
				}
			}
			else if(evt.getSource() == configHudsButton)
			{
				hideFullMenu();
				try
				{
					if(!getHud().isReplayer())
					{
						SelnolinApplication.getGuiService().menuActioned();
					}
					MainPanel.getMainPanel().openHudsConfigDialog(getMonitoredWindow().getReferenceDialog(), getOverlay());
				}
				catch (Exception e)
				{
					SelnolinUtils.error(e.getMessage(), e);
				}
			}
			else if(evt.getSource() == seatButton)
			{
				hideFullMenu();
				try
				{
					if(!getHud().isReplayer())
					{
						SelnolinApplication.getGuiService().menuActioned();
					}
		        	// The replayer passes its reference dialog and the REPLAYER room type; live
		        	// tables pass no parent dialog and the monitored room type.
		        	if (getHud().isReplayer())        		
						MainPanel.getMainPanel().openPreferredSeatDialog(getMonitoredWindow().getReferenceDialog(),getOverlay(), RoomsVariables.RoomType.REPLAYER, getHud().getMonitored().getSession().getNbSeatsForHud());
					else 
						MainPanel.getMainPanel().openPreferredSeatDialog(null,getOverlay(), getHud().getMonitored().getRoomType(), getHud().getMonitored().getSession().getNbSeatsForHud());					
				}
				catch (Exception e)
				{
					SelnolinUtils.error(e.getMessage(), e);
				}
			}
			else if(evt.getSource() == showHUDSwitchButton.getOffLabel() || evt.getSource() == showHUDSwitchButton.getOnLabel())
			{
				showHUDSwitchButton.setSelected(!showHUDSwitchButton.isSelected());
				getMonitoredWindow().getHud().setShowHUD(showHUDSwitchButton.isSelected(),true);
				hideFullMenu();
				getHud().reloadContent("");
				// Also update Replayer option.
				if(getMonitoredWindow().getHud().isReplayer())
				{
					// In the replayer the show state is also persisted, inverted, as the
					// hide-at-startup property.
					SelnolinApplication.getParametersService().updateProperty("display.hide_at_startup_replayer", !showHUDSwitchButton.isSelected());
				}
			}
			else if(evt.getSource() == lockHudSwitchButton )
			{    
                // toggle HUD lock and update its icon
			    getMonitoredWindow().getHud().toggleLock();
			    getMonitoredWindow().getHud().setLockHUD();
			    // Setting icon according to lock state
			    if(!getMonitoredWindow().getHud().getIsLocked()) {
			        lockHudSwitchButton.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/parameters/lockOpened-16x16.png")));
			    }
			    else {
                    lockHudSwitchButton.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/parameters/lockClosed-16x16.png")));            
			    }       
			}            
			
		}
		// Runs after every release. This list must mirror the one disabled in mouseDragged, or a
		// button would stay disabled after a drag.
		dragging = false;
		hudTypeButton.setEnabled(true);
		hudTypeMenu.setEnabled(true);
		configHudsButton.setEnabled(true);
		editHudButton.setEnabled(true);
		seatButton.setEnabled(true);
		showHUDSwitchButton.setEnabled(true);
		lockHudSwitchButton.setEnabled(true);
		replayerButton.setEnabled(true);
		publishButton.setEnabled(true);
		bookmarkButton.setEnabled(true);
		savePositionsButton.setEnabled(true);
		synchronizePositionsButton.setEnabled(true);
		// Keeps the menu above the poker client after any click.
		getOverlay().toFront();
	}
	
	/**
	 * Updates the save positions buttons visibility according to the synchronization status.
	 */
	public void manageSavePositionButton()
	{
		// Repeats the constructor rule that exactly one of the two buttons is visible, and asks
		// for a reload.
		savePositionsButton.setVisible(!SelnolinApplication.getHudDisplayService().isHudSynchronized());
		synchronizePositionsButton.setVisible(SelnolinApplication.getHudDisplayService().isHudSynchronized());
		setToReload(true);
	}

	/** Menu last position on the monitored window (to keep same position while window is being resized). */
	Point lastPosition = null;
	
	/**
	 * Gets the menu last position on the monitored window (to keep same position while window is being resized).
	 * @return Menu last position on the monitored window (to keep same position while window is being resized)
	 */
	public Point getLastPosition()
	{
		return lastPosition;
	}

	/**
	 * Sets the menu last position on the monitored window (to keep same position while window is being resized).
	 * @param lastPosition Menu last position on the monitored window (to keep same position while window is being resized)
	 */
	public void setLastPosition(Point lastPosition)
	{
		this.lastPosition = lastPosition;
	}

	/**
	 * After a predefined time, if no action it done by user, hides the hand muck display.
	 */
	private void timeAndHide()
	{
		// A muck time of -1 turns automatic hiding off.
		if(SelnolinApplication.getHudDisplayService().getHandMuckTime() != -1)
		{
		Thread hideThread = new Thread("Finish last")
        {
			public void run()
			{
				try
				{
					// Waits the muck time plus 200 ms. Example: 10 s gives 10200 ms.
					sleep(SelnolinApplication.getHudDisplayService().getHandMuckTime() * 1000 + 200);
					Calendar cal = Calendar.getInstance();
					// The cut-off is now minus the muck time. A show newer than that has its own
					// timer, so this thread then does nothing.
					cal.add(Calendar.SECOND, -SelnolinApplication.getHudDisplayService().getHandMuckTime());
					if(cardsShown && lastCardsShow.before(cal))
					{
						hideCards();
					}
					else if(cardsShown)
					{
						// When the muck is still shown but the last show is newer than the
						// cut-off, another wait starts.
						timeAndHide();
					}
				}
				catch (Exception e)
                
				{
					SelnolinUtils.error(e.getMessage(), e);
					hideCards();
				}
			}
		};
		hideThread.start();
		}
	}

	/**
	 * Determine whenever this menu window needs to be automatically reloaded upon next data request.
	 * @return <b>true</b> if this menu window needs to be automatically reloaded upon next data request
	 */
	public boolean isToReload()
	{
		return toReload;
	}

	/**
	 * Sets the flag allowing automatic reloading of this menu window upon next data request.
	 * @param toReload Flag allowing automatic reloading of this menu window upon next data request
	 */
	public void setToReload(boolean toReload)
	{
		this.toReload = toReload;
	}
	
	/**
	 * Checks if this menu window is currently visible or not.
	 * @return <b>true</b> if this menu window is currently visible 
	 */
	public boolean isVisible()
	{
		// Opacity based, matching the overlay's setVisible override: a zero-opacity dialog counts
		// as hidden even though it is still shown natively.
		return getOverlay().getOpacity() > 0.0f;
	}
	

	/**
	 * Determine whenever the user is currently dragging this menu window.
	 * @return <b>true</b> if the user is currently dragging this menu window
	 */
	public boolean isDragging() {
		return dragging;
	}

    /*
     * Last bounds applied to the menu window
     */
    private int lastWindowX=-1;
    /**
     * All four start at -1 so that the first updateLocation always differs and calls setBounds.
     */
    private int lastWindowY=-1;
    private int lastWindowWidth=-1;
    private int lastWindowHeight=-1;

	/**
	 * Set the flag indicating if the user is currently dragging this menu window.
	 * @param dragging Flag indicating if the user is currently dragging this menu window
	 */
	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	public int getLastWindowX() {
		return lastWindowX;
	}

	public void setLastWindowX(int lastWindowX) {
		this.lastWindowX = lastWindowX;
	}

	public int getLastWindowY() {
		return lastWindowY;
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


	/**
	 * Enable drag & drop of the menu window.
	 * @param evt Mouse event.
	 */
	public void mousePressed(MouseEvent evt)
	{
		// The client's reference dialog is raised first and the overlay last, so the menu ends
		// above the client.
		getHud().getMonitored().getReferenceDialog().toFront();
		lastMousePosition = evt.getLocationOnScreen();
		// Diff value
		Point overlayPosition = getOverlay().getLocationOnScreen();
		// Grab gap between pointer and overlay origin, kept for the whole drag so the menu does
		// not jump to the pointer.
		gapX = (int) (lastMousePosition.getX() - overlayPosition.getX());
		gapY = (int) (lastMousePosition.getY() - overlayPosition.getY());
		getOverlay().toFront();
	}

	/**
	 * Enable drag & drop of the menu window.
	 * @param evt Mouse event.
	 */
	public void mouseDragged(MouseEvent evt) 
	{
		// Disable menu until the mouse is released
		dragging = true;
		// Buttons are disabled so that the release ending a drag is not taken as a click.
		hudTypeButton.setEnabled(false);
		hudTypeMenu.setEnabled(false);
		configHudsButton.setEnabled(false);
		editHudButton.setEnabled(false);
		seatButton.setEnabled(false);
		showHUDSwitchButton.setEnabled(false);
		lockHudSwitchButton.setEnabled(false);
		replayerButton.setEnabled(false);
		publishButton.setEnabled(false);
		bookmarkButton.setEnabled(false);
		savePositionsButton.setEnabled(false);
		synchronizePositionsButton.setEnabled(false);
		try
        {
			// When locked, a drag still disables the buttons above and mouseReleased still runs
			// its drag branch, but the menu does not move.
			if (!isLocked)
            {
			// Drag events with no pointer movement are ignored, so no reposition happens for them.
			if (lastMousePosition.getX() != evt.getLocationOnScreen().getX() || lastMousePosition.getY() != evt.getLocationOnScreen().getY())
			{
				Point mousePosition = evt.getLocationOnScreen();
				lastMousePosition = new Point(mousePosition);
				Rectangle rect = getMonitoredWindow().getWindow().getBounds();
				// Offset relative to the monitored window, minus the grab gap, 4 on x and 28 on y.
				// Example: mouse (500, 300), window at (100, 50), gap (10, 5) gives (386, 217).
				// updateLocation(int, int) then places the overlay at (486, 295).
				Point newPosition = new Point(
				        (int)mousePosition.getX()-rect.x - 4 - gapX , 
				        (int)mousePosition.getY()-rect.y - 28-gapY);
				int modifiedX = (int) newPosition.getX();
				int modifiedY = (int) newPosition.getY();  
				newPosition.setLocation(modifiedX, modifiedY);
				lastPosition=newPosition;
				this.updateLocation(newPosition.x, newPosition.y);				
			}
            }
		}
		catch (Exception e)
        {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Moves the menu to its saved position relative to the HUD bounds.
	 */
	public void updateLocation()
	{

		// Skipped while dragging, so the saved position does not fight the position set by
		// mouseDragged.
		if(!dragging)
		{			
			Dimension position;
			try
            {
				// The first call with a null lastPosition seeds it from the stored action position
				// below.
				position = getHud().getMonitored().getHudSeatsConfig().getActionPosition(lastPosition);
			
								
				if(lastPosition == null)
				{
					int X = (int) position.getWidth();
					int Y = (int) position.getHeight();
					lastPosition = new Point(X, Y);
				}
				
				Rectangle hudLastBounds = getHud().getLastBounds();
                Rectangle overlayBounds = getOverlay().getBounds();
				int windowX = (int) position.getWidth()  + hudLastBounds.x;				
                // The 28 added on y is the same amount mouseDragged subtracts. Position width and
                // height carry the x and y offsets from the HUD's last bounds.
                int windowY = (int) position.getHeight() + hudLastBounds.y+ 28;
                int playerWindowWidth = overlayBounds.width;
                int playerWindowHeight = overlayBounds.height;       

                 if (SelnolinApplication.getParametersService().isOutOfBoundsHudPositioningDisabled() && (windowX >= -10000 || windowX >= -10000)) {	    
                
                    // Keep the menu within the virtual screen bounds
                    Rectangle virtualBounds = GraphicsUtils.getVirtualBounds();
                    // Clamped into the virtual desktop. Example: virtual bounds (0, 0, 1920,
                    // 1080), overlay 300 wide, windowX 1800 becomes 1620.
                    if (windowX< virtualBounds.x) windowX=virtualBounds.x;
                    if (windowY< virtualBounds.y) windowY=virtualBounds.y;
                    if ((windowX+overlayBounds.getWidth())>(virtualBounds.width+virtualBounds.x)) windowX=virtualBounds.width+virtualBounds.x-(int)overlayBounds.getWidth(); 
                    if ((windowY+overlayBounds.getHeight())>(virtualBounds.height+virtualBounds.y)) windowY=virtualBounds.height+virtualBounds.y-(int)overlayBounds.getHeight(); 
                 }
                 // Bounds are applied, and the GUI service told of the move, only when position or
                 // size differ from the cached values.
                 if (windowX!=lastWindowX || windowY!=lastWindowY ||
                         playerWindowWidth!=lastWindowWidth || playerWindowHeight!=lastWindowHeight) {
				    SelnolinApplication.getGuiService().hudMenuMoved(getMonitoredWindow());
                    getOverlay().setBounds(windowX, windowY, playerWindowWidth, playerWindowHeight);
                 }

                // The cache is refreshed even when nothing changed. The initial -1 values make the
                // first call always apply bounds.
                lastWindowX=windowX; lastWindowY=windowY;
                lastWindowWidth=playerWindowWidth; lastWindowHeight=playerWindowHeight;
            }
			catch (Exception e)
			{
			    SelnolinUtils.error("Couldn't update hudmenuwindow position", e);
			}
		}
	}
	
	
	/**
	 * Sets the menu new position.
	 * @param X New X position relative to the monitored window
	 * @param Y New Y position relative to the monitored window
	 */
	public void updateLocation(int X, int Y)
	{
			Dimension position;
				position = new Dimension(X,Y);
		
								
				if(lastPosition == null)
				{
					lastPosition = new Point(X, Y);
				}
				
				// Relative to the monitored window's current bounds, not the HUD's last bounds as
				// in updateLocation(). It has no try/catch, so errors reach the caller's handler,
				// and it does not notify hudMenuMoved.
				Rectangle mainWindowBounds = getHud().getMonitored().getWindow().getBounds();
                Rectangle overlayBounds = getOverlay().getBounds();
				int windowX = (int) position.getWidth()  + mainWindowBounds.x;				
                int windowY = (int) position.getHeight() + mainWindowBounds.y+ 28;
                int playerWindowWidth = overlayBounds.width;
                int playerWindowHeight = overlayBounds.height;       

                 if (SelnolinApplication.getParametersService().isOutOfBoundsHudPositioningDisabled() && (windowX >= -10000 || windowX >= -10000)) {	    
                
                    // Keep the menu within the virtual screen bounds
                    Rectangle virtualBounds = GraphicsUtils.getVirtualBounds();
                    if (windowX< virtualBounds.x) windowX=virtualBounds.x;
                    if (windowY< virtualBounds.y) windowY=virtualBounds.y;
                    if ((windowX+overlayBounds.getWidth())>(virtualBounds.width+virtualBounds.x)) windowX=virtualBounds.width+virtualBounds.x-(int)overlayBounds.getWidth(); 
                    if ((windowY+overlayBounds.getHeight())>(virtualBounds.height+virtualBounds.y)) windowY=virtualBounds.height+virtualBounds.y-(int)overlayBounds.getHeight(); 
                 }
                 if (windowX!=lastWindowX || windowY!=lastWindowY ||
                         playerWindowWidth!=lastWindowWidth || playerWindowHeight!=lastWindowHeight) {
                    getOverlay().setBounds(windowX, windowY, playerWindowWidth, playerWindowHeight);
                 }

                lastWindowX=windowX; lastWindowY=windowY;
                lastWindowWidth=playerWindowWidth; lastWindowHeight=playerWindowHeight;
	}	

	/**
	 * Gets the current number of hands displayed at the "hand muck" position.
	 * @return Current number of hands displayed at the "hand muck" position
	 */
	public int getNbHandsBefore()
	{
		return nbHandsBefore;
	}

	/**
	 * Sets the current number of hands displayed at the "hand muck" position.
	 * @param nbHandsBefore Current number of hands displayed at the "hand muck" position
	 */
	public void setNbHandsBefore(int nbHandsBefore)
	{
		this.nbHandsBefore = nbHandsBefore;
	}

	/**
	 * Updates the bookmark button of the HUD menu.
	 * @param bookmarked <b>true</b> if the bookmarked icon has to be displayed
	 */
	public void updateBookmark(boolean bookmarked)
	{
		// The button is disabled when the session has no last hand; the argument only chooses the
		// icon.
		if(getHud() != null && getHud().getSession() != null)
		{
			PokerHand hand = getHud().getSession().getLastHand();
			boolean enabled = hand != null;
			bookmarkButton.setIcon(bookmarked?HudMenuWindow.bookmarkIcon:HudMenuWindow.noBookmarkIcon);
			bookmarkButton.setEnabled(enabled);
		}
	}
	
	/**
	 * Updates the bookmark button of the HUD menu.
	 */
	public void updateBookmark()
	{
		updateBookmark(false);
	}

	/**
	 * Creates the hand muck panel, which is a non transparent panel that displays information about the last hand.
	 */
	private void createHandMuckPanel()
	{
		
	    getHandMuckPanel().setVisible(false);
	    getHandMuckPanel().setBorder(new EmptyBorder(4, 4, 4, 4));
	    getHandMuckPanel().setOpaque(true);
	    getHandMuckPanel().setBackground(Color.BLACK);
	    getHandMuckPanel().setToolTipText(I18NManager.getMessage("replayer.open"));
	    getHandMuckPanel().setCursor(handCursor);
	   
	    getHandMuckPanel().add(getSummaryLabel());
	    getHandMuckPanel().add(getPotLabel());
		getBoardCardsPanel().setOpaque(false);
		getHandMuckPanel().add(getBoardCardsPanel());
		getPlayersCardsPanel().setOpaque(false);
	    getHandMuckPanel().add(getPlayersCardsPanel());

	    hideSummary.addActionListener(new ActionListener()
        {
	        public void actionPerformed(ActionEvent e)
            {
	            hideCards();
	        }
	    });
	    
	    getHandMuckPanel().addMouseListener(new MouseAdapter()
        {
	        public void mouseClicked(MouseEvent evt)
            {
	        	// Same index rule as showHandMuck: a click moves the muck counter one hand further
	        	// back.
	        	int index = getHud().getSession().getHands().size() - nbHandsBefore - 1;
	        	if(getHud().getSession().getHands().size() > index)
	        	{
	        		nbHandsBefore ++;	        		
	        	}
	        	else
	        	{
	        		index --;
	        	}
	        	PokerHand hand = getHud().getSession().getHands().get(index);
	            PokerSession session = hand.getSession();
	    		// For these two room types only, every hand of the session takes the session seat
	    		// count.
	    		if(session.getRoomType() == RoomsVariables.RoomType.EVEREST_BETCLIC_FR || session.getRoomType() == RoomsVariables.RoomType.PARTOUCHE)
	    		{
	    			for(PokerHand h: session.getHands())
	    			{
	    				h.setNbSeats(session.getNbSeats());
	    			}
	    		}
	            
	        }
	    });
	}
	
	/**
	 * Hides the hand muck.
	 */
	public void hideCards()
	{
		hideSummary.setVisible(false);
	    getHandMuckPanel().setVisible(false);
	    getOverlay().pack();
	    getOverlay().repaint();
	    cardsShown = false;
	    // Resets the muck so the next showHandMuck starts again from the newest hand.
	    nbHandsBefore = 0;
	}

	/**
	 * Displays current hand information in the hand muck.
	 */
	public synchronized void showHandMuck()
	{
	    SelnolinUtils.info("HudMenuWindow.showHandMuck()" + "nbHandsBefore=" + nbHandsBefore);
		// Counts back from the newest hand. With 10 hands the first call shows index 9 ("10 of
		// 10") and the next shows index 8 ("9 of 10").
		int index = hud.getSession().getHands().size() - nbHandsBefore - 1;
		// While nbHandsBefore is non-negative the index is always below the hand count, so the
		// counter advances on every call.
		if(hud.getSession().getHands().size() > index)
		{
			nbHandsBefore ++;
		}
		else
		{
			index --;
		}
		// Past the first hand nothing is displayed, but the counter still grew above.
		if(index >= 0)
		{
			PokerHand hand = hud.getSession().getHands().get(index);
			updateSummaryLabel(hand, (index+1), hud.getSession().getHands().size());
			updatePotLabel(hand, (index+1), hud.getSession().getHands().size());
			updateBoardCards(hand, (index+1), hud.getSession().getHands().size());
			updatePlayersCards(hand, (index+1), hud.getSession().getHands().size());
			
			getHandMuckPanel().setVisible(true);
			hideSummary.setVisible(true);
			cardsShown = true;
			// The timestamp read by timeAndHide; each show restarts the hide delay.
			lastCardsShow = Calendar.getInstance();
			getOverlay().pack();
		    getOverlay().repaint();		
	
		    
		    timeAndHide();
		}
	}
	
	/**
	 * Updates the hand count label.
	 * @param hand Displayed hand
	 * @param numHand Number of the displayed hand in the session
	 * @param nbHands Number of hands in the session
	 */
	private void updateSummaryLabel(PokerHand hand, int numHand, int nbHands)
	{
		String text = "<html>";
			text += "<b>" + I18NManager.getMessage("replayer.currentHand").replace("[X]", "" + numHand).replace("[Y]", "" + nbHands) + "</b>";
		text += "</html>";
		getSummaryLabel().setText(text);
	}
	
	/**
	 * Updates the pot value label.
	 * @param hand Displayed hand
	 * @param numHand Number of the displayed hand in the session
	 * @param nbHands Number of hands in the session
	 */
	private void updatePotLabel(PokerHand hand, int numHand, int nbHands)
	{
		String text = "<html>";
		// Pot in big blinds to one decimal, with ".0 " dropped. Example: pot 24 at big blind 2
		// shows "12 bb".
		String textPot = SelnolinUtils.get1Float(hand.getPotSize()/hand.getBigBlindForStat()) + " bb";
		text += textPot.replace(".0 "," ");
		text += "</html>";
		getPotLabel().setText(text);
	}
	
	
	/**
	 * Updates the board cards images.
	 * @param hand Displayed hand
	 * @param numHand Number of the displayed hand in the session
	 * @param nbHands Number of hands in the session
	 */
	private void updateBoardCards(PokerHand hand, int numHand, int nbHands)
	{
		getBoardCardsPanel().removeAll();
    	for(PokerCard card: hand.getCards())
    	{
    		// Card image paths are built from the card number, one file per card.
    		JLabel cardLabel = new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/" + card.getNum() + ".png")));
    		getBoardCardsPanel().add(cardLabel);
    	}
	}
	
	/**
	 * Updates the players cards images.
	 * @param hand Displayed hand
	 * @param numHand Number of the displayed hand in the session
	 * @param nbHands Number of hands in the session
	 */
	private void updatePlayersCards(PokerHand hand, int numHand, int nbHands)
	{
		getPlayersCardsPanel().removeAll();
    	// Counts non-null players first. The three grids share this row count, so name, result and
    	// cards line up per row.
    	int nbPlayers = 0;
    	for(PokerPlayer player: hand.getPlayersByNet())
    	{
    		if(player != null)
    		{
    			nbPlayers ++;
    		}
    	}
    	JPanel pseudosPanel = new JPanel(new GridLayout(nbPlayers, 1, 0, 1));
		JPanel resultsPanel = new JPanel(new GridLayout(nbPlayers, 1, 0, 1));
		JPanel cardsPanel = new JPanel(new GridLayout(nbPlayers, 1, 0, 1));
		pseudosPanel.setOpaque(false); 
		resultsPanel.setOpaque(false);
		cardsPanel.setOpaque(false);
		getPlayersCardsPanel().add(pseudosPanel);
		getPlayersCardsPanel().add(resultsPanel);
		getPlayersCardsPanel().add(cardsPanel);
        for(PokerPlayer player: hand.getPlayersByNet())
    	{
    		if(player != null)
    		{
    			String position = I18NManager.getMessage("filter.navigation.position.btn." + player.getPosition());
				// The button seat's position text is replaced by a dealer marker.
				if(hand.getButtonSeat() == player.getSeat())
				{
					position = "<font color=\"yellow\"><b>D</b></font>";
				}
				String pseudoHtml = player.getPseudo();
    			// The hero's name and position are shown in orange and bold.
    			if(player.getPseudo().equals(hand.getHero().getPseudo()))
    			{
    				pseudoHtml = "<b><font color='orange'>" + pseudoHtml + "</font></b>";
    				position = "<b><font color='orange'>" + position + "</font></b>";
    			}
    			pseudosPanel.add(new JLabel("<html>" + position + " : " + pseudoHtml + "</html>"));
    			float percentage = hand.getPercentsPlayer(player.getSeat());
    	   		float chipsWon = 0.0f;
    			// Chips won stay 0 when starting chips are unknown or zero.
    			if(hand.getPlayerStartingChips(player) > 0)
    			{
    				chipsWon = player.getChips() - hand.getPlayerStartingChips(player);
    			}
    			player.setChipsWon(chipsWon);
    			float netChipsEv = hand.getChipsWonWithExpectedValue(player, player.getChipsWon());
    			// Relies on hand result ids growing by street. The first threshold the result
    			// falls under picks the street whose equity is shown.
    			if(player.isAtShowDown() && player.getHandResult().getId() <= StatisticVariables.HandResult.PREFLOP_LOOSE_SHOWDOWN.getId()) 
    			{
					percentage = hand.getPourcentsPlayer(player.getSeat(), PokerVariables.Step.PREFLOP);
    			}
    			else if(player.isAtShowDown() && player.getHandResult().getId() <= StatisticVariables.HandResult.FLOP_LOOSE_SHOWDOWN.getId()) 
    			{
					percentage = hand.getPourcentsPlayer(player.getSeat(), PokerVariables.Step.FLOP);
    			}
    			else if(player.isAtShowDown() && player.getHandResult().getId() <= StatisticVariables.HandResult.TURN_LOOSE_SHOWDOWN.getId()) 
    			{
					percentage = hand.getPourcentsPlayer(player.getSeat(), PokerVariables.Step.TURN);
    			}
    			else if(player.isAtShowDown() && player.getHandResult().getId() <= StatisticVariables.HandResult.RIVER_LOOSE_SHOWDOWN.getId()) 
    			{
					percentage = hand.getPourcentsPlayer(player.getSeat(), PokerVariables.Step.RIVER);
    			}
    			else 
    			{
    				// Without a showdown, EV net equals the actual chips won.
    				netChipsEv = chipsWon;
    			}
				String text = "<html>";
				String  netText = "";
				String netEVText = "";
				String percentsText = "";

				// Net result in big blinds to one decimal. Its sign picks the colour, and a zero
				// result shows no net text.
				float nbBBNet = SelnolinUtils.get1Float(player.getNetChips() / hand.getBigBlindForStat());
				if(nbBBNet > 0)
				{
					netText += "<font color=\"#5882FA\"><b>";
					netText += " [+" + nbBBNet + " bb]";
					netText += "</b></font>";
					if (hand.isShowDownBeforeRiver())
					{
						if(player.isAtShowDown())
						{
							// Equity and EV appear only for showdown players in hands that reached
							// showdown before the river, and only when the percentage is above -1.
							if(percentage > -1)
							{
								float nbBBNetEV = SelnolinUtils.get1Float(netChipsEv / hand.getBigBlindForStat());
								percentsText += "<font color=\"#F3F781\">"; 
								percentsText += " | " + SelnolinUtils.get0Float(percentage) + "% ";
								percentsText += "</font>";
								netEVText += "<font color=\"#F3F781\">"; 
								netEVText += "[EV=" + nbBBNetEV + " bb]";
								netEVText += "</font>";
							}
						}
					}
					if(!netText.equals("") || !netEVText.equals("") || !percentsText.equals(""))
					{
						text += netText.replace(".0 "," ") + percentsText + netEVText.replace(".0 "," ");
					}
				}	
				else if(nbBBNet == 0)
				{
					if (hand.isShowDownBeforeRiver())
					{
						if(player.isAtShowDown())
						{
							if(percentage > -1)
							{
								float nbBBNetEV = SelnolinUtils.get1Float(netChipsEv / hand.getBigBlindForStat());
								percentsText += "<font color=\"#F3F781\">"; 
								percentsText += " | " + SelnolinUtils.get0Float(percentage) + "% ";
								percentsText += "</font>";
								netEVText += "<font color=\"#F3F781\">"; 
								netEVText += "[EV=" + nbBBNetEV + " bb]";
								netEVText += "</font>";
							}
						}
					}
					if(!netText.equals("") || !netEVText.equals("") || !percentsText.equals(""))
					{
						text += netText.replace(".0 "," ") + percentsText + netEVText.replace(".0 "," ");
					}
				}	
				else if(nbBBNet < 0)
				{
					netText += "<font color=\"#FA5858\">";
					netText += " [" + nbBBNet + " bb]";
					netText += "</b></font>";
					if (hand.isShowDownBeforeRiver())
					{
						if(player.isAtShowDown())
						{
							if(percentage > -1)
							{
								float nbBBNetEV = SelnolinUtils.get1Float(netChipsEv / hand.getBigBlindForStat());
								percentsText += "<font color=\"#F3F781\">"; 
								percentsText += " | " + SelnolinUtils.get0Float(percentage) + "% ";
								percentsText += "</font>";
								netEVText += "<font color=\"#F3F781\">"; 
								netEVText += "[EV=" + nbBBNetEV + " bb]";
								netEVText += "</font>";
							}
						}
					}
					if(!netText.equals("") || !netEVText.equals("") || !percentsText.equals(""))
					{
						text += netText.replace(".0 "," ") + percentsText + netEVText.replace(".0 "," ");
					}
				}	
				text += "</html>";
				resultsPanel.add(new JLabel(text));
    			
    			JPanel cardPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,1,0));
    			cardPanel.setOpaque(false);
    			
    	    	for(PokerCard card: player.getCards())
    	    	{
    	    		JLabel cardLabel = new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/" + card.getNum() + ".png")));
    	    		cardPanel.add(cardLabel);
    	    	}
    	    	cardsPanel.add(cardPanel);
    		}
    	}
	}

	/**
	 * Gets the panel used to display hand information.
	 * @return Panel used to display hand information
	 */
	public JPanel getHandMuckPanel()
	{
		return handMuckPanel;
	}

	/**
	 * Gets the label used to display summary.
	 * @return Label used to display summary
	 */
	public JLabel getSummaryLabel()
	{
		return summaryLabel;
	}

	/**
	 * Gets the label used to display pot information.
	 * @return Label used to display pot information
	 */
	public JLabel getPotLabel()
	{
		return potLabel;
	}

	/**
	 * Gets the panel used to display board cards information.
	 * @return Panel used to display board cards information
	 */
	public JPanel getBoardCardsPanel()
	{
		return boardCardsPanel;
	}

	/**
	 * Gets the panel used to display players cards information and results.
	 * @return Panel used to display players cards information and results
	 */
	public JPanel getPlayersCardsPanel()
	{
		return playersCardsPanel;
	}

	/**
	 * Hides the menu panels (not closing buttons and hand muck).
	 */
	public void hideMenu()
	{
		getHudTypeMenu().setVisible(false);
		getCategorisationMenu().setVisible(false);
	    closeMenuItem.setVisible(false);
	    getOverlay().pack();
	    getOverlay().repaint();		
	}
	
	/**
	 * Sets the HUD for this menu.
	 * @param hud HUD for this menu
	 */
	public void setHud(HUD hud)
	{
		this.hud = hud;
	}

	/**
	 * Gets the HUD for this menu.
	 * @return HUD for this menu
	 */
	public HUD getHud()
	{
		return hud;
	}
	
	/**
	 * Gets the panel used to display HUD types menu.
	 * @return Panel used to display HUD types menu
	 */
	public JPanel getHudTypeMenu()
	{
		return hudTypeMenu;
	}

	/**
	 * Gets the panel used to display categorisation menu.
	 * @return Panel used to display categorisation menu
	 */
	public JPanel getCategorisationMenu()
	{
		return categorisationMenu;
	}

    public XSwitchButton getShowHUDSwitchButton() {
        return showHUDSwitchButton;
    }

	
	/**
	 * Hides the HUD labels and reloads the HUD content.
	 */
	public void hideHudLabels()
	{
		// Same effect as switching the HUD off from the menu switch.
		getShowHUDSwitchButton().setSelected(false);
		getMonitoredWindow().getHud().setShowHUD(false,true);
		hideFullMenu();
		getHud().reloadContent("");
	}
}
