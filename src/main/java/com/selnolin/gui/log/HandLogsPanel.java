/*
 * Shows a text rendering of one poker hand in a scrollable label and lets the user choose which
 * details it contains through groups of checkboxes. Each checkbox starts from a stored boolean
 * property, writes its new state back to the parameters service when clicked, and then rebuilds
 * the preview through loadHands. An export drop-down offers five modes that copy text to the
 * system clipboard. Mode 1 reads the hand's own text from its session files through a per-room
 * import service, mode 5 uses a separate text form for one room type, and modes 2 to 4 use the
 * hand logger. Callers must give the panel a hand through loadHand before any preview or export,
 * because these paths all read getHand.
 */
package com.selnolin.gui.log;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.XScrollPane;
import com.selnolin.gui.hand.edition.HandLogsDialog;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.LogPokerHand;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.SimplePokerSession;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.VerticalLayout;

/**
 * Acts as the clipboard owner for every copy it makes, so it can be passed directly to
 * Clipboard.setContents.
 */
public class HandLogsPanel extends JPanel implements GlobalVariables, ClipboardOwner {

    /**
     * Preview of the hand text built by loadHands; copyToClipBoard copies exactly what is shown
     * here.
     */
    private final JLabel area = new JLabel();

    /**
     * Current hand, null until setHand or loadHand is called; the preview and export code read it
     * through getHand.
     */
    private PokerHand hand = null;

    /**
     * Kept as a field rather than a local like the other checkboxes because loadHand shows or
     * hides it for each hand it loads.
     */
    final JHandCheckBox buyinInfoCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.info.buyin"));
    /**
     * Drop-down whose popup menu is filled with one item per export mode in createFiltersPanel.
     */
    private final XHandDropDownButton exportModeDropDown = SelnolinApplication.getGuiService().createHandDropDownButton(I18NManager.getMessage("replayer.copy_to_clipboard") + "...");

    /**
     * Column of titled option groups, stacked with a vertical gap of zero.
     */
    public JPanel filtersPanel = new JPanel(new VerticalLayout(0));
    /**
     * Wraps filtersPanel so the options column sits on the west side of this panel while the
     * preview takes the centre.
     */
    public JPanel westPanel = new JPanel(new BorderLayout(0, 0));

    /**
     * Owning dialog, used as the parent of every message box and as the source of getHud when a
     * hand is published.
     */
    private final com.selnolin.gui.hand.edition.HandLogsDialog dialog;

    /**
     * Builds the option column first and then adds it and the scrolling preview; no hand is set
     * yet, so nothing is rendered until loadHand is called.
     */
    public HandLogsPanel(HandLogsDialog dialog, boolean useFacebook) {
        super(new BorderLayout(0, 0));
        this.dialog = dialog;
        createFiltersPanel(useFacebook);
        westPanel.add(filtersPanel, BorderLayout.CENTER);
        add(westPanel, BorderLayout.WEST);
        add(new XScrollPane(area), BorderLayout.CENTER);
    }

    /**
     * Returns a new panel with the given layout and a titled border from GuiUtils; each option
     * group in createFiltersPanel is built this way.
     */
    private JPanel createTitledPanel(String title, LayoutManager layout) {
        JPanel panel = new JPanel(layout);
        panel.setBorder(GuiUtils.createTitledBorder(title));
        return panel;
    }

    /**
     * Fills the shared filtersPanel field and returns that same instance. Every checkbox follows
     * one pattern: its initial state comes from a property, and its listener stores the new state
     * under the same key before calling loadHands, so the preview is rebuilt only after the
     * property has changed.
     */
    private JPanel createFiltersPanel(boolean useFacebook) {
        filtersPanel.setBorder(new EmptyBorder(4, 4, 4, 4));

        // Infos générales de la main
        JPanel infosPanel = createTitledPanel(I18NManager.getMessage("replayer.export.infosHand"), new GridLayout(3, 2, 0, 0));

        // Checkboxes are final locals because the anonymous listeners below capture them to read
        // isSelected.
        final JHandCheckBox global_pseudosCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.global.pseudo"));

        final JHandCheckBox dateInfoCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.info.date"));
        final JHandCheckBox hourInfoCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.info.hour"));
        final JHandCheckBox nameInfoCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.info.name"));
        final JHandCheckBox blindsInfoCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.info.blinds"));
        // Six checkboxes fill the 3 by 2 grid row by row, so the insertion order decides where
        // each one appears.
        infosPanel.add(global_pseudosCheckBox);
        infosPanel.add(nameInfoCheckBox);
        infosPanel.add(blindsInfoCheckBox);
        infosPanel.add(dateInfoCheckBox);
        infosPanel.add(hourInfoCheckBox);
        infosPanel.add(buyinInfoCheckBox);

        // The property keys used for state are separate from the message keys used for labels, so
        // a key can be renamed in one place without affecting the other.
        global_pseudosCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.global.pseudo"));
        global_pseudosCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Persist before reloading; reversing these two steps would rebuild the preview
                // before the property is written.
                SelnolinApplication.getParametersService().updateProperty("replayer.export.global.pseudo", global_pseudosCheckBox.isSelected());
                loadHands();
            }
        });

        dateInfoCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.info.date"));
        dateInfoCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.info.date", dateInfoCheckBox.isSelected());
                loadHands();
            }
        });

        hourInfoCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.info.hour"));
        hourInfoCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.info.hour", hourInfoCheckBox.isSelected());
                loadHands();
            }
        });

        nameInfoCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.info.name"));
        nameInfoCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.info.name", nameInfoCheckBox.isSelected());
                loadHands();
            }
        });

        buyinInfoCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.info.buyin"));
        buyinInfoCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.info.buyin", buyinInfoCheckBox.isSelected());
                loadHands();
            }
        });

        blindsInfoCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.info.blinds"));
        blindsInfoCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.info.blinds", blindsInfoCheckBox.isSelected());
                loadHands();
            }
        });

        // Infos sur le joueurs
        final JHandCheckBox positionsCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.positions"));
        // Player group: positions, seats, chips and big-blind count, shown in a 2 by 2 grid.
        final JHandCheckBox seatsCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.seats"));
        final JHandCheckBox chipsCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.chips"));
        final JHandCheckBox showBBCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.bb"));
        JPanel playersPanel = createTitledPanel(I18NManager.getMessage("replayer.export.players"), new GridLayout(2, 2, 0, 0));
        playersPanel.add(positionsCheckBox);
        playersPanel.add(seatsCheckBox);
        playersPanel.add(chipsCheckBox);
        playersPanel.add(showBBCheckBox);
        // These four states are stored under keys with an init segment, which differs from the
        // label keys.
        positionsCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.init.positions"));
        positionsCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.init.positions", positionsCheckBox.isSelected());
                loadHands();
            }
        });

        chipsCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.init.chips"));
        chipsCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.init.chips", chipsCheckBox.isSelected());
                loadHands();
            }
        });

        seatsCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.init.seats"));
        seatsCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.init.seats", seatsCheckBox.isSelected());
                loadHands();
            }
        });

        showBBCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.init.nbbb"));
        showBBCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.init.nbbb", showBBCheckBox.isSelected());
                loadHands();
            }
        });

        // Blinds + actions des joueurs
        final JHandCheckBox blindsCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.blinds"));
        final JHandCheckBox antesCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.antes"));
        final JHandCheckBox chatCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.chat"));
        final JHandCheckBox positionActionCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.positionAction"));
        // Action group of four checkboxes, each added to the grid just before its state and
        // listener are set up.
        JPanel actionsPanel = createTitledPanel(I18NManager.getMessage("replayer.export.actions"), new GridLayout(2, 2, 0, 0));
        actionsPanel.add(blindsCheckBox);
        blindsCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.actions.blinds"));
        blindsCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.actions.blinds", blindsCheckBox.isSelected());
                loadHands();
            }
        });

        actionsPanel.add(antesCheckBox);
        antesCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.actions.antes"));
        antesCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.actions.antes", antesCheckBox.isSelected());
                loadHands();
            }
        });

        actionsPanel.add(chatCheckBox);
        chatCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.actions.chat"));
        chatCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.actions.chat", chatCheckBox.isSelected());
                loadHands();
            }
        });

        actionsPanel.add(positionActionCheckBox);
        positionActionCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.actions.positions"));
        positionActionCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.actions.positions", positionActionCheckBox.isSelected());
                loadHands();
            }
        });

        // Infos vers la fin de la main
        final JHandCheckBox netsCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.nets"));
        // Summary group: net results, percentages, expected-value nets and street details.
        final JHandCheckBox percentsCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.percents"));
        final JHandCheckBox netsEvCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.netsEV"));
        final JHandCheckBox infosStreetCheckBox = new JHandCheckBox(I18NManager.getMessage("replayer.export.street_details"));
        // GridLayout with a nonzero row count ignores the column argument and computes columns as
        // (4 + 2 - 1) / 2 = 2, so these four checkboxes appear as a 2 by 2 grid.
        JPanel summaryPanel = createTitledPanel(I18NManager.getMessage("replayer.export.summary"), new GridLayout(2, 1, 0, 0));
        summaryPanel.add(netsCheckBox);
        netsCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.summary.nets"));
        netsCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.summary.nets", netsCheckBox.isSelected());
                loadHands();
            }
        });

        summaryPanel.add(percentsCheckBox);
        percentsCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.summary.percents"));
        percentsCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.summary.percents", percentsCheckBox.isSelected());
                loadHands();
            }
        });

        summaryPanel.add(netsEvCheckBox);
        netsEvCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.summary.netsEV"));
        netsEvCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.summary.netsEV", netsEvCheckBox.isSelected());
                loadHands();
            }
        });

        summaryPanel.add(infosStreetCheckBox);
        infosStreetCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("replayer.export.street_details"));
        infosStreetCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SelnolinApplication.getParametersService().updateProperty("replayer.export.street_details", infosStreetCheckBox.isSelected());
                loadHands();
            }
        });

        // Export infos
        JPanel exportPanel = createTitledPanel(I18NManager.getMessage("export.with_selnolin"), new GridLayout(1, 2, 0, 0));
        // Creates one menu item for each export mode from 1 to 5; the label of each item comes
        // from the message key "export.mode." plus the number.
        for (int mode = 1; mode <= 5; mode++) {
            XMenuItem item = new XMenuItem(I18NManager.getMessage("export.mode." + mode));
            // Copies the loop counter into a final local, because the anonymous listener cannot
            // capture mode, which changes on every pass.
            final int currentMode = mode;
            item.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    String logs = "";
                    LogPokerHand logger = null;
                    // The logger is built for every mode, although only modes 2 to 4 read its
                    // output.
                    logger = new LogPokerHand(getHand(), currentMode);
                    // Mode 1 gives the hand's text as read from the session files, and mode 5
                    // gives the alternative text form; all other modes use the logger with the
                    // mode number.
                    if (currentMode == 1) {
                        logs = getRoomHandLogs();
                    } else if (currentMode == 5) {
                        logs = getPokerAcademieHandLogs();
                    } else {
                        // For modes 2 to 4 the result always ends with a newline, so its length is
                        // at least 1 and the no-data branch below is never reached for these
                        // modes.
                        logs = logs + logger.getLogOfHand() + "\n";
                    }
                    // An empty string means no file yielded the hand, for example when its room
                    // type has no branch in getRoomHandLogs; in that case the user gets a message
                    // and the clipboard is left as it was.
                    if (logs.length() > 0) {
                        StringSelection stringSelection = new StringSelection(logs);
                        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                        // Registers this panel as the owner of the copied text; lostOwnership does
                        // nothing when another application takes the clipboard.
                        clipboard.setContents(stringSelection, HandLogsPanel.this);
                        JOptionPane.showMessageDialog(dialog, I18NManager.getMessage("replayer.copy_to_clipboard.message"), I18NManager.getMessage("replayer.copy_to_clipboard"), JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(dialog, I18NManager.getMessage("replayer.copy_to_clipboard.no_data"), I18NManager.getMessage("replayer.copy_to_clipboard"), JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            });
            // Items are added in mode order, so the menu lists modes 1 to 5 from top to bottom.
            exportModeDropDown.getPopupMenu().add(item);
        }
        // The export group holds two cells side by side: the drop-down here and the publish button
        // below.
        exportPanel.add(exportModeDropDown.getComponent());

        // Bouton ouvrir les cartes
        final JHandButton replayerButton = new JHandButton(I18NManager.getMessage("x2.selnolin_replayer"), opencardsIcon);
        replayerButton.setEnabled(true);
        replayerButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The confirmation property defaults to true when it has never been stored, so the
                // first publish asks the user unless the setting was turned off.
                if (SelnolinApplication.getParametersService().getPropertyBoolean("opencards_confirm", true)) {
                    int answer = JOptionPane.showConfirmDialog(dialog,
                            I18NManager.getMessage("window.menu.display.opencards_confirm_message"),
                            I18NManager.getMessage("window.menu.display.opencards_confirm"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                    // Any answer other than yes, including closing the dialog, skips publishing.
                    if (answer == JOptionPane.YES_OPTION) {
                        try {
                            SelnolinApplication.getSocialService().publish(getHand(), dialog.getHud());
                        } catch (Exception e) {
                            // Publish failures are passed to SelnolinUtils.error and do not
                            // propagate out of the button handler.
                            SelnolinUtils.error(e.getMessage(), e);
                        }
                    }
                } else {
                    // Same publish call without confirmation; its failures are also reported
                    // through SelnolinUtils.error.
                    try {
                        SelnolinApplication.getSocialService().publish(getHand(), dialog.getHud());
                    } catch (Exception e) {
                        SelnolinUtils.error(e.getMessage(), e);
                    }
                }
            }
        });
        exportPanel.add(replayerButton);

        // Sets the stacking order from top to bottom: export, general info, players, actions,
        // summary.
        filtersPanel.add(exportPanel);
        filtersPanel.add(infosPanel);
        filtersPanel.add(playersPanel);
        filtersPanel.add(actionsPanel);
        filtersPanel.add(summaryPanel);

        return filtersPanel;
    }

    /**
     * Rebuilds the preview with logger mode 0, a mode that none of the export items uses. It runs
     * on every checkbox change and on loadHand, and it replaces the whole text each time.
     */
    public void loadHands() {
        String textHands = "";
        LogPokerHand logger = null;
        logger = new LogPokerHand(getHand(), 0);
        textHands = textHands + logger.getLogOfHand() + "\n";
        // The label's text is replaced, not appended, so the preview always shows only the current
        // hand.
        area.setText(textHands);
    }

    public PokerHand getHand() {
        return hand;
    }

    /**
     * Only stores the hand; unlike loadHand it neither refreshes the preview nor changes the
     * buy-in checkbox.
     */
    public void setHand(PokerHand hand) {
        this.hand = hand;
    }

    /**
     * Entry point for showing a hand: stores it, adjusts the buy-in option, then renders it. The
     * order matters because loadHands reads the hand through getHand.
     */
    public void loadHand(final int sessionType, final PokerHand hand) {
        setHand(hand);
        // buy-in info only applies to session type 1
        buyinInfoCheckBox.setVisible(sessionType == 1);
        loadHands();
    }

    /**
     * Required by ClipboardOwner; no cleanup is needed when the clipboard is replaced.
     */
    public void lostOwnership(Clipboard aClipboard, Transferable aContents) {
    }

    /**
     * Copies the preview text exactly as displayed, which depends on the current checkbox
     * settings, unlike the export menu, which builds its own text for each mode.
     */
    public void copyToClipBoard() {
        StringSelection stringSelection = new StringSelection(area.getText());
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(stringSelection, this);
    }

    /**
     * Looks up the hand's text in the files of its session. Calling it with no hand set throws a
     * NullPointerException at the first getHand() call. The session object carries only id, tid
     * and name; the session service then fills in its file list according to the hand's session
     * type.
     */
    private String getRoomHandLogs() {
        String textHands = "";
        SimplePokerSession session = new SimplePokerSession();
        session.setId(getHand().getSessionId());
        session.setTid(getHand().getTid());
        session.setName(getHand().getSessionName());
        System.err.println("unique id:" + session.getId());
        // Must run before getFiles, since it is the call that fills in the file list this loop
        // walks.
        SelnolinApplication.getSessionService().setSessionFilePaths(getHand().getSessionType(), session);
        List<File> files = session.getFiles();
        // With no files the loop never runs and the result stays empty, which the export handler
        // reports as no data.
        for (File file : files) {
            // Chooses the import service by the hand's room type. Each lookup passes the file,
            // hand number, tid and session name; room types with no case leave the text empty.
            switch (getHand().getRoomType()) {
                case WINAMAX:
                    // Only the first non-empty result is kept: with three files and the hand in
                    // the second, the first call returns "", the second returns the text, and the
                    // third file is looped over but not searched.
                    if (textHands.equals("")) {
                        textHands = SelnolinApplication.getWinamaxImportService().getTextOfHand(file, getHand().getHandNum(), session.getTid(), session.getName());
                    }
                    break;
                case POKERSTARS:
                    if (textHands.equals("")) {
                        textHands = SelnolinApplication.getPokerStarsImportService().getTextOfHand(file, getHand().getHandNum(), session.getTid(), session.getName());
                    }
                    break;
                case PARTYGAMING:
                    if (textHands.equals("")) {
                        textHands = SelnolinApplication.getPartyGamingImportService().getTextOfHand(file, getHand().getHandNum(), session.getTid(), session.getName());
                    }
                    break;
                case FULLTILT:
                    if (textHands.equals("")) {
                        textHands = SelnolinApplication.getFullTiltImportService().getTextOfHand(file, getHand().getHandNum(), session.getTid(), session.getName());
                    }
                    break;
                case NETWORK_888:
                    if (textHands.equals("")) {
                        textHands = SelnolinApplication.getEightPokerImportService().getTextOfHand(file, getHand().getHandNum(), session.getTid(), session.getName());
                    }
                    break;
                case BARRIERE:
                    if (textHands.equals("")) {
                        textHands = SelnolinApplication.getBarriereImportService().getTextOfHand(file, getHand().getHandNum(), session.getTid(), session.getName());
                    }
                    break;
                case ONGAME:
                    if (textHands.equals("")) {
                        textHands = SelnolinApplication.getOngameImportService().getTextOfHand(file, getHand().getHandNum(), session.getTid(), session.getName());
                    }
                    break;
                case PARTOUCHE:
                    if (textHands.equals("")) {
                        textHands = SelnolinApplication.getPartoucheImportService().getTextOfHand(file, getHand().getHandNum(), session.getTid(), session.getName());
                    }
                    break;
                case IGAMING:
                    if (textHands.equals("")) {
                        textHands = SelnolinApplication.getIGamingImportService().getTextOfHand(file, getHand().getHandNum(), session.getTid(), session.getName());
                    }
                    break;
                case EVEREST_BETCLIC_FR:
                    if (textHands.equals("")) {
                        textHands = SelnolinApplication.getEverestFrImportService().getTextOfHand(file, getHand().getHandNum(), session.getTid(), session.getName());
                    }
                    break;
                case CAKE_POKER:
                    if (textHands.equals("")) {
                        textHands = SelnolinApplication.getCakeImportService().getTextOfHand(file, getHand().getHandNum(), session.getTid(), session.getName());
                    }
                    break;
                case PEOPLES_NETWORK:
                    if (textHands.equals("")) {
                        textHands = SelnolinApplication.getPeoplesNetworkImportService().getTextOfHand(file, getHand().getHandNum(), session.getTid(), session.getName());
                    }
                    break;
                case GGPOKER:
                    if (textHands.equals("")) {
                        textHands = SelnolinApplication.getGGPokerImportService().getTextOfHand(file, getHand().getHandNum(), session.getTid(), session.getName());
                    }
                    break;
            }
        }
        // Returns "" when no file produced text, otherwise the text from the first file that
        // matched.
        return textHands;
    }

    /**
     * Builds the session and its file list the same way as getRoomHandLogs, but only one room type
     * has a dedicated text form here; every other room type falls back to the ordinary room text.
     */
    private String getPokerAcademieHandLogs() {
        String textHands = "";
        SimplePokerSession session = new SimplePokerSession();
        session.setId(getHand().getSessionId());
        session.setTid(getHand().getTid());
        session.setName(getHand().getSessionName());
        System.err.println("unique id:" + session.getId());
        SelnolinApplication.getSessionService().setSessionFilePaths(getHand().getSessionType(), session);
        List<File> files = session.getFiles();
        for (File file : files) {
            // For the one listed room type, the empty-string guard keeps the first non-empty
            // result, as in getRoomHandLogs.
            switch (getHand().getRoomType()) {
                case IGAMING:
                    if (textHands.equals("")) {
                        textHands = SelnolinApplication.getIGamingImportService().getPokerAcademieTextOfHand(file, getHand().getHandNum(), session.getTid(), session.getName());
                    }
                    break;
                // For any other room type, getRoomHandLogs is called once per file and scans the
                // whole file list itself each time; the value left after the last pass is
                // returned.
                default:
                    textHands = getRoomHandLogs();
                    break;
            }
        }
        // Like getRoomHandLogs, this is "" when the session has no files.
        return textHands;
    }
}
