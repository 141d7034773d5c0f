/*
 * Builds a dialog with a central expert panel for subclass content and a bottom strip of export,
 * reset, cancel-modifications, apply and cancel buttons. Each of the first four buttons calls an
 * overridable hook that does nothing here. Reset also re-enables cancel-modifications and apply,
 * and cancel disables apply before hiding the dialog. Subclasses supply behaviour by overriding
 * those hooks, isExportable to show the export button, and getModeSize to resize the dialog each
 * time it is shown.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.VerticalLayout;

public class XConfigurableDialog extends XDialog{
   private final JPanel expertPanel = new JPanel(new VerticalLayout(0));
   protected final JPanel actionsToolbar = new JPanel(new BorderLayout(0,0));
   protected JHandButton exportButton = new JHandButton(I18NManager.getMessage("general.buttons.export"));
   protected JHandButton resetButton = new JHandButton(I18NManager.getMessage("general.buttons.reset"));
   protected JHandButton cancelModificationsButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel_modifications"));
   protected JHandApplyButton applyButton = new JHandApplyButton(I18NManager.getMessage("general.buttons.apply"));
   protected JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));
   
   /**
    * createCustomToolbar runs inside this constructor, so a subclass's isExportable override is
    * consulted before that subclass's own fields are initialized.
    */
   public XConfigurableDialog(Window parent){
      super(parent);
      getContentPane().setBackground(toolbarColor);
      add(expertPanel, BorderLayout.CENTER);
      createCustomToolbar();
   }
   
   
   
   /**
    * Null, the default, keeps whatever size the dialog already has.
    */
   protected Dimension getModeSize() {
      return null;
   }
   
   
   
   /**
    * The size is applied before super.setVisible, so it is in place when XDialog runs its
    * first-show frame setup, and again on every later show.
    */
   @Override
   public void setVisible(boolean b) {
      if(b && getModeSize() != null) {
         setSize(getModeSize());
      }
      super.setVisible(b);
   }
   
   
   
   protected void createCustomToolbar(){
      final JPanel globalToolBar = new JPanel(new BorderLayout(0,0));
      globalToolBar.setBackground(toolbarColor);

      final JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      toolBar.setOpaque(false);

      /*##ACTIONS on buttons########################################*/
      exportButton.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent evt) {
            export();
         }
      });
      resetButton.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent evt) {
            reset();
            cancelModificationsButton.setEnabled(true);
            applyButton.setEnabled(true);
         }
      });
      // It starts disabled; within this class only the reset handler enables it.
      cancelModificationsButton.setEnabled(false);
      cancelModificationsButton.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent evt) {
            cancelModifications();
         }
      });
      applyButton.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent evt){
            apply();
         }
      });
      cancelButton.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent evt) {
            // Cancel calls none of the hooks; it disables apply and hides the dialog through the
            // overridden setVisible.
            applyButton.setEnabled(false);
            setVisible(false);
         }
      });
      /*##################################################################*/

      toolBar.add(new JSeparator(SwingConstants.VERTICAL));
      // This is checked once while building, so a later change in the isExportable result does not
      // add or remove the button.
      if(isExportable())
         toolBar.add(exportButton);
      toolBar.add(resetButton);
      toolBar.add(cancelModificationsButton);
      toolBar.add(applyButton);
      toolBar.add(cancelButton);

      globalToolBar.add(toolBar, BorderLayout.CENTER);


      actionsToolbar.setBackground(toolbarColor);
      actionsToolbar.setBorder(new EmptyBorder(1, 3, 1, 3));
      actionsToolbar.add(toolBar, BorderLayout.EAST);

      add(actionsToolbar, BorderLayout.SOUTH);
   }
   
   
   /**
    * These are empty hooks, each run by its button's handler, that subclasses override to do the
    * real work.
    */
   public void cancelModifications(){
      
   }
   
   public void export(){
      
   }

   public void reset(){
      
   }
   
   public boolean apply(){
      return true;
   }
   
   
   /**
    * Returns true if the export button must be shown.
    */
   protected boolean isExportable(){
      return false;
   }
   
   
   
   public JPanel getExpertPanel() {
      return expertPanel;
   }
   
   
   
   
   public void loadFilters(boolean saveDefault, boolean fromExport){
      
   }
   
   
   public JHandButton getCancelButton() {
      return cancelButton;
   }
   
   
   public JHandButton getCancelModificationsButton() {
      return cancelModificationsButton;
   }
   
   
   public JHandApplyButton getApplyButton() {
      return applyButton;
   }
   
}
