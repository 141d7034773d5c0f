/*
 * Lists the cloud backups and lets the user back up this computer or restore a chosen backup. The
 * paging table fetches the full backup list from the cloud service on each reload: in the
 * constructor, on each showing, and after each backup or restore. Backup and restore both pause
 * the HUD if it was monitoring and run a modal BackupDialog or RestoreDialog that blocks until it
 * is hidden. They then start the database if that dialog left it stopped and resume the HUD. A
 * restore starts from a click on the action column of the row that is already selected.
 */
package com.selnolin.gui.database;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.cloud.common.SelnolinBackup;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;

import org.jdesktop.swingx.JXTable;

public class DatabaseManagerConfigDialog extends XDialog {
	
	private final PagingTable<TableContent> dataTable;
	
	/**
	 * Set on every mouse move to whether the pointer is over the selected row. The press handler
	 * reads it, so a press only leads to a restore when that row was already selected.
	 */
	boolean clickedRowSelected = false;
	private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.close"));
	private final JHandButton backupButton = new JHandButton(I18NManager.getMessage("backups.columns.backup").replace("[COMPUTER]", SelnolinUtils.getHostName())+"...");
	
	public DatabaseManagerConfigDialog(Window parent) {
		super(parent);
		setSize(550, 450);
		setModal(true);
		setTitle(I18NManager.getMessage("window.menu.backups"));
		String defaultSortName = "";
		String defaultSortDirection = "ASC";
		// The very large page size, together with the cleared paging toolbar below, puts all
		// backups on one page.
		dataTable = new PagingTable<TableContent>(getColumns(), defaultSortName, defaultSortDirection, new FilesCellRenderer(), 100000000, "North", false) {
			
			@Override
			public void reloadData(int reloadIndex, int start, int limit, String order, String direction) {
				// The whole list is fetched each time. The start, limit and sort arguments are
				// only passed on to the superclass.
				TotalList<SelnolinBackup> backups = SelnolinApplication.getCloudService().getBackups();
				TotalList<TableContent> contents = new TotalList<TableContent>();
				int index = 0;
				for (SelnolinBackup backup : backups) {
					// Rows are numbered from 1, in the order the cloud service returns the
					// backups.
					TableContent content = new TableContent(++index);
					content.setUserObject(backup);
					contents.add(content);
				}
				setData(contents);
				super.reloadData(reloadIndex, start, limit, order, direction);
				// After a reload that has rows but no selection, the first backup is selected and
				// reported as the selected data.
				if (contents.size() > 0 && getSelectedData()==null)
				{
					getTable().getSelectionModel().setSelectionInterval(0, 0);
					dataSelectionChanged(contents.get(0));
				}
			}
			
			@Override
			public void dataSelectionChanged(TableContent data) {
				setSelectedData(data);
			}
			@Override
			public void dataDoubleClicked(TableContent data) {
			
			}
			@Override
			public int getDefaultAutoResizeMode() {
				return JTable.AUTO_RESIZE_LAST_COLUMN;
			}
		};		
		dataTable.getTable().addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int column = table.columnAtPoint(point);
				// The view column is converted to a model index before it is looked up in the full
				// column list, so moved columns still match the action column by name.
				column = ((JXTable) table).getColumnExt(column).getModelIndex();
				int row = table.rowAtPoint(point);
				clickedRowSelected = (table.getSelectedRow() == (table.rowAtPoint(point)));
				// The hand cursor appears only over the action cell of the selected row, the one
				// cell where a press can start a restore.
				if (row == table.getSelectedRow())
					if (dataTable.getColumnsIdentifiers().get(column).getName().equals("backups.columns.action") && (row>=0) && dataTable.getData().size()>row)
						table.setCursor(IconsVariables.handCursor);
					else
						table.setCursor(Cursor.getDefaultCursor());
				else
					table.setCursor(Cursor.getDefaultCursor());
			}
		});
		dataTable.getTable().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 1)
				{
					JTable table =(JTable) evt.getSource();
					Point point = evt.getPoint();
					// Relies on the flag from the last mouse move. A first click on an unselected
					// row therefore only selects it, and a later press on its action cell asks to
					// restore.
					if (clickedRowSelected) {
						int column = table.columnAtPoint(point);
						int row = table.rowAtPoint(point);
						// Unlike the motion handler, this looks up the view column index in the
						// list of visible columns.
						if (dataTable.getColumnsIdentifiersVisible().get(column).getName().equals("backups.columns.action") && (row>=0) && dataTable.getData().size()>row)
						{
							int answer = JOptionPane.showConfirmDialog(DatabaseManagerConfigDialog.this, 
									I18NManager.getMessage("window.menu.backups.restore.confirm").replace("[COMPUTER]", SelnolinUtils.getHostName()),
									I18NManager.getMessage("backups.columns.action"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
							// The backup restored is the table's selected data, which is the row
							// under the pointer because that row was already selected.
							if (answer == JOptionPane.YES_OPTION)
								restoreDatabase((SelnolinBackup) dataTable.getSelectedData().getUserObject());
						}
					}
				}
			}
		});
		dataTable.setUsePopup(true);
		dataTable.getNoDataLabel().setText(I18NManager.getMessage("backups.columns.nodata"));
		// Removes the default paging controls. The refresh and backup buttons are added back into
		// this toolbar further down.
		dataTable.getPagingToolbar().removeAll();
		add(dataTable, BorderLayout.CENTER);
		JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));
		globalToolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		globalToolbar.setBackground(toolbarColor);
		JPanel rightToolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		rightToolbar.setOpaque(false);
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				cancel();
			}
		
		});
		rightToolbar.add(cancelButton);
		globalToolbar.add(rightToolbar, BorderLayout.CENTER);
		dataTable.getPagingToolbar().add(dataTable.getRefreshButton(), BorderLayout.WEST);
		backupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			
				SelnolinBackup backup = null;
				
				for (TableContent content : dataTable.getData())
				{
					SelnolinBackup bp = (SelnolinBackup) content.getUserObject();
					
					// A backup counts as this computer's when its name without ".zip" equals the
					// host name, ignoring case. Finding one asks for confirmation first; otherwise
					// the backup starts at once.
					if (bp.getName().replace(".zip", "").equalsIgnoreCase(SelnolinUtils.getHostName()))
					{
						backup = bp;
						break;
					}
				}
				
				if (backup != null)
				{
					int answer = JOptionPane.showConfirmDialog(DatabaseManagerConfigDialog.this, 
							I18NManager.getMessage("window.menu.backups.backup.confirm").replace("[COMPUTER]", SelnolinUtils.getHostName()),
							backupButton.getText(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);								
					if (answer == JOptionPane.YES_OPTION)
						backupDatabase();
				}
				else
					backupDatabase();
			}
		});
		dataTable.getPagingToolbar().add(backupButton, BorderLayout.CENTER);		
		add(globalToolbar, BorderLayout.SOUTH);
		dataTable.reloadData();
	}

	/**
	 * Reloads before showing, so each reopening fetches the current list from the cloud service.
	 */
	public void setVisible(boolean b) {
		if (b)
			dataTable.reloadData();
		super.setVisible(b);
	}
 
	public List<PagingColumn> getColumns() {
		List<PagingColumn> columns = new ArrayList<PagingColumn>();
		columns.add(new PagingColumn("backups.columns.date", "backups.columns.date", false, false, 150));
		columns.add(new PagingColumn("backups.columns.computer", "backups.columns.computer", false, true));
		columns.add(new PagingColumn("backups.columns.size", "backups.columns.size", false, false, 100));
		columns.add(new PagingColumn("backups.columns.action", "backups.columns.action", true, false, 100));
		columns.add(new PagingColumn("", "", true, false, 1));
		return columns;
	}

	/**
	 * Only hides the dialog, so the same instance can be shown again.
	 */
	public void cancel() {
		setVisible(false);
	}

	public void close() {
		super.close();
	}
	
	/**
	 * Pauses the HUD and shows the modal BackupDialog, which blocks here until the worker or the
	 * user hides it. The database is started again only if the dialog reports it stopped, as after
	 * a cancel or a failed step.
	 */
	private void backupDatabase() {
		// stop HUD
		boolean hudStarted = SelnolinApplication.getHudDisplayService().isMonitoring();
		if (hudStarted)
			MainPanel.getMainPanel().startStopHUD(false);
		// backup
		BackupDialog dialog = new BackupDialog(DatabaseManagerConfigDialog.this);
		dialog.setVisible(true);
		// start database
		if (!dialog.isDatabaseStarted())
			SelnolinApplication.getDataRepository().startDatabase();
		// start HUD
		if (hudStarted) {
			// The HUD restart is logged through the error channel before the HUD resumes.
			SelnolinUtils.error("END, hudStarted="+hudStarted);
			MainPanel.getMainPanel().startStopHUD(true);
		}
		// Reloads so the backup just made appears in the list.
		dataTable.reloadData();
	}
	
	/**
	 * Follows the same sequence as backupDatabase around a RestoreDialog. Four parameters are read
	 * before the restore and written back after it.
	 */
	private void restoreDatabase(SelnolinBackup backup) {
		// stop HUD
		boolean hudStarted = SelnolinApplication.getHudDisplayService().isMonitoring();
		if (hudStarted)
			MainPanel.getMainPanel().startStopHUD(false);
		// keep current parameters, re-applied after the restore
		int selnolin = SelnolinApplication.getParametersService().getPropertyInt("selnolin");
		int images = SelnolinApplication.getParametersService().getPropertyInt("images");
		int classes = SelnolinApplication.getParametersService().getPropertyInt("classes");
		int update = SelnolinApplication.getParametersService().getPropertyInt("update");
		RestoreDialog dialog = new RestoreDialog(DatabaseManagerConfigDialog.this, backup);
		dialog.setVisible(true);
		// start database
		if (!dialog.isDatabaseStarted())
			SelnolinApplication.getDataRepository().startDatabase();
		// These writes run after the database has been started again if needed, so the values read
		// before the restore are applied last.
		SelnolinApplication.getParametersService().updateProperty("selnolin", selnolin);
		SelnolinApplication.getParametersService().updateProperty("images", images);
		SelnolinApplication.getParametersService().updateProperty("classes", classes);
		SelnolinApplication.getParametersService().updateProperty("update", update);		
		// start HUD
		if (hudStarted) {
			SelnolinUtils.error("END, hudStarted="+hudStarted);
			MainPanel.getMainPanel().startStopHUD(true);
		}
		// Reloads the backup list once the restore has finished.
		dataTable.reloadData();
	}
}
