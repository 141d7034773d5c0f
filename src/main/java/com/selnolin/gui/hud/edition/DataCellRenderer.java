/*
 * Renders every cell of the HUD data editing table. Each row is either a bloc header
 * (DataBlocConfiguration) or a statistic (StatisticConfiguration) that belongs to the nearest bloc
 * above it. For each cell, the renderer climbs the Swing parent chain to the enclosing
 * PagingTable, maps the view column to its model column, and picks a drawing by that column's
 * identifier key and the row's type. The panel's data type ("hud", "profile", "notes" or
 * "categories") further changes texts, colours and widgets. Context such as the parent bloc, the
 * bloc number or whether a bloc has statistics comes from scanning the panel's tab element list,
 * so table rows must line up with that list's indexes. Most cells get a fresh JLabel whose text is
 * padded with a leading space, while some value cells return a panel instead.
 */
package com.selnolin.gui.hud.edition;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.statistic.HudDataBox;
import com.selnolin.gui.statistic.StatisticLabel;
import com.selnolin.gui.statistic.view.ColoredImageIcon;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticPercentage;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

/**
 * Names used here but not declared in this class, such as blueColor and filteredIcon, are fields
 * inherited from the implemented variable interfaces.
 */
public class DataCellRenderer implements TableCellRenderer, StatisticVariables, HudsVariables
{
    /**
     * Identifier keys compared with PagingColumn.getName() for the cell's model column; each key
     * selects one branch of getTableCellRendererComponent.
     */
    public static final String FILTERED_COLUMN = "frames.hud.columns.filtered";
    public static final String ABBREVIATION_COLUMN = "frames.hud.columns.abbreviation";
    public static final String NAME_COLUMN = "frames.hud.columns.name";
    public static final String VALUE_COLUMN = "frames.hud.columns.value";
    public static final String LINER_COLUMN = "frames.hud.columns.liner";


    /**
     * One shared 2-pixel black top and bottom border, used on bloc header rows in several columns
     * to set each bloc apart from its statistics.
     */
    private static final Border blocBorder = new MatteBorder(2, 0, 2, 0, Color.BLACK);

    /**
     * Source of the tab element list, the data type and the helper filters dialog that every
     * render call reads; fixed at construction.
     */
    private final DataTabConfigurationPanel dataTabPanel;

    public DataCellRenderer(DataTabConfigurationPanel dataTabPanel)
    {
        this.dataTabPanel = dataTabPanel;
    }

    /**
     * Also reached from the anonymous statistic preview classes below through
     * DataCellRenderer.this.
     */
    public DataTabConfigurationPanel getDataTabPanel()
    {
        return dataTabPanel;
    }

    /**
     * Builds a new component on every call rather than reusing one. The result is either the
     * editor JLabel, after the padding step at the end, or a JPanel returned early from the value
     * column branches, which skips that padding.
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, int column)
    {
        // Get helper columns identifiers
        Container parent = table.getParent();
        // The table must sit somewhere inside a PagingTable, because this walk has no other
        // stopping condition.
        while (!(parent instanceof PagingTable))
        {
            parent = parent.getParent();
        }
        final PagingTable<TableContent> pagingTable = (PagingTable<TableContent>) parent;
        // These identifiers are indexed by model column, which is why the view index is converted
        // before any lookup.
        final List<PagingColumn> columnIdentifiers = pagingTable.getColumnsIdentifiers();
        // For paging table, we must use modelIndex instead of index for column
        column = ((JXTable) table).getColumnExt(column).getModelIndex();
        // Final copy of the converted index, because the anonymous classes below cannot capture
        // the reassigned parameter.
        final int realColumn = column;

        // Colours are computed in overridden getters, so they are evaluated each time the label is
        // painted instead of being set once.
        JLabel editor = new JLabel()
        {
            @Override
            public boolean isOpaque()
            {
                // Forced opaque so the background from getBackground is actually painted; a plain
                // JLabel is transparent by default.
                return true;
            }

            @Override
            public Color getBackground()
            {
                // The liner column always takes the selected line colour, which makes it a fixed
                // strip. Other columns use selectedLineColor on selected rows and
                // notSelectedLineColor on all other rows.
                if (!columnIdentifiers.get(realColumn).getName().equals(LINER_COLUMN))
                {
                    if (isSelected) return ColorsVariables.selectedLineColor;
                    else if (row % 2 == 0) return ColorsVariables.notSelectedLineColor;
                    return ColorsVariables.notSelectedLineColor;
                }
                return ColorsVariables.selectedLineColor;
            }


            @Override
            public Color getForeground()
            {
                // Only bloc header rows can get a colour other than white; statistic rows always
                // return white.
                if (value instanceof DataBlocConfiguration)
                {
                    // In notes and categories mode, the value cell of a bloc turns red when the
                    // bloc has no statistics, matching the "!" text set in the value column
                    // branch.
                    if (getDataType() == "notes" || getDataType() == "categories")
                    {
                        if (columnIdentifiers.get(realColumn).getName().equals(VALUE_COLUMN))
                        {
                            // Recuperer la liste des stats qui composent ce bloc
                            DataBlocConfiguration dataBlocConfiguration = (DataBlocConfiguration) value;
                            List<StatisticConfiguration> stats = new ArrayList<StatisticConfiguration>();
                            boolean ok = false;
                            // Collects the statistics that follow this bloc until the next bloc.
                            // With elements [B1, S1, S2, B2, B3], B1 yields [S1, S2], while B2
                            // meets B3 at once and yields an empty list, so it turns red. The bloc
                            // itself passes the first check because ok is still false, and only
                            // the identity test then sets ok.
                            for (TableContent content : dataBlocConfiguration.getDataTabConfiguration().getTabElements())
                            {
                                if (content instanceof DataBlocConfiguration)
                                {
                                    if (ok) break;
                                }

                                if (content == dataBlocConfiguration)
                                {
                                    ok = true;
                                    continue;
                                }

                                if (ok && content instanceof StatisticConfiguration)
                                {
                                    stats.add((StatisticConfiguration) content);
                                }
                            }
                            if (stats.size() == 0) return ColorsVariables.redColor;
                            return Color.WHITE;
                        }
                        return Color.WHITE;
                    }
                    // In the other data types, a bold bloc is marked by orange text across its
                    // whole header row.
                    if (((DataBlocConfiguration) value).isTextBold())
                    {
                        return ColorsVariables.orangeColor;
                    }
                }
                return Color.WHITE;
            }


        };
        // Default alignment; several branches below override it for bloc rows.
        editor.setHorizontalAlignment(SwingConstants.LEFT);

        // Colonne "liner" : bordure bleue à droite, fermée en haut et en bas suivant la position dans le bloc
        if (columnIdentifiers.get(column).getName().equals(LINER_COLUMN))
        {
            if (value instanceof DataBlocConfiguration)
            {
                // Si le bloc contient des stats
                if (getDataTabPanel().getDataTabConfiguration().getTabElements().size() > row + 1 && getDataTabPanel().getDataTabConfiguration().getTabElement(row + 1) instanceof StatisticConfiguration)
                {
                    editor.setBorder(new MatteBorder(3, 0, 0, 3, blueColor));
                }
                else
                {
                    editor.setBorder(new MatteBorder(3, 0, 3, 3, blueColor));
                }
            }
            else
            {
                // The same look-ahead applies to statistic rows: the bottom edge is closed when
                // the next element is not a statistic or no next element exists.
                if (getDataTabPanel().getDataTabConfiguration().getTabElements().size() > row + 1 && getDataTabPanel().getDataTabConfiguration().getTabElement(row + 1) instanceof StatisticConfiguration)
                {
                    editor.setBorder(new MatteBorder(0, 0, 0, 3, blueColor));
                }
                else
                {
                    editor.setBorder(new MatteBorder(0, 0, 3, 3, blueColor));
                }
            }
        }

        // Si c'est une colonne de filtres
        else if (columnIdentifiers.get(column).getName().equals(FILTERED_COLUMN))
        {
            // Si la ligne correspond à un bloc
            if (value instanceof DataBlocConfiguration)
            {
                // Bloc rows show their 1-based ordinal among blocs only, so statistics are not
                // counted. For [B1, S1, B2], B2 shows 2.
                editor.setBorder(blocBorder);
                editor.setHorizontalAlignment(SwingConstants.CENTER);
                // Compter les blocs
                TotalList<TableContent> contents = getDataTabPanel().getDataTabConfiguration().getTabElements();
                int blocIndex = 0;
                for (int index = 0; index < contents.size(); index++)
                {
                    TableContent tc = contents.get(index);
                    if (tc instanceof DataBlocConfiguration)
                    {
                        blocIndex++;
                        // The match is by identity; if the value is never found, the count ends as
                        // the total number of blocs.
                        if (tc == value) break;
                    }
                }
                editor.setText("" + blocIndex);
            }
            // Si le contenu est une stat
            else if (value instanceof StatisticConfiguration)
            {
                StatisticConfiguration statisticConfiguration = (StatisticConfiguration) value;

                // Unfiltered statistics leave this cell blank apart from the padding space.
                if (statisticConfiguration.isFiltered())
                {
                    editor.setIcon(filteredIcon);
                    editor.setToolTipText(I18NManager.getMessage("statistics.filtered"));
                }
            }
        }

        // Si c'est une colonne d'abbreviation
        else if (columnIdentifiers.get(column).getName().equals(ABBREVIATION_COLUMN))
        {
            // Si la ligne correspond à un bloc
            if (value instanceof DataBlocConfiguration)
            {
                editor.setBorder(blocBorder);
                editor.setHorizontalAlignment(SwingConstants.LEFT);
                DataBlocConfiguration dataBlocConfiguration = (DataBlocConfiguration) value;
                // Notes mode shows the bloc description. Categories mode shows the name that the
                // HUD display service gives for the bloc's automatic category. All other modes
                // show the bloc name.
                if (getDataType() == "notes")
                {
                    editor.setText(dataBlocConfiguration.getDescription());
                }
                else if (getDataType() == "categories")
                {
                    int category = dataBlocConfiguration.getCategoryAuto();
                    String categoryName = SelnolinApplication.getHudDisplayService().getCategorisationName(category);
                    editor.setText(categoryName);
                }
                else
                {
                    // A dash placeholder stands in when the name is empty or hidden, and bold is
                    // applied only when the real name is shown.
                    if (dataBlocConfiguration.getName().isEmpty() || !dataBlocConfiguration.isShowBlocName())
                    {
                        editor.setText("------------");
                    }
                    else
                    {
                        editor.setText(dataBlocConfiguration.getName());
                        if (dataBlocConfiguration.isTextBold())
                        {
                            editor.setFont(editor.getFont().deriveFont(Font.BOLD));
                        }
                    }
                }
            }
            // Si le contenu est une stat
            else if (value instanceof StatisticConfiguration)
            {
                StatisticConfiguration statisticConfiguration = (StatisticConfiguration) value;

                // On cherche le bloc parent
                DataBlocConfiguration dataBlocConfiguration = null;
                TotalList<TableContent> contents = getDataTabPanel().getDataTabConfiguration().getTabElements();
                // Walks upward from this row to the nearest bloc, which is the statistic's parent.
                // This requires each statistic to have a bloc somewhere above it in the list.
                for (int index = row; index >= 0; index--)
                {
                    TableContent tc = contents.get(index);
                    if (tc instanceof DataBlocConfiguration)
                    {
                        dataBlocConfiguration = (DataBlocConfiguration) tc;
                        break;
                    }
                }
                // Statistics in a bold bloc are bold, while the empty statistic is italic and uses
                // the fixed "statistics.name.-1" label instead of a per-statistic key.
                if (dataBlocConfiguration.isTextBold() && statisticConfiguration.getStatistic() != Statistic.empty)
                {
                    editor.setFont(editor.getFont().deriveFont(Font.BOLD));
                }
                if (statisticConfiguration.getStatistic() == Statistic.empty)
                {
                    editor.setFont(editor.getFont().deriveFont(Font.ITALIC));
                    editor.setText(I18NManager.getMessage("statistics.name.-1"));
                }

                // Créer le libellé de la stat
                if (statisticConfiguration.getStatistic() != Statistic.empty)
                {
                    // The message key is built from the statistic's string form: INFOS statistics
                    // use the "statistics.name." prefix and all others use "statistics.".
                    if (statisticConfiguration.getStatistic().getStatisticType() == StatisticType.INFOS)
                    {
                        if (dataBlocConfiguration.isTextBold() && statisticConfiguration.getStatistic() != Statistic.empty)
                        {
                            editor.setFont(editor.getFont().deriveFont(Font.BOLD));
                        }
                        if (statisticConfiguration.getStatistic() == Statistic.empty)
                        {
                            editor.setFont(editor.getFont().deriveFont(Font.ITALIC));
                        }
                        editor.setText(I18NManager.getMessage("statistics.name." + statisticConfiguration.getStatistic()));
                    }
                    else
                    {
                        editor.setText(I18NManager.getMessage("statistics." + statisticConfiguration.getStatistic()));
                    }
                }
                // Only one restriction icon is shown; cash game is checked first, so it wins when
                // both flags are set.
                if (statisticConfiguration.isOnlyCashgame())
                {
                    editor.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/sessions/types/2.png"));
                    editor.setToolTipText(I18NManager.getMessage("statistics.only_cashgame"));
                }
                else if (statisticConfiguration.isOnlyMtt())
                {
                    editor.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/sessions/types/1.png"));
                    editor.setToolTipText(I18NManager.getMessage("statistics.only_mtt"));
                }
            }
        }

        // Si c'est une colonne de nom
        else if (columnIdentifiers.get(column).getName().equals(NAME_COLUMN))
        {
            if (value instanceof DataBlocConfiguration)
            {
                // Bloc rows in the name column show a small italic summary of the bloc's display
                // settings.
                editor.setBorder(blocBorder);
                editor.setHorizontalAlignment(SwingConstants.LEFT);
                editor.setFont(editor.getFont().deriveFont(Font.ITALIC));
                // Derived from the italic font set on the line above, so the 10-point font stays
                // italic.
                editor.setFont(editor.getFont().deriveFont(10f));
                DataBlocConfiguration dataBlocConfiguration = (DataBlocConfiguration) value;
                List<Object> texts = new ArrayList<Object>();
                // The parts depend on the data type. Hud lists bold, font size, colour mode,
                // layout and, unless the layout type is 1, alignment. Profile stops after colour
                // mode, and notes after font size. Categories adds nothing, so its text is empty.
                if (getDataType() == "hud")
                {
                    if (dataBlocConfiguration.isTextBold()) texts.add(I18NManager.getMessage("helpers.bloc_descriptions.bold"));
                    texts.add(dataBlocConfiguration.getFontSize());
                    texts.add(I18NManager.getMessage("frames.hud.stats_colors." + dataBlocConfiguration.getDisplayType()));
                    texts.add(I18NManager.getMessage("frames.hud.bloc.layout." + dataBlocConfiguration.getLayoutType()));
                    if (dataBlocConfiguration.getLayoutType() != 1) texts.add(I18NManager.getMessage("frames.hud.bloc.alignment." + dataBlocConfiguration.getAlignment()));
                }
                else if (getDataType() == "profile")
                {
                    if (dataBlocConfiguration.isTextBold()) texts.add(I18NManager.getMessage("helpers.bloc_descriptions.bold"));
                    texts.add(dataBlocConfiguration.getFontSize());
                    texts.add(I18NManager.getMessage("frames.hud.stats_colors." + dataBlocConfiguration.getDisplayType()));
                }
                else if (getDataType() == "notes")
                {

                    if (dataBlocConfiguration.isTextBold()) texts.add(I18NManager.getMessage("helpers.bloc_descriptions.bold"));
                    texts.add(dataBlocConfiguration.getFontSize());
                }
                else if (getDataType() == "categories")
                {
                }
                String description = "";
                // Joins the parts with " - " between items only. For example, a hud bloc that is
                // not bold, at size 12 with layout 1, gives "12 - <colour text> - <layout text>".
                for (int k = 0; k < texts.size(); k++)
                {
                    description += texts.get(k).toString();
                    if (k < texts.size() - 1) description += " - ";
                }
                editor.setText(description);
            }
            // Si le contenu est une stat
            else if (value instanceof StatisticConfiguration)
            {
                StatisticConfiguration statisticConfiguration = (StatisticConfiguration) value;

                // On cherche le bloc parent
                DataBlocConfiguration dataBlocConfiguration = null;
                // Same upward search for the parent bloc as in the abbreviation column.
                TotalList<TableContent> contents = getDataTabPanel().getDataTabConfiguration().getTabElements();
                for (int index = row; index >= 0; index--)
                {
                    TableContent tc = contents.get(index);
                    if (tc instanceof DataBlocConfiguration)
                    {
                        dataBlocConfiguration = (DataBlocConfiguration) tc;
                        break;
                    }
                }
                if (dataBlocConfiguration.isTextBold() && statisticConfiguration.getStatistic() != Statistic.empty)
                {
                    editor.setFont(editor.getFont().deriveFont(Font.BOLD));
                }
                if (statisticConfiguration.getStatistic() == Statistic.empty)
                {
                    editor.setFont(editor.getFont().deriveFont(Font.ITALIC));
                }

                // Unlike the abbreviation column, the name column always uses the
                // "statistics.name." key, whatever the statistic type.
                editor.setText(I18NManager.getMessage("statistics.name." + statisticConfiguration.getStatistic()));
                if (statisticConfiguration.isOnlyCashgame())
                {
                    // Only a tooltip is set here; the restriction icon is drawn only in the
                    // abbreviation column.
                    editor.setToolTipText(I18NManager.getMessage("statistics.only_cashgame"));
                }
                else if (statisticConfiguration.isOnlyMtt())
                {
                    editor.setToolTipText(I18NManager.getMessage("statistics.only_mtt"));
                }
            }
        }

        // Si c'est une colonne de valeur
        else if (columnIdentifiers.get(column).getName().equals(VALUE_COLUMN))
        {
            if (value instanceof DataBlocConfiguration)
            {
                editor.setBorder(blocBorder);
                DataBlocConfiguration dataBlocConfiguration = (DataBlocConfiguration) value;
                // In hud mode, the bloc row shows a centred "/" when the bloc's separator option
                // is on. In profile mode, the cell stays empty.
                if (getDataType() == "hud")
                {
                    editor.setHorizontalAlignment(SwingConstants.CENTER);
                    if (dataBlocConfiguration.isShowSeparator()) editor.setText("/");
                }
                else if (getDataType() == "notes")
                {
                    // Recuperer la liste des stats qui composent ce bloc
                    List<StatisticConfiguration> stats = new ArrayList<StatisticConfiguration>();
                    boolean ok = false;
                    for (TableContent content : dataBlocConfiguration.getDataTabConfiguration().getTabElements())
                    {
                        if (content instanceof DataBlocConfiguration)
                        {
                            if (ok) break;
                        }

                        if (content == dataBlocConfiguration)
                        {
                            ok = true;
                            continue;
                        }

                        if (ok && content instanceof StatisticConfiguration)
                        {
                            stats.add((StatisticConfiguration) content);
                        }
                    }
                    // A bloc with no statistics shows a large bold "!" as a warning, matching the
                    // red foreground chosen in getForeground.
                    if (stats.size() == 0)
                    {
                        editor.setText("!");
                        editor.setFont(editor.getFont().deriveFont(14f));
                        editor.setFont(editor.getFont().deriveFont(Font.BOLD));
                        editor.setHorizontalAlignment(SwingConstants.CENTER);
                    }
                    else
                    {
                        // Fixed 18 by 18 swatch filled with the bloc colour.
                        JLabel label = new JLabel("", SwingConstants.CENTER);
                        label.setPreferredSize(new Dimension(18, 18));
                        label.setOpaque(true);
                        Color backgroundColor = dataBlocConfiguration.getColor();
                        label.setBackground(backgroundColor);
                        // Text colour is chosen by brightness: when the three channels sum to 384
                        // (3 × 128) or more, the text is black. For example, (200, 200, 0) sums to
                        // 400 and gets black, while (100, 100, 100) sums to 300 and gets
                        // colorOnBlackBackground.
                        if (backgroundColor.getRed() + backgroundColor.getGreen() + backgroundColor.getBlue() >= 128 * 3)
                        {
                            label.setForeground(Color.BLACK);
                        }
                        else
                        {
                            label.setForeground(HudDataBox.colorOnBlackBackground);
                        }
                        // The swatch shows the bloc name only when it is enabled and non-empty;
                        // otherwise two spaces are used as placeholder text.
                        if (dataBlocConfiguration.isShowBlocName())
                        {
                            if (dataBlocConfiguration.getName().isEmpty())
                            {
                                label.setText("  ");
                            }
                            else
                            {
                                label.setText(dataBlocConfiguration.getName());
                            }
                        }
                        else
                        {
                            label.setText("  ");
                        }
                        if (dataBlocConfiguration.isTextBold())
                        {
                            // Bold is derived from the editor's font rather than the label's own.
                            label.setFont(editor.getFont().deriveFont(Font.BOLD));
                        }

                        // This panel is returned instead of the editor, so it repeats the row
                        // background logic itself and gets no padding space.
                        JPanel statPanel = new JPanel(new BorderLayout(0, 0))
                        {
                            @Override
                            public boolean isOpaque()
                            {
                                return true;
                            }

                            @Override
                            public Color getBackground()
                            {
                                if (isSelected) return ColorsVariables.selectedLineColor;
                                else if (row % 2 == 0) return ColorsVariables.notSelectedLineColor;
                                return ColorsVariables.notSelectedLineColor;
                            }
                        };
                        statPanel.add(GuiUtils.createCenteredPanel(label), BorderLayout.CENTER);
                        // The bloc border goes on the returned panel, because the editor carrying
                        // the same border is discarded on this path.
                        statPanel.setBorder(blocBorder);
                        return statPanel;
                    }
                }
                else if (getDataType() == "categories")
                {
                    // Recuperer la liste des stats qui composent ce bloc
                    List<StatisticConfiguration> stats = new ArrayList<StatisticConfiguration>();
                    boolean ok = false;
                    for (TableContent content : dataBlocConfiguration.getDataTabConfiguration().getTabElements())
                    {
                        if (content instanceof DataBlocConfiguration)
                        {
                            if (ok) break;
                        }

                        if (content == dataBlocConfiguration)
                        {
                            ok = true;
                            continue;
                        }

                        if (ok && content instanceof StatisticConfiguration)
                        {
                            stats.add((StatisticConfiguration) content);
                        }
                    }
                    if (stats.size() == 0)
                    {
                        editor.setText("!");
                        editor.setFont(editor.getFont().deriveFont(14f));
                        editor.setFont(editor.getFont().deriveFont(Font.BOLD));
                        editor.setHorizontalAlignment(SwingConstants.CENTER);
                    }
                    else
                    {
                        JPanel statPanel = new JPanel(new BorderLayout(0, 0))
                        {
                            @Override
                            public boolean isOpaque()
                            {
                                return true;
                            }

                            @Override
                            public Color getBackground()
                            {
                                if (isSelected) return ColorsVariables.selectedLineColor;
                                else if (row % 2 == 0) return ColorsVariables.notSelectedLineColor;
                                return ColorsVariables.notSelectedLineColor;
                            }
                        };
                        // In categories mode, the cell shows a 25 by 25 coloured icon using the
                        // HUD display service's colour for the bloc's automatic category.
                        int category = dataBlocConfiguration.getCategoryAuto();
                        statPanel.add(GuiUtils.createCenteredPanel(new JLabel(new ColoredImageIcon(SelnolinApplication.getHudDisplayService().getCategorisationColor(category), 25, 25, 0))), BorderLayout.CENTER);
                        statPanel.setBorder(blocBorder);
                        return statPanel;
                    }
                }
            }
            else if (value instanceof StatisticConfiguration)
            {
                StatisticConfiguration statisticConfiguration = (StatisticConfiguration) value;

                // En mode notes ou categories, afficher l'intervalle de valeurs
                if (getDataType() == "notes" || getDataType() == "categories")
                {
                    editor.setHorizontalAlignment(SwingConstants.CENTER);
                    if (statisticConfiguration.getStatistic().getStatisticType() == StatisticType.AGRESSION_FACTOR)
                    {
                        // Aggression factor levels are shown divided by 10. Level 1 of 15 with
                        // level 2 of 30 gives "1.5 - 3.0". A level 2 of exactly 990 gives ">=1.5",
                        // and a level 1 of 0 gives "<=3.0". If level 1 is 0 and level 2 is 990, no
                        // text is set.
                        if (statisticConfiguration.getLevel(1) > 0 && statisticConfiguration.getLevel(2) < 990)
                        {
                            editor.setText(statisticConfiguration.getLevel(1) / 10f + " - " + statisticConfiguration.getLevel(2) / 10f);
                        }
                        else if (statisticConfiguration.getLevel(1) > 0 && statisticConfiguration.getLevel(2) == 990)
                        {
                            editor.setText(">=" + statisticConfiguration.getLevel(1) / 10f);
                        }
                        else if (statisticConfiguration.getLevel(1) == 0 && statisticConfiguration.getLevel(2) < 990)
                        {
                            editor.setText("<=" + statisticConfiguration.getLevel(2) / 10f);
                        }
                    }
                    else
                    {
                        // Other statistics are shown as whole numbers, with 100 as the open upper
                        // end. Levels 20 and 100 give ">=20", and levels 0 and 40 give "<=40".
                        if (statisticConfiguration.getLevel(1) > 0 && statisticConfiguration.getLevel(2) < 100)
                        {
                            editor.setText(statisticConfiguration.getLevel(1) + " - " + statisticConfiguration.getLevel(2));
                        }
                        else if (statisticConfiguration.getLevel(1) > 0 && statisticConfiguration.getLevel(2) == 100)
                        {
                            editor.setText(">=" + statisticConfiguration.getLevel(1));
                        }
                        else if (statisticConfiguration.getLevel(1) == 0 && statisticConfiguration.getLevel(2) < 100)
                        {
                            editor.setText("<=" + statisticConfiguration.getLevel(2));
                        }
                    }
                }
                else
                {
                    // In hud and profile mode, the cell shows a live preview of the statistic,
                    // styled by its parent bloc, which is found by the same upward search.
                    DataBlocConfiguration dataBlocConfiguration = null;
                    TotalList<TableContent> contents = getDataTabPanel().getDataTabConfiguration().getTabElements();
                    for (int index = row; index >= 0; index--)
                    {
                        TableContent tc = contents.get(index);
                        if (tc instanceof DataBlocConfiguration)
                        {
                            dataBlocConfiguration = (DataBlocConfiguration) tc;
                            break;
                        }
                    }
                    if (dataBlocConfiguration.isTextBold())
                    {
                        editor.setFont(editor.getFont().deriveFont(Font.BOLD));
                    }

                    if (statisticConfiguration.getStatistic().getStatisticType() == StatisticType.INFOS)
                    {
                        // INFOS statistics are previewed with a HudDataBox forced to hero and
                        // global mode. It reads the helper's "hud" data configuration and the
                        // player shown by the dialog's HUD label.
                        HudDataBox statisticLabel = new HudDataBox(dataBlocConfiguration, statisticConfiguration)
                        {
                            @Override
                            protected boolean isHero()
                            {
                                return true;
                            }

                            @Override
                            protected boolean isGlobal()
                            {
                                return true;
                            }

                            @Override
                            public DataConfiguration getDataConfiguration()
                            {
                                return DataCellRenderer.this.getDataTabPanel().getHelperFiltersDialog().getHelper().getDataConfiguration("hud");
                            }

                            @Override
                            public PokerPlayer getPlayer()
                            {
                                return DataCellRenderer.this.getDataTabPanel().getHelperFiltersDialog().getHudLabel().getPlayer();
                            }
                        };
                        // The percentage is built from 100 and level 4 of the statistic, then
                        // passed to update so the box draws its content.
                        StatisticPercentage percentage = new StatisticPercentage(100, statisticConfiguration.getLevel(4));
                        statisticLabel.update(dataBlocConfiguration, statisticConfiguration, percentage);
                        JPanel statPanel = new JPanel(new BorderLayout(0, 0))
                        {
                            @Override
                            public boolean isOpaque()
                            {
                                return true;
                            }

                            // The preview sits on black, except in the liner column, which keeps
                            // its strip colour.
                            @Override
                            public Color getBackground()
                            {
                                if (!columnIdentifiers.get(realColumn).getName().equals(LINER_COLUMN))
                                {
                                    return Color.BLACK;
                                }
                                return ColorsVariables.selectedLineColor;
                            }
                        };
                        statPanel.add(GuiUtils.createCenteredPanel(statisticLabel), BorderLayout.CENTER);
                        return statPanel;
                    }
                    else
                    {
                        // Other statistic types use a StatisticLabel in full profile mode that
                        // hides the statistic name, because the name already appears in other
                        // columns.
                        StatisticLabel statisticLabel = new StatisticLabel(dataBlocConfiguration, statisticConfiguration)
                        {
                            @Override
                            protected boolean isHero()
                            {
                                return true;
                            }

                            @Override
                            protected boolean isGlobal()
                            {
                                return true;
                            }

                            @Override
                            public DataConfiguration getDataConfiguration()
                            {
                                return DataCellRenderer.this.getDataTabPanel().getHelperFiltersDialog().getHelper().getDataConfiguration("hud");
                            }

                            @Override
                            public boolean isInFullProfile()
                            {
                                return true;
                            }

                            @Override
                            public boolean isShowStatName()
                            {
                                return false;
                            }
                        };
                        StatisticPercentage percentage = new StatisticPercentage(100, statisticConfiguration.getLevel(4));
                        statisticLabel.update(dataBlocConfiguration, statisticConfiguration, percentage);
                        JPanel statPanel = new JPanel(new BorderLayout(0, 0))
                        {
                            @Override
                            public boolean isOpaque()
                            {
                                return true;
                            }

                            @Override
                            public Color getBackground()
                            {
                                if (!columnIdentifiers.get(realColumn).getName().equals(LINER_COLUMN))
                                {
                                    return Color.BLACK;
                                }
                                return ColorsVariables.selectedLineColor;
                            }
                        };
                        // Added directly rather than through createCenteredPanel, so it fills the
                        // centre of the panel.
                        statPanel.add(statisticLabel, BorderLayout.CENTER);
                        return statPanel;
                    }

                }
            }
        }

        // Every cell that returns the editor is padded with one leading space, including cells
        // left empty, which become a single space.
        editor.setText(" " + editor.getText());
        return editor;
    }

    /**
     * Data type of the owning panel; the branches above compare it with "hud", "profile", "notes"
     * and "categories".
     */
    private String getDataType()
    {
        return getDataTabPanel().getDataType();
    }
}
