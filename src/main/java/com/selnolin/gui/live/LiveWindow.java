/*
 * Shows a floating window with live session and hand summaries for session types 1 and 2, switched
 * by toggle buttons in a tiled-image toolbar. The constructor builds one card per session type
 * holding two ModuleSummary panels taken from MainPanel global tabs 2 and 3, inserts a count panel
 * at the front of each, and registers the window as their listener. reloadData asks the current
 * type's two summaries to reload, and summaryReloaded, the listener callback, refreshes that
 * summary's count labels. setVisible saves the open flag, positions the window from saved
 * coordinates, selects the current card and reloads. On the first show it adds a listener from a
 * background thread that keeps the window on screen and saves its position.
 */
package com.selnolin.gui.live;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.AntialiasedLabel;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandStrongCheckBox;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XToggleButton;
import com.selnolin.gui.dashboard.ModuleSummary;
import com.selnolin.gui.dashboard.ModuleSummaryListener;
import com.selnolin.gui.session.SessionModuleSummary;
import com.selnolin.gui.utils.GraphicsUtils;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.utils.ScreenPositionable;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class LiveWindow extends JFrame implements GlobalVariables, ModuleSummaryListener, ScreenPositionable
{
	/**
	 * Toggle buttons keyed by session type 1 or 2. setVisible selects the entry for
	 * currentSessionType, so that key must be present.
	 */
	HashMap<Integer,XToggleButton> sessionTypeToggles = new HashMap<Integer,XToggleButton>();
	JToolBar leftToolbar = new JToolBar();
	private final CardLayout centerCardLayout = new CardLayout();
	private final JPanel centerPanel = new JPanel(centerCardLayout);
	/**
	 * The summary and label maps below are filled under the loop's session type. summaryReloaded
	 * looks them up by getModuleInt(), so it finds an entry only when that value equals the type
	 * the summary was stored under.
	 */
	private final HashMap<Integer,ModuleSummary> sessionsSummaries = new HashMap<Integer,ModuleSummary>();
	private final HashMap<Integer,JLabel> sessionsNbElementsValuesLabels = new HashMap<Integer,JLabel>();
	private final HashMap<Integer,JLabel> sessionsNbElementsTitlesLabels = new HashMap<Integer,JLabel>();
	private final HashMap<Integer,ModuleSummary> handsSummaries = new HashMap<Integer,ModuleSummary>();
	private final HashMap<Integer,JLabel> handsNbElementsValuesLabels = new HashMap<Integer,JLabel>();
	private final HashMap<Integer,JLabel> handsNbElementsTitlesLabels = new HashMap<Integer,JLabel>();
	/**
	 * Must stay 1 or 2. reloadData and setVisible call get() on the maps with it and dereference
	 * the result, so any other value throws a NullPointerException.
	 */
	int currentSessionType = 1;
	private final JHandButton resetLive = new JHandButton(I18NManager.getMessage("live.button.reset"));
	
	public LiveWindow()
	{
		super("SELNOLIN:LIVE");
		SelnolinApplication.getWindow().initIcon(this);
		setSize(825,315);
		setResizable(true);
		setAlwaysOnTop(true);
		
		// -1 is the default when no position is saved, and position() then centres the window
		// instead of using coordinates.
		WINDOW_LOCATION_X = SelnolinApplication.getParametersService().getParamsPropertiesInt(prop_WINDOW_LOCATION_X, -1);
		WINDOW_LOCATION_Y = SelnolinApplication.getParametersService().getParamsPropertiesInt(prop_WINDOW_LOCATION_Y, -1);
		
		// Keeps the iconified flag in step with the window state, so componentMoved can ignore
		// moves while the window is minimized.
		addWindowListener(new WindowAdapter() {
	        public void windowDeiconified(WindowEvent e) {
	          super.windowDeiconified(e);
	          setIconified(false);
	        }

	        public void windowIconified(WindowEvent e) {
	          super.windowIconified(e);
	          setIconified(true);
	        }

	        public void windowOpened(WindowEvent e) {
	        		repaint();
	        }
	      });
		
		leftToolbar.setFloatable(false);
		leftToolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		leftToolbar.setBorder(new EmptyBorder(0, 0, 0, 0));
		// Tiles the toolbar image across the panel's width at its natural size. For example, a 40
		// px wide image on an 825 px panel is drawn at x = 0, 40, …, 800, which is 21 copies.
		JPanel generalMainToolbar = new JPanel(new BorderLayout(0, 0))
		{
			Image image = XImageIcon.getIcon("/com/selnolin/gui/images/navigation/toolbar.png").getImage();
			public void paintComponent(Graphics g)
			{
				Graphics2D g2d = (Graphics2D) g;  
				int iw = image.getWidth(this);  
				int ih = image.getHeight(this);  
				// getWidth/getHeight return -1 while the image is not yet loaded. Skipping then
				// also avoids an endless loop when x += iw adds nothing.
				if (iw > 0 && ih > 0) 
				{ 
					for (int x = 0; x < getWidth(); x += iw) 
					{
							g2d.drawImage(image, x, 0, iw, ih, this);
					}
				} 
			}

		};
		generalMainToolbar.add(leftToolbar, BorderLayout.CENTER);
		JHandButton reloadButton = new JHandButton(I18NManager.getMessage("general.buttons.refresh"), refreshIcon);
		reloadButton.setHorizontalTextPosition(SwingConstants.CENTER);
		reloadButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		reloadButton.setVerticalAlignment(SwingConstants.CENTER);
		reloadButton.setIconTextGap(2);
		reloadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				reloadData();
			}
		});
		generalMainToolbar.add(reloadButton, BorderLayout.EAST);
		add(generalMainToolbar, BorderLayout.NORTH);
		centerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		centerPanel.setBackground(Color.BLACK);
		
		ButtonGroup sessionTypeGroup = new ButtonGroup();
		// Builds, for each of the two session types, its toggle button, its card and its two
		// summaries with count panels.
		for (int sessionType = 1 ; sessionType <= 2 ; sessionType++)
		{
			final int finalSessionType = sessionType;
			XToggleButton sessionTypeToggleButton = new XToggleButton(I18NManager.getMessage("tabs.mypoker.filters.game.session_type." + sessionType), XImageIcon.getIcon("/com/selnolin/gui/images/sessions/types/" + sessionType + "-" + "32x32.png"), XImageIcon.getIcon("/com/selnolin/gui/images/sessions/types/" + sessionType + "-" + "selected-32x32.png"), false);
			sessionTypeToggleButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					setCurrentSessionType(finalSessionType);
					// Calling setVisible(true) reruns the show logic, which selects this toggle,
					// shows the matching card and reloads that type's data.
					setVisible(true);
				}
			});
			sessionTypeGroup.add(sessionTypeToggleButton);
			sessionTypeToggles.put(sessionType, sessionTypeToggleButton);
			leftToolbar.add(sessionTypeToggleButton);
			
			JPanel panel = new JPanel(new GridLayout(2,1,0,20));
			panel.setBorder(new EmptyBorder(20,20,20,20));
			panel.setOpaque(false);
			ModuleSummary sessionsSummary = MainPanel.getMainPanel().getGlobalTab(2).getModule(sessionType).getLiveSummary();
			sessionsSummary.addModuleSummaryListener(this);
			sessionsSummaries.put(sessionType, sessionsSummary);
			AntialiasedLabel sessionsNbElementsTitleLabel = new AntialiasedLabel("", SwingConstants.CENTER);
			JLabel sessionsNbElementsValueLabel = createValueLabel();
			sessionsNbElementsValuesLabels.put(sessionType, sessionsNbElementsValueLabel);
			sessionsNbElementsTitlesLabels.put(sessionType, sessionsNbElementsTitleLabel);
			JPanel sessionsNbElementsPanel = new JPanel(new BorderLayout(0,0));
			sessionsNbElementsPanel.setOpaque(false);
			sessionsNbElementsPanel.setPreferredSize(new Dimension(125,60));
			sessionsNbElementsTitleLabel.setFont(ModuleSummary.titlesFont);
			sessionsNbElementsTitleLabel.setForeground(ModuleSummary.titlesColor);
			sessionsNbElementsPanel.add(sessionsNbElementsValueLabel, BorderLayout.CENTER);
			sessionsNbElementsPanel.add(sessionsNbElementsTitleLabel, BorderLayout.NORTH);
			// Index 0 places the count panel before the summary's own children.
			sessionsSummary.add(sessionsNbElementsPanel, 0);
			
			ModuleSummary handsSummary = MainPanel.getMainPanel().getGlobalTab(3).getModule(sessionType).getLiveSummary();
			handsSummary.addModuleSummaryListener(this);
			handsSummaries.put(sessionType, handsSummary);
			AntialiasedLabel handsNbElementsTitleLabel = new AntialiasedLabel("", SwingConstants.CENTER);
			JLabel handsNbElementsValueLabel = createValueLabel();
			handsNbElementsValuesLabels.put(sessionType, handsNbElementsValueLabel);
			handsNbElementsTitlesLabels.put(sessionType, handsNbElementsTitleLabel);
			JPanel handsNbElementsPanel = new JPanel(new BorderLayout(0,0));
			handsNbElementsPanel.setOpaque(false);
			handsNbElementsPanel.setPreferredSize(new Dimension(125,60));
			handsNbElementsTitleLabel.setFont(ModuleSummary.titlesFont);
			handsNbElementsTitleLabel.setForeground(ModuleSummary.titlesColor);
			handsNbElementsPanel.add(handsNbElementsValueLabel, BorderLayout.CENTER);
			handsNbElementsPanel.add(handsNbElementsTitleLabel, BorderLayout.NORTH);
			// Title labels start empty, and summaryReloaded fills them together with the value.
			handsSummary.add(handsNbElementsPanel, 0);
			
			panel.add(GuiUtils.createLeftAlignedBorderPanel(sessionsSummary));
			panel.add(GuiUtils.createLeftAlignedBorderPanel(handsSummary));
			
			// The card name is the session type as a string. setVisible shows the card under the
			// same string.
			centerPanel.add(panel, ""+sessionType);
		}
		add(centerPanel, BorderLayout.CENTER);
		final JHandStrongCheckBox alwaysOnTopCheckBox = new JHandStrongCheckBox(I18NManager.getMessage("frames.always_on_top"));
		alwaysOnTopCheckBox.setSelected(SelnolinApplication.getParametersService().getParamsPropertiesBoolean("live_window.always_on_top", true));
		alwaysOnTopCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				SelnolinApplication.getParametersService().updateParamsProperties("live_window.always_on_top", alwaysOnTopCheckBox.isSelected());
				setAlwaysOnTop(alwaysOnTopCheckBox.isSelected());
			}
		});
		setAlwaysOnTop(alwaysOnTopCheckBox.isSelected());
		
		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(alwaysOnTopCheckBox, BorderLayout.WEST);
		southPanel.add(resetLive, BorderLayout.EAST);
		add(southPanel, BorderLayout.SOUTH);
		
		resetLive.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// The running session is reset first, so the following reload shows the state
				// after the reset.
				SelnolinApplication.getSessionService().resetRunningSesssion();
				resetLive.setSelected(false);
				reloadData();
			}
		});
		
		GraphicsUtils.checkScreenModifications(this);
	}
	/**
	 * Clamps the saved location into the virtual desktop bounds. For example, with bounds starting
	 * at 0 and 1920 wide, an 825 px window saved at x=1500 ends at 2325, so x becomes 1920 − 825 =
	 * 1095. Only x is tested for -1, so a saved x with the default y still goes through the
	 * clamping.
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
			if (x == -1)
			{
				setLocationRelativeTo(null);
			} else {
				if (x < virtualBounds.x)
	      {
					x = virtualBounds.x;
	      }
				if (y < virtualBounds.y)
	      {
					y = virtualBounds.y;
	      }
	    if (x + getWidth() > totalScreenWidth + virtualBounds.x)
	      {
	        x = virtualBounds.width + virtualBounds.x - getWidth();
	      }
			if (y + getHeight() > totalScreenHeight + virtualBounds.y)
	      {
	        y = virtualBounds.height + virtualBounds.y - getHeight();
	      }
				// A last check against the total width and height falls back to the top-left
				// corner (0,0) whenever the clamped window still would not fit.
				if (x <= totalScreenWidth && y <= totalScreenHeight)
				{
					if (x + getSize().getWidth() > totalScreenWidth || y + getSize().getHeight() > totalScreenHeight)
		{
		  setLocation(0,0);
		} else {
		  setLocation(x,y);
		}
				} else {
						setLocation(0,0);
				}
			}
		} catch (Exception e)
		{
			// Any failure is logged, and the window keeps whatever location it already had.
			SelnolinUtils.error(e.getMessage(), e);
		}
	}
	/**
	 * Each value label starts as 0 followed by the message for the reference currency's logo,
	 * until summaryReloaded replaces the text.
	 */
	public AntialiasedLabel createValueLabel()
	{
		AntialiasedLabel label = new AntialiasedLabel("0 " + I18NManager.getMessage("currency.logo." + SelnolinApplication.getParametersService().getReferenceCurrency()), SwingConstants.CENTER);
		label.setFont(ModuleSummary.valuesFont);
		label.setForeground(ModuleSummary.valuesColor);
		return label;
	}
	/**
	 * Reloads only the two summaries of the current session type. The other card keeps its last
	 * data until its type is shown.
	 */
	public void reloadData()
	{
		sessionsSummaries.get(getCurrentSessionType()).reloadData();
		handsSummaries.get(getCurrentSessionType()).reloadData();
	}
	/**
	 * Chooses the session labels when the summary is a SessionModuleSummary and the hand labels
	 * for any other summary. It reads the count from the stored summary under the module key, not
	 * from the argument directly.
	 */
	public void summaryReloaded(ModuleSummary summary)
	{
		if (summary instanceof SessionModuleSummary)
		{
			int nb = sessionsSummaries.get(summary.getModule().getModuleInt()).getNbElements();
			JLabel valueLabel = sessionsNbElementsValuesLabels.get(summary.getModule().getModuleInt());
			JLabel titleLabel = sessionsNbElementsTitlesLabels.get(summary.getModule().getModuleInt());
			// A count of -1 blanks both labels. Any other count is shown through getDecimal1Float,
			// with a title that the module's sub-module 2 builds for that count.
			if (nb != -1)
			{
				valueLabel.setText(SelnolinUtils.getDecimal1Float(nb));
				titleLabel.setText(summary.getModule().getSubModule(2).getNbElementsLabelText(nb));
			} else {
				valueLabel.setText("");
				titleLabel.setText("");
			}
		} else {
			int nb = handsSummaries.get(summary.getModule().getModuleInt()).getNbElements();
			JLabel valueLabel = handsNbElementsValuesLabels.get(summary.getModule().getModuleInt());
			JLabel titleLabel = handsNbElementsTitlesLabels.get(summary.getModule().getModuleInt());
			if (nb != -1)
			{
				valueLabel.setText(SelnolinUtils.getDecimal1Float(nb));
				titleLabel.setText(summary.getModule().getSubModule(2).getNbElementsLabelText(nb));
			} else {
				valueLabel.setText("");
				titleLabel.setText("");
			}
		}
	}
	public int getCurrentSessionType()
	{
		return currentSessionType;
	}
	public void setCurrentSessionType(int currentSessionType)
	{
		this.currentSessionType = currentSessionType;
	}
	/**
	 * True until the first setVisible(true) finishes, which limits the component listener to one
	 * installation.
	 */
	boolean firstShow = true;
	private static final String prop_WINDOW_LOCATION_X = "live_location_x";
	private static final String prop_WINDOW_LOCATION_Y = "live_location_y";
	private int WINDOW_LOCATION_X = -1;
	private int WINDOW_LOCATION_Y = -1;
	private boolean iconified = false;
	/**
	 * Last bounds found inside the screen, restored when a later move or resize leaves it. While
	 * it is null, the window is centred instead.
	 */
	private Rectangle lastGoodLocation = null;
	public boolean isIconified() 
	{
		return iconified;
	}
	public void setIconified(boolean iconified) 
	{
		this.iconified = iconified;
	}
	/**
	 * Every call, including setVisible(false), stores the open flag. Every show repositions the
	 * window, selects the current toggle and card, and reloads.
	 */
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		SelnolinApplication.getParametersService().updateParamsProperties("live_window.open", visible);
		if (visible)
		{
			// toggling always-on-top brings the window to the front
			if (SelnolinApplication.getParametersService().getParamsPropertiesBoolean("live_window.always_on_top", true))
			{
				setAlwaysOnTop(true);
			} else {
				setAlwaysOnTop(true);
				setAlwaysOnTop(false);
			}
			
			position();
			
			// The listener is added from a new thread after GuiUtils.doSleep(700). Moves and
			// resizes that happen before it is added are neither corrected nor saved.
			if (firstShow)
			{
				new Thread(getClass().getName()) {
	        public void run() 
	        {
	        	GuiUtils.doSleep(700);
	        	// Both handlers follow the same steps: check the bounds, fall back to the last
	        	// good bounds or the centre, then save x and y through updatePosition.
	        	addComponentListener(new ComponentAdapter() {
	            public void componentResized(ComponentEvent e) 
	            {
	          	  if (!GraphicsUtils.isWindowInScreenBounds(LiveWindow.this))
	          	  {
	          		if (lastGoodLocation != null)
	          		{
	          			setBounds(lastGoodLocation);
	          		} else {
	          			setLocationRelativeTo(null);
	          		}
	          	  } else {
	          		  lastGoodLocation = getBounds();
	          	  }
	          	  Rectangle bounds = getBounds();
	          	  updatePosition(getExtendedState() == MAXIMIZED_BOTH, bounds.width, bounds.height, (int) bounds.getX(), (int) bounds.getY());
	           }
	            public void componentMoved(ComponentEvent e) 
	            {
	          	  // Moves are ignored while iconified, so a minimized window's position is neither
	          	  // corrected nor saved.
	          	  if (!isIconified())
	          	  {
	          		if (!GraphicsUtils.isWindowInScreenBounds(LiveWindow.this))
	          	  {
	          		if (lastGoodLocation != null)
	          		{
	          			setBounds(lastGoodLocation);
	          		} else {
	          			setLocationRelativeTo(null);
	          		}
	          	  } else {
	          		  lastGoodLocation = getBounds();
	          	  }
	          	  Rectangle bounds = getBounds();
	          	  updatePosition(getExtendedState() == MAXIMIZED_BOTH, bounds.width, bounds.height, (int) bounds.getX(), (int) bounds.getY());
	          	  }
	            }
	        							
	          });
	        }
	      }.start();	
			}
			// Cleared after the thread is started, so a later show cannot add a second listener.
			firstShow = false;
			sessionTypeToggles.get(getCurrentSessionType()).setSelected(true);
			centerCardLayout.show(centerPanel, ""+getCurrentSessionType());
			reloadData();
			
		}
	}
	/**
	 * Saves only x and y, as strings in the parameters and in the fields that position() reads on
	 * the next show.
	 */
	private void updatePosition(boolean maximized, int width, int height, int x, int y)
	{
        	  SelnolinApplication.getParametersService().updateParamsProperties(prop_WINDOW_LOCATION_X, ""+x);
        		SelnolinApplication.getParametersService().updateParamsProperties(prop_WINDOW_LOCATION_Y, ""+y);
        		WINDOW_LOCATION_X = x;
        		WINDOW_LOCATION_Y = y;
	}
	public boolean isScaled()
	{
		return false;
	}
	/**
	 * Returns the same size that the constructor passes to setSize.
	 */
	public Dimension getInitDimension()
	{
		return new Dimension(825,315);
	}
}
