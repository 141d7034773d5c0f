/*
 * Builds a strip of hand-result boxes for one dashboard module and refreshes it from the hand
 * service. The constructor copies the module's int into sessionType and builds every box once.
 * Value 2 adds a rake box and real-money/BB menu items, any other value gets chips/BB items, and
 * value 1 adds an EV-chips box and registers the instance in a static list. Each menu item stores
 * a display preference in the parameters service and triggers a reload, and the reload reads that
 * preference back through isBBMode. Each reload fetches a HandPokerResult on a new thread, and a
 * reload counter lets only the newest request write the labels.
 */
package com.selnolin.gui.hand;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.GuiVariables;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.dashboard.ModuleSummary;
import com.selnolin.gui.navigation.Module;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.hand.common.HandPokerResult;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.VerticalLayout;

public class HandModuleSummary extends ModuleSummary 
{
	/**
	 * Selects the branches used throughout: 1 takes the chips paths and the EV-chips box, 2 takes
	 * the cash-money and rake paths, and other values fall into the non-2 or non-1 branch of each
	 * test.
	 */
	int sessionType;
	
	private final JLabel wonLabel = createValueLabel();
	
	private final JLabel bb100Label = createValueLabel();

	private final JLabel bb100EvLabel =  createValueLabel();
	private final JLabel bb100SdLabel =  createValueLabel();
	private final JLabel bb100WsdLabel =  createValueLabel();
	private final JLabel vsHeroLabel = createValueLabel();
	
	private final JLabel rakeLabel =  createValueLabel();
	
	private JPanel heroPanel;
	
	/**
	 * The popup holds two items, a money-or-chips item and a BB item; reloadData sets the button
	 * text to whichever mode is stored.
	 */
	XHandDropDownButton moneyDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();
	
	private final JLabel evChipsLabel = createValueLabel();
	
	/**
	 * Gets one entry per summary built while sessionType was 1, in construction order, so callers
	 * can reach each of them, for example to rerun updateEVChips.
	 */
	public static List<HandModuleSummary> mttHandSummaries = new ArrayList<HandModuleSummary>();
	
	/**
	 * Stays null unless sessionType was 1 when createCenter ran.
	 */
	private JPanel evChipsPanel = null;
	
	public HandModuleSummary(Module module)
	{
		super(module);
		// Must be set before createCenter, which reads it to choose which boxes and menu items to
		// build.
		sessionType = module.getModuleInt();
		createCenter();
	}
	
	protected final static Dimension infoDimensions = new Dimension(75, 50);
	
	private void createCenter()
	{
		JPanel groupingPanel = new JPanel(new VerticalLayout(0));
		groupingPanel.setOpaque(true);
		groupingPanel.setBackground(Color.black);
		groupingPanel.setBorder(GuiUtils.createTitledBorder(I18NManager.getMessage("hands.data_in")));
		
		moneyDropDown.setPreferredSize(new Dimension(125, 30));
		moneyDropDown.getPopupMenu().setPreferredSize(new Dimension(125, 54));
		groupingPanel.add(moneyDropDown.getComponent());
		
		
		add(groupingPanel);
		
		this.add(createInfoPanel(I18NManager.getMessage("hands.results.column.win"), wonLabel));
			
		this.add(createInfoPanel(I18NManager.getMessage("hands.results.column.bb100"), bb100Label));
		this.add(createInfoPanel(I18NManager.getMessage("hands.results.column.bb100ev"), bb100EvLabel));
		this.add(createInfoPanel(I18NManager.getMessage("hands.results.column.bb100sd"), bb100SdLabel));
		this.add(createInfoPanel(I18NManager.getMessage("hands.results.column.bb100wsd"), bb100WsdLabel));
		
		// Rake is only laid out for session type 2, and reloadData writes rakeLabel only under the
		// same test.
		if ((sessionType == 2))
		{
			this.add(createInfoPanel(I18NManager.getMessage("hands.results.column.rake"), rakeLabel));
		}
		
		// Always created because reloadData calls setVisible on it unconditionally; in live mode
		// it is never added, so that call has no visible effect.
		heroPanel = createInfoPanel(I18NManager.getMessage("hands.results.column.bb100vsHero"), vsHeroLabel);
		if (!isLive())
		{
			this.add(heroPanel);
		}
		
		// Each listener stores the chosen mode, then reloads: in live mode the live window,
		// otherwise this summary alone on the hands statistics tab, or the whole module on any
		// other tab.
		if ( sessionType==2 )
		{
			// Add drop down items
			XMenuItem moneyRealButton = new XMenuItem(I18NManager.getMessage("evolution.money.real"));
			moneyRealButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					if (isLive())
					{
						if (module.getTab() == GuiVariables.TAB_STATISTIC_HANDS)
						{
							SelnolinApplication.getParametersService().setHandCashMoneyLive(true);
						}
						else
						{
							SelnolinApplication.getParametersService().setHandCashMoneyLive(true);
						}
						MainPanel.getMainPanel().getLiveWindow().reloadData();
					}
					else
					{
						if (module.getTab() == GuiVariables.TAB_STATISTIC_HANDS)
						{
							SelnolinApplication.getParametersService().setHandCashMoney(true);
							reloadData();
						}
						else
						{
							SelnolinApplication.getParametersService().setHandCashMoney(true);
							module.reloadData();						
						}
					}
				}
			}
			);
			moneyDropDown.getPopupMenu().add(moneyRealButton);
			
			
			
			XMenuItem moneyBBButton = new XMenuItem(I18NManager.getMessage("evolution.money.bb"));
			moneyBBButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					if (isLive())
					{
						if (module.getTab() == GuiVariables.TAB_STATISTIC_HANDS)
						{
							SelnolinApplication.getParametersService().setHandCashMoneyLive(false);
						}
						else
						{
							SelnolinApplication.getParametersService().setHandCashMoneyLive(false);
						}
						MainPanel.getMainPanel().getLiveWindow().reloadData();
					}
					else
					{
						if (module.getTab() == GuiVariables.TAB_STATISTIC_HANDS)
						{
							SelnolinApplication.getParametersService().setHandCashMoney(false);
							reloadData();
						}
						else
						{
							SelnolinApplication.getParametersService().setHandCashMoney(false);
							module.reloadData();						
						}
					}
				}
			}
			);
			moneyDropDown.getPopupMenu().add(moneyBBButton);
		}
		else
		{
			// Add drop down items
			XMenuItem moneyRealButton = new XMenuItem(I18NManager.getMessage("evolution.money.chips"));
			// Same pattern as the cash items, but it toggles the MTT chips flags instead of the
			// cash-money flags.
			moneyRealButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					if (isLive())
					{
						if (module.getTab() == GuiVariables.TAB_STATISTIC_HANDS)
						{
							SelnolinApplication.getParametersService().setHandMttChipsLive(true);
						}
						else
						{
							SelnolinApplication.getParametersService().setHandMttChipsLive(true);
						}
						MainPanel.getMainPanel().getLiveWindow().reloadData();
					}
					else
					{
						if (module.getTab() == GuiVariables.TAB_STATISTIC_HANDS)
						{
							SelnolinApplication.getParametersService().setHandMttChips(true);
							reloadData();
						}
						else
						{
							SelnolinApplication.getParametersService().setHandMttChips(true);
							module.reloadData();						
						}
					}
				}
			}
			);
			moneyDropDown.getPopupMenu().add(moneyRealButton);
			
			
			
			XMenuItem moneyBBButton = new XMenuItem(I18NManager.getMessage("evolution.money.bb"));
			moneyBBButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					if (isLive())
					{
						if (module.getTab() == GuiVariables.TAB_STATISTIC_HANDS)
						{
							SelnolinApplication.getParametersService().setHandMttChipsLive(false);
						}
						else
						{
							SelnolinApplication.getParametersService().setHandMttChipsLive(false);
						}
						MainPanel.getMainPanel().getLiveWindow().reloadData();
					}
					else
					{
						if (module.getTab() == GuiVariables.TAB_STATISTIC_HANDS)
						{
							SelnolinApplication.getParametersService().setHandMttChips(false);
							reloadData();
						}
						else
						{
							SelnolinApplication.getParametersService().setHandMttChips(false);
							module.reloadData();						
						}
					}
				}
			}
			);
			moneyDropDown.getPopupMenu().add(moneyBBButton);
		}
		
		
		if ( sessionType==1 )
		{
			evChipsPanel = createInfoPanel(I18NManager.getMessage("hands.results.column.evChips"), evChipsLabel);
			mttHandSummaries.add(this);
			this.add(evChipsPanel);
			// Runs after evChipsPanel is assigned, since updateEVChips dereferences it.
			updateEVChips();
		}
	}
	
	public static List<HandModuleSummary> getMttHandSummaries()
	{
		return mttHandSummaries;
	}
	
	/**
	 * Precondition: only valid on summaries whose evChipsPanel was built (sessionType 1); the box
	 * stays hidden unless the display.evChips property is true.
	 */
	public void updateEVChips()
	{
		evChipsPanel.setVisible(SelnolinApplication.getParametersService().getPropertyBoolean("display.evChips", false));		
	}
	
	@Override
	public void reloadData()
	{
		// Each call bumps a shared counter; a background run writes labels only if the counter
		// still holds the value it read, so an older, slower query cannot overwrite a newer one.
		setReloadIndex(getReloadIndex()+1);
		
		// The button text is updated at once on the calling thread, before the query, so it shows
		// the new mode even while results load.
		if (isLive())
		{
			if ( sessionType==1 )
			{
				moneyDropDown.setText(SelnolinApplication.getParametersService().isHandMttChipsLive()?I18NManager.getMessage("evolution.money.chips"):I18NManager.getMessage("evolution.money.bb"));		
			}
			else
			{
				moneyDropDown.setText(SelnolinApplication.getParametersService().isHandCashMoneyLive()?I18NManager.getMessage("evolution.money.real"):I18NManager.getMessage("evolution.money.bb"));
			}
		}
		else
		{
			if ( sessionType==1 )
			{
				moneyDropDown.setText(SelnolinApplication.getParametersService().isHandMttChips()?I18NManager.getMessage("evolution.money.chips"):I18NManager.getMessage("evolution.money.bb"));		
			}
			else
			{
				moneyDropDown.setText(SelnolinApplication.getParametersService().isHandCashMoney()?I18NManager.getMessage("evolution.money.real"):I18NManager.getMessage("evolution.money.bb"));
			}
		}
		
		
		new Thread("handsModuleSummary"){
			@Override
			public void run()
			{
				// The counter is read when the thread starts; if another reloadData runs before
				// this thread's checks, this run skips the label updates.
				int reloadIndex = getReloadIndex();

				HandPokerResult result = getHandsPokerResult();
				
				int playerId = getPlayerId();
				
				// Player id 0 or any of the user's own pseudos counts as hero data, which hides
				// the vs-hero box.
				result.setHeroData(playerId == 0 || SelnolinApplication.getParametersService().getAllMyPseudos().contains(playerId));

				// Only update the labels if no newer reload was requested meanwhile
				if (reloadIndex == getReloadIndex())
				{
					DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
					dfs.setGroupingSeparator(' ');

					// Colors are reset first because the zero and empty cases turn labels grey,
					// and a grey label would otherwise stay grey after later data arrives.
					wonLabel.setForeground(valuesColor);
					bb100Label.setForeground(valuesColor);
					bb100EvLabel.setForeground(valuesColor);
					bb100SdLabel.setForeground(valuesColor);
					bb100WsdLabel.setForeground(valuesColor);
					rakeLabel.setForeground(valuesColor);
					vsHeroLabel.setForeground(valuesColor);
					evChipsLabel.setForeground(valuesColor);
					
					heroPanel.setVisible(!result.isHeroData());
					
					
					// With no hands, every value label shows a grey "-" with an empty border and
					// no tooltip.
					if (result.getNbHands() == 0)
					{
						for (JLabel l : getValueLabels())
						{
							l.setForeground(ColorsVariables.greyColor);
							((JPanel) l.getParent()).setBorder(emptyBorder);
							l.setText("-");
							l.setToolTipText(null);
						}
					}
					else
					{
						setWinResult(wonLabel, result);
							
						// BB mode shows per-100 rates with detail tooltips; money mode shows
						// totals through setTextMoneyResult and clears the tooltips.
						if  (isBBMode() )
						{
							bb100Label.setToolTipText(result.getBB100Details());
							setTextResult(bb100Label, result.getBb100());
						}
						else
						{
							bb100Label.setToolTipText(null);
							setTextMoneyResult(bb100Label, result.getNbBB());
						}
						
						if  (isBBMode() )
						{
							bb100EvLabel.setToolTipText(result.getBBEV100Details());
							setTextResult(bb100EvLabel, result.getBb100ev());
						}
						else
						{
							bb100EvLabel.setToolTipText(null);
							setTextMoneyResult(bb100EvLabel, result.getNbBBev());
						}
						
						if  (isBBMode() )
						{
							bb100SdLabel.setToolTipText(result.getBBSD100Details());
							setTextResult(bb100SdLabel, result.getBb100sd());
						}
						else
						{
							bb100SdLabel.setToolTipText(null);
							setTextMoneyResult(bb100SdLabel, result.getNbBBsd());
						}
						
						if  (isBBMode() )
						{
							bb100WsdLabel.setToolTipText(result.getBBWSD100Details());
							setTextResult(bb100WsdLabel, result.getBb100wsd());
						}
						else
						{
							bb100WsdLabel.setToolTipText(null);
							setTextMoneyResult(bb100WsdLabel, result.getNbBBwsd());
						}
						
						// Rake
						if ((sessionType == 2))
						{
							if  (isBBMode() )
							{
								rakeLabel.setToolTipText(result.getBBRakeDetails());
								rakeLabel.setText(SelnolinUtils.getDecimalFloat(result.getBbRake()));
							}
							else
							{
								rakeLabel.setToolTipText(null);
								// Money mode shows rake only when it is positive; zero or a
								// negative value gives a grey "-".
								if (result.getNbBBRake()>0)
								{
									rakeLabel.setText(SelnolinUtils.getDecimalFloat(result.getNbBBRake()) + " " + SelnolinApplication.getParametersService().getCurrencyText());
								}
								else
								{
									rakeLabel.setForeground(ColorsVariables.greyColor);
									rakeLabel.setText("-");
								}
							}
						}
						
					}
					// VS HERO
					if (!isLive())
					{
						// Outside the empty-hands test, so with zero hands and non-hero data this
						// overwrites the "-" set above.
						if (!result.isHeroData())
						{
							if  (isBBMode() )
							{
								setTextResult(vsHeroLabel, result.getBb100vsHero());
							}
							else
							{
								setTextMoneyResult(vsHeroLabel, result.getNbBBvsHero());
							}
						}
						else
						{
							((JPanel) vsHeroLabel.getParent()).setBorder(emptyBorder);
							vsHeroLabel.setForeground(ColorsVariables.greyColor);
							vsHeroLabel.setText("-");
						}
					}
				}
				
				// EV CHIPS
				if ( sessionType==1 && reloadIndex == getReloadIndex())
				{
					// Shows the EV chips average per session, rounded with Math.round before
					// formatting.
					evChipsLabel.setToolTipText(result.getEvChipsDetails());
					setTextResult(evChipsLabel,  Math.round(result.getEvChips()/ result.getSessions()));
				}
				
				if (reloadIndex == getReloadIndex())
				{
					// Only the current run updates the hand count, but dataReloaded, repaint and
					// revalidate below run for stale runs too.
					setNbElements(result.getNbHands());
				}
				
				dataReloaded();
				
				repaint();
				revalidate();
			}
		}.start();
	}

	protected HandPokerResult getHandsPokerResult()
	{
		FilterNode filterNode = getFilterNode();

		// Only the first element of the returned list is used, so the service must return at least
		// one result.
		return SelnolinApplication.getHandService().getResults(filterNode, 20, getPlayerId(), isLive()).get(0);
	}
	
	/**
	 * True when the stored flag for this session type and live state is off; cash (2) reads the
	 * money flags and every other type reads the MTT chips flags.
	 */
	public boolean isBBMode()
	{
		if (isLive())
		{
			if (sessionType == 2)
			{
				return !SelnolinApplication.getParametersService().isHandCashMoneyLive();
			}
			else
			{
				return !SelnolinApplication.getParametersService().isHandMttChipsLive();
			}
		}
		else
		{
			if (sessionType == 2)
			{
				return !SelnolinApplication.getParametersService().isHandCashMoney();
			}
			else
			{
				return !SelnolinApplication.getParametersService().isHandMttChips();
			}
		}
	}

	public int getSessionType() {
		return sessionType;
	}

	/**
	 * Writes a signed total: a positive value gets the ok border, a negative one the nok border,
	 * and zero gets the disabled border, grey text and "-"; the profile border variants apply when
	 * there is no module.
	 */
	private void setTextMoneyResult(JLabel label, float val)
	{
		String result = "";
		if ( sessionType==1 )
		{
			if (val > 0)
			{
				if (getModule()!=null)
				{
					((JPanel) label.getParent()).setBorder(okBorder);
				}
				else
				{
					((JPanel) label.getParent()).setBorder(okBorderForProfile);
				}
				// Example: val 1234.6 is rounded to 1235 and formatted by
				// getNumberWithShortcutsMTT after a "+".
				result += "+" + SelnolinUtils.getNumberWithShortcutsMTT(Math.round(val));
			}
			else if (val < 0)
			{
				if (getModule()!=null)
				{
					((JPanel) label.getParent()).setBorder(nokBorder);
				}
				else
				{
					((JPanel) label.getParent()).setBorder(nokBorderForProfile);
				}
				result += "-" + SelnolinUtils.getNumberWithShortcutsMTT(Math.abs(Math.round(val)));
			}
			else
			{
				if (getModule()!=null)
				{
					((JPanel) label.getParent()).setBorder(disabledBorder);
				}
				else
				{
					((JPanel) label.getParent()).setBorder(disabledBorderForProfile);
				}
				label.setForeground(greyColor);
				result += "-";
			}
		}
		else
		{
			if (val > 0)
			{
				if (getModule()!=null)
				{
					((JPanel) label.getParent()).setBorder(okBorder);
				}
				else
				{
					((JPanel) label.getParent()).setBorder(okBorderForProfile);
				}
				// Non-MTT totals keep their fraction and get the currency text from the parameters
				// service appended.
				result += "+" + SelnolinUtils.getNumberWithShortcuts(val) + " " + SelnolinApplication.getParametersService().getCurrencyText();
			}
			else if (val < 0)
			{
				if (getModule()!=null)
				{
					((JPanel) label.getParent()).setBorder(nokBorder);
				}
				else
				{
					((JPanel) label.getParent()).setBorder(nokBorderForProfile);
				}
				result += "-" + SelnolinUtils.getNumberWithShortcuts(Math.abs(val)) + " " + SelnolinApplication.getParametersService().getCurrencyText();
			}
			else
			{
				if (getModule()!=null)
				{
					((JPanel) label.getParent()).setBorder(disabledBorder);
				}
				else
				{
					((JPanel) label.getParent()).setBorder(disabledBorderForProfile);
				}
				label.setForeground(greyColor);
				result += "-";
			}
		}
		label.setText(result);
	}
	
	/**
	 * Same sign, border and zero rules as setTextMoneyResult, but without currency; MTT values are
	 * rounded to whole numbers, the others are shown with one decimal.
	 */
	private void setTextResult(JLabel label, float val)
	{
		String result = "";
		if ( sessionType==1 )
		{
			if (val > 0)
			{
				if (getModule()!=null)
				{
					((JPanel) label.getParent()).setBorder(okBorder);
				}
				else
				{
					((JPanel) label.getParent()).setBorder(okBorderForProfile);
				}
				// Example: val -12.6 goes to the negative branch below, where Math.round gives -13
				// and Math.abs gives 13, so the text is "-" followed by the formatting of 13; val
				// 0.3 lands here and formats 0.
				result += "+" + SelnolinUtils.getNumberWithShortcutsMTT(Math.round(val));
			}
			else if (val < 0)
			{
				if (getModule()!=null)
				{
					((JPanel) label.getParent()).setBorder(nokBorder);
				}
				else
				{
					((JPanel) label.getParent()).setBorder(nokBorderForProfile);
				}
				result += "-" + SelnolinUtils.getNumberWithShortcutsMTT(Math.abs(Math.round(val)));
			}
			else
			{
				if (getModule()!=null)
				{
					((JPanel) label.getParent()).setBorder(disabledBorder);
				}
				else
				{
					((JPanel) label.getParent()).setBorder(disabledBorderForProfile);
				}
				label.setForeground(greyColor);
				result += "-";
			}
		}
		else
		{
			if (val > 0)
			{
				if (getModule()!=null)
				{
					((JPanel) label.getParent()).setBorder(okBorder);
				}
				else
				{
					((JPanel) label.getParent()).setBorder(okBorderForProfile);
				}
				// Non-MTT rates keep one decimal, for example val 4.27 becomes "+" plus
				// getDecimalFloat(4.27, 1).
				result += "+" + SelnolinUtils.getDecimalFloat(val, 1);
			}
			else if (val < 0)
			{
				if (getModule()!=null)
				{
					((JPanel) label.getParent()).setBorder(nokBorder);
				}
				else
				{
					((JPanel) label.getParent()).setBorder(nokBorderForProfile);
				}
				result += "-" + SelnolinUtils.getDecimalFloat(Math.abs(val), 1);
			}
			else
			{
				if (getModule()!=null)
				{
					((JPanel) label.getParent()).setBorder(disabledBorder);
				}
				else
				{
					((JPanel) label.getParent()).setBorder(disabledBorderForProfile);
				}
				label.setForeground(greyColor);
				result += "-";
			}
		}
		label.setText(result);
	}
	
	/**
	 * Shows the win value as a percentage; the border, not a sign, tells positive from
	 * non-positive.
	 */
	private void setWinResult(JLabel label, HandPokerResult result)
	{
		String s = "";
		float val = result.getWin();
		if (val > 0)
		{
			if (getModule()!=null)
			{
				((JPanel) label.getParent()).setBorder(okBorder);
			}
			else
			{
				((JPanel) label.getParent()).setBorder(okBorderForProfile);
			}
			s += SelnolinUtils.getDecimalFloat(val, 1) + " %";
		}
		else if (result.getNbHands()>0)
		{
			if (getModule()!=null)
			{
				((JPanel) label.getParent()).setBorder(nokBorder);
			}
			else
			{
				((JPanel) label.getParent()).setBorder(nokBorderForProfile);
			}
			s += SelnolinUtils.getDecimalFloat(Math.abs(val), 1) + " %";
		}
		else
		{
			if (getModule()!=null)
			{
				((JPanel) label.getParent()).setBorder(disabledBorder);
			}
			else
			{
				((JPanel) label.getParent()).setBorder(disabledBorderForProfile);
			}
			label.setForeground(greyColor);
			s += "-";
		}
		label.setText(s);
	}
	
	/**
	 * Changes only the value read by later reloads and formatting; the boxes and menu items built
	 * by createCenter stay as they were.
	 */
	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

}
