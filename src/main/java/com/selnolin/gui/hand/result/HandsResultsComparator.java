/*
 * Orders hand-result rows for a results table: the constructor fixes a column key and a direction,
 * and compare reads that column's value from both rows, reduces it to -1, 0 or 1, then keeps or
 * flips the sign according to the direction. For the big-blind columns, two application parameters
 * together with the first row's module decide whether raw big-blind counts or per-100 rates are
 * compared. The name column compares stat ids, remapped for two filter types. Rows whose stat id
 * is 0 are settled before any column logic runs.
 */
package com.selnolin.gui.hand.result;

import com.selnolin.gui.common.GuiVariables;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.HoleCards;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hand.common.HandPokerResult;

import java.util.Comparator;

public class HandsResultsComparator implements Comparator<HandPokerResult>, FilterVariables {
	
	/**
	 * Both strings are compared with equals on every call, so neither may be null; the empty
	 * defaults are always replaced by the constructor.
	 */
	String order = "";
	String direction = "";
	
	/**
	 * The key of the name column, the same string compare checks to order rows by stat id.
	 */
	public final static String titleColumn = "hands.results.column.name";
	
	public HandsResultsComparator(final String order, final String direction) {
		this.order = order;
		this.direction = direction;
	}

	@Override
	public int compare(final HandPokerResult result1, final HandPokerResult result2) {
		int result;
		
		// rows without a stat id always come first, whatever the direction
		if (result1.getStatId() == 0) {
			return -1;
		}
		
		if (result2.getStatId() == 0) {
			return 1;
		}
		
		if (order.equals("hands.results.column.bb100")) {
			
			float value1;
			float value2;
			
			// Whether counts or per-100 rates are used depends only on result1's module, and both
			// rows are then read the same way, so two rows are never compared on different scales;
			// with the cash-money option on and result1 a cash-game row, counts 12.0 and 30.0 give
			// -1 whatever their rates.
			if (SelnolinApplication.getParametersService().isHandCashMoney() && result1.getModule() == GuiVariables.MDL_CASHGAME_KEY) {
				value1 = result1.getNbBB();
				value2 = result2.getNbBB();
			} else {
				if (SelnolinApplication.getParametersService().isHandMttChips() && result1.getModule() == GuiVariables.MDL_TOURNAMENT_KEY) {
					value1 = result1.getNbBB();
					value2 = result2.getNbBB();
				} else {
					value1 = result1.getBb100();
					value2 = result2.getBb100();
				}
			}
			
			// Example: value1 3.5 and value2 -1.0 give 1 here; with direction "DESC" the final
			// step returns -1, so result1 sorts ahead of result2.
			if (value1 > value2) {
				result = 1;
			} else if (value1 < value2) {
				result = -1;
			} else {
				result = 0;
			}
		} else if (order.equals("hands.results.column.bb100ev")) {
			float value1;
			float value2;
			
			// Same cash/tournament choice as the bb100 branch, applied to the EV figures.
			if (SelnolinApplication.getParametersService().isHandCashMoney() && result1.getModule() == GuiVariables.MDL_CASHGAME_KEY) {
				value1 = result1.getNbBBev();
				value2 = result2.getNbBBev();
			} else {
				if (SelnolinApplication.getParametersService().isHandMttChips() && result1.getModule() == GuiVariables.MDL_TOURNAMENT_KEY) {
					value1 = result1.getNbBBev();
					value2 = result2.getNbBBev();
				} else {
					value1 = result1.getBb100ev();
					value2 = result2.getBb100ev();
				}
			}
			
			if (value1 > value2) {
				result = 1;
			} else if (value1 < value2) {
				result = -1;
			} else {
				result = 0;
			}
		} else if (order.equals("hands.results.column.bb100sd")) {
			float value1;
			float value2;
			
			// Same choice again, for the showdown figures.
			if (SelnolinApplication.getParametersService().isHandCashMoney() && result1.getModule() == GuiVariables.MDL_CASHGAME_KEY) {
				value1 = result1.getNbBBsd();
				value2 = result2.getNbBBsd();
			} else {
				if (SelnolinApplication.getParametersService().isHandMttChips() && result1.getModule() == GuiVariables.MDL_TOURNAMENT_KEY) {
					value1 = result1.getNbBBsd();
					value2 = result2.getNbBBsd();
				} else {
					value1 = result1.getBb100sd();
					value2 = result2.getBb100sd();
				}
			}
			
			if (value1 > value2) {
				result = 1;
			} else if (value1 < value2) {
				result = -1;
			} else {
				result = 0;
			}
		} else if (order.equals("hands.results.column.bb100wsd")) {
			float value1;
			float value2;
			
			// Same choice again, for the won-at-showdown figures.
			if (SelnolinApplication.getParametersService().isHandCashMoney() && result1.getModule() == GuiVariables.MDL_CASHGAME_KEY) {
				value1 = result1.getNbBBwsd();
				value2 = result2.getNbBBwsd();
			} else {
				if (SelnolinApplication.getParametersService().isHandMttChips() && result1.getModule() == GuiVariables.MDL_TOURNAMENT_KEY) {
					value1 = result1.getNbBBwsd();
					value2 = result2.getNbBBwsd();
				} else {
					value1 = result1.getBb100wsd();
					value2 = result2.getBb100wsd();
				}
			}
			
			if (value1 > value2) {
				result = 1;
			} else if (value1 < value2) {
				result = -1;
			} else {
				result = 0;
			}
		} else if (order.equals("hands.results.column.bb100vsHero")) {
			float value1;
			float value2;
			
			// Same choice again, for the figures against the hero.
			if (SelnolinApplication.getParametersService().isHandCashMoney() && result1.getModule() == GuiVariables.MDL_CASHGAME_KEY) {
				value1 = result1.getNbBBvsHero();
				value2 = result2.getNbBBvsHero();
			} else {
				if (SelnolinApplication.getParametersService().isHandMttChips() && result1.getModule() == GuiVariables.MDL_TOURNAMENT_KEY) {
					value1 = result1.getNbBBvsHero();
					value2 = result2.getNbBBvsHero();
				} else {
					value1 = result1.getBb100vsHero();
					value2 = result2.getBb100vsHero();
				}
			}
			
			if (value1 > value2) {
				result = 1;
			} else if (value1 < value2) {
				result = -1;
			} else {
				result = 0;
			}
		} else if (order.equals("hands.results.column.evChips")) {

			// Each row's EV chips are averaged over its sessions before comparing, so 600 chips
			// over 3 sessions counts as 200.
			final float value1 = (result1.getEvChips() / result1.getSessions());
			final float value2 = (result2.getEvChips() / result2.getSessions());
			
			if (value1 > value2) {
				result = 1;
			} else if (value1 < value2) {
				result = -1;
			} else {
				result = 0;
			}
			
		} else if (order.equals("hands.results.column.nbhands") || order.equals("hands.results.column.percentage")) {
			// The percentage column is ordered by hand count too, since both keys fall into this
			// branch.
			final int nbHands1 = result1.getNbHands();
			final int nbHands2 = result2.getNbHands();
			
			if (nbHands1 > nbHands2) {
				result = 1;
			} else if (nbHands1 < nbHands2) {
				result = -1;
			} else {
				result = 0;
			}
		} else if (order.equals("hands.results.column.win")) {
			final float value1 = result1.getWin();
			final float value2 = result2.getWin();
			
			if (value1 > value2) {
				result = 1;
			} else if (value1 < value2) {
				result = -1;
			} else {
				result = 0;
			}
		} else if (order.equals("hands.results.column.name")) {
			
			int statId1 = result1.getStatId();
			int statId2 = result2.getStatId();
			
			// for filter type 32, stat id 1 is ranked as 8
			if (result1.getFilterType() == 32) {
				if (statId1 == 1) {
					statId1 = 8;
				}
				
				if (statId2 == 1) {
					statId2 = 8;
				}
			} else if (result1.getFilterType() == 19) {
				// For filter type 19 each stat id is looked up as hole cards through the session
				// service, and the cards' getNewValue is compared instead of the raw id.
				final HoleCards hole1 = SelnolinApplication.getSessionService().getNewHoleCards(statId1);
				final HoleCards hole2 = SelnolinApplication.getSessionService().getNewHoleCards(statId2);
				
				statId1 = hole1.getNewValue();
				statId2 = hole2.getNewValue();
			}
		
			if (statId1 > statId2) {
				result = 1;
			} else if (statId1 < statId2) {
				result = -1;
			} else {
				result = 0;
			}
		} else {
			// An unrecognised order key makes every pair compare equal, so a stable sort keeps the
			// incoming row order.
			result = 0;
		}
		
		// Only the exact string "ASC" keeps ascending order; any other direction, including an
		// empty one, negates the result, while a tie stays 0 either way.
		if (direction.equals("ASC")) {
			return result;
		} else {
			return -result;
		}
	}
}
