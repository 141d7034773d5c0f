/*
 * Edits preferred seats per site in a window with a header, a PreferredSeatModule in the centre
 * and a Save/Close toolbar. enableApply turns Save on. apply passes the save to the module's
 * sub-module 1 and then turns Save off. Close asks the user to confirm discarding changes while
 * Save is still on, then hides the dialog.
 */
package com.selnolin.gui.hud.preferredseat;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XHelpDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.room.common.Room;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class PreferredSeatDialog extends XHelpDialog implements GlobalVariables {

	private final JHandApplyButton applyButton = new JHandApplyButton(I18NManager.getMessage("general.buttons.save"));
	private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));
	private final JHandButton closeButton = new JHandButton(I18NManager.getMessage("general.buttons.close"));

	/**
	 * Created by createCenterPanel and replaceable through setModule; apply reads its sub-module
	 * 1.
	 */
	PreferredSeatModule module;

	public PreferredSeatDialog(final Window owner) {
		super(owner, true);
		// The "SELNOLIN:" prefix is added only for a non-null owner other than the main window or
		// the replayer. HTML tags and <br> are stripped from the menu label for the title bar.
		if (owner != SelnolinWindow.getWindow() && owner != MainPanel.getReplayer() && owner != null) {
			setTitle("SELNOLIN:" + I18NManager.getMessage("window.menu.config.preferred_seats").replace("<html><center>", "")
					.replace("</center></html>", "").replace("<br>", " "));
		} else {
			setTitle(I18NManager.getMessage("window.menu.config.preferred_seats").replace("<html><center>", "")
					.replace("</center></html>", "").replace("<br>", " "));
		}
		setSize(980, 570);
		setResizable(false);
		setModal(false);
		// The title-bar close disposes the window, whereas the Close button only hides it through
		// close().
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// Top - Title
		final SelnolinHeader header = new SelnolinHeader();
		header.setTitle(I18NManager.getMessage("hud.preferred_seat.header.title"));
		header.setDescription(I18NManager.getMessage("hud.preferred_seat.header.description"));
		final Icon icon = XImageIcon.getIcon("/com/selnolin/gui/images/hud/hud-seats-32x32.png");
		header.setIcon(icon);
		add(header, BorderLayout.NORTH);

		// Center
		createCenterPanel();

		// Bottom
		final JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));
		globalToolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		globalToolbar.setBackground(toolbarColor);

		final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		toolbar.setOpaque(false);
		cancelButton.setEnabled(false);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				cancel();
			}
		});

		applyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				apply();
			}

		});

		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				// An enabled Save means unsaved changes. Answering No to the prompt keeps the
				// dialog open with its edits.
				if (applyButton.isEnabled()) {
					final int answer = JOptionPane.showConfirmDialog(SelnolinApplication.getWindow(),
							I18NManager.getMessage("myhud.confirm_discard_message"),
							I18NManager.getMessage("myhud.confirm_discard_title"), JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					if (answer == JOptionPane.YES_OPTION) {
						close();
					}
				} else {
					close();
				}
			}

		});
		toolbar.add(applyButton);
		toolbar.add(closeButton);
		globalToolbar.add(toolbar, BorderLayout.CENTER);
		add(globalToolbar, BorderLayout.SOUTH);

		// Starts with Save disabled, so Close does not prompt until enableApply has run.
		cancel();
	}

	private void createCenterPanel() {
		final List<Room> sites = SelnolinApplication.getRoomService().getSitesInOrder();
		// When the stored filter is 0, which is also the default, stores the negated id of the
		// first site in order whose room type has a HUD, e.g. id 5 gives -5. If no site has a HUD,
		// the property stays 0.
		if (SelnolinApplication.getParametersService().getPropertyInt("globaltab.9.3.filter", 0) == 0) {
			for (final Room site : sites) {
				if (site.getRoomType().hasHud()) {
					SelnolinApplication.getParametersService().updateProperty("globaltab.9.3.filter", -site.getId());
					break;
				}
			}
		}

		module = new PreferredSeatModule(this);
		add(module, BorderLayout.CENTER);
	}

	/**
	 * Saves the seats chosen in the sites' panels, then resets the apply button.
	 */
	public void apply() {
		((PreferredSeatListPanel) module.getSubModule(1)).apply();
		// Turning Save off after saving lets Close skip the discard prompt.
		cancel();
	}

	/**
	 * Marks unsaved changes: while Save is enabled, Close asks for confirmation.
	 */
	public void enableApply() {
		applyButton.setEnabled(true);
		cancelButton.setEnabled(true);
	}

	/**
	 * Only disables Save; it does not undo any edits held by the module.
	 */
	public void cancel() {
		applyButton.setEnabled(false);
	}

	@Override
	public void close() {
		// Hides without disposing, so the same instance and its module can be shown again.
		setVisible(false);
	}

	public PreferredSeatModule getModule() {
		return module;
	}

	public void setModule(final PreferredSeatModule module) {
		this.module = module;
	}

}
