/*
 * Popup menu whose painting fills its full bounds with toolbarColor, taken from GlobalVariables,
 * ahead of JPopupMenu's own painting. The constructor adds nothing.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPopupMenu;

/**
 * A popup menu drawn over the toolbar colour instead of the look and feel's default background.
 */
public class XPopupMenu extends JPopupMenu implements GlobalVariables {

   public XPopupMenu() {
      super();
   }

   /**
    * Fills with toolbarColor before super paints, so the items draw over it.
    */
   public void paintComponent(Graphics g) {
      final Graphics2D g2d = (Graphics2D) g;
      g2d.setPaint(toolbarColor);
      g2d.fillRect(0, 0, getWidth(), getHeight());
      super.paintComponent(g);
   }
}
