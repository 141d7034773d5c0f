/*
 * Modal dialog that repairs every table of the application's data repository on a background
 * thread and shows its progress. Pressing Apply disables both buttons and starts a thread. That
 * thread checks auto-increments, repairs each table named after a file from getTableNames,
 * restarts the database if the connection dropped, and advances the bar after each table. When the
 * tables are done it reloads the main panel's data, and the dialog closes itself whether the run
 * succeeded or failed. The window's close button does nothing, so the dialog ends only through
 * Cancel before repair starts or at the end of the run.
 */
package com.selnolin.gui.launch;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class RepairDialog extends XDialog implements GlobalVariables {
	private final JHandButton applyButton = new JHandButton(I18NManager.getMessage("frames.launch.repair.button"));
	private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));

	private final JLabel infoLabel = new JLabel(I18NManager.getMessage("frames.launch.repair.details"));

	/**
	 * Range 0 to 100; repair feeds it whole-number percentages.
	 */
	private final JProgressBar progress = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100);
	private final JLabel progressLabel = new JLabel();

	public RepairDialog() {
		super(SelnolinApplication.getWindow());
		setModal(true);
		// Ignoring the window close button keeps the dialog open while repair runs, since Cancel
		// is disabled by then.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setTitle(I18NManager.getMessage("frames.launch.repair.title"));

		setSize(450, 300);

		this.add(createCenterPanel(), BorderLayout.CENTER);
		SelnolinHeader header = new SelnolinHeader();
		Icon icon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/parameters/parameters-64x64.png"));
		header.setTitle(I18NManager.getMessage("frames.launch.repair.title"));
		header.setDescription(I18NManager.getMessage("frames.launch.repair.description"));
		header.setIcon(icon);

		add(header, BorderLayout.NORTH);
		setModal(true);
		setResizable(false);
	}

	/**
	 * Builds the info label, a progress label above the bar, and a bottom toolbar with Apply to
	 * the left of Cancel.
	 */
	private JComponent createCenterPanel() {

		JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
		centerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		centerPanel.setBorder(new EmptyBorder(15, 15, 15, 15));
		centerPanel.add(infoLabel, BorderLayout.CENTER);

		JPanel progressPanel = new JPanel(new BorderLayout(0, 0));
		progressPanel.add(progressLabel, BorderLayout.NORTH);
		progressPanel.add(progress, BorderLayout.CENTER);

		progress.setStringPainted(true);
		// Client properties keyed for the Synthetica look and feel give the bar an opaque
		// orange-red (255, 64, 0) background; look and feels that do not read these keys leave
		// them unused.
		progress.putClientProperty("Synthetica.background", new Color(255, 64, 0));
		progress.putClientProperty("Synthetica.background.alpha", new Float(1));

		centerPanel.add(progressPanel, BorderLayout.SOUTH);

		// add toolbar at the botton
		JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));
		globalToolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		JPanel toolbar = new JPanel(new BorderLayout(0, 5));
		toolbar.setOpaque(false);

		cancelButton.setEnabled(true);

		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				dispose();
			}

		});
		JPanel panelButton = new JPanel(new BorderLayout());

		panelButton.add(cancelButton, BorderLayout.EAST);

		applyButton.setEnabled(true);
		applyButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				// Both buttons are disabled before the thread starts, so repair cannot run twice
				// and the dialog cannot be cancelled mid-run; they are not re-enabled because
				// repair ends by disposing the dialog.
				cancelButton.setEnabled(false);
				applyButton.setEnabled(false);

				// Runs off the event thread so the dialog keeps painting while tables are
				// repaired.
				new Thread("Repair") {
					public void run() {
						changeProgressState(0);
						repair();
					}
				}.start();

			}

		});

		panelButton.add(applyButton, BorderLayout.WEST);

		toolbar.add(panelButton, BorderLayout.EAST);
		globalToolbar.add(toolbar, BorderLayout.CENTER);

		JPanel globalPanel = new JPanel(new BorderLayout(0, 0));
		globalPanel.add(centerPanel, BorderLayout.CENTER);
		globalPanel.add(globalToolbar, BorderLayout.SOUTH);

		return globalPanel;
	}

	/**
	 * The "[state]" placeholder in the translated message is replaced by the percentage, e.g. 40
	 * puts "40" in its place; the bar is set to the same value.
	 */
	private void changeProgressState(int state) {
		progressLabel.setText(I18NManager.getMessage("frames.launch.repair.state").replace("[state]", "" + state));
		progressLabel.repaint();
		progress.setValue(state);
	}

	/**
	 * Repairs tables one by one, updating progress after each, then reloads the main panel data
	 * and closes the dialog.
	 */
	private void repair() {
		SelnolinApplication.getDataRepository().checkAutoIncrements();
		List<File> files = SelnolinApplication.getDataRepository().getTableNames();
		// One extra step counts the auto-increment check, so the bar reaches 100 only after the
		// last table; e.g. 4 tables give nbToCheck 5 and updates of 40, 60, 80, 100.
		int nbToCheck = files.size() + 1;
		int nb = 0;
		try {
			SelnolinApplication.getDataRepository().checkAutoIncrements();
			nb++;
			for (File file : files) {
				SelnolinUtils.info("repairing FILE=" + file.getName());
				// The table name is the file name up to its first dot, e.g. "hands.dat" gives
				// "hands"; a name without a dot is used whole.
				String tableName = file.getName().split("\\.")[0];
				SelnolinApplication.getDataRepository().repairTable(tableName);
				nb++;
				// check if still connected
				try {
					// After each table, a lost connection is reopened; a failure while checking or
					// restarting is logged and the loop goes on to the next table.
					if (!SelnolinApplication.getDataRepository().isConnected()) {
						SelnolinUtils.error("RESTARTING DATABASE");
						SelnolinApplication.getDataRepository().startDatabase();
					}
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}
				changeProgressState(nb * 100 / nbToCheck);
			}

			// Repeats the last percentage, and with an empty table list gives 1 * 100 / 1 = 100.
			changeProgressState(nb * 100 / nbToCheck);

			// Reloaded only when every table was processed without an exception escaping the loop.
			MainPanel.getMainPanel().reloadData();

		} catch (Exception e) {
			// Any other failure, for example from repairTable, stops the loop and skips the
			// reload, but is only logged.
			SelnolinUtils.error(e.getMessage(), e);
		}
		// Runs on both the success and failure paths, so the dialog always closes once repair
		// ends.
		dispose();
	}

}
