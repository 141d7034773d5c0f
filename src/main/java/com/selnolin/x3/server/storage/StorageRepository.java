/*
 * Files each imported hand-history file into a processed-folder tree and records its paths in the
 * FILE_PATHS table. init must run first: it resolves and stores the processed-folder property,
 * checks for the old-version data folder, creates the processed table if it is absent and removes
 * FILE_PATHS rows with TID 0. moveFiles hands the work to a background thread, which sends error
 * sessions through moveFilesErrors and files good ones into room, year, month and player folders.
 * Both routes end in moveFileProcess, which updates the reimport list files and calls copyFile to
 * insert path rows and copy the bytes. The two flags hasOldVersion and synchronizingVersionsData
 * decide which reimport list is touched.
 */
package com.selnolin.x3.server.storage;

import com.selnolin.gui.SplashScreen;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.common.ImportFile;
import com.selnolin.x3.server.session.common.ImportVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Scanner;

public class StorageRepository implements GlobalVariables, ImportVariables { 

	public StorageRepository() {
		SelnolinUtils.info(this.getClass().getName() + " created");
	}
	
	/**
	 * Set by init when mysql/data/selnolin exists under the install folder. While it is true and
	 * no synchronization runs, each processed destination path is appended to reimportV1.txt.
	 */
	private boolean hasOldVersion = false;
	
	public boolean hasOldVersion() {
		return hasOldVersion;
	}

	public void setOldVersion(boolean oldVersion) {
		this.hasOldVersion = oldVersion;
	}
	
	/**
	 * While true, moves remove the source path from reimportX2.txt instead of appending to
	 * reimportV1.txt.
	 */
	private boolean synchronizingVersionsData = false;
	
	public boolean isSynchronizingVersionsData() {
		return synchronizingVersionsData;
	}

	public void setSynchronizingVersionsData(boolean synchronize) {
		this.synchronizingVersionsData = synchronize;
	}

	public void init() {
		
		// import_moveprocessed_folder folder
		String importFolder = SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder");
		// An unset or empty property falls back to a "processed" subfolder of the install folder,
		// which is created and then stored.
		if (importFolder == null || importFolder.isEmpty() ) {
			File dest = new File(SelnolinUtils.getInstallFolder());
			dest = new File(dest, "processed");
			dest.mkdirs();
			SelnolinApplication.getParametersService().updateProperty("import_moveprocessed_folder", dest.getAbsolutePath());
		} else {
			File dest = new File(importFolder);
			// A configured folder that no longer exists is replaced by the same fallback. An
			// existing one is kept and stored again as an absolute path.
			if (!dest.exists()) {
				dest = new File(SelnolinUtils.getInstallFolder());
				dest = new File(dest, "processed");
				dest.mkdirs();
			} 
			importFolder = dest.getAbsolutePath();
			SelnolinApplication.getParametersService().updateProperty("import_moveprocessed_folder", importFolder);
		}
		
		// old version
		File file = new File(SelnolinUtils.getInstallFolder(), "mysql");
		file = new File(file, "data");
		file = new File(file, "selnolin");
		// The old version is detected only by the presence of mysql/data/selnolin.
		setOldVersion(file.exists());
		
		// processed table
		// create processed table and clean other tables
		String tableName = "processed";
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		
		String sql;
		
		try {
			conn = SelnolinApplication.getDataRepository().getConnection(tableName);
			
			pstmt = conn.prepareStatement("SHOW TABLES LIKE '" + tableName + "'");
			
			// A first row means the table is present. The result and statement are closed before
			// the variables are reused for the CREATE and DELETE statements.
			res = pstmt.executeQuery();
			boolean exists = res.next();
			res.close();
			pstmt.close();
			
			if (!exists) {
				sql = "CREATE TABLE `" + tableName + "` ("
		        		+ "`id` bigint AUTO_INCREMENT NOT NULL, " 
		        		+ "`path` varchar(512) NOT NULL, " 
		        		+ "`import_date`  timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP, "
		        		+ "PRIMARY KEY (`id`)" 
		        		+ ") ENGINE = MyISAM;";
                pstmt = conn.prepareStatement(sql);
                pstmt.execute();
                pstmt.close();
			}

			// Runs at each start, whether or not the table had to be created.
			pstmt = conn.prepareStatement("DELETE FROM FILE_PATHS WHERE TID=0");
			pstmt.execute();
			pstmt.close();
	        
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			
		} finally {
            // Each close has its own try, so one failing close still lets the others run.
            try { res.close(); } catch(Exception e){}
            try { pstmt.close(); } catch(Exception e){}
            try { conn.close(); } catch(Exception e){}
		}
		
		SelnolinApplication.getWindow().splash  = new SplashScreen();
		
	}
	
	public void moveFilesErrors(PokerSession session, int origin, int typeError, RoomsVariables.RoomType roomType, Collection<File> files, boolean move) {
		
		List<File> destFiles = new ArrayList<File>();
    	for (File file : files ) {
    		File dest = new File(SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder"));
    		dest.mkdirs();
    		dest = new File(dest, "Errors");
    		dest.mkdirs();
    		// Slashes in the room name become commas so the name stays a single folder level.
    		dest = new File(dest, "" + SelnolinApplication.getRoomService().getRoom(roomType).getName().replace("\\", ",").replace("/", ","));
    		dest.mkdirs();
			// The final folder is named by the localized message for import.error.<typeError>,
			// giving processed/Errors/<room>/<message>.
			dest = new File(dest, I18NManager.getMessage("import.error." + typeError));
			dest.mkdirs();
    		
    		// For error types 1, 5 and 4 the move flag is ANDed with a per-type property. Because
    		// move is reassigned, once a property makes it false it stays false for every later
    		// file in this loop.
    		if (typeError == 1) {
    			move &= SelnolinApplication.getParametersService().getPropertyBoolean("import_moveprocessed_omaha");
    			
    		} else if (typeError == 5) {
    			move &= SelnolinApplication.getParametersService().getPropertyBoolean("import_moveprocessed_summary");
    			
    		} else if (typeError == 4) {
    			move &= SelnolinApplication.getParametersService().getPropertyBoolean("import_moveprocessed_nohands");
    		}
			
			// The planned path is recorded whether or not the move succeeds. The list then
			// replaces the session's files before logging.
			destFiles.add(new File(dest, file.getName()));
    		moveFileProcess(session, dest, file, move);
    	}
    	session.setFiles(destFiles);
		SelnolinApplication.getLogService().logSession(session, origin);
	}
	
	/**
	 * Copies the session's current file into a fixed support subfolder of the processed folder.
	 * The source is never deleted.
	 */
	public void moveFileProcessSupportPS(PokerSession session, int origin) {
		File originFile = session.getCurrentFile(); 
		
		File dest = new File(SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder"));
		dest.mkdirs();
		dest = new File(dest, "PokerStars Support HH");
		dest.mkdirs();
		
		dest = new File(dest, originFile.getName());
		
		if (hasOldVersion() && !isSynchronizingVersionsData()) {
			try {
				File file = new File(SelnolinUtils.getInstallFolder(), "reimportV1.txt");
		        FileWriter writer = new FileWriter(file, true);
		        
		        writer.write(dest.getAbsolutePath() + System.getProperty("line.separator"));
		        
		        writer.close();
			} catch(Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
		}
		if (isSynchronizingVersionsData()) {
			try {
				File file = new File(SelnolinUtils.getInstallFolder(), "reimportX2.txt");
				deleteLine(originFile.getAbsolutePath(), file.getAbsolutePath());
			} catch(Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
		}
		
		Calendar fileCal = Calendar.getInstance();
		fileCal.setTimeInMillis(originFile.lastModified());
		
		// copy file to processed
		if (!originFile.exists() || dest.getAbsolutePath().equalsIgnoreCase(originFile.getAbsolutePath())) {
			return;
		}
		
		boolean ok = true;
		File newDest;
		int indice = 1;
		
		String name = dest.getName();
		// Splits at the first dot, so "a.b.txt" gives name "a" and suffix ".b.txt".
		String suffix = name.substring(name.indexOf("."));
		name = name.substring(0, name.indexOf("."));
		
		// An existing file of the same length counts as the same file and ends the method.
		// Otherwise a number goes before the suffix: h.txt, then h1.txt, then h2.txt, until a free
		// name is found.
		while (dest.exists()) {
			if (dest.length() == originFile.length()) { // same file
				return;
			}
			File repParent = dest.getParentFile();
			newDest = new File(repParent, name + indice + suffix);
			dest = newDest;
			indice++;
		}
		
		if (ok) {
			try {
				copyFile(session, originFile, dest);
			} catch(Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
		}
		
	}
	
	/**
	 * Synchronized on this repository, so inserts and copies from concurrent move threads run one
	 * at a time.
	 */
	public synchronized void copyFile(PokerSession session, File origin, File dest) {
		
		SelnolinUtils.error("copyFile:" + dest.getAbsolutePath());
		
		// update file_paths
		String lastFolderPath = SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder").replace("\\", "/");  
		Connection conn = null;
		PreparedStatement st = null;
		
		try {
			conn = SelnolinApplication.getDataRepository().getConnection("sessionExists");
			
	        st = conn.prepareStatement("INSERT INTO FILE_PATHS (SITE_ID_T, TID, SESSION_TYPE, FILEPATH) VALUES (?,?,?,?)");
			
	        List<PokerSession> sessions = new ArrayList<PokerSession>();
	        // A session holding other sessions records rows for each of those. Otherwise it
	        // records rows for itself.
	        if (session.getOtherSessions().isEmpty()) {
	        	sessions.add(session);
	        } else {
	        	sessions = session.getOtherSessions();
	        }
	        
	        for (PokerSession sess : sessions) {
		        // check if tid = 0
		        if (sess.getTid() == 0) {
		        	try {
		        		throw new Exception("tid=0 for " + sess.getName());
		        	} catch(Exception e) {
		        		e.printStackTrace();
		        		continue;
		        	}
		        }
		        
		        // insert destination path
		        try {
					// Two rows are written per session, destination first and then origin. A
					// failure of either insert is swallowed, so the other still runs.
					int k = 0;
			        k++;
			        st.setInt(k, sess.getRoomType().getId());
			        
			        k++;
			        st.setLong(k, sess.getTid());
			        
			        k++;
			        st.setInt(k, sess.getSessionType());

			        k++;
					st.setString(k, dest.getAbsolutePath().replace("\\", "/").replace(lastFolderPath, ""));
	
					st.execute();
					
		        } catch (Exception e) {
		        	// already exists, do nothing
		        }
		        
		        // insert origin path
		        try {
					int k = 0;
			        k++;
			        st.setInt(k, sess.getRoomType().getId());
			        
			        k++;
			        st.setLong(k, sess.getTid());
			        
			        k++;
			        st.setInt(k, sess.getSessionType());
			        
			        k++;
					st.setString(k, origin.getAbsolutePath().replace("\\", "/").replace(lastFolderPath, ""));
	
					st.execute();
					
		        } catch (Exception e) {
		        	// already exists, do nothing
		        }
	        }
	        
		} catch (Exception e) {
			// do nothing
			
		} finally {
            try { st.close(); } catch(Exception e){}
            try { conn.close(); } catch(Exception e){}
		}
		
		// copy file to processed
		if (!origin.getAbsolutePath().contentEquals(dest.getAbsolutePath())) {
			SelnolinUtils.error("copying file to processed");
			
			InputStream in = null;
			OutputStream out = null;
		    try {

			    in = new FileInputStream(origin);
			    dest.createNewFile();
			    out = new FileOutputStream(dest);
	
			    byte[] buf = new byte[1024];
			    int len;
			    // Copies in 1024-byte chunks until read returns -1, then copies the file
			    // attributes onto the destination.
			    while ((len = in.read(buf)) > 0){
			        out.write(buf, 0, len);
			    }
	
			    in.close();
			    out.close();
			    
			    SelnolinUtils.copyAttributes(origin, dest);
			    
	    	} catch (FileNotFoundException ex) {
	    		ex.printStackTrace();
	    		
	    	} catch (IOException e) {
	    		SelnolinUtils.error(e.getMessage(), e);
	    		
	    	} catch (Exception e) {
	    		SelnolinUtils.error(e.getMessage(), e);
	    		
	    	} finally {
	    	    try {
	    	        in.close();
	    	    } catch (Exception e1) {}
	    	    try {
	    	        out.close();
	    	    } catch (Exception e1) {}
	    	}
	    	
		} else {
			SelnolinUtils.error("not copying file to processed (identical paths)");
		}
	}
	
	/**
	 * Rewrites filePath without every line that equals line, ignoring case. The kept lines go to a
	 * temp file beside it, the temp file's bytes are transferred back over the original through
	 * file channels, and the temp file is then deleted.
	 */
	private synchronized void deleteLine(String line, String filePath) {
		SelnolinUtils.error("deleting line " + line);
        File file = new File(filePath);
        File tempFile = new File(file.getParent()+"\\temp"+file.getName());

        PrintWriter pw = null;
        Scanner read = null;

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel src = null, dest = null;
        try{

            pw = new PrintWriter(tempFile);
            read = new Scanner(file);
            String currline;
            while(read.hasNextLine()){
                currline = read.nextLine();
                if(line.equalsIgnoreCase(currline))continue;
                pw.println(currline);
            }
            pw.flush();
            fis = new FileInputStream(tempFile);
            src = fis.getChannel();

            // Opening the original for output truncates it, so transferFrom writes the filtered
            // content from position 0.
            fos = new FileOutputStream(file);
            dest = fos.getChannel();
            dest.transferFrom(src, 0, src.size());
        }catch (IOException e) {
            SelnolinUtils.error(e.getMessage(), e);
        }finally {

            pw.close();
            read.close();
            try {
                fis.close();
                fos.close();
                src.close();
                dest.close();
            } catch (IOException e) {SelnolinUtils.error(e.getMessage(), e);}

            if(tempFile.delete())
                SelnolinUtils.info("File is deleted");
            else
                SelnolinUtils.info("Error occured! File: " + tempFile.getName() + " is not deleted!");

        }
    }
	
	private void moveFileProcess(PokerSession session, File dest, File origin, boolean move) {
		
		// dest arrives as a folder and becomes the target file inside it.
		dest = new File(dest, origin.getName());
		SelnolinUtils.error("moving file " + origin.getAbsolutePath() + " to processed " + dest.getAbsolutePath());
		
		if (hasOldVersion() && !synchronizingVersionsData) {
			try {
				File file = new File(SelnolinUtils.getInstallFolder(), "reimportV1.txt");
		        FileWriter writer = new FileWriter(file, true);
		        
		        writer.write(dest.getAbsolutePath() + System.getProperty("line.separator"));
		        
		        writer.close();
			} catch(Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
		}
		if (synchronizingVersionsData) {
			try {
				File file = new File(SelnolinUtils.getInstallFolder(), "reimportX2.txt");
				deleteLine(origin.getAbsolutePath(), file.getAbsolutePath());
			} catch(Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
			}
		}

		// The cutoff is 24 hours before now. Older files replace any existing destination and may
		// have their source deleted; newer files are only copied.
		Calendar maxModificationCal = Calendar.getInstance();
		maxModificationCal.add(Calendar.HOUR, -24);
		
		Calendar fileCal = Calendar.getInstance();
		fileCal.setTimeInMillis(origin.lastModified());
		
		if (origin.exists() && !dest.getAbsolutePath().equalsIgnoreCase(origin.getAbsolutePath())) {
			if (fileCal.before(maxModificationCal)) {
				// origin file was modified more than 24 hours ago
				boolean ok = true;
				
				// remove destination file if exists
				if (dest.exists()) {
					// If the old destination cannot be deleted, ok becomes false, nothing is
					// copied and an error is logged.
					ok = dest.delete();
				}
				
				// copy origin to destination
				if (ok) {
					try {
						copyFile(session, origin, dest);
						
						// delete origin file to move
						if (move && dest.exists() && dest.length() == origin.length()) {
							ok = origin.delete();
						}
					} catch(Exception e) {
						SelnolinUtils.error(e.getMessage(), e);
					}
				} else {
					SelnolinUtils.error("not ok for file " + dest.getAbsolutePath());
				}
				
			} else {
				// origin file is recent, copy only
				copyFile(session, origin, dest);
			}
		}
		
	}
	
	/**
	 * The session's values are read here into final locals, and the anonymous thread below uses
	 * them.
	 */
	public void moveFiles(ImportFile sessionFile, PokerSession session, int origin, boolean move) {
		SelnolinUtils.error("SelnolinApplication.getSessionsService().moveFiles():" + session.getName() + ", origin=" + origin);
		
		List<File> files = session.getFiles();
		final RoomsVariables.RoomType roomType = session.getRoomType();
		// Duplicate sessions are never treated as errors, even when their error flag is set.
		final boolean error = session.isError() && !session.isDuplicate();
		final int typeError = session.getErrorType();
		final int nbHands = session.getHands().size();
		final PokerPlayer hero = session.getHero();
		// The player folder name comes from the hero's pseudo, else from the pseudo-hero string.
		// An empty value means no player folder.
		final String pseudo;
		if (hero != null) {
			pseudo = hero.getPseudo();
		} else if (session.getPseudoHero() != null && !session.getPseudoHero().equals("")) {
			pseudo = session.getPseudoHero();
		} else {
			pseudo = "";
		}

		Thread t = new Thread("move file") {
			public void run() {

			if (error) {
				moveFilesErrors(session, origin, typeError, roomType, files, move);
			}
			
			List<File> destFiles = new ArrayList<File>();
			// An error session with hands is filed twice, into the Errors tree and into the normal
			// tree. An error session without hands keeps its original file list.
			if (!error || nbHands > 0) {
    			for (File file : files ) {
    				// copy to destination
    				File dest = new File(SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder"));
    				dest.mkdirs();
    				dest = new File(dest, "" + SelnolinApplication.getRoomService().getRoom(roomType).getName().replace("\\", ",").replace("/", ","));
    				dest.mkdirs();
    				
    				// sort by room, year, month and player folder
    				Calendar dateSummary = Calendar.getInstance();
    				dateSummary.setTimeInMillis(session.getStartDate().getTime());
    				
    				int year = dateSummary.get(Calendar.YEAR);
    				int month = dateSummary.get(Calendar.MONTH) + 1;
    				// The session start date gives the year and month folders; Calendar.MONTH is
    				// zero-based, hence the +1. A year outside 1990–2035 makes the file's
    				// modification time give the folders instead.
    				if (year >= 1990 && year <= 2035 && month >= 1 && month <= 12) {
    					dest = new File(dest, "" + year);
    					dest.mkdirs();
    					dest = new File(dest, "" + month);
    					dest.mkdirs();
    				} else {
    					// error in parsing year and month
    					Calendar fileCal = Calendar.getInstance();
    					fileCal.setTimeInMillis(file.lastModified());
    					
    					dest = new File(dest, "" + fileCal.get(Calendar.YEAR));
    					dest.mkdirs();
    					dest = new File(dest, "" + (fileCal.get(Calendar.MONTH) + 1));
    					dest.mkdirs();
    				}

    				if (!pseudo.equals("")) {
    					String pseudoFolder = pseudo.replace("\\", ",").replace("/", ",");
    					// "." or ".." would resolve to the month folder or its parent, so no
    					// player folder is added for them.
    					if (!pseudoFolder.equals(".") && !pseudoFolder.equals("..")) {
    						dest = new File(dest, pseudoFolder);
    						dest.mkdirs();
    					}
    				}
    				
					destFiles.add(new File(dest, file.getName()));

    				moveFileProcess(session, dest, file, move);
    			}
			} else {
				destFiles.addAll(files);
			}
			// For error sessions this replaces the list that moveFilesErrors set and logs the
			// session a second time.
			session.setFiles(destFiles);
			
			SelnolinApplication.getLogService().logSession(session, origin);
			
			} // run
			
		};
		// Returns at once; the moves and logging finish later on the "move file" thread.
		t.start(); 
	}

}
