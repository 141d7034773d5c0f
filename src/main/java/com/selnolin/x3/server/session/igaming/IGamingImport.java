/*
 * Parses one poker room's XML hand-history files into a PokerSession. loadSession hands the first
 * file to parseXML. parseXML reads the root sessioncode as the table id and passes the first
 * general element to initSession, which sets currency, variant, blinds, name, hero, buy-in, seat
 * count and structure. parseXML then cuts the raw file text into single game elements and turns
 * each one into a PokerHand through getHand and loadHand. The fields smallBlind, bigBlind and ante
 * carry the largest blinds seen across hands, and isSNG and isHu, set while parsing, drive the
 * fix-ups loadSession applies afterwards.
 */
package com.selnolin.x3.server.session.igaming;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerCard;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerStep;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.common.RoomImport;
import com.selnolin.x3.server.session.igaming.common.IGamingVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.XMLHelper;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Extends RoomImport, whose methods do the shared work: addPokerAction, setInitialChipsCG and
 * setInitialChipsMTT, checkLimitCG and checkLimitMTT, endOfHand, buildNameCASH and the date
 * parser. The ERROR_* codes and nbMillisToCutCGSession used here are not declared in this class,
 * so they are inherited.
 */
public class IGamingImport extends RoomImport implements IGamingVariables{

    /**
     * Running maximum over every hand this instance loads. Each hand's small blind is set to the
     * largest posted so far, so a later smaller posting never lowers it.
     */
    private float smallBlind = 0;
    /**
     * Running maximum big blind across hands, kept the same way as smallBlind.
     */
    private float bigBlind = 0;
    /**
     * Running maximum ante. A hand's ante is only ever raised to it, never lowered.
     */
    private float ante = 0;
    /**
     * Set in initSession when the table name matches one of the service's SNG name lists.
     * loadSession then copies the seat count into the player count.
     */
    private boolean isSNG=false;
    /**
     * Set only by the Twister branch of setInfosByTableName. It stops the name-list structure
     * detection at the end of initSession from replacing the SUPERTURBO chosen there.
     */
    private boolean structureFound=false;
    /**
     * Set when the table name contains "Heads-Up". After parsing, loadSession then works out the
     * winner and prize.
     */
    public boolean isHu=false;
    /**
     * Numeric field after ", " in the tablename element. It becomes the session tid once a buyin
     * element marks the session as a tournament, and stays 0 if parsing fails.
     */
    private long tidInTableName=0l;
    
    
    /**
     * Tags the session with this room type before any parsing, so code that checks the room type
     * sees the right value.
     */
    public IGamingImport(PokerSession session){
        super(session);
        session.setRoomType(RoomsVariables.RoomType.IGAMING);
    }
    
    /**
     * Routes parse errors to the superclass logger with one of the inherited ERROR_* codes.
     */
    private void loggerError(String message,int typeError) {
        super.loggerErrorParsingHand(message, typeError);
    }

    /**
     * Settles a heads-up match from the chip counts of the first two entries in the session's
     * player list, once all hands are loaded. If neither player has zero chips, nothing is
     * changed. The prize pool is twice the buy-in without rake: buy-in with rake 10 and rake 0.70
     * give (10 - 0.70) * 2 = 18.60.
     */
    private void setInfosForHeadsUpFormat(){
        // winnerId is the index of the player who still has chips: if player 0 is at zero, player
        // 1 won, and the reverse.
        int winnerId=-1;
        if(session.getPlayers().get(0).getChips() == 0f){
            winnerId=1;
        } else if(session.getPlayers().get(1).getChips() == 0f){
            winnerId=0;
        }
            
        if(winnerId != -1){
            session.setFinished(true);
            session.setPrizepool((session.getBuyInWithRake()-session.getRake())*2f);
            // Hero and winner are matched by pseudo. Both the hero object and the session's player
            // entry for the hero are updated, because the code reads them through two separate
            // lookups.
            if(session.getHero().getPseudo().equals(session.getPlayers().get(winnerId).getPseudo())){
                session.getPlayer(session.getPseudoHero()).setRawGain(session.getPrizepool());
                session.getHero().setRawGain(session.getPrizepool());
                session.getHero().setFinish(1);
                session.getPlayer(session.getPseudoHero()).setFinish(1);
            } else {
                session.getPlayer(session.getPseudoHero()).setRawGain(0);
                session.getHero().setRawGain(0);
                session.getHero().setFinish(2);
                session.getPlayer(session.getPseudoHero()).setFinish(2);
            }
        }
    }
    
    /**
     * Only the first file in the list is parsed, although the whole list is stored on the session.
     * The SNG and heads-up fix-ups must come after parseXML, because the flags they test are set
     * while the header and hands are read.
     */
    public void loadSession(final List<File> allFiles,final boolean keepBuffersForHud) throws Exception{
        session.setFiles(allFiles);
        File game = allFiles.get(0);
        session.setFileName(game.getAbsolutePath());
        parseXML(game.getAbsolutePath(), keepBuffersForHud);
        // For sit-and-gos the player count is taken as the final seat count, which parseXML may
        // have raised to the largest number of players seen in a hand.
        if(isSNG) {
            session.setNbPlayers(session.getNbSeats());
        }
        if(isHu){
            setInfosForHeadsUpFormat();
        }
        
        
    }
    
    
    
    /**
     * Turns a room amount string into a float by stripping currency symbols and working out the
     * decimal separator. When both separators appear, the later one is the decimal mark:
     * "1,234.56" and "1.234,56" both give 1234.56. A lone separator followed by exactly three
     * digits is read as a thousands mark, so "1,500" and "1.500" give 1500, while "2,50" gives
     * 2.5. Any failure is logged with ERROR_CHIPS and returns 0, so callers never see an
     * exception. An empty string, or a separator with nothing after it, also ends up as 0.
     */
    private Float formatAmount(String newAmountStr) {
        // A trimmed copy of the input is kept so the error message shows what the room wrote, not
        // the partly rewritten string.
        String oldAmount=""+newAmountStr.trim();
        try
        {
            newAmountStr = newAmountStr.trim().replace("€", "").replace("â‚¬", "").replace("$", "").replace("£", "").trim();
            int commaIndex = newAmountStr.indexOf(",");
            int pointIndex = newAmountStr.indexOf(".");
            // Both separators present: the one that comes first is the grouping mark and is
            // removed. If the comma comes last, it is turned into the decimal point.
            if ((commaIndex != -1) && (pointIndex != -1))
            {
                if (commaIndex < pointIndex) {
                    newAmountStr = newAmountStr.replaceAll(",", "");
                } else {
                    newAmountStr = newAmountStr.replaceAll("\\.", "");
                    newAmountStr = newAmountStr.replace(",", ".");
                }
            }
            else if (commaIndex != -1)
            {
                // Only the part right after the first comma is tested. "1,234,567" splits into
                // three parts, "234" has three digits, and all commas are removed.
                String[] splits = newAmountStr.split(",");
                if (splits[1].length() == 3) {
                    newAmountStr = newAmountStr.replace(",", "");
                } else {
                    newAmountStr = newAmountStr.replace(",", ".");
                }
            }
            else if (pointIndex != -1)
            {
                String[] splits = newAmountStr.split("\\.");
                if (splits[1].length() == 3) {
                    newAmountStr = newAmountStr.replace(".", "");
                }
            }
            // Inner spaces are removed last, so a value such as "1 000" parses as 1000.
            return Float.parseFloat(newAmountStr.replace(" ", ""));
        }catch (Exception e){
            loggerError("Amount parsing buyIn error : "+oldAmount, ERROR_CHIPS);
            return 0f;
        }
          
    }
    
    /**
     * Applies hard-coded seat counts, player counts and structures for known table names. It
     * returns true when the seat count is settled, which makes initSession skip the service's name
     * lists. Checks run in order and most return at the first hit, so an earlier, broader match
     * wins over a later one. Matching is case-sensitive except for the lower-cased structure
     * check.
     */
    private boolean setInfosByTableName() {
        String name= session.getName();
        // Any table name containing one of these substrings is treated as 10 seats for the session
        // but 8 for the HUD.
        List<String> eightSeatsNames = new ArrayList();
        eightSeatsNames.add("€ - Octogone");
        eightSeatsNames.add("Freeroll Aquarium");
        eightSeatsNames.add("Sat BPT");
        eightSeatsNames.add("Daily Freeroll");
        eightSeatsNames.add("Sunday");
        eightSeatsNames.add("€400 GTD Bounty Hunter");
        eightSeatsNames.add("€750 GTD Bounty Hunter");
        eightSeatsNames.add("€500 GTD Bounty Hunter");
        eightSeatsNames.add("€250 GTD Bounty Hunter");
        eightSeatsNames.add("€200 GTD Bounty Hunter");
        eightSeatsNames.add("€20 GTD Bounty Hunter");
        eightSeatsNames.add("€1000");
        eightSeatsNames.add("€1500 GTD Bounty Hunter");
        eightSeatsNames.add("€1000 GTD Bounty Hunter");
        eightSeatsNames.add("Mini");
        eightSeatsNames.add("€300 GTD Turbo");
        eightSeatsNames.add("€300 GTD Rebuy");
        eightSeatsNames.add("Freezeout");
        eightSeatsNames.add("$100 Gtd Daily");
        
        boolean eightSeatsFound=false;
        for(String mttName : eightSeatsNames) {
            if(name.contains(mttName)) {
                eightSeatsFound=true;    
                break;
            }
        }
        if(eightSeatsFound) {
            session.setNbSeats(10);
            session.setNbSeatsForHud(8);
            return true;
        }
        // An exact match, unlike the substring checks around it, so only this precise name gets
        // the 10/8 split.
        if(name.equals("500€ - MonsterStack")){
             session.setNbSeats(10);
            session.setNbSeatsForHud(8);
            return true;
        }
        // This branch does not return. Later checks can still override these values, and if none
        // matches the method returns false and the name lists in initSession also run.
        if(name.contains("Special One")) {
            session.setNbSeats(8);
            session.setNbSeatsForHud(10);
        }
        String nameLowerCase=name.toLowerCase();
        // Sets only the structure and falls through to the seat checks. Only the Twister branch
        // sets structureFound, so for tournament sessions the name-list structure detection at the
        // end of initSession runs afterwards and assigns a structure of its own.
        if(nameLowerCase.contains("aquarium") || nameLowerCase.contains("aqua'deau") || nameLowerCase.contains("instasat")) {
            session.setGameStructure(FilterVariables.GameStructure.SUPERTURBO);
        }
        if(name.contains("Unibet 0.20€") || name.contains("Unibet 0.40€")) {
            session.setNbSeats(6);
            session.setNbSeatsForHud(10);
            session.setGameStructure(FilterVariables.GameStructure.SUPERTURBO);
            return true;
        }
        if(name.contains("Freeroll Silver 1 ticket")) {
            session.setNbSeats(9);
            session.setNbSeatsForHud(10);
            return true;
        }
        if(name.contains("InstaSat")) {
            session.setNbSeats(3);
            session.setNbSeatsForHud(3);
            return true;
        }
        //Aquarium Sit&Go
        if(name.contains("Aquarium Sit&Go")) {
            session.setNbPlayers(6);
            session.setNbSeats(6);
            session.setNbSeatsForHud(6);
            return true;
        }
        if(name.contains("Freeroll Aqua'deau")) {
            session.setNbSeats(6);
            session.setNbSeatsForHud(6);
            return true;
        }
        if(name.contains("€ - Omaha Star") || name.contains("$ - Omaha Star")) {
            session.setNbSeats(6);
            session.setNbSeatsForHud(6);
            return true;
        }
        if(name.contains("€ - Starting Block") || name.contains("$ - Starting Block")) {
            session.setNbSeats(6);
            session.setNbSeatsForHud(6);
            return true;
        }
        if(name.contains("€ - One Time") || name.contains("$ - One Time")) {
            session.setNbSeats(6);
            session.setNbSeatsForHud(6);
            return true;
        }
        if(name.contains("€ - Sunday One Time") || name.contains("$ - Sunday One Time")) {
            session.setNbSeats(6);
            session.setNbSeatsForHud(6);
            return true;
        }
        // Needs both "Twister" and one of the format words. It is the one branch that also marks a
        // jackpot specialty and locks the structure through structureFound.
        if(name.contains("Twister") && (name.contains("Sit’n’Go")|| name.contains("SNG") || name.contains("Wild") || name.contains("Freeroll"))) {
            session.setNbSeats(3);
            session.setNbPlayers(3);
            session.setGameSpecialty(FilterVariables.GameSpecialty.JACKPOT_TYPE);
            session.setGameStructure(FilterVariables.GameStructure.SUPERTURBO);
            structureFound=true;
            return true;
        }
        //Shasta
        if(name.contains("Shasta")) {
             session.setNbSeats(9);
             session.setNbPlayers(9);
             return true;
        }
        
        if(name.contains("A La Carte")) {
            session.setNbSeats(9);
             session.setNbPlayers(9);
             return true;
        }
        if(name.equals("Classic 0.50€")) {
            session.setNbSeats(9);
            session.setNbPlayers(9);
            return true;
        } 
        if(name.equals("Classic 1€")) {
            session.setNbSeats(9);
            session.setNbPlayers(9);
            return true;
        } 
        if(name.contains("GO Tickets")) {
            session.setNbSeats(6);
            session.setNbPlayers(6);
            return true;
        } 
        if(name.contains("GO Step 2")) {
            session.setNbSeats(6);
            session.setNbPlayers(6);
            return true;
        } 
        if(name.contains("GO Step 1")) {
            session.setNbSeats(4);
            session.setNbPlayers(4);
            return true;
        } 
        
        // Sets isHu, so loadSession later works out the heads-up winner and prize pool from the
        // final chip counts.
        if(name.contains("Heads-Up")) {
            session.setNbSeats(2);
            session.setNbPlayers(2);
            isHu=true;
            return true;
        } 
        
        // A broad substring. Any name with "Hold'em" that no earlier check caught is taken as
        // six-handed.
        if(name.contains("Hold'em")) {
            session.setNbSeats(6);
            session.setNbPlayers(6);
            return true;
        } 
        if(name.contains("Jackpot")) {
            session.setNbSeats(6);
            session.setNbPlayers(6);
            return true;
        } 
        if(name.equals("Omaha 1€")) {
            session.setNbSeats(6);
            session.setNbPlayers(6);
            return true;
        } 
        if(name.equals("Omaha 5€")) {
            session.setNbSeats(6);
            session.setNbPlayers(6);
            return true;
        } 
        if(name.equals("Omaha 10€")) {
            session.setNbSeats(6);
            session.setNbPlayers(6);
            return true;
        }
        if(name.equals("Omaha 20€")) {
            session.setNbSeats(6);
            session.setNbPlayers(6);
            return true;
        }  
        if(name.contains("Quitte Ou Double")) {
            session.setNbSeats(6);
            session.setNbPlayers(6);
            return true;
        } 
        // Seats and players differ here: two seats per table, four players in total.
        if(name.contains("Double Shootout")) {
            session.setNbSeats(2);
            session.setNbPlayers(4);
            session.setNbSeatsForHud(2);
            return true;
        } 
        
        if(name.contains("Le Vingt B")) {
            session.setNbSeats(9);
            session.setNbSeatsForHud(10);
            return true;
        } 
        
        if(name.contains("La Bagarre")) {
            session.setNbSeats(6);
            session.setNbSeatsForHud(10);
            return true;
        }        
        // No known name matched, so initSession goes on to the service-supplied start, end and
        // contains name lists.
        return false;
    }
    
    /**
     * Reads each child of the file's general element and updates the session from it. It then
     * adjusts cash-game ids and detects seat count and structure from the name. Children are
     * handled in document order, so a later currency element overrides what mode or gametype set.
     * The nickname branch depends on the tid already set, either from the root sessioncode or from
     * a buyin read earlier. hud decides whether the user may be asked for a seat count.
     */
    private void initSession(Node node, boolean hud) {
       IGamingImportService iGamingImportService=SelnolinApplication.getIGamingImportService();
        String tidTemp="";
        //get session data
        NodeList generalNodes = node.getChildNodes();
        try
        {
            // Remembers that mode was not "real". The buyin branch then takes a Heads-Up game's
            // buy-in from its name.
            boolean wasFun=false;
            for (int j = 0; j < generalNodes.getLength(); j++) {                                                
                Node nodeGeneral = generalNodes.item(j);
                if (nodeGeneral.getNodeName().equals("mode")) {
                    // Only the text "real" gives EURO. Any other mode gives play money, which a
                    // later gametype symbol or currency element can still replace.
                    String modeStr = XPathAPI.selectSingleNode(nodeGeneral,"text()").getNodeValue();
                    PokerVariables.Currency currency=PokerVariables.Currency.PLAYMONEY;
                    if(modeStr.equals("real")){
                        currency=PokerVariables.Currency.EURO;
                    }
                    if(currency == PokerVariables.Currency.PLAYMONEY) {
                        wasFun=true;
                    }
                    session.setCurrency(currency);
                } else if (nodeGeneral.getNodeName().equals("gametype")) {
                    String gameTypeStr = XPathAPI.selectSingleNode(nodeGeneral,"text()").getNodeValue();
                    // Anything that is not one of the three hold'em strings defaults to pot-limit
                    // Omaha. setPlayerCards can switch back to no-limit hold'em when a two-card
                    // hand turns up.
                    if(gameTypeStr.contains("Holdem NL") ){
                        session.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
                    } else if(gameTypeStr.contains("Holdem PL") ){
                        session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_HOLD_EM);
                    }else if(gameTypeStr.contains("Holdem L") ){
                        session.setGameVariant(PokerVariables.GameVariant.LIMIT_HOLD_EM);
                    } else {
                        session.setGameVariant(PokerVariables.GameVariant.POT_LIMIT_OMAHA);
                    }
                    // Cash blinds sit in the gametype text. For a value such as "Holdem NL
                    // €0.02/€0.05", symbols are removed, the small blind is the text after the
                    // last space before "/" (0.02), and the big blind is everything after "/"
                    // (0.05).
                    if(gameTypeStr.contains("/")) {
                        try{
                            PokerVariables.Currency currency=session.getCurrency();
                            // A currency symbol in the gametype overrides the currency from mode.
                            if(gameTypeStr.contains("€")){
                                currency=PokerVariables.Currency.EURO;
                            } else if(gameTypeStr.contains("$")){
                                currency=PokerVariables.Currency.DOLLAR;
                            }else if(gameTypeStr.contains("£")){
                                currency=PokerVariables.Currency.STERLING;
                            }
                            session.setCurrency(currency);
                            gameTypeStr=gameTypeStr.replace("€", "").replace("$", "").replace("£", "");
                            String sbStr=gameTypeStr.substring(0, gameTypeStr.indexOf("/"));
                            String bbStr=gameTypeStr.substring(gameTypeStr.indexOf("/")+1);
                            sbStr=sbStr.substring(sbStr.lastIndexOf(" "));
                            float sb =formatAmount(sbStr);
                            float bb =formatAmount(bbStr);
                            session.setSbCashGame(sb);
                            session.setBbCashGame(bb);
                        }catch(Exception e) {
                            loggerError("Error retrieving blinds",ERROR_BLINDS);
                        }
                      
                    }
                }  else if (nodeGeneral.getNodeName().equals("tablename")) {
                    String tableNameStr = XPathAPI.selectSingleNode(nodeGeneral,"text()").getNodeValue();
                    try 
                    {
                        // For a value such as "Some Table, 12345", the second ", "-separated field
                        // parses as 12345. Names without that field keep tid 0 and only log.
                        tidInTableName=Long.parseLong(tableNameStr.split(", ")[1]);
                    }catch (Exception e){
                        SelnolinUtils.error("Table name may be a cashgame name:"+tableNameStr);
                    }
                    // Each list entry is compared against the upper-cased name, so entries only
                    // match if written in upper case. The same test is repeated with startsWith on
                    // the second list.
                    for(String name : iGamingImportService.getSngContainNames()) {
                        if(tableNameStr.toUpperCase().contains(name)) {
                            this.isSNG=true;
                        }
                    }
                    for(String name : iGamingImportService.getSngStartNames()) {
                        if(tableNameStr.toUpperCase().startsWith(name)) {
                            this.isSNG=true;
                        }
                    }
                    // For a sit-and-go like "Some SNG, 987", the session name becomes "Some SNG"
                    // (cut at the first ", "). That cut name is stored as the session's tidTemp,
                    // and the sitandgo flag is set.
                    if(isSNG){
                        if(tableNameStr.contains(", ")) {
                            tidTemp=tableNameStr.substring(tableNameStr.lastIndexOf(", ")+2);
                            tableNameStr=tableNameStr.substring(0,tableNameStr.indexOf(", "));
                            session.setTidTemp(tableNameStr);
                            session.setSitandgo(true);
                        }
                        setSessionName(tableNameStr);
                    } else {
                        // For a cash table like "Table, 1, 2", the name is first cut before the
                        // last comma ("Table, 1"). That value becomes the session's tidTemp, and
                        // the session name is cut at the first comma ("Table").
                        if (tableNameStr.contains(",")) {
                            String nameTemp = tableNameStr.substring(0,tableNameStr.lastIndexOf(","));
                            if(nameTemp.contains(",")) {
                                tableNameStr=nameTemp;
                                nameTemp=nameTemp.substring(0,nameTemp.lastIndexOf(","));
                            }
                            tidTemp=nameTemp.replace(",", "");
                        } else {
                            tidTemp=tableNameStr;
                        }
                        tidTemp = tableNameStr;
                        if(tableNameStr.contains(",")) 
                        {
                            tableNameStr = tableNameStr.substring(0,tableNameStr.indexOf(","));
                        }
                        setSessionName(tableNameStr);
                        session.setTidTemp(tidTemp);
                    }
                } else if (nodeGeneral.getNodeName().equals("srjamount")) {
                    // The prize pool is taken from this element's text after replaceCurrencies and
                    // formatAmount. A malformed value leaves it at 0.
                    String prizepoolStr = XPathAPI.selectSingleNode(nodeGeneral,"text()").getNodeValue();
                    prizepoolStr= replaceCurrencies(prizepoolStr);
                    float prizepool=formatAmount(prizepoolStr);
                    session.setPrizepool(prizepool);
                }  else if (nodeGeneral.getNodeName().equals("startdate")) {
                    // the start date is read for each hand
                } else if (nodeGeneral.getNodeName().equals("currency")) {
                    // EUR and CHF both map to EURO and USD to DOLLAR. A missing or unknown value
                    // sets play money, overriding any currency found earlier.
                    Node currencyNode=XPathAPI.selectSingleNode(nodeGeneral,"text()");
                    PokerVariables.Currency currency=PokerVariables.Currency.PLAYMONEY;
                    if(currencyNode != null) {
                        String currencyStr = currencyNode.getNodeValue();
                        if(currencyStr.equals("EUR")) {
                            currency=PokerVariables.Currency.EURO;
                        } else if(currencyStr.equals("CHF")) {
                            currency=PokerVariables.Currency.EURO;
                        } else if(currencyStr.equals("USD")) {
                            currency=PokerVariables.Currency.DOLLAR;
                        }
                    }
                    session.setCurrency(currency);
                } else if (nodeGeneral.getNodeName().equals("nickname")) {
                    // The nickname defines the hero. If a session with this id already exists, the
                    // session field is replaced by the stored tournament loaded by tid and player
                    // id. Every child after this one, and all later hand parsing, then write into
                    // that stored session, which is pointed back at this importer.
                    String nickName = XPathAPI.selectSingleNode(nodeGeneral,"text()").getNodeValue();
                    PokerPlayer ownerPlayer = new PokerPlayer(nickName, RoomsVariables.RoomType.IGAMING);
                    session.setHero(ownerPlayer);
                    session.setPseudoHero(nickName);
                    if (SelnolinApplication.getSessionService().sessionExists(session, false)==1) {
                        int playerId = SelnolinApplication.getPlayerService().getPlayerId(nickName, RoomsVariables.RoomType.IGAMING);
                        session = SelnolinApplication.getSessionService().getTournamentWithTid(session.getTid(), playerId);
                        session.setRoomImport(this);
                    }
                } else if (nodeGeneral.getNodeName().equals("tournamentname")) {
                    // A tournamentname element switches the session to type 1. The local isSNG
                    // shadows the field, so this check does not feed loadSession's SNG fix-up. It
                    // only decides whether the tournament name also becomes tidTemp.
                    session.setSessionType(1);
                    if (XPathAPI.selectSingleNode(nodeGeneral,"text()")!=null){
                        String tournamentName = XPathAPI.selectSingleNode(nodeGeneral,"text()").getNodeValue();
                        setSessionName(tournamentName);
                        boolean isSNG=false;
                        for(String name : iGamingImportService.getSngContainNames()) {
                            if(tournamentName.toUpperCase().contains(name)) {
                                isSNG=true;
                            }
                        }
                        for(String name : iGamingImportService.getSngStartNames()) {
                            if(tournamentName.toUpperCase().startsWith(name)) {
                                isSNG=true;
                            }
                        }
                        if(!isSNG) {
                            tidTemp=tournamentName;
                            session.setTidTemp(tidTemp);
                        }
                    } else {
                        // An empty tournament name makes setSessionName use the localized label
                        // for the session type.
                        setSessionName("");
                    }
                } else if (nodeGeneral.getNodeName().equals("buyin")) {
                    // A buyin element also marks a tournament, and it is where the id parsed from
                    // the table name becomes the session tid.
                    session.setSessionType(1);
                    session.setTid(tidInTableName);
                    Node buyInNode = XPathAPI.selectSingleNode(nodeGeneral,"text()");
                    if(buyInNode != null){
                        String buyInStr = buyInNode.getNodeValue();
                        // A buy-in of "token" carries no amount, so buy-in and rake keep their
                        // defaults.
                        if(!buyInStr.trim().toLowerCase().equals("token")) {
                            buyInStr= this.replaceCurrencies(buyInStr);
                            Float rake = 0f;
                            Float buyIn = 0f;
                            Float jackPot = 0f;
                            // Parts are split on "+": "10+1" gives buy-in 10 and rake 1, total 11.
                            // "10+2+1" gives buy-in 10, jackpot 2 and rake 1, total 13. A single
                            // value has no rake. Four or more parts read only the first.
                            String splits[] = buyInStr.trim().split("\\+");
                            buyIn = formatAmount(splits[0]);
                            if(splits.length==2) {
                                rake = formatAmount(splits[1]);
                            } else if(splits.length==3) {
                                jackPot = formatAmount(splits[1]);
                                rake = formatAmount(splits[2]);
                            }
                            session.setBuyInWithRake(buyIn+rake+jackPot);
                            session.setRake(rake);
                            String name=session.getName().replace("€", "").replace("â‚¬", "").replace("$", "").replace("£", "");
                            // For play-money Heads-Up games, the last word of the symbol-stripped
                            // name overrides the buy-in. A name ending in "5" gives buy-in 5, with
                            // rake 5% (0.25) for "Crazy Heads-Up" or 7% (0.35) otherwise, passed
                            // through get2Float.
                            if(name.contains("Heads-Up") && wasFun) {
                                
                                try {
                                    splits = name.split(" ");
                                    float buyInWithRake=Float.parseFloat(splits[splits.length-1]);
                                    SelnolinUtils.error("buyin:" + buyInWithRake);
                                    session.setBuyInWithRake(buyInWithRake);
                                    if(name.contains("Crazy Heads-Up")) {
                                        rake=SelnolinUtils.get2Float(buyInWithRake*5f/100f);
                                        session.setRake(rake);
                                        
                                    } else if(name.contains("Heads-Up")) {
                                        rake=SelnolinUtils.get2Float((buyInWithRake*7f)/100f);
                                        session.setRake(rake);
                                    }
                                }catch(Exception e){
                                    SelnolinUtils.error("Couldn't retrieve buyin info", e);
                                }
                            }
                        }
                    } else {
                        // With no buyin text, freerolls keep a zero buy-in. Other names try the
                        // same last-word buy-in and rake percentages as the Heads-Up case; a
                        // non-numeric last word only logs.
                        String name=session.getName().replace("€", "").replace("â‚¬", "").replace("$", "").replace("£", "");
                        if(name.contains("Freeroll")){
                            
                        } else {
                            try {
                                String splits[] = name.split(" ");
                                float buyInWithRake=Float.parseFloat(splits[splits.length-1]);
                                session.setBuyInWithRake(buyInWithRake);
                                if(name.contains("Crazy Heads-Up")) {
                                    float rake=SelnolinUtils.get2Float(buyInWithRake*5f/100f);
                                    session.setRake(rake);
                                } else if(name.contains("Heads-Up")) {
                                    float rake=SelnolinUtils.get2Float((buyInWithRake*7f)/100f);
                                    session.setRake(rake);
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                                SelnolinUtils.error("Couldn't retrieve buyin info");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the remaining children but not the method. Seat and structure
            // detection below still run on whatever was read.
            loggerError("",  ERROR_ENTETE);
            SelnolinUtils.error(e.getMessage(),e);
        } 
        
        
        // Type 2 means the session is still a cash game, since no tournament element was found.
        // Multiplying the tid by 10 leaves a final digit for the split counter in parseXML: tid
        // 123 becomes 1230, and the first split later gets 1231.
        if(session.getSessionType()==2) {
            session.setTid(session.getTid()*10);
            tidTemp=session.getTidTemp();
            if(tidTemp.contains(","))
            {
                tidTemp = tidTemp.substring(0,tidTemp.lastIndexOf(","));
            }
            session.setTidTemp(tidTemp);
        }
        
        // Seat detection is a cascade that stops at the first match: hard-coded names, then the
        // service's start, end and contains lists. Each list map is walked in key order, and the
        // key is the seat count.
        boolean formatFound=setInfosByTableName();
        
        Iterator<Integer> itStart=iGamingImportService.getSeatsStartNames().keySet().iterator();
        
        while(itStart.hasNext() && !formatFound) {
            int seats = itStart.next();
            for(String name : iGamingImportService.getSeatsStartNames().get(seats)) {
                // Skipped because every name starts with, ends with and contains the empty string,
                // so an empty entry would match any table.
                if(name.equals("")) continue;
                if(session.getName().toUpperCase().startsWith(name)) {
                    session.setNbSeats(seats);
                    formatFound=true;
                    break;
                }
            }
        }
        Iterator<Integer> itEnds=iGamingImportService.getSeatsEndNames().keySet().iterator();
        
        if(!formatFound) {
            while(itEnds.hasNext() && !formatFound) {
                int seats = itEnds.next();
                for(String name : iGamingImportService.getSeatsEndNames().get(seats)) {
                    if(name.equals(""))continue;
                    if(session.getName().toUpperCase().endsWith(name)) {
                        session.setNbSeats(seats);
                        formatFound=true;
                        break;
                    }
                }
            }
        }
        Iterator<Integer> itContains=iGamingImportService.getSeatsContainNames().keySet().iterator();
        if(!formatFound) {
            while(itContains.hasNext() && !formatFound) {
                int seats = itContains.next();
                for(String name : iGamingImportService.getSeatsContainNames().get(seats)) {
                    if(name.equals(""))continue;
                    if(session.getName().toUpperCase().contains(name)) {
                        session.setNbSeats(seats);
                        formatFound=true;
                        break;
                    }
                }
            }
        }
        
        // When no name matched, a configured default seat count comes first. Otherwise a HUD load
        // asks the user through the GUI, and a batch import falls back to 10 seats if none is set
        // yet.
        if (!formatFound){
            if(SelnolinApplication.getParametersService().propertyExists("ipoker.default_nbseats")) {
                session.setNbSeats(SelnolinApplication.getParametersService().getPropertyInt("ipoker.default_nbseats"));
            } else if(hud){
                askUserForWindows(session);
            } else if(session.getNbSeats()==0) {
                session.setNbSeats(10);
            }
            
        }
        
        // Structure detection applies only to tournaments and is skipped after a Twister match.
        // The first list is matched anywhere in the name, the second only at its start, and the
        // last two anywhere. The first hit returns from the method, and NORMAL is set when none
        // match.
        if(structureFound) {
            
        } 
        else {
            String name = session.getName();  
            if(session.getSessionType() == 1){
                for(String nameSuperturbo : iGamingImportService.getSuperTurboStartNames()) {
                    if(name.toUpperCase().contains(nameSuperturbo)) {
                        session.setGameStructure(FilterVariables.GameStructure.SUPERTURBO);
                        return;
                    }
                }
                for(String nameTurbo : iGamingImportService.getTurboStartNames()) {
                    if(name.toUpperCase().startsWith(nameTurbo)) {
                        session.setGameStructure(FilterVariables.GameStructure.TURBO);
                        return;
                    }
                }
                for(String nameSuperturbo : iGamingImportService.getSuperTurboContainNames()) {
                    if(name.toUpperCase().contains(nameSuperturbo)) {
                        session.setGameStructure(FilterVariables.GameStructure.SUPERTURBO);
                        return;
                    }
                }
                for(String nameTurbo : iGamingImportService.getTurboContainNames()) {
                    if(name.toUpperCase().contains(nameTurbo)) {
                        session.setGameStructure(FilterVariables.GameStructure.TURBO);
                        return;
                    }
                }
                session.setGameStructure(FilterVariables.GameStructure.NORMAL);
            }
        }
    }
    
    /**
     * Re-reads a finished file only to apply its first general element's final place and winnings.
     * Any error is logged and swallowed.
     */
    public void loadEndOfTournament(final String _path) {
        try {            
            Document config;
            InputStream configStream = new FileInputStream(_path);
            config = XMLHelper.getDocumentFromInputStream(configStream);
            configStream.close();
            Element element = config.getDocumentElement();                
            NodeList listNodes = element.getChildNodes();

            for (int i = 0; i < listNodes.getLength(); i++) {
                Node node = listNodes.item(i);
                if (node.getNodeName().equals("general")) {
                    loadAfterHandsSessionMTT(node);
                    return;
                } 
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(),e);
        } 
    }

    /**
     * Reads the hero's final place and winnings from a general element, then fills in a player
     * count the name or seat data can give. "N/A" and "S/O" are placeholders and are skipped, as
     * is "Token" for winnings.
     */
    private void loadAfterHandsSessionMTT(Node node) {
        NodeList generalNodes = node.getChildNodes();
        try {
            for (int j = 0; j < generalNodes.getLength(); j++) {                                                
                Node nodeGeneral = generalNodes.item(j);                    
                if (nodeGeneral.getNodeName().equals("place")) {
                    String placeStr= XPathAPI.selectSingleNode(nodeGeneral,"text()").getNodeValue();
                    if(!placeStr.equals("N/A") && !placeStr.equals("S/O")) {
                        try {
                            int place = Integer.parseInt(placeStr);
                            // The place is recorded as a FINISH action on the last loaded hand and
                            // on the hero's session entry. A non-numeric place or a session
                            // without hands only logs.
                            super.addPokerAction(session.getHero(), session.getLastHand(), StatisticVariables.HandEventType.FINISH, place);
                            session.getPlayer(session.getPseudoHero()).setFinish(place);
                            
                        } catch(Exception e) {
                            SelnolinUtils.error(e.getMessage(),e);
                        } 
                    }
                }  else if (nodeGeneral.getNodeName().equals("win")) {
                    String winStr = XPathAPI.selectSingleNode(nodeGeneral,"text()").getNodeValue();
                    if(!winStr.equals("N/A") && !winStr.equals("S/O") && !winStr.equals("Token")) {
                        try {
                            // Winnings go through the same symbol stripping and formatAmount.
                            // Unparsable text therefore becomes 0 rather than throwing.
                            float win=formatAmount(winStr.replace("€", "").replace("â‚¬", "").replace("$", "").replace("£", ""));
                            session.getPlayer(session.getPseudoHero()).setRawGain(win);
                            session.getHero().setRawGain(win);

                        }catch(Exception e) {
                            SelnolinUtils.error(e.getMessage(),e);
                        }
                        
                    }
                }
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(),e);
            loggerError("",  ERROR_ENTETE);
        } 
        String name= session.getName();
        // The player count is parsed from the text after the 11-character marker " Shootout *", so
        // a name ending "Shootout *4" gives 4. The " ou rien *" marker is 10 characters long.
        // Either applies only while no count is set yet.
        if(name.contains(" Shootout *") && session.getNbPlayers() == 0) {
            try {
                session.setNbPlayers(Integer.parseInt(name.substring(name.indexOf(" Shootout *")+11)));
            }catch (Exception  e) {SelnolinUtils.error(e.getMessage(),e); }
        } else if(name.contains(" ou rien *") && session.getNbPlayers() == 0) {
            try {
                session.setNbPlayers(Integer.parseInt(name.substring(name.indexOf(" ou rien *")+10)));
            }catch (Exception e) {SelnolinUtils.error(e.getMessage(),e);}
        }
        
        // Names starting "Step " take the number of players seen, as long as that is 10 or fewer.
        if(name.startsWith("Step ") && session.getPlayers().size() <=10) {
            session.setNbPlayers(session.getPlayers().size());
        }
        // The last fallback for sit-and-gos with no count: the number of players seen.
        if(session.isSitandgo() && session.getNbPlayers() == 0) {
            session.setNbPlayers(session.getPlayers().size());
        }
    }
    
    /**
     * Builds a PokerHand from one game element. It reads the hand number from gamecode, the start
     * date and seated players from general, then rounds 0 to 4 for blinds, preflop actions with
     * pocket cards, flop, turn and river. It then fills missing blinds from the previous hand,
     * reads collects and bounties a second time for the new format, works out rake and calls
     * endOfHand. It returns null when the hero has no pocket cards or endOfHand refuses the hand.
     * A parse error is logged, but the partly built hand still goes through the tail.
     */
    private PokerHand loadHand(Node node, boolean keepBuffersForHud) {
        float totalWin = 0;
        PokerHand hand=new PokerHand(session);
        // Action numbers run on across rounds and are not reset. Each round's loop fetches
        // action[@no=n] and stops at the first number it cannot find. If round 0 holds actions 1
        // to 3, round 1 starts its search at 4.
        int numberOfAction=1;
        Node generalNode=null;
        try {  
            String gameCodeStr = node.getAttributes().getNamedItem("gamecode").getNodeValue();
            hand.setHandNum(Long.parseLong(gameCodeStr));
            NodeList listNodesHand = node.getChildNodes();
            for(int k = 0; k < listNodesHand.getLength(); k++) {
                
                Node nodeHand = listNodesHand.item(k);
                if (nodeHand.getNodeName().equals("general")) {
                    generalNode=nodeHand;
                    NodeList generalNodes = nodeHand.getChildNodes();
                    for (int j = 0; j < generalNodes.getLength(); j++) {               
                        Node nodeGeneral = generalNodes.item(j);
                        if (nodeGeneral.getNodeName().equals("startdate")) {
                            String dateStr = XPathAPI.selectSingleNode(nodeGeneral,"text()").getNodeValue();
                            hand.setStartDate(new Timestamp(super.loadDateInMillis(dateStr, RoomsVariables.RoomType.IGAMING,false)));
                        } 
                        if (nodeGeneral.getNodeName().equals("players")) {
                            NodeList playerNodes = nodeGeneral.getChildNodes();
                            for(int p = 0; p < playerNodes.getLength(); p++) {
                                Node playerNode = playerNodes.item(p);
                                if(playerNode.getNodeName().equals("player")) {
                                    NamedNodeMap attributsPlayer = playerNode.getAttributes();
                                    int seat = Integer.parseInt(attributsPlayer.getNamedItem("seat").getNodeValue());
                                    String pseudo = attributsPlayer.getNamedItem("name").getNodeValue();
                                    // The seat whose dealer attribute is "1" becomes the button.
                                    String dealer = attributsPlayer.getNamedItem("dealer").getNodeValue();
                                    if(dealer.equals("1")) {
                                        hand.setButtonSeat(seat);
                                    }
                                    // An empty name is an empty seat. It gets no chips, wins or
                                    // actions.
                                    if(!pseudo.equals("")) {
                                        String chipsStr = attributsPlayer.getNamedItem("chips").getNodeValue();
                                        float win=0f;
                                        // Win is optional. A bad value only logs and leaves win at
                                        // 0 for this first pass.
                                        if(attributsPlayer.getNamedItem("win")!= null) {
                                            try { 
                                                String winStr=attributsPlayer.getNamedItem("win").getNodeValue();
                                                win = formatAmount(winStr);
                                            }catch(Exception e) {
                                                SelnolinUtils.error("IGamingImport win error for "+pseudo);
                                                e.printStackTrace();
                                            }
                                        }
                                        
                                        Float chips = formatAmount(chipsStr);
                                        totalWin+=win;
                                        // Cash and tournament hands set starting stacks through
                                        // different superclass methods. Type 2 is cash.
                                        if(session.getSessionType()== 2) {
                                            super.setInitialChipsCG(seat,pseudo, chips, hand);
                                        } else {
                                            super.setInitialChipsMTT(seat, pseudo, chips, hand,false);
                                        }
                                        Node rebuyNode = attributsPlayer.getNamedItem("rebuy");
                                        String rebuy ="";
                                        if(rebuyNode != null) {
                                            rebuy = rebuyNode.getNodeValue();
                                            // For the hero, a rebuy value of "2" counts as two
                                            // rebuys and any other non-zero value as one, and the
                                            // session's rebuy amount is set to the buy-in. Each
                                            // rebuying player also gets a REBUY action sized at
                                            // the session's starting chips.
                                            if(!rebuy.equals("0")) {
                                                PokerPlayer player = hand.getPlayer(pseudo);
                                                if(hand.getSession().getPseudoHero().equals(pseudo)){
                                                    if(rebuy.equals("2")) {
                                                        hand.addRebuysForPseudo(player.getPseudo(),2);
                                                    } else {
                                                        hand.addRebuysForPseudo(player.getPseudo(),1);
                                                    }
                                                    session.setRebuy(session.getBuyInWithRake());
                                                }
                                                if(player != null){
                                                    super.addPokerAction(player, hand, StatisticVariables.HandEventType.REBUY, session.getInitialChips());
                                                }
                                            }
                                        } 
                                        try {
                                            Node addonNode = attributsPlayer.getNamedItem("addon");
                                            String addon ="";
                                            
                                            if(addonNode != null) {
                                                addon = addonNode.getNodeValue();
                                                
                                                // The addon count is parsed as an integer and added
                                                // to the hero's rebuys. A non-numeric value lands in
                                                // the catch and only logs.
                                                if(!addon.equals("0")) {
                                                    int nbAddons=Integer.parseInt(addon);
                                                    PokerPlayer player = hand.getPlayer(pseudo);

                                                    if(hand.getSession().getPseudoHero().equals(pseudo)){
                                                        hand.addRebuysForPseudo(player.getPseudo(),nbAddons);
                                                    }
                                                    if(player != null){
                                                        super.addPokerAction(player, hand, StatisticVariables.HandEventType.REBUY, session.getInitialChips());
                                                    }
                                                }

                                            } 
                                        }catch (Exception e) {
                                            SelnolinUtils.error("Error managing addon",e);
                                            e.printStackTrace();
                                        }
                                        // In the old format, collects come from this first pass.
                                        // The new format collects them in the second pass further
                                        // down.
                                        if(win > 0 && !hand.isNewIpokerFormat()) {
                                            hand.addSeatCollect(seat, win);
                                        }
                                    }
                                    
                                }
                            }
                        }
                    }
                }
                if (nodeHand.getNodeName().equals("round")) {
                    // The hero is resolved at every round, after the players from general are in
                    // place, so hand.getHero() is set before pocket cards are matched.
                    hand.setHero(hand.getPlayer(session.getPseudoHero()));
                    NamedNodeMap attributsRound = nodeHand.getAttributes();
                    int nbRound = Integer.parseInt(attributsRound.getNamedItem("no").getNodeValue());
                    // Round 0 holds forced bets. Type "1" is a small blind, "2" a big blind and
                    // "15" an ante. Other types are skipped, but the action counter still moves
                    // past them.
                    if(nbRound == 0) {
                        Node actionNode=XPathAPI.selectSingleNode(nodeHand,"action[@no="+(numberOfAction)+"]");
                        while(actionNode != null) {
                            NamedNodeMap attributsBlindAction = actionNode.getAttributes();
                            String pseudo = attributsBlindAction.getNamedItem("player").getNodeValue();
                            Float amount = formatAmount(attributsBlindAction.getNamedItem("sum").getNodeValue());
                            String typeStr = attributsBlindAction.getNamedItem("type").getNodeValue();
                            PokerPlayer player = hand.getPlayer(pseudo);
                            if(player == null){
                                loggerError("Player name empty",  ERROR_PLAYERS_UNRECOGNIZED);
                            } else if(typeStr.equals("1")) {
                                player.setSmallBlind(true);
                                super.addPokerAction(player, hand, StatisticVariables.HandEventType.POSTS_SB,amount);
                                // The hand's small blind is the largest seen so far across hands,
                                // not just this posting.
                                if(amount > smallBlind) {
                                    smallBlind = amount;
                                }
                                hand.setSmallBlind(smallBlind);
                            } else if(typeStr.equals("2")) {
                                player.setBigBlind(true);
                                                                
                                // In cash games, a big-blind posting above the known big blind is
                                // split. With a known 0.05 and a posted 0.15, 0.10 is recorded as
                                // a dead big blind and 0.05 as the big blind.
                                if(session.getSessionType() == 2 && session.getBbCashGame()> 0 && amount > session.getBbCashGame()) {
                                    float missBB = amount - session.getBbCashGame();
                                   
                                    super.addPokerAction(player, hand, StatisticVariables.HandEventType.POSTS_DEAD_BB,missBB );
                                    amount=session.getBbCashGame();
                                }
                                if(amount > bigBlind) {
                                    bigBlind = amount;
                                }
                                hand.setBigBlind(bigBlind);
                                super.addPokerAction(player, hand, StatisticVariables.HandEventType.POSTS_BB,amount);
                            } else if(typeStr.equals("15")) {
                                if(amount > ante) {
                                    ante = amount;
                                    
                                }
                                // The hand's ante is only raised, up to the running maximum.
                                if(hand.getAnte() < ante) {
                                    hand.setAnte(ante);
                                }
                                super.addPokerAction(player, hand, StatisticVariables.HandEventType.POSTS_ANTE,amount);
                            }
                            numberOfAction++;
                            actionNode=XPathAPI.selectSingleNode(nodeHand,"action[@no="+(numberOfAction)+"]");
                        }
                    } else if(nbRound == 1){
                        Node actionNode=XPathAPI.selectSingleNode(nodeHand,"action[@no="+(numberOfAction)+"]");
                        while(actionNode != null) {
                            
                            
                            NamedNodeMap attributsBlindAction = actionNode.getAttributes();
                            String pseudo = attributsBlindAction.getNamedItem("player").getNodeValue();
                            Float amount = this.formatAmount(attributsBlindAction.getNamedItem("sum").getNodeValue());
                            String typeStr = attributsBlindAction.getNamedItem("type").getNodeValue();
                            // Preflop actions go through the private addPokerAction, which turns
                            // room type codes into hand events.
                            addPokerAction(typeStr, hand, pseudo, amount);
                            numberOfAction++;
                            
                            actionNode=XPathAPI.selectSingleNode(nodeHand,"action[@no="+(numberOfAction)+"]");
                        }
                        
                        //Manage cards                       
                        NodeList cardsNodes=XPathAPI.selectNodeList(nodeHand,"cards");
                        for(int b = 0; b < cardsNodes.getLength(); b++) {
                            Node cardsNode = cardsNodes.item(b);
                            NamedNodeMap attributsCards = cardsNode.getAttributes();
                            String pseudo = attributsCards.getNamedItem("player").getNodeValue();
                            String cardsStr = XPathAPI.selectSingleNode(cardsNode,"text()").getNodeValue();
                            String typeStr = attributsCards.getNamedItem("type").getNodeValue();
                            PokerPlayer player = hand.getPlayer(pseudo);
                            if(typeStr.equals("Pocket")){
                                // "X X" and "X X X X" are hidden two- and four-card holdings and
                                // are ignored. Any other Pocket cards are assigned to the player,
                                // and to the hero object when the pseudo is the hero's.
                                if(cardsStr.equals("X X") || cardsStr.equals("X X X X")){
                                    //Hidden cards
                                } else {
                                    setPlayerCards(player, getCardsCustom(cardsStr));
                                    if(hand.getHero() != null && pseudo.equals(hand.getHero().getPseudo())) {
                                        setPlayerCards(hand.getHero(), getCardsCustom(cardsStr));
                                    }
                                }                                    
                            }
                        }
                    } else if(nbRound == 2) {
                        // The flop step is added before its actions are read, so the actions are
                        // recorded after the new step. Only the first cards element is read, and
                        // it adds board cards only when its type is "Flop".
                        PokerStep step = new PokerStep(PokerVariables.Step.FLOP,hand);
                        hand.addStep(step);
                        Node flop = XPathAPI.selectSingleNode(nodeHand,"cards");
                        if(flop != null) {
                            NamedNodeMap attributsFlop = flop.getAttributes() ;
                            String cardsStr = XPathAPI.selectSingleNode(flop,"text()").getNodeValue();
                            String typeStr = attributsFlop.getNamedItem("type").getNodeValue();
                            if(typeStr.equals("Flop")) {
                                hand.getCards().addAll(this.getCardsCustom(cardsStr));
                            }
                        }
                        
                        Node actionNode=XPathAPI.selectSingleNode(nodeHand,"action[@no="+(numberOfAction)+"]");
                        while(actionNode != null) {
                            
                            
                            NamedNodeMap attributsBlindAction = actionNode.getAttributes();
                            String pseudo = attributsBlindAction.getNamedItem("player").getNodeValue();
                            Float amount = this.formatAmount( attributsBlindAction.getNamedItem("sum").getNodeValue());
                            String typeStr = attributsBlindAction.getNamedItem("type").getNodeValue();
                            addPokerAction(typeStr, hand, pseudo, amount);
                            numberOfAction++;
                            
                            actionNode=XPathAPI.selectSingleNode(nodeHand,"action[@no="+(numberOfAction)+"]");
                            
                        }
                    }  else if(nbRound == 3) {
                        // Same pattern as the flop: add the step, read one cards element, add the
                        // card only when the type is "Turn".
                        PokerStep step = new PokerStep(PokerVariables.Step.TURN,hand);
                        hand.addStep(step);
                        
                        Node turn = XPathAPI.selectSingleNode(nodeHand,"cards");
                        if(turn != null) {
                            NamedNodeMap attributsFlop = turn.getAttributes() ;
                            String cardsStr = XPathAPI.selectSingleNode(turn,"text()").getNodeValue();
                            String typeStr = attributsFlop.getNamedItem("type").getNodeValue();
                            if(typeStr.equals("Turn")) {
                                hand.getCards().addAll(this.getCardsCustom(cardsStr));
                            }
                        }
                        
                        Node actionNode=XPathAPI.selectSingleNode(nodeHand,"action[@no="+(numberOfAction)+"]");
                        while(actionNode != null) {
                            
                            
                            NamedNodeMap attributsBlindAction = actionNode.getAttributes();
                            String pseudo = attributsBlindAction.getNamedItem("player").getNodeValue();
                            Float amount = this.formatAmount( attributsBlindAction.getNamedItem("sum").getNodeValue());
                            String typeStr = attributsBlindAction.getNamedItem("type").getNodeValue();
                            addPokerAction(typeStr, hand, pseudo, amount);
                            numberOfAction++;
                            
                            actionNode=XPathAPI.selectSingleNode(nodeHand,"action[@no="+(numberOfAction)+"]");
                            
                        }
                    } else if(nbRound == 4) {
                        // Same pattern for the river, checking for type "River".
                        PokerStep step = new PokerStep(PokerVariables.Step.RIVER,hand);
                        hand.addStep(step);
                        Node river = XPathAPI.selectSingleNode(nodeHand,"cards");
                        if(river != null) {
                            NamedNodeMap attributsFlop = river.getAttributes() ;
                            String cardsStr = XPathAPI.selectSingleNode(river,"text()").getNodeValue();
                            String typeStr = attributsFlop.getNamedItem("type").getNodeValue();
                            if(typeStr.equals("River")) {
                                hand.getCards().addAll(this.getCardsCustom(cardsStr));
                            }
                        }
                        
                        Node actionNode=XPathAPI.selectSingleNode(nodeHand,"action[@no="+(numberOfAction)+"]");
                        while(actionNode != null) {
                            NamedNodeMap attributsBlindAction = actionNode.getAttributes();
                            String pseudo = attributsBlindAction.getNamedItem("player").getNodeValue();
                            Float amount = this.formatAmount(attributsBlindAction.getNamedItem("sum").getNodeValue());
                            String typeStr = attributsBlindAction.getNamedItem("type").getNodeValue();
                            addPokerAction(typeStr, hand, pseudo, amount);
                            numberOfAction++;
                            
                            actionNode=XPathAPI.selectSingleNode(nodeHand,"action[@no="+(numberOfAction)+"]");
                        }
                    }
                    //Skip hands where the hero has no pocket cards
                    if(nbRound == 1 && (hand.getHero() == null || hand.getHero().getCards().size() == 0)) {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SelnolinUtils.error(e.getMessage(),e);
            loggerError("",  ERROR_UNKWON);
        }
        
        // A hand with no big blind posted (for example, a walk with missing postings) takes the
        // previous hand's value.
        if(hand.getBigBlindOfHand() == 0 && session.getLastHand()!=null){
            SelnolinUtils.error("WARNING : bigblind not set, using from previous hand");
            hand.setBigBlind(session.getLastHand().getBigBlindOfHand());
        }
        if(hand.getSmallBlind() == 0 && session.getLastHand()!=null){
            SelnolinUtils.error("WARNING : smallblind not set, using from previous hand");
            hand.setSmallBlind(session.getLastHand().getSmallBlind());
        }
        
        // New-format hands read collects and knockouts again from the saved general element. Win
        // totals are rebuilt from scratch. A missing win attribute leaves an empty string, which
        // formatAmount turns into 0 with a logged amount error.
        if(hand.isNewIpokerFormat()) {
            totalWin=0;
            NodeList generalNodes = generalNode.getChildNodes();
            for (int j = 0; j < generalNodes.getLength(); j++) {               
                Node nodeGeneral = generalNodes.item(j);
                if (nodeGeneral.getNodeName().equals("players")) {
                    NodeList playerNodes = nodeGeneral.getChildNodes();
                    for(int p = 0; p < playerNodes.getLength(); p++) {
                        Node playerNode = playerNodes.item(p);
                        if(playerNode.getNodeName().equals("player")) {
                            NamedNodeMap attributsPlayer = playerNode.getAttributes();
                            int seat = Integer.parseInt(attributsPlayer.getNamedItem("seat").getNodeValue());
                            String pseudo = attributsPlayer.getNamedItem("name").getNodeValue();
                            if(!pseudo.equals("")) {
                                String winStr = "";
                                try{
                                    winStr = attributsPlayer.getNamedItem("win").getNodeValue();
                                } catch(Exception e) {
                                    SelnolinUtils.error("IGamingImport win error for "+pseudo);
                                }
                                Float win = formatAmount(winStr);
                                totalWin+=win;
                                if(win > 0){
                                    hand.addSeatCollect(seat, win);
                                }
                                try {
                                    // Each knockout child adds a WIN_BOUNTY action and the bounty
                                    // for that player. Bounties won by the hero are also added to
                                    // the session's knockout total. Errors here are only printed.
                                    NodeList bountyNodes=XPathAPI.selectNodeList(playerNode,"knockout");
                                    for(int k = 0; k < bountyNodes.getLength(); k++) {
                                        Node bountyNode = bountyNodes.item(k);
                                        float bounty = formatAmount(bountyNode.getAttributes().getNamedItem("tobounty").getNodeValue());

                                        PokerPlayer player = hand.getPlayer(pseudo);
                                        super.addPokerAction(player, hand, StatisticVariables.HandEventType.WIN_BOUNTY, bounty);
                                        hand.addBountyForPseudo(pseudo, bounty);
                                        if(player.getPseudo().equals(session.getPseudoHero())) {
                                            session.addAmountKO(bounty);
                                        }
                                    }
                                    
                                }catch(Exception e) {
                                    e.printStackTrace();
                                }
                              
                            }
                            
                        }
                    }
                }
            }
        }
        
        
        
        try {
            // Rake is the pot minus any uncalled bet, minus total winnings, when winnings are
            // below 99% of that pot. With pot 10 and winnings 9.5 (95%), rake is 0.501. With
            // winnings 9.95 (99.5%), rake is 0. A zero pot gives NaN, which fails the test and
            // leaves rake 0.
            float potWithoutUncalledBet = hand.getPotSize()-hand.getFinallyUnCalledBet();
            if(((totalWin/potWithoutUncalledBet)*100f)<99f) {
                hand.setRake(potWithoutUncalledBet-totalWin+0.001f);
            } else{
                hand.setRake(0);
            }
            // endOfHand decides whether the hand is kept. A false result drops it, and the SHOW
            // actions are then not added.
            boolean result = super.endOfHand(hand,keepBuffersForHud);

            if(!result) {
                return null;
            }
            //Cards shown at showdown
            for (PokerPlayer player : hand.getPlayers()) {
                if (player != null && player.getCards().size() > 0) {
                  if(player.isAtShowDown()) {
                      super.addPokerAction(player, hand, StatisticVariables.HandEventType.SHOW,0);
                  }
                }
            }
        } catch (Exception e) {
            loggerError("",  ERROR_UNKWON);
        }       
        
        
        
        return hand;
    }

    /**
     * Turns a room action type code into a hand event: "0" fold, "5" bet, "23" raise, "3" call,
     * "7" call or raise depending on amount, "4" check. Any other code is ignored. An unknown
     * pseudo is logged as unrecognized, and nothing is recorded.
     */
    private void addPokerAction(String typeStr, PokerHand hand, String pseudo, float amount) {
        PokerPlayer player = hand.getPlayer(pseudo);
        if(player == null){
            loggerError("Player name empty",  ERROR_PLAYERS_UNRECOGNIZED);
        } else if(typeStr.equals("0")) {
            super.addPokerAction(player, hand, StatisticVariables.HandEventType.FOLD,0);
            // When the small blind folds preflop in a new-format hand and the pot holds exactly
            // blinds plus antes, the hand is marked as a walk. The antes are the hand ante times
            // the number of players with a bet. With SB 1, BB 2 and ante 0.25 from six players,
            // the pot must be 4.5.
            if (hand.isNewIpokerFormat()) {
                float ante = hand.getAnte();
                if (ante > 0) {
                    ante = 0;
                    for (PokerPlayer p : hand.getPlayers()) {
                        if (p.getTotalBet() > 0) {
                            ante += hand.getAnte();
                        }
                    }
                }
                if(player.isSmallBlind()) {
                    if(hand.getLastStep().getStep() == PokerVariables.Step.PREFLOP) {
                        if(hand.getPotSize() == hand.getSmallBlind()+hand.getBigBlindOfHand()+ante) {
                            hand.setWalk(true);
                            amount=hand.getBigBlindOfHand()-hand.getSmallBlind();
                            for(PokerPlayer p : hand.getPlayers()){
                                if(p.isBigBlind()) {
                                    return; 
                                }
                            }
                        }
                    }
                }
            } else {
                System.err.println("folded but not new ipoker format");
            }
        }  else if(typeStr.equals("5")) {
            super.addPokerAction(player, hand, StatisticVariables.HandEventType.BET, amount);
        } else if(typeStr.equals("23")) {
            super.addPokerAction(player, hand, StatisticVariables.HandEventType.RAISE, amount);
        } else if(typeStr.equals("3")) {
            super.addPokerAction(player, hand, StatisticVariables.HandEventType.CALL, amount);
        } else if(typeStr.equals("7")) {
            // Type 7 carries only the chips added in this action. If the player had 2 in and adds
            // 6 against a last bet of 4, the total 8 exceeds 4 and is recorded as a raise to 8.
            // Adding 2 gives 4, which does not exceed 4, so 2 is recorded as a call.
            float everBet=hand.getAmountEverBet(player.getSeat())  ;
            if(everBet+amount>hand.getLastBet()) {
                amount+=everBet;
                super.addPokerAction(player, hand, StatisticVariables.HandEventType.RAISE, amount);
            } else {
                super.addPokerAction(player, hand, StatisticVariables.HandEventType.CALL, amount);
            }
        } else if(typeStr.equals("4")) {
            super.addPokerAction(player, hand, StatisticVariables.HandEventType.CHECK,0);
        }
    }
    
        
    /**
     * Parses one hand's XML string and loads its first game element. On any failure it logs the
     * whole string with ERROR_ACTION and returns null.
     */
    public PokerHand getHand(String log, boolean keepBuffersForHud){
        Node handNode;
        try {
            Document docHand = XMLHelper.getDocumentFromString(log);
            handNode = XPathAPI.selectSingleNode(docHand, "//game");
            return loadHand(handNode, keepBuffersForHud);
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(),e);
            loggerError(log, ERROR_ACTION);
            return null;
        }
    }
    
    /**
     * Opens the file twice: once as a DOM to read the root id and header, once as UTF-8 lines so
     * games can be cut out one at a time. The session starts as cash (type 2) until initSession
     * finds tournament elements. It returns early for unsupported variants or when the licence
     * check refuses the stakes or buy-in.
     */
    private void parseXML(final String _path, boolean keepBuffersForHud) throws Exception {
        Document config;
        boolean buildName=false;
        InputStream configStream = new FileInputStream(_path);
        Reader reader = new InputStreamReader(new FileInputStream(_path),"UTF-8");
        BufferedReader buffer=new BufferedReader(reader);
        try {
            String tableIDSTR;
            int numberOfCashGame=0;
            tableIDSTR = "";
            session.setSessionType(2);
            Timestamp dateLastHand=null;
            try {
                config = XMLHelper.getDocumentFromInputStream(configStream);
                configStream.close();
                Element element = config.getDocumentElement();     
                // The root sessioncode is the table id. A non-numeric value throws and is caught
                // below, leaving no hands loaded.
                tableIDSTR = element.getAttribute("sessioncode");
                session.setTid(Long.parseLong(tableIDSTR));
                NodeList listNodes = element.getChildNodes();
                for (int i = 0; i < listNodes.getLength(); i++) {
                    Node node = listNodes.item(i);
                    if (node.getNodeName().equals("general")) {
                         initSession(node,keepBuffersForHud);
                         if(session.getGameVariant() == PokerVariables.GameVariant.OTHER_VARIANT){
                            loggerError("Session of unsupported games",  ERROR_OTHERGAMES);
                            buffer.close();
                            reader.close();
                            return;
                        }
                        boolean isLicenceOk;
                        if(session.getSessionType() == 2) {
                            isLicenceOk=super.checkLimitCG(session,keepBuffersForHud);
                        } else {
                            isLicenceOk=super.checkLimitMTT(session,keepBuffersForHud);
                        }
                        if(!isLicenceOk) {
                            loggerError(session.getSessionType() == 1 ? "BUYIN :" + session.getBuyInWithRake() : "bb : "+ session.getBbCashGame() ,  ERROR_SESSION_NOT_ACCEPTED);
                            buffer.close();
                            reader.close();
                            return;
                        }
                        
                        // Only the first general element is read as the header.
                        break;
                    }
                    
                    
                }
                
                // Cuts games out of the raw text. It skips to a line containing "<game ", appends
                // lines (without line breaks) until one contains "</game>", and wraps the result
                // in an xml element. Whatever follows "</game>" on the closing line stays in
                // ligne, so a second game starting on the same line is found next time round.
                String ligne=buffer.readLine();
                    while(ligne !=null) {
                        // A batch import stops as soon as the session service reports it is no
                        // longer loading. The hands gathered so far are cleared, and the
                        // tournament post-processing and cash-name building are skipped.
                        if(!keepBuffersForHud && !SelnolinApplication.getSessionService().isLoading()) {
                            this.session.getHands().clear();
                            return;
                        }
                        String handXml="<xml>";
                        while(ligne !=null && !ligne.contains("<game ")){
                            ligne=buffer.readLine();
                        }
                        if(ligne ==null){
                            break;
                        }
                        handXml+=ligne.substring(ligne.indexOf("<game "));
                        while(ligne !=null && !ligne.contains("</game>")){
                            ligne=buffer.readLine();
                            handXml+=ligne;
                        }
                        ligne=ligne.substring(ligne.indexOf("</game>")+7);
                        handXml = handXml.substring(0,handXml.indexOf("</game>")+7) + "</xml>";
                        // A cash session is split when two hands are further apart than
                        // nbMillisToCutCGSession. The cash name is built once, the current part is
                        // saved (batch loads only), and the tid becomes the table id with a part
                        // counter appended. The session is then reset with a new hero object. If
                        // the root id is "123", the third split gets tid 1233.
                        if(dateLastHand != null && session.getSessionType() == 2) {
                            Timestamp dateNewHand=new Timestamp(this.loadDateInMillis(handXml));
                            long nbMillis=dateNewHand.getTime()-dateLastHand.getTime();
                            if(nbMillis > nbMillisToCutCGSession) {
                                numberOfCashGame++;
                                if(!buildName && session.getSessionType() == 2) {
                                    super.buildNameCASH(session,session.getName(), RoomsVariables.RoomType.IGAMING);
                                    buildName=true;
                                }
                                if(!keepBuffersForHud) {
                                    session.save(1,true);
                                }
                                session.setTid(Long.parseLong(tableIDSTR + ""+ numberOfCashGame));
                                session.resetSession();
                                String pseudoHero = session.getPseudoHero();
                                PokerPlayer ownerPlayer = new PokerPlayer(pseudoHero, RoomsVariables.RoomType.IGAMING);
                                session.setHero(ownerPlayer);
                                session.setPseudoHero(pseudoHero);
                                dateLastHand=null;
                            } 
                        }
                        
                        // Each cut-out game is parsed on its own. A null result (hero without
                        // cards, rejected hand or parse failure) is skipped without affecting the
                        // others.
                        PokerHand hand = getHand(handXml,keepBuffersForHud);
                        if(hand != null) {
                            // Hands that report no seat count inherit the session's.
                            if(hand.getNbSeats()==0 && session.getNbSeats()!=0){
                                hand.setNbSeats(session.getNbSeats());
                            }
                            // For tournaments that are not sit-and-gos, tidTemp is set to the
                            // session name after each hand.
                            if(session.getSessionType() == 1 && !session.isSitandgo()) {
                                session.setTidTemp(session.getName());
                                
                            }
                            session.addHand(hand, false, true);
                            dateLastHand=hand.getStartDate();
                            
                            // The seat count only grows, up to the largest number of players seen
                            // in a hand.
                            if(session.getNbSeats() < hand.getNbPlayers()) {
                                session.setNbSeats(hand.getNbPlayers());
                            }
                            
                        }
                        
                    }
                    // Tournament sessions finish by reading the hero's final place and winnings
                    // from the same header element.
                    if (session.getSessionType() == 1) {
                        Node node;
                        for (int i = 0; i < listNodes.getLength(); i++) {
                            node = listNodes.item(i);
                            if (node.getNodeName().equals("general")) {
                                loadAfterHandsSessionMTT(node);
                                break;
                            }
                        }
                    }
                    
            } catch (Exception e) {
                e.printStackTrace();
                loggerError("Error on split file : "+  _path, ERROR_UNKWON);
            }
            // Cash sessions that were never split still get their name built here.
            if(!buildName && session.getSessionType() == 2) {
                super.buildNameCASH(session,session.getName(), RoomsVariables.RoomType.IGAMING);
                buildName=true;
            }
        }catch(Exception e) {
            SelnolinUtils.error(e.getMessage(),e);
        } finally {
            // Each close has its own try, so one failure does not prevent closing the others.
            try{
                reader.close();
            }catch(Exception e){}
            try{
                buffer.close();
            }catch(Exception e){}
            try{
                configStream.close();
            }catch(Exception e){}
        }
        
        
    }

    /**
     * Loads the date in milliseconds of the hand (XML)
     * @param handXml
     * @return 
     */
    private long loadDateInMillis(String handXml) {
        // Returns the startdate of a single hand string. It returns 0 when there is no date or
        // parsing fails. A 0 makes the gap check in parseXML negative, so it never triggers a
        // cash-session split.
        Node handNode;
        try {
            Document docHand = XMLHelper.getDocumentFromString(handXml);
            handNode = XPathAPI.selectSingleNode(docHand, "//game");
            NodeList listNodesHand = handNode.getChildNodes();
            for(int k = 0; k < listNodesHand.getLength(); k++) {
                
                Node nodeHand = listNodesHand.item(k);
                if (nodeHand.getNodeName().equals("general")) {
                    NodeList generalNodes = nodeHand.getChildNodes();
                    for (int j = 0; j < generalNodes.getLength(); j++) {               
                        Node nodeGeneral = generalNodes.item(j);
                        if (nodeGeneral.getNodeName().equals("startdate")) {
                            String dateStr = XPathAPI.selectSingleNode(nodeGeneral,"text()").getNodeValue();
                            return super.loadDateInMillis(dateStr, RoomsVariables.RoomType.IGAMING,false);
                        } 
                    }
                }
                
                
            }
            return 0l;
        } catch (Exception e) {
            return 0l;
        }
        
    }

 
    /**
     * Converts card text into PokerCard numbers. Square brackets are removed, each token is
     * upper-cased, and the suit letter comes first, then the rank. Clubs run 2 to A as 1 to 13,
     * spades 14 to 26, hearts 27 to 39 and diamonds 40 to 52, so "S10 DA" gives 22 and 52. Any
     * unrecognized token, including the empty token left by two spaces in a row, becomes card 0.
     */
    protected static List<PokerCard> getCardsCustom(String strCards){
        List<PokerCard> cards = new ArrayList<PokerCard>();
        String splits[]=strCards.replace("[","").replace("]", " ").trim().split(" ");
        for(String str : splits){
            String strCard=str.toUpperCase();
            int card=0;
            if(strCard.equals("CA")) {
                card=13;
            } else if(strCard.equals("C2")) {
                card=1;
            } else if(strCard.equals("C3")) {
                card=2; 
            } else if(strCard.equals("C4")) {
                card=3;
            } else if(strCard.equals("C5")) {
                card=4; 
            } else if(strCard.equals("C6")) {
                card=5;
            } else if(strCard.equals("C7")) {
                card=6; 
            } else if(strCard.equals("C8")) {
                card=7;
            } else if(strCard.equals("C9")) {
                card=8; 
            } else if(strCard.equals("C10")) {
                card=9;
            } else if(strCard.equals("CJ")) {
                card=10; 
            } else if(strCard.equals("CQ")) {
                card=11;
            } else if(strCard.equals("CK")) {
                card=12; 
            } else if(strCard.equals("SA")) {
                card=26;
            } else if(strCard.equals("S2")) {
                card=14; 
            } else if(strCard.equals("S3")) {
                card=15;
            } else if(strCard.equals("S4")) {
                card=16; 
            } else if(strCard.equals("S5")) {
                card=17;
            } else if(strCard.equals("S6")) {
                card=18; 
            } else if(strCard.equals("S7")) {
                card=19;
            } else if(strCard.equals("S8")) {
                card=20; 
            } else if(strCard.equals("S9")) {
                card=21;
            } else if(strCard.equals("S10")) {
                card=22; 
            } else if(strCard.equals("SJ")) {
                card=23;
            } else if(strCard.equals("SQ")) {
                card=24; 
            } else if(strCard.equals("SK")) {
                card=25;
            } else if(strCard.equals("HA")) {
                card=39;
            } else if(strCard.equals("H2")) {
                card=27; 
            } else if(strCard.equals("H3")) {
                card=28;
            } else if(strCard.equals("H4")) {
                card=29; 
            } else if(strCard.equals("H5")) {
                card=30;
            } else if(strCard.equals("H6")) {
                card=31; 
            } else if(strCard.equals("H7")) {
                card=32;
            } else if(strCard.equals("H8")) {
                card=33; 
            } else if(strCard.equals("H9")) {
                card=34;
            } else if(strCard.equals("H10")) {
                card=35; 
            } else if(strCard.equals("HJ")) {
                card=36;
            } else if(strCard.equals("HQ")) {
                card=37; 
            } else if(strCard.equals("HK")) {
                card=38;
            } else if(strCard.equals("DA")) {
                card=52;
            } else if(strCard.equals("D2")) {
                card=40; 
            } else if(strCard.equals("D3")) {
                card=41;
            } else if(strCard.equals("D4")) {
                card=42; 
            } else if(strCard.equals("D5")) {
                card=43;
            } else if(strCard.equals("D6")) {
                card=44; 
            } else if(strCard.equals("D7")) {
                card=45;
            } else if(strCard.equals("D8")) {
                card=46; 
            } else if(strCard.equals("D9")) {
                card=47;
            } else if(strCard.equals("D10")) {
                card=48; 
            } else if(strCard.equals("DJ")) {
                card=49;
            } else if(strCard.equals("DQ")) {
                card=50; 
            } else if(strCard.equals("DK")) {
                card=51;
            }
            cards.add(new PokerCard(card)) ;
        }
        return cards;
    }
    
    /**
     * Reader state for loadHUDGame, kept in fields so destroy can close it. parseXML uses its own
     * local readers instead.
     */
    Reader reader=null;
    BufferedReader buffer=null;
    @Override
    public void destroy() {
        try{
            reader.close();
        }catch(Exception e){}
        try{
            buffer.close();
        }catch(Exception e){}

    }
    /**
     * Re-reads a whole file for the HUD, closing any reader left from an earlier call. It parses
     * every game with keepBuffersForHud set and adds each kept hand with the first flag true. It
     * uses the same line-cutting logic as parseXML but skips the header, cash splitting and
     * licence checks. The reader stays open in the fields until the next call or destroy.
     */
    public void loadHUDGame(File game,RoomsVariables.RoomType roomType) throws Exception {
        try {
            if(reader != null){
                try{
                    reader.close();
                    buffer.close();
                }catch (Exception e) {}
         
                
            }
            reader = new InputStreamReader(new FileInputStream(game),"UTF-8");
            String handXml="";
            buffer=new BufferedReader(reader);
            String ligne=buffer.readLine();
            while(ligne !=null) {
                handXml="<xml>";
                while(ligne !=null && !ligne.contains("<game ")){
                    ligne=buffer.readLine();
                }
                if(ligne ==null){
                    return;
                }
                handXml+=ligne.substring(ligne.indexOf("<game "));
                while(ligne !=null && !ligne.contains("</game>")){
                    ligne=buffer.readLine();
                    handXml+=ligne;
                }
                ligne=ligne.substring(ligne.indexOf("</game>")+7);
                handXml = handXml.substring(0,handXml.indexOf("</game>")+7) + "</xml>";
                Document docHand = XMLHelper.getDocumentFromString(handXml);
                Node handNode = XPathAPI.selectSingleNode(docHand, "//game");
                PokerHand hand =loadHand(handNode,true);
                if(hand != null){
                    session.addHand(hand,true,true);
                }
            }
        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(),e);
        }
    }
    
    @Override
    public boolean manageAddedHand() {
        return true;
    }
    
    /**
     * Lets the user confirm the seat count through the GUI service, used only when a HUD load
     * found no name match and no default.
     */
    private void askUserForWindows(PokerSession session) {
        SelnolinApplication.getGuiService().confirmNbSeats(session);
    }

    /**
     * An empty or blank name is replaced by the localized label for the current session type. The
     * "Max 15" and "Max 30" names set 5 seats, but seat detection in initSession runs later and
     * can still change that.
     */
    private void setSessionName(String name) {
        if(name.trim().isEmpty()){
            SelnolinUtils.info("EMPTY NAME:"+I18NManager.getMessage("tabs.mypoker.filters.game.session_type."+session.getSessionType()));
            session.setName(I18NManager.getMessage("tabs.mypoker.filters.game.session_type."+session.getSessionType()));
            
        } else {
            session.setName(name);
            if(name.contains("Max 15") || name.contains("Max 30")) {
                session.setNbSeats(5);
            }
        }
    }

    /**
     * Because unknown game types default to pot-limit Omaha, a two-card holding seen under an
     * Omaha variant switches the whole session to no-limit hold'em.
     */
    private void setPlayerCards(PokerPlayer player, List<PokerCard> cards) {
        player.setCards(cards);
        if(cards.size()==2&&session.getGameVariant().isOmaha()){
            SelnolinUtils.error("WARNING : changing VARIANT to HOLDEM");

            session.setGameVariant(PokerVariables.GameVariant.NO_LIMIT_HOLD_EM);
        }
    }
    
    /**
     * Runs a batch import (keepBuffersForHud false) of one local file through loadSession, for
     * manual testing. Any exception is printed.
     */
    public static void main(String[] args) {
        String mttFile="v2-229\\4133013379.xml";
        String file=mttFile;
        
        try {
            PokerSession session=new PokerSession("LOAD SESSION");
            IGamingImport i = new IGamingImport(session);
            List<File> allFiles = new ArrayList<File>();
            allFiles.add(new File("D:\\Users\\SampleUser\\Documents\\"+file));
            
            i.loadSession(allFiles,false);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    

    
       
}
