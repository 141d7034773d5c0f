/*
 * Renders each cell of a backup list table as a fresh JLabel whose text depends on the column's
 * name. The cell value's user object supplies the date, name and size. The renderer climbs to the
 * enclosing PagingTable and maps the view column to its model index to look up that name. The
 * label computes its own colors each time it is painted, from the captured selection state and
 * column. The action column shows text and orange color only on a selected row.
 */
package com.selnolin.gui.database;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.cloud.common.SelnolinBackup;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

public class FilesCellRenderer implements TableCellRenderer, GlobalVariables
{
	/**
	 * Shared by every renderer call: a long date with a short time, in the locale current when the
	 * class loads.
	 */
	public static DateFormat dfSchedule = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.SHORT,
			I18NManager.getCurrentLocale() );

	/**
	 * These keys are matched against the PagingColumn names; actionColumn also prefixes the
	 * message key shown in action cells.
	 */
	public static final String dateColumn = "backups.columns.date";

	public static final String computerColumn = "backups.columns.computer";
	public static final String sizeColumn = "backups.columns.size";
	public static final String actionColumn = "backups.columns.action";

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		// The cell value must be a TableContent whose user object is a SelnolinBackup. This cast is
		// outside the try, so any other value throws to the caller.
		SelnolinBackup backup = (SelnolinBackup)((TableContent)value).getUserObject();

		// Walks up the Swing parents to the PagingTable whose column list supplies the names
		// compared below.
		Container container = table.getParent();
		while ( container != null && !(container instanceof PagingTable) )
			container = container.getParent();
		final PagingTable<TableContent> pagingTable = (PagingTable<TableContent>)container;
		// Turns the view index into the model index, so moved columns still match their
		// identifiers: a model column 2 dragged to view 0 gives 0 -> 2.
		column = ((JXTable)table).getColumnExt( column ).getModelIndex();
		final int finalColumn = column;
		// A new label per call; the overridden getters read isSelected, row and finalColumn when
		// painted, not when built.
		JLabel editor = new JLabel()
		{
			@Override
			public boolean isOpaque()
			{
				return true;
			}

			@Override
			public Color getBackground()
			{
				if ( isSelected )
					return ColorsVariables.selectedLineColor;
				if ( row % 2 == 0 )
					return ColorsVariables.notSelectedLineColor;
				return ColorsVariables.notSelectedLineColor;
			}

			@Override
			public Color getForeground()
			{
				// Orange only for a selected action cell; any other cell is white.
				if ( pagingTable.getColumnsIdentifiers().get( finalColumn ).getName().equals(
						actionColumn )
						&& isSelected )
					return ColorsVariables.orangeColor;
				return Color.WHITE;
			}
		};
		editor.setForeground( Color.WHITE );
		try
		{
			if ( pagingTable.getColumnsIdentifiers().get( column ).getName().equals( dateColumn ) )
			{
				editor.setHorizontalAlignment( SwingConstants.LEFT );
				// The GMT calendar does not shift the instant: the Date holds the same millis as
				// backup.getDate(), and dfSchedule formats it in its own time zone.
				Calendar cal = Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );
				cal.setTimeInMillis( backup.getDate() );
				Date date = new Date( cal.getTimeInMillis() );
				editor.setText( " " + dfSchedule.format( date ) );
			}
			else if ( pagingTable.getColumnsIdentifiers().get( column ).getName().equals( computerColumn ) )
			{
				editor.setHorizontalAlignment( SwingConstants.CENTER );
				// Removes every ".zip" in the name, so "office.zip" shows as "office".
				editor.setText( backup.getName().replace( ".zip", "" ) );
			}
			else if ( pagingTable.getColumnsIdentifiers().get( column ).getName().equals( sizeColumn ) )
			{
				editor.setHorizontalAlignment( SwingConstants.CENTER );
				editor.setText( SelnolinUtils.convertToStringRepresentation( backup.getSize() ) );
			}
			else if ( pagingTable.getColumnsIdentifiers().get( column ).getName().equals( actionColumn )
					&& isSelected )
			{
				// Unselected action cells, and columns matching no key, keep an empty label.
				editor.setHorizontalAlignment( SwingConstants.CENTER );
				editor.setText( I18NManager.getMessage( actionColumn + ".description" ) );
			}
		}
		catch (Exception e)
		{
			// A failure is only logged, and the label is still returned with whatever was set so
			// far.
			SelnolinUtils.error( e.getMessage(), e );
		}
		return editor;
	}
}
