/*
 * Holds one hand log text together with its room type, tid, start timestamp and key. Every field
 * is final and set once in the constructor, and only getters follow. The constructor takes tid
 * before startDate, which differs from the field order.
 */
package com.selnolin.x3.server.filter.common;

import com.selnolin.x3.server.room.common.RoomsVariables;

import java.sql.Timestamp;

public class TemporaryHandLog
  {

    private final String logs;
    private final RoomsVariables.RoomType roomType;
    private final Timestamp startDate;
    private final String key;
    private final long tid;

    public TemporaryHandLog(String logs, RoomsVariables.RoomType roomType, long tid, Timestamp startDate, String key)
      {
        super();
        this.logs = logs;
        this.roomType = roomType;
        this.tid = tid;
        this.startDate = startDate;
        this.key = key;
      }

    public String getLogs()
    {
      return logs;
    }

    public RoomsVariables.RoomType getRoomType()
    {
      return roomType;
    }

    public Timestamp getStartDate()
    {
      return startDate;
    }

    public String getKey()
    {
      return key;
    }

    public long getTid()
    {
      return tid;
    }

  }
