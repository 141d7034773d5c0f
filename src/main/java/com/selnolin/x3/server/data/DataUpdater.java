package com.selnolin.x3.server.data;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.HoleCards;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;
import com.selnolin.x3.server.hand.common.HandsVariables;
import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.DataTabConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.log.common.LogsVariables;
import com.selnolin.x3.server.parameter.common.ParameterVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.statistic.common.PourcentageHoldem;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;
import com.selnolin.x3.server.utils.ZipUtils;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.zip.ZipInputStream;
import javax.swing.JProgressBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.dbutils.DbUtils;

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
                if (hand.getSteps().get(1).isBlindsStealHappened()) {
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


    /**
     * Probes each listed table and repairs, then optimizes, any table whose probe throws,
     * immediately and on the same connection.
     */
    private void checkingAllTablesV1() {

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;

        try {
            String[] tables = {"actions", "cards", "currency", "currency_conversion", "hands", "hands_summaries", "hand_ranks", "hole_cards", "limits", "news", "news_history", "players", "players_statistics_value", "players_temp", "preferences", "sites", "sites_folders", "tournaments", "tournaments_logs", "tournaments_summaries", "stats", "modifs_user", "global_sessions", "name_tournament_ps"};
            // Parallel to tables: columns[i] is the column probed in tables[i], so both arrays
            // must keep the same length and order. "*" probes the table without naming a column.
            String[] columns = {"id", "id", "id", "*", "id", "id", "id", "id", "*", "id", "id", "id", "player_id", "pseudo", "id", "id", "id", "id", "hand_id", "player_id", "statid", "tournament_id", "id", "tournament_id"};
            conn = getConnection("CHECKING SGBD CORRUPTION");

            int i = 0;
            for (String t : tables) {
                try {
                    // The count with LIMIT 0,1 serves only as a probe: what matters is whether the
                    // query throws, and the value is discarded.
                    pstmt = conn.prepareStatement("SELECT count(" + columns[i] + ") FROM " + t + " LIMIT 0,1");
                    res = pstmt.executeQuery();
                    res.next();
                    res.close();
                    pstmt.close();
                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);
                    // next we try to repair
                    SelnolinUtils.error("REPAIRING TABLE " + t);
                    // Repair and optimize run inline on the same connection. If either one throws,
                    // the exception leaves this catch and reaches the outer one, which ends the
                    // scan of the remaining tables.
                    pstmt = conn.prepareStatement("REPAIR TABLE " + t);
                    pstmt.execute();
                    pstmt.close();

                    SelnolinUtils.error("OPTIMIZING TABLE " + t);
                    pstmt = conn.prepareStatement("OPTIMIZE TABLE " + t);
                    pstmt.execute();

                } finally {
                    try {
                        // Close failures, including a null res or pstmt, are swallowed so that
                        // cleanup always reaches the next close.
                        res.close();
                    } catch (Exception e) {
                    }
                    try {
                        pstmt.close();
                    } catch (Exception e) {
                    }
                }
                i++;
            }

        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception e) {
            }
            try {
                pstmt.close();
            } catch (Exception e) {
            }
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Probes the v2 tables by reading one row each. A table whose read throws is repaired after
     * the scan.
     */
    private void checkingAllTablesV2() {
        List<String> tablesToRepair = new ArrayList<>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;

        try {
            String[] tables = {"currency", "currency_conversion", "hands_summaries_v2_h1", "hands_summaries_v2_h2", "hands_summaries_v2_o1", "hands_summaries_v2_o2", "hole_cards",
                    "news_history", "players", "preferences", "sites", "sites_folders", "tournaments_v2_h1", "tournaments_v2_h2", "tournaments_v2_o1", "tournaments_v2_o2", "tournaments_logs_v2",
                    "modifs_user", "name_tournament_ps"};
            // Parallel to tables: columns[i] is read from tables[i], so both arrays must keep the
            // same length and order.
            String[] columns = {"id", "*", "hand_id", "hand_id", "hand_id", "hand_id", "id",
                    "id", "id", "id", "id", "id", "id_t", "id_t", "id_t", "id_t", "hand_id",
                    "tournament_id", "tournament_id"};
            conn = getConnection("CHECKING SGBD CORRUPTION");

            int i = 0;
            for (String t : tables) {
                try {
                    pstmt = conn.prepareStatement("SELECT " + columns[i] + " FROM " + t + " LIMIT 0,1");
                    res = pstmt.executeQuery();
                    res.next();
                    res.close();
                    pstmt.close();
                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);
                    // next we try to repair
                    tablesToRepair.add(t);
                    // The loop stops at the first failing table, so at most one table is queued
                    // per run and the tables after it are not probed until the next run.
                    break;

                } finally {
                    try {
                        res.close();
                    } catch (Exception e) {
                    }
                    try {
                        pstmt.close();
                    } catch (Exception e) {
                    }
                }
                i++;
            }

        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                res.close();
            } catch (Exception e) {
            }
            try {
                pstmt.close();
            } catch (Exception e) {
            }
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        // Repair runs only after this method's connection is closed, and it goes through the
        // repository rather than this connection.
        if (tablesToRepair.size() > 0) {
            repairTables(tablesToRepair);
        }
    }

    /**
     * Two steps run in order, each behind its own flag: unpack the v2 tables, then add the NB_C
     * columns to the four hands summary tables.
     */
    private void migrateV2Tables() {
        if (!SelnolinApplication.getParametersService().updateExists("COLUMN_HANDS_SUMS_V2")) {
            SelnolinApplication.getWindow().splash.setProgressText("MIGRATING X2 TABLES");
            // The archive is unpacked into the database's own data folder only while the database
            // is stopped. The database is started again whether or not the unzip succeeded.
            repository.stop();
            InputStream input = I18NManager.getResourceInputStream("tables/tables.zip");
            ZipInputStream zip = new ZipInputStream(input);
            // The target folder is <install folder>/mysql/data/selnolin_v2.
            File dataFolder = new File(SelnolinUtils.getInstallFolder(), "mysql");
            dataFolder = new File(dataFolder, "data");
            dataFolder = new File(dataFolder, "selnolin_v2");
            try {
                ZipUtils.unzip(zip, dataFolder);
            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            }
            repository.startDatabase();
            // The flag is recorded even when unzipping failed, so this step never runs again once
            // it has been reached.
            SelnolinApplication.getParametersService().addUpdate("COLUMN_HANDS_SUMS_V2", true);
        }

        if (!SelnolinApplication.getParametersService().updateExists("COLUMN_HANDS_SUMS_V2_UPDATE")) {
            int current = 0;
            // TOTAL is 16 because 4 tables each get 4 columns. Change it together with tablesName
            // or the column list.
            SelnolinApplication.getWindow().splash.setTaskProgressText(
                    I18NManager.getMessage("splash.init.checks.hands_columns.running").replace("[MANAGED]", "" + current)
                            .replace("[TOTAL]", "16"));
            SelnolinApplication.getWindow().splash.setProgressText("UPDATING X2 HANDS TABLES");
            String[] tablesName = {"hands_summaries_V2_h1", "hands_summaries_V2_h2", "hands_summaries_V2_o1", "hands_summaries_V2_o2"};
            Connection conn = null;
            PreparedStatement pstmtUpdate = null;
            try {
                conn = getConnection("checkSQL");
                for (String tName : tablesName) {
                    // ADD NB_C
                    current++;
                    SelnolinApplication.getWindow().splash.setTaskProgressText(
                            I18NManager.getMessage("splash.init.checks.hands_columns.running").replace("[MANAGED]", "" + current)
                                    .replace("[TOTAL]", "16"));

                    try {
                        pstmtUpdate = conn.prepareStatement("ALTER TABLE " + tName + " ADD NB_C int NOT NULL DEFAULT 0");
                        pstmtUpdate.executeUpdate();
                        pstmtUpdate.close();
                    } catch (Exception e) {
                        // A "Duplicate" message means an earlier run already added the column. It
                        // is only logged, which lets the step be repeated.
                        if (e.getMessage().startsWith("Duplicate")) {
                            SelnolinUtils.error("column NB_C already created");
                        } else {
                            SelnolinUtils.error(e.getMessage(), e);
                        }
                    }

                    // ADD NB_C_F

                    current++;
                    SelnolinApplication.getWindow().splash.setTaskProgressText(
                            I18NManager.getMessage("splash.init.checks.hands_columns.running").replace("[MANAGED]", "" + current)
                                    .replace("[TOTAL]", "16"));
                    try {
                        pstmtUpdate = conn.prepareStatement("ALTER TABLE " + tName + " ADD NB_C_F int NOT NULL DEFAULT 0");
                        pstmtUpdate.executeUpdate();
                        pstmtUpdate.close();
                    } catch (Exception e) {
                        if (e.getMessage().startsWith("Duplicate")) {
                            SelnolinUtils.error("column NB_C_F already created");
                        } else {
                            SelnolinUtils.error(e.getMessage(), e);
                        }
                    }

                    // ADD NB_C_T
                    current++;
                    SelnolinApplication.getWindow().splash.setTaskProgressText(
                            I18NManager.getMessage("splash.init.checks.hands_columns.running").replace("[MANAGED]", "" + current)
                                    .replace("[TOTAL]", "16"));

                    try {
                        pstmtUpdate = conn.prepareStatement("ALTER TABLE " + tName + " ADD NB_C_T int NOT NULL DEFAULT 0");
                        pstmtUpdate.executeUpdate();
                        pstmtUpdate.close();
                    } catch (Exception e) {
                        if (e.getMessage().startsWith("Duplicate")) {
                            SelnolinUtils.error("column NB_C_T already created");
                        } else {
                            SelnolinUtils.error(e.getMessage(), e);
                        }
                    }

                    // ADD NB_C_R
                    current++;
                    SelnolinApplication.getWindow().splash.setTaskProgressText(
                            I18NManager.getMessage("splash.init.checks.hands_columns.running").replace("[MANAGED]", "" + current)
                                    .replace("[TOTAL]", "16"));
                    try {
                        pstmtUpdate = conn.prepareStatement("ALTER TABLE " + tName + " ADD NB_C_R int NOT NULL DEFAULT 0");
                        pstmtUpdate.executeUpdate();
                        pstmtUpdate.close();
                    } catch (Exception e) {
                        if (e.getMessage().startsWith("Duplicate")) {
                            SelnolinUtils.error("column NB_C_R already created");
                        } else {
                            SelnolinUtils.error(e.getMessage(), e);
                        }
                    }
                }
            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                // Each close sits in its own try, so a null or failing statement does not prevent
                // the connection from being closed.
                try {
                    pstmtUpdate.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
            // The flag and the just-migrated mark are set even if some ALTERs failed. Failed
            // columns are not retried later.
            SelnolinApplication.getParametersService().addUpdate("COLUMN_HANDS_SUMS_V2_UPDATE", true);
            SelnolinApplication.getSessionService().setJustMigrated(true);
        }
    }

    /**
     * Adds CATEGORY_MANUAL to players once, guarded by the optim_table_players_V2 flag.
     */
    private void migration_tables_players() {
        SelnolinApplication.getWindow().splash.setTaskProgressText("");
        // The splash is reset to a determinate, non-skippable progress state before the players
        // step.
        SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
        SelnolinApplication.getWindow().splash.setSkip(false);

        if (!SelnolinApplication.getParametersService().updateExists("optim_table_players_V2")) {
            SelnolinApplication.getWindow().splash.setProgressText("OPTIMIZING X2 PLAYERS TABLE");
            Connection conn = null;
            PreparedStatement pstmt = null;
            try {
                SelnolinApplication.getWindow().splash.setTaskProgressText(
                        I18NManager.getMessage("splash.init.checks.optimPlayers").replace("[MANAGED]", "1").replace(
                                "[TOTAL]", "" + 6));
                // The inner catch absorbs an ALTER failure, for example a column that already
                // exists, so the flag below is still recorded.
                try {
                    conn = getConnection("checkSQL");
                    pstmt = conn.prepareStatement("ALTER TABLE players ADD CATEGORY_MANUAL  tinyint(2) NOT NULL DEFAULT '0'");
                    pstmt.execute();
                    pstmt.close();
                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);
                }
                SelnolinApplication.getParametersService().addUpdate("optim_table_players_V2", true);
                SelnolinApplication.getWindow().splash.setTaskProgressText("");
            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    pstmt.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private void repairTables(List<String> tablesNames) {
        SelnolinUtils.info("*****************************************");
        SelnolinUtils.info("*****************************************");
        SelnolinUtils.info("*****************************************");
        SelnolinUtils.info("*************REPAIR TABLES***************");
        SelnolinUtils.info("*****************************************");
        SelnolinUtils.info("*****************************************");
        // With an empty list only the banner is logged. The only caller here passes a non-empty
        // list.
        for (String t : tablesNames)
            repository.repairTable(t);
    }

    /**
     * Adds the 888 and CakePoker sites, then their default preferences, each part behind its own
     * guard.
     */
    private void addSitesCom() {
        if (!SelnolinApplication.getParametersService().updateExists("SITES.COM_2")) {
            Connection conn = null;
            PreparedStatement pstmt = null;
            try {
                conn = getConnection("addSitesCom");
                // Each INSERT has its own try, so the first one failing, for example on an
                // existing ID, does not skip the second.
                try {
                    pstmt = conn.prepareStatement("INSERT INTO SITES (ID,NAME, URL, INSTALLFILENAME, INSTALLED, EXECUTABLEFILENAME, LISTINDEX, NBHANDS_1, NBHANDS_2, NBHANDS_3, NBSESSIONS_1, NBSESSIONS_2, ACTIVATED) values (" + RoomsVariables.RoomType.NETWORK_888 + ", '888', 'http://www.888-poker.com/', '', 0, '', 9, 0, 0, 0, 0, 0, 1)");
                    pstmt.executeUpdate();
                    pstmt.close();
                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);
                }
                try {
                    pstmt = conn.prepareStatement("INSERT INTO SITES (ID,NAME, URL, INSTALLFILENAME, INSTALLED, EXECUTABLEFILENAME, LISTINDEX, NBHANDS_1, NBHANDS_2, NBHANDS_3, NBSESSIONS_1, NBSESSIONS_2, ACTIVATED) values (" + RoomsVariables.RoomType.CAKE_POKER + ", 'CakePoker', 'http://cakepoker.eu/en/Default.aspx', '', 0, '', 9, 0, 0, 0, 0, 0, 1)");
                    pstmt.executeUpdate();
                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);
                }
                // The flag is recorded even if both inserts failed.
                SelnolinApplication.getParametersService().addUpdate("SITES.COM_2", true);
            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    pstmt.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        // This is a separate guard from the update flag above. It uses a property of the same
        // name, so the preference rows are inserted independently of the SITES rows.
        if (!SelnolinApplication.getParametersService().propertyExists("SITES.COM_2")) {
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet res = null;
            try {
                conn = getConnection("addSitesCom");
                try {
                    String sql = I18NManager.getResource("site_preferences.sql");
                    String[] lines = sql.split("\n");
                    // Each non-blank line of the resource is prepared as one statement, so a
                    // statement split over several lines would fail line by line.
                    for (String line : lines) { // insert CAKE default preferences
                        if (line.trim().length() > 0) {
                            try {
                                // [SITE] is replaced by the string form of the room constant. A
                                // failing line is logged and the following lines still run.
                                pstmt = conn.prepareStatement(line.replace("[SITE]", "" + RoomsVariables.RoomType.CAKE_POKER));
                                pstmt.execute();
                                pstmt.close();
                            } catch (Exception e) {
                                SelnolinUtils.error(e.getMessage(), e);
                                SelnolinUtils.info("ERROR ON LINE=" + line);
                            }
                        }
                    }
                    SelnolinApplication.getParametersService().init();
                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);
                }
                try {
                    String sql = I18NManager.getResource("site_preferences.sql");
                    String[] lines = sql.split("\n");
                    for (String line : lines) { // insert 888 default preferences
                        if (line.trim().length() > 0) {
                            try {
                                pstmt = conn.prepareStatement(line.replace("[SITE]", "" + RoomsVariables.RoomType.NETWORK_888));
                                pstmt.execute();
                                pstmt.close();
                            } catch (Exception e) {
                                SelnolinUtils.error(e.getMessage(), e);
                                SelnolinUtils.info("ERROR ON LINE=" + line);
                            }
                        }
                    }
                    SelnolinApplication.getParametersService().init();
                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);
                }
                // The property is set even if some preference lines failed, so they are not
                // replayed.
                SelnolinApplication.getParametersService().updateProperty("SITES.COM_2", true);
            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    res.close();
                } catch (Exception e) {
                }
                try {
                    pstmt.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private void checkLogs() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = getConnection("checkLOG");
            // No update flag guards this, so the delete runs every time the method is called. Any
            // failure, including a failed connection, triggers a repair of LOGS.
            pstmt = conn.prepareStatement("DELETE FROM LOGS WHERE TYPE = 21");
            pstmt.executeUpdate();
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
            repository.repairTable("LOGS");
        } finally {
            try {
                pstmt.close();
            } catch (Exception e) {
            }
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rewrites a fixed set of preference values once, guarded by REPLAYER_CHIPS_PLACEMENT_8_SEATS.
     */
    private void fixPreferenceChipsPlacement() {
        Connection conn = null;
        PreparedStatement pstmtUpdate = null;
        if (!SelnolinApplication.getParametersService().updateExists("REPLAYER_CHIPS_PLACEMENT_8_SEATS")) {
            SelnolinUtils.info("~~> fix 8 seat replayer sprint v2-32");
            try {
                conn = getConnection("CHIPS_PLACEMENTS");
                // Rows not listed keep their value through ELSE value. Without the ELSE branch,
                // every other preferences row would become NULL.
                pstmtUpdate = conn.prepareStatement("UPDATE preferences"
                        + " SET value = CASE WHEN id=1833 THEN 497 WHEN id=1834 THEN 170" + " WHEN id=1840 THEN 509 WHEN id=1841 THEN 270"
                        + " WHEN id=1847 THEN 481 WHEN id=1848 THEN 353" + " WHEN id=1854 THEN 298 WHEN id=1855 THEN 363"
                        + " WHEN id=1861 THEN 135 WHEN id=1862 THEN 351" + " WHEN id=1868 THEN 95 WHEN id=1869 THEN 261"
                        + " WHEN id=1875 THEN 157 WHEN id=1876 THEN 166" + " WHEN id=1882 THEN 308 WHEN id=1883 THEN 137" + " ELSE value END");
                pstmtUpdate.executeUpdate();
                pstmtUpdate.close();
            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    pstmtUpdate.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
            // The flag is set even when the update failed, so the fix is attempted only once.
            SelnolinApplication.getParametersService().addUpdate("REPLAYER_CHIPS_PLACEMENT_8_SEATS", true);
        }
    }

	/***********************************************************************************************************************************/
	// Mise a jour des zones
	/***********************************************************************************************************************************/
	private void addZones() {

		// This runs only once per database. The marker key "v2_227_zones" is recorded after the
		// attempt.
		if (!SelnolinApplication.getParametersService().updateExists("v2_227_zones")) {

			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_processed"));

			Connection conn = null;
			PreparedStatement pstmtUpdate = null;

			try {

				// The progress bar is made indeterminate because the number of rows is unknown. It
				// is reset after the finally block, so it is cleared even when an update fails.
				SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
				conn = getConnection("ADDZONES");

				// Zone boundaries on BB_START. Zone k+1 covers (zones[k-1], zones[k]]. For
				// example, k=1 gives zone 2 for 8 < BB_START <= 10, and k=9 gives zone 10 for 90 <
				// BB_START <= 150. Rows with BB_START <= 8 are not touched here.
				int[] zones = new int[] { 8, 10, 12, 15, 20, 21, 25, 45, 90, 150 };
				String[] ho = new String[] { "h", "o" };
				int[] types = new int[] { 1, 2 };

				for (String h_o : ho) {
					for (int type : types) {

						// Builds the four table names hands_summaries_v2_h1, _h2, _o1 and _o2. The
						// ranges are half-open, so each row matches at most one statement.
						pstmtUpdate = conn.prepareStatement("update hands_summaries_v2_" + h_o + type + " set zone=? where BB_START>? && BB_START<=?");

						for (int k = 1; k < zones.length; k++) {

							pstmtUpdate.setInt(1, k + 1);
							pstmtUpdate.setInt(2, zones[k - 1]);
							pstmtUpdate.setInt(3, zones[k]);
							pstmtUpdate.executeUpdate();
						}

						// Everything above the last boundary goes to zone 11. The 150 below must
						// equal the last entry of zones, or rows will be skipped or overlap.
						pstmtUpdate = conn.prepareStatement("update hands_summaries_v2_" + h_o + type + " set zone=? where BB_START>?");
						pstmtUpdate.setInt(1, 11);
						pstmtUpdate.setInt(2, 150);
						pstmtUpdate.executeUpdate();
						
						pstmtUpdate.close();
					}
				}

			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				// pstmtUpdate or conn may still be null if getConnection or prepareStatement
				// threw, so close errors are ignored here.
				try {
					pstmtUpdate.close();
				} catch (Exception e) {
				}
				try {
					conn.close();
				} catch (Exception e) {
				}
			}

			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
			// The marker is written even when the loop failed, because the catch block swallows
			// the error. A partial run is therefore never retried.
			SelnolinApplication.getParametersService().addUpdate("v2_227_zones", true);
		}
	}
	
	/***********************************************************************************************************************************/
	// Mise a jour des spécialités des parties 
	/***********************************************************************************************************************************/
	private void updateCashSpecialties() {

		if (!SelnolinApplication.getParametersService().updateExists("CASH_FREEZOUT_SPECIALTIES")) {

			Connection conn = null;
			PreparedStatement pstmtUpdate = null;

			try {
				conn = getConnection("CG_SPECIALTIES");

				// Each table gets its own try, so a failure on the h2 table does not stop the o2
				// update.
				try {
					pstmtUpdate = conn.prepareStatement("UPDATE  `tournaments_v2_h2` SET SPECIAL_TYPE=9 WHERE SPECIAL_TYPE=1");
					 pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("UPDATE  `tournaments_v2_o2` SET SPECIAL_TYPE=9 WHERE SPECIAL_TYPE=1");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try {
					pstmtUpdate.close();
				} catch (Exception e) {
				}
				try {
					conn.close();
				} catch (Exception e) {
				}
			}

			// The marker is set whether or not the updates succeeded.
			SelnolinApplication.getParametersService().addUpdate("CASH_FREEZOUT_SPECIALTIES", true);
		}
	
		
		// This must run after the block above, which turns SPECIAL_TYPE 1 into 9. On a first run
		// both blocks apply, so 1 ends up as 10, and rows that were already 9 also become 10. Each
		// step has its own marker, so neither repeats.
		if (!SelnolinApplication.getParametersService().updateExists("CASH_SPECIALTIES")) {

			SelnolinUtils.info("~~> UPDATE");
			
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;

			try {
				conn = getConnection("CG_SPECIALTIES");

				try {
					pstmtUpdate = conn.prepareStatement("UPDATE  `tournaments_v2_h2` SET SPECIAL_TYPE=10 WHERE SPECIAL_TYPE=9");
					 pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("UPDATE  `tournaments_v2_o2` SET SPECIAL_TYPE=10 WHERE SPECIAL_TYPE=9");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try {
					pstmtUpdate.close();
				} catch (Exception e) {
				}
				try {
					conn.close();
				} catch (Exception e) {
				}
			}

			SelnolinApplication.getParametersService().addUpdate("CASH_SPECIALTIES", true);
		}
	}


	/******************************************************************************************************************************/
	// Suppression des anciennes tables
	/******************************************************************************************************************************/
	private void removeOldTables() {

		if (!SelnolinApplication.getParametersService().updateExists("DROP_OLDTABLES_V2")) {

			Connection conn = null;
			PreparedStatement pstmtUpdate = null;

			try {
				conn = getConnection("checkSQL");

				// Each DROP runs in its own try, so a table that is already missing only logs an
				// error and the remaining drops still run.
				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `tournaments_logs`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `hud_sessions`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `bankroll`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `stats`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `cards`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `global_sessions`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `actions`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `hand_ranks`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `limits`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `tournaments`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `tournaments_summaries`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `hands`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `hands_to_compil`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `logs_hands_to_compil`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `logs_hands_to_delete`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `hands_summaries`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `players_temp`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `players_statistics`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `players_statistics_value`");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try {
					pstmtUpdate.close();
				} catch (Exception e) {
				}
				try {
					conn.close();
				} catch (Exception e) {
				}
			}

			// The marker is set even if some drops failed, so they are never attempted again.
			SelnolinApplication.getParametersService().addUpdate("DROP_OLDTABLES_V2", true);
		}
	}

	/*****************************************************************************************************************************/
	// MISE A JOUR CORRECTION DES MODIFS UTILISATEUR
	/*****************************************************************************************************************************/
	private void updateUserModifications() {

		// This check uses a property (propertyExists/updateProperty), not the
		// updateExists/addUpdate markers used by the other steps.
		if (!SelnolinApplication.getParametersService().propertyExists("updates_modifs_users_v2")) {

			Connection conn = null;
			PreparedStatement pstmtUpdate = null;

			try {
				conn = getConnection("checkSQL");

				// Each ALTER runs in its own try, so a column that already exists or is already
				// gone only logs an error and the next step still runs.
				try {
					pstmtUpdate = conn.prepareStatement("ALTER TABLE modifs_user ADD SESSION_TYPE tinyint(2) NOT NULL DEFAULT 1");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("ALTER TABLE modifs_user ADD BOUNTY float NOT NULL DEFAULT 0");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("ALTER TABLE modifs_user ADD NB_REBUYS int NOT NULL DEFAULT 0");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("ALTER TABLE modifs_user ADD REBUY_AMOUNT float NOT NULL DEFAULT 0");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				// This copy must come after NB_REBUYS is added and before REBUY is dropped, or the
				// rebuy counts are lost. It still runs if the ADD failed because the column
				// already exists.
				try {
					pstmtUpdate = conn.prepareStatement("UPDATE modifs_user SET NB_REBUYS=REBUY");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("ALTER TABLE modifs_user DROP STATE");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("ALTER TABLE modifs_user DROP REBUY");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					pstmtUpdate = conn.prepareStatement("ALTER TABLE modifs_user DROP ADDON");
					pstmtUpdate.executeUpdate();
					pstmtUpdate.close();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try {
					pstmtUpdate.close();
				} catch (Exception e) {
				}
				try {
					conn.close();
				} catch (Exception e) {
				}
			}

			// The property is written even if some ALTER statements failed, so the migration will
			// not run again.
			SelnolinApplication.getParametersService().updateProperty("updates_modifs_users_v2", true);
		}
	}

	/*
	 * STATISTICS 
	 */
	
	
	private void updateTableStats(){
		//UPDATE TABLE STAT
		if (!SelnolinApplication.getParametersService().propertyExists("levels_table_v2_0")){
			PreparedStatement pstmt = null;
			Connection conn = null;
			ResultSet res = null;
			try{
				conn = getConnection("X2");
				// The DROP only replaces this statement when LEVELS exists. Otherwise the execute
				// below re-runs this SHOW query, which changes nothing.
				pstmt = conn.prepareStatement("SHOW TABLES LIKE 'LEVELS'");
				res = pstmt.executeQuery();
				if (res.next()){
					pstmt.close();
					pstmt = conn.prepareStatement("DROP TABLE LEVELS");
				}
				pstmt.execute(); pstmt.close();
				
				String navigationTableCreate = "CREATE TABLE LEVELS (  ";
				navigationTableCreate+="STAT_ID \t\t\t\tint NOT NULL,";
				navigationTableCreate+="NB_PLAYERS \t\t\tint NOT NULL,";
				navigationTableCreate+="POSITION \t\t\t\tint NOT NULL,";
				navigationTableCreate+="ZONE\t\t \t\t\tint NOT NULL,";
				navigationTableCreate+="LEVEL1\t\t \t\tint NOT NULL,";
				navigationTableCreate+="LEVEL2\t\t \t\tint NOT NULL,";
				navigationTableCreate+="LEVEL3\t\t \t\tint NOT NULL,";
				// One row per statistic, player count, position and zone. Inserting the same four
				// values twice fails on this key.
				navigationTableCreate+="PRIMARY KEY (STAT_ID, NB_PLAYERS, POSITION, ZONE)";
				navigationTableCreate+=") ENGINE = MyISAM;";
				pstmt = conn.prepareStatement(navigationTableCreate);
				pstmt.execute(); pstmt.close();
			}catch(Exception e){
				SelnolinUtils.error(e.getMessage()	,e);
			}finally{
				try{res.close();}catch(Exception e){}
				try{pstmt.close();}catch(Exception e){}
				try{conn.close();}catch(Exception e){}
			}
			// Runs even if the rebuild above threw, because that exception is only logged. Setting
			// the property afterwards stops the rebuild from being retried on a later start.
			SelnolinApplication.getStatisticService().resetLevels();
			SelnolinApplication.getParametersService().updateProperty("levels_table_v2_0", true); 
		}
		
		//update list of categories
		if (!SelnolinApplication.getParametersService().propertyExists("categories_v2_inited")){
			// Seeds 21 categories, numbered 0 to 20. Each has R, G and B components in 0..255,
			// stored as strings, and a name taken from the message key "categories.N".
			SelnolinApplication.getParametersService().updateProperty("category_0_R","0");
			SelnolinApplication.getParametersService().updateProperty("category_0_G","0");
			SelnolinApplication.getParametersService().updateProperty("category_0_B","0");
			SelnolinApplication.getParametersService().updateProperty("category_0_name",I18NManager.getMessage("categories.0"));
			
			
			SelnolinApplication.getParametersService().updateProperty("category_1_R","17");
			SelnolinApplication.getParametersService().updateProperty("category_1_G","51");
			SelnolinApplication.getParametersService().updateProperty("category_1_B","79");
			SelnolinApplication.getParametersService().updateProperty("category_1_name",I18NManager.getMessage("categories.1"));

			SelnolinApplication.getParametersService().updateProperty("category_2_R","26");
			SelnolinApplication.getParametersService().updateProperty("category_2_G","76");
			SelnolinApplication.getParametersService().updateProperty("category_2_B","118");
			SelnolinApplication.getParametersService().updateProperty("category_2_name",I18NManager.getMessage("categories.2"));

			SelnolinApplication.getParametersService().updateProperty("category_3_R","53");
			SelnolinApplication.getParametersService().updateProperty("category_3_G","147");
			SelnolinApplication.getParametersService().updateProperty("category_3_B","149");
			SelnolinApplication.getParametersService().updateProperty("category_3_name",I18NManager.getMessage("categories.3"));

			SelnolinApplication.getParametersService().updateProperty("category_4_R","78");
			SelnolinApplication.getParametersService().updateProperty("category_4_G","7");
			SelnolinApplication.getParametersService().updateProperty("category_4_B","13");
			SelnolinApplication.getParametersService().updateProperty("category_4_name",I18NManager.getMessage("categories.4"));
			
			SelnolinApplication.getParametersService().updateProperty("category_5_R","172");
			SelnolinApplication.getParametersService().updateProperty("category_5_G","41");
			SelnolinApplication.getParametersService().updateProperty("category_5_B","10");
			SelnolinApplication.getParametersService().updateProperty("category_5_name",I18NManager.getMessage("categories.5"));
			
			SelnolinApplication.getParametersService().updateProperty("category_6_R","246");
			SelnolinApplication.getParametersService().updateProperty("category_6_G","146");
			SelnolinApplication.getParametersService().updateProperty("category_6_B","16");
			SelnolinApplication.getParametersService().updateProperty("category_6_name",I18NManager.getMessage("categories.6"));
			
			SelnolinApplication.getParametersService().updateProperty("category_7_R","122");
			SelnolinApplication.getParametersService().updateProperty("category_7_G","29");
			SelnolinApplication.getParametersService().updateProperty("category_7_B","5");
			SelnolinApplication.getParametersService().updateProperty("category_7_name",I18NManager.getMessage("categories.7"));
			
			SelnolinApplication.getParametersService().updateProperty("category_8_R","153");
			SelnolinApplication.getParametersService().updateProperty("category_8_G","16");
			SelnolinApplication.getParametersService().updateProperty("category_8_B","25");
			SelnolinApplication.getParametersService().updateProperty("category_8_name",I18NManager.getMessage("categories.8"));
			
			SelnolinApplication.getParametersService().updateProperty("category_9_R","248");
			SelnolinApplication.getParametersService().updateProperty("category_9_G","19");
			SelnolinApplication.getParametersService().updateProperty("category_9_B","32");
			SelnolinApplication.getParametersService().updateProperty("category_9_name",I18NManager.getMessage("categories.9"));
			
			SelnolinApplication.getParametersService().updateProperty("category_10_R","49");
			SelnolinApplication.getParametersService().updateProperty("category_10_G","69");
			SelnolinApplication.getParametersService().updateProperty("category_10_B","16");
			SelnolinApplication.getParametersService().updateProperty("category_10_name",I18NManager.getMessage("categories.10"));
			
			SelnolinApplication.getParametersService().updateProperty("category_11_R","75");
			SelnolinApplication.getParametersService().updateProperty("category_11_G","105");
			SelnolinApplication.getParametersService().updateProperty("category_11_B","105");
			SelnolinApplication.getParametersService().updateProperty("category_11_name",I18NManager.getMessage("categories.11"));
			
			SelnolinApplication.getParametersService().updateProperty("category_12_R","115");
			SelnolinApplication.getParametersService().updateProperty("category_12_G","62");
			SelnolinApplication.getParametersService().updateProperty("category_12_B","37");
			SelnolinApplication.getParametersService().updateProperty("category_12_name",I18NManager.getMessage("categories.12"));
			
			SelnolinApplication.getParametersService().updateProperty("category_13_R","151");
			SelnolinApplication.getParametersService().updateProperty("category_13_G","213");
			SelnolinApplication.getParametersService().updateProperty("category_13_B","48");
			SelnolinApplication.getParametersService().updateProperty("category_13_name",I18NManager.getMessage("categories.13"));
			
			SelnolinApplication.getParametersService().updateProperty("category_14_R","220");
			SelnolinApplication.getParametersService().updateProperty("category_14_G","177");
			SelnolinApplication.getParametersService().updateProperty("category_14_B","220");
			SelnolinApplication.getParametersService().updateProperty("category_14_name",I18NManager.getMessage("categories.14"));
			
			SelnolinApplication.getParametersService().updateProperty("category_15_R","163");
			SelnolinApplication.getParametersService().updateProperty("category_15_G","73");
			SelnolinApplication.getParametersService().updateProperty("category_15_B","163");
			SelnolinApplication.getParametersService().updateProperty("category_15_name",I18NManager.getMessage("categories.15"));
			
			SelnolinApplication.getParametersService().updateProperty("category_16_R","95");
			SelnolinApplication.getParametersService().updateProperty("category_16_G","41");
			SelnolinApplication.getParametersService().updateProperty("category_16_B","95");
			SelnolinApplication.getParametersService().updateProperty("category_16_name",I18NManager.getMessage("categories.16"));

			SelnolinApplication.getParametersService().updateProperty("category_17_R","192");
			SelnolinApplication.getParametersService().updateProperty("category_17_G","192");
			SelnolinApplication.getParametersService().updateProperty("category_17_B","192");
			SelnolinApplication.getParametersService().updateProperty("category_17_name",I18NManager.getMessage("categories.17"));
			
			SelnolinApplication.getParametersService().updateProperty("category_18_R","96");
			SelnolinApplication.getParametersService().updateProperty("category_18_G","96");
			SelnolinApplication.getParametersService().updateProperty("category_18_B","96");
			SelnolinApplication.getParametersService().updateProperty("category_18_name",I18NManager.getMessage("categories.18"));
		
			SelnolinApplication.getParametersService().updateProperty("category_19_R","128");
			SelnolinApplication.getParametersService().updateProperty("category_19_G","128");
			SelnolinApplication.getParametersService().updateProperty("category_19_B","0");
			SelnolinApplication.getParametersService().updateProperty("category_19_name",I18NManager.getMessage("categories.19"));
			
			SelnolinApplication.getParametersService().updateProperty("category_20_R","128");
			SelnolinApplication.getParametersService().updateProperty("category_20_G","64");
			SelnolinApplication.getParametersService().updateProperty("category_20_B","64");
			SelnolinApplication.getParametersService().updateProperty("category_20_name",I18NManager.getMessage("categories.20"));
			
			// Written last, so a run interrupted part-way rewrites every category on the next
			// start.
			SelnolinApplication.getParametersService().updateProperty("categories_v2_inited",true);
		}
	}
	
	/**
	 * Recomputes the result of every player in each logged hand and writes it to the four summary
	 * tables. It is resumable: STATE=1 in TOURNAMENTS_LOGS_V2 marks hands still to do. The
	 * "update" key is recorded only once that queue has been fully drained without a skip.
	 */
	private void updateResultsOnHandsSummaries(String update){
		//UPDATE RESULTS (LOSE - WIN ...) ON HANDS_SUMMARIES FOR ALL HANDS
		//CAN BE SKIP 
		
		if (!SelnolinApplication.getParametersService().updateExists(update)){
			boolean skiped = false;
			
			// Clears any earlier skip request so this run does not stop before its first batch.
			SelnolinApplication.getWindow().splash.setSkip(false);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip_use"));
			
			Connection conn = null;
			
			PreparedStatement pstmtCount = null;
			ResultSet resCount = null;
			
			PreparedStatement pstmtSelectHandLogs = null;
			ResultSet resLogs = null;
			
			PreparedStatement pstmtUpdateHands_h1=null;
			PreparedStatement pstmtUpdateHands_h2=null;
			PreparedStatement pstmtUpdateHands_o1=null;
			PreparedStatement pstmtUpdateHands_o2=null;
			try{
				conn = getConnection("checkSQL");
				
				int nbManaged = 0;
				int total = 0;
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands"));
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]",""+nbManaged).replace("[TOTAL]","?"));
				
				// Marking happens once. The ".start" key is stored right after, so a skipped,
				// failed or interrupted run resumes on the remaining STATE=1 rows instead of
				// marking every hand again.
				if (!SelnolinApplication.getParametersService().updateExists(update+".start")){
					String [] tablesName = {"hands_summaries_V2_h1","hands_summaries_V2_h2","hands_summaries_V2_o1","hands_summaries_V2_o2"};
					
					//un update sur la table des logs
					for (String table : tablesName){
						// Only logs whose hand has a showdown=1 row in this summary table are
						// queued. A hand present in several tables is simply set to 1 again.
						pstmtCount = conn.prepareStatement("update TOURNAMENTS_LOGS_V2, "+table+" set TOURNAMENTS_LOGS_V2.STATE=1 where TOURNAMENTS_LOGS_V2.hand_id="+table+".hand_id and showdown=1");
						pstmtCount.executeUpdate();
						pstmtCount.close();
					}
					// maintenant on commence a avoir une gestion des updates par état...
					SelnolinApplication.getParametersService().addUpdate(update+".start", true);
				}
			
				//on compte toutes les mains à récupérer dans la base
				pstmtCount = conn.prepareStatement("SELECT COUNT(HAND_ID) FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1");
				resCount = pstmtCount.executeQuery();
				if (resCount.next()){
					total = resCount.getInt(1);
				}
				
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]",""+nbManaged).replace("[TOTAL]",""+total));
				
				SelnolinUtils.error("NB HAND TO UPDATE : "+total);
				
				final int BY_BATCH = 500;
				boolean hasMore = true;
				// Each pass handles at most BY_BATCH hands. For example, 1200 queued hands give
				// passes of 500, 500 and 200. A fourth pass reads no rows, leaves hasMore false
				// and ends the loop.
				while (hasMore){
					// A new session is created for each pass, so parsed hands only share a session
					// within one batch.
					PokerSession session = new PokerSession("update");
					// The skip request is checked only between batches, so a batch that has
					// started always finishes.
					if (!SelnolinApplication.getWindow().splash.isSkip()){
						hasMore = false;
						pstmtUpdateHands_h1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H1, PLAYERS SET result=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
						pstmtUpdateHands_h2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H2, PLAYERS SET result=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
						pstmtUpdateHands_o1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O1, PLAYERS SET result=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
						pstmtUpdateHands_o2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O2, PLAYERS SET result=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");

						int nbBatch_h1 = 0;
						int nbBatch_h2 = 0;
						int nbBatch_o1 = 0;
						int nbBatch_o2 = 0;
						
						pstmtSelectHandLogs = conn.prepareStatement("SELECT * FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1 ORDER BY HAND_ID LIMIT 0,"+BY_BATCH);
						resLogs = pstmtSelectHandLogs.executeQuery();
						// Any row read keeps the loop going. An empty result is the only normal
						// way out.
						while (resLogs.next()){
							hasMore = true;
							String logHand = resLogs.getString("LOGS");
							int handId = resLogs.getInt("HAND_ID");
							// The hand is rebuilt from the stored log text, one element per line.
							PokerHand hand = new PokerHand(logHand.split("\n"), session, true);
							hand.finaliseHand(true, false);
										
							for(PokerPlayer player : hand.getPlayers()){
								if (player!=null){
									// Session type 1 writes to the H1/O1 tables and any other
									// value to H2/O2. The hero goes to the H table and everyone
									// else to the O table.
									if (hand.getSessionType()==1){
										if (player.equals(hand.getHero())){ //sql_hero_h1
											int k=0;
											// The order must match the placeholders: result id,
											// pseudo, room type id (matched against site_id), then
											// hand id.
											pstmtUpdateHands_h1.setInt(++k, player.getHandResult().getId());
											pstmtUpdateHands_h1.setString(++k, player.getPseudo());
											pstmtUpdateHands_h1.setInt(++k, hand.getRoomType().getId());
											
											pstmtUpdateHands_h1.setInt(++k, handId);
											pstmtUpdateHands_h1.addBatch(); nbBatch_h1++;
										}else{ //sql_opponent_o1
											int k=0;
											pstmtUpdateHands_o1.setInt(++k, player.getHandResult().getId());
											pstmtUpdateHands_o1.setString(++k, player.getPseudo());
											pstmtUpdateHands_o1.setInt(++k, hand.getRoomType().getId());
											pstmtUpdateHands_o1.setInt(++k, handId);
											pstmtUpdateHands_o1.addBatch(); nbBatch_o1++;
										}
									}else{
										if (player.equals(hand.getHero())){ //sql_hero_h2
											int k=0;
											pstmtUpdateHands_h2.setInt(++k, player.getHandResult().getId());
											pstmtUpdateHands_h2.setString(++k, player.getPseudo());
											pstmtUpdateHands_h2.setInt(++k, hand.getRoomType().getId());
											pstmtUpdateHands_h2.setInt(++k, handId);
											pstmtUpdateHands_h2.addBatch(); nbBatch_h2++;
										}else{ //sql_opponent_o2
											int k=0;
											pstmtUpdateHands_o2.setInt(++k, player.getHandResult().getId());
											pstmtUpdateHands_o2.setString(++k, player.getPseudo());
											pstmtUpdateHands_o2.setInt(++k, hand.getRoomType().getId());
											pstmtUpdateHands_o2.setInt(++k, handId);
											pstmtUpdateHands_o2.addBatch(); nbBatch_o2++;
										}
									}	
								}
							}
							nbManaged++;
						}
						resLogs.close();
						pstmtSelectHandLogs.close();
						
						// A batch is executed only if this pass added rows for that table.
						if (nbBatch_h1>0){ pstmtUpdateHands_h1.executeBatch(); pstmtUpdateHands_h1.clearBatch();	}
						if (nbBatch_h2>0){ pstmtUpdateHands_h2.executeBatch(); pstmtUpdateHands_h2.clearBatch();	}
						if (nbBatch_o1>0){ pstmtUpdateHands_o1.executeBatch(); pstmtUpdateHands_o1.clearBatch();	}
						if (nbBatch_o2>0){ pstmtUpdateHands_o2.executeBatch(); pstmtUpdateHands_o2.clearBatch();	}
						pstmtUpdateHands_h1.close(); pstmtUpdateHands_h2.close(); pstmtUpdateHands_o1.close(); pstmtUpdateHands_o2.close();
						
						
						//ON REMET LE STATE A 0 POUR LES MAINS DE CE LOT
						pstmtCount = conn.prepareStatement("UPDATE TOURNAMENTS_LOGS_V2 SET STATE=0 WHERE STATE=1 ORDER BY HAND_ID LIMIT "+BY_BATCH);
						pstmtCount.executeUpdate();pstmtCount.close();
						
						SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]",""+nbManaged).replace("[TOTAL]",""+total));
					}else{
						// A skip leaves the queue and the ".start" key in place and does not
						// record the update. The remaining hands are handled on the next start,
						// and the skip button stays visible.
						skiped=true;
						break;
					}
				}
				// Reached also when the queue was empty from the start, in which case the update
				// is recorded straight away.
				if (!skiped){
					SelnolinApplication.getParametersService().addUpdate(update, true);
					SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
				}
			}catch(Exception e){
				// An exception ends the run without recording the update. Hands still marked
				// STATE=1 are picked up on the next start.
				SelnolinUtils.error(e.getMessage()	,e);
			}finally{
				try{pstmtUpdateHands_h1.close();}catch(Exception e){}
				try{pstmtUpdateHands_h2.close();}catch(Exception e){}
				try{pstmtUpdateHands_o1.close();}catch(Exception e){}
				try{pstmtUpdateHands_o2.close();}catch(Exception e){}
				try{resLogs.close();}catch(Exception e){}
				try{pstmtSelectHandLogs.close();}catch(Exception e){}
				try{resCount.close();}catch(Exception e){}
				try{pstmtCount.close();}catch(Exception e){}
				try{conn.close();}catch(Exception e){}
			}
		}
	}

	private void updateSessionsNameHU() {
		
		if (!SelnolinApplication.getParametersService().updateExists("update_sessions_name_HU_2.6")) {
			
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.sessionName.HU"));
			
			Connection conn = null;
			PreparedStatement pstmtSelectId = null;
			ResultSet res = null;
			PreparedStatement pstmtUpdateSession = null;
			
			try {
				
				conn = getConnection("checkSQL");
				
				//On récupère les noms à modifier
				Hashtable<String, String> namesHUTodo1 = new Hashtable<>();
				// Names already starting with '[' are excluded, so a name that already carries a
				// bracketed prefix is never prefixed again.
				pstmtSelectId = conn.prepareStatement("SELECT SITE_ID_T, TID, NAME, PSEUDO, COUNT(PLAYER_ID_T) FROM TOURNAMENTS_V2_O1, PLAYERS WHERE PLAYERS.ID = PLAYER_ID_T AND SEATS=2 AND NAME NOT LIKE '[%' GROUP BY TID");
				res = pstmtSelectId.executeQuery();
				while (res.next()) {
					
					// Only tournaments grouped to exactly one player row are renamed, and that
					// single row supplies the opponent PSEUDO.
					if (res.getInt("COUNT(PLAYER_ID_T)") == 1) {
						
						String opponent = res.getString("PSEUDO");
						String name = res.getString("NAME");
						// The "HUD:" marker is kept at the front. For opponent "Bob", "Final"
						// becomes "[Bob] Final" and "HUD:Final" becomes "HUD:[Bob] Final".
						if (!name.startsWith("HUD:"))
							name = "[" + opponent + "] " + name;
						else
							name = "HUD:[" + opponent + "] " + name.substring(4);
						// The key is "siteId_tid", e.g. "3_12345". The map keeps one name per
						// tournament, and the key is split back on "_" when the update is built.
						String id = res.getInt("SITE_ID_T") + "_" + res.getLong("TID");
						namesHUTodo1.put(id, name);
					}
				}
				res.close();
				pstmtSelectId.close();
				
				Hashtable<String, String> namesHUTodo2 = new Hashtable<>();
				pstmtSelectId = conn.prepareStatement("SELECT SITE_ID_T, TID, NAME, PSEUDO, COUNT(PLAYER_ID_T) FROM TOURNAMENTS_V2_O2, PLAYERS WHERE PLAYERS.ID = PLAYER_ID_T AND SEATS=2 AND NAME NOT LIKE '[%' GROUP BY TID");
				res = pstmtSelectId.executeQuery();
				while (res.next()) {
					if (res.getInt("COUNT(PLAYER_ID_T)") == 1) {
						
						String opponent = res.getString("PSEUDO");
						String name = res.getString("NAME");
						if (!name.startsWith("HUD:"))
							name = "[" + opponent + "] " + name;
						else
							name = "HUD:[" + opponent + "] " + name.substring(4);
						String id = res.getInt("SITE_ID_T") + "_" + res.getLong("TID");
						namesHUTodo2.put(id, name);
					}
				}
				res.close();
				pstmtSelectId.close();		
				
				//On update les noms de sessions
				int nbSessionToUpdate = namesHUTodo1.size() + namesHUTodo2.size();
				int nbManaged = 0 ;
				
				int nbBatch = 0;
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.sessionName.HU.running").replace("[MANAGED]", "" + nbManaged).replace("[TOTAL]", "" + nbSessionToUpdate));
				
				Iterator<String> it = namesHUTodo1.keySet().iterator();
				
				pstmtUpdateSession = conn.prepareStatement("UPDATE TOURNAMENTS_V2_H1 SET NAME=? where TID=? AND SITE_ID_T=?");
				
				while (it.hasNext()) {
					
					String id = it.next();
					
					int siteId = Integer.parseInt(id.split("_")[0]);
					long tid = Long.parseLong(id.split("_")[1]);
					String name = namesHUTodo1.get(id);
					
					pstmtUpdateSession.setString(1, name);
					pstmtUpdateSession.setLong(2, tid);
					pstmtUpdateSession.setInt(3, siteId);
					pstmtUpdateSession.addBatch();
					
					// Flush periodically so the pending batch does not grow with the whole map.
					if (++nbBatch > 100) {
						nbBatch = 0;
						pstmtUpdateSession.executeBatch();
						
						nbManaged += 100;
						SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.sessionName.HU.running").replace("[MANAGED]", "" + nbManaged).replace("[TOTAL]", "" + nbSessionToUpdate));
					}
				}
				
				// Flush whatever is left after the last full batch.
				if (nbBatch>0) {
					nbManaged += nbBatch;
					SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.sessionName.HU.running").replace("[MANAGED]", "" + nbManaged).replace("[TOTAL]", "" + nbSessionToUpdate));
					nbBatch = 0;
					pstmtUpdateSession.executeBatch();
				}
				
				// nbBatch is already zero here, so batching for the second table starts fresh
				// while nbManaged keeps counting.
				it = namesHUTodo2.keySet().iterator();
				pstmtUpdateSession.close();
				pstmtUpdateSession = conn.prepareStatement("UPDATE TOURNAMENTS_V2_H2 SET NAME=? where TID=? AND SITE_ID_T=?");
				
				while (it.hasNext()) {
					
					String id = it.next();
					
					int siteId = Integer.parseInt(id.split("_")[0]);
					long tid = Long.parseLong(id.split("_")[1]);
					String name = namesHUTodo2.get(id);
					
					pstmtUpdateSession.setString(1, name);
					pstmtUpdateSession.setLong(2, tid);
					pstmtUpdateSession.setInt(3, siteId);
					pstmtUpdateSession.addBatch();
					
					if (++nbBatch > 100) {
						nbBatch = 0;
						pstmtUpdateSession.executeBatch();
						
						nbManaged += 100;
						SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.sessionName.HU.running").replace("[MANAGED]", "" + nbManaged).replace("[TOTAL]", "" + nbSessionToUpdate));
					}
				}
				if (nbBatch>0) {
					nbManaged += nbBatch;
					SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.sessionName.HU.running").replace("[MANAGED]", "" + nbManaged).replace("[TOTAL]", "" + nbSessionToUpdate));
					nbBatch = 0;
					pstmtUpdateSession.executeBatch();
				}
				
				SelnolinApplication.getWindow().splash.setProgressText("");
				SelnolinApplication.getWindow().splash.setTaskProgressText("");
				// The marker is written only after both tables are updated. After an exception it
				// stays unset and the step runs again at the next start.
				SelnolinApplication.getParametersService().addUpdate("update_sessions_name_HU_2.6", true);
				
			}catch(Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}finally {
				
				// Each close is attempted on its own, so a null or already closed resource does
				// not stop the remaining closes.
				try {res.close();} catch(Exception e) {}
				try {pstmtSelectId.close();} catch(Exception e) {}
				try {pstmtUpdateSession.close();} catch(Exception e) {}
				try {conn.close();} catch(Exception e) {}
			}
		}
	}
	
	private void updateFinalHandsOnHandsSummaries(String update) {
		
		// This works in two phases. First, logs of hands with a final rank above 1 are flagged
		// STATE=1. Then they are replayed in passes until none are left.
		if (!SelnolinApplication.getParametersService().updateExists(update)) {
			
			boolean skiped=false;
			SelnolinApplication.getWindow().splash.setSkip(false);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip_use"));
			
			Connection conn = null;
			PreparedStatement pstmtCount=null;
			ResultSet resCount = null;
			PreparedStatement pstmtSelectHandLogs=null;
			ResultSet resLogs = null;
			PreparedStatement pstmtUpdateHands_h1 = null;
			PreparedStatement pstmtUpdateHands_h2 = null;
			PreparedStatement pstmtUpdateHands_o1 = null;
			PreparedStatement pstmtUpdateHands_o2 = null;
			
			try {
				
				conn = getConnection("checkSQL");
				
				int nbManaged = 0;
				int total = 0;
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands"));
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", "" + nbManaged).replace("[TOTAL]", "?"));
				
				// The ".start" marker records that flagging is done. A run resumed after a skip or
				// a failure then continues with the logs still at STATE=1 instead of flagging
				// processed ones again.
				if (!SelnolinApplication.getParametersService().updateExists(update+".start")) {

					String[] tablesName = {"hands_summaries_V2_h1","hands_summaries_V2_h2","hands_summaries_V2_o1","hands_summaries_V2_o2"};
					
					for(String table : tablesName) {
						
						//passe à 1 les logs à traiter...
						pstmtCount = conn.prepareStatement("update TOURNAMENTS_LOGS_V2, "+table+" set TOURNAMENTS_LOGS_V2.STATE=1 where TOURNAMENTS_LOGS_V2.hand_id="+table+".hand_id and hand_rank_final > 1");
						pstmtCount.executeUpdate();
						pstmtCount.close();
						
						SelnolinUtils.info("updateFinalHandsOnHandsSummaries()"+table);
					}

					SelnolinApplication.getParametersService().addUpdate(update+".start", true);
				}
				
				pstmtCount = conn.prepareStatement("SELECT COUNT(HAND_ID) FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1");
				resCount = pstmtCount.executeQuery();
				if (resCount.next()) {
					total = resCount.getInt(1);
				}
				
		        SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", "" + nbManaged).replace("[TOTAL]", "" + total));
		        SelnolinUtils.error("NB HAND TO UPDATE : "+total);
		        
		        // Number of flagged logs replayed per pass.
		        final int BY_BATCH=500;
		        
		        boolean hasMore = true;
		        
		        while (hasMore) {
		        	
		        	//On Créé une session de travail
		        	PokerSession session = new PokerSession("update");
		        	
		        	// A skip stops before the next pass, so the logs not yet reset keep STATE=1
		        	// for the next start.
		        	if (SelnolinApplication.getWindow().splash.isSkip()){
		        		skiped=true;
		        		break;
		        	}

					// This is set back to true only if the select returns a row, so an empty pass
					// ends the loop.
					hasMore=false;
					
					pstmtUpdateHands_h1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H1, PLAYERS SET hand_rank_final=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_h2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H2, PLAYERS SET hand_rank_final=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_o1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O1, PLAYERS SET hand_rank_final=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_o2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O2, PLAYERS SET hand_rank_final=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					int nbBatch_h1=0;
					int nbBatch_h2=0;
					int nbBatch_o1=0;
					int nbBatch_o2=0;
					
					// This select and the STATE reset below use the same filter, order and limit,
					// so the reset clears exactly the logs replayed in this pass.
					pstmtSelectHandLogs = conn.prepareStatement("SELECT * FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1 ORDER BY HAND_ID LIMIT 0,"+BY_BATCH);
					resLogs = pstmtSelectHandLogs.executeQuery();
					
					while (resLogs.next()) {
						
						hasMore=true;
						
						String logHand = resLogs.getString("LOGS");
						int handId = resLogs.getInt("HAND_ID");
						
						PokerHand hand = new PokerHand(logHand.split("\n"), session, true);
						SelnolinApplication.getSessionService().setFinalsHands(hand);

						//Save...
						for (PokerPlayer player:hand.getPlayers()) {
							
							if (player != null) {
								
								if (hand.getSessionType() == 1) {
									
									if (player.equals(hand.getHero())) {
										int k=0;
										// Parameters follow the placeholders: final rank, pseudo,
										// site id taken from the room type, hand id.
										pstmtUpdateHands_h1.setInt(++k, player.getHandRankFinal());
										pstmtUpdateHands_h1.setString(++k, player.getPseudo());
										pstmtUpdateHands_h1.setInt(++k, hand.getRoomType().getId());
										pstmtUpdateHands_h1.setInt(++k, handId);
										pstmtUpdateHands_h1.addBatch();
										nbBatch_h1++;
									}else {
										int k=0;
										pstmtUpdateHands_o1.setInt(++k, player.getHandRankFinal());
										pstmtUpdateHands_o1.setString(++k, player.getPseudo());
										pstmtUpdateHands_o1.setInt(++k, hand.getRoomType().getId());
										pstmtUpdateHands_o1.setInt(++k, handId);
										pstmtUpdateHands_o1.addBatch();
										nbBatch_o1++;
									}
									
								}else {
									
									if (player.equals(hand.getHero())) {
										int k=0;
										pstmtUpdateHands_h2.setInt(++k, player.getHandRankFinal());
										pstmtUpdateHands_h2.setString(++k, player.getPseudo());
										pstmtUpdateHands_h2.setInt(++k, hand.getRoomType().getId());
										pstmtUpdateHands_h2.setInt(++k, handId);
										pstmtUpdateHands_h2.addBatch();
										nbBatch_h2++;
									}else {
										int k=0;
										pstmtUpdateHands_o2.setInt(++k, player.getHandRankFinal());
										pstmtUpdateHands_o2.setString(++k, player.getPseudo());
										pstmtUpdateHands_o2.setInt(++k, hand.getRoomType().getId());
										pstmtUpdateHands_o2.setInt(++k, handId);
										pstmtUpdateHands_o2.addBatch();
										nbBatch_o2++;
									}
								}
							}
							
						}
						
						nbManaged++;
					}
					
					resLogs.close();
					pstmtSelectHandLogs.close();
					
					// Only statements with queued rows are executed.
					if (nbBatch_h1>0) {
						pstmtUpdateHands_h1.executeBatch();
						pstmtUpdateHands_h1.clearBatch();
					}
					if (nbBatch_h2>0) {
						pstmtUpdateHands_h2.executeBatch();
						pstmtUpdateHands_h2.clearBatch();
					}
					if (nbBatch_o1>0) {
						pstmtUpdateHands_o1.executeBatch();
						pstmtUpdateHands_o1.clearBatch();
					}
					if (nbBatch_o2>0) {
						pstmtUpdateHands_o2.executeBatch();
						pstmtUpdateHands_o2.clearBatch();
					}
					
					pstmtUpdateHands_h1.close();
					pstmtUpdateHands_h2.close();
					pstmtUpdateHands_o1.close();
					pstmtUpdateHands_o2.close();
					// STATE is cleared only after the batches have run. If a pass fails earlier,
					// its logs stay flagged and are replayed at the next start.
					pstmtCount = conn.prepareStatement("UPDATE TOURNAMENTS_LOGS_V2 SET STATE=0 WHERE STATE=1 ORDER BY HAND_ID LIMIT "+BY_BATCH);
					pstmtCount.executeUpdate();
					pstmtCount.close();
					
					SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", "" + nbManaged).replace("[TOTAL]", "" + total));
					
				}
				
				// After a skip, the marker stays unset and the skip button stays visible, so the
				// step resumes later.
				if (!skiped) {
					SelnolinApplication.getParametersService().addUpdate(update, true);
					SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
				}
				
			}catch(Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}finally {
				
				try {pstmtUpdateHands_h1.close();} catch(Exception e) {}
				try {pstmtUpdateHands_h2.close();} catch(Exception e) {}
				try {pstmtUpdateHands_o1.close();} catch(Exception e) {}
				try {pstmtUpdateHands_o2.close();} catch(Exception e) {}
				try {resLogs.close();} catch(Exception e) {}
				try {pstmtSelectHandLogs.close();} catch(Exception e) {}
				try {resCount.close();} catch(Exception e) {}
				try {pstmtCount.close();} catch(Exception e) {}
				try {conn.close();} catch(Exception e) {}
			}
		}
	}
	
	/**
	 * Removes the STATE column and its related indexes once they are no longer needed.
	 */
	private void updateTournamentLogs() {

		//supprime la colonne state dans tournaments_logs_v2
		if (!SelnolinApplication.getParametersService().updateExists("updateTournamentLogs")) {
			
			//après la migration complète...
			if (SelnolinApplication.getParametersService().updateExists("migration_2.3.6.0")) {
				
				//après correction des mains mal classées
				if (SelnolinApplication.getParametersService().updateExists("update_final_hands_2.6.2")) {

					SelnolinUtils.error("updateTournamentLogs");

					Connection conn = null;
					PreparedStatement pstmt =null;

					try {
						conn = getConnection("updateTournamentLogs");

						SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands"));

						// Each ALTER has its own try, so a failing one, for example when the index
						// is already gone, does not prevent the others.
						try {
							pstmt = conn.prepareStatement("ALTER TABLE `tournaments_logs_v2`   DROP INDEX logs_index_state");
							pstmt.execute();
						}catch(Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}finally {
							DbUtils.closeQuietly(pstmt);
						}
						
						try {
							pstmt = conn.prepareStatement("ALTER TABLE `tournaments_logs_v2` DROP `state`");
							pstmt.execute();
						}catch(Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}finally {
							DbUtils.closeQuietly(pstmt);
						}

						try {
							pstmt = conn.prepareStatement("ALTER TABLE `tournaments_logs_v2`   DROP INDEX tournaments_logs_v2_hand_id");
							pstmt.execute();
						}catch(Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}finally {
							DbUtils.closeQuietly(pstmt);
						}
						
						// The marker is recorded even if some ALTERs failed, so they are not
						// attempted again.
						SelnolinApplication.getParametersService().addUpdate("updateTournamentLogs", true);

					}catch(Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}finally {
						DbUtils.closeQuietly(pstmt);
						DbUtils.closeQuietly(conn);
					}
				}
			}
		}		
	}

	/**
	 * Merges origin into dest recursively. A file that already exists in dest is deleted from
	 * origin, so the dest copy wins. Once one rename fails, ok stays false and the `&&` skips
	 * later renames and subfolder recursion, leaving those files in origin. listFiles returns null
	 * when origin is not a readable directory, which throws here.
	 */
	private boolean renameFolder(File origin, File dest)
	{
		boolean ok = true;
		for (File file : origin.listFiles())
		{
			if (file.isDirectory())
			{
				File destRepChild = new File(dest,file.getName());
				// The mkdir result is ignored, so an existing subfolder in dest is reused and
				// merged into.
				destRepChild.mkdir();
				ok = ok && renameFolder(file, destRepChild);
			}
			else
			{
				File destFileChild = new File(dest,file.getName());
				if (!destFileChild.exists())
				{
					// renameTo can fail, for example across file systems. The file then stays in
					// origin and ok turns false.
					ok = ok && file.renameTo(destFileChild);
				}
				else
				{
					// File already exists, delete from origin
					file.delete();
				}
			}
		}
		if (ok)
		{
			// Runs only when every move succeeded. The result is ignored, and the delete fails if
			// origin still holds entries.
			origin.delete();
		}
		return ok;
	}
	
	/**
	 * Each block runs once, guarded by its own flag. The flag is set after the try/finally whether
	 * or not the SQL succeeded, so a failed step is not retried on the next start. Block order
	 * matters: tables are created before columns are added and before default rows are inserted.
	 */
	private void createNavigationTables() 
	{	
		//--------------------------------------------------------------------
		// NAVIGATION TABLE CREATION
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("table_global_navigation_sequences_1"))
		{
			SelnolinApplication.getWindow().splash.setProgressText("CREATING NAVIGATION TABLES");
			// Global Tab management
			PreparedStatement pstmt = null;
			Connection conn = null;
			try
			{
				conn = getConnection("X2");
				// Clear navigation preferences
				try
				{
					// Saved globaltab.* preferences are cleared before the navigation table is
					// rebuilt. Errors here and in the DROP are ignored, for example when the table
					// does not exist yet on a first install.
					pstmt = conn.prepareStatement( "delete from preferences where name like 'globaltab.%'" );
					
					pstmt.execute();
					pstmt.close();
				}
				catch (Exception e)
				{
				}
				// Drop table NAVIGATION
				try
				{
					pstmt = conn.prepareStatement( "DROP TABLE NAVIGATION" );
					
					pstmt.execute();
					pstmt.close();
				}
				catch (Exception e)
				{
				}
				String navigationTableCreate =
					"CREATE TABLE navigation (  ";
				navigationTableCreate += "ID         int AUTO_INCREMENT NOT NULL,";
				navigationTableCreate += "NAME       varchar(255) NOT NULL,";
				navigationTableCreate += "TAB        int,";
				navigationTableCreate += "MODULE     int,";
				navigationTableCreate += "SUBMODULE  int NOT NULL,";
				navigationTableCreate += "FILTER_ID  int NOT NULL,";
				navigationTableCreate += "FILTERS    mediumtext NOT NULL,";
				navigationTableCreate += "ICON       int NOT NULL DEFAULT '0',";
				navigationTableCreate += "SORT       varchar(255),";
				navigationTableCreate += "DIRECTION  varchar(255),";
				navigationTableCreate += "GROUPBY    tinyint(2),";
				navigationTableCreate += "DASHBOARD  boolean,";
				navigationTableCreate += "OPTIONS    varchar(500) DEFAULT '',";
				navigationTableCreate += "TITLE      varchar(500) DEFAULT '',";
				navigationTableCreate += "TEXT       mediumtext NOT NULL,";
				// The primary key column is declared as ID and referenced as id. MySQL column
				// names are case-insensitive.
				navigationTableCreate += "PRIMARY KEY (id)) ENGINE = MyISAM;";
				pstmt = conn.prepareStatement( navigationTableCreate );
				
				pstmt.execute();
			}
			catch (Exception e)
			{
				SelnolinUtils.error( e.getMessage() , e );
			}
			finally
			{
				// pstmt or conn may still be null if getConnection or prepareStatement threw. The
				// resulting exception is swallowed.
				try { pstmt.close();} catch (Exception e) { }
				try { conn.close();} catch (Exception e) { }
			}
			SelnolinApplication.getParametersService().updateProperty("table_global_navigation_sequences_1", true );
			
		}
		
		//--------------------------------------------------------------------
		// ADD MONEY COLUMN
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("table_global_navigation_signets_2.0.2"))
		{
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;
			try
			{
				conn = getConnection("checkSQL");
				try
				{
					// New and existing rows get PokerVariables.Money.CASH as their money value.
					pstmtUpdate = conn.prepareStatement( "ALTER TABLE navigation ADD money tinyint(1) NOT NULL DEFAULT "+PokerVariables.Money.CASH );
					
					pstmtUpdate.execute();
					pstmtUpdate.close();
				}
				catch (Exception e)
				{
					// A "Duplicate" message means the column already exists, so it is only logged
					// and the flag is still set. If getMessage() returns null, the
					// NullPointerException goes to the outer catch.
					if ( e.getMessage().startsWith("Duplicate") )
					{
						SelnolinUtils.error("column money already created");
					}
					else
					{
						SelnolinUtils.error( e.getMessage() , e );
					}
				}
				
			}
			catch (Exception e)
			{
				SelnolinUtils.error( e.getMessage() , e );
			}
			finally
			{
				try { pstmtUpdate.close();} catch (Exception e) { }
				try { conn.close();} catch (Exception e) { }
			}
			SelnolinApplication.getParametersService().updateProperty("table_global_navigation_signets_2.0.2", true );
		}
	
		//--------------------------------------------------------------------
		// DEFAULT SIGNETS INSERTION
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("table_global_navigation_default_signets_1.9.7"))
		{
			// SESSIONS - Current tournament list
			GlobalNavigationNode node = new GlobalNavigationNode();
			// Tab 2, 3 and 8 are the sessions, hands and opponents areas, matching the TAB values
			// reset in the filters blocks below.
			node.setTab(2);
			node.setModule(1);
			node.setSubModule(1);
			node.setFilterNode(ParameterVariables.nodeGamesCurrentSessionTournament);
			node.setSortName("START_DATE_T");
			node.setSortDirection("DESC");
			node.setGroupBy(0);
			node.setOptions("");
			SelnolinApplication.getFiltersService().insertGlobalNavigationNode(I18NManager.getMessage("signets.default.sessions.tournament.currentList"),node);
			// SESSIONS - All tournament results
			GlobalNavigationNode node5 = new GlobalNavigationNode();
			node5.setTab(2);
			node5.setModule(1);
			node5.setSubModule(2);
			node5.setFilterNode(ParameterVariables.nodeGamesAllTournament);
			node5.setSortName("hands.results.column.name");
			node5.setSortDirection("DESC");
			node5.setGroupBy(-3);
			node5.setOptions("");
			SelnolinApplication.getFiltersService().insertGlobalNavigationNode(I18NManager.getMessage("signets.default.sessions.tournament.results"),node5);
			// HANDS - Results for the current tournament
			GlobalNavigationNode node10 = new GlobalNavigationNode();
			node10.setTab(3);
			node10.setModule(1);
			node10.setSubModule(2);
			node10.setFilterNode(ParameterVariables.nodeGamesCurrentSessionTournament);
			node10.setSortName("hands.results.column.name");
			node10.setSortDirection("DESC");
			node10.setGroupBy(19);
			node10.setOptions("");
			SelnolinApplication.getFiltersService().insertGlobalNavigationNode(I18NManager.getMessage("signets.default.hands.tournament.results"),node10);
			// OPPONENTS - Opponents of the current tournament
			GlobalNavigationNode node15 = new GlobalNavigationNode();
			node15.setTab(8);
			node15.setModule(1);
			node15.setSubModule(1);
			node15.setFilterNode(ParameterVariables.nodeOpponentsCurrentSessionTournament);
			node15.setSortName("PSEUDO");
			node15.setSortDirection("ASC");
			node15.setGroupBy(0);
			node15.setOptions("");
			SelnolinApplication.getFiltersService().insertGlobalNavigationNode(I18NManager.getMessage("signets.default.opponents.tournament"),node15);
			// CASHGAME - Cash game sessions results
			GlobalNavigationNode node20 = new GlobalNavigationNode();
			node20.setTab(2);
			node20.setModule(2);
			node20.setSubModule(2);
			node20.setFilterNode(ParameterVariables.nodeGamesAllCashgame);
			node20.setSortName("hands.results.column.name");
			node20.setSortDirection("DESC");
			node20.setGroupBy(20);
			node20.setOptions("");
			SelnolinApplication.getFiltersService().insertGlobalNavigationNode(I18NManager.getMessage("signets.default.sessions.cashgame.results"),node20);
			// CASHGAME - Hands evolution for the current cash game session
			GlobalNavigationNode node25 = new GlobalNavigationNode();
			node25.setTab(3);
			node25.setModule(2);
			node25.setSubModule(3);
			node25.setFilterNode(ParameterVariables.nodeGamesCurrentSessionCashgame);
			node25.setSortName("");
			node25.setSortDirection("ASC");
			node25.setGroupBy(1);
			node25.setOptions("12=false\n10=false\n9=false");
			SelnolinApplication.getFiltersService().insertGlobalNavigationNode(I18NManager.getMessage("signets.default.hands.cashgame.evolution"),node25);
			// CASHGAME - Opponents of the current cash game session
			GlobalNavigationNode node30 = new GlobalNavigationNode();
			node30.setTab(8);
			node30.setModule(2);
			node30.setSubModule(1);
			node30.setFilterNode(ParameterVariables.nodeOpponentsCurrentSessionCashgame);
			node30.setSortName("PSEUDO");
			node30.setSortDirection("ASC");
			node30.setGroupBy(0);
			node30.setOptions("");
			SelnolinApplication.getFiltersService().insertGlobalNavigationNode(I18NManager.getMessage("signets.default.opponents.cashgame"),node30);
			// Set only after all six inserts are attempted. An insert that throws skips this line,
			// so the whole set is inserted again on the next start.
			SelnolinApplication.getParametersService().updateProperty("table_global_navigation_default_signets_1.9.7", true );
			
		}
		//--------------------------------------------------------------------
		// CREATE FILTERS TABLE
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("table_filters_v2"))
		{
			// Filters management
			PreparedStatement pstmt = null;
			Connection conn = null;
			ResultSet res = null;
			try
			{
				conn = getConnection("X2");
				// Look whether table filters exists or not
				pstmt = conn.prepareStatement( "SHOW TABLES LIKE 'filters'" );
				res = pstmt.executeQuery();
				// When SHOW TABLES returns a row, the statement is swapped for the DROP before the
				// execute below.
				if (res.next())
				{
					// Table exists, so we drop it
					pstmt.close();
					pstmt = conn.prepareStatement( "DROP TABLE filters" );
				}
				pstmt.execute();
				pstmt.close();
				String navigationTableCreate =
					"CREATE TABLE filters (  ";
				navigationTableCreate += "ID \t\t\t\tint AUTO_INCREMENT NOT NULL,";
				navigationTableCreate += "TAB \t\t\t\tint NOT NULL,";
				navigationTableCreate += "MODULE \t\t\tint NOT NULL,";
				navigationTableCreate += "NAME \t\t        varchar(255) NOT NULL DEFAULT '',";
				navigationTableCreate += "FILTERS  \t\t\tmediumtext NOT NULL,";
				navigationTableCreate += "PRIMARY KEY (id)) ENGINE = MyISAM;";
				pstmt = conn.prepareStatement( navigationTableCreate );
				
				pstmt.execute();
				pstmt.close();
			}
			catch (Exception e)
			{
				SelnolinUtils.error( e.getMessage() , e );
			}
			finally
			{
				try { res.close();} catch (Exception e) { }
				try { pstmt.close();} catch (Exception e) { }
				try { conn.close();} catch (Exception e) { }
			}
			SelnolinApplication.getParametersService().updateProperty("table_filters_v2", true );
			
		}
		//--------------------------------------------------------------------
		// CREATE USER_EDIT FIELD TO FILTERS TABLE
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().updateExists("table_filters_user_edit_v2"))
		{
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;
			try
			{
				conn = getConnection("checkSQL");
				pstmtUpdate = conn.prepareStatement( "ALTER TABLE `filters` ADD `user_edit` int NOT NULL DEFAULT '1'" );
				
				pstmtUpdate.executeUpdate();
			}
			catch (Exception e)
			{
				SelnolinUtils.error( e.getMessage() , e );
			}
			finally
			{
				try { pstmtUpdate.close();} catch (Exception e) { }
				try { conn.close();} catch (Exception e) { }
			}
			SelnolinApplication.getParametersService().addUpdate("table_filters_user_edit_v2", true );
		}
		
		//--------------------------------------------------------------------
		// DEFAULT SESSIONS FILTERS INSERTION
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("new_filters_v2_sessions"))
		{
			// Filters management
			PreparedStatement pstmt = null;
			Connection conn = null;
			try
			{
				// Default session filters for TAB 2 are wiped before the two defaults below are
				// inserted, so user rows for that tab are lost too.
				String navigationTableReset = "DELETE FROM filters WHERE TAB =2";
				conn = getConnection("X2");
				pstmt = conn.prepareStatement( navigationTableReset );
				pstmt.execute();
			}
			catch (Exception e)
			{
				SelnolinUtils.error( e.getMessage() , e );
			}
			finally
			{
				try { pstmt.close();} catch (Exception e) { }
				try { conn.close();} catch (Exception e) { }
			}
			// Module 1 and 2 match the tournament and cash game modules used by the signets above.
			SelnolinApplication.getFiltersService().insertDefaultFilterNode(new FilterNode(2, 1,I18NManager.getMessage("i18n_node.last_24"),"period=3\n"));
			SelnolinApplication.getFiltersService().insertDefaultFilterNode(new FilterNode(2, 2,I18NManager.getMessage("i18n_node.last_24"),"period=3\n"));
				
			SelnolinApplication.getParametersService().updateProperty("new_filters_v2_sessions", true );
			
		}
		//--------------------------------------------------------------------
		// DEFAULT HANDS FILTERS INSERTION
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("new_filters_v2_hands"))
		{
			// Filters management
			PreparedStatement pstmt = null;
			Connection conn = null;
			try
			{
				String navigationTableReset = "DELETE FROM filters WHERE TAB =3";
				conn = getConnection("X2");
				pstmt = conn.prepareStatement( navigationTableReset );
				pstmt.execute();
			}
			catch (Exception e)
			{
				SelnolinUtils.error( e.getMessage() , e );
			}
			finally
			{
				try { pstmt.close();} catch (Exception e) { }
				try { conn.close();} catch (Exception e) { }
			}
			SelnolinApplication.getFiltersService().insertDefaultFilterNode(new FilterNode(3, 1,I18NManager.getMessage("i18n_node.last_24"),"period=3\n"));
			SelnolinApplication.getFiltersService().insertDefaultFilterNode(new FilterNode(3, 2,I18NManager.getMessage("i18n_node.last_24"),"period=3\n"));
			
			SelnolinApplication.getParametersService().updateProperty("new_filters_v2_hands", true );
			
		}
		//--------------------------------------------------------------------
		// NEW HANDS FILTERS
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("new_filters_v2_hands_2"))
		{
			// Nothing is deleted first, so these rows are added next to the existing hands
			// filters.
			SelnolinApplication.getFiltersService().insertDefaultFilterNode(new FilterNode(3, 1,I18NManager.getMessage("i18n_node.showdowns"),"result_group=3,4,7,8,11,12,15,16\n"));
			SelnolinApplication.getFiltersService().insertDefaultFilterNode(new FilterNode(3, 2,I18NManager.getMessage("i18n_node.showdowns"),"result_group=3,4,7,8,11,12,15,16\n"));
			
			SelnolinApplication.getParametersService().updateProperty("new_filters_v2_hands_2", true );
			
		}
		//--------------------------------------------------------------------
		// DEFAULT OPPONENTS FILTERS INSERTION
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("new_filters_v2_opponents"))
		{
			// Filters management
			PreparedStatement pstmt = null;
			Connection conn = null;
			try
			{
				String navigationTableReset = "DELETE FROM filters WHERE TAB =8";
				conn = getConnection("X2");
				pstmt = conn.prepareStatement( navigationTableReset );
				pstmt.execute();
			}
			catch (Exception e)
			{
				SelnolinUtils.error( e.getMessage() , e );
			}
			finally
			{
				try { pstmt.close();} catch (Exception e) { }
				try { conn.close();} catch (Exception e) { }
			}
			SelnolinApplication.getFiltersService().insertDefaultFilterNode(new FilterNode(8, 1,I18NManager.getMessage("i18n_node.last_24"),"period=3\n"));
			SelnolinApplication.getFiltersService().insertDefaultFilterNode(new FilterNode(8, 2,I18NManager.getMessage("i18n_node.last_24"),"period=3\n"));
			
			SelnolinApplication.getParametersService().updateProperty("new_filters_v2_opponents", true );
		}
		//--------------------------------------------------------------------
		// CORRECT HANDS_SUMMARIES GROUP HOLECARDS
		//--------------------------------------------------------------------
		if (!SelnolinApplication.getParametersService().propertyExists("hands_group_correction_v2_0_2"))
		{
			int totalStep = 4;
			int currentStep = 0;
			PreparedStatement pstmt = null;
			Connection conn = null;
			try
			{
				conn = getConnection("X2");
				// One failing UPDATE aborts the remaining tables, because the loop sits inside the
				// single try. The flag is still set afterwards.
				String[] tablesName = {"hands_summaries_V2_h1","hands_summaries_V2_h2","hands_summaries_V2_o1","hands_summaries_V2_o2"};
				for (String tableName : tablesName)
				{
					currentStep++;
					// The text ends with the step counter, for example "... - 2/4" while the
					// second table is processed.
					SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands")+" - "+currentStep+"/"+totalStep);
					// Every row whose GROUP_HOLECARDS is -1 gets HOLECARDS_VALUE -1. Running it
					// again changes nothing further.
					String navigationTableReset = "UPDATE "+tableName+" SET HOLECARDS_VALUE=-1 WHERE GROUP_HOLECARDS=-1";
					pstmt = conn.prepareStatement( navigationTableReset );
					pstmt.execute();
					pstmt.close();
				}
			}
			catch (Exception e)
			{
				SelnolinUtils.error( e.getMessage() , e );
			}
			finally
			{
				try { pstmt.close();} catch (Exception e) { }
				try { conn.close();} catch (Exception e) { }
			}
			SelnolinApplication.getParametersService().updateProperty("hands_group_correction_v2_0_2", true );
		}
	}

    /**
     * Runs each one-time schema or data migration at most once, each behind its own flag name in
     * the parameters service. Most blocks record their flag after the finally, even when the
     * statement failed and was only logged, so a failed step is not tried again on the next start.
     */
    private void updateTableTournaments() {

        if (!SelnolinApplication.getParametersService().updateExists("tournaments_logs_state_v2")) {
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.hands_indexation"));
            Connection conn = null;
            PreparedStatement pstmtUpdate = null;
            try {
                conn = getConnection("checkSQL");
                try {
                    pstmtUpdate = conn.prepareStatement("ALTER TABLE tournaments_logs_v2 ADD state tinyint(1) NOT NULL DEFAULT '0'");
                    pstmtUpdate.execute();
                    pstmtUpdate.close();
                } catch (Exception e) {
                    // A message starting with "Duplicate" means the column already exists. That
                    // case is only logged briefly, and the flag is still recorded.
                    if (e.getMessage().startsWith("Duplicate")) {
                        SelnolinUtils.error("column state already created");
                    } else {
                        SelnolinUtils.error(e.getMessage(), e);
                    }
                }

            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    // The statement may already be closed or still null. Closing a closed JDBC
                    // statement has no effect, and the null case is swallowed by the empty catch.
                    pstmtUpdate.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
            SelnolinApplication.getParametersService().addUpdate("tournaments_logs_state_v2", true);

        }

        if (!SelnolinApplication.getParametersService().updateExists("logs_state_index")) {
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands"));
            Connection conn = null;
            PreparedStatement pstmt = null;
            try {
                conn = getConnection("checkSQL");
                /*
                 * Création d'un index
                 */
                pstmt = conn.prepareStatement(
                        "CREATE INDEX logs_state  ON tournaments_logs_v2 (state)");
                pstmt.execute();
                pstmt.close();

            } catch (Exception e) {
                // Same Duplicate handling as the column above, here for an index that already
                // exists.
                if (e.getMessage().startsWith("Duplicate")) {
                    SelnolinUtils.error("column logs_state already created");
                } else {
                    SelnolinUtils.error(e.getMessage(), e);
                }
            } finally {
                try {
                    pstmt.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }

            }
            SelnolinApplication.getParametersService().addUpdate("logs_state_index", true);
            // Clears the progress line so the next step starts with no leftover text.
            SelnolinApplication.getWindow().splash.setProgressText("");
        }
        if (!SelnolinApplication.getParametersService().updateExists("handsSum_update_V2_init")) {
            Connection conn = null;
            PreparedStatement pstmtUpdate = null;
            try {
                conn = getConnection("checkSQL");

                // STATE defaults to -1, which marks every existing tournament for the migration_V2
                // rebuild. Unlike the other ALTERs, there is no Duplicate check here, so any error
                // is logged in full.
                pstmtUpdate = conn.prepareStatement("ALTER TABLE `tournaments` ADD `state` int NOT NULL DEFAULT '-1'");
                pstmtUpdate.executeUpdate();

            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    pstmtUpdate.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
            SelnolinApplication.getParametersService().addUpdate("handsSum_update_V2_init", true);
        }

        if (!SelnolinApplication.getParametersService().updateExists("hands_plo_1")) {
            // Four tables with two ALTERs each gives 8 steps.
            int totalStep = 8;
            int currentStep = 0;
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands") + " - " + currentStep + "/" + totalStep);
            Connection conn = null;
            PreparedStatement pstmtUpdate = null;
            try {
                conn = getConnection("checkSQL");
                String tablesName[] = {"hands_summaries_V2_h1", "hands_summaries_V2_h2", "hands_summaries_V2_o1", "hands_summaries_V2_o2"};
                for (String tableName : tablesName) {
                    currentStep = currentStep + 1;
                    SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands") + " - " + currentStep + "/" + totalStep);
                    try {

                        // The table name is concatenated but comes only from the fixed array
                        // above.
                        pstmtUpdate = conn.prepareStatement("ALTER TABLE `" + tableName + "` MODIFY HOLECARD2 smallint NOT NULL DEFAULT '0';");
                        pstmtUpdate.executeUpdate();
                        pstmtUpdate.close();
                    } catch (Exception e) {
                        SelnolinUtils.error(e.getMessage(), e);
                    }
                    currentStep = currentStep + 1;
                    SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands") + " - " + currentStep + "/" + totalStep);
                    try {

                        pstmtUpdate = conn.prepareStatement("ALTER TABLE `" + tableName + "` MODIFY HOLECARD1 smallint NOT NULL DEFAULT '0';");
                        pstmtUpdate.executeUpdate();
                        pstmtUpdate.close();
                    } catch (Exception e) {
                        SelnolinUtils.error(e.getMessage(), e);
                    }
                    // Recorded once per table pass. If the connection fails before the loop, the
                    // flag stays unset and the step runs on the next start.
                    SelnolinApplication.getParametersService().addUpdate("hands_plo_1", true);
                }
            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    pstmtUpdate.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }

        // Rebuilds every tournament still at STATE -1 from its stored hand logs, saves it, then
        // sets its STATE to 0. This depends on the STATE column added by the
        // handsSum_update_V2_init block above, so that block must stay first.
        if (!SelnolinApplication.getParametersService().updateExists("migration_V2")) {
            /*
             * Ajout du bouton switch version
             */
            boolean skiped = false;
            // Shown only while the V2 migration runs and hidden again once it completes.
            SelnolinApplication.getWindow().splash.getSwitchVersionButton().setVisible(true);
            /*
             * Ajout du bouton skip
             */
            SelnolinApplication.getWindow().splash.setSkip(false);
            SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
            SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip_exit"));
            // The number of tournaments is shown as text, so the bar itself has no fixed end.
            SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.migration.v2"));
            Connection conn = null;
            PreparedStatement pstmtSelectTournamentsSummariesInfos = null, pstmtSelectTournamentsInfos = null;
            ResultSet res = null;
            PreparedStatement pstmtSelectHands = null, pstmtSelectHandLogs = null, pstmtCount = null;
            ResultSet resCount = null, resLogs = null;
            PreparedStatement pstmtUpdateTournamentsState = null;
            List<Integer> tournamentsToDo = new ArrayList<Integer>();
            try {
                conn = getConnection("checkSQL");
                pstmtCount = conn.prepareStatement("SELECT ID FROM TOURNAMENTS WHERE STATE = -1");
                resCount = pstmtCount.executeQuery();
                while (resCount.next()) {
                    tournamentsToDo.add(resCount.getInt(1));
                }
                int total = tournamentsToDo.size();
                int nbManaged = 0;
                SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.showdownToUpdate.running").replace("[MANAGED]", nbManaged + "").replace("[TOTAL]", total + ""));
                // Logged through the error channel even though it is only a count of tournaments
                // still to rebuild.
                SelnolinUtils.error("NB TID TO UPDATE : " + tournamentsToDo.size());
                int tournamentID;

                pstmtSelectTournamentsInfos = conn.prepareStatement("SELECT * FROM TOURNAMENTS WHERE ID=?");
                pstmtSelectTournamentsSummariesInfos = conn.prepareStatement("SELECT * FROM TOURNAMENTS_SUMMARIES WHERE TOURNAMENT_ID=?");
                pstmtUpdateTournamentsState = conn.prepareStatement("UPDATE TOURNAMENTS SET STATE = 0 WHERE ID=?");
                for (int i = 0; i < tournamentsToDo.size(); i++) {
                    // The skip request is checked only between tournaments, so the tournament in
                    // progress always finishes before the loop stops.
                    if (SelnolinApplication.getWindow().splash.isSkip()) {
                        skiped = true;
                        break;
                    }
                    tournamentID = tournamentsToDo.get(i);
                    // Stays REPLAYER when the TOURNAMENTS row is missing. In that case the session
                    // keeps only its id and the hands.
                    RoomsVariables.RoomType roomType = RoomsVariables.RoomType.REPLAYER;
                    PokerSession session = new PokerSession("UPDATE");
                    session.setId(tournamentID);
                    pstmtSelectTournamentsInfos.setInt(1, tournamentID);
                    res = pstmtSelectTournamentsInfos.executeQuery();
                    if (res.next()) {
                        session.setName(res.getString("NAME"));
                        session.setTidTemp(res.getString("FACEBOOK_ID"));
                        session.setTid(res.getLong("TID"));
                        session.setGameVariant(PokerVariables.GameVariant.get(res.getInt("GAME_VARIANT")));
                        session.setSessionType(res.getInt("SESSION_TYPE"));
                        session.setBuyInWithRake(res.getFloat("BUYIN"));
                        session.setBbCashGame(res.getFloat("CG_BB"));
                        session.setRebuy(res.getFloat("REBUY"));
                        session.setGameSpecialty(GameSpecialty.get(res.getInt("SPECIAL_TYPE")));
                        session.setGameStructure(GameStructure.get(res.getInt("STRUCTURE")));
                        session.setStartDate(res.getTimestamp("START_DATE"), true);
                        session.setEndDate(res.getTimestamp("END_DATE"), true);
                        roomType = RoomsVariables.RoomType.get(res.getInt("SITE_ID"));
                        session.setRoomType(roomType);
                        session.setNbPlayers(res.getInt("PLAYERS"));
                        session.setNbSeats(res.getInt("SEATS"));
                        session.setCurrency(PokerVariables.Currency.get(res.getInt("CURRENCY")));
                        session.setSaved(true);
                    }
                    res.close();

                    // Ordered by start date so hands are added to the session in the order they
                    // were played.
                    pstmtSelectHands = conn.prepareStatement("SELECT ID, TABLE_ID FROM HANDS where HANDS.TOURNAMENT_ID=? ORDER BY START_DATE ASC");
                    pstmtSelectHands.setInt(1, tournamentID);
                    res = pstmtSelectHands.executeQuery();
                    while (res.next()) {
                        int handId = res.getInt(1);
                        int tableId = res.getInt(2);
                        // Only the first LOGS row per hand is read. A hand with no row is left out
                        // of the session.
                        pstmtSelectHandLogs = conn.prepareStatement("SELECT LOGS FROM TOURNAMENTS_LOGS where HAND_ID=?");
                        pstmtSelectHandLogs.setInt(1, handId);
                        resLogs = pstmtSelectHandLogs.executeQuery();
                        if (resLogs.next()) {
                            try {
                                String logHand = resLogs.getString("LOGS");
                                try {
                                    // Closed before the replay because a new statement is prepared
                                    // for every hand.
                                    pstmtSelectHandLogs.close();
                                    resLogs.close();
                                } catch (Exception e) {
                                }
                                PokerHand hand = SelnolinApplication.getSessionService().getReplayHand(logHand, session);
                                hand.setTable(tableId);
                                hand.finaliseHand(true, true);
                                for (PokerPlayer player : hand.getPlayers()) {
                                    if (player != null) {
                                        // Reference comparison: only the exact player object the
                                        // hand returns as hero sets the session's hero name.
                                        if (hand.getHero() == player) {
                                            session.setPseudoHero(player.getPseudo());
                                        }
                                        // Chips won is final chips minus starting chips, e.g. 2300
                                        // - 1500 = 800. A start of 0 or below gives 0 instead.
                                        if (hand.getPlayerStartingChips(player) > 0) {
                                            player.setChipsWon(player.getChips() - hand.getPlayerStartingChips(player));
                                        } else {
                                            player.setChipsWon(0f);
                                        }
                                        player.setZone(hand);
                                    }
                                }
                                hand.setId(handId);
                                SelnolinApplication.getSessionService().makeStats(hand, false);
                                session.addHand(hand, false, true);

                            } catch (Exception e) {
                                SelnolinUtils.error(e.getMessage(), e);
                            }

                        }

                    }
                    res.close();
                    pstmtSelectTournamentsSummariesInfos.setInt(1, tournamentID);
                    res = pstmtSelectTournamentsSummariesInfos.executeQuery();
                    while (res.next()) {
                        // A summary player not found among the replayed hands is added as a new,
                        // empty player before the summary values are set.
                        PokerPlayer player = session.getPlayer(SelnolinApplication.getPlayerService().getPlayer(res.getInt("PLAYER_ID")));
                        if (player == null) {
                            player = new PokerPlayer();
                            session.addPlayer(player);
                        }
                        // Overwritten by every summary row, so the last row read sets the session
                        // rake.
                        session.setRake(res.getFloat("SESSION_RAKE"));
                        player.setNbRebuys(res.getInt("NBREBUYS"));
                        // The same AMOUNT_WON value goes to both the raw gain and the amount won.
                        player.setRawGain(res.getFloat("AMOUNT_WON"));
                        player.setAmountWon(res.getFloat("AMOUNT_WON"));
                        player.setNbBb(res.getFloat("BIGBLIND"));
                        player.setNbBbEv(res.getFloat("BIGBLIND_EV"));
                        player.setFinish(res.getInt("FINISH"));
                    }
                    res.close();

                    // The save comes before the STATE update. If the save throws, the outer catch
                    // ends the whole migration: this tournament stays at -1, and the flags below
                    // are not recorded.
                    session.save(1, false);
                    nbManaged++;
                    // Each tournament is marked right after its own save, so the -1 query only
                    // returns tournaments not yet rebuilt.
                    pstmtUpdateTournamentsState.setInt(1, tournamentID);
                    pstmtUpdateTournamentsState.execute();
                    SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.showdownToUpdate.running").replace("[MANAGED]", nbManaged + "").replace("[TOTAL]", total + ""));

                }
                // On skip the window exits with no default module chosen. Otherwise the modules
                // are set from the hand counts.
                if (skiped) {
                    SelnolinApplication.getWindow().exit(true);
                } else {
                    try {
                        /*
                         * ON VA CHECHER QUELLE TYPE DE SESSION CONTIENT LE
                         * PLUS DE MAINS, ON FERA AFFICHER CE TYPE PAR DEFAUT
                         */
                        if (pstmtSelectHands != null) {
                            pstmtSelectHands.close();
                        }
                        pstmtSelectHands = conn.prepareStatement("SELECT count(ID) FROM hands_summaries_v2_h1");
                        res = pstmtSelectHands.executeQuery();
                        // A count query always returns exactly one row, so next() is not checked.
                        res.next();
                        int nbHandsMTT = res.getInt(1);
                        res.close();
                        pstmtSelectHands.close();
                        
                        pstmtSelectHands = conn.prepareStatement("SELECT count(ID) FROM hands_summaries_v2_h2");
                        res = pstmtSelectHands.executeQuery();
                        res.next();
                        int nbHandsCASH = res.getInt(1);
                        res.close();
                        pstmtSelectHands.close();
                        
                        // Default module is 1 (h1 table) unless h2 strictly has more hands. A tie,
                        // e.g. 5000 and 5000, keeps 1.
                        int mostUsedSessionType = 1;
                        if (nbHandsCASH > nbHandsMTT){
                            mostUsedSessionType = 2;
                        }
                        SelnolinApplication.getParametersService().updateProperty("globaltab.2.module", mostUsedSessionType);
                        SelnolinApplication.getParametersService().updateProperty("globaltab.3.module", mostUsedSessionType);
                        SelnolinApplication.getParametersService().updateProperty("globaltab.10.module", mostUsedSessionType);
                        SelnolinApplication.getParametersService().updateProperty("globaltab.6.module", mostUsedSessionType);
                        SelnolinApplication.getParametersService().updateProperty("globaltab.9.module", mostUsedSessionType);
                    } catch (Exception e) {
                        SelnolinUtils.error(e.getMessage(), e);
                    }
                }
                // Besides its own flag, this records the flags of later migrations. A full V2
                // rebuild then counts as having done them, and the time zone block below is
                // skipped in the same run.
                SelnolinApplication.getParametersService().addUpdate("migration_V2", true);
                SelnolinApplication.getParametersService().addUpdate("migration_V2_AF_finish", true);
                SelnolinApplication.getParametersService().addUpdate("migration_V2_RFI_IN_SB_2.0.2", true);
                SelnolinApplication.getParametersService().addUpdate("migration_V2_ZONES_2.2.0", true);
                SelnolinApplication.getParametersService().addUpdate("migration_V2_TimeZone", true);
                SelnolinApplication.getParametersService().addUpdate("migration_2.3.6.0", true);
                SelnolinApplication.getParametersService().addUpdate("special_type_2.0.1", true);
                SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
                SelnolinApplication.getWindow().splash.getSwitchVersionButton().setVisible(false);

            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    resLogs.close();
                } catch (Exception e) {
                }
                try {
                    res.close();
                } catch (Exception e) {
                }
                try {
                    resCount.close();
                } catch (Exception e) {
                }
                try {
                    pstmtSelectTournamentsInfos.close();
                } catch (Exception e) {
                }
                try {
                    pstmtSelectTournamentsSummariesInfos.close();
                } catch (Exception e) {
                }
                try {
                    pstmtSelectHands.close();
                } catch (Exception e) {
                }
                try {
                    pstmtSelectHandLogs.close();
                } catch (Exception e) {
                }
                try {
                    pstmtCount.close();
                } catch (Exception e) {
                }
                try {
                    pstmtUpdateTournamentsState.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        if (!SelnolinApplication.getParametersService().updateExists("migration_V2_TimeZone")) {

            // getRawOffset is in milliseconds and ignores daylight saving. Integer division
            // truncates toward zero: +5:30 is 19,800,000 ms and gives 5, and -3:30 gives -3.
            SelnolinApplication.getParametersService().updateTimeZone(TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60));
            SelnolinApplication.getParametersService().addUpdate("migration_V2_TimeZone", true);
        }
        // Index on players by manual category. If it already exists, only a short message is
        // logged.
        if (!SelnolinApplication.getParametersService().updateExists("players_categories_index")) {
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.update_players_satistics_value"));
            Connection conn = null;
            PreparedStatement pstmt = null;
            try {
                conn = getConnection("checkSQL");
                /*
                 * Création d'un index
                 */
                pstmt = conn.prepareStatement(
                        "CREATE INDEX players_cat  ON players (category_manual)");
                pstmt.execute();
                pstmt.close();

            } catch (Exception e) {
                if (e.getMessage().startsWith("Duplicate")) {
                    SelnolinUtils.error("column players_cat already created");
                } else {
                    SelnolinUtils.error(e.getMessage(), e);
                }
            } finally {
                try {
                    pstmt.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }

            }
            SelnolinApplication.getParametersService().addUpdate("players_categories_index", true);
            SelnolinApplication.getWindow().splash.setProgressText("");
        }

        //modification des résultats seulement
        if (!SelnolinApplication.getParametersService().updateExists("tournaments_result_2.3.3.1")) {
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.update_SD_WSD"));
            Connection conn = null;
            PreparedStatement pstmtUpdate = null;
            try {
                conn = getConnection("checkSQL");
                // Only the h1 and o1 tournament tables are corrected.
                String tablesName[] = {"tournaments_V2_h1", "tournaments_V2_o1"};
                for (String tableName : tablesName) {
                    try {

                        // Clears the problem marker only on rows with a finish position and a
                        // non-negative global amount.
                        pstmtUpdate = conn.prepareStatement("UPDATE " + tableName + " set problem = 0 where finish > 0 and amount_global >= 0");
                        pstmtUpdate.executeUpdate();
                        pstmtUpdate.close();
                    } catch (Exception e) {
                        SelnolinUtils.error(e.getMessage(), e);
                    }
                }
                // Inside the try, so a failed connection leaves this flag unset and the step runs
                // again. A failure on one table is logged and still lets the flag be recorded.
                SelnolinApplication.getParametersService().addUpdate("tournaments_result_2.3.3.1", true);

            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    pstmtUpdate.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        // These two run on every call, whatever flags are already recorded.
        updateActions();
        updateTournamentsType();

        // Restores the plain skip label after the V2 migration switched it to the skip-and-exit
        // text.
        SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip"));
    }

	/**
	 * Migrations qui recorrigent les donnees des mains : nb CALL, premiere action preflop, zones, seconde action turn
	 */
	private void updateActions() {
		// Each of the four blocks below follows the same scheme. A _start flag guards the marking
		// of the rows to redo (STATE=1). Passes of 500 rows then rebuild each hand, write one
		// summary row per player and clear the rows. The final flag is written only when the loop
		// ends without a skip, and a block whose final flag exists is never run again.
		if(!SelnolinApplication.getParametersService().updateExists("migration_V2_AF_finish")){
			boolean skiped = false;
			// The skip state is reset and the button shown at the start of each block, so a skip
			// pressed during an earlier block does not cancel this one.
			SelnolinApplication.getWindow().splash.setSkip(false);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip_use"));
			Connection conn = null;
			PreparedStatement pstmtCount = null;
			ResultSet resCount = null;
			PreparedStatement pstmtSelectHandLogs = null;
			ResultSet resLogs = null;
			PreparedStatement pstmtUpdateHands_h1 = null;
			PreparedStatement pstmtUpdateHands_h2 = null;
			PreparedStatement pstmtUpdateHands_o1 = null;
			PreparedStatement pstmtUpdateHands_o2 = null;
			int nbBatch_h1 = 0;
			int nbBatch_h2 = 0;
			int nbBatch_o1 = 0;
			int nbBatch_o2 = 0;
			try {
				conn = getConnection("checkSQL");
				
				// Marks every log row as pending, once. The _start flag stops this on later
				// starts, so after a skip or an error the migration resumes with the rows still at
				// 1 instead of starting over.
				if(!SelnolinApplication.getParametersService().updateExists("migration_V2_AF_start")){
					pstmtCount = conn.prepareStatement("UPDATE TOURNAMENTS_LOGS_V2 SET STATE=1");
					pstmtCount.executeUpdate();
					pstmtCount.close();
					SelnolinApplication.getParametersService().addUpdate("migration_V2_AF_start", true);
				}
				
				// Counted once before the loop; it only feeds the progress text.
				pstmtCount = conn.prepareStatement("SELECT COUNT(HAND_ID) FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1");
				resCount = pstmtCount.executeQuery();
				int total = 0;
				if(resCount.next()){
					total = resCount.getInt(1);
				}
				int nbManaged = 0;
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
				boolean hasMore = true;
				SelnolinUtils.error("NB HAND TO UPDATE updateActions : "+total);
				final int BY_BATCH = 500; 
				while(hasMore){
					// One session per pass; all hands of a pass are parsed into it.
					PokerSession session = new PokerSession("update");
					// Checked once per pass, so a skip takes effect only after the current 500
					// rows are written. The final flag is then not written and the block runs
					// again at the next start.
					if(SelnolinApplication.getWindow().splash.isSkip()){
						skiped = true;
						break;
					}
					
					hasMore = false;
					// Prepared anew on every pass and closed at its end, so each pass sends its
					// own batches.
					pstmtUpdateHands_h1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H1, PLAYERS SET nb_c=?,nb_c_f=?,nb_c_t=?,nb_c_r=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_h2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H2, PLAYERS SET nb_c=?,nb_c_f=?,nb_c_t=?,nb_c_r=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_o1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O1, PLAYERS SET nb_c=?,nb_c_f=?,nb_c_t=?,nb_c_r=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_o2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O2, PLAYERS SET nb_c=?,nb_c_f=?,nb_c_t=?,nb_c_r=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					nbBatch_h1 = 0;
					nbBatch_h2 = 0;
					nbBatch_o1 = 0;
					nbBatch_o2 = 0;
					
					// Always reads from offset 0. The rows handled in the previous pass were set
					// back to 0 at its end, so the first 500 pending rows by HAND_ID are always
					// the next unprocessed ones. With 1234 pending rows, the passes read 500, 500
					// and 234, then an empty pass ends the loop.
					pstmtSelectHandLogs = conn.prepareStatement("SELECT * FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1 ORDER BY HAND_ID LIMIT 0,"+BY_BATCH);
					resLogs = pstmtSelectHandLogs.executeQuery();
					while(resLogs.next()){
						hasMore = true;
						String logHand = resLogs.getString("LOGS");
						int handId = resLogs.getInt("HAND_ID");
						PokerHand hand = new PokerHand(logHand.split("\n"),session,true);
						
						for(PokerPlayer player:hand.getPlayers()){
							// Null entries in the player list are skipped.
							if(player==null){
								continue;
							}
							
							// Session type 1 writes to the *_1 tables and any other value to the
							// *_2 tables. The hero goes to the H tables and the other players to
							// the O tables, so each player lands in exactly one of the four.
							if(hand.getSessionType()==1){
								if(player.equals(hand.getHero())){
									int k=0;
									// Parameter order follows the placeholders: the four call
									// counts, then pseudo, then the room type id (compared with
									// players.site_id), then the hand id. A player without a
									// PLAYERS row for that pseudo and site updates nothing.
									pstmtUpdateHands_h1.setInt(++k,player.getNbCalls());
									pstmtUpdateHands_h1.setInt(++k,player.getNbCallsFlop());
									pstmtUpdateHands_h1.setInt(++k,player.getNbCallsTurn());
									pstmtUpdateHands_h1.setInt(++k,player.getNbCallsRiver());
									pstmtUpdateHands_h1.setString(++k,player.getPseudo());
									pstmtUpdateHands_h1.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_h1.setInt(++k,handId);
									pstmtUpdateHands_h1.addBatch();
									nbBatch_h1++;
								}else{
									int k=0;
									pstmtUpdateHands_o1.setInt(++k,player.getNbCalls());
									pstmtUpdateHands_o1.setInt(++k,player.getNbCallsFlop());
									pstmtUpdateHands_o1.setInt(++k,player.getNbCallsTurn());
									pstmtUpdateHands_o1.setInt(++k,player.getNbCallsRiver());
									pstmtUpdateHands_o1.setString(++k,player.getPseudo());
									pstmtUpdateHands_o1.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_o1.setInt(++k,handId);
									pstmtUpdateHands_o1.addBatch();
									nbBatch_o1++;
								}
							}else{
								if(player.equals(hand.getHero())){
									int k=0;
									pstmtUpdateHands_h2.setInt(++k,player.getNbCalls());
									pstmtUpdateHands_h2.setInt(++k,player.getNbCallsFlop());
									pstmtUpdateHands_h2.setInt(++k,player.getNbCallsTurn());
									pstmtUpdateHands_h2.setInt(++k,player.getNbCallsRiver());
									pstmtUpdateHands_h2.setString(++k,player.getPseudo());
									pstmtUpdateHands_h2.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_h2.setInt(++k,handId);
									pstmtUpdateHands_h2.addBatch();
									nbBatch_h2++;
								}else{
									int k=0;
									pstmtUpdateHands_o2.setInt(++k,player.getNbCalls());
									pstmtUpdateHands_o2.setInt(++k,player.getNbCallsFlop());
									pstmtUpdateHands_o2.setInt(++k,player.getNbCallsTurn());
									pstmtUpdateHands_o2.setInt(++k,player.getNbCallsRiver());
									pstmtUpdateHands_o2.setString(++k,player.getPseudo());
									pstmtUpdateHands_o2.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_o2.setInt(++k,handId);
									pstmtUpdateHands_o2.addBatch();
									nbBatch_o2++;
									
								}
							}
						}
						// Counts hands, not summary rows.
						nbManaged++;
						
					}
					resLogs.close();
					pstmtSelectHandLogs.close();
					// A statement with no queued entries is not executed; a hand whose players are
					// all null adds nothing.
					if(nbBatch_h1>0){
						pstmtUpdateHands_h1.executeBatch();
						pstmtUpdateHands_h1.clearBatch();
					}
					if(nbBatch_h2>0){
						pstmtUpdateHands_h2.executeBatch();
						pstmtUpdateHands_h2.clearBatch();
					}
					if(nbBatch_o1>0){
						pstmtUpdateHands_o1.executeBatch();
						pstmtUpdateHands_o1.clearBatch();
					}
					if(nbBatch_o2>0){
						pstmtUpdateHands_o2.executeBatch();
						pstmtUpdateHands_o2.clearBatch();
					}
					pstmtUpdateHands_h1.close();
					pstmtUpdateHands_h2.close();
					pstmtUpdateHands_o1.close();
					pstmtUpdateHands_o2.close();

					// Clears exactly the rows read at the top of this pass: same STATE=1 filter,
					// same ORDER BY HAND_ID and same limit of 500. It runs after the four batches,
					// so if parsing or a batch throws, these rows stay at 1 and are read again on
					// the next start. Changing the order or the limit in only one of the two
					// statements would clear rows that were never processed.
					pstmtCount = conn.prepareStatement("UPDATE TOURNAMENTS_LOGS_V2 SET STATE=0 WHERE STATE=1 ORDER BY HAND_ID LIMIT "+BY_BATCH);
					pstmtCount.executeUpdate();
					pstmtCount.close();
					
					
					SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
					
					
				}
				// Not reached after an exception, which jumps to the catch. The migration then
				// stays pending for the next start and the skip button stays visible.
				if(!skiped){
					SelnolinApplication.getParametersService().addUpdate("migration_V2_AF_finish", true);
					SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
				}
				
			} catch (Exception e) {
				// Errors are only logged; updateActions carries on with the next migration block.
				SelnolinUtils.error(e.getMessage(),e);
			}finally{
				// Each close has its own try. A null statement (the failure came before it was
				// prepared) or an already closed one then does not stop the remaining closes or
				// the connection close.
				try{pstmtUpdateHands_h1.close();}catch (Exception e) {};
				try{pstmtUpdateHands_h2.close();}catch (Exception e) {};
				try{pstmtUpdateHands_o1.close();}catch (Exception e) {};
				try{pstmtUpdateHands_o2.close();}catch (Exception e) {};
				try{resLogs.close();}catch (Exception e) {};
				try{pstmtSelectHandLogs.close();}catch (Exception e) {};
				try{resCount.close();}catch (Exception e) {};
				try{pstmtCount.close();}catch (Exception e) {};
				try{conn.close();}catch (Exception e) {};
				
			}
		}
	
		// STATE is the one pending marker for all four migrations. Rows still at 1 when this block
		// starts, for example rows left by a skipped earlier block, are processed here with this
		// block's update and then set to 0.
		if(!SelnolinApplication.getParametersService().updateExists("migration_V2_RFI_IN_SB_2.0.2")){
			boolean skiped = false;
			SelnolinApplication.getWindow().splash.setSkip(false);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip_use"));
			Connection conn = null;
			PreparedStatement pstmtCount = null;
			ResultSet resCount = null;
			PreparedStatement pstmtSelectHandLogs = null;
			ResultSet resLogs = null;
			PreparedStatement pstmtUpdateHands_h1 = null;
			PreparedStatement pstmtUpdateHands_h2 = null;
			PreparedStatement pstmtUpdateHands_o1 = null;
			PreparedStatement pstmtUpdateHands_o2 = null;
			int nbBatch_h1 = 0;
			int nbBatch_h2 = 0;
			int nbBatch_o1 = 0;
			int nbBatch_o2 = 0;
			try {
				conn = getConnection("checkSQL");
				
				int nbManaged = 0;
				int total = 0;
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands"));
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
				
				if(!SelnolinApplication.getParametersService().updateExists("migration_V2_RFI_IN_SB_2.0.2_start")){
					String[] tablesName = new String[]{"hands_summaries_V2_h1","hands_summaries_V2_h2","hands_summaries_V2_o1","hands_summaries_V2_o2"};
					for(String table:tablesName){
						// Marks only hands that have a summary row with ACTION_PREFLOP_1=3 and
						// position=1, in any of the four tables. The table name comes from the
						// fixed list above.
						pstmtCount = conn.prepareStatement("update TOURNAMENTS_LOGS_V2, "+table+" set TOURNAMENTS_LOGS_V2.STATE=1 where TOURNAMENTS_LOGS_V2.hand_id="+table+".hand_id and ACTION_PREFLOP_1=3 and position=1");
						pstmtCount.executeUpdate();
						pstmtCount.close();
					}
					SelnolinApplication.getParametersService().addUpdate("migration_V2_RFI_IN_SB_2.0.2_start", true);
				}
				
				pstmtCount = conn.prepareStatement("SELECT COUNT(HAND_ID) FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1");
				resCount = pstmtCount.executeQuery();
				
				if(resCount.next()){
					total = resCount.getInt(1);
				}
				
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
				boolean hasMore = true;
				SelnolinUtils.error("NB HAND TO UPDATE migration_V2_RFI_IN_SB_2.0.2 : "+total);
				final int BY_BATCH = 500; 
				while(hasMore){
					PokerSession session = new PokerSession("update");
					if(SelnolinApplication.getWindow().splash.isSkip()){
						skiped = true;
						break;
					}
					
					hasMore = false;
					pstmtUpdateHands_h1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H1, PLAYERS SET ACTION_PREFLOP_1=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_h2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H2, PLAYERS SET ACTION_PREFLOP_1=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_o1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O1, PLAYERS SET ACTION_PREFLOP_1=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_o2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O2, PLAYERS SET ACTION_PREFLOP_1=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					nbBatch_h1 = 0;
					nbBatch_h2 = 0;
					nbBatch_o1 = 0;
					nbBatch_o2 = 0;
					
					pstmtSelectHandLogs = conn.prepareStatement("SELECT * FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1 ORDER BY HAND_ID LIMIT 0,"+BY_BATCH);
					resLogs = pstmtSelectHandLogs.executeQuery();
					while(resLogs.next()){
						hasMore = true;
						String logHand = resLogs.getString("LOGS");
						int handId = resLogs.getInt("HAND_ID");
						PokerHand hand = new PokerHand(logHand.split("\n"),session,true);
						
						for(PokerPlayer player:hand.getPlayers()){
							if(player==null){
								continue;
							}
							
							if(hand.getSessionType()==1){
								if(player.equals(hand.getHero())){
									int k=0;
									// Only ACTION_PREFLOP_1 is rewritten; the other columns of the
									// row are left as they are.
									pstmtUpdateHands_h1.setInt(++k,player.getPreflopFirstAction().getId());
									pstmtUpdateHands_h1.setString(++k,player.getPseudo());
									pstmtUpdateHands_h1.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_h1.setInt(++k,handId);
									pstmtUpdateHands_h1.addBatch();
									nbBatch_h1++;
								}else{
									int k=0;
									pstmtUpdateHands_o1.setInt(++k,player.getPreflopFirstAction().getId());
									pstmtUpdateHands_o1.setString(++k,player.getPseudo());
									pstmtUpdateHands_o1.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_o1.setInt(++k,handId);
									pstmtUpdateHands_o1.addBatch();
									nbBatch_o1++;
								}
							}else{
								if(player.equals(hand.getHero())){
									int k=0;
									pstmtUpdateHands_h2.setInt(++k,player.getPreflopFirstAction().getId());
									pstmtUpdateHands_h2.setString(++k,player.getPseudo());
									pstmtUpdateHands_h2.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_h2.setInt(++k,handId);
									pstmtUpdateHands_h2.addBatch();
									nbBatch_h2++;
								}else{
									int k=0;
									pstmtUpdateHands_o2.setInt(++k,player.getPreflopFirstAction().getId());
									pstmtUpdateHands_o2.setString(++k,player.getPseudo());
									pstmtUpdateHands_o2.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_o2.setInt(++k,handId);
									pstmtUpdateHands_o2.addBatch();
									nbBatch_o2++;
									
								}
							}
						}
						nbManaged++;
						
					}
					resLogs.close();
					pstmtSelectHandLogs.close();
					if(nbBatch_h1>0){
						pstmtUpdateHands_h1.executeBatch();
						pstmtUpdateHands_h1.clearBatch();
					}
					if(nbBatch_h2>0){
						pstmtUpdateHands_h2.executeBatch();
						pstmtUpdateHands_h2.clearBatch();
					}
					if(nbBatch_o1>0){
						pstmtUpdateHands_o1.executeBatch();
						pstmtUpdateHands_o1.clearBatch();
					}
					if(nbBatch_o2>0){
						pstmtUpdateHands_o2.executeBatch();
						pstmtUpdateHands_o2.clearBatch();
					}
					pstmtUpdateHands_h1.close();
					pstmtUpdateHands_h2.close();
					pstmtUpdateHands_o1.close();
					pstmtUpdateHands_o2.close();
					pstmtCount = conn.prepareStatement("UPDATE TOURNAMENTS_LOGS_V2 SET STATE=0 WHERE STATE=1 ORDER BY HAND_ID LIMIT "+BY_BATCH);
					pstmtCount.executeUpdate();
					pstmtCount.close();
					
					SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
					
					
				}
				if(!skiped){
					SelnolinApplication.getParametersService().addUpdate("migration_V2_RFI_IN_SB_2.0.2", true);
					SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
				}
				
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(),e);
			}finally{
				try{pstmtUpdateHands_h1.close();}catch (Exception e) {};
				try{pstmtUpdateHands_h2.close();}catch (Exception e) {};
				try{pstmtUpdateHands_o1.close();}catch (Exception e) {};
				try{pstmtUpdateHands_o2.close();}catch (Exception e) {};
				try{resLogs.close();}catch (Exception e) {};
				try{pstmtSelectHandLogs.close();}catch (Exception e) {};
				try{resCount.close();}catch (Exception e) {};
				try{pstmtCount.close();}catch (Exception e) {};
				try{conn.close();}catch (Exception e) {};
				
			}
		}
		
		
		
		// Like the first block, this one marks every log row again, so it redoes all hands, not
		// only those left by earlier blocks.
		if(!SelnolinApplication.getParametersService().updateExists("migration_V2_ZONES_2.2.0")){
			boolean skiped = false;
			SelnolinApplication.getWindow().splash.setSkip(false);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip_use"));
			Connection conn = null;
			PreparedStatement pstmtCount = null;
			ResultSet resCount = null;
			PreparedStatement pstmtSelectHandLogs = null;
			ResultSet resLogs = null;
			PreparedStatement pstmtUpdateHands_h1 = null;
			PreparedStatement pstmtUpdateHands_h2 = null;
			PreparedStatement pstmtUpdateHands_o1 = null;
			PreparedStatement pstmtUpdateHands_o2 = null;
			int nbBatch_h1 = 0;
			int nbBatch_h2 = 0;
			int nbBatch_o1 = 0;
			int nbBatch_o2 = 0;
			try {
				conn = getConnection("checkSQL");
				
				int nbManaged = 0;
				int total = 0;
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands"));
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
				
				if(!SelnolinApplication.getParametersService().updateExists("migration_V2_ZONES_2.2.0_start")){
					pstmtCount = conn.prepareStatement("update TOURNAMENTS_LOGS_V2 set STATE=1");
					pstmtCount.executeUpdate();
					pstmtCount.close();
					SelnolinApplication.getParametersService().addUpdate("migration_V2_ZONES_2.2.0_start", true);
				}
				
				pstmtCount = conn.prepareStatement("SELECT COUNT(HAND_ID) FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1");
				resCount = pstmtCount.executeQuery();
				
				if(resCount.next()){
					total = resCount.getInt(1);
				}
				
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
				boolean hasMore = true;
				SelnolinUtils.error("NB HAND TO UPDATE migration_V2_ZONES_2.2.0 : "+total);
				final int BY_BATCH = 500; 
				// In this block the four statements are prepared once for the whole run and
				// flushed by size, not once per pass.
				pstmtUpdateHands_h1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H1, PLAYERS SET ZONE=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
				pstmtUpdateHands_h2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H2, PLAYERS SET ZONE=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
				pstmtUpdateHands_o1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O1, PLAYERS SET ZONE=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
				pstmtUpdateHands_o2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O2, PLAYERS SET ZONE=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
				nbBatch_h1 = 0;
				nbBatch_h2 = 0;
				nbBatch_o1 = 0;
				nbBatch_o2 = 0;
				while(hasMore){
					PokerSession session = new PokerSession("update");
					if(SelnolinApplication.getWindow().splash.isSkip()){
						skiped = true;
						break;
					}
					
					hasMore = false;
					
					pstmtSelectHandLogs = conn.prepareStatement("SELECT * FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1 ORDER BY HAND_ID LIMIT 0,"+BY_BATCH);
					resLogs = pstmtSelectHandLogs.executeQuery();
					while(resLogs.next()){
						hasMore = true;
						String logHand = resLogs.getString("LOGS");
						int handId = resLogs.getInt("HAND_ID");
						PokerHand hand = new PokerHand(logHand.split("\n"),session,false);
						
						for(PokerPlayer player:hand.getPlayers()){
							if(player==null){
								continue;
							}
							
							// Computes the zone from the hand when it is still null, before it is
							// read below.
							if(player.getZone()==null){
								player.setZone(hand);
							}
							
							if(hand.getSessionType()==1){
								if(player.equals(hand.getHero())){
									int k=0;
									pstmtUpdateHands_h1.setInt(++k,player.getZone().getId());
									pstmtUpdateHands_h1.setString(++k,player.getPseudo());
									pstmtUpdateHands_h1.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_h1.setInt(++k,handId);
									pstmtUpdateHands_h1.addBatch();
									nbBatch_h1++;
								}else{
									int k=0;
									pstmtUpdateHands_o1.setInt(++k,player.getZone().getId());
									pstmtUpdateHands_o1.setString(++k,player.getPseudo());
									pstmtUpdateHands_o1.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_o1.setInt(++k,handId);
									pstmtUpdateHands_o1.addBatch();
									nbBatch_o1++;
								}
							}else{
								if(player.equals(hand.getHero())){
									int k=0;
									pstmtUpdateHands_h2.setInt(++k,player.getZone().getId());
									pstmtUpdateHands_h2.setString(++k,player.getPseudo());
									pstmtUpdateHands_h2.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_h2.setInt(++k,handId);
									pstmtUpdateHands_h2.addBatch();
									nbBatch_h2++;
								}else{
									int k=0;
									pstmtUpdateHands_o2.setInt(++k,player.getZone().getId());
									pstmtUpdateHands_o2.setString(++k,player.getPseudo());
									pstmtUpdateHands_o2.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_o2.setInt(++k,handId);
									pstmtUpdateHands_o2.addBatch();
									nbBatch_o2++;
									
								}
							}
						}
						
						// A table is flushed once it has more than 100 queued entries, that is at
						// 101. The counter is reset because the statement stays open across
						// passes.
						if(nbBatch_h1>100){
							pstmtUpdateHands_h1.executeBatch();
							pstmtUpdateHands_h1.clearBatch();
							nbBatch_h1 = 0;
						}
						if(nbBatch_h2>100){
							pstmtUpdateHands_h2.executeBatch();
							pstmtUpdateHands_h2.clearBatch();
							nbBatch_h2 = 0;
						}
						if(nbBatch_o1>100){
							pstmtUpdateHands_o1.executeBatch();
							pstmtUpdateHands_o1.clearBatch();
							nbBatch_o1 = 0;
						}
						if(nbBatch_o2>100){
							pstmtUpdateHands_o2.executeBatch();
							pstmtUpdateHands_o2.clearBatch();
							nbBatch_o2 = 0;
						}
						nbManaged++;
						
					}
					resLogs.close();
					pstmtSelectHandLogs.close();
					
					// In this block, rows are cleared before all their updates are sent. Up to 100
					// entries per table can still sit in the open batches. They go out at the next
					// threshold or in the flush after the loop, which also runs after a skip.
					pstmtCount = conn.prepareStatement("UPDATE TOURNAMENTS_LOGS_V2 SET STATE=0 WHERE STATE=1 ORDER BY HAND_ID LIMIT "+BY_BATCH);
					pstmtCount.executeUpdate();
					pstmtCount.close();
					
					SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
					
					
				}
				// Sends what the last passes left queued. Reached both when the loop ends normally
				// and after a skip.
				if(nbBatch_h1>0){
					pstmtUpdateHands_h1.executeBatch();
					pstmtUpdateHands_h1.clearBatch();
				}
				if(nbBatch_h2>0){
					pstmtUpdateHands_h2.executeBatch();
					pstmtUpdateHands_h2.clearBatch();
				}
				if(nbBatch_o1>0){
					pstmtUpdateHands_o1.executeBatch();
					pstmtUpdateHands_o1.clearBatch();
				}
				if(nbBatch_o2>0){
					pstmtUpdateHands_o2.executeBatch();
					pstmtUpdateHands_o2.clearBatch();
				}
				pstmtUpdateHands_h1.close();
				pstmtUpdateHands_h2.close();
				pstmtUpdateHands_o1.close();
				pstmtUpdateHands_o2.close();
				
				
				if(!skiped){
					SelnolinApplication.getParametersService().addUpdate("migration_V2_ZONES_2.2.0", true);
					SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
				}
				
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(),e);
			}finally{
				try{pstmtUpdateHands_h1.close();}catch (Exception e) {};
				try{pstmtUpdateHands_h2.close();}catch (Exception e) {};
				try{pstmtUpdateHands_o1.close();}catch (Exception e) {};
				try{pstmtUpdateHands_o2.close();}catch (Exception e) {};
				try{resLogs.close();}catch (Exception e) {};
				try{pstmtSelectHandLogs.close();}catch (Exception e) {};
				try{resCount.close();}catch (Exception e) {};
				try{pstmtCount.close();}catch (Exception e) {};
				try{conn.close();}catch (Exception e) {};
				
			}
		}
		
		if(!SelnolinApplication.getParametersService().updateExists("migration_V2_LEADED_TURN_IN_2.3.3")){
			boolean skiped = false;
			SelnolinApplication.getWindow().splash.setSkip(false);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip_use"));
			Connection conn = null;
			PreparedStatement pstmtCount = null;
			ResultSet resCount = null;
			PreparedStatement pstmtSelectHandLogs = null;
			ResultSet resLogs = null;
			PreparedStatement pstmtUpdateHands_h1 = null;
			PreparedStatement pstmtUpdateHands_h2 = null;
			PreparedStatement pstmtUpdateHands_o1 = null;
			PreparedStatement pstmtUpdateHands_o2 = null;
			int nbBatch_h1 = 0;
			int nbBatch_h2 = 0;
			int nbBatch_o1 = 0;
			int nbBatch_o2 = 0;
			try {
				conn = getConnection("checkSQL");
				
				int nbManaged = 0;
				int total = 0;
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.correction_hands"));
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
				
				if(!SelnolinApplication.getParametersService().updateExists("migration_V2_LEADED_TURN_IN_2.3.3_start")){
					String[] tablesName = new String[]{"hands_summaries_V2_h1","hands_summaries_V2_h2","hands_summaries_V2_o1","hands_summaries_V2_o2"};
					for(String table:tablesName){
						// Marks only hands that have a summary row whose ACTION_TURN_1 equals
						// Statistic.postflop_R_CBf_NOCBOOPt, in any of the four tables.
						pstmtCount = conn.prepareStatement("update TOURNAMENTS_LOGS_V2, "+table+" set TOURNAMENTS_LOGS_V2.STATE=1 where TOURNAMENTS_LOGS_V2.hand_id="+table+".hand_id and ACTION_TURN_1="+Statistic.postflop_R_CBf_NOCBOOPt);
						pstmtCount.executeUpdate();
						pstmtCount.close();
					}
					SelnolinApplication.getParametersService().addUpdate("migration_V2_LEADED_TURN_IN_2.3.3_start", true);
				}
				
				pstmtCount = conn.prepareStatement("SELECT COUNT(HAND_ID) FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1");
				resCount = pstmtCount.executeQuery();
				
				if(resCount.next()){
					total = resCount.getInt(1);
				}
				
				SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
				boolean hasMore = true;
				SelnolinUtils.error("NB HAND TO UPDATE migration_V2_LEADED_TURN_IN_2.3.3 : "+total);
				final int BY_BATCH = 500; 
				while(hasMore){
					PokerSession session = new PokerSession("update");
					if(SelnolinApplication.getWindow().splash.isSkip()){
						skiped = true;
						break;
					}
					
					hasMore = false;
					pstmtUpdateHands_h1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H1, PLAYERS SET ACTION_TURN_2=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_h2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_H2, PLAYERS SET ACTION_TURN_2=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_o1 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O1, PLAYERS SET ACTION_TURN_2=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					pstmtUpdateHands_o2 = conn.prepareStatement("UPDATE HANDS_SUMMARIES_V2_O2, PLAYERS SET ACTION_TURN_2=? WHERE players.pseudo=? AND players.site_id=? AND player_Id=players.id AND hand_id=?");
					nbBatch_h1 = 0;
					nbBatch_h2 = 0;
					nbBatch_o1 = 0;
					nbBatch_o2 = 0;
					
					pstmtSelectHandLogs = conn.prepareStatement("SELECT * FROM TOURNAMENTS_LOGS_V2 WHERE STATE=1 ORDER BY HAND_ID LIMIT 0,"+BY_BATCH);
					resLogs = pstmtSelectHandLogs.executeQuery();
					while(resLogs.next()){
						hasMore = true;
						String logHand = resLogs.getString("LOGS");
						int handId = resLogs.getInt("HAND_ID");
						
						
						PokerHand hand = new PokerHand(logHand.split("\n"),session,true);
						
						for(PokerPlayer player:hand.getPlayers()){
							if(player==null){
								continue;
							}
							if(hand.getSessionType()==1){
								if(player.equals(hand.getHero())){
									int k=0;
									// Only ACTION_TURN_2 is rewritten, from the player's second
									// turn action.
									pstmtUpdateHands_h1.setInt(++k,player.getTurnSecondAction().getId());
									pstmtUpdateHands_h1.setString(++k,player.getPseudo());
									pstmtUpdateHands_h1.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_h1.setInt(++k,handId);
									pstmtUpdateHands_h1.addBatch();
									nbBatch_h1++;
								}else{
									int k=0;
									pstmtUpdateHands_o1.setInt(++k,player.getTurnSecondAction().getId());
									pstmtUpdateHands_o1.setString(++k,player.getPseudo());
									pstmtUpdateHands_o1.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_o1.setInt(++k,handId);
									pstmtUpdateHands_o1.addBatch();
									nbBatch_o1++;
								}
							}else{
								if(player.equals(hand.getHero())){
									int k=0;
									pstmtUpdateHands_h2.setInt(++k,player.getTurnSecondAction().getId());
									pstmtUpdateHands_h2.setString(++k,player.getPseudo());
									pstmtUpdateHands_h2.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_h2.setInt(++k,handId);
									pstmtUpdateHands_h2.addBatch();
									nbBatch_h2++;
								}else{
									int k=0;
									pstmtUpdateHands_o2.setInt(++k,player.getTurnSecondAction().getId());
									pstmtUpdateHands_o2.setString(++k,player.getPseudo());
									pstmtUpdateHands_o2.setInt(++k,hand.getRoomType().getId());
									pstmtUpdateHands_o2.setInt(++k,handId);
									pstmtUpdateHands_o2.addBatch();
									nbBatch_o2++;
									
								}
							}
						}
						nbManaged++;
						
					}
					resLogs.close();
					pstmtSelectHandLogs.close();
					if(nbBatch_h1>0){
						pstmtUpdateHands_h1.executeBatch();
						pstmtUpdateHands_h1.clearBatch();
					}
					if(nbBatch_h2>0){
						pstmtUpdateHands_h2.executeBatch();
						pstmtUpdateHands_h2.clearBatch();
					}
					if(nbBatch_o1>0){
						pstmtUpdateHands_o1.executeBatch();
						pstmtUpdateHands_o1.clearBatch();
					}
					if(nbBatch_o2>0){
						pstmtUpdateHands_o2.executeBatch();
						pstmtUpdateHands_o2.clearBatch();
					}
					pstmtUpdateHands_h1.close();
					pstmtUpdateHands_h2.close();
					pstmtUpdateHands_o1.close();
					pstmtUpdateHands_o2.close();
					pstmtCount = conn.prepareStatement("UPDATE TOURNAMENTS_LOGS_V2 SET STATE=0 WHERE STATE=1 ORDER BY HAND_ID LIMIT "+BY_BATCH);
					pstmtCount.executeUpdate();
					pstmtCount.close();
					
					SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.checks.hands.running").replace("[MANAGED]", ""+nbManaged).replace("[TOTAL]", ""+total));
					
					
				}
				if(!skiped){
					SelnolinApplication.getParametersService().addUpdate("migration_V2_LEADED_TURN_IN_2.3.3", true);
					SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
				}
				
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(),e);
			}finally{
				try{pstmtUpdateHands_h1.close();}catch (Exception e) {};
				try{pstmtUpdateHands_h2.close();}catch (Exception e) {};
				try{pstmtUpdateHands_o1.close();}catch (Exception e) {};
				try{pstmtUpdateHands_o2.close();}catch (Exception e) {};
				try{resLogs.close();}catch (Exception e) {};
				try{pstmtSelectHandLogs.close();}catch (Exception e) {};
				try{resCount.close();}catch (Exception e) {};
				try{pstmtCount.close();}catch (Exception e) {};
				try{conn.close();}catch (Exception e) {};
				
			}
		}
	}

	/**
	 * Sets the special type of known tournament formats for all sites
	 */
	private void updateTournamentsType() {
		// Runs once per database: the marker is recorded only after all twelve updates succeed, so
		// a failure makes the whole batch run again on the next start.
		if (!SelnolinApplication.getParametersService().updateExists("special_type_2.0.1.4")) {
			// The counter starts at 1 and each step shows its value before incrementing, so the
			// steps read 1/12 through 12/12. The first number appears twice, here and before the
			// first statement.
			int nbManaged = 1;
			int total=12;
			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
					.replace("[MANAGED]",""+nbManaged)
					.replace("[TOTAL]",""+total));
			Connection conn=null;
			PreparedStatement pstmt=null;
			try{
				conn=getConnection("checkSQL");
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				// Each rule is applied to both the H1 and the o1 tournament tables. Adding a rule
				// means adding two statements and raising total.
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_H1 SET SPECIAL_TYPE="+GameSpecialty.DON_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.POKERSTARS+" AND NAME LIKE '%Fifty50%'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_o1 SET SPECIAL_TYPE="+GameSpecialty.DON_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.POKERSTARS+" AND NAME LIKE '%Fifty50%'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				// 'Step %' matches only names that begin with "Step " followed by a space.
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_H1 SET SPECIAL_TYPE="+GameSpecialty.STEPS_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.POKERSTARS+" AND NAME LIKE 'Step %'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_o1 SET SPECIAL_TYPE="+GameSpecialty.STEPS_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.POKERSTARS+" AND NAME LIKE 'Step %'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_H1 SET SPECIAL_TYPE="+GameSpecialty.DON_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.WINAMAX+" AND NAME LIKE 'Double or Nothing%'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_o1 SET SPECIAL_TYPE="+GameSpecialty.DON_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.WINAMAX+" AND NAME LIKE 'Double or Nothing%'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_H1 SET SPECIAL_TYPE="+GameSpecialty.STEPS_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.WINAMAX+" AND NAME LIKE 'Révolution - %'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_o1 SET SPECIAL_TYPE="+GameSpecialty.STEPS_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.WINAMAX+" AND NAME LIKE 'Révolution - %'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_H1 SET SPECIAL_TYPE="+GameSpecialty.DON_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.PARTYGAMING+" AND NAME LIKE 'Quitte ou Double %'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_o1 SET SPECIAL_TYPE="+GameSpecialty.DON_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.PARTYGAMING+" AND NAME LIKE 'Quitte ou Double %'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_H1 SET SPECIAL_TYPE="+GameSpecialty.DON_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.IGAMING+" AND NAME LIKE 'Quitte ou Double %'");
				pstmt.executeUpdate();
				pstmt.close();
				
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks.specialType")
						.replace("[MANAGED]",""+nbManaged++)
						.replace("[TOTAL]",""+total));
				
				pstmt=conn.prepareStatement("UPDATE TOURNAMENTS_V2_o1 SET SPECIAL_TYPE="+GameSpecialty.DON_TYPE+" WHERE SITE_ID_T="+RoomsVariables.RoomType.IGAMING+" AND NAME LIKE 'Quitte ou Double %'");
				pstmt.executeUpdate();
				pstmt.close();
				
				// Only reached when every statement above succeeded.
				SelnolinApplication.getParametersService().addUpdate("special_type_2.0.1.4", true);
			}catch(Exception e){
				SelnolinUtils.error(e.getMessage(), e);
			}finally{
				// If getConnection failed, pstmt and conn are still null. The empty catches absorb
				// the resulting NullPointerException.
				try{pstmt.close();}catch(Exception e){}
				try{conn.close();}catch(Exception e){}
			}
			
			
			// Runs whether or not the updates succeeded.
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
			
			SelnolinApplication.getParametersService().addUpdate("struct_ipoker_1.2.5", true);
		}
	}
	
	/**
	 * Creates a second id for the hole cards
	 */
	private void updateTableHoleCards() {
		Connection conn=null;
		PreparedStatement pstmt=null;
		try{
			conn=getConnection("addSitesCom");
			try{
				// If the ALTER fails, the error is logged and numbering still goes ahead.
				// initCards is then skipped here and only runs at the end.
				pstmt=conn.prepareStatement("ALTER TABLE HOLE_CARDS  ADD NEWID int NOT NULL DEFAULT '0'");
				pstmt.execute();
				pstmt.close();
				SelnolinApplication.getSessionService().initCards();
			}catch(Exception e){
				SelnolinUtils.error(e.getMessage(), e);
			}
			
			// Maps the value of each hole-cards entry to its 1-based position in allCards. That
			// position becomes NEWID.
			Hashtable<Integer, Integer> newValues=new Hashtable<Integer, Integer>();
			List<Integer> allCards=new ArrayList<Integer>();
			// The order of these groups fixes the numbering. For example, the first value in
			// cards_AA_KK gets NEWID 1. Reordering the groups changes every later id.
			for(int card:cards_AA_KK){
				allCards.add(card);
			}
			for(int card:cards_AK_QQ_JJ){
				allCards.add(card);
			}
			for(int card:cards_AQ_AJ_AT_KQ){
				allCards.add(card);
			}
			for(int card:cards_KJ_KT_QJ_QT_JT){
				allCards.add(card);
			}
			for(int card:cards_TT_99_88_77){
				allCards.add(card);
			}
			for(int card:cards_66_55_44_33_22){
				allCards.add(card);
			}
			for(int card:cards_A9_A2_S){
				allCards.add(card);
			}
			for(int card:cards_K9_K2_S){
				allCards.add(card);
			}
			for(int card:cards_Q9_Q8_J9_J8_T9_T8_98_S){
				allCards.add(card);
			}
			for(int card:cards_97_87_86_76_75_65_54_S){
				allCards.add(card);
			}
			for(int card:cards_A9_A2_O){
				allCards.add(card);
			}
			for(int card:cards_K9_K2_O){
				allCards.add(card);
			}
			for(int card:cards_Q9_Q8_J9_J8_T9_T8_98_O){
				allCards.add(card);
			}
			// Covers every (i, j) with 1 <= i < j <= 13, which is 78 combinations. contains skips
			// values already listed above, so each value keeps its first position.
			for(int i=13;i>=1;i--){
				for(int j=13;j>i;j--){
					HoleCards holes=new HoleCards(i, j);
					if(!allCards.contains(holes.getValue())){
						allCards.add(holes.getValue());
					}
				}
			}
			// Covers i from 26 to 14 against j from 13 to 1, which is 169 combinations, again
			// skipping values already present.
			for(int i=26;i>=14;i--){
				for(int j=13;j>=1;j--){
					HoleCards holes=new HoleCards(i, j);
					if(!allCards.contains(holes.getValue())){
						allCards.add(holes.getValue());
					}
				}
			}
			int index=0;
			for(Integer card:allCards) {
				HoleCards holes=SelnolinApplication.getSessionService().getHoleCards(card.intValue());
				Integer newValue=holes.getValue();
				// If two cards resolve to the same value, the later position overwrites the
				// earlier one.
				newValues.put(newValue, ++index);
			}
			
			try{
				pstmt=conn.prepareStatement("UPDATE HOLE_CARDS SET NEWID=? where ID=?");
				// Hashtable iteration order is unspecified. That is harmless because each row
				// update is independent.
				for(Iterator<Integer> it=newValues.keySet().iterator();it.hasNext();){
					int oldValue=it.next();
					int newValue=newValues.get(oldValue);
					pstmt.setInt(1, newValue);
					pstmt.setInt(2, oldValue);
					pstmt.addBatch();
				}
				
				pstmt.executeBatch();
			}catch(Exception e){
				SelnolinUtils.error(e.getMessage(), e);
			}
			
		}catch(Exception e){
			SelnolinUtils.error(e.getMessage(), e);
		}finally{
			try{pstmt.close();}catch(Exception e){}
			try{conn.close();}catch(Exception e){}
		}
		// Reloads cards after the finally block, so it runs even when the batch failed.
		SelnolinApplication.getSessionService().initCards();
	}
	
	/**
	 * Runs each migration in this fixed order. Later steps may rely on data written by earlier
	 * ones.
	 */
	private void checkNewTickets() {
		addZones();
		
		updateFinishGroups();
		
		checkPartyGamingHyperTurdoV2_220();
		
		checkWinamaxDeglingosHyperTurboV2_208();
		
		checkWinamaxReentryAndDeepstackV2_202();
		
		migrateSessionsWithWrongEntrees_v2_190();
		
		checkIGamingHyperTurboV2_266();
		
		checkIGamingSpecialFormatsEntreesV2_267();
				
		checkWrongLimitsV2_163();
		
		checkWinamaxKOSpecialtyV2_325();
		
		checkIGamingSpecialFormatsV2_155();
		
		checkIPokerSpecialtyV2_268();
		
		addNewZonesV2_480();
		
		checkReplayerButtonPositionsV2_503();
		
		addPeoplesNetworkV2_554();
		
		addKOsTableV2_591();
		
		updateAAvsAKPercentageV2_695();
		
		addGGPokerV2_670();
		
		updateHudT();
	}
	
	private void updateAAvsAKPercentageV2_695() {
		// The marker is recorded after this block even if the update failed, so the values are not
		// retried.
		if (!SelnolinApplication.getParametersService().updateExists("updateAAvsAKPercentageV2_695")) {
			Connection conn=null;
			PreparedStatement pstmtUpdate=null;
			try{
				conn=getConnection("updateAAvsAKPercentageV2_695");
				try {
					// One statement is reused: all four parameters are rebound before each
					// executeUpdate.
					pstmtUpdate=conn.prepareStatement("UPDATE PERCENTAGE_PREFLOP set VALUE=? where p1=? and p2=? and color=?");
					pstmtUpdate.setFloat(1, 12.14f);
					pstmtUpdate.setInt(2, 7);
					pstmtUpdate.setInt(3, 1);
					pstmtUpdate.setInt(4, 0);
					pstmtUpdate.executeUpdate();
					
					pstmtUpdate.setFloat(1, 7.43f);
					pstmtUpdate.setInt(2, 10);
					pstmtUpdate.setInt(3, 1);
					pstmtUpdate.setInt(4, 0);
					pstmtUpdate.executeUpdate();
					
					// Reloads percentages only after both rows were written.
					SelnolinApplication.getParametersService().initPercentages();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}finally{
					try{pstmtUpdate.close();}catch(Exception e){}
				}
			}catch(Exception e){
				SelnolinUtils.error(e.getMessage(), e);
			}finally{
				try{pstmtUpdate.close();}catch(Exception e){}
				try{conn.close();}catch(Exception e){}
			}
			SelnolinApplication.getParametersService().addUpdate("updateAAvsAKPercentageV2_695", true);
		}

		// A separate marker lets this third value reach databases that already recorded the first
		// marker.
		if (!SelnolinApplication.getParametersService().updateExists("updateAAvsAKPercentageV2_695_bis")) {
			Connection conn=null;
			PreparedStatement pstmtUpdate=null;
			try{
				conn=getConnection("updateAAvsAKPercentageV2_695_bis");
				try {
					pstmtUpdate=conn.prepareStatement("UPDATE PERCENTAGE_PREFLOP set VALUE=? where p1=? and p2=? and color=?");
					pstmtUpdate.setFloat(1, 6.53f);
					pstmtUpdate.setInt(2, 10);
					pstmtUpdate.setInt(3, 1);
					pstmtUpdate.setInt(4, 3);
					pstmtUpdate.executeUpdate();
					
					SelnolinApplication.getParametersService().initPercentages();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}finally{
					try{pstmtUpdate.close();}catch(Exception e){}
				}
			}catch(Exception e){
				SelnolinUtils.error(e.getMessage(), e);
			}finally{
				try{pstmtUpdate.close();}catch(Exception e){}
				try{conn.close();}catch(Exception e){}
			}
			SelnolinApplication.getParametersService().addUpdate("updateAAvsAKPercentageV2_695_bis", true);
		}
	}

	private void addGGPokerV2_670() {
		// Unlike the other steps, this runs only while the marker exists. Deleting the marker
		// afterwards stops it from running again.
		if (SelnolinApplication.getParametersService().updateExists("addGGPokerV2_670")) {
			Connection conn=null;
			PreparedStatement pstmt=null;
			try{
				conn=getConnection("addSitesCom");
				
				try{
					pstmt=conn.prepareStatement("DELETE FROM SITES WHERE ID="+RoomsVariables.RoomType.GGPOKER);
					pstmt.execute();
					pstmt.close();
				}catch(Exception e){
					SelnolinUtils.error(e.getMessage(), e);
				}
				// Reached even when the DELETE failed, because that failure is caught inside.
				SelnolinApplication.getParametersService().deleteUpdate("addGGPokerV2_670");
			}catch(Exception e){
				SelnolinUtils.error(e.getMessage(), e);
			}finally{
				// closeQuietly accepts null and suppresses close errors.
				DbUtils.closeQuietly(pstmt);
				DbUtils.closeQuietly(conn);
			}
		}
	}

	private void updateEVChips() {
		if( !SelnolinApplication.getParametersService().updateExists("updateEVChips")) {
			SelnolinApplication.getWindow().splash.setProgressText("Expected Value Update");
			SelnolinApplication.getWindow().splash.setProgression(0);
			SelnolinUtils.info("updating finish groups");
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet res = null;

			try {
				conn = getConnection("updateEVChips");
				
				//count to update :
				pstmt = conn.prepareStatement("SELECT COUNT(ID_T) FROM tournaments_v2_h1");
				res = pstmt.executeQuery();
				// Both tables are counted first so the progress runs from 0 to 100 across both
				// loops.
				int total = 0;
				if (res.next()) {
					total += res.getInt(1);
				}
				res.close();
				pstmt.close();
				
				pstmt = conn.prepareStatement("SELECT COUNT(ID_T) FROM tournaments_v2_h2");
				res = pstmt.executeQuery();
				if (res.next()) {
					total += res.getInt(1);
				}
				res.close();
				pstmt.close();
				System.err.println("total to update:"+total);
				
				pstmt = conn.prepareStatement("SELECT ID_T FROM tournaments_v2_h1");
				res = pstmt.executeQuery();
				int nb=0;
				while (res.next()) {
					int id = res.getInt(1);
					SelnolinApplication.getSessionRepository().updateSessionSummaries(id, 1);
					if( nb%100==0) {
						System.err.println("nb done="+nb);
					}
					nb++;
					// Integer progress percentage. For example, 250 done out of 1000 gives 25. nb
					// is not reset between the two tables, so the second loop continues from where
					// the first stopped.
					SelnolinApplication.getWindow().splash.setProgression( nb*100/ total);
				}
				res.close();
				pstmt.close();
				// h2 rows go through the same summary refresh with type 2.
				pstmt = conn.prepareStatement("SELECT ID_T FROM tournaments_v2_h2");
				res = pstmt.executeQuery();
				while (res.next()) {
					int id = res.getInt(1);
					SelnolinApplication.getSessionRepository().updateSessionSummaries(id, 2);
					if( nb%100==0) {
						System.err.println("nb done="+nb);
					}
					nb++;
					SelnolinApplication.getWindow().splash.setProgression( nb*100/ total);
				}
				// The marker is set only after both tables are done. A failure part way through
				// means every session is refreshed again on the next run.
				SelnolinApplication.getParametersService().addUpdate("updateEVChips", true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				DbUtils.closeQuietly(res);
				DbUtils.closeQuietly(pstmt);
				DbUtils.closeQuietly(conn);
			}
		}
	}

	private void updateHudT() {
		if( !SelnolinApplication.getParametersService().updateExists("updateHudT")) {
			Connection conn = null;
			PreparedStatement pstmt = null;

			try {
				conn = getConnection("updateHudT");
				// HUD_T becomes BIGINT NOT NULL with default 0 in all four tournament tables.
				// Re-running the same MODIFY leaves the column as it is.
				pstmt = conn.prepareStatement("ALTER TABLE tournaments_v2_h1 MODIFY COLUMN HUD_T BIGINT DEFAULT 0 NOT NULL");
				pstmt.execute();
				pstmt.close();
				pstmt = conn.prepareStatement("ALTER TABLE tournaments_v2_h2 MODIFY COLUMN HUD_T BIGINT DEFAULT 0 NOT NULL");
				pstmt.execute();
				pstmt.close();
				pstmt = conn.prepareStatement("ALTER TABLE tournaments_v2_o1 MODIFY COLUMN HUD_T BIGINT DEFAULT 0 NOT NULL");
				pstmt.execute();
				pstmt.close();
				pstmt = conn.prepareStatement("ALTER TABLE tournaments_v2_o2 MODIFY COLUMN HUD_T BIGINT DEFAULT 0 NOT NULL");
				pstmt.execute();
				pstmt.close();

				SelnolinApplication.getParametersService().addUpdate("updateHudT", true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				DbUtils.closeQuietly(pstmt);
				DbUtils.closeQuietly(conn);
			}
		}
	}
	
	
	
	private void checkSessionsToRetrieve() {
		if( !SelnolinApplication.getParametersService().updateExists("sessions_files_v2.0.2")) {
			// This is set before retrieval starts, so the session service only records file paths
			// during this pass.
			SelnolinApplication.getSessionService().setJustFilePaths( true);
			Connection conn = null;
			Statement st = null;
			try {
				conn = getConnection("sessions_files_v2.0.2");
				st = conn.createStatement();
				try {
					// If the table already exists, only a short message is logged and the method
					// goes on to the index and the retrieval.
					st.execute("CREATE TABLE `file_paths` (ID bigint AUTO_INCREMENT NOT NULL, SITE_ID_T int, TID bigint NOT NULL, SESSION_TYPE tinyint(1) NOT NULL, FILEPATH varchar(256) NOT NULL, PRIMARY KEY (ID)) ENGINE = MyISAM");
				} catch (Exception e) {
					if (e.getMessage().contains("already exists")) {
						SelnolinUtils.error("table file_paths already exists");
					} else {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
				try {
					// The unique index keeps one row per (TID, SESSION_TYPE, FILEPATH, SITE_ID_T).
					// A "Duplicate" error from an earlier run is logged and ignored.
					st.execute("CREATE UNIQUE INDEX `file_paths_index` ON `file_paths` (TID, SESSION_TYPE, FILEPATH, SITE_ID_T);");
				} catch (Exception e) {
					if (e.getMessage().startsWith("Duplicate")) {
						SelnolinUtils.error("index file_paths_index already exists");
					} else {
						SelnolinUtils.error(e.getMessage(), e);
					}
				}
				SelnolinApplication.getGuiService().retrieveFilePaths();
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try { st.close(); } catch (Exception e) {} // ignore
				try { conn.close(); } catch (Exception e) {} // ignore
			}
			// Blocks, polling once a second, until the session service stops loading, so later
			// steps see the retrieved paths.
			while( SelnolinApplication.getSessionService().isLoading()) {
				try {
					Thread.sleep( 1000);
				} catch (Exception e) {} // ignore
			}
		}
	}

	private void checkPartyGamingHyperTurdoV2_220() {
		if( !SelnolinApplication.getParametersService().updateExists("v2_220_hyperturbo")) {
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;
			try {
				conn = getConnection("checkPartGamingHyperTurdoV2_220");
				// LIKE with % on both sides matches "Hyper Turbo" anywhere in the name, limited to
				// this room's rows. Only the h1 and o1 tables are changed.
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET STRUCTURE=? WHERE NAME LIKE ? AND SITE_ID_T=?");
				pstmtUpdate.setInt( 1, GameStructure.SUPERTURBO.getId());
				pstmtUpdate.setString( 2, "%Hyper Turbo%");
				pstmtUpdate.setInt( 3, RoomsVariables.RoomType.PARTYGAMING.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_o1 SET STRUCTURE=? WHERE NAME LIKE ? AND SITE_ID_T=?");
				pstmtUpdate.setInt( 1, GameStructure.SUPERTURBO.getId());
				pstmtUpdate.setString( 2, "%Hyper Turbo%");
				pstmtUpdate.setInt( 3, RoomsVariables.RoomType.PARTYGAMING.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				
				SelnolinApplication.getParametersService().addUpdate("v2_220_hyperturbo", true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try { pstmtUpdate.close(); } catch (Exception e) {}
				try { conn.close(); } catch (Exception e) {}
			}
		}
	}
	
	private void checkWinamaxDeglingosHyperTurboV2_208() {
		if( !SelnolinApplication.getParametersService().updateExists("v2_208_wina_hyperturbo")) {
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;
			try {
				conn = getConnection("checkWinamaxDeglingosHyperTurboV2_208");
				// Any name containing "Deglingos" in this room's rows is set to SUPERTURBO in the
				// h1 and o1 tables.
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET STRUCTURE=? WHERE NAME LIKE ? AND SITE_ID_T=?");
				pstmtUpdate.setInt( 1, GameStructure.SUPERTURBO.getId());
				pstmtUpdate.setString( 2, "%Deglingos%");
				pstmtUpdate.setInt( 3, RoomsVariables.RoomType.WINAMAX.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_o1 SET STRUCTURE=? WHERE NAME LIKE ? AND SITE_ID_T=?");
				pstmtUpdate.setInt( 1, GameStructure.SUPERTURBO.getId());
				pstmtUpdate.setString( 2, "%Deglingos%");
				pstmtUpdate.setInt( 3, RoomsVariables.RoomType.WINAMAX.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				
				SelnolinApplication.getParametersService().addUpdate("v2_208_wina_hyperturbo", true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try { pstmtUpdate.close(); } catch (Exception e) {}
				try { conn.close(); } catch (Exception e) {}
			}
		}
	}
	
	private void checkWinamaxReentryAndDeepstackV2_202() {
		if( !SelnolinApplication.getParametersService().updateExists("v2_202_wina_deepstack")) {
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;
			try {
				conn = getConnection("checkWinamaxDeglingosHyperTurboV2_208");
				// Every row with STRUCTURE -3 is moved to DEEP, whatever its room.
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET STRUCTURE=? WHERE STRUCTURE=-3");
				pstmtUpdate.setInt( 1, GameStructure.DEEP.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_o1 SET STRUCTURE=? WHERE STRUCTURE=-3");
				pstmtUpdate.setInt( 1, GameStructure.DEEP.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				
				SelnolinApplication.getParametersService().addUpdate("v2_202_wina_deepstack", true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try { pstmtUpdate.close(); } catch (Exception e) {}
				try { conn.close(); } catch (Exception e) {}
			}
		}
	}
	
	
	private void updateFinishGroups() {
		if( !SelnolinApplication.getParametersService().updateExists("v2_151_finishgroups")) {
			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks")+" [v2-151]");
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
			SelnolinUtils.info("updating finish groups");
			Connection conn = null;
			PreparedStatement pstmt = null;
			PreparedStatement pstmtUpdate = null;
			ResultSet res = null;

			try {
				conn = getConnection("updateFinishGroups");
				// All updates for a table are queued and sent in one executeBatch, so the queued
				// batch grows with the number of rows.
				pstmt = conn.prepareStatement("SELECT UNIQUE_ID, FINISH FROM tournaments_v2_h1");
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET FINISH_GROUP=? WHERE UNIQUE_ID=?");
				res = pstmt.executeQuery();
				while (res.next()) {
					long uid = res.getLong(1);
					int finish = res.getInt(2);
					// FINISH_GROUP is derived only from FINISH, so running this again writes the
					// same values.
					int finishGroup = SelnolinUtils.getFinishCategoryOf(finish);
					pstmtUpdate.setInt(1, finishGroup);
					pstmtUpdate.setLong(2, uid);
					pstmtUpdate.addBatch();
				}
				pstmtUpdate.executeBatch();
				res.close();
				pstmt.close();
				pstmtUpdate.close();
				
				pstmt = conn.prepareStatement("SELECT UNIQUE_ID, FINISH FROM tournaments_v2_o1");
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_o1 SET FINISH_GROUP=? WHERE UNIQUE_ID=?");
				res = pstmt.executeQuery();
				while (res.next()) {
					long uid = res.getLong(1);
					int finish = res.getInt(2);
					int finishGroup = SelnolinUtils.getFinishCategoryOf(finish);
					pstmtUpdate.setInt(1, finishGroup);
					pstmtUpdate.setLong(2, uid);
					pstmtUpdate.addBatch();
				}
				pstmtUpdate.executeBatch();
				res.close();
				pstmt.close();
				pstmtUpdate.close();
				
				SelnolinApplication.getParametersService().addUpdate("v2_151_finishgroups", true);
				
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try { res.close(); } catch (Exception e) {}
				try { pstmtUpdate.close(); } catch (Exception e) {}
				try { pstmt.close(); } catch (Exception e) {}
				try { conn.close(); } catch (Exception e) {}
			}
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
		}
	}

	private void migrateSessionsWithWrongEntrees_v2_190() {
		if( !SelnolinApplication.getParametersService().updateExists("v2_190_wrong_nb_entrees_and_group")) {
			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks")+" [v2-190]");
			// The progress bar stays indeterminate because no row total is computed for this step.
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
			try {
				SelnolinUtils.info("updating wrong nb entrees");
				Connection conn = null;
				PreparedStatement pstmt = null;
				PreparedStatement pstmtUpdateHero = null;
				PreparedStatement pstmtUpdateOpponents = null;
				ResultSet res = null;

				try {
					conn = getConnection("migrateSessionsWithWrongEntrees_v2_190");
					String sql = null;
					int[] types = {1, 2};

					// Type 1 works on the h1/o1 table pair and type 2 on h2/o2. Hero and opponent
					// rows of the same ID_T get the same count and group.
					for( int type:types) {
						// Rows with PLAYERS=-1 are left out of the grouping and are never
						// rewritten here.
						sql = "select ID_T, count(ID_T), PLAYERS, PLAYERS_GROUP, MAX(FINISH) from tournaments_v2_o"+type+" where PLAYERS<>-1 group by ID_T";
						pstmt = conn.prepareStatement(sql);
						pstmtUpdateHero = conn.prepareStatement("UPDATE tournaments_v2_h"+type+" SET PLAYERS=?,PLAYERS_GROUP=? WHERE ID_T=?");
						pstmtUpdateOpponents = conn.prepareStatement("UPDATE tournaments_v2_o"+type+" SET PLAYERS=?,PLAYERS_GROUP=? WHERE ID_T=?");
						res = pstmt.executeQuery();
						while (res.next()) {
							long ID_T = res.getLong(1);
							// Adds one to the count of rows grouped under this ID_T, so 5 rows
							// give at least 6 entrants.
							int nbRecords = res.getInt(2)+1;
							int nbPlayers = res.getInt(3);
							int playersGroup = res.getInt(4);
							int maxFinish = res.getInt(5);
							int finalNbPlayers = nbPlayers;
							// The final count is the largest of the stored PLAYERS, the highest
							// FINISH and the row count. For example, PLAYERS=6, MAX(FINISH)=9 and
							// 7 rows (8 records) give 9.
							if( finalNbPlayers<maxFinish) {
								finalNbPlayers = maxFinish;
							}
							if( finalNbPlayers<nbRecords) {
								finalNbPlayers = nbRecords;						
							}
							int realPlayersGroup = SelnolinUtils.getEntriesCategoryOf( finalNbPlayers);
							// Tournaments whose count and group are already right are skipped, so
							// the batches hold only changed rows.
							if( (finalNbPlayers==nbPlayers) && (realPlayersGroup==playersGroup)) {
								continue;
							}
							pstmtUpdateHero.setInt( 1, finalNbPlayers);
							pstmtUpdateHero.setInt( 2, realPlayersGroup);
							pstmtUpdateHero.setLong(3, ID_T);
							pstmtUpdateHero.addBatch();

							pstmtUpdateOpponents.setInt( 1, finalNbPlayers);
							pstmtUpdateOpponents.setInt( 2, SelnolinUtils.getEntriesCategoryOf( finalNbPlayers));
							pstmtUpdateOpponents.setLong(3, ID_T);
							pstmtUpdateOpponents.addBatch();
						}
						pstmtUpdateHero.executeBatch();
						pstmtUpdateOpponents.executeBatch();
						res.close();
						pstmt.close();
						pstmtUpdateHero.close();
						pstmtUpdateOpponents.close();
					}
					SelnolinApplication.getParametersService().addUpdate("v2_190_wrong_nb_entrees_and_group", true);
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				} finally {
					try { res.close(); } catch (Exception e) {}
					try { pstmtUpdateHero.close(); } catch (Exception e) {}
					try { pstmt.close(); } catch (Exception e) {}
					try { conn.close(); } catch (Exception e) {}
				}
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} 
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
		}
	}

	/**
	 * Runs once: the marker is written only after both tables are updated, so a skip or an
	 * exception leaves it unwritten and the update runs again on the next start.
	 */
	private void checkIGamingHyperTurboV2_266() {
		if (!SelnolinApplication.getParametersService().updateExists("v2_266_igaming_hyperturbo")) {
			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-266]");
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;
			try {
				conn = getConnection("checkIGamingHyperTurboV2_266");
				
				// The same update is applied to the _h1 table and then to the _o1 table. The '%'
				// wildcards match the names anywhere in NAME. The apostrophe in "aqua'deau" is
				// bound as a parameter, so it needs no escaping.
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET STRUCTURE=? WHERE (NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=?");
				pstmtUpdate.setInt(1, GameStructure.SUPERTURBO.getId());
				pstmtUpdate.setString(2, "%aquarium%");
				pstmtUpdate.setString(3, "%aqua'deau%");
				pstmtUpdate.setString(4, "%instasat%");
				pstmtUpdate.setInt(5, RoomsVariables.RoomType.IGAMING.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				
				// A skip here returns before the _o1 table is touched and before the marker is
				// written. The finally block still closes the statement and connection.
				if (SelnolinApplication.getWindow().splash.isSkip()) {
					return;
				}
				
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_o1 SET STRUCTURE=? WHERE (NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=?");
				pstmtUpdate.setInt(1, GameStructure.SUPERTURBO.getId());
				pstmtUpdate.setString(2, "%aquarium%");
				pstmtUpdate.setString(3, "%aqua'deau%");
				pstmtUpdate.setString(4, "%instasat%");
				pstmtUpdate.setInt(5, RoomsVariables.RoomType.IGAMING.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				
				SelnolinApplication.getParametersService().addUpdate("v2_266_igaming_hyperturbo", true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				// Each close has its own try, so a null or already closed resource does not stop
				// the next close. The exception it raises is swallowed.
				try {pstmtUpdate.close();} catch (Exception e) {}
				try {conn.close();} catch (Exception e) {}
			}
			SelnolinApplication.getWindow().splash.setSkip(false);
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
		}
	}
	
	/**
	 * Runs once under its own marker. Every update sets fixed values, so a run cut short by a skip
	 * or an error can be repeated on the next start with the same result.
	 */
	private void checkIGamingSpecialFormatsEntreesV2_267() {
		if (!SelnolinApplication.getParametersService().updateExists("v2_267_igaming_special_formats_entrees")) {
			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-267]");
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet res = null;
			PreparedStatement pstmtUpdateTournaments = null, pstmtUpdateHands = null;
			try {
				conn = getConnection("checkIGamingSpecialFormatsEntreesV2_267");

				long id;
				// The first pass handles the _h1 tables and the second the _o1 tables. Each pass
				// prepares its own statements and closes them before the next pass reassigns the
				// variables.
				for (String heroOp : new String[] {"h", "o"}) {
					pstmtUpdateTournaments = conn.prepareStatement("UPDATE tournaments_v2_" + heroOp + "1 SET SEATS=? WHERE ID_T=?");
					pstmtUpdateHands = conn.prepareStatement("UPDATE hands_summaries_v2_" + heroOp + "1 SET FORMAT=? WHERE TOURNAMENT_ID=?"); 
					pstmt = conn.prepareStatement("SELECT ID_T FROM tournaments_v2_" + heroOp + "1 "
												+ "WHERE NAME LIKE ? "
												+ "AND SITE_ID_T=? GROUP BY ID_T");
					pstmt.setString(1, "%InstaSat%");
					pstmt.setInt(2, RoomsVariables.RoomType.IGAMING.getId());
					SelnolinUtils.info("selecting...");
					res = pstmt.executeQuery();
					while(res.next()) {
						id = res.getLong(1);
						SelnolinUtils.info("id:" + id);
						
						pstmtUpdateTournaments.setInt(1, 3);
						pstmtUpdateTournaments.setLong(2, id);
						pstmtUpdateTournaments.executeUpdate();
						
						// Skip is checked after every single update, so a skipped run can leave a
						// tournament updated while its hands are not. The rerun completes it.
						if (SelnolinApplication.getWindow().splash.isSkip()) {
							return;
						}

						pstmtUpdateHands.setInt(1, 3);
						pstmtUpdateHands.setLong(2, id);
						pstmtUpdateHands.executeUpdate();
						
						if (SelnolinApplication.getWindow().splash.isSkip()) {
							return;
						}
					}
					res.close();
					pstmt.close();
					pstmtUpdateTournaments.close();
					pstmtUpdateHands.close();
					SelnolinUtils.info("done...");
				}
				
				for (String heroOp : new String[] {"h", "o"}) {
					// Unlike the other two passes, this one also sets PLAYERS and PLAYERS_GROUP.
					// The values are SEATS=6 and PLAYERS=6, with the group taken from
					// getEntriesCategoryOf(6).
					pstmtUpdateTournaments = conn.prepareStatement("UPDATE tournaments_v2_" + heroOp + "1 SET SEATS=?, PLAYERS=?, PLAYERS_GROUP=? WHERE ID_T=?");
					pstmtUpdateHands = conn.prepareStatement("UPDATE hands_summaries_v2_" + heroOp + "1 SET FORMAT=? WHERE TOURNAMENT_ID=?"); 
					pstmt = conn.prepareStatement("SELECT ID_T FROM tournaments_v2_" + heroOp + "1 "
												+ "WHERE NAME LIKE ? "
												+ "AND SITE_ID_T=? GROUP BY ID_T");
					pstmt.setString(1, "%Aquarium Sit&Go%");
					pstmt.setInt(2, RoomsVariables.RoomType.IGAMING.getId());
					SelnolinUtils.info("selecting...");
					res = pstmt.executeQuery();
					while(res.next()) {
						id = res.getLong(1);
						SelnolinUtils.info("id:" + id);
						
						pstmtUpdateTournaments.setInt(1, 6);
						pstmtUpdateTournaments.setInt(2, 6);
						pstmtUpdateTournaments.setInt(3, SelnolinUtils.getEntriesCategoryOf(6));
						pstmtUpdateTournaments.setLong(4, id);
						pstmtUpdateTournaments.executeUpdate();
						
						if (SelnolinApplication.getWindow().splash.isSkip()) {
							return;
						}
						
						// The hand summaries get FORMAT=3 in all three passes, even where the
						// tournament gets 6 seats.
						pstmtUpdateHands.setInt(1, 3);
						pstmtUpdateHands.setLong(2, id);
						pstmtUpdateHands.executeUpdate();
						
						if (SelnolinApplication.getWindow().splash.isSkip()) {
							return;
						}
					}
					res.close();
					pstmt.close();
					pstmtUpdateTournaments.close();
					pstmtUpdateHands.close();
					SelnolinUtils.info("done...");
				}
				
				for (String heroOp : new String[] {"h", "o"}) {
					pstmtUpdateTournaments = conn.prepareStatement("UPDATE tournaments_v2_" + heroOp + "1 SET SEATS=? WHERE ID_T=?");
					pstmtUpdateHands = conn.prepareStatement("UPDATE hands_summaries_v2_" + heroOp + "1 SET FORMAT=? WHERE TOURNAMENT_ID=?"); 
					pstmt = conn.prepareStatement("SELECT ID_T FROM tournaments_v2_" + heroOp + "1 "
												+ "WHERE NAME LIKE ? "
												+ "AND SITE_ID_T=? GROUP BY ID_T");
					pstmt.setString(1, "%Freeroll Aqua'deau%");
					pstmt.setInt(2, RoomsVariables.RoomType.IGAMING.getId());
					SelnolinUtils.info("selecting...");
					res = pstmt.executeQuery();
					while(res.next()) {
						id = res.getLong(1);
						SelnolinUtils.info("id:" + id);
						
						pstmtUpdateTournaments.setInt(1, 3);
						pstmtUpdateTournaments.setLong(2, id);
						pstmtUpdateTournaments.executeUpdate();
						
						if (SelnolinApplication.getWindow().splash.isSkip()) {
							return;
						}
						
						pstmtUpdateHands.setInt(1, 3);
						pstmtUpdateHands.setLong(2, id);
						pstmtUpdateHands.executeUpdate();
						
						if (SelnolinApplication.getWindow().splash.isSkip()) {
							return;
						}
					}
					res.close();
					pstmt.close();
					pstmtUpdateTournaments.close();
					pstmtUpdateHands.close();
					SelnolinUtils.info("done...");
				}
				
				SelnolinApplication.getParametersService().addUpdate("v2_267_igaming_special_formats_entrees", true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				// Only the statements from the last pass can still be open here. Earlier ones were
				// closed inside the loops.
				try {res.close();} catch (Exception e) {}
				try {pstmt.close();} catch (Exception e) {}
				try {pstmtUpdateTournaments.close();} catch (Exception e) {}
				try {pstmtUpdateHands.close();} catch (Exception e) {}
				try {conn.close();} catch (Exception e) {}
			}
			SelnolinApplication.getWindow().splash.setSkip(false);
		}
		// This line is outside the marker check, so it also runs when the update was already
		// applied.
		SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
	}
	
	/**
	 * The listener is attached and removed whether or not the update runs. The bar's previous
	 * value is restored afterwards.
	 */
	private void checkWrongLimitsV2_163() {
		final JProgressBar progress = SelnolinApplication.getWindow().splash.getProgress();
		int currentValue = progress.getValue();
		ChangeListener listener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Integer percent of the bar's range. For example, value 25 with maximum 50 gives
				// 50%.
				int percent = progress.getValue() * 100 / progress.getMaximum();
				SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-163] : " + percent + "%");
			}
		};
		progress.addChangeListener(listener);
		if (!SelnolinApplication.getParametersService().updateExists("checkWrongLimitsV2_163")) {
			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-163]");
			progress.setMinimum(0);
			// The range is 0..50, and the two session service calls below advance the bar through
			// it.
			progress.setMaximum(50);
			progress.setValue(0);
			SelnolinApplication.getSessionService().updateLimitDetailsCashgame(progress);
			SelnolinApplication.getSessionService().updateLimitDetailsTournaments(progress);
			SelnolinApplication.getParametersService().addUpdate("checkWrongLimitsV2_163", true);
		}
		progress.removeChangeListener(listener);
		progress.setValue(currentValue);
	}
	
	/**
	 * Runs once under its own marker. The same SPECIAL_TYPE update is applied to _h1 and then to
	 * _o1, and a skip between them leaves the marker unwritten.
	 */
	private void checkWinamaxKOSpecialtyV2_325() {
		if (!SelnolinApplication.getParametersService().updateExists("checkWinamaxKOSpecialtyV2_325")) {
			SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-266]");
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
			SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;
			try {
				conn = getConnection("checkIGamingHyperTurboV2_266");
				
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET SPECIAL_TYPE=? WHERE (NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=?");
				pstmtUpdate.setInt(1, GameSpecialty.KNOCKOUT_TYPE.getStructureId());
				pstmtUpdate.setString(2, "%Kill The Fish%");
				pstmtUpdate.setString(3, "%PAYBACK%");
				pstmtUpdate.setInt(4, RoomsVariables.RoomType.WINAMAX.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				
				if (SelnolinApplication.getWindow().splash.isSkip()) {
					return;
				}
				
				pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_o1 SET SPECIAL_TYPE=? WHERE (NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=?");
				pstmtUpdate.setInt(1, GameSpecialty.KNOCKOUT_TYPE.getStructureId());
				pstmtUpdate.setString(2, "%Kill The Fish%");
				pstmtUpdate.setString(3, "%PAYBACK%");
				pstmtUpdate.setInt(4, RoomsVariables.RoomType.WINAMAX.getId());
				pstmtUpdate.executeUpdate();
				pstmtUpdate.close();
				
				SelnolinApplication.getParametersService().addUpdate("checkWinamaxKOSpecialtyV2_325", true);
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try {pstmtUpdate.close();} catch (Exception e) {}
				try {conn.close();} catch (Exception e) {}
			}
			SelnolinApplication.getWindow().splash.setSkip(false);
			SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
		}
	}

    // ****************************************************
    // ** NEW VERSION UPDATES *****************************
    // ****************************************************	
    private void checkIGamingSpecialFormatsV2_155() {

        if (!SelnolinApplication.getParametersService().updateExists("checkIGamingSpecialFormatsV2_155")) {
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-155]");
            SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
            SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet res = null;
            PreparedStatement pstmtUpdateTournaments = null;
            PreparedStatement pstmtUpdateHands = null;
            long id = 0;

            try {
                conn = getConnection("checkIGamingSpecialFormatsV2_155");
                // The same migration is applied to both the "h" and the "o" table families.
                for (String heroOp : new String[]{"h", "o"}) {

                    pstmtUpdateTournaments = conn.prepareStatement("UPDATE tournaments_v2_" + heroOp + "1 SET SEATS=? WHERE ID_T=?");
                    pstmtUpdateHands = conn.prepareStatement("UPDATE hands_summaries_v2_" + heroOp + "1 SET FORMAT=? WHERE TOURNAMENT_ID=?");

                    // GROUP BY returns each tournament id once, so each tournament and its hands
                    // are updated once per pass.
                    pstmt = conn.prepareStatement("SELECT ID_T FROM tournaments_v2_" + heroOp + "1 WHERE (NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=? GROUP BY ID_T");
                    pstmt.setString(1, "%\u20ac - Omaha Star%");
                    pstmt.setString(2, "%\u20ac - Starting Block%");
                    pstmt.setString(3, "%\u20ac - One Time%");
                    pstmt.setString(4, "%\u20ac - Sunday One Time%");
                    pstmt.setInt(5, RoomsVariables.RoomType.IGAMING.getId());
                    SelnolinUtils.info("selecting...");
                    res = pstmt.executeQuery();
                    while (res.next()) {
                        id = res.getLong(1);
                        SelnolinUtils.info("id:" + id);
                        // The same value goes into the tournament's SEATS and into FORMAT of its
                        // hand summaries. Both updates must keep using one value so the two tables
                        // agree.
                        pstmtUpdateTournaments.setInt(1, 6);
                        pstmtUpdateTournaments.setLong(2, id);
                        pstmtUpdateTournaments.executeUpdate();
                        // Returning here leaves the update key unrecorded, so the whole migration
                        // runs again on the next start. The finally block still closes the
                        // statements and the connection. Rerunning is harmless because every row
                        // only ever gets the same fixed value.
                        if (SelnolinApplication.getWindow().splash.isSkip()) {
                            return;
                        }
                        pstmtUpdateHands.setInt(1, 6);
                        pstmtUpdateHands.setLong(2, id);
                        pstmtUpdateHands.executeUpdate();
                        if (SelnolinApplication.getWindow().splash.isSkip()) {
                            return;
                        }
                    }

                    res.close();
                    pstmt.close();
                    pstmtUpdateTournaments.close();
                    pstmtUpdateHands.close();
                    SelnolinUtils.info("done...");
                }

                for (String heroOp : new String[]{"h", "o"}) {

                    pstmtUpdateTournaments = conn.prepareStatement("UPDATE tournaments_v2_" + heroOp + "1 SET SEATS=? WHERE ID_T=?");
                    pstmtUpdateHands = conn.prepareStatement("UPDATE hands_summaries_v2_" + heroOp + "1 SET FORMAT=? WHERE TOURNAMENT_ID=?");

                    pstmt = conn.prepareStatement("SELECT ID_T FROM tournaments_v2_" + heroOp + "1 WHERE NAME LIKE ? AND SITE_ID_T=? GROUP BY ID_T");
                    pstmt.setString(1, "%\u20ac - F\u00e9tiche%");
                    pstmt.setInt(2, RoomsVariables.RoomType.IGAMING.getId());
                    SelnolinUtils.info("selecting...");
                    res = pstmt.executeQuery();
                    while (res.next()) {
                        id = res.getLong(1);
                        SelnolinUtils.info("id:" + id);
                        // The second pass writes 9 for a different name pattern. It runs after the
                        // first pass, so a name matching both patterns ends with 9.
                        pstmtUpdateTournaments.setInt(1, 9);
                        pstmtUpdateTournaments.setLong(2, id);
                        pstmtUpdateTournaments.executeUpdate();
                        if (SelnolinApplication.getWindow().splash.isSkip()) {
                            return;
                        }
                        pstmtUpdateHands.setInt(1, 9);
                        pstmtUpdateHands.setLong(2, id);
                        pstmtUpdateHands.executeUpdate();
                        if (SelnolinApplication.getWindow().splash.isSkip()) {
                            return;
                        }
                    }

                    res.close();
                    pstmt.close();
                    pstmtUpdateTournaments.close();
                    pstmtUpdateHands.close();
                    SelnolinUtils.info("done...");
                }

                // The key is recorded only after both passes finish without an exception or a
                // skip. A failure is logged, and the migration is retried on the next start.
                SelnolinApplication.getParametersService().addUpdate("checkIGamingSpecialFormatsV2_155",true);

            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    res.close();
                } catch (Exception e) {
                }
                try {
                    pstmt.close();
                } catch (Exception e) {
                }
                try {
                    pstmtUpdateTournaments.close();
                } catch (Exception e) {
                }
                try {
                    pstmtUpdateHands.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }

            // The skip flag is cleared so a skip pressed during this migration does not stop the
            // next one.
            SelnolinApplication.getWindow().splash.setSkip(false);

        }
        // This sits outside the guard, so the progress bar leaves indeterminate mode even when the
        // update was already recorded.
        SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
    }

    private void checkIPokerSpecialtyV2_268() {

        if (!SelnolinApplication.getParametersService().updateExists("checkIPokerSpecialtyV2_268")) {
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-266]");
            SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
            SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
            Connection conn = null;

            PreparedStatement pstmtUpdate = null;

            try {
                conn = getConnection("checkIPokerSpecialtyV2_268");
                // Tournaments of this site whose names match any of the patterns are marked as
                // satellite freezeouts. The o1 table gets the same update next.
                pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET SPECIAL_TYPE=? WHERE (NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=?");
                pstmtUpdate.setInt(1, GameSpecialty.SAT_FREEZEOUT_TYPE.getStructureId());
                pstmtUpdate.setString(2, "%instasat%");
                pstmtUpdate.setString(3, "%freeroll aquarium%");
                pstmtUpdate.setString(4, "%freeroll aqua'deau%");
                pstmtUpdate.setString(5, "%aquarium sit&go%");
                pstmtUpdate.setString(6, "%freeroll pokerstrategy%");
                pstmtUpdate.setInt(7, RoomsVariables.RoomType.IGAMING.getId());
                pstmtUpdate.executeUpdate();
                pstmtUpdate.close();
                // A skip between tables returns before the key is recorded, so the tables already
                // updated are rewritten on the next run with the same values.
                if (SelnolinApplication.getWindow().splash.isSkip()) {
                    return;
                }
                pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_o1 SET SPECIAL_TYPE=? WHERE (NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=?");
                pstmtUpdate.setInt(1, GameSpecialty.SAT_FREEZEOUT_TYPE.getStructureId());
                pstmtUpdate.setString(2, "%instasat%");
                pstmtUpdate.setString(3, "%freeroll aquarium%");
                pstmtUpdate.setString(4, "%freeroll aqua'deau%");
                pstmtUpdate.setString(5, "%aquarium sit&go%");
                pstmtUpdate.setString(6, "%freeroll pokerstrategy%");
                pstmtUpdate.setInt(7, RoomsVariables.RoomType.IGAMING.getId());
                pstmtUpdate.executeUpdate();

                // The re-entry marking runs after the satellite marking. A name matching both
                // pattern sets therefore ends as re-entry.
                pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET SPECIAL_TYPE=? WHERE (NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=?");
                pstmtUpdate.setInt(1, GameSpecialty.REENTRY_TYPE.getStructureId());
                pstmtUpdate.setString(2, "%aquarium - juaniitoooo show%");
                pstmtUpdate.setString(3, "%aquarium - frag the streamers%");
                pstmtUpdate.setInt(4, RoomsVariables.RoomType.IGAMING.getId());
                pstmtUpdate.executeUpdate();
                pstmtUpdate.close();
                if (SelnolinApplication.getWindow().splash.isSkip()) {
                    return;
                }
                pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_o1 SET SPECIAL_TYPE=? WHERE (NAME LIKE ? OR NAME LIKE ?) AND SITE_ID_T=?");
                pstmtUpdate.setInt(1, GameSpecialty.REENTRY_TYPE.getStructureId());
                pstmtUpdate.setString(2, "%aquarium - juaniitoooo show%");
                pstmtUpdate.setString(3, "%aquarium - frag the streamers%");
                pstmtUpdate.setInt(4, RoomsVariables.RoomType.IGAMING.getId());
                pstmtUpdate.executeUpdate();
                pstmtUpdate.close();                

                // Recorded only when all four updates completed.
                SelnolinApplication.getParametersService().addUpdate("checkIPokerSpecialtyV2_268", true);

            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    pstmtUpdate.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }

            SelnolinApplication.getWindow().splash.setSkip(false);
            SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
        }
    }


    private void addNewZonesV2_480() {

        // The key checked and recorded here is "updateNewZonesV2_480", not the method name. Both
        // calls must keep the same string.
        if (!SelnolinApplication.getParametersService().updateExists("updateNewZonesV2_480")) {
            SelnolinUtils.error("addNewZonesV2_480");

            SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.please_wait"));
            int part = 0;
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-480] : " + part + "/5");

            // Every statistic of these helpers' "hud" configuration is widened to span ZONE_3
            // through ZONE_150_PLUS. Each helper is then saved.
            for (Helper hud : SelnolinApplication.getHUDService().getHelpers(6)) {
                SelnolinUtils.error("hud found:" + hud.getName());
                for (DataConfiguration config : new DataConfiguration[]{hud.getDataConfiguration("hud")}) {
                    List<StatisticConfiguration> stats = config.getAllStatisticConfigurations();
                    for (StatisticConfiguration stat : stats) {
                        stat.setZoneMin(Zone.ZONE_3);
                        stat.setZoneMax(Zone.ZONE_150_PLUS);
                    }
                }
                SelnolinApplication.getHUDService().updateHelper(hud);
            }

            for (Helper hud : SelnolinApplication.getHUDService().getHelpers(10)) {
                SelnolinUtils.error("hud found:" + hud.getName());
                // Same widening for the "profile" configuration of the second helper set.
                for (DataConfiguration config : new DataConfiguration[]{hud.getDataConfiguration("profile")}) {
                    List<StatisticConfiguration> stats = config.getAllStatisticConfigurations();
                    for (StatisticConfiguration stat : stats) {
                        stat.setZoneMin(Zone.ZONE_3);
                        stat.setZoneMax(Zone.ZONE_150_PLUS);
                    }
                }
                SelnolinApplication.getHUDService().updateHelper(hud);
            }

            part++;
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-480] : " + part + "/5");

            Connection conn = null;
            PreparedStatement pstmtUpdate = null;
            try {
                SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
                conn = getConnection("updateNewZonesV2_480");
                int zones[] = new int[]{3, 6, 8, 10, 11, 12, 15, 17, 20, 21, 25, 45, 90, 150};
                for (String h_o : new String[]{"h", "o"}) {
                    for (int type : new int[]{1, 2}) {
                        // Zone id k+1 covers BB_START in (zones[k-1], zones[k]]; e.g. k=1 gives
                        // zone 2 for 3 < BB_START <= 6, and k=13 gives zone 14 for 90 < BB_START
                        // <= 150. Rows with BB_START <= 3 are not touched by these statements. The
                        // "&&" operator ties this SQL to MySQL.
                        pstmtUpdate = conn.prepareStatement("update hands_summaries_v2_" + h_o + type + " set zone=? where BB_START>? && BB_START<=?");
                        // The statement is reused for each of the 13 ranges. Only the parameters
                        // change.
                        for (int k = 1; k < zones.length; k++) {
                            pstmtUpdate.setInt(1, k + 1);
                            pstmtUpdate.setInt(2, zones[k - 1]);
                            pstmtUpdate.setInt(3, zones[k]);
                            pstmtUpdate.executeUpdate();
                        }
                        // Everything above 150 BB, the last boundary in zones, gets the open-ended
                        // top zone.
                        pstmtUpdate = conn.prepareStatement("update hands_summaries_v2_" + h_o + type + " set zone=? where BB_START>?");
                        pstmtUpdate.setInt(1, Zone.ZONE_150_PLUS.getId());
                        pstmtUpdate.setInt(2, 150);
                        pstmtUpdate.executeUpdate();
                        pstmtUpdate.close();

                        // One step for the HUD pass plus four table passes (h1, h2, o1, o2) makes
                        // the "/5" total.
                        part++;
                        SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks") + " [v2-480] : " + part + "/5");
                    }
                }
            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    pstmtUpdate.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }

            SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
            SelnolinApplication.getWindow().splash.setTaskProgressText("");

            // This is recorded even when the SQL step above failed or stopped early, so the
            // migration does not run again on the next start.
            SelnolinApplication.getParametersService().addUpdate("updateNewZonesV2_480", true);

        } else {
            SelnolinUtils.error("addNewZonesV2_480 already done");
        }
    }
    
    private void checkReplayerButtonPositionsV2_503(){
        
        if (!SelnolinApplication.getParametersService().updateExists("checkReplayerButtonPositionsV2_503")) {
            try{
                String positions = I18NManager.getResource("replayer-v2-503.properties");

                Properties props = new Properties();
                props.load(new StringReader(positions));

                // Each key in the bundled resource overwrites the stored property of the same
                // name. Properties gives no key order, so no key may depend on another being
                // written first.
                Enumeration<Object> keys = props.keys();
                while(keys.hasMoreElements()){
                    String key = keys.nextElement().toString();
                    String value = props.getProperty(key);
                    SelnolinUtils.info("updating "+key+":"+value);
                    SelnolinApplication.getParametersService().updateProperty(key, value);
                }
                
                SelnolinUtils.info("updating replayer button positions v2_503");
                // Reached only when loading and all writes succeed. On any exception the key stays
                // unset and the whole file is applied again next time.
                SelnolinApplication.getParametersService().addUpdate("checkReplayerButtonPositionsV2_503",true);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        
        
    }

	/**
	 * Runs only while the "PeoplesNetwork" marker is absent. The marker is written only after the
	 * SITES insert succeeds, so a failed insert is retried on the next run.
	 */
	private void addPeoplesNetworkV2_554() {
		if (!SelnolinApplication.getParametersService().updateExists("PeoplesNetwork")) {
			Connection conn = null;
			PreparedStatement pstmt = null;

			try {
				conn = getConnection("addSitesCom");

				pstmt = conn.prepareStatement(
						"INSERT INTO SITES (ID,NAME, URL, INSTALLFILENAME, INSTALLED, EXECUTABLEFILENAME, LISTINDEX, NBHANDS_1, NBHANDS_2, NBHANDS_3, NBSESSIONS_1, NBSESSIONS_2, ACTIVATED) values ("
								+ RoomsVariables.RoomType.PEOPLES_NETWORK
								+ ", 'Peoples Network', 'https://poker.peoples.it/', '', 0, '', 11, 0, 0, 0, 0, 0, 1)");
				pstmt.execute();
				pstmt.close();

				try {
					String sql = I18NManager.getResource("site_preferences.sql");
					// The script holds one statement per line. Blank lines are skipped, and
					// "[SITE]" is replaced by the room type id.
					String[] lines = sql.split("\n");

					for (String line : lines) {
						if (line.trim().length() > 0) {
							try {
								pstmt = conn.prepareStatement(
										line.replace("[SITE]", "" + RoomsVariables.RoomType.PEOPLES_NETWORK));
								pstmt.execute();
								pstmt.close();
							} catch (Exception e) {
								SelnolinUtils.error(e.getMessage(), e);
								SelnolinUtils.info("ERROR ON LINE=" + line);
							}
						}
					}

					// The parameters service is initialised again once the script's rows exist.
					SelnolinApplication.getParametersService().init();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				try {
					String sql = I18NManager.getResource("site_preferences.sql");
					String[] lines = sql.split("\n");

					for (String line : lines) {
						if (line.trim().length() > 0) {
							try {
								pstmt = conn.prepareStatement(
										line.replace("[SITE]", "" + RoomsVariables.RoomType.PEOPLES_NETWORK));
								pstmt.execute();
								pstmt.close();
							} catch (Exception e) {
								SelnolinUtils.error(e.getMessage(), e);
								SelnolinUtils.info("ERROR ON LINE=" + line);
							}
						}
					}

					SelnolinApplication.getParametersService().init();
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}

				SelnolinApplication.getParametersService().addUpdate("PeoplesNetwork", true);
				// The room service is initialised after the marker is stored and the new site row
				// exists.
				SelnolinApplication.getRoomService().init();

				SelnolinUtils.info("ADDED PEOPLES NETWORK");
			} catch (Exception e) {
				e.printStackTrace();
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				// Either object may still be null here if getConnection or prepareStatement
				// failed. The resulting exception is swallowed.
				try {
					pstmt.close();
				} catch (Exception e) {
				}
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private void addKOsTableV2_591() {
		// The marker is recorded after this block whatever happened inside it, even if no
		// connection was obtained. So these statements run at most once.
		if (!SelnolinApplication.getParametersService().updateExists("addKOsTablesV2_591")) {
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;

			try {
				conn = getConnection("addKOsTableV2_591");

				// each statement is best effort: a failure is ignored and the next one still runs
				try {
					pstmtUpdate = conn.prepareStatement("DROP TABLE `tournaments_ko` IF EXISTS;");
					pstmtUpdate.execute();
				} catch (Exception e) {
				} finally {
					try {
						pstmtUpdate.close();
					} catch (Exception e) {
					}
				}

				try {
					pstmtUpdate = conn.prepareStatement("CREATE TABLE `tournaments_ko` (\r\n"
							+ "  ID         bigint AUTO_INCREMENT NOT NULL,\r\n"
							+ "  SID        int NOT NULL,\r\n"
							+ "  TID        int NOT NULL,\r\n"
							+ "  HAND_NUM   bigint NOT NULL,\r\n"
							+ "  PSEUDO     varchar(52) CHARACTER SET `utf8` COLLATE `utf8_unicode_ci` NOT NULL,\r\n"
							+ "  `AGAINST`  varchar(52) CHARACTER SET `utf8` COLLATE `utf8_unicode_ci` NOT NULL,\r\n"
							+ "  AMOUNT     float(2) NOT NULL,\r\n"
							+ "  /* Keys */\r\n"
							+ "  PRIMARY KEY (`id`)\r\n"
							+ ") ENGINE = MyISAM;");
					pstmtUpdate.execute();
				} catch (Exception e) {
				} finally {
					try {
						pstmtUpdate.close();
					} catch (Exception e) {
					}
				}

				try {
					// The unique index spans every column except ID, so an identical KO row cannot
					// be stored twice.
					pstmtUpdate = conn.prepareStatement("CREATE UNIQUE INDEX `tournaments_ko_index`\r\n"
							+ "  ON `tournaments_ko`\r\n"
							+ "  (SID, TID, HAND_NUM, PSEUDO, `AGAINST`, AMOUNT);");
					pstmtUpdate.execute();
				} catch (Exception e) {
				} finally {
					try {
						pstmtUpdate.close();
					} catch (Exception e) {
					}
				}

				try {
					pstmtUpdate = conn.prepareStatement("CREATE INDEX `tournaments_ko_sid_tid`\r\n"
							+ "  ON `tournaments_ko`\r\n"
							+ "  (SID, TID);");
					pstmtUpdate.execute();
				} catch (Exception e) {
				} finally {
					try {
						pstmtUpdate.close();
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try {
					pstmtUpdate.close();
				} catch (Exception e) {
				}
				try {
					conn.close();
				} catch (Exception e) {
				}
			}

			SelnolinApplication.getParametersService().addUpdate("addKOsTablesV2_591", true);
		}

		// This block has its own marker, so databases that already carry the first marker still
		// get TID widened to bigint.
		if (!SelnolinApplication.getParametersService().updateExists("addKOsTablesV2_591_bugfix")) {
			Connection conn = null;
			PreparedStatement pstmtUpdate = null;

			try {
				conn = getConnection("addKOsTablesV2_591_bugfix");

				try {
					pstmtUpdate = conn.prepareStatement("ALTER TABLE `tournaments_ko` MODIFY TID bigint NOT NULL;");
					pstmtUpdate.execute();
				} catch (Exception e) {
				} finally {
					try {
						pstmtUpdate.close();
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			} finally {
				try {
					pstmtUpdate.close();
				} catch (Exception e) {
				}
				try {
					conn.close();
				} catch (Exception e) {
				}
			}

			SelnolinApplication.getParametersService().addUpdate("addKOsTablesV2_591_bugfix", true);
		}
	}

}
