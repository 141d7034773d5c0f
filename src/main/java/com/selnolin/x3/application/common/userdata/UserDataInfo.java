/*
 * Builds per-user statistics by recording each session under many criteria combinations, each held
 * as a DataInfo in a map keyed by text. compile() must run after sessions are added: it copies
 * every DataInfo into infos and recomputes the hand and session totals. Only infos, not the map,
 * is visible to Jackson.
 */
package com.selnolin.x3.application.common.userdata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Joiner;
import com.selnolin.x3.application.common.ApplicationVariables;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDataInfo implements GlobalVariables, ApplicationVariables {

	/**
	 * userId and license default to zero until set.
	 */
	private int userId = 0;

	private int license = 0;

	private int hands;

	private int sessions;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getLicense() {
		return license;
	}

	public void setLicense(int license) {
		this.license = license;
	}

	public int getHands() {
		return hands;
	}

	public void setHands(int hands) {
		this.hands = hands;
	}

	public int getSessions() {
		return sessions;
	}

	public void setSessions(int sessions) {
		this.sessions = sessions;
	}

	/**
	 * Keys are comma-joined "criterion=value" pairs in the order the criteria were chosen.
	 */
	HashMap<String, DataInfo> data = new HashMap<String, DataInfo>();

	@JsonIgnore
	public HashMap<String, DataInfo> getData() {
		return data;
	}

	// Records the session under every ordered combination of one to four distinct criteria
	public void addSession(TournamentInfo session) {
		// With seven criteria there are 7 + 42 + 210 + 840 = 1099 calls per session. Because order
		// matters, "sid=A,type=1" and "type=1,sid=A" are separate entries that both count the
		// session.
		UserInfoCriteria[] criterias = UserInfoCriteria.values();
		for (int i = 0; i < criterias.length; i++) {
			UserInfoCriteria criteria1 = criterias[i];
			addSession(session, criteria1);
			for (int j = 0; j < criterias.length; j++) {
				if (j == i)
					continue;
				UserInfoCriteria criteria2 = criterias[j];
				addSession(session, criteria1, criteria2);
				for (int k = 0; k < criterias.length; k++) {
					if ((k == j) || (k == i))
						continue;
					UserInfoCriteria criteria3 = criterias[k];
					addSession(session, criteria1, criteria2, criteria3);
					for (int l = 0; l < criterias.length; l++) {
						if ((l == k) || (l == j) || (l == i))
							continue;
						UserInfoCriteria criteria4 = criterias[l];
						addSession(session, criteria1, criteria2, criteria3, criteria4);
					}
				}
			}
		}
	}

	/**
	 * Criteria outside the combination keep a default: -1, currency -4, room type MANUAL_IMPORT.
	 * compile() relies on these defaults to pick the single-type entries.
	 */
	private void addSession(TournamentInfo session, UserInfoCriteria... criterias) {
		List<String> values = new ArrayList<String>();
		RoomType roomType = RoomType.MANUAL_IMPORT;
		int seats = -1;
		int specialty = -1;
		int variant = -1;
		int limit = -1;
		int currency = -4;
		int type = -1;
		// A session with room type X and seats 6, under (sid, seats), gives the key
		// "sid=X,seats=6" and a DataInfo with those two values and defaults elsewhere.
		for (UserInfoCriteria criteria : criterias) {
			if (criteria == UserInfoCriteria.sid) {
				values.add(criteria + "=" + session.getRoomType());
				roomType = session.getRoomType();

			}else if (criteria == UserInfoCriteria.seats) {
				values.add(criteria + "=" + session.getSeats());
				seats = session.getSeats();

			}else if (criteria == UserInfoCriteria.specialty) {
				values.add(criteria + "=" + session.getSpecialty());
				specialty = session.getSpecialty();

			}else if (criteria == UserInfoCriteria.variant) {
				values.add(criteria + "=" + session.getGameVariant());
				variant = session.getGameVariant();

			}else if (criteria == UserInfoCriteria.limit) {
				values.add(criteria + "=" + session.getLimit());
				limit = session.getLimit();

			}else if (criteria == UserInfoCriteria.currency) {
				values.add(criteria + "=" + session.getCurrency());
				currency = session.getCurrency();
				
			}else if (criteria == UserInfoCriteria.type) {
				values.add(criteria + "=" + session.getType());
				type = session.getType();
			}
		}
		String sessionKey = Joiner.on(',').join(values);
		DataInfo info = null;
		if (data.containsKey(sessionKey)) {
			info = data.get(sessionKey);
		} else {
			// The first session for a key fixes the DataInfo's criteria values. Later sessions
			// only add to its counts.
			info = new DataInfo(roomType, type, seats, specialty, variant, limit, currency);
		}

		info.addSession(session);
		// This put matters only for a new entry, since an existing one is changed in place.
		data.put(sessionKey, info);
	}

	
	/**
	 * compile() rebuilds this from every session recorded so far, so each key is listed once.
	 */
	List<DataInfo> infos = new ArrayList<DataInfo>();
	public List<DataInfo> getInfos() {
		return infos;
	}
	
	/**
	 * Totals count only entries keyed by a fixed type alone, with every other criterion left at
	 * its default.
	 */
	public void compile() {
		// Locals shadow the fields, so the totals are built fresh and assigned once at the end.
		int hands = 0;
		int sessions = 0;
		// The list is cleared so repeated calls do not duplicate entries. Its order follows
		// HashMap iteration.
		infos.clear();
		for (Map.Entry<String, DataInfo> entry : data.entrySet()) {
			DataInfo info = entry.getValue();
			infos.add(info);
			// A key with no comma has one criterion, so only "type=N" survives: a lone sid, seats
			// or specialty key leaves type at -1. Example: type 1 sessions with 30 and 20 hands
			// and one type 2 session with 10 give 60 hands and 3 sessions. Type -1 sessions are
			// excluded.
			if (entry.getKey().indexOf(',') >= 0 || info.getType()==-1 || info.getSeats()!=-1 || info.getSpecialty()!=-1 || info.getRoomType()!=RoomsVariables.RoomType.MANUAL_IMPORT) {
				continue;
			}
			hands+=info.getHands();
			sessions+=info.getSessions();
		}
		setHands(hands);
		setSessions(sessions);
	}
	
}
