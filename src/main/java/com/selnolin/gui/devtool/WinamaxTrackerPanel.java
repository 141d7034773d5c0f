/*
 * Shows a live, rebuilt-from-scratch view of the parameters derived from the monitoring service's
 * client infos: for each window name, a black header followed by every non-removed table assigned
 * to that window, with its name, table value, focus icon and bounds. A timer created with the
 * panel posts reload onto the event thread every 500 ms from construction. Ticking the checkbox
 * starts a new timer at 50 ms and unticking cancels the one currently held. The refresh button
 * reloads once, and export serializes the same parameters to JSON with Jackson for the export
 * chooser.
 */
package com.selnolin.gui.devtool;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.WrapLayout;
import com.selnolin.gui.component.common.XScrollPane;
import com.selnolin.gui.session.ExportChooser;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.gui.monitoring.winamax.WinamaxParams;
import com.selnolin.x3.gui.monitoring.winamax.WinamaxTable;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.jdesktop.swingx.VerticalLayout;

public class WinamaxTrackerPanel extends JPanel implements ColorsVariables, IconsVariables {
	
	private final JHandButton reloadButton = new JHandButton(I18NManager
			.getMessage("general.buttons.refresh"));
	/**
	 * Starts ticked to match the timer already scheduled in the constructor.
	 */
	private final JHandCheckBox autoCheckBox = new JHandCheckBox("Auto refresh", true);
	JHandButton exportButton = new JHandButton(I18NManager.getMessage("x2.text_export"));
	
	private JPanel listPanel = new JPanel(new VerticalLayout(0));
	/**
	 * Replaced whenever auto refresh is ticked; unticking cancels whichever timer this field holds
	 * at that moment.
	 */
	Timer timer = new Timer(getClass().getName());
	
	public WinamaxTrackerPanel() {
		super(new BorderLayout(0, 0));
		
		JPanel toolbar = new JPanel(new WrapLayout(FlowLayout.LEFT));
		add(toolbar, BorderLayout.NORTH);
		
		reloadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reload();
			}
		});
		toolbar.add(reloadButton);
		autoCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (autoCheckBox.isSelected()) {
					// A cancelled Timer cannot accept new tasks, so ticking again needs a fresh
					// one; this one fires every 50 ms, faster than the 500 ms start-up schedule.
					timer = new Timer(getClass().getName());
					timer.schedule(new TimerTask() {
						public void run() {
							// The timer thread only posts the work, since reload changes Swing
							// components and must run on the event dispatch thread.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									reload();
								}
							});
						}
					}, 0, 50);
				}
				else {
					timer.cancel();
				}
			}
		});
		toolbar.add(autoCheckBox);
		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Fetching and serializing happen on a separate thread so the click handler
				// returns at once.
				new Thread(getClass().getName()) {
					public void run() {
						WinamaxParams params = WinamaxParams
								.getWinamaxParams(SelnolinApplication
										.getWinamaxGoFastMonitoringService()
										.getMonitoringService()
										.getClientInfos());
						ExportChooser chooser = SelnolinApplication
								.getWindow()
								.getExportChooser(
										GuiUtils.getWindowAncestor(WinamaxTrackerPanel.this),
										ExportChooser.EXPORT_DEVTOOL_WINAMAX);
						StringBuffer strOutput = new StringBuffer();
						ObjectMapper mapper = new ObjectMapper();
						try {
							// Jackson serializes the params object through its getters, so the
							// export holds whatever it exposes at that moment; a failure here or
							// in the dialog is logged, not rethrown.
							strOutput.append(mapper.writeValueAsString(params));
							chooser.setText(strOutput);
							chooser.showSaveDialog(GuiUtils.getWindowAncestor(WinamaxTrackerPanel.this));
						}
						catch (Exception ex) {
							SelnolinUtils.error("Error while exporting winamax params", ex);
						}
					}
				}.start();
			}
		});
		toolbar.add(exportButton);
		
		add(new XScrollPane(listPanel), BorderLayout.CENTER);
		
		// Auto refresh starts right away at twice a second, matching the checkbox's ticked
		// default.
		timer.schedule(new TimerTask() {
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						reload();
					}
				});
			}
		}, 0, 500);
	}
	
	/**
	 * Rebuilds the whole tree from scratch. It runs on the event thread, posted there by the timer
	 * tasks or called by the refresh button.
	 */
	private void reload() {
		// Clearing first means each call shows only current data; windows and tables no longer
		// reported simply disappear.
		listPanel.removeAll();
		WinamaxParams params = WinamaxParams
				.getWinamaxParams(SelnolinApplication
						.getWinamaxGoFastMonitoringService()
						.getMonitoringService().getClientInfos());
		for (String window : params.getWindows()) {
			JPanel windowPanel = new JPanel(new VerticalLayout(0));
			listPanel.add(windowPanel);
			
			JLabel titleLabel = new JLabel("Window \"" + window + "\"");
			titleLabel.setBorder(new LineBorder(Color.BLACK, 5));
			titleLabel.setOpaque(true);
			titleLabel.setBackground(Color.BLACK);
			titleLabel.setForeground(Color.WHITE);
			windowPanel.add(titleLabel);
			// Every table is scanned for each window; null, removed or window-less tables are
			// skipped, and a table whose window name is not in getWindows() never appears.
			for (WinamaxTable table : params.getTables().values()) {
				if (table != null
						&& !table.isRemoved()
						&& table.getWindow() != null 
						&& table.getWindow().equals(window)) {
					JPanel tablePanel = new JPanel(new VerticalLayout(0));
					windowPanel.add(tablePanel);
					
					
					JLabel tableLabel = new JLabel("   Table \"" + table.getName() + "\"");
					tableLabel.setBorder(new LineBorder(darkGreyColor, 5));
					tableLabel.setOpaque(true);
					tableLabel.setBackground(darkGreyColor);
					tableLabel.setForeground(Color.WHITE);
					tablePanel.add(tableLabel);
					
					JLabel label = new JLabel("Table " + table.getTable());
					label.setHorizontalTextPosition(SwingConstants.RIGHT);
					label.setHorizontalAlignment(SwingConstants.LEFT);
					label.setBorder(new EmptyBorder(5, 25, 5, 5));
					label.setForeground(Color.WHITE);
					tablePanel.add(GuiUtils.createLeftAlignedPanel(label));
					
					// filteredIcon marks a table reported as really focused, notFilteredIcon one
					// that is not.
					label = new JLabel(table.isReallyFocused()?filteredIcon:notFilteredIcon);
					label.setText("Focused:");
					label.setHorizontalTextPosition(SwingConstants.RIGHT);
					label.setHorizontalAlignment(SwingConstants.LEFT);
					label.setBorder(new EmptyBorder(5, 25, 5, 5));
					label.setForeground(Color.WHITE);
					tablePanel.add(GuiUtils.createLeftAlignedPanel(label));
					
					// Bounds are shown as [x/y-width/height].
					label = new JLabel("[" + table.getBounds().getX() + "/" + table.getBounds().getY() + "-" + table.getBounds().getWidth() + "/" + table.getBounds().getHeight() + "]");
					label.setHorizontalAlignment(SwingConstants.LEFT);
					label.setBorder(new EmptyBorder(5, 25, 5, 5));
					label.setForeground(Color.WHITE);
					tablePanel.add(label);
				}
			}
		}
		// Revalidating the list and this panel makes the layout take in the new children, so the
		// rebuilt labels appear without waiting for another layout pass.
		listPanel.revalidate();
		listPanel.repaint();
		revalidate();
		repaint();
	}
}
