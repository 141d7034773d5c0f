/*
 * Reads a properties file, such as the one ExportConfigurationsDialog writes, back into the
 * parameters service. The dialog has no content of its own. loadFile() opens a file chooser over
 * the owner window, calls the static load(), and then disposes the dialog whether the load worked,
 * failed or was cancelled. load() splits the file's entries into those the service already knows,
 * which are updated, and new ones, which are inserted.
 */
package com.selnolin.gui.launch;

import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XFileChooser;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.parameter.ParameterService;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Loads the configurations (the parameters) that ExportConfigurationsDialog saved.
 */
public class ImportConfigurationsDialog extends XDialog implements GlobalVariables {

	public ImportConfigurationsDialog() {
		super(SelnolinApplication.getWindow(), I18NManager.getMessage("window.menu.load_config"));
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Asks for the file and loads it.
	 */
	public void loadFile() {
		final XFileChooser chooser = new XFileChooser(new File(System.getProperty("user.home")));
		// Only files can be picked, not directories.
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (chooser.showDialog(getOwner(), I18NManager.getMessage("logs.load.dialog.approve_button")) == JFileChooser.APPROVE_OPTION) {
			try {
				load(chooser.getSelectedFile());
			} catch (Exception e) {
				// The error is logged and shown over the owner window, and the code then falls
				// through to dispose() like the other outcomes.
				SelnolinUtils.error(e.getMessage(), e);
				JOptionPane.showMessageDialog(getOwner(), e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			}
		}
		dispose();
	}

	/**
	 * Stores every parameter of a properties file: the known ones are updated, the others added.
	 * @param file the file
	 * @throws Exception when the file cannot be read
	 */
	public static void load(File file) throws Exception {
		final Properties props = new Properties();
		// The whole file is parsed before any parameter is touched, so a file that cannot be read
		// or parsed changes nothing.
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		}
		final ParameterService parameters = SelnolinApplication.getParametersService();
		final Hashtable<String, String> updated = new Hashtable<String, String>();
		final Hashtable<String, String> inserted = new Hashtable<String, String>();
		// stringPropertyNames() lists only entries whose key and value are strings, and each entry
		// goes into exactly one table depending on propertyExists; for a file with keys a and b
		// where only a exists, a is updated and b inserted.
		for (String name : props.stringPropertyNames()) {
			(parameters.propertyExists(name) ? updated : inserted).put(name, props.getProperty(name));
		}
		// Empty tables are skipped, so the service is called only when there is something to
		// write.
		if (!updated.isEmpty()) {
			parameters.updateProperties(updated);
		}
		if (!inserted.isEmpty()) {
			parameters.insertProperties(inserted);
		}
	}
}
