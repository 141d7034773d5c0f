/*
 * Accumulates one player's poker statistics from hand histories and reads them back as percentages
 * and money rates. compileHands is the entry point. It filters each hand, skips hands it has
 * already seen by checking handNums and maxId, resolves the player's position and stack zone, and
 * passes every action into the addTimes helpers, then calls addHand for the money totals. Each
 * count is written to four scopes: the NONE position profile, which serves as the global profile,
 * a per-position map, a per-zone map and a map keyed by zone and position together. getPercentage
 * sums whichever scope fits a configuration's excluded positions and zone range. The filter bounds
 * and statistic methods come from dataConfiguration, which must be set before compileHands or the
 * method getters run.
 */
package com.selnolin.x3.server.statistic.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.room.common.RoomsVariables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Instances are mutable, and the shared counters and maps are changed in place. Only compileHands
 * and addHand are synchronized. The reset, copy and per-scope add methods take no lock, so callers
 * must not run them at the same time as a compile.
 */
public class StatisticSummary implements StatisticVariables, GlobalVariables {

  /**
   * Per-position profiles. The entry for Position.NONE always exists, because the constructor and
   * resetStatisticProfiles put it there, and addTimesGlobal reads it without checking. It is the
   * global profile that getGlobalPercentage reads.
   */
  private final HashMap<PokerVariables.Position, StatisticProfile> statisticProfilesPosition = new HashMap<>();
  /**
   * Per-zone profiles, created lazily by addZone the first time a zone receives a count.
   */
  private final HashMap<Zone, StatisticProfile> statisticProfilesZone = new HashMap<>();
  /**
   * Profiles for a zone and position pair. The key is the two values' string forms joined by an
   * underscore, and getZonePositionPercentage must build the key the same way to find an entry.
   */
  private final HashMap<String, StatisticProfile> statisticProfilesZonePosition = new HashMap<>();
  /**
   * Starts at 1, is copied by setStatisticProfiles and is left alone by resetStatisticProfiles and
   * compileHands.
   */
  private int nbSessions = 1;
  /**
   * Incremented once per hand in addHand. getBb100, getBb100EV and getBb100Hero use it as their
   * divisor.
   */
  private int nbHands = 0;
  /**
   * Hands that reached showdown. nbHands minus this value is the divisor in getBb100WSD.
   */
  private int nbHandsSD = 0;
  /**
   * Running sum of chip results, with one net value added per hand by addHand.
   */
  private float netChips = 0;
  /**
   * Running sum of the per-hand net divided by that hand's big blind, so hands at different stakes
   * add up in one unit.
   */
  private float netBB = 0;
  /**
   * Receives the same per-hand EV chip amount as evChips in addHand. Both are zeroed on reset.
   */
  private float netEv = 0;
  private float evChips = 0;
  /**
   * Expected value in big blinds, summed per hand. getBb100EV reads it.
   */
  private float evBB = 0;
  /**
   * Non-showdown totals. They are added to only when addHand gets showdown false.
   */
  private float wsdChips = 0, wsdBB = 0;
  /**
   * Showdown totals. They are added to only when addHand gets showdown true.
   */
  private float sdChips = 0, sdBB = 0;
  /**
   * Sums of the hand's vs-hero net, in chips and in big blinds.
   */
  private float heroChips = 0, heroBB = 0;

  public long getMaxId() {
    return maxId;
  }

  public void setMaxId(long maxId) {
    this.maxId = maxId;
  }
  /**
   * Highest hand id this summary has accepted. compileHands uses it as the threshold for the two
   * GLOBAL methods. resetStatisticProfiles does not clear it and setStatisticProfiles does not
   * copy it.
   */
  @JsonIgnore
  private long maxId = 0;
  /**
   * Passed as-is to the hand service's BB-won-EV lookup in compileHands.
   */
  @JsonIgnore
  private int sessionType;
  @JsonIgnore
  private PokerVariables.GameVariant gameVariant = PokerVariables.GameVariant.OTHER_VARIANT;
  @JsonIgnore
  private PokerVariables.Money money;
  @JsonIgnore
  private int playerId;
  /**
   * The default REPLAYER acts as a wildcard in compileHands: any hand's room is accepted. Any
   * other value keeps only hands from that exact room type.
   */
  @JsonIgnore
  private RoomsVariables.RoomType roomType = RoomsVariables.RoomType.REPLAYER;
  /**
   * compileHands takes its own pseudo argument and does not read this field.
   */
  @JsonIgnore
  private String pseudo;

  /**
   * Seeds the NONE profile so addTimesGlobal has a target from the first call. The argument is not
   * read.
   */
  public StatisticSummary(String call) {
    statisticProfilesPosition.put(PokerVariables.Position.NONE, new StatisticProfile());
  }

  /**
   * Hand numbers already counted. contains on a list scans every element, so each check gets
   * slower as more hands accumulate.
   */
  @JsonIgnore
  List<Long> handNums = new ArrayList<>();
  /**
   * Holds the helper that getFilterNode returns, so it supplies the filter bounds and the hero and
   * opponents methods.
   */
  @JsonIgnore
  private DataConfiguration dataConfiguration;
  /**
   * HUD_STATISTICS_METHOD_EMPTY means no override. Any other value replaces both getMethodHero and
   * getMethodOpponents.
   */
  @JsonIgnore
  private StatisticMethod overrideMethod = StatisticMethod.HUD_STATISTICS_METHOD_EMPTY;

  /**
   * Adds every qualifying hand in which pseudo appears. method only changes the duplicate rule for
   * the two GLOBAL methods. The whole batch runs under this object's lock, so concurrent compiles
   * on one summary are serialized.
   */
  public synchronized void compileHands(Collection<PokerHand> hands, String pseudo, StatisticMethod method) {
    // Prints to standard error on every call, even when hands is null.
    System.err.println("COMPILING HANDS");
    // A null collection adds nothing. An empty collection also leaves every counter unchanged.
    if (hands != null) {
      // The bounds are read once per call through getFilterNode, which fails if dataConfiguration
      // has not been set. A zero player bound or a null zone bound means no limit on that side.
      int playerMin = this.getFilterNode().getNbPlayersMin();
      int playerMax = this.getFilterNode().getNbPlayersMax();
      Zone zoneMin = this.getFilterNode().getStacksMin();
      Zone zoneMax = this.getFilterNode().getStacksMax();
      // A snapshot taken before the loop, so raising maxId inside the loop does not reject later
      // hands in the same batch. With startMaxId 5 and hands with ids 10 and then 8, hand 10
      // raises maxId to 10, but hand 8 is still above 5 and is accepted.
      long startMaxId = this.getMaxId();

      for (PokerHand hand : hands) {

        // Skips null hands, hands where pseudo did not play, and hands from another room unless
        // the summary's roomType is REPLAYER.
        if (hand != null && hand.getPlayer(pseudo) != null && (roomType == RoomsVariables.RoomType.REPLAYER || hand.getRoomType() == roomType)) {
          // A hand is counted at most once per summary, since its hand number is checked against
          // handNums. For the GLOBAL and GLOBAL_OR_VSHERO methods a hand is taken only when its id
          // is above the maxId held at the start of this call; every other method keeps accepting
          // new hand numbers.
          if (!handNums.contains(hand.getHandNum()) && ((hand.getId() > startMaxId) || (method != StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL && method != StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL_OR_VSHERO))) {
            // maxId is raised here to the highest id this summary accepted.
            if (hand.getId() > this.getMaxId()) {
              this.setMaxId(hand.getId());
            }
            // The hand is marked as seen and maxId is raised before the filter below. A hand that
            // the filter rejects is therefore never counted later by this summary, even if the
            // filter changes, until resetStatisticProfiles clears handNums.
            handNums.add(hand.getHandNum());

            PokerPlayer player = hand.getPlayer(pseudo);

            int nbPlayers = hand.getNbPlayers();

            // All per-position counts for this hand use this position.
            PokerVariables.Position position = player.getPosition();

            // An unset position is derived from the seat and written back onto the PokerPlayer, so
            // the hand object is changed and later readers see the resolved value.
            if (position == PokerVariables.Position.NONE) {
              position = hand.getPlayerPosition(player.getSeat());
              player.setPosition(position);
            }

            // Drops the hand when it is outside the table-size or stack-zone bounds. With
            // playerMin 6 and playerMax 0, a 4-handed hand is skipped and a 9-handed hand passes,
            // because 0 means no upper bound. Zones are compared by their ids.
            if ( // FILTER
                    (playerMin != 0 && nbPlayers < playerMin)
                    || (playerMax != 0 && nbPlayers > playerMax)
                    || (zoneMin != null && (player.getZone(hand).getId() < zoneMin.getId()))
                    || (zoneMax != null && (player.getZone(hand).getId() > zoneMax.getId()))) {
              continue;
            }

            // At most one of the three preflop categories is counted. Any other value adds none of
            // them.
            PreflopAction PF = player.getPFPreflopAction();

            if (PF == PreflopAction.PF_PFR) {
              this.addTimesDetails(position, player.getZone(hand), Statistic.PreflopRaise, 1);
            } else if (PF == PreflopAction.PF_PFC) {
              this.addTimesDetails(position, player.getZone(hand), Statistic.PreflopCall, 1);
            } else if (PF == PreflopAction.PF_PFF) {
              this.addTimesDetails(position, player.getZone(hand), Statistic.PreflopFold, 1);
            }

            // The first preflop action is itself a Statistic and is counted under its own constant
            // in all four scopes.
            if (player.getPreflopFirstAction().isNotEmpty()) {

              this.addTimesDetails(position, player.getZone(hand), player.getPreflopFirstAction(), 1);

              // Only vsEarly and vsSteal add the extra profile counts. Any other vsPosition
              // contributes nothing beyond the first action counted above.
              VsPosition vsPosition = player.getVsPosition();
              // VS POSITIONS!!!

              if (vsPosition == VsPosition.vsEarly) {
                // Against an early raise, a fold, overcall or squeeze as the first action maps to
                // the profile fold, call or 3-bet counter. Other first actions add nothing here.
                if (player.getPreflopFirstAction() == Statistic.FoldAtSqueeze) {
                  this.addTimesDetails(position, player.getZone(hand), Statistic.profilFoldVsEarly, 1);
                } else if (player.getPreflopFirstAction() == Statistic.OverCalled) {
                  this.addTimesDetails(position, player.getZone(hand), Statistic.profilCallVsEarly, 1);
                } else if (player.getPreflopFirstAction() == Statistic.SqueezePreflop) {
                  this.addTimesDetails(position, player.getZone(hand), Statistic.profil3BetVsEarly, 1);
                }
              } else if (vsPosition == VsPosition.vsSteal) {
                // The same three mappings as the early branch, written to the steal counters.
                if (player.getPreflopFirstAction() == Statistic.FoldAtSqueeze) {
                  this.addTimesDetails(position, player.getZone(hand), Statistic.profilFoldVsSteal, 1);
                } else if (player.getPreflopFirstAction() == Statistic.OverCalled) {
                  this.addTimesDetails(position, player.getZone(hand), Statistic.profilCallVsSteal, 1);
                } else if (player.getPreflopFirstAction() == Statistic.SqueezePreflop) {
                  this.addTimesDetails(position, player.getZone(hand), Statistic.profil3BetVsSteal, 1);
                }
              }

            }

            // A second preflop action is counted independently of the first and of any vs-position
            // branch.
            if (player.getPreflopSecondAction().isNotEmpty()) {
              this.addTimesDetails(position, player.getZone(hand), player.getPreflopSecondAction(), 1);
            }

            // Win or loss is recorded for every accepted hand, including those that ended preflop,
            // in all four scopes.
            this.addTimesResult(player.getHandResult(), 1);
            this.addTimesResultPosition(position, player.getHandResult(), 1);
            this.addTimesResultZone(player.getZone(hand), player.getHandResult(), 1);
            this.addTimesResultZonePosition(player.getZone(hand), position, player.getHandResult(), 1);

            // Everything in this block needs a flop action. Hands that ended preflop get no flop,
            // turn, river, invest or postflop-outcome counts.
            if (player.getFlopFirstAction().isNotEmpty()) {

              this.addTimesDetails(position, player.getZone(hand), player.getFlopFirstAction(), 1);

              // A street counts as invested when either of its two actions is an invest type.
              boolean investFlop = player.getFlopFirstAction().isInvestType() || player.getFlopSecondAction().isInvestType();
              // Starts from the flop flag and is ORed with the turn and river flags below. It
              // becomes true if any street reached was invested.
              boolean investPostflop = investFlop;

              // Exactly one of INV_FLOP and NOT_INV_FLOP is added per hand with a flop action.
              this.addTimesDetails(position, player.getZone(hand), investFlop ? Statistic.INV_FLOP : Statistic.NOT_INV_FLOP, 1);

              // The outcome statistics from getStatsPostflop are added once per scope. Each of
              // these four calls rebuilds the same list.
              this.addTimesPostflop(player.getHandResult(), player.getPostflopStreetContext(), 1);

              this.addTimesPostflopPosition(position, player.getHandResult(), player.getPostflopStreetContext(), 1);

              this.addTimesPostflopZone(player.getZone(hand), player.getHandResult(), player.getPostflopStreetContext(), 1);

              this.addTimesPostflopZonePosition(player.getZone(hand), position, player.getHandResult(), player.getPostflopStreetContext(), 1);

              // The bet/raise count and the call/check/fold count are added as counts to the
              // context's aggression and passivity statistics.
              this.addTimesAgressionFlop(player.getNbBetsRaisesFlop(), player.getNbCallsChecksFoldsFlop(), player.getPostflopStreetContext());

              this.addTimesAgressionFlopPosition(position, player.getNbBetsRaisesFlop(), player.getNbCallsChecksFoldsFlop(), player.getPostflopStreetContext());

              this.addTimesAgressionFlopZone(player.getZone(hand), player.getNbBetsRaisesFlop(), player.getNbCallsChecksFoldsFlop(), player.getPostflopStreetContext());

              this.addTimesAgressionFlopZonePosition(player.getZone(hand), position, player.getNbBetsRaisesFlop(), player.getNbCallsChecksFoldsFlop(), player.getPostflopStreetContext());

              // The factor pair uses calls only as its passive side. For example, 2 bets, 1 call
              // and 3 checks add 2 and 4 to the aggression pair, and 2 and 1 to the factor pair.
              this.addTimesAgressionFactorFlop(player.getNbBetsRaisesFlop(), player.getNbCallsFlop(), player.getPostflopStreetContext());

              this.addTimesAgressionFactorFlopPosition(position, player.getNbBetsRaisesFlop(), player.getNbCallsFlop(), player.getPostflopStreetContext());

              this.addTimesAgressionFactorFlopZone(player.getZone(hand), player.getNbBetsRaisesFlop(), player.getNbCallsFlop(), player.getPostflopStreetContext());

              this.addTimesAgressionFactorFlopZonePosition(player.getZone(hand), position, player.getNbBetsRaisesFlop(), player.getNbCallsFlop(), player.getPostflopStreetContext());

              if (player.getFlopSecondAction().isNotEmpty()) {
                this.addTimesDetails(position, player.getZone(hand), player.getFlopSecondAction(), 1);
              }

              // Turn counts are nested in the flop block, so a turn action without a flop action
              // is never counted.
              if (player.getTurnFirstAction().isNotEmpty()) {

                this.addTimesDetails(position, player.getZone(hand), player.getTurnFirstAction(), 1);

                boolean investTurn = player.getTurnFirstAction().isInvestType() || player.getTurnSecondAction().isInvestType();
                // Adds the turn flag into the overall invested flag.
                investPostflop |= investTurn;

                this.addTimesDetails(position, player.getZone(hand), investTurn ? Statistic.INV_TURN : Statistic.NOT_INV_TURN, 1);

                this.addTimesAgressionTurn(player.getNbBetsRaisesTurn(), player.getNbCallsChecksFoldsTurn(), player.getPostflopStreetContext());

                this.addTimesAgressionTurnPosition(position, player.getNbBetsRaisesTurn(), player.getNbCallsChecksFoldsTurn(), player.getPostflopStreetContext());

                this.addTimesAgressionTurnZone(player.getZone(hand), player.getNbBetsRaisesTurn(), player.getNbCallsChecksFoldsTurn(), player.getPostflopStreetContext());

                this.addTimesAgressionTurnZonePosition(player.getZone(hand), position, player.getNbBetsRaisesTurn(), player.getNbCallsChecksFoldsTurn(), player.getPostflopStreetContext());

                this.addTimesAgressionFactorTurn(player.getNbBetsRaisesTurn(), player.getNbCallsTurn(), player.getPostflopStreetContext());

                this.addTimesAgressionFactorTurnPosition(position, player.getNbBetsRaisesTurn(), player.getNbCallsTurn(), player.getPostflopStreetContext());

                this.addTimesAgressionFactorTurnZone(player.getZone(hand), player.getNbBetsRaisesTurn(), player.getNbCallsTurn(), player.getPostflopStreetContext());

                this.addTimesAgressionFactorTurnZonePosition(player.getZone(hand), position, player.getNbBetsRaisesTurn(), player.getNbCallsTurn(), player.getPostflopStreetContext());

                // The turn second action is counted whenever a turn first action exists.
                if (player.getTurnSecondAction().isNotEmpty()) {
                  this.addTimesDetails(position, player.getZone(hand), player.getTurnSecondAction(), 1);
                }

                // River aggression and invest counts need a river first action.
                if (player.getRiverFirstAction().isNotEmpty()) {

                  this.addTimesDetails(position, player.getZone(hand), player.getRiverFirstAction(), 1);

                  boolean investRiver = player.getRiverFirstAction().isInvestType() || player.getRiverSecondAction().isInvestType();
                  investPostflop |= investRiver;

                  this.addTimesDetails(position, player.getZone(hand), investRiver ? Statistic.INV_RIVER : Statistic.NOT_INV_RIVER, 1);

                  this.addTimesAgressionRiver(player.getNbBetsRaisesRiver(), player.getNbCallsChecksFoldsRiver(), player.getPostflopStreetContext());

                  this.addTimesAgressionRiverPosition(position, player.getNbBetsRaisesRiver(), player.getNbCallsChecksFoldsRiver(), player.getPostflopStreetContext());

                  this.addTimesAgressionRiverZone(player.getZone(hand), player.getNbBetsRaisesRiver(), player.getNbCallsChecksFoldsRiver(), player.getPostflopStreetContext());

                  this.addTimesAgressionRiverZonePosition(player.getZone(hand), position, player.getNbBetsRaisesRiver(), player.getNbCallsChecksFoldsRiver(), player.getPostflopStreetContext());

                  this.addTimesAgressionFactorRiver(player.getNbBetsRaisesRiver(), player.getNbCallsRiver(), player.getPostflopStreetContext());

                  this.addTimesAgressionFactorRiverPosition(position, player.getNbBetsRaisesRiver(), player.getNbCallsRiver(), player.getPostflopStreetContext());

                  this.addTimesAgressionFactorRiverZone(player.getZone(hand), player.getNbBetsRaisesRiver(), player.getNbCallsRiver(), player.getPostflopStreetContext());

                  this.addTimesAgressionFactorRiverZonePosition(player.getZone(hand), position, player.getNbBetsRaisesRiver(), player.getNbCallsRiver(), player.getPostflopStreetContext());

                }

                // The river second action is checked outside the river-first block, so it is
                // counted whenever a turn first action exists, even if the river first action is
                // empty.
                if (player.getRiverSecondAction().isNotEmpty()) {
                  this.addTimesDetails(position, player.getZone(hand), player.getRiverSecondAction(), 1);
                }

              }

              // One INV or NOT_INV per hand with a flop action, based on whether any street
              // reached was invested.
              this.addTimesDetails(position, player.getZone(hand), investPostflop ? Statistic.INV : Statistic.NOT_INV, 1);

            }

            // Whole-hand postflop aggression is added for every accepted hand, including hands
            // with no flop action. Whatever counts the player reports for such hands are added as
            // they are.
            this.addTimesAgressionPostflop(player.getNbBetsRaises(), player.getNbCallsChecksFolds(), player.getPostflopStreetContext());

            this.addTimesAgressionPostflopPosition(position, player.getNbBetsRaises(), player.getNbCallsChecksFolds(), player.getPostflopStreetContext());

            this.addTimesAgressionPostflopZone(player.getZone(hand), player.getNbBetsRaises(), player.getNbCallsChecksFolds(), player.getPostflopStreetContext());

            this.addTimesAgressionPostflopZonePosition(player.getZone(hand), position, player.getNbBetsRaises(), player.getNbCallsChecksFolds(), player.getPostflopStreetContext());

            this.addTimesAgressionFactorPostflop(player.getNbBetsRaises(), player.getNbCalls(), player.getPostflopStreetContext());

            this.addTimesAgressionFactorPostflopPosition(position, player.getNbBetsRaises(), player.getNbCalls(), player.getPostflopStreetContext());

            this.addTimesAgressionFactorPostflopZone(player.getZone(hand), player.getNbBetsRaises(), player.getNbCalls(), player.getPostflopStreetContext());

            this.addTimesAgressionFactorPostflopZonePosition(player.getZone(hand), position, player.getNbBetsRaises(), player.getNbCalls(), player.getPostflopStreetContext());

            //Vs hero, net thrown in ev, nb of bbs, showdown
            float vsHero = hand.getVsHeroNet(player);
            // Stays 0 unless the starting stack is known to be positive. With a starting stack of
            // 200 and a final stack of 350 the result is 150, and with a starting stack of 0 it is
            // 0 whatever the final stack.
            float chipsWon = 0;
            if (hand.getPlayerStartingChips(player) > 0) {
              chipsWon = player.getChips() - hand.getPlayerStartingChips(player);
            }
            // EV comes from the hand service where possible, scaled from big blinds to chips.
            // Otherwise it is computed locally by the hand from chipsWon.
            float chipsWonEv = 0;
            // A player id of zero or less means it is not yet known, so it is looked up by pseudo
            // and room type first.
            if (player.getId() <= 0) {
              int dbPlayerId = SelnolinApplication.getPlayerService().getPlayerId(pseudo, hand.getRoomType());
              // A lookup result of -1 means no stored player, and the local EV computation is
              // used.
              if (dbPlayerId != -1) {
                // The id is cached on the player so later hands for the same PokerPlayer object
                // skip the lookup.
                player.setId(dbPlayerId);
                try {
                  // The service returns big blinds, which are multiplied by the hand's stat big
                  // blind. For example, 2.5 BB at a big blind of 20 gives 50 chips. The last
                  // argument is true when the summarized player is the hand's hero.
                  chipsWonEv = SelnolinApplication.getHandService().getBBWonEV(sessionType, hand.getId(), dbPlayerId, hand.getHero().getPseudo().equals(pseudo)) * hand.getBigBlindForStat();
                } catch (Exception e) {
                  // Any exception from the service call or the hero lookup falls back to the
                  // hand's own EV calculation, so one failing hand does not stop the batch.
                  chipsWonEv = hand.getChipsWonWithExpectedValue(player, chipsWon);
                }
              } else {
                chipsWonEv = hand.getChipsWonWithExpectedValue(player, chipsWon);
              }
            } else {
              try {
                chipsWonEv = SelnolinApplication.getHandService().getBBWonEV(sessionType, hand.getId(), player.getId(), hand.getHero().getPseudo().equals(pseudo)) * hand.getBigBlindForStat();
              } catch (Exception e) {
                chipsWonEv = hand.getChipsWonWithExpectedValue(player, chipsWon);
              }
            }
            // Money totals are updated last, after every count for this hand has been added.
            addHand(player.isAtShowDown(), chipsWon, chipsWonEv, vsHero, hand.getBigBlindForStat());
          }
        }
      }
    }
  }

  /**
   * Empties every profile map and counter so the next compile starts fresh. maxId, nbSessions, the
   * room and method settings and dataConfiguration are left as they are.
   */
  public void resetStatisticProfiles() {
    statisticProfilesPosition.clear();
    // Puts back the NONE profile that addTimesGlobal needs, because clear removed it.
    statisticProfilesPosition.put(PokerVariables.Position.NONE, new StatisticProfile());
    statisticProfilesZone.clear();
    statisticProfilesZonePosition.clear();
    handNums.clear();

    // The setters are used for some counters and direct assignment for others. Either way, every
    // money and hand counter ends at zero.
    this.setNbHands(0);
    this.nbHandsSD = 0;
    netChips = 0;
    this.setNetBB(0);
    this.setEvChips(0);
    this.setNetEv(0);
    evBB = 0;
    wsdChips = 0;
    wsdBB = 0;
    sdChips = 0;
    sdBB = 0;
    heroChips = 0;
    heroBB = 0;
  }

  /**
   * Replaces this summary's statistics with another's. It resets first, so no entries from before
   * remain.
   */
  public void setStatisticProfiles(StatisticSummary otherSummary) {
    this.resetStatisticProfiles();
    // putAll copies the map entries but not the StatisticProfile objects. Afterwards both
    // summaries point to the same profiles, and counts added through either one show up in both.
    statisticProfilesPosition.putAll(otherSummary.statisticProfilesPosition);
    statisticProfilesZone.putAll(otherSummary.statisticProfilesZone);
    statisticProfilesZonePosition.putAll(otherSummary.statisticProfilesZonePosition);

    // Copying the seen hand numbers stops hands the other summary already counted from being
    // counted again here.
    handNums.addAll(otherSummary.handNums);

    this.setNbHands(otherSummary.getNbHands());
    this.nbHandsSD = otherSummary.nbHandsSD;

    netChips = otherSummary.netChips;
    this.setNetBB(otherSummary.getNetBB());
    this.setEvChips(otherSummary.getEvChips());
    this.setNetEv(otherSummary.getNetEv());
    // nbSessions is taken from the other summary, but maxId is not, so the GLOBAL threshold still
    // comes from this summary.
    this.setNbSessions(otherSummary.getNbSessions());
    evBB = otherSummary.evBB;
    wsdChips = otherSummary.wsdChips;
    wsdBB = otherSummary.wsdBB;
    sdChips = otherSummary.sdChips;
    sdBB = otherSummary.sdBB;
    heroChips = otherSummary.heroChips;
    heroBB = otherSummary.heroBB;
  }

  public int getNbSessions() {
    return nbSessions;
  }

  public void setNbSessions(int nbSessions) {
    this.nbSessions = nbSessions;
  }

  public int getNbHands() {
    return nbHands;
  }

  public void setNbHands(int nbHands) {
    this.nbHands = nbHands;
  }

  /**
   * Adds one hand's money results. Each amount is summed in chips and also divided by bigblind
   * into a big-blind total. A bigblind of zero makes the float divisions give infinity or NaN,
   * which then carries into every BB sum.
   */
  public synchronized void addHand(boolean showdown, float net, float evChips, float vsHero, float bigblind) {
    this.setNbHands(this.getNbHands() + 1);
    netChips += net;

    // Net 150 at a big blind of 20 adds 7.5 to netBB.
    float netBB = net / bigblind;
    this.setNetBB(this.getNetBB() + netBB);

    // Each hand feeds exactly one of the showdown or non-showdown pairs, so sdChips plus wsdChips
    // always equals the chip total added here.
    if (showdown) {
      this.nbHandsSD++;
      sdBB += netBB;
      sdChips += net;
    } else {
      wsdBB += netBB;
      wsdChips += net;
    }

    // This local shadows the field, which is why the field is written through this.heroBB on the
    // next line.
    float heroBB = vsHero / bigblind;

    this.heroBB += heroBB;
    this.heroChips += vsHero;

    // This local also shadows its field, for the same reason.
    float evBB = evChips / bigblind;

    this.evBB += evBB;

    // The same EV chip amount is added to both evChips and netEv.
    this.addEvChips(evChips);
    this.addNetEv(evChips);
  }

  /**
   * Creates the zone's profile on first use, so any zone can receive a count without prior setup.
   * A zero count still creates the profile.
   */
  public void addZone(Zone zone, Statistic statistic, int times) {
    if (!statisticProfilesZone.containsKey(zone)) {
      statisticProfilesZone.put(zone, new StatisticProfile());
    }

    statisticProfilesZone.get(zone).addNbTimes(statistic, times);
  }

  /**
   * Lazily creates the position's profile. Hand processing only reaches NONE here through
   * addTimesDetails for players whose position stayed NONE.
   */
  public void addPosition(PokerVariables.Position position, Statistic statistic, int times) {
    if (!statisticProfilesPosition.containsKey(position)) {
      statisticProfilesPosition.put(position, new StatisticProfile());
    }

    statisticProfilesPosition.get(position).addNbTimes(statistic, times);
  }

  /**
   * The combined key is built the same way here and in getZonePositionPercentage. Changing the
   * format in one place breaks lookups until the other matches.
   */
  public void addZonePosition(Zone zone, PokerVariables.Position position, Statistic statistic, int times) {
    if (!statisticProfilesZonePosition.containsKey(zone + "_" + position)) {
      statisticProfilesZonePosition.put(zone + "_" + position, new StatisticProfile());
    }

    statisticProfilesZonePosition.get(zone + "_" + position).addNbTimes(statistic, times);
  }

  public float getNetChips() {
    return netChips;
  }

  public void setNetChips(float netChips) {
    this.netChips = netChips;
  }

  public float getNetBB() {
    return netBB;
  }

  public void setNetBB(float netBB) {
    this.netBB = netBB;
  }

  public float getNetEv() {
    return netEv;
  }

  public void setNetEv(float netEv) {
    this.netEv = netEv;
  }

  public void addNetEv(float netEv) {
    this.netEv += netEv;
  }

  public float getEvChips() {
    return evChips;
  }

  public void setEvChips(float evChips) {
    this.evChips = evChips;
  }

  public void addEvChips(float evChips) {
    this.evChips += evChips;
  }

  public float getEvBB() {
    return evBB;
  }

  public void setEvBB(float evBB) {
    this.evBB = evBB;
  }

  public float getWsdChips() {
    return wsdChips;
  }

  public void setWsdChips(float wsdChips) {
    this.wsdChips = wsdChips;
  }

  public float getWsdBB() {
    return wsdBB;
  }

  public void setWsdBB(float wsdBB) {
    this.wsdBB = wsdBB;
  }

  public float getSdChips() {
    return sdChips;
  }

  public void setSdChips(float sdChips) {
    this.sdChips = sdChips;
  }

  public float getSdBB() {
    return sdBB;
  }

  public void setSdBB(float sdBB) {
    this.sdBB = sdBB;
  }

  public float getHeroChips() {
    return heroChips;
  }

  public void setHeroChips(float heroChips) {
    this.heroChips = heroChips;
  }

  public float getHeroBB() {
    return heroBB;
  }

  public void setHeroBB(float heroBB) {
    this.heroBB = heroBB;
  }

  public int getSessionType() {
    return sessionType;
  }

  public void setSessionType(int sessionType) {
    this.sessionType = sessionType;
  }

  public PokerVariables.GameVariant getGameVariant() {
    return gameVariant;
  }

  public void setGameVariant(PokerVariables.GameVariant variant) {
    this.gameVariant = variant;
  }

  public PokerVariables.Money getMoney() {
    return money;
  }

  public void setMoney(PokerVariables.Money money) {
    this.money = money;
  }

  public int getPlayerId() {
    return playerId;
  }

  public void setPlayerId(int playerId) {
    this.playerId = playerId;
  }

  public RoomsVariables.RoomType getRoomType() {
    return roomType;
  }

  public void setRoomType(RoomsVariables.RoomType roomType) {
    this.roomType = roomType;
  }

  public String getPseudo() {
    return pseudo;
  }

  public void setPseudo(String pseudo) {
    this.pseudo = pseudo;
  }

  /**
   * Returns the live position map, NONE entry included, so changes made through it affect this
   * summary directly.
   */
  public HashMap<PokerVariables.Position, StatisticProfile> getStatisticProfiles() {
    return this.statisticProfilesPosition;
  }

  /**
   * Reads the NONE profile, which holds every count added to the global scope.
   */
  public StatisticPercentage getGlobalPercentage(Statistic statistic) {
    return getStatPercentage(statistic, PokerVariables.Position.NONE);
  }

  /**
   * Builds a percentage from one position profile. A position with no profile gives 0 of 0 rather
   * than failing.
   */
  private StatisticPercentage getStatPercentage(Statistic statistic, PokerVariables.Position position) {
    if (statisticProfilesPosition.containsKey(position)) {
      // A fresh Math.random value is passed with true to getNbTimes each call. What they change in
      // the count is decided inside StatisticProfile.
      double random = Math.random();
      int times = statisticProfilesPosition.get(position).getNbTimes(statistic, true, random);
      int possibles = statisticProfilesPosition.get(position).getNbPossibleTimes(statistic);

      // StatisticPercentage takes possible times first and then actual times. The same order is
      // used in every builder below.
      return new StatisticPercentage(possibles, times);
    } else {
      return new StatisticPercentage(0, 0);
    }
  }

  /**
   * The same lookup as getStatPercentage, but against the zone map. A zone with no profile gives 0
   * of 0.
   */
  private StatisticPercentage getZonePercentage(Statistic statistic, Zone zone) {
    if (statisticProfilesZone.containsKey(zone)) {
      int times = statisticProfilesZone.get(zone).getNbTimes(statistic, true, Math.random());
      int possibles = statisticProfilesZone.get(zone).getNbPossibleTimes(statistic);

      return new StatisticPercentage(possibles, times);
    } else {
      return new StatisticPercentage(0, 0);
    }
  }

  /**
   * Looks up the combined zone and position profile by its string key. A missing key gives 0 of 0.
   */
  private StatisticPercentage getZonePositionPercentage(Statistic statistic, Zone zone, PokerVariables.Position position) {
    if (statisticProfilesZonePosition.containsKey(zone + "_" + position)) {
      StatisticProfile profile = statisticProfilesZonePosition.get(zone + "_" + position);
      int times = profile.getNbTimes(statistic, true, Math.random());
      int possibles = profile.getNbPossibleTimes(statistic);

      return new StatisticPercentage(possibles, times);
    } else {
      return new StatisticPercentage(0, 0);
    }
  }

  /**
   * Picks the narrowest data that still covers the configuration. It uses the global profile when
   * no positions are excluded and the zone range spans ZONE_3 to ZONE_150_PLUS. Otherwise it sums
   * zone profiles, position profiles or combined profiles, depending on which restriction applies.
   */
  public StatisticPercentage getPercentage(StatisticConfiguration config) {
    // The full range is detected by comparing the two end zones with ZONE_3 and ZONE_150_PLUS. Any
    // narrower range falls through to a summing branch.
    if (config.getExcludedPositions().size() == 0 && config.getZoneMin() == Zone.ZONE_3 && config.getZoneMax() == Zone.ZONE_150_PLUS) {

      StatisticPercentage percentage = getStatPercentage(config.getStatistic(), PokerVariables.Position.NONE);

      return percentage;

    } else if (config.getExcludedPositions().size() == 0) {
      // No positions are excluded but the zone range is narrower, so per-zone profiles are summed.
      int possibles = 0, times = 0;

      // The zone ids run inclusively from min to max. A range from id 2 to id 4 sums zones 2, 3
      // and 4, and a min id above the max id runs no iterations and returns 0 of 0.
      for (int zone = config.getZoneMin().getId(); zone <= config.getZoneMax().getId(); zone++) {

        StatisticPercentage currentPercent = getZonePercentage(config.getStatistic(), Zone.get(zone));

        possibles += currentPercent.getNbPossibleTimes();
        times += currentPercent.getNbTimes();
      }

      return new StatisticPercentage(possibles, times);

    } else if (config.getZoneMin() == Zone.ZONE_3 && config.getZoneMax() == Zone.ZONE_150_PLUS) {
      // Positions are excluded and the zone range is full, so per-position profiles are summed
      // over the positions from getPositions that are not excluded.
      int possibles = 0, times = 0;

      for (PokerVariables.Position position : PokerVariables.Position.getPositions()) {
        if (!config.getExcludedPositions().contains(position)) {
          StatisticPercentage currentPercent = getStatPercentage(config.getStatistic(), position);

          possibles += currentPercent.getNbPossibleTimes();
          times += currentPercent.getNbTimes();
        }

      }

      return new StatisticPercentage(possibles, times);

    } else {

      // Both restrictions apply, so each allowed position is crossed with each zone id in range
      // and the combined profiles are summed.
      int possibles = 0, times = 0;

      for (PokerVariables.Position position : PokerVariables.Position.getPositions()) {
        if (!config.getExcludedPositions().contains(position)) {
          for (int zone = config.getZoneMin().getId(); zone <= config.getZoneMax().getId(); zone++) {
            StatisticPercentage currentPercent = getZonePositionPercentage(config.getStatistic(), Zone.get(zone), position);
            possibles += currentPercent.getNbPossibleTimes();
            times += currentPercent.getNbTimes();
          }
        }

      }

      return new StatisticPercentage(possibles, times);
    }
  }

  /**
   * Assumes the NONE profile exists. This holds after the constructor and after
   * resetStatisticProfiles.
   */
  public void addTimesGlobal(Statistic statistic, int times) {
    statisticProfilesPosition.get(PokerVariables.Position.NONE).addNbTimes(statistic, times);
  }

  /**
   * Writes one statistic into all four scopes with the same count, which keeps global, position,
   * zone and combined totals consistent with each other.
   */
  public void addTimesDetails(PokerVariables.Position position, Zone zone, Statistic preflopStatistic, int times) {
    this.addTimesGlobal(preflopStatistic, times);
    this.addPosition(position, preflopStatistic, times);
    this.addZone(zone, preflopStatistic, times);
    this.addZonePosition(zone, position, preflopStatistic, times);
  }

  /**
   * Adds every outcome statistic for the result and context to the global profile. The three
   * variants below do the same for the other scopes.
   */
  public void addTimesPostflop(HandResult result, StreetContext context, int times) {
    for (Statistic stat : getStatsPostflop(result, context)) {
      this.addTimesGlobal(stat, times);
    }
  }

  public void addTimesPostflopPosition(PokerVariables.Position position, HandResult result, StreetContext context, int times) {
    for (Statistic stat : getStatsPostflop(result, context)) {
      this.addPosition(position, stat, times);
    }
  }

  public void addTimesPostflopZone(Zone zone, HandResult result, StreetContext context, int times) {
    for (Statistic stat : getStatsPostflop(result, context)) {
      this.addZone(zone, stat, times);
    }
  }

  public void addTimesPostflopZonePosition(Zone zone, PokerVariables.Position position, HandResult result, StreetContext context, int times) {
    for (Statistic stat : getStatsPostflop(result, context)) {
      this.addZonePosition(zone, position, stat, times);
    }
  }

  /**
   * Adds TOTAL_WIN or TOTAL_LOOSE to the global profile. The three variants below do the same for
   * the other scopes.
   */
  public void addTimesResult(HandResult result, int times) {
    this.addTimesGlobal(getStatResult(result), times);
  }

  public void addTimesResultPosition(PokerVariables.Position position, HandResult result, int times) {
    this.addPosition(position, getStatResult(result), times);
  }

  public void addTimesResultZone(Zone zone, HandResult result, int times) {
    this.addZone(zone, getStatResult(result), times);
  }

  public void addTimesResultZonePosition(Zone zone, PokerVariables.Position position, HandResult result, int times) {
    this.addZonePosition(zone, position, getStatResult(result), times);
  }

  /**
   * Maps a hand result to one of two totals. Every fold result and every losing-showdown result
   * counts as a loss. All other results, including winning showdowns and collects, count as a win.
   */
  private Statistic getStatResult(HandResult result) {
    switch (result) {
      case PREFLOP_FOLD:
      case FLOP_FOLD:
      case TURN_FOLD:
      case RIVER_FOLD:
      case PREFLOP_LOOSE_SHOWDOWN:
      case FLOP_LOOSE_SHOWDOWN:
      case TURN_LOOSE_SHOWDOWN:
      case RIVER_LOOSE_SHOWDOWN:
        return Statistic.TOTAL_LOOSE;
      default:
        return Statistic.TOTAL_WIN;
    }
  }

  /**
   * Lists the outcome statistics for a postflop result. It records one statistic per street
   * passed, then one context-specific and one overall statistic for how the hand ended. For
   * example, TURN_FOLD in CONTEXT_3BET_PLUS gives OTHER_FLOP, FOLD_TURN, FOLD_3B and FOLD.
   */
  private List<Statistic> getStatsPostflop(HandResult result, StreetContext context) {
    List<Statistic> stats = new ArrayList<>();

    boolean showDown = false;
    boolean winAtSD = false;
    boolean fold = false;
    boolean collect = false;

    // Each case adds an OTHER statistic for each street passed and the final street's statistic,
    // and sets exactly one of the showDown, fold and collect flags.
    switch (result) {
      case FLOP_FOLD:
        stats.add(Statistic.FOLD_FLOP);
        fold = true;
        break;
      case TURN_FOLD:
        stats.add(Statistic.OTHER_FLOP);
        stats.add(Statistic.FOLD_TURN);
        fold = true;
        break;
      case RIVER_FOLD:
        stats.add(Statistic.OTHER_FLOP);
        stats.add(Statistic.OTHER_TURN);
        stats.add(Statistic.FOLD_RIVER);
        fold = true;
        break;
      case FLOP_LOOSE_SHOWDOWN:
        stats.add(Statistic.OTHER_FLOP);
        showDown = true;
        break;
      case TURN_LOOSE_SHOWDOWN:
        stats.add(Statistic.OTHER_FLOP);
        stats.add(Statistic.OTHER_TURN);
        showDown = true;
        break;
      case RIVER_LOOSE_SHOWDOWN:
        stats.add(Statistic.OTHER_FLOP);
        stats.add(Statistic.OTHER_TURN);
        stats.add(Statistic.OTHER_RIVER);
        showDown = true;
        break;
      case FLOP_WIN_SHOWDOWN:
        stats.add(Statistic.OTHER_FLOP);
        showDown = true;
        winAtSD = true;
        break;
      case TURN_WIN_SHOWDOWN:
        stats.add(Statistic.OTHER_FLOP);
        stats.add(Statistic.OTHER_TURN);
        showDown = true;
        winAtSD = true;
        break;
      case RIVER_WIN_SHOWDOWN:
        stats.add(Statistic.OTHER_FLOP);
        stats.add(Statistic.OTHER_TURN);
        stats.add(Statistic.OTHER_RIVER);
        showDown = true;
        winAtSD = true;
        break;
      case FLOP_COLLECT:
        stats.add(Statistic.COLLECT_FLOP);
        collect = true;
        break;
      case TURN_COLLECT:
        stats.add(Statistic.OTHER_FLOP);
        stats.add(Statistic.COLLECT_TURN);
        collect = true;
        break;
      case RIVER_COLLECT:
        stats.add(Statistic.OTHER_FLOP);
        stats.add(Statistic.OTHER_TURN);
        stats.add(Statistic.COLLECT_RIVER);
        collect = true;
        break;
      // Any result not listed, including the preflop results, leaves the list empty and every flag
      // false, so nothing is added.
      default:
        break;
    }

    // Showdown takes priority, then collect, then fold. Since a case sets only one flag, at most
    // one branch runs.
    if (showDown) {
      // Starts at the raise variant, so a context not listed below falls back to it.
      Statistic indexSD = Statistic.WTSD_R;

      switch (context) {
        case CONTEXT_RAISE:
          indexSD = Statistic.WTSD_R;
          break;
        case CONTEXT_3BET_PLUS:
          indexSD = Statistic.WTSD_3B;
          break;
        case CONTEXT_CALL_RAISE_IN_POSITION:
          indexSD = Statistic.WTSD_CIP;
          break;
        case CONTEXT_CALL_3BET_IN_POSITION:
          indexSD = Statistic.WTSD_C3IP;
          break;
        case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
          indexSD = Statistic.WTSD_COOP;
          break;
        case CONTEXT_CALL_3BET_OUT_OF_POSITION:
          indexSD = Statistic.WTSD_C3OOP;
          break;
        case CONTEXT_NO_RAISERS:
          indexSD = Statistic.WTSD_NR;
          break;
        default:
          break;
      }

      stats.add(indexSD);
      stats.add(Statistic.WTSD);

      // RIVER_WIN_SHOWDOWN in CONTEXT_NO_RAISERS ends with WTSD_NR, WTSD, WTSD_WIN_NR and WTSD_WIN
      // after the three OTHER street statistics.
      if (winAtSD) {
        Statistic winSD = Statistic.WTSD_WIN_R;

        switch (context) {
          case CONTEXT_RAISE:
            winSD = Statistic.WTSD_WIN_R;
            break;
          case CONTEXT_3BET_PLUS:
            winSD = Statistic.WTSD_WIN_3B;
            break;
          case CONTEXT_CALL_RAISE_IN_POSITION:
            winSD = Statistic.WTSD_WIN_CIP;
            break;
          case CONTEXT_CALL_3BET_IN_POSITION:
            winSD = Statistic.WTSD_WIN_C3IP;
            break;
          case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
            winSD = Statistic.WTSD_WIN_COOP;
            break;
          case CONTEXT_CALL_3BET_OUT_OF_POSITION:
            winSD = Statistic.WTSD_WIN_C3OOP;
            break;
          case CONTEXT_NO_RAISERS:
            winSD = Statistic.WTSD_WIN_NR;
            break;
          default:
            break;
        }

        stats.add(winSD);
        stats.add(Statistic.WTSD_WIN);
      } else {
        // A losing showdown adds the context's WTSD_LOOSE variant and the overall WTSD_LOOSE after
        // the two WTSD statistics.
        Statistic looseSD = Statistic.WTSD_LOOSE_R;

        switch (context) {
          case CONTEXT_RAISE:
            looseSD = Statistic.WTSD_LOOSE_R;
            break;
          case CONTEXT_3BET_PLUS:
            looseSD = Statistic.WTSD_LOOSE_3B;
            break;
          case CONTEXT_CALL_RAISE_IN_POSITION:
            looseSD = Statistic.WTSD_LOOSE_CIP;
            break;
          case CONTEXT_CALL_3BET_IN_POSITION:
            looseSD = Statistic.WTSD_LOOSE_C3IP;
            break;
          case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
            looseSD = Statistic.WTSD_LOOSE_COOP;
            break;
          case CONTEXT_CALL_3BET_OUT_OF_POSITION:
            looseSD = Statistic.WTSD_LOOSE_C3OOP;
            break;
          case CONTEXT_NO_RAISERS:
            looseSD = Statistic.WTSD_LOOSE_NR;
            break;
          default:
            break;
        }

        stats.add(looseSD);
        stats.add(Statistic.WTSD_LOOSE);
      }
    } else if (collect) {

      // A collect adds the context's COLLECT variant and then the overall COLLECT.
      Statistic indexSD = Statistic.COLLECT_R;

      switch (context) {
        case CONTEXT_RAISE:
          indexSD = Statistic.COLLECT_R;
          break;
        case CONTEXT_3BET_PLUS:
          indexSD = Statistic.COLLECT_3B;
          break;
        case CONTEXT_CALL_RAISE_IN_POSITION:
          indexSD = Statistic.COLLECT_CIP;
          break;
        case CONTEXT_CALL_3BET_IN_POSITION:
          indexSD = Statistic.COLLECT_C3IP;
          break;
        case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
          indexSD = Statistic.COLLECT_COOP;
          break;
        case CONTEXT_CALL_3BET_OUT_OF_POSITION:
          indexSD = Statistic.COLLECT_C3OOP;
          break;
        case CONTEXT_NO_RAISERS:
          indexSD = Statistic.COLLECT_NR;
          break;
        default:
          break;
      }

      stats.add(indexSD);
      stats.add(Statistic.COLLECT);
    } else if (fold) {

      // A fold adds the context's FOLD variant and then the overall FOLD.
      Statistic indexFold = Statistic.FOLD_R;

      switch (context) {
        case CONTEXT_RAISE:
          indexFold = Statistic.FOLD_R;
          break;
        case CONTEXT_3BET_PLUS:
          indexFold = Statistic.FOLD_3B;
          break;
        case CONTEXT_CALL_RAISE_IN_POSITION:
          indexFold = Statistic.FOLD_CIP;
          break;
        case CONTEXT_CALL_3BET_IN_POSITION:
          indexFold = Statistic.FOLD_C3IP;
          break;
        case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
          indexFold = Statistic.FOLD_COOP;
          break;
        case CONTEXT_CALL_3BET_OUT_OF_POSITION:
          indexFold = Statistic.FOLD_C3OOP;
          break;
        case CONTEXT_NO_RAISERS:
          indexFold = Statistic.FOLD_NR;
          break;
        default:
          break;
      }

      stats.add(indexFold);
      stats.add(Statistic.FOLD);
    }

    return stats;
  }

  /**
   * Maps the street context to the whole-hand aggression statistic. Unlisted contexts share the
   * raise variant. The passivity and factor mappings below follow the same pattern and fallback.
   */
  public Statistic getStatAgressionPostflop(StreetContext context) {
    switch (context) {
      case CONTEXT_RAISE:
        return Statistic.AF_R_Postflop;
      case CONTEXT_3BET_PLUS:
        return Statistic.AF_3B_Postflop;
      case CONTEXT_CALL_RAISE_IN_POSITION:
        return Statistic.AF_CIP_Postflop;
      case CONTEXT_CALL_3BET_IN_POSITION:
        return Statistic.AF_C3IP_Postflop;
      case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
        return Statistic.AF_COOP_Postflop;
      case CONTEXT_CALL_3BET_OUT_OF_POSITION:
        return Statistic.AF_C3OOP_Postflop;
      case CONTEXT_NO_RAISERS:
        return Statistic.AF_NR_Postflop;
      default:
        return Statistic.AF_R_Postflop;
    }
  }

  public Statistic getStatAgressionFactorPostflop(StreetContext context) {
    switch (context) {
      case CONTEXT_RAISE:
        return Statistic.AF_factor_R_Postflop;
      case CONTEXT_3BET_PLUS:
        return Statistic.AF_factor_3B_Postflop;
      case CONTEXT_CALL_RAISE_IN_POSITION:
        return Statistic.AF_factor_CIP_Postflop;
      case CONTEXT_CALL_3BET_IN_POSITION:
        return Statistic.AF_factor_C3IP_Postflop;
      case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
        return Statistic.AF_factor_COOP_Postflop;
      case CONTEXT_CALL_3BET_OUT_OF_POSITION:
        return Statistic.AF_factor_C3OOP_Postflop;
      case CONTEXT_NO_RAISERS:
        return Statistic.AF_factor_NR_Postflop;
      default:
        return Statistic.AF_factor_R_Postflop;
    }
  }

  public Statistic getStatPassivityPostflop(StreetContext context) {
    switch (context) {
      case CONTEXT_RAISE:
        return Statistic.AF_R_Postflop_NotDone;
      case CONTEXT_3BET_PLUS:
        return Statistic.AF_3B_Postflop_NotDone;
      case CONTEXT_CALL_RAISE_IN_POSITION:
        return Statistic.AF_CIP_Postflop_NotDone;
      case CONTEXT_CALL_3BET_IN_POSITION:
        return Statistic.AF_C3IP_Postflop_NotDone;
      case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
        return Statistic.AF_COOP_Postflop_NotDone;
      case CONTEXT_CALL_3BET_OUT_OF_POSITION:
        return Statistic.AF_C3OOP_Postflop_NotDone;
      case CONTEXT_NO_RAISERS:
        return Statistic.AF_NR_Postflop_NotDone;
      default:
        return Statistic.AF_R_Postflop_NotDone;
    }
  }

  public Statistic getStatPassivityFactorPostflop(StreetContext context) {
    switch (context) {
      case CONTEXT_RAISE:
        return Statistic.AF_factor_R_Postflop_NotDone;
      case CONTEXT_3BET_PLUS:
        return Statistic.AF_factor_3B_Postflop_NotDone;
      case CONTEXT_CALL_RAISE_IN_POSITION:
        return Statistic.AF_factor_CIP_Postflop_NotDone;
      case CONTEXT_CALL_3BET_IN_POSITION:
        return Statistic.AF_factor_C3IP_Postflop_NotDone;
      case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
        return Statistic.AF_factor_COOP_Postflop_NotDone;
      case CONTEXT_CALL_3BET_OUT_OF_POSITION:
        return Statistic.AF_factor_C3OOP_Postflop_NotDone;
      case CONTEXT_NO_RAISERS:
        return Statistic.AF_factor_NR_Postflop_NotDone;
      default:
        return Statistic.AF_factor_R_Postflop_NotDone;
    }
  }

  /**
   * The bet/raise count is added to the aggression statistic and the call/check/fold count to the
   * passivity one, both in the global scope. The next three methods do the same for the other
   * scopes.
   */
  public void addTimesAgressionPostflop(int nbBetsRaise, int nbCallsChecksFolds, StreetContext context) {
    this.addTimesGlobal(getStatAgressionPostflop(context), nbBetsRaise);
    this.addTimesGlobal(getStatPassivityPostflop(context), nbCallsChecksFolds);
  }

  public void addTimesAgressionPostflopPosition(PokerVariables.Position position, int nbBetsRaise, int nbCallsChecksFolds, StreetContext context) {
    this.addPosition(position, getStatAgressionPostflop(context), nbBetsRaise);
    this.addPosition(position, getStatPassivityPostflop(context), nbCallsChecksFolds);
  }

  public void addTimesAgressionPostflopZone(Zone zone, int nbBetsRaise, int nbCallsChecksFolds, StreetContext context) {
    this.addZone(zone, getStatAgressionPostflop(context), nbBetsRaise);
    this.addZone(zone, getStatPassivityPostflop(context), nbCallsChecksFolds);
  }

  public void addTimesAgressionPostflopZonePosition(Zone zone, PokerVariables.Position position, int nbBetsRaise, int nbCallsChecksFolds, StreetContext context) {
    this.addZonePosition(zone, position, getStatAgressionPostflop(context), nbBetsRaise);
    this.addZonePosition(zone, position, getStatPassivityPostflop(context), nbCallsChecksFolds);
  }

  /**
   * The factor pair takes calls only on its passive side. With 3 bets and 2 calls it adds 3 to the
   * factor statistic and 2 to the factor NotDone statistic.
   */
  public void addTimesAgressionFactorPostflop(int nbBetsRaise, int nbCalls, StreetContext context) {
    this.addTimesGlobal(getStatAgressionFactorPostflop(context), nbBetsRaise);
    this.addTimesGlobal(getStatPassivityFactorPostflop(context), nbCalls);
  }

  public void addTimesAgressionFactorPostflopPosition(PokerVariables.Position position, int nbBetsRaise, int nbCalls, StreetContext context) {
    this.addPosition(position, getStatAgressionFactorPostflop(context), nbBetsRaise);
    this.addPosition(position, getStatPassivityFactorPostflop(context), nbCalls);
  }

  public void addTimesAgressionFactorPostflopZone(Zone zone, int nbBetsRaise, int nbCalls, StreetContext context) {
    this.addZone(zone, getStatAgressionFactorPostflop(context), nbBetsRaise);
    this.addZone(zone, getStatPassivityFactorPostflop(context), nbCalls);
  }

  public void addTimesAgressionFactorPostflopZonePosition(Zone zone, PokerVariables.Position position, int nbBetsRaise, int nbCalls, StreetContext context) {
    this.addZonePosition(zone, position, getStatAgressionFactorPostflop(context), nbBetsRaise);
    this.addZonePosition(zone, position, getStatPassivityFactorPostflop(context), nbCalls);
  }

  /**
   * Flop versions of the four context mappings. Any context not listed falls back to the raise
   * variant.
   */
  public Statistic getStatAgressionFlop(StreetContext context) {
    switch (context) {
      case CONTEXT_RAISE:
        return Statistic.AF_R_Flop;
      case CONTEXT_3BET_PLUS:
        return Statistic.AF_3B_Flop;
      case CONTEXT_CALL_RAISE_IN_POSITION:
        return Statistic.AF_CIP_Flop;
      case CONTEXT_CALL_3BET_IN_POSITION:
        return Statistic.AF_C3IP_Flop;
      case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
        return Statistic.AF_COOP_Flop;
      case CONTEXT_CALL_3BET_OUT_OF_POSITION:
        return Statistic.AF_C3OOP_Flop;
      case CONTEXT_NO_RAISERS:
        return Statistic.AF_NR_Flop;
      default:
        return Statistic.AF_R_Flop;
    }
  }

  public Statistic getStatAgressionFactorFlop(StreetContext context) {
    switch (context) {
      case CONTEXT_RAISE:
        return Statistic.AF_factor_R_Flop;
      case CONTEXT_3BET_PLUS:
        return Statistic.AF_factor_3B_Flop;
      case CONTEXT_CALL_RAISE_IN_POSITION:
        return Statistic.AF_factor_CIP_Flop;
      case CONTEXT_CALL_3BET_IN_POSITION:
        return Statistic.AF_factor_C3IP_Flop;
      case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
        return Statistic.AF_factor_COOP_Flop;
      case CONTEXT_CALL_3BET_OUT_OF_POSITION:
        return Statistic.AF_factor_C3OOP_Flop;
      case CONTEXT_NO_RAISERS:
        return Statistic.AF_factor_NR_Flop;
      default:
        return Statistic.AF_factor_R_Flop;
    }
  }

  public Statistic getStatPassivityFlop(StreetContext context) {
    switch (context) {
      case CONTEXT_RAISE:
        return Statistic.AF_R_Flop_NotDone;
      case CONTEXT_3BET_PLUS:
        return Statistic.AF_3B_Flop_NotDone;
      case CONTEXT_CALL_RAISE_IN_POSITION:
        return Statistic.AF_CIP_Flop_NotDone;
      case CONTEXT_CALL_3BET_IN_POSITION:
        return Statistic.AF_C3IP_Flop_NotDone;
      case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
        return Statistic.AF_COOP_Flop_NotDone;
      case CONTEXT_CALL_3BET_OUT_OF_POSITION:
        return Statistic.AF_C3OOP_Flop_NotDone;
      case CONTEXT_NO_RAISERS:
        return Statistic.AF_NR_Flop_NotDone;
      default:
        return Statistic.AF_R_Flop_NotDone;
    }
  }

  public Statistic getStatPassivityFactorFlop(StreetContext context) {
    switch (context) {
      case CONTEXT_RAISE:
        return Statistic.AF_factor_R_Flop_NotDone;
      case CONTEXT_3BET_PLUS:
        return Statistic.AF_factor_3B_Flop_NotDone;
      case CONTEXT_CALL_RAISE_IN_POSITION:
        return Statistic.AF_factor_CIP_Flop_NotDone;
      case CONTEXT_CALL_3BET_IN_POSITION:
        return Statistic.AF_factor_C3IP_Flop_NotDone;
      case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
        return Statistic.AF_factor_COOP_Flop_NotDone;
      case CONTEXT_CALL_3BET_OUT_OF_POSITION:
        return Statistic.AF_factor_C3OOP_Flop_NotDone;
      case CONTEXT_NO_RAISERS:
        return Statistic.AF_factor_NR_Flop_NotDone;
      default:
        return Statistic.AF_factor_R_Flop_NotDone;
    }
  }

  /**
   * The flop aggression pair is written to the global scope. The next three methods cover the
   * other scopes.
   */
  public void addTimesAgressionFlop(int nbBetsRaise, int nbCallsChecksFolds, StreetContext context) {
    this.addTimesGlobal(getStatAgressionFlop(context), nbBetsRaise);
    this.addTimesGlobal(getStatPassivityFlop(context), nbCallsChecksFolds);
  }

  public void addTimesAgressionFlopPosition(PokerVariables.Position position, int nbBetsRaise, int nbCallsChecksFolds, StreetContext context) {
    this.addPosition(position, getStatAgressionFlop(context), nbBetsRaise);
    this.addPosition(position, getStatPassivityFlop(context), nbCallsChecksFolds);
  }

  public void addTimesAgressionFlopZone(Zone zone, int nbBetsRaise, int nbCallsChecksFolds, StreetContext context) {
    this.addZone(zone, getStatAgressionFlop(context), nbBetsRaise);
    this.addZone(zone, getStatPassivityFlop(context), nbCallsChecksFolds);
  }

  public void addTimesAgressionFlopZonePosition(Zone zone, PokerVariables.Position position, int nbBetsRaise, int nbCallsChecksFolds, StreetContext context) {
    this.addZonePosition(zone, position, getStatAgressionFlop(context), nbBetsRaise);
    this.addZonePosition(zone, position, getStatPassivityFlop(context), nbCallsChecksFolds);
  }

  /**
   * The flop factor pair uses the flop call count alone as its passive side.
   */
  public void addTimesAgressionFactorFlop(int nbBetsRaise, int nbCalls, StreetContext context) {
    this.addTimesGlobal(getStatAgressionFactorFlop(context), nbBetsRaise);
    this.addTimesGlobal(getStatPassivityFactorFlop(context), nbCalls);
  }

  public void addTimesAgressionFactorFlopPosition(PokerVariables.Position position, int nbBetsRaise, int nbCalls, StreetContext context) {
    this.addPosition(position, getStatAgressionFactorFlop(context), nbBetsRaise);
    this.addPosition(position, getStatPassivityFactorFlop(context), nbCalls);
  }

  public void addTimesAgressionFactorFlopZone(Zone zone, int nbBetsRaise, int nbCalls, StreetContext context) {
    this.addZone(zone, getStatAgressionFactorFlop(context), nbBetsRaise);
    this.addZone(zone, getStatPassivityFactorFlop(context), nbCalls);
  }

  public void addTimesAgressionFactorFlopZonePosition(Zone zone, PokerVariables.Position position, int nbBetsRaise, int nbCalls, StreetContext context) {
    this.addZonePosition(zone, position, getStatAgressionFactorFlop(context), nbBetsRaise);
    this.addZonePosition(zone, position, getStatPassivityFactorFlop(context), nbCalls);
  }

  /**
   * Turn versions of the context mappings, using the same raise fallback.
   */
  public Statistic getStatAgressionTurn(StreetContext context) {
    switch (context) {
      case CONTEXT_RAISE:
        return Statistic.AF_R_Turn;
      case CONTEXT_3BET_PLUS:
        return Statistic.AF_3B_Turn;
      case CONTEXT_CALL_RAISE_IN_POSITION:
        return Statistic.AF_CIP_Turn;
      case CONTEXT_CALL_3BET_IN_POSITION:
        return Statistic.AF_C3IP_Turn;
      case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
        return Statistic.AF_COOP_Turn;
      case CONTEXT_CALL_3BET_OUT_OF_POSITION:
        return Statistic.AF_C3OOP_Turn;
      case CONTEXT_NO_RAISERS:
        return Statistic.AF_NR_Turn;
      default:
        return Statistic.AF_R_Turn;
    }
  }

  public Statistic getStatAgressionFactorTurn(StreetContext context) {
    switch (context) {
      case CONTEXT_RAISE:
        return Statistic.AF_factor_R_Turn;
      case CONTEXT_3BET_PLUS:
        return Statistic.AF_factor_3B_Turn;
      case CONTEXT_CALL_RAISE_IN_POSITION:
        return Statistic.AF_factor_CIP_Turn;
      case CONTEXT_CALL_3BET_IN_POSITION:
        return Statistic.AF_factor_C3IP_Turn;
      case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
        return Statistic.AF_factor_COOP_Turn;
      case CONTEXT_CALL_3BET_OUT_OF_POSITION:
        return Statistic.AF_factor_C3OOP_Turn;
      case CONTEXT_NO_RAISERS:
        return Statistic.AF_factor_NR_Turn;
      default:
        return Statistic.AF_factor_R_Turn;
    }
  }

  public Statistic getStatPassivityTurn(StreetContext context) {
    switch (context) {
      case CONTEXT_RAISE:
        return Statistic.AF_R_Turn_NotDone;
      case CONTEXT_3BET_PLUS:
        return Statistic.AF_3B_Turn_NotDone;
      case CONTEXT_CALL_RAISE_IN_POSITION:
        return Statistic.AF_CIP_Turn_NotDone;
      case CONTEXT_CALL_3BET_IN_POSITION:
        return Statistic.AF_C3IP_Turn_NotDone;
      case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
        return Statistic.AF_COOP_Turn_NotDone;
      case CONTEXT_CALL_3BET_OUT_OF_POSITION:
        return Statistic.AF_C3OOP_Turn_NotDone;
      case CONTEXT_NO_RAISERS:
        return Statistic.AF_NR_Turn_NotDone;
      default:
        return Statistic.AF_R_Turn_NotDone;
    }
  }

  public Statistic getStatPassivityFactorTurn(StreetContext context) {
    switch (context) {
      case CONTEXT_RAISE:
        return Statistic.AF_factor_R_Turn_NotDone;
      case CONTEXT_3BET_PLUS:
        return Statistic.AF_factor_3B_Turn_NotDone;
      case CONTEXT_CALL_RAISE_IN_POSITION:
        return Statistic.AF_factor_CIP_Turn_NotDone;
      case CONTEXT_CALL_3BET_IN_POSITION:
        return Statistic.AF_factor_C3IP_Turn_NotDone;
      case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
        return Statistic.AF_factor_COOP_Turn_NotDone;
      case CONTEXT_CALL_3BET_OUT_OF_POSITION:
        return Statistic.AF_factor_C3OOP_Turn_NotDone;
      case CONTEXT_NO_RAISERS:
        return Statistic.AF_factor_NR_Turn_NotDone;
      default:
        return Statistic.AF_factor_R_Turn_NotDone;
    }
  }

  /**
   * The turn aggression pair is added to the global scope. Its scope variants follow.
   */
  public void addTimesAgressionTurn(int nbBetsRaise, int nbCallsChecksFolds, StreetContext context) {
    this.addTimesGlobal(getStatAgressionTurn(context), nbBetsRaise);
    this.addTimesGlobal(getStatPassivityTurn(context), nbCallsChecksFolds);
  }

  public void addTimesAgressionTurnPosition(PokerVariables.Position position, int nbBetsRaise, int nbCallsChecksFolds, StreetContext context) {
    this.addPosition(position, getStatAgressionTurn(context), nbBetsRaise);
    this.addPosition(position, getStatPassivityTurn(context), nbCallsChecksFolds);
  }

  public void addTimesAgressionTurnZone(Zone zone, int nbBetsRaise, int nbCallsChecksFolds, StreetContext context) {
    this.addZone(zone, getStatAgressionTurn(context), nbBetsRaise);
    this.addZone(zone, getStatPassivityTurn(context), nbCallsChecksFolds);
  }

  public void addTimesAgressionTurnZonePosition(Zone zone, PokerVariables.Position position, int nbBetsRaise, int nbCallsChecksFolds, StreetContext context) {
    this.addZonePosition(zone, position, getStatAgressionTurn(context), nbBetsRaise);
    this.addZonePosition(zone, position, getStatPassivityTurn(context), nbCallsChecksFolds);
  }

  /**
   * The turn factor pair counts calls only as its passive side.
   */
  public void addTimesAgressionFactorTurn(int nbBetsRaise, int nbCalls, StreetContext context) {
    this.addTimesGlobal(getStatAgressionFactorTurn(context), nbBetsRaise);
    this.addTimesGlobal(getStatPassivityFactorTurn(context), nbCalls);
  }

  public void addTimesAgressionFactorTurnPosition(PokerVariables.Position position, int nbBetsRaise, int nbCalls, StreetContext context) {
    this.addPosition(position, getStatAgressionFactorTurn(context), nbBetsRaise);
    this.addPosition(position, getStatPassivityFactorTurn(context), nbCalls);
  }

  public void addTimesAgressionFactorTurnZone(Zone zone, int nbBetsRaise, int nbCalls, StreetContext context) {
    this.addZone(zone, getStatAgressionFactorTurn(context), nbBetsRaise);
    this.addZone(zone, getStatPassivityFactorTurn(context), nbCalls);
  }

  public void addTimesAgressionFactorTurnZonePosition(Zone zone, PokerVariables.Position position, int nbBetsRaise, int nbCalls, StreetContext context) {
    this.addZonePosition(zone, position, getStatAgressionFactorTurn(context), nbBetsRaise);
    this.addZonePosition(zone, position, getStatPassivityFactorTurn(context), nbCalls);
  }

  /**
   * River versions of the context mappings, with the same raise fallback.
   */
  public Statistic getStatAgressionRiver(StreetContext context) {
    switch (context) {
      case CONTEXT_RAISE:
        return Statistic.AF_R_River;
      case CONTEXT_3BET_PLUS:
        return Statistic.AF_3B_River;
      case CONTEXT_CALL_RAISE_IN_POSITION:
        return Statistic.AF_CIP_River;
      case CONTEXT_CALL_3BET_IN_POSITION:
        return Statistic.AF_C3IP_River;
      case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
        return Statistic.AF_COOP_River;
      case CONTEXT_CALL_3BET_OUT_OF_POSITION:
        return Statistic.AF_C3OOP_River;
      case CONTEXT_NO_RAISERS:
        return Statistic.AF_NR_River;
      default:
        return Statistic.AF_R_River;
    }
  }

  public Statistic getStatAgressionFactorRiver(StreetContext context) {
    switch (context) {
      case CONTEXT_RAISE:
        return Statistic.AF_factor_R_River;
      case CONTEXT_3BET_PLUS:
        return Statistic.AF_factor_3B_River;
      case CONTEXT_CALL_RAISE_IN_POSITION:
        return Statistic.AF_factor_CIP_River;
      case CONTEXT_CALL_3BET_IN_POSITION:
        return Statistic.AF_factor_C3IP_River;
      case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
        return Statistic.AF_factor_COOP_River;
      case CONTEXT_CALL_3BET_OUT_OF_POSITION:
        return Statistic.AF_factor_C3OOP_River;
      case CONTEXT_NO_RAISERS:
        return Statistic.AF_factor_NR_River;
      default:
        return Statistic.AF_factor_R_River;
    }
  }

  public Statistic getStatPassivityRiver(StreetContext context) {
    switch (context) {
      case CONTEXT_RAISE:
        return Statistic.AF_R_River_NotDone;
      case CONTEXT_3BET_PLUS:
        return Statistic.AF_3B_River_NotDone;
      case CONTEXT_CALL_RAISE_IN_POSITION:
        return Statistic.AF_CIP_River_NotDone;
      case CONTEXT_CALL_3BET_IN_POSITION:
        return Statistic.AF_C3IP_River_NotDone;
      case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
        return Statistic.AF_COOP_River_NotDone;
      case CONTEXT_CALL_3BET_OUT_OF_POSITION:
        return Statistic.AF_C3OOP_River_NotDone;
      case CONTEXT_NO_RAISERS:
        return Statistic.AF_NR_River_NotDone;
      default:
        return Statistic.AF_R_River_NotDone;
    }
  }

  public Statistic getStatPassivityFactorRiver(StreetContext context) {
    switch (context) {
      case CONTEXT_RAISE:
        return Statistic.AF_factor_R_River_NotDone;
      case CONTEXT_3BET_PLUS:
        return Statistic.AF_factor_3B_River_NotDone;
      case CONTEXT_CALL_RAISE_IN_POSITION:
        return Statistic.AF_factor_CIP_River_NotDone;
      case CONTEXT_CALL_3BET_IN_POSITION:
        return Statistic.AF_factor_C3IP_River_NotDone;
      case CONTEXT_CALL_RAISE_OUT_OF_POSITION:
        return Statistic.AF_factor_COOP_River_NotDone;
      case CONTEXT_CALL_3BET_OUT_OF_POSITION:
        return Statistic.AF_factor_C3OOP_River_NotDone;
      case CONTEXT_NO_RAISERS:
        return Statistic.AF_factor_NR_River_NotDone;
      default:
        return Statistic.AF_factor_R_River_NotDone;
    }
  }

  /**
   * The river aggression pair is added to the global scope. Its scope variants follow.
   */
  public void addTimesAgressionRiver(int nbBetsRaise, int nbCallsChecksFolds, StreetContext context) {
    this.addTimesGlobal(getStatAgressionRiver(context), nbBetsRaise);
    this.addTimesGlobal(getStatPassivityRiver(context), nbCallsChecksFolds);
  }

  public void addTimesAgressionRiverPosition(PokerVariables.Position position, int nbBetsRaise, int nbCallsChecksFolds, StreetContext context) {
    this.addPosition(position, getStatAgressionRiver(context), nbBetsRaise);
    this.addPosition(position, getStatPassivityRiver(context), nbCallsChecksFolds);
  }

  public void addTimesAgressionRiverZone(Zone zone, int nbBetsRaise, int nbCallsChecksFolds, StreetContext context) {
    this.addZone(zone, getStatAgressionRiver(context), nbBetsRaise);
    this.addZone(zone, getStatPassivityRiver(context), nbCallsChecksFolds);
  }

  public void addTimesAgressionRiverZonePosition(Zone zone, PokerVariables.Position position, int nbBetsRaise, int nbCallsChecksFolds, StreetContext context) {
    this.addZonePosition(zone, position, getStatAgressionRiver(context), nbBetsRaise);
    this.addZonePosition(zone, position, getStatPassivityRiver(context), nbCallsChecksFolds);
  }

  /**
   * The river factor pair counts calls only as its passive side.
   */
  public void addTimesAgressionFactorRiver(int nbBetsRaise, int nbCalls, StreetContext context) {
    this.addTimesGlobal(getStatAgressionFactorRiver(context), nbBetsRaise);
    this.addTimesGlobal(getStatPassivityFactorRiver(context), nbCalls);
  }

  public void addTimesAgressionFactorRiverPosition(PokerVariables.Position position, int nbBetsRaise, int nbCalls, StreetContext context) {
    this.addPosition(position, getStatAgressionFactorRiver(context), nbBetsRaise);
    this.addPosition(position, getStatPassivityFactorRiver(context), nbCalls);
  }

  public void addTimesAgressionFactorRiverZone(Zone zone, int nbBetsRaise, int nbCalls, StreetContext context) {
    this.addZone(zone, getStatAgressionFactorRiver(context), nbBetsRaise);
    this.addZone(zone, getStatPassivityFactorRiver(context), nbCalls);
  }

  public void addTimesAgressionFactorRiverZonePosition(Zone zone, PokerVariables.Position position, int nbBetsRaise, int nbCalls, StreetContext context) {
    this.addZonePosition(zone, position, getStatAgressionFactorRiver(context), nbBetsRaise);
    this.addZonePosition(zone, position, getStatPassivityFactorRiver(context), nbCalls);
  }

  /**
   * Returns the override when one is set. Otherwise it reads the method from the filter node,
   * which needs dataConfiguration to be set.
   */
  @JsonIgnore
  public StatisticMethod getMethodHero() {
    if (this.getOverrideMethod() != StatisticMethod.HUD_STATISTICS_METHOD_EMPTY) {
      return this.getOverrideMethod();
    }

    return this.getFilterNode().getMethodHero();
  }

  /**
   * Writes through to the filter node and does not change overrideMethod. If an override is set,
   * getMethodHero keeps returning it instead of this value.
   */
  public void setMethodHero(StatisticMethod method) {
    this.getFilterNode().setMethodHero(method);
  }

  /**
   * Uses the same override rule as getMethodHero, but reads the opponents method from the filter
   * node.
   */
  @JsonIgnore
  public StatisticMethod getMethodOpponents() {
    if (this.getOverrideMethod() != StatisticMethod.HUD_STATISTICS_METHOD_EMPTY) {
      return this.getOverrideMethod();
    }
    return this.getFilterNode().getMethodOpponents();
  }

  /**
   * Writes to the filter node only, so an active override still hides this value.
   */
  public void setMethodOpponents(StatisticMethod method) {
    this.getFilterNode().setMethodOpponents(method);
  }

  /**
   * Any exception, including a missing dataConfiguration, gives 0 instead of being thrown.
   */
  @JsonIgnore
  public int getNbHandsMax() {
    try {
      return this.getFilterNode().getNbHandsMax();
    } catch (Exception e) {
      return 0;
    }

  }

  @JsonIgnore
  public DataConfiguration getDataConfiguration() {
    return dataConfiguration;
  }

  public void setDataConfiguration(DataConfiguration dataConfiguration) {
    this.dataConfiguration = dataConfiguration;
  }

  /**
   * Net big blinds per 100 hands, or 0 with no hands. A netBB of 15 over 300 hands gives 5.
   */
  public float getBb100() {
    if (this.getNbHands() == 0) {
      return 0;
    } else {
      return (this.getNetBB() * 100) / this.getNbHands();
    }
  }

  /**
   * Uses evBB rather than netBB, with the same zero-hand guard and scaling.
   */
  public float getBb100EV() {
    if (this.getNbHands() == 0) {
      return 0;
    } else {
      return (evBB * 100) / this.getNbHands();
    }
  }

  /**
   * Divides by showdown hands only. With 12 showdown BB over 40 showdown hands it gives 30.
   */
  public float getBb100SD() {
    if (nbHandsSD == 0) {
      return 0;
    } else {
      return (sdBB * 100) / nbHandsSD;
    }
  }

  /**
   * Divides by the hands that did not reach showdown, so it returns 0 when every hand went to
   * showdown.
   */
  public float getBb100WSD() {
    if (this.getNbHands() - nbHandsSD == 0) {
      return 0;
    } else {
      return (wsdBB * 100) / (this.getNbHands() - nbHandsSD);
    }
  }

  /**
   * Per 100 of all hands, using the summed vs-hero big blinds.
   */
  public float getBb100Hero() {
    if (this.getNbHands() == 0) {
      return 0;
    } else {
      return (heroBB * 100) / this.getNbHands();
    }
  }

  public int getNbHandsSD() {
    return nbHandsSD;
  }

  public void setNbHandsSD(int nbHandsSD) {
    this.nbHandsSD = nbHandsSD;
  }

  public StatisticMethod getOverrideMethod() {
    return overrideMethod;
  }

  public void setOverrideMethod(StatisticMethod overrideMethod) {
    this.overrideMethod = overrideMethod;
  }

  /**
   * Throws if dataConfiguration has not been set. The callers are compileHands, the hero and
   * opponents method accessors and getNbHandsMax, which catches the failure.
   */
  @JsonIgnore
  public FilterNode getFilterNode() {
    return this.getDataConfiguration().getHelper();
  }

}
