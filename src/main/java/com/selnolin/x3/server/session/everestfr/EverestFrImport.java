/*
 * Turns XML hand-history files into a PokerSession. The SESSION header sets the game variant,
 * session type (1 tournament, 2 ring), currency, table ids and hero. Each HAND element is then cut
 * out of the raw text line by line, and getHand rebuilds it as a PokerHand by replaying seats,
 * antes, blinds, bets, board cards, returns, wins and shows through the inherited addPokerAction.
 * Ring sessions are split when hands are more than ten minutes apart, and tournament results come
 * from PLACE and PRIZE elements through loadPlaceAndWin. loadHUDGame reads the same format a piece
 * at a time, keeping its reader, buffer and any half-written hand in fields between calls until
 * destroy closes them.
 */
package com.selnolin.x3.server.session.everestfr;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.common.RoomImport;
import com.selnolin.x3.server.session.everestfr.common.EverestFrVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.XMLHelper;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.xpath.XPathAPI;
import org.pojava.datetime.DateTime;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EverestFrImport extends RoomImport implements EverestFrVariables {

	/**
	 * Binds the importer to the session it fills and tags that session with this room's type, so
	 * every later setter in this class writes into the same shared session object.
	 */
	public EverestFrImport(PokerSession session) {
		super(session);
		this.session.setRoomType(RoomsVariables.RoomType.EVEREST_BETCLIC_FR);
	}

	/**
	 * Routes hand and header errors to the parent's error logger together with an error code from
	 * EverestFrVariables.
	 */
	private void loggerError(String message, int errorType) {
		super.loggerErrorParsingHand(message, errorType);
	}

	/**
	 * Only the first file is parsed, although every file is stored on the session. The name passed
	 * on is the file name cut at the first "_", then "(", then ".", then " ". For example, "4471
	 * (2).xml" becomes "4471 " at "(" and then "4471" at the space. For ring games this name
	 * becomes part of the table id in parseXML.
	 */
	public void loadSession(List<File> allFiles, boolean keepBuffersForHud) throws Exception {
		SelnolinUtils.info(Thread.currentThread().getStackTrace()[1].getMethodName());
		File game = allFiles.get(0);
		session.setFiles(allFiles);
		String nameFileEvp = game.getName();
		if (nameFileEvp.contains("_"))
			nameFileEvp = nameFileEvp.substring(0, nameFileEvp.indexOf("_"));
		if (nameFileEvp.contains("("))
			nameFileEvp = nameFileEvp.substring(0, nameFileEvp.indexOf("("));
		if (nameFileEvp.contains("."))
			nameFileEvp = nameFileEvp.substring(0, nameFileEvp.indexOf("."));
		if (nameFileEvp.contains(" "))
			nameFileEvp = nameFileEvp.substring(0, nameFileEvp.indexOf(" "));
		parseXML(game.getAbsolutePath(), nameFileEvp, keepBuffersForHud);
	}

	/**
	 * Builds one PokerHand from a string holding a single HAND element wrapped in an xml root. The
	 * method returns null when no seat has a HOLE entry, when every HOLE text is "--", when the
	 * hero is not seated, or when endOfHand rejects the hand. Child elements are replayed in
	 * document order, so the steps and actions keep the table's sequence.
	 */
	public PokerHand getHand(String log, boolean keepBuffersForHud) throws Exception {
		SelnolinUtils.info(Thread.currentThread().getStackTrace()[1].getMethodName());
		List<String> pseudosShow = new ArrayList<String>();
		Document docHand = XMLHelper.getDocumentFromString(log);
		Node handNode = XPathAPI.selectSingleNode(docHand, "//HAND");

		// Level and big blind carry over from the last hand only when the session already holds
		// more than one hand. Otherwise level starts at -1, so the first blind check below raises
		// it to 0.
		int level = -1;
		Float bigBlind = (float) 0;
		if (session.getHands().size() > 1) {
			level = session.getLastHand().getLevel();
			bigBlind = session.getLastHand().getBigBlindOfHand();
		}
		PokerHand hand = new PokerHand(session);
		// The table is always treated as ten-handed, matching the 0..9 positions that become seats
		// 1..10 below.
		hand.setNbSeats(10);
		PokerStep newStep = new PokerStep(PokerVariables.Step.PREFLOP, hand);
		hand.addStep(newStep);
		NamedNodeMap attributshand = handNode.getAttributes();
		String idHand = attributshand.getNamedItem("id").getNodeValue();
		hand.setHandNum(Long.parseLong(idHand));
		String timeSTR = attributshand.getNamedItem("time").getNodeValue();
		// The time attribute is in seconds, so it is multiplied by 1000 to get epoch milliseconds.
		Timestamp startDate = new Timestamp((new DateTime(Long.parseLong(timeSTR) * 1000)).toMillis());

		hand.setStartDate(startDate);

		String blindsSTR = attributshand.getNamedItem("blinds").getNodeValue();

		SelnolinUtils.info("BlindStr ~~>" + blindsSTR);
		blindsSTR = blindsSTR.replace(" ", "").replace("$", "").replace("€", "").replace("â‚¬", "");
		// Ring games keep the comma as a decimal point, for example "0,01/0,02" becomes
		// "0.01/0.02". Other sessions drop it as a thousands separator, so "1,000/2,000" becomes
		// "1000/2000".
		if (hand.getSession().getSessionType() == 2)
			blindsSTR = blindsSTR.replace(",", ".");
		else
			blindsSTR = blindsSTR.replace(",", "");
		String[] blinds = blindsSTR.split("/");
		float sB = formatAmount(blinds[0]);
		float bB = formatAmount(blinds[1]);
		hand.setSmallBlind(sB);
		hand.setBigBlind(bB);
		// A change of big blind starts a new level. For example, if the last hand had BB 1 and
		// this one has BB 2, the level goes from n to n+1, while a repeated BB keeps n.
		if (bB != bigBlind) {
			level++;
			bigBlind = bB;
		}
		hand.setLevel(level);
		NodeList seatHandNodes = XPathAPI.selectNodeList(handNode, "SEAT");

		// tablePositionMise holds what each seat has put in on the current street and drives the
		// call/raise decision. tablePositionPseudo maps a seat to a name so that position-only
		// elements can find their player.
		HashMap<Integer, Float> tablePositionMise = new HashMap<Integer, Float>();
		HashMap<Integer, String> tablePositionPseudo = new HashMap<Integer, String>();
		for (int s = 0; s < seatHandNodes.getLength(); s++) {
			Node seatHandNode = seatHandNodes.item(s);
			NamedNodeMap attributsSeat = seatHandNode.getAttributes();
			String pseudo = attributsSeat.getNamedItem("name").getNodeValue();
			float chips = Float.parseFloat(attributsSeat.getNamedItem("balance").getNodeValue());
			// Balances are stored in hundredths, so 15000 becomes 150.00 chips.
			chips /= 100;
			int position = Integer.parseInt(attributsSeat.getNamedItem("position").getNodeValue()) + 1;
			// A seat counts as a player only if a HOLE element exists for its 0-based position.
			// Seats without dealt cards are left out of both maps and out of the hand.
			NodeList cardsDealtList = XPathAPI.selectNodeList(handNode, "HOLE[@position=\"" + (position - 1) + "\"]");
			if (cardsDealtList.getLength() > 0) {
				tablePositionMise.put(position, (float) 0);
				tablePositionPseudo.put(position, pseudo);
				// Ring sessions (type 2) and tournaments record starting stacks through different
				// parent helpers.
				if (session.getSessionType() == 2) {
					super.setInitialChipsCG(position, pseudo, chips, hand);
				} else {
					super.setInitialChipsMTT(position, pseudo, chips, hand, false);
				}
			}
		}
		if (hand.getPlayers().size() == 0)
			return null;
		Node dealerNode = XPathAPI.selectSingleNode(handNode, "DEALER");

		NamedNodeMap attributsDealer = dealerNode.getAttributes();

		// The dealer position is converted to a 1-based seat in the same way as the SEAT
		// positions.
		int position = Integer.parseInt(attributsDealer.getNamedItem("position").getNodeValue()) + 1;
		hand.setButtonSeat(position);

		NodeList anteNodes = XPathAPI.selectNodeList(handNode, "ANTE");
		for (int b = 0; b < anteNodes.getLength(); b++) {
			Node anteNode = anteNodes.item(b);
			NamedNodeMap attributsBlind = anteNode.getAttributes();
			position = Integer.parseInt(attributsBlind.getNamedItem("position").getNodeValue()) + 1;
			float amount = Float.parseFloat(attributsBlind.getNamedItem("amount").getNodeValue());
			amount /= 100;
			String pseudoAnte = tablePositionPseudo.get(position);
			PokerPlayer playerAnte = hand.getPlayer(pseudoAnte);
			// Antes are recorded before blinds, and they do not change tablePositionMise, so they
			// never count toward a later call.
			super.addPokerAction(playerAnte, hand, StatisticVariables.HandEventType.POSTS_ANTE, amount);
		}
		// WaitingBet is the total a seat must have in on the current street to call. It is reset
		// to 0 at each COMMUNITY element.
		float WaitingBet = 0;
		NodeList blindNodes = XPathAPI.selectNodeList(handNode, "BLIND");
		for (int b = 0; b < blindNodes.getLength(); b++) {
			Node blindNode = blindNodes.item(b);
			NamedNodeMap attributsBlind = blindNode.getAttributes();
			position = Integer.parseInt(attributsBlind.getNamedItem("position").getNodeValue()) + 1;
			float amount = Float.parseFloat(attributsBlind.getNamedItem("amount").getNodeValue());
			amount /= 100;
			float penalty = Float.parseFloat(attributsBlind.getNamedItem("penalty").getNodeValue());
			// A blind poster starts the street with the blind already committed. For example, the
			// BB seat has 1 in, so a later BET of 0 from it is a check.
			tablePositionMise.put(position, amount);
			String pseudoBlind = tablePositionPseudo.get(position);
			PokerPlayer playerBlind = hand.getPlayer(pseudoBlind);
			// A non-zero penalty is recorded as a separate dead big blind, in addition to the
			// regular blind action below.
			if (penalty != 0) {
				penalty /= 100;
				super.addPokerAction(playerBlind, hand, StatisticVariables.HandEventType.POSTS_DEAD_BB, penalty);
			}
			// With one or two BLIND nodes the last one is the big blind and sets WaitingBet, the
			// amount to call. With three or more, the first is posted as SB and all later ones as
			// BB, and WaitingBet is the highest of them. Example: blinds 0.5 then 1 give SB 0.5, BB 1 and
			// WaitingBet 1.
			if (b + 1 == blindNodes.getLength() && blindNodes.getLength() < 3) {
				WaitingBet = amount;
				super.addPokerAction(playerBlind, hand, StatisticVariables.HandEventType.POSTS_BB, amount);
			} else {
				if (b > 0)
					super.addPokerAction(playerBlind, hand, StatisticVariables.HandEventType.POSTS_BB, amount);
				else
					super.addPokerAction(playerBlind, hand, StatisticVariables.HandEventType.POSTS_SB, amount);
			}
			WaitingBet = Math.max(WaitingBet, amount);

		}

		// Every HOLE text other than "--" is joined with spaces into a single string, and the
		// resulting card list is given to the hero.
		String holeCards = "";
		NodeList holeNodes = XPathAPI.selectNodeList(handNode, "HOLE");
		for (int ho = 0; ho < holeNodes.getLength(); ho++) {
			Node holeNode = holeNodes.item(ho);
			NamedNodeMap attributsSeat = holeNode.getAttributes();
			String strCard = XPathAPI.selectSingleNode(holeNode, "text()").getNodeValue();
			if (!strCard.equals("--")) {
				position = Integer.parseInt(attributsSeat.getNamedItem("position").getNodeValue()) + 1;
				holeCards += strCard + " ";
			}
		}
		if (holeCards == "") {
			return null;
		}
		List<PokerCard> cards = getCards(holeCards);

		PokerPlayer hero = hand.getPlayer(session.getPseudoHero());
		if (hero == null) {
			loggerError("HERO IS NOT SET IN HAND" + session.getPseudoHero(), ERROR_HERO);
			return null;
		}
		hero.setCards(cards);
		hand.setHero(hero);
		NodeList nodes = handNode.getChildNodes();
		for (int n = 0; n < nodes.getLength(); n++) {
			Node node = nodes.item(n);
			// BET amounts are increments to what the seat already has in. A BET of 0 is a check. A
			// BET is a call when the increment plus what is committed is at most WaitingBet.
			// Anything more is a bet or raise. For example, with BB 1 a seat with 0 in that bets 3
			// raises to 3, and the BB with 1 in that then bets 2 reaches 3 and calls.
			if (node.getNodeName() == "BET") {
				StatisticVariables.HandEventType type = StatisticVariables.HandEventType.CHECK;
				NamedNodeMap attributsBet = node.getAttributes();
				float amount = Float.parseFloat(attributsBet.getNamedItem("amount").getNodeValue());
				amount /= 100;
				position = Integer.parseInt(attributsBet.getNamedItem("position").getNodeValue()) + 1;
				String pseudoBet = tablePositionPseudo.get(position);
				PokerPlayer playerBet = hand.getPlayer(pseudoBet);
				if (amount == 0) {
					tablePositionMise.put(position, (float) 0);
					type = StatisticVariables.HandEventType.CHECK;
				} else if ((amount + tablePositionMise.get(position)) <= WaitingBet) {
					type = StatisticVariables.HandEventType.CALL;
					tablePositionMise.put(position, amount + tablePositionMise.get(position));
				} else {
					// With nothing to call, a preflop bet counts as a raise and a postflop bet as
					// a bet. Preflop WaitingBet is 0 only when no BLIND node was
					// posted.
					if (WaitingBet == 0) {
						if (hand.getLastStep().getStep() == PokerVariables.Step.PREFLOP) {
							WaitingBet = amount;
							tablePositionMise.put(position, amount);
							type = StatisticVariables.HandEventType.RAISE;
						} else {
							WaitingBet = amount;
							tablePositionMise.put(position, amount);
							type = StatisticVariables.HandEventType.BET;
						}
					} else {
						// A raise is recorded as the seat's new street total, not the increment.
						// For example, 2 committed plus a BET of 4 gives RAISE 6, and that total
						// becomes the new WaitingBet.
						amount += tablePositionMise.get(position);
						amount = SelnolinUtils.get2Float(amount);
						tablePositionMise.put(position, amount);
						WaitingBet = amount;
						type = StatisticVariables.HandEventType.RAISE;
					}
				}
				super.addPokerAction(playerBet, hand, type, amount);
			}
			if (node.getNodeName() == "FOLD") {
				NamedNodeMap attributsFold = node.getAttributes();
				position = Integer.parseInt(attributsFold.getNamedItem("position").getNodeValue()) + 1;
				String pseudoFold = tablePositionPseudo.get(position);
				PokerPlayer playerFold = hand.getPlayer(pseudoFold);
				super.addPokerAction(playerFold, hand, StatisticVariables.HandEventType.FOLD, 0);
				// A folded seat's committed amount is cleared so it no longer affects later
				// comparisons.
				tablePositionMise.put(position, (float) 0);
			}

			if (node.getNodeName() == "COMMUNITY") {
				WaitingBet = 0;
				String cartes = XPathAPI.selectSingleNode(node, "text()").getNodeValue().replace(",", "");
				PokerVariables.Step stepType = hand.getLastStep().getStep();
				// The next street is found by adding one to the id of the last step.
				stepType = PokerVariables.Step.get(stepType.getId() + 1);

				cards = getCards(cartes);
				// When all five board cards arrive in one element, the streets before the river
				// are added first as empty steps, so the hand still ends on the river step created
				// below.
				if (cards.size() == 5) {
					while (stepType != PokerVariables.Step.RIVER) {
						PokerStep step = new PokerStep(stepType, hand);
						hand.addStep(step);
						stepType = PokerVariables.Step.get(stepType.getId() + 1);
					}
				}
				hand.getCards().addAll(cards);
				PokerStep step = new PokerStep(stepType, hand);
				hand.addStep(step);
				// Every seat's committed amount is zeroed for the new street, which matches
				// WaitingBet having been reset above.
				Iterator<Integer> keys = tablePositionMise.keySet().iterator();
				while (keys.hasNext())
					tablePositionMise.put(keys.next(), (float) 0);
			}
			if (node.getNodeName() == "PUSH") {

				NamedNodeMap attributsPush = node.getAttributes();
				position = Integer.parseInt(attributsPush.getNamedItem("position").getNodeValue()) + 1;
				float amount = Float.parseFloat(attributsPush.getNamedItem("amount").getNodeValue());
				amount /= 100;
				String pseudoReturn = tablePositionPseudo.get(position);

				PokerPlayer playerReturn = hand.getPlayer(pseudoReturn);
				// A PUSH returns an uncalled amount to its seat and is recorded as an UNCALLED_BET
				// action.
				super.addPokerAction(playerReturn, hand, StatisticVariables.HandEventType.UNCALLED_BET, amount);

			}
			if (node.getNodeName() == "WIN") {

				NamedNodeMap attributsWin = node.getAttributes();
				position = Integer.parseInt(attributsWin.getNamedItem("position").getNodeValue()) + 1;
				float amount = Float.parseFloat(attributsWin.getNamedItem("amount").getNodeValue());
				amount /= 100;
				float potAmount = Float.parseFloat(attributsWin.getNamedItem("potAmount").getNodeValue());
				potAmount /= 100;
				String pseudoWin = tablePositionPseudo.get(position);

				PokerPlayer playerWin = hand.getPlayer(pseudoWin);
				// Winnings are added per seat. A seat appearing in several WIN elements, for
				// example from side pots, gets each amount added.
				hand.addSeatCollect(playerWin.getSeat(), amount);

			}
			if (node.getNodeName() == "SWEEP") {

				NamedNodeMap attributsSweep = node.getAttributes();
				float rake = Float.parseFloat(attributsSweep.getNamedItem("rake").getNodeValue());
				rake /= 100;
				float tax = Float.parseFloat(attributsSweep.getNamedItem("tax").getNodeValue());
				tax /= 100;
				// The hand's rake is rake plus tax, both in hundredths. For example, 50 and 10
				// give 0.60. It is stored only for ring games.
				rake = rake + tax;
				rake = SelnolinUtils.get2Float(rake);
				if (session.getSessionType() == 2) {
					hand.setRake(rake);
				}

			}
			if (node.getNodeName() == "SHOW") {
				NamedNodeMap attributsShow = node.getAttributes();
				position = Integer.parseInt(attributsShow.getNamedItem("position").getNodeValue()) + 1;
				String cartes = XPathAPI.selectSingleNode(node, "text()").getNodeValue();
				String pseudoShow = tablePositionPseudo.get(position);
				// Only the first SHOW per player is applied, so a repeated SHOW neither replaces
				// the cards nor adds a second action.
				if (!pseudosShow.contains(pseudoShow)) {
					PokerPlayer playerShow = hand.getPlayer(pseudoShow);
					playerShow.setCards(getCards(cartes.replace(",", "")));
					super.addPokerAction(playerShow, hand, StatisticVariables.HandEventType.SHOW, 0);
					pseudosShow.add(pseudoShow);
				}
			}
			if (node.getNodeName() == "XSHOW") {
				NamedNodeMap attributsShow = node.getAttributes();
				position = Integer.parseInt(attributsShow.getNamedItem("position").getNodeValue()) + 1;
				String pseudoMuck = tablePositionPseudo.get(position);
				PokerPlayer playerMuck = hand.getPlayer(pseudoMuck);
				// An XSHOW element is recorded as a muck with amount 0.
				super.addPokerAction(playerMuck, hand, StatisticVariables.HandEventType.MUCK, 0);
			}
		}

		if (!super.endOfHand(hand, keepBuffersForHud)) {
			return null;
		}
		return hand;
	}

	/**
	 * Gives a temporary id from the first SESSION element's tableName. For a tournament this is
	 * the text before the first "-", so "12345-Table 3" gives "12345". Any failure, including a
	 * tournament name with no "-", returns the empty string.
	 */
	public static String getTempIdFileEverest(String _path) {
		SelnolinUtils.info(Thread.currentThread().getStackTrace()[1].getMethodName());
		Document config = null;
		try {
			config = XMLHelper.getDocumentFromFileAndAddXml(_path);
			Node sessionNode = XPathAPI.selectSingleNode(config.getDocumentElement(), "SESSION");
			NamedNodeMap attributsSession = sessionNode.getAttributes();
			Node tableNameNode = attributsSession.getNamedItem("tableName");
			Node typeNode = attributsSession.getNamedItem("type");

			String game = tableNameNode.getNodeValue();
			if (typeNode.getNodeValue().equals("tournament"))
				game = game.substring(0, game.indexOf("-"));
			return game;
		} catch (Exception e) {
			return "";		
		}
	}

	/**
	 * Reads only the tournament result elements of a file into the current session. Errors are
	 * logged and not rethrown.
	 */
	public void loadEndOfEverestTournament(String _path) {
		EverestFrConfig configEVP = new EverestFrConfig();
		Document config = null;
		try {
			config = XMLHelper.getDocumentFromFileAndAddXml(_path);
			loadPlaceAndWin(config, configEVP);
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * The file is read twice. A DOM of the whole file supplies the SESSION header and the PLACE
	 * and PRIZE results, and a UTF-8 line reader cuts out each HAND for getHand. Header errors are
	 * logged and parsing goes on to the licence check, while a failed licence check or an empty
	 * ring file ends the import early.
	 */
	private void parseXML(String _path, String nameFile, boolean keepBuffersForHud) throws Exception {

		SelnolinUtils.info(Thread.currentThread().getStackTrace()[1].getMethodName());
		Reader reader = new InputStreamReader(new FileInputStream(_path), "UTF-8");
		BufferedReader buffer = new BufferedReader(reader);
		try {

			// numberOfCashGame counts the ring sessions split off by time gaps, and it is appended
			// to the table id.
			int numberOfCashGame = 0;
			String tableIDSTR = "";
			EverestFrConfig configEVP = new EverestFrConfig();
			Document config = null;
			try {
				config = XMLHelper.getDocumentFromFileAndAddXml(_path);
				Node sessionNode = XPathAPI.selectSingleNode(config.getDocumentElement(), "SESSION");
				NamedNodeMap attributsSession = sessionNode.getAttributes();
				String game = attributsSession.getNamedItem("game").getNodeValue();
				String limitGame = attributsSession.getNamedItem("gametype").getNodeValue();
				String typeSession = attributsSession.getNamedItem("type").getNodeValue();
				long startDate = Long.parseLong(attributsSession.getNamedItem("time").getNodeValue()) * 1000;

				Calendar dateSummary = Calendar.getInstance();
				dateSummary.setTimeInMillis(startDate);
				this.session.setYear(dateSummary.get(Calendar.YEAR));
				this.session.setMonth(dateSummary.get(Calendar.MONTH));

				// Any gametype other than limit, fixed-limit, no-limit or pot-limit is imported as
				// no-limit hold'em. Game and gametype pairs not matched below leave the variant as
				// it was, and the OTHER_VARIANT check later stops the import.
				if (!limitGame.equals("limit") && !limitGame.equals("fixed-limit")) {
					if (limitGame.equals("no-limit")) {
						if (game.equals("hold-em"))
							this.session.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
					} else if (limitGame.equals("pot-limit")) {
						if (game.equals("omaha-hi"))
							this.session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
						if (game.equals("hold-em"))
							this.session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
					} else {
						this.session.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
					}

				} else {
					if (game.equals("omaha-hi"))
						this.session.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);
					if (game.equals("hold-em"))
						this.session.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);

				}
				if (typeSession.equals("tournament"))
					this.session.setSessionType(1);
				if (typeSession.equals("ring"))
					this.session.setSessionType(2);
				String currency = attributsSession.getNamedItem("money").getNodeValue();
				if (currency.equals("€") || currency.equals("â‚¬") || currency.equals("?"))
					this.session.setCurrency(PokerVariables.Currency.EURO);
				else {
					if (currency.equals("$"))
						this.session.setCurrency(PokerVariables.Currency.DOLLAR);
					else
						this.session.setCurrency(PokerVariables.Currency.PLAYMONEY);
				}
				// A ring table id is the SESSION id with its dots removed, followed by the file
				// name. For example, id "12.345" and name "678" with counter 0 give 123456780.
				if (this.session.getSessionType() == 2) {
					tableIDSTR = attributsSession.getNamedItem("id").getNodeValue().replace(".", "") + nameFile;
				} else {
					tableIDSTR = attributsSession.getNamedItem("id").getNodeValue().replace(".", "");
				}

				try {
					this.session.setTid(Long.parseLong(tableIDSTR + numberOfCashGame));
				} catch (Exception e) {
					this.session.setTid(
							Long.parseLong(attributsSession.getNamedItem("id").getNodeValue().replace(".", ""))
									+ numberOfCashGame);

				}
				// The session's small and big blinds are taken only from the first HAND element. A
				// ring file with no HAND element is reported as having no hands and is not read
				// further.
				if (this.session.getSessionType() == 2) {
					Node hand = XPathAPI.selectSingleNode(config.getDocumentElement(), "HAND");
					if (hand == null) {
						this.loggerError("Session has no hands", ERROR_NO_HANDS);
						return;
					}
					NamedNodeMap attributshand = hand.getAttributes();
					String blindsSTR = attributshand.getNamedItem("blinds").getNodeValue();

					blindsSTR = blindsSTR.replace(" ", "").replace(",", ".").replace(" ", "").replace("$", "")
							.replace("€", "").replace("â‚¬", "");
					if (blindsSTR.contains("/")) {
						String sbSTR = blindsSTR.split("/")[0];
						String bbSTR = blindsSTR.split("/")[1];
						this.session.setSbCashGame(Float.parseFloat(sbSTR));
						this.session.setBbCashGame(Float.parseFloat(bbSTR));
					}
					this.session.setName(attributsSession.getNamedItem("tableName").getNodeValue());
					this.session.setTidTemp(attributsSession.getNamedItem("tableName").getNodeValue());
				} else {
					String table = attributsSession.getNamedItem("tableName").getNodeValue();
					// A tournament's temporary id is the table name up to the first "-", the same
					// rule used by getTempIdFileEverest.
					table = table.substring(0, table.indexOf("-"));
					this.session.setTidTemp(table);
				}
				String pseudoHero = attributsSession.getNamedItem("screenName").getNodeValue();
				PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.EVEREST_BETCLIC_FR);
				this.session.setHero(ownerPlayer);
				this.session.setPseudoHero(pseudoHero);

				if (this.session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {
					this.loggerError("Session of unsupported games", ERROR_OTHERGAMES);
					return;
				}
				// A tournament's buy-in and rake are left as -1 here. For heads-up tournaments
				// they are set further down from the prize pool.
				if (this.session.getSessionType() == 1) {
					this.session.setBuyInWithRake(-1);
					this.session.setRake(-1);
					this.session.setCurrency(PokerVariables.Currency.EURO);
				}

			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
				this.loggerError("", ERROR_ENTETE);
			}
			Boolean isLicenceOk;
			// The licence check differs by session type: ring sessions are checked against their
			// limit and tournaments against their buy-in.
			if (this.session.getSessionType() == 2)
				isLicenceOk = super.checkLimitCG(this.session, keepBuffersForHud);
			else
				isLicenceOk = super.checkLimitMTT(this.session, keepBuffersForHud);
			if (!isLicenceOk) {
				this.loggerError(this.session.getSessionType() == 1 ? "BUYIN :" + this.session.getBuyInWithRake()
						: "bb : " + this.session.getBbCashGame(), ERROR_SESSION_NOT_ACCEPTED);
				return;
			}

			try {
				String ligne = buffer.readLine();
				Timestamp dateLastHand = null;

				while (ligne != null) {
					// Outside HUD mode, the import stops and drops its parsed hands as soon as the
					// session service stops loading.
					if (!keepBuffersForHud && !SelnolinApplication.getSessionService().isLoading()) {
						session.getHands().clear();
						return;
					}

					String handXml = "<xml>";
					// A hand may start partway through a line. Lines are skipped until one
					// contains "<HAND ", and the text before that tag is discarded.
					while (ligne != null && !ligne.contains("<HAND "))
						ligne = buffer.readLine();
					if (ligne == null)
						break;
					handXml += ligne.substring(ligne.indexOf("<HAND "));
					while (ligne != null && !ligne.contains("</HAND>")) {
						ligne = buffer.readLine();
						handXml += ligne;
					}
					// Whatever follows "</HAND>" on the closing line is kept as the next line, so
					// a second hand that starts on the same line is still found.
					ligne = ligne.substring(ligne.indexOf("</HAND>") + 7);
					// Text after the closing tag is cut off and the hand is wrapped in an xml
					// root, so getHand receives exactly one HAND element.
					handXml = handXml.substring(0, handXml.indexOf("</HAND>") + 7) + "</xml>";

					// a gap of more than 10 minutes between cash game hands starts a new session
					if (dateLastHand != null && this.session.getSessionType() == 2) {
						Timestamp dateNewHand = new Timestamp(loadDateInMillis(handXml));
						long nbMillis = dateNewHand.getTime() - dateLastHand.getTime();
						// 600000 ms is 10 minutes. The previous session is saved unless this is a
						// HUD load. For cash games tableIDSTR already ends with nameFile, so the
						// new id is id + name + counter. A value too long for a long throws
						// here and ends in the "NO HANDS" error below.
						if (nbMillis > nbMillisToCutCGSession) {
							// When the gap is exceeded, the finished session is saved and the
							// session is reset. The hero is set again, and dateLastHand is cleared
							// so the next hand opens the new session without a further gap check.
							numberOfCashGame++;
							if (!keepBuffersForHud)
								this.session.save(1, true);
							getNewSessionCashGame();
							this.session.setTid(Long.parseLong(tableIDSTR + numberOfCashGame));
							String pseudoHero = this.session.getPseudoHero();
							PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero,
									RoomsVariables.RoomType.EVEREST_BETCLIC_FR);
							this.session.setHero(ownerPlayer);
							dateLastHand = null;
						}
					}
					PokerHand hand = getHand(handXml, keepBuffersForHud);
					if (hand != null) {
						this.session.addHand(hand, false, true);
						// Only hands that getHand accepts move dateLastHand, so rejected hands do
						// not take part in the ten-minute gap check.
						dateLastHand = hand.getStartDate();
					}

				}

				// Results are read from the same header DOM after all hands are loaded, so the
				// players seen in the hands can be matched by name.
				this.loadPlaceAndWin(config, configEVP);
				if (this.session.getLastHand() == null) {
					this.loggerError("NO HANDS", ERROR_NO_HANDS);
					return;
				}
				if (this.session.getLastHand().getHero() == null) {
				}
				// For a heads-up tournament, where PLACE and PRIZE elements together number two
				// and the session has two seats, the buy-in is half the prize pool and the rake is
				// a tenth of that. For example, a pool of 20 gives a buy-in of 10, a rake of 1 and
				// a buy-in with rake of 11.
				if (this.session.getSessionType() == 1 && configEVP.getNbPlayers() == 2
						&& this.session.getNbSeats() == 2) {
					float buyIn = configEVP.getPrizePool() / 2;
					float rake = buyIn / 10;
					this.session.setRake(rake);
					this.session.setBuyInWithRake(buyIn + rake);
					this.session.setNbPlayers(2);
				}
				if (this.session.getSessionType() == 2)
					super.buildNameCASH(this.session, this.session.getName(),
							RoomsVariables.RoomType.EVEREST_BETCLIC_FR);
				else
					super.buildNameMTT(false, this.session, "", RoomsVariables.RoomType.EVEREST_BETCLIC_FR);
				this.session.setNbSeatsForHud(10);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
				this.loggerError("NO HANDS", ERROR_UNKWON);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			// Both readers are closed whether parsing succeeded or not, and any error while
			// closing them is ignored.
			try {
				buffer.close();
			} catch (Exception e) {

			}
			try {
				reader.close();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Strips currency signs and spaces and turns commas into points. If the first remaining
	 * character is not a digit, that character is logged and dropped. For example, "€5,50" becomes
	 * 5.5.
	 */
	private float formatAmount(String amountStr) {
		amountStr = amountStr.replace("$", "").replace("€", "").replace("â‚¬", "").replace("?", "").replace("$", "")
				.replace(",", ".").replace(" ", "");
		try {
			@SuppressWarnings("unused")
			int test = Integer.parseInt(amountStr.substring(0, 1));
		} catch (Exception e) {
			SelnolinUtils.error("Format amount " + amountStr);
			amountStr = amountStr.substring(1);
		}
		return Float.parseFloat(amountStr);
	}

	/**
	 * Reads the time of a wrapped hand in epoch milliseconds. Any parse failure returns 0 instead
	 * of throwing.
	 */
	private long loadDateInMillis(String handXml) {
		try {
			Document docHand = XMLHelper.getDocumentFromString(handXml);
			Node handNode = XPathAPI.selectSingleNode(docHand, "//HAND");
			NamedNodeMap attributshand = handNode.getAttributes();
			String timeSTR = attributshand.getNamedItem("time").getNodeValue();
			return Long.parseLong(timeSTR) * 1000;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Resets the session for the next ring segment. The hero is rebuilt from the kept name, the
	 * type is forced to 2, and the remaining fields are set from the session's own getters, which
	 * are read after resetSession has run.
	 */
	private void getNewSessionCashGame() {
		this.session.resetSession();
		String pseudoHero = this.session.getPseudoHero();
		PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.EVEREST_BETCLIC_FR);
		this.session.setHero(ownerPlayer);
		this.session.setPseudoHero(pseudoHero);
		this.session.setGameVariant(this.session.getGameVariant());
		this.session.setSessionType(2);
		this.session.setCurrency(this.session.getCurrency());
		this.session.setSbCashGame(this.session.getSbCashGame());
		this.session.setBbCashGame(this.session.getBbCashGame());
		this.session.setName(this.session.getName());
		this.session.setTidTemp(this.session.getTidTemp());
		this.session.setPseudoHero(this.session.getPseudoHero());
	}

	/**
	 * PLACE elements set finishing places for players found in the session. PRIZE elements set
	 * places, add gains, build the prize pool and choose the currency. Each PLACE and each PRIZE
	 * element adds one to the player count. A failing PRIZE is logged with ERROR_WINNER and
	 * skipped, while any other failure is logged as a tournament summary error.
	 */
	public void loadPlaceAndWin(Document config, EverestFrConfig configEVP) {
		try {
			if (config != null) {
				NodeList placesNodes = XPathAPI.selectNodeList(config.getDocumentElement(), "PLACE");
				for (int s = 0; s < placesNodes.getLength(); s++) {
					Node placeNode = placesNodes.item(s);
					NamedNodeMap attributsPlace = placeNode.getAttributes();
					String pseudo = attributsPlace.getNamedItem("name").getNodeValue();
					int place = Integer.parseInt(attributsPlace.getNamedItem("place").getNodeValue());
					PokerPlayer player = session.getPlayer(pseudo);
					if (player != null) {
						session.getPlayer(player.getPseudo()).setFinish(place);
					}
					configEVP.setNbPlayers(configEVP.getNbPlayers() + 1);
				}
			}

			NodeList prizesNodes = XPathAPI.selectNodeList(config.getDocumentElement(), "PRIZE");
			for (int s = 0; s < prizesNodes.getLength(); s++) {
				try {
					Node prizeNode = prizesNodes.item(s);
					NamedNodeMap attributsPrize = prizeNode.getAttributes();
					String pseudoPrize = attributsPrize.getNamedItem("name").getNodeValue();
					PokerPlayer playerPrize = session.getPlayer(pseudoPrize);
					int placePrize = Integer.parseInt(attributsPrize.getNamedItem("place").getNodeValue());
					String prize = attributsPrize.getNamedItem("prize").getNodeValue();
					float amount = 0;

					// "Step N Token + X" and "Step N + X" are worth X plus a fixed value per N: 1
					// adds 1, 2 adds 4, 3 adds 13, 4 adds 43 and 5 adds 144, and any other N adds
					// nothing. For example, "Step 2 Token + 5€" gives 9.
					if (prize.contains("Step ") && prize.contains(" Token + ")) {
						int numberToken = Integer.parseInt(
								prize.substring(prize.indexOf("Step ") + "Step ".length(), prize.indexOf(" Token + ")));
						amount = formatAmount(prize.substring(prize.indexOf(" + ") + 3));

						switch (numberToken) {
						case 1:
							amount += 1;
							break;
						case 2:
							amount += 4;
							break;
						case 3:
							amount += 13;
							break;
						case 4:
							amount += 43;
							break;
						case 5:
							amount += 144;
							break;
						}

					} else if (prize.contains("Step ") && prize.contains(" + ")) {
						int numberToken = Integer.parseInt(
								prize.substring(prize.indexOf("Step ") + "Step ".length(), prize.indexOf(" + ")));
						amount = formatAmount(prize.substring(prize.indexOf(" + ") + 3));
						switch (numberToken) {
						case 1:
							amount += 1;
							break;
						case 2:
							amount += 4;
							break;
						case 3:
							amount += 13;
							break;
						case 4:
							amount += 43;
							break;
						case 5:
							amount += 144;
							break;
						}
					} else if (prize.contains("Package ") && prize.contains(" + ")) {
						// A "Package" prize counts only the amount written after " + ".
						amount = formatAmount(prize.substring(prize.indexOf(" + ") + 3));
					} else if (prize.contains(" EURO eTicket") && prize.contains(" + ")) {
						// An eTicket prize adds the number just before " EURO eTicket" to the
						// amount after " + ". For example, "10 EURO eTicket + 5" gives 15.
						String amountTicketStr = prize.substring(0, prize.indexOf(" EURO eTicket"));

						amountTicketStr = amountTicketStr.substring(amountTicketStr.lastIndexOf(" ") + 1);
						amount = formatAmount(amountTicketStr);
						amount += formatAmount(prize.substring(prize.indexOf(" + ") + 3));
					} else {
						amount = formatAmount(prize.replace("$", "").replace("€", "").replace("â‚¬", "")
								.replace("", "").replace("$", "").replace(",", ".").replace(" ", ""));
					}

					if (playerPrize != null) {
						session.getPlayer(playerPrize.getPseudo()).setFinish(placePrize);
						session.getPlayer(playerPrize.getPseudo()).addRawGain(amount);
					}
					configEVP.setPrizePool(configEVP.getPrizePool() + amount);
					configEVP.setNbPlayers(configEVP.getNbPlayers() + 1);
					// The currency is set again for every PRIZE, so the last prize string decides
					// it. A "?" is treated the same way as the euro sign.
					if (prize.contains("€") || prize.contains("â‚¬") || prize.contains("?"))
						session.setCurrency(PokerVariables.Currency.EURO);
					else {
						if (prize.contains("$"))
							session.setCurrency(PokerVariables.Currency.DOLLAR);
						else
							session.setCurrency(PokerVariables.Currency.PLAYMONEY);
					}
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
					this.loggerError("", ERROR_WINNER);
				}
			}
		} catch (Exception e) {
			SelnolinUtils.info("EverestFrSessionsManager.loadPlaceAndWin() error on place or win");
			this.loggerError("", ERROR_TOURNAMENTSUMMARY);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Reader state kept between loadHUDGame calls. partialHandXml holds a hand whose closing tag
	 * had not been written yet.
	 */
	Reader reader = null;
	BufferedReader buffer = null;
	String partialHandXml = null;

	/**
	 * Closes the reader and buffer kept by loadHUDGame. Errors, including ones raised while they
	 * are still null, are ignored.
	 */
	@Override
	public void destroy() {
		try {
			reader.close();
		} catch (Exception e) {

		}
		try {
			buffer.close();
		} catch (Exception e) {

		}
	}

	/**
	 * The first call opens the file and skips as many hands as the session already holds. Later
	 * calls go on from the buffer's current position. New complete hands are parsed in HUD mode
	 * and added to the session, and errors are logged instead of thrown.
	 */
	public void loadHUDGame(File game, RoomsVariables.RoomType roomType) throws Exception {
		try {
			int handsToSkip = reader == null ? session.getHands().size() : 0;
			if (reader == null) {
				reader = new InputStreamReader(new FileInputStream(game), "UTF-8");
				buffer = new BufferedReader(reader);
			}
			String ligne = buffer.readLine();

			// skip the hands already loaded in the session
			for (int i = 0; i < handsToSkip; i++) {
				String handXml = "<xml>";
				while (ligne != null && !ligne.contains("<HAND "))
					ligne = buffer.readLine();
				if (ligne == null)
					break;
				handXml += ligne.substring(ligne.indexOf("<HAND "));
				while (ligne != null && !ligne.contains("</HAND>")) {
					ligne = buffer.readLine();
					handXml += ligne;
				}
				ligne = ligne.substring(ligne.indexOf("</HAND>") + 7);
				handXml = handXml.substring(0, handXml.indexOf("</HAND>") + 7) + "</xml>";

			}

			while (ligne != null) {
				String handXml = "<xml>";
				while (partialHandXml == null && ligne != null && !ligne.contains("<HAND "))
					ligne = buffer.readLine();
				if (ligne == null)
					return;
				// A hand carried over from the last call is continued with the first new line,
				// without searching again for "<HAND ".
				if (partialHandXml != null) {
					handXml = partialHandXml + ligne;
					partialHandXml = null;
				} else
					handXml += ligne.substring(ligne.indexOf("<HAND "));
				while (ligne != null && !ligne.contains("</HAND>")) {
					ligne = buffer.readLine();
					// A hand still being written is kept and completed on the next call.
					if (ligne == null) {
						partialHandXml = handXml;
						return;
					}
					handXml += ligne;
				}
				// As in parseXML, whatever follows the closing tag on that line stays in ligne for
				// the next hand.
				ligne = ligne.substring(ligne.indexOf("</HAND>") + 7);
				handXml = handXml.substring(0, handXml.indexOf("</HAND>") + 7) + "</xml>";
				PokerHand hand = getHand(handXml, true);
				if (hand != null)
					session.addHand(hand, false, true);
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Brackets are removed (a "]" becomes a space) and the text is split on single spaces, with
	 * tokens compared in upper case. For example, "[Ah Kd]" gives the cards 39 and 51. An
	 * unrecognised token, such as an empty one left by a double space, becomes card 0.
	 */
	@Override
	public List<PokerCard> getCards(String strCards) {
		List<PokerCard> cards = new ArrayList<PokerCard>();
		String[] splits = strCards.replace("[", "").replace("]", " ").trim().split(" ");
		for (String strSplit : splits) {

			String strCard = strSplit.toUpperCase();
			// clubs 1-13, spades 14-26, hearts 27-39, diamonds 40-52; ace is the last of each suit
			int card = 0;
			if (strCard.equals("AC"))
				card = 13;
			else if (strCard.equals("2C"))
				card = 1;
			else if (strCard.equals("3C"))
				card = 2;
			else if (strCard.equals("4C"))
				card = 3;
			else if (strCard.equals("5C"))
				card = 4;
			else if (strCard.equals("6C"))
				card = 5;
			else if (strCard.equals("7C"))
				card = 6;
			else if (strCard.equals("8C"))
				card = 7;
			else if (strCard.equals("9C"))
				card = 8;
			else if (strCard.equals("10C"))
				card = 9;
			else if (strCard.equals("JC"))
				card = 10;
			else if (strCard.equals("QC"))
				card = 11;
			else if (strCard.equals("KC"))
				card = 12;
			else if (strCard.equals("AS"))
				card = 26;
			else if (strCard.equals("2S"))
				card = 14;
			else if (strCard.equals("3S"))
				card = 15;
			else if (strCard.equals("4S"))
				card = 16;
			else if (strCard.equals("5S"))
				card = 17;
			else if (strCard.equals("6S"))
				card = 18;
			else if (strCard.equals("7S"))
				card = 19;
			else if (strCard.equals("8S"))
				card = 20;
			else if (strCard.equals("9S"))
				card = 21;
			else if (strCard.equals("10S"))
				card = 22;
			else if (strCard.equals("JS"))
				card = 23;
			else if (strCard.equals("QS"))
				card = 24;
			else if (strCard.equals("KS"))
				card = 25;
			else if (strCard.equals("AH"))
				card = 39;
			else if (strCard.equals("2H"))
				card = 27;
			else if (strCard.equals("3H"))
				card = 28;
			else if (strCard.equals("4H"))
				card = 29;
			else if (strCard.equals("5H"))
				card = 30;
			else if (strCard.equals("6H"))
				card = 31;
			else if (strCard.equals("7H"))
				card = 32;
			else if (strCard.equals("8H"))
				card = 33;
			else if (strCard.equals("9H"))
				card = 34;
			else if (strCard.equals("10H"))
				card = 35;
			else if (strCard.equals("JH"))
				card = 36;
			else if (strCard.equals("QH"))
				card = 37;
			else if (strCard.equals("KH"))
				card = 38;
			else if (strCard.equals("AD"))
				card = 52;
			else if (strCard.equals("2D"))
				card = 40;
			else if (strCard.equals("3D"))
				card = 41;
			else if (strCard.equals("4D"))
				card = 42;
			else if (strCard.equals("5D"))
				card = 43;
			else if (strCard.equals("6D"))
				card = 44;
			else if (strCard.equals("7D"))
				card = 45;
			else if (strCard.equals("8D"))
				card = 46;
			else if (strCard.equals("9D"))
				card = 47;
			else if (strCard.equals("10D"))
				card = 48;
			else if (strCard.equals("JD"))
				card = 49;
			else if (strCard.equals("QD"))
				card = 50;
			else if (strCard.equals("KD"))
				card = 51;

			cards.add(new PokerCard(card));
		}
		return cards;
	}
}
