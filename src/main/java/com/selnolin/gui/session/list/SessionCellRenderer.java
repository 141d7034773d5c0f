/*
 * Renders the cells of a paginated table of poker sessions. Each call receives a
 * SimplePokerSession as the cell value, maps the view column to its model index and picks a branch
 * by the name of that column's identifier held in the attached PagingTable. Most branches fill a
 * fresh label with white text on the row colour, holding text or an icon. A few return a two-row
 * panel, a colour swatch or a cards panel instead. The PagingTable must be attached through
 * setPagingTable before the first render, because both the compact-view flag and the column
 * identifiers come from it.
 */
package com.selnolin.gui.session.list;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.statistic.PieChartInfos;
import com.selnolin.gui.statistic.view.HandsStatisticPieChart;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.HoleCards;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.SimpleHandSummary;
import com.selnolin.x3.common.poker.SimplePokerSession;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

/**
 * Implements TableCellRenderer so the table calls it once per cell. The icon constants used below
 * without qualification are inherited through the FilterVariables interface, since this class
 * declares none.
 */
public class SessionCellRenderer implements TableCellRenderer, FilterVariables {

	/**
	 * Long date with short time in the default locale, used by the date column. It is shared by
	 * all renderer instances.
	 */
	public static DateFormat dfSchedule = DateFormat
			.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);

	/**
	 * Full weekday name in the default locale, such as Monday. The short form below gives Mon and
	 * starts the compact date line.
	 */
	public static DateFormat dfDay = new SimpleDateFormat("EEEE");
	public static DateFormat dfDayShort = new SimpleDateFormat("EEE");

	/**
	 * Padding around the row-number label. One border instance is shared by every cell.
	 */
	private static final Border rowNumberBorder = new EmptyBorder(6, 6, 6, 6);
	/**
	 * Localised word for hands, looked up once when the class is initialised and appended in the
	 * compact date cell.
	 */
	private static final String nbHandsStr = I18NManager.getMessage("sessions.columns.nbhands");

	/**
	 * Source of the compact-view flag and of the column identifiers, indexed by model column. It
	 * is null until setPagingTable is called, so rendering before that throws a
	 * NullPointerException.
	 */
	private PagingTable<SimplePokerSession> pagingTable;

	/**
	 * The session type is stored for callers of getSessionType. The rendering below reads the type
	 * from each session instead.
	 */
	public SessionCellRenderer(int sessionType) {
		this.sessionType = sessionType;
	}

	/**
	 * Builds new components on every call, so nothing set for one cell carries over to the next.
	 * The value must be a SimplePokerSession and the table a JXTable, or the casts throw. Branches
	 * that need a special layout return their own component early, and all others fall through to
	 * return the shared label.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		boolean compact = getPagingTable().isCompactView();

		// Converts the view index to the model index so that hidden or reordered columns still
		// find the right identifier. For example, view column 0 showing model column 3 reads
		// identifier 3.
		column = ((JXTable)table).getColumnExt(column).getModelIndex();
		// Label used by most columns. Its colours are computed on every paint from the captured
		// isSelected and row, so nothing has to reset them between cells. Non-selected rows use
		// notSelectedLineColor, and the text is always white.
		JLabel editor = new JLabel() {

			@Override
			public boolean isOpaque() {
				return true;
			}

			@Override
			public Color getBackground() {
				if (isSelected) {
					return ColorsVariables.selectedLineColor;
				} else {
					if ((row % 2) == 0) {
						return ColorsVariables.notSelectedLineColor;
					} else {
						return ColorsVariables.notSelectedLineColor;
					}
				}
			}

			@Override
			public Color getForeground() {
					return Color.WHITE;
			}
		};

		SimplePokerSession session = (SimplePokerSession) value;

		// Initialises the session on first use, before any getter below is read.
		if (!session.isInited()) {
			session.init();
		}

		// Currency symbol taken from the message key built from the session currency. It is
		// appended to the monetary values below.
		String currency = I18NManager.getMessage("currency.logo."+session.getCurrency());

		// Row numbers are one-based view rows, so row 0 shows 1. They sit on a fixed dark blue
		// background and ignore selection.
		if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("row.number")) {
			JLabel label = new JLabel(""+(row+1)) {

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
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.problem")) {
			// The warning icon appears only when the session type is not 2 and the session reports
			// a data problem. Otherwise the cell stays empty.
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			if ((session.getSessionType() != 2) && session.hasDataProblem())
				editor.setIcon(GENERAL_WARNING_ICON);
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.site")) {
			// Compact rows are taller, so they take the larger site icon.
			if (compact)
				editor.setIcon(session.getBigIcon());
			else
				editor.setIcon(session.getIcon());
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.day_of_week")) {
			editor.setHorizontalAlignment(SwingConstants.RIGHT);
			Date date = new Date(session.getStartDate().getTime());
			editor.setText(dfDay.format(date)+"  ");
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.date")) {
			editor.setHorizontalAlignment(SwingConstants.LEFT);
			Date date = new Date(session.getStartDate().getTime());
			Date dateBegin = new Date(session.getStartDate().getTime());
			Date dateEnd = new Date(session.getEndDate().getTime());
			// Duration is the absolute gap between end and start, so swapped timestamps still give
			// a positive length. Sixty seconds are added before splitting. Start 10:00:00 and end
			// 11:30:20 give 5420 s, plus 60 is 5480 s, which yields 1h with 1880 s left, then
			// 31mn, giving "1h 31mn ". A total of exactly 3600 s stays in minutes as "60mn "
			// because the hour test is strict.
			long timeMS = dateEnd.getTime() - dateBegin.getTime();
			if (timeMS < 0L)
				timeMS = -timeMS;
			long timeSec = timeMS/1000L + 60L;
			String timeStr = "";
			if (timeSec > 3600L) {
				timeStr += (timeSec/3600L) + "h ";
				timeSec = timeSec%3600L;
			}
			if (timeSec >= 60L) {
				timeStr += (timeSec/60L) + "mn ";
				timeSec = timeSec%60L;
			}
			if ((timeSec > 0L) && timeStr.isEmpty()) {
				timeStr += timeSec + "s ";
			}

			// Compact view packs two HTML lines. The first is the bold short weekday and schedule
			// date. The second is the duration, a dash, and the hand count with the localised
			// word.
			if (compact) {
				editor.setText("<html><strong>"+dfDayShort.format(date)+" " +
						dfSchedule.format(date)+"</strong>" +
								"<br>"+timeStr + " - " + session.getNbHands() + " "+ nbHandsStr + "</html>");
			} else {
				editor.setText(dfSchedule.format(date));
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.time_spent")) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			Date dateBegin = new Date(session.getStartDate().getTime());
			Date dateEnd = new Date(session.getEndDate().getTime());
			// Same duration calculation as the date column, shown alone and centred.
			long timeMS = dateEnd.getTime() - dateBegin.getTime();
			if (timeMS < 0L)
				timeMS = -timeMS;
			long timeSec = timeMS/1000L + 60L;
			String timeStr = "";
			if (timeSec > 3600L) {
				timeStr += (timeSec/3600L) + "h ";
				timeSec = timeSec%3600L;
			}
			if (timeSec >= 60L) {
				timeStr += (timeSec/60L) + "mn ";
				timeSec = timeSec%60L;
			}
			if ((timeSec > 0L) && timeStr.isEmpty()) {
				timeStr += timeSec + "s ";
			}

			editor.setText(timeStr);
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.nbhands")) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			editor.setText(""+session.getNbHands());
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.game_format_and_variant")) {
			// Stacks the seat-count image above the variant image in two equal grid rows. The
			// panel repeats the main label's row background logic.
			JPanel panel = new JPanel(new GridLayout(2, 1, 0, 0)) {

				@Override
				public boolean isOpaque() {
					return true;
				}

				@Override
				public Color getBackground() {
					if (isSelected) {
						return ColorsVariables.selectedLineColor;
					} else {
						if ((row % 2) == 0) {
							return ColorsVariables.notSelectedLineColor;
						} else {
							return ColorsVariables.notSelectedLineColor;
						}
					}
				}
			};

			// Image paths are built from the seat count and the variant's string form, so each
			// value needs a matching PNG resource.
			JLabel l1 = new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/format/nbplayers/"+session.getNbSeats()+".png")),
					SwingConstants.CENTER);
			l1.setVerticalAlignment(SwingConstants.TOP);
			panel.add(l1);

			JLabel l2 = new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/variant/"+session.getGameVariant()+".png")));
			l2.setVerticalAlignment(SwingConstants.BOTTOM);
			panel.add(l2);

			return panel;
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.game_format")) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			editor.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/sessions/format/nbplayers/"+session.getNbSeats()+".png"));
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.game_variant")) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			editor.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/sessions/variant/"+session.getGameVariant()+".png"));
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.structure_type_and_special_type")) {
			JPanel panel = new JPanel(new GridLayout(2, 1, 0, 0)) {

				@Override
				public boolean isOpaque() {
					return true;
				}

				@Override
				public Color getBackground() {
					if (isSelected) {
						return ColorsVariables.selectedLineColor;
					} else {
						if ((row % 2) == 0) {
							return ColorsVariables.notSelectedLineColor;
						} else {
							return ColorsVariables.notSelectedLineColor;
						}
					}
				}
			};
			// A structure type of -1 or an UNKNOWN specialty still adds an empty label, so the
			// other image keeps its own grid row.
			if (session.getStructureType() != -1)
				panel.add(new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/structure/"+session.getStructureType()+".png"))));
			else
				panel.add(new JLabel(""));
			if (session.getGameSpecialty() != GameSpecialty.UNKNOWN)
				panel.add(new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/"+session.getGameSpecialty()+".png"))));
			else
				panel.add(new JLabel(""));
			return panel;
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.structure_type")) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			// The structure icon is hidden for type 2 sessions even when a structure type is set.
			if ((session.getStructureType() != -1) && (session.getSessionType() != 2))
				editor.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/structure/"+session.getStructureType()+".png")));
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.special_type")) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			if (session.getGameSpecialty() != GameSpecialty.UNKNOWN)
				editor.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/"+session.getGameSpecialty()+".png")));
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.rake")) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			// A negative rake shows a dash. With rebuys, each rebuy's rake is the rebuy scaled by
			// the rake's share of the buy-in. Rake 1 on a buy-in of 11 with rebuys of 10 gives
			// about 0.91 per rebuy, shown as count x amount after the base rake.
			if (session.getRake() >= 0f) {
				if (session.getSessionType() == 2)
					editor.setText(""+(SelnolinUtils.getDecimalFloat(session.getRake(), 2))+" "+currency);
				else {
					if (session.getNbRebuys() > 0)
						editor.setText(""+(SelnolinUtils.getDecimalFloat(session.getRake(), 2))+" "+currency+" "+"+"+" "+session.getNbRebuys()+"x"+SelnolinUtils.getDecimalFloat(session.getRebuy()*(session.getRake()/session.getBuyInWithRake())));
					else
						editor.setText(""+(SelnolinUtils.getDecimalFloat(session.getRake(), 2))+" "+currency);
				}
			} else
				editor.setText("-");
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.finish")) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			if (compact) {
				// In compact view, counts above 10000 go on separate grid rows, with the finish
				// above the field size.
				if ((session.getNbPlayers() > 10000) || (session.getFinish() > 10000)) {
					JPanel panel = new JPanel(new GridLayout(2, 1, 0, 0)) {
						@Override
						public boolean isOpaque() {
							return true;
						}
						@Override
						public Color getBackground() {
							if (isSelected) {
								return ColorsVariables.selectedLineColor;
							} else {
								if ((row % 2) == 0) {
									return ColorsVariables.notSelectedLineColor;
								} else {
									return ColorsVariables.notSelectedLineColor;
								}
							}
						}
					};

					// The finish is shown when it is positive and either the field size is unknown
					// (0 or less) or the finish fits inside it. A finish beyond a known field
					// shows ?, and anything else shows a dash. Finish 12 with 9 players gives ?,
					// finish 0 with 9 players gives -, and finish 12 with 0 players gives 12.
					if ((session.getFinish() > 0) && ((session.getNbPlayers() <= 0) || (session.getFinish() <= session.getNbPlayers())))
						panel.add(new JLabel("<html><b>"+session.getFinish()+"</b></html>"));
					else {
						if (session.getFinish() > session.getNbPlayers())
							panel.add(new JLabel("<html><b>?</b></html>"));
						else
							panel.add(new JLabel("<html><b>-</b></html>"));
					}
					// A field of one player or fewer is treated as unknown and shown as a dash.
					if (session.getNbPlayers() > 1)
						panel.add(new JLabel("/ "+session.getNbPlayers()));
					else
						panel.add(new JLabel("/ -"));
					return panel;
				}
				// The single-line compact form builds the bold finish, appends the field size,
				// then wraps everything as HTML. For example, finish 5 of 180 reads 5 / 180 with
				// the 5 in bold.
				if ((session.getFinish() > 0) && ((session.getNbPlayers() <= 0) || (session.getFinish() <= session.getNbPlayers())))
					editor.setText("<b>"+session.getFinish()+"</b>");
				else {
					if (session.getFinish() > session.getNbPlayers())
						editor.setText("<b>?</b>");
					else
						editor.setText("<b>-</b>");
				}
				if (session.getNbPlayers() > 1)
					editor.setText(editor.getText()+" / "+session.getNbPlayers());
				else
					editor.setText(editor.getText()+" / -");
				// The HTML wrapper is added last because the text above is built by appending to
				// getText.
				editor.setText("<html>"+editor.getText()+"</html>");
			} else {
				// Non-compact view applies the same rules but shows only the finish value, without
				// the field size.
				if ((session.getFinish() > 0) && ((session.getNbPlayers() <= 0) || (session.getFinish() <= session.getNbPlayers())))
					editor.setText(""+session.getFinish());
				else {
					if (session.getFinish() > session.getNbPlayers())
						editor.setText("?");
					else
						editor.setText("-");
				}
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.gain")) {
			// With bounties, the gain and the bounty total are shown on two lines
			if (session.getTotalBounty() > 0f) {
				// The gain label goes into the first grid row, so its icon and text settings carry
				// into the panel.
				JPanel panel = new JPanel(new GridLayout(2, 1, 0, 0)) {
					@Override
					public boolean isOpaque() {
						return true;
					}
					@Override
					public Color getBackground() {
						if (isSelected) {
							return ColorsVariables.selectedLineColor;
						} else {
							if ((row % 2) == 0) {
								return ColorsVariables.notSelectedLineColor;
							} else {
								return ColorsVariables.notSelectedLineColor;
							}
						}
					}
				};

				editor.setHorizontalAlignment(SwingConstants.LEFT);
				editor.setHorizontalTextPosition(SwingConstants.RIGHT);
				// The gain is compared after passing through get2Float. A positive value gets the
				// ok icon. A zero gain gets the disabled icon when the data has a problem, and the
				// not-ok icon otherwise.
				if (SelnolinUtils.get2Float(session.getGain()) > 0f) {
					editor.setText(""+(SelnolinUtils.getDecimalFloat(session.getGain(), 2))+" "+currency);
					editor.setIcon(GENERAL_OK_ICON);
				} else if (SelnolinUtils.get2Float(session.getGain()) == 0f) {
					editor.setText(""+(SelnolinUtils.getDecimalFloat(session.getGain(), 2))+" "+currency);
					if (session.hasDataProblem())
						editor.setIcon(GENERAL_DISABLED_ICON);
					else
						editor.setIcon(GENERAL_NOK_ICON);
				}
				panel.add(editor);
				JLabel bounty = new JLabel();
				bounty.setHorizontalAlignment(SwingConstants.LEFT);
				bounty.setHorizontalTextPosition(SwingConstants.RIGHT);
				// The second row shows the bounty total prefixed with KO=.
				bounty.setText("KO="+SelnolinUtils.getDecimalFloat(session.getTotalBounty(), 2)+" "+currency);
				panel.add(bounty);
				return panel;
			} else {
				// Without bounties, the same gain rules fill the single label.
				editor.setHorizontalAlignment(SwingConstants.LEFT);
				editor.setHorizontalTextPosition(SwingConstants.RIGHT);
				if (SelnolinUtils.get2Float(session.getGain()) > 0f) {
					editor.setText(""+(SelnolinUtils.getDecimalFloat(session.getGain(), 2))+" "+currency);
					editor.setIcon(GENERAL_OK_ICON);
				} else if (SelnolinUtils.get2Float(session.getGain()) == 0f) {
					editor.setText(""+(SelnolinUtils.getDecimalFloat(session.getGain(), 2))+" "+currency);
					if (session.hasDataProblem())
						editor.setIcon(GENERAL_DISABLED_ICON);
					else
						editor.setIcon(GENERAL_NOK_ICON);
				}
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.diff_ev")) {
			// Difference between actual and expected net chips. A positive value gets a + prefix
			// and the ok icon, a negative value the not-ok icon, and an exact zero leaves the cell
			// empty.
			float amountDiff = SelnolinUtils.get2Float(session.getNetChips() - session.getNetChipsEV());
			editor.setHorizontalAlignment(SwingConstants.LEFT);
			editor.setHorizontalTextPosition(SwingConstants.RIGHT);
			if (amountDiff > 0f) {
				editor.setText("+"+(SelnolinUtils.getDecimalFloat(amountDiff, 2))+" "+currency);
				editor.setIcon(GENERAL_OK_ICON);
			} else if (amountDiff < 0f) {
				editor.setText(""+(SelnolinUtils.getDecimalFloat(amountDiff, 2))+" "+currency);
				editor.setIcon(GENERAL_NOK_ICON);
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.netgain_vshero")) {
			// Sessions flagged as hero data leave this cell empty. Others show the net chips won
			// against the hero, signed with an icon, and zero gets the disabled icon.
			if (session.isHeroData()) {
			} else {
				float amountNet = session.getNetChipsVsHero();
				editor.setHorizontalAlignment(SwingConstants.LEFT);
				editor.setHorizontalTextPosition(SwingConstants.RIGHT);
				if (amountNet > 0f) {
					editor.setText("+"+(SelnolinUtils.getDecimalFloat(amountNet, 2))+" "+currency);
					editor.setIcon(GENERAL_OK_ICON);
				} else if (amountNet < 0f) {
					editor.setText(""+(SelnolinUtils.getDecimalFloat(amountNet, 2))+" "+currency);
					editor.setIcon(GENERAL_NOK_ICON);
				} else {
					editor.setText(""+(SelnolinUtils.getDecimalFloat(amountNet, 2))+" "+currency);
					editor.setIcon(GENERAL_DISABLED_ICON);
				}
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.netgain")) {
			float amountNet = session.getNetGain();
			// A data problem overrides the sign: the amount is shown without + and always with the
			// disabled icon.
			if (session.hasDataProblem()) {
				editor.setHorizontalAlignment(SwingConstants.LEFT);
				editor.setHorizontalTextPosition(SwingConstants.RIGHT);
				editor.setText(""+(SelnolinUtils.getDecimalFloat(amountNet, 2))+" "+currency);
				editor.setIcon(GENERAL_DISABLED_ICON);
			} else {
				editor.setHorizontalAlignment(SwingConstants.LEFT);
				editor.setHorizontalTextPosition(SwingConstants.RIGHT);
				if (amountNet > 0f) {
					editor.setText("+"+(SelnolinUtils.getDecimalFloat(amountNet, 2))+" "+currency);
					editor.setIcon(GENERAL_OK_ICON);
				} else if (amountNet < 0f) {
					editor.setText(""+(SelnolinUtils.getDecimalFloat(amountNet, 2))+" "+currency);
					editor.setIcon(GENERAL_NOK_ICON);
				} else {
					editor.setText(""+(SelnolinUtils.getDecimalFloat(amountNet, 2))+" "+currency);
					editor.setIcon(GENERAL_DISABLED_ICON);
				}
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.evchips")) {
			// Expected chip value is shown with zero decimals and no currency symbol, unlike the
			// monetary columns.
			float amountNet = session.getNetChipsEV();;
			editor.setHorizontalAlignment(SwingConstants.LEFT);
			editor.setHorizontalTextPosition(SwingConstants.RIGHT);
			if (amountNet > 0f) {
				editor.setText("+"+(SelnolinUtils.getDecimalFloat(amountNet, 0)));
				editor.setIcon(GENERAL_OK_ICON);
			} else if (amountNet < 0f) {
				editor.setText(""+(SelnolinUtils.getDecimalFloat(amountNet, 0)));
				editor.setIcon(GENERAL_NOK_ICON);
			} else {
				editor.setText(""+(SelnolinUtils.getDecimalFloat(amountNet, 0)));
				editor.setIcon(GENERAL_DISABLED_ICON);
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.netgain_ev")) {
			// With a data problem the cell is left blank and centred. Otherwise the expected value
			// is shown signed, with currency.
			if (session.hasDataProblem()) {
				editor.setHorizontalAlignment(SwingConstants.CENTER);
			} else {
				editor.setHorizontalAlignment(SwingConstants.LEFT);
				editor.setHorizontalTextPosition(SwingConstants.RIGHT);
				float amountNet = session.getNetChipsEV();;
				if (amountNet > 0f) {
					editor.setText("+"+(SelnolinUtils.getDecimalFloat(amountNet, 2))+" "+currency);
					editor.setIcon(GENERAL_OK_ICON);
				} else if (amountNet < 0f) {
					editor.setText(""+(SelnolinUtils.getDecimalFloat(amountNet, 2))+" "+currency);
					editor.setIcon(GENERAL_NOK_ICON);
				} else {
					editor.setText(""+(SelnolinUtils.getDecimalFloat(amountNet, 2))+" "+currency);
					editor.setIcon(GENERAL_DISABLED_ICON);
				}
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.name")) {
			editor.setHorizontalAlignment(SwingConstants.LEFT);
			// Type 2 sessions show the name and, in compact view, a blinds line where the small
			// blind is half the big blind, so a big blind of 0.5 gives 0.25 and 0.5. A big blind
			// of exactly 0.05 is written as 0.02/0.05 instead of being halved.
			if (session.getSessionType() == 2) {
				String html = "";

				if (compact) {
					if ((session.getBbCashGame() == 0.05f)) {
						html = "<html><table cellspacing=0 cellpadding=0 border=0><tr><td nowrap>"+session.getHTMLName()+"</td></tr>" +
								"<tr><td>0.02/0.05 "+currency+"</td></tr>" +
								"</table></html>";
					} else {
						html = "<html><table cellspacing=0 cellpadding=0 border=0><tr><td nowrap>"+session.getHTMLName()+"</td></tr>" +
							"<tr><td>"+(SelnolinUtils.getDecimalFloat(session.getBbCashGame()/2f, 2))+"/"+""+(SelnolinUtils.getDecimalFloat(session.getBbCashGame(), 2))+" "+currency+"</td></tr>" +
							"</table></html>";
					}
				} else
					html = "<html><table cellspacing=0 cellpadding=0 border=0><tr><td nowrap>"+session.getHTMLName()+"</td></tr>"+
							"</table></html>";
				editor.setText(html);
			} else {
				// Other sessions open a single-cell HTML table. Compact view adds a second row, in
				// italics, with buy-in, rebuys, prize pool and field size. A negative buy-in
				// leaves that row empty.
				String html = "<html><table cellspacing=0 cellpadding=0 border=0><tr><td nowrap>"+session.getHTMLName();
				if (compact) {
					html += "</td></tr><tr><td>";
					if (session.getBuyInWithRake() >= 0f) {
						html += "<i>";
						// A free play-money entry shows the localised play-money label instead of
						// an amount.
						if ((session.getBuyInWithRake() == 0f) && (session.getCurrency() == PokerVariables.Currency.PLAYMONEY)) {
							html += " "+(I18NManager.getMessage("currency.-2"));
						} else {
							// With rake, the buy-in is split into net plus rake, so 11 with rake 1
							// reads 10+1 followed by the currency.
							if (session.getRake() > 0f) {
								html += " "+(SelnolinUtils.getDecimalFloat(session.getBuyInWithRake()-session.getRake(), 2))+"+"+(SelnolinUtils.getDecimalFloat(session.getRake(), 2))+" "+currency;
							} else {
								html += " "+(SelnolinUtils.getDecimalFloat(session.getBuyInWithRake(), 2))+" "+currency;
							}
						}
						int nbRebuysAddons = session.getNbRebuys();
						if (nbRebuysAddons > 0) {
							// A rebuy amount of 0 means each rebuy is counted at the full buy-in.
							// Otherwise the rebuy is split by the same rake share as the buy-in,
							// so rebuy 10 with rake 1 on 11 reads about 9.09+0.91 per rebuy.
							if (session.getRebuy() == 0f) {
								html += "&nbsp; + "+(nbRebuysAddons)+"x"+(SelnolinUtils.getDecimalFloat(session.getBuyInWithRake()));
							} else {
								if (session.getRake() > 0f) {
									String rebuyRake = (SelnolinUtils.getDecimalFloat(session.getRebuy()*(session.getRake()/session.getBuyInWithRake())));
									html += "&nbsp; + "+(nbRebuysAddons)+"x"+(SelnolinUtils.getDecimalFloat(session.getRebuy()-session.getRebuy()*(session.getRake()/session.getBuyInWithRake())));
									html += "+"+rebuyRake;
								} else {
									html += "&nbsp; + "+(nbRebuysAddons)+"x"+(SelnolinUtils.getDecimalFloat(session.getRebuy()));
								}
							}
						}
						if (session.getPrizepool() > 0f) {
							html += " - "+(I18NManager.getMessage("sessions.columns.prizepool"))+" : "+(SelnolinUtils.getDecimalFloat(session.getPrizepool()))+" "+currency;
						}
						// Fewer than two players shows the localised unknown-players text.
						if (session.getNbPlayers() >= 2) {
							html += " - ("+session.getNbPlayers()+" "+I18NManager.getMessage("sessions.columns.nbplayers")+")";
						} else {
							html += " - ("+I18NManager.getMessage("sessions.columns.nbplayers.unknown")+")";
						}
						html += "</i>";
					}
				}
				html += "</td></tr>";
				html += "</table></html>";
				editor.setText(html);
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.buyin")) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			String html = "";
			// A negative buy-in shows a dash, and a free play-money entry the play-money label.
			// Otherwise the amount is shown with currency and a leading space. Rebuys follow as
			// count x amount, using the buy-in when the rebuy amount is 0.
			if (session.getBuyInWithRake() >= 0f) {
				if ((session.getBuyInWithRake() == 0f) && (session.getCurrency() == PokerVariables.Currency.PLAYMONEY)) {
					html += " "+(I18NManager.getMessage("currency.-2"));
				} else {
					html += " "+SelnolinUtils.getDecimalFloat(session.getBuyInWithRake(), 2)+" "+currency;
				}

				int nbRebuysAddons = session.getNbRebuys();
				if (nbRebuysAddons > 0) {
					if (session.getRebuy() == 0f) {
						html += " + "+(nbRebuysAddons)+"x"+(SelnolinUtils.getDecimalFloat(session.getBuyInWithRake()));
					} else {
						html += " + "+(nbRebuysAddons)+"x"+(SelnolinUtils.getDecimalFloat(session.getRebuy()));
					}
				}
			} else {
				html += "-";
			}
			editor.setText(html);
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.prizepool")) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			// The prize pool is shown only when positive; otherwise the cell stays empty.
			if (session.getPrizepool() > 0f)
				editor.setText(""+(SelnolinUtils.getDecimalFloat(session.getPrizepool()))+" "+currency);
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.nbplayers")) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			if (session.getNbPlayers() >= 2) {
				editor.setText(""+session.getNbPlayers());
			} else
				editor.setText("-");
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.limit")) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			// The limit is half the big blind over the big blind, without the 0.05 special case
			// used by the name column.
			editor.setText(""+(SelnolinUtils.getDecimalFloat(session.getBbCashGame()/2f, 2))+"/"+""+(SelnolinUtils.getDecimalFloat(session.getBbCashGame(), 2))+" "+currency);
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.category")) {
			// A category above -1 gets a solid swatch whose colour is fetched from the session
			// service on each paint. A category of -1 or lower falls through to the empty default
			// label.
			if (session.getCategory() > -1) {
				JLabel colorEditor = new JLabel() {

					@Override
					public boolean isOpaque() {
						return true;
					}

					@Override
					public Color getBackground() {
						return SelnolinApplication.getSessionService().getCategorisationColor(session.getCategory());
					}
				};
				return colorEditor;
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.bookmark")) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			// The bookmark column always shows one of two icons. The notes column shows an icon
			// only when notes exist, and the open column always shows the actions icon.
			if (session.isBookmark())
				editor.setIcon(bookmarkIcon);
			else
				editor.setIcon(noBookmarkIcon);
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.notes")) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			if (session.hasNotes())
				editor.setIcon(notesIcon);
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("general.columns.open")) {
			editor.setHorizontalAlignment(SwingConstants.CENTER);
			editor.setIcon(actionsIcon);
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("sessions.columns.last_hand")) {
                        // Left-aligned flow panel holding the hole cards and the hand percentage,
                        // with the usual row background.
                        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0)) {

                            @Override
                            public boolean isOpaque() {
                                    return true;
                            }

                            @Override
                            public Color getBackground() {
                                    if (isSelected) {
                                            return ColorsVariables.selectedLineColor;
                                    } else {
                                            if ((row % 2) == 0) {
                                                    return ColorsVariables.notSelectedLineColor;
                                            } else {
                                                    return ColorsVariables.notSelectedLineColor;
                                            }
                                    }
                            }
                        };

                        SimpleHandSummary hand = session.getSimpleHand();
                        // The cards panel is not opaque, so the outer panel's row background shows
                        // through behind the cards.
                        JPanel cardsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0)) {

                            @Override
                            public boolean isOpaque() {
                                    return false;
                            }

                            @Override
                            public Color getBackground() {
                                    if (isSelected) {
                                            return ColorsVariables.selectedLineColor;
                                    } else {
                                            if ((row % 2) == 0) {
                                                    return ColorsVariables.notSelectedLineColor;
                                            } else {
                                                    return ColorsVariables.notSelectedLineColor;
                                            }
                                    }
                            }
                        };
                        panel.add(cardsPanel);

                        // The starting hand is derived from the first two player cards and mapped
                        // to a colour by a pie chart info of the starting-hand ranks family, built
                        // with empty filter names. That colour fills the 15-pixel left border of
                        // the cards panel.
                        String filterName = "";
                        PieChartInfos infoHands = new PieChartInfos(4, filterName, filterName, HandsStatisticPieChart.FAMILY_STARTINGHANDS_RANKS);
                        Color color = infoHands.getColor(SelnolinApplication.getHandService().getStartingHand(new HoleCards(hand.getPlayerCard1(), hand.getPlayerCard2()).getNewValue()));

                        cardsPanel.setBorder(new MatteBorder(0, 15, 0, 0, color));


                        // Hold'em shows two cards and every other game type four. Non-compact view
                        // uses card strings, while compact view uses medium card images named by
                        // card number.
                        if (session.getGameVariant().getGameType() == PokerVariables.GameType.HOLDEM) {
                            if (!compact) {
                                JLabel card1 = new JLabel(hand.getPlayerCardString(1));
                                JLabel card2 = new JLabel(hand.getPlayerCardString(2));
                                cardsPanel.add(card1);
                                cardsPanel.add(card2);
                            } else {
                                JLabel card1 = new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/"+hand.getPlayerCardNum(1)+".png")));
                                JLabel card2 = new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/"+hand.getPlayerCardNum(2)+".png")));
                                cardsPanel.add(card1);
                                cardsPanel.add(card2);
                            }
                        } else {
                            if (!compact) {
                                JLabel card1 = new JLabel(hand.getPlayerCardString(1));
                                JLabel card2 = new JLabel(hand.getPlayerCardString(2));
                                JLabel card3 = new JLabel(hand.getPlayerCardString(3));
                                JLabel card4 = new JLabel(hand.getPlayerCardString(4));
                                cardsPanel.add(card1);
                                cardsPanel.add(card2);
                                cardsPanel.add(card3);
                                cardsPanel.add(card4);
                            } else {
                                JLabel card1 = new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/"+hand.getPlayerCardNum(1)+".png")));
                                JLabel card2 = new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/"+hand.getPlayerCardNum(2)+".png")));
                                JLabel card3 = new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/"+hand.getPlayerCardNum(3)+".png")));
                                JLabel card4 = new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/cards/medium/"+hand.getPlayerCardNum(4)+".png")));
                                cardsPanel.add(card1);
                                cardsPanel.add(card2);
                                cardsPanel.add(card3);
                                cardsPanel.add(card4);
                            }
                        }
                        JLabel percentageLabel = new JLabel("", SwingConstants.LEFT);
                        panel.add(percentageLabel);
                        // A fixed 50 by 22 size keeps the percentage area the same width on every
                        // row.
                        percentageLabel.setPreferredSize(new Dimension(50, 22));
                        // The percentage appears only when the showdown street id is at least the
                        // preflop id and the percentage is not negative. Otherwise the label stays
                        // blank.
                        if ((hand.getShowDownStreet().getId() >= PokerVariables.Step.PREFLOP.getId()) && (hand.getPercentage() >= 0)) {
                            percentageLabel.setText(hand.getPercentage()+"%");
                        }

                        return panel;
		}

		// Columns with no matching name also reach here and render as an empty row-coloured label.
		return editor;
	}

	/**
	 * Read at the start of each render for the compact-view flag.
	 */
	public PagingTable<SimplePokerSession> getPagingTable() {
		return pagingTable;
	}

	/**
	 * Must be called before the table first paints. The renderer keeps this reference and reads
	 * the columns from it on every call.
	 */
	public void setPagingTable(PagingTable<SimplePokerSession> pagingTable) {
		this.pagingTable = pagingTable;
	}

	public int getSessionType() {
		return sessionType;
	}
	/**
	 * Set once in the constructor and never changed.
	 */
	private final int sessionType;
}
