package com.selnolin.gui.component.common;

import com.selnolin.gui.common.ColorsVariables;

import java.awt.Color;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>
 * XHandButton est un bouton avec un curseur main en overlay
 * </p>
 *
 */
public class XHandButton extends JToggleButton implements ColorsVariables {
   
   /**
    * Hand cursor
    */
   public static final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);

   private Color notSelectedColor = darkGreyColor;
   private Color selectedColor = blueColor;

   /**
    * Listener pour repaindre le bouton en fonction de l'état propre du bouton
    */
   private final ChangeListener listener = new ChangeListener(){
      public void stateChanged(ChangeEvent evt) {
         XHandButton.this.stateChanged(evt);
      }
   };
   
   List<JHandCheckBox> buttons = new ArrayList<JHandCheckBox>();


   /**
    * Constructeur
    */
   public XHandButton(String text, Color selectedColor, Color notSelectedColor) {

      super(text);
      
      this.selectedColor = selectedColor;
      this.notSelectedColor = notSelectedColor;
      
      setCursor(handCursor);
      setFocusPainted(false);
      
      init();
   }


   
   /**
    * inited stays false during init, so stateChanged does not touch the parent, which is still
    * null before the button is added to a container.
    */
   boolean inited = false;
   /**
    * Initialisation du bouton : on bascule une fois l'état sélectionné
    * pour initialiser les deux états avant de restaurer l'état d'origine
    */
   public void init(){
      
      setHorizontalTextPosition(SwingConstants.CENTER);
      setVerticalTextPosition(SwingConstants.BOTTOM);
      setIconTextGap(2);
      setForeground(Color.WHITE);
      setBackground(toolbarColor);
      
      
      putClientProperty("Synthetica.background.alpha", 1.0F);
      putClientProperty("Synthetica.background", toolbarColor);
      

      // The listener is attached before the toggling below, so each toggle also triggers
      // stateChanged through it.
      this.addChangeListener(listener);

      final boolean oldSelected = isSelected();
      // Toggling on, then off, then back runs both colour branches once before the original state
      // is restored.
      setSelected(true);
      setSelected(false);
      setSelected(oldSelected);
      // This explicit call makes the colours match the restored state even if no change event
      // fired.
      stateChanged(null);
      
      inited = true;
   }


   
   protected Color getSelectedColor() {
      return selectedColor;
   }

   
   
   
   protected Color getNotSelectedColor() {
      return notSelectedColor;
   }
   
   
   
   protected Color getSelectedForegroundColor() {
      return Color.WHITE;
   }
   
   
   
   protected Color getNotSelectedForegroundColor() {
      return Color.WHITE;
   }
   
   
   

   /**
    * Lorsque le bouton change d'état, on ajoute ou retire un border visible lorsque le bouton est enfoncé
    * @param evt
    */
   public void stateChanged(ChangeEvent evt){
      setContentAreaFilled(true);
      if (!isSelected()) {
         // After init, once the button sits in a container, the parent's background follows the
         // button colour.
         if(inited && getParent() != null) getParent().setBackground(getNotSelectedColor());
         setBackground(getNotSelectedColor());

         putClientProperty("Synthetica.background.alpha", 1.0F);
         putClientProperty("Synthetica.background", getNotSelectedColor());

         setForeground(getNotSelectedForegroundColor());
         setBorder(new LineBorder(getNotSelectedColor(),5));
      }else if (isSelected()) {
         if(inited && getParent() != null) getParent().setBackground(getSelectedColor());
         setBackground(getSelectedColor());

         putClientProperty("Synthetica.background.alpha", 1.0F);
         putClientProperty("Synthetica.background", getSelectedColor());

         setBorder(new LineBorder(getSelectedColor(),5));
         setForeground(getSelectedForegroundColor());
      }

      // Parent repaint failures, such as a missing parent, are swallowed so the button itself
      // still repaints.
      try{
         getParent().repaint();
      }catch(Exception e){
         
      }
      repaint();
      doLayout();
   }
   
   
   @Override
   public void setSelected(boolean selected) {
      super.setSelected(selected);
      // stateChanged runs here even when the selection did not change. When it did change, it runs
      // again through the change listener.
      stateChanged(null);
   }
}
