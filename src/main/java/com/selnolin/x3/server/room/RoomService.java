package com.selnolin.x3.server.room;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class RoomService implements RoomsVariables, GlobalVariables {
	RoomRepository roomRepository = new RoomRepository();

	public RoomService() {
		SelnolinUtils.info(this.getClass().getName() + " created");
	}

	// Liste des sites
	// HashTable permettant d'acceder a un site par son type
	private Hashtable<RoomType, Room> sitesInMemoryHT = null;
	// Liste ordonnee pour l'affichage
	private TotalList<Room> sitesInOrder = null;

	public synchronized Hashtable<RoomType, Room> getSitesHTInMemory() {
		return (sitesInMemoryHT);
	}

	public TotalList<Room> getSitesInOrder() {
		return (sitesInOrder);
	}

	public Room getSiteInOrder(RoomType roomType) {
		// The room is looked up through the hashtable and then located in the ordered list by
		// indexOf, so that it matches the display entry.
		return (sitesInOrder.get(sitesInOrder.indexOf(getRoom(roomType))));
	}

	public void init() {
		initSitesInMemory();
	}

	private File userRep = new File(System.getProperty("user.home"));
	private File userDocumentsRep = new File(System.getProperty("user.home"),
			"Documents");

	/**
	 * Verifie si on peut ajouter un nouveau repertoire
	 * @param canonicalFolder
	 * @param manual
	 * @return int (0: ok, 1: non valide, 2: nouveau repertoire parent d'un existant, 3: nouveau repertoire enfant d'un existant)
	 */
	private int isCanonicalFolderToAddValid(File canonicalFolder, boolean manual) {
		try {
			File processedFolder = new File(SelnolinApplication
					.getParametersService().getPropertyString(
							"import_moveprocessed_folder")).getCanonicalFile();
			// On verifie que le repertoire est valide !
			if (canonicalFolder.exists()
					&& (!canonicalFolder.equals(userRep.getCanonicalFile()))
					&& !canonicalFolder.equals(userDocumentsRep.getCanonicalFile())
					&& !(processedFolder.getCanonicalPath().contains(canonicalFolder.getCanonicalPath()))
					&& !(canonicalFolder.getCanonicalPath().contains(processedFolder.getCanonicalPath()))) {
				// On verifie que le repertoire n'est pas le parent d'un
				// existant
				// On verifie que le reppertoire n'est pas le fils d'un existant
				String canonicalFolderPath = canonicalFolder.getCanonicalPath().replace("AppData\\Local", "Local Settings\\Application Data");
				// On ajoute un / en fin pour eviter les faux doublons
				if (!canonicalFolderPath.endsWith(System
						.getProperty("file.separator"))) {
					canonicalFolderPath += (System
							.getProperty("file.separator"));
				}
				Iterator<RoomType> it = getSitesHTInMemory().keySet().iterator();
				while (it.hasNext()) {
					RoomType roomType = it.next();
					Room site = getSitesHTInMemory().get(roomType);
					for (File hhFolder : site.getHandHistoryFolders()) {
						// On ajoute un / en fin pour eviter les faux doublons
						String hhFolderPath = hhFolder.getCanonicalPath().replace("AppData\\Local", "Local Settings\\Application Data");
						if (!hhFolderPath.endsWith(System
								.getProperty("file.separator"))) {
							hhFolderPath += (System
									.getProperty("file.separator"));
						}
						// The child test (3) runs before the parent test (2). When manual is true,
						// an identical path is not excused, matches as a prefix and returns 3.
						// When manual is false, an identical path is skipped and can still return
						// 0.
						if (((manual) || !canonicalFolderPath
								.equals(hhFolderPath))) {
							if (canonicalFolderPath.startsWith(hhFolderPath)) {
								return 3;
							}
						}
						if (((manual) || !canonicalFolderPath
								.equals(hhFolderPath))) {
							if (hhFolderPath.startsWith(canonicalFolderPath)) {
								return 2;
							}
						}
					}
				}
				// 0 is returned only after every folder of every room has been checked.
				return 0;
			} else {
				return 1;
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			return 1;
		}
	}

	/**
	 * Verifie si on peut ajouter un nouveau repertoire
	 * @param canonicalFolder
	 * @param hhFolders : list des repertoires existants pour le site
	 * @param equalityPossible : un repertoire identique a un existant est accepte
	 * @return int (0: ok, 1: non valide, 2: nouveau repertoire parent d'un existant, 3: nouveau repertoire enfant d'un existant)
	 */
	public int isCanonicalFolderToAddValid(File canonicalFolder,
			List<File> hhFolders, boolean equalityPossible) {
		try {
			File processedFolder = new File(SelnolinApplication
					.getParametersService().getPropertyString(
							"import_moveprocessed_folder")).getCanonicalFile();
			
			// On verifie que le repertoire est valide !
			if (canonicalFolder.exists()
					&& (!canonicalFolder.equals(userRep.getCanonicalFile()))
					&& !canonicalFolder.equals(userDocumentsRep.getCanonicalFile())) {
				if (!(processedFolder.getCanonicalPath().contains(canonicalFolder.getCanonicalPath()))
						&& !(canonicalFolder.getCanonicalPath().contains(processedFolder.getCanonicalPath()))) {

					// On verifie que le repertoire n'est pas le parent d'un
					// existant
					// On verifie que le reppertoire n'est pas le fils d'un existant
					String canonicalFolderPath = canonicalFolder
							.getCanonicalPath().replace("AppData\\Local", "Local Settings\\Application Data");
					// On ajoute un / en fin pour eviter les faux doublons
					if (!canonicalFolderPath.endsWith(System.getProperty("file.separator"))) {
						canonicalFolderPath += (System.getProperty("file.separator"));
					}
					for (File hhFolder : hhFolders) {
						// On ajoute un / en fin pour eviter les faux doublons
						String hhFolderPath = hhFolder.getCanonicalPath().replace("AppData\\Local", "Local Settings\\Application Data");
						if (!hhFolderPath.endsWith(System
								.getProperty("file.separator"))) {
							hhFolderPath += (System
									.getProperty("file.separator"));
						}
						// With equalityPossible, a folder identical to an existing one is skipped
						// rather than reported, so it can return 0.
						if (((!equalityPossible || !canonicalFolderPath.equals(hhFolderPath)))) {
							if (canonicalFolderPath.startsWith(hhFolderPath)) {
								return 3;
							}
						}
						if (((!equalityPossible || !canonicalFolderPath.equals(hhFolderPath)))) {
							if (hhFolderPath.startsWith(canonicalFolderPath)) {
								return 2;
							}
						}
					}
				} else {
					SelnolinUtils.error("REP NOT GOOD 2");
					return 1;
				}
			} else {
				SelnolinUtils.error("REP NOT GOOD 1");
				return 1;
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			return 1;
		}
		return 0;
	}

	/**
	 * Ajoute un repertoire
	 * @param site
	 * @param canonicalFolderOriginal
	 * @param manual
	 * @return int (0: OK, 1: non valide, 2: nouveau repertoire parent d'un existant, 3: nouveau repertoire enfant d'un existant)
	 */
	public synchronized int addHandHistoryFolder(Room site,
			File canonicalFolderOriginal,
			boolean manual) {
		File canonicalFolder = null;
		try {
			// Try the translated name first, fall back to the original folder if it doesn't exist
			canonicalFolder = new File(canonicalFolderOriginal.getCanonicalPath().replace("AppData\\Local", "Local Settings\\Application Data"));
			if (!canonicalFolder.exists()) {
				canonicalFolder = canonicalFolderOriginal;
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
		int result = 0;
		if (manual) {
			// Test possible pour verifier si le nouveau repertoire n'est pas le
			// parent d'un existant
			result = isCanonicalFolderToAddValid(canonicalFolder, manual);
		} else {
			// Test possible pour verifier si le nouveau repertoire n'est pas le
			// parent d'un existant
			// ou s'il n'est pas un enfant d'un existant
			List<File> hhFolders = roomRepository
					.getExistingFolders(canonicalFolder);
			result = isCanonicalFolderToAddValid(canonicalFolder, hhFolders,
					true);
		}

		if (result == 0) {
			// Debut d'import du repertoire
			try {
				// Monitoring starts only once the application is inited. A failure here is logged
				// and does not stop the insertion below.
				if (SelnolinApplication.getApplicationService().isInited()) {
					SelnolinApplication.getHUDStoreService()
							.addHandHistoryFolder(canonicalFolder, site);
				}
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
			boolean inserted = roomRepository.insertHandHistoryFolder(site,
					canonicalFolder);
			// Memory is updated only when the repository insert succeeds. The in-memory list gets
			// the original path, while the repository gets the translated one.
			if (inserted) {
				// Insertion en memoire
				getSiteInOrder(site.getRoomType()).addHandHistoryFolder(
						canonicalFolderOriginal);
			}
		}
		return result;
	}

	
	public int addHandHistoryFolder(Room site, File canonicalFolder) {
		try {
			SelnolinUtils.info("addHandHistoryFolder:" + canonicalFolder.getAbsolutePath());
			// The canonical path keeps the on-disk spelling. If it fails, the absolute path is
			// used instead. Both calls are non-manual.
			String folderPathWithCase = canonicalFolder.getCanonicalPath();
			File f = new File(folderPathWithCase);
			return (addHandHistoryFolder(site, f, false));
		} catch (Exception e) {
			// En cas d'erreur, on utilise le chemin absolu
			SelnolinUtils.error(e.getMessage(), e);
			return (addHandHistoryFolder(site, new File(canonicalFolder
					.getAbsolutePath()), false));
		}
	}

	public synchronized void removeHandHistoryFolder(RoomType roomType,
			File folder, boolean manual) {
		boolean removed = roomRepository.removeHandHistoryFolder(roomType, folder, 
				manual);
		// Memory is updated only if the repository removed the folder, but monitoring is stopped
		// in every case.
		if (removed) {
			getRoom(roomType).getHandHistoryFolders().remove(folder);
			getSiteInOrder(roomType).getHandHistoryFolders().remove(folder);
		}
		// stop monitoring
		try {
			SelnolinApplication.getHUDStoreService()
					.stopHandHystoryFolderMonitor(folder.getAbsolutePath(),
							roomType);
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	public void checkFolders(final Room site) {
		// On lance la verification via le SessionImportService du site
		try {
			// Exceptions are only printed, so one failing room does not stop the loop in
			// checkInstalledRooms.
			SelnolinApplication.getSessionImportService(site.getRoomType()).checkFolders(
					site);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void checkInstalledRooms() {
		Iterator<RoomType> it = getSitesHTInMemory().keySet().iterator();
		while (it.hasNext()) {
			// On boucle sur tous les sites connus
			RoomType roomType = it.next();
			Room current = getSitesHTInMemory().get(roomType);
			checkFolders(current);
		}

	}

	private synchronized void initSitesInMemory() {
		// Both containers are replaced with new ones before the repository fills them, so earlier
		// contents are dropped.
		sitesInOrder = new TotalList<Room>();
		sitesInMemoryHT = new Hashtable<RoomType, Room>();

		roomRepository.initSitesInMemory(sitesInOrder,
				sitesInMemoryHT);
		// Si la detection automatique est activee, on verifie les
		// repertoires de tous les sites
		boolean detect = SelnolinApplication.getParametersService().getPropertyBoolean(
				"import_autodetect", false);
		if (detect) {
			checkInstalledRooms();
		}

	}

	public void updateSiteInfos() {
		roomRepository.updateSiteInfos(sitesInMemoryHT);
	}

	public TotalList<Room> getRooms() {
		TotalList<Room> sites = new TotalList<Room>();
		// Only real room types are returned, in hashtable iteration order, not display order.
		Iterator<RoomType> it = getSitesHTInMemory().keySet().iterator();
		RoomType roomType;
		while (it.hasNext()) {
			roomType = it.next();
			// On boucle sur tous les sites connus
			if (roomType.isReal()) {
				sites.add(getSitesHTInMemory().get(roomType));
			}
		}
		return (sites);
	}

	public Room getRoom(RoomType roomType) {
		return (sitesInMemoryHT.get(roomType));
	}

	public void activateRoom(RoomType roomType, boolean activated) {
		roomRepository.activateRoom(roomType, activated);
		// The repository is updated before the in-memory flag.
		getRoom(roomType).setActivated(activated);
	}

	public void emptySiteFolders() {
		roomRepository.emptySiteFolders();
	}
}
