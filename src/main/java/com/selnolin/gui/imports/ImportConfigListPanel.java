/*
 * Shows the import sites in a paged table and drives per-site imports from it. Each reload fetches
 * the sites, keeps those matching the module's navigation filter, sorts them, then restores or
 * picks a selection. The selection sets which toolbar and popup actions are enabled. Toolbar
 * buttons reuse the popup menu items' listeners, so import, detect, folders and activate run the
 * same code by either route. A background timer reloads the module every 30 seconds while a
 * session load is running, and startImport and stopImport toggle the import controls around an
 * import.
 */
package com.selnolin.gui.imports;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.JHandActionButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.JHandOptionsButton;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XCheckBoxMenuItem;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.navigation.SubModule;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.utils.RoomUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.JXTable;

/**
 * Sub-module panel listing Room entries. Its popup menu items and toolbar controls come in
 * matching pairs whose enabled and selected states are kept in step by the table callbacks below.
 */
public class ImportConfigListPanel extends SubModule<Room> {

    private final JMenuItem importAllMenuItem;
    private final JMenuItem detectMenuItem;
    private final JMenuItem foldersMenuItem;
    private final JCheckBoxMenuItem activateCheckBoxMenuItem;

    private final JHandActionButton importAllButton;
    private final JHandActionButton detectButton;
    private final JHandActionButton foldersButton;
    private final JHandCheckBox activateCheckBox;

    /**
     * Kept with its concrete type so the options panel can reach the sessions import progression
     * panel without casting.
     */
    final ImportConfigModule importConfigModule;

    public ImportConfigListPanel(final ImportConfigModule module) {
        super(module, 1);
        importConfigModule = module;

        // Menu item labels reuse the toolbar messages but strip the HTML centering wrapper and
        // turn line breaks into spaces, because a menu item shows a single line while the toolbar
        // buttons below take the raw message.
        importAllMenuItem = new XMenuItem(I18NManager.getMessage("imports.toolbar.import_all").
                replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "),
                XImageIcon.getIcon("/com/selnolin/gui/images/buttons/import-16x16.png"));
        detectMenuItem = new XMenuItem(I18NManager.getMessage("imports.toolbar.detect").
                replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "),
                XImageIcon.getIcon("/com/selnolin/gui/images/import/detect-16x16.png"));
        foldersMenuItem = new XMenuItem(I18NManager.getMessage("imports.toolbar.folders").
                replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " ") + "...",
                XImageIcon.getIcon("/com/selnolin/gui/images/import/folder-16x16.png"));
        // The activate label also drops the [SITE] placeholder, so no site name is put into the
        // text.
        activateCheckBoxMenuItem = new XCheckBoxMenuItem(I18NManager.getMessage("imports.toolbar.activate").
                replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " ").
                replace("[SITE]", ""));

        // Toolbar buttons keep the full message, including any HTML markup, unlike the menu items
        // above.
        importAllButton = new JHandActionButton(I18NManager.getMessage("imports.toolbar.import_all"),
                XImageIcon.getIcon("/com/selnolin/gui/images/buttons/import-16x16.png"));
        detectButton = new JHandActionButton(I18NManager.getMessage("imports.toolbar.detect"),
                XImageIcon.getIcon("/com/selnolin/gui/images/import/detect-16x16.png"));
        foldersButton = new JHandActionButton(
                I18NManager.getMessage("imports.toolbar.folders") + "...",
                XImageIcon.getIcon("/com/selnolin/gui/images/import/folder-16x16.png"));
        activateCheckBox = new JHandCheckBox(I18NManager.getMessage("imports.toolbar.activate").replace("[SITE]", ""));

        // Site name ascending is the sort used before any column sort is chosen.
        defaultSortName = "imports.columns.site";
        defaultSortDirection = "ASC";
        // The anonymous PagingTable supplies the data loading, sorting, selection and popup
        // behaviour for this panel.
        dataTable = new PagingTable<Room>(getColumns(), getSelectedSortName(), getSelectedSortDirection(), new RoomCellRenderer(), 500, java.awt.BorderLayout.NORTH, true) {
            @Override
            public void reloadData(final int reloadIndex, final int start, final int limit, final String order, final String direction) {
                try {
                    TotalList<Room> originalSites = SelnolinApplication.getRoomService().getSitesInOrder();
                    final TotalList<Room> sites = new TotalList<Room>();
                    for(Room site: originalSites) {
                        // A site is kept when the filter node id is 0, or when the site's state
                        // equals the negated node id. For example, a node id of -2 keeps only
                        // sites whose state is 2, and 0 keeps every site.
                        if(!(module.getFilterNode().getId() != 0 && RoomUtils.getState(site) != -module.getFilterNode().getId())) {
                            sites.add(site);
                        }
                    }

                    // The element count is the filtered count, taken before sorting, so it matches
                    // what the table will hold.
                    ImportConfigListPanel.this.updateNbElements(sites.size());
                    // The whole filtered list is sorted here with RoomsComparator, using the order
                    // and direction passed in, before it is handed to the table.
                    Collections.sort(sites, new RoomsComparator(order, direction));
                    setData(sites);
                    super.reloadData(reloadIndex, start, limit, order, direction);
                    // Restores the previous selection by looking it up in the freshly loaded list
                    // by equality. With no previous selection, or one no longer in the list, the
                    // first row is selected when the list is not empty.
                    if (this.getSelectedData() != null && sites.indexOf(this.getSelectedData()) >= 0) {
                        // Selection is restored by position in the sorted list.
                        // dataSelectionChanged is then called directly so the toolbar and menu
                        // states follow the restored site.
                        final int index = sites.indexOf(this.getSelectedData());
                        this.getTable().getSelectionModel().setSelectionInterval(index, index);
                        this.dataSelectionChanged(sites.get(index));
                    } else if (sites.size() > 0) {
                        this.getTable().getSelectionModel().setSelectionInterval(0, 0);
                        this.dataSelectionChanged(sites.get(0));
                    }
                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);
                }
            }

            @Override
            public void manageSorterChanged() {
                // A reload index of 0 or 1 reloads the data directly. Otherwise the new sort goes
                // through the navigation node, which is re-set on the main panel below.
                if (this.getReloadIndex() <= 1) {
                    this.reloadData();
                } else {
                    this.viewConfigurationChanged();
                }
            }

            @Override
            public void viewConfigurationChanged() {
                // Copies the table's sorted column into the panel's sort state and into the
                // module's navigation node, then makes that node current on the main panel so the
                // new sort is applied through navigation.
                ImportConfigListPanel.this.setSelectedSortName(this.getSortedColumn().getSortName());
                ImportConfigListPanel.this.setSelectedSortDirection(this.getSortedColumn().getSortDirection());
                ImportConfigListPanel.this.getModule().getGlobalNavigationNode().setSortName(ImportConfigListPanel.this.getSelectedSortName());
                ImportConfigListPanel.this.getModule().getGlobalNavigationNode().setSortDirection(ImportConfigListPanel.this.getSelectedSortDirection());
                MainPanel.getMainPanel().setCurrentGlobalNavigationNode(ImportConfigListPanel.this.getModule().getGlobalNavigationNode(), true);
            }

            @Override
            public void dataSelectionChanged(Room site) {
                // A null site leaves the previous selection and control states unchanged.
                if (site != null) {
                    this.setSelectedData(site);
                    // The id of the last selected site is stored as the import_last_site_id
                    // parameter each time the selection changes.
                    SelnolinApplication.getParametersService().updateProperty("import_last_site_id", site.getId());

                    importAllMenuItem.setText(I18NManager.getMessage("imports.toolbar.import_all").replace("[SITE]", ""));
                    // The activation flag drives both the activate checkbox and the detect and
                    // import actions, so detect and import are enabled only for an activated site.
                    activateCheckBoxMenuItem.setSelected(site.isActivated());
                    detectMenuItem.setEnabled(site.isActivated());
                    importAllMenuItem.setEnabled(site.isActivated());
                    detectMenuItem.setEnabled(site.isActivated());
                    importAllButton.setText(I18NManager.getMessage("imports.toolbar.import_all").replace("[SITE]", ""));
                    activateCheckBox.setSelected(site.isActivated());
                    detectButton.setEnabled(site.isActivated());
                    importAllButton.setEnabled(site.isActivated());
                    detectButton.setEnabled(site.isActivated());
                }
            }

            @Override
            public void dataDoubleClicked(final Room data) {
                // Double-clicking a row opens the same site dialog as the folders action, for the
                // clicked row.
                final RoomGlobalDialog dialog = new RoomGlobalDialog(data, GuiUtils.getWindowAncestor(ImportConfigListPanel.this));
                dialog.setLocationRelativeTo(ImportConfigListPanel.this);
                dialog.setVisible(true);
            }

            @Override
            public void initPopupMenu(final JPopupMenu popupMenu) {
                // Wires the listeners for all four actions. Each toolbar button is given its menu
                // item's first listener rather than a separate copy.
                activateCheckBoxMenuItem.setFocusPainted(false);
                activateCheckBoxMenuItem.setToolTipText(I18NManager.getMessage("imports.toolbar.activate").replace("[SITE]", ""));
                activateCheckBoxMenuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The dialog gets the selected site and the checkbox's new state. The
                        // table is then reloaded and the detect and import controls follow that
                        // new state.
                        ActivationDialog dialog = new ActivationDialog(SelnolinApplication.getWindow(), getSelectedData(), activateCheckBoxMenuItem.isSelected());
                        SelnolinApplication.getWindow().addDialog(dialog);
                        dataTable.reloadData();
                        detectMenuItem.setEnabled(activateCheckBoxMenuItem.isSelected());
                        importAllMenuItem.setEnabled(activateCheckBoxMenuItem.isSelected());
                        detectButton.setEnabled(activateCheckBoxMenuItem.isSelected());
                        importAllButton.setEnabled(activateCheckBoxMenuItem.isSelected());
                    }
                });

                activateCheckBox.setToolTipText(I18NManager.getMessage("imports.toolbar.activate").replace("[SITE]", ""));
                activateCheckBox.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The toolbar checkbox forwards to the menu item. doClick toggles the menu
                        // item and runs its listener, so the activation logic lives in one place
                        // and reads the menu item's state.
                        activateCheckBoxMenuItem.doClick();
                    }
                });

                importAllMenuItem.setFocusPainted(false);
                importAllMenuItem.setToolTipText(I18NManager.getMessage("imports.toolbar.import_all").replace("[SITE]", ""));
                importAllMenuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Uses the hand history folders configured for the selected site's room
                        // type. When none are configured, detection runs first and the folders are
                        // read again. If detection still finds none, an empty array is passed to
                        // startImport.
                        TotalList<File> realFolders =
                                SelnolinApplication.getRoomService().
                                        getRoom(getSelectedData().getRoomType()).getHandHistoryFolders();
                        if(realFolders.size() == 0) {
                            detectSites();
                            realFolders =
                                    SelnolinApplication.getRoomService().
                                            getRoom(getSelectedData().getRoomType()).getHandHistoryFolders();
                        }
                        // The folder list is copied into an array because startImport takes a File
                        // array.
                        File[] files = new File[realFolders.size()];
                        for (int k = 0; k < realFolders.size(); k++) {
                            files[k] = realFolders.get(k);
                        }
                        SelnolinApplication.getSessionService().startImport(files, false);
                    }
                });
                // The button's listener is taken from the menu item's listener array at index 0,
                // which is the one added just above when the item has no earlier listener.
                importAllButton.addActionListener(importAllMenuItem.getActionListeners()[0]);

                detectMenuItem.setFocusPainted(false);
                detectMenuItem.setToolTipText(I18NManager.getMessage("imports.toolbar.detect"));
                detectMenuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        detectSites();
                    }
                });
                detectButton.addActionListener(detectMenuItem.getActionListeners()[0]);

                foldersMenuItem.setFocusPainted(false);
                foldersMenuItem.setToolTipText(I18NManager.getMessage("imports.toolbar.seats"));
                foldersMenuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent evt) {
                        final RoomGlobalDialog dialog = new RoomGlobalDialog(getSelectedData(), GuiUtils.getWindowAncestor(ImportConfigListPanel.this));
                        dialog.setLocationRelativeTo(ImportConfigListPanel.this);
                        dialog.setVisible(true);
                    }
                });
                foldersButton.addActionListener(foldersMenuItem.getActionListeners()[0]);

            }

            @Override
            public void popupMenuShowing(final JPopupMenu popupMenu) {
                // The menu is cleared and rebuilt each time it opens, so the same items are never
                // added twice.
                popupMenu.removeAll();

                popupMenu.add(importAllMenuItem);
                popupMenu.add(detectMenuItem);
                popupMenu.addSeparator();
                popupMenu.add(foldersMenuItem);
                popupMenu.add(activateCheckBoxMenuItem);
            }

            @Override
            protected int getCompactedRowHeight() {
                // Fixed row height for the compact table layout.
                return 42;
            }
        };
        // Turns the cursor into a hand over the open column, but only on rows backed by data.
        dataTable.getTable().addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                JTable table = (JTable) e.getSource();
                Point point = e.getPoint();
                int column = table.columnAtPoint(point);
                // The view column is mapped to its model index through JXTable, so the lookup in
                // the column identifiers still matches after columns are moved or hidden.
                column = ((JXTable) table).getColumnExt(column).getModelIndex();
                int row = table.rowAtPoint(point);
                if(dataTable.getColumnsIdentifiers().get(column).getName().equals("general.columns.open") &&
                        row >= 0 && dataTable.getData().size() > row) {
                    table.setCursor(IconsVariables.handCursor);
                } else {
                    table.setCursor(Cursor.getDefaultCursor());
                }
            }
        });
        dataTable.getTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                JTable table = (JTable) e.getSource();
                Point point = e.getPoint();
                int column = table.columnAtPoint(point);
                int row = table.rowAtPoint(point);
                // A plain click on the open column of a data row shows the row's popup menu.
                // getModifiersEx must be 0, so the popup does not appear if any modifier key or
                // mouse button is held.
                if(dataTable.getColumnsIdentifiers().get(column).getName().equals("general.columns.open") &&
                        row >= 0 && dataTable.getData().size() > row && e.getModifiersEx() == 0 ) {
                    dataTable.showPopup(e);
                }
            }
        });
        // Columns resize together to fill the width. The popup is enabled, and the table neither
        // shows a wait indicator nor jumps back to the top on reload.
        dataTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        dataTable.setUsePopup(true);
        dataTable.setShowWait(false);
        dataTable.setScrollToTop(false);
        dataTable.setPreferredSize(new Dimension(450, 370));
        dataTable.setResultsCustomText(I18NManager.getMessage("imports.sites"));

        this.add(dataTable, java.awt.BorderLayout.CENTER);

        // Periodically refreshes the module while an import is running
        final Timer timer = new Timer("ImportConfigListPanel");
        // Runs on the Timer's own thread, not the Swing event thread. On each tick, if a session
        // load is running and the current navigation node's tab is this panel's tab, the module is
        // reloaded so the list keeps updating during an import.
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    GlobalNavigationNode node = MainPanel.getMainPanel().getCurrentGlobalNavigationNode();
                    if (SelnolinApplication.getSessionService().isLoading() &&
                            node.getTab() == getTab() && getModuleInt() == getModuleInt()) {
                        getModule().reloadData();
                    }
                } catch (Exception e) {
                }
            }
        };
        // The first run happens at once, then repeats every 30 * 1000 = 30000 ms, that is every 30
        // seconds.
        timer.schedule(timerTask, 0, 30 * 1000);
    }

    /**
     * Checks the folders of the room that matches the selected site's room type, then reloads the
     * table so the list shows the result. A site must be selected, because its room type is read
     * with no null check.
     */
    public void detectSites() {
        Room selectedSite = dataTable.getSelectedData();
        SelnolinApplication.getRoomService().checkFolders(
                SelnolinApplication.getRoomService().
                        getRoom(selectedSite.getRoomType()));
        dataTable.reloadData();
    }

    /**
     * The progression panel starts first, then the import and detect controls are disabled so
     * neither can be started again while the import runs.
     */
    public void startImport() {
        ((ImportConfigModule) this.getModule()).getSessionsImportProgressionPanel().startImport();
        importAllMenuItem.setEnabled(false);
        detectMenuItem.setEnabled(false);
        importAllButton.setEnabled(false);
        detectButton.setEnabled(false);
    }

    /**
     * Stops the progression panel, reloads the site list to pick up what was imported, then
     * enables the import and detect controls again.
     */
    public void stopImport() {
        ((ImportConfigModule) this.getModule()).getSessionsImportProgressionPanel().stopImport();
        dataTable.reloadData();
        importAllMenuItem.setEnabled(true);
        detectMenuItem.setEnabled(true);
        importAllButton.setEnabled(true);
        detectButton.setEnabled(true);
    }

    /**
     * Six columns: site (width 345), then sessions, hands and folders (90 each), state (110), and
     * a final unnamed column of width 10. The first argument of each is the sort and identifier
     * key.
     */
    private List<PagingColumn> getColumns() {
        final List<PagingColumn> columns = new ArrayList<PagingColumn>();
        columns.add(new PagingColumn("imports.columns.site", "imports.columns.site", true, true, 345));
        columns.add(new PagingColumn("imports.columns.sessions", "imports.columns.sessions", true, false, 90));
        columns.add(new PagingColumn("imports.columns.hands", "imports.columns.hands", true, false, 90));
        columns.add(new PagingColumn("imports.columns.folders", "imports.columns.folders", true, false, 90));
        columns.add(new PagingColumn("imports.columns.state", "imports.columns.state", true, false, 110));
        columns.add(new PagingColumn("", "", false, true, 10));
        return columns;
    }

    @Override
    public JComponent getActionsPanel() {
        // paintComponent fills the whole toolbar with the hand-buttons color and does not call the
        // superclass, so no default toolbar background is painted.
        final JToolBar actionsPanel = new JToolBar(){
            @Override
            public void paintComponent(Graphics g){
                Graphics2D g2d = (Graphics2D) g;
                int w = getWidth();
                int h = getHeight();
                g2d.setPaint(ColorsVariables.handButtonsColor);
                g2d.fillRect(0,0,w,h);
            }
        };
        actionsPanel.setFloatable(false);
        // A centered FlowLayout with zero gaps keeps the buttons side by side with no spacing.
        actionsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        actionsPanel.add(importAllButton);
        actionsPanel.add(detectButton);
        actionsPanel.add(new JSeparator(JSeparator.VERTICAL));
        actionsPanel.add(foldersButton);
        actionsPanel.add(activateCheckBox);
        return actionsPanel;
    }

    @Override
    public JComponent getOptionsPanel() {
        // Builds the options strip from three parts: a manual-import drop-down, the start-import
        // button and the parameters button, with vertical separators between them.
        final JPanel optionsPanel = new JPanel(new HorizontalLayout(0));
        optionsPanel.setOpaque(true);
        optionsPanel.setBackground(getModule().getBackground());
        optionsPanel.add(new JSeparator(JSeparator.VERTICAL));

        JPanel generalActionsPanel = new JPanel(new HorizontalLayout(0));
        generalActionsPanel.setOpaque(false);
        XHandDropDownButton manualImportDropDown =
                SelnolinApplication.getGuiService().createHandDropDownButton(
                        I18NManager.getMessage("imports.manual"), importIcon);
        // The drop-down entries are taken from the sessions import progression panel, so manual
        // imports here run that panel's actions: folder, files, and after a separator, processed.
        manualImportDropDown.getPopupMenu().add(
                importConfigModule.getSessionsImportProgressionPanel().getManualImportFolderButton());
        manualImportDropDown.getPopupMenu().add(
                importConfigModule.getSessionsImportProgressionPanel().getManualImportFilesButton());
        manualImportDropDown.getPopupMenu().addSeparator();
        manualImportDropDown.getPopupMenu().add(
                importConfigModule.getSessionsImportProgressionPanel().getManualImportProcessedButton());
        generalActionsPanel.add(manualImportDropDown.getComponent());
        generalActionsPanel.add(
                importConfigModule.getSessionsImportProgressionPanel().getStartImportButton());
        optionsPanel.add(generalActionsPanel);        optionsPanel.add(new JSeparator(JSeparator.VERTICAL));
        // Same options button, with a 7-pixel gap between its icon and text.
        final JHandOptionsButton optionsButton = new JHandOptionsButton(getOptionsLabelText()){
          @Override
          protected void init(){
              super.init();
              setIconTextGap(7);
          }
        };

        optionsButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                // The dialog instance comes from the main panel rather than being built here.
                // cancel is called on it before it is centered on this panel's window and shown.
                ImportOptionsDialog dialog = MainPanel.getMainPanel().getImportOptionsDialog(GuiUtils.getWindowAncestor(ImportConfigListPanel.this));
                dialog.cancel();
                dialog.setLocationRelativeTo(GuiUtils.getWindowAncestor(ImportConfigListPanel.this));
                dialog.setVisible(true);
            }
        });

        optionsPanel.add(optionsButton);
        return optionsPanel;
    }

    @Override
    protected String getOptionsLabelText() {
        // Label text for the options button, read from the imports.parameters message.
        return I18NManager.getMessage("imports.parameters");
    }
}
