/*
 * Reads and writes the application's database-held settings and reference data over JDBC
 * connections obtained from the data repository. Name/value preferences in PREFERENCES and flags
 * in UPDATES are loaded into caller-supplied Hashtables and written back with update-then-insert
 * or delete-then-insert steps. Currency rows and pairwise conversion factors in CURRENCY and
 * CURRENCY_CONVERSION are checked, seeded and loaded, and a preflop percentage table is read in
 * pages of 100 rows. Other queries return the highest hand or tournament id across several tables
 * and the kinds of money found in a filtered tournament table. Each database method obtains its
 * own connection, logs exceptions raised during the JDBC work instead of propagating them, and
 * closes its resources in a finally block.
 */
package com.selnolin.x3.server.parameter;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.FilterRepository;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Keeps no connection between calls; the only mutable field is the repaired flag used by
 * initProperties.
 */
public class ParameterRepository implements GlobalVariables, MysqlVariables {

    public ParameterRepository() {
        SelnolinUtils.info(getClass().getName() + " created");
    }

    /**
     * Set before the first REPAIR TABLE attempt, so initProperties tries the repair and reload at
     * most once per instance; any later load failure is only logged.
     */
    private boolean repaired = false;

    /**
     * Label passed to getConnection by the String overload of updateProperty; the other methods
     * pass literal labels instead.
     */
    private final String KEY_CONNECTION = "parametersmanager";

    /**
     * An UPDATE that matches no row reports a count of 0, and the updateProperty overloads rely on
     * that count to decide when to INSERT.
     */
    private final String PSTMT_UPDATEPROPERTY = "UPDATE PREFERENCES SET VALUE=? WHERE NAME=?";
    private final String PSTMT_INSERTPROPERTY = "INSERT INTO PREFERENCES (NAME,VALUE) VALUES (?,?)";
    private final String PSTMT_DELETEPROPERTY = "DELETE FROM PREFERENCES WHERE NAME=?";

    /**
     * Clears the map, then reads PREFERENCES in pages of 100 rows until a page comes back empty.
     * On failure, it repairs the table once and reloads.
     */
    public void initProperties(Hashtable<String, String> properties) {

        // Cleared up front, so a load that fails before reading any row leaves the caller's map
        // empty rather than stale.
        properties.clear();

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;

        try {

            conn = SelnolinApplication.getDataRepository().getConnection(
                    "initProperties");

            int loop = 0;
            int nbRows = 100;
            pstmt = conn.prepareStatement(
                    "SELECT * FROM PREFERENCES LIMIT ?,?");

            // go is set back to true only when the current page returned a row. With 230 rows, the
            // pages at offsets 0, 100 and 200 return 100, 100 and 30 rows; the page at offset 300
            // is empty and ends the loop.
            boolean go = true;
            while (go) {
                go = false;
                // The first LIMIT parameter is the row offset and the second is the page size, so
                // page n starts at n * 100.
                pstmt.setInt(1, loop * nbRows);
                pstmt.setInt(2, nbRows);
                res = pstmt.executeQuery();

                while (res.next()) {
                    go = true;
                    String name = res.getString("NAME");
                    String value = res.getString("VALUE");

                    // A NULL NAME or VALUE makes Hashtable.put throw, and that failure is handled
                    // by the repair-and-reload path below like any other error.
                    properties.put(name, value);
                }
                loop++;
                res.close();
            }
            pstmt.close();
        } catch (Exception e) {
            // Any failure in the paging loop lands here, including a null connection. In that case
            // conn.prepareStatement throws inside the inner try, and the error is only printed.
            SelnolinUtils.error(e.getMessage(), e);

            if (!repaired) {
                try {
                    repaired = true;

                    // Repairs PREFERENCES and then calls this method again on a new connection.
                    // The recursive call clears the map once more, so rows read before the failure
                    // are discarded and the table is reloaded.
                    pstmt = conn.prepareStatement("REPAIR TABLE PREFERENCES");
                    pstmt.execute();

                    initProperties(properties);

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        } finally {
            try {
                // Each close has its own try, so a null or already-closed resource cannot stop the
                // remaining resources from being closed.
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
        // Logs the number of entries in the map after loading, including after a repair-and-reload
        // pass.
        SelnolinUtils.error("NB PREFERENCES LOADED : " + properties.size());
    }

    /**
     * Adds one UPDATE per key to a single batch. Only names that already have a row are changed,
     * and keys without a row are not inserted.
     */
    public void updateProperties(Hashtable<String, String> prefs) {

        Connection conn = null;
        PreparedStatement pstmt = null;

        try {

            conn = SelnolinApplication.getDataRepository().getConnection("updateProperties");
            pstmt = conn.prepareStatement(PSTMT_UPDATEPROPERTY);

            Enumeration<String> names = prefs.keys();
            while (names.hasMoreElements()) {

                String name = names.nextElement();
                String value = prefs.get(name);

                pstmt.setString(1, value);
                pstmt.setString(2, name);
                pstmt.addBatch();
            }

            pstmt.executeBatch();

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

    /**
     * Deletes every key's rows in one batch, then inserts one row per key in a second batch. Each
     * name in the map therefore ends up with a single row holding the new value, whether or not it
     * existed before.
     */
    public void insertProperties(Hashtable<String, String> prefs) {

        Connection conn = null;
        PreparedStatement pstmt = null;

        try {

            conn = SelnolinApplication.getDataRepository().getConnection("updateProperties");
            pstmt = conn.prepareStatement(PSTMT_DELETEPROPERTY);

            Enumeration<String> names = prefs.keys();
            while (names.hasMoreElements()) {

                // On efface juste les méta données qu'on va remettre
                String name = names.nextElement();
                pstmt.setString(1, name);
                pstmt.addBatch();
            }

            pstmt.executeBatch();
            // The delete statement is closed here because pstmt is reassigned to the insert
            // statement on the next line.
            pstmt.close();

            pstmt = conn.prepareStatement(PSTMT_INSERTPROPERTY);
            // A new enumeration is needed because the delete loop used up the first one.
            names = prefs.keys();
            // On sauvegarde les nouveaux objets
            while (names.hasMoreElements()) {

                String name = names.nextElement();
                String value = prefs.get(name);

                pstmt.setString(1, name);
                pstmt.setString(2, value);
                pstmt.addBatch();
            }

            pstmt.executeBatch();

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

    /**
     * Removes every row with this name. If no such row exists, the method does nothing.
     */
    public void deleteProperty(String name) {
        Connection conn = null;
        PreparedStatement pstmt = null;

        try {
            conn = SelnolinApplication.getDataRepository().getConnection("deleteProperty");

            pstmt = conn.prepareStatement(PSTMT_DELETEPROPERTY);
            pstmt.setString(1, name);
            pstmt.execute();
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

    /**
     * Tries an UPDATE first and INSERTs only when no row matched. If the INSERT throws, the
     * table's auto-increment counter is reset and the INSERT is tried once more; a second failure
     * goes to the outer catch and is logged.
     */
    public void updateProperty(String name, String value) {
        Connection conn = null;
        PreparedStatement pstmt = null;

        try {

            conn = SelnolinApplication.getDataRepository().getConnection(KEY_CONNECTION);
            pstmt = conn.prepareStatement(PSTMT_UPDATEPROPERTY);
            pstmt.setString(1, value);
            pstmt.setString(2, name);
            pstmt.executeUpdate();

            int result = pstmt.executeUpdate();

            pstmt.close();

            // A result of 0 means no PREFERENCES row has this name yet, so a new row is added.
            if (result == 0) {
                try {
                    pstmt = conn.prepareStatement(PSTMT_INSERTPROPERTY);
                    pstmt.setString(1, name);
                    pstmt.setString(2, value);
                    pstmt.execute();
                } catch (Exception e) {
                    // The retry runs on the same connection. The statement that failed is not
                    // closed before pstmt is reassigned here.
                    pstmt = conn.prepareStatement("ALTER TABLE PREFERENCES AUTO_INCREMENT 100000");
                    pstmt.executeUpdate();
                    pstmt.close();

                    pstmt = conn.prepareStatement(PSTMT_INSERTPROPERTY);
                    pstmt.setString(1, name);
                    pstmt.setString(2, value);
                    pstmt.execute();
                }

            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        } finally {
            try {
                // Statements already closed above are closed again here; JDBC defines closing a
                // closed statement as having no effect.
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
     * The UPDATE stores the value as decimal text (42 becomes "42"), while the INSERT binds it
     * with setInt and leaves the conversion to the driver.
     */
    public void updateProperty(String name, int value) {
        Connection conn = null;
        PreparedStatement pstmt = null;

        try {

            conn = SelnolinApplication.getDataRepository().getConnection("updateProperty");

            pstmt = conn.prepareStatement(PSTMT_UPDATEPROPERTY);
            pstmt.setString(1, value + "");
            pstmt.setString(2, name);

            // Only the row count of this UPDATE decides whether the INSERT below runs.
            int result = pstmt.executeUpdate();

            pstmt.close();

            if (result == 0) {
                try {
                    pstmt = conn.prepareStatement(PSTMT_INSERTPROPERTY);
                    pstmt.setString(1, name);
                    pstmt.setInt(2, value);
                    pstmt.execute();
                } catch (Exception e) {
                    pstmt = conn.prepareStatement("ALTER TABLE PREFERENCES AUTO_INCREMENT 100000");
                    pstmt.executeUpdate();
                    pstmt.close();

                    pstmt = conn.prepareStatement(PSTMT_INSERTPROPERTY);
                    pstmt.setString(1, name);
                    pstmt.setInt(2, value);
                    pstmt.execute();
                }

            }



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

    /**
     * value + "" uses Float.toString, so 1.5f is stored as "1.5" on the UPDATE path. The INSERT
     * path binds the float with setFloat.
     */
    public void updateProperty(String name, float value) {
        Connection conn = null;
        PreparedStatement pstmt = null;

        try {

            conn = SelnolinApplication.getDataRepository().getConnection("updateProperty");

            pstmt = conn.prepareStatement(PSTMT_UPDATEPROPERTY);
            pstmt.setString(1, value + "");
            pstmt.setString(2, name);

            pstmt.executeUpdate();
            int result = pstmt.executeUpdate();

            pstmt.close();

            if (result == 0) {
                try {
                    pstmt = conn.prepareStatement(PSTMT_INSERTPROPERTY);
                    pstmt.setString(1, name);
                    pstmt.setFloat(2, value);
                    pstmt.execute();
                } catch (Exception e) {
                    pstmt = conn
                            .prepareStatement("ALTER TABLE PREFERENCES AUTO_INCREMENT 100000");
                    pstmt.executeUpdate();
                    pstmt.close();

                    pstmt = conn.prepareStatement(PSTMT_INSERTPROPERTY);
                    pstmt.setString(1, name);
                    pstmt.setFloat(2, value);
                    pstmt.execute();
                }

            }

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

    /**
     * The UPDATE and INSERT paths both store the boolean as the text "true" or "false".
     */
    public void updateProperty(String name, boolean value) {
        Connection conn = null;
        PreparedStatement pstmt = null;

        try {

            conn = SelnolinApplication.getDataRepository().getConnection("updateProperty");

            pstmt = conn.prepareStatement(PSTMT_UPDATEPROPERTY);
            pstmt.setString(1, value + "");
            pstmt.setString(2, name);

            pstmt.executeUpdate();
            int result = pstmt.executeUpdate();

            pstmt.close();

            if (result == 0) {
                try {
                    pstmt = conn.prepareStatement(PSTMT_INSERTPROPERTY);
                    pstmt.setString(1, name);
                    pstmt.setString(2, value + "");
                    pstmt.execute();
                } catch (Exception e) {
                    pstmt = conn
                            .prepareStatement("ALTER TABLE PREFERENCES AUTO_INCREMENT 100000");
                    pstmt.executeUpdate();
                    pstmt.close();

                    pstmt = conn.prepareStatement(PSTMT_INSERTPROPERTY);
                    pstmt.setString(1, name);
                    pstmt.setString(2, value + "");
                    pstmt.execute();
                }

            }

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

    /**
     * Clears the map, tries to repair UPDATES, creates the table and seeds it from a resource
     * script when it does not exist, and then loads every row into the map.
     */
    public void initUpdates(Hashtable<String, String> updates) {

        updates.clear();

        Connection conn = null;
        PreparedStatement pstmt = null;

        ResultSet res = null;

        try {

            conn = SelnolinApplication.getDataRepository().getConnection("initProperties");
            // On essaie de réparer la table, on s'en fout du résultat, tant que ça ne plante pas.
            try {
                // The repair runs before the existence check, so on a database without UPDATES it
                // fails and the error is only logged.
                pstmt = conn.prepareStatement("REPAIR TABLE UPDATES");
                pstmt.execute();

            } catch (Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
            } finally {
                try {
                    // The inner finally closes the repair statement before pstmt is reused for the
                    // SHOW TABLES query.
                    pstmt.close();
                } catch (Exception e) {
                }
            }
            // On verifie si la table UPDATES existe
            pstmt = conn.prepareStatement("SHOW TABLES LIKE 'UPDATES'");
            res = pstmt.executeQuery();

            // SHOW TABLES LIKE returns a row only when the table exists, so no row means UPDATES
            // must be created.
            if (!res.next()) {

                res.close();
                pstmt.close();
                // The new table holds name, a text value with a binary utf8 collation, and an
                // auto-increment id as primary key. The name column has no unique key, so several
                // rows may share a name.
                pstmt = conn.prepareStatement(
                        "CREATE TABLE UPDATES (name   varchar(64) NOT NULL, value  text CHARACTER SET utf8 COLLATE utf8_bin NOT NULL, id     int AUTO_INCREMENT NOT NULL, PRIMARY KEY (id)) ENGINE = MyIsam"
                );

                pstmt.execute();
                pstmt.close();

                // Puis, on execute la boucle sur chaque requete
                Statement st = null;
                try {

                    st = conn.createStatement();
                    // Each line of the table_updates.sql resource is run as its own statement. The
                    // first failing line stops the loop, the error is logged, and the method still
                    // goes on to read the table.
                    String[] sqls = I18NManager.getResource("table_updates.sql").split(System.lineSeparator());

                    for (String sql : sqls) {
                        st.executeUpdate(sql);
                    }

                } catch (Exception e) {
                    SelnolinUtils.error(e.getMessage(), e);

                } finally {
                    try {
                        st.close();
                    } catch (Exception e) {
                    }
                }

            } else {
                res.close();
            }

            pstmt = conn.prepareStatement(
                    "SELECT * FROM UPDATES");

            res = pstmt.executeQuery();

            while (res.next()) {
                String name = res.getString("NAME");
                String value = res.getString("VALUE");

                // When several rows share a name, the one read last overwrites the earlier ones in
                // the map.
                updates.put(name, value);

            }

            pstmt.close();
            res.close();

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
     * Sets the flag by UPDATE, storing "true" or "false" as text. When no row matched, a new row
     * is inserted with the value bound by setBoolean.
     */
    public void addUpdate(String name, boolean value) {
        Connection conn = null;
        PreparedStatement pstmt = null;

        try {

            conn = SelnolinApplication.getDataRepository().getConnection("addUpdate");

            pstmt = conn.prepareStatement("UPDATE UPDATES SET VALUE=? WHERE NAME=?");
            pstmt.setString(1, value + "");
            pstmt.setString(2, name);

            int result = pstmt.executeUpdate();

            pstmt.close();

            if (result == 0) {

                pstmt = conn.prepareStatement(
                        "INSERT INTO UPDATES (NAME,VALUE) VALUES (?,?)");
                pstmt.setString(1, name);
                pstmt.setBoolean(2, value);
                pstmt.execute();
            }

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

    /**
     * Deletes every UPDATES row with this name. If there is none, the method does nothing.
     */
    public void deleteUpdate(String name) {

        Connection conn = null;
        PreparedStatement pstmt = null;

        try {
            conn = SelnolinApplication.getDataRepository().getConnection("addUpdate");

            pstmt = conn.prepareStatement("DELETE FROM UPDATES WHERE NAME=?");
            pstmt.setString(1, name);
            pstmt.execute();
            pstmt.close();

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

    /**
     * Builds a player filter, queries the distinct currency_t values of the tournament table
     * chosen for the filter node, and maps each currency to a kind of money.
     */
    public List<PokerVariables.Money> getUsedMoneys(FilterNode node) {
        List<PokerVariables.Money> moneys = new ArrayList<>();

        // Construction de la requete adaptée au filtre
        StringBuffer where = new StringBuffer(" WHERE ");
        // A positive global player id restricts the query to that single player. Otherwise the
        // query covers every pseudo id returned by the parameters service.
        int playerId = SelnolinApplication.getParametersService().getGlobalPlayerId();
        if (playerId > 0) {
            where.append("PLAYER_ID_T =" + playerId);
        } else {
            where.append("PLAYER_ID_T IN (");
            String playerStr = "";
            // Sinon, on recupere tous les joueurs
            for (int player : SelnolinApplication.getParametersService().getAllMyPseudosUsed()) {
                // Ids 3 and 7 build "3,7,". After the trailing comma is dropped this becomes "
                // WHERE PLAYER_ID_T IN (3,7)".
                playerStr += (player + ",");
            }
            // Drops the trailing comma. With no pseudos, playerStr is empty, and the empty list is
            // returned before any connection is opened.
            if (playerStr.isEmpty()) {
                // No connection is opened on this path.
                return moneys;
            }
            playerStr = playerStr.substring(0, playerStr.length() - 1);
            where.append(playerStr + ")");
        }

        // The table name comes from FilterRepository for the given node, and the player ids are
        // ints. GROUP BY returns one row per distinct currency_t.
        String sql = "select currency_t from " + FilterRepository.getFilterRepository().getNameTableTournaments(node) + where + " group by currency_t";

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;

        try {

            conn = SelnolinApplication.getDataRepository().getConnection("moneyDropDown");
            pstmt = conn.prepareStatement(sql);
            res = pstmt.executeQuery();

            while (res.next()) {
                PokerVariables.Currency money = PokerVariables.Currency.get(res.getInt(1));

                // Each real-money currency adds CASH, so the list holds CASH once per real
                // currency found. FPP adds FPP, any id below FPP's adds PLAYMONEY, and every other
                // currency adds nothing.
                if (money.isRealMoney()) {
                    moneys.add(PokerVariables.Money.CASH);
                } else if (money == PokerVariables.Currency.FPP) {
                    moneys.add(PokerVariables.Money.FPP);
                } else if (money.getId() < PokerVariables.Currency.FPP.getId()) {
                    moneys.add(PokerVariables.Money.PLAYMONEY);
                }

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

        return moneys;

    }


    /**
     * When the YEN row is missing, this adds YEN and its conversion rows in one pass. It then
     * flags and deletes any currency whose id is above YEN's.
     */
    public void checkCurrency() {
        Connection conn = null;
        PreparedStatement pstmt = null;

        ResultSet res = null;
        try {

            conn = SelnolinApplication.getDataRepository().getConnection("initMoneyProperties");

            pstmt = conn.prepareStatement(
                    "SELECT * FROM CURRENCY WHERE ID=" + PokerVariables.Currency.YEN);

            res = pstmt.executeQuery();
            // Whether YEN exists decides if the seeding block below runs.
            boolean yenExists = res.next();

            pstmt.close();
            res.close();

            // S'il manque la monnaie Yen, alors on la cree en bloc avec toutes les autres
            if (!yenExists) {

                // On supprime la clef
                try {
                    // Replaces the currency_conversion index with a primary key on the (CURRENCY1,
                    // CURRENCY2) pair. If either ALTER fails, the error is printed and seeding
                    // continues.
                    pstmt = conn.prepareStatement("ALTER TABLE `currency_conversion` DROP INDEX currency_conversion");
                    pstmt.execute();
                    pstmt.close();

                    pstmt = conn.prepareStatement("ALTER TABLE `currency_conversion` ADD PRIMARY KEY (CURRENCY1, CURRENCY2)");
                    pstmt.execute();
                    pstmt.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // Puis, on cree Yen
                pstmt = conn.prepareStatement(
                        "INSERT INTO CURRENCY (ID, REFERENCE) VALUES (" + PokerVariables.Currency.YEN + ",0)");
                pstmt.execute();
                pstmt.close();

                // On ajoute une conversion à 1 vers le Yen pour toutes les monnaies non réelles
                pstmt = conn
                        .prepareStatement("INSERT INTO CURRENCY_CONVERSION (CURRENCY1, CURRENCY2, CONVERSION) VALUES (?,?,?)");

                // Every non-real currency other than UNKNOWN gets a factor of 1 toward YEN. The
                // same prepared statement is reused for each row.
                for (PokerVariables.Currency main : PokerVariables.Currency.values()) {
                    if (main.isNotRealMoney()
                            && main != PokerVariables.Currency.UNKNOWN) {
                        System.err.println(
                                "adding currency conversion for " + main.name());
                        pstmt.setInt(1, main.getId());
                        pstmt.setInt(2, PokerVariables.Currency.YEN.getId());
                        pstmt.setInt(3, 1);
                        pstmt.execute();
                    }
                }

                // Each fixed factor toward YEN has a matching reverse row holding its reciprocal,
                // for example 128 from EURO to YEN and 1/128 from YEN to EURO.
                pstmt.setInt(1, PokerVariables.Currency.EURO.getId());
                pstmt.setInt(2, PokerVariables.Currency.YEN.getId());
                pstmt.setFloat(3, 128.0f);
                pstmt.execute();

                pstmt.setInt(1, PokerVariables.Currency.DOLLAR.getId());
                pstmt.setInt(2, PokerVariables.Currency.YEN.getId());
                pstmt.setFloat(3, 106.0f);
                pstmt.execute();

                pstmt.setInt(1, PokerVariables.Currency.STERLING.getId());
                pstmt.setInt(2, PokerVariables.Currency.YEN.getId());
                pstmt.setFloat(3, 150.0f);
                pstmt.execute();

                pstmt.setInt(1, PokerVariables.Currency.YEN.getId());
                pstmt.setInt(2, PokerVariables.Currency.EURO.getId());
                pstmt.setFloat(3, 1.0f / 128.0f);
                pstmt.execute();

                pstmt.setInt(1, PokerVariables.Currency.YEN.getId());
                pstmt.setInt(2, PokerVariables.Currency.DOLLAR.getId());
                pstmt.setFloat(3, 1.0f / 106.0f);
                pstmt.execute();

                pstmt.setInt(1, PokerVariables.Currency.YEN.getId());
                pstmt.setInt(2, PokerVariables.Currency.STERLING.getId());
                pstmt.setFloat(3, 1.0f / 150.0f);
                pstmt.execute();

                // The YEN-to-YEN row holds a factor of 1.
                pstmt.setInt(1, PokerVariables.Currency.YEN.getId());
                pstmt.setInt(2, PokerVariables.Currency.YEN.getId());
                pstmt.setFloat(3, 1.0f);
                pstmt.execute();

            }

            // On signale puis supprime les monnaies d'ID supérieur au Yen
            pstmt = conn.prepareStatement(
                    "SELECT * FROM CURRENCY WHERE ID>" + PokerVariables.Currency.YEN);

            res = pstmt.executeQuery();

            // This runs whether or not YEN was just created. If any currency has an id above
            // YEN's, the ERROR_CURRENCY preference is set to true before those rows are deleted.
            if (res.next()) {
                // updateProperty opens its own connection while this method's connection is still
                // open.
                updateProperty("ERROR_CURRENCY", true);
            }

            res.close();

            pstmt.close();
            pstmt = conn.prepareStatement(
                    "DELETE FROM CURRENCY WHERE ID>" + PokerVariables.Currency.YEN);
            pstmt.execute();
            pstmt.close();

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
     * Clears both collections, fills the list with every CURRENCY row, and fills the map with the
     * conversion factors. It returns the reference currency, or UNKNOWN if no row is flagged or
     * loading fails.
     */
    public PokerVariables.Currency initCurrencies(List<PokerVariables.Currency> currencies,
                                                  HashMap<String, Float> conversions) {

        PokerVariables.Currency referenceCurrency = PokerVariables.Currency.UNKNOWN;

        currencies.clear();
        conversions.clear();

        Connection conn = null;
        PreparedStatement pstmt = null;

        ResultSet res = null;

        try {

            conn = SelnolinApplication.getDataRepository().getConnection("initMoneyProperties");
            pstmt = conn.prepareStatement(
                    "SELECT * FROM CURRENCY");

            res = pstmt.executeQuery();

            while (res.next()) {
                PokerVariables.Currency currency = PokerVariables.Currency.get(res.getInt("ID"));
                boolean reference = res.getBoolean("REFERENCE");

                currencies.add(currency);

                if (reference) {
                    // If several rows have REFERENCE true, the one read last is returned.
                    referenceCurrency = currency;
                }
            }

            pstmt.close();
            res.close();

            try {
                pstmt = conn.prepareStatement(
                        "SELECT * FROM CURRENCY_CONVERSION");
                res = pstmt.executeQuery();

                while (res.next()) {
                    int currency = res.getInt("CURRENCY1");
                    int currency2 = res.getInt("CURRENCY2");
                    float conversion = res.getFloat("CONVERSION");

                    // Keys take the form "from_to", so a row (3, 5, 0.5) is stored under "3_5"
                    // with the value 0.5.
                    conversions.put(currency + "_" + currency2, conversion);
                }
            } catch (Exception e) {
                // If reading CURRENCY1 fails, the query is run again and the source column is read
                // as CURRENCY instead. Entries already put stay in the map and are overwritten
                // when their key is read again.
                pstmt.close();
                res.close();

                pstmt = conn.prepareStatement(
                        "SELECT * FROM CURRENCY_CONVERSION");
                res = pstmt.executeQuery();

                while (res.next()) {
                    int currency = res.getInt("CURRENCY");
                    int currency2 = res.getInt("CURRENCY2");
                    float conversion = res.getFloat("CONVERSION");

                    conversions.put(currency + "_" + currency2, conversion);
                }

            }
            pstmt.close();
            res.close();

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

        return referenceCurrency;
    }

    /**
     * Returns the first currency flagged REFERENCE, or EURO as the default.
     */
    public PokerVariables.Currency getReferenceCurrency() {
        PokerVariables.Currency currency = PokerVariables.Currency.EURO;

        Connection conn = null;
        PreparedStatement pstmt = null;

        ResultSet res = null;

        try {

            conn = SelnolinApplication.getDataRepository().getConnection(
                    "updateReferenceCurrency");
            pstmt = conn.prepareStatement(
                    "SELECT ID FROM CURRENCY WHERE REFERENCE=true");

            res = pstmt.executeQuery();

            // When no row is flagged, next() returns false and getInt throws. The catch logs the
            // error, and EURO is returned.
            res.next();
            currency = PokerVariables.Currency.get(res.getInt(1));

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

        return currency;
    }

    /**
     * Clears the flag on every currency, then sets it on the given one. If that id has no row, no
     * currency is flagged afterwards: getReferenceCurrency then returns EURO and initCurrencies
     * returns UNKNOWN.
     */
    public void updateReferenceCurrency(PokerVariables.Currency currency) {
        Connection conn = null;
        PreparedStatement pstmt = null;

        try {

            conn = SelnolinApplication.getDataRepository().getConnection("updateReferenceCurrency");

            pstmt = conn.prepareStatement("UPDATE CURRENCY SET REFERENCE=false");
            pstmt.executeUpdate();
            pstmt.close();

            pstmt = conn.prepareStatement("UPDATE CURRENCY SET REFERENCE=true WHERE ID=?");
            pstmt.setInt(1, currency.getId());
            pstmt.executeUpdate();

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


    /**
     * Return the current last hand id.
     *
     * @return the current id, otherwise 0.
     */
    public synchronized int getLastHandId() {

        // Returns the largest hand_id across the two hand summary tables and the tournament log
        // table. MAX on an empty table gives NULL, which getInt reads as 0, so an empty table
        // never lowers the result. For example, maxima of 120, empty and 150 return 150. The
        // method is synchronized, so calls on the same instance run one at a time.
        int lastHandId = 0;

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;

        try {

            conn = SelnolinApplication.getDataRepository().getConnection(
                    "searchPlayers");
            pstmt = conn.prepareStatement(
                    "select max(hand_id) from hands_summaries_v2_h1");
            res = pstmt.executeQuery();
            if (res.next()) {
                lastHandId = res.getInt("max(hand_id)");
            }
            res.close();
            pstmt.close();

            pstmt = conn.prepareStatement(
                    "select max(hand_id) from hands_summaries_v2_h2");
            res = pstmt.executeQuery();
            if (res.next()) {
                int value = res.getInt("max(hand_id)");
                if (value > lastHandId) {
                    lastHandId = value;
                }
            }
            res.close();
            pstmt.close();

            pstmt = conn.prepareStatement(
                    "select max(hand_id) from tournaments_logs_v2");
            res = pstmt.executeQuery();
            if (res.next()) {
                int value = res.getInt("max(hand_id)");
                if (value > lastHandId) {
                    lastHandId = value;
                }
            }
            res.close();
            pstmt.close();

        } catch (Exception e) {
            // If a query fails, the tables after it are skipped and the largest value found so far
            // is returned.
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

        return lastHandId;
    }

    /**
     * Return the current last tournament id
     *
     * @return the current id of the tournament.
     */
    public int getLastTournamentId() {
        // Returns the larger of the id_t maxima in the two tournament tables, using the same
        // NULL-as-0 rule, or 0 when both are empty or the first query fails.
        int lastTournamentId = 0;

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet res = null;

        try {

            conn = SelnolinApplication.getDataRepository().getConnection("searchPlayers");

            pstmt = conn.prepareStatement(
                    "select max(id_t) from tournaments_v2_h1");

            res = pstmt.executeQuery();
            if (res.next()) {
                lastTournamentId = res.getInt("max(id_t)");
            }
            res.close();
            pstmt.close();

            pstmt = conn.prepareStatement(
                    "select max(id_t) from tournaments_v2_h2");
            res = pstmt.executeQuery();
            if (res.next()) {
                int value = res.getInt("max(id_t)");
                if (value > lastTournamentId) {
                    lastTournamentId = value;
                }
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

        return lastTournamentId;
    }

    /**
     * Column names for the two card values and the colour of a preflop entry, read by
     * initPercentages.
     */
    private final String percentage_p1_colomn = "P1";
    private final String percentage_p2_colomn = "P2";
    private final String percentage_color_colomn = "COLOR";

    /**
     * Pages through PERCENTAGE_PREFLOP in blocks of 100 rows, stopping at the first empty page, as
     * initProperties does. The map is not cleared, so entries already in it stay and matching keys
     * are overwritten.
     */
    public void initPercentages(Hashtable<String, Float> percentages) {

        Connection conn = null;
        PreparedStatement pstmt = null;

        ResultSet res = null;

        try {

            conn = SelnolinApplication.getDataRepository().getConnection("initPercentages");

            int loop = 0;
            int nbRows = 100;
            pstmt = conn.prepareStatement(
                    "SELECT * FROM PERCENTAGE_PREFLOP LIMIT ?,?");

            boolean go = true;
            while (go) {
                go = false;
                pstmt.setInt(1, loop * nbRows);
                pstmt.setInt(2, nbRows);

                res = pstmt.executeQuery();

                while (res.next()) {
                    go = true;

                    int p1 = res.getInt(percentage_p1_colomn);
                    int p2 = res.getInt(percentage_p2_colomn);
                    int color = res.getInt(percentage_color_colomn);
                    float value = res.getFloat("VALUE");

                    // Keys take the form "p1_p2_color", so P1 12, P2 11 and COLOR 1 are stored
                    // under "12_11_1".
                    percentages.put(p1 + "_" + p2 + "_" + color, value);
                }
                res.close();
                // Moves the offset on by one page, so the next query starts 100 rows further.
                loop++;
            }

            pstmt.close();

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
