/*
 * Watches one log file and turns each new comma-separated line into a PokerHand for a six-seat
 * Winamax table. setFile must be called before setEnabled(true). Once enabled, a timer thread
 * checks the file every 100 ms and reads the lines added since the last read. It records the
 * latest hand per table name and the hero's pseudo per hand string. Table names are grouped by
 * their first word, and each group's dated Go Fast history file in the same folder is passed to
 * the file monitoring service on its own thread.
 */
package com.selnolin.x3.gui.monitoring;

import com.google.api.client.repackaged.com.google.common.base.Joiner;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.gui.monitoring.winamax.WinamaxMonitoringService;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;

/**
 * Listens for the go_fast logs and reads the new hand records from them.
 */
public class WinamaxGoFastMonitoringService implements GlobalVariables
{
	private final WinamaxMonitoringService	monitoringService;

	public WinamaxGoFastMonitoringService()
	{
		SelnolinUtils.error(this.getClass().getName() + " created");

		// The monitoring service receives this instance, so it can read the hands and pseudos
		// collected here.
		monitoringService = new WinamaxMonitoringService(this);
	}

	private File			file								= null;

	/**
	 * The reader and buffer stay open between timer ticks, so each readLine continues where the
	 * previous tick stopped and only new lines are parsed.
	 */
	FileReader				reader							= null;
	BufferedReader			buffer							= null;
	Reader					checkGoFastReader				= null;
	BufferedReader			checkGoFastBuffer				= null;

	protected static String	charset					= "UTF-8";
	/**
	 * This size and modification time are from the previous tick; a read happens only when either
	 * one differs.
	 */
	long					lastSize						= 0;
	long					lastModified					= 0;

	public synchronized void setFile(File file)
	{
		this.file = file;

	}

	public File getFile()
	{
		return file;
	}

	Timer	timer	= null;

	private boolean			inited			= false;

	/**
	 * The inited flag makes repeated calls with the same value do nothing. It is set even when
	 * start or stop throws, so a failed start is not retried until setEnabled(false) is called.
	 */
	public synchronized void setEnabled(boolean start)
	{
		if ( start && !inited )
		{
			try
			{
				start();
			}
			catch (Exception e)
			{
				SelnolinUtils.error(e.toString(), e);
			}
			inited = true;
		}
		else if ( !start && inited )
		{
			try
			{
				stop();
			}
			catch (Exception e)
			{
				SelnolinUtils.error(e.toString(), e);			}
			inited = false;
		}
	}

	private void start() throws Exception
	{
		// Resetting both to zero makes the first tick read the whole file whenever its size or
		// modification time is nonzero.
		lastSize = 0;
		lastModified = 0;

		try
		{
			// If the file is not set or cannot be opened, the failure is silently ignored and
			// reader stays null, so the timer task opens it later.
			reader = new FileReader(file, Charset.forName(charset));
			buffer = new BufferedReader(reader);
			
			System.err.println("winamax gofast file : "+file.getAbsolutePath());
		}
		catch (Exception e1)
		{
		}
		
	    timer = new Timer("WinamaxGoFastMonitoringService"); //$NON-NLS-1$

	    timer.schedule(new TimerTask()
	    {
	      public void run()
	      {
	        // The task does nothing until a file is set and exists on disk.
	        if ((WinamaxGoFastMonitoringService.this.getFile() != null) && (WinamaxGoFastMonitoringService.this.getFile().exists()))
	        {
	          if ((WinamaxGoFastMonitoringService.this.getFile().length() != WinamaxGoFastMonitoringService.this.lastSize) || (WinamaxGoFastMonitoringService.this.getFile().lastModified() != WinamaxGoFastMonitoringService.this.lastModified))
	          {
	            // This covers the case where start could not open the file.
	            if (WinamaxGoFastMonitoringService.this.reader == null)
	              try {
	                WinamaxGoFastMonitoringService.this.reader = new FileReader(WinamaxGoFastMonitoringService.this.file, Charset.forName(charset));
	                WinamaxGoFastMonitoringService.this.buffer = new BufferedReader(WinamaxGoFastMonitoringService.this.reader);
	              } catch (Exception e) {
	            	  SelnolinUtils.error(e.getMessage(), e);
	              }
	            try
	            {
	              WinamaxGoFastMonitoringService.this.positioningChanged();
	            } catch (Exception e) {
	            	SelnolinUtils.error(e.getMessage(), e);
	            }
	          }
	          // These are updated on every tick where the file exists, even when the read failed,
	          // so a failed batch is not retried until the file changes again.
	          WinamaxGoFastMonitoringService.this.lastSize = WinamaxGoFastMonitoringService.this.getFile().length();
	          WinamaxGoFastMonitoringService.this.lastModified = WinamaxGoFastMonitoringService.this.getFile().lastModified();
	        }
	      }
	    }
	    , 0L, 100L);
	}

	/**
	 * Each step is wrapped on its own, so a failure in one does not skip the rest. Nulling the
	 * reader means the next start reads the file from the beginning again.
	 */
	private void stop()
	{
		try
		{
			buffer.close();
		}
		catch (Exception e)
		{
		}
		try
		{
			reader.close();
		}
		catch (Exception e)
		{
		}
		buffer = null;
		reader = null;
		try
		{
			timer.cancel();
		}
		catch (Exception e)
		{
		}
		try
		{
			timer.purge();
		}
		catch (Exception e)
		{
		}
		timer = null;
	}

	/**
	 * Parse the file to get the new go_fast hand records.
	 * 
	 * @throws Exception
	 */
	private void positioningChanged() throws Exception
	{
		// The groups are local to one call, so only table names seen in this batch of new lines
		// trigger a load.
		MultiValuedMap<String, String> mainSessionNames = new ArrayListValuedHashMap<String, String>();

		String line = null;

		while (( line = buffer.readLine()) != null )
		{
			// Commas become line breaks so Properties.load reads each pair as its own entry. For
			// example, "hand=12-345,bigblind=2" yields hand=12-345 and bigblind=2.
			line = Joiner.on("\n").join(line.split(","));
			
			final Properties props = new Properties();
			props.load(new StringReader(line));

			final PokerHand hand = new PokerHand();

			hand.setRoomType(RoomsVariables.RoomType.WINAMAX);

			hand.setNbSeats(6);

			Hashtable<Integer, Float> stacks = new Hashtable<Integer, Float>();

			for ( Object keyObj : props.keySet().toArray() )
			{
				String key = keyObj.toString();
				String value = props.getProperty(key.toString());

				if ( key.equals("hand") )
				{
					// Only the part after the first dash is the numeric id, e.g. "12-345" gives
					// 345; the full string is kept as the temporary hand number.
					long handId = Long.parseLong(value.split("-")[1]);
					hand.setHandNum(handId);
					hand.setTempHandNum(value);

				}
				else if ( key.equals("tablename") )
				{
					// Brackets are stripped. A "á" that arrives as two characters is mapped back
					// here.
					String tableName = value.replace("[", "").replace("]", "").replace("\u00c3\u00a1","\u00e1");
					hand.setSessionName(tableName);
				}
				else if ( key.equals("user") )
				{
					String pseudo = value.replace("[", "").replace("]", "");
					hand.setHero(new PokerPlayer(pseudo));
				}
				else if ( key.equals("bigblind") )
				{
					float bigBlind = Float.parseFloat(value);
					hand.setBigBlind(bigBlind);
				}
				else if ( key.equals("smallblind") )
				{
					float smallBlind = Float.parseFloat(value);
					hand.setSmallBlind(smallBlind);
				}
				else if ( key.startsWith("seat") && !key.endsWith("stack") )
				{
					// Only the single character after "seat" is read, and one is added. So "seat0"
					// maps to seat 1 and "seat3stack" maps to seat 4; a two-digit index would lose
					// its second digit.
					int seat = Integer.parseInt("" + key.charAt(4)) + 1;

					String pseudo = value.replace("[", "").replace("]", "");
					PokerPlayer player = new PokerPlayer(pseudo);
					player.setRoomType(RoomsVariables.RoomType.WINAMAX);
					player.setSeat(seat);
					hand.setPlayer(seat, player);
				}
				else if ( key.startsWith("seat") && key.endsWith("stack") )
				{
					int seat = Integer.parseInt("" + key.charAt(4)) + 1;

					stacks.put(seat, Float.parseFloat(value));
				}
			}

			// Stacks are applied after the loop because the property order is arbitrary, and a
			// stack entry can come before its seat's player is created.
			for ( int seat : stacks.keySet() )
			{
				hand.getPlayer(seat).setChips(stacks.get(seat));
			}

			// Each table name keeps only its most recent hand.
			getLastGoFastHands().remove(hand.getSessionName());
			getLastGoFastHands().put(hand.getSessionName(), hand);

			if ( hand.getHero() != null )
			{
				getHandPseudos().put(hand.getTempHandNum(), hand.getHero().getPseudo());

				// The group key is the first space-separated word of the table name; for example,
				// "Alpha 3" groups under "Alpha".
				String mainSessionName = hand.getSessionName().split(" ")[0];

				if ( !mainSessionNames.containsMapping(mainSessionName, hand.getSessionName() ))
				{
					SelnolinUtils.info("GOFAST[positioningChanged] adding " + mainSessionName + " > " + hand.getSessionName());
					mainSessionNames.put(mainSessionName, hand.getSessionName());
				}
			}
		}

		for ( String key : mainSessionNames.keySet() )
		{
		  final String mainSessionName = key.toString();
		  final File f = findGoFastFile(mainSessionName);
	      SelnolinUtils.error("GOFAST[positioningChanged] findGoFastFile file for " + mainSessionName + "="+f);
		  if ( f != null )
		  {
		    final Collection<String> sessionNames = mainSessionNames.get(key);
	        // Loading runs on a separate thread so the timer thread keeps polling while the
	        // history file is read.
	        new Thread("GoFast")
	        {
	          @Override
	          public void run()
	          {
	            // TODO : we should fire an event rather than calling
	            // fileMonitoring service directly
	            SelnolinApplication.getFileMonitoringService().loadGoFast(f.getAbsolutePath(), mainSessionName, sessionNames);
	          }
	        }.start();
		  } else {
		      SelnolinUtils.error("GOFAST[positioningChanged] DID NOT FIND GOFAST FILE for " + mainSessionName);
		  }
		}
	}

	/**
	 * The date is formatted in the default time zone of Calendar.getInstance.
	 */
	private static final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

  /**
   * Candidate names follow the pattern "<yyyyMMdd>_<first word>_real_holdem_no-limit.txt". Dates
   * are tried in the order tomorrow, today, then yesterday, and the same three are then tried for
   * the "real_omaha_pot-limit.txt" suffix. The first existing name wins, and it is returned only
   * if its first line contains " - Go Fast "; otherwise null is returned.
   */
  private File findGoFastFile(String sessionName)
	{
		Calendar date = Calendar.getInstance();
		// Looking for dateTmrw so adding 24 hours
		date.add(Calendar.HOUR_OF_DAY, 24);

    	// first try looking for Texas files
		final File folder = this.getFile().getParentFile();
      	String expectedFileName = format.format(date.getTime()) + "_" + sessionName.split(" ")[0] + "_" + "real_holdem_no-limit.txt";
      	File f = new File(folder, expectedFileName);
      	if ( !f.exists() )
      	{
    		date = Calendar.getInstance();
      	  	expectedFileName = format.format(date.getTime()) + "_" + sessionName.split(" ")[0] + "_" + "real_holdem_no-limit.txt";
          	f = new File(folder, expectedFileName);
          	if ( !f.exists() )
          	{
          		date = Calendar.getInstance();
          		// Looking for dateYst so subtracting 24 hours
          		date.add(Calendar.HOUR_OF_DAY, -24);
          	  	expectedFileName = format.format(date.getTime()) + "_" + sessionName.split(" ")[0] + "_" + "real_holdem_no-limit.txt";
              	f = new File(folder, expectedFileName);
          	}
      	}

    	// then try looking for Omaha files
      	if ( !f.exists() )
      	{
      		date = Calendar.getInstance();
      		// Looking for dateTmrw so adding 24 hours
      		date.add(Calendar.HOUR_OF_DAY, 24);
      	  	expectedFileName = format.format(date.getTime()) + "_" + sessionName.split(" ")[0] + "_" + "real_omaha_pot-limit.txt";
          	f = new File(folder, expectedFileName);
          	if ( !f.exists() )
          	{
        		date = Calendar.getInstance();
          	  	expectedFileName = format.format(date.getTime()) + "_" + sessionName.split(" ")[0] + "_" + "real_omaha_pot-limit.txt";
              	f = new File(folder, expectedFileName);
              	if ( !f.exists() )
              	{
              		date = Calendar.getInstance();
              		// Looking for dateYst so subtracting 24 hours
              		date.add(Calendar.HOUR_OF_DAY, -24);
              	  	expectedFileName = format.format(date.getTime()) + "_" + sessionName.split(" ")[0] + "_" + "real_omaha_pot-limit.txt";
                  	f = new File(folder, expectedFileName);
              	}
          	}
      	}

		if ( f.exists() )
		{
			boolean match = false;

			try
			{
				// These reader fields are reopened on each check and closed in the finally block
				// below.
				checkGoFastReader = new InputStreamReader(new FileInputStream(f), charset);
				checkGoFastBuffer = new BufferedReader(checkGoFastReader);

				// a Go Fast history file is recognised by its first line
				final String firstLine = checkGoFastBuffer.readLine();

				// On an empty file readLine returns null, so contains throws; the exception is
				// logged by the catch and match stays false.
				if ( firstLine.contains(" - Go Fast " ) )
				{
					match = true;
				}
			}
			catch (Exception e)
			{
			    SelnolinUtils.error(e.getMessage(), e);
			}
			finally
			{
				try
				{
					checkGoFastReader.close();
				}
				catch (Exception e)
				{
				}
				try
				{
					checkGoFastBuffer.close();
				}
				catch (Exception e)
				{
				}
			}

			if ( match )
			{
				return f;
			}
		}

		return null;
	}

	/**
	 * Maps the full hand string, such as "12-345", to the hero's pseudo; entries are only added,
	 * never removed.
	 */
	private final Hashtable<String, String>					handPseudos							= new Hashtable<>();
	/**
	 * Maps the table name to the last hand parsed for it; it is replaced on each new line for that
	 * table.
	 */
	private final Hashtable<String, PokerHand>				lastGoFastHands						= new Hashtable<>();

	public Hashtable<String, String> getHandPseudos()
	{
		return handPseudos;
	}

	public synchronized Hashtable<String, PokerHand> getLastGoFastHands()
	{
		return lastGoFastHands;
	}

	/**
	 * Get a ready to use poker hand object for a table
	 * 
	 * @param tidTemp
	 * @param reason
	 * @return
	 */
	public synchronized PokerHand getLastGoFastHand(String tidTemp, String reason)
	{
		// Returns null when no hand has been parsed yet for this table name.
		return getLastGoFastHands().get(tidTemp);
	}

	public WinamaxMonitoringService getMonitoringService()
	{
		return monitoringService;
	}
	
	/**
	 * Prints today's formatted date, the default time zone and the raw offsets of the default zone
	 * and UTC, which shows which day findGoFastFile treats as today.
	 */
	public static void main(String[] args)
	{
		Calendar date = Calendar.getInstance();
		SelnolinUtils.error(">>>date : "+format.format(date.getTime()));
		SelnolinUtils.error(">>>date : "+date.getTimeZone());		
    	SelnolinUtils.error(">>>offset  : " + date.getTimeZone().getRawOffset());
    	SelnolinUtils.error(">>>offset  : " + TimeZone.getTimeZone("UTC").getRawOffset());
	}

}
