/*
 * Edits a tournament PokerSession in a modal dialog. The constructor copies the session's name,
 * start date, currency, game type, counts and money amounts into form widgets, and apply writes
 * them back. Text amounts are parsed after removing spaces and SPACE2 and turning commas into
 * dots. isFormValid parses four of the amounts, rewrites those fields in normalized form and sets
 * warning icons; it is called by each amount field's focus listener, by a polling thread started
 * in setVisible, and by the OK button, which runs apply only when it returns true. apply then has
 * the session service recheck the session, reloads it, sets modified and disposes the dialog, so
 * callers can read isModified and isErrorNbEntries afterwards.
 */
package com.selnolin.gui.session.edition;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XDateComboBox;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.Timestamp;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds the session being edited plus the pending choices and widgets; the session's setters are
 * called only from apply.
 */
public class SessionMttEditionDialog extends XDialog implements
		FilterVariables {
	public static final long serialVersionUID = 1334526547803L;

	// First element : data
	private PokerSession session;

	private final JTextField nameTextField = new JTextField(20);
	/**
	 * The selected specialty, structure and currency start as placeholders and are overwritten
	 * from the session in the constructor; menu items change them, and apply copies them into the
	 * session.
	 */
	private GameSpecialty selectedSpecialty = GameSpecialty.UNKNOWN;
	private GameStructure selectedStructure = GameStructure.UNKNOWN;
	private PokerVariables.Currency selectedCurrency = PokerVariables.Currency.FPP;
	private final XHandDropDownButton specialtyDropDownButton = SelnolinApplication
			.getGuiService().createHandDropDownButton();
	private final XHandDropDownButton structureDropDownButton = SelnolinApplication
			.getGuiService().createHandDropDownButton();
	private final XHandDropDownButton defaultCurrencyDropDown = SelnolinApplication
			.getGuiService().createHandDropDownButton();
	private final JTextField amountWonTextField = new JTextField();
	private final JSpinner nbRebuysSpinner = new JSpinner();
	private final JTextField rebuyTextField = new JTextField();
	private final JSpinner finishPlaceSpinner = new JSpinner();
	private final JSpinner playersSpinner = new JSpinner();
	private final JTextField buyInTextField = new JTextField();
	private final JTextField rakeTextField = new JTextField();
	/**
	 * The problem labels sit to the right of their inputs. The money ones show the currency logo
	 * as text and get a warning icon and tooltip when their value fails, with the text placed to
	 * the left of the icon.
	 */
	private final JLabel buyInProblemLabel = new JLabel();
	private final JLabel rakeProblemLabel = new JLabel();
	private final JLabel rebuyProblemLabel = new JLabel();
	private final JLabel amountWonProblemLabel = new JLabel();
	private final JLabel nbRebuysProblemLabel = new JLabel();
	private final JLabel finishProblemLabel = new JLabel();
	private final JLabel placeProblemLabel = new JLabel();
	private final JTextField bountyTextField = new JTextField();
	private final JLabel bountyProblemLabel = new JLabel();
	private final JTextField pricePoolTextField = new JTextField();
	private final JLabel pricePoolProblemLabel = new JLabel();

	// Second element : notes
	private final SessionNotesPanel notesPanel = new SessionNotesPanel();

	// Third element : date
	private final XDateComboBox startDateCombo = SelnolinApplication
			.getGuiService().createDateComboBox();

	private final JHandButton okButton = new JHandButton(
			I18NManager.getMessage("sessions.dialog.buttons.ok"));
	/**
	 * True while the player count is below the finish place; set in the constructor and by the
	 * players spinner listener, and read through isErrorNbEntries.
	 */
	private boolean errorNbEntries = false;
	/**
	 * Set to true by apply, so after the modal dialog closes a caller can tell whether OK saved
	 * the session; cancel leaves it unchanged.
	 */
	private boolean modified = false;

	/**
	 * Builds every section from the session's current values; the session and its hero must be
	 * non-null because their getters are called directly.
	 */
	public SessionMttEditionDialog(PokerSession session, Window parent) {
		super(parent);
		this.session = session;
		setTitle(session.getHero().getPseudo() + " - " + session.getName());
		setIconImage(session.getIcon().getImage());
		// Document-modal: setVisible(true) blocks the caller until the dialog is hidden or
		// disposed, and only windows of the same document are blocked.
		setModal(true);
		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(950, 460);
		setResizable(false);
		setLocationRelativeTo(parent);

		SelnolinHeader header = new SelnolinHeader();

		Icon icon = XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/parameters/parameters-64x64.png"));

		header.setTitle(I18NManager.getMessage("sessions.dialog.header.title"));
		header.setDescription(I18NManager
				.getMessage("sessions.dialog.header.description"));
		header.setIcon(icon);

		add(header, BorderLayout.NORTH);

		// The logo text comes from the message key "currency.logo." plus the session currency; the
		// six money labels show it until a different currency is picked.
		String currency = I18NManager.getMessage("currency.logo."
				+ session.getCurrency());
		amountWonProblemLabel.setText(currency);
		amountWonProblemLabel.setHorizontalAlignment(SwingConstants.LEFT);
		amountWonProblemLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		bountyProblemLabel.setText(currency);
		bountyProblemLabel.setHorizontalAlignment(SwingConstants.LEFT);
		bountyProblemLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		pricePoolProblemLabel.setText(currency);
		pricePoolProblemLabel.setHorizontalAlignment(SwingConstants.LEFT);
		pricePoolProblemLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		finishProblemLabel.setHorizontalAlignment(SwingConstants.LEFT);
		finishProblemLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		placeProblemLabel.setHorizontalAlignment(SwingConstants.LEFT);
		placeProblemLabel.setHorizontalTextPosition(SwingConstants.LEFT);

		buyInProblemLabel.setText(currency);
		buyInProblemLabel.setHorizontalAlignment(SwingConstants.LEFT);
		buyInProblemLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		rakeProblemLabel.setText(currency);
		rakeProblemLabel.setHorizontalAlignment(SwingConstants.LEFT);
		rakeProblemLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		rebuyProblemLabel.setText(currency);
		rebuyProblemLabel.setHorizontalAlignment(SwingConstants.LEFT);
		rebuyProblemLabel.setHorizontalTextPosition(SwingConstants.LEFT);

		JPanel namePanel = new JPanel(new BorderLayout(10, 0));

		nameTextField.setText(session.getName());
		nameTextField.setPreferredSize(new Dimension(220, 30));
		namePanel.add(createFormLabel(I18NManager
				.getMessage("sessions.dialog.name")), BorderLayout.WEST);
		namePanel.add(nameTextField, BorderLayout.CENTER);

		// One menu item per specialty. Each listener captures its own specialty and item, so
		// picking one stores it in selectedSpecialty and copies that item's text and icon onto the
		// button.
		for (final GameSpecialty specialty : GameSpecialty.getSpecialties()) {
			final XMenuItem item = new XMenuItem(I18NManager
					.getMessage("tabs.mypoker.filters.game.specialty."
							+ specialty), XImageIcon.getIcon(new String(
					"/com/selnolin/gui/images/sessions/specialty/" + specialty
							+ ".png")));
			specialtyDropDownButton.getPopupMenu().add(item);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					selectedSpecialty = specialty;
					specialtyDropDownButton.setText(item.getText());
					specialtyDropDownButton.setIcon(item.getIcon());
				}
			});
		}
		specialtyDropDownButton.setPreferredSize(new Dimension(220, 35));
		// Just before the popup opens, its preferred size is set to the button's width and 25
		// pixels per item, so four items give a popup 100 pixels high.
		specialtyDropDownButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				specialtyDropDownButton.getPopupMenu().setPreferredSize(
						new Dimension(specialtyDropDownButton.getWidth(),
								specialtyDropDownButton.getPopupMenu()
										.getComponentCount() * 25));
			}
		});
		// The button's first text and icon are built from the session's specialty with the same
		// message key and image path as the menu items, so they match what picking that item would
		// show.
		selectedSpecialty = session.getGameSpecialty();
		specialtyDropDownButton.setText(I18NManager
				.getMessage("tabs.mypoker.filters.game.specialty."
						+ selectedSpecialty));
		specialtyDropDownButton.setIcon(XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/sessions/specialty/"
						+ selectedSpecialty + ".png")));

		JPanel specialtyPanel = new JPanel(new BorderLayout(10, 0));

		specialtyPanel.add(createFormLabel(I18NManager
				.getMessage("sessions.dialog.specialty")), BorderLayout.WEST);
		specialtyPanel.add(specialtyDropDownButton.getComponent(),
				BorderLayout.CENTER);

		// finalStructure copies the loop variable so the anonymous listener can capture it;
		// picking an item works as for the specialty menu.
		for (GameStructure structure : GameStructure.getStructures()) {
			final GameStructure finalStructure = structure;
			final XMenuItem item = new XMenuItem(I18NManager
					.getMessage("tabs.mypoker.filters.game.structure."
							+ finalStructure), XImageIcon.getIcon(new String(
					"/com/selnolin/gui/images/sessions/structure/"
							+ finalStructure + ".png")));

			structureDropDownButton.getPopupMenu().add(item);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					selectedStructure = finalStructure;
					structureDropDownButton.setText(item.getText());
					structureDropDownButton.setIcon(item.getIcon());
				}
			});
		}
		structureDropDownButton.setPreferredSize(new Dimension(220, 35));
		structureDropDownButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				structureDropDownButton.getPopupMenu().setPreferredSize(
						new Dimension(structureDropDownButton.getWidth(),
								structureDropDownButton.getPopupMenu()
										.getComponentCount() * 25));
			}
		});
		selectedStructure = session.getGameStructure();
		structureDropDownButton.setText(I18NManager
				.getMessage("tabs.mypoker.filters.game.structure."
						+ selectedStructure));
		structureDropDownButton.setIcon(XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/sessions/structure/"
						+ selectedStructure + ".png")));

		JPanel structurePanel = new JPanel(new BorderLayout(10, 0));

		structurePanel.add(createFormLabel(I18NManager
				.getMessage("sessions.dialog.structure")), BorderLayout.WEST);
		structurePanel.add(structureDropDownButton.getComponent(),
				BorderLayout.CENTER);

		JPanel pricePoolPanel = new JPanel(new BorderLayout(10, 0));

		// The prize pool is shown with two decimals through the second argument; buy-in, rake and
		// rebuy use the one-argument form.
		pricePoolTextField.setText(SelnolinUtils.getDecimalFloat(session
				.getPrizepool(), 2));
		pricePoolTextField.setPreferredSize(new Dimension(180, 30));
		// On focus gain the whole text is selected so typing replaces it. On focus loss the form
		// is validated: if any of the four amounts checked there fails to parse, this field goes
		// back to its last accepted text, otherwise its current text becomes the new fallback.
		// lastValue starts as the text set just above.
		pricePoolTextField.addFocusListener(new FocusListener() {
			String lastValue = pricePoolTextField.getText();

			public void focusGained(FocusEvent evt) {
				pricePoolTextField.selectAll();
			}

			public void focusLost(FocusEvent evt) {
				if (isFormValid(false) == false) {
					pricePoolTextField.setText(lastValue);
				} else {
					lastValue = pricePoolTextField.getText();
				}
			}
		});
		pricePoolPanel.add(createFormLabel(I18NManager
				.getMessage("sessions.dialog.prizepool")), BorderLayout.WEST);
		pricePoolPanel.add(pricePoolTextField, BorderLayout.CENTER);
		pricePoolPanel.add(pricePoolProblemLabel, BorderLayout.EAST);

		JPanel buyInPanel = new JPanel(new BorderLayout(10, 0));

		buyInTextField.setText(SelnolinUtils.getDecimalFloat(session
				.getBuyInWithRake()));
		// Same select-on-focus and revert-on-invalid listener as the prize pool field, with its
		// own lastValue.
		buyInTextField.addFocusListener(new FocusListener() {
			String lastValue = buyInTextField.getText();

			public void focusGained(FocusEvent evt) {
				buyInTextField.selectAll();
			}

			public void focusLost(FocusEvent evt) {
				if (isFormValid(false) == false) {
					buyInTextField.setText(lastValue);
				} else {
					lastValue = buyInTextField.getText();
				}
			}
		});
		buyInTextField.setPreferredSize(new Dimension(180, 30));
		buyInPanel.add(createFormLabel(I18NManager
				.getMessage("sessions.dialog.buyin")), BorderLayout.WEST);
		buyInPanel.add(buyInTextField, BorderLayout.CENTER);
		buyInPanel.add(buyInProblemLabel, BorderLayout.EAST);

		JPanel rakePanel = new JPanel(new BorderLayout(10, 0));

		rakeTextField.setText(SelnolinUtils.getDecimalFloat(session.getRake()));
		rakeTextField.addFocusListener(new FocusListener() {
			String lastValue = rakeTextField.getText();

			public void focusGained(FocusEvent evt) {
				rakeTextField.selectAll();
			}

			public void focusLost(FocusEvent evt) {
				if (isFormValid(false) == false) {
					rakeTextField.setText(lastValue);
				} else {
					lastValue = rakeTextField.getText();
				}
			}
		});
		rakeTextField.setPreferredSize(new Dimension(180, 30));
		rakePanel.add(createFormLabel(I18NManager
				.getMessage("sessions.dialog.rake")), BorderLayout.WEST);
		rakePanel.add(rakeTextField, BorderLayout.CENTER);
		rakePanel.add(rakeProblemLabel, BorderLayout.EAST);

		JPanel rebuysAmountPanel = new JPanel(new BorderLayout(10, 0));

		rebuyTextField.setText(SelnolinUtils.getDecimalFloat(session.getRebuy()));
		rebuyTextField.addFocusListener(new FocusListener() {
			String lastValue = rebuyTextField.getText();

			public void focusGained(FocusEvent evt) {
				rebuyTextField.selectAll();
			}

			public void focusLost(FocusEvent evt) {
				if (isFormValid(false) == false) {
					rebuyTextField.setText(lastValue);
				} else {
					lastValue = rebuyTextField.getText();
				}
			}
		});
		rebuyTextField.setPreferredSize(new Dimension(180, 30));
		rebuysAmountPanel.add(createFormLabel(I18NManager
				.getMessage("sessions.dialog.rebuy")), BorderLayout.WEST);
		rebuysAmountPanel.add(rebuyTextField, BorderLayout.CENTER);
		rebuysAmountPanel.add(rebuyProblemLabel, BorderLayout.EAST);

		// Default currency panel
		JPanel currencyPanel = new JPanel(new BorderLayout(10, 0));

		defaultCurrencyDropDown.setPreferredSize(new Dimension(75, 30));

		// The drop-down starts on the session's currency even if that is UNKNOWN or FREEROLL,
		// which the menu below does not offer.
		selectedCurrency = session.getCurrency();
		defaultCurrencyDropDown.setText(I18NManager.getMessage("currency."
				+ selectedCurrency));

		// Every currency except UNKNOWN and FREEROLL gets an item. Picking one stores it and
		// relabels all six money labels with that currency's logo, so the display follows the
		// pending choice before apply saves it.
		for (PokerVariables.Currency cur : PokerVariables.Currency.values()) {
			if (cur != PokerVariables.Currency.UNKNOWN
					&& cur != PokerVariables.Currency.FREEROLL) {
				final PokerVariables.Currency finalMoney = cur;
				final XMenuItem item = new XMenuItem(I18NManager
						.getMessage("currency." + cur));

				defaultCurrencyDropDown.getPopupMenu().add(item);
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						selectedCurrency = finalMoney;
						defaultCurrencyDropDown.setText(I18NManager
								.getMessage("currency." + selectedCurrency));

						String currency = I18NManager.getMessage("currency.logo."
								+ selectedCurrency);

						amountWonProblemLabel.setText(currency);
						bountyProblemLabel.setText(currency);
						pricePoolProblemLabel.setText(currency);
						buyInProblemLabel.setText(currency);
						rakeProblemLabel.setText(currency);
						rebuyProblemLabel.setText(currency);
					}
				});
			}
		}

		// This size replaces the 75×30 set earlier on the same button.
		defaultCurrencyDropDown.setPreferredSize(new Dimension(220, 35));
		defaultCurrencyDropDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				defaultCurrencyDropDown.getPopupMenu().setPreferredSize(
						new Dimension(defaultCurrencyDropDown.getWidth(),
								defaultCurrencyDropDown.getPopupMenu()
										.getComponentCount() * 25));
			}
		});
		currencyPanel.add(createFormLabel(I18NManager
				.getMessage("sessions.dialog.currency")), BorderLayout.WEST);
		currencyPanel.add(defaultCurrencyDropDown.getComponent(),
				BorderLayout.CENTER);

		JPanel startPanel = new JPanel(new BorderLayout(10, 0));

		startPanel.add(createFormLabel(I18NManager
				.getMessage("sessions.dialog.startdate")), BorderLayout.WEST);
		startPanel.add(startDateCombo.getComponent(), BorderLayout.CENTER);

		// The combo shows only the date part of the session start; apply keeps the time of day of
		// the existing start.
		startDateCombo.setDate(session.getStartDate().getTime());
		startDateCombo.putXClientProperty("Synthetica.background",
				tableBackground);
		startDateCombo.putXClientProperty("Synthetica.background.alpha", 0.9f);
		startDateCombo.setFocusable(false);
		startDateCombo.setEditable(false);
		startDateCombo.setPreferredSize(new Dimension(120, 30));

		// The rebuy count spinner allows 0 to 1000 in steps of 1, starting at the hero's current
		// count.
		int nbRebuys = session.getHero().getNbRebuys();
		nbRebuysSpinner.setModel(new SpinnerNumberModel(nbRebuys, 0, 1000, 1));
		JPanel rebuysPanel = new JPanel(new BorderLayout(10, 0));

		nbRebuysSpinner.setPreferredSize(new Dimension(180, 30));
		rebuysPanel.add(createFormLabel(I18NManager
				.getMessage("sessions.dialog.nbrebuys")), BorderLayout.WEST);
		rebuysPanel.add(nbRebuysSpinner, BorderLayout.CENTER);
		rebuysPanel.add(nbRebuysProblemLabel, BorderLayout.EAST);

		// A negative finish is shown as 0. If the stored player count is below the finish place,
		// the players spinner starts at the finish place and the place warning is raised; for
		// example finish 12 with 10 players starts both spinners at 12 and sets errorNbEntries.
		int finish = session.getHero().getFinish();
		int players = session.getNbPlayers();
		System.err.println("players:" + players);
		if (finish < 0)
			finish = 0;
		if (players < finish) {
			players = finish;
			placeProblemLabel.setIcon(XImageIcon
					.getIcon("/com/selnolin/gui/images/warning-12x12.png"));

			placeProblemLabel.setToolTipText(I18NManager
					.getMessage("sessions.dialog.finish_problem"));
			errorNbEntries = true;
		} else {
			placeProblemLabel.setIcon(null);
			placeProblemLabel.setToolTipText(null);
		}
		// The finish model allows up to 1000000 at first; the first players listener below lowers
		// its maximum to the player count.
		final SpinnerNumberModel finishModel = new SpinnerNumberModel(finish, 0,
				1000000, 1);

		finishPlaceSpinner.setModel(finishModel);

		JPanel finishPanel = new JPanel(new BorderLayout(10, 0));

		finishPlaceSpinner.setPreferredSize(new Dimension(180, 30));
		finishPanel.add(createFormLabel(I18NManager
				.getMessage("sessions.dialog.finish")), BorderLayout.WEST);
		finishPanel.add(finishPlaceSpinner, BorderLayout.CENTER);
		finishPanel.add(finishProblemLabel, BorderLayout.EAST);

		final SpinnerNumberModel playersModel = new SpinnerNumberModel(players,
				0, 1000000, 1);
		playersSpinner.setModel(playersModel);

		// The finish place can never exceed the number of players
		playersSpinner.addChangeListener(new ChangeListener() {
			// setMaximum does not move the current finish value, so lowering the player count
			// below it leaves the finish above the new maximum; with finish 8 and players changed
			// to 5, the maximum becomes 5, the finish stays 8, and the next listener raises the
			// warning.
			public void stateChanged(ChangeEvent evt) {
				finishModel.setMaximum((Comparable) playersModel.getValue());
			}
		});

		JPanel playersPanel = new JPanel(new BorderLayout(10, 0));

		playersSpinner.setPreferredSize(new Dimension(180, 30));

		// Recomputes errorNbEntries and the place warning whenever the player count changes; the
		// finish spinner has no such listener, so changing only the finish place does not refresh
		// this warning.
		playersSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				errorNbEntries = false;
				int finish = ((Integer) finishPlaceSpinner.getValue())
						.intValue();
				int players = ((Integer) playersSpinner.getValue()).intValue();
				if (players < finish) {
					placeProblemLabel.setIcon(XImageIcon
							.getIcon("/com/selnolin/gui/images/warning-12x12.png"));

					placeProblemLabel.setToolTipText(I18NManager
							.getMessage("sessions.dialog.finish_problem"));
					errorNbEntries = true;
				} else {
					placeProblemLabel.setIcon(null);
					placeProblemLabel.setToolTipText(null);
				}
			}
		});

		playersPanel.add(createFormLabel(I18NManager
				.getMessage("sessions.dialog.players")), BorderLayout.WEST);
		playersPanel.add(playersSpinner, BorderLayout.CENTER);
		playersPanel.add(placeProblemLabel, BorderLayout.EAST);

		JPanel amountWonPanel = new JPanel(new BorderLayout(10, 0));

		// Shows the hero's raw gain; apply writes the parsed value to both raw gain and amount
		// won.
		amountWonTextField.setText(SelnolinUtils.getDecimalFloat(session
				.getHero().getRawGain(), 2));
		amountWonTextField.setPreferredSize(new Dimension(180, 30));
		amountWonTextField.addFocusListener(new FocusListener() {
			String lastValue = amountWonTextField.getText();

			public void focusGained(FocusEvent evt) {
				amountWonTextField.selectAll();
			}

			public void focusLost(FocusEvent evt) {
				if (isFormValid(false) == false) {
					amountWonTextField.setText(lastValue);
				} else {
					lastValue = amountWonTextField.getText();
				}
			}
		});
		amountWonPanel.add(createFormLabel(I18NManager
				.getMessage("sessions.dialog.amount_won")), BorderLayout.WEST);
		amountWonPanel.add(amountWonTextField, BorderLayout.CENTER);
		amountWonPanel.add(amountWonProblemLabel, BorderLayout.EAST);

		JPanel bountyPanel = new JPanel(new BorderLayout(10, 0));

		bountyTextField.setText(SelnolinUtils.getDecimalFloat(session.getHero()
				.getTotalBounty(), 2));
		bountyTextField.setPreferredSize(new Dimension(180, 30));
		bountyTextField.addFocusListener(new FocusListener() {
			String lastValue = bountyTextField.getText();

			public void focusGained(FocusEvent evt) {
				bountyTextField.selectAll();
			}

			public void focusLost(FocusEvent evt) {
				if (isFormValid(false) == false) {
					bountyTextField.setText(lastValue);
				} else {
					lastValue = bountyTextField.getText();
				}
			}
		});
		bountyPanel.add(createFormLabel(I18NManager
				.getMessage("sessions.dialog.bounty")), BorderLayout.WEST);
		bountyPanel.add(bountyTextField, BorderLayout.CENTER);
		bountyPanel.add(bountyProblemLabel, BorderLayout.EAST);

		// The notes panel loads from the session here and saves through notesPanel.apply() in
		// apply.
		notesPanel.loadSession(session);

		// Two seven-row grids side by side: name, date, currency, game type and counts on the
		// left, money fields on the right, with the 200-pixel-wide notes panel to the east.
		JPanel formWestPanel = new JPanel(new GridLayout(7, 1, 0, 3));
		formWestPanel.add(namePanel);
		formWestPanel.add(startPanel);
		formWestPanel.add(currencyPanel);
		formWestPanel.add(specialtyPanel);
		formWestPanel.add(structurePanel);
		formWestPanel.add(playersPanel);
		formWestPanel.add(finishPanel);

		JPanel formEastPanel = new JPanel(new GridLayout(7, 1, 0, 3));
		formEastPanel.add(buyInPanel);
		formEastPanel.add(rakePanel);
		formEastPanel.add(rebuysPanel);
		formEastPanel.add(rebuysAmountPanel);
		formEastPanel.add(pricePoolPanel);
		formEastPanel.add(amountWonPanel);
		formEastPanel.add(bountyPanel);

		JPanel centerPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		centerPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
		centerPanel.add(formWestPanel);
		centerPanel.add(formEastPanel);

		JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.add(centerPanel, BorderLayout.CENTER);
		notesPanel.setPreferredSize(new Dimension(200, 200));
		globalCenterPanel.add(notesPanel, BorderLayout.EAST);

		add(globalCenterPanel, BorderLayout.CENTER);

		add(createButtonBar(), BorderLayout.SOUTH);
	}

	/**
	 * Only setVisible(false) and dispose() clear this flag; nothing in this class sets it back to
	 * true.
	 */
	volatile boolean checkForm = true;

	/**
	 * Showing the dialog starts a thread named "SessionEdition" that calls isFormValid(false)
	 * every 100 ms while checkForm is true, keeping the warning icons current; an interrupted
	 * sleep is swallowed and the loop goes on. Hiding the dialog clears checkForm, which ends that
	 * loop.
	 */
	@Override
	public void setVisible(boolean show) {
		super.setVisible(show);
		if (show) {
			// Periodically re-validates the form until the dialog is hidden
			Thread checkThread = new Thread("SessionEdition") {

				@Override
				public void run() {
					while (checkForm) {
						try {
							Thread.sleep(100);
						} catch (Exception e) {
						}
						isFormValid(false);
					}
				}

			};
			checkThread.start();
		} else
			checkForm = false;
	}

	/**
	 * Clears checkForm before disposing so the polling loop ends; OK (through apply) and cancel
	 * both close the dialog through this method.
	 */
	@Override
	public void dispose() {
		checkForm = false;
		super.dispose();
	}

	/**
	 * Writes the form to the session in this order: structure, notes, start and end dates, parsed
	 * amounts, specialty, name, counts and currency. It then calls the session service with
	 * newDate, reloads the session by id and type, sets modified and disposes. The OK button calls
	 * it only after isFormValid(true) returned true.
	 */
	public void apply() {
		String name = nameTextField.getText().trim();
		session.setGameStructure(selectedStructure);

		// Second element : notes
		notesPanel.apply();

		// Only the year, month or day that differ are copied onto the old start, so its time of
		// day survives; newDate records whether any of them changed.
		boolean newDate = false;
		Calendar oldSessionDate = Calendar.getInstance();
		oldSessionDate.setTime(session.getStartDate());
		Calendar newSessionDate = Calendar.getInstance();
		newSessionDate.setTime(startDateCombo.getDate());

		// Third element: date
		if (oldSessionDate.get(Calendar.YEAR) != newSessionDate
				.get(Calendar.YEAR)) {
			oldSessionDate.set(Calendar.YEAR, newSessionDate
					.get(Calendar.YEAR));
			newDate = true;
		}
		if (oldSessionDate.get(Calendar.MONTH) != newSessionDate
				.get(Calendar.MONTH)) {
			// On the 1st until the day is set below, so that a 31st does not roll over into the
			// month after the one picked
			oldSessionDate.set(Calendar.DATE, 1);
			oldSessionDate.set(Calendar.MONTH, newSessionDate
					.get(Calendar.MONTH));
			newDate = true;
		}
		// For example, an old start of 31 Jan 20:00 and a picked 15 Feb: the month differs, so the
		// day goes to 1 and the month to February (1 Feb 20:00), then the day becomes 15, giving
		// 15 Feb 20:00.
		if (oldSessionDate.get(Calendar.DATE) != newSessionDate
				.get(Calendar.DATE)) {
			oldSessionDate.set(Calendar.DATE, newSessionDate
					.get(Calendar.DATE));
			newDate = true;
		}

		// The end date is the new start plus one minute per hand, so a 120-hand session ends two
		// hours after its new start.
		if (newDate == true) {
			session.setStartDate(
					new Timestamp(oldSessionDate.getTimeInMillis()), true);
			oldSessionDate.add(Calendar.MINUTE, session.getNbHands());
			session
					.setEndDate(
							new Timestamp(oldSessionDate.getTimeInMillis()),
							true);
		}

		// Data
		float buyIn = 0f;
		// Each amount is normalized as in isFormValid. On a parse failure buy-in and rake fall
		// back to 0 while the others fall back to -1, which the >= 0 guards below skip, keeping
		// the stored value. On the OK path buy-in, rake, amount won and rebuy have already parsed,
		// so only bounty and prize pool can reach their fallback.
		try {
			buyIn = Float.parseFloat(buyInTextField.getText().replace(" ",
					"").replace(SPACE2, "").replace(",", "."));
		} catch (Exception e) {
		}
		float rake = 0f;
		try {
			rake = Float.parseFloat(rakeTextField.getText().replace(" ", "")
					.replace(SPACE2, "").replace(",", "."));
		} catch (Exception e) {
		}
		float amountWon = -1f;
		try {
			amountWon = Float.parseFloat(amountWonTextField.getText()
					.replace(" ", "").replace(SPACE2, "").replace(",",
							"."));
		} catch (Exception e) {
		}
		float rebuy = -1f;
		try {
			rebuy = Float.parseFloat(rebuyTextField.getText()
					.replace(" ", "").replace(SPACE2, "").replace(",",
							"."));
		} catch (Exception e) {
		}
		float bounty = -1f;
		try {
			bounty = Float.parseFloat(bountyTextField.getText()
					.replace(" ", "").replace(SPACE2, "").replace(",",
							"."));
		} catch (Exception e) {
		}
		float pricePool = -1f;
		try {
			pricePool = Float.parseFloat(pricePoolTextField.getText()
					.replace(" ", "").replace(SPACE2, "").replace(",",
							"."));
		} catch (Exception e) {
		}

		// A positive rebuy count turns a freezeout specialty into its rebuy counterpart, plain or
		// satellite; for example 2 rebuys with FREEZEOUT_TYPE saves REBUY_TYPE. Other specialties
		// are saved as picked.
		int nbRebuys = (Integer) nbRebuysSpinner.getValue();
		if (nbRebuys > 0 && selectedSpecialty == GameSpecialty.FREEZEOUT_TYPE)
			selectedSpecialty = GameSpecialty.REBUY_TYPE;
		else if (nbRebuys > 0
				&& selectedSpecialty == GameSpecialty.SAT_FREEZEOUT_TYPE)
			selectedSpecialty = GameSpecialty.SAT_REBUY_TYPE;
		session.setGameSpecialty(selectedSpecialty);
		int finish = (Integer) finishPlaceSpinner.getValue();
		int players = (Integer) playersSpinner.getValue();

		// An empty or all-blank name keeps the stored name, since the text was trimmed first.
		if (name.equals("") == false)
			session.setName(name);

		if (buyIn >= 0f)
			session.setBuyInWithRake(buyIn);

		if (rebuy >= 0f)
			session.setRebuy(rebuy);

		// The rake is saved only when it does not exceed the buy-in with rake; with buy-in 10 and
		// rake 12 the old rake stays.
		if (rake >= 0f && rake <= buyIn)
			session.setRake(rake);

		// A negative amount won such as "-5" passes validation but is not saved.
		if (amountWon >= 0f) {
			session.getHero().setRawGain(amountWon);
			session.getHero().setAmountWon(amountWon);
		}

		if (bounty >= 0f)
			session.getHero().setTotalBounty(bounty);

		if (pricePool >= 0f)
			session.setPrizepool(pricePool);

		if (nbRebuys >= 0)
			session.getHero().setNbRebuys(nbRebuys);

		// Player count and finish place are saved as shown, even while the place warning is up.
		session.setNbPlayers(players);

		session.getHero().setFinish(finish);

		session.setCurrency(selectedCurrency);

		// newDate tells the service whether the start date moved. The session field is then
		// replaced by a fresh copy fetched by id and type, and modified is set for the caller.
		SelnolinApplication.getSessionService().updateTournamentSessionProblems(
				session, newDate);

		session = SelnolinApplication.getSessionService().getSession(
				session.getId(), 0, session.getSessionType());
		this.setModified(true);

		this.dispose();
	}

	/**
	 * Returns false only if buy-in, rake, amount won or rebuy cannot be parsed after
	 * normalization. Fields that parse are rewritten in normalized form, so "1 234,50" becomes
	 * "1234.50" in the box. A failed parse is stored as -2 so it shares the negative-value
	 * warning, while a parsed negative like "-3" shows a warning yet still returns true. A finish
	 * place of 0 also raises a warning without changing the result. Bounty and prize pool are not
	 * checked here.
	 */
	public boolean isFormValid(boolean alert) {
		boolean noProblem = true;

		float buyIn = 0f;
		try {
			String text = buyInTextField.getText().replace(" ", "")
					.replace(SPACE2, "").replace(",", ".");
			buyIn = Float.parseFloat(text);
			// Writing back only when normalization changed the text avoids a setText, with its
			// document events, on every 100 ms poll.
			if (buyInTextField.getText().equals(text) == false)
				buyInTextField.setText(text);
		} catch (Exception e) {
			buyIn = -2f;
			noProblem = false;
		}
		float rake = 0f;
		try {
			String text = rakeTextField.getText().replace(" ", "")
					.replace(SPACE2, "").replace(",", ".");
			rake = Float.parseFloat(text);
			if (rakeTextField.getText().equals(text) == false)
				rakeTextField.setText(text);
		} catch (Exception e) {
			rake = -2f;
			noProblem = false;
		}
		float amountWon = 0f;
		try {
			String text = amountWonTextField.getText().replace(" ", "")
					.replace(SPACE2, "").replace(",", ".");
			amountWon = Float.parseFloat(text);
			if (amountWonTextField.getText().equals(text) == false)
				amountWonTextField.setText(text);
		} catch (Exception e) {
			amountWon = -2f;
			noProblem = false;
		}
		float rebuy = 0f;
		try {
			String text = rebuyTextField.getText().replace(" ", "")
					.replace(SPACE2, "").replace(",", ".");
			rebuy = Float.parseFloat(text);
			if (rebuyTextField.getText().equals(text) == false)
				rebuyTextField.setText(text);
		} catch (Exception e) {
			rebuy = -2f;
			noProblem = false;
		}

		int finish = (Integer) finishPlaceSpinner.getValue();

		if (buyIn < 0f) {
			buyInProblemLabel.setIcon(XImageIcon
					.getIcon("/com/selnolin/gui/images/warning-12x12.png"));

			buyInProblemLabel.setToolTipText(I18NManager
					.getMessage("sessions.dialog.buyin_problem"));
		} else {
			buyInProblemLabel.setIcon(null);
			buyInProblemLabel.setToolTipText(null);
		}
		if (rake < 0f) {
			rakeProblemLabel.setIcon(XImageIcon
					.getIcon("/com/selnolin/gui/images/warning-12x12.png"));

			rakeProblemLabel.setToolTipText(I18NManager
					.getMessage("sessions.dialog.rake_problem"));
		} else {
			rakeProblemLabel.setIcon(null);
			rakeProblemLabel.setToolTipText(null);
		}
		if (rebuy < 0f) {
			rebuyProblemLabel.setIcon(XImageIcon
					.getIcon("/com/selnolin/gui/images/warning-12x12.png"));

			rebuyProblemLabel.setToolTipText(I18NManager
					.getMessage("sessions.dialog.rebuy_problem"));
		} else {
			rebuyProblemLabel.setIcon(null);
			rebuyProblemLabel.setToolTipText(null);
		}
		if (amountWon < 0f) {
			amountWonProblemLabel.setIcon(XImageIcon
					.getIcon("/com/selnolin/gui/images/warning-12x12.png"));

			amountWonProblemLabel.setToolTipText(I18NManager
					.getMessage("sessions.dialog.amount_won_problem"));
		} else {
			amountWonProblemLabel.setIcon(null);
			amountWonProblemLabel.setToolTipText(null);
		}
		// 0 is the spinner's minimum and the value a negative stored finish is shown as.
		if (finish == 0) {
			finishProblemLabel.setIcon(XImageIcon
					.getIcon("/com/selnolin/gui/images/warning-12x12.png"));

			finishProblemLabel.setToolTipText(I18NManager
					.getMessage("sessions.dialog.finish_problem"));
		} else {
			finishProblemLabel.setIcon(null);
			finishProblemLabel.setToolTipText(null);
		}

		okButton.setEnabled(true);

		return noProblem;
	}

	/**
	 * Right-aligned bar: OK validates with alert set and applies only if valid; cancel disposes
	 * without writing anything, so modified keeps its value.
	 */
	private JComponent createButtonBar() {
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		bar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		okButton.setFocusPainted(false);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (isFormValid(true)) {

					apply();
				}
			}
		});
		bar.add(okButton);

		final JHandButton cancelButton = new JHandButton(I18NManager
				.getMessage("sessions.dialog.buttons.cancel"));

		cancelButton.setFocusPainted(false);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});

		bar.add(cancelButton);
		return bar;
	}

	/**
	 * Fixed 150-pixel right-aligned labels make every input in a column start at the same x
	 * position.
	 */
	private JLabel createFormLabel(String text) {
		JLabel label = new JLabel(text);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(150, 30));
		return label;
	}

	/**
	 * Reports the last player/finish comparison, made in the constructor or the players listener,
	 * not the saved values.
	 */
	public boolean isErrorNbEntries() {
		return errorNbEntries;
	}

	public void setErrorNbEntries(boolean errorNbEntries) {
		this.errorNbEntries = errorNbEntries;
	}

	/**
	 * True once apply has run; cancel or closing the window leaves it false unless setModified is
	 * called.
	 */
	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
}
