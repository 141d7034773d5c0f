/*
 * Reads one Winamax tournament summary from a text buffer and merges its results into the
 * tournament already stored for the hero. The caller has already read the header line, which holds
 * the tournament id in parentheses, and the "Player : " line. loadSummary first recovers any
 * earlier import of the same tournament, to get its finish, rebuy count and specialty. It then
 * scans the body until end of input or until the header line appears again, and writes the parsed
 * values onto the shared session and onto the stored tournament. In heads-up it also updates the
 * opponent's record, and it falls back to the file name for year and month. Most parse or lookup
 * failures are logged through the owning WinamaxImport rather than thrown.
 */
package com.selnolin.x3.server.session.winamax;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.common.ImportVariables;
import com.selnolin.x3.server.session.common.RoomImport;
import com.selnolin.x3.server.session.winamax.common.WinamaxGlobalVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

/**
 * This class allows to analyze file summaries received on Winamax
 * 
 */
public class WinamaxSummaryImport extends RoomImport implements WinamaxGlobalVariables, ImportVariables,
        StatisticVariables, FilterVariables {

    /**
     * Owning importer, relied on for amount parsing, currency detection, Revolution ticket prize
     * lookups, error logging and the counter that supplies ids for unreadable headers.
     */
    private final WinamaxImport winamaxImport;
    /**
     * Same PokerSession the importer holds, also passed to the superclass; loadSummary writes
     * currency, buy-in, name, pseudo and dates into it.
     */
    private final PokerSession session;

    /** Constructor with global import class on parameter. */
    public WinamaxSummaryImport(WinamaxImport winamaxImport) {
        super(winamaxImport.getSession());
        this.winamaxImport = winamaxImport;
        this.session = winamaxImport.getSession();
        // Links the shared session back to the importer that feeds it, before any parsing starts.
        this.session.setRoomImport(winamaxImport);
    }

    /**
     * loads summary in parameter.
     * 
     * @throws Exception
     */
    public void loadSummary(BufferedReader buffer, String firstLine, String secondLine, boolean keepBuffersForHud,
            String fileName) throws Exception {

        // On initialise les variables de la session. On cherche d'abord la
        // devise
        PokerVariables.Currency currency = PokerVariables.Currency.EURO;
        // buyIn and rake stay 0 unless a "Buy-In : " line with a cash amount is parsed; ticket or
        // qualification entries also force them back to 0.
        Float buyIn = 0f;
        Float rake = 0f;
        int nbPlayers = 0;
        Float prizePool = 0f;
        // Total cost of one rebuy, fee included; a value above 0 later turns the stored tournament
        // into a rebuy type.
        float amountRebuy = 0.0f;
        // previousNbRebuys comes from an earlier import of this tournament; nbRebuys is read from
        // "Your rebuys : " and is replaced when several finishes reveal re-entries.
        int previousNbRebuys = 0, nbRebuys = 0, nbAddons = 0;
        // Hero winnings; plain cash lines add to it, while ticket lines assign it.
        float win = 0.0f;
        String heroPseudo = "";
        GameStructure structure = GameStructure.UNKNOWN;
        GameSpecialty specialType = GameSpecialty.UNKNOWN;
        // When the header cannot be parsed, the id is the importer's incremented error counter
        // instead of a real tournament id.
        long tid = loadSessionIDTournamentSummary(firstLine);
        session.setTid(tid);

        // nbFinishes counts distinct finishing records for the hero across this and the earlier
        // import; more than one means the hero re-entered.
        int finishPlace = 0;
        int previousFinishPlace = 0;
        int nbFinishes = 0;

        // On récupère la session déjà importée pour ce tournoi
        try {
            // Looks up an earlier import of this tournament id for Winamax; a lookup failure is
            // only logged, so parsing continues with no history.
            PokerSession previousSession = SelnolinApplication.getSessionService().getSessionByTid(tid,
                    RoomsVariables.RoomType.WINAMAX, 1);
            if (previousSession != null) {
                int heroId = previousSession.getHero().getId();
                previousFinishPlace = previousSession.getHero().getFinish();
                previousNbRebuys = previousSession.getHero().getNbRebuys();
                specialType = previousSession.getGameSpecialty();
                SelnolinUtils.info("SUMMARY ALREADY EXISTS, id=" + previousSession.getId() + ", heroId=" + heroId
                        + ", finish=" + previousFinishPlace + ", specialType=" + specialType);
                if (previousFinishPlace > 0) {
                    SelnolinUtils.info("SUMMARY ALREADY EXISTS, adding 1 finish");
                    // A finish already stored counts as one entry, so a different place in this
                    // summary brings nbFinishes to 2. For example, a stored 12th and a new 5th
                    // mark the tournament as a re-entry.
                    nbFinishes++;
                }
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        }

        // On initialise les informations sur le type de tournoi
        if (firstLine.contains("Tournament summary : Expresso(")) {
            structure = GameStructure.SUPERTURBO;
        } else if (firstLine.contains("Expresso")) {
            structure = GameStructure.SUPERTURBO;
        } else if (firstLine.contains("Double or Nothing")) {
            specialType = GameSpecialty.DON_TYPE;
        } else if (firstLine.contains("Deepstack")) {
            structure = GameStructure.DEEP;
        }

        // Tested outside the chain above, so it overrides a Deepstack structure set just before.
        if (firstLine.contains("Déglingos") || firstLine.contains("Deglingos")) {
            structure = GameStructure.SUPERTURBO;
        }

        // The pseudo is everything after "Player : "; without that marker it stays empty and later
        // lookups use an empty pseudo.
        if (secondLine.contains("Player : ")) {
            heroPseudo = secondLine.substring(secondLine.indexOf("Player : ") + "Player : ".length());
        }

        // Bounty can come from a "You won Bounty " line or from the bounty part of a "You won ...
        // + Bounty" line, whichever is read last.
        float bounty = 0.0f;
        String line = "";
        try {
            // Reads the first body line before the loop, so the loop's exit test applies to it as
            // well.
            line = buffer.readLine().trim();
            // Stops at end of input or when the header line repeats, which is where the next
            // summary in the same buffer begins.
            while (line != null && line.equals(firstLine) == false) {

                // The branches are an else-if chain on substrings, so their order matters. "You
                // won Bounty " must be tested before "You won ", and each line feeds at most one
                // field.
                if (!line.equals("")) {
                    if (line.contains("Buy-In : ")) {
                        String buyInStr = line.substring(line.indexOf("Buy-In : ") + "Buy-In : ".length());

                        // Any of these markers means the entry cost no cash, so buy-in and rake
                        // become 0 and the currency defaults to euro.
                        if (buyInStr.contains("Ticket") == false
                                && buyInStr.contains("Sur qualification") == false
                                && buyInStr.contains("Qualified only") == false
                                && buyInStr.contains("Ticket uniquement") == false
                                && buyInStr.contains("Ticket only") == false) {

                            currency = winamaxImport.getCurrency(buyInStr);
                            rake = 0.0f;

                            // Two parts give buy-in and rake. Three parts sum the first two into
                            // the buy-in, so "10€ + 10€ + 2€" yields a buy-in of 20 and a rake of
                            // 2. Any other count is logged and leaves rake at 0.
                            String[] splits = buyInStr.split("\\+");
                            if (splits.length == 2) {
                                buyIn = winamaxImport.FormatAmount(splits[0].trim());
                                rake = winamaxImport.FormatAmount(splits[1].trim());
                            } else if (splits.length == 3) {
                                buyIn = winamaxImport.FormatAmount(splits[0].trim())
                                        + winamaxImport.FormatAmount(splits[1].trim());
                                rake = winamaxImport.FormatAmount(splits[2].trim());
                            } else {
                                winamaxImport.loggerError(line, ERROR_TOURNAMENTSUMMARY);
                            }
                        }
                        // entrée par ticket ou sur qualification
                        else {
                            buyIn = 0.0f;
                            rake = 0.0f;
                            currency = PokerVariables.Currency.EURO;
                        }
                    } else if (line.contains("Rebuy cost : ")) {
                        // The rebuy fee after " + " is added to the cost. For example, "10€ + 1€"
                        // gives 11, while text without " + " keeps only the first amount.
                        String rebuyStr = line.substring(line.indexOf("Rebuy cost : ") + "Rebuy cost : ".length());

                        // On ajoute le rake au réentry/rebuy
                        Float rakeRebuy = 0.0f;
                        int index = rebuyStr.indexOf(" + ");
                        if (index > -1) {
                            String rakeStr = rebuyStr.substring(index + " + ".length());
                            rebuyStr = rebuyStr.substring(0, index);
                            rakeRebuy = winamaxImport.FormatAmount(rakeStr);
                        }

                        amountRebuy = winamaxImport.FormatAmount(rebuyStr);
                        amountRebuy += rakeRebuy;
                    } else if (line.contains("Your rebuys : ")) {
                        String nbRebuyStr = line.substring(line.indexOf("Your rebuys : ") + "Your rebuys : ".length());
                        // parseInt throws on non-numeric text, which aborts the rest of the import
                        // through the outer catch.
                        nbRebuys = Integer.parseInt(nbRebuyStr);
                    } else if (line.contains("Your addons : ")) {
                        String nbAddonStr = line.substring(line.indexOf("Your addons : ")
                                + "Your addons : ".length());
                        nbAddons = Integer.parseInt(nbAddonStr);
                    } else if (line.contains("You won Bounty ")) {
                        String amount = line.substring(line.indexOf("You won Bounty ")
                                + "You won Bounty ".length());
                        // FormatAmount is not guarded here, so a bad bounty amount also ends the
                        // whole import in the outer catch.
                        bounty = winamaxImport.FormatAmount(amount);
                        // Writes the bounty found to standard error.
                        System.err.println("Bounty found : " + bounty);
                    } else if (line.contains("You won ")) {
                        String amount = line.substring(line.indexOf("You won ")
                                + "You won ".length());

                        // Cash plus ticket: win becomes the cash part plus the parsed ticket text.
                        // Each parse failure is silently skipped, so a failed cash parse leaves
                        // the previous win and still adds the ticket.
                        if (amount.contains(" + Ticket")) {
                            String amountTicket = amount.substring(amount.indexOf(" + Ticket") + " + Ticket".length());
                            amount = amount.substring(0, amount.indexOf(" + Ticket"));
                            try {
                                win = winamaxImport.FormatAmount(amount);
                            } catch (Exception e) {
                            }
                            try {
                                win = win + winamaxImport.FormatAmount(amountTicket);
                            } catch (Exception e) {
                            }
                        } else if (amount.contains(" + Bounty")) {
                            String amountBounty = amount.substring(amount.indexOf(" + Bounty") + " + Bounty".length());
                            amount = amount.substring(0, amount.indexOf(" + Bounty"));
                            try {
                                win = winamaxImport.FormatAmount(amount);
                            } catch (Exception e) {
                            }
                            try {
                                bounty = winamaxImport.FormatAmount(amountBounty);
                            } catch (Exception e) {
                            }
                        } else if (amount.contains("Ticket")) {
                            // aucun chiffre, ticket gagne la somme associee
                            amount = amount.replace("Ticket", "");
                            try {
                                win = winamaxImport.FormatAmount(amount);
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                // Plain cash accumulates, so several "You won " lines add up. When
                                // the text is not an amount, the catch below tries to value a
                                // named prize ticket instead.
                                win = win + winamaxImport.FormatAmount(amount);
                            } catch (Exception e) {
                                SelnolinUtils.info("HERO_WIN_SUMMARY_PREFIX, error=" + win);
                                SelnolinUtils.info("WinamaxSessionsManager.loadSummary()" + amount);
                                if (amount.contains("Finale+Senateur Galactique")) {
                                    // Fixed value used for this named prize.
                                    win = 30.0f;
                                }
                                // on verifie le fichier summary : on exclut les
                                // freeroll
                                else if (!fileName.contains("Freeroll")
                                        && (amount.contains("Revolution ") || amount.contains("Révolution") || amount.contains("Stade "))) {
                                    if (amount.contains("Revolution - La Finale")) {
                                        win = 215f;
                                    } else if (amount.contains("- Stade ")) {
                                        // Skips the 8 characters of "- Stade " to reach the stage
                                        // number. For example, "Revolution - Stade 3" gives ticket
                                        // kind 1, stage 3; any text after the number makes
                                        // parseInt throw.
                                        int numStadeTicket = Integer.parseInt(amount.substring(amount.indexOf("- Stade ") + 8));
                                        win = winamaxImport.getPrizeOfRevolutionTicket(1, numStadeTicket);
                                    } else if (amount.contains(" Stade ")) {
                                        // Skips the 7 characters of " Stade "; the stage number
                                        // must be the whole remainder, and the prize is looked up
                                        // as kind 2.
                                        int numStadeTicket = Integer.parseInt(amount.substring(amount.indexOf(" Stade ") + 7));
                                        win = winamaxImport.getPrizeOfRevolutionTicket(2, numStadeTicket);
                                    } else if (amount.contains("Stade ")) {
                                        // Only matches when "Stade " has no preceding space, which
                                        // in practice means the amount starts with it. Anything
                                        // from "+" onward is cut, so "Stade 4+Bonus" gives stage
                                        // 4, kind 3.
                                        String amountTxt = amount.substring(amount.indexOf("Stade ") + 6);
                                        if (amountTxt.contains("+"))
                                            amountTxt = amountTxt.substring(0, amountTxt.indexOf("+"));
                                        int numStadeTicket = Integer.parseInt(amountTxt);
                                        win = winamaxImport.getPrizeOfRevolutionTicket(3, numStadeTicket);
                                    } else if (amount.contains("+")) {
                                        // cas ou plusieurs tickets sont gagnes
                                        // on prend en compte que le pecule du
                                        // premier
                                        win = winamaxImport.FormatAmount(amount.substring(0, amount.indexOf("+"))
                                                .trim());
                                    }
                                } else if (amount.contains("Package Stade ")) {
                                    if (amount.contains("Revolution - La Finale")) {
                                        win = 215f;
                                    } else if (amount.contains(" Stade ")) {
                                        win = 0.0f;
                                        // For text such as "Package Stade 2 + X", the bonus "+ X"
                                        // is valued separately and removed. Stage 2 is then priced
                                        // as kind 2, and the two prizes are summed into win.
                                        String revTicket = amount.substring(amount.indexOf(" Stade ") + 7);
                                        if (revTicket.contains("+")) {
                                            String bonus = revTicket.substring(revTicket.indexOf("+")).trim();
                                            win += winamaxImport.getPrizeOfRevolutionBonus(bonus);
                                            // suppression du bonus pour ne PAS
                                            // fausser le calcul du ticket
                                            revTicket = revTicket.substring(0, revTicket.indexOf("+")).trim();
                                        }
                                        int numStadeTicket = Integer.parseInt(revTicket);
                                        win += winamaxImport.getPrizeOfRevolutionTicket(2, numStadeTicket);
                                    }
                                }
                            }
                        }
                    } else if (line.contains("Tournament started ")) {

                        try {
                            // A date failure is only logged; the session year then keeps its
                            // earlier value, which may trigger the file-name fallback at the end.
                            String startDateStr = line.substring(line.indexOf("Tournament started ")
                                    + "Tournament started ".length());

                            // Conversion des dates au format français de
                            // décembre 2010
                            if (startDateStr.contains(" déc 2010 - ")) {
                                // Rewrites the French form "15 déc 2010 - 20:30" as "2010/12/15
                                // 20:30:00 UTC" so the superclass parser can read it.
                                String day = startDateStr.substring(0, startDateStr.indexOf(" déc 2010 - "));
                                String hour = startDateStr.substring(startDateStr.indexOf(" - ") + 3);
                                startDateStr = "2010/12/" + day + " " + hour + ":00 UTC";
                            }

                            long dateInMillis = super.loadDateInMillis(startDateStr, RoomsVariables.RoomType.WINAMAX,
                                    false);

                            // The Calendar uses the default time zone, and its MONTH field counts
                            // from 0, so December is stored as 11.
                            Calendar dateSession = Calendar.getInstance();
                            dateSession.setTimeInMillis(dateInMillis);
                            session.setYear(dateSession.get(Calendar.YEAR));
                            session.setMonth(dateSession.get(Calendar.MONTH));
                            session.setStartDate(new Timestamp(dateInMillis), true);
                        } catch (Exception e) {
                            winamaxImport.loggerError(line, ERROR_DATE);
                        }

                    } else if (line.contains("You finished in ")) {
                        // Takes the text between "You finished in " and " place" and strips
                        // ordinal suffixes, so "21st" becomes 21 and "3rd" becomes 3.
                        String placeStr = winamaxImport.subString(line, "You finished in ",
                                " place");
                        placeStr = placeStr.replace("st", "").replace("nd", "").replace("th", "").replace("rd", "");
                        finishPlace = Integer.parseInt(placeStr);

                        // A place equal to the stored one is treated as the same entry, so it is
                        // not counted again. The branches below leave both values equal.
                        if (previousFinishPlace != 0 && previousFinishPlace == finishPlace) {
                            if (previousFinishPlace > finishPlace || previousFinishPlace == 0) {
                                // On store le nouveau rang
                                previousFinishPlace = finishPlace;
                            }
                            // Sinon on garde le rang précédent
                            else if (previousFinishPlace > 0) {
                                finishPlace = previousFinishPlace;
                            }
                        } else {
                            // A different place counts as another entry, and the better one is
                            // kept. For example, a stored 12 and a new 5 make both values 5, while
                            // a stored 5 and a new 12 reset finishPlace to 5.
                            nbFinishes++;
                            if (previousFinishPlace > finishPlace || previousFinishPlace == 0) {
                                // On store le nouveau rang
                                previousFinishPlace = finishPlace;
                            }
                            // Sinon on garde le rang précédent
                            else if (previousFinishPlace > 0) {
                                finishPlace = previousFinishPlace;
                            }
                        }
                    } else if (line.contains("Prizepool : ")) {
                        String prizePoolStr = line.substring(line.indexOf("Prizepool : ")
                                + "Prizepool : ".length());
                        prizePool = winamaxImport.FormatAmount(prizePoolStr);
                    } else if (line.contains("Speed : ")) {

                        String modeStr = line.substring(line.indexOf("Speed : ")
                                + "Speed : ".length());

                        // "semiturbo" is tested first because it also contains "turbo". A plain
                        // turbo never downgrades a super-turbo already set from the header.
                        if (modeStr.contains("semiturbo")) {
                            structure = GameStructure.SEMITURBO;
                        } else if (modeStr.contains("turbo") && structure != GameStructure.SUPERTURBO) {
                            structure = GameStructure.TURBO;
                        } else if (modeStr.contains("normal")) {
                            // Uses the session name as set before this summary, not the header
                            // line, to tell a deep stack from a normal speed.
                            if (session.getName().contains("Deepstack")) {
                                structure = GameStructure.DEEP;
                            } else {
                                structure = GameStructure.NORMAL;
                            }
                        }

                    } else if (line.contains("Mode : ")) {

                        String modeStr = line.substring(line.indexOf("Mode : ")
                                + "Mode : ".length());

                        // "madtilt" forces a super-turbo structure, and "knockout" marks a
                        // knockout specialty; both "Mode" and "Type" lines can set knockout.
                        if (modeStr.contains("madtilt")) {
                            structure = GameStructure.SUPERTURBO;
                        } else if (modeStr.contains("knockout")) {
                            specialType = GameSpecialty.KNOCKOUT_TYPE;
                        }
                    } else if (line.contains("Type : ")) {

                        String typeStr = line.substring(line.indexOf("Type : ")
                                + "Type : ".length());

                        if (typeStr.contains("knockout")) {
                            specialType = GameSpecialty.KNOCKOUT_TYPE;
                        }
                    } else if (line.contains("Registered players : ")) {
                        String nbEntreesStr = line.substring(line.indexOf("Registered players : ")
                                + "Registered players : ".length());
                        nbPlayers = Integer.parseInt(nbEntreesStr);
                    } else if (line.contains("Levels : [50-100")
                            && structure == GameStructure.NORMAL) {
                        structure = GameStructure.DEEP;
                    }
                }

                // A null read ends the loop; only non-null lines are trimmed.
                line = buffer.readLine();

                if (line != null) {
                    line = line.trim();
                }
            }

            SelnolinUtils.info("nbFinishes=" + nbFinishes);

            // S'il y a plus d'un rang, ce sont des reentry
            if (nbFinishes > 1) {
                session.setGameSpecialty(GameSpecialty.REENTRY_TYPE);
                nbRebuys = nbFinishes - 1;
            }

            session.setCurrency(currency);
            // Knockout tournaments keep the buy-in set elsewhere, because this summary's buy-in
            // text is not applied to them.
            if (specialType != GameSpecialty.KNOCKOUT_TYPE) {
                session.setBuyInWithRake(buyIn + rake);
            }
            // On vérifie que les limites des joueurs n'ont pas déja été
            // deplassées
            if (!super.checkLimitMTT(session, keepBuffersForHud)) {
                winamaxImport
                        .loggerError(session.getSessionType() == 1 ? "BUYIN :"
                                + session.getBuyInWithRake() : "bb : " + session.getBbCashGame(), ERROR_SESSION_NOT_ACCEPTED);
            }
            session.setPseudoHero(heroPseudo);
            int playerId = SelnolinApplication.getPlayerService().getPlayerId(heroPseudo,
                    RoomsVariables.RoomType.WINAMAX);

            // -1 means the hero pseudo is unknown, so nothing is merged and the summary is logged
            // as having no hand history.
            if (playerId != -1) {
                // On garde le summary en mémoire pour le HUD
                if (keepBuffersForHud) {
                    // The HUD copy records rebuys and addons as one combined count.
                    SelnolinApplication.getSessionService().addSummaryInMemory(finishPlace, win, tid,
                            RoomsVariables.RoomType.WINAMAX, rake, nbRebuys + nbAddons, nbPlayers, prizePool);
                }

                // Merging works on the tournament already stored for this id and hero; without it,
                // the summary is logged as having no hand history.
                PokerSession sessionTmp = SelnolinApplication.getSessionService().getTournamentWithTid(tid,
                        playerId);
                SelnolinUtils.error("sessionTmp :" + sessionTmp);
                if (sessionTmp != null) {

                    // On enregistre le bounty gagné
                    if (bounty > 0) {
                        // The bounty is stored as a knockout against a placeholder hand whose
                        // number is the tournament id.
                        PokerHand hand = new PokerHand();
                        hand.setHandNum(sessionTmp.getTid());
                        SelnolinApplication.getSessionRepository().addKO(sessionTmp, hand, heroPseudo, "", bounty);
                    }
                    session.setName(I18NManager.getMessage("logs.type.14") + " - " + sessionTmp.getName());

                    // On sauvegarde les infos (structure) du
                    // summary
                    if (session.getGameStructure() != GameStructure.NORMAL) {
                        sessionTmp.setGameStructure(session.getGameStructure());
                    }
                    if (session.getGameSpecialty() != GameSpecialty.FREEZEOUT_TYPE) {
                        sessionTmp.setGameSpecialty(session.getGameSpecialty());
                    }
                    // Expresso sans buy-in : on répartit le rake
                    if (sessionTmp.getName().equals("Expresso")) {
                        // An Expresso with no buy-in but some rake is split two thirds to buy-in
                        // and one third to rake. For example, a rake of 3 becomes a buy-in of 2
                        // and a rake of 1; the name must equal "Expresso" exactly.
                        if (buyIn == 0 && rake > 0) {
                            buyIn = (rake * 2) / 3;
                            rake = rake / 3;
                        }
                    }

                    if (specialType != GameSpecialty.KNOCKOUT_TYPE) {
                        sessionTmp.setBuyInWithRake(buyIn + rake);
                    }
                    sessionTmp.setRake(rake);
                    sessionTmp.setRebuy(amountRebuy);
                    sessionTmp.setCurrency(currency);
                    sessionTmp.setNbPlayers(nbPlayers);
                    sessionTmp.setPrizepool(prizePool);

                    // Récupération du type depuis le summary
                    // (prioritaire)
                    if (amountRebuy > 0) {
                        if (sessionTmp.getGameSpecialty() == GameSpecialty.SAT_FREEZEOUT_TYPE) {
                            sessionTmp.setGameSpecialty(GameSpecialty.SAT_REBUY_TYPE);
                        } else if (sessionTmp.getGameSpecialty() != GameSpecialty.SAT_REBUY_TYPE) {
                            sessionTmp.setGameSpecialty(GameSpecialty.REBUY_TYPE);
                        }
                    }
                    // On applique le type du summary aux sessions
                    // enregistrees en freezeout
                    if (specialType != GameSpecialty.UNKNOWN
                            && sessionTmp.getGameSpecialty() == GameSpecialty.FREEZEOUT_TYPE) {
                        sessionTmp.setGameSpecialty(specialType);
                    }

                    // On ne modifie la structure enregistrée que si celle du
                    // summary est plus rapide
                    if (structure == GameStructure.UNKNOWN) {
                        structure = GameStructure.NORMAL;
                    }
                    if (structure.getId() > GameStructure.NORMAL.getId()
                            && sessionTmp.getGameStructure().getId() <= GameStructure.NORMAL.getId()) {
                        sessionTmp.setGameStructure(structure);
                    }

                    // On met à jour les informations sur le joueur
                    // dans le summary (top 3 etc..)
                    sessionTmp.getHero().setFinish(finishPlace);
                    sessionTmp.getHero().setAmountWon(win);

                    // Keeps the larger of the new rebuy-plus-addon count and the stored one. For
                    // example, a stored 2 against a new 1 keeps 2.
                    if (nbRebuys + nbAddons > previousNbRebuys) {
                        sessionTmp.getHero().setNbRebuys(nbRebuys + nbAddons);
                    } else {
                        sessionTmp.getHero().setNbRebuys(previousNbRebuys);
                    }

                    // The result is checked only after the summaries and heads-up records are
                    // updated; false is logged as a summary without hand history.
                    final boolean updateDone = SelnolinApplication.getSessionService().updateTournament(sessionTmp);

                    SelnolinApplication.getSessionService().updateTournamentSummaries(sessionTmp);
                    // The hero is added as a player before updateBountys so that the hero's bounty
                    // is written.
                    if(bounty >0){
                        sessionTmp.addPlayer(sessionTmp.getHero());
                        //met à jour l'amount won en tant que bounty
                        SelnolinApplication.getSessionRepository().updateBountys(sessionTmp);
                    }

                    // En heads-up, on met aussi à jour le summary de
                    // l'adversaire
                    if (nbPlayers == 2) {
                        final List<String> pseudos = SelnolinApplication.getSessionService().getPlayersOfTournaments(
                                tid, RoomsVariables.RoomType.WINAMAX);
                        for (final String sessionPlayer : pseudos) {
                            if (!sessionPlayer.equals(heroPseudo)) {
                                if (finishPlace == 1) {
                                    playerId = SelnolinApplication.getPlayerService().getPlayerId(sessionPlayer,
                                            RoomsVariables.RoomType.WINAMAX);

                                    PokerSession sessionVilainTmp = SelnolinApplication.getSessionService()
                                            .getTournamentWithTid(tid, playerId);
                                    if (sessionVilainTmp == null) {
                                        // When no stored tournament exists for the opponent, the
                                        // session comes from the file monitoring service instead.
                                        sessionVilainTmp = SelnolinApplication.getFileMonitoringService()
                                                .getSession(RoomsVariables.RoomType.WINAMAX, tid, "");
                                    }

                                    sessionVilainTmp.setBuyInWithRake(buyIn + rake);
                                    sessionVilainTmp.setRake(rake);
                                    sessionVilainTmp.setCurrency(currency);
                                    sessionVilainTmp.setNbPlayers(nbPlayers);
                                    sessionVilainTmp.setPrizepool(prizePool);
                                    // Unlike the hero's record, the opponent's structure is
                                    // overwritten with the summary's value, already normalized
                                    // from unknown.
                                    sessionVilainTmp.setGameStructure(structure);

                                    // On met à jour les informations sur
                                    // le joueur dans le summary (top 3
                                    // etc..)
                                    sessionVilainTmp.getHero().setFinish(2);
                                    sessionVilainTmp.getHero().setAmountWon(0);

                                    SelnolinApplication.getSessionService().updateTournamentSummaries(
                                            sessionVilainTmp);

                                } else {
                                    playerId = SelnolinApplication.getPlayerService().getPlayerId(sessionPlayer,
                                            RoomsVariables.RoomType.WINAMAX);

                                    PokerSession sessionVilainTmp = SelnolinApplication.getSessionService()
                                            .getTournamentWithTid(tid, playerId);
                                    if (sessionVilainTmp == null) {
                                        sessionVilainTmp = SelnolinApplication.getFileMonitoringService()
                                                .getSession(RoomsVariables.RoomType.WINAMAX, tid, "");
                                    }

                                    sessionVilainTmp.setBuyInWithRake(buyIn + rake);
                                    sessionVilainTmp.setRake(rake);
                                    sessionVilainTmp.setCurrency(currency);
                                    sessionVilainTmp.setNbPlayers(nbPlayers);
                                    sessionVilainTmp.setPrizepool(prizePool);
                                    sessionVilainTmp.setGameStructure(structure);

                                    // On met à jour les informations sur
                                    // le joueur dans le summary (top 3
                                    // etc..)
                                    sessionVilainTmp.getHero().setFinish(1);
                                    // The winner is credited the full prize pool, as in a
                                    // heads-up.
                                    sessionVilainTmp.getHero().setAmountWon(prizePool);

                                    SelnolinApplication.getSessionService().updateTournamentSummaries(
                                            sessionVilainTmp);
                                }

                            }
                        }
                    }

                    session.setPseudoHero(heroPseudo);
                    if (!updateDone) {
                        winamaxImport.loggerError("TID =" + tid + ", PSEUDO =" + heroPseudo, ERROR_TS_WITHOUT_HH);
                    }
                } else {
                    winamaxImport.loggerError("TID =" + tid + ", PSEUDO =" + heroPseudo, ERROR_TS_WITHOUT_HH);
                }
            } else {
                winamaxImport.loggerError("TID =" + tid + ", PSEUDO =" + heroPseudo, ERROR_TS_WITHOUT_HH);
            }

            try {
                // Year 1970 means no start date was set, so year and month come from the file name
                // prefix before "_". For example, "20110315_..." gives year 11 + 2000 = 2011 and
                // month 3 - 1 = 2.
                if (session.getYear() == 1970) {
                    String date = fileName.substring(0, fileName.indexOf("_"));
                    SelnolinUtils.info("RoomType.WINAMAX.loadSession()" + "SUMMARY DATE = " + date);
                    int siecle = Integer.parseInt(date.substring(0, 2));
                    int year = Integer.parseInt(date.substring(2, 4));
                    // A prefix not starting with 20 keeps the two-digit year, so "1999..." gives
                    // year 99. A missing "_" or a short prefix throws, and the error is only
                    // logged.
                    if (siecle == 20) {
                        year = year + 2000;
                    }
                    int month = Integer.parseInt(date.substring(4, 6)) - 1;
                    session.setYear(year);
                    session.setMonth(month);
                }
            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            }

        } catch (Exception e) {
            // Any parse error above ends the rest of the import, including merging and the
            // file-name date fallback. The line being read when it failed is logged.
            SelnolinUtils.error(e.getMessage(), e);
            winamaxImport.loggerError(line, ERROR_TOURNAMENTSUMMARY);
        }

    }

    /** load Tournament Summary ID */
    private long loadSessionIDTournamentSummary(String line) {
        try {
            // Takes the text after the first "(" up to the next ")" and drops hyphens, so a header
            // ending in "(123-456)" yields 123456. Without "(", the "0" default has no ")" and
            // throws.
            String idTournoi = "0";
            // Tournament (ID:05-5988057, GTD:2000)
            if (line.contains("(")) {
                idTournoi = line.substring(line.indexOf("(") + "(".length());
            }
            idTournoi = idTournoi.substring(0, idTournoi.indexOf(")"));
            idTournoi = idTournoi.replace("-", "");
            return Long.parseLong(idTournoi);
        } catch (Exception e) {
            // On failure, the importer's error counter is incremented and its new value is used as
            // the id.
            winamaxImport.loggerError(line, ERROR_ENTETE);
            winamaxImport.setIdSessionError(winamaxImport.getIdSessionError() + 1);
            return winamaxImport.getIdSessionError();
        }
    }

}
