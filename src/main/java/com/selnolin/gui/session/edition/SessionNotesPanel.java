/*
 * A panel holding a scrolling text area for a session's free-text notes. loadSession must be
 * called before apply: it stores the session, fetches its notes from the session service, and
 * selects the text. apply writes the trimmed text back through the service, sets the session's
 * has-notes flag, and updates the matching row in the main window's sessions table.
 */
package com.selnolin.gui.session.edition;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XScrollPane;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.SimplePokerSession;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class SessionNotesPanel extends JPanel implements GlobalVariables
{

  private final   JTextArea                       notesArea           = new JTextArea();
  /**
   * Null until loadSession sets it, so getSession() and apply() depend on that call coming first.
   */
  PokerSession session;
  
  public SessionNotesPanel()
  { 
    super(new BorderLayout(0, 0));
    
    XScrollPane scroll = new XScrollPane(notesArea);
    
    this.setBorder(new EmptyBorder(10, 10, 10, 10));
    
    notesArea.setSelectedTextColor(Color.WHITE);
    
    this.add(scroll, BorderLayout.CENTER);

    // Selecting all text on focus makes typing replace the old notes rather than append to them.
    notesArea.addFocusListener(new FocusListener()
      {
        public void focusGained(FocusEvent event)
          {notesArea.selectAll();}
        public void focusLost(FocusEvent event)
          {}
      });
    scroll.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("opponents.global_dialog.notes")));    
  }

  public void loadSession(PokerSession session)
  { 
    this.session = session;
    
    String notes = SelnolinApplication.getSessionService().getSessionNotes(this.getSession().getId());
    notesArea.setText(notes);
    notesArea.selectAll();
    notesArea.requestFocus();
  }

  /**
   * Text that is empty after trimming clears the session's notes flag. Anything else sets it.
   */
  public void apply()
  {  this.getSession().setNotes(notesArea.getText().trim().length() > 0);
      
      // on stocke dans la bdd
     SelnolinApplication.getSessionService().noteSession(this.getSession(), notesArea.getText().trim());
     boolean noted = notesArea.getText().trim().length() > 0;
      
     // the session tableau
    PagingTable<SimplePokerSession> table = MainPanel.getMainPanel().getGlobalTab(2).getModule(this.getSession().getSessionType()).getSubModule(1).getDataTable();
    TotalList<SimplePokerSession> sessions = table.getData();

    // The row is found by equality with a SimplePokerSession built from this session. With no
    // match, indexOf returns -1 and the table is left as it is.
    int index = sessions.indexOf(new SimplePokerSession(this.getSession()));
    
    if (index != -1)
    {
      // The repaint makes the table show the new notes flag straight away.
      sessions.get(index).setNotes(noted);
      table.repaint();
    }      
  }
  private PokerSession getSession(){return session;}
}
