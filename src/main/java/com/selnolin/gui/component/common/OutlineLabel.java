/*
 * getForeground() returns the background colour while outlinePass is set. Each
 * super.paintComponent call inside the offset loop therefore draws the text in the background
 * colour, one pixel off in one of eight directions. The final call then draws it in place in the
 * real foreground. outlinePass is cleared in a finally block, so it never stays set after an
 * exception.
 */
package com.selnolin.gui.component.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * A label whose text is drawn in its foreground colour with a one pixel outline in its
 * background colour.
 */
public class OutlineLabel extends JLabel {

   private boolean outlinePass = false;

   public OutlineLabel() {
      super();
   }

   /**
    * @return the colour the text itself is drawn in
    */
   public Color getRealForeground() {
      return super.getForeground();
   }

   public Color getForeground() {
      if (outlinePass) {
         return getBackground();
      }
      return super.getForeground();
   }

   protected void paintComponent(Graphics g) {
      final Graphics2D g2d = (Graphics2D) g;
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      // Without a background colour or text there is nothing to outline, so the label paints
      // normally.
      if (getBackground() == null || getText() == null || getText().isEmpty()) {
         super.paintComponent(g);
         return;
      }
      final boolean opaque = isOpaque();
      if (opaque) {
         g2d.setColor(getBackground());
         g2d.fillRect(0, 0, getWidth(), getHeight());
         // The background is filled once here and the label made transparent, so the nine super
         // calls do not refill it and erase the outline; the saved flag is restored at the end.
         setOpaque(false);
      }
      // the outline: the text drawn in the background colour around the real position
      outlinePass = true;
      try {
         for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
               if (dx != 0 || dy != 0) {
                  g2d.translate(dx, dy);
                  super.paintComponent(g2d);
                  g2d.translate(-dx, -dy);
               }
            }
         }
      } finally {
         outlinePass = false;
      }
      super.paintComponent(g);
      setOpaque(opaque);
   }
}
