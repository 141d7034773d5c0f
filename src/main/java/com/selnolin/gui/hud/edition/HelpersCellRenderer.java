/*
 * Renders each cell of a helpers table whose rows hold Helper objects, choosing the content by the
 * name of the column's identifier rather than by its position. On each call it finds the enclosing
 * PagingTable, converts the view column to its model index, and compares the matching PagingColumn
 * name with the five column constants. Name, edit, duplicate and delete cells are JLabels whose
 * background follows selection and row parity, while the defaults cell is a panel listing the seat
 * counts for which this helper is the default HUD. Tooltip texts come from I18NManager message
 * keys.
 */
package com.selnolin.gui.hud.edition;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.hud.common.Helper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.JXTable;

public class HelpersCellRenderer implements TableCellRenderer, GlobalVariables {

    /**
     * Column identifier names; a cell is rendered by matching its PagingColumn name against these
     * strings, so they have to equal the names the PagingTable is given.
     */
    public static final String NAME_COLUMN = "helpers.columns.name";
    public static final String DEFAULTS_COLUMN = "helpers.columns.defaults";
    public static final String EDIT_COLUMN = "helpers.columns.edit";
    public static final String DUPLICATE_COLUMN = "helpers.columns.duplicate";
    public static final String DELETE_COLUMN = "helpers.columns.delete";
    public static SimpleDateFormat dfDay = new SimpleDateFormat("EEE dd MMM yy");
    public static SimpleDateFormat dfSchedule = new SimpleDateFormat("HH:mm");

    public HelpersCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table,
	    Object value, final boolean isSelected, boolean hasFocus,
	    final int row, int column) {
	// The cell value is cast to Helper, so every column of this table has to carry the row's
	// Helper as its value.
	final Helper helper = (Helper) value;
	// on recupere la description de la table via le parent pour pouvoir
	// gerer le changement d'ordre des colonnes
	Container parent = table.getParent();
	// Walks up the container chain until a PagingTable ancestor is found; the renderer requires
	// the table to be placed inside one.
	while (!(parent instanceof PagingTable)) {
	    parent = parent.getParent();
	}
	List<PagingColumn> columnIdentifiers = null;

	final PagingTable<TableContent> pagingTable = (PagingTable<TableContent>) parent;
	columnIdentifiers = pagingTable.getColumnsIdentifiers();

	// The identifiers list follows model order, so the view index is mapped through JXTable: after
	// the user drags model column 3 to position 0, view index 0 becomes model index 3 and picks
	// the right identifier.
	column = ((JXTable) table).getColumnExt(column).getModelIndex();

	// Colors are computed on every paint through overridden getters that capture isSelected and
	// row, and isOpaque returns true so the background is actually painted.
	JLabel editor = new JLabel() {
	    @Override
	    public boolean isOpaque() {
		return true;
	    }

	    @Override
	    public Color getBackground() {
		if (isSelected) {
		    return ColorsVariables.selectedLineColor;
		}
		// Unselected rows alternate colors: rows 0, 2 and 4 use one color, rows 1, 3 and 5 the
		// other.
		if (row % 2 == 0) {
		    return ColorsVariables.notSelectedLineColor;
		} else {
		    return ColorsVariables.notSelectedLineColorOdd;
		}
	    }

	    @Override
	    public Color getForeground() {
		// Helpers that cannot be deleted are drawn in a dimmer white.
		if (helper.isDeleteable()) {
		    return Color.WHITE;
		} else {
		    return Color.WHITE.darker();
		}
	    }
	};
	if (columnIdentifiers.get(column).getName().equals(NAME_COLUMN)) {
	    editor.setHorizontalAlignment(JLabel.LEFT);
	    editor.setText(" " + helper.getName());
	} else if (columnIdentifiers.get(column).getName().equals(EDIT_COLUMN)) {
	    editor.setHorizontalAlignment(JLabel.CENTER);
	    // Action icons and tooltips appear only on the selected row; other rows show an empty
	    // centered cell.
	    if (isSelected) {
		editor.setIcon(editIcon);
		editor.setToolTipText(getEditText());
	    }
	} else if (columnIdentifiers.get(column).getName()
		.equals(DUPLICATE_COLUMN)) {
	    editor.setHorizontalAlignment(JLabel.CENTER);
	    if (isSelected) {
		editor.setIcon(copyIcon);
		editor.setToolTipText(getDuplicateText());
	    }
	} else if (columnIdentifiers.get(column).getName()
		.equals(DELETE_COLUMN)) {
	    editor.setHorizontalAlignment(JLabel.CENTER);
	    final boolean deleteable = helper.isDeleteable();
	    // Delete is offered only when the row is selected and the helper is deleteable.
	    if (isSelected && deleteable) {
		editor.setIcon(deleteIcon);
		editor.setToolTipText(getDeleteText());
	    }
	} else if (columnIdentifiers.get(column).getName()
		.equals(DEFAULTS_COLUMN)) {
	    JPanel panel = new JPanel(new HorizontalLayout(5)) {
		@Override
		public boolean isOpaque() {
		    return true;
		}

		@Override
		public Color getBackground() {
		    if (isSelected) {
			return ColorsVariables.selectedLineColor;
		    }
		    if (row % 2 == 0) {
			return ColorsVariables.notSelectedLineColor;
		    } else {
			return ColorsVariables.notSelectedLineColorOdd;
		    }
		}
	    };
	    panel.setBorder(new EmptyBorder(2, 0, 2, 0));
	    // Checks each seat count from 2 to 10: if the HUD service reports this helper's id as
	    // default for 6 and 9 seats, the cell shows two boxed bold labels, 6 and 9, and if it is
	    // default for none the panel stays empty.
	    for (int nbSeats = 2; nbSeats <= 10; nbSeats++) {
		int helperId = SelnolinApplication.getHUDService()
			.getDefaultHudId(nbSeats);
		if (helperId == helper.getId()) {
		    JLabel label = new JLabel(nbSeats + "", JLabel.CENTER);
		    label.setFont(label.getFont().deriveFont(Font.BOLD));
		    label.setPreferredSize(new Dimension(18, 25));
		    label.setForeground(Color.WHITE);
		    label.setBorder(new LineBorder(Color.WHITE, 1));
		    panel.add(label);
		}
	    }
	    return panel;
	}
	// Any column whose name matches none of the constants falls through to a plain colored label
	// with no text.
	return editor;
    }

    /**
     * The message getters are overridable instance methods, so a subclass can supply other texts
     * for these tooltips.
     */
    protected String getEditText() {
	return I18NManager.getMessage("tabs.6.options.edit");
    }

    protected String getDoubleClickEditText() {
	return I18NManager.getMessage("tabs.6.options.doubleclick.edit");
    }

    protected String getSelectableText() {
	return I18NManager.getMessage("tabs.6.options.selectable");
    }

    protected String getDuplicateText() {
	return I18NManager.getMessage("tabs.6.options.duplicate");
    }

    public String getDeleteText() {
	return I18NManager.getMessage("tabs.6.options.delete");
    }

    protected String getCreateText() {
	return I18NManager.getMessage("tabs.6.options.create");
    }
}
