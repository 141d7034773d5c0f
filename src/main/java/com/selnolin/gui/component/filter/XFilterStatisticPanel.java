/*
 * Provides a filter panel where the user picks one statistic through a dialog, shows that choice
 * on a colored combo and title label, and, when built with amounts enabled, shows only the amounts
 * sub-filters that fit the chosen statistic's own and opponent detail types. The one piece of
 * shared state is selectedStatistic; setStatId changes it together with sub-filter visibility and
 * a reset of every sub-filter. loadProperties and saveProperties send properties only to the
 * sub-filter that the same detail-type grouping selects. Display is refreshed by updateDescription
 * or updateDescriptionBeginner, which hand off to each other depending on beginner mode.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.VerticalLayout;

public class XFilterStatisticPanel extends XFilterPanel implements StatisticVariables {
	/**
	 * Statistic.unknown means no statistic filter is set; every method below tests against it to
	 * choose plain colors, empty combo text and the non-filtered toggle icon.
	 */
	private Statistic selectedStatistic = Statistic.unknown;

	/**
	 * Stacks the six amounts sub-filters vertically; it is only placed in the layout when the
	 * amounts flag is true.
	 */
	protected final JPanel amountsPanel = new JPanel(new VerticalLayout());
	/**
	 * The six sub-filters differ only in message key and trailing flag, which is false for the
	 * three plain keys and true for the three amounts_opp keys. Each anonymous subclass lightens
	 * handButtonsColor twice for its all color, so a color component of 100 becomes 142 and then
	 * 202, with each step capped at 255.
	 */
	protected XFilterAmountsPanel amountsPreflopFilter = new XFilterAmountsPanel(this,
			false, "filter.statistic.amounts.preflop.1", false) {
		@Override
		protected Color getAllColor() {
			return XFilterStatisticPanel.this.handButtonsColor.brighter().brighter();
		}
	};

	protected XFilterAmountsPanel amountsPreflop2Filter = new XFilterAmountsPanel(this,
			false, "filter.statistic.amounts.preflop.2", false) {
		@Override
		protected Color getAllColor() {
			return XFilterStatisticPanel.this.handButtonsColor.brighter().brighter();
		}
	};

	protected XFilterAmountsPanel amountsPostflopFilter = new XFilterAmountsPanel(this,
			false, "filter.statistic.amounts.postflop", false) {
		@Override
		protected Color getAllColor() {
			return XFilterStatisticPanel.this.handButtonsColor.brighter().brighter();
		}
	};

	protected XFilterAmountsPanel amountsOpponentsPreflopFilter = new XFilterAmountsPanel(
			this, false, "filter.statistic.amounts_opp.preflop.1", true) {
		@Override
		protected Color getAllColor() {
			return XFilterStatisticPanel.this.handButtonsColor.brighter().brighter();
		}
	};

	protected XFilterAmountsPanel amountsOpponentsPreflop2Filter = new XFilterAmountsPanel(
			this, false, "filter.statistic.amounts_opp.preflop.2", true) {
		@Override
		protected Color getAllColor() {
			return XFilterStatisticPanel.this.handButtonsColor.brighter().brighter();
		}
	};

	protected XFilterAmountsPanel amountsOpponentsPostflopFilter = new XFilterAmountsPanel(
			this, false, "filter.statistic.amounts_opp.postflop", true) {
		@Override
		protected Color getAllColor() {
			return XFilterStatisticPanel.this.handButtonsColor.brighter().brighter();
		}
	};

	/**
	 * Holds the title label and combo. Because adding a Swing component to a new parent removes it
	 * from the old one, the two refresh methods move this panel between this filter's center and
	 * the beginner component.
	 */
	private final JPanel centerPanel = new JPanel(new BorderLayout(0, 0));

	/**
	 * These three flags are fixed at construction. Amounts decides whether the sub-filters are
	 * laid out, while global and infosHud are only exposed through getters here.
	 */
	final boolean amounts;
	final boolean global;
	final boolean infosHud;

	public XFilterStatisticPanel(boolean small, boolean amounts, boolean global,
			boolean infosHud) {
		super(I18NManager.getMessage("filter.statistic.title"), I18NManager
				.getMessage("filter.statistic.title.description"), small);

		setBorder(new EmptyBorder(0, 0, 0, 0));

		this.amounts = amounts;

		this.global = global;

		this.infosHud = infosHud;

		// Opening the combo shows a statistic dialog that starts from the current selection and is
		// positioned over this panel's window.
		combo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				XFilterStatisticDialog dialog = new XFilterStatisticDialog(
						XFilterStatisticPanel.this, XFilterStatisticPanel.this.selectedStatistic);
				dialog.setLocationRelativeTo(GuiUtils.getWindowAncestor(XFilterStatisticPanel.this));
				dialog.setVisible(true);

				// The dialog's choice is read after setVisible returns and is applied only when it
				// differs from the current statistic and is not Statistic.empty. Picking the same
				// or an empty statistic therefore keeps the current selection and the current
				// sub-filter values, because setStatId would reset them.
				if (dialog.getTempStatistic() != XFilterStatisticPanel.this.selectedStatistic
						&& dialog.getTempStatistic() != Statistic.empty) {
					SelnolinUtils.error("From XFilterStatisticPanel");
					setStatId(dialog.getTempStatistic(),
							dialog.getStatisticFromProfile(), false);
				}
			}

		});

		JPanel northPanel = new JPanel(new BorderLayout(5, 0));
		northPanel.add(this.getTitleLabel(), BorderLayout.WEST);
		northPanel.add(this.combo.getComponent(), BorderLayout.CENTER);
		// A small panel has no side padding on the header row; otherwise 5 pixels are left on each
		// side.
		if (!small) {
			northPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
		}

		centerPanel.add(northPanel, BorderLayout.NORTH);

		// The order of the adds sets the stacking order: the three opponent filters sit above the
		// three others. When amounts is false the sub-filters still exist and are still updated by
		// setStatId and the property methods, but they are never shown.
		if (amounts) {
			this.amountsPanel.setOpaque(false);
			this.amountsPanel.add(this.amountsOpponentsPreflopFilter);
			this.amountsPanel.add(this.amountsOpponentsPreflop2Filter);
			this.amountsPanel.add(this.amountsOpponentsPostflopFilter);
			this.amountsPanel.add(this.amountsPreflopFilter);
			this.amountsPanel.add(this.amountsPreflop2Filter);
			this.amountsPanel.add(this.amountsPostflopFilter);
			this.add(GuiUtils.createCenteredPanel(amountsPanel), BorderLayout.SOUTH);
		}

		// The beginner header is built once from the title and description passed to the parent
		// constructor.
		SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
		this.getBeginnerComponent().add(header, BorderLayout.NORTH);
	}

	/**
	 * In expert mode this sets the combo color and texts. Unknown gets handButtonsColor, an empty
	 * combo and the stat category title. INFOS statistics use the statistics.name. key under
	 * category -1, and the rest use the statistics. key. Re-adding centerPanel at the end pulls it
	 * back from the beginner component.
	 */
	@Override
	public void updateDescription() {
		if (this.selectedStatistic != Statistic.unknown) {
			getMenuToggle().setIcon(this.filteredIcon);
		} else {
			getMenuToggle().setIcon(this.notFilteredSquareIcon);
		}

		// This method and updateDescriptionBeginner each delegate to the other when the mode does
		// not match, so isBeginnerMode must return the same value on both calls for the hand-off
		// to stop after one step.
		if (isBeginnerMode()) {
			updateDescriptionBeginner();
		} else {
			if (this.selectedStatistic == Statistic.unknown) {
				combo.putXClientProperty("Synthetica.background", this.handButtonsColor);
				combo.putXClientProperty("Synthetica.background.alpha", 1f);

				combo.setText("");
				titleLabel.setText(I18NManager.getMessage("statistics.category.stat"));
			} else {
				combo.putXClientProperty("Synthetica.background", this.darkBlueColor);
				combo.putXClientProperty("Synthetica.background.alpha", 1f);

				if (selectedStatistic.getStatisticType() == StatisticType.INFOS) {
					titleLabel.setText(I18NManager.getMessage("statistics.category.-1"));
					combo.setText(I18NManager.getMessage("statistics.name." + selectedStatistic));
				} else {
					titleLabel.setText(I18NManager.getMessage("statistics.category.stat"));
					combo.setText(I18NManager.getMessage("statistics." + selectedStatistic));
				}
			}

			add(centerPanel, BorderLayout.CENTER);

		}

	}

	/**
	 * The beginner refresh sets the toggle icon and moves centerPanel into a new centered wrapper
	 * in the beginner component. Colors and texts are left as the last expert refresh or
	 * updateStatistic set them.
	 */
	@Override
	public void updateDescriptionBeginner() {
		if (this.selectedStatistic != Statistic.unknown) {
			getMenuToggle().setIcon(this.filteredIcon);
		} else {
			getMenuToggle().setIcon(this.notFilteredSquareIcon);
		}

		if (isBeginnerMode()) {
			getBeginnerComponent().add(GuiUtils.createCenteredPanel(centerPanel), BorderLayout.CENTER);
			// Only this Thread's run method is used: invokeLater queues it on the event dispatch
			// thread so the layout and repaint happen after the re-parenting above. The thread
			// itself is never started.
			SwingUtilities.invokeLater(new Thread("updateDescriptionBeginner") {
				@Override
				public void run() {
					centerPanel.doLayout();
					centerPanel.repaint();
				}
			});
		} else {
			updateDescription();
		}

	}

	/**
	 * After the parent's change handling, only the toggle icon is refreshed; texts and colors stay
	 * untouched.
	 */
	@Override
	public void valueChanged() {
		super.valueChanged();

		if (this.selectedStatistic != Statistic.unknown) {
			getMenuToggle().setIcon(this.filteredIcon);
		} else {
			getMenuToggle().setIcon(this.notFilteredSquareIcon);
		}
	}

	/**
	 * Stores the statistic and sets colors and texts without changing sub-filter visibility or
	 * values. The updateDescription call then writes the title and combo text again in expert
	 * mode, so for unknown the title ends as the stat category rather than category -1.
	 */
	public void updateStatistic(Statistic statistic) {
		this.selectedStatistic = statistic;
		if (this.selectedStatistic == Statistic.unknown) {
			combo.putXClientProperty("Synthetica.background", this.handButtonsColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1f);

			combo.setText("");
			titleLabel.setText(I18NManager.getMessage("statistics.category.-1"));
		} else {
			combo.putXClientProperty("Synthetica.background", this.darkBlueColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1f);
			if (selectedStatistic.getStatisticType() == StatisticType.INFOS) {
				titleLabel.setText(I18NManager.getMessage("statistics.category.-1"));
				combo.setText(I18NManager.getMessage("statistics.name." + selectedStatistic));
			} else {
				titleLabel.setText(I18NManager.getMessage("statistics.category.stat"));
				combo.setText(I18NManager.getMessage("statistics." + selectedStatistic));
			}
		}

		updateDescription();
	}

	/**
	 * Notifies the parent first, then stores the statistic and updates the combo. Each case ends
	 * with exactly one or none of the sub-filters in each group of three visible. For unknown all
	 * six are hidden.
	 */
	public void setStatId(Statistic statistic, StatisticConfiguration fromProfile,
			boolean isNew) {
		super.valueChanged();

		this.selectedStatistic = statistic;

		if (this.selectedStatistic == Statistic.unknown) {
			combo.putXClientProperty("Synthetica.background", this.handButtonsColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1f);

			combo.setText("");
			this.amountsPreflopFilter.setVisible(false);
			this.amountsPreflop2Filter.setVisible(false);
			this.amountsPostflopFilter.setVisible(false);
			this.amountsOpponentsPreflopFilter.setVisible(false);
			this.amountsOpponentsPreflop2Filter.setVisible(false);
			this.amountsOpponentsPostflopFilter.setVisible(false);
		} else {
			combo.putXClientProperty("Synthetica.background", this.darkBlueColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1f);
			combo.setText(I18NManager.getMessage("statistics." + selectedStatistic));

			// Own-amounts grouping: PREFLOP_1 shows the first panel, PREFLOP_2 and _3 share the
			// second, every flop, turn and river level from 1 to 3 shares the postflop panel, and
			// any other detail type hides all three. The opponent switch below follows the same
			// grouping with the opponent panels.
			StatisticDetailType typeAmount = statistic.getAmountDetailType();
			switch (typeAmount) {
			case STATS_BY_AMOUNT_PREFLOP_1:
				this.amountsPreflopFilter.setVisible(true);
				this.amountsPreflop2Filter.setVisible(false);
				this.amountsPostflopFilter.setVisible(false);
				break;
			case STATS_BY_AMOUNT_PREFLOP_2:
			case STATS_BY_AMOUNT_PREFLOP_3:
				this.amountsPreflopFilter.setVisible(false);
				this.amountsPreflop2Filter.setVisible(true);
				this.amountsPostflopFilter.setVisible(false);
				break;
			case STATS_BY_AMOUNT_FLOP_1:
			case STATS_BY_AMOUNT_FLOP_2:
			case STATS_BY_AMOUNT_FLOP_3:
			case STATS_BY_AMOUNT_TURN_1:
			case STATS_BY_AMOUNT_TURN_2:
			case STATS_BY_AMOUNT_TURN_3:
			case STATS_BY_AMOUNT_RIVER_1:
			case STATS_BY_AMOUNT_RIVER_2:
			case STATS_BY_AMOUNT_RIVER_3:
				this.amountsPreflopFilter.setVisible(false);
				this.amountsPreflop2Filter.setVisible(false);
				this.amountsPostflopFilter.setVisible(true);
				break;
			default:
				this.amountsPreflopFilter.setVisible(false);
				this.amountsPreflop2Filter.setVisible(false);
				this.amountsPostflopFilter.setVisible(false);
				break;
			}

			StatisticDetailType typeAmountOpponents = statistic.getOpponentAmountDetailType();
			switch (typeAmountOpponents) {
			case STATS_BY_OPPONENT_AMOUNT_PREFLOP_1:
				this.amountsOpponentsPreflopFilter.setVisible(true);
				this.amountsOpponentsPreflop2Filter.setVisible(false);
				this.amountsOpponentsPostflopFilter.setVisible(false);
				break;
			case STATS_BY_OPPONENT_AMOUNT_PREFLOP_2:
			case STATS_BY_OPPONENT_AMOUNT_PREFLOP_3:
				this.amountsOpponentsPreflopFilter.setVisible(false);
				this.amountsOpponentsPreflop2Filter.setVisible(true);
				this.amountsOpponentsPostflopFilter.setVisible(false);
				break;
			case STATS_BY_OPPONENT_AMOUNT_FLOP_1:
			case STATS_BY_OPPONENT_AMOUNT_FLOP_2:
			case STATS_BY_OPPONENT_AMOUNT_FLOP_3:
			case STATS_BY_OPPONENT_AMOUNT_TURN_1:
			case STATS_BY_OPPONENT_AMOUNT_TURN_2:
			case STATS_BY_OPPONENT_AMOUNT_TURN_3:
			case STATS_BY_OPPONENT_AMOUNT_RIVER_1:
			case STATS_BY_OPPONENT_AMOUNT_RIVER_2:
			case STATS_BY_OPPONENT_AMOUNT_RIVER_3:
				this.amountsOpponentsPreflopFilter.setVisible(false);
				this.amountsOpponentsPreflop2Filter.setVisible(false);
				this.amountsOpponentsPostflopFilter.setVisible(true);
				break;
			default:
				this.amountsOpponentsPreflopFilter.setVisible(false);
				this.amountsOpponentsPreflop2Filter.setVisible(false);
				this.amountsOpponentsPostflopFilter.setVisible(false);
				break;
			}
		}

		// Reset every amounts filter to its defaults
		this.amountsPreflopFilter.loadProperties(new Properties());
		this.amountsPreflop2Filter.loadProperties(new Properties());
		this.amountsPostflopFilter.loadProperties(new Properties());
		this.amountsOpponentsPreflopFilter.loadProperties(new Properties());
		this.amountsOpponentsPreflop2Filter.loadProperties(new Properties());
		this.amountsOpponentsPostflopFilter.loadProperties(new Properties());

		// The mode-aware refresh runs last so that the icon and the placement of centerPanel
		// reflect the new selection.
		updateDescriptionBeginner();
	}

	/**
	 * The statistic key is read as an integer id; a non-numeric value makes Integer.parseInt throw
	 * NumberFormatException before anything changes. A missing key clears the selection to
	 * unknown.
	 */
	@Override
	public void loadProperties(Properties props) {

		if (props.containsKey("statistic")) {
			setStatId(
					Statistic.get(Integer.parseInt(props.getProperty("statistic"))),
					null, false);
		} else {
			setStatId(Statistic.unknown, null, false);
		}

		// setStatId has already reset every sub-filter, so only the one matching the loaded
		// statistic's detail type receives props and the rest keep their defaults. The order
		// matters: calling setStatId after these loads would wipe what was loaded.
		StatisticDetailType typeAmount = this.selectedStatistic.getAmountDetailType();
		switch (typeAmount) {
		case STATS_BY_AMOUNT_PREFLOP_1:
			this.amountsPreflopFilter.loadProperties(props);
			break;
		case STATS_BY_AMOUNT_PREFLOP_2:
		case STATS_BY_AMOUNT_PREFLOP_3:
			this.amountsPreflop2Filter.loadProperties(props);
			break;
		case STATS_BY_AMOUNT_FLOP_1:
		case STATS_BY_AMOUNT_FLOP_2:
		case STATS_BY_AMOUNT_FLOP_3:
		case STATS_BY_AMOUNT_TURN_1:
		case STATS_BY_AMOUNT_TURN_2:
		case STATS_BY_AMOUNT_TURN_3:
		case STATS_BY_AMOUNT_RIVER_1:
		case STATS_BY_AMOUNT_RIVER_2:
		case STATS_BY_AMOUNT_RIVER_3:
			this.amountsPostflopFilter.loadProperties(props);
			break;
		default:
			break;
		}

		// The opponent sub-filter gets the same treatment, using the same grouping as the opponent
		// switch in setStatId.
		StatisticDetailType typeAmountOpponent = this.selectedStatistic.getOpponentAmountDetailType();
		switch (typeAmountOpponent) {
		case STATS_BY_OPPONENT_AMOUNT_PREFLOP_1:
			this.amountsOpponentsPreflopFilter.loadProperties(props);
			break;
		case STATS_BY_OPPONENT_AMOUNT_PREFLOP_2:
		case STATS_BY_OPPONENT_AMOUNT_PREFLOP_3:
			this.amountsOpponentsPreflop2Filter.loadProperties(props);
			break;
		case STATS_BY_OPPONENT_AMOUNT_FLOP_1:
		case STATS_BY_OPPONENT_AMOUNT_FLOP_2:
		case STATS_BY_OPPONENT_AMOUNT_FLOP_3:
		case STATS_BY_OPPONENT_AMOUNT_TURN_1:
		case STATS_BY_OPPONENT_AMOUNT_TURN_2:
		case STATS_BY_OPPONENT_AMOUNT_TURN_3:
		case STATS_BY_OPPONENT_AMOUNT_RIVER_1:
		case STATS_BY_OPPONENT_AMOUNT_RIVER_2:
		case STATS_BY_OPPONENT_AMOUNT_RIVER_3:
			this.amountsOpponentsPostflopFilter.loadProperties(props);
			break;
		default:
			break;
		}

		// This second refresh follows the sub-filter loads; setStatId already ran one before them.
		updateDescriptionBeginner();

	}

	/**
	 * For unknown the statistic key is removed, so a reused Properties object does not keep an
	 * earlier selection. Otherwise the statistic's string form is written.
	 */
	@Override
	public void saveProperties(Properties props) {

		if (this.selectedStatistic != Statistic.unknown) {
			props.setProperty("statistic", "" + this.selectedStatistic);
		} else {
			props.remove("statistic");
		}

		// Only the sub-filter matching the current detail type writes into props, mirroring
		// loadProperties, so hidden sub-filters contribute no keys.
		StatisticDetailType typeAmount = this.selectedStatistic.getAmountDetailType();
		switch (typeAmount) {
		case STATS_BY_AMOUNT_PREFLOP_1:
			this.amountsPreflopFilter.saveProperties(props);
			break;
		case STATS_BY_AMOUNT_PREFLOP_2:
		case STATS_BY_AMOUNT_PREFLOP_3:
			this.amountsPreflop2Filter.saveProperties(props);
			break;
		case STATS_BY_AMOUNT_FLOP_1:
		case STATS_BY_AMOUNT_FLOP_2:
		case STATS_BY_AMOUNT_FLOP_3:
		case STATS_BY_AMOUNT_TURN_1:
		case STATS_BY_AMOUNT_TURN_2:
		case STATS_BY_AMOUNT_TURN_3:
		case STATS_BY_AMOUNT_RIVER_1:
		case STATS_BY_AMOUNT_RIVER_2:
		case STATS_BY_AMOUNT_RIVER_3:
			this.amountsPostflopFilter.saveProperties(props);
			break;
		default:
			break;
		}

		StatisticDetailType typeAmountOpponent = this.selectedStatistic.getOpponentAmountDetailType();
		switch (typeAmountOpponent) {
		case STATS_BY_OPPONENT_AMOUNT_PREFLOP_1:
			this.amountsOpponentsPreflopFilter.saveProperties(props);
			break;
		case STATS_BY_OPPONENT_AMOUNT_PREFLOP_2:
		case STATS_BY_OPPONENT_AMOUNT_PREFLOP_3:
			this.amountsOpponentsPreflop2Filter.saveProperties(props);
			break;
		case STATS_BY_OPPONENT_AMOUNT_FLOP_1:
		case STATS_BY_OPPONENT_AMOUNT_FLOP_2:
		case STATS_BY_OPPONENT_AMOUNT_FLOP_3:
		case STATS_BY_OPPONENT_AMOUNT_TURN_1:
		case STATS_BY_OPPONENT_AMOUNT_TURN_2:
		case STATS_BY_OPPONENT_AMOUNT_TURN_3:
		case STATS_BY_OPPONENT_AMOUNT_RIVER_1:
		case STATS_BY_OPPONENT_AMOUNT_RIVER_2:
		case STATS_BY_OPPONENT_AMOUNT_RIVER_3:
			this.amountsOpponentsPostflopFilter.saveProperties(props);
			break;
		default:
			break;
		}
	}

	public boolean isAmounts() {
		return this.amounts;
	}

	public boolean isGlobal() {
		return this.global;
	}

	/**
	 * This always returns 0 here; because it is protected, a subclass can supply a different id.
	 */
	protected int getProfileId() {
		return 0;
	}

	public boolean isInfosHud() {
		return this.infosHud;
	}

}
