-- Tables of the database selnolin_v2 on a fresh data folder (no data.zip / preferences.zip in the
-- install folder). MacOSDataRepository.start runs this script once with ScriptRunner, right after
-- the database is created; DataUpdater.updateData then runs its own steps on top of it.
-- The server runs with lower_case_table_names=1, so every spelling of a name (LOGS, logs...)
-- reaches the same table.
--
-- Not created here, because the program creates them itself on a fresh database:
--   updates             ParameterRepository.initUpdates, seeded from /com/selnolin/i18n/table_updates.sql
--                       (the markers of the migrations that only an old database needs)
--   statistics          StatisticRepository (every start)
--   processed           StorageRepository
--   modifs_user         /database/modifs_user.sql (MacOSDataRepository.checkUserModifications)
--   hands_logs_tmp, sessions_notes, hands_notes, filters, levels, tournaments_ko
--                       DataUpdater (percentage_preflop too: it is created empty here because the
--                       parameters service reads it before DataUpdater fills it)
--
-- hands_summaries_v2_{h,o}{1,2}: one row per hand and player; h = hero, o = opponents,
-- 1 = tournaments, 2 = cash games. tournaments_v2_{h,o}{1,2}: one row per session and player,
-- same split; ID_T is the session id (ParameterService.getNewTournamentId), UNIQUE_ID the row id.
-- The four tables of each kind have the same columns: h2, o1 and o2 are made LIKE h1.

CREATE TABLE IF NOT EXISTS hands_summaries_v2_h1 (
  ID bigint NOT NULL AUTO_INCREMENT,
  HAND_ID int NOT NULL DEFAULT 0,
  TOURNAMENT_ID int NOT NULL DEFAULT 0,
  PLAYER_ID int NOT NULL DEFAULT 0,
  VILAIN_ID int NOT NULL DEFAULT 0,
  SITE_ID int NOT NULL DEFAULT 0,
  TABLE_ID int NOT NULL DEFAULT 0,
  HAND_NUM bigint NOT NULL DEFAULT 0,
  SEAT int NOT NULL DEFAULT 0,
  VARIANT int NOT NULL DEFAULT 0,
  NBPLAYERS int NOT NULL DEFAULT 0,
  NBSEATS int NOT NULL DEFAULT 0,
  POSITION int NOT NULL DEFAULT 0,
  ZONE int NOT NULL DEFAULT 0,
  VS_POS tinyint(1) unsigned NOT NULL DEFAULT 0,
  PF int NOT NULL DEFAULT 0,
  CONTEXT_POSTFLOP int NOT NULL DEFAULT 0,
  START_DATE timestamp NOT NULL DEFAULT '0000-00-00 00:00:00',
  CURRENCY int NOT NULL DEFAULT 0,
  LIMIT_DETAILS int NOT NULL DEFAULT 0,
  FORMAT tinyint NOT NULL DEFAULT 0,
  CATEGORY int NOT NULL DEFAULT 0,
  INVEST_CATEGORY int NOT NULL DEFAULT 0,
  SMALLBLIND float NOT NULL DEFAULT 0,
  BIGBLIND float NOT NULL DEFAULT 0,
  ANTE float NOT NULL DEFAULT 0,
  BB_START float NOT NULL DEFAULT 0,
  BB_WON float NOT NULL DEFAULT 0,
  BB_WON_EV float NOT NULL DEFAULT 0,
  BB_WON_HERO float NOT NULL DEFAULT 0,
  RAKE float NOT NULL DEFAULT 0,
  POT_SIZE float NOT NULL DEFAULT 0,
  PERCENTAGE float NOT NULL DEFAULT 0,
  HOLECARD1 smallint NOT NULL DEFAULT 0,
  HOLECARD2 smallint NOT NULL DEFAULT 0,
  VILAIN_HOLECARD1 int NOT NULL DEFAULT 0,
  VILAIN_HOLECARD2 int NOT NULL DEFAULT 0,
  HOLECARDS_VALUE int NOT NULL DEFAULT 0,
  GROUP_HOLECARDS int NOT NULL DEFAULT 0,
  VILAIN_HOLECARDS_VALUE int NOT NULL DEFAULT 0,
  BOARD1 int NOT NULL DEFAULT 0,
  BOARD2 int NOT NULL DEFAULT 0,
  BOARD3 int NOT NULL DEFAULT 0,
  BOARD4 int NOT NULL DEFAULT 0,
  BOARD5 int NOT NULL DEFAULT 0,
  ACTION_PREFLOP_1 int NOT NULL DEFAULT 0,
  ACTION_PREFLOP_2 int NOT NULL DEFAULT 0,
  ACTION_FLOP_1 int NOT NULL DEFAULT 0,
  ACTION_FLOP_2 int NOT NULL DEFAULT 0,
  ACTION_TURN_1 int NOT NULL DEFAULT 0,
  ACTION_TURN_2 int NOT NULL DEFAULT 0,
  ACTION_RIVER_1 int NOT NULL DEFAULT 0,
  ACTION_RIVER_2 int NOT NULL DEFAULT 0,
  AMOUNT_PREFLOP_1 int NOT NULL DEFAULT 0,
  AMOUNT_PREFLOP_2 int NOT NULL DEFAULT 0,
  AMOUNT_FLOP_1 int NOT NULL DEFAULT 0,
  AMOUNT_FLOP_2 int NOT NULL DEFAULT 0,
  AMOUNT_TURN_1 int NOT NULL DEFAULT 0,
  AMOUNT_TURN_2 int NOT NULL DEFAULT 0,
  AMOUNT_RIVER_1 int NOT NULL DEFAULT 0,
  AMOUNT_RIVER_2 int NOT NULL DEFAULT 0,
  RESULT int NOT NULL DEFAULT 0,
  SHOWDOWN tinyint(1) NOT NULL DEFAULT 0,
  HAND_RANK_FINAL int NOT NULL DEFAULT 0,
  HAND_RANK_F int NOT NULL DEFAULT 0,
  HAND_RANK_T int NOT NULL DEFAULT 0,
  NOTES tinyint(1) NOT NULL DEFAULT 0,
  BOOKMARK tinyint(1) NOT NULL DEFAULT 0,
  NB_C int NOT NULL DEFAULT 0,
  NB_C_F int NOT NULL DEFAULT 0,
  NB_C_T int NOT NULL DEFAULT 0,
  NB_C_R int NOT NULL DEFAULT 0,
  NB_BR int NOT NULL DEFAULT 0,
  NB_BR_F int NOT NULL DEFAULT 0,
  NB_BR_T int NOT NULL DEFAULT 0,
  NB_BR_R int NOT NULL DEFAULT 0,
  NB_CCHF int NOT NULL DEFAULT 0,
  NB_CCHF_F int NOT NULL DEFAULT 0,
  NB_CCHF_T int NOT NULL DEFAULT 0,
  NB_CCHF_R int NOT NULL DEFAULT 0,
  PRIMARY KEY (ID),
  KEY hands_summaries_v2_h1_tournament (TOURNAMENT_ID),
  KEY hands_summaries_v2_h1_hand (HAND_ID),
  KEY hands_summaries_v2_h1_player (PLAYER_ID),
  KEY hands_summaries_v2_h1_start_date (START_DATE)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS hands_summaries_v2_h2 LIKE hands_summaries_v2_h1;

CREATE TABLE IF NOT EXISTS hands_summaries_v2_o1 LIKE hands_summaries_v2_h1;

CREATE TABLE IF NOT EXISTS hands_summaries_v2_o2 LIKE hands_summaries_v2_h1;

CREATE TABLE IF NOT EXISTS tournaments_v2_h1 (
  UNIQUE_ID bigint NOT NULL AUTO_INCREMENT,
  ID_T int NOT NULL DEFAULT 0,
  PLAYER_ID_T int NOT NULL DEFAULT 0,
  SITE_ID_T int NOT NULL DEFAULT 0,
  TID bigint NOT NULL DEFAULT 0,
  NAME varchar(256) NOT NULL DEFAULT '',
  START_DATE_T timestamp NOT NULL DEFAULT '0000-00-00 00:00:00',
  END_DATE_T timestamp NOT NULL DEFAULT '0000-00-00 00:00:00',
  NBHANDS int NOT NULL DEFAULT 0,
  SEATS int NOT NULL DEFAULT 0,
  PLAYERS int NOT NULL DEFAULT -1,
  PLAYERS_GROUP int NOT NULL DEFAULT 0,
  FINISH int NOT NULL DEFAULT 0,
  FINISH_GROUP int NOT NULL DEFAULT 0,
  SPECIAL_TYPE int NOT NULL DEFAULT 0,
  STRUCTURE int NOT NULL DEFAULT 0,
  GAME_VARIANT int NOT NULL DEFAULT 0,
  CURRENCY_T int NOT NULL DEFAULT 0,
  LIMIT_DETAILS_T int NOT NULL DEFAULT 0,
  BUYIN float NOT NULL DEFAULT 0,
  CG_BB float NOT NULL DEFAULT 0,
  REBUY float NOT NULL DEFAULT 0,
  BOUNTY float NOT NULL DEFAULT 0,
  AMOUNT_WON float NOT NULL DEFAULT 0,
  AMOUNT_GLOBAL float NOT NULL DEFAULT 0,
  AMOUNT_NET float NOT NULL DEFAULT 0,
  AMOUNT_NET_EV float NOT NULL DEFAULT 0,
  HERO_NET float NOT NULL DEFAULT 0,
  SESSION_RAKE float NOT NULL DEFAULT 0,
  NBREBUYS int NOT NULL DEFAULT 0,
  PRIZEPOOL decimal(10,2) NOT NULL DEFAULT 0.00,
  PROBLEM tinyint(1) NOT NULL DEFAULT 0,
  REBUY_PROBLEM tinyint(1) NOT NULL DEFAULT 0,
  VIEW_DATE_T timestamp NOT NULL DEFAULT '0000-00-00 00:00:00',
  HUD_T bigint NOT NULL DEFAULT 0,
  BOOKMARK_T tinyint(1) NOT NULL DEFAULT 0,
  NOTES_T tinyint(1) NOT NULL DEFAULT 0,
  CATEGORY_T int NOT NULL DEFAULT 0,
  PRIMARY KEY (UNIQUE_ID),
  KEY tournaments_v2_h1_id (ID_T),
  KEY tournaments_v2_h1_player (PLAYER_ID_T),
  KEY tournaments_v2_h1_tid (SITE_ID_T, TID)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS tournaments_v2_h2 LIKE tournaments_v2_h1;

CREATE TABLE IF NOT EXISTS tournaments_v2_o1 LIKE tournaments_v2_h1;

CREATE TABLE IF NOT EXISTS tournaments_v2_o2 LIKE tournaments_v2_h1;

CREATE TABLE IF NOT EXISTS tournaments_logs_v2 (
  HAND_ID int NOT NULL DEFAULT 0,
  LOGS longtext NOT NULL,
  KEY tournaments_logs_v2_hand (HAND_ID)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS players (
  ID int NOT NULL AUTO_INCREMENT,
  PSEUDO varchar(255) NOT NULL DEFAULT '',
  SITE_ID int NOT NULL DEFAULT 0,
  PERSO tinyint(1) NOT NULL DEFAULT 0,
  USED tinyint(1) NOT NULL DEFAULT 0,
  NOTES text,
  CATEGORY_MANUAL tinyint(2) NOT NULL DEFAULT 0,
  BOOKMARK_P tinyint(1) NOT NULL DEFAULT 0,
  VIEW_DATE_P timestamp NOT NULL DEFAULT '0000-00-00 00:00:00',
  PRIMARY KEY (ID),
  KEY players_pseudo (PSEUDO, SITE_ID),
  KEY players_index (BOOKMARK_P),
  KEY players_cat (CATEGORY_MANUAL),
  KEY players_view_date (VIEW_DATE_P)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS hole_cards (
  ID int NOT NULL,
  PRIMARY KEY (ID)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS preferences (
  ID int NOT NULL AUTO_INCREMENT,
  NAME varchar(255) NOT NULL,
  VALUE text,
  PRIMARY KEY (ID)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS sites (
  ID int NOT NULL,
  NAME varchar(255) NOT NULL DEFAULT '',
  URL varchar(255) NOT NULL DEFAULT '',
  INSTALLFILENAME varchar(255) NOT NULL DEFAULT '',
  INSTALLED int NOT NULL DEFAULT 0,
  EXECUTABLEFILENAME varchar(255) NOT NULL DEFAULT '',
  LISTINDEX int NOT NULL DEFAULT 0,
  NBHANDS_1 int NOT NULL DEFAULT 0,
  NBHANDS_2 int NOT NULL DEFAULT 0,
  NBHANDS_3 int NOT NULL DEFAULT 0,
  NBSESSIONS_1 int NOT NULL DEFAULT 0,
  NBSESSIONS_2 int NOT NULL DEFAULT 0,
  ACTIVATED tinyint(1) NOT NULL DEFAULT 1,
  ACTIVATED_MANUAL tinyint(1) NOT NULL DEFAULT 1,
  PRIMARY KEY (ID)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS sites_folders (
  ID int NOT NULL AUTO_INCREMENT,
  SITE_ID int NOT NULL DEFAULT 0,
  FOLDER varchar(1024) NOT NULL DEFAULT '',
  PRIMARY KEY (ID)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS currency (
  ID int NOT NULL,
  REFERENCE tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (ID)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS currency_conversion (
  CURRENCY1 int NOT NULL,
  CURRENCY2 int NOT NULL,
  CONVERSION float NOT NULL DEFAULT 1,
  KEY currency_conversion (CURRENCY1, CURRENCY2)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS name_tournament_ps (
  TOURNAMENT_ID bigint NOT NULL,
  NAME varchar(256) NOT NULL DEFAULT '',
  PRIMARY KEY (TOURNAMENT_ID)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS news_history (
  ID int NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (ID)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS logs (
  ID int NOT NULL AUTO_INCREMENT,
  ORIGIN tinyint(1) NOT NULL DEFAULT '0',
  DATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP,
  TYPE int NOT NULL,
  SUB_TYPE int NOT NULL,
  SITE_ID int NOT NULL,
  SESSION_DATE timestamp NOT NULL DEFAULT '0000-00-00 00:00:00',
  SESSION_NAME varchar(256) NOT NULL,
  NAME varchar(256) NOT NULL DEFAULT '',
  PATH varchar(2500) CHARACTER SET utf8 COLLATE utf8_bin NOT NULL,
  MESSAGE varchar(2500) CHARACTER SET utf8 COLLATE utf8_bin NOT NULL,
  PRIMARY KEY (ID),
  KEY logs_session_name (SESSION_NAME),
  KEY logs_session_date (SESSION_DATE),
  KEY logs_origin (ORIGIN),
  KEY logs_date (DATE),
  KEY logs_siteid (SITE_ID),
  KEY logs_subtype (SUB_TYPE),
  KEY logs_type (TYPE)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS hands_views (
  MODULE tinyint(1) NOT NULL,
  HID int NOT NULL,
  VIEW_DATE_H timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP,
  UNIQUE KEY hands_views_index01 (MODULE, HID)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS file_paths (
  ID bigint NOT NULL AUTO_INCREMENT,
  SITE_ID_T int,
  TID bigint NOT NULL,
  SESSION_TYPE tinyint(1) NOT NULL,
  FILEPATH varchar(256) NOT NULL,
  PRIMARY KEY (ID),
  UNIQUE KEY file_paths_index (TID, SESSION_TYPE, FILEPATH, SITE_ID_T)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS percentage_preflop (
  p1 int NOT NULL,
  p2 int NOT NULL,
  color int NOT NULL,
  value float NOT NULL,
  PRIMARY KEY (p1, p2, color)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;

-- the signets, as DataUpdater.createNavigationTables creates them; that step is marked done below,
-- so that its clearing of the globaltab.* preferences of an old database keeps the seeded ones
CREATE TABLE IF NOT EXISTS navigation (
  ID int AUTO_INCREMENT NOT NULL,
  NAME varchar(255) NOT NULL,
  TAB int,
  MODULE int,
  SUBMODULE int NOT NULL,
  FILTER_ID int NOT NULL,
  FILTERS mediumtext NOT NULL,
  ICON int NOT NULL DEFAULT '0',
  SORT varchar(255),
  DIRECTION varchar(255),
  GROUPBY tinyint(2),
  DASHBOARD boolean,
  OPTIONS varchar(500) DEFAULT '',
  TITLE varchar(500) DEFAULT '',
  TEXT mediumtext NOT NULL,
  PRIMARY KEY (ID)
) ENGINE=MyISAM;

-- rooms (ids of RoomsVariables.RoomType)
INSERT IGNORE INTO sites (ID, NAME, URL, LISTINDEX) VALUES (1, 'PokerStars', 'http://www.pokerstars.com/', 11);
INSERT IGNORE INTO sites (ID, NAME, URL, LISTINDEX) VALUES (2, 'FullTilt', 'http://www.fulltiltpoker.com/', 3);
INSERT IGNORE INTO sites (ID, NAME, URL, LISTINDEX) VALUES (3, 'Everest-Betclic (avant nov. 2012)', '', 4);
INSERT IGNORE INTO sites (ID, NAME, URL, LISTINDEX) VALUES (4, 'PartyGaming', 'http://www.partypoker.com/', 9);
INSERT IGNORE INTO sites (ID, NAME, URL, LISTINDEX) VALUES (5, 'Winamax', 'http://www.winamax.fr/', 13);
INSERT IGNORE INTO sites (ID, NAME, URL, LISTINDEX) VALUES (7, 'IPoker (Everest/Betclic/Turbo/Unibet)', '', 6);
INSERT IGNORE INTO sites (ID, NAME, URL, LISTINDEX) VALUES (13, 'Ongame', '', 7);
INSERT IGNORE INTO sites (ID, NAME, URL, LISTINDEX) VALUES (18, 'Barrière Poker', '', 2);
INSERT IGNORE INTO sites (ID, NAME, URL, LISTINDEX) VALUES (19, 'Partouche / MyPok', '', 8);
INSERT IGNORE INTO sites (ID, NAME, URL, LISTINDEX) VALUES (26, 'CakePoker', 'http://cakepoker.eu/en/Default.aspx', 9);
INSERT IGNORE INTO sites (ID, NAME, URL, LISTINDEX) VALUES (29, '888', 'http://www.888-poker.com/', 9);
INSERT IGNORE INTO sites (ID, NAME, URL, LISTINDEX) VALUES (31, 'Peoples Network', 'https://poker.peoples.it/', 11);

-- currencies (ids of PokerVariables.Currency); the euro is the reference. ParameterRepository
-- .checkCurrency adds the yen and its conversions.
INSERT IGNORE INTO currency (ID, REFERENCE) VALUES (1, 0);
INSERT IGNORE INTO currency (ID, REFERENCE) VALUES (2, 0);
INSERT IGNORE INTO currency (ID, REFERENCE) VALUES (3, 0);
INSERT IGNORE INTO currency (ID, REFERENCE) VALUES (4, 1);
INSERT IGNORE INTO currency (ID, REFERENCE) VALUES (5, 0);
INSERT IGNORE INTO currency (ID, REFERENCE) VALUES (6, 0);
INSERT IGNORE INTO currency_conversion (CURRENCY1, CURRENCY2, CONVERSION) VALUES (1, 4, 1);
INSERT IGNORE INTO currency_conversion (CURRENCY1, CURRENCY2, CONVERSION) VALUES (2, 4, 1);
INSERT IGNORE INTO currency_conversion (CURRENCY1, CURRENCY2, CONVERSION) VALUES (3, 4, 1);
INSERT IGNORE INTO currency_conversion (CURRENCY1, CURRENCY2, CONVERSION) VALUES (4, 4, 1);
INSERT IGNORE INTO currency_conversion (CURRENCY1, CURRENCY2, CONVERSION) VALUES (4, 5, 1.105);
INSERT IGNORE INTO currency_conversion (CURRENCY1, CURRENCY2, CONVERSION) VALUES (4, 6, 0.853);
INSERT IGNORE INTO currency_conversion (CURRENCY1, CURRENCY2, CONVERSION) VALUES (5, 4, 0.9049);
INSERT IGNORE INTO currency_conversion (CURRENCY1, CURRENCY2, CONVERSION) VALUES (5, 5, 1);
INSERT IGNORE INTO currency_conversion (CURRENCY1, CURRENCY2, CONVERSION) VALUES (5, 6, 0.7722);
INSERT IGNORE INTO currency_conversion (CURRENCY1, CURRENCY2, CONVERSION) VALUES (6, 4, 1.1718);
INSERT IGNORE INTO currency_conversion (CURRENCY1, CURRENCY2, CONVERSION) VALUES (6, 5, 1.295);
INSERT IGNORE INTO currency_conversion (CURRENCY1, CURRENCY2, CONVERSION) VALUES (6, 6, 1);

-- preferences that the parameters service reads at start, before DataUpdater writes its own:
-- the colours of the statistic levels 1 to 4 of each action type (StatisticActionType ids 1 to 4)
-- and the names of the categories 0 to 9, kept as message keys until they are translated
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_1_1_R', '200');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_1_1_G', '230');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_1_1_B', '255');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_1_2_R', '120');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_1_2_G', '180');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_1_2_B', '240');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_1_3_R', '50');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_1_3_G', '120');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_1_3_B', '210');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_1_4_R', '10');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_1_4_G', '60');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_1_4_B', '160');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_2_1_R', '255');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_2_1_G', '220');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_2_1_B', '210');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_2_2_R', '250');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_2_2_G', '150');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_2_2_B', '120');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_2_3_R', '230');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_2_3_G', '80');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_2_3_B', '50');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_2_4_R', '170');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_2_4_G', '20');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_2_4_B', '10');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_3_1_R', '220');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_3_1_G', '245');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_3_1_B', '220');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_3_2_R', '150');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_3_2_G', '215');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_3_2_B', '150');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_3_3_R', '70');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_3_3_G', '170');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_3_3_B', '70');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_3_4_R', '20');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_3_4_G', '110');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_3_4_B', '20');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_4_1_R', '255');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_4_1_G', '240');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_4_1_B', '200');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_4_2_R', '250');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_4_2_G', '205');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_4_2_B', '120');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_4_3_R', '235');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_4_3_G', '160');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_4_3_B', '40');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_4_4_R', '190');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_4_4_G', '110');
INSERT INTO preferences (NAME, VALUE) VALUES ('stat_color_4_4_B', '0');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_0_name', 'categories.0');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_1_name', 'categories.1');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_2_name', 'categories.2');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_3_name', 'categories.3');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_4_name', 'categories.4');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_5_name', 'categories.5');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_6_name', 'categories.6');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_7_name', 'categories.7');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_8_name', 'categories.8');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_9_name', 'categories.9');
-- the colours and names of the hand categories 0 to 9 (HandService.initCategorisationColors), as
-- HandService.resetCategories writes them, with the names of MessagesBundle.properties
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_0_R', '0');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_0_G', '0');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_0_B', '0');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_0_name', 'Category 0');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_1_R', '17');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_1_G', '51');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_1_B', '79');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_1_name', 'Category 1');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_2_R', '26');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_2_G', '76');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_2_B', '118');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_2_name', 'Category 2');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_3_R', '53');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_3_G', '147');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_3_B', '149');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_3_name', 'Category 3');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_4_R', '78');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_4_G', '7');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_4_B', '13');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_4_name', 'Category 4');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_5_R', '172');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_5_G', '41');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_5_B', '10');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_5_name', 'Category 5');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_6_R', '246');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_6_G', '146');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_6_B', '16');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_6_name', 'Category 6');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_7_R', '122');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_7_G', '29');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_7_B', '5');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_7_name', 'Category 7');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_8_R', '153');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_8_G', '16');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_8_B', '25');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_8_name', 'Category 8');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_9_R', '248');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_9_G', '19');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_9_B', '32');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_hands_9_name', 'Category 9');
-- the numbers that a restore keeps (DatabaseManagerConfigDialog.restoreDatabase), 0 as
-- ApplicationService sets them back to (selnolin is sent as the version at login)
INSERT INTO preferences (NAME, VALUE) VALUES ('selnolin', '0');
INSERT INTO preferences (NAME, VALUE) VALUES ('images', '0');
INSERT INTO preferences (NAME, VALUE) VALUES ('classes', '0');
INSERT INTO preferences (NAME, VALUE) VALUES ('update', '0');
-- the session type of the global tabs (1, as MainPanel reads it by default), which the HUD and
-- profile editors read before any tab shortcut has written it
INSERT INTO preferences (NAME, VALUE) VALUES ('globaltab.session_type', '1');
-- the colours and names of the session categories 0 to 9 (SessionRepository.initCategorisationColors),
-- the same as the hand ones
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_0_R', '0');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_0_G', '0');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_0_B', '0');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_0_name', 'Category 0');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_1_R', '17');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_1_G', '51');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_1_B', '79');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_1_name', 'Category 1');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_2_R', '26');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_2_G', '76');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_2_B', '118');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_2_name', 'Category 2');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_3_R', '53');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_3_G', '147');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_3_B', '149');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_3_name', 'Category 3');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_4_R', '78');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_4_G', '7');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_4_B', '13');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_4_name', 'Category 4');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_5_R', '172');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_5_G', '41');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_5_B', '10');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_5_name', 'Category 5');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_6_R', '246');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_6_G', '146');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_6_B', '16');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_6_name', 'Category 6');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_7_R', '122');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_7_G', '29');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_7_B', '5');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_7_name', 'Category 7');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_8_R', '153');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_8_G', '16');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_8_B', '25');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_8_name', 'Category 8');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_9_R', '248');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_9_G', '19');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_9_B', '32');
INSERT INTO preferences (NAME, VALUE) VALUES ('category_sessions_9_name', 'Category 9');

-- markers of the DataUpdater steps that only convert the data of an old database
INSERT INTO preferences (NAME, VALUE) VALUES ('NEWS_V2.2.2', 'true');
INSERT INTO preferences (NAME, VALUE) VALUES ('SITES.COM_2', 'true');
INSERT INTO preferences (NAME, VALUE) VALUES ('patch_helper_beta_6', 'true');
INSERT INTO preferences (NAME, VALUE) VALUES ('DATABASE_HERO_CORRECTION', 'true');
INSERT INTO preferences (NAME, VALUE) VALUES ('tournaments_in_cg_type', 'true');
INSERT INTO preferences (NAME, VALUE) VALUES ('prizepool_decimals', 'true');
INSERT INTO preferences (NAME, VALUE) VALUES ('updates_modifs_users_v2', 'true');
INSERT INTO preferences (NAME, VALUE) VALUES ('hands_group_correction_v2_0_2', 'true');
INSERT INTO preferences (NAME, VALUE) VALUES ('hudOnReplayer_1.4.0', 'true');
INSERT INTO preferences (NAME, VALUE) VALUES ('ipoker_folders_2.4.0', 'true');
INSERT INTO preferences (NAME, VALUE) VALUES ('table_global_navigation_sequences_1', 'true');

-- default HUD positions and preferred seats of the rooms above and of the replayer, room 0 (the
-- same rows as /com/selnolin/i18n/site_preferences.sql; RoomService reads room 0's at start, so
-- they are copied from room 1's below and the DataUpdater step hudOnReplayer_1.4.0 is marked done)
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_width'), '800' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_height'), '550' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_2_1_left'), '360' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_2_1_top'), '430' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_2_2_left'), '360' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_2_2_top'), '50' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_3_1_left'), '360' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_3_1_top'), '430' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_3_2_left'), '100' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_3_2_top'), '145' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_3_3_left'), '620' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_3_3_top'), '145' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_4_1_left'), '360' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_4_1_top'), '430' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_4_2_left'), '60' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_4_2_top'), '240' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_4_3_left'), '360' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_4_3_top'), '50' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_4_4_left'), '660' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_4_4_top'), '240' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_5_1_left'), '360' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_5_1_top'), '430' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_5_2_left'), '75' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_5_2_top'), '299' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_5_3_left'), '184' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_5_3_top'), '86' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_5_4_left'), '536' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_5_4_top'), '86' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_5_5_left'), '645' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_5_5_top'), '299' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_6_1_left'), '360' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_6_1_top'), '430' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_6_2_left'), '100' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_6_2_top'), '335' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_6_3_left'), '100' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_6_3_top'), '145' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_6_4_left'), '360' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_6_4_top'), '50' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_6_5_left'), '620' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_6_5_top'), '145' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_6_6_left'), '620' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_6_6_top'), '335' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_7_1_left'), '360' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_7_1_top'), '430' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_7_2_left'), '125' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_7_2_top'), '358' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_7_3_left'), '68' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_7_3_top'), '198' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_7_4_left'), '230' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_7_4_top'), '69' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_7_5_left'), '490' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_7_5_top'), '69' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_7_6_left'), '652' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_7_6_top'), '198' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_7_7_left'), '595' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_7_7_top'), '358' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_8_1_left'), '360' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_8_1_top'), '430' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_8_2_left'), '148' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_8_2_top'), '374' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_8_3_left'), '60' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_8_3_top'), '240' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_8_4_left'), '148' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_8_4_top'), '106' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_8_5_left'), '360' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_8_5_top'), '50' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_8_6_left'), '572' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_8_6_top'), '106' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_8_7_left'), '660' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_8_7_top'), '240' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_8_8_left'), '572' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_8_8_top'), '374' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_1_left'), '360' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_1_top'), '430' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_2_left'), '167' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_2_top'), '386' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_3_left'), '65' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_3_top'), '273' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_4_left'), '100' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_4_top'), '145' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_5_left'), '257' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_5_top'), '61' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_6_left'), '463' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_6_top'), '61' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_7_left'), '620' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_7_top'), '145' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_8_left'), '655' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_8_top'), '273' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_9_left'), '553' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_9_9_top'), '386' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_1_left'), '360' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_1_top'), '430' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_2_left'), '184' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_2_top'), '394' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_3_left'), '75' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_3_top'), '299' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_4_left'), '75' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_4_top'), '181' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_5_left'), '184' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_5_top'), '86' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_6_left'), '360' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_6_top'), '50' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_7_left'), '536' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_7_top'), '86' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_8_left'), '645' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_8_top'), '181' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_9_left'), '645' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_9_top'), '299' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_10_left'), '536' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_', ID, '_10_10_top'), '394' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_free'), 'false' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_2_pref'), '0' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_2_1_left'), '150' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_2_1_top'), '170' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_2_2_left'), '150' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_2_2_top'), '30' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_3_pref'), '0' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_3_1_left'), '150' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_3_1_top'), '170' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_3_2_left'), '46' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_3_2_top'), '65' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_3_3_left'), '254' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_3_3_top'), '65' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_4_pref'), '0' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_4_1_left'), '150' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_4_1_top'), '170' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_4_2_left'), '30' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_4_2_top'), '100' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_4_3_left'), '150' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_4_3_top'), '30' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_4_4_left'), '270' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_4_4_top'), '100' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_5_pref'), '0' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_5_1_left'), '150' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_5_1_top'), '170' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_5_2_left'), '36' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_5_2_top'), '122' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_5_3_left'), '79' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_5_3_top'), '43' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_5_4_left'), '221' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_5_4_top'), '43' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_5_5_left'), '264' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_5_5_top'), '122' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_6_pref'), '0' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_6_1_left'), '150' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_6_1_top'), '170' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_6_2_left'), '46' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_6_2_top'), '135' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_6_3_left'), '46' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_6_3_top'), '65' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_6_4_left'), '150' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_6_4_top'), '30' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_6_5_left'), '254' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_6_5_top'), '65' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_6_6_left'), '254' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_6_6_top'), '135' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_7_pref'), '0' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_7_1_left'), '150' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_7_1_top'), '170' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_7_2_left'), '56' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_7_2_top'), '144' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_7_3_left'), '33' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_7_3_top'), '84' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_7_4_left'), '98' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_7_4_top'), '37' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_7_5_left'), '202' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_7_5_top'), '37' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_7_6_left'), '267' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_7_6_top'), '84' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_7_7_left'), '244' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_7_7_top'), '144' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_pref'), '0' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_1_left'), '150' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_1_top'), '170' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_2_left'), '65' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_2_top'), '149' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_3_left'), '30' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_3_top'), '100' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_4_left'), '65' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_4_top'), '51' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_5_left'), '150' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_5_top'), '30' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_6_left'), '235' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_6_top'), '51' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_7_left'), '270' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_7_top'), '100' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_8_left'), '235' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_8_8_top'), '149' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_pref'), '0' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_1_left'), '150' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_1_top'), '170' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_2_left'), '73' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_2_top'), '154' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_3_left'), '32' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_3_top'), '112' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_4_left'), '46' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_4_top'), '65' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_5_left'), '109' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_5_top'), '34' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_6_left'), '191' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_6_top'), '34' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_7_left'), '254' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_7_top'), '65' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_8_left'), '268' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_8_top'), '112' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_9_left'), '227' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_9_9_top'), '154' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_pref'), '0' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_1_left'), '150' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_1_top'), '170' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_2_left'), '79' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_2_top'), '157' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_3_left'), '36' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_3_top'), '122' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_4_left'), '36' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_4_top'), '78' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_5_left'), '79' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_5_top'), '43' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_6_left'), '150' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_6_top'), '30' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_7_left'), '221' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_7_top'), '43' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_8_left'), '264' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_8_top'), '78' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_9_left'), '264' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_9_top'), '122' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_10_left'), '221' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_', ID, '_10_10_top'), '157' FROM sites;
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('site_hud_0_', SUBSTRING(NAME, 12)), VALUE FROM preferences WHERE LEFT(NAME, 11) = 'site_hud_1_';
INSERT INTO preferences (NAME, VALUE) SELECT CONCAT('preferred_seat_0_', SUBSTRING(NAME, 18)), VALUE FROM preferences WHERE LEFT(NAME, 17) = 'preferred_seat_1_';
