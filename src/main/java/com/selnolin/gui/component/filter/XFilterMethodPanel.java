/*
 * Chooses the statistics method for a caller-given property name, offering a range of method ids
 * as combo popup items and as grouped radio buttons in the beginner component. The range starts at
 * GLOBAL's id and ends at GLOBAL_OR_VSHERO's id when hero is true, or at CURRENT_TABLE's id
 * otherwise. Both controls set value and call valueChanged, which runs updateDescription to
 * relabel the combo, set the icon and colors, and select the radio for the value's id. GLOBAL is
 * the default and counts as unfiltered.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandRadioButton;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class XFilterMethodPanel
	extends XFilterPanel
	implements StatisticVariables
{
	private final HashMap<Integer,JHandRadioButton> radiosBeginner = new HashMap<Integer,JHandRadioButton>();
	protected final String propertieName;

	protected StatisticMethod value;
	public StatisticMethod getValue() { return value; }
	/**
	 * Assigns without refreshing the combo, icon or radios; call updateDescription afterwards to
	 * show the change.
	 */
	public void setValue(StatisticMethod value)	{ this.value = value; }

	public XFilterMethodPanel(String propertieName, String title, boolean hero)
	{
		super(
			I18NManager.getMessage("tabs.hud.filters.statistics.method." + propertieName),
			I18NManager.getMessage("tabs.hud.filters.statistics.method." + propertieName +".description"),
			false);

		this.propertieName = propertieName;
		value = StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL;
		
		// Iterates over integer ids and turns each back into a method with StatisticMethod.get;
		// the upper bound depends only on hero.
		for(int method=StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL.getId();
			method<=(hero ? StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL_OR_VSHERO.getId() : StatisticMethod.HUD_STATISTICS_METHOD_CURRENT_TABLE.getId());method++)
		{
			final StatisticMethod finalMethod = StatisticMethod.get(method);
			
			XMenuItem item = new XMenuItem(I18NManager.getMessage("tabs.hud.filters.statistics." + method));
			combo.getPopupMenu().add(item);
			item.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					value = finalMethod;
					valueChanged();
				}
			});
		}

		{
			SimpleHeader header = new SimpleHeader(getTitle(),getDescription());
			getBeginnerComponent().add(header,BorderLayout.NORTH);
			
				// The grid is fixed at three rows, so a longer hero range spills into extra
				// columns.
				JPanel globalCenterPanel = new JPanel(new GridLayout(3,1,0,10));
				getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel),BorderLayout.CENTER);
				globalCenterPanel.setBorder(GuiUtils.createTitledBorder(getTitle()));
				
				{
					{
						final ButtonGroup group = new ButtonGroup();
						
                        for(int method=StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL.getId();
                                method<=(hero ? StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL_OR_VSHERO.getId() : StatisticMethod.HUD_STATISTICS_METHOD_CURRENT_TABLE.getId());method++)
                        {
							final StatisticMethod finalMethod = StatisticMethod.get(method);
							
							JHandRadioButton radio = new JHandRadioButton(I18NManager.getMessage("tabs.hud.filters.statistics." + method));
							globalCenterPanel.add(radio);
							
							// Keyed by integer id so updateDescriptionBeginner can look up
							// value.getId(); a method outside the built range finds no radio and
							// throws NullPointerException.
							radiosBeginner.put(method, radio);
							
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
	}

	@Override
	public void loadProperties(Properties props)
	{
		// Parses the stored text as an integer id and maps it with StatisticMethod.get;
		// non-numeric text makes parseInt throw.
		if (props.containsKey(propertieName)) value = StatisticMethod.get((Integer.parseInt((String) props.get(propertieName))));
		else value = StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL;
		updateDescription();
		updateDescriptionBeginner();
	}

	@Override
	public void saveProperties(Properties props)
	{
		// Stores the string form of value, always writing the key even for the default method.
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
		combo.setText(I18NManager.getMessage("tabs.hud.filters.statistics." + value));
		
		// Compared by identity against the default method to choose the unfiltered icon and
		// neutral background.
		if (value == StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL)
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
		radiosBeginner.get(value.getId()).setSelected(true);
	}
}
