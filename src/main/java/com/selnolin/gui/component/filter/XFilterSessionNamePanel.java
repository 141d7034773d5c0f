/*
 * Filters sessions by name through two search fields: a compact one placed in the panel itself and
 * a second one inside the beginner component under its own header. Both fields share one property
 * key, chosen by the stats flag, and also share the Properties object last passed to
 * loadProperties. The caret listeners read that object, so loadProperties must run before either
 * field is edited. The compact field reports changes through valueChanged and saveProperties,
 * while the beginner field writes the property directly and then reloads it into the compact
 * field. Each text change also swaps the menu toggle icon between filtered and not filtered, and
 * the compact field's background shows whether a name is set.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.component.common.XSearchField;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * XFilterSessionNamePan
 * 
 * Panel de filtrado de nombre de sesiones
 * 
 *
 */
public class XFilterSessionNamePanel extends XFilterPanel implements GlobalVariables {

	protected final XSearchField nameSearchField;
	protected final XSearchField nameSearchFieldBeginner;
	private static final Dimension elementsDimension = new Dimension(220,30);
	
	//propiedad
	private String CURRENT_PROPERTIE;
	
	/**
	 * Constructor 
	 */
	public XFilterSessionNamePanel(int sessionType, boolean small, boolean stats) {
	
		super(I18NManager.getMessage("tabs.mypoker.filters.name.title"),
				I18NManager.getMessage("tabs.mypoker.filters.name.description." + sessionType),
				small);

		// Stats and non-stats panels keep the name under different keys, so one does not overwrite
		// the other in a shared Properties.
		if(stats) {
			CURRENT_PROPERTIE = "session_name_stats";
		}
		else {
			CURRENT_PROPERTIE = "session_name";
		}
		
		if(small) {			
			nameSearchField = SelnolinApplication.getGuiService().createSearchField(15);
			nameSearchField.setPreferredSize(smallElementsDimension);				
			nameSearchField.setPromptText("");
		}
		else {
			nameSearchField = SelnolinApplication.getGuiService().createSearchField(19);
			nameSearchField.setPreferredSize(elementsDimension);				
			nameSearchField.setPromptText(I18NManager.getMessage("filter.navigation.name.session"));

		}
		
		nameSearchField.addCaretListener(new CaretListener() {			
			@Override
			public void caretUpdate(CaretEvent arg0) {
				//Valor actual de la propiedad
				Object sessionName = properties.get(CURRENT_PROPERTIE)!=null?properties.get(CURRENT_PROPERTIE).toString().trim():"";
				String searchName = "";
				try {
					// If reading the document fails, searchName stays empty.
					searchName = nameSearchField.getDocument().getText(0, nameSearchField.getDocument().getLength()).toString();
				}
				catch (Exception e) {
				}
				
				if(!searchName.isEmpty()) {
					getMenuToggle().setIcon(IconsVariables.filteredIcon);
				}
				else {
					getMenuToggle().setIcon(IconsVariables.notFilteredSquareIcon);
				}
				
				//Solo se actualiza cuando es diferente
				if(!searchName.equals(sessionName)) {
					valueChanged();
				}	
			
			}			
		});

		
		nameSearchField.setShowSearchButton(false);
		
		this.add(nameSearchField.getComponent(), BorderLayout.CENTER);

		//PANEL PARA BEGINNERS
		SimpleHeader header = new SimpleHeader(getTitle(),getDescription());
		getBeginnerComponent().add(header,BorderLayout.NORTH);
		
		JPanel globalCenterPanel = new JPanel(new BorderLayout(0,0));
		globalCenterPanel.setBorder(new EmptyBorder(10,10,10,10));
		getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel,2), BorderLayout.CENTER);
				
		JPanel centerPanel = new JPanel(new BorderLayout(0,0));
		centerPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("filter.navigation.name.session")));
		globalCenterPanel.add(GuiUtils.createCenteredPanel(centerPanel), BorderLayout.CENTER);
	
		nameSearchFieldBeginner = SelnolinApplication.getGuiService().createSearchField(19);
		nameSearchFieldBeginner.setPreferredSize(elementsDimension);				
		nameSearchFieldBeginner.setPromptText("");
				
		nameSearchFieldBeginner.addCaretListener(new CaretListener() {			
			@Override
			public void caretUpdate(CaretEvent arg0) {
				//Valor actual de la propiedad
				Object sessionName = properties.get(CURRENT_PROPERTIE)!=null?properties.get(CURRENT_PROPERTIE).toString().trim():"";
				String searchName = "";
				try {
					searchName = nameSearchFieldBeginner.getDocument().getText(0, nameSearchFieldBeginner.getDocument().getLength()).toString();
				}
				catch (Exception e) {
				}
				
				//Solo se actualiza cuando es diferente
				if(!searchName.equals(sessionName)) {
					// An empty beginner field removes the key instead of storing an empty name.
					if(!nameSearchFieldBeginner.getText().equals("")) {
						properties.setProperty(CURRENT_PROPERTIE,nameSearchFieldBeginner.getText());
					}
					else {
						properties.remove(CURRENT_PROPERTIE);
					}				
		    		//Notificamos el cambio
		    		valueChanged();
		    		// Reloading copies the new value into the compact field, whose caret listener
		    		// then finds text equal to the property and does not notify a second time.
		    		loadProperties(properties);
		    		
				}	
				
				if(!searchName.isEmpty()) {
					getMenuToggle().setIcon(IconsVariables.filteredIcon);
				}
				else {
					getMenuToggle().setIcon(IconsVariables.notFilteredSquareIcon);
				}
			
			}			
		});

				
		nameSearchFieldBeginner.setShowSearchButton(false);
		centerPanel.add(nameSearchFieldBeginner.getComponent(), BorderLayout.CENTER);
		
		nameSearchField.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {	}
			
			@Override
			public void keyReleased(KeyEvent e) {
				// Enter forces a notification; any other key only recolors the field, and the edit
				// itself reaches valueChanged through the caret listener.
				if(e.getKeyCode()==KeyEvent.VK_ENTER) {
					valueChanged();
				}
				else {
					nameSearchField.setBackground(ColorsVariables.optionButtonsColor);
				}				
			}
			
			@Override
			public void keyPressed(KeyEvent e) {}
		});
		
		nameSearchField.addPropertyChangeListener(new PropertyChangeListener(){		    
		    @Override
		    public void propertyChange(PropertyChangeEvent evt) {
		    	// Clearing the field, seen as a documentLength change with empty text, notifies at
		    	// once.
		    	if(evt.getPropertyName().equals("documentLength")) {
		    		if(nameSearchField.getText().equals("")) {
		    			valueChanged();
		    		}		    			    		
		    	}		 
			}
		});
		
		
	}
	
    /**
     * Actualizacion de la descripcion del panel para beginners
     */
	@Override
    public void updateDescriptionBeginner() {
    	//Intentamos actualizar las componentes de busqueda
    	nameSearchFieldBeginner.setText(nameSearchField.getText());   	
    }	
	
	/**
	 * This stays null until loadProperties runs, and the beginner listener edits this same object
	 * in place.
	 */
	Properties properties = null;
	
	/**
	 * Cargado de las propiedades en la interfaz
	 *  
	 * @param props
	 */
	@Override
	public void loadProperties(Properties props) {
		this.properties = props;
		
		String searchName = "";
		try {
			searchName = nameSearchField.getDocument().getText(0, nameSearchField.getDocument().getLength()).toString();
		}
		catch (Exception e) {
		}
		
		if(props.containsKey(CURRENT_PROPERTIE)) {
			// The field is rewritten only when it does not already hold the stored name.
			if(!searchName.equals(props.get(CURRENT_PROPERTIE))) {
				nameSearchField.setText(""+props.get(CURRENT_PROPERTIE));
			}
		}
		else {
			if(!searchName.equals("")) {
				nameSearchField.setText("");
			}			
		}
		
		// The text is read again because it may have changed just above, and the icon and
		// background follow the final text.
		try {
			searchName = nameSearchField.getDocument().getText(0, nameSearchField.getDocument().getLength()).toString();
		}
		catch (Exception e) {
		}
		
		if(!searchName.isEmpty()) {
			getMenuToggle().setIcon(IconsVariables.filteredIcon);
		}
		else {
			getMenuToggle().setIcon(IconsVariables.notFilteredSquareIcon);
		}
		
		if(nameSearchField.getText().equals("")) {			
			nameSearchField.setBackground(toolbarColor);
		}
		else {
			nameSearchField.setBackground(darkBlueColor);
		}
	}

	/**
	 * Both getters return an empty string whatever the field contains.
	 */
	public String getPropertieFilterStart() {
		return "";
	}
	
	public String getPropertieFilterEnd() {
		return "";
	}	
	
	@Override
	public void valueChanged() {
		// The parent is notified first; the background then shows toolbarColor for empty text and
		// darkBlueColor otherwise, matching loadProperties.
		super.valueChanged();
		if(nameSearchField.getText().equals("")) {
			nameSearchField.setBackground(toolbarColor);
		}
		else {
			nameSearchField.setBackground(darkBlueColor);
		}		
	}

	/**
	 * Guardado de los parametros desde el panel a las propiedades
	 * 
	 * @param props
	 */
	@Override
	public void saveProperties(Properties props) {
		// The name is saved untrimmed, and empty text removes the key so that no name filter
		// remains.
		if(!nameSearchField.getText().equals("")) {
			props.setProperty(CURRENT_PROPERTIE,nameSearchField.getText());
		}
		else {
			props.remove(CURRENT_PROPERTIE);
		}

	}
}
