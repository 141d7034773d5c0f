/*
 * Runs a save dialog for one export type and writes the chosen file. Callers hand over either a
 * text through setText or a component through reload, and reload drops any text. export therefore
 * writes the text when one is set and otherwise the exporter's image. showSaveDialog proposes a
 * timestamped name, completes a typed name with the type's extension, then calls export, which
 * stores the parent folder as a parameter keyed by the type number.
 */
package com.selnolin.gui.session;

import com.selnolin.gui.component.common.XFileChooser;
import com.selnolin.gui.export.Exporter;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;

/**
 * The save dialog of the exports: it writes either a text (a HUD, the logs...) or the image of a
 * component, and remembers the chosen folder under "chooser_&lt;type&gt;".
 */
public class ExportChooser extends XFileChooser {

	public static final int EXPORT_HUD = 1;
	public static final int EXPORT_PROFILE = 2;
	public static final int EXPORT_IMAGE = 3;
	public static final int EXPORT_PAGINGTABLE = 4;
	public static final int EXPORT_LOGS = 5;
	public static final int EXPORT_DEVTOOL = 6;
	public static final int EXPORT_DEVTOOL_WINAMAX = 7;
	public static final int EXPORT_SUPPORT = 8;

	private final Window owner;
	private final int type;
	private StringBuffer text;
	private final Exporter exporter = new Exporter();

	public ExportChooser(Window owner, int type, File startDir) {
		super(startDir);
		this.owner = owner;
		this.type = type;
		setFileSelectionMode(FILES_ONLY);
		setDialogTitle(I18NManager.getMessage("general.buttons.export"));
	}

	/**
	 * @param text the text to write
	 */
	public void setText(StringBuffer text) {
		this.text = text;
	}

	/**
	 * Takes the image of a component to write.
	 * @param comp the component
	 */
	public void reload(JComponent comp) {
		text = null;
		exporter.setComp(comp);
	}

	/**
	 * @return the extension of the files of this type, with its dot
	 */
	public String getExtension() {
		// LOGS, SUPPORT and any unlisted type number fall to .txt.
		switch (type) {
		case EXPORT_HUD:
		case EXPORT_PROFILE:
			return ".xml";
		case EXPORT_IMAGE:
			return ".jpeg";
		case EXPORT_PAGINGTABLE:
		case EXPORT_DEVTOOL:
			return ".csv";
		case EXPORT_DEVTOOL_WINAMAX:
			return ".json";
		default:
			return ".txt";
		}
	}

	/**
	 * Asks for the file, then writes it.
	 * @return the JFileChooser option the user chose
	 */
	@Override
	public int showSaveDialog(Component parent) {
		// The proposed name stamps the day, month, year, hour and minute, separated by
		// underscores, before the extension.
		setSelectedFile(new File(getCurrentDirectory(),
				"export-" + new SimpleDateFormat("dd_MM_yyyy_HH_mm").format(new Date()) + getExtension()));
		final int option = super.showSaveDialog(parent != null ? parent : owner);
		if (option == APPROVE_OPTION && getSelectedFile() != null) {
			File file = getSelectedFile();
			// Only a name without any dot gets the extension, so a typed name such as report.v2 is
			// kept as it is.
			if (!file.getName().contains(".")) {
				file = new File(file.getParentFile(), file.getName() + getExtension());
			}
			export(file);
		}
		return option;
	}

	/**
	 * Writes the text, or else the image, to a file and remembers its folder.
	 * @param file the file
	 */
	public void export(File file) {
		try {
			if (text != null) {
				// Text is always written as UTF-8, and the writer is closed even when writing
				// throws.
				try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
					writer.write(text.toString());
				}
			} else if (exporter.getImage() != null) {
				Exporter.getScreenShot(exporter.getImage(), file);
			}
			// A file without a parent folder is still written, but the remembered folder is left
			// unchanged.
			if (file.getParentFile() != null) {
				SelnolinApplication.getParametersService().updateProperty("chooser_" + type, file.getParentFile().getAbsolutePath());
			}
		} catch (Exception e) {
			// Failures are reported here and not thrown, so showSaveDialog still returns
			// APPROVE_OPTION after a failed write.
			SelnolinUtils.error(e.getMessage(), e);
		}
	}
}
