/*
 * Draws the folder column of an import table nested in a PagingTable as an opaque icon label. The
 * label has striped rows and HTML text with the folder's name, its parent path and its file and
 * folder counts. Null values and all other columns get an empty JLabel.
 */
package com.selnolin.gui.imports;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

public class FoldersCellRenderer implements TableCellRenderer, GlobalVariables
{
	public Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected, boolean hasFocus, final int row, int column)
	{
		if (value != null)
		{
			final File f = ((PokerFile) value).getFile();
			JLabel l = null;
			Container parent = table.getParent();
			// Walks up the Swing hierarchy to the enclosing PagingTable, whose column identifiers
			// name each column; the table must sit inside one.
			while (!(parent instanceof PagingTable<?>))
			{
				parent = parent.getParent();
			}
			@SuppressWarnings("unchecked")
			PagingTable<TableContent> t = (PagingTable<TableContent>) parent;
			// Maps the view column to the model index, so the name lookup still matches after
			// columns are moved or hidden.
			column = ((JXTable) table).getColumnExt(column).getModelIndex();
			if (t.getColumnsIdentifiers().get(column).getName().equals("imports.details.columns.folder"))
			{
				l = new JLabel()
				{
					public boolean isOpaque()
					{
						return true;
					}

					public Color getBackground()
					{
						if (isSelected)
							return ColorsVariables.selnolinColor.darker();

						// Even rows get a dark grey stripe and odd rows use the table's
						// background; foreground is white in every case.
						if (row % 2 == 0)
							return ColorsVariables.darkGreyColor;
						else
							return table.getBackground();
					}

					public Color getForeground()
					{
						if (isSelected)
							return Color.WHITE;

						if (row % 2 == 0)
							return Color.WHITE;
						else
							return Color.WHITE;
					}
				};

				l.setBorder(new EmptyBorder(0, 5, 0, 0));
				// For a folder /data/hh with 12 files and 3 folders, this shows hh in bold, then
				// /data, then "12 <files label> - 3 <folders label>" in italics.
				l.setText("<html><strong>" + f.getName() + "</strong><br>" + f.getParentFile().getAbsolutePath() + "<br>" + "<i>" + ((PokerFile) value).getNbFiles() + " " + I18NManager.getMessage("tabs.5.nb_files") + " - "
						+ ((PokerFile) value).getNbFolders() + " " + I18NManager.getMessage("tabs.5.nb_folders") + "</i>"+"</html>");
				l.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/import/folder-32x32.png")));
				l.setIconTextGap(7);
				return l;
			}
		}

		return new JLabel();
	}
}
