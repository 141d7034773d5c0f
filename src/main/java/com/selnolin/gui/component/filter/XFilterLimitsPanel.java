/*
 * Filters on a limit range for one session type, where minValue and maxValue are level indexes
 * from 0 to 12 and 0 means no bound on that side. comboShowing rebuilds both popup menus each time
 * they are shown. Each menu item is labelled with the level value that the session service's
 * limits configuration gives for that index. Menu listeners move the opposite bound to keep min
 * below max and then call valueChanged, which refreshes the two button labels through
 * updateDescription. Each constructed panel is also appended to a shared static list.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JMenuItem;

public class XFilterLimitsPanel
	extends XFilterMinMaxPanel
	implements GlobalVariables
{
	/**
	 * A positive value picks the limits configuration used for labels; zero or less shows
	 * configurations 2 and 1 side by side.
	 */
	private final int sessionType;
	
    /**
     * Each constructor call appends here and nothing in this class removes entries, so the list
     * holds every panel built.
     */
    private static ArrayList<XFilterLimitsPanel> instances = new ArrayList<>();

    public static ArrayList<XFilterLimitsPanel> getInstances()
    {
        return instances;
    }	
	
	public XFilterLimitsPanel(boolean small, String description,int sessionType)
	{
		super(I18NManager.getMessage("tabs.mypoker.filters.limit." + sessionType),description,small);
		this.sessionType = sessionType;
	
		// Set after super so load and save use these keys; both bounds start at 0, so
		// updateDescription first shows the "all" text.
		PROPERTIE_MIN = "limit_min";
		PROPERTIE_MAX = "limit_max";
		minValue = 0;
		maxValue = 0;

		updateDescription();

        instances.add(this);		
	}

	
	/**
	 * Index 0 ("none") comes first in the min menu and last in the max menu; 12 is the highest
	 * level index either side offers.
	 */
	final int[] valuesMin = {0,1,2,3,4,5,6,7,8,9,10,11,12};
	final int[] valuesMax = {1,2,3,4,5,6,7,8,9,10,11,12,0};

	@Override
	protected void comboShowing()
	{
		// Cleared before each rebuild, or items would pile up every time the popup shows.
		minCombo.getPopupMenu().removeAll();
		for(int currentValue : valuesMin)
		{
			String text;
			
			if (sessionType > 0)
			{
				if (currentValue > 0)
				{
					if (sessionType == 2)
					{
						// Session type 2 levels are scaled by 100 and prefixed "NL": a level of
						// 0.02 becomes "NL" followed by getDecimalFloat of 2.
						text =  SelnolinUtils.getDecimalFloat( 100*SelnolinApplication.getSessionService().getLimitsconfiguration(sessionType).getLevel(currentValue).floatValue());
						text = "NL" + text;
					}
					else
					{
						text =  SelnolinUtils.getDecimalFloat(SelnolinApplication.getSessionService().getLimitsconfiguration(sessionType).getLevel(currentValue).floatValue());
					}
				}
				else text = I18NManager.getMessage("filter.limit.none");				
			}
			else
			{			
				if (currentValue > 0)
				{
					// Combined label for non-positive session types: the scaled NL level from
					// configuration 2, then " / ", then the unscaled level from configuration 1 at
					// the same index.
					text = "NL" + SelnolinUtils.getDecimalFloat(100*SelnolinApplication.getSessionService().getLimitsconfiguration(2).getLevel(currentValue).floatValue()) + " / " + SelnolinUtils.getDecimalFloat(SelnolinApplication.getSessionService().getLimitsconfiguration(1).getLevel(currentValue).floatValue());
				}
				else text = I18NManager.getMessage("filter.limit.none");
			}
			
			JMenuItem menu = new XMenuItem(text);
			menu.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					minValue = currentValue;
					
					// Min 12 has no index above it, so max is cleared to 0 (unbounded); otherwise
					// a set max that min reaches is pushed to min+1, e.g. max 5 then min 7 gives
					// max 8.
					if (minValue == 12)
					{
						maxValue = 0;
					}
					else if (minValue >= maxValue && maxValue != 0)
					{
						maxValue = minValue+1;
					}
					
					valueChanged();
				}
			});
			minCombo.getPopupMenu().add(menu);		
		}
		// Popup height is item count times one element height, 13 rows here, with the width taken
		// from the combo.
		minCombo.getPopupMenu().setPreferredSize(new Dimension(minCombo.getBounds().width, minCombo.getPopupMenu().getComponentCount()*elementsDimension.height));

		maxCombo.getPopupMenu().removeAll();
		for(int currentValue : valuesMax)
		{
			String text;

			if (sessionType > 0)
			{
				if (currentValue > 0)
				{
					if (sessionType == 2)
					{
						text =  SelnolinUtils.getDecimalFloat( 100*SelnolinApplication.getSessionService().getLimitsconfiguration(sessionType).getLevel(currentValue).floatValue() ) ;
						text = "NL" + text;
					}
					else
					{
						text =  SelnolinUtils.getDecimalFloat(SelnolinApplication.getSessionService().getLimitsconfiguration(sessionType).getLevel(currentValue).floatValue() );
					}
				}
				else text = I18NManager.getMessage("filter.limit.none");				
			}
			else
			{			
				if (currentValue > 0)
				{
					text = "NL" + SelnolinUtils.getDecimalFloat( 100*SelnolinApplication.getSessionService().getLimitsconfiguration(2).getLevel(currentValue).floatValue() ) + " / " + SelnolinUtils.getDecimalFloat( SelnolinApplication.getSessionService().getLimitsconfiguration(1).getLevel(currentValue).floatValue() );
				}
				else text = I18NManager.getMessage("filter.limit.none");
			}

			JMenuItem menu = new XMenuItem(text);
			menu.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					maxValue = currentValue;
					
					// A max at or below min pulls min to max-1, e.g. min 6 then max 3 gives min 2,
					// and max 1 gives min 0; choosing max 0 leaves min alone.
					if (minValue >= maxValue && maxValue != 0)
					{
						minValue = maxValue-1;
					}
					
					valueChanged();
				}
			});
			maxCombo.getPopupMenu().add(menu);		
		}
		maxCombo.getPopupMenu().setPreferredSize(new Dimension(maxCombo.getBounds().width, maxCombo.getPopupMenu().getComponentCount()*elementsDimension.height));

	}

	@Override
	public void loadProperties(Properties props)
	{
		// Stored values must be String and numeric, or the cast or parseInt throws; a negative min
		// is raised to 0.
		if (props.containsKey(PROPERTIE_MIN)) minValue = Integer.parseInt((String) props.get(PROPERTIE_MIN));
		else minValue = 0;		
		if (minValue < 0) minValue = 0;
		
		if (props.containsKey(PROPERTIE_MAX)) maxValue = Integer.parseInt((String) props.get(PROPERTIE_MAX));
		else maxValue = 0;		

		updateDescription();
		updateDescriptionBeginner();
	}

	@Override
	public void saveProperties(Properties props)
	{
		// A bound of 0 removes its key, so loading a missing key restores 0.
		if (minValue != 0) props.setProperty(PROPERTIE_MIN,"" + minValue);
		else props.remove(PROPERTIE_MIN);
		
		if (maxValue != 0) props.setProperty(PROPERTIE_MAX,"" + maxValue);
		else props.remove(PROPERTIE_MAX);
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
		minCombo.putXClientProperty("Synthetica.background.alpha", 1.0f);
		maxCombo.putXClientProperty("Synthetica.background.alpha", 1.0f);
		
		// The filtered icon shows as soon as either bound is set.
		if (minValue == 0 && maxValue == 0)
		{
			getMenuToggle().setIcon(notFilteredSquareIcon);						
		}
		else getMenuToggle().setIcon(filteredIcon);						
		
		if (minValue == 0)
		{
			minCombo.setText(allMessage);
			minCombo.putXClientProperty("Synthetica.background", handButtonsColor);
		}
		else
		{
			String text;
			
			if (sessionType > 0)
			{
				// Min label reads ">" plus the unscaled level; for non-positive session types it
				// joins the configuration 2 and 1 levels with "/".
				if (minValue > 0) text = ">" + SelnolinUtils.getDecimalFloat ( SelnolinApplication.getSessionService().getLimitsconfiguration(sessionType).getLevel(minValue).floatValue()  );
				else text = I18NManager.getMessage("filter.limit.none");
			}
			else
			{
				if (minValue > 0) text = ">" + SelnolinUtils.getDecimalFloat(SelnolinApplication.getSessionService().getLimitsconfiguration(2).getLevel(minValue).floatValue()) + "/" + SelnolinUtils.getDecimalFloat(SelnolinApplication.getSessionService().getLimitsconfiguration(1).getLevel(minValue).floatValue());
				else text = I18NManager.getMessage("filter.limit.none");
			}
			
			minCombo.setText(text);
			minCombo.putXClientProperty("Synthetica.background", darkBlueColor);
		}

		if (maxValue == 0)
		{
			maxCombo.setText(allMessage);
			maxCombo.putXClientProperty("Synthetica.background", handButtonsColor);
		}
		else
		{
			String text;

			if (sessionType > 0)
			{
				// The "<=" on max with ">" on min reads as a range that excludes the lower level
				// and includes the upper one.
				if (maxValue > 0) text = "<=" + SelnolinUtils.getDecimalFloat(SelnolinApplication.getSessionService().getLimitsconfiguration(sessionType).getLevel(maxValue).floatValue());
				else text = I18NManager.getMessage("filter.limit.none");
			}
			else
			{
				if (maxValue > 0) text = "<=" + SelnolinUtils.getDecimalFloat(SelnolinApplication.getSessionService().getLimitsconfiguration(2).getLevel(maxValue).floatValue()) + "/" + SelnolinUtils.getDecimalFloat(SelnolinApplication.getSessionService().getLimitsconfiguration(1).getLevel(maxValue).floatValue());
				else text = I18NManager.getMessage("filter.limit.none");
			}
			
			maxCombo.setText(text);
			maxCombo.putXClientProperty("Synthetica.background", darkBlueColor);
		}
	}
}
