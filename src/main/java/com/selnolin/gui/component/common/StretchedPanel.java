/*
 * Loads its image on the first paint after construction or setImagePath(), keeps it, and draws it
 * scaled to the panel's current width and height on every paint. A failed load is passed to
 * SelnolinUtils.error and clears imagePath.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Panel which stretch its background image, the JPanel twin of StretchedLabel.
 */
public class StretchedPanel extends JPanel implements GlobalVariables {

   public static final long serialVersionUID = 1234526547808L;

   private String imagePath;
   private Image image;

   /**
    * Constructor.
    * @param imagePath the image
    */
   public StretchedPanel(String imagePath) {
      super();
      this.imagePath = imagePath;
      // Not opaque, so the parent shows through wherever no image is drawn.
      setOpaque(false);
   }

   /**
    * Change the image of the panel.
    * @param imagePath the new image path
    */
   public void setImagePath(String imagePath) {
      this.imagePath = imagePath;
      // Dropping the cached image makes the next paint load the new path.
      image = null;
      this.repaint();
   }

   /**
    * Draw the image stretched to the size of the panel.
    * @param g the graphic context
    */
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (image == null && imagePath != null && imagePath.length() > 0) {
         try {
            image = XImageIcon.getIcon(imagePath).getImage();
         } catch (Exception e) {
            SelnolinUtils.error("erreur for " + imagePath);
            // An empty path fails the length check above, so the load is not retried on every
            // paint.
            imagePath = "";
            SelnolinUtils.error(e.getMessage(), e);
         }
      }
      if (image != null) {
         g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
      }
   }
}
