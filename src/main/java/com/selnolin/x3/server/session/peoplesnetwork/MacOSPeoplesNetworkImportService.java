/*
 * Finds hand-history folders of several poker clients under each user's directory and pulls the
 * text of one hand out of a history file. A static block registers an instance with
 * SelnolinApplication when the class loads. Hand headers are recognized by the inherited
 * END_OF_HAND_CONTAINS constant.
 */
package com.selnolin.x3.server.session.peoplesnetwork;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.room.RoomService;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.session.SessionImportService;
import com.selnolin.x3.server.session.partygaming.common.PartyGamingVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.swing.filechooser.FileSystemView;

public class MacOSPeoplesNetworkImportService implements SessionImportService,PartyGamingVariables
{
	/**
	 * Runs once, when the class is initialized.
	 */
	static
	{
		MacOSPeoplesNetworkImportService service=new MacOSPeoplesNetworkImportService();
		SelnolinApplication.setPeoplesNetworkImportService(service);
	}

	public MacOSPeoplesNetworkImportService()
	{
		super();
		SelnolinUtils.info(getClass().getName()+" created");
	}
	
	public void init()
	{
	}

	public String getTextOfHand(File file,long handNum, long tid,String sessionName)
	{
		String text="";
		Reader input=null;
		BufferedReader buffer=null;
		String line;
		boolean handFound=false;
		try
		{
			input=new InputStreamReader(new FileInputStream(file),"UTF-8");
			buffer = new BufferedReader(input);
			while((line=buffer.readLine())!=null) {
				if (line.startsWith(END_OF_HAND_CONTAINS)) {
					// a new hand header after the wanted hand ends it
					if(handFound) break;
					// Stays 0 if the number cannot be parsed.
					Long currentHandNum=0l;

					String strNum = "";
					try	{
						// Worked case: for the header "Game #123-456 starts." the six-character
						// prefix is cut, the text is cut again at the first space to give
						// "123-456", and removing the dash yields 123456.
						strNum=line.substring(line.indexOf(END_OF_HAND_CONTAINS)+END_OF_HAND_CONTAINS.length());
						strNum=strNum.substring(0,strNum.indexOf(" "));
					}
					catch(Exception e) {
						SelnolinUtils.error(e.getMessage(),e);
					}
					try	{
						strNum=strNum.replace("-","");
						currentHandNum=Long.parseLong(strNum);
					}
					catch(Exception e) {
						SelnolinUtils.error(e.getMessage(),e);
					}
					if(currentHandNum==handNum) handFound=true;
				}
				// The matched header is kept, and so is every line up to the next header. If no
				// hand matches, the empty string is returned.
				if(handFound) text+=line+"\n";
			}
		}
		catch(Exception e) { SelnolinUtils.error(e.getMessage(),e); }
		finally {
			// input stays null if opening the file failed, and the exception from closing it is
			// then ignored.
			try { input.close(); } catch(Exception e1) { }
			try { buffer.close(); } catch(Exception e1) { }
		}
		return text;
	}

	public void checkFolders(Room site) {
		RoomService roomService=SelnolinApplication.getRoomService();
		try {
			// Two levels above the default directory is taken as the folder that holds one
			// directory per user.
			File file=new File(FileSystemView.getFileSystemView().getDefaultDirectory().getPath());
			file=file.getParentFile(); 
			file=file.getParentFile(); 
			// A null listing makes the loop throw, and the empty catch then ends the search
			// silently.
			File[] users=file.listFiles();
			for(File user:users) {
				if(!user.isDirectory()) continue;
				String paths[]=new String[] {
						"Betflag.it","Newgioco.it","GiochiTelematici.it","People's Poker by BetSense"
				};
				for(String p:paths) {
					String path=user+"\\AppData\\Roaming\\"+p+"\\History";
					file=new File(path);
					if(!file.exists()) continue;
					// A folder the site already has is skipped.
					if(site.folderExists(file)) continue;
					roomService.addHandHistoryFolder(site,new File(path));
				}
			}
		}
		catch(Exception e) {
		}
	}
}
