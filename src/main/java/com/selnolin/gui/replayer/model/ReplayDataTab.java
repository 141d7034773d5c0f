/*
 * Builds one replayer tab from a tab configuration. Tab elements are read in order: each
 * data-block configuration opens a new block, and each following statistic is added to the most
 * recently opened block. Every block is then compiled, and blocks left without values are dropped.
 */
package com.selnolin.gui.replayer.model;

import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.gui.hud.common.HudLabel;
import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.hud.common.DataTabConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.util.ArrayList;
import java.util.List;

public class ReplayDataTab implements PokerVariables {

	private String name;
	private List<ReplayDataBloc> blocs = new ArrayList<>();

	public ReplayDataTab() {
		super();
	}

	public ReplayDataTab(DataTabConfiguration dataTabConfiguration, HudLabel hudLabel) {
		super();

		name = dataTabConfiguration.getName();

		// A statistic is added to the last block created, so it must come after a block in the
		// element order; pseudo, pseudo_short and empty statistics are left out.
		for (TableContent content : dataTabConfiguration.getTabElements()) {
			if (content instanceof DataBlocConfiguration) {
				blocs.add(new ReplayDataBloc(hudLabel, (DataBlocConfiguration) content));
			} else if (content instanceof StatisticConfiguration) {
				StatisticConfiguration stat = (StatisticConfiguration) content;
				if (stat.getStatistic() != StatisticVariables.Statistic.pseudo && stat.getStatistic() != StatisticVariables.Statistic.pseudo_short && stat.getStatistic() != StatisticVariables.Statistic.empty) {
					blocs.get(blocs.size() - 1).add(new ReplayStatisticConfiguration(stat));
				}
			}
		}
		
		for (ReplayDataBloc bloc : blocs) {
			bloc.compile();
		}

		// Iterates backwards so that removing a block does not shift the indices still to be
		// checked.
		for (int k = blocs.size() -1; k >=0 ; k--) {
			if (blocs.get(k).getValues().size() == 0) {
				blocs.remove(k);
			}
		}
		
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ReplayDataBloc> getBlocs() {
		return blocs;
	}

	public void setBlocs(List<ReplayDataBloc> blocs) {
		this.blocs = blocs;
	}
}
