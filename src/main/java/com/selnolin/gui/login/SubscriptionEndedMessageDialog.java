/*
 * Shows a modal message, the text of the key login_dialog.messages.2 with [SERVER] replaced by the
 * application service's server, plus a check box and an OK button. Pressing OK sets login to true
 * and stores the box's state in the parameter eval_ended_dont_ask before disposing the window.
 * Closing the window any other way leaves login false. Because the dialog is modal, a caller can
 * show it and read isLogin() once it returns.
 */
package com.selnolin.gui.login;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Tells the user, while the program runs, that the evaluation has ended and that it goes on in
 * the licence the server gave (code 2). isLogin() says whether the user acknowledged it; closing
 * the window instead has the authentication checked again.
 */
public class SubscriptionEndedMessageDialog extends XDialog implements GlobalVariables {

   private final JCheckBox dontAskCheckBox = new JCheckBox(I18NManager.getMessage("login_dialog.messages.dont_ask"));
   private final JHandButton okButton = new JHandButton(I18NManager.getMessage("general.buttons.ok"));
   /**
    * Stays false unless OK is pressed, and nothing sets it back, so each instance answers only
    * once.
    */
   private boolean login = false;

   public SubscriptionEndedMessageDialog() {
      super(SelnolinApplication.getWindow(), I18NManager.getMessage("login_dialog.messages.title"));
      setModal(true);
      setSize(480, 220);
      setResizable(false);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      final JPanel centerPanel = new JPanel(new BorderLayout(0, 10));
      centerPanel.setBorder(new EmptyBorder(15, 15, 15, 15));
      centerPanel.add(new JLabel("<html>" + I18NManager.getMessage("login_dialog.messages.2")
            .replace("[SERVER]", SelnolinApplication.getApplicationService().getServer()) + "</html>"), BorderLayout.CENTER);
      dontAskCheckBox.setOpaque(false);
      centerPanel.add(dontAskCheckBox, BorderLayout.SOUTH);
      add(centerPanel, BorderLayout.CENTER);

      okButton.addActionListener(e -> {
         login = true;
         // Unlike HudOutOfLimitInfo, the box's value is written whether it is ticked or not, so an
         // unticked box stores false.
         SelnolinApplication.getParametersService().updateProperty("eval_ended_dont_ask", dontAskCheckBox.isSelected());
         dispose();
      });
      final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      toolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      toolbar.setBackground(toolbarColor);
      toolbar.add(okButton);
      add(toolbar, BorderLayout.SOUTH);
   }

   /**
    * @return true when the user acknowledged the message
    */
   public boolean isLogin() {
      return login;
   }
}
