/*
 * Shows the current hand's actions as a log table without a header and keeps the table selection
 * and the replayer's action index in step. loadHand triggers reloadData, which hands the current
 * hand to the cell renderer, copies the replayer's actions into the table, selects the last row
 * and scrolls to it later on the event queue. Selecting a row sets the replayer's action index to
 * that row.
 */
package com.selnolin.gui.replayer;

import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerAction;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;

public class ReplayerLogsPanel extends JPanel implements GlobalVariables {
	private final Replayer replayer;
	private final PagingTable<PokerAction> dataTable;

	public ReplayerLogsPanel(Replayer replayer) {
		super(new BorderLayout(0, 0));

		this.replayer = replayer;
		final PokerActionCellRenderer renderer = new PokerActionCellRenderer();
		// A page limit of 10000000 keeps the whole hand on one page, and the paging toolbar is
		// hidden below.
		dataTable = new PagingTable<PokerAction>(getColumns(), "replayer.logs.columns.name", "ASC", renderer, 10000000, BorderLayout.NORTH, true) {
			public void reloadData(final int reloadIndex, int start, int limit, String columnName, final String sortDirection) {

				// The renderer reads hero and board cards from this hand, so it is set before the
				// rows are loaded.
				renderer.setHand(getReplayer().getCurrentHand());
				TotalList<PokerAction> actions = new TotalList<PokerAction>();
				actions.addAll(getReplayer().getActionsCurrentHand());
				setData(actions);
				super.reloadData(reloadIndex, start, limit, columnName, sortDirection);
				// Selects the newest action, the row at size - 1.
				getTable().getSelectionModel().setSelectionInterval(actions.size() - 1, actions.size() - 1);
				// Scrolling is queued on the event thread so it runs after the selection has been
				// applied.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						scrollToSelectedRow();
					}
				});

			}

			public void dataSelectionChanged(PokerAction data) {
				setSelectedData(data);
				if (data != null) {
					// The replayer is updated only when the selected row differs from its current
					// action index.
					if (getTable().getSelectedRow() != getReplayer().getActionIndex()) {
						getReplayer().setActionIndex(getTable().getSelectedRow());
					}
				}
			}

			public void manageSorterChanged() {
				// While the reload index is at most 1, a sorter change reloads the data; after
				// that it only refreshes the view configuration.
				if (getReloadIndex() <= 1) {
					reloadData();
				} else {
					viewConfigurationChanged();
				}
			}

			public int getDefaultAutoResizeMode() {
				return JXTable.AUTO_RESIZE_LAST_COLUMN;
			}

			public boolean isCompactViewEnabled() {
				return false;
			}

			protected int getCompactedRowHeight() {
				return 30;
			}

			protected int getNotCompactedRowHeight() {
				return 30;
			}
		};
		dataTable.getTable().setTableHeader(null);
		dataTable.getPagingToolbar().setVisible(false);
		dataTable.getScroll().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		dataTable.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("hands.global_dialog.logs")));
		add(dataTable, BorderLayout.CENTER);
	}

	public void loadHand() {
		dataTable.reloadData();
	}

	public Replayer getReplayer() {
		return replayer;
	}

	public void setMaximized(boolean doMaximize) {
	}

	/**
	 * Two columns whose key names PokerActionCellRenderer matches to choose the cell content;
	 * widths are 115 and 185.
	 */
	private List<PagingColumn> getColumns() {
		List<PagingColumn> columns = new ArrayList<PagingColumn>();
		columns.add(new PagingColumn("replayer.logs.columns.name", "NAME", true, true, 115));
		columns.add(new PagingColumn("replayer.logs.columns.description", "DESCRIPTION", true, true, 185));
		return columns;
	}
}
