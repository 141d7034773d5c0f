/*
 * Edits the free-text notes attached to a poker hand. loadHand reads the stored notes from the
 * hand service into the text area while the loading flag is raised, so the document listener does
 * not react; any later edit enables Apply and stops the main replayer. apply saves the trimmed
 * text, updates the noted-hands list and the notes mark of the matching row in a hands table, then
 * resets the area and the button through cancel. cancel restores the last loaded or applied text,
 * and copyToClipBoard reads the notes again from the service and puts them on the system
 * clipboard.
 */
package com.selnolin.gui.hand.edition;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.GuiVariables;
import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XScrollPane;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.SimpleHandSummary;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class HandNotesPanel extends JPanel implements ClipboardOwner, GuiVariables
{

    private final JTextArea notesArea = new JTextArea();
    private final JHandApplyButton applyButton = new JHandApplyButton(I18NManager.getMessage("general.buttons.apply"));
    private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));
    /**
     * Set by loadHand; apply and copyToClipBoard both read it, so loadHand must run first.
     */
    PokerHand hand;

    public HandNotesPanel()
    {
        super(new BorderLayout(0, 0));

        XScrollPane scroll = new XScrollPane(notesArea);
        setBorder(new EmptyBorder(10, 10, 10, 10));

        notesArea.setSelectedTextColor(Color.WHITE);

        notesArea.addFocusListener(new FocusListener()
        {

            @Override
            public void focusLost(FocusEvent event)
            {
            }

            @Override
            public void focusGained(FocusEvent event)
            {
            }
        });

        // Every kind of text change enables Apply, except while loadHand is filling the area.
        notesArea.getDocument().addDocumentListener(new DocumentListener()
        {

            @Override
            public void removeUpdate(DocumentEvent event)
            {
                if (!loading) {
                    enableApply();
                }
            }

            @Override
            public void insertUpdate(DocumentEvent event)
            {
                if (!loading) {
                    enableApply();
                }
            }

            @Override
            public void changedUpdate(DocumentEvent event)
            {
                if (!loading) {
                    enableApply();
                }
            }
        });

        scroll.setBorder(GuiUtils.createTitledBorder(""));

        JToolBar actionsPanel = new JToolBar();
        actionsPanel.setOpaque(true);
        actionsPanel.setBackground(Color.BLACK);

        actionsPanel.setFloatable(false);
        actionsPanel.setPreferredSize(new Dimension(50, 43));
        applyButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                apply();
            }
        });
        // Apply starts disabled and is enabled only by an edit.
        applyButton.setEnabled(false);
        cancelButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                cancel();
            }
        });


        setOpaque(true);
        setBackground(Color.BLACK);

        notesArea.setBackground(Color.BLACK.brighter().brighter());
        notesArea.setBorder(new EmptyBorder(10, 10, 10, 10));
        JPanel actionsCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        actionsCenterPanel.setOpaque(false);
        actionsCenterPanel.add(applyButton, BorderLayout.CENTER);
        actionsCenterPanel.add(cancelButton, BorderLayout.EAST);
        actionsPanel.add(Box.createHorizontalGlue());
        actionsPanel.add(actionsCenterPanel);
        actionsPanel.add(Box.createHorizontalGlue());
        add(actionsPanel, BorderLayout.NORTH);

        JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
        centerPanel.setBackground(Color.BLACK);
        centerPanel.add(scroll, BorderLayout.CENTER);
                centerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        add(centerPanel, BorderLayout.CENTER);
        // This matte border replaces the empty border set near the top of the constructor, leaving
        // only an 8-pixel dark bottom edge.
        setBorder(BorderFactory.createMatteBorder(0, 0, 8, 0, new Color(25, 25, 25)));
    }

    /**
     * @return the applyButton
     */
    public JHandApplyButton getApplyButton()
    {
        return applyButton;
    }
    /**
     * Last text loaded or applied; cancel puts it back into the area.
     */
    String notes = "";
    /**
     * True only while loadHand sets the text, which mutes the document listener.
     */
    boolean loading = false;

    public void loadHand(PokerHand hand)
    {
        // Raised before setText so the resulting document events neither enable Apply nor stop the
        // replayer.
        loading = true;
        this.hand = hand;
        notes = SelnolinApplication.getHandService().getHandNotes(hand.getId());
        notesArea.setText(notes);
        applyButton.setEnabled(false);
        loading = false;

    }

    /**
     * @return the notes
     */
    public String getNotes()
    {
        return notes;
    }

    /**
     * @param notes the notes to set
     */
    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    public void enableApply()
    {
        applyButton.setEnabled(true);
        // Any edit also stops the replayer of the main panel.
        MainPanel.getReplayer().stopReplayer();
    }

    public void cancel()
    {

        // setText fires document events that call enableApply, because loading is false here, so
        // Apply is disabled again on the next line.
        notesArea.setText(notes);
        applyButton.setEnabled(false);
    }

    public void apply()
    {
        // Stored notes are trimmed, so "  raise  " is saved as "raise".
        notes = notesArea.getText().trim();
        SelnolinApplication.getHandService().noteHand(hand, notes);
        // A hand counts as noted only if the trimmed text is not empty; text made only of spaces
        // and line breaks removes the mark.
        boolean noted = notesArea.getText().trim().length() > 0;
        SelnolinApplication.getHandService().updateNotedHandsList(noted, hand);

        // Takes the data table of sub-module 1 of the module for this hand's session type in
        // global tab 3, and looks up the row that matches a SimpleHandSummary built from the hand.
        PagingTable<SimpleHandSummary> table = MainPanel.getMainPanel().getGlobalTab(3).getModule(hand.getSessionType()).getSubModule(1).getDataTable();
        TotalList<SimpleHandSummary> hands = table.getData();
        int index = hands.indexOf(new SimpleHandSummary(hand));
        // If the hand is not among the table's loaded rows, no row is changed.
        if (index != -1)
        {
            hands.get(index).setNotes(noted);
            table.repaint();
        }


        // Resets the area to the just-saved trimmed text and disables Apply.
        cancel();
    }

    @Override
    public void lostOwnership(Clipboard aClipboard, Transferable aContents)
    {
    }

    public void copyToClipBoard()
    {
        // Notes come from the service, not from the text area, so edits that have not been applied
        // are not copied.
        String notes = SelnolinApplication.getHandService().getHandNotes(hand.getId());
        StringSelection stringSelection = new StringSelection(notes);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The panel is registered as the clipboard owner; its lostOwnership does nothing.
        clipboard.setContents(stringSelection, this);
    }

    /**
     * @return the notesArea
     */
    public JTextArea getNotesArea()
    {
        return notesArea;
    }
}
