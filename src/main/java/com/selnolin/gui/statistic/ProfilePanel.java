/*
 * Shows one player's statistics, with a card layout that switches between the data view and a wait
 * panel while data reloads. reloadData records the tab, stat index and session, refreshes the
 * bookmark and category widgets, shows the wait card, and passes the data configuration to the
 * inner statistics panel. When that panel reports it has reloaded, it places the bookmark label,
 * reload button and actions label in its tab area, and the wait card is hidden. The player,
 * summary and statistic method come from methods that return null or an empty method here, and
 * most of the other methods depend on them.
 */
package com.selnolin.gui.statistic;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.WaitPanel;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.XTabbedPane;
import com.selnolin.gui.opponent.edition.OpponentNotesPanel;
import com.selnolin.gui.statistic.view.ColoredImageIcon;
import com.selnolin.gui.statistic.view.StatisticViewGlobalChoosingPanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.SimplePokerPlayer;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.statistic.common.ColorsConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class ProfilePanel extends JPanel implements FilterVariables, StatisticVariables {

	/**
	 * Two cards are added, "DATA" first and "WAIT" last; showWait and hideWait pick them with
	 * last() and first() rather than by name, so this order must be kept.
	 */
	private final CardLayout centerCardLayout = new CardLayout();
	private final JPanel centerPanel = new JPanel(centerCardLayout);

	/**
	 * The icon shown is also the bookmark state: the click handler compares it by reference with
	 * bookmarkIcon to decide the new state.
	 */
	private final JLabel bookmarkLabel = new JLabel(noBookmarkIcon);

	/** Center statistics panel */
	private final StatisticViewGlobalChoosingPanel statisticViewGlobalChoosingPanel;

	private final JLabel methodLabel = new JLabel();

	/**
	 * Only stored and returned through its getter and setter here.
	 */
	private int selectedStatId = 0;

	/**
	 * Its popup is emptied and refilled by rebuildCategoryMenu on every action event.
	 */
	private final XHandDropDownButton categoryDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();

	private final JLabel actionsDropDown = new JLabel(optionsIcon);

	/**
	 * The message text loses its centring HTML wrapper and each <br> becomes a space, so it shows
	 * as a single plain line in the menu.
	 */
	private final JMenuItem actionSessionsMenuItem = new XMenuItem(I18NManager.getMessage("profiles.toolbar.sessions").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), sessionsIcon);
	private final JMenuItem actionHandsMenuItem = new XMenuItem(I18NManager.getMessage("profiles.toolbar.hands.hands").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), dataIcon);
	private final JMenuItem actionResultsMenuItem = new XMenuItem(I18NManager.getMessage("profiles.toolbar.hands.results").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), resultsIcon);
	private final JMenuItem actionEvolutionMenuItem = new XMenuItem(I18NManager.getMessage("profiles.toolbar.hands.evolution").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "), evolutionIcon);

	/**
	 * Delegates to this panel's getPlayer, so the notes always follow whatever player an override
	 * of getPlayer supplies.
	 */
	private final OpponentNotesPanel notesPanel = new OpponentNotesPanel() {
		@Override
		protected PokerPlayer getPlayer() {
			return ProfilePanel.this.getPlayer();
		}
	};

	public OpponentNotesPanel getNotesPanel() {
		return notesPanel;
	}

	private final JHandButton reloadButton = new JHandButton(refreshSmallIcon);

	public ProfilePanel() {
		super(new BorderLayout(0, 0));
		setOpaque(false);

		reloadButton.setBorder(new EmptyBorder(6, 0, 0, 12));

		actionsDropDown.setBorder(new EmptyBorder(4, 0, 0, 12));
		actionsDropDown.setCursor(handCursor);
		actionsDropDown.setToolTipText(I18NManager.getMessage("profiles.toolbar.action"));
		// Created here so the click listener below can reach it; the four menu items are added at
		// the end of the constructor.
		final JPopupMenu popup = new JPopupMenu();
		actionsDropDown.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Opens on any click, at a point taken from the label's bounds and moved down by
				// its height.
				popup.show(
						actionsDropDown, (int) actionsDropDown.getBounds().getX(),
						(int) actionsDropDown.getBounds().getY() + (int) actionsDropDown.getBounds().getHeight());
			}
		});

		// center panel
		statisticViewGlobalChoosingPanel = new StatisticViewGlobalChoosingPanel(this) {
			// Runs on every reload of the inner panel: it puts the bookmark label in the leading
			// tab area and a new panel holding the reload button and actions label in the trailing
			// area, then calls ProfilePanel.dataReloaded, which hides the wait card.
			@Override
			protected void dataReloaded(XTabbedPane tabs) {
				tabs.setLeadingTabAreaComponent(bookmarkLabel);
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				panel.setOpaque(false);
				panel.add(reloadButton);
				panel.add(actionsDropDown);
				tabs.setTrailingTabAreaComponent(panel);
				ProfilePanel.this.dataReloaded();
			}
		};

		categoryDropDown.setFocusPainted(false);
		categoryDropDown.setPreferredSize(new Dimension(175, 35));
		// The menu is rebuilt on each action event, so level names and colours come from the
		// colour configuration as it is at that moment.
		categoryDropDown.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				rebuildCategoryMenu();
			}
		});

		// Notes panel
		getNotesPanel().setPreferredSize(new Dimension(275, 150));

		// statistic panel
		JPanel dataPanel = new JPanel(new BorderLayout(5, 0));
		statisticViewGlobalChoosingPanel.setPreferredSize(new Dimension(275, 200));
		dataPanel.add(statisticViewGlobalChoosingPanel, BorderLayout.CENTER);
		dataPanel.setPreferredSize(new Dimension(275, 200));

		// center panel init
		centerPanel.add(dataPanel, "DATA");
		// Added second, so it is the last card that showWait selects.
		centerPanel.add(new WaitPanel(), "WAIT");
		add(centerPanel, BorderLayout.CENTER);

		// global panel
		final JPanel globalTogglesPanel = new JPanel(new BorderLayout(0, 0));
		globalTogglesPanel.setBorder(new MatteBorder(0, 0, 4, 0, orangeColor));
		globalTogglesPanel.setOpaque(false);

		// Reloads with the summary included, the current data configuration, the selected tab,
		// stat index -1 and the current session, then calls the manualReload hook, which is empty
		// here.
		reloadButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				ProfilePanel.this.reloadData(
						true,
						getDataConfiguration(),
						statisticViewGlobalChoosingPanel.getSelectedTab(), -1, getSession());
				ProfilePanel.this.manualReload();
			}
		});

		bookmarkLabel.setCursor(handCursor);
		bookmarkLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The new state is the opposite of the current icon. Example: when the icon is
				// noBookmarkIcon, setBookmark(true) is sent, the icon becomes bookmarkIcon, and
				// the tooltip, computed after the swap, becomes the unbookmark message.
				SimplePokerPlayer player = new SimplePokerPlayer(getPlayer().getId());
				player.setBookmark(bookmarkLabel.getIcon() != IconsVariables.bookmarkIcon);
				SelnolinApplication.getPlayerService().bookmarkPlayer(player);
				bookmarkLabel.setIcon((bookmarkLabel.getIcon() == IconsVariables.bookmarkIcon) ? IconsVariables.noBookmarkIcon : IconsVariables.bookmarkIcon);
				bookmarkLabel.setToolTipText((bookmarkLabel.getIcon() == IconsVariables.bookmarkIcon) ? I18NManager.getMessage("hands.tooltip.unbookmark") : I18NManager.getMessage("hands.tooltip.bookmark"));
			}
		});
		actionSessionsMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				Properties filters = new Properties();

				// Stores this player's id in the global parameters before the sessions module
				// opens.
				SelnolinApplication.getParametersService().updateGlobalPlayerId(ProfilePanel.this.getPlayer().getId());

				// Copies current_variant only when the summary's filters contain it; no money
				// filter is passed to module 2.
				if (getStatisticsSummary().getDataConfiguration().getHelper().getFilters().containsKey("current_variant")) {
					filters.setProperty("current_variant", "" + getStatisticsSummary().getDataConfiguration().getHelper().getFilters().get("current_variant"));
				}
				MainPanel.getMainPanel().showModule(2, getPlayer().getSessionType(), filters);
			}
		});

		actionHandsMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				Properties filters = new Properties();

				SelnolinApplication.getParametersService().updateGlobalPlayerId(ProfilePanel.this.getPlayer().getId());

				// The hands, results and evolution actions all pass variant and money from the
				// summary and open module 3, differing only in the third argument: 1, 2 or 3.
				filters.setProperty("current_variant", "" + getStatisticsSummary().getGameVariant());

				filters.setProperty("current_money", "" + getStatisticsSummary().getMoney());

				SelnolinUtils.info("ProfilePanel.ProfilePanel().new ActionListener() {...}.actionPerformed()getVariant="+getStatisticsSummary().getGameVariant());
				
				SelnolinUtils.info("ProfilePanel.ProfilePanel().new ActionListener() {...}.actionPerformed()getMoney="+getStatisticsSummary().getMoney());

				MainPanel.getMainPanel().showModule(3, getPlayer().getSessionType(), 1, filters);
			}
		});

		actionResultsMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				Properties filters = new Properties();

				SelnolinApplication.getParametersService().updateGlobalPlayerId(ProfilePanel.this.getPlayer().getId());

				filters.setProperty("current_variant", "" + getStatisticsSummary().getGameVariant());

				filters.setProperty("current_money", "" + getStatisticsSummary().getMoney());

				SelnolinUtils.info("ProfilePanel.ProfilePanel().new ActionListener() {...}.actionPerformed()getVariant="+getStatisticsSummary().getGameVariant());
				
				SelnolinUtils.info("ProfilePanel.ProfilePanel().new ActionListener() {...}.actionPerformed()getMoney="+getStatisticsSummary().getMoney());

				MainPanel.getMainPanel().showModule(3, getPlayer().getSessionType(), 2, filters);
			}
		});

		actionEvolutionMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				Properties filters = new Properties();

				SelnolinApplication.getParametersService().updateGlobalPlayerId(ProfilePanel.this.getPlayer().getId());

				filters.setProperty("current_variant", "" + getStatisticsSummary().getGameVariant());

				filters.setProperty("current_money", "" + getStatisticsSummary().getMoney());

				SelnolinUtils.info("ProfilePanel.ProfilePanel().new ActionListener() {...}.actionPerformed()getVariant="+getStatisticsSummary().getGameVariant());
				
				SelnolinUtils.info("ProfilePanel.ProfilePanel().new ActionListener() {...}.actionPerformed()getMoney="+getStatisticsSummary().getMoney());
			
				MainPanel.getMainPanel().showModule(3, getPlayer().getSessionType(), 3, filters);
			}
		});

		popup.add(actionSessionsMenuItem);
		popup.addSeparator();
		popup.add(actionHandsMenuItem);
		popup.add(actionResultsMenuItem);
		popup.add(actionEvolutionMenuItem);
	}

	/**
	 * Rebuilds the popup with one item per level from 0 to 19, each showing that level's name and
	 * a coloured icon from the categorisation colour configuration.
	 */
	private void rebuildCategoryMenu() {
		ColorsConfiguration config = SelnolinApplication.getHudDisplayService().getCategorisationColorsConfig();

		categoryDropDown.getPopupMenu().removeAll();
		for (int level = 0; level < 20; level++) {
			// A final copy of the loop counter, so that each listener keeps its own level.
			final int category = level;
			JMenuItem item = new XMenuItem(config.getLevelName(level), new ColoredImageIcon(config.getLevelColor(level), 15, 15, 5));
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// Sets the category on the player object, saves it through the player service
					// keyed by id, pseudo and room type, then shows the chosen level's colour and
					// name on the button.
					getPlayer().setCategory(category);

					SelnolinApplication.getPlayerService().updatePlayerCategoryManual(getPlayer().getId(), getPlayer().getPseudo(), getPlayer().getRoomType(), category);

					categoryDropDown.setIcon(new ColoredImageIcon(SelnolinApplication.getHudDisplayService().getCategorisationColor(category), 15, 15, 10));
					String categoryName = SelnolinApplication.getHudDisplayService().getCategorisationName(category);
					categoryDropDown.setText(categoryName);
				}
			});
			categoryDropDown.getPopupMenu().add(item);
		}
		// The height is 25 pixels per item, so 20 items give 500; the width matches the
		// drop-down's preferred width, which is 175 as set in the constructor.
		categoryDropDown.getPopupMenu().setPreferredSize(new Dimension(categoryDropDown.getPreferredSize().width, categoryDropDown.getPopupMenu().getComponentCount() * 25));
	}

	protected boolean isSelectionChangeEnabled() {
		return true;
	}

	protected boolean hasTopPanel() {
		return true;
	}

	public void synchronize() {
	}

	/**
	 * Returns null here, and reloadCategory, the bookmark click and the menu actions all call
	 * methods on the result, so a player must be supplied before any of them runs.
	 */
	public PokerPlayer getPlayer() {
		return null;
	}

	/**
	 * A player id of 0 hides both the category drop-down and the bookmark label. Otherwise the
	 * bookmark icon and tooltip come from the stored player, and the manual category is fetched.
	 * Example: if the service returns 0, setManualCategory is skipped, but the button still shows
	 * the name and colour for category 0.
	 */
	public void reloadCategory() {
		int category = 0;
		if (getPlayer().getId() == 0) {
			categoryDropDown.setVisible(false);
			bookmarkLabel.setVisible(false);
		} else {
			categoryDropDown.setVisible(true);
			bookmarkLabel.setVisible(true);
			SimplePokerPlayer player = SelnolinApplication.getPlayerService().getSimplePlayer(getPlayer().getId(), getSessionType());
			bookmarkLabel.setIcon(player.isBookmark() ? bookmarkIcon : noBookmarkIcon);
			bookmarkLabel.setToolTipText((player.isBookmark()) ? I18NManager.getMessage("hands.tooltip.unbookmark") : I18NManager.getMessage("hands.tooltip.bookmark"));

			category = SelnolinApplication.getPlayerService().getManualPlayerCategory(getPlayer().getId(), getPlayer().getPseudo(), getPlayer().getRoomType());
			if (category != 0) {
				getPlayer().setManualCategory(category);
			}
			String categoryName = SelnolinApplication.getHudDisplayService().getCategorisationName(category);
			categoryDropDown.setIcon(new ColoredImageIcon(SelnolinApplication.getHudDisplayService().getCategorisationColor(category), 15, 15, 10));
			categoryDropDown.setText(categoryName);
		}
	}

	public void showWait() {
		// The last card is "WAIT".
		centerCardLayout.last(centerPanel);
	}

	public void hideWait() {
		// Any exception from switching cards is ignored, so hiding the wait card never fails for
		// the caller.
		try {
			centerCardLayout.first(centerPanel);
		} catch (Exception e) {
			// nothing
		}
	}

	/**
	 * Written by reloadData and by the setter; read back by callers through getLastTab.
	 */
	int lastTab = 0;

	public int getLastTab() {
		return lastTab;
	}

	public void setLastTab(int lastTab) {
		this.lastTab = lastTab;
	}

	public int getLastStatIndex() {
		return lastStatIndex;
	}

	public void setLastStatIndex(int lastStatIndex) {
		this.lastStatIndex = lastStatIndex;
	}

	int lastStatIndex = 0;

	PokerSession session;

	public PokerSession getSession() {
		return session;
	}

	/**
	 * The steps run in this order: mark the summary's player as recently viewed, store the tab,
	 * stat index and session, refresh category and bookmark, show the wait card, store the
	 * configuration in the summary, update the method label, then delegate to the inner panel.
	 */
	public void reloadData(boolean reloadSummary, DataConfiguration dataConfiguration, int tab, int statIndex, PokerSession session) {
		SelnolinApplication.getPlayerService().recentViewPlayer(getStatisticsSummary().getPlayerId());
		this.lastTab = tab;
		this.lastStatIndex = statIndex;
		this.session = session;
		reloadCategory();
		showWait();
		getStatisticsSummary().setDataConfiguration(dataConfiguration);
		methodLabel.setText(I18NManager.getMessage("tabs.hud.filters.statistics." + getMethod()));
		// The configuration just set on the summary is read back here through
		// getDataConfiguration. The session id is 0 for GLOBAL and GLOBAL_OR_VSHERO and
		// session.getId() for any other method, so the session must be non-null in that case. The
		// table is passed only for CURRENT_TABLE and is 0 otherwise.
		statisticViewGlobalChoosingPanel.reloadData(
				getDataConfiguration(),
				reloadSummary,
				tab, statIndex, session, (getMethod() == StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL || getMethod() == StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL_OR_VSHERO) ? 0 : session.getId(),
				(getMethod() == StatisticMethod.HUD_STATISTICS_METHOD_CURRENT_TABLE) ? session.getTable() : 0);
	}

	/**
	 * With this default method, reloadData takes both else branches: it passes session.getId() and
	 * a table of 0.
	 */
	protected StatisticMethod getMethod() {
		return StatisticMethod.HUD_STATISTICS_METHOD_EMPTY;
	}

	public boolean isHero() {
		return false;
	}

	/**
	 * Reached through the inner panel's dataReloaded override once its data is loaded.
	 */
	public void dataReloaded() {
		hideWait();
	}

	public int getSessionType() {
		return getStatisticsSummary().getSessionType();
	}

	public void notesUpdated(String notes) {

	}

	public String getProfileModePropertyKey() {
		return "profile_mode_generic";
	}

	/**
	 * Returns null here; getSessionType, getDataConfiguration, setDataConfiguration, reloadData
	 * and the menu actions all call methods on it.
	 */
	public StatisticSummary getStatisticsSummary() {
		return null;
	}

	public DataConfiguration getDataConfiguration() {
		return getStatisticsSummary().getDataConfiguration();
	}

	public void setDataConfiguration(DataConfiguration dataConfiguration) {
		getStatisticsSummary().setDataConfiguration(dataConfiguration);
	}

	public void manualReload() {
	}

	public int getSelectedStatId() {
		return selectedStatId;
	}

	public void setStatIdSelected(int selectedStatId) {
		this.selectedStatId = selectedStatId;
	}

	public StatisticViewGlobalChoosingPanel getStatisticViewGlobalChoosingPanel() {
		return statisticViewGlobalChoosingPanel;
	}

	public JHandButton getReloadButton() {
		return reloadButton;
	}

	public XHandDropDownButton getCategoryDropDown() {
		return categoryDropDown;
	}

	/**
	 * Delegates the decision to the HUD display service for the current player.
	 */
	public boolean hideInfos() {
		return SelnolinApplication.getHudDisplayService().hidePokerstarsInfo(getPlayer());
	}

}
