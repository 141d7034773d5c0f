/*
 * Provides the editor dialog for a helper node, which bundles statistic filters with four data
 * configurations keyed "hud", "profile", "notes" and "categories". The constructor calls
 * createFilters to build every widget: a vertical toolbar of toggles drives a CardLayout whose
 * show override records the visible card name in selectedTabName, and apply() reads that name. On
 * the HUDs tab a demo HUD label is previewed on the right, fed by a statistics summary whose
 * filter node is rebuilt from the dialog's current filter values. LoadFile and LoadInputStream
 * parse XML into the current Helper, then loadFilters pushes it into all four configuration
 * panels, calling endApply instead of reloadData while the applying flag is set.
 */
package com.selnolin.gui.hud.edition;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.GuiVariables;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XScrollPane;
import com.selnolin.gui.component.common.XToggleButton;
import com.selnolin.gui.component.filter.FiltersDialog;
import com.selnolin.gui.component.filter.XFilterHudSpecialtyPanel;
import com.selnolin.gui.component.filter.XFilterLimitsPanel;
import com.selnolin.gui.component.filter.XFilterMethodPanel;
import com.selnolin.gui.component.filter.XFilterNbHandsPanel;
import com.selnolin.gui.component.filter.XFilterNbPlayersPanel;
import com.selnolin.gui.component.filter.XFilterProfilePanel;
import com.selnolin.gui.component.filter.XFilterStartDateHUDPanel;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.session.ExportChooser;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.utils.RoundedBorder;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.gui.hud.common.HudLabel;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.XMLHelper;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;

import org.apache.xpath.XPathAPI;
import org.jdesktop.swingx.VerticalLayout;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Editor dialog for Helper nodes; the generic filter editing, node storage and buttons come from
 * FiltersDialog, and the implemented interfaces supply constants used unqualified here.
 */
public class HelperFiltersDialog extends FiltersDialog implements StatisticVariables, HudsVariables, FilterVariables {

	public static final long serialVersionUID = 472145678451245L;

	protected boolean doReload = false;
	
	/**
	 * Profile selector shown in the rename row; it is only added and registered when the dialog
	 * runs on the HUDs tab.
	 */
	private final XFilterProfilePanel profileFilter = new XFilterProfilePanel(I18NManager.getMessage("filter.navigation.profile_for_hud"), false);
	
	/**
	 * Column of titled filter groups spaced 10 pixels apart; it becomes the "filters" card of
	 * globalTabsPanel.
	 */
	JPanel filtersPanel = new JPanel(new VerticalLayout(10));
	
    /**
     * Method filter for the hero, stored under the key "hud_method_hero"; like the opponents one
     * below it is only placed and registered on the HUDs tab.
     */
    private final XFilterMethodPanel heroMethodFilter =
          new XFilterMethodPanel("hud_method_hero", I18NManager.getMessage("filter.opponents.heroes"), true);
    
    private final XFilterMethodPanel opponentMethodFilter =
        new XFilterMethodPanel("hud_method_opponents", I18NManager.getMessage("filter.opponents.opponents"), false);
    
	/**
	 * Start-date filter for the hero; useRecentViews is overridden to return false in this dialog,
	 * and the opponents filter below does the same.
	 */
	private final XFilterStartDateHUDPanel startDateHeroFilter =
		new XFilterStartDateHUDPanel(I18NManager.getMessage("x2.filters.period.from"), I18NManager.getMessage("x2.filters.period.from.description.hands"), true) {
			@Override
			protected boolean useRecentViews() {
				return false;
			}
	};

	private final XFilterStartDateHUDPanel startDateOpponentFilter =
		new XFilterStartDateHUDPanel(I18NManager.getMessage("x2.filters.period.from"), I18NManager.getMessage("x2.filters.period.from.description.hands"), false) {
			@Override
			protected boolean useRecentViews() {
				return false;
			}
	};
	
	
	/**
	 * Maximum hands filter stored under "max_hands"; the demo summary below overwrites this key
	 * with 1000 for the preview only.
	 */
	private final XFilterNbHandsPanel maxHandsFilter =
		new XFilterNbHandsPanel("max_hands", I18NManager.getMessage("frames.hud.layout.nbHandsMax"), I18NManager.getMessage("frames.hud.layout.nbHandsMax.description.helpers"), false);
	
	/**
	 * Players-count filter whose overrides mirror its range into nbPlayersMin and nbPlayersMax on
	 * every description update and raise nbPlayersChanged on every value change.
	 */
	protected XFilterNbPlayersPanel nbPlayersFilter = new XFilterNbPlayersPanel(false) {
		
		@Override
		public void updateDescription() {
			super.updateDescription();
			nbPlayersMin = nbPlayersFilter.getMinValue();
			nbPlayersMax = nbPlayersFilter.getMaxValue();
		}
		
		@Override
		public void valueChanged() {
			super.valueChanged();
			nbPlayersChanged = true;
		}
	};
	
	protected XFilterHudSpecialtyPanel specialtiesFilter = new XFilterHudSpecialtyPanel(false);
	
	
	/**
	 * Defaults of 2 and 10 players hold until the players filter first updates its description.
	 */
	protected int nbPlayersMin = 2;
	protected int nbPlayersMax = 10;
	protected boolean nbPlayersChanged = false;

	protected XFilterLimitsPanel limitsFilter = new XFilterLimitsPanel(false, I18NManager.getMessage("tabs.mypoker.filters.limit.description.helpers"), 0);
	
	/**
	 * Holds the card panel in its centre and, on the HUDs tab only, the toggle column on its west
	 * side.
	 */
	private final JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));

	/**
	 * Name of the visible card, starting at "hud"; it changes only through the show override
	 * below, since CardLayout.first does not go through show.
	 */
	private String selectedTabName = "hud";
	
	/**
	 * Card layout that remembers which card show() displayed, so apply() knows which configuration
	 * tab was active.
	 */
	private final CardLayout globalTabsCard = new CardLayout() {
		@Override
		public void show(Container parent, String name) {
			super.show(parent, name);
			selectedTabName = name;
		}
	};
	
	private final JPanel globalTabsPanel = new JPanel(globalTabsCard);

	/**
	 * Right-hand panel holding the scrolling demo HUD; it is laid out only on the HUDs tab, at 290
	 * pixels wide.
	 */
	private final JPanel hudPlayerPanel = new JPanel(new BorderLayout(0, 0));
	
	/**
	 * Built in createFilters and added to hudPlayerPanel by updateDescriptions, so createFilters
	 * has to run first.
	 */
	private XScrollPane scroll;

	/**
	 * Four configuration editors, one per data configuration key; badgesConfigurationPanel is the
	 * one created with the "notes" key.
	 */
	private DataConfigurationPanel labelConfigurationPanel;
	private DataConfigurationPanel profileConfigurationPanel;	
	private DataConfigurationPanel categoriesConfigurationPanel;				
	private DataConfigurationPanel badgesConfigurationPanel;
	
	/**
	 * Toggle that shows the "filters" card; it is present on both tabs and always last in the
	 * toolbar.
	 */
	private final XToggleButton filtersConfigurationToggle = new XToggleButton("<html><center>"+I18NManager.getMessage("frames.hud.tabs.filters")+"</center></html>",
		XImageIcon.getIcon("/com/selnolin/gui/images/parameters/parameters-32x32.png"), XImageIcon.getIcon("/com/selnolin/gui/images/parameters/parameters-selected-32x32.png"), false) {
		
		
		@Override
		protected Dimension getInitDimension() {
			return new Dimension(100, 70);
		}

		
		// Recolours the parent toolbar to the selected or unselected colour on every state change;
		// the null-parent check lets it be called before the toggle is added, or for a toggle
		// never added on this tab.
		public void stateChanged(ChangeEvent evt)
		{
			super.stateChanged(evt);
			if (getParent() != null) {				
				((JComponent)getParent()).setOpaque(true);
				getParent().setBackground(isSelected() ? getSelectedColor() : getNotSelectedColor());
			}
		}
		
		@Override
		protected Color getSelectedColor() {
			return orangeColor;
		}
	};

	/**
	 * Toggle for the "hud" card, added to the toolbar and button group only on the HUDs tab; the
	 * same sizing and recolouring pattern repeats on the toggles below.
	 */
	private final XToggleButton labelConfigurationToggle = new XToggleButton("<html><center>" + I18NManager.getMessage("frames.hud.tabs.hud")+"</center></html>",
		XImageIcon.getIcon("/com/selnolin/gui/images/hud/label-32x32.png"), XImageIcon.getIcon("/com/selnolin/gui/images/hud/label-selected-32x32.png"), false) {
		
		@Override
		protected Dimension getInitDimension() {
			return new Dimension(100, 70);
		}

		
		public void stateChanged(ChangeEvent evt)
		{
			super.stateChanged(evt);
			if (getParent() != null) {				
				((JComponent)getParent()).setOpaque(true);
				getParent().setBackground(isSelected() ? getSelectedColor() : getNotSelectedColor());
			}
		}
		
		@Override
		protected Color getSelectedColor() {
			return orangeColor;
		}
	};

	/**
	 * Toggle for the "profile" card, used in place of the label toggle when the dialog runs on the
	 * profiles tab.
	 */
	private final XToggleButton profileConfigurationToggle = new XToggleButton("<html><center>" + I18NManager.getMessage("frames.hud.tabs.profile")+"</center></html>",
			XImageIcon.getIcon("/com/selnolin/gui/images/hud/profile-32x32.png"), XImageIcon.getIcon("/com/selnolin/gui/images/hud/profile-selected-32x32.png"), false) {
			
			@Override
			protected Dimension getInitDimension() {
				return new Dimension(100, 70);
			}

			
			public void stateChanged(ChangeEvent evt)
			{
				super.stateChanged(evt);
				if (getParent() != null) {				
					((JComponent)getParent()).setOpaque(true);
					getParent().setBackground(isSelected() ? getSelectedColor() : getNotSelectedColor());
				}
			}
			
			@Override
			protected Color getSelectedColor() {
				return orangeColor;
			}
		};
		
	/**
	 * Toggle for the "notes" card, which is backed by badgesConfigurationPanel.
	 */
	private final XToggleButton notesConfigurationToggle = new XToggleButton("<html><center>" + I18NManager.getMessage("frames.hud.tabs.notes")+"</center></html>",
		XImageIcon.getIcon("/com/selnolin/gui/images/hud/notes-32x32.png"), XImageIcon.getIcon("/com/selnolin/gui/images/hud/notes-selected-32x32.png"), false) {
		
		@Override
		protected Dimension getInitDimension() {
			return new Dimension(100, 70);
		}
		
		public void stateChanged(ChangeEvent evt)
		{
			super.stateChanged(evt);
			if (getParent() != null) {				
				((JComponent)getParent()).setOpaque(true);
				getParent().setBackground(isSelected() ? getSelectedColor() : getNotSelectedColor());
			}
		}
		
		@Override
		protected Color getSelectedColor() {
			return orangeColor;
		}
	};
	
	/**
	 * Toggle for the "categories" card, backed by categoriesConfigurationPanel.
	 */
	private final XToggleButton categoriesConfigurationToggle = new XToggleButton("<html><center>" + I18NManager.getMessage("frames.hud.tabs.categories")+"</center></html>",
			XImageIcon.getIcon("/com/selnolin/gui/images/parameters/categories-32x32.png"), XImageIcon.getIcon("/com/selnolin/gui/images/parameters/categories-selected-32x32.png"), false) {
			
			@Override
			protected Dimension getInitDimension() {
				return new Dimension(100, 70);
			}
			
			public void stateChanged(ChangeEvent evt)
			{
				super.stateChanged(evt);
				if (getParent() != null) {				
					((JComponent)getParent()).setOpaque(true);
					getParent().setBackground(isSelected() ? getSelectedColor() : getNotSelectedColor());
				}
			}
			
			@Override
			protected Color getSelectedColor() {
				return orangeColor;
			}
	};

	/**
	 * The tab is taken from the module before anything else because the sizing and every branch in
	 * createFilters test getTab(); the HUDs tab gets 1010 pixels of width so the 290-pixel HUD
	 * preview fits beside the editors, other tabs get 635.
	 */
	public HelperFiltersDialog(Window owner, Module module) {
		super(module, owner);
		setTab(module.getTab());
		
		if (getTab() == GuiVariables.TAB_HUDS)
			setSize(1010, 600);
		else
			setSize(635, 600);
		setResizable(false);
		
		createFilters();
		// Must follow createFilters, because updateDescriptions adds the scroll pane that
		// createFilters creates.
		updateDescriptions();
	}
	
	/**
	 * The given title is not displayed: the call only prints it to standard error and hides the
	 * visible title.
	 */
	public void setTitle(String title) {
		System.err.println("setTitle:"+title);
		hideVisibleTitle();
	}

	/**
	 * Demo HUD label that reads its statistics from this dialog's summary, always reports itself
	 * as the hero, and ignores right clicks and double clicks so the preview cannot open stat
	 * menus.
	 */
	private final HudLabel hudLabel = new HudLabel(null) {		
		public StatisticSummary getStatisticsSummary() {
			return HelperFiltersDialog.this.getStatisticsSummary();
	    }	
		public boolean isHero() {
			return true;
		}	

		// Sets the index first so that, for an event-driven change, the matching tab toggle of the
		// hud configuration panel can be clicked and the editor follows the preview; it then calls
		// the superclass, repaints and hides the application's glass pane. The hud configuration
		// panel is created in createFilters, so this must not run with insideEvent true before
		// that.
		public void setCurrentTabIndex(int currentTabIndex, boolean insideEvent)
		{
			setCurrentTabIndex(currentTabIndex);
			if (insideEvent)
				HelperFiltersDialog.this.getHudConfigurationPanel().getTabsToggles().get(HelperFiltersDialog.this.getHudLabel().getCurrentTabIndex()).doClick();
			super.setCurrentTabIndex(currentTabIndex, insideEvent);			

			HelperFiltersDialog.this.getHudLabel().repaint();
			HelperFiltersDialog.this.getHudLabel().revalidate();			

			SelnolinApplication.getWindow().getGlassPane().setVisible(false);			
		}
		
		@Override
		public void statRightClicked(DataBlocConfiguration dataBlocConfiguration, StatisticConfiguration statisticConfiguration, int numTab, int lineStatIndex, MouseEvent evt) {
		}
		@Override
		public void statDoubleClicked() {
		}
	};
	
	public HudLabel getHudLabel() {
		return hudLabel;
	}


	private JPanel hudPanel = null;
	
	public JPanel getHudPlayerPanel() {
		return hudPlayerPanel;
	}


	/**
	 * Each getFilterNode call builds a fresh node from the dialog's current filter panels, then
	 * overwrites "max_hands" with 1000; with 500 hands entered in the dialog, the preview still
	 * uses 1000.
	 */
	StatisticSummary statisticsSummary = new StatisticSummary("") {
		public FilterNode getFilterNode() {
			FilterNode node = new FilterNode();
			 putFiltersOnNode(node) ;
			node.setFilter("max_hands", 1000);
	        return node;			
		}
	};

	public StatisticSummary getStatisticsSummary() {
		return statisticsSummary;
	}
	
	/**
	 * Builds the whole dialog content; on the HUDs tab it adds the profile selector, live filters
	 * and HUD preview, while the profiles tab gets only the configuration cards and the general
	 * and additional filters.
	 */
	protected void createFilters() {
		if (getTab() == GuiVariables.TAB_HUDS) {

			// Clearing the preferred size lets the title label take the width of its own text
			// inside the rename row.
			profileFilter.getTitleLabel().setPreferredSize(null);
			getRenamePanel().add(profileFilter);
			
			JHandButton profileOptionsButton = new JHandButton(I18NManager.getMessage("huds.config.profiles") + "...");
			profileOptionsButton.addActionListener(new ActionListener()
			{
				  public void actionPerformed(ActionEvent e)
				  {
					  // Forwards the "my_profiles" command to the main panel, which handles
					  // opening the profiles list.
					  MainPanel.getMainPanel().actionPerformed(new ActionEvent(this, 0, "my_profiles"));
				  }
			});

			getRenamePanel().add(profileOptionsButton);

			String groupName = "profile";
	        addFilterPanel(profileFilter, groupName);
		}
		
		
		// Toolbar that fills its whole area with a darker shade of dark grey after its default
		// painting.
		JToolBar togglesPanel = new JToolBar() {
			@Override
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				Graphics2D g2d = (Graphics2D) g;
				g2d.setPaint(ColorsVariables.darkGreyColor.darker());
				g2d.fillRect(0, 0, getWidth(), getHeight());
			}
		};
		togglesPanel.setOrientation(JToolBar.VERTICAL);
		togglesPanel.setLayout(new VerticalLayout(0));
		togglesPanel.setFloatable(false);
		togglesPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		
		// The HUDs tab offers the label, categories and notes toggles; other tabs offer only the
		// profile toggle; the filters toggle closes the column on both.
		if (getTab() == GuiVariables.TAB_HUDS) {
			togglesPanel.add(labelConfigurationToggle);
			togglesPanel.add(categoriesConfigurationToggle);
			togglesPanel.add(notesConfigurationToggle);
		} else {
			togglesPanel.add(profileConfigurationToggle);
		}
		togglesPanel.add(filtersConfigurationToggle);
		
		// The group keeps only one toggle selected; notes and categories join it on both tabs even
		// where they are not shown.
		ButtonGroup group = new ButtonGroup();
		if (getTab() == GuiVariables.TAB_HUDS) {
			group.add(labelConfigurationToggle);
		} else {
			group.add(profileConfigurationToggle);
		}
		group.add(notesConfigurationToggle);
		group.add(categoriesConfigurationToggle);
		group.add(filtersConfigurationToggle);

		// Each toggle listener shows its card, then reloads the matching panel's selected tab and
		// its data without filters; the panels are assigned further down, which works because the
		// listeners only use them when clicked, after createFilters has returned.
		filtersConfigurationToggle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				globalTabsCard.show(globalTabsPanel, "filters");
			}
		});
		
		labelConfigurationToggle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				globalTabsCard.show(globalTabsPanel, "hud");
				labelConfigurationPanel.reloadSelectedTab();
				getHudConfigurationPanel().reloadData(false);
			}
		});

		profileConfigurationToggle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				globalTabsCard.show(globalTabsPanel, "profile");
				profileConfigurationPanel.reloadSelectedTab();
				getProfileConfigurationPanel().reloadData(false);
			}
		});
		
		
		notesConfigurationToggle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				System.err.println("SHOWING BADGES");
				globalTabsCard.show(globalTabsPanel, "notes");
				badgesConfigurationPanel.reloadSelectedTab();
				getNotesConfigurationPanel().reloadData(false);
			}
		});

		categoriesConfigurationToggle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				globalTabsCard.show(globalTabsPanel, "categories");
				categoriesConfigurationPanel.reloadSelectedTab();
				getCategoriesConfigurationPanel().reloadData(false);
			}
		});
		
		// Called with a null event to apply the initial colours; on the profiles tab the label,
		// notes and categories toggles have no parent and skip the recolouring.
		filtersConfigurationToggle.stateChanged(null);
		labelConfigurationToggle.stateChanged(null);
		profileConfigurationToggle.stateChanged(null);
		notesConfigurationToggle.stateChanged(null);
		categoriesConfigurationToggle.stateChanged(null);
		
		// The key given to each panel matches both its card name and the data configuration key it
		// edits on the Helper.
		labelConfigurationPanel = new DataConfigurationPanel(this, "hud");
		profileConfigurationPanel = new DataConfigurationPanel(this, "profile");
		badgesConfigurationPanel = new DataConfigurationPanel(this, "notes");
		categoriesConfigurationPanel = new DataConfigurationPanel(this, "categories");
		
		filtersPanel.setOpaque(true);
		
		// The hero and opponents groups each stack a method filter over a start-date filter; the
		// date filters are registered under the group name plus ".date" so they stay separate from
		// the method filters.
		if (getTab() == GuiVariables.TAB_HUDS) {
			String heroGroup = I18NManager.getMessage("frames.hud.filters.live.hero");			
			JPanel livePanelHero = new JPanel(new GridLayout(2, 1, 0, 0));
			livePanelHero.setBorder(GuiUtils.createTitledBorder(heroGroup));
			livePanelHero.setOpaque(false);

			heroMethodFilter.setBorder(new EmptyBorder(0, 5, 0, 5));
			livePanelHero.add(GuiUtils.createLeftAlignedPanel(heroMethodFilter));
			
			startDateHeroFilter.setBorder(new EmptyBorder(0, 5, 0, 5));
			livePanelHero.add(GuiUtils.createLeftAlignedPanel(startDateHeroFilter));
			
            addFilterPanel(heroMethodFilter, heroGroup);
            addFilterPanel(startDateHeroFilter, heroGroup + ".date");
			
			filtersPanel.add(livePanelHero);			

			String opponentsGroup = I18NManager.getMessage("frames.hud.filters.live.opponents");			
			JPanel livePanelOpponents = new JPanel(new GridLayout(2, 1, 0, 0));
			livePanelOpponents.setBorder(GuiUtils.createTitledBorder(opponentsGroup));
			livePanelOpponents.setOpaque(false);
			
			opponentMethodFilter.setBorder(new EmptyBorder(0, 5, 0, 5));
			livePanelOpponents.add(GuiUtils.createLeftAlignedPanel(opponentMethodFilter));
			
			startDateOpponentFilter.setBorder(new EmptyBorder(0, 5, 0, 5));
			livePanelOpponents.add(GuiUtils.createLeftAlignedPanel(startDateOpponentFilter));
			
            addFilterPanel(opponentMethodFilter, opponentsGroup);
            addFilterPanel(startDateOpponentFilter, opponentsGroup + ".date");
			
			filtersPanel.add(livePanelOpponents);			
		}
		
		// The general group holds the hand limit and player count, and the additional group below
		// holds limits and specialties; these two appear on both tabs.
		String groupName = I18NManager.getMessage("frames.hud.filters.general");			
		JPanel generalPanel = new JPanel(new GridLayout(2, 1, 0, 0));
		generalPanel.setBorder(GuiUtils.createTitledBorder(groupName));
		generalPanel.setOpaque(false);
		generalPanel.add(maxHandsFilter);
		generalPanel.add(nbPlayersFilter);
		
		maxHandsFilter.setBorder(new EmptyBorder(0, 5, 0, 5));
		nbPlayersFilter.setBorder(new EmptyBorder(0, 5, 0, 5));
		
        addFilterPanel(maxHandsFilter, groupName);
        addFilterPanel(nbPlayersFilter, groupName);
		
		groupName = I18NManager.getMessage("frames.hud.filters.additional");			
		JPanel additionalPanel = new JPanel(new GridLayout(2, 1, 0, 0));
		additionalPanel.setBorder(GuiUtils.createTitledBorder(groupName));
		additionalPanel.setOpaque(false);
		
		limitsFilter.setBorder(new EmptyBorder(0, 5, 0, 5));
		additionalPanel.add(limitsFilter);
		additionalPanel.add(specialtiesFilter);
		
        addFilterPanel(limitsFilter, groupName);
        addFilterPanel(specialtiesFilter, groupName);
		
		filtersPanel.add(generalPanel, BorderLayout.NORTH);
		filtersPanel.add(additionalPanel, BorderLayout.CENTER);
		
		
		
		JHandButton updateLevels = new JHandButton(I18NManager.getMessage("window.menu.config.hud.update_levels"));
		updateLevels.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				int answer = JOptionPane.showConfirmDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("window.menu.config.hud.update_levels.message"), I18NManager.getMessage("window.menu.config.hud.update_levels.title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (answer == JOptionPane.YES_OPTION) {
					updateLevels();
				}							
			}
		});
		//create a black panel
		JPanel blackPanel = new JPanel();
		blackPanel.setBackground(Color.BLACK);
		blackPanel.add(getHudLabel());
		
		
		// Wraps the demo label in a black, optionally rounded panel built by createHudPanel.
		hudPanel = createHudPanel(getHudLabel());
		hudPanel.setOpaque(false);

		
		// Scroll pane for the HUD preview, painted black with a strip of the background image
		// tiled along its top edge.
		scroll = new XScrollPane(GuiUtils.createCenteredPanel(hudPanel)) {
			private final Image backgroundImage = XImageIcon.getIcon(new String("/com/selnolin/gui/images/login/background.png")).getImage();		
            
		         protected void paintComponent(Graphics g) {
		             super.paintComponent(g);		            
		             		             
		             int desktopWidth = getWidth();
		             int desktopHeight = getHeight();

		             g.setColor(Color.BLACK);
		             g.fillRect(0, 0, desktopWidth, desktopHeight);
		             
		             // tile the background image horizontally along the top edge
		             int iw = backgroundImage.getWidth(this);
		             int ih = backgroundImage.getHeight(this);
		             // Image sizes are -1 while the image is still loading, and a negative step
		             // would make the loop never end; with a 100-pixel image in a 290-pixel pane,
		             // copies are drawn at x = 0, 100 and 200.
		             if (iw > 0 && ih > 0) {
		            	 for (int x = 0; x < getWidth(); x += iw) {
		                	 g.drawImage(backgroundImage, x, 0, iw, ih, this);
		                 }
		             }
		         }
		};
		
		// The tab-specific card, "hud" or "profile", is added first so that first() shows it; the
		// notes, categories and filters cards are always present.
		globalTabsPanel.setPreferredSize(new Dimension(560, 200));
		if (getTab() == GuiVariables.TAB_HUDS) {
			globalTabsPanel.add(labelConfigurationPanel, "hud");
		} else {
			globalTabsPanel.add(profileConfigurationPanel, "profile");
		}
		globalTabsPanel.add(badgesConfigurationPanel, "notes");
		globalTabsPanel.add(categoriesConfigurationPanel, "categories");
		globalTabsPanel.add(GuiUtils.createCenteredPanel(filtersPanel), "filters");
		globalTabsCard.first(globalTabsPanel);
		globalCenterPanel.add(globalTabsPanel, BorderLayout.CENTER);

		// The toggle column, with its 4-pixel black right edge, is placed only on the HUDs tab.
		if (getTab() == GuiVariables.TAB_HUDS) {
			JPanel globalTogglesPanel = new JPanel(new BorderLayout(0, 0));
			globalTogglesPanel.setBackground(darkGreyColor.darker());
			globalTogglesPanel.setBorder(new MatteBorder(0, 0, 0, 4, Color.BLACK));
			globalTogglesPanel.add(togglesPanel, BorderLayout.NORTH);
			globalCenterPanel.add(globalTogglesPanel, BorderLayout.WEST);
		}
		
		JPanel wholeCenterPanel = new JPanel(new BorderLayout(0, 0));
		wholeCenterPanel.setBackground(toolbarColor);
		wholeCenterPanel.add(globalCenterPanel, BorderLayout.CENTER);
		
		if (getTab() == GuiVariables.TAB_HUDS) {
			getHudPlayerPanel().setPreferredSize(new Dimension(290, 200));
			getHudPlayerPanel().setOpaque(true);
			getHudPlayerPanel().add(scroll, BorderLayout.CENTER);		
			wholeCenterPanel.add(getHudPlayerPanel(), BorderLayout.EAST);			
		}
		
		// The expert panel takes the rename row on a black strip at the top and the editors in the
		// centre.
		getExpertPanel().setLayout(new BorderLayout(0, 0));
		getExpertPanel().setBorder(new EmptyBorder(0, 0, 0, 0));
		getExpertPanel().add(GuiUtils.createCenteredOpaquePanel(getRenamePanel(), Color.BLACK), BorderLayout.NORTH);
		getExpertPanel().add(wholeCenterPanel, BorderLayout.CENTER);
		
		// All four configuration panels are registered with the superclass under one group,
		// including the profile panel on the HUDs tab where it has no card.
		groupName = I18NManager.getMessage("frames.hud.tabs");			
		addFilterPanel(labelConfigurationPanel, groupName);
		addFilterPanel(categoriesConfigurationPanel, groupName);
		addFilterPanel(badgesConfigurationPanel, groupName);
		addFilterPanel(profileConfigurationPanel, groupName);
	}
	
	/**
	 * Corner diameter of the rounded HUD background, matching the 10 passed to RoundedBorder.
	 */
	private static final int arc = 10;
    /**
     * Builds a transparent panel that paints a black background, rounded when the parameter
     * "roundedHud" is true (its default) and square otherwise, starting one pixel in; for a 290 by
     * 150 panel it fills 289 by 149 from (1, 1).
     */
    private static JPanel createHudPanel(JPanel componentToCenter)
    {    	
        JPanel panel = new JPanel() {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                
                
                int width = getWidth();
                int height = getHeight();
                Graphics2D graphics = (Graphics2D) g;
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                graphics.setColor(Color.BLACK);
                
                if (SelnolinApplication.getParametersService().getPropertyBoolean("roundedHud", true)) {
                	graphics.fillRoundRect(1, 1, width-1, height-1, arc, arc);
                	
                } else {
                	graphics.fillRect(1, 1, width-1, height-1);
                }
            }
        };
        panel.setOpaque(false);
        panel.add(componentToCenter, BorderLayout.CENTER);
        if (SelnolinApplication.getParametersService().getPropertyBoolean("roundedHud", true)) {
        	panel.setBorder(new RoundedBorder(10));
        } else {
        	panel.setBorder(new EmptyBorder(0, 0, 0, 0));
        }
        return panel;
    }


	public JPanel getGlobalCenterPanel() {
		return globalCenterPanel;
	}

	public DataConfigurationPanel getHudConfigurationPanel() {
		return labelConfigurationPanel;
	}

	public DataConfigurationPanel getProfileConfigurationPanel() {
		return profileConfigurationPanel;
	}

	public DataConfigurationPanel getNotesConfigurationPanel() {
		return badgesConfigurationPanel;
	}

	public DataConfigurationPanel getCategoriesConfigurationPanel() {
		return categoriesConfigurationPanel;
	}

	/**
	 * Rebuilds the HUD preview from the current Helper's "hud" configuration and a placeholder
	 * player with 1000 chips and the global player's id, pseudo and session type. Errors while
	 * creating the player label are logged and the refresh goes on. The glass pane is hidden on
	 * every tab.
	 */
	public void reloadDemoHUD() {

		if (getTab() == GuiVariables.TAB_HUDS) {
			getHudLabel().setDataConfiguration(getHelper().getDataConfiguration("hud"));
			try {
				getHudLabel().createPlayerLabel();
			} catch (Exception e) {				
				SelnolinUtils.error(e.getMessage(), e);
			}
			PokerPlayer fakePlayer = new PokerPlayer();
	        fakePlayer.setChips(1000);
	        fakePlayer.setId(SelnolinApplication.getParametersService().getGlobalPlayerId());
	        fakePlayer.setPseudo(SelnolinApplication.getPlayerService().getPlayer(SelnolinApplication.getParametersService().getGlobalPlayerId()).getPseudo());
	        fakePlayer.setSessionType(SelnolinApplication.getParametersService().getPropertyInt("globaltab.session_type"));

	        // The label above returns this dialog's summary, so profiles are only copied when a
	        // subclass makes the label report another summary.
	        if (getHudLabel().getStatisticsSummary() != statisticsSummary) {
	        	getHudLabel().getStatisticsSummary().getStatisticProfiles().clear();
	        	getHudLabel().getStatisticsSummary().getStatisticProfiles().putAll(statisticsSummary.getStatisticProfiles());
	        }
	
			// The summary is forced to the global method, the game variant of the statistics tab's
			// selected sub-module, the global money and player id 0, then filled by the statistic
			// service from the current session.
			getHudLabel().getStatisticsSummary().setOverrideMethod(StatisticVariables.StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL);
			getHudLabel().getStatisticsSummary().setGameVariant(PokerVariables.GameVariant.get(MainPanel.getMainPanel().getStatsGlobalTab().getSelectedModule().getSelectedSubModuleInt()));
			getHudLabel().getStatisticsSummary().setMoney(SelnolinApplication.getParametersService().getGlobalMoney());
			getHudLabel().getStatisticsSummary().setPlayerId(0);
			
			getHudLabel().getStatisticsSummary().setSessionType(SelnolinApplication.getParametersService().getPropertyInt("globaltab.session_type"));
			
			
			SelnolinApplication.getStatisticService().setPlayerStatisticsSummary(getHudLabel().getStatisticsSummary(), SelnolinApplication.getHandRepository().getCurrentSession(), true);
			
			getHudLabel().update(fakePlayer, SelnolinApplication.getParametersService().getPropertyInt("globaltab.session_type"), 10, 20);

			// Restores the saved tab index without an event, so the configuration toggles are not
			// clicked during the refresh.
			getHudLabel().setCurrentTabIndex(getSelectedTabHudIndex(), false);
			
			// The border is chosen again because the "roundedHud" parameter may have changed since
			// the panel was built.
			if (SelnolinApplication.getParametersService().getPropertyBoolean("roundedHud", true)) {
				hudPanel.setBorder(new RoundedBorder(10));
			
			} else {
				hudPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
			}
			
			repaint();
		}
		SelnolinApplication.getWindow().getGlassPane().setVisible(false);
	}

	/**
	 * Copies of nodes made here are Helper instances, which the cast in getHelper depends on.
	 */
	protected FilterNode getNodeCopy(FilterNode node) {
		return new Helper(node);
	}

	public Helper getHelper() {
		return (Helper)getCurrentNode();
	}
	
	/**
	 * Index of the HUD tab shown in the preview; reloadDemoHUD reapplies it.
	 */
	int indexTabHud = 0;
	int lastHUDId = -1;
	
	/**
	 * Searching is turned off for this dialog.
	 */
	@Override
	protected void updateSearch() {
	}

	/**
	 * After the superclass creates the node, the default toggle is selected and the first card
	 * shown; setSelected fires no action event, so the card is switched by first() rather than by
	 * the toggle listener.
	 */
	public HelperFiltersDialog create(FilterNode node) {
		super.create(node);
		
		if (node.getTab() == GuiVariables.TAB_HUDS) {
		}
		
		if (getTab() == GuiVariables.TAB_HUDS)
			labelConfigurationToggle.setSelected(true);
		else
			profileConfigurationToggle.setSelected(true);
		globalTabsCard.first(globalTabsPanel);
	
		return this;
	}
	
	
	/**
	 * Same toggle and card reset as create, then apply and cancel are disabled because the freshly
	 * loaded node has no changes yet.
	 */
	public HelperFiltersDialog edit(FilterNode node) {
		super.edit(node);

		if (node.getTab() == GuiVariables.TAB_HUDS)
			labelConfigurationToggle.setSelected(true);
		else
			profileConfigurationToggle.setSelected(true);
		globalTabsCard.first(globalTabsPanel);

		cancelModificationsButton.setEnabled(false);
		applyButton.setEnabled(false);
	
		return this;		
	}	
	
	/**
	 * Same toggle and card reset; apply and cancel are left as the superclass set them.
	 */
	public HelperFiltersDialog duplicate(FilterNode node) {
		super.duplicate(node);

		if (node.getTab() == GuiVariables.TAB_HUDS)
			labelConfigurationToggle.setSelected(true);
		else
			profileConfigurationToggle.setSelected(true);
		globalTabsCard.first(globalTabsPanel);

		return this;		
	}

	
	
	/**
	 * Stores the new Helper through the HUD service, then refreshes the matching list.
	 */
	protected void insertFilterNode() {
		SelnolinApplication.getHUDService().insertHelper(getHelper(), true);
		reloadHelpersList();
	}
	
	protected void updateFilterNode() {
		SelnolinApplication.getHUDService().updateHelper(getHelper());
		reloadHelpersList();
	}	
	
	/**
	 * The HUDs or profiles list shows the stored helper at once.
	 */
	private void reloadHelpersList() {
		if (getTab() == GuiVariables.TAB_HUDS)
			SelnolinApplication.getGuiService().reloadHudsConfigDialog();
		else
			SelnolinApplication.getGuiService().reloadProfilesConfigDialog();
	}
	
	public int getSelectedTabHudIndex() {
		return indexTabHud;
	}
	/**
	 * Also hides the application's glass pane.
	 */
	public void setSelectedTabHudIndex(int indexTabHud) {
		this.indexTabHud = indexTabHud;
		SelnolinApplication.getWindow().getGlassPane().setVisible(false);
	}

	/**
	 * Set by apply() and cleared at the end of loadFilters, or by apply itself when it falls
	 * through to return false; while set, loadFilters ends the panels' apply instead of reloading
	 * them.
	 */
	boolean applying = false;
	private File file;
	
	/**
	 * Both branches delegate the save to super.apply(); in the other branch the selected panel is
	 * only looked up for the log lines. The identity comparisons depend on selectedTabName holding
	 * the same interned literals that this class passes to show().
	 */
	public boolean apply() {
		applying = true;
		try {
			boolean applied = false;			
			
			if (selectedTabName == "filters") {
				applied = super.apply();	
			} else {
				DataConfigurationPanel panel = null;
				if (selectedTabName == "hud")
					panel = labelConfigurationPanel;
				else
					if (selectedTabName == "profile")
						panel = profileConfigurationPanel;
					else
						if (selectedTabName == "notes")
							panel = badgesConfigurationPanel;
						else
							if (selectedTabName == "categories")
								panel = categoriesConfigurationPanel;
				SelnolinUtils.error("panel="+panel);
				SelnolinUtils.error("panel.getSelectedTabIndex()="+panel.getSelectedTabIndex());
				applied = super.apply();
			}
			
			// A successful apply leaves nothing pending, so apply and cancel are disabled.
			if (applied) {
				cancelModificationsButton.setEnabled(false);
				applyButton.setEnabled(false);		
			}
	
			return applied;
		} catch (Exception e) {

			SelnolinUtils.error(e.getMessage(), e);
		}
		applying = false;
		return false;
	}

	/**
	 * Stamps the dialog's module on both nodes, then reloads the stored Helper by id as the
	 * original node.
	 */
	public void reloadOriginalNode() {
		
		getCurrentNode().setModule(getModule().getModuleInt());
		getOriginalNode().setModule(getModule().getModuleInt());
		
		SelnolinUtils.error("reloadOriginalNode(), getModule()="+getModule().getModuleInt());
		
		setOriginalNode(SelnolinApplication.getHUDService().getHelper(getCurrentNode().getId()), true, true, true);
		
		// When the edited profile is the default one on the profiles tab and the "globaltab"
		// parameter equals 4, the main panel reloads its data.
		if (getTab() == GuiVariables.TAB_PROFILES && SelnolinApplication.getParametersService().getPropertyInt("globaltab") == 4 && SelnolinApplication.getHUDService().getDefaultProfileId() == getCurrentNode().getId()) {
			MainPanel.getMainPanel().reloadData(); 
		}
	}	
	
	/**
	 * After the superclass loads, the four configuration panels are refreshed while the loading
	 * flag is raised: reloaded with reloadFilters normally, or told to end their apply when the
	 * call comes during apply().
	 */
	public void loadFilters(boolean reloadTitle, boolean reloadFilters) {
		super.loadFilters(reloadTitle, reloadFilters);
		setLoading(true);
		if (!applying) {
			getHudConfigurationPanel().reloadData(reloadFilters);
			getProfileConfigurationPanel().reloadData(reloadFilters);
			getNotesConfigurationPanel().reloadData(reloadFilters);
			getCategoriesConfigurationPanel().reloadData(reloadFilters);
		} else {
			getHudConfigurationPanel().endApply();
			getProfileConfigurationPanel().endApply();
			getNotesConfigurationPanel().endApply();
			getCategoriesConfigurationPanel().endApply();
		}
		setLoading(false);
		applying = false;
	}


	/**
	 * Loads the localised empty HUD content into the current Helper and enables apply and cancel
	 * so the reset can be saved or undone.
	 */
	public void reset() {
		LoadInputStream(I18NManager.getContentInputStream("hud-empty.txt"));
		cancelModificationsButton.setEnabled(true);
		applyButton.setEnabled(true);		
	}

	/**
	 * Reads the file set through setFile, so setFile has to be called first. Lines are joined
	 * without separators, so "<a>" and "b</a>" on two lines become "<a>b</a>".
	 */
	public boolean LoadFile() {		  
		BufferedReader buffer = null;
		Reader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(this.file), "UTF-8");
			buffer = new BufferedReader(reader);
			String config = "";
			String line = buffer.readLine();
	
			while (line != null) {
				config += line;
				line = buffer.readLine();
			}
	
			Element root;
			Document helperDoc = XMLHelper.getDocumentFromString(config);
			// Without a "filters" child the document is converted through getHelperFromV1, and its
			// filters and four data configurations are copied onto the current Helper.
			if (XPathAPI.selectSingleNode(helperDoc.getDocumentElement(), "filters") == null) {
				// conversion de version 1
				Helper helperV1 = SelnolinApplication.getHudDisplayService().getHelperFromV1(helperDoc);
				Enumeration<Object> keys = helperV1.getFilters().keys();
				while (keys.hasMoreElements()) {
					String filterName = (String)keys.nextElement();
					String value = helperV1.getFilters().getProperty(filterName);
					getHelper().setFilter(filterName, value);
				}
				getHelper().setDataConfiguration("hud", helperV1.getDataConfiguration("hud"));
				getHelper().setDataConfiguration("profile", helperV1.getDataConfiguration("profile"));
				getHelper().setDataConfiguration("notes", helperV1.getDataConfiguration("notes"));
				getHelper().setDataConfiguration("categories", helperV1.getDataConfiguration("categories"));
			} else {
				XMLHelper.unescapeNode(helperDoc);
				
				root = helperDoc.getDocumentElement();
	
				Node filtersNode = XPathAPI.selectSingleNode(root, "filters");
	
				NamedNodeMap filtersNodes = filtersNode.getAttributes();
				// Each attribute of the filters element becomes one filter; an attribute
				// max_hands="500" leads to setFilter("max_hands", "500").
				for (int k = 0; k < filtersNodes.getLength(); k++) {
					Node filterElement = filtersNodes.item(k);
					String filterName = filterElement.getNodeName();
					String value = filterElement.getNodeValue();
					getHelper().setFilter(filterName, value);
				}
				
				// Each data configuration is built from the root's child element of the same name.
				getHelper().setDataConfiguration("hud", new DataConfiguration(getHelper(), "hud", (Element)XPathAPI.selectSingleNode(root, "hud")));
				getHelper().setDataConfiguration("profile", new DataConfiguration(getHelper(), "profile", (Element)XPathAPI.selectSingleNode(root, "profile")));
				getHelper().setDataConfiguration("notes", new DataConfiguration(getHelper(), "notes", (Element)XPathAPI.selectSingleNode(root, "notes")));
				getHelper().setDataConfiguration("categories", new DataConfiguration(getHelper(), "categories", (Element)XPathAPI.selectSingleNode(root, "categories")));
			}

			// The title is not reloaded here, unlike LoadInputStream, which passes true.
			loadFilters(false, true);

			cancelModificationsButton.setEnabled(true);
			applyButton.setEnabled(true);		

			
			setVisible(true);
			setShowWhenCreating(true);
			
		} catch (Exception e) {

			SelnolinUtils.error(e.getMessage(), e);
			return false;
			
		} finally {
			// Each close is wrapped on its own so a null reader or buffer, left when opening
			// failed, or a failing close does not stop the other close.
			try {reader.close();}catch (Exception ex1){}
			try {buffer.close();}catch (Exception ex1){}
		}

		return false;
	}

	/**
	 * Same parsing as LoadFile but from the given stream, and the title is reloaded as well.
	 */
	public boolean LoadInputStream(InputStream stream) {		  
		BufferedReader buffer = null;
		Reader reader = null;
		try {
			reader = new InputStreamReader(stream, "UTF-8");
			buffer = new BufferedReader(reader);
			String config = "";
			String line = buffer.readLine();
	
			while (line != null) {
				config += line;
				line = buffer.readLine();
			}
	
			Element root;
			Document helperDoc = XMLHelper.getDocumentFromString(config);
			if (XPathAPI.selectSingleNode(helperDoc.getDocumentElement(), "filters") == null) {
				// conversion de version 1
				Helper helperV1 = SelnolinApplication.getHudDisplayService().getHelperFromV1(helperDoc);
				Enumeration<Object> keys = helperV1.getFilters().keys();
				while (keys.hasMoreElements()) {
					String filterName = (String)keys.nextElement();
					String value = helperV1.getFilters().getProperty(filterName);
					getHelper().setFilter(filterName, value);
				}
				getHelper().setDataConfiguration("hud", helperV1.getDataConfiguration("hud"));
				getHelper().setDataConfiguration("profile", helperV1.getDataConfiguration("profile"));
				getHelper().setDataConfiguration("notes", helperV1.getDataConfiguration("notes"));
				getHelper().setDataConfiguration("categories", helperV1.getDataConfiguration("categories"));
			} else {
				XMLHelper.unescapeNode(helperDoc);
				
				root = helperDoc.getDocumentElement();
	
				Node filtersNode = XPathAPI.selectSingleNode(root, "filters");
	
				NamedNodeMap filtersNodes = filtersNode.getAttributes();
				for (int k = 0; k < filtersNodes.getLength(); k++) {
					Node filterElement = filtersNodes.item(k);
					String filterName = filterElement.getNodeName();
					String value = filterElement.getNodeValue();
					getHelper().setFilter(filterName, value);
				}
				
				getHelper().setDataConfiguration("hud", new DataConfiguration(getHelper(), "hud", (Element)XPathAPI.selectSingleNode(root, "hud")));
				getHelper().setDataConfiguration("profile", new DataConfiguration(getHelper(), "profile", (Element)XPathAPI.selectSingleNode(root, "profile")));
				getHelper().setDataConfiguration("notes", new DataConfiguration(getHelper(), "notes", (Element)XPathAPI.selectSingleNode(root, "notes")));
				getHelper().setDataConfiguration("categories", new DataConfiguration(getHelper(), "categories", (Element)XPathAPI.selectSingleNode(root, "categories")));
			}

			loadFilters(true, true);

			cancelModificationsButton.setEnabled(true);
			applyButton.setEnabled(true);		

			
			setVisible(true);
			setShowWhenCreating(true);
			
		} catch (Exception e) {

			SelnolinUtils.error(e.getMessage(), e);
			return false;
			
		} finally {
			try {reader.close();}catch (Exception ex1){}
			try {buffer.close();}catch (Exception ex1){}
		}

		return false;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
	
	/**
	 * Opens the export chooser, in HUD or profile mode by tab, with the Helper's full
	 * configuration string as the text to save.
	 */
	public void export() {
		
		ExportChooser chooser = SelnolinApplication.getWindow().getExportChooser(this, getTab() == GuiVariables.TAB_HUDS ? ExportChooser.EXPORT_HUD : ExportChooser.EXPORT_PROFILE);
		StringBuffer strOutput = new StringBuffer();
			
		strOutput.append(getHelper().getFullConfigurationString());    				
		
		chooser.setText(strOutput);
		chooser.showSaveDialog(this);
	}


	public int getNbPlayersMin() {
		return nbPlayersMin;
	}

	public void setNbPlayersMin(int nbPlayersMin) {
		this.nbPlayersMin = nbPlayersMin;
	}

	public int getNbPlayersMax() {
		return nbPlayersMax;
	}

	public void setNbPlayersMax(int nbPlayersMax) {
		this.nbPlayersMax = nbPlayersMax;
	}
	
	/**
	 * Lets the statistic service update the Helper's levels, then reloads the configuration panels
	 * so they show the new values.
	 */
	public void updateLevels() {
		
		SelnolinApplication.getStatisticService().updateHelperLevels(getHelper());		
		loadFilters(false, true);
	}
	
	boolean pubShown = false;
	
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}
	
	/**
	 * Reports to the superclass that this dialog supports export.
	 */
	protected boolean isExportable() {
		return true;
	}
	
	/**
	 * Puts the scroll pane into the HUD player panel; scroll must already exist, which the
	 * constructor ensures by running createFilters first.
	 */
	public void updateDescriptions()
	{					
		getHudPlayerPanel().add(scroll, BorderLayout.CENTER);		
	}

	public XFilterProfilePanel getProfileFilter() {
		return profileFilter;
	}

	/**
	 * Standalone demo that shows createHudPanel around a two-line sample label in an 800 by 800
	 * window; the panel is made opaque here, unlike in the dialog.
	 */
	public static void main(String[] args) {
	    JFrame frame = new JFrame("rounded");
	    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    frame.setSize(800, 800);
	    
	    JPanel p = new JPanel();
	    p.setBackground(Color.BLACK);
	    
	    p.add(new JLabel("<html>testttttttt<br>fdsfsdf</html>"));
	    
	    JPanel panel = createHudPanel(p);
        panel.setOpaque(true);

        frame.getContentPane().add(GuiUtils.createCenteredPanel(panel));
        
	    frame.setVisible(true);
	}

}
