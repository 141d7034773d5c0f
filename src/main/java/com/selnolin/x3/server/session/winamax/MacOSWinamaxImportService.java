/*
 * Locates hand-history folders under macOS user homes and registers them with the room service,
 * and extracts the text of a single hand from a history file. A static initializer registers one
 * instance with the application when the class loads. getTextOfHand scans the file line by line
 * and parses the hand number from each header line, using the prefix from config2011 and a date
 * cutoff that decides how many dash-separated parts to strip. It then copies lines from the
 * matching header up to the next header. checkFolders builds a list of candidate accounts folders
 * for each home, then swaps any monitored accounts folder for its individual account subfolders.
 */
package com.selnolin.x3.server.session.winamax;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.gui.monitoring.winamax.config.WinamaxTrackerConfig;
import com.selnolin.x3.server.room.RoomService;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.SessionImportService;
import com.selnolin.x3.server.session.winamax.common.WinamaxConfig2011;
import com.selnolin.x3.server.session.winamax.common.WinamaxVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MacOSWinamaxImportService implements SessionImportService, GlobalVariables
{
    /**
     * Runs once at class load, so loading the class makes this instance the application's import
     * service; an instance created later through the public constructor is not registered.
     */
    static
    {
        MacOSWinamaxImportService winamaxImportService = new MacOSWinamaxImportService();

        SelnolinApplication.setWinamaxImportService(winamaxImportService);
    }
    
    /**
     * Encoding used to decode history files, so lines are read as UTF-8 whatever the platform
     * default is.
     */
    private final String charset = "UTF-8";
    
    /**
     * Supplies the hand-id prefix used to locate the hand number in each header line.
     */
    private final WinamaxVariables config2011 = new WinamaxConfig2011();
    
    
    public MacOSWinamaxImportService()
    {
        SelnolinUtils.info(getClass().getName() + " created");
    }    

    /**
     * Nothing to prepare; all state is set in field initializers.
     */
    @Override
    public void init()
    {
       
    }
    
    /**
     * get the text of the hand with the given hand number from the history file
     * 
     * @param file
     * @param handNum
     * @param tid
     * @param sessionName
     * @return
     */
    @Override
    public String getTextOfHand(File file, long handNum, long tid, String sessionName)
    {
        // Stays empty when the file cannot be read or no header carries the requested hand number,
        // so callers get an empty string rather than null.
        String result = "";
        Reader reader = null;
        BufferedReader bReader = null;
        
        WinamaxVariables config = config2011;
        
        // read the text of the hand from the winamax text file
        
        boolean startCatch = false;
        
        try
        {
            reader = new InputStreamReader(new FileInputStream(file), charset);

            bReader = new BufferedReader(reader);
            String line = null;
            while ((line = bReader.readLine()) != null)
            {
                // Each hand begins with a header containing this marker, so a header both ends the
                // hand being collected and is the only place a hand number is parsed.
                if (line.contains("Winamax Poker"))
                {
                    if (startCatch)
                    {
                        // The next header after the wanted hand ends it; that header is not
                        // appended because the loop exits before the append step.
                        break;
                    }
                    else
                    {
                        Long handCompareId = 0L;
                        String handCompare = "";
                        // check if this is the correct hand id
                        try
                        {
                            // Takes everything after the hand-id prefix, then cuts at the first
                            // space and drops colons, leaving only the dash-separated id token.
                            handCompare = line.substring(line.indexOf(config.getHAND_ID_PREFIX())
                                            + config.getHAND_ID_PREFIX().length());
                            handCompare = handCompare.substring(0, handCompare.indexOf(" ")).replace(":", "");
                            
                            // older hands carry two prefix parts before the hand number, newer ones only one
                            Timestamp sessionDate = new Timestamp(loadDateInMillis(line));
                            // Example with token 12-34-56: a header dated before the cutoff loses
                            // two parts, giving 56; a later one loses one part, giving 34-56,
                            // which the dash removal below turns into 3456.
                            if (sessionDate.before(dateNow))
                            {
                                for (int i = 0; i < 2; i++)
                                {
                                    handCompare = handCompare.substring(handCompare.indexOf("-") + 1);
                                }
                            }
                            else
                            {
                                handCompare = handCompare.substring(handCompare.indexOf("-") + 1);
                            }
                        }        
                        catch (Exception ex) 
                        { 
                            SelnolinUtils.error(ex.getMessage(), ex); 
                        }

                        // Parsed in its own try so a failed substring above still leaves a value
                        // to try; on a parse failure handCompareId keeps its initial 0.
                        try 
                        {   
                            handCompare = handCompare.replace("-", "");
                            handCompareId = Long.parseLong(handCompare);
                        }
                        catch (Exception ex) 
                        { 
                            SelnolinUtils.error(ex.getMessage(), ex); 
                        }
                    
                        // The Long unboxes against the primitive handNum, so this is a numeric
                        // comparison, not reference identity.
                        if (handCompareId == handNum)
                        {
                            startCatch = true; // correct hand ID, therefore start reading this hand text
                        }
                    }
                }
                // Placed after the header check so the matching header line itself is the first
                // line collected.
                if (startCatch)
                {
                    result += line + "\n";
                }
            }
        }
        catch (Exception ex)
        {
            SelnolinUtils.error(ex.getMessage(), ex);
        }
        finally
        {
            // Each close is wrapped separately so a failure on the first still attempts the
            // second, and close errors are ignored.
            try { reader.close(); } catch (Exception ex) { };
            try { bReader.close(); } catch (Exception ex) { };
        }

        return result;
    }
    
    /**
     * Cutoff for the header id format: hands timestamped before this instant use the two-part
     * prefix, later ones a single part.
     */
    private final Date dateNow = new Date(1457600000000L);

    /**
     * returns the date of the hand header line in milliseconds
     * 
     * @param session
     * @return
     */
    private long loadDateInMillis(String session)
    {
        String tmpDate = session;

        // Splitting on " - 20" consumes the first two digits of the year, so the last piece is the
        // date text without them and "20" is prepended below; if the separator is absent the whole
        // line is used.
        String[] datePart = session.split(" - 20");
        if (datePart.length >= 2)
        {
            tmpDate = datePart[datePart.length - 1] + " ";
        }

        tmpDate.trim();
        tmpDate = "20" + tmpDate;

        // Parsing is delegated to the session service with this room's type; the returned
        // milliseconds feed the cutoff comparison in getTextOfHand.
        return SelnolinApplication.getSessionService().loadDateInMillis(tmpDate, RoomsVariables.RoomType.WINAMAX, true);
    }

    @Override
    public void checkFolders(Room site)
    {
        RoomService roomService = SelnolinApplication.getRoomService();
        
        try
        {
            // Candidate accounts folders for every home; duplicates and nonexistent paths are
            // allowed here and are filtered by the existence check later.
            List<String> pathHistories = new ArrayList<>();
            //     on OSX: /Users/XYZ/Library/Application Support/winamax/tracker/config.json
            //     on OSX: /Users/XYZ/Documents/Winamax Poker/accounts
            //     on OSX if OneDrive active: /Users/XYZ/OneDrive/Winamax Poker/accounts
            //     on OSX: /Users/XYZ/Winamax/accounts
            //     on OSX: /Users/XYZ/Library/Application Support/Winamax/documents/accounts
            
            File folder = new File("/Users/");
            File[] winDirs = folder.listFiles();
            // Each entry under /Users is treated as a home; errors for one entry are swallowed so
            // the remaining homes are still scanned.
            for (File winDir : winDirs)
            {
                try
                {
                    if (winDir.isDirectory())
                    {
                        try
                        {
                            // The client's tracker config may point at a custom history location;
                            // when it is present and readable, its path plus "accounts" is added
                            // alongside the fixed locations below, and a bad config only logs an
                            // error.
                            File file = new File(winDir, "Library");
                            file = new File(file, "Application Support");
                            file = new File(file, "winamax");
                            file = new File(file, "tracker");
                            file = new File(file, "config.json");
                            if (file.exists())
                            {
                                ObjectMapper mapper = new ObjectMapper();
                                WinamaxTrackerConfig config = mapper.readValue(file, WinamaxTrackerConfig.class);

                                pathHistories.add(config.getHistory().getPath() + File.separator + "accounts");
                            }
                        }
                        catch (Exception ex)
                        {
                            SelnolinUtils.error("Error while reading Winamax config.json", ex);
                        }
                    
                    
                        // Fixed locations are added unconditionally, without checking that they
                        // exist.
                        folder = new File(winDir, "Documents");
                        folder = new File(folder, "Winamax Poker");
                        folder = new File(folder, "accounts");
                        pathHistories.add(folder.getAbsolutePath());

                        folder = new File(winDir, "OneDrive");
                        folder = new File(folder, "Winamax Poker");
                        folder = new File(folder, "accounts");
                        pathHistories.add(folder.getAbsolutePath());

                        folder = new File(winDir, "Winamax");
                        folder = new File(folder, "accounts");
                        pathHistories.add(folder.getAbsolutePath());

                        folder = new File(winDir, "OneDrive");
                        folder = new File(folder, "Winamax");
                        folder = new File(folder, "accounts");
                        pathHistories.add(folder.getAbsolutePath());

                        folder = new File(winDir, "Library");
                        folder = new File(folder, "Application Support");
                        folder = new File(folder, "Winamax");
                        folder = new File(folder, "documents");
                        folder = new File(folder, "accounts");
                        pathHistories.add(folder.getAbsolutePath());
                        
                        // Data folder under Application Support whose name is used verbatim.
                        folder = new File(winDir, "Library");
                        folder = new File(folder, "Application Support");
                        folder = new File(folder, "wam.04351C371E530C3762CBA45FA283ED972DCDEFB6.1");
                        folder = new File(folder, "Local Store");
                        folder = new File(folder, "documents");
                        folder = new File(folder, "accounts");
                        pathHistories.add(folder.getAbsolutePath());
                   }
                }
                catch (Exception ex) { }
            }
            
            // Only candidates that exist on disk are processed.
            for (String pathHistory : pathHistories)
            {           
                folder = new File(pathHistory);

                if (folder.exists())
                {
                    System.err.println("winamax folder:" + folder.getAbsolutePath() + ":" + folder.exists());

                    // if the accounts folder itself is monitored: remove it from the site monitoring folders

                    if (site.folderExists(folder))
                    {
                        System.err.println("winamax folder:" + folder.getAbsolutePath() + ":removed");
                        // A monitored accounts folder is replaced by its account subfolders, so it
                        // is removed first and its accounts are added individually below.
                        roomService.removeHandHistoryFolder(site.getRoomType(), new File(pathHistory), false);
                    }

                    // handle every account folder separately

                    File[] accountDirs = folder.listFiles();
                    for (File accountDir : accountDirs)
                    {
                        // The canonical path resolves links and relative parts, so the same
                        // account reached through two candidate folders compares equal and is
                        // added once.
                        File accountDir2 = new File(accountDir.getCanonicalPath());
                        System.err.println("winamax canonical folder:" + accountDir2.getAbsolutePath() + ":" + (accountDir2.isDirectory() && !site.folderExists(accountDir2)));

                        // Plain files are skipped and already monitored folders are not added
                        // again.
                        if (accountDir2.isDirectory() && !site.folderExists(accountDir2))
                        {
                            roomService.addHandHistoryFolder(site, accountDir2);
                        }
                    }                
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure outside the per-home loop aborts the remaining scan and is only printed.
            ex.printStackTrace();
        }
    }

}
