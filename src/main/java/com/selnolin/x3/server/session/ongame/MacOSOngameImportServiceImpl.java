/*
 * Pulls a single hand's lines out of an OnGame history file, and finds hand-history folders in the
 * directories under /Users/, registering new ones with the room through RoomService. Both methods
 * keep no fields of their own and catch their exceptions, logging or printing them instead of
 * passing them on.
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

/**
 * Same hand reading and folder scan as MacOSOngameImportService, but with no static initializer.
 * Constructing it doesn't register it with SelnolinApplication.
 */
public class MacOSOngameImportServiceImpl extends OngameImportService
{
	public MacOSOngameImportServiceImpl()
	{
		super();
		SelnolinUtils.info(getClass().getName()+" created");
	}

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
					// A header seen after the match marks the next hand, so the loop stops before
					// that header is appended.
					if (handFound)
						break;
					else
					{
						long currentHandNum = 0;
						String strNum		= "";

						//	RÃ©cupÃ©rer le numÃ©ro de la main
						try
						{
							// Takes the text between "History for hand " and the next space. A
							// header without that space throws on the following line; the error is
							// logged, and parsing goes on with the text after the prefix.
							strNum = line.substring(line.indexOf(HAND_ID_PREFIX)+HAND_ID_PREFIX.length());
							strNum = strNum.substring(0, strNum.indexOf(HAND_ID_SUFFIX));
							// Retirer la partie avant le premier tiret
							for (int iHyphen = 0; iHyphen < HAND_ID_NB_TIRET_START; iHyphen++)
							{
								// With no hyphen, indexOf gives -1 and substring(0) leaves the
								// text as it is.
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

						if (currentHandNum == handNum)
							handFound = true;
					}
				}

				// Tested after the header check, so the matching header line is part of the
				// returned text.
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
				// reader stays null if the file can't be opened; the resulting
				// NullPointerException is swallowed here like any close failure.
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
			File[] usersDirs = file.listFiles();

			for (File userDir : usersDirs)
			{
				try
				{
					if (userDir.isDirectory())
					{
						// Paths are built for every directory under /Users/ without checking them;
						// existence is tested only in the registration loop.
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
