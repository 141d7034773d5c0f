/*
 * Modal dialog that edits a cash-game poker session's name, game specialty, currency, start date
 * and notes. The constructor builds a one-column form seeded from the session. Its drop-down menu
 * items write the chosen specialty and currency into fields, a notes panel sits to the east and an
 * OK/Cancel bar sits to the south. OK runs isFormValid(true) and then apply(), which pushes the
 * edits into the session, has the session service recompute its problems, reloads the session,
 * raises the modified flag and disposes. While the dialog is shown, a background thread calls
 * isFormValid every 100 ms on the event thread until the dialog is hidden or disposed.
 */
package com.selnolin.gui.session.edition;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XDateComboBox;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

public class SessionCashEditionDialog extends XDialog implements FilterVariables
{
  public  static  final  long                     serialVersionUID    = 1334526547803L;
  /**
   * Seeds every form field in the constructor, and apply() replaces it with a copy reloaded from
   * the session service.
   */
  private         PokerSession                    session;
  private final   JTextField                      nameTextField       = new JTextField(20);
  /**
   * Written by the specialty menu items. If it is still UNKNOWN when apply() runs, the session's
   * specialty is left as it was.
   */
  private         GameSpecialty                   selectedSpecialty   = GameSpecialty.UNKNOWN;
  private         PokerVariables.Currency         selectedCurrency    = PokerVariables.Currency.FPP;
  private final   XHandDropDownButton             specialtyDropDownButton  = (SelnolinApplication.getGuiService().createHandDropDownButton());
  private final   XHandDropDownButton             defaultCurrencyDropDown  = (SelnolinApplication.getGuiService().createHandDropDownButton());
  private final   SessionNotesPanel               notesPanel          = new SessionNotesPanel();
  private final   XDateComboBox                   startDateCombo      = (SelnolinApplication.getGuiService().createDateComboBox());
  private final   JHandButton                     okButton            = new JHandButton(I18NManager.getMessage("sessions.dialog.buttons.ok"));
  /**
   * Becomes true only in apply(), so through isModified a caller can tell an OK from a Cancel or a
   * window close, which leave it false.
   */
  private         boolean                         modified            = false;
 
  public SessionCashEditionDialog(PokerSession session, Window parent)
  {
    super(parent);
    
    this.session = session;
    this.setTitle(session.getHero().getPseudo() + " - " + session.getName());
    this.setIconImage(session.getIcon().getImage());
    this.setModal(true);
    // Narrows the modality that setModal(true) sets: only windows in the parent's document tree
    // are blocked, not the whole application.
    this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
    this.setResizable(false);
    this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    
    /* size and location */
    this.setSize(700, 340);
    this.setLocationRelativeTo(parent);
    
    /* objects definition */
    GridLayout layout = new GridLayout(5, 1, 0, 3);

    // Preferred, minimum and maximum sizes are all 320x180, so the FlowLayout of centerPanel keeps
    // the form at that size. Five grid rows share 180 px less four 3 px gaps, about 33 px each,
    // and only four rows are filled.
    JPanel formwestPanel = new JPanel(layout);
    Dimension formDimension = new Dimension(320, 180);
    formwestPanel.setPreferredSize(formDimension);
    formwestPanel.setMinimumSize(formDimension);
    formwestPanel.setMaximumSize(formDimension);
    formwestPanel.setSize(formDimension);
    
    
    /* name */
    JPanel namePanel = new JPanel(new BorderLayout(10, 0));
    nameTextField.setText(session.getName());
    nameTextField.setPreferredSize(new Dimension(220, 30));
    namePanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.name")), BorderLayout.WEST);
    namePanel.add(nameTextField, BorderLayout.CENTER);
    formwestPanel.add(namePanel);


    /* normal game choice
    */
    GameSpecialty[] specialties = {GameSpecialty.NORMAL_CG_TYPE, GameSpecialty.FAST_FOLD_CG_TYPE, GameSpecialty.ANTE_CG_TYPE};
      
    // The menu label key and the icon path are both built from the specialty's string form, so
    // each specialty needs a matching message and a matching png.
    for (final GameSpecialty specialty: specialties)
    {
      final JMenuItem item = new XMenuItem(I18NManager.getMessage("tabs.mypoker.filters.game.specialty." + specialty),
                                    XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/" + specialty + ".png")));
      this.specialtyDropDownButton.getPopupMenu().add(item);
      
      // Records the choice and copies the item's text and icon onto the button, so the button
      // always shows the current selection.
      item.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent event)
            {
              selectedSpecialty = specialty;
              specialtyDropDownButton.setText(item.getText());
              specialtyDropDownButton.setIcon(item.getIcon());
            }
        });
    }

    this.specialtyDropDownButton.setPreferredSize(new Dimension(220, 35));
    
    // On every press, sizes the popup to the button's width and to 25 px per item. For example,
    // the three specialty items give 75 px.
    this.specialtyDropDownButton.addActionListener(new ActionListener()
            {
              @Override
              public void actionPerformed(ActionEvent event)
              { 
                specialtyDropDownButton.getPopupMenu().setPreferredSize(new Dimension(specialtyDropDownButton.getWidth(), specialtyDropDownButton.getPopupMenu().getComponentCount() * 25));
              }
            });

    // Replaces the UNKNOWN default with the session's own specialty before the button text and
    // icon are set, so the dialog opens on the current value.
    this.selectedSpecialty = session.getGameSpecialty();
    this.specialtyDropDownButton.setText(I18NManager.getMessage("tabs.mypoker.filters.game.specialty." + selectedSpecialty));
    this.specialtyDropDownButton.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/specialty/" + selectedSpecialty + ".png")));
    JPanel specialtyPanel = new JPanel(new BorderLayout(10, 0));
    specialtyPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.specialty")), BorderLayout.WEST);
    specialtyPanel.add(this.specialtyDropDownButton.getComponent(), BorderLayout.CENTER);
    formwestPanel.add(specialtyPanel);
    
    /* currency */
    JPanel currencyPanel = new JPanel(new BorderLayout(10, 0));
    this.defaultCurrencyDropDown.setPreferredSize(new Dimension(75, 30));

    this.selectedCurrency = session.getCurrency();
    this.defaultCurrencyDropDown.setText(I18NManager.getMessage("currency." + this.selectedCurrency));
    
    // UNKNOWN is skipped, so it cannot be picked from the menu. It can still appear as the opening
    // label if the session's own currency is UNKNOWN.
    for (final PokerVariables.Currency money: PokerVariables.Currency.values())
    {
      if (money != PokerVariables.Currency.UNKNOWN)
      {
        final PokerVariables.Currency currency = money;
        
        final JMenuItem item = new XMenuItem(I18NManager.getMessage("currency." + money));
        this.defaultCurrencyDropDown.getPopupMenu().add(item);
        
        item.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent event)
              {
                selectedCurrency = currency;
                defaultCurrencyDropDown.setText(I18NManager.getMessage("currency." + selectedCurrency));
          }
        });
      }
    }

    // Replaces the 75x30 size set above, so the currency button matches the specialty button at
    // 220x35.
    this.defaultCurrencyDropDown.setPreferredSize(new Dimension(220, 35));
    
    this.defaultCurrencyDropDown.addActionListener(new ActionListener()
            {
              @Override
              public void actionPerformed(ActionEvent event)
              { 
                defaultCurrencyDropDown.getPopupMenu().setPreferredSize(new Dimension(defaultCurrencyDropDown.getWidth(), defaultCurrencyDropDown.getPopupMenu().getComponentCount() * 25));
              }
            });
    
    currencyPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.currency")), BorderLayout.WEST);
    currencyPanel.add(this.defaultCurrencyDropDown.getComponent(), BorderLayout.CENTER);
    formwestPanel.add(currencyPanel);

    /* start date */
    JPanel startPanel = new JPanel(new BorderLayout(10, 0));
    
    startPanel.add(createFormLabel(I18NManager.getMessage("sessions.dialog.startdate")), BorderLayout.WEST);
    startPanel.add(startDateCombo.getComponent(), BorderLayout.CENTER);
    startDateCombo.setDate(session.getStartDate().getTime());
    startDateCombo.putXClientProperty("Synthetica.background", tableBackground);
    startDateCombo.putXClientProperty("Synthetica.background.alpha", 0.9F);
    startDateCombo.setFocusable(false);
    startDateCombo.setEditable(false);
    startDateCombo.setPreferredSize(new Dimension(120, 30));
    formwestPanel.add(startPanel);

    /* notes panel */
    notesPanel.loadSession(session);
    
    /* creation de la fenetre */
    JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
    GridBagConstraints c = new GridBagConstraints();

    c.fill = GridBagConstraints.NONE;
    c.weightx = 0.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridx = 0;
    c.gridy = 0;
    
    centerPanel.add(formwestPanel);

    JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
    globalCenterPanel.add(centerPanel, BorderLayout.CENTER);
    /* notes panel */
    notesPanel.setPreferredSize (new Dimension (200, 200));
    globalCenterPanel.add(notesPanel, BorderLayout.EAST);
    
    this.add(globalCenterPanel, BorderLayout.CENTER);

    this.add(createButtonBar(), BorderLayout.SOUTH);
    
    /* le header */
    SelnolinHeader header = new SelnolinHeader();
    Icon icon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/parameters/parameters-64x64.png"));
    header.setTitle(I18NManager.getMessage("sessions.dialog.header.title"));
    header.setDescription(I18NManager.getMessage("sessions.dialog.header.description"));
    header.setIcon(icon);

    this.add(header, BorderLayout.NORTH);
  }
  /**
   * Stays true until setVisible(false) or dispose(); the polling thread then ends on its next pass.
   */
  volatile boolean checkForm = true;
  /**
   * Showing the dialog starts a new polling thread. Hiding it clears checkForm, which ends that
   * thread on its next loop.
   */
  @Override
  public void setVisible(boolean show)
  {
    if (show)
    {
      /* on check si y'a des erreurs, sur le thread de l'interface */
      Thread checkThread = new Thread("SessionEdition")
      {
        @Override
        public void run()
        {
          while (checkForm)
          { 
            try
            {
              // An interrupt is swallowed and the loop keeps going; only checkForm ends it.
              sleep(100);
            } 
            catch (Exception e){}
            // isFormValid changes okButton, a Swing component, so it is queued onto the event
            // dispatch thread rather than run on this polling thread.
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
                isFormValid(false);
              }
            });
          }
        }
      };
      
      checkThread.start();
    }
    else
      checkForm = false;
    super.setVisible(show);
  }

  /**
   * Clearing the flag here stops the polling thread on every close path that disposes: OK, Cancel
   * and the window's close box under DISPOSE_ON_CLOSE.
   */
  @Override
  public void dispose()
  {
    checkForm = false;
    super.dispose();
  }
  
  /**
   * Notes are saved first. Then the date, name, specialty and currency are written into the
   * session before the service is told whether the date moved and the session is reloaded.
   */
  public void apply()
  {
    String name = nameTextField.getText().trim();

    notesPanel.apply();
    
    boolean newDate = false;

    // Only the year, month and day from the picker are copied into the old start time, so its time
    // of day is kept. For example, an old start on day 31 at 22:10 with day 15 of the next month
    // picked becomes day 1 of that month, then day 15, still at 22:10.
    Calendar oldSessionDate = Calendar.getInstance();
    oldSessionDate.setTime(this.session.getStartDate());

    Calendar newSessionDate = Calendar.getInstance();
    newSessionDate.setTime(startDateCombo.getDate());
    
    if (oldSessionDate.get(Calendar.YEAR) != newSessionDate.get(Calendar.YEAR))
    {
      oldSessionDate.set(Calendar.YEAR, newSessionDate.get(Calendar.YEAR));
      newDate = true;
    }

    if (oldSessionDate.get(Calendar.MONTH) != newSessionDate.get(Calendar.MONTH))
    {
      // On the 1st until the day is set below, so that a 31st does not roll over into the month
      // after the one picked
      oldSessionDate.set(Calendar.DAY_OF_MONTH, 1);
      oldSessionDate.set(Calendar.MONTH, newSessionDate.get(Calendar.MONTH));
      newDate = true;
    }

    if (oldSessionDate.get(Calendar.DAY_OF_MONTH) != newSessionDate.get(Calendar.DAY_OF_MONTH))
    {
      oldSessionDate.set(Calendar.DAY_OF_MONTH, newSessionDate.get(Calendar.DAY_OF_MONTH));
      newDate = true;
    }

    // The end date is set to the new start plus one minute per hand. For example, 90 hands end 90
    // minutes after the new start.
    if (newDate)
    {
      this.session.setStartDate(new Timestamp(oldSessionDate.getTimeInMillis()), true);
      oldSessionDate.add(Calendar.MINUTE, this.session.getNbHands());
      this.session.setEndDate(new Timestamp(oldSessionDate.getTimeInMillis()), true);
    }
    
    // A name that is blank after trimming keeps the session's old name.
    if (name.equals("") == false)
      session.setName(name);

    // UNKNOWN never overwrites the session's specialty.
    if (selectedSpecialty != GameSpecialty.UNKNOWN)
      session.setGameSpecialty(selectedSpecialty);
 
    session.setCurrency(selectedCurrency);

    // newDate tells the service whether the start and end dates were moved.
    SelnolinApplication.getSessionService().updateCashgameSessionProblems(session, newDate);

    session =  SelnolinApplication.getSessionService().getSession(session.getId(), 0, session.getSessionType());
    
    setModified(true);
    
    dispose();
  }

  /**
  * @return  false if there's problem with the form
  */
  public boolean isFormValid(boolean alert)
  {

    boolean noProblem = true;    

    okButton.setEnabled(noProblem);
    
    return noProblem;
  }
  
  /**
   * OK saves only if isFormValid(true) passes. Cancel only disposes, which leaves the session and
   * the modified flag untouched.
   */
  private JComponent createButtonBar()
  {
    JPanel bar = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    bar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    
    // ok
    okButton.setFocusPainted(false);
    
    okButton.addActionListener(new ActionListener()
                              {
                                public void actionPerformed(ActionEvent evt)
                                {  
                                  if (isFormValid(true))
                                    apply();
                                }
                              });
                              
    bar.add(okButton);
    
   // cancel
    JHandButton cancelButton = new JHandButton(I18NManager.getMessage("sessions.dialog.buttons.cancel"));
    cancelButton.setFocusPainted(false);
    
    cancelButton.addActionListener(new ActionListener()
                                  {
                                    public void actionPerformed(ActionEvent evt)
                                    { 
                                      dispose();
                                    }
                                  });
                                  
    bar.add(cancelButton);
    return bar;
  }
  
  /**
   * Every label is right-aligned at 150x30, so the fields in each form row start at the same x
   * position.
   */
  private JLabel createFormLabel(String text)
  {
    JLabel label = new JLabel(text);

    label.setHorizontalAlignment(SwingConstants.RIGHT);
    label.setPreferredSize(new Dimension(150, 30));

    return label;
  }

  public boolean isModified()
  {
    return modified;
  }

  public void setModified(boolean modified)
  {
    this.modified = modified;
  }
}
