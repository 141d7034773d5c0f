/*
 * Menu item that fills its whole bounds with toolbarColor, reached through GlobalVariables, and
 * then lets JMenuItem paint over that fill. The constructors only pass their arguments to
 * JMenuItem.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * A menu item drawn over the toolbar colour instead of the look and feel's default background.
 */
public class XMenuItem extends JMenuItem implements GlobalVariables {

   public XMenuItem() {
      super();
   }

   public XMenuItem(Icon icon) {
      super(icon);
   }

   public XMenuItem(String text) {
      super(text);
   }

   public XMenuItem(Action a) {
      super(a);
   }

   public XMenuItem(String text, Icon icon) {
      super(text, icon);
   }

   /**
    * Fills with toolbarColor before super paints, so the text draws over it.
    */
   public void paintComponent(Graphics g) {
      final Graphics2D g2d = (Graphics2D) g;
      g2d.setPaint(toolbarColor);
      g2d.fillRect(0, 0, getWidth(), getHeight());
      super.paintComponent(g);
   }
}
