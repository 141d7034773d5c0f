/*
 * Asks the user to confirm quitting. OK hides the dialog, and a ticked "don't ask again" box saves
 * confirm_on_exit as false and unticks the matching menu item. It then goes one of two ways: to
 * ExitImportDialog when an import is still loading and confirm_import_on_exit is set, or straight
 * to the main window's exit(true). Cancel hides it, shows the main window again and clears its
 * exiting flag.
 */
package com.selnolin.gui.exit;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ExitDialog extends XDialog implements GlobalVariables {

	/**
	 * Starts unticked on each new dialog; it is read only when OK is pressed.
	 */
	private final JHandCheckBox dontAskAgainButton = new JHandCheckBox(
			I18NManager.getMessage("general.dialog.dont_ask_again"), false);

	/**
	 * {@link ExitDialog} constructor
	 */
	public ExitDialog() {
		super(SelnolinApplication.getWindow());

		this.setModal(true);
		this.setTitle("Selnolin");
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);

		JPanel centerPanel = new JPanel(new BorderLayout(20, 0));
		centerPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		centerPanel
				.add(new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/question-48x48.png"))),
						BorderLayout.WEST);

		JLabel questionLabel = new JLabel(I18NManager.getMessage("window.menu.selnolin.exit.confirm"),
				JLabel.CENTER);
		centerPanel.add(questionLabel, BorderLayout.CENTER);

		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		JHandButton closeButton = new JHandButton(I18NManager.getMessage("general.buttons.ok"));

		closeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The dialog is hidden first, so the modal call that opened it returns before
				// exiting begins.
				setVisible(false);

				if (dontAskAgainButton.isSelected()) {
					// modifie la preference
					SelnolinApplication.getParametersService().updateProperty("confirm_on_exit", false);
					// on decoche la checkebox menuitem other options
					try {
						// A failure here is ignored; the preference saved just above still stands.
						SelnolinApplication.getWindow().getMainPanel().getOtherOptionsDialog()
								.getConfirmOnExitMenuItem().setSelected(false);
					} catch (Exception e) {
					}
				}
				// All three conditions must hold; without a loading thread, with a finished one,
				// or with the property off, exit goes ahead directly.
				if (SelnolinApplication.getSessionService().getLoadingThread() != null &&
						!SelnolinApplication.getSessionService().getLoadingThread().isFinished() &&
						SelnolinApplication.getParametersService().getPropertyBoolean("confirm_import_on_exit")) {
					ExitImportDialog exitImportDialog = new ExitImportDialog();
					// The import dialog is only built and positioned next to the main window here.
					GuiUtils.setLocationRelativeTo(exitImportDialog, SelnolinApplication.getWindow());
				} else {
					SelnolinApplication.getWindow().exit(true);
				}
			}
		});
		buttonsPanel.add(closeButton);

		JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Order matters: the main window is shown again before its exiting flag is
				// cleared, so the application carries on as before.
				setVisible(false);
				SelnolinApplication.getWindow().setVisible(true);
				SelnolinApplication.getWindow().setExiting(false);
			}

		});
		buttonsPanel.add(cancelButton);

		JPanel bottomPanel = new JPanel(new BorderLayout(0, 0));
		bottomPanel.add(buttonsPanel, BorderLayout.EAST);
		bottomPanel.add(dontAskAgainButton, BorderLayout.WEST);

		centerPanel.add(bottomPanel, BorderLayout.SOUTH);

		this.add(centerPanel, BorderLayout.CENTER);
		this.pack();
		this.setModal(true);
		this.setResizable(false);
	}

}
