/*
 * Renders cells of a log-details table in the same way as LogsCellRenderer: it builds a fresh
 * striped JLabel, finds the enclosing PagingTable, maps the view column to its model index and
 * matches the column name against the NAME_COLUMN_* keys. Unlike the import view, it splits the
 * log time into separate date and hour columns. It shows a translated type, the raw path and a
 * single translated error per row.
 */
package com.selnolin.gui.launch;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.utils.RoomUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.log.common.Log;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

public class LogsDetailsCellRenderer implements TableCellRenderer, GlobalVariables {

	/**
	 * dfDay gives the locale's short date and dfSchedule a 24-hour "HH:mm" time; both are static
	 * and shared across calls.
	 */
	public static DateFormat dfDay = DateFormat.getDateInstance(DateFormat.SHORT);
	public static SimpleDateFormat dfSchedule = new SimpleDateFormat("HH:mm");

	/**
	 * The date key has the same value as LogsCellRenderer's session-date key, but here it selects
	 * the log's own date.
	 */
	public static String NAME_COLUMN_LOGS_DATE = "logs.columns.date";
	public static String NAME_COLUMN_LOGS_HOUR = "logs.columns.hour";
	public static String NAME_COLUMN_LOGS_TYPE = "logs.columns.type";
	public static String NAME_COLUMN_LOGS_SITE_ID = "logs.columns.site_id";
	public static String NAME_COLUMN_LOGS_IMPORT_FILE = "logs.columns.import.file";
	public static String NAME_COLUMN_LOGS_IMPORT_ERROR = "logs.columns.import.error";
	public static String NAME_COLUMN_LOGS_IMPORT_INFOS = "logs.columns.import.infos";
	public static String NAME_COLUMN_LOGS_SITEHUD_NAME = "logs.columns.sitehud.name";
	public static String NAME_COLUMN_LOGS_SITEHUD_VALUE = "logs.columns.sitehud.value";
	public static String NAME_COLUMN_LOGS_SITEHUD_DETAIL = "logs.columns.sitehud.detail";

	public Component getTableCellRendererComponent(JTable table, Object value, final boolean isSelected, boolean hasFocus, final int row,
			int column) {
		// The background is the darker application colour when selected, otherwise dark grey on
		// even rows and the table background on odd rows; the text is white in every case.
		JLabel editor = new JLabel() {
			@Override
			public boolean isOpaque() {
				return true;
			}

			@Override
			public Color getBackground() {
				if (isSelected) {
					return ColorsVariables.selnolinColor.darker();
				} else {
					if (row % 2 == 0) {
						return ColorsVariables.darkGreyColor;
					} else {
						return table.getBackground();
					}
				}
			}

			@Override
			public Color getForeground() {
				if (isSelected) {
					return Color.WHITE;
				} else {
					if (row % 2 == 0) {
						return Color.WHITE;
					} else {
						return Color.WHITE;
					}
				}
			}

		};
		// A non-Log value throws ClassCastException; a missing PagingTable ancestor leaves parent
		// null and fails at the name lookups.
		Log log = (Log) value;
		Container parent = table.getParent();
		while (parent != null && !(parent instanceof PagingTable)) {
			parent = parent.getParent();
		}
		PagingTable<TableContent> pagingTable = (PagingTable<TableContent>) parent;
		// Model index, so name matching survives column reordering and hiding.
		column = ((JXTable) table).getColumnExt(column).getModelIndex();
		if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(NAME_COLUMN_LOGS_DATE)) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			// Both the date and hour columns read the same timestamp, e.g. a log at 14:05 shows
			// its short date in one column and "14:05" in the other.
			Date date = new Date(log.getDate().getTime());
			editor.setText(dfDay.format(date));
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(NAME_COLUMN_LOGS_HOUR)) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			Date date = new Date(log.getDate().getTime());
			editor.setText(dfSchedule.format(date));
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(NAME_COLUMN_LOGS_TYPE)) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			// The message key is "logs.type." plus the type code, e.g. type 3 looks up
			// "logs.type.3".
			editor.setText(I18NManager.getMessage("logs.type." + log.getType()));
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(NAME_COLUMN_LOGS_SITE_ID)) {
			// With no room for the log's room type, the cell stays empty.
			if (SelnolinApplication.getRoomService().getRoom(log.getRoomType()) != null) {
				editor.setIcon(RoomUtils.getIcon(SelnolinApplication.getRoomService().getRoom(log.getRoomType())));
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(NAME_COLUMN_LOGS_IMPORT_FILE)) {
			editor.setHorizontalAlignment(SwingConstants.LEFT);
			// The path is shown as stored, with no splitting on "//".
			editor.setText(log.getPath());
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(NAME_COLUMN_LOGS_IMPORT_ERROR)) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			// Every row gets the translated error for its sub-type, whatever its type.
			editor.setText(I18NManager.getMessage("import.error." + log.getSubType()));
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(NAME_COLUMN_LOGS_IMPORT_INFOS)) {
			editor.setHorizontalAlignment(SwingConstants.LEFT);
			editor.setText(log.getMessage());
			editor.setToolTipText(log.getPath());
		}

		// Unmatched column names yield an empty coloured label.
		return editor;
	}

}
