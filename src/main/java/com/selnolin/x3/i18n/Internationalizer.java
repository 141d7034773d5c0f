/*
 * Builds Java properties translation files from resource bundles that it loads through the
 * application's GUI service. getKeysList supplies the sorted, de-duplicated key order that both
 * writers follow, so every output file lists its keys alphabetically. sortBundle rewrites a single
 * bundle as a sorted UTF-8 file. preparelanguageFile compares the origin-locale bundle with older,
 * current and already-translated bundles, then sorts each key into text to copy or reuse and text
 * that still needs a translator. It writes a complete destination file and a separate to-translate
 * file, each named by appending _language_COUNTRY to the given folder string.
 */
package com.selnolin.x3.i18n;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class Internationalizer {

	/**
	 * Copies every key the bundle reports, inherited parent keys included, with its resolved
	 * value; getString throws ClassCastException if a value is not a String.
	 */
	public static HashMap<String, String> getHashMap(ResourceBundle bundle) {
		HashMap<String, String> hash = new HashMap<String, String>();
		Enumeration<String> keys = bundle.getKeys();

		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			String value = bundle.getString(key);
			hash.put(key, value);
		}
		return hash;

	}

	/**
	 * Returns the keys without duplicates in natural String order, which is case-sensitive, so
	 * Zeta sorts before alpha.
	 */
	public static List<String> getKeysList(ResourceBundle bundle) {
		Enumeration<String> keys = bundle.getKeys();
		List<String> keysElements = new ArrayList<String>();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			if (!keysElements.contains(key))
				keysElements.add(key);
		}

		String[] keysList = new String[keysElements.size()];
		keysElements.toArray(keysList);
		Arrays.sort(keysList);

		Arrays.sort(keysList);

		List<String> list = new ArrayList<String>();
		for (String key : keysList) {
			list.add(key);
		}
		return list;

	}

	/**
	 * folder is a file-name prefix, not a directory: folder /tmp/Messages with locale fr_FR writes
	 * /tmp/Messages_fr_FR.properties, replacing any existing file.
	 */
	public static void sortBundle(String folder, ResourceBundle bundle,
			Locale currentLocale) {

		FileOutputStream outStream = null;
		OutputStreamWriter output = null;

		try {

			List<String> keysList = getKeysList(bundle);

			File file = new File(folder + "_" + currentLocale.getLanguage()
					+ "_" + currentLocale.getCountry() + ".properties");

			outStream = new FileOutputStream(file, false);
			output = new OutputStreamWriter(outStream, "UTF-8");

			StringBuffer strOutput = new StringBuffer();
			for (String key : keysList) {
				String value = bundle.getString(key);

				// Only line breaks are escaped; every other character is written as-is in UTF-8,
				// one key=value per line with the platform line separator.
				strOutput.append(key + "=" + value.replace("\n", "\\n") + System.getProperty("line.separator"));

			}

			output.write(strOutput.toString());

		} catch (Exception e) {
			// Errors are logged and not rethrown, so the caller cannot tell whether the file was
			// written.
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			// Each close has its own catch, so a failure, or a writer that was never created, does
			// not stop the next close.
			try {
				output.close();
			} catch (Exception e) {
			}
			try {
				outStream.close();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Writes two files from the folder prefix: -totranslate.properties holds only the keys a
	 * translator still needs, while the plain destination file holds every origin key with copied,
	 * reused, newly translated or origin text.
	 */
	public static void preparelanguageFile(String folder, Locale originLocale,
			Locale destLocale) {

		// The French V1 and current bundles are always loaded with fr_FR, whatever originLocale
		// is, to find keys whose French wording is unchanged since V1.
		ResourceBundle oldV1FR = getBundleV1(new Locale("fr", "FR"));

		ResourceBundle newV1FR = getBundleX2(new Locale("fr", "FR"));
		
		
		

		ResourceBundle oldV1Dest = getBundleV1(destLocale);
		// Translations already received for the destination locale; a key found here overrides
		// every other decision below.
		ResourceBundle newlyTranslatedBundle = SelnolinApplication.getGuiService().getBundle(
				"com/xeester/i18n/MessagesBundleTranslated", destLocale);

		

		List<String> oldV1FRList = getKeysList(oldV1FR);

		List<String> oldV1DestList = getKeysList(oldV1Dest);
		
		List<String> newlyTranslatedDestList = getKeysList(newlyTranslatedBundle);
		
  
		
		ResourceBundle bundle = SelnolinApplication.getGuiService().getBundle(
				"com/xeester/i18n/MessagesBundle", originLocale);
		FileOutputStream outStreamToTranslate = null;
		OutputStreamWriter outputToTranslate = null;
		FileOutputStream outStreamTranslated = null;
		OutputStreamWriter outputTranslated = null;

		try {

			List<String> keysList = getKeysList(bundle);

			File fileToTranslate = new File(folder + "_"
					+ destLocale.getLanguage() + "_" + destLocale.getCountry()
					+ "-totranslate.properties");

			outStreamToTranslate = new FileOutputStream(fileToTranslate, false);
			outputToTranslate = new OutputStreamWriter(outStreamToTranslate,
					"UTF-8");

			File fileTranslated = new File(folder + "_"
					+ destLocale.getLanguage() + "_" + destLocale.getCountry()
					+ ".properties");

			outStreamTranslated = new FileOutputStream(fileTranslated, false);
			outputTranslated = new OutputStreamWriter(outStreamTranslated,
					"UTF-8");

			List<String> values = new ArrayList<String>();
			for (String key : keysList) {
				
				// Splits the key on dots, so statistics.name.12 becomes [statistics, name, 12],
				// matches the third branch, parses 12 and is marked common.
				String[] splits = key.replace(".", "______").split("______");
				String value = bundle.getString(key);
				boolean translate = true;
				boolean common = false;
				boolean translated = false;
				boolean newlyTranslated = false;
				
				// Once a branch's key pattern matches, the rest of the chain is skipped even if
				// the number parse fails, so statistics.abc stays to translate and never reaches
				// the duplicate-value check in the final else.
				if (splits.length == 2 && splits[0].equals("statistics")){
					try{
						int i = Integer.parseInt(splits[1]);
						translate = false;
						common = true;
					}catch (Exception e) {
						
					}
				}else if (splits.length == 2 && splits[0].equals("action")){
					try{
						int i = Integer.parseInt(splits[1]);
						translate = false;
						common = true;
					}catch (Exception e) {
						
					}
				}else if (splits.length == 3 && splits[0].equals("statistics") && splits[1].equals("name")){
					try{
						int i = Integer.parseInt(splits[2]);
						translate = false;
						common = true;
					}catch (Exception e) {
						
					}
				}else if (splits.length == 4 && splits[0].equals("filter") && splits[1].equals("hour") && splits[2].equals("btn")){
						translate = false;
						common = true;
				}else if (splits.length == 5 && splits[0].equals("filter") && splits[1].equals("navigation") && splits[2].equals("place") && splits[3].equals("btn")){
					translate = false;
					common = true;
				}else if (splits.length == 5 && splits[0].equals("filter") && splits[1].equals("navigation") && splits[2].equals("position") && splits[3].equals("btn")){
					translate = false;
					common = true;
				}else if (splits.length == 5 && splits[0].equals("statistics") && splits[1].equals("charts") && splits[2].equals("by_zone") && splits[3].equals("columns")){
					translate = false;
					common = true;
				}else if (splits.length == 4 && splits[0].equals("statistics") && splits[1].equals("by_nbplayers") && splits[2].equals("columns")){
					translate = false;
					common = true;
				}else if (splits.length == 3 && splits[0].equals("login_dialog") && splits[1].equals("language")){
					translate = false;
					common = true;
				}else if (splits.length == 4 && splits[0].equals("hands") && splits[1].equals("columns") && splits[2].equals("position")){
					translate = false;
					common = true;
				}else if (splits.length == 5 && splits[0].equals("filter") && splits[1].equals("statistic") && splits[2].equals("amounts") && splits[3].equals("postflop")){
					translate = false;
					common = true;
				}else if (splits.length == 6 && splits[0].equals("filter") && splits[1].equals("statistic") && splits[2].equals("amounts") && splits[3].equals("preflop")){
					translate = false;
					common = true;
				}else if (splits.length == 5 && splits[0].equals("filter") && splits[1].equals("statistic") && splits[2].equals("amounts_opp") && splits[3].equals("postflop")){
					translate = false;
					common = true;
				}else if (splits.length == 6 && splits[0].equals("filter") && splits[1].equals("statistic") && splits[2].equals("amounts_opp") && splits[3].equals("preflop")){
					translate = false;
					common = true;
				}else if (splits.length == 5 && splits[0].equals("filter") && splits[1].equals("navigation") && splits[2].equals("invest") && splits[3].equals("btn")){
					translate = false;
					common = true;
				}else if (splits[splits.length - 1].equals("url") 
						|| value.contains("/manuel/") 
						|| value.contains("/manuel-v2/") 
						|| value.startsWith("/fr/") 
						|| value.startsWith("/en/") 
						|| value.contains("/manuel-v2/") 
						|| value.contains("[END_TIME]")
						|| value.contains("[END_FULL]")
						) {
					translate = false;
					common = true;
				}
					
				else {
					try {
						// Values that are plain integers are copied rather than sent for
						// translation.
						int i = Integer.parseInt(value);
						translate = false;
						common = true;
					} catch (Exception e) {

					}

					// Only the first key with a given text goes to the to-translate file; later
					// keys with identical text reach the last branch and get the origin text in
					// the destination file only.
					if (values.contains(value))
						translate = false;
					else
						values.add(value);
				}

				// A key present in both V1 bundles whose current French text equals its V1 French
				// text reuses the old destination translation.
				if (oldV1FRList.contains(key) && oldV1DestList.contains(key) && newV1FR.getString(key).equals(oldV1FR.getString(key))) {
					translate = false;
					common = false;
					translated = true;
					newlyTranslated = false;
				}
				
				if (newlyTranslatedDestList.contains(key)) {
					translate = false;
					common = false;
					translated = false;
					newlyTranslated = true;	
				}

				// Write priority is common, then reused V1, then newly translated, then to
				// translate; the overrides above clear common, so reuse beats any copy pattern.
				if (common)
					outputTranslated.write(key + "=" + value.replace("\n", "\\n") + System.getProperty("line.separator"));
				else if (translated){
					outputTranslated.write(key + "=" + oldV1Dest.getString(key).replace("\n", "\\n") + System.getProperty("line.separator"));
				}
				else if (newlyTranslated)
					outputTranslated.write(key + "=" + newlyTranslatedBundle.getString(key).replace("\n", "\\n") + System.getProperty("line.separator"));
				
				else if (translate) {
					outputToTranslate.write(key + "=" + value.replace("\n", "\\n") + System.getProperty("line.separator"));
					outputTranslated.write(key + "=" + value.replace("\n", "\\n") + System.getProperty("line.separator"));
				} else {
					outputTranslated.write(key + "=" + value.replace("\n", "\\n") + System.getProperty("line.separator"));
				}

			}

			

		} catch (Exception e) {
			// Any exception ends the loop; the writers are closed in finally, so the files keep
			// what was written so far, and the error is only logged.
			SelnolinUtils.error(e.getMessage(), e);
		} finally {
			try {
				outputTranslated.close();
			} catch (Exception e) {
			}
			try {
				outStreamTranslated.close();
			} catch (Exception e) {
			}

			try {
				outputToTranslate.close();
			} catch (Exception e) {
			}
			try {
				outStreamToTranslate.close();
			} catch (Exception e) {
			}

		}

	}

	/**
	 * Loads the V1 bundle family for a locale; preparelanguageFile uses it for both the French and
	 * the destination texts.
	 */
	public static ResourceBundle getBundleV1(Locale locale) {
		ResourceBundle oldV1FR = SelnolinApplication.getGuiService().getBundle(
				"com/xeester/i18n/MessagesBundleV1", locale);
		return oldV1FR;
	}

	/**
	 * Same lookup on the current bundle family, which preparelanguageFile also loads as its origin
	 * bundle.
	 */
	public static ResourceBundle getBundleX2(Locale locale) {
		ResourceBundle newV1FR = SelnolinApplication.getGuiService().getBundle(
				"com/xeester/i18n/MessagesBundle", locale);
		return newV1FR;
	}

}
