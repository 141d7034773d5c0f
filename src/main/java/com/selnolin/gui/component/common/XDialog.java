package com.selnolin.gui.component.common;

import com.selnolin.gui.utils.GraphicsUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.Cancelable;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.gui.hud.common.HUD;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * XDialog is a JDialog with a styled title pane.
 *
 */
public class XDialog extends JDialog implements GlobalVariables, Cancelable{

	private boolean cancelled = false;
	
	public XDialog(){
		this(SelnolinApplication.getWindow());
	}
	
	
	public XDialog(Window parent){
		this(parent, "");
	}

	
	public XDialog(Window parent, String title){
		
		super(parent, title);
		init();
	}
	
	
	public XDialog(JFrame parent, String title){
		
		super(parent, title);
		init();
	}
	
	
	boolean firstShow = true;
	public void setVisible(boolean b){
		
	   // initFrame runs before the dialog is displayed, since a modal one blocks here until it is
	   // hidden, and only on its first show. Any later show leaves firstShow false.
		if(b && firstShow){
			GraphicsUtils.initFrame(this);
		}
		
		if(b){
		   firstShow = false;
		}
	   super.setVisible(b);
	}
	
	
	
	protected void init(){
		// Closing the window does nothing by itself. The listener routes it through close(), which
		// subclasses can override; by default it only hides the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		addWindowListener(new WindowAdapter(){

			public void windowClosing(WindowEvent e){
				
				close();
			}
		});
		
		// The title pane is looked up once, at construction. Without one (a look and feel whose
		// window title bar is the system's), setVisibleTitle and hideVisibleTitle leave the title
		// to that bar.
		showComponents(getLayeredPane(), 0);
	}
	
	
	
	/**
	 * The label's position inside the title pane is read once from the GUI service when the class
	 * loads.
	 */
	private static final int labelIndex = SelnolinApplication.getGuiService().getWindowToolbarLabelIndex();
	private JComponent titleLabel = null;
	// walks the component tree to find and style the title pane
	private void showComponents(JComponent comp, int level){
		
		if(SelnolinApplication.getGuiService().isTitlePane(comp)) {
			titleLabel = comp;
			titleLabel.setOpaque(true);
			titleLabel.setBackground(new Color(65,65,65));
			((JLabel)titleLabel.getComponent(labelIndex)).setOpaque(true);
			((JLabel)titleLabel.getComponent(labelIndex)).setBackground(titleLabel.getBackground());
		}
		
	   for(Component child: comp.getComponents()){
		   // Every child is cast to JComponent as the walk goes down the tree.
		   showComponents((JComponent)child, level+1);
	   }
	}
	
	
	
	protected boolean canMove(){
		
		return true;
	}
	
	
	
	/**
	 * Action de fermeture de la boite de dialogue
	 */
	protected void close(){
		
		setVisible(false);

		
	}
	
	/**
	 * Le HUD dont la boite de dialogue montre les mains, aucun par défaut
	 */
	public HUD getHud() {
		return null;
	}
	
	
	
	
	public void setTitle(String title) {
		
		super.setTitle(title);
		
	   // Every "SELNOLIN:" occurrence is removed from the shown text only; getTitle keeps it. For
	   // example, "SELNOLIN:Settings" is shown as "Settings".
	   setVisibleTitle(getTitle().replace("SELNOLIN:", ""));
	}
	
	
	
	public void setVisibleTitle(String title){
	   if (titleLabel == null) {
		   return;
	   }
	   ((JLabel)titleLabel.getComponent(labelIndex)).setText(title);
	   ((JLabel)titleLabel.getComponent(labelIndex)).repaint();
	   ((JLabel)titleLabel.getComponent(labelIndex)).revalidate();
	
	}
	
	
	
	public void hideVisibleTitle(){
		if (titleLabel == null) {
			return;
		}
		
		   ((JLabel)titleLabel.getComponent(labelIndex)).setForeground(titleLabel.getBackground());
		   ((JLabel)titleLabel.getComponent(labelIndex)).repaint();
		   ((JLabel)titleLabel.getComponent(labelIndex)).revalidate();
		
	}

	
   @Override
   public boolean isCancelled() {
      return cancelled;
   }

   
   public void setCancelled(boolean cancelled) {
      this.cancelled = cancelled;
   }
	
}
