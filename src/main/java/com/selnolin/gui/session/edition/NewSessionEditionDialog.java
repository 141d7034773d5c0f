/*
 * Builds and runs a modal Swing form in which the user enters a manual poker session by hand: hero
 * pseudo, name, game specialty and structure, amount won, bounty, prize pool, finish place, player
 * count, buy-in, rake, rebuys and currency. The constructor creates a fresh PokerSession, fills
 * each widget from it and wires listeners that only store choices in fields or restore text, so
 * nothing reaches the session before OK. OK calls isFormValid, which cleans and checks the money
 * fields, and then save. save copies the widget values into the session (some only when they parse
 * and are not negative), stores it, reloads it through the session service, marks the dialog
 * modified and disposes it. While the dialog is shown, a background thread posts isFormValid every
 * 100 ms, and the checkForm flag, cleared by hiding or disposing, ends that thread.
 */
package com.selnolin.gui.session.edition;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.Timestamp;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * All edited state lives in the widgets and the selected* and hero fields until save; the session
 * object is only written there.
 */
public class NewSessionEditionDialog extends XDialog implements FilterVariables {

    public static final long serialVersionUID = 1334526547803l;
    /**
     * Created in the constructor as a new MANUAL session; save replaces the reference with the
     * copy reloaded from the session service, so after saving it points to that reloaded session
     * rather than the edited object.
     */
    private PokerSession session;
    // the hero picked in the dropdown, at first the player it shows
    private PokerPlayer hero;
    // Components
    private final XHandDropDownButton playerDropDown = SelnolinApplication.getGuiService().createHandDropDownButton(I18NManager.getMessage("games.options.quick_edit"));
    /**
     * Submenu of the hero dropdown that holds one item per listed pseudo other than the id 0
     * entry, laid out as a grid of at most ten rows that the dropdown's listener recomputes on
     * each click.
     */
    private final JMenu oneHeroMenu = new XMenu(I18NManager.getMessage("tabs.mypoker.filters.pseudos.one_hero"));
    private final JTextField nameTextField = new JTextField(20);
    /**
     * The three selections below are written to the session only in save; the constructor replaces
     * each starting value with the new session's own specialty, structure and currency before the
     * dialog is shown.
     */
    private GameSpecialty selectedSpecialty = GameSpecialty.UNKNOWN;
    private GameStructure selectedStructure = GameStructure.UNKNOWN;
    private PokerVariables.Currency selectedCurrency = PokerVariables.Currency.FPP;
    private final XHandDropDownButton specialtyDropDownButton = SelnolinApplication.getGuiService().createHandDropDownButton();
    private final XHandDropDownButton structureDropDownButton = SelnolinApplication.getGuiService().createHandDropDownButton();
    private final XHandDropDownButton defaultCurrencyDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();
    private final JTextField amountWonTextField = new JTextField();
    private final JSpinner nbRebuysSpinner = new JSpinner();
    private final JTextField rebuyTextField = new JTextField();
    private final JSpinner finishPlaceSpinner = new JSpinner();
    private final JSpinner playersSpinner = new JSpinner();
    private final JTextField buyInTextField = new JTextField();
    private final JTextField rakeTextField = new JTextField();
    /**
     * Each of these labels sits to the right of its field; the money ones carry the currency
     * symbol as text, and isFormValid or the players listener set a warning icon and tooltip on
     * the ones they check.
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
    private final JHandButton okButton = new JHandButton(I18NManager.getMessage("sessions.dialog.buttons.ok"));
    /**
     * Set when the player count is below the finish place, by the constructor and by the players
     * spinner's second listener; callers read it through isErrorNbEntries.
     */
    private boolean errorNbEntries = false;
    /**
     * Becomes true only in save, so a caller can tell after the modal dialog returns whether a
     * session was stored or the dialog was cancelled.
     */
    private boolean modified = false;

    /**
     * sessionType picks which client players the hero dropdown lists, both for the starting hero
     * and each time the popup is rebuilt.
     */
    public NewSessionEditionDialog(final int sessionType) {
        super(SelnolinApplication.getWindow());
        // The hero starts as the globally selected player from the parameters service.
        PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(SelnolinApplication.getParametersService().getGlobalPlayerId());
        // "All my pseudos" (id 0) is no player: the hero starts on the first pseudo the dropdown
        // lists, or on one of the user's pseudos when it lists none
        if (player.getId() == 0) {
            TotalList<PokerPlayer> clientPlayers = SelnolinApplication.getPlayerService().getClientPlayers(sessionType);
            if (clientPlayers.size() > 1) {
                player = clientPlayers.get(1);
            } else if (!SelnolinApplication.getParametersService().getAllMyPseudos().isEmpty()) {
                player = SelnolinApplication.getPlayerService().getPlayer(SelnolinApplication.getParametersService().getAllMyPseudos().get(0));
            }
        }
        // Options
        this.hero = player;
        this.playerDropDown.setText(player.getPseudo());
        this.playerDropDown.setIcon(player.getIcon());
        // The popup is rebuilt on each click so pseudos added since the last opening appear;
        // removeAll on both menus first keeps repeated clicks from stacking duplicate items.
        this.playerDropDown.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                TotalList<PokerPlayer> players = SelnolinApplication.getPlayerService().getClientPlayers(sessionType);

                playerDropDown.getPopupMenu().removeAll();
                oneHeroMenu.getPopupMenu().removeAll();

                // Grid sizing for oneHeroMenu: one cell per listed player minus one, at most 10
                // rows, with columns added as needed. Example with 23 players: 22 cells give 3
                // columns of 10 rows and 8 spare cells; since 8 >= 3, one full row is dropped,
                // giving 9 rows by 3 columns and 5 filler labels.
                int nbLines = players.size() - 1;
                int nbColumns = 1;
                if (nbLines > 10) {
                    nbColumns = nbLines / 10;
                    if (nbLines % 10 > 0) {
                        nbColumns++;
                    }
                    nbLines = 10;
                }
                // Spare cells the grid has beyond the pseudos to place; when they cover at least
                // one full row, one row is removed and its cells are taken off the count.
                int nbLabels = nbColumns * nbLines - (players.size() - 1);
                if (nbLabels >= nbColumns) {
                    nbLines--;
                    nbLabels -= nbColumns;
                }

                oneHeroMenu.getPopupMenu().setLayout(new GridLayout(nbLines, nbColumns, 0, 0));
                // The id 0 entry becomes a direct popup item followed by oneHeroMenu, so the
                // submenu is attached only when the list holds that entry; every other player
                // becomes an item inside the submenu.
                for (final PokerPlayer player : players) {
                    if (player.getId() == 0) {
                        final JMenuItem menuHero = new XMenuItem(I18NManager.getMessage("tabs.mypoker.filters.pseudos." + player.getId()), player.getIcon());
                        menuHero.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent evt) {
                                // "All my pseudos" is no player: as when it is the global player,
                                // the hero becomes the first pseudo listed, if any.
                                if (players.size() > 1) {
                                    hero = players.get(1);
                                    playerDropDown.setText(hero.getPseudo());
                                    playerDropDown.setIcon(hero.getIcon());
                                }
                            }
                        });
                        playerDropDown.getPopupMenu().add(menuHero);
                        playerDropDown.getPopupMenu().add(oneHeroMenu);
                    } else {
                        final JMenuItem itemHero = new XMenuItem(player.getPseudo(), player.getIcon());
                        itemHero.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent evt) {
                                // Choosing the current hero again leaves the button untouched;
                                // only a different id replaces the hero and the button's text and
                                // icon.
                                if (player.getId() != hero.getId()) {
                                    hero = player;
                                    playerDropDown.setText(player.getPseudo());
                                    playerDropDown.setIcon(player.getIcon());
                                }
                            }
                        });
                        oneHeroMenu.getPopupMenu().add(itemHero);
                    }
                }

                // Opaque labels in the toolbar colour fill the grid cells left over after all
                // pseudo items are placed.
                if (nbLabels > 0) {
                    for (int j = 0; j < nbLabels; j++) {
                        JLabel label = new JLabel();
                        label.setOpaque(true);
                        label.setBackground(ColorsVariables.toolbarColor);
                        oneHeroMenu.getPopupMenu().add(label);
                    }
                }
                playerDropDown.getPopupMenu().addSeparator();
            }
        });
        this.oneHeroMenu.setIcon(playersIcon);

        this.playerDropDown.setHorizontalTextPosition(SwingConstants.CENTER);
        this.playerDropDown.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.playerDropDown.setIconTextGap(2);
        this.playerDropDown.setForeground(Color.WHITE);
        // Properties
        this.session = new PokerSession("MANUAL");
        this.session.setCurrency(SelnolinApplication.getParametersService().getReferenceCurrency());
        // a manual session has no hands to date it: it starts when it is entered
        this.session.setStartDate(new Timestamp(System.currentTimeMillis()), true);
        setTitle(I18NManager.getMessage("newSessionEdition.title"));
        setIconImage(homeIcon.getImage());
        setModal(true);
        setResizable(false);
        // Closing with the window frame goes through dispose as well, which also clears checkForm
        // and ends the checking thread.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(500, 600);
        // DESIGN
        String currency = I18NManager.getMessage("currency.logo." + this.session.getCurrency());
        this.amountWonProblemLabel.setText(currency);
        this.amountWonProblemLabel.setHorizontalAlignment(JLabel.LEFT);
        this.amountWonProblemLabel.setHorizontalTextPosition(JLabel.LEFT);

        this.bountyProblemLabel.setText(currency);
        this.bountyProblemLabel.setHorizontalAlignment(JLabel.LEFT);
        this.bountyProblemLabel.setHorizontalTextPosition(JLabel.LEFT);

        this.pricePoolProblemLabel.setText(currency);
        this.pricePoolProblemLabel.setHorizontalAlignment(JLabel.LEFT);
        this.pricePoolProblemLabel.setHorizontalTextPosition(JLabel.LEFT);

        this.finishProblemLabel.setHorizontalAlignment(JLabel.LEFT);
        this.finishProblemLabel.setHorizontalTextPosition(JLabel.LEFT);

        this.placeProblemLabel.setHorizontalAlignment(JLabel.LEFT);
        this.placeProblemLabel.setHorizontalTextPosition(JLabel.LEFT);

        this.buyInProblemLabel.setText(currency);
        this.buyInProblemLabel.setHorizontalAlignment(JLabel.LEFT);
        this.buyInProblemLabel.setHorizontalTextPosition(JLabel.LEFT);

        this.rakeProblemLabel.setText(currency);
        this.rakeProblemLabel.setHorizontalAlignment(JLabel.LEFT);
        this.rakeProblemLabel.setHorizontalTextPosition(JLabel.LEFT);

        this.rebuyProblemLabel.setText(currency);
        this.rebuyProblemLabel.setHorizontalAlignment(JLabel.LEFT);
        this.rebuyProblemLabel.setHorizontalTextPosition(JLabel.LEFT);

        // Fourteen rows, one per form panel added below; with the row count fixed, a fifteenth
        // panel would make GridLayout add a second column.
        GridLayout layout = new GridLayout(14, 1, 0, 3);
        JPanel formPanel = new JPanel(layout);
        // The form keeps a fixed 320 by 400 size whatever the dialog's own 500 by 600 size.
        Dimension formDimension = new Dimension(320, 400);
        formPanel.setPreferredSize(formDimension);
        formPanel.setMinimumSize(formDimension);
        formPanel.setMaximumSize(formDimension);
        formPanel.setSize(formDimension);
        // Hero
        JPanel heroPanel = new JPanel(new BorderLayout(10, 0));
        this.playerDropDown.setPreferredSize(new Dimension(220, 30));
        heroPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.hero")), BorderLayout.WEST);
        heroPanel.add(this.playerDropDown.getComponent(), BorderLayout.CENTER);
        formPanel.add(heroPanel);
        // Session name
        JPanel namePanel = new JPanel(new BorderLayout(10, 0));
        // Shows the new session's default name; save replaces it only when the trimmed text is not
        // empty.
        this.nameTextField.setText(this.session.getName());
        this.nameTextField.setPreferredSize(new Dimension(220, 30));
        namePanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.name")), BorderLayout.WEST);
        namePanel.add(this.nameTextField, BorderLayout.CENTER);
        formPanel.add(namePanel);
        // Specialty
        for (int k = GameSpecialty.FREEZEOUT_TYPE.getStructureId(); k <= GameSpecialty.SAT_KNOCKOUT_TYPE.getStructureId(); k++) {
            final GameSpecialty value = GameSpecialty.get(k);
            final JMenuItem item = new XMenuItem(I18NManager.getMessage("tabs.mypoker.filters.game.specialty." + value), XImageIcon.getIcon("/com/selnolin/gui/images/sessions/specialty/" + value + ".png"));
            this.specialtyDropDownButton.getPopupMenu().add(item);
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    selectedSpecialty = value;
                    specialtyDropDownButton.setText(item.getText());
                    specialtyDropDownButton.setIcon(item.getIcon());
                }
            });
        }
        this.specialtyDropDownButton.setPreferredSize(new Dimension(220, 35));
        this.specialtyDropDownButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Popup height is 25 pixels per item at the button's width, e.g. 6 items give 150
                // pixels; it is set on each click, once the button has been laid out and has a
                // width.
                specialtyDropDownButton.getPopupMenu().setPreferredSize(new Dimension(specialtyDropDownButton.getWidth(), specialtyDropDownButton.getPopupMenu().getComponentCount() * 25));
            }
        });
        // Starts from the new session's specialty; the item listeners above change only this field
        // and the button's text and icon.
        this.selectedSpecialty = this.session.getGameSpecialty();
        this.specialtyDropDownButton.setText(I18NManager.getMessage("tabs.mypoker.filters.game.specialty." + this.selectedSpecialty));
        this.specialtyDropDownButton.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/sessions/specialty/" + this.selectedSpecialty + ".png"));
        JPanel specialtyPanel = new JPanel(new BorderLayout(10, 0));
        specialtyPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.specialty")), BorderLayout.WEST);
        specialtyPanel.add(this.specialtyDropDownButton.getComponent(), BorderLayout.CENTER);
        formPanel.add(specialtyPanel);
        // Structure
        for (GameStructure structure : GameStructure.getStructures()) {
            final GameStructure value = structure;
            final JMenuItem item = new XMenuItem(I18NManager.getMessage("tabs.mypoker.filters.game.structure." + value), XImageIcon.getIcon("/com/selnolin/gui/images/sessions/structure/" + value + ".png"));
            this.structureDropDownButton.getPopupMenu().add(item);
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    selectedStructure = value;
                    structureDropDownButton.setText(item.getText());
                    structureDropDownButton.setIcon(item.getIcon());
                }
            });
        }
        this.structureDropDownButton.setPreferredSize(new Dimension(220, 35));
        this.structureDropDownButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Same sizing as the specialty popup: the button's width and 25 pixels per item.
                structureDropDownButton.getPopupMenu().setPreferredSize(new Dimension(structureDropDownButton.getWidth(), structureDropDownButton.getPopupMenu().getComponentCount() * 25));
            }
        });
        this.selectedStructure = this.session.getGameStructure();
        this.structureDropDownButton.setText(I18NManager.getMessage("tabs.mypoker.filters.game.structure." + this.selectedStructure));
        this.structureDropDownButton.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/sessions/structure/" + this.selectedStructure + ".png"));
        JPanel structurePanel = new JPanel(new BorderLayout(10, 0));
        structurePanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.structure")), BorderLayout.WEST);
        structurePanel.add(this.structureDropDownButton.getComponent(), BorderLayout.CENTER);
        formPanel.add(structurePanel);
        // Amount won (hero)
        JPanel amountWonPanel = new JPanel(new BorderLayout(10, 0));
        // Amount won and bounty start at zero, not from the session.
        this.amountWonTextField.setText(SelnolinUtils.getDecimalFloat(0.0F, 2));
        this.amountWonTextField.setPreferredSize(new Dimension(180, 30));
        // On focus loss the text reverts to the last value kept while the form was valid.
        // isFormValid parses only buy-in, rake, amount won and rebuy, so any of those four failing
        // restores this field too; a passing check stores its cleaned text as the new fallback.
        this.amountWonTextField.addFocusListener(new FocusListener() {
            // Each listener keeps its own fallback, first set to the field's text when the
            // listener is created.
            String lastValue = amountWonTextField.getText();

            public void focusGained(FocusEvent evt) {
                amountWonTextField.selectAll();
            }

            public void focusLost(FocusEvent evt) {
                if (!isFormValid(false)) {
                    amountWonTextField.setText(lastValue);
                } else {
                    lastValue = amountWonTextField.getText();
                }
            }
        });
        amountWonPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.amount_won")), BorderLayout.WEST);
        amountWonPanel.add(this.amountWonTextField, BorderLayout.CENTER);
        amountWonPanel.add(this.amountWonProblemLabel, BorderLayout.EAST);
        formPanel.add(amountWonPanel);
        // Total bounty won (hero)
        JPanel bountyPanel = new JPanel(new BorderLayout(10, 0));
        this.bountyTextField.setText(SelnolinUtils.getDecimalFloat(0.0F, 2));
        this.bountyTextField.setPreferredSize(new Dimension(180, 30));
        // Bounty is not parsed by isFormValid, so this listener restores it only when one of the
        // four checked fields fails; an unreadable bounty stays at -1 in save and is skipped
        // there.
        this.bountyTextField.addFocusListener(new FocusListener() {
            String lastValue = bountyTextField.getText();

            public void focusGained(FocusEvent evt) {
                bountyTextField.selectAll();
            }

            public void focusLost(FocusEvent evt) {
                if (!isFormValid(false)) {
                    bountyTextField.setText(lastValue);
                } else {
                    lastValue = bountyTextField.getText();
                }
            }
        });
        bountyPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.bounty")), BorderLayout.WEST);
        bountyPanel.add(this.bountyTextField, BorderLayout.CENTER);
        bountyPanel.add(this.bountyProblemLabel, BorderLayout.EAST);
        formPanel.add(bountyPanel);
        // Price pool
        JPanel pricePoolPanel = new JPanel(new BorderLayout(10, 0));
        // Starts from the session's prize pool; like the bounty it is outside isFormValid, and
        // save skips it when it is unreadable or negative.
        this.pricePoolTextField.setText(SelnolinUtils.getDecimalFloat(this.session.getPrizepool(), 2));
        this.pricePoolTextField.setPreferredSize(new Dimension(180, 30));
        this.pricePoolTextField.addFocusListener(new FocusListener() {
            String lastValue = pricePoolTextField.getText();

            public void focusGained(FocusEvent evt) {
                pricePoolTextField.selectAll();
            }

            public void focusLost(FocusEvent evt) {
                if (!isFormValid(false)) {
                    pricePoolTextField.setText(lastValue);
                } else {
                    lastValue = pricePoolTextField.getText();
                }
            }
        });
        pricePoolPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.prizepool")), BorderLayout.WEST);
        pricePoolPanel.add(this.pricePoolTextField, BorderLayout.CENTER);
        pricePoolPanel.add(this.pricePoolProblemLabel, BorderLayout.EAST);
        formPanel.add(pricePoolPanel);


        // Finish starts at 0. When the session's player count is lower, it is raised to the finish
        // and the count warning and errorNbEntries are set, the same check the players listener
        // repeats later.
        int finish = 0;
        int players = this.session.getNbPlayers();
        if (finish < 0) {
            finish = 0;
        }
        if (players < finish) {
            players = finish;
            placeProblemLabel.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/warning-12x12.png"));
            placeProblemLabel.setToolTipText(I18NManager.getMessage("sessions.dialog.finish_problem"));
            this.errorNbEntries = true;
        } else {
            placeProblemLabel.setIcon(null);
            placeProblemLabel.setToolTipText(null);
        }
        // Finish range is 0 to 100000 at first; the players listener below lowers the maximum to
        // the player count.
        final SpinnerNumberModel finishModel = new SpinnerNumberModel(finish, 0, 100000, 1);
        finishPlaceSpinner.setModel(finishModel);
        // Finish (hero)
        JPanel finishPanel = new JPanel(new BorderLayout(10, 0));
        this.finishPlaceSpinner.setPreferredSize(new Dimension(180, 30));
        finishPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.finish")), BorderLayout.WEST);
        finishPanel.add(this.finishPlaceSpinner, BorderLayout.CENTER);
        finishPanel.add(this.finishProblemLabel, BorderLayout.EAST);
        formPanel.add(finishPanel);
        // Players
        final SpinnerNumberModel playersModel = new SpinnerNumberModel(players, 0, 100000, 1);
        final JSpinner playersSpinner = this.playersSpinner;
        playersSpinner.setModel(playersModel);
        playersSpinner.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent arg0) {
                // Ties the finish maximum to the player count: with 9 players the finish spinner
                // cannot be stepped past 9.
                finishModel.setMaximum((Comparable) playersModel.getValue());
            }
        });


        JPanel playersPanel = new JPanel(new BorderLayout(10, 0));
        playersSpinner.setPreferredSize(new Dimension(180, 30));
        // Only player-count changes run this comparison; changing the finish spinner alone leaves
        // the warning and errorNbEntries as they were.
        playersSpinner.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                // Cleared first so the flag reflects only the current pair of values.
                errorNbEntries = false;
                int finish = ((Integer) finishPlaceSpinner.getValue()).intValue();
                int players = ((Integer) playersSpinner.getValue()).intValue();
                if (players < finish) {
                    placeProblemLabel.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/warning-12x12.png"));
                    placeProblemLabel.setToolTipText(I18NManager.getMessage("sessions.dialog.finish_problem"));
                    errorNbEntries = true;
                } else {
                    placeProblemLabel.setIcon(null);
                    placeProblemLabel.setToolTipText(null);
                }
            }
        });
        playersPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.players")), BorderLayout.WEST);
        playersPanel.add(playersSpinner, BorderLayout.CENTER);
        playersPanel.add(this.placeProblemLabel, BorderLayout.EAST);
        formPanel.add(playersPanel);
        // Buy in
        JPanel buyInPanel = new JPanel(new BorderLayout(10, 0));
        // Buy-in, rake and rebuy start from the session's values, formatted by the one-argument
        // getDecimalFloat.
        this.buyInTextField.setText(SelnolinUtils.getDecimalFloat(this.session.getBuyInWithRake()));
        this.buyInTextField.addFocusListener(new FocusListener() {
            String lastValue = buyInTextField.getText();

            public void focusGained(FocusEvent evt) {
                buyInTextField.selectAll();
            }

            public void focusLost(FocusEvent evt) {
                if (!isFormValid(false)) {
                    buyInTextField.setText(lastValue);
                } else {
                    lastValue = buyInTextField.getText();
                }
            }
        });
        this.buyInTextField.setPreferredSize(new Dimension(180, 30));
        buyInPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.buyin")), BorderLayout.WEST);
        buyInPanel.add(this.buyInTextField, BorderLayout.CENTER);
        buyInPanel.add(this.buyInProblemLabel, BorderLayout.EAST);
        formPanel.add(buyInPanel);
        // Rake
        JPanel rakePanel = new JPanel(new BorderLayout(10, 0));
        this.rakeTextField.setText(SelnolinUtils.getDecimalFloat(this.session.getRake()));
        this.rakeTextField.addFocusListener(new FocusListener() {
            String lastValue = rakeTextField.getText();

            public void focusGained(FocusEvent evt) {
                rakeTextField.selectAll();
            }

            public void focusLost(FocusEvent evt) {
                if (!isFormValid(false)) {
                    rakeTextField.setText(lastValue);
                } else {
                    lastValue = rakeTextField.getText();
                }
            }
        });
        this.rakeTextField.setPreferredSize(new Dimension(180, 30));
        rakePanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.rake")), BorderLayout.WEST);
        rakePanel.add(this.rakeTextField, BorderLayout.CENTER);
        rakePanel.add(this.rakeProblemLabel, BorderLayout.EAST);
        formPanel.add(rakePanel);
        // Nb rebuys
        int nbRebuys = 0;
        // Rebuy count ranges from 0 to 1000; a count above zero also changes a freezeout specialty
        // in save.
        this.nbRebuysSpinner.setModel(new SpinnerNumberModel(nbRebuys, 0, 1000, 1));
        JPanel rebuysPanel = new JPanel(new BorderLayout(10, 0));
        this.nbRebuysSpinner.setPreferredSize(new Dimension(180, 30));
        rebuysPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.nbrebuys")), BorderLayout.WEST);
        rebuysPanel.add(this.nbRebuysSpinner, BorderLayout.CENTER);
        rebuysPanel.add(this.nbRebuysProblemLabel, BorderLayout.EAST);
        JPanel rebuysAmountPanel = new JPanel(new BorderLayout(10, 0));
        this.rebuyTextField.setText(SelnolinUtils.getDecimalFloat(this.session.getRebuy()));
        this.rebuyTextField.addFocusListener(new FocusListener() {
            String lastValue = rebuyTextField.getText();

            public void focusGained(FocusEvent evt) {
                rebuyTextField.selectAll();
            }

            public void focusLost(FocusEvent evt) {
                if (!isFormValid(false)) {
                    rebuyTextField.setText(lastValue);
                } else {
                    lastValue = rebuyTextField.getText();
                }
            }
        });
        this.rebuyTextField.setPreferredSize(new Dimension(180, 30));
        rebuysAmountPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.rebuy")), BorderLayout.WEST);
        rebuysAmountPanel.add(this.rebuyTextField, BorderLayout.CENTER);
        rebuysAmountPanel.add(this.rebuyProblemLabel, BorderLayout.EAST);
        // The rebuy amount row is added above the rebuy count row.
        formPanel.add(rebuysAmountPanel);
        formPanel.add(rebuysPanel);
        // Currency
        JPanel currencyPanel = new JPanel(new BorderLayout(10, 0));
        // This size is replaced by the 220 by 35 set after the menu items are built.
        this.defaultCurrencyDropDown.setPreferredSize(new Dimension(75, 30));
        this.selectedCurrency = this.session.getCurrency();
        this.defaultCurrencyDropDown.setText(I18NManager.getMessage("currency." + this.selectedCurrency));
        // Every currency except UNKNOWN and FREEROLL can be picked.
        for (PokerVariables.Currency money : PokerVariables.Currency.values()) {
            if (money != PokerVariables.Currency.UNKNOWN && money != PokerVariables.Currency.FREEROLL) {
                final PokerVariables.Currency finalMoney = money;
                // Currency translations
                final JMenuItem item = new XMenuItem(I18NManager.getMessage("currency." + money));
                this.defaultCurrencyDropDown.getPopupMenu().add(item);
                item.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        // Picking a currency updates the stored choice, the button text and the
                        // symbol on all six money labels; the session's currency changes only in
                        // save.
                        selectedCurrency = finalMoney;
                        defaultCurrencyDropDown.setText(I18NManager.getMessage("currency." + selectedCurrency));
                        String currency = I18NManager.getMessage("currency.logo." + selectedCurrency);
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
        this.defaultCurrencyDropDown.setPreferredSize(new Dimension(220, 35));
        this.defaultCurrencyDropDown.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                defaultCurrencyDropDown.getPopupMenu().setPreferredSize(new Dimension(defaultCurrencyDropDown.getWidth(), defaultCurrencyDropDown.getPopupMenu().getComponentCount() * 25));
            }
        });
        currencyPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.currency")), BorderLayout.WEST);
        currencyPanel.add(this.defaultCurrencyDropDown.getComponent(), BorderLayout.CENTER);
        formPanel.add(currencyPanel);
        // Add all to the dialog
        JPanel centerPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // A single cell with fill NONE keeps formPanel at its fixed preferred size, centred in the
        // dialog's middle area.
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridx = 0;
        c.gridy = 0;
        centerPanel.add(formPanel, c);
        this.add(centerPanel, BorderLayout.CENTER);
        this.add(createButtonBar(), BorderLayout.SOUTH);
        SelnolinHeader header = new SelnolinHeader();
        final Icon icon = XImageIcon.getIcon("/com/selnolin/gui/images/parameters/parameters-64x64.png");
        header.setTitle(I18NManager.getMessage("sessions.dialog.header.title"));
        header.setDescription(I18NManager.getMessage("sessions.dialog.header.description"));
        header.setIcon(icon);
        this.add(header, BorderLayout.NORTH);
    }
    /**
     * Read by the checking thread and written on the event thread by setVisible(false) and
     * dispose, hence volatile. It is never set back to true, so once cleared, a later showing
     * starts a thread that ends at its first loop test.
     */
    volatile boolean checkForm = true;

    @Override
    public void setVisible(boolean show) {
        if (show) {
            // Periodically re-validates the form on the event thread while the dialog is shown
            Thread checkThread = new Thread("SessionEdition") {

                @Override
                public void run() {
                    while (checkForm) {
                        try {
                            // A failed sleep is ignored and the loop still posts the check.
                            sleep(100);
                        } catch (Exception e) {
                        }
                        // isFormValid changes Swing components, so each check is posted to the
                        // event thread instead of run on this thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                isFormValid(false);
                            }
                        });
                    }
                }
            };
            checkThread.start();
        } else {
            this.checkForm = false;
        }
        super.setVisible(show);
    }

    @Override
    public void dispose() {
        this.checkForm = false;
        super.dispose();
    }

    /**
     * Called from OK only after isFormValid(true) returned true, so buy-in, rake, amount won and
     * rebuy parse at that point; bounty and prize pool may still be unreadable.
     */
    public void save() {
        String name = this.nameTextField.getText().trim();
        this.session.setGameStructure(this.selectedStructure);

        // Each number is parsed with the same cleanup as isFormValid. Buy-in and rake fall back to
        // 0 and the other amounts to -1, and the >= 0 guards below skip any -1, so an unreadable
        // or negative bounty, prize pool, amount won or rebuy leaves the session's value as it
        // was.
        float buyIn = 0;
        try {
            buyIn = Float.parseFloat(this.buyInTextField.getText().replace(" ", "").replace(SPACE2, "").replace(",", "."));
        } catch (Exception ignore) {
        }

        float rake = 0;
        try {
            rake = Float.parseFloat(this.rakeTextField.getText().replace(" ", "").replace(SPACE2, "").replace(",", "."));
        } catch (Exception ignore) {
        }

        float amountWon = -1;
        try {
            amountWon = Float.parseFloat(this.amountWonTextField.getText().replace(" ", "").replace(SPACE2, "").replace(",", "."));
        } catch (Exception ignore) {
        }

        float rebuy = -1;
        try {
            rebuy = Float.parseFloat(this.rebuyTextField.getText().replace(" ", "").replace(SPACE2, "").replace(",", "."));
        } catch (Exception ignore) {
        }

        float bounty = -1;
        try {
            bounty = Float.parseFloat(this.bountyTextField.getText().replace(" ", "").replace(SPACE2, "").replace(",", "."));
        } catch (Exception ignore) {
        }

        float pricePool = -1;
        try {
            pricePool = Float.parseFloat(this.pricePoolTextField.getText().replace(" ", "").replace(SPACE2, "").replace(",", "."));
        } catch (Exception ignore) {
        }

        int nbRebuys = ((Integer) this.nbRebuysSpinner.getValue());
        // Check specialty
        if (nbRebuys > 0 && this.selectedSpecialty == GameSpecialty.FREEZEOUT_TYPE) {
            this.selectedSpecialty = GameSpecialty.REBUY_TYPE;
        } else {
            if (nbRebuys > 0 && this.selectedSpecialty == GameSpecialty.SAT_FREEZEOUT_TYPE) {
                this.selectedSpecialty = GameSpecialty.SAT_REBUY_TYPE;
            }
        }
        this.session.setGameSpecialty(this.selectedSpecialty);

        // Hero
        this.session.addPlayer(this.hero);
        this.session.setHero(this.session.getPlayer(this.hero.getPseudo()));
        int finish = ((Integer) this.finishPlaceSpinner.getValue()).intValue();
        int players = ((Integer) this.playersSpinner.getValue()).intValue();

        // Finally save all
        if (!name.equals("")) {
            this.session.setName(name);
        }

        if (buyIn >= 0) {
            this.session.setBuyInWithRake(buyIn);
        }
        if (rebuy >= 0) {
            this.session.setRebuy(rebuy);
        }
        // Rake is applied only when it lies between 0 and the buy-in: with buy-in 10, rake 1 is
        // set, while rake 12 leaves the session's rake as it was.
        if (rake >= 0 && rake <= buyIn) {
            this.session.setRake(rake);
        }

        // Raw gain and amount won both get the same entered value.
        if (amountWon >= 0) {
            this.session.getHero().setRawGain(amountWon);
            this.session.getHero().setAmountWon(amountWon);
        }
        if (bounty >= 0) {
            this.session.getHero().setTotalBounty(bounty);
        }
        if (pricePool >= 0) {
            this.session.setPrizepool(pricePool);
        }
        if (nbRebuys >= 0) {
            this.session.getHero().setNbRebuys(nbRebuys);
        }

        // Player count and finish are always stored, even when the count is below the finish.
        this.session.setNbPlayers(players);
        this.session.getHero().setFinish(finish);
        // Currency
        this.session.setCurrency(this.selectedCurrency);
        // After storing, the session is reloaded by id and type, and the field now refers to that
        // reloaded copy.
        this.session.save(1, false);
        this.session = SelnolinApplication.getSessionService().getSession(this.session.getId(), 0, this.session.getSessionType());
        // Marks the save for callers that check isModified after the modal dialog returns.
        setModified(true);
        dispose();
    }

    /**
     * Parses and normalises the buy-in, rake, amount won and rebuy fields and sets a warning icon
     * and tooltip for each bad one. It also runs every 100 ms while the dialog is shown, posted to
     * the event thread by the checking thread, not only from OK.
     */
    public boolean isFormValid(boolean alert) {
        boolean noProblem = true;
        // Each of the four fields has spaces and SPACE2 removed and commas turned into dots, is
        // parsed, and is written back only when the cleanup changed it, so the 100 ms recheck does
        // not rewrite an unchanged field. Example: "1 234,50" becomes "1234.50", value 1234.5. A
        // parse failure stores -2 so the warning branch below fires, and sets the result to false.
        float buyIn = 0;
        try {
            String text = this.buyInTextField.getText().replace(" ", "").replace(SPACE2, "").replace(",", ".");
            buyIn = Float.parseFloat(text);
            if (!this.buyInTextField.getText().equals(text)) {
                buyInTextField.setText(text);
            }
        } catch (Exception ignore) {
            buyIn = -2;
            noProblem = false;
        }

        float rake = 0;
        try {
            String text = this.rakeTextField.getText().replace(" ", "").replace(SPACE2, "").replace(",", ".");
            rake = Float.parseFloat(text);
            if (!this.rakeTextField.getText().equals(text)) {
                rakeTextField.setText(text);
            }
        } catch (Exception ignore) {
            rake = -2;
            noProblem = false;
        }

        float amountWon = 0;
        try {
            String text = this.amountWonTextField.getText().replace(" ", "").replace(SPACE2, "").replace(",", ".");
            amountWon = Float.parseFloat(text);
            if (!this.amountWonTextField.getText().equals(text)) {
                amountWonTextField.setText(text);
            }
        } catch (Exception ignore) {
            amountWon = -2;
            noProblem = false;
        }

        float rebuy = 0;
        try {
            String text = this.rebuyTextField.getText().replace(" ", "").replace(SPACE2, "").replace(",", ".");
            rebuy = Float.parseFloat(text);
            if (!this.rebuyTextField.getText().equals(text)) {
                rebuyTextField.setText(text);
            }
        } catch (Exception ignore) {
            rebuy = -2;
            noProblem = false;
        }

        int finish = ((Integer) this.finishPlaceSpinner.getValue()).intValue();

        // Negative values that parse, e.g. -5, get the warning icon but leave the result true;
        // only parse failures make it false.
        if (buyIn < 0) {
            this.buyInProblemLabel.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/warning-12x12.png"));
            this.buyInProblemLabel.setToolTipText(I18NManager.getMessage("sessions.dialog.buyin_problem"));
        } else {
            this.buyInProblemLabel.setIcon(null);
            this.buyInProblemLabel.setToolTipText(null);
        }
        if (rake < 0) {
            this.rakeProblemLabel.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/warning-12x12.png"));
            this.rakeProblemLabel.setToolTipText(I18NManager.getMessage("sessions.dialog.rake_problem"));
        } else {
            this.rakeProblemLabel.setIcon(null);
            this.rakeProblemLabel.setToolTipText(null);
        }
        if (rebuy < 0) {
            this.rebuyProblemLabel.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/warning-12x12.png"));
            this.rebuyProblemLabel.setToolTipText(I18NManager.getMessage("sessions.dialog.rebuy_problem"));
        } else {
            this.rebuyProblemLabel.setIcon(null);
            this.rebuyProblemLabel.setToolTipText(null);
        }
        if (amountWon < 0) {
            this.amountWonProblemLabel.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/warning-12x12.png"));
            this.amountWonProblemLabel.setToolTipText(I18NManager.getMessage("sessions.dialog.amount_won_problem"));
        } else {
            this.amountWonProblemLabel.setIcon(null);
            this.amountWonProblemLabel.setToolTipText(null);
        }
        // A finish of 0 gets a warning but does not change the result either.
        if (finish == 0) {
            this.finishProblemLabel.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/warning-12x12.png"));
            this.finishProblemLabel.setToolTipText(I18NManager.getMessage("sessions.dialog.finish_problem"));
        } else {
            this.finishProblemLabel.setIcon(null);
            this.finishProblemLabel.setToolTipText(null);
        }

        this.okButton.setEnabled(true);
        return noProblem;
    }

    /**
     * OK saves only when isFormValid(true) is true; Cancel disposes without saving, leaving
     * modified false.
     */
    private JComponent createButtonBar() {
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        bar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        this.okButton.setFocusPainted(false);
        this.okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (isFormValid(true)) {
                    save();
                }
            }
        });
        bar.add(this.okButton);

        JHandButton cancelButton = new JHandButton(I18NManager.getMessage("sessions.dialog.buttons.cancel"));
        cancelButton.setFocusPainted(false);
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        bar.add(cancelButton);
        return bar;
    }

    /**
     * Right-aligned 150 by 30 labels, so the fields in every row start at the same x.
     */
    private JLabel createFormLabel(String text) {
        JLabel label = new JLabel(text);
        label.setHorizontalAlignment(JLabel.RIGHT);
        label.setPreferredSize(new Dimension(150, 30));
        return label;
    }

    public boolean isErrorNbEntries() {
        return errorNbEntries;
    }

    public void setErrorNbEntries(boolean errorNbEntries) {
        this.errorNbEntries = errorNbEntries;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
