/*
 * Provides a check box menu item whose constructors pass straight to JCheckBoxMenuItem, and whose
 * painting lays a toolbarColor backdrop under the normal rendering.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

public class XCheckBoxMenuItem extends JCheckBoxMenuItem implements GlobalVariables{

   
   public XCheckBoxMenuItem() {
      super();
      
   }

   
   
   public XCheckBoxMenuItem(Icon icon) {
      super(icon);
      
   }

   
   
   public XCheckBoxMenuItem(String text) {
      super(text);
      
   }

   
   
   public XCheckBoxMenuItem(Action a) {
      super(a);
      
   }

   
   
   public XCheckBoxMenuItem(String text, Icon icon) {
      super(text, icon);
      
   }

   
   
   public XCheckBoxMenuItem(String text, boolean selected) {
      super(text, selected);
      
   }

   
   
   public XCheckBoxMenuItem(String text, Icon icon, boolean selected) {
      super(text, icon, selected);
      
   }

   
   
   /**
    * Paint the component.
    */
   public void paintComponent(Graphics g){
      // The whole bounds are filled first and super.paintComponent draws on top, so the
      // toolbarColor fill shows wherever the standard painting leaves pixels untouched.
      final Graphics2D g2d = (Graphics2D) g;
      final int w = getWidth();
      final int h = getHeight();
      g2d.setPaint(toolbarColor);
      g2d.fillRect(0, 0, w, h);
      super.paintComponent(g);
   }
}
