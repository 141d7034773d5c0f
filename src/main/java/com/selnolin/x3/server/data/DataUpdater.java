package com.selnolin.x3.server.data;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hand.common.HandsVariables;
import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.DataTabConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.log.common.LogsVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.PourcentageHoldem;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the one-time startup migrations: schema changes, data corrections, preference defaults and
 * renames of import folders. Each block checks a marker and then writes it, so it runs once per
 * installation. There are two marker families and they must not be mixed:
 * propertyExists/updateProperty and updateExists/addUpdate. Where the marker is written after the
 * finally block, a failed step is logged and not tried again on the next start. Where it is
 * written inside the try, a failure leaves it unset and the whole block runs again.
 */
public class DataUpdater implements HandsVariables, HudsVariables, LogsVariables, StatisticVariables, MysqlVariables, FilterVariables, ResultsVariables {
  private final IDataRepository repository;

  public DataUpdater(IDataRepository repository) {
    this.repository = repository;
  }

  /**
   * Label passed to the repository with each connection request; some blocks pass their own label
   * instead.
   */
  private final String connSQL = "checkSQL";
  private final String DATABASE_NAME = "selnolin_v2";

  /****************************************************************************
   ****************************************************************************
   *																	GET CONNECTION													*
   ****************************************************************************
   ****************************************************************************/
  private Connection getConnection(String description) {
    // Every block opens its own connection and closes it in its finally, so no connection is
    // shared between blocks.
    return repository.getConnection(description);
  }

  /**
   * Blocks run in file order, and several depend on earlier ones. The CURRENCY1 column is renamed
   * before the conversion values are written, and percentage_preflop is built before its values
   * are corrected. The firstUse_V2.1 flag is settled near the start and read near the end. Almost
   * every block catches and logs its own exceptions, so one failure does not stop the rest.
   * Exceptions from the unguarded calls between blocks leave the method.
   */
  public void updateData() throws Exception {
    //Mise à jour de la DB avant le setup---------------------------------------------------------
    PreparedStatement pstmt = null;
    Statement st = null;
    Connection conn = null;
    if (!SelnolinApplication.getParametersService().propertyExists("parameters_name")) {
      try {
        conn = getConnection(connSQL);
        pstmt = conn.prepareStatement("CREATE INDEX preferences_name_index  ON preferences  (name)");
        pstmt.execute();
        pstmt.close();
      } catch (Exception ex) {
        // A message starting with "Duplicate" is the server's answer when the index is already
        // there, so it is logged briefly without a stack trace.
        if (ex.getMessage().startsWith("Duplicate")) {
          SelnolinUtils.error("column preferences_name_index already created");
        } else {
          SelnolinUtils.error(ex.getMessage(), ex);
        }
      } finally {
        // Each close has its own try. A null statement, left when getConnection failed, or an
        // already closed one cannot keep the connection from being closed.
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      // Written outside the try, so a failed index creation is logged once and not attempted
      // again.
      SelnolinApplication.getParametersService().updateProperty("parameters_name", true);
    }

    // Which table check runs depends on whether the V2 summaries migration has already been
    // recorded.
    if (SelnolinApplication.getParametersService().updateExists("handsSum_update_V2_init")) {
      checkingAllTablesV2();
    } else {
      checkingAllTablesV1();
    }
    try {
      File installConfigFolder = new File(SelnolinUtils.getInstallFolder(), "config");
      if (installConfigFolder.exists()) {
        File file = new File(installConfigFolder, "install.txt");
        // An install.txt left in the config folder forces first use even when the flag already
        // exists. Deleting the file limits this to the first start after installing.
        if (file.exists()) {
          //on supprimme le fichier et on utilise le flag firstUse à true
          file.delete();
          SelnolinApplication.getParametersService().updateProperty("firstUse_V2.1", "true");
          // setFirstUse applies to the current run. The stored property is what later code reads,
          // such as the configurables defaults at the end of this method.
          SelnolinApplication.getParametersService().setFirstUse(true);
        }
        //sinon, si le flag n'existe pas encore il s'agit d'une première utilisation
        else if (!SelnolinApplication.getParametersService().propertyExists("firstUse_V2.1")) {
          SelnolinApplication.getParametersService().updateProperty("firstUse_V2.1", "true");
          SelnolinApplication.getParametersService().setFirstUse(true);
        }
      }
      //pas de répertoire config : si le flag n'existe pas -> première utilisation
      else if (!SelnolinApplication.getParametersService().propertyExists("firstUse_V2.1")) {
        SelnolinApplication.getParametersService().updateProperty("firstUse_V2.1", "true");
        SelnolinApplication.getParametersService().setFirstUse(true);
      }
    } catch (Exception ex) {
      SelnolinUtils.error(ex.getMessage(), ex);
    }

    //modification du nom du site everestpoker
    if (!SelnolinApplication.getParametersService().propertyExists("everest_betclic_migration_1.0.6_v2")) {
      PreparedStatement pstmtSite = null;
      conn = null;
      ResultSet res = null;
      try {
        conn = getConnection(connSQL);
        // Sites 7, 3 and 2 get new display names. The three updates share one connection, so a
        // failure skips the remaining ones while the marker below is still written.
        pstmtSite = conn.prepareStatement("UPDATE SITES SET NAME='IPoker (Everest/Betclic/Turbo)' WHERE ID=7");//IPoker
        pstmtSite.executeUpdate();
        pstmtSite.close();

        pstmtSite = conn.prepareStatement("UPDATE SITES SET NAME='Everest-Betclic (avant nov. 2012)' WHERE ID=3");//Everest-Betclic
        pstmtSite.executeUpdate();
        pstmtSite.close();

        pstmtSite = conn.prepareStatement("UPDATE SITES SET NAME='FullTilt' WHERE ID=2");//FullTilt
        pstmtSite.executeUpdate();
        pstmtSite.close();
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          res.close();
        } catch (Exception ex) {
        }
        try {
          pstmtSite.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().updateProperty("everest_betclic_migration_1.0.6_v2", true);
    }
    // The marker is added only if updateTableHoleCards returns without throwing.
    if (!SelnolinApplication.getParametersService().updateExists("table_holecards_update")) {
      updateTableHoleCards();
      SelnolinApplication.getParametersService().addUpdate("table_holecards_update", true);
    }

    //type du variant mygame
    if (!SelnolinApplication.getParametersService().propertyExists("mygame_mode")) {
      SelnolinApplication.getParametersService().updateProperty("mygame_mode", PokerVariables.Money.CASH.getId());
    }
    //updates date éval
    if (!SelnolinApplication.getParametersService().propertyExists("eval_ended_dont_ask_set")) {
      SelnolinApplication.getParametersService().updateProperty("eval_ended_dont_ask", false);
      SelnolinApplication.getParametersService().updateProperty("eval_ended_dont_ask_set", 0);
    }
    //vider les derniers joueurs recherchés
    SelnolinApplication.getParametersService().updateProperty("last_searched_players_1", "");
    // Not guarded by a marker, so both recent-search slots are emptied on every start.
    SelnolinApplication.getParametersService().updateProperty("last_searched_players_2", "");
    //propriétés onglet opposants
    if (!SelnolinApplication.getParametersService().propertyExists("opponents_selected_sid")) {
      SelnolinApplication.getParametersService().updateProperty("opponents_selected_sid", 0);
    }
    if (!SelnolinApplication.getParametersService().propertyExists("opponents_minimum_hands")) {
      SelnolinApplication.getParametersService().updateProperty("opponents_minimum_hands", 0);
    }

    if (!SelnolinApplication.getParametersService().propertyExists("last_sessions_frame.cashgame_filter")) {
      SelnolinApplication.getParametersService().updateProperty("last_sessions_frame.cashgame_filter", 0);
    }
    if (!SelnolinApplication.getParametersService().propertyExists("mygame_location_x")) {
      SelnolinApplication.getParametersService().updateProperty("mygame_location_x", -1);
    }
    if (!SelnolinApplication.getParametersService().propertyExists("mygame_location_y")) {
      SelnolinApplication.getParametersService().updateProperty("mygame_location_y", -1);
    }
    if (!SelnolinApplication.getParametersService().propertyExists("mygame_maximized")) {
      SelnolinApplication.getParametersService().updateProperty("mygame_maximized", false);
    }
    if (!SelnolinApplication.getParametersService().propertyExists("mygame_bounds_width")) {
      SelnolinApplication.getParametersService().updateProperty("mygame_bounds_width", 1020);
    }
    if (!SelnolinApplication.getParametersService().propertyExists("mygame_bounds_height")) {
      SelnolinApplication.getParametersService().updateProperty("mygame_bounds_height", 620);
    }
    //le nombre de sessions affichées devient 100-----------------------------------------------------------------------------------------
    if (!SelnolinApplication.getParametersService().propertyExists("nb_profile_filtered_stats_inited_rc3")) {
      // Sets the value once even if the user had changed it. The separate marker keeps later user
      // changes from being overwritten.
      SelnolinApplication.getParametersService().updateProperty("nb_profile_filtered_stats", 100);
      SelnolinApplication.getParametersService().updateProperty("nb_profile_filtered_stats_inited_rc3", true);
    }
    if (!SelnolinApplication.getParametersService().propertyExists("last_sessions_frame.tab")) {
      SelnolinApplication.getParametersService().updateProperty("last_sessions_frame.tab", 1);
    }

    //Positions du replayer------------------------------------------------------------------------------------------------------------------------------------
    if (!SelnolinApplication.getParametersService().propertyExists("replayer_2_1_top")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.replayer_correction"));
      try {
        SelnolinApplication.getParametersService().updateProperty("replayer_2_1_top", 590);
        SelnolinApplication.getParametersService().updateProperty("replayer_2_1_buttonTop", 411);
        SelnolinApplication.getParametersService().updateProperty("replayer_2_1_chipsTop", 401);
        SelnolinApplication.getParametersService().updateProperty("replayer_2_1_buttonLeft", 396);
        SelnolinApplication.getParametersService().updateProperty("replayer_2_2_top", 143);
        SelnolinApplication.getParametersService().updateProperty("replayer_2_2_buttonTop", 143);
        SelnolinApplication.getParametersService().updateProperty("replayer_2_2_chipsTop", 168);
        SelnolinApplication.getParametersService().updateProperty("replayer_2_2_buttonLeft", 540);
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      }
    }
    //Correction des positions du replayer-----------------------------------------------------------------------------------------------------------------------------------------------------------
    if (!SelnolinApplication.getParametersService().propertyExists("replayer_3_2_left")) {
      conn = null;
      pstmt = null;
      try {
        //Positionement corrigés des boutons
        SelnolinApplication.getParametersService().updateProperty("replayer_3_2_left", "473");
        SelnolinApplication.getParametersService().updateProperty("replayer_3_2_top", "589");
        SelnolinApplication.getParametersService().updateProperty("replayer_3_2_buttonLeft", "384");
        SelnolinApplication.getParametersService().updateProperty("replayer_3_2_buttonTop", "410");
        SelnolinApplication.getParametersService().updateProperty("replayer_3_2_chipsLeft", "457");
        SelnolinApplication.getParametersService().updateProperty("replayer_3_2_chipsTop", "401");
        SelnolinApplication.getParametersService().updateProperty("replayer_3_2_chipsAlign", "0");

        SelnolinApplication.getParametersService().updateProperty("replayer_3_3_left", "105");
        SelnolinApplication.getParametersService().updateProperty("replayer_3_3_top", "218");
        SelnolinApplication.getParametersService().updateProperty("replayer_3_3_buttonLeft", "263");
        SelnolinApplication.getParametersService().updateProperty("replayer_3_3_buttonTop", "170");
        SelnolinApplication.getParametersService().updateProperty("replayer_3_3_chipsLeft", "186");
        SelnolinApplication.getParametersService().updateProperty("replayer_3_3_chipsTop", "202");
        SelnolinApplication.getParametersService().updateProperty("replayer_3_3_chipsAlign", "2");

        SelnolinApplication.getParametersService().deleteProperty("replayer_3_5_left");
        SelnolinApplication.getParametersService().deleteProperty("replayer_3_5_top");
        SelnolinApplication.getParametersService().deleteProperty("replayer_3_5_buttonLeft");
        SelnolinApplication.getParametersService().deleteProperty("replayer_3_5_buttonTop");
        SelnolinApplication.getParametersService().deleteProperty("replayer_3_5_chipsLeft");
        SelnolinApplication.getParametersService().deleteProperty("replayer_3_5_chipsTop");
        SelnolinApplication.getParametersService().deleteProperty("replayer_3_5_chipsAlign");
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
    }

    //correction des mains sans types de session ni format--------------------------------------------------------------------------------------------------------------------------
    if (!SelnolinApplication.getParametersService().updateExists("hands_stype_format_inited")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.hands_indexation"));
      conn = null;
      pstmt = null;
      try {
        conn = getConnection(connSQL);
        try {
          // Each statement has its own try. A column or index left by an earlier partial run only
          // logs an error, and the following steps still run.
          pstmt = conn.prepareStatement("ALTER TABLE hands  ADD session_type tinyint(1) NOT NULL DEFAULT '1'");
          pstmt.execute();
          pstmt.close();
        } catch (Exception ex) {
          SelnolinUtils.error(ex.getMessage(), ex);
        }
        try {
          pstmt = conn.prepareStatement("ALTER TABLE hands  ADD format tinyint(1) NOT NULL DEFAULT '1'");
          pstmt.execute();
          pstmt.close();
        } catch (Exception ex) {
          SelnolinUtils.error(ex.getMessage(), ex);
        }
        try {
          pstmt = conn.prepareStatement("CREATE INDEX hands_index01  ON hands  (session_type, format)");
          pstmt.execute();
          pstmt.close();
        } catch (Exception ex) {
          SelnolinUtils.error(ex.getMessage(), ex);
        }
        try {
          // A multi-table UPDATE that copies session type and format from each hand's tournament.
          // Hands with no matching tournament keep the default 1 added above. It must run after
          // both columns exist.
          pstmt = conn.prepareStatement("update hands,tournaments set hands.session_type=tournaments.session_type,hands.format=tournaments.format where hands.tournament_id=tournaments.id");
          pstmt.execute();
          pstmt.close();
        } catch (Exception ex) {
          SelnolinUtils.error(ex.getMessage(), ex);
        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      // Written whatever the outcome of the four steps above.
      SelnolinApplication.getParametersService().addUpdate("hands_stype_format_inited", true);
    }


    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------
    SelnolinApplication.getWindow().splash.setTaskProgressText("");
    // Clears the splash progress state left by the earlier steps before the preference defaults.
    SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
    SelnolinApplication.getWindow().splash.setSkip(false);
    //Preférences----------------------------------------------------------------------------------------------------------------------------------------------------------------
    if (!SelnolinApplication.getParametersService().propertyExists("toolTipsSize")) {
      SelnolinApplication.getParametersService().updateProperty("toolTipsSize", 100);
    }
    if (!SelnolinApplication.getParametersService().propertyExists("defaultLockedHud")) {
      SelnolinApplication.getParametersService().updateProperty("defaultLockedHud", false);
    }


    //vs pos field for hands summaries--------------------------------------------------------------------------------------------------------------------------------------------
    if (!SelnolinApplication.getParametersService().updateExists("new_column_vs_pos")) {
      SelnolinUtils.error("new_column_vs_pos");
      SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("Statistics optimisation"));
      PreparedStatement pstmtSelect = null;
      PreparedStatement psLog = null;
      PreparedStatement psCheckTable = null;
      PreparedStatement psAddTable = null;
      PreparedStatement psUpdateHand = null;
      PreparedStatement psUpdateHandOp = null;
      PreparedStatement psCount = null;

      ResultSet res = null;
      ResultSet resLog = null;
      ResultSet resCheck = null;
      ResultSet resCount = null;
      conn = null;
      int total = 0;
      // All four summary tables need the column. Only the two hero tables drive the recomputation,
      // and each hero row's value is copied to the matching opponent table.
      String tables[] = {"hands_summaries_v2_h1", "hands_summaries_v2_h2", "hands_summaries_v2_o1", "hands_summaries_v2_o2"};
      String h[] = {"hands_summaries_v2_h1", "hands_summaries_v2_h2"};
      try {
        conn = getConnection(connSQL);
        // vérifie qu'on a bien le champ VS_POS dans les tables
        for (String table : tables) {
          try {
            // The probe fails with SQLException when VS_POS is missing, and that failure is what
            // triggers the ALTER below.
            psCheckTable = conn.prepareStatement("SELECT VS_POS from " + table);
            try {
              resCheck = psCheckTable.executeQuery();
            } // si non ajoute le champ
            catch (SQLException e) {
              try {
                psAddTable = conn.prepareStatement("ALTER TABLE " + table + " ADD COLUMN VS_POS tinyint(1) unsigned DEFAULT 0");
                psAddTable.execute();
              } catch (Exception ex) {
                ex.printStackTrace();
              } finally {
                try {
                  psAddTable.close();
                } catch (Exception ex) {
                }
              }
            }
          } catch (Exception ex) {
            ex.printStackTrace();
            SelnolinUtils.error(ex.getMessage(), ex);
          } finally {
            try {
              psCheckTable.close();
            } catch (Exception ex) {
            }
            try {
              resCheck.close();
            } catch (Exception ex) {
            }
          }
        }
        // recupere le nombre de mains à mettre à jour (VS_POS = 0)
        for (String table : h) {
          try {
            // Counts only the rows the loop below will touch: a squeeze-related first preflop
            // action and VS_POS still 0. The total therefore matches the progress counter.
            String query = "SELECT COUNT(HAND_ID) FROM "
              + table + " WHERE ACTION_PREFLOP_1 IN ("
              + Statistic.SqueezePreflop
              + ", " + Statistic.OverCalled
              + ", " + Statistic.FoldAtSqueeze
              + ") AND VS_POS = 0 ;";
            psCount = conn.prepareStatement(query);
            resCount = psCount.executeQuery();
            resCount.next();
            total += resCount.getInt(1);
          } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
          } finally {
            try {
              psCount.close();
            } catch (Exception ex) {
            }
            try {
              resCount.close();
            } catch (Exception ex) {
            }
          }
        }
        // pour chaque main on parse les logs pour déterminer la position (steal ou non)
        for (String table : h) {
          try {
            String query = "SELECT HAND_ID FROM "
              + table + " WHERE ACTION_PREFLOP_1 IN ("
              + Statistic.SqueezePreflop
              + ", " + Statistic.OverCalled
              + ", " + Statistic.FoldAtSqueeze
              + ") AND VS_POS = 0;";
            // VS_POS = 0 marks a row that has not been processed. Rows already given a position
            // are left out if this query runs again.
            pstmtSelect = conn.prepareStatement(query);
            res = pstmtSelect.executeQuery();
            int actual = 0;
            /*** pour chaque mains ***/
            while (res.next()) {
              actual++;
              SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("Processing [MANAGED] / [TOTAL]")
                .replace("[MANAGED]", "" + actual)
                .replace("[TOTAL]", "" + total));
              int hand_id = res.getInt(1);
              try {

                // Every selected hand starts as vsEarly and becomes vsSteal only when the replayed
                // hand reports a blind steal.
                StatisticVariables.VsPosition vsPos = StatisticVariables.VsPosition.vsEarly; // position vs early par defaut ( iso )
                String queryLog = "SELECT logs FROM tournaments_logs_v2 WHERE hand_id = " + hand_id;
                psLog = conn.prepareStatement(queryLog);
                resLog = psLog.executeQuery();
                // The result of next() is not checked. A hand with no log row throws on getString,
                // the per-hand catch logs it, and the row keeps VS_POS 0.
                resLog.next();
                String logs = resLog.getString(1);

                PokerHand hand = SelnolinApplication.getSessionService().getReplayHand(logs, new PokerSession("empty"));
                // The blind-steal flag is read from the step at index 1 of the replayed hand. A
                // hand with fewer than two steps throws and is skipped, like a hand with a missing
                // log.
                if (((PokerStep) hand.getSteps().get(1)).isBlindsStealHappened()) {
                  vsPos = StatisticVariables.VsPosition.vsSteal;
                }
                //update des 2 tables de stats (hero et opp )
                try {
                  String queryHand = "UPDATE " + table + " SET VS_POS = " + vsPos + " WHERE HAND_ID =" + hand_id;
                  psUpdateHand = conn.prepareStatement(queryHand);
                  psUpdateHand.execute();
                  // Hero table h1 pairs with opponent table o1, and h2 with o2. The opponent
                  // update repeats the action filter, so only the matching opponent rows change.
                  String tableOpp = ((table.equals("hands_summaries_v2_h1")) ? "hands_summaries_v2_o1" : "hands_summaries_v2_o2");
                  String query2 = "UPDATE " + tableOpp + " SET VS_POS = " + vsPos + " WHERE HAND_ID = " + hand_id + " AND ACTION_PREFLOP_1 IN ("
                    + Statistic.SqueezePreflop
                    + ", " + Statistic.OverCalled
                    + ", " + Statistic.FoldAtSqueeze
                    + ") ;";
                  psUpdateHandOp = conn.prepareStatement(query2);
                  psUpdateHandOp.execute();
                } catch (Exception ex) {
                  SelnolinUtils.error(ex.getMessage(), ex);
                } finally {
                  try {
                    psUpdateHand.close();
                  } catch (Exception ex) {
                  }
                  try {
                    psUpdateHandOp.close();
                  } catch (Exception ex) {
                  }
                }
              } catch (Exception ex) {
                SelnolinUtils.error(ex.getMessage(), ex);
              } finally {
                try {
                  psLog.close();
                } catch (Exception ex) {
                }
                try {
                  resLog.close();
                } catch (Exception ex) {
                }
              }
              // Skip is checked after each hand, so the hand in progress is always finished before
              // leaving.
              if (SelnolinApplication.getWindow().splash.isSkip()) {
                break;
              }
            }
            // This is reached after each hero table's loop ends, including when skip broke it.
            // Rows not yet processed stay at VS_POS 0 and are not revisited on later starts.
            SelnolinApplication.getParametersService().addUpdate("new_column_vs_pos", true);
          } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
          } finally {
            try {
              pstmtSelect.close();
            } catch (Exception ex) {
            }
            try {
              res.close();
            } catch (Exception ex) {
            }
          }
        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);

    }
    //supression des informations joueurs sans aucunes statistiques
    if (!SelnolinApplication.getParametersService().updateExists("empty_players_RC4_1")) {
      SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.empty_players"));
      conn = null;
      PreparedStatement pstmtSelect = null;
      PreparedStatement pstmtDelete = null;
      PreparedStatement pstmtDeleteValue = null;
      ResultSet res = null;
      try {
        int nbByBatch = 100;
        conn = getConnection(connSQL);

        //get total
        pstmtSelect = conn.prepareStatement("SELECT count(player_id) from PLAYERS_STATISTICS_VALUE WHERE NBSESSIONS=0");
        // Counts rows, one per player, session type and format. That is also what one iteration of
        // the delete loop handles, so the progress total matches.
        res = pstmtSelect.executeQuery();
        res.next();
        int nbEmptyPlayers = res.getInt(1);
        res.close();
        pstmtSelect.close();

        // There is no offset: each row read is deleted below, so the next execution of this query
        // returns the following rows. The loop ends when a batch returns nothing.
        pstmtSelect = conn.prepareStatement("SELECT PLAYER_ID,SESSION_TYPE,FORMAT FROM players_statistics_value WHERE NBSESSIONS=0 ORDER BY PLAYER_ID ASC LIMIT ?");
        pstmtDelete = conn.prepareStatement("DELETE FROM players_statistics WHERE PLAYER_ID=? AND SESSION_TYPE=? AND FORMAT=?");
        pstmtDeleteValue = conn.prepareStatement("DELETE FROM players_statistics_value WHERE PLAYER_ID=? AND SESSION_TYPE=? AND FORMAT=?");
        boolean hasMore = true;
        boolean skipped = false;
        int nbManaged = 0;
        // les lignes supprimées ne reviennent plus : on relit par lots jusqu'à épuisement
        while (hasMore && !skipped) {
          if (SelnolinApplication.getWindow().splash.isSkip()) {
            skipped = true;
          } else {
            // Reset before each batch and set back to true by the first row read, so an empty
            // batch ends the outer loop.
            hasMore = false;
            pstmtSelect.setInt(1, nbByBatch);
            res = pstmtSelect.executeQuery();
            while (res.next()) {
              if (SelnolinApplication.getWindow().splash.isSkip()) {
                skipped = true;
                break;
              }
              hasMore = true;
              int pid = res.getInt("PLAYER_ID");
              int session_type = res.getInt("SESSION_TYPE");
              int format = res.getInt("FORMAT");

              pstmtDelete.setInt(1, pid);
              pstmtDelete.setInt(2, session_type);
              pstmtDelete.setInt(3, format);
              // The players_statistics rows go first, and the players_statistics_value row that
              // the select reads goes last. A row drops out of the select only once both deletes
              // were sent.
              pstmtDelete.execute();

              pstmtDeleteValue.setInt(1, pid);
              pstmtDeleteValue.setInt(2, session_type);
              pstmtDeleteValue.setInt(3, format);
              pstmtDeleteValue.execute();

              nbManaged++;
              SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.empty_players.running")
                .replace("[MANAGED]", "" + nbManaged)
                .replace("[TOTAL]", "" + nbEmptyPlayers));
            }
          }
        }

        // On skip, neither the optimize nor the marker happens, so the block resumes on the next
        // start. Players already deleted are simply not found again.
        if (!skipped) {
          //on lance des optimize
          SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
          SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.empty_players.optimizing"));
          // Reclaims the space freed by the deletes. It runs only when every empty player has been
          // removed.
          pstmtSelect = conn.prepareStatement("OPTIMIZE TABLE players_statistics");
          pstmtSelect.execute();
          pstmtSelect.close();
          pstmtSelect = conn.prepareStatement("OPTIMIZE TABLE players_statistics_value");
          pstmtSelect.execute();
          pstmtSelect.close();


          SelnolinApplication.getParametersService().addUpdate("empty_players_RC4_1", true);
        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          res.close();
        } catch (Exception ex) {
        }
        try {
          pstmtSelect.close();
        } catch (Exception ex) {
        }
        try {
          pstmtDelete.close();
        } catch (Exception ex) {
        }
        try {
          pstmtDeleteValue.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
    }

    //création de la table de percentages préflop associés aux statistiques ---------------------------------------------------------------------------
    if (!SelnolinApplication.getParametersService().updateExists("pourcent_allinPreflopinited_RC5")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.update_percentage"));
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
      // table dont la clé unique = des 2 joueurs et la color de la main
      PreparedStatement pstmtInsert = null;
      PreparedStatement pstmtCreate = null;
      conn = null;
      ResultSet res = null;
      try {
        conn = getConnection("pourcent_allinPreflopinited_RC5");
        // si la table existe on l'efface
        pstmtCreate = conn.prepareStatement("SHOW TABLES LIKE 'percentage_preflop'");
        // The table is dropped and rebuilt from the bundled file each time this block runs, so a
        // failed earlier attempt leaves no partial rows behind.
        res = pstmtCreate.executeQuery();
        if (res.next()) {
          pstmtCreate.close();
          pstmtCreate = conn.prepareStatement("DROP TABLE percentage_preflop");
          pstmtCreate.execute();
          pstmtCreate.close();
        }
        res.close();
        //creation de la table percentage
        pstmtCreate = conn.prepareStatement("CREATE TABLE percentage_preflop ("
          + "  p1  int NOT NULL,"
          + "  p2 int NOT NULL,"
          + "  color int NOT NULL,"
          + "  value float NOT NULL,"
          + "  PRIMARY KEY (p1,p2,color)"
          + ") ENGINE = MyIsam");
        pstmtCreate.execute();
        pstmtCreate.close();

        SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.update_percentage"));
        SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);

        res.close();

        // recupère le fichier bd
        String fileBD = I18NManager.getResource("percentages.txt");
        // Each line is "key<TAB>value". The key is split on "_" and fields 1 to 4 are used; field
        // 0 is ignored. For a key "k_12_7_1_2" the row gets p1 12, p2 7 and the color returned by
        // getColorOfConfrontation(1, 2). String.split drops trailing empty strings, so a final
        // newline adds no line. A blank line in the middle fails on line[1] and aborts the block.
        String[] linesBD = fileBD.split("\n");

        // remplir la table percentage_preflop
        int batch = 0;
        pstmtInsert = conn.prepareStatement("INSERT INTO percentage_preflop (p1, p2, color, value) VALUES (?,?,?,?)");
        for (String entryBD : linesBD) {
          String[] line = entryBD.split("\t");

          String key = line[0];
          String[] params = key.split("_");

          // Float.parseFloat ignores leading and trailing whitespace, so a carriage return left at
          // the end of a line after splitting on "\n" does not break the value.
          Float value = Float.parseFloat(line[1]);
          //conv color
          int color1 = Integer.parseInt(params[3]);
          int color2 = Integer.parseInt(params[4]);
          // Two source colors collapse into one stored color. Two lines with the same p1, p2 and
          // collapsed color collide on the primary key. The batch then fails, the catch logs it
          // and the marker stays unset.
          color1 = PourcentageHoldem.getColorOfConfrontation(color1, color2);
          //insert
          pstmtInsert.setInt(1, Integer.parseInt(params[1]));    //p1
          pstmtInsert.setInt(2, Integer.parseInt(params[2]));    //p2
          pstmtInsert.setInt(3, color1);                         // color
          pstmtInsert.setFloat(4, value);                   //value
          pstmtInsert.addBatch();
          // Sends 100 inserts per round trip, and the remainder is flushed after the loop. For
          // example, 250 lines give two full batches and one batch of 50.
          if (++batch == 100) {
            batch = 0;
            pstmtInsert.executeBatch();
          }
        }
        if (batch > 0) {
          pstmtInsert.executeBatch();
        }
        pstmtInsert.close();
        // efface les preferences
        SelnolinApplication.getParametersService().initPercentages();
        // The in-memory percentages are reset and the old percentage_ preference rows deleted only
        // after the table is complete.
        pstmtInsert = conn.prepareStatement("DELETE FROM preferences WHERE NAME like 'percentage_%'");
        // The marker after this line is reached only when every step succeeded; otherwise the next
        // start drops and rebuilds the table again.
        pstmtInsert.executeUpdate();
        // ajout de l'update
        SelnolinApplication.getParametersService().addUpdate("pourcent_allinPreflopinited_RC5", true);
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          res.close();
        } catch (Exception ex) {
        }
        try {
          pstmtCreate.close();
        } catch (Exception ex) {
        }
        try {
          pstmtInsert.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
    }
    SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
    // correction du hud heads up
    if (!SelnolinApplication.getParametersService().updateExists("RLIMP_RC5")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.update_percentage"));
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
      conn = null;
      PreparedStatement pstmtSelect = null;
      ResultSet resSelect = null;
      PreparedStatement pstmtUpdate = null;
      try {
        conn = getConnection("checkSQL");

        // Only the first preference row whose HUD configuration mentions heads up is rewritten.
        // Other rows matching the same filter are left as they are.
        pstmtSelect = conn.prepareStatement("select id, value from preferences where name like 'hud_conf%' and value like '%Heads Up%'");
        resSelect = pstmtSelect.executeQuery();
        if (resSelect.next()) {
          int id = resSelect.getInt(1);
          String value = resSelect.getString(2);
          pstmtSelect.close();

          pstmtUpdate = conn.prepareStatement("update preferences set value=? where id=?");
          // Plain text replacement inside the stored configuration: every stat element written as
          // id="8" becomes id="18". The trailing space in the pattern keeps ids such as 80 or 81
          // from matching.
          pstmtUpdate.setString(1, value.replace("<stat id=\"8\" ", "<stat id=\"18\" "));
          pstmtUpdate.setInt(2, id);
          pstmtUpdate.executeUpdate();
        }
        // ajout de l'update
        SelnolinApplication.getParametersService().addUpdate("RLIMP_RC5", true);
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          resSelect.close();
        } catch (Exception ex) {
        }
        try {
          pstmtSelect.close();
        } catch (Exception ex) {
        }
        try {
          pstmtUpdate.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
    }
    //Propriété MyGame Index Combo par defaut----------------------------------------------------------------------------
    if (!SelnolinApplication.getParametersService().propertyExists("myGameFrame.indexCombo")) {
      SelnolinApplication.getParametersService().updateProperty("myGameFrame.indexCombo", 7);
    }
    //Nouvelle table pour TID-----------------------------------------------------------------------------------------------------------------------------------------------
    if (!SelnolinApplication.getParametersService().updateExists("hands_tmp_inited_1.0.3")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.hands_tmp_inited_1.0.3"));
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);

      PreparedStatement pstmtCreate = null;
      conn = null;
      ResultSet res = null;
      try {
        conn = getConnection(connSQL);
        // si la table existe on l'efface
        pstmtCreate = conn.prepareStatement("SHOW TABLES LIKE 'hands_logs_tmp'");
        res = pstmtCreate.executeQuery();
        if (res.next()) {
          try {
            pstmtCreate.close();
            pstmtCreate = conn.prepareStatement("DROP TABLE hands_logs_tmp");
            pstmtCreate.execute();
            pstmtCreate.close();
          } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
          } finally {
            try {
              pstmtCreate.close();
            } catch (Exception ex) {
            }
          }
        }
        //creation de la table hands_logs_tmp
        res.close();
        pstmtCreate.close();
        // The new temp table starts empty, so any rows the old one held are lost.
        pstmtCreate = conn.prepareStatement("CREATE TABLE hands_logs_tmp ("
          + " tid  bigint NOT NULL, "
          + " temp_id  varchar(256) NOT NULL,"
          + " sid            int, "
          + " start_date  timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP,"
          + " logs           longtext, "
          + " id             bigint AUTO_INCREMENT NOT NULL, "
          + " PRIMARY KEY (id)"
          + ") ENGINE = MyIsam");
        pstmtCreate.execute();
        pstmtCreate.close();

      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          res.close();
        } catch (Exception ex) {
        }
        try {
          pstmtCreate.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      // Written even if the drop or the create failed.
      SelnolinApplication.getParametersService().addUpdate("hands_tmp_inited_1.0.3", true);
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
    }
    //Modification de la totalité des SHOWDOWN.----------------------------------------------------------------------------------------------------------------------------------
    if (!SelnolinApplication.getParametersService().updateExists("showdown_correction_1.0.4")) {
      SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.showdownToUpdate"));
      conn = null;
      PreparedStatement pstmtSelectId = null;
      PreparedStatement pstmtGetHands = null;
      PreparedStatement pstmtUpdateSession = null;
      ResultSet res = null;
      ResultSet resHands = null;
      try {
        int nbSessionToUpdate = 0;
        int batch = 0;
        int nbByBatch = 1000;
        conn = getConnection(connSQL);
        List<String> tids_playerIds = new ArrayList<>();

        //get total
        pstmtSelectId = conn.prepareStatement("SELECT COUNT(TOURNAMENT_ID) FROM TOURNAMENTS, TOURNAMENTS_SUMMARIES WHERE TOURNAMENTS.ID = TOURNAMENTS_SUMMARIES.TOURNAMENT_ID AND SESSION_TYPE=2");
        res = pstmtSelectId.executeQuery();
        if (res.next()) {
          nbSessionToUpdate = res.getInt(1);
        }
        pstmtSelectId.close();

        //get tids
        pstmtSelectId = conn.prepareStatement("SELECT PLAYER_ID,TOURNAMENT_ID FROM TOURNAMENTS, TOURNAMENTS_SUMMARIES WHERE TOURNAMENTS.ID = TOURNAMENTS_SUMMARIES.TOURNAMENT_ID AND SESSION_TYPE=2 LIMIT ?,?");
        boolean hasMore = true;
        boolean skipped = false;
        while (hasMore && !skipped) {
          if (SelnolinApplication.getWindow().splash.isSkip()) {
            skipped = true;
          } else {
            hasMore = false;
            // Offset paging, batch * nbByBatch: the third pass (batch 2) reads LIMIT 2000,1000.
            // Rows are not removed here, so the offset must advance, unlike in the empty-players
            // loop.
            pstmtSelectId.setInt(1, batch * nbByBatch);
            pstmtSelectId.setInt(2, nbByBatch);
            res = pstmtSelectId.executeQuery();
            while (res.next()) {
              if (SelnolinApplication.getWindow().splash.isSkip()) {
                skipped = true;
                break;
              }
              hasMore = true;
              long tid = res.getLong("TOURNAMENT_ID");
              int playerId = res.getInt("PLAYER_ID");
              // Pairs are kept as "tid_playerId" strings and split back below. Both parts are
              // numbers, so the "_" separator cannot appear inside them.
              tids_playerIds.add(tid + "_" + playerId);
            }
            batch++;
          }
        }
        // A skip while collecting leaves the list unused and the marker unset, so the block starts
        // over on the next launch.
        if (!skipped) {
          pstmtSelectId.close();
          SelnolinUtils.error("NB SESSIONS TO UPDATE : " + (tids_playerIds.size()));

          //Now on a toutes les sessions, on va les updater
          pstmtGetHands = conn.prepareStatement("SELECT sum(CHIPS_WON) FROM HANDS_SUMMARIES_v2 where PLAYER_ID=? AND HANDS_SUMMARIES_v2.TOURNAMENT_ID=? AND SHOWDOWN=1");
          int nbManaged = 0;
          for (String tid_playerId : tids_playerIds) {
            if (SelnolinApplication.getWindow().splash.isSkip()) {
              skipped = true;
              break;
            }
            long tid = Long.parseLong(tid_playerId.split("_")[0]);
            int playerId = Integer.parseInt(tid_playerId.split("_")[1]);
            pstmtGetHands.setInt(1, playerId);
            pstmtGetHands.setLong(2, tid);
            resHands = pstmtGetHands.executeQuery();
            if (resHands.next()) {
              // SUM over no rows yields NULL, and getInt returns 0 for NULL. A session with no
              // showdown hand therefore gets 0 rather than keeping its old value. The query only
              // sums hands flagged SHOWDOWN=1.
              float showDown = resHands.getInt(1);
              pstmtUpdateSession = conn.prepareStatement("UPDATE TOURNAMENTS_SUMMARIES SET SHOWDOWN=? where PLAYER_ID=? AND TOURNAMENT_ID=?");
              pstmtUpdateSession.setFloat(1, showDown);
              pstmtUpdateSession.setInt(2, playerId);
              pstmtUpdateSession.setLong(3, tid);
              pstmtUpdateSession.executeUpdate();
              pstmtUpdateSession.close();
            }
            nbManaged++;
            SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.nbBBToUpdate.running")
              .replace("[MANAGED]", "" + nbManaged)
              .replace("[TOTAL]", "" + nbSessionToUpdate));
          }

          if (!skipped) {
            SelnolinApplication.getWindow().splash.setTaskProgressText("");
            // Written only when every pair was handled. A skip during the updates restarts the
            // whole pass next time, and the pairs already done get the same values again.
            SelnolinApplication.getParametersService().addUpdate("showdown_correction_1.0.4", true);
          }
        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          res.close();
        } catch (Exception ex) {
        }
        try {
          resHands.close();
        } catch (Exception ex) {
        }
        try {
          pstmtSelectId.close();
        } catch (Exception ex) {
        }
        try {
          pstmtGetHands.close();
        } catch (Exception ex) {
        }
        try {
          pstmtUpdateSession.close();
        } catch (Exception ex) {
        }

        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
    }

    //EVPre Flop---------------------------------------------------------------------------------------------------------------------------------------------------------------------
    if (!SelnolinApplication.getParametersService().updateExists("correctionEVPreflop_V1.1")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.EVToUpdate"));
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
      // table dont la clé unique = des 2 joueurs et la color de la main
      PreparedStatement pstmtInsert = null;
      conn = null;
      try {
        // This needs the percentage_preflop table from the earlier block. If that block never
        // succeeded, these updates fail and this marker stays unset too.
        conn = getConnection("correctionEVPreflop_V1.1");
        // recupère le fichier bd
        String fileBD = I18NManager.getResource("new_percentages.txt");
        String[] linesBD = fileBD.split("\n");
        // mise à jour de la table percentage_preflop
        int batch = 0;
        // Here the third key field is used as the stored color directly, with none of the
        // getColorOfConfrontation conversion done in the initial load. A key with no matching row
        // updates nothing and raises no error.
        pstmtInsert = conn.prepareStatement("UPDATE percentage_preflop SET value=? WHERE p1=? AND p2=? AND color=?");
        for (String entryBD : linesBD) {
          String[] line = entryBD.split("\t");
          String key = line[0];
          String[] params = key.split("_");
          Float value = Float.parseFloat(line[1]);

          //insert
          pstmtInsert.setFloat(1, value);                   //value
          pstmtInsert.setInt(2, Integer.parseInt(params[1]));    //p1
          pstmtInsert.setInt(3, Integer.parseInt(params[2]));    //p2
          pstmtInsert.setInt(4, Integer.parseInt(params[3]));    // color

          pstmtInsert.addBatch();
          if (++batch == 100) {
            batch = 0;
            pstmtInsert.executeBatch();
          }
        }
        if (batch > 0) {
          pstmtInsert.executeBatch();
        }
        pstmtInsert.close();
        // efface les preferences
        SelnolinApplication.getParametersService().initPercentages();
        pstmtInsert = conn.prepareStatement("DELETE FROM preferences WHERE NAME like 'percentage_%'");
        pstmtInsert.executeUpdate();
        // ajout de l'update
        SelnolinUtils.info("LoginPanel.checkSQL()END PERCENTAGE");
        SelnolinApplication.getParametersService().addUpdate("correctionEVPreflop_V1.1", true);
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmtInsert.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
    }

    //retrait d'une heure sur les dates des sessions du site 5-------------------------------------------------------------------------------------------------------------
    if (!SelnolinApplication.getParametersService().updateExists("HOUR_OF_WAM_1.0.7")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.update_modifsUsers"));
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);

      PreparedStatement pstmtUpdate = null;
      conn = null;
      try {
        conn = getConnection("checkSQL");

        // Each run moves the stored times back another hour for site 5 sessions after the cutoff.
        // The marker below, written only after both updates, is what keeps this from repeating.
        pstmtUpdate = conn.prepareStatement("update tournaments set start_date=start_date - interval 1 hour, end_date=end_date - interval 1 hour where site_id=5 AND start_date > timestamp '2012-10-28 01:00'");
        pstmtUpdate.executeUpdate();
        pstmtUpdate.close();

        pstmtUpdate = conn.prepareStatement("update hands set start_date=start_date - interval 1 hour where site_id=5 AND start_date > timestamp '2012-10-28 01:00'");
        pstmtUpdate.executeUpdate();

        SelnolinApplication.getParametersService().addUpdate("HOUR_OF_WAM_1.0.7", true);
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmtUpdate.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
    }

    //correction des répertoires IPoker existants
    if (!SelnolinApplication.getParametersService().updateExists("correction_repertory_everest_1.0.7.1")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_processed"));
      try {
        SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
        File originPath, destPath;
        //mise à jour du répertoire processed
        File processedPath = new File(SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder"));
        if (processedPath.exists()) {
          // ancien répertoire IPoker (Everest/Betclic/Turbo) découpé en sous-répertoires
          originPath = new File(processedPath, "IPoker (Everest");
          if (originPath.exists()) {
            File betclicPath = new File(originPath, "Betclic");
            if (betclicPath.exists()) {
              File turboPath = new File(betclicPath, "Turbo)");
              if (turboPath.exists()) {
                destPath = new File(processedPath, "IPoker (Everest,Betclic,Turbo)");
                // mkdir returns false when the folder already exists, and that result is ignored.
                // Several old folders are merged into this same destination.
                destPath.mkdir();
                renameFolder(turboPath, destPath);
              }
              betclicPath.delete();
            }
            originPath.delete();
          }
          originPath = new File(processedPath, "IPoker");
          if (originPath.exists()) {
            destPath = new File(processedPath, "IPoker (Everest,Betclic,Turbo)");
            destPath.mkdir();
            renameFolder(originPath, destPath);

          }
          originPath = new File(processedPath, "Igaming");
          if (originPath.exists()) {
            destPath = new File(processedPath, "IPoker (Everest,Betclic,Turbo)");
            destPath.mkdir();
            renameFolder(originPath, destPath);

          }
          originPath = new File(processedPath, "Everest-Betclic");
          if (originPath.exists()) {
            destPath = new File(processedPath, "Everest-Betclic (avant nov. 2012)");
            destPath.mkdir();
            renameFolder(originPath, destPath);
          }

        }
        if (processedPath.exists()) {
          //Mise à jour du répertoire Error
          File errorPath = new File(processedPath, "Errors");
          // The error folder lives inside the processed folder, so it is handled only when the
          // processed folder exists.
          if (processedPath.exists()) {
            originPath = new File(errorPath, "IPoker (Everest");
            if (originPath.exists()) {
              File betclicPath = new File(originPath, "Betclic");
              if (betclicPath.exists()) {
                File turboPath = new File(betclicPath, "Turbo)");
                if (turboPath.exists()) {
                  destPath = new File(errorPath, "IPoker (Everest,Betclic,Turbo)");
                  destPath.mkdir();
                  renameFolder(turboPath, destPath);
                }
                betclicPath.delete();
              }
              originPath.delete();
            }
            originPath = new File(errorPath, "IPoker");
            if (originPath.exists()) {
              destPath = new File(errorPath, "IPoker (Everest,Betclic,Turbo)");
              destPath.mkdir();
              renameFolder(originPath, destPath);
            }
            originPath = new File(errorPath, "Igaming");
            if (originPath.exists()) {
              destPath = new File(errorPath, "IPoker (Everest,Betclic,Turbo)");
              destPath.mkdir();
              renameFolder(originPath, destPath);
            }
            originPath = new File(errorPath, "Everest-Betclic");
            if (originPath.exists()) {
              destPath = new File(errorPath, "Everest-Betclic (avant nov. 2012)");
              destPath.mkdir();
              renameFolder(originPath, destPath);
            }
          }

        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      }
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
      // Written after the catch, so a failed rename is not retried.
      SelnolinApplication.getParametersService().addUpdate("correction_repertory_everest_1.0.7.1", true);
    }

    // renommage du site Partouche / MyPok
    if (!SelnolinApplication.getParametersService().propertyExists("Mypok_1.0.8.4")) {
      conn = null;
      PreparedStatement pstmtSite = null;
      try {
        conn = getConnection(connSQL);
        pstmtSite = conn.prepareStatement("UPDATE SITES SET NAME='Partouche / MyPok' WHERE ID=19");//Partouche / MyPok
        pstmtSite.executeUpdate();
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmtSite.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().updateProperty("Mypok_1.0.8.4", true);
    }

    //Partouche devient Partouche , MyPok : correction des répertoires
    if (!SelnolinApplication.getParametersService().updateExists("correction_repertory_PARTOUCHE_1.8.3")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_processed"));
      try {
        SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);

        File originPath, destPath;
        //mise à jour du répertoire processed
        File processedPath = new File(SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder"));
        if (processedPath.exists()) {
          originPath = new File(processedPath, "Partouche");
          if (originPath.exists()) {
            // The folder is renamed to match the new name given to site 19 in the block above.
            destPath = new File(processedPath, "Partouche , MyPok");
            destPath.mkdir();
            renameFolder(originPath, destPath);
          }
        }
        if (processedPath.exists()) {
          //Mise à jour du répertoire Error
          File errorPath = new File(processedPath, "Errors");
          if (processedPath.exists()) {
            originPath = new File(errorPath, "Partouche");
            destPath = new File(errorPath, "Partouche , MyPok");
            destPath.mkdir();
            renameFolder(originPath, destPath);
          }
        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      }
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
      SelnolinApplication.getParametersService().addUpdate("correction_repertory_PARTOUCHE_1.8.3", true);
    }

    //Barrière Poker FDJ devient Barrière Poker
    if (!SelnolinApplication.getParametersService().updateExists("correction_BARRIERE_FDJ_1.1.1")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_processed"));
      try {
        SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);

        File originPath, destPath;
        //mise à jour du répertoire processed
        File processedPath = new File(SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder"));
        if (processedPath.exists()) {
          originPath = new File(processedPath, "Barrière Poker FDJ");
          if (originPath.exists()) {
            destPath = new File(processedPath, "Barrière Poker");
            destPath.mkdir();
            renameFolder(originPath, destPath);
          }
        }
        if (processedPath.exists()) {
          //Mise à jour du répertoire Error
          File errorPath = new File(processedPath, "Errors");
          if (processedPath.exists()) {
            originPath = new File(errorPath, "Barrière Poker FDJ");
            destPath = new File(errorPath, "Barrière Poker");
            destPath.mkdir();
            renameFolder(originPath, destPath);
          }
        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      }
      conn = null;
      PreparedStatement pstmtUpdate = null;
      try {
        conn = getConnection("checkSQL");
        // Site 18 gets the name used for the renamed folders above.
        pstmtUpdate = conn.prepareStatement("UPDATE SITES set name='Barrière Poker' where id=18");
        pstmtUpdate.executeUpdate();
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmtUpdate.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
      SelnolinApplication.getParametersService().addUpdate("correction_BARRIERE_FDJ_1.1.1", true);
    }

    //Ajout de l'RSS de Poker Academie
    if (!SelnolinApplication.getParametersService().updateExists("PA_RSS_1.1.3")) {
      conn = null;
      PreparedStatement pstmtUpdate = null;
      try {
        conn = getConnection("checkSQL");
        // The row is inserted with ID 0 and then forced to ID 0 by name, so it ends with that ID
        // even if the insert assigned another one.
        pstmtUpdate = conn.prepareStatement("INSERT INTO NEWS (ID, NAME, URL) values (0, 'Poker Academie | Cours, Vidéos et Forum de Poker', 'http://www.poker-academie.com/feed/rss.html')");
        pstmtUpdate.executeUpdate();
        pstmtUpdate.close();
        pstmtUpdate = conn.prepareStatement("UPDATE NEWS SET ID=0 WHERE NAME LIKE 'Poker Academie | Cours, Vidéos et Forum de Poker'");
        pstmtUpdate.executeUpdate();
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmtUpdate.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
      SelnolinApplication.getParametersService().addUpdate("PA_RSS_1.1.3", true);
    }
    // ajout de l'RSS de poker.fr
    if (!SelnolinApplication.getParametersService().updateExists("POKER.FR_RSS_1.1.3.2")) {
      conn = null;
      PreparedStatement pstmtSelect = null;
      ResultSet res = null;
      try {
        conn = getConnection("checkSQL");
        pstmtSelect = conn.prepareStatement("SELECT * FROM NEWS WHERE URL LIKE 'http://www.poker.fr/rss/rss.xml'");
        res = pstmtSelect.executeQuery();
        // The feed is inserted only when no row has this URL, so an existing entry is not
        // duplicated.
        if (!res.next()) {
          res.close();
          pstmtSelect.close();
          pstmtSelect = conn.prepareStatement("INSERT INTO NEWS (NAME, URL) values ('POKER.FR - Tout savoir sur le poker', 'http://www.poker.fr/rss/rss.xml')");
          pstmtSelect.executeUpdate();
        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmtSelect.close();
        } catch (Exception ex) {
        }
        try {
          res.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
      SelnolinApplication.getParametersService().addUpdate("POKER.FR_RSS_1.1.3.2", true);
    }

    // IPoker (Everest,Betclic,Turbo) devient IPoker (Everest,Betclic,Turbo,Unibet)
    // /Corrections de noms de répertoires
    if (!SelnolinApplication.getParametersService().updateExists("correction_IPOKER_UNIBET_1.1.3")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_processed"));
      try {
        SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
        File originPath, destPath;
        //mise à jour du répertoire processed
        File processedPath = new File(SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder"));
        if (processedPath.exists()) {
          // Site 7's folder is renamed again to its later name, and the site 7 name in SITES is
          // updated to match further below.
          originPath = new File(processedPath, "IPoker (Everest,Betclic,Turbo)");
          if (originPath.exists()) {
            destPath = new File(processedPath, "IPoker (Everest,Betclic,Turbo,Unibet)");
            destPath.mkdir();
            renameFolder(originPath, destPath);
          }
        }
        if (processedPath.exists()) {
          //Mise à jour du répertoire Error
          File errorPath = new File(processedPath, "Errors");
          if (processedPath.exists()) {
            originPath = new File(errorPath, "IPoker (Everest,Betclic,Turbo)");
            destPath = new File(errorPath, "IPoker (Everest,Betclic,Turbo,Unibet)");
            destPath.mkdir();
            renameFolder(originPath, destPath);
          }
        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      }
      conn = null;
      PreparedStatement pstmtUpdate = null;
      // Corrections en bdd
      try {
        conn = getConnection("checkSQL");
        pstmtUpdate = conn.prepareStatement("UPDATE SITES set name='IPoker (Everest/Betclic/Turbo/Unibet)' where id=7");
        pstmtUpdate.executeUpdate();
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmtUpdate.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
      SelnolinApplication.getParametersService().addUpdate("correction_IPOKER_UNIBET_1.1.3", true);
    }

    //renommage de la colonne CURRENCY de la table de conversion
    if (!SelnolinApplication.getParametersService().updateExists("currency_v2")) {
      conn = null;
      pstmt = null;
      try {
        conn = getConnection("currency_v2");
        // Must run before the conversion values block below, whose WHERE clauses use CURRENCY1.
        pstmt = conn.prepareStatement("ALTER TABLE `currency_conversion` CHANGE CURRENCY CURRENCY1 int(1) NOT NULL");
        pstmt.execute();
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().addUpdate("currency_v2", true);
    }
    // Mise à jour des valeurs de conversion
    if (!SelnolinApplication.getParametersService().updateExists("CONVERSION_VALUES_2.6.2.0")) {
      conn = null;
      pstmt = null;
      try {
        conn = getConnection("checkSQL");
        // Each pair is stored in both directions, and each rate is roughly the inverse of its
        // reverse: 1 / 1.105 ≈ 0.905, against the 0.9049 stored.
        pstmt = conn.prepareStatement("UPDATE CURRENCY_CONVERSION SET CONVERSION=1.105 WHERE CURRENCY1=1 AND CURRENCY2=2");
        pstmt.executeUpdate();
        pstmt.close();
        pstmt = conn.prepareStatement("UPDATE CURRENCY_CONVERSION SET CONVERSION=0.853 WHERE CURRENCY1=1 AND CURRENCY2=3");
        pstmt.executeUpdate();
        pstmt.close();
        pstmt = conn.prepareStatement("UPDATE CURRENCY_CONVERSION SET CONVERSION=0.9049 WHERE CURRENCY1=2 AND CURRENCY2=1");
        pstmt.executeUpdate();
        pstmt.close();
        pstmt = conn.prepareStatement("UPDATE CURRENCY_CONVERSION SET CONVERSION=0.7722 WHERE CURRENCY1=2 AND CURRENCY2=3");
        pstmt.executeUpdate();
        pstmt.close();
        pstmt = conn.prepareStatement("UPDATE CURRENCY_CONVERSION SET CONVERSION=1.1718 WHERE CURRENCY1=3 AND CURRENCY2=1");
        pstmt.executeUpdate();
        pstmt.close();
        pstmt = conn.prepareStatement("UPDATE CURRENCY_CONVERSION SET CONVERSION=1.295 WHERE CURRENCY1=3 AND CURRENCY2=2");
        pstmt.executeUpdate();
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
      SelnolinApplication.getParametersService().addUpdate("CONVERSION_VALUES_2.6.2.0", true);
    }
    //ajout de la colonne CUSTOM aux news
    if (!SelnolinApplication.getParametersService().updateExists("news_v2.1")) {
      conn = null;
      pstmt = null;
      try {
        String[] sqls = new String[]{
          "ALTER TABLE news ADD CUSTOM boolean NOT NULL DEFAULT '0'"
        };
        conn = getConnection("news_v2");
        for (String sql : sqls) {
          pstmt = conn.prepareStatement(sql);
          pstmt.execute();
        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().addUpdate("news_v2.1", true);
    }
    // ajout de l'RSS de French Poker Radio
    if (!SelnolinApplication.getParametersService().updateExists("FRENCHPOKERRADIO.FR_RSS_1.2.2")) {
      conn = null;
      pstmt = null;
      ResultSet res = null;
      try {
        conn = getConnection("checkSQL");
        pstmt = conn.prepareStatement("SELECT * FROM NEWS WHERE URL LIKE 'http://www.frenchpokerradio.net/feed/'");
        res = pstmt.executeQuery();
        if (!res.next()) {
          res.close();
          pstmt.close();
          pstmt = conn.prepareStatement("INSERT INTO NEWS (NAME, URL) values ('French Poker Radio', 'http://www.frenchpokerradio.net/feed/')");
          pstmt.execute();
        } else {
          res.close();
          pstmt.close();
          // If the URL is already present, the row is renamed instead of added, so a rerun keeps a
          // single row.
          pstmt = conn.prepareStatement("UPDATE NEWS SET NAME='French Poker Radio' WHERE URL='http://www.frenchpokerradio.net/feed/'");
          pstmt.executeUpdate();
        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          res.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
      SelnolinApplication.getParametersService().addUpdate("FRENCHPOKERRADIO.FR_RSS_1.2.2", true);
    }

    //Correction des buyin de certains joueurs------------------------------------------------------------------------------------------------------------
    if (!SelnolinApplication.getParametersService().updateExists("CORRECTION_USERS_REBUY_1.2.1")) {
      conn = null;
      pstmt = null;
      PreparedStatement pstmtPlayer = null;
      PreparedStatement pstmtTournament = null;
      PreparedStatement pstmtUpdate = null;
      ResultSet res = null;
      ResultSet resPlayer = null;
      ResultSet resTournament = null;
      try {
        conn = getConnection("checkSQL");
        pstmt = conn.prepareStatement("SELECT * FROM MODIFS_USER");
        res = pstmt.executeQuery();
        while (res.next()) {
          long tid = res.getLong("TOURNAMENT_ID");
          int sid = res.getInt("SID");
          String pseudo = res.getString("PSEUDO");
          //player_id
          pstmtPlayer = conn.prepareStatement("SELECT ID FROM PLAYERS WHERE SITE_ID=? AND PSEUDO=?");
          // Players are matched by site and pseudo, and tournaments by site and the site's TID. ID
          // is the internal key used in TOURNAMENTS_SUMMARIES.
          pstmtPlayer.setInt(1, sid);
          pstmtPlayer.setString(2, pseudo);
          resPlayer = pstmtPlayer.executeQuery();
          if (resPlayer.next()) {
            int player_id = resPlayer.getInt("ID");
            //cherche TID
            pstmtTournament = conn.prepareStatement("SELECT ID,BUYIN FROM TOURNAMENTS WHERE SITE_ID=? AND TID=?");
            pstmtTournament.setInt(1, sid);
            pstmtTournament.setLong(2, tid);
            resTournament = pstmtTournament.executeQuery();
            if (resTournament.next()) {
              int tid_id = resTournament.getInt("ID");
              float buyin = resTournament.getFloat("BUYIN");
              //remplace info sur summaires
              pstmtUpdate = conn.prepareStatement("UPDATE TOURNAMENTS_SUMMARIES set SESSION_BUYIN=? WHERE PLAYER_ID=? AND TOURNAMENT_ID=?");
              // The tournament's buy-in replaces the session buy-in for this player only, and the
              // same value is written back into MODIFS_USER. Rows with no matching player or
              // tournament are left unchanged.
              pstmtUpdate.setFloat(1, buyin);
              pstmtUpdate.setInt(2, player_id);
              pstmtUpdate.setInt(3, tid_id);
              pstmtUpdate.executeUpdate();
              pstmtUpdate.close();
              //remplace info dans datatable
              pstmtUpdate = conn.prepareStatement("UPDATE MODIFS_USER set BUYIN=? WHERE PSEUDO=? AND SID=? AND TOURNAMENT_ID=?");
              pstmtUpdate.setFloat(1, buyin);
              pstmtUpdate.setString(2, pseudo);
              pstmtUpdate.setInt(3, sid);
              pstmtUpdate.setLong(4, tid);
              pstmtUpdate.executeUpdate();
              pstmtUpdate.close();
              SelnolinUtils.info("CORRECTION[" + player_id + "." + tid_id + "]=" + buyin);
            }
            pstmtTournament.close();
            resTournament.close();
          }
          pstmtPlayer.close();
          resPlayer.close();
        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          res.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
      SelnolinApplication.getParametersService().addUpdate("CORRECTION_USERS_REBUY_1.2.1", true);
    }

    //mise à jour de l'RSS PokerStrategy
    if (!SelnolinApplication.getParametersService().updateExists("POKERSTRAT_RSS_1.1.3")) {
      SelnolinUtils.info("LoginPanel.checkSQL()");
      conn = null;
      pstmt = null;
      ResultSet res = null;
      try {
        conn = getConnection("checkSQL");
        pstmt = conn.prepareStatement("SELECT * FROM NEWS WHERE URL LIKE '%.pokerstrategy.com%'");
        res = pstmt.executeQuery();
        if (!res.next()) {
          SelnolinUtils.info("add NEWS");
          pstmt.close();
          // The URL comes from the localized messages, so it follows the language in use. The row
          // is then forced to ID -1 by name.
          pstmt = conn.prepareStatement("INSERT INTO NEWS (ID, NAME, URL) values (-1, 'PokerStrategy.com', '" + I18NManager.getMessage("urls.pokerstrategy_news") + "')");
          pstmt.executeUpdate();
          pstmt.close();
          // The LIKE pattern also matches the older, longer feed name; that row is deleted right
          // after.
          pstmt = conn.prepareStatement("UPDATE NEWS SET ID=-1 WHERE NAME LIKE 'PokerStrategy.com%'");
          pstmt.executeUpdate();
          pstmt.close();
          pstmt = conn.prepareStatement("DELETE FROM NEWS WHERE NAME LIKE 'PokerStrategy.com - World of Poker'");
          pstmt.executeUpdate();
          pstmt.close();
        } else {
          pstmt.close();
          pstmt = conn.prepareStatement("UPDATE NEWS SET NAME='PokerStrategy.com', URL='" + I18NManager.getMessage("urls.pokerstrategy_news") + "' WHERE URL LIKE '%.pokerstrategy.com%'");
          pstmt.executeUpdate();
        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          res.close();
        } catch (Exception ex) {
        }
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
      SelnolinApplication.getParametersService().addUpdate("POKERSTRAT_RSS_1.1.3", true);
    }


    //init table logs --------------------------------------------------------------------------------------------------------------------------------------------
    if (!SelnolinApplication.getParametersService().updateExists("table_LOGS_2.2.2")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.global_session"));
      conn = null;
      pstmt = null;
      ResultSet res = null;
      try {
        conn = getConnection("checkSQL");
        pstmt = conn.prepareStatement("SHOW TABLES LIKE 'LOGS'");
        res = pstmt.executeQuery();
        // The table is dropped and recreated, so existing log rows are lost. Each CREATE below has
        // its own try, so a failing index does not stop the others.
        if (res.next()) {
          try {
            pstmt.close();
            pstmt = conn.prepareStatement("DROP TABLE LOGS");
            pstmt.execute();
            pstmt.close();
          } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
          } finally {
            try {
              pstmt.close();
            } catch (Exception ex) {
            }
          }
        }
        res.close();
        pstmt.close();
        List<String> sqls = new ArrayList<String>();
        //LOG table
        String sql = "CREATE TABLE LOGS (";
        sql += "ID     int AUTO_INCREMENT NOT NULL,";
        sql += "ORIGIN tinyint(1) NOT NULL DEFAULT '0',";
        sql += "DATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP,";
        sql += "TYPE     int NOT NULL,";
        sql += "SUB_TYPE   int NOT NULL,";
        sql += "SITE_ID int NOT NULL,";
        sql += "SESSION_DATE  timestamp NOT NULL DEFAULT '0000-00-00 00:00:00',";
        sql += "SESSION_NAME  varchar(256) NOT NULL,";
        sql += "PATH  varchar(2500) CHARACTER SET `utf8` COLLATE `utf8_bin` NOT NULL,";
        sql += "MESSAGE  varchar(2500) CHARACTER SET `utf8` COLLATE `utf8_bin` NOT NULL,";
        sql += "PRIMARY KEY (`id`)) ENGINE = MyISAM;";

        sqls.add(sql);
        //index
        sql = "CREATE INDEX `logs_session_name`  ON `logs`  (`SESSION_NAME`);";
        sqls.add(sql);
        sql = "CREATE INDEX `logs_session_date`  ON `logs`  (`SESSION_DATE`);";
        sqls.add(sql);
        sql = "CREATE INDEX `logs_origin`  ON `logs`  (`ORIGIN`);";
        sqls.add(sql);
        sql = "CREATE INDEX `logs_date`  ON `logs`  (`DATE`);";
        sqls.add(sql);
        sql = "CREATE INDEX `logs_siteid`  ON `logs`  (`SITE_ID`);";
        sqls.add(sql);
        sql = "CREATE INDEX `logs_subtype`  ON `logs`  (`SUB_TYPE`);";
        sqls.add(sql);
        sql = "CREATE INDEX `logs_type`  ON `logs`  (`TYPE`);";
        sqls.add(sql);
        //execution
        for (String s : sqls) {
          try {
            pstmt = conn.prepareStatement(s);
            pstmt.execute();
            pstmt.close();
          } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
          } finally {
            try {
              pstmt.close();
            } catch (Exception ex) {
            }
          }
        }
        //update
        SelnolinApplication.getParametersService().addUpdate("table_LOGS_2.2.1", true);

      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          res.close();
        } catch (Exception ex) {
        }
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().addUpdate("table_LOGS_2.2.2", true);
    }
    //--------------------------------------------------------------------------------------------------------------------------------------------------------
    //iGaming : correction des structures des tournois
    if (!SelnolinApplication.getParametersService().updateExists("struct_ipoker_1.2.5")) {
      pstmt = null;
      conn = null;
      try {
        conn = getConnection("checkSQL");
        // update des tournaments iGaming triés par nom
        pstmt = conn.prepareStatement("UPDATE TOURNAMENTS SET STRUCTURE=" + GameStructure.NORMAL + " WHERE SITE_ID=" + RoomsVariables.RoomType.IGAMING + " AND SESSION_TYPE=" + 1);
        pstmt.executeUpdate();
        pstmt.close();
        pstmt = conn.prepareStatement("UPDATE TOURNAMENTS SET STRUCTURE=" + GameStructure.TURBO + " WHERE SITE_ID=" + RoomsVariables.RoomType.IGAMING + " AND SESSION_TYPE=" + 1 + " AND NAME LIKE 'Etape1%'");
        pstmt.executeUpdate();
        pstmt.close();
        pstmt = conn.prepareStatement("UPDATE TOURNAMENTS SET STRUCTURE=" + GameStructure.TURBO + " WHERE SITE_ID=" + RoomsVariables.RoomType.IGAMING + " AND SESSION_TYPE=" + 1 + " AND NAME LIKE 'Step%'");
        pstmt.executeUpdate();
        pstmt.close();
        pstmt = conn.prepareStatement("UPDATE TOURNAMENTS SET STRUCTURE=" + GameStructure.TURBO + " WHERE SITE_ID=" + RoomsVariables.RoomType.IGAMING + " AND SESSION_TYPE=" + 1 + " AND NAME LIKE '% Turbo %'");
        pstmt.executeUpdate();
        pstmt.close();
        pstmt = conn.prepareStatement("UPDATE TOURNAMENTS SET STRUCTURE=" + GameStructure.TURBO + " WHERE SITE_ID=" + RoomsVariables.RoomType.IGAMING + " AND SESSION_TYPE=" + 1 + " AND NAME LIKE '% CPT Trb %'");
        pstmt.executeUpdate();
        pstmt.close();
        pstmt = conn.prepareStatement("UPDATE TOURNAMENTS SET STRUCTURE=" + GameStructure.SUPERTURBO + " WHERE SITE_ID=" + RoomsVariables.RoomType.IGAMING + " AND SESSION_TYPE=" + 1 + " AND NAME LIKE '%Super Turbo%'");
        pstmt.executeUpdate();
        pstmt.close();
        SelnolinApplication.getParametersService().addUpdate("struct_ipoker_1.2.5", true);
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
      SelnolinApplication.getParametersService().addUpdate("struct_ipoker_1.2.5", true);
    }
    //Init - suppresion du HUD by default sur le replayer -----------------------------------------------------
    if (!SelnolinApplication.getParametersService().propertyExists("hudOnReplayer_1.4.0")) {
      conn = null;
      pstmt = null;
      ResultSet res = null;
      try {
        conn = getConnection("checkSQL");
        try {
          String sql = I18NManager.getResource("site_preferences.sql");
          String[] lines = sql.split("\n");
          for (String line : lines) {
            if (line.trim().length() > 0) {
              try {
                // Each non-blank line is one statement, with [SITE] replaced by 0. A failing line
                // is logged with its text and the rest still run.
                pstmt = conn.prepareStatement(line.replace("[SITE]", "0"));
                pstmt.execute();
                pstmt.close();
              } catch (Exception ex) {
                SelnolinUtils.error(ex.getMessage(), ex);
                SelnolinUtils.info("ERROR ON LINE=" + line);
              }
            }
          }
          // Reloads the preferences so the rows just written are seen. The room service is
          // re-initialised after the marker is set.
          SelnolinApplication.getParametersService().init();
        } catch (Exception ex) {
          SelnolinUtils.error(ex.getMessage(), ex);
        }
        SelnolinApplication.getParametersService().updateProperty("hudOnReplayer_1.4.0", true);
        SelnolinApplication.getRoomService().init();
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          res.close();
        } catch (Exception ex) {
        }
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
    }

    //Remplacement de l'emplacement des cartes du replayer
    if (!SelnolinApplication.getParametersService().propertyExists("x2_replayer")) {
      pstmt = null;
      conn = null;
      try {
        // Order matters here. First 24 is added to the top values, then left and top values are
        // scaled by 0.82 and rounded. A top of 100 becomes round((100 + 24) × 0.82) =
        // round(101.68) = 102. Names ending in "op" cover top, buttonTop and chipsTop, and "eft"
        // covers their left counterparts. Running this again would shift and scale the values a
        // second time, so the marker is what keeps it to one run.
        String[] sqls = new String[]{
          "UPDATE PREFERENCES SET VALUE=VALUE+24 WHERE NAME LIKE 'replayer_%op'",
          "update preferences set value=round(value*0.82) where name like 'replayer_%eft' or name like 'replayer_%op';"
        };
        conn = getConnection("X2");
        for (String sql : sqls) {
          pstmt = conn.prepareStatement(sql);
          pstmt.execute();
        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      // Reloads the cached preferences after the direct SQL changes.
      SelnolinApplication.getParametersService().init();
      SelnolinApplication.getParametersService().updateProperty("x2_replayer", true);
    }

    //nouvelles positions du replayer
    if (!SelnolinApplication.getParametersService().propertyExists("x2_replayer_positions__")) {
      pstmt = null;
      conn = null;
      try {
        String replayerSQL = I18NManager.getResource("new_replayer.sql");
        // Statements are separated by ";" followed by CRLF, so the resource must keep Windows line
        // endings. With plain "\n" the whole file stays one statement. A failing statement is
        // logged and the rest still run.
        String[] sqls = replayerSQL.split(";\r\n");
        conn = getConnection("X2");
        for (String sql : sqls) {
          try {
            pstmt = conn.prepareStatement(sql);
            pstmt.execute();
          } catch (Exception ex) {
            SelnolinUtils.info("LoginPanel.checkSQL() ERROR ON:" + sql);
          }
        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().init();
      SelnolinApplication.getParametersService().updateProperty("x2_replayer_positions__", true);
    }
    // X2 HUD Globals prefs
    if (!SelnolinApplication.getParametersService().propertyExists("x2_hud_globals_parameters")) {

      // Overwrites these HUD values once, whatever the user had set.
      SelnolinApplication.getParametersService().updateProperty("hud_transparency", 100);
      SelnolinApplication.getParametersService().updateProperty("hud_show_tooltips", true);
      SelnolinApplication.getParametersService().updateProperty("handmuck_type", 4);
      SelnolinApplication.getParametersService().updateProperty("labels_hud_mode", 0);
      SelnolinApplication.getParametersService().updateProperty("handmuck_percent", true);

      SelnolinApplication.getParametersService().updateProperty("x2_hud_globals_parameters", true);
    }

    //############################ CREATIONS DES TABLES POUR LES NAVIGATIONS ####################

    createNavigationTables();
    migrateV2Tables();

    //Facilitateur de limites
    if (!SelnolinApplication.getParametersService().propertyExists("limits.level.cashgame.OK")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("update.limits.progressText.2"));
      //initialisation de la table des limites cashgame
      SelnolinApplication.getSessionService().updateLimitDetailsCashgame(null);
      // Set only if the initialisation above returned without throwing.
      SelnolinApplication.getParametersService().updateProperty("limits.level.cashgame.OK", true);
    }
    //Facilitateur de formats
    if (!SelnolinApplication.getParametersService().propertyExists("limits.level.tournament.OK")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("update.limits.progressText.1"));
      //initialisation de la table des limites
      SelnolinApplication.getSessionService().updateLimitDetailsTournaments(null);
      SelnolinApplication.getParametersService().updateProperty("limits.level.tournament.OK", true);
    }
    //Facilitation des specialties
    SelnolinApplication.getWindow().splash.setProgressText("");
    updateCashSpecialties();
    migration_tables_players();

    if (!SelnolinApplication.getParametersService().updateExists("sessions_notes")) {
      conn = null;
      pstmt = null;
      try {
        conn = getConnection("checkSQL");
        String sqls[] = {
          "CREATE TABLE sessions_notes (`SESSION_ID`  bigint NOT NULL, `NOTES` varchar(512) NOT NULL) ENGINE = MyIsam"
        };
        for (String sql : sqls) {
          try {
            pstmt = conn.prepareStatement(sql);
            pstmt.execute();
            pstmt.close();
          } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
          }
        }
      } catch (Exception ex) {
      } finally {
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().addUpdate("sessions_notes", true);
    }
    if (!SelnolinApplication.getParametersService().updateExists("hands_notes")) {
      conn = null;
      pstmt = null;
      try {
        conn = getConnection("checkSQL");
        String sqls[] = {
          "CREATE TABLE hands_notes (`HAND_ID`  bigint NOT NULL, `NOTES` varchar(512) NOT NULL) ENGINE = MyIsam"
        };
        for (String sql : sqls) {
          try {
            pstmt = conn.prepareStatement(sql);
            pstmt.execute();
            pstmt.close();
          } catch (Exception ex) {
            SelnolinUtils.error(ex.getMessage(), ex);
          }
        }
      } catch (Exception ex) {
      } finally {
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().addUpdate("hands_notes", true);
    }

    updateTableStats();
    if (!SelnolinApplication.getParametersService().propertyExists("filters_huds_v1.9.9.12")) {
      SelnolinUtils.info("HUDS_PROFILES_V2.9");
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.global_session"));
      // Creating fresh helpers sets all three markers, so the default-HUD selection and the tab 4
      // to 6 move below are both skipped.
      SelnolinApplication.getHUDService().createDefaultHelpers();
      SelnolinApplication.getParametersService().updateProperty("filters_huds_v1.9.9.12", true);
      SelnolinApplication.getParametersService().updateProperty("filters_huds_v1.9.9.9", true);
      SelnolinApplication.getParametersService().updateProperty("filters_huds_profiles", true);
    } else if (!SelnolinApplication.getParametersService().propertyExists("filters_huds_v1.9.9.9")) {
      //Par defaut les HUDs par défaut sont ceux qui sont les plus adaptés à la majorité statistique de l'utilisateur
      conn = null;
      pstmt = null;
      ResultSet res = null;
      try {
        conn = getConnection("initDataConfigurations");
        pstmt = conn.prepareStatement("SELECT count(ID) FROM hands_summaries_v2_h1");
        res = pstmt.executeQuery();
        res.next();
        int nbHandsMTT = res.getInt(1);
        res.close();
        pstmt.close();

        pstmt = conn.prepareStatement("SELECT count(ID) FROM hands_summaries_v2_h2");
        res = pstmt.executeQuery();
        res.next();
        int nbHandsCASH = res.getInt(1);
        res.close();
        pstmt.close();

        int mostUsedSessionType = 1;//found depending on number of hands
        // Ties go to session type 1.
        if (nbHandsCASH > nbHandsMTT) mostUsedSessionType = 2;
        int helperId = 0;
        //pour chaque mode de jeu, on met à jour les huds par défaut pour le HERO
        for (PokerVariables.GameFormat format : PokerVariables.GameFormat.values()) {
          //on recupere le HUD par defaut défini
          helperId = SelnolinApplication.getParametersService().getPropertyInt("huds.default.hero." + mostUsedSessionType + "." + format);
          // The stored default for this session type and format is kept only if its filter node
          // still exists; otherwise the first HUD in memory is used. The seat ranges overlap:
          // heads up covers 2 to 10, short handed 3 to 6 and the rest 7 to 10. For shared seats,
          // the format processed last in GameFormat.values() order wins.
          if (SelnolinApplication.getFiltersService().getFilterNode(helperId) != null) {
            //si le HUD défini par l'utilisateur existe encore on le garde
            if (format == PokerVariables.GameFormat.HEADS_UP) {
              SelnolinApplication.getHUDService().updateDefaultHudId(2, helperId);
              for (int i = 2; i <= 10; i++) {
                SelnolinApplication.getHUDService().updateDefaultHudId(i, helperId);
              }
            } else if (format == PokerVariables.GameFormat.SHORT_HANDED) {
              for (int i = 3; i <= 6; i++) {
                SelnolinApplication.getHUDService().updateDefaultHudId(i, helperId);
              }
            } else {
              for (int i = 7; i <= 10; i++) {
                SelnolinApplication.getHUDService().updateDefaultHudId(i, helperId);
              }
            }
          } else {
            //si le HUD défini par l'utilisateur n'existe plus on prend le premier hud de la liste
            TotalList<Helper> helpers = SelnolinApplication.getHUDService().getHudsListInMemory();
            // Assumes at least one HUD is loaded in memory.
            helperId = helpers.get(0).getId();
            if (format == PokerVariables.GameFormat.HEADS_UP) {
              SelnolinApplication.getHUDService().updateDefaultHudId(2, helperId);
              for (int i = 2; i <= 10; i++) {
                SelnolinApplication.getHUDService().updateDefaultHudId(i, helperId);
              }
            } else if (format == PokerVariables.GameFormat.SHORT_HANDED) {
              for (int i = 3; i <= 6; i++) {
                SelnolinApplication.getHUDService().updateDefaultHudId(i, helperId);
              }
            } else {
              for (int i = 7; i <= 10; i++) {
                SelnolinApplication.getHUDService().updateDefaultHudId(i, helperId);
              }
            }
          }
        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          res.close();
        } catch (Exception ex) {
        }
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().updateProperty("filters_huds_v1.9.9.9", true);
      SelnolinApplication.getParametersService().updateProperty("filters_huds_profiles", true);
    }
    //Déplacement des filtres de l'onglet 4 vers l'onglet 6---
    if (!SelnolinApplication.getParametersService().propertyExists("filters_huds_profiles")) {
      conn = null;
      pstmt = null;
      try {
        conn = getConnection("checkSQL");
        // Only installs that already had both helper markers but not this one reach this step,
        // because both branches above set it.
        pstmt = conn.prepareStatement("UPDATE FILTERS SET TAB=? WHERE TAB=?");
        pstmt.setInt(1, 6);
        pstmt.setInt(2, 4);
        pstmt.executeUpdate();
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().updateProperty("filters_huds_profiles", true);
    }

    //Si des huds par défaut n'existent pas encore ils sont créés avec le premier HUD
    // Ceci permet de s'assurer que les défaults hud existent pour le replayer -----------------------
    for (int i = 2; i <= 10; i++) {
      // Seats 2 to 10 without a default HUD get the first helper of tab 6, so the replayer always
      // finds one. This assumes tab 6 is not empty.
      if (!SelnolinApplication.getParametersService().propertyExists("huds.default." + i)) {
        int helper = SelnolinApplication.getHUDService().getHelpers(6).get(0).getId();
        SelnolinApplication.getHUDService().updateDefaultHudId(i, helper);
      }
    }
    //Si l'utilisasteur vient de migrer les catégories par HUD il faut les lui recréer----------------
    if (!SelnolinApplication.getParametersService().propertyExists("filters_huds_categories_v2_1")) {
      // Each HUD gets the default category structure and keeps only the tab placement and font
      // size of its old categories configuration. A HUD that fails is logged and the others
      // continue.
      for (Helper hud : SelnolinApplication.getHUDService().getHelpers(6)) {
        try {
          //On récupère d'abord la bonne strcuture de catégories
          DataConfiguration categoriesConfiguration = SelnolinApplication.getHUDService().getDefaultCategorisation(hud, "");

          //Ensuite on doit récupérer les propriétés graphiques de l'ancienne configuration
          categoriesConfiguration.setTabPlacement(hud.getDataConfiguration("categories").getTabPlacement());
          categoriesConfiguration.setTabFontSize(hud.getDataConfiguration("categories").getTabFontSize());
          //Puis mise à jour de la configuration des categories
          hud.setDataConfiguration("categories", categoriesConfiguration);

          List<DataBlocConfiguration> categories = new ArrayList<>();
          //Construction de la liste des dataBLocs
          for (TableContent tab : categoriesConfiguration.getDataTabConfiguration(0).getTabElements()) {
            if (tab instanceof DataBlocConfiguration) {
              categories.add((DataBlocConfiguration) tab);
            }
          }
          SelnolinApplication.getHUDService().updateHelper(hud);
        } catch (Exception ex) {
          SelnolinUtils.error(ex.getMessage(), ex);
        }
      }
      SelnolinApplication.getParametersService().updateProperty("filters_huds_categories_v2_1", true);
    }
    //######### Migration des profiles --#################################################################################################################
    TotalList<Helper> profiles = SelnolinApplication.getHUDService().getHelpers(10);
    // Not marker-guarded: this runs on every start while tab 10 holds no profile.
    if (profiles.size() == 0) { //Pas encore de profiles
      TotalList<Helper> huds = SelnolinApplication.getHUDService().getHelpers(6);
      int current = 0;
      for (Helper hud : huds) {
        // A copy of each HUD becomes a profile with no filters, and "HUD" is removed from its
        // name, so "HUD Cash" becomes "Cash".
        Helper defaultProfile = new Helper(hud);
        defaultProfile.getFilters().clear();
        //On nettoie le préfixe HUD s'il existe----------------
        defaultProfile.setName(defaultProfile.getName().replace("HUD", "").trim());
        //Et on passe bien dans les profils
        defaultProfile.setTab(10);
        int id_profile = SelnolinApplication.getHUDService().insertHelper(defaultProfile, true);
        //On lie immédiatement le HUD et le profil ensemble
        hud.setFilter("profile_id", id_profile);
        // The HUD is saved linked to its new profile id right after the insert. The first profile
        // created becomes the default.
        SelnolinApplication.getHUDService().updateHelper(hud);
        //on force le profil 0 à etre le profile par défaut
        if (current == 0) {
          SelnolinApplication.getHUDService().setDefaultProfileId(id_profile);
        }
        current++;
      }
    }
    updateTableTournaments();
    //on efface les anciennes tables--------------------------------------------------------------------------------------------------------------
    removeOldTables();
    updateUserModifications();

    // News
    if (!SelnolinApplication.getParametersService().propertyExists("NEWS_V2.2.2")) {
      conn = null;
      pstmt = null;
      ResultSet res = null;
      try {
        conn = getConnection("checkSQL");
        // supprime toutes les news de la config
        pstmt = conn.prepareStatement("DELETE FROM FILTERS WHERE TAB=? AND MODULE=?");
        // The news filters of tab 7, module 1 are deleted first, so a rerun after a partial
        // failure does not insert them twice.
        pstmt.setInt(1, 7);
        pstmt.setInt(2, 1);
        pstmt.execute();
        pstmt.close();
        // migration des données de la table news
        pstmt = conn.prepareStatement("SELECT * FROM NEWS WHERE ID>=0");
        pstmt.execute();
        res = pstmt.executeQuery();
        // Rows with a negative ID, like the one forced to -1 in the feed block above, are not
        // copied and disappear when the table is dropped.
        while (res.next()) {
          SelnolinUtils.error(">>INSERTING NEWS " + res.getString("NAME"));
          FilterNode node = new FilterNode(7, 1, res.getString("NAME"), "url=" + res.getString("URL"));
          SelnolinApplication.getFiltersService().insertDefaultFilterNode(node);

        }
        pstmt.close();
        //Drop de la table news
        pstmt = conn.prepareStatement("DROP TABLE NEWS");
        pstmt.execute();
        pstmt.close();
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          res.close();
        } catch (Exception ex) {
        }
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().updateProperty("NEWS_V2.2.2", true);
    }

    // suppression des anciennes propriétés du helper
    if (!SelnolinApplication.getParametersService().propertyExists("patch_helper_beta_6")) {
      for (Helper helper : SelnolinApplication.getHUDService().getHelpers(6)) {
        for (DataTabConfiguration tab : helper.getDataConfiguration("hud").getDataTabConfigurations()) {
          // Elements are collected first and removed after the loop, because removing them while
          // iterating over the same list would fail with ConcurrentModificationException for
          // standard lists.
          List<TableContent> toRemove = new ArrayList<>();
          for (TableContent config : tab.getTabElements()) {
            if (config instanceof StatisticConfiguration) {
              if (((StatisticConfiguration) config).getStatistic().getId() == 607) {
                toRemove.add(config);
              }
            }
          }
          for (TableContent config : toRemove) {
            tab.getTabElements().remove(config);
          }
        }
        helper.removeFilter("session_name");
        helper.removeFilter("table_id");
        helper.removeFilter("current_variant");
        helper.removeFilter("current_money");

        // The configuration is serialised into the xml filter before saving, so the removals above
        // are stored.
        helper.setFilter("xml", helper.getConfigurationString());
        SelnolinApplication.getFiltersService().updateFilterNode(helper);
      }
      SelnolinApplication.getParametersService().updateProperty("patch_helper_beta_6", true);
    }

    // patch des catégories
    if (!SelnolinApplication.getParametersService().propertyExists("patch_categories_beta")) {
      SelnolinApplication.getHudDisplayService().resetCategories();
      SelnolinApplication.getParametersService().updateProperty("patch_categories_beta", true);
    }

    if (!SelnolinApplication.getParametersService().propertyExists("replayer_positions_2")) {
      conn = null;
      st = null;
      try {
        conn = getConnection("replayer_positions");
        st = conn.createStatement();
        String replayerSQL = I18NManager.getResource("replayer.sql");
        // The split uses the platform line separator, so the resource's line endings must match
        // the system's or the statements stay joined. The first failing statement aborts the rest,
        // and the marker below is still written.
        String[] sqls = replayerSQL.split(System.lineSeparator());
        for (String sql : sqls) {
          st.executeUpdate(sql);
        }
        SelnolinApplication.getParametersService().init();
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          st.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().updateProperty("replayer_positions_2", true);
    }

    // migration bookmark_p players
    if (!SelnolinApplication.getParametersService().updateExists("players_bookmarks")) {
      conn = null;
      st = null;
      try {
        conn = getConnection("players_bookmarks");
        st = conn.createStatement();
        st.execute("ALTER TABLE players ADD BOOKMARK_P tinyint(1) NOT NULL DEFAULT '0'");
      } catch (Exception ex) {
        // A message starting with "Duplicate" means an earlier run already added the column.
        if (ex.getMessage().startsWith("Duplicate")) {
          SelnolinUtils.error("column bookmark_p already created");
        } else {
          SelnolinUtils.error(ex.getMessage(), ex);
        }
      } finally {
        try {
          st.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().addUpdate("players_bookmarks", true);
    }

    // migration index players
    if (!SelnolinApplication.getParametersService().updateExists("players_bookmarks_index")) {
      conn = null;
      st = null;
      try {
        conn = getConnection("players_bookmarks");
        st = conn.createStatement();
        st.execute("CREATE INDEX players_index  ON players  (BOOKMARK_P)");
      } catch (Exception ex) {
        if (ex.getMessage().startsWith("Duplicate")) {
          SelnolinUtils.error("column players_index already created");
        } else {
          SelnolinUtils.error(ex.getMessage(), ex);
        }
      } finally {
        try {
          st.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().addUpdate("players_bookmarks_index", true);
    }

    //Correction de la base ----------------------------------------------------------------------------------
    // ############# Remplace les dates d'affichage des joueurs, mains, tournois vus
    if (!SelnolinApplication.getParametersService().updateExists("recent_views_v2")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.recent_views"));
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
      conn = null;
      st = null;
      try {
        conn = getConnection("recent_views");
        st = conn.createStatement();

        // The counter starts at -1 so that the first label reads 0/22.
        int j = -1;
        // H & O
        for (int i = 1; i <= 2; i++) {
          //1) on efface dans les hands la date d'affichage
          SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 22);
          try {
            // The hands_summaries drops do not depend on i. The second pass repeats them, and each
            // one fails with "Can't DROP", which is logged as already removed.
            st.execute("ALTER TABLE `hands_summaries_v2_o1` DROP VIEW_DATE_H;");
          } catch (Exception ex) {
            if (ex.getMessage().startsWith("Can't DROP")) {
              SelnolinUtils.error("column view_date_h already removed");
            } else {
              SelnolinUtils.error(ex.getMessage(), ex);
            }
          }


          try {
            st.execute("ALTER TABLE `hands_summaries_v2_o1`   DROP INDEX hands_summaries_v2_o1_view_date");
          } catch (Exception ex) {
            if (ex.getMessage().startsWith("Can't DROP")) {
              SelnolinUtils.error("index hands_summaries_v2_o1_view_date already created");
            } else {
              SelnolinUtils.error(ex.getMessage(), ex);
            }
          }
          SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 22);
          try {
            st.execute("ALTER TABLE `hands_summaries_v2_o2` DROP VIEW_DATE_H;");
          } catch (Exception ex) {
            if (ex.getMessage().startsWith("Can't DROP")) {
              SelnolinUtils.error("column view_date_h already removed");
            } else {
              SelnolinUtils.error(ex.getMessage(), ex);
            }
          }

          try {
            st.execute("ALTER TABLE `hands_summaries_v2_o1`   DROP INDEX hands_summaries_v2_o2_view_date");
          } catch (Exception ex) {
            if (ex.getMessage().startsWith("Can't DROP")) {
              SelnolinUtils.error("index hands_summaries_v2_o2_view_date already removed");
            } else {
              SelnolinUtils.error(ex.getMessage(), ex);
            }
          }

          SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 22);
          try {
            st.execute("ALTER TABLE `hands_summaries_v2_h1` DROP VIEW_DATE_H;");
          } catch (Exception ex) {
            if (ex.getMessage().startsWith("Can't DROP")) {
              SelnolinUtils.error("column VIEW_DATE_H already removed");
            } else {
              SelnolinUtils.error(ex.getMessage(), ex);
            }
          }
          try {
            st.execute("ALTER TABLE `hands_summaries_v2_o1`   DROP INDEX hands_summaries_v2_h1_view_date");
          } catch (Exception ex) {
            if (ex.getMessage().startsWith("Can't DROP")) {
              SelnolinUtils.error("index hands_summaries_v2_h1_view_date already removed");
            } else {
              SelnolinUtils.error(ex.getMessage(), ex);
            }
          }
          SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 22);
          try {
            st.execute("ALTER TABLE `hands_summaries_v2_h2` DROP VIEW_DATE_H;");
          } catch (Exception ex) {
            if (ex.getMessage().startsWith("Can't DROP")) {
              SelnolinUtils.error("column hands_summaries_v2_h2 already removed");
            } else {
              SelnolinUtils.error(ex.getMessage(), ex);
            }
          }
          try {
            st.execute("ALTER TABLE `hands_summaries_v2_o1`   DROP INDEX hands_summaries_v2_h2_view_date");
          } catch (Exception ex) {
            if (ex.getMessage().startsWith("Can't DROP")) {
              SelnolinUtils.error("index hands_summaries_v2_h2_view_date already removed");
            } else {
              SelnolinUtils.error(ex.getMessage(), ex);
            }
          }


          //2) on ajoute dans les tournois la date d'affichage
          SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 22);
          try {
            // Existing rows get the zero timestamp as their view date.
            st.execute("ALTER TABLE tournaments_v2_h" + i + "  ADD VIEW_DATE_T timestamp NOT NULL DEFAULT '0000-00-00 00:00:00'");
          } catch (Exception ex) {
            if (ex.getMessage().startsWith("Duplicate")) {
              SelnolinUtils.error("column VIEW_DATE_T already exists");
            } else {
              SelnolinUtils.error(ex.getMessage(), ex);
            }
          }

          SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 22);
          try {
            st.execute("CREATE INDEX tournaments_v2_h" + i + "_view_date  ON tournaments_v2_h" + i + "  (VIEW_DATE_T)");
          } catch (Exception ex) {
            if (ex.getMessage().startsWith("Duplicate")) {
              SelnolinUtils.error("index tournaments_v2_h" + i + "_view_date already exists");
            } else {
              SelnolinUtils.error(ex.getMessage(), ex);
            }
          }
          SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 22);
          try {
            st.execute("ALTER TABLE tournaments_v2_o" + i + "  ADD VIEW_DATE_T timestamp NOT NULL DEFAULT '0000-00-00 00:00:00'");
          } catch (Exception ex) {
            if (ex.getMessage().startsWith("Duplicate")) {
              SelnolinUtils.error("column VIEW_DATE_T already exists");
            } else {
              SelnolinUtils.error(ex.getMessage(), ex);
            }
          }

          SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 22);
          try {
            st.execute("CREATE INDEX tournaments_v2_o" + i + "_view_date  ON tournaments_v2_o" + i + "  (VIEW_DATE_T)");
          } catch (Exception ex) {
            if (ex.getMessage().startsWith("Duplicate")) {
              SelnolinUtils.error("index  tournaments_v2_o" + i + "_view_date already exists");
            } else {
              SelnolinUtils.error(ex.getMessage(), ex);
            }
          }
          SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 22);
        }

        //3) Creation de la table des mains vues par l'utilisateur
        try {
          // Matching "already exists" in the message catches the server's error for a table that
          // is already there.
          st.execute("CREATE TABLE `hands_views` ("
            + "  MODULE       tinyint(1) NOT NULL,"
            + "  HID          int NOT NULL,"
            + "  VIEW_DATE_H  timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP"
            + ") ENGINE = MyISAM");
        } catch (Exception ex) {
          if (ex.getMessage().contains("already exists")) {
            SelnolinUtils.error("table hands_views already exists");
          } else {
            SelnolinUtils.error(ex.getMessage(), ex);
          }
        }

        SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 22);
        try {
          // Unique on module and hand id, so each hand has at most one view row per module.
          st.execute("CREATE UNIQUE INDEX `hands_views_index01` ON `hands_views`  (`module`, HID)");
        } catch (Exception ex) {
          if (ex.getMessage().startsWith("Duplicate")) {
            SelnolinUtils.error("index hands_views_index01 already exists");
          } else {
            SelnolinUtils.error(ex.getMessage(), ex);
          }
        }
        // 4) Mise à jour de la table players avec la vue des players
        SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 22);
        try {
          st.execute("ALTER TABLE `players`  ADD VIEW_DATE_P timestamp NOT NULL DEFAULT '0000-00-00 00:00:00'");
        } catch (Exception ex) {
          if (ex.getMessage().startsWith("Duplicate")) {
            SelnolinUtils.error("column VIEW_DATE_P already exists");
          } else {
            SelnolinUtils.error(ex.getMessage(), ex);
          }
        }

        SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 22);
        try {
          st.execute("CREATE INDEX `players_view_date`  ON `players`  (VIEW_DATE_P)");
        } catch (Exception ex) {
          if (ex.getMessage().startsWith("Duplicate")) {
            SelnolinUtils.error("index players_view_date already exists");
          } else {
            SelnolinUtils.error(ex.getMessage(), ex);
          }
        }
        SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 22);

      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          st.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
      SelnolinApplication.getParametersService().addUpdate("recent_views_v2", true);
    }

    // ajout pour la session en cours du HUD
    if (!SelnolinApplication.getParametersService().updateExists("current_session_v2")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.recent_views"));
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
      conn = null;
      st = null;
      try {
        conn = getConnection("current_session");
        st = conn.createStatement();

        int j = 0;
        // H & O
        for (int i = 1; i <= 2; i++) {

          // on ajoute dans les tournois le champ HUD_T
          try {
            st.execute("ALTER TABLE tournaments_v2_h" + i + "  ADD HUD_T tinyint(2) NOT NULL DEFAULT '0'");
          } catch (Exception ex) {
            if (ex.getMessage().startsWith("Duplicate")) {
              SelnolinUtils.error("column HUD_T already exists");
            } else {
              SelnolinUtils.error(ex.getMessage(), ex);
            }
          }
          SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 8);
          try {
            st.execute("CREATE INDEX tournaments_v2_h" + i + "_view_date  ON tournaments_v2_h" + i + " (HUD_T)");
          } catch (Exception ex) {
            if (ex.getMessage().startsWith("Duplicate")) {
              SelnolinUtils.error("index tournaments_v2_h" + i + "_view_date  already exists");
            } else {
              SelnolinUtils.error(ex.getMessage(), ex);
            }
          }
          SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 8);
          try {
            st.execute("ALTER TABLE tournaments_v2_o" + i + "  ADD HUD_T tinyint(2) NOT NULL DEFAULT '0'");
          } catch (Exception ex) {
            if (ex.getMessage().startsWith("Duplicate")) {
              SelnolinUtils.error("column HUD_T already exists");
            } else {
              SelnolinUtils.error(ex.getMessage(), ex);
            }
          }

          SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 8);
          try {
            st.execute("CREATE INDEX tournaments_v2_o" + i + "_view_date  ON tournaments_v2_o" + i + " (HUD_T)");
          } catch (Exception ex) {
            if (ex.getMessage().startsWith("Duplicate")) {
              SelnolinUtils.error("index tournaments_v2_o" + i + "_view_date  already exists");
            } else {
              SelnolinUtils.error(ex.getMessage(), ex);
            }
          }
          SelnolinApplication.getWindow().splash.setTaskProgressText((++j) + "/" + 8);
        }


      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          st.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
      SelnolinApplication.getParametersService().addUpdate("current_session_v2", true);
    }

    SelnolinApplication.getWindow().splash.setTaskProgressText("");
    SelnolinUtils.error("SelnolinApplication.getParametersService().updateExists(sessions_files_v2.0.2)?" +
      SelnolinApplication.getParametersService().updateExists("sessions_files_v2.0.2"));

    // les joueurs de la base d'exemple ne sont plus des pseudos personnels
    if (!SelnolinApplication.getParametersService().propertyExists("DATABASE_HERO_CORRECTION")) {
      conn = null;
      pstmt = null;
      ResultSet res = null;
      try {
        conn = getConnection(connSQL);
        pstmt = conn.prepareStatement("UPDATE PLAYERS SET PERSO=false, USED=false WHERE ID=? AND PSEUDO=?");
        // ids and pseudos are paired by index. A player is changed only when both its id and its
        // pseudo match, so an id now used by another pseudo is left alone.
        int[] ids = {2, 13, 41};
        String[] pseudos = {"sample_hero", "demo_account", "sample_hero"};
        for (int k = 0; k < ids.length; k++) {
          pstmt.setInt(1, ids[k]);
          pstmt.setString(2, pseudos[k]);
          pstmt.executeUpdate();
        }
        pstmt.close();
        // Refreshes the cached personal pseudos after the flags change.
        SelnolinApplication.getPlayerService().reloadAllMyPseudos();
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          res.close();
        } catch (Exception ex) {
        }
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().updateProperty("DATABASE_HERO_CORRECTION", true);
    }

    // correction des TID des tournois FullTilt
    if (!SelnolinApplication.getParametersService().updateExists("FULLTILT_MTT_CORRECTION_V2")) {
      conn = null;
      pstmt = null;
      ResultSet res = null;
      try {
        conn = getConnection(connSQL);
        // Only TIDs under 1,000,000,000 are changed: 123456789 becomes 1234567891. Only the type 1
        // tables are touched. A value that stays under the limit would change again on a rerun,
        // for example 5 becomes 51 and then 511, so the marker keeps this to one run.
        pstmt = conn.prepareStatement("update tournaments_v2_h1 set tid = (tid * 10) + 1 where tid < 1000000000");
        pstmt.executeUpdate();
        pstmt.close();
        pstmt = conn.prepareStatement("update tournaments_v2_o1 set tid = (tid * 10) + 1 where tid < 1000000000");
        pstmt.executeUpdate();
        pstmt.close();
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          res.close();
        } catch (Exception ex) {
        }
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().addUpdate("FULLTILT_MTT_CORRECTION_V2", true);
    }

    // on vérifie si l'ancienne colonne SPECIAL_TYPE existe encore dans une des tables
    boolean hudSpecialtiesExists = false;
    conn = null;
    pstmt = null;
    ResultSet res = null;
    try {
      conn = getConnection(connSQL);
      String[] heroOpps = {"h", "o"};
      search:
      for (int sessionType = 1; sessionType <= 2; sessionType++) {
        for (String heroOpp : heroOpps) {
          try {
            // One probe query per table: it throws when SPECIAL_TYPE is gone, and the first
            // success ends both loops through the labeled break. This runs on every start, at most
            // four queries.
            pstmt = conn.prepareStatement("SELECT SPECIAL_TYPE FROM `hands_summaries_v2_" + heroOpp + sessionType + "` LIMIT 1");
            res = pstmt.executeQuery();
            hudSpecialtiesExists = true;
            break search;
          } catch (Exception ex) {
          } finally {
            try {
              res.close();
            } catch (Exception ex) {
            }
            try {
              pstmt.close();
            } catch (Exception ex) {
            }
          }
        }
      }
    } catch (Exception ex) {
      SelnolinUtils.error(ex.getMessage(), ex);
    } finally {
      try {
        res.close();
      } catch (Exception ex) {
      }
      try {
        pstmt.close();
      } catch (Exception ex) {
      }
      try {
        conn.close();
      } catch (Exception ex) {
      }
    }
    SelnolinUtils.error("hudSpecialtiesExists=" + hudSpecialtiesExists);
    // suppression de la colonne SPECIAL_TYPE et de son index
    if (hudSpecialtiesExists) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialties"));
      conn = null;
      pstmt = null;
      res = null;
      try {
        conn = getConnection(connSQL);
        String[] heroOpps = {"h", "o"};
        String[] heroOppsI18n = {"filter.opponents.heroes", "filter.opponents.opponents"};
        for (int sessionType = 1; sessionType <= 2; sessionType++) {
          int k = 0;
          for (String heroOpp : heroOpps) {
            SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage(heroOppsI18n[k]) + " - "
              + I18NManager.getMessage("tabs.mypoker.filters.game.session_type." + sessionType));
            k++;
            try {
              // The index is dropped before the column. Each drop has its own try, so a missing
              // index does not stop the column drop.
              pstmt = conn.prepareStatement("ALTER TABLE `hands_summaries_v2_" + heroOpp + sessionType + "` DROP INDEX hands_summaries_v2_" + heroOpp + sessionType + "_special_type");
              pstmt.executeUpdate();
            } catch (Exception ex) {
              SelnolinUtils.error(ex.getMessage(), ex);
            } finally {
              pstmt.close();
            }
            try {
              pstmt = conn.prepareStatement("ALTER TABLE `hands_summaries_v2_" + heroOpp + sessionType + "` DROP `special_type`");
              pstmt.executeUpdate();
            } catch (Exception ex) {
              SelnolinUtils.error(ex.getMessage(), ex);
            } finally {
              pstmt.close();
            }
          }
        }
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          res.close();
        } catch (Exception ex) {
        }
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getWindow().splash.setProgressText("");
      // The HUD_SPECIALTIES update marker is cleared once the column is gone.
      SelnolinApplication.getParametersService().deleteUpdate("HUD_SPECIALTIES");
    }

    // positions du replayer 8 places
    if (!SelnolinApplication.getParametersService().propertyExists("replayer_8seats_2.3.3")) {
      SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.replayer_correction"));
      conn = null;
      st = null;
      try {
        conn = getConnection("replayer_positions");
        st = conn.createStatement();
        String[] sqls = I18NManager.getResource("replayer_8seats.sql").split(System.lineSeparator());
        for (String sql : sqls) {
          st.executeUpdate(sql);
        }
        SelnolinApplication.getParametersService().init();
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          st.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getWindow().splash.setProgressText("");
      SelnolinApplication.getParametersService().updateProperty("replayer_8seats_2.3.3", true);
    }

    // suppression des répertoires d'historiques IPoker
    if (!SelnolinApplication.getParametersService().propertyExists("ipoker_folders_2.4.0")) {
      TotalList<File> files = SelnolinApplication.getRoomService().getRoom(RoomsVariables.RoomType.IGAMING).getHandHistoryFolders();
      // This always removes the first entry until the list is empty. Each call must shrink this
      // same list, or the loop never ends.
      while (files.size() > 0) {
        SelnolinApplication.getRoomService().removeHandHistoryFolder(RoomsVariables.RoomType.IGAMING, files.get(0), false);
      }
      SelnolinApplication.getParametersService().updateProperty("ipoker_folders_2.4.0", true);
    }
    updateResultsOnHandsSummaries("migration_2.3.6.0");
    updateFinalHandsOnHandsSummaries("update_final_hands_2.6.2");
    updateTournamentLogs();

    // les tournois de type cashgame normal passent en freezeout
    if (!SelnolinApplication.getParametersService().propertyExists("tournaments_in_cg_type")) {
      conn = null;
      pstmt = null;
      try {
        conn = getConnection(connSQL);
        // Only the type 1 tables are changed: the normal cash-game specialty becomes freezeout.
        pstmt = conn.prepareStatement("UPDATE tournaments_v2_h1 SET SPECIAL_TYPE=" + FilterVariables.GameSpecialty.FREEZEOUT_TYPE + " WHERE SPECIAL_TYPE=" + FilterVariables.GameSpecialty.NORMAL_CG_TYPE);
        pstmt.executeUpdate();
        pstmt.close();
        pstmt = conn.prepareStatement("UPDATE tournaments_v2_o1 SET SPECIAL_TYPE=" + FilterVariables.GameSpecialty.FREEZEOUT_TYPE + " WHERE SPECIAL_TYPE=" + FilterVariables.GameSpecialty.NORMAL_CG_TYPE);
        pstmt.executeUpdate();
        pstmt.close();
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().updateProperty("tournaments_in_cg_type", true);
    }

    // prizepool avec décimales
    if (!SelnolinApplication.getParametersService().propertyExists("prizepool_decimals")) {
      conn = null;
      pstmt = null;
      try {
        conn = getConnection(connSQL);
        // decimal(10,2) holds values up to 99,999,999.99.
        pstmt = conn.prepareStatement("ALTER TABLE tournaments_v2_h1  MODIFY PRIZEPOOL decimal(10,2) NOT NULL DEFAULT '0.00'");
        pstmt.executeUpdate();
        pstmt.close();
        pstmt = conn.prepareStatement("ALTER TABLE tournaments_v2_o1  MODIFY PRIZEPOOL decimal(10,2) NOT NULL DEFAULT '0.00'");
        pstmt.executeUpdate();
        pstmt.close();
        pstmt = conn.prepareStatement("ALTER TABLE tournaments_v2_h2  MODIFY PRIZEPOOL decimal(10,2) NOT NULL DEFAULT '0.00'");
        pstmt.executeUpdate();
        pstmt.close();
        pstmt = conn.prepareStatement("ALTER TABLE tournaments_v2_o2  MODIFY PRIZEPOOL decimal(10,2) NOT NULL DEFAULT '0.00'");
        pstmt.executeUpdate();
        pstmt.close();
      } catch (Exception ex) {
        SelnolinUtils.error(ex.getMessage(), ex);
      } finally {
        try {
          pstmt.close();
        } catch (Exception ex) {
        }
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
      SelnolinApplication.getParametersService().updateProperty("prizepool_decimals", true);
    }

    boolean firstUse = SelnolinApplication.getParametersService().getPropertyBoolean("firstUse_V2.1");
    // Only existing installations get these set to false, once. On first use they are left unset.
    if (!firstUse && !SelnolinApplication.getParametersService().propertyExists("configurables")) {
      SelnolinApplication.getParametersService().updateProperty("configurable.0", false);
      SelnolinApplication.getParametersService().updateProperty("configurable.helpers", false);
      SelnolinApplication.getParametersService().updateProperty("configurable.hands", false);
      SelnolinApplication.getParametersService().updateProperty("configurable.sessions", false);
      SelnolinApplication.getParametersService().updateProperty("configurable.opponents", false);
      SelnolinApplication.getParametersService().updateProperty("configurables", true);
    }
    fixPreferenceChipsPlacement();
    checkNewTickets();
    checkSessionsToRetrieve();
    updateSessionsNameHU();
    repository.checkPreferences();
    SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
    SelnolinApplication.getWindow().splash.setTaskProgressText("");
    SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
    SelnolinApplication.getWindow().splash.setSkip(false);
    addSitesCom();
    checkLogs();
  }

}
