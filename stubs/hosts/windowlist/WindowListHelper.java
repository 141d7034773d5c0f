/*
 * Stand-in for the macOS window-list helper app ("SelnolinServer.app") that MacOSNativeWindowManager
 * listens for on 127.0.0.1:6619. It is not that app: it reads the mapped top-level windows of this
 * X display with xwininfo and xprop (x11-utils) and sends them, front-most first, as the window
 * records the manager reads (a JSON array of kCGWindow* dictionaries), one array per line. Like the
 * macOS list, it holds only the visible application windows: the window manager's clients
 * (_NET_CLIENT_LIST, so a window manager must run) that are mapped.
 *
 * Run: java -cp <classes and jars> hosts.windowlist.WindowListHelper [host] [port] [period ms]
 * (defaults 127.0.0.1 6619 500). It reconnects whenever the program is not listening.
 */
package hosts.windowlist;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WindowListHelper {

	// e.g.:     0x400007 "Table 1": ("W" "W")  300x200+50+60  +50+60
	private static final Pattern CHILD = Pattern.compile(
			"^\\s+(0x[0-9a-fA-F]+) \"(.*)\": \\((?:\"(.*?)\" \"(.*?)\")?\\)\\s+(\\d+)x(\\d+)[+-]-?\\d+[+-]-?\\d+\\s+\\+?(-?\\d+)\\+?(-?\\d+)\\s*$");

	// the end of any window's line: its size, relative and absolute position
	private static final Pattern GEOMETRY = Pattern.compile("(\\d+)x(\\d+)[+-]-?\\d+[+-]-?\\d+\\s+\\+?(-?\\d+)\\+?(-?\\d+)\\s*$");

	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 6619;
		long period = args.length > 2 ? Long.parseLong(args[2]) : 500;
		Gson gson = new Gson();
		while (true) {
			try (Socket socket = new Socket(host, port)) {
				OutputStream out = socket.getOutputStream();
				while (true) {
					String json = gson.toJson(listWindows()) + "\n";
					out.write(json.getBytes(StandardCharsets.UTF_8));
					out.flush();
					Thread.sleep(period);
				}
			} catch (Exception e) {
				Thread.sleep(1000);
			}
		}
	}

	/**
	 * The mapped, titled client windows of the window manager, front-most first (the order xwininfo
	 * prints): each child of the root window, or the first titled client window in it when it is a
	 * frame.
	 */
	public static List<Map<String, Object>> listWindows() throws Exception {
		List<Map<String, Object>> windows = new ArrayList<Map<String, Object>>();
		List<Integer> clients = new ArrayList<Integer>();
		for (String line : run("xprop", "-root", "_NET_CLIENT_LIST"))
			for (Matcher id = Pattern.compile("0x[0-9a-fA-F]+").matcher(line); id.find();)
				clients.add(Integer.decode(id.group()));
		List<String> owners = new ArrayList<String>();
		int topIndent = -1;
		boolean taken = false;
		Matcher top = null;
		for (String line : run("xwininfo", "-root", "-tree")) {
			int indent = line.indexOf("0x");
			if (indent < 1 || !line.substring(0, indent).isBlank())
				continue;
			if (topIndent < 0)
				topIndent = indent;
			if (indent == topIndent) {
				taken = false;
				top = GEOMETRY.matcher(line);
				top.find();
			}
			Matcher m = CHILD.matcher(line);
			if (taken || !m.matches() || m.group(2).isEmpty() || !clients.contains(Integer.decode(m.group(1))) || !isViewable(m.group(1)))
				continue;
			taken = true;
			String owner = m.group(4) == null ? "" : m.group(4);
			// the bounds of the whole window, its frame included
			Map<String, Object> bounds = new LinkedHashMap<String, Object>();
			bounds.put("X", Integer.parseInt(top.group(3)));
			bounds.put("Y", Integer.parseInt(top.group(4)));
			bounds.put("Width", Integer.parseInt(top.group(1)));
			bounds.put("Height", Integer.parseInt(top.group(2)));
			Map<String, Object> window = new LinkedHashMap<String, Object>();
			window.put("kCGWindowLayer", 0);
			window.put("kCGWindowNumber", Integer.decode(m.group(1)));
			// On macOS this is the owning application's name; in this stub it is the second
			// (class) string that xwininfo prints for the window's WM_CLASS, or empty when the
			// window has none.
			window.put("kCGWindowOwnerName", owner);
			// On macOS every window record carries the owning process id; here it is read from the
			// window's _NET_WM_PID and is 0 when the window sets none.
			window.put("kCGWindowOwnerPID", pid(m.group(1)));
			window.put("kCGWindowName", m.group(2));
			window.put("kCGWindowBounds", bounds);
			window.put("kCGWindowIsOnscreen", true);
			window.put("kCGWindowAlpha", 1);
			window.put("kCGWindowSharingState", 1);
			window.put("kCGWindowStoreType", 1);
			// macOS reports an estimate of the memory the window uses here, while this stub always
			// sends 0.
			window.put("kCGWindowMemoryUsage", 0);
			windows.add(window);
			if (!owners.contains(owner))
				owners.add(owner);
		}
		for (Map<String, Object> window : windows) {
			window.put("topmostwindow", windows.get(0).get("kCGWindowNumber"));
			window.put("allprocesses", owners);
		}
		return windows;
	}

	private static boolean isViewable(String id) throws Exception {
		for (String line : run("xwininfo", "-id", id))
			if (line.trim().equals("Map State: IsViewable"))
				return true;
		return false;
	}

	private static int pid(String id) throws Exception {
		for (String line : run("xprop", "-id", id, "_NET_WM_PID"))
			if (line.contains(" = "))
				return Integer.parseInt(line.substring(line.indexOf(" = ") + 3).trim());
		return 0;
	}

	private static List<String> run(String... command) throws Exception {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		List<String> lines = new ArrayList<String>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null)
				lines.add(line);
		}
		process.waitFor();
		return lines;
	}
}
