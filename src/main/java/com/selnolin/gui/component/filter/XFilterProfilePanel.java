/*
 * Lets the user pick one saved filter profile by id, show its name on a combo button and open it
 * for editing. Each time the combo fires an action, its popup is rebuilt from the filter nodes
 * that the filters service returns, with one radio item per node and the current profileId
 * preselected. Choosing an item stores that node's id and calls valueChanged, which refreshes the
 * combo text before notifying the parent. The id round-trips through the profile_id property and
 * falls back to the HUD service's default profile when that property is absent or unreadable.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XRadioButtonMenuItem;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

/**
 * XFilterProfilePanel.java
 * 
 * Panel de filtrado de profile
 * 
 * 
 */
public class XFilterProfilePanel extends XFilterPanel implements GlobalVariables {
	
	//profile id actual
	private int profileId = 0;

	protected String PROPERTIE_PREDEFINED = "profile_id";

	protected List<XRadioButtonMenuItem> filterRadios = new ArrayList<XRadioButtonMenuItem>();

	private final JHandButton editButton = new JHandButton(editIcon);

	/**
	 * Contructor
	 * @param title
	 * @param small
	 */
	public XFilterProfilePanel(String title, boolean small) {		
		super(title,small);
		initButtons();
	}
	
	/**
	 * Inicializa los botones de la barra
	 */
	protected void initButtons(){		

		this.combo.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Clearing both the list and the popup first keeps repeated opens from stacking
				// duplicate items.
				filterRadios.clear();
				combo.getPopupMenu().removeAll();
				TotalList<FilterNode> nodes = SelnolinApplication.getFiltersService().getFilterNodesInDB(10, 0);
				// The shared ButtonGroup keeps at most one radio selected at a time.
				ButtonGroup group = new ButtonGroup();				
				for (final FilterNode node : nodes) {
					final XRadioButtonMenuItem radio = new XRadioButtonMenuItem(""+node.getName(),
							profileId==node.getId());
					filterRadios.add(radio);
					group.add(radio);
					radio.addActionListener(new ActionListener() {									
						public void actionPerformed(ActionEvent actionEvent) {
							
							profileId =node.getId();								
							valueChanged();																
						}
					});
				
					combo.getPopupMenu().add(radio);
				}	
				// The popup gets the combo's width and 37 pixels of height per node; for example,
				// 4 nodes give a height of 148.
				combo.getPopupMenu().setPreferredSize(new Dimension(combo.getBounds().width,37*nodes.size()));
			}
		});
		
		//boton de editar
		editButton.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Opens the profile helpers dialog owned by this panel's window and passes it the
				// HUD helper for the current profileId.
				MainPanel.getMainPanel().getManageProfileHelpersConfigDialog(GuiUtils.getWindowAncestor(XFilterProfilePanel.this)).edit(SelnolinApplication.getHUDService().getHelper(getProfileId()));
			}
		});

		JComponent bar = SelnolinApplication.getGuiService().createButtonBar();
		bar.add(combo.getComponent());
		bar.add(this.editButton);		
		bar.setPreferredSize(elementsDimension);
			
		this.add(bar, BorderLayout.CENTER);
	}

	@Override
	public void valueChanged() {
		// The combo text is updated before the parent's valueChanged runs.
		updateDescription();
		super.valueChanged();
	}	
	
	@Override
    public void updateDescription() {
    	// A profileId of 0 leaves the combo text as it is, and a failed lookup is logged rather
    	// than thrown.
    	if(this.profileId!=0) {
			try {
				FilterNode node = SelnolinApplication.getFiltersService().getFilterNode(this.profileId);
				combo.setText(node.getName());
									
			}
			catch (Exception e) {
				SelnolinUtils.error(e.getMessage(),e);
			}	
    	}
    }	
    
	/**
	 * Cargado de las propiedades en la interfaz
	 *  
	 * @param props
	 */
	@Override
	public void loadProperties(Properties props) {		
		
		try {
			// A value that fails to parse, for example "abc", is logged and replaced by the
			// default profile id, the same value used when the key is missing.
			if(props.containsKey(PROPERTIE_PREDEFINED)) {			
				this.profileId = Integer.parseInt(props.getProperty(PROPERTIE_PREDEFINED));
			}
			else {
				this.profileId = SelnolinApplication.getHUDService().getDefaultProfileId();
			}
		}
		catch (Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
			this.profileId = SelnolinApplication.getHUDService().getDefaultProfileId();
		}
		
		updateDescription();
	}	

	/**
	 * @return the profile id
	 */
	public int getProfileId() {
		return this.profileId;
	}

	/**
	 * @param profileId the profile id to set
	 */
	public void setProfileId(int profileId) {
		this.profileId = profileId;
		
		updateDescription();
	}

	/**
	 * Guardado de los parametros desde el panel a las propiedades
	 * 
	 * @param props
	 */
	@Override
	public void saveProperties(Properties props) {		
		// The id is always written, even when it is 0.
		props.setProperty(PROPERTIE_PREDEFINED, ""+this.profileId);
	}
}
