/*
 * Holds a single in-the-money checkbox filter that is shown twice: a compact checkbox in the panel
 * itself and a second checkbox under a header in the beginner component. Both listeners set the
 * menu toggle icon from the compact checkbox and call valueChanged. The beginner listener first
 * copies its state into the compact checkbox, so the compact one carries the state that saving
 * reads. Loading sets the compact checkbox and then pushes its state to the beginner one through
 * updateDescriptionBeginner.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class XFilterITMPanel
	extends XFilterPanel
	implements GlobalVariables
{
	JHandCheckBox inTheMoneyCheckBox = new JHandCheckBox(I18NManager.getMessage("filter.itm") );
	
	public XFilterITMPanel(boolean small)
	{
		super(I18NManager.getMessage("filter.itm.title"),I18NManager.getMessage("filter.itm.description"),small);
		
		inTheMoneyCheckBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				valueChanged();
				if (inTheMoneyCheckBox.isSelected()) getMenuToggle().setIcon(filteredIcon);
				else getMenuToggle().setIcon(notFilteredSquareIcon);
			}
		});
		add(inTheMoneyCheckBox,BorderLayout.CENTER);
		
		{
			SimpleHeader header = new SimpleHeader(getTitle(),getDescription());
			getBeginnerComponent().add(header,BorderLayout.NORTH);
			
			{			
				JPanel globalCenterPanel = new JPanel(new BorderLayout(0,0) );
				globalCenterPanel.setBorder(new EmptyBorder(10,10,10,10));
				getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel,2),BorderLayout.CENTER);
				
				{			
					JPanel centerPanel = new JPanel(new BorderLayout(0,0) );
					globalCenterPanel.add(GuiUtils.createCenteredPanel(centerPanel),BorderLayout.CENTER);
					{
						inTheMoneyCheckBoxBeginner = new JHandCheckBox(I18NManager.getMessage("filter.itm"));
						inTheMoneyCheckBoxBeginner.addActionListener(new ActionListener()
						{
							@Override
							public void actionPerformed(ActionEvent e)
							{
								// Copy into the compact checkbox before the icon test and
								// valueChanged, or both would act on its stale state.
								inTheMoneyCheckBox.setSelected(inTheMoneyCheckBoxBeginner.isSelected());							
								if (inTheMoneyCheckBox.isSelected()) getMenuToggle().setIcon(filteredIcon);
								else getMenuToggle().setIcon(notFilteredSquareIcon);
								valueChanged();
							}
						});
						centerPanel.add(inTheMoneyCheckBoxBeginner,BorderLayout.CENTER);
					}
				
				}

			}
		
		}

	}
	
	/**
	 * Declared without an initializer, so the assignment made in the constructor is kept;
	 * updateDescriptionBeginner dereferences it and relies on construction having finished.
	 */
	JHandCheckBox inTheMoneyCheckBoxBeginner;
	@Override
	public void updateDescriptionBeginner()
	{
		inTheMoneyCheckBoxBeginner.setSelected(inTheMoneyCheckBox.isSelected());
		if (inTheMoneyCheckBox.isSelected()) getMenuToggle().setIcon(filteredIcon);
		else getMenuToggle().setIcon(notFilteredSquareIcon);
	}

	@Override
	public void loadProperties(Properties props)
	{
		// Only the key's presence counts, so a stored "inthemoney=0" still selects the filter.
		inTheMoneyCheckBox.setSelected(props.containsKey("inthemoney"));
		updateDescriptionBeginner();
	}

	@Override
	public void saveProperties(Properties props)
	{
		// Writes "1" when selected and drops the key otherwise, which matches the presence-only
		// test in loadProperties.
		if (inTheMoneyCheckBox.isSelected()) props.setProperty("inthemoney","1");
		else props.remove("inthemoney");		
	}
}
