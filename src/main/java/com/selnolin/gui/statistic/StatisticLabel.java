/*
 * Renders one statistic cell of a HUD (heads-up display) as a Swing panel, with a name label on
 * the left and a value label inherited from HudDataBox. Each call to update stores the new
 * configurations and percentage, then takes one of three paths: a badge, a real statistic or an
 * empty slot. It then resizes the font. A badge is lit or greyed by isBadgeValid, which checks the
 * statistics listed after the badge's block in its tab. A statistic is coloured by the statistic
 * service and styled by the block's display type. The shared percentage field is read by the
 * getters and by getValueColor, and isBadgeValid overwrites it.
 */
package com.selnolin.gui.statistic;

import com.selnolin.gui.component.common.OutlineLabel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.statistic.common.StatColor;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticPercentage;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;
import com.selnolin.x3.server.utils.common.X3Color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The value label comes from HudDataBox; this class adds the name label in the WEST slot and
 * redirects setText and getText to the value label.
 */
public class StatisticLabel extends HudDataBox implements StatisticVariables, GlobalVariables {
	protected final JPanel namePanel = new JPanel(new BorderLayout(0, 0));
	/**
	 * The name label ignores null and any text equal to what it already shows, so repeated updates
	 * with the same code leave it untouched.
	 */
	protected final OutlineLabel nameLabel = new OutlineLabel() {
		@Override
		public void setText(String s) {
			if (s != null && !s.equals(getText())) {
				super.setText(s);
			}
		}
	};
	
	public StatisticLabel(DataBlocConfiguration dataBlocConfiguration, StatisticConfiguration statisticConfiguration) {
		super(dataBlocConfiguration, statisticConfiguration);

		// The panel is left transparent here; each update branch then sets its background.
		this.setOpaque(false);
		
		nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		nameLabel.setVerticalAlignment(SwingConstants.CENTER);

		namePanel.setOpaque(false);
		namePanel.add(nameLabel, BorderLayout.CENTER);
		this.add(namePanel, BorderLayout.WEST);
		
	}
	
	/**
	 * This overridable hook is passed to the statistic service when the colour is computed; in
	 * this class it is always false.
	 */
	protected boolean merge() {
		return false;
	}

	@Override
	public void update(DataBlocConfiguration dataBlocConfiguration, StatisticConfiguration statisticConfiguration, StatisticPercentage percentage) {

		// The configurations and the percentage are stored before any branch runs, because
		// getStatistic, isShowStatName and the tooltip code read them back through the getters.
		this.setStatisticConfiguration(statisticConfiguration);
		this.setDataBlocConfiguration(dataBlocConfiguration);
		this.percentage = percentage;
		
		// Soit c'est une Label de Stat, soit c'est un Badge
		if (this.getStatistic() == Statistic.badges) {
			// This call has a side effect: isBadgeValid replaces this.percentage with the
			// percentage of the last statistic it checked.
			boolean isBadgeValid = isBadgeValid();

			nameLabel.setText(dataBlocConfiguration.getDescription());
			this.valueLabel.setHorizontalAlignment(SwingConstants.CENTER);
			this.valueLabel.setOpaque(true);
			this.valueLabel.setBackground(Color.BLACK);
			if (isBadgeValid) {
				Color color = dataBlocConfiguration.getColor();
				setBackground(color);
				valueLabel.setBackground(color);
				nameLabel.setForeground(Color.WHITE);
				// This is a brightness test on the badge colour. The threshold is 256 * 3 / 2 =
				// 384 in integer arithmetic. For example, (200,150,50) sums to 400, so the value
				// gets black text, while (100,50,50) sums to 200 and keeps the light colour.
				if (color.getRed() + color.getGreen() + color.getBlue() >= 256 * 3 / 2) {
					valueLabel.setForeground(Color.BLACK);
				} else {
					valueLabel.setForeground(colorOnBlackBackground);
				}
				setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, color));
				
				if (dataBlocConfiguration.isShowBlocName()) {
					// An empty or hidden block name becomes two spaces rather than an empty
					// string, so the value label keeps some width.
					if (dataBlocConfiguration.getName().isEmpty()) {
						setText("  ");
					} else {
						setText(dataBlocConfiguration.getName());
					}
				} else {
					setText("  ");
				}
				

				List<StatisticConfiguration> stats = new ArrayList<StatisticConfiguration>();
				boolean ok = false;
				// The badge's statistics are the StatisticConfiguration entries that follow this
				// block in the tab's element list. Collection starts after the block itself is
				// found and stops at the next DataBlocConfiguration; a block that comes earlier
				// does not stop the scan.
				for (TableContent tableContent : getDataBlocConfiguration().getDataTabConfiguration().getTabElements()) {
					if (tableContent instanceof DataBlocConfiguration && ok) {
						break;
					} 
					if (tableContent == getDataBlocConfiguration()) {
						ok = true;
						continue;
					}
					if (ok && tableContent instanceof  StatisticConfiguration) {
						stats.add((StatisticConfiguration) tableContent);
					}
				}

				String strStats =  "";
				for (StatisticConfiguration stat: stats) {
					Statistic statistic = stat.getStatistic();
					StatisticPercentage statPercentage = getStatisticsSummary().getPercentage(stat);
					// Ordinary statistics show their integer value. The aggression factor is shown
					// as times divided by (possible minus times).
					if (statistic.getStatisticType() != StatisticType.AGRESSION_FACTOR) {
						strStats += "<br>" + I18NManager.getMessage("statistics." + statistic) + " : " +  statPercentage.getValue() + " (" + SelnolinUtils.getNumberWithShortcuts(statPercentage.getNbTimes()) + ""
								+ " " + I18NManager.getMessage("statistics.times_on") + " " + SelnolinUtils.getNumberWithShortcuts(statPercentage.getNbPossibleTimes()) + ")";

					} else {
						// Agression Factor
						String valueStr = "";
						// With no samples at all the factor shows "-". When both counts are equal
						// the denominator would be zero, so it shows "oo". Otherwise times 6 of
						// possible 8 gives 6 / 2 = 3.0.
						if (statPercentage.getNbTimes() > 0 || statPercentage.getNbPossibleTimes() > 0) {
							if (statPercentage.getNbPossibleTimes() == statPercentage.getNbTimes()) {
								valueStr = "oo";
							} else {
								float value = statPercentage.getNbTimes() / (float) (statPercentage.getNbPossibleTimes() - statPercentage.getNbTimes());
								valueStr = "" + SelnolinUtils.getDecimal1Float(value);
							}
						} else {
							valueStr = "-";
						}
						strStats += "<br>" + I18NManager.getMessage("statistics." + statistic) + " : " +  valueStr + " (" + SelnolinUtils.getNumberWithShortcuts(statPercentage.getNbTimes()) + ""
								+ " " + I18NManager.getMessage("statistics.times_on") + " " + SelnolinUtils.getNumberWithShortcuts(statPercentage.getNbPossibleTimes()) + ")";
					}
				}

				// The tooltip is removed (null) when tooltips are turned off in the parameters
				// service. Otherwise it is HTML: the block description followed by one line per
				// statistic.
				this.setToolTipText(!SelnolinApplication.getParametersService().isShowTooltips() ? null : 
					"<html>" + SelnolinApplication.getParametersService().getSpanToolTips() + ""
							+ dataBlocConfiguration.getDescription() + strStats + "</html>");

			} else {
				// An invalid badge is greyed out: it has a black background, grey text and a dark
				// grey border, but it still gets the same name text and the same statistics
				// tooltip.
				setBackground(Color.BLACK);
				valueLabel.setForeground(darkGreyColor);
				nameLabel.setForeground(greyColor);
				setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, darkGreyColor));

				if (dataBlocConfiguration.isShowBlocName()) {
					if (dataBlocConfiguration.getName().isEmpty()) {
						setText("  ");
					} else {
						setText(dataBlocConfiguration.getName());
					}
				} else {
					setText("  ");
				}
				
				List<StatisticConfiguration> statisticConfigurations = new ArrayList<StatisticConfiguration>();
				boolean ok = false;
				for (TableContent tableContent : getDataBlocConfiguration().getDataTabConfiguration().getTabElements()) {
					if (tableContent instanceof DataBlocConfiguration && ok) {
						break;
					} 
					if (tableContent == getDataBlocConfiguration()) {
						ok = true;
						continue;
					}
					if (ok && tableContent instanceof  StatisticConfiguration) {
						statisticConfigurations.add((StatisticConfiguration) tableContent);
					}
				}

				String strStats =  "";
				for (StatisticConfiguration statisticConfig: statisticConfigurations) {
					Statistic statistic = statisticConfig.getStatistic();
					StatisticPercentage statPercentage = getStatisticsSummary().getPercentage(statisticConfig);
					if (statistic.getStatisticType() != StatisticType.AGRESSION_FACTOR) {
						strStats += "<br>" + I18NManager.getMessage("statistics." + statistic) + " : " + statPercentage.getValue() + " (" + SelnolinUtils.getNumberWithShortcuts(statPercentage.getNbTimes()) + ""
								+ " " + I18NManager.getMessage("statistics.times_on") + " " + SelnolinUtils.getNumberWithShortcuts(statPercentage.getNbPossibleTimes()) + ")";

					} else {
						//Agression Factor
						String valueStr = "";
						if (statPercentage.getNbTimes() > 0 || statPercentage.getNbPossibleTimes() > 0) {
							if (statPercentage.getNbPossibleTimes() == statPercentage.getNbTimes()) {
								valueStr = "oo";
							} else {
								float value = statPercentage.getNbTimes() / (float) (statPercentage.getNbPossibleTimes() - statPercentage.getNbTimes());
								valueStr = "" + SelnolinUtils.getDecimal1Float(value);
							}
						} else {
							valueStr = "-";
						}
						strStats += "<br>" + I18NManager.getMessage("statistics." + statistic) + " : " + valueStr + " (" + SelnolinUtils.getNumberWithShortcuts(statPercentage.getNbTimes()) + ""
								+ " " + I18NManager.getMessage("statistics.times_on") + " " + SelnolinUtils.getNumberWithShortcuts(statPercentage.getNbPossibleTimes()) + ")";
					}
				}

				this.setToolTipText(!SelnolinApplication.getParametersService().isShowTooltips() ? null : 
					"<html>" + SelnolinApplication.getParametersService().getSpanToolTips() + ""
							+ dataBlocConfiguration.getDescription() + strStats + "</html>");
			}
					
			// After the badge branch ends, the name panel's visibility follows isShowStatName and
			// the statistic.
			checkStatsNamesVisibility();
		} else if (this.getStatistic().isNotEmpty()) {
			// The colour is chosen by the statistic service from the statistic, its configuration,
			// the current percentage and the merge hook.
			StatColor statColor = SelnolinApplication.getStatisticService().getStatisticColor(getStatistic(), statisticConfiguration, percentage, merge());

			boolean showAllStats = !getDataConfiguration().isHideUnrelevantData();

			// A cell is flagged not relevant only when unrelevant data is hidden and the
			// configuration puts this percentage at level 0.
			if (!showAllStats && statisticConfiguration.getStatLevel(percentage) == 0) {
				this.notRelevant = true;
			} else {
				this.notRelevant = false;
			}

			Color color = statColor.getColor();
			// A full profile centres the value; this class never uses one, so here the value is
			// right-aligned.
			if (isInFullProfile()) {
				valueLabel.setHorizontalAlignment(SwingConstants.CENTER);
			} else {
				valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			checkStatsNamesVisibility();

			// HUD_TYPE_BORDERED draws a 3-pixel bottom line in the statistic colour, but only once
			// there is at least one possible occurrence. Otherwise an empty border of the same
			// height keeps the cell from changing size.
			if (dataBlocConfiguration.getDisplayType() == HUD_TYPE_BORDERED) {
				namePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
				setBackground(Color.BLACK);
				valueLabel.setBackground(Color.BLACK);
				nameLabel.setBackground(Color.BLACK);
				valueLabel.setForeground(colorOnBlackBackground);
				nameLabel.setForeground(colorOnBlackBackground);
				if (percentage.getNbPossibleTimes() > 0) {
					setBorder(BorderFactory.createMatteBorder(0, 0, 3, 0, color));
				} else {
					setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
				}
			} else if (dataBlocConfiguration.getDisplayType() == HUD_TYPE_BACKGROUND) {
				namePanel.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 2, color));
				setBackground(color);
				valueLabel.setOpaque(true);
				nameLabel.setOpaque(true);
				valueLabel.setBackground(color);
				nameLabel.setBackground(color);
				if (color.getRed() + color.getGreen() + color.getBlue() >= 256 * 3 / 2) {
					valueLabel.setForeground(Color.BLACK);
					nameLabel.setForeground(Color.BLACK);
				} else {
					valueLabel.setForeground(colorOnBlackBackground);
					nameLabel.setForeground(colorOnBlackBackground);
				}
				if (percentage.getNbPossibleTimes() > 0) {
					setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, color));
				} else {
					setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
				}
			} else if (dataBlocConfiguration.getDisplayType() == HUD_TYPE_FONT) {
				namePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
				setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.BLACK));
				setBackground(Color.BLACK);
				valueLabel.setBackground(Color.BLACK);
				nameLabel.setBackground(Color.BLACK);
				valueLabel.setForeground(color);
				nameLabel.setForeground(colorOnBlackBackground);
			} else if (dataBlocConfiguration.getDisplayType() == HUD_TYPE_BORDERED_AND_FONT) {
				namePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
				setBackground(Color.BLACK);
				valueLabel.setBackground(Color.BLACK);
				nameLabel.setBackground(Color.BLACK);
				valueLabel.setForeground(color);
				nameLabel.setForeground(colorOnBlackBackground);
				if (percentage.getNbPossibleTimes() > 0) {
					setBorder(BorderFactory.createMatteBorder(0, 0, 3, 0, color));
				} else {
					setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
				}
			} else {
				// Any other display type gives a plain cell with light text on black.
				namePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
				setBackground(Color.BLACK);
				valueLabel.setBackground(Color.BLACK);
				nameLabel.setBackground(Color.BLACK);
				setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 1));
				valueLabel.setForeground(colorOnBlackBackground);
				nameLabel.setForeground(colorOnBlackBackground);
			}

			// Every statistic except the aggression factor shows the percentage's integer value
			// and a tooltip with the name, value, counts, description and click help.
			if (statisticConfiguration.getStatistic().getStatisticType() != StatisticType.AGRESSION_FACTOR) {
				this.setToolTipText(!SelnolinApplication.getParametersService().isShowTooltips() ? null
						: "<html>" + SelnolinApplication.getParametersService().getSpanToolTips()
								+ SelnolinApplication.getParametersService().getSpanToolTips()
								+ "<b>" + I18NManager.getMessage("statistics." + statisticConfiguration.getStatistic()) + " " + percentage.getValue() + "</b>"
								+ " (" + SelnolinUtils.getNumberWithShortcuts(percentage.getNbTimes()) + " "
								+ I18NManager.getMessage("statistics.times_on") + " " + SelnolinUtils.getNumberWithShortcuts(percentage.getNbPossibleTimes()) + ")<br>"
								+ I18NManager.getMessage("statistics.description." + statisticConfiguration.getStatistic()) 
								+ "<br>-------------------<br>" + I18NManager.getMessage("hud.notes_click") + "<br>"
								+ I18NManager.getMessage("hud.simple_click") + "<br>" + I18NManager.getMessage("hud.double_click") + "</html>");
				if (percentage.getNbPossibleTimes() > 0) {
					int value = percentage.getValue();
					valueLabel.setText("" + value);
					// In a grid layout without the statistic name, values are padded to three
					// characters so cells line up: "5" becomes " 5 " and "42" becomes " 42". The
					// second check does not fire on a value that was already padded, because it is
					// now three characters long.
					if (this.getDataBlocConfiguration().getLayoutType() == DISPOSITION_HUD_BLOC_GRID && !isShowStatName()) {
						if (valueLabel.getText().length() == 1) {
							valueLabel.setText(" " + valueLabel.getText() + " ");
						}
						if (valueLabel.getText().length() == 2) {
							valueLabel.setText(" " + valueLabel.getText());
						}
					}
				} else {
					if (this.getDataBlocConfiguration().getLayoutType() == DISPOSITION_HUD_BLOC_GRID && !isShowStatName()) {
						valueLabel.setText(" - ");
					} else {
						valueLabel.setText("-");
					}
					// A statistic with no samples is painted black when unrelevant data is hidden,
					// so on the black background of most display types it cannot be seen.
					if (!showAllStats) {
						nameLabel.setForeground(Color.BLACK);
						valueLabel.setForeground(Color.BLACK);
					}
				}
			} else {
				// The tooltip's aggression factor uses the same "-", "oo" and times / (possible
				// minus times) rules. Its count part shows possible minus times as the second
				// number.
				String valueStr = "";
				if (percentage.getNbTimes() > 0 || percentage.getNbPossibleTimes() > 0) {
					if (percentage.getNbPossibleTimes() == percentage.getNbTimes()) {
						valueStr = "oo";
					} else {
						float value = percentage.getNbTimes() / (float) (percentage.getNbPossibleTimes() - percentage.getNbTimes());
						valueStr = "" + SelnolinUtils.getDecimal1Float(value);
					}
				} else {
					valueStr = "-";
				}
				this.setToolTipText(!SelnolinApplication.getParametersService().isShowTooltips() ? null
						: "<html><b>" + I18NManager.getMessage("statistics." + statisticConfiguration.getStatistic()) + " " + valueStr + "</b>"
								+ " (" + SelnolinUtils.getNumberWithShortcuts(percentage.getNbTimes()) + " "
								+ I18NManager.getMessage("statistics.times_on") + " " + SelnolinUtils.getNumberWithShortcuts((percentage.getNbPossibleTimes() - percentage.getNbTimes())) + ")<br>"
								+ I18NManager.getMessage("statistics.description." + statisticConfiguration.getStatistic()) 
								+ "<br>-------------------<br>" + I18NManager.getMessage("hud.notes_click") + "<br>"
								+ I18NManager.getMessage("hud.simple_click") + "<br>" + I18NManager.getMessage("hud.double_click") + "</html>");
				if (percentage.getNbTimes() > 0 || percentage.getNbPossibleTimes() > 0) {
					if (percentage.getNbPossibleTimes() == percentage.getNbTimes()) {
						valueLabel.setText("oo");
					} else {
						// On affiche le facteur arrondi au dixième
						float value = percentage.getNbTimes() / (float) (percentage.getNbPossibleTimes() - percentage.getNbTimes());
						valueLabel.setText("" + SelnolinUtils.getDecimal1Float(value));
					}
					
					if (this.getDataBlocConfiguration().getLayoutType() == DISPOSITION_HUD_BLOC_GRID && !isShowStatName()) {
						if (valueLabel.getText().length() == 1) {
							valueLabel.setText(" " + valueLabel.getText() + " ");
						}
						if (valueLabel.getText().length() == 2) {
							valueLabel.setText(" " + valueLabel.getText());
						}
					}
				} else {
					if (this.getDataBlocConfiguration().getLayoutType() == DISPOSITION_HUD_BLOC_GRID && !isShowStatName()) {
						valueLabel.setText(" - ");
					} else {
						valueLabel.setText("-");
					}
					if (!showAllStats) {
						nameLabel.setForeground(Color.BLACK);
						valueLabel.setForeground(Color.BLACK);
					}
				}
			}
			
		} else {
			// An empty statistic slot shows three blank spaces in both labels, so it still takes
			// up room in the layout.
			setBackground(Color.BLACK);
			setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 1));
			namePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
			valueLabel.setText("   ");
			nameLabel.setText("   ");
			valueLabel.setBackground(Color.BLACK);
			nameLabel.setBackground(Color.BLACK);
			valueLabel.setForeground(colorOnBlackBackground);
			nameLabel.setForeground(colorOnBlackBackground);
		}

		// The font is always recomputed at the end, whichever branch ran.
		updateFontSize(getRatio());
	}
	
	/**
	 * A badge is valid only when its tab lists at least one statistic after it, and every one of
	 * those statistics meets its minimum sample count and has a value inside [level 1, level 2].
	 */
	public boolean isBadgeValid() {
		List<StatisticConfiguration> stats = new ArrayList<StatisticConfiguration>();
		boolean ok = false;
		for (TableContent tableContent : this.getDataBlocConfiguration().getDataTabConfiguration().getTabElements()) {
			if (tableContent instanceof DataBlocConfiguration && ok) {
				break;
			} 
			if (tableContent == getDataBlocConfiguration()) {
				ok = true;
				continue;
			}
			if (ok && tableContent instanceof  StatisticConfiguration) {
				stats.add((StatisticConfiguration) tableContent);
			}
		}

		// A badge that has no statistics after it is never valid.
		if (stats.size() == 0) {
			return false;
		}

		for (StatisticConfiguration stat: stats) {
			
			// Sans nombre de mains jouees, on affiche les valeurs min par defaut
			if (this.getNbHandsPlayed() < 0) {
				this.percentage = new StatisticPercentage(stat.getMinimumHands(), (stat.getLevel(1) * stat.getMinimumHands() / 100));
				return true;
			}
			
			percentage = getStatisticsSummary().getPercentage(stat);
			if (stat.getStatistic().getStatisticType() != StatisticType.AGRESSION_FACTOR) {
				// Both bounds of the level range are inclusive.
				if (percentage.getNbPossibleTimes() < stat.getMinimumHands()) {
					return false;
				}

				if (!(percentage.getValue() >= stat.getLevel(1) && percentage.getValue() <= stat.getLevel(2))) {
					return false;
				}
			} else {

				// For the aggression factor the sample count is taken as possible plus times.
				if (percentage.getNbPossibleTimes() + percentage.getNbTimes() < stat.getMinimumHands()) {
					return false;
				}
				int value = 0;
				// With no possible occurrences the value stays 0. The badge is rejected only when
				// level 2 is above 990; otherwise the range check is skipped.
				if (percentage.getNbPossibleTimes() == 0) {
					// On ne peut pas être au niveau haut sur la stat (division par zero)
					if (stat.getLevel(2)  > 990) {
						return false;
					}
				} else {
					// The factor is scaled by 10 in integer arithmetic, so levels are in tenths.
					// Times 6 and possible 8 give 10 * 6 / 2 = 30, meaning 3.0. When times is
					// equal to or greater than possible, 10000000 stands for an unbounded factor.
					value = 10000000;
					if (percentage.getNbPossibleTimes() - percentage.getNbTimes() > 0) {
						value = 10 * (percentage.getNbTimes()) / (percentage.getNbPossibleTimes() - percentage.getNbTimes());
					}
					if (!(value >= stat.getLevel(1) && value <= stat.getLevel(2))) {
						return false;
					}
				}

			}

		}

		return true;
	}
	
	
	@Override
	public void checkStatsNamesVisibility() {
		// The name shows the statistic's code only when names are enabled and a statistic is set;
		// otherwise the label is cleared and the whole name panel is hidden.
		if (isShowStatName() && !getStatistic().isEmpty()) {
			nameLabel.setText(getCode());
			namePanel.setVisible(true);
		} else {
			nameLabel.setText("");
			namePanel.setVisible(false);
		}
	}
	
	public void setHorizontalAlignment(int alignment) {
		valueLabel.setHorizontalAlignment(alignment);
	}
	
	@Override
	public void setText(String text) {
		valueLabel.setText(text);
	}

	@Override
	public String getText() {
		return valueLabel.getText();
	}

	@Override
	public String getHeader() {
		return nameLabel.getText();
	}

	/**
	 * Reads the flag from the statistic configuration, so it follows the most recent update.
	 */
	public boolean isShowStatName() {
		return getStatisticConfiguration().isShowStatName();
	}

	/**
	 * This is always false here, which keeps the value right-aligned in update.
	 */
	public boolean isInFullProfile() {
		return false;
	}
	
	@Override
	public StatisticPercentage getStatValue() {
		return percentage;
	}
	
	@Override
	public void setStatValue(StatisticPercentage percentage) {
		this.percentage = percentage;
	}

	@Override
	public StatisticPercentage getPercentage() {
		return percentage;
	}

	@Override
	public void setPercentage(StatisticPercentage percentage) {
		this.percentage = percentage;
	}
	
	@Override
	public void updateFontSize(float ratio) {

		// The size is the block's font size times the ratio, clamped to [5, 18]. Size 12 with
		// ratio 2 gives 24, which becomes 18; ratio 0.4 gives 4.8, which becomes 5.
		float newFontSize = dataBlocConfiguration.getFontSize() * ratio;

		if (newFontSize <= 5f) {
			newFontSize = 5f;
		} else if (newFontSize > 18) {
			newFontSize = 18f;
		}

		Font labelFont = HUDFont.deriveFont(newFontSize);


		// The bold flag is applied explicitly in both directions, so switching it off clears any
		// bold style from an earlier call.
		if (getDataBlocConfiguration().isTextBold()) {
			labelFont = labelFont.deriveFont(Font.BOLD);
		} else {
			labelFont = labelFont.deriveFont(Font.PLAIN);
		}

		valueLabel.setFont(labelFont);
		nameLabel.setFont(labelFont);
		
		// This runs after the font change so the name text and panel visibility match the current
		// configuration.
		checkStatsNamesVisibility();
	}
	
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// Swing can call setFont from the superclass constructor, before the field initializers
		// have run, so nameLabel may still be null. Any exception from the label is ignored.
		if (nameLabel != null) {
			try {
				nameLabel.setFont(font);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public X3Color getValueColor() {
		// The colour is recomputed from the statistic service on every call, using the current
		// percentage and the merge hook.
		return new X3Color(SelnolinApplication.getStatisticService().getStatisticColor(this.getStatistic(), statisticConfiguration, percentage, merge()).getColor());
	}
};
