/*
 * Serves player lookups and updates, forwarding most calls to a PlayerRepository and keeping three
 * static maps in front of it: players by id, notes by room type and pseudo, and ids by pseudo and
 * room type. Reads fill the maps on a miss. Note, category and used-flag updates write the
 * repository and patch the id cache, and the note and category paths then notify the HUD display
 * service. The maps are static, so every PlayerService instance shares them, and no method here
 * removes entries from them.
 */
package com.selnolin.x3.server.player;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.SimplePokerPlayer;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.List;

public class PlayerService implements GlobalVariables {

	public PlayerService() {
		SelnolinUtils.info(getClass().getName() + " created");
	}

	/**
	 * Each service instance gets its own repository, while the caches below are shared by all
	 * instances.
	 */
	PlayerRepository playerRepository = new PlayerRepository();

	// CACHES
	private static HashMap<Integer, PokerPlayer> playerIdsCache = new HashMap<Integer, PokerPlayer>();
	/**
	 * Keyed as room type + "_" + pseudo; filled by getPlayer(pseudo, roomType) and
	 * updatePlayerNotes, and handed to the repository by loadPlayersNotes.
	 */
	private static HashMap<String, String> notesCache = new HashMap<String, String>();
	/**
	 * Keyed the other way round, pseudo + "_" + room type. Only ids that were found are stored, so
	 * a pseudo that matches no player goes to the repository on every call.
	 */
	private static HashMap<String, Integer> playerIdsByPseudo = new HashMap<String, Integer>();

	// searchPlayers

	public TotalList<PokerPlayer> searchPlayers(int start, int limit, boolean perso, String search, String sort,
			String dir) {
		return playerRepository.searchPlayers(start, limit, perso, search, sort, dir);
	}

	public TotalList<PokerPlayer> searchPlayers(String search, FilterNode node) {
		return playerRepository.searchPlayers(search, node);
	}

	// getClientPlayers

	public TotalList<PokerPlayer> getClientPlayers(int sessionType) {
		return playerRepository.getClientPlayers(sessionType);
	}

	public TotalList<PokerPlayer> getUsedClientPlayers(int sessionType) {
		return playerRepository.getUsedClientPlayers(sessionType);
	}

	public TotalList<PokerPlayer> getClientPlayers(int sid, String sort, String dir) {
		return playerRepository.getClientPlayers(sid, sort, dir);
	}

	// getPlayer

	public PokerPlayer getPlayer(int id, int sessionType) {
		// getPlayer(int) never returns null, since it falls back to the id-0 placeholder, so the
		// session type can be set without a check.
		PokerPlayer player = getPlayer(id);
		player.setSessionType(sessionType);
		return player;
	}

	/**
	 * On a cache hit this returns a new PokerPlayer holding id, pseudo, perso flag, room type,
	 * notes, used flag and manual category. On a miss it loads from the repository and caches the
	 * loaded object. Ids of 0 or below skip both steps.
	 */
	public PokerPlayer getPlayer(int id) {
		PokerPlayer player = null;
		if (id > 0) {
			if (playerIdsCache.containsKey(id)) {
				player = playerIdsCache.get(id);
				// on copie le joueur
				PokerPlayer copyPlayer = new PokerPlayer(id, player.getPseudo(), player.isPerso(),
						player.getRoomType());
				copyPlayer.setNotes(player.getNotes());
				copyPlayer.setUsed(player.isUsed());
				copyPlayer.setManualCategory(player.getManualCategory());
				return copyPlayer;
			} else {
				player = playerRepository.getPlayer(id);
				if (player != null) {
					playerIdsCache.put(id, player);
				}
			}
		}
		// null ou 0
		if (player == null || id == 0) {
			// Reached for ids of 0 or below and for ids the repository does not know: gives an
			// id-0 player with the localized label, perso set and the REPLAYER room type. For
			// example, getPlayer(-3) yields this placeholder.
			player = new PokerPlayer(0, I18NManager.getMessage("tabs.mypoker.filters.pseudos.0"), true,
					RoomsVariables.RoomType.REPLAYER);
		}
		return player;
	}

	// getSimplePlayer
	public SimplePokerPlayer getSimplePlayer(int id, int sessionType) {
		return playerRepository.getSimplePlayer(id, sessionType);
	}

	/**
	 * Uses the argument both as the query, through its id, session type and filter node, and as
	 * the output: the repository's full record is copied into it field by field, from notes to net
	 * amount.
	 */
	public void setSimplePlayer(SimplePokerPlayer player) {
		int id = player.getId();
		// on récupère le player en full...
		SimplePokerPlayer fullPlayer = playerRepository.getSimplePlayer(id, player.getSessionType(),
				player.getFilterNode());
		// et on le renseigne... :-)
		player.setNotes(fullPlayer.getNotes());
		player.setBookmark(fullPlayer.isBookmark());
		player.setUsed(fullPlayer.isUsed());
		player.setCategory(fullPlayer.getCategory());
		player.setPseudo(fullPlayer.getPseudo());
		player.setPerso(fullPlayer.isPerso());
		player.setSid(fullPlayer.getSid());
		player.setNbHands(fullPlayer.getNbHands());
		player.setNbHandsPFR(fullPlayer.getNbHandsPFR());
		player.setNbHandsPFC(fullPlayer.getNbHandsPFC());
		player.setNbBetsRaise(fullPlayer.getNbBetsRaise());
		player.setNbCalls(fullPlayer.getNbCalls());
		player.setNetChips(fullPlayer.getNetChips());
		player.setNetChipsEV(fullPlayer.getNetChipsEV());
		player.setAmountNet(fullPlayer.getAmountNet());
	}

	/**
	 * Always queries the repository. On a hit it refreshes the notes cache under the returned
	 * player's room type and pseudo, which getPlayerNotes reads later.
	 */
	public PokerPlayer getPlayer(String pseudo, RoomsVariables.RoomType roomType) {
		PokerPlayer player = playerRepository.getPlayer(pseudo, roomType);
		if (player != null) {
			String key = player.getRoomType() + "_" + player.getPseudo();
			notesCache.put(key, player.getNotes());
		}
		return player;
	}

	/**
	 * Answers from playerIdsByPseudo when it can. Otherwise it looks the pseudo up, which also
	 * caches the player's notes, then stores the id, and returns -1 when no player matches.
	 */
	public int getPlayerId(String pseudo, RoomsVariables.RoomType roomType) {
		String key = pseudo + "_" + roomType;
		if (playerIdsByPseudo.containsKey(key)) {
			return playerIdsByPseudo.get(key);
		}

		PokerPlayer player = getPlayer(pseudo, roomType);
		if (player != null) {
			playerIdsByPseudo.put(key, player.getId());
			return player.getId();
		}

		return -1;
	}

	public void getPlayersOfHand(List<PokerHand> hands) {
		playerRepository.getPlayersOfHand(hands);
	}

	// getSimplePlayers

	public TotalList<TableContent> getSimplePlayers(int start, int limit, String sort, String order, FilterNode node,
			List<Integer> playerIdOnHuds) {
		return playerRepository.getSimplePlayers(start, limit, sort, order, node, playerIdOnHuds);
	}

	/**
	 * Synchronized on this instance, so two reloads through the same service do not overlap.
	 */
	public synchronized void reloadAllMyPseudos() {
		playerRepository.reloadAllMyPseudos();
	}

	public int getNbSimplePlayers(FilterNode node) {
		return playerRepository.getNbSimplePlayers(node);
	}

	public void loadPlayersNotes(BufferedReader buffer) {
		playerRepository.loadPlayersNotes(notesCache, buffer);
	}

	public void updatePlayerCategoryManual(int playerId, String pseudo, RoomsVariables.RoomType roomType, int category) {
		// Writes the repository first, then patches the cached player if one is loaded, so later
		// getPlayer(int) copies carry the new category. Last, it asks the HUD to refresh that
		// player's category.
		playerRepository.updatePlayerCategoryManual(playerId, pseudo, roomType, category);
		// maj cache también
		if (playerIdsCache.containsKey(playerId)) {
			playerIdsCache.get(playerId).setManualCategory(category);
		}

		// HUD
		SelnolinApplication.getHudDisplayService().refreshPlayerCategory(roomType, playerId);
	}

	public int getManualPlayerCategory(int playerId, String pseudo, RoomsVariables.RoomType roomType) {
		// With an id, the manual category is read through the id cache. Without one, the lookup
		// goes by pseudo, or gives 0 when the pseudo is unknown.
		if (playerId != 0) {
			PokerPlayer player = getPlayer(playerId);
			if (player != null) {
				return player.getManualCategory();
			}
			return 0;
		}

		PokerPlayer player = getPlayer(pseudo, roomType);
		if (player == null) {
			return 0;
		}
		return player.getManualCategory();
	}

	public void exportPlayersCategories(StringBuffer strOutput) {
		playerRepository.exportPlayersCategories(strOutput);
	}

	public void loadPlayersCategories(BufferedReader buffer) {
		playerRepository.loadPlayersCategories(buffer);
	}

	public List<FilterNode> getModels(int moduleInt) {
		return playerRepository.getModels(moduleInt);
	}

	/**
	 * A cache hit returns whatever was stored, even null. A miss goes through getPlayer(pseudo,
	 * roomType), which caches the notes for next time. An unknown player gives an empty string,
	 * and so does any exception, which is logged.
	 */
	public String getPlayerNotes(PokerPlayer player) {
		String key = player.getRoomType() + "_" + player.getPseudo();
		try {

			// notes déjà en cache
			if (notesCache.containsKey(key)) {
				return notesCache.get(key);
			}

			PokerPlayer playerNoted = getPlayer(player.getPseudo(), player.getRoomType());
			if (playerNoted == null) {
				return "";
			}

			return playerNoted.getNotes();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}

		return "";
	}

	/**
	 * The update goes to the cached player by id, then the passed player, then the repository,
	 * then the notes cache, so later getPlayerNotes calls see the new text without a query. The
	 * HUD check comes last, and any exception it throws is dropped, leaving the update in place.
	 */
	public void updatePlayerNotes(PokerPlayer player, String notes) {
		// maj cache aussi
		if (playerIdsCache.containsKey(player.getId())) {
			playerIdsCache.get(player.getId()).setNotes(notes);
		}
		player.setNotes(notes);
		playerRepository.updatePlayerNotes(player, notes);
		String key = player.getRoomType() + "_" + player.getPseudo();
		notesCache.put(key, notes);
		// ajouter la maj au cache
		PokerPlayer memPlayer = getPlayer(player.getId());
		if (memPlayer != null) {
			memPlayer.setNotes(notes);
		}
		try {
			SelnolinApplication.getHudDisplayService().checkNotes(player);
		} catch (Exception e) {
		}
	}

	public void exportPlayersNotes(StringBuffer strOutput) {
		playerRepository.exportPlayersNotes(strOutput);
	}

	public void updatePlayersUsed(List<PokerPlayer> players) {
		// update du cache
		for (PokerPlayer player : players) {
			// getPlayer(int) loads the player into the id cache when it is absent, so the check
			// below finds the entry for any id the repository knows and updates its used flag.
			getPlayer(player.getId()).setUsed(player.isUsed());
			if (playerIdsCache.containsKey(player.getId())) {
				playerIdsCache.get(player.getId()).setUsed(player.isUsed());
			}
		}
		playerRepository.updatePlayersUsed(players);
		// Runs only after the repository write for all players.
		reloadAllMyPseudos();
	}

	public void updatePlayerPerso(PokerPlayer player) {
		// Marks the player as one of the user's own. Its id joins the parameters service's pseudo
		// collection, and also its used-pseudo collection when the player is used, before the
		// perso flag is persisted.
		player.setPerso(true);
		SelnolinApplication.getParametersService().getAllMyPseudos().add(player.getId());
		if (player.isUsed()) {
			SelnolinApplication.getParametersService().getAllMyPseudosUsed().add(player.getId());
		}
		playerRepository.updatePlayerPerso(player);
	}

	public void bookmarkPlayer(SimplePokerPlayer player) {
		playerRepository.bookmarkPlayer(player);
	}

	public void recentViewPlayer(int playerId) {
		playerRepository.recentViewPlayer(playerId);
	}
}
