/*
 * Shows a modal prompt saying a backup of this computer is needed, and offers to open the backups
 * window or to close. Both buttons clear the login flag and dispose the dialog. Every dispose call
 * stores the "don't ask again" checkbox in the backup_info parameter. After disposing, the backup
 * button asks the main panel to handle the "backups" action.
 */
package com.selnolin.gui.database;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class BackupMessageDialog extends XDialog implements GlobalVariables {

	private final JHandApplyButton backupButton = new JHandApplyButton(I18NManager.getMessage("window.menu.backups")+"...");
	private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.close"));
	
	private final JHandCheckBox dontAskAgainCheckButton = new JHandCheckBox(I18NManager.getMessage("general.dialog.dont_ask_again"), false);
	
	/**
	 * Starts false and both buttons set it to false again. Only setLogin can give it another
	 * value.
	 */
	boolean login = false;
	
	public BackupMessageDialog() {
		super(SelnolinApplication.getWindow());
		setTitle(I18NManager.getMessage("backups.columns.backup").replace("[COMPUTER]", SelnolinUtils.getHostName()));
		setModal(true);
		setSize(600, 190);
		JLabel messageLabel = new JLabel(I18NManager.getMessage("window.menu.backups.needed").replace("[COMPUTER]", SelnolinUtils.getHostName()));
		messageLabel.setVerticalAlignment(SwingConstants.CENTER);
		JPanel centerPanel = new JPanel(new BorderLayout(20, 5));
		centerPanel.setOpaque(false);
		centerPanel.add(messageLabel, BorderLayout.CENTER);
		JLabel warningIcon = new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/info-64x64.png")));
		warningIcon.setVerticalAlignment(SwingConstants.CENTER);
		centerPanel.add(warningIcon, BorderLayout.WEST);
		add(centerPanel, BorderLayout.CENTER);
		JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));
		globalToolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		toolbar.setOpaque(false);
		toolbar.add(dontAskAgainCheckButton);
		backupButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				login = false;
				// Disposed first, so this prompt is closed and its checkbox state saved before the
				// main panel handles the backups action.
				dispose();
				MainPanel.getMainPanel().actionPerformed(new ActionEvent(this, 0, "backups"));
			}
		
		});
		toolbar.add(backupButton);
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				login = false;
				dispose();
			}			
		});
		toolbar.add(cancelButton);
		globalToolbar.add(toolbar, BorderLayout.EAST);
		add(globalToolbar, BorderLayout.SOUTH);
	}

	/**
	 * Saves the checkbox on every dispose, whichever button caused it. An unticked box therefore
	 * also replaces a previously stored true.
	 */
	public void dispose() {
		SelnolinApplication.getParametersService().updateProperty("backup_info", dontAskAgainCheckButton.isSelected());
		super.dispose();
	}

	/**
	 * Whoever opened the dialog can read this once the dialog has been disposed.
	 */
	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}
	
}
