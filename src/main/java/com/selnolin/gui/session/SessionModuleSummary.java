/*
 * Shows a dashboard summary of poker session results, using a tournament layout when the module
 * int is 1 and a cash-game layout otherwise. The constructor adds some info panels and creates the
 * rest without adding them. reloadData fetches one SessionsPokerResult on a background thread and,
 * if no newer reload started meanwhile, sets each value label's text, colour, tooltip and border.
 * setTextResult formats the evChips figure, and the static mttSessionSummary holds the non-live
 * tournament instance, whose evChips panel updateEVChips shows or hides.
 */
package com.selnolin.gui.session;

import com.selnolin.gui.dashboard.ModuleSummary;
import com.selnolin.gui.navigation.Module;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.result.common.SessionsPokerResult;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.text.DecimalFormatSymbols;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SessionModuleSummary extends ModuleSummary {

	/**
	 * Set from module.getModuleInt(). 1 selects the tournament panels and getResultsTournament.
	 * Any other value selects the cash-game panels and getResultsCashgame.
	 */
	final int sessionType;
	private final JLabel nbHandsLabel = createValueLabel();
	private final JLabel netGainLabel = createValueLabel();
	private final JLabel netEvGainLabel = createValueLabel();
	private final JLabel diffEvGainLabel = createValueLabel();
	private final JLabel rakeLabel = createValueLabel();
	private final JLabel net100GainLabel = createValueLabel();
	private final JLabel amountGlobalLabel = createValueLabel();
	private final JLabel wonsGlobalLabel = createValueLabel();
	private final JLabel itmLabel = createValueLabel();
	private final JLabel averageBuyinLabel = createValueLabel();
	private final JLabel averageNetLabel = createValueLabel();
	private final JLabel averageTimeLabel = createValueLabel();
	private final JLabel hourlyLabel = createValueLabel();
	private final JLabel hourlyNbHands = createValueLabel();
	private final JLabel roiLabel = createValueLabel();
	private final JLabel vsHeroLabel = createValueLabel();
	private final JLabel evChipsLabel = createValueLabel();
	/**
	 * In cash-game mode this is the panel around vsHeroLabel, added only when not live. In
	 * tournament mode it is a bare JPanel that is never added, so toggling its visibility has no
	 * visible effect.
	 */
	private JPanel heroPanel; 

	/**
	 * The constructor assigns this for each non-live tournament instance, so it refers to the most
	 * recently built one.
	 */
	public static SessionModuleSummary mttSessionSummary = null;

	public SessionModuleSummary(Module module) {
		super(module);
		sessionType = module.getModuleInt();

		try {
			// Tournament layout: net, ROI, ITM, averages, hourly net, raw gain, total buy-ins and
			// rake are shown.
			if(sessionType == 1) {
				if(!isLive()) {
					mttSessionSummary = this;
				}
				add(createInfoPanel(I18NManager.getMessage("hands.results.column.net"), netGainLabel));
				add(createInfoPanel(I18NManager.getMessage("hands.results.column.roi"), roiLabel));
				add(createInfoPanel(I18NManager.getMessage("results.columns.itm"), itmLabel));
				add(createInfoPanel(I18NManager.getMessage("results.columns.average_buyin"), averageBuyinLabel));
				add(createInfoPanel(I18NManager.getMessage("results.columns.average_time"), averageTimeLabel));
				add(createInfoPanel(I18NManager.getMessage("results.columns.average_net"), averageNetLabel));
				add(createInfoPanel(I18NManager.getMessage("results.columns.hourly_net"), hourlyLabel));
				add(createInfoPanel(I18NManager.getMessage("results.columns.gain"), wonsGlobalLabel));
				add(createInfoPanel(I18NManager.getMessage("results.columns.amount_global"), amountGlobalLabel));
				add(createInfoPanel(I18NManager.getMessage("hands.results.column.rake"), rakeLabel));
				// These panels are built but not added. reloadData sets borders on the parent of
				// net100, netEv and hourly-hands labels in both modes, so each label still gets a
				// parent panel here.
				createInfoPanel(I18NManager.getMessage("hands.results.column.net100"), net100GainLabel);
				createInfoPanel(I18NManager.getMessage("hands.results.column.netev"), netEvGainLabel);
				createInfoPanel(I18NManager.getMessage("results.columns.hourly_nbhands"), hourlyNbHands);
				// vsHeroLabel gets a panel only when not live, which matches reloadData touching
				// its parent only inside its own !isLive() block.
				if(!isLive()) {
					createInfoPanel(I18NManager.getMessage("hands.results.column.netvshero"), vsHeroLabel);

				}
				// A standalone panel, so the setVisible call in reloadData has a target without
				// showing anything.
				heroPanel = new JPanel();
			} else {

				// Cash-game layout: hand count (non-live only), net, net EV, net per 100, hourly
				// figures and rake. The tournament labels below get hidden panels for the same
				// reason as above.
				if(!isLive()) {
					add(createInfoPanel(I18NManager.getMessage("hands.results.column.nbhands"), nbHandsLabel));
				}
				add(createInfoPanel(I18NManager.getMessage("hands.results.column.net"), netGainLabel));
				add(createInfoPanel(I18NManager.getMessage("hands.results.column.netev"), netEvGainLabel));
				add(createInfoPanel(I18NManager.getMessage("hands.results.column.net100"), net100GainLabel));
				add(createInfoPanel(I18NManager.getMessage("results.columns.hourly_net"), hourlyLabel));
				add(createInfoPanel(I18NManager.getMessage("results.columns.hourly_nbhands"), hourlyNbHands));
				add(createInfoPanel(I18NManager.getMessage("hands.results.column.rake"), rakeLabel));
				// Kept in heroPanel so reloadData can hide it when the result already is the
				// hero's own data.
				heroPanel = createInfoPanel(I18NManager.getMessage("hands.results.column.netvshero"), vsHeroLabel);
				if(!isLive()) {
					add(heroPanel);
				}
				createInfoPanel(I18NManager.getMessage("hands.results.column.roi"), roiLabel);
				createInfoPanel(I18NManager.getMessage("results.columns.itm"), itmLabel);
				createInfoPanel(I18NManager.getMessage("results.columns.gain"), wonsGlobalLabel);
				createInfoPanel(I18NManager.getMessage("results.columns.amount_global"), amountGlobalLabel);
				createInfoPanel(I18NManager.getMessage("results.columns.average_buyin"), averageBuyinLabel);
				createInfoPanel(I18NManager.getMessage("results.columns.average_time"), averageTimeLabel);
				createInfoPanel(I18NManager.getMessage("results.columns.average_net"), averageNetLabel);
			}
		} catch (Exception e) {
			// Any failure while building panels is logged. The evChips block below still runs
			// afterwards.
			SelnolinUtils.error(e.getMessage(), e);
		}
		// Only a non-live tournament summary gets the evChips panel. Its initial visibility is
		// applied at once from the stored parameter.
		if(sessionType == 1 && !isLive()) {
			evChipsPanel = createInfoPanel(I18NManager.getMessage("hands.results.column.evChips"), evChipsLabel);
			add(evChipsPanel);
			updateEVChips();
		}
	}

	/**
	 * Returns the instance recorded by the constructor, or null if no non-live tournament summary
	 * was built.
	 */
	public static SessionModuleSummary getMttSessionSummary() {
		return mttSessionSummary;
	}

	public static void setMttSessionSummary(SessionModuleSummary mttSessionSummary) {
		SessionModuleSummary.mttSessionSummary = mttSessionSummary;
	}
	/**
	 * Declared after the constructor, but this initializer runs before the constructor body, so
	 * the panel assigned there is not reset to null.
	 */
	private JPanel evChipsPanel = null;

	/**
	 * Reads the "display.evChips" parameter, which defaults to false when unset. It needs
	 * evChipsPanel, which exists only in a non-live tournament instance such as the one held in
	 * mttSessionSummary.
	 */
	public void updateEVChips() {
		evChipsPanel.setVisible(SelnolinApplication.getParametersService().getPropertyBoolean("display.evChips", false));
		repaint();
		revalidate();
	}

	@Override
	public void reloadData() {
		// Each call bumps the shared reload index so that worker threads started earlier can tell
		// their result is outdated.
		setReloadIndex(getReloadIndex() + 1);

		new Thread("sessionsModuleSummary") {

			@Override
			public void run() {

				// The index is read when the thread starts, not when reloadData was called.
				int reloadIndex = getReloadIndex();

				FilterNode node = getFilterNode();
				SessionsPokerResult result = null;

				if( getSessionType() == 1 ) {
					// Only the first element of the returned list is used. The filter node, player
					// id and live flag come from the summary's current state.
					result = SelnolinApplication.getResultsService().getResultsTournament(20, node, 
							getPlayerId(), isLive()).get(0);
				} else {
					result = SelnolinApplication.getResultsService().getResultsCashgame(20, node, getPlayerId(), 
							isLive()).get(0);
				}

				// Example: a thread reads index 5, another reloadData raises it to 6 before the
				// fetch ends, and 5 != 6 makes the first thread skip all label updates. The newer
				// thread then writes its own result.
				if( reloadIndex == getReloadIndex()) {
					DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
					dfs.setGroupingSeparator(' ');

					// Every label goes back to the normal colour first, because the branches below
					// only set grey. Otherwise a label greyed by an earlier reload would stay
					// grey.
					nbHandsLabel.setForeground(valuesColor);
					netGainLabel.setForeground(valuesColor);
					netEvGainLabel.setForeground(valuesColor);
					diffEvGainLabel.setForeground(valuesColor);
					rakeLabel.setForeground(valuesColor);
					evChipsLabel.setForeground(valuesColor);
					net100GainLabel.setForeground(valuesColor);
					wonsGlobalLabel.setForeground(valuesColor);
					amountGlobalLabel.setForeground(valuesColor);
					itmLabel.setForeground(valuesColor);
					averageBuyinLabel.setForeground(valuesColor);
					averageNetLabel.setForeground(valuesColor);
					averageTimeLabel.setForeground(valuesColor);
					hourlyLabel.setForeground(valuesColor);
					hourlyNbHands.setForeground(valuesColor);
					roiLabel.setForeground(valuesColor);
					vsHeroLabel.setForeground(valuesColor);

					// The hero comparison panel is hidden when the result already describes the
					// hero.
					heroPanel.setVisible(!result.isHeroData());

					// With no hands, each label from getValueLabels is blanked to a grey "-" with
					// an empty border and no tooltip. No other figure is written.
					if( result.getNbHands() == 0 ) {
						for(JLabel label : getValueLabels() ) {
							label.setForeground(greyColor);
							((JPanel)label.getParent()).setBorder(emptyBorder);
							label.setText("-");
							label.setToolTipText(null);
						}
					}
					else {
						// The sign is written separately from the magnitude. Example: a net gain
						// of -12.5 gives "-", then 12.5 with two decimals, a space and the
						// currency text, plus the nok border. Zero gives a grey "-".
						String text = "";
						if(result.getNetGain() > 0) {
							text += "+" + SelnolinUtils.getDecimalFloat(result.getNetGain(), 2) + " " + "[MONEY]".replace("[MONEY]", SelnolinApplication.getParametersService().getCurrencyText());
							((JPanel)netGainLabel.getParent()).setBorder(okBorder);
						}
						else if(result.getNetGain() < 0) {
							text += "-" + SelnolinUtils.getDecimalFloat(Math.abs(result.getNetGain()), 2) + " " + "[MONEY]".replace("[MONEY]", SelnolinApplication.getParametersService().getCurrencyText());
							((JPanel)netGainLabel.getParent()).setBorder(nokBorder);
						}
						else {
							netGainLabel.setForeground(greyColor);
							((JPanel)netGainLabel.getParent()).setBorder(disabledBorder);
							text += "-";
						}
						netGainLabel.setText(text);

						// Hand count and net-vs-hero are only updated when not live, matching the
						// panels the constructor added.
						if(!isLive()) {
							
							
							// The hand count is filled only for session type 2.
							if(sessionType == 2) {
								nbHandsLabel.setText("" + result.getNbHands());
							}

							String text1 = "";
							// A net-vs-hero figure is shown only for another player's data. For
							// hero data the label is a grey "-" with an empty border.
							if(!result.isHeroData()) {
								if(result.getNetVsHero() > 0) {
									text1 += "+" + SelnolinUtils.getDecimalFloat(result.getNetVsHero(), 2) + " " + "[MONEY]".replace("[MONEY]", SelnolinApplication.getParametersService().getCurrencyText());
									((JPanel)vsHeroLabel.getParent()).setBorder(okBorder);
								}
								else if(result.getNetVsHero() < 0) {
									text1 += "-" + SelnolinUtils.getDecimalFloat(Math.abs(result.getNetVsHero()), 2) + " " + "[MONEY]".replace("[MONEY]", SelnolinApplication.getParametersService().getCurrencyText());
									((JPanel)vsHeroLabel.getParent()).setBorder(nokBorder);
								}
								else {
									vsHeroLabel.setForeground(greyColor);
									((JPanel)vsHeroLabel.getParent()).setBorder(disabledBorder);
									text1 += "-";
								}
							}else {
								((JPanel)vsHeroLabel.getParent()).setBorder(emptyBorder);
								vsHeroLabel.setForeground(greyColor);
								text1 += "-";
							}
							vsHeroLabel.setText(text1);

						}

						String text1 = "";
						// ROI is shown only when there are buy-ins. It is an int printed with one
						// decimal, and exactly 0 reads "0 %" in grey.
						if(result.getTotalBuyins() > 0 ) {
							int roi = result.getROI();
							if( roi > 0 ) {
								text1 += "+" + SelnolinUtils.getDecimalFloat(roi, 1) + " " + "%" ;
								((JPanel)roiLabel.getParent()).setBorder(okBorder);
							}
							else if( roi < 0 ) {
								text1 += "-" + SelnolinUtils.getDecimalFloat(Math.abs(roi), 1) + " " + "%" ;
								((JPanel)roiLabel.getParent()).setBorder(nokBorder);
							}
							else {
								roiLabel.setForeground(greyColor);
								((JPanel)roiLabel.getParent()).setBorder(disabledBorder);
								text1 += "0 %";
							}
							roiLabel.setToolTipText(result.getROIDetails());
						}
						else {
							roiLabel.setToolTipText(null);
							roiLabel.setForeground(greyColor);
							((JPanel)roiLabel.getParent()).setBorder(disabledBorder);
							text1 += "-";
						}
						roiLabel.setText(text1);

						String text2 = "";
						// ITM, average buy-in and average time all need at least one session.
						// Otherwise each becomes a grey "-" with the disabled border.
						if(result.getNbSessions() > 0 ) {
							float itm = result.getITM();
							text2 += SelnolinUtils.getDecimalFloat(itm, 1) + " " + "%" ;
							itmLabel.setToolTipText(result.getPourcentITMDetails());
						}
						else {
							itmLabel.setToolTipText(null);
							itmLabel.setForeground(greyColor);
							((JPanel)itmLabel.getParent()).setBorder(disabledBorder);
							text2 += "-";
						}
						itmLabel.setText(text2);

						String text3 = "";
						if(result.getNbSessions() > 0 ) {
							// Average buy-in always carries a "+" prefix, whatever its value.
							text3 += "+" + SelnolinUtils.getDecimalFloat(result.getAverageBuyIn(), 2) + " " + "[MONEY]".replace("[MONEY]", SelnolinApplication.getParametersService().getCurrencyText());
							averageBuyinLabel.setToolTipText(result.getAverageBuyInDetails());
						}
						else {
							averageBuyinLabel.setToolTipText(null);
							averageBuyinLabel.setForeground(greyColor);
							((JPanel)averageBuyinLabel.getParent()).setBorder(disabledBorder);
							text3 += "-";
						}
						averageBuyinLabel.setText(text3);

						String text4 = "";
						if(result.getNbSessions() > 0 ) {
							text4 += result.getAverageTimeStr();
							averageTimeLabel.setToolTipText(result.getAverageTimeDetails());
						}
						else {
							averageTimeLabel.setToolTipText(null);
							averageTimeLabel.setForeground(greyColor);
							((JPanel)averageTimeLabel.getParent()).setBorder(disabledBorder);
							text4 += "-";
						}
						averageTimeLabel.setText(text4);

						String text5 = "";
						// Average net, hourly net, net EV and net per 100 follow the same sign
						// rule as net gain: "+" with ok border, "-" with nok border, or a grey "-"
						// with the disabled border for zero.
						if(result.getAverageNet() > 0 ) {
							text5 += "+" + SelnolinUtils.getDecimalFloat(result.getAverageNet(), 2) + " " + "[MONEY]".replace("[MONEY]", SelnolinApplication.getParametersService().getCurrencyText());
							((JPanel)averageNetLabel.getParent()).setBorder(okBorder);
							averageNetLabel.setToolTipText(result.getAverageNetDetails());
						}
						else if(result.getAverageNet() < 0) {
							text5 += "-" + SelnolinUtils.getDecimalFloat(Math.abs(result.getAverageNet()), 2) + " " + "[MONEY]".replace("[MONEY]", SelnolinApplication.getParametersService().getCurrencyText());
							((JPanel)averageNetLabel.getParent()).setBorder(nokBorder);
							averageNetLabel.setToolTipText(result.getAverageNetDetails());
						}
						else {
							averageNetLabel.setForeground(greyColor);
							((JPanel)averageNetLabel.getParent()).setBorder(disabledBorder);
							text5 += "-";
							averageNetLabel.setToolTipText(null);
						}
						averageNetLabel.setText(text5);

						String text6 = "";
						if(result.getNetHourly() > 0 ) {
							text6 += "+" + SelnolinUtils.getDecimalFloat(result.getNetHourly(), 2) + " " + "[MONEY]".replace("[MONEY]", SelnolinApplication.getParametersService().getCurrencyText());
							((JPanel)hourlyLabel.getParent()).setBorder(okBorder);
							hourlyLabel.setToolTipText(result.getHourlyNetDetails());
						}
						else if(result.getNetHourly() < 0) {
							text6 += "-" + SelnolinUtils.getDecimalFloat(Math.abs(result.getNetHourly()), 2) + " " + "[MONEY]".replace("[MONEY]", SelnolinApplication.getParametersService().getCurrencyText());
							((JPanel)hourlyLabel.getParent()).setBorder(nokBorder);
							hourlyLabel.setToolTipText(result.getHourlyNetDetails());
						}
						else {
							hourlyLabel.setForeground(greyColor);
							((JPanel)hourlyLabel.getParent()).setBorder(disabledBorder);
							text6 += "-";
							hourlyLabel.setToolTipText(null);
						}
						hourlyLabel.setText(text6);

						String text7 = "";
						// Hands per hour are shown as the raw number, and a grey "-" when the
						// value is not positive.
						if(result.getNbHandsHourly() > 0 ) {
							text7 += result.getNbHandsHourly();
						}
						else {
							hourlyNbHands.setToolTipText(null);
							hourlyNbHands.setForeground(greyColor);
							((JPanel)hourlyNbHands.getParent()).setBorder(disabledBorder);
							text7 += "-";
						}
						hourlyNbHands.setText(text7);

						String text8 = "";
						if(result.getNbSessions() > 0 ) {
							// Raw gain has no sign prefix added, and it is shown whenever any
							// session exists.
							text8 += SelnolinUtils.getDecimalFloat(result.getRawGain(), 2) + " " + "[MONEY]".replace("[MONEY]", SelnolinApplication.getParametersService().getCurrencyText());
						}
						else {
							((JPanel)wonsGlobalLabel.getParent()).setBorder(disabledBorder);
							text8 += "-";
						}
						wonsGlobalLabel.setText(text8);

						String text9 = "";
						if(result.getNbSessions() > 0 ) {
							text9 += SelnolinUtils.getDecimalFloat(result.getTotalBuyins(), 2) + " " + "[MONEY]".replace("[MONEY]", SelnolinApplication.getParametersService().getCurrencyText());
						}
						else {
							amountGlobalLabel.setForeground(greyColor);
							text9 += "-";
						}
						amountGlobalLabel.setText(text9);

						String text10 = "";
						float netEv = result.getNetEvGain();
						if(netEv > 0) {
							text10 += "+" + SelnolinUtils.getDecimalFloat(netEv, 2) + " " + "[MONEY]".replace("[MONEY]", SelnolinApplication.getParametersService().getCurrencyText());
							((JPanel)netEvGainLabel.getParent()).setBorder(okBorder);
						}
						else if(netEv < 0) {
							text10 += "-" + SelnolinUtils.getDecimalFloat(Math.abs(netEv), 2) + " " + "[MONEY]".replace("[MONEY]", SelnolinApplication.getParametersService().getCurrencyText());
							((JPanel)netEvGainLabel.getParent()).setBorder(nokBorder);
						}
						else {
							netEvGainLabel.setForeground(greyColor);
							((JPanel)netEvGainLabel.getParent()).setBorder(disabledBorder);
							text10 += "-";
						}
						netEvGainLabel.setText(text10);

						String text11 = "";
						if(result.getRake() > 0) {
							// Rake uses the one-argument decimal formatter, and a rake of zero or
							// less shows a grey "-".
							text11 += SelnolinUtils.getDecimalFloat(result.getRake()) + " " + "[MONEY]".replace("[MONEY]", SelnolinApplication.getParametersService().getCurrencyText());
						} else {
							rakeLabel.setForeground(greyColor);
							text11 += "-";
						}
						rakeLabel.setText(text11);

						// evChips per game is rounded to a whole number before setTextResult
						// applies its own sign and border rules.
						if(sessionType == 1 && !isLive()) {
							evChipsLabel.setToolTipText(result.getEvChipsDetails());
							setTextResult(evChipsLabel,Math.round(result.getEvChipsPerGame()));
						}
						
						String text12 = "";
						float net100 = result.getNet100();
						if(net100 > 0) {
							
							text12 += "+" + SelnolinUtils.getDecimalFloat(net100, 2) + " " + "[MONEY]".replace("[MONEY]", SelnolinApplication.getParametersService().getCurrencyText());
							((JPanel)net100GainLabel.getParent()).setBorder(okBorder);
						}	
						else if(net100 < 0) {
							
							text12 += "-" + SelnolinUtils.getDecimalFloat(Math.abs(net100), 2) + " " + "[MONEY]".replace("[MONEY]", SelnolinApplication.getParametersService().getCurrencyText());
							((JPanel)net100GainLabel.getParent()).setBorder(nokBorder);
						}
						else {
							net100GainLabel.setForeground(greyColor);
							((JPanel)net100GainLabel.getParent()).setBorder(disabledBorder);
							text12 += "-";
						}
						net100GainLabel.setText(text12);
					}
					// The element count is updated even when the result has no hands.
					setNbElements(result.getNbSessions());
				}
				// Called whether or not the result was applied, so each started thread reports
				// completion once.
				dataReloaded();
			}

		}.start();

	}

	public int getSessionType() {
		return sessionType;
	}

	/**
	 * Formats a signed value and sets the parent panel's border. Tournament mode uses the MTT
	 * shortcut number format, and other modes use one decimal.
	 */
	private void setTextResult(JLabel label, float value) {
		String text = "";
		if(sessionType == 1) {
			if(value > 0) {
				// With a module attached, the module borders are used. Without one, the ForProfile
				// variants are used.
				if(getModule() != null) {
					((JPanel)label.getParent()).setBorder(okBorder);
				} else {
					((JPanel)label.getParent()).setBorder(okBorderForProfile);
				}
				// Example: 1534.0 gives "+" followed by getNumberWithShortcutsMTT(1534). A caller
				// value of -0.4 is already rounded to 0 and ends in the grey "-" branch.
				text += "+" + SelnolinUtils.getNumberWithShortcutsMTT(Math.round(value));
			}
			else if(value < 0) {
				if(getModule() != null) {
					((JPanel)label.getParent()).setBorder(nokBorder);
				} else {
					((JPanel)label.getParent()).setBorder(nokBorderForProfile);
				}
				text += "-" + SelnolinUtils.getNumberWithShortcutsMTT(Math.abs(Math.round(value)));
			}
			else {
				if(getModule() != null) {
					((JPanel)label.getParent()).setBorder(disabledBorder);
				} else {
					((JPanel)label.getParent()).setBorder(disabledBorderForProfile);
				}
				label.setForeground(greyColor);
				text += "-";
			}
		} else {
			// Non-tournament values keep one decimal. Example: -2.35 gives "-" followed by 2.35
			// formatted to one decimal, with the nok border.
			if(value > 0) {
				if(getModule() != null) {
					((JPanel)label.getParent()).setBorder(okBorder);
				} else {
					((JPanel)label.getParent()).setBorder(okBorderForProfile);
				}
				text += "+" + SelnolinUtils.getDecimalFloat(value, 1);
			}
			else if(value < 0) {
				if(getModule() != null) {
					((JPanel)label.getParent()).setBorder(nokBorder);
				} else {
					((JPanel)label.getParent()).setBorder(nokBorderForProfile);
				}
				text += "-" + SelnolinUtils.getDecimalFloat(Math.abs(value), 1);
			}
			else {
				if(getModule() != null) {
					((JPanel)label.getParent()).setBorder(disabledBorder);
				} else {
					((JPanel)label.getParent()).setBorder(disabledBorderForProfile);
				}
				label.setForeground(greyColor);
				text += "-";
			}
		}
		label.setText(text);
	}
}
