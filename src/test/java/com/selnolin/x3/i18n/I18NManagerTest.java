/*
 * Checks the language bundles and content resources for every entry of
 * I18NManager.availableLanguages. The first test switches the global language for each entry and
 * loads that language's label and content files; the AfterAll hook puts the default language back
 * afterwards. The second test diffs each language bundle's keys against the base bundle. The third
 * scans the main sources for getMessage calls with a literal key and checks each key against the
 * base bundle. bundle() loads one properties file as UTF-8 and fails the test when the file is
 * absent.
 */
package com.selnolin.x3.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolin.x3.server.utils.XMLHelper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.xpath.XPathAPI;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * Switching to each language of the Language menu, as the menu and the login form do, and
 * loading the content that the HUD editor and HudDisplayService read for that language; each
 * offered language has every key of the English bundle, which has every key the code names.
 */
class I18NManagerTest {

	@AfterAll
	static void restore() {
		I18NManager.resetLanguage(I18NManager.DEFAULT_LANGUAGE);
	}

	@Test
	void eachOfferedLanguageHasItsLabelAndItsContent() throws Exception {
		for (String language : I18NManager.availableLanguages) {
			// resetLanguage changes state shared across the JVM, which is why restore() resets it
			// once all tests have run.
			I18NManager.resetLanguage(language);
			Locale locale = I18NManager.getCurrentLocale();
			assertEquals(language, I18NManager.getLanguage());

			// LoginPanel labels the drop-down with the current locale's language name.
			String labelKey = "login_dialog.language." + locale.getLanguage() + "_" + locale.getCountry();
			// A key that comes back unchanged means the bundle has no entry for it, as the next
			// assertion shows for an unknown key.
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

	private static Properties bundle(String suffix) throws Exception {
		Properties messages = new Properties();
		try (InputStream stream = I18NManager.class.getResourceAsStream("/com/selnolin/i18n/MessagesBundle" + suffix + ".properties")) {
			assertNotNull(stream, "no bundle MessagesBundle" + suffix);
			// An InputStreamReader with UTF-8 replaces the ISO-8859-1 decoding that
			// Properties.load(InputStream) uses, so non-Latin values load as written.
			messages.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
		}
		return messages;
	}

	@Test
	void everyOfferedLanguageHasEveryEnglishKey() throws Exception {
		Properties english = bundle("");
		for (String language : I18NManager.availableLanguages) {
			// Only the other languages are compared with the base bundle.
			if (language.equals(I18NManager.DEFAULT_LANGUAGE))
				continue;
			// The TreeSet keeps the reported keys sorted. After removeAll it holds the base keys
			// the language lacks; extra keys in the language are not reported.
			Set<String> missing = new TreeSet<>(english.stringPropertyNames());
			missing.removeAll(bundle("_" + language).stringPropertyNames());
			assertTrue(missing.isEmpty(), language + " lacks " + missing.size() + " keys: " + missing);
		}
	}

	@Test
	void everyMessageLiteralOfTheCodeIsInTheEnglishBundle() throws Exception {
		Properties english = bundle("");
		// Matches getMessage, then optional spaces, a double-quoted literal that may contain
		// escaped characters, optional spaces and the closing parenthesis. Group 1 is the raw
		// literal text, with escapes left as written. getMessage("a.b") yields a.b, while
		// getMessage("a." + x) or a call with a second argument is not matched at all.
		Pattern literal = Pattern.compile("getMessage\\(\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*\\)");
		Set<String> missing = new TreeSet<>();
		// The path is relative, so it resolves against the working directory, which must be the
		// project root.
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			// Casting the iterator to Iterable allows a plain for-each loop, so IOException from
			// Files.readString propagates without being wrapped inside a lambda.
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
				Matcher matcher = literal.matcher(Files.readString(file));
				while (matcher.find()) {
					if (!english.containsKey(matcher.group(1)))
						missing.add(matcher.group(1));
				}
			}
		}
		assertTrue(missing.isEmpty(), "missing from the English bundle: " + missing);
	}
}
