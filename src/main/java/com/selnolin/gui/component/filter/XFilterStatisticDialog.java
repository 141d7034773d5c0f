/*
 * Modal dialog with up to three lists: statistic types, the statistics of the selected type, and
 * the statistic configurations of the panel's profile. Selecting a type refills the statistics
 * list. Selecting in the statistics list or the profile list clears the other, so at most one of
 * them holds a choice. OK copies that choice into tempStatistic, and for the profile list also
 * into statisticFromProfile, then disposes; any other exit leaves tempStatistic at the statistic
 * given to the constructor. The two getters report the result.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.hud.common.DataTabConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

/**
 * Chooses the statistic of an XFilterStatisticPanel: by type, or among the statistics of the
 * panel's profile, whose settings then come with it. Cancel keeps the current statistic.
 */
@SuppressWarnings("serial")
public class XFilterStatisticDialog extends XDialog implements StatisticVariables {

	/**
	 * The statistic the dialog opened with, restored by close().
	 */
	private final Statistic current;
	/**
	 * Starts as current and changes only in the OK handler.
	 */
	private Statistic tempStatistic;
	private StatisticConfiguration statisticFromProfile;

	private final DefaultListModel<StatisticType> typesModel = new DefaultListModel<StatisticType>();
	private final JList<StatisticType> typesList = new JList<StatisticType>(typesModel);
	private final DefaultListModel<Statistic> statisticsModel = new DefaultListModel<Statistic>();
	private final JList<Statistic> statisticsList = new JList<Statistic>(statisticsModel);
	private final DefaultListModel<StatisticConfiguration> profileModel = new DefaultListModel<StatisticConfiguration>();
	private final JList<StatisticConfiguration> profileList = new JList<StatisticConfiguration>(profileModel);
	/**
	 * LinkedHashMap keeps the types in the order their first statistic appears in
	 * Statistic.values(), which becomes the order of the types list.
	 */
	private final LinkedHashMap<StatisticType, List<Statistic>> statisticsByType = new LinkedHashMap<StatisticType, List<Statistic>>();

	private final JHandApplyButton okButton = new JHandApplyButton(I18NManager.getMessage("general.buttons.ok"));
	private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));

	public XFilterStatisticDialog(XFilterStatisticPanel panel, Statistic current) {
		super(GuiUtils.getWindowAncestor(panel), I18NManager.getMessage("filter.statistic.title"));
		setModal(true);
		setSize(640, 460);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.current = current;
		this.tempStatistic = current;

		// Unknown and empty statistics are never offered, and INFOS statistics only when the panel
		// is an infos HUD. A type with no statistic left gets no key, and so no row in the types
		// list.
		for (Statistic statistic : Statistic.values()) {
			if (statistic.isUnknown() || statistic.isEmpty()
					|| (statistic.getStatisticType() == StatisticType.INFOS && !panel.isInfosHud())) {
				continue;
			}
			statisticsByType.computeIfAbsent(statistic.getStatisticType(), type -> new ArrayList<Statistic>()).add(statistic);
		}
		for (StatisticType type : statisticsByType.keySet()) {
			typesModel.addElement(type);
		}

		typesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		typesList.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// Each type is shown through the message key statistics.type. followed by the
				// type's string form.
				return super.getListCellRendererComponent(list, I18NManager.getMessage("statistics.type." + value), index, isSelected, cellHasFocus);
			}
		});
		typesList.addListSelectionListener(e -> {
			statisticsModel.clear();
			if (typesList.getSelectedValue() != null) {
				// get() cannot return null here, since the types list holds only keys of
				// statisticsByType; a cleared selection just leaves the statistics list empty.
				for (Statistic statistic : statisticsByType.get(typesList.getSelectedValue())) {
					statisticsModel.addElement(statistic);
				}
			}
		});

		statisticsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		statisticsList.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, I18NManager.getMessage("statistics." + value), index, isSelected, cellHasFocus);
			}
		});
		statisticsList.addListSelectionListener(e -> {
			if (statisticsList.getSelectedValue() != null) {
				// Selecting here drops any profile choice, which the OK handler would otherwise
				// prefer.
				profileList.clearSelection();
			}
		});

		// the statistics of the panel's profile, with their settings
		if (panel.getProfileId() != 0) {
			final Helper profile = SelnolinApplication.getHUDService().getHelper(panel.getProfileId());
			if (profile != null) {
				for (DataTabConfiguration tab : profile.getDataConfiguration("profile").getDataTabConfigurations()) {
					// One row per statistic configuration, in tab order.
					for (StatisticConfiguration statistic : tab.getAllStatisticConfigurations()) {
						profileModel.addElement(statistic);
					}
				}
			}
		}
		profileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		profileList.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list,
						I18NManager.getMessage("statistics." + ((StatisticConfiguration) value).getStatistic()), index, isSelected, cellHasFocus);
			}
		});
		profileList.addListSelectionListener(e -> {
			if (profileList.getSelectedValue() != null) {
				// The reverse: a profile choice drops the statistics list selection.
				statisticsList.clearSelection();
			}
		});

		// Two columns without profile statistics and three with them, separated by a 5 pixel
		// horizontal gap.
		final JPanel centerPanel = new JPanel(new GridLayout(1, profileModel.isEmpty() ? 2 : 3, 5, 0));
		centerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		centerPanel.add(new JScrollPane(typesList));
		centerPanel.add(new JScrollPane(statisticsList));
		if (!profileModel.isEmpty()) {
			final JScrollPane profileScrollPane = new JScrollPane(profileList);
			profileScrollPane.setBorder(BorderFactory.createTitledBorder(profile()));
			centerPanel.add(profileScrollPane);
		}
		add(centerPanel, BorderLayout.CENTER);

		// The profile list wins when both hold a selection. With neither selected, tempStatistic
		// stays current and statisticFromProfile stays null.
		okButton.addActionListener(e -> {
			if (profileList.getSelectedValue() != null) {
				statisticFromProfile = profileList.getSelectedValue();
				tempStatistic = statisticFromProfile.getStatistic();
			} else if (statisticsList.getSelectedValue() != null) {
				tempStatistic = statisticsList.getSelectedValue();
			}
			dispose();
		});
		cancelButton.addActionListener(e -> close());
		final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		toolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		toolbar.setBackground(toolbarColor);
		toolbar.add(okButton);
		toolbar.add(cancelButton);
		add(toolbar, BorderLayout.SOUTH);

		// the current statistic is shown selected
		if (current != null && statisticsByType.containsKey(current.getStatisticType())) {
			typesList.setSelectedValue(current.getStatisticType(), true);
			statisticsList.setSelectedValue(current, true);
		} else if (!typesModel.isEmpty()) {
			typesList.setSelectedIndex(0);
		}
		typesList.setPreferredSize(null);
		setMinimumSize(new Dimension(400, 300));
	}

	private static String profile() {
		return I18NManager.getMessage("frames.hud.tabs.profile");
	}

	/**
	 * Closing without OK keeps the current statistic.
	 */
	@Override
	protected void close() {
		// Both results are reset, so the getters report current and null, as if nothing had been
		// chosen.
		tempStatistic = current;
		statisticFromProfile = null;
		dispose();
	}

	/**
	 * @return the chosen statistic, the current one when nothing was chosen
	 */
	public Statistic getTempStatistic() {
		return tempStatistic;
	}

	/**
	 * @return the profile's statistic configuration that was chosen, or null
	 */
	public StatisticConfiguration getStatisticFromProfile() {
		return statisticFromProfile;
	}
}
