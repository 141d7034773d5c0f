/*
 * Builds the lists of statistics shown for each street, context and action type, and picks the
 * display color of a statistic from its configured level. Everything else (summaries, levels,
 * search, models) is passed on to one StatisticRepository held by the service. Call init once
 * after construction: it fills the StatisticUtils lists, then sends getAllStatistics to the
 * repository's statistic table through initStatisticNames. getStatisticList and
 * getDefaultStatisticList both filter StatisticUtils lists by StatisticType and
 * StatisticConfiguration, may append a summary statistic for SELECTION, and sort the result with
 * StatisticComparator.
 */
package com.selnolin.x3.server.statistic;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.statistic.common.StatColor;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticPercentage;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticUtils;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implementing StatisticVariables brings constants such as COLOR_NOT_ENOUGH_HAND into scope
 * without qualification.
 */
public class StatisticService implements StatisticVariables {

	/**
	 * Single repository instance created with the service; every data operation below delegates to
	 * it, so the persisted state lives there rather than in this class.
	 */
	StatisticRepository statisticRepository = new StatisticRepository();

	/**
	 *  Constructor
	 */
	public StatisticService()
	{
		// Logs the runtime class name, so a subclass would be reported under its own name.
		SelnolinUtils.info(this.getClass().getName()+" created");
	}

	/**
	 * Init
	 */
	public void init()
	{
		// The lists are initialised first because initStatisticNames reads getAllStatistics
		// immediately afterwards.
		StatisticUtils.initStatisticsLists();
		initStatisticNames();
	}



	/**
	 * @param statistic
	 * @param statisticConfiguration
	 * @param percentage
	 * @param merge
	 * @return
	 */
	public StatColor getStatisticColor(Statistic statistic, StatisticConfiguration statisticConfiguration, StatisticPercentage percentage, boolean merge)
	{
		// The configuration turns the percentage into a level, and each level selects a color.
		// Level 0 gives COLOR_NOT_ENOUGH_HAND, levels 1 to 3 give color1 to color3, and any other
		// value, 4 or out of range, falls through to color4. For example, level 2 with merge true
		// becomes 3 and returns color3, while with merge false it returns color2.
		int level=statisticConfiguration.getStatLevel(percentage);
		// when merging, level 2 is shown with the level 3 color
		if((level==2)&&(merge)) level=3;
		// Every branch wraps the chosen color together with the same percentage object, so callers
		// always get the percentage back alongside the color.
		if(level==0) return new StatColor(COLOR_NOT_ENOUGH_HAND,percentage);
		else if(level==1) return new StatColor(statisticConfiguration.getColor1(),percentage);
		else if(level==2) return new StatColor(statisticConfiguration.getColor2(),percentage);
		else if(level==3) return new StatColor(statisticConfiguration.getColor3(),percentage);
		else return new StatColor(statisticConfiguration.getColor4(),percentage);
	}

	/**
	 * @param statistic
	 * @param level
	 * @return
	 */
	public Color getStatisticDefaultColor(Statistic statistic,int level)
	{
		// The action type is read before the level check, so a null statistic fails here even for
		// level 0.
		StatisticActionType type=statistic.getStatisticActionType();
		// Level 0 returns the fixed constant without consulting the parameters service.
		if(level==0) return COLOR_NOT_ENOUGH_HAND;
		// The red, green and blue parts are looked up separately by action type and level.
		// java.awt.Color rejects any part outside 0 to 255 with an IllegalArgumentException.
		int r=SelnolinApplication.getParametersService().getStatColorR(type,level);
		int g=SelnolinApplication.getParametersService().getStatColorG(type,level);
		int b=SelnolinApplication.getParametersService().getStatColorB(type,level);
		return new Color(r,g,b);
	}

	public void deleteGlobalSummaries()
	{
		statisticRepository.deleteGlobalSummaries();
	}

	/**
	 * @param summaryForCompil
	 * @param session
	 * @param hero
	 */
	public synchronized void setPlayerStatisticsSummary(StatisticSummary summaryForCompil, PokerSession session, boolean hero)
	{
		// Synchronized on this service instance, so concurrent summary writes are serialized. The
		// other delegating methods here have no such lock.
		statisticRepository.setPlayerStatisticsSummary(summaryForCompil,session,hero);
	}

	/**
	 * @param statisticsSummary
	 * @param session
	 * @param player
	 */
	public List<String> setPlayerStatistics(StatisticSummary statisticsSummary, PokerSession session, PokerPlayer player)
	{
		// Returns the repository's list of strings as is.
		return statisticRepository.setPlayerStatistics(statisticsSummary, session, player);
	}

	/**
	 * @param statisticsSummary
	 * @param session
	 * @param playerId
	 * @param hero
	 */
	public void initPlayerStatisticsGlobal(StatisticSummary statisticsSummary,PokerSession session,int playerId, boolean hero)
	{
		statisticRepository.initPlayerStatisticsGlobal(statisticsSummary,session, playerId, hero);
	}


	/**
	 * Dispatches on globalStatisticType and keeps the statistics whose type belongs to that group
	 * and whose configuration matches the arguments. An unmatched globalStatisticType leaves the
	 * list empty.
	 */
	public List<Statistic> getStatisticList(GlobalStatisticType globalStatisticType,StreetContext streetContext, StatisticActionType actionType)
	{
		List<Statistic> currentConfigs=new ArrayList<Statistic>();

		if(globalStatisticType==GlobalStatisticType.STAT_PREFLOP)
		{
			for(Statistic statistic:StatisticUtils.getAllStatistics())
			{
				StatisticType statisticType = statistic.getStatisticType();

				// For preflop, the context decides the type alone: PREFLOP_1 counts only under
				// CONTEXT_RAISE and PREFLOP_2 only under CONTEXT_3BET_PLUS. The configuration's
				// own street context is not compared here, and any other context yields nothing
				// from this loop.
				if(((statisticType == StatisticType.PREFLOP_1) && (streetContext == StreetContext.CONTEXT_RAISE)) || ((statisticType == StatisticType.PREFLOP_2) && (streetContext == StreetContext.CONTEXT_3BET_PLUS)))
				{
					// A configuration is built for each candidate only to read its action type.
					StatisticConfiguration config=new StatisticConfiguration(statistic);
					if(config.getActionType() == actionType)
						currentConfigs.add(statistic);
				}
			}
			// TOTAL_WIN is added for SELECTION in every preflop context, even when the loop
			// matched nothing.
			if(actionType==StatisticActionType.SELECTION) currentConfigs.add(Statistic.TOTAL_WIN);
		}
		else if(globalStatisticType==GlobalStatisticType.STAT_FLOP)
		{
			for(Statistic statistic:StatisticUtils.getAllStatistics())
			{
				StatisticType statisticType = statistic.getStatisticType();
				if((statisticType==StatisticType.FLOP_1)||(statisticType==StatisticType.FLOP_2))
				{
					StatisticConfiguration config=new StatisticConfiguration(statistic);
					// Both the configured street context and the action type must equal the
					// arguments.
					if((config.getStreetContext()==streetContext)&&(config.getActionType()==actionType)) currentConfigs.add(statistic);
				}
			}
			if(actionType==StatisticActionType.SELECTION) currentConfigs.add(Statistic.INV_FLOP);
		}
		else if(globalStatisticType==GlobalStatisticType.STAT_TURN)
		{
			for(Statistic statistic:StatisticUtils.getAllStatistics())
			{
				StatisticType statisticType = statistic.getStatisticType();
				if((statisticType==StatisticType.TURN_1)||(statisticType==StatisticType.TURN_2))
				{
					StatisticConfiguration config=new StatisticConfiguration(statistic);
					if((config.getStreetContext()==streetContext)&&(config.getActionType()==actionType)) currentConfigs.add(statistic);
				}
			}
			if(actionType==StatisticActionType.SELECTION) currentConfigs.add(Statistic.INV_TURN);
		}
		else if(globalStatisticType==GlobalStatisticType.STAT_RIVER)
		{
			for(Statistic statistic:StatisticUtils.getAllStatistics())
			{
				StatisticType statisticType = statistic.getStatisticType();
				if((statisticType==StatisticType.RIVER_1)||(statisticType==StatisticType.RIVER_2))
				{
					StatisticConfiguration config=new StatisticConfiguration(statistic);
					if((config.getStreetContext()==streetContext)&&(config.getActionType()==actionType)) currentConfigs.add(statistic);
				}
			}
			if(actionType==StatisticActionType.SELECTION) currentConfigs.add(Statistic.INV_RIVER);
		}
		else if(globalStatisticType==GlobalStatisticType.STAT_AGRESSION)
		{
			for(Statistic statistic:StatisticUtils.getAllStatistics())
			{
				StatisticType statisticType = statistic.getStatisticType();
				// AGRESSION and AGRESSION_FACTOR use the same test in two separate checks. This
				// group never gets an appended summary statistic.
				if(statisticType==StatisticType.AGRESSION)
				{
					StatisticConfiguration config=new StatisticConfiguration(statistic);
					if((config.getStreetContext()==streetContext)&&(config.getActionType()==actionType)) currentConfigs.add(statistic);
				}
				if(statisticType==StatisticType.AGRESSION_FACTOR)
				{
					StatisticConfiguration config=new StatisticConfiguration(statistic);
					if((config.getStreetContext()==streetContext)&&(config.getActionType()==actionType)) currentConfigs.add(statistic);
				}
			}
		}
		else if(globalStatisticType==GlobalStatisticType.STAT_POSTFLOP)
		{
			for(Statistic statistic:StatisticUtils.getAllStatistics())
			{
				StatisticType statisticType = statistic.getStatisticType();
				if(statisticType==StatisticType.POSTFLOP)
				{
					StatisticConfiguration config=new StatisticConfiguration(statistic);
					// In the postflop group, ALL works as a wildcard for the action type, so every
					// POSTFLOP statistic with the right context is kept.
					if((config.getStreetContext()==streetContext)&&((config.getActionType()==actionType)||(actionType==StatisticActionType.ALL))) currentConfigs.add(statistic);
				}
			}
			if(actionType==StatisticActionType.SELECTION) currentConfigs.add(Statistic.INV);
		}

		// The list is copied into a typed array and sorted as a whole, so an appended summary
		// statistic ends up wherever StatisticComparator puts it, not necessarily last.
		Object[] _stats = currentConfigs.toArray();
		Statistic[] stats = new Statistic[_stats.length];
		for(int k=0; k<_stats.length; k++)
			stats[k] = (Statistic) _stats[k];
		Arrays.sort(stats,new StatisticComparator());
		// Arrays.asList returns a fixed-size list backed by the sorted array, so callers that try
		// to add or remove elements get UnsupportedOperationException.
		return Arrays.asList(stats);

	}

	/**
	 * @param globalStatisticType
	 * @param streetContext
	 * @param actionType
	 * @param HU
	 * @return
	 */
	public List<Statistic> getDefaultStatisticList(GlobalStatisticType globalStatisticType, StreetContext streetContext, StatisticActionType actionType, boolean HU, boolean basic)
	{
		// Same grouping as getStatisticList, with two differences. When basic is true, candidates
		// come from getBasicStatistics instead of getAllStatistics. Summary statistics are
		// appended only in one context per street.
		List<Statistic> currentConfigs=new ArrayList<Statistic>();

		if(globalStatisticType==GlobalStatisticType.STAT_PREFLOP)
		{
			if(basic)
			{
				for(Statistic statistic:StatisticUtils.getBasicStatistics())
				{
					StatisticType statisticType = statistic.getStatisticType();

					// Uses the same context-to-type rule as the preflop branch of
					// getStatisticList.
					if(((statisticType == StatisticType.PREFLOP_1) && (streetContext == StreetContext.CONTEXT_RAISE)) || ((statisticType == StatisticType.PREFLOP_2) && (streetContext == StreetContext.CONTEXT_3BET_PLUS)))
					{
						StatisticConfiguration config=new StatisticConfiguration(statistic);
						if(config.getActionType() == actionType)
							if((!HU)||(!StatisticUtils.getNotHUStatistics().contains(statistic))) currentConfigs.add(statistic);
					}
				}
			}
			else
			{
				for(Statistic statistic:StatisticUtils.getAllStatistics())
				{
					StatisticType statisticType = statistic.getStatisticType();

					if(((statisticType == StatisticType.PREFLOP_1) && (streetContext == StreetContext.CONTEXT_RAISE)) || ((statisticType == StatisticType.PREFLOP_2) && (streetContext == StreetContext.CONTEXT_3BET_PLUS)))
					{
						StatisticConfiguration config=new StatisticConfiguration(statistic);
						if(config.getActionType() == actionType)
							if((!HU)||(!StatisticUtils.getNotHUStatistics().contains(statistic))) currentConfigs.add(statistic);
					}
				}
			}

			// Unlike getStatisticList, TOTAL_WIN is appended only under CONTEXT_RAISE, so a
			// CONTEXT_3BET_PLUS selection gets no summary statistic.
			if((streetContext==StreetContext.CONTEXT_RAISE)&&(actionType==StatisticActionType.SELECTION)) currentConfigs.add(Statistic.TOTAL_WIN);
		}
        else if(globalStatisticType==GlobalStatisticType.STAT_FLOP)
		{
			if(basic)
			{
				for(Statistic statistic:StatisticUtils.getBasicStatistics())
				{
					StatisticType statisticType = statistic.getStatisticType();
					if((statisticType==StatisticType.FLOP_1)||(statisticType==StatisticType.FLOP_2))
					{
						StatisticConfiguration config=new StatisticConfiguration(statistic);
						if((config.getStreetContext()==streetContext)&&(config.getActionType()==actionType)) currentConfigs.add(statistic);
					}
				}
			}
			else
			{
				for(Statistic statistic:StatisticUtils.getAllStatistics())
				{
					StatisticType statisticType = statistic.getStatisticType();
					if((statisticType==StatisticType.FLOP_1)||(statisticType==StatisticType.FLOP_2))
					{
						StatisticConfiguration config=new StatisticConfiguration(statistic);
						if((config.getStreetContext()==streetContext)&&(config.getActionType()==actionType)) currentConfigs.add(statistic);
					}
				}
			}

			// INV_FLOP is appended only for the global flop context, and likewise INV_TURN,
			// INV_RIVER and INV below.
			if((streetContext==StreetContext.CONTEXT_GLOBAL)&&(actionType==StatisticActionType.SELECTION)) currentConfigs.add(Statistic.INV_FLOP);
		}
 		else if(globalStatisticType==GlobalStatisticType.STAT_TURN)
		{
			if(basic)
			{
				for(Statistic statistic:StatisticUtils.getBasicStatistics())
				{
					StatisticType statisticType = statistic.getStatisticType();
					if((statisticType==StatisticType.TURN_1)||(statisticType==StatisticType.TURN_2))
					{
						StatisticConfiguration config=new StatisticConfiguration(statistic);
						if((config.getStreetContext()==streetContext)&&(config.getActionType()==actionType)) currentConfigs.add(statistic);
					}
				}
			}
			else
			{
				for(Statistic statistic:StatisticUtils.getAllStatistics())
				{
					StatisticType statisticType = statistic.getStatisticType();
					if((statisticType==StatisticType.TURN_1)||(statisticType==StatisticType.TURN_2))
					{
						StatisticConfiguration config=new StatisticConfiguration(statistic);
						if((config.getStreetContext()==streetContext)&&(config.getActionType()==actionType)) currentConfigs.add(statistic);
					}
				}
			}
			if((streetContext==StreetContext.CONTEXT_GLOBAL)&&(actionType==StatisticActionType.SELECTION)) currentConfigs.add(Statistic.INV_TURN);
		}
		else if(globalStatisticType==GlobalStatisticType.STAT_RIVER)
		{
			if(basic)
			{
				for(Statistic statistic:StatisticUtils.getBasicStatistics())
				{
					StatisticType statisticType = statistic.getStatisticType();
					if((statisticType==StatisticType.RIVER_1)||(statisticType==StatisticType.RIVER_2))
					{
						StatisticConfiguration config=new StatisticConfiguration(statistic);
						if((config.getStreetContext()==streetContext)&&(config.getActionType()==actionType)) currentConfigs.add(statistic);
					}
				}
			}
			else
			{
				for(Statistic statistic:StatisticUtils.getAllStatistics())
				{
					StatisticType statisticType = statistic.getStatisticType();
					if((statisticType==StatisticType.RIVER_1)||(statisticType==StatisticType.RIVER_2))
					{
						StatisticConfiguration config=new StatisticConfiguration(statistic);
						if((config.getStreetContext()==streetContext)&&(config.getActionType()==actionType)) currentConfigs.add(statistic);
					}
				}
			}
			if((streetContext==StreetContext.CONTEXT_GLOBAL)&&(actionType==StatisticActionType.SELECTION)) currentConfigs.add(Statistic.INV_RIVER);
		}
		else if(globalStatisticType==GlobalStatisticType.STAT_AGRESSION)
		{
			// The aggression defaults have no heads-up filter and no appended summary statistic.
			if(basic)
			{
				for(Statistic statistic:StatisticUtils.getBasicStatistics())
				{
					StatisticType statisticType = statistic.getStatisticType();
					if(statisticType==StatisticType.AGRESSION)
					{
						StatisticConfiguration config=new StatisticConfiguration(statistic);
						if((config.getStreetContext()==streetContext)&&(config.getActionType()==actionType)) currentConfigs.add(statistic);
					}
					if(statisticType==StatisticType.AGRESSION_FACTOR)
					{
						StatisticConfiguration config=new StatisticConfiguration(statistic);
						if((config.getStreetContext()==streetContext)&&(config.getActionType()==actionType)) currentConfigs.add(statistic);
					}
				}
			}
			else
			{
				for(Statistic statistic:StatisticUtils.getAllStatistics())
				{
					StatisticType statisticType = statistic.getStatisticType();
					if(statisticType==StatisticType.AGRESSION)
					{
						StatisticConfiguration config=new StatisticConfiguration(statistic);
						if((config.getStreetContext()==streetContext)&&(config.getActionType()==actionType)) currentConfigs.add(statistic);
					}
					if(statisticType==StatisticType.AGRESSION_FACTOR)
					{
						StatisticConfiguration config=new StatisticConfiguration(statistic);
						if((config.getStreetContext()==streetContext)&&(config.getActionType()==actionType)) currentConfigs.add(statistic);
					}
				}
			}
		}
		else if(globalStatisticType==GlobalStatisticType.STAT_POSTFLOP)
		{
			if(basic)
			{
				for(Statistic statistic:StatisticUtils.getBasicStatistics())
				{
					StatisticType statisticType = statistic.getStatisticType();
					if(statisticType==StatisticType.POSTFLOP)
					{
						StatisticConfiguration config=new StatisticConfiguration(statistic);
						// As in getStatisticList, ALL matches any configured action type here.
						if((config.getStreetContext()==streetContext)&&((config.getActionType()==actionType)||(actionType==StatisticActionType.ALL))) currentConfigs.add(statistic);
					}
				}
			}
			else
			{
				for(Statistic statistic:StatisticUtils.getAllStatistics())
				{
					StatisticType statisticType = statistic.getStatisticType();
					if(statisticType==StatisticType.POSTFLOP)
					{
						StatisticConfiguration config=new StatisticConfiguration(statistic);
						if((config.getStreetContext()==streetContext)&&((config.getActionType()==actionType)||(actionType==StatisticActionType.ALL))) currentConfigs.add(statistic);
					}
				}
			}

			if((streetContext==StreetContext.CONTEXT_GLOBAL)&&(actionType==StatisticActionType.SELECTION)) currentConfigs.add(Statistic.INV);
		}


		// Sorted copy returned as a fixed-size list, as in getStatisticList.
		Object[] _stats = currentConfigs.toArray();
		Statistic[] stats = new Statistic[_stats.length];
		for(int k=0; k<_stats.length; k++)
			stats[k] = (Statistic) _stats[k];
		Arrays.sort(stats,new StatisticComparator());
		return Arrays.asList(stats);
	}


	/**
	 * Init statistic names
	 */
	private synchronized void initStatisticNames()
	{
		// The statistic table is always seeded from the full list, never from the basic subset.
		statisticRepository.initStatisticTable(StatisticUtils.getAllStatistics());
	}

	/**
	 * @param text - Search text
	 * @return Search result statistic list
	 */
	public List<Statistic>  searchStatisticsByName(String text)
	{
		// The matching rules for the search text are those of the repository.
		return statisticRepository.searchStatisticsByName(text);
	}

	/**
	 * @param config
	 * @param nbPlayersMin
	 * @param nbPlayersMax
	 */
	public void updateStatisticLevels(StatisticConfiguration config,int nbPlayersMin,int nbPlayersMax)
	{
		// The player-count range is passed through unchanged for the repository to apply to the
		// levels.
		statisticRepository.updateStatisticLevels(config,nbPlayersMin, nbPlayersMax);
	}

	/**
	 * Stores the helper's levels through the repository.
	 */
	public void updateHelperLevels(Helper helper)
	{
		statisticRepository.updateHelperLevels(helper);
	}

	public void resetLevels()
    {
    	// Delegates the reset entirely to the repository.
    	statisticRepository.resetLevels();
    }

    /**
     * Returns the repository's filter nodes for the given module number without further
     * processing.
     */
    public List<FilterNode> getModels(int moduleInt)
    {
       return statisticRepository.getModels(moduleInt);
    }
}
