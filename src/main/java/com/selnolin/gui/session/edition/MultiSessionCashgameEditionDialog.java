/*
 * Lets the user change several cash game sessions at once through a modal form with name, currency
 * and game specialty fields, plus seat count when changeFormat is true. Menu listeners store each
 * choice in a selected field. save applies only the fields the user actually set, asks the session
 * service to update cash game problems for the whole list, marks the dialog modified and disposes
 * it. Cancel and window close only dispose, so isModified stays false. Showing the dialog starts a
 * polling thread whose loop ends when checkForm is cleared by hiding or disposing.
 */
package com.selnolin.gui.session.edition;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.SimplePokerSession;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

@SuppressWarnings("serial")
public class MultiSessionCashgameEditionDialog extends XDialog implements FilterVariables {
	public static final long serialVersionUID = 1334526547803L;

	private final JTextField nameTextField = new JTextField(20);
	/**
	 * Holds the caller's list itself, and save edits those sessions in place.
	 */
	private final List<SimplePokerSession> sessions;

	// currency
	private PokerVariables.Currency selectedCurrency = null;
	private final XHandDropDownButton defaultCurrencyDropDown = SelnolinApplication.getGuiService()
			.createHandDropDownButton();

	// game specialty
	private GameSpecialty selectedSpecialty = GameSpecialty.UNKNOWN;
	private final XHandDropDownButton specialtyDropDownButton = SelnolinApplication.getGuiService()
			.createHandDropDownButton();

	/**
	 * Starts at 0 and becomes -1 once the format menu is built. save treats any value that is not
	 * above zero as no change.
	 */
	private int selectedFormat = 0;
	private final XHandDropDownButton formatDropDownButton = SelnolinApplication.getGuiService()
			.createHandDropDownButton();

	private final JHandButton okButton = new JHandButton(I18NManager.getMessage("sessions.dialog.buttons.ok"));

	private boolean modified = false;

	/**
	 * Only these three specialties are offered, so UNKNOWN, which marks that nothing was chosen,
	 * cannot be picked.
	 */
	private static final GameSpecialty[] specialTypes = { GameSpecialty.NORMAL_CG_TYPE, GameSpecialty.FAST_FOLD_CG_TYPE,
			GameSpecialty.ANTE_CG_TYPE };

	/**
	 * Seat counts offered in the format menu. Each becomes an item such as 6 followed by the
	 * players text.
	 */
	private static final int[] formats = { 2, 3, 4, 5, 6, 8, 9, 10 };

	public MultiSessionCashgameEditionDialog(final List<SimplePokerSession> sessions, final boolean changeFormat) {
		super(SelnolinApplication.getWindow());

		this.sessions = sessions;

		// Initialize the dialog
		setTitle(I18NManager.getMessage("multiedition.title").replace("[X]", sessions.size() + ""));
		setModal(true);
		// The modality type set here replaces the one from setModal, and setVisible(true) then
		// blocks the caller until the dialog closes.
		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(500, 335);
		setLocationRelativeTo(SelnolinApplication.getWindow());

		// Initialize the form components
		JPanel formPanel = new JPanel(new GridLayout(4, 1, 0, 3));

		// name components
		JPanel namePanel = new JPanel(new BorderLayout(10, 0));
		// Selecting all text when the field gains focus lets a typed name replace the previous one
		// at once.
		nameTextField.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(final FocusEvent evt) {
				nameTextField.selectAll();

			}

			@Override
			public void focusLost(final FocusEvent evt) {
			}
		});
		nameTextField.setPreferredSize(new Dimension(180, 30));
		namePanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.name")), BorderLayout.WEST);
		namePanel.add(nameTextField, BorderLayout.CENTER);
		formPanel.add(namePanel);

		// currency
		JPanel currencyPanel = new JPanel(new BorderLayout(10, 0));
		defaultCurrencyDropDown.setPreferredSize(new Dimension(75, 30));
		for (final PokerVariables.Currency money : PokerVariables.Currency.values()) {
			// UNKNOWN and FREEROLL are left out of the menu, so neither can be applied through
			// this dialog.
			if (money == PokerVariables.Currency.UNKNOWN)
				continue;
			if (money == PokerVariables.Currency.FREEROLL)
				continue;
			final PokerVariables.Currency currencyChoice = money;
			final JMenuItem item = new XMenuItem(I18NManager.getMessage("currency." + money));
			defaultCurrencyDropDown.getPopupMenu().add(item);
			item.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent event) {

					// selectedCurrency is non-null from here on. Since save applies it only when
					// non-null, leaving the menu untouched keeps each session's own currency.
					selectedCurrency = currencyChoice;
					defaultCurrencyDropDown
							.setText(I18NManager.getMessage("currency." + selectedCurrency));
				}
			});
		}
		defaultCurrencyDropDown.setPreferredSize(new Dimension(220, 35));
		defaultCurrencyDropDown.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent event) {
				// The popup is sized on each press to the button's current width, at 25 pixels per
				// menu item.
				defaultCurrencyDropDown.getPopupMenu().setPreferredSize(
						new Dimension(defaultCurrencyDropDown.getWidth(),
								defaultCurrencyDropDown.getPopupMenu().getComponentCount() * 25));
			}
		});
		currencyPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.currency")),
				BorderLayout.WEST);
		currencyPanel.add(defaultCurrencyDropDown.getComponent(), BorderLayout.CENTER);
		formPanel.add(currencyPanel);

		// specialty
		for (final GameSpecialty specialty : specialTypes) {
			final GameSpecialty specialtyChoice = specialty;
			final JMenuItem item = new XMenuItem(I18NManager.getMessage("tabs.mypoker.filters.game.specialty." + specialtyChoice),
					XImageIcon.getIcon("/com/selnolin/gui/images/sessions/specialty/"
							+ specialtyChoice + ".png"));
			specialtyDropDownButton.getPopupMenu().add(item);
			item.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent event) {
					selectedSpecialty = specialtyChoice;
					specialtyDropDownButton.setText(item.getText());
					specialtyDropDownButton.setIcon(item.getIcon());
				}
			});
		}
		// UNKNOWN marks that no specialty was picked, and save skips it.
		selectedSpecialty = GameSpecialty.UNKNOWN;
		JPanel specialtyPanel = new JPanel(new BorderLayout(10, 0));
		specialtyPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.specialty")),
				BorderLayout.WEST);
		specialtyPanel.add(specialtyDropDownButton.getComponent(), BorderLayout.CENTER);
		formPanel.add(specialtyPanel);

		if (changeFormat) {
			for (int format : formats) {
				final int formatChoice = format;
				final JMenuItem item = new XMenuItem(formatChoice + " " + I18NManager.getMessage("replayer.export.players"));
				formatDropDownButton.getPopupMenu().add(item);
				item.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(final ActionEvent event) {
						selectedFormat = formatChoice;
						formatDropDownButton.setText(item.getText());
					}
				});
			}
			formatDropDownButton.setPreferredSize(new Dimension(220, 35));
			formatDropDownButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent event) {
					// Same sizing as the currency menu: the eight formats give a popup 8 * 25 =
					// 200 pixels tall.
					formatDropDownButton.getPopupMenu().setPreferredSize(
							new Dimension(formatDropDownButton.getWidth(),
									formatDropDownButton.getPopupMenu().getComponentCount() * 25));
				}
			});

			// -1 means no format picked yet. It stays -1 unless a menu item sets one of the listed
			// counts.
			selectedFormat = -1;
			JPanel formatPanel = new JPanel(new BorderLayout(10, 0));
			formatPanel.add(createFormLabel(I18NManager.getMessage("filter.navigation.seats")),
					BorderLayout.WEST);
			formatPanel.add(formatDropDownButton.getComponent(), BorderLayout.CENTER);
			formPanel.add(formatPanel);
		} else {
			// An empty label fills the fourth grid row, so the other rows keep the same height
			// without the format choice.
			formPanel.add(new JLabel());
		}
		formPanel.setBorder(new EmptyBorder(5, 75, 5, 75));
		add(formPanel, BorderLayout.CENTER);

		// Initialize the buttons
		add(createButtonBar(), BorderLayout.SOUTH);

		// Initialize the header
		final SelnolinHeader header = new SelnolinHeader();
		Icon icon = XImageIcon.getIcon("/com/selnolin/gui/images/parameters/parameters-64x64.png");
		header.setTitle(I18NManager.getMessage("sessions.dialog.header.title"));
		header.setDescription(I18NManager.getMessage("sessions.dialog.header.description"));
		header.setIcon(icon);
		add(header, BorderLayout.NORTH);

	}

	/**
	 * Polled by the thread started in setVisible(true). Its loop ends once setVisible(false) or
	 * dispose() clears this flag.
	 */
	boolean checkForm = true;

	@Override
	public void setVisible(boolean show) {
		if (show) {
			// The thread is started before super.setVisible because, for this modal dialog, that
			// call blocks until the dialog is closed.
			Thread checkThread = new Thread("SessionEdition") {
				@Override
				public void run() {
					// The loop sleeps in 100 ms steps and swallows any exception, so only a
					// cleared checkForm ends it.
					while (checkForm) {
						try {
							sleep(100);
						} catch (Exception ex) {
						}
					}

				}
			};
			checkThread.start();

		} else {
			checkForm = false;
		}
		super.setVisible(show);
	}

	@Override
	public void dispose() {
		// The flag is also cleared here because OK, Cancel and window close (DISPOSE_ON_CLOSE) all
		// end in dispose, which stops the thread.
		checkForm = false;
		super.dispose();
	}

	public void save() {
		// Each session not yet initialized is initialized first, so every setter below runs on an
		// initialized session.
		for (SimplePokerSession session : sessions) {
			if (!session.isInited())
				session.init();
		}

		String name = nameTextField.getText().trim();
		// A blank or whitespace-only name such as "  " trims to empty and leaves every session's
		// name unchanged.
		if (!name.equals("")) {
			for (SimplePokerSession session : sessions) {
				session.setName(name);
			}
		}

		if (selectedCurrency != null) {
			for (SimplePokerSession session : sessions) {
				session.setCurrency(selectedCurrency);
			}
		}

		if (selectedSpecialty != GameSpecialty.UNKNOWN) {
			for (SimplePokerSession session : sessions) {
				session.setGameSpecialty(selectedSpecialty);
			}
		}

		// Applied only for a positive value, so both 0 (format menu not shown) and -1 (shown but
		// untouched) leave seat counts alone.
		if (selectedFormat > 0) {
			for (SimplePokerSession session : sessions) {
				session.setNbSeats(selectedFormat);
			}
		}

		// Runs once for the whole list after all edits. The modified flag is then set before
		// dispose, so the caller reads true after the modal call returns.
		SelnolinApplication.getSessionService().updateCashgameProblems(sessions);
		setModified(true);
		dispose();
	}

	private JComponent createButtonBar() {
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		bar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		okButton.setFocusPainted(false);
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent evt) {
				save();
			}
		});
		bar.add(okButton);
		JHandButton cancelButton = new JHandButton(
				I18NManager.getMessage("sessions.dialog.buttons.cancel"));
		cancelButton.setFocusPainted(false);
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent evt) {
				// Cancel disposes without saving, so modified stays false.
				dispose();
			}
		});
		bar.add(cancelButton);

		return bar;
	}

	/**
	 * Right-aligned labels of a fixed 150 by 30 size line the field names up in one column beside
	 * their inputs.
	 */
	private JLabel createFormLabel(final String text) {
		JLabel label = new JLabel(text);
		label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(150, 30));
		return label;
	}

	/**
	 * True only after save has run, and meant to be read once the blocking setVisible(true) call
	 * returns.
	 */
	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

}
