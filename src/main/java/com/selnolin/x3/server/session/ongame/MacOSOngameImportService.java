/*
 * Installs itself as the application's OnGame importer when the class loads, then serves two
 * calls. getTextOfHand scans a history file header by header, parses each hand number with the
 * OngameVariables constants, and returns the lines of the one matching hand. checkFolders probes
 * each directory under /Users/ for a P5JavaClientSettings/handhistory subfolder. It passes each
 * such folder that exists and that the room doesn't yet hold to the RoomService.
 */
package com.selnolin.x3.server.session.ongame;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.room.RoomService;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class MacOSOngameImportService extends OngameImportService
{
	/**
	 * Initializing this class builds one instance and hands it to
	 * SelnolinApplication.setOngameImportService, so loading the class installs this service.
	 */
	static
	{
		MacOSOngameImportService service = new MacOSOngameImportService(); 
		SelnolinApplication.setOngameImportService(service);
	}
	
	public MacOSOngameImportService()
	{
		super();
		SelnolinUtils.info(getClass().getName()+" created");
	}

	/**
	 * tid and sessionName are unused. The first header whose number equals handNum starts capture,
	 * and the next header ends it. An unfound hand or a file that can't be opened yields "", while
	 * a later read error returns the lines gathered so far.
	 */
	@Override
	public String getTextOfHand(File file, long handNum, long tid, String sessionName)
	{
		String text 			= "";
		Reader reader			= null;
		BufferedReader buffer 		= null;
		boolean 	handFound	= false;

		try
		{
			reader 		= new InputStreamReader(new FileInputStream(file),charset);
			buffer 		= new BufferedReader(reader);
			String line 	= null;

			// Lecture du fichier jusqu'Ã  la fin ou Ã  ce que la main soit trouvÃ©e terminÃ©e
			while ((line=buffer.readLine())!=null)
			{
				// DÃ©but d'une nouvelle main
				if (line.contains(FILTER_ENTETE_FICHIER))
				{
					if (handFound)
						break;
					else
					{
						long currentHandNum = 0;
						String strNum		= "";

						//	RÃ©cupÃ©rer le numÃ©ro de la main
						try
						{
							// Example: a header containing "History for hand R5-12-345 ..." gives
							// "R5-12-345" from the text after the prefix up to the next space. One
							// hyphen pass leaves "12-345", and removing the hyphens gives 12345.
							strNum = line.substring(line.indexOf(HAND_ID_PREFIX)+HAND_ID_PREFIX.length());
							strNum = strNum.substring(0, strNum.indexOf(HAND_ID_SUFFIX));
							// Retirer la partie avant le premier tiret
							for (int iHyphen = 0; iHyphen < HAND_ID_NB_TIRET_START; iHyphen++)
							{
								strNum = strNum.substring(strNum.indexOf("-")+1);
							}
						}
						catch(Exception e)
						{
							SelnolinUtils.error(e.getMessage(), e);
						}

						try
						{
							//	Retirer tous les tirets du numÃ©ro
							strNum 		= strNum.replace("-", "");
							currentHandNum 			= Long.parseLong(strNum);
						}
						catch(Exception e)
						{
							SelnolinUtils.error(e.getMessage(), e);
						}

						// If either parse step failed, currentHandNum stays 0, so that header
						// matches only a request for hand 0.
						if (currentHandNum == handNum)
							handFound = true;
					}
				}

				if (handFound)
					text += line+"\n";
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
				reader.close();
			}
			catch (Exception ex)
			{ // rien
			}
			try
			{
				buffer.close();
			}
			catch (Exception ex)
			{ // rien
			}
		}

		return text;
	}

	@Override
	public void checkFolders(Room site)
	{
		RoomService roomService = SelnolinApplication.getRoomService();

		try
		{
			List<String>	pathHistories = new ArrayList<String>();
			File file = new File("/Users/");
			// listFiles gives null when /Users/ is missing, which makes the loop throw; the outer
			// catch prints the error and no folder is added.
			File[] usersDirs = file.listFiles();

			for (File userDir : usersDirs)
			{
				try
				{
					if (userDir.isDirectory())
					{
						userDir =  new File(userDir, "P5JavaClientSettings");
						userDir =  new File(userDir, "handhistory");

						pathHistories.add(userDir.getAbsolutePath());
					}
				}
				catch(Exception e)
				{

				}
			}

			for(String pathHistory : pathHistories)
			{
				file = new File(pathHistory);

				if (file.exists() && !site.folderExists(file))
					roomService.addHandHistoryFolder(site, file);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
} // class
