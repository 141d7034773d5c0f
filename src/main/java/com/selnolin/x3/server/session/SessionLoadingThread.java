/*
 * A low-priority background thread that imports hand-history files. It first collects them into
 * filesToManage, either from each activated room's folders or from files the user picked. It then
 * orders them, optionally waits, and hands them one at a time to the session service for loading,
 * moving each file afterwards. filesToManage is the work queue and filesManagePaths records paths
 * already counted, so counters rise at most once per path; the GUI reads the counters through the
 * getters whenever updateProgressionPanels fires. For a manual import, setManualFiles must be
 * called before start, because run reads it when counting.
 */
package com.selnolin.x3.server.session;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.log.common.LogsVariables;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables.RoomType;
import com.selnolin.x3.server.session.common.ImportFile;
import com.selnolin.x3.server.session.common.ImportProgression;
import com.selnolin.x3.server.session.common.ImportVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SessionLoadingThread extends Thread implements GlobalVariables,LogsVariables, ImportVariables{

	/**
	 * Running total of getNewHandsInBD over every loaded session, including duplicates and errors.
	 */
	private int nbHandsImported = 0;
	
	/**
	 * Incremented by countSessionFile but never decremented when files leave the queue, so it
	 * keeps the counted total.
	 */
	private int nbFilesToManage = 0;
	/**
	 * Work queue whose head is processed next; contains and remove rely on ImportFile equality,
	 * including lookups with newly built ImportFile objects.
	 */
	private final List<ImportFile> filesToManage = new ArrayList<ImportFile>();
	
	
	/** attribut pour le comptage des fichiers */
	private int nbFiles = 0;

	/** Liste des chemins des fichiers traites */
	private final List<String> filesManagePaths = new ArrayList<String>();

	/** Nombre de fichiers traites */
	private int nbFilesManaged = 0;

	/** Nombre de fichiers non traites */
	private int nbFilesUnknown = 0;

	/** Nombre de fichiers en erreur */
	private int nbFilesWithError = 0;

	/** Nombre de doublons */
	private int nbDoublons = 0;

	/** Fin du comptage */
	private boolean counted = false;

	/** Attente avant le traitement des fichiers */
	private boolean waiting = false;

	/** Fin de l'import */
	private boolean finished = true;

	/** Fichier(s) a charger choisis par l'utilisateur */
	private File[] manualFiles = null;

	/** Import manuel */
	private boolean manual = false;

	/** Start de l'import */
	private long start = Calendar.getInstance().getTimeInMillis();

	/** Temps d'attente */
	private long waited = 0;

	/**
	 * When false, the import panel's stopImport is not called at the end of run.
	 */
	private boolean showEnd = true;
	
	/**
	 * With justCount true, run counts and orders files, then holds until the session service stops
	 * loading or setWaiting(false) is called elsewhere.
	 */
	public SessionLoadingThread(boolean justCount, boolean showEnd) {
		super("SESSIONS LOADING THREAD");

		// The start date is taken when the thread object is built, not when run begins.
		setStartDate(Calendar.getInstance().getTime());
		setPriority(Thread.MIN_PRIORITY);

		setWaiting(justCount);
		
		this.showEnd = showEnd;
	}
	
	public boolean isShowEnd() {
		return showEnd;
	}

	public void setShowEnd(boolean showEnd) {
		this.showEnd = showEnd;
	}

	/** Date de lancement du thread */
	Date startDate = new Date(0);

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	private void updateProgressionPanels() {
		SelnolinApplication.getGuiService().updateProgressionPanels(this);
	}
	
	private void resetProgressionPanels() {
		SelnolinApplication.getGuiService().resetProgressionPanels();
	}

	
	/**
	 * Read once, when the thread object is created; backslashes are turned into forward slashes.
	 */
	String lastFolderPath = SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder").replace("\\", "/");

	@Override
	public void run() {
		
		// Passing false does not trigger the room info update that setFinished(true) does.
		this.setFinished(false);
		
		// Moving processed files applies only to automatic imports with the property on, so a
		// manual import never sets the deplacing flag.
		boolean toMove = (!manual) && SelnolinApplication.getParametersService().getPropertyBoolean("import_moveprocessed");
		
		if (toMove) {
			SelnolinApplication.getSessionService().setDeplacing(true);
		}
		
		try {

			// start is set again after counting, so the reported duration covers only processing,
			// minus waited.
			start = Calendar.getInstance().getTimeInMillis();
			
			resetProgressionPanels();
			updateProgressionPanels();
			
			countFiles();

			orderFiles();

			updateProgressionPanels();
			
			start = Calendar.getInstance().getTimeInMillis();

			// Polls every 100 ms; each pass adds 100 to waited, so 30 passes give waited = 3000.
			while (isWaiting()) {
				
				if (!SelnolinApplication.getSessionService().isLoading()) {
					setWaiting(false);
				}
				
				try {
					
					sleep(100);
					waited += 100;
				} catch (Exception e1) {}
			}

			// getFileToManage returns the head without removing it, so progress depends on the
			// branches below taking that file out of filesToManage.
			while (SelnolinApplication.getSessionService().isLoading()) {

				ImportFile sessionFile = getFileToManage();

				// Si pas de session, sortie du thread
				if (sessionFile != null) 
				{

					// Recuperation de la salle
					Room realSite = findFileRoom(sessionFile);

					if (realSite != null) 
					{
						
						sessionFile.setRoom(realSite);
						
						// Origin 1 is forwarded to the storage moves; manageFile also removes the
						// file and any linked files from the queue.
						manageFile(sessionFile, 1, toMove); // 1 = import automatique
						
						// The count can rise by several per file when linked files are removed
						// too, so a multiple of 200 can be stepped over: 199 to 201 gives no
						// reload.
						if (getNbFilesManaged() % 200 == 0) {
							reloadData();
						}
					} 
					else 
					{
						
						// Salle non reconnue
						nbFilesUnknown++;
						// An unrecognised file is only marked and dequeued; it is not loaded or
						// moved.
						sessionFile.setUnknown(true);

						// Suppression du fichier a traiter
						if (filesToManage.contains(sessionFile)	&& !filesManagePaths.contains(sessionFile.getFile().getAbsolutePath()))
						{

							// Liste des fichiers traites
							incrementFilesManaged(1);
							filesManagePaths.add(sessionFile.getFile().getAbsolutePath());
							// Suppression du fichier de la liste
							filesToManage.remove(sessionFile);
						}
					}
				}
				else
				{
					// An empty queue means every file was handled; this branch finishes and
					// returns, so the end steps after the loop do not run a second time.
					setFinished(true);

					reloadData();
					updateProgressionPanels();
					
					
					if (SelnolinApplication.getApplicationService().isInited() && isShowEnd()) {
						SelnolinApplication.getWindow().getImportPanel().stopImport();
					}

					SelnolinApplication.getSessionService().stopImport();

					filesManagePaths.clear();

					// Returning from inside try still runs the finally block below.
					return;
				}
			}
			
			// Reached when the session service stops loading while files are still queued.
			reloadData();
			updateProgressionPanels();
		
			if (SelnolinApplication.getApplicationService().isInited() && isShowEnd()) {
				SelnolinApplication.getWindow().getImportPanel().stopImport();
				SelnolinApplication.getGuiService().reloadData();
			}
			
			SelnolinApplication.getSessionService().stopImport();
			
			filesManagePaths.clear();


			// setFinished(true) also asks the room service to update site infos.
			setFinished(true);
		} catch (Exception e1) {
			// On an exception the end steps above may be skipped, and finished then stays false.
			SelnolinUtils.error(e1.getMessage(), e1);
		}
		finally
		{
			// Clearing the deplacing flag is delayed by 2 seconds on a separate thread, so this
			// thread can end without waiting.
			if (toMove) {
				Thread deplacingThread = new Thread("Finish Deplacing") {

					@Override
					public void run() {

						try {
							sleep(2 * 1000);
							
							SelnolinApplication.getSessionService().setDeplacing(false);
							
						} catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}
						
						
					}

				};

				deplacingThread.start();
			}
		}
	}

	private void reloadData() {
		SelnolinApplication.getGuiService().reloadData();	
	}

	int nbFINAL = 0;

	/**
	 * Analyse d'un fichier et deplacement selon le resultat
	 * 
	 * @param sessionFile
	 *            import file
	 * @param origin
	 *            1=auto import
	 * @param move
	 *            move file
	 */
	private synchronized void manageFile(ImportFile sessionFile, int origin,
			boolean move) {

		// The current file feeds getCurrentImportedFileName and getCurrentImportedFileSize while
		// it loads.
		setCurrentSessionFile(sessionFile);
		updateProgressionPanels();
		
		SelnolinUtils.info("manageFile:" + sessionFile.getFile().getAbsolutePath());

		PokerSession session = null;
		boolean hasProblem = false;
		// Analyse du fichier
		try {
			// Kept from the ImportFile's room because the error branch below may replace the
			// session.
			RoomType roomType = sessionFile.getRoom().getRoomType();
			session = SelnolinApplication.getSessionService().loadSession(sessionFile.getFile(),
					sessionFile.getDirFiles(), roomType, false);
			// The file is dequeued right after loading, whatever the result, so the main loop
			// moves on even if a later branch throws.
			sessionFile.setAddedTime(Calendar.getInstance());

			// Suppression du fichier de la liste
			if (filesToManage.contains(sessionFile) && !filesManagePaths.contains(sessionFile.getFile().getAbsolutePath())) 
			{
				// Liste des fichiers traites
				incrementFilesManaged(1);
				filesManagePaths.add(sessionFile.getFile().getAbsolutePath());
				filesToManage.remove(sessionFile);
			}
				
			if (session != null && session.isNewGameEmpty()) {
			
				// For an empty new game, only ONGAME and POKERSTARS files are moved and their
				// hands added; other room types are just dequeued.
				if (roomType == RoomType.ONGAME) {
					SelnolinApplication.getStorageRepository().moveFiles(sessionFile, session, origin, move);
					setNbHandsImported(getNbHandsImported() + session.getNewHandsInBD());
				}

				if (roomType == RoomType.POKERSTARS) {
					// Deplacement simple du fichier
					SelnolinApplication.getStorageRepository().moveFileProcessSupportPS(session, origin);
					setNbHandsImported(getNbHandsImported() + session.getNewHandsInBD());
				}

            } else if (session != null && session.isSummary()) {

                // An erroring summary is passed to moveFiles with move forced to false.
                if (session.isError()) {
                    hasProblem = true;
                    nbFilesWithError++;
                    sessionFile.setTypeError(session.getErrorType());
                    sessionFile.setError(true);
                }

                // Deplacement du fichier summary
            	SelnolinApplication.getStorageRepository().moveFiles(sessionFile, session, origin, move && !session.isError());

			} else if (session != null && session.getRoomType().isReal()) {

				// Enregistrement de la session
				session.save(1, true);
				
				// Files linked to the session are dequeued so they are not loaded again as
				// separate sessions; FullTilt summary files stay queued for their own pass.
				for (File file : session.getFiles()) {
					ImportFile otherSessionFile = new ImportFile(file, null, null);
	                if (session.getRoomType() == RoomType.FULLTILT && file.getName().contains("Summary.txt")) {
	                    // Les summary FullTilt restent dans la liste
                        continue;
	                }
					// Suppression des autres fichiers eventuellement lies
					if (filesToManage.contains(otherSessionFile)
							&& !filesManagePaths.contains(file.getAbsolutePath())) {
						// Liste des fichiers traites
						incrementFilesManaged(1);

						if (session.isDuplicate()) {
							nbDoublons++;
						}

						filesManagePaths.add(file.getAbsolutePath());
						// Suppression du fichier de la liste
						filesToManage.remove(otherSessionFile);

					}
					
					
				
				}
				// Hands are added before the duplicate and error checks, so those sessions still
				// add their getNewHandsInBD.
				setNbHandsImported(getNbHandsImported() + session.getNewHandsInBD());
			
				// Si la main etait deja en base
				if (session.isDuplicate()) {
					hasProblem = true;
					sessionFile.setDoublon(true);
					nbDoublons++;

					SelnolinApplication.getStorageRepository().moveFiles(sessionFile, session, origin, move);

				}

				else if (session.isError()) {
					hasProblem = true;

					nbFilesWithError++;
					
					sessionFile.setTypeError(session.getErrorType());
					sessionFile.setError(true);

					// Every file of the session is moved to the error location, not only the one
					// being managed.
					SelnolinApplication.getStorageRepository().moveFilesErrors(session, origin, session.getErrorType(),
							roomType, session.getFiles(), move);

				}
				else {

					SelnolinApplication.getStorageRepository().moveFiles(sessionFile, session, origin, move);
				}
				
			} else {
				// Reached when the session is null or its room type is not real. A null session is
				// replaced by an empty one holding the file, so the file is logged and moved too.
				hasProblem = true;
				nbFilesWithError++;
				if (session == null) {
					session = new PokerSession("SESSION LOADING RETURN NULL");
					session.getFiles().add(sessionFile.getFile());
				}
				SelnolinApplication.getLogService().logParsingError("SESSION LOADING RETURN NULL", session, 50);
				sessionFile.setError(true);

				SelnolinApplication.getStorageRepository().moveFilesErrors(session, origin, session.getErrorType(),
						roomType, session.getFiles(), move);
			}

		} catch (Exception e) {

			// Any exception counts as a problem, yet nbFilesWithError is not incremented and the
			// file is not moved, only dequeued.
			e.printStackTrace();
			hasProblem = true;

			SelnolinUtils.error(e.getMessage(), e);

			// Suppression du fichier en cas d'erreur
			if (filesToManage.contains(sessionFile)	&& !filesManagePaths.contains(sessionFile.getFile().getAbsolutePath())) {
				
				// Liste des fichiers traites
				incrementFilesManaged(1);
				
				filesManagePaths.add(sessionFile.getFile().getAbsolutePath());
				
				// Suppression du fichier de la liste
				filesToManage.remove(sessionFile);
			}
		}

		if (!hasProblem) {
			// -2 is the type written on files handled without duplicate, error or exception.
			sessionFile.setTypeError(-2);
		}

		updateProgressionPanels();
		
		// Cleared so the file name and size getters return empty strings between files.
		setCurrentSessionFile(null);
	}

	/**
	 * Chemins de fichiers fournis par le service de session
	 */
	private final List<String> filePaths = new ArrayList<String>();

	/**
	 * Comptage des fichiers<br>
	 */
	@SuppressWarnings("unchecked")
	public void countFiles() {
		// Only these three counters are reset; unknown, error and duplicate counts carry over
		// between calls.
		nbFiles = 0;
		nbFilesManaged = 0;
		nbFilesToManage = 0;
		// No manual files means a global import over every room held in memory.
		if (getManualFiles() == null) {
                SelnolinUtils.info("START IMPORT GLOBAL");
				try {

					Iterator<RoomType> it = SelnolinApplication.getRoomService().getSitesHTInMemory().keySet().iterator();

					while (it.hasNext()) {

						RoomType roomType = it.next();
						Room site = SelnolinApplication.getRoomService().getSitesHTInMemory().get(roomType);
                        // check only activated rooms
						if (!site.isActivated() || !SelnolinApplication.getSessionService().isLoading()) {
							continue;
						}

						List<File> handHistoryFolders = site.getHandHistoryFolders();

						for (File root : handHistoryFolders) {
							
							try {

								// Returning here leaves counted false.
								if (!SelnolinApplication.getSessionService().isLoading() || SelnolinApplication.getWindow().isExiting()) {
									return;
								}

								// If a root is not a readable directory, listFiles returns null
								// and the inner loop throws; the catch below logs it and moves to
								// the next root.
								countFiles(root.listFiles(), site);
								
							} catch (Exception e) {
								

								SelnolinUtils.error(e.getMessage(), e);
							}
						}
					}

					counted = true;

                    SelnolinUtils.info("END IMPORT GLOBAL");
				} catch (Exception e) {

					SelnolinUtils.error(e.getMessage(), e);
				}
		} else {
			if (SelnolinApplication.getSessionService().isJustFilePaths()) {
				filePaths.addAll(SelnolinApplication.getSessionService().getFilePaths());
			}

			try {
                SelnolinUtils.info("START IMPORT MANUAL");
				// Manual files are counted under a MANUAL_IMPORT room; run resolves each file's
				// real room with findFileRoom before loading it.
				countFiles(getManualFiles(), new Room(RoomType.MANUAL_IMPORT));

				counted = true;

                SelnolinUtils.info("END IMPORT MANUAL");
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Comptage recursif des fichiers d'un dossier
	 * 
	 * @param dirFiles
	 *            File[]
	 * @param site
	 *            Room
	 */
	public void countFiles(File[] dirFiles, Room site) {
		// Recurses into subfolders and stores the current folder's listing in each ImportFile as
		// its dirFiles. The loading check after each entry stops this level, and each outer level
		// then stops at its own check.
		for (File file : dirFiles) {

			if (file.isDirectory()) {

				countFiles(file.listFiles(), site);
			} else {

				boolean extensionOK = hasRequiredExtension(file, site.getRoomType());

				
				if (extensionOK) 
				{
					
					ImportFile sessionFile = new ImportFile(file, site, dirFiles);

					if (!filesToManage.contains(sessionFile))
					{
						countSessionFile(sessionFile);
					}
				} 
			}
		
			if (!SelnolinApplication.getSessionService().isLoading()) {
				return;
			}

		}
	}
	
	/**
	 * Puts regular hand histories first and summary or tournament files after them, each group
	 * oldest first by lastModified. Example: hands A (modified at 5) and B (at 3) and summary TS1
	 * (at 1) end up as B, A, TS1.
	 */
	public void orderFiles() {
		List<ImportFile> hh = new ArrayList<ImportFile>();
		List<ImportFile> ts = new ArrayList<ImportFile>();

		for (ImportFile i : filesToManage) {
			File file = i.getFile();
			if (file.getName().startsWith("TS") || file.getName().endsWith("_summary.txt") || file.getName().endsWith(" - Summary.txt") || file.getName().contains(" - Tournament #")) {
				ts.add(i);
			} else {
				hh.add(i);
			}
		}

		Collections.sort(hh, new Comparator<ImportFile>() {

			@Override
			public int compare(ImportFile o1, ImportFile o2) {
				File file1 = o1.getFile();
				File file2 = o2.getFile();

				// Comparing boxed Long values gives the order without the overflow a subtraction
				// cast to int could cause.
				return (new Long(file1.lastModified())).compareTo((new Long(file2.lastModified())));
			}
		});

		Collections.sort(ts, new Comparator<ImportFile>() {

			@Override
			public int compare(ImportFile o1, ImportFile o2) {
				File file1 = o1.getFile();
				File file2 = o2.getFile();

				return (new Long(file1.lastModified())).compareTo((new Long(file2.lastModified())));
			}
		});

		// The field is final, so the list is refilled in place rather than replaced.
		filesToManage.clear();

		filesToManage.addAll(hh);
		filesToManage.addAll(ts);

	}
	
	/**
	 * Comptage de chaque fichier (un a un)
	 * 
	 * @param sessionFile
	 *            import file
	 */
	public void countSessionFile(ImportFile sessionFile) {
		// nbFiles and nbFilesToManage rise together here, one per distinct ImportFile.
		if (!filesToManage.contains(sessionFile)) {
			nbFiles++;
			filesToManage.add(sessionFile);
			nbFilesToManage++;
			updateProgressionPanels();
		}
	}

	/**
	 * Construction de l'etat d'avancement de l'importation par salle
	 * 
	 */
	public ImportProgression getImportSiteProgressions() {
	
		ImportProgression progressionSites = new ImportProgression();

		Iterator<RoomType> it = SelnolinApplication.getRoomService().getSitesHTInMemory().keySet().iterator();
		
		while (it.hasNext()) {
			RoomType roomType = it.next();
			Room site = SelnolinApplication.getRoomService().getSitesHTInMemory().get(roomType);
			Room progressionSite = SelnolinApplication.getRoomService().getRoom(site.getRoomType());

			progressionSite.setLoading(true);
			progressionSite.setHandHistoryFolders(site.getHandHistoryFolders());

			progressionSites.add(progressionSite);
		}

		long end = Calendar.getInstance().getTimeInMillis();

		long duration = end - start - waited;

		progressionSites.setDuration(duration);
		progressionSites.setTotal(progressionSites.size());
		
		return progressionSites;
	}

	/**
	 * Public, and read by the GUI through the getters below while a file loads.
	 */
	public ImportFile currentSessionFile = null;
	public String getCurrentImportedFileName() {
		if (currentSessionFile != null)
			return currentSessionFile.getFile().getName();
		return "";
	}
	
	public String getCurrentImportedFileSize() {
		if (currentSessionFile != null)
			return SelnolinUtils.getFormattedFileSize(currentSessionFile.getFile().length());
		return "";
	}
	
	/**
	 * Same per-room listing as getImportSiteProgressions, without the loading flag or a duration.
	 */
	public TotalList<Room> getUnloadedImportSiteProgressions() {
		TotalList<Room> progressionSites = new TotalList<Room>();
	
		Iterator<RoomType> it = SelnolinApplication.getRoomService().getSitesHTInMemory().keySet().iterator();
		
		while (it.hasNext()) {
			RoomType roomType = it.next();
			Room site = SelnolinApplication.getRoomService().getSitesHTInMemory().get(roomType);
			Room progressionSite = null;

			progressionSite = SelnolinApplication.getRoomService().getRoom(site.getRoomType());

			progressionSite.setHandHistoryFolders(site.getHandHistoryFolders());

			progressionSites.add(progressionSite);
		}

		progressionSites.setTotal(progressionSites.size());
		
		return progressionSites;
	}

	/**
	 * Recuperation de la premiere session non traitee de la liste des sessions
	 * a traiter
	 * 
	 * @return session
	 */
	private synchronized ImportFile getFileToManage() {
		// The head is only read; it is removed by run or manageFile once handled.
		ImportFile sessionFile = null;
		if (filesToManage.size() > 0) {
			sessionFile = filesToManage.get(0);
		}
		return sessionFile;
	}

	/**
	 * Recuperation de la salle
	 * 
	 * @param file
	 *            fichier de la session
	 * @return site
	 */
	public Room findFileRoom(ImportFile file) {
		return SelnolinApplication.getSessionService().findFileRoom(file);
	}

	/**
	 * Verification de l'extension
	 * 
	 * @param file
	 *            fichier
	 * @param roomType
	 *            type de salle
	 * @return vrai si ok
	 */
	public boolean hasRequiredExtension(File file, RoomType roomType) {
		return SelnolinApplication.getSessionService().hasRequiredExtension(file, roomType);
	}

	/**
	 * Verification de l'extension
	 * 
	 * @param fileName
	 *            nom du fichier
	 * @param roomType
	 *            type de salle
	 * @return vrai si ok
	 */
	public boolean hasRequiredExtension(String fileName, RoomType roomType) {
		return SelnolinApplication.getSessionService().hasRequiredExtension(fileName, roomType);
	}

	/**
	 * @return Returns the nbFiles.
	 */
	public int getNbFiles() {
		return nbFiles;
	}

	/**
	 * @return Returns the nbDoublons.
	 */
	public int getNbDoublons() {
		return nbDoublons;
	}

	/**
	 * @return Returns the nbFilesManaged.
	 */
	public int getNbFilesManaged() {
		return nbFilesManaged;
	}

	public void incrementFilesManaged(int nbNewFilesManaged) {
		nbFilesManaged+=nbNewFilesManaged;
	}
	

	/**
	 * Ratio of managed to counted files, capped at 1 and truncated to a percent: 3 of 8 gives 37.
	 * With 0 files, 0/0 gives NaN, which casts to 0; a positive count over 0 is infinite, capped
	 * to 100.
	 */
	public int getProgression() {
		float progression = (float) getNbFilesManaged() / getNbFiles();
		if (progression > 1.0f) {
			progression = 1.0f;
		}
		return (int) (progression * 100);
	}

	public boolean isCounted() {
		
		return counted;
	}

	public void setCounted(boolean counted) {
		this.counted = counted;
	}

	public ImportFile getCurrentSessionFile() {
		return currentSessionFile;
	}

	public void setCurrentSessionFile(ImportFile currentSessionFile) {
		this.currentSessionFile = currentSessionFile;
	}

	public int getNbFilesToManage() {
		return nbFilesToManage;
	}

	public void setNbFilesToManage(int nbFilesToManage) {
		this.nbFilesToManage = nbFilesToManage;
	}

	public void setNbFiles(int nbFiles) {
		this.nbFiles = nbFiles;
	}

	public void setNbDoublons(int nbDoublons) {
		this.nbDoublons = nbDoublons;
	}

	public void setNbFilesManaged(int nbFilesManaged) {
		this.nbFilesManaged = nbFilesManaged;
	}

	public File[] getManualFiles() {
		return manualFiles;
	}

	/**
	 * The manual flag also turns off moving processed files in run.
	 */
	public void setManualFiles(File[] manualFiles, boolean manual) {
		this.manualFiles = manualFiles;
		this.manual = manual;
	}
	
	/**
	 * Copies the list into an array and delegates to the array overload.
	 */
	public void setManualFiles(List<File> files, boolean manual) {
		File[] manualFiles = new File[files.size()];
		files.toArray(manualFiles);
		setManualFiles(manualFiles, manual);
	}

	public int getNbFilesUnknown() {
		return nbFilesUnknown;
	}

	public void setNbFilesUnknown(int nbFilesUnknown) {
		this.nbFilesUnknown = nbFilesUnknown;
	}

	public int getNbFilesWithError() {
		return nbFilesWithError;
	}

	public void setNbFilesWithError(int nbFilesWithError) {
		this.nbFilesWithError = nbFilesWithError;
	}

	public boolean isWaiting() {
		return waiting;
	}

	public void setWaiting(boolean waiting) {
		this.waiting = waiting;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Only passing true triggers the room service's site info update.
	 */
	public void setFinished(boolean finished) {
		this.finished = finished;
		
		if (finished) 
			SelnolinApplication.getRoomService().updateSiteInfos();
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public boolean isManual() {
		return manual;
	}

	public void setManual(boolean manual) {
		this.manual = manual;
	}

	public int getNbHandsImported() {
		return nbHandsImported;
	}

	public void setNbHandsImported(int nbHandsImported) {
		this.nbHandsImported = nbHandsImported;
	}

}
