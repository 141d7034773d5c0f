/*
 * Renders every cell of the room table from a Room value, producing a fresh label on each call.
 * Colours are worked out when painted: selection sets the background and the room's activation
 * sets the text colour. The column's identifier name, found through the enclosing PagingTable,
 * picks what the cell shows: logo and name, session or hand counts, folder count, state, or an
 * action icon. Any other column gives an empty coloured label.
 */
package com.selnolin.gui.imports;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.utils.RoomUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.room.common.Room;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class RoomCellRenderer implements TableCellRenderer, GlobalVariables {

	public static DateFormat dfDay = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	public static SimpleDateFormat dfSchedule = new SimpleDateFormat("HH:mm");
	
	/**
	 * Message keys used as column identifier names, matched against the PagingTable's identifiers
	 * when a cell is rendered.
	 */
	public static final String KEY_COLUMN_SITE = "imports.columns.site";
	public static final String KEY_COLUMN_SESSIONS = "imports.columns.sessions";
	public static final String KEY_COLUMN_HANDS = "imports.columns.hands";
	public static final String KEY_COLUMN_FOLDERS = "imports.columns.folders";
	public static final String KEY_COLUMN_STATE = "imports.columns.state";

	public Component getTableCellRendererComponent(final JTable table, final Object value,
			final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		
		final Room site = (Room) value;

		// Overridden getters rather than setters, so the colours follow isSelected and the room's
		// current activation each time the label is painted.
		final JLabel editor = new JLabel(){
			public boolean isOpaque(){
				return true;
			}
			
			public Color getBackground(){
				// Both row parities return the same colour, so only selection changes the
				// background.
				if(isSelected)
					return ColorsVariables.selectedLineColor;
				else if(row%2==0)
					return ColorsVariables.notSelectedLineColor;
				else
					return ColorsVariables.notSelectedLineColor;
			}

			public Color getForeground(){
				if(site.isActivated())
					return Color.WHITE;
				else
					return ColorsVariables.greyColor;
			}

		};

		final int sid = site.getId();
		// A room with id -1 gets a 2-pixel blue top border. In the site column that border is
		// replaced by the padding set below.
		if (sid==-1) {
			editor.setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, blueColor));
		}

		//Find the PagingTable parent
		Container parent = table.getParent();
		// Walks up the container chain because the table does not hold the column names itself.
		// The table must sit inside a PagingTable.
		while(parent !=null && !(parent instanceof PagingTable<?>)){
			parent = parent.getParent();
		}
		final PagingTable<TableContent> pagingTable = (PagingTable)parent;

		if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(KEY_COLUMN_SITE)) {
			editor.setIcon(RoomUtils.getBigIcon(site));
			editor.setIconTextGap(10);
			editor.setBorder(new EmptyBorder(0, 10, 0, 0));
			editor.setText("<html><strong>" + site.getName() + "</strong><br>" + site.getDescription() + "</html>");
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(KEY_COLUMN_SESSIONS)) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			// A count of zero or less is shown as "-" rather than a number.
			if(site.getNbSessions()>0)
				editor.setText(site.getNbSessions()+"");
			else
				editor.setText("-");
		}
		else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(KEY_COLUMN_HANDS)) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			if(site.getNbHands()>0)
				editor.setText(site.getNbHands()+"");
			else
				editor.setText("-");
		}
		else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(KEY_COLUMN_FOLDERS)) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			// With no hand history folders the cell is left blank, not "-".
			if(site.getHandHistoryFolders().size()>0)
				editor.setText(site.getHandHistoryFolders().size()+"");
		}
		else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(KEY_COLUMN_STATE)) {
			editor.setHorizontalAlignment(SwingConstants.LEFT);
			editor.setIcon(RoomUtils.getStateIcon(site));
			// The legend key is the fixed prefix followed by whatever RoomUtils.getState returns
			// for the room.
			editor.setText(I18NManager.getMessage("tabs.5.1.legend."+RoomUtils.getState(site)));
		}
		else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("general.columns.open")) {
			// The open column shows only the shared actions icon, centred, with no text.
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			editor.setIcon(actionsIcon);
		}
		return editor;
	}

}
