/*
 * Base Swing panel for one module of a global tab. It builds a header with summary, element count
 * and submodule toggles, a left list of filter rows, and a card area holding one SubModule per
 * toggle. A GlobalNavigationNode holding tab, module, submodule, filter node, sort, grouping and
 * options records what is shown. The constructor calls overridable hooks in a fixed order that
 * subclasses fill in: categories, config dialog, hard-coded nodes, summary, quick filters,
 * navigation node, then submodules. Clicking a row, toggle or menu item updates the navigation
 * node and passes it to MainPanel.setCurrentGlobalNavigationNode; setGlobalNavigationNode and
 * setFilterNode apply a node back onto the rows, buttons and submodule. The selected submodule,
 * filter id, money, player and filter-panel visibility are stored through the parameters service
 * under keys built from the tab and module numbers.
 */
package com.selnolin.gui.navigation;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.AntialiasedLabel;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandOptionsButton;
import com.selnolin.gui.component.common.JHandToggleButton;
import com.selnolin.gui.component.common.MenuScroller;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.XScrollPane;
import com.selnolin.gui.component.filter.FiltersDialog;
import com.selnolin.gui.component.filter.XFilterPanel;
import com.selnolin.gui.dashboard.ModuleSummary;
import com.selnolin.gui.statistic.view.ColoredImageIcon;
import com.selnolin.gui.utils.GraphicsUtils;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.VerticalLayout;

public class Module extends JPanel implements FilterVariables {
	/**
	 * Both colours are toolbarColor brightened twice; tabLineColor draws the 4-pixel top border
	 * the constructor sets on the module.
	 */
	public static final Color tabColor = toolbarColor.brighter().brighter();
	public static final Color tabLineColor = Color.BLACK;
	public static final Color otherPanelsLineColor = toolbarColor.brighter().brighter();

	protected boolean doReload = false;
	/**
	 * Submodules keyed by submodule number, the same number used as the CardLayout card name and
	 * as the key in toggles; addSubModule fills it.
	 */
	protected HashMap<Integer, SubModule> subModules = new HashMap<Integer, SubModule>();
	private final JHandButton refreshButton = new JHandButton(refreshIcon);
	protected final JPanel actionsPanel = new JPanel(new BorderLayout(0, 0));
	protected final JPanel topActionsPanel = new JPanel(new HorizontalLayout(0));
	protected final JHandButton editButton = new JHandButton(editIcon);
	protected final JHandButton duplicateButton = new JHandButton(copyIcon);
	protected final JHandButton deleteButton = new JHandButton(deleteIcon);
	/**
	 * Shows the current filter's name and icon (set in setFilterNode); its popup is rebuilt from
	 * the filter rows on every click in createActionsPanel.
	 */
	protected final XHandDropDownButton quickFiltersAccessDropDown = SelnolinApplication.getGuiService()
			.createHandDropDownButton("Filtre courant");
	/**
	 * getCreateText is called while fields are initialised, before any subclass field initialiser
	 * has run, so an override must not read subclass fields.
	 */
	protected final XHandDropDownButton createMenuDropDown = SelnolinApplication.getGuiService()
			.createHandDropDownButton(getCreateText(), createIcon);
	protected final JHandButton loadConfigs = new JHandButton(importIcon);
	protected final JHandButton saveConfigs = new JHandButton(exportIcon);
	private final ButtonGroup togglesGroup = new ButtonGroup();
	/**
	 * Toggle buttons keyed by submodule number; addOtherPanels selects the one matching the stored
	 * submodule.
	 */
	protected HashMap<Integer, JHandToggleButton> toggles = new HashMap<Integer, JHandToggleButton>();
	protected JPanel togglesPanel = new JPanel(new HorizontalLayout(6));
	private final JPanel globalSignetsPanel = new JPanel(new BorderLayout(0, 0));
	private final JPanel topPanel = new JPanel(new BorderLayout(0, 0));
	protected final JPanel globalFiltersPanel = new JPanel(new BorderLayout(0, 2));
	private final JPanel navigationPanel = new JPanel(new BorderLayout(10, 0));
	private final JPanel navigationWestPanel = new JPanel(new VerticalLayout(5));

	/**
	 * @param quickFiltersPanel
	 *            the quickFiltersPanel to set
	 */
	public void setQuickFiltersPanel(QuickFiltersPanel quickFiltersPanel) {
		this.quickFiltersPanel = quickFiltersPanel;
	}

	private QuickFiltersPanel quickFiltersPanel;
	protected final JPanel filtersPanel = new JPanel();
	/**
	 * Scrolls the column of filter rows; the constructor sets right-to-left orientation, which
	 * places the vertical bar on the left side.
	 */
	protected final XScrollPane scroll = new XScrollPane(GuiUtils.createVerticalAlignedPanel(filtersPanel));
	protected final ComponentAdapter scrollAdapter = new ComponentAdapter() {

		@Override
		public void componentResized(ComponentEvent e) {
			// True when the visible scroll area is shorter than the rows it holds, so the list
			// must scroll.
			boolean border = scroll.getBounds().getHeight() < filtersPanel.getBounds().getHeight();
			if (border) {
				scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			} else {
				scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			}
			// Rows get a 15-pixel left inset while the bar is showing and none otherwise, then are
			// laid out again so their contents move with the inset.
			for (NavigationMenuPanel panel : getLabelsCopy()) {
				if (border) {
					panel.setBorder(new EmptyBorder(0, 15, 0, 0));
				} else {
					panel.setBorder(new EmptyBorder(0, 0, 0, 0));
				}
				panel.doLayout();
			}
		}

	};

	/**
	 * Returns a snapshot so callers can loop while loadNavigation clears and refills labels.
	 */
	public List<NavigationMenuPanel> getLabelsCopy() {
		return new ArrayList<NavigationMenuPanel>(labels);
	}

	/**
	 * Whenever the drop-down changes state, its parent's background is reset to handButtonsColor.
	 */
	private final XHandDropDownButton actionsDropDown = (SelnolinApplication.getGuiService()
			.createHandDropDownButton(I18NManager.getMessage("module.actions"), optionsIcon))
					.onStateChanged(new AbstractAction() {

						public void actionPerformed(ActionEvent e) {
							if (getParent() != null) {
								getParent().setBackground(handButtonsColor);
							}
						}

					});
	/**
	 * Pads every text with two trailing spaces: setText("hands") shows "hands  ".
	 */
	protected final AntialiasedLabel nbElementsTitleLabel = new AntialiasedLabel("", SwingConstants.CENTER) {
		@Override
		public void setText(String text) {
			super.setText(text + "  ");
		}
	};

	public JPanel getNavigationWestPanel() {
		return navigationWestPanel;
	}

	protected String getShowFiltersText() {
		return I18NManager.getMessage("general.buttons.show_filters");
	}

	protected String getHideFiltersText() {
		return I18NManager.getMessage("general.buttons.hide_filters");
	}

	/**
	 * @return the refreshButton
	 */
	public JHandButton getRefreshButton() {
		return refreshButton;
	}

	/**
	 * @return the nbElementsTitleLabel
	 */
	public JLabel getNbElementsTitleLabel() {
		return nbElementsTitleLabel;
	}

	/**
	 * @return the nbElementsValueLabel
	 */
	public JLabel getNbElementsValueLabel() {
		return nbElementsValueLabel;
	}

	/**
	 * Built during field initialisation, so its currency text comes from the reference currency at
	 * construction time.
	 */
	protected final JLabel nbElementsValueLabel = createValueLabel();
	protected final JPanel otherPanels = new JPanel(new BorderLayout(0, 0));
	protected CardLayout cardLayout;
	protected JPanel contentPanel;
	/**
	 * Built-in filter nodes keyed by node id, used by initGlobalNavigationNode to resolve the
	 * stored filter id before the database filters are searched.
	 */
	protected HashMap<Integer, FilterNode> hardCodedNodes = new HashMap<Integer, FilterNode>();
	private FilterNode nodeAll;
	protected FilterNode nodeBookmarks, nodeRecentViews, nodeCurrentSession;
	protected HashMap<Integer, FilterNode> nodesCategories = new HashMap<Integer, FilterNode>();
	protected FilterNode nodeCategoryNo, nodeCategory0, nodeCategory1, nodeCategory2, nodeCategory3, nodeCategory4,
			nodeCategory5, nodeCategory6, nodeCategory7, nodeCategory8, nodeCategory9, nodeSearch;
	protected ModuleSummary moduleSummary;
	protected ModuleSummary liveSummary;
	protected ArrayList<XFilterPanel> quickFilterPanels = new ArrayList<XFilterPanel>();

	/**
	 * When doInit returns false, the module keeps only its black background and top border and
	 * builds none of its panels.
	 */
	public Module(int tab, int module) {
		super(new BorderLayout(0, 0));
		this.tab = tab;
		this.moduleInt = module;
		setOpaque(true);
		setBackground(Color.BLACK);
		setBorder(new MatteBorder(4, 0, 0, 0, tabLineColor));
		if (doInit()) {
			// These hooks run before initHardCodedNodes, which only fills its map once getNodeAll
			// returns a node.
			initCategories();
			initConfigDialog();
			cardLayout = new CardLayout();
			contentPanel = new JPanel(cardLayout);
			contentPanel.setOpaque(false);
			contentPanel.setBackground(tabColor);
			getTogglesPanel().setOpaque(true);
			getTogglesPanel().setBackground(GlobalTab.tabColor);
			getTogglesPanel().setBorder(new EmptyBorder(2, 6, 2, 0));
			/* hardcoded nodes */
			initHardCodedNodes();
			navigationPanel.setBackground(Color.BLACK);
			navigationPanel.setBorder(new MatteBorder(2, 0, 6, 6, Color.BLACK));
			navigationPanel.setPreferredSize(new Dimension(200, 65));
			getActionsPanel().setOpaque(false);
			getTopActionsPanel().setOpaque(false);
			createActionsPanel();
			refreshButton.setToolTipText(I18NManager.getMessage("general.buttons.refresh"));
			// Refresh re-applies the current navigation node with false as MainPanel's second
			// argument; the toggles and row clicks that change the view pass true.
			refreshButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					MainPanel.getMainPanel().setCurrentGlobalNavigationNode(getGlobalNavigationNode(), false);
				}
			});
			refreshButton.setPreferredSize(new Dimension(40, 28));
			JPanel nbElementsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
			// The count panel is as wide as a filter row (220 pixels) and 22 pixels high.
			nbElementsPanel.setPreferredSize(new Dimension(menuDimension.width, 22));
			nbElementsPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
			nbElementsPanel.setOpaque(false);
			nbElementsTitleLabel.setFont(ModuleSummary.titlesFont);
			nbElementsTitleLabel.setForeground(ModuleSummary.titlesColor);
			nbElementsPanel.add(nbElementsValueLabel, BorderLayout.CENTER);
			nbElementsPanel.add(nbElementsTitleLabel, BorderLayout.EAST);
			loadSummary();
			initQuickFiltersPanel();
			// Created after initQuickFiltersPanel so a subclass can first fill quickFilterPanels.
			quickFiltersPanel = new QuickFiltersPanel(Module.this);
			// Runs the adapter once by hand to set the initial scroll-bar policy and row insets.
			scrollAdapter.componentResized(null);
			// Runs before initSubModules, so its sort copy finds no submodule; addSubModule
			// repeats that copy for the selected submodule.
			initGlobalNavigationNode();
			initSubModules();
			// With a single submodule the toggle strip is hidden.
			getTogglesPanel().setVisible(getSubModules().size() > 1);
			if (moduleSummary != null) {
				navigationPanel.add(moduleSummary, BorderLayout.CENTER);
			}
			navigationWestPanel.setOpaque(false);
			navigationWestPanel.add(GuiUtils.createLeftAlignedPanel(nbElementsPanel));
			if (hasActionsPanel()) {
				navigationWestPanel.add(getActionsPanel());
			}
			navigationPanel.add(
					GuiUtils.createLeftAlignedPanel(navigationWestPanel, new Dimension(menuDimension.width + 80, 68)),
					BorderLayout.WEST);
			navigationPanel.add(GuiUtils.createCenteredPanel(getTogglesPanel()), BorderLayout.EAST);
			otherPanels.setOpaque(true);
			otherPanels.setBackground(toolbarColor);
			if (isShowOptions()) {
				JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
				optionsPanel.add(optionsDropDown);
				loadOptionsDropDown();
			}
			JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
			add(navigationPanel, BorderLayout.NORTH);
			centerPanel.add(quickFiltersPanel, BorderLayout.NORTH);
			centerPanel.add(contentPanel, BorderLayout.CENTER);
			centerPanel.add(otherPanels, BorderLayout.SOUTH);
			/* signets */
			globalFiltersPanel.setBorder(new MatteBorder(1, 0, 0, 4, toolbarColor));
			globalFiltersPanel.setBackground(notSelectedLineColorOdd.darker());
			filtersPanel.setOpaque(false);
			scroll.addComponentListener(scrollAdapter);
			scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			scroll.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			final AntialiasedLabel filtersLabel = new AntialiasedLabel(getFilterDropDownLabelText(),
					SwingConstants.CENTER);
			filtersLabel.setBorder(new EmptyBorder(0, 5, 0, 0));
			globalSignetsPanel.add(globalFiltersPanel, BorderLayout.CENTER);
			// Key "show_filters_<tab>_<module>", default true. The filter column and the compact
			// actions panel are shown alternately: one visible hides the other.
			if (SelnolinApplication.getParametersService()
					.getPropertyBoolean("show_filters_" + getTab() + "_" + getModuleInt(), true)) {
				globalFiltersPanel.setVisible(true);
				getActionsPanel().setVisible(false);
			} else {
				globalFiltersPanel.setVisible(false);
				getActionsPanel().setVisible(true);
			}
			final JPanel signetsTopPanel = new JPanel(new BorderLayout(0, 0));
			signetsTopPanel.setOpaque(true);
			signetsTopPanel.setBackground(Color.BLACK);
			signetsTopPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
			signetsTopPanel.add(filtersLabel, BorderLayout.CENTER);
			final JHandButton closeSignetsButton = new JHandButton(closeIcon);
			closeSignetsButton.setToolTipText(getHideFiltersText());
			closeSignetsButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Persists the hidden state so the next construction and reloadData keep the
					// column closed.
					SelnolinApplication.getParametersService()
							.updateProperty("show_filters_" + getTab() + "_" + getModuleInt(), false);
					globalFiltersPanel.setVisible(false);
					if (hasActionsPanel()) {
						getActionsPanel().setVisible(true);
					}
					// Layout and repaint are deferred to a later event-queue run, after the
					// visibility changes have been processed.
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							Module.this.doLayout();
							Module.this.repaint();
						}
					});
				}
			});
			signetsTopPanel.add(closeSignetsButton, BorderLayout.EAST);
			topPanel.add(signetsTopPanel, BorderLayout.CENTER);
			if (hasCreateMenu()) {
				topPanel.add(GuiUtils.createCenteredPanel(getTopActionsPanel(), handButtonsColor, new Dimension(180, 40)),
						BorderLayout.SOUTH);
			}
			globalFiltersPanel.add(topPanel, BorderLayout.NORTH);
			globalFiltersPanel.add(scroll, BorderLayout.CENTER);
			if (hasActionsPanel()) {
			}
			actionsDropDown.repaint();
			add(globalSignetsPanel, BorderLayout.WEST);
			add(centerPanel, BorderLayout.CENTER);
			// setDoReload calls checkActionButtons, which needs the filter node set by
			// initGlobalNavigationNode.
			setDoReload(true);
		}
		// Runs whether or not doInit built the panels.
		doLayout();
	}

	protected boolean doInit() {
		return true;
	}

	public int getSelectedSubModuleInt() {
		// Key "globaltab.<tab>.<module>.submodule", default 1; tab 2, module 3 reads
		// "globaltab.2.3.submodule".
		return SelnolinApplication.getParametersService()
				.getPropertyInt("globaltab." + getTab() + "." + getModuleInt() + ".submodule", 1);
	}

	public void setSelectedSubModuleInt(int subModuleInt) {
		SelnolinApplication.getParametersService().updateProperty("globaltab." + getTab() + "." + getModuleInt() + ".submodule",
				subModuleInt);
	}

	public int getSelectedFilterInt() {
		// Stored filter id, default 0; initGlobalNavigationNode looks it up among hard-coded and
		// database nodes.
		return SelnolinApplication.getParametersService().getPropertyInt("globaltab." + tab + "." + getModuleInt() + ".filter", 0);
	}

	public int getSelectedMoneyInt() {
		// The money key defaults to 1 and the player key below to 0.
		return SelnolinApplication.getParametersService().getPropertyInt("globaltab." + tab + "." + getModuleInt() + ".money",
				1);
	}

	public int getSelectedPlayerInt() {
		return SelnolinApplication.getParametersService()
				.getPropertyInt("globaltab." + tab + "." + getModuleInt() + ".player", 0);
	}

	protected boolean isShowOptions() {
		return false;
	}

	public String getFilterDropDownLabelText() {
		return I18NManager.getMessage("i18n_node.filter");
	}

	protected void initHardCodedNodes() {
		// The local nodeAll shadows the field but holds the same value.
		FilterNode nodeAll = getNodeAll();
		if (nodeAll != null) {
			// Entries are keyed by node id. nodeRecentViews is optional; if any put throws, the
			// remaining puts are skipped and the error is logged.
			try {
				hardCodedNodes.put(nodeSearch.getId(), nodeSearch);
				hardCodedNodes.put(nodeAll.getId(), nodeAll);
				hardCodedNodes.put(nodeBookmarks.getId(), nodeBookmarks);
				if (nodeRecentViews != null) {
					hardCodedNodes.put(nodeRecentViews.getId(), nodeRecentViews);
				}
				hardCodedNodes.put(nodeCurrentSession.getId(), nodeCurrentSession);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
		}
	}

	protected void initCategories() {
	}

	protected void initConfigDialog() {
	}

	protected void initSubModules() {
	}

	protected void addSubModule(final SubModule<? extends TableContent> subModule, Icon icon) {
		// The toggle, the card name and the map key all use getSubModuleInt, which keeps toggles,
		// cards and subModules in step.
		addSubModuleToggle(subModule.getSubModuleInt(), icon);
		contentPanel.add(subModule, "" + subModule.getSubModuleInt());
		subModules.put(subModule.getSubModuleInt(), subModule);
		subModule.initOtherPanels();
		/* synchronize sort name */
		if (subModule.getSubModuleInt() == getSelectedSubModuleInt()) {
			// Submodules are added after initGlobalNavigationNode has run, so the selected one
			// copies its sort, grouping and options into the navigation node here.
			getGlobalNavigationNode().setSortName(subModule.getSelectedSortName());
			getGlobalNavigationNode().setSortDirection(subModule.getSelectedSortDirection());
			getGlobalNavigationNode().setGroupBy(subModule.getSelectedGroupBy());
			getGlobalNavigationNode().setOptions(subModule.getSelectedOptions());
		}
		revalidate();
	}

	private void addSubModuleToggle(final int subModule, Icon icon) {
		// The label comes from the message key "tabs.<tab>.<module>.<submodule>".
		final JHandToggleButton toggle = new JHandToggleButton(I18NManager.getMessage("tabs." + getTab() + "." + getModuleInt() + "." + subModule)) {
			@Override
			protected void init() {
				borderWidth = 5;
				super.init();
			}

			@Override
			public void stateChanged(ChangeEvent evt) {
				// The toggle repaints its wrapper panel to match its state, generalColor when
				// selected and greyColor otherwise.
				super.stateChanged(evt);
				if (getParent() != null) {
					getParent().setBackground(isSelected() ? getSelectedColor() : getNotSelectedColor());
				}
			}
			
			@Override
			protected Color getSelectedColor() {
				return generalColor;
			}
			
			public Color getNotSelectedColor() {
				return greyColor;
			}
			
			protected Color getNotSelectedForegroundColor() {
				return Color.BLACK;
			}
			
		};
		toggle.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Saves the module and submodule as the current selection, rebuilds the navigation
				// node from them and asks MainPanel to show it.
				SelnolinApplication.getParametersService().updateProperty("globaltab." + getTab() + ".module", getModuleInt());
				SelnolinApplication.getParametersService()
						.updateProperty("globaltab." + getTab() + "." + getModuleInt() + ".submodule", subModule);
				initGlobalNavigationNode();
				MainPanel.getMainPanel().setCurrentGlobalNavigationNode(getGlobalNavigationNode(), true);
				getParent().repaint();
			}

		});
		JPanel togglePanel = new JPanel(new BorderLayout(0, 0));
		togglePanel.setOpaque(true);
		togglePanel.setBackground(toggle.getNotSelectedColor());
		togglePanel.add(toggle, BorderLayout.CENTER);
		// The button group keeps only one submodule toggle selected at a time.
		togglesGroup.add(toggle);
		getTogglesPanel().add(togglePanel);
		toggles.put(subModule, toggle);
	}

	/**
	 * Synchronized so two reloads of the same module cannot run at once; clears doReload first.
	 */
	public synchronized void reloadData() {
		setDoReload(false);
		// The compact actions panel shows only when the module has one and the filter column is
		// hidden.
		getActionsPanel()
				.setVisible(hasActionsPanel() && !SelnolinApplication.getParametersService()
						.getPropertyBoolean("show_filters_" + getTab() + "_" + getModuleInt(), true));
		
		try {
			// When the global tab is synchronizable the manual refresh button is hidden; any
			// failure reaching the tab is ignored.
			getRefreshButton().setVisible(!MainPanel.getMainPanel().getGlobalTab(getTab()).isSynchronizable());
		} catch (Exception e) {
			// ignore
		}
		try {
			// Any exception in the steps below, such as a missing submodule for the stored number,
			// is caught and logged without stopping the caller.
			addOtherPanels();
				// -1 is passed as the element count before the submodule reloads its data.
				getSubModule(getSelectedSubModuleInt()).updateNbElements(-1);
				getSubModule(getSelectedSubModuleInt()).reloadData();
				if (moduleSummary != null) {
					moduleSummary.reloadData();
				}
				quickFiltersPanel.reload();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	protected void addOtherPanels() {
		// Shows the card named by the selected submodule number and selects its toggle.
		getCardLayout().show(getContentPanel(), "" + getSelectedSubModuleInt());
		getToggles().get(getSelectedSubModuleInt()).setSelected(true);
		otherPanels.removeAll();
		// The south area holds the submodule's extra panel, and is hidden when the submodule has
		// none.
		final JPanel panel = getSubModule(getSelectedSubModuleInt()).getOtherPanels();
		if (panel != null) {
			otherPanels.setVisible(true);
			otherPanels.add(panel, BorderLayout.CENTER);
		} else {
			otherPanels.setVisible(false);
		}
		doLayout();
		repaint();
		revalidate();
	}

	public FiltersDialog getManageConfigDialog() {
		return manageConfigDialog;
	}

	/**
	 * @return the toggles
	 */
	public HashMap<Integer, JHandToggleButton> getToggles() {
		return toggles;
	}

	/**
	 * @return the cardLayout
	 */
	public CardLayout getCardLayout() {
		return cardLayout;
	}

	/**
	 * @return the contentPanel
	 */
	public JPanel getContentPanel() {
		return contentPanel;
	}

	/**
	 * @return the optionsButton
	 */
	public JHandOptionsButton getOptionsButton() {
		return optionsDropDown;
	}

	/**
	 * @return the filterNode
	 */
	public FilterNode getFilterNode() {
		return getGlobalNavigationNode().getFilterNode();
	}

	/**
	 * @return the globalNavigationNode
	 */
	public GlobalNavigationNode getGlobalNavigationNode() {
		return globalNavigationNode;
	}

	/**
	 * Cleared by row clicks while the selection changes so that setFilterNode skips rebuilding the
	 * rows.
	 */
	private boolean reloadNavigation = true;

	public boolean isReloadNavigation() {
		return reloadNavigation;
	}

	public void setReloadNavigation(boolean reloadNavigation) {
		this.reloadNavigation = reloadNavigation;
	}

	/**
	 * @param filterNode
	 *            the filterNode to set
	 */
	public void setFilterNode(FilterNode filterNode, boolean navigationToReload) {
		// Only rebuilds the row list when both the caller asks and reloadNavigation is set;
		// otherwise the existing rows just refresh their state in scrollNavigation.
		getGlobalNavigationNode().setFilterNode(filterNode);
		if (navigationToReload && reloadNavigation) {
			loadNavigation();
			scrollAdapter.componentResized(null);
		}
		// filterNode must be non-null, as its name and icon are read here.
		quickFiltersAccessDropDown.setText(filterNode.getName());
		quickFiltersAccessDropDown.setIcon(filterNode.getIcon());
		scrollNavigation();
		checkActionButtons();
	}

	public void scrollNavigation() {
		boolean labelSelected = false;
		// Every row recomputes its selected state against the current filter node before the
		// position is measured.
		for (NavigationMenuPanel label : getLabelsCopy()) {
			labelSelected |= label.updateStatus();
		}
		// index ends at the first selected row, or at the row count when none is selected.
		int index = 0;
		for (NavigationMenuPanel label : labels) {
			if (label.isSelected()) {
				break;
			}
			index++;
		}
		// Rows are 28 pixels high, so the third row (index 2) gives a rectangle starting at y 56,
		// 220 by 28.
		Rectangle rect = new Rectangle(0, menuDimension.height * index, menuDimension.width, menuDimension.height);
		scroll.getViewport().scrollRectToVisible(rect);
		scroll.getViewport().doLayout();
		scroll.doLayout();
	}

	protected void checkActionButtons() {
		// Ids above zero allow edit, duplicate and delete; id -1 allows edit and duplicate; every
		// other id allows duplicate only.
		if (getFilterNode().getId() > 0) {
			editButton.setVisible(true);
			duplicateButton.setVisible(true);
			deleteButton.setVisible(true);
		} else if (getFilterNode().getId() == -1) {
			editButton.setVisible(true);
			duplicateButton.setVisible(true);
			deleteButton.setVisible(false);
		} else {
			editButton.setVisible(false);
			duplicateButton.setVisible(true);
			deleteButton.setVisible(false);
		}
	}

	public Icon getCategoryIcon(FilterNode node) {
		return null;
	}

	public Icon getDashboardCategoryIcon(FilterNode node) {
		return null;
	}

	public HashMap<Integer, SubModule> getSubModules() {
		return subModules;
	}

	public SubModule getSubModule(int subModule) {
		return subModules.get(subModule);
	}

	public void setSubModules(HashMap<Integer, SubModule> subModules) {
		this.subModules = subModules;
	}

	public int getModuleInt() {
		return this.moduleInt;
	}

	public int getTab() {
		return tab;
	}
	/**
	 * Size of one filter row, also used for scroll arithmetic and panel widths.
	 */
	public static final Dimension menuDimension = new Dimension(220, 28);

	/**
	 * One clickable filter row. It reads the module's current filter node to decide whether it is
	 * selected, and drives the module's shared edit, duplicate and delete buttons.
	 */
	protected class NavigationMenuPanel extends JPanel {

		String text;
		boolean mouseOver = false;

		public JLabel getDatasLabel() {
			return datasLabel;
		}

		final FilterNode node;
		private final JLabel textLabel = new AntialiasedLabel();
		private final JLabel datasLabel = new AntialiasedLabel();
		private final JLabel editLabel = new JLabel(IconsVariables.editIcon);
		private final JLabel duplicateLabel = new JLabel(IconsVariables.copyIcon);
		private final JLabel deleteLabel = new JLabel(IconsVariables.deleteIcon);
		private Icon icon;

		/**
		 * @return the icon
		 */
		public Icon getIcon() {
			return icon;
		}

		/**
		 * @param icon
		 *            the icon to set
		 */
		public void setIcon(Icon icon) {
			this.icon = icon;
		}

		public FilterNode getNode() {
			return node;
		}

		public String getText() {
			return textLabel.getText();
		}

		public NavigationMenuPanel(String text, ImageIcon icon, final FilterNode node) {
			super(new BorderLayout(3, 0));
			this.text = text;
			// The node receives the icon before the null check, so a row created with a null icon
			// leaves the node's icon null while the row shows a transparent 16x16 placeholder.
			node.setIcon(icon);
			this.node = node;
			if (icon == null) {
				icon = new ColoredImageIcon(new Color(0, 0, 0, 0), 16, 16);
			}
			this.icon = icon;
			setPreferredSize(menuDimension);
			/* node labels */
			textLabel.setText(text);
			textLabel.setIcon(icon);
			textLabel.setIconTextGap(5);
			textLabel.setBorder(new EmptyBorder(0, 5, 0, 0));
			add(textLabel, BorderLayout.CENTER);
			JPanel eastPanel = new JPanel(new HorizontalLayout(4));
			eastPanel.setOpaque(false);
			eastPanel.add(datasLabel);
			/* edit handbutton */
			editLabel.setToolTipText(editButton.getToolTipText());
			editLabel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					// Single left click only; checkActionButtons is refreshed first so the shared
					// button's visibility matches the current node before it is clicked.
					if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 1) {
						checkActionButtons();
						if (editButton.isVisible()) {
							editButton.doClick();
						}
					}
				}

			});
			eastPanel.add(editLabel);
			/* duplicate handbutton */
			duplicateLabel.setToolTipText(duplicateButton.getToolTipText());
			duplicateLabel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 1) {
						checkActionButtons();
						if (duplicateButton.isVisible()) {
							duplicateButton.doClick();
						}
					}
				}

			});
			eastPanel.add(duplicateLabel);
			/* delete handbutton */
			deleteLabel.setToolTipText(deleteButton.getToolTipText());
			deleteLabel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 1) {
						checkActionButtons();
						SelnolinUtils.error("deleteButton.isVisible()=" + deleteButton.isVisible());
						if (deleteButton.isVisible()) {
							deleteButton.doClick();
						}
					}
				}

			});
			eastPanel.add(deleteLabel);
			add(eastPanel, BorderLayout.EAST);
			setCursor(IconsVariables.handCursor);
			// Hover changes only the background of unselected rows, which updateStatus reads from
			// mouseOver.
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent evt) {
					mouseOver = false;
					updateStatus();
				}

				@Override
				public void mouseEntered(MouseEvent evt) {
					mouseOver = true;
					updateStatus();
				}

				@Override
				public void mouseReleased(MouseEvent evt) {
					// On a popup trigger, an unselected row is selected; a selected row gets a
					// menu instead. The edit, duplicate and delete buttons become items, sharing
					// their listeners and disabled while the button is hidden.
					if (SelnolinApplication.getGuiService().isPopupTrigger(evt) && evt.getClickCount() == 1) {
						// A popup trigger resets the click flag the left-click handler keeps.
						doubleClicked = false;
						if (!isSelected()) {
							if (node.isSearch()) {
								getManageConfigDialog().setVisible(false);
								putSearchNode(getSelectedSubModuleInt(), null, true);
							} else {
								setCurrentFilterNode(node);
							}
							for (NavigationMenuPanel label : labels) {
								label.updateStatus();
							}
						} else {
							JPopupMenu popup = new JPopupMenu();
							for (Component comp : new Component[] { editButton, duplicateButton, deleteButton }) {
								if (comp instanceof JHandButton) {
									JHandButton item = (JHandButton) comp;
									XMenuItem newItem = new XMenuItem(item.getToolTipText(), item.getIcon());
									newItem.setEnabled(item.isVisible());
									for (ActionListener l : item.getActionListeners()) {
										newItem.addActionListener(l);
									}
									popup.add(newItem);
								} else if (comp instanceof JSeparator) {
									if (popup.getComponentCount() > 0) {
										popup.add(new JSeparator());
									}
								}
							}
							popup.show(NavigationMenuPanel.this, evt.getX() + 2, evt.getY() + 2);
						}
					}
					updateStatus();
				}

				boolean doubleClicked = false;

				@Override
				public void mouseClicked(MouseEvent evt) {
					if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 1) {
						if (!isSelected()) {
							// reloadNavigation is cleared during the switch so any setFilterNode
							// call made meanwhile keeps these rows rather than rebuilding them; it
							// is restored after.
							setReloadNavigation(false);
							if (node.isSearch()) {
								// The search row hides the config dialog and applies the search
								// node with no new filters, so it keeps its previous filters.
								getManageConfigDialog().setVisible(false);
								putSearchNode(getSelectedSubModuleInt(), null, true);
							} else {
								setCurrentFilterNode(node);
							}
							for (NavigationMenuPanel label : labels) {
								label.updateStatus();
							}
							setReloadNavigation(true);
						}
						Integer timerInterval = GuiUtils.multiClickInterval;
						Timer timer = new Timer("Module");
						timer.schedule(new TimerTask() {
							public void run() {
								if (!doubleClicked) {
								}
								doubleClicked = false;
							}
						}, timerInterval);
					} else if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2) {
						// A double click first selects the row the same way, then opens the editor
						// if the node allows editing.
						doubleClicked = true;
						if (!isSelected()) {
							setReloadNavigation(false);
							if (node.isSearch()) {
								getManageConfigDialog().setVisible(false);
								putSearchNode(getSelectedSubModuleInt(), null, true);
							} else {
								setCurrentFilterNode(node);
							}
							for (NavigationMenuPanel label : labels) {
								label.updateStatus();
							}
							setReloadNavigation(true);
						}
						checkActionButtons();
						if (editButton.isVisible()) {
							editButton.doClick();
						}
					} else {
						doubleClicked = false;
					}
					updateStatus();
				}

			});
			updateStatus();
		}

		private boolean selected = false;

		public boolean isSelected() {
			return selected;
		}

		public boolean updateStatus() {
			// Sets the shared edit and delete buttons from the module's current node with the same
			// id rules as checkActionButtons; duplicate is left untouched.
			if (getFilterNode().getId() > 0) {
				editButton.setVisible(true);
				deleteButton.setVisible(true);
			} else if (getFilterNode().getId() == -1) {
				editButton.setVisible(true);
				deleteButton.setVisible(false);
			} else {
				editButton.setVisible(false);
				deleteButton.setVisible(false);
			}
			// A row is selected when its node equals the module's current filter node.
			if (node.equals(getFilterNode())) {
				selected = true;
				if (hasActionsPanel()) {
					// On the selected row, the edit icon shows for saved filters (id above zero)
					// and the search node, and the delete icon only for saved filters.
					editLabel.setVisible(getNode().getId() > 0 || getNode().isSearch());
					duplicateLabel.setVisible(true);
					deleteLabel.setVisible(getNode().getId() > 0);
					if (getNode().getId() > 0 || getNode().isSearch()) {
						setToolTipText(getDoubleClickEditText());
					} else {
						setToolTipText(getDuplicableText());
					}
				} else {
					editLabel.setVisible(false);
					duplicateLabel.setVisible(false);
					deleteLabel.setVisible(false);
					setToolTipText(null);
				}
				setBackground(ColorsVariables.selectedLineColor);
			} else {
				selected = false;
				editLabel.setVisible(false);
				duplicateLabel.setVisible(false);
				deleteLabel.setVisible(false);
				setToolTipText(getSelectableText());
				if (mouseOver) {
					setBackground(ColorsVariables.notSelectedLineColor);
				} else {
					setBackground(ColorsVariables.notSelectedLineColorOdd.darker());
				}
			}
			// Unselected rows show their data count, or "- " when showTiret is true and the count
			// is zero or less; selected rows show no count.
			if (getNode().getNbDatas() > 0 && !isSelected()) {
				datasLabel.setText("" + getNode().getNbDatas() + " ");
			} else if (!isSelected()) {
				if (showTiret()) {
					datasLabel.setText("- ");
				} else {
					datasLabel.setText("");
				}
			} else {
				datasLabel.setText("");
			}
			if (isSelected()) {
				datasLabel.setFont(datasLabel.getFont().deriveFont(Font.BOLD));
				textLabel.setFont(textLabel.getFont().deriveFont(Font.BOLD));
				textLabel.setForeground(ColorsVariables.orangeColor);
			} else {
				textLabel.setFont(textLabel.getFont().deriveFont(Font.PLAIN));
				datasLabel.setFont(datasLabel.getFont().deriveFont(Font.PLAIN));
				textLabel.setForeground(Color.WHITE);
			}
			// Saved filters with no data are greyed out whether selected or not.
			if (getNode().getNbDatas() <= 0 && getNode().getId() > 0) {
				textLabel.setForeground(ColorsVariables.greyColor.brighter());
				datasLabel.setForeground(ColorsVariables.greyColor.brighter());
			} else {
				datasLabel.setForeground(Color.WHITE);
			}
			// scrollNavigation ORs this result over all rows.
			return selected;
		}

		public int getNbDatas() {
			return getNode().getNbDatas();
		}

		public void updateDatas(boolean onlyResult) {
			// Asks the node to recount its data, then redraws the row.
			getNode().updateDatas(onlyResult);
			updateStatus();
		}
	}

	/**
	 * Copy-on-write list, so loops here see a stable snapshot while loadNavigation clears and
	 * refills it.
	 */
	protected List<NavigationMenuPanel> labels = new CopyOnWriteArrayList<NavigationMenuPanel>();

	protected JPanel createNavigationMenuItem(String text, ImageIcon icon, FilterNode node) {
		final NavigationMenuPanel label = new NavigationMenuPanel(text, icon, node);
		labels.add(label);
		return label;
	}

	/**
	 * Rebuilds the rows in a fixed order: All, Bookmarks, Recent views if present, Current
	 * session, the saved filters from the database, then Search. It also marks the counts for
	 * updateListDatas to refresh.
	 */
	protected void loadNavigation() {
		setListToUpdate(true);
		final FilterNode nodeAll = getNodeAll();
		labels.clear();
		// The All row gets no icon, so its node's icon stays null.
		createNavigationMenuItem(nodeAll.getName(), null, nodeAll);
		createNavigationMenuItem(nodeBookmarks.getName(), bookmarkIcon, nodeBookmarks);
		if (nodeRecentViews != null) {
			createNavigationMenuItem(nodeRecentViews.getName(), recentIcon, nodeRecentViews);
		}
		createNavigationMenuItem(nodeCurrentSession.getName(), realTimeIcon, nodeCurrentSession);
		for (FilterNode node : SelnolinApplication.getFiltersService().getFilterNodesInDB(getTab(), getModuleInt())) {
			createNavigationMenuItem(node.getName(), filteredIcon, node);
		}
		createNavigationMenuItem(nodeSearch.getName(), searchIcon, nodeSearch);
		filtersPanel.removeAll();
		// After removeAll the component count is zero, and a GridLayout with zero rows and one
		// column stacks any number of rows in one column.
		filtersPanel.setLayout(new GridLayout(filtersPanel.getComponentCount(), 1, 0, 0));
		for (NavigationMenuPanel label : labels) {
			filtersPanel.add(label);
		}
		filtersPanel.doLayout();
		scrollNavigation();
	}

	protected void initGlobalNavigationNode() {
		getGlobalNavigationNode().setTab(tab);
		getGlobalNavigationNode().setModule(getModuleInt());
		// The submodule comes from the stored property, not from the current toggles.
		getGlobalNavigationNode().setSubModule(getSelectedSubModuleInt());
		// The stored filter id is matched against hard-coded nodes first, then against the saved
		// filters from the database.
		if (hardCodedNodes.containsKey(getSelectedFilterInt())) {
			FilterNode node = hardCodedNodes.get(getSelectedFilterInt());
			setFilterNode(node, true);
		} else {
			for (FilterNode node : SelnolinApplication.getFiltersService().getFilterNodesInDB(getTab(), getModuleInt())) {
				if (node.getId() == getSelectedFilterInt()) {
					setFilterNode(node, true);
					break;
				}
			}
		}
		// If the stored id matches nothing, the previous filter node stays; only when none was
		// ever set does it fall back to All.
		if (getFilterNode() == null) {
			setFilterNode(getNodeAll(), true);
		}
		// Before submodules exist, getSubModule returns null and the copy fails silently;
		// addSubModule does the copy later.
		try {
			SubModule subModule = getSubModule(getSelectedSubModuleInt());
			getGlobalNavigationNode().setSortName(subModule.getSelectedSortName());
			getGlobalNavigationNode().setSortDirection(subModule.getSelectedSortDirection());
			getGlobalNavigationNode().setGroupBy(subModule.getSelectedGroupBy());
			getGlobalNavigationNode().setOptions(subModule.getSelectedOptions());
		} catch (Exception e) {
			// ignore
		}
	}

	public void setCurrentFilterNode(FilterNode filterNode) {
		if (manageConfigDialog != null) {
			getManageConfigDialog().setVisible(false);
		}
		// Re-picking the same node passes false to MainPanel and a different node passes true. Two
		// search nodes count as the same only when equal, so a changed search node passes true.
		if (getGlobalNavigationNode().getFilterNode().getId() == filterNode.getId()
				&& (!getGlobalNavigationNode().getFilterNode().isSearch()
						|| getGlobalNavigationNode().getFilterNode().equals(filterNode))) {
			getGlobalNavigationNode().setFilterNode(filterNode);
			MainPanel.getMainPanel().setCurrentGlobalNavigationNode(getGlobalNavigationNode(), false);
		} else {
			getGlobalNavigationNode().setFilterNode(filterNode);
			MainPanel.getMainPanel().setCurrentGlobalNavigationNode(getGlobalNavigationNode(), true);
		}
	}

	protected void loadNavigationCategories(JMenu categoriesMenu) {
	}

	protected void loadOptionsDropDown() {
	}

	protected void loadSummary() {
	}

	protected List<FilterNode> models = new ArrayList<FilterNode>();

	protected List<FilterNode> getModels() {
		return models;
	}

	protected FiltersDialog manageConfigDialog;

	protected void loadCreateMenu() {
	}

	private void createActionsPanel() {
		// The shared buttons call edit, duplicate and delete on the current filter node; row icons
		// and the row popup reuse these listeners.
		deleteButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				delete();
			}

		});
		editButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				edit();
			}

		});
		duplicateButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				duplicate();
			}

		});
		// Tooltips, the filter drop-down, the create menu and the search button exist only for
		// modules with an actions panel; the listeners above are always added.
		if (hasActionsPanel()) {
			editButton.setToolTipText(getEditText());
			duplicateButton.setToolTipText(getDuplicateText());
			deleteButton.setToolTipText(getDeleteText());
			/* filter drop down button */
			getActionsPanel().add(quickFiltersAccessDropDown.getComponent(), BorderLayout.CENTER);
			quickFiltersAccessDropDown.setForeground(orangeColor);
			quickFiltersAccessDropDown.setPreferredSize(new Dimension(menuDimension.width, 23));
			quickFiltersAccessDropDown.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The popup is emptied and rebuilt on every click, so it always reflects the
					// rows loaded at that moment.
					quickFiltersAccessDropDown.getPopupMenu().removeAll();
					int scrollable = 0;
					final XMenu customMenu = new XMenu(I18NManager.getMessage("filter.navigation.custom"));
					for (Component comp : filtersPanel.getComponents()) {
						// filtersPanel is filled by loadNavigation with NavigationMenuPanel rows,
						// which this cast relies on.
						final NavigationMenuPanel panel = (NavigationMenuPanel) comp;
						// Saved filters (id above zero) go into one "custom" submenu, inserted
						// where the first of them appears; scrollable counts them.
						if (panel.getNode().getId() > 0) {
							if (scrollable == 0) {
								quickFiltersAccessDropDown.getPopupMenu().add(customMenu);
							}
							scrollable++;
						}
						String text = panel.getNode().getName();
						if (panel.getNbDatas() > 0) {
							text += " [" + panel.getNbDatas() + "]";
						}
						// Built-in entries carry their node's icon, saved filters have none; "[n]"
						// is appended when a row has data, giving "Bookmarks [12]".
						final XMenuItem item = (panel.getNode().getId() <= 0) ? new XMenuItem(text, panel.getNode().getIcon()) : new XMenuItem(text);
						item.setForeground(panel.getDatasLabel().getForeground());
						item.setFont(panel.getDatasLabel().getFont());
						item.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								if (panel.getNode().isSearch()) {
									getManageConfigDialog().setVisible(false);
									putSearchNode(getSelectedSubModuleInt(), null, true);
								} else {
									setCurrentFilterNode(panel.getNode());
								}
							}
						});
						if (panel.getNode().getId() <= 0) {
							quickFiltersAccessDropDown.getPopupMenu().add(item);
						} else {
							customMenu.add(item);
						}
					}
					quickFiltersAccessDropDown.getPopupMenu().addSeparator();
					if (isSearchEnabled()) {
						final XMenuItem item = new XMenuItem(getSearchText(), IconsVariables.searchIcon);
						item.setForeground(Color.WHITE);
						item.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent event) {
								search();
							}
						});
						quickFiltersAccessDropDown.getPopupMenu().add(item);
						quickFiltersAccessDropDown.getPopupMenu().addSeparator();
					}
					if (hasCreateMenu()) {
						try {
							XMenu menu = new XMenu(createMenuDropDown.getText());
							menu.setForeground(Color.WHITE);
							menu.setIcon(createMenuDropDown.getIcon());
							// Fires the create drop-down's first listener with a null event, then
							// moves its menu items into this submenu; a failure just leaves the
							// submenu out.
							createMenuDropDown.getActionListeners()[0].actionPerformed(null);
							for (Component comp : createMenuDropDown.getPopupMenu().getComponents()) {
								comp.setForeground(Color.WHITE);
								menu.getPopupMenu().add(comp);
							}
							quickFiltersAccessDropDown.getPopupMenu().add(menu);
							quickFiltersAccessDropDown.getPopupMenu().addSeparator();
						} catch (Exception e2) {
							// ignore
						}
					}
					final XMenuItem item = new XMenuItem(I18NManager.getMessage("general.buttons.show_filters"));
					item.setForeground(Color.WHITE);
					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							SelnolinApplication.getParametersService()
									.updateProperty("show_filters_" + getTab() + "_" + getModuleInt(), true);
							globalFiltersPanel.setVisible(true);
							if (hasActionsPanel()) {
								getActionsPanel().setVisible(false);
							}
							SwingUtilities.invokeLater(new Runnable() {

								public void run() {
									Module.this.doLayout();
									Module.this.repaint();
								}
							});
						}
					});
					quickFiltersAccessDropDown.getPopupMenu().add(item);
					if (scrollable > 0) {
						Rectangle virtualBounds = GraphicsUtils.getScreenBoundsAt(SelnolinWindow.getWindow().getLocation());
						// Allows about one row per 25 pixels of screen height minus two: a
						// 1080-pixel screen gives 41 rows, so the scroller is attached only above
						// 41 custom filters.
						int nbRows = virtualBounds.height / 25 - 2;
						if (scrollable > nbRows) {
							MenuScroller.setScrollerFor(customMenu, nbRows, 125, 0, 0);
						}
					}
				}
			});
			// The edit, duplicate and delete buttons sit to the right of the drop-down only when
			// the module has a create menu.
			if (hasCreateMenu()) {
				JPanel rightPanel = new JPanel(new HorizontalLayout(0));
				rightPanel.setOpaque(false);
				rightPanel.setPreferredSize(new Dimension(80, 35));
				getActionsPanel().add(rightPanel, BorderLayout.EAST);
				/* buttons panel */
				editButton.setPreferredSize(new Dimension(25, 30));
				duplicateButton.setPreferredSize(new Dimension(25, 30));
				deleteButton.setPreferredSize(new Dimension(25, 30));
				rightPanel.add(editButton);
				rightPanel.add(duplicateButton);
				rightPanel.add(deleteButton);
			}
			getTopActionsPanel().add(createMenuDropDown.getComponent());
			loadCreateMenu();
			if (isSearchEnabled()) {
				final JHandButton searchButton = new JHandButton(searchIcon);
				searchButton.setToolTipText(getSearchText());
				searchButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						search();
					}
				});
				getTopActionsPanel().add(searchButton);
			}
		}
	}

	protected boolean hasCreateMenu() {
		return true;
	}

	public JPanel getTopActionsPanel() {
		return topActionsPanel;
	}

	protected boolean hasActionsPanel() {
		return true;
	}

	public JComponent getActionsPanel() {
		return actionsPanel;
	}

	public JComponent getTopPanel() {
		return topPanel;
	}

	public void create() {
		// A new filter starts as a copy of All, with id -1 marking it as not yet saved.
		final FilterNode node = new FilterNode(getNodeAll());
		node.setId(-1);
		getManageConfigDialog().create(node);
	}

	public void create(FilterNode node) {
		node.setId(-1);
		getManageConfigDialog().create(node);
	}

	public void edit() {
		// Id 0 opens the search node in the editor and resets the dialog; any other node is edited
		// directly.
		if (getFilterNode().getId() == 0) {
			getManageConfigDialog().edit(nodeSearch);
			getManageConfigDialog().reset();
		} else {
			getManageConfigDialog().edit(getFilterNode());
		}
	}

	public void duplicate() {
		duplicate(getFilterNode());
	}

	public void duplicate(FilterNode node) {
		getManageConfigDialog().duplicate(node);
	}

	public void delete() {
		delete(getFilterNode());
	}

	public void delete(FilterNode node) {
		// A Yes answer returns 0, the same value as OK_OPTION; after deleting, the module switches
		// to All.
		if (JOptionPane.showConfirmDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("i18n_node.delete.message"),
				I18NManager.getMessage("i18n_node.delete.title"), JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
			SelnolinApplication.getFiltersService().deleteNavigationNode(node);
			setCurrentFilterNode(getNodeAll());
		}
	}

	public void search() {
		// Does nothing while the config dialog has not been created.
		if (manageConfigDialog != null) {
			getManageConfigDialog().edit(nodeSearch);
		}
	}

	public void putSearchNode(int subModuleInt, Properties filters, boolean reload) {
		// A "current_money" entry is parsed as an int, applied to MainPanel's money and removed,
		// so it is not kept as a search filter. The given filters take priority over those already
		// in the search node.
		if (filters != null && filters.containsKey("current_money")) {
			MainPanel.getMainPanel().updateMoney(
					PokerVariables.Money.get(Integer.parseInt(filters.getProperty("current_money"))));
			filters.remove("current_money");
		} else if (nodeSearch.getFilters().containsKey("current_money")) {
			MainPanel.getMainPanel().updateMoney(PokerVariables.Money.get(
					Integer.parseInt(nodeSearch.getFilters().getProperty("current_money"))));
			nodeSearch.getFilters().remove("current_money");
		}
		// A fresh navigation node takes the submodule's current sort, grouping and options and
		// points at the shared search node.
		GlobalNavigationNode node = new GlobalNavigationNode();
		node.setTab(getTab());
		node.setModule(getModuleInt());
		node.setSubModule(subModuleInt);
		// The submodule must exist; an unknown number makes the reads below fail.
		SubModule subModule = getSubModule(subModuleInt);
		node.setSortDirection(subModule.getSelectedSortDirection());
		node.setSortName(subModule.getSelectedSortName());
		node.setGroupBy(subModule.getSelectedGroupBy());
		node.setOptions(subModule.getSelectedOptions());
		node.setFilterNode(nodeSearch);
		// With null filters the search node keeps its previous filters.
		if (filters != null) {
			nodeSearch.setFiltersProperties(filters);
		}
		if (reload) {
			MainPanel.getMainPanel().setCurrentGlobalNavigationNode(node, true);
		}
		// An open config dialog is refreshed to show the updated search node.
		if (manageConfigDialog != null && getManageConfigDialog().isVisible()) {
			getManageConfigDialog().edit(nodeSearch);
		}
	}

	public boolean isDoReload() {
		return doReload;
	}

	public void setDoReload(boolean doReload) {
		// Refreshes the button visibility first, so a filter node must already be set.
		checkActionButtons();
		this.doReload = doReload;
	}

	public HashMap<Integer, FilterNode> getNodesCategories() {
		return nodesCategories;
	}

	public HashMap<Integer, FilterNode> getHardCodedNodes() {
		return hardCodedNodes;
	}

	public void setHardCodedNodes(HashMap<Integer, FilterNode> hardCodedNodes) {
		this.hardCodedNodes = hardCodedNodes;
	}

	public JPanel getTogglesPanel() {
		return togglesPanel;
	}

	protected String getOptionsButtonText() {
		return I18NManager.getMessage("general.buttons.options");
	}

	public JPanel getNavigationPanel() {
		return navigationPanel;
	}

	public boolean isSearchEnabled() {
		return false;
	}

	public XHandDropDownButton getActionsDropDown() {
		return actionsDropDown;
	}

	public FilterNode getNodeAll() {
		return nodeAll;
	}

	public void setNodeAll(FilterNode nodeAll) {
		this.nodeAll = nodeAll;
	}

	protected String getEditText() {
		return I18NManager.getMessage("games.options.edit");
	}

	protected String getDoubleClickEditText() {
		return I18NManager.getMessage("games.options.doubleclick.edit");
	}

	protected String getDuplicableText() {
		return I18NManager.getMessage("games.options.duplicable");
	}

	protected String getSelectableText() {
		return I18NManager.getMessage("games.options.selectable");
	}

	protected String getSearchText() {
		return I18NManager.getMessage("general.buttons.search");
	}

	protected String getDuplicateText() {
		return I18NManager.getMessage("games.options.duplicate");
	}

	public String getDeleteText() {
		return I18NManager.getMessage("games.options.delete");
	}

	protected String getCreateText() {
		return I18NManager.getMessage("games.options.create");
	}

	public FilterNode getNodeSearch() {
		return nodeSearch;
	}

	public void setNodeSearch(FilterNode nodeSearch) {
		this.nodeSearch = nodeSearch;
	}

	protected JHandOptionsButton optionsDropDown = new JHandOptionsButton(getOptionsButtonText());

	protected GlobalNavigationNode globalNavigationNode = new GlobalNavigationNode();
	protected int tab, moduleInt;
	protected GlobalTab globalTab;

	/**
	 * @param globalNavigationNode
	 *            the globalNavigationNode to set
	 */
	public void setGlobalNavigationNode(GlobalNavigationNode globalNavigationNode, boolean navigationToReload) {
		this.globalNavigationNode = globalNavigationNode;
		// Applies the node's filter to the rows and buttons; a search filter also re-applies its
		// stored filters without asking MainPanel to reload.
		setFilterNode(getGlobalNavigationNode().getFilterNode(), navigationToReload);
		if (getGlobalNavigationNode().getFilterNode().isSearch()) {
			putSearchNode(getSelectedSubModuleInt(), getGlobalNavigationNode().getFilterNode().getFilters(), false);
		}
		SubModule subModule = getSubModule(getGlobalNavigationNode().getSubModule());
		// An unknown submodule falls back to the first entry in HashMap iteration order, which
		// needs at least one submodule to exist.
		if (subModule == null) {
			subModule = subModules.values().iterator().next();
			getGlobalNavigationNode().setSubModule(subModule.getSubModuleInt());
		}
		// Sort, grouping and options flow from the navigation node into the submodule, the reverse
		// of addSubModule and initGlobalNavigationNode.
		subModule.setSelectedSortName(getGlobalNavigationNode().getSortName());
		subModule.setSelectedSortDirection(getGlobalNavigationNode().getSortDirection());
		subModule.setSelectedGroupBy(getGlobalNavigationNode().getGroupBy());
		subModule.setSelectedOptions(getGlobalNavigationNode().getOptions());
	}

	/**
	 * @return the globalTab
	 */
	public GlobalTab getGlobalTab() {
		return globalTab;
	}

	/**
	 * @param globalTab
	 *            the globalTab to set
	 */
	public void setGlobalTab(GlobalTab globalTab) {
		this.globalTab = globalTab;
	}

	/**
	 * @return the moduleSummary
	 */
	public ModuleSummary getModuleSummary() {
		return moduleSummary;
	}

	/**
	 * @param moduleSummary
	 *            the moduleSummary to set
	 */
	public void setModuleSummary(final ModuleSummary moduleSummary) {
		this.moduleSummary = moduleSummary;
	}

	/**
	 * @return the nodeCurrentSession
	 */
	public FilterNode getNodeCurrentSession() {
		return nodeCurrentSession;
	}

	/**
	 * @return the liveSummary
	 */
	public ModuleSummary getLiveSummary() {
		return liveSummary;
	}

	/**
	 * @param liveSummary
	 *            the liveSummary to set
	 */
	public void setLiveSummary(ModuleSummary liveSummary) {
		this.liveSummary = liveSummary;
	}

	/**
	 * @return the globalSignetsPanel
	 */
	public JPanel getGlobalSignetsPanel() {
		return globalSignetsPanel;
	}

	/**
	 * @return the globalFiltersPanel
	 */
	public JPanel getGlobalFiltersPanel() {
		return globalFiltersPanel;
	}

	public AntialiasedLabel createValueLabel() {
		// Starts as zero followed by the currency symbol from the message key
		// "currency.logo.<reference currency>".
		final AntialiasedLabel label = new AntialiasedLabel(
				"0 " + I18NManager.getMessage("currency.logo." + SelnolinApplication.getParametersService().getReferenceCurrency()),
				SwingConstants.CENTER);
		label.setFont(ModuleSummary.valuesFont);
		label.setForeground(ModuleSummary.valuesColor);
		return label;
	}

	public ArrayList<XFilterPanel> getQuickFilterPanels() {
		return quickFilterPanels;
	}

	public void setQuickFilterPanels(ArrayList<XFilterPanel> quickFilterPanels) {
		this.quickFilterPanels = quickFilterPanels;
	}

	protected void initQuickFiltersPanel() {
	}

	protected boolean showTiret() {
		return false;
	}

	/**
	 * Set by loadNavigation and cleared by updateListDatas once it starts refreshing the counts.
	 */
	boolean listToUpdate = false;

	public boolean isListToUpdate() {
		return listToUpdate;
	}

	public void setListToUpdate(boolean listToUpdate) {
		this.listToUpdate = listToUpdate;
	}

	public void updateListDatas() {
		if (isListToUpdate()) {
			// Cleared before the loop so a loadNavigation during the loop sets it again and stops
			// this pass.
			setListToUpdate(false);
			for (NavigationMenuPanel label : labels) {
				// Stops at once when the list was rebuilt meanwhile; the flag stays set so the
				// next call refreshes the new rows.
				if (isListToUpdate()) {
					return;
				}
				label.updateDatas(false);
				label.updateStatus();
			}
			setListToUpdate(false);
		}
	}

	/**
	 * @return the quickFiltersPanel
	 */
	public QuickFiltersPanel getQuickFiltersPanel() {
		return quickFiltersPanel;
	}
	
}
