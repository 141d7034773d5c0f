package com.selnolin.gui.hud.edition;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.JHandToggleButton;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.XRadioButtonMenuItem;
import com.selnolin.gui.component.filter.XFilterPanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.DataTabConfiguration;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import org.jdesktop.swingx.HorizontalLayout;

/**
 * Classe pour la gestion de la fenêtre de paramètres d'un types de données
 * (HUD, notes, stats, catégories...)
 */
public class DataConfigurationPanel extends XFilterPanel implements HudsVariables, StatisticVariables {

    public static final long serialVersionUID = 472145678951245L;
    /**
     * champs de gestion d'un bloc de données
     */
    final int samplesNbHands[] = new int[]{-1, 10, 20, 30, 40, 50, 70, 100, 150, 200, 300, 500, 1000, 2000, 5000};
    final int samplesStacks[] = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
    /** panel central pour les paramètres d'un type de données */
    private final JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
    /** représente les filtres du résumé de statistiques en cours */
    private final StatisticSummary statisticsSummary = new StatisticSummary("hudlayout");
    /** bouton pour les action d'un onglet */
    private final XHandDropDownButton tabActionsButton = SelnolinApplication.getGuiService().createHandDropDownButton(parametersIcon);
    /** ajout d'onglet */
    private final XMenuItem addTabMenuItem = new XMenuItem(createIcon);
    /** renommer l'onglet */
    private final XMenuItem renameTabMenuItem = new XMenuItem(editIcon);
    /** bouton pour déplacer l'onglet à gauche */
    private final JHandButton leftButton = new JHandButton(leftIcon);
    /** bouton pour déplacer l'onglet à droite */
    private final JHandButton rightButton = new JHandButton(rightIcon);
    /** supprimer un onglet */
    private final XMenuItem deleteMenuItem = new XMenuItem(deleteIcon);
    /** groupe de boutons toggle de d'onglets */
    private final ButtonGroup togglesGroup = new ButtonGroup();
    /** boutons toggle des onglets */
    private final HashMap<Integer, JHandToggleButton> tabsToggles = new HashMap<Integer, JHandToggleButton>();
    /**
     * barre des boutons d'onglets
     */
    private final JPanel tabsTogglesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    private final CardLayout tabsCardLayout = new CardLayout();
    /**
     * conteneur des onglets
     */
    private final JPanel tabs = new JPanel(tabsCardLayout);
    private final HashMap<Integer, DataTabConfigurationPanel> tabsPanels = new HashMap<Integer, DataTabConfigurationPanel>();
    private final JHandCheckBox optionCheckBox = new JHandCheckBox();
    /**
     * flag indiquant qu'il faut recharger
     */
    protected boolean doReload = false;
    /**
     * menu déroulant des positions d'onglets
     */
    private final XHandDropDownButton tabsPlacementDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();
    /**
     * taille des catégories
     */
    private final XHandDropDownButton categorySizeDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();
    /**
     * police des onglets
     */
    private final XHandDropDownButton tabsFontSizeDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();
    /**
     * référence vers la fenêtre principale des éditeurs
     */
    final HelperFiltersDialog helperFiltersDialog;
    /**
     * type de données géré par le panneau d'édition
     */
    private final String dataType;

    /**
     * Constructeur
     *
     * @param helperFiltersDialog fenêtre principale des éditeurs
     * @param dataType type de données édité (hud, notes, stats, catégories...)
     */
    public DataConfigurationPanel(HelperFiltersDialog helperFiltersDialog, String dataType) {
        // The title and description come from keys built on dataType. For example, "hud" reads
        // frames.hud.tabs.hud and frames.hud.tabs.hud.description.
        super(I18NManager.getMessage("frames.hud.tabs." + dataType), I18NManager.getMessage("frames.hud.tabs." + dataType + ".description"), true);
        setLayout(new BorderLayout(0, 0));
        // initialisation
        this.helperFiltersDialog = helperFiltersDialog;
        this.dataType = dataType;
        // si il ne s'agit pas de la page de paramètre des catégories →
        // menu d'actions et boutons droite/gauche
        if (dataType != "categories") {
            // ajout d'onglet
            addTabMenuItem.setText(I18NManager.getMessage("frames.hud.layout.stats.add_tab." + getDataType()));
            addTabMenuItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // showInputDialog returns null on cancel. Null or blank answers are ignored,
                    // and the name is stored trimmed.
                    Object answer = JOptionPane.showInputDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("frames.hud.layout.stats.tab_name." + getDataType()), I18NManager.getMessage("frames.hud.layout.stats.tab." + getDataType()), JOptionPane.QUESTION_MESSAGE);
                    if (answer != null && !answer.toString().trim().isEmpty()) {
                        // ajout d'un onglet avec le nouveau nom
                        addNewTab(answer.toString().trim());
                    }
                }
            });
            tabActionsButton.getPopupMenu().add(addTabMenuItem);
            // renommer un onglet
            renameTabMenuItem.setText(I18NManager.getMessage("frames.hud.layout.stats.rename_tab." + getDataType()));
            renameTabMenuItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    Object answer = JOptionPane.showInputDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("frames.hud.layout.stats.tab_name." + getDataType()), I18NManager.getMessage("frames.hud.layout.stats.tab." + getDataType()), JOptionPane.QUESTION_MESSAGE);
                    // Null or blank answers leave the name unchanged. The rename applies to the
                    // tab at the selected index.
                    if (answer != null && !answer.toString().trim().isEmpty()) {
                        // renommage de l'onglet sélectionné
                        getDataConfiguration().getDataTabConfigurations().get(getSelectedTabIndex()).setName(answer.toString().trim());
                        // rechargement
                        reloadSelectedTab();
                    }
                }
            });
            tabActionsButton.getPopupMenu().add(renameTabMenuItem);
            // supprimer un onglet
            deleteMenuItem.setText(I18NManager.getMessage("frames.hud.layout.tabs.delete." + getDataType()));
            deleteMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionevent) {
                    // The confirmation is parented to the helper dialog, and only YES deletes.
                    int answer = JOptionPane.showConfirmDialog(getHelperFiltersDialog(), I18NManager.getMessage("frames.hud.layout.tabs.delete." + getDataType() + ".confirm.message"), I18NManager.getMessage("general.buttons.delete"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (answer == JOptionPane.YES_OPTION) {
                        deleteTab(getSelectedTabIndex());
                    }
                }
            });
            // cas particulier pour notes dont la position est N ou S
            if (getDataType() == "notes") {
                leftButton.setToolTipText(I18NManager.getMessage(
                        "frames.hud.layout.actions.top"));
                leftButton.setIcon(topIcon);
                rightButton.setToolTipText(I18NManager.getMessage(
                        "frames.hud.layout.actions.bottom"));
                rightButton.setIcon(bottomIcon);
            } else {
                leftButton.setToolTipText(I18NManager.getMessage(
                        "frames.hud.layout.actions.left"));
                rightButton.setToolTipText(I18NManager.getMessage(
                        "frames.hud.layout.actions.right"));
            }

            // déplacer vers la gauche
            leftButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    moveTabToLeft(getSelectedTabIndex());
                }
            });
            // déplacer vers la droite
            rightButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    moveTabToRight(getSelectedTabIndex());
                }
            });
            tabActionsButton.getPopupMenu().add(deleteMenuItem);
            // fond de la barre d'onglets
            tabsTogglesPanel.setBackground(Color.BLACK);
            // barre d'onglets en bas
            centerPanel.add(tabsTogglesPanel, BorderLayout.SOUTH);
            // The tab bar has a 4 px orange line on its top edge only.
            tabsTogglesPanel.setBorder(new MatteBorder(4, 0, 0, 0, orangeColor));

        }
        // panneu de paramétrage toutes taille de données
        JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        optionsPanel.setBackground(Color.BLACK);
        centerPanel.add(optionsPanel, BorderLayout.NORTH);
        // ajout de menu déroulant afin de choisir la position
        optionsPanel.add(new JLabel(I18NManager.getMessage("frames.hud.tabs_positioning." + getDataType())));
        optionsPanel.add(tabsPlacementDropDown.getComponent());
        tabsPlacementDropDown.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // génération des positions possibles
                tabsPlacementDropDown.getPopupMenu().removeAll();
                // Items are rebuilt each time the button fires, so the checked radio item matches
                // the current configuration. removeAll prevents duplicates.
                for (final String tabPlacement : getDataConfiguration().getTabPlacements()) {
                    // création de l'item
                    final XRadioButtonMenuItem item = new XRadioButtonMenuItem(
                            I18NManager.getMessage("frames.hud.positions." + tabPlacement),
                            getDataConfiguration().getTabPlacement().equals(tabPlacement));
                    item.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent arg0) {
                            // Picking the placement already in use changes nothing and does not
                            // enable apply.
                            if (!getDataConfiguration().getTabPlacement().equals(tabPlacement)) {
                                // rouge si mode N
                                if (tabPlacement.equals("NEVER")) {
                                    tabsPlacementDropDown.putXClientProperty("Synthetica.background", ColorsVariables.redColor);
                                    tabsPlacementDropDown.putXClientProperty("Synthetica.background.alpha", 1.0f);
                                } else {
                                    tabsPlacementDropDown.putXClientProperty("Synthetica.background", ColorsVariables.handButtonsColor);
                                    tabsPlacementDropDown.putXClientProperty("Synthetica.background.alpha", 1.0f);
                                }
                                // modification du bouton
                                tabsPlacementDropDown.setText(item.getText());
                                // modification dans la configuration HUD
                                getDataConfiguration().setTabPlacement(tabPlacement);
                                // application du rechargement
                                enableApply();
                                // recharge demo HUD + force redessin du panel
                                getHelperFiltersDialog().reloadDemoHUD();

                            }
                        }
                    });
                    tabsPlacementDropDown.getPopupMenu().add(item);
                }

            }
        });
        // taille de police des onglets pour le HUD uniquement
        if (dataType == "hud") {
            // taille de la police
            optionsPanel.add(new JLabel(I18NManager.getMessage("frames.hud.tabs_font_size.hud")));
            optionsPanel.add(tabsFontSizeDropDown.getComponent());
            tabsFontSizeDropDown.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // génération des tailles de police possibles
                    tabsFontSizeDropDown.getPopupMenu().removeAll();
                    // The offered font sizes are 5 to 14 inclusive, which makes 10 items.
                    for (int k = 5; k <= 14; k++) {
                        // The loop variable is copied into a final local so the inner listener can
                        // capture it.
                        final int size = k;
                        // création de l'item
                        final XRadioButtonMenuItem item = new XRadioButtonMenuItem("" + size, size == getDataConfiguration().getTabFontSize());
                        item.addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent arg0) {
                                if (getDataConfiguration().getTabFontSize() != size) {
                                    // modification du bouton
                                    tabsFontSizeDropDown.setText(item.getText());
                                    // modification dans la configuration HUD
                                    getDataConfiguration().setTabFontSize(size);
                                    // application du rechargement
                                    enableApply();
                                    // recharge demo HUD + force redessin du panel
                                    getHelperFiltersDialog().reloadDemoHUD();

                                }
                            }
                        });
                        tabsFontSizeDropDown.getPopupMenu().add(item);
                    }

                }
            });
        }
        // taille des catégories pour les catégories uniquement
        if (getDataType() == "categories") {
            categorySizeDropDown.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // génération des tailles de catégorie possibles
                    categorySizeDropDown.getPopupMenu().removeAll();
                    // The offered sizes are 0 to 4, and each label comes from the key
                    // frames.hud.category.size.N.
                    for (int size = 0; size <= 4; size++) {
                        // création de l'item
                        final XRadioButtonMenuItem item = new XRadioButtonMenuItem(I18NManager.getMessage("frames.hud.category.size." + size), size == getDataConfiguration().getCategorySize());
                        final int currentSize = size;
                        item.addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent arg0) {
                                if (getDataConfiguration().getTabFontSize() != currentSize) {
                                    // modification du bouton
                                    categorySizeDropDown.setText(
                                            item.getText());
                                    // modification dans la configuration HUD
                                    getDataConfiguration().setTabFontSize(
                                            currentSize);
                                    // application du rechargement
                                    enableApply();
                                    // recharge demo HUD + force redessin du panel
                                    getHelperFiltersDialog().reloadDemoHUD();

                                }
                            }
                        });
                        categorySizeDropDown.getPopupMenu().add(item);
                    }

                }
            });
            optionsPanel.add(categorySizeDropDown.getComponent());
        }
        // pour tous les types sauf les catégories
        if (getDataType() != "categories") {
            // option toutes tailles de données
            optionCheckBox.setText(I18NManager.getMessage("frames.hud.option." + getDataType()));
            optionCheckBox.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // modification notification dans la configuration HUD
                    getDataConfiguration().setHideUnrelevantData(optionCheckBox.isSelected());
                    // application du rechargement
                    enableApply();
                    // recharge demo HUD + force redessin du panel
                    getHelperFiltersDialog().reloadDemoHUD();

                }
            });
            optionsPanel.add(optionCheckBox);
        }
        // ajout des onglets
        centerPanel.add(tabs, BorderLayout.CENTER);
        // charge une l'icone en fonction du type de données
        getMenuToggle().setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/hud/" + getDataType() + "-16x16.png"));
        add(centerPanel, BorderLayout.CENTER);

    }

    /**
     * This does nothing here; the content of this panel is built in the constructor.
     */
    @Override
    protected void init(String title, String description, boolean emptyPanel) {
        // NOOP
    }

    private String getDataType() {
        return dataType;
    }

    public HelperFiltersDialog getHelperFiltersDialog() {
        return helperFiltersDialog;
    }

    /**
     * The configuration is looked up on each call, so it always follows the helper currently held
     * by the dialog.
     */
    public DataConfiguration getDataConfiguration() {
        return getHelperFiltersDialog().getHelper().getDataConfiguration(getDataType());
    }

    /**
     * index de l'onglet sélectionné
     */
    int indexTab = 0;
    /**
     * This is -1 before any rebuild, so the first rebuild resets indexTab unless the helper id is
     * -1.
     */
    int lastHelperId = -1;

    /**
     * The hide option checkbox is always refreshed, but the tabs are rebuilt only on request.
     */
    public void reloadData(boolean reloadTabs) {
        // option d'affichage des données
        optionCheckBox.setSelected(getDataConfiguration().isHideUnrelevantData());
        // onglets
        if (reloadTabs) {
            reloadTabs(reloadTabs);
        }

    }

    public void reloadSelectedTab() {
        // For the HUD only, the selected index is passed to the dialog for the bloc detail.
        if (getDataType() == "hud") {
            // enregistrement pour le détail des blocs
            getHelperFiltersDialog().setSelectedTabHudIndex(getSelectedTabIndex());
        }
        // A panel must exist in tabsPanels for the selected index; otherwise reloadData fails on
        // null.
        DataTabConfigurationPanel currentTabPanel = tabsPanels.get(getSelectedTabIndex());
        // rechargement de l'onglet
        currentTabPanel.reloadData();
        getHelperFiltersDialog().reloadDemoHUD();
        // activation/désactivation des boutons gauche/droite
        leftButton.setEnabled(getSelectedTabIndex() > 0);
        rightButton.setEnabled(getSelectedTabIndex() < getDataConfiguration().getDataTabConfigurations().size() - 1);
        // suppression d'un onglet possible si 2 onglets disponibles minimum
        deleteMenuItem.setEnabled(getHelperFiltersDialog().getHelper().getDataConfiguration(getDataType()).getDataTabConfigurations().size() > 1);
        tabsFontSizeDropDown.setText(getDataConfiguration().getTabFontSize() + "");
        // rouge si mode N
        if (getDataConfiguration().getTabPlacement().equals("NEVER")) {
            tabsPlacementDropDown.putXClientProperty("Synthetica.background", redColor);
            tabsPlacementDropDown.putXClientProperty("Synthetica.background.alpha", 1.0f);
        } else {
            tabsPlacementDropDown.putXClientProperty("Synthetica.background", handButtonsColor);
            tabsPlacementDropDown.putXClientProperty("Synthetica.background.alpha", 1.0f);
        }
        tabsPlacementDropDown.setText(I18NManager.getMessage("frames.hud.positions." + getDataConfiguration().getTabPlacement()));
        categorySizeDropDown.setText(I18NManager.getMessage("frames.hud.category.size." + getDataConfiguration().getCategorySize()));
        // correction => enleve le Processing de la main fenêtre si besoin
        SelnolinApplication.getWindow().getGlassPane().setVisible(false);
    }

    private void addTab(final DataTabConfiguration dataTabConfiguration) {
        // ajout de l'onglet au conteneur d'onglets
        DataTabConfigurationPanel currentTabPanel = new DataTabConfigurationPanel(getHelperFiltersDialog(), this, dataTabConfiguration);
        // The card name is the tab index as a string. Every tabsCardLayout.show call uses the same
        // form.
        tabs.add(currentTabPanel, dataTabConfiguration.getTabIndex() + "");
        // tabsPanels and tabsToggles are keyed by tab index, which is what getSelectedTabIndex
        // returns.
        tabsPanels.put(dataTabConfiguration.getTabIndex(), currentTabPanel);
        // ajout du bouton
        final JHandToggleButton toggle = currentTabPanel.getToggle();
        toggle.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The clicked tab index is traced through SelnolinUtils.error.
                SelnolinUtils.error("dataTabConfiguration.getTabIndex()=" + dataTabConfiguration.getTabIndex());
                // enregistrement de si onglet selectionné
                setSelectedTabIndex(dataTabConfiguration.getTabIndex());
                // contenu de l'onglet
                tabsCardLayout.show(tabs, getSelectedTabIndex() + "");
                // rechargement de l'onglet
                reloadSelectedTab();
            }
        });
        JPanel togglePanel = new JPanel(new BorderLayout(0, 0));
        togglePanel.setOpaque(true);
        togglePanel.setBackground(toggle.getNotSelectedColor());
        togglePanel.add(toggle, BorderLayout.CENTER);
        // ajout après le panneau des actions
        tabsTogglesPanel.add(togglePanel, dataTabConfiguration.getTabIndex() + 1);
        // boutons d'onglets cachés pour les catégories
        if (dataType == "categories") {
            // The categories page keeps its tab cards but never shows their toggles.
            togglePanel.setVisible(false);
        }
        tabsToggles.put(dataTabConfiguration.getTabIndex(), toggle);
        // ajout au groupe de toggle
        togglesGroup.add(toggle);

    }

    /**
     * This returns the live map, not a copy.
     */
    public HashMap<Integer, DataTabConfigurationPanel> getTabsPanels() {
        return tabsPanels;
    }

    /**
     * signale qu'une modification peut être appliquée
     */
    public void enableApply() {
        // notifie haut de page possibilité d'appliquer
        getHelperFiltersDialog().enableApply(this);

    }

    public StatisticSummary getStatisticsSummary() {
        return statisticsSummary;
    }

    /**
     * ajout d'un nouvel onglet
     *
     * @param tabName nom du nouvel onglet
     */
    public void addNewTab(String tabName) {
        // ajout du nouvel onglet juste après l'onglet sélectionné
        SelnolinUtils.error("dataType=" + getDataType() + ", adding tab");
        // The new tab goes right after the selected one. With tab 2 selected, the new tab becomes
        // index 3 and is selected.
        setSelectedTabIndex(getSelectedTabIndex() + 1);
        DataTabConfiguration dataTabConfiguration = new DataTabConfiguration(getDataConfiguration(), tabName, getSelectedTabIndex());
        // a tab starts with a bloc, the row whose popup adds the statistics
        dataTabConfiguration.addTabElement(new DataBlocConfiguration(I18NManager.getMessage("frames.hud.bloc.name." + getDataType()), dataTabConfiguration, true));
        getDataConfiguration().addTab(getSelectedTabIndex(), dataTabConfiguration);
        // the tabs after it are renumbered: cards, toggles and panels are rebuilt by their new index
        reloadTabs(true);
        // active le bouton de validation modifications
        enableApply();
    }

    /**
     * supprime l'onglet à l'index donné
     */
    public void deleteTab(int tabIndex) {
        SelnolinUtils.error("dataType=" + getDataType() + ", deleting tab at index " + tabIndex);
        SelnolinUtils.error("nb tabs=" + getDataConfiguration().getDataTabConfigurations().size());
        // suppression de l'onglet
        if (tabIndex > 0) {
            setSelectedTabIndex(tabIndex - 1);
        }
        // The model changes before the rebuild, because reloadTabs rebuilds every card and toggle
        // from the configuration. If no tab is left, the rebuild creates a default "TAB 0".
        getDataConfiguration().deleteTab(tabIndex);
        enableApply();
        // suppression du bouton toggle et rechargement
        reloadTabs(true);

    }

    /**
     * The selection is decremented before the move so that, after the rebuild, the moved tab stays
     * selected. leftButton is enabled only when the selected index is above 0, so the result is
     * never negative.
     */
    public void moveTabToLeft(int tabIndex) {
        // la sélection suit l'onglet déplacé
        setSelectedTabIndex(getSelectedTabIndex() - 1);
        getDataConfiguration().moveTabToLeft(tabIndex);
        enableApply();
        // suppression du bouton toggle et rechargement
        reloadTabs(true);
    }

    /**
     * The selection follows the moved tab. rightButton is enabled only while the selected index is
     * below the tab count minus one.
     */
    public void moveTabToRight(int tabIndex) {
        // la sélection suit l'onglet déplacé
        setSelectedTabIndex(getSelectedTabIndex() + 1);
        getDataConfiguration().moveTabToRight(tabIndex);
        enableApply();
        // suppression du bouton toggle et rechargement
        reloadTabs(true);
    }

    /**
     * reload les onglets après chargement ou toute modification d'ordre
     */
    public void reloadTabs(boolean rebuild) {
        // When false, nothing is rebuilt and only the selected tab is reloaded and repainted.
        if (rebuild) {
            // utilise des données 'par défaut' si
            // aucune donnée n'est chargée (cas vierge/suppression totale)
            if (getDataConfiguration().getDataTabConfigurations().size() == 0) {
                // donnée paramétrage par défaut
                DataTabConfiguration dataTabConfiguration = new DataTabConfiguration(getDataConfiguration(), "TAB 0", 0);
                DataBlocConfiguration dataBlocConfiguration = new DataBlocConfiguration(I18NManager.getMessage("frames.hud.bloc.name." + getDataType()), dataTabConfiguration, true);
                dataBlocConfiguration.setDescription(I18NManager.getMessage("frames.hud.new_bloc." + getDataType()));
                dataTabConfiguration.addTabElement(dataBlocConfiguration, 0);
                getDataConfiguration().addTab(0, dataTabConfiguration);
            }
            // stats par défaut quand édition HUD dans l'onglet global (pour avoir quelque chose)
            if (getDataType() == "hud") {
                // joueur de référence => le sien
                PokerPlayer fakePlayer = new PokerPlayer();
                // The reference player uses the global player's id and latest pseudo and the same
                // session type as the summary.
                fakePlayer.setChips(1000);
                fakePlayer.setId(SelnolinApplication.getParametersService().getGlobalPlayerId());
                // récupérer le pseudo le plus récent du joueur
                fakePlayer.setPseudo(SelnolinApplication.getPlayerService().getPlayer(SelnolinApplication.getParametersService().getGlobalPlayerId()).getPseudo());
                fakePlayer.setSessionType(SelnolinApplication.getParametersService().getPropertyInt("globaltab.session_type"));
                // initialisation du dataConfiguration dans le HUD statique 
                getHelperFiltersDialog().getHudLabel().setDataConfiguration(getDataConfiguration());
                getHelperFiltersDialog().getHudLabel().getStatisticsSummary().setDataConfiguration(getDataConfiguration());
                getHelperFiltersDialog().getHudLabel().getStatisticsSummary().getStatisticProfiles().clear();
                // The hud label's profiles are replaced by those of this panel's summary, not
                // merged with them.
                getHelperFiltersDialog().getHudLabel().getStatisticsSummary().getStatisticProfiles().putAll(statisticsSummary.getStatisticProfiles());
                getHelperFiltersDialog().getHudLabel().getStatisticsSummary().setOverrideMethod(StatisticVariables.StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL);
                getHelperFiltersDialog().getHudLabel().getStatisticsSummary().setGameVariant(PokerVariables.GameVariant.get(MainPanel.getMainPanel().getStatsGlobalTab().getSelectedModule().getSelectedSubModuleInt()));
                getHelperFiltersDialog().getHudLabel().getStatisticsSummary().setMoney(SelnolinApplication.getParametersService().getGlobalMoney());
                // The summary player id is set to 0 while the reference player carries the global
                // player id.
                getHelperFiltersDialog().getHudLabel().getStatisticsSummary().setPlayerId(0);
                getHelperFiltersDialog().getHudLabel().getStatisticsSummary().setSessionType(SelnolinApplication.getParametersService().getPropertyInt("globaltab.session_type"));
                // Statistics are computed into the label's summary before update displays them for
                // the reference player.
                SelnolinApplication.getStatisticService().setPlayerStatisticsSummary(getHelperFiltersDialog().getHudLabel().getStatisticsSummary(), SelnolinApplication.getHandRepository().getCurrentSession(), true);
                getHelperFiltersDialog().getHudLabel().update(fakePlayer, SelnolinApplication.getParametersService().getPropertyInt("globaltab.session_type"), 10f, 20f);
            }
            // nettoyage des anciens toggles
            for (JHandToggleButton toggle : tabsToggles.values()) {
                togglesGroup.remove(toggle);
            }
            tabsToggles.clear();
            tabsTogglesPanel.removeAll();
            // panneau des actions d'onglets
            JPanel tabActionsPanel = new JPanel(new HorizontalLayout(0));
            tabActionsPanel.setBackground(Color.BLACK);
            tabActionsPanel.add(tabActionsButton.getComponent());
            tabActionsPanel.add(leftButton);
            tabActionsPanel.add(rightButton);
            tabsTogglesPanel.add(tabActionsPanel);
            tabsPanels.clear();
            tabs.removeAll();
            // cas d'un helper différent, OU index d'onglet hors limites
            if (lastHelperId != getDataConfiguration().getHelper().getId() || indexTab >= getDataConfiguration().getDataTabConfigurations().size()) {
                indexTab = 0;
            }
            lastHelperId = getDataConfiguration().getHelper().getId();
            // chargement des données et ajout du bouton en fonction de l'ordre
            for (DataTabConfiguration tabConfig : getDataConfiguration().getDataTabConfigurations()) {
                addTab(tabConfig);
            }
            // groupe a été clear => resélection d'onglet
            togglesGroup.clearSelection();
            // setSelected does not fire the toggle's action listener, so the selected tab is
            // reloaded explicitly further down.
            tabsToggles.get(getSelectedTabIndex()).setSelected(true);
            tabsCardLayout.show(tabs, getSelectedTabIndex() + "");
        }
        // rechargement de l'onglet sélectionné
        reloadSelectedTab();
        // force redessin
        revalidate();
        repaint();
        getHelperFiltersDialog().reloadDemoHUD();

    }

    /**
     * recharge les onglets lors de l'apply générale des onglets en conservant
     * l'ordre des blocs
     */
    public void endApply() {
        // utilise des données 'par défaut' si
        // aucune donnée n'est chargée (cas vierge/suppression totale)
        if (getDataConfiguration().getDataTabConfigurations().size() == 0) {
            // donnée paramétrage par défaut
            DataTabConfiguration dataTabConfiguration = new DataTabConfiguration(getDataConfiguration(), "TAB 0", 0);
            DataBlocConfiguration dataBlocConfiguration = new DataBlocConfiguration(I18NManager.getMessage("frames.hud.bloc.name." + getDataType()), dataTabConfiguration, true);
            dataBlocConfiguration.setDescription(I18NManager.getMessage("frames.hud.new_bloc." + getDataType()));
            dataTabConfiguration.addTabElement(dataBlocConfiguration, 0);
            getDataConfiguration().addTab(0, dataTabConfiguration);
        }
        // stats par défaut quand édition HUD dans l'onglet global (pour avoir quelque chose)
        if (getDataType() == "hud") {
            // joueur de référence => le sien
            PokerPlayer fakePlayer = new PokerPlayer();
            fakePlayer.setChips(1000);
            fakePlayer.setId(SelnolinApplication.getParametersService().getGlobalPlayerId());
            // récupérer le pseudo le plus récent du joueur
            fakePlayer.setPseudo(SelnolinApplication.getPlayerService().getPlayer(SelnolinApplication.getParametersService().getGlobalPlayerId()).getPseudo());
            fakePlayer.setSessionType(SelnolinApplication.getParametersService().getPropertyInt("globaltab.session_type"));
            // initialisation du dataConfiguration dans le HUD statique 
            getHelperFiltersDialog().getHudLabel().setDataConfiguration(getDataConfiguration());
            getHelperFiltersDialog().getHudLabel().getStatisticsSummary().setDataConfiguration(getDataConfiguration());
            getHelperFiltersDialog().getHudLabel().getStatisticsSummary().getStatisticProfiles().clear();
            getHelperFiltersDialog().getHudLabel().getStatisticsSummary().getStatisticProfiles().putAll(statisticsSummary.getStatisticProfiles());
            getHelperFiltersDialog().getHudLabel().getStatisticsSummary().setOverrideMethod(StatisticVariables.StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL);
            getHelperFiltersDialog().getHudLabel().getStatisticsSummary().setGameVariant(PokerVariables.GameVariant.get(MainPanel.getMainPanel().getStatsGlobalTab().getSelectedModule().getSelectedSubModuleInt()));
            getHelperFiltersDialog().getHudLabel().getStatisticsSummary().setMoney(SelnolinApplication.getParametersService().getGlobalMoney());
            getHelperFiltersDialog().getHudLabel().getStatisticsSummary().setPlayerId(0);
            getHelperFiltersDialog().getHudLabel().getStatisticsSummary().setSessionType(SelnolinApplication.getParametersService().getPropertyInt("globaltab.session_type"));
            SelnolinApplication.getStatisticService().setPlayerStatisticsSummary(getHelperFiltersDialog().getHudLabel().getStatisticsSummary(), SelnolinApplication.getHandRepository().getCurrentSession(), true);
            getHelperFiltersDialog().getHudLabel().update(fakePlayer, SelnolinApplication.getParametersService().getPropertyInt("globaltab.session_type"), 10f, 20f);
        }
        // nettoyage des anciens toggles
        for (JHandToggleButton toggle : tabsToggles.values()) {
            togglesGroup.remove(toggle);
        }
        tabsToggles.clear();
        tabsTogglesPanel.removeAll();
        // panneau des actions d'onglets
        JPanel tabActionsPanel = new JPanel(new HorizontalLayout(0));
        tabActionsPanel.setBackground(Color.BLACK);
        tabActionsPanel.add(tabActionsButton.getComponent());
        tabActionsPanel.add(leftButton);
        tabActionsPanel.add(rightButton);
        tabsTogglesPanel.add(tabActionsPanel);
        // stockage des id sauvegardées pour l'ordre des blocs
        HashMap<Integer, Integer> sortIds = new HashMap<Integer, Integer>();
        for (int index = 0; index < getDataConfiguration().getDataTabConfigurations().size(); index++) {
            DataTabConfigurationPanel currentTabPanel = tabsPanels.get(index);
            int lastSortId = currentTabPanel.getLastSortId();
            sortIds.put(index, lastSortId);
        }

        tabsPanels.clear();
        tabs.removeAll();
        // cas d'un helper différent, OU index d'onglet hors limites
        if (lastHelperId != getDataConfiguration().getHelper().getId() || indexTab >= getDataConfiguration().getDataTabConfigurations().size()) {
            indexTab = 0;
        }
        lastHelperId = getDataConfiguration().getHelper().getId();
        // chargement des données et ajout du bouton en fonction de l'ordre
        int index = 0;
        for (DataTabConfiguration tabConfig : getDataConfiguration().getDataTabConfigurations()) {
            addTab(tabConfig);
            // sauvegarde de l'ordre
            DataTabConfigurationPanel currentTabPanel = tabsPanels.get(index);
            // The saved sort id is unboxed. The tab count must therefore match the count read
            // before the rebuild, or get returns null for the extra index.
            int lastSortId = sortIds.get(index);
            currentTabPanel.setLastSortId(lastSortId);
            index++;
        }
        // groupe a été clear => resélection d'onglet
        togglesGroup.clearSelection();
        tabsToggles.get(getSelectedTabIndex()).setSelected(true);
        tabsCardLayout.show(tabs, getSelectedTabIndex() + "");
        // rechargement de l'onglet sélectionné
        reloadSelectedTab();
        // force redessin
        revalidate();
        repaint();
        getHelperFiltersDialog().reloadDemoHUD();

    }

    public int getSelectedTabIndex() {
        return indexTab;
    }

    /**
     * The index is not range checked. Callers keep it within the tab count, and the next rebuild
     * resets it when it is out of range.
     */
    public void setSelectedTabIndex(int indexTab) {
        this.indexTab = indexTab;
        // correction => enleve le Processing de la main fenêtre si besoin
        SelnolinApplication.getWindow().getGlassPane().setVisible(false);
    }

    /**
     * This always returns true.
     */
    protected boolean isHudEdition() {
        return true;
    }

    /**
     * This returns the live map, not a copy.
     */
    public HashMap<Integer, JHandToggleButton> getTabsToggles() {
        return tabsToggles;
    }
}
