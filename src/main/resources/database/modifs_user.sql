-- The corrections that the user typed over imported sessions (LogRepository), keyed by room
-- (SID), session id in the room (TOURNAMENT_ID) and player. Run by
-- MacOSDataRepository.checkUserModifications when the table is missing.
CREATE TABLE IF NOT EXISTS modifs_user (
  TOURNAMENT_ID bigint NOT NULL,
  SID int NOT NULL,
  PSEUDO varchar(255) NOT NULL,
  NAME varchar(256) NOT NULL DEFAULT '',
  SESSION_TYPE tinyint(2) NOT NULL DEFAULT 1,
  BUYIN float NOT NULL DEFAULT 0,
  RAKE float NOT NULL DEFAULT 0,
  GAIN float NOT NULL DEFAULT 0,
  BOUNTY float NOT NULL DEFAULT 0,
  REBUY_AMOUNT float NOT NULL DEFAULT 0,
  PLAYERS int NOT NULL DEFAULT 0,
  PLACE int NOT NULL DEFAULT 0,
  NB_REBUYS int NOT NULL DEFAULT 0,
  CURRENCY int NOT NULL DEFAULT 0,
  SPECIAL_TYPE int NOT NULL DEFAULT 0,
  STRUCTURE int NOT NULL DEFAULT 0,
  PRIMARY KEY (TOURNAMENT_ID, PSEUDO, SID)
) ENGINE=MyISAM DEFAULT CHARSET=utf8;
