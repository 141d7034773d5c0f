/*
 * Receives replayer actions and forwards them. A ready replay opens its web page, navigation calls
 * go straight to the main panel's replayer, and background and table choices are saved as
 * parameters. The full-screen flag is the only state kept here.
 */
package com.selnolin.x3.server.cloud.common;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.replayer.WebReplayer;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.Desktop;
import java.net.URI;

public class ReplayBridge {
	public void replayReady(String url) {
		// The path is built from the current language in lower case plus the trimmed id: with
		// French and " abc " it becomes /opencards/fr/w/abc.
		String fullUrl = "/opencards/" + I18NManager.getCurrentLocale().getLanguage().toLowerCase() + "/w/" + url.trim();
		System.err.println("fullurl=" + fullUrl);
		try {
			// In debug mode the page opens in the desktop browser on localhost; otherwise the
			// relative URI goes to GuiUtils.browse.
			if (WebReplayer.DEBUG) {
				Desktop.getDesktop().browse(new URI("http://localhost" + fullUrl));
			} else {
				GuiUtils.browse(new URI(fullUrl));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Advances only while the replayer is visible, and then only for a manual step or when
	 * continuous play is on. A hidden replayer is stopped instead.
	 */
	public void nextHand(boolean manual) {
		if (MainPanel.getReplayer().isVisible()) {
			if (manual || SelnolinApplication.getParametersService().isReplayerContinuousPlay())
				MainPanel.getReplayer().nextHand(manual);
		} else {
			MainPanel.getReplayer().stopReplayer();
		}
	}

	public void previousHand() {
		MainPanel.getReplayer().previousHand();
	}

	public void tenLessHand() {
		MainPanel.getReplayer().tenLessHand();
	}

	public void tenMoreHand() {
		MainPanel.getReplayer().tenMoreHand();
	}

	public void lastHand() {
		MainPanel.getReplayer().lastHand();
	}

	public void firstHand() {
		MainPanel.getReplayer().firstHand();
	}

	/**
	 * Changed only by toggleFullscreen in this class, and it starts false, so the first toggle
	 * maximizes.
	 */
	private boolean fullScreen = false;

	public void toggleFullscreen() {
		fullScreen = !fullScreen;
		if (fullScreen) {
			MainPanel.getReplayer().maximize();
		} else {
			MainPanel.getReplayer().normal();
		}
	}

	public void setBackground(String background) {
		SelnolinApplication.getParametersService().updateProperty("replayer.background", background);
	}

	public void setTable(int table) {
		SelnolinApplication.getParametersService().updateProperty("replayer.table", table);
	}

	public void setShowOptions(boolean showOptions) {
		MainPanel.getReplayer().setShowOptions(showOptions);
	}

	public void setShowShortcuts(boolean showShortcuts) {
		MainPanel.getReplayer().setShowShortcuts(showShortcuts);
	}

}
