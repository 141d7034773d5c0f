/*
 * Builds a modal message window from a server answer code. The text comes from the message key
 * login_dialog.messages.<code>, with the placeholders [PSEUDO] and [DATE] filled from the
 * constructor's account name and registration time. The OK button only disposes the window.
 */
package com.selnolin.gui.login;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * The server's answer when this computer is not one of the account's registered computers: the
 * message of the answer code, with the other account and the registration date.
 */
public class MacAddressProblemMessageDialog extends XDialog implements GlobalVariables {

   private final JHandButton okButton = new JHandButton(I18NManager.getMessage("general.buttons.ok"));

   public MacAddressProblemMessageDialog(int code, String otherPseudo, long registerDate) {
      super(SelnolinApplication.getWindow(), I18NManager.getMessage("login_dialog.messages.title"));
      setModal(true);
      setSize(480, 220);
      setResizable(false);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      // A null name becomes empty text, and a date of zero or less leaves [DATE] empty; a positive
      // value is read as milliseconds since the epoch and formatted in the default locale's long
      // date style. For code 5 the key read is login_dialog.messages.5.
      final String message = I18NManager.getMessage("login_dialog.messages." + code)
            .replace("[PSEUDO]", otherPseudo == null ? "" : otherPseudo)
            .replace("[DATE]", registerDate > 0 ? DateFormat.getDateInstance(DateFormat.LONG).format(new Date(registerDate)) : "");
      // The html wrapper makes the label render the message as HTML, so markup in the translated
      // text, such as line breaks, takes effect.
      final JLabel messageLabel = new JLabel("<html>" + message + "</html>");
      messageLabel.setBorder(new EmptyBorder(15, 15, 15, 15));
      add(messageLabel, BorderLayout.CENTER);

      okButton.addActionListener(e -> dispose());
      final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      toolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      toolbar.setBackground(toolbarColor);
      toolbar.add(okButton);
      add(toolbar, BorderLayout.SOUTH);
   }
}
