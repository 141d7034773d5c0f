package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * This class generates an "header" component for the main screen. It contains a title an a subtitle.
 */
public class SimpleHeader extends JPanel implements GlobalVariables{

   /** label containing the description of the window */
   JLabel descriptionLabel = new JLabel();

   /** label containing the title of the window */
   JLabel titleLabel = new JLabel();


   /**
    * Default constructor.
    */
   public SimpleHeader(String title, final String description) {

      // The vertical gap of 5 separates the title row from the description.
      super(new BorderLayout(0,5));
      setBackground(Color.BLACK);
      setBorder(new EmptyBorder(20,20,20,20));

      // title text
      titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
      titleLabel.setForeground(Color.WHITE);
      add(titleLabel, BorderLayout.NORTH);
      // A null title hides the label instead of showing it with no text.
      setTitle(title);

      // description text
      descriptionLabel.setVerticalAlignment(SwingConstants.TOP);
      add(descriptionLabel, BorderLayout.CENTER);
      setDescription(description);
   }



   /**
    * Sets the title label content /!\ NOT THREAD-SAFE /!\<br>
    * To call only inside SwingUtilities.invokeLater()
    */
   public void setTitle(final String title) {
      // Only null hides the label. An empty string leaves it visible with no text.
      titleLabel.setVisible(title != null);
      if (title != null) {
         titleLabel.setText(title);
      }
   }



   /**
    * Sets the description label content /!\ NOT THREAD-SAFE /!\<br>
    * To call only inside SwingUtilities.invokeLater()
    */
   public void setDescription(String description) {
      descriptionLabel.setVisible(description != null);
      if (description != null) {
         // Wrapping in html lets the label wrap long text over several lines. The description is
         // inserted as is, so any markup in it is rendered.
         descriptionLabel.setText("<html>" + description + "</html>");
      }
   }
}
