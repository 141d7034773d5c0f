/*
 * Offers a free-text filter on session name. A caret listener compares the field's text with the
 * session_name entry of the Properties last passed to loadProperties, and calls valueChanged only
 * when the two differ. loadProperties copies that entry into the field and keeps a reference to
 * the Properties for the listener. saveProperties writes the entry back, or removes it when the
 * field is empty.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.XSearchField;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Properties;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class XFilterNamePanel extends XFilterPanel implements GlobalVariables {

	protected final XSearchField nameSearchField = SelnolinApplication.getGuiService().createSearchField(19);

	private static final Dimension elementsDimension = new Dimension(220, 30);

	protected String keyFilter = "filter.navigation.nbhands";

	public XFilterNamePanel(final boolean small) {
		super(I18NManager.getMessage("tabs.mypoker.filters.name.title"), small);

		nameSearchField.setPromptText(I18NManager.getMessage("filter.navigation.name.session"));
		if (small) {
			nameSearchField.setPreferredSize(smallElementsDimension);
		} else {
			nameSearchField.setPreferredSize(elementsDimension);
		}

		nameSearchField.addCaretListener(new CaretListener() {

			@Override
			public void caretUpdate(final CaretEvent event) {
				// The stored name is trimmed and a missing key becomes "". For example, a stored
				// "abc" with the field showing "abcd" differs and fires valueChanged.
				final Object sessionName = properties.get("session_name") != null ? properties.get("session_name").toString().trim() : "";
				String searchName = "";
				try {
					// This reads the whole document text. If the read throws, searchName stays "".
					searchName = nameSearchField.getDocument().getText(0, nameSearchField.getDocument().getLength()).toString();
				} catch (final Exception e) {
					// OK
				}
				SelnolinUtils.error("properties.get(PROPERTIE_SESSION_NAME)=" + sessionName);
				SelnolinUtils.error("nameSearchField.getValue().=" + searchName);
				// Caret moves that leave the text unchanged, and setText calls from loadProperties
				// that make the text equal to the stored name, are not reported as changes.
				if (!searchName.equals(sessionName)) {
					valueChanged();
				}
			}
		});
		nameSearchField.setShowSearchButton(false);

		add(nameSearchField.getComponent(), BorderLayout.CENTER);
	}

	/**
	 * This is set by loadProperties and read by the caret listener on every caret update.
	 */
	Properties properties = null;

	@Override
	public void loadProperties(final Properties props) {
		properties = props;
		String searchName = "";
		try {
			searchName = nameSearchField.getDocument().getText(0, nameSearchField.getDocument().getLength()).toString();
		} catch (final Exception e) {
			// OK
		}
		if (props.containsKey("session_name")) {
			// setText is skipped when the text already matches, which avoids a redundant document
			// replace and caret event.
			if (!searchName.equals(props.get("session_name"))) {
				nameSearchField.setText("" + props.get("session_name"));
			}

		} else {
			// A missing key clears the field, mirroring saveProperties, which removes the key for
			// empty text.
			if (!searchName.equals("")) {
				nameSearchField.setText("");
			}

		}
		updateDescriptionBeginner();
	}

	public String getPropertieFilterStart() {
		return "";
	}

	public String getPropertieFilterEnd() {
		return "";
	}

	@Override
	public void valueChanged() {
		super.valueChanged();
	}

	@Override
	public void saveProperties(final Properties props) {
		// An empty field removes the key, so an absent session_name always means no name filter.
		if (!nameSearchField.getText().equals("")) {
			props.setProperty("session_name", nameSearchField.getText());
		} else {
			props.remove("session_name");
		}
	}

}
