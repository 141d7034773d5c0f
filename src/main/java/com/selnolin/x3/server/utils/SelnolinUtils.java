/*
 * Static helpers shared across the server: logging, number and size formatting, HTTP client setup,
 * proxy lookup, window lookup, statistic descriptions, and tournament finish and entry categories
 * with matching SQL filter fragments. The class keeps static state: the version string, the
 * install folder and the logger. setInstallFolder should run before initOutputs, because
 * initOutputs places selnolin.log, its lock files and the logs folder under that folder.
 * initOutputs must run before any error, info or warn call, since those methods log through the
 * static logger that only initOutputs assigns. Results are mostly strings for display, except the
 * category codes and the SQL fragments.
 */
package com.selnolin.x3.server.utils;

import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.ApplicationVariables;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Statistic, StatisticType and StreetContext are used without imports, so they resolve through the
 * implemented interfaces or this package.
 */
public class SelnolinUtils implements ApplicationVariables, StatisticVariables, FilterVariables {

	/**
	 * Each entry becomes "key=value" in the map's iteration order, so a map {a=1} gives ["a=1"];
	 * an empty map gives an empty array.
	 */
	public static String[] mapToStringArray(Map<String, String> map) {
		String[] strings = new String[map.size()];
		int i = 0;
		for (Map.Entry<String, String> e : map.entrySet()) {
			strings[i] = e.getKey() + '=' + e.getValue();
			i++;
		}
		return strings;
	}

	public static String getHostName() {
		try {
			// On lookup failure the error is logged and callers get null instead of an exception.
			InetAddress addr = InetAddress.getLocalHost();
			return addr.getHostName();
		} catch (UnknownHostException e) {
			SelnolinUtils.error(e.getMessage(), e);
			return null;
		}
	}

	public static String getMacAddress() {
		String strMacAddress = null;

		try {

			// The MAC comes from the interface bound to the local host address, not from every
			// interface; if no interface matches, or it has no hardware address, the result stays
			// null.
			InetAddress address = InetAddress.getLocalHost();

			SelnolinUtils.info(">>>address:" + address.getHostAddress());

			NetworkInterface ni = NetworkInterface.getByInetAddress(address);
			if (ni != null) {
				byte[] mac = ni.getHardwareAddress();
				if (mac != null) {
					strMacAddress = "";
					for (int i = 0; i < mac.length; i++) {
						// Each byte is written as two upper-case hex digits with "-" between
						// bytes, so bytes 0x0A and 0xFF give "0A-FF".
						strMacAddress += String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : "");
					}
				}
				else {
					SelnolinUtils.info("Address doesn't exist or is not accessible.");
				}
			}
			else {
				SelnolinUtils.info("Network Interface for the specified address is not found.");
			}
		} catch (UnknownHostException e) {
			SelnolinUtils.error(e.getMessage(), e);
		} catch (SocketException e) {
			SelnolinUtils.error(e.getMessage(), e);
		}

		return strMacAddress;
	}

	public static void main(String[] args) {
		getMacAddress();
	}
	public static void exit(int returnValue) {
		System.exit(returnValue);
	}

	// Version:
	// ================================================================================================

	private static String version = "[TEST]";

	/**
	 * Holds "[TEST]" until setVersion is called; getSoftwareVersion builds the window title prefix
	 * from it.
	 */
	public static String getVersion() {
		return version;
	}

	public static void setVersion(String newVersion) {
		version = newVersion;
	}

	public static String getSoftwareVersion() {
		// Example: version "1.2" gives "SELNOLIN - V1.2 - " followed by the OS type.
		return "SELNOLIN - V" + getVersion() + " " + "-" + " " + GuiUtils.getOSType();
	}

	// nativeApplication
	// ================================================================================================

	public static INativeWindow getSelnolinWindow() {
		// Takes the first native window whose title starts with the prefix that getSoftwareVersion
		// builds and whose class name is one of the three accepted names; returns null if none
		// match or the lookup throws. Progress is logged at SEVERE level.
		try {
			SelnolinUtils.error("getSelnolinWindow 1");
			List<INativeWindow> list = SelnolinApplication.getNativeWindowManager().getAllWindows();
			SelnolinUtils.error("getSelnolinWindow 2");
			for (INativeWindow wnd : list) {
				String title = wnd.getWindowText();

				if ((title.startsWith("SELNOLIN - V")) && (
						(wnd.getWindowClassName().equalsIgnoreCase("SunAwtDialog")) ||
								(wnd.getWindowClassName().equalsIgnoreCase("SunAwtFrame")) ||
						(wnd.getWindowClassName().equalsIgnoreCase("Selnolin")))) {
					SelnolinUtils.error("found window:" + title);
					return wnd;
				}
			}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
		return null;
	}

	// install folder
	// ================================================================================================
	private static String installFolder = "";

	public static String getInstallFolder() {
		return installFolder;
	}

	public static void setInstallFolder(String installFolder) {
		SelnolinUtils.installFolder = installFolder;
	}

	// FLOAT UTILITIES
	// =========================================================================================================
	public static String getDecimalFloat(float f, int nbDecimals) {
		// Locale.US makes '.' the decimal separator whatever the default locale, which the '.'
		// checks below rely on; with two decimals 7f becomes "7.00" and is then cut to "7".
		String str = String.format(Locale.US, "%." + nbDecimals + "f", f);

		// 7.00 -> 7
		// 7.0 -> 7
		if ((str.contains(".00")) || (str.endsWith(".0"))) {
			str = str.substring(0, str.indexOf("."));
		}

		// 6.5 -> 6.50
		if (nbDecimals == 2) {
			for (int k = 0; k <= 9; k++) {
				if ((str.endsWith("." + k)) || (str.endsWith("," + k))) {
					str += "0";
					break;
				}
			}
		}
		return str;
	}

	// ---------------------------------------------------------------------------------------------------------------
	// 2 decimals

	public static boolean equals2Float(float f1, float f2) {
		// Both values go through the same rounding to two decimals, so 1.234f and 1.231f compare
		// equal because both become 1.23.
		return get2Float(f1).equals(get2Float(f2));
	}

	public static Float get2Float(float f) {
		// 10 -> 10
		int floatInteger = (int) f;
		// Whole values return unchanged, so the multiply and truncate below only runs for
		// fractions.
		if (floatInteger == f) {
			return f;
		}

		// 10.535 -> 10.54
		float float2 = 0;
		if (f < 0) {
			// The int cast truncates toward zero, so subtracting 0.5 for negatives rounds half
			// away from zero: -2.456 gives -245.6 - 0.5 = -246.1, cast to -246, divided by 100 to
			// -2.46.
			float2 = (int) (f * 100 - 0.5f) / (float) 100;
		}
		else {
			float2 = (int) (f * 100 + 0.5f) / (float) 100;
		}

		return float2;
	}

	// ---------------------------------------------------------------------------------------------------------------
	// 1 decimal
	public static Float get1Float(float f) {
		// 10 -> 10
		int floatInteger = (int) f;
		if (floatInteger == f) {
			return f;
		}

		// 10.536 -> 10.5
		// 10.591 -> 10.6
		float float1 = 0;
		// Same half-away-from-zero scheme as get2Float at one decimal: -3.44 gives -34.4 - 0.5 =
		// -34.9, cast to -34, then -3.4.
		if (f < 0) {
			float1 = (int) (f * 10 - 0.5f) / (float) 10;
		}
		else {
			float1 = (int) (f * 10 + 0.5f) / (float) 10;
		}

		return float1;
	}

	// ---------------------------------------------------------------------------------------------------------------
	// 0 decimal

	public static int get0Float(float f) {
		// 10.536 -> 11
		// 10.491 -> 10
		// -2.5 -> -3
		int value = 0;
		// The cast truncates toward zero, so the ±0.5 shift makes halves round away from zero on
		// both sides: 2.5 gives 3 and -2.5 gives -3.
		if (f < 0) {
			value = (int) (f - 0.5f);
		}
		else {
			value = (int) (f + 0.5f);
		}

		return value;
	}

	// ---------------------------------------------------------------------------------------------------------------
	public static String getBigDecimal(float f) {
		// -1.53456543
		String str = getBigDecimal(f, 2);
		// -1.53

		// -1.5 -> -1.50
		if (str.contains(".")) {
			// split takes a regex, so the dot is escaped; a single digit after the last dot gets a
			// trailing 0.
			String[] splits = str.split("\\.");
			if ((splits.length > 0) && (splits[splits.length - 1].length() == 1)) {
				str += "0";
			}
		}
		return str;
	}

	public static String getBigDecimal(float f, int scale) {
		// new BigDecimal(f) keeps the exact binary value of the float, and HALF_EVEN settles ties.
		// Converting back to float and printing drops trailing zeros, so 1.5f at scale 2 prints
		// "1.5" and 2f prints "2.0".
		BigDecimal decimal = new BigDecimal(f).setScale(scale, RoundingMode.HALF_EVEN);
		return "" + decimal.floatValue();
	}

	// ---------------------------------------------------------------------------------------------------------------
	public static String getDecimalFloat(float f) {
		String str = getDecimalFloat(f, 2);

		// A small negative such as -0.001 formats as "-0.00", is cut to "-0", and is reported as
		// "0" here.
		if (str.equals("-0")) {
			return "0";
		}

		return str;
	}

	public static String getDecimal1Float(float f) {
		String str = getDecimalFloat(f, 1);

		if (str.equals("-0")) {
			return "0";
		}

		return str;
	}

	public static String getDecimalFloat(double f, int nbDecimals) {
		// Grouping every three digits and optional '#' fraction digits means DecimalFormat drops
		// trailing zeros, and it uses the default locale's separators; nbDecimals 0 adds no
		// fraction part.
		String strFormat = "###,###,###,###,###,###";

		if (nbDecimals > 0) {
			strFormat += ".";
			for (int k = 0; k < nbDecimals; k++) {
				strFormat += "#";
			}
		}
		DecimalFormat format = new DecimalFormat(strFormat);
		// DecimalFormat rounds HALF_EVEN by default, unlike the ±0.5 rounding in get2Float.
		String str = "" + format.format(f);
		// 7.00 -> 7
		// 7.0 -> 7
		if ((str.contains(".00")) || (str.endsWith(".0"))) {
			str = str.substring(0, str.indexOf("."));
		}

		// 6.5 -> 6.50
		// 6,5 -> 6,50
		for (int k = 0; k <= 9; k++) {
			// Both '.' and ',' are checked because the separator follows the default locale: in a
			// US locale 1234.5 formats as "1,234.5" and becomes "1,234.50".
			if ((str.endsWith("." + k)) || (str.endsWith("," + k))) {
				str += "0";
				break;
			}
		}
		return str;
	}

	public static String getDecimalFloat(double f) {
		String str = getDecimalFloat(f, 2);

		if (str.equals("-0")) {
			return "0";
		}

		return str;
	}

	public static String getSignedDecimalFloat(double f, int decimals) {
		String str = getDecimalFloat(f, decimals);

		if (str.equals("-0")) {
			return "0";
		}

		// Only positive values get '+'; zero stays unsigned and negatives keep the minus from
		// DecimalFormat, so 3.5 gives "+3.50".
		if (f > 0) {
			str = "+" + str;
		}

		return str;
	}

	public static String getSignedDecimalFloat(double f) {
		String str = getDecimalFloat(f, 2);

		if (str.equals("-0")) {
			return "0";
		}

		if (f > 0) {
			str = "+" + str;
		}

		return str;
	}

	// Memory:
	// ================================================================================================

	public static int getUsedMemory() {
		Runtime runtime = Runtime.getRuntime();
		// Heap figures are logged at SEVERE level, so they show up even when lower levels are
		// filtered.
		SelnolinUtils.error("free memory=" + runtime.freeMemory() + "/total=" + runtime.totalMemory() + ", /max= " + runtime.maxMemory());

		// Get heap usage as percent.
		int used = (int) (((runtime.totalMemory() - runtime.freeMemory()) * 100L) / runtime.maxMemory());

		return used;
	}

	// FILE UTILITIES
	// =========================================================================================================
	public static void copyAttributes(File originalFile, File destFile) {
		// The destination gets the source's modification and creation times and an access time of
		// now; setTimes takes them in the order modified, access, create. Any failure, such as a
		// missing file, is logged and not rethrown.
		try {
			Path originalPath = Paths.get(originalFile.getAbsolutePath());
			Path newPath = Paths.get(destFile.getAbsolutePath());

			BasicFileAttributeView newView = Files.getFileAttributeView(newPath, BasicFileAttributeView.class);

			BasicFileAttributeView originalView = Files.getFileAttributeView(originalPath, BasicFileAttributeView.class);
			BasicFileAttributes attributes = originalView.readAttributes();

			FileTime lastModifedTime = attributes.lastModifiedTime();
			FileTime createTime = attributes.creationTime();
			long currentTime = Calendar.getInstance().getTimeInMillis();
			FileTime lastAccessTime = FileTime.fromMillis(currentTime);
			newView.setTimes(lastModifedTime, lastAccessTime, createTime);
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	// HTTP UTILITIES
	// =========================================================================================================
	public static PostMethod getPostMethod(String url) {
		// force keepAlive to be false
		System.setProperty("http.keepAlive", "false");
		// The http.keepAlive property applies to the whole JVM and is read by the JDK's own URL
		// connections; the headers below are set on this request only.
		PostMethod method = new PostMethod(url);

		method.setRequestHeader("Connection", "keep-alive");
		method.setRequestHeader("Cache-control", "max-age=0");
		method.setRequestHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
		method.setRequestHeader("User-Agent", "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
		method.setRequestHeader("Accept-Encoding", "gzip,deflate,sdch");
		method.setRequestHeader("Accept-Language", "fr-FR,fr;q=0.8,en-US;q=0.6,en;q=0.4");
		return method;
	}

	public static HttpClient getHttpClient() {

		// java.net.useSystemProxies is a JVM-wide setting, so it affects every later JDK proxy
		// lookup in the process, including getProxy.
		System.setProperty("java.net.useSystemProxies", "true");

		HttpClient httpClient = new HttpClient();
		HttpState initialState = new HttpState();
		// Connection and socket read timeouts are both 10000 ms, so a stalled server fails a call
		// after about ten seconds instead of blocking.
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(10000);
		httpClient.getParams().setParameter("http.socket.timeout", new Integer(10000));
		httpClient.getParams().setSoTimeout(10000);
		httpClient.getParams().setParameter("http.protocol.content-charset", "UTF-8");

		httpClient.getParams().setParameter("Connection", "keep-alive");
		httpClient.getParams().setParameter("Cache-control", "max-age=0");
		httpClient.getParams().setParameter("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
		httpClient.getParams().setParameter("User-Agent", "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
		httpClient.getParams().setParameter("Accept-Encoding", "gzip,deflate,sdch");
		httpClient.getParams().setParameter("Accept-Language", "fr-FR,fr;q=0.8,en-US;q=0.6,en;q=0.4");

		// A fresh HttpState per client keeps cookies and credentials separate between clients; RFC
		// 2109 is chosen as the cookie policy.
		httpClient.setState(initialState);
		httpClient.getParams().setCookiePolicy("rfc2109");

		return httpClient;
	}

	// STRING UTILITIES
	// =========================================================================================================

	public static String getNumberWithShortcuts( int number ) {
		// Values are divided by the unit, rounded to one decimal by get1Float, and a ".0" before
		// the suffix is dropped: 1250000 gives 1.25, then 1.3, then "1.3M"; 2000 gives "2.0k" and
		// then "2k". Values between -999 and 999 print as they are.
		if ((number >= 1000000) || (number <= -1000000)) {
			String str = get1Float(number / 1000000f) + "M";
			return str.replace(".0M", "M");
		}
		if ((number >= 1000) || (number <= -1000)) {
			String str = get1Float(number / 1000f) + "k";
			return str.replace(".0k", "k");
		}
		return number +"";
	}
	public static String getNumberWithShortcuts(float number) {
		if ((number >= 1000000) || (number <= -1000000)) {
			// Only millions are shortened; smaller values go to getDecimalFloat with two decimals,
			// so 1500.5 gives "1500.50".
			String str = get1Float(number / 1000000f) + "M";
			return str.replace(".0M", "M");
		}
		return getDecimalFloat(number);
	}

	public static String getNumberWithShortcutsMTT(float number) {
		if ((number >= 1000000) || (number <= -1000000)) {
			// Same shortening with two decimals through get2Float: 1234 gives 1.234, rounded to
			// 1.23, so "1.23k".
			String str = get2Float(number / 1000000f) + "M";
			return str.replace(".0M", "M");
		}
		if ((number >= 1000) || (number <= -1000)) {
			String str = get2Float(number / 1000f) + "k";
			return str.replace(".0k", "k");
		}
		// Math.round rounds halves toward positive infinity, so -2.5 gives -2, unlike get0Float.
		return Math.round(number) + "";
	}

	// STATISTIC
	// =========================================================================================================
	public static String getDescription(Statistic statistic, boolean statName) {
		return getDescription(statistic, statName, false);
	}

	public static String getDescription(Statistic statistic, boolean statName, boolean html) {
		String description = "";
		if (html) {
			description += "<html><b>";
		}
		// Message keys are built from the statistic's string form; with html on, the result is
		// "<html><b>Name : </b><br>Description</html>".
		description += I18NManager.getMessage("statistics.name." + statistic)+" : ";
		if (html) {
			description += "</b><br>";
		}
		description += I18NManager.getMessage("statistics.description." + statistic);
		if (html) {
			description += "</html>";
		}
		return description;
	}

	public static String getDescriptionWeb(Statistic statistic, boolean statName, boolean html) {
		String description = "";
		if (html) {
			description += "<html>";
		}

		// Pour les preflop, afficher juste un petit descriptif du contexte
		if ((statistic.getStatisticType() == StatisticType.PREFLOP_1) || (statistic.getStatisticType() == StatisticType.PREFLOP_2)) {
			// The context line is added only for the two preflop types, and only when the context
			// is not empty.
			StreetContext context = statistic.getStreetContext();
			if (context.isNotEmpty()) {
				description += I18NManager.getMessage("statistics.context.description." + context);
				if (html) {
					description += "<br>";
				}
			}
		}

		description += I18NManager.getMessage("statistics.description." + statistic);
		if (html) {
			description += "</html>";
		}
		return description;
	}

	public static String getSimpleDescription(Statistic statistic, boolean statName) {

		if ((statistic.getStatisticType() == StatisticType.PREFLOP_1) || (statistic.getStatisticType() == StatisticType.PREFLOP_2)) {
			// Preflop statistics return the plain description; any other type gets its street
			// context text in front with no separator.
			return I18NManager.getMessage("statistics.description." + statistic);
		}

		return I18NManager.getMessage("statistics.context.description." + statistic.getStreetContext()) + I18NManager.getMessage("statistics.description." + statistic);
	}

	// GET PROXY
	// =========================================================================================================
	public static Proxy getProxy() {
		List<Proxy> l = null;
		try {
			ProxySelector def = ProxySelector.getDefault();

			// The fixed http URI only serves to ask the default selector which proxy applies to
			// plain HTTP; the first entry of the returned list is used.
			l = def.select(new URI("http://foo/bar"));

			// Clearing the default selector is JVM-wide: later calls find no default selector, the
			// NullPointerException is caught and logged, and null is returned.
			ProxySelector.setDefault(null);
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
		if (l != null) {
			for (Iterator<Proxy> iter = l.iterator(); iter.hasNext();) {
				Proxy proxy = iter.next();

				return proxy;
			}
		}
		return null;
	}

	// LOGGER
	// ================================================================================================
	private static Logger logger = null;
	/**
	 * The handlers are kept so that stop can close the log file.
	 */
	private static FileHandler fileHandler;
	private static ConsoleHandler consoleHandler;
	/**
	 * Powers of 1024 serve as the dividers in convertToStringRepresentation, so M is 1048576.
	 */
	private static final long K = 1024;
	private static final long M = K * K;
	private static final long G = M * K;
	private static final long T = G * K;

	public static void initOutputs() {
		// reset removes the handlers from every logger, including the root console handler, so
		// output goes only through the two handlers added below.
		LogManager.getLogManager().reset();
		logger = Logger.getLogger(SelnolinUtils.class.getName());
		try {
			try {
				// Leftover .lck lock files in the install folder are removed so the FileHandler
				// below can reuse the selnolin.log name; if the folder cannot be listed, the
				// exception is ignored.
				File[] files = new File(getInstallFolder()).listFiles();
				for (File file : files) {
					if ((file.isFile()) && (file.getName().endsWith(".lck"))) {
						file.delete();
					}
				}
			} catch (Exception e) {
				// do nothing
			}

			// Append is false, so each start overwrites the previous selnolin.log.
			fileHandler = new FileHandler(new File(getInstallFolder(), "selnolin.log").getAbsolutePath(), false);
			fileHandler.setFormatter(new SelnolinLogFormatter());
			logger.addHandler(fileHandler);

			consoleHandler = new ConsoleHandler();

			consoleHandler.setFormatter(new SelnolinLogFormatter());
			logger.addHandler(consoleHandler);

			// Suppression des fichiers logs
			File folder = new File(getInstallFolder(), "logs");
			if (folder.exists()) {
				Calendar now = Calendar.getInstance();
				now.add(Calendar.DAY_OF_YEAR, -7);

				File[] files = folder.listFiles();
				// Every file in the logs folder is deleted whatever its age; deleteOnExit then
				// removes the folder at JVM exit only if it is empty.
				for (File file : files) {
					if (file.isFile()) {
						file.delete();
					}
				}
				folder.deleteOnExit();
			}
		} catch (Exception e) {
			// The stack trace goes to the console because the logger may not have its handlers
			// yet.
			e.printStackTrace();
		}
	}

	public static void stop() {
		// Closing flushes and releases selnolin.log and its lock; it needs initOutputs to have
		// created the handler first.
		fileHandler.close();

	}

	public static void error(String message) {
		logger.log(Level.SEVERE, message);
	}

	public static void error(String message, Throwable error) {
		logger.log(Level.SEVERE, message, error);
	}

	public static void info(String message, Object... messages) {
		logger.log(Level.INFO, message);
	}

	public static void warn(String message, Object... messages) {
		logger.log(Level.WARNING, message);
	}

	public static void debug(String message, Object... messages) {
		// Printed straight to standard output, bypassing the logger and its formatter.
		System.out.println(message);
	}

	// utils file
	// ================================================================================================

	public static String getFormattedFileSize(long size) {
		// The size is divided by 1024 until it is below 1024, and each step moves to the next
		// suffix; the result is then rounded half up to two decimals. For example, 1536 gives 1.5
		// and "1.5 Ko", while 500 gives "500.0 octets".
		String[] suffixes = { "octets", "Ko", "Mo", "Go", "To" };
		double tmpSize = size;
		int i = 0;
		while (tmpSize >= 1024) {
			tmpSize = tmpSize / 1024;
			i++;
		}
		// two digits after coma
		tmpSize = tmpSize * 100;
		tmpSize = (int) (tmpSize + 0.5);
		tmpSize = tmpSize / 100;

		return tmpSize + " " + suffixes[i];
	}

	// categories: 1..5 = exact finish, 6..11 = finish ranges, 12 = unknown
	public static int getFinishCategoryOf(int finish) {
		// Any finish below 1, such as 0 or a negative value, counts as unknown;
		// getFinishCategoryFilter turns each code back into the same range.
		if (finish < 1) {
			return 12;
		}

		if (finish == 1) {
			return 1;
		}

		if (finish == 2) {
			return 2;
		}

		if (finish == 3) {
			return 3;
		}

		if (finish == 4) {
			return 4;
		}

		if (finish == 5) {
			return 5;
		}

		if (finish <= 10) {
			return 6;
		}

		if (finish <= 29) {
			return 7;
		}

		if (finish <= 99) {
			return 8;
		}

		if (finish <= 499) {
			return 9;
		}

		if (finish <= 1999) {
			return 10;
		}

		return 11;

	}

	public static String getFinishCategoryFilter(int finish) {
		switch (finish) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				// Each fragment ends with "AND " so that further conditions can follow it; for
				// example, code 3 gives "FINISH = 3 AND ".
				return "FINISH = " + finish + " AND ";

			case 6:
				return "FINISH >= 6 AND FINISH <= 10 AND ";

			case 7:
				return "FINISH >= 11 AND FINISH <= 29 AND ";

			case 8:
				return "FINISH >= 30 AND FINISH <= 99 AND ";

			case 9:
				return "FINISH >= 100 AND FINISH <= 499 AND ";

			case 10:
				return "FINISH >= 500 AND FINISH <= 1999 AND ";

			case 11:
				return "FINISH >= 2000 AND ";

			default:
				return "FINISH < 1 AND ";
		}
	}

	// categories: 1..5 = 2 to 6 players, 6..12 = player ranges, 13 = unknown
	public static int getEntriesCategoryOf(int entries) {
		// Fewer than two entries counts as unknown; getEntriesCategoryFilter maps the codes back
		// to player counts.
		if (entries < 2) {
			return 13;
		}

		if (entries == 2) {
			return 1;
		}

		if (entries == 3) {
			return 2;
		}

		if (entries == 4) {
			return 3;
		}

		if (entries == 5) {
			return 4;
		}

		if (entries == 6) {
			return 5;
		}

		if (entries <= 8) {
			return 6;
		}

		if (entries <= 10) {
			return 7;
		}

		if (entries <= 29) {
			return 8;
		}

		if (entries <= 99) {
			return 9;
		}

		if (entries <= 499) {
			return 10;
		}

		if (entries <= 1999) {
			return 11;
		}

		return 12;

	}

	public static String getEntriesCategoryFilter(int entries) {
		switch (entries) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				// Codes 1 to 5 stand for 2 to 6 players, so the player count is the code plus one:
				// code 4 gives "PLAYERS = 5 AND ".
				return "PLAYERS = " + (entries + 1) + " AND ";

			case 6:
				return "PLAYERS >= 7 AND PLAYERS <= 8 AND ";

			case 7:
				return "PLAYERS >= 9 AND PLAYERS <= 10 AND ";

			case 8:
				return "PLAYERS >= 11 AND PLAYERS <= 29 AND ";

			case 9:
				return "PLAYERS >= 30 AND PLAYERS <= 99 AND ";

			case 10:
				return "PLAYERS >= 100 AND PLAYERS <= 499 AND ";

			case 11:
				return "PLAYERS >= 500 AND PLAYERS <= 1999 AND ";

			case 12:
				return "PLAYERS >= 2000 AND ";

			default:
				return "PLAYERS < 1 AND ";
		}
	}

	public static void deleteDir(File file) {
		// Depth-first: children are deleted before their parent, and entries that are symbolic
		// links are not descended into.
		File[] contents = file.listFiles();
		if (contents != null) {
			for (File f : contents) {
				if (!Files.isSymbolicLink(f.toPath())) {
					deleteDir(f);
				}
			}
		}
		// The result of the delete is logged and not thrown, so callers cannot tell from the
		// return whether the tree is gone.
		boolean deleted = file.delete();
		SelnolinUtils.info("deleting " + file.getAbsolutePath() + " : " + deleted);
	}

	public static String convertToStringRepresentation(final long value) {
		final long[] dividers = new long[] { T, G, M, K, 1 };
		final String[] units = new String[] { "TB", "GB", "MB", "KB", "B" };
		// Zero and negative sizes are rejected; otherwise the first divider not above the value
		// picks the unit, so 1536 gives "1.5 KB" and 1048576 gives "1 MB".
		if (value < 1) {
			throw new IllegalArgumentException("Invalid file size: " + value);
		}
		String result = null;
		for (int i = 0; i < dividers.length; i++) {
			final long divider = dividers[i];
			if (value >= divider) {
				result = format(value, divider, units[i]);
				break;
			}
		}
		return result;
	}

	private static String format(final long value, final long divider, final String unit) {
		// With divider 1 the raw byte count is kept; the pattern "#,##0.#" shows at most one
		// decimal with grouping.
		final double result = divider > 1 ? (double) value / (double) divider : (double) value;
		return new DecimalFormat("#,##0.#").format(result) + " " + unit;
	}

	public static File[] getResourceFolderFiles(String folder) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// The folder must exist on the classpath, because the path is read straight from the URL
		// that getResource returns.
		URL url = loader.getResource(folder);
		String path = url.getPath();
		File file;
		try {
			// Going through the URI decodes escapes such as %20 in file URLs. The raw path is used
			// instead when the URL is not a valid URI, or when File rejects it, as it does for a
			// non-file scheme such as jar.
			file = new File(url.toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			file = new File(path);
		}
		// listFiles returns null when the path is not a readable directory.
		return file.listFiles();
	}

}
