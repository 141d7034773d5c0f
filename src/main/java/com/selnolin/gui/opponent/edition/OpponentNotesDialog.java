/*
 * Modal 400 by 400 dialog that edits one player's notes through an OpponentNotesPanel, titled with
 * the player's pseudo. The panel reads the player from the dialog. Apply runs the panel's own
 * apply and then the dialog's apply, which closes the dialog. Cancel runs the panel's own cancel
 * and then closes the dialog directly.
 */
package com.selnolin.gui.opponent.edition;

import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.x3.common.poker.PokerPlayer;

import java.awt.BorderLayout;

public class OpponentNotesDialog extends XDialog
{

    private final PokerPlayer player;

    private final OpponentNotesPanel notesPanel = new OpponentNotesPanel()
    {

        @Override
        protected PokerPlayer getPlayer() {
            return OpponentNotesDialog.this.getPlayer();
        }

        @Override
        public void apply() {
            super.apply();
            OpponentNotesDialog.this.apply();
        }

        @Override
        public void cancel() {
            super.cancel();
            OpponentNotesDialog.this.close();
        }

    };

    public OpponentNotesDialog(PokerPlayer player)
    {
        super(SelnolinWindow.getWindow());
        this.setModal(true);
        this.player = player;
        this.setTitle(getPlayer().getPseudo());
        this.setIconImage(player.getIcon().getImage());
        // The panel's getPlayer reads the dialog's player field, so this reload works only because
        // the player is assigned first.
        this.notesPanel.reloadData();
        this.add(this.notesPanel, BorderLayout.CENTER);
        this.setSize(400, 400);
        this.setLocationRelativeTo(SelnolinWindow.getWindow());
    }

    public PokerPlayer getPlayer() {
        return this.player;
    }

    /**
     * Closing is all that applying does at this level; the notes are handled by the panel's own
     * apply before this runs.
     */
    public void apply() {
        this.close();
    }

}
