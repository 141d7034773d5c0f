/*
 * Renders cells of a statistics table held in a PagingTable, choosing the output by the name of
 * the cell's logical column. It climbs the parent chain to the PagingTable, maps the view column
 * to its model index and reads that column's identifier. Name columns get translated text from
 * message keys built from the StatisticValue's filter name and value. Value and count columns get
 * formatted numbers, and the representation column gets a bar-chart panel.
 */
package com.selnolin.gui.statistic.view;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.statistic.common.StatisticValue;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

public class StatisticsFiltersRenderer implements TableCellRenderer, StatisticVariables
{
	public static DateFormat dfDay = DateFormat.getDateInstance(DateFormat.SHORT);
	public static SimpleDateFormat dfSchedule = new SimpleDateFormat("HH:mm");
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, final int row, int column)
	{
		// Every cell value must be a StatisticValue, or this cast throws.
		StatisticValue statValue = (StatisticValue) value;
        // The loop has no null check, so a table without a PagingTable ancestor ends in a
        // NullPointerException once the parent chain runs out.
        Container cont = table.getParent();
        while (!(cont instanceof PagingTable<?>))
            cont = cont.getParent();

        List<PagingColumn> columnIdentifiers = null;
        @SuppressWarnings("unchecked")
		PagingTable<TableContent> pagingTable = (PagingTable<TableContent>) cont;

        columnIdentifiers = pagingTable.getColumnsIdentifiers();
        JXTable jTable = (JXTable) table;
        // Uses the model index rather than the view index, so reordered or hidden columns still
        // match the right entry of the identifier list.
        column = jTable.getColumnExt(column).getModelIndex();
		
		// A new label is built per call; forcing isOpaque makes the background paint, and the
		// selected-line color replaces the normal one for selected rows.
		JLabel label = new JLabel()
		{
			public boolean isOpaque()
			{
				return true;
			}

			public Color getBackground()
			{
				if (isSelected)
				{
					return ColorsVariables.selectedLineColor;
				}
				return row % 2 == 0 ? ColorsVariables.notSelectedLineColor : ColorsVariables.notSelectedLineColor;
			}

			public Color getForeground()
			{
				return Color.WHITE;
			}

		};

		label.setToolTipText(I18NManager.getMessage("statistic.tooltip"));
		
		if (columnIdentifiers.get(column).getName().equals("filter.hands.name"))
		{
			try
			{
				String text;
				// Final-hand and starting-hand types use fixed key prefixes; other types build the
				// key from the value's own filter name.
				if(((StatisticValue)value).getType() == StatisticDetailType.STATS_BY_FINAL_HAND)
				{
					text = I18NManager.getMessage("filter.finalhand." + statValue.getFilterValue());
				}
				else if(((StatisticValue)value).getType() == StatisticDetailType.STATS_BY_HAND)
				{
					text = I18NManager.getMessage("filter.startinghand." + statValue.getFilterValue());
				}
				else
				{
					text = I18NManager.getMessage(statValue.getNameFilter() + "." + statValue.getFilterValue());
				}
				label.setText(text);
				label.setHorizontalAlignment(SwingConstants.LEFT);
			}
			catch (Exception e)
			{
				// A failed lookup is only logged, and the label is still returned with no text.
				SelnolinUtils.error(e.getMessage(), e);
			}
			return label;
		}
		else if (columnIdentifiers.get(column).getName().equals("statistic.street.name"))
		{
			try
			{
				String text;
				text = I18NManager.getMessage(statValue.getNameFilter() + ".columnsPlus." + statValue.getFilterValue());
				label.setText(text);
				label.setHorizontalAlignment(SwingConstants.LEFT);
			}
			catch (Exception e)
			{
				SelnolinUtils.error(e.getMessage(), e);
			}
			return label;
		}
		else if (columnIdentifiers.get(column).getName().equals("statistic.context.name"))
		{
			try
			{
				String text;
				text = I18NManager.getMessage(statValue.getNameFilter() + ".columnsPlus." + statValue.getFilterValue());
				label.setText(text);
				label.setHorizontalAlignment(SwingConstants.LEFT);
			}
			catch (Exception e)
			{
				SelnolinUtils.error(e.getMessage(), e);
			}
			return label;
		}
		else if (columnIdentifiers.get(column).getName().equals("statistic.position.name"))
		{
			try
			{
				String text;
				// For the by_context chart this column uses statistics.name keys instead of the
				// columnsPlus keys.
				if(statValue.getNameFilter().equals("statistics.charts.by_context"))
				{
					text = I18NManager.getMessage("statistics.name." + statValue.getFilterValue());
				}
				else
				{
					text = I18NManager.getMessage(statValue.getNameFilter() + ".columnsPlus." + statValue.getFilterValue());
				}
				label.setText(text);
				label.setHorizontalAlignment(SwingConstants.LEFT);
			}
			catch (Exception e)
			{
				SelnolinUtils.error(e.getMessage(), e);
			}
			return label;
		}
		else if (columnIdentifiers.get(column).getName().equals("statistic.value"))
		{
			try
			{
				String text;
				// Other statistics show their value as a percentage; AGRESSION_FACTOR shows times
				// over remaining possible times, e.g. 6 of 10 gives 6 / (10 - 6) = 1.5.
				if(statValue.getStatistic().getStatisticType() != StatisticType.AGRESSION_FACTOR)
				{
					text = statValue.getValue() + "%";
				}
				else
				{
					// Equal counts would make the divisor zero, so an infinity sign rendered as
					// HTML is shown instead.
					if(statValue.getNbPossibleTimes() == statValue.getNbTimes())
					{
						text = "<html>&infin;</html>";
					}
					else
					{
						// The float cast keeps the fraction; the text is then parsed back and
						// passed through getDecimal1Float for display.
						text = ((float)statValue.getNbTimes())/(statValue.getNbPossibleTimes()-statValue.getNbTimes()) +"";
						text = SelnolinUtils.getDecimal1Float(Float.parseFloat(text)) + "";
					}
				}
				label.setText(text);
				label.setHorizontalAlignment(SwingConstants.CENTER);
			}
			catch (Exception e)
			{
				SelnolinUtils.error(e.getMessage(), e);
			}
			return label;
		}
		else if (columnIdentifiers.get(column).getName().equals("statistic.nbcases"))
		{
			try
			{
				String text;
				if(statValue.getStatistic().getStatisticType() != StatisticType.AGRESSION_FACTOR)
				{
					text = SelnolinUtils.getNumberWithShortcuts(statValue.getNbTimes()) + " / " + SelnolinUtils.getNumberWithShortcuts(statValue.getNbPossibleTimes());
				}
				else
				{
					// The second figure is the remaining count, e.g. 6 / 4 for 6 of 10, matching
					// the divisor used in the value column.
					text = SelnolinUtils.getNumberWithShortcuts(statValue.getNbTimes()) + " / " + SelnolinUtils.getNumberWithShortcuts(statValue.getNbPossibleTimes() - statValue.getNbTimes());
				}
				label.setText(text);
				label.setHorizontalAlignment(SwingConstants.CENTER);
			}
			catch (Exception e)
			{
				SelnolinUtils.error(e.getMessage(), e);
			}
			return label;
		}
		else if (columnIdentifiers.get(column).getName().equals("statistic.representation"))
		{
			// Returns a panel rather than a label, built from the raw value, the statistic's
			// color, the selection state and the row.
			return new StatisticBarChartPanelHorizontal(((StatisticValue)value).getValue(), ((StatisticValue)value).getColor(),isSelected,row);
		}
		// Column names that match no branch get an empty label.
		return new JLabel();
	}
}
