package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Label which stretch its image.
 *
 */
public class StretchedLabel extends JLabel implements GlobalVariables {

   public static final long serialVersionUID = 1234526547807L;
   
   private String imagePath;
   private URL imageUrl;
   private Image image;

   
   
   /**
    * Constructor.
    * @param imagePath the image
    */
   public StretchedLabel(String imagePath) {
      // we add a couple of spaces to display the image we want with
      super("  ");
      this.imagePath = imagePath;
      setVerticalAlignment(SwingConstants.CENTER);
      setHorizontalAlignment(SwingConstants.CENTER);
      setOpaque(false);
   }
   
   
   
   /**
    * Constructor.
    * @param imgUrl the image
    */
   public StretchedLabel(URL imgUrl) {
      // we add a couple of spaces to display the image we want with
      super("  ");
      this.imageUrl = imgUrl;
      setVerticalAlignment(SwingConstants.CENTER);
      setHorizontalAlignment(SwingConstants.CENTER);
      setOpaque(false);
   }



   /**
    * Change the image of the label.
    * @param imagePath the new image path
    */
   public void setImagePath(String imagePath) {
      this.imagePath = imagePath;
      
      // Dropping the cached image makes the next paint load it again from the new path.
      image = null;
      this.repaint();
   }
   
   
   
   
   /**
    * @return the imageUrl
    */
   public URL getImageUrl() {
      return imageUrl;
   }



   /**
    * @param url the imageUrl to set
    */
   public void setImageUrl(String url) {
      
      try {
         image = null;
         // The cache is cleared before parsing. A malformed URL leaves imageUrl null, so no URL
         // image is drawn until a valid one is set.
         this.imageUrl =  new URL(url);
      } catch(Exception e) {
         imageUrl = null;
      }
      this.repaint();
   }



   /**
    * Draw the new image and stretch it to the size of the StretchedLabel.
    * @param g the graphic context
    */
   protected void paintComponent(Graphics g) {

      super.paintComponent(g);

      // The image is loaded lazily on the first paint and then cached. A non-empty path wins over
      // the URL.
      if (image == null && imagePath != null && imagePath.length() > 0) {
         try {
            image =  XImageIcon.getIcon(new String(imagePath)).getImage();
            
         } catch (Exception e) {
            SelnolinUtils.error("erreur for "+imagePath);
            // Blanking the path stops later paints from retrying and logging the same failure. The
            // URL branch can then apply instead.
            imagePath = "";
            SelnolinUtils.error(e.getMessage(), e);
         }
         
      } else if(image == null && imageUrl != null){
         try {
            
            // Only the path part of the URL is handed to XImageIcon.
            image =  XImageIcon.getIcon(imageUrl.getPath()).getImage();
            SelnolinUtils.info("drawing "+imageUrl);
         } catch (Exception e) {
            SelnolinUtils.error("erreur for "+imagePath);
            imageUrl = null;
            SelnolinUtils.error(e.getMessage(), e);
         }
      }



      if (image != null) {
         // The image is scaled to the full label size, so its aspect ratio is not kept.
         g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
      }
   }
}
