/*
 * Sets the text and general antialiasing hints on the Graphics2D and then lets JLabel paint, so
 * its text drawing runs with those hints in force. The constructors only pass their arguments to
 * JLabel.
 */
package com.selnolin.gui.component.common;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * A label whose text is painted with antialiasing.
 */
public class AntialiasedLabel extends JLabel {

   public AntialiasedLabel() {
      super();
   }

   public AntialiasedLabel(String text) {
      super(text);
   }

   public AntialiasedLabel(String text, int horizontalAlignment) {
      super(text, horizontalAlignment);
   }

   protected void paintComponent(Graphics g) {
      final Graphics2D g2d = (Graphics2D) g;
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // The hints have to be set before this call, since super does the drawing.
      super.paintComponent(g);
   }
}
