/*
 * Draws the header for one statistic: a large colored value, a "times on" count line and a row of
 * four level swatches on the left, with an HTML name and description filling the rest. The
 * constructor only lays out and styles these labels. reload fills them from a StatisticView,
 * taking the color from the statistic service and the level from the statistic's configuration.
 * Aggression-factor statistics get their own value formula and tooltip ranges.
 */
package com.selnolin.gui.statistic.view;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.statistic.common.StatColor;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticPercentage;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.MatteBorder;

public class StatisticViewHeaderPanel extends JPanel implements StatisticVariables{
	private final JPanel summaryPanel = new JPanel(new BorderLayout(0, 0));
	private final JLabel statisticLabel = new JLabel("", JLabel.CENTER);
	private final JLabel statisticTimesLabel = new JLabel("", JLabel.CENTER);
	private final JLabel statisticDescriptionLabel = new JLabel();
	private final JPanel levelsPanel = new JPanel(new GridLayout(1, 4, 0, 0));
	
	private final StatisticViewPanel statisticViewPanel;
	
	/**
	 * Read once when the panel is built, so later reloads reuse this text.
	 */
	private final String messageTimesOn = I18NManager.getMessage("statistics.times_on");
	
	public StatisticViewHeaderPanel(StatisticViewPanel statisticViewPanel){
		super(new BorderLayout(0,0));
		this.statisticViewPanel = statisticViewPanel;
		setBackground(toolbarColor);
		setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		statisticLabel.setFont(statisticLabel.getFont().deriveFont(20f));
		statisticTimesLabel.setFont(statisticTimesLabel.getFont().deriveFont(11f));
		statisticTimesLabel.setForeground(greyColor);
		statisticTimesLabel.setBorder(new EmptyBorder(0, 0, 3, 0));
		
		statisticDescriptionLabel.setOpaque(true);	
		statisticDescriptionLabel.setBackground(toolbarColor);	
		statisticDescriptionLabel.setVerticalAlignment(SwingConstants.CENTER);
		statisticDescriptionLabel.setFont(statisticDescriptionLabel.getFont().deriveFont(11f));
		statisticDescriptionLabel.setFont(statisticDescriptionLabel.getFont().deriveFont(Font.PLAIN));	
		statisticDescriptionLabel.setBorder(new EmptyBorder(0, 10, 0, 10));
		
		summaryPanel.setBackground(Color.BLACK);	
		summaryPanel.add(statisticLabel, BorderLayout.NORTH);
		summaryPanel.add(statisticTimesLabel, BorderLayout.CENTER);
		summaryPanel.add(levelsPanel, BorderLayout.SOUTH);
		// The value block keeps a fixed preferred width on the west, and the description label
		// takes the remaining width.
		summaryPanel.setPreferredSize(new Dimension(185, 55));
		
		final JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
		
		centerPanel.add(summaryPanel, BorderLayout.WEST);		
		
		centerPanel.add(statisticDescriptionLabel, BorderLayout.CENTER);	
		
		add(centerPanel, BorderLayout.CENTER);
		
		setPreferredSize(new Dimension(400, 60));
	}
	
	public JLabel getStatisticDescriptionLabel() {
		return statisticDescriptionLabel;
	}

	public void reload(StatisticView statisticView){
		
		// Without a data bloc configuration the whole header is hidden, and the method returns
		// before any label changes.
		if (statisticView.getDataBlocConfiguration() == null){
			SelnolinUtils.error("statisticView.getDataBlocConfiguration()= null, hiding header");
			setVisible(false);
			return;
		}
		
		StatisticVariables.Statistic statistic = statisticView.getStatistic();
		
		// An empty statistic leaves the labels as they were from the last reload.
		if (statistic == Statistic.empty){
			return;
		}
		
		StatisticPercentage percentage  = statisticView.getStatPercentage();
		
		StatisticConfiguration statisticConfiguration = statisticView.getStatisticConfiguration();
		int level = statisticConfiguration.getStatLevel(percentage);
		// The color depends on the statistic, its configuration, the percentage and whether the
		// owning view panel hides infos.
		StatColor statColor = SelnolinApplication.getStatisticService().getStatisticColor(statistic, statisticConfiguration, percentage, statisticViewPanel.hideInfos());
	
		if (statisticView.getStatisticConfiguration().getName().equals("")){
		}
		
		statisticLabel.setForeground(statColor.getColor());
		if (statisticConfiguration.getStatistic().getStatisticType() != StatisticVariables.StatisticType.AGRESSION_FACTOR){
			// With no possible occurrences a dash is shown instead of a value.
			if (percentage.getNbPossibleTimes() == 0){
				statisticLabel.setText("-");
			}else{
				statisticLabel.setText(""+percentage.getValue());
			}
			statisticTimesLabel.setText(percentage.getStrNbTimes()+" "+messageTimesOn+" "+percentage.getStrNbPossibleTimes());
		}else{
			// Aggression factor uses its own rule: a dash when both counts are zero, and infinity
			// when every possible occurrence counted, where the formula below would divide by
			// zero.
			if (percentage.getNbPossibleTimes() == 0 && percentage.getNbTimes() == 0){
				statisticLabel.setText("-");	
			}else{
				if (percentage.getNbPossibleTimes() == percentage.getNbTimes()){
					statisticLabel.setText("\u221E");
				}else{
					// The value is nbTimes / (nbPossibleTimes - nbTimes). Example: 6 of 10 gives 6
					// / 4 = 1.5, formatted by getDecimal1Float.
					float value = ((float)percentage.getNbTimes())/(percentage.getNbPossibleTimes()-percentage.getNbTimes());
					statisticLabel.setText(""+SelnolinUtils.getDecimal1Float(value));
				}
			}
			statisticTimesLabel.setText(percentage.getStrNbTimes()+" "+messageTimesOn+" "+percentage.getStrNbPossibleTimesAgressionFactor());
		}
		
		// An unnamed configuration gets the localized statistic name in front of the value; a
		// named one gets its own name unless the text already starts with the localized name and a
		// space.
		if (statisticView.getStatisticConfiguration().getName().equals("")){
			statisticLabel.setText(I18NManager.getMessage("statistics."+statisticView.getStatistic())+" "+statisticLabel.getText());	
		}else{
			if (!statisticLabel.getText().startsWith(I18NManager.getMessage("statistics."+statisticView.getStatistic())+" ")){ 
				statisticLabel.setText(statisticView.getStatisticConfiguration().getName()+" "+statisticLabel.getText());	
			}
		}
		
		//levels
		levelsPanel.removeAll();
		// Builds four swatches for levels 1 to 4. Only the one equal to the computed level is
		// filled with the statistic color; the others stay black, and all are framed in that
		// color.
		for (int i=1;i<=4;i++){
			final JLabel color = new JLabel("  ");
			color.setFont(color.getFont().deriveFont(5f));
			if (level==i){
				color.setBackground(statColor.getColor());
			}else{
				color.setBackground(Color.black);
			}
			
			color.setBorder(new MatteBorder(1, 1, 1, 1, statColor.getColor()));
			
			color.setOpaque(true);
			
			String tooltipLevel = "";
			
			// Tooltips give the range for each swatch: 0 to level 1, then level 1 to 2, level 2 to
			// 3, and level 3 to 100.
			if (statistic.getStatisticType() != StatisticVariables.StatisticType.AGRESSION_FACTOR){
				if (i==1){
					tooltipLevel = "0 <"+I18NManager.getMessage("statistics."+statistic)+" < "+statisticConfiguration.getLevel(1);
				}else if (i==2){
					tooltipLevel = statisticConfiguration.getLevel(1)+" <"+I18NManager.getMessage("statistics."+statistic)+" < "+statisticConfiguration.getLevel(2);
				}else if (i==3){
					tooltipLevel = statisticConfiguration.getLevel(2)+" <"+I18NManager.getMessage("statistics."+statistic)+" < "+statisticConfiguration.getLevel(3);
				}else if (i==4){
					tooltipLevel = statisticConfiguration.getLevel(3)+" <"+I18NManager.getMessage("statistics."+statistic)+" < 100";
				}
			}else{
				// For aggression factor the last range has no upper bound, and any configured
				// level equal to 990 is shown as "oo".
				if (i==1){
					tooltipLevel = "0 <"+I18NManager.getMessage("statistics."+statistic)+" < "+(statisticConfiguration.getLevel(1) == 990 ? "oo" : statisticConfiguration.getLevel(1));
				}else if (i==2){
					tooltipLevel = statisticConfiguration.getLevel(1)+" <"+I18NManager.getMessage("statistics."+statistic)+" < "+(statisticConfiguration.getLevel(2) == 990 ? "oo" : statisticConfiguration.getLevel(2));
				}else if (i==3){
					tooltipLevel = statisticConfiguration.getLevel(2)+" <"+I18NManager.getMessage("statistics."+statistic)+" < "+(statisticConfiguration.getLevel(3)== 990 ? "oo" : statisticConfiguration.getLevel(3));
				}else if (i==4){
					tooltipLevel = statisticConfiguration.getLevel(3)+" <"+I18NManager.getMessage("statistics."+statistic)+" < oo";
				}
			}

			
			color.setToolTipText(tooltipLevel);
			levelsPanel.add(color);	
		}
		
			String title   = "<font color=\"#FBB117\">";

		// The name appears plain only with no excluded positions and the zone range set exactly
		// from ZONE_3 to ZONE_150_PLUS; any other configuration wraps the name in the colored font
		// from title.
		if (statisticView.getStatisticConfiguration().getExcludedPositions().size()<=0 && statisticView.getStatisticConfiguration().getZoneMin() == Zone.ZONE_3 && statisticView.getStatisticConfiguration().getZoneMax() == Zone.ZONE_150_PLUS){
			statisticDescriptionLabel.setText("<html><b>"+I18NManager.getMessage("statistics.name."+statistic)+"</b><br>"+SelnolinUtils.getSimpleDescription(statistic, true)+"</html>");
		}else{
			statisticDescriptionLabel.setText("<html><b>"+title+I18NManager.getMessage("statistics.name."+statistic)+"</font></b><br>"+SelnolinUtils.getSimpleDescription(statistic, true)+"</html>");
		}
	}
	
	/**
	 * Returns the left block holding the value, the count line and the level swatches.
	 */
	public JPanel getFirstLinePanel(){
		return summaryPanel;
	}
}
