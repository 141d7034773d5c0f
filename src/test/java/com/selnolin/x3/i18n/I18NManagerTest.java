package com.selnolin.x3.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.selnolin.x3.server.utils.XMLHelper;

import java.util.Locale;

import org.apache.xpath.XPathAPI;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * Switching to each language of the Language menu, as the menu and the login form do, and
 * loading the content that the HUD editor and HudDisplayService read for that language.
 */
class I18NManagerTest {

	@AfterAll
	static void restore() {
		I18NManager.resetLanguage(I18NManager.DEFAULT_LANGUAGE);
	}

	@Test
	void eachOfferedLanguageHasItsLabelAndItsContent() throws Exception {
		for (String language : I18NManager.availableLanguages) {
			I18NManager.resetLanguage(language);
			Locale locale = I18NManager.getCurrentLocale();
			assertEquals(language, I18NManager.getLanguage());

			// LoginPanel labels the drop-down with the current locale's language name.
			String labelKey = "login_dialog.language." + locale.getLanguage() + "_" + locale.getCountry();
			assertNotEquals(labelKey, I18NManager.getMessage(labelKey));
			// An unknown key never gives null: callers chain replace() on the result.
			assertEquals("no.such.key", I18NManager.getMessage("no.such.key"));

			// The paths HudDisplayService builds for the default profile, notes and categories.
			String folder = "/com/selnolin/i18n/content/" + locale.getLanguage() + "/" + locale.getCountry() + "/";
			Document profile = XMLHelper.getDocumentFromInputStream(I18NManager.class.getResourceAsStream(folder + "default-helper.xml"));
			assertNotNull(XPathAPI.selectSingleNode(profile.getDocumentElement(), "//profile"));
			assertNotNull(XMLHelper.getDocumentFromInputStream(I18NManager.class.getResourceAsStream(folder + "default-notes.xml")));
			assertNotNull(XMLHelper.getDocumentFromInputStream(I18NManager.class.getResourceAsStream(folder + "default-categories.xml")));

			// The empty HUD is read as a current-format export, which needs a "filters" child.
			Document empty = XMLHelper.getDocumentFromInputStream(I18NManager.getContentInputStream("hud-empty.txt"));
			assertNotNull(XPathAPI.selectSingleNode(empty.getDocumentElement(), "filters"));
		}
	}
}
