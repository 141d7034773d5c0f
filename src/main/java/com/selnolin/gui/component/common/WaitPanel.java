/*
 * Builds a dark waiting panel that centres a label showing an icon above a message. The
 * no-argument constructor fills the message from getMessage, and the getters expose the label and
 * progress bar for callers to update.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * <p>
 * WaitPanel, panneau d'attente affichant une icone de chargement et un message.
 * </p>
 */
public class WaitPanel extends JPanel implements GlobalVariables {

   public static final long serialVersionUID = 472145678451245L;
   
   private final JLabel label;
   private final JProgressBar progress;

   
   public WaitPanel(String message) {
      super(new GridBagLayout());
      
      label = new JLabel(loaderIcon);
      progress = new JProgressBar();
      
      setOpaque(true);
      setBackground(new Color(21,21,21));

      // Only one component is added, with zero weights and no fill, so GridBagLayout keeps it at
      // its preferred size and centres it in whatever space the panel gets.
      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.NONE;
      c.weightx = 0;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.gridx = 0;
      c.gridy = 0;

      JPanel centerPanel = new JPanel(new BorderLayout(0,10));
      centerPanel.setOpaque(false);

      label.setText(message);
      // The text is centred below the icon, 15 pixels apart.
      label.setHorizontalTextPosition(SwingConstants.CENTER);
      label.setVerticalTextPosition(SwingConstants.BOTTOM);
      label.setIconTextGap(15);
      label.setHorizontalAlignment(SwingConstants.CENTER);
      centerPanel.add(label, BorderLayout.CENTER);

      progress.setPreferredSize(new Dimension(140,8));
      progress.setIndeterminate(true);
      progress.putClientProperty("Synthetica.background",new Color(255, 64, 0));
      progress.putClientProperty("Synthetica.background.alpha",1f);
      
      add(centerPanel, c);
   }
   
   
   public WaitPanel() {
     // The message is set after delegation because this call must come first; an override of
     // getMessage in a subclass runs here, before that subclass's own fields are initialized.
     this("");
     label.setText(getMessage());
   }
   
   
   
   public String getMessage(){
      return I18NManager.getMessage("pagingtable.wait");
   }
   
   
   
   /**
    * @return the label
    */
   public JLabel getLabel() {
      return label;
   }
   
   
   
   /**
    * @return the progress
    */
   public JProgressBar getProgress() {
      return progress;
   }

   
}
