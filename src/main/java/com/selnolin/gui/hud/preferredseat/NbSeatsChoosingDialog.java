/*
 * Asks the user how many seats a session's table has and remembers the answer per room type and
 * session name. A static table, filled from room-seats.properties in the install folder, maps keys
 * of the form roomType_sessionName to seat counts. confirmNbSeats applies a remembered count at
 * once and otherwise builds the dialog. In the dialog, OK writes the chosen count to the table and
 * the file, sets it on the session and, if the check box is ticked, saves it as the room type's
 * default parameter. Cancel leaves the session's count as it was.
 */
package com.selnolin.gui.hud.preferredseat;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class NbSeatsChoosingDialog extends XDialog implements GlobalVariables {

	private final JLabel messageLbl;
	final XHandDropDownButton nbSeatsDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();
	// buttons
	private final JHandButton okButton = new JHandButton(I18NManager.getMessage("general.buttons.ok"));
	private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));

	// Containers
	private final JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));
	/**
	 * The seat count now selected. It starts at 9 for IGAMING sessions and 10 for all others.
	 */
	private int nbSeats = 0;

	private final JHandCheckBox dontAskAgainCheckButton = new JHandCheckBox(I18NManager.getMessage("ipoker.nbseats_default"),
			false);
	/**
	 * Shared by all instances. Keys join the room type's string form, an underscore and the
	 * session name, e.g. a type printing as IGAMING with session "Paris" gives "IGAMING_Paris".
	 */
	private static final Hashtable<String, Integer> nameAndNbPlayers = new Hashtable<String, Integer>();;
	static {
		// Loads the file when the class is initialized, so confirmNbSeats can find saved counts
		// before any dialog is built.
		initSeats();
	}

	public NbSeatsChoosingDialog(final PokerSession session) {
		super(SelnolinApplication.getWindow());
		setModal(true);
		nbSeats = session.getRoomType() == RoomsVariables.RoomType.IGAMING ? 9 : 10;
		final String message = I18NManager.getMessage("ipoker.format.manual_choose.message").replace("[SESSION_NAME]",
				session.getName());

		messageLbl = new JLabel(message, JLabel.CENTER);
		messageLbl.setSize(400, 280);

		setSize(400, 200);
		setResizable(false);

		nbSeatsDropDown.setText(nbSeats + " " + I18NManager.getMessage("replayer.export.players"));

		// The only counts the drop-down offers.
		final int[] allSeats = new int[] { 2, 3, 4, 5, 6, 8, 9, 10 };
		for (final int nbSeat : allSeats) {
			final int finalnbSeat = nbSeat;

			final JMenuItem item = new XMenuItem(finalnbSeat + " " + I18NManager.getMessage("replayer.export.players"));
			nbSeatsDropDown.getPopupMenu().add(item);
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent event) {
					nbSeats = finalnbSeat;
					nbSeatsDropDown
							.setText(finalnbSeat + " " + I18NManager.getMessage("replayer.export.players"));
				}
			});
			nbSeatsDropDown.getPopupMenu().add(item);
		}

		final JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
		centerPanel.add(messageLbl, BorderLayout.CENTER);

		globalToolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		globalToolbar.setBackground(Color.BLACK);

		final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		toolbar.setOpaque(false);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				// Resets only the local field. The session keeps its existing count, and nothing
				// is written.
				nbSeats = session.getNbSeats();
				dispose();
			}
		});
		toolbar.add(cancelButton);
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				// The file and table are updated before the session. The default parameter is
				// stored only when the box is ticked: ipoker.default_nbseats for IGAMING and
				// 888.default_nbseats for every other room type.
				writeRoomSeat(session, nbSeats);
				session.setNbSeats(nbSeats);

				if (dontAskAgainCheckButton.isSelected()) {
					if (session.getRoomType() == RoomsVariables.RoomType.IGAMING) {
						SelnolinApplication.getParametersService().updateProperty("ipoker.default_nbseats", nbSeats);
					} else {
						SelnolinApplication.getParametersService().updateProperty("888.default_nbseats", nbSeats);
					}
				}
				dispose();
			}

		});
		toolbar.add(okButton);

		globalToolbar.add(nbSeatsDropDown.getComponent(), BorderLayout.CENTER);
		globalToolbar.add(dontAskAgainCheckButton, BorderLayout.NORTH);
		globalToolbar.add(toolbar, BorderLayout.EAST);
		centerPanel.add(globalToolbar, BorderLayout.SOUTH);
		add(centerPanel);

		setAlwaysOnTop(true);
		// APPLICATION_EXCLUDE keeps this modal dialog from being blocked by other
		// application-modal dialogs.
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

		// Reloads the file into the shared table. put overwrites existing keys and nothing is
		// removed, so entries from earlier loads and writes stay.
		initSeats();
	}

	/**
	 * Adds each key whose value parses as an integer; a value that fails to parse is logged and
	 * skipped. A missing or unreadable file leaves the table as it was. Each close is wrapped
	 * separately, so a reader that is still null because opening failed raises nothing.
	 */
	private static void initSeats() {
		Reader reader = null;
		BufferedReader buf = null;

		try {
			final File file = new File(SelnolinUtils.getInstallFolder(), "room-seats.properties");
			reader = new FileReader(file);
			buf = new BufferedReader(reader);
			final Properties props = new Properties();
			props.load(buf);

			for (final Object key : props.keySet()) {
				try {
					nameAndNbPlayers.put(key.toString(), Integer.parseInt(props.getProperty(key.toString())));
					SelnolinUtils.error("MEMORY ROOM SEAT : " + key.toString() + "=" + props.getProperty(key.toString()));
				} catch (final Exception e) {
					SelnolinUtils.error("ERROR while retrieving unknown romm seat for " + key);
				}
			}
		} catch (final Exception e) {
		} finally {
			try {
				buf.close();
			} catch (final Exception e) {
			}
			try {
				reader.close();
			} catch (final Exception e) {
			}
		}

		System.err.println("init seats completed");
	}

	/**
	 * Updates the in-memory table first, so the count is remembered for this run even if the file
	 * write fails. The file is then read in full, this one key is set, and every property is
	 * written back, which keeps other sessions' entries. If the file cannot be opened, it is
	 * rewritten with only this key.
	 */
	private void writeRoomSeat(final PokerSession session, final int nbSeats) {
		nameAndNbPlayers.put(session.getRoomType() + "_" + session.getName(), nbSeats);

		Reader reader = null;
		BufferedReader buf = null;

		final Properties props = new Properties();
		try {
			final File file = new File(SelnolinUtils.getInstallFolder(), "room-seats.properties");
			reader = new FileReader(file);
			buf = new BufferedReader(reader);

			props.load(buf);
			buf.close();
			reader.close();
		} catch (final Exception e) {
		} finally {
			try {
				buf.close();
			} catch (final Exception e) {
			}
			try {
				reader.close();
			} catch (final Exception e) {
			}
		}

		FileWriter out = null;
		try {
			// Properties.store writes a date comment line and then each key=value pair, replacing
			// the whole file.
			props.setProperty(session.getRoomType() + "_" + session.getName(), "" + nbSeats);
			out = new FileWriter(new File(SelnolinUtils.getInstallFolder(), "room-seats.properties"));
			props.store(out, null);
			out.close();
		} catch (final Exception e) {
		} finally {
			try {
				out.close();
			} catch (final Exception e) {
			}
		}

		System.err.println("store seats completed");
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
	 * A remembered count is applied without showing anything. Otherwise the dialog is created and
	 * positioned, and the session's count changes only if OK is pressed.
	 */
	public static void confirmNbSeats(final PokerSession session) {
		if (nameAndNbPlayers.containsKey(session.getRoomType() + "_" + session.getName())) {
			session.setNbSeats(nameAndNbPlayers.get(session.getRoomType() + "_" + session.getName()));
			return;
		}

		final NbSeatsChoosingDialog dialog = new NbSeatsChoosingDialog(session);
		SelnolinApplication.getWindow().toFront();
		GuiUtils.setLocationRelativeTo(dialog, SelnolinApplication.getWindow());
	}

	public JPanel getGlobalToolbar() {
		return globalToolbar;
	}
}
