/*
 * Shows the log of one poker hand in a document-modal dialog: the constructor places a
 * HandLogsPanel in the center, and loadHand sets the title, loads the hand's full data from the
 * database, then passes the hand to that panel.
 */
package com.selnolin.gui.hand.edition;

import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.log.HandLogsPanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.gui.hud.common.HUD;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class HandLogsDialog extends XDialog implements GlobalVariables
{

    private final HandLogsPanel handLogsPanel;
     public static final SimpleDateFormat dfFull = new SimpleDateFormat("dd/MM/yyyy HH:mm");
     public static DateFormat dfDay = new SimpleDateFormat("dd/MM/yyyy HH:mm");
     public static DateFormat dfTime = new SimpleDateFormat("HH:mm");


    public HandLogsDialog(Window parent)
    {
        super(parent, "");
        handLogsPanel = new HandLogsPanel(this, true);
        // setModal(true) would make the dialog application-modal, but the next line replaces that
        // with DOCUMENT_MODAL, so only windows of the same document are blocked.
        setModal(true);
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        setSize(800, 475);
        add(handLogsPanel, BorderLayout.CENTER);
    }

    @Override
    public HUD getHud()
    {
        return null;
    }

    public void loadHand(PokerHand hand)
    {
        // The title is the room name from the room service, then the hand number, then the start
        // date in day/month/year hours:minutes, joined by " - ".
        setTitle(SelnolinApplication.getRoomService().getRoom(hand.getRoomType()).getName() + " - " + hand.getHandNum() + " - " + dfDay.format(hand.getStartDate()));
        // Full data is fetched before the panel gets the hand, so the panel works on complete
        // information.
        hand.getAllInfosFromDB();
        handLogsPanel.loadHand(hand.getSessionType(), hand);
    }

    /**
     * @return the hand logs panel
     */
    public HandLogsPanel getHandsLogsPanel()
    {
        return handLogsPanel;
    }
}
