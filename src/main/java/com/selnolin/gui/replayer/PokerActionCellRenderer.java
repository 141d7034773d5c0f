/*
 * Renders each row of the replayer log table, one PokerAction per row, building a new Swing
 * component on every call. Columns are told apart by the name of their PagingTable identifier
 * after the view column is mapped to its model index, so moving columns does not change their
 * content. The name column shows the street name for STEP rows, or the player's pseudo, a hero
 * label or a seat label; the description column shows card images for STEP and SHOW rows and a
 * localized action text otherwise. setHand must be called first, because the hero and the board
 * cards are read from that hand.
 */
package com.selnolin.gui.replayer;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerAction;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

public class PokerActionCellRenderer implements TableCellRenderer, StatisticVariables {
	/**
	 * Hand whose hero and board cards are read while rendering; ReplayerLogsPanel sets it before
	 * each data reload.
	 */
	private PokerHand hand;

	public PokerHand getHand() {
		return hand;
	}

	public void setHand(PokerHand hand) {
		this.hand = hand;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Container parent = table.getParent();
		// Walks up the container chain to the enclosing PagingTable; if the table has none, the
		// loop reaches a null parent and throws.
		while (!(parent instanceof PagingTable)) {
			parent = parent.getParent();
		}
		PagingTable<PokerAction> pagingTable = (PagingTable<PokerAction>) parent;
		column = ((JXTable) table).getColumnExt(column).getModelIndex();
		final PokerAction action = (PokerAction) value;
		// Opaque label with white text; STEP rows get a brighter background than action rows.
		final JLabel editor = new JLabel() {
			public boolean isOpaque() {
				return true;
			}

			public Color getBackground() {
				if (action.getEventType() == HandEventType.STEP) {
					return ColorsVariables.notSelectedLineColor.brighter();
				}
				return ColorsVariables.notSelectedLineColor;
			}

			public Color getForeground() {
				return Color.WHITE;
			}
		};
		// STEP rows use a bold 11-point font, all other rows 13 points.
		if (action.getEventType() == HandEventType.STEP) {
			editor.setFont(editor.getFont().deriveFont(11.0f));
			editor.setFont(editor.getFont().deriveFont(Font.BOLD));
		} else {
			editor.setFont(editor.getFont().deriveFont(13.0f));
		}
		if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("replayer.logs.columns.name")) {
			editor.setHorizontalAlignment(SwingConstants.LEFT);
			if (action.getEventType() == HandEventType.STEP) {
				editor.setText(I18NManager.getMessage("replayer.step." + action.getStep().getId()));
			} else {
				if (action.getPlayer() != null) {
					if (SelnolinApplication.getParametersService().isReplayerShowPseudos()) {
						editor.setText(action.getPlayer().getPseudo());
					} else {
						// Without pseudos, the hero is found by pseudo equality and given the
						// generic hero label; other players get the player message followed by
						// their seat number.
						if (action.getPlayer().getPseudo().equals(getHand().getHero().getPseudo())) {
							editor.setText(I18NManager.getMessage("huds.default.hero"));
						} else {
							editor.setText(I18NManager.getMessage("hands.columns.player") + " " + action.getPlayer().getSeat());
						}
					}
				}
			}
		} else if (pagingTable.getColumnsIdentifiers().get(column).getName().equals("replayer.logs.columns.description")) {
			editor.setHorizontalAlignment(SwingConstants.LEFT);
			if (action.getEventType() == HandEventType.STEP) {
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0)) {
					public boolean isOpaque() {
						return true;
					}

					public Color getBackground() {
						if (action.getEventType() == HandEventType.STEP) {
							return ColorsVariables.notSelectedLineColor.brighter();
						}
						return ColorsVariables.notSelectedLineColor;
					}
				};
				List<PokerCard> cards = new ArrayList<PokerCard>();
				// Preflop shows the hero's hole cards; flop, turn and river show the first 3, 4
				// and 5 board cards, so the board list must hold at least that many or subList
				// throws. Any other step leaves the list empty.
				switch (action.getStep().getStep()) {
				case PREFLOP:
					cards = hand.getHero().getCards();
					break;
				case FLOP:
					cards = hand.getCards().subList(0, 3);
					break;
				case TURN:
					cards = hand.getCards().subList(0, 4);
					break;
				case RIVER:
					cards = hand.getCards().subList(0, 5);
					break;
				}

				for (PokerCard card : cards) {
					final JLabel lcard = new JLabel();
					lcard.setIcon(getScaledIcon(card.getNum()));
					panel.add(lcard);
				}

				final JPanel globalPanel = new JPanel(new BorderLayout(0, 0)) {
					public boolean isOpaque() {
						return true;
					}

					public Color getBackground() {
						if (action.getEventType() == HandEventType.STEP) {
							return ColorsVariables.notSelectedLineColor.brighter();
						}
						return ColorsVariables.notSelectedLineColor;
					}
				};
				// The card row is centered vertically and pinned to the west, with a 4-pixel left
				// inset.
				globalPanel.add(GuiUtils.createCenteredPanel(panel), BorderLayout.WEST);
				globalPanel.setBorder(new EmptyBorder(0, 4, 0, 0));

				return globalPanel;
			} else if (action.getEventType() == HandEventType.SHOW) {
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0)) {
					public boolean isOpaque() {
						return true;
					}

					public Color getBackground() {
						if (action.getEventType() == HandEventType.STEP) {
							return ColorsVariables.notSelectedLineColor.brighter();
						}
						return ColorsVariables.notSelectedLineColor;
					}
				};
				// The editor label still has empty text here and is placed before the shown
				// player's cards.
				panel.add(editor);
				for (PokerCard card : action.getPlayer().getCards()) {
					final JLabel lcard = new JLabel();
					lcard.setIcon(getScaledIcon(card.getNum()));
					panel.add(lcard);
				}
				final JPanel globalPanel = new JPanel(new BorderLayout(0, 0)) {
					public boolean isOpaque() {
						return true;
					}

					public Color getBackground() {
						if (action.getEventType() == HandEventType.STEP) {
							return ColorsVariables.notSelectedLineColor.brighter();
						}
						return ColorsVariables.notSelectedLineColor;
					}
				};
				globalPanel.add(GuiUtils.createCenteredPanel(panel), BorderLayout.WEST);
				return globalPanel;
			} else {
				// Any other event type shows the localized action text keyed by the event type.
				editor.setText(I18NManager.getMessage("replayer.actions." + action.getEventType()));
				if (action.getStatistic() != null) {
					// HTML tooltip: the statistic's short and full names on one line, its
					// description on the next.
					editor.setToolTipText("<html>" + I18NManager.getMessage("statistics." + action.getStatistic()) + " : " + I18NManager.getMessage("statistics.name." + action.getStatistic()) + "<br>" + I18NManager.getMessage("statistics.description." + action.getStatistic()) + "</html>");
				}
			}
		}
		return editor;
	}

	/**
	 * Card images are looked up by card number in the medium card set and scaled to 16×22 pixels.
	 */
	private ImageIcon getScaledIcon(int num) {
		return GuiUtils.getScaledIcon("/com/selnolin/gui/images/cards/medium/" + num + ".png", 16, 22);
	}
}
