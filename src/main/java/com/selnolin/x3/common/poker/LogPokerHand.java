/*
 * Renders a PokerHand as text in four formats and re-reads the display options from the parameters
 * service on each check. getLogOfHand builds a header line and one line per seat. Each street then
 * gets a title before its first shown action, followed by an optional summary. action returns null
 * for lines that an option hides or that it does not handle, and those lines are dropped. bold,
 * newLine, escape and the card colours switch on the mode, so the same walk yields HTML, plain
 * text or BBCode.
 */
package com.selnolin.x3.common.poker;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.statistic.common.StatisticVariables.HandEventType;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Writes a hand as a readable history. Mode 0 is the HTML shown in the hand logs panel, 2 plain
 * text, 3 forum text (BBCode) and 4 HTML to paste. What is shown follows the "replayer.export.*"
 * options of the hand logs panel.
 */
public class LogPokerHand {

	public static final int MODE_SCREEN = 0;
	public static final int MODE_TEXT = 2;
	public static final int MODE_FORUM = 3;
	public static final int MODE_HTML = 4;

	private final PokerHand hand;
	private final int mode;

	public LogPokerHand(PokerHand hand, int mode) {
		this.hand = hand;
		this.mode = mode;
	}

	private static boolean isHtml(int mode) {
		return mode == MODE_SCREEN || mode == MODE_HTML;
	}

	/**
	 * Each call reads the parameter anew, so a log reflects the options in force when it is built.
	 */
	private boolean option(String name) {
		return SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export." + name);
	}

	private String bold(String text) {
		if (isHtml(mode))
			return "<b>" + text + "</b>";
		if (mode == MODE_FORUM)
			return "[b]" + text + "[/b]";
		return text;
	}

	private String newLine() {
		return isHtml(mode) ? "<br>" : "\n";
	}

	private String escape(String text) {
		if (!isHtml(mode))
			return text;
		// & is replaced first so the entities added by the later replacements are not escaped
		// again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String suitColor(PokerCard card) {
		switch (card.getColorLog()) {
		case "h":
			return "#d40000";
		case "d":
			return "#0050d4";
		case "c":
			return "#008a00";
		// Spades, and any other suit code, are drawn black.
		default:
			return "#000000";
		}
	}

	/**
	 * The cards as "[Ah][Kd]"; in the HTML modes each card is coloured by its suit.
	 */
	public static String getCardsText(List<PokerCard> cards, int mode) {
		StringBuilder text = new StringBuilder();
		// Null cards give an empty string, and so does an empty list.
		if (cards == null)
			return "";
		for (PokerCard card : cards) {
			if (isHtml(mode))
				text.append("<font color=\"").append(suitColor(card)).append("\">").append(card.getText()).append("</font>");
			else
				text.append(card.getText());
		}
		return text.toString();
	}

	private String amount(float value) {
		String text = SelnolinUtils.getDecimalFloat(value);
		// The bb suffix needs a positive big blind, which also avoids dividing by zero; 150 with a
		// big blind of 50 adds the formatted 3 bb.
		if (option("init.nbbb") && hand.getBigBlindForStat() > 0)
			text += " (" + SelnolinUtils.getDecimalFloat(value / hand.getBigBlindForStat()) + " bb)";
		return text;
	}

	private String name(PokerPlayer player) {
		if (player == null)
			return "";
		// The pseudonym is escaped before the position is added, so the position message goes in
		// as it is.
		String name = escape(option("global.pseudo") ? player.getHiddenPseudo(hand) : player.getPseudo());
		if (option("actions.positions") && player.getPosition() != null)
			name += " (" + I18NManager.getMessage("filter.navigation.position.btn." + player.getPosition().getId()) + ")";
		return name;
	}

	private String action(PokerAction action) {
		HandEventType type = action.getEventType();
		String who = name(action.getPlayer());
		switch (type) {
		case FOLD:
			return who + " folds";
		case CHECK:
			return who + " checks";
		case CALL:
			return who + " calls " + amount(action.getAmount());
		case BET:
			return who + " bets " + amount(action.getAmount()) + (action.isAllin() ? " (all-in)" : "");
		case RAISE:
			return who + " raises " + amount(action.getAmount()) + (action.isAllin() ? " (all-in)" : "");
		case POSTS_SB:
		case POSTS_BB:
		case POSTS_DEAD_BB:
			// Returning null drops the line when its option is off.
			return option("actions.blinds") ? who + " posts " + amount(action.getAmount()) : null;
		case POSTS_ANTE:
			return option("actions.antes") ? who + " posts ante " + amount(action.getAmount()) : null;
		case SAID:
			return option("actions.chat") && action.getTchat() != null ? who + ": " + escape(action.getTchat()) : null;
		case SHOW:
			// Prints the cards held by the acting player, not cards carried by the action.
			return who + " shows " + getCardsText(action.getPlayer().getCards(), mode);
		case COLLECT:
			return who + " collects " + amount(action.getAmount());
		case UNCALLED_BET:
			return "uncalled bet " + amount(action.getAmount()) + " returned to " + who;
		default:
			return null;
		}
	}

	private static String streetName(PokerVariables.Step step) {
		switch (step) {
		case PREFLOP:
			return "PREFLOP";
		case FLOP:
			return "FLOP";
		case TURN:
			return "TURN";
		case RIVER:
			return "RIVER";
		case SHOWDOWN:
			return "SHOWDOWN";
		// INIT, SUMMARY and NONE have no title, so their shown actions print without a street
		// header.
		default:
			return null;
		}
	}

	/**
	 * The whole hand: header, seats, each street with its board and actions, then the results.
	 */
	public String getLogOfHand() {
		if (hand == null)
			return "";
		StringBuilder log = new StringBuilder();
		if (mode == MODE_SCREEN)
			log.append("<html>");
		if (mode == MODE_FORUM)
			log.append("[quote]");

		// header
		StringBuilder header = new StringBuilder("#" + hand.getHandNum());
		if (option("info.name") && hand.getSessionName() != null)
			header.append(" - ").append(escape(hand.getSessionName()));
		// The buy-in is shown only when a session is present and the session type is 1.
		if (option("info.buyin") && hand.getSession() != null && hand.getSessionType() == 1)
			header.append(" - ").append(SelnolinUtils.getDecimalFloat(hand.getSession().getBuyInWithRake()));
		if (option("info.blinds"))
			header.append(" - ").append(SelnolinUtils.getDecimalFloat(hand.getSmallBlind())).append("/")
					.append(SelnolinUtils.getDecimalFloat(hand.getBigBlindOfHand()))
					.append(hand.getAnte() > 0 ? " (" + SelnolinUtils.getDecimalFloat(hand.getAnte()) + ")" : "");
		if (hand.getStartDate() != null && (option("info.date") || option("info.hour"))) {
			// With both options on, the pattern is "yyyy/MM/dd HH:mm:ss"; with one option alone,
			// only its own part is used and there is no space.
			String pattern = (option("info.date") ? "yyyy/MM/dd" : "") + (option("info.date") && option("info.hour") ? " " : "") + (option("info.hour") ? "HH:mm:ss" : "");
			header.append(" - ").append(new SimpleDateFormat(pattern).format(hand.getStartDate()));
		}
		log.append(bold(header.toString())).append(newLine());

		// seats
		for (PokerPlayer player : hand.getPlayers()) {
			if (player == null)
				continue;
			StringBuilder line = new StringBuilder();
			if (option("init.seats"))
				line.append("Seat ").append(player.getSeat()).append(": ");
			line.append(name(player));
			// Skipped when actions.positions is on, because name() then already appends the
			// position.
			if (option("init.positions") && player.getPosition() != null && !option("actions.positions"))
				line.append(" (").append(I18NManager.getMessage("filter.navigation.position.btn." + player.getPosition().getId())).append(")");
			if (option("init.chips"))
				line.append(" - ").append(amount(hand.getPlayerStartingChips(player)));
			// Only the hero's hole cards are listed among the seats.
			if (player.equals(hand.getHero()) && player.getCards() != null && player.getCards().size() > 0)
				line.append(" ").append(getCardsText(player.getCards(), mode));
			log.append(line).append(newLine());
		}

		// streets
		for (PokerStep step : hand.getSteps()) {
			String street = streetName(step.getStep());
			// The title waits for the first action that produces text, so a street whose actions
			// are all hidden gets no title at all.
			boolean first = true;
			for (PokerAction action : step.getActions()) {
				String text = action(action);
				if (text == null)
					continue;
				if (first && street != null) {
					String title = "*** " + street + " ***";
					List<PokerCard> board = hand.getCards(step.getStep());
					// Preflop titles never carry board cards.
					if (board != null && board.size() > 0 && step.getStep() != PokerVariables.Step.PREFLOP)
						title += " " + getCardsText(board, mode);
					if (option("street_details"))
						title += " (" + amount(hand.getPotSize(step.getStep().getId())) + ")";
					log.append(newLine()).append(bold(title)).append(newLine());
				}
				first = false;
				log.append(text).append(newLine());
			}
		}

		// results
		if (option("summary.nets") || option("summary.netsEV") || option("summary.percents")) {
			log.append(newLine()).append(bold("*** SUMMARY ***")).append(newLine());
			for (PokerPlayer player : hand.getPlayers()) {
				if (player == null)
					continue;
				StringBuilder line = new StringBuilder(name(player));
				if (option("summary.nets"))
					line.append(": ").append(amount(player.getNetChips()));
				if (option("summary.netsEV"))
					line.append(" EV ").append(amount(player.getNetChipsEV()));
				// A zero or negative percentage is left off the line.
				if (option("summary.percents") && player.getPercentage() > 0)
					line.append(" (").append(SelnolinUtils.getDecimalFloat(player.getPercentage())).append("%)");
				log.append(line).append(newLine());
			}
		}
		// The closing tags mirror the opening ones, in reverse order.
		if (mode == MODE_FORUM)
			log.append("[/quote]");
		if (mode == MODE_SCREEN)
			log.append("</html>");
		return log.toString();
	}
}
