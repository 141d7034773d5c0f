/*
 * Adds hand-history folder discovery on top of the shared iGaming import logic, and registers an
 * instance of itself with the application as soon as the class is initialised. checkFolders runs
 * two file-system searches: one under a fixed C:/Poker root and one under the local
 * application-data folders of each user directory. In both, a subfolder counts as an install only
 * when it holds casino.exe. Each History folder found is passed to the room service unless the
 * site already reports it.
 */
package com.selnolin.x3.server.session.igaming;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.room.RoomService;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.session.igaming.common.IGamingVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

public class MacOSIGamingImportService extends IGamingImportService implements IGamingVariables
{
  public MacOSIGamingImportService()
  {
    SelnolinUtils.info(this.getClass().getName() + " created");
  }
  
  /**
   * Registration happens when the class is initialised: the instance built here becomes the
   * application's iGaming import service, so the class must be loaded for it to take effect.
   */
  static
  {
    MacOSIGamingImportService service = new MacOSIGamingImportService();
    SelnolinApplication.setIGamingImportService(service);
  }
  
  /**
   * Runs the fixed-root search before the per-user search. Every add in both is guarded by
   * site.folderExists, so a folder the site already reports is not added again.
   */
  @Override
  public void checkFolders(Room site) 
  {
    searchOldFolders(site);
    searchNewFolders(site);
  }
  
  private void searchOldFolders(Room site) 
  {
    RoomService roomService = SelnolinApplication.getRoomService();

    try 
    {
      File root = new File("C:/Poker");
      if (root.exists()) 
      {
        File[] children = root.listFiles();
        for (File child: children)
        {
          if (child.isDirectory()) {
            File file = new File(child, "casino.exe");
            if (file.exists()) 
            {
              file = new File(child, "History");
              if (file.exists()) 
              {
                if (!site.folderExists(file)) 
                {
                  roomService.addHandHistoryFolder(site, new File(file.getAbsolutePath()));
                }
              }
            }
          }
        }
      }
    } 
    catch (Exception e) 
    {
      SelnolinUtils.error(e.getMessage(), e);
    }
  }
  
  private void searchNewFolders(Room site) 
  {
    RoomService roomService = SelnolinApplication.getRoomService();

    try 
    {
      // The users directory is taken two levels above the default directory: a default of
      // C:\Users\name\Documents gives C:\Users, and each of its subfolders is searched.
      File[] usersDirs = new File(FileSystemView.getFileSystemView().getDefaultDirectory().getPath()).getParentFile().getParentFile().listFiles();

      String[] possiblePaths = { "\\AppData\\Local\\", "\\Local Settings\\Application Data\\" };
      for(File userDir : usersDirs)
      {
        if (userDir.isDirectory())
        {
          for(String possiblePath : possiblePaths )
          {
            File file = new File(userDir.getAbsolutePath() + possiblePath);
            if (file.exists() && file.isDirectory())
            {
              File[] children = file.listFiles();
              if (null != children)
              {
                for (File child: children)
                {
                  if (child.isDirectory()) {
                    File exeFile = new File(child, "casino.exe");
                    if (exeFile.exists()) 
                    {
                      File historyFolder = new File(child, "History");
                      if (historyFolder.exists()) 
                      {
                        if (!site.folderExists(historyFolder)) 
                        {
                          roomService.addHandHistoryFolder(site, historyFolder);
                        }
                      }
                      // Besides History, each subfolder of the install's data folder is checked
                      // for its own History\Data folder.
                      historyFolder = new File(child, "data\\");
                      if (historyFolder.exists())
                      {
                        File[] historyChildren = historyFolder.listFiles();
                        for (File historyChild: historyChildren)
                        {
                          if (historyChild.isDirectory())
                          {
                            File childHistoryFolder = new File(historyChild, "History\\Data");
                            if (childHistoryFolder.exists()) 
                            {
                              if (!site.folderExists(childHistoryFolder)) 
                              {
                                roomService.addHandHistoryFolder(site, childHistoryFolder);
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    } 
    catch (Exception e) 
    {
      // Failures here go to standard error through printStackTrace, not to the application log
      // used by searchOldFolders.
      e.printStackTrace();
    }
  }
}
