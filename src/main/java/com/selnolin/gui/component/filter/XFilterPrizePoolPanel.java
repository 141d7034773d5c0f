/*
 * Edits a minimum and maximum prize pool as two Float text fields and maps them to and from the
 * prizepool_min and prizepool_max properties. A caret listener on each field compares the typed
 * value with the last loaded property and calls valueChanged only when it differs. Each listener
 * also pushes the other field back to a bound when the pair crosses. loadProperties raises the
 * loading flag while it fills the fields, so those listeners stay silent, and saveProperties drops
 * any key whose value still sits on its bound of 0 or 10000000.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.XFormattedTextField;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.NumberFormatter;

/**
 * XFilterPrizePoolPanel.java
 * 
 * Panel de filtrado de cantidad de prizepool minimo o maximo
 * 
 * 
 */
public class XFilterPrizePoolPanel extends XFilterPanel implements GlobalVariables{

	/**
	 * One NumberFormat, in the default locale, parses and shows the text for both formatters.
	 */
	NumberFormat format = NumberFormat.getInstance();
	NumberFormatter minFormatter = new NumberFormatter(format);
	NumberFormatter maxFormatter = new NumberFormatter(format);
		
	protected final XFormattedTextField minField;
	protected final XFormattedTextField maxField;
	
	private static final Dimension elementsDimension = new Dimension(90,30);
	
	protected String keyFilter;
	
	/**
	 * Constructor
	 */
	public XFilterPrizePoolPanel () {
		
		super(I18NManager.getMessage("sessions.columns.prizepool"),false);

		minField =  SelnolinApplication.getGuiService().createFormattedTextField(minFormatter);
		maxField =  SelnolinApplication.getGuiService().createFormattedTextField(maxFormatter);
		
		JPanel centerPanel = new JPanel(new GridLayout(1, 2, 5, 0));
		add(centerPanel, BorderLayout.CENTER);

		keyFilter = "filter.navigation.prizepool";

		//CAMPO 1
		minFormatter.setValueClass(Float.class);
		minFormatter.setMinimum(0f);
		minFormatter.setAllowsInvalid(true); 
		minFormatter.setCommitsOnValidEdit(false); 		

		minField.setPreferredSize(elementsDimension);				
		minField.setPromptText(I18NManager.getMessage("sessions.columns.prizepool.min"));

		minField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				if(!loading) {
					try {
						// A missing stored minimum counts as 0. Any exception here is swallowed
						// and no change is signalled, for example when properties is still null
						// before loadProperties or the text does not parse.
						Float oldMin = properties.get("prizepool_min")!=null?
									Float.valueOf(properties.get("prizepool_min").toString()):0f;
						Float min = minField.getFloatValue();
						Float max = maxField.getFloatValue();

						// The maximum field may not go below the current minimum; for example, a
						// minimum of 500 makes 500 the lowest value the max formatter accepts.
						maxFormatter.setMinimum(min);

						// When the minimum passes the maximum, the maximum is reset to its upper
						// bound of 10000000, not to the new minimum.
						if(min>max) {
							maxField.setValue(maxFormatter.getMaximum());
						}
						
						if(min.floatValue()!=oldMin.floatValue()) {
							valueChanged();
						}
					}
					catch (Exception exc) {
					}										
				}
			}
		});

		centerPanel.add(minField.getComponent());
		
		//CAMPO 2
		maxFormatter.setValueClass(Float.class);
		maxFormatter.setMinimum(0f);
		maxFormatter.setMaximum(10000000f);

		//Si supera el max tambien debe estar acotado al maximo total
		minFormatter.setMaximum(maxFormatter.getMaximum());
		
		maxFormatter.setAllowsInvalid(true); 
		maxFormatter.setCommitsOnValidEdit(false); 		
		
		maxField.setPreferredSize(elementsDimension);				
		maxField.setPromptText(I18NManager.getMessage("sessions.columns.prizepool.max"));
		
		maxField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				if(!loading) {
					try {
						Float oldMax = properties.get("prizepool_max")!=null?
									Float.valueOf(properties.get("prizepool_max").toString()):0f;
						Float max = maxField.getFloatValue();
						Float min = minField.getFloatValue();

						// A maximum below the minimum resets the minimum to 0, the min formatter's
						// lower bound.
						if(max<min) {
							minField.setValue(minFormatter.getMinimum());
						}
						
						if(max.floatValue()!=oldMax.floatValue()) {
							valueChanged();
						}
					}
					catch (Exception exc) {
					}
				}
			}
		});

		centerPanel.add(maxField.getComponent());
	}

	Properties properties = null;
	
	boolean loading = false;

	/**
	 * Cargado de las propiedades en la interfaz
	 *  
	 * @param props
	 */
	@Override
	public void loadProperties(Properties props) {
		this.properties = props;
		
		// While loading is true the caret listeners do nothing, so the setValue calls below do not
		// report a change.
		this.loading = true;		
		if(props.containsKey("prizepool_min")) {
			this.minField.setValue(
					Float.parseFloat(props.getProperty("prizepool_min")));
		}
		else {
			// A missing key falls back to its bound, 0 or 10000000, which saveProperties treats as
			// no limit.
			this.minField.setValue(this.minFormatter.getMinimum());
		}

		if(props.containsKey("prizepool_max")) {
			this.maxField.setValue(
					Float.parseFloat(props.getProperty("prizepool_max")));
		}
		else {
			this.maxField.setValue(this.maxFormatter.getMaximum());
		}
		
		this.loading = false;
	}

	/**
	 * Guardado de los parametros desde el panel a las propiedades
	 * 
	 * @param props
	 */
	@Override
	public void saveProperties(Properties props) {			
		Float min = this.minField.getFloatValue();
		Float max = this.maxField.getFloatValue();
		
		// Only a minimum above 0 is stored; for example, a min of 0 and a max of 10000000 remove
		// both keys, leaving no prize pool filter.
		if(min >0f) {			
			props.setProperty("prizepool_min", ""+this.minField.getFloatValue());
		}
		else {
			props.remove("prizepool_min");
		}

		if(max <(Float) this.maxFormatter.getMaximum()) {			
			props.setProperty("prizepool_max", ""+this.maxField.getFloatValue());
		}
		else {
			props.remove("prizepool_max");
		}
	}
}
