/*
 * Shows the progress of a hand-history import in a Swing panel and offers controls to start or
 * stop it and to pick files or folders to import. The panel does no import work itself: a loading
 * thread is handed in through updateImportProgression, which stores it and raises a dirty flag. A
 * one-second timer started in the constructor then reads the thread's counters and the import log
 * counts and rewrites the labels, the bar and the estimates. startImport and stopImport only
 * switch the controls between their running and stopped looks. Each constructed panel joins a
 * shared static list until removeInstance is called, and the four open buttons jump to the import
 * log view filtered by result type and by the last run's start date.
 */
package com.selnolin.gui.imports;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.JHandActionButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XFileChooser;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;
import com.selnolin.x3.server.log.common.Log;
import com.selnolin.x3.server.log.common.LogsVariables;
import com.selnolin.x3.server.parameter.common.ParameterVariables;
import com.selnolin.x3.server.session.SessionLoadingThread;
import com.selnolin.x3.server.session.common.ImportProgression;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Implements LogsVariables so the LOG_IMPORT_TYPE_* keys used to read the log counts are in scope
 * unqualified.
 */
public class SessionsImportProgressionPanel extends JPanel implements LogsVariables {

    /**
     * Shared registry of live panels: the constructor adds each new panel and removeInstance takes
     * it out again, so outside code can reach every open panel through getInstances.
     */
    public static final List<SessionsImportProgressionPanel> instances = new ArrayList<>();

    /**
     * Hidden when built in createLoadingPanel; nothing in this class shows it again, so other code
     * must reach it through getCountingLabel.
     */
    private final JLabel countingLabel = new JLabel(I18NManager.getMessage("wizard.import.counting_label"), SwingConstants.CENTER);

    /**
     * Each value label starts as the "-" placeholder; the timer writes real numbers and puts "-"
     * back whenever a count is zero.
     */
    private final JLabel totalHandsImportedValueLabel = new JLabel("-");
    private final JLabel detectedFilesValueLabel = new JLabel("-");
    private final JLabel successFilesValueLabel = new JLabel("-");
    private final JLabel doublonFilesValueLabel = new JLabel("-");
    private final JLabel errorFilesValueLabel = new JLabel("-");
    private final JLabel unknownFilesValueLabel = new JLabel("-");
    /**
     * The four open buttons stay hidden until the timer sees a non-zero count of their kind
     * outside first use; each opens the import log view filtered to that result type.
     */
    private final JHandButton openSuccessFiles = new JHandButton(I18NManager.getMessage("wizard.import.open")+"...");
    private final JHandButton openDoublonFiles = new JHandButton(I18NManager.getMessage("wizard.import.open")+"...");
    private final JHandButton openErrorFiles = new JHandButton(I18NManager.getMessage("wizard.import.open")+"...");
    private final JHandButton openUnknownFiles = new JHandButton(I18NManager.getMessage("wizard.import.open")+"...");
    private final JLabel spentValueLabel = new JLabel("-");
    /**
     * Caption for the remaining time; startImport always shows it, while stopImport keeps it only
     * when an estimate has been written.
     */
    private final JLabel remainingLabel = new JLabel(I18NManager.getMessage("wizard.import.remaining_time")+" : ");
    private final JLabel remainingValueLabel = new JLabel("-");
    /**
     * Flips between two named cards added in createLoadingPanel: "PROGRESS" holds the bar,
     * "STOPPED" holds the plain percentage label.
     */
    private final CardLayout progressCardLayout = new CardLayout();
    private final JPanel progressPanel = new JPanel(progressCardLayout);
    private final JProgressBar loadingProgress = new JProgressBar();
    private final JLabel loadingLabel = new JLabel("",SwingConstants.CENTER);
    private final JLabel currentSessionFileLabel = new JLabel("");

    /**
     * The message is stripped of its centring HTML and its line breaks become spaces so it fits on
     * one line; startImportButton2 below keeps the markup. startImport and stopImport swap text
     * and icon on both buttons.
     */
    private final JHandActionButton startImportButton = new JHandActionButton(I18NManager.getMessage("imports.start").replace("<html><center>", "").replace("</center></html>", "").replace("<br>"," "), XImageIcon.getIcon(new String("/com/selnolin/gui/images/import/start-16x16.png")));
    private final JHandButton startImportButton2 = new JHandButton(I18NManager.getMessage("imports.start"), XImageIcon.getIcon(new String("/com/selnolin/gui/images/import/start-16x16.png")));
    private final JMenuItem manualImportFolderButton = new XMenuItem(I18NManager.getMessage("imports.manual.folder")+"...");
    private final JMenuItem manualImportFilesButton = new XMenuItem(I18NManager.getMessage("imports.manual.files")+"...");
    private final JMenuItem manualImportProcessedButton = new XMenuItem(I18NManager.getMessage("imports.manual.processed")+"...");
    /**
     * No listener is attached to this button in this class; callers reach it through
     * getCloseFrameButton.
     */
    private final JHandActionButton closeFrameButton = new JHandActionButton(I18NManager.getMessage("general.buttons.minimize"));

    /**
     * One chooser is kept for the panel's lifetime, so the folder browsed last and the view mode
     * carry over between manual imports.
     */
    private XFileChooser manualImportChooser;

    /**
     * Dirty flag: set by updateImportProgression and cleared by the timer, so many updates within
     * one second lead to a single redraw.
     */
    private boolean updated = false;
    /**
     * Volatile because the timer thread reads it while other threads replace it through
     * setLoadingThread.
     */
    private volatile SessionLoadingThread loadingThread;

    /**
     * Copies of the last duplicate, unknown and error counts the timer saw; the timer writes them
     * on each refresh and resets them to zero while no thread is set, and only the getters expose
     * them.
     */
    private int oldNbDoublonsFiles = 0;
    private int oldNbUnknownFiles = 0;
    private int oldNbErrorFiles = 0;

    /**
     * Unit suffixes for the time strings, read once when the class loads; each is appended
     * directly after its number, so any spacing must come from the message itself.
     */
    private static final String messageDays = I18NManager.getMessage("imports.progression.time_spent.days");
    private static final String messageHours = I18NManager.getMessage("imports.progression.time_spent.hours");
    private static final String messageMinutes = I18NManager.getMessage("imports.progression.time_spent.minutes");
    private static final String messageSeconds = I18NManager.getMessage("imports.progression.time_spent.seconds");

    /**
     * Passed on to the session service each time a start button is pressed.
     */
    private boolean showEnd = true;
    /**
     * Start of the current run, taken from the loading thread; it bounds the log count query and
     * the start time filter of the open buttons.
     */
    private Date startDate = null;

    /**
     * The chooser is built first, then the listeners and layout, then the controls are set to
     * running or stopped, the panel is registered, and finally the refresh timer is started.
     */
    public SessionsImportProgressionPanel(boolean showEnd){
        super(new BorderLayout(0, 0));
        this.showEnd = showEnd;
        try {
            // Opens the chooser in the last folder used for a manual import; any exception while
            // reading the property or building the chooser falls back to a chooser with the
            // default folder.
            manualImportChooser = new XFileChooser(new File(SelnolinApplication.getParametersService().getPropertyString("manual_import_last_folder") ));
        } catch (Exception ex) {
            manualImportChooser = new XFileChooser();
        }
        this.setOpaque(false);
        // Client properties read by the Synthetica look and feel to paint the bar's background
        // fully opaque; Swing keeps unknown client properties without acting on them.
        loadingProgress.putClientProperty("Synthetica.background", new Color(255, 64, 0));
        loadingProgress.putClientProperty("Synthetica.background.alpha", 1.0f);

        JPanel center = new JPanel(new BorderLayout(0, 0));
        center.setOpaque(false);

        // Listeners must exist before startImport or stopImport below re-enable the buttons.
        createActionPanel();
        center.add(GuiUtils.createCenteredPanel(createLoadingPanel()), BorderLayout.CENTER);
        this.add(GuiUtils.createCenteredPanel(center), BorderLayout.CENTER);
        // With import_autostart set, the controls open in their running look; otherwise they open
        // stopped. Only the controls change here.
        if (SelnolinApplication.getParametersService().getPropertyBoolean("import_autostart")) {
            startImport();
        } else {
            stopImport();
        }
        // Registered only after the panel is fully built, so code that walks the instance list
        // never sees a half-built panel.
        getInstances().add(this);
        // Refreshes the displayed progression every second when the loading thread has reported an update
        Timer timer = new Timer("SessionsImportProgressionPanel");
        // Scheduled with a fixed delay, first run at once and then each 1000 ms. The task runs on
        // the timer's own thread, not on the Swing event thread.
        timer.schedule( 
            new TimerTask() {
                @Override
                public void run() {
                    // Reads the volatile field once, so the whole tick works on one thread object
                    // even if setLoadingThread replaces it meanwhile.
                    final SessionLoadingThread loadingThread = SessionsImportProgressionPanel.this.loadingThread;
                    if (loadingThread != null) {
                        if (updated) {
                            // Cleared before the counters are read, so an update that arrives
                            // during this tick raises the flag again and is picked up on the next
                            // tick.
                            updated = false;
                            ImportProgression importedSites = loadingThread.getImportSiteProgressions();
                            int nbFiles = loadingThread.getNbFiles();
                            int nbFilesManaged = loadingThread.getNbFilesManaged();
                            int nbFilesSuccess = 0;
                            int nbFilesDoublons = 0;
                            int nbFilesErrors = 0;
                            int nbFilesUnknown = 0;
                            // Log counts are fetched only after at least one file has been
                            // handled; before that all four counts stay zero and their labels show
                            // "-".
                            if (nbFilesManaged > 0) {
                                // Import logs written since the run's start date, grouped by
                                // import type; each of the four types is looked up by its
                                // LogsVariables key.
                                HashMap<Integer, Log> counts = SelnolinApplication.getLogService().getImportLogsCount(startDate);
                                nbFilesSuccess = counts.get(LOG_IMPORT_TYPE_OK).getNbLogs();
                                nbFilesDoublons = counts.get(LOG_IMPORT_TYPE_DOUBLON).getNbLogs();
                                nbFilesErrors = counts.get(LOG_IMPORT_TYPE_ERROR).getNbLogs();
                                nbFilesUnknown = counts.get(LOG_IMPORT_TYPE_UNKNOWN).getNbLogs();
                            }
                            // A hook that returns true here; a subclass that returns false leaves
                            // the open buttons alone, and they stay hidden as set in
                            // createLoadingPanel.
                            if (showDetailsButtons()) {
                                openSuccessFiles.setVisible(!SelnolinApplication.getParametersService().isFirstUse() && nbFilesSuccess > 0);
                                openDoublonFiles.setVisible(!SelnolinApplication.getParametersService().isFirstUse() && nbFilesDoublons > 0);
                                openErrorFiles.setVisible(!SelnolinApplication.getParametersService().isFirstUse() && nbFilesErrors > 0);
                                openUnknownFiles.setVisible(!SelnolinApplication.getParametersService().isFirstUse() && nbFilesUnknown > 0);
                            }
                            
                            setOldNbDoublonsFiles(nbFilesDoublons);
                            setOldNbUnknownFiles(nbFilesUnknown);
                            setOldNbErrorFiles(nbFilesErrors);

                            // Elapsed import time in milliseconds; it feeds the time spent, the
                            // hands per second and the remaining time estimate below.
                            long manageDuration = importedSites.getDuration();

                            // Shows handled over detected files, for example "37/120".
                            detectedFilesValueLabel.setText(nbFilesManaged + "/" + nbFiles);
                            // A non-zero success count is shown in blue; the duplicate, error and
                            // unknown counts below turn red when non-zero. Any zero count falls
                            // back to a grey "-".
                            if (nbFilesSuccess > 0) {
                                successFilesValueLabel.setText(nbFilesSuccess + "");
                                successFilesValueLabel.setForeground(ColorsVariables.blueColor);
                            } else {
                                successFilesValueLabel.setText("-");
                                successFilesValueLabel.setForeground(ColorsVariables.greyColor);
                            }
                            if (nbFilesDoublons > 0) {
                                doublonFilesValueLabel.setText(nbFilesDoublons + "");
                                doublonFilesValueLabel.setForeground(ColorsVariables.redColor);
                            } else {
                                doublonFilesValueLabel.setText("-");
                                doublonFilesValueLabel.setForeground(ColorsVariables.greyColor);
                            }
                            if (nbFilesErrors > 0) {
                                errorFilesValueLabel.setText(nbFilesErrors + "");
                                errorFilesValueLabel.setForeground(ColorsVariables.redColor);
                            } else {
                                errorFilesValueLabel.setText("-");
                                errorFilesValueLabel.setForeground(ColorsVariables.greyColor);
                            }
                            if (nbFilesUnknown > 0) {
                                unknownFilesValueLabel.setText(nbFilesUnknown + "");
                                unknownFilesValueLabel.setForeground(ColorsVariables.redColor);
                            } else {
                                unknownFilesValueLabel.setText("-");
                                unknownFilesValueLabel.setForeground(ColorsVariables.greyColor);
                            }
                            // Time spent and hand totals are redrawn only once the thread has
                            // finished counting files; until then these labels keep their last
                            // text.
                            if (loadingThread.isCounted()) {
                                String strTimeSpent = "";
                                // Works on a copy, because manageDuration itself is still needed
                                // whole for the remaining time estimate below.
                                long realManageDuration = manageDuration;
                                // Splits the milliseconds into units by taking whole days and then
                                // subtracting them before each smaller unit: 93,784,000 ms gives 1
                                // day, then 7,384,000 ms gives 2 hours, 184,000 ms gives 3 minutes
                                // and 4,000 ms gives 4 seconds.
                                long days = TimeUnit.MILLISECONDS.toDays(realManageDuration);
                                realManageDuration -= days * 24 * 60 * 60 * 1000;
                                long hours = TimeUnit.MILLISECONDS.toHours(realManageDuration);
                                realManageDuration -= hours * 60 * 60 * 1000;
                                long minutes = TimeUnit.MILLISECONDS.toMinutes(realManageDuration);
                                realManageDuration -= minutes * 60 * 1000;
                                long seconds = TimeUnit.MILLISECONDS.toSeconds(realManageDuration);
                                // Zero units are left out, so the string is empty below one second
                                // and starts with a space whenever there are no whole days.
                                if (days > 0) {
                                    strTimeSpent += days + messageDays;
                                }
                                if (hours > 0) {
                                    strTimeSpent += " " + hours + messageHours;
                                }
                                if (minutes > 0) {
                                    strTimeSpent += " " + minutes + messageMinutes;
                                }
                                if (seconds > 0) {
                                    strTimeSpent += " " + seconds + messageSeconds;
                                }

                                int nbHandsPerSecond = 0;
                                // Guards the division: under one whole second, or with no hands
                                // yet, the rate stays 0 and is left out. For example 50,000 hands
                                // over 125,000 ms gives 125 s and 400 hands/s.
                                if (loadingThread.getNbHandsImported() > 0 && TimeUnit.MILLISECONDS.toSeconds(manageDuration) > 0) {
                                    nbHandsPerSecond = (int) (loadingThread.getNbHandsImported() / TimeUnit.MILLISECONDS.toSeconds(manageDuration));
                                }
                                if (nbHandsPerSecond > 0) {
                                    strTimeSpent += " (" + nbHandsPerSecond + " " + I18NManager.getMessage("imports.progression.hands")+"/s)";
                                }

                                spentValueLabel.setText(strTimeSpent);
                                // The total is overwritten only once hands exist, so the "-"
                                // placeholder stays until the first hand is imported.
                                if (loadingThread.getNbHandsImported() > 0) {
                                    totalHandsImportedValueLabel.setText(loadingThread.getNbHandsImported() + " " + I18NManager.getMessage("imports.progression.hands"));
                                }
                            }
                            if (loadingThread.isCounted()) {
                                // Estimates the remaining time as elapsed time per handled file
                                // times files left, with integer division first: 60,000 ms over 20
                                // files gives 3,000 ms each, and with 50 detected files 30 remain,
                                // so 90,000 ms, shown as 1 minute 30 seconds. With nothing handled
                                // the elapsed time is shown unchanged.
                                if (nbFilesManaged > 0 || nbFilesDoublons > 0) {
                                    manageDuration /= nbFilesManaged + nbFilesDoublons;
                                    manageDuration *= nbFiles - nbFilesManaged;
                                }
                                String strRemainingTime = "";
                                // Same unit split and zero skipping as for the time spent, now
                                // applied to the estimate.
                                long days = TimeUnit.MILLISECONDS.toDays(manageDuration);
                                manageDuration -= days * 24 * 60 * 60 * 1000;
                                long hours = TimeUnit.MILLISECONDS.toHours(manageDuration);
                                manageDuration -= hours * 60 * 60 * 1000;
                                long minutes = TimeUnit.MILLISECONDS.toMinutes(manageDuration);
                                manageDuration -= minutes * 60 * 1000;
                                long seconds = TimeUnit.MILLISECONDS.toSeconds(manageDuration);
                                if (days > 0) {
                                    strRemainingTime += days + messageDays;
                                }
                                if (hours > 0) {
                                    strRemainingTime += " " + hours + messageHours;
                                }
                                if (minutes > 0) {
                                    strRemainingTime += " " + minutes + messageMinutes;
                                }
                                if (seconds > 0) {
                                    strRemainingTime += " " + seconds + messageSeconds;
                                }
                                remainingValueLabel.setText(strRemainingTime);
                            }
                            // The current file is shown in italics with its size in brackets; with
                            // no current file the label is emptied.
                            String strFileName = loadingThread.getCurrentImportedFileName();
                            String strFileSize = loadingThread.getCurrentImportedFileSize();
                            if (strFileName != null) {
                                getCurrentSessionFileLabel().setText("<html><i>" + strFileName + "</i> (" + strFileSize + ")</html>");
                            } else {
                                getCurrentSessionFileLabel().setText("");
                            }
                            int progression = 0;
                            // Integer percentage of files handled, for example 37 of 120 gives
                            // 3700 / 120 = 30.
                            if (nbFiles > 0) {
                                progression = nbFilesManaged * 100 / nbFiles;
                            } else if (loadingThread.isCounted() && nbFiles == 0) {
                                progression = 100;
                            }
                            // The bar and the stopped-card label get the same value, so either
                            // card shows the latest percentage.
                            loadingProgress.setValue(progression);
                            loadingLabel.setText(progression + " %");
                            // Passes the same thread back through importProgressed, which stores
                            // it again and refreshes startDate from it; subclasses may override it
                            // to react to each refresh.
                            importProgressed(loadingThread);
                        }
                    } else {
                        // With no thread set, each tick zeroes the remembered counts and calls the
                        // importStopped hook, which does nothing in this class.
                        setOldNbDoublonsFiles(0);
                        setOldNbErrorFiles(0);
                        setOldNbUnknownFiles(0);
                        importStopped();
                    }
                }
            }, 0, 1000);
    }
    
    /**
     * Only drops this panel from the shared list; the refresh timer started in the constructor is
     * not touched here.
     */
    public void removeInstance() {
        getInstances().remove(this);
    }

    /**
     * Switches the controls to their running look: both start buttons now offer to stop, manual
     * imports are disabled, the remaining time shows and the bar card is displayed.
     */
    public void startImport() {
        getStartImportButton().setEnabled(true);
        getStartImportButton().setText(I18NManager.getMessage("imports.stop").replace("<html><center>", "").replace("</center></html>", "").replace("<br>"," "));
        getStartImportButton().setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/import/stop-16x16.png")));
        
        getStartImportButton2().setEnabled(true);
        getStartImportButton2().setText(I18NManager.getMessage("imports.stop"));
        getStartImportButton2().setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/import/stop-16x16.png")));
        
        // Manual imports cannot be started while a run is going on; stopImport enables them again.
        getManualImportFilesButton().setEnabled(false);
        getManualImportFolderButton().setEnabled(false);
        getManualImportProcessedButton().setEnabled(false);
        remainingLabel.setVisible(true);
        remainingValueLabel.setVisible(true);
        progressCardLayout.show(progressPanel, "PROGRESS");
        currentSessionFileLabel.setVisible(true);
        // Guarded because the main panel may not exist yet, as when this is called from the
        // constructor; it is told that an import is running.
        if (MainPanel.getMainPanel() != null) {
            MainPanel.getMainPanel().changeImportStatus(false);
        }
    }

    /**
     * Reverse of startImport: buttons offer to start again, manual imports are enabled, the
     * percentage card replaces the bar and the file name is hidden.
     */
    public void stopImport() {
        getStartImportButton().setEnabled(true);
        getStartImportButton().setText(I18NManager.getMessage("imports.start").replace("<html><center>", "").replace("</center></html>", "").replace("<br>"," "));
        getStartImportButton().setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/import/start-16x16.png")));
        
        getStartImportButton2().setEnabled(true);
        getStartImportButton2().setText(I18NManager.getMessage("imports.start"));
        getStartImportButton2().setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/import/start-16x16.png")));
        
        getManualImportFilesButton().setEnabled(true);
        getManualImportFolderButton().setEnabled(true);
        getManualImportProcessedButton().setEnabled(true);
        // Keeps the caption only when the value text is longer than one character, so the "-"
        // placeholder hides it while a written estimate keeps it; the value label itself is always
        // hidden.
        remainingLabel.setVisible(remainingValueLabel.getText().length() > 1);
        remainingValueLabel.setVisible(false);
        progressCardLayout.show(progressPanel, "STOPPED");
        currentSessionFileLabel.setVisible(false);
        if (MainPanel.getMainPanel() != null) {
            MainPanel.getMainPanel().changeImportStatus(true);
        }
    }

    /**
     * Wires the start buttons to the session service's start-or-stop call and the three menu items
     * to the manual import actions.
     */
    private void createActionPanel() {
        getStartImportButton().setHorizontalAlignment(SwingConstants.LEFT);
        getStartImportButton().setFocusPainted(false);
        getStartImportButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Disabled until startImport or stopImport enables it again, so a second click
                // cannot send another request meanwhile.
                getStartImportButton().setEnabled(false);
                SelnolinApplication.getSessionService().startOrStopImport(false, showEnd);
            }
        });
        
        getStartImportButton2().setHorizontalAlignment(SwingConstants.LEFT);
        getStartImportButton2().setFocusPainted(false);
        getStartImportButton2().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Disables the first start button rather than this one, then makes the same
                // service call as the first button.
                getStartImportButton().setEnabled(false);
                SelnolinApplication.getSessionService().startOrStopImport(false, showEnd);
            }
        });
        manualImportFolderButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The chooser's dialog is placed over the window that holds this panel.
                manualImport(JFileChooser.DIRECTORIES_ONLY, GuiUtils.getWindowAncestor(SessionsImportProgressionPanel.this));
            }
        });
        manualImportFilesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                manualImport(JFileChooser.FILES_ONLY, GuiUtils.getWindowAncestor(SessionsImportProgressionPanel.this));
            }
        });
        manualImportProcessedButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Starts a new import of already processed files through the session service; no
                // chooser is shown.
                SelnolinApplication.getSessionService().reimportProcessed(true);
            }
        });
    }

    /**
     * Opens the shared chooser in the given selection mode with several entries allowed, and hands
     * the approved files or folders to the session service as a manual import.
     */
    public void manualImport(int selectionMode, Window ancestor) {
        manualImportChooser.setFileSelectionMode(selectionMode);
        manualImportChooser.setMultiSelectionEnabled(true);
        String message = I18NManager.getMessage("imports.manual.chooser.choose");

        // Switch the chooser to the details view when the look and feel provides it
        Action details = manualImportChooser.getActionMap().get("viewTypeDetails");
        // Looks and feels that do not provide this action return null from the action map and are
        // left in their default view.
        if (details != null) {
            details.actionPerformed(null);
        }

        // Only the approve button leads to an import; cancelling or closing the dialog does
        // nothing.
        if (manualImportChooser.showDialog(ancestor, message) == JFileChooser.APPROVE_OPTION) {
            try {
                // Any exception from starting the import is shown in a details dialog over the
                // same window instead of being thrown.
                SelnolinApplication.getSessionService().startImport(manualImportChooser.getSelectedFiles(), true);
            } catch (Exception e) {
                SelnolinApplication.getGuiService().showDetailsDialog(ancestor, null, null ,e);
            }
        }
    }

    /**
     * Builds the statistics grid, one row per value, and wraps it with the hidden counting label
     * beneath it.
     */
    private JPanel createLoadingPanel() {
        // Ten rows in this order: hands, detected files, success, duplicates, errors, unknown,
        // time spent, remaining time, progress card and current file.
        JPanel loadingPanel = new JPanel(new GridLayout(10, 1));
        loadingPanel.setOpaque(false);
        loadingPanel.setPreferredSize(new Dimension(400, 300));

        JPanel newHandsPanel = new JPanel(new BorderLayout());
        newHandsPanel.setOpaque(false);
        JLabel newHandsLabel = new JLabel(I18NManager.getMessage("wizard.import.hands_imported")+" : ");
        // The caption font is derived from the value label before that label's own font is
        // enlarged, so the caption keeps the base size in bold.
        newHandsLabel.setFont(totalHandsImportedValueLabel.getFont().deriveFont(Font.BOLD));
        newHandsLabel.setPreferredSize(new Dimension(200, 20));
        newHandsLabel.setVerticalAlignment(SwingConstants.CENTER);
        newHandsLabel.setHorizontalAlignment(SwingConstants.LEFT);
        newHandsPanel.add(newHandsLabel, BorderLayout.WEST);
        // Two steps: first the size is set to 12 points, then bold is added to that font.
        totalHandsImportedValueLabel.setFont(totalHandsImportedValueLabel.getFont().deriveFont(12.0f));
        totalHandsImportedValueLabel.setFont(totalHandsImportedValueLabel.getFont().deriveFont(Font.BOLD));
        totalHandsImportedValueLabel.setForeground(ColorsVariables.blueColor);
        totalHandsImportedValueLabel.setPreferredSize(new Dimension(200, 20));
        totalHandsImportedValueLabel.setVerticalAlignment(SwingConstants.CENTER);
        totalHandsImportedValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        newHandsPanel.add(totalHandsImportedValueLabel, BorderLayout.CENTER);
        loadingPanel.add(newHandsPanel);

        JPanel detectedPanel = new JPanel(new BorderLayout());
        detectedPanel.setOpaque(false);
        JLabel detectedFilesLabel = new JLabel(I18NManager.getMessage("wizard.import.detected_files")+" : ");
        detectedFilesLabel.setFont(currentSessionFileLabel.getFont().deriveFont(Font.BOLD));
        detectedFilesLabel.setPreferredSize(new Dimension(200, 20));
        detectedFilesLabel.setVerticalAlignment(SwingConstants.CENTER);
        detectedFilesLabel.setHorizontalAlignment(SwingConstants.LEFT);
        detectedPanel.add(detectedFilesLabel, BorderLayout.WEST);
        detectedFilesValueLabel.setFont(detectedFilesValueLabel.getFont().deriveFont(12.0f));
        detectedFilesValueLabel.setFont(detectedFilesValueLabel.getFont().deriveFont(Font.BOLD));
        detectedFilesValueLabel.setForeground(ColorsVariables.blueColor);
        detectedFilesValueLabel.setPreferredSize(new Dimension(200, 20));
        detectedFilesValueLabel.setVerticalAlignment(SwingConstants.CENTER);
        detectedFilesValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        detectedPanel.add(detectedFilesValueLabel, BorderLayout.CENTER);
        loadingPanel.add(detectedPanel);

        JPanel successFilesPanel = new JPanel(new BorderLayout());
        successFilesPanel.setOpaque(false);
        JLabel successFilesLabel = new JLabel(I18NManager.getMessage("logs.import.navigation.1000")+" : ");
        successFilesLabel.setFont(currentSessionFileLabel.getFont().deriveFont(Font.BOLD));
        successFilesLabel.setPreferredSize(new Dimension(200, 20));
        successFilesLabel.setVerticalAlignment(SwingConstants.CENTER);
        successFilesLabel.setHorizontalAlignment(SwingConstants.LEFT);
        successFilesPanel.add(successFilesLabel, BorderLayout.WEST);
        successFilesValueLabel.setFont(successFilesValueLabel.getFont().deriveFont(12.0f));
        successFilesValueLabel.setFont(successFilesValueLabel.getFont().deriveFont(Font.BOLD));
        successFilesValueLabel.setForeground(ColorsVariables.greyColor);
        successFilesValueLabel.setPreferredSize(new Dimension(200, 25));
        successFilesValueLabel.setVerticalAlignment(SwingConstants.CENTER);
        successFilesValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        successFilesPanel.add(successFilesValueLabel, BorderLayout.CENTER);
        // Hidden until the timer sees at least one success outside first use.
        openSuccessFiles.setVisible(false);
        openSuccessFiles.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The import frame is shown on the event thread, while the filtering and
                // navigation run on a new thread.
                MainPanel.getMainPanel().getImportFrame().setVisible(true);
                new Thread(getClass().getName()) {
                    @Override
                    public void run() {
                        // Builds a new node from the node of the main panel's tab and module at
                        // these indexes, then filters it to successful imports.
                        GlobalNavigationNode node = new GlobalNavigationNode(MainPanel.getMainPanel().getGlobalTab(5).getModule(3).getGlobalNavigationNode());
                        node.setFilterNode(ParameterVariables.nodeImport_TYPE_OK);
                        // Limits the log view to entries since this run started and sets its
                        // origin filter to 1; startDate is null if no loading thread has been set
                        // yet.
                        MainPanel.getMainPanel().getImportFrame().getImportGlobalTab().getImportErrorsModule().getStartTimeFilter().setDate(startDate);
                        MainPanel.getMainPanel().getImportFrame().getImportGlobalTab().getImportErrorsModule().getOriginFilter().setValue(1);
                        MainPanel.getMainPanel().setCurrentGlobalNavigationNode(node, true);
                    }
                }.start();
            }
        });
        successFilesPanel.add(openSuccessFiles, BorderLayout.EAST);
        loadingPanel.add(successFilesPanel);

        JPanel doublonFilesPanel = new JPanel(new BorderLayout());
        doublonFilesPanel.setOpaque(false);
        // Taller than the success row, with its caption and value 45 pixels high.
        doublonFilesPanel.setPreferredSize(new Dimension(400,45));
        JLabel doublonFilesLabel = new JLabel(I18NManager.getMessage("logs.import.navigation.2000")+" : ");
        doublonFilesLabel.setFont(currentSessionFileLabel.getFont().deriveFont(Font.BOLD));
        doublonFilesLabel.setPreferredSize(new Dimension(200, 45));
        doublonFilesLabel.setVerticalAlignment(SwingConstants.CENTER);
        doublonFilesLabel.setHorizontalAlignment(SwingConstants.LEFT);
        doublonFilesPanel.add(doublonFilesLabel, BorderLayout.WEST);
        doublonFilesValueLabel.setFont(doublonFilesValueLabel.getFont().deriveFont(12.0f));
        doublonFilesValueLabel.setFont(doublonFilesValueLabel.getFont().deriveFont(Font.BOLD));
        doublonFilesValueLabel.setForeground(ColorsVariables.greyColor);
        doublonFilesValueLabel.setPreferredSize(new Dimension(200, 45));
        doublonFilesValueLabel.setVerticalAlignment(SwingConstants.CENTER);
        doublonFilesValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        doublonFilesPanel.add(doublonFilesValueLabel, BorderLayout.CENTER);
        openDoublonFiles.setVisible(false);
        openDoublonFiles.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                MainPanel.getMainPanel().getImportFrame().setVisible(true);
                new Thread(getClass().getName()) {
                    @Override
                    public void run() {
                        GlobalNavigationNode node = new GlobalNavigationNode(MainPanel.getMainPanel().getGlobalTab(5).getModule(3).getGlobalNavigationNode());
                        // Same navigation as the success button, filtered to duplicate imports.
                        node.setFilterNode(ParameterVariables.nodeImport_TYPE_DOUBLON);
                        MainPanel.getMainPanel().getImportFrame().getImportGlobalTab().getImportErrorsModule().getStartTimeFilter().setDate(startDate);
                        MainPanel.getMainPanel().getImportFrame().getImportGlobalTab().getImportErrorsModule().getOriginFilter().setValue(1);
                        MainPanel.getMainPanel().setCurrentGlobalNavigationNode(node, true);
                    }
                }.start();
            }
        });
        doublonFilesPanel.add(openDoublonFiles, BorderLayout.EAST);
        loadingPanel.add(doublonFilesPanel);

        JPanel errorFilesPanel = new JPanel(new BorderLayout());
        errorFilesPanel.setOpaque(false);
        JLabel errorFilesLabel = new JLabel(I18NManager.getMessage("logs.import.navigation.3000")+" : ");
        errorFilesLabel.setFont(currentSessionFileLabel.getFont().deriveFont(Font.BOLD));
        errorFilesLabel.setPreferredSize(new Dimension(200, 45));
        errorFilesLabel.setVerticalAlignment(SwingConstants.CENTER);
        errorFilesLabel.setHorizontalAlignment(SwingConstants.LEFT);
        errorFilesPanel.add(errorFilesLabel, BorderLayout.WEST);
        errorFilesValueLabel.setFont(errorFilesValueLabel.getFont().deriveFont(12.0f));
        errorFilesValueLabel.setFont(errorFilesValueLabel.getFont().deriveFont(Font.BOLD));
        errorFilesValueLabel.setForeground(ColorsVariables.greyColor);
        errorFilesValueLabel.setPreferredSize(new Dimension(200, 45));
        errorFilesValueLabel.setVerticalAlignment(SwingConstants.CENTER);
        errorFilesValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        errorFilesPanel.add(errorFilesValueLabel, BorderLayout.CENTER);
        openErrorFiles.setVisible(false);
        openErrorFiles.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                MainPanel.getMainPanel().getImportFrame().setVisible(true);
                new Thread(getClass().getName()) {
                    @Override
                    public void run() {
                        GlobalNavigationNode node = new GlobalNavigationNode(MainPanel.getMainPanel().getGlobalTab(5).getModule(3).getGlobalNavigationNode());
                        // Same navigation as the success button, filtered to imports that failed.
                        node.setFilterNode(ParameterVariables.nodeImport_TYPE_ERROR);
                        MainPanel.getMainPanel().getImportFrame().getImportGlobalTab().getImportErrorsModule().getStartTimeFilter().setDate(startDate);
                        MainPanel.getMainPanel().getImportFrame().getImportGlobalTab().getImportErrorsModule().getOriginFilter().setValue(1);
                        MainPanel.getMainPanel().setCurrentGlobalNavigationNode(node, true);
                    }
                }.start();
            }
        });
        errorFilesPanel.add(openErrorFiles, BorderLayout.EAST);
        loadingPanel.add(errorFilesPanel);

        JPanel unknownFilesPanel = new JPanel(new BorderLayout());
        unknownFilesPanel.setOpaque(false);
        JLabel unknownFilesLabel = new JLabel(I18NManager.getMessage("logs.import.navigation.4000")+" : ");
        unknownFilesLabel.setFont(currentSessionFileLabel.getFont().deriveFont(Font.BOLD));
        unknownFilesLabel.setPreferredSize(new Dimension(200, 20));
        unknownFilesLabel.setVerticalAlignment(SwingConstants.CENTER);
        unknownFilesLabel.setHorizontalAlignment(SwingConstants.LEFT);
        unknownFilesPanel.add(unknownFilesLabel, BorderLayout.WEST);
        unknownFilesValueLabel.setFont(unknownFilesValueLabel.getFont().deriveFont(12.0f));
        unknownFilesValueLabel.setFont(unknownFilesValueLabel.getFont().deriveFont(Font.BOLD));
        unknownFilesValueLabel.setForeground(ColorsVariables.greyColor);
        unknownFilesValueLabel.setPreferredSize(new Dimension(200, 25));
        unknownFilesValueLabel.setVerticalAlignment(SwingConstants.CENTER);
        unknownFilesValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        unknownFilesPanel.add(unknownFilesValueLabel, BorderLayout.CENTER);
        openUnknownFiles.setVisible(false);
        openUnknownFiles.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                MainPanel.getMainPanel().getImportFrame().setVisible(true);
                new Thread(getClass().getName()) {
                    @Override
                    public void run() {
                        GlobalNavigationNode node = new GlobalNavigationNode(MainPanel.getMainPanel().getGlobalTab(5).getModule(3).getGlobalNavigationNode());
                        // Same navigation as the success button, filtered to files that were not
                        // recognized.
                        node.setFilterNode(ParameterVariables.nodeImport_TYPE_UNRECOGNIZED);
                        MainPanel.getMainPanel().getImportFrame().getImportGlobalTab().getImportErrorsModule().getStartTimeFilter().setDate(startDate);
                        MainPanel.getMainPanel().getImportFrame().getImportGlobalTab().getImportErrorsModule().getOriginFilter().setValue(1);
                        MainPanel.getMainPanel().setCurrentGlobalNavigationNode(node, true);
                    }
                }.start();
            }
        });
        unknownFilesPanel.add(openUnknownFiles, BorderLayout.EAST);
        loadingPanel.add(unknownFilesPanel);

        JPanel spentPanel = new JPanel(new BorderLayout());
        spentPanel.setOpaque(false);
        JLabel spentLabel = new JLabel(I18NManager.getMessage("wizard.import.spent_time")+" : ");
        spentLabel.setFont(currentSessionFileLabel.getFont().deriveFont(Font.BOLD));
        spentLabel.setPreferredSize(new Dimension(200, 45));
        spentLabel.setHorizontalAlignment(SwingConstants.LEFT);
        spentPanel.add(spentLabel, BorderLayout.WEST);
        spentValueLabel.setFont(spentValueLabel.getFont().deriveFont(12.0f));
        spentValueLabel.setFont(spentValueLabel.getFont().deriveFont(Font.BOLD));
        spentValueLabel.setForeground(ColorsVariables.blueColor);
        spentValueLabel.setPreferredSize(new Dimension(200, 45));
        spentValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        spentPanel.add(spentValueLabel, BorderLayout.CENTER);
        loadingPanel.add(spentPanel);

        // remainingLabel is a field, unlike the other captions, because startImport and stopImport
        // toggle its visibility.
        JPanel remainingPanel = new JPanel(new BorderLayout());
        remainingPanel.setOpaque(false);
        remainingLabel.setFont(currentSessionFileLabel.getFont().deriveFont(Font.BOLD));
        remainingLabel.setPreferredSize(new Dimension(200, 45));
        remainingLabel.setHorizontalAlignment(SwingConstants.LEFT);
        remainingPanel.add(remainingLabel, BorderLayout.WEST);
        remainingValueLabel.setFont(remainingValueLabel.getFont().deriveFont(12.0f));
        remainingValueLabel.setFont(remainingValueLabel.getFont().deriveFont(Font.BOLD));
        remainingValueLabel.setForeground(ColorsVariables.blueColor);
        remainingValueLabel.setPreferredSize(new Dimension(100, 45));
        remainingValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        remainingPanel.add(remainingValueLabel, BorderLayout.CENTER);
        loadingPanel.add(remainingPanel);

        // A range of 0 to 100 lets the timer pass its percentage straight to setValue.
        loadingProgress.setMinimum(0);
        loadingProgress.setMaximum(100);
        loadingProgress.setValue(0);
        loadingProgress.setStringPainted(true);

        progressPanel.setOpaque(false);
        // The bar is the card startImport shows; stopImport shows the card added below.
        progressPanel.add(loadingProgress, "PROGRESS");
        JPanel loadingLabelPanel = new JPanel(new BorderLayout());
        loadingLabelPanel.setOpaque(false);
        JLabel loadedLabel = new JLabel(I18NManager.getMessage("wizard.import.loaded_label")+" : ");
        loadedLabel.setFont(currentSessionFileLabel.getFont().deriveFont(Font.BOLD));
        loadedLabel.setPreferredSize(new Dimension(200, 45));
        loadedLabel.setHorizontalAlignment(SwingConstants.LEFT);
        loadingLabelPanel.add(loadedLabel, BorderLayout.WEST);
        loadingLabel.setForeground(ColorsVariables.blueColor);
        loadingLabel.setPreferredSize(new Dimension(100, 45));
        loadingLabel.setHorizontalAlignment(SwingConstants.LEFT);
        loadingLabelPanel.add(loadingLabel, BorderLayout.CENTER);
        // This card shows the last percentage as text while no import is running.
        progressPanel.add(loadingLabelPanel, "STOPPED");

        loadingPanel.add(progressPanel);

        currentSessionFileLabel.setFont(currentSessionFileLabel.getFont().deriveFont(Font.ITALIC));
        currentSessionFileLabel.setPreferredSize(new Dimension(350, 45));
        // GridLayout ignores the constraint, so the label simply fills the tenth row.
        loadingPanel.add(currentSessionFileLabel, BorderLayout.SOUTH);

        JPanel globalLoadingPanel = new JPanel(new BorderLayout(0, 10));
        globalLoadingPanel.setOpaque(false);

        // Starts hidden; getCountingLabel lets other code show it.
        countingLabel.setVisible(false);
        countingLabel.setVerticalAlignment(SwingConstants.TOP);
        countingLabel.setVerticalTextPosition(SwingConstants.TOP);
        countingLabel.setForeground(ColorsVariables.blueColor);
        countingLabel.setPreferredSize(new Dimension(300, 60));
        countingLabel.setFont(countingLabel.getFont().deriveFont(Font.BOLD));
        countingLabel.setFont(countingLabel.getFont().deriveFont(12.0f));
        globalLoadingPanel.add(countingLabel, BorderLayout.SOUTH);
        globalLoadingPanel.add(loadingPanel, BorderLayout.CENTER);
        return globalLoadingPanel;
    }

    /**
     * Redraws the time spent, total hands and remaining time at once for the given thread, without
     * the isCounted check the timer makes; null does nothing.
     */
    public void updateImportProgressionTimes(SessionLoadingThread loadingThread) {
        if (loadingThread != null) {
            ImportProgression importedSites = loadingThread.getImportSiteProgressions();
            long manageDuration = importedSites.getDuration();
            int nbFiles = loadingThread.getNbFiles();
            // Here the estimate uses the thread's own duplicate count, not the import log count
            // the timer reads.
            int nbDoublons = loadingThread.getNbDoublons();
            int nbFilesManaged = loadingThread.getNbFilesManaged();

            String strTimeSpent = "";
            // A copy again, so manageDuration keeps the full elapsed time for the estimate below.
            long realManageDuration = manageDuration;
            long days = TimeUnit.MILLISECONDS.toDays(realManageDuration);
            realManageDuration -= days * 24 * 60 * 60 * 1000;
            long hours = TimeUnit.MILLISECONDS.toHours(realManageDuration);
            realManageDuration -= hours * 60 * 60 * 1000;
            long minutes = TimeUnit.MILLISECONDS.toMinutes(realManageDuration);
            realManageDuration -= minutes * 60 * 1000;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(realManageDuration);
            if (days > 0) {
                strTimeSpent += days + messageDays;
            }
            if (hours > 0) {
                strTimeSpent += " " + hours + messageHours;
            }
            if (minutes > 0) {
                strTimeSpent += " " + minutes + messageMinutes;
            }
            if (seconds > 0) {
                strTimeSpent += " " + seconds + messageSeconds;
            }
            int nbHandsPerSecond = 0;
            // Same rate rule as in the timer: no hands or under one second leaves the rate out.
            if (loadingThread.getNbHandsImported() > 0 && TimeUnit.MILLISECONDS.toSeconds(manageDuration) > 0) {
                nbHandsPerSecond = (int) (loadingThread.getNbHandsImported() / TimeUnit.MILLISECONDS.toSeconds(manageDuration));
            }
            if (nbHandsPerSecond > 0) {
                strTimeSpent += " (" + nbHandsPerSecond + " " + I18NManager.getMessage("imports.progression.hands")+"/s)";
            }
            spentValueLabel.setText(strTimeSpent);
            if (loadingThread.getNbHandsImported() > 0) {
                totalHandsImportedValueLabel.setText(loadingThread.getNbHandsImported() + " " + I18NManager.getMessage("imports.progression.hands"));
            }
            // Same estimate as the timer: elapsed time divided by handled files plus duplicates,
            // times the files not yet handled.
            if (nbFilesManaged > 0 || nbDoublons > 0) {
                manageDuration /= nbFilesManaged + nbDoublons;
                manageDuration *= nbFiles - nbFilesManaged;
            }
            String strRemainingTime = "";
            days = TimeUnit.MILLISECONDS.toDays(manageDuration);
            manageDuration -= days * 24 * 60 * 60 * 1000;
            hours = TimeUnit.MILLISECONDS.toHours(manageDuration);
            manageDuration -= hours * 60 * 60 * 1000;
            minutes = TimeUnit.MILLISECONDS.toMinutes(manageDuration);
            manageDuration -= minutes * 60 * 1000;
            seconds = TimeUnit.MILLISECONDS.toSeconds(manageDuration);
            if (days > 0) {
                strRemainingTime += days + messageDays;
            }
            if (hours > 0) {
                strRemainingTime += " " + hours + messageHours;
            }
            if (minutes > 0) {
                strRemainingTime += " " + minutes + messageMinutes;
            }
            if (seconds > 0) {
                strRemainingTime += " " + seconds + messageSeconds;
            }
            remainingValueLabel.setText(strRemainingTime);
        }
    }

    /**
     * Puts back the "-" placeholders; afterwards stopImport hides the remaining caption again, as
     * the value text is one character long.
     */
    public void resetTimes() {
        spentValueLabel.setText("-");
        totalHandsImportedValueLabel.setText("-");
        remainingValueLabel.setText("-");
    }
    
    /**
     * Subclasses can return false to stop the timer from changing the open buttons' visibility.
     */
    protected boolean showDetailsButtons() {
        return true;
    }

    /**
     * Only stores the thread and raises the flag; the labels change on the next timer tick, within
     * about a second.
     */
    public void updateImportProgression(SessionLoadingThread loadingThread) {
        setLoadingThread(loadingThread);
        updated = true;
    }

    /**
     * Called by the timer at the end of each refresh; here it just stores the thread again, and
     * subclasses can extend it.
     */
    public void importProgressed(SessionLoadingThread thread) {
        setLoadingThread(thread);
    }

    /**
     * Called by the timer each second while no loading thread is set; it does nothing in this
     * class.
     */
    public void importStopped() {
    }

    public JProgressBar getLoadingProgress() {
        return loadingProgress;
    }

    public JLabel getDetectedFilesValueLabel() {
        return detectedFilesValueLabel;
    }

    public JLabel getSpentValueLabel() {
        return spentValueLabel;
    }

    public JLabel getRemainingValueLabel() {
        return remainingValueLabel;
    }

    public JLabel getCurrentSessionFileLabel() {
        return currentSessionFileLabel;
    }

    public JHandButton getStartImportButton() {
        return startImportButton;
    }

    public JMenuItem getManualImportFolderButton() {
        return manualImportFolderButton;
    }

    public JMenuItem getManualImportFilesButton() {
        return manualImportFilesButton;
    }

    public JMenuItem getManualImportProcessedButton() {
        return manualImportProcessedButton;
    }

    public JLabel getUnknownFilesValueLabel() {
        return unknownFilesValueLabel;
    }

    public JLabel getRemainingLabel() {
        return remainingLabel;
    }
    
    public SessionLoadingThread getLoadingThread() {
        return loadingThread;
    }

    /**
     * Passing null clears the thread but keeps startDate, so the open buttons still filter by the
     * last run's start.
     */
    public void setLoadingThread(SessionLoadingThread loadingThread) {
        this.loadingThread = loadingThread;
        if (loadingThread != null) {
            startDate = loadingThread.getStartDate();
        }
    }

    /**
     * Read-only access to the remembered duplicate count; the setter is called by the timer on
     * each tick.
     */
    public int getOldNbDoublonsFiles() {
        return oldNbDoublonsFiles;
    }

    public void setOldNbDoublonsFiles(int oldNbDoublonsFiles) {
        this.oldNbDoublonsFiles = oldNbDoublonsFiles;
    }

    public int getOldNbUnknownFiles() {
        return oldNbUnknownFiles;
    }

    public void setOldNbUnknownFiles(int oldNbUnknownFiles) {
        this.oldNbUnknownFiles = oldNbUnknownFiles;
    }

    public int getOldNbErrorFiles() {
        return oldNbErrorFiles;
    }

    public void setOldNbErrorFiles(int oldNbErrorFiles) {
        this.oldNbErrorFiles = oldNbErrorFiles;
    }

    /**
     * Returns the live shared list, not a copy, so callers see panels added or removed later.
     */
    public static List<SessionsImportProgressionPanel> getInstances() {
        return instances;
    }

    public JLabel getCountingLabel() {
        return countingLabel;
    }

    public JHandButton getCloseFrameButton() {
        return closeFrameButton;
    }

    public JHandButton getStartImportButton2() {
        return startImportButton2;
    }
}
