/*
 * Shows a modal, fixed-size dialog with a localized message while a room is switched on or off on
 * a background thread. The thread asks the room service to change the room's state and fetches the
 * room again. It then either registers each of the room's hand-history folders with the HUD store
 * service or stops monitoring each one. Finally it hides and disposes the dialog, which unblocks
 * the caller's modal setVisible(true). Both constructors do the same setup and differ only in the
 * owner type.
 */
package com.selnolin.gui.imports;

import com.selnolin.gui.component.common.XDialog;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class ActivationDialog extends XDialog implements GlobalVariables
{
	
	public ActivationDialog(JFrame dialog, final Room site, boolean activation)
	{
		super(dialog);
		
		setTitle(I18NManager.getMessage("imports.activation_frame.title"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(600, 150);
		setResizable(false);
		setModal(true);
		// This call replaces the DISPOSE_ON_CLOSE set above, so the user cannot close the dialog
		// while the work runs; only the worker thread closes it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		// The boolean is appended to the key, giving a key ending in "true" or "false", and [SITE]
		// is replaced with the room's name.
		add(new JLabel(I18NManager.getMessage("imports.activation_frame.message."+activation).replace("[SITE]", site.getName()), JLabel.CENTER), BorderLayout.CENTER);
		
		activateSite(site, activation);
	}
	
	public ActivationDialog(JDialog dialog, final Room site, boolean activation)
	{
		super(dialog);
		
		setTitle(I18NManager.getMessage("imports.activation_frame.title"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(600, 150);
		setResizable(false);
		setModal(true);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		add(new JLabel(I18NManager.getMessage("imports.activation_frame.message."+activation).replace("[SITE]", site.getName()), JLabel.CENTER), BorderLayout.CENTER);
		
		activateSite(site, activation);
	}
	
	private void activateSite(final Room site, final boolean activation)
	{
		Thread waitThread = new Thread("ACTIVATING SITE")
		{
			public void run()
			{
				RoomsVariables.RoomType roomType = site.getRoomType();
				SelnolinApplication.getRoomService().activateRoom(roomType, activation);
				// The room is fetched again after activation, so the folder list comes from the
				// service's room, not the one passed in.
				Room roomActivated = SelnolinApplication.getRoomService().getRoom(roomType);
				if (activation == true)
				{
					for (File f : roomActivated.getHandHistoryFolders())
					{
						// Each folder has its own try, so one failing folder is logged and the
						// remaining folders are still handled.
						try
						{
							SelnolinApplication.getHUDStoreService().addHandHistoryFolder(f, roomActivated);
						}
						catch (Exception e)
						{
							SelnolinUtils.error(e.getMessage(), e);
						}
					}
				}
				else
				{
					SelnolinUtils.error("desactivating folders");
					for (File f : roomActivated.getHandHistoryFolders())
					{
						try
						{
							SelnolinApplication.getHUDStoreService().stopHandHystoryFolderMonitor(f.getAbsolutePath(), roomActivated.getRoomType());
						}
						catch (Exception e)
						{
							SelnolinUtils.error(e.getMessage(), e);
						}
					}
				}
				 
				SelnolinUtils.error("setting invisible");
				ActivationDialog.this.setVisible(false);
				ActivationDialog.this.dispose();
				SelnolinUtils.error("set invisible");
			}
		};
		// Started once the dialog shows, so that its closing above cannot come before the caller's
		// setVisible(true) and leave it showing.
		addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent e)
			{
				waitThread.start();
			}
		});
	}

}
