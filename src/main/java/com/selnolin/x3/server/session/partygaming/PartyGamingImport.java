/*
 * Turns a poker room's text hand histories into PokerSession data. loadSession finds the hero from
 * the first "Dealt to " line and reads each hand's three header lines with getSession (type, id,
 * name, buy-in, rake, currency). It then calls getHand, which reads body lines up to the next hand
 * and sends them to the seat, street, action and chat handlers. Blind guesses, finish lists and
 * prize totals live in fields that each hand or game resets, so calls must follow reading order.
 * Sessions are saved and restarted on a tournament id change, a long cash gap or a finished game.
 * calculateOtherWins then estimates the winner's prize.
 */
package com.selnolin.x3.server.session.partygaming;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.common.RoomImport;
import com.selnolin.x3.server.session.partygaming.common.PartyGamingVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One instance works on the single PokerSession given to the constructor. Its fields carry state
 * from line to line and from hand to hand, so its methods are only meaningful when called in file
 * order by loadSession, loadNewGame or loadHUDGame.
 */
public class PartyGamingImport extends RoomImport implements PartyGamingVariables, FilterVariables {

	/**
	 * Names that have already made a non-post action in the current hand when more than two
	 * players are seated; getHand clears it. Each first action shifts sbPseudo to bbPseudo and the
	 * actor into bbPseudo, so after one preflop orbit of A, B, C, D the pair is C and D. When A
	 * acts again, C and D are posted as blinds if no posts line was seen.
	 */
	public List<String> pseudosWhoEverPlay = new ArrayList<>();
	/**
	 * sbDontPlayTheHand comes from "There is no Small Blind in this hand" or from an inferred
	 * small blind sitting on the button. sbPost and bbPost are set by the posts lines and by
	 * setSmallBlind/setBigBlind, so later inference skips a blind already recorded. getHand resets
	 * all three.
	 */
	public boolean sbDontPlayTheHand = false, sbPost = false, bbPost = false;
	/**
	 * Seat of the most recent first-time actor in setPokerAction; it becomes the hand's button
	 * seat when no button line was read. initStep declares a local of the same name inside its
	 * flop block, but its heads-up check after that block reads this field.
	 */
	public int button = 0;
	/**
	 * Small- and big-blind names guessed from action order in setPokerAction or, in initStep, from
	 * the two seats after the button; an empty string means no guess yet.
	 */
	public String sbPseudo = "", bbPseudo = "";
	public int currentFileNumber = 0;

	/**
	 * Set by any check, call, raise or all-in. When it is still false at the flop, initStep takes
	 * the blinds from the seats after the button instead of from the action order.
	 */
	public boolean someonePlayPreflop = false;

	/**
	 * Prize value of a qualifier ticket, read from a "Qualif Ticket " tournament name or matched
	 * by name in calculateOtherWins; when positive it is the winner's estimated gain.
	 */
	private float priceOfTicket = 0;
	/**
	 * totalPricePool grows by one net buy-in (buy-in with rake minus rake) for each finish line;
	 * totalPricePoolEverDeal sums the prizes those lines report. loadNewGame sets both back to
	 * zero for each new game.
	 */
	private float totalPricePool = 0f, totalPricePoolEverDeal = 0f;

	/**
	 * Names that had a finish line or were already given first place; calculateOtherWins gives
	 * first place to every other session player.
	 */
	private List<String> pseudosFinish = new ArrayList<String>();
	/**
	 * coinFlipTable comes from a "Table Pile ou Face" third line; it makes the rake 5% and forces
	 * the big-blind seat to 1. EQUALS_PRIZE comes from the line saying the remaining prizes are of
	 * equal value and makes calculateOtherWins give first place to every remaining player.
	 */
	private boolean coinFlipTable = false, EQUALS_PRIZE = false;
	/**
	 * Per-place prize read by guessGuarantees from the number after " x " in a guaranteed table
	 * line; used as each remaining player's gain when EQUALS_PRIZE is set.
	 */
	private float GUARANTEED_PLACE_PRICE = 0f;

	/**
	 * Set once calculateOtherWins has given first place; doFinishPlace then ignores a "finished in
	 * 1st" line. loadHUDGame calls calculateOtherWins again after every read, so without this flag
	 * first place could be counted twice.
	 */
	private boolean firstPlaceCalculated = false;

	/**
	 * Header lines from the last tournament getSession, kept so that loadSession can read the
	 * buy-in and rake again once the seat count is known.
	 */
	private String tmpSecondLine = "", tmpThirdLine = "";

	private final List<String> hiddenPseudos = new ArrayList<>();

	public PartyGamingImport(PokerSession session) {
		super(session);
		// Fills the list with the ten names "Player1" to "Player10".
		for (int k = 1; k <= 10; k++) {
			hiddenPseudos.add("Player" + k);
		}
	}

	/**
	 * Passes the message and error code to the base class's hand-parsing error logger.
	 */
	private void logError(String message, int errorType) {
		super.loggerErrorParsingHand(message, errorType);
	}

	@Override
	public boolean manageAddedHand() {
		return true;
	}

	private boolean isShootOut(String firstLine) {
		return false;
	}

	/**
	 * Reads a result line in one of two shapes: "Congratulations, NAME! You won AMOUNT", or
	 * "[Player ]NAME ... finished in PLACE ..." with an optional " and received " or " and won "
	 * prize. It records the place as a FINISH event, adds the name to pseudosFinish and books the
	 * prize on the hero or on the hand. The catch blocks log parse errors and return without
	 * rethrowing.
	 */
	private void doFinishPlace(String line, PokerHand hand) {
		String pseudo = null, strAction = "";
		PokerPlayer player = null;

		// On a two-seat table any result line marks the hand as ending its game, so loadSession
		// and loadNewGame start a new session for the hands that follow in the same file.
		if (session.getNbSeats() == 2)
			hand.setAnotherGame(true);

		if (line.startsWith("Congratulations, ")) {
			pseudo = line.substring(line.indexOf("Congratulations, ") + "Congratulations, ".length());
			pseudo = pseudo.substring(0, pseudo.indexOf("! You won "));

			String wonSTR = line.substring(line.indexOf("! You won ") + "! You won ".length());
			try {
				float won = FormatAmount(wonSTR);
				// The hero's prize replaces the raw gain on both the session player and the hero
				// object. For any other name the prize and first place go on the hand.
				if (session.getPseudoHero().equals(pseudo) && session.getPlayer(pseudo) != null) {
					session.getPlayer(pseudo).setRawGain(won);
					session.getHero().setRawGain(won);
				} else {
					hand.addRawGainForPseudo(pseudo, won);
					hand.addFinishForPseudo(pseudo, 1);
				}

				// Heads-up rake is half of what the two buy-ins pay beyond the prize: buy-ins with
				// rake of 10.5 and a prize of 20 give (21 - 20) / 2 = 0.5.
				if (session.getNbSeats() == 2) {
					float rake = (session.getBuyInWithRake() * 2 - won) / 2f;
					session.setRake(rake);
				}
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}

			return;

		}

		// Strips an optional "Player " prefix; the name then starts the remaining text.
		try {
			if (line.startsWith("Player ")) {
				pseudo = line.substring(line.indexOf("Player ") + "Player ".length());
			} else {
				pseudo = line;
			}

			String subLine = "" + pseudo;
			// The name is first guessed as the first word, because names may contain spaces.
			pseudo = pseudo.substring(0, pseudo.indexOf(" "));

			if (hand != null)
				player = hand.getPlayer(pseudo);
			else
				player = session.getPlayer(pseudo);

			// Adds one word at a time until the hand knows the name: "John Smith finished in 3rd
			// place" tries "John", then "John Smith". If no prefix matches, indexOf returns -1 and
			// substring throws, which the outer catch logs. An empty hand player list ends the
			// same way.
			while (player == null) {
				subLine = subLine.substring(subLine.indexOf(" ") + " ".length());
				pseudo += " " + subLine.substring(0, subLine.indexOf(" "));
				player = hand.getPlayer(pseudo);
				strAction = subLine;
				strAction = strAction.substring(strAction.indexOf(" ") + " ".length());
			}

			// The action text is taken again from the line, starting just after the full name and
			// its space.
			strAction = line.substring(line.indexOf(pseudo) + pseudo.length() + 1);

			if (!strAction.contains("finished in "))
				return;

			String placeStr = strAction.substring(strAction.indexOf("finished in ") + "finished in ".length());

			// The place text ends at " place", else at " on this table", else at the first period.
			if (placeStr.contains(" place")) {
				placeStr = placeStr.substring(0, placeStr.indexOf(" place"));
			} else if (placeStr.contains(" on this table")) {
				placeStr = placeStr.substring(0, placeStr.indexOf(" on this table"));
			} else {
				placeStr = placeStr.substring(0, placeStr.indexOf("."));
			}
			// Removes the ordinal suffix, apostrophes and spaces before parsing: "3rd" gives 3,
			// "1st" gives 1.
			int place = Integer.parseInt(placeStr.replace("st", "").replace("nd", "").replace("th", "").replace("rd", "").replace(" ", "").replace("'", ""));

			// First place already given by calculateOtherWins is not added a second time.
			if (place == 1 && firstPlaceCalculated)
				return;

			super.addPokerAction(player, hand, StatisticVariables.HandEventType.FINISH, place);
			pseudosFinish.add(pseudo);
			hand.addFinishForPseudo(pseudo, place);
			if (session.getPseudoHero().equals(pseudo) && session.getPlayer(pseudo) != null) {
				session.getHero().setFinish(place);
			}

			// Every finisher adds one net buy-in to the pool: with buy-in 11 and rake 1, two
			// finish lines make totalPricePool 20.
			totalPricePool += session.getBuyInWithRake() - session.getRake();

			// After the currency signs are removed, the prize text is cut before " in Tournament"
			// or " Tournament". For "Votre place" or " Package" prizes, and for any other text
			// with parentheses, the amount inside the parentheses is used.
			if (strAction.contains(" and received ")) {
				String resultStr = strAction.substring(strAction.indexOf(" and received ") + " and received ".length());

				resultStr = resultStr.replace("EUR", "").replace(" EUR", "");
				resultStr = resultStr.replace("$", "").replace(" USD", "");
				resultStr = resultStr.replace("£", "");
				if (resultStr.contains(" in Tournament")) {
					resultStr = resultStr.substring(0, resultStr.indexOf(" in Tournament"));
				} else if (resultStr.contains(" Tournament")) {
					resultStr = resultStr.substring(0, resultStr.indexOf(" Tournament"));
				} else if (resultStr.startsWith("Votre place") || resultStr.contains(" Package")) {
					resultStr = resultStr.substring(resultStr.indexOf("(") + 1, resultStr.indexOf(")"));
				} else if (resultStr.contains("(") && resultStr.contains(")")) {
					resultStr = resultStr.split("[(]")[1].split("[)]")[0];
				}

				float win = FormatAmount(resultStr);

				// The prize is counted as already paid, so the winner's estimate in
				// calculateOtherWins can subtract it.
				totalPricePoolEverDeal += win;

				if (session.getPseudoHero().equals(pseudo) && session.getPlayer(pseudo) != null) {
					session.getPlayer(session.getPseudoHero()).addRawGain(win);
					session.getHero().addRawGain(win);
				} else {
					hand.addRawGainForPseudo(pseudo, win);
				}
			} else if (strAction.contains(" and won ")) {
				String resultStr = strAction.substring(strAction.indexOf(" and won ") + " and won ".length());

				resultStr = resultStr.replace("EUR", "").replace(" EUR", "");
				resultStr = resultStr.replace("$", "").replace(" USD", "");
				resultStr = resultStr.replace("£", "");
				if (resultStr.endsWith(".")) {
					resultStr = resultStr.substring(0, resultStr.length() - 1);
				}

				float win = FormatAmount(resultStr);

				totalPricePoolEverDeal += win;

				if (session.getPseudoHero().equals(pseudo) && session.getPlayer(pseudo) != null) {
					session.getPlayer(session.getPseudoHero()).addRawGain(win);
					session.getHero().addRawGain(win);
				} else {
					hand.addRawGainForPseudo(pseudo, win);
				}
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			return;
		}

	}

	/**
	 * Gives first place to every session player without a finish line, and an estimated prize,
	 * when EQUALS_PRIZE is set or when a heads-up session (two seats, player count still 0) has
	 * exactly one finish line. For a DON session that one line makes finishes * 2 equal the two
	 * seats; otherwise it makes finishes + 1 equal them. In every case the session player count is
	 * then raised to the number of session players.
	 */
	private void calculateOtherWins() {
		if (EQUALS_PRIZE
				|| (session.getNbSeats() == 2 && session.getNbPlayers() == 0
				&& (((session.getGameSpecialty() != FilterVariables.GameSpecialty.DON_TYPE && session.getNbSeats() == pseudosFinish.size() + 1))
				|| ((session.getGameSpecialty() == FilterVariables.GameSpecialty.DON_TYPE && session.getNbSeats() == pseudosFinish.size() * 2))))) {

			// When no ticket price came from the tournament name, a few known qualifier names set
			// it here.
			if (priceOfTicket == 0f) {
				if (session.getName().contains("100 000€ Gtd Qualif"))
					priceOfTicket = 150f;
				else if (session.getName().contains("30 000€ Gtd Qualif"))
					priceOfTicket = 100f;
				else if (session.getName().contains("5 000€ Gtd 6Max Qualif"))
					priceOfTicket = 100f;
				else if (session.getName().contains("10 000€ Gtd Qualif"))
					priceOfTicket = 30f;
				else if (session.getName().contains("10 000€ Gtd Qualif"))
					priceOfTicket = 30f;
			}

			// Each player not yet in pseudosFinish is recorded as the winner on the last hand of
			// the session and then added to pseudosFinish, so a later call does not award them
			// again.
			for (PokerPlayer sessionPlayer : session.getPlayersCopy()) {
				if (!pseudosFinish.contains(sessionPlayer.getPseudo())) {
					super.addPokerAction(sessionPlayer, session.getLastHand(), StatisticVariables.HandEventType.FINISH, 1f);
					firstPlaceCalculated = true;
					pseudosFinish.add(sessionPlayer.getPseudo());
					sessionPlayer.setFinish(1);
					session.getLastHand().addFinishForPseudo(sessionPlayer.getPseudo(), 1);
					if (session.getPseudoHero().equals(sessionPlayer.getPseudo())) {
						session.getHero().setFinish(1);
					}

					// The estimate is chosen in this order: ticket price; for DON, twice the net
					// buy-in (buy-in 10.5, rake 0.5 gives 20); with equal prizes, the guaranteed
					// place price; otherwise the pool left over.
					float estimatedWin = 0f;
					if (priceOfTicket > 0) {
						estimatedWin = priceOfTicket;
					} else {
						if (session.getGameSpecialty() == FilterVariables.GameSpecialty.DON_TYPE) {
							estimatedWin = (session.getBuyInWithRake() - session.getRake()) * 2f;
						} else {
							if (EQUALS_PRIZE && GUARANTEED_PLACE_PRICE > 0) {
								estimatedWin = GUARANTEED_PLACE_PRICE;
							} else {
								// The leftover pool adds the winner's own net buy-in to the
								// finishers' buy-ins and subtracts the prizes already paid. With
								// three players at net 10, a third place paid 0 and a second place
								// paid 9, it gives 20 + 10 - 9 = 21.
								estimatedWin = totalPricePool + session.getBuyInWithRake() - session.getRake() - totalPricePoolEverDeal;
							}
						}
					}

					// These two event names override any estimate above with a fixed value.
					if (session.getName().contains("5€ Event Qualifier")) {
						estimatedWin = 5f;
					} else if (session.getName().contains("10€ Event Qualifier")) {
						estimatedWin = 10f;
					}
					SelnolinUtils.info("PartyPokerSelnolinApplication.getSessionsService().doFinishPlace():" + estimatedWin);
					sessionPlayer.addRawGain(estimatedWin);

					if (session.getPseudoHero().equals(sessionPlayer.getPseudo()))
						session.getHero().addRawGain(estimatedWin);
				}
			}
		}

		// Keeps the session player count at least as large as the number of players seen.
		if (session.getNbPlayers() < session.getPlayers().size())
			session.setNbPlayers(session.getPlayers().size());

	}

	/**
	 * Loads every hand of the given files into the session and saves finished sessions when the
	 * buffers are not kept for the HUD. First file: hero name, first header, license check. Then
	 * each file is read from the top, hand by hand, with session splits, and calculateOtherWins
	 * runs after the loop. allFiles is modified: a file without a hero or a header is removed
	 * before the method calls itself on the rest.
	 */
	public void loadSession(List<File> allFiles, boolean keepBuffersForHud) throws Exception {
		// Remembers the first file in the shared game field used by loadHUDGame.
		game = allFiles.get(0);
		// These local reader and buffer hide the fields of the same names, which only loadHUDGame
		// and destroy use.
		Reader reader = new InputStreamReader(new FileInputStream(allFiles.get(0)), "UTF-8");
		BufferedReader buffer = new BufferedReader(reader);

		try {
			int numberOfCashGame = 1;
			session.setRoomType(RoomsVariables.RoomType.PARTYGAMING);
			session.setFiles(allFiles);

			String pseudoHero = "";

			if (allFiles.size() != 0) {
				File file = allFiles.get(0);
				String line = null;

				// Scans the first file for the first "Dealt to " line; the name in it is taken as
				// the hero for every file of this call.
				while ((line = buffer.readLine()) != null) {
					if (line.contains("Dealt to ")) {
						pseudoHero = getHeroSession(line);
						break;
					}
				}

				// A first file with no hero is dropped and the rest are loaded by a recursive
				// call; a single such file ends the load with nothing added.
				if (pseudoHero.equals("")) {
					if (allFiles.size() == 1)
						return;

					allFiles.remove(0);
					loadSession(allFiles, keepBuffersForHud);
					return;
				}

				// The first file is reopened so the header search starts again at its first line.
				buffer.close();

				reader.close();
				reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
				buffer = new BufferedReader(reader);
				String firstLine = null;
				firstLine = buffer.readLine();
				firstLine = removeHeader(buffer, firstLine);

				if (firstLine == null || firstLine.equals("")) {
					if (allFiles.size() == 1)
						return;

					allFiles.remove(0);
					loadSession(allFiles, keepBuffersForHud);
					return;
				}

				String secondLine = null;
				secondLine = buffer.readLine();
				String thirdLine = null;
				thirdLine = buffer.readLine();

				// Builds session type, id, name, buy-in and currency from the first hand's header,
				// before the hero is set.
				getSession(firstLine, secondLine, thirdLine, file.getName(), numberOfCashGame, allFiles);

				PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.PARTYGAMING);
				session.setHero(ownerPlayer);
				session.setPseudoHero(pseudoHero);

				if (session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {
					session.setFiles(allFiles);
					logError("Session of unsupported games", ERROR_OTHERGAMES);
				}

				// A tournament is checked against the license limits before any hand is read; a
				// refusal logs the buy-in and stops loading.
				if (session.getSessionType() == 1) {
					Boolean isLicenceOk = super.checkLimitMTT(session, keepBuffersForHud);

					if (!isLicenceOk) {
						logError((session.getSessionType() == 1 ? "BUYIN :" + session.getBuyInWithRake() : "bb : " + session.getBbCashGame()), ERROR_SESSION_NOT_ACCEPTED);
						return;
					}
				}
			}

			// Every file, the first one included, is reopened and read from its start, and the
			// session's read-line counter restarts at 0.
			for (File file : allFiles) {
				session.setLinesRead(0);

				buffer.close();

				reader.close();
				reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
				buffer = new BufferedReader(reader);
				String firstLine = null;
				firstLine = buffer.readLine();
				firstLine = removeHeader(buffer, firstLine);

				// An empty file ends the file loop, so files after it are not read.
				if (firstLine == null || firstLine.equals(""))
					break;

				String secondLine = null;
				secondLine = buffer.readLine();
				String thirdLine = null;
				thirdLine = buffer.readLine();
				String line = thirdLine;

				PokerHand hand = new PokerHand(session);
				PokerStep stepPreflop = new PokerStep(PokerVariables.Step.PREFLOP, hand);
				hand.addStep(stepPreflop);
				Timestamp dateLastHand = null;
				// Each pass handles one hand: firstLine, secondLine and thirdLine are its header
				// lines, and getHand reads its body from the shared buffer.
				while (line != null) {

					// When the session service reports that loading was stopped, the hands
					// gathered so far are cleared and the load ends; HUD loads ignore this.
					if (!keepBuffersForHud && !SelnolinApplication.getSessionService().isLoading()) {
						session.getHands().clear();
						return;
					}

					// A cash session is split when this header's time is more than
					// nbMillisToCutCGSession after the last added hand. The counter is bumped
					// before getSession so that the next cash session id gets a different last
					// digit.
					if (dateLastHand != null && session.getSessionType() == 2) {
						Timestamp dateNewHand = new Timestamp(loadDateInMillis(secondLine));
						long nbMillis = dateNewHand.getTime() - dateLastHand.getTime();

						if (nbMillis > nbMillisToCutCGSession) {
							numberOfCashGame++;
							if (!keepBuffersForHud)
								session.save(1, true);

							session.resetSession();

							getSession(firstLine, secondLine, thirdLine, file.getName(), numberOfCashGame, allFiles);

							PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.PARTYGAMING);
							session.setHero(ownerPlayer);
							session.setPseudoHero(pseudoHero);

							dateLastHand = null;
						}
					}

					// A tournament session is split whenever the tournament id read from this
					// header differs from the current one.
					if (session.getSessionType() == 1) {
						long tid = loadSessionIDTournament(file.getName(), secondLine, thirdLine);
						if (tid != session.getTid()) {
							if (!keepBuffersForHud)
								session.save(1, true);

							session.resetSession();

							getSession(firstLine, secondLine, thirdLine, file.getName(), numberOfCashGame, allFiles);

							PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.PARTYGAMING);
							session.setHero(ownerPlayer);
							session.setPseudoHero(pseudoHero);
						}
					}

					hand = getHand(firstLine, secondLine, thirdLine, buffer, keepBuffersForHud);

					// Cash limits are checked after the hand because the big blind is known only
					// once setPokerAction has read its posts line.
					if (session.getSessionType() == 2) {
						Boolean isLicenceOk = super.checkLimitCG(session, keepBuffersForHud);

						if (!isLicenceOk) {
							logError((session.getSessionType() == 1 ? "BUYIN :" + session.getBuyInWithRake() : "bb : " + session.getBbCashGame()), ERROR_SESSION_NOT_ACCEPTED);
							return;
						}
					}

					// A hand that ends its game is added, then loadNewGame carries on reading the
					// same buffer as a new session.
					boolean hasHiddenPseudos = false;
					if (hand != null && hand.isAnotherGame()) {
						if (!hasHiddenPseudos)
							session.addHand(hand, false, true);

						loadNewGame(pseudoHero, file, buffer, keepBuffersForHud);

					} else if (hand == null || !hand.isNewHero()) {
						if (hand != null && hand.getHero() != null) {
							if (!hasHiddenPseudos)
								session.addHand(hand, false, true);

							// The start time of the last added hand is what the next cash split
							// compares against.
							dateLastHand = hand.getStartDate();
						} else if (hand != null && hand.getHero() == null) {
							logError("HAND NOT ADD CAUSE hand return hero null ", ERROR_HERO);
						}
					}

					// getHand stopped at the line containing "Game #" or "#Game ". removeHeader
					// now reads on to the next line starting with a hand-history header, which
					// becomes the next firstLine. The two lines after it complete the next header.
					line = buffer.readLine();
					session.addLineRead();
					line = removeHeader(buffer, line);
					firstLine = line;

					secondLine = buffer.readLine();
					thirdLine = buffer.readLine();
				}

				// Buy-in and rake are read again with the saved tournament lines. The rake tables
				// depend on the seat count, known only once hand lines are read, and on the
				// currency set by the first read. A cash session keeps the currency of its table line.
				if (session.getSessionType() == 1)
					loadBuyInRakeAndCurrency(tmpSecondLine, tmpThirdLine, file.getName());
			}
		} catch (Exception e) {
			// Errors are logged rather than rethrown. An early return inside the try still closes
			// the readers but skips calculateOtherWins and the reordering below.
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			try {
				reader.close();
			} catch (Exception e) {
			}

			try {
				buffer.close();
			} catch (Exception e) {
			}
		}

		calculateOtherWins();

		// Hands from several files are put back in order.
		if (allFiles.size() > 1) {
			session.reorderHands();
		}
	}

	/**
	 * Starts a new session for the hands after a finished game, reading from the same buffer. It
	 * resets the prize and finish state, reads the next header, saves the current session unless
	 * HUD buffers are kept, and resets it. Then it rebuilds the session from that header with cash
	 * counter 0 and loops over hands like loadSession, without stop checks or session splits.
	 */
	public void loadNewGame(String pseudo, File file, BufferedReader firstBuffer, boolean keepBuffersForHud) throws Exception {
		String line;
		totalPricePool = 0f;
		totalPricePoolEverDeal = 0f;
		pseudosFinish.clear();

		String firstLine = null;
		firstLine = firstBuffer.readLine();
		firstLine = removeHeader(firstBuffer, firstLine);

		String secondLine = null;
		secondLine = firstBuffer.readLine();
		String thirdLine = null;
		thirdLine = firstBuffer.readLine();

		List<File> files = new ArrayList<File>();
		files.add(file);

		// With fewer than three header lines left the method returns before saving, so the current
		// session stays open for the caller.
		if (firstLine == null || secondLine == null || thirdLine == null) {
			return;
		}

		if (!keepBuffersForHud)
			session.save(1, true);

		session.resetSession();

		session.setRoomType(RoomsVariables.RoomType.PARTYGAMING);
		getSession(firstLine, secondLine, thirdLine, file.getName(), 0, files);

		PokerPlayer ownerPlayer = new PokerPlayer(pseudo, RoomsVariables.RoomType.PARTYGAMING);
		session.setHero(ownerPlayer);
		session.setPseudoHero(pseudo);

		line = thirdLine;

		PokerHand hand = new PokerHand(session);
		PokerStep stepPreflop = new PokerStep(PokerVariables.Step.PREFLOP, hand);
		hand.addStep(stepPreflop);

		while (line != null) {
			hand = getHand(firstLine, secondLine, thirdLine, firstBuffer, keepBuffersForHud);

			if (hand != null && hand.isAnotherGame()) {
				session.addHand(hand, false, true);
				if (session != null && !keepBuffersForHud)
					session.save(1, true);

				// A further finished game nests another call. When it returns, this loop reads on
				// from wherever the inner call left the buffer.
				loadNewGame(pseudo, file, firstBuffer, keepBuffersForHud);
			} else if (hand == null || !hand.isNewHero()) {
				if (hand != null && hand.getHero() != null) {
					session.addHand(hand, false, true);
				} else if (hand != null && hand.getHero() == null) {
					logError("HAND NOT ADD CAUSE hand return hero null ", ERROR_HERO);
				}
			}

			line = firstBuffer.readLine();
			session.addLineRead();
			line = removeHeader(firstBuffer, line);
			firstLine = line;

			secondLine = firstBuffer.readLine();
			thirdLine = firstBuffer.readLine();
		}

	}

	/**
	 * Finds the tournament id in this order: the number after " Trny:" in the second line
	 * ("Trny:987 ..." gives 987); the last parenthesised text before "Table #" in the third line
	 * ("Event (123456) Table #4" gives 123456); the first parenthesised text after the file name's
	 * last "(". On any failure it logs a header error and returns a fresh error id from the base
	 * class counter.
	 */
	private long loadSessionIDTournament(String nameFile, String line, String optionLine) {
		try {
			String idTournoi = "0";
			if (line.contains(" Trny:")) {
				idTournoi = line.substring(line.indexOf(" Trny:") + " Trny:".length());
				idTournoi = idTournoi.trim();
				idTournoi = idTournoi.substring(0, idTournoi.indexOf(" "));
				return Long.parseLong(idTournoi);
			}

			if (optionLine.contains("Table #")) {
				idTournoi = optionLine.substring(0, optionLine.lastIndexOf("Table #"));
				idTournoi = idTournoi.substring(idTournoi.lastIndexOf("(") + 1);
				idTournoi = idTournoi.substring(0, idTournoi.lastIndexOf(")"));
			} else {
				idTournoi = nameFile.substring(nameFile.lastIndexOf("(") + 1);
				idTournoi = idTournoi.substring(0, idTournoi.indexOf(")"));
			}
			return Long.parseLong(idTournoi);
		} catch (Exception e) {
			e.printStackTrace();
			SelnolinUtils.error("tid not found=" + line);
			logError(line, ERROR_ENTETE);
			incrementSessionErrorId();
			return getSessionErrorId();
		}
	}

	/**
	 * Set by getCurrency when no currency sign is found but the extra text says "Real Money";
	 * loadBuyInRakeAndCurrency then reads a missing buy-in as 0.
	 */
	private boolean moneyUnknown = false;

	/**
	 * Euro markers in the text or file name are checked first, so a text with both "€" and "$" is
	 * read as euro. Freeroll file names and "Real Money" headers without a sign get the reference
	 * currency from the parameters service; anything else is play money.
	 */
	private PokerVariables.Currency getCurrency(String text, String additionalText, String fileName) {
		if (text.contains("EUR") || text.contains("€") || fileName.contains("EUR") || fileName.contains("€")) {
			return PokerVariables.Currency.EURO;
		} else if (text.contains("$") || text.contains("USD") || fileName.contains("$") || fileName.contains("USD")) {
			return PokerVariables.Currency.DOLLAR;
		}

		if (fileName.toLowerCase().contains("freeroll")) {
			return SelnolinApplication.getParametersService().getReferenceCurrency();
		} else if (additionalText.contains("Real Money")) {
			moneyUnknown = true;
			return SelnolinApplication.getParametersService().getReferenceCurrency();
		}

		return PokerVariables.Currency.PLAYMONEY;
	}

	/**
	 * Sets buy-in with rake, rake and currency from a tournament header line. Freeroll and
	 * prediction files cost 0. The format that sets support uses "Buyin X+Y)"; another form uses
	 * the amount after "€" or "$" before " Buy-in "; otherwise numbers before the first "-" are
	 * tried. A line without "-" in that last form resets buy-in and rake to 0 with euro. Failures
	 * are logged and leave the session's earlier values.
	 */
	private void loadBuyInRakeAndCurrency(String line, String additionalLine, String fileName) {

		try {
			PokerVariables.Currency currency = PokerVariables.Currency.UNKNOWN;
			String buyInStr = "0";
			float buyIn = -1f;

			if (fileName.toLowerCase().contains("freeroll") || fileName.contains("Correct Prediction") || fileName.contains("Incorrect Prediction")) {
				currency = getCurrency(line, additionalLine, fileName);
				buyIn = 0f;

			} else if (support && line.contains("Buyin ")) {

				// "Buyin $10+$1) ..." gives buy-in text "$10" and a rake of 1; later the buy-in
				// with rake becomes 10 + 1 = 11.
				line = line.substring(line.indexOf("Buyin ") + "Buyin ".length());
				line = line.substring(0, line.indexOf(")"));

				String[] splits = line.split("\\+");

				try {
					buyInStr = splits[0].trim();

					if (splits.length > 1) {
						float rake = FormatAmount(splits[1].trim());
						session.setRake(rake);
					}
				} catch (Exception e) {
					logError(line, ERROR_ENTETE);
					e.printStackTrace();
				}

				currency = getCurrency(buyInStr, additionalLine, fileName);

				buyIn = FormatAmount(buyInStr);

			} else if (line.contains(" Buy-in ")) {

				if (line.contains("€")) {
					line = line.substring(line.indexOf("€") + "€".length());
				} else if (line.contains("$")) {
					line = line.substring(line.indexOf("$") + "$".length());
				} else {
					logError(line, ERROR_ENTETE);
				}

				try {
					buyInStr = line.substring(0, line.indexOf(" Buy-in "));
				} catch (Exception e) {
					logError(line, ERROR_ENTETE);
					e.printStackTrace();
				}

				currency = getCurrency(buyInStr, additionalLine, fileName);

				buyIn = FormatAmount(buyInStr);

			} else {
				if (line.toLowerCase().contains("-")) {
					currency = getCurrency(line, additionalLine, fileName);
					// Each space-separated token before the first "-" that parses as a number
					// overwrites buyIn, so the last numeric token wins; tokens that do not parse
					// are skipped.
					String[] splits = line.substring(0, line.indexOf("-")).replace("  ", "").split(" ");
					for (String split : splits) {
						try {
							buyIn = Float.parseFloat(split.replace("EUR", "").replace("€", "").replace("$", "").replace("USD", "").replace("£", ""));
							SelnolinUtils.error("buyin found : " + buyIn);
						} catch (Exception e) {
						}
					}
				} else {
					session.setBuyInWithRake(0);
					session.setRake(0);
					session.setCurrency(PokerVariables.Currency.EURO);
					return;
				}
			}

			// buyIn keeps its start value of -1 when nothing parsed; only with moneyUnknown is it
			// turned into 0.
			if (moneyUnknown && buyIn == -1f) {
				buyIn = 0f;
			}
			// Outside the support format the header amount is taken as the price including rake,
			// and the rake is looked up from the tables in getRakeWithBuyInParty. In the support
			// format the parsed rake is added to the parsed buy-in.
			if (!support) {
				float rake = getRakeWithBuyInParty(buyIn);
				session.setBuyInWithRake(buyIn);
				session.setRake(rake);
			} else {
				session.setBuyInWithRake(buyIn + session.getRake());
			}
			session.setCurrency(currency);

		} catch (Exception e) {
			e.printStackTrace();
			logError(line, ERROR_ENTETE);
		}
	}

	/**
	 * Chooses between the two DON rake tables by comparing the session start time with a fixed
	 * cutoff in milliseconds; the session start date must already be set.
	 */
	private boolean isAfterChangingDonRake() {
		float PARTY_DON_CHANGING_RAKE_DATE = 1478127600L * 1000;
		if (session.getStartDate().getTime() > PARTY_DON_CHANGING_RAKE_DATE)
			return true;
		return false;
	}

	/**
	 * Rake for a buy-in that includes rake, chosen by the first matching rule: coin-flip tables,
	 * jackpot and spin names, the heads-up names, the DON names, then 5-, 6- and 9-seat tables,
	 * then fixed amounts by buy-in size. The three DON names also set the DON game specialty, so
	 * this lookup classifies the session as well. Fixed values use exact float equality, so only
	 * buy-ins equal to those floats get them.
	 */
	private float getRakeWithBuyInParty(float buyin) {
		// coin flip

		if (coinFlipTable) {
			return buyin * 0.05f;
		} else if (session.getName().contains("SIT'N GO JAQKPOT") || session.getName().contains("SNG JAQKPOT") || session.getName().contains("SPINS")) {

			if (session.getCurrency() == PokerVariables.Currency.EURO) {
				if (session.getName().contains("Monster Series")) {
					// monster series
					if (buyin == 0.5f)
						return buyin * 0.08f;
					else
						return buyin * 0.06f;
				} else if (session.getName().contains("Powerfest")) {
					// powerfest
					if (buyin == 0.5f)
						return buyin * 0.08f;
					else if (buyin == 3f)
						return buyin * 0.07f;
					else
						return buyin * 0.06f;
				}

				// Euro jackpot tables outside the two series: 0.25 pays 8%, up to 20 pays 7% (10
				// gives 0.7), above that 6.5%.
				if (buyin == 0.25f)
					return buyin * 0.08f;

				if (buyin <= 20f)
					return buyin * 0.07f;

				return buyin * 0.065f;

			} else {
				// Jackpot tables in other currencies: up to 5 pays 8%, up to 10 6%, up to 100 5%
				// (50 gives 2.5), above that 4%.
				if (buyin <= 5f)
					return buyin * 0.08f;
				if (buyin <= 10f)
					return buyin * 0.06f;
				if (buyin <= 100f)
					return buyin * 0.05f;
				return buyin * 0.04f;
			}
		}

		// This name is matched as a prefix, while the other heads-up and DON names must match
		// exactly; a longer exact-match name falls through to the seat tables.
		if (session.getName().startsWith("Heads-up (Hyper Turbo)")) {
			if (buyin == 0.5)
				return 0.03f;
			if (buyin == 1f)
				return 0.06f;
			if (buyin == 3f)
				return 0.17f;
			if (buyin == 5f)
				return 0.27f;
			if (buyin == 10f)
				return 0.52f;
			if (buyin == 20f)
				return 1.04f;
			if (buyin == 50f)
				return 2.60f;
			if (buyin == 100f)
				return 5.2f;
			if (buyin == 200f)
				return 10f;
			return buyin * 0.06f;
		}

		// Tiers are checked from the top down: a buy-in of 50 is at least 10, so it pays 6.5%,
		// which is 3.25.
		if (session.getName().equals("Heads-up")) {
			if (buyin >= 200f)
				return buyin * 0.0575f;
			if (buyin >= 100f)
				return buyin * 0.06f;
			if (buyin >= 10f)
				return buyin * 0.065f;
			if (buyin >= 1f)
				return buyin * 0.07f;
			return buyin * 0.08f;
		}

		if (session.getName().equals("Heads-up (Turbo)")) {
			if (buyin >= 200f)
				return buyin * 0.055f;
			if (buyin >= 100f)
				return buyin * 0.0575f;
			if (buyin >= 50f)
				return buyin * 0.06f;
			if (buyin >= 10f)
				return buyin * 0.062f;
			if (buyin >= 1f)
				return buyin * 0.07f;
			return buyin * 0.08f;
		}

		// After the cutoff, 4- and 6-seat tables use the listed fixed amounts. Unlisted amounts
		// and earlier sessions use the tiers below: 50 and up 7%, above 5 7.5% (20 gives 1.5),
		// fixed values for 5 and 3, otherwise 8%.
		if (session.getName().equals("Quitte ou Double (Turbo)")) {

			session.setGameSpecialty(FilterVariables.GameSpecialty.DON_TYPE);

			if (isAfterChangingDonRake() && (session.getNbSeats() == 6 || session.getNbSeats() == 4)) {
				// rake after the Don rake change

				if (buyin == 50f)
					return 3.1f;
				if (buyin == 20f)
					return 1.24f;
				if (buyin == 10f)
					return 0.62f;
				if (buyin == 5f)
					return 0.32f;
				if (buyin == 3f)
					return 0.2f;
				if (buyin == 1f)
					return 0.07f;
			}

			if (buyin >= 50f)
				return buyin * 0.07f;
			else if (buyin > 5f)
				return buyin * 0.075f;
			else if (buyin == 5f)
				return 0.38f;
			else if (buyin == 3f)
				return 0.23f;

			return buyin * 0.08f;
		}

		// After the cutoff the 6- and 4-seat tables have their own fixed amounts. Any other case
		// pays 7% from 3 up and 8% below.
		if (session.getName().equals("Quitte ou Double (Hyper Turbo)")) {

			session.setGameSpecialty(FilterVariables.GameSpecialty.DON_TYPE);
			if (isAfterChangingDonRake() && session.getNbSeats() == 6) {
				// rake after the Don rake change

				if (buyin == 1f)
					return 0.07f;
				if (buyin == 3f)
					return 0.19f;
				if (buyin == 5f)
					return 0.3f;
				if (buyin == 10f)
					return 0.6f;
				if (buyin == 20f)
					return 1.15f;
			} else if (isAfterChangingDonRake() && session.getNbSeats() == 4) {
				if (buyin == 3f)
					return 0.2f;
				if (buyin == 5f)
					return 0.32f;
				if (buyin == 10f)
					return 0.62f;
				if (buyin == 20f)
					return 1.24f;
			}

			if (buyin >= 3f)
				return buyin * 0.07f;
			return buyin * 0.08f;
		}

		// Only 4-seat tables after the cutoff have fixed amounts; otherwise 7% from 3 up, 8%
		// below.
		if (session.getName().equals("Quitte ou Double (Flash)")) {
			// flash
			session.setGameSpecialty(FilterVariables.GameSpecialty.DON_TYPE);
			if (isAfterChangingDonRake() && session.getNbSeats() == 4) {
				// rake after the Don rake change

				if (buyin == 3f)
					return 0.17f;
				if (buyin == 5f)
					return 0.27f;
				if (buyin == 10f)
					return 0.52f;
				if (buyin == 20f)
					return 1.04f;
			}

			if (buyin >= 3f)
				return buyin * 0.07f;
			return buyin * 0.08f;
		}

		// Five-seat tables: 8% from 200, 9% from 50, 10% below.
		if (session.getNbSeats() == 5) {
			if (buyin >= 200f)
				return buyin * 0.08f;
			if (buyin >= 50f)
				return buyin * 0.09f;
			return buyin * 0.10f;
		}

		// Six-seat tables: 7% from 50, 8% from 10 (20 gives 1.6), 7.6% from 5 to below 10, a fixed
		// 0.23 for 3, and 8% for the rest.
		if (session.getNbSeats() == 6) {
			if (buyin >= 50f)
				return buyin * 0.07f;
			if (buyin >= 10f)
				return buyin * 0.08f;
			if (buyin >= 5f)
				return buyin * 0.076f;
			if (buyin == 3f)
				return 0.23f;
			return buyin * 0.08f;
		}

		// Nine-seat tables use the same tiers as five-seat tables.
		if (session.getNbSeats() == 9) {
			if (buyin >= 200f)
				return buyin * 0.08f;
			if (buyin >= 50f)
				return buyin * 0.09f;
			return buyin * 0.10f;
		}

		// Other tables: fixed rake by buy-in size (215 gives 15, 109 gives 9, 55 gives 5, 22 gives
		// 2), and 10% of anything else (11 gives 1.1).
		if (buyin >= 5000f)
			return 200f;
		if (buyin >= 2000f)
			return 100f;
		if (buyin >= 1000f)
			return 50f;
		if (buyin >= 500f)
			return 30f;
		if (buyin >= 215f)
			return 15f;
		if (buyin >= 150f)
			return 15f;
		if (buyin >= 130f)
			return 10f;
		if (buyin >= 109f)
			return 9f;

		if (buyin == 55f)
			return 5f;
		if (buyin == 23f)
			return 1.5f;
		if (buyin == 22f)
			return 2f;


		return buyin * 0.1f;
	}

	/**
	 * Set when a header reads "Hand History For Game " with a capital F. It changes how ids,
	 * buy-ins and blinds are read, ends a hand at an empty line and enables " balance " lines.
	 * Being private and set only to true here, it stays true for the rest of this instance.
	 */
	private boolean support = false;

	/**
	 * Builds the cash session id. For the "for" header the game number loses its dashes and gets
	 * the ddMMyy day and the cash counter appended, so "12-345" on the second session of a day
	 * becomes "12345" + day + "2". For the "For" header only its digits are kept, at most 11, and
	 * nothing is appended. An empty number or digits beyond the long range make Long.parseLong
	 * throw out of this method into getSession's catch.
	 */
	private long loadSessionIDCashGameOnFile(String firstLine, String dateStdr, int numberOfCashgame) {
		String strNum = "";
		try {
			if (firstLine.contains("Hand History for Game ")) {
				strNum = firstLine.substring(firstLine.indexOf("Hand History for Game ") + "Hand History for Game ".length());
				strNum = strNum.substring(0, strNum.indexOf(" "));
				strNum = strNum.replace("-", "");
			} else if (firstLine.contains("Hand History For Game ")) {
				support = true;
				strNum = firstLine.substring(firstLine.indexOf("Hand History For Game ") + "Hand History For Game ".length());
				strNum = strNum.substring(0, strNum.indexOf(" "));
				StringBuffer sb = new StringBuffer();
				for (int k = 0; k < strNum.length(); k++) {
					try {
						Integer.parseInt("" + strNum.charAt(k));
						sb.append("" + strNum.charAt(k));
					} catch (Exception e) {
					}
				}
				strNum = sb.toString();
				if (strNum.length() > 11)
					strNum = strNum.substring(0, 11);

			}
		} catch (Exception e) {
			logError(firstLine, ERROR_ENTETE);
		}

		if (support) {
			return Long.parseLong(strNum);
		} else {
			return Long.parseLong(strNum + dateStdr + numberOfCashgame);
		}

	}

	/**
	 * Order matters because the names contain each other: "NL Texas Hold'em" and "PL Texas
	 * Hold'em" are tested before plain "Texas Hold'em", which means limit. "Omaha H/L" is kept out
	 * of limit Omaha and maps to OTHER_VARIANT. Text matching nothing leaves the variant
	 * unchanged.
	 */
	private void loadGameTypeSession(String limitSTR) {
		if (limitSTR.contains("NL Texas Hold'em")) {
			session.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("PL Texas Hold'em")) {
			session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Texas Hold'em")) {
			session.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
		} else if (limitSTR.contains("PL Omaha") || limitSTR.contains("PLOmaha")) {
			session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
		} else if (limitSTR.contains("Omaha") && !limitSTR.contains("Omaha H/L")) {
			session.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);
		}
		// others
		else if (limitSTR.contains("5 Card Draw")) {
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Stud Hi")) {
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Stud H/L")) {
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Omaha H/L")) {
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Razz")) {
			session.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}
	}

	/**
	 * Same matching as loadGameTypeSession, applied to the hand; it returns the same hand object.
	 */
	private PokerHand loadGameTypeHand(String limitSTR, PokerHand hand) {
		if (limitSTR.contains("NL Texas Hold'em")) {
			hand.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("PL Texas Hold'em")) {
			hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
		} else if (limitSTR.contains("Texas Hold'em")) {
			hand.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
		} else if (limitSTR.contains("PL Omaha") || limitSTR.contains("PLOmaha")) {
			hand.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
		} else if (limitSTR.contains("Omaha") && !limitSTR.contains("Omaha H/L")) {
			hand.setGameVariant(PokerVariables.GameVariant.LIMIT_OMAHA);
		}
		// others
		else if (limitSTR.contains("5 Card Draw")) {
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Stud Hi")) {
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Stud H/L")) {
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Omaha H/L")) {
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		} else if (limitSTR.contains("Razz")) {
			hand.setGameVariant(PokerVariables.GameVariant.OTHER_VARIANT);
		}

		return hand;
	}

	/**
	 * Removes the currency words and signs, so "€0.05/€0.10" becomes "0.05/0.10".
	 */
	private String subCurrency(String text) {
		return text.replace("EUR", "").replace("$", "").replace("€", "").replace("USD", "");
	}

	/**
	 * Fills the session from a hand's three header lines. It sets year and month, counts three
	 * read lines, then picks tournament (type 1) or cash (type 2) from markers in the second and
	 * third lines, matched without regard to case. A tournament gets id, variant, file-name id,
	 * DON or coin-flip flags, name, structure and buy-in; a cash game gets id, file-name id,
	 * fast-fold flag, variant, currency and a stake-plus-table name. Errors are logged, not
	 * rethrown.
	 */
	private void getSession(String firstLine, String secondLine, String thirdLine, String fileName, int numberOfCashgame, List<File> allFiles) {

		Calendar dateSession = Calendar.getInstance();
		// The date is parsed before the try, so a null second line throws out of this method to
		// the caller's catch.
		dateSession.setTimeInMillis(loadDateInMillis(secondLine));
		session.setYear(dateSession.get(Calendar.YEAR));
		session.setMonth(dateSession.get(Calendar.MONTH));

		try {
			session.addLineRead();
			session.addLineRead();
			session.addLineRead();

			if (firstLine == null || secondLine == null) {
				return;
			}
			if (secondLine.toLowerCase().contains("Trny".toLowerCase()) || secondLine.toLowerCase().contains(" Buy-in ".toLowerCase())
					|| secondLine.toLowerCase().contains(" Tourney ".toLowerCase()) || thirdLine.toLowerCase().contains(" freeroll ".toLowerCase())
					|| thirdLine.toLowerCase().contains(" tournoi ".toLowerCase()) || thirdLine.toLowerCase().contains(" Cash Booster ".toLowerCase())
					|| thirdLine.toLowerCase().contains(" Sit & Go ".toLowerCase())) {
				session.setSessionType(1);

				long tid = loadSessionIDTournament(fileName, secondLine, thirdLine);
				session.setTid(tid);

				String limitTournamentSTR = secondLine;
				if (!":".equals("")) {
					// The variant is read from the second line up to its first ':'; a line without
					// ':' makes substring throw, and the catch logs a header error.
					limitTournamentSTR = limitTournamentSTR.substring(0, limitTournamentSTR.indexOf(":"));
				}
				loadGameTypeSession(limitTournamentSTR);
				// Unsupported variants stop here, so they get no name, buy-in or rake.
				if (session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {
					return;
				}

				if (isShootOut(firstLine))
					session.setGameSpecialty(FilterVariables.GameSpecialty.SHOOTOUT_TYPE);

				// The file-name id is taken by the first matching pattern: the first parentheses
				// for round files, else the last parentheses, else the text between the last "_"
				// and the last "." when "#" is present. Localised table words take the text after
				// them ("Event Table 7.txt" gives "7"). A plain "_" name takes its second part,
				// and any other name is used without ".txt".
				if (fileName.contains(" Round(") && fileName.contains(") Table")) {
					session.setTidTemp(fileName.substring(fileName.indexOf("(") + 1, fileName.indexOf(")")));
				} else if (fileName.contains("(") && fileName.contains(")")) {
					session.setTidTemp(fileName.substring(fileName.lastIndexOf("(") + 1, fileName.lastIndexOf(")")));
				} else if (fileName.contains("#") && fileName.contains("_")) {
					session.setTidTemp(fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf(".")));
				} else if (fileName.contains("Table ")) {
					String tidTemp = fileName.substring(fileName.lastIndexOf("Table ") + "Table ".length());
					if (tidTemp.contains("_")) {
						tidTemp = tidTemp.substring(0, tidTemp.lastIndexOf("_"));
					} else {
						tidTemp = tidTemp.substring(0, tidTemp.lastIndexOf("."));
					}
					session.setTidTemp(tidTemp);

				} else if (fileName.contains("Tavolo ")) {
					String tidTemp = fileName.substring(fileName.lastIndexOf("Tavolo ") + "Tavolo ".length());
					if (tidTemp.contains("_")) {
						tidTemp = tidTemp.substring(0, tidTemp.lastIndexOf("_"));
					} else {
						tidTemp = tidTemp.substring(0, tidTemp.lastIndexOf("."));
					}
					session.setTidTemp(tidTemp);
				} else if (fileName.contains("Tabela ")) {
					String tidTemp = fileName.substring(fileName.lastIndexOf("Tabela ") + "Tabela ".length());
					if (tidTemp.contains("_")) {
						tidTemp = tidTemp.substring(0, tidTemp.lastIndexOf("_"));
					} else {
						tidTemp = tidTemp.substring(0, tidTemp.lastIndexOf("."));
					}
					session.setTidTemp(tidTemp);
				} else if (fileName.contains("Mesa ")) {
					String tidTemp = fileName.substring(fileName.lastIndexOf("Mesa ") + "Mesa ".length());
					if (tidTemp.contains("_")) {
						tidTemp = tidTemp.substring(0, tidTemp.lastIndexOf("_"));
					} else {
						tidTemp = tidTemp.substring(0, tidTemp.lastIndexOf("."));
					}
					session.setTidTemp(tidTemp);
				} else if (fileName.contains("Tisch ")) {
					String tidTemp = fileName.substring(fileName.lastIndexOf("Tisch ") + "Tisch ".length());
					if (tidTemp.contains("_")) {
						tidTemp = tidTemp.substring(0, tidTemp.lastIndexOf("_"));
					} else {
						tidTemp = tidTemp.substring(0, tidTemp.lastIndexOf("."));
					}
					session.setTidTemp(tidTemp);
				} else if (fileName.contains("Tafel ")) {
					String tidTemp = fileName.substring(fileName.lastIndexOf("Tafel ") + "Tafel ".length());
					if (tidTemp.contains("_")) {
						tidTemp = tidTemp.substring(0, tidTemp.lastIndexOf("_"));
					} else {
						tidTemp = tidTemp.substring(0, tidTemp.lastIndexOf("."));
					}
					session.setTidTemp(tidTemp);
				} else if (fileName.contains("_")) {
					try {
						session.setTidTemp(fileName.replace(".txt", "").split("_")[1]);
					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				} else {
					try {
						session.setTidTemp(fileName.replace(".txt", ""));
					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}

				if (thirdLine.contains("Table Pile ou Face")) {
					coinFlipTable = true;
				} else if (thirdLine.contains("Quitte ou Double") || thirdLine.contains("Double or Nothing")) {
					session.setGameSpecialty(FilterVariables.GameSpecialty.DON_TYPE);
				}

				// The name is the file name before its last "(", else before its last space, else
				// the third line's text after "Table " up to "(". Other cases, and files named
				// "Loading String", let the base class build the name.
				String tournamentName = "";
				if (!fileName.contains("Loading String")) {
					if (fileName.contains("(")) {
						tournamentName = fileName.substring(0, fileName.lastIndexOf("(")).trim();
					} else if (fileName.contains(" ")) {
						tournamentName = fileName.substring(0, fileName.lastIndexOf(" ")).trim();
					} else if (thirdLine.startsWith("Table ") && thirdLine.contains("(")) {
						tournamentName = thirdLine.substring(6, thirdLine.indexOf("(")).trim();
					} else {
						super.buildNameMTT(true, session, "", RoomsVariables.RoomType.PARTYGAMING);
					}
				} else {
					System.err.println("name case 5");
					super.buildNameMTT(true, session, "", RoomsVariables.RoomType.PARTYGAMING);
				}

				// A bare "Turbo" name is read from the third line instead: "Table Big Turbo (123)
				// Table #1" is cut before ") Table " and then taken from index 6 up to the last "
				// (", giving "Big Turbo".
				if (tournamentName.equals("Turbo")) {
					String name = thirdLine.substring(0, thirdLine.lastIndexOf(") Table "));
					tournamentName = name.substring(6, name.lastIndexOf(" ("));
				} else if (tournamentName.contains("Qualif Ticket ")) {
					try {
						String price = tournamentName.substring(tournamentName.indexOf("Qualif Ticket ") + "Qualif Ticket ".length());
						price = price.substring(0, price.indexOf(" "));
						priceOfTicket = FormatAmount(price);
					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}

				if (!tournamentName.equals("")) {
					session.setName(tournamentName.trim());

					if (tournamentName.equals("Standard")) {
						session.setGameStructure(FilterVariables.GameStructure.NORMAL);
					} else if (tournamentName.contains("Hyper Turbo")) {
						session.setGameStructure(FilterVariables.GameStructure.SUPERTURBO);
					} else if (tournamentName.contains("Turbo")) {
						session.setGameStructure(FilterVariables.GameStructure.TURBO);
					}
				}

				// The first read of buy-in and rake runs before the seat count is known; the saved
				// lines let loadSession read them again.
				loadBuyInRakeAndCurrency(secondLine, thirdLine, fileName);

				tmpSecondLine = secondLine;
				tmpThirdLine = thirdLine;
			} else {
				session.setSessionType(2);

				long idSession = 0;
				// The day part of the cash session id is the header date in ddMMyy form.
				SimpleDateFormat dfDay = new SimpleDateFormat("ddMMyy");
				String dateStr = dfDay.format(dateSession.getTime());
				idSession = loadSessionIDCashGameOnFile(firstLine, dateStr, numberOfCashgame);
				session.setTid(idSession);

				// The cash file-name id is the text between the last "#" and the last "_", else
				// the text 7 characters after "Table  " (two spaces) up to " (" or "_", else the
				// name before its last "_" or ".".
				if (fileName.contains("#") && fileName.contains("_")) {
					SelnolinUtils.info("Party nameFile with SHARP:" + fileName);
					session.setTidTemp(fileName.substring(fileName.lastIndexOf("#") + 1, fileName.lastIndexOf("_")));
				} else if (fileName.contains("Table  ")) {
					if (fileName.contains("(")) {
						session.setTidTemp(fileName.substring(fileName.lastIndexOf("Table  ") + 7, fileName.lastIndexOf(" (")));
					} else if (fileName.contains("_")) {
						session.setTidTemp(fileName.substring(fileName.lastIndexOf("Table  ") + 7, fileName.lastIndexOf("_")));
					} else {
						SelnolinUtils.error("WARNING : no tidtemp found:" + fileName);
					}
				} else if (fileName.contains("_")) {
					session.setTidTemp(fileName.substring(0, fileName.lastIndexOf("_")));
				} else if (fileName.indexOf(".") != -1) {
					session.setTidTemp(fileName.substring(0, fileName.lastIndexOf(".")));
				} else if (fileName.indexOf(".") == -1) {
					session.setTidTemp(fileName);
				}

				String limitCashSTR = secondLine;
				String secondLineLowerCase = secondLine.toLowerCase();

				if (secondLineLowerCase.contains("spotpoker") || secondLineLowerCase.contains("spot poker") || secondLineLowerCase.contains("fastpoker")
						|| secondLineLowerCase.contains("fast poker") || secondLineLowerCase.contains("fastforward") || secondLineLowerCase.contains("fast forward")) {
					session.setGameSpecialty(FilterVariables.GameSpecialty.FAST_FOLD_CG_TYPE);
				}

				// The variant is read from the whole line, then again from the part after the
				// first "€" up to the last " - ". Without "€", indexOf gives -1, so the cut starts
				// at 0 and keeps the whole line. A line without " - " throws and is logged by the
				// catch.
				loadGameTypeSession(limitCashSTR);

				limitCashSTR = limitCashSTR.substring(limitCashSTR.indexOf("€") + "€".length());

				limitCashSTR = limitCashSTR.substring(0, limitCashSTR.lastIndexOf(" - "));
				loadGameTypeSession(limitCashSTR);

				// Variant names are stripped, leaving the stakes text that getCurrency and
				// subCurrency work on.
				limitCashSTR = limitCashSTR.replace("NL Texas Hold'em", "").replace("PL Texas Hold'em", "").replace("Texas Hold'em", "").replace("PL Omaha", "")
						.replace("PLOmaha", "").replace("Texas Hold'em", "");
				limitCashSTR = limitCashSTR.trim().replace(" -", "");
				// The table name is the third line's text before " (" and after the last "Table ".
				String name = thirdLine;
				if (!" (".equals("") && name.contains(" (")) {
					name = name.substring(0, name.indexOf(" ("));
				}
				if (name.contains("Table ")) {
					name = name.substring(name.lastIndexOf("Table ") + ("Table ").length());
				}

				PokerVariables.Currency currency = getCurrency(limitCashSTR, thirdLine, fileName);
				limitCashSTR = subCurrency(limitCashSTR);
				session.setCurrency(currency);
				// The stake is the second line's first token. With a "/" the big blind times 100
				// goes in the name: "€0.05/€0.10" gives 10, so "10 - Name". Without one the token
				// minus currency signs is used.
				String limit = secondLine.substring(0, secondLine.indexOf(" "));

				if (limit.contains("/")) {
					float bb = Float.parseFloat(limit.split("/")[1].replace("EUR", "").replace("€", "").replace("$", "").replace("USD", "").replace("£", ""));
					int limiteFlt = (int) (bb * 100f);
					super.buildNameCASH(session, limiteFlt + " - " + name.trim(), RoomsVariables.RoomType.PARTYGAMING);
				} else {
					super.buildNameCASH(session,
							limit.replace("EUR", "").replace("€", "").replace("$", "").replace("USD", "").replace("£", "") + " - " + name.trim(), RoomsVariables.RoomType.PARTYGAMING);
				}

			}
		} catch (Exception e) {
			// A header error still leaves the files and room type on the session before logging;
			// the method then returns normally with whatever fields were already set.
			session.setFiles(allFiles);
			session.setRoomType(RoomsVariables.RoomType.PARTYGAMING);
			logError(firstLine, ERROR_ENTETE);
			SelnolinUtils.error(e.getMessage(), e);

		}
	}

	/**
	 * Keeps the text after the first " - " (the date part). The GUI service rewrites it before the
	 * base class converts it to milliseconds.
	 */
	private long loadDateInMillis(String line) {
		if (line.contains(" - ")) {
			line = line.substring(line.indexOf(" - ") + " - ".length());
		}
		line.trim();

		line = SelnolinApplication.getGuiService().loadDateInMillisPartygaming(line);

		return super.loadDateInMillis(line, RoomsVariables.RoomType.PARTYGAMING, false);
	}

	/**
	 * Builds one hand from its three header lines and the body lines read from buffer. Per-hand
	 * blind and action state is reset first, then the hand gets seats, date, variant, number,
	 * blinds, level and table. Body lines go to the handlers until the next hand's marker. It
	 * returns null on missing header lines, stop requests, base-class rejection in endOfHand or
	 * any error.
	 */
	private PokerHand getHand(String firstLine, String secondLine, String thirdLine, BufferedReader buffer, boolean keepBufferForHUD) {
		String line = null;
		try {
			multiPseudos.clear();
			pseudosWhoEverPlay.clear();

			button = 0;
			sbPseudo = "";
			bbPseudo = "";
			sbDontPlayTheHand = false;
			sbPost = false;
			bbPost = false;

			PokerHand hand = new PokerHand(session);
			hand.setRoomType(session.getRoomType());

			hand.setNbSeats(session.getNbSeats());
			PokerStep stepPreflop = new PokerStep(PokerVariables.Step.PREFLOP, hand);
			hand.addStep(stepPreflop);

			firstLine = removeHeader(buffer, firstLine);

			if (firstLine == null || secondLine == null || thirdLine == null) {
				return null;
			}
			// A blank header line is replaced by the next line of the file.
			if (firstLine.equals("")) {
				firstLine = buffer.readLine();
				session.addLineRead();
				firstLine = removeHeader(buffer, firstLine);
			}
			if (secondLine.equals("")) {
				secondLine = buffer.readLine();
				session.addLineRead();
			}
			if (thirdLine.equals("")) {
				thirdLine = buffer.readLine();
				session.addLineRead();
			}

			String strDate = secondLine;

			hand.setStartDate(new Timestamp(loadDateInMillis(strDate)));

			loadGameTypeHand(secondLine, hand);
			// An unsupported hand returns before its body is read; removeHeader later skips those
			// lines while looking for the next header.
			if (hand.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT) {
				return hand;
			}

			String strNum = "";
			try {
				// The hand number is built the same way as the cash session id, without the day
				// and counter: "Game 12-345 " gives 12345.
				if (firstLine.contains("Hand History for Game ")) {
					strNum = firstLine.substring(firstLine.indexOf("Hand History for Game ") + "Hand History for Game ".length());
					strNum = strNum.substring(0, strNum.indexOf(" "));
					strNum = strNum.replace("-", "");
				} else if (firstLine.contains("Hand History For Game ")) {
					support = true;
					strNum = firstLine.substring(firstLine.indexOf("Hand History For Game ") + "Hand History For Game ".length());
					strNum = strNum.substring(0, strNum.indexOf(" "));
					StringBuffer sb = new StringBuffer();
					for (int k = 0; k < strNum.length(); k++) {
						try {
							Integer.parseInt("" + strNum.charAt(k));
							sb.append("" + strNum.charAt(k));
						} catch (Exception e) {
						}
					}
					strNum = sb.toString();
					if (strNum.length() > 11)
						strNum = strNum.substring(0, 11);

					// In the "For" format the second line also gives tid and name: "10/20 Tourney
					// (Blah) (Turbo #987)" is cut after the first ")" and the next "(", giving tid
					// 987 and name "Turbo".
					String sessionName = secondLine.substring(secondLine.indexOf(")") + 1).trim();
					sessionName = sessionName.substring(sessionName.indexOf("(") + 1).trim();
					String tid = sessionName.substring(sessionName.indexOf("#") + 1);
					tid = tid.substring(0, tid.indexOf(")"));
					session.setTid(Long.parseLong(tid));

					sessionName = sessionName.substring(0, sessionName.indexOf("#")).trim();
					session.setName(sessionName);
					if (sessionName.equals("Standard")) {
						session.setGameStructure(FilterVariables.GameStructure.NORMAL);
					} else if (sessionName.contains("Hyper Turbo")) {
						session.setGameStructure(FilterVariables.GameStructure.SUPERTURBO);
					} else if (sessionName.contains("Turbo")) {
						session.setGameStructure(FilterVariables.GameStructure.TURBO);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				logError(firstLine, ERROR_ENTETE);
			}

			// An unreadable number gets a fresh error id from the base class, so the hand still
			// has a number.
			try {
				hand.setHandNum(Long.parseLong(strNum));
			} catch (Exception e) {
				e.printStackTrace();
				logError(firstLine, ERROR_ENTETE);
				SelnolinUtils.error(e.getMessage(), e);

				incrementSessionErrorId();
				hand.setHandNum(getSessionErrorId());
			}

			if (session.getSessionType() == 1) {
				float smallBlind = 0f;
				float bigBlind = 0f;
				try {
					String blindesStr = secondLine;

					// Tournament blinds come from the text before " Tourney " in the "For" format,
					// or from the first parentheses otherwise; an ante follows a "-". A value with
					// both K and "." is scaled by 1000, else K becomes "000": "(1.5K/3K)" gives
					// 1500/3000 and "(500/1K)" gives 500/1000. In the "For" format without "
					// Tourney " the blinds are not set here.
					if (support || !blindesStr.contains("(")) {
						if (support && blindesStr.contains(" Tourney ")) {
							blindesStr = blindesStr.substring(0, blindesStr.indexOf(" Tourney ")).trim();

							if (blindesStr.contains("-")) {
								float ante = 0;
								String anteStr = blindesStr.split("-")[1].replace("EUR", "").replace("$", "").replace("£", "").replace(" ", "");
								if (anteStr.contains("K") && anteStr.contains(".")) {
									ante = FormatAmount(anteStr.replace("K", "").trim());
									ante *= 1000f;
								} else {
									ante = FormatAmount(anteStr.replace("K", "000").trim());
								}

								hand.setAnte(ante);

								blindesStr = blindesStr.split("-")[0].trim();
							}
							String smallBlindStr = blindesStr.split("/")[0].replace("EUR", "").replace("$", "").replace("£", "").replace(" ", "");
							if (smallBlindStr.contains("K") && smallBlindStr.contains(".")) {
								smallBlind = FormatAmount(smallBlindStr.replace("K", "").trim());
								smallBlind *= 1000f;
							} else {
								smallBlind = FormatAmount(smallBlindStr.replace("K", "000").trim());
							}

							if (blindesStr.contains("K") && blindesStr.contains(".")) {
								bigBlind = FormatAmount(blindesStr.split("/")[1].replace("EUR", "").replace("$", "").replace("£", "").replace(" ", "").replace("K", "").trim());
								bigBlind *= 1000f;
							} else {
								bigBlind = FormatAmount(blindesStr.split("/")[1].replace("EUR", "").replace("$", "").replace("£", "").replace(".", "").replace(" ", "").replace("K", "000").trim());
							}

							hand.setSmallBlind(smallBlind);
							hand.setBigBlind(bigBlind);

						}
					} else {
						blindesStr = blindesStr.substring(blindesStr.indexOf("(") + "(".length());
						blindesStr = blindesStr.substring(0, blindesStr.indexOf(")"));
						String smallBlindStr;

						if (blindesStr.contains("-")) {
							float ante = 0;
							String anteStr = blindesStr.split("-")[1].replace("EUR", "").replace("$", "").replace("£", "").replace(" ", "");
							if (anteStr.contains("K") && anteStr.contains(".")) {
								ante = FormatAmount(anteStr.replace("K", "").trim());
								ante *= 1000f;
							} else {
								ante = FormatAmount(anteStr.replace("K", "000").trim());
							}

							hand.setAnte(ante);

							blindesStr = blindesStr.split("-")[0].trim();
						}

						smallBlindStr = blindesStr.split("/")[0].replace("EUR", "").replace("$", "").replace("£", "").replace(" ", "");
						if (smallBlindStr.contains("K") && smallBlindStr.contains(".")) {
							smallBlind = FormatAmount(smallBlindStr.replace("K", "").trim());
							smallBlind *= 1000f;
						} else {
							smallBlind = FormatAmount(smallBlindStr.replace("K", "000").trim());
						}

						if (blindesStr.contains("K") && blindesStr.contains(".")) {
							bigBlind = FormatAmount(blindesStr.split("/")[1].replace("EUR", "").replace("$", "").replace("£", "").replace(" ", "").replace("K", "").trim());
							bigBlind *= 1000f;
						} else {
							bigBlind = FormatAmount(blindesStr.split("/")[1].replace("EUR", "").replace("$", "").replace("£", "").replace(".", "").replace(" ", "").replace("K", "000").trim());
						}

						hand.setSmallBlind(smallBlind);
						hand.setBigBlind(bigBlind);
					}

				} catch (Exception e) {
					logError(secondLine, ERROR_ENTETE);
					// Unreadable tournament blinds fall back to 1 and 3 after logging.
					hand.setSmallBlind(1f);
					hand.setBigBlind(3f);
				}

				// The level is carried from the last hand and raised by one when its big blind was
				// lower: going from 50 to 100 raises the level.
				int level = 1;
				if (session.getLastHand() != null) {
					level = session.getLastHand().getLevel();

					if (session.getLastHand().getBigBlindOfHand() < bigBlind) {
						level++;
					}
				}
				hand.setLevel(level);

			} else {
				// Cash blinds come from the session, which setPokerAction updates from the posts
				// lines of earlier hands.
				hand.setSmallBlind(session.getSbCashGame());
				hand.setBigBlind(session.getBbCashGame());
			}

			if (session.getSessionType() == 1) {
				initTable(thirdLine, hand);
				guessGuarantees(thirdLine);
			}

			while ((line = buffer.readLine()) != null) {
				// The hand ends at a line containing "Game #" or "#Game ", or at an empty line in
				// the "For" format; that line is consumed here.
				if (line.contains("Game #") || line.contains("#Game ") || (support && line.isEmpty())) {
					break;
				}
				if (!keepBufferForHUD && !SelnolinApplication.getSessionService().isLoading()) {
					session.getHands().clear();
					return null;
				}

				session.addLineRead();
				String strButton = "1";
				// "The button is on seat #N" always sets the button; "Seat N is the button" is
				// used only while no button is known.
				if (line.contains("The button is on seat #")) {
					strButton = line.substring(line.indexOf("The button is on seat #") + "The button is on seat #".length());

					hand.setButtonSeat(Integer.parseInt(strButton));
				} else if (line.contains("Seat ") && line.contains(" is the button")) {
					strButton = line.substring(line.indexOf("Seat ") + "Seat ".length());
					if (!" is the button".equals("")) {
						strButton = strButton.substring(0, strButton.indexOf(" is the button"));
					}
					if (hand.getButtonSeat() < 1) {
						hand.setButtonSeat(Integer.parseInt(strButton));
					}
				} else if (line.toLowerCase().startsWith("seat ") && hand.getLastStep().getStep() == PokerVariables.Step.PREFLOP) {
					if (session.getSessionType() == 1) {
						initSeatMTT(line, hand);
					} else {
						initSeatCashGame(line, hand);
					}
				} else if (line.contains("** Dealing ")) {
					initStep(line, hand);

				} else {
					// "Total number of players : 5/9" gives 5 players and 9 seats; the session's
					// seat count is set only while it is below 2.
					if (line.startsWith("Total number of players :")) {
						int nbPlayers = Integer.parseInt(line.substring(line.indexOf(" : ") + 3, line.indexOf("/")));
						int nbSeats = Integer.parseInt(line.substring(line.lastIndexOf("/") + 1).trim());
						if (nbPlayers > nbSeats) {
							logError("Players > Seats", ERROR_PLAYERS_UNRECOGNIZED);
						}
						hand.setNbSeats(nbSeats);
						if (session.getNbSeats() < 2) {
							session.setNbSeats(nbSeats);
						}
					} else if (line.startsWith("There will be a break in ") || line.startsWith("Trny:") || line.startsWith("Blinds(") || line.startsWith("Blinds-Antes(")
							|| line.contains(" time bank for this hand") || line.contains("did not respond in time") || line.contains("has left the table.")
							|| line.contains("could not respond in time.") || line.contains("has joined the table") || line.contains("is sitting out")
							|| line.contains("has been reconnected and has ") || line.contains(" is disconnected. We will wait for ") || line.contains(" has joined the table")
							|| line.contains(" has been moved from table ") || line.contains("Your time bank will be activated ")
							|| line.contains("Your timebank will be activated ") || line.contains(" abandon rapide")
							|| line.contains("Currently you do not have any time left ") || line.contains("will be using their time bank")
							|| line.equals("Congratulations  Players, you have reached the Final Table")) {
						// lines without effect on the hand
					} else if (line.equals("The tournament is now finished as the remaining prizes are of equal value.")) {
						// Makes calculateOtherWins give first place to all remaining players.
						EQUALS_PRIZE = true;
					} else {
						manageStep(line, hand);
					}
				}
			}

			// Coin-flip tables always put the big blind on seat 1.
			if (coinFlipTable) {
				hand.setBBSeat(1);
			}

			if (!super.endOfHand(hand, keepBufferForHUD))
				return null;

			return hand;
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			logError("Error in getting hand :" + firstLine, ERROR_UNKWON);
		}
		return null;
	}

	/**
	 * Sets the table number from "Table #N " in the third line, else 1; a parse error is logged
	 * and also gives 1. While the session has a tid error, the id is read again from the last
	 * parentheses before "Table #" or from the parentheses of a "Table Loading String" line.
	 */
	private void initTable(String line, PokerHand hand) {
		int table = 1;
		String numeroTableSTR = line;
		try {
			if (line.contains("Table #")) {
				numeroTableSTR = numeroTableSTR.substring(numeroTableSTR.indexOf("Table #") + "Table #".length());
				numeroTableSTR = numeroTableSTR.substring(0, numeroTableSTR.indexOf(" "));
				table = Integer.parseInt(numeroTableSTR);
				hand.setTable(table);
				session.setTable(table);

				if (session.isTidError()) {
					// TID ERROR

					try {
						String tidStr = line.substring(0, line.indexOf("Table #"));
						tidStr = tidStr.substring(tidStr.lastIndexOf("(")).replace("(", "").replace(")", "").trim();

						long tid = Long.parseLong(tidStr);
						session.setTid(tid);
						session.setTidError(false);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (line.contains("Table Loading String")) {
						try {
							String tidStr = line.substring(line.indexOf("("), line.indexOf(")")).replace("(", "").replace(")", "").trim();

							long tid = Long.parseLong(tidStr);

							System.err.println("TID:" + tid);
							session.setTid(tid);
							session.setTidError(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

			} else {
				hand.setTable(1);
				session.setTable(1);
			}

		} catch (Exception e) {
			logError(line, ERROR_ENTETE);
			hand.setTable(1);
			session.setTable(1);
		}
	}

	/**
	 * For lines with " Gtd " or " Gtis ", currency signs are removed and the first token after " x
	 * " becomes the per-place prize: "10 x 50 Gtd" gives 50.
	 */
	private void guessGuarantees(String thirdLine) {
		if (thirdLine.contains(" Gtis ") || thirdLine.contains(" Gtd ")) {
			String line = new String(thirdLine);
			line = line.replace("EUR", "").replace(" EUR", "");
			line = line.replace("€", "").replace(" EUR", "");
			line = line.replace("$", "").replace(" USD", "");
			line = line.replace("USD", "").replace(" USD", "");
			line = line.replace("£", "");

			if (line.contains(" x ")) {
				String[] splits = line.split(" x ");
				try {
					GUARANTEED_PLACE_PRICE = Float.parseFloat(splits[1].split(" ")[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Reads a cash seat line such as "Seat 3: Bob ( $1,234.50 USD )": seat 3, name before " (",
	 * and chips from the last parentheses, with commas removed before FormatAmount, giving
	 * 1234.50. Names starting with "Player" and empty stacks are skipped.
	 */
	private void initSeatCashGame(String line, PokerHand hand) {
		try {
			String strSeat = line.substring(line.toLowerCase().indexOf("seat ") + "seat ".length());
			strSeat = strSeat.substring(0, strSeat.toLowerCase().indexOf(": "));
			int seat = Integer.parseInt(strSeat);

			String pseudo = line.substring(line.indexOf(": ") + ": ".length());
			pseudo = pseudo.substring(0, pseudo.indexOf(" ("));

			String strChips = line.substring(line.lastIndexOf(" (") + " (".length());
			strChips = strChips.substring(0, strChips.lastIndexOf(")"));

			float chips = FormatAmount(strChips.replace(",", "").replace("â‚¬", ""));

			if (pseudo.startsWith("Player") || chips == 0) {
				return;
			}

			super.setInitialChipsCG(seat, pseudo, chips, hand);

		} catch (Exception e) {
			e.printStackTrace();
			logError(line, ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Same seat parsing for tournaments, but commas are the only thing stripped. A "Player" name
	 * is skipped only when its stack is 0; with chips it is seated.
	 */
	private void initSeatMTT(String line, PokerHand hand) {
		try {

			String strSeat = line.substring(line.toLowerCase().indexOf("seat ") + "seat ".length());
			strSeat = strSeat.substring(0, strSeat.toLowerCase().indexOf(": "));
			int seat = Integer.parseInt(strSeat);

			String pseudo = line.substring(line.indexOf(": ") + ": ".length());
			pseudo = pseudo.substring(0, pseudo.indexOf(" ("));

			String strChips = line.substring(line.lastIndexOf(" (") + " (".length());
			strChips = strChips.substring(0, strChips.lastIndexOf(")"));

			float chips = FormatAmount(strChips.replace(",", ""));

			if (pseudo.startsWith("Player") && chips == 0) {
				SelnolinUtils.error("Empty unknown player !");
			} else {
				super.setInitialChipsMTT(seat, pseudo, chips, hand, false);

			}

		} catch (Exception e) {
			logError(line, ERROR_CHIPS);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Handles a "** Dealing" line. Down cards are ignored. The flop first settles any blinds that
	 * action order did not reveal, then sets the board; the turn and river add to it. Each street
	 * adds a new step. An unknown dealing line, or any error such as an empty seat where a blind
	 * was expected, logs ERROR_STREET and adds no step.
	 */
	private void initStep(String line, PokerHand hand) {
		try {

			PokerVariables.Step stepType = PokerVariables.Step.PREFLOP;
			PokerStep step = new PokerStep(stepType, hand);

			// dealing preflop step
			if (line.startsWith("** Dealing down cards **")) {
				return;
			}
			// dealing flop
			else if (line.startsWith("** Dealing Flop ** ")) {

				// IF MTT AND PLAYERS > 2 : REPORT SB/BB!

				if (!bbPost && session.getSessionType() == 1 && hand.getNbPlayers() > 2) {

					PokerHand lastHand = session.getLastHand();

					if (lastHand != null && lastHand.getTable() == hand.getTable()) {
						int buttonSeat = hand.getButtonSeat();
						if (buttonSeat > 0) {
							boolean playerFind = false;
							boolean sbFind = false;
							int nbtry = 0;
							int sbSeat = buttonSeat;
							while (!playerFind) {
								sbSeat++;
								if (sbSeat > session.getNbSeats()) {
									sbSeat = 1;
								}
								PokerPlayer playerSeat = hand.getPlayer(sbSeat);
								if (playerSeat != null) {
									playerFind = true;
									if (lastHand.getPlayer(playerSeat.getPseudo()) != null) {
										sbFind = true;
										setSmallBlind(playerSeat, hand);
									}
								}
								nbtry++;
								if (nbtry > session.getNbSeats()) {
									logError(line, ERROR_BLINDS);
									playerFind = true;
								}
							}
							if (sbFind) {
								nbtry = 0;
								int bbSeat = sbSeat;
								playerFind = false;
								while (!playerFind) {
									bbSeat++;
									if (bbSeat > session.getNbSeats()) {
										bbSeat = 1;
									}
									PokerPlayer playerSeat = hand.getPlayer(bbSeat);
									if (playerSeat != null) {
										playerFind = true;
										if (lastHand.getPlayer(playerSeat.getPseudo()) != null) {
											sbFind = true;
											setBigBlind(playerSeat, hand);
										}
									}
									nbtry++;
									if (nbtry > session.getNbSeats()) {
										logError(line, ERROR_BLINDS);
										playerFind = true;
									}
								}
							}

						}
					}
				}

				// When nobody checked, called, raised or went all-in preflop, the two seats after
				// the button are taken as blinds. Both seats must be occupied, or getPlayer
				// returns nothing and the call throws into the catch.
				if (!someonePlayPreflop) {
					int button = hand.getButtonSeat();

					if (button < hand.getNbSeats()) {
						button++;
					} else {
						button = 1;
					}
					sbPseudo = hand.getPlayer(button).getPseudo();

					if (button < hand.getNbSeats()) {
						button++;
					} else {
						button = 1;
					}
					bbPseudo = hand.getPlayer(button).getPseudo();

				}

				// The small blind is posted unless the hand has none, it is already posted, or it
				// sits on the button.
				if (!sbDontPlayTheHand && !sbPost && !sbPseudo.equals("")) {
					PokerPlayer playerSB = hand.getPlayer(sbPseudo);
					if (playerSB.getSeat() != hand.getButtonSeat()) {
						setSmallBlind(playerSB, hand);
					}
				}

				if (!bbPost && !bbPseudo.equals("")) {
					PokerPlayer playerBB = hand.getPlayer(bbPseudo);
					setBigBlind(playerBB, hand);
				}

				if (hand.getNbPlayers() == 2 && hand.getButtonSeat() < 1) {
					hand.setButtonSeat(button);
				}
				// PREFLOP ACTIONS ARE CALCULATED
				stepType = PokerVariables.Step.FLOP;
				// Board cards lie between the last "[" and the last "]"; the flop replaces the
				// board and the turn and river are appended to it.
				String cardsStr = line.substring(line.lastIndexOf("[") + "[".length());
				if (!"]".equals("")) {
					cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
				}
				List<PokerCard> cards = super.getCards(cardsStr);
				hand.setCards(cards);
			}
			// dealing turn
			else if (line.startsWith("** Dealing Turn ** ")) {
				stepType = PokerVariables.Step.TURN;
				String cardsStr = line.substring(line.lastIndexOf("[") + "[".length());
				if (!"]".equals("")) {
					cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
				}

				List<PokerCard> cards = super.getCards(cardsStr);
				hand.getCards().addAll(cards);
			}
			// dealing river
			else if (line.startsWith("** Dealing River ** ")) {

				stepType = PokerVariables.Step.RIVER;

				String cardsStr = line.substring(line.lastIndexOf("[") + "[".length());
				if (!"]".equals("")) {
					cardsStr = cardsStr.substring(0, cardsStr.lastIndexOf("]"));
				}

				List<PokerCard> cards = super.getCards(cardsStr);

				hand.getCards().addAll(cards);
			}

			if (stepType == PokerVariables.Step.PREFLOP) {
				logError(line + " [" + hand.getHandNum() + "]", ERROR_STREET);
				return;
			}

			step.setStep(stepType);
			hand.addStep(step);

		} catch (Exception e) {
			logError(line + " [" + hand.getHandNum() + "]", ERROR_STREET);
		}
	}

	/**
	 * Parses an amount after removing currency signs, brackets, parentheses and apostrophes. With
	 * both separators, the first one is the thousands mark: "1,000.50" and "1.000,50" both give
	 * 1000.5. With a comma alone, three digits after it mean thousands ("1,500" gives 1500), else
	 * a decimal ("12,50" gives 12.5). With a point alone, three digits after it mean thousands
	 * ("1.500" gives 1500). Failures are logged and return 0.
	 */
	private float FormatAmount(String amountStr) throws Exception {
		String newAmountStr = amountStr.trim();
		try {
			newAmountStr = newAmountStr.trim().replace("$", "").replace("USD", "").replace("EUR", "").replace("€", "").replace(")", "").replace("(", "").replace("'", "")
					.trim().replace("].", "").replace("[", "").replace("]", "").replace("â‚¬", "").trim();
			int commaIndex = newAmountStr.indexOf(",");
			int pointIndex = newAmountStr.indexOf(".");
			if (commaIndex != -1 && pointIndex != -1) {
				// 1,000.00
				if (commaIndex < pointIndex) {
					newAmountStr = newAmountStr.replaceAll(",", "");
				}
				// 1.000,00
				else {
					newAmountStr = newAmountStr.replaceAll("\\.", "");
					newAmountStr = newAmountStr.replace(",", ".");
				}
			} else if (commaIndex != -1) {
				String[] splits = newAmountStr.split(",");
				if (splits[1].length() == 3)
					newAmountStr = newAmountStr.replace(",", "");
				else
					newAmountStr = newAmountStr.replace(",", ".");
			} else if (pointIndex != -1) {
				String[] splits = newAmountStr.split("\\.");
				if (splits[1].length() == 3)
					newAmountStr = newAmountStr.replace(".", "");
			}

			float value = Float.parseFloat(newAmountStr.replace(" ", ""));

			return value;
		} catch (Exception e) {
			SelnolinUtils.error("format error:" + amountStr + "/" + newAmountStr);
			e.printStackTrace();
		}
		return 0;

	}

	/**
	 * Sends a body line to a handler: "Dealt to " lines to setHeroHoleCards, lines without ':' to
	 * setPokerAction (blank ones dropped), "Rebuy: NAME rebuys N chips" to the base rebuy, and
	 * every other line with ':' to setTchatAction.
	 */
	private void manageStep(String line, PokerHand hand) {
		PokerStep lastStep = hand.getLastStep();

		try {
			if (line.startsWith("Dealt to ")) {
				setHeroHoleCards(line, hand);
			} else if (!line.contains(":")) {
				if (!line.trim().isEmpty())
					setPokerAction(line, hand);
			} else if (!line.startsWith("Rebuy: ")) {
				setTchatAction(line, hand);
			} else if (line.startsWith("Rebuy: ")) {
				String pseudoAmountSTR = line.substring(line.lastIndexOf("Rebuy: ") + "Rebuy: ".length());

				String[] pseudoAmounts = pseudoAmountSTR.split(" rebuys ");

				if (pseudoAmounts.length > 1) {
					String pseudo = pseudoAmounts[0];
					PokerPlayer player = hand.getPlayer(pseudo);

					String amountStr = pseudoAmounts[1].substring(0, pseudoAmounts[1].indexOf(" chips"));

					try {
						float chips = FormatAmount(amountStr);

						super.rebuyMTT(session, hand, player, chips, pseudo);
					} catch (Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}

				}
			}
		} catch (Exception e) {
			logError(line, ERROR_STREET);
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * Replaces the session hero with a new player object named from the "Dealt to " line each time
	 * the hero's cards are read.
	 */
	private void setHeroSession(String line) {
		try {
			String pseudo = line.substring("Dealt to ".length(), line.lastIndexOf(" [ "));
			session.setPseudoHero(pseudo);
			PokerPlayer ownerPlayer = new PokerPlayer(pseudo, RoomsVariables.RoomType.PARTYGAMING);
			session.setHero(ownerPlayer);
		} catch (Exception e) {
			logError("Error get pseudo hero of session :" + line, ERROR_HERO);
		}
	}

	/**
	 * Sets the hero's hole cards from "Dealt to NAME [ cards ]". A line ending in "null" is
	 * skipped. A name other than the session hero marks the hand as a new hero, and loadSession
	 * then drops it.
	 */
	private void setHeroHoleCards(String line, PokerHand hand) {
		String strCards = "";
		try {
			if (line.endsWith("null")) {
				return;
			}

			String pseudo = line.substring("Dealt to ".length(), line.lastIndexOf(" [ "));

			if (!pseudo.equals(session.getPseudoHero())) {
				hand.setNewHero(true);
				return;
			}

			PokerPlayer player = hand.getPlayer(pseudo);
			if (player == null) {
				logError(line + " [" + hand.getHandNum() + "]", ERROR_PLAYERS_UNRECOGNIZED);
				return;
			}
			strCards = line.substring(line.lastIndexOf("[") + 1, line.lastIndexOf("]"));

			List<PokerCard> cards = super.getCards(strCards);
			player.setCards(cards);
			hand.setHero(player);

			setHeroSession(line);
		} catch (Exception e) {
			e.printStackTrace();
			logError(line + "[" + hand.getHandNum() + "]", ERROR_CARDS);
		}
	}

	/**
	 * Returns the name between "Dealt to " and the last " [ ", or an empty string after logging
	 * when the line has no such bracket.
	 */
	private String getHeroSession(String line) {
		try {
			return line.substring("Dealt to ".length(), line.lastIndexOf(" [ "));
		} catch (Exception e) {
			logError("Error get pseudo hero of session :" + line, ERROR_HERO);
			return "";
		}
	}

	/**
	 * Comma-joined name groups of shared bounty lines already booked in the current hand; getHand
	 * clears it, so a repeated line is counted only once.
	 */
	private List<String> multiPseudos = new ArrayList<String>();

	/**
	 * Reads an action line "NAME action ...". Names with spaces are found word by word, and lines
	 * that never match a player are tried as finish lines. Comma-joined names share a bounty.
	 * Missing blind posts are inferred from action order, then the action is recorded with its
	 * amount through the base class. Showdown wins go to the seat's collected amount instead of an
	 * event.
	 */
	private void setPokerAction(String line, PokerHand hand) {
		String pseudo = "";
		PokerPlayer player = null;
		PokerStep step = hand.getLastStep();
		if (line.startsWith("There is no Small Blind in this hand")) {
			sbDontPlayTheHand = true;
			return;
		}

		String strAction = "";
		try {

			pseudo = line.substring(0, line.indexOf(" "));
			player = hand.getPlayer(pseudo);

			String resteLigne = line;
			if (pseudo.contains(",")) {
				if (multiPseudos.contains(pseudo))
					return;

				multiPseudos.add(pseudo);
				String[] pseudos = pseudo.split(",");
				// "A,B have knocked out C and won an equal share of the 10 bounty prize" halves
				// the prize and splits it by name count: 10 / 2 / 2 = 2.5 each. Extra decimals are
				// cut to two ("1.6666666" becomes 1.66) and then scaled with HALF_DOWN.
				String against = subString(line, "have knocked out ", " and won an equal share of the ").trim();
				String amountWinStr = subString(line, " and won an equal share of the ", " bounty prize");
				float amountWin = FormatAmount(amountWinStr) / 2 / pseudos.length;

				amountWinStr = amountWin + "";
				String[] splits = amountWinStr.split("\\.");
				if (splits.length == 2) {
					int nbDigits = splits[1].length();
					if (nbDigits > 2) {
						amountWinStr = splits[0] + "." + splits[1].substring(0, 2);
						amountWin = Float.parseFloat(amountWinStr);
					}
				}
				BigDecimal bd = new BigDecimal(amountWin);
				bd = bd.setScale(2, RoundingMode.HALF_DOWN);

				for (String sharedPseudo : pseudos) {
					player = hand.getPlayer(sharedPseudo);
					super.addPokerAction(player, hand, StatisticVariables.HandEventType.WIN_BOUNTY, against, bd.floatValue());
					hand.addBountyForPseudo(sharedPseudo, bd.floatValue());

					if (player.getPseudo().equals(session.getPseudoHero())) {
						session.addAmountKO(amountWin);
					}
				}

				return;
			}
			strAction = line.substring(line.indexOf(" ") + " ".length());
			// Names may contain spaces, so words are added until the hand knows the name. A
			// "Congratulations, " or "Player " line never matches, so substring eventually throws
			// and the catch treats the line as a finish line.
			while (player == null) {
				resteLigne = resteLigne.substring(resteLigne.indexOf(" ") + " ".length());
				pseudo += " " + resteLigne.substring(0, resteLigne.indexOf(" "));
				player = hand.getPlayer(pseudo);
				strAction = resteLigne;
				strAction = strAction.substring(strAction.indexOf(" ") + " ".length());

			}
		} catch (Exception e1) {
			if (line.startsWith("Congratulations, ") || line.startsWith("Player ")) {
				doFinishPlace(line, hand);
			}
			return;
		}

		try {
			StatisticVariables.HandEventType type = StatisticVariables.HandEventType.NONE;
			float amount = 0f;

			// With more than two players, each first non-post action moves the blind guesses. A
			// repeat action means the orbit is complete, so unposted blinds are posted, and the
			// last first-time actor's seat becomes the button if none is known.
			if (hand.getNbPlayers() > 2 && !strAction.contains("posts ante ") && !strAction.contains("posts big blind ") && !strAction.contains("posts small blind ")) {
				if (pseudosWhoEverPlay.contains(pseudo)) {

					if (!sbDontPlayTheHand && !sbPost && !sbPseudo.equals("")) {
						PokerPlayer playerSB = hand.getPlayer(sbPseudo);
						if (playerSB.getSeat() != hand.getButtonSeat()) {
							setSmallBlind(playerSB, hand);
						} else {
							sbDontPlayTheHand = true;
						}
					}

					if (!bbPost && !bbPseudo.equals("")) {
						PokerPlayer playerBB = hand.getPlayer(bbPseudo);
						setBigBlind(playerBB, hand);
					}
					if (hand.getButtonSeat() < 1) {
						hand.setButtonSeat(button);
					}

				} else {
					pseudosWhoEverPlay.add(pseudo);
					sbPseudo = bbPseudo;
					bbPseudo = pseudo;
					try {
						button = player.getSeat();
					} catch (Exception exc) {
						exc.printStackTrace();
						SelnolinUtils.info("action error on line[pseudo=" + pseudo + "]:" + line);
					}

				}
			} else if (hand.getNbPlayers() == 2 && !strAction.contains("posts ante ") && !strAction.contains("posts big blind ")
					&& !strAction.contains("posts small blind ")) {
				if (!sbPost) {
					PokerPlayer playerSB = hand.getPlayer(pseudo);
					setSmallBlind(playerSB, hand);
					if (hand.getButtonSeat() < 1) {
						hand.setButtonSeat(playerSB.getSeat());
					}
				} else if (!bbPost) {
					PokerPlayer playerBB = hand.getPlayer(pseudo);
					setBigBlind(playerBB, hand);
				}
			}

			if (strAction.startsWith("folds")) {
				type = StatisticVariables.HandEventType.FOLD;
			} else if (strAction.startsWith("posts ante ")) {
				type = StatisticVariables.HandEventType.POSTS_ANTE;
				// Amounts follow the last occurrence of the keyword, with " [all in]" removed.
				String strAnte = line.substring(line.lastIndexOf("posts ante ") + "posts ante ".length()).replace(" [all in]", "");
				float ante = FormatAmount(strAnte);
				amount = ante;
			} else if (strAction.startsWith("posts small blind ")) {
				type = StatisticVariables.HandEventType.POSTS_SB;
				String strSB = line.substring(line.lastIndexOf("posts small blind ") + "posts small blind ".length()).replace(" [all in]", "");
				float sb = FormatAmount(strSB);
				amount = sb;
				// In cash games the posted small blind also becomes the hand's and the session's
				// small blind; heads-up, its poster is the button when none is known.
				player.setSmallBlind(true);
				if (session.getSessionType() == 2) {
					hand.setSmallBlind(sb);
					session.setSbCashGame(sb);
				}
				sbPost = true;
				if (hand.getNbPlayers() == 2 && hand.getButtonSeat() < 1) {
					hand.setButtonSeat(player.getSeat());
				}
			} else if (strAction.startsWith("posts big blind ") && !strAction.startsWith("posts big blind + dead ")) {
				type = StatisticVariables.HandEventType.POSTS_BB;

				String strBB = line.substring(line.lastIndexOf("posts big blind ") + "posts big blind ".length()).replace(" [all in]", "");
				if (strBB.endsWith(" out of position")) {
					strBB = strBB.replace(" out of position", "");
				}
				float bb = FormatAmount(strBB);

				amount = bb;
				bbPost = true;
				// The posted big blind becomes the session's cash big blind, which checkLimitCG
				// and the next cash hands read.
				session.setBbCashGame(bb);
			} else if (strAction.startsWith("posts big blind + dead ")) {
				type = StatisticVariables.HandEventType.POSTS_BB;
				String strBB = line.substring(line.lastIndexOf("posts big blind + dead ") + "posts big blind + dead ".length()).replace(" [all in]", "");
				if (strBB.endsWith(" out of position")) {
					strBB = strBB.replace(" out of position", "");
				}
				// "posts big blind + dead 0.15" with a 0.10 big blind records 0.05 as a dead blind
				// and 0.10 as the big-blind post; commas are read as decimal points here.
				float missBB = FormatAmount(strBB.replace(",", "."));

				missBB -= session.getBbCashGame();

				if (missBB > 0) {
					super.addPokerAction(player, hand, StatisticVariables.HandEventType.POSTS_DEAD_BB, missBB);
				}

				amount = session.getBbCashGame();

			} else if (strAction.startsWith("checks")) {
				type = StatisticVariables.HandEventType.CHECK;
				someonePlayPreflop = true;
			} else if (strAction.startsWith("calls ")) {
				type = StatisticVariables.HandEventType.CALL;
				String amountSTR = line.substring(line.lastIndexOf("calls ") + "calls ".length()).replace(" [all in]", "");
				amount = FormatAmount(amountSTR);
				someonePlayPreflop = true;
			} else if (strAction.startsWith("bets ")) {
				type = StatisticVariables.HandEventType.BET;
				String amountSTR = line.substring(line.lastIndexOf("bets ") + "bets ".length()).replace(" [all in]", "");
				amount = FormatAmount(amountSTR);
			} else if (strAction.startsWith("raises ")) {
				type = StatisticVariables.HandEventType.RAISE;
				String amountSTR = line.substring(line.lastIndexOf("raises ") + "raises ".length()).replace(" [all in]", "");
				// "raises 20 to 30" keeps the 20 and adds what the seat already put in: with 10
				// in, the raise is recorded as 30.
				if (amountSTR.contains(" to ")) {
					amountSTR = amountSTR.substring(0, amountSTR.indexOf(" to "));
				}
				amount = FormatAmount(amountSTR);
				float everBet = hand.getAmountEverBet(player.getSeat());
				amount += everBet;
				someonePlayPreflop = true;
			} else if (strAction.startsWith("shows ")) {
				type = StatisticVariables.HandEventType.SHOW;
				try {
					if (line.contains("[") && line.contains("]")) {
						String strCards = "";
						strCards = line.substring(line.lastIndexOf("[") + "[".length(), line.lastIndexOf("]"));
						player.setCards(super.getCards(strCards));
					}
				} catch (Exception e) {
					logError(line + "[" + hand.getHandNum() + "]", ERROR_CARDS);
				}
			} else if (strAction.startsWith("wins ")) {

				// The won amount is cut before " chips" and, in cash games, before " from the"; it
				// is added to the seat's collected total.
				String amountSTR = line.substring(line.lastIndexOf("wins ") + "wins ".length());
				if (!" chips".equals("") && amountSTR.contains(" chips")) {
					amountSTR = amountSTR.substring(0, amountSTR.indexOf(" chips"));
				}
				if (session.getSessionType() == 2 && !" from the".equals("") && amountSTR.contains(" from the")) {
					amountSTR = amountSTR.substring(0, amountSTR.indexOf(" from the"));
				}
				amount = FormatAmount(amountSTR);
				hand.addSeatCollect(player.getSeat(), amount);

			} else if (strAction.contains("doesn't show [ ")) {
				String strCards = "";
				if (strAction.contains("[")) {
					strCards = strAction.substring(strAction.lastIndexOf("[") + "[".length(), strAction.lastIndexOf("]"));
					player.setCards(super.getCards(strCards));
					type = StatisticVariables.HandEventType.MUCK;
					amount = 0f;
				} else {
					type = StatisticVariables.HandEventType.REALLYMUCK;
					amount = 0f;
				}
			} else if (strAction.contains("does not show")) {
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.REALLYMUCK, 0f);
			} else if (line.contains("is all-In")) {
				someonePlayPreflop = true;
				String amountSTR = line.substring(line.lastIndexOf("is all-In") + "is all-In".length());
				// An all-in line that ends in a period carries no amount and is ignored.
				if (amountSTR.endsWith(".")) {
					return;
				}
				amount = FormatAmount(amountSTR);

				// An all-in with nothing bet after preflop is a bet. Otherwise it is compared with
				// the call amount, rounded to two decimals: with a last bet of 100 and 20 already
				// in, 80 is to call, so 50 is a call and 120 a raise recorded as 140.
				if ((hand.getLastBet() == 0f) && (hand.getLastStep().getStep() != PokerVariables.Step.PREFLOP)) {
					type = StatisticVariables.HandEventType.BET;
				} else {
					float everBet = hand.getAmountEverBet(player.getSeat());
					float toCall = hand.getLastBet() - everBet;

					toCall = SelnolinUtils.get2Float(toCall);

					if (amount > toCall) {
						type = StatisticVariables.HandEventType.RAISE;
						amount += everBet;
					} else if (amount <= toCall) {
						type = StatisticVariables.HandEventType.CALL;
					}
				}
			} else if (strAction.contains("finished in ")) {
				doFinishPlace(line, hand);
			}
			// KO
			else if (strAction.contains("has knocked out ") && strAction.contains(" and won a ") && strAction.contains(" bounty prize")) {
				// A single knockout books half the stated prize: "won a 5.00 bounty prize" records
				// 2.5, cut to two decimals and scaled like the shared case.
				String against = subString(line, "has knocked out ", " and won a ").trim();
				String amountWinStr = subString(line, " and won a ", " bounty prize");
				float amountWin = FormatAmount(amountWinStr) / 2;
				amountWinStr = amountWin + "";
				String[] splits = amountWinStr.split("\\.");
				if (splits.length == 2) {
					int nbDigits = splits[1].length();
					if (nbDigits > 2) {
						amountWinStr = splits[0] + "." + splits[1].substring(0, 2);
						amountWin = Float.parseFloat(amountWinStr);
					}
				}
				BigDecimal bd = new BigDecimal(amountWin);
				bd = bd.setScale(2, RoundingMode.HALF_DOWN);
				super.addPokerAction(player, hand, StatisticVariables.HandEventType.WIN_BOUNTY, against, bd.floatValue());
				hand.addBountyForPseudo(pseudo, bd.floatValue());

				if (player.getPseudo().equals(session.getPseudoHero())) {
					session.addAmountKO(amountWin);
				}
			} else if (support && line.contains(" balance ")) {

				if (strAction.contains("[") && !player.getPseudo().equals(hand.getHero().getPseudo())) {
					String strCards = strAction.substring(strAction.indexOf("[") + "[".length(), strAction.indexOf("]"));

					player.setCards(super.getCards(strCards));

					super.addPokerAction(player, hand, StatisticVariables.HandEventType.SHOW, 0f);
				}

				if (strAction.contains(" collected ")) {

					String amountStr = strAction.substring(strAction.indexOf(" collected ") + " collected ".length());
					amountStr = amountStr.substring(0, amountStr.indexOf(","));

					amount = FormatAmount(amountStr);

					hand.addSeatCollect(player.getSeat(), amount);

				}

			} else {
				logError(line, ERROR_ACTION);
			}

			if (type != StatisticVariables.HandEventType.NONE) {
				super.addPokerAction(player, hand, type, amount);
			}

		} catch (Exception e) {
			e.printStackTrace();
			logError("action error on line:" + line, ERROR_ACTION);
			SelnolinUtils.error(e.getMessage(), e);
		}

	}

	/**
	 * Posts the hand's small blind, or the whole stack when it is not larger than the blind: 30
	 * chips against a 50 blind posts 30.
	 */
	private void setSmallBlind(PokerPlayer playerSB, PokerHand hand) {
		float sb = hand.getSmallBlind();
		sbPost = true;
		if ((playerSB.getChips() - sb) > 0) {
			super.addPokerAction(playerSB, hand, StatisticVariables.HandEventType.POSTS_SB, sb);
		} else {
			super.addPokerAction(playerSB, hand, StatisticVariables.HandEventType.POSTS_SB, playerSB.getChips());
		}
	}

	/**
	 * Posts the hand's big blind, or the whole stack when it is not larger than the blind.
	 */
	private void setBigBlind(PokerPlayer playerBB, PokerHand hand) {
		bbPost = true;
		float bb = hand.getBigBlindOfHand();
		if ((playerBB.getChips() - bb) > 0) {
			super.addPokerAction(playerBB, hand, StatisticVariables.HandEventType.POSTS_BB, bb);
		} else {
			super.addPokerAction(playerBB, hand, StatisticVariables.HandEventType.POSTS_BB, playerBB.getChips());
		}
	}

	/**
	 * Keeps the text after the last prefix and before the first suffix that follows it. A marker
	 * that is empty or absent leaves that side unchanged, so ("won a 5 bounty prize", "won a ", "
	 * bounty prize") gives "5".
	 */
	private String subString(String texte, String prefix, String suffix) {
		if (!prefix.equals("") && texte.contains(prefix)) {
			texte = texte.substring(texte.lastIndexOf(prefix) + prefix.length());
		}

		if (!suffix.equals("") && texte.contains(suffix)) {
			texte = texte.substring(0, texte.indexOf(suffix));
		}
		return texte;
	}

	/**
	 * Chat lines are split at the last ':', so a message containing ':' loses its earlier part to
	 * the name. Lines whose name is not in the hand, or that come with no step, are skipped.
	 */
	private void setTchatAction(String line, PokerHand hand) {
		try {
			PokerStep step = hand.getLastStep();
			String pseudo = line.substring(0, line.lastIndexOf(":")).trim();

			PokerPlayer player = hand.getPlayer(pseudo);

			if (step == null || player == null) {
				return;
			}

			String tchat = line.substring(line.lastIndexOf(":") + ":".length());
			super.addTchat(player, hand, StatisticVariables.HandEventType.SAID, tchat);
		} catch (Exception e) {

			logError(line + " [" + hand.getHandNum() + "]", ERROR_TCHAT);
		}
	}

	/**
	 * Moves to the next hand header and returns it, or null at end of file or on error. A knockout
	 * line found first is booked as half its prize on the previous hand's player, since it belongs
	 * to that hand. Every skipped line is counted as read.
	 */
	public String removeHeader(BufferedReader firstBuffer, String firstLine) throws IOException {
		try {
			if (firstLine == null) {
				return null;
			}

			if (firstLine.contains("has knocked out ") && firstLine.contains(" and won a ") && firstLine.contains(" bounty prize")) {

				String pseudo = firstLine.substring(0, firstLine.indexOf("has knocked out ")).trim();

				if (session.getLastHand() != null) {
					PokerPlayer player = session.getLastHand().getPlayer(pseudo);

					if (player != null) {

						String amountWinStr = subString(firstLine, " and won a ", " bounty prize");
						float amountWin = FormatAmount(amountWinStr) / 2;
						amountWinStr = amountWin + "";
						String[] splits = amountWinStr.split("\\.");
						if (splits.length == 2) {
							int nbDigits = splits[1].length();
							if (nbDigits > 2) {
								amountWinStr = splits[0] + "." + splits[1].substring(0, 2);
								amountWin = Float.parseFloat(amountWinStr);
							}
						}
						BigDecimal bd = new BigDecimal(amountWin);
						bd = bd.setScale(2, RoundingMode.HALF_DOWN);
						super.addPokerAction(player, session.getLastHand(), StatisticVariables.HandEventType.WIN_BOUNTY, "", bd.floatValue());
						session.getLastHand().addBountyForPseudo(pseudo, bd.floatValue());
						if (player.getPseudo().equals(session.getPseudoHero())) {
							session.addAmountKO(amountWin);
						}
					}
				}

				firstLine = firstBuffer.readLine();
				session.addLineRead();

				if (firstLine == null) {
					return null;
				}

			}

			do {
				if (firstLine.startsWith("***** Hand History for") || firstLine.startsWith("***** Hand History For")) {
					return firstLine;
				}
				firstLine = firstBuffer.readLine();
				session.addLineRead();

			} while (firstLine != null);

			return null;
		} catch (Exception e) {
			logError(firstLine, ERROR_ENTETE);
			return null;
		}
	}

	/**
	 * Kept open by loadHUDGame between calls so each call reads only lines added since the last
	 * one; destroy closes them.
	 */
	Reader reader = null;
	BufferedReader buffer = null;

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

	File game = null;

	/**
	 * Adds the hands written to game since the previous call, using the reader kept in the fields.
	 * In a cash session a gap longer than nbMillisToCutCGSession drops the hands gathered before
	 * it in this call. Errors are logged, not rethrown.
	 */
	public void loadHUDGame(File game, RoomsVariables.RoomType roomType) throws Exception {
		this.game = game;

		try {
			String line = null;

			if (reader == null) {
				reader = new InputStreamReader(new FileInputStream(game), "UTF-8");
				buffer = new BufferedReader(reader);
			}

			List<PokerHand> hands = new ArrayList<PokerHand>();

			int nbNewLines = 0;
			Timestamp dateLastHand = null;
			while ((line = buffer.readLine()) != null) {

				// Counts this loop's lines plus the two extra header lines; getHand counts the
				// body lines itself.
				nbNewLines++;
				if (line.startsWith("***** Hand History")) {
					nbNewLines++;
					String secondLine = buffer.readLine();
					if (secondLine == null)
						break;

					Timestamp dateCurrentHand = new Timestamp(loadDateInMillis(secondLine));
					nbNewLines++;
					String thirdLine = buffer.readLine();

					PokerHand hand = getHand(line, secondLine, thirdLine, buffer, true);

					if (hand != null) {

						// dateLastHand moves on even when getHand returned null, so the next gap
						// is measured from that header.
						if (dateLastHand != null && session.getSessionType() == 2) {
							long nbMillis = dateCurrentHand.getTime() - dateLastHand.getTime();

							if (nbMillis > nbMillisToCutCGSession) {
								hands.clear();
							}
						}

						hands.add(hand);
					}
					dateLastHand = dateCurrentHand;
				}
			}

			// The counted lines are added to the session only when at least one hand was parsed.
			if (hands.size() > 0) {
				session.addLinesRead(nbNewLines);
			}

			// Flags the session when this read added no hand.
			session.setNoneHandsFromLoadHUD(hands.size() == 0);

			for (PokerHand hand : hands) {
				session.addHand(hand, true, true);
			}

			// Runs after every read; firstPlaceCalculated and pseudosFinish keep a winner from
			// being booked twice.
			calculateOtherWins();

		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}

	}

	public static void main(String[] args) {
		String value = "1625272540215020721";
		Long.parseLong(value);
	}

}
