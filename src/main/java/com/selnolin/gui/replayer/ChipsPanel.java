/*
 * Shows one seat's bet, or the pot won at showdown, as a bold label on a transparent panel. reload
 * is the entry point: it picks the text from the action state and the hand, colors the label by
 * the action's event type, and hides the label when there is no text. Amounts appear in big blinds
 * or in the session currency depending on the replayer_bb_mode parameter, which defaults to true.
 * The layout is rebuilt from align on every reload, so setAlign takes effect at the next reload.
 */
package com.selnolin.gui.replayer;

import com.selnolin.gui.replayer.model.PlayerActionState;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class ChipsPanel extends JPanel implements GlobalVariables {
	int align = SwingConstants.LEFT;
	private final JLabel chipsLabel = new JLabel("", SwingConstants.CENTER);

	public ChipsPanel() {
		super(new FlowLayout(FlowLayout.CENTER, 0, 0));
		this.setOpaque(false);
		this.add(chipsLabel);
		this.chipsLabel.setFont(chipsLabel.getFont().deriveFont(Font.BOLD));
		this.chipsLabel.setBorder(new LineBorder(Color.WHITE, 1));
		chipsLabel.setOpaque(true);
		// This empty border replaces the white line border set above, so only a 1-pixel padding
		// remains.
		this.chipsLabel.setBorder(new EmptyBorder(1, 1, 1, 1));
	}

	public void updateFont(boolean maximized) {
		if (maximized) {
			this.chipsLabel.setFont(this.chipsLabel.getFont().deriveFont(16.5f));
		} else {
			this.chipsLabel.setFont(this.chipsLabel.getFont().deriveFont(11.0f));
		}
	}

	public void reload(boolean showdown, boolean potWinner, PlayerActionState action, PokerHand currentHand) {
		float stackOnTable = action.getStepAmountOnTable();
		this.setLayout(new FlowLayout(getAlign(), 0, 0));
		String sessionCurrency = "";
		// Session type 1 gets no currency suffix; other types look up a currency logo message
		// keyed by the hand's currency.
		if (currentHand.getSessionType() == 1) {
			sessionCurrency = "";
		} else {
			sessionCurrency = I18NManager.getMessage("currency.logo." + currentHand.getCurrency());
		}
		this.chipsLabel.setText("");
		if (stackOnTable > 0) {
			if (SelnolinApplication.getParametersService().getPropertyBoolean("replayer_bb_mode", true)) {
				// Divides by the hand's big blind, so 150 on the table with a big blind of 50
				// gives 3 BB.
				chipsLabel.setText(SelnolinUtils.getDecimal1Float(stackOnTable / currentHand.getBigBlindOfHand()) + " " + "BB");
			} else {
				chipsLabel.setText(SelnolinUtils.getDecimalFloat(stackOnTable) + " " + sessionCurrency);
			}
		}
		// This overrides the bet text set above: at showdown only the pot winner keeps text,
		// showing the whole pot, and a player no longer playing shows nothing.
		if (showdown || !action.isPlaying()) {
			if (showdown) {
				if (potWinner) {
					if (SelnolinApplication.getParametersService().getPropertyBoolean("replayer_bb_mode", true)) {
						chipsLabel.setText(SelnolinUtils.getDecimal1Float(currentHand.getPotSize() / currentHand.getBigBlindOfHand()) + " " + "BB");
					} else {
						chipsLabel.setText(SelnolinUtils.getDecimalFloat(currentHand.getPotSize()) + " " + sessionCurrency);
					}
				} else {
					chipsLabel.setText("");
				}
			} else {
				chipsLabel.setText("");
			}
		}

		if (action.getPokerAction() != null && action.getPokerAction().isAmountable()) {

			int amountType = action.getPokerAction().getAmountType();
			if (amountType > 0) {
				this.chipsLabel.setBackground(ACTION_COLORS[action.getEventType().getId()]);
				Color background = chipsLabel.getBackground();
				// Chooses black text when the RGB components sum to at least 384 (256*3/2); for
				// example (200, 200, 0) sums to 400 and gets black, while (0, 0, 200) gets white.
				if (background.getRed() + background.getGreen() + background.getBlue() >= 256 * 3 / 2) {
					chipsLabel.setForeground(Color.BLACK);
				} else {
					chipsLabel.setForeground(Color.WHITE);
				}
			} else {
				this.chipsLabel.setBackground(greyColor);
				this.chipsLabel.setForeground(Color.BLACK);
			}
		} else {
			this.chipsLabel.setBackground(greyColor);
			this.chipsLabel.setForeground(Color.BLACK);
		}

		// The text is padded with spaces and then trimmed for the visibility test, so padding
		// alone never makes the label visible; the last call leaves exactly one space on each
		// side.
		this.chipsLabel.setText(" " + this.chipsLabel.getText() + " ");
		this.chipsLabel.setVisible(this.chipsLabel.getText().trim().length() > 0);
		this.chipsLabel.setText(" " + this.chipsLabel.getText().trim() + " ");
		this.repaint();
	}

	public int getAlign() {
		return align;
	}

	public void setAlign(int align) {
		this.align = align;
	}

	public JLabel getChipsLabel() {
		return chipsLabel;
	}

}
