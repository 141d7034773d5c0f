/*
 * Renders each cell of a hands-results table in which every row is a HandPokerResult and each
 * column is recognised by matching its paging-table identifier name against the constants declared
 * here. getTableCellRendererComponent builds a fresh JLabel, or a two-card panel, on every call.
 * It picks text, icon, alignment and border from the column and, in the title column, from the
 * row's filter type and stat id. getTableCellRendererText repeats the same dispatch but returns
 * plain, unformatted text. Both ask the owning results panel for its module to choose between
 * money amounts and rate values, and the percentage column needs a total given through setTotal
 * before rendering.
 */
package com.selnolin.gui.hand.result;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.GuiVariables;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.statistic.PieChartInfos;
import com.selnolin.gui.statistic.view.HandsStatisticPieChart;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.HoleCards;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hand.common.HandPokerResult;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

/**
 * Implements FilterVariables, so the unqualified borders, icons and colours used below
 * (resultGlobalBorder, filteredIcon, omahaHandsIcon, blueColor and the GENERAL_*_ICON values)
 * resolve from that interface.
 */
public class HandsResultsCellRenderer implements TableCellRenderer, FilterVariables {

	public static SimpleDateFormat dfSchedule = new SimpleDateFormat("HH:mm");
	
	/**
	 * Column identifier names: a column is dispatched by comparing its identifier's getName() with
	 * these strings, so they must match the names the paging table's columns were built with.
	 */
	public static final String titleColumn = "hands.results.column.name";
	public static final String PERCENTAGE_COLUMN_NAME = "hands.results.column.percentage";
	public static final String nbhandsColumn = "hands.results.column.nbhands";
	public static final String won_Column = "hands.results.column.win";
	public static final String bb_Column = "hands.results.column.bb100";
	public static final String bb_ev_Column = "hands.results.column.bb100ev";
	public static final String bb_sd_Column = "hands.results.column.bb100sd";
	public static final String bb_wsd_Column = "hands.results.column.bb100wsd";
	public static final String bb_vsHero_Column = "hands.results.column.bb100vsHero";

	public static final String ev_chips_Column = "hands.results.column.evChips";
	
	public static final String rakeColumn = "hands.results.column.rake";

	/**
	 * Static formatters shared by every renderer instance; SimpleDateFormat keeps mutable state,
	 * so sharing them relies on all formatting happening on the single Swing event thread. The
	 * week pattern is read from the message bundle once, when the class is loaded.
	 */
	protected static SimpleDateFormat dfDay = new SimpleDateFormat("EEE dd MMM yyyy");
	protected static SimpleDateFormat dfWeek = new SimpleDateFormat(I18NManager.getMessage("result.df.week"));
	protected static SimpleDateFormat dfMonth = new SimpleDateFormat("MMMM yyyy");

	/**
	 * Denominator of the percentage column; stays 0 until setTotal is called.
	 */
	private int total = 0;  
	
	/**
	 * Supplies the module number that switches money mode on, picks the money format in
	 * getLabelMoney and keys the limits configuration for filter type 20.
	 */
	private final HandResultsPanel resultsPanel;
	
	public HandsResultsCellRenderer(HandResultsPanel resultsPanel) {
		super();
		this.resultsPanel = resultsPanel;
	}

	@SuppressWarnings("serial")
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, final boolean isSelected, boolean hasFocus, final int row, int column) {

		// This cast is outside the try block, so a cell value of another type throws out of the
		// renderer instead of being logged; a null value passes the cast and fails later inside
		// the try.
		HandPokerResult result = (HandPokerResult) value;

		// module 2: cash games, module 1: tournaments
		boolean moneyMode = false;
		// Only the cash-game and tournament modules can turn money mode on, each from its own
		// parameter; any other module keeps the non-money values.
		if (resultsPanel.getModuleInt() == GuiVariables.MDL_CASHGAME_KEY) {
			moneyMode = SelnolinApplication.getParametersService().isHandCashMoney();
		}
		if (resultsPanel.getModuleInt() == GuiVariables.MDL_TOURNAMENT_KEY) {
			moneyMode = SelnolinApplication.getParametersService().isHandMttChips();
		}

		//@formatter:off
		final JLabel editor = new JLabel(){
			// The label is new for every call and captures isSelected and row; forcing opacity
			// makes Swing paint the background returned below instead of leaving the cell
			// transparent.
			@Override
			public boolean isOpaque() {
				return true;
			}
			
			@Override
			public Color getBackground() {
					// Selected rows get the selection colour; every unselected row, even or odd,
					// gets the same colour.
					if (isSelected) {
						return ColorsVariables.selectedLineColor;
					}
					if (row % 2 == 0) {
						return ColorsVariables.notSelectedLineColor;
					}
					return ColorsVariables.notSelectedLineColor;
			}

			@Override
			public Color getForeground() {
				// Text is white in every case.
				if (isSelected) {
					return Color.WHITE;
				}
				if (row % 2 == 0) {
					return Color.WHITE;
				}
				return Color.WHITE;
			}
		};
		
		//@formatter:on

		editor.setHorizontalAlignment(SwingConstants.LEFT);
		// Default layout for value columns is text to the right of the icon; the title column
		// reverses this further down.
		editor.setHorizontalTextPosition(SwingConstants.RIGHT);

		try {
			// Climbs the parent chain to the enclosing PagingTable, which owns the column
			// identifiers. If no ancestor is a PagingTable, the chain reaches null, the next
			// getParent() throws, and the catch below logs it and returns the blank label.
			Container parent = table.getParent();
			while (!(parent instanceof PagingTable<?>)) {
				parent = parent.getParent();
			}
			PagingTable<TableContent> pagingTable = (PagingTable<TableContent>) parent;
			// Converts the view index to the model index, because JXTable columns can be moved or
			// hidden while the identifier list stays in model order.
			column = ((JXTable) table).getColumnExt(column).getModelIndex();

			// A stat id of 0 marks the global row, which gets its own border in whichever column
			// is being drawn.
			if (result.getStatId() == 0) {
				editor.setBorder(resultGlobalBorder);
			}

			// Each column check returns early, so at most one branch formats the label.
			if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(nbhandsColumn)) {
				editor.setText(result.getNbHands() + "");
				editor.setHorizontalAlignment(SwingConstants.CENTER);
				return editor;
			}

			if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(won_Column)) {
				int win = result.getWin();

				// A win value of -1 is shown as a dash instead of a percentage.
				if (win == -1) {
					editor.setText("-");
				} else {
					editor.setText(win + "%");
				}

				editor.setHorizontalAlignment(SwingConstants.CENTER);
				return editor;
			}

			if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(bb_Column)) {
				// Money mode passes the getNb... amount and currency text to getLabelMoney;
				// otherwise the rate goes to getLabel. A row with no hands shows a centred dash in
				// either mode, and the next five columns follow this same pattern.
				if (moneyMode) {
					if (result.getNbHands() > 0) {
						return getLabelMoney(editor, result.getNbBB(), SelnolinApplication.getParametersService().getCurrencyText());
					} else {
						editor.setHorizontalAlignment(SwingConstants.CENTER);
						editor.setText("-");
						return editor;
					}
				} else {
					if (result.getNbHands() > 0) {
						return getLabel(editor, result.getBb100());
					} else {
						editor.setHorizontalAlignment(SwingConstants.CENTER);
						editor.setText("-");
						return editor;
					}

				}
			}

			if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(bb_ev_Column)) {
				if (moneyMode) {
					if (result.getNbHands() > 0) {
						return getLabelMoney(editor, result.getNbBBev(), SelnolinApplication.getParametersService().getCurrencyText());
					} else {
						editor.setHorizontalAlignment(SwingConstants.CENTER);
						editor.setText("-");
						return editor;
					}
				} else {
					if (result.getNbHands() > 0) {
						return getLabel(editor, result.getBb100ev());
					} else {
						editor.setHorizontalAlignment(SwingConstants.CENTER);
						editor.setText("-");
						return editor;
					}
				}
			}

			if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(bb_sd_Column)) {
				if (moneyMode) {
					if (result.getNbHands() > 0) {
						return getLabelMoney(editor, result.getNbBBsd(), SelnolinApplication.getParametersService().getCurrencyText());
					} else {
						editor.setHorizontalAlignment(SwingConstants.CENTER);
						editor.setText("-");
						return editor;
					}
				} else {
					if (result.getNbHands() > 0) {
						return getLabel(editor, result.getBb100sd());
					} else {
						editor.setHorizontalAlignment(SwingConstants.CENTER);
						editor.setText("-");
						return editor;
					}
				}
			}

			if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(bb_wsd_Column)) {
				if (moneyMode) {
					if (result.getNbHands() > 0) {
						return getLabelMoney(editor, result.getNbBBwsd(), SelnolinApplication.getParametersService().getCurrencyText());
					} else {
						editor.setHorizontalAlignment(SwingConstants.CENTER);
						editor.setText("-");
						return editor;
					}
				} else {
					if (result.getNbHands() > 0) {
						return getLabel(editor, result.getBb100wsd());
					} else {
						editor.setHorizontalAlignment(SwingConstants.CENTER);
						editor.setText("-");
						return editor;
					}
				}
			}

			if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(bb_vsHero_Column)) {
				if (moneyMode) {
					// Rows flagged as hero data show a dash here, as do rows with no hands.
					if (result.getNbHands() > 0 && !result.isHeroData()) {
						return getLabelMoney(editor, result.getNbBBvsHero(), SelnolinApplication.getParametersService().getCurrencyText());
					} else {
						editor.setHorizontalAlignment(SwingConstants.CENTER);
						editor.setText("-");
						return editor;
					}
				} else {
					if (result.getNbHands() > 0 && !result.isHeroData()) {
						return getLabel(editor, result.getBb100vsHero());
					} else {
						editor.setHorizontalAlignment(SwingConstants.CENTER);
						editor.setText("-");
						return editor;
					}
				}
			}

			if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(rakeColumn)) {
				if (moneyMode) {
					if (result.getNbHands() > 0) {
						return getLabelMoney(editor, result.getNbBBRake(), SelnolinApplication.getParametersService().getCurrencyText());
					} else {
						editor.setHorizontalAlignment(SwingConstants.CENTER);
						editor.setText("-");
						return editor;
					}
				} else {
					if (result.getNbHands() > 0) {
						return getLabel(editor, result.getBbRake());
					} else {
						editor.setHorizontalAlignment(SwingConstants.CENTER);
						editor.setText("-");
						return editor;
					}
				}
			}
			
			if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(ev_chips_Column)) {
				if (result.getNbHands() > 0) {
					// This column ignores money mode and always shows evChips divided by the
					// session count, through getLabel.
					return getLabel(editor, result.getEvChips()/result.getSessions());
				} else {
					editor.setHorizontalAlignment(SwingConstants.CENTER);
					editor.setText("-");
					return editor;
				}
			}

			

			if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(PERCENTAGE_COLUMN_NAME)) {
				// Share of all hands, nbHands * 100 / total, then formatted to two decimals: 25
				// hands out of 200 gives 12.5. The float division does not throw, so with total
				// still 0 the result is infinity or NaN.
				editor.setText(SelnolinUtils.getDecimalFloat(result.getNbHands() * 100.0F / getTotal(), 2) + " " + "%");
				editor.setHorizontalAlignment(SwingConstants.CENTER);
				return editor;
			}
			
			
			// Any column that is neither matched above nor the title column is returned as an
			// empty label.
			if (!pagingTable.getColumnsIdentifiers().get(column).getName().equals(titleColumn)) {
				return editor;
			}

			//FIRST COLUMN
			editor.setHorizontalAlignment(SwingConstants.RIGHT);
			// In the title column the icon sits to the right of the text.
			editor.setHorizontalTextPosition(SwingConstants.LEFT);
			
			// The global row shows only its localised label and drops any icon.
			if (result.getStatId() == 0) {
				editor.setText("  " + I18NManager.getMessage("x2.hands.results.tooltip.0"));
				editor.setIcon(null);
				return editor;
			}
			// Other rows get a 5-pixel left inset rather than the global border.
			editor.setBorder(new EmptyBorder(0, 5, 0, 0));

			// negative filter types are dates: -1 day (yyyyMMdd), -2 week (yyyyww), -3 month (yyyyMM)
			if (result.getFilterType() < 0) {
				String text;
				switch (result.getFilterType()) {
				case -1:
					// Splits statId = year * 10000 + month * 100 + day; Calendar months start at
					// 0, hence month - 1.
					int year = result.getStatId() / 10000;
					int monthOfDay = result.getStatId() % 10000;
					int month = monthOfDay / 100;
					int day = monthOfDay % 100;

					Calendar calDay = Calendar.getInstance();
					calDay.set(Calendar.YEAR, year);
					calDay.set(Calendar.MONTH, month - 1);
					calDay.set(Calendar.DAY_OF_MONTH, day);
					// Clears the time of day that Calendar.getInstance takes from the current
					// moment, so the formatted instant is midnight of the decoded date.
					calDay.set(Calendar.HOUR_OF_DAY, 0);
					calDay.set(Calendar.MINUTE, 0);
					calDay.set(Calendar.SECOND, 0);
					calDay.set(Calendar.MILLISECOND, 0);

					text = dfDay.format(calDay.getTime());
					break;
				case -2:
					// statId = year * 100 + week. year and month were declared under case -1, but
					// they share the switch block's scope, so this case and case -3 only assign
					// them. Week numbering follows the default Calendar's locale rules, and the
					// date formatted is the Monday of that week.
					int week = result.getStatId() % 100;
					year = result.getStatId() / 100;

					Calendar calWeek = Calendar.getInstance();
					calWeek.set(Calendar.YEAR, year);
					calWeek.set(Calendar.WEEK_OF_YEAR, week);
					calWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
					calWeek.set(Calendar.HOUR_OF_DAY, 0);
					calWeek.set(Calendar.MINUTE, 0);
					calWeek.set(Calendar.SECOND, 0);
					calWeek.set(Calendar.MILLISECOND, 0);

					text = dfWeek.format(calWeek.getTime());
					break;
				case -3:
					// statId = year * 100 + month, pinned to the first day of that month.
					month = result.getStatId() % 100;
					year = result.getStatId() / 100;

					Calendar calMonth = Calendar.getInstance();
					calMonth.set(Calendar.YEAR, year);
					calMonth.set(Calendar.MONTH, month - 1);
					calMonth.set(Calendar.DAY_OF_MONTH, 1);
					calMonth.set(Calendar.HOUR_OF_DAY, 0);
					calMonth.set(Calendar.MINUTE, 0);
					calMonth.set(Calendar.SECOND, 0);
					calMonth.set(Calendar.MILLISECOND, 0);
					text = dfMonth.format(calMonth.getTime());
					break;

				default:
					// Any other negative type falls back to the raw stat id.
					text = result.getStatId() + "";
				}

				editor.setText(text);
				// Every date row carries the filtered icon.
				editor.setIcon(filteredIcon);
				return editor;
			}

			switch (result.getFilterType()) {
			case 1:
				// Non-negative filter types append the stat id to a message key prefix, one prefix
				// per type.
				editor.setText(I18NManager.getMessage("hands.columns.position." + result.getStatId()));
				return editor;

			case 2:
				editor.setText(I18NManager.getMessage("tabs.mypoker.filters.hands.players." + result.getStatId()));
				return editor;

			case 3:
				editor.setText(I18NManager.getMessage("handsresult.zone." + result.getStatId()));
				return editor;

			case 20:
				// The level name comes from the limits configuration of the current module,
				// followed by the currency text.
				editor.setText(SelnolinApplication.getSessionService().getLimitsconfiguration(getSessionType()).getLevelName(result.getStatId()) + " " + SelnolinApplication.getParametersService().getCurrencyText());
				return editor;

			case 29:
				// If the player service returns null, getPseudo throws, and the catch returns the
				// label without text.
				PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(result.getStatId());
				editor.setText(player.getPseudo());
				editor.setIcon(player.getIcon());
				return editor;

			case 33:
				editor.setText(I18NManager.getMessage("handsresult.percentage." + result.getStatId()));
				return editor;

			case 4:
				// Ids below 100 read the plain starting-hand keys. Ids from 100 up read the plo
				// keys with 100 subtracted and add omahaHandsIcon. In both cases the category
				// index also picks the colour of a 15-pixel right-hand matte border from the
				// starting-hand pie chart palette, so id 103 reads plo key 3 and colour 3.
				if (result.getStatId() < 100) {
					editor.setText(I18NManager.getMessage("filter.startinghand." + result.getStatId()) + "  ");
					
					String filterName = "";
					PieChartInfos infoHands = new PieChartInfos(4, filterName, filterName,HandsStatisticPieChart.FAMILY_STARTINGHANDS_RANKS) ;
					Color color = infoHands.getColor(result.getStatId());
					editor.setBorder(new MatteBorder(0, 0, 0, 15, color));					
					return editor;
				} else {
					editor.setText(I18NManager.getMessage("filter.startinghand.plo." + (result.getStatId() - 100)) + "  ");
					editor.setIcon(omahaHandsIcon);

					String filterName = "";
					PieChartInfos infoHands = new PieChartInfos(4, filterName, filterName,HandsStatisticPieChart.FAMILY_STARTINGHANDS_RANKS) ;
					Color color = infoHands.getColor(result.getStatId() - 100);
					editor.setBorder(new MatteBorder(0, 0, 0, 15, color));					

					return editor;
				}

			case 5:
				editor.setText(I18NManager.getMessage("hands.repartition.invest." + result.getStatId()));
				return editor;

			case 30:
			case 36:
				// Types 30 and 36 share one icon file and one message key per stat id.
				editor.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/sessions/schedules/" + result.getStatId() + ".png"));
				editor.setText(I18NManager.getMessage("legend.session.schedules." + result.getStatId()));
				return editor;

			case 32:
				editor.setText(I18NManager.getMessage("filter.day." + result.getStatId()));
				editor.setIcon(filteredIcon);
				return editor;

            case 31:
                // Stat ids run one above the hour, so id 1 stands for hour 0.
                int hour = (result.getStatId() - 1);
                editor.setText(I18NManager.getMessage("filter.hour.btn." + hour));

                // schedule icon: 1 morning, 2 afternoon, 3 evening, 4 night
                int schedule ;
            	
                // For example, id 15 gives hour 14, which lies in 12..17 and so uses schedule icon
                // 2; hours 0 to 5, and any value outside 6..23, fall through to icon 4.
                if (hour >= 6 && hour <= 11) {
                	schedule = 1;
                } else if (hour >= 12 && hour <= 17) {
                	schedule = 2;
                } else if (hour >= 18 && hour <= 23) {
                	schedule = 3;
                } else {
                	schedule = 4;
                }
                editor.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/sessions/schedules/" + schedule + ".png"));
                
                return editor;
				
			case 8:
			case 10:
			case 12:
			case 14:
				editor.setText(I18NManager.getMessage("statistics." + result.getStatId()));
				// Only positive stat ids get the two-line HTML tooltip of name and description.
				if (result.getStatId() > 0) {
					editor.setToolTipText("<html>" + I18NManager.getMessage("statistics.name." + result.getStatId()) + "<br>"
							+ I18NManager.getMessage("statistics.description." + result.getStatId()) + "</html>");
				}
				return editor;

			case 19:

				// Ids under 1000 are hole-card codes drawn as a two-card panel in place of the
				// label. Ids from 1000 up are plo categories offset by 1000 and drawn like type 4,
				// with the text kept after the icon.
				if (result.getStatId() < 1000) {
					return getCardsPanel(SelnolinApplication.getSessionService().getNewHoleCards(result.getStatId()), isSelected, row, table);
				} else {
					editor.setText(I18NManager.getMessage("filter.startinghand.plo." + (result.getStatId() - 1000)) + "  ");
					editor.setIcon(omahaHandsIcon);
					editor.setHorizontalTextPosition(SwingConstants.RIGHT);

					String filterName = "";
					PieChartInfos infoHands = new PieChartInfos(4, filterName, filterName,HandsStatisticPieChart.FAMILY_STARTINGHANDS_RANKS) ;
					Color color = infoHands.getColor(result.getStatId() - 1000);
					editor.setBorder(new MatteBorder(0, 0, 0, 15, color));					

					return editor;
				}

			}

		} catch (Exception e) {
			// Any failing lookup is logged, and the label is returned as far as it had been built,
			// so one bad row does not stop the table from painting.
			SelnolinUtils.error(e.getMessage(), e);
		}

		return editor;
	}
	
	/**
	 * Tournament module: signed chip count in the MTT shortcut format with no currency, and "0"
	 * for zero. Other modules: two decimals plus currency, with + before positive values. In both,
	 * the icon marks the sign: OK above zero, NOK below and disabled at zero.
	 */
	private JLabel getLabelMoney(final JLabel editor, float result, String currencyText) {
		if (resultsPanel.getModuleInt() == GuiVariables.MDL_TOURNAMENT_KEY) {
			if (result > 0) {
				editor.setIcon(GENERAL_OK_ICON);
				editor.setText("+" + SelnolinUtils.getNumberWithShortcutsMTT(result));
			} else if (result < 0) {
				editor.setIcon(GENERAL_NOK_ICON);
				editor.setText(SelnolinUtils.getNumberWithShortcutsMTT(result));
			} else {
				editor.setIcon(GENERAL_DISABLED_ICON);
				editor.setText("0");
			}
		} else {
			if (result > 0) {
				editor.setIcon(GENERAL_OK_ICON);
				editor.setText("+" + SelnolinUtils.getDecimalFloat(result, 2) + " " + currencyText);
			} else if (result < 0) {
				editor.setIcon(GENERAL_NOK_ICON);
				editor.setText(SelnolinUtils.getDecimalFloat(result, 2) + " " + currencyText);
			} else {
				editor.setIcon(GENERAL_DISABLED_ICON);
				editor.setText(SelnolinUtils.getDecimalFloat(result, 2) + " " + currencyText);
			}
		}

		return editor;
	}

	/**
	 * Formats a non-money value. The sign icon follows the same rule as getLabelMoney, and the
	 * text goes through getNumberWithShortcutsMTT with no + prefix or currency, left-aligned after
	 * the icon.
	 */
	private JLabel getLabel(final JLabel editor, float result) {
		editor.setHorizontalAlignment(SwingConstants.LEFT);
		editor.setHorizontalTextPosition(SwingConstants.RIGHT);
		if (result > 0) {
			editor.setIcon(GENERAL_OK_ICON);
		} else if (result < 0) {
			editor.setIcon(GENERAL_NOK_ICON);
		} else {
			editor.setIcon(GENERAL_DISABLED_ICON);
		}
		
		editor.setText(SelnolinUtils.getNumberWithShortcutsMTT(result) + "");
		
		return editor;
	}
	
	 
	/**
	 * Returns the module number; filter type 20 uses it as the key for the limits configuration.
	 */
	public int getSessionType() {
		return resultsPanel.getModuleInt();
	}

	@SuppressWarnings("serial")
	private JPanel getCardsPanel(HoleCards hole, final boolean isSelected, final int row, JTable table) {
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 0)){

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
					}
					return ColorsVariables.notSelectedLineColor;
			}
			
		};
		
		// Transparent, so the outer panel's row colour shows through the 3-pixel gaps; its right
		// matte border carries the starting-hand category colour.
		JPanel cardsPanel = new JPanel(new GridLayout(1,2,3,0)){
			@Override
			public boolean isOpaque() {
				return false;
			}
		};
		
			String filterName = "";
			PieChartInfos infoHands = new PieChartInfos(4, filterName, filterName,HandsStatisticPieChart.FAMILY_STARTINGHANDS_RANKS) ;
			// The hand service maps the hole cards' value to a starting-hand category, and that
			// index selects the colour from the same palette used for filter type 4.
			Color color = infoHands.getColor(SelnolinApplication.getHandService().getStartingHand(hole.getNewValue()));
			
			cardsPanel.setBorder(new MatteBorder(0, 0, 0, 15, color));
		
		panel.add(cardsPanel);
		
		// Only the first two characters of the cards text are shown, one per card label. Shorter
		// text throws here, and the caller's catch then returns the plain label instead of this
		// panel.
		String cards = hole.getCardsText();
		String card1 = cards.charAt(0) + "";
		String card2 = cards.charAt(1) + "";

		JLabel cardLabel1 = new JLabel(card1, SwingConstants.CENTER);
		cardLabel1.setOpaque(true);
		cardLabel1.setBackground(Color.BLACK);
		cardLabel1.setForeground(Color.WHITE);
		cardLabel1.setBorder(BorderFactory.createLineBorder(Color.BLACK, 3, true));
		cardLabel1.setFont(cardLabel1.getFont().deriveFont(12f).deriveFont(Font.BOLD));
		// Both cards use a fixed 21x29 size, a rounded 3-pixel black border and bold 12-point
		// text.
		cardLabel1.setPreferredSize(new Dimension(21, 29));
		cardsPanel.add(cardLabel1);

		// second card is white when suited, blue otherwise
		JLabel cardLabel2 = new JLabel(card2, SwingConstants.CENTER);
		cardLabel2.setOpaque(true);
		cardLabel2.setBackground(Color.BLACK);
		cardLabel2.setForeground(hole.isSuited() ? Color.WHITE : blueColor);
		cardLabel2.setBorder(BorderFactory.createLineBorder(Color.BLACK, 3, true));
		cardLabel2.setFont(cardLabel2.getFont().deriveFont(12f).deriveFont(Font.BOLD));
		cardLabel2.setPreferredSize(new Dimension(21, 29));
		cardsPanel.add(cardLabel2);

		return panel;
	}
	
	
	public int getTotal() {
		return total;
	}

	/**
	 * Should be called with the current hand total before the percentage column is rendered or
	 * read as text.
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	
	/**
	 * Produces the same column content as getTableCellRendererComponent as plain text. It gives
	 * raw float values instead of formatted numbers, no icons and no % sign, and an empty string
	 * wherever the component shows a dash. The paging table is passed in rather than found through
	 * the parent chain.
	 */
	public String getTableCellRendererText(PagingTable<HandPokerResult> pagingTable,  HandPokerResult result, int column) {
		boolean moneyMode = false;
		if (resultsPanel.getModuleInt() == GuiVariables.MDL_CASHGAME_KEY) {
			moneyMode = SelnolinApplication.getParametersService().isHandCashMoney();
		}
		if (resultsPanel.getModuleInt() == GuiVariables.MDL_TOURNAMENT_KEY) {
			moneyMode = SelnolinApplication.getParametersService().isHandMttChips();
		}
		
		StringBuffer text = new StringBuffer();

		try {
			// Same view-to-model column conversion as the component renderer, taken from the
			// paging table's own JXTable.
			column = pagingTable.getTable().getColumnExt(column).getModelIndex();

			
			if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(nbhandsColumn)) {
				text.append(result.getNbHands() + "");
				return text.toString();
			}

			if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(won_Column)) {
				int win = result.getWin();

				if (win != -1) {
					text.append(win);
				}

				return text.toString();
			}

			// From here the remaining columns form one else-if chain that falls through to the
			// single final return, unlike the early returns above.
			if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(bb_Column)) {
				if (moneyMode) {
					if (result.getNbHands() > 0) {
						text.append(result.getNbBB());
					}
				} else {
					if (result.getNbHands() > 0) {
						text.append(result.getBb100());
					} 

				}
			} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(bb_ev_Column)) {
					if (moneyMode) {
						if (result.getNbHands() > 0) {
							text.append(result.getNbBBev());
						}
					} else {
						if (result.getNbHands() > 0) {
							text.append(result.getBb100ev());
						} 
					}
			} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(bb_sd_Column)) {
				
					if (moneyMode) {
						if (result.getNbHands() > 0){
							text.append(result.getNbBBsd());
						}
					} else {
						if (result.getNbHands() > 0) {
							text.append(result.getBb100sd());
						} 
					}
			} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(bb_wsd_Column)) {
					if (moneyMode) {
						if (result.getNbHands() > 0) {
							text.append(result.getNbBBwsd());
						}
					} else {
						if (result.getNbHands() > 0) {
							text.append(result.getBb100wsd());
						} 
					}
			} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(bb_vsHero_Column)) {
					if (moneyMode) {
						if (result.getNbHands() > 0 && !result.isHeroData()) {
							text.append(result.getNbBBvsHero());
						}
					} else {
						if (result.getNbHands() > 0 && !result.isHeroData()) {
							text.append(result.getBb100vsHero());
						} 
					}
			} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(rakeColumn)) {
					if (moneyMode) {
						if (result.getNbHands() > 0) {
							text.append(result.getNbBBRake());
						}
					} else {
						if (result.getNbHands() > 0) {
							text.append(result.getBbRake());
						} 
					}
			} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(ev_chips_Column)) {
				if (result.getNbHands() > 0) {
					// Same evChips-per-session value as the rendered column, also ignoring money
					// mode.
					text.append(result.getEvChips()/result.getSessions());
				} 
			}  else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(PERCENTAGE_COLUMN_NAME)) {
				// Unrounded share, with the same zero-total behaviour as the rendered column.
				text.append(result.getNbHands() * 100.0F / getTotal());
			} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals(titleColumn)) {
				if (result.getStatId() == 0) {
					text.append("  " + I18NManager.getMessage("x2.hands.results.tooltip.0"));
					return text.toString();
				}

				// Date decoding mirrors the component renderer, and any other negative type
				// appends the raw id.
				if (result.getFilterType() < 0) {
					switch (result.getFilterType()) {
					case -1:
						int year = result.getStatId() / 10000;
						int monthOfDay = result.getStatId() % 10000;
						int month = monthOfDay / 100;
						int day = monthOfDay % 100;

						Calendar calDay = Calendar.getInstance();
						calDay.set(Calendar.YEAR, year);
						calDay.set(Calendar.MONTH, month - 1);
						calDay.set(Calendar.DAY_OF_MONTH, day);
						calDay.set(Calendar.HOUR_OF_DAY, 0);
						calDay.set(Calendar.MINUTE, 0);
						calDay.set(Calendar.SECOND, 0);
						calDay.set(Calendar.MILLISECOND, 0);

						text.append(dfDay.format(calDay.getTime()));
						break;
					case -2:
						int week = result.getStatId() % 100;
						year = result.getStatId() / 100;

						Calendar calWeek = Calendar.getInstance();
						calWeek.set(Calendar.YEAR, year);
						calWeek.set(Calendar.WEEK_OF_YEAR, week);
						calWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
						calWeek.set(Calendar.HOUR_OF_DAY, 0);
						calWeek.set(Calendar.MINUTE, 0);
						calWeek.set(Calendar.SECOND, 0);
						calWeek.set(Calendar.MILLISECOND, 0);

						text.append(dfWeek.format(calWeek.getTime()));
						break;
					case -3:
						month = result.getStatId() % 100;
						year = result.getStatId() / 100;

						Calendar calMonth = Calendar.getInstance();
						calMonth.set(Calendar.YEAR, year);
						calMonth.set(Calendar.MONTH, month - 1);
						calMonth.set(Calendar.DAY_OF_MONTH, 1);
						calMonth.set(Calendar.HOUR_OF_DAY, 0);
						calMonth.set(Calendar.MINUTE, 0);
						calMonth.set(Calendar.SECOND, 0);
						calMonth.set(Calendar.MILLISECOND, 0);
						text.append(dfMonth.format(calMonth.getTime()));
						break;

					default:
						text.append(result.getStatId());
					}
				} else {
					// Uses the same message keys as the component. Type 29 appends only the pseudo
					// and type 31 only the hour label, without icons, and types not listed leave
					// the text empty.
					switch (result.getFilterType()) {
					case 1:
						text.append(I18NManager.getMessage("hands.columns.position." + result.getStatId()));
						break;

					case 2:
						text.append(I18NManager.getMessage("tabs.mypoker.filters.hands.players." + result.getStatId()));
						break;

					case 3:
						text.append(I18NManager.getMessage("handsresult.zone." + result.getStatId()));
						break;

					case 20:
						text.append(SelnolinApplication.getSessionService().getLimitsconfiguration(getSessionType()).getLevelName(result.getStatId()) + " " + SelnolinApplication.getParametersService().getCurrencyText());
						break;

					case 29:
						PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(result.getStatId());
						text.append(player.getPseudo());
						break;

					case 33:
						text.append(I18NManager.getMessage("handsresult.percentage." + result.getStatId()));
						break;

					case 4:
						if (result.getStatId() < 100) {
							text.append(I18NManager.getMessage("filter.startinghand." + result.getStatId())+ "  ");
						} else {
							text.append(I18NManager.getMessage("filter.startinghand.plo." + (result.getStatId() - 100)) + "  ");
						}
						break;

					case 5:
						text.append(I18NManager.getMessage("hands.repartition.invest." + result.getStatId()));
						break;

					case 30:
					case 36:
						text.append(I18NManager.getMessage("legend.session.schedules." + result.getStatId()));
						break;

					case 32:
						text.append(I18NManager.getMessage("filter.day." + result.getStatId()));
						break;

					case 8:
					case 10:
					case 12:
					case 14:
						text.append(I18NManager.getMessage("statistics." + result.getStatId()));
						break;

					case 19:
						if (result.getStatId() < 1000) {
							// Plain cards text for the hole-card code, in place of the card panel.
							text.append(SelnolinApplication.getSessionService().getNewHoleCards(result.getStatId()).getCardsText());
						} else {
							text.append(I18NManager.getMessage("filter.startinghand.plo." + (result.getStatId() - 1000))+ "  ");
						}
						break;
					case 31: 
						int hour = (result.getStatId() - 1);
						text.append(I18NManager.getMessage("filter.hour.btn." + hour));
						break;
					}
					
					
					
				}
			}

		} catch (Exception e) {
			// On failure, returns whatever had been appended before the exception, possibly an
			// empty string.
			SelnolinUtils.error(e.getMessage(), e);
		}
		return text.toString();	}

	
}
