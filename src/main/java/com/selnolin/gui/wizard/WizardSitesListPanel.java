/*
 * Lists the rooms as checkboxes that switch each room's activation on or off, skipping two room
 * types. A checkbox click or a click on its label calls the room service and refreshes the wizard
 * navigation. The checkboxes and allSites lists are filled in the same order, and the site config
 * step reads a checkbox by its step index. reloadData copies each room's activation state back
 * onto its checkbox.
 */
package com.selnolin.gui.wizard;

import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.utils.RoomUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.HorizontalLayout;

public class WizardSitesListPanel extends WizardConfigPanel {

	JPanel sitesPanel = new JPanel();
	List<JHandCheckBox> checkboxes = new ArrayList<JHandCheckBox>();
	List<Room> allSites = new ArrayList<Room>();

	public WizardSitesListPanel(final WizardPanel wizard, final int step) {
		super(wizard, step, I18NManager.getMessage("wizard.list.header.title"), I18NManager.getMessage("wizard.list.header.title"),
				I18NManager.getMessage("wizard.list.header.description"),
				XImageIcon.getIcon(new String("/com/selnolin/gui/images/import/import-64x64.png")));
		final TotalList<Room> sites = SelnolinApplication.getRoomService().getSitesInOrder();
		// The row count leaves out two rooms and adds a row for an odd total. With 11 rooms, (11 -
		// 2) / 2 = 4 rows, plus one for the odd size, gives 5 rows for the 9 rooms shown.
		int nbLines = (sites.size() - 2) / 2;
		if (sites.size() % 2 > 0) {
			nbLines++;
		}
		sitesPanel.setLayout(new GridLayout(nbLines, 2, 20, 10));

		for (final Room site : sites) {
			// This skip must match the one in reloadData so that checkbox indexes line up with the
			// rooms.
			if (site.getRoomType() == RoomsVariables.RoomType.BARRIERE || site.getRoomType() == RoomsVariables.RoomType.PARTOUCHE) {
				continue;
			}
			final JPanel sitePanel = new JPanel(new HorizontalLayout(2));
			sitesPanel.add(sitePanel);
			final JHandCheckBox checkbox = new JHandCheckBox();
			checkbox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					// The checkbox has already toggled itself, so its new state is passed on.
					SelnolinApplication.getRoomService().activateRoom(site.getRoomType(), checkbox.isSelected());
					getWizard().updateNavigation();
				}
			});
			checkboxes.add(checkbox);
			allSites.add(site);
			sitePanel.add(checkbox);
			final JLabel label = new JLabel("<html><b>" + site.getName() + "</b><br>" + site.getDescription() + "</html>", RoomUtils.getIcon(site),
					SwingConstants.LEFT);
			label.setCursor(WizardConfigPanel.handCursor);
			label.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(final MouseEvent e) {
					// The label is not part of the checkbox, so its click toggles the box by hand
					// and repeats the same activation and navigation update.
					checkbox.setSelected(!checkbox.isSelected());
					SelnolinApplication.getRoomService().activateRoom(site.getRoomType(), checkbox.isSelected());
					getWizard().updateNavigation();
				}
			});
			sitePanel.add(label);
		}

		add(GuiUtils.createCenteredPanel(sitesPanel), BorderLayout.CENTER);

		// Sets the initial checkbox states from the room service.
		reloadData();
	}

	@Override
	public String getHelpUrl() {
		return I18NManager.getMessage("urls.wizard.sites.list");
	}

	@Override
	protected void reloadData() {
		final TotalList<Room> sites = SelnolinApplication.getRoomService().getSitesInOrder();

		// index advances only for rooms that are shown. This assumes getSitesInOrder returns the
		// same rooms in the same order as at construction, or get(index) can go out of range.
		int index = 0;
		for (final Room site : sites) {
			if (site.getRoomType() == RoomsVariables.RoomType.BARRIERE || site.getRoomType() == RoomsVariables.RoomType.PARTOUCHE) {
				continue;
			}
			checkboxes.get(index).setSelected(site.isActivated());
			index++;
		}
	}

	/**
	 * @return the checkboxes
	 */
	public List<JHandCheckBox> getCheckboxes() {
		return checkboxes;
	}

	/**
	 * @return the allSites
	 */
	public List<Room> getAllSites() {
		return allSites;
	}

	@Override
	public void showHelp() {
		// Uses a fixed help id, unlike the per-room ids used by the site steps.
		SelnolinApplication.getWindow().showHelpFrame("import_configuration");
	}

}
