/*
 * Builds a form that edits many poker sessions at once and writes only the fields the user fills
 * in or picks to every session in the list. The constructor lays out the rows of text fields and
 * dropdown buttons. Each dropdown item's listener stores its choice in a selected field and copies
 * its label onto the button. Nothing touches the sessions until OK calls apply, which skips any
 * input left at its unchanged value, pushes the rest to each session, asks the session service to
 * update tournament problems, marks the dialog modified and disposes it. Cancel only disposes, so
 * isModified stays false.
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Dialog box to edit sessions details.
 */
public class MultiSessionTournamentEditionDialog extends XDialog implements FilterVariables
{
	/**
	 * SerialVersionUID used for serialization.
	 */
	public static final long serialVersionUID = 1334_5265_4780_3L;

	// Controls.
	private final JTextField nameTextField = new JTextField(20);
	/**
	 * List of sessions for the edition dialog.
	 */
	private final List<SimplePokerSession> sessions;
	/**
	 * Selected specialty.
	 */
	private GameSpecialty selectedSpecialty = GameSpecialty.UNKNOWN;
	/**
	 * Selected structure.
	 */
	private int selectedStructure = 0;
	/**
	 * Specialty dropdown button.
	 */
	private final XHandDropDownButton specialtyDropDownButton = SelnolinApplication.getGuiService().createHandDropDownButton();
	/**
	 * Structure dropdown button.
	 */
	private final XHandDropDownButton structureDropDownButton = SelnolinApplication.getGuiService().createHandDropDownButton();

	// Currency management.
	/**
	 * Selected currency.
	 */
	private PokerVariables.Currency selectedCurrency = null;
	/**
	 * Button for the default currency selection.
	 */
	private final XHandDropDownButton defaultCurrencyDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();

	// Format management.
	/**
	 * Selected format.
	 */
	private int selectedFormat = 0;
	/**
	 * Button for the format selection.
	 */
	private final XHandDropDownButton formatDropDownButton = SelnolinApplication.getGuiService().createHandDropDownButton();

	// Amount won.
	private final JTextField amountWonTextField = new JTextField();

	/**
	 * Buy-in text is parsed in apply and passed to setBuyInWithRake; the rake field below is
	 * parsed the same way.
	 */
	private final JTextField buyInTextField = new JTextField();

	private final JTextField rakeTextField = new JTextField();

	/**
	 * Prize pool text, parsed in apply like the other numeric fields.
	 */
	private final JTextField pricePoolTextField = new JTextField();

	// Buttons.
	private final JHandButton okButton = new JHandButton(I18NManager.getMessage("sessions.dialog.buttons.ok"));

	// Modified state.
	private boolean modified = false;

	/**
	 * Array containing all the specialties to consider.
	 */
	private static final GameSpecialty specialTypes[] = {GameSpecialty.FREEZEOUT_TYPE, GameSpecialty.REBUY_TYPE,
														 GameSpecialty.SHOOTOUT_TYPE, GameSpecialty.KNOCKOUT_TYPE, GameSpecialty.SAT_FREEZEOUT_TYPE,
														 GameSpecialty.SAT_REBUY_TYPE, GameSpecialty.SAT_SHOOTOUT_TYPE, GameSpecialty.SAT_KNOCKOUT_TYPE,
														 GameSpecialty.JACKPOT_TYPE, GameSpecialty.DON_TYPE, GameSpecialty.STEPS_TYPE, GameSpecialty.REENTRY_TYPE};
	/**
	 * Seat counts offered in the format selection.
	 */
	private static final int[] formats = {2, 3, 4, 5, 6, 8, 9, 10};

	/**
	 * Creates the multi-session edition dialog.
	 *
	 * @param displayFormat boolean to display seats information, false if not.
	 */
	public MultiSessionTournamentEditionDialog(final List<SimplePokerSession> sessions, final boolean displayFormat)
	{
		super(SelnolinApplication.getWindow());

		// Keep sessions.
		this.sessions = sessions;

		// Set main title.
		this.setTitle(I18NManager.getMessage("multiedition.title").replace("[X]", sessions.size() + ""));

		// Main parameters.
		setModal(true);
		// setModal(true) selects application modality, and this later call narrows it to
		// DOCUMENT_MODAL, which blocks only windows that share this dialog's top-level ancestor.
		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		setResizable(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The size is set before the location call below because centering relative to the window
		// uses the dialog's current size.
		setSize(500, 500);

		// Centers the dialog to the center of the display.
		setLocationRelativeTo(SelnolinApplication.getWindow());

		// Nine equal-height rows with a 1 px gap, one per input: name, currency, buy-in, rake,
		// specialty, amount won, structure, prize pool, and seats or a blank placeholder.
		final JPanel formPanel = new JPanel(new GridLayout(9, 1, 0, 1));

		final JPanel namePanel = new JPanel(new BorderLayout(10, 0));
		// Selecting the whole text on focus lets typing replace the old value; the same listener
		// pattern is repeated for each text field below.
		nameTextField.addFocusListener(new FocusListener() {
			public void focusGained(final FocusEvent evt)
			{
				nameTextField.selectAll();
			}

			public void focusLost(final FocusEvent evt)
			{
			}
		});
		nameTextField.setPreferredSize(new Dimension(180, 30));
		namePanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.name")), BorderLayout.WEST);
		namePanel.add(nameTextField, BorderLayout.CENTER);
		formPanel.add(namePanel);

		final JPanel currencyPanel = new JPanel(new BorderLayout(10, 0));
		defaultCurrencyDropDown.setPreferredSize(new Dimension(75, 30));

		// Create dropbox items.
		for (PokerVariables.Currency money : PokerVariables.Currency.values())
		{
			// Jump uninteresting currencies.
			if (money == PokerVariables.Currency.UNKNOWN || money == PokerVariables.Currency.FREEROLL) continue;

			final PokerVariables.Currency finalMoney = money;
			// Menu text comes from the key "currency." plus the constant's string form; UNKNOWN
			// and FREEROLL get no item, so they can never be applied from here.
			final JMenuItem item = new XMenuItem(I18NManager.getMessage("currency." + money));
			defaultCurrencyDropDown.getPopupMenu().add(item);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent event)
				{
					// apply writes this value to every session; while it stays null, the sessions
					// keep their own currencies.
					selectedCurrency = finalMoney;
					defaultCurrencyDropDown.setText(I18NManager.getMessage("currency." + selectedCurrency));
				}
			});
		}
		defaultCurrencyDropDown.setPreferredSize(new Dimension(220, 35));
		defaultCurrencyDropDown.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event)
			{
				// Each time the button is pressed, the popup is resized to the button's width and
				// 25 px per item, so 6 items give a popup 150 px tall. The structure and format
				// buttons use the same sizing.
				defaultCurrencyDropDown.getPopupMenu().setPreferredSize(new Dimension(defaultCurrencyDropDown.getWidth(), defaultCurrencyDropDown.getPopupMenu().getComponentCount() * 25));
			}
		});
		currencyPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.currency")), BorderLayout.WEST);
		currencyPanel.add(defaultCurrencyDropDown.getComponent(), BorderLayout.CENTER);
		formPanel.add(currencyPanel);

		final JPanel buyInPanel = new JPanel(new BorderLayout(10, 0));
		buyInTextField.addFocusListener(new FocusListener() {
			public void focusGained(final FocusEvent evt)
			{
				buyInTextField.selectAll();
			}

			public void focusLost(final FocusEvent evt)
			{
			}
		});
		buyInTextField.setPreferredSize(new Dimension(180, 30));
		buyInPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.buyin")), BorderLayout.WEST);
		buyInPanel.add(buyInTextField, BorderLayout.CENTER);
		formPanel.add(buyInPanel);

		final JPanel rakePanel = new JPanel(new BorderLayout(10, 0));
		rakeTextField.addFocusListener(new FocusListener() {
			public void focusGained(final FocusEvent evt)
			{
				rakeTextField.selectAll();
			}

			public void focusLost(final FocusEvent evt)
			{
			}
		});
		rakeTextField.setPreferredSize(new Dimension(180, 30));
		rakePanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.rake")), BorderLayout.WEST);
		rakePanel.add(rakeTextField, BorderLayout.CENTER);
		formPanel.add(rakePanel);

		// Loops on all the specialties.
		for (GameSpecialty specialty : specialTypes)
		{
			final GameSpecialty finalIndex = specialty;
			// Both the message key and the icon path are built from the specialty's string form,
			// so each constant in specialTypes needs a matching key and PNG.
			final JMenuItem item = new XMenuItem(I18NManager.getMessage("tabs.mypoker.filters.game.specialty." + finalIndex), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/" + finalIndex + ".png")));
			specialtyDropDownButton.getPopupMenu().add(item);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent event)
				{
					// Choosing an item stores the specialty and copies the item's text and icon
					// onto the button so it shows the current pick.
					selectedSpecialty = finalIndex;
					specialtyDropDownButton.setText(item.getText());
					specialtyDropDownButton.setIcon(item.getIcon());
				}
			});
		}
		// Reset after the menu is built so that apply leaves the specialty unchanged until the
		// user picks an item.
		selectedSpecialty = GameSpecialty.UNKNOWN;

		final JPanel specialtyPanel = new JPanel(new BorderLayout(10, 0));
		specialtyPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.specialty")), BorderLayout.WEST);
		specialtyPanel.add(specialtyDropDownButton.getComponent(), BorderLayout.CENTER);
		formPanel.add(specialtyPanel);

		final JPanel amountWonPanel = new JPanel(new BorderLayout(10, 0));
		amountWonTextField.setPreferredSize(new Dimension(180, 30));
		amountWonTextField.addFocusListener(new FocusListener() {
			public void focusGained(final FocusEvent evt)
			{
				amountWonTextField.selectAll();
			}

			public void focusLost(final FocusEvent evt)
			{
			}
		});
		amountWonPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.amount_won")), BorderLayout.WEST);
		amountWonPanel.add(amountWonTextField, BorderLayout.CENTER);
		formPanel.add(amountWonPanel);

		// Loops on all the structures.
		for (int k = 1; k <= 4; k++)
		{
			final int finalIndex = k;
			// Structure items are numbered 1 to 4, and the number selects both the message key and
			// the icon file.
			final JMenuItem item = new XMenuItem(I18NManager.getMessage("tabs.mypoker.filters.game.structure." + finalIndex), XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/structure/" + finalIndex + ".png")));
			structureDropDownButton.getPopupMenu().add(item);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent event)
				{
					selectedStructure = finalIndex;
					structureDropDownButton.setText(item.getText());
					structureDropDownButton.setIcon(item.getIcon());
				}
			});
		}
		structureDropDownButton.setPreferredSize(new Dimension(220, 35));
		structureDropDownButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event)
			{
				structureDropDownButton.getPopupMenu().setPreferredSize(new Dimension(structureDropDownButton.getWidth(), structureDropDownButton.getPopupMenu().getComponentCount() * 25));
			}
		});

		// -1 marks that nothing is picked yet. apply writes the structure only when it is above 0,
		// so only a pick from 1 to 4 goes through.
		selectedStructure = -1;

		final JPanel structurePanel = new JPanel(new BorderLayout(10, 0));
		structurePanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.structure")), BorderLayout.WEST);
		structurePanel.add(structureDropDownButton.getComponent(), BorderLayout.CENTER);
		formPanel.add(structurePanel);

		final JPanel pricePoolPanel = new JPanel(new BorderLayout(10, 0));
		pricePoolTextField.setPreferredSize(new Dimension(180, 30));
		pricePoolTextField.addFocusListener(new FocusListener() {
			public void focusGained(final FocusEvent evt)
			{
				pricePoolTextField.selectAll();
			}

			public void focusLost(final FocusEvent evt)
			{
			}
		});
		pricePoolPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.prizepool")), BorderLayout.WEST);
		pricePoolPanel.add(pricePoolTextField, BorderLayout.CENTER);
		formPanel.add(pricePoolPanel);

		if (displayFormat)
		{
			for (int k : formats)
			{
				final int finalIndex = k;
				// Item text is the seat count followed by the localized players word, for example
				// "6 " plus that word.
				final JMenuItem item = new XMenuItem(finalIndex + " " + I18NManager.getMessage("replayer.export.players"));
				formatDropDownButton.getPopupMenu().add(item);
				item.addActionListener(new ActionListener() {
					public void actionPerformed(final ActionEvent event)
					{
						selectedFormat = finalIndex;
						formatDropDownButton.setText(item.getText());
					}
				});
			}
			formatDropDownButton.setPreferredSize(new Dimension(220, 35));
			formatDropDownButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent event)
				{
					formatDropDownButton.getPopupMenu().setPreferredSize(new Dimension(formatDropDownButton.getWidth(), formatDropDownButton.getPopupMenu().getComponentCount() * 25));
				}
			});

			// -1 means no pick. When displayFormat is false the field stays 0, which apply's
			// greater-than-zero test also skips.
			selectedFormat = -1;

			final JPanel formatPanel = new JPanel(new BorderLayout(10, 0));
			formatPanel.add(createFormLabel(I18NManager.getMessage("filter.navigation.seats")), BorderLayout.WEST);
			formatPanel.add(formatDropDownButton.getComponent(), BorderLayout.CENTER);
			formPanel.add(formatPanel);
		}
		else
		{
			// An empty label fills the ninth grid row so the other rows keep the same height
			// whether or not seats are shown.
			formPanel.add(new JLabel());
		}

		// 75 px left and right insets narrow the form columns inside the 500 px dialog.
		formPanel.setBorder(new EmptyBorder(5, 75, 5, 75));

		// Fill the form layout.
		add(formPanel, BorderLayout.CENTER);

		// Add buttons.
		add(createButtonBar(), BorderLayout.SOUTH);

		// The header with title, description and a 64x64 icon is placed above the form.
		final SelnolinHeader header = new SelnolinHeader();
		final Icon icon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/parameters/parameters-64x64.png"));

		header.setTitle(I18NManager.getMessage("sessions.dialog.header.title"));
		header.setDescription(I18NManager.getMessage("sessions.dialog.header.description"));
		header.setIcon(icon);
		add(header, BorderLayout.NORTH);
	}

	/**
	 * This is cleared when the dialog is hidden or disposed and stops the background loop started
	 * in setVisible.
	 */
	boolean checkForm = true;

	/**
	 * On a modal dialog, super.setVisible(true) blocks until the dialog is hidden, so the thread
	 * is started first and runs while the caller waits.
	 */
	@Override
	public void setVisible(final boolean show)
	{
		if (show)
		{
			// Background loop running until the dialog is hidden.
			Thread checkThread = new Thread("SessionEdition")
			{
				// Exceptions from sleep, interrupts included, are swallowed, so only checkForm
				// becoming false ends the loop.
				public void run()
				{
					// The loop wakes every 100 ms and ends once checkForm is false, which
					// setVisible(false) and dispose() do here.
					while (checkForm)
					{
						try
						{
							sleep(100);
						}
						catch (Exception e)
						{
						}
					}
				}
			};

			checkThread.start();
		}
		else
		{
			// Cleared before hiding. Nothing in this class sets checkForm back to true, so a
			// thread started by showing the dialog again ends at its first check.
			checkForm = false;
		}

		super.setVisible(show);
	}

	@Override
	public void dispose()
	{
		// Covers the close paths that dispose directly: Cancel, the end of apply, and the window
		// close button under DISPOSE_ON_CLOSE.
		checkForm = false;
		super.dispose();
	}

	/**
	 * Applies the entered values to all the sessions.
	 */
	public void apply()
	{
		// Each uninitialized session is initialized before any setter runs, and isInited keeps
		// already initialized sessions from being initialized again.
		for (SimplePokerSession session : sessions)
		{
			if (!session.isInited()) session.init();
		}

		if (selectedStructure > 0)
		{
			for (SimplePokerSession session : sessions)
				session.setStructureType(selectedStructure);
		}
		// The name is trimmed, so a blank or whitespace-only entry leaves every session's name as
		// it was.
		String name = nameTextField.getText().trim();
		if (!name.equals(""))
		{
			for (SimplePokerSession session : sessions)
				session.setName(name);
		}
		// Plain spaces, SPACE2 and commas are normalized before parsing, so "1 234,5" becomes
		// "1234.5" and gives 1234.5. Empty or unparsable text throws NumberFormatException, which
		// is caught, so every session keeps its buy-in and the 0f start value is never written.
		float buyIn = 0f;
		try
		{
			buyIn = Float.parseFloat(buyInTextField.getText().replace(" ", "").replace(SPACE2, "").replace(",", "."));
			for (SimplePokerSession session : sessions)
				session.setBuyInWithRake(buyIn);
		}
		catch (Exception e)
		{

		}
		// The rake follows the same parse rules; a blank field leaves each session's rake
		// unchanged.
		float rake = 0f;
		try
		{
			rake = Float.parseFloat(rakeTextField.getText().replace(" ", "").replace(SPACE2, "").replace(",", "."));
			for (SimplePokerSession session : sessions)
				session.setRake(rake);
		}
		catch (Exception e)
		{

		}
		// The -1f start value is replaced by the parse before any setGain call, so it never
		// reaches a session. A failed parse simply skips the gain, and a negative entry such as
		// "-20" is applied like any other number.
		float amountWon = -1f;
		try
		{
			amountWon = Float.parseFloat(amountWonTextField.getText().replace(" ", "").replace(SPACE2, "").replace(",", "."));
			for (SimplePokerSession session : sessions)
				session.setGain(amountWon);
		}
		catch (Exception e)
		{

		}
		// The prize pool follows the same rules as the amount won; setPrizepool runs only after a
		// successful parse.
		float pricePool = -1f;
		try
		{
			pricePool = Float.parseFloat(pricePoolTextField.getText().replace(" ", "").replace(SPACE2, "").replace(",", "."));
			for (SimplePokerSession session : sessions)
				session.setPrizepool(pricePool);
		}
		catch (Exception e)
		{

		}
		// null means no currency was chosen, so the sessions keep theirs.
		if (selectedCurrency != null)
		{
			for (SimplePokerSession session : sessions)
				session.setCurrency(selectedCurrency);
		}

		// UNKNOWN is the no-pick value and is never offered in the menu.
		if (selectedSpecialty != GameSpecialty.UNKNOWN)
		{
			for (SimplePokerSession session : sessions)
				session.setGameSpecialty(selectedSpecialty);
		}
		// Seats are written only for a picked count; the values -1 and 0 both skip this step.
		if (selectedFormat > 0)
		{
			for (SimplePokerSession session : sessions)
				session.setNbSeats(selectedFormat);
		}

		// Called once with the whole list, after every setter above has run.
		SelnolinApplication.getSessionService().updateTournamentsProblems(sessions);

		// Within this class, this is the only place that sets modified to true, so isModified
		// tells the caller whether OK was used.
		setModified(true);

		// Disposing here clears checkForm and closes the dialog right after the values are
		// applied.
		this.dispose();

	}

	/**
	 * Creates the button bar at the bottom.
	 *
	 * @return JComponent component containing the buttons for the dialog.
	 */
	private JComponent createButtonBar()
	{
		// TRAILING alignment puts OK and then Cancel at the trailing edge of the bar.
		final JPanel bar = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		bar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		// OK button.
		okButton.setFocusPainted(false);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt)
			{
				// OK runs apply, which also closes the dialog, so no separate dispose is needed
				// here.
				apply();
			}
		});
		bar.add(okButton);

		final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("sessions.dialog.buttons.cancel"));
		cancelButton.setFocusPainted(false);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt)
			{
				// Cancel disposes without applying anything, leaving modified false.
				dispose();
			}
		});
		bar.add(cancelButton);

		return bar;
	}

	/**
	 * Creates a formatted label for the forms.
	 *
	 * @param text label's text.
	 * @return JLabel formatted label.
	 */
	private JLabel createFormLabel(final String text)
	{
		final JLabel label = new JLabel(text);
		label.setHorizontalAlignment(JLabel.RIGHT);
		// Every label gets the same fixed 150x30 size and right alignment, so the inputs in the
		// CENTER column line up across rows.
		label.setPreferredSize(new Dimension(150, 30));
		return label;
	}


	/**
	 * Returns if the modify state.
	 *
	 * @return boolean true for modified, false if not.
	 */
	public boolean isModified()
	{
		// Returns true after apply has run, or after an outside call to setModified(true).
		return modified;
	}

	/**
	 * Sets the modified state.
	 *
	 * @param modified boolean for the modified state.
	 */
	public void setModified(final boolean modified)
	{
		this.modified = modified;
	}
}
