package com.selnolin.gui;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandToggleButton;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.XSearchField;
import com.selnolin.gui.component.common.XToggleButton;
import com.selnolin.gui.navigation.GlobalTab;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.navigation.SignetPopup;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.ApplicationVariables;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.poktools.PoktoolsVariables;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;
import com.selnolin.x3.server.utils.SelnolinUtils;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.plaf.basic.BasicStatusBarUI;

/**
 * Main window panel holding the navigation history bar, signet drop-downs and tab toggles, and
 * applying navigation nodes to the global tabs.
 */
public class MainPanel extends JPanel implements ActionListener,
		ApplicationVariables, MysqlVariables, GlobalVariables,
		PoktoolsVariables {
	private final SignetPopup signetPopup = new SignetPopup();
	private final XHandDropDownButton signetButton = SelnolinApplication
			.getGuiService().createHandDropDownButton(
					noSignetIcon);
	private final XHandDropDownButton navigationDropDown = SelnolinApplication
			.getGuiService().createHandDropDownButton().setAlignment(
					SwingConstants.LEFT);
	private final JMenuItem signetItem = new XMenuItem(
			I18NManager.getMessage("window.menu.edition.signet"),
			signetIcon);

	private final JHandButton exportButton = new JHandButton(
			exportImageIcon);
	JHandToggleButton dataToggle = new JHandToggleButton(I18NManager
			.getMessage("globaltab.toggles.data").toUpperCase());
	private final CardLayout globalCardLayout = new CardLayout();
	private final JPanel globalCenterPanel = new JPanel(globalCardLayout);

	XToggleButton selectedToggle = null;

	private final JHandButton nbPagesLabel = new JHandButton("");
	private final JHandButton firstButton = new JHandButton(
			XImageIcon.getIcon("/com/selnolin/gui/images/table/first.png"));
	private final JHandButton previousButton = new JHandButton(
			XImageIcon.getIcon("/com/selnolin/gui/images/table/previous.png"));
	private final JHandButton nextButton = new JHandButton(
			XImageIcon.getIcon("/com/selnolin/gui/images/table/next.png"));
	private final JHandButton lastButton = new JHandButton(
			XImageIcon.getIcon("/com/selnolin/gui/images/table/last.png"));
	private final JHandButton refreshButton = new JHandButton(
			refreshIcon);

	protected void createNavigationBar() {
		// navigation panel
		getNavigationBar().setOpaque(true);
		getNavigationBar().setBackground(toolbarColor);
		// Stops the status bar from inserting its own separators; one is added explicitly after
		// the export button.
		getNavigationBar().putClientProperty(
				BasicStatusBarUI.AUTO_ADD_SEPARATOR, Boolean.FALSE);
		// first, previous, next, last
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		buttonsPanel.setOpaque(true);
		buttonsPanel.setBackground(new Color(21, 21, 21));
		Dimension buttonsDimension = new Dimension(30, 24);
		firstButton.setPreferredSize(buttonsDimension);
		previousButton.setPreferredSize(buttonsDimension);
		nextButton.setPreferredSize(buttonsDimension);
		lastButton.setPreferredSize(buttonsDimension);
		refreshButton.setPreferredSize(buttonsDimension);
		firstButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				first();
			}
		});
		previousButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				previous();
			}
		});
		nextButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				next();
			}
		});
		lastButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				last();
			}
		});
		refreshButton.setToolTipText(I18NManager
				.getMessage("general.buttons.refresh"));
		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				reloadData();
			}
		});

		buttonsPanel.add(refreshButton);
		buttonsPanel.add(firstButton);
		buttonsPanel.add(previousButton);
		// A disabled button used as the "n / total" page label.
		nbPagesLabel.setEnabled(false);
		nbPagesLabel.setPreferredSize(new Dimension(90, 26));
		buttonsPanel.add(nbPagesLabel);
		buttonsPanel.add(nextButton);
		buttonsPanel.add(lastButton);

		navigationDropDown.putXClientProperty("Synthetica.background",
				darkGreyColor);
		// Alpha 1.0 makes the Synthetica background fully opaque.
		navigationDropDown.putXClientProperty("Synthetica.background.alpha",
				1.0f);

		navigationDropDown.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The popup is rebuilt on every action, so it reflects the current signet list and
				// the current module.
				navigationDropDown.getPopupMenu().removeAll();
				List<GlobalNavigationNode> signets = SelnolinApplication
						.getFiltersService().getSignets();
				// Walks backwards so that removing entry k does not shift the entries still to be
				// checked. Only signets whose module matches the current node's module are kept.
				for (int k = signets.size() - 1; k >= 0; k--) {
					if (signets.get(k).getModule() != getCurrentGlobalNavigationNode()
							.getModule())
						signets.remove(k);
				}
				// Lays the signets out in columns of at most 10 rows. For example, 23 signets give
				// 3 columns and 10 rows, so 30 cells and 7 spare. One full spare row is dropped,
				// leaving 9 rows and 4 filler labels.
				int nbLines = signets.size();
				// Keeps at least one cell for the "empty" label. With no signets the row count
				// then drops to 0, and GridLayout treats 0 rows as "as many as needed" in one
				// column.
				if (nbLines == 0)
					nbLines = 1;
				int nbColumns = 1;
				if (nbLines > 10) {
					nbColumns = nbLines / 10;
					if (nbLines % 10 > 0)
						nbColumns++;
					nbLines = 10;
				}
				int nbLabels = (nbColumns * nbLines) - signets.size();
				if (nbLabels >= nbColumns) {
					nbLines--;
					nbLabels -= nbColumns;
				}
				navigationDropDown.getPopupMenu().setLayout(
						new GridLayout(nbLines, nbColumns, 0, 0));

				for (GlobalNavigationNode signet : signets) {

					SelnolinUtils.error("adding signet " + signet.getName()
							+ " [" + signet.getId() + "]");
					JMenuItem item = getNodeItem(signet);
					item.setText(signet.getName());
					navigationDropDown.getPopupMenu().add(item);
				}
				// Placeholder padded with spaces so the popup is not narrower than the text.
				if(signets.size()==0)
					navigationDropDown.getPopupMenu().add(new JLabel("      "+I18NManager.getMessage("signets.empty")+"      "));
				// fill the remaining grid cells
				if (nbLabels > 0) {
					for (int k = 0; k < nbLabels; k++) {
						JLabel label = new JLabel();
						label.setOpaque(true);
						label.setBackground(ColorsVariables.toolbarColor);
						navigationDropDown.getPopupMenu().add(label);
					}
				}
				// Height is 32 pixels per added component, filler labels and the empty label
				// included.
				navigationDropDown.getPopupMenu().setPreferredSize(
						new Dimension(navigationDropDown.getBounds().width,
								navigationDropDown.getPopupMenu().getComponentCount()*32));

			}
		});
		signetButton.setCursor(handCursor);
		signetButton.setToolTipText(I18NManager.getMessage("signets.add"));
		signetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The popup is cleared and the shared signetPopup re-added on each open, then
				// reloaded for the node shown now.
				signetButton.getPopupMenu().removeAll();
				signetButton.getPopupMenu().add(signetPopup);
				signetPopup.reload(getCurrentGlobalNavigationNode());
			}
		});
		exportButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Inside the anonymous listener "this" is the listener, so it becomes the event
				// source. The click is re-sent to the panel's own handler as the "export" command.
				MainPanel.this.actionPerformed(new ActionEvent(this, 0, "export"));
			}
		});
		exportButton.setToolTipText(I18NManager
				.getMessage("window.menu.edition.export"));

		getNavigationBar().add(buttonsPanel);
		// FILL gives the navigation drop-down the width left over by the other items.
		getNavigationBar().add(navigationDropDown.getComponent(),
				JXStatusBar.Constraint.ResizeBehavior.FILL);
		getNavigationBar().add(signetButton.getComponent());
		getNavigationBar().add(exportButton);
		getNavigationBar().add(new JSeparator(SwingConstants.VERTICAL));
		
		JLabel noSignetsLabel = new JLabel(I18NManager.getMessage("signets.description"), noSignetIcon, SwingConstants.CENTER);
		noSignetsLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		noSignetsLabel.setOpaque(true);
		noSignetsLabel.setBackground(toolbarColor.darker());
		updateSystemMonitor();

		// The Thread is only used as a Runnable here: invokeLater runs run() on the event dispatch
		// thread and never starts it. reinitBookmarks runs after the current event finishes.
		SwingUtilities.invokeLater(new Thread("mainPanel2") {
			public void run() {
				reinitBookmarks();
			}
		});
	}

	private int navigationIndex = 0;
	/**
	 * Navigation history; navigationIndex points at the entry shown now.
	 */
	private List<GlobalNavigationNode> globalNavigationNodes = new ArrayList<>();
	CardLayout centerComponentsPanelCardLayout;
	JPanel centerComponentsPanel;

	public List<GlobalNavigationNode> getGlobalNavigationNodes() {
		return globalNavigationNodes;
	}

	/**
	 * first, previous, next and last do no bounds checks. They rely on
	 * checkFilterNavigationbuttons disabling the buttons whose move would leave the list; an empty
	 * history throws on get.
	 */
	public void first() {
		setNavigationIndex(0);
		// add is false, so the history entry at the new index is overwritten in place rather than
		// the list being cut.
		setCurrentGlobalNavigationNode(
				getGlobalNavigationNodes().get(getNavigationIndex()), false);
	}

	public void previous() {
		setNavigationIndex(getNavigationIndex() - 1);
		setCurrentGlobalNavigationNode(
				getGlobalNavigationNodes().get(getNavigationIndex()), false);
	}

	public void next() {
		setNavigationIndex(getNavigationIndex() + 1);
		setCurrentGlobalNavigationNode(
				getGlobalNavigationNodes().get(getNavigationIndex()), false);
	}

	public void last() {
		setNavigationIndex(getGlobalNavigationNodes().size() - 1);
		setCurrentGlobalNavigationNode(
				getGlobalNavigationNodes().get(getNavigationIndex()), false);
	}

	/**
	 * Throws IndexOutOfBoundsException while the history is empty.
	 */
	public GlobalNavigationNode getCurrentGlobalNavigationNode() {
		return getGlobalNavigationNodes().get(getNavigationIndex());
	}

	public void setCurrentGlobalNavigationNode(GlobalNavigationNode globalNode,
			boolean add) {
		setCurrentGlobalNavigationNode(globalNode, add, false, true);
	}

	public void setCurrentGlobalNavigationNode(GlobalNavigationNode globalNode,
			boolean add, boolean navigationToReload) {
		setCurrentGlobalNavigationNode(globalNode, add, false,
				navigationToReload);
	}

	/**
	 * Only synchronizable tabs update the history, toolbar state and shown card. Others only
	 * persist their module, submodule and filter and reload.
	 */
	public void setCurrentGlobalNavigationNode(GlobalNavigationNode globalNode,
			boolean add, boolean justTitle, boolean navigationToReload) {
		try {

			if (getGlobalTab(globalNode.getTab()).isSynchronizable()) {
				PokerPlayer player = SelnolinApplication.getPlayerService()
						.getPlayer(
								SelnolinApplication.getParametersService()
										.getGlobalPlayerId());
				// Player id 0 is shown with the generic pseudo label instead of a name.
				if (player.getId() == 0) {
					playerDropDown.setText("<html><center>"
							+ I18NManager
									.getMessage("tabs.mypoker.filters.pseudos.0")
							+ "</center></html>");
				} else {
					playerDropDown.setText("<html><center>"
							+ player.getPseudo() + "</center></html>");
				}
				playerDropDown.setIcon(player.getBigIcon());
				// navigation
				JMenuItem item = getNodeItem(globalNode);
				getNavigationDropDown().setText(item.getText());
				getNavigationDropDown().setIcon(item.getIcon());
				// navigation list
				if (add) {
					// When adding after going back, entries past the current one are dropped, as
					// in browser history. The field becomes a subList view, and later adds go
					// through it.
					if (getGlobalNavigationNodes().size() > getNavigationIndex() + 1) {
						globalNavigationNodes = getGlobalNavigationNodes()
								.subList(0, getNavigationIndex() + 1);
					}
					// With an empty history, add must be false: add=true would leave the index at
					// 1 with a single entry.
					getGlobalNavigationNodes().add(
							new GlobalNavigationNode(globalNode));
					setNavigationIndex(getNavigationIndex() + 1);
				} else {
					// Replaces the entry at the index, or appends when the index equals the size
					// (the first call on an empty history).
					if (getGlobalNavigationNodes().size() > getNavigationIndex())
						getGlobalNavigationNodes().set(getNavigationIndex(),
								new GlobalNavigationNode(globalNode));
					else
						getGlobalNavigationNodes().add(
								new GlobalNavigationNode(globalNode));
				}
				// Called again because the else branch changes the list without going through
				// setNavigationIndex.
				checkFilterNavigationbuttons();
				int tabInt = getCurrentGlobalNavigationNode().getTab();
				int moduleInt = getCurrentGlobalNavigationNode().getModule();
				int subModuleInt = getCurrentGlobalNavigationNode()
						.getSubModule();
				sessionTypeToggles.get(moduleInt).setSelected(true);
				PokerVariables.Money money = SelnolinApplication
						.getParametersService().getGlobalMoney();
				moneyDropDown.setText(I18NManager
						.getMessage("tabs.mypoker.filters.game.money." + money));
				// Money ids start at 1 while the icon array starts at 0, so id 1 uses icon 0.
				moneyDropDown.setIcon(iconsMoneySelected[money.getId() - 1]);
				// Persisted keys nest tab then module; tab 3, module 1 writes
				// "globaltab.3.1.submodule" and "globaltab.3.1.filter".
				SelnolinApplication.getParametersService().updateProperty(
						"globaltab", tabInt);
				SelnolinApplication.getParametersService().updateProperty(
						"globaltab." + tabInt + ".module", moduleInt);
				SelnolinApplication.getParametersService().updateProperty(
						"globaltab." + tabInt + "." + moduleInt + ".submodule",
						subModuleInt);
				SelnolinApplication
						.getParametersService()
						.updateProperty(
								"globaltab." + tabInt + "." + moduleInt
										+ ".filter",
								getCurrentGlobalNavigationNode()
										.getFilterNode().getId());
				centerComponentsPanelCardLayout.show(centerComponentsPanel, ""
						+ tabInt);

				// Every synchronizable tab gets the same module, so switching tabs keeps the
				// module in step.
				for (GlobalTab globalTab : getGlobalTabs().values()) {
					if (globalTab.isSynchronizable()) {
						SelnolinApplication.getParametersService().updateProperty(
								"globaltab." + globalTab.getTab() + ".module",
								moduleInt);
					}
				}

				// selectedToggle is null until the first synchronizable navigation.
				if (selectedToggle != null) {
					selectedToggle.setSelected(false);
				}
				selectedToggle = getToggles().get(tabInt);
				selectedToggle.setSelected(true);
				// the module used

				Module module = getGlobalTab(tabInt).getModules()
						.get(moduleInt);
				module.setGlobalNavigationNode(new GlobalNavigationNode(
						globalNode), navigationToReload);
				// justTitle skips the data reload; both shorter overloads pass false, so they
				// always reload.
				if (!justTitle) {
					getGlobalTab(tabInt).reloadData();
				}
				if (getGlobalTab(tabInt).isSynchronizable()) {// data
					privateCheckEditionMenu();
					checkSignets();
				}
			} else {
				// Here the history, toggles and drop-downs stay untouched, and the module receives
				// globalNode itself.
				int tabInt = globalNode.getTab();
				int moduleInt = globalNode.getModule();
				int subModuleInt = globalNode.getSubModule();
				SelnolinApplication.getParametersService().updateProperty(
						"globaltab." + tabInt + ".module", moduleInt);
				SelnolinApplication.getParametersService().updateProperty(
						"globaltab." + tabInt + "." + moduleInt + ".submodule",
						subModuleInt);
				SelnolinApplication.getParametersService().updateProperty(
						"globaltab." + tabInt + "." + moduleInt + ".filter",
						globalNode.getFilterNode().getId());
				((Module) getGlobalTab(tabInt).getModules().get(moduleInt))
						.setGlobalNavigationNode(globalNode, navigationToReload);
				getGlobalTab(tabInt).reloadData();
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	public int getNavigationIndex() {
		return navigationIndex;
	}

	/**
	 * Every index change refreshes the page label and the enabled state of the navigation buttons.
	 */
	public void setNavigationIndex(int navigationIndex) {
		this.navigationIndex = navigationIndex;
		checkFilterNavigationbuttons();
	}

	/**
	 * Builds a menu item labelled "tab > module > …" with tab-specific detail; tab 6 and unknown
	 * tabs keep the trailing " > ". Clicking it switches to the DATA card and pushes the node onto
	 * the history.
	 */
	public JMenuItem getNodeItem(final GlobalNavigationNode globalNode) {
		final int tab = globalNode.getTab();
		int module = globalNode.getModule();
		int subModule = globalNode.getSubModule();
		String text = I18NManager.getMessage("tabs." + tab) + " > "
				+ I18NManager.getMessage("tabs." + tab + "." + module)
				+ " > ";
		Icon icon = null;
		switch (tab) {
		case 2 :
			text += I18NManager.getMessage("tabs." + tab + "." + module + "."
					+ subModule)
					+ " > " + globalNode.getFilterNode().getName();
			icon = sessionsIcon;
			break;
		case 3 :
			text += I18NManager.getMessage("tabs." + tab + "." + module + "."
					+ subModule)
					+ " > " + globalNode.getFilterNode().getName();
			icon = handsIcon;
			break;
		case 4 :
			text += I18NManager.getMessage("tabs." + tab + "." + module + "."
					+ subModule);

			icon = statisticsIcon;
			break;
		case 5 :
			icon = roomsIcon;
			text += globalNode.getFilterNode().getName();
			break;
		case 6 :
			icon = hudIcon;
			break;
		case 8 :
			text += I18NManager.getMessage("tabs." + tab + "." + module + "."
					+ subModule);

			icon = playersIcon;
			break;
		default :
			break;
		}
		// Message texts may carry HTML for multi-line buttons; it is stripped here, with <br>
		// turned into a space.
		text = text.replace("<html>", "").replace("</html>", "")
				.replace("<br>", " ").replace("<center>", "")
				.replace("</center>", "");
		JMenuItem item = new XMenuItem(text, icon);
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				dataToggle.setSelected(true);
				globalCardLayout.show(globalCenterPanel, "DATA");
				setCurrentGlobalNavigationNode(globalNode, true);
			}
		});
		return item;
	}

	private void checkFilterNavigationbuttons() {
		signetItem.setEnabled(true);
		// Shows a 1-based position; index 2 of 5 entries reads "3 / 5".
		nbPagesLabel.setText((getNavigationIndex() + 1) + " / "
				+ getGlobalNavigationNodes().size());
		// Tooltips are only set on the disabled branches.
		if (getNavigationIndex() > 0) {
			firstButton.setEnabled(true);
			previousButton.setEnabled(true);
		} else {
			firstButton.setEnabled(false);
			previousButton.setEnabled(false);
			previousButton
					.setToolTipText(I18NManager.getMessage("i18n_node.previous"));
		}
		if (getNavigationIndex() + 1 < getGlobalNavigationNodes().size()) {
			nextButton.setEnabled(true);
			lastButton.setEnabled(true);

		} else {
			lastButton.setEnabled(false);
			nextButton.setEnabled(false);
			nextButton.setToolTipText(I18NManager.getMessage("i18n_node.next"));
		}
	}


	private final XHandDropDownButton playerDropDown = SelnolinApplication
			.getGuiService().createHandDropDownButton(
					I18NManager.getMessage("games.options.quick_edit"));
	private final JMenu oneHeroMenu = new XMenu(
			I18NManager.getMessage("tabs.mypoker.filters.pseudos.one_hero"));
	private final JMenu oneOpponentMenu = new XMenu(
			I18NManager.getMessage("tabs.mypoker.filters.pseudos.one_opponent"));
	private final JMenu recentsOpponentsMenu = new XMenu(
			I18NManager
					.getMessage("tabs.mypoker.filters.pseudos.recents_opponents"));

	protected XSearchField opponentSearchField = SelnolinApplication
			.getGuiService().createSearchField(20);
	protected XSearchField opponentSearchFieldForDropDown = SelnolinApplication
			.getGuiService().createSearchField(20);

	private final XHandDropDownButton moneyDropDown = SelnolinApplication
			.getGuiService().createHandDropDownButton(
					I18NManager.getMessage("tabs.mypoker.filters.game.money"));

	// modules
	HashMap<Integer, XToggleButton> sessionTypeToggles = new HashMap<Integer, XToggleButton>();
	HashMap<Integer, XToggleButton> toggles = new HashMap<Integer, XToggleButton>();

	// toolbar
	JToolBar leftToolbar = new JToolBar() {
		// Empty override so the toolbar paints no background of its own.
		public void paintComponent(Graphics g) {
		}
	};

	JPanel rightToolbar = new JPanel(new HorizontalLayout(0));

	private final XToggleButton sessionsToggleButton = new XToggleButton(
			I18NManager.getMessage("tabs.2"), XImageIcon
					.getIcon("/com/selnolin/gui/images/sessions/sessions-32x32.png"),
			XImageIcon
					.getIcon("/com/selnolin/gui/images/sessions/sessions-selected-32x32.png"),
			false);
	private final XToggleButton handsToggleButton = new XToggleButton(
			I18NManager.getMessage("tabs.3"), XImageIcon
					.getIcon("/com/selnolin/gui/images/hands/hands-32x32.png"),
			XImageIcon
					.getIcon("/com/selnolin/gui/images/hands/hands-selected-32x32.png"),
			false);
	private final XToggleButton statsToggleButton = new XToggleButton(
			I18NManager.getMessage("tabs.4"), XImageIcon
					.getIcon("/com/selnolin/gui/images/profiles/profiles-32x32.png"),
			XImageIcon
					.getIcon("/com/selnolin/gui/images/profiles/profiles-selected-32x32.png"),
			false);
	private final XToggleButton opponentsToggleButton = new XToggleButton(
			I18NManager.getMessage("tabs.8"), XImageIcon
					.getIcon("/com/selnolin/gui/images/players/players-32x32.png"),
			XImageIcon
					.getIcon("/com/selnolin/gui/images/players/players-selected-32x32.png"),
			false);

	private final XMenu hudMenu = new XMenu(
			I18NManager.getMessage("window.menu.config.hud"));
	private final XMenu hudListMenu = new XMenu(
			I18NManager.getMessage("window.menu.config.hud.edit"));
}
