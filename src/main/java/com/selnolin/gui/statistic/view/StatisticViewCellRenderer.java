/*
 * Draws each cell of a statistics table whose rows are StatisticView objects, choosing the content
 * by the model name of the column. It climbs the Swing parent chain to the enclosing PagingTable
 * to read those column names, then builds a new component on every call. Bloc rows get a dark
 * heading label; statistic rows get a name, a description, a count label, a context bar chart or a
 * StatisticLabel on a black panel. The merge flag and the DataConfiguration held by the renderer
 * are handed to every StatisticLabel it creates, and any exception while building is logged and
 * replaced by a blank row-coloured label.
 */
package com.selnolin.gui.statistic.view;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.statistic.StatisticLabel;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

@SuppressWarnings("serial")
public class StatisticViewCellRenderer implements TableCellRenderer, StatisticVariables,
		ResultsVariables {

	/**
	 * Preferred size of the context bar chart drawn in the value column for the empty statistic.
	 */
	private final static Dimension contextBarChartDimension = new Dimension(67, 21);
	
	/**
	 * Two-pixel black lines on top and bottom only, drawn around every bloc heading cell.
	 */
	private final Border blocBorder = new MatteBorder(2, 0, 2, 0, Color.BLACK);
	
	private final boolean merge;
	
	public StatisticViewCellRenderer(boolean merge) {
		this.merge = merge;
	}
	
	/**
	 * Each StatisticLabel built here reads this through the renderer's getter at call time rather
	 * than keeping its own copy.
	 */
	DataConfiguration dataConfiguration = null;
	
	public DataConfiguration getDataConfiguration() {
		return dataConfiguration;
	}

	public void setDataConfiguration(DataConfiguration dataConfiguration) {
		this.dataConfiguration = dataConfiguration;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			final boolean isSelected, boolean hasFocus, final int row, int column) {

		// Assumes every cell value is a StatisticView; any other type throws ClassCastException
		// here, before the try block.
		final StatisticView statisticView = (StatisticView) value;
		
		// Walks up until a PagingTable is found; if none encloses the table, p ends as null and
		// the first column lookup inside the try throws, which yields the blank fallback label.
		Container p = table.getParent();
		while (!(p instanceof PagingTable<?>) && p != null) {
			p = p.getParent();
		}

		@SuppressWarnings("unchecked")
		PagingTable<TableContent> pagingTable = (PagingTable<TableContent>) p;
		// Converts the view column index to the model index, so lookups in getColumnsIdentifiers
		// stay correct when columns are moved or hidden; this cast needs the table to be a
		// JXTable.
		column = ((JXTable) table).getColumnExt(column).getModelIndex();

		try {
			
			// Bloc rows ignore selection and row parity and always paint the toolbar colour.
			if (statisticView.isBloc()) {
				JLabel label = new JLabel() {
					public boolean isOpaque() {
						return true;
					}

					public Color getBackground() {
						return ColorsVariables.toolbarColor;
					}
					
					public Color getForeground() {
						// Bold blocs are drawn in orange, the others in white.
						return statisticView.getDataBlocConfiguration().isTextBold() ?  ColorsVariables.orangeColor : Color.WHITE;
					}
				};
				
				label.setHorizontalAlignment(JLabel.LEFT);

				if (statisticView.getDataBlocConfiguration().isTextBold()) {
					label.setFont(label.getFont().deriveFont(Font.BOLD));
				}
				
				label.setBorder(blocBorder);
			
				// Only the code column carries the bloc name; every other column gets the same
				// styled label with no text.
				if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("statistics.tabs.columns.code")) {
					label.setText(" " + statisticView.getBlocName());
					return label;
				}
				else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("statistics.tabs.columns.nbsituations") || 
							pagingTable.getColumnsIdentifiers().get(column).getName().equals("statistics.tabs.columns.value")) {
					// la colonne est vide
					return label;
				}
				else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("statistics.tabs.columns.description")) {
					// la colonne est vide
					return label;
				}
				return label;
			}
			else {
				JLabel label = new JLabel() {
					public boolean isOpaque() {
						return true;
					}

					public Color getBackground() {
						if (isSelected) 
							return ColorsVariables.selectedLineColor;
						else if ((row % 2) == 0) // lignes paires
							return ColorsVariables.notSelectedLineColor;
						else
							return ColorsVariables.notSelectedLineColor;
					}		
				};
	
				label.setForeground(Color.WHITE);
				
				if (statisticView.getDataBlocConfiguration().isTextBold()) {
					label.setFont(label.getFont().deriveFont(Font.BOLD));
				}	
				
				if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("statistics.tabs.columns.code")) {
					
					// Statistics with any excluded position, or with zone bounds other than ZONE_3
					// and ZONE_150_PLUS, are drawn in evColor; the description column repeats the
					// same test.
					if (statisticView.getStatisticConfiguration().getExcludedPositions().size() > 0 ||
							statisticView.getStatisticConfiguration().getZoneMin() != Zone.ZONE_3 || 
							statisticView.getStatisticConfiguration().getZoneMax() != Zone.ZONE_150_PLUS) {
						label.setForeground(evColor);
					}
					
					// An empty custom name falls back to the translated message keyed
					// "statistics." followed by the statistic's string form.
					if (statisticView.getStatisticConfiguration().getName().equals(""))
						label.setText(I18NManager.getMessage("statistics." + statisticView.getStatistic()));
					else
						label.setText(statisticView.getStatisticConfiguration().getName());
						
					label.setHorizontalAlignment(JLabel.LEFT);
					return label;
				} 
				else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("statistics.tabs.columns.description")) {
					
					if (statisticView.getStatisticConfiguration().getExcludedPositions().size() > 0 ||
							statisticView.getStatisticConfiguration().getZoneMin() != Zone.ZONE_3 || 
							statisticView.getStatisticConfiguration().getZoneMax() != Zone.ZONE_150_PLUS) {
						label.setForeground(evColor);
					}
					
					// Always uses the translated text keyed "statistics." + "name." plus the
					// statistic, whatever custom name is set.
					label.setText(I18NManager.getMessage("statistics.name." + statisticView.getStatistic()));
					label.setHorizontalAlignment(JLabel.LEFT);
					return label;
				}
				else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("statistics.tabs.columns.nbsituations")) {
					// Cell text uses shortened numbers and the tooltip the exact counts; both show
					// "-" when no occurrence was possible.
					label.setText(statisticView.getNbPossibleTimeOfContext());
					label.setToolTipText(statisticView.getNbPossibleTimeOfContextToolTip());
					label.setHorizontalAlignment(JLabel.CENTER);
					return label;
				} 
				else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("statistics.tabs.columns.value")) {
										
					// The empty statistic is drawn as a ContextBarChart reloaded from the whole
					// view and the selection state instead of as a value label.
					if (statisticView.getStatistic() == Statistic.empty) {
						
						ContextBarChart detailsChart = new ContextBarChart();
						detailsChart.setPreferredSize(contextBarChartDimension);
						detailsChart.reload(statisticView, isSelected);
						detailsChart.setToolTipText(I18NManager.getMessage("statistic.tooltip"));
						return detailsChart;
					}
					
					// Overrides make the label follow this renderer's merge flag and data
					// configuration, always act as a full profile and never show the statistic
					// name.
					StatisticLabel statisticLabel = new StatisticLabel(statisticView.getDataBlocConfiguration(), statisticView.getStatisticConfiguration()) {
						
						protected boolean merge() {
							return StatisticViewCellRenderer.this.merge;
						}
						
						public DataConfiguration getDataConfiguration() {
							return StatisticViewCellRenderer.this.getDataConfiguration();
						}
						
						public boolean isInFullProfile() {
							return true;
						}
						
						public boolean isShowStatName() {
							return false;
						}
					};
					
					// Needs the view's StatisticSummary to be set; otherwise getStatPercentage
					// throws and the fallback label is shown.
					statisticLabel.update(statisticView.getDataBlocConfiguration(), statisticView.getStatisticConfiguration(), statisticView.getStatPercentage());
				
					// Opaque black panel; placing the label in CENTER of the BorderLayout makes it
					// fill the whole cell.
					JPanel panel = new JPanel(new BorderLayout(0,0)) {
						
						public boolean isOpaque() {
							return true;
						}

						@Override
						public Color getBackground() {
							return Color.BLACK;
						}					
					};
						
					panel.add(statisticLabel, BorderLayout.CENTER);					
					return panel;
				}
				// Column names not matched above get an empty label in the row colours.
				return label;
			}

		} catch (Exception e) {
			// Any failure while building the cell is logged, and the cell is shown as an empty
			// label with the normal row background and white text.
			SelnolinUtils.error(e.getMessage(), e);

			JLabel label = new JLabel() {
				public boolean isOpaque() {
					return true;
				}

				public Color getBackground() {
					if (isSelected)
						return ColorsVariables.selectedLineColor;
					else if ((row % 2) == 0) // lignes paires
						return ColorsVariables.notSelectedLineColor;
					else
						return ColorsVariables.notSelectedLineColor;
				}

				public Color getForeground() {
					if (isSelected)
						return Color.WHITE;
					else if ((row % 2) == 0) // lignes paires
						return Color.WHITE;
					else
						return Color.WHITE;
				}
			};

			return label;
		}
	}


}
