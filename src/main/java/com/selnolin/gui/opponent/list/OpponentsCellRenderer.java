/*
 * Renders every cell of the paged opponents table as a new JLabel with white text and an opaque
 * background. The cell value is cast to SimplePokerPlayer and initialized on first use. To know
 * which column is being drawn, the renderer walks up the container tree to the enclosing
 * PagingTable and reads the name of the model column's identifier. That name decides the icon,
 * text, alignment and tooltip. Any exception in that lookup or formatting is logged, and the
 * partly built label is still returned. The tooltip strings in static fields are resolved once
 * when the class loads and are shared by all instances.
 */
package com.selnolin.gui.opponent.list;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.SimplePokerPlayer;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.text.DateFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

/**
 * Cell Renderer.
 */
public class OpponentsCellRenderer implements TableCellRenderer, GlobalVariables {

    /**
     * The message for opening a player.
     */
    private static String messageOpenPlayer = I18NManager.getMessage("players.tooltips.open_player");

    /**
     * The notes message.
     */
    private static String notesMessage = I18NManager.getMessage("players.tooltip.notes");

    /**
     * The day format.
     */
    public static DateFormat dfDay = DateFormat.getDateInstance(DateFormat.SHORT);

    /**
     * The schedule format.
     */
    public static DateFormat dfSchedule = DateFormat.getTimeInstance(DateFormat.LONG);

    /**
     * The Constant persoColumn.
     */
    public static final String persoColumn = "players.columns.perso";

    /**
     * The Constant siteColumn.
     */
    public static final String siteColumn = "players.columns.site";

    /**
     * The Constant pseudoColumn.
     */
    public static final String pseudoColumn = "players.columns.pseudo";

    /**
     * The Constant bookmarkColumn.
     */
    public static final String bookmarkColumn = "players.columns.bookmark";

    /**
     * The Constant notesColumn.
     */
    public static final String notesColumn = "players.columns.notes";

    /**
     * The Constant lastdateColumn.
     */
    public static final String lastdateColumn = "players.columns.lastdate";

    /**
     * The Constant nbhandsColumn.
     */
    public static final String nbhandsColumn = "players.columns.nbhands";

    /**
     * The Constant vpipColumn.
     */
    public static final String vpipColumn = "players.columns.nbhandsVPIP";

    /**
     * The Constant pfrColumn.
     */
    public static final String pfrColumn = "players.columns.nbhandsPFR";

    /**
     * The Constant afColumn.
     */
    public static final String afColumn = "players.columns.nbhandsAF";

    /**
     * The Constant viewDateColumn.
     */
    public static final String viewDateColumn = "players.columns.view_date";

    /**
     * The Constant categoryColumn.
     */
    public static final String categoryColumn = "players.columns.category";

    /**
     * The Constant bb_Column.
     */
    public static final String bb_Column = "players.columns.bb100";

    /**
     * The Constant bb_ev_Column.
     */
    public static final String bb_ev_Column = "players.columns.bb100ev";

    /**
     * The Constant amountNet_Column.
     */
    public static final String amountNet_Column = "players.columns.amountNet";

    /**
     * The Constant notesTextColumn.
     */
    public static final String notesTextColumn = "players.columns.notes.text";

    /**
     * The Session type.
     */
    private final int sessionType;

    /**
     * Instantiates a new players cell renderer.
     *
     * @param type the type
     */
    public OpponentsCellRenderer(int type) {
        this.sessionType = type;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected,
                                                   boolean hasFocus, final int row, final int column) {

        // Every value given to this renderer must be a SimplePokerPlayer; init runs only when
        // isInited is false, so later renders of the same player skip it.
        final SimplePokerPlayer player = (SimplePokerPlayer) value;
        if (!player.isInited()) {
            player.init();
        }

        // A new label is built for each call. isOpaque always returns true so the background is
        // painted, and the colors are read at paint time from the captured isSelected and row.
        JLabel editor = new JLabel() {
            /* (non-Javadoc)
             * @see java.awt.Component#isOpaque()
             */
            @Override
            public boolean isOpaque() {
                return true;
            }

            /* (non-Javadoc)
             * @see java.awt.Component#getBackground()
             */
            @Override
            public Color getBackground() {
                if (isSelected) return ColorsVariables.selectedLineColor;
                else if (row % 2 == 0) return ColorsVariables.notSelectedLineColor;
                else return ColorsVariables.notSelectedLineColor;
            }

            /* (non-Javadoc)
             * @see java.awt.Component#getForeground()
             */
            @Override
            public Color getForeground() {
                return Color.WHITE;
            }
        };

        // Set on top of the getForeground override, so the text stays white either way.
        editor.setForeground(Color.WHITE);
        Container parent;
        if (player.isNewList()) {
            // Players flagged as new get a 4 pixel orange top border; in the category column a
            // later setBorder replaces it.
            editor.setBorder(new MatteBorder(4, 0, 0, 0, orangeColor));
        }

        try {
            parent = table.getParent();
            // The JTable sits inside intermediate containers, so the loop climbs parents until it
            // reaches a PagingTable. If none is found, parent ends as null and the next
            // dereference throws into the catch below.
            while (parent != null && !(parent instanceof PagingTable)) {
                parent = parent.getParent();
            }

            PagingTable<TableContent> pagingTable = (PagingTable<TableContent>) parent;
            // Maps the view column to the model index through JXTable, so reordered columns still
            // resolve correctly: if model column 3 is dragged to view position 0, column 0 yields
            // col 3.
            int col = ((JXTable) table).getColumnExt(column).getModelIndex();
            // Each branch compares the identifier name with a literal equal to one of the column
            // constants above; a column matching none of them keeps only the background and any
            // new-list border.
            if (pagingTable.getColumnsIdentifiers().get(col).getName().equals("players.columns.perso")) {

                editor.setHorizontalAlignment(SwingConstants.CENTER);
                // The statistics icon appears only for players shown on HUDs; otherwise the cell
                // is left empty.
                if (player.isOnHuds()) {
                    editor.setIcon(statisticsIcon);
                } else {
                    editor.setIcon(null);
                }
            } else if (pagingTable.getColumnsIdentifiers().get(col).getName().equals("players.columns.notes")) {
                editor.setHorizontalAlignment(SwingConstants.LEFT);
                // With notes, the label shows the icon and the note text; without notes it shows
                // only a tooltip.
                if (player.hasNotes()) {
                    editor.setIcon(notesIcon);
                    editor.setText(player.getNotes());
                } else {
                    editor.setToolTipText(I18NManager.getMessage("players.tooltip.notes"));
                }
            } else if (pagingTable.getColumnsIdentifiers().get(col).getName().equals("players.columns.notes.text")) {
                editor.setHorizontalAlignment(SwingConstants.CENTER);
                editor.setToolTipText(notesMessage);
                editor.setText(player.getNotes());
            } else if (pagingTable.getColumnsIdentifiers().get(col).getName().equals("players.columns.site")) {
                editor.setHorizontalAlignment(SwingConstants.CENTER);
                editor.setIcon(player.getIcon());
            } else if (pagingTable.getColumnsIdentifiers().get(col).getName().equals("players.columns.bookmark")) {
                editor.setHorizontalAlignment(SwingConstants.CENTER);
                if (player.isBookmark()) {
                    editor.setToolTipText(I18NManager.getMessage("sessions.tooltip.unbookmark"));
                    editor.setIcon(bookmarkIcon);
                } else {
                    editor.setToolTipText(I18NManager.getMessage("sessions.tooltip.bookmark"));
                    editor.setIcon(noBookmarkIcon);
                }
            } else if (pagingTable.getColumnsIdentifiers().get(col).getName().equals("players.columns.pseudo")) {

                editor.setHorizontalAlignment(SwingConstants.LEFT);
                editor.setToolTipText(messageOpenPlayer);
                editor.setText(player.getPseudo());
            } else if (pagingTable.getColumnsIdentifiers().get(col).getName().equals("players.columns.nbhands")) {
                // Zero or a negative count shows "-" instead of a number.
                if (player.getNbHands() > 0) {
                    editor.setHorizontalAlignment(SwingConstants.CENTER);
                    editor.setText("" + player.getNbHands());
                } else {
                    editor.setHorizontalAlignment(SwingConstants.CENTER);
                    editor.setText("-");
                }
            } else if (pagingTable.getColumnsIdentifiers().get(col).getName().equals("players.columns.amountNet")) {
                // Only non-perso players with at least one hand get an amount; all other rows show
                // "-".
                if (!player.isPerso() && player.getNbHands() > 0) {
                    editor.setHorizontalAlignment(SwingConstants.LEFT);
                    editor.setHorizontalTextPosition(SwingConstants.RIGHT);
                    float result = player.getAmountNet();
                    if (sessionType == 2) {
                    }

                    // The icon follows the sign: positive gives OK, negative gives NOK, and
                    // exactly 0 gives the disabled icon.
                    if (result > 0) {
                        editor.setIcon(GENERAL_OK_ICON);
                    } else if (result < 0) {
                        editor.setIcon(GENERAL_NOK_ICON);
                    } else {
                        editor.setIcon(GENERAL_DISABLED_ICON);
                    }

                    // Large values are clamped: 12500 shows ">9999" and -15000 shows "<-9999",
                    // each followed by the currency text. 42.5 is formatted with two decimals and
                    // the currency. Exactly 0 gets no text, only the disabled icon.
                    if (result >= 10000) {
                        editor.setText(">9999 " + SelnolinApplication.getParametersService().getCurrencyText());
                    } else if (result <= -10000) {
                        editor.setText("<-9999 " + SelnolinApplication.getParametersService().getCurrencyText());
                    } else if (result != 0) {
                        editor.setText(SelnolinUtils.getDecimalFloat(result, 2) + " " + SelnolinApplication.getParametersService().getCurrencyText());
                    }
                } else {
                    editor.setHorizontalAlignment(SwingConstants.CENTER);
                    editor.setText("-");
                }
            } else if (pagingTable.getColumnsIdentifiers().get(col).getName().equals("players.columns.category")) {
                //CHECKSTYLE:OFF
                MatteBorder border;
                // A category above 0 gets a 14 pixel left border in that category's color and its
                // name, padded with three leading spaces. The tooltip below is set for every
                // category value, including 0 and below.
                if (player.getCategory() > 0) {
                    border = new MatteBorder(0, 14, 0, 0, SelnolinApplication.getHudDisplayService().getCategorisationColor(player.getCategory()));
                    editor.setBorder(border);
                    editor.setText("   " + SelnolinApplication.getHudDisplayService().getCategorisationName(player.getCategory()));
                }
                editor.setToolTipText(SelnolinApplication.getHudDisplayService().getCategorisationName(player.getCategory()));
                //CHECKSTYLE:ON
            }

        } catch (Exception e) {
            // Logs the exception with its message. The label is still returned with whatever was
            // set before the failure, so rendering continues.
            SelnolinUtils.error(e.getMessage(), e);
        }

        // Always a new label, whether or not any column branch matched or an exception occurred.
        return editor;
    }
}
