/*
 * Logs its own creation and holds a list of file names; callers read and change that list directly
 * through the list object the getter returns.
 */
package com.selnolin.x3.gui.monitoring;

import com.selnolin.x3.server.utils.SelnolinUtils;

import java.util.ArrayList;
import java.util.List;

public class HandHistoryService {

	public HandHistoryService() {
		SelnolinUtils.info(getClass().getName() + " created");
	}

	private List<String> fileNames = new ArrayList<String>();

	public List<String> getFileNames() {
		return fileNames;
	}

}
