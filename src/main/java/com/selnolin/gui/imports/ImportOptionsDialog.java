/*
 * Lets the user edit the import settings and stores them through the parameters service. cancel()
 * copies the stored values into the widgets, and apply() writes the widgets back. Any change a
 * user makes to a widget turns on the Apply and Cancel buttons through enableApply(). Choosing a
 * processed-files folder only validates it and fills the read-only text field. apply() starts the
 * move only when that text differs from the stored folder. close() runs cancel() before hiding, so
 * edits that were never applied are thrown away and the widgets show the stored values again.
 */
package com.selnolin.gui.imports;

import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.XDateComboBox;
import com.selnolin.gui.component.common.XFileChooser;
import com.selnolin.gui.component.common.XHelpDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import org.jdesktop.swingx.VerticalLayout;

/**
 * Dialog for editing the import options.
 */
public class ImportOptionsDialog extends XHelpDialog implements GlobalVariables {

    /**
     * Each check box label starts with three spaces, which puts a gap between the box and its
     * translated text.
     */
    private final JHandCheckBox autoDetectCheckBox = new JHandCheckBox("   " + I18NManager.getMessage("imports.parameters.auto_detect"));
    private final JHandCheckBox autoImportCheckBox = new JHandCheckBox("   " + I18NManager.getMessage("imports.parameters.auto_import"));
    private final JHandCheckBox moveAutoImportFoldersCheckBox = new JHandCheckBox("   " + I18NManager.getMessage("imports.parameters.move_auto_import_folders"));
    private final JHandCheckBox moveOMAHAFilesCheckBox = new JHandCheckBox("   " + I18NManager.getMessage("imports.parameters.move_auto_import_folders_omaha"));
    private final JHandCheckBox moveSummaryUnknowFilesCheckBox = new JHandCheckBox("   " + I18NManager.getMessage("imports.parameters.move_auto_import_folders_summary"));
    private final JHandCheckBox moveFilesNoHands = new JHandCheckBox("   " + I18NManager.getMessage("imports.parameters.move_auto_import_folders_nohands"));
    private final JHandCheckBox dontImportBeforeCheckBox = new JHandCheckBox("   " + I18NManager.getMessage("imports.parameters.dont_import_before"));

    /**
     * Enabled only while the "don't import before" box is ticked. apply() reads its date and
     * stores it as the import_min_date_value string.
     */
    final XDateComboBox minDateCombo = SelnolinApplication.getGuiService().createDateComboBox();

    private final XFileChooser moveProcessedFolderChooser = new XFileChooser();
    /**
     * Shows the folder that is pending. apply() compares this text with the stored
     * import_moveprocessed_folder to decide whether a move is needed.
     */
    private final JTextField moveProcessedFilesChooseTextField = new JTextField();
    private final JHandButton moveProcessedFilesButton = new JHandButton(I18NManager.getMessage("imports.parameters.processed_folder") + "...", XImageIcon.getIcon("/com/selnolin/gui/images/import/folder-16x16.png"));
    private final JHandButton resetHandHistoryFoldersButton = new JHandButton(I18NManager.getMessage("imports.parameters.reset_folders") + "...");

    private final JHandApplyButton applyButton = new JHandApplyButton(I18NManager.getMessage("general.buttons.apply"));
    private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));
    private final JHandButton closeButton = new JHandButton(I18NManager.getMessage("general.buttons.close"));

    public ImportOptionsDialog(Window parent) {
        // The translated title may be wrapped in HTML centering tags and contain line breaks.
        // These are removed, and each break becomes a space, so the window title is plain text.
        super(parent, I18NManager.getMessage("imports.parameters").replace("<html><center>", "").replace("</center></html>", "").replace("<br>", " "));
        // Hiding instead of disposing lets the same dialog instance be shown again with its
        // widgets intact.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        SelnolinHeader header = new SelnolinHeader(
                I18NManager.getMessage("imports.parameters.header.title"),
                I18NManager.getMessage("imports.parameters.header.description"),
                XImageIcon.getIcon("/com/selnolin/gui/images/import/import-32x32.png"));

        add(header, BorderLayout.NORTH);

        JPanel centerPanel = new JPanel(new VerticalLayout());

        add(GuiUtils.createCenteredPanel(centerPanel), BorderLayout.CENTER);

        // Every check box listener only calls enableApply(). Nothing is saved until apply() runs.
        autoDetectCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                enableApply();
            }
        });

        autoImportCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                enableApply();
            }
        });

        moveAutoImportFoldersCheckBox.setFocusPainted(false);
        moveAutoImportFoldersCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                enableApply();
            }
        });

        moveOMAHAFilesCheckBox.setFocusPainted(false);
        moveOMAHAFilesCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                enableApply();
            }
        });

        moveSummaryUnknowFilesCheckBox.setFocusPainted(false);
        moveSummaryUnknowFilesCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                enableApply();
            }
        });

        moveFilesNoHands.setFocusPainted(false);
        moveFilesNoHands.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                enableApply();
            }
        });

        dontImportBeforeCheckBox.setFocusPainted(false);
        dontImportBeforeCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The date picker follows the check box, so a date only counts when the box is
                // ticked.
                minDateCombo.setEnabled(dontImportBeforeCheckBox.isSelected());
                enableApply();
            }
        });

        minDateCombo.setPreferredSize(new Dimension(110, 23));

        minDateCombo.setDateListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Picking a date ticks the box as well, so the date the user just chose takes
                // effect without a second step.
                dontImportBeforeCheckBox.setSelected(true);
                enableApply();
            }
        });

        // The path can only come from chooseProcessedFolder(), which checks it before setting this
        // field.
        moveProcessedFilesChooseTextField.setEditable(false);
        moveProcessedFilesButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                chooseProcessedFolder(evt);
            }
        });

        resetHandHistoryFoldersButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                resetHandHistoryFolders(e);
            }
        });

        moveProcessedFilesChooseTextField.setPreferredSize(new Dimension(420, 25));

        centerPanel.add(autoDetectCheckBox);
        centerPanel.add(autoImportCheckBox);
        centerPanel.add(moveAutoImportFoldersCheckBox);
        centerPanel.add(moveOMAHAFilesCheckBox);
        centerPanel.add(moveSummaryUnknowFilesCheckBox);
        centerPanel.add(moveFilesNoHands);
        JPanel endDatePanel = new JPanel(new FlowLayout());
        endDatePanel.add(dontImportBeforeCheckBox);

        endDatePanel.add(minDateCombo.getComponent());
        centerPanel.add(endDatePanel);

        centerPanel.add(moveProcessedFilesButton);
        centerPanel.add(resetHandHistoryFoldersButton);

        JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));
        globalToolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        globalToolbar.setBackground(toolbarColor);

        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        toolbar.setOpaque(false);
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancel();
            }
        });
        toolbar.add(cancelButton);
        // Starts disabled and stays that way until a widget change calls enableApply(). apply()
        // and cancel() disable it again.
        applyButton.setEnabled(false);
        applyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                apply();
            }
        });
        toolbar.add(applyButton);
        closeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                close();
            }
        });
        toolbar.add(closeButton);
        globalToolbar.add(toolbar, BorderLayout.CENTER);

        add(globalToolbar, BorderLayout.SOUTH);

        this.setSize(new Dimension(530, 480));
        this.setResizable(false);

    }

    /**
     * Opens a directory chooser that starts at the stored processed folder. Each rejected choice
     * shows a message and then calls this method again, so the user keeps choosing until the
     * folder passes the checks or the chooser is cancelled. The checks reject a folder that does
     * not exist, the current folder itself, and any path containing the install folder unless it
     * is exactly install/processed. They also reject a path that contains the current folder's
     * path as a substring, or is contained in it. An accepted folder still needs confirmation, and
     * then it only updates the text field.
     */
    private void chooseProcessedFolder(ActionEvent evt) {
        moveProcessedFolderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        moveProcessedFolderChooser.setCurrentDirectory(new File(SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder")));
        SelnolinUtils.error("processed=" + SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder"));

        if (moveProcessedFolderChooser.showDialog(this, I18NManager.getMessage("imports.parameters.dialog.approve_button")) == JFileChooser.APPROVE_OPTION) {
            try {
                String folderPath = moveProcessedFolderChooser.getSelectedFile().getAbsolutePath();
                File folder = new File(folderPath);
                if (!folder.exists()) {
                    JOptionPane.showMessageDialog(this, I18NManager.getMessage("imports.parameters.invalid_folder"), I18NManager.getMessage("imports.parameters.invalid_folder.dialog_title"), JOptionPane.INFORMATION_MESSAGE);
                    chooseProcessedFolder(evt);
                } else if (SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder").equals(folder.getAbsolutePath())) {
                    JOptionPane.showMessageDialog(this, I18NManager.getMessage("imports.parameters.same_folder"), I18NManager.getMessage("imports.parameters.invalid_folder.dialog_title"), JOptionPane.INFORMATION_MESSAGE);
                    chooseProcessedFolder(evt);
                } else if (folder.getAbsolutePath().contains(SelnolinUtils.getInstallFolder()) && !folder.getAbsolutePath().equals(new File(SelnolinUtils.getInstallFolder(), "processed").getAbsolutePath())) {
                    JOptionPane.showMessageDialog(this, I18NManager.getMessage("imports.parameters.selnolin_folder_forbidden"), I18NManager.getMessage("imports.parameters.invalid_folder.dialog_title"), JOptionPane.INFORMATION_MESSAGE);
                    chooseProcessedFolder(evt);
                } else if (SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder").contains(folder.getAbsolutePath()) || folder.getAbsolutePath().contains(SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder"))) {
                    JOptionPane.showMessageDialog(this, I18NManager.getMessage("imports.parameters.impossible_folder"), I18NManager.getMessage("imports.parameters.invalid_folder.dialog_title"), JOptionPane.INFORMATION_MESSAGE);
                    chooseProcessedFolder(evt);
                } else {

                    // This confirmation is parented to the application window, not to this dialog.
                    int answer = JOptionPane.showConfirmDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("imports.moving_frame.confirm.message"), I18NManager.getMessage("imports.moving_frame.title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (answer == JOptionPane.OK_OPTION) {
                        moveProcessedFilesChooseTextField.setText(folderPath);
                        enableApply();
                    }
                }
            } catch (Exception e) {
                // Any exception during the checks or the confirmation is shown in the details
                // dialog instead of being passed to the caller.
                SelnolinApplication.getGuiService().showDetailsDialog(this, null, null, e);
            }
        }
    }

    /**
     * After a yes, removes every hand history folder from every room, then clears the site
     * folders. This runs at once and does not wait for Apply.
     */
    private void resetHandHistoryFolders(ActionEvent evt) {
        int answer = JOptionPane.showConfirmDialog(this, I18NManager.getMessage("imports.parameters.reset_folders.question"), I18NManager.getMessage("imports.parameters.reset_folders"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (answer == JOptionPane.YES_OPTION) {
            for (Room room : SelnolinApplication.getRoomService().getRooms()) {
                TotalList<File> realFolders = SelnolinApplication.getRoomService().getRoom(room.getRoomType()).getHandHistoryFolders();
                // The loop runs over a copy, so removals made through the room service cannot
                // change the list it is walking.
                TotalList<File> realFolders2 = new TotalList<>(realFolders);
                for (File folder : realFolders2) {
                    SelnolinApplication.getRoomService().removeHandHistoryFolder(room.getRoomType(), folder, true);
                }
            }

            SelnolinApplication.getRoomService().emptySiteFolders();
        }
    }

    /**
     * Builds a MovingProcessedDialog for the new path and registers it with the main window. It
     * then shows the path in the text field.
     */
    private void moveProcessedFolder(String folderPath) {
        MovingProcessedDialog dialog = new MovingProcessedDialog(folderPath);
        SelnolinApplication.getWindow().addDialog(dialog);
        moveProcessedFilesChooseTextField.setText(folderPath);
    }

    /**
     * Turns on both Apply and Cancel, since a pending change can either be saved or thrown away.
     */
    public void enableApply() {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    @Override
    public void close() {
        cancel();
        this.setVisible(false);
    }

    /**
     * Writes every check box to its property, then the minimum date, then handles the folder. The
     * date is stored as year-month-day using Calendar's zero-based month, for example 5 March 2021
     * becomes "2021-2-5". cancel() parses it the same way. The folder is not saved here. If the
     * text field differs from the stored folder, moveProcessedFolder() is called with the new
     * path. Otherwise only a log line is written.
     */
    private void apply() {
        // Both buttons are disabled first, so the same changes cannot be applied twice.
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
        SelnolinApplication.getParametersService().updateProperty("import_autodetect", autoDetectCheckBox.isSelected());
        SelnolinApplication.getParametersService().updateProperty("import_autostart", autoImportCheckBox.isSelected());
        SelnolinApplication.getParametersService().updateProperty("import_moveprocessed", moveAutoImportFoldersCheckBox.isSelected());
        SelnolinApplication.getParametersService().updateProperty("import_moveprocessed_omaha", moveOMAHAFilesCheckBox.isSelected());
        SelnolinApplication.getParametersService().updateProperty("import_moveprocessed_summary", moveSummaryUnknowFilesCheckBox.isSelected());
        SelnolinApplication.getParametersService().updateProperty("import_moveprocessed_nohands", moveFilesNoHands.isSelected());
        SelnolinApplication.getParametersService().updateProperty("import_min_date", dontImportBeforeCheckBox.isSelected());
        Calendar cal = Calendar.getInstance();
        cal.setTime(minDateCombo.getDate());
        SelnolinApplication.getParametersService().updateProperty("import_min_date_value", cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH));
        String folderPath = moveProcessedFilesChooseTextField.getText();
        if (!SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder").equals(folderPath)) {
            moveProcessedFolder(folderPath);
        } else {
            SelnolinUtils.error("not moving");
        }
    }

    /**
     * Copies the stored settings back into every widget and disables Apply and Cancel. close()
     * also uses it. The min-date flag defaults to false when it is unset.
     */
    public void cancel() {
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
        autoDetectCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("import_autodetect"));
        autoImportCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("import_autostart"));
        moveAutoImportFoldersCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("import_moveprocessed"));
        moveOMAHAFilesCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("import_moveprocessed_omaha"));
        moveSummaryUnknowFilesCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("import_moveprocessed_summary"));
        moveFilesNoHands.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("import_moveprocessed_nohands"));
        dontImportBeforeCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("import_min_date", false));
        try {
            Calendar cal = Calendar.getInstance();
            // When no date is stored, today's date in the same year-month-day format is used.
            String dateStr = SelnolinApplication.getParametersService().getPropertyString("import_min_date_value", cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH));
            String[] splits = dateStr.split("-");
            cal.set(Calendar.YEAR, Integer.parseInt(splits[0]));
            cal.set(Calendar.MONTH, Integer.parseInt(splits[1]));
            cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(splits[2]));
            minDateCombo.setDate(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            minDateCombo.setDate(new Date());
            Calendar cal = Calendar.getInstance();
            cal.setTime(minDateCombo.getDate());
            SelnolinApplication.getParametersService().updateProperty("import_min_date_value", cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH));

        }
        // Runs after the check box has been loaded, so the picker's enabled state matches the
        // stored flag.
        minDateCombo.setEnabled(dontImportBeforeCheckBox.isSelected());
        String dir = SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder");
        // When the stored processed folder no longer exists, install/processed is created and
        // stored as the new setting. The text field then always shows a folder that exists.
        if (!new File(dir).exists()) {
            File dest = new File(SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder"));
            if (!dest.exists()) {
                dest = new File(SelnolinUtils.getInstallFolder());
                dest.mkdirs();
                dest = new File(dest, "processed");
                dest.mkdirs();
            }
            dir = dest.getAbsolutePath();
            SelnolinApplication.getParametersService().updateProperty("import_moveprocessed_folder", dir);
        }
        moveProcessedFilesChooseTextField.setText(dir);
    }
}
