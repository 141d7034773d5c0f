/*
 * Passes log reads, writes, exports and imports through to one LogRepository held by each service,
 * and adds the import-side work of building entries from parsed poker sessions. init starts an
 * hourly purge on a timer and also deletes hs_err_pid log files from the install folder once.
 * logParsingError adds error entries to a session's own log list and sets its error type.
 * logSession then joins the session's file paths and stores that list, so errors only reach
 * storage if they are in the list when logSession runs.
 */
package com.selnolin.x3.server.log;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.log.common.Log;
import com.selnolin.x3.server.log.common.LogsVariables;
import com.selnolin.x3.server.session.common.ImportVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LogService implements LogsVariables, GlobalVariables
{
    /**
     * Created with each service instance; every data method below delegates to it.
     */
    LogRepository logRepository = new LogRepository();
    public LogService()
    {
        SelnolinUtils.info(this.getClass().getName()+" created");
    }

    /**
     * Each call starts another Timer thread with its own hourly purge, so repeated calls multiply
     * the purges.
     */
    public void init()
    {
        Timer purgeThread = new Timer("LogManager.init()");
        // Delay 0 and period 1000*60*60 = 3,600,000 ms: the first purge runs right away on the
        // timer thread, then once an hour.
        purgeThread.schedule(new TimerTask()
        {
            public void run()
            {
                // Goes through the application-wide service instead of this object, then records
                // the purge in the parameters.
                SelnolinApplication.getLogService().purgeLogs();
                SelnolinApplication.getParametersService().updateProperty("logs_x2_purge",true);
            }
        },0,1000*60*60);

        //suppression des logs HS_ERR_PID
        try
        {
            File folder = new File(SelnolinUtils.getInstallFolder());
            // listFiles returns null when the folder can't be listed; the loop then throws, and
            // the empty catch ends the cleanup silently, as it does for any other failure.
            File[] files = folder.listFiles();
            for(File file:files)
            {
                // Matches names such as hs_err_pid42.log. The delete result is not checked, so a
                // file that can't be removed stays without notice.
                if(file.isFile() && file.getName().contains(".log") && file.getName().startsWith("hs_err_pid"))
                    file.delete();
            }
        }
        catch (Exception e) {}
    }


    public void logSession(PokerSession session,int origin)
    {
        List<Log> logs = session.getLogs();

        StringBuffer paths = new StringBuffer();
        // Drops repeated files while keeping the order in which they were first seen.
        List<String> allPaths = new ArrayList<String>();
        for(int k=0;k<session.getFiles().size();k++)
        {
            File file = session.getFiles().get(k);
            if(!allPaths.contains(file.getAbsolutePath()))allPaths.add(file.getAbsolutePath());
        }
        // Joins with "//" only between entries: files a, b, a give "a//b", a single file gives its
        // path alone, and no files give an empty string.
        for(int k=0;k<allPaths.size();k++)
        {
            String path = allPaths.get(k);
            paths.append(path);
            if(k<allPaths.size()-1)paths.append("//");
        }
        // A session with no collected logs still gets one entry (origin 1, empty message): success
        // (sub-type -100), or duplicate when all its hands were stored already. It is added to the
        // list from getLogs() before storing.
        if(logs.size()==0)
        {
            // The start date is turned into a java.sql.Timestamp, so getStartDate must not return
            // null here.
            Log log = new Log(1,session.isDuplicate()?ImportVariables.DOUBLON:-100,session.getRoomType(),new java.sql.Timestamp(session.getStartDate().getTime()),
                    session.getName(),paths.toString(),"");
            log.setType(session.isDuplicate()?LOG_IMPORT_TYPE_DOUBLON:LOG_IMPORT_TYPE_OK);
            logs.add(log);
        }
        // The StringBuffer itself is passed, along with origin, for the repository to store with
        // the entries.
        logRepository.logSession(logs,paths, origin);
    }

    public void logUnrecognizedFile(File file,String logMessage)
    {
        logRepository.logUnrecognizedFile(file,logMessage);
    }

    /**
     * Always writes the message to the error log; with a null session nothing else happens. Any
     * exception while building the entry is logged and swallowed, so the caller's parsing goes on.
     */
    public void logParsingError(String errorMessage,PokerSession session,int subType)
    {
        try
        {
            SelnolinUtils.error("logParsingError:"+errorMessage);
            if(session!=null)
            {
                // Path falls back to "" when the session has no current file.
                Log log = new Log(1,subType,session.getRoomType(),new java.sql.Timestamp(session.getStartDate().getTime()),session.getName(),
                        session.getCurrentFile()!=null?session.getCurrentFile().getAbsolutePath():"",errorMessage);
                session.getLogs().add(log);
                // Overwrites any earlier error type, so the session keeps the sub-type of the last
                // error reported.
                session.setErrorType(subType);
            }
        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(),e);
        }
    }


    public void clearLogsByType(int logType)
    {
        logRepository.clearLogsByType(logType);
    }

    public void clearLogs()
    {
        logRepository.clearLogs();
    }

    public void purgeLogs()
    {
        logRepository.purgeLogs();
    }

    /**
     * start and limit page the result; sort and order are passed on as given.
     */
    public TotalList<Log> getLogsByError(int filterType,int filterSubType,Date filterDate,int filterOrigin,String sort,String order,int start,int limit)
    {
        return logRepository.getLogsByError(filterType,filterSubType,filterDate,filterOrigin,sort,order,start,limit);
    }

    public HashMap<Integer,Log> getImportLogsCount(Date filterDate)
    {
        return logRepository.getImportLogsCount(filterDate);
    }

    public int getLogsCount(int logType,Date filterDate,int filterOrigin)
    {
        return logRepository.getLogsCount(logType,filterDate,filterOrigin);
    }

    public TotalList<Log> getSessionLogs(Log log,String sort,String order,int start,int limit)
    {
        return logRepository.getSessionLogs(log,sort,order,start,limit);
    }

    public StringBuffer getBufferToExport(int[] types)
    {
        return logRepository.getBufferToExport(types);
    }

    public void exportUserModifications(StringBuffer str)
    {
        logRepository.exportUserModifications(str);
    }

    public void exportTournamentNames(StringBuffer str)
    {
        logRepository.exportTournamentNames(str);
    }


    public void loadFile(File file)
    {
        logRepository.loadFile(file);
    }

    public void loadUserModifications(BufferedReader buffer)
    {
        logRepository.loadUserModifications(buffer);
    }

    public void loadTournamentNames(BufferedReader buffer)
    {
        logRepository.loadTournamentNames(buffer);
    }
}
