/*
 * Renders each cell of a paged log-import table as a new opaque JLabel whose striping and
 * selection colours are computed by its own overridden getters each time it is painted. The cell
 * value must be a Log. The renderer walks up from the JTable to the enclosing PagingTable and maps
 * the view column to its model index. It then compares that column's name against the
 * NAME_COLUMN_* keys to choose what to show: formatted dates, a room icon, translated origin or
 * import state with an icon, an error count, file paths or the log message.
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
import com.selnolin.x3.server.log.common.LogsVariables;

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

public class LogsCellRenderer implements TableCellRenderer, LogsVariables, GlobalVariables {

	/**
	 * Static formats shared by every call; dates are shown as the abbreviated weekday from
	 * dfDayShort, a space, then the long date with short time from dfSchedule.
	 */
	public static DateFormat dfSchedule = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
	public static DateFormat dfDayShort = new SimpleDateFormat("EEE");

	/**
	 * Each key must equal, via equals, the name of a column in the enclosing PagingTable for that
	 * column to get content.
	 */
	public static String NAME_COLUMN_LOGS_IMPORT_DATE = "logs.columns.import_date";
	public static String NAME_COLUMN_LOGS_SESSION_DATE = "logs.columns.date";
	public static String NAME_COLUMN_LOGS_TYPE = "logs.columns.type";
	public static String NAME_COLUMN_LOGS_ORIGIN = "logs.origin";
	public static String NAME_COLUMN_LOGS_SITE_ID = "logs.columns.site_id";
	public static String NAME_COLUMN_LOGS_IMPORT_FILE = "logs.columns.import.file";
	public static String NAME_COLUMN_LOGS_IMPORT_STATE = "logs.columns.import.state";
	public static String NAME_COLUMN_LOGS_IMPORT_ERROR = "logs.columns.import.error";
	public static String NAME_COLUMN_LOGS_IMPORT_ERRORS = "logs.columns.import.errors";
	public static String NAME_COLUMN_LOGS_IMPORT_INFOS = "logs.columns.import.infos";
	public static String NAME_COLUMN_LOGS_SESSION_NAME = "sessions.columns.name";
	public static String NAME_COLUMN_LOGS_SITEHUD_NAME = "logs.columns.sitehud.name";
	public static String NAME_COLUMN_LOGS_SITEHUD_VALUE = "logs.columns.sitehud.value";
	public static String NAME_COLUMN_LOGS_SITEHUD_DETAIL = "logs.columns.sitehud.detail";

	/**
	 * Builds a fresh label for every cell, so an icon, text or tooltip set for one cell never
	 * carries over to another.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, final boolean isSelected, boolean hasFocus, final int row,
			int column) {
		// The colour getters close over isSelected, row and table, so colours are worked out when
		// Swing paints rather than being stored on the label.
		JLabel editor = new JLabel() {
			@Override
			public boolean isOpaque() {
				return true;
			}

			@Override
			public Color getBackground() {
				// Selected rows use a darker shade of the application colour; otherwise even view
				// rows (0, 2, 4…) are dark grey and odd rows take the table's background, which
				// gives striped rows.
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
				// Text is white in every branch.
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
		// Any value other than a Log throws ClassCastException here; a null value passes the cast
		// but fails at the first Log getter in a matching column.
		Log log = (Log) value;
		Container parent = table.getParent();
		// Climb the parent chain until the PagingTable is reached; if none is found, parent stays
		// null and the column lookups below throw NullPointerException.
		while (parent != null && !(parent instanceof PagingTable)) {
			parent = parent.getParent();
		}
		PagingTable<TableContent> pagingTable = (PagingTable<TableContent>) parent;
		// Convert the view index to the model index so the right PagingColumn matches after
		// columns are moved or hidden; e.g. if model column 3 is dragged to the front, view column
		// 0 maps back to 3.
		column = ((JXTable) table).getColumnExt(column).getModelIndex();

		if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(NAME_COLUMN_LOGS_IMPORT_DATE)) {
			editor.setHorizontalAlignment(SwingConstants.LEFT);
			Date date = new Date(log.getDate().getTime());
			editor.setText(dfDayShort.format(date) + " " + dfSchedule.format(date));
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(NAME_COLUMN_LOGS_SESSION_DATE)) {
			editor.setHorizontalAlignment(SwingConstants.LEFT);
			// A session time of 0 or less leaves the cell blank.
			if (log.getSessionDate().getTime() > 0) {
				Date date = new Date(log.getSessionDate().getTime());
				editor.setText(dfDayShort.format(date) + " " + dfSchedule.format(date));
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(NAME_COLUMN_LOGS_SITE_ID)) {
			// With no room for the log's room type, the cell stays empty with no icon.
			if (SelnolinApplication.getRoomService().getRoom(log.getRoomType()) != null) {
				editor.setIcon(RoomUtils.getIcon(SelnolinApplication.getRoomService().getRoom(log.getRoomType())));
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(NAME_COLUMN_LOGS_ORIGIN)) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			// The label is the message for "logs.origin." plus the origin value, e.g. origin 2
			// looks up "logs.origin.2"; the tooltip shows the log's path.
			editor.setText(I18NManager.getMessage("logs.origin." + log.getOrigin()));
			editor.setToolTipText(log.getPath());
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(NAME_COLUMN_LOGS_SESSION_NAME)) {
			editor.setHorizontalAlignment(SwingConstants.LEFT);
			editor.setText(log.getSessionName());
			editor.setToolTipText(log.getPath());
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(NAME_COLUMN_LOGS_IMPORT_STATE)) {
			editor.setHorizontalAlignment(SwingConstants.LEFT);
			// OK, DOUBLON and UNKNOWN each get their own icon, and any other type code gets the
			// NOK icon; the text is the message for "logs.import.type." plus the code in every
			// case.
			if (log.getType() == LOG_IMPORT_TYPE_OK) {
				editor.setIcon(GENERAL_OK_ICON);
				editor.setText(I18NManager.getMessage("logs.import.type." + log.getType()));
			} else if (log.getType() == LOG_IMPORT_TYPE_DOUBLON) {
				editor.setIcon(GENERAL_WARNING_ICON);
				editor.setText(I18NManager.getMessage("logs.import.type." + log.getType()));
			} else if (log.getType() == LOG_IMPORT_TYPE_UNKNOWN) {
				editor.setIcon(GENERAL_DISABLED_ICON);
				editor.setText(I18NManager.getMessage("logs.import.type." + log.getType()));
			} else {
				editor.setIcon(GENERAL_NOK_ICON);
				editor.setText(I18NManager.getMessage("logs.import.type." + log.getType()));
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(NAME_COLUMN_LOGS_IMPORT_ERRORS)) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			// With exactly one log, the cell shows "-" for an OK import and otherwise the
			// translated error for its sub-type; any other count is shown as the number itself,
			// e.g. 5 shows "5".
			if (log.getNbLogs() == 1) {
				if (log.getType() == LOG_IMPORT_TYPE_OK) {
					editor.setText("-");
				} else {
					editor.setText(I18NManager.getMessage("import.error." + log.getSubType()));
				}
			} else {
				editor.setText("" + log.getNbLogs());
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(NAME_COLUMN_LOGS_IMPORT_FILE)) {
			editor.setHorizontalAlignment(SwingConstants.LEFT);
			// Paths joined by "//" appear on one line separated by ";", and in the tooltip one per
			// line through HTML breaks; e.g. "a.txt//b.txt" shows "a.txt;b.txt".
			editor.setText(log.getPath().replace("//", ";"));
			editor.setToolTipText("<html>" + log.getPath().replace("//", "<br>") + "</html>");
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(NAME_COLUMN_LOGS_IMPORT_INFOS)) {
			editor.setHorizontalAlignment(SwingConstants.LEFT);
			editor.setText(log.getMessage());
			editor.setToolTipText(log.getPath());
		}

		// A column whose name matches none of the keys gets the coloured label with no text or
		// icon.
		return editor;
	}

}
