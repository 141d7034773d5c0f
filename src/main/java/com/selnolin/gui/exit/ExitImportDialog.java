/*
 * Modal confirmation dialog over the main application window that asks whether to exit while an
 * import is running. OK hides the dialog and, if the don't-ask-again box is ticked, stores
 * "confirm_import_on_exit" as false and unticks the matching menu item before calling the window's
 * exit(true). Cancel sets the window's exiting flag to false and hides the dialog. The window's
 * close box only hides it, so the exiting flag is reset only through Cancel.
 */
package com.selnolin.gui.exit;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * 
 * This class creates a dialog when Exit has been clicked but importing is currently going on.
 * 
 */
public class ExitImportDialog extends XDialog implements GlobalVariables {
	/** The do not ask again button. */
	private final JHandCheckBox dontAskAgainButton = new JHandCheckBox(I18NManager.getMessage("general.dialog.dont_ask_again"), false);

	/**
	 * Creates a new dialog asking the user if he is sure that he really wants to quit or not.
	 */
	public ExitImportDialog() {
		super(SelnolinApplication.getWindow());
		// Being modal, setVisible(true) blocks the caller until one of the buttons or the close
		// box hides the dialog.
		this.setModal(true);
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);

		//Adds the question
		final JPanel centerPanel = new JPanel(new BorderLayout(20, 0));
		// The 10-pixel empty border pads the icon and the question from the dialog edges, and the
		// layout leaves a 20-pixel gap between them.
		centerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		centerPanel.add(new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/question-48x48.png"))), BorderLayout.WEST);
		centerPanel.add(new JLabel(I18NManager.getMessage("window.menu.selnolin.exit_import.confirm"), SwingConstants.CENTER), BorderLayout.CENTER);
		this.add(centerPanel, BorderLayout.CENTER);

		//Adds the ok and cancel buttons
		final JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));

		{
			final JHandButton closeButton = new JHandButton(I18NManager.getMessage("general.buttons.ok"));
			closeButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent evt) {
					ExitImportDialog.this.setVisible(false);
					if (ExitImportDialog.this.dontAskAgainButton.isSelected()) {
						// The stored property and the menu item are both cleared, so the persisted
						// setting and the menu checkbox stay in step.
						SelnolinApplication.getParametersService().updateProperty("confirm_import_on_exit", false);
						SelnolinApplication.getWindow().getMainPanel().getOtherOptionsDialog().getConfirmImportOnExitMenuItem().setSelected(false);
					}
					SelnolinApplication.getWindow().exit(true);
				}
			});
			buttonsPanel.add(closeButton);

			final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent evt) {
					// Only this path resets the exiting flag; the close box hides without touching
					// it.
					SelnolinApplication.getWindow().setExiting(false);
					ExitImportDialog.this.setVisible(false);
				}
			});
			buttonsPanel.add(cancelButton);
		}

		final JPanel bottomPanel = new JPanel(new BorderLayout(0, 0));
		bottomPanel.add(buttonsPanel, BorderLayout.EAST);
		// The checkbox sits at the left edge and the buttons at the right edge of the same row.
		bottomPanel.add(this.dontAskAgainButton, BorderLayout.WEST);
		this.add(bottomPanel, BorderLayout.SOUTH);

		// pack sizes the dialog to the preferred sizes of the panels added above, so it must run
		// after they are added.
		this.pack();
	}
}
