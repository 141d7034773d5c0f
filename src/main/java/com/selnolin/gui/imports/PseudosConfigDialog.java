/*
 * Lets the user mark which client player profiles are in use, with one checkbox per player. Rows
 * come from the player service, which is asked twice with arguments 1 and 2. The two lists are
 * merged without duplicates, and one player with id 0 is dropped. Apply copies the checkbox states
 * back onto the players by index and saves them through the service, then reloads the main panel.
 * Cancel and close rebuild everything from the service, which discards unapplied changes. The
 * players list and checkBoxes must stay in the same order for apply to pair them correctly.
 */
package com.selnolin.gui.imports;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XScrollPane;
import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.jdesktop.swingx.VerticalLayout;

public class PseudosConfigDialog extends XDialog implements GlobalVariables{

	private final JPanel pseudosTable = new JPanel();

	private TotalList<PokerPlayer> players = new TotalList<PokerPlayer>();

	/**
	 * Filled in the same order as players by cancel(), which apply relies on when it reads both by
	 * index.
	 */
	private final List<JHandCheckBox> checkBoxes = new TotalList<JHandCheckBox>();
	
	private final JHandButton selectAllButton = new JHandButton(I18NManager.getMessage("general.buttons.select_all"));

	private final JHandButton deselectAllButton = new JHandButton(I18NManager.getMessage("general.buttons.deselect_all"));

	private final JHandApplyButton applyButton = new JHandApplyButton(I18NManager.getMessage("general.buttons.apply"));

	private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));

	public PseudosConfigDialog() {
		super(SelnolinApplication.getWindow());
		
		setTitle(I18NManager.getMessage("my_profiles.dialog.title"));

		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		//Setting header
		final JPanel northPanel = new JPanel(new BorderLayout(0, 0));
		add(northPanel, BorderLayout.NORTH);
		
		final SelnolinHeader header = new SelnolinHeader(I18NManager.getMessage("my_profiles.dialog.header.title"), I18NManager.getMessage("my_profiles.dialog.header.description"), XImageIcon.getIcon(new String("/com/selnolin/gui/images/parameters/parameters-64x64.png")));
		northPanel.add(header, BorderLayout.CENTER);
		
		final JPanel selectionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		selectionPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		selectionPanel.setBackground(toolbarColor);
		
		selectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				// enableApply runs once per checkbox, so with no players listed the apply button
				// stays disabled.
				for(JHandCheckBox checkbox:checkBoxes){
					checkbox.setSelected(true);
					enableApply();
				}
			}
		});
		
		deselectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				for(JHandCheckBox checkbox:checkBoxes){
					checkbox.setSelected(false);
					enableApply();
				}
			}
		});
		selectionPanel.add(selectAllButton);
		selectionPanel.add(deselectAllButton);

		northPanel.add(selectionPanel, BorderLayout.SOUTH);
		
		final XScrollPane scroll = new XScrollPane(pseudosTable);
		scroll.setBorder(new EmptyBorder(5, 0, 0, 0));
		add(scroll, BorderLayout.CENTER);

		// Fills the table for the first time. It must run before the toolbar setup, which disables
		// apply afterwards as well.
		cancel();

		final JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));
		globalToolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		globalToolbar.setBackground(toolbarColor);

		final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		toolbar.setOpaque(false);

		applyButton.setEnabled(false);
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				apply();
			}
		});
		toolbar.add(applyButton);

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				close();
			}
		});
		toolbar.add(cancelButton);

		globalToolbar.add(toolbar, BorderLayout.EAST);
		
		add(globalToolbar, BorderLayout.SOUTH);

		setPreferredSize(new Dimension(400, 550));
		pack();
		setResizable(false);
	}

	/**
	 * Rebuilds the rows from the service, so any checkbox change not yet applied is lost.
	 */
	public void cancel() {
		pseudosTable.removeAll();
		pseudosTable.setLayout(new VerticalLayout(2));
		checkBoxes.clear();

		players = SelnolinApplication.getPlayerService().getUsedClientPlayers(1);
		TotalList<PokerPlayer> cashPlayers =SelnolinApplication.getPlayerService().getUsedClientPlayers(2);
		for(PokerPlayer player : cashPlayers){
			// contains keeps a player returned by both calls from being listed twice.
			if(!players.contains(player))players.add(player);
		}

		// Removes only the first player with id 0. The loop stops straight after the removal, so
		// iteration never continues over the changed list.
		for(PokerPlayer player : players){
			if(player.getId()==0){
				players.remove(player);
				break;
			}
		}
		for(PokerPlayer player : players ) {
			// Rows are built only for nonzero ids. The initial checkbox state is the player's
			// stored used flag.
			if(player.getId()!=0){
				final JPanel p =new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
				
				final JLabel label = new JLabel(player.getPseudo(), player.getIcon(), SwingConstants.LEFT);
				label.setPreferredSize(new Dimension(150, 25));
				p.add(label);
				
				final JHandCheckBox checkBox = new JHandCheckBox(I18NManager.getMessage("imports.details.pseudo_activate"), player.isUsed());
				checkBox.addActionListener(new ActionListener() {
					public void actionPerformed(final ActionEvent evt) {
						enableApply();
					}
				});
				p.add(checkBox);

				pseudosTable.add(p);
				checkBoxes.add(checkBox);
			}
		}
		// After a rebuild nothing differs from the saved state, so apply waits for a checkbox
		// action.
		applyButton.setEnabled(false);
	}

	public void enableApply() {
		applyButton.setEnabled(true);
	}

	private void apply() {

		// Pairs players.get(k) with checkBoxes.get(k). For example, the third checkbox sets the
		// used flag of the third player in the merged list.
		for(int k=0; k<players.size(); k++){
			final PokerPlayer player=players.get(k);
			final JHandCheckBox check=checkBoxes.get(k);

			player.setUsed(check.isSelected());
		}

		// Saves the whole list, including unchanged players, then reloads the main panel so it
		// reflects the new selection.
		SelnolinApplication.getPlayerService().updatePlayersUsed(players);

		applyButton.setEnabled(false);
		
		MainPanel.getMainPanel().reloadData();
	}

	/* (non-Javadoc)
	 * @see com.selnolin.gui.component.common.XDialog#close()
	 */
	@Override
	public void close() {
		// Rebuilding before hiding means that the next showing starts from the saved state.
		cancel();
		
		setVisible(false);
	}

	/**
	 * @return the pseudosTable
	 */
	public JPanel getPseudosTable() {
		return pseudosTable;
	}

}
