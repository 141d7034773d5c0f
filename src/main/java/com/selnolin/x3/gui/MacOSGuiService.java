/*
 * Registers itself as the application's GUI service as soon as the class is loaded, then answers
 * the platform-specific questions of the shared GUI code. It hands out macOS-styled widgets and
 * the replay and Poktools bridges, decides which mouse events open context menus, and finds the
 * Winamax tracker config under the user's Library folder. It keeps the heap size for the next
 * launch in ram.txt in the install folder and loads resource bundles from files or the class path.
 * It also shows error dialogs with stack traces on the event dispatch thread. None of its methods
 * keep state between calls; each factory returns a new object.
 */
package com.selnolin.x3.gui;

import com.selnolin.gui.component.common.XDateComboBox;
import com.selnolin.gui.component.common.XFormattedTextField;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XSearchField;
import com.selnolin.gui.component.common.XTabbedPane;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.gui.common.MacOSAppReopenedListener;
import com.selnolin.x3.gui.common.MacOSPoktoolsBridge;
import com.selnolin.x3.gui.common.MacOSReplayBridge;
import com.selnolin.x3.gui.component.common.MacOSDateComboBox;
import com.selnolin.x3.gui.component.common.MacOSFormattedTextField;
import com.selnolin.x3.gui.component.common.MacOSHandDropDownButton;
import com.selnolin.x3.gui.component.common.MacOSSearchField;
import com.selnolin.x3.gui.component.common.MacOSTabbedPane;
import com.selnolin.x3.poktools.PoktoolsBridge;
import com.selnolin.x3.server.cloud.common.ReplayBridge;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Desktop;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.NumberFormatter;

/**
 * The macOS GUI service, loaded by name from SelnolinApplication: it hands out the MacOS widgets
 * and the browser bridges.
 */
public class MacOSGuiService extends GuiService {

	static {
		// Class loading alone is enough to install the service, so loading this class by name
		// switches the whole GUI to the macOS widgets and bridges.
		MacOSGuiService service = new MacOSGuiService();
		SelnolinApplication.setGuiService(service);
	}

	public MacOSGuiService() {
		super();
		// Desktop events only exist where the platform sends them.
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.APP_EVENT_REOPENED)) {
			// Without this check, addAppEventListener would throw UnsupportedOperationException on
			// platforms or JVMs that do not send reopen events.
			Desktop.getDesktop().addAppEventListener(new MacOSAppReopenedListener());
		}
		SelnolinUtils.info(getClass().getName() + " created");
	}

	/**
	 * Asked on release: the right button, or the left one with Control (the macOS secondary click).
	 */
	@Override
	public boolean isPopupTrigger(MouseEvent e) {
		// Press events always give false, so a menu opens only when the button is released,
		// whether from a right click or a Control plus left click.
		return e.getID() == MouseEvent.MOUSE_RELEASED
				&& (SwingUtilities.isRightMouseButton(e) || (e.isControlDown() && SwingUtilities.isLeftMouseButton(e)));
	}

	/**
	 * The maximum heap in MB of the next start, kept in <install>/ram.txt, which the start command
	 * passes to java as -Xmx (README); without the file, this JVM's maximum heap.
	 */
	@Override
	public int getRAM() {
		try {
			// Reads the whole file and trims it, so a trailing newline is fine, but a missing
			// file, an unreadable file or text that is not an integer throws and drops to the
			// fallback below.
			return Integer.parseInt(new String(Files.readAllBytes(new File(SelnolinUtils.getInstallFolder(), "ram.txt").toPath())).trim());
		} catch (Exception e) {
			// maxMemory is in bytes, so a 2147483648-byte heap gives 2147483648 / 1048576 = 2048
			// MB.
			return (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
		}
	}

	@Override
	public void setRAM(int m) {
		try {
			// Writes the bare decimal number with no newline, replacing any earlier value; getRAM
			// reads it back with parseInt after trimming.
			Files.write(new File(SelnolinUtils.getInstallFolder(), "ram.txt").toPath(), String.valueOf(m).getBytes());
		} catch (Exception e) {
			// Failures are only logged, so the caller cannot tell the size was not saved and
			// getRAM keeps returning the old value.
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	@Override
	public String getWinamaxConfigFilePath() {
		// Resolves to <home>/Library/Application Support/winamax/tracker/config.json, built one
		// segment at a time from user.home.
		return new File(new File(new File(new File(new File(System.getProperty("user.home"), "Library"),
				"Application Support"), "winamax"), "tracker"), "config.json").getAbsolutePath();
	}

	@Override
	public void showDetailsDialog(final Window parent, final String title, final String text, final Exception e) {
		StringWriter details = new StringWriter();
		if (e != null) {
			// The text area gets the full stack trace only when an exception is given; otherwise
			// it stays empty.
			e.printStackTrace(new PrintWriter(details));
		}
		JTextArea area = new JTextArea(details.toString(), 12, 60);
		area.setEditable(false);
		// The dialog text is chosen in order: the given text, then the exception message, then an
		// empty string; String.valueOf turns a null message into "null".
		final Object[] message = { text != null ? text : (e != null ? String.valueOf(e.getMessage()) : ""),
				new JScrollPane(area) };
		final String dialogTitle = title != null ? title : UIManager.getString("OptionPane.messageDialogTitle");
		Runnable show = new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(parent, message, dialogTitle, JOptionPane.ERROR_MESSAGE);
			}
		};
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				// On the event dispatch thread the dialog opens directly, because invokeAndWait
				// would throw an Error if called from that thread.
				show.run();
			} else {
				// From any other thread the caller blocks until the user closes the modal dialog.
				SwingUtilities.invokeAndWait(show);
			}
		} catch (Exception ex) {
			// An interrupt while waiting, or an exception thrown while showing, is only logged.
			SelnolinUtils.error(ex.getMessage(), ex);
		}
	}

	@Override
	public XTabbedPane createTabbedPane() {
		return new MacOSTabbedPane();
	}

	@Override
	public XSearchField createSearchField(int cols) {
		return new MacOSSearchField(cols);
	}

	@Override
	public XDateComboBox createDateComboBox() {
		return new MacOSDateComboBox();
	}

	@Override
	public JComponent createButtonBar() {
		JPanel bar = new JPanel();
		// Lays buttons out left to right; the bar is not opaque, so the parent's background shows
		// through it.
		bar.setLayout(new BoxLayout(bar, BoxLayout.X_AXIS));
		bar.setOpaque(false);
		return bar;
	}

	@Override
	public XFormattedTextField createFormattedTextField(NumberFormatter formatter) {
		return new MacOSFormattedTextField(formatter);
	}

	@Override
	public XHandDropDownButton createHandDropDownButton() {
		return new MacOSHandDropDownButton();
	}

	@Override
	public XHandDropDownButton createHandDropDownButton(ImageIcon icon) {
		return new MacOSHandDropDownButton(icon);
	}

	@Override
	public XHandDropDownButton createHandDropDownButton(String text, ImageIcon icon) {
		return new MacOSHandDropDownButton(text, icon);
	}

	@Override
	public XHandDropDownButton createHandDropDownButton(String text) {
		return new MacOSHandDropDownButton(text);
	}

	@Override
	public ResourceBundle getBundle(File f) {
		// Reads the file as a properties file and closes the stream in every case.
		try (InputStream in = new FileInputStream(f)) {
			return new PropertyResourceBundle(in);
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
			// Any read or parse failure gives null after logging, so callers must check for null.
			return null;
		}
	}

	@Override
	public ResourceBundle getBundle(String normal, Locale locale) {
		// Uses the standard lookup, which may fall back to the JVM default locale and then to the
		// base bundle.
		return ResourceBundle.getBundle(normal, locale);
	}

	@Override
	public ReplayBridge getReplayBridge() {
		// Each call builds a new bridge; nothing here caches or shares one.
		return new MacOSReplayBridge();
	}

	@Override
	public PoktoolsBridge getPoktoolsBridge() {
		return new MacOSPoktoolsBridge();
	}

}
