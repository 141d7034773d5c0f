/*
 * Lets the user pick which of several room windows belongs to a session, showing a shortened title
 * for each window in a drop-down beside a message that names the session and the players of its
 * last hand. The constructor trims each window title to a label, keeps a label-to-window table and
 * preselects the first window. OK stores the window for the current label in the public window
 * field, and Cancel sets that field to null. askUserForWindows builds the dialog, makes it modal,
 * positions it over the application window and returns that field.
 */
package com.selnolin.gui.hud.edition;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.gui.monitoring.common.RoomWindow;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class WindowsManualPane extends XDialog implements GlobalVariables {

	private final JLabel messageLbl;
	final XHandDropDownButton windowsDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();
	// buttons
	private final JHandButton okButton = new JHandButton(I18NManager.getMessage("general.buttons.ok"));
	private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));

	// Global variable
	public RoomWindow window;
	// Containers
	private final JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));
	/**
	 * Maps each trimmed title to its window. When two titles trim to the same text, the later
	 * window replaces the earlier one, though both menu items remain.
	 */
	private final Hashtable<String, RoomWindow> text_wnds = new Hashtable<String, RoomWindow>();
	/**
	 * The label now shown in the drop-down, used as the key into text_wnds when OK is pressed.
	 */
	private String selectedText = null;

	public WindowsManualPane(final List<RoomWindow> windows, final PokerSession session) {
		super((JFrame) null);
		setModal(false);
		setAlwaysOnTop(true);
		// An empty list throws IndexOutOfBoundsException here. The first window stays the value of
		// the field until a button changes it.
		window = windows.get(0);

		// Builds one HTML line per player for the [PLAYERS] placeholder, e.g. players A and B give
		// "<br>A,<br>B,<br>".
		String playersSTR = "<br>";
		for (final PokerPlayer player : session.getLastHand().getPlayers()) {
			playersSTR += player.getPseudo() + ",<br>";
		}
		final String message = I18NManager.getMessage("ipoker.windows.manual_choose.message")
				.replace("[SESSION_NAME]", session.getName()).replace("[PLAYERS]", playersSTR);

		messageLbl = new JLabel(message, JLabel.CENTER);
		messageLbl.setSize(400, 280);

		setSize(550, 380);
		setResizable(false);

		// Keeps the part after the last " - " and cuts before any " Ante " or " Mise initiale ",
		// e.g. "T1 - NL 1/2 Ante 0.25" gives "NL 1/2 Ante 0.25", then "NL 1/2". The loop below
		// repeats these steps, so this label equals the first window's key.
		selectedText = windows.get(0).getWindow().getWindowText();
		if (selectedText.contains(" - ")) {
			selectedText = selectedText.substring(selectedText.lastIndexOf(" - ") + 3);
		}

		if (selectedText.contains(" Ante ")) {
			selectedText = selectedText.substring(0, selectedText.indexOf(" Ante "));
		}

		if (selectedText.contains(" Mise initiale ")) {
			selectedText = selectedText.substring(0, selectedText.indexOf(" Mise initiale "));
		}
		windowsDropDown.setText(selectedText);

		for (final RoomWindow window : windows) {
			String text = window.getWindow().getWindowText();
			if (text.contains(" - ")) {
				text = text.substring(text.lastIndexOf(" - ") + 3);
			}

			if (text.contains(" Ante ")) {
				text = text.substring(0, text.indexOf(" Ante "));
			}

			if (text.contains(" Mise initiale ")) {
				text = text.substring(0, text.indexOf(" Mise initiale "));
			}

			text_wnds.put(text, window);

			final JMenuItem item = new XMenuItem(text);
			// Copied to a final local so the anonymous listener can capture it.
			final String finalText = text;
			windowsDropDown.getPopupMenu().add(item);
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent event) {
					selectedText = finalText;
					windowsDropDown.setText(selectedText);
				}
			});
			windowsDropDown.getPopupMenu().add(item);
		}

		final JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
		final Icon icon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/hud/help_ipoker_wnds.png"));
		centerPanel.add(new JLabel("", icon, JLabel.CENTER), BorderLayout.WEST);
		centerPanel.add(messageLbl, BorderLayout.CENTER);

		globalToolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		globalToolbar.setBackground(Color.BLACK);

		final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		toolbar.setOpaque(false);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				// A null window tells the caller that no window was chosen.
				window = null;
				dispose();
			}
		});
		toolbar.add(cancelButton);
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				// selectedText comes either from the first title or from a menu item, and each of
				// those was put into text_wnds as a key.
				window = text_wnds.get(selectedText);
				dispose();
			}

		});
		toolbar.add(okButton);

		globalToolbar.add(windowsDropDown.getComponent(), BorderLayout.CENTER);
		globalToolbar.add(toolbar, BorderLayout.EAST);
		centerPanel.add(globalToolbar, BorderLayout.SOUTH);
		add(centerPanel);
	}

	@Override
	public void setVisible(final boolean visible) {
		new Thread("OptionPane") {
			@Override
			public void run() {
				try {
					sleep(300);
				} catch (final Exception e) {
				}
			}
		}.start();
		super.setVisible(visible);
	}

	/**
	 * Returns dialog.window as it stands once the location call returns: the first window unless
	 * OK or Cancel has changed it.
	 */
	public static RoomWindow askUserForWindows(final List<RoomWindow> windows, final PokerSession session) {
		final WindowsManualPane dialog = new WindowsManualPane(windows, session);
		// Modal here, unlike the constructor's setting, so showing the dialog blocks the caller
		// until it is dismissed.
		dialog.setModal(true);
		GuiUtils.setLocationRelativeTo(dialog, SelnolinApplication.getWindow());
		return dialog.window;
	}

	public JPanel getGlobalToolbar() {
		return globalToolbar;
	}
}
