/*
 * Matches poker sessions to native table windows by building string keys from each side and
 * comparing them, and keeps a short per-room log buffer that can be exported. findRoomWindow scans
 * every native window, keeps those of the session's room type, and calls isWindowMatchingSession,
 * which compares the keys from getSessionKeys and getWindowKeys. Keys are the room type, an
 * underscore and a tid, sometimes followed by a table number or temporary id. When several IGAMING
 * windows match, a direct tid-plus-temp-id key is tried first, then windows already bound to an
 * active HUD are dropped, and finally the user is asked.
 */
package com.selnolin.x3.gui.monitoring;

import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.hud.edition.WindowsManualPane;
import com.selnolin.gui.session.ExportChooser;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.gui.monitoring.common.RoomWindow;
import com.selnolin.x3.gui.monitoring.common.RoomsMonitoringVariables;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoomMonitoringService implements RoomsMonitoringVariables, HudsVariables, FilterVariables {

	public RoomMonitoringService() {
		SelnolinUtils.info(getClass().getName()+" created");
	}
	/**
	 * Holds up to ten recent lines per room type; the list is created on the first addLogs call
	 * for that room.
	 */
	private HashMap<RoomsVariables.RoomType, List<String>> logs = new HashMap<RoomsVariables.RoomType, List<String>>();


	/**
	 * Any exception while appending is printed and logged rather than thrown to the caller.
	 */
	public synchronized void addLogs(RoomsVariables.RoomType roomType, String log) {
		try {
		List<String> listLogs;
		if(logs.containsKey(roomType))
			listLogs=logs.get(roomType);
		else {
			listLogs= new ArrayList<String>();
			logs.put(roomType, listLogs);
		}

		listLogs.add(log);
		// Trims in batches: the eleventh line makes the size 11, the oldest five are cleared, and
		// six lines remain, so the list cycles between 6 and 10 entries.
		if(listLogs.size()>10)
		listLogs.subList(0, 5).clear();
		}catch(Exception e) {e.printStackTrace(); SelnolinUtils.error(e.getMessage(), e); }
	}

	/**
	 * Builds the report on a separate thread named writeLogs, so the caller does not wait on the
	 * save dialog. The report holds the version, the monitoring flag and the labels mode, then one
	 * starred section per room with its name from the room service and its buffered lines.
	 */
	public void writeLogs() {
		new Thread("writeLogs") {
			public void run() {

				ExportChooser chooser = SelnolinApplication.getWindow().getExportChooser(SelnolinWindow.getWindow(), ExportChooser.EXPORT_SUPPORT);
				StringBuffer strOutput = new StringBuffer();
				strOutput.append("HUD CONFIG\n");
				strOutput.append("Version : " + SelnolinUtils.getSoftwareVersion() + "\n");
				strOutput.append("Monitoring : " + SelnolinApplication.getHudDisplayService().isMonitoring() + "\n");
				strOutput.append("Mode labels : " + SelnolinApplication.getHudDisplayService().getLabelsMode() + "\n");
				for(RoomsVariables.RoomType roomType:logs.keySet()) {
					strOutput.append("********************\n");
					strOutput.append("********************\n");
					strOutput.append(SelnolinApplication.getRoomService().getRoom(roomType).getName()+"\n");
					for(String s:logs.get(roomType)) {
						strOutput.append(s+"\n");

					}

				}
				strOutput.append("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n");
				strOutput.append("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n");
				chooser.setText(strOutput);
				chooser.showSaveDialog(SelnolinApplication.getWindow());
			}
		}.start();
	}

	/**
	 * Returns every key whose stored value equals the given one, or an empty set. Stored values
	 * must be non-null, since equals is called on each of them.
	 */
	public <K,V> Set<K> getKeys(Map<K,V> map, V value){
		Set<K> keys = new HashSet<K>();
		for (Map.Entry<K, V> entry : map.entrySet()){
			if (entry.getValue().equals(value)){
				keys.add(entry.getKey());
			}
		}
		return keys;
	}

	/**
	 * Derives the window's keys from its title and class name in the same formats that
	 * getSessionKeys uses, so that equal strings mean the same table.
	 */
	public List<String> getWindowKeys(INativeWindow window, PokerSession session ) {
		RoomsVariables.RoomType roomType=session.getRoomType();

		List<String> keys=new ArrayList<String>();

		String strWindowTitle = window.getWindowText();
		String windowClassName = window.getWindowClassName();
		// In test HUD mode, test class names and titles are replaced by their real counterparts at
		// the same array index before tid parsing, so test windows yield the same keys as real
		// ones.
		if(RoomMonitoringUtils.TEST_HUD && (windowClassName.equals(RoomMonitoringUtils.TEST_CLASS)|| windowClassName.equals(RoomMonitoringUtils.TEST_CLASS_REAL))) {
			windowClassName=RoomMonitoringUtils.TEST_CLASS_REAL;
			for(int k=0;k<RoomMonitoringUtils.TEST_TITLE.length;k++) {
				if(strWindowTitle.equals(RoomMonitoringUtils.TEST_TITLE[k]))
					strWindowTitle=RoomMonitoringUtils.TEST_TITLE_REAL[k];
			}
		}

		long tid=RoomMonitoringUtils.getTid(windowClassName, strWindowTitle, roomType, session.getHero().getPseudo());
		String tidTmp = getTidTemp(window, session.getHero().getPseudo());


		// Tid keys are made only for session type 1 with a positive tid. For RoomType.WINAMAX
		// without a table object, tid 123 and table 4 give WINAMAX_123 and WINAMAX_123_4.
		if(tid>0 && session.getSessionType()==1) {
			if(roomType==RoomsVariables.RoomType.IGAMING) {
				// iGaming windows get no key from the tid alone
			}else if(roomType==RoomsVariables.RoomType.WINAMAX && window.getWinamaxTable()==null) {
				keys.add(roomType+"_"+tid);
				int table = getTable(window, session);
				keys.add(roomType+"_"+tid+"_"+table);

			}else 	if(roomType==RoomsVariables.RoomType.PARTYGAMING && session.getSessionType()==1) {
				int table = getTable(window, session);

				keys.add(roomType+"_"+tid+"_"+table);

			}else {
				keys.add(roomType+"_"+tid);

			}
		}

		// With a temporary id, type 2 sessions add only room_tempId. IGAMING and PEOPLES_NETWORK
		// instead add the current tid with the temp id, plus one key for each tid stored earlier
		// on the window.
		if(tidTmp.equals("")==false) {
			if(session.getSessionType()==2) {
				keys.add(roomType+"_"+tidTmp);
			}
			else if(roomType==RoomsVariables.RoomType.IGAMING || roomType==RoomsVariables.RoomType.PEOPLES_NETWORK) {
				keys.add(roomType+"_"+tid+"_"+tidTmp);
				// The window's tid list grows across calls, so keys built from tids seen earlier
				// still match sessions that carry those tids.
				if(window.getAllTids().contains(tid)==false)
					window.getAllTids().add(tid);

				for(long _tid:window.getAllTids()) {
					if(_tid!=tid)
						keys.add(roomType +"_"+_tid+"_"+ tidTmp );

				}
				keys.add(roomType +"_"+tidTmp);

			}
		}

		return keys;
	}
	/**
	 * Mirrors getWindowKeys from the session side. RoomType.WINAMAX has its own cases that return
	 * early, and the general rules below apply when none of them fits.
	 */
	public List<String> getSessionKeys(PokerSession session, INativeWindow wnd) {
		if(session.getRoomType()==RoomsVariables.RoomType.WINAMAX) {
			// Fast-fold sessions are keyed only by the temporary id, whatever their session type.
			if(session.getGameSpecialty()==GameSpecialty.FAST_FOLD_CG_TYPE){
				List<String> keys=new ArrayList<String>();
				keys.add(session.getRoomType()+"_"+session.getTidTemp() );
				return keys;

			} else if(wnd.getWinamaxTable()!=null && session.getSessionType()==2) {
				List<String> keys=new ArrayList<String>();
				int tblCh=session.getTidTemp().indexOf("-");
				// Trimmed to match the window side, where getTidTemp returns the trimmed window
				// text for windows with a table object.
				keys.add(session.getRoomType()+"_"+session.getTidTemp().trim() );

				return keys;

			} else if(wnd.getWinamaxTable()==null && session.getSessionType()==1) {
				List<String> keys=new ArrayList<String>();

				keys.add(session.getRoomType()+"_"+session.getTid()+"_"+session.getTable() );

				return keys;
			}
		}

		List<String> keys=new ArrayList<String>();

		// RoomType.PARTYGAMING appends the table number, as the window side does, so tid 55 at
		// table 2 gives PARTYGAMING_55_2.
		if(session.getTid()>0 && session.getSessionType() == 1) {
			if(session.getRoomType()==RoomsVariables.RoomType.PARTYGAMING) {
				keys.add(session.getRoomType()+"_"+session.getTid()+"_"+session.getTable() );
			}else 		keys.add(session.getRoomType()+"_"+session.getTid() );
		}

		if(session.getTidTemp().equals("")==false) {
			if(session.getSessionType() == 2) {

				keys.add(session.getRoomType()+"_"+session.getTidTemp() );
			}
			else if(session.getRoomType()==RoomsVariables.RoomType.IGAMING ||  session.getRoomType()==RoomsVariables.RoomType.PEOPLES_NETWORK ) {
				keys.add(session.getRoomType()+"_"+session.getTid()+"_"+session.getTidTemp() );
				keys.add(session.getRoomType() +"_"+session.getTidTemp() );
			}
		}

		return keys;
	}

	/**
	 * Returns true on the first window key equal to a non-blank session key, and logs both key
	 * lists.
	 */
	public boolean isWindowMatchingSession(PokerSession session, INativeWindow wnd) {
		List<String> sessionKeys=getSessionKeys(session,wnd);
		List<String> windowKeys = getWindowKeys(wnd,session);

		SelnolinUtils.info("Wwindow keys for "+wnd.getWindowText());
		for(String windowKey:windowKeys) {
			SelnolinUtils.info("window key:"+windowKey);
		}

		SelnolinUtils.info("session keys for "+session.getName());
		for(String sessionKey:sessionKeys) {
			SelnolinUtils.info(">session key:"+sessionKey);
			if(sessionKey.trim().isEmpty()==false) {
				for(String windowKey:windowKeys) {
					SelnolinUtils.info("window key:"+windowKey);
					if(windowKey.equals(sessionKey)) {
						return true;
					}
				}
			}

		}
		return false;
	}
	public RoomWindow findRoomWindow(PokerSession session) {
		List<INativeWindow> list = SelnolinApplication.getNativeWindowManager().getAllWindows();
		List<RoomWindow> matching=new ArrayList<RoomWindow>();

		for(INativeWindow wnd:list) {
			String textWindow = wnd.getWindowText();
			String classWindow = wnd.getWindowClassName();

			if(textWindow.equals("")==false) {
				// Windows reported as REPLAYER have their room type derived again from class name
				// and title, so they can still be compared with the session's room.
				RoomsVariables.RoomType roomType=(wnd.getRoomType()!=RoomsVariables.RoomType.REPLAYER?wnd.getRoomType():RoomMonitoringUtils.getRoomType(wnd.getWindowClassName(), wnd.getWindowText()) );


				SelnolinUtils.info("findRoomWindow:"+textWindow+", "+classWindow+",room:"+roomType.name());
				if(roomType==session.getRoomType()) {
					if(isWindowMatchingSession(session,wnd)) {

						SelnolinUtils.info("findRoomWindow matching : "+textWindow+", room:"+roomType.name());
						RoomWindow windowOfPoker= new RoomWindow(wnd, roomType);
						matching.add(windowOfPoker);
					}else {
						SelnolinUtils.info("findRoomWindow not matching : "+textWindow+", room:"+roomType.name());
					}

				}

			}

		}
		// Exactly one match is returned at once. With several matches, only IGAMING sessions are
		// narrowed further.
		if(matching.size()==1) {
			return matching.get(0);
		}else if(matching.size()>1 && session.getRoomType()==RoomsVariables.RoomType.IGAMING) {
			SelnolinUtils.info("findRoomWindow, nb found:"+matching.size());
			List<RoomWindow> windowToRemove=new ArrayList<RoomWindow>();
			for(RoomWindow window:matching) {
				INativeWindow wnd = window.getWindow();

				// The direct key is room_tid_tempId, one of the keys getWindowKeys adds for
				// IGAMING when a temporary id is present.
				String sessionKey = session.getRoomType()+"_"+session.getTid()+"_"+session.getTidTemp();
				SelnolinUtils.info("session key for ["+session.getName()+"] to find:"+sessionKey);
				List<String> windowKeys = getWindowKeys(wnd,session);
				for(String windowKey:windowKeys) {
					if(windowKey.equals(sessionKey)) {
						SelnolinUtils.info("found direct match !");
						return window;
					}else {
						SelnolinUtils.info("no match for "+windowKey);

					}
				}

			}

			SelnolinUtils.info("didn't find direct match !");

			// Drops windows that an active HUD with a session already uses, and also windows whose
			// updateWindow call throws.
			for(RoomWindow window: matching) {
				try {
					window.getWindow().updateWindow();
					for(HUD hud:HUD.getActiveHUDs()) {
						if(hud.getSession()!=null && hud.getRoomWindow().equals(window)) {
							windowToRemove.add(window);
						}
					}
				}catch(Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
					windowToRemove.add(window);
				}
			}
			SelnolinUtils.info("to remove"+windowToRemove.size());

			for(RoomWindow window:windowToRemove) {
				matching.remove(window);
			}
			// No candidate left gives null, one gives that window, and several are passed to a
			// manual picker for the session.
			if(matching.size()==0) {
				return null;
			}else if(matching.size()==1) {
				return matching.get(0);
			}else {
				return 	WindowsManualPane.askUserForWindows(matching, session);
			}
		}else if(matching.size()>1 && session.getRoomType()!=RoomsVariables.RoomType.IGAMING) {
			SelnolinUtils.info("WARNING:FOUND MULTIPLE MATCHING WINDOWS");
			for(RoomWindow window: matching) {
				SelnolinUtils.info("FOUND MATCHING WINDOW:"+window.getWindow().getWindowText()+"/"+window.getWindow().getWindowClassName());
			}
		}
		return null;
	}

	/**
	 * With a table object, the trimmed window text serves as the temporary id, and any exception
	 * yields an empty string. Otherwise the id is parsed from class, title, room type and pseudo.
	 */
	public String getTidTemp(INativeWindow window, String pseudo) {
		if(window.getWinamaxTable()==null) {
			return RoomMonitoringUtils.getTidTemp(window.getWindowClassName(), window.getWindowText(), window.getRoomType(), pseudo);
		}else {
			try {
				return window.getWindowText().trim();
			}catch(Exception e) {
				return "";
			}
		}

	}
	public String getTidTemp(String windowClassName, String strWindowTitle, RoomsVariables.RoomType roomType,String pseudo) {
		return RoomMonitoringUtils.getTidTemp(windowClassName, strWindowTitle, roomType, pseudo);
	}



	public int getTable(INativeWindow window, PokerSession session) {
		return RoomMonitoringUtils.getTable(window, session);
	}


	/**
	 * Returns the first window whose class starts with one of the listed prefixes and whose title
	 * is a replay title, or null when none matches.
	 */
	public INativeWindow getReplayWindow() {
		List<INativeWindow> list = SelnolinApplication.getNativeWindowManager().getAllWindows();

		for(INativeWindow wnd:list) {
			String classWindow = wnd.getWindowClassName();
			String textWindow = wnd.getWindowText();
			if(classWindow.startsWith("SunAwtFrame") ||classWindow.startsWith("SelnolinWindow")
					||classWindow.startsWith("Launcher")|| classWindow.startsWith("Selnolin"))
				if(textWindow.startsWith("Replay :") || textWindow.equals("SELNOLIN Replay")) {
					return wnd;
				}
		}
		return null;
	}

}
