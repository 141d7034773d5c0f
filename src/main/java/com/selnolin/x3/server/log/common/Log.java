/*
 * Holds one log entry as a row for table display, extending TableContent and overriding its id
 * accessors. The three-argument constructor sets id, origin and log date. The seven-argument one
 * fills the import-session fields and leaves type at 0 for the caller to set, as LogService does
 * after building it.
 */
package com.selnolin.x3.server.log.common;

import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.room.common.RoomsVariables;

import java.sql.Timestamp;

/**
 * Log object use by logService.
 */
public class Log extends TableContent
{
    public static final int LOG_DISABLED_NODATA=-2;
    public static final int LOG_DISABLED_NEWDATA=-1;

    /**
     * Origin codes; LogService builds its import entries with origin 1, matching LOG_FROM_IMPORT.
     */
    public static final int LOG_FROM_ALL=0;
    public static final int LOG_FROM_IMPORT=1;
    public static final int LOG_FROM_HUD=2;

    private int id;
    /**
     * Starts at 0, the same value as LOG_FROM_ALL.
     */
    private int origin=0;

    /**
     * Both dates start as epoch-0 timestamps, not null; only a setter or constructor argument can
     * make them null.
     */
    private Timestamp date = new Timestamp(0);

    private Timestamp sessionDate = new Timestamp(0);

    private RoomsVariables.RoomType roomType;

    private int type;

    private int subType;

    /**
     * Looked up through I18NManager each time a Log is built, with key "logs.type.15" since
     * LOG_IMPORT_UNKWOWN is 15; the seven-argument constructor then replaces it.
     */
    private String sessionName = I18NManager.getMessage("logs.type."+LogsVariables.LOG_IMPORT_UNKWOWN);

    private String path;

    private String message;

    /**
     * Count carried with the entry, 0 until set; setNbLogs returns this so it can be chained on a
     * new Log.
     */
    private int nbLogs = 0;

    public void setOrigin(int origin)
    {
        this.origin = origin;
    }

    public Timestamp getSessionDate()
    {
        return sessionDate;
    }

    public void setSessionDate(Timestamp sessionDate)
    {
        this.sessionDate = sessionDate;
    }

    /**
     * Constructeur vide
     * **/

    public Log()
    {

    }

    public Log(int id,int origin,Timestamp date)
    {
        this.id = id;
        this.origin=origin;
        this.date = date;
    }

    /**
     * Leaves id and type at 0 and the log date at epoch 0.
     */
    public Log(int origin,int subType,RoomsVariables.RoomType roomType,Timestamp sessionDate,String sessionName,String path,String message)
    {
        this.origin=origin;
        this.subType=subType;
        this.roomType=roomType;
        this.sessionDate=sessionDate;
        this.sessionName=sessionName;
        this.path=path;
        this.message=message;
    }

    /**
     * Getters/Setters
     * **/

    @Override
    public int getId()
    {
        return id;
    }

    @Override
    public void setId(int id)
    {
        this.id = id;
    }

    public Timestamp getDate()
    {
        return date;
    }

    public void setDate(Timestamp date)
    {
        this.date = date;
    }

    public RoomsVariables.RoomType getRoomType()
    {
        return this.roomType;
    }

    public void setRoomType(RoomsVariables.RoomType roomType)
    {
        this.roomType = roomType;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getSubType()
    {
        return subType;
    }

    public void setSubType(int subType)
    {
        this.subType = subType;
    }

    public String getMessage()
    {
        // A null message reads as an empty string; path and sessionName have no such fallback and
        // can return null.
        if(message==null)return "";
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public int getNbLogs()
    {
        return nbLogs;
    }

    public Log setNbLogs(int nbLogs)
    {
        this.nbLogs = nbLogs;
        return this;
    }

    public String getSessionName()
    {
        return sessionName;
    }

    public void setSessionName(String sessionName)
    {
        this.sessionName = sessionName;
    }

    public int getOrigin()
    {
        return origin;
    }
}
