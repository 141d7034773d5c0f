/*
 * Keeps one static current language and message bundle for the whole program, loaded lazily from
 * lang.txt the first time any getter needs it. resetLanguage rebuilds the bundle from properties
 * files only and also sets Swing's default locale. Message lookups never return null: unknown keys
 * come back as themselves. Class path resources are read as raw streams, UTF-8 text or readers.
 */
package com.selnolin.x3.i18n;

import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JComponent;

/**
 * Messages and resources of the program. The messages come from the bundle
 * com/selnolin/i18n/MessagesBundle; every language falls back to its base file. The other
 * resources live under /com/selnolin/i18n/, the localized content under
 * /com/selnolin/i18n/content/<language>/<COUNTRY>/. The current language is the one written in
 * <install folder>/lang.txt by the Language menu, else English.
 */
public class I18NManager {

	public static final String BUNDLE = "com.selnolin.i18n.MessagesBundle";
	public static final String RESOURCES = "/com/selnolin/i18n/";
	public static final String DEFAULT_LANGUAGE = "en_GB";

	/** Languages offered by the Language menus, as language_COUNTRY. */
	public static final String[] availableLanguages = { "fr_FR", "en_GB" };

	/**
	 * Shared by every thread; resetLanguage is synchronized but the getters read these fields
	 * without a lock.
	 */
	private static Locale currentLocale;
	private static ResourceBundle bundle;

	/**
	 * Loads the language of lang.txt when none is loaded yet. Called before the login form is
	 * built.
	 */
	public static void checkI18NFirstStart() {
		// Skipped once a bundle exists, so a language chosen through resetLanguage is not
		// overwritten.
		if (bundle == null)
			resetLanguage(readLanguage());
	}

	/**
	 * The language written in lang.txt when it is offered, else English.
	 */
	private static String readLanguage() {
		try {
			File langFile = new File(SelnolinUtils.getInstallFolder(), "lang.txt");
			if (langFile.exists()) {
				// Needs an exact match after trimming, so "fr_fr" or "fr" in the file gives
				// English.
				String language = new String(Files.readAllBytes(langFile.toPath()), StandardCharsets.UTF_8).trim();
				for (String available : availableLanguages) {
					if (available.equals(language))
						return language;
				}
			}
		} catch (Exception e) {
			// Read errors are printed and the default language is used.
			e.printStackTrace();
		}
		return DEFAULT_LANGUAGE;
	}

	/**
	 * Switches to language ("ll_CC"); an empty or unknown value gives the default language.
	 */
	public static synchronized void resetLanguage(String language) {
		if (language == null || language.trim().isEmpty())
			language = DEFAULT_LANGUAGE;
		String[] splits = language.trim().split("_");
		// "fr_FR" gives Locale("fr", "FR"); "fr" gives Locale("fr") with no country.
		Locale locale = splits.length > 1 ? new Locale(splits[0], splits[1]) : new Locale(splits[0]);
		// Dropping cached bundles makes the lookup read the properties files again instead of
		// reusing an earlier load.
		ResourceBundle.clearCache();
		// No-fallback control: fr_FR is tried, then fr, then the base file, but never the JVM
		// default locale; only .properties files are considered.
		bundle = ResourceBundle.getBundle(BUNDLE, locale, ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
		// Set after the bundle loads, so a failed lookup leaves the previous locale in place.
		currentLocale = locale;
		// Swing's own texts (the Yes and No of a question...) in the same language
		JComponent.setDefaultLocale(locale);
	}

	private static ResourceBundle getBundle() {
		if (bundle == null)
			checkI18NFirstStart();
		return bundle;
	}

	public static Locale getCurrentLocale() {
		// Called only for its side effect of loading the language on first use, which sets
		// currentLocale.
		getBundle();
		return currentLocale;
	}

	/** The current language as language_COUNTRY, e.g. "fr_FR". */
	public static String getLanguage() {
		Locale locale = getCurrentLocale();
		// Gives "fr_FR" for Locale("fr", "FR"), but "fr_" for a locale without a country.
		return locale.getLanguage() + "_" + locale.getCountry();
	}

	/**
	 * The message of key in the current language. Never null: an unknown key gives the key
	 * itself.
	 */
	public static String getMessage(String key) {
		if (key == null)
			return "";
		try {
			return getBundle().getString(key);
		} catch (MissingResourceException e) {
			SelnolinUtils.debug("MISSING I18N KEY " + key);
			// Falling back to the key keeps screens readable and shows which key lacks a message.
			return key;
		}
	}

	public static boolean containsMessage(String key) {
		// Looks through the parent bundles too, so a key found only in the base file counts.
		return key != null && getBundle().containsKey(key);
	}

	/**
	 * The key whose message is text, or text itself when no message matches ("" for null).
	 */
	public static String getKey(String text) {
		if (text == null)
			return "";
		ResourceBundle current = getBundle();
		// Includes the parent bundles' keys and scans them all, so the cost grows with the bundle
		// size; when two keys share a text, the first one the enumeration returns wins.
		Enumeration<String> keys = current.getKeys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			if (text.equals(current.getString(key)))
				return key;
		}
		return text;
	}

	/**
	 * The text of /com/selnolin/i18n/name (UTF-8), or an empty string when it cannot be read.
	 */
	public static String getResource(String name) {
		try {
			// A missing resource gives null here, and the NullPointerException that follows is
			// caught below, so the method returns "".
			InputStream stream = getResourceInputStream(name);
			try {
				return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				stream.close();
			}
		} catch (Exception e) {
			SelnolinUtils.error("RESOURCE NOT FOUND " + name, e);
		}
		return "";
	}

	/** The stream of /com/selnolin/i18n/name, or null when it does not exist. */
	public static InputStream getResourceInputStream(String name) {
		return I18NManager.class.getResourceAsStream(RESOURCES + name);
	}

	/**
	 * The stream of the content file name in the current language,
	 * /com/selnolin/i18n/content/<language>/<COUNTRY>/name, or null when it does not exist.
	 */
	public static InputStream getContentInputStream(String name) {
		Locale locale = getCurrentLocale();
		// For fr_FR and "help.html" this reads /com/selnolin/i18n/content/fr/FR/help.html, with no
		// fallback to another language.
		return I18NManager.class.getResourceAsStream(RESOURCES + "content/" + locale.getLanguage() + "/" + locale.getCountry() + "/" + name);
	}

	/**
	 * A UTF-8 reader on the class path resource path, which is not localized (e.g.
	 * "/database/modifs_user.sql").
	 */
	public static Reader getBaseContentReader(String path) {
		// A missing path passes null to the InputStreamReader constructor, which throws
		// NullPointerException; the caller owns the reader and must close it.
		return new InputStreamReader(I18NManager.class.getResourceAsStream(path), StandardCharsets.UTF_8);
	}
}
