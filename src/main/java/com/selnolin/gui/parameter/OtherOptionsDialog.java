/*
 * Builds a non-modal options dialog whose checkboxes, RAM spinner and drop-downs are filled from
 * the application's parameter and GUI services and written back on Apply. Every control's listener
 * calls enableApply, so Apply and Cancel stay disabled until something is changed. The constructor
 * lays out the controls and finishes with cancel(), which loads the stored values into the
 * controls and the pending selection fields; the same method is the Cancel button's reset path.
 * apply() runs on its own thread, saves each setting through the parameter service and queues
 * monitor, table and data reloads onto the Swing event thread.
 */
package com.selnolin.gui.parameter;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.hand.HandModuleSummary;
import com.selnolin.gui.hand.list.HandListPanel;
import com.selnolin.gui.hand.result.HandResultsPanel;
import com.selnolin.gui.session.SessionModuleSummary;
import com.selnolin.gui.session.list.SessionListPanel;
import com.selnolin.gui.session.result.SessionResultsPanel;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.parameter.common.ParameterVariables;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.VerticalLayout;

public class OtherOptionsDialog extends XDialog implements ParameterVariables {

	private final XHandDropDownButton timeZoneDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();
	private final XHandDropDownButton defaultCurrencyDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();

	/**
	 * Checked means the stored confirm_on_exit flag is false: the box shows the negation of the
	 * property, and apply() writes the negation back, so the stored value keeps its own sense.
	 */
	private final JHandCheckBox confirmOnExitCheckBox = new JHandCheckBox(I18NManager.getMessage("window.menu.config.exit_confirm"),
			!SelnolinApplication.getParametersService().getPropertyBoolean("confirm_on_exit"));
	private final JHandCheckBox confirmImportOnExitCheckBox = new JHandCheckBox(I18NManager.getMessage("window.menu.config.exit_import_confirm"),
			!SelnolinApplication.getParametersService().getPropertyBoolean("confirm_import_on_exit"));

	private final JHandCheckBox closeDatabaseCheckBox = new JHandCheckBox(I18NManager.getMessage("window.menu.config.close_database"),
			SelnolinApplication.getParametersService().getPropertyBoolean("close_database_v3"));

	/**
	 * Unlike the keys above, this lookup passes false as the value to use when display.system has
	 * no stored value.
	 */
	private final JHandCheckBox systemMonitorCheckBox = new JHandCheckBox(I18NManager.getMessage("window.menu.display.system"),
			SelnolinApplication.getParametersService().getPropertyBoolean("display.system", false));

	/**
	 * These three boxes read from the params-properties store rather than the plain properties,
	 * and apply() saves them with updateParamsProperties to match.
	 */
	private final JHandCheckBox autoLoginCheckBox = new JHandCheckBox(I18NManager.getMessage("window.menu.config.auto_login"),
			SelnolinApplication.getParametersService().getParamsPropertiesBoolean("window_autologin", false, true));

	private final JHandCheckBox minimizeCheckBox = new JHandCheckBox(I18NManager.getMessage("window.menu.config.minimize_at_startup"),
			SelnolinApplication.getParametersService().getParamsPropertiesBoolean("window_minimize_at_startup", false, true));

	private final JHandCheckBox winamaxLogsCheckBox = new JHandCheckBox(I18NManager.getMessage("window.menu.config.winamax_logs"),
			SelnolinApplication.getParametersService().getParamsPropertiesBoolean("winamax_logs", false, true));

	/**
	 * The constructor sets the range to 200–10000 with a step of 50; the starting value 500 is
	 * overwritten by cancel() with the RAM value held by the GUI service.
	 */
	private final SpinnerNumberModel ramSpinnerModel = new SpinnerNumberModel();
	private final JSpinner ramSpinner = new JSpinner(ramSpinnerModel);

	private final JHandCheckBox reloadWhenRunningSessionCheckBox = new JHandCheckBox(I18NManager.getMessage("window.menu.config.refresh_when_running_sessions"),
			SelnolinApplication.getParametersService().getPropertyBoolean("refreshWhenRunningSession"));

	private final JHandCheckBox evChipsCheckBox = new JHandCheckBox(I18NManager.getMessage("window.menu.display.evChips"),
			SelnolinApplication.getParametersService().getPropertyBoolean("display.evChips", false));
	/**
	 * The negated value given here is replaced by cancel() at the end of the constructor, which
	 * sets the box straight from graphs.smooth (true when absent).
	 */
	private final JHandCheckBox smoothGraphsCheckBox = new JHandCheckBox(I18NManager.getMessage("window.menu.config.smooth_graphs"),
			!SelnolinApplication.getParametersService().getPropertyBoolean("graphs.smooth", true));
	private final JHandCheckBox rowNumbersCheckBox = new JHandCheckBox(I18NManager.getMessage("window.menu.display.rowNumbers"),
			SelnolinApplication.getParametersService().getPropertyBoolean("display.rowNumbers", false));
	private final JHandApplyButton applyButton = new JHandApplyButton(I18NManager.getMessage("general.buttons.apply"));
	private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));

	/**
	 * Pending selections from the drop-downs, held until apply() saves them; cancel() overwrites
	 * these initial values with the stored ones before the dialog can be used.
	 */
	PokerVariables.Currency selectedCurrency = PokerVariables.Currency.FPP;
	int selectedTimeZone = 0;
	/**
	 * 0 is the "-" choice, meaning no default seat count; apply() then deletes the stored property
	 * instead of saving 0.
	 */
	int ipokerNbSeats = 0;
	private final XHandDropDownButton ipokerNbSeatsDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();
	int eight88NbSeats = 0;
	private final XHandDropDownButton eight88NbSeatsDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();

	public OtherOptionsDialog() {
		super(SelnolinApplication.getWindow());
		setTitle(I18NManager.getMessage("window.menu.config.other_options"));

		// init
		setModal(false);
		// Closing the window disposes it, unlike the Cancel button, which only hides it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// One listener shared by all the checkboxes; any click just enables Apply and Cancel, and
		// nothing is saved until apply() runs.
		ActionListener listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				enableApply();
			}
		};

		// layout
		JPanel optionsPanel = new JPanel(new VerticalLayout(2));
		optionsPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		confirmOnExitCheckBox.addActionListener(listener);
		optionsPanel.add(confirmOnExitCheckBox);
		confirmImportOnExitCheckBox.addActionListener(listener);
		optionsPanel.add(confirmImportOnExitCheckBox);
		closeDatabaseCheckBox.addActionListener(listener);
		// The close-database option is shown only when the data repository does not report
		// mustClose; its listener is still attached and apply() still saves its state either way.
		if (!SelnolinApplication.getDataRepository().mustClose()) {
			optionsPanel.add(closeDatabaseCheckBox);
		}
		reloadWhenRunningSessionCheckBox.addActionListener(listener);
		optionsPanel.add(reloadWhenRunningSessionCheckBox);
		smoothGraphsCheckBox.addActionListener(listener);
		optionsPanel.add(smoothGraphsCheckBox);
		rowNumbersCheckBox.addActionListener(listener);
		optionsPanel.add(rowNumbersCheckBox);
		evChipsCheckBox.addActionListener(listener);
		optionsPanel.add(evChipsCheckBox);
		systemMonitorCheckBox.addActionListener(listener);
		optionsPanel.add(systemMonitorCheckBox);
		autoLoginCheckBox.addActionListener(listener);
		optionsPanel.add(autoLoginCheckBox);
		minimizeCheckBox.addActionListener(listener);
		optionsPanel.add(minimizeCheckBox);
		winamaxLogsCheckBox.addActionListener(listener);
		optionsPanel.add(winamaxLogsCheckBox);

		JPanel ramPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JLabel label = new JLabel(I18NManager.getMessage("system.ram.title"));
		label.setPreferredSize(new Dimension(150, 20));
		ramPanel.add(label, BorderLayout.WEST);
		// Step, minimum, starting value and maximum give a range of 200 to 10000 in steps of 50.
		ramSpinnerModel.setStepSize(50);
		ramSpinnerModel.setMinimum(200);
		ramSpinnerModel.setValue(500);
		ramSpinnerModel.setMaximum(10000);
		ramSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				enableApply();
			}
		});
		ramSpinner.setPreferredSize(new Dimension(80, 20));
		((JSpinner.DefaultEditor) ramSpinner.getEditor()).getTextField().setEditable(false);
		ramPanel.add(ramSpinner);
		optionsPanel.add(ramPanel);

		JPanel currentCurrencyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JLabel currencyLabel = new JLabel(I18NManager.getMessage("currency.user") + " : ");
		currencyLabel.setPreferredSize(new Dimension(150, 20));
		currentCurrencyPanel.add(currencyLabel, BorderLayout.WEST);
		defaultCurrencyDropDown.setPreferredSize(new Dimension(120, 35));
		// Only currencies whose isRealMoney() is true get a menu item; each item captures its own
		// constant, stores it as selectedCurrency and shows its localised name.
		for (final PokerVariables.Currency finalMoney : PokerVariables.Currency.values()) {
			if (finalMoney.isRealMoney()) {
				JMenuItem item = new XMenuItem(I18NManager.getMessage("currency." + finalMoney));
				defaultCurrencyDropDown.getPopupMenu().add(item);
				item.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						selectedCurrency = finalMoney;
						defaultCurrencyDropDown.setText(I18NManager.getMessage("currency." + selectedCurrency));
						enableApply();
					}
				});
			}
		}
		// Popup height is 25 pixels per item and its width matches the button; with four
		// real-money currencies, for example, the popup is 100 pixels tall.
		defaultCurrencyDropDown.getPopupMenu().setPreferredSize(new Dimension(defaultCurrencyDropDown.getPreferredSize().width, defaultCurrencyDropDown.getPopupMenu().getComponentCount() * 25));
		currentCurrencyPanel.add(defaultCurrencyDropDown.getComponent());
		optionsPanel.add(currentCurrencyPanel);

		JPanel timeZonePanel = new JPanel(new BorderLayout(0, 0));
		JLabel timeZoneLabel = new JLabel(I18NManager.getMessage("timeZone.label") + " : ");
		timeZoneLabel.setPreferredSize(new Dimension(150, 20));
		timeZoneDropDown.setPreferredSize(new Dimension(350, 35));
		timeZonePanel.add(timeZoneLabel, BorderLayout.WEST);
		// Builds 26 items for offsets -12 to 13; the offset itself is both the value kept in
		// selectedTimeZone and the suffix of the message key, so timeZone.-5 labels offset -5.
		for (int index = -12; index <= 13; index++) {
			final int finalIndex = index;
			JMenuItem item = new XMenuItem(I18NManager.getMessage("timeZone." + index));
			timeZoneDropDown.getPopupMenu().add(item);
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					selectedTimeZone = finalIndex;
					timeZoneDropDown.setText(I18NManager.getMessage("timeZone." + selectedTimeZone));
					enableApply();
				}
			});
		}
		timeZonePanel.add(GuiUtils.createLeftAlignedPanel(timeZoneDropDown.getComponent()), BorderLayout.CENTER);
		optionsPanel.add(timeZonePanel);

		JPanel ipokerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		ipokerPanel.add(new JLabel(I18NManager.getMessage("ipoker.nbseats_default.options")));
		ipokerPanel.add(ipokerNbSeatsDropDown.getComponent());
		// The "-" item resets the pending seat count to 0, the value apply() treats as "no
		// default".
		JMenuItem ipokerDefaultItem = new XMenuItem("-");
		ipokerNbSeatsDropDown.getPopupMenu().add(ipokerDefaultItem);
		ipokerDefaultItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				ipokerNbSeats = 0;
				ipokerNbSeatsDropDown.setText("-");
				enableApply();
			}
		});
		// Seat counts offered as defaults; each item stores its count in ipokerNbSeats and shows
		// it followed by the localised players label, the same text cancel() builds for a stored
		// value.
		int[] allSeats = {2, 3, 4, 5, 6, 8, 9, 10};
		for (int nbSeat : allSeats) {
			final int finalnbSeat = nbSeat;
			JMenuItem ipokerSeatItem = new XMenuItem(finalnbSeat + " " + I18NManager.getMessage("replayer.export.players"));
			ipokerNbSeatsDropDown.getPopupMenu().add(ipokerSeatItem);
			ipokerSeatItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					ipokerNbSeats = finalnbSeat;
					ipokerNbSeatsDropDown.setText(finalnbSeat + " " + I18NManager.getMessage("replayer.export.players"));
					enableApply();
				}
			});
			ipokerNbSeatsDropDown.getPopupMenu().add(ipokerSeatItem);
		}
		optionsPanel.add(ipokerPanel);

		// Same layout and behaviour as the drop-down above, feeding eight88NbSeats and the
		// 888.default_nbseats property instead.
		JPanel eight88Panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		eight88Panel.add(new JLabel(I18NManager.getMessage("888.nbseats_default.options")));
		eight88Panel.add(eight88NbSeatsDropDown.getComponent());
		JMenuItem eight88DefaultItem = new XMenuItem("-");
		eight88NbSeatsDropDown.getPopupMenu().add(eight88DefaultItem);
		eight88DefaultItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				eight88NbSeats = 0;
				eight88NbSeatsDropDown.setText("-");
				enableApply();
			}
		});
		int[] eight88AllSeats = {2, 3, 4, 5, 6, 8, 9, 10};
		for (int nbSeat : eight88AllSeats) {
			final int finalnbSeat = nbSeat;
			JMenuItem eight88SeatItem = new XMenuItem(finalnbSeat + " " + I18NManager.getMessage("replayer.export.players"));
			eight88NbSeatsDropDown.getPopupMenu().add(eight88SeatItem);
			eight88SeatItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					eight88NbSeats = finalnbSeat;
					eight88NbSeatsDropDown.setText(finalnbSeat + " " + I18NManager.getMessage("replayer.export.players"));
					enableApply();
				}
			});
			eight88NbSeatsDropDown.getPopupMenu().add(eight88SeatItem);
		}
		optionsPanel.add(eight88Panel);

		// The option rows are placed in a centred panel in the dialog's centre area, with the
		// button toolbar added below.
		add(GuiUtils.createCenteredPanel(optionsPanel), BorderLayout.CENTER);

		// ---- Buttons
		JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));
		globalToolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		globalToolbar.setBackground(toolbarColor);

		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		toolbar.setOpaque(false);
		// Both buttons start disabled; enableApply turns them on and cancel() or apply() turns
		// them off again.
		cancelButton.setEnabled(false);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Reverts every control and pending field to the stored values, then only hides
				// the dialog, so the same instance keeps its listeners and can be shown again.
				cancel();
				setVisible(false);
			}
		});
		toolbar.add(cancelButton);
		applyButton.setEnabled(false);
		applyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				apply();
			}
		});
		toolbar.add(applyButton);

		globalToolbar.add(toolbar, BorderLayout.EAST);
		add(globalToolbar, BorderLayout.SOUTH);

		setResizable(false);
		// Must run after every control and drop-down exists, since it sets their selection and
		// text from the stored parameters.
		cancel(); // init
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		if (b) {
			pack();
		}
	}

	public JHandCheckBox getConfirmOnExitMenuItem() {
		return confirmOnExitCheckBox;
	}

	public JHandCheckBox getConfirmImportOnExitMenuItem() {
		return confirmImportOnExitCheckBox;
	}

	/**
	 * Called from every control's listener; there is no check whether the new value differs from
	 * the stored one.
	 */
	public void enableApply() {
		applyButton.setEnabled(true);
		cancelButton.setEnabled(true);
	}

	public void apply() {
		// A new thread is started on each call, so the parameter writes run off the event thread
		// while every UI change is queued back with invokeLater.
		new Thread("otherOptionsDialog") {
			@Override
			public void run() {
				// Disabling the buttons is queued onto the event thread first, so they are greyed
				// out while the settings are being written.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						applyButton.setEnabled(false);
						cancelButton.setEnabled(false);
					}
				});
				// Computed before any write: once updateReferenceCurrency runs, the comparison
				// would see the new value. For example, stored EUR with USD selected gives true,
				// and reloadData is queued at the end; the same holds when the smoothing box
				// differs from the stored graphs.smooth.
				boolean update = SelnolinApplication.getParametersService().getReferenceCurrency() != selectedCurrency || SelnolinApplication.getParametersService().getPropertyBoolean("graphs.smooth", true) != smoothGraphsCheckBox.isSelected();

				SelnolinApplication.getParametersService().updateReferenceCurrency(selectedCurrency);
				// Written negated, mirroring how the box was filled, so a checked box stores
				// false.
				SelnolinApplication.getParametersService().updateProperty("confirm_on_exit", !confirmOnExitCheckBox.isSelected());
				SelnolinApplication.getParametersService().updateProperty("confirm_import_on_exit", !confirmImportOnExitCheckBox.isSelected());
				SelnolinApplication.getParametersService().updateProperty("close_database_v3", closeDatabaseCheckBox.isSelected());
				SelnolinApplication.getParametersService().updateParamsProperties("window_autologin", autoLoginCheckBox.isSelected());
				SelnolinApplication.getParametersService().updateParamsProperties("window_minimize_at_startup", minimizeCheckBox.isSelected());
				SelnolinApplication.getParametersService().updateParamsProperties("winamax_logs", winamaxLogsCheckBox.isSelected());
				SelnolinApplication.getParametersService().updateProperty("display.system", systemMonitorCheckBox.isSelected());
				if (SelnolinApplication.getParametersService().getPropertyBoolean("display.system") != systemMonitorCheckBox.isSelected()) {
					SelnolinApplication.getParametersService().updateProperty("display.system", systemMonitorCheckBox.isSelected());
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							MainPanel.getMainPanel().updateSystemMonitor();
						}
					});
				} else {
					// just to save the parameter
					SelnolinApplication.getParametersService().updateProperty("display.system", systemMonitorCheckBox.isSelected());
				}
				// The spinner model holds an Integer; only when it differs from the GUI service's
				// value is the new RAM saved and an information dialog shown, parented to this
				// dialog, on the event thread.
				int ram = (Integer) ramSpinnerModel.getValue();
				if (ram != SelnolinApplication.getGuiService().getRAM()) {
					SelnolinApplication.getGuiService().setRAM(ram);
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							JOptionPane.showMessageDialog(OtherOptionsDialog.this, I18NManager.getMessage("system.ram.message"), I18NManager.getMessage("system.ram.title"), JOptionPane.INFORMATION_MESSAGE);
						}
					});
				}

				SelnolinApplication.getParametersService().updateProperty("graphs.smooth", smoothGraphsCheckBox.isSelected());
				// Saved through the service's own setter, the counterpart of
				// hasToReloadWhenRunningSession read in cancel(), rather than through
				// updateProperty.
				SelnolinApplication.getParametersService().setReloadWhenRunningSession(reloadWhenRunningSessionCheckBox.isSelected());
				SelnolinApplication.getParametersService().updateProperty("display.evChips", evChipsCheckBox.isSelected());
				SelnolinApplication.getParametersService().updateProperty("display.rowNumbers", rowNumbersCheckBox.isSelected());

				// Queued after the display settings above are stored: refreshes EV chips on the
				// MTT session summary and each MTT hand summary, then rebuilds the session and
				// hand tables for both MTT and cash where listed.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						SessionModuleSummary.getMttSessionSummary().updateEVChips();
						for (HandModuleSummary summary : HandModuleSummary.getMttHandSummaries()) {
							summary.updateEVChips();
						}

						SessionListPanel.getMttSessionListPanel().initDataTable();
						SessionListPanel.getCashSessionListPanel().initDataTable();
						SessionResultsPanel.getMttSessionResultPanel().initDataTable();

						HandResultsPanel.getMttHandResultPanel().initDataTable();
						HandListPanel.getMttHandListPanel().initDataTable();
						HandListPanel.getCashHandListPanel().initDataTable();
					}
				});
				SelnolinApplication.getParametersService().updateTimeZone(selectedTimeZone);

				// Refreshes the system monitor on the event thread through the application
				// window's main panel.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						SelnolinApplication.getWindow().getMainPanel().updateSystemMonitor();
					}
				});

				// A positive count is stored; 0 removes the property, so the next cancel() finds
				// it missing and shows "-".
				if (ipokerNbSeats > 0) {
					SelnolinApplication.getParametersService().updateProperty("ipoker.default_nbseats", ipokerNbSeats);
				} else {
					SelnolinApplication.getParametersService().deleteProperty("ipoker.default_nbseats");
				}

				if (eight88NbSeats > 0) {
					SelnolinApplication.getParametersService().updateProperty("888.default_nbseats", eight88NbSeats);
				} else {
					SelnolinApplication.getParametersService().deleteProperty("888.default_nbseats");
				}

				// A full data reload is queued only when the currency or graph smoothing changed,
				// as computed before the writes.
				if (update) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							MainPanel.getMainPanel().reloadData();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Reloads every control and pending field from the stored parameters, then disables Apply and
	 * Cancel; it is used both at the end of the constructor and by the Cancel button.
	 */
	public void cancel() {
		selectedCurrency = SelnolinApplication.getParametersService().getReferenceCurrency();
		selectedTimeZone = SelnolinApplication.getParametersService().getTimeZone();
		timeZoneDropDown.setText(I18NManager.getMessage("timeZone." + selectedTimeZone));
		defaultCurrencyDropDown.setText(I18NManager.getMessage("currency." + selectedCurrency));
		confirmOnExitCheckBox.setSelected(!SelnolinApplication.getParametersService().getPropertyBoolean("confirm_on_exit"));
		confirmImportOnExitCheckBox.setSelected(!SelnolinApplication.getParametersService().getPropertyBoolean("confirm_import_on_exit"));
		closeDatabaseCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("close_database_v3"));
		autoLoginCheckBox.setSelected(SelnolinApplication.getParametersService().getParamsPropertiesBoolean("window_autologin", false, true));
		minimizeCheckBox.setSelected(SelnolinApplication.getParametersService().getParamsPropertiesBoolean("window_minimize_at_startup", false, true));
		winamaxLogsCheckBox.setSelected(SelnolinApplication.getParametersService().getParamsPropertiesBoolean("winamax_logs", false, true));
		systemMonitorCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("display.system"));
		// Setting the spinner model's value fires its change listener, which calls enableApply;
		// the two lines at the end of this method disable the buttons again.
		ramSpinnerModel.setValue(SelnolinApplication.getGuiService().getRAM());
		reloadWhenRunningSessionCheckBox.setSelected(SelnolinApplication.getParametersService().hasToReloadWhenRunningSession());
		evChipsCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("display.evChips", false));
		rowNumbersCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("display.rowNumbers", false));
		smoothGraphsCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("graphs.smooth", true));
		// The property is read only when it exists; otherwise the count is 0 and the drop-down
		// shows "-", matching the choice that deletes it in apply().
		if (SelnolinApplication.getParametersService().propertyExists("ipoker.default_nbseats")) {
			ipokerNbSeats = SelnolinApplication.getParametersService().getPropertyInt("ipoker.default_nbseats");
			ipokerNbSeatsDropDown.setText(ipokerNbSeats + " " + I18NManager.getMessage("replayer.export.players"));
		} else {
			ipokerNbSeats = 0;
			ipokerNbSeatsDropDown.setText("-");
		}
		if (SelnolinApplication.getParametersService().propertyExists("888.default_nbseats")) {
			eight88NbSeats = SelnolinApplication.getParametersService().getPropertyInt("888.default_nbseats");
			eight88NbSeatsDropDown.setText(eight88NbSeats + " " + I18NManager.getMessage("replayer.export.players"));
		} else {
			eight88NbSeats = 0;
			eight88NbSeatsDropDown.setText("-");
		}
		// Disabled last, after the spinner update above has already enabled them, so a freshly
		// loaded dialog shows no pending change.
		applyButton.setEnabled(false);
		cancelButton.setEnabled(false);
	}
}
