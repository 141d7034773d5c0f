/*
 * Shows a dialog for editing twelve limit levels for tournaments and twelve for cash games, each
 * level a spinner whose model and change listener are kept in maps keyed by level 1 to 12. Editing
 * a level writes the value into the matching LimitsConfiguration and narrows the neighbouring
 * spinners so the levels stay strictly increasing in steps of at least 0.01. cancel reloads both
 * configurations from the session service and rebuilds every model's bounds and value with its
 * listener detached. apply sends both configurations to the session service on a worker thread
 * while a modal progress dialog is shown, then refreshes other panels on the event thread.
 */
package com.selnolin.gui.parameter;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.gui.component.filter.XFilterLimitsPanel;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.LimitsConfiguration;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.VerticalLayout;

/**
 * La boite de dialogue de configuration des niveaux de limites pour les
 * tournois et pour les cash games. Un change listener est ajouté à chaque
 * spinner. Lorsqu'une valeur change, le spinner précédent et le spinner
 * suivant voient leurs limites min et max mises à jour
 */
public class LimitsConfigDialog extends XDialog implements FilterVariables {

	/**
	 * dimension des spinners de la boite de dialogue
	 */

	private static final Dimension spinnersDimension = new Dimension(100, 25);

	/**
	 * Enabled by any spinner edit and disabled again by cancel and at the end of apply, so it is
	 * active only while unsaved edits exist.
	 */
	private final JHandApplyButton applyButton;

	private final JHandButton cancelButton;

	/**
	 * Spinners keyed by level 1 to 12; cancel looks them up to attach each level's model.
	 */
	private final HashMap<Integer, JSpinner> spinnersTournament;

	private final HashMap<Integer, JSpinner> spinnersCashgame;

	/**
	 * Models are kept apart from the spinners so that listeners can reach a neighbouring level's
	 * model to change its bounds.
	 */
	private final HashMap<Integer, SpinnerNumberModel> modelsTournament;

	/**
	 * Kept so cancel can detach each listener while it rewrites bounds and values, then attach it
	 * again.
	 */
	private final HashMap<Integer, ChangeListener> listenersTournament;

	private final HashMap<Integer, SpinnerNumberModel> modelsCashgame;

	private final HashMap<Integer, ChangeListener> listenersCashgame;

	private static final Dimension labelsDimension = new Dimension(75, 25);

	public LimitsConfigDialog() {
		super(SelnolinApplication.getWindow());

		applyButton = new JHandApplyButton(I18NManager.getMessage("parameters.window.buttons.apply"));
		cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));
		spinnersTournament = new HashMap<Integer, JSpinner>();
		spinnersCashgame = new HashMap<Integer, JSpinner>();
		modelsTournament = new HashMap<Integer, SpinnerNumberModel>();
		listenersTournament = new HashMap<Integer, ChangeListener>();
		modelsCashgame = new HashMap<Integer, SpinnerNumberModel>();
		listenersCashgame = new HashMap<Integer, ChangeListener>();

		setTitle(I18NManager.getMessage("window.menu.config.limits"));
		setSize(500, 600);
		setResizable(false);

		// header
		SelnolinHeader header = new SelnolinHeader();
		Icon icon = XImageIcon.getIcon(new String("/com/selnolin/gui/images/parameters/parameters-64x64.png"));
		header.setTitle(I18NManager.getMessage("window.menu.config.limits"));
		header.setDescription(I18NManager.getMessage(I18NManager
				.getMessage("window.menu.config.limits.description")));
		header.setIcon(icon);
		add(header, BorderLayout.NORTH);

		JPanel levelsPanel = new JPanel(new GridLayout(1, 2, 0, 0));

		final JPanel centerPanel = new JPanel(new VerticalLayout(4));
		centerPanel
				.setBorder(GuiUtils.createTitledBorder(I18NManager
						.getMessage("window.menu.config.tournament")));

		// panel des limites MTT
		for (int level = 1; level < 13; level++) {
			final int finalLevel = level;
			final JPanel panel = new JPanel(new BorderLayout(5, 0));
			panel.setBorder(new EmptyBorder(1, 5, 1, 5));

			final JLabel label = new JLabel(I18NManager.getMessage("window.menu.config.limits.level") + " " + level);
			label.setPreferredSize(labelsDimension);
			panel.add(label, BorderLayout.WEST);

			// The model starts with default settings; cancel, run at the end of the constructor,
			// gives it its bounds and a level value before the listener is attached, and the Float
			// cast in the listener expects that value.
			final SpinnerNumberModel model = new SpinnerNumberModel();
			model.setStepSize(0.01f);
			modelsTournament.put(level, model);

			ChangeListener listener = new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent event) {

					SelnolinUtils.error("new value=" + model.getValue());

					final LimitsConfiguration config = configMtt;
					Float value = ((Float) model.getValue()).floatValue();

					// Passes while reloaded is true, or when the spinner value differs from the
					// one stored in the configuration.
					if (reloaded || value != config.getLevel(finalLevel)) {

						// The edit is written straight into configMtt, which apply later sends as
						// it stands.
						configMtt.setLevel(finalLevel, value);

						// Level 12 has no successor, so only levels 1 to 11 raise the next level's
						// minimum; for example setting level 5 to 2.50 gives level 6 a minimum of
						// 2.51 and, below, level 4 a maximum of 2.49.
						if (finalLevel < 12)
							modelsTournament.get(finalLevel + 1).setMinimum(value + 0.01f);

						if (finalLevel > 1)
							modelsTournament.get(finalLevel - 1).setMaximum(value - 0.01f);
					}

					// Any change event, even one that left the configuration untouched, marks the
					// dialog as having pending edits.
					applyButton.setEnabled(true);
					cancelButton.setEnabled(true);

				}
			};
			listenersTournament.put(level, listener);

			// The spinner is created without the level's model; cancel sets it, so the spinner
			// shows no level value until cancel has run.
			final JSpinner spinner = new JSpinner();
			spinnersTournament.put(level, spinner);
			spinner.setPreferredSize(spinnersDimension);
			panel.add(spinner, BorderLayout.CENTER);
			centerPanel.add(panel);

		}

		levelsPanel.add(GuiUtils.createCenteredPanel(centerPanel));

		final JPanel centerPanelCash = new JPanel(new VerticalLayout(4));
		centerPanelCash
				.setBorder(GuiUtils.createTitledBorder(I18NManager
						.getMessage("window.menu.config.cashgame")));

		// panel des limites cash game
		for (int level = 1; level < 13; level++) {
			final int finalLevel = level;
			final JPanel panel = new JPanel(new BorderLayout(5, 0));
			panel.setBorder(new EmptyBorder(1, 5, 1, 5));

			final JLabel label = new JLabel(I18NManager.getMessage("window.menu.config.limits.level") + " " + level);
			label.setPreferredSize(labelsDimension);

			panel.add(label, BorderLayout.WEST);

			final SpinnerNumberModel model = new SpinnerNumberModel();
			model.setStepSize(0.01f);
			modelsCashgame.put(level, model);

				// Same logic as the tournament listener, but it writes into configCash and bounds
				// the cash game neighbours.
				ChangeListener listenerCashgame = new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent event) {

					SelnolinUtils.error("new value=" + model.getValue());

					final LimitsConfiguration config = configCash;
					Float value = ((Float) model.getValue()).floatValue();

					if (reloaded || value != config.getLevel(finalLevel)) {

						configCash.setLevel(finalLevel, value);

						if (finalLevel < 12)
							modelsCashgame.get(finalLevel + 1).setMinimum(value + 0.01f);

						if (finalLevel > 1)
							modelsCashgame.get(finalLevel - 1).setMaximum(value - 0.01f);
					}

					applyButton.setEnabled(true);
					cancelButton.setEnabled(true);

				}
			};
			listenersCashgame.put(level, listenerCashgame);

			final JSpinner spinner = new JSpinner();
			spinnersCashgame.put(level, spinner);
			spinner.setPreferredSize(spinnersDimension);
			panel.add(spinner, BorderLayout.CENTER);
			centerPanelCash.add(panel);

		}

		levelsPanel.add(GuiUtils.createCenteredPanel(centerPanelCash));
		add(levelsPanel, BorderLayout.CENTER);

		final JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));
		globalToolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		globalToolbar.setBackground(toolbarColor);

		final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		toolbar.setOpaque(false);

		applyButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {

				apply();

			}
		});

		toolbar.add(applyButton);

		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {

				// Dropping the edits reloads both configurations from the session service before
				// the dialog is hidden, so it reopens with the stored values.
				cancel();
				setVisible(false);
			}
		});

		toolbar.add(cancelButton);

		globalToolbar.add(toolbar, BorderLayout.EAST);

		add(globalToolbar, BorderLayout.SOUTH);

		// Loads both configurations, fills every model and attaches the listeners; nothing of the
		// above works until this runs.
		cancel();

	}

	/**
	 * est vrai lorsque la méthode cancel est lancée
	 */
	boolean reloaded = false;

	/**
	 * pointeur vers la configuration MTT
	 */
	LimitsConfiguration configMtt = null;

	/**
	 * pointeur vers la configuration CASH
	 */
	LimitsConfiguration configCash = null;

	/**
	 * recharge les configurations et réinitialise les spinners
	 */
	public void cancel() {

		// Raised for the whole reload and cleared at its end.
		reloaded = true;

		// chargement de la configuration des MTT
		configMtt = new LimitsConfiguration(SelnolinApplication.getSessionService().getLimitsconfiguration(
				1));

		for (int level = 1; level < 13; level++) {

			SpinnerNumberModel model = modelsTournament.get(level);
			// Detached so that the bounds and value changes below fire no listener, which would
			// otherwise write into the configuration, move the neighbours' bounds and enable the
			// buttons.
			model.removeChangeListener(listenersTournament.get(level));

			// The model is first set to a wide 0 to 1000000000 range, then narrowed to 0.01 above
			// the loaded previous level and 0.01 below the loaded next level.
			model.setMinimum(0);
			model.setMaximum(1000000000);

			model.setMinimum(configMtt.getLevel(level - 1) + 0.01f);
			model.setMaximum(configMtt.getLevel(level + 1) - 0.01f);

			// The value is set after the bounds.
			model.setValue(configMtt.getLevel(level));

			spinnersTournament.get(level).setModel(model);

			model.addChangeListener(listenersTournament.get(level));

		}

		// chargement de la configuration des CASH
		configCash = new LimitsConfiguration(SelnolinApplication.getSessionService().getLimitsconfiguration(2));

		for (int level = 1; level < 13; level++) {

			SpinnerNumberModel model = modelsCashgame.get(level);
			model.removeChangeListener(listenersCashgame.get(level));

			model.setMinimum(0);
			model.setMaximum(1000000000);

			model.setMinimum(configCash.getLevel(level - 1) + 0.01f);
			model.setMaximum(configCash.getLevel(level + 1) - 0.01f);

			model.setValue(configCash.getLevel(level));

			model.addChangeListener(listenersCashgame.get(level));

			spinnersCashgame.get(level).setModel(model);

		}

		// A fresh reload leaves nothing to apply or undo.
		applyButton.setEnabled(false);
		cancelButton.setEnabled(false);

		reloaded = false;
	}

	/**
	 * On lance l'opération d'enregistrement de la nouvelle configuration des
	 * limites
	 */

	public void apply() {

		SelnolinUtils.error("AVANT UPDATE");

		// Owned by this dialog and centred on it; closing it by the window frame does nothing, so
		// only the worker's callback hides it.
		final XDialog progressDialog = new XDialog(this);
		progressDialog.setTitle(I18NManager.getMessage("progress.update_limits"));
		progressDialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		progressDialog.setSize(300, 125);
		progressDialog.setLocationRelativeTo(this);

		final JPanel centerPanel = new JPanel(new BorderLayout(0, 5));
		progressDialog.add(centerPanel, BorderLayout.CENTER);

		final JProgressBar progress = new JProgressBar();
		progress.setMinimum(0);
		// The bar's range is fixed here; the bar itself is handed to the session service's update
		// call.
		progress.setMaximum(48);
		progress.setValue(0);
		progress.setStringPainted(true);
		progress.putClientProperty("Synthetica.background", new Color(255, 64, 0));
		progress.putClientProperty("Synthetica.background.alpha", 1.0f);
		centerPanel.add(progress, BorderLayout.CENTER);

		progressDialog.setModal(true);

		// The update runs off the event thread so the modal progress dialog can stay on screen and
		// repaint while it works.
		Thread t = new Thread("cat app") {
			@Override
			public void run() {

				// A failed update is logged, and the dialog is hidden all the same.
				try {
					// Sends configMtt and configCash as the listeners left them.
					SelnolinApplication.getSessionService().updateLimitsConfiguration(configMtt, configCash, progress);
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}
				// Once the update has finished or failed, the dialog is closed and the sessions
				// tab reloaded on the event thread.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						progressDialog.setModal(false);
						progressDialog.setVisible(false);
						MainPanel.getMainPanel().getSessionsGlobalTab().reloadData();
						// Each filter limits panel refreshes both descriptions; an exception from
						// one panel is swallowed so the rest are still refreshed.
						for (XFilterLimitsPanel panel : XFilterLimitsPanel.getInstances()) {
							try {
								panel.updateDescription();
								panel.updateDescriptionBeginner();
							} catch (Exception e) {

							}

						}
					}
				});

			}
		};
		t.start();

		// The worker hides the dialog and clears its modal flag on the event thread, which runs
		// this method, so it can do so only once setVisible(true) below has shown the dialog.
		if (progressDialog.isModal()) {
			progressDialog.setVisible(true);
		}

		SelnolinUtils.error("APRES THREAD");

		// Reached only after the modal dialog has been hidden, so the buttons are disabled once
		// the save is over.
		applyButton.setEnabled(false);
		cancelButton.setEnabled(false);

	}
}
