/*
 * Builds a fixed-size popup frame for managing HUDs, with a table of HUDs on the left, a
 * HudOptionsPanel on the right and toolbars for creating, importing, editing, duplicating,
 * deleting and choosing the default HUD per seat count. The anonymous PagingTable loads every HUD
 * from the HUD service's in-memory list and keeps one row selected. Its dataSelectionChanged
 * enables or disables the shared edit, duplicate and delete menu items, which the popup menu,
 * double clicks and delayed cell clicks all fire through doClick. Creation, duplication, editing
 * and import all go through the helper config dialog obtained from MainPanel. Each time the frame
 * is shown, it reloads the table and cancels pending option edits.
 */
package com.selnolin.gui.hud.edition;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XFileChooser;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.session.ExportChooser;
import com.selnolin.gui.utils.GraphicsUtils;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.JXTable;

/**
 * Implements GlobalVariables, which supplies the constants used unqualified below, such as
 * editIcon, copyIcon, createIcon, deleteIcon, toolbarColor, handButtonsColor and TAB_HUDS.
 */
@SuppressWarnings("serial")
public class HudsConfigDialog extends JFrame implements GlobalVariables {

	/**
	 * These three items are shared by the table's popup menu and by the action cells of the
	 * selected row. Their enabled state, set in dataSelectionChanged, is what gates delete on a
	 * click and what picks the delete cell's cursor.
	 */
	private final JMenuItem editMenuItem = new XMenuItem(I18NManager.getMessage("tabs.6.options.edit"), editIcon);
	private final JMenuItem duplicateMenuItem = new XMenuItem(I18NManager.getMessage("tabs.6.options.duplicate"),
			copyIcon);

	private final JMenuItem deleteMenuItem = new XMenuItem(I18NManager.getMessage("tabs.6.options.delete"), deleteIcon);

	/**
	 * Drop-down shown under the table; its popup is emptied and rebuilt on every press, so it
	 * always reflects the current default HUD of each seat count.
	 */
	final XHandDropDownButton applyDropDown = SelnolinApplication.getGuiService()
			.createHandDropDownButton(I18NManager.getMessage("window.menu.config.hud.use_as_default"));

	/**
	 * Drop-down above the table; its listener is attached in initPopupMenu and rebuilds the
	 * creation menu on every press.
	 */
	private final XHandDropDownButton createMenuDropDown = SelnolinApplication.getGuiService()
			.createHandDropDownButton(I18NManager.getMessage("tabs.6.options.create"), createIcon);

	/**
	 * Game-format keys, as strings, in menu order. Each key builds the I18N label
	 * "default.helper.<key>" and is passed to createHelperModel for both the simple and the
	 * advanced model submenus, so three items land in each submenu.
	 */
	static final List<String> keys = new ArrayList<String>();
	static {
		keys.add("" + PokerVariables.GameFormat.HEADS_UP);
		keys.add("" + PokerVariables.GameFormat.SHORT_HANDED);
		keys.add("" + PokerVariables.GameFormat.FULL_RING);
	}

	/**
	 * Assigned in the constructor because its anonymous subclass reads this frame's menu items and
	 * drop-downs.
	 */
	private final PagingTable<Helper> dataTable;

	/**
	 * Save is enabled only while hudOptionsPanel reports a change through enableApply; apply and
	 * cancel disable it again, and close() asks for confirmation while it is enabled.
	 */
	private final JHandApplyButton applyButton = new JHandApplyButton(I18NManager.getMessage("general.buttons.save"));
	private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));

	/**
	 * Overrides the options panel hooks so that its edit state drives the save button; setVisible
	 * calls cancel on every show, which leaves save disabled.
	 */
	private final HudOptionsPanel hudOptionsPanel = new HudOptionsPanel() {
		@Override
		public void enableApply() {
			applyButton.setEnabled(true);
		}

		@Override
		public void cancel() {
			super.cancel();
			applyButton.setEnabled(false);
		}

		@Override
		public void apply() {
			super.apply();
			applyButton.setEnabled(false);
			toFront();
		}
	};

	/**
	 * Kept as a field so the same chooser is reused across imports; importHud resets its mode and
	 * start folder each time.
	 */
	private final XFileChooser importFileChooser = new XFileChooser();

	// true when the mouse is over the selected row
	boolean clickedRowSelected = false;

	/**
	 * The owner is not passed to JFrame as a parent. It only picks the title, which is plain when
	 * the owner is the main window and otherwise gets the application prefix.
	 */
	public HudsConfigDialog(Window owner) {

		// initialisation
		SelnolinApplication.getWindow().initIcon(this);
		setSize(1010, 625);
		setResizable(false);
		// POPUP window type; on Mac the window is also made non-focusable through
		// setFocusableWindowState(false).
		setType(JFrame.Type.POPUP);
		setFocusableWindowState(!GuiUtils.isMac());
		setFocusable(false);
		if (owner == SelnolinWindow.getWindow())
			setTitle(I18NManager.getMessage("huds.config.huds"));
		else
			setTitle("SELNOLIN:" + I18NManager.getMessage("huds.config.huds"));
		// Hiding instead of disposing keeps this frame reusable; setVisible reloads its content on
		// each later show.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		getContentPane().setBackground(Color.BLACK);

		// Rebuilt on each press: one item per seat count, then a separator and a "use everywhere"
		// item.
		applyDropDown.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				applyDropDown.getPopupMenu().removeAll();

				// specific HUDs
				for (int nbSeats = 2; nbSeats <= 10; nbSeats++) {
					// Seat counts run from 2 to 10, and a seat count is listed only when its
					// default HUD is not the selected one. For example, if the selected HUD is
					// already the default for 6 seats, the 6-seat item is left out.
					final int helperId = SelnolinApplication.getHUDService().getDefaultHudId(nbSeats);
					// Copied into a final local so the anonymous listener can capture the loop
					// value.
					final int finalNbSeats = nbSeats;
					if (helperId != dataTable.getSelectedData().getId()) {
						XMenuItem menuItem = new XMenuItem(
								I18NManager.getMessage("filter.navigation.seats.cbx." + nbSeats));
						menuItem.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent evt) {
								// The selection is read again when the item is clicked, not when
								// the menu was built.
								SelnolinApplication.getHUDService().updateDefaultHudId(finalNbSeats,
										dataTable.getSelectedData().getId());
								// Repaint so the defaults column shows the new assignment.
								dataTable.repaint();
								// Refresh HUDs in AutoReplay
								new Thread("hudsConfig1") {
									@Override
									public void run() {
										// The replayer HUDs are refreshed on a separate thread, so
										// the event thread is not held by the refresh.
										SelnolinApplication.getHudDisplayService()
												.updateAllHUDsContents(RoomsVariables.RoomType.REPLAYER, 0);
									}
								}.start();
							}
						});
						applyDropDown.getPopupMenu().add(menuItem);
					}
				}
				// all HUDs
				XMenuItem menuItem = new XMenuItem(I18NManager.getMessage("general.buttons.use_everywhere"));
				// Always added, even when the selected HUD is already the default everywhere; it
				// writes the selected id for all nine seat counts, 2 to 10.
				menuItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						for (int nbSeats = 2; nbSeats <= 10; nbSeats++) {
							SelnolinApplication.getHUDService().updateDefaultHudId(nbSeats,
									dataTable.getSelectedData().getId());
						}
						dataTable.repaint();
						// Refresh HUDs in AutoReplay
						new Thread("hudsConfig2") {
							@Override
							public void run() {
								SelnolinApplication.getHudDisplayService()
										.updateAllHUDsContents(RoomsVariables.RoomType.REPLAYER, 0);
							}
						}.start();
					}
				});
				// The separator and the item are appended after the per-seat items, so "use
				// everywhere" always comes last.
				applyDropDown.getPopupMenu().addSeparator();
				applyDropDown.getPopupMenu().add(menuItem);
			}
		});

		// Data table creation
		dataTable = new PagingTable<Helper>(getColumns(), "helpers.columns.name", "ASC", new HelpersCellRenderer(),
				10000000, BorderLayout.NORTH, true) {
			// The paging arguments are not used for fetching: the whole in-memory HUD list becomes
			// the table data before super processes it. Then one row is always selected when the
			// list is not empty. With no current selection, row 0 is selected. Otherwise the
			// current selection's position in getSelectedDatas() is reused as the row and list
			// index, falling back to 0 when it is not found. An empty list clears the selection,
			// which also disables the three action items.
			@Override
			public void reloadData(int reloadIndex, int start, int limit, String order, String direction) {
				TotalList<Helper> helpers = SelnolinApplication.getHUDService().getHudsListInMemory();
				setData(helpers);

				super.reloadData(reloadIndex, start, limit, order, direction);
				if (helpers.size() > 0 && getSelectedData() == null) {
					getTable().getSelectionModel().setSelectionInterval(0, 0);
					setSelectedData(helpers.get(0));
					dataSelectionChanged(getSelectedData());
				} else if (helpers.size() > 0 && getSelectedData() != null) {
					// -1 means the previous selection is not among the selected data, so the first
					// row is taken.
					int index = getSelectedDatas().indexOf(getSelectedData());
					if (index == -1)
						index = 0;
					getTable().getSelectionModel().setSelectionInterval(index, index);
					setSelectedData(helpers.get(index));
					dataSelectionChanged(getSelectedData());
				} else {
					setSelectedData(null);
					dataSelectionChanged(null);
				}
				// Pairs with setShowWait(true) in the constructor, ending the wait display once
				// the data is in place.
				hideWait();
			}

			/**
			 * Indique si, lors de la première visualisation de la table,
			 * celle-ci doit être optimisée pour prendre la totalité de la
			 * largeur disponible
			 */
			@Override
			public int getDefaultAutoResizeMode() {
				return JXTable.AUTO_RESIZE_OFF;
			}

			/**
			 * Appelé lorsque l'ordre ou les colonnes triées changent
			 */
			@Override
			public void manageSorterChanged() {
				// While the reload index is at most 1, a sort change triggers a full reload; after
				// that, only the view configuration is refreshed.
				if (getReloadIndex() <= 1)
					reloadData();
				else
					viewConfigurationChanged();
			}

			@Override
			public void dataSelectionChanged(Helper data) {
				// Stores the selection, then sets the action items from it. Edit and duplicate
				// follow only whether a row is selected, while delete also needs
				// data.isDeleteable(), which the delete cell's cursor and click check as well.
				setSelectedData(data);

				if (data != null) {
					// afficher le bouton de suppression
					editMenuItem.setEnabled(true);
					duplicateMenuItem.setEnabled(true);
					deleteMenuItem.setEnabled(data.isDeleteable());
				} else {
					editMenuItem.setEnabled(false);
					duplicateMenuItem.setEnabled(false);
					deleteMenuItem.setEnabled(false);
				}
			}

			/**
			 * Permet de déclencher une action si l'utilisateur double-clique
			 * sur un élément de la table
			 * 
			 * @param data
			 *            La donnée cliquée
			 */
			@Override
			public void dataDoubleClicked(Helper data) {
				// Routes a double click through the edit item's listener, so editing runs the same
				// path as the menu. The mouse listener below keeps the delayed single-click action
				// from running as well.
				editMenuItem.doClick();
			}

			/**
			 * Ajoute les actions possibles sur la table via le JPopupMenu
			 */
			@Override
			public void initPopupMenu(JPopupMenu popupMenu) {

				// Edit reloads the Helper from the HUD service by the selected row's id and opens
				// the shared helper dialog in edit mode, placed relative to this frame.
				editMenuItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						Helper hud = getSelectedData();
						MainPanel.getMainPanel().getManageHudHelpersConfigDialog(HudsConfigDialog.this)
								.edit(SelnolinApplication.getHUDService().getHelper(hud.getId()))
								.setLocationRelativeTo(HudsConfigDialog.this);
					}
				});

				// Duplicate loads the Helper by id the same way as edit and opens the shared
				// helper dialog in duplicate mode.
				duplicateMenuItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						Helper hud = getSelectedData();
						MainPanel.getMainPanel().getManageHudHelpersConfigDialog(HudsConfigDialog.this)
								.duplicate(SelnolinApplication.getHUDService().getHelper(hud.getId()))
								.setLocationRelativeTo(HudsConfigDialog.this);
					}
				});

				deleteMenuItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// YES is only a starting value; both branches below overwrite it with the
						// user's answer.
						int answer = JOptionPane.YES_OPTION;
						Helper hud = getSelectedData();
						Helper helper = SelnolinApplication.getHUDService().getHelper(hud.getId());
						// A non-zero count means the HUD is the default somewhere. That count
						// fills [NBSITUATIONS] in a longer warning that also names the HUD taking
						// over.
						if (helper.getHudNbDefaultUses() != 0) {
							List<Helper> helpers = SelnolinApplication.getHUDService().getHudsListInMemory();
							// index stops at the first list entry whose id differs from the
							// selected HUD, and that entry's name fills [NEWNAME].
							int index = 0;
							for (Helper h : helpers) {
								if (h.getId() != hud.getId())
									break;
								index++;
							}
							answer = JOptionPane.showConfirmDialog(HudsConfigDialog.this,
									I18NManager.getMessage("huds.confirm_delete_message.used")
											.replace("[NAME]", helper.getName())
											.replace("[NBSITUATIONS]", "" + helper.getHudNbDefaultUses())
											.replace("[NEWNAME]", helpers.get(index).getName()),
									I18NManager.getMessage("huds.confirm_delete_title"), JOptionPane.YES_NO_OPTION,
									JOptionPane.WARNING_MESSAGE);
						} else {
							answer = JOptionPane.showConfirmDialog(HudsConfigDialog.this,
									I18NManager.getMessage("huds.confirm_delete_message.not_used").replace("[NAME]",
											helper.getName()),
									I18NManager.getMessage("huds.confirm_delete_title"), JOptionPane.YES_NO_OPTION,
									JOptionPane.WARNING_MESSAGE);
						}
						// The HUD service deletes the helper only on an explicit YES; NO or
						// closing the dialog leaves it untouched.
						if (answer == JOptionPane.YES_OPTION)
							SelnolinApplication.getHUDService().deleteHelper(helper);
					}
				});

				// Les actions des boutons de la barre d'outils
				createMenuDropDown.addActionListener(new ActionListener() {
					// Attached here, alongside the table actions. Each press empties and rebuilds
					// the creation menu in this order: empty HUD, separator, basic HUD, simple and
					// advanced model submenus, and a trailing separator.
					@Override
					public void actionPerformed(ActionEvent event) {
						// Cleared first so items do not pile up across presses.
						createMenuDropDown.getPopupMenu().removeAll();

						XMenuItem emptyButton = new XMenuItem(I18NManager.getMessage("default.helper.empty"));
						// The empty HUD sets showWhenCreating(false) on the dialog before create
						// or duplicate, names the helper with the localized "empty" label, and
						// finally loads the bundled hud-empty.txt content into the dialog.
						emptyButton.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent event) {
								// Création d'un nouveau Helper vide
								MainPanel.getMainPanel().getManageHudHelpersConfigDialog(HudsConfigDialog.this)
										.setShowWhenCreating(false);
								Helper helper = SelnolinApplication.getHUDService().createNewHelper();
								helper.setName(I18NManager.getMessage("default.helper.empty"));

								// Vérification de l'existence du HUD
								boolean duplicate = false;
								// If a stored filter node from getFilterNodesInDB(6, 0) already
								// has this name, the dialog opens in duplicate mode instead of
								// create. The first match is enough, so the loop breaks on it.
								for (FilterNode customNode : SelnolinApplication.getFiltersService()
										.getFilterNodesInDB(6, 0)) {
									if (customNode.getName().equals(helper.getName())) {
										MainPanel.getMainPanel().getManageHudHelpersConfigDialog(HudsConfigDialog.this)
												.duplicate(helper);
										duplicate = true;
										break;
									}
								}
								if (!duplicate) {
									MainPanel.getMainPanel().getManageHudHelpersConfigDialog(HudsConfigDialog.this)
											.create(helper);
								}

								// Loaded after create or duplicate has set the dialog up, so the
								// stream fills the helper just prepared.
								MainPanel.getMainPanel().getManageHudHelpersConfigDialog(HudsConfigDialog.this)
										.LoadInputStream(I18NManager.getContentInputStream("hud-empty.txt"));
							}
						});
						createMenuDropDown.getPopupMenu().add(emptyButton);
						createMenuDropDown.getPopupMenu().addSeparator();

						XMenuItem basicButton = new XMenuItem(I18NManager.getMessage("default.helper"));
						// The basic HUD keeps the default name from createNewHelper and does not
						// change showWhenCreating. It goes through the same name check and places
						// the dialog relative to this frame.
						basicButton.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent event) {
								// Création d'un nouveau Helper
								Helper helper = SelnolinApplication.getHUDService().createNewHelper();

								// Vérification de l'existence du HUD
								boolean duplicate = false;
								for (FilterNode customNode : SelnolinApplication.getFiltersService()
										.getFilterNodesInDB(6, 0)) {
									if (customNode.getName().equals(helper.getName())) {
										MainPanel.getMainPanel().getManageHudHelpersConfigDialog(HudsConfigDialog.this)
												.duplicate(helper).setLocationRelativeTo(HudsConfigDialog.this);
										duplicate = true;
										break;
									}
								}
								if (!duplicate) {
									MainPanel.getMainPanel().getManageHudHelpersConfigDialog(HudsConfigDialog.this)
											.create(helper).setLocationRelativeTo(HudsConfigDialog.this);
								}
							}
						});
						createMenuDropDown.getPopupMenu().add(basicButton);

						// modèles simples et avancés
						XMenu simpleMenu = new XMenu(I18NManager.getMessage("default.helper.simple"));
						XMenu advancedMenu = new XMenu(I18NManager.getMessage("default.helper.advanced"));
						// The simple submenu is added now and the advanced one after simple is
						// filled, so simple always comes first.
						createMenuDropDown.getPopupMenu().add(simpleMenu);

						for (final String key : keys) {
							XMenuItem model = new XMenuItem(I18NManager.getMessage("default.helper." + key));
							model.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent event) {
									try {
										// The first argument is the only difference between the
										// two submenus: true here for simple models, false for
										// advanced ones.
										Helper helper = SelnolinApplication.getHUDService().createHelperModel(true, key);
										// The model is flagged as a new filter before the name
										// check decides between create and duplicate.
										helper.setNewFilter(true);

										boolean duplicate = false;
										for (FilterNode customNode : SelnolinApplication.getFiltersService()
												.getFilterNodesInDB(6, 0)) {
											if (customNode.getName().equals(helper.getName())) {
												MainPanel.getMainPanel()
														.getManageHudHelpersConfigDialog(HudsConfigDialog.this)
														.duplicate(helper);
												duplicate = true;
												break;
											}
										}
										if (!duplicate) {
											MainPanel.getMainPanel()
													.getManageHudHelpersConfigDialog(HudsConfigDialog.this)
													.create(helper);
										}
									} catch (Exception e) {
										// A failing model is logged through SelnolinUtils.error,
										// and no dialog is opened for it.
										SelnolinUtils.error(e.getMessage(), e);
									}
								}
							});
							simpleMenu.add(model);
						}
						createMenuDropDown.getPopupMenu().add(advancedMenu);
						for (final String key : keys) {
							XMenuItem model = new XMenuItem(I18NManager.getMessage("default.helper." + key));
							model.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent event) {
									try {
										// Advanced variant of the model above; the name check and
										// error handling are the same.
										Helper helper = SelnolinApplication.getHUDService()
												.createHelperModel(false, key);
										helper.setNewFilter(true);

										boolean duplicate = false;
										for (FilterNode customNode : SelnolinApplication.getFiltersService()
												.getFilterNodesInDB(6, 0)) {
											if (customNode.getName().equals(helper.getName())) {
												MainPanel.getMainPanel()
														.getManageHudHelpersConfigDialog(HudsConfigDialog.this)
														.duplicate(helper);
												duplicate = true;
												break;
											}
										}
										if (!duplicate) {
											MainPanel.getMainPanel()
													.getManageHudHelpersConfigDialog(HudsConfigDialog.this)
													.create(helper);
										}
									} catch (Exception e) {
										SelnolinUtils.error(e.getMessage(), e);
									}
								}
							});
							advancedMenu.add(model);
						}

						// Trailing separator closes the rebuilt menu.
						createMenuDropDown.getPopupMenu().addSeparator();

					}
				});
			}

			/**
			 * Appelé lors de l'affichage du menu popup sur la table
			 * 
			 * @param popupMenu
			 *            JPopupMenu
			 */
			@Override
			public void popupMenuShowing(JPopupMenu popupMenu) {
				// Emptied and rebuilt on every showing. It holds an apply submenu built like
				// applyDropDown's popup, then edit and duplicate, a separator, and delete.
				popupMenu.removeAll();

				XMenu applyMenu = new XMenu(I18NManager.getMessage("window.menu.config.hud.use_as_default"));
				for (int nbSeats = 2; nbSeats <= 10; nbSeats++) {
					final int helperId = SelnolinApplication.getHUDService().getDefaultHudId(nbSeats);
					final int finalNbSeats = nbSeats;
					// Same rule as the drop-down: seat counts already using the selected HUD are
					// left out.
					if (helperId != dataTable.getSelectedData().getId()) {
						XMenuItem menuItem = new XMenuItem(
								I18NManager.getMessage("filter.navigation.seats.cbx." + nbSeats));
						menuItem.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent evt) {
								SelnolinApplication.getHUDService().updateDefaultHudId(finalNbSeats,
										dataTable.getSelectedData().getId());
								dataTable.repaint();
								// Refresh HUDs in AutoReplay
								new Thread("hudsConfig3") {
									@Override
									public void run() {
										SelnolinApplication.getHudDisplayService()
												.updateAllHUDsContents(RoomsVariables.RoomType.REPLAYER, 0);
									}
								}.start();
							}
						});
						applyMenu.add(menuItem);
					}
				}
				// all HUDs
				XMenuItem menuItem = new XMenuItem(I18NManager.getMessage("general.buttons.use_everywhere"));
				menuItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						for (int nbSeats = 2; nbSeats <= 10; nbSeats++) {
							SelnolinApplication.getHUDService().updateDefaultHudId(nbSeats,
									dataTable.getSelectedData().getId());
						}
						dataTable.repaint();
						// Refresh HUDs in AutoReplay
						new Thread("hudsConfig4") {
							@Override
							public void run() {
								SelnolinApplication.getHudDisplayService()
										.updateAllHUDsContents(RoomsVariables.RoomType.REPLAYER, 0);
							}
						}.start();
					}
				});
				applyMenu.addSeparator();
				applyMenu.add(menuItem);
				popupMenu.add(applyMenu);
				popupMenu.addSeparator();
				popupMenu.add(editMenuItem);
				popupMenu.add(duplicateMenuItem);
				popupMenu.addSeparator();
				popupMenu.add(deleteMenuItem);
			}

			@Override
			protected int getCompactedRowHeight() {
				// Row height used by the table when compacted.
				return 30;
			}

		};

		// hand cursor over the action columns of the selected row
		dataTable.getTable().addMouseMotionListener(new MouseMotionAdapter() {
			// Shows the hand cursor only over the edit, duplicate or delete cell of the selected
			// row, and over delete only while deleteMenuItem is enabled. The view column is
			// converted to a model index and then matched by name in getColumnsIdentifiers.
			public void mouseMoved(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int column = table.columnAtPoint(point);
				// The next line is JXTable-specific: view index to model index
				column = ((JXTable) table).getColumnExt(column).getModelIndex();
				int row = table.rowAtPoint(point);

				// Read by mousePressed, so a click acts only if the pointer was last seen over the
				// selected row. For example, a first click on an unselected row only selects it,
				// and a later click on its edit cell opens the editor.
				clickedRowSelected = (table.getSelectedRow() == table.rowAtPoint(point));
				if (row == table.getSelectedRow()) {
					if (dataTable.getColumnsIdentifiers().get(column).getName().equals("helpers.columns.edit")
							&& row >= 0 && dataTable.getData().size() > row) {
						table.setCursor(IconsVariables.handCursor);
					}

					else if (dataTable.getColumnsIdentifiers().get(column).getName()
							.equals("helpers.columns.duplicate") && row >= 0 && dataTable.getData().size() > row) {
						table.setCursor(IconsVariables.handCursor);
					}

					else if (dataTable.getColumnsIdentifiers().get(column).getName().equals("helpers.columns.delete")
							&& row >= 0 && dataTable.getData().size() > row) {
						// Delete follows the item's enabled state, which comes from isDeleteable
						// of the selected HUD.
						if (deleteMenuItem.isEnabled()) {
							table.setCursor(IconsVariables.handCursor);
						} else {
							table.setCursor(Cursor.getDefaultCursor());
						}
					} else {
						table.setCursor(Cursor.getDefaultCursor());
					}

				} else {
					table.setCursor(Cursor.getDefaultCursor());
				}
			}
		});

		dataTable.getTable().addMouseListener(new MouseAdapter() {

			// Shared by this listener's press handling and its delayed tasks, all run on the event
			// thread.
			boolean doubleClicked = false;

			@Override
			public void mousePressed(MouseEvent evt) {
				// Only a primary-button first press on the already selected row schedules the
				// delayed cell action.
				if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 1) {
					final JTable table = (JTable) evt.getSource();
					final Point point = evt.getPoint();
					if (clickedRowSelected) {
						Integer timerInterval = GuiUtils.multiClickInterval;
						// A new Timer named after this frame runs each delay; the task itself only
						// queues work back onto the event thread.
						Timer timer = new Timer("HudsConfigDialog");
						// A single click on an action cell is delayed by the multi-click interval.
						// If a second press arrives in that time, doubleClicked is set and this
						// task does nothing, so a double click runs only dataDoubleClicked (edit)
						// and not the single-click action as well. The task's work runs on the
						// event thread, which also sets doubleClicked.
						timer.schedule(new TimerTask() {
							public void run() {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										if (!doubleClicked) {
											// Evaluated at run time against
											// getColumnsIdentifiersVisible, so the action follows
											// the visible column under the original point.
											int column = table.columnAtPoint(point);
											int row = table.rowAtPoint(point);
											if (dataTable.getColumnsIdentifiersVisible().get(column).getName()
													.equals("helpers.columns.edit") && row >= 0
													&& dataTable.getData().size() > row) {
												// Lancer l'édition
												editMenuItem.doClick();
											} else if (dataTable.getColumnsIdentifiersVisible().get(column).getName()
													.equals("helpers.columns.duplicate") && row >= 0
													&& dataTable.getData().size() > row) {
												// bouton Dupliquer
												duplicateMenuItem.doClick();
											} else if (dataTable.getColumnsIdentifiersVisible().get(column).getName()
													.equals("helpers.columns.delete") && row >= 0
													&& dataTable.getData().size() > row && deleteMenuItem.isEnabled()) {
												// Lancer la suppression
												deleteMenuItem.doClick();
											}
										}
										// Reset after each delayed task, so the next single click
										// acts again.
										doubleClicked = false;
									}
								});
							}
						}, timerInterval);
					}
				} else if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2) {
					// A second press within the interval sets the flag, and the pending task then
					// skips the cell action.
					doubleClicked = true;
				} else if (evt.getButton() != MouseEvent.BUTTON1 && evt.getClickCount() == 1) {
					// Presses with other buttons clear the flag.
					doubleClicked = false;
				} else {
					doubleClicked = false;
				}
			}
		});
		// Turns on the table popup, which popupMenuShowing fills.
		dataTable.setUsePopup(true);
		// The wait display started by this is hidden again at the end of reloadData.
		dataTable.setShowWait(true);
		// Single selection matches the single selected HUD that every action reads.
		dataTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// no automatic column resizing
		dataTable.getTable().setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
		// reloadData gives the table the whole list, so the paging toolbar is hidden.
		dataTable.getPagingToolbar().setVisible(false);

		// the toolbar
		JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));

		globalToolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		globalToolbar.setBackground(toolbarColor);

		// the left toolbar with colors and display settings
		JPanel leftToolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		leftToolbar.setOpaque(false);

		JHandButton colorsButton = new JHandButton(I18NManager.getMessage("window.menu.config.colors"));
		colorsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				editColors();
			}
		});
		leftToolbar.add(colorsButton);

		JHandButton displayButton = new JHandButton(I18NManager.getMessage("general.buttons.display"));
		displayButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				editDisplay();
			}
		});
		leftToolbar.add(displayButton);

		// the right toolbar with standard actions
		JPanel rightToolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		rightToolbar.setOpaque(false);

		applyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Routes through the overridden apply, which saves, disables this button and
				// raises the frame.
				hudOptionsPanel.apply();
			}
		});
		rightToolbar.add(applyButton);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Hides without asking, unlike close(); unsaved edits are discarded by the cancel
				// call on the next show.
				setVisible(false);
			}
		});
		rightToolbar.add(cancelButton);

		// the global toolbar
		globalToolbar.add(leftToolbar, BorderLayout.WEST);
		// The right toolbar takes the remaining width, and its right-aligned flow pushes save and
		// cancel to the right edge.
		globalToolbar.add(rightToolbar, BorderLayout.CENTER);

		// The toolbar is placed at the bottom of the options panel, so save and cancel sit under
		// the options they act on.
		hudOptionsPanel.add(globalToolbar, BorderLayout.SOUTH);

		// the center panel with data table
		JPanel centerPanel = new JPanel(new BorderLayout(0, 5));
		centerPanel.setBackground(handButtonsColor);
		// Create and import sit above the table, and the default-HUD drop-down sits below it.
		centerPanel.add(GuiUtils.createCenteredPanel(getTopActionsPanel(), handButtonsColor), BorderLayout.NORTH);
		centerPanel.add(dataTable, BorderLayout.CENTER);
		centerPanel.add(GuiUtils.createCenteredPanel(getActionsPanel(), handButtonsColor), BorderLayout.SOUTH);
		add(centerPanel, BorderLayout.CENTER);
		add(hudOptionsPanel, BorderLayout.EAST);

	}

	/**
	 * Asks before hiding only when save is enabled, meaning there are unsaved option edits. YES
	 * hides the frame, and NO brings it back to the front.
	 */
	protected void close() {
		if (applyButton.isEnabled()) {
			int answer = JOptionPane.showConfirmDialog(HudsConfigDialog.this,
					I18NManager.getMessage("myhud.confirm_discard_message"),
					I18NManager.getMessage("myhud.confirm_discard_title"), JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (answer == JOptionPane.YES_OPTION)
				setVisible(false);
			else
				toFront();
		} else
			setVisible(false);
	}

	/**
	 * Starts in the last folder stored for HUD export, falling back to the user's home directory.
	 * After approval, it prepares a new helper with an empty name on the HUD tab, opens the dialog
	 * in create or duplicate mode through the same name check, then points the dialog at the
	 * chosen file and loads it.
	 */
	private void importHud() {
		importFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		File lastFolder;
		String lastDirectory = SelnolinApplication.getParametersService()
				.getPropertyString("chooser_" + ExportChooser.EXPORT_HUD);
		// A missing parameter or a folder that no longer exists falls back to the home directory.
		if (lastDirectory != null && new File(lastDirectory).exists())
			lastFolder = new File(lastDirectory);
		else
			lastFolder = new File(System.getProperty("user.home"));

		importFileChooser.setCurrentDirectory(lastFolder);
		if (importFileChooser.showDialog(HudsConfigDialog.this,
				I18NManager.getMessage("logs.load.dialog.approve_button")) == JFileChooser.APPROVE_OPTION) {
			try {

				// Creation d'un nouveau Helper
				MainPanel.getMainPanel().getManageHudHelpersConfigDialog(HudsConfigDialog.this).setShowWhenCreating(false);
				// The chosen file is resolved to its canonical path, with relative parts and links
				// resolved, before it is loaded.
				String fileWithCase = importFileChooser.getSelectedFile().getCanonicalPath();
				File file = new File(fileWithCase);
				Helper helper = SelnolinApplication.getHUDService().createNewHelper();
				helper.setTab(TAB_HUDS);
				// Empty name, so the duplicate check compares against stored nodes with an empty
				// name.
				helper.setName("");

				// Verification de l'existence du HUD
				boolean duplicate = false;
				for (FilterNode customNode : SelnolinApplication.getFiltersService()
						.getFilterNodesInDB(6, 0)) {
					if (customNode.getName().equals(helper.getName())) {
						MainPanel.getMainPanel().getManageHudHelpersConfigDialog(HudsConfigDialog.this).duplicate(helper);
						duplicate = true;
						break;
					}
				}
				if (!duplicate) {
					MainPanel.getMainPanel().getManageHudHelpersConfigDialog(HudsConfigDialog.this).create(helper);
				}
				MainPanel.getMainPanel().getManageHudHelpersConfigDialog(HudsConfigDialog.this).setFile(file);
				MainPanel.getMainPanel().getManageHudHelpersConfigDialog(HudsConfigDialog.this).LoadFile();

			} catch (Exception e) {
				// Restores showWhenCreating on failure, then logs the error.
				MainPanel.getMainPanel().getManageHudHelpersConfigDialog(HudsConfigDialog.this).setShowWhenCreating(true);
				SelnolinUtils.error(e.getMessage(), e);
			}
		}
	}

	private void editColors() {
		MainPanel.getMainPanel().openColorsDialog(HudsConfigDialog.this);
	}

	private void editDisplay() {
		MainPanel.getMainPanel().openDisplayDialog(HudsConfigDialog.this);
	}

	/**
	 * Retourne la liste des colonnes de la table
	 */
	private List<PagingColumn> getColumns() {
		// Name and defaults columns, then three 24-pixel action columns. The ids double as I18N
		// keys and as the names the mouse handlers match for edit, duplicate and delete.
		List<PagingColumn> columns = new ArrayList<PagingColumn>();

		columns.add(new PagingColumn("helpers.columns.name", "helpers.columns.name", true, false, 100));
		columns.add(new PagingColumn("helpers.columns.defaults", "helpers.columns.defaults", true, true, 270));
		columns.add(new PagingColumn("helpers.columns.edit", "helpers.columns.edit", false, false, 24));
		columns.add(new PagingColumn("helpers.columns.duplicate", "helpers.columns.duplicate", false, false, 24));
		columns.add(new PagingColumn("helpers.columns.delete", "helpers.columns.delete", false, false, 24));
		return columns;

	}

	/**
	 * Public entry point; setVisible calls it on every show so the table follows the HUD service's
	 * current list.
	 */
	public void reloadData() {
		dataTable.reloadData();
	}

	public JComponent getTopActionsPanel() {
		// Holds the create drop-down and the import button, centered above the table.
		JPanel actionsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		actionsPanel.setOpaque(false);

		actionsPanel.add(createMenuDropDown.getComponent());

		// import hud button
		JHandButton importButton = new JHandButton(I18NManager.getMessage("general.buttons.import") + "...");
		importButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				importHud();
			}
		});
		actionsPanel.add(importButton);

		return actionsPanel;
	}

	public JComponent getActionsPanel() {
		// Holds the default-HUD drop-down. The loop then gives any text-less JHandButton in the
		// panel a 30×30 size.
		JPanel actionsPanel = new JPanel(new HorizontalLayout(0));
		actionsPanel.setOpaque(false);

		actionsPanel.add(applyDropDown.getComponent());
		// resize each hand button without text
		for (Component comp : actionsPanel.getComponents()) {
			if (comp instanceof JHandButton && ((JHandButton) comp).getText().isEmpty()) {
				comp.setPreferredSize(new Dimension(30, 30));
			}

		}

		return actionsPanel;
	}

	/**
	 * Lets GraphicsUtils.initFrame run only on the first show.
	 */
	boolean firstShow = true;

	@Override
	public void setVisible(boolean visible) {
		// Super is called first, then every show reloads the table and calls cancel on the options
		// panel. This drops unsaved edits and disables save through the overridden cancel.
		super.setVisible(visible);
		if (visible) {
			if (firstShow) {
				// Initialiser le contenu de la fenêtre
				GraphicsUtils.initFrame(this);
			}
			firstShow = false;
			reloadData();
			hudOptionsPanel.cancel();
		}
	}

	/**
	 * Gives callers access to the same options panel instance whose hooks drive the save button.
	 */
	public HudOptionsPanel getHudOptionsPanel() {
		return hudOptionsPanel;
	}

}
