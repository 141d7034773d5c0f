package com.selnolin.gui;

import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.utils.SelnolinUtils;

import de.javasoft.syntheticaaddons.SimpleDropDownButton;

import java.io.File;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.SystemUtils;

/**
 * Entry point that sets up the install folder and the browser folder, then opens the main window.
 */

public class Launcher {

	SimpleDropDownButton dropDownButton = null;

	/**
	 * The install folder and the log, before the first log line: the program's and the developer
	 * tools' (PourcentageHoldem, StatisticBridge).
	 */
	public static void initOutputs() {
		// The install folder is set first: the log, and the browser folder of main, are resolved against it.
		SelnolinUtils.setInstallFolder(new File(new File(new File(
				"/Users/", SystemUtils.USER_NAME), "Documents"), "Selnolin").getAbsolutePath());
		SelnolinUtils.initOutputs();
	}

	public static void main(String[] args) {
		System.err.println("java:"+System.getProperty("java.version"));
		GuiUtils.setOSType("MacOS");
		initOutputs();
		SelnolinUtils.info("START 2");
		SelnolinApplication.getGuiService().registerLicenses();
		SelnolinUtils.info("START 3");
		
		try {
			File browserFolder = new File(SelnolinUtils.getInstallFolder(),"browser");
			// Any existing browser folder is deleted, so each launch gives jxbrowser.chromium.dir
			// an empty folder. Failures are only printed, and startup continues.
			if(browserFolder.exists()) {
				SelnolinUtils.error("Deleting browser folder");
				SelnolinUtils.deleteDir(browserFolder);
			}
			browserFolder.mkdirs();
			System.setProperty("jxbrowser.chromium.dir", browserFolder.getAbsolutePath());
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		
		SelnolinUtils.info("START 4");

		// The main window is built on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				SelnolinWindow.setWindow(new SelnolinWindow());
				SelnolinWindow.getWindow().toFront();
				
				SelnolinUtils.info("START 5");
			}
		});

	}

}
