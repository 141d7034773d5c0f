/*
 * Filters on log origin, a single choice among values 0, 1 and 2, offered both as combo popup
 * items and as grouped radio buttons in the beginner component. Either control sets value and
 * calls valueChanged, which ends in updateDescription. That method relabels the combo, switches
 * the icon and colors, and selects the matching radio. Value 0 is treated as unfiltered, and the
 * choice is stored under the "origin" key.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandRadioButton;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class XFilterLogOriginPanel
	extends XFilterPanel
	implements GlobalVariables
{
	/**
	 * Keys 0 to 2; a value outside that range makes updateDescriptionBeginner look up null and
	 * throw NullPointerException.
	 */
	private final HashMap<Integer,JHandRadioButton> radiosBeginner = new HashMap<Integer,JHandRadioButton>();
	protected final String propertieName = "origin";

	protected int value;
	public int getValue() { return value; }
	/**
	 * Refreshes the display but does not call valueChanged.
	 */
	public void setValue(int value)	{ this.value = value; updateDescription();}

	public XFilterLogOriginPanel(boolean small)
	{
		super(I18NManager.getMessage("logs.origin"),small);
		value = 0;
		
		for(int iterate=0;iterate<=2;iterate++)
		{
			final int finalOrigin = iterate;
			
			XMenuItem item = new XMenuItem(I18NManager.getMessage("logs.origin." + iterate));
			combo.getPopupMenu().add(item);
			item.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					value = finalOrigin;
					valueChanged();
				}
			});
		}

		{
			SimpleHeader header = new SimpleHeader(getTitle(),getDescription());
			getBeginnerComponent().add(header,BorderLayout.NORTH);
			
				
				JPanel globalCenterPanel = new JPanel(new GridLayout(3,1,0,10));
				getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel),BorderLayout.CENTER);
				globalCenterPanel.setBorder(GuiUtils.createTitledBorder(getTitle()));
				
				{
					// The group keeps a single radio selected, so selecting the radio for a new
					// value clears the old one.
					final ButtonGroup group = new ButtonGroup();
					for(int iterate=0;iterate<=2;iterate++)
					{
						final int finalMethod = iterate;
						
						JHandRadioButton radio = new JHandRadioButton(I18NManager.getMessage("logs.origin." + iterate));
						globalCenterPanel.add(radio);
							
						radiosBeginner.put(iterate, radio);
							
						group.add(radio);
						radio.addActionListener(new ActionListener()
						{
							@Override
							public void actionPerformed(ActionEvent event)
							{
								value = finalMethod;
								valueChanged();
								updateDescription();
							}
						});
					}				
				}
				
			
		}
	}

	@Override
	public void loadProperties(Properties props)
	{
		// A missing key gives 0; stored text must parse as an integer in 0 to 2 for the radio
		// lookup to succeed.
		if (props.containsKey(propertieName)) value = Integer.parseInt((String) props.get(propertieName));
		else value = 0;
		updateDescription();
		updateDescriptionBeginner();
	}

	@Override
	public void saveProperties(Properties props)
	{
		// Writes the value even when it is 0, so the key is present after every save.
		props.setProperty(propertieName, "" + value);
	}
	
	@Override
	public void valueChanged()
	{
		super.valueChanged();
		updateDescription();
	}

	@Override
	public void updateDescription()
	{
		combo.setText(I18NManager.getMessage("logs.origin." + value));
		
		// Origin 0 counts as no filter: neutral icon and hand-button color; any other origin gets
		// the filtered icon and dark blue.
		if (value == 0)
		{
			getMenuToggle().setIcon(notFilteredSquareIcon);
			combo.putXClientProperty("Synthetica.background", handButtonsColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1.0f);
		}
		else
		{
			getMenuToggle().setIcon(filteredIcon);
			combo.putXClientProperty("Synthetica.background", darkBlueColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1.0f);
		}
		updateDescriptionBeginner();		
	}


	@Override
	public void updateDescriptionBeginner()
	{
		radiosBeginner.get(value).setSelected(true);
	}
}
