/*
 * Renders every cell of the hand-history table. For each call, getTableCellRendererComponent takes
 * the TableContent row value and initialises its SimpleHandSummary if needed. It then turns the
 * view column into a model index and picks a branch by comparing that column's name with the key
 * constants below. Each branch builds a new label or panel, so no component is reused between
 * cells. Amount columns all follow one pattern: a big-blind value is shown as currency, as chips
 * or in bb, chosen by session type and two parameter-service switches. The street columns add card
 * images and, in compact view, the action row built by setActionPanel, then wrap the result with
 * createCenteredPanel and a border from the static showdown helpers.
 */
package com.selnolin.gui.hand.list;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.PagingColumn;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.statistic.PieChartInfos;
import com.selnolin.gui.statistic.view.ColoredImageIcon;
import com.selnolin.gui.statistic.view.HandsStatisticPieChart;
import com.selnolin.gui.utils.ColorUtils;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.HoleCards;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.SimpleHandSummary;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.VerticalLayout;

public class HandCellRenderer implements TableCellRenderer, StatisticVariables, FilterVariables {

	/**
	 * Shared by every renderer instance and used on each start-date cell as long date plus short
	 * time in the default locale. DateFormat is not synchronized, so calls on these static
	 * instances must stay on one thread, as Swing painting does.
	 */
	public static DateFormat dfSchedule = DateFormat.getDateTimeInstance(
			DateFormat.LONG, DateFormat.SHORT);

	public static DateFormat dfDay = new SimpleDateFormat("EEEE");
	/**
	 * Abbreviated weekday pattern; the start-date cell puts it in front of the dfSchedule text.
	 */
	public static DateFormat dfDayShort = new SimpleDateFormat("EEE");

	/**
	 * Each of these keys serves two purposes: it is an i18n message key, and it is matched against
	 * PagingColumn.getName() to pick a branch. A column whose registered name differs from its
	 * constant falls through to the plain empty label at the end.
	 */
	public final static String BOOKMARK_COLUMN = "hands.columns.bookmark";
	public final static String NOTES_COLUMN = "hands.columns.notes";

	public final static String SITE_COLUMN = "hands.columns.site";
	public final static String VIEW_DATE_COLUMN = "hands.columns.view_date";
	public final static String DAY_OF_WEEK_COLUMN = "hands.columns.day";

	public final static String START_DATE_COLUMN = "hands.columns.start_date";
	public final static String PLAYER_COLUMN = "hands.columns.player";
	public final static String FORMAT_COLUMN = "hands.columns.game_format";
	public final static String CATEGORY_COLUMN = "hands.columns.category";
	public final static String SITUATION_COLUMN = "hands.columns.situation";
	public final static String BLINDS_COLUMN = "hands.columns.blinds";
	public final static String ZONE_COLUMN = "hands.columns.nb_bb";
	public final static String POSITION_COLUMN = "hands.columns.position";

	public final static String PREFLOP_COLUMN = "hands.columns.preflop";
	public final static String ACTION_PREFLOP_1_COLUMN = "hands.columns.action_preflop1";
	public final static String STARTINGHAND_COLUMN = "hands.columns.profiling";
	public final static String FLOP_COLUMN = "hands.columns.flop";
	public final static String ACTION_FLOP_1_COLUMN = "hands.columns.action_flop1";
	public final static String TURN_COLUMN = "hands.columns.turn";
	public final static String ACTION_TURN_1_COLUMN = "hands.columns.action_turn1";
	public final static String RIVER_COLUMN = "hands.columns.river";
	public final static String ACTION_RIVER_1_COLUMN = "hands.columns.action_river1";

	public final static String PERCENTAGE_COLUMN = "hands.columns.percentage";
	public final static String RESULTS_COLUMN = "hands.columns.results";

	public final static String POT_COLUMN = "hands.columns.pot";
	/**
	 * Resolved once when the class loads, so a later language change does not alter the pot and
	 * rake captions in cells.
	 */
	public final static String POT_STRING = I18NManager.getMessage(POT_COLUMN);
	public final static String RAKE_STRING = I18NManager
			.getMessage("hands.columns.rake");
	public final static String NET_BB_COLUMN = "hands.columns.netBB";
	public final static String NET_EV_BB_COLUMN = "hands.columns.netEvBB";
	public final static String DIFF_EV_BB_COLUMN = "hands.columns.diffEvBB";
	public final static String HOUR_COLUMN = "hands.columns.hour";
	public final static String BUTTON_COLUMN = "hands.columns.button";

	public final static String SESSION_TYPE_COLUMN = "hands.columns.session_type";
	public final static String VILAIN_COLUMN = "hands.columns.vilain";
	public final static String VILAIN_NAME_COLUMN = "hands.columns.vilain_name";
	public final static String VS_HERO_COLUMN = "hands.columns.vs_hero";

	/**
	 * Set through setPagingTable and read only for its compact-view flag at the start of every
	 * render. It must be set before the first paint, or that first read throws a
	 * NullPointerException.
	 */
	private PagingTable<TableContent> pagingTable;

	/**
	 * Action underlines: a 2-pixel bottom line whose colour tells the action, picked by
	 * getBorderOfAction. Blue shades are used for check and call, red shades for bet, raise and
	 * re-raises, and grey for fold. treeBetBorder and FourBetPlusBorder use the same colour.
	 */
	public final static Border checkBorder = new MatteBorder(0, 0, 2, 0,
			blueColor.brighter());
	public final static Border callBorder = new MatteBorder(0, 0, 2, 0,
			blueColor);
	public final static Border betBorder = new MatteBorder(0, 0, 2, 0,
			redColor.brighter());
	public final static Border raiseBorder = new MatteBorder(0, 0, 2, 0,
			redColor);
	public final static Border treeBetBorder = new MatteBorder(0, 0, 2, 0,
			redColor.darker());
	public final static Border FourBetPlusBorder = new MatteBorder(0, 0, 2, 0,
			redColor.darker());
	public final static Border foldBorder = new MatteBorder(0, 0, 2, 0,
			greyColor);
	/**
	 * Adds 2 pixels above the flop and villain card rows.
	 */
	public final static Border topEmptyBorder = new EmptyBorder(2, 0, 0, 0);

	/**
	 * The default label font resized to 9.5 points. It is used only for the percentage title of
	 * getShowDownBorder(int).
	 */
	private static final Font showDownFont = new JLabel().getFont()
			.deriveFont(9.5f);

	public void setPagingTable(PagingTable<TableContent> pagingTable) {
		this.pagingTable = pagingTable;
	}

	/**
	 * The translated label followed by " : ". It prefixes the EV-difference line of the results
	 * cell, for example "<label> : +2.5 bb".
	 */
	private final static String diffString = I18NManager
			.getMessage("hands.columns.diffEvBB") + " : ";

	/**
	 * Same form as diffString; it prefixes the third line of the results cell for rows that are
	 * not hero data.
	 */
	private final static String vsHeroString = I18NManager
			.getMessage("hands.columns.vs_hero") + " : ";

	/**
	 * Padding of 4 pixels on the left and 1 on the right for the bookmark cell.
	 */
	private final static Border firstColumnBorder = new EmptyBorder(0, 4, 0, 1);

	/**
	 * Padding of 6 pixels on each side around the row-number label.
	 */
	private final static Border rowNumberBorder = new EmptyBorder(6, 6, 6, 6);

	/**
	 * Called by Swing for every painted cell. The value must be a TableContent, and the table must
	 * be a JXTable nested somewhere inside a PagingTable; otherwise the casts or the parent walk
	 * fail.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// This reads the field. The local pagingTable declared further down shadows it only from
		// that declaration on.
		final boolean compact = pagingTable.isCompactView();
		final TableContent content = (TableContent) value;
		final SimpleHandSummary hand = content.getSimpleHand();

		// init manquant
		if (!hand.isInited()) {
			hand.init();
		}

		// Held in a final local because the anonymous category label reads it again each time it
		// is painted.
		final int category = hand.getCategory();
		// Currency symbol from the key "currency.logo." plus the hand's currency. It is used by
		// the blinds text of the situation and blinds columns.
		final String currency = I18NManager.getMessage("currency.logo."
				+ hand.getCurrency());

		// retrouve la table à partir d'un view
		Container parent = table.getParent();
		// The JTable sits inside intermediate containers, so the loop climbs until it reaches a
		// PagingTable. If there is no such ancestor, getParent eventually returns null and the
		// loop throws a NullPointerException.
		while (!(parent instanceof PagingTable)) {
			parent = parent.getParent();
		}

		List<PagingColumn> columnIdentifiers = null;
		// This local is the ancestor table found above. Its column list is ordered by model index,
		// which is why the column index is converted next.
		PagingTable<TableContent> pagingTable = (PagingTable<TableContent>) parent;
		columnIdentifiers = pagingTable.getColumnsIdentifiers();

		// fait un mapping visible/affichage avec les vairbales qui sont par
		// indice de colonne (XTable)
		column = ((JXTable) table).getColumnExt(column).getModelIndex();

		// Default cell, returned by every branch that only sets its text or icon. It is opaque
		// with white text. The background is black for the id -1 row, the selected-line colour
		// when selected, and otherwise notSelectedLineColorOdd for both row parities.
		JLabel editor = new JLabel() {
			@Override
			public boolean isOpaque() {
				return true;
			}

			@Override
			public Color getBackground() {
				if (content.getId() == -1) {
					return Color.BLACK;
				}
				if (isSelected) {
					return ColorsVariables.selectedLineColor;
				} else if (row % 2 == 0) {
					return ColorsVariables.notSelectedLineColorOdd;
				} else {
					return ColorsVariables.notSelectedLineColorOdd;
				}
			}

			@Override
			public Color getForeground() {
				return Color.WHITE;
			}
		};

		// A row with id -1 is a placeholder. Only its start-date column gets the underlined link
		// text; every other column of that row is an empty black label returned at the end.
		if (content.getId() == -1) {
			PagingColumn column1 = columnIdentifiers.get(column);
			if (column1.getName().equals(START_DATE_COLUMN)) {
				editor.setText("<html><u>Voir plus de mains</u></html>");
				editor.setHorizontalAlignment(JLabel.CENTER);
			}
		} else if (pagingTable.getColumnsIdentifiers().get(
				column).getName().equals("row.number")) {
			// Returns at once, 1-based: view row 0 shows "1". The label has a fixed dark blue
			// background whatever the selection state.
			final JLabel label = new JLabel("" + (row + 1)) {
				@Override
				public boolean isOpaque() {
					return true;
				}

				@Override
				public Color getBackground() {
					return ColorsVariables.darkBlueColor;
				}

				@Override
				public Color getForeground() {
					return Color.WHITE;
				}
			};
			label.setBorder(rowNumberBorder);
			return label;
		} else if (columnIdentifiers.get(column).getName()
				.equals(START_DATE_COLUMN)) {
			// Compact view gives three lines: weekday and date-time in bold, the player pseudo,
			// and the session name. The normal view leaves out the pseudo. Any exception here, for
			// example a null start date or session name, is only logged, and the label is returned
			// without text.
			try {
				// Copies the start date's milliseconds into a plain Date for the two formatters.
				final Date date = new Date(hand.getStartDate().getTime());
				if (compact) {
					editor.setText("<html><b>"
							+ dfDayShort.format(date)
							+ " "
							+ dfSchedule.format(date)
							+ "</b><br>"
							+ hand.getPlayerPseudo()
							+ "<br>"
							+ hand.getSessionName().replace("HUD:", "")
							+ "</html>");
				} else {
					editor.setText("<html><b>"
							+ dfDayShort.format(date)
							+ " "
							+ dfSchedule.format(date)
							+ "</b><br>"
							+ hand.getSessionName().replace("HUD:", "")
							+ "</html>");
				}
				editor.setHorizontalAlignment(JLabel.LEFT);
			} catch (Exception e) {
				SelnolinUtils.error("hand=" + hand);
				SelnolinUtils.error("start_date=" + hand.getStartDate());
			}

			return editor;
		} else if (columnIdentifiers.get(column).getName()
				.equals(CATEGORY_COLUMN)) {
			// A category of 0 or more renders a bare swatch coloured by the hand service, with the
			// category name as tooltip. A negative category gives the plain row-coloured label.
			if (hand.getCategory() > -1) {
				final JLabel colorEditor = new JLabel() {
					@Override
					public boolean isOpaque() {
						return true;
					}

					@Override
					public Color getBackground() {
						// Looked up again on every paint, not once when the label is built.
						return SelnolinApplication.getHandService()
								.getCategorisationColor(category);
					}
				};
				colorEditor.setToolTipText(SelnolinApplication.getHandService()
						.getCategorisationName(hand.getCategory()));
				return colorEditor;
			} else {
				return editor;
			}
		} else if (columnIdentifiers.get(column).getName()
				.equals(BOOKMARK_COLUMN)) {
			// The tooltip is the translated bookmark or unbookmark text followed by the hand id in
			// brackets, for example "...[1234]". The icon shows the current state.
			editor.setBorder(firstColumnBorder);
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			if (hand.isBookmark()) {
				editor.setToolTipText(I18NManager
						.getMessage("hands.tooltip.unbookmark") + "["
						+ hand.getId() + "]");
				editor.setIcon(bookmarkIcon);
			} else {
				editor.setToolTipText(I18NManager
						.getMessage("hands.tooltip.bookmark") + "["
						+ hand.getId() + "]");
				editor.setIcon(noBookmarkIcon);
			}
			return editor;
		} else if (pagingTable.getColumnsIdentifiers().get(
				column).getName().equals(NOTES_COLUMN)) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);

			// A generic tooltip is set first, and the note text replaces it when the hand has
			// notes. Without notes the label has no icon.
			editor.setToolTipText(I18NManager
					.getMessage("hands.tooltip.notes"));
			if (hand.hasNotes()) {
				editor.setToolTipText(SelnolinApplication.getHandService()
						.getHandNotes(hand.getId()));
				editor.setIcon(notesIcon);
			}
			return editor;
		} else if (columnIdentifiers.get(column).getName().equals(SITE_COLUMN)) {
			// The icon path is built from the room type, from a 32x32 folder in compact view and
			// from the parent folder otherwise.
			if (compact) {
				editor.setIcon(XImageIcon.getIcon(new String(
						"/com/selnolin/gui/images/sites/icons/32x32/"
								+ hand.getRoomType() + ".png")));
			} else {
				editor.setIcon(XImageIcon.getIcon(new String(
						"/com/selnolin/gui/images/sites/icons/"
								+ hand.getRoomType() + ".png")));
			}

			return editor;
		} else if (columnIdentifiers.get(column).getName()
				.equals(FORMAT_COLUMN)) {
			// Two equal grid rows. The player-count icon sits at the bottom of the top row and the
			// variant icon at the top of the bottom row, so the two meet in the middle of the
			// cell.
			JPanel panel = new JPanel(new GridLayout(2, 1, 0, 0)) {
				@Override
				public boolean isOpaque() {
					return true;
				}

				@Override
				public Color getBackground() {
					if (isSelected) {
						return ColorsVariables.selectedLineColor;
					} else if (row % 2 == 0) {
						return ColorsVariables.notSelectedLineColorOdd;
					} else {
						return ColorsVariables.notSelectedLineColorOdd;
					}
				}
			};

			JLabel nbPlayersLabel = new JLabel(
					XImageIcon
							.getIcon(new String(
									"/com/selnolin/gui/images/sessions/format/nbplayers/"
											+ hand.getNbPlayers() + ".png")),
					JLabel.CENTER);
			nbPlayersLabel.setVerticalAlignment(SwingConstants.BOTTOM);
			panel.add(nbPlayersLabel);

			JLabel variantLabel = new JLabel(
					XImageIcon.getIcon(new String(
							"/com/selnolin/gui/images/sessions/variant/"
									+ hand.getGameVariant() + ".png")));
			variantLabel.setVerticalAlignment(SwingConstants.TOP);
			panel.add(variantLabel);

			return panel;
		} else if (columnIdentifiers.get(column).getName()
				.equals(SITUATION_COLUMN)) {
			// Builds an HTML table with three rows: blinds, starting stack and position.
			String html = "<html><table cellspacing=4 cellpadding=0 border=0>";
			// The stack colour comes from getNbBBColor applied to the stack in bb, truncated by
			// the int cast. For example, 35.7 bb becomes 35, which is over 20, so it gets
			// COLOR_RESISTANCE_SELNOLIN_2.
			String stackColor = ColorUtils
					.getHTMLColorString(getNbBBColor((int) hand.getBbStart()));

			// session type: 1 = tournament, 2 = cash game
			if (hand.getSessionType() == 1) {
				// Type 1 shows small/big blind with MTT shortcuts and adds "/ante" only when the
				// ante is positive. Any other type shows the blinds with plain shortcuts and the
				// currency symbol.
				html += "<tr><td nowrap>"
						+ SelnolinUtils
								.getNumberWithShortcutsMTT(hand.getSmallBlind())
						+ "/"
						+ SelnolinUtils
								.getNumberWithShortcutsMTT(hand.getBigBlind())
						+ (hand.getAnte() > 0 ? ("/" + SelnolinUtils
								.getNumberWithShortcutsMTT(hand.getAnte())) : "")
						+ "</td></tr>";
			} else {
				html += "<tr><td nowrap>"
						+ SelnolinUtils
								.getNumberWithShortcuts(hand.getSmallBlind())
						+ "/"
						+ SelnolinUtils.getNumberWithShortcuts(hand
								.getBigBlind()) + " " + currency
						+ "</td></tr>";
			}

			// The stack row has three forms. Type 2 with the cash-money setting shows bbStart
			// times getBigBlindForStat with the currency, so 40 bb at 0.5 gives 20 before
			// formatting. Type 1 with the MTT-chips setting shows the same product rounded to
			// whole chips. Everything else shows the bb value itself.
			if (hand.getSessionType() == 2
					&& SelnolinApplication.getParametersService()
							.isHandCashMoney()) {
				html += "<tr><td nowrap style='font-size:11px;font-weight:bold;color:"
						+ stackColor
						+ "'>"
						+ SelnolinUtils.getBigDecimal(hand.getBbStart()
								* hand.getBigBlindForStat())
						+ " "
						+ I18NManager.getMessage("currency.logo."
								+ hand.getCurrency()) + "</td></tr>";
			} else if (hand.getSessionType() == 1
					&& SelnolinApplication.getParametersService()
							.isHandMttChips()) {
				html += "<tr><td nowrap style='font-size:11px;font-weight:bold;color:"
						+ stackColor
						+ "'>"
						+ SelnolinUtils
								.getNumberWithShortcutsMTT(Math.round(hand
										.getBbStart()
										* hand.getBigBlindForStat()))
						+ " </td></tr>";
			} else {
				html += "<tr><td nowrap style='font-size:11px;font-weight:bold;color:"
						+ stackColor
						+ "'>"
						+ SelnolinUtils.getDecimal1Float(hand.getBbStart())
						+ " bb</td></tr>";

			}
			// The position caption comes from the by-position statistics message key, suffixed
			// with the hand's position value.
			html += "<tr><td nowrap>"
					+ I18NManager
							.getMessage("statistics.charts.by_position.columns."
									+ hand.getPlayerPosition())
					+ "</td></tr>";
			html += "</table></html>";
			editor.setText(html);
			return editor;
		} else if (columnIdentifiers.get(column).getName()
				.equals(BLINDS_COLUMN)) {
			// Only type 2 gets currency formatting. Every other type uses MTT shortcuts and adds
			// "-ante" when the ante is positive. This branch has no early return and ends at the
			// final return.
			editor.setHorizontalAlignment(JLabel.CENTER);
			if (hand.getSessionType() == 2) {

				editor.setText(SelnolinUtils.getNumberWithShortcuts(hand
						.getSmallBlind())
						+ "/"
						+ SelnolinUtils.getNumberWithShortcuts(hand
								.getBigBlind())
						+ " "
						+ currency);
			} else {

				editor.setText(SelnolinUtils.getNumberWithShortcutsMTT(hand
						.getSmallBlind())
						+ "/"
						+ SelnolinUtils.getNumberWithShortcutsMTT(hand
								.getBigBlind())
						+ (hand.getAnte() > 0 ? "-"
								+ SelnolinUtils.getNumberWithShortcutsMTT(hand
										.getAnte()) : ""));
			}

		}

		// nb BB
		else if (columnIdentifiers.get(column).getName().equals(ZONE_COLUMN)) {
			// Replaces the default label so that the text colour follows getNbBBColor for the
			// starting stack. The background rules are the same as the default label.
			editor = new JLabel() {
				@Override
				public boolean isOpaque() {
					return true;
				}

				@Override
				public Color getBackground() {
					if (content.getId() == -1) {
						return Color.BLACK;
					}
					if (isSelected) {
						return ColorsVariables.selectedLineColor;
					} else if (row % 2 == 0) {
						return ColorsVariables.notSelectedLineColorOdd;
					} else {
						return ColorsVariables.notSelectedLineColorOdd;
					}
				}

				@Override
				public Color getForeground() {
					return getNbBBColor((int) hand.getBbStart());
				}
			};
			// The second deriveFont starts from the already-bold font, so the text ends up bold at
			// 11 points.
			editor.setFont(editor.getFont().deriveFont(Font.BOLD));
			editor.setFont(editor.getFont().deriveFont(11f));
			editor.setHorizontalAlignment(JLabel.CENTER);

			// Same three-way choice as the situation stack row, except that the chips form here
			// uses getNumberWithShortcuts, not the MTT variant.
			if (hand.getSessionType() == 2
					&& SelnolinApplication.getParametersService()
							.isHandCashMoney()) {
				editor.setText(SelnolinUtils.getBigDecimal(hand.getBbStart()
						* hand.getBigBlindForStat())
						+ " "
						+ I18NManager.getMessage("currency.logo."
								+ hand.getCurrency()));
			} else if (hand.getSessionType() == 1
					&& SelnolinApplication.getParametersService()
							.isHandMttChips()) {
				editor.setText(SelnolinUtils.getNumberWithShortcuts(Math
						.round(hand.getBbStart() * hand.getBigBlindForStat())));
			} else {
				editor.setText(SelnolinUtils.getDecimal1Float(hand.getBbStart())
						+ " bb");
			}
		} else if (columnIdentifiers.get(column).getName()
				.equals(POSITION_COLUMN)) {
			// Only the translated position name, centred.
			editor.setHorizontalAlignment(JLabel.CENTER);

			editor.setText(I18NManager
					.getMessage("statistics.charts.by_position.columns."
							+ hand.getPlayerPosition()));
		}

		// PREFLOP
		else if (columnIdentifiers.get(column).getName()
				.equals(STARTINGHAND_COLUMN)) {
			// Transparent vertical stack: the hole cards, then the compact action row, all wrapped
			// in a row-coloured centering panel.
			JPanel panel = new JPanel(new VerticalLayout(1)) {
				@Override
				public boolean isOpaque() {
					return false;
				}
			};

			JPanel cardsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2,
					0)) {
				@Override
				public boolean isOpaque() {
					return false;
				}
			};
			String filterName = "";

			// Pie-chart colour scheme for starting-hand ranks, built with empty filter names and
			// used here only for its getColor lookup.
			PieChartInfos infoHands = new PieChartInfos(
					4, filterName, filterName,
					HandsStatisticPieChart.FAMILY_STARTINGHANDS_RANKS);
			// The colour follows the rank of the starting hand. The hole-card value is mapped
			// through the hand service and then through the chart colours. It is drawn as a
			// 15-pixel bar on the left of the cards.
			Color color = infoHands.getColor(SelnolinApplication
					.getHandService()
					.getStartingHand(
							new HoleCards(hand.getPlayerCard1(), hand
									.getPlayerCard2()).getNewValue()));

			cardsPanel.setBorder(new MatteBorder(0, 15, 0, 0, color));

			// The cards panel is wrapped before its card labels are added. Swing lays out children
			// added later, so the order makes no difference to the result.
			panel.add(GuiUtils.createCenteredPanel(cardsPanel));

			// HOLDEM shows two card images and any other game type shows four. Each image is
			// chosen by the player card number.
			if (hand.getGameVariant().getGameType() == PokerVariables.GameType.HOLDEM) {
				JLabel card1 = new JLabel(XImageIcon.getIcon(new String(
						"/com/selnolin/gui/images/cards/medium/"
								+ hand.getPlayerCardNum(1) + ".png")));
				JLabel card2 = new JLabel(XImageIcon.getIcon(new String(
						"/com/selnolin/gui/images/cards/medium/"
								+ hand.getPlayerCardNum(2) + ".png")));
				cardsPanel.add(card1);
				cardsPanel.add(card2);
			} else {
				JLabel card1 = new JLabel(XImageIcon.getIcon(new String(
						"/com/selnolin/gui/images/cards/medium/"
								+ hand.getPlayerCardNum(1) + ".png")));
				JLabel card2 = new JLabel(XImageIcon.getIcon(new String(
						"/com/selnolin/gui/images/cards/medium/"
								+ hand.getPlayerCardNum(2) + ".png")));
				JLabel card3 = new JLabel(XImageIcon.getIcon(new String(
						"/com/selnolin/gui/images/cards/medium/"
								+ hand.getPlayerCardNum(3) + ".png")));
				JLabel card4 = new JLabel(XImageIcon.getIcon(new String(
						"/com/selnolin/gui/images/cards/medium/"
								+ hand.getPlayerCardNum(4) + ".png")));
				cardsPanel.add(card1);
				cardsPanel.add(card2);
				cardsPanel.add(card3);
				cardsPanel.add(card4);
			}

			// Compact view only: the two preflop actions and their amount buckets go below the
			// cards, with preflop set so the amount keys use the "preflop" family.
			if (compact) {
				Statistic action1 = hand.getActionPreflop1();
				Statistic action2 = hand.getActionPreflop2();

				Amount amount1 = hand.getAmountPreflop1();
				Amount amount2 = hand.getAmountPreflop2();

				setActionPanel(action1, action2, amount1, amount2, true, panel);
			}

			// Uses the private createCenteredPanel, whose background is fixed to the selection
			// colour at creation time.
			JPanel finalPanel = createCenteredPanel(panel,
					isSelected ? selectedLineColor : notSelectedLineColorOdd);

			// This street carries the showdown frame only if the hand reached showdown on it.
			// Compact view adds the equity percentage as a title. Other streets get the noColor
			// frame.
			if (hand.getShowDownStreet() == PokerVariables.Step.PREFLOP) {
				if (compact) {
					finalPanel.setBorder(getShowDownBorder(hand.getPercentage()));
				} else {
					finalPanel.setBorder(getShowDownBorder());
				}
			} else {
				finalPanel.setBorder(getNoShowDownBorder());
			}

			return finalPanel;

		} else if (columnIdentifiers.get(column).getName().equals(FLOP_COLUMN)) {

			// The three flop labels are always added. They get icons only when the first flop
			// action's id is at or above Statistic.unknown's id, or when the hand went to
			// showdown.
			JPanel panel = new JPanel(new VerticalLayout(1)) {
				@Override
				public boolean isOpaque() {
					return false;
				}
			};

			JPanel cardsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2,
					0)) {
				@Override
				public boolean isOpaque() {
					return false;
				}
			};
			panel.add(cardsPanel);

			JLabel card1 = new JLabel();
			JLabel card2 = new JLabel();
			JLabel card3 = new JLabel();
			if (hand.getActionFlop1().getId() >= Statistic.unknown.getId()
					|| hand.isShowDown()) {
				card1.setIcon(XImageIcon.getIcon(new String(
						"/com/selnolin/gui/images/cards/medium/"
								+ (hand.getCardNum(1) != 0 ? hand.getCardNum(1)
										: -1) + ".png")));
				card2.setIcon(XImageIcon.getIcon(new String(
						"/com/selnolin/gui/images/cards/medium/"
								+ (hand.getCardNum(2) != 0 ? hand.getCardNum(2)
										: -1) + ".png")));
				card3.setIcon(XImageIcon.getIcon(new String(
						"/com/selnolin/gui/images/cards/medium/"
								+ (hand.getCardNum(3) != 0 ? hand.getCardNum(3)
										: -1) + ".png")));
			}

			cardsPanel.add(card1);
			cardsPanel.add(card2);
			cardsPanel.add(card3);

			cardsPanel.setBorder(topEmptyBorder);

			if (compact) {
				Statistic action1 = hand.getActionFlop1();
				Statistic action2 = hand.getActionFlop2();

				Amount amount1 = hand.getAmountFlop1();
				Amount amount2 = hand.getAmountFlop2();

				setActionPanel(action1, action2, amount1, amount2, false, panel);
			}

			JPanel finalPanel = createCenteredPanel(panel,
					isSelected ? selectedLineColor : notSelectedLineColorOdd);

			if (hand.getShowDownStreet() == PokerVariables.Step.FLOP) {
				if (compact) {
					finalPanel.setBorder(getShowDownBorder(hand.getPercentage()));
				} else {
					finalPanel.setBorder(getShowDownBorder());
				}
			} else {
				finalPanel.setBorder(getNoShowDownBorder());
			}

			return finalPanel;

		} else if (columnIdentifiers.get(column).getName().equals(TURN_COLUMN)) {
			JPanel panel = new JPanel(new VerticalLayout(1)) {
				@Override
				public boolean isOpaque() {
					return false;
				}
			};

			JPanel cardsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2,
					0)) {
				@Override
				public boolean isOpaque() {
					return false;
				}
			};
			panel.add(cardsPanel);

			// The turn card is shown when the first turn action's statistic type is TURN_1 or
			// TURN_2, or on showdown. It is added straight to the vertical panel, below the empty
			// cardsPanel.
			JLabel card4 = new JLabel("", JLabel.CENTER);
			if (hand.getActionTurn1().getStatisticType() == StatisticType.TURN_1
					|| hand.getActionTurn1().getStatisticType() == StatisticType.TURN_2
					|| hand.isShowDown()) {
				card4.setIcon(XImageIcon.getIcon(new String(
						"/com/selnolin/gui/images/cards/medium/"
								+ (hand.getCardNum(4) != 0 ? hand.getCardNum(4)
										: -1) + ".png")));
			}
			panel.add(card4);

			if (compact) {
				Statistic action1 = hand.getActionTurn1();
				Statistic action2 = hand.getActionTurn2();

				Amount amount1 = hand.getAmountTurn1();
				Amount amount2 = hand.getAmountTurn2();

				// Postflop amount keys are used for the turn, as for the flop and river.
				setActionPanel(action1, action2, amount1, amount2, false, panel);
			}

			JPanel finalPanel = createCenteredPanel(panel,
					isSelected ? selectedLineColor : notSelectedLineColorOdd);

			if (hand.getShowDownStreet() == PokerVariables.Step.TURN) {
				if (compact) {
					finalPanel.setBorder(getShowDownBorder(hand.getPercentage()));
				} else {
					finalPanel.setBorder(getShowDownBorder());
				}
			} else {
				finalPanel.setBorder(getNoShowDownBorder());
			}

			return finalPanel;

		} else if (columnIdentifiers.get(column).getName()
				.equals(RIVER_COLUMN)) {
			JPanel panel = new JPanel(new VerticalLayout(1)) {
				@Override
				public boolean isOpaque() {
					return false;
				}
			};

			JPanel cardsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2,
					0)) {
				@Override
				public boolean isOpaque() {
					return false;
				}
			};
			panel.add(cardsPanel);

			// Same rule as the turn, with RIVER_1 or RIVER_2. Here the card goes inside
			// cardsPanel.
			JLabel card5 = new JLabel("", JLabel.CENTER);
			if (hand.getActionRiver1().getStatisticType() == StatisticType.RIVER_1
					|| hand.getActionRiver1().getStatisticType() == StatisticType.RIVER_2
					|| hand.isShowDown()) {
				card5.setIcon(XImageIcon.getIcon(new String(
						"/com/selnolin/gui/images/cards/medium/"
								+ (hand.getCardNum(5) != 0 ? hand.getCardNum(5)
										: -1) + ".png")));
			}
			cardsPanel.add(card5);

			if (compact) {
				Statistic action1 = hand.getActionRiver1();
				Statistic action2 = hand.getActionRiver2();

				Amount amount1 = hand.getAmountRiver1();
				Amount amount2 = hand.getAmountRiver2();

				setActionPanel(action1, action2, amount1, amount2, false, panel);
			}

			JPanel finalPanel = createCenteredPanel(panel,
					isSelected ? selectedLineColor : notSelectedLineColorOdd);

			if (hand.getShowDownStreet() == PokerVariables.Step.RIVER) {
				if (compact) {
					finalPanel.setBorder(getShowDownBorder(hand.getPercentage()));
				} else {
					finalPanel.setBorder(getShowDownBorder());
				}

			} else {
				finalPanel.setBorder(getNoShowDownBorder());
			}

			return finalPanel;

		} else if (columnIdentifiers.get(column).getName()
				.equals(PERCENTAGE_COLUMN)) {
			// Text appears only when the showdown street's id is at or above PREFLOP's id and the
			// percentage is not negative. A percentage of -1 leaves the cell empty.
			editor.setHorizontalAlignment(JLabel.CENTER);
			if (hand.getShowDownStreet().getId() >= PokerVariables.Step.PREFLOP
					.getId() && hand.getPercentage() >= 0) {
				editor.setText(hand.getPercentage() + " %");
			}
		} else if (columnIdentifiers.get(column).getName()
				.equals(POT_COLUMN)) {

			// getPot is in the hand's own unit. Outside the currency and chips cases it is divided
			// by the big blind: a pot of 12.5 with a 0.5 big blind gives 25 bb before formatting.
			// A big blind of 0 gives an infinite or NaN float.
			editor.setHorizontalAlignment(JLabel.CENTER);
			float pot = hand.getPot();
			if (hand.getSessionType() == 2) {

				float rakeInBB = hand.getPlayerRakeInBB();
				// Type 2 with positive rake uses two HTML lines, pot above rake. The rake is
				// converted to currency as rakeInBB times getBigBlindForStat.
				if (rakeInBB > 0) {
					if (SelnolinApplication.getParametersService()
							.isHandCashMoney()) {
						editor.setText("<html>"
								+ POT_STRING
								+ " : "
								+ SelnolinUtils.getBigDecimal(pot)
								+ " "
								+ I18NManager.getMessage("currency.logo."
										+ hand.getCurrency()) + "<br>"
								+ RAKE_STRING
								+ " : "
								+ SelnolinUtils.getBigDecimal(rakeInBB
										* hand.getBigBlindForStat(), 3) + " "
								+ I18NManager.getMessage("currency.logo."
										+ hand.getCurrency()) + "</html>");
					} else {
						editor.setText("<html>"
								+ POT_STRING
								+ " : "
								+ SelnolinUtils.getDecimal1Float(pot
										/ hand.getBigBlind())
								+ " bb<br>"
								+ RAKE_STRING
								+ " : "
								+ SelnolinUtils.getDecimal1Float(rakeInBB)
								+ " bb</html>");
					}
				} else {
					if (SelnolinApplication.getParametersService()
							.isHandCashMoney()) {
						editor.setText(POT_STRING
								+ " : "
								+ SelnolinUtils.getBigDecimal(pot)
								+ " "
								+ I18NManager.getMessage("currency.logo."
										+ hand.getCurrency()));
					} else {
						editor.setText(POT_STRING
								+ " : "
								+ SelnolinUtils.getDecimal1Float(pot
										/ hand.getBigBlind()) + " bb");
					}
				}
			} else if (hand.getSessionType() == 1
					&& SelnolinApplication.getParametersService()
							.isHandMttChips()) {
				// Type 1 with the chips setting shows the raw pot with MTT shortcuts and no bb
				// division.
				editor.setText(POT_STRING + " : "
						+ SelnolinUtils.getNumberWithShortcutsMTT(pot));

			} else {
				editor.setText(POT_STRING
						+ " : "
						+ SelnolinUtils.getDecimal1Float(pot
								/ hand.getBigBlind()) + " bb");
			}

		} else if (columnIdentifiers.get(column).getName()
				.equals(NET_BB_COLUMN)) {
			// The sign is tested on the get1Float result. A value for which it returns 0 leaves
			// the cell without text or icon. A positive amount gets an explicit "+" and the OK
			// icon. A negative amount keeps its own minus and gets the NOK icon. For example, -3.2
			// bb at getBigBlindForStat 2 shows as -6.4 in currency mode.
			final float netBB = hand.getBbWon();
			editor.setHorizontalAlignment(JLabel.LEFT);
			editor.setHorizontalTextPosition(JLabel.RIGHT);

			if (SelnolinUtils.get1Float(netBB) > 0) {
				if (hand.getSessionType() == 2
						&& SelnolinApplication.getParametersService()
								.isHandCashMoney()) {
					editor.setText("+"
							+ SelnolinUtils.getBigDecimal(netBB
									* hand.getBigBlindForStat())
							+ " "
							+ I18NManager.getMessage("currency.logo."
									+ hand.getCurrency()));
				} else if (hand.getSessionType() == 1
						&& SelnolinApplication.getParametersService()
								.isHandMttChips()) {
					editor.setText("+"
							+ SelnolinUtils.getNumberWithShortcuts(Math
									.round(netBB * hand.getBigBlindForStat())));
				} else {
					editor.setText("+" + SelnolinUtils.getDecimal1Float(netBB)
							+ " bb");
				}
				editor.setIcon(GENERAL_OK_ICON);

			} else if (SelnolinUtils.get1Float(netBB) < 0) {
				if (hand.getSessionType() == 2
						&& SelnolinApplication.getParametersService()
								.isHandCashMoney()) {
					editor.setText(SelnolinUtils.getBigDecimal(netBB
							* hand.getBigBlindForStat())
							+ " "
							+ I18NManager.getMessage("currency.logo."
									+ hand.getCurrency()));
				} else if (hand.getSessionType() == 1
						&& SelnolinApplication.getParametersService()
								.isHandMttChips()) {
					editor.setText(SelnolinUtils
							.getNumberWithShortcutsMTT(Math.round(netBB
									* hand.getBigBlindForStat())));
				} else {
					editor.setText(SelnolinUtils.getDecimal1Float(netBB) + " bb");
				}

				editor.setIcon(GENERAL_NOK_ICON);
			}

		} else if (columnIdentifiers.get(column).getName()
				.equals(NET_EV_BB_COLUMN)) {

			// Same sign, unit and icon rules as the net column, applied to the EV-adjusted result.
			final float netBB = hand.getBbWonEv();
			editor.setHorizontalAlignment(JLabel.LEFT);
			editor.setHorizontalTextPosition(JLabel.RIGHT);
			if (SelnolinUtils.get1Float(netBB) > 0) {
				if (hand.getSessionType() == 2
						&& SelnolinApplication.getParametersService()
								.isHandCashMoney()) {
					editor.setText("+"
							+ SelnolinUtils.getBigDecimal(netBB
									* hand.getBigBlindForStat())
							+ " "
							+ I18NManager.getMessage("currency.logo."
									+ hand.getCurrency()));
				} else if (hand.getSessionType() == 1
						&& SelnolinApplication.getParametersService()
								.isHandMttChips()) {
					editor.setText("+"
							+ SelnolinUtils.getNumberWithShortcutsMTT(Math
									.round(netBB * hand.getBigBlindForStat())));
				} else {
					editor.setText("+" + SelnolinUtils.getDecimal1Float(netBB)
							+ " bb");
				}
				editor.setIcon(GENERAL_OK_ICON);

			} else if (SelnolinUtils.get1Float(netBB) < 0) {
				if (hand.getSessionType() == 2
						&& SelnolinApplication.getParametersService()
								.isHandCashMoney()) {
					editor.setText(SelnolinUtils.getBigDecimal(netBB
							* hand.getBigBlindForStat())
							+ " "
							+ I18NManager.getMessage("currency.logo."
									+ hand.getCurrency()));
				} else if (hand.getSessionType() == 1
						&& SelnolinApplication.getParametersService()
								.isHandMttChips()) {
					editor.setText(SelnolinUtils
							.getNumberWithShortcutsMTT(Math.round(netBB
									* hand.getBigBlindForStat())));
				} else {
					editor.setText(SelnolinUtils.getDecimal1Float(netBB) + " bb");
				}
				editor.setIcon(GENERAL_NOK_ICON);
			}

		} else if (columnIdentifiers.get(column).getName()
				.equals(DIFF_EV_BB_COLUMN)) {

			// Same rules again, applied to the EV difference.
			final float netBB = hand.getDiffEv();
			editor.setHorizontalAlignment(JLabel.LEFT);
			editor.setHorizontalTextPosition(JLabel.RIGHT);
			if (SelnolinUtils.get1Float(netBB) > 0) {
				if (hand.getSessionType() == 2
						&& SelnolinApplication.getParametersService()
								.isHandCashMoney()) {
					editor.setText("+"
							+ SelnolinUtils.getBigDecimal(netBB
									* hand.getBigBlindForStat())
							+ " "
							+ I18NManager.getMessage("currency.logo."
									+ hand.getCurrency()));
				} else if (hand.getSessionType() == 1
						&& SelnolinApplication.getParametersService()
								.isHandMttChips()) {
					editor.setText("+"
							+ SelnolinUtils.getNumberWithShortcutsMTT(Math
									.round(netBB * hand.getBigBlindForStat())));
				} else {
					editor.setText("+" + SelnolinUtils.getDecimal1Float(netBB)
							+ " bb");
				}
				editor.setIcon(GENERAL_OK_ICON);

			} else if (SelnolinUtils.get1Float(netBB) < 0) {
				if (hand.getSessionType() == 2
						&& SelnolinApplication.getParametersService()
								.isHandCashMoney()) {
					editor.setText(SelnolinUtils.getBigDecimal(netBB
							* hand.getBigBlindForStat())
							+ " "
							+ I18NManager.getMessage("currency.logo."
									+ hand.getCurrency()));
				} else if (hand.getSessionType() == 1
						&& SelnolinApplication.getParametersService()
								.isHandMttChips()) {
					editor.setText(SelnolinUtils
							.getNumberWithShortcutsMTT(Math.round(netBB
									* hand.getBigBlindForStat())));
				} else {
					editor.setText(SelnolinUtils.getDecimal1Float(netBB) + " bb");
				}
				editor.setIcon(GENERAL_NOK_ICON);
			}

		} else if (columnIdentifiers.get(column).getName()
				.equals(VS_HERO_COLUMN)) {
			// The hero's own rows show the literal "KO".
			if (hand.isHeroData()) {
				editor.setText("KO");
			} else {

				// The sign test uses the get1Float value. Each display branch then reloads the raw
				// getBbWonVsHero value. A zero result sets empty text.
				float vsHeroBB = SelnolinUtils.get1Float(hand.getBbWonVsHero());
				editor.setHorizontalAlignment(JLabel.LEFT);
				editor.setHorizontalTextPosition(JLabel.RIGHT);
				if (SelnolinUtils.get1Float(vsHeroBB) > 0) {
					vsHeroBB = hand.getBbWonVsHero();
					if (hand.getSessionType() == 2
							&& SelnolinApplication.getParametersService()
									.isHandCashMoney()) {
						editor.setText("+"
								+ SelnolinUtils.getBigDecimal(vsHeroBB
										* hand.getBigBlindForStat())
								+ " "
								+ I18NManager.getMessage("currency.logo."
										+ hand.getCurrency()));
					} else if (hand.getSessionType() == 1
							&& SelnolinApplication.getParametersService()
									.isHandMttChips()) {
						editor.setText("+"
								+ SelnolinUtils
										.getNumberWithShortcutsMTT(Math
												.round(vsHeroBB
														* hand.getBigBlindForStat())));
					} else {
						editor.setText("+"
								+ SelnolinUtils.getDecimal1Float(vsHeroBB)
								+ " bb");
					}
					editor.setIcon(GENERAL_OK_ICON);
				} else if (SelnolinUtils.get1Float(vsHeroBB) < 0) {
					vsHeroBB = hand.getBbWonVsHero();
					if (hand.getSessionType() == 2
							&& SelnolinApplication.getParametersService()
									.isHandCashMoney()) {
						editor.setText(SelnolinUtils.getBigDecimal(vsHeroBB
								* hand.getBigBlindForStat())
								+ " "
								+ I18NManager.getMessage("currency.logo."
										+ hand.getCurrency()));
					} else if (hand.getSessionType() == 1
							&& SelnolinApplication.getParametersService()
									.isHandMttChips()) {
						editor.setText(SelnolinUtils
								.getNumberWithShortcutsMTT(Math
										.round(vsHeroBB
												* hand.getBigBlindForStat())));
					} else {
						editor.setText(SelnolinUtils.getDecimal1Float(vsHeroBB)
								+ " bb");
					}
					editor.setIcon(GENERAL_NOK_ICON);
				} else {
					editor.setText("");
				}
			}
		} else if (columnIdentifiers.get(column).getName()
				.equals(VILAIN_COLUMN)) {
			// Transparent vertical stack. In compact view, when the villain id is positive, the
			// villain's name comes first, then the villain's cards.
			JPanel panel = new JPanel(new VerticalLayout(1));
			panel.setOpaque(false);

			if (compact && hand.getVilainId() > 0) {
				JLabel vilainLbl = new JLabel(hand.getVilainPseudo(),
						SwingConstants.CENTER);
				// A positive category adds a 4-pixel left bar in the HUD level colour. Category 0
				// or below shows the name with no bar.
				if (hand.getVilainCategory() > 0) {
					vilainLbl.setBorder(new MatteBorder(
							0,
							4,
							0,
							0,
							SelnolinApplication
									.getHudDisplayService()
									.getCategorisationColorsConfig()
									.getLevelColor(hand.getVilainCategory())));
				}
				panel.add(vilainLbl);
			}

			JPanel cardsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2,
					0)) {
				@Override
				public boolean isOpaque() {
					return false;
				}
			};
			panel.add(cardsPanel);

			// HOLDEM shows two slots and other game types four. A slot whose card number is
			// positive shows that card; otherwise it shows the 0.png image.
			if (hand.getGameVariant().getGameType() == PokerVariables.GameType.HOLDEM) {
				JLabel card1 = new JLabel();
				JLabel card2 = new JLabel();
				if (hand.getVilainCardNum(1) > 0) {
					card1.setIcon(XImageIcon.getIcon(new String(
							"/com/selnolin/gui/images/cards/medium/"
									+ hand.getVilainCardNum(1) + ".png")));
				} else {
					card1.setIcon(XImageIcon
							.getIcon(new String(
									"/com/selnolin/gui/images/cards/medium/0.png")));
				}
				if (hand.getVilainCardNum(2) > 0) {
					card2.setIcon(XImageIcon.getIcon(new String(
							"/com/selnolin/gui/images/cards/medium/"
									+ hand.getVilainCardNum(2) + ".png")));
				} else {
					card2.setIcon(XImageIcon
							.getIcon(new String(
									"/com/selnolin/gui/images/cards/medium/0.png")));
				}

				cardsPanel.add(card1);
				cardsPanel.add(card2);
			} else {
				JLabel card1 = new JLabel();
				JLabel card2 = new JLabel();
				JLabel card3 = new JLabel();
				JLabel card4 = new JLabel();

				if (hand.getVilainCardNum(1) > 0) {
					card1.setIcon(XImageIcon.getIcon(new String(
							"/com/selnolin/gui/images/cards/medium/"
									+ hand.getVilainCardNum(1) + ".png")));
				} else {
					card1.setIcon(XImageIcon
							.getIcon(new String(
									"/com/selnolin/gui/images/cards/medium/0.png")));
				}
				if (hand.getVilainCardNum(2) > 0) {
					card2.setIcon(XImageIcon.getIcon(new String(
							"/com/selnolin/gui/images/cards/medium/"
									+ hand.getVilainCardNum(2) + ".png")));
				} else {
					card2.setIcon(XImageIcon
							.getIcon(new String(
									"/com/selnolin/gui/images/cards/medium/0.png")));
				}
				if (hand.getVilainCardNum(3) > 0) {
					card3.setIcon(XImageIcon.getIcon(new String(
							"/com/selnolin/gui/images/cards/medium/"
									+ hand.getVilainCardNum(3) + ".png")));
				} else {
					card3.setIcon(XImageIcon
							.getIcon(new String(
									"/com/selnolin/gui/images/cards/medium/0.png")));
				}
				if (hand.getVilainCardNum(4) > 0) {
					card4.setIcon(XImageIcon.getIcon(new String(
							"/com/selnolin/gui/images/cards/medium/"
									+ hand.getVilainCardNum(4) + ".png")));
				} else {
					card4.setIcon(XImageIcon
							.getIcon(new String(
									"/com/selnolin/gui/images/cards/medium/0.png")));
				}
				cardsPanel.add(card1);
				cardsPanel.add(card2);
				cardsPanel.add(card3);
				cardsPanel.add(card4);
			}

			cardsPanel.setBorder(topEmptyBorder);
			panel.setBorder(topEmptyBorder);

			// The row-coloured outer panel. Its background rules are the same as the default
			// label.
			final JPanel globalPanel = new JPanel(new GridBagLayout()) {

				@Override
				public boolean isOpaque() {
					return true;
				}

				@Override
				public Color getBackground() {
					if (isSelected) {
						return ColorsVariables.selectedLineColor;
					} else if (row % 2 == 0) {
						return ColorsVariables.notSelectedLineColorOdd;
					} else {
						return ColorsVariables.notSelectedLineColorOdd;
					}
				}

			};

			// No fill and zero weight keep the content at its preferred size. GridBagLayout's
			// default CENTER anchor then places it in the middle of the cell.
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.NONE;
			c.weightx = 0.0;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridx = 0;
			c.gridy = 0;
			globalPanel.add(panel, c);

			return globalPanel;
		} else if (columnIdentifiers.get(column).getName()
				.equals(VILAIN_NAME_COLUMN)) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			// Text and icon appear only when the villain id is positive. The 15x15 colour icon is
			// added only for a positive category.
			if (hand.getVilainId() > 0) {
				editor.setText(hand.getVilainPseudo());
				if (hand.getVilainCategory() > 0) {
					editor.setIcon(new ColoredImageIcon(
							SelnolinApplication.getHudDisplayService()
									.getCategorisationColorsConfig()
									.getLevelColor(hand.getVilainCategory()),
							15, 15, 10));
				}

			}
		}

		else if (columnIdentifiers.get(column).getName()
				.equals(RESULTS_COLUMN)) {

			// A four-row grid: net result, EV difference, versus-hero result, and pot. Each of the
			// first three rows is left empty when get1Float returns 0.
			JPanel panel = new JPanel(new GridLayout(4, 1, 2, 0)) {
				@Override
				public boolean isOpaque() {
					return true;
				}

				@Override
				public Color getBackground() {
					if (isSelected) {
						return ColorsVariables.selectedLineColor;
					} else if (row % 2 == 0) {
						return ColorsVariables.notSelectedLineColorOdd;
					} else {
						return ColorsVariables.notSelectedLineColorOdd;
					}
				}

			};

			// Same three-way unit choice and icon rule as the net column.
			float netBB = hand.getBbWon();
			JLabel netLabel = new JLabel();
			netLabel.setHorizontalAlignment(JLabel.LEFT);
			netLabel.setHorizontalTextPosition(JLabel.RIGHT);
			if (SelnolinUtils.get1Float(netBB) > 0) {
				if (hand.getSessionType() == 2
						&& SelnolinApplication.getParametersService()
								.isHandCashMoney()) {
					netLabel.setText("+"
							+ SelnolinUtils.getBigDecimal(netBB
									* hand.getBigBlindForStat())
							+ " "
							+ I18NManager.getMessage("currency.logo."
									+ hand.getCurrency()));
				} else if (hand.getSessionType() == 1
						&& SelnolinApplication.getParametersService()
								.isHandMttChips()) {
					netLabel.setText("+"
							+ SelnolinUtils.getNumberWithShortcutsMTT(Math
									.round(netBB * hand.getBigBlindForStat())));
				} else {
					netLabel.setText("+" + SelnolinUtils.getDecimal1Float(netBB)
							+ " bb");
				}
				netLabel.setIcon(GENERAL_OK_ICON);

			} else if (SelnolinUtils.get1Float(netBB) < 0) {
				if (hand.getSessionType() == 2
						&& SelnolinApplication.getParametersService()
								.isHandCashMoney()) {
					netLabel.setText(SelnolinUtils.getBigDecimal(netBB
							* hand.getBigBlindForStat())
							+ " "
							+ I18NManager.getMessage("currency.logo."
									+ hand.getCurrency()));
				} else if (hand.getSessionType() == 1
						&& SelnolinApplication.getParametersService()
								.isHandMttChips()) {
					netLabel.setText(SelnolinUtils
							.getNumberWithShortcutsMTT(Math.round(netBB
									* hand.getBigBlindForStat())));
				} else {
					netLabel.setText(SelnolinUtils.getDecimal1Float(netBB)
							+ " bb");
				}
				netLabel.setIcon(GENERAL_NOK_ICON);
			}

			panel.add(netLabel);

			float diffEvBB = hand.getDiffEv();
			JLabel diffEvLabel = new JLabel();
			diffEvLabel.setHorizontalAlignment(JLabel.LEFT);
			diffEvLabel.setHorizontalTextPosition(JLabel.RIGHT);
			// Same rules as the net line, prefixed with diffString.
			if (SelnolinUtils.get1Float(diffEvBB) > 0) {
				if (hand.getSessionType() == 2
						&& SelnolinApplication.getParametersService()
								.isHandCashMoney()) {
					diffEvLabel.setText(diffString
							+ "+"
							+ SelnolinUtils.getBigDecimal(diffEvBB
									* hand.getBigBlindForStat())
							+ " "
							+ I18NManager.getMessage("currency.logo."
									+ hand.getCurrency()));
				} else if (hand.getSessionType() == 1
						&& SelnolinApplication.getParametersService()
								.isHandMttChips()) {
					diffEvLabel.setText(diffString
							+ "+"
							+ SelnolinUtils
									.getNumberWithShortcutsMTT(Math
											.round(diffEvBB
													* hand.getBigBlindForStat())));
				} else {
					diffEvLabel.setText(diffString + "+"
							+ SelnolinUtils.getDecimal1Float(diffEvBB) + " bb");
				}
				diffEvLabel.setIcon(GENERAL_OK_ICON);

			} else if (SelnolinUtils.get1Float(diffEvBB) < 0) {
				if (hand.getSessionType() == 2
						&& SelnolinApplication.getParametersService()
								.isHandCashMoney()) {
					diffEvLabel.setText(diffString
							+ SelnolinUtils.getBigDecimal(diffEvBB
									* hand.getBigBlindForStat())
							+ " "
							+ I18NManager.getMessage("currency.logo."
									+ hand.getCurrency()));
				} else if (hand.getSessionType() == 1
						&& SelnolinApplication.getParametersService()
								.isHandMttChips()) {
					diffEvLabel.setText(diffString
							+ SelnolinUtils
									.getNumberWithShortcutsMTT(Math
											.round(diffEvBB
													* hand.getBigBlindForStat())));
				} else {
					diffEvLabel.setText(diffString
							+ SelnolinUtils.getDecimal1Float(diffEvBB) + " bb");
				}
				diffEvLabel.setIcon(GENERAL_NOK_ICON);
			}

			panel.add(diffEvLabel);

			// Hero rows get an empty label so the pot still lands in the fourth row.
			if (hand.isHeroData()) {
				panel.add(new JLabel());
			} else {

				// Unlike the vs-hero column, this line formats the get1Float value itself, not the
				// raw value.
				float vsHeroBB = SelnolinUtils.get1Float(hand.getBbWonVsHero());
				JLabel vsHeroLabel = new JLabel();
				vsHeroLabel.setHorizontalAlignment(JLabel.LEFT);
				vsHeroLabel.setHorizontalTextPosition(JLabel.RIGHT);
				if (SelnolinUtils.get1Float(vsHeroBB) > 0) {
					if (hand.getSessionType() == 2
							&& SelnolinApplication.getParametersService()
									.isHandCashMoney()) {
						vsHeroLabel.setText(vsHeroString
								+ "+"
								+ SelnolinUtils.getBigDecimal(vsHeroBB
										* hand.getBigBlindForStat())
								+ " "
								+ I18NManager.getMessage("currency.logo."
										+ hand.getCurrency()));
					} else if (hand.getSessionType() == 1
							&& SelnolinApplication.getParametersService()
									.isHandMttChips()) {
						vsHeroLabel
								.setText(vsHeroString
										+ "+"
										+ SelnolinUtils
												.getNumberWithShortcutsMTT(Math
														.round(vsHeroBB
																* hand.getBigBlindForStat())));
					} else {
						vsHeroLabel.setText(vsHeroString + "+"
								+ SelnolinUtils.getDecimal1Float(vsHeroBB)
								+ " bb");
					}
					vsHeroLabel.setIcon(GENERAL_OK_ICON);

				} else if (SelnolinUtils.get1Float(vsHeroBB) < 0) {
					if (hand.getSessionType() == 2
							&& SelnolinApplication.getParametersService()
									.isHandCashMoney()) {
						vsHeroLabel.setText(vsHeroString
								+ SelnolinUtils.getBigDecimal(vsHeroBB
										* hand.getBigBlindForStat())
								+ " "
								+ I18NManager.getMessage("currency.logo."
										+ hand.getCurrency()));
					} else if (hand.getSessionType() == 1
							&& SelnolinApplication.getParametersService()
									.isHandMttChips()) {
						vsHeroLabel.setText(vsHeroString
								+ SelnolinUtils
										.getNumberWithShortcutsMTT(Math
												.round(vsHeroBB
														* hand.getBigBlindForStat())));
					} else {
						vsHeroLabel.setText(vsHeroString
								+ SelnolinUtils.getDecimal1Float(vsHeroBB)
								+ " bb");
					}
					vsHeroLabel.setIcon(GENERAL_NOK_ICON);
				}
				panel.add(vsHeroLabel);
			}

			JLabel potLabel = new JLabel();

			// Pot in big blinds, converted back with getBigBlindForStat for the currency and chips
			// forms. A pot of 30 with big blind 2 gives 15 bb, then 30 again at getBigBlindForStat
			// 2.
			float potInBB = hand.getPot() / hand.getBigBlind();

			if (hand.getSessionType() == 2) {
				float rakeInBB = hand.getPlayerRakeInBB();
				// Positive rake puts pot and rake on one HTML line separated by " - ", both in the
				// unit chosen by the cash-money setting.
				if (rakeInBB > 0) {
					if (SelnolinApplication.getParametersService()
							.isHandCashMoney()) {
						potLabel.setText("<html>"
								+ POT_STRING
								+ " : "
								+ SelnolinUtils.getBigDecimal(potInBB
										* hand.getBigBlindForStat())
								+ " "
								+ I18NManager.getMessage("currency.logo."
										+ hand.getCurrency()) + " - "
								+ RAKE_STRING
								+ " : "
								+ SelnolinUtils.getBigDecimal(rakeInBB
										* hand.getBigBlindForStat())
								+ " "
								+ I18NManager.getMessage("currency.logo."
										+ hand.getCurrency()) + "</html>");
					} else {
						potLabel.setText("<html>"
								+ POT_STRING
								+ " : "
								+ SelnolinUtils.getDecimal1Float(potInBB)
								+ " bb - "
								+ RAKE_STRING
								+ " : "
								+ SelnolinUtils.getDecimal1Float(rakeInBB)
								+ " bb</html>");
					}
				} else {
					if (SelnolinApplication.getParametersService()
							.isHandCashMoney()) {
						potLabel.setText(POT_STRING
								+ " : "
								+ SelnolinUtils.getBigDecimal(potInBB
										* hand.getBigBlindForStat())
								+ " "
								+ I18NManager.getMessage("currency.logo."
										+ hand.getCurrency()));
					} else {
						potLabel.setText(POT_STRING
								+ " : "
								+ SelnolinUtils.getDecimal1Float(potInBB)
								+ " bb");
					}
				}
			} else if (hand.getSessionType() == 1
					&& SelnolinApplication.getParametersService()
							.isHandMttChips()) {
				// Type 1 with the chips setting: pot rounded to whole chips with MTT shortcuts.
				potLabel.setText(POT_STRING
						+ " : "
						+ SelnolinUtils.getNumberWithShortcutsMTT(Math
								.round(potInBB * hand.getBigBlindForStat())));
			} else {
				potLabel.setText(POT_STRING + " : "
						+ SelnolinUtils.getDecimal1Float(potInBB) + " bb");
			}
			panel.add(potLabel);

			return panel;
		}

		else if (pagingTable.getColumnsIdentifiers().get(column)
				.getName().equals("general.columns.open")) {
			// Shows only the actions icon and a translated tooltip.
			editor.setHorizontalAlignment(JLabel.CENTER);

			editor.setIcon(actionsIcon);
			editor.setToolTipText(I18NManager
					.getMessage("general.columns.open.tooltip"));
		}

		// Every branch without its own return ends here, including any column name that matches no
		// key, which gets an empty row-coloured label.
		return editor;

	}

	/**
	 * Appends a centred row of up to two action columns to the panel. Each column shows the
	 * translated action name, underlined by getBorderOfAction, above either the translated amount
	 * bucket or a single space. The space keeps both lines of the column present whether or not an
	 * amount is shown.
	 */
	private void setActionPanel(Statistic action1, Statistic action2,
			Amount amount1, Amount amount2, boolean preflop, JPanel panel) {
		// Chooses the message family for amounts, for example "hands.columns.amount_postflop."
		// followed by the amount.
		String i18n = "postflop";
		if (preflop) {
			i18n = "preflop";
		}

		JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 0)) {
			@Override
			public boolean isOpaque() {
				return false;
			};
		};
		// The row is added even when both actions are empty, in which case it stays as an empty
		// transparent panel.
		panel.add(GuiUtils.createCenteredPanel(actionPanel));

		if (action1.isNotEmpty()) {
			JLabel actionLabel = new JLabel("", JLabel.CENTER);
			ActionMoveType type = action1.getActionMoveType();

			actionLabel.setBorder(getBorderOfAction(type));
			actionLabel.setText(I18NManager.getMessage("action." + type));

			JPanel actionDetailsPanel = new JPanel(new VerticalLayout()) {
				@Override
				public boolean isOpaque() {
					return false;
				};
			};

			actionPanel.add(actionDetailsPanel);

			actionDetailsPanel.add(actionLabel);
			// The amount is shown only when the action type takes an amount and the amount is not
			// Amount.AMOUNT0.
			if (type.isAmountable() && action1.isNotEmpty()
					&& action1.isNotEmpty() && amount1 != Amount.AMOUNT0) {

				actionDetailsPanel.add(GuiUtils
						.createCenteredPanel(new JLabel(
								I18NManager.getMessage("hands.columns.amount_"
										+ i18n + "." + amount1))));
			} else {
				actionDetailsPanel.add(GuiUtils.createCenteredPanel(new JLabel(
						" ")));
			}

		}

		// Same layout for the second action, which sits to the right of the first with an 8-pixel
		// gap.
		if (action2.isNotEmpty()) {
			JLabel actionLabel = new JLabel("", JLabel.CENTER);
			ActionMoveType type = action2.getActionMoveType();

			actionLabel.setBorder(getBorderOfAction(type));
			actionLabel.setText(I18NManager.getMessage("action." + type));

			JPanel actionDetailsPanel = new JPanel(new VerticalLayout()) {
				@Override
				public boolean isOpaque() {
					return false;
				};
			};

			actionPanel.add(actionDetailsPanel);

			actionDetailsPanel.add(actionLabel);
			if (type.isAmountable() && action2.isNotEmpty()
					&& action2.isNotEmpty() && amount2 != Amount.AMOUNT0) {
				actionDetailsPanel.add(GuiUtils
						.createCenteredPanel(new JLabel(
								I18NManager.getMessage("hands.columns.amount_"
										+ i18n + "." + amount2))));
			} else {
				actionDetailsPanel.add(GuiUtils.createCenteredPanel(new JLabel(
						" ")));
			}

		}
	}

	/**
	 * For a non-negative percentage, returns a new orange 1-pixel frame titled, for example,
	 * "63%", placed at the lower left inside the line in the small showdown font. A negative value
	 * falls back to the untitled showdown border.
	 */
	public static Border getShowDownBorder(int percentage) {
		if (percentage >= 0) {
			final TitledBorder border = new TitledBorder(new LineBorder(
					orangeColor, 1), percentage + "%");
			border.setTitleJustification(TitledBorder.LEADING);
			border.setTitlePosition(TitledBorder.ABOVE_BOTTOM);
			border.setTitleFont(showDownFont);
			border.setTitleColor(orangeColor);
			return border;
		} else {
			return getShowDownBorder();
		}
	}

	/**
	 * One shared instance: a 6-pixel empty margin outside a 1-pixel orange line. It is used for
	 * showdown streets in the normal view and as the fallback above.
	 */
	private final static Border showdownBorder = BorderFactory
			.createCompoundBorder(
					new EmptyBorder(6, 6, 6, 6),
					new LineBorder(orangeColor, 1));

	public static Border getShowDownBorder() {
		return showdownBorder;
	}

	/**
	 * A new titled frame with an empty title, drawn in noColor, for streets without showdown.
	 */
	public static Border getNoShowDownBorder() {
		final TitledBorder border = new TitledBorder(new LineBorder(noColor, 1),
				"");
		border.setTitleColor(noColor);
		return border;
	}

	/**
	 * CALL and LIMP share the call border. Every constant not listed, bets included, gets the bet
	 * border. A null action throws a NullPointerException in the switch.
	 */
	public static Border getBorderOfAction(ActionMoveType action) {

		switch (action) {
		case RAISE:
			return raiseBorder;
		case THREE_BET:
			return treeBetBorder;
		case FOUR_BETPLUS:
			return FourBetPlusBorder;
		case CALL:
		case LIMP:
			return callBorder;
		case FOLD:
			return foldBorder;
		case CHECK:
			return checkBorder;
		default:
			return betBorder;
		}

	}

	/**
	 * The thresholds are strict. 151 or more gets SELECTION_3, exactly 150 falls to SELECTION_2,
	 * exactly 80 falls to RESISTANCE_3, and 10 or less, negatives included, gets AGRESSION_3.
	 */
	private Color getNbBBColor(int nbBB) {
		if (nbBB > 150) {
			return COLOR_SELECTION_SELNOLIN_3;
		} else if (nbBB > 80) {
			return COLOR_SELECTION_SELNOLIN_2;
		} else if (nbBB > 50) {
			return COLOR_RESISTANCE_SELNOLIN_3;
		} else if (nbBB > 20) {
			return COLOR_RESISTANCE_SELNOLIN_2;
		} else if (nbBB > 10) {
			return COLOR_AGRESSION_SELNOLIN_2;
		} else {
			return COLOR_AGRESSION_SELNOLIN_3;
		}
	}

	/**
	 * Puts the component at its preferred size in the middle of a single GridBag cell. The
	 * background is always the colour passed in at creation, so the selection state is fixed when
	 * the cell is built.
	 */
	private JPanel createCenteredPanel(final Component componentToCenter,
			final Color color) {
		JPanel panel = new JPanel(new GridBagLayout()) {

			@Override
			public boolean isOpaque() {
				return true;
			}

			@Override
			public Color getBackground() {
				return color;
			}

		};
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridx = 0;
		c.gridy = 0;
		panel.add(componentToCenter, c);
		return panel;
	}

}
