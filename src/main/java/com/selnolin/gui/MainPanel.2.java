package com.selnolin.gui;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.JHandActionButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandToggleButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.navigation.SignetPopup;
import com.selnolin.gui.statistic.view.ColoredImageIcon;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.ApplicationVariables;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.poktools.PoktoolsVariables;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

public class MainPanel extends JPanel implements ActionListener, ApplicationVariables, MysqlVariables, GlobalVariables,
		PoktoolsVariables {

	private final SignetPopup signetPopup = new SignetPopup();

	public static final Dimension menuDimension;

	private final CardLayout globalCardLayout = new CardLayout();
	private final JPanel globalCenterPanel = new JPanel(globalCardLayout);

	private final XMenuItem openSignetMenuItem = new XMenuItem(I18NManager.getMessage("general.buttons.open"));
	private final XMenuItem renameSignetMenuItem = new XMenuItem(I18NManager.getMessage("general.buttons.rename"),
			editIcon);
	private final XMenuItem deleteSignetMenuItem = new XMenuItem(I18NManager.getMessage("general.buttons.delete"),
			deleteIcon);

	protected class SignetMenuLabel extends JLabel {
		boolean mouseOver = false;
		final GlobalNavigationNode node;

		public GlobalNavigationNode getNode() {
			return node;
		}

		public SignetMenuLabel(final String text, Icon icon, final GlobalNavigationNode node) {
			super(text);
			this.node = node;

			// A missing icon becomes a transparent 16x16 image, so the text lines up with the text
			// of labels that do have icons.
			if (icon == null) {
				icon = new ColoredImageIcon(new Color(0, 0, 0, 0), 16, 16);
			}
			setIcon(icon);
			setPreferredSize(menuDimension);
			setIconTextGap(15);
			setCursor(IconsVariables.handCursor);
			setBorder(new EmptyBorder(0, 15, 0, 0));
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent arg0) {
					mouseOver = false;
					updateStatus();
				}

				@Override
				public void mouseEntered(MouseEvent arg0) {
					mouseOver = true;
					updateStatus();
				}

				@Override
				public void mouseReleased(final MouseEvent evt) {
					// Only a single-click popup gesture opens the menu. It is checked on release,
					// and the menu appears 2 px off the pointer.
					if (SelnolinApplication.getGuiService().isPopupTrigger(evt) && evt.getClickCount() == 1) {
						final JPopupMenu popup = new JPopupMenu();

						// The three menu items are shared by every label. Their old listeners are
						// removed first, so a click acts only on the node that was right-clicked,
						// not on each node clicked before.
						for (final ActionListener l : openSignetMenuItem.getActionListeners()) {
							openSignetMenuItem.removeActionListener(l);
						}
						openSignetMenuItem.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(final ActionEvent arg0) {
								dataToggle.setSelected(true);
								globalCardLayout.show(globalCenterPanel, "DATA");
								// The second argument is true only when switching to a different
								// node. Reopening the current node passes false.
								if (!node.equals(getCurrentGlobalNavigationNode())) {
									setCurrentGlobalNavigationNode(node, true);
								} else {
									setCurrentGlobalNavigationNode(node, false);
								}
							}
						});

						for (final ActionListener l : renameSignetMenuItem.getActionListeners()) {
							renameSignetMenuItem.removeActionListener(l);
						}
						renameSignetMenuItem.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(final ActionEvent arg0) {
								final JPopupMenu editPopup = new JPopupMenu();
								// The single shared signetPopup is reloaded with this node before
								// being shown. Any earlier node's data is replaced.
								editPopup.add(signetPopup);
								signetPopup.reload(node);
								// evt is the original right-click release, so the edit popup opens
								// where the context menu was opened.
								editPopup.show(SignetMenuLabel.this, evt.getX() + 2, evt.getY() + 2);
							}
						});

						for (final ActionListener l : deleteSignetMenuItem.getActionListeners()) {
							deleteSignetMenuItem.removeActionListener(l);
						}
						deleteSignetMenuItem.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(final ActionEvent arg0) {
								// After the delete, the signet state is checked and the list
								// rebuilt, so the removed node's label disappears.
								SelnolinApplication.getFiltersService().deleteGlobalNavigationNode(node);
								checkSignets();
								reloadSignetsList();
							}
						});

						popup.add(openSignetMenuItem);
						popup.add(renameSignetMenuItem);
						popup.addSeparator();
						popup.add(deleteSignetMenuItem);
						popup.show(SignetMenuLabel.this, evt.getX() + 2, evt.getY() + 2);
					}
				}

				@Override
				public void mouseClicked(final MouseEvent evt) {
					// A double click first arrives with count 1 and opens the node then; the count
					// 2 event does nothing more.
					if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 1) {
						dataToggle.setSelected(true);
						globalCardLayout.show(globalCenterPanel, "DATA");
						if (!node.equals(getCurrentGlobalNavigationNode())) {
							setCurrentGlobalNavigationNode(node, true);
						} else {
							setCurrentGlobalNavigationNode(node, false);
						}
					} else if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2) {
					}
				}
			});

			// Sets the initial background before the first paint. Without it the label would keep
			// the default look until hovered.
			updateStatus();
		}

		/**
		 * The label stays opaque in both states; only the colour tells hover from idle.
		 */
		public void updateStatus() {
			if (mouseOver) {
				setOpaque(true);
				setBackground(ColorsVariables.notSelectedLineColor);
			} else {
				setOpaque(true);
				setBackground(ColorsVariables.notSelectedLineColorOdd.darker());
			}
		}
	}

	protected List<SignetMenuLabel> labels = new ArrayList<SignetMenuLabel>();

	protected JLabel createSignetMenuItem(final String text, Icon icon, final GlobalNavigationNode node) {

		// Every label created here is kept in labels.
		final SignetMenuLabel label = new SignetMenuLabel(text, icon, node);
		labels.add(label);
		return label;
	}

	public void showModule(final int tab, final int module, final Properties filters) {
		dataToggle.setSelected(true);
		globalCardLayout.show(globalCenterPanel, "DATA");
		putOnTop();
		// Reuses the sub-module currently selected in that module.
		showModule(tab, module, getGlobalTab(tab).getModule(module).getSelectedSubModuleInt(), filters);
	}

	public void showModule(final int tab, final int module, final int subModule, final Properties filters) {
		dataToggle.setSelected(true);
		globalCardLayout.show(globalCenterPanel, "DATA");
		putOnTop();
		getGlobalTab(tab).getModule(module).putSearchNode(subModule, filters, true);
	}

	private final JToolBar menuBar = new JToolBar();
	JHandToggleButton desktopToggle = new JHandToggleButton(I18NManager.getMessage("globaltab.toggles.desktop")
			.toUpperCase());
	JHandToggleButton dataToggle = new JHandToggleButton(I18NManager.getMessage("globaltab.toggles.data").toUpperCase());
	JHandButton titanToggle = new JHandButton("TITAN",
			XImageIcon.getIcon("/com/selnolin/gui/images/poktools/poktools-24x24.png"));

	JHandButton opencardsButton = new JHandActionButton("Opencards", opencardsIcon);

}
