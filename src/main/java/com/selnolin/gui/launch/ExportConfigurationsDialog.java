/*
 * Shows a modal window whose save button asks for a target file and writes every parameter held by
 * the parameters service into it as a Java properties file. The constructor only lays out a
 * header, a label and a toolbar. save() runs the file chooser, calls the static export() and
 * closes the window when the write succeeds. A failure is logged and shown in an error box, and
 * the window stays open. export() can also be called on its own, without the window.
 */
package com.selnolin.gui.launch;

import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XFileChooser;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Saves all the configurations (the parameters) to a file that ImportConfigurationsDialog loads.
 */
public class ExportConfigurationsDialog extends XDialog implements GlobalVariables {

	private final JHandApplyButton saveButton = new JHandApplyButton(I18NManager.getMessage("general.buttons.save") + "...");
	private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));

	public ExportConfigurationsDialog() {
		super(SelnolinApplication.getWindow(), I18NManager.getMessage("window.menu.save_config"));
		setModal(true);
		setSize(450, 250);
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		final SelnolinHeader header = new SelnolinHeader();
		header.setTitle(I18NManager.getMessage("window.menu.save_config"));
		header.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/parameters/parameters-64x64.png"));
		add(header, BorderLayout.NORTH);

		final JLabel infoLabel = new JLabel(I18NManager.getMessage("window.menu.save_config"));
		infoLabel.setBorder(new EmptyBorder(15, 15, 15, 15));
		add(infoLabel, BorderLayout.CENTER);

		// Save closes the dialog only after a successful export, while cancel disposes it without
		// writing anything.
		saveButton.addActionListener(e -> save());
		cancelButton.addActionListener(e -> dispose());
		final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		toolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		toolbar.setBackground(toolbarColor);
		toolbar.add(saveButton);
		toolbar.add(cancelButton);
		add(toolbar, BorderLayout.SOUTH);
	}

	private void save() {
		// The chooser opens in the user's home directory and proposes selnolin-config.properties
		// there, so the user can accept the name as it is.
		final XFileChooser chooser = new XFileChooser(new File(System.getProperty("user.home")));
		chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), "selnolin-config.properties"));
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				export(chooser.getSelectedFile());
				dispose();
			} catch (Exception e) {
				SelnolinUtils.error(e.getMessage(), e);
				JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Writes every parameter to a properties file.
	 * @param file the file
	 * @throws Exception when the file cannot be written
	 */
	public static void export(File file) throws Exception {
		// The parameters are copied into a fresh Properties so that store() writes them with its
		// own escaping under a "configurations" comment line; an existing file is overwritten
		// because FileOutputStream truncates it.
		final Properties props = new Properties();
		props.putAll(SelnolinApplication.getParametersService().getProperties());
		// try-with-resources closes the stream even when store() throws.
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, "configurations");
		}
	}
}
