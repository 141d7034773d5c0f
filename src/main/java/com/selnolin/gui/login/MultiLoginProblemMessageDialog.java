/*
 * Shows a fixed modal message, the text of the key login_dialog.messages.8, with an OK button that
 * only disposes the window. It takes no argument and keeps no state.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * The server's answer when the account is already in use on another computer (code 8).
 */
public class MultiLoginProblemMessageDialog extends XDialog implements GlobalVariables {

   private final JHandButton okButton = new JHandButton(I18NManager.getMessage("general.buttons.ok"));

   public MultiLoginProblemMessageDialog() {
      super(SelnolinApplication.getWindow(), I18NManager.getMessage("login_dialog.messages.title"));
      setModal(true);
      setSize(480, 200);
      setResizable(false);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      // The html wrapper lets markup in the translated text take effect. Unlike
      // MacAddressProblemMessageDialog, no placeholder is replaced, so the text is used exactly as
      // stored under the key.
      final JLabel messageLabel = new JLabel("<html>" + I18NManager.getMessage("login_dialog.messages.8") + "</html>");
      messageLabel.setBorder(new EmptyBorder(15, 15, 15, 15));
      add(messageLabel, BorderLayout.CENTER);

      // The OK button and the window's own close both just dispose the dialog.
      okButton.addActionListener(e -> dispose());
      final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      toolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      toolbar.setBackground(toolbarColor);
      toolbar.add(okButton);
      add(toolbar, BorderLayout.SOUTH);
   }
}
