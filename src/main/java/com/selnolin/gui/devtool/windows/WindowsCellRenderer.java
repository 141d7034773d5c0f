/*
 * Draws each cell of the window list by building a new white-on-colour JLabel for the cell's
 * SimpleWnd. The column name is found in the enclosing PagingTable's column identifiers, and that
 * name picks what the label shows. The column name constants also serve as sort keys for
 * SimpleWndComparator.
 */
package com.selnolin.gui.devtool.windows;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.utils.RoomUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.server.room.common.RoomsVariables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

/**
 * Gere l'affichage du tableau Window Title|Window class|window position|Hud|Session|Table
 */
public class WindowsCellRenderer implements TableCellRenderer, GlobalVariables {

	/**
	 * format de la date affichee
	 */
	public static DateFormat dfSchedule = DateFormat.getDateTimeInstance(1, 3);

	/**
	 * Format jour
	 */
	public static DateFormat dfDay = new SimpleDateFormat("EEEE");

	/**
	 * Format jour court
	 */
	public static DateFormat dfDayShort = new SimpleDateFormat("EEE");

	/**
	 * Ordre de tri
	 */
	public static final String COLUMN_WINDOW_TITLE = "Window title";

	/**
	 * Ordre de tri
	 */
	public static final String COLUMN_WINDOW_CLASSNAME = "Window class";

	/**
	 * Ordre de tri
	 */
	public static final String COLUMN_WINDOW_POSITION = "Window position";

	/**
	 * Ordre de tri
	 */
	public static final String COLUMN_WINDOW_HUD = "HUD";

	/**
	 * Ordre de tri
	 */
	public static final String COLUMN_WINDOW_SESSION = "Session";

	/**
	 * Ordre de tri
	 */
	public static final String COLUMN_WINDOW_SESSION_TABLE = "Table";

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			final int row, int column) {

		// Climbs the Swing parent chain until a PagingTable is found; the loop has no other exit,
		// so the table must be placed inside one.
		Container parent = table.getParent();
		while (!(parent instanceof PagingTable<?>)) {
			parent = parent.getParent();
		}
		@SuppressWarnings("unchecked")
		PagingTable<TableContent> pagingTable = (PagingTable<TableContent>) parent;
		// Maps the view column to the model index, so a lookup in the column identifiers still
		// finds the right name after columns are moved or hidden.
		column = ((JXTable) table).getColumnExt(column).getModelIndex();

		final boolean isSelected1 = isSelected;

		// The label overrides its colour getters instead of setting colours, so selection and row
		// are read each time it paints; opaque true makes the background actually fill the cell.
		JLabel editor = new JLabel() {

			@Override
			public boolean isOpaque() {
				return true;
			}

			@Override
			public Color getBackground() {
				if (isSelected1) {
					return ColorsVariables.selectedLineColor;
				} else {
					if ((row % 2) == 0) {
						return ColorsVariables.notSelectedLineColor;
					} else {
						return ColorsVariables.notSelectedLineColor;
					}
				}
			}

			@Override
			public Color getForeground() {
				return Color.WHITE;
			}

		};

		// Each cell value must be a SimpleWnd, whichever column it sits in.
		SimpleWnd swnd = (SimpleWnd) value;

		// The room icon is added only for windows whose room type is not REPLAYER; the leading
		// space keeps the text off the icon.
		if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(COLUMN_WINDOW_TITLE)) {
			if (swnd.getRoomType() != RoomsVariables.RoomType.REPLAYER) {
				editor.setIcon(RoomUtils.getIcon(swnd.getRoomType()));
			}
			editor.setHorizontalAlignment(JLabel.LEFT);
			editor.setText(" " + swnd.getWindowText());
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(COLUMN_WINDOW_CLASSNAME)) {
			editor.setHorizontalAlignment(JLabel.LEFT);
			editor.setText(swnd.getWindowClassName());
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(COLUMN_WINDOW_POSITION)) {
			editor.setHorizontalAlignment(JLabel.LEFT);
			// Casting truncates the sizes, so left 10, top 20, width 800.7 and height 600.0 show
			// as "10/20 [800x600]".
			editor.setText(swnd.getLeftAsInt() + "/" + swnd.getTopAsInt() + " ["
					+ (int) swnd.getWidth() + "x"
					+ (int) swnd.getHeight() + "]");
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(COLUMN_WINDOW_HUD)) {
			editor.setHorizontalAlignment(JLabel.CENTER);
			if (swnd.isHud()) {
				editor.setIcon(GENERAL_OK_ICON);
			} else {
				editor.setIcon(GENERAL_NOK_ICON);
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(COLUMN_WINDOW_SESSION)) {
			// Session and Table cells stay blank for windows without a HUD.
			if (swnd.isHud()) {
				editor.setHorizontalAlignment(JLabel.LEFT);
				editor.setText(swnd.getSessionName());
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(COLUMN_WINDOW_SESSION_TABLE)) {
			if (swnd.isHud()) {
				editor.setHorizontalAlignment(JLabel.CENTER);
				editor.setText(swnd.getTable() + "");
			}
		}

		return editor;

	}

}
