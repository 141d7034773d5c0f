/*
 * Edits the free-text notes of one poker player in a wrapping text area with undo and redo keys, a
 * copy and paste popup menu, and Apply and Cancel buttons. reloadData fetches the stored notes
 * from the player service into the notes field, shows them, disables both buttons and clears the
 * undo history. After that, any document change enables both buttons through enableApply. apply
 * saves the trimmed text to the field, the player and the service, while cancel puts the last
 * saved text back. Every load and save goes through the player returned by getPlayer.
 */
package com.selnolin.gui.opponent.edition;

import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.XPopupMenu;
import com.selnolin.gui.component.common.XScrollPane;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import org.jdesktop.swingx.VerticalLayout;

public class OpponentNotesPanel extends JPanel implements GlobalVariables {

    protected final JTextArea notesArea = new JTextArea();

    /**
     * Records every document edit for the Z and Y shortcuts. reloadData discards this history so
     * that the text it loads cannot be undone away.
     */
    protected final UndoManager undoManager = new UndoManager();

    protected final JPopupMenu notesPopup = new XPopupMenu();

    protected final JMenuItem copyMenuItem = new XMenuItem(I18NManager.getMessage("notes.options.copy"), exportIcon);

    protected final JMenuItem pasteMenuItem = new XMenuItem(I18NManager.getMessage("notes.options.paste"), importIcon);

    private final JPanel badgesPanel = new JPanel(new VerticalLayout(2));

    private final JHandApplyButton applyButton = new JHandApplyButton(I18NManager.getMessage("general.buttons.apply"));

    private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));

    /**
     * Holds the last saved text, set by reloadData from the service and by apply to the trimmed
     * text. cancel restores the area from it. It starts empty, so a cancel before any load clears
     * the area.
     */
    private String notes = "";

    public OpponentNotesPanel() {
        super(new BorderLayout(0, 0));

        final XScrollPane scroll = new XScrollPane(notesArea);

        setBorder(new EmptyBorder(2, 2, 0, 2));

        notesArea.setSelectedTextColor(Color.WHITE);
        notesArea.setLineWrap(true);

        notesArea.setFont(notesArea.getFont().deriveFont(13f));

        // setText also posts edits here, so after cancel an undo can bring the discarded text
        // back.
        notesArea.getDocument().addUndoableEditListener(new UndoableEditListener() {

            @Override
            public void undoableEditHappened(UndoableEditEvent e) {
                undoManager.addEdit(e.getEdit());
            }

        });

        InputMap im = notesArea.getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap am = notesArea.getActionMap();

        // Uses the platform menu shortcut modifier: Control on most systems, Command on macOS.
        // Each key stroke is linked to the action-map entry of the same name.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "Undo");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "Redo");

        am.put("Undo", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    if (undoManager.canUndo()) {
                        undoManager.undo();
                    }
                } catch (CannotUndoException exp) {
                    exp.printStackTrace();
                }
            }

        });

        am.put("Redo", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    if (undoManager.canRedo()) {
                        undoManager.redo();
                    }
                } catch (CannotUndoException exp) {
                    exp.printStackTrace();
                }
            }

        });

        badgesPanel.setOpaque(true);
        badgesPanel.setBackground(Color.BLACK);

        add(scroll, BorderLayout.CENTER);

        // Insertions, removals and attribute changes, including those made by setText in
        // reloadData and cancel, enable both buttons. Those methods disable the buttons again
        // after calling setText, so a change made in code leaves them off.
        notesArea.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void removeUpdate(DocumentEvent e) {
                enableApply();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                enableApply();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                enableApply();
            }
        });

        copyMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                notesArea.copy();
            }

        });

        pasteMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                notesArea.paste();
            }

        });

        notesPopup.add(copyMenuItem);
        notesPopup.add(pasteMenuItem);

        notesArea.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                SelnolinUtils.error("CLICKED");
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                showPopup(e);
            }

            private void showPopup(final MouseEvent evt) {
                // Copy is enabled only when text is selected. This check runs on every release,
                // before the trigger test, so the menu state is current whenever the menu opens.
                // Paste stays enabled.
                copyMenuItem.setEnabled(notesArea.getSelectedText() != null && notesArea.getSelectedText().length() > 0);

                // The GUI service decides whether the event is a popup trigger. The menu opens at
                // the event point, relative to the component that received the event.
                if (SelnolinApplication.getGuiService().isPopupTrigger(evt)) {
                    SelnolinUtils.error("notesPopup");
                    notesPopup.show(evt.getComponent(), evt.getX(), evt.getY());
                }
            }

        });

        final JPanel actionsPanel = new JPanel(new BorderLayout(0, 0));

        add(GuiUtils.createRightAlignedPanel(actionsPanel), BorderLayout.SOUTH);

        applyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                apply();
            }
        });

        applyButton.setEnabled(false);

        actionsPanel.add(applyButton, BorderLayout.CENTER);

        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });

        cancelButton.setEnabled(false);

        actionsPanel.add(cancelButton, BorderLayout.EAST);

    }

    public JTextArea getNotesArea() {
        return notesArea;
    }

    /**
     * Takes the notes of getPlayer() from the service, so a player must be available first.
     */
    public void reloadData() {
        notes = SelnolinApplication.getPlayerService().getPlayerNotes(getPlayer());

        SelnolinUtils.error("player_id=" + getPlayer().getId());

        notesArea.setText(notes);

        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);

        undoManager.discardAllEdits();

        // Waits 100 ms on a separate thread, then focuses the area and puts the caret after the
        // last character, for example at 42 for a 42-character note. If the sleep is interrupted,
        // the exception is ignored and focus is still requested.
        new Thread("opponentsNotesDialog") {

            @Override
            public void run() {

                try {
                    sleep(100);
                } catch (Exception e) {
                }

                notesArea.requestFocusInWindow();
                notesArea.setCaretPosition(notesArea.getText().length());
            }

        }.start();
    }

    public void enableApply() {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    public void cancel() {
        notesArea.setText(notes);

        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    /**
     * Drops leading and trailing whitespace, so "  tight  " is saved as "tight". The area keeps
     * the untrimmed text until the next load or cancel.
     */
    public void apply() {
        this.notes = notesArea.getText().trim();

        getPlayer().setNotes(notesArea.getText().trim());

        SelnolinApplication.getPlayerService().updatePlayerNotes(getPlayer(), notesArea.getText().trim());

        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    /**
     * Returns null in this class. reloadData and apply call methods on its result, so they need an
     * override that supplies the player.
     */
    protected PokerPlayer getPlayer() {
        return null;
    }

}
