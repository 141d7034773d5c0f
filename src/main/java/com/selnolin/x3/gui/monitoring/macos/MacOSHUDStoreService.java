/*
 * Supplies macOS hand-history monitors to the shared HUD store logic. The static block creates one
 * instance when the class is initialized and registers it with the application.
 * createHandHistoryMonitor returns a MacOSHandHistoryMonitor for the given room and folder path.
 */
package com.selnolin.x3.gui.monitoring.macos;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.gui.monitoring.IHUDStoreService;
import com.selnolin.x3.gui.monitoring.common.IHandHistoryMonitor;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

public class MacOSHUDStoreService extends IHUDStoreService {

	static {
		MacOSHUDStoreService service = new MacOSHUDStoreService();
		SelnolinApplication.setHUDStoreService(service);
	}
	
	public MacOSHUDStoreService() {
		SelnolinUtils.info(getClass().getName()+" created");
	}
	
	@Override
	protected IHandHistoryMonitor createHandHistoryMonitor(RoomsVariables.RoomType roomType, String fileName) {
		return new MacOSHandHistoryMonitor(roomType, fileName);
	}

}
