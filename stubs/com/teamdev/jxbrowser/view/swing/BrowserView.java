/*
 * Part of a plain stand-in for JxBrowser (a commercial Chromium renderer that no registry serves).
 * Pages are fetched with the JDK HTTP client; no script is run (scripts are written to the log);
 * there is no licence or sign-in handling. Only the members the program calls.
 */
package com.teamdev.jxbrowser.view.swing;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;

/** No page is rendered: the view names the address its browser has loaded. */
public final class BrowserView extends JPanel {

	private final JLabel label = new JLabel("", SwingConstants.CENTER);

	private BrowserView(Browser browser) {
		super(new BorderLayout());
		add(label, BorderLayout.CENTER);
		label.setText(browser.url());
		browser.navigation().on(FrameLoadFinished.class,
				e -> SwingUtilities.invokeLater(() -> label.setText(e.url())));
	}

	public static BrowserView newInstance(Browser browser) {
		return new BrowserView(browser);
	}
}
