/*
 * Shows a fixed-size, non-resizable dialog that renders an HTML document downloaded from a stored
 * address and opens its links in the browser. reload fetches the page, fills the editor and scans
 * the first anchor to decide whether the Show button appears and what getUrlShown returns. The
 * Show button opens the first href found in the rendered text and hides the dialog, while the
 * optional check box writes the preference as the user toggles it.
 */
package com.selnolin.gui.marketing;

import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class MarketingPopup extends XDialog implements GlobalVariables {
	
	final String url, dontShowAgainProperty;
	
	final JEditorPane newsEditor = new JEditorPane();
	
	JHandApplyButton showNewsButton = new JHandApplyButton(I18NManager.getMessage("general.buttons.show"));
	
	public MarketingPopup(String title, String url, final String dontShowAgainProperty, JFrame parent) {
		super(parent);
		this.url = url;
		this.dontShowAgainProperty = dontShowAgainProperty;
		setTitle(title);
		// Must stay after the field assignments, because createCenter reads dontShowAgainProperty
		// to decide whether the check box is built.
		createCenter();
	}
	
	/**
	 * Set by reload to the first anchor's href when it starts with http or #; otherwise it keeps
	 * its previous value, which is initially empty.
	 */
	private String urlShown = "";

	public String getUrlShown() {
		return urlShown;
	}

	public void setUrlShown(String urlShown) {
		this.urlShown = urlShown;
	}

	private void createCenter() {
		// center 
		setSize(730, 460);
		setResizable(false);
		newsEditor.setContentType("text/html");
		newsEditor.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent event) {
				// Only activation (a click) is handled; hover enter and exit events are ignored,
				// and a malformed address is only printed.
				if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					try {
						GuiUtils.browse(new URI(event.getURL().toExternalForm()));
					} 
					catch (Exception exc) {
						exc.printStackTrace();
					}
				}
			}
		});
		// A JEditorPane fires hyperlink events only when it is not editable, so this call is what
		// makes the links clickable.
		newsEditor.setEditable(false);
		add(newsEditor, BorderLayout.CENTER);
		// toolbar
		final JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));
		globalToolbar.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		if (dontShowAgainProperty != null) {
			final JHandCheckBox dontAskAgainCheckButton = new JHandCheckBox(I18NManager.getMessage("general.dialog.dont_show_again"), false);
			dontAskAgainCheckButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// The stored value is the inverse of the box, so ticking it writes false under
					// the given key.
					SelnolinApplication.getParametersService().updateProperty(dontShowAgainProperty, !dontAskAgainCheckButton.isSelected());
				}
			});
			globalToolbar.add(dontAskAgainCheckButton, BorderLayout.WEST);
		}
		final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		globalToolbar.add(toolbar, BorderLayout.EAST);
		showNewsButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				try {
					String text = newsEditor.getText();
					// Takes the text after the first href=" and cuts it at the next quote, so an
					// anchor whose value starts with https yields that whole value; any failure
					// goes to SelnolinUtils.error and the dialog still closes.
					text = text.substring(text.indexOf("href=\"") + 6);
					text = text.substring(0, text.indexOf("\""));
					if (text.startsWith("http"))
						GuiUtils.browse(new URI(text));
				}
				catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}
				setVisible(false);
			}
		});
		showNewsButton.setVisible(false);
		toolbar.add(showNewsButton);
		final JHandButton closeNewsButton = new JHandButton(I18NManager.getMessage("general.buttons.close"));
		closeNewsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				setVisible(false);
			}
		});
		toolbar.add(closeNewsButton);
		add(globalToolbar, BorderLayout.SOUTH); 
	}
	
	public void reload() {
		SelnolinUtils.error("reloading news, url=" + getUrl().toString());
		try {
			final String news = SelnolinApplication.getApplicationService().downloadDocument(getUrl());
			newsEditor.setText(news);
			// Reads back the editor's own HTML rather than the downloaded string, so the scan sees
			// the markup as the HTML kit regenerated it.
			String text = newsEditor.getText();
			// Same first-anchor scan as the Show button but keyed on <a href=" (9 characters); an
			// http value enables the button, while a # value is only recorded.
			text = text.substring(text.indexOf("<a href=\"") + 9);
			text = text.substring(0, text.indexOf("\""));
			if (text.startsWith("http")) {
				setUrlShown(text);
				showNewsButton.setVisible(true);
			}
			else if (text.startsWith("#"))
				setUrlShown(text);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the newsEditor
	 */
	public JEditorPane getNewsEditor() {
		return newsEditor;
	}

}
